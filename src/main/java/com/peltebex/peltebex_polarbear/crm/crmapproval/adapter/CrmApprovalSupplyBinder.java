/*
 * Binds a supplementary text row for an approval detail. onBindViewHolder casts the item to
 * CrmApprovalDetailSupplyItem and bindItem writes the bean's label and value as one string into a
 * single text view.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailSupplyItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalSupplyBinder extends ItemViewBinder<Object, CrmApprovalSupplyBinder.SupplyViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull SupplyViewHolder holder, @NonNull Object item) {
    // Items must be CrmApprovalDetailSupplyItem, or the cast throws.
    bindItem(holder, (CrmApprovalDetailSupplyItem) item);
  }

  @Override
  @NonNull
  protected SupplyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected SupplyViewHolder createViewHolder(
          @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_crm_approval_detail_supply, parent, false);
    return new SupplyViewHolder(root);
  }

  protected void bindItem(@NonNull SupplyViewHolder holder,
                          @NonNull CrmApprovalDetailSupplyItem item) {
        // Label and value are joined directly, with no separator added. A null label or value
        // shows up as the text "null" through Java string concatenation.
        holder.supplyView.setText(item.bean.label+item.bean.value);
  }

  /**
   * Caches the one text view so binding is only a setText call.
   */
  static class SupplyViewHolder extends RecyclerView.ViewHolder {
        private HLTextView supplyView;

        SupplyViewHolder(View itemView) {
            super(itemView);
            supplyView = (HLTextView) itemView.findViewById(R.id.tv_supply);
        }
  }
}
