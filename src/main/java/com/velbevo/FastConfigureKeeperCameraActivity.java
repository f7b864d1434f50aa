/*
 * Adds a camera to the phone's Wi-Fi network by one of three paths chosen by enterType from the
 * intent. The sound-wave path sends the network name and key as audio tones and multicast; the
 * soft-AP path goes through APHelper; the WPS path only listens and searches. The activity then
 * waits for the device to report back over a UDPHelper or to turn up in a LAN search. Three
 * Handlers share the work: handler takes results, mHandler (a ProgressHandler) runs searching and
 * one timeout, and mProgressHandler drives the progress bar. The flags mRunning, mDone, hasSend,
 * hasPause and hasFinish tie worker threads, lifecycle callbacks and retries together, and a found
 * UID ends in addDeviceToLocalDB and goNext.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.SWifiAp;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.P4PSearchResult;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.AddDeivceConfigureActivity;
import com.sylato.CameraResetActivity;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.APHelper;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.ByteUtil;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.MyVoicePlayer;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PassValueUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UDPHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.util.WifiAdmin.WifiCipherType;
import com.sylato.widget.AddDeviceFailedDialog;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

@SuppressLint("HandlerLeak")
public class FastConfigureKeeperCameraActivity extends BaseActivity implements
		IRegisterIOTCListener, OnClickListener, OnKeyListener {
    /**
     * Message codes handled by ProgressHandler (mHandler). The values 1 and 2 are also used by
     * ADD_FAILED and ADD_SUCCESS, but those go to the UDPHelper callback Handlers, so the two sets
     * never meet in one switch.
     */
    private static final int ADDDEVICE_FAILED = 3;
    private static final int ADDDEVICE_PROGRESS_MAX = 2;
    private static final int UPDATE_ADDDEVICE_PROGRESS = 1;

	// enterType values
	private static final int ENTERCONFIG_AllWithSoundWave = 240;
	/**
	 * enterType values compared in onCreate, onResume, onDestroy, onClick and the handlers; any
	 * other value, including the -1 default, takes the sound-wave path.
	 */
	private static final int ENTERCONFIG_ADDWITH_SOFT_AP = 242;
	private static final int ENTERCONFIG_WPS = 243;

	/**
	 * Built by showSwitchWifiPopWindow on first need and shown again by mReceiver instead of
	 * inflating a new one.
	 */
	private PopupWindow mSwitchWifiPopWindow;
	/**
	 * Message codes for mHandler: SEARCH runs one blocking IOTC LAN search on a new thread, and
	 * LAN_SEARCH evaluates the result and repeats every 3 s while mRunning is true.
	 */
	private final int SEARCH = 2457;
	private final int LAN_SEARCH = 2440;
	
	private ImageView mIvFrame;
	private AnimationDrawable mIvFrameAnim;
	private ImageView refIcon;
	/**
	 * Assigned only by the SEARCH case on a background thread and read by the LAN_SEARCH case on
	 * the main thread; it stays null until the first search returns.
	 */
	st_LanSearchInfo[] st_LanSearchInfoData = null;
	private TextView camera_reset1;

	private int security_mode;
	/**
	 * Provisioning path from the launching intent; -1 when the extra is missing.
	 */
	private int enterType = -1;
	private int ipAddress = 0;
	private String scanResult;
	private String ipString;
	private int addType;
	private boolean canAdd;
	private TextView wifi_config_tips, wifi_config_tips2;
	private boolean canSendBroadCast;
	private boolean canReciveMessage;
	private WifiAdmin wifiAdmin;

	private LinearLayout progress_ll;
	private ProgressBar mProgressBar;
	/**
	 * Percent shown by mProgressHandler; it starts at -1 so the first tick shows 0.
	 */
	private int mProgressCount = -1;
	private TextView mTvProgress;
	private TextView progress_value_tv;
	/**
	 * Set once a sound-wave run has started; onPause, onDestroy and quit stop the senders and
	 * listeners only when it is true.
	 */
	private boolean hasSend;
	private TextView other_connect_tv;
	private RelativeLayout ll_layout_anim;
	private APHelper mAPHelper;

	/**
	 * Timeout before DATA_WITH_CONNECT reports failure on the showKaanskySetUpDev() layout: 1000 *
	 * 120 = 120000 ms, two minutes.
	 */
	private int    delayTime = 1000*120;
	private RelativeLayout connect_status_rel;
	private ImageView connect_status_img;
	private TextView connect_status_tv, connect_status_tv2;
	private TextView tv_time;
	private ProgressBar connecting_img;
	private RelativeLayout none_heal_ll;
	private TextView wifi_name_tv;

	private TextView wifi_pwd_tv;
	
	private LinearLayout head_ll;
	DeviceSerachHelper mDeviceSerachHelper;
	private TextView try_again_tv;
	private TextView click_send_sound_wave;
	private LinearLayout china_tv_ll;

	private LinearLayout english_tv_ll;

	private RelativeLayout connect_fail_root;
	private RelativeLayout rela_connecting_root;
	private TextView ipc_connect_fail_msg1;
	private TextView ipc_connect_fail_msg2;
	/**
	 * Spoken prompt started by connectionDevice; it is stopped and released before each new prompt
	 * and in onDestroy.
	 */
	MediaPlayer alarmAudio;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			setContentView(R.layout.velbevo_camera_connect_activity);
		} else {
			setContentView(R.layout.keeper_camera_resetopenvoice);
		}
		initTitle();
		// isShowFailMore only picks the wording in showConnectionTimeOutTipDialog.
		isShowFailMore = getIntent().getBooleanExtra("isShowFailMore", false);
		softapssid = (String) PassValueUtil.getValue("soft ap ssid");
		mSsid = getIntent().getStringExtra("SSID_STR");
		// key is null when the extra is absent; connectionDevice and getSendData call methods on
		// it, so the caller must supply it.
		key = getIntent().getStringExtra("SSID_KEY_STR2");
		security_mode = getIntent().getIntExtra("SECURITY_MODE", -1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		ipAddress = (int) getIntent().getIntExtra("INT_IP_STR", -1);
		ipString = getIntent().getStringExtra("STR_IP_STR");
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
		mIvFrame.setBackgroundResource(R.drawable.keeper_send_sound_wave);
		ll_layout_anim = (RelativeLayout) findViewById(R.id.ll_layout_anim);
		
		click_send_sound_wave = (TextView) findViewById(R.id.click_send_sound_wave);
		click_send_sound_wave2 = (TextView) findViewById(R.id.click_send_sound_wave2);
		ll_layout_anim.setOnClickListener(this);
		root_rel = (RelativeLayout)findViewById(R.id.root_rel);
		
		camera_reset1 = (TextView)findViewById(R.id.camera_reset1);
		
		camera_reset1.setOnClickListener(this);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		connect_status_rel = (RelativeLayout) findViewById(R.id.connect_status_rel);
		connect_status_img = (ImageView) findViewById(R.id.connect_status_img);
		connect_status_tv = (TextView) findViewById(R.id.connect_status_tv);
		connecting_img = (ProgressBar) findViewById(R.id.connecting_img);
		none_heal_ll = (RelativeLayout) findViewById(R.id.none_heal_ll);
		wifi_config_tips = (TextView) findViewById(R.id.wifi_config_tips);
		wifi_config_tips2 = (TextView) findViewById(R.id.wifi_config_tips2);
		china_tv_ll = (LinearLayout) findViewById(R.id.china_tv_ll);
		english_tv_ll = (LinearLayout) findViewById(R.id.english_tv_ll);
		wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
		wifi_pwd_tv = (TextView) findViewById(R.id.wifi_pwd_tv);
		wifi_name_tv.setText("WLAN:" + mSsid);
		// An empty key shows the no-password label instead of the key text.
		if (StringUtils.isEmpty(key)) {
			wifi_pwd_tv.setText(getString(R.string.MiMa)	+ getString(R.string.MeiYouMiMa));
		} else {
			wifi_pwd_tv.setText(getString(R.string.MiMa) + key);
		}
		SpannableStringBuilder style =new SpannableStringBuilder(getString(R.string.QingDiaoDaShouJiYinLBKJSB));
       // Only one of the two tip blocks is visible, chosen by the app's China setting.
       if(UbiaApplication.isChinaSetting()){
    	   china_tv_ll.setVisibility(View.VISIBLE);
    	   english_tv_ll.setVisibility(View.GONE);
    	   wifi_config_tips.setText(style);
       }else{
    	   china_tv_ll.setVisibility(View.GONE);
    	   english_tv_ll.setVisibility(View.VISIBLE);
    	   wifi_config_tips2.setText(style);
       }
		
		object = new Object();
		LogHelper.d("  配置连接 WI-FI    mSsid: " + mSsid);
		// Creates the search helper and gives it handler as its callback; it is stopped on
		// success, on timeout and on exit.
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(handler);
		
		// First LAN search runs immediately; later rounds come from LAN_SEARCH posting itself
		// again.
		mHandler.sendEmptyMessageDelayed(SEARCH, 0);
		// WPS path: starts the UDP listener and the background lookup for scanResult, with no
		// sound or multicast.
		if (enterType == ENTERCONFIG_WPS) {
			if(UIFuntionUtil.showKaanskySetUpDev()){

				wlan_tv = findViewById(R.id.wlan_tv);
				connect_btn_ll = findViewById(R.id.connect_btn_ll);
				connect_btn_ll.setVisibility(View.GONE);
			}
			
			connect_status_rel.setVisibility(View.VISIBLE);
			none_heal_ll.setVisibility(View.GONE);
			connect_status_rel.setVisibility(View.VISIBLE);
			connect_status_img.setVisibility(View.GONE);
			connecting_img.setVisibility(View.VISIBLE);
			connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
			((TextView) findViewById(R.id.title)).setText(R.string.LianJieWPS);
			wpsAddCamera();
			addDeviceWithWLAN();
		} else if (enterType == ENTERCONFIG_ADDWITH_SOFT_AP) {
			startAPConnect();// 开启热点
		}else{
			// Sound-wave path on the showKaanskySetUpDev() layout: it sets up the connecting view
			// and starts sending without a tap. hasSend is set first so the lifecycle cleanup
			// covers this run.
			if(UIFuntionUtil.showKaanskySetUpDev()){

				wlan_tv = findViewById(R.id.wlan_tv);
				connect_status_tv2 = (TextView) findViewById(R.id.connect_status_tv2);
				wifi_tv_ll = (LinearLayout) findViewById(R.id.wifi_tv_ll);
				wifi_tv_ll.setVisibility(View.VISIBLE);
				connect_status_tv2.setVisibility(View.GONE);
				connect_status_rel.setVisibility(View.VISIBLE);
				none_heal_ll.setVisibility(View.GONE);
				connect_status_rel.setVisibility(View.VISIBLE);
				connect_status_img.setVisibility(View.GONE);
				connecting_img.setVisibility(View.VISIBLE);
				connect_status_tv.setText(getString(R.string.ZhengZaiLianJieWIFIQSH));
				connect_btn_ll = findViewById(R.id.connect_btn_ll);
				connect_btn_ll.setVisibility(View.GONE);
				try_again_tv = (TextView) findViewById(R.id.try_again_tv);
				other_connect_tv = (TextView) findViewById(R.id.other_connect_tv);
				try_again_tv.setOnClickListener(this);
				other_connect_tv.setOnClickListener(this);
				hasSend = true;
				if (!isStart) {
					startSendSoundWave();
				}
				if(UIFuntionUtil.showKaanskySetUpDev()){
					// A positive drawable id swaps the spinner for a GIF; zero or less keeps the
					// ProgressBar.
					int drawable = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();
		            if(drawable > 0){
                        connecting_img.setVisibility(View.GONE);
                        mGifImageView = (GifImageView)findViewById(R.id.loading_img_gif);
                        mGifImageView.setVisibility(View.VISIBLE);
                        mGifImageView.setImageResource(drawable);
		            } else {
                        connecting_img.setVisibility(View.VISIBLE);
		            }
				}
			}
			// Runs the background UID lookup for every non-AP path; startAPConnect calls it for
			// the AP path.
			addDeviceWithWLAN();
		}
	}
	
   /**
    * Soft-AP path: registers mReceiver for connectivity changes, gives mAPHelper the target
    * network and the IP values from the intent, and starts it with handler as its callback.
    * mReceiver does nothing until GET_MESSAGE_SUCCESS sets canReciveMessage. onDestroy unregisters
    * it only for the AP enterType, the only path that calls this method.
    */
   public  void startAPConnect() {
		connect_status_rel.setVisibility(View.VISIBLE);
		none_heal_ll.setVisibility(View.GONE);
		connect_status_rel.setVisibility(View.VISIBLE);
		connect_status_img.setVisibility(View.GONE);
		connecting_img.setVisibility(View.VISIBLE);
		connect_status_tv2 = (TextView) findViewById(R.id.connect_status_tv2);
		
		connect_status_tv.setText(getString(R.string.SheBeiZhengZaiDuiJieLYQWIFI));
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		wifiAdmin = new WifiAdmin(FastConfigureKeeperCameraActivity.this);

		registerReceiver(mReceiver, filter);

		mAPHelper = new APHelper(this);
		// The fields are assigned before startWork() so they are in place when it starts.
		mAPHelper.account = mSsid;
		mAPHelper.password = key;
		mAPHelper.ipString = ipString;
		mAPHelper.ipAddress = ipAddress;
		mAPHelper.setmHandler(handler);
		mAPHelper.startWork();
		if(UIFuntionUtil.showKaanskySetUpDev()){

			wlan_tv = findViewById(R.id.wlan_tv);
			connect_btn_ll = findViewById(R.id.connect_btn_ll);
			connect_btn_ll.setVisibility(View.GONE);
			try_again_tv = (TextView) findViewById(R.id.try_again_tv);
			other_connect_tv = (TextView) findViewById(R.id.other_connect_tv);
			try_again_tv.setOnClickListener(this);
			other_connect_tv.setOnClickListener(this);
			connect_status_tv.setText("");
			// On this layout a 120 s DATA_WITH_CONNECT timeout marks the AP attempt as failed.
			mHandler.sendEmptyMessageDelayed(DATA_WITH_CONNECT,delayTime);
		}
		if(UIFuntionUtil.showKaanskySetUpDev()){
			// Same GIF-or-spinner choice as in onCreate.
			int drawable = AddDeviceDrawableHelper.getAdd_btn_refresh_modify_password();
            if(drawable > 0){
                connecting_img.setVisibility(View.GONE);
                mGifImageView = (GifImageView)findViewById(R.id.loading_img_gif);
                mGifImageView.setVisibility(View.VISIBLE);
                mGifImageView.setImageResource(drawable);
            } else {
                connecting_img.setVisibility(View.VISIBLE);
            }
		}
		addDeviceWithWLAN();
	}
	
	/**
	 * Full-screen popup shown when the phone joins a network other than mSsid. Confirming opens
	 * the system Wi-Fi settings; the cancel and outside buttons only dismiss it.
	 */
	public void  showSwitchWifiPopWindow() {
		View mView = LayoutInflater.from(this).inflate(R.layout.pop_no_device, null);
		mSwitchWifiPopWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView indicate_tv1 = (TextView)mView.findViewById(R.id.indicate_tv1);
		TextView indicate_tv2 = (TextView)mView.findViewById(R.id.indicate_tv2);
		TextView add_ok =(TextView)mView.findViewById(R.id.add_ok);
		TextView add_cancel = (TextView)mView.findViewById(R.id.add_cancel);
		RelativeLayout indicate_rel = (RelativeLayout)mView.findViewById(R.id.indicate_rel);
		indicate_rel.setVisibility(View.GONE);
		indicate_tv1.setText(R.string.DangQianShouJiSuoLianWiFiYSBWiFiBYZQDJQDQHSJWiFi);
		add_ok.setText(R.string.QueDing);
		indicate_tv2.setText(getString(R.string.DangQianWiFiYSBSLWiFiBYZQQHD)+"   "+mSsid);
		add_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwitchWifiPopWindow.dismiss();
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		
		add_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwitchWifiPopWindow.dismiss();
			}
		});
		
		ImageView dismess_outside = (ImageView)mView.findViewById(R.id.dismess_outside);
		dismess_outside.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSwitchWifiPopWindow.dismiss();
				
			}
		});
		
		mSwitchWifiPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Decides what happens once a device UID is found. A UID already in
	 * MainCameraFragment.DeviceList (compared ignoring case) gets the already-added prompt; any
	 * other UID goes straight to goNext. Nothing is written to the database here, and the method
	 * always returns false.
	 */
	private boolean addDeviceToLocalDB(final String Uid) {
		boolean hasAdd = false;
		boolean isUid = false;
		Log.i("mycamera", "camera:" + MainCameraFragment.DeviceList.size());
		for (DeviceInfo camera : MainCameraFragment.DeviceList) {
			if (Uid.equalsIgnoreCase(camera.UID)) {
				isUid = true;
				break;
			}
		}

		if (isUid) {
			// If the prompt is already showing, it is placed at the root again instead of
			// inflating a second one.
			if(mSystemPromptDialog!=null&&mSystemPromptDialog.isShowing()){
				mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
			}else
			showAlreadyAddDialog(Uid);
		} else {
			goNext(Uid);
		}
		return hasAdd;
	}

	private PopupWindow mSystemPromptDialog;

	/**
	 * Shows the prompt for a device that is already in the list.
	 */
	public void showAlreadyAddDialog(final String Uid) {

		// Yes deletes the old entry through delDevice, which then continues with goNext; No
		// returns RESULT_EDIT_SUCCESS to the caller and closes this screen.
		View mView = getLayoutInflater().inflate(R.layout.dialog_system_private, null);
		mSystemPromptDialog = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView priavte_set_tv = (TextView) mView.findViewById(R.id.priavte_set_tv);
		FrameLayout yes_tv_fl = (FrameLayout) mView.findViewById(R.id.yes_tv_fl);
		FrameLayout no_tv_fl = (FrameLayout) mView.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) mView.findViewById(R.id.content_tv);
		final RelativeLayout control_rel = (RelativeLayout) mView.findViewById(R.id.control_rel);
		TextView private_important_tv = (TextView) mView.findViewById(R.id.private_important_tv);
		private_important_tv.setText(R.string.TiShi);
		content_tv.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
		priavte_set_tv.setVisibility(View.GONE);
		control_rel.setVisibility(View.VISIBLE);
		yes_tv_fl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				delDevice(Uid);
				mSystemPromptDialog.dismiss();
			}
		});
		no_tv_fl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(RESULT_EDIT_SUCCESS, mIntent);
				finish();
			}
		});

		mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);

	}

	/**
	 * Removes an existing device before it is added again: both in-memory lists, both channel
	 * managers, up to four snapshot files, its notification tag, its database rows and the
	 * fragment's entry. The lookup uppercases the UID, and goNext(uID) runs whether or not a
	 * device was found.
	 */
	public void delDevice(String uID) {
		DeviceInfo item = MainCameraFragment.getexistDevice(uID.toUpperCase());
		if (item != null) {
			MainCameraFragment.DeviceList.remove(item);
			MainCameraFragment.DeviceList_SearchHistory.remove(item);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(item.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(item.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(item.UID);
			CPPPPChannelManagement.getInstance().removeCameraItem(item.UID);
			DatabaseManager dbManager = new DatabaseManager(this);
			SQLiteDatabase db = dbManager.getReadableDatabase();
			// "_id LIMIT 4" is passed as the ORDER BY argument, so at most four snapshot rows,
			// lowest _id first, have their files deleted before removeSnapshotByUID is called for
			// the UID.
			Cursor cursor = db.query("snapshot", new String[] { "_id",
					"dev_uid", "file_path", "time" },
					"dev_uid = ?", new String[] { item.UID }, null, null,
					"_id LIMIT 4");
			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(2));

				// Only files that exist are deleted; the file path is column index 2.
				if (file.exists()) {
					file.delete();
				}
			}
			NotificationTagManager.getInstance().removeTag(item.UID);
			dbManager.removeSnapshotByUID(item.UID);
			dbManager.removeDeviceByUID(item.UID);
			MainCameraFragment.getInstance().removeDeviceByUID(item.UID);
			CPPPPIPCChannelManagement.getInstance()
					.removeCameraItem(item.UID);
			cursor.close();
			db.close();
		}
		goNext(uID);
	}
	
	private Intent intent33;
	/**
	 * Builds intent33 for the info activity that matches the layout, carrying the path, the UID,
	 * the password "admin" and the add type, then posts CONNECT_NVR_SUCCESS one second later. That
	 * handler case launches intent33, so it must be set before the message is posted. A second
	 * call before the message fires replaces the intent and posts a second message.
	 */
	public void goNext(String uid) {
		intent33 = new Intent();
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			intent33.setClass(this, ConfigAndShowAddDeviceInfoActivity.class);
		} else {
			intent33.setClass(this, ConfigAddDeviceInfoActivity.class);
		}
		intent33.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		intent33.putExtra("SCANRESULT_STR", uid);
		intent33.putExtra("selectPWD", "admin");
		intent33.putExtra("isOne", true);
		intent33.putExtra("ADDTYPE_CONFIG_STR", addType);
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}

	UDPHelper mHelper;
	int mLocalIp;

	/**
	 * Starts a UDPHelper built with 24240 whose callback updates the status view. ADD_FAILED
	 * cancels both timeouts and shows failure; ADD_SUCCESS stops every sender and listener and
	 * passes the Bundle's UID to addDeviceToLocalDB. It is called from onCreate for WPS and from
	 * handler code 404 on the AP path; each call replaces mHelper, so later StopListen calls reach
	 * only the newest helper.
	 */
	public void wpsAddCamera() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mHelper = new UDPHelper(24240, wifiManager);
		// mRunning stays true until a success, a timeout or an exit clears it, which keeps the
		// background loops running.
		mRunning = true;
		mHelper.setCallBack(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ADD_FAILED:
					mHandler.removeMessages(DATA_WITH_CONNECT);
					handler.removeCallbacks(myrunable);
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					if(UIFuntionUtil.showKaanskySetUpDev()){
						connect_status_tv.setText(getString(R.string.WIFIPeiZhiSB));
						connect_status_img.setImageResource(AddDeviceDrawableHelper.getFastDeviceAddWithOfflineDrawable());
						connect_btn_ll.setVisibility(View.GONE);
						// The GIF is only used outside WPS on this layout, so it is hidden only in
						// that case.
						if(enterType!=ENTERCONFIG_WPS&&UIFuntionUtil.showKaanskySetUpDev()){
							if(mGifImageView!=null){
								mGifImageView.setVisibility(View.GONE);
							}
						}
					}else{
					connect_status_tv.setText(getString(R.string.LianJieShiBaiQingShuaXZS));
					connect_status_img.setImageResource(R.drawable.add_btn_connection_failed);
					}
					break;
				case ADD_SUCCESS:
					mHandler.removeMessages(DATA_WITH_CONNECT);
					connect_status_rel.setVisibility(View.VISIBLE);
					connect_status_img.setVisibility(View.VISIBLE);
					connecting_img.setVisibility(View.GONE);
					connect_status_tv.setText(getString(R.string.SheZhiWiFiCG));
					if(UIFuntionUtil.showKaanskySetUpDev()){
						connect_btn_ll.setVisibility(View.GONE);
						connect_status_img.setImageResource(AddDeviceDrawableHelper.getAp_connectted());
						if(enterType!=ENTERCONFIG_WPS&&UIFuntionUtil.showKaanskySetUpDev()){
							if(mGifImageView!=null){
								mGifImageView.setVisibility(View.GONE);
							}
						}
					}else{
					connect_status_img.setImageResource(R.drawable.add_btn_connect_successfully);
					}
					Bundle bundle = msg.getData(); // 获取Bundle
					String UID = bundle.getString("UID");
					mDone = false;
					mRunning = false;
					WiFiDirectConfig.StopConfig();
					if (mHelper != null) {
						mHelper.StopListen();
					}
					if (mAPHelper != null) {
						mAPHelper.stopListen();
					}
					if (player != null)
						player.stop();
					if (mMultiCast != null) {
						mMultiCast.mStartdFlag = false;
					}
					mHandler.removeMessages(LAN_SEARCH);
					LogHelper.d("wps  接收网络反馈数据， 添加设备成功！");
					addDeviceToLocalDB(UID);
					break;
				default:
					break;
				}
			}
		});

		LogHelper.d("mHelper StartListen！");
		mHelper.StartListen();
	}

	/**
	 * Toggle read by connectionDevice: false means the next call starts sending and sets it to
	 * true, true means the next call stops everything. resetData and onResume clear it so that a
	 * restart takes the start branch.
	 */
	boolean mDone = false;
	/**
	 * UIDs reported by handler code 17, with duplicates removed by hasContain; also read from the
	 * addDeviceWithWLAN worker thread.
	 */
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	private MultiCast mMultiCast = new MultiCast();
	/**
	 * Set after the first tap on ll_layout_anim so later taps do not start a second run; it also
	 * picks the buttons of the no-sound popup.
	 */
	private boolean isStart;
	private RelativeLayout root_rel;

    /**
     * Clears timers before a new sound-wave run: the 240 s timeout only when retrying, and all
     * three progress messages. Clearing mDone and mRunning makes connectionDevice take its start
     * branch and lets older loops exit at their next check.
     */
    private void resetData() {
        if (isTryAgain) {
            handler.removeCallbacks(myrunable);
        }
        mDone = false;
        mRunning = false;
        mProgressHandler.removeMessages(0);
        mProgressHandler.removeMessages(1);
        mProgressHandler.removeMessages(2);
        // The legacy layout looks up its progress views again here.
        if(!UIFuntionUtil.showKaanskySetUpDev()){
            progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);
    		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
    		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
        }

}
	private IntentFilter filter;
	/**
	 * Begins a sound-wave run. After resetData, the legacy layout starts the frame animation and
	 * the progress ticker (first tick after 2.4 s, counting from -1), and then connectionDevice
	 * does the sending. It also registers a callback that replaces mWifiList with any access-point
	 * list WifiApCallbackManager reports.
	 */
	private void startSendSoundWave() {
		

		resetData();
		
		if(!UIFuntionUtil.showKaanskySetUpDev()){

			click_send_sound_wave.setText(R.string.ZhengZaiFaSongShengBo);
			click_send_sound_wave2.setVisibility(View.GONE);
			mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
        	mIvFrameAnim.start();
        	mProgressBar.setVisibility(View.VISIBLE);
        	progress_ll.setVisibility(View.VISIBLE);
        	mProgressHandler.sendEmptyMessageDelayed(0, 2400);
            mProgressCount = -1;
		}
		wifiAdmin = new WifiAdmin(FastConfigureKeeperCameraActivity.this);
		mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		connectionDevice();
		WifiApCallbackManager.getInstance()
				.setmCallback(new WifiCallBackInterface() {

					@Override
					public void getSWifiApCallback(
							List<SWifiAp> mSWifiApList) {
						mWifiList.clear();
						mWifiList.addAll(mSWifiApList);
					}
				});
	}

	@SuppressLint("HandlerLeak")
    private void connectionDevice() {

		// The limit adds SSID bytes to key characters: a 60-byte SSID with a 60-character key
		// totals 120 and is rejected with a message before either branch runs, while 60 + 59
		// passes.
		if ((mSsid.getBytes().length + key.length()) >= 120) {
			getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
			return;
		}

		WiFiDirectConfig.StartnetConfig("", mSsid, key, 50000);

		if (!mDone) {

			// The previous prompt is stopped and released first so two never overlap.
			if (alarmAudio != null) {
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio = null;
			}

			// The prompt, like the legacy timeout below, is skipped on a restart after onPause
			// unless it is a retry or follows a timeout. The silent restart from onResume
			// therefore posts no second 240 s timeout, and the one queued before the pause stays
			// pending.
			if (!hasPause || isTryAgain || hasFinish) {
				if (UbiaApplication.isChinaSetting()) {
					alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
				} else {
					alarmAudio = MediaPlayer.create(this, R.raw.connecting_en2);
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();
			}
			socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
			// content is a fixed leading character, then '0' plus the SSID byte count, '0' plus
			// the key byte count, getCRC as two hex digits and the byte-swapped source address as
			// eight hex digits; a 4-byte SSID and an 8-byte key give '4' and '8' as its second and
			// third characters.
			content = String.format("%c%c%c%02x%08x", 61,
					0x30 + mSsid.getBytes().length, 0x30 + key.getBytes().length,
					getCRC(mSsid, key), ByteUtil.htonl(socket_src_ipaddr));
			mMultiCast.mStartdFlag = true;

			// Multicast payloads are two hex digits of length, "08", the text, then eight hex
			// digits. Key "pass" gives "0408pass" followed by the swapped address; SSID "home"
			// gets 0 in the last field, giving "0408home00000000".
			mMultiCastkey = String.format("%02x%02x%s%08x",
					key.getBytes().length, 0x08, key, ByteUtil.htonl(socket_src_ipaddr));
			mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length,
					0x08, mSsid, 0, 0);
			    autoSetAudioVolumn();	
			mRunning = true;
			// Multicast sender: it sends, waits 2 s and 5 s, clears mStartdFlag, waits 7 s and
			// repeats, about 14 s per round, checking mRunning between waits so a stop takes
			// effect within one wait. Because it holds object for the whole loop, a thread started
			// by a restart waits until the previous loop has exited.
			new Thread() {
				public void run() {
					synchronized (object) {
						while(mRunning&&mRunning){
							mMultiCast.startSendMultiCast(
									mMultiCastssid,
									mMultiCastkey);
							LogHelper.e("smart", "StartSmartConnection 一键配置mMultiCastssid："+mMultiCastssid);
							try {
								sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							if(!mRunning||!mRunning){
								break;
							}
							try {
								sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						
							if(!mRunning){
								break;
							}
							mMultiCast.mStartdFlag = false;
						
							
						if(!mRunning){
							break;
						}
						try {
							sleep(7000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					    }
					}
				}
			}.start();

			player = MyVoicePlayer.getInstance();
			// After 2 s, and only if the run is still active, plays the SSID and key as tones on
			// 19 frequencies from 4000 in steps of 150: 4000, 4150, ... 6700.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mRunning) {
						int[] freqs = new int[19];
						int baseFreq = 4000;
						for (int i = 0; i < freqs.length; i++) {
							freqs[i] = baseFreq + i * 150;
						}
						player.setFreqs(freqs);
						// getSendData runs here on the main thread, since handler belongs to the
						// activity, and sleeps 200 ms before reading the address.
						String encodeData = DataEncoder
								.encodeString(getSendData(mSsid, key));
						LogHelper.d("encodeData length:" + encodeData.length());
						player.play(encodeData, 300, 3000);

					}

				}
			}, 2000);
			
			// Legacy layout: a 240 s myrunable timeout, matching the progress bar's 100 ticks of
			// 2.4 s. The other layout uses the 120 s DATA_WITH_CONNECT message.
			if(!UIFuntionUtil.showKaanskySetUpDev()){
				if (!hasPause || isTryAgain || hasFinish) {
					handler.postDelayed(myrunable, 240000);
				}
			}else{
				mHandler.sendEmptyMessageDelayed(DATA_WITH_CONNECT,delayTime);
			}
			// The retry and timeout markers are used up here, so a later onResume restart counts
			// as a plain resume.
			isTryAgain = false;
			hasFinish = false;

			WifiManager wifiManager = (WifiManager) FastConfigureKeeperCameraActivity.this
					.getSystemService(Context.WIFI_SERVICE);
			// Replaces mHelper with a new listener for the device's reply; ADD_SUCCESS carries the
			// UID under "UID" in its Bundle.
			mHelper = new UDPHelper(24240, wifiManager);
			mHelper.setCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case ADD_SUCCESS:
						handler.removeCallbacks(myrunable);
						Bundle bundle = msg.getData(); // 获取Bundle
						String UID = bundle.getString("UID");
						mDone = false;
						if (mDeviceSerachHelper != null) {
							mDeviceSerachHelper.StopListen();
						}
						mRunning = false;
						WiFiDirectConfig.StopConfig();
						if (mHelper != null) {
							mHelper.StopListen();
						}
						if (player != null)
							player.stop();
						mHandler.removeMessages(LAN_SEARCH);
						if (mMultiCast != null) {
							mMultiCast.mStartdFlag = false;
						}
						LogHelper.d("接收网络反馈数据， 添加设备成功！");
						addDeviceToLocalDB(UID);
						break;
					case ADD_FAILED:
						handler.removeCallbacks(myrunable);
						break;
					default:
						break;
					}
				}
			});
			// Marks the run active, so the next call to connectionDevice stops it.
			mDone = true;

			LogHelper.d("mHelper StartListen！");
			mHelper.StartListen();
			// hasPause is cleared only after a start has completed.
			hasPause = false;
		} else {
			mDone = false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null) {
				mHelper.StopListen();
			}
			if (player != null) {
				player.stop();
			}
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
			if (mDeviceSerachHelper != null) {
				mDeviceSerachHelper.StopListen();
			}
			mHandler.removeMessages(LAN_SEARCH);
			handler.removeCallbacks(myrunable);
		}

	}
    // UDPHelper callback results
    private static final int ADD_FAILED = 1;
    private static final int ADD_SUCCESS = 2;

	/**
	 * Set by the timeouts myrunable and DATA_WITH_CONNECT. It stops onResume from restarting, and
	 * in the no-sound popup it lets cancel re-enable a fresh start.
	 */
	private boolean hasFinish;
	private GifImageView mGifImageView;
	/**
	 * Main-thread Handler given to DeviceSerachHelper and APHelper as well as used here. It
	 * collects LAN results, starts WPS listening, parses an access-point list, reacts to AP
	 * results and finishes the flow on CONNECT_NVR_SUCCESS; src keeps the last raw access-point
	 * payload.
	 */
	private Handler handler = new Handler() {
                byte[] src = null;

                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                    // Code 17 carries a LanSearchResult in obj. It is marked as checked if the UID
                    // is already known, and appended to mList unless that UID is already there.
                    case 17: {
                        LogHelper.d("deviceinfo", "Search device in lan -- End. listSize = " + mList.size());
                        LanSearchResult lanSearchResult = (LanSearchResult) msg.obj;
                        if (lanSearchResult != null) {
                            lanSearchResult.isCheck = MainCameraFragment.CheckgetexistDevice(lanSearchResult.UID);
                            lanSearchResult.iscamera = lanSearchResult.getFgSupportCamera() == 1 ? true : false;
                            if (hasContain(lanSearchResult.UID) == false) {
                                mList.add(lanSearchResult);
                            }
                        }
                        break;
                    }
                    // Sent by mReceiver once the phone is on the target network.
                    case 404: {
                        wpsAddCamera();
                        break;
                    }
                    // Parses an access-point list: a little-endian count at offset 0, then records
                    // of SWifiAp.getTotalSize() bytes. Each record holds 32 SSID bytes followed by
                    // mode, two signal bytes and a flag at offsets 32 to 35, so with record size
                    // T, record 2 starts at 4 + 2T.
                    case 833: {
                        mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                        src = msg.getData().getByteArray("data");
                        mWifiList.clear();
                        int i = Packet.byteArrayToInt_Little(src, 0);
                        int totalSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                        byte[] arraySSID = new byte[32];
                        for (int j = 0; j < i; j++) {
                            System.arraycopy(src, 4 + totalSize * j, arraySSID, 0, 32);
                            byte mode = src[4 + totalSize * j + 32];
                            byte dbm0 = src[4 + totalSize * j + 33];
                            byte dbm1 = src[4 + totalSize * j + 34];
                            byte flag = src[4 + totalSize * j + 35];
                            mWifiList.add(new AVIOCTRLDEFs.SWifiAp(arraySSID, mode, dbm0, dbm1, flag));
                        }

                        // At most seven non-empty SSIDs are offered: with 10 records only the
                        // first 7 named ones are kept, and if fewer records than contentCount have
                        // names, the remaining slots stay null.
                        int contentCount = (i >= 7) ? 7 : i;
                        AVIOCTRLDEFs.SWifiAp[] foundedAp = new AVIOCTRLDEFs.SWifiAp[contentCount];
                        String[] stringBuffer = new String[contentCount];

                        int apListIndex = 0;
                        for (AVIOCTRLDEFs.SWifiAp ap : mWifiList) {
                            String ssid = new String(ap.ssid).trim();
                            if (!ssid.isEmpty()) {
                                stringBuffer[apListIndex] = ssid;
                                foundedAp[apListIndex] = ap;
                                apListIndex++;
                            }
                            if (apListIndex >= 7) {
                                break;
                            }
                        }
                        mStringBuffer = stringBuffer;
                        mFoundedAp = foundedAp;
                        mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                        showListDialog(mStringBuffer, mFoundedAp);
                        break;
                    }
                    // Turns Wi-Fi off and back on after 500 ms. After 10 s it closes this screen
                    // and opens AddDeivceConfigureActivity with the camera's UID, if any, and the
                    // password "admin".
                    case 835: {

                        if (myCamera != null) {
                        }

                        wifiAdmin.closeWifi();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                wifiAdmin.openWifi();
                            }
                        }, 500);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                            	
                            	if (mIvFrameAnim != null) {
                            		mIvFrameAnim.stop();
                            	}
                                mMultiCast.mStartdFlag = false;
                                mHandler.removeCallbacks(progressRnnable);
                                finish();
                                Intent mIntent = new Intent();
                                mIntent.setClass(getApplicationContext(), AddDeivceConfigureActivity.class);
                                mIntent.putExtra("selectUID", myCamera != null ? myCamera.getUID() : null);
                                mIntent.putExtra("selectPWD", "admin");
                                startActivityForResult(mIntent, 201);
                                finish();
                            }
                        }, 10000);
                        if (myCamera != null) {
                        }
                        break;
                    }
                    // Enables mReceiver and joins mSsid; mReceiver then reacts to the connectivity
                    // change that follows.
                    case GET_MESSAGE_SUCCESS: {
                        canReciveMessage = true;
                        connectWifi();
                        break;
                    }
                    // On failure a toast is shown and the screen closes with RESULT_EDIT_SUCCESS.
                    case GET_MESSAGE_ERROR: {
                        ToastUtils.show(FastConfigureKeeperCameraActivity.this,
                                R.string.DangQianShouJiWiFiYDKHZMYLJSRDQDJQDZXLJRD, 0);
                        setResult(RESULT_EDIT_SUCCESS);
                        finish();
                        break;
                    }
                    // Posted by goNext. Sound-wave runs also stop the config and show 100 percent.
                    // Every listener and sender is stopped before intent33 is launched, and
                    // onActivityResult passes its RESULT_EDIT_SUCCESS back.
                    case CONNECT_NVR_SUCCESS: {
                        if (enterType != ENTERCONFIG_ADDWITH_SOFT_AP && enterType != ENTERCONFIG_WPS){
                            mRunning = false;
                            WiFiDirectConfig.StopConfig();
							mProgressHandler.sendEmptyMessage(1);
							mProgressHandler.removeMessages(0);
                        }
                        if (mHelper != null)
                            mHelper.StopListen();
                        if (mAPHelper != null)
                            mAPHelper.stopListen();
                        if (mDeviceSerachHelper != null)
                            mDeviceSerachHelper.StopListen();
                        if (player != null)
                            player.stop();
                        if (mMultiCast != null)
                            mMultiCast.mStartdFlag = false;
                        mHandler.removeMessages(LAN_SEARCH);
                        startActivityForResult(intent33, REQUEST_ADD_SUCCESS);
                        break;
                    }
                       default:
                           break;
                       }
                   }
               };

	/**
	 * Sets the music stream to half its maximum, truncated, so a maximum of 15 gives 7; flags 0
	 * shows no volume UI.
	 */
	public void autoSetAudioVolumn() {
		AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float percentage = 0.5f;
		int v = (int) (max * percentage);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
	}

	/**
	 * Builds the tone payload: '0' plus the SSID length, the SSID, '0' plus the key length, the
	 * key, then the byte-swapped source address as eight hex digits. For SSID "ab" and key "xy"
	 * the text part is "2ab2xy", and trim() drops the NUL fillers after it. Lengths here are char
	 * counts, unlike the byte counts used in connectionDevice.
	 */
	private String getSendData(String ssidStr, String key) {
		int ssidlen = ssidStr.length();
		int keylen = key.length();
		short socket_src_port = 0;
		int socket_src_ipaddr = 0;
		char[] sonicTokens = new char[128];
		// The loop body runs once: it waits 200 ms, sets the port to 24240 and reads the source
		// address from WiFiDirectConfig.
		while (socket_src_port == 0) {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
			socket_src_port = 24240;
			socket_src_ipaddr = WiFiDirectConfig.GetSocketSrcIPAddr();
		}
		int index;
		// The 128-char buffer holds at most 126 SSID and key characters together; connectionDevice
		// already rejects pairs totalling 120 before this runs.
		for (index = 0; index < 128; index++) {
			sonicTokens[index] = '\0';
		}
		// length-prefixed ssid followed by length-prefixed key
		sonicTokens[0] = (char) (ssidlen + 48);
		char[] ssidarray = ssidStr.toCharArray();
		for (index = 0; index < ssidlen; index++) {
			sonicTokens[index + 1] = ssidarray[index];
		}
		sonicTokens[ssidlen + 1] = (char) (keylen + 48);
		if (keylen > 0) {
			char[] keyarray = key.toCharArray();
			for (index = 0; index < keylen; index++) {
				sonicTokens[ssidlen + 1 + 1 + index] = keyarray[index];
			}
		}
		int ip = socket_src_ipaddr;
		int networkNum = ip >> 24 & 0xff;
		int locatNum1 = ip >> 16 & 0xff;
		int locatNum2 = ip >> 8 & 0xff;
		int locatNum3 = ip & 0xff;
		new StringBuilder().append(networkNum).append(".").append(locatNum1).append(".").append(locatNum2)
				.append(".").append(locatNum3).toString();
		String ssidkey = new String(sonicTokens);
		String content = String.format("%s%08x", ssidkey.trim(), ByteUtil.htonl(socket_src_ipaddr));
		LogHelper.v("token ", "ssidkey length:" + content.length());
		return content;
	}

	private VoicePlayer player;
	private AlertDialog mAlertDialog;

	/**
	 * Lock held by each multicast thread for its whole loop.
	 */
	private Object object;

	/**
	 * Builds a connection-timeout dialog: OK resets the progress and calls connectionDevice, Close
	 * finishes, and the back key goes through onKey.
	 */
	private void createDialog() {

		mAlertDialog = new AlertDialog.Builder(this)
		.create();

		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_setting_choose_ok_cancel, null);
		mAlertDialog.setView(mView);
		TextView connect_timeout_title = (TextView) mView.findViewById(R.id.setting_title_tv);
		TextView okBt = (TextView) mView.findViewById(R.id.name_change_ok);
		TextView cancelBt = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView tip1 = (TextView) mView.findViewById(R.id.options01_tv);
		TextView tip2 = (TextView) mView.findViewById(R.id.options02_tv);
		TextView tip3 = (TextView) mView.findViewById(R.id.options03_tv);
		connect_timeout_title.setText(getString(R.string.LianJieChaoShi));
		tip1.setText(getString(R.string.RuGuoMeiYouLianJieSQZXYXBZZX));
		tip1.setVisibility(View.VISIBLE);
		tip2.setText(getString(R.string.YongZhenCiZhongZhiANSXJJZXQDQSD1));
		tip2.setVisibility(View.VISIBLE);
		tip3.setText(getString(R.string.ZhongQiHouDianJiXFZXLJ2));
		tip3.setVisibility(View.VISIBLE);
		okBt.setText(getString(R.string.ZhongXinLianJie));
		cancelBt.setText(getString(R.string.GuanBi));

		okBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressCount = -1;

				connectionDevice();
				mAlertDialog.dismiss();
			}
		});

		cancelBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				finish();
			}
		});

		mAlertDialog.setOnKeyListener(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows the failure panel and stops multicast; isShowFailMore selects the longer wording.
	 */
	private void showConnectionTimeOutTipDialog() {
		connect_fail_root.setVisibility(View.VISIBLE);
		mMultiCast.mStartdFlag = false;
		if(isShowFailMore){
			
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
			ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
		}else{
			
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
			ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
		}
		rela_connecting_root.setVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showComfirmExsitDialog();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Resets the connecting view, showing the GIF instead of the spinner outside WPS when one was
	 * loaded, and starts a new run. startSendSoundWave clears mDone first, so the run starts
	 * rather than stops.
	 */
	public void reStartVoiceWaveConfig() {
		
		connect_status_rel.setVisibility(View.VISIBLE);
		none_heal_ll.setVisibility(View.GONE);
		connect_status_rel.setVisibility(View.VISIBLE);
		connect_status_img.setVisibility(View.GONE);
		connecting_img.setVisibility(View.VISIBLE);
		connect_status_tv.setText(getString(R.string.ZhengZaiLianJieWIFIQSH));
	

		connect_btn_ll = findViewById(R.id.connect_btn_ll);
		connect_btn_ll.setVisibility(View.GONE);
		if(enterType!=ENTERCONFIG_WPS&&UIFuntionUtil.showKaanskySetUpDev()){
			if(mGifImageView!=null){
				mGifImageView.setVisibility(View.VISIBLE);
				connecting_img.setVisibility(View.GONE);
			}
		}
		startSendSoundWave();
	}

	/**
	 * Generic failure dialog; confirming closes this screen.
	 */
	private void showFailedDialog() {
		AddDeviceFailedDialog mAddDeviceFailedDialog = new AddDeviceFailedDialog(
				this, new DialogCallback() {

					@Override
					public void onSure() {
						FastConfigureKeeperCameraActivity.this.finish();
					}

					@Override
					public void onSelected(int pos) {

					}
				});
		mAddDeviceFailedDialog.show();
	}

	/**
	 * Sets up the back button, which leaves through the exit confirmation, and the title.
	 */
	private void initTitle() {
		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		progress_value_tv = (TextView) findViewById(R.id.progress_value_tv);
		((TextView) findViewById(R.id.title)).setText(R.string.SheBeiWI_FIPD);
	}

	/**
	 * isTryAgain is set by the popup's retry so the prompt and the 240 s timeout are posted again.
	 * hasPause is set by onPause and cleared after a start.
	 */
	private boolean isTryAgain;
	private boolean hasPause;
	private boolean isShowFailMore;

	/**
	 * Stops whatever the chosen path started: the AP helper and receiver for the AP path, the UDP
	 * listener for WPS, and for sound-wave runs (hasSend) the prompt, config, tones, multicast and
	 * timeouts. mRunning is cleared in every case so the worker loops exit.
	 */
	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		if (enterType == ENTERCONFIG_ADDWITH_SOFT_AP) {
			mAPHelper.stopListen();
			if (mHelper != null) {
				mHelper.StopListen();
			}
			// Matches registerReceiver in startAPConnect, which only the AP path calls.
			unregisterReceiver(mReceiver);
		} else if (enterType == ENTERCONFIG_WPS) {
			if (mHelper != null) {
				mHelper.StopListen();
			}
		}
		mRunning = false;
		if (mDeviceSerachHelper != null) {
			mDeviceSerachHelper.StopListen();
		}
		mHandler.removeMessages(LAN_SEARCH);

	
		if (hasSend) {
			
			mRunning = false;
			handler.removeCallbacks(myrunable);
			if (alarmAudio != null) {
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio = null;
			}
			mDone = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null) {
				mHelper.StopListen();
			}
			if (player != null) {
				player.stop();
			}
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
			
			if (mDeviceSerachHelper != null) {
				mDeviceSerachHelper.StopListen();
			}
			mHandler.removeMessages(LAN_SEARCH);
			handler.removeCallbacks(myrunable);
			mProgressHandler.removeMessages(0);
		}
		mHandler.removeMessages(DATA_WITH_CONNECT);
        finish();
        
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (hasSend) {
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null) {
				mHelper.StopListen();
			}
			if (player != null) {
				player.stop();
			}
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
		
			if (mDeviceSerachHelper != null) {
				mDeviceSerachHelper.StopListen();
			}
			hasPause = true;
			mHandler.removeMessages(LAN_SEARCH);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasPause && !hasFinish && enterType != ENTERCONFIG_ADDWITH_SOFT_AP && enterType != ENTERCONFIG_WPS) {
			mDone = false;
			connectionDevice();
		}
		mHandler.sendEmptyMessage(LAN_SEARCH);
	}

	/**
	 * Target network read in onCreate; the tone payload, getCRC and the multicast strings are
	 * built from these values.
	 */
	private String softapssid = "";
	private String mSsid = "";
	private String key = "";
	private ArrayList<SWifiAp> mWifiList = null;
	String timeLength = "04:00";
	int timeLength2 = 240;

	private String mMultiCastssid;

	private String mMultiCastkey;

	private View connect_btn_ll;
	private View wlan_tv;
	private LinearLayout wifi_tv_ll;

	private void connectToMyAp(String ssid) {
	}

	/**
	 * Exact, case-sensitive UID match against mList, unlike the case-insensitive check in
	 * addDeviceToLocalDB.
	 */
	boolean hasContain(String uid) {
		for (LanSearchResult temp : mList) {
			if (temp.UID.equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Latest SSID names and records parsed by handler code 833.
	 */
	String[] mStringBuffer;
	AVIOCTRLDEFs.SWifiAp[] mFoundedAp;

	/**
	 * Lets the user pick one of the parsed SSIDs, then shows a password dialog with that SSID as
	 * its hint. Cancelling either dialog finishes the activity, and OK dismisses the password
	 * dialog.
	 */
	private void showListDialog(final String[] provinces,final SWifiAp[] foundedAp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择WIFI");
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.setItems(provinces, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				if (foundedAp != null) {
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					final AlertDialog wifiselectDlg = new AlertDialog.Builder(new ContextThemeWrapper(
							FastConfigureKeeperCameraActivity.this,
									R.style.HoloAlertDialog)).create();
					wifiselectDlg.setCanceledOnTouchOutside(false);
					wifiselectDlg
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									finish();
								}
							});
					wifiselectDlg.setTitle(R.string.SheZhiWIFIMM);
					wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
					View wifiView = wifiselectDlg.getLayoutInflater()
							.inflate(R.layout.wifi_security_code, null);
					wifiselectDlg.setView(wifiView);
					final EditText passwordEdit = (EditText) wifiView
							.findViewById(R.id.edtNewPassword);
					passwordEdit.setHint(provinces[which]);
					Button okBtn = (Button) wifiView.findViewById(R.id.btnOK);
					Button cancelBtn = (Button) wifiView
							.findViewById(R.id.btnCancel);
					okBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							String pwd = passwordEdit.getText().toString();
							Log.i("wifi", "ssid:" + provinces[which]);
							Log.i("wifi", "pwd length:" + pwd.length());
							mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
							if (pwd.length() != 0) {
								wifiselectDlg.dismiss();
							} else {
								wifiselectDlg.dismiss();
							}
						}
					});
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							wifiselectDlg.dismiss();
							if (myCamera != null) {
							}
							finish();
						}
					});
					wifiselectDlg.show();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Timeout message for the showKaanskySetUpDev() layout, posted with delayTime.
	 */
	private static final int DATA_WITH_CONNECT = 123;

	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_PSK = 2;
	private static final int SECURITY_EAP = 3;

	private boolean isNetConnect;

    /**
     * Run flag shared by the main thread, the multicast thread and the addDeviceWithWLAN thread;
     * clearing it ends their loops and stops LAN_SEARCH from repeating.
     */
    boolean mRunning = false;
    /**
     * Sets mProgressCount to 1 through 30, sleeping 1 s before each step and sending
     * UPDATE_ADDDEVICE_PROGRESS after it, then sends ADDDEVICE_PROGRESS_MAX. It sleeps on
     * whichever thread runs it.
     */
    Runnable progressRnnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 31; i++) {
                try {
                    if (i == 30) {
                        mHandler.sendEmptyMessage(ADDDEVICE_PROGRESS_MAX);
                        return;
                    }
                    Thread.sleep(1000);
                    mProgressCount = i + 1;
                    mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

	/**
	 * Joins mSsid as WPA when a key is present, otherwise as an open network; a null key counts as
	 * open.
	 */
	private  void connectWifi() {
		if (key != null && !key.isEmpty()) {
			wifiAdmin.connect(mSsid, key,
					WifiCipherType.WIFICIPHER_WPA);
		} else {
			wifiAdmin.connect(mSsid, key,
					WifiCipherType.WIFICIPHER_NOPASS);
		}
	}

	/**
	 * Result codes handled by handler on the AP path.
	 */
	private final static int GET_MESSAGE_SUCCESS = 1111;
    private final static int GET_MESSAGE_ERROR = 1112;
    private TextView click_send_sound_wave2;

    @Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_layout_anim:
			hasSend = true;
			if (!isStart) {
				startSendSoundWave();
			}
			isStart = true;
			break;
		// Opens the reset screen with isFailAgain set and closes this one.
		case R.id.tryAgainButton:
			Intent intent = new Intent(this, CameraResetActivity.class);
			intent.putExtra("isFailAgain", true);
			startActivity(intent);
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
			finish();
			break;
		case R.id.camera_reset1:
			showReciveFailPopwindow(isStart);
			break;
		
		case R.id.tv_failed_connect:
			mMultiCast.mStartdFlag = false;
			showFailedDialog();
			break;
		case R.id.left_ll:
			showComfirmExsitDialog();
			break;
		case R.id.right_image2:
			mProgressCount = -1;
			connectionDevice();
			break;
		case R.id.try_again_tv:
			if(enterType==ENTERCONFIG_ADDWITH_SOFT_AP){
				 setResult(RESULT_EDIT_SUCCESS);
				 finish();
			}else{
				((TextView) findViewById(R.id.title)).setText(R.string.SheBeiWI_FIPD);
				reStartVoiceWaveConfig();
			}
			
			break;
		case R.id.other_connect_tv:
			// Each alternative is started with REQUEST_ADD_SUCCESS, so its success closes this
			// screen too.
			if (enterType == ENTERCONFIG_ADDWITH_SOFT_AP) {
				Intent IpcIntent2 = new Intent(this, VelbeVoVoiceWaveActivity.class);
				IpcIntent2.putExtra("hasAdd", true);
				IpcIntent2.putExtra("ADDTYPE_CONFIG_STR", addType);
				IpcIntent2.putExtra("ENTERCONFIGWAY_CONFIG_STR", ENTERCONFIG_AllWithSoundWave);
				startActivityForResult(IpcIntent2, REQUEST_ADD_SUCCESS);
			} else {
				Intent IpcIntent5 = new Intent(this, VelbeVoApResetActivity.class);
				IpcIntent5.putExtra("ADDTYPE_CONFIG_STR", addType);
				IpcIntent5.putExtra("ENTERCONFIGWAY_CONFIG_STR", ENTERCONFIG_ADDWITH_SOFT_AP);
				startActivityForResult(IpcIntent5, REQUEST_ADD_SUCCESS);
			}
			break;
		default:
			break;
		}

	}
	private PopupWindow noReciveSoundPopWindow;
	/**
	 * Popup for when the device heard nothing. If a run was started (isStrat), OK retries with
	 * isTryAgain set; otherwise OK and cancel restore the tap-to-send label. After a timeout
	 * (hasFinish), cancel clears hasFinish and isStart so the next tap starts a fresh run.
	 */
	private void showReciveFailPopwindow(final boolean isStrat) {
		// Drops any pending hide of the progress bar.
		mProgressHandler.removeMessages(2);
		  View contentView=LayoutInflater.from(this).inflate(R.layout.no_recive_pop, null);
		noReciveSoundPopWindow  = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		Button sound_cancel = (Button)contentView.findViewById(R.id.sound_cancel);
		sound_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!isStrat||hasFinish){
                    
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish)
				{
					hasFinish=false;
					isStart=false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		Button sound_ok  = (Button)contentView.findViewById(R.id.sound_ok);
		if(isStrat){
			sound_ok.setText(R.string.ZhongShi);
		}else{
			sound_ok.setText(R.string.QueDing);
		}
		sound_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isStrat){
					isTryAgain = true;
					hasFinish=false;
					startSendSoundWave();
					noReciveSoundPopWindow.dismiss();
				}else{
                    
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
					noReciveSoundPopWindow.dismiss();
				}
				
			}
		});
		ImageView dismess_outside = (ImageView)contentView.findViewById(R.id.dismess_outside);
		dismess_outside.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isStrat||hasFinish){
                    
					click_send_sound_wave.setText(R.string.DianJi);
					click_send_sound_wave2.setText(R.string.FaSongShengBo);
					click_send_sound_wave2.setVisibility(View.VISIBLE);
				}
				if(hasFinish)
				{
					hasFinish=false;
					isStart=false;
				}
				noReciveSoundPopWindow.dismiss();
			}
		});
		noReciveSoundPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD_SUCCESS && resultCode == RESULT_EDIT_SUCCESS) {
			setResult(RESULT_EDIT_SUCCESS, data);
			finish();
		}
	}

	/**
	 * REQUEST_ADD_SUCCESS tags child screens, RESULT_EDIT_SUCCESS is what they and this screen
	 * return on success, and CONNECT_NVR_SUCCESS is the handler code posted by goNext.
	 */
	private static final int REQUEST_ADD_SUCCESS = 1113;
	private static final int RESULT_EDIT_SUCCESS = 1114;
	private static final int CONNECT_NVR_SUCCESS = 999;

	/**
	 * XOR of every SSID byte and key char, with the shorter one padded with zeros. For SSID "ab"
	 * and key "c": 0^97^99 = 2, then 2^98^0 = 96.
	 */
	public int getCRC(String ssid, String pwd) {
		int crc = 0;
		int mdata;
		int ndata;

		int ssidlen = ssid.getBytes().length;
		int pwdlen = pwd.length();

		int len = ssidlen > pwdlen ? ssidlen : pwdlen;

		for (int i = 0; i < len; i++) {
			mdata = i < ssid.getBytes().length ? (ssid.getBytes()[i] & 0xff) : 0;
			ndata = i < pwd.length() ? pwd.charAt(i) : 0;
			crc = crc ^ mdata ^ ndata;
		}

		return crc;
	}

	/**
	 * Background lookup for the UID from the intent. Each round triggers a search, waits 1 s and
	 * checks mList, confirming a hit after another 500 ms; otherwise it asks NetworkUtil to scan
	 * the local network. A miss waits 1 s and retries while mRunning holds, and a hit stops every
	 * sender and listener and calls addDeviceToLocalDB on the UI thread. Nothing runs when
	 * scanResult is empty.
	 */
	public void addDeviceWithWLAN() {
		LogHelper.v("test", "搜索网络 数据 查找设备" + scanResult + "   mRunning:" + mRunning);
		if(!StringUtils.isEmpty(scanResult)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Setting mRunning here also keeps the multicast and LAN_SEARCH loops alive.
					mRunning = true;
					while (mRunning) {
						LogHelper.v("test", "搜索网络 数据 查找设备" + scanResult);
						mDeviceSerachHelper.Research();
						SystemClock.sleep(1000);
						canAdd = hasContain(scanResult);
						if (canAdd) {
							SystemClock.sleep(500);
							canAdd = hasContain(scanResult);
						} else {
							canAdd = NetworkUtil.scanLocalAreaNetwork(scanResult);
						}

						if (!canAdd) {
							try {
								Thread.sleep(1000);
								continue;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							LogHelper.d("搜索网络添加设备成功！");
							mDone = false;
							mRunning = false;
							WiFiDirectConfig.StopConfig();
							if (mHelper != null) {
								mHelper.StopListen();
							}
							if (mDeviceSerachHelper != null) {
								mDeviceSerachHelper.StopListen();
							}
							if (player != null) {
								player.stop();
							}
							if (mMultiCast != null) {
								mMultiCast.mStartdFlag = false;
							}
							mHandler.removeMessages(LAN_SEARCH);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// wlan_tv is only looked up on the showKaanskySetUpDev()
									// layout, so it may be null here.
									if (wlan_tv != null)
										wlan_tv.setVisibility(View.VISIBLE);
									addDeviceToLocalDB(scanResult);
								}
							});
							break;
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * Confirmation before leaving: OK runs quit, and Cancel only closes the dialog.
	 */
	private void showComfirmExsitDialog() {
		new AlertDialog.Builder(FastConfigureKeeperCameraActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.JingGao))
				.setMessage(getText(R.string.ZhengZaiLianJieSheBeiZSFFH))
				.setPositiveButton(getText(R.string.QueDing),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								quit();
							}
						})
				.setNegativeButton(getText(R.string.QuXiao),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						}).show();
	}

	/**
	 * Stops a started sound-wave run before finishing; the other paths rely on onDestroy.
	 */
	public void quit() {
		if (hasSend) {
			mDone = false;
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
			WiFiDirectConfig.StopConfig();
			mRunning = false;
			if (mHelper != null) {
				mHelper.StopListen();
			}
			if (player != null) {
				player.stop();
			}
			mHandler.removeMessages(LAN_SEARCH);
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
			if (mDeviceSerachHelper != null) {
				mDeviceSerachHelper.StopListen();
			}
			handler.removeCallbacks(myrunable);
		}
		finish();
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showComfirmExsitDialog();
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 240 s timeout for legacy sound-wave runs: it marks the run finished, shows the no-sound
	 * popup and stops everything. It is only posted on the legacy layout, where startSendSoundWave
	 * has set mIvFrameAnim.
	 */
	private Runnable myrunable = new Runnable() {
		public void run() {
			hasFinish = true;
			hasPause = false;
			showReciveFailPopwindow(isStart);
			mDone = false;
			mRunning = false;
			WiFiDirectConfig.StopConfig();
			if (mHelper != null) {
				mHelper.StopListen();
			}
			if (player != null){
				player.stop();
			}
			if (mDeviceSerachHelper != null) {
				mDeviceSerachHelper.StopListen();
			}
			mHandler.removeMessages(LAN_SEARCH);
			if (mMultiCast != null) {
				mMultiCast.mStartdFlag = false;
			}
			
			mIvFrameAnim.stop();
		}
	};

	private String content;
	private int socket_src_ipaddr;
	MyCamera myCamera;
	/**
	 * Runs the LAN search cycle and the DATA_WITH_CONNECT timeout as well as the progress codes.
	 */
	Handler mHandler = new ProgressHandler();
	/**
	 * Legacy progress bar. Code 0 adds one up to 99 and posts itself again every 2.4 s, so from -1
	 * it reaches 99 after 100 ticks, 240 s. Code 1 jumps to 100, and code 2 hides the bar and
	 * stops the ticking.
	 */
	Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressCount < 99) {
					mProgressCount++;
				}
				mProgressBar.setProgress(mProgressCount);
				progress_value_tv.setText("" + mProgressCount);
				sendEmptyMessageDelayed(0, 2400);
				break;
			case 1:
				mProgressBar.setProgress(100);
				progress_value_tv.setText("100");
				break;
			case 2:
				mProgressBar.setVisibility(View.GONE);
				progress_value_tv.setVisibility(View.GONE);
				mProgressCount = -1;
				removeMessages(0);
				break;
			default:
				break;
			}
		}
	};

	private class ProgressHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADDDEVICE_PROGRESS:
				if (!Thread.currentThread().isInterrupted()) {
				}
				break;
			// Sent by progressRnnable after 30 steps.
			case ADDDEVICE_PROGRESS_MAX:
				mIvFrameAnim.stop();
				mHandler.removeCallbacks(progressRnnable);
				break;
			case ADDDEVICE_FAILED:
				mMultiCast.mStartdFlag = false;
				showFailedDialog();
				break;
			// Timeout on the showKaanskySetUpDev() layout. The AP path only stops mAPHelper; the
			// others stop every sender and listener and set hasFinish so onResume will not
			// restart. Every path that posts this message has looked up connect_btn_ll.
			case DATA_WITH_CONNECT:
				mHandler.removeMessages(DATA_WITH_CONNECT);
				((TextView) findViewById(R.id.title)).setText(R.string.WIFIPeiZhiSB);
				if (enterType == ENTERCONFIG_ADDWITH_SOFT_AP) {
					mAPHelper.stopListen();
					connect_status_tv2.setVisibility(View.GONE);
				} else {
					hasFinish = true;
					hasPause = false;
					mDone = false;
					mRunning = false;
					WiFiDirectConfig.StopConfig();
					if (mHelper != null) {
						mHelper.StopListen();
					}
					if (mDeviceSerachHelper != null) {
						mDeviceSerachHelper.StopListen();
					}
					if (player != null) {
						player.stop();
					}
					if (mMultiCast != null) {
						mMultiCast.mStartdFlag = false;
					}
					mHandler.removeMessages(LAN_SEARCH);
				}
				connect_status_rel.setVisibility(View.VISIBLE);
				connect_status_img.setVisibility(View.VISIBLE);
				connecting_img.setVisibility(View.GONE);
				connect_status_tv.setText(getString(R.string.WIFIPeiZhiSB));
				connect_status_img.setImageResource(AddDeviceDrawableHelper.getFastDeviceAddWithOfflineDrawable());
				connect_btn_ll.setVisibility(View.GONE);
				if (enterType != ENTERCONFIG_WPS && UIFuntionUtil.showKaanskySetUpDev() && mGifImageView != null) {
					mGifImageView.setVisibility(View.GONE);
				}
				break;
			// Looks for a search result whose UID scanResult contains as a substring, and finishes
			// the same way as addDeviceWithWLAN. Otherwise, while mRunning holds, it triggers the
			// helper search again and checks again in 3 s. Only SEARCH refreshes
			// st_LanSearchInfoData.
			case LAN_SEARCH:
				if (st_LanSearchInfoData != null && st_LanSearchInfoData.length > 0) {
					for (int i = 0; i < st_LanSearchInfoData.length; i++) {
						st_LanSearchInfo info = st_LanSearchInfoData[i];
						P4PSearchResult result = new P4PSearchResult(new String(info.UID).trim(),
								new String(info.IP).trim(), info.port);
						LogHelper.e("", "===>>>>IOTC_Lan_Search2:UID=" + result.UID + "   scanResult:" + scanResult);
						if (scanResult != null && result != null && result.UID != null
								&& scanResult.contains(result.UID)) {
							LogHelper.d("搜索网络添加设备成功！");
							mDone = false;
							mRunning = false;
							WiFiDirectConfig.StopConfig();
							if (mHelper != null) {
								mHelper.StopListen();
							}
							if (mDeviceSerachHelper != null) {
								mDeviceSerachHelper.StopListen();
							}
							if (player != null) {
								player.stop();
							}
							if (mMultiCast != null) {
								mMultiCast.mStartdFlag = false;
							}
							mHandler.removeMessages(LAN_SEARCH);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (wlan_tv != null)
										wlan_tv.setVisibility(View.VISIBLE);
									addDeviceToLocalDB(scanResult);
								}
							});
							return;
						}
					}
				}
				if (mRunning) {
					mDeviceSerachHelper.Research();
					mHandler.sendEmptyMessageDelayed(LAN_SEARCH, 3000);
				}
				break;
			// IOTC_Lan_Search blocks, so it runs on a new thread; the result is stored in the
			// field and LAN_SEARCH is posted to evaluate it on the main thread.
			case SEARCH:
				new Thread() {
					@Override
					public void run() {
						st_LanSearchInfoData = UBICAPIs.IOTC_Lan_Search(new int[32], 3000);
						LogHelper.e("", "===>>>>IOTC_Lan_Search2 ");
						mHandler.sendEmptyMessage(LAN_SEARCH);
					}
				}.start();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Connectivity receiver for the AP path, active only after GET_MESSAGE_SUCCESS. An SSID of two
	 * characters or fewer is ignored. On a live connection to a network other than mSsid the
	 * switch popup is shown, reused if already built; on mSsid, handler code 404 starts the UDP
	 * listener.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && canReciveMessage) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				WifiAdmin mWifiAdmin = new WifiAdmin(FastConfigureKeeperCameraActivity.this);
				// 获取代表联网状态的NetWorkInfo对象
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (mWifiAdmin == null || mWifiAdmin.getSSID().length() <= 2) {
					return;
				}
				String wifiName = mWifiAdmin.getSSID();
				if (networkInfo != null && networkInfo.isConnected()) {
					isNetConnect = true;
					if (!wifiName.equals(mSsid)) {// 已经连上路由器，但不是配置添加的wifi
						if (null != mSwitchWifiPopWindow) {
							mSwitchWifiPopWindow.showAtLocation(root_rel, Gravity.CENTER, 0, 0);
						} else {
							showSwitchWifiPopWindow();
						}
					} else {
						handler.sendEmptyMessage(404);
					}
				}
			}
		}
	};
}
