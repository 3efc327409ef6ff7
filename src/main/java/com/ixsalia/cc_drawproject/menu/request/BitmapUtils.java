/*
 * Encodes a bitmap as PNG bytes held in memory.
 */
package com.ixsalia.cc_drawproject.menu.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
     * compress has written its pixels into the stream, so the bytes survive. When recycle is true
     * the caller must not use the bitmap afterwards.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if(recycle) bitmap.recycle();
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
