/*
 * Binds a ReportTopStepChildItem as a cell of a two-column grid. It shows or hides the cell's
 * right and bottom divider lines from the cell's position and the inner adapter's item count, then
 * fills the same title, value, subtitle, status and tip fields as TopStepChildViewBinder. The
 * divider logic uses getPosition and getAdapter from the multitype base class, and
 * TopStepTwoViewBinder registers this binder for its grid.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepChildItem;
import com.peltebex.haloui.view.HLTextView;

public class TopStepTwoChildViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportTopStepChildItem, TopStepTwoChildViewBinder.TopStepTwoChildViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull TopStepTwoChildViewHolder holder, @NonNull ReportTopStepChildItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected TopStepTwoChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TopStepTwoChildViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_top_step_two_child, parent, false);
        return new TopStepTwoChildViewHolder(root);
    }

    protected void bind(@NonNull TopStepTwoChildViewHolder holder, @NonNull final ReportTopStepChildItem item) {
        // Divider visibility depends on the item's column and row in the two-column grid
        if (getPosition(holder) % 2 == 0) {
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }
        // Because the count feeds this test, every cell must be rebound when the list size
        // changes, which TopStepTwoViewBinder does with notifyDataSetChanged. With an even count
        // the last row is full. For 6 items the threshold is (6/2 - 1) * 2 = 4, so positions 4 and
        // 5 (position + 1 is 5 or 6) hide the bottom line, and position 3 (4 is not above 4) shows
        // it.
        if (getAdapter().getItemCount() % 2 == 0) {
            if (getPosition(holder) + 1 > (getAdapter().getItemCount() / 2 - 1) * 2) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            // With an odd count the last row holds one cell. For 5 items the threshold is (5/2) *
            // 2 = 4, so only position 4 hides the bottom line.
            if (getPosition(holder) + 1 > (getAdapter().getItemCount() / 2) * 2) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        holder.subtitle.setText(item.subtitle);
        // Only state exactly "-1" picks the decline icon; null or any other value picks the rise
        // icon.
        holder.statusIcon.setImageResource("-1".equals(item.state) ? R.drawable.report_icon_decline : R.drawable.report_icon_rise);
        // The colour uses the same state test as the icon, so the two always agree.
        holder.balance.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), "-1".equals(item.state) ? R.color.ff516e : R.color.a2fc1c2));
        holder.balance.setText(item.balance);
        // The tip is cleared when tips is empty or null, so a recycled cell does not keep the
        // previous row's tip.
        if (!TextUtils.isEmpty(item.tips)) {
            TipViews.bindTip(holder.itemView.getContext(), holder.title, item.title, item.tips);
        } else {
            TipViews.clearTip(holder.title);
        }
    }

    static class TopStepTwoChildViewHolder extends RecyclerView.ViewHolder {
        private HLTextView title, value, subtitle, balance;
        private ImageView statusIcon;
        /**
         * Toggled in bind from the cell's position and the total item count.
         */
        private View bottomLine, rightLine;

        TopStepTwoChildViewHolder(View itemView) {
            super(itemView);
            bottomLine = itemView.findViewById(R.id.line_bottom);
            rightLine = itemView.findViewById(R.id.line_right);
            // The title id comes from com.peltebex.app.R, not this module's R.
            title = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            value = itemView.findViewById(R.id.tv_value);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            statusIcon = itemView.findViewById(R.id.iv_status);
            balance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
