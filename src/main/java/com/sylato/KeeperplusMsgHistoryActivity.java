/*
 * Shows a device's event history grouped by date, with tabs that filter the records by alarm type.
 * onCreate looks up the device from the "uid" extra, clears its new-message flag, fixes endTime,
 * builds the views and shows a loading dialog. onResume registers a callback and requests the
 * logs. The callback posts each record to mHandler, which collects them in mDoorBellLogList until
 * an end message arrives. distinguishDoorbellLog then sorts that batch into date-keyed TreeMaps,
 * and switchLogType hands the map for the selected tab to the adapter. The device's sleep time is
 * set to 200 while the screen exists and back to 10 in onDestroy.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvivia.CloudSaveMessageListActivity;
import com.obvivia.CloudSaveVideoListActivity;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.KeeperplusLogHistoryDateAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class KeeperplusMsgHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each tab has a label, an underline view (made visible under the selected tab) and a
	 * clickable RelativeLayout declared below.
	 */
	private TextView all_tv, motion_tv, liveview_tv, bell_tv,bell_video_tv,bell_message_tv;
	private View all_line, motion_line, liveview_line, bell_line,bell_video_line,bell_message_line;
	private ListView history_event_lv;
	/**
	 * Holds the records received since the last end message. It is cleared right after sorting, so
	 * the next fetch starts from an empty list.
	 */
	private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellMotionLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellAlermLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellBellLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellBellLogList2 = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mMotionAndAlermLogList = new ArrayList<DoorBellLog>();

	/**
	 * Maps a record's dateString to the records with that key. TreeMap keeps keys in string order,
	 * so the adapter receives date groups sorted by dateString. Low-power devices put every record
	 * here; other devices put only types 43 and 44.
	 */
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupDoorBellMotionLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupBellAlermLogLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupDoorBellBellLogMap = new TreeMap<String, ArrayList<DoorBellLog>>();
	/**
	 * Filled by putAll only for low-power devices, and shown by the All tab for them. The copied
	 * values are the same list objects as in mGroupLogsMap.
	 */
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupLogsMap2 = new TreeMap<String, ArrayList<DoorBellLog>>();
	private KeeperplusLogHistoryDateAdapter mKeeperplusLogHistoryDateAdapter;
	private RelativeLayout all_rel, motion_rel, liveview_rel, bell_rel,bell_video_rel,bell_message_rel;
	private ImageView event_playback_empty_iv;
	private Date mDate;
	private long endTime;
	private String mDevUID;
	private DeviceInfo mDeviceInfo;
	/**
	 * Holds one of ALLTYPE to BELLTYPE. It survives each re-sort, so a new batch reappears under
	 * the tab the user last chose.
	 */
	private int mCurrentType = 0;
	private final int ALLTYPE = 0;
	private final int MOTIONTYPE = 1;
	private final int ALERMTYPE = 2;
	private final int BELLTYPE = 3;
	/**
	 * Shown in onCreate; the first handler message of any kind dismisses it.
	 */
	private LoadingProgressBar dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_doorbell_event);
		mDevUID = getIntent().getStringExtra("uid");
		// Can be null when no known device has this uid; most uses below check for that.
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		if (mDeviceInfo != null) {
			mDeviceInfo.hasNewMsg = false;
			// The key is "IS_MESSAGE_COMING" followed by the UID; writing false clears the flag
			// for this device.
			PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
		}
		mDate = new Date();
		// Fixed once here, so every later fetch from onResume ends at the time the screen was
		// created, not at the time of resuming.
		endTime = mDate.getTime();
		initView();
		dialog = new LoadingProgressBar(KeeperplusMsgHistoryActivity.this);
		dialog.show();
		// onDestroy restores 10 for the same uid.
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
	}

	public void initView() {
		final ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		final TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText("" + getString(R.string.ShiJianJiLu));
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ScrollView msg_scroll=(ScrollView)findViewById(R.id.msg_scroll);
		// Hidden only on Keeperplus builds for a known device that is not low-power.
		if(UIFuntionUtil.isKeeperplus()&&mDeviceInfo!=null&&!mDeviceInfo.isLowPowerDevice){
			msg_scroll.setVisibility(View.GONE);
		}
		all_rel = (RelativeLayout) findViewById(R.id.all_rel);
		motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);
		liveview_rel = (RelativeLayout) findViewById(R.id.liveview_rel);
		bell_rel = (RelativeLayout) findViewById(R.id.bell_rel);
		bell_video_rel = (RelativeLayout) findViewById(R.id.bell_video_rel);
		bell_message_rel = (RelativeLayout) findViewById(R.id.bell_message_rel);
		event_playback_empty_iv = (ImageView) findViewById(R.id.event_playback_empty_iv);

		all_line = this.findViewById(R.id.all_line);
		motion_line = this.findViewById(R.id.motion_line);
		liveview_line = this.findViewById(R.id.liveview_line);
		bell_line = this.findViewById(R.id.bell_line);
		bell_video_line = this.findViewById(R.id.bell_video_line);
		bell_message_line = this.findViewById(R.id.bell_message_line);
		all_tv = (TextView) findViewById(R.id.all_tv);
		motion_tv = (TextView) findViewById(R.id.motion_tv);
		liveview_tv = (TextView) findViewById(R.id.liveview_tv);
		bell_tv = (TextView) findViewById(R.id.bell_tv);
		bell_video_tv = (TextView) findViewById(R.id.bell_video_tv);
		bell_message_tv = (TextView) findViewById(R.id.bell_message_tv);
		history_event_lv = (ListView) this.findViewById(R.id.history_event_lv);
		mKeeperplusLogHistoryDateAdapter = new KeeperplusLogHistoryDateAdapter(this);
		history_event_lv.setAdapter(mKeeperplusLogHistoryDateAdapter);
		mKeeperplusLogHistoryDateAdapter.setDeviceInfo(mDeviceInfo);

		all_rel.setOnClickListener(this);
		motion_rel.setOnClickListener(this);
		liveview_rel.setOnClickListener(this);
		bell_rel.setOnClickListener(this);
		bell_video_rel.setOnClickListener(this);
		bell_message_rel.setOnClickListener(this);
		
		// The two cloud tabs appear only when the device reports 1 here; a null device also hides
		// them.
		if(mDeviceInfo!=null&&mDeviceInfo.getFgSupportOssServer()==1)
		{
			bell_video_rel.setVisibility(View.VISIBLE);
			bell_message_rel.setVisibility(View.VISIBLE);
		}else
		{
			bell_video_rel.setVisibility(View.GONE);
			bell_message_rel.setVisibility(View.GONE);
		}
		
		// Each underline is sized to its label's measured text width plus 20 px. For example, a
		// label measuring 57.8 px is truncated to 57 by the cast and gets a 77 px underline.
		TextPaint paint = all_tv.getPaint();
		int length = (int) Layout.getDesiredWidth(all_tv.getText().toString(), 0, all_tv.getText().length(), paint);
		all_line.getLayoutParams().width = length + 20;

		TextPaint paint1 = motion_tv.getPaint();
		int length1 = (int) Layout.getDesiredWidth(motion_tv.getText().toString(), 0, motion_tv.getText().length(), paint1);
		motion_line.getLayoutParams().width = length1 + 20;

		TextPaint paint2 = liveview_tv.getPaint();
		int length2 = (int) Layout.getDesiredWidth(liveview_tv.getText().toString(), 0, liveview_tv.getText().length(), paint2);
		liveview_line.getLayoutParams().width = length2 + 20;

		TextPaint paint3 = all_tv.getPaint();
		int length3 = (int) Layout.getDesiredWidth(bell_tv.getText().toString(), 0, bell_tv.getText().length(), paint3);
		bell_line.getLayoutParams().width = length3 + 20;
		
		TextPaint paint4 = bell_video_tv.getPaint();
		int length4 = (int) Layout.getDesiredWidth(bell_video_tv.getText().toString(), 0, bell_video_tv.getText().length(), paint4);
		bell_video_line.getLayoutParams().width = length4 + 20;
		
		TextPaint paint5 = bell_message_tv.getPaint();
		int length5 = (int) Layout.getDesiredWidth(bell_message_tv.getText().toString(), 0, bell_message_tv.getText().length(), paint5);
		bell_message_line.getLayoutParams().width = length5 + 20;

		// Only all_line stays visible, matching the initial mCurrentType of ALLTYPE.
		motion_line.setVisibility(View.GONE);
		liveview_line.setVisibility(View.GONE);
		bell_line.setVisibility(View.GONE);
		bell_message_line.setVisibility(View.GONE);
		bell_video_line.setVisibility(View.GONE);

	}
	
	/**
	 * count is the number of date groups, not records; zero swaps the list for the empty-state
	 * image.
	 */
	private void checkDataView(int count) {
		LogHelper.d("  checkDataView:" + count);
		if (count == 0) {
			history_event_lv.setVisibility(View.GONE);
			event_playback_empty_iv.setVisibility(View.VISIBLE);
		} else {
			history_event_lv.setVisibility(View.VISIBLE);
			event_playback_empty_iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created on the main thread without a Looper argument, so callback results are processed
	 * there. what 0 is failure, 1 is one record in obj, 2 is the end of the batch.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.show(KeeperplusMsgHistoryActivity.this, getString(R.string.HuoQuMenLingRiZhiSB), 0);
				break;
			case 1:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				DoorBellLog mDoorBellLog = (DoorBellLog) msg.obj;
				// Records are appended in arrival order; grouping waits for the end message.
				mDoorBellLogList.add(mDoorBellLog);
				break;
			case 2:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Sorting must run before the clear below. The maps keep the record objects
				// themselves, so clearing the list does not empty them.
				distinguishDoorbellLog();
				mDoorBellLogList.clear();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 10);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch always covers second 0 up to the moment onCreate ran. endTime is in
		// milliseconds, so 5000 ms becomes 5 s. Every resume asks for the whole range again.
		// The callback is set before the request is sent, so a quick reply is not lost, and it is
		// replaced each time the screen resumes.
		setCallBack();
		if (mDeviceInfo != null) {
			CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, 0, (int) (endTime / 1000L),mDeviceInfo.getSupportOssServer());
		}
	}

	public void setCallBack() {
		// Replaces whatever callback the shared DoorBellLogCallBack held before, so only the
		// latest resume receives results.
		DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
			@Override
			public void getDoorBellLog(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
				if (isSuccees) {
					if (isEnd) {
						LogHelper.d("getDoorBellLog 2");
						mHandler.sendEmptyMessage(2);
					} else {
						Message msg = mHandler.obtainMessage(1);
						// setDate is called on each record before it is posted, so every record in
						// mDoorBellLogList has passed through it once.
						mDoorBellLog.setDate();
						msg.obj=mDoorBellLog;
						mHandler.sendMessage(msg);
						LogHelper.d("getDoorBellLog 1");
					}
				} else {
					LogHelper.d("getDoorBellLog 0");
					mHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void getFingerLockLogs(boolean issuccess, boolean is_end, DoorBellLog log) {
			}
		});
	}

	public void distinguishDoorbellLog() {
		// Every list and map is cleared first, so a second fetch after resuming rebuilds from the
		// new batch instead of adding duplicates.
		mDoorBellMotionLogList.clear();
		mDoorBellAlermLogList.clear();
		mDoorBellBellLogList.clear();
		mDoorBellBellLogList2.clear();
		mMotionAndAlermLogList.clear();
		mGroupDoorBellMotionLogsMap.clear();
		mGroupBellAlermLogLogsMap.clear();
		mGroupDoorBellBellLogMap.clear();
		mGroupLogsMap.clear();
		mGroupLogsMap2.clear();
		// Outside Keeperplus builds, or with no device, the maps stay empty and the adapter keeps
		// whatever it showed before.
		if (UIFuntionUtil.isKeeperplus()&&mDeviceInfo!=null) {
			if(mDeviceInfo!=null&&mDeviceInfo.isLowPowerDevice){
				disgustingDollBellLog();
			}else{
				disgustingCameraLog();
			}
			switchLogType(mCurrentType);
		} 
	}

	/**
	 * Groups by dateString and creates the list the first time a key appears. For example, records
	 * r1 and r2 with key A and r3 with key B give {A:[r1,r2], B:[r3]}, size 2.
	 */
	public void addMapData(DoorBellLog mDoorBellLog, TreeMap<String, ArrayList<DoorBellLog>> mLogTreeMap) {
		ArrayList<DoorBellLog> mList = mLogTreeMap.get(mDoorBellLog.dateString);
		if (mList != null) {
			mList.add(mDoorBellLog);
		} else {
			ArrayList<DoorBellLog> mNewList = new ArrayList<DoorBellLog>();
			mNewList.add(mDoorBellLog);
			mLogTreeMap.put(mDoorBellLog.dateString, mNewList);
		}
	}
	/**
	 * 电池门铃
	 */
	public void disgustingDollBellLog() {
		// Every record goes into the All map; type 50 also goes to the bell tab, 43 and 44 to the
		// motion tab, 51 and 52 to the ALERMTYPE tab, and any other type appears only under All.
		for (DoorBellLog mDoorBellLog : mDoorBellLogList) {
			addMapData(mDoorBellLog, mGroupLogsMap);
			switch (mDoorBellLog.getbAlarmType()) {
			case 50:
				addMapData(mDoorBellLog, mGroupDoorBellBellLogMap);
				mDoorBellBellLogList.add(mDoorBellLog);
				break;
			case 43:
			case 44:
				addMapData(mDoorBellLog, mGroupDoorBellMotionLogsMap);
				mDoorBellMotionLogList.add(mDoorBellLog);
				break;
			case 51:
			case 52:
				addMapData(mDoorBellLog, mGroupBellAlermLogLogsMap);
				mDoorBellAlermLogList.add(mDoorBellLog);
				break;
			default:
				break;
			}
		}
		// The All tab for low-power devices reads this copy, not mGroupLogsMap.
		mGroupLogsMap2.putAll(mGroupLogsMap);
		mKeeperplusLogHistoryDateAdapter.setData(mGroupLogsMap);
		switchLogType(mCurrentType);
	}
