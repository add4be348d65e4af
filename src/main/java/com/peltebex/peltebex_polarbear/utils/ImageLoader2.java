/*
 * Static helpers that wrap Glide requests for ImageViews, each pairing a source (a URL or a
 * resource id) with a placeholder, an error image, a cache policy and an optional
 * ImageLoadListener. Every request starts through Glide.with(context), so it follows that
 * context's lifecycle. Most use DiskCacheStrategy.ALL, keeping both source and result on disk, and
 * dontTransform, skipping the scale-type crop Glide would otherwise apply. Drawable loads report
 * success with a null bitmap; only the asBitmap variants pass the decoded Bitmap to the listener.
 */
package com.peltebex.peltebex_polarbear.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.peltebex.peltebex_polarbear.R;

import library.util.ImageLoadListener;

public class ImageLoader2 {
    /**
     * Fades the image in and falls back to the default avatar drawable on failure; no placeholder
     * is shown while loading.
     */
    public static void loadUrl(Context context, String url, ImageView img) {
        Glide.with((context)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .dontTransform()
                .error(R.drawable.small_img_default_avatar)
                .into(img);
    }

    /**
     * Same request as loadUrl plus a listener that is told of failure or success.
     */
    public static void loadWithCallback(Context context, String url, final ImageView img, final ImageLoadListener listener) {
        Glide.with((context)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .dontTransform()
                .error(R.drawable.small_img_default_avatar)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false lets Glide go on to show the error drawable; returning
                        // true would leave the view to the listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess(null);
                        }
                        return false;
                    }
                }).into(img);
    }

    /**
     * Uses the theme loading colour as both placeholder and error image, so a failed load looks
     * the same as one still in progress.
     */
    public static void loadWithLoadingBackground(Context context, String url, ImageView img) {
        Glide.with((context)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .placeholder(R.color.app_theme_img_loading_bg)
                .dontTransform()
                .error(R.color.app_theme_img_loading_bg)
                .into(img);
    }

    /**
     * The caller's placeholder shows while loading, and a failure falls back to the theme loading
     * colour, not to that placeholder.
     */
    public static void loadPlaceholder(Context context, String url, ImageView image, int placeholder) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(placeholder)
                .dontTransform()
                .error(R.color.app_theme_img_loading_bg)
                .into(image);
    }

    /**
     * Like loadWithCallback, but with a transparent placeholder and error image, so nothing is
     * visible until the image arrives.
     */
    public static void loadWithCallbackTransparent(Context context, String url, final ImageView img, final ImageLoadListener listener) {
        Glide.with((context)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .placeholder(R.color.transparent)
                .dontTransform()
                .error(R.color.transparent)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess(null);
                        }
                        return false;
                    }
                }).into(img);
    }

    /**
     * No placeholder is set, a failure shows transparent, and the listener is told either way.
     */
    public static void loadWithCallbackNoPlaceholder(Context context, String url, final ImageView img, final ImageLoadListener listener) {
        Glide.with((context)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .dontTransform()
                .error(R.color.transparent)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess(null);
                        }
                        return false;
                    }
                }).into(img);
    }

    /**
     * Loads a resource id rather than a URL, so the listener is typed on Integer; the callbacks
     * behave as in loadWithCallback.
     */
    public static void loadResourceWithCallback(Context context, int identifier, final ImageView img, final ImageLoadListener listener) {
        Glide.with(context).load(identifier)
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .dontTransform()
                .error(R.color.transparent)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess(null);
                        }
                        return false;
                    }
                }).into(img);
    }

    /**
     * dontAnimate drops the fade, and Priority.HIGH asks Glide to start this load ahead of
     * normal-priority ones.
     */
    public static void loadResource(Context context, int identifier, ImageView img) {
        Glide.with(context).load(identifier).placeholder(R.color.transparent).dontTransform().dontAnimate().priority(Priority.HIGH)
                .error(R.color.transparent).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
    }

    /**
     * asBitmap decodes a static bitmap, so animated images show only their first frame; no error
     * image or cache policy is set, leaving Glide's defaults.
     */
    public static void loadBitmap(Context context, String url, final ImageView img) {
        Glide.with((context)).load(url).asBitmap().placeholder(R.color.app_theme_img_loading_bg)
                .into(img);
    }

    // 加载空地址，url 不使用
    public static void loadWithCallbackPlaceholderNone(Context context, String url, int placeholder, final ImageView img) {
        Glide.with((context)).load("").asBitmap().placeholder(placeholder)
                .into(img);
    }

    /**
     * On success the decoded Bitmap itself goes to the listener, unlike the drawable variants that
     * pass null.
     */
    public static void loadBitmapWithCallback(Context context, String url, final ImageView img, final ImageLoadListener listener) {
        Glide.with((context)).load(url).asBitmap().placeholder(R.color.transparent)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Runs after the listener is notified, putting the theme loading colour
                        // into the view.
                        img.setImageResource(R.color.app_theme_img_loading_bg);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess(resource);
                        }
                        // Returning false lets Glide put the bitmap into img itself.
                        return false;
                    }
                }).into(img);
    }

    public static void loadBitmapInto(Context context, String url, final ImageView img, final ImageLoadListener listener) {
        // A SimpleTarget built with no size loads at the image's original size and is not bound to
        // img, so this code sets the bitmap itself and the listener hears only of success.
        Glide.with((context)).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                img.setImageBitmap(resource);
                if (listener != null) {
                    listener.onLoadSuccess(resource);
                }
            }
        });
    }
}
