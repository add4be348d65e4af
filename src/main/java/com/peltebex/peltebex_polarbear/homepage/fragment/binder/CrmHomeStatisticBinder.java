/*
 * Renders one titled statistic group as a nested three-column grid. Creating a holder inflates the
 * group layout and gives the inner list a three-span GridLayoutManager. Each bind builds a fresh
 * adapter that renders cells with CrmHomeStatisticItemBinder, stamps every cell with row and
 * column flags from its index, then fills the list and sets the title.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeStatisticData;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeStatisticItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 统计数据Binder
 */

@Deprecated
public class CrmHomeStatisticBinder extends ItemViewBinder<CrmHomeStatisticData, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmHomeStatisticData item) {
        bindStatistic((StatisticHolder) holder, item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createStatisticHolder(inflater, parent);
    }

    @NonNull
    protected StatisticHolder createStatisticHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_home_statistic_data, parent, false);
        return new StatisticHolder(root);
    }

    protected void bindStatistic(@NonNull StatisticHolder holder, @NonNull CrmHomeStatisticData data) {
        // A new adapter and list on each bind means a recycled holder never keeps the previous
        // group's adapter.
        holder.itemAdapter = new MultiTypeAdapter();
        holder.itemAdapter.register(CrmHomeStatisticItem.class, new CrmHomeStatisticItemBinder());
        holder.items = new Items();
        holder.itemAdapter.setItems(holder.items);
        holder.recyclerView.setAdapter(holder.itemAdapter);

        //计算总行
        int totalRowSize = 0;
        // Ceiling division by three columns, and data.item must not be null. Example: 7 items give
        // 7/3+1 = 3 rows, 6 give 2, and 0 give 0, so the loop below does nothing.
        if (data.item.size() % 3 == 0) {
            totalRowSize = data.item.size() / 3;
        } else {
            totalRowSize = data.item.size() / 3 + 1;
        }

        //修正具体那个具体那一行和那一列
        for (int k = 0; k < data.item.size(); k++) {
            CrmHomeStatisticItem statisticItem = data.item.get(k);
            //判断底部间隔线
            int currentRowSize = k / 3;
            // With 7 items, k=0 gets has_bottom_line and first_row, k=3 gets only has_bottom_line,
            // and k=6 reaches the else branch as last_row.
            if (currentRowSize < totalRowSize - 1) {
                statisticItem.has_bottom_line = true;
                if (currentRowSize == 0) {
                    statisticItem.first_row = true;
                }
            } else {
                // A single row is both first and last: 2 items give one row, and each item is
                // marked first_row and last_row.
                if (totalRowSize == 1) {
                    statisticItem.first_row = true;
                    statisticItem.last_row = true;
                } else {
                    statisticItem.last_row = true;
                }
            }

            //判断右侧间隔线
            int currentColumnSize = k % 3;
            // Columns 0 and 1 get a right divider flag, while column 2, the rightmost of three, is
            // only marked last_column.
            if (currentColumnSize == 0) {
                statisticItem.has_vertical_line = true;
                statisticItem.first_column = true;
            } else if (currentColumnSize == 1) {
                statisticItem.has_vertical_line = true;
            } else if (currentColumnSize == 2) {
                statisticItem.last_column = true;
            }

        }

        holder.items.clear();
        holder.items.addAll(data.item);
        holder.itemAdapter.notifyDataSetChanged();
        holder.titleView.setText(data.title);
    }

    static class StatisticHolder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter itemAdapter;
        private Items items;
        private RecyclerView recyclerView;
        private TextView titleView;

        StatisticHolder(View itemView) {
            super(itemView);
            // tv_title is resolved from the com.peltebex.app R class, so the inflated layout must
            // use that id.
            titleView = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_statistic_data);
            // Three spans must match the divisor 3 in bindStatistic, or the flags will not match
            // the cells on screen.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }

}
