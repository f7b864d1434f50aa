/* Stand-in for the preference store of the me.welvelor SDK (not served). */
package me.welvelor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import me.welvelor.sdk.HekrSDK;

public class SpCache {
    private static SharedPreferences prefs() {
        return HekrSDK.getContext().getSharedPreferences("hekr_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
