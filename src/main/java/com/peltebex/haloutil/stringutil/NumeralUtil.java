/*
 * Converts numbers into Chinese numerals. convertInt walks the digits left to right and takes each
 * place unit from units by its distance from the rightmost digit. convertDecimal splits a double
 * into an integer part for convertInt and fraction digits for convertDigits.
 */
package com.peltebex.haloutil.stringutil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumeralUtil {
    static String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万"};
    static char[] digits = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 转换一个整数
     */
    public static String convertInt(int num) {
        // The input must be non-negative, because a minus sign fails Integer.valueOf. For 1005: 一千
        // is written, the first zero is skipped because the next digit is also zero, the second
        // zero reads as 零, then 五 follows, giving 一千零五.
        String integerStr = String.valueOf(num);
        char[] valueArr = integerStr.toCharArray();
        int len = valueArr.length;
        StringBuilder sb = new StringBuilder();
        Boolean isZero;
        for (int i = 0; i < len; i++) {
            int pos = Integer.valueOf(valueArr[i] + "");
            isZero = pos == 0;
            String unit = units[(len - 1) - i];
            if (isZero) {
                // For 100000, the zero at position 4 has "1" before it, so 万 is kept and the
                // result is 一十万.
                if ((len - 1 - i) % 4 == 0 && !integerStr.substring(Math.max(0, i - 3), i).matches("0*")) {// 万、亿位是零也读出单位
                    sb.append(unit);
                }
                if (len > 1 && (i == len - 1 || '0' == valueArr[i + 1])) {// 不重复读零，末尾的零不读
                    continue;
                } else {
                    sb.append(digits[pos]);
                }
            } else {
                sb.append(digits[pos]);
                sb.append(unit);
            }
        }
        return sb.toString();
    }

    /**
     * 转换一个double
     */
    public static String convertDecimal(double number) {
        // stripTrailingZeros can leave a negative scale (100 becomes 1E+2), so the scale is raised
        // to at least 1 to guarantee a decimal point. 100 therefore gives "100.0" and reads 一百.零.
        // The integer part must fit in an int.
        BigDecimal plain = BigDecimal.valueOf(number).stripTrailingZeros();
        String decimalStr = plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
        int index = decimalStr.indexOf(".");
        // 整数部分
        int integer = Integer.valueOf(decimalStr.substring(0, index));
        // 小数部分
        String _decimal = decimalStr.substring(index + 1);
        return convertInt(integer) + "." + convertDigits(_decimal);
    }

    public static String convertDigits(String num) {
        String integerStr = String.valueOf(num);
        char[] valueArr = integerStr.toCharArray();
        int len = valueArr.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int pos = Integer.valueOf(valueArr[i] + "");
            sb.append(digits[pos]);
        }
        return sb.toString();
    }

    public static String formatDecimal(double value) {
        // Keeps at most five fraction digits with half-even rounding, and the trailing space in
        // the pattern is emitted as a literal suffix.
        DecimalFormat decimalFormat = new DecimalFormat("#0.##### ");
        return decimalFormat.format(value);
    }


}
