/*
 * Replays a saved project's program on a full-screen canvas and submits it as a match entry.
 * onCreate registers a receiver for "BROAD_CANVAS_DRAW" before initViews, so a broadcast sent
 * while loadProject runs the program is caught. Each broadcast redraws the canvas from its task
 * queue and records the queue size. The submit dialog sends the stored code, that size, the
 * author, the match's point cost and the user's login data to MatchJoinHelper.
 */
package com.ixsalia.cc_drawproject.match.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.cc.bean.TaskBean;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.db.database.ProjectBaseDao;
import com.ixsalia.cc_drawproject.db.gen.entity.Project;
import com.ixsalia.cc_drawproject.draw.logic.TaskPlayer;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;
import com.ixsalia.cc_drawproject.match.bean.MatchListBean;
import com.ixsalia.cc_drawproject.match.model.MatchJoinHelper;
import com.ixsalia.cc_drawproject.program.bean.ProgramJsonBean;
import com.ixsalia.cc_drawproject.program.runner.ProgramRunner;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchJoinCanvasActivity extends AppCompatActivity implements View.OnClickListener {

    private MatchListBean match;

    private TextView joinButton;
    private SpinKitView spinner;
    private CanvasSurface canvas;

    /**
     * Database id from the "dbId" extra; it is -1 when the extra is absent.
     */
    private long projectId;
    /**
     * Raw JSON of the project, parsed to run the program and also sent unchanged as the entry's
     * code.
     */
    private String code;
    private String author;
    /**
     * Size of the last task queue received; it stays 0 until a broadcast arrives and is sent as
     * "line".
     */
    private int lineCount = 0;


    private BroadcastReceiver drawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<TaskBean> codeQueue = intent.getParcelableArrayListExtra("codeQueue");
            if (codeQueue != null) {
                // Each broadcast replaces the count instead of adding to it, so a queue of 12
                // tasks sends "12".
                lineCount = codeQueue.size();
                drawCodeQueue(codeQueue);
            }
        }
    };

    private void drawCodeQueue(ArrayList<TaskBean> codeQueue) {
        // The canvas is cleared first, so each broadcast replays the whole queue onto a blank
        // surface.
        canvas.clear();
        new TaskPlayer(this)
                .playTasks(codeQueue, canvas);
    }

    private void registerDrawReceiver() {
        IntentFilter filter = new IntentFilter("BROAD_CANVAS_DRAW");
        registerReceiver(drawReceiver, filter);
    }

    private void unregisterDrawReceiver() {
        unregisterReceiver(drawReceiver);
    }

    private void initViews() {
        projectId = getIntent().getLongExtra("dbId", -1);
        match = getIntent().getParcelableExtra("match");

        TextView width = findViewById(R.id.text_canvas_width);
        TextView height = findViewById(R.id.text_canvas_height);
        canvas = findViewById(R.id.CanvasSurface);
        // The canvas is set up before loadProject runs the program, so it is ready before any
        // drawing arrives.
        canvas.init();
        canvas.showSize(width, height);

        joinButton = findViewById(R.id.btn_join);
        joinButton.setOnClickListener(this);
        joinButton.setText("提交作品");
        spinner = findViewById(R.id.spin_kit);
        loadProject();
    }

    private void loadProject() {
        // Looks the project up by the id from the intent; the entry's code and author come from
        // this record.
        Project project = ProjectBaseDao.search(projectId);
        code = project.getCode();
        author = project.getAuthor();
        ProgramJsonBean bean = new Gson().fromJson(code, ProgramJsonBean.class);
        // Gson returns null for a null code string, and then no program runs.
        if (bean != null) {
            new ProgramRunner(this).runProgram(bean.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认提交此作品并且花费" + match.getLimit() + "积分?")
                        .setNegativeButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The button is disabled and the spinner shown before sending;
                                // both are passed to MatchJoinHelper with the request.
                                joinButton.setEnabled(false);
                                spinner.setVisibility(View.VISIBLE);
                                Map<String, String> map = new HashMap<>();
                                map.put("mid", match.getId());
                                map.put("uid", PreferenceHelper.getLoginBean(MatchJoinCanvasActivity.this).getId());
                                map.put("code", code);
                                // Sends the task count from the latest redraw, or 0 if none has
                                // arrived.
                                map.put("line", lineCount + "");
                                map.put("author", author);
                                // The point cost shown in the dialog is sent as "limit".
                                map.put("limit", match.getLimit() + "");
                                map.put("token", PreferenceHelper.getLoginBean(MatchJoinCanvasActivity.this).getToken());
                                new MatchJoinHelper(MatchJoinCanvasActivity.this).join(map, spinner, joinButton);
                            }
                        })
                        .setPositiveButton("取消", null)
                        .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_canvas_match_join);
        MainApplication.getInstance().addActivity(this);

        // Registered before initViews so broadcasts from the program started in loadProject are
        // not missed.
        registerDrawReceiver();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterDrawReceiver();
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
