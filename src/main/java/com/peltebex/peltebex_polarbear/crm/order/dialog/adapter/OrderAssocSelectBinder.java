/*
 * Renders one selectable OrderSimpleItem row in a multitype RecyclerView list. onCreateViewHolder
 * inflates the row and caches its views in the holder. onBindViewHolder fills in the title,
 * creation time, selection mark and divider for the current item. A click passes that item to the
 * callback set through setCallback. The binder only shows is_selected and never changes it, so
 * whoever receives the callback must toggle the flag and refresh the list.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;

import me.drakeet.multitype.ItemViewBinder;

public class OrderAssocSelectBinder extends ItemViewBinder<OrderSimpleItem, OrderAssocSelectBinder.OrderAssocSelectHolder> {
    /**
     * Read when a click happens rather than when the row is bound, so a callback set after rows
     * are bound still gets their clicks. While it is null, clicks do nothing.
     */
    private ValueCallback2 callback;

    @NonNull
    @Override
    public OrderAssocSelectHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_dialog_order_assoc_select, parent, false);
        return new OrderAssocSelectHolder(root);
    }

    /**
     * Returns this so the binder can be configured and registered in one chained expression.
     */
    public OrderAssocSelectBinder setCallback(ValueCallback2 callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderAssocSelectHolder holder, @NonNull final OrderSimpleItem item) {
        // 最后一项隐藏分割线
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            // The else branch is needed because holders are recycled: without it, a holder that
            // once showed the last row would keep its divider hidden at any other position.
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(item.type_title);
        holder.timeView.setText(item.created_at);
        // Sets the image view's selected state from is_selected (inherited from BaseSelectBean),
        // so a state-based drawable in the layout can show checked or unchecked.
        holder.selectView.setSelected(item.is_selected);
        // A new listener is attached on every bind so that it captures the item now shown, not the
        // one a recycled holder showed earlier.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onResult(item);
                }
            }
        });
    }

    protected static class OrderAssocSelectHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private HLTextView timeView;
        private ImageView selectView;
        private View lineView;

        OrderAssocSelectHolder(View root) {
            super(root);
            titleView = root.findViewById(R.id.tv_order_title);
            timeView = root.findViewById(R.id.tv_order_time);
            selectView = root.findViewById(R.id.iv_select);
            lineView = root.findViewById(R.id.line);
        }
    }


}
