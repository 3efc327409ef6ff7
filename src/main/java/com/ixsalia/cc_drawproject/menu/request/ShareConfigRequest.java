/*
 * Posts key=share to the config endpoint, the same endpoint AboutRequest posts key=about to, so
 * the two requests differ only in that key value. The success flag and the response text go
 * unchanged to the caller's ObjectCallback. The method returns the requester itself.
 */
package com.ixsalia.cc_drawproject.menu.request;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.HashMap;
import java.util.Map;

public class ShareConfigRequest extends NetworkRequester {
    public ShareConfigRequest(Context context) {
        super(context);
    }

    public ShareConfigRequest fetchShareConfig(final ObjectCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("key", "share");

        execute("http://203.0.113.10:80/config", Request.Method.POST, params);

        setCallback(new StringCallback() {

            @Override
            public void onResult(boolean success, String resultMsg) {
                callback.onResult(success, resultMsg);
            }
        });
        return this;
    }
}
