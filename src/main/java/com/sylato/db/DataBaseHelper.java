/*
 * Stores cameras, alarm logs and groups in one SQLite database through a single helper shared
 * across the process. getInstance lazily builds the helper and opens a writable database into the
 * static field db. Every instance method uses that field, so getInstance must run before any
 * query. onCreate makes all three tables, onOpen re-creates the group table if it is missing, and
 * onUpgrade adds the sortid column only for versions below 2. Query methods return raw cursors
 * that the caller must close. Inserts return the row id; updates and deletes report whether at
 * least one row changed.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylato.util.LogHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private String TAG = "DataBaseHelper";

	private Context context;

	// database
	private static final String DATABASE_NAME = "p2p_camera_database";

	// cameralist table
	private static final String DATABASE_TABLE = "cameralist";

	// alarmlog table
	private static final String DATABASE_ALARMLOG_TABLE = "alarmlog";
	// groupend table
	private static final String DATABASE_GROUP_TABLE = "groupend";

	/**
	 * onUpgrade alters the schema only when upgrading from a version before 2. Otherwise it only
	 * logs.
	 */
	private static final int DATABASE_VERSION = 5;

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_DID = "did";
	public static final String KEY_USER = "user";
	public static final String KEY_PWD = "pwd";
	public static final String KEY_ALARMLOG_CONTENT = "content";

	public static final String KEY_TYPE = "type";
	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_EVENTTIME = "eventtime";
	public static final String SORT_ID = "sortid";

	public static final String GROUPNAME = "groupname";
	public static final String GROUPUID = "groupuid";
	/**
	 * Both are set together by getInstance and shared by every caller; close nulls the helper so
	 * the next getInstance builds a new one.
	 */
	private static DataBaseHelper dbHelper = null;
	private static SQLiteDatabase db = null;

	// 群组SQL
	private static final String CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ " "
			+ DATABASE_GROUP_TABLE
			+ " "
			+ " (id integer primary key autoincrement, "
			+ "groupname text not null, groupuid text not null);";

	/**
	 * On fresh installs sortid is not null, but the column added by ADD_SORTID on upgraded
	 * databases has no such constraint.
	 */
	private static final String CREATE_SORTCAM_TABLE = "create table "
			+ DATABASE_TABLE
			+ " (id integer primary key autoincrement, "
			+ "name text not null, did text not null, user text not null,"
			+ "pwd text, sortid text not null );";

	/**
	 * Run only by onUpgrade, when the old version is below 2.
	 */
	private final static String ADD_SORTID = "alter table " + DATABASE_TABLE + " add sortid text ";
	
