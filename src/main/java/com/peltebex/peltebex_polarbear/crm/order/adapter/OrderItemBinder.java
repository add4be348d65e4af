/*
 * Renders a single order entry row built by OrderCateBinder: type label, title, optional remark,
 * formatted amount and a bottom divider. bindItem picks the amount format from item.type and the
 * divider rule from is_edit. It also wires the bottom area to post an OrderDeleteEvent carrying
 * the row's id on the default EventBus instead of calling back into any binder.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderItem;
import com.peltebex.peltebex_polarbear.eventbus.OrderDeleteEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.number.NumberUtil;
import me.drakeet.multitype.ItemViewBinder;
import org.greenrobot.eventbus.EventBus;

public class OrderItemBinder extends ItemViewBinder<OrderItem, OrderItemBinder.ItemViewHolder> {


    @NonNull
    @Override
    protected OrderItemBinder.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderItemBinder.ItemViewHolder holder, @NonNull OrderItem item) {
        bindItem(holder, item);
    }


    @NonNull
    protected OrderItemBinder.ItemViewHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_order_item, parent, false);
        return new OrderItemBinder.ItemViewHolder(view);
    }

    protected void bindItem(@NonNull OrderItemBinder.ItemViewHolder holder, @NonNull OrderItem item) {
        holder.typeTitleView.setText(item.type_title);
        holder.titleView.setText(item.title);
        // The remark view is hidden when remark is null or empty, so a recycled row never shows a
        // stale remark.
        if (!TextUtils.isEmpty(item.remark)) {
            holder.remarkView.setText(item.remark);
            holder.remarkView.setVisibility(View.VISIBLE);
        } else {
            holder.remarkView.setVisibility(View.GONE);
        }
        // Additions and coupons show a signed amount
        if (item.type.equals("addition") || item.type.equals("coupon")) {
            // A non-negative value keeps the raw string, so "30" shows "+¥30". A negative value is
            // reparsed and printed from its absolute float value, so "-30" shows "-¥30.0".
            if (NumberUtil.parseFloat(item.amount) >= 0) {
                holder.amountView.setText("+¥" + item.amount);
            } else {
                holder.amountView.setText("-¥" + Math.abs(NumberUtil.parseFloat(item.amount)));
            }
        } else {
            holder.amountView.setText("¥" + item.amount);
        }
        // In edit mode the divider follows the row's is_show flag rather than its position.
        if (item.is_edit) {
            if (item.is_show) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        } else {
            // In read-only mode the last row has no divider
            if (getPosition(holder) == getAdapter().getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        // Reassigned on every bind, so a recycled holder posts the id of the item it currently
        // shows.
        holder.bottomWrapper.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBus.getDefault().post(new OrderDeleteEvent(item.id));
            }
        });
    }

    /**
     * Caches the row's views once, so bindItem does no view lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout bottomWrapper;
        private View bottomLine;
        private HLTextView typeTitleView;
        private HLTextView titleView;
        private HLTextView remarkView;
        private HLTextView amountView;

        ItemViewHolder(View v) {
            super(v);
            bottomWrapper = v.findViewById(R.id.bottom_wrapper);
            bottomLine = v.findViewById(R.id.bottom_line);
            typeTitleView = v.findViewById(R.id.tv_type_title);
            titleView = v.findViewById(com.peltebex.app.R.id.tv_title);
            remarkView = v.findViewById(R.id.tv_remark);
            amountView = v.findViewById(R.id.tv_amount);
        }
    }

}
