/*
 * VideoView whose measuring ignores the video's aspect ratio and takes the size the parent's specs
 * allow, so it fills its bounds, while the listener and key overrides only forward to VideoView.
 */
package com.peltebex.invitation_card.baserooter.login.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class LoginVideoView extends VideoView {

    public LoginVideoView(Context context) {
        super(context);
    }

    public LoginVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a desired size of 0 returns the spec size for AT_MOST and EXACTLY
        // and 0 for UNSPECIFIED; for example, an EXACTLY 1080 width spec yields 1080.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }



}
