/*
 * Runs the login call for a login screen. login disables the given button under a busy label,
 * posts the form through LoginRequest and parses the JSON reply into a LoginBean. State 200 caches
 * the raw reply as login_cached, marks the user logged in, signs in to analytics with the phone
 * and finishes the activity. Any other state shows the server's message; a failed call only
 * restores the button.
 */
package com.ixsalia.cc_drawproject.login.service;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class LoginPresenter {
    private AppCompatActivity activity;

    public LoginPresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void login(Map<String, String> params, final TextView view) {
        view.setText("登录中...");
        view.setEnabled(false);
        new LoginRequest(activity).send(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean done, Object result) {
                if (done) {
                    LoginBean bean = new Gson().fromJson(result.toString(), LoginBean.class);
                    if (bean.getState() == 200) {
                        // Same caching steps as AccountPresenter.submit, so login and sign-up
                        // leave the same stored login data.
                        PreferenceHelper.putString(activity, (String)result, "login_cached");
                        PreferenceHelper.setLoginState(activity, true);
                        MobclickAgent.onProfileSignIn(bean.getPhone());
                        activity.finish();
                    } else {
                        Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        view.setText("登录");
                        view.setEnabled(true);
                    }
                } else {
                    // A failed request shows no toast and only resets the button so the user can
                    // try again.
                    view.setText("登录");
                    view.setEnabled(true);
                }
            }
        });
    }
}
