/*
 * Each call builds its own SimpleDateFormat, because that class is not thread-safe, and Locale.US
 * keeps the digits ASCII in any phone language.
 */
package com.sylato.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of alarms and logs in the phone's time zone.
 */
public class DateUtil {

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatToNormalStyle(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/** HH:mm:ss */
	public static String formatNormalTimeStyle(long millis) {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
