/*
 * Keeps a shared text log of pushes and tells whether the calling process is the app's main
 * process.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Push helpers: the text log of received pushes, and whether this is the app's main process. */
public class Utils {
	/** Lines MyPushMessageReceiver has logged, newest last. */
	public static String logStringCache = "";

	/** Push registers only from the main process (named like the package), not from its service processes. */
	public static boolean shouldInit(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null; the process then counts as not main, so push is
		// not set up from it.
		if (processInfos == null) {
			return false;
		}
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Only an entry with this process's pid whose name equals the package name counts, so
			// processes named otherwise return false.
			if (info.pid == myPid && context.getPackageName().equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
