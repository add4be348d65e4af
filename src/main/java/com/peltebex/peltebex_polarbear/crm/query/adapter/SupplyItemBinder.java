/*
 * Draws one supplier card with a name, an optional supply price, a contact line and a call button.
 * SupplyBinder registers it on each nested horizontal list. Each bind resets every view from the
 * item, because the holder may have shown another supplier before, and the call button's listener
 * captures the current item.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.SupplyItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.listutil.PhoneUtils;

public class SupplyItemBinder extends me.drakeet.multitype.ItemViewBinder<SupplyItem, SupplyItemBinder.SupplyItemViewHolder> {
    @Override
    @NonNull
    protected SupplyItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull SupplyItemViewHolder holder, @NonNull SupplyItem item) {
        bindSupplyItem(holder, item);
    }

    @NonNull
    protected SupplyItemViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_query_supply_item, parent, false);

        return new SupplyItemViewHolder(rootView);
    }

    protected void bindSupplyItem(@NonNull SupplyItemViewHolder holder, @NonNull final SupplyItem item) {
        // An empty or null name is shown as blank text, so a recycled card never keeps the
        // previous supplier's name.
        if (!TextUtils.isEmpty(item.name)) {
            holder.nameView.setText(item.name);
        } else {
            holder.nameView.setText("");
        }
        // A price of zero hides the whole price block, and GONE means it takes no space. Any other
        // value, say 120, is shown as its decimal text "120", and the block is made visible again;
        // this matters when the holder last showed a zero-priced item.
        if (item.supply_price == 0) {
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.priceView.setText(item.supply_price + "");
            holder.priceLayout.setVisibility(View.VISIBLE);
        }
        holder.priceView.setText(item.supply_price + "");
        // Built by string concatenation, so a full_name of "X" and a position of "Buyer" give "X |
        // Buyer"; a null part prints as the word null.
        holder.contactNameView.setText(item.full_name + " | " + item.position);
        holder.contactPhoneView.setText(item.phone);
        // A new listener replaces the old one on every bind, so the button dials the phone of the
        // item bound last.
        holder.callButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PhoneUtils.callPhone(v.getContext(), item.phone);
            }
        });
    }

    /**
     * Holds view lookups done once per inflated card, so binding does not search the view tree
     * again.
     */
    static class SupplyItemViewHolder extends RecyclerView.ViewHolder {
        private HLTextView nameView;
        private LinearLayout priceLayout;
        private HLTextView priceView;
        private HLTextView contactNameView;
        private HLTextView contactPhoneView;
        private ImageView callButton;

        SupplyItemViewHolder(View convertView) {
            super(convertView);
            nameView = (HLTextView) convertView.findViewById(R.id.tv_supply_name);
            priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_supply_price);
            priceView = (HLTextView) convertView.findViewById(R.id.tv_supply_price);
            contactNameView = (HLTextView) convertView.findViewById(R.id.tv_contact_name);
            contactPhoneView = (HLTextView) convertView.findViewById(R.id.tv_contact_phone);
            callButton = (ImageView) convertView.findViewById(R.id.iv_contact_phone);
        }
    }
}
