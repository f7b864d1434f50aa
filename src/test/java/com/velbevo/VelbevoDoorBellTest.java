/*
 * Exercises the doorbell screens under Robolectric: first the cloud screen of a doorbell with
 * cloud storage off, then the full path from VelbevoDoorBellActivity to its log and cloud screens.
 * Setup fills the shared MainCameraFragment.DeviceList and connects through
 * CPPPPIPCChannelManagement. It also raises an alarm on the device found for the UID and uploads a
 * recording and a picture through OSSClient. Each screen is then built from the intent that
 * started it, and every asynchronous result is awaited with waitFor while the main looper runs.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.obvivia.customprovider.OssService;
import com.sylato.BridgeService;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The doorbell screen opened from the device home, its log screen and its cloud screen. */
@RunWith(RobolectricTestRunner.class)
public class VelbevoDoorBellTest {
	private static final String UID = "SYLD000003DOORBELL03";

	@After
	public void disconnect() {
		// Stops the connection the second test starts, so it does not stay open into later tests.
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
	}

	/** Idles the main looper until done (at most 30 s). */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 600 rounds of 50 ms make the 30 s. When time runs out it returns quietly, so the
		// caller's next assertion is what fails.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ListAdapter rows(final ListView list) throws InterruptedException {
		// Waits for at least one row; once the wait ends, the adapter is returned as it is.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list.getAdapter();
	}

	/** The rows of the day list nested in the first row of a list grouped by day. */
	private static ListAdapter firstDay(ListView days) throws InterruptedException {
		// Inflates outer row 0 with no convertView and reads the adapter of the msg_lv list nested
		// in it.
		return ((ListView) rows(days).getView(0, null, days).findViewById(R.id.msg_lv)).getAdapter();
	}

	/** A doorbell without cloud storage: its cloud screen stops waiting and shows that it has nothing. */
	@Test
	public void theCloudScreenOfADoorbellWithoutCloudStorageShowsItHasNothing() throws Exception {
		DeviceInfo bell = new DeviceInfo(1, UID, "Door", UID, "admin", "bell789", "", 3, 0, null);
		// The intent carries only the UID; the device record itself sits in the static DeviceList,
		// emptied first so this doorbell is its only entry. fgYunEnable stays at its default here,
		// unlike the 1 set in the next test.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(bell);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelbevoDoorBellOSSInfoActivity.class).putExtra("dev_uid", UID);
		VelbevoDoorBellOSSInfoActivity cloud = Robolectric.buildActivity(VelbevoDoorBellOSSInfoActivity.class, intent).setup().get();
		View nothing = cloud.findViewById(R.id.event_playback_empty_iv);
		waitFor(() -> nothing.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, nothing.getVisibility());
	}

	@Test
	public void theDoorbellScreenShowsItsWifiRingsAndCloudPictures() throws Exception {
		StandInDevice bellDevice = StandInDevice.find(UID);
		bellDevice.joinWifi("HomeNet");
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo bell = new DeviceInfo(1, UID, "Door", UID, "admin", "bell789", "", 3, 0, null);
		bell.online = true;
		bell.connectionStatus = 2; // online, as the device home marks it
		bell.fgYunEnable = 1; // cloud storage on
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(bell);
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Door", UID, "admin", "bell789", "");
		// The 50 here is the bAlarmType asserted on the log row, and it matches the _50 ending of
		// the uploaded keys.
		bellDevice.raiseAlarm(0, 50, 0);
		// The doorbell's upload: a recording of today and its picture beside it.
		Bitmap picture = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		// The key is UID/video/, then the current time as yyyyMMddHHmmss, then _50, so the
		// recording falls on today and lands in the first day group. The .mp4 and the .jpg share
		// that name.
		String name = UID + "/video/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_50";
		// Uses the same endpoint and bucket constants as the app's OssService, so the cloud screen
		// can find these objects.
		OSSClient store = new OSSClient(RuntimeEnvironment.getApplication(), OssService.endpoint);
		// The recording is 1024 zero bytes; only the picture's bytes are decoded.
		store.putObject(OssService.bucketName, name + ".mp4", new byte[1024]);
		store.putObject(OssService.bucketName, name + ".jpg", jpg.toByteArray());

		// The extras the device home puts for a doorbell.
		Bundle bd = new Bundle();
		bd.putString("dev_uid", UID);
		bd.putString("dev_uuid", bell.UUID);
		bd.putString("dev_nickName", "Door");
		bd.putString("conn_status", bell.Status);
		bd.putString("view_acc", "admin");
		bd.putString("view_pwd", "bell789");
		bd.putInt("camera_channel", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelbevoDoorBellActivity.class).putExtras(bd);
		VelbevoDoorBellActivity screen = Robolectric.buildActivity(VelbevoDoorBellActivity.class, intent).setup().get();
		ListView today = (ListView) screen.findViewById(R.id.doorbell_log_lv);
		// One row: the single alarm raised above.
		assertEquals(1, rows(today).getCount());
		// On HomeNet (signal 90): the strongest of the Wi-Fi icons.
		View wifi = screen.findViewById(R.id.door_bell_wifi_img);
		waitFor(() -> wifi.getBackground() != null);
		assertEquals(R.drawable.door_wifi_01, shadowOf(wifi.getBackground()).getCreatedFromResId());

		// performItemClick goes through the list's item-click listener, which starts the log
		// screen.
		today.performItemClick(null, 0, 0);
		Intent logs = shadowOf(screen).getNextStartedActivity();
		ActivityController<VelbevoDoorBellLogInfoActivity> logScreen = Robolectric.buildActivity(VelbevoDoorBellLogInfoActivity.class, logs).setup();
		logScreen.windowFocusChanged(true);
		ListAdapter ringsOfToday = firstDay((ListView) logScreen.get().findViewById(R.id.date_lv));
		assertEquals(1, ringsOfToday.getCount());
		assertEquals(50, ((DoorBellLog) ringsOfToday.getItem(0)).bAlarmType); // the ring

		screen.findViewById(R.id.doorbell_oss_ll).performClick();
		VelbevoDoorBellOSSInfoActivity cloud = Robolectric.buildActivity(VelbevoDoorBellOSSInfoActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListAdapter recordings = firstDay((ListView) cloud.findViewById(R.id.oss_info_lv));
		assertEquals(1, recordings.getCount());
		FileInfo recording = (FileInfo) recordings.getItem(0);
		recordings.getView(0, null, null); // the row fetches its picture
		waitFor(() -> recording.getThumbnailImg() != null);
		assertNotNull(recording.getThumbnailImg());
		// 32 is the width of the bitmap uploaded above, so the thumbnail was decoded from that
		// upload.
		assertEquals(32, recording.getThumbnailImg().getWidth());
	}
}
