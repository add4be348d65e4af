/*
 * Binds one statistic cell for the v7 group layout. It sets the label and value and insets the
 * bottom line at the grid's left and right edges using a larger spacing. Unlike the other cell
 * binder, it never looks up or touches a right divider, and its bottom line is visible on every
 * row.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.homepage.fragment.bean.CrmHomeStatisticItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 另一段统计数据item
 */

public class CrmHomeStatisticItemSpacedBinder extends ItemViewBinder<CrmHomeStatisticItem, RecyclerView.ViewHolder> {

    //底部分割线左右间隔
    private int itemSpacing;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmHomeStatisticItem item) {
        bindItem((StatisticItemSpacedHolder) holder, item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemHolder(inflater, parent);
    }

    @NonNull
    protected StatisticItemSpacedHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_home_statistic_item, parent, false);
        // Shared by all holders of this binder and read in bindItem, so a holder must be created
        // before any bind, as RecyclerView does.
        itemSpacing = (int) parent.getResources().getDimension(R.dimen.dp_20);
        return new StatisticItemSpacedHolder(root);
    }

    protected void bindItem(@NonNull StatisticItemSpacedHolder holder, @NonNull CrmHomeStatisticItem statisticItem) {
        holder.labelView.setText(statisticItem.label);
        holder.valueView.setText(statisticItem.value);

        //项目下面的线始终显示
        holder.bottomLine.setVisibility(statisticItem.last_row ? View.VISIBLE : View.VISIBLE);

        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) holder.bottomLine.getLayoutParams();
        // Margins are reset first because recycled holders keep earlier margins. Then a column-0
        // cell gets a left inset and a column-2 cell a right inset, while column 1 stays at 0 on
        // both sides.
        bottomLayoutParams.leftMargin = 0;
        bottomLayoutParams.rightMargin = 0;
        if (statisticItem.first_column) {
            bottomLayoutParams.leftMargin = itemSpacing;
        }
        if (statisticItem.last_column) {
            bottomLayoutParams.rightMargin = itemSpacing;
        }
    }

    static class StatisticItemSpacedHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        private TextView valueView;
        private View bottomLine;

        StatisticItemSpacedHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_label);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

}
