/*
 * Pager transformer that shrinks pages as they move off centre, scaling both axes from 1.0 down to
 * 0.88 and nudging side pages slightly toward the middle.
 */
package com.peltebex.peltebex_polarbear.boe.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager页面缩放切换效果
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.88f;

    @Override
    public void transformPage(View view, float position) {
        // Scale is 1.0 at position 0, 0.94 at ±0.5 and 0.88 at ±1. Positions outside ±1 get the
        // minimum scale.
        if (position >= -1 && position <= 1) {
            //控制缩小范围
            final float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);

            // The shift is twice the scale factor in pixels toward the centre; e.g. at position
            // 0.5 the scale is 0.94 and the page moves 1.88px left.
            if (position > 0) {
                //右侧页面
                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                //左侧页面
                view.setTranslationX(scaleFactor * 2);
            }

            //上下缩放
            view.setScaleY(scaleFactor);
        } else {
            //容错处理
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
