/*
 * Binds a ReportTopStepTwoItem as a nested two-column grid of TopStepTwoChildViewBinder cells. It
 * works like TopStepOneViewBinder: each holder builds its inner adapter, Items list and
 * GridLayoutManager on its first bind, and later binds only replace the list contents. The holder
 * owns that adapter and list for its whole life.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepChildItem;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepTwoItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TopStepTwoViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportTopStepTwoItem, TopStepTwoViewBinder.TopStepTwoViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull TopStepTwoViewHolder holder, @NonNull ReportTopStepTwoItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected TopStepTwoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TopStepTwoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_top_step_two, parent, false);
        return new TopStepTwoViewHolder(root);
    }

    protected void bind(@NonNull TopStepTwoViewHolder holder, @NonNull final ReportTopStepTwoItem item) {
        // Setup runs once per holder, because these fields stay null until the first bind.
        if (holder.childAdapter == null) {
            holder.childAdapter = new me.drakeet.multitype.MultiTypeAdapter();
            holder.childAdapter.register(ReportTopStepChildItem.class, new TopStepTwoChildViewBinder());
            holder.childItems = new Items();
            // The adapter holds this same Items instance, so the clear and addAll below change
            // what it shows without another setItems call.
            holder.childAdapter.setItems(holder.childItems);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
            holder.recyclerView.setAdapter(holder.childAdapter);
        }
        // Clearing first drops the previous item's cells before the new list is added.
        holder.childItems.clear();
        holder.childItems.addAll(item.list);
        // A full refresh also makes every child cell recompute its dividers, which depend on the
        // total count.
        holder.childAdapter.notifyDataSetChanged();
    }

    static class TopStepTwoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        /**
         * Null until the holder's first bind.
         */
        private MultiTypeAdapter childAdapter;
        private Items childItems;

        TopStepTwoViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_main);
        }
    }
}
