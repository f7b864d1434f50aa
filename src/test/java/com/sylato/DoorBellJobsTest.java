/*
 * Connects a doorbell over the app's IPC channel before each test and checks its screens against
 * what the device reports: the work mode and PIR delay, the rings listed in two history screens
 * with the picture and cloud voice messages behind them, and the privacy password keypad. Setup
 * starts BridgeService, puts the bell in the static device list marked online and starts the
 * channel; teardown stops the channel and restores the build suffix that one test changes. Replies
 * arrive on other threads, so settle and waitFor alternate real sleeps with idling the main
 * looper.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.obvivia.CloudSaveMessageListActivity;
import com.obvivia.customprovider.OssService;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.callbackif.PrivacyModeInterface;
import com.sylato.shadows.WaitingSystemClock;
import com.sylato.util.DialogUtil;
import com.sylato.util.StringUtils;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.DoorBellLiveActivity;
import com.zhishi.NVRIPC.R;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** A stand-in doorbell's work mode, its rings in the histories with their pictures, its privacy password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WaitingSystemClock.class) // the doorbell screen asks for its settings every five seconds
public class DoorBellJobsTest {
	private static final String UID = "SYLD000003DOORBELL03";
	/**
	 * Read once when the class loads, so disconnect can put back the build suffix the Keeperplus
	 * test changes.
	 */
	private static final String BUILD = UbiaApplication.versionNameSub;

	@Before
	public void connectTheDoorbell() throws InterruptedException {
		// BridgeService is created before the channel starts.
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo bell = new DeviceInfo(1, UID, "Door", UID, "admin", "bell789", "", 3, 0, null);
		bell.online = true;
		bell.connectionStatus = 2; // online, as the device home marks it
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(bell);
		// Starts the channel with the same name, UID and credentials as the device entry above.
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", UID, "admin", "bell789", "");
		// Gives the connection about a second to come up.
		settle();
	}

	@After
	public void disconnect() {
		UbiaApplication.versionNameSub = BUILD;
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
	}

	private static void settle() throws InterruptedException {
		// Twenty rounds of a 50 ms sleep and a main-looper idle: about one second of real time
		// with posted work run in between.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Robolectric keeps no task list; the screens ask whether they are the one on top. */
	private static void onTop(Class<?> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A single task whose top activity is the given screen.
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
		// The array lets the lambda hand out the intent from its last click.
		Intent[] next = new Intent[1];
		waitFor(() -> { // the row passes on the PIR state once the screen has read it from the doorbell
			// Clicks again on every round, because the row sends pirValue -1 until the screen has
			// read the PIR state.
			home.get().findViewById(R.id.work_mode_ll).performClick();
			next[0] = shadowOf(home.get()).getNextStartedActivity();
			return next[0].getIntExtra("pirValue", -1) != -1;
		});
		// The home screen is torn down so each call builds a new one that reads the device again.
		home.pause().stop().destroy();
		return next[0];
	}

	@Test
	public void theSmartModeChosenIsWhatTheDoorbellReadsBack() throws Exception {
		Intent workMode = workModeOfDoorbellHome();
		// The doorbell starts with PIR value 0.
		assertEquals(0, workMode.getIntExtra("pirValue", -1));
		onTop(DoorBellWorkModeActivity.class);
		ActivityController<DoorBellWorkModeActivity> screen = Robolectric.buildActivity(DoorBellWorkModeActivity.class, workMode).setup();
		// The motion row sets smart mode; a fresh home screen then reads PIR 1 back from the
		// device.
		screen.get().findViewById(R.id.motion_rel).performClick();
		settle();
		screen.pause().stop().destroy();
		assertEquals(1, workModeOfDoorbellHome().getIntExtra("pirValue", -1));
	}

	/** In the work-mode popup, the PIR delay chosen is the one marked when the delays are offered again. */
	@Test
	public void thePirDelayChosenInTheWorkModePopupIsMarkedNextTime() throws Exception {
		// A bare activity serves only as the host for the popup.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtil workMode = DialogUtil.getInstance();
		// DialogUtil is a shared instance, so the finally block turns doorbell mode off and hides
		// the popup even if an assertion fails.
		workMode.isDoorBellWorkMode(true);
		workMode.setUid(UID);
		try {
			// No options, index 0 and an empty title: only the popup's delay row is used here.
			workMode.showChosePiviewDialo(screen, new String[0], 0, "", null);
			View delay = workMode.getPopupWindow().getContentView().findViewById(R.id.pir_change_timedelay_ll);
			delay.performClick();
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.options03_tv).performClick(); // 5 minutes
			delay.performClick();
			TextView fiveMinutes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.options03_tv);
			// The option picked before is drawn in blue_light when the delays are offered again.
			assertEquals(screen.getColor(R.color.blue_light), fiveMinutes.getCurrentTextColor());
		} finally {
			workMode.isDoorBellWorkMode(false);
			workMode.hidePopupWindow();
		}
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 600 rounds of 50 ms, about 30 seconds; on timeout it returns quietly and the
		// caller's assertion reports the failure.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aRingInTheHistoryOpensThePictureTheDoorbellTookOfIt() throws Exception {
		MainCameraFragment.getexistDevice(UID).isLowPowerDevice = true; // a battery doorbell, as the LAN search records it
		// Time in seconds, the unit the ring log uses.
		long rang = System.currentTimeMillis() / 1000;
		// The 50 passed here comes back as the ring's alarm type, as the Keeperplus test checks.
		StandInDevice.find(UID).raiseAlarm(0, 50, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KannskyDoorbellHistoryEventActivity.class).putExtra("uid", UID);
		KannskyDoorbellHistoryEventActivity history = Robolectric.buildActivity(KannskyDoorbellHistoryEventActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.history_event_lv);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The bell row selects the ring history before the first row is clicked.
		history.findViewById(R.id.bell_rel).performClick();
		shadowOf(list).performItemClick(0); // the newest ring
		Intent picture = shadowOf(history).getNextStartedActivity();
		assertEquals(DoorBellPictureActivity.class.getName(), picture.getComponent().getClassName());
		DoorBellLog ring = (DoorBellLog) picture.getSerializableExtra("mDoorBellLog");
		// Ring time and test time may fall on either side of a second boundary, so one second of
		// difference is allowed.
		assertEquals(rang, ring.getDwAlarmTime(), 1);
		PhotoView shown = (PhotoView) Robolectric.buildActivity(DoorBellPictureActivity.class, picture).setup().get()
				.findViewById(R.id.door_bell_img);
		waitFor(() -> shown.getDrawable() != null);
		// The picture shown is 160 pixels wide.
		assertEquals(160, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth()); // the doorbell's frame
	}

	@Test
	public void theKeeperplusHistoryListsTheRingsAndLeadsToTheVoiceMessagesLeft() throws Exception {
		UbiaApplication.versionNameSub = "40"; // the Keeperplus build, whose device list opens this history
		DeviceInfo bell = MainCameraFragment.getexistDevice(UID);
		bell.isLowPowerDevice = true;
		bell.setFgSupportOssServer(1); // a doorbell with cloud storage turned on, as its settings tell
		bell.fgYunEnable = 1;
		// The voice message file is named from today's date with a time and the .amr suffix.
		String left = StringUtils.getTodayDate() + "101600.amr";
		// Puts the message in the bucket under the doorbell's UID and its message folder, where
		// the message list looks.
		new OSSClient(RuntimeEnvironment.getApplication(), OssService.endpoint)
				.putObject(OssService.bucketName, UID + "/message/" + left, "voice".getBytes());
		long rang = System.currentTimeMillis() / 1000;
		StandInDevice.find(UID).raiseAlarm(0, 50, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeeperplusMsgHistoryActivity.class).putExtra("uid", UID);
		KeeperplusMsgHistoryActivity history = Robolectric.buildActivity(KeeperplusMsgHistoryActivity.class, intent).setup().get();
		ListView days = (ListView) history.findViewById(R.id.history_event_lv);
		waitFor(() -> days.getAdapter().getCount() > 0);
		// Each day row holds its own list of rings; building row 0 gives the list for the newest
		// day.
		ListView rings = (ListView) days.getAdapter().getView(0, null, days).findViewById(R.id.msg_lv);
		DoorBellLog newest = (DoorBellLog) rings.getAdapter().getItem(0);
		assertEquals(50, newest.getbAlarmType());
		assertEquals(rang, newest.getDwAlarmTime(), 1);

		// The message row starts the cloud message list, which is built from that intent.
		history.findViewById(R.id.bell_message_rel).performClick();
		Intent messages = shadowOf(history).getNextStartedActivity();
		ListView files = (ListView) Robolectric.buildActivity(CloudSaveMessageListActivity.class, messages).setup().get()
				.findViewById(R.id.video_list);
		waitFor(() -> files.getAdapter().getCount() > 0);
		assertEquals(left, ((FileInfo) files.getAdapter().getItem(0)).getFileName());
	}

	private static void press(View view, String key) {
		// Walks the whole view tree and clicks every Button whose text equals the key, since the
		// keypad's buttons are found only by their labels.
		if (view instanceof Button && key.equals(((Button) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				press(((ViewGroup) view).getChildAt(i), key);
			}
		}
	}

	@Test
	public void aWrongPrivacyPasswordIsRefusedAndTheRightOneEndsPrivacyMode() throws Exception {
		// Sets the privacy password to 135790 for user admin.
		CPPPPIPCChannelManagement.getInstance().setNewSecurityPasswordParam(UID, "admin", "135790");
		// Privacy mode 2 is set on the device before the screen opens.
		CPPPPIPCChannelManagement.getInstance().setPrivateMode(UID, 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPwdActivity.class)
				.putExtra("deviceInfo", MainCameraFragment.getexistDevice(UID));
		PrivacyPwdActivity screen = Robolectric.buildActivity(PrivacyPwdActivity.class, intent).setup().get();
		View keypad = screen.findViewById(R.id.privacy_pwd_view);
		// Six wrong digits are pressed one key at a time.
		for (char key : "111111".toCharArray()) {
			press(keypad, String.valueOf(key));
		}
		String refused = screen.getString(R.string.MiMaCuoWu);
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// The escaped-character key is pressed six times, once for each digit typed before, then
		// the right password.
		for (char key : "\u232B\u232B\u232B\u232B\u232B\u232B135790".toCharArray()) {
			press(keypad, String.valueOf(key));
		}
		waitFor(screen::isFinishing);
		final int[] mode = { -1 };
		// The callback is set before the query so the reply is caught; the array carries the mode
		// out of the anonymous class.
		PrivacyModeCallback.getInstance().setCallback(new PrivacyModeInterface() {
			public void setPrivateModeCallback(String uid, boolean ok) {
			}

			public void getPrivateModeCallback(String uid, boolean ok, int privateMode) {
				mode[0] = privateMode;
			}
		});
		CPPPPIPCChannelManagement.getInstance().getPrivateMode(UID);
		waitFor(() -> mode[0] >= 0);
		// The device reports privacy mode 0 after the right password.
		assertEquals(0, mode[0]);
	}
}
