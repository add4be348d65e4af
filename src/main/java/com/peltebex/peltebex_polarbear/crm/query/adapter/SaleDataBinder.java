/*
 * Shows one sales summary row: the monthly sales figure on its own, and under it a line that joins
 * the total sales and the average price. Values go straight from the SaleData fields into text
 * through string concatenation, with no formatting.
 */
package com.peltebex.peltebex_polarbear.crm.query.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.SaleData;
import com.peltebex.haloui.view.HLTextView;

import me.drakeet.multitype.ItemViewBinder;

public class SaleDataBinder extends ItemViewBinder<SaleData, SaleDataBinder.SaleViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull SaleViewHolder holder, @NonNull SaleData item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    protected SaleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected SaleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_sale, parent, false);
        return new SaleViewHolder(root);
    }


    protected void bindItem(@NonNull SaleViewHolder holder, @NonNull SaleData data) {
        // Adding "" turns the number into text. Passing a raw int to setText would make Android
        // read it as a string resource id.
        holder.monthSalesView.setText(data.month_sales_volume + "");
        // For example, sales_volume 120 and avg_amount 3500 give the first label followed by 120,
        // a vertical bar, the second label and 3500. A null field would print as "null".
        holder.descView.setText("累计销量 " + data.sales_volume + " | 平均售价 " + data.avg_amount);
    }


    static class SaleViewHolder extends RecyclerView.ViewHolder {

        private HLTextView monthSalesView;
        private HLTextView descView;

        SaleViewHolder(View itemView) {
            super(itemView);
            monthSalesView = (HLTextView) itemView.findViewById(R.id.tv_month_sales);
            descView = (HLTextView) itemView.findViewById(R.id.tv_sales_desc);
        }
    }
}
