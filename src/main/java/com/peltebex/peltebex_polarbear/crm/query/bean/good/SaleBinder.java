/*
 * Binds QueryGoodsDetailSaleItem rows. onCreateViewHolder inflates the sale row. onBindViewHolder
 * casts the holder and item, hides the divider on the first row, and writes the BankBean's title
 * and a one-line sales summary. The summary joins the string fields as they are, so a null field
 * appears as the text "null".
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;

public class SaleBinder extends me.drakeet.multitype.ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindSale((SaleViewHolder) holder, (QueryGoodsDetailSaleItem) item);
	}
	
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}
	
	@NonNull
	protected SaleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_query_goods_detail_sale, parent, false);
		return new SaleViewHolder(root);
	}
	
	protected void bindSale(@NonNull SaleViewHolder holder, @NonNull QueryGoodsDetailSaleItem item) {
		// the first row has no divider line
		if (getPosition(holder) == 0) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			// Both branches set the visibility because holders are recycled: a holder first shown
			// at the top and reused lower down would otherwise keep its hidden line.
			holder.line.setVisibility(View.VISIBLE);
		}
		QueryGoodsDetailData.BankBean bean = item.bean;
		holder.titleView.setText(bean.title);
		// The three figures are month sales, total sales and average price; for example, 12, 340
		// and 99 give "月销量 12 | 累计销量 340 | 平均售价 99".
		holder.saleView.setText("月销量 " + bean.month_sales_volume + " | 累计销量 " + bean.sales_volume + " | 平均售价 " + bean.avg_amount);
	}
	
	static class SaleViewHolder extends RecyclerView.ViewHolder {
		private HLTextView titleView;
		private HLTextView saleView;
		private View line;
		
		SaleViewHolder(View root) {
			super(root);
			line = root.findViewById(R.id.line);
			// tv_title is looked up through com.peltebex.app.R, unlike the other ids.
			titleView = (HLTextView) root.findViewById(com.peltebex.app.R.id.tv_title);
			saleView = (HLTextView) root.findViewById(R.id.tv_sale);
		}
	}
}
