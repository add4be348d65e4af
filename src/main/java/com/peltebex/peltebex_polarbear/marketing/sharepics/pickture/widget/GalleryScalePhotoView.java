/*
 * Animates a ScalePhotoView between a thumbnail's on-screen rect and its own full place. Both
 * directions set the pivot to the top left and derive scale and translation from the target rect
 * against the view's global visible rect. Entry first jumps the view onto the rect through moveTo,
 * then animates back to scale 1 with no translation. Exit animates from the current place onto the
 * rect.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import uk.co.senab.scalephotoview.ScalePhotoView;

/**
 * A zoomable photo page that grows out of the thumbnail's rect on entry and shrinks back into a
 * rect on exit.
 */
public class GalleryScalePhotoView extends ScalePhotoView {

    private static final long ANIMA_DURATION = 300;

    public interface OnExitAnimaEndListener {
        void onExitAnimaEnd();
    }

    public GalleryScalePhotoView(Context context) {
        super(context);
    }

    public void playEnterAnima(Rect from, Animator.AnimatorListener listener) {
        // If the rect is null, or the view has no visible size, the view stays at its full place
        // and the listener gets no callback.
        if (!moveTo(from)) {
            return;
        }
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(ANIMA_DURATION).setListener(listener).start();
    }

    public void playExitAnima(Rect to, View background, final OnExitAnimaEndListener listener) {
        if (background != null) {
            // The background fades in parallel with the shrink, even when no shrink follows.
            background.animate().alpha(0f).setDuration(ANIMA_DURATION).start();
        }
        Rect self = new Rect();
        if (to == null || !getGlobalVisibleRect(self) || self.width() == 0 || self.height() == 0) {
            // With no target rect or no measured view, the listener is told at once, so the caller
            // can still close.
            if (listener != null) listener.onExitAnimaEnd();
            return;
        }
        setPivotX(0);
        setPivotY(0);
        animate().scaleX((float) to.width() / self.width()).scaleY((float) to.height() / self.height())
                .translationX(to.left - self.left).translationY(to.top - self.top).setDuration(ANIMA_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) listener.onExitAnimaEnd();
                    }
                }).start();
    }

    /** Puts the view over rect (pivot at its top left); false when either has no size. */
    private boolean moveTo(Rect rect) {
        Rect self = new Rect();
        if (rect == null || !getGlobalVisibleRect(self) || self.width() == 0 || self.height() == 0) {
            return false;
        }
        setPivotX(0);
        setPivotY(0);
        // With the pivot at 0,0, scale and translation map corner to corner: a 1080x1920 view at
        // 0,0 and a 270x480 rect at 100,200 give a scale of 0.25 and a shift of 100,200.
        setScaleX((float) rect.width() / self.width());
        setScaleY((float) rect.height() / self.height());
        setTranslationX(rect.left - self.left);
        setTranslationY(rect.top - self.top);
        return true;
    }
}
