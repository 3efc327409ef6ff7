/*
 * Requests the match list: send POSTs the params through NetworkRequester.execute and installs a
 * StringCallback that hands the success flag and the reply string on to the caller's
 * ObjectCallback. Nothing is parsed here, and the request object is returned for chaining.
 */
package com.ixsalia.cc_drawproject.match.model;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.Map;

/**
 * 获取赛事列表请求
 */
public class MatchListRequest extends NetworkRequester {

    public MatchListRequest(Context context) {
        super(context);
    }

    /**
     * 请求网络
     * @param params 参数
     * @param objectCallback 回调
     */
    public MatchListRequest send(Map<String, String> params, final ObjectCallback objectCallback) {
        String url = "http://203.0.113.10:80/matchlist";
        execute(url, Request.Method.POST, params);
        setCallback(new StringCallback() {
            @Override
            public void onResult(boolean success, String result) {
                // The caller gets the raw reply text typed as Object and must turn it into a
                // string itself before parsing.
                objectCallback.onResult(success, result);
            }
        });
        return this;
    }

}
