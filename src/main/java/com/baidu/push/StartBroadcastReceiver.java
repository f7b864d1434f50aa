/*
 * Restarts MessageService and GuardService whenever a broadcast it is registered for arrives.
 */
package com.baidu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.weltadex.GuardService;
import com.weltadex.MessageService;

/**
 * Registered by the device home for screen, power, network and clock broadcasts: each one starts
 * the two keep-alive services again where the system still lets a receiver start services
 * (below Android 8; from 8 on the scheduled wake-up job does it).
 */
public class StartBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// From Android 8 a background app may not start services this way, and startService would
		// throw IllegalStateException, so the receiver does nothing there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			context.startService(new Intent(context, MessageService.class));
			context.startService(new Intent(context, GuardService.class));
		}
	}
}
