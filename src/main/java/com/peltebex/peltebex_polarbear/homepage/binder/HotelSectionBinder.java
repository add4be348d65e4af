/*
 * Renders a titled section that holds a horizontal list of hotel cards. The holder installs a
 * horizontal LinearLayoutManager once. Each bind sets the title and wires the more link to
 * WeddingBanquetActivity with argument 0. It then builds a new MultiTypeAdapter, with
 * HotelItemBinder registered for HomePositionHotelItem, backed by a new Items list filled from
 * item.item. PlanSectionBinder repeats these steps with plan items and argument 1.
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
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionHotelData;
import com.peltebex.peltebex_polarbear.homepage.bean.HomePositionHotelItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.Items;

/**
 * 首页 - 婚宴模块数据
 */
@Deprecated
public class HotelSectionBinder extends me.drakeet.multitype.ItemViewBinder<HomePositionHotelData, HotelSectionBinder.HotelSectionHolder> {

    @NonNull
    @Override
    protected HotelSectionHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_position_hotel_data, parent, false);
        return new HotelSectionHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelSectionHolder holder, @NonNull final HomePositionHotelData item) {
        holder.title.setText(item.title);

        holder.more.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // This link differs from the plan section's only in this argument: 0 here, 1
                // there.
                WeddingBanquetActivity.start(view.getContext(), 0);
            }
        });

        // A new adapter and Items list are made on every bind, so a recycled holder never carries
        // cards from the section it showed before.
        holder.adapter = new me.drakeet.multitype.MultiTypeAdapter();
        holder.adapter.register(HomePositionHotelItem.class, new HotelItemBinder());
        holder.items = new Items();
        // The list is attached while still empty and filled afterwards. The notifyDataSetChanged
        // call below is therefore what makes the nested RecyclerView draw the cards.
        holder.adapter.setItems(holder.items);
        holder.recycler.setAdapter(holder.adapter);

        holder.items.addAll(item.item);
        holder.adapter.notifyDataSetChanged();

    }

    static class HotelSectionHolder extends RecyclerView.ViewHolder {
        private HLTextView title;
        private HLTextView more;
        private RecyclerView recycler;
        private me.drakeet.multitype.MultiTypeAdapter adapter;
        private Items items;

        HotelSectionHolder(View itemView) {
            super(itemView);
            // This one id is resolved through a different R class than the other ids in this
            // holder.
            title = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            more = (HLTextView) itemView.findViewById(R.id.tv_more);
            recycler = (RecyclerView) itemView.findViewById(R.id.recycler_hotel);
            // The layout manager is set once per holder and survives rebinding; only the adapter
            // is swapped on each bind.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
        }
    }
}
