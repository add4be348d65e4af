/*
 * Supplies ImageViews for a photo-contents widget, one per URL, and loads each URL into its view
 * with Picasso. onCreateView reuses the given view or builds a center-cropped one, rounded when
 * the flag was set at construction; onBindData then fills it.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import library.listutil.CollectionUtil;
import razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter;

public class ShareImageAdapter extends PhotoContentsBaseAdapter {

    private List<String> urls;
    private Context context;
    /**
     * Set only at construction. A recycled convertView keeps whatever style it was built with.
     */
    private boolean rounded = false;

    public ShareImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public ShareImageAdapter(Context context, List<String> urls,boolean rounded) {
        this.context = context;
        this.urls = urls;
        this.rounded = rounded;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(urls);
    }

    @Override
    public ImageView onCreateView(ImageView convertView, ViewGroup parent, final int position) {
        ImageView imageView = convertView;

        if (convertView == null) {
            if (rounded) {
                // The radius 8 is passed here with no density conversion.
                imageView = new RoundedImageView(context);
                ((RoundedImageView)imageView).setCornerRadius(8);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        return imageView;
    }

    @Override
    public void onBindData(int position, @NonNull ImageView imageView) {
        // An empty or null URL is not loaded; the view is reset to the placeholder instead.
        if (!TextUtils.isEmpty(urls.get(position))) {
            // RGB_565 decodes at two bytes per pixel instead of four and drops alpha. The
            // placeholder shows until the load finishes.
            Picasso.get().load(urls.get(position)).placeholder(R.drawable.img_default_33).config(Bitmap.Config.RGB_565).into(imageView);
        } else {
            // Cancelling matters for a reused view: an earlier request for another position could
            // otherwise finish later and replace the placeholder.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageResource(R.drawable.img_default_33);
        }
    }
}
