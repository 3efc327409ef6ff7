/*
 * Triggers paging for a RecyclerView: a scroll listener calls LoadMoreCallback when a downward
 * scroll leaves the last visible item within the final three positions. manualUpdate acts as a
 * latch that starts closed and is closed again before each load. The caller must therefore call
 * setManualUpdate(false) once new data is in place to allow the next load.
 */
package com.ixsalia.cc_drawproject.common.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class LoadMoreHelper {
    private RecyclerView recyclerView;

    private boolean manualUpdate;

    public LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        manualUpdate = true;
    }

    public LoadMoreHelper addLoadMoreListener(final LinearLayoutManager layoutManager,
                                              final LoadMoreCallback callback) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //判断是否滚动到接近底部，并且是向下滚动
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3 && dy > 0)
                {
                    // Example: with 20 items the threshold is 17, so a downward scroll with item
                    // 17 or later visible fires the callback once.
                    if (manualUpdate) {
                        Log.i("RecyclerViewScrollUpdat_滑动刷新", "ignore manually update!");
                    } else {
                        Log.i("RecyclerViewScrollUpdat_滑动刷新", "Updating!");
                        // The latch is closed before the callback runs, so further scroll events
                        // during the load do not trigger it again.
                        manualUpdate = true;
                        callback.onLoadMore();
                    }
                }

            }
        });
        // Returns this for chaining; each call adds another scroll listener.
        return this;
    }

    public void setManualUpdate(boolean manualUpdate) {
        this.manualUpdate = manualUpdate;
    }

    public interface LoadMoreCallback {
        void onLoadMore();
    }
}
