/*
 * Draws a static separator row from a fixed layout. No item data is bound to it.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItemWrapper;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalLineBinder extends ItemViewBinder<Object, CrmApprovalLineBinder.LineViewHolder> {

  @Override
  protected void onBindViewHolder(@NonNull LineViewHolder holder, @NonNull Object item) {
        // The cast still requires a CrmApprovalDetailItemWrapper even though bindLine reads
        // nothing from it, so any other item type throws here.
        bindLine(holder, (CrmApprovalDetailItemWrapper) item);
  }

  @Override
  @NonNull
  protected LineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
  }

  @NonNull
  protected LineViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_apporval_line, parent, false);
        return new LineViewHolder(root);
  }


  /**
   * Nothing is bound, so a recycled row needs no reset.
   */
  protected void bindLine(@NonNull LineViewHolder holder, @NonNull CrmApprovalDetailItemWrapper item) {

  }

  /**
   * Keeps no view references, since the row never changes after inflation.
   */
  static class LineViewHolder extends RecyclerView.ViewHolder {


        LineViewHolder(View itemView) {
            super(itemView);
        }
  }
}
