/*
 * Serves Volley's ImageLoader as an in-memory image cache keyed by URL, backed by an LruCache that
 * drops the least recently used bitmaps first.
 */
package com.ixsalia.cc_drawproject.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存: keeps the most recently used bitmaps up to maxSize bytes.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int maxSize) {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weighs each entry by its pixel bytes, so maxSize is a byte budget, not a count
                // of entries.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
