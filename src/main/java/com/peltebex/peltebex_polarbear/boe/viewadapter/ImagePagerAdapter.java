/*
 * Pages zoomable images loaded from a list of URLs. Each page view is inflated once per position
 * and gets a PhotoViewAttacher for zoom plus a tap callback. It then starts a Picasso load that
 * hides the progress bar when the load ends, and the view is kept in viewCache. destroyItem only
 * detaches a view, so returning to a page reuses both the view and its loaded image.
 */
package com.peltebex.peltebex_polarbear.boe.viewadapter;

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
    private Context context;
    private List<String> urls;
    /**
     * Page views by position. Entries are only ever added, so every visited page stays in memory.
     */
    private SparseArray<View> viewCache;
    private ViewGroup container;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnImageTapListener tapListener;

    public ImagePagerAdapter setTapListener(OnImageTapListener tapListener) {
        this.tapListener = tapListener;
        return this;
    }

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        // The capacity is sized from the URL count at construction only.
        viewCache = new SparseArray<>(urls.size());
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (this.container == null) {
            this.container = container;
        }
        // A cache hit skips both inflating and loading.
        View cachedView = viewCache.get(position);
        if (cachedView == null) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_vp_img, container, false);
            view.setTag(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            view.findViewById(R.id.view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            // Adds pinch zoom to the image and reports single taps.
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    if (tapListener != null) {
                        tapListener.onTap();
                    }
                }
            });
            Picasso.get().load(urls.get(position)).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    // update() makes the attacher recompute its layout for the newly set drawable.
                    mAttacher.update();
                }

                @Override
                public void onError(Exception e) {
                    // A failed load also hides the spinner, leaving an empty image.
                    progressBar.setVisibility(View.GONE);
                }
            });
            viewCache.put(position, view);
            cachedView = view;
        }
        // Cached views come back here after destroyItem has detached them.
        container.addView(cachedView);
        return cachedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewCache for reuse.
        container.removeView((View) object);
    }

    public interface OnImageTapListener {
        void onTap();
    }
}
