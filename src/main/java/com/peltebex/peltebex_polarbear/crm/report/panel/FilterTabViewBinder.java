/*
 * Binds ReportTabItem rows as a single text label whose colour and background follow the item's
 * is_checked flag, and reports taps to a listener. The multitype adapter calls onCreateViewHolder,
 * which inflates item_custom_filter and finds the label, then onBindViewHolder, which styles the
 * label, sets its text and installs a click handler. The listener is stored on the binder, so
 * every row bound by one binder instance reports to the same callback. That field is read when the
 * label is tapped, not when the row is bound.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTabItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

/**
 * class:item模板
 */
public class FilterTabViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportTabItem, FilterTabViewBinder.FilterTabViewHolder> {
    /**
     * Shared by all rows of this binder; while it is null, taps do nothing.
     */
    private ValueCallback2<ReportTabItem> selectListener;

    @Override
    protected void onBindViewHolder(@NonNull FilterTabViewHolder holder, @NonNull ReportTabItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected FilterTabViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this binder so the call can be chained where the binder is registered. A listener
     * set after rows are bound still takes effect on their next tap, because the click handler
     * reads the field only when clicked.
     */
    public FilterTabViewBinder setSelectListener(ValueCallback2<ReportTabItem> listener) {
        this.selectListener = listener;
        return this;
    }

    @NonNull
    protected FilterTabViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_custom_filter, parent, false);
        return new FilterTabViewHolder(root);
    }

    protected void bind(@NonNull FilterTabViewHolder holder, @NonNull final ReportTabItem item) {
        // The checked flag picks one of two colour and background pairs, and both are set on every
        // bind, so a recycled label always matches its current item.
        holder.label.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), item.is_checked ? R.color.a2fc1c2 : R.color.a323038));
        holder.label.setBackgroundResource(item.is_checked ? R.drawable.btn_f1f9f9_bg_c3dp : R.drawable.btn_f8f8fa_bg_c3dp);
        if (!TextUtils.isEmpty(item.key)) {
            holder.label.setText(item.key);
        }
        // A new listener replaces the one from the row this holder showed before, so the captured
        // item is always the one now bound.
        holder.label.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (selectListener != null) {
                    selectListener.onResult(item);
                }
            }
        });
    }

    static class FilterTabViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        FilterTabViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_main);
        }
    }
}
