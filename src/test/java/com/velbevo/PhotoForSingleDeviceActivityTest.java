/*
 * Drives PhotoForSingleDeviceActivity under Robolectric against real files written into a camera's
 * folder under UbiaApplication.PHOTO_SAVE_URL before the screen is built. Each test pumps the main
 * looper until background loading settles, then lays out the day list and clicks cells of the
 * first day's grid. The intents those clicks start are checked, and the viewer is built from them,
 * to prove what opens and what gets deleted.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.MainActivity;
import com.sylato.PhotoViewActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A camera's album lists its pictures and recordings (dropping unreadable recordings under
 * 25 KB), shows a picture, opens a recording in a player and deletes a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoForSingleDeviceActivityTest {
	/**
	 * Each test reads a different camera's folder, so the files one test writes never show up in
	 * the other's album.
	 */
	private static final String UID = "SYLC000001CAMERA0001";
	private static final String OTHER = "SYLC000004CAMERA0004";

	private static File file(String name, long bytes, long time) throws Exception {
		return file(UID, name, bytes, time);
	}

	/**
	 * A .jpg gets a decodable 16×9 JPEG and bytes is ignored; any other name gets a file of
	 * exactly bytes zero bytes, e.g. 30 * 1024 = 30720. The time is set after the content is
	 * written, since writing would reset it.
	 */
	private static File file(String uid, String name, long bytes, long time) throws Exception {
		File f = new File(UbiaApplication.PHOTO_SAVE_URL + uid + "/" + name);
		f.getParentFile().mkdirs();
		if (name.endsWith(".jpg")) {
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} else {
			try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
				out.setLength(bytes);
			}
		}
		f.setLastModified(time);
		return f;
	}

	/** The home, through which the app opens an album, readies the image loader its cells show pictures with. */
	@Before
	public void readyTheImageLoader() {
		MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
	}

	@Test
	public void listsShowsPlaysAndDeletes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long now = System.currentTimeMillis();
		// Times 10 s apart make the picture the newest, then the recording, then the broken file;
		// the clicks below expect the picture at cell 0 and the recording at cell 1. The 1 KB file
		// is under 25 KB and the 30 KB one is above it.
		File picture = file("20261214_101030.jpg", 0, now);
		File recording = file("20261214_101020.mp4", 30 * 1024, now - 10000);
		File broken = file("20261214_101010.mp4", 1024, now - 20000);
		DeviceInfo camera = new DeviceInfo(UID, "Front yard", "admin", "cam123", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoForSingleDeviceActivity.class)
				.putExtra("deviceInfo", camera);
		PhotoForSingleDeviceActivity screen = Robolectric.buildActivity(PhotoForSingleDeviceActivity.class, intent)
				.setup().get();
		// Up to 1000 rounds. The sleep gives background threads real time, and idleFor moves the
		// paused main looper's clock 20 ms so delayed posts run. The loop ends once countSize
		// reads 2, the cell count asserted below.
		for (int i = 0; i < 1000 && PhotoForSingleDeviceActivity.countSize != 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(broken.exists());
		ListView days = (ListView) screen.findViewById(R.id.lv_device_snapt);
		shadowOf(days).populateItems();
		GridView files = (GridView) days.getChildAt(0).findViewById(R.id.grid_deviceimg_list);
		assertEquals(2, files.getAdapter().getCount());

		// A fresh cell from the adapter is clicked directly, so only a click listener set on the
		// cell itself fires, not the grid's item-click listener.
		files.getAdapter().getView(0, null, files).performClick();
		Intent show = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), show.getComponent().getClassName());
		// Building the viewer from this exact intent checks that its extras let PhotoViewActivity
		// stay open.
		assertFalse(Robolectric.buildActivity(PhotoViewActivity.class, show).setup().get().isFinishing());
		files.getAdapter().getView(1, null, files).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(recording), play.getData());

		// right2_tv is tapped before cell 0 is chosen and delete is pressed; afterwards only the
		// picture at cell 0 may be gone.
		screen.findViewById(R.id.right2_tv).performClick();
		files.getAdapter().getView(0, null, files).performClick();
		screen.findViewById(R.id.delete).performClick();
		assertFalse(picture.exists());
		assertTrue(recording.exists());
	}

	/** Deleting the picture opened from the album deletes that picture, not another of the day. */
	@Test
	public void deletesThePictureShown() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long now = System.currentTimeMillis();
		// The newer picture should sit at cell 0, and the viewer's title is its name without .jpg;
		// tapping right_image there must delete it and spare the older one.
		File newer = file(OTHER, "20261215_090010.jpg", 0, now);
		File older = file(OTHER, "20261215_090000.jpg", 0, now - 10000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoForSingleDeviceActivity.class)
				.putExtra("deviceInfo", new DeviceInfo(OTHER, "Garden", "admin", "cam123", 1));
		PhotoForSingleDeviceActivity screen = Robolectric.buildActivity(PhotoForSingleDeviceActivity.class, intent)
				.setup().get();
		ListView days = (ListView) screen.findViewById(R.id.lv_device_snapt);
		for (int i = 0; i < 1000 && days.getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(days).populateItems();
		GridView files = (GridView) days.getChildAt(0).findViewById(R.id.grid_deviceimg_list);
		files.getAdapter().getView(0, null, files).performClick();
		PhotoViewActivity view = Robolectric.buildActivity(PhotoViewActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("20261215_090010", ((TextView) view.findViewById(R.id.title)).getText().toString());
		view.findViewById(R.id.right_image).performClick();
		assertFalse(newer.exists());
		assertTrue(older.exists());
	}
}
