/*
 * Renders one menu section per ListData: a bracketed type title above a three-column nested grid
 * of that section's MenuBean items, each drawn by MenuItemBinder. Each holder builds its own
 * adapter, Items list and layout manager once, when it is created. Binding only swaps the list
 * contents and refreshes that holder's adapter.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.MenuListBean;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MenuListBinder extends ItemViewBinder<MenuListBean.ListData, MenuListBinder.MenuListViewHolder> {

    @NonNull
    @Override
    protected MenuListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.item_menu, container, false);
        return new MenuListViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MenuListViewHolder holder, @NonNull MenuListBean.ListData listData) {
        // Clearing first stops a recycled holder from showing the previous section's items; if
        // list is null, the grid ends up empty.
        holder.items.clear();
        // For example, a type of 热菜 is shown as 【热菜】.
        holder.titleView.setText("【" + listData.type + "】");
        if (listData.list != null) {
            holder.items.addAll(listData.list);
        }
        // A full refresh is used because the whole contents of the list may have been replaced.
        holder.adapter.notifyDataSetChanged();
    }

    static class MenuListViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView menuRecycler;
        private final MultiTypeAdapter adapter;
        private final Items items;
        private HLTextView titleView;

        MenuListViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(com.peltebex.app.R.id.tv_title);
            menuRecycler = view.findViewById(R.id.recycler_menu_item);
            // The three-column layout manager is set once per holder, so every later bind reuses
            // it.
            menuRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
            adapter = new MultiTypeAdapter();
            //创建数据源
            items = new Items();
            adapter.register(MenuListBean.MenuBean.class, new MenuItemBinder());
            adapter.setItems(items);
            menuRecycler.setAdapter(adapter);

        }

    }
}
