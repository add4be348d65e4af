/*
 * Parses numeric text through one BigDecimal helper, then narrows it to int, long, float or
 * double; the many entry points differ only in name and return type. Null, empty or unparsable
 * text becomes zero instead of throwing.
 */
package library.util.number;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Numbers from the text fields of answers and inputs: null, empty or unparsable text counts as 0.
 */
public class NumberUtil {

    private static BigDecimal decimal(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            // Trimmed first, so " 12 " parses; BigDecimal accepts forms such as "1e3" but not
            // "1,000", which becomes 0.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static int parseInt(String text) {
        // intValue drops the fraction and keeps only the low 32 bits: "3.9" gives 3, and a value
        // beyond the int range wraps rather than failing.
        return decimal(text).intValue();
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static int parseDigits(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        return decimal(text).longValue();
    }

    public static float parseFloat(String text) {
        return decimal(text).floatValue();
    }

    public static float toFloat(String text) {
        return parseFloat(text);
    }

    public static double parseDouble(String text) {
        return decimal(text).doubleValue();
    }

    public static Double toDouble(String text) {
        return parseDouble(text);
    }

    public static double toNumber(String text) {
        return parseDouble(text);
    }

    public static double parseNumber(String text) {
        return parseDouble(text);
    }

    /** The value without trailing zeros, e.g. "12.50" -> "12.5". */
    public static String formatValue(String text) {
        return decimal(text).stripTrailingZeros().toPlainString();
    }

    /** A percentage such as "45.6" or "45.6%" as a whole progress value, 46. */
    public static int toProgress(String percent) {
        // The percent sign is removed and the value rounded half up: "45.5%" gives 46, "45.4"
        // gives 45.
        return decimal(percent == null ? null : percent.replace("%", "")).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
