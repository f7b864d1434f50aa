package com.sylato.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.IOException;

/**
 * Files on the phone's storage: the last snapshot of a device and the file an app update is
 * downloaded to.
 */
public class FileUtils {

	/** The file of the update being downloaded, set by createFile. */
	public static File updateFile;
	/**
	 * Stays false until a createFile call ends with a new empty file; each call resets it first.
	 */
	public static boolean isCreateFileSucess;

	/**
	 * Only the MEDIA_MOUNTED state counts, so a read-only or removed card gives false.
	 */
	public static boolean isSDCardValid() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The newest snapshot file of the device: the per-channel one of LastSnapshot/UID/UIDn.jpg,
	 * else the device's own last snapshot.
	 */
	private static File lastSnapFile(DeviceInfo dev) {
		// For UID "ABC" on channel 2 this is LastSnapshot/ABC/ABC2.jpg at the storage root.
		File channelFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/LastSnapshot/" + dev.UID + "/" + dev.UID + dev.getiChannel() + ".jpg");
		if (channelFile.isFile()) {
			return channelFile;
		}
		// The fallback is the path stored with the device; null when neither file exists, so both
		// public getters share one empty case.
		File deviceFile = new File(dev.getLastDeviceSnapPath());
		return deviceFile.isFile() ? deviceFile : null;
	}

	/** The last snapshot of the device, or null when none is stored. */
	public static Bitmap getlastsnap(DeviceInfo dev) {
		File file = lastSnapFile(dev);
		// decodeFile can also give null, for a file that is not a readable image.
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** The file:// uri of the last snapshot, or null when none is stored. */
	public static String getlastsnapURI(DeviceInfo dev) {
		File file = lastSnapFile(dev);
		return file == null ? null : "file://" + file.getAbsolutePath();
	}

	/**
	 * Creates (empty) the file an update named name is downloaded to, in .ubia/update/ of the
	 * storage; isCreateFileSucess tells whether that worked.
	 */
	public static void createFile(String name) {
		// Reset first so a call that returns early never leaves an earlier success standing.
		isCreateFileSucess = false;
		if (!isSDCardValid()) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/update/");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return;
		}
		updateFile = new File(dir, name);
		try {
			// createNewFile gives false for a file that already exists, so an old download is
			// deleted first to get a fresh empty file.
			if (updateFile.exists()) {
				updateFile.delete();
			}
			isCreateFileSucess = updateFile.createNewFile();
		} catch (IOException e) {
			// The failure is only logged, and the flag stays false.
			LogHelper.e("FileUtils", updateFile + ": " + e);
		}
	}
}
