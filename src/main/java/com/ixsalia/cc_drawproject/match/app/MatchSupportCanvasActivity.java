/*
 * Replays a ranked match entry's program on a full-screen canvas and lets the viewer like it. The
 * entry comes from the "item" extra; its author and score are shown and its stored code is parsed
 * and run. Drawing arrives as "BROAD_CANVAS_DRAW" broadcasts, which the receiver registered in
 * onCreate turns into a cleared canvas and a replay of the task queue. Confirming the like sends
 * the entry's id to MatchSupportHelper.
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
import com.ixsalia.cc_drawproject.draw.logic.TaskPlayer;
import com.ixsalia.cc_drawproject.draw.widget.CanvasSurface;
import com.ixsalia.cc_drawproject.match.bean.MatchRankListBean;
import com.ixsalia.cc_drawproject.match.model.MatchSupportHelper;
import com.ixsalia.cc_drawproject.program.bean.ProgramJsonBean;
import com.ixsalia.cc_drawproject.program.runner.ProgramRunner;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchSupportCanvasActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplies the author, score and code shown here, and its id is the only value sent with a
     * like.
     */
    private MatchRankListBean rankItem;
    private SpinKitView spinner;
    private CanvasSurface canvas;

    /**
     * Broadcasts without a "codeQueue" list are ignored.
     */
    private BroadcastReceiver drawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<TaskBean> codeQueue = intent.getParcelableArrayListExtra("codeQueue");
            if (codeQueue != null) {
                drawCodeQueue(codeQueue);
            }
        }
    };

    private void drawCodeQueue(ArrayList<TaskBean> codeQueue) {
        // Clears first, so every broadcast redraws the full queue from a blank canvas.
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
        rankItem = getIntent().getParcelableExtra("item");

        TextView width = findViewById(R.id.text_canvas_width);
        TextView height = findViewById(R.id.text_canvas_height);
        canvas = findViewById(R.id.CanvasSurface);
        // Set up before loadProgram runs, so the canvas is ready when drawing starts.
        canvas.init();
        canvas.showSize(width, height);

        TextView author = findViewById(R.id.text_title);
        TextView score = findViewById(R.id.text_score);
        findViewById(R.id.btn_support).setOnClickListener(this);
        // Labels are prefixed with "Author:" and "Score:".
        author.setText("作者：" + rankItem.getAuthor());
        score.setText("得分：" + rankItem.getScore());
        spinner = findViewById(R.id.spin_kit);
        loadProgram();
    }

    private void loadProgram() {
        // The stored code is JSON; Gson returns null for a null string, and then nothing runs.
        ProgramJsonBean bean = new Gson().fromJson(rankItem.getCode(), ProgramJsonBean.class);
        if (bean != null) {
            new ProgramRunner(this).runProgram(bean.getCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_support:
                // The dialog explains that a like adds points for the author and helps their rank.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("点赞可以为作者加分，鼓励的同时帮助他提升排名！")
                        .setNegativeButton("点赞", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the spinner is shown before sending, and it is passed to
                                // MatchSupportHelper with the request.
                                spinner.setVisibility(View.VISIBLE);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", rankItem.getId());
                                new MatchSupportHelper(MatchSupportCanvasActivity.this).submitSupport(map, spinner);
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
        setContentView(R.layout.activity_canvas_match_support);
        MainApplication.getInstance().addActivity(this);

        // Registered before initViews so broadcasts from the program started in loadProgram are
        // received.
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
