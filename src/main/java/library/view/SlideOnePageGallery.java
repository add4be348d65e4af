/*
 * A Gallery that turns every fling into a one-item step, whatever its speed. It compares the
 * fling's start and end x and sends a left or right d-pad key press, which moves the selection by
 * one.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 用来滑动一屏的Gallery。
 */

public class SlideOnePageGallery extends Gallery {

    public SlideOnePageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideOnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideOnePageGallery(Context context) {
        super(context);
    }

    /**
     * 判断e2是否位于e1的右边
     *
     * @param e1
     * @param e2
     * @return
     */
    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        // Equal x positions count as not rightward, so they advance to the next item.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (isFlingRight(e1, e2)) {
            // 向右滚，显示前一项
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            // 向左滚，显示后一项
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // super.onFling is never called, so Gallery's velocity-based scroll does not run;
        // returning true reports the fling as handled.
        return true;
    }

}
