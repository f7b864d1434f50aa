/*
 * Tests that deleting in the device album removes only the files of the ticked camera, both
 * through PhotoDeviceFragment hosted in a plain activity and through PhotoGridActivity. Each test
 * fills the static MainCameraFragment.DeviceList with two cameras and creates empty files under
 * each camera's folder. It then enters edit mode, ticks row 0, deletes, and checks which files
 * remain.
 */
package com.sylato.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.sylato.PhotoGridActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The album by device: deleting in edit mode removes the pictures and recordings of ticked cameras only. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDeviceFragmentTest {

	/**
	 * The file is created empty, together with its parent folder, under PHOTO_SAVE_URL followed by
	 * the UID.
	 */
	private static File file(String uid, String name) throws Exception {
		File f = new File(UbiaApplication.PHOTO_SAVE_URL + uid + "/" + name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	@Test
	public void deleteRemovesTheFilesOfTheTickedCameraOnly() throws Exception {
		DeviceInfo front = new DeviceInfo("SYLC000001CAMERA0001", "Front yard", "admin", "cam123", 1);
		DeviceInfo back = new DeviceInfo("SYLC000005NEWCAM0005", "Back yard", "admin", "admin", 2);
		// The shared static list is cleared so that the rows are exactly these two cameras, with
		// front as row 0.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(front);
		MainCameraFragment.DeviceList.add(back);
		File photo = file(front.UID, "20260101_101010.jpg");
		File recording = file(front.UID, "20260101_101020.mp4");
		File kept = file(back.UID, "20260101_101030.jpg");

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PhotoDeviceFragment fragment = new PhotoDeviceFragment();
		// The fragment is given an empty Bundle of arguments.
		fragment.setArguments(new android.os.Bundle());
		// commitNow attaches the fragment right away, so its view exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View root = fragment.getView();
		root.findViewById(R.id.right2_tv).performClick();
		ListView list = (ListView) root.findViewById(R.id.lv_device_snapt_nvr);
		// populateItems lays out the rows, so getChildAt(0) returns a view.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.rb_state_ll).performClick();
		root.findViewById(R.id.delete).performClick();

		assertFalse(photo.exists());
		assertFalse(recording.exists());
		// The back camera's file remains, so only the ticked camera's folder was touched.
		assertTrue(kept.exists());
	}

	@Test
	public void theAlbumScreenDeletesTheFilesOfTheTickedCameraOnly() throws Exception {
		DeviceInfo front = new DeviceInfo("SYLC000001CAMERA0001", "Front yard", "admin", "cam123", 1);
		DeviceInfo back = new DeviceInfo("SYLC000005NEWCAM0005", "Back yard", "admin", "admin", 2);
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(front);
		MainCameraFragment.DeviceList.add(back);
		File photo = file(front.UID, "20260101_101010.jpg");
		File kept = file(back.UID, "20260101_101030.jpg");

		PhotoGridActivity album = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
		album.findViewById(R.id.right2_tv).performClick();
		ListView list = (ListView) album.findViewById(R.id.lv_device_snapt_nvr);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.rb_state_ll).performClick();
		// The main looper runs the pending work of the tick before the delete is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		album.findViewById(R.id.delete).performClick();

		assertFalse(photo.exists());
		assertTrue(kept.exists());
	}
}
