/*
 * Renders a SupplyData row as a horizontally scrolling list of supplier cards. Each view holder
 * builds its own nested RecyclerView, with a MultiTypeAdapter that knows only SupplyItem (drawn by
 * SupplyItemBinder), and hands that adapter a list it keeps for the holder's life. Binding refills
 * that list in place from item.supplier and tells the adapter to redraw. A recycled holder
 * therefore reuses its adapter and layout manager instead of creating new ones.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.SupplyData;
import com.peltebex.peltebex_polarbear.crm.query.bean.SupplyItem;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.base.ContextProvider;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SupplyBinder extends me.drakeet.multitype.ItemViewBinder<SupplyData, SupplyBinder.SupplyViewHolder> {
    @Override
    @NonNull
    protected SupplyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SupplyViewHolder holder, @NonNull SupplyData item) {
        bindSupplyData(holder, item);
    }

    @NonNull
    protected SupplyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are resolved against it.
        View rootView = inflater.inflate(R.layout.item_query_supply, parent, false);

        return new SupplyViewHolder(rootView);
    }

    protected void bindSupplyData(@NonNull SupplyViewHolder holder, @NonNull SupplyData item) {
        // Clearing first stops a recycled holder from keeping the previous row's suppliers, and
        // addAll expects item.supplier to be non-null. A full notify is used because the whole
        // list may change, for example from 3 suppliers to 5.
        holder.supplierItems.clear();
        holder.supplierItems.addAll(item.supplier);
        holder.supplierAdapter.notifyDataSetChanged();
    }

    /**
     * Owns the nested list for one outer row. The fields are set once in the constructor, and
     * afterwards only the contents of supplierItems change.
     */
    static class SupplyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView supplierRecycler;
        private Items supplierItems = new Items();
        private MultiTypeAdapter supplierAdapter;

        SupplyViewHolder(View convertView) {
            super(convertView);
            supplierRecycler = (RecyclerView) convertView.findViewById(R.id.recycler_supply);
            supplierRecycler.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager linearLayoutManager = new HLLinearLayoutManager(ContextProvider.getAppContext());
            // Horizontal orientation makes the supplier cards scroll sideways inside the row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            supplierRecycler.setLayoutManager(linearLayoutManager);
            supplierAdapter = new MultiTypeAdapter();
            // SupplyItem is the only registered type, so item.supplier should hold only SupplyItem
            // entries.
            supplierAdapter.register(SupplyItem.class, new SupplyItemBinder());
            supplierAdapter.setItems(supplierItems);
            supplierRecycler.setAdapter(supplierAdapter);
        }
    }
}
