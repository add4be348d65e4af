/*
 * Binds a grid cell for a purchase category, showing a cover image loaded at the SMALL type and a
 * name. Tapping the cell opens PurchaseListActivity with that category's name, type and cate.
 * HomeHolder makes each cell square once, when the holder is created, so sizing happens once per
 * holder rather than on each bind.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.approval;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseListActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseHomeItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.view.LoadingImageView;

public class PurchaseHomeBinder extends me.drakeet.multitype.ItemViewBinder<PurchaseHomeItem, PurchaseHomeBinder.HomeHolder> {

    @NonNull
    @Override
    protected HomeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_purchase_home, parent, false);
        return new HomeHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HomeHolder holder, @NonNull final PurchaseHomeItem item) {
        holder.nameView.setText(item.name);

        // The cover is passed straight from item.cover, and the SMALL type is used for every cell.
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);

        // The listener captures the final item, so each bind replaces it with one for the row's
        // current entry.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PurchaseListActivity.startWithCate(holder.itemView.getContext(),item.name,item.type,item.cate);
            }
        });

    }

    static class HomeHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage;
        private HLTextView nameView;

        HomeHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_main);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);

            // square cells, three per row across the screen width minus margins
            int width = (int) (ScreenUtil.getScreenWidth(itemView.getContext()) - itemView.getContext().getResources().getDimension(R.dimen.dp_40));
            // Both sides are one third of the screen width minus the dp_40 dimension, in pixels,
            // with the cast truncating; e.g. a 1080 px screen where dp_40 resolves to 120 px gives
            // 960 / 3 = 320 px. getLayoutParams is non-null here because the row was inflated
            // against its parent.
            itemView.getLayoutParams().height = width / 3;
            itemView.getLayoutParams().width = width / 3;
        }
    }
}
