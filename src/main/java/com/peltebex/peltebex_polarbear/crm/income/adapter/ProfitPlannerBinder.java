/*
 * Shows a ProfitPlan's planner entries as a nested four-column grid inside one row. Each holder
 * owns its own RecyclerView, MultiTypeAdapter and Items list, which the constructor wires together
 * with ProfitPlannerItemBinder. bindPlan only replaces the list's contents and tells the adapter
 * they changed.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitPlan;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitPlannerItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ProfitPlannerBinder extends ItemViewBinder<ProfitPlan, ProfitPlannerBinder.ProfitPlannerHolder> {

    @NonNull
    @Override
    protected ProfitPlannerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProfitPlannerHolder holder, @NonNull ProfitPlan item) {
        bindPlan(holder, item);
    }

    @NonNull
    protected ProfitPlannerHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_profit_planners, parent, false);
        return new ProfitPlannerHolder(root);
    }

    protected void bindPlan(@NonNull ProfitPlannerHolder holder, @NonNull ProfitPlan plan) {
        // The Items instance is the same one given to the adapter via setItems. Clearing and
        // refilling it in place updates the grid, and clearing first stops a recycled holder from
        // keeping the previous plan's entries.
        holder.plannerItems.clear();
        holder.plannerItems.addAll(plan.planner);
        // The adapter does not observe in-place changes to the list, so it must be notified after
        // every refill.
        holder.plannerAdapter.notifyDataSetChanged();
    }

    static class ProfitPlannerHolder extends RecyclerView.ViewHolder {

        private RecyclerView plannerRecycler;
        private MultiTypeAdapter plannerAdapter;
        private Items plannerItems;

        ProfitPlannerHolder(View itemView) {
            super(itemView);
            plannerRecycler = itemView.findViewById(R.id.recycler_profit_planner);
            plannerAdapter = new MultiTypeAdapter();
            plannerItems = new Items();
            plannerAdapter.register(ProfitPlannerItem.class, new ProfitPlannerItemBinder());
            // Uses four columns, and ProfitPlannerItemBinder's background pattern divides
            // positions by 4 to find rows of this grid.
            plannerRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            plannerAdapter.setItems(plannerItems);
            plannerRecycler.setAdapter(plannerAdapter);
        }
    }
}
