/*
 * Fills the header views of the match detail screen from one match record, deciding the join
 * button's visibility and formatting the team count, reward and point cost.
 */
package com.ixsalia.cc_drawproject.match.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.match.bean.MatchListBean;

public class MatchInfoFiller {

    private Context context;
    private MatchListBean match;


    public MatchInfoFiller(Context context, MatchListBean match) {
        this.context = context;
        this.match = match;
    }

    public void fillViews(TextView titleView, TextView contentView, TextView personView,
                          TextView rewardView, TextView limitView, TextView stateView,
                          TextView dateView, TextView joinView) {

        // The join button shows only when the state is exactly "in progress"; INVISIBLE keeps its
        // space in the layout.
        if ("进行中".equals(match.getState())) {
            joinView.setVisibility(View.VISIBLE);
        } else {
            joinView.setVisibility(View.INVISIBLE);
        }
        titleView.setText(match.getTitle());
        contentView.setText(match.getContent());
        personView.setText(match.getPersion() + "队");
        String rewardSub = match.getRewardsub();
        // A null or empty subtitle becomes "", so the text never includes "null".
        if (TextUtils.isEmpty(rewardSub)) {
            rewardSub = "";
        }
        // Example: reward "100" with no subtitle gives "第1名100 ", keeping a trailing space.
        rewardView.setText("第1名" + match.getReward() + " " + rewardSub);
        int limit = match.getLimit();
        // A limit of 0 shows "none"; 50 shows "花费50积分", a cost of 50 points.
        if (limit == 0) {
            limitView.setText("无");
        } else {
            limitView.setText("花费" + limit + "积分");
        }
        stateView.setText(match.getState());
        dateView.setText(match.getDate());
    }
}
