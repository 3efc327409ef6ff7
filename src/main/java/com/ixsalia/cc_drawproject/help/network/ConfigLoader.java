/*
 * Sends a POST with key=video to the configuration endpoint. The raw string reply and its success
 * flag go to the caller's ObjectCallback, and the loader returns itself for chaining.
 */
package com.ixsalia.cc_drawproject.help.network;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.HashMap;
import java.util.Map;

public class ConfigLoader extends NetworkRequester {

    public ConfigLoader(Context context) {
        super(context);
    }

    public ConfigLoader load(final ObjectCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("key", "video");

        execute("http://203.0.113.10:80/config", Request.Method.POST, params);
        // The string result reaches the caller unchanged, and HelpActivity parses it as JSON.
        setCallback(new StringCallback() {
            @Override
            public void onResult(boolean success, String result) {
                callback.onResult(success, result);
            }
        });

        return this;
    }

}
