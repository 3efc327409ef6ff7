/*
 * Shows a splash layout whose logo fades in over four seconds, then opens HomeActivity and
 * finishes when the fade ends. Moving to the next screen depends entirely on the animation's end
 * callback. The activity reports pause and resume to Umeng but, unlike MainActivity, does not
 * register with MainApplication's activity list.
 */
package com.ixsalia.cc_drawproject.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.home.app.HomeActivity;
import com.umeng.analytics.MobclickAgent;

public class SlashScreenActivity extends AppCompatActivity {
    private void startLogoAnimation(final View view, long duration) {
        // Fades from 10% to full opacity rather than from fully transparent.
        Animation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // HomeActivity is started before this activity finishes, so the splash does not
                // stay on the back stack.
                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                SlashScreenActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the animation; with no start time set, it begins when the
        // view is next drawn.
        view.setAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slash_screen);

        LinearLayout logoLayout = findViewById(R.id.layout_logo);
        // 4000 ms is the whole fade, which is how long the splash shows before HomeActivity opens.
        startLogoAnimation(logoLayout, 4000);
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
