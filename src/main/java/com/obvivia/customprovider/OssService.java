/*
 * Wraps one OSSClient for the doorbell screens. initOSS builds an instance on the application
 * context; the caller then sets a handler and starts calls. Each call runs blocking list, get or
 * delete requests on a new thread and reports through send, so results land on the handler's own
 * thread. The handler may be swapped or cleared at any time, and a result whose send finds no
 * handler is lost. Apart from the handler, the only shared state is the set of thumbnail keys
 * asked for, kept for the instance's life.
 */
package com.obvivia.customprovider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.OSSObjectSummary;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The doorbells' cloud storage. A doorbell uploads its files under "uid/folder/name", where the
 * folder is "video", "message", "logfile", "snapshot" or "logsnapshot" and a name starts with its
 * record time: "yyyyMMddHHmmss[_trigger[_user]].ext". A picture with the name of a recording and
 * ".jpg" is that recording's thumbnail.
 * Every call works on its own thread and reports to the handler given to setHandler:
 * 1 videos, 7 voice messages, 9 logs (obj: List of FileInfo, newest first), 2 listing failed,
 * 3 download done (obj: the FileInfo), 4 download failed, 5 picture (obj: Bitmap for
 * asyncGetJPGImg, the FileInfo with its thumbnail for asyncGetVideoImg).
 */
public class OssService {
	/**
	 * These are the Message.what codes the screens switch on.
	 */
	public static final int MSG_VIDEO_LIST = 1;
	public static final int MSG_LIST_FAILED = 2;
	public static final int MSG_DOWNLOADED = 3;
	public static final int MSG_DOWNLOAD_FAILED = 4;
	public static final int MSG_IMAGE = 5;
	public static final int MSG_MESSAGE_LIST = 7;
	public static final int MSG_LOG_LIST = 9;

	/** Where the store is reached; a setting, pointed at this machine. */
	public static String endpoint = "http://127.0.0.1";
	/**
	 * Every request reads this when it runs, so a change affects only requests that start
	 * afterwards.
	 */
	public static String bucketName = "doorbell-cloud";

	/**
	 * One client serves every worker thread of this instance.
	 */
	private final OSSClient mClient;
	private Handler mHandler;
	/** Thumbnails asked for once already, so rebinding a row does not fetch again. */
	private final Set<String> mAskedThumbnails = new HashSet<String>();

	private OssService(OSSClient client) {
		mClient = client;
	}

	public static OssService initOSS() {
		// endpoint is read only here, so changing it later affects only services built afterwards.
		return new OssService(new OSSClient(UbiaApplication.getInstance(), endpoint));
	}

