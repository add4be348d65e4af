/*
 * Draws a receipt section heading as a single text view. onCreateViewHolder inflates the title
 * layout through createHolder, which also finds the text view. onBindViewHolder casts the holder
 * back to ReceiptTitleViewHolder and writes the item's title through TextViewUtil.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.TextViewUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ReceiptTitleViewBinder extends ItemViewBinder<CrmApprovalReceiptTitleItem, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmApprovalReceiptTitleItem item) {
        // The cast holds because createHolder is declared to return ReceiptTitleViewHolder.
        bindTitle((ReceiptTitleViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ReceiptTitleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_crm_receipt_title, parent, false);
        return new ReceiptTitleViewHolder(root);
    }

    protected void bindTitle(@NonNull ReceiptTitleViewHolder holder, @NonNull final CrmApprovalReceiptTitleItem item) {
        TextViewUtil.setText(holder.titleView, item.title);
    }

    static class ReceiptTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        ReceiptTitleViewHolder(View itemView) {
            super(itemView);
            // The text view is found once here, when the holder is created, so each bind only sets
            // the text.
            titleView = itemView.findViewById(R.id.tv_main);
        }
    }

}
