/*
 * Renders a BannerItem as a list row for the multitype RecyclerView adapter. onCreateViewHolder
 * inflates item_banner_item into a BannerViewHolder, and onBindViewHolder casts the holder and
 * item and hands both to bindItem. bindItem sets colors and texts and attaches a click handler
 * that opens the item through BannerManager. The holder fixes the row container's width once, when
 * it is created, so rebinding never touches it.
 */
package com.peltebex.peltebex_polarbear.crm.follow2;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.bean.BannerItem;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class BannerItemBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts assume the adapter registered this binder only for BannerItem rows; any other
        // item type throws ClassCastException here.
        bindItem((BannerViewHolder) holder, (BannerItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected BannerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_banner_item, parent, false);
        return new BannerViewHolder(root);
    }

    /**
     * Every call sets both colors and a fresh click listener, because a recycled holder still
     * carries whatever the previous item set.
     */
    protected void bindItem(@NonNull final BannerViewHolder holder, @NonNull final BannerItem item) {
        // Only status "0" gets its own title and description pair of colors. Any other value,
        // including null, which the constant-first equals handles without a NullPointerException,
        // gives both texts the same color.
        if ("0".equals(item.status)) {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.descText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.f9617a));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            holder.descText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
        }
        holder.titleText.setText(item.title);
        holder.descText.setText(item.desc);
        holder.dateText.setText(item.created_at);
        // The listener captures this call's item, so a recycled holder opens the item bound to it
        // last.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BannerManager.open(item, holder.itemView.getContext());
            }
        });
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private HLTextView titleText;
        private HLTextView descText;
        private HLTextView dateText;
        private HLTextView moreText;

        BannerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_main);
            // The title id comes from com.peltebex.app.R, not the app's R, so item_banner_item
            // must use that id.
            titleText = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_desc);
            dateText = itemView.findViewById(R.id.tv_date);
            moreText = itemView.findViewById(R.id.tv_more);

            // The width is the screen width minus dp_40 in pixels. For example, a 1080 px screen
            // with dp_40 resolving to 120 px gives 960, and the int cast drops any fraction.
            float paddingWidth = itemView.getContext().getResources().getDimension(R.dimen.dp_40);
            int w = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) - paddingWidth);
            container.getLayoutParams().width = w;
        }
    }
}
