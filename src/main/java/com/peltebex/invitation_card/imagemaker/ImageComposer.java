package com.peltebex.invitation_card.imagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.peltebex.invitation_card.baserooter.utils.BitmapDecoder;
import com.peltebex.invitation_card.imagemaker.filedownload.FilePathHelper;

/**
 * Puts one image over another and saves the result.
 */
public class ImageComposer {

    /**
     * Draws top over the whole of base and saves it; returns the saved file's path, or null.
     */
    public static String compose(Context context, Bitmap base, Bitmap top, String name) {
        if (base == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(base, 0, 0, null);
        if (top != null) {
            canvas.drawBitmap(top, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        }
        String path = FilePathHelper.getRegImagePath(context);
        return BitmapDecoder.saveBitmap(output, path, Bitmap.CompressFormat.PNG, true) ? path : null;
    }
}
