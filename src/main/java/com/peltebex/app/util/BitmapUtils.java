/*
 * Two static helpers: capture draws a view into a new ARGB bitmap of the view's size, and toBytes
 * compresses a bitmap at quality 100 into a byte array.
 */
package com.peltebex.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A view drawn into a bitmap, and a bitmap compressed into bytes.
 */
public class BitmapUtils {

    public static Bitmap capture(View view) {
        // A view that has not been laid out has width or height 0, which createBitmap rejects; the
        // floor of 1 yields a blank 1-pixel bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
