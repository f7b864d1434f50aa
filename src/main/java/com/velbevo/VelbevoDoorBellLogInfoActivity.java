/*
 * Lists log entries grouped by date, taken from one of two sources chosen by the SendGetLogCmd
 * extra. When it is true, the screen registers a callback on the DoorBellLogCallBack singleton and
 * asks the device, by UID, for its fingerprint lock logs. Entries then arrive through mHandler
 * onto the main thread until an end or failure message. When it is false, the screen copies the
 * list held by the passed DeviceInfo. Either way, initData groups the entries into mGroupLogsMap
 * on a worker thread and hands the map to a new adapter on the UI thread, with loading started by
 * window focus and guarded by mLoading.
 */
package com.velbevo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.VelbevoDoorBellLogInfoAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class VelbevoDoorBellLogInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView back;
	private TextView title;
	private ListView date_lv;
	private DeviceInfo mDeviceInfo;
	private boolean SendGetLogCmd;// 发送获取门锁开锁记录命令
	private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
	/**
	 * Keys are date strings; TreeMap keeps the groups in string order of those keys, and each
	 * group keeps the order its entries have in mDoorBellLogList.
	 */
	private TreeMap<String, ArrayList<DoorBellLog>> mGroupLogsMap = new TreeMap<String, ArrayList<DoorBellLog>>();
	private String mDevUID;
	public MyProgressBar mProgressBar;
	private VelbevoDoorBellLogInfoAdapter mVelbevoDoorBellLogInfoAdapter;
	private boolean mLoading;// 仅在主线程读写
	/**
	 * Created on the main thread, so entries from the callback are added to mDoorBellLogList on
	 * that thread. Message 1 adds one entry, 2 marks the end and builds the grouped list, and 0 is
	 * a failed read that builds the grouped list from what was received.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DoorBellLog mDoorBellLog = (DoorBellLog) msg.obj;
				mDoorBellLogList.add(mDoorBellLog);
				break;
			case 2:
				initData();
				break;
			case 0:
				initData();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorbell_log_info);
		Bundle mBundle = getIntent().getExtras();
		// getBoolean yields false when the extra is absent, which selects the stored-list mode.
		SendGetLogCmd = mBundle.getBoolean("SendGetLogCmd");
		mDeviceInfo = (DeviceInfo) mBundle.getSerializable("deviceInfo");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the lock-log mode registers a callback, so only it clears the singleton's callback
		// and drops pending messages, keeping late entries from reaching a closed screen.
		if (SendGetLogCmd) {
			DoorBellLogCallBack.getInstance().setCallback(null);
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setCallBack() {
		// Replaces whatever callback the singleton held, and only getFingerLockLogs acts. A
		// success that is not the end posts one entry, the end posts 2, and a failure posts 0, so
		// the list is grouped either way.
		DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {

			@Override
			public void getDoorBellLog(boolean isSuccees, boolean isEnd,
					DoorBellLog mDoorBellLog) {
			}

			@Override
			public void getFingerLockLogs(boolean isSuccees, boolean isEnd,
					DoorBellLog mDoorBellLog) {
				if (isSuccees) {
					if (isEnd) {
						mHandler.sendEmptyMessage(2);
					} else {
						Message msg = mHandler.obtainMessage(1);
						// Runs on the callback's thread before the entry is handed to the main
						// thread.
						mDoorBellLog.setDate();
						msg.obj = mDoorBellLog;
						mHandler.sendMessage(msg);
					}

				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	public void initView() {
		// 非蓝色标题栏时改用普通背景色
		if (!UIFuntionUtil.blueTitleBar()) {
			findViewById(R.id.title_father)
					.setBackgroundColor(getResources().getColor(R.color.bg5));
		}
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		if (SendGetLogCmd) {
			title.setText(R.string.ZhiWenSuoYongHuRiZ);
		} else {
			title.setText(R.string.ShiJianJiLu);
		}
		findViewById(R.id.left_ll).setOnClickListener(this);
		date_lv = (ListView) findViewById(R.id.date_lv);
		
		// Stays shown until the UI step of initData dismisses it.
		mProgressBar = new MyProgressBar(this);
		mProgressBar.show();

	}

	public void initFingerLockLogs() {
		if (SendGetLogCmd) {
			if (mDeviceInfo != null) {
				// Both collections are emptied before the request, so a reload does not append to
				// the previous results.
				mDoorBellLogList.clear();
				mGroupLogsMap.clear();
				setCallBack();
				CPPPPIPCChannelManagement.getInstance().getFingerLockLogs(
						mDeviceInfo.UID);
			}
		}
	}

	public void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The map is rebuilt on each call. In stored mode the list is also refilled from
				// mDeviceInfo, while lock-log entries are sorted by DoorBellLog's own ordering
				// before grouping.
				mGroupLogsMap.clear();
				if (!SendGetLogCmd) {
					mDoorBellLogList.clear();
					if (mDeviceInfo != null) {
						mDoorBellLogList.addAll(mDeviceInfo.mDoorBellLogList);
					}
				} else {
					Collections.sort(mDoorBellLogList);
				}
				// 聚合数据
				for (DoorBellLog mDoorBellLog : mDoorBellLogList) {
					ArrayList<DoorBellLog> mList = mGroupLogsMap
							.get(mDoorBellLog.dateString);
					if (mList != null) {
						mList.add(mDoorBellLog);
					} else {
						ArrayList<DoorBellLog> mNewList = new ArrayList<DoorBellLog>();
						mNewList.add(mDoorBellLog);
						mGroupLogsMap.put(mDoorBellLog.dateString, mNewList);
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						// Cleared here, after the data is shown, so the next focus gain can start
						// another load.
						mLoading = false;
						if (mProgressBar != null) {
							mProgressBar.dismiss();
						}
						
						// Each load builds a new adapter, which replaces the old one on the list.
						mVelbevoDoorBellLogInfoAdapter = new VelbevoDoorBellLogInfoAdapter(
								VelbevoDoorBellLogInfoActivity.this);
						date_lv.setAdapter(mVelbevoDoorBellLogInfoAdapter);
						mVelbevoDoorBellLogInfoAdapter
								.setData(mGroupLogsMap);
					}
				});
			}
		}).start();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain while no load is running, so the list reloads, for example
		// after returning from another window.
		if (hasFocus && !mLoading) {
			mLoading = true;
			// 操作耗时UI初始化完成执行
			if (SendGetLogCmd) {
				initFingerLockLogs();
			} else {
				initData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}
}
