package library.util.regex;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for typed text.
 */
public class RegexUtil {
    // 11 digits starting with 1 and a second digit 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
