/*
 * Sends a Volley string request on the shared queue from RequestManager and passes the outcome to
 * an optional StringCallback. execute calls sendRequest, which may rewrite the host from a saved
 * preference and turns off caching. Volley then calls ResponseListener or ErrorListener, and both
 * report through notifyCallback. A non-empty body counts as success; an empty body and an error
 * both arrive as false with an empty string. The callback field is read when the response arrives,
 * so it must be set before then.
 */
package com.ixsalia.cc_drawproject.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.common.utils.RequestManager;

import java.util.Map;

public class NetworkRequester {

    protected Context context;

    private StringCallback callback;

    /**
     * Taken from RequestManager, which MainApplication initialises at start-up.
     */
    private final RequestQueue requestQueue;
    private StringRequest request;

    public NetworkRequester(Context context) {
        this.context = context;

        requestQueue = RequestManager.getRequestQueue();
    }

    /**
     * 回调字符串结果
     *
     * @param success  成功/失败
     * @param jsonData 响应内容
     */
    private void notifyCallback(boolean success, String jsonData) {
        // With no callback set, results are dropped silently.
        if (callback != null) {
            callback.onResult(success, jsonData);
        }
    }

    /**
     * @param url    请求链接
     * @param method 请求方式
     */
    private void sendRequest(String url, int method, final Map<String, String> params) {

        // Each call replaces the stored request. params may be null and is passed on as given.
        // The "server" preference, when set, takes the place of the built-in address.
        String server = PreferenceHelper.getString(context, "server");
        if (!TextUtils.isEmpty(server)) {
            // Only that exact scheme, host and port text is swapped while the rest of the URL is
            // kept; URLs that don't contain it are sent unchanged.
            url = url.replace("http://203.0.113.10:80", server);
        }
        request = new StringRequest(method, url, new ResponseListener(), new ErrorListener()) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields in the body of POST and PUT requests.
                return params;
            }
        };
        // With caching off, each execute goes to the network.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public NetworkRequester setCallback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute(String url, int method, Map<String, String> params) {
        sendRequest(url, method, params);
    }

    public interface StringCallback {
        void onResult(boolean success, String content);
    }

    public interface ObjectCallback {
        void onResult(boolean success, Object object);
    }

    private class ResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            if (TextUtils.isEmpty(response)) {
                notifyCallback(false, "");
            } else {

                notifyCallback(true, response);
            }
        }
    }


    private class ErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            // The failure then reaches the callback the same way as an empty response, so callers
            // cannot tell the two apart.
            Toast.makeText(context, "服务器忙,请稍后再试", Toast.LENGTH_SHORT).show();
            notifyCallback(false, "");
        }
    }
}
