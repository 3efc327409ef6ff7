/*
 * Starts the update flow by fetching the server's update info through UpdateRequest. When the
 * request succeeds with a non-null result, its version and download URL go to an UpdateDialog,
 * which prompts only if the installed version differs.
 */
package com.ixsalia.cc_drawproject.common.update.flow;

import android.app.Activity;

import com.ixsalia.cc_drawproject.common.helper.NetworkRequester;
import com.ixsalia.cc_drawproject.common.update.bean.UpdateBean;

/**
 * 更新检测器
 */
public class UpdateChecker {
    private Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        UpdateRequest request = new UpdateRequest(activity);
        request.fetchUpdate(new NetworkRequester.ObjectCallback() {
            @Override
            public void onResult(boolean succeed, Object result) {
                if (succeed) {
                    UpdateBean bean = (UpdateBean) result;
                    if (bean != null) {
                        // The file name is the current Unix time in whole seconds, so a 2500 ms
                        // clock reading gives "2" and each download gets a new name.
                        UpdateDialog updateDialog = new UpdateDialog(activity, bean.getVersion(), System.currentTimeMillis() / 1000 + "", bean.getUrl());
                        updateDialog.promptIfNeeded();
                    }
                }
            }
        });
    }
}
