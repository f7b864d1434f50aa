/*
 * Puts three videos and one voice message for a doorbell into the OSS bucket and opens the
 * recording list for its UID. The test then checks that only today's two videos are listed, newest
 * first, and that tapping one downloads it and starts the player with the downloaded file's path.
 * The bell goes into the static device list for the test and is removed after it, so other tests
 * don't see it.
 */
package com.obvivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.obvivia.customprovider.OssService;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.velbevo.Mp4PlayActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doorbell's cloud recordings of today, downloaded and played on a tap. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveVideoListActivityTest {
	private static final String UID = "SYLD000003BELL000003";
	private final DeviceInfo bell = new DeviceInfo(UID, "door", "admin", "admin", 1);

	@After
	public void removeTheBell() {
		// DeviceList is static and outlives the test, so the bell added by the test is taken out
		// again here.
		MainCameraFragment.DeviceList.remove(bell);
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 1000 rounds of 20 ms looper time plus a 20 ms sleep. On timeout it returns
		// quietly and the assertions that follow report the failure.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Test
	public void listsTodaysRecordingsNewestFirstAndPlaysOneOnceDownloaded() throws Exception {
		// Cloud saving is switched on before the bell is listed and before the screen opens.
		bell.fgYunEnable = 1;
		MainCameraFragment.DeviceList.add(bell);
		String today = StringUtils.getTodayDate();
		OSSClient store = new OSSClient(RuntimeEnvironment.getApplication(), OssService.endpoint);
		// Keys are UID/video/<date><time>_<n>.mp4; the "_3" suffix of the next object shows up as
		// trigger type 3.
		store.putObject(OssService.bucketName, UID + "/video/" + today + "093000_1.mp4", "ring".getBytes());
		store.putObject(OssService.bucketName, UID + "/video/" + today + "101500_3.mp4", "motion".getBytes());
		// Dated 2020-01-01, not today, so it is left out of the list.
		store.putObject(OssService.bucketName, UID + "/video/20200101080000_1.mp4", "old".getBytes());
		// This object sits under message/ rather than video/ and is left out too.
		store.putObject(OssService.bucketName, UID + "/message/" + today + "101600.amr", "voice".getBytes());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSaveVideoListActivity.class)
				.putExtra("dev_uid", UID);
		CloudSaveVideoListActivity screen = Robolectric.buildActivity(CloudSaveVideoListActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.video_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		FileInfo newest = (FileInfo) list.getAdapter().getItem(0);
		// 101500 is later than 093000, so this recording comes first.
		assertEquals(today + "101500_3.mp4", newest.getFileName());
		assertEquals(3, newest.getFileTriggerType());

		shadowOf(list).performItemClick(0);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Mp4PlayActivity.class.getName(), play.getComponent().getClassName());
		// The file's contents equal the uploaded "motion", which proves the tapped object is the
		// one that was downloaded.
		assertEquals("motion", new String(Files.readAllBytes(new File(play.getStringExtra("path")).toPath())));
		assertEquals(1, newest.getDownLoadState());
	}
}
