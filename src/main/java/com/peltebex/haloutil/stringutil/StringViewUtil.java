/*
 * Helpers for showing strings in TextViews and for converting between String arrays and lists.
 * Both setText helpers follow one rule: non-empty text is trimmed and shown, while empty or null
 * text decides the view's visibility. The conversions and the truncation map empty input to null
 * or to an empty string instead of failing.
 */
package com.peltebex.haloutil.stringutil;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringViewUtil {

    /**
     * 判断字符串是否为空，根据结果进行显示
     *
     * @param v 若为空，隐藏，非空，正常显示
     * @param s 值
     */
    public static void setTextOrHide(TextView v, String s) {

        // TextUtils.isEmpty treats null as empty, so a null s hides the view. Whitespace-only text
        // is still shown, trimmed to nothing. A null view is ignored.
        if (!TextUtils.isEmpty(s)) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                v.setText(s.toString().trim());
            }
        } else {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public static String[] listToArray(ArrayList<String> list) {
        String[] strings = null;
        // Null or empty input returns null rather than a zero-length array, so callers must check
        // for null.
        if (list != null && list.size() != 0) {
            strings = new String[list.size()];
            list.toArray(strings);
        }
        return strings;
    }

    public static ArrayList<String> arrayToList(String[] s) {
        ArrayList<String> strings = null;
        if (s != null && s.length != 0) {
            strings = new ArrayList<String>(0);
            for (int i = 0; i < s.length; i++) {
                strings.add(s[i]);
            }
        }
        return strings;
    }

    /**
     * Each character that matches reg adds 1 and every other character adds 0.5; the sum is
     * rounded up and doubled. Three non-matching characters give 1.5, then 2, then 4. Characters
     * are counted per UTF-16 unit.
     */
    public static int countDisplayWidth(String s) {
        if (s == null) {
            return 0;
        }
        if (s.isEmpty()) {
            return 0;
        }
        double count = 0.0d;
        String reg = "";
        String str;
        for (int i = 0; i < s.length(); i++) {
            str = s.substring(i, i + 1);
            if (str.matches(reg)) {
                count = count + 1;
            } else {
                count = count + 0.5;
            }
        }
        count = Math.ceil(count);
        return (int) (2 * (count));
    }

    /**
     * Cuts by char index and keeps at most the first 100 characters; null or empty input gives an
     * empty string.
     */
    public static String truncateTo100(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (string.length() > 100) {
                return new StringBuilder().append(string.substring(0, 100)).append("").toString();
            } else {
                return new StringBuilder().append(string).append("").toString();
            }
        }
        return "";
    }

    /**
     * Unlike setTextOrHide, v must be non-null. On empty text the old text is left in place;
     * showOrHide true hides the view, and false keeps it visible.
     */
    public static void setTextOrHideByFlag(TextView v, String s, boolean showOrHide) {

        if (!TextUtils.isEmpty(s)) {
            v.setVisibility(View.VISIBLE);
            v.setText(s.toString().trim());
        } else {
            if (showOrHide) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just part of
     * it.
     */
    public static boolean matchesPattern(String s) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }


    /**
     * s must be non-null because of the contains call; a null t or u is appended as the text
     * "null".
     */
    public static String concatWithSeparator(String s, String t, String u) {
        if (s.contains("")) {
            return new StringBuilder().append(s).append("").append(t).append("").append(u).toString();
        }
        return new StringBuilder().append(s).append("").append(t).append("").append(u).toString();
    }


    public static boolean matchesPatternAlt(String s) {
        return Pattern.compile("").matcher(s).matches();
    }


    public static boolean matchesPatternStrict(String s) {
        if (Pattern.compile("").matcher(s).matches()) {
            return true;
        }
        return false;
    }

}
