/*
 * Checks computeNextAlarmTime against times built relative to today, one rule per assert: no
 * repeat, EVERYDAY, a one-day week range, WORKDAY, a day of the month on its own and as a range,
 * and an unknown rule. Midnight today has always passed and 23:59:59 is always still ahead, so
 * those two times select the "moves on" and "stays today" cases on any run.
 */
package com.lorsalix.Memorandum.stat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    /**
     * The result expected when there is no next time, as for a past one-off or the unknown rule
     * "YEARLY".
     */
    private static final long NONE = -1111;

    /** Today plus days (then plus months) at h:m:s. */
    private static Calendar at(int days, int months, int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        c.set(Calendar.MILLISECOND, 0);
        // The months are added last, after the day offset and the clock fields have been set.
        c.add(Calendar.MONTH, months);
        return c;
    }

    private static long next(String repeat, Calendar c) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return AlarmScheduler.computeNextAlarmTime(date, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), repeat);
    }

    @Test
    public void repeatRules() {
        Calendar today = Calendar.getInstance();
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        String week = "W" + (dayOfWeek - 1) + "-W" + (dayOfWeek - 1);
        // The day of the month, for example "M15" on the 15th.
        String day = "M" + today.get(Calendar.DATE);

        assertEquals(NONE, next(null, at(-1, 0, 12, 0, 0)));
        assertEquals(at(1, 0, 12, 0, 0).getTimeInMillis(), next(null, at(1, 0, 12, 0, 0)));
        // A time already passed today moves to tomorrow; a later one stays today.
        assertEquals(at(1, 0, 0, 0, 0).getTimeInMillis(), next("EVERYDAY", at(0, 0, 0, 0, 0)));
        assertEquals(at(0, 0, 23, 59, 59).getTimeInMillis(), next("EVERYDAY", at(0, 0, 23, 59, 59)));
        // Today's weekday, in this week's range: later today, or the same day next week once passed.
        assertEquals(at(0, 0, 23, 59, 59).getTimeInMillis(), next(week, at(0, 0, 23, 59, 59)));
        assertEquals(at(7, 0, 0, 0, 0).getTimeInMillis(), next(week, at(0, 0, 0, 0, 0)));
        // WORKDAY: the first Monday to Friday whose time is still ahead (after a Friday, Monday).
        for (int[] hms : new int[][]{{0, 0, 0}, {23, 59, 59}}) {
            // Midnight has passed, so the search starts tomorrow; 23:59:59 starts today. % 7 maps
            // Saturday (7) to 0 and Sunday to 1, both below MONDAY (2). Run on a Friday at
            // midnight, the loop moves through Saturday and Sunday and ends at Monday, three days
            // ahead.
            int days = hms[0] == 0 ? 1 : 0;
            while (at(days, 0, 0, 0, 0).get(Calendar.DAY_OF_WEEK) % 7 < Calendar.MONDAY) days++;
            assertEquals(at(days, 0, hms[0], hms[1], hms[2]).getTimeInMillis(), next("WORKDAY", at(0, 0, hms[0], hms[1], hms[2])));
        }
        // "Mn" passed this month moves to next month, and so does a passed "Ma-Mb" range.
        assertEquals(at(0, 1, 0, 0, 0).getTimeInMillis(), next(day, at(0, 0, 0, 0, 0)));
        assertEquals(at(0, 0, 23, 59, 59).getTimeInMillis(), next(day + "-" + day, at(0, 0, 23, 59, 59)));
        assertEquals(at(0, 1, 0, 0, 0).getTimeInMillis(), next(day + "-" + day, at(0, 0, 0, 0, 0)));
        assertEquals(NONE, next("YEARLY", at(1, 0, 12, 0, 0)));
    }
}
