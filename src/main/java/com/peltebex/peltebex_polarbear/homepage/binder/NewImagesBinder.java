/*
 * Renders an image card with a title for NewMarketContentItem entries, sized once per holder. The
 * constructor rounds the cover corners and sets its height from half the screen width minus dp_20,
 * with ScaleUtil given 168 and 114. bind loads the cover and title and opens
 * SharePicsPreviewActivity with the item id on click. LivePicsBinder matches this except for 110
 * in place of 114.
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

public class NewImagesBinder extends me.drakeet.multitype.ItemViewBinder<NewMarketContentItem, NewImagesBinder.ImagesHolder> {
    @NonNull
    @Override
    protected ImagesHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_images, parent, false);
        return new ImagesHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ImagesHolder holder, @NonNull final NewMarketContentItem item) {
        // A null item leaves the holder unchanged instead of clearing it.
        if (item != null) {
            holder.bind(item);
        }
    }

    static class ImagesHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView cover;
        private HLTextView title;

        ImagesHolder(View itemView) {
            super(itemView);
            cover = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);
            // The title id comes from the com.peltebex.app R class, not this module's R.
            title = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);

            cover.setOval(false).setCornerRadius(itemView.getResources().getDimension
                    (com.peltebex.peltebex_polarbear.R.dimen.dp_3));

            // On a 720 px screen where dp_20 is 40 px, totalWidth is 680 and width is 340. The
            // fraction is truncated by the int cast, so a 681 px total also yields 340.
            float totalWidth = ScreenUtil.getScreenWidth(itemView.getContext()) - itemView.getResources().getDimension
                    (R.dimen.dp_20);
            int width = (int) (totalWidth / 2.0f);
            int height = ScaleUtil.getScaledHeight(168, 114, width);

            // Only the height is fixed; the width follows the parent. Since this happens at
            // creation, every recycled holder keeps the same size.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, height);
            cover.setLayoutParams(layoutParams);

        }

        public void bind(final NewMarketContentItem item) {
            final String imgUrl = item.cover;
            cover.loadImage(imgUrl, LoadingRoundImageView.Type.MIDDLE);
            title.setText(item.title);

            // Setting a new listener on each bind replaces the old one, so a recycled view opens
            // the item it now shows.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    SharePicsPreviewActivity.launch(itemView.getContext(), item.id);
                }
            });
        }
    }

}
