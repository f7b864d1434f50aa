package com.baidu.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Helpers of the push receivers and the wake-up job. */
public class Utils {
    /** Log lines of the push receivers, one per line; empty before the first. */
    public static String logStringCache = "";

    /**
     * True in the app's main process. The push service runs in a process of its own, and push is
     * registered only from the main one.
     */
    public static boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
