/*
 * Wraps one SharedPreferences file opened through the application context. getInstance lazily
 * builds a single shared wrapper for the default file, while the constructor can open any named
 * file. Writes use apply, so the disk write is queued and readers in the process see the new value
 * at once.
 */
package com.melsaro.cywifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylato.UbiaApplication;

/**
 * A named preference file of the app. getInstance() is the "LHONG_PREF" file (Constants.PREF),
 * the same one new SharedPrefUtil(context, "LHONG_PREF") opens.
 */
public class SharedPrefUtil {
    private static SharedPrefUtil instance;
    private final SharedPreferences mPrefs;

    public SharedPrefUtil(Context context, String name) {
        // The application context keeps the wrapper from holding an activity, and MODE_PRIVATE
        // keeps the file to this app.
        mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it for the first time do not build two wrappers.
     * UbiaApplication's context must already be set.
     */
    public static synchronized SharedPrefUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtil(UbiaApplication.getContext(), Constants.PREF);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns without waiting for the disk, yet a getBoolean right after already returns
        // the new value.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void removeKey(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
