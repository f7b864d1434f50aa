/*
 * Guides the user onto a camera's own Wi-Fi network and then hands off to the next setup screen.
 * onResume and a connectivity broadcast receiver both call getHotDotWifi, which checks whether the
 * current SSID contains "IPC_". If it does, getHotDotWifi derives ipstring, and the caller swaps
 * the animation, button text and hint views. The Next button either opens the system Wi-Fi
 * settings or, once that network is joined, starts keerperApDeviceWifiListActivity with both IP
 * values. The direct row instead starts a LAN search whose results reach MyHandle and lead to
 * ConfigAddDeviceInfoActivity. A 1114 result for request 1113 is passed to this screen's caller
 * and the screen closes.
 */
package com.sylato.keeperap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.BridgeService;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.ContentCommon;

public class KeerperApConnectActivity extends BaseActivity implements	View.OnClickListener, BridgeService.AddCameraInterface {

	/**
	 * Message codes that MyHandle switches on; SEARCHLAN_ERROR is accepted but does nothing.
	 */
	private final static int SEARCHLAN_SUCCESS = 17;
	private final static int SEARCHLAN_ERROR = 18;
	private final static int GET_ALL_LANSEARCH_ITEM = 2222;
	private ImageView back;
	private TextView title;
	private TextView camera_reset_next;
	private RelativeLayout title_rel;
	private View title_line;
	/**
	 * Comes from the caller's INT_IP_STR extra, -1 if absent, and is forwarded unchanged to the
	 * Wi-Fi list screen.
	 */
	private int ipAddress;
	/**
	 * Set only by getHotDotWifi when the address passes its zero-byte check; otherwise it keeps
	 * its earlier value, null at first.
	 */
	private String ipstring;
	private TextView tv22;
	private TextView tv23;
	private ImageView mIvFrame;
	private AnimationDrawable mIvFrameAnim;
	private ImageView tip_bg_iv2;
	private ImageView tip_bg_iv3;
	private RelativeLayout direct_ll;
	private LinearLayout tv_ll;
	private WeakReference<WifiManager> wifiManager;
    private WifiInfo wifiInfo;
    private String mWifiSSID;
    private IntentFilter filter;
    private String mUserSelectedWifiSsid;
    private PreferenceUtil mPreferenceUtil;
    private DeviceSerachHelper mDeviceSerachHelper;
	/**
	 * Created only when the direct row is tapped, so it stays null until then; onDestroy checks
	 * for that.
	 */
	private MyHandle mHandle;
	/**
	 * Chooses what Next does: open Wi-Fi settings when false, open the device Wi-Fi list when
	 * true.
	 */
	private	boolean	hasConnectHotDot;
	private boolean isNetConnect;
	/**
	 * While true, the receiver ignores every broadcast; only a tap on Next clears it.
	 */
	private boolean isFirstEnter=true;
	/**
	 * Filled both by callBackSearchResultData and by MyHandle; the first entry's UID is what gets
	 * sent to the add-device screen.
	 */
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	private TextView direct_tv;
	private View view_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keerperap_connect_activity);
		// -1 marks a missing extra.
		ipAddress = getIntent().getIntExtra("INT_IP_STR",-1);
		filter = new IntentFilter();  
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
	    // Unregistered in onDestroy. The receiver touches views, but only after a Next tap clears
	    // isFirstEnter, and that tap needs the views from initView.
	    registerReceiver(mReceiver, filter);
		initView();
		
	}
	public void initView() {
		title_rel = (RelativeLayout) findViewById(R.id.title_father);
		if(!UIFuntionUtil.isKeeperplus()){
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.APLianJie));
		
		back.setImageResource(R.drawable.selector_back_img);
		
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		tv_ll = (LinearLayout) findViewById(R.id.tv_ll);
		tv22 = (TextView) findViewById(R.id.tv22);
		tv23 = (TextView) findViewById(R.id.tv23);
		direct_tv = (TextView) findViewById(R.id.direct_tv);
		view_line = findViewById(R.id.view_line);
		// Underline below the "direct" text, as wide as the text itself
		TextPaint paint = direct_tv.getPaint();
		// Measures the text's drawn width with the view's own paint, so the 3-pixel line placed
		// below matches the text length.
		int width = (int) Layout.getDesiredWidth(direct_tv.getText().toString(), 0, direct_tv.getText().length(), paint);
		RelativeLayout.LayoutParams	mParams = new RelativeLayout.LayoutParams(width, 3);
		mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view_line.setLayoutParams(mParams);
		direct_ll = (RelativeLayout) findViewById(R.id.direct_ll);
		direct_ll.setOnClickListener(this);
		mIvFrame = (ImageView) findViewById(R.id.tip_bg_iv3);
		mIvFrame.setBackgroundResource(R.drawable.keeper_wifi_connect_anim);
		// The cast depends on keeper_wifi_connect_anim being an animation-list; this field is
		// replaced whenever the background changes, so later start and stop calls hit the current
		// drawable.
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();

	}
	
	/**
	 * Stops any earlier helper before making a new one, so only one listener on port 24220 runs at
	 * a time. It needs mHandle to be set first, which onClick does.
	 */
	private void initData() {
		mList.clear();
		if(mDeviceSerachHelper!=null){
			mDeviceSerachHelper.StopListen();
		}
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mHandle);
	}
	 private BroadcastReceiver mReceiver = new BroadcastReceiver() {  
	        
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){  
	                ConnectivityManager manager = (ConnectivityManager)KeerperApConnectActivity.this.getSystemService(  
	                        Context.CONNECTIVITY_SERVICE);  
	                WifiAdmin info = new WifiAdmin(KeerperApConnectActivity.this);
	                NetworkInfo activeInfo = manager.getActiveNetworkInfo();
	                mWifiSSID = info.getSSID();
	               // SSIDs of two characters or fewer are skipped, as is every broadcast before
	               // the first Next tap.
	               if(mWifiSSID!=null&&mWifiSSID.length()>2&&!isFirstEnter){
	                if(activeInfo != null) {  
	                    if (activeInfo.isConnected()) { 
	                    	isNetConnect = true;
                    		// On another network, the direct row is hidden and tv23 shows a hint
                    		// instead of the step list.
                    		if(!mWifiSSID.contains("IPC_")){
                    			camera_reset_next.setText(R.string.QianWangSheZhiJieMianLJSB);
                    			tv_ll.setVisibility(View.GONE);
                    			tv23.setVisibility(View.VISIBLE);
                    			tv23.setText(R.string.WeiChengGongLianJieSheBIPC_RDWiFiQZXLJSBWiFi);
                    			direct_ll.setVisibility(View.GONE);
                    		}else{
                    			// The running animation is stopped before the background is
                    			// replaced, then the new drawable is fetched and started.
                    			if(mIvFrameAnim.isRunning()){
        	        				mIvFrameAnim.stop();
        	        			}
                    			mIvFrame.setBackgroundResource(R.drawable.keerper_wifi_connect_anim2);
        	        			mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
        	        			if(!mIvFrameAnim.isRunning()){
        	        				mIvFrameAnim.start();
        	        			}
                    			camera_reset_next.setText(R.string.SheBeiLianJieHuLianW);
                    			tv_ll.setVisibility(View.GONE);
                    			tv23.setVisibility(View.VISIBLE);
                    			tv23.setText(R.string.VelbeVoJieSheBeiWiFi);
                    			direct_ll.setVisibility(View.VISIBLE);
                    			// Recomputed here so that the next Next tap goes to the Wi-Fi list
                    			// only if a usable address was found.
                    			hasConnectHotDot = getHotDotWifi();
                    		}
                    } else {
                    	// A network that exists but is not connected clears both flags, so Next
                    	// falls back to Wi-Fi settings.
                    	tv23.setText(R.string.LianJieZhong);
                    	hasConnectHotDot = false;
    					isNetConnect = false;
                    }  
                } else {  
                	// No active network at all: only isNetConnect is cleared, and hasConnectHotDot
                	// keeps its last value.
                	tv23.setText(R.string.LianJieZhong);
                	if(isNetConnect){
    					isNetConnect = false;
                    }
                }  
	               }
	            }  
	        }  
	    };  
	    @Override
	    public void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {
	        // Unlike MyHandle, this adds without checking for a duplicate UID; dashes are stripped
	        // from the device ID.
	        mList.add(new LanSearchResult(strIpAddr, StringUtils.replaceStr(strDeviceID, "-", ""),strMac,port));
	    }

		/**
		 * Created in onClick on the UI thread, so its messages run there and may touch views and
		 * mList directly.
		 */
		class MyHandle extends Handler{
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEARCHLAN_SUCCESS:
					LogHelper.d("deviceinfo", "Search device in lan -- End. listSize = "+mList.size());
					LanSearchResult r= (LanSearchResult)msg.obj;
					if(r != null) {
						LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= "+r.UID+"==============");
						// Marks whether the UID is already a known device and whether the result
						// reports camera support (flag value 1).
						r.isCheck = (MainCameraFragment.CheckgetexistDevice(r.UID));
						r.iscamera = (r.getFgSupportCamera() == 1);
						// A result that is already listed is not added twice.
						if(!hasContain(r.UID)){
							mList.add(r);
						}
						if(!hasAddInDb(r.UID))
						new DatabaseManager(KeerperApConnectActivity.this).addSearchHistory(r.UID,3,0L,0L);
						
						// r's UID is in the list by now, so this branch always runs. It records
						// every listed UID in history, stops listening so no more results arrive,
						// and opens the add screen for the first entry, which may not be r.
						if(mList.size()>0){
							for(LanSearchResult item:mList){
								if(!hasAddInDb(item.UID)){
									new DatabaseManager(KeerperApConnectActivity.this).addSearchHistory(item.UID,3,0L,0L);
								}
							}
							if(mDeviceSerachHelper!=null){
								mDeviceSerachHelper.StopListen();
							}
							Intent	mInt = new Intent(KeerperApConnectActivity.this,ConfigAddDeviceInfoActivity.class);
							mInt.putExtra("SCANRESULT_STR",mList.get(0).UID);
							mInt.putExtra("hasAdd",true);
							startActivityForResult(mInt,1113);
						}
					}
					
					
					break;
				case SEARCHLAN_ERROR:
					break;
				// Records every collected UID in search history that hasAddInDb does not find,
				// without opening any screen.
				case GET_ALL_LANSEARCH_ITEM:
					for (int i = 0; i < mList.size(); i++) {
						LanSearchResult mResult = mList.get(i);
						if(!hasAddInDb(mResult.UID)){
							new DatabaseManager(KeerperApConnectActivity.this).addSearchHistory(mResult.UID,3,0L,0L);
						}
					}
					
					break;
				}
				super.handleMessage(msg);
			}

		}
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	        unregisterReceiver(mReceiver);
	        if(mDeviceSerachHelper!=null){
	            mDeviceSerachHelper.StopListen();
	        }
	        if(mHandle!=null){
	            // Drops pending search messages so none run after the activity is gone.
	            mHandle.removeCallbacksAndMessages(null);
	        }
	    }
	/**
	 * Linear scan of mList by exact UID match.
	 */
	boolean	hasContain(String Uid){
		for(LanSearchResult item:mList){
			if(item.UID.equals(Uid)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Looks only in the static in-memory list MainCameraFragment.DeviceList_SearchHistory, not in
	 * the database.
	 */
	private boolean hasAddInDb(String UID) {
		boolean hasAdd;
		hasAdd = false;
		for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
			DeviceInfo mDeviceInfo = (DeviceInfo)MainCameraFragment.DeviceList_SearchHistory.get(i);
			if(mDeviceInfo.UID.equals(UID)){

				hasAdd = true;
				break;
			}
		}
		return hasAdd;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			KeerperApConnectActivity.this.finish();
			break;
		case R.id.camera_reset_next:

			// From now on the receiver may update the UI.
			isFirstEnter = false;
			// The animation keeps running while the user is in system settings; on return,
			// onResume checks the network again.
			if(!hasConnectHotDot){
				if(!mIvFrameAnim.isRunning()){
					mIvFrameAnim.start();
				}
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}else{
				Intent	mIntent = new Intent(KeerperApConnectActivity.this,keerperApDeviceWifiListActivity.class);
				mIntent.putExtra("INT_IP_STR", ipAddress);
				mIntent.putExtra("STR_IP_STR", ipstring);
				KeerperApConnectActivity.this.startActivityForResult(mIntent,1113);
			}
			
			break;
		case R.id.direct_ll:
			// mHandle must exist before initData, which hands it to the search helper.
			wifiManager = new WeakReference<WifiManager>((WifiManager) getSystemService(Context.WIFI_SERVICE));
			wifiInfo = wifiManager.get().getConnectionInfo();
			mHandle = new MyHandle();
			initData();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, including from Wi-Fi settings, so the UI follows whatever network
		// is now joined.
		hasConnectHotDot = getHotDotWifi();
		if(hasConnectHotDot){
			if(mIvFrameAnim.isRunning()){
				mIvFrameAnim.stop();
			}
			mIvFrame.setBackgroundResource(R.drawable.keerper_wifi_connect_anim2);
			mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
			if(!mIvFrameAnim.isRunning()){
				mIvFrameAnim.start();
			}
			camera_reset_next.setText(R.string.SheBeiLianJieHuLianW);
			tv_ll.setVisibility(View.GONE);
			tv23.setVisibility(View.VISIBLE);
			tv23.setText(R.string.VelbeVoJieSheBeiWiFi);
			direct_ll.setVisibility(View.VISIBLE);
		}else{
			// Only the button text is reset; views changed earlier stay as they were.
			camera_reset_next.setText(R.string.QianWangSheZhiJieMianLJSB);
		}
	}
		public	boolean getHotDotWifi(){
			boolean hasHotDot;
			hasHotDot = false;
		    WifiAdmin mWifiAdmin = new WifiAdmin(this);
		    mUserSelectedWifiSsid= mWifiAdmin.getSSID();
			// An SSID containing "unknown" with Wi-Fi on triggers a permission request with code
			// 3; checking continues with that same SSID.
			if (mWifiAdmin.isWifiEnabled()&&mUserSelectedWifiSsid.contains("unknown")) {
				PermissionUtils.requestPermission(KeerperApConnectActivity.this, 3);
			     }
				// Only SSIDs containing "IPC_" can give true, and the SSID is stored in the shared
				// static ContentCommon.IPC_WIFI.
				if(mUserSelectedWifiSsid.contains("IPC_")){
					if(mWifiAdmin.isWifiEnabled()) {
						ContentCommon.IPC_WIFI = mUserSelectedWifiSsid;
						mPreferenceUtil = PreferenceUtil.getInstance();
						if (!mWifiAdmin.isWifiEnabled()) {
							ToastUtils.showShort(KeerperApConnectActivity.this,""+ getString(R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI));
						} else {
							mUserSelectedWifiSsid = mWifiAdmin.getSSID();
							
							mWifiAdmin.startScan();
							mWifiAdmin.getConfiguration();
							int i = mWifiAdmin.getIPAddress();
							String ss1;
							String ss2;
							String ss3;
							String ss4;
							// Splits the int into bytes, highest first. For example, 0x0164A8C0
							// gives ss1=1, ss2=100, ss3=168 and ss4=192, so the string built below
							// is 192.168.100.1.
							ss1 = String.valueOf(i >> 24 & 0xff);
							ss2 = String.valueOf(i >> 16 & 0xff);
							ss3 = String.valueOf(i >> 8 & 0xff);
							ss4 = String.valueOf(i & 0xff);
							
							// A zero in either of the two lowest bytes means no usable address
							// yet: a toast shows and the method returns false.
							if(ss3.equals("0")||ss4.equals("0")){
								ToastUtils.showShort(KeerperApConnectActivity.this,""+getString(R.string.LianJieZhong));
							}else{
								// Device hotspot address: own subnet with host part 1
								ipstring = ss4+"."+ss3+"."+ss2+".1";
								hasHotDot = true;
							}
						}
					}
				}
			return hasHotDot;
		}
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Passes the 1114 result and its data back to this screen's caller and closes, so the
			// whole chain of screens unwinds.
			if(resultCode == 1114&&requestCode == 1113){
			  setResult(1114,data);
			  finish();	
			}
		}
}
