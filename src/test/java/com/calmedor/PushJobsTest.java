package com.calmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.push.AlarmMessageActivity;
import com.melsaro.cywifi.CloudSupport;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.PreferenceUtil;
import com.velbevo.LiveViewYLianIPCActivity;
import com.weltadex.JobWakeUpService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zhishi.NVRIPC.R;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Push messages of a doorbell reach the phone through the push stand-ins; alarms ring their popup. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String UID = "SYLD000003DOORBELL03";
    private Application app;
    private ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();

    /** The doorbell is on the phone and tagged for pushes; the app is in front on its device list. */
    @Before
    public void doorbellOnThePhone() {
        app = RuntimeEnvironment.getApplication();
        new DatabaseManager(app).addDevice("Door", UID, "", "", "admin", "bell789", 3, 0, 0, 1, 0, 4, 1, 0, 0);
        MainCameraFragment.DeviceList.add(new DeviceInfo(UID, "Door", "admin", "bell789", 1));
        NotificationTagManager.getInstance().addTag(UID);
        NotificationTagManager.getInstance().addJpushTags();
        PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification[] notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().toArray(new Notification[0]);
    }

    /** A ring of the logged-in doorbell (event 50) through Xiaomi push opens the call screen, which the user declines. */
    @Test
    public void doorbellRingOpensTheCallScreen() throws Exception {
        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + UID, true);
        MiPushClient.registerPush(app, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        idle();
        long aMinuteAgo = System.currentTimeMillis() / 1000 - 60; // a ring delivered late opens nothing
        assertTrue(MiPushClient.receive(app, new MiPushMessage("", "", "{\"type\":50,\"time_utc\":" + aMinuteAgo + "}", UID, null), "pass-through"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(MiPushClient.receive(app, new MiPushMessage("", "", "{\"type\":50}", UID, null), "pass-through"));
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneMessageActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(UID, ((AlarmMessage) call.getSerializableExtra("alarmMessage")).getUid());

        top.topActivity = call.getComponent();
        ActivityController<PhoneMessageActivity> screen = Robolectric.buildActivity(PhoneMessageActivity.class, call).setup();
        TextView caller = (TextView) screen.get().findViewById(R.id.camera_name_tv);
        assertEquals("Door" + app.getString(R.string.LaiDianHuJiao), caller.getText().toString());
        screen.get().findViewById(R.id.caneJB).performClick();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        Thread.sleep(300); // the screen's watcher thread ends at its next 100 ms tick
    }

    /** Tapping a Xiaomi notification titled with channel 0 ("通道0") opens the device home on that channel. */
    @Test
    public void notificationOfChannelZeroOpensThatChannel() {
        MiPushClient.registerPush(app, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        idle();
        assertTrue(MiPushClient.receive(app, new MiPushMessage("Door通道0 ", "", "", UID, new HashMap<String, String>()), "clicked"));
        idle();
        Intent home = null;
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.hasExtra("channel")) home = i;
        }
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(UID, home.getStringExtra("dev_uid"));
        assertEquals(0, home.getIntExtra("channel", -1));
    }

    /** A motion (PIR, event 44) push through JPush becomes a notification titled with the doorbell's name. */
    @Test
    public void motionPushPostsANotification() {
        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + UID, true);
        long aMinuteAgo = System.currentTimeMillis() / 1000 - 60; // a push delivered late posts nothing
        assertTrue(JPushInterface.receive(app, UID, "", "{\"type\":44,\"uid\":\"" + UID + "\",\"time_utc\":" + aMinuteAgo + "}"));
        idle();
        assertEquals(0, notifications().length);
        assertTrue(JPushInterface.receive(app, UID, "", "{\"type\":44,\"uid\":\"" + UID + "\"}"));
        idle();
        Notification[] posted = notifications();
        assertEquals(1, posted.length);
        assertEquals(" Door", posted[0].extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted[0].extras.getString(Notification.EXTRA_TEXT).endsWith(app.getString(R.string.HongWaiBaoJing)));
    }

    /** Low-battery pushes (event 51) of two doorbells: each notification opens its own doorbell, not the latest one. */
    @Test
    public void eachPushNotificationOpensItsOwnDoorbell() {
        String gate = "SYLD000004DOORBELL04";
        new DatabaseManager(app).addDevice("Gate", gate, "", "", "admin", "bell789", 3, 0, 0, 1, 0, 4, 1, 0, 0);
        MainCameraFragment.DeviceList.add(new DeviceInfo(gate, "Gate", "admin", "bell789", 1));
        NotificationTagManager.getInstance().addTag(gate);
        NotificationTagManager.getInstance().addJpushTags();
        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + UID, true);
        PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + gate, true);
        assertTrue(JPushInterface.receive(app, UID, "", "{\"type\":51,\"uid\":\"" + UID + "\"}"));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // a notification's id is its millisecond of the day
        assertTrue(JPushInterface.receive(app, gate, "", "{\"type\":51,\"uid\":\"" + gate + "\"}"));
        idle();
        Notification[] posted = notifications();
        assertEquals(2, posted.length);
        for (Notification n : posted) {
            String opened = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("dev_uid");
            assertEquals(" Door".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? UID : gate, opened);
        }
    }

    /** A push for a doorbell the phone never logged in to shows nothing and drops its tag, so no more arrive. */
    @Test
    public void pushOfADoorbellNotLoggedInDropsItsTag() {
        assertTrue(JPushInterface.receive(app, UID, "", "{\"type\":44,\"uid\":\"" + UID + "\"}"));
        idle();
        assertEquals(0, notifications().length);
        assertFalse(NotificationTagManager.getInstance().listTags().contains(UID));
        assertFalse(JPushInterface.receive(app, UID, "", "{\"type\":44,\"uid\":\"" + UID + "\"}"));
    }

    /** A device's alarm as the device home hands it over rings the alarm popup, whose live view button opens the device. */
    @Test
    public void alarmPopupShowsTheEventAndOpensTheLiveView() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmMessage alarm = new AlarmMessage(app.getString(R.string.YiDongZhenCe), UID, "Door", 1, "Porch", "", 4, 0);
        ActivityController<AlarmMessageActivity> popup = Robolectric.buildActivity(AlarmMessageActivity.class,
                new Intent(app, AlarmMessageActivity.class).putExtra("alarmMessage", alarm)).setup();
        assertTrue(CloudSupport.texts(popup.get().getWindow().getDecorView())
                .contains(app.getString(R.string.ShiJianLeiXing) + " " + app.getString(R.string.YiDongZhenCe)));
        popup.get().findViewById(R.id.seeLV).performClick();
        Intent live = shadowOf(popup.get()).getNextStartedActivity();
        assertEquals(LiveViewYLianIPCActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(UID, live.getStringExtra("dev_uid"));
        assertTrue(popup.get().isFinishing());
        popup.destroy();
        Thread.sleep(400); // the popup's timer thread ends after its 300 ms tick
    }

    /** The wake-up job registers push again when its service process is gone and schedules the next run. */
    @Test
    public void wakeUpJobRegistersPushAndReschedules() throws Exception {
        UbiaApplication.registerPushScuess = false;
        JobWakeUpService service = Robolectric.buildService(JobWakeUpService.class).create().get();
        assertTrue(service.onStartJob(null));
        for (int i = 0; i < 1000 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        idle();
        assertTrue(UbiaApplication.registerPushScuess);
        JobInfo next = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(JobWakeUpService.class.getName(), next.getService().getClassName());
        assertEquals(100000, next.getMinLatencyMillis());
        assertEquals(JobWakeUpService.class.getName(), shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** The alarm starts the wake-up service every few seconds; its job is replaced each time, not added to. */
    @Test
    @Config(instrumentedPackages = "com.weltadex") // the service sees the clock the looper moves
    public void wakeUpServiceStartedAgainKeepsOneJob() {
        JobWakeUpService service = Robolectric.buildService(JobWakeUpService.class).create().get();
        service.onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        service.onStartCommand(null, 0, 2);
        assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
    }
}
