// Stand-in for VerticalBannerView (com.taobao.library): shows its adapter's items one row at a time and moves
// on to the next every few seconds, sliding the new row up.
package com.taobao.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 4000;
    private BaseBannerAdapter adapter;
    private View row;
    private int position;
    private boolean started;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                showItem((position + 1) % adapter.getCount());
                row.setTranslationY(getHeight());
                row.animate().translationY(0).start();
            }
            postDelayed(this, GAP);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        row = adapter.getView(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter.getCount() > 0) {
            showItem(0);
        }
    }

    @SuppressWarnings("unchecked")
    private void showItem(int index) {
        position = index;
        adapter.setItem(row, adapter.getItem(index));
    }

    public void start() {
        if (!started) {
            started = true;
            postDelayed(next, GAP);
        }
    }

    public void stop() {
        started = false;
        removeCallbacks(next);
    }
}
