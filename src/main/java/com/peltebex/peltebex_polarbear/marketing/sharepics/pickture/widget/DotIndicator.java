/*
 * Builds a row of round page dots with init and recolours them with setCurrentSelection. init must
 * run first, because selection only walks the existing children.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the dot of the current page is white, the others grey.
 */
public class DotIndicator extends LinearLayout {

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(Context context, int count) {
        removeAllViews();
        // Six density-independent pixels: at density 2 this gives 12 px dots.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            // Half a dot on each side, so neighbouring dots sit one dot width apart.
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        setCurrentSelection(0);
    }

    public void setCurrentSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside 0 to count-1 leaves every dot grey.
            dot.setColor(i == position ? 0xFFFFFFFF : 0xFF888888);
            getChildAt(i).setBackground(dot);
        }
    }
}
