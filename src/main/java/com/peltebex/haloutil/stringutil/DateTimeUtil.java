/*
 * Formats and parses dates through shared SimpleDateFormat instances that use the default locale
 * and time zone. formatEpoch handles numeric timestamps: it picks seconds or milliseconds by digit
 * count, and formatMillis, formatNow and currentDateTimeString all go through it. The parse
 * helpers swallow failures and return 0 or null. durationSpan turns two dateTimeFormat strings
 * into a SpannableString by way of SpanHighlighter.
 */
package com.peltebex.haloutil.stringutil;

import android.text.SpannableString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {


    /**
     * This is also the parser behind parseDateTimeMillis, so durationSpan inputs must follow this
     * pattern.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    public final static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * Splits the seconds into whole minutes and a remainder, padding each value below 10 with a
     * leading zero: 125 gives m=2 as "02" and s=5 as "05". The seconds part is left out when s is
     * 0.
     */
    public static String formatDuration(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;

        String minutes = m >= 10 ? m + "" :
                "0" + m;
        String second = s >= 10 ? s + "" :
                "0" + s;


        return minutes + "" + (s == 0 ? "" :
                (second + ""));
    }

    /**
     * Throwing here makes instantiation fail even through reflection.
     */
    private DateTimeUtil() {
        throw new AssertionError();
    }

    /**
     * A value whose decimal text is exactly 10 characters long is read as seconds and multiplied
     * by 1000. Any other length, such as a 13-digit millisecond value, is used as milliseconds. A
     * minus sign counts toward the length.
     */
    public static String formatEpoch(long epoch, SimpleDateFormat sdf) {

        if (String.valueOf(epoch).toString().trim().length() == 10) {
            return sdf.format(new Date(epoch * 1000));
        } else {
            return sdf.format(new Date(epoch));
        }
    }


    public static String formatMillis(long millis) {
        return formatEpoch(millis, dateTimeFormat);
    }

    public static String formatDate(Date date, SimpleDateFormat sdf) {
        return sdf.format(date);
    }


    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static String currentDateTimeString() {
        return formatMillis(currentMillis());
    }

    public static String formatNow(SimpleDateFormat sdf) {
        return formatEpoch(currentMillis(), sdf);
    }

    /**
     * Any exception from parse, including one from a null string, is caught and returned as 0,
     * which looks the same as epoch zero.
     */
    public static long parseMillis(String s, SimpleDateFormat sdf) {
        Date date = null;
        try {
            date = sdf.parse(s);
        } catch (Exception e) {
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * The duration is dateTime2 minus dateTime1 in milliseconds, and a side that fails to parse
     * counts as 0. For example, 3723000 ms gives h=1, m=2 and s=3. Above 24 hours the text
     * switches to days, leftover hours and minutes, and drops seconds; exactly 24 hours stays in
     * the hour form. The empty pattern array means styleMatches adds no spans.
     */
    public static SpannableString durationSpan(String dateTime1, String dateTime2, int color, int size) {
        long cur = parseDateTimeMillis(dateTime1);
        long duration = parseDateTimeMillis(dateTime2) - cur;
        long h = duration / (1000 * 60 * 60);
        long m = (duration - (h * 1000 * 60 * 60)) / (1000 * 60);
        long s = (duration - (h * 1000 * 60 * 60) - (m * 1000 * 60)) / 1000;
        String minutes = formatNumber(m) + "";
        if (h > 24) {
            long d = h / 24;
            String hours = formatNumber(h - d * 24) + "";
            return SpanHighlighter.styleMatches(color, size, d + "" + hours + "" + minutes + "", new String[]{});
        }
        String hours = formatNumber(h) + "";
        String second = formatNumber(s) + "";
        return SpanHighlighter.styleMatches(color, size, hours + "" + minutes + "" + second + "", new String[]{});
    }


    private static String formatNumber(long number) {
        return String.format("", number);
    }

    /**
     * Returns 0 on ParseException, and durationSpan then treats that side as epoch zero.
     */
    private static long parseDateTimeMillis(String dateTime) {
        long millis = 0;
        try {
            millis = dateTimeFormat.parse(dateTime).getTime();
        } catch (ParseException ignored) {
        }
        return millis;
    }

    /**
     * Only ParseException is caught, printed and turned into null; other exceptions propagate to
     * the caller.
     */
    public static Date parseDate(String s, SimpleDateFormat sdf) {
        try {
            return sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
