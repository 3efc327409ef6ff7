/*
 * Home screen that sends taps on its tiles to the help, match, drawing list and menu screens, and
 * scrolls random strings from the code array across a notice area while it is in the foreground.
 * onCreate registers the activity with MainApplication, starts an update check and wires the
 * views. onResume starts the timer that feeds the NoticeMarquee and onPause stops it, so notices
 * run only while the screen is visible. Two back presses within 2.5 seconds end the process, and a
 * granted permission result runs the update check again.
 */
package com.ixsalia.cc_drawproject.home.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.update.flow.UpdateChecker;
import com.ixsalia.cc_drawproject.draw.app.DrawListActivity;
import com.ixsalia.cc_drawproject.help.app.HelpActivity;
import com.ixsalia.cc_drawproject.home.widget.NoticeMarquee;
import com.ixsalia.cc_drawproject.match.app.MatchActivity;
import com.ixsalia.cc_drawproject.menu.app.MenuActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Time of the last back press that showed the exit prompt; its start value of 0 makes the
     * first press always prompt.
     */
    private long lastBackPressTime = 0;

    private NoticeMarquee noticeView;

    /**
     * Strings picked at random for the marquee; they are loaded in initViews, and a timer tick
     * does nothing while this is still null.
     */
    private String[] codes;

    /**
     * Created in startTimers and cancelled and nulled in stopTimers, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    private UpdateChecker updateChecker;

    private void setupNotice(ViewGroup viewGroup) {
        noticeView = new NoticeMarquee(this, viewGroup);
        // Each text takes 5000 ms to cross the screen, and the timer adds one every 500 ms, so
        // about ten texts are on screen at once.
        noticeView.setDurationMs(5000);
    }

    private void initViews() {
        codes = getResources().getStringArray(R.array.code);

        findViewById(R.id.layout_home_help).setOnClickListener(this);
        findViewById(R.id.layout_home_program).setOnClickListener(this);
        findViewById(R.id.layout_home_match).setOnClickListener(this);
        findViewById(R.id.layout_home_share).setOnClickListener(this);
        findViewById(R.id.btn_home_menu).setOnClickListener(this);
        setupNotice(findViewById(R.id.layout_home_notice));
    }

    private  void stopTimers(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void startTimers(){
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's background thread, so the view work is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (codes != null) {
                                // nextInt(codes.length) gives an index from 0 to length-1; an
                                // empty array would make nextInt throw.
                                noticeView.showText(codes[new Random().nextInt(codes.length)]);
                            }
                        }
                    });
                }
            };
        }
        if(timer != null && timerTask != null){
            // Runs the task at once and then every 500 ms until stopTimers cancels it.
            timer.schedule(timerTask, 0, 500);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Paired with removeActivity in onDestroy.
        MainApplication.getInstance().addActivity(this);

        updateChecker = new UpdateChecker(this);
        // A granted permission result later calls checkUpdate again on this same checker instance.
        updateChecker.checkUpdate();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        startTimers();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // With no timer running, no notices are added while the activity is hidden; onResume
        // builds a fresh timer and task.
        stopTimers();
    }

    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_home_help:
                intent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_home_match:
                intent = new Intent(getApplicationContext(), MatchActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_home_program:
                intent = new Intent(getApplicationContext(), DrawListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_home_menu:
                intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // Example: presses at 10.0 s and 12.0 s are 2000 ms apart, so the second one exits;
            // presses at 10.0 s and 13.0 s are 3000 ms apart, so the toast shows again and the
            // clock restarts.
            if ((currentTime - lastBackPressTime) > 2500) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                System.exit(0);
            }
            // Consuming the back key keeps the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permission request made by the update check
        if (requestCode == 911) {
            // An empty grantResults array counts as a denial and shows the toast that points the
            // user to settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateChecker.checkUpdate();
            } else {
                Toast.makeText(this, "为了更新Ccode让您有更好的体验，请在设置中打开授权", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
