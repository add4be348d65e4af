/*
 * Overrides only smoothScrollToPosition. Each call builds a LinearSmoothScroller with a fixed
 * speed and starts it toward the position; layout and instant scrolling work as in
 * LinearLayoutManager.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smoothScrollToPosition glides slowly to the target item.
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. For example, at 480 dpi this is 100 / 480 ≈ 0.21
                // ms, so a 1000 px scroll takes about 208 ms; on denser screens each pixel takes
                // less time.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
