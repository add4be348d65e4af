/*
 * Draws an expand/collapse toggle row. A single click listener is supplied through
 * setClickListener when the binder is set up and is attached to each row's layout at bind time.
 * The item's is_open flag chooses between open_tip with the up drawable and close_tip with the
 * down drawable. Changing what the rows show requires the caller to update is_open and rebind;
 * this binder does not flip the state itself.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApporvalDetailTitleMoreItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class CrmApprovalTitleMoreBinder extends ItemViewBinder<Object, CrmApprovalTitleMoreBinder.TitleMoreViewHolder> {
  /**
   * One listener shared by every row this binder draws. It is only applied in bindItem, so it must
   * be set before rows bind; rows bound while it is null get no click handler.
   */
  private OnSingleClickListener clickListener;

  @Override
  protected void onBindViewHolder(@NonNull TitleMoreViewHolder holder, @NonNull Object item) {
        bindItem(holder, (CrmApporvalDetailTitleMoreItem) item);
  }

  @Override
  @NonNull
  protected TitleMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
  }

  /**
   * Returns this so the call can be chained where the binder is registered.
   */
  public CrmApprovalTitleMoreBinder setClickListener(OnSingleClickListener listener) {
        this.clickListener = listener;
        return this;
    }

  @NonNull
  protected TitleMoreViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_crm_apporval_detail_title_more, parent, false);
        return new TitleMoreViewHolder(root);
  }


  protected void bindItem(@NonNull TitleMoreViewHolder holder, @NonNull CrmApporvalDetailTitleMoreItem item) {
    // Set on every bind so a recycled row always carries the current listener.
    holder.layout.setOnClickListener(clickListener);
    // is_open true shows open_tip with the up arrow; false shows close_tip with the down arrow.
    if (item.is_open) {
      holder.textView.setText(item.open_tip);
      holder.iconView.setImageResource(R.drawable.home_detail_btn_more_up);
    } else {
      holder.textView.setText(item.close_tip);
      holder.iconView.setImageResource(R.drawable.home_detail_btn_more_down);
    }
  }

  static class TitleMoreViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iconView;
        private TextView textView;

        TitleMoreViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            iconView = (ImageView) itemView.findViewById(R.id.iv_tag);
            textView = (TextView) itemView.findViewById(R.id.tv_main);
        }
    }
}
