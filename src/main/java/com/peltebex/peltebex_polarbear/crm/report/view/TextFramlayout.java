package com.peltebex.peltebex_polarbear.crm.report.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d;

/**
 * 将标题回调转发给内部的标题视图
 */
public class TextFramlayout extends FrameLayout implements d {
    /**
     * Target for every forwarded callback; stays null until setTextView is called and can be set
     * back to null.
     */
    private d navigator;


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
     * Replaces any earlier target; later callbacks go only to the new one.
     */
    public void setTextView(d navigator) {
        this.navigator = navigator;
    }

    @Override
    public void a(int index, int totalCount) {
        // With no target set, the callback is dropped, so calls made before setTextView are lost.
        if (navigator != null) {
            navigator.a(index, totalCount);
        }
    }

    @Override
    public void b(int index, int totalCount) {
        if (navigator != null) {
            navigator.b(index, totalCount);
        }
    }

    @Override
    public void b(int index, int totalCount, float positionOffset, boolean isRight) {
        if (navigator != null) {
            navigator.b(index, totalCount, positionOffset, isRight);
        }
    }

    @Override
    public void a(int index, int totalCount, float positionOffset, boolean isRight) {
        if (navigator != null) {
            navigator.a(index, totalCount, positionOffset, isRight);
        }
    }
}
