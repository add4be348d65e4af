/*
 * A StandardGSYVideoPlayer subclass that shows a Glide-loaded cover image, restyles the start
 * button and changes when the controls are visible. setCover stores the url and flag so that
 * startWindowFullscreen can apply them again to the separate full-screen player, and cloneParams
 * also copies the animation flag to it. Through setViewShowState the thumbnail layout can only be
 * made visible; it is hidden directly once a surface is updated, or once one is available for
 * non-texture rendering. keepControlsVisible is set by a tap or a seek-bar drag and cleared in
 * changeUiToNormal. While it is true, the playing and buffering states leave the bottom bar and
 * start button as the base class set them.
 */
package com.peltebex.peltebex_polarbear.video.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.peltebex.peltebex_polarbear.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 封面播放
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Found as R.id.thumbImage in init. setCover loads into it, so it must be bound before a cover
     * is set.
     */
    ImageView coverImage;

    /**
     * Kept, along with coverFlag, so a full-screen copy of this player can be given the same
     * cover. This class only stores and forwards coverFlag.
     */
    String coverUrl;

    int coverFlag;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }


    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The thumbnail is forced visible only in the -1, normal or error states, so a player that
        // is already playing keeps its video uncovered.
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }


    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // This also skips the small-window player, whose mStartButton is set to null in
        // showSmallVideo, because instanceof is false for null.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.btn_play);
            }
        }
    }

    /**
     * 设置封面
     *
     * @param coverUrl
     */
    public void setCover(String coverUrl, int coverFlag) {
        this.coverUrl = coverUrl;
        this.coverFlag = coverFlag;
        // Glide is given the application context, so the load request is tied to the application
        // rather than to this view's host.
        Glide.with(getContext().getApplicationContext()).load(coverUrl).into(coverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The full-screen player returned by super is a different instance of this class, so the
        // cast relies on that, and the cover must be set again on it.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.setCover(coverUrl, coverFlag);
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small window shows no start button. Nulling it makes later updateStartImage calls
        // skip it.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        // Copied so that clearFullscreenLayout on the target honours the same animation setting
        // when it decides its delay.
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }

    /**
     * 脱离全屏模式
     */
    @Override
    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // The delay comes from restoring the portrait orientation. The utils are then disabled
            // and dropped, so a later exit starts with no delay from them.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Without the full animation, normal mode is restored at once, even if rotating back
        // reported a delay.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // Needs a context that resolves to an activity, because the full-screen player is looked
        // up under its content root by getFullId.
        final ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(getContext()))
                .findViewById(Window.ID_ANDROID_CONTENT);
        final View oldF = vp.findViewById(getFullId());

        if (oldF != null) {
            SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // A zero delay restores normal mode at once. Otherwise, for example with a delay of 300,
        // backToNormal runs 300 ms later on this view's handler.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);

        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once frames reach the surface, the cover is hidden so it no longer masks the video.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {

        // For the thumbnail, only VISIBLE requests reach the base class, so base-class state
        // changes cannot hide it. Only the surface callbacks hide it.
        if (view == mThumbImageViewLayout) {
            if(visibility == VISIBLE){
                super.setViewShowState(view, visibility);
            }
        } else {
            super.setViewShowState(view, visibility);
        }

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Non-texture renderers hide the cover as soon as the surface exists. Texture rendering
        // waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * Set when the user has interacted with the controls, and cleared only in changeUiToNormal.
     */
    protected boolean keepControlsVisible;
    @Override
    protected void onClickUiToggle() {
        // While full screen is locked, a tap only reveals the lock icon. It returns without
        // toggling and without setting the flag.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Set before super runs, so any playing or buffering UI change that the toggle triggers
        // sees the flag.
        keepControlsVisible = true;
        super.onClickUiToggle();

    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Cleared after super, so the next playback starts again with the controls auto-hidden.
        keepControlsVisible = false;
    }


    /**
     * 准备中
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing always hides the bar and the button, whatever the flag says.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }


    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // The controls stay hidden unless the user has interacted since the last normal state.
        if(!keepControlsVisible){
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    /**
     * 开始播放
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if(!keepControlsVisible){
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Right after prepare, the controls are hidden whatever the flag says, and only the thin
        // bottom progress bar is shown.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar keeps the controls from being auto-hidden by later playing or
        // buffering updates.
        keepControlsVisible = true;
        super.onStartTrackingTouch(seekBar);

    }

}
