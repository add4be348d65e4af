/*
 * Scrolls itself, not its children, to hide the first child: scrollY runs from 0 (header shown) to
 * the header's measured height (header gone). onMeasure makes the second child as tall as this
 * view, so it fills the screen once the header is off. onInterceptTouchEvent decides from the drag
 * direction, the current scroll and the ScrollableHelper whether to take a gesture. Once it is
 * taken, onTouchEvent shifts the scroll by each move's delta, clamped to that range.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header (first child) above a content (second child) that fills the view: dragging up first
 * scrolls the header away, dragging down brings it back once the current inner list is at its top.
 */
public class HeaderScrollView extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private float downY;
    private float lastY;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer container) {
        helper.setCurrentScrollableContainer(container);
    }

    private int maxScroll() {
        // The scroll limit; 0 without children, so nothing scrolls.
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            // The content gets this view's full height, so scrolling by the header's height leaves
            // the content exactly filling the view.
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
            // The view itself reports only the given height, not header plus content.
            setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downY is the reference for the slop test, and lastY is the reference for the
            // per-move delta in onTouchEvent.
            downY = lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (Math.abs(dy) > touchSlop) {
                // Takes the gesture when dragging up while the header is partly shown, or dragging
                // down while it is partly hidden and the inner list cannot scroll further up;
                // otherwise the child keeps it.
                boolean collapse = dy < 0 && getScrollY() < maxScroll();
                boolean expand = dy > 0 && getScrollY() > 0 && helper.isTop();
                if (collapse || expand) {
                    // Restarts the delta here so the slop distance already travelled does not turn
                    // into a scroll jump.
                    lastY = event.getY();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up (getY falling) raises scrollY: scroll 100 and a 30 px upward move
            // give 130, then the result is clamped to [0, maxScroll].
            int target = (int) (getScrollY() + lastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(maxScroll(), target)));
            lastY = event.getY();
        }
        return true;
    }
}
