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
        assertEquals("0205", DateTimeUtil.formatDuration(125));
        assertEquals("12", DateTimeUtil.formatDuration(720));
    }

    @Test
    public void epochInSecondsAndMillisFormatTheSameDay() throws Exception {
        SimpleDateFormat day = DateTimeUtil.dateFormat;
        long millis = day.parse("2024-03-05").getTime();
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
        assertEquals("一千零一", NumeralUtil.convertInt(1001));
        assertEquals("一十万", NumeralUtil.convertInt(100000));
        assertEquals("一百万零一千", NumeralUtil.convertInt(1001000));
    }
}
