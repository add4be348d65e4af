/*
 * Binds one planner cell of the nested grid, setting its label and value text and choosing its
 * background from its adapter position.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitPlannerItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class ProfitPlannerItemBinder extends ItemViewBinder<ProfitPlannerItem, ProfitPlannerItemBinder.ProfitPlannerItemHolder> {

    @NonNull
    @Override
    protected ProfitPlannerItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProfitPlannerItemHolder holder, @NonNull ProfitPlannerItem item) {
        bindItem(holder, item);
    }

    @NonNull
    protected ProfitPlannerItemHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_profit_planner_item, parent, false);
        return new ProfitPlannerItemHolder(root);
    }

    protected void bindItem(@NonNull ProfitPlannerItemHolder holder, @NonNull ProfitPlannerItem item) {
        // getPosition returns this holder's position in the nested adapter, which is also its grid
        // index.
        int position = getPosition(holder);
        // alternating backgrounds across the first two rows of the four-column grid
        if ((position % 2 == 0 && position / 4 == 0) ||
                (position % 2 == 1 && position / 4 == 1)
                ) {
            // Positions 0 and 2 (row 0, even) and 5 and 7 (row 1, odd) get f8f8fa. Positions 1, 3,
            // 4 and 6 get f4f4f4, as does every position from 8 on, since position / 4 is then 2
            // or more.
            holder.itemContainer.setBackgroundResource(R.color.f8f8fa);
        } else {
            holder.itemContainer.setBackgroundResource(R.color.f4f4f4);
        }
        // The label and value are shown as given, with no formatting.
        holder.itemTitleText.setText(item.label);
        holder.itemRateText.setText(item.value);
    }

    static class ProfitPlannerItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer;
        private HLTextView itemTitleText;
        private HLTextView itemRateText;

        /**
         * Looks up the container and both texts once per inflated cell, so that binds reuse them.
         */
        ProfitPlannerItemHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.ll_profit_planner);
            itemTitleText = itemView.findViewById(R.id.tv_profit_plan_title);
            itemRateText = itemView.findViewById(R.id.tv_profit_plan_rate);
        }
    }
}
