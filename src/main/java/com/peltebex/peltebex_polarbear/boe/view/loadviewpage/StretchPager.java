/*
 * Tracks an over-pull beside the normal paging in onTouchEvent. ACTION_DOWN records the start x.
 * Each ACTION_MOVE works out whether the finger pulls past an end page and by how far. ACTION_UP
 * fires the selection callback if that pull went beyond a fifth of the width. Every event is still
 * passed to ViewPager afterwards, so paging behaves as usual.
 */
package com.peltebex.peltebex_polarbear.boe.view.loadviewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports a pull past its first or last page. While pulling, the listener gets
 * onPageScrolled(direction, distance); on release past the threshold, onPageSelected(direction),
 * with direction STRETCH_LEFT (past the first page) or STRETCH_RIGHT (past the last page).
 */
public class StretchPager extends ViewPager {
    public static final int STRETCH_LEFT = 0x01;
    public static final int STRETCH_RIGHT = 0x10;

    private PageLoadListener stretchListener;
    private float downX;
    /**
     * Stays 0 while no over-pull is under way. It is reset on each down and up event.
     */
    private int direction;
    private int distance;

    public StretchPager(Context context) {
        super(context);
    }

    public StretchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStretchListener(PageLoadListener listener) {
        this.stretchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                direction = 0;
                distance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getX() - downX);
                // With no adapter, last is 0, so the only page counts as both first and last.
                int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
                // A negative dx is a leftward drag, which pulls past the end only on the last
                // page. For example, a start at x = 500 and a move to x = 300 gives dx = -200.
                if (getCurrentItem() == last && dx < 0) {
                    direction = STRETCH_RIGHT;
                } else if (getCurrentItem() == 0 && dx > 0) {
                    direction = STRETCH_LEFT;
                } else {
                    direction = 0;
                }
                // The distance is kept even when direction is 0, but only an over-pull reports it.
                distance = Math.abs(dx);
                if (direction != 0 && stretchListener != null) {
                    stretchListener.onPageScrolled(direction, distance);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The check uses the distance from the last move, not the up position. For
                // example, a width of 1080 gives 1080 / 5 = 216, so an over-pull of 217 px fires
                // the callback and one of exactly 216 does not.
                if (direction != 0 && distance > getWidth() / 5 && stretchListener != null) {
                    stretchListener.onPageSelected(direction);
                }
                direction = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
