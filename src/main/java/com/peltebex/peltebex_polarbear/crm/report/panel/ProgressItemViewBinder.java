/*
 * Binds one progress row: a label, a value text and a progress bar. The bar takes its position
 * from the percent field, and the text comes from value, so the two are set separately.
 * ProgressListViewBinder registers this binder for the nested list inside a progress panel.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ProgressItem;
import com.peltebex.haloui.view.HLTextView;

import library.util.number.ProgressUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：进度item 数据
 */
public class ProgressItemViewBinder extends ItemViewBinder<ProgressItem, ProgressItemViewBinder.ProgressItemViewHolder> {


    @NonNull
    @Override
    protected ProgressItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createProgressItemViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProgressItemViewHolder holder, @NonNull ProgressItem item) {
        bindProgressItem(holder, item);
    }

    /**
     * Holds the three views, looked up once per inflated row, so each bind only sets their
     * contents.
     */
    static class ProgressItemViewHolder extends RecyclerView.ViewHolder {
        private HLTextView labelView;
        private ProgressBar progressBar;
        private HLTextView valueView;

        ProgressItemViewHolder(View itemView) {
            super(itemView);
            labelView = (HLTextView) itemView.findViewById(R.id.tv_label);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar_amount);
            valueView = (HLTextView) itemView.findViewById(R.id.tv_progress);
        }

    }

    @NonNull
    protected ProgressItemViewHolder createProgressItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_panel_progress_item, parent, false);
        return new ProgressItemViewHolder(root);
    }

    protected void bindProgressItem(@NonNull ProgressItemViewHolder holder, @NonNull ProgressItem item) {
        holder.labelView.setText(item.title);
        holder.valueView.setText(item.value);
        // The bar and the text on the right come from different fields (percent and value), so
        // they agree only if the data supplies matching values.
        holder.progressBar.setProgress(ProgressUtil.toProgress(item.percent));
    }
}
