/*
 * Renders a header row for an approval detail. onBindViewHolder casts the item to
 * CrmApprovalDetailTitleItem and bindItem shows the bean's label and value, concatenated, in one
 * text view.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailTitleItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalTitleBinder extends ItemViewBinder<Object, CrmApprovalTitleBinder.TitleViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull Object item) {
        // Items must be CrmApprovalDetailTitleItem, or this cast throws.
        bindItem(holder, (CrmApprovalDetailTitleItem) item);
  }

  @Override
  @NonNull
  protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
  }

  @NonNull
  protected TitleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_approval_detail_title, parent, false);
        return new TitleViewHolder(root);
  }

  protected void bindItem(@NonNull TitleViewHolder holder, @NonNull CrmApprovalDetailTitleItem item) {
        CrmApprovalDetailItem bean = item.bean;
        // Label and value are concatenated with no separator. For example, a label "Status: " and
        // a value "Pending" give "Status: Pending", and a null part prints as "null".
        holder.titleView.setText(bean.label+bean.value);
  }


  /**
   * Holds the single title view found once per inflated row.
   */
  static class TitleViewHolder extends RecyclerView.ViewHolder {
    private HLTextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_main);
        }
  }
}
