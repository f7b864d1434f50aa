package com.baidu.push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.weltadex.GuardService;
import com.weltadex.JobWakeUpService;
import com.weltadex.MessageService;

/**
 * MainActivity registers it for frequent system events (screen on and off, unlock, network, time
 * tick). Each event brings the push keep-alive back the way MainActivity starts it: the two guard
 * services below Android 8, else the wake-up job, scheduled again when none is pending.
 */
public class StartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, MessageService.class));
            context.startService(new Intent(context, GuardService.class));
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName job = new ComponentName(context, JobWakeUpService.class);
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            if (job.equals(pending.getService())) {
                return;
            }
        }
        scheduler.schedule(new JobInfo.Builder((int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE, job)
                .setMinimumLatency(2000)
                .setPersisted(true)
                .build());
    }
}
