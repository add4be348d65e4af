/*
 * Binds VideoDynamicList items to poster rows showing the poster's avatar and name, a subtitle, a
 * time, a sharer line and a video cover. Both cover sizes, portrait 345:612 and landscape 612:345,
 * are worked out once per holder from the screen width, and each bind picks one from is_landscape.
 * Tapping the cover plays the item's video full screen through JZ. Tapping the share button hands
 * the item's record, video, sharer and id to renderAndShare when the row sits in a
 * BaseVideoActivity.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.BaseVideoActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.VideoDynamicList;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;

import library.util.tools.RatioUtil;
import library.listutil.StringUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class VideoPosterBinder extends ItemViewBinder<VideoDynamicList, VideoPosterBinder.PosterViewHolder> {

    @NonNull
    @Override
    protected PosterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflatedView = inflater.inflate(R.layout.item_new_video_poster, parent, false);
        return new PosterViewHolder(inflatedView);
    }

    @Override
    protected void onBindViewHolder(@NonNull PosterViewHolder holder, @NonNull VideoDynamicList item) {
        // Null items are skipped, which is what lets bind read item fields without further checks.
        if(item!=null){
            holder.bind(item);
        }
    }

    static class PosterViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView avatarImage;
        private TextView titleText;
        private TextView subtitleText;
        private TextView shareNumText;
        private TextView formAtText;
        private TextView sharePersonText;
        private LoadingImageView videoImage;
        /**
         * Built once per holder and reused on every bind, so switching orientation only changes
         * which object is applied.
         */
        private FrameLayout.LayoutParams portraitParams;
        private FrameLayout.LayoutParams landscapeParams;
        private ImageView shareButton;
        private TextView shareText;

        PosterViewHolder(View itemView) {
            super(itemView);

            avatarImage = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            subtitleText = (TextView) itemView.findViewById(R.id.tvSubTitle);
            shareNumText = (TextView) itemView.findViewById(R.id.tvShareNum);
            formAtText = (TextView) itemView.findViewById(R.id.tvFormAt);
            sharePersonText = (TextView) itemView.findViewById(R.id.tvSharePerson);
            videoImage = (LoadingImageView) itemView.findViewById(R.id.imageVideo);
            shareButton = (ImageView) itemView.findViewById(R.id.btnShare);
            shareText=(TextView) itemView.findViewById(R.id.tvShare);
            // 设置 视频 宽高
            int widthPortraitPx = ScreenUtil.getScreenWidth(itemView.getContext()) * 345 / 1125;
            int heightPortraitPx = RatioUtil.getHeight(345, 612, widthPortraitPx);
            portraitParams = new FrameLayout.LayoutParams(widthPortraitPx, heightPortraitPx);
            int widthLandscapePx = ScreenUtil.getScreenWidth(itemView.getContext()) * 612 / 1125;
            // The landscape width above is 612/1125 of the screen: for a 1080 px screen, 1080 *
            // 612 / 1125 = 587 px with integer division, against 1080 * 345 / 1125 = 331 px for
            // portrait; each height then follows its own shape.
            int heightLandscapePx = RatioUtil.getHeight(612, 345, widthLandscapePx);
            landscapeParams = new FrameLayout.LayoutParams(widthLandscapePx, heightLandscapePx);

            // Set once here and never changed by bind, so every row shows the share button and
            // hides the share text.
            shareText.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        }
        void bind(final VideoDynamicList item) {

            // cover
            if(item!=null){
                String cover = item.cover;
                if (TextUtils.isEmpty(cover)) {
                    cover = item.cover;
                }

                // landscape
                String isLandscale = item.is_landscape;

                // video
                final String videoUrl = item.video;
                videoImage.loadCover(cover, LoadingImageView.Type.MIDDLE);

                // Only the exact string "1" selects landscape; null, "0" or any other value falls
                // back to portrait.
                if ("1".equals(isLandscale)) {
                    videoImage.setLayoutParams(landscapeParams);
                } else {
                    videoImage.setLayoutParams(portraitParams);
                }
                // A new listener on every bind keeps the tap tied to this row's current item.
                shareButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Outside a BaseVideoActivity the tap does nothing.
                        if(itemView.getContext() instanceof  BaseVideoActivity){
                            ((BaseVideoActivity) itemView.getContext()).renderAndShare(item.record_id,item.video,item.last_dingtalk_user_id,item.last_username,item.id);
                        }
                    }
                });

                videoImage.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Plays the URL captured when the row was bound, with an empty title.
                        JZVideoPlayerStandard.startFullscreen(itemView.getContext(), JZVideoPlayerStandard.class, videoUrl,"");
                    }
                });
            }

            // These reads run outside the null check above; bind is only reached with a non-null
            // item through onBindViewHolder.
            String shareCount = item.num;
            String videoTitle = item.text;
            String videoTime = item.friend_time;

            // The share count is read, but the count view is hidden on every bind.
            shareNumText.setVisibility(View.GONE);

            StringUtils.setTextOrHide(subtitleText, videoTitle, false);
            StringUtils.setTextOrHide(formAtText, videoTime);
            if (item != null) {
                String avatar = item.user_avatar;
                String user_name = item.username;
                // Avatar and name are set on every bind, so a recycled row shows the new poster's
                // details.
                avatarImage.load(avatar, LoadingImageView.Type.SMALL);
                StringUtils.setTextOrHide(titleText, user_name, false);
            }

            // When last_username is null the text is cleared, so a recycled row does not keep the
            // previous sharer. The text shown is the name between tabs, followed by 分享.
            if (item.last_username != null) {
                String sharePerson = item.last_username;
                sharePersonText.setText("\t" + sharePerson + "\t分享");
            } else {
                sharePersonText.setText("");
            }
        }
    }
}
