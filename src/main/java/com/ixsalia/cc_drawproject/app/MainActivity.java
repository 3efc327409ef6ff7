/*
 * Acts as a pass-through entry screen: on creation it launches HomeActivity and finishes without
 * ever setting a content view. It adds itself to MainApplication's activity list on create,
 * removes itself on destroy, and reports pause and resume to the Umeng analytics agent.
 */
package com.ixsalia.cc_drawproject.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().addActivity(this);
        initView();
    }


    private void initView() {
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        // Finishing right after starting HomeActivity keeps this screen off the back stack.
        finish();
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
