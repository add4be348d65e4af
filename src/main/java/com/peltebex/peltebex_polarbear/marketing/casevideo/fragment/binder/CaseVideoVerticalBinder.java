/*
 * Binds vertical case-video items into the same item layout as the horizontal binder, with a
 * cover, its own play icon and a badge shown when is_new is "1". The binder keeps the source id
 * and type from setIds and passes them to each holder on bind. A row click then opens
 * CaseVideoVerticalDetailActivity with those ids and the clicked adapter position. The holder
 * sizes its container once, at creation, from the full screen width.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoVerticalDetailActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.ImageLoadListener;
import library.util.scale.ScaleUtil;
import library.view.LoadingRoundImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CaseVideoVerticalBinder extends ItemViewBinder<CaseVideoVerticalItem, CaseVideoVerticalBinder.VerticalViewHolder> {
    /**
     * Null until setIds runs; rows bound while sourceId is null or empty ignore clicks.
     */
    private String sourceId;
    private String sourceType;

    @NonNull
    @Override
    protected VerticalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull VerticalViewHolder holder, @NonNull CaseVideoVerticalItem item) {
        bindItem(holder, item);
    }

    /**
     * Returns this for chaining. The ids reach a row only when it is next bound, because bind
     * hands them to a new listener.
     */
    public CaseVideoVerticalBinder setIds(String sourceId, String sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        return this;
    }

    @NonNull
    protected VerticalViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {

        // Not attached here, since RecyclerView attaches each row when it lays it out.
        final View view = inflater.inflate(R.layout.item_video_item, parent, false);
        return new VerticalViewHolder(view);
    }

    protected void bindItem(@NonNull VerticalViewHolder holder,
                            @NonNull CaseVideoVerticalItem item) {
        // Skips a null item, so the holder keeps its previous contents.
        if (item != null) {
            holder.bind(item, sourceId, sourceType);
        }
    }

    static class VerticalViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout contentContainer;
        private LoadingRoundImageView coverImage;
        private ImageView playIcon;
        private ImageView newBadge;
        private FrameLayout.LayoutParams layoutParams;

        VerticalViewHolder(View itemView) {
            super(itemView);
            contentContainer = (FrameLayout) ViewFinder.findView(itemView, R.id.content);
            coverImage = (LoadingRoundImageView) ViewFinder.findView(itemView, R.id.imageView);
            newBadge = (ImageView) ViewFinder.findView(itemView, R.id.imageNew);
            coverImage.setOval(false).setCornerRadius(6); // 设置圆角
            playIcon = (ImageView) ViewFinder.findView(itemView, R.id.imagePlay);
            // Unlike the horizontal row, the whole screen width goes to ScaleUtil with 1125 and
            // 882, so the cover height follows the full width.
            int height = ScaleUtil.getScaledHeight(1125, 882, ScreenUtil.getScreenWidth(itemView.getContext()));
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            playIcon.setImageResource(R.drawable.service_btn_play_shu);
            // The params are built with MATCH_PARENT width and are not changed by bind, so every
            // row of this holder keeps the height computed here.
            contentContainer.setLayoutParams(layoutParams);
        }

        public void bind(final CaseVideoVerticalItem item, final String sourceId, final String sourceType) {
            String cover = item.cover;
            String is_new = item.is_new;

            // A null is_new shows no badge, since equals is called on the literal. INVISIBLE keeps
            // the badge's space either way.
            newBadge.setVisibility("1".equals(is_new) ? View.VISIBLE : View.INVISIBLE);
            // Clicks are wired at each bind, whatever the cover does, so a rebound row takes
            // the ids it is bound with.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Taken when the click happens, so a row that moved since binding opens the
                    // detail screen at its current position, or at NO_POSITION (-1) if it has
                    // none.
                    int adapterPosition = getAdapterPosition();
                    if (!TextUtils.isEmpty(sourceId)) {
                        // Casts the row's context to Activity, which requires the list to be
                        // inflated from an Activity.
                        CaseVideoVerticalDetailActivity.start((Activity) itemView.getContext(), sourceId, sourceType, adapterPosition);
                    }
                }
            });
            // The listener ignores both success and failure; the row looks the same apart from
            // what the image view itself shows.
            coverImage.loadImageWithCallback(cover, LoadingRoundImageView.Type.MIDDLE, new ImageLoadListener() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

}
