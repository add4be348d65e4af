/*
 * Renders the order header, which switches between an in-progress panel and a recall panel
 * according to the string status. Statuses "0" and "1" show the in-progress layout with a pay link
 * that opens StagesPayActivity for the order id, and "1" also makes the payment text open the
 * approval detail. Statuses "2", "-1" and "-2" show the recall layout and fill the paid amount,
 * refund amount and reason through bindRecallParams. These three statuses differ in the approval
 * line and the recall icon. For any other status the switch does nothing, so the layouts keep
 * whatever a recycled holder last showed.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderTopStatus;
import com.peltebex.peltebex_polarbear.crm.pay.StagesPayActivity;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class OrderTopStatusBinder extends ItemViewBinder<OrderTopStatus, OrderTopStatusBinder.TopStatusViewHolder> {

    @NonNull
    @Override
    protected TopStatusViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTopStatusHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull TopStatusViewHolder holder, @NonNull OrderTopStatus item) {
        bindTopStatus(holder, item);
    }

    @NonNull
    protected TopStatusViewHolder createTopStatusHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_order_top_status, parent, false);
        return new TopStatusViewHolder(view);
    }

    protected void bindTopStatus(@NonNull TopStatusViewHolder holder, @NonNull final OrderTopStatus topStatus) {
        // The pay link is hidden only when from_type is exactly "type_leader"; null or any other
        // value shows it.
        if (!TextUtils.isEmpty(topStatus.from_type) && "type_leader".equals(topStatus.from_type)) {
            holder.payLookView.setVisibility(View.GONE);
        } else {
            holder.payLookView.setVisibility(View.VISIBLE);
        }
        // Every status except "0" gets an approval-detail click on the recall approval line.
        // status must be non-null, because both this equals call and the string switch below
        // dereference it.
        if (!topStatus.status.equals("0")) {
            holder.recallApprovalView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    CrmApprovalDetailActivity.start(view.getContext(), topStatus.approval_form_id);
                }
            });
        }
        // Each of the five known cases sets both goingLayout and recallLayout visibility, so
        // whichever panel a recycled holder showed is replaced.
        switch (topStatus.status) {
            case "0":
                // Status "0" clears the payment click listener, so a holder recycled from status
                // "1" does not keep opening the approval detail.
                holder.paymentView.setText(topStatus.level_title);
                holder.paymentView.setOnClickListener(null);
                holder.goingLayout.setVisibility(View.VISIBLE);
                holder.recallLayout.setVisibility(View.GONE);
                holder.payLookView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        StagesPayActivity.start(view.getContext(), topStatus.order_id);
                    }
                });
                break;
            case "1":
                holder.paymentView.setText(topStatus.level_title);
                holder.paymentView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        CrmApprovalDetailActivity.start(view.getContext(), topStatus.approval_form_id);
                    }
                });
                holder.goingLayout.setVisibility(View.VISIBLE);
                holder.recallLayout.setVisibility(View.GONE);
                holder.payLookView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        StagesPayActivity.start(view.getContext(), topStatus.order_id);
                    }
                });
                break;
            // Statuses "2", "-1" and "-2" read topStatus.cancel_approval, so it must be non-null
            // for them. When its params are null, the amount and reason views are cleared.
            case "2":
                // Status "2" hides the approval line and shows the recall icon; the "-1" and "-2"
                // cases do the reverse.
                holder.goingLayout.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                holder.recallStepView.setText(topStatus.level_title);
                bindRecallParams(holder, topStatus);
                holder.recallApprovalView.setVisibility(View.GONE);
                holder.recallIcon.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.recallStepView.setText(topStatus.level_title);
                bindRecallParams(holder, topStatus);
                // Shows the approver name with a pending suffix, in a different text color from
                // the rejected case.
                holder.recallApprovalView.setText(topStatus.cancel_approval.approver + "审批中");
                holder.recallApprovalView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
                holder.recallApprovalView.setVisibility(View.VISIBLE);
                holder.recallIcon.setVisibility(View.GONE);
                holder.goingLayout.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                break;
            case "-2":
                holder.recallStepView.setText(topStatus.level_title);
                holder.goingLayout.setVisibility(View.GONE);
                holder.recallLayout.setVisibility(View.VISIBLE);
                holder.recallApprovalView.setVisibility(View.VISIBLE);
                bindRecallParams(holder, topStatus);
                // Shows the approver name with a rejected suffix and its own text color.
                holder.recallApprovalView.setText(topStatus.cancel_approval.approver + "已拒绝");
                holder.recallApprovalView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.f9617a));
                holder.recallApprovalView.setVisibility(View.VISIBLE);
                holder.recallIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the recall's paid amount, refund amount and reason, or clears them when the recall
     * has no params.
     */
    private static void bindRecallParams(TopStatusViewHolder holder, OrderTopStatus topStatus) {
        if (topStatus.cancel_approval.params != null) {
            holder.recallHasAmountView.setText("¥" + topStatus.cancel_approval.params.pay_amount);
            holder.recallAmountView.setText("¥" + topStatus.cancel_approval.params.refund_amount);
            holder.recallReasonView.setText(topStatus.cancel_approval.params.reason);
        } else {
            holder.recallHasAmountView.setText("");
            holder.recallAmountView.setText("");
            holder.recallReasonView.setText("");
        }
    }

    /**
     * Every view is looked up once at construction, and bindTopStatus only changes visibility,
     * text and click listeners on them.
     */
    static class TopStatusViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout goingLayout;
        private HLTextView paymentView;
        private HLTextView payLookView;
        private LinearLayout recallLayout;
        private HLTextView recallApprovalView;
        private HLTextView recallStepView;
        private HLTextView recallHasAmountView;
        private HLTextView recallAmountView;
        private HLTextView recallReasonView;
        private ImageView recallIcon;

        TopStatusViewHolder(View v) {
            super(v);
            goingLayout = v.findViewById(R.id.ll_going);
            paymentView = v.findViewById(R.id.tv_payment);
            payLookView = v.findViewById(R.id.tv_pay_look);
            recallLayout = v.findViewById(R.id.ll_recall);
            recallApprovalView = v.findViewById(R.id.tv_recall_approval);
            recallStepView = v.findViewById(R.id.tv_recall_step);
            recallHasAmountView = v.findViewById(R.id.tv_recall_has_amount);
            recallAmountView = v.findViewById(R.id.tv_recall_amount);
            recallReasonView = v.findViewById(R.id.tv_recall_reason);
            recallIcon = v.findViewById(R.id.iv_order_recall);
        }
    }
}
