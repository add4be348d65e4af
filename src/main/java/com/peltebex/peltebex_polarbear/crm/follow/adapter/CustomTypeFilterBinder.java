/*
 * Renders one CustomTypeFilterItem as a title above a three-column grid of CustomFiterItem chips,
 * each drawn by a CustomFilterBinder. The nested adapter and its Items list are created on a
 * holder's first bind and stay with that holder, so later binds only swap the list contents.
 * Tapping a chip flips that chip's is_checked and redraws the grid, so selection is held in the
 * item objects rather than in the views.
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
 * 自定义搜索条件的类型
 */

public class CustomTypeFilterBinder extends ItemViewBinder<CustomTypeFilterItem, CustomTypeFilterBinder.CustomTypeFilterViewHolder> {
    @NonNull
    @Override
    protected CustomTypeFilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row layout holds both the tv_title text and the rv_main grid found by the view
        // holder.
        View root = inflater.inflate(R.layout.item_custom_filter_type, parent, false);
        return new CustomTypeFilterViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final CustomTypeFilterViewHolder holder, @NonNull CustomTypeFilterItem item) {
        holder.titleView.setText(item.title);
        // Runs only on a holder's first bind. A recycled holder keeps its adapter, Items list and
        // registered CustomFilterBinder, and later binds just refill the data below.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.adapter.register(CustomFiterItem.class, new CustomFilterBinder().setListener(new ValueCallback2<CustomFiterItem>() {
                @Override
                public void onResult(CustomFiterItem result) {
                    // Toggles the flag on the tapped object itself. The Items list holds the same
                    // references as item.list, so the choice is still there when this row is
                    // rebound.
                    result.is_checked = !result.is_checked;
                    // Redraws every chip in the grid so the tapped one picks up its new colours.
                    holder.adapter.notifyDataSetChanged();
                }
            }));
            holder.adapter.setItems(holder.items);
            holder.recyclerView.setAdapter(holder.adapter);
        }
        // Clearing before addAll replaces the chips of the previously bound type. item.list must
        // not be null, since addAll throws on a null collection.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    static class CustomTypeFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private MultiTypeAdapter adapter;
        private Items items;
        private RecyclerView recyclerView;

        CustomTypeFilterViewHolder(View itemView) {
            super(itemView);
            // The title id comes from com.peltebex.app.R, not this module's R.
            titleView = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_main);
            // The grid has three columns, so seven chips, for example, lay out as rows of 3, 3 and
            // 1.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }


}
