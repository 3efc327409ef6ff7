/*
 * Full-screen drawing screen for one stored project, chosen by the "dbId" extra. onCreate
 * registers a receiver for "BROAD_CANVAS_DRAW" before initViews runs. initViews parses the
 * project's saved code with Gson and hands its lines to ProgramRunner. The resulting task list
 * arrives through that broadcast, and the receiver clears the canvas and replays the tasks with
 * TaskPlayer. Registering first means the receiver already exists when the first run sends its
 * broadcast, and onDestroy unregisters it.
 */
package com.ixsalia.cc_drawproject.draw.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.cc.bean.TaskBean;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.draw.logic.TaskPlayer;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;
import com.ixsalia.cc_drawproject.program.app.ProgramActivity;
import com.ixsalia.cc_drawproject.program.bean.ProgramJsonBean;
import com.ixsalia.cc_drawproject.program.runner.ProgramRunner;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Shows a project's drawing. ProgramActivity, opened on top with the same "dbId", edits the
 * program; each run's broadcast redraws the canvas here.
 */
public class CanvasActivity extends AppCompatActivity implements View.OnClickListener {

    private CanvasSurface canvas;
    private long projectId;

    /**
     * A broadcast without a "codeQueue" extra is ignored, so the current drawing stays.
     */
    private BroadcastReceiver drawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<TaskBean> codeQueue = intent.getParcelableArrayListExtra("codeQueue");
            if (codeQueue != null) {
                // Cleared first so the replay does not draw over the previous result.
                canvas.clear();
                new TaskPlayer(CanvasActivity.this).playTasks(codeQueue, canvas);
            }
        }
    };

    private void initViews() {
        // Falls back to -1 when the extra is missing, but search returns null for an id with no
        // row, so callers must pass the id of a stored project.
        projectId = getIntent().getLongExtra("dbId", -1);
        canvas = findViewById(R.id.CanvasSurface);
        canvas.init();
        canvas.showSize(findViewById(R.id.text_canvas_width), findViewById(R.id.text_canvas_height));
        findViewById(R.id.btn_canvas_program).setOnClickListener(this);

        // Replays the stored program; its broadcast reaches the receiver registered in onCreate.
        ProgramJsonBean bean = new Gson().fromJson(ProjectBaseDao.search(projectId).getCode(), ProgramJsonBean.class);
        // A new project's code is the empty string, which Gson parses to null, so nothing runs and
        // the canvas starts blank.
        if (bean != null) {
            new ProgramRunner(this).runProgram(bean.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the same id so the editor works on this project, while this activity stays below
        // it to receive the editor's run broadcasts.
        startActivity(new Intent(this, ProgramActivity.class).putExtra("dbId", projectId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_canvas);
        MainApplication.getInstance().addActivity(this);
        registerReceiver(drawReceiver, new IntentFilter("BROAD_CANVAS_DRAW"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(drawReceiver);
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
