/*
 * Checks TimeConvertUtils with fixed dates: weekday numbering with Sunday as 7 and Monday as 1, an
 * interval printed in hours, minutes and seconds, compact date formatting, month-plus-day
 * arithmetic, and day differences that give 0 when the pair is reversed.
 */
package com.oblafen.wificamera.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Date rules used by the white list and the charge screens. */
@RunWith(RobolectricTestRunner.class)
public class TimeConvertUtilsTest {

    @Test
    public void weeksStartOnMonday() {
        // 10 March 2024 is a Sunday and 11 March is a Monday.
        assertEquals(7, TimeConvertUtils.getWeeks("2024-03-10", false));
        assertEquals(1, TimeConvertUtils.getWeeks("2024-03-11 08:00:00", true));
    }

    @Test
    public void intervalPrintsFromLargestUnit() {
        // 3725 s is 3600 + 120 + 5, so 1 h, 2 min, 5 s.
        assertEquals("1小时2分5秒", TimeConvertUtils.getDateTimeInterval(0, 3725 * 1000L));
    }

    @Test
    public void formatsAndDayArithmetic() {
        assertEquals("20200105", TimeConvertUtils.formatConvert("2020-01-05"));
        // 30 January plus one month must clamp to 29 February before the two days are added,
        // giving 2 March; without the clamp it would be 3 March.
        assertEquals("2024-03-02", TimeConvertUtils.getAddMonthAndDays("2024-01-30", 1, 2));
        // 2024 is a leap year, hence 366.
        assertEquals(366, TimeConvertUtils.DateDiff("2024-01-01", "2025-01-01"));
        assertEquals(0, TimeConvertUtils.DateDiff("2025-01-01", "2024-01-01"));
    }
}
