/*
 * Formats and parses dates for display using shared SimpleDateFormat patterns, and builds a
 * highlighted duration span from two date-time strings. The long-based helpers route through
 * formatTimestamp, which guesses between seconds and milliseconds. The parse helpers differ in
 * failure handling: one returns 0, the other null. getDurationSpan parses both ends with the full
 * pattern through parseDateTime, then splits the difference into days, hours, minutes and seconds.
 */
package library.listutil;

import android.text.SpannableString;

import com.peltebex.haloutil.stringutil.SpanHighlighter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主要是作用于UI展示的日期相关的工具类
 */
public class DateUtils {

    /**
     * Throwing here blocks instantiation even through reflection; the class only offers static
     * members.
     */
    private DateUtils() {
        throw new AssertionError();
    }

    /**
     * Each formatter is a single static instance shared by every caller, using the default locale
     * and time zone.
     */
    public final static SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public final static SimpleDateFormat dotDayFormat = new SimpleDateFormat("yyyy.MM.dd");

    public final static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String nowString() {
        return formatDateTime(now());
    }

    public static String formatNow(final SimpleDateFormat fmt) {
        return formatTimestamp(now(), fmt);
    }

    public static String formatDateTime(final long timeMillis) {
        return formatTimestamp(timeMillis, fullFormat);
    }

    public static String formatTimestamp(final long timeMillis, final SimpleDateFormat fmt) {
        //通过判断参数的长度是否等于10来确定是否需要乘以1000
        String timeMillisString = String.valueOf(timeMillis).toString().trim();
        int len = timeMillisString.length();
        // A 10-digit value such as 1234567890 is treated as seconds and scaled to milliseconds; a
        // 13-digit millisecond value, or any other length, is used as is.
        if (len == 10) {
            return fmt.format(new Date(timeMillis * 1000));
        } else {
            return fmt.format(new Date(timeMillis));
        }

    }

    public static long parseTime(String str, SimpleDateFormat sdf) {
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (Exception e) {

        }
        // Any exception leaves date null, so the result is 0, which callers cannot tell apart from
        // the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    public static String formatDate(final Date date) {
        return fullFormat.format(date);
    }

    public static String formatDate(final Date date, final SimpleDateFormat fmt) {
        return fmt.format(date);
    }

    public static Date parseDate(final String dateString, final SimpleDateFormat fmt) {
        Date date = null;
        try {
            date = fmt.parse(dateString);
        } catch (ParseException e) {
            // Only ParseException is caught here; on failure the trace is printed and null is
            // returned.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Takes seconds and joins zero-padded minutes with zero-padded seconds, with no separator;
     * zero seconds are dropped, so 125 gives "0205" and 120 gives "02".
     */
    public static String formatDuration(long elapsed) {
        long minutes = elapsed / 60;
        long seconds = elapsed % 60;
        return ((minutes >= 10) ? minutes + "" : "0" + minutes)
                + (seconds == 0 ? "" : ((seconds >= 10 ? seconds + "" : "0" + seconds)));
    }

    public static SpannableString getDurationSpan(final String sDate, final String eDate, int spanStart, int spanEnd) {
        //计算时间差值
        long mtime = parseDateTime(eDate) - parseDateTime(sDate);
        //小时
        long hUnit = 60 * 60 * 1000;
        // Example: a difference of 90061000 ms gives 25 hours here, leaving 61000 ms, which yields
        // 1 minute below.
        long hms = mtime / hUnit;

        mtime = mtime - hms * hUnit;

        //分钟
        long mUnit = 60 * 1000;
        long ms = mtime / mUnit;
        String tms = formatNumber(ms);

        String result;
        // Over 24 hours the hours split into days and remaining hours (25 becomes 1 day and 1
        // hour) and seconds are left out; otherwise seconds are included.
        if (hms > 24) {
            long dys = hms / 24;
            hms = hms - dys * 24;
            String ths = formatNumber(hms);
            result = dys + "" + ths + "" + tms + "";
        } else {
            String ths = formatNumber(hms);
            mtime = mtime - ms * mUnit;
            long sUnit = 1000;
            long sms = mtime / sUnit;
            String srt = formatNumber(sms);
            result = ths + "" + tms + "" + srt + "";
        }

        return SpanHighlighter.styleMatches(spanStart, spanEnd, result, new String[]{});
    }


    private static String formatNumber(final long value) {
        return String.format("", value);
    }

    /**
     * 按完整日期时间格式解析，解析失败返回 0
     */
    private static long parseDateTime(final String timestamp) {

        long rv = 0;
        try {
            rv = fullFormat.parse(timestamp).getTime();
        } catch (ParseException e) {
        }
        return rv;
    }
}
