/*
 * JobService for Android 5.0 and later. Each time the job runs, a background thread checks whether
 * the app's bell_pushservice process is running. If it is not, the thread starts the Xiaomi push
 * service directly below API 26, or registers with MiPushClient from API 26 on. onStartCommand
 * schedules the first job under id 1 with a 100000 ms minimum latency, persisted across reboots;
 * each run then schedules the next one through scheduleRefresh and reports itself finished.
 * scheduleRefresh also sets a repeating alarm that starts this service again, which re-enters
 * onStartCommand.
 */
package com.weltadex;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.baidu.push.Utils;
import com.sylato.util.ProcessUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

@TargetApi(21)
public class JobWakeUpService extends JobService {

    /*
     * 定时任务
     */

    private JobScheduler service;

    public JobWakeUpService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SystemClock.currentThreadTimeMillis();
        int seconds;
        // setMinimumLatency reads this value as milliseconds, so 100000 gives a delay of at least
        // 100 seconds.
        seconds = 100000;
        //只有5.0+可用
        try {
            // One job id for every schedule, so each schedule replaces the pending job.
            JobInfo.Builder builder = new JobInfo.Builder(1,
                    new ComponentName(this, JobWakeUpService.class))
                    .setMinimumLatency(seconds)
                    .setPersisted(true);
            JobInfo info = builder.build();
            service = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            service.schedule(info);
        } catch (Exception e) {
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and schedules the job again.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // onStartJob is called on the main thread, so the check and the restart run on a
            // separate thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //核心代码------开着一个Service
                    boolean isServiceRunning = ProcessUtil.isServiceRunning(JobWakeUpService.this, "com.melsaro.cywifi:bell_pushservice");

                    if (!isServiceRunning) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(JobWakeUpService.this, "com.xiaomi.push.service.XMPushService"));
                            // From API 26 on, startService from the background can throw
                            // IllegalStateException, so that branch registers with MiPushClient
                            // instead, but only when Utils.shouldInit allows it.
                            if (Build.VERSION.SDK_INT < 26) {
                                startService(intent);
                            } else {
                                if (Utils.shouldInit(JobWakeUpService.this)) {
                                    MiPushClient.registerPush(JobWakeUpService.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            scheduleRefresh();
                        } catch (Exception e) {

                        }
                    }
                    // Passing false tells the scheduler not to retry this run; the next run comes
                    // from the job that scheduleRefresh just queued.
                    jobFinished(params, false);

                }
            }).start();
        } catch (Exception e) {
        }
        // Returning true tells the scheduler the job is still in progress until the thread calls
        // jobFinished.
        return true;
    }

    /**
     * Matches by fully qualified class name against every service that ActivityManager reports as
     * running, and returns on the first match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a run stopped early by the system is not rescheduled by the scheduler.
        return false;
    }


    //定时任务执行完之后继续开启新的定时任务
    @TargetApi(21)
    private void scheduleRefresh() {
        int seconds = 100000;
        //只有5.0+可用
        ComponentName componentName = new ComponentName(this, JobWakeUpService.class);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The same job id 1 is reused, so this replaces the pending job instead of adding a second
        // one.
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(this, JobWakeUpService.class))
                .setMinimumLatency(seconds)
                .setPersisted(true);
        JobInfo info = builder.build();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(info);
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, JobWakeUpService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // each setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The alarm starts at the current wall-clock time and wakes the device; each firing starts
        // this service, which re-enters onStartCommand.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2000, pi);


    }


}
