package library.util;

import android.graphics.Bitmap;

/**
 * Told when an image load ends; the bitmap is null when the loader yields a drawable.
 */
public abstract class ImageLoadListener {

    public abstract void onLoadSuccess(Bitmap bitmap);

    public void onLoadFailed() {
    }
}
