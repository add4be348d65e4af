/*
 * Binds the basic-information block of an order; name, service type, date and meal time come
 * straight from the OrderBasic item. A spacer, an edit icon and a related-order row are each shown
 * or hidden by fields of the item. The edit icon opens OrderEditActivity on the "basic_info"
 * section with the whole item. Holders are reused, so each of these optional views has its
 * visibility set on every bind.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.OrderEditActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderBasic;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @desc 订单基本信息
 */
public class OrderBasicAdapter extends ItemViewBinder<OrderBasic, OrderBasicAdapter.BasicViewHolder> {

    @NonNull
    @Override
    protected BasicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected BasicViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_order_basic, parent, false);
        return new BasicViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull BasicViewHolder holder, @NonNull OrderBasic item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull BasicViewHolder holder, @NonNull OrderBasic item) {
        // is_space only toggles the spacer view.
        if (item.is_space) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        holder.nameView.setText(item.name);
        holder.serviceTypeView.setText(item.type_title);
        holder.dateView.setText(item.banquet_date);
        holder.mealTimeView.setText(item.moment_title);

        // The icon and its tap handler are set up only when is_edit is true.
        if (item.is_edit) {
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The item captured here is the one bound, so the edit screen receives the
                    // data this row was showing.
                    OrderEditActivity.start(v.getContext(), "basic_info", item);
                }
            });
        } else {
            holder.editView.setVisibility(View.GONE);
        }

        // type must not be null here; only type "7" shows the related-order row.
        if (item.type.equals("7")) {
            if (item.addition_order != null) {
                holder.relatedView.setText(item.addition_order.type_title);
            } else {
                holder.relatedView.setText("");
            }
            holder.relatedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.relatedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view once, when the holder is created, so binding does no searches.
     */
    static class BasicViewHolder extends RecyclerView.ViewHolder {

        private View spaceView;

        private ImageView editView;

        private HLTextView nameView;

        private HLTextView phoneView;

        private HLTextView serviceTypeView;

        private HLTextView dateView;

        private HLTextView mealTimeView;

        private FrameLayout relatedLayout;

        private HLTextView relatedView;

        BasicViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
            editView = (ImageView) itemView.findViewById(R.id.iv_order_edit);
            nameView = (HLTextView) itemView.findViewById(R.id.tv_name);
            phoneView = (HLTextView) itemView.findViewById(R.id.tv_phone);
            serviceTypeView = (HLTextView) itemView.findViewById(R.id.tv_service_type);
            dateView = (HLTextView) itemView.findViewById(R.id.tv_wedding_date);
            mealTimeView = (HLTextView) itemView.findViewById(R.id.tv_meal_time);
            relatedLayout = (FrameLayout) itemView.findViewById(R.id.fl_related_order);
            relatedView = (HLTextView) itemView.findViewById(R.id.tv_related_order);
        }
    }
}
