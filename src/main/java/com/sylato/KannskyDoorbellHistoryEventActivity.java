/*
 * Shows one device's event history, split into an All tab plus motion, alarm and bell tabs; the
 * device is picked by the "uid" intent extra. onCreate loads the logs cached on disk into
 * mDoorBellLogList. initView sorts them into the per-tab lists through distinguishDoorbellLog,
 * then empties mDoorBellLogList. Each onResume registers a callback and asks the channel manager
 * for doorbell and fingerprint-lock logs. The callback posts every log to mHandler, which collects
 * the batch; on the batch's end message, mHandler writes it to the cache and rebuilds the tabs.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvivia.CloudSaveMessageListActivity;
import com.obvivia.CloudSaveVideoListActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.HistoryEventAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.SerializableDataUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class KannskyDoorbellHistoryEventActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private RelativeLayout all_rel,motion_rel,bell_rel,liveview_rel,bell_video_rel,bell_message_rel;
	private View all_line,motion_line,liveview_line,bell_line,bell_video_line,bell_message_line;
	private TextView all_tv,motion_tv,bell_tv,liveview_tv,bell_video_tv,bell_message_tv;
	private HistoryEventAdapter mHistoryEventAdapter ;
	private DeviceInfo mDeviceInfo;
	private String mDevUID;
	private FrameLayout event_playback_empty_fl;
	private ListView history_event_lv;
	/**
	 * Logs gathered since the last clear. They come from the disk cache in onCreate and from
	 * handler messages 1 and 3, and distinguishDoorbellLog reads them.
	 */
	private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellMotionLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellAlermLogList = new ArrayList<DoorBellLog>();
	private List<DoorBellLog> mDoorBellBellLogList = new ArrayList<DoorBellLog>();
	/**
	 * Snapshot of mDoorBellLogList taken by distinguishDoorbellLog and shown on the All tab.
	 * Because it is a separate list, it keeps its entries when mDoorBellLogList is cleared.
	 */
	private List<DoorBellLog> mDoorBellBellLogList2 = new ArrayList<DoorBellLog>();
	/**
	 * Each batch of received logs is keyed by alarm time. The batch is written to the cache when
	 * its end message arrives, then cleared.
	 */
	private TreeMap<Integer, DoorBellLog>mSeriDoorBellSDLogMap = new TreeMap<Integer, DoorBellLog>();
	private TreeMap<Integer, DoorBellLog>mSeriDoorBellLogMap = new TreeMap<Integer, DoorBellLog>();
	private Date mDate;
	/**
	 * Request end time in milliseconds, fixed when the activity is created. Every onResume
	 * therefore asks for logs up to that moment, not up to the resume time.
	 */
	private long endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doorbell_event);
		mDevUID = getIntent().getStringExtra("uid");
		// Later code allows for a null device and skips the device-specific steps in that case.
		mDeviceInfo = MainCameraFragment.getexistDevice(mDevUID);
		mDate = new Date();
		endTime = mDate.getTime();
		// When the read gives null, the list stays empty; otherwise values arrive in ascending
		// alarm-time order, since a TreeMap iterates by key.
		TreeMap<Integer, DoorBellLog> mSeriDoorBellLogList = (TreeMap<Integer, DoorBellLog>) SerializableDataUtil.readDoorRBellLogObject(mDeviceInfo, "");
		if(mSeriDoorBellLogList != null){
			Collection<DoorBellLog> mCollections = mSeriDoorBellLogList.values();
			mDoorBellLogList.addAll(mCollections);
		}
		initView();
	}
	
	//初始化View
	public void initView() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText((getString(R.string.ShiJianJiLu2))+"");
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back key in onKeyDown sets the same result code 1, so both exits report the
				// same result to the caller.
				KannskyDoorbellHistoryEventActivity.this.setResult(1);  
				KannskyDoorbellHistoryEventActivity.this.finish();
			}
		});

		all_rel = (RelativeLayout) findViewById(R.id.all_rel);
		motion_rel = (RelativeLayout) findViewById(R.id.motion_rel);
		liveview_rel = (RelativeLayout) findViewById(R.id.liveview_rel);
		bell_rel = (RelativeLayout) findViewById(R.id.bell_rel);
		bell_video_rel =(RelativeLayout) findViewById(R.id.bell_video_rel);
		bell_message_rel =(RelativeLayout) findViewById(R.id.bell_message_rel);
		event_playback_empty_fl = (FrameLayout) findViewById(R.id.event_playback_empty_fl);
		
		all_line = findViewById(R.id.all_line);
		motion_line = findViewById(R.id.motion_line);
		liveview_line = findViewById(R.id.liveview_line);
		bell_line = findViewById(R.id.bell_line);
		bell_video_line = findViewById(R.id.bell_video_line);
		bell_message_line = findViewById(R.id.bell_message_line);

		all_tv = (TextView) findViewById(R.id.all_tv);
		motion_tv = (TextView) findViewById(R.id.motion_tv);
		liveview_tv = (TextView) findViewById(R.id.liveview_tv);
		bell_tv = (TextView) findViewById(R.id.bell_tv);
		bell_video_tv = (TextView) findViewById(R.id.bell_video_tv);
		bell_message_tv = (TextView) findViewById(R.id.bell_message_tv);
		history_event_lv = (ListView) findViewById(R.id.history_event_lv);
		mHistoryEventAdapter = new HistoryEventAdapter(this);
		history_event_lv.setAdapter(mHistoryEventAdapter);
		history_event_lv.setOnItemClickListener(this);
		all_rel.setOnClickListener(this);
		motion_rel.setOnClickListener(this);
		liveview_rel.setOnClickListener(this);
		bell_rel.setOnClickListener(this);
		bell_video_rel.setOnClickListener(this);
		bell_message_rel.setOnClickListener(this);
		// The cloud video row appears only for a non-null device with OSS flag 1,
		// getMoreSettingInfo true, cloud enabled and not in smart-lock mode. The message row stays
		// hidden either way.
		if(mDeviceInfo!=null && mDeviceInfo.getFgSupportOssServer()==1
				&& mDeviceInfo.getMoreSettingInfo && mDeviceInfo.fgYunEnable==1 && !UIFuntionUtil.isSmartLock()){
			bell_video_rel.setVisibility(View.VISIBLE);
			bell_message_rel.setVisibility(View.GONE);
		}else{
			bell_video_rel.setVisibility(View.GONE);
			bell_message_rel.setVisibility(View.GONE);
		}
		ScrollView msg_scroll = (ScrollView) findViewById(R.id.msg_scroll);
		// The scroll area stays visible for low-power devices and when the device is null.
		if(mDeviceInfo!=null && !mDeviceInfo.isLowPowerDevice ){
			msg_scroll.setVisibility(View.GONE);
		}
		TextPaint paint = all_tv.getPaint();
		// Each underline is sized to its label: the text width in pixels, truncated to int, plus
		// 20. A label measuring 73.6 px gets a 93 px line.
		int desiredWidth = (int) Layout.getDesiredWidth(all_tv.getText().toString(), 0, all_tv.getText().length(), paint);
		all_line.getLayoutParams().width = desiredWidth+20;	
		
		paint = motion_tv.getPaint();
		desiredWidth = (int) Layout.getDesiredWidth(motion_tv.getText().toString(), 0, motion_tv.getText().length(), paint);
		motion_line.getLayoutParams().width = desiredWidth+20;	
		
		paint = liveview_tv.getPaint();
		desiredWidth = (int) Layout.getDesiredWidth(liveview_tv.getText().toString(), 0, liveview_tv.getText().length(), paint);
		liveview_line.getLayoutParams().width = desiredWidth+20;	
		paint = all_tv.getPaint();
		desiredWidth = (int) Layout.getDesiredWidth(bell_tv.getText().toString(), 0, bell_tv.getText().length(), paint);
		bell_line.getLayoutParams().width = desiredWidth+20;	
		paint = bell_video_tv.getPaint();
		desiredWidth = (int) Layout.getDesiredWidth(bell_video_tv.getText().toString(), 0, bell_video_tv.getText().length(), paint);
		bell_video_line.getLayoutParams().width = desiredWidth+20;
		paint = bell_message_tv.getPaint();
		desiredWidth = (int) Layout.getDesiredWidth(bell_message_tv.getText().toString(), 0, bell_message_tv.getText().length(), paint);
		bell_message_line.getLayoutParams().width = desiredWidth+20;	
		// Only the All underline starts visible, matching the All tab that distinguishDoorbellLog
		// selects next.
		motion_line.setVisibility(View.GONE);
		liveview_line.setVisibility(View.GONE);
		bell_line.setVisibility(View.GONE);
		bell_message_line.setVisibility(View.GONE);
		bell_video_line.setVisibility(View.GONE);
		distinguishDoorbellLog();
		// Emptied after the tabs are built from cached logs, so logs fetched on resume form a
		// fresh batch; the cached entries live on in mDoorBellBellLogList2.
		mDoorBellLogList.clear();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Devices without OSS support, and any device in smart-lock mode, are reconnected and
		// given a sleep timeout. It is 24*60*60 = 86400 when the no-sleep setting applies,
		// otherwise 200.
		if(mDeviceInfo!=null && (!mDeviceInfo.getSupportOssServer() || UIFuntionUtil.isSmartLock())){
			super.reConnectDevice(mDeviceInfo,3);
			if (UIFuntionUtil.showKaanskySettingNoSleep()) {//休眠时间设为一天
				CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 24*60*60);
			}
			else
				CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
		}
		mDoorBellLogList.clear();
		// Cloud records are requested only when OSS support, more-setting info and cloud enable
		// all hold and the device reports no SD capacity. An sdTotal above zero turns the flag
		// back off.
		boolean isGetCloudRecord=false;
		if(mDeviceInfo!=null && mDeviceInfo.getSupportOssServer()
				&& mDeviceInfo.getMoreSettingInfo
				&& mDeviceInfo.fgYunEnable==1){
			isGetCloudRecord=true;
		}
		if(mDeviceInfo!=null && mDeviceInfo.sdTotal>0)
			isGetCloudRecord=false;
		setCallBack();
		// The range runs from 0 to endTime in whole seconds; for example, 1,234,567 ms becomes
		// 1234.
		CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, 0, (int)(endTime/1000),isGetCloudRecord);
		CPPPPIPCChannelManagement.getInstance().getFingerLockLogs(mDevUID);
		// Redraws the last selected tab. distinguishDoorbellLog set it to All during onCreate, so
		// the first resume shows All.
		setViewShowEvent(showTypeEvent);
	}
	
	/**
	 * Each result becomes a message for mHandler, so list and view updates run on mHandler's
	 * thread rather than the caller's.
	 */
	public void setCallBack(){
		DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
			
			@Override
			public void getDoorBellLog(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
			
				// Message codes: 1 carries one doorbell log, 2 ends the doorbell batch and 0
				// reports failure. The finger-lock callback below uses 3 and 4 the same way.
				if(isSuccees){
					if(isEnd){
						mHandler.sendEmptyMessage(2);	
					}else{
						Message msg = mHandler.obtainMessage(1);
						msg.obj = mDoorBellLog;
						mHandler.sendMessage(msg);
					}
				}else{
					mHandler.sendEmptyMessage(0);		
				}
			}
			
			@Override
			public void getFingerLockLogs(boolean isSuccees, boolean isEnd, DoorBellLog mDoorBellLog) {
				if(isSuccees){
					if(isEnd){
						mHandler.sendEmptyMessage(4);
					}else{
						Message msg = mHandler.obtainMessage(3);
						// Finger-lock logs get setDate before posting; doorbell logs are posted as
						// they arrive.
						mDoorBellLog.setDate();
						msg.obj = mDoorBellLog;
						mHandler.sendMessage(msg);
					}
				}else{
					mHandler.sendEmptyMessage(0);		
				}
			}
		});
		
	}
	//用于区分Log类型
	public void distinguishDoorbellLog(){
		// Rebuilds all four tab lists from scratch. mDoorBellLogList is copied into the All list,
		// then each entry is sorted by alarm type.
		mDoorBellMotionLogList.clear();
		mDoorBellAlermLogList.clear();
		mDoorBellBellLogList.clear();
		mDoorBellBellLogList2.clear();
		mDoorBellBellLogList2.addAll(mDoorBellLogList);
		mHistoryEventAdapter.setData(mDoorBellLogList);
		mHistoryEventAdapter.setDeviceInfo(mDeviceInfo);
		for (DoorBellLog mDoorBellLog : mDoorBellBellLogList2) {
			// Types 43 and 44 go to the motion tab and 50 to the bell tab. Types 51, 52 and 1001
			// go to the list shown under the liveview tab. Any other type appears only under All;
			// a type-52 log, for example, lands in both All and mDoorBellAlermLogList.
			switch (mDoorBellLog.getbAlarmType()) {
			case 43:
			case 44:
				mDoorBellMotionLogList.add(mDoorBellLog);
				break;   				
			case 50:
				mDoorBellBellLogList.add(mDoorBellLog);
				break;
			case 51:
			case 52:
			case 1001:
				mDoorBellAlermLogList.add(mDoorBellLog);
				break;
			}
			
		}

		// Every rebuild switches back to the All tab, whatever tab was selected.
		setViewShowEvent(all_rel.getId());
	}
	
	/**
	 * Built with the no-argument constructor, so it handles messages on the thread that creates
	 * the activity, the UI thread.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://存入Map中
				DoorBellLog mDoorBellLog = (DoorBellLog) msg.obj;
				mDoorBellLogList.add(mDoorBellLog);
				// A second log with the same alarm time replaces the first in the map, though both
				// stay in mDoorBellLogList.
				mSeriDoorBellLogMap.put(mDoorBellLog.getDwAlarmTime(), mDoorBellLog);
				break;
			case 2://保存到文件
				SerializableDataUtil.writeDoorRBellLogObject(mSeriDoorBellLogMap, mDeviceInfo, "");
				// The map is cleared only after it has been written, so the next fetch starts an
				// empty batch.
				distinguishDoorbellLog();
				mSeriDoorBellLogMap.clear();
				break;
			case 0:
				//获取失败
				ToastUtils.show(KannskyDoorbellHistoryEventActivity.this,  getString(R.string.HuoQuShiBai),0);
				break;
			case 3://存入Map中
				DoorBellLog mSDLog = (DoorBellLog) msg.obj;
				mDoorBellLogList.add(mSDLog);
				mSeriDoorBellSDLogMap.put(mSDLog.getDwAlarmTime(), mSDLog);
				break;
			case 4:
				SerializableDataUtil.writeDoorRBellLogObject(mSeriDoorBellSDLogMap, mDeviceInfo, "");
				distinguishDoorbellLog();
				mSeriDoorBellSDLogMap.clear();
				break;
			
			default:
				break;
			}
		}	
	};
	
	/**
	 * Shows the empty placeholder instead of the list when the chosen tab has no logs.
	 */
	private void checkDataView(List<DoorBellLog> list){
		if(list.size()==0){
			history_event_lv.setVisibility(View.GONE);
			event_playback_empty_fl.setVisibility(View.VISIBLE);
		}else {
			history_event_lv.setVisibility(View.VISIBLE);
			event_playback_empty_fl.setVisibility(View.GONE);
		}
	}

	private int showTypeEvent = 0;
	/**
	 * Stores the id even when no case matches, such as 0 or the two cloud rows, and then nothing
	 * on screen changes. Each case feeds its list to both the empty check and the adapter, and
	 * shows only that tab's underline.
	 */
	private void setViewShowEvent(int showTypeEvent){
		this.showTypeEvent  = showTypeEvent;
		switch (this.showTypeEvent) {
		case R.id.all_rel:
			checkDataView(mDoorBellBellLogList2);
			mHistoryEventAdapter.setData(mDoorBellBellLogList2);
			all_line.setVisibility(View.VISIBLE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;
		case R.id.motion_rel:
			checkDataView(mDoorBellMotionLogList);
			mHistoryEventAdapter.setData(mDoorBellMotionLogList);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.VISIBLE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.GONE);
			break;
		case R.id.liveview_rel:
			checkDataView(mDoorBellAlermLogList);
			mHistoryEventAdapter.setData(mDoorBellAlermLogList);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.VISIBLE);
			bell_line.setVisibility(View.GONE);
			break;
		case R.id.bell_rel:
			checkDataView(mDoorBellBellLogList);
			mHistoryEventAdapter.setData(mDoorBellBellLogList);
			all_line.setVisibility(View.GONE);
			motion_line.setVisibility(View.GONE);
			liveview_line.setVisibility(View.GONE);
			bell_line.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_rel:
			setViewShowEvent(v.getId());
			break;
		case R.id.motion_rel:
			setViewShowEvent(v.getId());
			break;
		case R.id.liveview_rel:
			setViewShowEvent(v.getId());
			break;
		case R.id.bell_rel:
			setViewShowEvent(v.getId());
			break;
		// initView makes this row visible only for a non-null device, so mDeviceInfo is set here.
		// Its fields go as extras to the cloud video list, started with request code 1.
		case R.id.bell_video_rel:
		{
			DeviceInfo mdev = mDeviceInfo;
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid", mdev.UID);
			bundle.putString("dev_uuid", mdev.UUID);
			bundle.putString("dev_nickName", mdev.nickName);
			bundle.putString("conn_status", mdev.Status);
			bundle.putString("view_acc", mdev.viewAccount);
			bundle.putString("view_pwd", mdev.viewPassword);
			bundle.putInt("camera_channel", mdev.channelIndex);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(KannskyDoorbellHistoryEventActivity.this,
					CloudSaveVideoListActivity.class);
			startActivityForResult(intent, 1);
		}
			break;
		// Same extras as the video case, opening the cloud message list; initView keeps this row
		// hidden.
		case R.id.bell_message_rel:
			DeviceInfo mdev = mDeviceInfo;
			Bundle bundle = new Bundle();
			bundle.putString("dev_uid", mdev.UID);
			bundle.putString("dev_uuid", mdev.UUID);
			bundle.putString("dev_nickName", mdev.nickName);
			bundle.putString("conn_status", mdev.Status);
			bundle.putString("view_acc", mdev.viewAccount);
			bundle.putString("view_pwd", mdev.viewPassword);
			bundle.putInt("camera_channel", mdev.channelIndex);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(KannskyDoorbellHistoryEventActivity.this,
					CloudSaveMessageListActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back sets result 1 and finishes, then still passes the key on to the base class.
        if(keyCode== KeyEvent.KEYCODE_BACK){  
        	KannskyDoorbellHistoryEventActivity.this.setResult(1);
			KannskyDoorbellHistoryEventActivity.this.finish();  
        }  
          
        return super.onKeyDown(keyCode, event);  
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DoorBellLog mDoorBellLog = (DoorBellLog) parent.getItemAtPosition(position);
		// Opens the picture screen only for alarm types that typeWithPicture accepts, given
		// whether the device is low-power or has a fingerprint lock. Taps on other rows do
		// nothing.
		if(mDeviceInfo!=null&&mDoorBellLog!=null
				&& AVIOCTRLDEFs.eSENSORALARM.typeWithPicture(mDeviceInfo.isLowPowerDevice|| mDeviceInfo.getFgSupportDbFpLock()==1, mDoorBellLog.getbAlarmType())){
			Intent mIntent = new Intent(this,DoorBellPictureActivity.class);
			mIntent.putExtra("mDoorBellLog", mDoorBellLog);
			mIntent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(mIntent);
		}
	}
}
