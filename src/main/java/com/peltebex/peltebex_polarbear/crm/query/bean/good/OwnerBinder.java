/*
 * Binds QueryGoodsDetailOwnerItem rows. onCreateViewHolder inflates the owner row layout, and
 * onBindViewHolder casts the holder and item and copies the wrapped OwnerBean's label and name
 * into two TextViews. The casts tie this binder to QueryGoodsDetailOwnerItem items.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

public class OwnerBinder extends me.drakeet.multitype.ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindOwner((OwnerViewHolder) holder, (QueryGoodsDetailOwnerItem) item);
	}
	
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}
	
	@NonNull
	protected OwnerViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_query_goods_detail_owner, parent, false);
		return new OwnerViewHolder(root);
	}
	
	/**
	 * Reads item.bean without a null check, so the wrapper must be built with a non-null
	 * OwnerBean.
	 */
	protected void bindOwner(@NonNull OwnerViewHolder holder, @NonNull QueryGoodsDetailOwnerItem item) {
		holder.levelView.setText(item.bean.label);
		holder.nameView.setText(item.bean.name);
	}
	
	/**
	 * Finds both TextViews once per holder, so each bind only sets text.
	 */
	static class OwnerViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private TextView levelView;
		
		OwnerViewHolder(View root) {
			super(root);
			levelView = (TextView) root.findViewById(R.id.tv_level);
			nameView = (TextView) root.findViewById(R.id.tv_name);
		}
	}
}
