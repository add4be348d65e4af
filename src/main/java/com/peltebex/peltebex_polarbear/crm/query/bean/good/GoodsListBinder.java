/*
 * Binds QueryGoodsListItem rows in a multitype RecyclerView. onCreateViewHolder inflates a card
 * and sizes it once per holder. onBindViewHolder casts the holder and item, loads the cover, sets
 * the title and price, and routes clicks through OnSingleClickListener to the ItemClickListener
 * given to setListener. Because of the casts, this binder must be registered only for
 * QueryGoodsListItem items.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.image.ImageSizeUtil;
import library.view.LoadingImageView;

public class GoodsListBinder extends me.drakeet.multitype.ItemViewBinder {
	/**
	 * Must be set with setListener before any row is tapped, because the click handler calls it
	 * without a null check.
	 */
	private ItemClickListener listener;
	
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindGoods((GoodsViewHolder) holder, (QueryGoodsListItem) item);
	}
	
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}
	
	public GoodsListBinder setListener(ItemClickListener listener) {
		this.listener = listener;
		return this;
	}
	
	@NonNull
	protected GoodsViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_query_goods_list, parent, false);
		return new GoodsViewHolder(root);
	}
	
	protected void bindGoods(@NonNull GoodsViewHolder holder, @NonNull QueryGoodsListItem item) {
		holder.image.loadImage(item.cover, LoadingImageView.Type.SMALL);
		holder.titleView.setText(item.title);
		// Shows price when it has text, and falls back to sell_price when price is null or empty;
		// for example, price "" and sell_price "99" shows 99.
		holder.priceView.setText(TextUtils.isEmpty(item.price) ? item.sell_price : item.price);
		holder.itemView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				listener.onItemClick(item);
			}
		});
	}
	
	public interface ItemClickListener {
		void onItemClick(QueryGoodsListItem item);
	}
	
	static class GoodsViewHolder extends RecyclerView.ViewHolder {
		private LoadingImageView image;
		private HLTextView titleView;
		private HLTextView priceView;
		private CardView card;
		
		GoodsViewHolder(View root) {
			super(root);
			image = (LoadingImageView) root.findViewById(R.id.iv_cover);
			titleView = (HLTextView) root.findViewById(com.peltebex.app.R.id.tv_title);
			priceView = (HLTextView) root.findViewById(R.id.tv_price);
			card = (CardView) root.findViewById(R.id.cv_main);
			// two cards per row; height follows a 160:90 ratio
			int width = ((int) (ScreenUtil.getScreenWidth(root.getContext()) - root.getContext().getResources().getDimension(R.dimen.dp_55))) / 2;
			int height = ImageSizeUtil.getScaledHeight(160, 90, width);
			// The sizes are written into the layout params once per holder, so recycled cards keep
			// them. The width is cast to int before it is halved by integer division, so 701 px of
			// space gives 350.
			card.getLayoutParams().width = width;
			card.getLayoutParams().height = height;
		}
	}
}
