/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. prefs() binds the
 * file on first use, so calling init is optional. Every put commits before returning.
 */
package com.sylato.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylato.UbiaApplication;

/**
 * The app's settings, kept in one SharedPreferences file. Bound to the application context
 * unless init gives another one.
 */
public class PreferenceUtil {

	private static final String PREFERENCE_NAME = "ubia_config";
	/**
	 * Created on first getInstance; the same object serves the whole process.
	 */
	private static PreferenceUtil instance;
	private SharedPreferences sp;

	public static synchronized PreferenceUtil getInstance() {
		if (instance == null) {
			instance = new PreferenceUtil();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the application context is kept, so an activity passed here is not held by the
		// singleton.
		sp = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private SharedPreferences prefs() {
		if (sp == null) {
			// A read or write before init binds the file to the application's context.
			init(UbiaApplication.getContext());
		}
		return sp;
	}

	public boolean getBoolean(String key) {
		// A key never written reads as false; getInt gives 0 and getString gives "".
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk before returning, so a call on the UI thread waits for the write.
		prefs().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
