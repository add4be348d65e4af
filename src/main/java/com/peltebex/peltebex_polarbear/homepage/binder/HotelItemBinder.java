/*
 * Renders one hotel card for a horizontal list. onCreateViewHolder inflates the card, and
 * HotelItemHolder finds its views once and rounds the image corners. onBindViewHolder then fills
 * in the cover, title and price range for each position, and sets a left margin that depends on
 * whether the card is first. A click opens HotelDetailActivity with the item's id.
 * HotelSectionBinder registers a fresh instance of this binder in every nested adapter it builds.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.detail.HotelDetailActivity;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionHotelItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import library.view.LoadingRoundImageView;

@Deprecated
public class HotelItemBinder extends me.drakeet.multitype.ItemViewBinder<HomePositionHotelItem, HotelItemBinder.HotelItemHolder> {

    @NonNull
    @Override
    protected HotelItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_position_hotel_item, parent, false);
        return new HotelItemHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelItemHolder holder, @NonNull final HomePositionHotelItem item) {
        // The holder's layout params are edited in place. Both branches assign leftMargin because
        // a recycled holder keeps the margin from its last position. The first card gets dp_15 and
        // every later card gets dp_5.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int index = getPosition(holder);
        if (index == 0) {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_15);
        } else {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_5);
        }

        holder.image.loadImageSafely(item.cover, LoadingRoundImageView.Type.MIDDLE);
        holder.title.setText(item.title);
        // Joins min and max with a hyphen, so price_min 2000 and price_max 5000 display as
        // 2000-5000.
        holder.price.setText(item.price_min + "-" + item.price_max);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The clicked view's context is cast to Activity, so the list must live in an
                // Activity-hosted view or the cast throws.
                HotelDetailActivity.start((Activity) view.getContext(), item.id);
            }
        });

    }

    static class HotelItemHolder extends RecyclerView.ViewHolder {
        private HLTextView title;
        private HLTextView price;
        private LoadingRoundImageView image;

        HotelItemHolder(View itemView) {
            super(itemView);
            image = (LoadingRoundImageView) itemView.findViewById(R.id.iv_img_hotel);
            // The dimension is truncated to int and then widened back to float, and that single
            // value is used for all four corners.
            float radii = (int) itemView.getResources().getDimension(R.dimen.dp_3);
            image.setCornerRadii(radii,radii,radii,radii);
            title = (HLTextView) itemView.findViewById(R.id.tv_hotel_title);
            price = (HLTextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
