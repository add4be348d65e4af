/*
 * Gives each row of a RecyclerView a top gap and side margins, and fills those areas with one
 * colour. getItemOffsets reserves the space. onDraw repeats that calculation for each visible
 * child and paints strips into exactly the reserved areas.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a vertical search-result list: a gap of space above every item but the first,
 * left and right margins, all painted in the colour colorRes.
 */
public class ShareSearchDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int left;
    private int right;
    private Paint paint = new Paint();

    public ShareSearchDecoration(Context context, int space, int left, int right, int colorRes) {
        this.space = space;
        this.left = left;
        this.right = right;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets no top gap, and the bottom offset is always 0.
        outRect.set(left, parent.getChildAdapterPosition(view) == 0 ? 0 : space, right, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Re-reads the offsets so the painted top strip matches the gap this row actually got.
            getItemOffsets(offsets, child, parent, state);
            // Top strip across the padded width above the child; the next two calls paint the left
            // and right margin strips beside it.
            c.drawRect(parent.getPaddingLeft(), child.getTop() - offsets.top, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            c.drawRect(parent.getPaddingLeft(), child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
