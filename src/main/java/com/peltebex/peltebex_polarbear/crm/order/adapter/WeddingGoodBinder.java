/*
 * Binds one WeddingGood item into a RecyclerView row for a MultiType adapter. onCreateViewHolder
 * hands off to createHolder, which inflates the row, and WeddingGoodHolder looks up its views
 * once. onBindViewHolder casts the untyped holder and item and passes them to bind, which fills
 * the cached views. When the item is editable, tapping the edit icon opens OrderEditActivity with
 * the "wedding_good" key and the item itself.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.OrderEditActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingGood;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import library.view.LoadingImageView;

/**
 * 婚礼百货
 */

public class WeddingGoodBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // The binder extends the raw ItemViewBinder, so both casts are unchecked. It must only get
        // holders made by createHolder and WeddingGood items, or a ClassCastException is thrown.
        bind((WeddingGoodHolder) holder, (WeddingGood) o);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        return createHolder(inflater, group);
    }

    @NonNull
    protected WeddingGoodHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.item_order_wedding_good, group, false);
        return new WeddingGoodHolder(view);
    }

    protected void bind(@NonNull WeddingGoodHolder holder, @NonNull final WeddingGood item) {
        // Both branches set the icon's visibility because holders are reused. Without the else
        // branch, a recycled row could keep the icon of an earlier editable item.
        if (item.is_edit) {
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    OrderEditActivity.start(v.getContext(), "wedding_good", item);
                }
            });
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        holder.cover.loadImage(item.good.cover, LoadingImageView.Type.SMALL);
        holder.title.setText(item.good.title);
        holder.desc.setText(item.good.content.title);
        // The amount is joined as text after a yuan sign with no formatting, so an amount of 1999
        // reads "¥1999".
        holder.price.setText("¥" + item.good.amount);
    }

    /**
     * Keeps the row's views, found by id in the constructor, so bind does not repeat findViewById.
     */
    static class WeddingGoodHolder extends RecyclerView.ViewHolder {

        private ImageView editIcon;
        private LoadingImageView cover;
        private HLTextView title;
        private HLTextView desc;
        private HLTextView price;

        WeddingGoodHolder(View view) {
            super(view);
            editIcon = (ImageView) view.findViewById(R.id.iv_order_edit);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
            title = (HLTextView) view.findViewById(R.id.tv_good_title);
            desc = (HLTextView) view.findViewById(R.id.tv_good_desc);
            price = (HLTextView) view.findViewById(R.id.tv_good_price);
        }
    }
}
