/*
 * Pager adapter that shows one zoomable image per URL, loading each with Picasso and hiding its
 * progress bar when the load ends. Page views are built once per position and cached, so
 * destroyItem only detaches a view and instantiateItem re-attaches the cached one.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.peltebex.peltebex_polarbear.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.scalephotoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

    private List<String> urls;
    private Context context;
    /**
     * Views by position. Entries are never removed, so every page created stays in memory for the
     * adapter's lifetime.
     */
    private SparseArray<View> views;
    private ViewGroup container;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        views = new SparseArray<>(urls.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.container == null) this.container = container;
        View itemView = views.get(position);

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_vp_img, container, false);
            itemView.setTag(position);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
            // attacher.update() is called only from onSuccess, after Picasso has set the bitmap.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            Picasso.get().load(urls.get(position)).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    attacher.update();
                }

                @Override
                public void onError(Exception e) {
                    // On failure the progress bar is still hidden, leaving the page with neither
                    // an image nor a spinner.
                    progressBar.setVisibility(View.GONE);
                }
            });
            views.put(position, itemView);
        }

        // Runs for cached views as well as new ones. It relies on destroyItem having removed the
        // view from its parent before the view is reused.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, since instantiateItem returns the view as its
        // key object.
        return view == object;
    }
}
