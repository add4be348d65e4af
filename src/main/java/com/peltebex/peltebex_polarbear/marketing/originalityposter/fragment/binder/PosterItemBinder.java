/*
 * Draws a PosterItem as a grid cell: a rounded cover plus a badge that shows when is_new is "1".
 * The cover's height is fixed from the screen width when the holder is created. Binding clears the
 * old click listener and loads the cover. The listener installed later opens PosterPreviewActivity
 * at the clicked adapter position, passing the category set through setCateId and the poster id.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.greendao.bean.HotPosterBean;
import com.peltebex.peltebex_polarbear.greendao.manager.DatabaseManager;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterPreviewActivity;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.halobearlibrary.ViewFinder;

import library.util.ImageLoadListener;
import library.listutil.KeyboardUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import library.util.number.NumberUtil;
import library.view.LoadingRoundImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 海报列表项视图
 */
public class PosterItemBinder extends ItemViewBinder<PosterItem, PosterItemBinder.ViewHolder> {

	/**
	 * Category handed to each holder on bind; null until setCateId runs.
	 */
	private String cateId;

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PosterItem item) {
		bindViewHolder(holder, item);
	}

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}

	/**
	 * Returns this so registration can chain it, as PosterListFragment does.
	 */
	public PosterItemBinder setCateId(String cateId) {
		this.cateId = cateId;
		return this;
	}

	@NonNull
	protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_case_video_item, parent, false);
		return new ViewHolder(root);
	}

	protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull PosterItem item) {
		if (item != null) {
			holder.bind(item, cateId);
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		private LoadingRoundImageView coverImage;
		private ImageView newBadge;

		ViewHolder(View itemView) {
			super(itemView);
			coverImage = ViewFinder.find(itemView, R.id.imageView);
			newBadge = ViewFinder.find(itemView, R.id.imageNew);

			coverImage.setOval(false).setCornerRadius(6.0F);

			// Derived from the full screen width, not the cell width, and fixed for the holder's
			// lifetime.
			int videoHeight = ScreenUtil.scaleHeight(1125, 882, com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext()));
			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
			coverImage.setLayoutParams(layoutParams);
		}

		public void bind(final PosterItem item, final String cateId) {
			String cover = item.cover;
			final String is_new = item.is_new;
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so every cell lays
			// out the same. Any value other than "1", including null, hides it.
			newBadge.setVisibility("1".equals(is_new) ? View.VISIBLE : View.INVISIBLE);
			// Keeps a recycled row from opening the previous item's poster while the new cover
			// loads.
			itemView.setOnClickListener(null);
			coverImage.loadImageWithCallback(cover, LoadingRoundImageView.Type.MIDDLE, new ImageLoadListener() {
				@Override
				public void onLoadSuccess(Bitmap bitmap) {
					// The click listener is set only after the cover loads. Any earlier listener
					// is cleared at bind time, so a failed load leaves the row without one.
					itemView.setOnClickListener(new OnSingleClickListener() {
						@Override
						public void onSingleClick(View v) {
							// Read at click time, giving the current adapter position, or
							// RecyclerView.NO_POSITION if none is known.
							int id = getAdapterPosition();
							// Resets the field PosterDynamicBinder fills before its own preview,
							// so this preview carries no dynamic id.
							item.dynamic_id = "";
							PosterPreviewActivity.start((Activity) itemView.getContext(), cateId, id, item.id, "", "");
						}
					});
				}

				@Override
				public void onLoadFailed() {

				}
			});
		}

		/**
		 * 保存海报记录
		 */
		private void saveHistory(PosterItem item) {
			String name = item.title;
			// Only titled posters are stored; each save hides the keyboard first and stamps the
			// current time.
			if (!TextUtils.isEmpty(name)) {
				KeyboardUtil.hideKeyboard(coverImage);
				HotPosterBean hotPosterBean = new HotPosterBean();
				// The record's cate id field receives the poster id parsed to a long, not the
				// category.
				hotPosterBean.setCateId(Long.valueOf(NumberUtil.parseLong(item.id)));
				hotPosterBean.setTitle(item.title);
				hotPosterBean.setSearchTime(System.currentTimeMillis());
				DatabaseManager.getInstance().saveHotPoster(hotPosterBean);
			}
		}
	}
}
