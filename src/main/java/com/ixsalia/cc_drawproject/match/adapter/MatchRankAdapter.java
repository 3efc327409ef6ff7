/*
 * Lists the entries of a match as rows of rank, author, date and score. A tap opens
 * MatchSupportCanvasActivity with the tapped MatchRankListBean under "item". The rank is not read
 * from the bean: it is the row's 1-based position, so the list passed in or through setRanks must
 * already be in ranking order. Create and bind calls go through inflateViewHolder and bindItem,
 * and the holder turns each bean's date string into a number before formatting it.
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
import com.ixsalia.cc_drawproject.common.utils.DateUtil;
import com.ixsalia.cc_drawproject.match.app.MatchSupportCanvasActivity;
import com.ixsalia.cc_drawproject.match.bean.MatchRankListBean;

import java.util.List;

/**
 * 参赛列表适配器
 */

public class MatchRankAdapter extends RecyclerView.Adapter<MatchRankAdapter.MatchRankViewHolder> {

    private Context context;

    private List<MatchRankListBean> ranks;

    public MatchRankAdapter(Context context, List<MatchRankListBean> ranks) {
        this.context = context;
        this.ranks = ranks;
    }


    @Override
    public int getItemCount() {
        return this.ranks.size();
    }

    @Override
    public MatchRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MatchRankViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    public void bindItem(MatchRankViewHolder holder, final int position) {
        holder.bind(this.ranks.get(position));
        // Index 0 shows "1" and index 4 shows "5", whatever order the beans arrived in.
        holder.rankView.setText((position + 1) + "");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is read from the list at the captured position when the tap happens, so
                // a list swapped in by setRanks supplies the item.
                context.startActivity(new Intent(context, MatchSupportCanvasActivity.class).putExtra("item", ranks.get(position)));
            }
        });

    }


    /**
     * notifyDataSetChanged also renumbers every visible row, because the ranks come from
     * positions.
     */
    public void setRanks(List<MatchRankListBean> ranks) {
        this.ranks = ranks;
        this.notifyDataSetChanged();
    }

    public MatchRankViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MatchRankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_project_list, parent, false));
    }

    public static class MatchRankViewHolder extends RecyclerView.ViewHolder {
        private final TextView rankView;
        private final TextView authorView;
        private final TextView dateView;
        private final TextView scoreView;
        private final LinearLayout itemLayout;

        public MatchRankViewHolder(View itemView) {
            super(itemView);
            this.rankView = itemView.findViewById(R.id.text_match_rank);
            this.authorView = itemView.findViewById(R.id.text_match_author);
            this.dateView = itemView.findViewById(R.id.text_match_date);
            this.scoreView = itemView.findViewById(R.id.text_match_score);
            this.itemLayout = itemView.findViewById(R.id.layout_match_item);
        }

        public void bind(MatchRankListBean item) {
            this.authorView.setText(item.getAuthor());
            // If the date string is null or not a whole number, Long.parseLong throws, the trace
            // is printed, and time stays 0. In that case 0 is what DateUtil.formatTime receives.
            long time = 0;
            try {
                time = Long.parseLong(item.getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.dateView.setText(DateUtil.formatTime(time));
            // The score text gets the points suffix appended, so 95 is shown as "95分".
            this.scoreView.setText(item.getScore() + "分");
        }
    }
}
