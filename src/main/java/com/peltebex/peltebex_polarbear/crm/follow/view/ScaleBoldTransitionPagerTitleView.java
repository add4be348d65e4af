/*
 * Pager title for a MagicIndicator navigator that adds bold text and scaling on top of the colour
 * change done by ColorTransitionPagerTitleView. Entering grows the title from minScale up to 1,
 * and leaving shrinks it from 1 down to minScale, both in straight lines over the transition
 * percent. The typeface switches at once when a transition starts, not gradually.
 */
package com.peltebex.peltebex_polarbear.crm.follow.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleBoldTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleBoldTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTypeface(Typeface.DEFAULT_BOLD);
        // With minScale 0.75 and enterPercent 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875; at 1 it
        // reaches full size.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTypeface(Typeface.DEFAULT);
        // With minScale 0.75 and leavePercent 0.4 the scale is 1 - 0.25 × 0.4 = 0.9; at 1 it
        // reaches 0.75.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The new value is only used by the next onEnter or onLeave call; the current scale is left as
     * it is.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
