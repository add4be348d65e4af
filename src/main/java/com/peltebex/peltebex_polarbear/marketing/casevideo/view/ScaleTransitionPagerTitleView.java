/*
 * Keeps ColorTransitionPagerTitleView's color change and adds a matching scale on both axes that
 * is linear in the progress the navigator passes. With minScale 0.75, an enterPercent of 0.5 gives
 * 0.75 + 0.25 * 0.5 = 0.875. A leavePercent of 0.5 gives 1 - 0.25 * 0.5 = 0.875, so the two titles
 * meet halfway.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 随进入/离开进度在 minScale 与 1 之间缩放的标题
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a fully left title. There is no range check, and 1 turns the scaling off.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);  // 实现颜色变化
        this.setScaleX(minScale + (1.0f - minScale) * enterPercent);
        this.setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 退出
        super.onLeave(index, totalCount, leavePercent, leftToRight);  // 实现颜色变化
        this.setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        this.setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        // Takes effect at the next onEnter or onLeave call; the title's current scale is not
        // recomputed here.
        this.minScale = minScale;
    }
}