	/** A null handler drops the results still to come. */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	private void send(int what, Object obj) {
		// The field is read once, so a setHandler(null) in between cannot make the null check and
		// the send see different handlers.
		Handler handler = mHandler;
		if (handler != null) {
			// Message.obtain ties the message to this handler, and it is handled on that handler's
			// thread.
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}

	/**
	 * Lists the files of one folder ("video", "message" or "logfile") of a device for one day
	 * (yyyyMMdd; empty for all days).
	 */
	public void asyncListObjectsWithBucketNameALlfile(final String uid, final String folder, final String date) {
		new Thread() {
			@Override
			public void run() {
				// Any folder other than "message" and "logfile" reports as a video list.
				int what = "message".equals(folder) ? MSG_MESSAGE_LIST
						: ("logfile".equals(folder) ? MSG_LOG_LIST : MSG_VIDEO_LIST);
				// The date narrows the key prefix: "uid/video/" plus yyyyMMdd matches that day's
				// names, because names start with their record time. A null date lists all days.
				String prefix = uid + "/" + folder + "/" + (date == null ? "" : date);
				try {
					List<FileInfo> list = new ArrayList<FileInfo>();
					for (OSSObjectSummary summary : mClient.listObjects(bucketName, prefix)) {
						// Thumbnails sit in the same folder as recordings, so ".jpg" keys are
						// dropped except from logs.
						if (!"logfile".equals(folder) && summary.getKey().toLowerCase().endsWith(".jpg")) {
							continue;
						}
						list.add(toFileInfo(summary, folder));
					}
					// The order is whatever FileInfo's own comparison gives.
					Collections.sort(list);
					send(what, list);
				} catch (IOException e) {
					LogHelper.e("OssService", "list " + prefix + ": " + e.getMessage());
					send(MSG_LIST_FAILED, null);
				}
			}
		}.start();
	}

	private FileInfo toFileInfo(OSSObjectSummary summary, String folder) {
		String key = summary.getKey();
		// The name is the part of the key after its last "/".
		String name = key.substring(key.lastIndexOf('/') + 1);
		FileInfo info = new FileInfo();
		info.setFileName(name);
		info.setFileCloudPath(key);
		info.setFileSize(summary.getSize());
		info.setOssFileType(folder);
		info.setHasMoreInfo(!"logfile".equals(folder));
		int dot = name.lastIndexOf('.');
		// The extension is cut only when the dot is not the first character, and the rest is split
		// on "_". For example, "T_3_guest.mp4", with T being 14 digits, gives T, "3" and "guest":
		// record time from T, trigger 3, user "guest".
		String[] parts = (dot > 0 ? name.substring(0, dot) : name).split("_");
		Date recordTime = summary.getLastModified();
		try {
			// Only a 14-character first part is parsed. Otherwise, or when parsing fails, the
			// object's last-modified time stays as the record time.
			if (parts[0].length() == 14) {
				recordTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(parts[0]);
			}
		} catch (ParseException e) {
			// Not a time stamp: the upload time stands for the record time.
		}
		info.setRecordTime(recordTime);
		if (parts.length > 1) {
			try {
				// A trigger that is not a number is logged and left unset; the user part is still
				// read.
				info.setFileTriggerType(Integer.parseInt(parts[1]));
			} catch (NumberFormatException e) {
				LogHelper.e("OssService", "trigger of " + key);
			}
		}
		if (parts.length > 2) {
			info.setFileUser(parts[2]);
		}
		return info;
	}

	/** Downloads a recording into the device's album folder, where the lists look for it. */
	public void asyncGetVideo(final FileInfo fileInfo, final DeviceInfo device) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The whole object is read into memory before the file is written.
					byte[] data = mClient.getObject(bucketName, fileInfo.getFileCloudPath());
					// This is the folder CloudSaveVideoListActivity scans, so the file is found
					// there by this name.
					File dir = new File(UbiaApplication.DATA_COLLECTION_ALBUM_URL + device.UID + "/");
					dir.mkdirs();
					File file = new File(dir, fileInfo.getFileName());
					FileOutputStream out = new FileOutputStream(file);
					try {
						try {
							out.write(data);
						} finally {
							out.close();
						}
					} catch (IOException e) {
						// A file that failed to write or close is removed, so a scan never takes a
						// broken file for a finished download. The exception then goes on to
						// report 4.
						file.delete();
						throw e;
					}
					// The same FileInfo goes back so the screen can tell which recording finished.
					send(MSG_DOWNLOADED, fileInfo);
				} catch (IOException e) {
					LogHelper.e("OssService", "download " + fileInfo.getFileCloudPath() + ": " + e.getMessage());
					send(MSG_DOWNLOAD_FAILED, fileInfo);
				}
			}
		}.start();
	}

	/** Fetches a picture by its key; one that is missing or no picture reports 4. */
	public void asyncGetJPGImg(final String key) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetchBitmap(key);
				if (bitmap != null) {
					send(MSG_IMAGE, bitmap);
				} else {
					// obj is null here, unlike a failed download, which carries its FileInfo.
					send(MSG_DOWNLOAD_FAILED, null);
				}
			}
		}.start();
	}

	/** Fetches the thumbnail beside a recording; without one nothing is reported. */
	public void asyncGetVideoImg(final FileInfo fileInfo) {
		final String path = fileInfo.getFileCloudPath();
		int dot = path.lastIndexOf('.');
		// The extension is replaced only when the dot lies after the last "/", so a dot in a
		// folder name is left alone. Both "uid/video/T.mp4" and "uid/video/T" give
		// "uid/video/T.jpg".
		final String key = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".jpg";
		synchronized (mAskedThumbnails) {
			// add returns false for a key already asked for. The key stays even when the fetch
			// fails, so this instance never asks for a missing thumbnail again.
			if (!mAskedThumbnails.add(key)) {
				return;
			}
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = fetchBitmap(key);
				if (bitmap != null) {
					// The thumbnail is set on the caller's own FileInfo, so the screen only needs
					// to redraw on MSG_IMAGE.
					fileInfo.setThumbnailImg(bitmap);
					send(MSG_IMAGE, fileInfo);
				}
			}
		}.start();
	}

	private Bitmap fetchBitmap(String key) {
		try {
			byte[] data = mClient.getObject(bucketName, key);
			// decodeByteArray gives null for bytes that are not a picture, and the callers treat
			// that like a missing picture.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			LogHelper.e("OssService", "picture " + key + ": " + e.getMessage());
			return null;
		}
	}

	/** Deletes every file of a device, as the doorbell asks after a reset. */
	public void deleteMultipleObject(final String uid) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The trailing "/" keeps other UIDs out: "A1/" does not match keys under
					// "A12/".
					List<OSSObjectSummary> list = mClient.listObjects(bucketName, uid + "/");
					for (OSSObjectSummary summary : list) {
						// Keys are deleted one by one, and an IOException stops the loop with the
						// rest left in place. Nothing is sent to the handler; results are only
						// logged.
						mClient.deleteObject(bucketName, summary.getKey());
					}
					LogHelper.d("OssService", "deleted " + list.size() + " files of " + uid);
				} catch (IOException e) {
					LogHelper.e("OssService", "delete " + uid + ": " + e.getMessage());
				}
			}
		}.start();
	}
}
