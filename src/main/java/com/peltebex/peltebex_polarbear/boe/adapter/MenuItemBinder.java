/*
 * Shows one MenuBean as a single name text in a menu_item_b cell. MenuListBinder registers it for
 * the three-column grid nested inside each menu section, and it has no click handling.
 */
package com.peltebex.peltebex_polarbear.boe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.MenuListBean;

import me.drakeet.multitype.ItemViewBinder;

public class MenuItemBinder extends ItemViewBinder<MenuListBean.MenuBean, MenuItemBinder.MenuItemViewHolder> {

    @NonNull
    @Override
    protected MenuItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.menu_item_b, container, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MenuItemViewHolder holder, @NonNull MenuListBean.MenuBean item) {
        // Only the name is bound, and it is replaced on every bind, so a recycled cell carries
        // nothing over from its previous item.
        holder.nameView.setText(item.name);
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        MenuItemViewHolder(@NonNull View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_menu_name);
        }
    }
}
