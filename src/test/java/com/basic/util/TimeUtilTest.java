package com.basic.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** Cycle days and period lengths count calendar days, in either order, across a 23-hour day. */
    @Test
    public void daysBetweenCountsCalendarDaysAcrossDaylightSaving() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // 29 March 2026 has 23 hours in Berlin.
        long before = at(2026, Calendar.MARCH, 28, 12, 0);
        long after = at(2026, Calendar.MARCH, 30, 11, 0);
        assertEquals(2, TimeUtil.daysBetween(before, after));
        assertEquals(2, TimeUtil.daysBetween(after, before));
        assertEquals(1, TimeUtil.daysBetween(at(2026, Calendar.MARCH, 28, 23, 59), at(2026, Calendar.MARCH, 29, 0, 1)));
        assertEquals(0, TimeUtil.daysBetween(at(2026, Calendar.MARCH, 29, 0, 0), at(2026, Calendar.MARCH, 29, 23, 59)));
        // Timestamps in seconds count the same way.
        assertEquals(2, TimeUtil.daysBetween(TimeUtil.getTimestamp(before), TimeUtil.getTimestamp(after)));
        assertTrue(TimeUtil.isTheSameDay(TimeUtil.getTimestamp(at(2026, Calendar.MARCH, 29, 0, 0)),
                TimeUtil.getTimestamp(at(2026, Calendar.MARCH, 29, 23, 0))));
    }

    /** A period's end (start plus duration) stays at the start of a day over a daylight saving change. */
    @Test
    public void addDaysKeepsTheTimeOfDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        long start = TimeUtil.getDateBeginTimeInMillis(at(2026, Calendar.MARCH, 27, 15, 30));
        assertEquals(at(2026, Calendar.MARCH, 27, 0, 0), start);
        assertEquals(at(2026, Calendar.APRIL, 1, 0, 0), TimeUtil.addDays(start, 5).getTimeInMillis());
        assertEquals(at(2026, Calendar.MARCH, 24, 0, 0), TimeUtil.addDays(start, -3).getTimeInMillis());
    }

    /** The curve's x values (days since 1970) convert back to the same day east of Greenwich too. */
    @Test
    public void daysSince1970RoundTripInAZoneAheadOfUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long noon = at(2026, Calendar.DECEMBER, 17, 12, 0);
        int days = TimeUtil.daysBetween(0, noon);
        long back = TimeUtil.getDateBeginTimeInMillis(TimeUtil.addDays(0, days).getTimeInMillis());
        assertEquals(TimeUtil.getDateBeginTimeInMillis(noon), back);
    }

    /** Period dates saved at midnight in the register zone show on the same dates in the local zone. */
    @Test
    public void timeByTimeZoneKeepsTheWallClock() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Calendar shanghai = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        shanghai.clear();
        shanghai.set(2026, Calendar.JULY, 1, 0, 0);
        int converted = TimeUtil.getTimeByTimeZone("Asia/Shanghai", "America/New_York",
                TimeUtil.getTimestamp(shanghai.getTimeInMillis()));
        assertEquals(at(2026, Calendar.JULY, 1, 0, 0), TimeUtil.getTimeInMillis(converted));
    }
}
