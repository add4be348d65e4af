/*
 * Binds FourTagItem values to list rows inflated from item_four_tag, and each row shows only the
 * item's tag text. The MultiType adapter calls onCreateViewHolder when it needs a new row and
 * onBindViewHolder for each item scrolled into view.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.FourTagItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class FourTagBinder extends ItemViewBinder<FourTagItem, FourTagBinder.FourTagViewHolder> {

    @NonNull
    @Override
    protected FourTagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_four_tag, container, false);
        return new FourTagViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FourTagViewHolder holder, @NonNull FourTagItem item) {
        // When the item is null the text is not set, so a recycled row keeps whatever tag it
        // showed before.
        if (item != null) {
            holder.tagView.setText(item.tag);

        }
    }

    static class FourTagViewHolder extends RecyclerView.ViewHolder {

        private HLTextView tagView;

        FourTagViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.tv_tag);
        }
    }
}
