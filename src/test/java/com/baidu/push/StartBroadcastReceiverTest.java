package com.baidu.push;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.weltadex.JobWakeUpService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System events bring the push wake-up job back, once. */
@RunWith(RobolectricTestRunner.class)
public class StartBroadcastReceiverTest {

    @Test
    public void timeTickSchedulesTheWakeUpJobOnce() {
        Context app = RuntimeEnvironment.getApplication();
        StartBroadcastReceiver receiver = new StartBroadcastReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobWakeUpService.class.getName(), jobs.get(0).getService().getClassName());
    }
}