private static final String CREATE_ALARMLOG_TABLE = "create table "
			+ "alarmlog(" + "id integer primary key autoincrement, "
			+ "did text not null, content text not null, "
			+ "createtime text not null,eventtime text not null);";

	private DataBaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first call's context fixes the helper, and later calls ignore ctx. Opening the writable
	 * database here is what triggers onCreate or onUpgrade, then onOpen.
	 */
	public static DataBaseHelper getInstance(Context ctx) {

		if (dbHelper == null) {
			dbHelper = new DataBaseHelper(ctx);
			db = dbHelper.getWritableDatabase();
		}
		return dbHelper;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// IF NOT EXISTS makes this a no-op once the table exists; it is what adds the group table
		// to older databases, because onUpgrade never creates it.
		db.execSQL(CREATE_GROUP_TABLE);// 加入到分组表中
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogHelper.i(TAG, "Creating student_table: " + CREATE_SORTCAM_TABLE);
		LogHelper.i(TAG, "Creating alarmlog_table: " + CREATE_ALARMLOG_TABLE);
		LogHelper.i(TAG, "Creating CREATE_GROUP_TABLE: " + CREATE_GROUP_TABLE);
		db.execSQL(CREATE_SORTCAM_TABLE);// 创建摄像机表格
		db.execSQL(CREATE_ALARMLOG_TABLE);// 加入到报警数据库
		db.execSQL(CREATE_GROUP_TABLE);// 加入到分组表中

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Moving from version 1 adds sortid; moving from versions 2 to 4 up to 5 changes no
		// schema.
		if (oldVersion < 2) {
			database.execSQL(ADD_SORTID);
		}
		LogHelper.d("onUpgrade", " onUpgrade   oldVersion:"+oldVersion+"     newVersion:"+newVersion);
		
	}

	@Override
	public void close() {
		dbHelper = null;
		// Closing the shared database affects every holder of the old instance; callers must call
		// getInstance again before further use.
		db.close();
	}

	public long createCamera(String name, String did, String user, String pwd,String sortID) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("name", name);
		initialValues.put("did", did);
		initialValues.put("user", user);
		initialValues.put("pwd", pwd);
		initialValues.put("sortid", sortID);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteCamera(long rowId) {
		// rowId is a long, so concatenating it yields a numeric where clause.
		return db.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}
	
	public boolean deleteCameraByUid(String uid) {
		// Deletes every camera row with this did and returns true if at least one was removed.
		return db.delete(DATABASE_TABLE, KEY_DID + "=?", new String[] { String.valueOf(uid) }) > 0;
	}
	

	public boolean deleteAllCamera() {
		LogHelper.tipOutPut("RoomDataUtil", "sortingRoom ----> deleteAllCamera  ");
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	public Cursor fetchAllCameras() {
		// sortid is text, so ordering is lexical: for "9" and "10", descending order puts "9"
		// first.
		String sql = "select * from "+DATABASE_TABLE+"    order by sortid desc";
		return  db.rawQuery(sql, null);
	}

	public Cursor fetchCamera(long id) throws SQLException {

		// A distinct query of five columns that leaves out sortid. moveToFirst on an empty result
		// leaves the cursor past the end, so callers should check getCount first.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ID,
				KEY_NAME, KEY_DID, KEY_USER, KEY_PWD }, KEY_ID + "=" + id,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean updateCamera(String oldDID, String name, String did,
			String user, String pwd) {
		ContentValues args = new ContentValues();
		args.put("name", name);
		args.put("did", did);
		args.put("user", user);
		args.put("pwd", pwd);
		// Matches on the old did, so the did itself can be replaced in the same call.
		return db.update(DATABASE_TABLE, args, KEY_DID + "=?",
				new String[] { String.valueOf(oldDID) }) > 0;
	}

	public boolean updateCameraUser(String did, String username, String pwd) {
		ContentValues values = new ContentValues();
		values.put("user", username);
		values.put("pwd", pwd);
		return db.update(DATABASE_TABLE, values, KEY_DID + "=?",
				new String[] { String.valueOf(did) }) > 0;
	}


	public Cursor querylastAlarm(String did){
		String sql="select * from " + DATABASE_ALARMLOG_TABLE
				+ " where " + KEY_DID + "=?  order by id desc ";
		 return  db.rawQuery(sql, new String[] { String.valueOf(did) });
		 
	}

	public long insertAlarmLogToDB(String did, String content,
			String createTime, String eventTime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_ALARMLOG_CONTENT, content);
		initialValues.put(KEY_CREATETIME, createTime);
		initialValues.put(KEY_EVENTTIME, eventTime);
		// insertOrThrow throws SQLException instead of returning -1, for example when content is
		// null and breaks its not null rule.
		return db.insertOrThrow(DATABASE_ALARMLOG_TABLE, null, initialValues);
	}

	public Cursor queryAllAlarmLog(String did) {
		// createtime is text, so the order is chronological only if the stored format sorts
		// lexically.
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE + " where "
				+ KEY_DID + "=? order by " + KEY_CREATETIME
				+ " desc";
		 return  db.rawQuery(sql, new String[] { String.valueOf(did) });
	}

	public Cursor queryAllAlarmLog() {
		String sql = "select * from " +DATABASE_ALARMLOG_TABLE +"  order by  "+KEY_ID+" desc";
			return db.rawQuery(sql, null);
	}

	public boolean delAlarmLog(String did,String createtime) {
		return db.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=? and "+KEY_CREATETIME+"=?", new String[] {did,createtime}) > 0;
	}
	public boolean delAlarmLogById(String did) {
		// Deletes every alarm row for the given did, not a single entry.
		return db.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=?  ", new String[] {did}) > 0;
	}
	// 删除一项
		public boolean delGroup(String sqlname){
			// Removes every row with this group name, which means every device listed in that
			// group.
			return	db.delete(DATABASE_GROUP_TABLE, GROUPNAME + "=?   ", new String[] { sqlname }) > 0;
		}
		// 通过name查询该群组
		public Cursor queryAllGroupByName(String sqlname){
			String sql="select * from " +DATABASE_GROUP_TABLE+" where groupname=?";
			return   db.rawQuery(sql, new String[] { String.valueOf(sqlname) });
		}
		
		
		// 查询所有群组
		public Cursor queryAllGroup(){
			String sql="select * from " +DATABASE_GROUP_TABLE;
			return   db.rawQuery(sql, null);
		}
		
		
		// 插入群组表数据
		public long insertGroupToDB(String sqlname,String did){
			ContentValues initialValues =new ContentValues();
			
			initialValues.put(GROUPNAME,sqlname);
			initialValues.put(GROUPUID,did);
		// Adds one row per group and did pair; no uniqueness rule stops the same pair from being
		// inserted twice.
		return	db.insertOrThrow(DATABASE_GROUP_TABLE, null, initialValues);
		}
		
}