/**
 * 猫眼
 */
	public void disgustingCameraLog() {
		// Only types 43 and 44 are kept; every other record is dropped. The motion, alarm and bell
		// maps stay empty for these devices.
		for (DoorBellLog mDoorBellLog : mDoorBellLogList) {
			switch (mDoorBellLog.getbAlarmType()) {
			case 43:
			case 44:
				mMotionAndAlermLogList.add(mDoorBellLog);
				addMapData(mDoorBellLog, mGroupLogsMap);
				break;
			default:
				break;
			}
		}
		mKeeperplusLogHistoryDateAdapter.setData(mGroupLogsMap);
	}

	/**
	 * Records the chosen tab, passes its map to the adapter, sizes the empty-state check by that
	 * map's group count and moves the underline. Only the first four underlines are switched here.
	 * It reads mDeviceInfo.isLowPowerDevice for ALLTYPE.
	 */
	private void switchLogType(int type) {
		mCurrentType = type;
		switch (mCurrentType) {
		case ALLTYPE:
			if(mDeviceInfo.isLowPowerDevice){
				mKeeperplusLogHistoryDateAdapter.setData(mGroupLogsMap2);
				checkDataView(mGroupLogsMap2.size());
			}else{
				mKeeperplusLogHistoryDateAdapter.setData(mGroupLogsMap);
				checkDataView(mGroupLogsMap.size());	
			}
			all_line.setVisibility(View.VISIBLE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;
		case MOTIONTYPE:
			mKeeperplusLogHistoryDateAdapter.setData(mGroupDoorBellMotionLogsMap);
			checkDataView(mGroupDoorBellMotionLogsMap.size());
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.VISIBLE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;
		case ALERMTYPE:
			mKeeperplusLogHistoryDateAdapter.setData(mGroupBellAlermLogLogsMap);
			checkDataView(mGroupBellAlermLogLogsMap.size());
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.VISIBLE);
			bell_line.setVisibility(View.GONE);
			break;
		case BELLTYPE:
			mKeeperplusLogHistoryDateAdapter.setData(mGroupDoorBellBellLogMap);
			checkDataView(mGroupDoorBellBellLogMap.size());
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		Intent intent = null;
		// The first four cases switch the filter in place; the two cloud cases open separate
		// screens with request code 1.
		switch (v.getId()) {
		case R.id.all_rel:
			switchLogType(ALLTYPE);
			break;
		case R.id.motion_rel:
			switchLogType(MOTIONTYPE);
			break;
		case R.id.liveview_rel:
			switchLogType(ALERMTYPE);
			break;
		case R.id.bell_rel:
			switchLogType(BELLTYPE);
			break;
		case R.id.bell_video_rel:
		{
			// Both cloud branches build the same extras from the device record and differ only in
			// the target activity; the key names must match what those activities read.
			DeviceInfo deviceInfo = mDeviceInfo;
			bundle = new Bundle();
			bundle.putString("dev_uid", deviceInfo.UID);
			bundle.putString("dev_uuid", deviceInfo.UUID);
			bundle.putString("dev_nickName", deviceInfo.nickName);
			bundle.putString("conn_status", deviceInfo.Status);
			bundle.putString("view_acc", deviceInfo.viewAccount);
			bundle.putString("view_pwd", deviceInfo.viewPassword);
			bundle.putInt("camera_channel", deviceInfo.channelIndex);
			intent = new Intent();
			intent.putExtras(bundle);
			// Opens the next screen without a transition animation.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(this, CloudSaveVideoListActivity.class);
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.bell_message_rel:
		{
			DeviceInfo deviceInfo = mDeviceInfo;
			bundle = new Bundle();
			bundle.putString("dev_uid", deviceInfo.UID);
			bundle.putString("dev_uuid", deviceInfo.UUID);
			bundle.putString("dev_nickName", deviceInfo.nickName);
			bundle.putString("conn_status", deviceInfo.Status);
			bundle.putString("view_acc", deviceInfo.viewAccount);
			bundle.putString("view_pwd", deviceInfo.viewPassword);
			bundle.putInt("camera_channel", deviceInfo.channelIndex);
			intent = new Intent();
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(this, CloudSaveMessageListActivity.class);
			startActivityForResult(intent, 1);
		}
		break;
		default:
			break;
		}
	}

}
