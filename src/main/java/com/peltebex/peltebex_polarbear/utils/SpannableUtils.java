/*
 * Adds a text colour or absolute text size span to a SpannableString in place and returns that
 * same object, so calls can be chained.
 */
package com.peltebex.peltebex_polarbear.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

    // 设置颜色
    public static SpannableString setColorSpan(SpannableString spannableString, int color, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Start is inclusive and end exclusive: start 0 and end 3 style the first three
        // characters.
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 设置字号
    public static SpannableString setSizeSpan(SpannableString spannableString, int size, int start, int end) {
        // The single-argument AbsoluteSizeSpan reads size as pixels.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
