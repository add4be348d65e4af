/*
 * Binds a titled panel that holds a vertical nested list of progress rows. Each holder creates its
 * own nested adapter once, registered with ProgressItemViewBinder, and attaches one Items list to
 * it. Each bind then swaps the contents of that list and tells the adapter to refresh. The nested
 * list relies on that same list instance staying attached to its adapter.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ProgressItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportProgress;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.app.ContextHolder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：进度列表 数据
 */
public class ProgressListViewBinder extends ItemViewBinder<ReportProgress, ProgressListViewBinder.ProgressListViewHolder> {

    @NonNull
    @Override
    protected ProgressListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createProgressListViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProgressListViewHolder holder, @NonNull ReportProgress progress) {
        bindProgressList(holder, progress);
    }

    /**
     * The nested RecyclerView, its adapter and its list live as long as the holder and are reused
     * for every panel bound into it.
     */
    static class ProgressListViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private RecyclerView progressRecycler;
        private MultiTypeAdapter adapter;
        /**
         * This exact list is handed to the adapter below, so binding must change its contents, not
         * replace it with a new list.
         */
        private Items items = new Items();

        ProgressListViewHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            progressRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_progress);
            progressRecycler.setItemAnimator(new DefaultItemAnimator());
            // The layout manager takes its context from ContextHolder, not from itemView.
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(ContextHolder.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            progressRecycler.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            adapter.register(ProgressItem.class, new ProgressItemViewBinder());
            adapter.setItems(items);
            progressRecycler.setAdapter(adapter);
        }

    }

    @NonNull
    protected ProgressListViewHolder createProgressListViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_panel_progress, parent, false);
        return new ProgressListViewHolder(root);
    }

    protected void bindProgressList(@NonNull ProgressListViewHolder holder, @NonNull ReportProgress progress) {
        holder.titleView.setText(progress.title);
        // Clearing first matters: a recycled holder still holds the previous panel's rows, and
        // without the clear they would stay in front of the new ones.
        holder.items.clear();
        holder.items.addAll(progress.list);
        // The whole nested list is refreshed at once, since old and new contents are not compared.
        holder.adapter.notifyDataSetChanged();
    }
}
