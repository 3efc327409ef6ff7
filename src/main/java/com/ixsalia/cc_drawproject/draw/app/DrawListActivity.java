/*
 * Lists all stored projects in a RecyclerView and creates new ones. The title bar button opens a
 * name dialog. Confirming inserts a project with the current time, the logged-in phone as author
 * and an empty program, then opens CanvasActivity on the new row's id. onResume reloads the list
 * from the database, so a project added on another screen shows when this one comes back.
 */
package com.ixsalia.cc_drawproject.draw.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.common.utils.DateUtil;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.draw.widget.ProjectListAdapter;
import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的作品: lists the stored projects; the title bar's button creates one and opens it.
 */
public class DrawListActivity extends AppCompatActivity {

    private ProjectListAdapter adapter;

    private void initViews() {
        new TitleBar(this).setTitleAndButton("我的作品", "新建", new TitleBar.ButtonCallback() {
            @Override
            public void onConfirm() {
                askProjectName();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview_draw_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set here in onCreate, because onResume, which always follows, calls
        // setProjects on it.
        adapter = new ProjectListAdapter(this, ProjectBaseDao.searchAll());
        recyclerView.setAdapter(adapter);
    }

    private void askProjectName() {
        final EditText nameInput = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("作品名称")
                .setView(nameInput)
                .setPositiveButton("新建", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, and an empty result is still stored as
                        // the name.
                        createProject(nameInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The author is the logged-in phone, or empty when nobody is logged in.
     */
    private void createProject(String name) {
        LoginBean user = PreferenceHelper.getLoginBean(this);
        String author = PreferenceHelper.isLoginState(this) && user != null ? user.getPhone() : "";
        // Id 0 is ignored by insert, the time is the moment of creation formatted by DateUtil, and
        // the empty code makes CanvasActivity start with a blank canvas.
        long id = ProjectBaseDao.insert(new Project(0, name, DateUtil.formatTime(System.currentTimeMillis()), author, ""));
        startActivity(new Intent(this, CanvasActivity.class).putExtra("dbId", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_list);
        MainApplication.getInstance().addActivity(this);
        initViews();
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
        // Fresh each time the screen shows, so new, renamed and deleted projects appear.
        adapter.setProjects(ProjectBaseDao.searchAll());
    }
}
