// Stand-in for UMeng share's com.umeng.socialize.media.UMImage: keeps the image source (url,
// file, bitmap or resource) and its thumb.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, java.io.File file) {
        this.source = file;
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
