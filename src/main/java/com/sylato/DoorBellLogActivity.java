/*
 * Shows the doorbell alarm log for one day and steps a day back or forward with two buttons. The
 * selected day is kept as raw milliseconds in the text of live_time_tv2, and its formatted date in
 * live_time_tv also serves as the storage key. For each day, the logs stored under that key are
 * shown at once while a request to the device for the day's range streams results into the
 * handler. Entries collect in a map by alarm time until an end marker arrives; then they are
 * stored under the key and handed to the adapter newest first. Tapping an entry whose alarm type
 * has a picture opens DoorBellPictureActivity.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.DateUtils;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DoorBellLogsAdapter;
import com.zhishi.NVRIPC.R;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class DoorBellLogActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private LinearLayout date_select_pre_v_ll, date_select_next_v_ll;

	private TextView live_time_tv,live_time_tv2;


	private Date mDate;
	private ListView log_lv;

	private DoorBellLogsAdapter mDoorBellLogsAdapter;
	private String mDevUID;

	/**
	 * Milliseconds in a day, 86,400,000. The day buttons add it to or subtract it from the stored
	 * timestamp.
	 */
	private long oneDay = 24 * 60 * 60 * 1000;
	
	private String  key;

	/**
	 * Buffer for logs arriving from the device, sorted by alarm time, so a repeated alarm time
	 * replaces the earlier entry. mSeriDoorBellLogList holds what was read from storage instead.
	 */
	private TreeMap<Integer, DoorBellLog> mDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
	private TreeMap<Integer, DoorBellLog> mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();

 private DeviceInfo mDeviceInfo;
	/**
	 * Handles callback results on the main thread. What 0 reports a failure with a toast, 1 adds
	 * one log to the buffer, and 2 closes the batch.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DoorBellLog mDoorBellLog ; 
			switch (msg.what) {
			case 0:
				ToastUtils.show(DoorBellLogActivity.this,getString(R.string.HuoQuMenLingRiZhiSB),Toast.LENGTH_SHORT);
				break;
			case 1:
				
				mDoorBellLog = (DoorBellLog
						) msg.obj;
				mDoorBellLogList.put(mDoorBellLog.getDwAlarmTime(), mDoorBellLog);

				break;
			case 2:
		  // The descending view puts the newest alarm first for the adapter, while the ascending
		  // map itself is what gets written under the current day key.
		  Map<Integer, DoorBellLog> mDoorBellLogMapList=mDoorBellLogList.descendingMap();
			SerializableDataUtil.writeDoorRBellLogObject(mDoorBellLogList,mDeviceInfo,key);	
				mDoorBellLogsAdapter.setData(mDoorBellLogMapList);

				mDoorBellLogList.clear();

				break;

			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorbell_log);
		mDevUID = getIntent().getStringExtra("uid");
		
		 mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		mDate = new Date();
		// key starts as today's formatted date. The day buttons later reset it from live_time_tv,
		// which is filled by the same DateUtils.getLocalTime, so all keys share one format.
		key=DateUtils.getLocalTime(System.currentTimeMillis());

		initView();
		
	}

	public void initView() {

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText("" + getString(R.string.XiaoXiJiLu));
		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		date_select_pre_v_ll = (LinearLayout) findViewById(R.id.date_select_pre_v_ll);
		date_select_next_v_ll = (LinearLayout) findViewById(R.id.date_select_next_v_ll);

		live_time_tv = (TextView) findViewById(R.id.live_time_tv);
		live_time_tv2 = (TextView) findViewById(R.id.live_time_tv2);
		live_time_tv.setText("" + DateUtils.getLocalTime(System.currentTimeMillis()));
		// live_time_tv2 holds the day as plain millisecond digits, so onClick and getStartTime can
		// parse it back with Long.decode.
		live_time_tv2.setText("" + mDate.getTime());

		date_select_pre_v_ll.setOnClickListener(this);
		date_select_next_v_ll.setOnClickListener(this);


		log_lv=(ListView)findViewById(R.id.log_lv);
		mDoorBellLogsAdapter=new DoorBellLogsAdapter(this,mDeviceInfo);
		log_lv.setAdapter(mDoorBellLogsAdapter);
		log_lv.setOnItemClickListener(this);
		initData();

	}
	
	/**
	 * Shows the stored logs for the current key right away, before the device reply arrives. A
	 * null read becomes an empty map.
	 */
	public void initData(){
		mSeriDoorBellLogList=(TreeMap<Integer, DoorBellLog>) SerializableDataUtil
		.readDoorRBellLogObject(mDeviceInfo,key);	
		if (mSeriDoorBellLogList == null) {
			mSeriDoorBellLogList = new TreeMap<Integer, DoorBellLog>();
		}
		mDoorBellLogsAdapter.setData(mSeriDoorBellLogList);


	}
	// start of the selected day, in seconds
	public int getStartTime(){
		String time = live_time_tv2.getText().toString().trim();
		long mTime = Long.decode(time);
		// Subtracts mDate's time of day from the displayed timestamp. For example, mDate at
		// 14:30:00 gives (14*3600 + 30*60 + 0)*1000 = 52,200,000 ms. The buttons only shift the
		// timestamp by whole days, so it keeps that time of day, and the difference lands on that
		// day's midnight before conversion to seconds.
		long millisecond=(mDate.getHours()*3600+mDate.getMinutes()*60+mDate.getSeconds())*1000;
		int startTime =(int)((mTime-millisecond)/1000);
		return startTime;
	}
	public int getEndTime(){
		String time = live_time_tv2.getText().toString().trim();
		Long.decode(time);
		// The end is exactly one day, 86,400 seconds, after the start.
		int endTime =(int)( getStartTime()+ oneDay/1000);
		return endTime;
	}
	protected void onResume() {
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		super.onResume(mDeviceInfo);
		// The callback is registered before the request, so the streamed results reach this
		// activity's handler.
		setCallBack();
		CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID,getStartTime(),getEndTime(),mDeviceInfo.getSupportOssServer());
	}

	
	
	
	public void setCallBack() {
		DoorBellLogCallBack.getInstance().setCallback(
				new DoorBellLogInterface() {

					@Override
					public void getDoorBellLog(boolean isSuccees,
							boolean isEnd,DoorBellLog mDoorBellLog) {
						if (isSuccees) {
							if (isEnd) {
								mHandler.sendEmptyMessage(2);

							} else {
								Message msg = mHandler.obtainMessage(1);
								msg.obj = mDoorBellLog;
								mHandler.sendMessage(msg);
							}

						} else {
							mHandler.sendEmptyMessage(0);

						}
					}
					@Override
					public void getFingerLockLogs(boolean isSuccees,
							boolean isEnd, DoorBellLog mDoorBellLog) {
						
					}

				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.date_select_pre_v_ll:
			// Shifts the stored timestamp back one day; for example, 1,000,000,000 becomes
			// 913,600,000. It then updates both labels and the key, requests that day's logs and
			// shows any stored ones.
			String time = live_time_tv2.getText().toString().trim();
			long mCurTime = Long.decode(time);
			live_time_tv.setText(""
					 	+ DateUtils.getLocalTime(mCurTime - oneDay));
			live_time_tv2.setText(""
						+ (mCurTime - oneDay));
			key=live_time_tv.getText().toString().trim();

			CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID,getStartTime(),getEndTime(),mDeviceInfo.getSupportOssServer());

			initData();
			break;
		case R.id.date_select_next_v_ll:

			String time2 = live_time_tv2.getText().toString().trim();
			long mCurTime2 = Long.decode(time2);
			live_time_tv.setText(""
					 + (DateUtils.getLocalTime(oneDay + mCurTime2)));
			live_time_tv2.setText(""
						+ (oneDay + mCurTime2));
			key=live_time_tv.getText().toString().trim();

			CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID,getStartTime(),getEndTime(),mDeviceInfo.getSupportOssServer());

			initData();

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		DoorBellLog mDoorBellLog = (DoorBellLog) adapterView.getItemAtPosition(i);
		// The picture screen opens only when both the log and the device exist and typeWithPicture
		// accepts the alarm type. The first flag is true for low-power devices or when
		// getFgSupportDbFpLock() returns 1.
		if(mDeviceInfo!=null&& mDoorBellLog!=null&&AVIOCTRLDEFs.eSENSORALARM.typeWithPicture(mDeviceInfo.isLowPowerDevice||mDeviceInfo.getFgSupportDbFpLock()==1, mDoorBellLog.getbAlarmType())){
			Intent mIntent=new Intent(DoorBellLogActivity.this,DoorBellPictureActivity.class);
			mIntent.putExtra("mDoorBellLog", mDoorBellLog);
			mIntent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(mIntent);
		}
	}

}
