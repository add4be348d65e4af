/*
 * A FrameLayout that inflates a rounded image, a placeholder image and a background frame, and
 * shows the placeholder until a picture reaches the rounded view. The fluent setters forward shape
 * options to the rounded view and return this so they can be chained. Every load method first
 * calls setImageLoading to grey the frame and show the placeholder, then starts a request into the
 * rounded view. Its listener clears the frame background and hides the placeholder on success, or
 * restores them on failure. In loadImageWithCallback the success path only informs the caller's
 * listener and leaves the placeholder showing.
 */
package library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltebex.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import library.util.ImageLoadListener;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

/**
 * 圆角图片。
 */
public class LoadingRoundImageView extends FrameLayout {

    /**
     * The three views are looked up once in initViews; the load methods use tagLayout and
     * loadingImage without null checks.
     */
    private RoundedImageView roundImage;
    private ImageView loadingImage;
    private FrameLayout tagLayout;

    /**
     * 设置边框宽度
     *
     * @param borderWidth
     * @return
     */
    public LoadingRoundImageView setBorderWidth(float borderWidth) {
        // Each shape setter does nothing when the rounded view was not found in the inflated
        // layout.
        if (roundImage != null) {
            roundImage.setBorderWidth(borderWidth);
        }
        return this;
    }

    /**
     * 设置圆角半径
     *
     * @param radius px表示
     */
    public LoadingRoundImageView setCornerRadius(float radius) {
        if (roundImage != null) {
            roundImage.setCornerRadius(radius);
        }
        return this;
    }


    /**
     * Changes one corner only; the corner value is passed unchanged to the rounded view's
     * index-based overload.
     */
    public LoadingRoundImageView setCornerRadiusAt(int corner, float radius) {
        if (roundImage != null) {
            roundImage.setCornerRadius(corner, radius);
        }
        return this;
    }

    /**
     * The four radii are given clockwise starting at the top-left corner.
     */
    public LoadingRoundImageView setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (roundImage != null) {
            roundImage.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
        }
        return this;
    }

    public LoadingRoundImageView setOval(boolean isOval) {
        if (roundImage != null) {
            roundImage.setOval(isOval);
        }
        return this;
    }

    /**
     * Gives direct access for options these wrappers do not cover.
     */
    public RoundedImageView getRoundImageView() {
        return roundImage;
    }

    public LoadingRoundImageView(Context context) {
        this(context, null);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs during construction, so the child views exist before any setter or load
        // call.
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true the inflated views are added to this layout, and the returned
        // view is this layout, so the lookups below search its children.
        View view = LayoutInflater.from(context)
                .inflate(com.peltebex.peltebex_polarbear.R.layout.layout_loading_round_image, this, true);
        roundImage = (RoundedImageView) view.findViewById(R.id.image_wedding);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        tagLayout = (FrameLayout) view.findViewById(R.id.fr_tag);
    }

    /**
     * NOTHING has no case in setImageLoading, so the placeholder is made visible with whatever
     * image it already holds.
     */
    public enum Type {BIG, MIDDLE, SMALL, NOTHING}

    /**
     * 设置图片的类型
     *
     * @param type
     */
    public void setImageLoading(Type type) {
        // Puts the view into its loading look: a grey frame and a visible placeholder; every load
        // method calls this before its request starts.
        tagLayout.setBackgroundResource(R.color.f6f6f6);
        loadingImage.setVisibility(VISIBLE);
        switch (type) {
            case BIG:
                loadingImage.setImageResource(R.drawable.img_placeholder_big);
                break;
            case MIDDLE:
                loadingImage.setImageResource(R.drawable.img_placeholder_middle);
                break;
            case SMALL:
                loadingImage.setImageResource(R.drawable.img_placeholder_small);
                break;
        }
    }


    /**
     * 加载本地资源图片
     */
    public void loadImage(int drawableID, Type type) {
        setImageLoading(type);

        // Loads a drawable resource as a bitmap, showing the non_tran_0 colour in the rounded view
        // while it loads.
        Glide.with(getContext()).load(drawableID)
                .asBitmap()
                .placeholder(R.color.non_tran_0)
                .listener(new RequestListener<Integer, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
                        //加载失败
                        tagLayout.setBackgroundResource(R.color.f6f6f6);
                        loadingImage.setVisibility(VISIBLE);
                        // Returning false leaves Glide to finish the request as usual, so it still
                        // updates the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //加载成功
                        tagLayout.setBackgroundResource(R.color.transparent);
                        // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
                        loadingImage.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(roundImage);
    }


    /**
     * 按地址加载图片
     */
    public void loadImage(String url, Type type) {
        setImageLoading(type);

        // The placeholder and the error image are transparent, so the grey frame and the
        // placeholder show through until the load succeeds and after it fails.
        Glide.with(getContext()).load(url)
                .asBitmap()
                .placeholder(R.color.transparent)
                .error(R.color.transparent)
                .listener(new RequestListener<String, Bitmap>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        //加载失败
                        tagLayout.setBackgroundResource(R.color.f6f6f6);
                        loadingImage.setVisibility(VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //加载成功
                        tagLayout.setBackgroundResource(R.color.transparent);
                        loadingImage.setVisibility(INVISIBLE);
                        return false;
                    }
                })
                .into(roundImage);
    }

    /**
     * 加载图片带回调
     * 加载失败时设置FrameLayout的背景。
     *
     * @param url
     * @param type
     */
    public void loadImageWithCallback(String url, Type type, final ImageLoadListener listener) {

        // The placeholder is shown before the empty check, so a null or empty url leaves it
        // showing and calls neither listener method.
        setImageLoading(type);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.color.non_tran_0)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        //加载失败
                        tagLayout.setBackgroundResource(R.color.f6f6f6);
                        loadingImage.setVisibility(VISIBLE);
                        //回调接口
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    // This path neither clears the grey frame nor hides the placeholder; the
                    // caller's listener receives the bitmap and must update the view itself.
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //回调接口
                        if (listener != null) {
                            listener.onLoadSuccess(resource);
                        }
                        return false;
                    }
                })
                .into(roundImage);

    }

    /**
     * 在Activity未销毁时加载图片
     *
     * @param url
     * @param type
     */
    public void loadImageSafely(String url, Type type) {

        // The loading look is applied before the context checks, so a skipped load keeps the
        // placeholder visible.
        setImageLoading(type);
        if (getContext() != null) {

            if (getContext() instanceof Activity) {
                // isDestroyed is only called from API 17, so on older versions the load always
                // starts.
                if (Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed()) {
                    return;
                }
            }

            // The listener given to ImageLoader2 updates the frame and placeholder the same way
            // the Glide listeners do.
            ImageLoader2.loadBitmapWithCallback(getContext(), url, roundImage, new ImageLoadListener() {
                @Override
                public void onLoadSuccess(Bitmap resource) {
                    tagLayout.setBackgroundResource(R.color.transparent);
                    loadingImage.setVisibility(INVISIBLE);
                }

                @Override
                public void onLoadFailed() {
                    tagLayout.setBackgroundResource(R.color.f6f6f6);
                    loadingImage.setVisibility(VISIBLE);
                }
            });
        }
    }

}
