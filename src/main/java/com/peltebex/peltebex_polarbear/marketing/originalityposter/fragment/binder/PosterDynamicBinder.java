/*
 * Draws one PosterDynamicList feed entry: a username, an avatar, a time line, the last sharer and
 * a poster cover sized from the screen width. Tapping the cover opens the photo viewer on that
 * single image. Tapping the share text stamps the entry's id onto its poster and hands the poster
 * to PosterSinglePreviewActivity.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.detail.PhotoViewNormalActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.PosterSinglePreviewActivity;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PosterDynamicList;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.haloutil.screen.ScreenUtil;
import library.listutil.StringUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 动态视图
 */
public class PosterDynamicBinder extends ItemViewBinder<PosterDynamicList, PosterDynamicBinder.ViewHolder> {
	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PosterDynamicList item) {
		bindViewHolder(holder, item);
	}

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}

	@NonNull
	protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_new_video_poster, parent, false);
		return new ViewHolder(root);
	}

	protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull PosterDynamicList item) {
		if (item != null) {
			holder.bind(item);
		}
	}

	/**
	 * Holds the views of one feed row. Sizes are fixed in the constructor, and content is
	 * refreshed in bind.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView subTitleView;
		private TextView shareNumView;
		private TextView formAtView;
		private TextView sharePersonView;
		private FrameLayout contentLayout;
		private ImageView playImage;
		private LoadingImageView videoImage;
		private FrameLayout.LayoutParams layoutParams;
		private LoadingImageView coverImage;
		private TextView shareTextView;
		private ImageView shareButton;

		ViewHolder(View itemView) {
			super(itemView);
			coverImage = itemView.findViewById(R.id.imageAvatar);
			titleView = itemView.findViewById(R.id.tvTitle);
			subTitleView = itemView.findViewById(R.id.tvSubTitle);
			shareNumView = itemView.findViewById(R.id.tvShareNum);
			formAtView = itemView.findViewById(R.id.tvFormAt);
			sharePersonView = itemView.findViewById(R.id.tvSharePerson);
			contentLayout = itemView.findViewById(R.id.content);
			playImage = itemView.findViewById(R.id.imagePlay);
			// Hidden once at creation and never shown again by bind.
			playImage.setVisibility(View.GONE);
			videoImage = itemView.findViewById(R.id.imageVideo);
			shareButton = itemView.findViewById(R.id.btnShare);
			shareTextView = itemView.findViewById(R.id.tvShare);
			// Example: on a 1080 px wide screen the cover is 1080 * 345 / 1125 = 331 px wide,
			// truncated by integer division. scaleHeight derives the height from that width with
			// 345 and 612.
			final int videoWidth = com.peltebex.haloutil.screen.ScreenUtil.getScreenWidth(itemView.getContext()) * 345 / 1125;
			final int videoHeight = ScreenUtil.scaleHeight(345, 612, videoWidth);
			layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
			// One LayoutParams object is kept on the holder and reused for every item bound to it.
			videoImage.setLayoutParams(layoutParams);
		}

		void bind(final PosterDynamicList list) {
			String cover = list.cover;
			final String record_id = list.record_id;
			videoImage.loadImage(cover, LoadingImageView.Type.MIDDLE);
			videoImage.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					List<String> pictureUrlList = new ArrayList<>();
					pictureUrlList.add(cover);
					// Started from the application context with a one-element list, so index 0 is
					// the cover just bound.
					PhotoViewNormalActivity.startFromContext(PelteBexApplication.getInstance(), pictureUrlList, 0);
				}
			});

			final String num = list.num;
			final String text = list.text;
			String friend_time = list.friend_time;
			StringUtils.setTextOrHide(formAtView, friend_time);
			titleView.setText(list.username);
			if (list.user_avatar != null) {
				final String user_avatar = list.user_avatar;
				coverImage.loadImage(user_avatar, LoadingImageView.Type.SMALL);
			}
			// A null last_username clears the sharer text from the previous item bound to this
			// view.
			if (list.last_username != null) {
				final String last_username = list.last_username;
				// Tabs pad the name on both sides before the fixed suffix, e.g. a last_username of
				// A becomes "\tA\t分享".
				sharePersonView.setText("\t" + last_username + "\t" + "分享");
			} else {
				sharePersonView.setText("");
			}

			shareTextView.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// Without a poster the tap does nothing.
					if (list.poster != null) {
						PosterItem posterItem = list.poster;
						// Writes the entry's id into the PosterItem object itself, so the value
						// stays on that object after the preview opens; PosterItemBinder clears
						// this field on its own item before its preview.
						posterItem.dynamic_id = list.id;
						// Fields are read from list when tapped, not copied at bind time.
						PosterSinglePreviewActivity.start((Activity) itemView.getContext(), posterItem, list.record_id, list.last_dingtalk_user_id, list.last_username);
					}
				}
			});
		}
	}
}
