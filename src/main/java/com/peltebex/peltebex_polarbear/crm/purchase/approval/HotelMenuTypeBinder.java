/*
 * Binds a section header row whose text comes from a PurchaseTextHolder, drawing a divider above
 * every header except the one at adapter position 0.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.approval;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.PurchaseTextHolder;
import com.peltebex.haloui.view.HLTextView;

public class HotelMenuTypeBinder extends me.drakeet.multitype.ItemViewBinder<PurchaseTextHolder, HotelMenuTypeBinder.TypeHolder> {

    @NonNull
    @Override
    protected TypeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_menu_type, parent, false);
        return new TypeHolder(root);
    }

    static class TypeHolder extends RecyclerView.ViewHolder {

        private HLTextView typeView;
        private View divider;

        TypeHolder(View itemView) {
            super(itemView);
            typeView = (HLTextView) itemView.findViewById(R.id.tv_type);
            divider = itemView.findViewById(R.id.view);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull TypeHolder holder, @NonNull PurchaseTextHolder item) {
        // no divider above the first type header
        if (getPosition(holder) == 0) {
            // Both branches set the visibility because holders are recycled: a holder that once
            // showed position 0 may later be bound at another position and must get its divider
            // back.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The header text is the item's text field, set on every bind.
        holder.typeView.setText(item.text);
    }
}
