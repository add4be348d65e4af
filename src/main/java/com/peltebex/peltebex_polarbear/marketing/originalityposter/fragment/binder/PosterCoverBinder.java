/*
 * Draws a PosterItem as a rounded cover image whose height is fixed from the screen width when the
 * holder is created. Binding clears the row's click listener and then loads the cover. The click
 * handler records the poster in local history through saveHistory. It then opens
 * PosterPreviewActivity at the clicked adapter position with the category set through setCateId.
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
 * 海报
 */
public class PosterCoverBinder extends ItemViewBinder<PosterItem, PosterCoverBinder.ViewHolder> {

	/**
	 * Category passed to every holder on bind; null until setCateId is called.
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
	 * Returns this so the call can be chained at registration.
	 */
	public PosterCoverBinder setCateId(String cateId) {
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

		ViewHolder(View itemView) {
			super(itemView);
			coverImage = ViewFinder.find(itemView, R.id.imageView);
			coverImage.setOval(false).setCornerRadius(6.0F);

			// The width given to scaleHeight is one third of the screen, e.g. 1080 * 375 / 1125 =
			// 360. The multiplication comes first, so integer division loses less than one pixel.
			int videoHeight = ScreenUtil.scaleHeight(375, 398,
					com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext()) * 375 / 1125);
			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
			coverImage.setLayoutParams(layoutParams);
		}

		public void bind(final PosterItem item, final String cateId) {
			String cover = item.cover;
			// Clears the listener left by a previously bound item, so a recycled row is not
			// clickable for the wrong poster while this cover loads.
			itemView.setOnClickListener(null);
			coverImage.loadImageWithCallback(cover, LoadingRoundImageView.Type.SMALL, new ImageLoadListener() {
				@Override
				public void onLoadSuccess(Bitmap bitmap) {
					// The listener is only set after a successful load. After a failed load, the
					// view has no click listener.
					itemView.setOnClickListener(new OnSingleClickListener() {
						@Override
						public void onSingleClick(View v) {
							// Read at click time, so it reflects the row's current adapter
							// position, or RecyclerView.NO_POSITION when none is known.
							int id = getAdapterPosition();
							saveHistory(item);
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
			// Posters without a title are not recorded, and the keyboard is left as it is.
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
