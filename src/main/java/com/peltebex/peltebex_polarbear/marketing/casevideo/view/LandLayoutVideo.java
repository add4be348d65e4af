/*
 * Uses a GSY StandardGSYVideoPlayer that picks a landscape layout in fullscreen and the normal one
 * otherwise. Each constructor clears the top container's background to transparent once the
 * superclass has built the views. In fullscreen the start button's icon follows the playback
 * state; outside fullscreen the superclass sets it.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context , Boolean fullFlag) {
        super(context , fullFlag);
        // mTopContainer exists only after the super constructor has set up the views. The same
        // line is repeated in all three constructors, so every way of creating the player gets the
        // transparent background.
        mTopContainer.setBackgroundResource(R.color.transparent);
    }

    public LandLayoutVideo(Context context) {
        super(context);
        mTopContainer.setBackgroundResource(R.color.transparent);
    }

    public LandLayoutVideo(Context context , AttributeSet attrs) {
        super(context , attrs);
        mTopContainer.setBackgroundResource(R.color.transparent);
    }

    /**
     * 全屏时使用横屏布局，否则使用普通布局
     */
    @Override
    public int getLayoutId() {
        // Decided by mIfCurrentIsFullscreen at the time the superclass asks for the layout id.
        if (mIfCurrentIsFullscreen) {
            return R.layout.sample_video_land;
        }
        return R.layout.sample_video_normal;
    }

    /**
     * 全屏时按播放状态设置开始按钮图标
     */
    @Override
    protected void updateStartImage() {
        if (mIfCurrentIsFullscreen) {
            // If the start button is not an ImageView, fullscreen leaves its icon unchanged and
            // the superclass is not called.
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                // Only the playing state shows the pause selector; every other state, error
                // included, shows the play selector.
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }
            }
        } else {
            super.updateStartImage();
        }
    }
}
