/*
 * Feeds image URLs into a photo-contents widget. onCreateView supplies a center-cropped ImageView,
 * plain or with corner radius 8 depending on the constructor flag. onBindData sizes that view from
 * the screen width and loads the URL into it with Picasso. The count comes from CollectionUtil,
 * and every bound view gets the same screen-relative size.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import library.listutil.CollectionUtil;
import library.util.scale.ScaleUtil;

public class PosterBannerAdapter extends razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter {

    private List<String> images;
    private Context context;
    private FrameLayout.LayoutParams layoutParams;
    private boolean rounded = false;

    public PosterBannerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public PosterBannerAdapter(Context context, List<String> images, boolean rounded) {
        this.context = context;
        this.images = images;
        this.rounded = rounded;
    }


    @Override
    public void onBindData(int i, @NonNull ImageView imageView) {
        // Empty URLs are skipped, so the view keeps whatever it showed when created or last bound.
        if (!TextUtils.isEmpty(images.get(i))) {
            // Width is 345/1125 of the screen width in integer arithmetic, e.g. 1080 * 345 / 1125
            // = 331. The height is scaled from that width by the 345-by-612 reference size.
            int width = ScreenUtil.getScreenWidth(imageView.getContext()) * 345 / 1125;
            int height = ScaleUtil.scaleHeight(345, 612, width);
            layoutParams = new FrameLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
            // Resizing to the computed size and decoding as RGB_565 keeps the bitmap no larger
            // than the view, with a flat color shown until the image arrives.
            Picasso.get().load(images.get(i)).resize(width, height).centerCrop().placeholder(R.color.f7f7f7).config(Bitmap.Config.RGB_565).into(imageView);
        }

    }

    @Override
    public int getCount() {
        return CollectionUtil.getSize(images);
    }

    @Override
    public ImageView onCreateView(ImageView imageView, ViewGroup viewGroup, int i) {
        // A view passed in is returned unchanged, so the rounded flag only affects newly created
        // views.
        if (imageView == null) {
            if (rounded) {
                imageView = new RoundedImageView(context);
                ((RoundedImageView) imageView).setCornerRadius(8);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        return imageView;
    }
}
