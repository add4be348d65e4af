/*
 * Binds a PayReceiptItem to one row of the pay percent list, showing the step title, date, amount
 * and the step's percentage. The framework calls onCreateViewHolder and onBindViewHolder, which
 * hand off to createPercentViewHolder and bindPercent. Here the creation methods are public rather
 * than protected.
 */
package com.peltebex.peltebex_polarbear.crm.pay.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptItem;
import com.peltebex.haloui.view.HLTextView;

public class PayReceiptPercentAdapter extends me.drakeet.multitype.ItemViewBinder {

    @Override
    @NonNull
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindPercent((PayReceiptPercentViewHolder) holder, (PayReceiptItem) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPercentViewHolder(inflater, parent);
    }

    @NonNull
    public PayReceiptPercentViewHolder createPercentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_dialog_pay_percent, parent, false);

        return new PayReceiptPercentViewHolder(view);
    }


    @NonNull
    protected void bindPercent(@NonNull PayReceiptPercentViewHolder holder, @NonNull PayReceiptItem item) {
        holder.titleText.setText(item.step_title);
        holder.dateText.setText(item.pay_date);
        // The amount is shown as given, without the "¥" prefix that PayReceiptAdapter adds.
        holder.amountText.setText(item.amount);
        // The percent is wrapped in brackets with a percent sign, so percent "30" shows "(30%)".
        holder.percentText.setText("(" + item.percent + "%)");
    }

    /**
     * Holds the four text views, found once per inflated row; bindPercent only sets their text.
     */
    protected static class PayReceiptPercentViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleText;
        private HLTextView dateText;
        private HLTextView amountText;
        private HLTextView percentText;

        PayReceiptPercentViewHolder(View itemView) {
            super(itemView);

            // This id comes from com.peltebex.app.R, not this app's R. The item_dialog_pay_percent
            // layout must contain a view with that id, or titleText stays null and binding fails.
            titleText = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            dateText = (HLTextView) itemView.findViewById(R.id.tv_date);
            amountText = (HLTextView) itemView.findViewById(R.id.tv_amount);
            percentText = (HLTextView) itemView.findViewById(R.id.tv_percent);
        }
    }
}
