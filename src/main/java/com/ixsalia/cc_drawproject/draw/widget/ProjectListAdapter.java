/*
 * Shows each Project in a RecyclerView row with its name, time and author. A tap opens the canvas
 * screen, and a long-press deletes the project after confirmation. Rows are built by inflateHolder
 * and filled by bindItem, whose click handlers capture the row's position. Deletion removes the
 * project from the shared list and from the database by id. It then notifies the adapter so later
 * rows rebind with their shifted positions.
 */
package com.ixsalia.cc_drawproject.draw.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.draw.app.CanvasActivity;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>
{
    private Context context;
    private List<Project> projects;

    public ProjectListAdapter(Context context, List<Project> projects) {
        this.context = context;
        // The list is kept by reference, so removeItem changes the caller's list too.
        this.projects = projects;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, final int position) {
        bindItem(holder, position);

    }

    /**
     * position is captured at bind time. It stays correct only because removeItem asks for later
     * rows to be rebound.
     */
    public void bindItem(ProjectViewHolder holder, final int position){
        holder.bind(projects.get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project's database id goes to CanvasActivity under the extra key dbId.
                context.startActivity(new Intent(context, CanvasActivity.class)
                        .putExtra("dbId", projects.get(position).getId()));
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The positive button is labelled cancel and does nothing. The negative button,
                // labelled delete, performs the removal.
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage("Confirm to delete this item ?")
                        .setPositiveButton("cancel", null)
                        .setNegativeButton("delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeItem(position);

                            }
                        }).show();
                // Returning true consumes the long-press, so the normal click does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setProjects(List<Project> projects){
        this.projects = projects;
        notifyDataSetChanged();
    }

    /**
     * Removing index 2 from five projects leaves four. notifyItemRemoved(2) and
     * notifyItemRangeChanged(2, 2) then rebind rows 2 and 3, so their captured positions match the
     * list again.
     */
    private void removeItem(int position){
        Project project = projects.remove(position);
        ProjectBaseDao.deleteByKey(project.getId());
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, projects.size() - position);
    }

    public ProjectViewHolder inflateHolder(ViewGroup parent, int viewType){
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_list, parent, false));
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder{

        private final TextView nameText;
        private final TextView timeText;
        private final TextView authorText;
        private final LinearLayout itemLayout;

        public ProjectViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.text_draw_item_name);
            timeText = itemView.findViewById(R.id.text_draw_item_time);
            authorText = itemView.findViewById(R.id.text_draw_item_author);
            itemLayout = itemView.findViewById(R.id.layout_draw_list);

        }

        public void bind(Project project){
            nameText.setText(project.getName());
            timeText.setText(project.getTime());
            authorText.setText(project.getAuthor());

        }

    }
}
