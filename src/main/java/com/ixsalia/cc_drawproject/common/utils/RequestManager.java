package com.ixsalia.cc_drawproject.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.a.a.a.h;
import com.a.a.a.k;
import com.a.a.l;

public class RequestManager {
    private static l requestQueue;
    private static h imageLoader;

    /**
     * 获取请求队列
     */
    public static l getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * 初始化请求队列
     *
     * @param context context
     */
    public static void init(Context context) {
        //请求队列
        requestQueue = k.a(context);
        //内存缓存
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int cacheSize = 1024 * 1024 * memClass / 8;
        imageLoader = new h(requestQueue, new BitmapCache(cacheSize));
    }
}
