/*
 * Lays out one BannerItem as an icon-and-title cell in the three-column grid that HomeTopBinder
 * sets up, and opens the banner through BannerManager when the cell is clicked. createHolder
 * inflates the cell and also recomputes itemMargin and itemWidth from the screen width. bindItem
 * then reads those fields to size each cell and to set its margins by column. The fields are
 * shared by every holder of one binder instance, so bindItem relies on createHolder having run at
 * least once.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.bean.BannerItem;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 顶部精品推荐
 */
public class TopIconBinder extends ItemViewBinder<BannerItem, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull BannerItem item) {
        // The cast is safe because onCreateViewHolder only ever returns the TopIconViewHolder
        // built by createHolder.
        bindItem((TopIconViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TopIconViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View header1 = inflater.inflate(R.layout.item_home_top_icon, parent, false);
        // Each cell gets a third of the screen width after two margins are removed. For example,
        // if dp_10 resolves to 30 px on a 1080 px screen, itemWidth is (1080 - 60) / 3 = 340, and
        // three cells plus the middle cell's two margins fill exactly 1080 px.
        itemMargin = parent.getResources().getDimension(R.dimen.dp_10);
        itemWidth = (int) ((ScreenUtil.getScreenWidth(parent.getContext()) - itemMargin * 2) / 3F);
        return new TopIconViewHolder(header1);
    }

    /**
     * Pixel value read from the dp_10 dimension, and set only in createHolder.
     */
    float itemMargin;//左右item的间距
    /**
     * Pixel width used for every cell, truncated to an int, and set only in createHolder.
     */
    int itemWidth;

    protected void bindItem(@NonNull TopIconViewHolder holder, @NonNull BannerItem item) {

        LinearLayout.LayoutParams container_layout_params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();

        // Gives the column in a three-column row: 0 is left, 1 is middle, 2 is right. If the
        // holder has no adapter position, getAdapterPosition returns -1, and -1 % 3 is -1 in Java,
        // so no branch runs and the params keep the values they had before.
        int position = holder.getAdapterPosition() % 3;

        if (position == 0) {//左侧item
            container_layout_params.width = itemWidth;
            container_layout_params.leftMargin = 0;
            container_layout_params.rightMargin = 0;
        } else if (position == 1) {//中间item
            // Only the middle cell carries both margins, which takes up exactly the two margins
            // the width formula set aside.
            container_layout_params.width = itemWidth;
            container_layout_params.leftMargin = (int) itemMargin;
            container_layout_params.rightMargin = (int) itemMargin;
        } else if (position == 2) {//右侧item
            container_layout_params.width = itemWidth;
            container_layout_params.leftMargin = 0;
            container_layout_params.rightMargin = 0;
        }
        // The params must be set back on the view so that the changed width and margins take
        // effect on a recycled cell.
        holder.container.setLayoutParams(container_layout_params);
        ImageLoader2.loadUrl(holder.itemView.getContext(), item.src, holder.icon);
        holder.title.setText(item.title);
        // Every cell gets the same content description, unlike the top row, whose description
        // includes its position.
        holder.itemView.setContentDescription("index_nav");
        // The click opens the item bound at this point through BannerManager, using the clicked
        // view's context.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BannerManager.open(item, v.getContext());
            }
        });
    }

    static class TopIconViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final LinearLayout container;

        public TopIconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_image);
            // The title id comes from com.peltebex.app.R, not this module's R.
            title = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            container = itemView.findViewById(R.id.ll_layout);
        }
    }
}
