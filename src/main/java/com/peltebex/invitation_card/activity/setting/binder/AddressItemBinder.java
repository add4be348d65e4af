/*
 * MultiType item binder that draws a map-search Tip as a RecyclerView row showing the name and the
 * district plus address. Each tap goes to an optional listener. onCreateViewHolder and
 * onBindViewHolder hand off to typed helpers that cast the raw holder and item.
 */
package com.peltebex.invitation_card.activity.setting.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.help.Tip;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;

import me.drakeet.multitype.ItemViewBinder;

@Deprecated
public class AddressItemBinder extends ItemViewBinder {

    @NonNull
    protected TipViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_card_setting_address, parent, false);
        return new TipViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume the binder is registered for Tip items with holders from createHolder;
        // any other type throws ClassCastException.
        bindTip((TipViewHolder) holder, (Tip) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Null means taps do nothing. It is read at click time, so a listener set after binding still
     * receives taps.
     */
    private OnTipSelectListener listener;

    public void setOnTipSelectListener(OnTipSelectListener listener) {
        this.listener = listener;
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {

        private HLTextView nameView;

        private HLTextView locationView;

        TipViewHolder(View itemView) {
            super(itemView);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            locationView = (HLTextView) itemView.findViewById(R.id.tv_location);
        }
    }

    protected void bindTip(@NonNull TipViewHolder holder, @NonNull final Tip tip) {
        holder.nameView.setText(tip.getName());
        // District and address are joined with no separator.
        holder.locationView.setText(tip.getDistrict() + tip.getAddress());
        // Each bind replaces the click listener, so a recycled row reports the tip it shows now.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onTipSelected(tip);
                }
            }
        });
    }

    public interface OnTipSelectListener {
        void onTipSelected(Tip tip);
    }


}
