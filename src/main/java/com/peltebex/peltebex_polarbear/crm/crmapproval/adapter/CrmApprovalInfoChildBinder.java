/*
 * Binds one label/value child entry inside the nested list that CrmApprovalInfoBinder builds for
 * each info row. onBindViewHolder casts the item to CrmApprovalDetailInfoChildItem and bindItem
 * copies its bean's label and value into two text views.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailBaseItem;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailInfoChildItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalInfoChildBinder
        extends ItemViewBinder<Object, CrmApprovalInfoChildBinder.InfoChildViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull InfoChildViewHolder holder, @NonNull Object item) {
    // Items must be CrmApprovalDetailInfoChildItem; CrmApprovalInfoBinder only registers this
    // binder for that class.
    bindItem(holder, (CrmApprovalDetailInfoChildItem) item);
  }

  @Override
  @NonNull
  protected InfoChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected InfoChildViewHolder createViewHolder(
          @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_crm_approval_detail_info_child, parent, false);
    return new InfoChildViewHolder(root);
  }

  protected void bindItem(@NonNull InfoChildViewHolder holder,
                          @NonNull CrmApprovalDetailInfoChildItem item) {
        // The bean is read as CrmApprovalDetailBaseItem, so only the label and value fields are
        // used here.
        CrmApprovalDetailBaseItem bean = item.bean;
        holder.labelView.setText(bean.label);
        holder.valueView.setText(bean.value);
  }

  static class InfoChildViewHolder extends RecyclerView.ViewHolder {
        private HLTextView labelView;
        private HLTextView valueView;
        private View lineView;

        InfoChildViewHolder(View itemView) {
            super(itemView);
            // Maps the layout's tv_lable id to the label view.
            labelView = (HLTextView) itemView.findViewById(R.id.tv_lable);
            valueView = (HLTextView) itemView.findViewById(R.id.tv_value);
            // lineView is never updated per item. Its only setting is the software layer type,
            // applied once when the holder is created.
            lineView = itemView.findViewById(R.id.line);
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
  }
}
