/*
 * Lists the locally saved projects so the user can pick one to enter into the match received in
 * the intent. The projects are read from the local database, the newest stored last are shown
 * first, and a tip view appears instead when there are none.
 */
package com.ixsalia.cc_drawproject.match.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.match.adapter.DrawListAdapter;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

public class MatchJoinActivity extends AppCompatActivity {

    private MatchListBean match;

    private void initView() {
        // Handed to the adapter so each listed project is tied to this match.
        match = getIntent().getParcelableExtra("match");

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("选择参赛作品");

        TextView tipView = findViewById(R.id.text_match_join_toast);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_match_join);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both a null result and an empty list count as having no projects.
        List<Project> projects = ProjectBaseDao.searchAll();
        if (projects == null || projects.size() == 0) {
            // With no projects the list gets no adapter and only the tip is shown.
            tipView.setVisibility(View.VISIBLE);
        } else {
            // Reverses the query order in place, so the last project returned is listed first.
            Collections.reverse(projects);
            recyclerView.setAdapter(new DrawListAdapter(this, projects, match));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_join);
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
