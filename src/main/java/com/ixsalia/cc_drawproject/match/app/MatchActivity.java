/*
 * Shows a paged list of matches fetched from the server. The pull-to-refresh callbacks and the
 * load-more scroll listener all call loadMatches, which sends the current page index and appends
 * the returned items to matchList for the adapter. The shared page counter and the load-more flag
 * decide which page is fetched next and whether another load may start.
 */
package com.ixsalia.cc_drawproject.match.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.helper.LoadMoreHelper;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.helper.RefreshHelper;
import com.ixsalia.cc_drawproject.match.adapter.MatchListAdapter;
import com.ixsalia.cc_drawproject.match.bean.MatchBean;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;
import com.ixsalia.cc_drawproject.match.model.MatchListRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchActivity extends AppCompatActivity {


    private SwipeRefreshLayout refreshLayout;
    private LoadMoreHelper loadMoreHelper;
    private MatchListAdapter matchAdapter;
    /**
     * Holds every row loaded since the last refresh; the adapter is built on this same list and
     * receives it again after each change.
     */
    private List<MatchListBean> matchList = new ArrayList<>();
    /**
     * Zero-based index of the next page to request; it is sent as "index" and goes up by one after
     * each successful response.
     */
    private int page = 0;


    private void initView() {
        refreshLayout = findViewById(R.id.swiperefresh);
        new RefreshHelper(this, refreshLayout).setupRefresh(new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                // A refresh drops all loaded rows and restarts at page 0, so the list is rebuilt
                // from the top instead of appended to.
                matchList.clear();
                matchAdapter.setMatches(matchList);
                page = 0;
                loadMatches();
            }

            @Override
            public void onRefreshStarted() {
                // Fetches the current page without clearing, so any rows already shown are kept.
                loadMatches();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerview_match);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        matchAdapter = new MatchListAdapter(this, matchList);
        recyclerView.setAdapter(matchAdapter);
        loadMoreHelper = new LoadMoreHelper(recyclerView).addLoadMoreListener(layoutManager, new LoadMoreHelper.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                loadMatches();
            }
        });
    }

    private void loadMatches() {
        Map<String, String> body = new HashMap<>();
        body.put("index", page + "");
        // Set before every request and cleared only after a full page or a failed request, so a
        // short page leaves it set.
        loadMoreHelper.setManualUpdate(true);
        new MatchListRequest(this).send(body, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    // The page advances on any successful response, before the state is checked;
                    // the first load sends index 0 and, on success, the next sends index 1.
                    page++;
                    Gson gson = new Gson();
                    MatchBean bean = gson.fromJson(object.toString(), MatchBean.class);
                    if (bean.getState() == 200) {
                        List<MatchListBean> list = bean.getList();
                        matchList.addAll(list);
                        matchAdapter.setMatches(matchList);
                        // Exactly 10 items counts as a full page that may have more after it; a
                        // page of 7, for example, leaves the flag set.
                        if (list.size() == 10) {
                            loadMoreHelper.setManualUpdate(false);
                        }
                    }
                } else {
                    loadMoreHelper.setManualUpdate(false);
                }
                // Runs on success and failure alike, so the refresh indicator always stops.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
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
