/*
 * Binds ManagePoster entries in a multitype RecyclerView list. The framework's onCreateViewHolder
 * and onBindViewHolder forward to createHolder and bindItem, and the holder fills a cover, title,
 * date and author line. A row click opens SharePosterImageActivity for that poster, and a click on
 * the manager view goes to the ManagePosterClickListener given to the constructor.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.SharePosterImageActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.ManagePoster;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.halobearlibrary.ViewFinder;

import library.util.scale.ScaleUtil;
import library.listutil.StringUtils;
import library.view.LoadingRoundImageView;

public class ManagePosterBinder extends me.drakeet.multitype.ItemViewBinder {

    private ManagePosterClickListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for ManagePoster items; any other item
        // type here throws ClassCastException.
        bindItem((ManagePosterHolder) holder, (ManagePoster) item);
    }

    public ManagePosterBinder(ManagePosterClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ManagePosterHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_manage_poster, parent, false);
        return new ManagePosterHolder(root);
    }

    protected void bindItem(@NonNull ManagePosterHolder holder, @NonNull ManagePoster item) {
        if (item != null) holder.bind(item, listener);
    }

    static class ManagePosterHolder extends RecyclerView.ViewHolder {

        private LoadingRoundImageView cover;

        private TextView titleView;

        private TextView subtitleView;

        private TextView dateView;

        private TextView managerView;

        ManagePosterHolder(View itemView) {
            super(itemView);

            cover = (LoadingRoundImageView) ViewFinder.findView(itemView, R.id.imageView);
            cover.setOval(false).setCornerRadius(4);
            titleView = (TextView) ViewFinder.findView(itemView, com.peltebex.app.R.id.tv_title);
            subtitleView = (TextView) ViewFinder.findView(itemView, R.id.tv_subtitle);
            dateView = (TextView) ViewFinder.findView(itemView, R.id.tvDate);
            managerView = (TextView) ViewFinder.findView(itemView, R.id.tvManager);


            // The cover width is 150/1125 of the screen width, cut to int, e.g. 1080 * 150 / 1125
            // = 144. The height is scaled from it by the 150-by-265 reference size, and the size
            // is set once per holder.
            int width = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) * 150F / 1125);
            int height = ScaleUtil.scaleHeight(150, 265, width);
            // These are LinearLayout params, so the cover's parent in item_manage_poster must be a
            // LinearLayout.
            cover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        /**
         * Every text and click handler is set again on each bind because the holder is recycled
         * across posters and would otherwise keep the previous poster's values and callbacks.
         */
        public void bind(ManagePoster item, final ManagePosterClickListener listener) {
            String id = item.share_poster_id;
            String image = item.url;
            String title = item.title;
            String date = item.create_time;
            managerView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ToastUtil.show(itemView.getContext(), "图片加载中...");
                }
            });
            cover.loadImage(image, LoadingRoundImageView.Type.SMALL);
            // Clicks on managerView pass this poster to the listener; with no listener they do
            // nothing.
            managerView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) listener.onPosterClick(item);
                }
            });
            StringUtils.setTextOrHide(titleView, title, false);
            StringUtils.setTextOrHide(dateView, "时间：" + date, false);

            // The author line is shown only when the poster has a user.
            if (item.user != null) {
                String name = item.user.username;
                StringUtils.setTextOrHide(subtitleView, "作者：" + name);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // The PosterItem is built from this bind's id, URL and initial cover, so a click opens
            // the share screen for the poster bound last. The click casts the row's context to
            // Activity, so the list must live in an Activity.
            final PosterItem poster = new PosterItem(id, image, item.init_cover);
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SharePosterImageActivity.start((Activity) itemView.getContext(), poster);
                }
            });
        }
    }

    public interface ManagePosterClickListener {

        void onPosterClick(ManagePoster mPoster);
    }
}
