/*
 * Binds QueryGoodsDetailVersionItem rows. onCreateViewHolder inflates the version row.
 * onBindViewHolder casts the holder and item, hides the divider on the first row, shows the
 * BankBean's title and price, and sets a click that opens QueryGoodsDetailInfoActivityV2 with that
 * version's tools_list.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.QueryGoodsDetailInfoActivityV2;
import com.peltebex.haloutil.listener.OnSingleClickListener;

public class VersionBinder extends me.drakeet.multitype.ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindVersion((VersionViewHolder) holder, (QueryGoodsDetailVersionItem) item);
	}
	
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}
	
	@NonNull
	protected VersionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_query_goods_detail_version, parent, false);
		return new VersionViewHolder(root);
	}
	
	protected void bindVersion(@NonNull VersionViewHolder holder, @NonNull QueryGoodsDetailVersionItem item) {
		// the first row has no divider line
		if (getPosition(holder) == 0) {
			holder.line.setVisibility(View.INVISIBLE);
		} else {
			// Reset to visible so that a recycled holder which was once the first row does not
			// keep a hidden line.
			holder.line.setVisibility(View.VISIBLE);
		}
		QueryGoodsDetailData.BankBean bean = item.bean;
		holder.nameView.setText(bean.title);
		// The price string gets a ¥ prefix as it is; for example, "1999" shows ¥1999, and a null
		// price shows ¥null.
		holder.priceView.setText("¥" + bean.price);
		holder.itemView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The listener is replaced on every bind and captures this bind's bean, so a
				// recycled row always opens the tools_list of the version it currently shows.
				QueryGoodsDetailInfoActivityV2.start(holder.itemView.getContext(),bean.tools_list);
			}
		});
	}
	
	static class VersionViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private TextView priceView;
		private View line;
		
		VersionViewHolder(View root) {
			super(root);
			nameView = (TextView) root.findViewById(R.id.tv_name);
			priceView = (TextView) root.findViewById(R.id.tv_price);
			line = root.findViewById(R.id.line);
		}
	}
}
