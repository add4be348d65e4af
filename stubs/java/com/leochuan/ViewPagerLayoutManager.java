// Stand-in for ViewPagerLayoutManager (com.leochuan): a linear layout manager that pages (with CenterSnapHelper),
// scales items by their distance from the centre and reports the page that settles there. Space before the first
// and after the last item lets every page, the first and the last too, settle in the centre, so that a scroll to a
// position (scrollToPosition, smoothScrollToPosition) settles on that page. The original's item overlap, looping
// and visible-count limits are looks that this stand-in does not copy.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Every subclass gets the same single effect here, a straight shrink from full size at the centre
 * to minScale once an item is a whole view width (or height) away. In the library each subclass
 * has its own look, and the gallery turns its items rather than only scaling them.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private OnPageChangeListener onPageChangeListener;
    private RecyclerView recyclerView;
    protected float minScale = 1f;
    private float moveSpeed = 1f;
    /** Space added before the first and after the last item: half of what a centred item leaves free. */
    private int centringSpace;
    private int currentPage = -1;
    /** A jump (scrollToPosition) waits for its layout; a smooth scroll asked meanwhile starts from where it lands. */
    private boolean jumpPending;
    private int smoothTarget = RecyclerView.NO_POSITION;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(newState);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int page = centerPosition();
                if (page != RecyclerView.NO_POSITION && page != currentPage) {
                    currentPage = page;
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(page);
                    }
                }
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Ignores enable, so the list stops at its first and last item. In the library, true lets it
     * scroll on past either end and wrap around.
     */
    public void setInfinite(boolean enable) {
    }

    /**
     * Ignores count, so every item the linear layout reaches is laid out. The library lays out at
     * most count items.
     */
    public void setMaxVisibleItemCount(int count) {
    }

    /** Scroll distance per finger distance (while dragging; a fling, snap or scroll to a page moves as asked). */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed <= 0 ? 1f : moveSpeed;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        view.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnScrollListener(scrollListener);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        centringSpace = 0;
        if (state.getItemCount() > 0) {
            View item = getChildCount() > 0 ? getChildAt(0) : recycler.getViewForPosition(0);
            if (item.getParent() == null) {
                measureChildWithMargins(item, 0, 0);
            }
            int free = getOrientation() == HORIZONTAL
                    ? getWidth() - getPaddingLeft() - getPaddingRight() - getDecoratedMeasuredWidth(item)
                    : getHeight() - getPaddingTop() - getPaddingBottom() - getDecoratedMeasuredHeight(item);
            if (item.getParent() == null) {
                recycler.recycleView(item);
            }
            centringSpace = Math.max(0, free / 2);
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + (getOrientation() == HORIZONTAL ? centringSpace : 0);
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + (getOrientation() == HORIZONTAL ? centringSpace : 0);
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + (getOrientation() == VERTICAL ? centringSpace : 0);
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + (getOrientation() == VERTICAL ? centringSpace : 0);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyScale();
        jumpPending = false;
        if (smoothTarget != RecyclerView.NO_POSITION && recyclerView != null) {
            int target = smoothTarget;
            smoothTarget = RecyclerView.NO_POSITION;
            super.smoothScrollToPosition(recyclerView, state, target);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        jumpPending = true;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (jumpPending) {
            smoothTarget = position;
            return;
        }
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        float speed = speed();
        int scrolled = super.scrollHorizontallyBy(Math.round(dx * speed), recycler, state);
        applyScale();
        return Math.round(scrolled / speed);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        float speed = speed();
        int scrolled = super.scrollVerticallyBy(Math.round(dy * speed), recycler, state);
        applyScale();
        return Math.round(scrolled / speed);
    }

    private float speed() {
        return recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ? moveSpeed : 1f;
    }

    private int centerPosition() {
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = Math.abs(distanceFromCenter(child));
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest == null ? RecyclerView.NO_POSITION : getPosition(closest);
    }

    private int distanceFromCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - getWidth() / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - getHeight() / 2;
    }

    private void applyScale() {
        int size = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        for (int i = 0; size > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            float ratio = Math.min(1f, Math.abs(distanceFromCenter(child)) / (float) size);
            float scale = 1f - (1f - minScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
