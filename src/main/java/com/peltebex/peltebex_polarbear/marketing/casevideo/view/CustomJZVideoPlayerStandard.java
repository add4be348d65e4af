/*
 * Wraps JZVideoPlayerStandard, and every override calls its super method, so playback, state
 * display and window switching behave as in the standard player. The onClick override calls super
 * first, then compares the clicked view with the fullscreen id.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.peltebex.peltebex_polarbear.R;

public class CustomJZVideoPlayerStandard extends JZVideoPlayerStandard {
    public CustomJZVideoPlayerStandard(Context context) {
        super(context);
    }

    /**
     * Used when the player is declared in an XML layout, where the view is built with attributes.
     */
    public CustomJZVideoPlayerStandard(Context context , AttributeSet attrs) {
        super(context , attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onClick(View v) {
        // The standard click handling runs before the id check, so it has already acted on the
        // click when the check runs.
        super.onClick(v);
        if (v.getId() == R.id.fullscreen) {
            int current = currentScreen;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    /**
     * This and the state callbacks below only forward to super, so each playback state renders
     * exactly as in JZVideoPlayerStandard.
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void onInfo(int progress, int secProgress) {
        super.onInfo(progress, secProgress);
    }

    @Override
    public void onError(int state, int oldState) {
        super.onError(state, oldState);
    }

    /**
     * Both window switches use the standard implementation unchanged.
     */
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }
}
