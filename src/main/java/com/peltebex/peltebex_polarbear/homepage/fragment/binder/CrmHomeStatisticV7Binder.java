/*
 * Renders one titled statistic group from the v7 layout as a three-column grid, using
 * CrmHomeStatisticItemSpacedBinder for the cells. Each bind builds a fresh adapter, derives row
 * and column flags for every cell from its list index, copies the cells into the adapter's list,
 * notifies it and sets the title. Holder creation fixes the grid at three spans.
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

public class CrmHomeStatisticV7Binder extends ItemViewBinder<CrmHomeStatisticData, RecyclerView.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmHomeStatisticData item) {
        bindStatistic((StatisticV7Holder) holder, item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createStatisticHolder(inflater, parent);
    }

    @NonNull
    protected StatisticV7Holder createStatisticHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_home_statistic_data_v7, parent, false);
        return new StatisticV7Holder(root);
    }

    protected void bindStatistic(@NonNull StatisticV7Holder holder, @NonNull CrmHomeStatisticData data) {
        // Rebuilt on each bind, so a recycled holder starts from a new adapter and list.
        holder.itemAdapter = new MultiTypeAdapter();
        holder.itemAdapter.register(CrmHomeStatisticItem.class, new CrmHomeStatisticItemSpacedBinder());
        holder.items = new Items();
        holder.itemAdapter.setItems(holder.items);
        holder.recyclerView.setAdapter(holder.itemAdapter);

        //计算总行
        int totalRowSize = 0;
        // Rows are rounded up, so 4 items give 4/3+1 = 2 rows. data.item must not be null, and an
        // empty list gives 0 rows with no loop iterations.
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
            // With 4 items, k=0..2 are row 0 and get has_bottom_line plus first_row, and k=3 is
            // row 1, the last, so it gets last_row.
            if (currentRowSize < totalRowSize - 1) {
                statisticItem.has_bottom_line = true;
                if (currentRowSize == 0) {
                    statisticItem.first_row = true;
                }
            } else {
                // One-row groups (up to 3 items) mark each cell as both first and last row.
                if (totalRowSize == 1) {
                    statisticItem.first_row = true;
                    statisticItem.last_row = true;
                } else {
                    statisticItem.last_row = true;
                }
            }

            //判断右侧间隔线
            int currentColumnSize = k % 3;
            // k%3 picks the column: 0 gives first_column, 0 and 1 get has_vertical_line, and 2
            // gives last_column. k=3 wraps back to column 0.
            if (currentColumnSize == 0) {
                statisticItem.has_vertical_line = true;
                statisticItem.first_column = true;
            } else if (currentColumnSize == 1) {
                statisticItem.has_vertical_line = true;
            } else if (currentColumnSize == 2) {
                statisticItem.last_column = true;
            }

        }

        // The cells added here are the same objects just flagged, so the spaced item binder reads
        // these flags when it binds them.
        holder.items.clear();
        holder.items.addAll(data.item);
        holder.itemAdapter.notifyDataSetChanged();
        holder.titleView.setText(data.title);
    }

    static class StatisticV7Holder extends RecyclerView.ViewHolder {
        private MultiTypeAdapter itemAdapter;
        private Items items;
        private RecyclerView recyclerView;
        private TextView titleView;

        StatisticV7Holder(View itemView) {
            super(itemView);
            // The title id comes from the com.peltebex.app R class, so the v7 layout must contain
            // it.
            titleView = (TextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_statistic_data);
            // The three spans here and the divisor 3 in bindStatistic must change together.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }

}
