/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed pace and stop with the target item's
 * start aligned to the list's start, shifted by a configurable offset. smoothScrollToPosition
 * builds a new SpeedScroller for each scroll. That inner scroller reads extraOffset from the outer
 * manager when it computes the final distance.
 */
package com.peltebex.invitation_card.baserooter.manager.module;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private int extraOffset = 0;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Returns this for chaining. The new offset applies to the next scroll that computes its
     * distance.
     */
    public ScrollSpeedLinearLayoutManger setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
        return this;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new SpeedScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SpeedScroller extends LinearSmoothScroller {

        SpeedScroller(Context context) {
            super(context);
        }

        // 返回：滑过1px时经历的时间(ms)。
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At 0.02 ms per pixel, a 1000 px scroll is timed at about 20 ms.
            return 0.02f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        // 将目标项的起始位置对齐到容器起始位置，并加上额外偏移
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores viewEnd, boxEnd and snapPreference. Example: viewStart 300, boxStart 0 and
            // extraOffset 40 give -260, leaving the item 40 px below the start edge.
            return (boxStart - viewStart) + extraOffset;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager, so the scroller knows which way to move while the
            // target is not yet laid out.
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }
    }

}
