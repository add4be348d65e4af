/*
 * Converts between String arrays and lists, estimates a display width for text, and shortens text
 * with an ellipsis. It also shows or hides a TextView depending on its text, and appends a query
 * parameter to a URL.
 */
package library.listutil;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public class StringUtils {
    public static String[] toStringArray(ArrayList<String> boxNumString) {
        // Sized to the list, so toArray fills and returns this same array.
        String[] boxNumStringArray = new String[boxNumString.size()];
        boxNumString.toArray(boxNumStringArray);
        return boxNumStringArray;
    }

    public static ArrayList<String> toList(String[] array) {

        ArrayList<String> temp = new ArrayList<String>(0);
        for (int i = 0; i < array.length; i++) {
            temp.add(array[i]);
        }
        return temp;
    }

    /**
     * 逐个字符累计：匹配正则的字符计 1，其余计 0.5，结果向上取整后乘 2
     *
     * @param input
     * @return
     */
    public static int countWidthUnits(String input) {
        // 最终的长度
        int length = 0;
        double d = 0;
        // Each character is tested against the pattern as its own one-character string.
        for (int i = 0; i < input.length(); i++) {
            String str = input.substring(i, i + 1);// 单个字符
            if (str.matches("")) {
                d = d + 1;
            } else {
                d = d + 0.5;
            }
        }
        // Rounds the half-unit total up before doubling: five half-unit characters give 2.5, ceil
        // 3, result 6.
        length = (int) (Math.ceil(d) * 2);
        return length;
    }

    public static String ellipsize(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Input over 100 characters keeps the first 100 and adds "...", giving 103; shorter
            // input also gets "..." appended, so "abc" becomes "abc...".
            return input.length() > 100 ? new StringBuilder().append(input.substring(0, 100)).append("...").toString() : new StringBuilder().append(input).append("...").toString();
        } else {
            return "";
        }
    }

    public static void setTextOrHide(TextView tv, String str) {
        // TextUtils.isEmpty only checks for null and zero length, so whitespace-only text leaves
        // the view visible with its trimmed, blank text.
        if (!TextUtils.isEmpty(str)) {
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str.toString().trim());
            }

        } else {
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        }
    }

    public static void setTextOrHide(TextView tv, String str, boolean isAnimation) {
        // Text is cleared first, so on empty input the view shows nothing even when it stays
        // visible; tv must not be null.
        tv.setText("");
        if (!TextUtils.isEmpty(str)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str.toString().trim());
        } else {
            if (isAnimation) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    //匹配正则表达式
    public static boolean isMatchingPattern(String str) {
        boolean result = false;
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(str);
        result = m.matches();

        return result;
    }

    /**
     * 在 URL 后追加一个查询参数，URL 为 null 时返回空字符串
     */
    public static String appendQueryParam(String originalURL, String key, String value) {
        if (originalURL == null) {
            return "";
        }
        // Parameters are appended as given, without URL encoding: "/list?page=1" becomes
        // "/list?page=1&size=20", and "/list" becomes "/list?size=20".
        if (originalURL.contains("?")) {
            return originalURL + "&" + key + "=" + value;
        } else {
            return originalURL + "?" + key + "=" + value;
        }
    }

}
