/*
 * Renders one OrderSelectItem row as a title plus an icon chosen from the item's type, and
 * forwards clicks to an optional callback. Each holder looks up its views once and is then rebound
 * for each item. What a click means is decided by the owner of the callback.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSelectItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

public class OrderSelectViewBinder extends ItemViewBinder<OrderSelectItem, OrderSelectViewBinder.OrderSelectHolder> {
    /**
     * Stays null until setCallback is called. It is read at click time, so it may be set before or
     * after rows are bound.
     */
    private ValueCallback2 callback;

    @NonNull
    @Override
    public OrderSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_dialog_order_select, parent, false);
        return new OrderSelectHolder(root);
    }

    /**
     * Returns this for chained setup.
     */
    public OrderSelectViewBinder setCallback(ValueCallback2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderSelectHolder holder, @NonNull final OrderSelectItem item) {
        holder.titleView.setText(item.title);
        // Maps the type string to an icon: "addition" to the agreement icon, "wedding" to the
        // wedding icon, "wedding_hotel" to the one-stop icon and "hotel" to the hotel icon. A type
        // matching none of these sets no image and leaves the view as it was. item.type must not
        // be null, because a switch on a null String throws NullPointerException.
        switch (item.type) {
            case "addition":
                holder.iconView.setImageResource(R.drawable.icon_order_agreement);
                break;
            case "wedding":
                holder.iconView.setImageResource(R.drawable.icon_order_wedding);
                break;
            case "wedding_hotel":
                holder.iconView.setImageResource(R.drawable.icon_order_onestop);
                break;
            case "hotel":
                holder.iconView.setImageResource(R.drawable.icon_order_hotel);
                break;
        }
        // Replacing the listener on each bind stops a recycled holder from reporting the item it
        // showed before.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onResult(item);
                }
            }
        });
    }

    /**
     * Holds the row's icon and title views, looked up once when the holder is created.
     */
    protected static class OrderSelectHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        OrderSelectHolder(View root) {
            super(root);
            iconView = root.findViewById(R.id.iv_icon);
            // The title id comes from com.peltebex.app.R, so item_dialog_order_select must define
            // that id.
            titleView = root.findViewById(com.peltebex.app.R.id.tv_title);
        }
    }


}
