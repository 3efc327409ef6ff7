/*
 * Shows or hides the phone and score rows of a menu according to the saved login state, and
 * refreshes the score from the server for a logged-in user. It reads the cached LoginBean through
 * PreferenceHelper, shows its phone and score straight away, then posts id and token through
 * ScoreRequest. On success the reply is parsed with Gson. State 110 clears the login flag and
 * reruns the update so the rows switch to the logged-out view. Any other state shows the new score
 * and writes it back into the cache under "login_cached".
 */
package com.ixsalia.cc_drawproject.menu.request;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginStatusUpdater {

    private Context context;

    public LoginStatusUpdater(Context context) {
        this.context = context;
    }

    public void updateLoginState(final LinearLayout phoneLayout, final TextView phoneView, final LinearLayout scoreLayout, final TextView scoreView) {
        if (PreferenceHelper.isLoginState(context)) {//已经登录过的
            phoneLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            // If the user is logged in but no bean is cached, the rows stay visible with their old
            // text and no request is sent.
            final LoginBean bean = PreferenceHelper.getLoginBean(context);
            if (bean != null) {
                phoneView.setText(bean.getPhone());
                scoreView.setText(bean.getScore() + "");
                Map<String , String> params = new HashMap<>();
                params.put("id" , bean.getId());
                params.put("token" , bean.getToken());
                new ScoreRequest(context).submitScore(params, new NetworkRequester.ObjectCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        if (success) {
                            // data is the raw response string that ScoreRequest forwards, so
                            // toString yields the JSON text.
                            LoginBean newBean = new Gson().fromJson(data.toString(), LoginBean.class);
                            if (newBean.getState() == 110) {//token 失效，多登录设备
                                PreferenceHelper.setLoginState(context, false);
                                // The flag is cleared first, so this recursive call takes the
                                // logged-out branch and does not recurse again.
                                updateLoginState(phoneLayout, phoneView, scoreLayout, scoreView);
                                Toast.makeText(context, "多个设备登录，请重新登录", Toast.LENGTH_LONG).show();
                            } else {
                                scoreView.setText(newBean.getScore() + "");
                                // Only the score is taken from the reply; the cached bean keeps
                                // its phone, id and token.
                                bean.setScore(newBean.getScore());
                                PreferenceHelper.putString(context, new Gson().toJson(bean), "login_cached");
                            }
                        }
                    }
                });
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            phoneView.setText("登录");
        }
    }
}
