/*
 * Reads the phone maker and opens system settings screens for this app: the battery-optimisation
 * request, or the app details page with the general settings as fallback. Each opener builds a
 * package: uri from the activity's own package name, so the screen concerns this app.
 */
package com.sylato.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The phone's maker and the system screens where the user lets the app run in the background,
 * so that device alarms still arrive.
 */
public class MobileInfoUtils {

	/** The maker as the phone reports it, e.g. "Meizu". */
	public static String getMobileType() {
		// The value comes straight from the build properties, so its spelling and case vary by
		// maker.
		return Build.MANUFACTURER;
	}

	/**
	 * Opens the battery-optimisation setting of the app; false when the phone has no such
	 * screen.
	 */
	public static boolean jumpPowerInterface(Activity activity) {
		// The battery-optimisation request action exists only from API 23 on.
		if (Build.VERSION.SDK_INT < 23) {
			return false;
		}
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
				Uri.parse("package:" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			// Some builds have no activity for the action; false lets the caller offer another
			// route.
			return false;
		}
	}

	/** Opens the app's details screen, where auto start and background running are allowed. */
	public static void jumpStartInterface(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When the details screen is missing, the general settings open instead.
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
