/*
 * Renders a titled section with a horizontal list of plan cards. The holder sets a horizontal
 * LinearLayoutManager once. Each bind shows the title and wires the more link to
 * WeddingBanquetActivity with argument 1. It then replaces the nested adapter with a new
 * MultiTypeAdapter that maps HomePositionPlanItem to PlanItemBinder, fills a fresh Items list from
 * item.item, and notifies the adapter. HotelSectionBinder has the same shape with argument 0.
 */
package com.peltebex.peltebex_polarbear.homepage.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.WeddingBanquetActivity;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionPlanData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionPlanItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.Items;

/**
 * 首页 - 定制模块数据
 */
@Deprecated
public class PlanSectionBinder extends me.drakeet.multitype.ItemViewBinder<HomePositionPlanData, PlanSectionBinder.PlanSectionHolder> {

    @NonNull
    @Override
    protected PlanSectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_position_plan_data, parent, false);
        return new PlanSectionHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlanSectionHolder holder, @NonNull final HomePositionPlanData item) {
        holder.title.setText(item.title);

        holder.more.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Passes 1 where the hotel section passes 0; nothing else about the link differs.
                WeddingBanquetActivity.start(view.getContext(), 1);
            }
        });

        // Rebuilding the adapter and list on each bind keeps a recycled section from showing the
        // previous section's plans.
        holder.adapter = new me.drakeet.multitype.MultiTypeAdapter();
        holder.adapter.register(HomePositionPlanItem.class, new PlanItemBinder());
        holder.items = new Items();
        // The order is: link the list to the adapter, attach the adapter, then fill the list and
        // notify. Without the notify call, the cards added after attaching would not appear.
        holder.adapter.setItems(holder.items);
        holder.recycler.setAdapter(holder.adapter);

        holder.items.addAll(item.item);
        holder.adapter.notifyDataSetChanged();

    }

    static class PlanSectionHolder extends RecyclerView.ViewHolder {
        private HLTextView title;
        private HLTextView more;
        private RecyclerView recycler;
        private me.drakeet.multitype.MultiTypeAdapter adapter;
        private Items items;

        PlanSectionHolder(View itemView) {
            super(itemView);
            // The title id alone is read from a different R class than the other ids here.
            title = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            more = (HLTextView) itemView.findViewById(R.id.tv_more);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_plan);

            // Configured once in the constructor, because the layout manager stays on this
            // RecyclerView for the holder's whole life.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
        }
    }
}
