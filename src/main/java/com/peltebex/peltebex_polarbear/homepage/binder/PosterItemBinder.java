/*
 * Renders a poster cover for NewMarketContentItem entries, with no title view. The holder rounds
 * the cover and fixes its height once, from half the screen width minus dp_20, with ScaleUtil
 * given 168 and 297. VideoItemBinder uses the same sizing. bind loads the cover, and a click opens
 * PosterSinglePreviewActivity with the item's poster, that poster's id and two empty strings.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.bean.NewMarketContentItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterSinglePreviewActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.scale.ScaleUtil;
import library.view.LoadingRoundImageView;

public class PosterItemBinder extends me.drakeet.multitype.ItemViewBinder<NewMarketContentItem, PosterItemBinder.PosterHolder> {

    @NonNull
    @Override
    protected PosterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_new_poster, parent, false);
        return new PosterHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PosterHolder holder, @NonNull final NewMarketContentItem item) {
        // Null items are ignored, leaving the previous content on screen.
        if (item != null) {
            holder.bind(item);
        }
    }

    static class PosterHolder extends RecyclerView.ViewHolder {
        private LoadingRoundImageView cover;

        PosterHolder(View itemView) {
            super(itemView);
            cover = (LoadingRoundImageView) itemView.findViewById(R.id.iv_cover);

            cover.setOval(false).setCornerRadius(itemView.getResources().getDimension
                    (com.peltebex.peltebex_polarbear.R.dimen.dp_3));

            // With a 1440 px screen and dp_20 at 80 px, totalWidth is 1360 and width is 680. That
            // width and 168, 297 go to ScaleUtil for the height.
            float totalWidth = ScreenUtil.getScreenWidth(itemView.getContext()) - itemView.getResources().getDimension
                    (R.dimen.dp_20);
            int width = (int) (totalWidth / 2.0f);
            int height = ScaleUtil.getScaledHeight(168, 297, width);

            // FrameLayout params fill the width with a fixed height. Set once per holder, so all
            // poster cards share one size.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, height);
            cover.setLayoutParams(layoutParams);

        }

        public void bind(final NewMarketContentItem item) {
            final String imgUrl = item.cover;
            cover.loadImage(imgUrl, LoadingRoundImageView.Type.MIDDLE);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // item.poster is dereferenced for its id, so this binder needs items whose
                    // poster is non-null. The holder's context must also be an Activity for the
                    // cast.
                    PosterSinglePreviewActivity.start((Activity) itemView.getContext(), item.poster, item.poster
                            .id, "", "");
                }
            });
        }
    }
}
