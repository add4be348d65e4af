/*
 * Binds a PayReceiptItem to one row showing a payment step, its amount and its status. bindReceipt
 * uses item.status to choose the status text, its colour and whether the receipt line shows. It
 * also sets a tap on the status text that may show a toast, depending on status and payment. The
 * framework reaches createReceiptViewHolder and bindReceipt through the overridden
 * onCreateViewHolder and onBindViewHolder.
 */
package com.peltebex.peltebex_polarbear.crm.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.listutil.ToastUtils;

public class PayReceiptAdapter extends me.drakeet.multitype.ItemViewBinder {

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindReceipt((PayReceiptViewHolder) holder, (PayReceiptItem) item);
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createReceiptViewHolder(inflater, parent);
    }

    static class PayReceiptViewHolder extends RecyclerView.ViewHolder {

        private HLTextView stepText;
        private HLTextView amountText;
        private HLTextView receiptText;
        private HLTextView receiptStatusText;

        PayReceiptViewHolder(View itemView) {
            super(itemView);
            stepText = (HLTextView) itemView.findViewById(R.id.tv_pay_step);
            amountText = (HLTextView) itemView.findViewById(R.id.tv_pay_amount);
            receiptText = (HLTextView) itemView.findViewById(R.id.tv_pay_receipt);
            receiptStatusText = (HLTextView) itemView.findViewById(R.id.tv_pay_receipt_status);
        }
    }

    @NonNull
    protected PayReceiptViewHolder createReceiptViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_receipt, parent, false);

        return new PayReceiptViewHolder(view);
    }

    protected void bindReceipt(@NonNull PayReceiptViewHolder holder, @NonNull final PayReceiptItem item) {
        // The step title gets a full-width colon and the amount a "¥" prefix, so amount "200"
        // shows as "¥200".
        holder.stepText.setText(item.step_title + "：");
        holder.amountText.setText("¥" + item.amount);
        // Status "0" shows only the latest payment date, in colour a95949d, and hides the receipt
        // line. "1", "-1" and "-2" each show status_title in their own colour, plus a visible
        // "pay_date | payment_title" line. Any other value matches no case, so both texts keep
        // what they held before this bind.
        switch (item.status) {
            case "0":
                holder.receiptStatusText.setText("最迟付款：" + item.pay_date);
                holder.receiptStatusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
                holder.receiptText.setVisibility(View.GONE);
                break;
            case "1":
                holder.receiptStatusText.setText(item.status_title);
                holder.receiptStatusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent_CRM));
                holder.receiptText.setText(item.pay_date + " | " + item.payment_title);
                holder.receiptText.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.receiptStatusText.setText(item.status_title);
                holder.receiptStatusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
                holder.receiptText.setText(item.pay_date + " | " + item.payment_title);
                holder.receiptText.setVisibility(View.VISIBLE);
                break;
            case "-2":
                holder.receiptStatusText.setText(item.status_title);
                holder.receiptStatusText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.f9617a));
                holder.receiptText.setText(item.pay_date + " | " + item.payment_title);
                holder.receiptText.setVisibility(View.VISIBLE);
                break;
        }
        holder.receiptStatusText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No toast for status "0" or for payment "pos". Otherwise "alipay" shows one toast
                // and any other payment shows another. For example, status "1" with "alipay" shows
                // a toast, and status "0" with "alipay" does nothing. status and payment must be
                // non-null, since equals is called on them.
                if (!item.status.equals("0") && !item.payment.equals("pos")) {
                    if (item.payment.equals("alipay")) {// 支付宝支付
                        ToastUtils.showToast(v.getContext(), "支付宝支付");
                    } else {// 未支付
                        ToastUtils.showToast(v.getContext(), "未支付");
                    }
                }
            }
        });
    }
}
