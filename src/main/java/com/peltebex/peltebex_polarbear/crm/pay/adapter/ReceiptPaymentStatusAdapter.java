/*
 * Binds a ReceiptPaymentData item to a single status row. The row shows the amount due with its
 * step title and the amount already received. The framework's onCreateViewHolder and
 * onBindViewHolder hand off to createStatusViewHolder and bindStatus.
 */
package com.peltebex.peltebex_polarbear.crm.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.bean.ReceiptPaymentData;
import com.peltebex.haloui.view.HLTextView;

@Deprecated
public class ReceiptPaymentStatusAdapter extends me.drakeet.multitype.ItemViewBinder {

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast fails with ClassCastException if this binder is registered for a type other
        // than ReceiptPaymentData.
        bindStatus((ReceiptPaymentStatusViewHolder) holder, (ReceiptPaymentData) item);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createStatusViewHolder(inflater, parent);
    }


    static class ReceiptPaymentStatusViewHolder extends RecyclerView.ViewHolder {

        private HLTextView amountText;
        private HLTextView payedAmountText;

        ReceiptPaymentStatusViewHolder(View itemView) {
            super(itemView);
            amountText = (HLTextView) itemView.findViewById(R.id.tv_pay_amount);// 应收款 金额
            payedAmountText = (HLTextView) itemView.findViewById(R.id.tv_payed_amount);// 已收款 金额
        }
    }

    @NonNull
    protected ReceiptPaymentStatusViewHolder createStatusViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_other_offline_collect_top_status, parent, false);

        return new ReceiptPaymentStatusViewHolder(view);
    }

    protected void bindStatus(@NonNull ReceiptPaymentStatusViewHolder holder, @NonNull ReceiptPaymentData item) {
        // Both lines put a space after "¥", unlike PayTopAdapter. Amount "800" with step_title "A"
        // shows "¥ 800 (A)", and accepted "300" shows "¥ 300".
        holder.amountText.setText("¥ " + item.amount + " (" + item.step_title + ")");
        holder.payedAmountText.setText("¥ " + item.accepted);
    }
}
