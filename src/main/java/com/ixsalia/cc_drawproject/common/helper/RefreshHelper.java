/*
 * Connects a SwipeRefreshLayout to a RefreshCallback: a user pull calls onRefresh. setupRefresh
 * itself starts one automatic refresh when KeyboardUtils reports a network type other than 0, and
 * shows a toast otherwise. The automatic refresh calls onRefreshStarted rather than onRefresh, so
 * callers handle the two entry points separately.
 */
package com.ixsalia.cc_drawproject.common.helper;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.ixsalia.cc_drawproject.common.utils.KeyboardUtils;

public class RefreshHelper {
    private SwipeRefreshLayout refreshLayout;

    private Context context;
    public RefreshHelper(Context context, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.context = context;
    }

    public RefreshHelper setupRefresh(final RefreshCallback callback) {
        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callback.onRefresh();
            }
        });

        // 有网络时第一次进入触发自动下拉刷新，效果和手动下拉一样
        if (KeyboardUtils.getNetworkType(context)!=0) {
            // Posting queues the work on the UI thread, so it runs after setupRefresh has
            // returned.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // setRefreshing(true) only shows the spinner and does not fire the refresh
                    // listener, hence the explicit onRefreshStarted call.
                    refreshLayout.setRefreshing(true);
                    callback.onRefreshStarted();
                }
            });

        }else{
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }

        return this;
    }

    public interface RefreshCallback {
        void onRefreshStarted();

        void onRefresh();
    }
}
