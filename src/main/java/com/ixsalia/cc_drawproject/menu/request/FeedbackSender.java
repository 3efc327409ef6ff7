/*
 * Builds the phone and content parameters for a feedback message and sends them through
 * FeedbackRequest. Each call creates a new FeedbackRequest with the context stored at
 * construction.
 */
package com.ixsalia.cc_drawproject.menu.request;

import android.content.Context;

import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;

import java.util.HashMap;
import java.util.Map;

public class FeedbackSender {

    private Context context;

    public FeedbackSender(Context context) {
        this.context = context;
    }

    /**
     * "phone" and "content" are the form field names that the feedback endpoint receives.
     */
    public void sendFeedback(String phone, String feedback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("content", feedback);
        new FeedbackRequest(context).submitFeedback(params, new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean success, Object data) {

            }
        });
    }
}
