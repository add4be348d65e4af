/*
 * Renders a video cover card with a play icon and reports clicks to its owner instead of opening a
 * screen itself. The owner passes a ValueCallback2 through the chainable setListener.
 * onBindViewHolder forwards that callback to each holder's bind, whose click handler sends the
 * holder's adapter position. Sizing matches PosterItemBinder: half the screen width minus dp_20,
 * with a height from ScaleUtil given 168 and 297.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.ValueCallback2;
import library.util.scale.ScaleUtil;
import library.view.LoadingRoundImageView;

public class VideoItemBinder extends me.drakeet.multitype.ItemViewBinder<NewMarketContentItem, VideoItemBinder.VideoHolder> {
    /**
     * Read on each bind, so a listener set after holders exist reaches them at their next bind. It
     * must be set before any card is clicked, because bind calls it without a null check.
     */
    private ValueCallback2<Integer> listener;

    @NonNull
    @Override
    protected VideoHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_video, parent, false);
        return new VideoHolder(root);
    }

    /**
     * Returns this so the call can be chained when the binder is registered.
     */
    public VideoItemBinder setListener(ValueCallback2<Integer> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoHolder holder, @NonNull final NewMarketContentItem item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView cover;
        private ImageView play;

        VideoHolder(View itemView) {
            super(itemView);
            cover = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);

            cover.setOval(false).setCornerRadius(itemView.getResources().getDimension
                    (com.peltebex.peltebex_polarbear.R.dimen.dp_3));

            play = (ImageView) itemView.findViewById(R.id.iv_play);
            // The play icon is set once per holder and is the same for every item.
            play.setImageResource(R.drawable.video_btn_play);

            float totalWidth = ScreenUtil.getScreenWidth(itemView.getContext()) - itemView.getResources().getDimension
                    (R.dimen.dp_20);
            int width = (int) (totalWidth / 2.0f);
            // Example: a 1080 px screen with dp_20 at 60 px gives width 510, which ScaleUtil turns
            // into the height together with 168 and 297.
            int height = ScaleUtil.getScaledHeight(168, 297, width);

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, height);
            cover.setLayoutParams(layoutParams);

        }

        public void bind(final NewMarketContentItem item, final ValueCallback2 listener) {
            final String imgUrl = item.cover;
            cover.loadImage(imgUrl, LoadingRoundImageView.Type.MIDDLE);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The position is read at click time, so it reflects moves since bind. It can
                    // be RecyclerView.NO_POSITION (-1) if the item has been removed while the view
                    // is still on screen.
                    listener.onResult(getAdapterPosition());
                }
            });
        }
    }
}
