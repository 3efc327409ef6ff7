/*
 * Shows a full-screen help page with a title and a close button that finishes the activity. It
 * registers with MainApplication while alive and reports pause and resume to analytics.
 */
package com.ixsalia.cc_drawproject.help.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.umeng.analytics.MobclickAgent;

public class HelpHorizontalActivity extends AppCompatActivity {

    private void setupViews(){
        findViewById(R.id.btn_program_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.text_program_title)).setText("帮助");

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen by setting the full-screen window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help_horizontal);

        MainApplication.getInstance().addActivity(HelpHorizontalActivity.this);

        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(HelpHorizontalActivity.this);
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
