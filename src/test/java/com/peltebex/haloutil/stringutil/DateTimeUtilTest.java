/*
 * Robolectric tests fixing the text formats of DateTimeUtil and NumeralUtil: durations, epoch
 * times in seconds or milliseconds, parse failures, and Chinese numerals for integers and
 * decimals.
 */
package com.peltebex.haloutil.stringutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimeUtilTest {

    @Test
    public void durationPadsMinutesAndDropsZeroSeconds() {
        // 125 seconds is 2 minutes 5 seconds, written "0205" with padded minutes; 720 is exactly
        // 12 minutes, so the zero seconds are dropped.
        assertEquals("0205", DateTimeUtil.formatDuration(125));
        assertEquals("12", DateTimeUtil.formatDuration(720));
    }

    @Test
    public void epochInSecondsAndMillisFormatTheSameDay() throws Exception {
        SimpleDateFormat day = DateTimeUtil.dateFormat;
        long millis = day.parse("2024-03-05").getTime();
        // The same day must come out whether the epoch is given in seconds or in milliseconds.
        assertEquals("2024-03-05", DateTimeUtil.formatEpoch(millis / 1000, day));
        assertEquals("2024-03-05", DateTimeUtil.formatEpoch(millis, day));
    }

    @Test
    public void unparseableDateIsNullOrZeroMillis() {
        assertNull(DateTimeUtil.parseDate("not a date", DateTimeUtil.dateFormat));
        assertEquals(0, DateTimeUtil.parseMillis("not a date", DateTimeUtil.dateFormat));
    }

    @Test
    public void numeralsReadNoTrailingZeroAndKeepTheWanUnit() {
        assertEquals("零", NumeralUtil.convertInt(0));
        assertEquals("一十", NumeralUtil.convertInt(10));
        assertEquals("一百", NumeralUtil.convertInt(100));
        // 1001 keeps one zero for the skipped hundreds and tens; 1001000 keeps the wan unit and a
        // zero before the thousands.
        assertEquals("一千零一", NumeralUtil.convertInt(1001));
        assertEquals("一十万", NumeralUtil.convertInt(100000));
        assertEquals("一百万零一千", NumeralUtil.convertInt(1001000));
    }

    @Test
    public void decimalsKeepLeadingFractionZerosAndReadExponentForms() {
        // Zeros right after the point are read, and 1.0 keeps its one fraction digit; 0.0001 and
        // 12345678.5 must come out in full although their default double strings use exponent
        // form.
        assertEquals("一.零五", NumeralUtil.convertDecimal(1.05));
        assertEquals("一.零", NumeralUtil.convertDecimal(1.0));
        assertEquals("三.一四一五九二六五三五八九七九三", NumeralUtil.convertDecimal(Math.PI));
        assertEquals("一千二百三十四万五千六百七十八.五", NumeralUtil.convertDecimal(12345678.5));
        assertEquals("零.零零零一", NumeralUtil.convertDecimal(0.0001));
    }
}
