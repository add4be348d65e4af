/*
 * Binds PayProcessDetailChildItem rows inside DetailAdapter's nested list by inflating
 * item_pay_process_detail_child into a bare ChildHolder. Binding leaves the inflated layout
 * unchanged, because the holder keeps no view references and onBindViewHolder reads nothing from
 * the item.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.payprocess.bean.PayProcessDetailChildItem;

import me.drakeet.multitype.ItemViewBinder;

public class ChildAdapter extends ItemViewBinder<PayProcessDetailChildItem, ChildAdapter.ChildHolder> {
    @NonNull
    @Override
    protected ChildHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView, not the inflater, adds the row to parent.
        View root = inflater.inflate(R.layout.item_pay_process_detail_child, parent, false);
        return new ChildHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ChildHolder holder, @NonNull PayProcessDetailChildItem item) {

    }

    static class ChildHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only itemView, so every row shows the layout exactly as inflated.
         */
        ChildHolder(View itemView) {
            super(itemView);

        }
    }

}
