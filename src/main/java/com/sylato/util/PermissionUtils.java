/*
 * Maps a small code to one run-time permission and either confirms that it is granted or starts
 * the system request. The answer arrives later in the activity's onRequestPermissionsResult, with
 * the code as request code. requestMultiPermissions asks for every missing permission at once,
 * under a request code of its own.
 */
package com.sylato.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions by code: 0 microphone, 1 camera, 2 phone state, 3 location (the SSID of
 * the joined Wi-Fi), 4 and 5 reading and writing storage. The code is also the request code.
 */
public class PermissionUtils {

	/**
	 * The index is the code, so the order must match the codes that callers pass and read back.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Lies outside 0 to 5, so the answer to the combined request is not mistaken for a single
	 * permission's answer.
	 */
	private static final int REQUEST_MULTI = 100;

	/**
	 * True when the permission of the code is granted; otherwise asks the user for it and
	 * returns false (the answer comes to the activity's onRequestPermissionsResult).
	 */
	public static boolean requestPermission(Activity activity, int code) {
		// An unknown code asks for nothing and reports not granted.
		if (code < 0 || code >= PERMISSIONS.length) {
			return false;
		}
		// Below API 23 permissions are granted at install, so no check or request is needed.
		if (Build.VERSION.SDK_INT < 23
				|| ContextCompat.checkSelfPermission(activity, PERMISSIONS[code]) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[] { PERMISSIONS[code] }, code);
		return false;
	}

	/** Asks at once for every permission of the list that is not granted yet. */
	public static void requestMultiPermissions(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// The list is gathered on every API level, but a request is made only from 23 on, and only
		// when something is missing.
		if (Build.VERSION.SDK_INT >= 23 && !missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_MULTI);
		}
	}
}
