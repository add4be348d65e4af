/*
 * Draws one drawable as a bar under the tabs of a CommonNavigator. The navigator passes in each
 * tab's PositionData through onPositionDataProvide. Each scroll callback blends the edges of the
 * current and next tab by the scroll fraction into left and right. onDraw uses those as the
 * drawable's horizontal bounds. Until the first scroll callback, left and right both stay 0.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Pager indicator that draws a drawable at the bottom of the selected tab, following the scroll.
 * Mode 0 spans the whole tab, 1 the tab's text, 2 the fixed drawable width.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    private int mode;
    private int drawableWidth;
    private int drawableHeight;
    private int yOffset;
    private Drawable indicatorDrawable;
    private List<PositionData> positions;
    private float left, right;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    /**
     * Picks the two x edges of a tab by mode. Any mode other than 0 or 1 centres drawableWidth on
     * the tab: a centre of 150 and a width of 40 give 130 to 170.
     */
    private float[] edges(PositionData p) {
        if (mode == 0) return new float[]{p.mLeft, p.mRight};
        if (mode == 1) return new float[]{p.mContentLeft, p.mContentRight};
        float center = p.horizontalCenter();
        return new float[]{center - drawableWidth / 2f, center + drawableWidth / 2f};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        // Both indexes are clamped to the last tab, so on the last page next equals current and
        // the bar stays put.
        float[] current = edges(positions.get(Math.min(position, positions.size() - 1)));
        float[] next = edges(positions.get(Math.min(position + 1, positions.size() - 1)));
        // Linear blend: a current left of 0, a next left of 100 and an offset of 0.25 give a left
        // of 25.
        left = current[0] + (next[0] - current[0]) * positionOffset;
        right = current[1] + (next[1] - current[1]) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null) return;
        // yOffset lifts the bar's bottom edge above the view's bottom, and drawableHeight then
        // extends the bar upward from there.
        int bottom = getHeight() - yOffset;
        indicatorDrawable.setBounds((int) left, bottom - drawableHeight, (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }
}
