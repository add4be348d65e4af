/*
 * Renders a CustomTypeFilterItem as a title over a three-column grid of chips, like
 * CustomTypeFilterBinder, but draws the chips with CustomFilterCopyBinder, which leaves a chip's
 * text untouched when its label is empty. Each holder builds its nested adapter once and reuses
 * it. Tapping a chip inverts that item's is_checked and refreshes the whole grid.
 */
package com.peltebex.peltebex_polarbear.crm.follow.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomFiterItem;
import com.peltebex.peltebex_polarbear.crm.follow.bean.CustomTypeFilterItem;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 自定义搜索条件的类型--副本
 */

public class CustomTypeFilterCopyBinder extends ItemViewBinder<CustomTypeFilterItem, CustomTypeFilterCopyBinder.CustomTypeFilterCopyViewHolder> {
    @NonNull
    @Override
    protected CustomTypeFilterCopyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the same item_custom_filter_type layout as CustomTypeFilterBinder.
        View root = inflater.inflate(R.layout.item_custom_filter_type, parent, false);
        return new CustomTypeFilterCopyViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CustomTypeFilterCopyViewHolder holder, @NonNull CustomTypeFilterItem item) {
        holder.titleView.setText(item.title);
        // A null adapter marks a holder that has never been bound. Only then are the adapter,
        // Items and chip binder created and attached, and every later bind reuses them.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.adapter.register(CustomFiterItem.class, new CustomFilterCopyBinder().setListener(new ValueCallback2<CustomFiterItem>() {
                @Override
                public void onResult(CustomFiterItem result) {
                    // The flip is made on the model object passed back by the chip. Because Items
                    // holds references taken from item.list, the new state stays with the data and
                    // shows again after rebinding.
                    result.is_checked = !result.is_checked;
                    // A full refresh repaints all chips, so the tapped one shows its new colour
                    // and background.
                    holder.adapter.notifyDataSetChanged();
                }
            }));
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setAdapter(holder.adapter);
        }
        // Emptying the list first drops the previous type's chips before this item's are added. A
        // null item.list makes addAll throw.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    static class CustomTypeFilterCopyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private MultiTypeAdapter adapter;
        private Items items;
        private RecyclerView recyclerView;

        CustomTypeFilterCopyViewHolder(View itemView) {
            super(itemView);
            // The title id is taken from com.peltebex.app.R.
            titleView = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_main);
            // With a span count of 3, ten chips, for example, fill four rows: 3, 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }


}
