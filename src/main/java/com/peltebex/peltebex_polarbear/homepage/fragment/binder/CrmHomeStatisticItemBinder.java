/*
 * Binds one statistic cell. It writes the label and value, then uses the position flags set by the
 * group binder to show or hide the bottom and right lines and to inset their ends by itemSpacing.
 * That spacing is read from a dimension in createItemHolder and kept in a field shared by every
 * holder, so a holder must be created before any bind reads it, as RecyclerView does.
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
 * 统计实体布局
 */

@Deprecated
public class CrmHomeStatisticItemBinder extends ItemViewBinder<CrmHomeStatisticItem, RecyclerView.ViewHolder> {

  //分割线外侧间隔
  private int itemSpacing;

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull CrmHomeStatisticItem item) {
    bindItem((StatisticItemHolder) holder, item);
  }

  @Override
  @NonNull
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createItemHolder(inflater, parent);
  }

  @NonNull
  protected StatisticItemHolder createItemHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_crm_home_statistic_item, parent, false);
    itemSpacing = (int) parent.getResources().getDimension(R.dimen.dp_12);
    return new StatisticItemHolder(root);
  }

  protected void bindItem(@NonNull StatisticItemHolder holder, @NonNull CrmHomeStatisticItem statisticItem) {
    holder.labelView.setText(statisticItem.label);
    holder.valueView.setText(statisticItem.value);

    //隐藏项目下面的线
    holder.bottomLine.setVisibility(statisticItem.last_row ? View.GONE : View.VISIBLE);

    // Only cells flagged has_vertical_line show the right line; the group binder flags columns 0
    // and 1.
    holder.rightLine.setVisibility(statisticItem.has_vertical_line ? View.VISIBLE : View.GONE);

    FrameLayout.LayoutParams rightLayoutParams = (FrameLayout.LayoutParams) holder.rightLine.getLayoutParams();
    // Margins are reset to 0 before the flags are applied because holders are recycled. Without
    // the reset, a middle cell could keep the inset of an edge cell bound earlier.
    rightLayoutParams.bottomMargin = 0;
    rightLayoutParams.topMargin = 0;
    // Example: a top-left cell (first_row, first_column) gives its right line a top margin and its
    // bottom line a left margin of itemSpacing, while a middle cell keeps both at 0.
    if (statisticItem.first_row) {
      rightLayoutParams.topMargin = itemSpacing;
    }
    if (statisticItem.last_row) {
      rightLayoutParams.bottomMargin = itemSpacing;
    }

    FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) holder.bottomLine.getLayoutParams();
    bottomLayoutParams.leftMargin = 0;
    bottomLayoutParams.rightMargin = 0;
    if (statisticItem.first_column) {
      bottomLayoutParams.leftMargin = itemSpacing;
    }
    if (statisticItem.last_column) {
      bottomLayoutParams.rightMargin = itemSpacing;
    }
  }

  static class StatisticItemHolder extends RecyclerView.ViewHolder {

    private TextView labelView;
    private TextView valueView;
    private View bottomLine;
    private View rightLine;

    StatisticItemHolder(View itemView) {
      super(itemView);
      labelView = (TextView) itemView.findViewById(R.id.tv_label);
      valueView = (TextView) itemView.findViewById(R.id.tv_value);
      bottomLine = itemView.findViewById(R.id.bottom_line);
      rightLine = itemView.findViewById(R.id.right_line);
    }
  }

}
