/*
 * Names one file per list kind and device in the app's private files/serializable folder and
 * writes or reads the whole object with Java serialization. The public pairs differ only in the
 * kind prefix and in whether a key is appended. A read therefore finds data only under the same
 * kind, device and key as the write. Failures are logged and never thrown.
 */
package com.sylato.util;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps per-device lists between runs as serialized objects in the app's files: doorbell logs
 * (per day key), fingerprint lock users, collected albums and music search history. A read gives
 * null when nothing was stored or the file cannot be read.
 */
public class SerializableDataUtil {

	/**
	 * The folder is made on demand. Kind "doorbelllog", UID "ABC" and key "k" give
	 * doorbelllog_ABCk.obj, and a null key gives doorbelllog_ABC.obj.
	 */
	private static File file(String kind, DeviceInfo device, String key) {
		File dir = new File(UbiaApplication.getContext().getFilesDir(), "serializable");
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return new File(dir, kind + "_" + device.UID + (key == null ? "" : key) + ".obj");
	}

	/**
	 * Replaces the whole file with the new object; the object graph must be Serializable, or
	 * writeObject fails with an IOException that is only logged.
	 */
	private static void write(Object data, File file) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(data);
		} catch (IOException e) {
			LogHelper.e("SerializableDataUtil", file + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogHelper.e("SerializableDataUtil", file + ": " + e);
				}
			}
		}
	}

	private static Object read(File file) {
		// No file yet is the normal empty case and gives null without a log entry.
		if (!file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Callers get a plain Object and must cast it to the type they wrote.
			return in.readObject();
		} catch (IOException e) {
			LogHelper.e("SerializableDataUtil", file + ": " + e);
		} catch (ClassNotFoundException e) {
			// A stored class that the app no longer has reads as null.
			LogHelper.e("SerializableDataUtil", file + ": " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogHelper.e("SerializableDataUtil", file + ": " + e);
				}
			}
		}
		// Reached only after a logged failure.
		return null;
	}

	public static void writeDoorRBellLogObject(Object logs, DeviceInfo device, String key) {
		// The key keeps each day's logs in a file of its own.
		write(logs, file("doorbelllog", device, key));
	}

	public static Object readDoorRBellLogObject(DeviceInfo device, String key) {
		return read(file("doorbelllog", device, key));
	}

	public static void writeFingerLockObject(Object users, DeviceInfo device) {
		// Lock users have one file per device, with no key.
		write(users, file("fingerlock", device, null));
	}

	public static Object readFingerLockObject(DeviceInfo device) {
		return read(file("fingerlock", device, null));
	}

	public static void writeCollectionAlbumObject(Object albums, DeviceInfo device) {
		write(albums, file("collectionalbum", device, null));
	}

	public static Object readCollectionAlbumObject(DeviceInfo device) {
		return read(file("collectionalbum", device, null));
	}

	public static void writeSearchHistoryObject(Object history, DeviceInfo device) {
		write(history, file("searchhistory", device, null));
	}

	public static Object readSearchHistoryObject(DeviceInfo device) {
		return read(file("searchhistory", device, null));
	}
}
