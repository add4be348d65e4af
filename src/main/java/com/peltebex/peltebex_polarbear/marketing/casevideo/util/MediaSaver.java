package com.peltebex.peltebex_polarbear.marketing.casevideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts saved videos and pictures into the phone's album. Bitmaps are written on a worker thread;
 * the callback hears onStart on the caller's thread, onSuccess/onFailure on the main thread.
 */
public class MediaSaver {

    public interface SaveCallback {
        void onStart();

        void onSuccess(String path);

        void onFailure(String errorMessage);
    }

    /** Lets the media scanner add the file at path (a video or picture already on disk) to the album. */
    public static void saveToAlbum(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Saves what the view shows, at its current size. */
    public static void saveView(Activity activity, View view, SaveCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        saveBitmap(activity, bitmap, callback);
    }

    public static void saveBitmap(final Context context, final Bitmap bitmap, final SaveCallback callback) {
        callback.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                final File file = new File(dir, System.currentTimeMillis() + ".jpg");
                boolean saved = false;
                String error = null;
                try {
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final boolean ok = saved;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            saveToAlbum(context, file.getAbsolutePath());
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
