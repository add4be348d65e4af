/*
 * Binds case-video items to list rows with one JZ video player each, sized once per holder to an
 * 802:1428 portrait shape whose height comes from the screen height. Binding mirrors
 * CaseVideoDetailBinder: the player is set up with the item's URL, and the thumbnail shows the
 * cover or a placeholder colour. Thumbnail taps go to the listener captured at bind time. Each
 * holder also owns a GSYVideoOptionBuilder, which setupLandscapePlayer fills with a cover view,
 * playback options, logging callbacks and the URL of a CaseVideoVerticalItem. It then builds them
 * onto a LandLayoutVideo and wires that player's fullscreen button.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.LandLayoutVideo;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.util.tools.RatioUtil;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CaseVideoListBinder extends ItemViewBinder<BaseCaseVideoItem, CaseVideoListBinder.VideoListViewHolder> {

    /**
     * Captured by each bind, so rows bound before setListener keep a null listener and ignore taps
     * until they are bound again.
     */
    private OnListItemClickListener listener;
    /**
     * 播放状态的id
     */
    public static final String PLAY_TAG = "VerticalViewList";
    public interface OnListItemClickListener {
        void onItemClick(JZVideoPlayerStandard player,BaseCaseVideoItem item, int position);
    }

    /**
     * Returns this binder for chaining.
     */
    public CaseVideoListBinder setListener(OnListItemClickListener listener){
        this.listener=listener;
        return this;
    }

    @NonNull
    @Override
    protected VideoListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflatedView = inflater.inflate(R.layout.item_case_video_detail, parent, false);
        return new VideoListViewHolder(inflatedView);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoListViewHolder holder, @NonNull BaseCaseVideoItem item) {
        // Null items are skipped, leaving the row as its previous bind left it.
        if(item!=null){
            holder.bind(item,listener);
        }
    }


    /**
     * Not static, so each holder keeps a reference to the enclosing binder.
     */
    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        private JZVideoPlayerStandard player;
        VideoListViewHolder(final View itemView) {
            super(itemView);

            player = (JZVideoPlayerStandard) ViewFinder.findView(itemView, R.id.videoPlayer);
            //设置视频宽高 比例 802*1428
            int height = ScreenUtil.getScreenHeight(itemView.getContext())- ScreenUtil.dp2px(itemView.getContext(), 258.0F)- ScreenUtil2.getStatusBarHeight(itemView.getContext());
            // The height above is the screen height minus 258 dp and the status bar: on a 1920 px
            // screen where 258 dp is 774 px and the status bar is 72 px, that is 1074 px, and the
            // width is derived from it to keep 802:1428.
            int width = RatioUtil.getWidth(802, 1428, height);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            player.setLayoutParams(lp);
            gsyPlayer = new GSYVideoOptionBuilder();
            //设置不显示
            player.backButton.setVisibility(View.GONE);
            player.tinyBackImageView.setVisibility(View.GONE);
            player.topContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
        }

        /**
         * Assigned in the constructor, so one builder is shared by every setupLandscapePlayer call
         * on this holder; each call sets the same options again, overwriting the earlier values.
         */
        GSYVideoOptionBuilder gsyPlayer;

        public void bind(final BaseCaseVideoItem item, final OnListItemClickListener listener) {
            String cover = item.cover;
            String url = item.video_src;
            // An empty URL clears the earlier setup so the row has no video.
            loadVideo(player, url);

            // An empty or null cover puts the placeholder colour back instead of leaving a
            // recycled row's image.
            if (TextUtils.isEmpty(cover)) {
                player.thumbImageView.setImageResource(R.color.app_theme_img_loading_bg);
            } else {
                ImageLoader2.loadUrl(itemView.getContext(), cover, player.thumbImageView);
            }
            // Replaced on every bind so taps pass the current item; getAdapterPosition can be -1
            // when the row's position is unknown at tap time.
            player.thumbImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(player,item, getAdapterPosition());
                    }
                }
            });
        }

        private void loadVideo(JZVideoPlayerStandard player, String real_url) {
            // Empty or null URLs become null here, whereas CaseVideoDetailBinder passes the empty
            // string.
            player.setUp(TextUtils.isEmpty(real_url) ? null : real_url, 1, "");
        }

        /**
         * Reads cover and video_src from the item without checks, so an empty or null URL is
         * passed to the builder as is. The context argument is used only for the cover view, while
         * the fullscreen button uses the row's own context.
         */
        private void setupLandscapePlayer(final Context context, final LandLayoutVideo detailPlayer, CaseVideoVerticalItem data) {
            String cover = data.cover;
            String url = data.video_src;
            // A fresh cover view is made on every call, so each build gets its own thumbnail
            // rather than one reused across players.
            LoadingImageView image = new LoadingImageView(context);
            if (TextUtils.isEmpty(cover)) {
                image.loadResource(R.color.app_theme_img_loading_bg, LoadingImageView.Type.BIG);
            } else {
                image.load(cover, LoadingImageView.Type.BIG);
            }

            //增加封面
            gsyPlayer.setThumbImageView(image)
                    .setIsTouchWiget(false)
                    .setNeedShowWifiTip(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setPlayTag(PLAY_TAG)
                    .setSeekRatio(1)
                    .setUrl(url)
                    .setCacheWithPlay(false)
                    .setStartAfterPrepared(true)
                    .setVideoTitle("")
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        // Each logging callback reads objects[0] and objects[1], so it expects the
                        // library to pass at least two extra arguments.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            Debuger.printfError("***** onPrepared **** " + objects[0]);
                            Debuger.printfError("***** onPrepared **** " + objects[1]);
                            // Logs before the default handling here, while the fullscreen
                            // callbacks below log after it.
                            super.onPrepared(url, objects);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                            Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                        }

                        // onAutoComplete and onClickStartError only delegate to the default
                        // handling.
                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                        }

                        @Override
                        public void onClickStartError(String url, Object... objects) {
                            super.onClickStartError(url, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                            Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        }
                    }).setLockClickListener(new LockClickListener() {
                // Lock toggles are accepted with no extra action.
                @Override
                public void onClick(View view, boolean lock) {
                }
            }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // Logs every progress update with buffered progress, position and duration.
                    Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                }
            }).build(detailPlayer);


            //设置全屏按键功能
            detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                // Set after build, so this handler replaces any listener the button already had,
                // and a tap opens the window fullscreen from the row's context.
                @Override
                public void onClick(View view) {
                    detailPlayer.startWindowFullscreen(itemView.getContext(), true, true);
                }
            });
        }
    }
}
