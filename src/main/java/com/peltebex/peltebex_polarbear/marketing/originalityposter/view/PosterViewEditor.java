/*
 * Frame layout drawn around the poster element being edited; every constructor routes through
 * applyEditorBackground, and the two XML-inflation constructors always pass true.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;

/**
 * 正在编辑的控件外框
 */
public class PosterViewEditor extends FrameLayout {
    public PosterViewEditor(@NonNull Context context,boolean isText) {
        super(context);
        // 初始化背景
        applyEditorBackground(isText);
    }

    public PosterViewEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 初始化背景
        applyEditorBackground(true);
    }

    public PosterViewEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化背景
        applyEditorBackground(true);
    }
    /**
     * Sets the editor background drawable only when the flag is true; with false this method sets
     * no background resource at all.
     */
    private void applyEditorBackground(boolean isText){
        if (isText) {
            setBackgroundResource(R.drawable.shape_poster_image_editor_bg);
        }
    }
}
