/*
 * Posts the given parameters to the score endpoint. The success flag and the raw response text go
 * to the caller's ObjectCallback. LoginStatusUpdater sends id and token through this request and
 * parses the returned text as a LoginBean.
 */
package com.ixsalia.cc_drawproject.menu.request;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.Map;

public class ScoreRequest extends NetworkRequester {

    public ScoreRequest(Context context) {
        super(context);
    }

    public ScoreRequest submitScore(Map<String, String> params, final ObjectCallback callback){

        execute("http://203.0.113.10:80/score", Request.Method.POST, params);
        setCallback(new StringCallback() {

            @Override
            public void onResult(boolean success, String resultMsg) {
                callback.onResult(success,resultMsg);
            }
        });
        return this;
    }
}
