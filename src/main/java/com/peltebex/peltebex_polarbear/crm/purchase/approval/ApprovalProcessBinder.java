/*
 * Renders one step of an approval timeline in a multitype list. onCreateViewHolder inflates the
 * row, and ProcessHolder looks up its child views once. onBindViewHolder sets the connector lines
 * from the row's adapter position and the adapter's item count. It then picks the icon, status
 * text, colour and optional time from the item's type and, for approval steps, its status code,
 * and applies the remark last. Because holders are recycled, every bind sets the line visibility
 * and hides the time before deciding whether to show it again.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.approval;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailProcessItem;
import com.peltebex.haloui.view.HLTextView;

/**
 * getPosition and getAdapter, used in onBindViewHolder, are inherited from ItemViewBinder and give
 * the holder's place in the list and the total row count.
 */
public class ApprovalProcessBinder extends me.drakeet.multitype.ItemViewBinder<CrmApprovalDetailProcessItem, ApprovalProcessBinder.ProcessHolder> {

    @NonNull
    @Override
    protected ProcessHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_menu_approval, parent, false);
        return new ProcessHolder(root);
    }

    /**
     * Caches the row's child views so that each bind only sets properties instead of searching the
     * layout again.
     */
    static class ProcessHolder extends RecyclerView.ViewHolder {

        private HLTextView userNameView;
        private HLTextView statusView;
        private HLTextView timeView;
        private HLTextView remarkView;
        private View lineDown;
        private View lineUp;
        private FrameLayout lineLayout;
        private FrameLayout remarkContainer;
        private LinearLayout remarkLayout;
        private ImageView statusIcon;

        ProcessHolder(View itemView) {
            super(itemView);
            lineUp = itemView.findViewById(R.id.line_up);
            lineDown = itemView.findViewById(R.id.line_down);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            userNameView = (HLTextView) itemView.findViewById(R.id.tv_username);
            statusView = (HLTextView) itemView.findViewById(R.id.tv_status);
            timeView = (HLTextView) itemView.findViewById(R.id.tv_time);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            remarkView = (HLTextView) itemView.findViewById(R.id.tv_remark);
            lineLayout = (FrameLayout) itemView.findViewById(R.id.ll_line);
            remarkContainer = (FrameLayout) itemView.findViewById(R.id.fl_remark);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ProcessHolder holder, @NonNull CrmApprovalDetailProcessItem item) {

        // the timeline line is hidden above the first step and below the last one
        if (getPosition(holder) == 0) {
            holder.lineUp.setVisibility(View.GONE);
            // A one-item list makes row 0 both first and last, so the lower line and the line
            // layout are removed and the remark container is hidden too.
            boolean isLast = getAdapter().getItemCount() == 1;
            holder.lineDown.setVisibility(isLast ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE hides the remark container but keeps its space in the
            // layout.
            holder.remarkContainer.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            holder.lineLayout.setVisibility(isLast ? View.GONE : View.VISIBLE);
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            // Last row of several: only the connector from the step above is drawn.
            holder.lineUp.setVisibility(View.VISIBLE);
            holder.lineDown.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.INVISIBLE);
            holder.lineLayout.setVisibility(View.GONE);
        } else {
            // Middle rows draw both connector segments and the line layout.
            holder.lineUp.setVisibility(View.VISIBLE);
            holder.lineDown.setVisibility(View.VISIBLE);
            holder.remarkContainer.setVisibility(View.VISIBLE);
            holder.lineLayout.setVisibility(View.VISIBLE);
        }

        // Reset first: a recycled holder may still show the previous item's time, and only
        // branches with a non-empty deal_at turn it back on.
        holder.timeView.setVisibility(View.GONE);
        if ("approval".equals(item.type)) {


            // A String switch compares the exact text "-1", "0", "1" or "2"; item.status must be
            // non-null here, since switching on a null String throws NullPointerException.
            switch (item.status) {

                case "-1":
                    holder.statusIcon.setImageResource(R.drawable.approve_icon_refuse);
                    holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
                    if (!TextUtils.isEmpty(item.deal_at)) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(item.deal_at);
                    }
                    break;
                // "0" and "1" share one icon and colour and never show a time, even when deal_at
                // is set.
                case "0":
                case "1":
                    holder.statusIcon.setImageResource(R.drawable.approve_img_progress);
                    holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
                    holder.timeView.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.statusIcon.setImageResource(R.drawable.purchase_icon_pass);
                    holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
                    if (!TextUtils.isEmpty(item.deal_at)) {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.timeView.setText(item.deal_at);
                    }
                    break;
            }
            // For approval steps the status label comes from the item's status_title, while the
            // comment, start and end types below use fixed text.
            holder.userNameView.setText(item.user_name);
            holder.statusView.setText(item.status_title);

        } else if ("comment".equals(item.type)) {
            // Comment, start and end entries each set a fixed status label, a fixed colour and an
            // icon, and show deal_at only when it is non-empty.
            holder.userNameView.setText(item.user_name);
            holder.statusView.setText("发表评论");
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.statusIcon.setImageResource(R.drawable.icon_comment);
            if (!TextUtils.isEmpty(item.deal_at)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.deal_at);
            }
        } else if ("start".equals(item.type)) {
            holder.userNameView.setText(item.user_name);
            holder.statusView.setText("发起申请");
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            holder.statusIcon.setImageResource(R.drawable.purchase_icon_pass);
            if (!TextUtils.isEmpty(item.deal_at)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.deal_at);
            }
        } else if ("end".equals(item.type)) {
            holder.userNameView.setText(item.user_name);
            holder.statusView.setText("已撤销");
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a323038));
            // End entries reuse the same drawable as an approved ("2") step and as start entries.
            holder.statusIcon.setImageResource(R.drawable.purchase_icon_pass);
            if (!TextUtils.isEmpty(item.deal_at)) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.deal_at);
            }
        }


        // TextUtils.isEmpty treats null and "" alike, so both hide the remark layout; otherwise
        // the text is wrapped in typographic quotes, e.g. abc is shown as “abc”.
        if (!TextUtils.isEmpty(item.remark)) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkView.setText("“" + item.remark + "”");
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

    }
}
