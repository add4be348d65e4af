/*
 * Draws the hotel header card: name, category, address, a pricing-mode badge, a cover image, and a
 * nested vertical list that mixes entry-fee rows and contact rows. Each holder builds one
 * MultiTypeAdapter with an EnterFeeBinder and a ContactItemBinder it keeps a reference to, and
 * gives it the hallItems list. Binding refills that list with halls first and contacts after,
 * tells the ContactItemBinder where contacts start, then calls notifyDataSetChanged. The start
 * index must be set before the notify, because ContactItemBinder reads it while the rows rebind.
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
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.ContactItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.EnterFeeItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.HotelBasic;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.base.ContextProvider;

import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotelBasicBinder extends me.drakeet.multitype.ItemViewBinder<HotelBasic, HotelBasicBinder.HotelBasicViewHolder> {
    @Override
    @NonNull
    protected HotelBasicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull HotelBasicViewHolder holder, @NonNull HotelBasic item) {
        bindHotelBasic(holder, item);
    }

    @NonNull
    protected HotelBasicViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_query_hotel_basic, parent, false);

        return new HotelBasicViewHolder(rootView);
    }

    protected void bindHotelBasic(@NonNull HotelBasicViewHolder holder, @NonNull HotelBasic item) {
        holder.nameView.setText(item.name);
        holder.starLevelView.setText(item.cate_name);
        holder.locationView.setText(item.address);
        // The badge text comes straight from menu_price_cate; only its background depends on the
        // label matched below.
        holder.levelView.setText(item.menu_price_cate);
        // A null menu_price_cate is switched on as an empty string, because a switch on a null
        // String throws NullPointerException. Only exact matches of the four labels change the badge background.
        switch (item.menu_price_cate == null ? "" : item.menu_price_cate) {
            case "酒店对外菜单":
                holder.levelView.setBackgroundResource(R.drawable.btn_5fa0f2_bg_c3dp_c10dp_0110);
                break;
            case "底价模式":
                holder.levelView.setBackgroundResource(R.drawable.btn_ff7d7d_bg_c3dp_c10dp_0110);
                break;
            //佣金模式
            case "佣金模式":
                holder.levelView.setBackgroundResource(R.drawable.btn_ffa255_bg_c3dp_c10dp_0110);
                break;
            //折扣模式
            case "折扣模式":
                holder.levelView.setBackgroundResource(R.drawable.btn_ffbc0b_bg_c3dp_c10dp_0110);
                break;
            // Any other label, including an empty one, leaves the badge with whatever background
            // the view already has.
            default:
                break;
        }
        holder.bannerView.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        // Cleared on every bind so a recycled holder does not append to the previous hotel's rows;
        // a null halls or contact list just adds nothing.
        holder.hallItems.clear();
        if (item.halls != null) {
            holder.hallItems.addAll(item.halls);
        }
        // With 3 halls and 2 contacts, indexes 0 to 2 are halls and 3 to 4 are contacts, so 3 is
        // passed and the contact at index 3 gets the title. With null halls the contacts start at
        // 0. With null contacts the index keeps its last value, which no row then matches.
        if (item.contact != null) {
            // Contacts follow the halls, so the first contact sits at the halls' count
            holder.contactBinder.setSelectedPosition(item.halls != null ? item.halls.size() : 0);
            holder.hallItems.addAll(item.contact);
        }
        // One full refresh covers both parts, since the list was rebuilt and its size may change,
        // for example from 5 rows to 2.
        holder.contactAdapter.notifyDataSetChanged();
    }

    /**
     * contactBinder is kept as a field because every bind updates its start index; hallItems is
     * the list the nested adapter reads.
     */
    static class HotelBasicViewHolder extends RecyclerView.ViewHolder {
        private HLTextView nameView;
        private HLTextView starLevelView;
        private HLTextView levelView;
        private HLTextView locationView;
        private LoadingImageView bannerView;
        private HLTextView extraView;
        private RecyclerView contactRecycler;
        private MultiTypeAdapter contactAdapter;
        private ContactItemBinder contactBinder;
        private Items hallItems = new Items();

        HotelBasicViewHolder(View convertView) {
            super(convertView);
            nameView = (HLTextView) convertView.findViewById(R.id.tv_name);
            starLevelView = (HLTextView) convertView.findViewById(R.id.tv_star_level);
            levelView = (HLTextView) convertView.findViewById(R.id.tv_level);
            locationView = (HLTextView) convertView.findViewById(R.id.tv_location);
            bannerView = (LoadingImageView) convertView.findViewById(R.id.iv_banner);

            contactRecycler = (RecyclerView) convertView.findViewById(R.id.recycler_contact);
            contactRecycler.setItemAnimator(new DefaultItemAnimator());
            HLLinearLayoutManager linearLayoutManager = new HLLinearLayoutManager(ContextProvider.getAppContext());
            // Vertical orientation stacks the fee and contact rows under the header.
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contactRecycler.setLayoutManager(linearLayoutManager);
            contactAdapter = new MultiTypeAdapter();
            // EnterFeeItem and ContactItem are the only registered types, so entries in halls and
            // contact must be one of them.
            contactAdapter.register(EnterFeeItem.class, new EnterFeeBinder());
            contactBinder = new ContactItemBinder();
            contactAdapter.register(ContactItem.class, contactBinder);
            contactAdapter.setItems(hallItems);
            contactRecycler.setAdapter(contactAdapter);
        }
    }
}
