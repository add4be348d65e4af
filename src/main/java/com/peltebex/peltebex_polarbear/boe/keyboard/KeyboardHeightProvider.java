/*
 * Watches the height of the window's visible frame on every global layout pass of the activity's
 * decor view, and reports jumps of more than 200 px as the soft keyboard showing or hiding,
 * passing the size of the jump. attach builds a provider and sets its listener; previousHeight is
 * the baseline kept between passes.
 */
package com.peltebex.peltebex_polarbear.boe.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightProvider {

    private KeyboardHeightListener listener;
    private View decorView;

    public interface KeyboardHeightListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    public KeyboardHeightProvider(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                System.out.println("" + height);
                // The first pass only records a baseline. Changes of 200 px or less leave it
                // unchanged, so they add up: from 1800, a pass at 1700 is ignored, then 1550
                // reports onKeyboardShown(250).
                if (previousHeight == 0) {
                    previousHeight = height;
                    return;
                }
                if (previousHeight == height) return;
                // 可见区域高度变化超过200才视为软键盘弹出或收起
                if (previousHeight - height > 200) {

                    if (listener != null) listener.onKeyboardShown(previousHeight - height);

                    previousHeight = height;
                    return;
                }
                if (height - previousHeight > 200) {

                    if (listener != null) listener.onKeyboardHidden(height - previousHeight);

                    previousHeight = height;
                    return;
                }
            }
        });
    }

    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * The provider is not returned; the registered layout listener keeps it reachable.
     */
    public static void attach(Activity activity, KeyboardHeightListener listener) {
        KeyboardHeightProvider keyboard = new KeyboardHeightProvider(activity);
        keyboard.setListener(listener);
    }

    int previousHeight;
}
