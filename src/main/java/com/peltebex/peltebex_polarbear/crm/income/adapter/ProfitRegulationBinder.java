/*
 * Binds a ProfitRegulation to a row that holds its own vertical nested RecyclerView, and splits
 * the flat profit list into rows of up to three entries for ProfitRegulationLinearBinder to draw.
 * onCreateViewHolder inflates the outer row, and its holder builds the nested list, adapter and
 * layout manager once. onBindViewHolder then calls bindRegulation, which refills that holder's
 * Items list in place and notifies its adapter. Odd-numbered rows receive their entries reversed,
 * and each row records its index and the total row count so the inner binder can pick arrows and
 * connectors.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulation;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulationItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitRegulationLinear;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.app.ContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.listutil.CollectionUtil;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ProfitRegulationBinder extends ItemViewBinder<ProfitRegulation, ProfitRegulationBinder.RegulationViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull RegulationViewHolder holder, @NonNull ProfitRegulation item) {
    bindRegulation(holder, item);
  }

  @NonNull
  @Override
  protected RegulationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected RegulationViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_profit_regulations, parent, false);
    return new RegulationViewHolder(root);
  }

  /**
   * Chunks item.profit three at a time. For 8 entries, subsection is 2 and remainder 2, so total
   * is 3: row 0 gets entries 0–2 in order, row 1 gets entries 3–5 reversed to 5, 4, 3, and row 2
   * gets entries 6 and 7 in order because 2 is even.
   */
  protected void bindRegulation(@NonNull RegulationViewHolder holder, @NonNull ProfitRegulation item) {
    List<ProfitRegulationLinear> prl = new ArrayList<>();
    int totalSize = CollectionUtil.getSize(item.profit);
    int subsection = totalSize / 3;
    int remainder = totalSize % 3;
    if (subsection > 0) {
      // A partial trailing row adds one to the count, so every row carries the same row_total.
      int total = remainder != 0 ? subsection + 1 : subsection;
      for (int i = 0; i < subsection; i++) {
        ProfitRegulationLinear tmp = new ProfitRegulationLinear();
        tmp.row_index = i;
        tmp.row_total = total;
        List<ProfitRegulationItem> tmpList = new ArrayList<>(item.profit.subList(i * 3, (i + 1) * 3));
        if (i % 2 == 0) {
          tmp.profit = tmpList;
        } else {
          // tmpList is a copy, so Collections.reverse leaves the item.profit list in its order.
          Collections.reverse(tmpList);
          tmp.profit = tmpList;
        }
        prl.add(tmp);
      }
      if (remainder != 0) {
        ProfitRegulationLinear tmp = new ProfitRegulationLinear();
        tmp.row_index = subsection;
        tmp.row_total = total;
        List<ProfitRegulationItem> tmpList = new ArrayList<>(item.profit.subList(subsection * 3, totalSize));
        if (subsection % 2 == 0) {
          tmp.profit = tmpList;
        } else {
          Collections.reverse(tmpList);
          tmp.profit = tmpList;
        }
        prl.add(tmp);
      }
    } else {
      ProfitRegulationLinear tmp = new ProfitRegulationLinear();
      tmp.row_index = 0;
      tmp.row_total = 1;
      // Fewer than three entries give one row, which holds a subList view of item.profit rather
      // than a copy; when totalSize is 0 that view is empty.
      tmp.profit = item.profit.subList(0, totalSize);
      prl.add(tmp);
    }
    // Items is the same list handed to the adapter in the holder's constructor, so it is refilled
    // in place and the adapter is told to redraw everything.
    holder.items.clear();
    holder.items.addAll(prl);
    holder.adapter.notifyDataSetChanged();

  }

  static class RegulationViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    RegulationViewHolder(View itemView) {
      super(itemView);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_profit);
      recyclerView.setItemAnimator(new DefaultItemAnimator()); //设置RecyclerView Item的动画效果
      HLLinearLayoutManager mLinearLayoutManager = new HLLinearLayoutManager(ContextHolder.getContext());//设置列表布局管理器
      mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(mLinearLayoutManager);
      adapter = new MultiTypeAdapter();
      adapter.register(ProfitRegulationLinear.class, new ProfitRegulationLinearBinder());
      adapter.setItems(items);
      recyclerView.setAdapter(adapter);
    }
  }
}
