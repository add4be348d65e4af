/*
 * Adds to NumberUtil a comparison of two amount strings, parsed as BigDecimal so no binary
 * rounding occurs.
 */
package com.peltebex.peltebex_polarbear.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

import library.util.number.NumberUtil;

public class NumberUtils extends NumberUtil {

    /**
     * 比较价格
     *
     * @return 为空或为0时返回1，否则返回与 totalPrice 的比较结果，不足时返回-1
     */
    public static int compareAmount(String situation, String totalPrice) {
        if (TextUtils.isEmpty(situation)) {
            return 1;
        } else {
            // compareTo ignores scale, so "0.00" counts as zero and returns 1; otherwise "5"
            // against "10" gives -1 and "10" against "10.0" gives 0.
            if (new BigDecimal(situation).compareTo(new BigDecimal(0)) == 0) {
                return 1;
            } else {
                // Both strings must be numeric, because new BigDecimal throws
                // NumberFormatException otherwise.
                return new BigDecimal(situation).compareTo(new BigDecimal(totalPrice));
            }
        }
    }

}
