/*
 * Renders one spec option, an ElementBeanX, as a text tag whose selected state is taken from the
 * item. A tap reports the row's adapter position to the ComponentSelectListener given through the
 * constructor or setListener. This binder only reads the selected flag and never changes it, so
 * any change of selection comes through the listener.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.good.QueryGoodsDetailData;

import me.drakeet.multitype.ItemViewBinder;

public class PlanSpecComponentBinder extends ItemViewBinder<QueryGoodsDetailData.BankBean.ElementBeanX, PlanSpecComponentBinder.PlanSpecComponentViewHolder> {

    /**
     * May be null. Taps are then ignored, because the handler checks the field before calling it.
     */
    private ComponentSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull PlanSpecComponentViewHolder holder, @NonNull QueryGoodsDetailData.BankBean.ElementBeanX componentName) {
        bindItem(holder, componentName);
    }

    @NonNull
    @Override
    protected PlanSpecComponentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * The click handler reads the field at tap time, so rows that are already bound use the new
     * listener.
     */
    public void setListener(ComponentSelectListener listener) {
        this.listener = listener;
    }

    public PlanSpecComponentBinder(ComponentSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected PlanSpecComponentViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_plan_spec_component, parent, false);
        return new PlanSpecComponentViewHolder(root);
    }


    /**
     * An item with an empty title is shown with no text, no selected state and no click handler.
     */
    protected void bindItem(@NonNull final PlanSpecComponentViewHolder holder, @NonNull QueryGoodsDetailData.BankBean.ElementBeanX component) {
        String str = component.title;
        if (!TextUtils.isEmpty(str)) {
            holder.titleView.setText(str);
            // Drives the title's state-based styling. Because it is set on every bind, a recycled
            // holder takes on the new item's state.
            holder.titleView.setSelected(component.selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is looked up when the tap happens, not when the row is
                        // bound, so it still matches the row after rows shift.
                        listener.onItemClick(PlanSpecComponentBinder.this.getPosition(holder));
                    }

                }
            });
        } else {
            holder.titleView.setText("");
            holder.titleView.setSelected(false);
            // Removing the handler stops a recycled holder from keeping a click handler from an
            // earlier item that had a title.
            holder.itemView.setOnClickListener(null);
        }
    }

    public interface ComponentSelectListener {
        /**
         * The position arrives boxed as an Integer.
         */
        void onItemClick(Integer position);
    }


    static class PlanSpecComponentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        PlanSpecComponentViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) this.itemView.findViewById(R.id.tv_category_name);
        }
    }
}
