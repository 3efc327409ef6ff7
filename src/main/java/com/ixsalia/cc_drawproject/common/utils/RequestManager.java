/*
 * Holds one Volley request queue and one image loader for the whole app in static fields. init
 * must run before getRequestQueue, which otherwise throws IllegalStateException; calling init
 * again replaces both.
 */
package com.ixsalia.cc_drawproject.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    /**
     * 获取请求队列
     */
    public static RequestQueue getRequestQueue() {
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
        requestQueue = Volley.newRequestQueue(context);
        //内存缓存
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // One eighth of the memory class, converted from megabytes to bytes: a memory class of 64
        // gives 1024*1024*64/8 = 8388608.
        int cacheSize = 1024 * 1024 * memClass / 8;
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(cacheSize));
    }
}
