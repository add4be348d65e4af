/*
 * Loads a picture from a URL or a resource into this view through Glide, decoded as a bitmap and
 * center-cropped. The Type picks the placeholder drawable shown while loading; the same drawable
 * is set as the error image, so a failed load leaves the placeholder in place. The other public
 * load methods only forward to the two loadImage overloads.
 */
package library.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.peltebex.app.R;

/**
 * An image that shows a placeholder of the given size class while its picture loads, and keeps
 * it when the load fails.
 */
public class LoadingImageView extends AppCompatImageView {

    public enum Type {BIG, MIDDLE, SMALL}

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set once here, so every picture fills the view and is cut to fit.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * BIG and MIDDLE have their own drawables; SMALL and any other value get the small one, and a
     * null type throws in the switch.
     */
    private static int placeholderOf(Type type) {
        switch (type) {
            case BIG:
                return R.drawable.img_placeholder_big;
            case MIDDLE:
                return R.drawable.img_placeholder_middle;
            default:
                return R.drawable.img_placeholder_small;
        }
    }

    public void loadImage(String url, Type type) {
        int placeholder = placeholderOf(type);
        // asBitmap makes Glide decode a still bitmap, so an animated GIF shows as a single frame.
        Glide.with(getContext()).load(url).asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .into(this);
    }

    /** Loads a drawable or colour resource. */
    public void loadImage(int resId, Type type) {
        int placeholder = placeholderOf(type);
        Glide.with(getContext()).load(resId).asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .into(this);
    }

    public void load(String url, Type type) {
        loadImage(url, type);
    }

    public void setImageUrl(String url, Type type) {
        loadImage(url, type);
    }

    public void loadCover(String url, Type type) {
        loadImage(url, type);
    }

    public void loadDrawable(int resId, Type type) {
        loadImage(resId, type);
    }

    public void loadResource(int resId, Type type) {
        loadImage(resId, type);
    }
}
