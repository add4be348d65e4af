/*
 * Binds a ReportTopStepOneItem as a nested two-column grid of child cards. On its first bind, a
 * holder builds its own MultiTypeAdapter with TopStepChildViewBinder, a backing Items list and a
 * GridLayoutManager. Later binds reuse these and only swap the list contents. The holder owns the
 * inner adapter and list, and they last as long as the holder does.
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
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportTopStepOneItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TopStepOneViewBinder extends me.drakeet.multitype.ItemViewBinder<ReportTopStepOneItem, TopStepOneViewBinder.TopStepOneViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull TopStepOneViewHolder holder, @NonNull ReportTopStepOneItem item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected TopStepOneViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected TopStepOneViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_report_top_step_one, parent, false);
        return new TopStepOneViewHolder(root);
    }

    protected void bind(@NonNull TopStepOneViewHolder holder, @NonNull final ReportTopStepOneItem item) {
        // The null check makes setup run once per holder rather than once per bind, since the
        // constructor leaves these fields unset.
        if (holder.childAdapter == null) {
            holder.childAdapter = new me.drakeet.multitype.MultiTypeAdapter();
            holder.childAdapter.register(ReportTopStepChildItem.class, new TopStepChildViewBinder());
            holder.childItems = new Items();
            // The adapter holds this same Items instance, so clearing and refilling it below
            // changes what the adapter shows without another setItems call.
            holder.childAdapter.setItems(holder.childItems);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
            holder.recyclerView.setAdapter(holder.childAdapter);
        }

        // Clearing before addAll drops the rows of the item this holder showed before.
        holder.childItems.clear();
        holder.childItems.addAll(item.list);
        // A full refresh is needed because the list was changed in place.
        holder.childAdapter.notifyDataSetChanged();
    }

    static class TopStepOneViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        /**
         * Null until the holder's first bind.
         */
        private MultiTypeAdapter childAdapter;
        private Items childItems;

        TopStepOneViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_main);
        }
    }
}
