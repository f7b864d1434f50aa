/*
 * Each save builds a target folder and file name, write encodes the bitmap into it, and done scans
 * the file into the gallery and posts SAVED. The bitmap, device, context and handler are fixed at
 * construction. A failed write stops the chain there.
 */
package com.sylato.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a snapshot as JPEG: into the device's album folder (PHOTO_SAVE_URL/UID/channel/), the
 * phone's camera folder, or a doorbell event's folder; then lets the gallery know and sends
 * SAVED (98) to the handler.
 */
public class SavePhoto {

	/**
	 * The what value of the empty message that done sends; receivers compare against this
	 * constant.
	 */
	public static final int SAVED = 98;

	private final Bitmap bitmap;
	private final DeviceInfo device;
	private final Context context;
	private final Handler handler;

	public SavePhoto(Bitmap bitmap, DeviceInfo device, Context context, Handler handler) {
		this.bitmap = bitmap;
		this.device = device;
		this.context = context;
		this.handler = handler;
	}

	private static String timeName() {
		// Names follow the local clock to the second, as yyyyMMdd_HHmmss.jpg; Locale.US keeps the
		// digits ASCII in every phone language.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
	}

	/** Writes the bitmap to dir/name; the file, or null when it could not be written. */
	private File write(String dir, String name) {
		File folder = new File(dir);
		// mkdirs also builds missing parent folders; a folder that cannot be made ends the save
		// with null.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 of 100; compress gives false when the bitmap cannot be encoded, and the
			// save reports null.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file;
		} catch (IOException e) {
			LogHelper.e("SavePhoto", file + ": " + e);
			return null;
		} finally {
			// The stream is closed on every path, including the early return after a failed
			// compress.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogHelper.e("SavePhoto", file + ": " + e);
				}
			}
		}
	}

	private void done(File file) {
		// A failed write reports nothing: no gallery scan and no SAVED message.
		if (file == null) {
			return;
		}
		syncAlbum(context, "image/jpeg", file);
		if (handler != null) {
			handler.sendEmptyMessage(SAVED);
		}
	}

	/** Into the album of the device (and channel of an NVR). */
	public void savePhotoToSystem() {
		// For UID "ABC" the folder is PHOTO_SAVE_URL + "ABC/", and an NVR or its host adds the
		// channel, as in "ABC/3/".
		done(write(UbiaApplication.PHOTO_SAVE_URL + device.UID + "/"
				+ (device.isNvrHost || device.isNvr ? device.getiChannel() + "/" : ""), timeName()));
	}

	/** Into the phone's camera folder (DCIM). */
	public void savePhotoToDCIM() {
		done(write(UbiaApplication.PHOTO_SAVE_DCIM_URL, timeName()));
	}

	/** Into the folder of the doorbell event of that alarm time, where the log screen looks. */
	public void saveDoorBellPhotoToSystem(int alarmTime) {
		// For alarm time 1200 the file is DATA_DOOR_BELL_IMAGE_URL + UID + "/1200/1200.jpg", one
		// folder per event.
		done(write(UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + device.UID + "/" + alarmTime + "/",
				alarmTime + ".jpg"));
	}

	/** Tells the media scanner about a new or copied file, so the gallery shows it. */
	public static void syncAlbum(Context context, String mimeType, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// A null or empty MIME type is sent as no type.
		intent.setDataAndType(Uri.fromFile(file), mimeType == null || mimeType.length() == 0 ? null : mimeType);
		context.sendBroadcast(intent);
	}
}
