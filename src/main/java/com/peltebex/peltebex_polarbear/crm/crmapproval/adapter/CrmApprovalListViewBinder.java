/*
 * Draws one row of the approval list with a title, date, subtitle and a colored status label, and
 * tapping the row opens its detail screen. onCreateViewHolder inflates the row through
 * createHolder. onBindViewHolder casts the holder back to ListViewHolder and fills it through
 * bindListItem. The status code picks both the text color and the text shown.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalListItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalListViewBinder extends ItemViewBinder<CrmApprovalListItem, RecyclerView.ViewHolder> {

    private String listType;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmApprovalListItem item) {
        // The cast holds because createHolder is declared to return ListViewHolder.
        bindListItem((ListViewHolder) holder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public CrmApprovalListViewBinder(String listType) {
        this.listType = listType;
    }

    @NonNull
    protected ListViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_crm_approval_list, parent, false);
        return new ListViewHolder(root);
    }

    protected void bindListItem(@NonNull ListViewHolder holder, @NonNull final CrmApprovalListItem item) {
        holder.titleView.setText(item.title);
        // Status codes are compared as strings, with the literal first, so a null status falls to
        // the last branch, which keeps the layout's color. Each known code gets its own color.
        // Every code but "0" shows status_title as sent.
        if ("-1".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.F9617A));
            holder.statusView.setText(item.status_title);
        } else if ("1".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2fc1c2));
            holder.statusView.setText(item.status_title);
        } else if ("0".equals(item.status)) { //审批中
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ff933d));
            // Only status "0" builds its own text, from the approver's name, instead of using
            // status_title. So approver must be present for these rows. With the name "A", the
            // label reads "待 A 审批".
            holder.statusView.setText("待 " + item.approver.name + " 审批");
        } else if ("-2".equals(item.status)) {
            holder.statusView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a848592));
            holder.statusView.setText(item.status_title);
        } else {
            // Resetting to the colors saved at creation stops a recycled row from keeping the
            // color set by an earlier bind.
            holder.statusView.setTextColor(holder.defaultStatusColors);
            holder.statusView.setText(item.status_title);
        }
        holder.dateView.setText(item.created_at);
        // The listener is set again on each bind, so the row always opens the detail screen for
        // the id of the item bound to it now.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CrmApprovalDetailActivity.start(holder.itemView.getContext(), item.id);
            }
        });
        holder.subtitleView.setText(item.subtitle);
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView, dateView, statusView, subtitleView;
        private final ColorStateList defaultStatusColors;

        ListViewHolder(View itemView) {
            super(itemView);
            // This id is resolved from com.peltebex.app.R, not this module's R, so the inflated
            // layout must carry that id.
            titleView = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);
            // This runs before any bind changes the color, so it saves the layout's own colors for
            // the fallback branch to use. For that reason it must come right after statusView is
            // found.
            defaultStatusColors = statusView.getTextColors();
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
