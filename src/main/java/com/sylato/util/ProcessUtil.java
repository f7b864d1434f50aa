/*
 * Checks by exact name whether a process is among those ActivityManager reports as running, and
 * formats a log line tagged with the caller's file, method, line and thread.
 */
package com.sylato.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

/**
 * desc进程辅助方法
 *
 */
public class ProcessUtil {
	/**
	 * 判断进程是否开启
	 * @param context
	 * @param ServiceName 进程名
	 * @return true:开启 false:未开启
	 */
	public static boolean isServiceRunning(Context context, String ServiceName) {
        // Null or empty names return false before any system call.
        if (("").equals(ServiceName) || ServiceName == null){
            return false;
        }

            ActivityManager myManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcessList = myManager.getRunningAppProcesses();
            // A null process list is treated as no match.
            if(runningProcessList != null){
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcessList.iterator();
                while (iterator.hasNext()){
                    ActivityManager.RunningAppProcessInfo apInfo = iterator.next();
                    // Compares the full process name, so a name that only starts or ends with it
                    // does not count.
                    if(apInfo.processName.equals(ServiceName)){
                        return true;
                    }
                }
            }
            return false;
    }
	
	private static final String getLogInfo(String stributes) {
		// Frame 0 is this method and frame 1 its caller, so frame 2 is the method that called the
		// caller.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
		return String.format("File:%s, Function:%s, Line:%d, ThreadId:%d, %s", traceElement.getFileName(),
				traceElement.getMethodName(), traceElement.getLineNumber(), Thread.currentThread().getId(),
				stributes);
	}

}
