/*
 * Binds one sales line inside a hotel's sales list: the name, then monthly sales, total sales and
 * average price, and a divider that is hidden on the list's last row. HotelSaleViewBinder
 * registers a separate instance inside each expandable sales row, so getAdapter here is that row's
 * nested adapter.
 */
package com.peltebex.peltebex_polarbear.crm.query.binder.hotel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.HotelSaleItem;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 酒店销量项绑定器
 */
public class HotelSaleItemViewBinder extends ItemViewBinder<HotelSaleItem, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HotelSaleItem item) {
        bindHotelSaleItem((HotelSaleItemHolder) holder, item);
    }

    @NonNull
    protected HotelSaleItemHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_hotel_sale_item, parent, false);
        return new HotelSaleItemHolder(root);
    }

    protected void bindHotelSaleItem(@NonNull final HotelSaleItemHolder holder, @NonNull final HotelSaleItem bean) {
        holder.titleView.setText(bean.name);
        // The three figures are inserted with Java's default string conversion, so they appear
        // exactly as stored, without formatting.
        holder.descView.setText("月销量 "+bean.month_sales_volume+" | 累计销量 "+bean.sales_volume+" | 平均售价 "+bean.avg_amount);
        // Compares this row's position with the last index; for example with 4 items only position
        // 3 hides its divider, and positions 0 to 2 show it.
        if (getAdapter().getItemCount()-1==getPosition(holder)){
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            // Set in both branches because the holder may be recycled from a last row whose line
            // was hidden.
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    static class HotelSaleItemHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private HLTextView descView;
        private View bottomLine;

        HotelSaleItemHolder(View itemView) {
            super(itemView);
            titleView = (HLTextView) itemView.findViewById(R.id.tv_hall_sale_title);
            descView = (HLTextView) itemView.findViewById(R.id.tv_hall_sale_desc);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
