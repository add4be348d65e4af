/*
 * Binds an approval detail's label/value row, an optional nested list of child entries and a
 * notice marker. Each InfoViewHolder owns its own MultiTypeAdapter backed by a single Items list
 * for the child RecyclerView. On each bind, bindItem clears and refills that list from bean.item
 * and then notifies the adapter. The nested rows are drawn by CrmApprovalInfoChildBinder.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailInfoChildItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailInfoItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;

import library.listutil.CollectionUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CrmApprovalInfoBinder extends ItemViewBinder<Object, CrmApprovalInfoBinder.InfoViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull InfoViewHolder holder, @NonNull Object item) {
    bindItem(holder, (CrmApprovalDetailInfoItem) item);
  }

  @Override
  @NonNull
  protected InfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected InfoViewHolder createViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_crm_approval_detail_info, parent, false);
    return new InfoViewHolder(root);
  }

  protected void bindItem(
      @NonNull InfoViewHolder holder, @NonNull CrmApprovalDetailInfoItem item) {
    CrmApprovalDetailItem bean = item.bean;
    holder.labelView.setText(bean.label);
    holder.valueView.setText(bean.value);
    // An empty child list only hides the RecyclerView. The Items from an earlier bind stay in the
    // holder but are not visible.
    if (CollectionUtil.isEmpty(bean.item)) {
      holder.childList.setVisibility(View.GONE);
    } else {
      holder.childList.setVisibility(View.VISIBLE);
      // The list is cleared first because the holder is reused; without it, a recycled row would
      // append this item's children after the previous item's.
      holder.childItems.clear();
      for (int i = 0; i < bean.item.size(); i++) {
        holder.childItems.add(new CrmApprovalDetailInfoChildItem(bean.item.get(i)));
      }
      holder.childAdapter.notifyDataSetChanged();
    }
    // The notice shows only when is_tag is exactly the string "1". Putting the literal first means
    // a null is_tag simply hides the notice instead of throwing.
    if ("1".equals(bean.is_tag)) {
      holder.noticeView.setVisibility(View.VISIBLE);
      holder.noticeIcon.setVisibility(View.VISIBLE);
    } else {
      holder.noticeView.setVisibility(View.GONE);
      holder.noticeIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Nested adapter setup runs once per holder, not per bind. setItems keeps the same Items
   * instance that bindItem later mutates, so notifyDataSetChanged is enough to refresh it.
   */
  static class InfoViewHolder extends RecyclerView.ViewHolder {
    private HLTextView labelView;
    private HLEditText valueView;
    private RecyclerView childList;
    private TextView noticeView;
    private ImageView noticeIcon;
    private MultiTypeAdapter childAdapter;
    private Items childItems;

    InfoViewHolder(View itemView) {
      super(itemView);
      labelView = (HLTextView) itemView.findViewById(R.id.tv_label);
      valueView = (HLEditText) itemView.findViewById(R.id.tv_value);
      childList = (RecyclerView) itemView.findViewById(R.id.rv_content_child);
      noticeView = (TextView) itemView.findViewById(R.id.tv_notice);
      noticeIcon = (ImageView) itemView.findViewById(R.id.iv_notice);
      childAdapter = new MultiTypeAdapter();
      childItems = new Items();
      childAdapter.register(CrmApprovalDetailInfoChildItem.class, new CrmApprovalInfoChildBinder());
      childAdapter.setItems(childItems);
      childList.setLayoutManager(new HLLinearLayoutManager(itemView.getContext()));
      childList.setAdapter(childAdapter);
    }
  }
}
