/*
 * Shows and edits a device's weekly recording schedule as 48 half-hour rows, one day at a time. On
 * creation the screen finds the target device from the intent extras and
 * MainCameraFragment.DeviceList. It registers itself with CPPPPChannelManagement as the callback
 * and asks for the record-time parameters. The reply arrives in CallBack_GetRecordTimeWeekResult,
 * which stores the schedule bytes and redraws the selected day. Day tabs rebuild the list from
 * those bytes; the switch icon and showChangeis_enable edit the shared recordtime buffer in place
 * and send all 64 bytes back.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.RecordTimeSettingItem;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.adapters.RecordTimeListAdapter;

/**
 * Implements the bridge callback interface so the channel manager can deliver the record-time
 * reply; that reply is the only callback with a body.
 */
public class RecodeTimeListActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult {
	
	private ImageView back,right_image,rightIco;
	private TextView title;
	
	private ListView mListView;
	/**
	 * Rows backing the adapter, rebuilt from recordtime with one entry per half-hour slot. The
	 * list is cleared before each rebuild, because the rebuild appends and would otherwise add a
	 * second set of 48.
	 */
	private List<RecordTimeSettingItem> RecordTimeSettingItemList;
	RecordTimeListAdapter  adapter;
	
	private TextView titlecamera_day0;
	private TextView titlecamera_day1;
	private TextView titlecamera_day2;
	private TextView titlecamera_day3;
	private TextView titlecamera_day4;
	private TextView titlecamera_day5;
	private TextView titlecamera_day6;
	
	
	/**
	 * Last schedule received from the device, at least 64 bytes. Bytes 4 to 51 are the 48
	 * half-hour slots, and bit n of each slot byte marks day tab n; for example 0x05 means the
	 * slot records on days 0 and 2. Null until the first reply arrives.
	 */
	private byte[] recordtime;
	
	/**
	 * Index of the day tab on display, 0 to 6; it is also the bit that every edit sets or clears.
	 */
	private int nowday=0;
	
