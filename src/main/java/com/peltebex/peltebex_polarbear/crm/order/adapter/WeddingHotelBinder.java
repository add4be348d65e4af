/*
 * Binds one WeddingHotel item into a RecyclerView row, using the same create, cast and bind path
 * as WeddingGoodBinder. The row shows the hotel name, the hall and menu title, the menu totals and
 * the menu cover. Each bind wires two optional actions. A menu link opens MenuCustomActivity when
 * the menu type is "2", and an edit icon opens OrderEditActivity with the "wedding_hotel" key when
 * the item is editable.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.MenuCustomActivity;
import com.peltebex.peltebex_polarbear.crm.order.OrderEditActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.WeddingHotel;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;

import library.view.LoadingImageView;

/**
 * 婚宴酒店
 */

public class WeddingHotelBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        // These casts are unchecked. A holder not made by createHolder, or an item other than
        // WeddingHotel, throws ClassCastException.
        bind((WeddingHotelHolder) holder, (WeddingHotel) o);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        return createHolder(inflater, group);
    }

    @NonNull
    protected WeddingHotelHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View view = inflater.inflate(R.layout.item_order_wedding_hotel, group, false);
        return new WeddingHotelHolder(view);
    }

    protected void bind(@NonNull WeddingHotelHolder holder, @NonNull final WeddingHotel item) {
        holder.title.setText(item.hotel_name);
        // Hall and menu title are joined with a middle dot, so hall "A" and menu "Set" give
        // "A·Set". From here on every line reads item.menu, so it must not be null.
        holder.desc.setText(item.hall_name + "·" + item.menu.title);
        // The null check comes first, so a missing type goes to the hidden branch instead of
        // throwing. Only the exact string "2" shows the menu link.
        if (item.menu.type != null && item.menu.type.equals("2")) {
            holder.menuLook.setVisibility(View.VISIBLE);
            holder.menuLook.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    MenuCustomActivity.start(v.getContext(), item.menu);
                }
            });
        } else {
            holder.menuLook.setVisibility(View.GONE);
        }
        holder.amount.setText("¥" + item.menu.amount);
        // Unit price and quantity are shown unmultiplied, so price 300 and num 10 read "¥300x10",
        // while amount above is shown as given.
        holder.price.setText("¥" + item.menu.price + "x" + item.menu.num);
        // As with the menu link, each branch sets visibility because the holder may have shown
        // another item.
        if (item.is_edit) {
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    OrderEditActivity.start(v.getContext(), "wedding_hotel", item);
                }
            });
        } else {
            holder.editIcon.setVisibility(View.GONE);
        }
        holder.cover.loadImage(item.menu.cover, LoadingImageView.Type.SMALL);
    }

    static class WeddingHotelHolder extends RecyclerView.ViewHolder {

        private ImageView editIcon;
        private HLTextView title;
        private HLTextView desc;
        private HLTextView menuLook;
        private HLTextView amount;
        private HLTextView price;
        private LoadingImageView cover;

        WeddingHotelHolder(View view) {
            super(view);
            editIcon = (ImageView) view.findViewById(R.id.iv_order_edit);
            title = (HLTextView) view.findViewById(R.id.tv_hotel_title);
            desc = (HLTextView) view.findViewById(R.id.tv_hotel_desc);
            menuLook = (HLTextView) view.findViewById(R.id.tv_menu_look);
            amount = (HLTextView) view.findViewById(R.id.tv_hotel_amount);
            price = (HLTextView) view.findViewById(R.id.tv_hotel_price);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
        }
    }
}
