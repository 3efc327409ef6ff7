/*
 * Runs the two server calls of the sign-up screen. sendCode posts the phone number through
 * CodeRequest and passes the server's state to a StateCallback. submit posts the form through
 * RegistRequest and keeps the given button disabled while the call is open. A submit that returns
 * state 200 caches the reply, marks the user logged in, signs in to analytics with the phone and
 * finishes the activity.
 */
package com.ixsalia.cc_drawproject.login.service;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.login.bean.LoginBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AccountPresenter {
    private AppCompatActivity activity;

    public AccountPresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void sendCode(String phone, final StateCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent under the parameter name key.
        params.put("key", phone);
        new CodeRequest(activity).requestCode(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean done, Object result) {
                if (done) {
                    // result is the raw JSON reply; its state goes to the callback before the
                    // server's message is shown as a toast.
                    ApiResponse response = new Gson().fromJson(result.toString(), ApiResponse.class);
                    callback.onState(response.getState());
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // No answer: reported as a failed state, so the phone can be entered again.
                    callback.onState(0);
                }
            }
        });
    }

    public void submit(Map<String, String> params, final TextView view) {
        // The button stays disabled under a busy label until a reply arrives; both the non-200
        // path and the failed path restore the label and enable it again.
        view.setText("提交中...");
        view.setEnabled(false);
        new RegistRequest(activity).send(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean done, Object result) {
                if (done) {
                    LoginBean bean = new Gson().fromJson(result.toString(), LoginBean.class);
                    if (bean.getState() == 200) {
                        // Only on state 200, the raw reply text is passed to PreferenceHelper
                        // together with the name login_cached.
                        PreferenceHelper.putString(activity, (String)result, "login_cached");
                        PreferenceHelper.setLoginState(activity, true);
                        MobclickAgent.onProfileSignIn(bean.getPhone());
                        activity.finish();
                    } else {
                        Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        view.setText("提交");
                        view.setEnabled(true);
                    }
                } else {
                    view.setText("提交");
                    view.setEnabled(true);
                }
            }
        });
    }

    /**
     * Receives the server's state code, or 0 when the request failed.
     */
    public interface StateCallback {
        void onState(int state);
    }
}
