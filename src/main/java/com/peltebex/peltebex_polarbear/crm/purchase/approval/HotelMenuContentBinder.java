/*
 * Renders one label/value row built from a pair of detail items. item_top supplies the title and
 * the value. The optional item_bottom supplies a supply line and a limit to compare against. A
 * notice text and icon appear only when the top value is numerically greater than a bottom value
 * that is not the string "0". item_top must be non-null; when item_bottom is null, the supply line
 * and the notice are hidden.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.approval;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;
import com.peltebex.peltebex_polarbear.crm.purchase.bean.HotelMenuContentItem;
import com.peltebex.haloui.view.HLTextView;

import java.math.BigDecimal;

public class HotelMenuContentBinder extends me.drakeet.multitype.ItemViewBinder<HotelMenuContentItem, HotelMenuContentBinder.ContentHolder> {

    @NonNull
    @Override
    protected HotelMenuContentBinder.ContentHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotel_menu_content, parent, false);
        return new HotelMenuContentBinder.ContentHolder(root);
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView valueView;
        private TextView noticeView;
        private ImageView noticeIcon;
        private HLTextView supplyView;

        ContentHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            valueView = (HLTextView) itemView.findViewById(R.id.tv_value);
            noticeView = (TextView) itemView.findViewById(R.id.tv_notice);
            noticeIcon = (ImageView) itemView.findViewById(R.id.iv_notice);
            supplyView = (HLTextView) itemView.findViewById(R.id.tv_supply);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ContentHolder holder, @NonNull HotelMenuContentItem item) {

        CrmApprovalDetailItem item_top = item.item_top;
        CrmApprovalDetailItem item_bottom = item.item_bottom;
        // An empty or null label becomes "", so a recycled row does not keep the previous item's
        // title; the value below is handled the same way.
        if (!TextUtils.isEmpty(item_top.label)) {
            holder.titleView.setText(item_top.label);
        } else {
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(item_top.value)) {
            holder.valueView.setText(item_top.value);
        } else {
            holder.valueView.setText("");
        }

        if (item_bottom == null) {
            // INVISIBLE keeps the supply line's space in the layout when there is no bottom item.
            holder.supplyView.setVisibility(View.INVISIBLE);
        } else {
            holder.supplyView.setVisibility(View.VISIBLE);
            // Label and value are joined with no separator, e.g. label X and value 100 give X100.
            holder.supplyView.setText(item_bottom.label + item_bottom.value);
        }
        // the notice is shown only when the top value exceeds a non-zero bottom value
        if (item_bottom == null
                || "0".equals(item_bottom.value)
                || TextUtils.isEmpty(item_top.value)
                || (new BigDecimal(item_top.value)).compareTo(new BigDecimal(item_bottom.value)) <= 0) {
            // The conditions short-circuit in order, so BigDecimal parsing happens only when
            // item_bottom exists, its value is not exactly "0" and the top value is non-empty;
            // both values must then be numeric strings, or the constructor throws
            // NumberFormatException. Example: top 120 and bottom 100 compare as 1, so the else
            // branch shows the notice; top 100 and bottom 100 compare as 0 and end up here.
            holder.noticeView.setVisibility(View.GONE);
            holder.noticeIcon.setVisibility(View.GONE);
        } else {
            holder.noticeView.setVisibility(View.VISIBLE);
            holder.noticeIcon.setVisibility(View.VISIBLE);
        }
    }
}
