/*
 * Binds a PayTopItem to a single row that shows an amount. It follows the same create-then-bind
 * path as the other pay binders: onCreateViewHolder inflates item_pay_top_status, and
 * onBindViewHolder fills the amount text.
 */
package com.peltebex.peltebex_polarbear.crm.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayTopItem;
import com.peltebex.haloui.view.HLTextView;

public class PayTopAdapter extends me.drakeet.multitype.ItemViewBinder {

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTop((PayTopViewHolder) holder, (PayTopItem) item);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTopViewHolder(inflater, parent);
    }

    /**
     * Keeps only the amount view, found once when the row is created.
     */
    static class PayTopViewHolder extends RecyclerView.ViewHolder {

        private HLTextView amountText;

        PayTopViewHolder(View itemView) {
            super(itemView);
            amountText = (HLTextView) itemView.findViewById(R.id.tv_pay_amount);
        }
    }

    @NonNull
    protected PayTopViewHolder createTopViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_top_status, parent, false);

        return new PayTopViewHolder(view);
    }

    protected void bindTop(@NonNull PayTopViewHolder holder, @NonNull PayTopItem item) {
        // The "¥" is joined straight to the amount, so amount "1500" shows "¥1500"; the amount
        // string is not reformatted.
        holder.amountText.setText("¥" + item.amount);
    }
}
