/*
 * Binds the horizontal list of service type chips. It sets outer margins by position, applies a
 * selected or unselected look, shows a dot unless the type is marked accepted, and reports taps
 * through a ValueCallback2. Position and item count come from the MultiType adapter, so the
 * margins depend on the list size at bind time.
 */
package com.peltebex.peltebex_polarbear.crm.customer.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.util.ValueCallback2;
import me.drakeet.multitype.ItemViewBinder;

public class ServiceTypeViewBinder extends ItemViewBinder<ServiceTypeItem, ServiceTypeViewBinder.ServiceTypeViewHolder> {

    /**
     * Null until setListener is called; while it is null, taps are ignored.
     */
    private ValueCallback2<ServiceTypeItem> listener;

    /**
     * Returns this binder so the call can be chained when the binder is registered.
     */
    public ServiceTypeViewBinder setListener(ValueCallback2<ServiceTypeItem> listener) {
        this.listener = listener;
        return this;
    }

    static class ServiceTypeViewHolder extends RecyclerView.ViewHolder {


        private TextView typeText;//类型标签
        private View circleView;//标签圆点

        ServiceTypeViewHolder(View view) {
            super(view);

            typeText = view.findViewById(R.id.tv_main);
            circleView = view.findViewById(R.id.view_circle);
        }
    }

    @Override
    @NonNull
    protected ServiceTypeViewBinder.ServiceTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_service_type, parent, false);
        return new ServiceTypeViewBinder.ServiceTypeViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ServiceTypeViewHolder holder, @NonNull final ServiceTypeItem item) {

        // The row's own layout params are changed in place. Every branch sets leftMargin, and
        // rightMargin is cleared first, so a recycled row keeps no margin from an earlier
        // position.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.rightMargin = 0;
        // With three items, position 0 gets left dp_20, position 2 gets left dp_8 and right dp_18,
        // and position 1 gets left dp_8. With a single item, the first-position branch wins, so
        // its right margin stays 0.
        if (getPosition(holder) == 0) {
            // getDimension returns a float in pixels, and the cast truncates it to whole pixels.
            lp.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            lp.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_8);
            lp.rightMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_18);
        } else {
            lp.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_8);
        }

        // The selected and unselected looks each set both the text colour and the background, so
        // switching state fully overrides the previous bind.
        if (item.is_selected) {
            holder.typeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.typeText.setBackgroundResource(R.drawable.btn_2978ff_bg_c3dp);
        } else {
            holder.typeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a95949d));
            holder.typeText.setBackgroundResource(R.drawable.btn_eeeeee_w1px_c3dp);
        }

        // Only the exact string "1" hides the dot, and a null is_accepted shows it. INVISIBLE
        // keeps the dot's space so the label does not shift.
        if ("1".equals(item.is_accepted)) {
            holder.circleView.setVisibility(View.INVISIBLE);
        } else {
            holder.circleView.setVisibility(View.VISIBLE);
        }

        holder.typeText.setText(item.type_title);
        // Reports the tapped item through onResult, captured per bind so it matches the row's
        // current data.
        holder.typeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(item);
                }
            }
        });
    }

}
