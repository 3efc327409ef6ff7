/*
 * Submits support for a match through MatchSupportRequest. When the reply arrives, a successful
 * one is parsed into an ApiResponse, and on both outcomes the given spinner is hidden. The
 * spinner's visibility is the only UI this class changes.
 */
package com.ixsalia.cc_drawproject.match.model;

import android.content.Context;
import android.view.View;

import com.ixsalia.cc_drawproject.common.helper.ApiResponse;
import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 赛事支持
 */
public class MatchSupportHelper {

    private Context context;

    public MatchSupportHelper(Context context) {
        this.context = context;
    }

    /**
     * 提交支持
     *
     * @param params
     * @param spinner
     */
    public void submitSupport(Map<String, String> params, final SpinKitView spinner) {
        new MatchSupportRequest(context).send(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    ApiResponse response = new Gson().fromJson(result.toString(), ApiResponse.class);
                }
                // Outside the success check, so the spinner is hidden whether or not the request
                // succeeded.
                spinner.setVisibility(View.GONE);
            }
        });
    }

}
