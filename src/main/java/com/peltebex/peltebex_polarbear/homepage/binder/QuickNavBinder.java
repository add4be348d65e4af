/*
 * Renders one quick-navigation icon per BannerItem. The holder finds its single ImageView, bind
 * loads item.src into it with ImageLoader2, and a click hands the item to BannerManager.open with
 * the clicked view's context.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.bean.BannerItem;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

public class QuickNavBinder extends me.drakeet.multitype.ItemViewBinder<BannerItem, QuickNavBinder.QuickNavHolder> {

    @NonNull
    @Override
    protected QuickNavHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_quick, parent, false);
        return new QuickNavHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickNavHolder holder, @NonNull final BannerItem item) {
        ImageLoader2.loadUrl(holder.itemView.getContext(), item.src, holder.image);

        // Every nav item gets this same fixed content description, so it labels the group rather
        // than telling items apart.
        holder.itemView.setContentDescription("index_nav");

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The listener captures the item from this bind. A rebind swaps the listener, so a
                // recycled icon opens its current item.
                BannerManager.open(item, view.getContext());
            }
        });

    }

    static class QuickNavHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public QuickNavHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
