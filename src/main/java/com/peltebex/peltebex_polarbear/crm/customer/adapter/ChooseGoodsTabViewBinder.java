/*
 * Turns ChooseGoodsTabItem entries into tab rows of a MultiType list. onCreateViewHolder inflates
 * item_choose_goods_tab, and the holder records the layout's own left margin. onBindViewHolder
 * then sets the title, colour and underline from isSelect, and widens the margin of the first row
 * only. A tap is handed to the listener from setListener. The binder never changes isSelect, so
 * the caller must update the items and rebind for the highlight to move.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ChooseGoodsTabItem;

public class ChooseGoodsTabViewBinder extends me.drakeet.multitype.ItemViewBinder<ChooseGoodsTabItem, ChooseGoodsTabViewBinder.ChooseGoodsTabHolder> {
    /**
     * Read when a tap happens, not at bind time, so a listener set after binding still receives
     * taps; while it is null, taps are ignored.
     */
    public OnTabSelectListener listener;

    /**
     * Returns this so the call can be chained where the binder is registered.
     */
    public ChooseGoodsTabViewBinder setListener(OnTabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected ChooseGoodsTabViewBinder.ChooseGoodsTabHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_choose_goods_tab, parent, false);
        return new ChooseGoodsTabHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ChooseGoodsTabHolder holder, @NonNull final ChooseGoodsTabItem item) {
        // Only the first tab gets the extra dp_20 left margin. getAdapterPosition() is NO_POSITION
        // (-1) while updates are pending, and then no extra margin is applied. The value is written into
        // the existing LayoutParams, and other positions get the layout's own left margin back.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemLayout.getLayoutParams();
        if (holder.getAdapterPosition() == 0) {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        } else {
            params.leftMargin = holder.defaultLeftMargin;
        }
        holder.titleText.setText(item.title);
        // Both branches set the colour and the underline, because a recycled holder keeps whatever
        // the previous item left on it.
        if (item.isSelect) {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a2fc1c2));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            holder.lineView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });
    }

    public interface OnTabSelectListener {
        void onSelect(ChooseGoodsTabItem item);
    }


    static class ChooseGoodsTabHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View lineView;
        private LinearLayout itemLayout;
        private int defaultLeftMargin;

        ChooseGoodsTabHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tab_title);
            lineView = itemView.findViewById(R.id.view_tab_line);
            itemLayout = itemView.findViewById(R.id.ll_item);
            // Taken once, before any bind has changed it, so the else branch of onBindViewHolder
            // can restore it after this holder was shown at position 0.
            defaultLeftMargin = ((ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams()).leftMargin;
        }
    }
}
