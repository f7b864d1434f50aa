/*
 * Wraps Log.d behind one global switch, and logs a null message as the text "null" instead of
 * passing null on.
 */
package com.melsaro.cywifi.util;

import android.util.Log;

/**
 * Debug log of the cloud part. Writes nothing when disabled.
 */
public class Logger {

    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }
}
