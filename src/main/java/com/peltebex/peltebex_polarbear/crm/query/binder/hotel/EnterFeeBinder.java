/*
 * Draws one entry-fee row in the hotel detail list and shows a section title only on the adapter's
 * first row. HotelBasicBinder registers it next to ContactItemBinder and places these rows before
 * the contacts, so index 0 is a fee row whenever the halls list is non-empty.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.hotel.EnterFeeItem;
import com.peltebex.haloui.view.HLTextView;

public class EnterFeeBinder extends me.drakeet.multitype.ItemViewBinder<EnterFeeItem, EnterFeeBinder.EnterFeeViewHolder> {
    @Override
    @NonNull
    protected EnterFeeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull EnterFeeViewHolder holder, @NonNull EnterFeeItem item) {
        bindEnterFeeItem(holder, item);
    }

    @NonNull
    protected EnterFeeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_query_hotel_enter_fee, parent, false);

        return new EnterFeeViewHolder(rootView);
    }

    protected void bindEnterFeeItem(@NonNull EnterFeeViewHolder holder, @NonNull EnterFeeItem item) {
        // getPosition gives the holder's index in the adapter: 0 for the first row, 1 or more for
        // the rest. INVISIBLE makes every row reserve the title's space.
        if (getPosition(holder) == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
        }
        // The name and fee are joined with no separator, so a name "Hall A" with a fee of 200
        // shows "Hall A200".
        holder.valueView.setText(item.name + item.supply_enter_fee);
    }

    static class EnterFeeViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private HLTextView valueView;

        EnterFeeViewHolder(View convertView) {
            super(convertView);
            titleView = (HLTextView) convertView.findViewById(R.id.tv_enter_fee_title);
            valueView = (HLTextView) convertView.findViewById(R.id.tv_enter_fee_value);
        }
    }
}
