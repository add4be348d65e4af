/*
 * Shows one hotel's menus as a row whose inner vertical list holds the menu categories. The holder
 * builds its nested RecyclerView and adapter once and registers MenuTypeViewBinder for
 * MenuTypeBean. Each bind only swaps the contents of the shared Items list and refreshes it. Each
 * holder gets its own MenuTypeViewBinder instance, so any state kept in that binder belongs to
 * that one nested list.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelMenuData;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.MenuTypeBean;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.app.AppContext;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 酒店菜单绑定器
 */
public class HotelMenuViewBinder extends ItemViewBinder<HotelMenuData, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HotelMenuData item) {
        // The cast holds because onCreateViewHolder only returns holders made by createHolder.
        bindHotelMenuData((HotelMenuHolder) holder, item);
    }

    @NonNull
    protected HotelMenuHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_hotel_menu, parent, false);
        return new HotelMenuHolder(root);
    }

    protected void bindHotelMenuData(@NonNull final HotelMenuHolder holder, @NonNull final HotelMenuData bean) {
        // The adapter was given this same Items object in the holder constructor, so the list is
        // cleared and refilled in place rather than replaced; clearing first keeps a recycled
        // holder from showing the previous hotel's categories.
        holder.items.clear();
        holder.items.addAll(bean.menu_list);
        holder.adapter.notifyDataSetChanged();
    }

    static class HotelMenuHolder extends RecyclerView.ViewHolder {
        /**
         * Filled on each bind; the nested adapter keeps a reference to this list, so it must not
         * be reassigned.
         */
        private Items items = new Items();
        private MultiTypeAdapter adapter;
        private RecyclerView typeRecycler;

        HotelMenuHolder(View itemView) {
            super(itemView);
            typeRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_menu_type);

            typeRecycler.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager layoutManager = new HLLinearLayoutManager(AppContext.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            typeRecycler.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            adapter.register(MenuTypeBean.class, new MenuTypeViewBinder());
            adapter.setItems(items);
            typeRecycler.setAdapter(adapter);
        }
    }
}
