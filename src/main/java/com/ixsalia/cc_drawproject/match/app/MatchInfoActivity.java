/*
 * Shows one match's details and a paged ranking of its entries, and offers a join button. initView
 * fills the header from the match passed in the intent, then wires pull-to-refresh and load-more
 * to loadRankList, which sends the page index, the match id and the logged-in user's id. Each
 * successful response appends rank rows and refreshes the team count and the user's approximate
 * rank. Tapping join shows an agreement dialog, and agreeing opens MatchJoinActivity with the same
 * match.
 */
package com.ixsalia.cc_drawproject.match.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.helper.LoadMoreHelper;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.helper.RefreshHelper;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.match.adapter.MatchRankAdapter;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;
import com.ixsalia.cc_drawproject.match.bean.MatchRankBean;
import com.ixsalia.cc_drawproject.match.bean.MatchRankListBean;
import com.ixsalia.cc_drawproject.match.model.MatchRankRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "match" extra in initView; its id is sent with each rank request and it is
     * passed on when joining.
     */
    private MatchListBean match;

    private SwipeRefreshLayout refreshLayout;                   //下拉刷新布局
    private LoadMoreHelper loadMoreHelper;

    private MatchRankAdapter rankAdapter;
    /**
     * Kept as fields because every rank response rewrites these two views after initView has
     * filled them once.
     */
    private TextView personCountView;
    private TextView myRankView;
    /**
     * Zero-based index of the next ranking page; refresh resets it to 0 and each successful
     * response adds one.
     */
    private int page = 0;
    private List<MatchRankListBean> rankList = new ArrayList<>();


    private void initView() {
        match = getIntent().getParcelableExtra("match");
        MatchInfoFiller infoFiller = new MatchInfoFiller(this, match);
        TextView titleView = findViewById(R.id.text_match_title);
        TextView contentView = findViewById(R.id.text_match_content);
        personCountView = findViewById(R.id.text_match_numPersion);
        TextView rewardView = findViewById(R.id.text_match_reward);
        TextView integralView = findViewById(R.id.text_match_limit);
        TextView stateView = findViewById(R.id.text_match_state);
        TextView dateView = findViewById(R.id.text_match_date);
        myRankView = findViewById(R.id.text_match_my_rank);
        TextView joinView = findViewById(R.id.text_match_join);
        joinView.setOnClickListener(this);
        // The filler decides whether the join button is shown, from the match state.
        infoFiller.fillViews(titleView, contentView, personCountView, rewardView, integralView,
                stateView, dateView, joinView);

        refreshLayout = findViewById(R.id.swiperefresh);
        new RefreshHelper(this, refreshLayout).setupRefresh(new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                // Clears the ranking and restarts at page 0 before fetching, so a refresh rebuilds
                // the list rather than appending.
                rankList.clear();
                rankAdapter.setRanks(rankList);
                page = 0;
                loadRankList();
            }

            @Override
            public void onRefreshStarted() {
                // Loads the current page without clearing the rows already present.
                loadRankList();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerview_match_project);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        rankAdapter = new MatchRankAdapter(this, rankList);
        recyclerView.setAdapter(rankAdapter);

        loadMoreHelper = new LoadMoreHelper(recyclerView).addLoadMoreListener(layoutManager, new LoadMoreHelper.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                loadRankList();
            }
        });
    }

    private void loadRankList() {
        Map<String, String> map = new HashMap<>();
        map.put("index", page + "");
        map.put("mid", match.getId());
        // Needs a stored login; the user id is sent so the response can carry this user's rank.
        map.put("uid", PreferenceHelper.getLoginBean(this).getId());
        // Set before each request and cleared only on failure or after a page of exactly 10 rows.
        loadMoreHelper.setManualUpdate(true);
        new MatchRankRequest(this).send(map, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    // Advances on any successful response, whatever its state; index 0 is sent
                    // first, then 1 after a success.
                    page++;
                    Gson gson = new Gson();
                    MatchRankBean bean = gson.fromJson(object.toString(), MatchRankBean.class);
                    if (bean.getState() == 200) {
                        List<MatchRankListBean> list = bean.getList();
                        rankList.addAll(list);
                        rankAdapter.setRanks(rankList);
                        // A page of 10 rows is taken as full and allows another load; 6 rows, for
                        // instance, leaves the flag set.
                        if (list.size() == 10) {
                            loadMoreHelper.setManualUpdate(false);
                        }
                    }
                    // Runs on every successful response, even when the state is not 200, and shows
                    // the count with a "teams" suffix.
                    personCountView.setText(bean.getPersion() + "队");
                    // Shows the rank as "near place N".
                    myRankView.setText("在第" + bean.getRank() + "名附近");
                } else {
                    loadMoreHelper.setManualUpdate(false);
                }
                // Stops the refresh indicator on success and failure alike.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_match_join:
                // The join screen opens only through the agree button; cancel just closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle("比赛协议")
                        .setMessage("对于恶意扰乱比赛环境的用户Ccode有权对其进行封停帐号")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getApplicationContext(), MatchJoinActivity.class).putExtra("match", match));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);
        MainApplication.getInstance().addActivity(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
