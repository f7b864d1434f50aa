/*
 * Turns epoch milliseconds into a date-and-time text for message lists.
 */
package com.melsaro.cywifi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times of the cloud messages.
 */
public class TimeUtil {

    /**
     * Milliseconds since 1970 as "yyyy-MM-dd HH:mm" in the phone's time zone.
     */
    public static String formatTimeDefault(long time) {
        // A new SimpleDateFormat is made on each call because one instance is not safe to share
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