	private ProgressBar mListprogressBar;
	private ProgressDialog progressDialog;
	private DeviceInfo mDeviceInfo = null;

	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.timezone_view);
		
		initView();
		
		// The adapter holds this list instance, so later code clears and refills it rather than
		// replacing it.
		RecordTimeSettingItemList = new ArrayList<RecordTimeSettingItem>();
		RecordTimeSettingItemList.clear();
        adapter=new RecordTimeListAdapter(this,this,RecordTimeSettingItemList);

        mListView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		
		// Runs after the adapter is bound, so any reply to the request it schedules finds a list
		// to fill.
		getDataFromFather();
		
		
	}
	@Override
    protected void onResume() {
		Log.i("IOTCamera", " >>>>>>>>>>>>>onResume");
		// Drops the old rows while a fresh request is pending. It registers this screen again
		// before requesting, so the reply is routed here.
		RecordTimeSettingItemList.clear();
		adapter.notifyDataSetChanged();
		if(mDeviceInfo != null){
			CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
			CPPPPChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
			
		}
		showDialog();
		super.onResume();
	}
	
	/**
	 * Builds a new spinner on each call. It is dismissed by the reply handler, by
	 * showDayRecordState or after a bulk toggle.
	 */
	public void showDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);	
		progressDialog.show();
		
	}
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.LuXiangShiJianSheZhi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		rightIco = (ImageView)findViewById(R.id.right_image2);
		rightIco.setImageResource(R.drawable.selector_refresh_img);
		rightIco.setVisibility(View.VISIBLE);
		
		right_image = (ImageView)findViewById(R.id.right_image);
		right_image.setImageResource(R.drawable.setting_switch_on);
		right_image.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		rightIco.setOnClickListener(this);
		right_image.setOnClickListener(this);

		mListView = (ListView)findViewById(R.id.lstTimezoneList);
		
		titlecamera_day0 = (TextView)findViewById(R.id.camera_day0);
		titlecamera_day1 = (TextView)findViewById(R.id.camera_day1);
		titlecamera_day2 = (TextView)findViewById(R.id.camera_day2);
		titlecamera_day3 = (TextView)findViewById(R.id.camera_day3);
		titlecamera_day4 = (TextView)findViewById(R.id.camera_day4);
		titlecamera_day5 = (TextView)findViewById(R.id.camera_day5);
		titlecamera_day6 = (TextView)findViewById(R.id.camera_day6);
		
		titlecamera_day0.setOnClickListener(this);
		titlecamera_day1.setOnClickListener(this);
		titlecamera_day2.setOnClickListener(this);
		titlecamera_day3.setOnClickListener(this);
		titlecamera_day4.setOnClickListener(this);
		titlecamera_day5.setOnClickListener(this);
		titlecamera_day6.setOnClickListener(this);
		
		mListprogressBar=(ProgressBar)findViewById(R.id.ListprogressBar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back clears the resolved device before closing the screen.
		case R.id.left_ll:
			mDeviceInfo = null;
			finish();
			break;
		// Each day tab clears the rows and redraws them for that day. If no schedule has arrived
		// yet, showDayRecordState returns early and the list stays empty.
		case R.id.camera_day0:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(0);
			break;
		case R.id.camera_day1:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(1);
			break;
		case R.id.camera_day2:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(2);
			break;
		case R.id.camera_day3:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(3);
			break;
		case R.id.camera_day4:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(4);
			break;
		case R.id.camera_day5:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(5);
			break;
		case R.id.camera_day6:
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			showDayRecordState(6);
			break;
		case R.id.right_image:
			// The bulk toggle needs a received schedule and a resolved device, because it edits
			// recordtime and sends it to mDeviceInfo.
			if(recordtime == null || mDeviceInfo == null){
				break;
			}
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			setTextShow(nowday);
			
			// setAllenable starts true, so the first press clears the current day's bit in all 48
			// slots and shows the off icon; the next press sets them and shows the on icon. With
			// nowday 3, the set mask is 0x08 and the clear mask is 0xF7, so the other days' bits
			// are kept.
			if(!setAllenable){
				right_image.setImageResource(R.drawable.setting_switch_on);
				for(int i=0;i<48;i++){
					recordtime[i+4]=(byte) (recordtime[i+4] |(byte)((1<<nowday)&0xff));
				}
			}else{
				right_image.setImageResource(R.drawable.setting_switch_off);
				for(int i=0;i<48;i++){
					recordtime[i+4]=(byte) (recordtime[i+4] &(byte)(~(1<<nowday)&0xff));
				}
			}
			setAllenable=!setAllenable;
			
				
			// Rebuilds the rows inline from the edited buffer, the same way showDayRecordState
			// does, so the list shows the new state at once.
			for(int i=0; i<48; i++){
				RecordTimeSettingItem sersonBean = new RecordTimeSettingItem();
				
				sersonBean.setName(secToTime(i*30*60) + " ~ " + secToTime((i+1)*30*60));
				
				sersonBean.setIs_enable(((recordtime[i+4]&0xff)>>nowday&1)==1); //第几天
				
				RecordTimeSettingItemList.add(sersonBean);
			}
			
			// Sends the whole 64-byte buffer rather than one day, because each slot byte carries
			// all seven days.
			CPPPPChannelManagement.getInstance().SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64, mNvrChannel);
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			adapter.notifyDataSetChanged();
			
			break; 
		case R.id.right_image2: 
			if(mDeviceInfo == null){
				break;
			}
			// Refresh shows the spinner and asks again; the rows are emptied until the reply
			// refills them.
			showDialog();
			CPPPPChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
			RecordTimeSettingItemList.clear();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	public void showLiandong(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		
	}

	
	/**
	 * Holds the last alarm-zone item passed to showDel or showEdit.
	 */
	AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis;
	public void showDel(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis = AlarmBean;
	}
	
	public void showEdit(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis = AlarmBean;
	}
	
	/**
	 * Record type and NVR channel sent with every get request. Both are replaced from the extras,
	 * and mNvrChannel is -1 when no channel was passed.
	 */
	int mRecordType = 1;
	int mNvrChannel;
	private int nvrConversionChannel;
	/**
	 * Finds the device to talk to. It compares the "dev_uid" extra with each entry of the shared
	 * device list, ignoring case, and stops at the first match. It then registers the callback and
	 * requests the schedule after 500 ms. If nothing matches, mDeviceInfo stays null and no
	 * request is sent.
	 */
	private void getDataFromFather() {
		Bundle bundle = this.getIntent().getExtras();
		@SuppressWarnings("unused")
		String contactId = bundle.getString("dev_uuid");
		String contactDevUid = bundle.getString("dev_uid");
		mRecordType = bundle.getInt("mRecordType");
		mNvrChannel = bundle.getInt("nvrChannel",-1);
		nvrConversionChannel = bundle.getInt("nvrConversionChannel",-1);
		Iterator<DeviceInfo> it1 = MainCameraFragment.DeviceList.iterator();
		while (it1.hasNext()) {
			DeviceInfo mContact = it1.next();

			if (contactDevUid.equalsIgnoreCase(mContact.UID)) {
							List<DeviceInfo> tempDev = mContact
									.getNvrList();
							// A device with a non-empty NVR sub-list and a channel of 0 or more is
							// resolved to the sub-device on that channel. If no sub-device has
							// that channel, mDeviceInfo is left null.
							if (tempDev != null && tempDev.size() > 0
									&& mNvrChannel >= 0) {
								for (int k = 0; k < tempDev.size(); k++) {
									int tempChannel = mNvrChannel;
									// A conversion channel that is set and differs from
									// mNvrChannel selects the sub-device instead. Requests still
									// carry mNvrChannel.
									if((nvrConversionChannel!=-1)&&(nvrConversionChannel!=mNvrChannel)){//为副屏
										tempChannel =nvrConversionChannel;
									}
									if (tempDev.get(k).getiChannel() == tempChannel) {
										mDeviceInfo = tempDev.get(k);
										break;
									}
								}
							} else {
								// Without a usable sub-list, or with a negative channel, the
								// matched device itself is used.
								mDeviceInfo = mContact;
							}
							break;
				}
		}
		CPPPPChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Checked again inside the delayed task, because the lookup above can leave the
				// device unresolved.
				if (mDeviceInfo != null) {	
						CPPPPChannelManagement.getInstance().GetRecordTimeParam(mDeviceInfo.UID, mRecordType, mNvrChannel);
				}
			}
		}, 500);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
     		// Clears the handler field before closing. The key event is still passed to the
     		// superclass afterwards.
     		handler = null;
     		finish();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if(mDeviceInfo != null){
			mDeviceInfo = null;
		}
	}
	
	final int ResultIndex = 24;
	final int dataheadlength =AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize() + 20;
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, final byte[] bt, int length) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				LogHelper.v("deviceinfo", "111bt.length ="+bt.length);
				// Replies shorter than the 64-byte schedule are only logged, and
				// recordtime keeps its previous value. Longer replies replace the buffer, and the
				// current day is redrawn.
				if(bt.length < 64){
					LogHelper.v("deviceinfo", "bt.length ="+bt.length);
				}else{
					// Keeps the array reference as delivered, so later edits write into that same
					// array.
					recordtime=bt;
					RecordTimeSettingItemList.clear();
					// Redraws whichever day was on display, so a refresh does not jump back to day
					// 0.
					showDayRecordState(nowday);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	/**
	 * Resets all seven tabs to a white background and black text, then highlights the chosen day
	 * in blue with white text. A day outside 0 to 6 leaves every tab plain.
	 */
	private void setTextShow(int day){
		for(int i=0;i<7;i++){
			titlecamera_day0.setBackgroundColor(Color.WHITE);
			titlecamera_day1.setBackgroundColor(Color.WHITE);
			titlecamera_day2.setBackgroundColor(Color.WHITE);
			titlecamera_day3.setBackgroundColor(Color.WHITE);
			titlecamera_day4.setBackgroundColor(Color.WHITE);
			titlecamera_day5.setBackgroundColor(Color.WHITE);
			titlecamera_day6.setBackgroundColor(Color.WHITE);
			titlecamera_day0.setTextColor(R.color.black);
			titlecamera_day1.setTextColor(R.color.black);
			titlecamera_day2.setTextColor(R.color.black);
			titlecamera_day3.setTextColor(R.color.black);
			titlecamera_day4.setTextColor(R.color.black);
			titlecamera_day5.setTextColor(R.color.black);
			titlecamera_day6.setTextColor(R.color.black);
		}
		
		switch (day) {
		case 0:
			titlecamera_day0.setTextColor(R.color.white);
			titlecamera_day0.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 1:
			titlecamera_day1.setTextColor(R.color.white);
			titlecamera_day1.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 2:
			titlecamera_day2.setTextColor(R.color.white);
			titlecamera_day2.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 3:
			titlecamera_day3.setTextColor(R.color.white);
			titlecamera_day3.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 4:
			titlecamera_day4.setTextColor(R.color.white);
			titlecamera_day4.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 5:
			titlecamera_day5.setTextColor(R.color.white);
			titlecamera_day5.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		case 6:
			titlecamera_day6.setTextColor(R.color.white);
			titlecamera_day6.setBackgroundColor(getResources().getColor(R.color.blue_lightff));
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Sets nowday, highlights the tab and appends 48 rows for the day from slot bytes 4 to 51;
	 * callers clear the list first. Row i spans i*1800 to (i+1)*1800 seconds, so row 1 is "00:30 ~
	 * 01:00" and row 47 ends at "24:00".
	 */
	private void showDayRecordState(int day){
		// no schedule received from the device yet
		if(recordtime == null){
			return;
		}
		LogHelper.v("deviceinfo", "111bt.length ="+recordtime.length);
		nowday=day;
		setTextShow(day);
		for(int i=0; i<48; i++){
			RecordTimeSettingItem sersonBean = new RecordTimeSettingItem();
			sersonBean.setName(secToTime(i*30*60) + " ~ " + secToTime((i+1)*30*60));
			// Masks the slot byte to an unsigned value, shifts it right by the day and tests the
			// low bit. For 0x05 and day 2, 0x05>>2 is 1, so the row is shown as enabled.
			sersonBean.setIs_enable(((recordtime[i+4]&0xff)>>day&1)==1);
			RecordTimeSettingItemList.add(sersonBean);
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Formats seconds as hours and minutes. Below one hour the hour part is always "00", so 1800
	 * gives "00:30". From one hour on, 5400 gives 90 minutes, hour 1 and minute 30, so "01:30";
	 * 86400 gives "24:00". Zero or less returns "00:00 ", and more than 99 hours returns
	 * "00:00:00".
	 */
	public static String secToTime(int time) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0){
            return "00:00 ";
        }else {
            minute = time / 60;
            if (minute < 60) {   
                second = time % 60;
                return "00:"+unitFormat(minute);
            }else {
                hour = minute / 60;
                if (hour > 99){
                    return "00:00:00";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + "";
            }  
        }
    }
    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 gives "12". Negative values are
     * returned unpadded.
     */
    public static String unitFormat(int i) {
    	String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
    
    /**
     * Chooses the direction of the next bulk toggle. It is flipped on each press and not derived
     * from the schedule bytes.
     */
    private boolean setAllenable=true;
	/**
	 * Applies one row's change to the current day. Position 0 to 47 maps to byte position+4, so
	 * position 5 edits byte 9. It expects a received schedule and a resolved device, because it
	 * writes recordtime and sends it right away. The row object is not read, and the adapter is
	 * refreshed before the bytes change.
	 */
	public void showChangeis_enable(RecordTimeSettingItem sersonBean, int position, boolean setenable) {
		adapter.notifyDataSetChanged();
		
		if(setenable){
			recordtime[position+4]=(byte) (recordtime[position+4] |(byte)((1<<nowday)&0xff));
		}else{
			recordtime[position+4]=(byte) (recordtime[position+4] &(byte)(~(1<<nowday)&0xff));
		}
		
		// Logs the four bytes at offset 48 (slots 44 to 47) and the four at offset 52, just past
		// the slots, each read as a little-endian int.
		LogHelper.v("deviceinfo", "bt.52 ="+(Packet.byteArrayToInt_Little(recordtime, 52))+"   bt.48 ="+(Packet.byteArrayToInt_Little(recordtime, 48)));
		
		// Each single-row change sends the full 64-byte buffer, just as the bulk toggle does.
		CPPPPChannelManagement.getInstance().SetRecordTimeParam(mDeviceInfo.UID, recordtime, 64, mNvrChannel);
	}
	
	/**
	 * Used here to post the delayed first request. Its handleMessage reads the device id and data
	 * from a message but does nothing with them.
	 */
	private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            Bundle bd1 = msg.getData();
            @SuppressWarnings("unused")
			String did = bd1.getString("requestDevice");
            @SuppressWarnings("unused")
			byte[] bt = bd1.getByteArray("data");
            
            super.handleMessage(msg);
        }
	};
	
	/**
	 * The remaining bridge callbacks, down to the disk-info one, have empty bodies, so only the
	 * record-time reply changes this screen.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String jdid,
			String jmodel, String jvendor, int version,
			int channel, int total, int free, int valid,
			int videoquality, int videoflips, int envmode, int motionsensitivity,
			int alarmmode, int recordmode,int audioCodec, int pirsetting, int irsetting,
			int speakervolume, int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset){}
	
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len){}
	
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype,
			int EditCmd, int AllCounts, int saveIndex, int EndFlag, int len,
			int result){}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type){}
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,int type){}
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result,int chn){}
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,int cmdtype, int Eventtype, int t_of_day_sec,
			int alarmmode, int EndFlag, int len,	int result, int chn) {}
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess){}
	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess){}
	@Override
	public void CallBack_CameraCapabilityInfo (String     did,
			                                   String     jcDevType,
			                                   String     jcProvider,
			                                   int        fgSupportPir,
			                                   int        fgSupportRF,
			                                   int        fgSupportMotor,
			                                   int        fgSupportAudioDuplex,
			                                   int        fgSupportBt,
			                                   int        fgIrLedUseArrayLed,
			                                   int        fgUseAudioAmpSw,
			                                   int        fgIrcutLineInverse,
			                                   int        fgIrcutDrvUseAmp,
			                                   int        fgIrcutDetectInverse,
			                                   int        fgDsaCtrlMotor,
			                                   int        fgNoGlobalDefense,
			                                   int        fgUseDsa,
			                                   int        fgUartRecvEn,
			                                   int        fgUserSettingAr0130Type,
			                                   int        fgCmosResetDirNormal,
			                                   int        fgSupportZibeeMode,
			                                   int        fgConnWifiUseNl80211,
			                                   int        fgDefaultEncodeModeIsNTSC,
			                                   int        fgSupportPreset,
			                                   int        fgSupportUpg,
			                                   int        fgSupportSetMotorTimer,
			                                   int        fgSupportTimerRf,
			                                   int        fgSupportAfsk,
			                                   int        bVer,
                                               int        newAttributes, 
                                               int        fgSupportAudioIn  
			) {};
			
	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			                                UpdateType mUpdateType) {};
	@Override
	public void getWifiState(String ssid, int state, int result) {}
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] bt) {}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {}
	 
}
