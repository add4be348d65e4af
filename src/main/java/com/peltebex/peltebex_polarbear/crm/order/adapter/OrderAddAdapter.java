/*
 * Binds rows that let the user add a part to an order, one row per category given by the item's
 * type. bindItem sets the category title from the type and shows the title only where
 * is_show_title is set. The row's add button routes by the same type: the four staff types open
 * AddCraftsmenActivity; car, addition and coupon open their own screens; and "discounts" is handed
 * to the OnAddClickListener. The type string drives both switches, so a new category needs a case
 * in each.
 */
package com.peltebex.peltebex_polarbear.crm.order.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.order.AddCarActivity;
import com.peltebex.peltebex_polarbear.crm.order.AddCouponActivity;
import com.peltebex.peltebex_polarbear.crm.order.AddCraftsmenActivity;
import com.peltebex.peltebex_polarbear.crm.order.AdditionActivity;
import com.peltebex.peltebex_polarbear.crm.order.bean.OrderAddItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @desc 订单添加项
 */
public class OrderAddAdapter extends ItemViewBinder<OrderAddItem, OrderAddAdapter.AddViewHolder> {

    /**
     * Only the "discounts" row uses it, and it is called without a null check, so setListener must
     * be called before such a row can be tapped.
     */
    private OnAddClickListener clickListener;

    /**
     * Returns this for chaining.
     */
    public OrderAddAdapter setListener(OnAddClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @NonNull
    @Override
    protected AddViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected AddViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_order_add, parent, false);
        return new AddViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull AddViewHolder holder, @NonNull OrderAddItem item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull AddViewHolder holder, @NonNull OrderAddItem item) {
        // Visibility is set both ways because holders are reused.
        if (item.is_show_title) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        
        // item.type must not be null, since a switch on a null string throws; a type with no case
        // leaves whatever title text the holder showed before.
        switch (item.type) {
            case "host":
                holder.titleView.setText("司仪");
                break;
            case "photography":
                holder.titleView.setText("摄影");
                break;
            case "camera":
                holder.titleView.setText("摄像");
                break;
            case "makeup":
                holder.titleView.setText("跟妆");
                break;
            case "car":
                holder.titleView.setText("婚车租赁");
                break;
            case "addition":
                holder.titleView.setText("附加项");
                break;
            case "coupon":
                holder.titleView.setText("优惠");
                break;
            case "discounts":
                holder.titleView.setText("店铺优惠");
                break;
        } 
        
        // The content text comes from item.title, separate from the category title set above.
        holder.contentView.setText(item.title);
        holder.addButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (item.type) {
                    case "host":
                    case "photography":
                    case "camera":
                    case "makeup":
                        // The type is passed on so that one screen serves host, photography,
                        // camera and makeup.
                        AddCraftsmenActivity.start(v.getContext(), item.order_id, item.type);
                        break;
                    case "car":
                        AddCarActivity.start(v.getContext(), item.order_id);
                        break;
                    case "addition":
                        AdditionActivity.start(v.getContext(), item.order_id);
                        break;
                    case "coupon":
                        // This call takes the type before the order id, while the car and addition
                        // screens take only the order id.
                        AddCouponActivity.start(v.getContext(), item.type, item.order_id);
                        break;
                    case "discounts":
                        // Only this type stays on the current screen and leaves the action to the
                        // listener.
                        clickListener.onAddClick(item);
                        break;
                }
            }
        });
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;

        private FrameLayout addButton;

        private HLTextView contentView;

        AddViewHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_cate_title);
            addButton = (FrameLayout) itemView.findViewById(R.id.fl_order_add);
            contentView = (HLTextView) itemView.findViewById(R.id.tv_order_add);
        }
    }

    public interface OnAddClickListener {
        void onAddClick(OrderAddItem item);
    }
}
