/*
 * Binds a ReportTopStepChildItem as a card showing a title, value, subtitle and a balance with a
 * rise or decline icon. The state field picks the visuals, and tips are attached to or removed
 * from the title through TipViews. TopStepOneViewBinder registers this binder for the cells of its
 * two-column grid.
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

public class TopStepChildViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportTopStepChildItem, TopStepChildViewBinder.TopStepChildViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull TopStepChildViewHolder holder, @NonNull ReportTopStepChildItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected TopStepChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TopStepChildViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_top_step_one_child, parent, false);
        return new TopStepChildViewHolder(root);
    }

    protected void bind(@NonNull TopStepChildViewHolder holder, @NonNull final ReportTopStepChildItem item) {
        // Each text is written on every bind, overwriting whatever the previous row left in a
        // recycled holder.
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        holder.subtitle.setText(item.subtitle);
        // Only state exactly "-1" picks the decline icon. Calling equals on the literal means a
        // null state does not throw and falls to the rise icon.
        holder.statusIcon.setImageResource("-1".equals(item.state) ? R.drawable.report_icon_decline : R.drawable.report_icon_rise);
        // The colour uses the same state test as the icon, so the two always agree.
        holder.balance.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), "-1".equals(item.state) ? R.color.ff516e : R.color.a2fc1c2));
        holder.balance.setText(item.balance);
        // The tip is cleared when tips is empty or null, so a recycled holder does not keep the
        // previous row's tip.
        if (!TextUtils.isEmpty(item.tips)) {
            TipViews.bindTip(holder.itemView.getContext(), holder.title, item.title, item.tips);
        } else {
            TipViews.clearTip(holder.title);
        }
    }

    static class TopStepChildViewHolder extends RecyclerView.ViewHolder {
        private HLTextView title, value, subtitle, balance;
        private ImageView statusIcon;
        /**
         * All views are looked up once here and reused across binds.
         */
        TopStepChildViewHolder(View itemView) {
            super(itemView);
            // The title id comes from com.peltebex.app.R rather than this module's R. It must
            // match the id used in item_report_top_step_one_child.
            title = itemView.findViewById(com.peltebex.app.R.id.tv_title);
            value = itemView.findViewById(R.id.tv_value);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            statusIcon = itemView.findViewById(R.id.iv_status);
            balance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
