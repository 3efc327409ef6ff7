/*
 * Shows stored Project records as rows of name, time and author, and opens MatchJoinCanvasActivity
 * for the tapped row. The project's database id goes under "dbId" and the match given at
 * construction goes under "match". RecyclerView's create and bind callbacks forward to
 * inflateViewHolder and bindItem. The nested view holder looks up the row's views once and fills
 * them on each bind. The adapter keeps the list reference it was given and has no setter, so rows
 * change only when RecyclerView rebinds against that same list.
 */
package com.ixsalia.cc_drawproject.match.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.match.app.MatchJoinCanvasActivity;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;

import java.util.List;

/**
 * 画布列表适配器
 */

public class DrawListAdapter extends RecyclerView.Adapter<DrawListAdapter.DrawListViewHolder> {

    /**
     * Used to start the next activity from a row's click listener.
     */
    private Context context;

    private List<Project> projects;

    /**
     * The same match goes with every row's click, so every row in this list leads into the same
     * match.
     */
    private MatchListBean match;


    public DrawListAdapter(Context context, List<Project> projects, MatchListBean match) {
        this.context = context;
        this.projects = projects;
        this.match = match;
    }


    @Override
    public int getItemCount() {
        return this.projects.size();
    }

    @Override
    public DrawListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DrawListViewHolder holder, final int position) {
        this.bindItem(holder, position);
    }

    /**
     * A fresh click listener replaces the old one on each bind because recycled holders show
     * different positions. The project id is read from the list at the captured position when the
     * tap happens, not when the row is bound.
     */
    public void bindItem(DrawListViewHolder holder, final int position) {
        holder.bind(this.projects.get(position));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MatchJoinCanvasActivity.class).putExtra("dbId", projects.get(position).getId()).putExtra("match", match));
            }
        });
    }


    public DrawListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters resolve against it.
        return new DrawListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_list, parent, false));
    }

    public static class DrawListViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView timeView;
        private final TextView authorView;
        private final LinearLayout itemLayout;

        /**
         * Finding the views once per holder keeps bind free of view lookups.
         */
        public DrawListViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.text_draw_item_name);
            this.timeView = itemView.findViewById(R.id.text_draw_item_time);
            this.authorView = itemView.findViewById(R.id.text_draw_item_author);
            this.itemLayout = itemView.findViewById(R.id.layout_draw_list);
        }

        public void bind(Project item) {
            this.nameView.setText(item.getName());
            this.timeView.setText(item.getTime());
            this.authorView.setText(item.getAuthor());
        }
    }
}
