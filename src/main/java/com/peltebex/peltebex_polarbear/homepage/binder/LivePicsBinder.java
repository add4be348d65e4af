/*
 * Renders an image card with a title for NewMarketContentItem entries. The holder constructor
 * fixes the cover's corner radius and its height once, from half the screen width minus dp_20, so
 * every card from this binder has the same size. bind loads the cover, sets the title, and opens
 * SharePicsPreviewActivity with the item id on click. NewImagesBinder does the same, passing a
 * different second number to ScaleUtil.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.sharepics.SharePicsPreviewActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLTextView;

import library.util.scale.ScaleUtil;
import library.view.LoadingRoundImageView;

public class LivePicsBinder extends me.drakeet.multitype.ItemViewBinder<NewMarketContentItem, LivePicsBinder.LivePicsHolder> {
    @NonNull
    @Override
    protected LivePicsHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_live_pics, parent, false);
        return new LivePicsHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull LivePicsHolder holder, @NonNull final NewMarketContentItem item) {
        // A null item is skipped, and the holder keeps showing whatever it was last bound to.
        if (item != null) {
            holder.bind(item);
        }
    }

    static class LivePicsHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView cover;
        private HLTextView title;

        LivePicsHolder(View itemView) {
            super(itemView);
            cover = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            // The title id is taken from com.peltebex.app.R, while the other ids use this module's
            // R.
            title = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);

            cover.setOval(false).setCornerRadius(itemView.getResources().getDimension
                    (com.peltebex.peltebex_polarbear.R.dimen.dp_3));

            // Worked example: on a 1080 px wide screen where dp_20 resolves to 60 px, totalWidth
            // is 1020 and width is 510. The height comes from ScaleUtil given 168, 110 and that
            // width.
            float totalWidth = ScreenUtil.getScreenWidth(itemView.getContext()) - itemView.getResources().getDimension
                    (R.dimen.dp_20);
            int width = (int) (totalWidth / 2.0f);
            int height = ScaleUtil.getScaledHeight(168, 110, width);

            // The cover fills its parent's width, and only its height is fixed. Because this runs
            // once per holder, rebinding never changes the size.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, height);
            cover.setLayoutParams(layoutParams);

        }

        public void bind(final NewMarketContentItem item) {
            final String imgUrl = item.cover;
            cover.loadImage(imgUrl, LoadingRoundImageView.Type.MIDDLE);
            title.setText(item.title);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Uses the holder's itemView context rather than the clicked view's. Each bind
                    // replaces the listener, so the id is always that of the latest bound item.
                    SharePicsPreviewActivity.launch(itemView.getContext(), item.id);
                }
            });
        }
    }
}
