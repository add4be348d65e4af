/*
 * Shows local image files through Glide for the picker's ImageLoader interface. Each display
 * method turns the path into a file Uri and caches every form on disk. Only grid cells get the
 * default drawable as placeholder and error image. The width and height arguments are not used.
 */
package com.lzy.imagepicker.imp;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ================================================
 * Glide 图片加载类
 */

public class GlideImageLoader implements ImageLoader {

    /**
     * Left empty, so a request to clear memory frees nothing held by this loader.
     */
    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {//适配器显示图片
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {//预览显示图片
        Glide.with(activity).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

}
