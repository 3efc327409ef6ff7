/*
 * Shows matches as rows of title, content, state, reward and team count. A tap sends a logged-in
 * user to MatchInfoActivity with the whole MatchListBean under "match", and anyone else to
 * LoginActivity. The login check runs through PreferenceHelper at tap time, so logging in while
 * the list is open takes effect on the next tap without a rebind. setMatches swaps the list and
 * redraws every row. RecyclerView's create and bind calls go through inflateViewHolder and
 * bindItem.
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
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.app.LoginActivity;
import com.ixsalia.cc_drawproject.match.app.MatchInfoActivity;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;

import java.util.List;

/**
 * 大赛列表适配器
 */

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchListViewHolder> {

    private Context context;

    private List<MatchListBean> matches;

    public MatchListAdapter(Context context, List<MatchListBean> matches) {
        this.context = context;
        this.matches = matches;
    }


    @Override
    public int getItemCount() {
        return this.matches.size();
    }

    @Override
    public MatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MatchListViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    /**
     * The bean is looked up again inside the listener, so after setMatches a tap sends whatever
     * now sits at the captured position.
     */
    public void bindItem(MatchListViewHolder holder, final int position) {
        holder.bind(this.matches.get(position));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login state is checked on every tap rather than at bind time, so rows never
                // need rebinding when the user logs in or out.
                if (PreferenceHelper.isLoginState(context)) {
                    context.startActivity(new Intent(context, MatchInfoActivity.class).putExtra("match", matches.get(position)));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

    }


    /**
     * notifyDataSetChanged rebinds every visible row. Without it, the rows on screen would keep
     * showing the old list's content.
     */
    public void setMatches(List<MatchListBean> matches) {
        this.matches = matches;
        this.notifyDataSetChanged();
    }

    public MatchListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MatchListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_list, parent, false));
    }

    public static class MatchListViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final TextView stateView;
        private final TextView rewardView;
        private final TextView personView;
        private final LinearLayout itemLayout;

        public MatchListViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text_match_title);
            this.contentView = itemView.findViewById(R.id.text_match_content);
            this.stateView = itemView.findViewById(R.id.text_match_state);
            this.rewardView = itemView.findViewById(R.id.text_match_reward);
            this.personView = itemView.findViewById(R.id.text_match_numPersion);
            this.itemLayout = itemView.findViewById(R.id.layout_match_item);
        }

        public void bind(MatchListBean item) {
            this.titleView.setText(item.getTitle());
            this.contentView.setText(item.getContent());
            this.stateView.setText(item.getState());
            this.rewardView.setText(item.getReward());
            // The count text gets the team suffix appended, so "8" is shown as "8队".
            this.personView.setText(item.getPersion() +"队");
        }
    }
}
