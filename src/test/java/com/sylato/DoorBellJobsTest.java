package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.DoorBellLiveActivity;
import com.zhishi.NVRIPC.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J30: a stand-in doorbell's work mode, and its rings in the history list. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellJobsTest {
	private static final String UID = "SYLD000003DOORBELL03";

	@Before
	public void connectTheDoorbell() throws InterruptedException {
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo bell = new DeviceInfo(1, UID, "Door", UID, "admin", "bell789", "", 3, 0, null);
		bell.online = true;
		bell.connectionStatus = 2; // online, as the device home marks it
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(bell);
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", UID, "admin", "bell789", "");
		settle();
	}

	@After
	public void disconnect() {
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Robolectric keeps no task list; the screens ask whether they are the one on top. */
	private static void onTop(Class<?> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private Intent workModeOfDoorbellHome() throws InterruptedException {
		onTop(DoorBellLiveActivity.class);
		Bundle extras = new Bundle();
		extras.putString("dev_uid", UID);
		extras.putString("dev_uuid", UID);
		extras.putString("dev_nickName", "Door");
		extras.putString("view_acc", "admin");
		extras.putString("viewPassword", "bell789");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellLiveActivity.class).putExtras(extras);
		ActivityController<DoorBellLiveActivity> home = Robolectric.buildActivity(DoorBellLiveActivity.class, intent).setup();
		settle();
		home.get().findViewById(R.id.work_mode_ll).performClick();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		home.pause().stop().destroy();
		return next;
	}

	@Test
	public void theSmartModeChosenIsWhatTheDoorbellReadsBack() throws Exception {
		Intent workMode = workModeOfDoorbellHome();
		assertEquals(0, workMode.getIntExtra("pirValue", -1));
		onTop(DoorBellWorkModeActivity.class);
		ActivityController<DoorBellWorkModeActivity> screen = Robolectric.buildActivity(DoorBellWorkModeActivity.class, workMode).setup();
		screen.get().findViewById(R.id.motion_rel).performClick();
		settle();
		screen.pause().stop().destroy();
		assertEquals(1, workModeOfDoorbellHome().getIntExtra("pirValue", -1));
	}

	@Test
	public void aRingShowsInTheHistoryList() throws Exception {
		StandInDevice.find(UID).raiseAlarm(0, 50, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KannskyDoorbellHistoryEventActivity.class).putExtra("uid", UID);
		KannskyDoorbellHistoryEventActivity history = Robolectric.buildActivity(KannskyDoorbellHistoryEventActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.history_event_lv);
		for (int i = 0; i < 400 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		history.findViewById(R.id.bell_rel).performClick();
		assertEquals(1, list.getAdapter().getCount());
	}
}
