/*
 * Shows a doorbell device's status screen and relays the user's actions to it. onCreate reads the
 * device identifiers from the launch extras and computes today's time window, and onResume
 * registers this activity with the CPPPPIPCChannelManagement singleton and the log and Wi-Fi
 * callback singletons. onResume then asks the device for its battery level, Wi-Fi state, doorbell
 * logs and lock logs. Those callbacks run off the main thread, so they only post messages to
 * mHandler. mHandler buffers log entries until an end marker arrives, then merges, sorts and shows
 * them. Click handlers either start a wake-up thread for a device that is neither online (2) nor
 * connecting (0), or open live view, settings or the OSS screen, or send an unlock command.
 */
package com.velbevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.MyCamera;
import com.sylato.adapter.VelbevoDoorBellLogAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DoorBellLog;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.DoorBellLogCallBack;
import com.sylato.manager.callbackif.DoorBellLogInterface;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DateUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.NetworkUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements both BridgeService callback interfaces, so it must override every method in them;
 * most of those overrides are left empty.
 */
public class VelbevoDoorBellActivity extends BaseActivity implements View.OnClickListener, BridgeService.CallBack_GSetSystemParmCallbackResult, BridgeService.PlayInterface{
	
    private ImageView pir_battry_img,back;
    private TextView new_watch_live_tv,more_tv,title,door_bell_wifi_img;
    /**
     * Identifiers copied from the launch extras; they are passed on unchanged to the live view and
     * settings screens.
     */
    private String mDevUID,mDevUUID,dev_nickName,mConnStatus,view_acc,viewPassword;
    /**
     * Looked up by UID from MainCameraFragment and may be null; most click and resume paths check
     * it before use.
     */
    private DeviceInfo mDevice;
    private LinearLayout bottom_ll,doorbell_oss_ll,doorbell_setting_ll,doorbell_openclock_ll;
    private VelbevoDoorBellLogAdapter mVelbevoDoorBellLogAdapter;
    private ListView doorbell_log_lv;
    /**
     * Doorbell entries collected until the end marker (message 2), then merged into
     * mDevice.mDoorBellLogList and cleared.
     */
    private List<DoorBellLog> mDoorBellLogList = new ArrayList<DoorBellLog>();
    /**
     * Lock entries collected until the end marker (message 5), then merged into the same device
     * list as the doorbell entries.
     */
    private List<DoorBellLog> mFingerLockLogList = new ArrayList<DoorBellLog>();
    /**
     * Latest Wi-Fi scan; the Wi-Fi callback replaces its contents on each call.
     */
    private List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
    private Date mDate;
    private MyCamera myCamera;
    /**
     * startTime and endTime are epoch seconds that bound the local day the screen was opened;
     * millisecond is the time elapsed since local midnight.
     */
    private int startTime,endTime,millisecond,camera_channel;
    private String key;
    /**
     * Set true in onResume and false in onPause and onDestroy.
     */
    private boolean isRunning;
    /**
     * SSID reported by getWifiState with state 3; used to find the matching scan entry in
     * wifiLockShow.
     */
    private String mCurSSID;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_velbevo_doorbell);
		initView();
	    // Assumes the launching intent carries extras; getExtras() returns null otherwise, and the
	    // reads below would then throw.
	    Bundle extras=getIntent().getExtras();
	    mDevUID =extras.getString("dev_uid");
	    mDevUUID=extras.getString("dev_uuid");
	    mConnStatus=extras.getString("conn_status");
	    dev_nickName = extras.getString("dev_nickName");
	    view_acc=extras.getString("view_acc");
	    viewPassword=extras.getString("view_pwd");
        camera_channel=extras.getInt("camera_channel");
        dev_nickName = extras.getString("dev_nickName");
        // This lookup happens after the first initView call, so that call sees a null title and
        // skips the status text; the second initView below runs with the device and nickname set.
        mDevice = MainCameraFragment.getexistDevice(mDevUID);
	    
        mDate = new Date();
        // Deprecated Date getters in the local time zone; for example, at 08:30:15 this gives
        // (8*3600 + 30*60 + 15)*1000 = 30,615,000 ms.
        millisecond = (mDate.getHours()*60*60+mDate.getMinutes()*60+mDate.getSeconds())*1000;	
        // Subtracting the time since midnight from now gives local midnight in epoch seconds;
        // adding 86,400 gives the next midnight.
        startTime = (int) ((System.currentTimeMillis() - millisecond)/1000);
        endTime = startTime+24*60*60;
        key = DateUtils.getLocalTime(System.currentTimeMillis());
        
	    // A separate object from mDevice; its connectionStatus gates the live view, settings and
	    // unlock actions in onClick.
	    myCamera = CPPPPIPCChannelManagement.getInstance().getexistCamera(mDevUID);
	    initView();
		CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
	}
	
	public void initView(){
		// Replaces the title bar background with bg5 when the blue title bar is not in use.
		if(!UIFuntionUtil.blueTitleBar()){
			findViewById(R.id.title_father).setBackgroundColor(getResources().getColor(R.color.bg5));
		}
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		// This id comes from the SDK's resource class rather than the app's own R.
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(dev_nickName);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		pir_battry_img=(ImageView) findViewById(R.id.door_bell_battery_img);
        new_watch_live_tv = (TextView) findViewById(R.id.watch_live_tv);
        door_bell_wifi_img = (TextView) findViewById(R.id.door_bell_wifi_img);

        
		new_watch_live_tv.setOnClickListener(this);
		more_tv=(TextView) findViewById(R.id.more_tv);
		more_tv.setOnClickListener(this);
		bottom_ll=(LinearLayout) findViewById(R.id.bottom_ll);
		// Status 2 gets the watch-live text; 0 and every other value get the sleep/wake text. With
		// a null device, the layout's default text stays.
		if(mDevice!=null){
			if(mDevice.connectionStatus==2){//表示在线且设置密码正确
				new_watch_live_tv.setText(getString(R.string.GuanKanShiShiHuaMian));
			}else if(mDevice.connectionStatus==0){
				new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));
			}else{
				new_watch_live_tv.setText(getString(R.string.SheBeiXiuMianHuanXingZ));//设备修眠或不在线
			}
		}
		doorbell_log_lv = (ListView) findViewById(R.id.doorbell_log_lv);
		// A new adapter is created on each initView call, so the second call in onCreate replaces
		// the first.
		mVelbevoDoorBellLogAdapter = new VelbevoDoorBellLogAdapter(this);
		doorbell_log_lv.setAdapter(mVelbevoDoorBellLogAdapter);
		
		doorbell_setting_ll = (LinearLayout) findViewById(R.id.doorbell_setting_ll);
		doorbell_oss_ll = (LinearLayout) findViewById(R.id.doorbell_oss_ll);
		doorbell_openclock_ll = (LinearLayout) findViewById(R.id.doorbell_openclock_ll);
		if(mDevice!=null&&mDevice.getFgSupportOssServer()!=1){
			doorbell_oss_ll.setVisibility(View.VISIBLE);
		}else{
			doorbell_oss_ll.setVisibility(View.VISIBLE);
		}
		
		// Every row opens the same full log screen with the whole device object; the tapped
		// position is not used.
		doorbell_log_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent mIntent = new Intent(VelbevoDoorBellActivity.this, VelbevoDoorBellLogInfoActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("deviceInfo", mDevice);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);	
			}
		});
		doorbell_setting_ll.setOnClickListener(this);
		doorbell_openclock_ll.setOnClickListener(this);
		doorbell_oss_ll.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Sets the sleep time back to 10; onResume sets it to 200 while this screen is shown.
    	CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 10);
    	// Detaches this activity from the singletons so later device events do not reach a
    	// destroyed activity.
    	CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
    	DoorBellLogCallBack.getInstance().setCallback(null);
        mHandler.removeCallbacks(null);
        isRunning = false;
        // Drops the delayed message 3 queued by handler case 2.
        mHandler.removeMessages(3);
        mHandler.removeCallbacks(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isRunning = false;
		// Drops the pending message 3 when leaving the foreground; onResume removes it again as
		// well.
		mHandler.removeMessages(3);
	}
    /**
     * Called on each onResume and replaces any listener set earlier. The listeners only post
     * messages: 1/4 carry one doorbell/lock entry, 2/5 mark the end of each list, 0 reports
     * failure, and 10241 reports a Wi-Fi list. All UI work then happens on the main thread.
     */
    public void setCallBack(){
    	DoorBellLogCallBack.getInstance().setCallback(new DoorBellLogInterface() {
			@Override
			public void getDoorBellLog(boolean isSuccees,boolean isEnd, DoorBellLog mDoorBellLog) {
				if(isSuccees){
					if(isEnd){
						mHandler.sendEmptyMessage(2);
					}else{
						Message msg = mHandler.obtainMessage(1);
						// The entry's date is prepared on the callback thread before it is queued,
						// so the handler receives a ready entry.
						mDoorBellLog.setDate();
						msg.obj = mDoorBellLog;
						mHandler.sendMessage(msg);
					}
				}else{
					// Failure posts 0, which the handler's default case ignores; buffered entries
					// stay until the next onResume clears them.
					mHandler.sendEmptyMessage(0);
				}
			}
			@Override
			public void getFingerLockLogs(boolean isSuccees,boolean isEnd, DoorBellLog mDoorBellLog) {
				if(isSuccees){
					if(isEnd){
						mHandler.sendEmptyMessage(5);
					}else{
						Message msg = mHandler.obtainMessage(4);
						mDoorBellLog.setDate();
						msg.obj = mDoorBellLog;
						mHandler.sendMessage(msg);
					}
				}else{
					mHandler.sendEmptyMessage(0);
				}
			}
		});
    	
    	WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface(){
            @Override
            public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList){
                // The list is copied into m_wifiList before the manager is told to clear its own
                // list.
                m_wifiList.clear();
                m_wifiList.addAll(mSWifiApList);
                WifiApCallbackManager.getInstance().clearWifiList();
                // Hands off to the main thread, where wifiLockShow updates the signal icon.
                mHandler.sendEmptyMessage(10241);
            }
      });
    }
    
  //摄像机的wifi信号
    private void wifiLockShow(){
        // Picks the first scan entry whose SSID, decoded from bytes, equals mCurSSID and sets the
        // icon from its signal; it does nothing if mCurSSID is empty or nothing matches.
        for(int i=0; i< m_wifiList.size(); i++){
            AVIOCTRLDEFs.SWifiAp mWifiAp =m_wifiList.get(i);
            if(!StringUtils.isEmpty(mCurSSID)){
                if(mCurSSID.equals(StringUtils.getStringFromByte(mWifiAp.ssid))){
                    door_bell_wifi_img.setBackgroundResource(NetworkUtil.getCurWifiLevel(mWifiAp.signal));
                    break;
                }
            }
        }
    }
    /**
     * Created during field initialisation on the main thread, so it uses the main looper and
     * handles every message on the UI thread, one at a time.
     */
    Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				DoorBellLog mDoorBellLog = (DoorBellLog) msg.obj;
				mDoorBellLogList.add(mDoorBellLog);
				break;
			case 2:
				// Merges this batch into the device's shared list, which also feeds the full log
				// screen through the Serializable extra.
				mDevice.mDoorBellLogList.addAll(mDoorBellLogList);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom_ll.getLayoutParams();
				// This margin check counts only the current doorbell batch: more than 4 entries
				// gives a 13 dp top margin and shows "more"; otherwise the margin is 46 dp and
				// "more" is hidden.
				if(mDoorBellLogList.size() > 4){
					params.topMargin = dpUtils.dp2px(VelbevoDoorBellActivity.this, 13);
					more_tv.setVisibility(View.VISIBLE);
				}else{
					params.topMargin = dpUtils.dp2px(VelbevoDoorBellActivity.this, 46);
					more_tv.setVisibility(View.GONE);
				}
				// Ordering comes from DoorBellLog's natural order, which the sort requires to be
				// Comparable.
				Collections.sort(mDevice.mDoorBellLogList);
				mVelbevoDoorBellLogAdapter.setData(mDevice.mDoorBellLogList);
				// Cleared after merging so the next batch is not added twice.
				mDoorBellLogList.clear();
				// Queues message 3 after 500 ms; onPause, onDestroy and onResume remove it.
				sendEmptyMessageDelayed(3, 500);
				break;
			case 4:
				DoorBellLog mFingerLock = (DoorBellLog) msg.obj;
				mFingerLockLogList.add(mFingerLock);
				break;
			case 5:
				// Lock entries go into the same device list, so the adapter shows doorbell and
				// lock records mixed together after the sort.
				mDevice.mDoorBellLogList.addAll(mFingerLockLogList);
				mVelbevoDoorBellLogAdapter.setData(mDevice.mDoorBellLogList);
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) bottom_ll.getLayoutParams();
				// Unlike case 2, this check counts the whole merged list, e.g. 3 doorbell entries
				// plus 2 lock entries = 5 shows "more".
				if(mDevice.mDoorBellLogList.size() > 4){
					params1.topMargin = dpUtils.dp2px(VelbevoDoorBellActivity.this, 13);
					more_tv.setVisibility(View.VISIBLE);
				}else{
					params1.topMargin = dpUtils.dp2px(VelbevoDoorBellActivity.this, 46);
					more_tv.setVisibility(View.GONE);
				}
				Collections.sort(mDevice.mDoorBellLogList);
				mVelbevoDoorBellLogAdapter.setData(mDevice.mDoorBellLogList);
				mFingerLockLogList.clear();
				break;
				
			case 10241:
				wifiLockShow();
				break;
				
          case 1112:
              // arg1 is the Wi-Fi state from getWifiState. State 3 stores the SSID and requests a
              // scan, whose result returns as message 10241; 0, 1, 2 and 4 set a status text. arg2
              // is not read.
              switch(msg.arg1) {
              case 3:
                  mCurSSID = (String)msg.obj;
                  CPPPPIPCChannelManagement.getInstance().GetListWifiAp(mDevUID);
                  break;
              case 1:
                  door_bell_wifi_img.setText(getText(R.string.WeiLianJie)+"WiFi");
                  
                  break;
              case 2:
                  door_bell_wifi_img.setText("WiFi"+getText(R.string.LianJieZhong));
                  break;
              case 0:
                  door_bell_wifi_img.setText(getText(R.string.BuZhiChiwifi));
                  break;
              case 4:
                  door_bell_wifi_img.setText("WiFi"+getText(R.string.WIFILianJieSB));
                  break;
              default:
                  break;
              }
              
              break;    
			default:
				break;
			}
			
		}
    	
    };

    /**
     * On a connectivity change, any pending message 1111 is removed first so at most one stays
     * queued.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				mHandler.removeMessages(1111);
				mHandler.sendEmptyMessage(1111);
			}
		}
    };
	
	 @Override
		protected void onResume() {
			// Calls BaseActivity's overload that takes the current device.
			super.onResume(mDevice);
			if(mDevice!=null){
				// Status 12 shows a sleep toast and 0 shows the connecting text; other values
				// leave the text from initView.
				if(mDevice.connectionStatus==12){//设备休眠
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
				}else if(mDevice.connectionStatus==0){//正在连接
					new_watch_live_tv.setText(getString(R.string.ZhengZaiLianJie));
				}
			}
			// The listeners are installed before the requests below so that no reply arrives
			// without a receiver.
			setCallBack();
	    	CPPPPIPCChannelManagement.getInstance().setCallBack_GSetSystemParmCallbackResult(this);
	    	CPPPPIPCChannelManagement.getInstance().setPlayInterface(this);
	    	CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(mDevUID);
            CPPPPIPCChannelManagement.getInstance().getWifiState(mDevUID);
			// All three lists are cleared before the logs are requested again; the device list
			// lives on the shared DeviceInfo and would otherwise collect duplicates on each
			// resume.
			if(mDevice!=null){
				mDevice.mDoorBellLogList.clear();
				mDoorBellLogList.clear();
				mFingerLockLogList.clear();
				// Uses the window computed once in onCreate, so a screen kept open past midnight
				// still asks for the day it was opened.
				CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime, endTime, mDevice.getSupportOssServer());
				CPPPPIPCChannelManagement.getInstance().getFingerLockLogs(mDevUID);
			}
			CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);
	    	// Sets the sleep time to 200 while the screen is visible; onDestroy sets it back to
	    	// 10.
	    	CPPPPIPCChannelManagement.getInstance().setSleepTime(mDevUID, 200);
			isRunning = true;
			mHandler.removeMessages(3);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.left_ll:
			finish();
			break;
		case R.id.more_tv: {
			Intent mIntent = new Intent(this, VelbevoDoorBellLogInfoActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("deviceInfo", mDevice);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
		}
		// With a known device that is neither online (2) nor connecting (0), this starts a wake-up
		// thread and shows a toast for status 12. Otherwise, including a null device, it requires
		// myCamera to be online.
		case R.id.watch_live_tv: 
			if(mDevice!=null &&(mDevice.connectionStatus!=2&&mDevice.connectionStatus!=0)){
				//唤醒设备
			    try{
					new Thread(new StartPPPPThreadOne(mDevice)).start();
				}catch(Exception e){
				}
			    if(mDevice.connectionStatus==12){
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
				}
			}else{
				if(myCamera!=null&&myCamera.connectionStatus==2){
					// Starts the stream with argument 1 before the live view opens; an offline
					// camera only gets a toast and no new screen.
					CPPPPIPCChannelManagement.getInstance().StartPPPPLivestream(mDevUID, 1);
				}else{
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
					return;	
				}
	        	Bundle liveBundle =new Bundle();
	        	liveBundle.putString("dev_uid", mDevUID);
	        	liveBundle.putString("dev_uuid", mDevUUID);
	        	liveBundle.putString("dev_nickName", dev_nickName);
	        	liveBundle.putString("conn_status", mConnStatus); 
	        	liveBundle.putString("view_acc", view_acc);
	        	liveBundle.putString("view_pwd", viewPassword);
	        	liveBundle.putInt("camera_channel",camera_channel);
	        	// Extra value 100 under "isdoolbeel" is what the live view receives for this
	        	// doorbell screen.
	        	liveBundle.putInt("isdoolbeel", 100);
	        	if(UIFuntionUtil.showCallingViewLive()){
	        	    liveBundle.putInt("isReceiveCall", 1);
	        	    liveBundle.putBoolean("isLive", true);
	        	}
	        	Intent liveIntent =new Intent();
	        	liveIntent.putExtras(liveBundle);
	        	liveIntent.setClass(this, LiveViewYLianIPCActivity.class);
	        	startActivity(liveIntent);	
			}
			break;
		case R.id.doorbell_setting_ll:
			// Same wake-or-require-online gating as the live view button.
			if(mDevice!=null &&(mDevice.connectionStatus!=2&&mDevice.connectionStatus!=0)){
				//唤醒设备
			    try{
					new Thread(new StartPPPPThreadOne(mDevice)).start();
				}catch(Exception e){
				}
			    if(mDevice.connectionStatus==12){
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
				}
			}else{
				if(myCamera==null||myCamera.connectionStatus!=2){
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
					return;
				}
				//跳转到对应摄像机设备设置界面
	            if (mDevice != null) {
	                Intent mIpcIntent = new Intent();
	                Bundle mIpcBundle = new Bundle();
	                mIpcBundle.putString("dev_uuid", mDevUUID);
	            	mIpcBundle.putString("dev_uid", mDevUID);
	                mIpcBundle.putString("From", getClass().getSimpleName());
	                mIpcIntent.putExtras(mIpcBundle);
	                mIpcIntent.setClass(this, DeviceIpcSettingActivity.class);
	                startActivity(mIpcIntent);
	            }
			}
			break;
		case R.id.doorbell_openclock_ll:
			// Same gating again; the unlock command goes to mDevice.UID, not to mDevUID.
			if(mDevice!=null &&(mDevice.connectionStatus!=2&&mDevice.connectionStatus!=0)){
				//唤醒设备
			    try{
					new Thread(new StartPPPPThreadOne(mDevice)).start();
				}catch(Exception e){
				}
			    if(mDevice.connectionStatus==12){
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
				}
			}else{
				if(myCamera!=null&&myCamera.connectionStatus==2){
					if(mDevice!=null){
						CPPPPIPCChannelManagement.getInstance().openLock(mDevice.UID);
					}
				}else{
					ToastUtils.showShort(this,getString(R.string.SheBeiXiuMianHuanXingZ));
					return;
				}
				
			}
			break;
		case R.id.doorbell_oss_ll: {
			 DeviceInfo mdev = mDevice;
	         Bundle mBundle = new Bundle();
			// With a null device, nothing happens and no toast is shown.
			if (mdev != null) {
			    mBundle.putString("dev_uid", mdev.UID);
			    mBundle.putString("dev_uuid", mdev.UUID);
			    Intent ossIntent = new Intent();
			    ossIntent.putExtras(mBundle);
        			// setFlags replaces all flags on the intent rather than adding to them.
        			ossIntent.setFlags(0x00010000);
	            ossIntent.setClass(VelbevoDoorBellActivity.this, VelbevoDoorBellOSSInfoActivity.class);
			    startActivity(ossIntent);
		     }	
			break;
		}
		}
	}

	/**
	 * Required by the interface; errors from starting playback are not handled on this screen.
	 */
	@Override
	public void playStartError(int error) {
		
	}
	@Override
	public void getWifiState(String ssid, int state, int ctlWifi)
	{
	        // Runs on the caller's thread and packs the state into message 1112 (obj = SSID, arg1
	        // = state, arg2 = ctlWifi), so the TextView is updated on the main thread.
	        Message msg =new Message();
	        msg.what=1112;
	        msg.obj = ssid;
	        msg.arg1=state;
	        msg.arg2 = ctlWifi;
	        mHandler.sendMessage(msg);
 }
	/**
	 * This and the empty overrides that follow only satisfy the callback interfaces.
	 */
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int channel) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}

	@Override
	public void callBack_PushEventData(final String did, byte[] callbackdata, int cmdtype,
			int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag,
			final int len, int result, int channel) {
		
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int elementLen,	
			int end) {
		
	}

	@Override
	public void callBackCameraParamNotify(String di, int resolution,
			int brightness, int contrast, int mode, int flip, int framerate,
			int quant) {
	}

	@Override
	public void callBackCameraParamInfo(String jdid, String jmodel,
			String jvendor, int jversion, int jchannel, int jtotal, int jfree,
			int jvalid, int jvideoquality, int jvideoflips, int jenvmode,
			int jmotionsensitivity, int jalarmmode, int jrecordmode,
			int audioCodec) {
		
	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType,
			int result) {
		
	}

	@Override
	public void callBaceVideoData(String did, byte[] videobuf, int h264,
			int datasize, int width, int height, int timestamp) {
		
	}

	@Override
	public void callBackMessageNotify(String did, int msgType,
			final int param) {
		// Acts only if MainCameraFragment reports this activity as running and the event is for
		// this device's UID; other events are only logged.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())&&did.equals(mDevUID)) {
			if (did != null && did.equalsIgnoreCase(mDevUID)) {
				LogHelper.v("test", this.getClass().getSimpleName()+"   callBackMessageNotify  msgType＝"+msgType+"   param＝"+param+"  did:"+did);
				// Only msgType 0 (connection status) is handled; param chooses the text, and every
				// branch uses runOnUiThread so the TextView is touched on the main thread.
				if (msgType == 0) {
					if (param == 2) {// 表示在线且设置密码正确
						runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.GuanKanShiShiHuaMian));
								CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(mDevUID);
		                        // Removes a queued Wi-Fi state message so an older state does not
		                        // overwrite the result of the new request below.
		                        mHandler.removeMessages(1112);
		                        CPPPPIPCChannelManagement.getInstance().getWifiState(mDevUID);
		                        // The log lists are reset and re-requested only when useKannSky()
		                        // is false and mDevice exists.
		                        if(!UIFuntionUtil.useKannSky() && mDevice!=null)
		                        {
		                        	mDevice.mDoorBellLogList.clear();
									mDoorBellLogList.clear();
									mFingerLockLogList.clear();
									CPPPPIPCChannelManagement.getInstance().getDoorBellLogs(mDevUID, startTime,endTime, mDevice.getSupportOssServer());
									CPPPPIPCChannelManagement.getInstance().getFingerLockLogs(mDevUID);
		                        }
						        // Requests the advanced info whenever the device comes online,
						        // whether or not the logs were reloaded.
						        CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(mDevUID);	
							}
							});
					} else if (param == 0) {// 0(连接中)
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.ZhengZaiLianJie));
							}
							});
					}else if (param == 8){//8未设置密码或密码错误
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
					            new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.MiMaCuoWu));
							}
						});
					}else if (param == 0) {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
					            new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.SheBeiXiuMianHuanXingZ));
							}
						});
					}else if (param == 12) {// 12修眠
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
					            new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.XiuMian));
							}
						});
					}else if (param == 7) {// 7连接失败
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
					            new_watch_live_tv.setText(VelbevoDoorBellActivity.this.getString(R.string.LianJieShiBai));
							}
						});
					}
				}
			}
		}else{
			LogHelper.v("test", this.getClass().getSimpleName()+"return      callBackMessageNotify  msgType＝"+msgType+"   param＝"+param+"  did:"+did);
		}
	}

	@Override
	public void callBackAudioData(byte[] pcm, int size, int samrate,
			long timestamp) {
		
	}

	@Override
	public void callBackH264Data(String did, byte[] h264Frame, int size,
			int width, int height, int datasize, int timestamp, AVFrame pFrame) {
		
	}

	/**
	 * The set and get system-parameter results are not used on this screen.
	 */
	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int jversion, int jchannel, int jtotal, int jfree,
			int jvalid, int jvideoquality, int jvideoflips, int jenvmode,
			int jmotionsensitivity, int jalarmmode, int jrecordmode,
			int audioCodec, int jpirsetting, int jirsetting, int speakervolme,
			int jmicvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int gmtDiff, int lenable,
			int isMotionEnable, int ir_led_mode, int capability,
			final byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir,
			int fgSupportRF, int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed,
			int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp, int fgIrcutDetectInverse,
			int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
			int fgSupportPreset, int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {
		
	}

	@Override
	public void getNvrDeviceInfoCallback(String version, String kernelVersion,
			String rootfsVersion, String appVersion, String manufactory, String model,
			String ipAddr, byte[] GMTOffset) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean result) {
		
	}
	@Override
	public void callBack433Data(String did, byte[] callbackdata,int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
            int len, int result) {
		
	}

	@Override
    public void CallBack_GetRecordTimeWeekResult(String did,byte[] btResultArry, int grValue)
	{
		
	}
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
	}
	/**
	 * Both spellings of the Wi-Fi list callback (lower and upper case 'c') are overridden; neither
	 * is used here, because the scan arrives through WifiApCallbackManager instead.
	 */
	@Override
	public void callBackGetWIFIList(String did, byte[] wifiList, int size) {
		
	}
	@Override
	public void Callback_GetPresetList(String presetName, int num, boolean isEnd) {
		
	}
	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
		
	}
	@Override
	public void callback_GetPresetGuradsInfo(String infoDesc,
			String presetSubject, int cmdID, int result, int watchTime) {
		
	}
	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}
	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
		
	}
	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess){
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] wifiList, int size)
	{
		
	}
	/**
	 * The capitalised form of the advance-info callback is also required, and it is likewise
	 * empty.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int jversion, int jchannel, int jtotal, int jfree,
			int jvalid, int jvideoquality, int jvideoflips, int jenvmode,
			int jmotionsensitivity, int jalarmmode, int jrecordmode,
			int audioCodec, int jpirsetting, int jirsetting, int speakervolme,
			int jmicvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int gmtDiff, int lenable,
			int isMotionEnable, int ir_led_mode, int capability,
			byte[] preset, final String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, final String sAppVer,
			int fgSupportWatchPreset) {
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(final String did, final int result, final int type) {
		// Handles only events for this device while this activity is the running one, and switches
		// to the UI thread for the image and toast updates.
		if (MainCameraFragment.getRunningActivityName(this.getClass().getSimpleName())&& did.equals(mDevUID)) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(mDevice !=null){
						// When result is 10496, the low byte of type is read as the battery value,
						// e.g. type 0x1264 gives 0x64 = 100. A helper return of -1 means no icon,
						// and the image is left unchanged.
						if(result ==10496){
							int pirBattery = type&0xff;
		            		int batterimg =AddDeviceDrawableHelper.getBattery_imgWithLock(pirBattery);
		            		if(batterimg != -1){//电池
			            		if(!UIFuntionUtil.useKannSky()){
			            			if (null != pir_battry_img)
			            				pir_battry_img.setImageResource(batterimg);
			            		}
		            		}
		            	}else if(type ==0x1242){
		            		if(result == 0){		
		            			showToast(R.string.XiuGaiChengGong);
		            		}else{
		            			showToast(R.string.XiuGaiShiBai);
		            		}	
			    	    }
			    	}
				}
			});
		}
	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int result, int type) {
		
	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int type) {
		
	}

	/**
	 * Wi-Fi parameter results are not used here; the Wi-Fi state is read through getWifiState
	 * instead.
	 */
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int type) {
		
	}
	/**
	 * NVR disk info does not apply to this doorbell screen and is ignored.
	 */
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}
}
