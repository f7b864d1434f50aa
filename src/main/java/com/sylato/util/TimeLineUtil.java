/*
 * Reads fixed positions of the date text: the year at 0 to 3, the month at 5 and 6, the day at 8
 * and 9. Text shorter than ten characters, or with non-digits there, throws.
 */
package com.sylato.util;

import java.util.Calendar;

/**
 * Parts of a date written "yyyy-MM-dd..." as the event and album lists key their days.
 */
public class TimeLineUtil {

	/** Month 0 (January) to 11, as Calendar counts them and the callers' month-name arrays index. */
	public static int getMonth(String date) {
		// Month text "03" gives 2, the Calendar index of March.
		return Integer.parseInt(date.substring(5, 7)) - 1;
	}

	/** Day of the month. */
	public static int getDay(String date) {
		return Integer.parseInt(date.substring(8, 10));
	}

	/** Day of the week, 1 Monday to 7 Sunday. */
	public static int getWeek(String date) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day, so only the parsed date counts.
		c.clear();
		c.set(Integer.parseInt(date.substring(0, 4)), getMonth(date), getDay(date));
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday 1 to Saturday 7; subtracting one and moving Sunday to 7 gives
		// Monday 1 to Sunday 7.
		return dow == Calendar.SUNDAY ? 7 : dow - 1;
	}
}
