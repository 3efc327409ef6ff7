/*
 * Fetches update information over HTTP GET through NetworkRequester and turns the response text
 * into an UpdateBean with Gson before passing it to the caller's ObjectCallback.
 */
package com.ixsalia.cc_drawproject.common.update.flow;

import android.content.Context;

import com.android.volley.Request;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.update.bean.UpdateBean;
import com.google.gson.Gson;

/**
 * 服务器更新检查类
 */
public class UpdateRequest extends NetworkRequester {

    /**
     * 构造函数
     *
     * @param context context
     */
    public UpdateRequest(Context context) {
        super(context);
    }

    /**
     * 解析更新数据
     *
     * @param data 数据
     * @return bean
     */
    private UpdateBean parseUpdate(String data) {
        Gson gson = new Gson();
        // Gson returns null for null or empty text and throws on text that is not valid JSON for
        // UpdateBean.
        return gson.fromJson(data, UpdateBean.class);
    }

    public UpdateRequest fetchUpdate(final ObjectCallback callback)
    {
        String url = "http://203.0.113.10:80/update";
        execute(url, Request.Method.GET, null);

        setCallback(new StringCallback() {
            @Override
            public void onResult(boolean succeed, String data) {
                // The data is parsed even when succeed is false, so a failed request's text also
                // goes through Gson.
                callback.onResult(succeed, parseUpdate(data));
            }
        });
        return this;
    }
}
