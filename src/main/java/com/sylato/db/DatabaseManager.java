/*
 * Opens device_list.db through the nested SQLiteOpenHelper and offers inserts, updates and deletes
 * on its four tables. Device rows are matched either by _id, the value addDevice returns, or by
 * dev_uid; the UID-based updates go through updateByUid and so change every row that shares the
 * UID. Each call asks the helper for a writable database, which opens or creates the file on first
 * use. onCreate builds all tables, and onUpgrade reruns the same create-if-not-exists statements.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local device list: table device (one row per camera or NVR added on this phone, read by
 * the screens in column order), snapshot, search_history and remove_list. Sort order, alarm log
 * and groups are kept apart in DataBaseHelper.
 */
public class DatabaseManager {

	/** 1 while the device list screen is in front, else 0. */
	public static int n_mainActivity_Status = 0;

	private static final String DB_NAME = "device_list.db";
	/**
	 * Raising this makes onUpgrade run, which creates only tables that do not exist yet; columns
	 * added to CREATE_DEVICE do not reach an existing device table.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_DEVICE = "device";
	private static final String TABLE_SNAPSHOT = "snapshot";
	private static final String TABLE_SEARCH_HISTORY = "search_history";
	private static final String TABLE_REMOVE_LIST = "remove_list";

	/**
	 * Defaults fill what addDevice leaves out: ask_format_sdcard, is_harassment and both
	 * capability columns start at 0, and snapshot has no default, so it starts null. dev_uid is
	 * not null, so a row without a UID is rejected.
	 */
	private static final String CREATE_DEVICE = "create table if not exists " + TABLE_DEVICE
			+ " (_id integer primary key autoincrement, dev_nickName text, dev_uid text not null,"
			+ " dev_name text, dev_pwd text, view_acc text, view_pwd text,"
			+ " event_notification integer default 3, camera_channel integer default 0, snapshot blob,"
			+ " ask_format_sdcard integer default 0, camera_public integer default 0,"
			+ " is_harassment integer default 0, maxChannel integer default 0,"
			+ " fgSupportApMode integer default 0, onePageShowNvrSum integer default 4,"
			+ " is_nvrhost integer default 1, putmode integer default 0, vrmode integer default 0,"
			+ " capability100 integer default 0, capability106 integer default 0,"
			+ " manager integer default 0);";
	private static final String CREATE_SNAPSHOT = "create table if not exists " + TABLE_SNAPSHOT
			+ " (_id integer primary key autoincrement, dev_uid text not null, file_path text, time integer);";
	private static final String CREATE_SEARCH_HISTORY = "create table if not exists " + TABLE_SEARCH_HISTORY
			+ " (_id integer primary key autoincrement, dev_uid text not null, search_event_type integer,"
			+ " search_start_time integer, search_stop_time integer);";
	private static final String CREATE_REMOVE_LIST = "create table if not exists " + TABLE_REMOVE_LIST
			+ " (_id integer primary key autoincrement, uid text not null);";

	private DatabaseHelper mDbHelper;

	public DatabaseManager(Context context) {
		// The application context, so the helper holds no screen that created this manager.
		mDbHelper = new DatabaseHelper(context.getApplicationContext());
	}

	public DatabaseHelper getmDbHelper() {
		// The same helper every call here uses, for callers that open the database themselves.
		return mDbHelper;
	}

	public SQLiteDatabase getReadableDatabase() {
		// A readable database from the same helper, normally the same connection the writes use.
		return mDbHelper.getReadableDatabase();
	}

	/**
	 * Adds a device row. isNvrHost is stored as read back by the list: 0 for an NVR host,
	 * anything else for a camera. Returns the row id, or -1 when the insert fails.
	 */
	public long addDevice(String nickName, String uid, String name, String pwd, String viewAcc,
			String viewPwd, int eventNotification, int channel, int isPublic, int maxChannel,
			int fgSupportApMode, int onePageShowNvrSum, int isNvrHost, int putmode, int vrmode) {
		// The same insert with manager stored as 0.
		return addDevice(nickName, uid, name, pwd, viewAcc, viewPwd, eventNotification, channel,
				isPublic, maxChannel, fgSupportApMode, onePageShowNvrSum, isNvrHost, putmode, vrmode, 0);
	}

