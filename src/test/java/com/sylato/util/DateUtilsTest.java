/*
 * Checks DateUtils.ComparisonDateSize against windows built from the current local time, so the
 * expected results hold whatever hour the test runs.
 */
package com.sylato.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    private static String hhmm(int minuteOfDay) {
        // Wraps into 0..1439 even for negatives: Java's % keeps the sign, so -30 % 1440 is -30,
        // and adding 1440 gives 1410, which is 23:30.
        int m = ((minuteOfDay % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    @Test
    public void quietWindowAroundNowAndAfterIt() {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // a window around now, running over midnight when now is near it
        assertTrue(DateUtils.ComparisonDateSize(hhmm(now - 60), hhmm(now + 60)));
        assertFalse(DateUtils.ComparisonDateSize(hhmm(now + 60), hhmm(now + 120)));
        assertFalse(DateUtils.ComparisonDateSize("bad", hhmm(now + 60)));
    }
}
