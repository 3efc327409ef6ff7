/*
 * Posts the login parameters by POST to the server's login path and passes the string reply and
 * its done flag unchanged to the caller's ObjectCallback; it returns itself.
 */
package com.ixsalia.cc_drawproject.login.service;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.Map;

public class LoginRequest extends NetworkRequester{

    public LoginRequest(Context context) {
        super(context);
    }

    public LoginRequest send(Map<String, String> params, final ObjectCallback callback) {
        execute("http://203.0.113.10:80/login", Request.Method.POST, params);
        // Wraps the caller's callback so that LoginPresenter receives the reply as an Object it
        // can cast to String.
        setCallback(new StringCallback() {
            @Override
            public void onResult(boolean done, String result) {
                callback.onResult(done, result);
            }
        });
        return this;
    }
}
