/*
 * Binds one order status record into a header row that shows either a "going" layout (statuses "0"
 * and "1") or a recall layout (statuses "-1", "-2" and "2"). The holder looks up its views once
 * when the row is inflated, and onBindViewHolder hands each item to bindStatus, which sets texts,
 * colors, visibility and click targets from the status fields. Clicks open either the approval
 * detail screen, keyed by approval_form_id, or the staged payment screen, keyed by order_id.
 * Holders are recycled, so every case of the switch sets the visibility of both layouts
 * explicitly.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderTopStatus;
import com.peltebex.peltebex_polarbear.crm.pay.StagesPayActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Has no fields of its own, so one binder instance can serve any number of rows; all per-row view
 * state lives in OrderTopStatusHolder.
 */
public class OrderTopStatusBinder extends ItemViewBinder<OrderTopStatus, OrderTopStatusBinder.OrderTopStatusHolder> {

    @NonNull
    @Override
    protected OrderTopStatusHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderTopStatusHolder holder, @NonNull OrderTopStatus item) {
        bindStatus(holder, item);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, while passing
     * the parent still lets the layout's own layout params apply.
     */
    @NonNull
    protected OrderTopStatusHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_income_order_top_status, parent, false);
        return new OrderTopStatusHolder(root);
    }

    protected void bindStatus(@NonNull OrderTopStatusHolder holder, @NonNull OrderTopStatus status) {

        // Every status other than "0" makes the recall approval text open the approval detail
        // screen, while "0" adds no listener here. status.status must be non-null, since both
        // equals and the switch on a String dereference it.
        if (!status.status.equals("0")) {
            holder.recallApprovalText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    CrmApprovalDetailActivity.start(view.getContext(), status.approval_form_id);
                }
            });
        }

        // A status value matching none of the cases changes no views inside the switch.
        switch (status.status) {

            case "0":
                holder.paymentText.setText(status.level_title);
                // Removes any listener that a previous bind of this recycled holder may have left
                // on the payment text.
                holder.paymentText.setOnClickListener(null);
                holder.layoutGoing.setVisibility(View.VISIBLE);
                holder.recallLayout.setVisibility(View.GONE);
                // In both "going" states the look text opens staged payment for this order.
                holder.payLookText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        StagesPayActivity.start(view.getContext(),
                                status.order_id
                        );
                    }
                });
                break;

            case "1":
                holder.paymentText.setText(status.level_title);
                // Unlike "0", status "1" turns the step title into a link to the approval form.
                holder.paymentText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        CrmApprovalDetailActivity.start(view.getContext(),
                                status.approval_form_id);
                    }
                });
                holder.layoutGoing.setVisibility(View.VISIBLE);
                holder.recallLayout.setVisibility(View.GONE);
                holder.payLookText.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        StagesPayActivity.start(view.getContext(),
                                status.order_id
                        );
                    }
                });
                break;

            /** 审核中 **/
            case "-1":
                holder.recallStepText.setText(status.level_title);
                // Reads cancel_approval, so it must be non-null in this state. The text is the
                // approver name with a fixed suffix appended, so an approver "X" gives "X审批中".
                holder.recallApprovalText.setText(status.cancel_approval.approver + "审批中");
                holder.recallApprovalText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
                holder.recallApprovalText.setVisibility(View.VISIBLE);
                holder.recallIcon.setVisibility(View.GONE);
                holder.layoutGoing.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                break;

            /** 已拒绝 **/
            case "-2":
                // Builds the same recall layout as "-1" but appends the rejection suffix and uses
                // the R.color.f9617a color.
                holder.recallStepText.setText(status.level_title);
                holder.layoutGoing.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                holder.recallApprovalText.setVisibility(View.VISIBLE);
                holder.recallIcon.setVisibility(View.GONE);
                holder.recallApprovalText.setText(status.cancel_approval.approver + "已拒绝");
                holder.recallApprovalText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.f9617a));
                holder.recallApprovalText.setVisibility(View.VISIBLE);
                holder.recallIcon.setVisibility(View.GONE);
                break;

            // Shows the recall layout with amounts and a reason in place of the approver text.
            case "2":
                holder.layoutGoing.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                holder.recallStepText.setText(status.level_title);

                // When params is null, the paid amount, refund amount and reason texts are
                // cleared in this bind.
                if (status.cancel_approval.params != null) {
                    // String concatenation adds the "¥" prefix, so a pay_amount of "200.00" shows
                    // "¥200.00", and a null field would show "¥null".
                    holder.recallHasAmountText.setText("¥" + status.cancel_approval.params.pay_amount);
                    holder.recallAmountText.setText("¥" + status.cancel_approval.params.refund_amount);
                    holder.recallReasonText.setText(status.cancel_approval.params.reason);
                } else {
                    holder.recallHasAmountText.setText("");
                    holder.recallAmountText.setText("");
                    holder.recallReasonText.setText("");
                }
                // Reverses the "-1"/"-2" arrangement by hiding the approval text and showing the
                // recall icon.
                holder.recallApprovalText.setVisibility(View.GONE);
                holder.recallIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Holds the row's views, looked up by id once per inflated row, so that each bind can skip
     * findViewById.
     */
    static class OrderTopStatusHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutGoing;
        private LinearLayout recallLayout;
        private HLTextView paymentText;
        private HLTextView payLookText;
        private HLTextView recallApprovalText;
        private HLTextView recallStepText;
        private HLTextView recallHasAmountText;
        private HLTextView recallAmountText;
        private HLTextView recallReasonText;
        private ImageView recallIcon;

        OrderTopStatusHolder(View itemView) {
            super(itemView);
            layoutGoing = itemView.findViewById(R.id.ll_going);
            paymentText = itemView.findViewById(R.id.tv_payment);
            payLookText = itemView.findViewById(R.id.tv_pay_look);
            recallLayout = itemView.findViewById(R.id.ll_recall);
            recallApprovalText = itemView.findViewById(R.id.tv_recall_approval);
            recallStepText = itemView.findViewById(R.id.tv_recall_step);
            recallHasAmountText = itemView.findViewById(R.id.tv_recall_has_amount);
            recallAmountText = itemView.findViewById(R.id.tv_recall_amount);
            recallReasonText = itemView.findViewById(R.id.tv_recall_reason);
            recallIcon = itemView.findViewById(R.id.iv_order_recall);
        }
    }
}
