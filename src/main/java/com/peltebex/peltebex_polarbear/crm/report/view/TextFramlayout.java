/*
 * A FrameLayout that receives the pager title callbacks and forwards each one, with its arguments
 * unchanged, to the IPagerTitleView set through setTextView. Until a target is set, or after null
 * is set, all four callbacks do nothing. The layout only keeps a reference to the target;
 * setTextView does not add it as a child view.
 */
package com.peltebex.peltebex_polarbear.crm.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 将标题回调转发给内部的标题视图
 */
public class TextFramlayout extends FrameLayout implements IPagerTitleView {
    /**
     * The single forwarding target; while it is null, callbacks are dropped.
     */
    private IPagerTitleView navigator;


    public TextFramlayout(@NonNull Context context) {
        super(context);
    }

    public TextFramlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFramlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Replaces any earlier target, so later callbacks reach only the new one.
     */
    public void setTextView(IPagerTitleView navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (navigator != null) {
            navigator.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (navigator != null) {
            navigator.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float positionOffset, boolean isRight) {
        // positionOffset and isRight pass through as given, so the target sees the caller's scroll
        // fraction and direction.
        if (navigator != null) {
            navigator.onLeave(index, totalCount, positionOffset, isRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float positionOffset, boolean isRight) {
        if (navigator != null) {
            navigator.onEnter(index, totalCount, positionOffset, isRight);
        }
    }
}