	public long addDevice(String nickName, String uid, String name, String pwd, String viewAcc,
			String viewPwd, int eventNotification, int channel, int isPublic, int maxChannel,
			int fgSupportApMode, int onePageShowNvrSum, int isNvrHost, int putmode, int vrmode,
			int manager) {
		ContentValues values = new ContentValues();
		values.put("dev_nickName", nickName);
		values.put("dev_uid", uid);
		values.put("dev_name", name);
		values.put("dev_pwd", pwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		values.put("camera_public", isPublic);
		values.put("maxChannel", maxChannel);
		values.put("fgSupportApMode", fgSupportApMode);
		values.put("onePageShowNvrSum", onePageShowNvrSum);
		values.put("is_nvrhost", isNvrHost);
		values.put("putmode", putmode);
		values.put("vrmode", vrmode);
		values.put("manager", manager);
		// insert returns -1 instead of throwing on an SQL error, for example a null uid that
		// breaks the not-null rule on dev_uid.
		return mDbHelper.getWritableDatabase().insert(TABLE_DEVICE, null, values);
	}

	/**
	 * Returns the count of rows changed, which these callers ignore. A UID with no row changes
	 * nothing and is not inserted.
	 */
	private int updateByUid(ContentValues values, String uid) {
		return mDbHelper.getWritableDatabase().update(TABLE_DEVICE, values, "dev_uid = ?", new String[] { uid });
	}

	public void updateDeviceInfoByDBID(long dbid, String uid, String nickName, String name,
			String pwd, String viewAcc, String viewPwd, int eventNotification, int channel,
			boolean isPublic) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickName", nickName);
		values.put("dev_name", name);
		values.put("dev_pwd", pwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		// Stored as 1 or 0 in the integer column, whereas addDevice takes this value as an int.
		values.put("camera_public", isPublic ? 1 : 0);
		mDbHelper.getWritableDatabase().update(TABLE_DEVICE, values, "_id = ?", new String[] { String.valueOf(dbid) });
	}

	public void updateDeviceInfoUser(long dbid, String uid, String viewAcc, String viewPwd) {
		ContentValues values = new ContentValues();
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		// Both the row id and the UID must match, so an id whose row now holds another UID updates
		// nothing.
		mDbHelper.getWritableDatabase().update(TABLE_DEVICE, values, "_id = ? and dev_uid = ?",
				new String[] { String.valueOf(dbid), uid });
	}

	/** Name and password of the row of uid, as the account server lists the device. */
	public void updateLocalDeviceInfo(String uid, String nickName, String viewPwd) {
		ContentValues values = new ContentValues();
		values.put("dev_nickName", nickName);
		values.put("view_pwd", viewPwd);
		updateByUid(values, uid);
	}

	public void updateDeviceInfoOnePageNum(int onePageShowNvrSum, String uid) {
		ContentValues values = new ContentValues();
		values.put("onePageShowNvrSum", onePageShowNvrSum);
		updateByUid(values, uid);
	}

	public void updateDeviceMaxNsAndApModeByUid(String uid, int maxChannel, int fgSupportApMode) {
		ContentValues values = new ContentValues();
		values.put("maxChannel", maxChannel);
		values.put("fgSupportApMode", fgSupportApMode);
		updateByUid(values, uid);
	}

	public void upDateCameraCapabilityInfo(String uid, int capability100, byte capability106) {
		ContentValues values = new ContentValues();
		values.put("capability100", capability100);
		// The byte is stored as its signed integer value.
		values.put("capability106", capability106);
		updateByUid(values, uid);
	}

	public void updateIsHarassment(String uid, int isHarassment) {
		ContentValues values = new ContentValues();
		values.put("is_harassment", isHarassment);
		updateByUid(values, uid);
	}

	/** Returns the number of device rows removed. */
	public int removeDeviceByUID(String uid) {
		// Removes only device rows; the device's snapshot rows stay until removeSnapshotByUID is
		// called with the same UID.
		return mDbHelper.getWritableDatabase().delete(TABLE_DEVICE, "dev_uid = ?", new String[] { uid });
	}

	public void removeSnapshotByUID(String uid) {
		mDbHelper.getWritableDatabase().delete(TABLE_SNAPSHOT, "dev_uid = ?", new String[] { uid });
	}

	public void delete_remove_list(String uid) {
		mDbHelper.getWritableDatabase().delete(TABLE_REMOVE_LIST, "uid = ?", new String[] { uid });
	}

	public long addSearchHistory(String uid, int eventType, long startTime, long stopTime) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("search_event_type", eventType);
		values.put("search_start_time", startTime);
		values.put("search_stop_time", stopTime);
		// Each call adds a new row; earlier searches with the same device and times are kept.
		return mDbHelper.getWritableDatabase().insert(TABLE_SEARCH_HISTORY, null, values);
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// A null cursor factory means the platform's default cursors.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_DEVICE);
			db.execSQL(CREATE_SNAPSHOT);
			db.execSQL(CREATE_SEARCH_HISTORY);
			db.execSQL(CREATE_REMOVE_LIST);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Reusing onCreate keeps every existing table and its data, because each statement is
			// create if not exists.
			onCreate(db);
		}
	}
}
