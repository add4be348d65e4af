/*
 * Binds ElementBeanX items, the tools_list entries themselves rather than wrappers, as full-width
 * images. onCreateViewHolder inflates a row with one LoadingImageView. onBindViewHolder casts the
 * item, sets the image height from the item's int width and height and the screen width, then
 * loads path at the BIG size.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.image.ImageSizeUtil;
import library.view.LoadingImageView;

public class ToolElementBinder extends me.drakeet.multitype.ItemViewBinder {
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindElement((ElementViewHolder) holder, (QueryGoodsDetailData.BankBean.ElementBeanX) item);
	}
	
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}
	
	@NonNull
	protected ElementViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_element_bean, parent, false);
		return new ElementViewHolder(root);
	}
	
	protected void bindElement(@NonNull ElementViewHolder holder, @NonNull QueryGoodsDetailData.BankBean.ElementBeanX item) {
		// scale the image height to the screen width, keeping the element's aspect ratio
		holder.image.getLayoutParams().height = ImageSizeUtil.getScaledHeight(item.width, item.height, ScreenUtil.getScreenWidth(holder.itemView.getContext()));
		// The height is reassigned on every bind, so a recycled holder never keeps the previous
		// element's size.
		holder.image.loadImage(item.path, LoadingImageView.Type.BIG);
	}
	
	/**
	 * Holds only the image view, which it finds once per holder.
	 */
	static class ElementViewHolder extends RecyclerView.ViewHolder {
		private LoadingImageView image;
		
		ElementViewHolder(View root) {
			super(root);
			image = (LoadingImageView) root.findViewById(R.id.iv_main);
		}
	}
}
