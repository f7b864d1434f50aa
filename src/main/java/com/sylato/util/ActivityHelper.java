/*
 * Wraps one Context for the screens: toasts and dialogs use it directly, settings go through the
 * PreferenceUtil singleton, and the wake lock lives in a field. initPower must run first, because
 * openPower and closePower do nothing while the lock is null. Each openPower should be matched by
 * a closePower.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

/**
 * What the screens share: toasts, an OK/cancel dialog, the saved settings (kept with
 * PreferenceUtil), storage and Wi-Fi checks and keeping the screen on while a device is set up.
 */
public class ActivityHelper {

	/** SSIDs of the cameras' own access points start with this. */
	private static final String MY_AP_PREFIX = "MyAP";

	private final Context context;
	/**
	 * Null until initPower; acquired at most once at a time because openPower checks isHeld.
	 */
	private PowerManager.WakeLock wakeLock;

	public ActivityHelper(Context context) {
		this.context = context;
	}

	public void showMessage(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public void showMessageLong(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public void showMessageLong(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	/** Asks title/message with OK and cancel; the callback gets true for OK. */
	public void showDialog(String title, String message, final ShowDialogCallback callback) {
		// Cancelling the dialog some other way, such as with the back key, runs neither branch, so
		// callback may never be called.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.callback(true);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.callback(false);
					}
				}).show();
	}

	public String getConfig(String key) {
		// A missing key reads as an empty string here, and as false in getBooleanConfig.
		return PreferenceUtil.getInstance().getString(key, "");
	}

	public boolean getBooleanConfig(String key) {
		return PreferenceUtil.getInstance().getBoolean(key, false);
	}

	public void saveConfig(String key, String value) {
		PreferenceUtil.getInstance().putString(key, value);
	}

	public boolean isSDCardValid() {
		// Only the fully mounted state counts; read-only or removed storage gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether the phone is joined to a camera's own access point. */
	public boolean isConnectedToMyAp() {
		// Drops any double quotes around the SSID before the prefix test.
		return new WifiAdmin(context).getSSID().replace("\"", "").startsWith(MY_AP_PREFIX);
	}

	public Intent getWifiSettingIntent() {
		return new Intent(Settings.ACTION_WIFI_SETTINGS);
	}

	public void initPower() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen lit a little after release.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"sylato:setup");
	}

	/** Keeps the screen on (after initPower). */
	public void openPower() {
		if (wakeLock != null && !wakeLock.isHeld()) {
			// No timeout: the screen stays on until closePower.
			wakeLock.acquire();
		}
	}

	public void closePower() {
		// The isHeld check keeps closePower from releasing a lock that is not held, which would
		// throw.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
