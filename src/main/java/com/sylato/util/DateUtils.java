/*
 * Every format goes through format(), which builds a new SimpleDateFormat per call because that
 * class isn't thread-safe, and uses Locale.US for ASCII digits. ComparisonDateSize turns "HH:mm"
 * texts into minutes of the day with toMinutes and tests the current minute with inWindow, which
 * handles windows that cross midnight.
 */
package com.sylato.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts of the screens. Times given in seconds are epoch seconds (utc_*) or
 * seconds of a day (localSec*); times in milliseconds are epoch milliseconds. All are shown in
 * the phone's time zone.
 */
public class DateUtils {

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/** millis in the given pattern, e.g. "MM/dd/HH:mm". */
	public static String getStringTime(long millis, String pattern) {
		return format(pattern, millis);
	}

	/** The time text in the given pattern as epoch milliseconds; 0 when it does not parse. */
	public static long getLongTime(String pattern, String text) {
		try {
			// Only ParseException is caught, so a null text throws.
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** The day as yyyy-MM-dd. */
	public static String getLocalTime(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** The day as yyyy/MM/dd. */
	public static String getLocalTime2(long millis) {
		return format("yyyy/MM/dd", millis);
	}

	public static String getLocalTime_All(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", millis);
	}

	/** The time stamp that names a cloud snapshot: yyyyMMddHHmmss. */
	public static String getLocalTimeOss(long millis) {
		return format("yyyyMMddHHmmss", millis);
	}

	/** HH:mm:ss of an epoch second. */
	public static String utc_SecToTime(int sec) {
		// 1000L makes the product a long; sec * 1000 in int would overflow past about 24.8 days'
		// worth of seconds.
		return format("HH:mm:ss", sec * 1000L);
	}

	/** HH:mm of an epoch second. */
	public static String utc_SecToTimeNoSec(int sec) {
		return format("HH:mm", sec * 1000L);
	}

	/** HH:mm of a second of the day, without time zone: 30600 gives "08:30". */
	public static String localSecToTimeNoSec(int secOfDay) {
		// The % wraps values past one day: 90000 gives 1500 minutes, then 60, so "01:00".
		int min = (secOfDay / 60) % (24 * 60);
		return String.format(Locale.US, "%02d:%02d", min / 60, min % 60);
	}

	/** A duration as mm:ss, or HH:mm:ss with withHour: 125 gives "02:05". */
	public static String secToTimeMinuteAndSecond(int sec, boolean withHour) {
		if (sec < 0) {
			// Negative durations show as zero.
			sec = 0;
		}
		if (withHour) {
			// 3725 with hours gives "01:02:05"; without hours the minutes aren't capped, so it
			// gives "62:05".
			return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, (sec / 60) % 60, sec % 60);
		}
		return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
	}

	/**
	 * Whether the time now lies in the window from start to end ("HH:mm", both included). A
	 * window whose end is before its start runs over midnight ("22:00" to "07:00").
	 */
	public static boolean ComparisonDateSize(String start, String end) {
		Calendar now = Calendar.getInstance(TimeZone.getDefault());
		// Minutes since midnight, so 23:30 gives 1410.
		int cur = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return inWindow(cur, toMinutes(start), toMinutes(end));
	}

	private static boolean inWindow(int cur, int start, int end) {
		if (start < 0 || end < 0) {
			// An unparsable start or end gives false.
			return false;
		}
		if (start <= end) {
			// Equal start and end match that one minute only.
			return cur >= start && cur <= end;
		}
		// Across midnight: 22:00 (1320) to 07:00 (420) matches 1410 and 300, but not 720.
		return cur >= start || cur <= end;
	}

	private static int toMinutes(String hhmm) {
		try {
			String[] parts = hhmm.trim().split(":");
			return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
		} catch (RuntimeException e) {
			// A missing colon, a null text or non-numeric parts all become -1.
			return -1;
		}
	}
}
