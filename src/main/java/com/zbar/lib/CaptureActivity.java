/*
 * Reads a device QR code, either live from the camera preview or from a gallery picture decoded
 * with ZBar, and routes the decoded text into the matching add-device flow. Text holding a
 * "listbak" JSON array adds every listed device at once. Text with a dash goes to a temporary-user
 * P2P login whose outcome arrives later through callBackMessageNotify. Text with "=" goes to the
 * NVR path, and anything else is treated as a plain UID. Meanwhile a LAN search feeds found
 * devices into mList through MyHandle. Child screens are started with request code 1113; when one
 * returns result 1114, this activity passes that result up and finishes.
 */
package com.zbar.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.LanSearchResult;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatch_UID_Activity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IOTCAPIs;
import com.sylato.MainActivity;
import com.sylato.SelectDeviceAddTypeManagerActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.CameraName;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.tempUser;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.DeviceSerachHelper;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.vr.GLView;
import com.sylato.widget.LoadingDialog;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.sylato.yilianap.VelbevoSearchDeviceInfoActivity;
import com.velbevo.ConfigAddDeviceInfoActivity;
import com.velbevo.ConfigAddVelbevoDeviceInfoActivity;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.VelbeVoAddDeviceActivity;
import com.velbevo.VelbevoDeviceAddWithOfflineActivity;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import object.p2pipcam.system.SystemValue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scans a device QR code (camera or album picture) and adds the device.
 */
public class CaptureActivity extends Activity  implements
		SurfaceHolder.Callback, View.OnClickListener, BridgeService.PlayInterface  {
	/**
	 * Set only when the scanned text is split on "=". It sends addDevice into its NVR branch,
	 * outside the showKaanskySetUpDev() layouts.
	 */
	private boolean isTelravioNVR;
	/**
	 * Read from the launching intent and forwarded unchanged to most of the child screens started
	 * here.
	 */
	private boolean hasAdd;
	/**
	 * Shown while a gallery picture is being decoded. mHandler dismisses it in cases 1 and 2.
	 */
	ProgressDialog mProgress;
	/**
	 * Message code that MyHandle acts on when the LAN search reports a device.
	 */
	private static final int SEARCHLAN_SUCCESS = 17;
	private static final int SEARCHLAN_ERROR = 18;
	/**
	 * Holds the most recent gallery picture decoded by scanningImage.
	 */
	Bitmap scanBitmap;
	/**
	 * Counter that setFlash increments on each call. Odd values turn the light on and even values
	 * turn it off.
	 */
	private int ifOpenLight = 0;

	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.50f;
	private boolean vibrate;
	/**
	 * Created by initCamera once the camera driver opens, and quit and nulled in onPause. It is
	 * null before the first open and while the activity is paused.
	 */
	private CaptureActivityHandler handler;

	/**
	 * Tracks whether the preview surface currently exists. onResume uses it to choose between
	 * opening the camera at once and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	

	private RelativeLayout captureContainter;
	private RelativeLayout captureCropLayout;
	private ImageView rightIco;
	/**
	 * Overwritten in onCreate with the intent value, or -1 when that extra is absent. onClick
	 * compares it against 1 and 65280 to pick a LAN search screen.
	 */
	private int addType = 65280;

	/**
	 * Crop rectangle in camera-resolution pixels. initCamera fills it from the on-screen crop
	 * view.
	 */
	private int x = 0;
	private int y = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	private boolean isOnLine;
	/**
	 * The raw decoded text of the latest scan. canGoNext, addDevice and MyAyncTask read it.
	 */
	private String scanResult;
	/**
	 * Pieces of the scanned text, split on "-" or "=". Index 1 is used as the device UID by the
	 * retry runnable, the P2P callbacks and goNext, so those paths assume a scan has already
	 * filled it.
	 */
	private String[] newResult;
	private int enterType;
	/**
	 * LAN search hits, de-duplicated by UID through hasContain. onDestroy writes any that are not
	 * yet in the search history.
	 */
	private List<LanSearchResult> mList =  new ArrayList<LanSearchResult>();
	private DeviceSerachHelper mDeviceSerachHelper;
	private MyHandle mMyHandle;
	private PopupWindow mSystemPromptDialog;
	/**
	 * Created only on the versionNameSub "14" layout. MyAyncTask dismisses it when it is non-null.
	 */
	private LoadingDialog dialog = null;
	private TextView title;
	private ImageView back;
	/**
	 * Timestamp of the last reconnect trigger. Together with nowtime it limits
	 * callBackMessageNotify to one reconnect per 3000 ms. It starts at 0, so the first status
	 * always passes the check.
	 */
	private long lasttime;

	private long nowtime;
	
	/**
	 * Vibration length in milliseconds, used by playBeepSoundAndVibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Sets up the scan screen. The order of the steps matters: the CameraManager singleton is
	 * initialised before any CameraManager.get() call, and mMyHandle exists before startSearch
	 * hands it to the search helper.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the shared static result so that addDevice's length check does not see text left
		// over from an earlier scan.
		AddDeviceDrawableHelper.scanResult = "";
		// The 14 sub-version keeps the plain layout even when the alternative setup UI is enabled.
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			if (UbiaApplication.versionNameSub.equals("14"))
				setContentView(R.layout.twodimensioncode_camera);
			else
				setContentView(R.layout.qrcode_kaansky_camera);
		} else {
			setContentView(R.layout.twodimensioncode_camera);
		}

		// A missing extra yields -1, which matches neither of the LAN-search cases in onClick.
		addType = getIntent().getIntExtra(
				"ADDTYPE_CONFIG_STR", -1);
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		enterType = getIntent().getIntExtra(
				"ENTERCONFIGWAY_CONFIG_STR", -1);
		CameraManager.init(getApplication());
		mMyHandle = new MyHandle();
		hasSurface = false;
		// Must come after mMyHandle is created on the line above, because search hits are
		// delivered to that handler.
		startSearch();
		initView();

		// runtime camera permission
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Asks for camera access with request code 1 if it has not been granted yet.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 1);
		}
	}
 
	/**
	 * Wires the title bar, the scan-line animation and the buttons. Which buttons show and what
	 * they do depends on the UIFuntionUtil flags and the app sub-version.
	 */
	private void initView() {
		back =(ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title); 
		title.setText(getResources().getString(R.string.SaoMiaoSheBeiErWeiM));
		rightIco = (ImageView) findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.brasalix_lansearch_selector);
		rightIco.setVisibility(View.VISIBLE);
		rightIco.setOnClickListener(this);
		if(UbiaApplication.getInstance().getVersionNameSub().equals("16") || UbiaApplication.getInstance().getVersionNameSub().equals("27") )
			rightIco.setVisibility(View.VISIBLE);
		else
			rightIco.setVisibility(View.GONE);

		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.scan_album).setOnClickListener(this);

		captureContainter = (RelativeLayout) findViewById(R.id.captureContainter);
		captureCropLayout = (RelativeLayout) findViewById(R.id.captureCropLayout);
		// On this variant the crop box is set to half the screen height, and initCamera later maps
		// that size into camera coordinates.
		if(UIFuntionUtil.isAnenda()){
			Display display = getWindowManager().getDefaultDisplay();
			int scrennHeight = display.getHeight();
			captureCropLayout.getLayoutParams().height = scrennHeight/2;
		}
		ImageView captureScanLine = (ImageView) findViewById(R.id.captureScanLine);
		// The scan line slides from 0 to 0.9 of the parent height, or from 0.2 to 0.8 on the
		// alternative layout. It takes 1500 ms each way and reverses forever.
		float fromY = 0.0f, toY = 0.9f;
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			fromY = 0.2f;
			toY = 0.8f;
		}
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
				0.0f, TranslateAnimation.RELATIVE_TO_PARENT, fromY,
				TranslateAnimation.RELATIVE_TO_PARENT, toY);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		captureScanLine.setAnimation(mAnimation);
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			if (!UbiaApplication.versionNameSub.equals("14")) {
				TextView hand_add_tv = (TextView) findViewById(R.id.hand_add_tv);
				hand_add_tv.setVisibility(View.VISIBLE);
				hand_add_tv.setOnClickListener(this);
				findViewById(R.id.helpme).setOnClickListener(this);
				if (UIFuntionUtil.isKannSkyAddView()) {
					findViewById(R.id.helpme).setBackgroundResource(
							R.drawable.selector_velbevo_btn);
					findViewById(R.id.hand_add_tv).setBackgroundResource(
							R.drawable.selector_velbevo_btn);
					if(UIFuntionUtil.isKeeperplus()){
						TextView album_img=(TextView) findViewById(R.id.album_img);
						RelativeLayout.LayoutParams clayoutParams = (RelativeLayout.LayoutParams) album_img.getLayoutParams();
						clayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						clayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						album_img.setLayoutParams(clayoutParams);
						album_img.setBackground(getResources().getDrawable(R.drawable.add_tab_icon_album_press));
					}
				}

			} else {
				// On the "14" layout the right icon becomes the gallery picker, and onClick's
				// right_image case routes to pickPictureFromAblum under the same flag.
				dialog = new LoadingDialog(this);

				TextView scan_tv = (TextView) findViewById(R.id.scan_tv);
				scan_tv.setText(getString(R.string.JiangSaoMiaoSheBeiJiSHSMSSDEWMJXSBTJ));
				findViewById(R.id.scan_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.bottom_ll).setVisibility(View.GONE);

				rightIco.setImageResource(R.drawable.selctor_scan_album);
				rightIco.setVisibility(View.VISIBLE);
				rightIco.setOnClickListener(this);
				TextView hand_add_tv = (TextView) findViewById(R.id.hand_add_tv);
				hand_add_tv.setVisibility(View.VISIBLE);
				hand_add_tv.setOnClickListener(this);

			}
			
			if(UIFuntionUtil.isKeeperplus()){
			
				findViewById(R.id.helpme).setVisibility(View.GONE);
			
			}
		} else {
			// Only the default layout offers manual UID entry through input_uid.
			findViewById(R.id.input_uid).setOnClickListener(this);
		}
		
	}

     /**
      * Checks in the background whether the scanned UID answers a P2P connect. canGoNext then
      * opens the config screen if the UID is online or was seen on the LAN; otherwise the offline
      * add screen is opened with the same extras.
      */
     class MyAyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Blocking network call, so it stays in doInBackground. The result is also stored in
			// the isOnLine field.
			isOnLine = scanLocalAreaNetwork(scanResult);
			return isOnLine;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (dialog != null)
				dialog.dismiss();
			boolean canGoNext = canGoNext(result);
			if (!canGoNext) {
				Intent intent = new Intent(CaptureActivity.this,
						VelbevoDeviceAddWithOfflineActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				intent.putExtra("SCANRESULT_STR",
						scanResult);
				intent.putExtra("hasAdd", hasAdd);
				intent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(intent, 1113);
			}
		}

	}

	/**
	 * Re-arms the scanner each time the activity returns to the foreground. The camera opens
	 * immediately if the surface survived; otherwise it opens later from surfaceCreated.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogHelper.d(" AddDeviceDrawableHelper.scanResult :"
				+ AddDeviceDrawableHelper.scanResult);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capturePreview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		playBeep = true;
		
	    AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The beep is enabled only in normal ringer mode, so silent and vibrate modes stay quiet.
		// Vibration is re-enabled either way.
		if (manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}
	/**
	 * Returns true only when an active network exists and it is Wi-Fi. When there is no active
	 * network, it returns false.
	 */
	private boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	

	/**
	 * Detaches this activity from the P2P status callbacks and releases the camera. The decode
	 * handler is quit first, then the driver is closed, and the handler is nulled so that onResume
	 * builds a fresh one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		CPPPPIPCChannelManagement.getInstance().unsetPlayInterface(CaptureActivity.this);
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(null);
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	/**
	 * Saves each LAN-found UID that is not already in the search history with the values 3, 0, 0.
	 * It then stops the search listener and cancels any pending connect retry before the activity
	 * goes away.
	 */
	@Override
	protected void onDestroy() {
	
		for (LanSearchResult l : mList) {
			if (!hasAddInDb(l.UID))
				new DatabaseManager(this).addSearchHistory(l.UID,
						3, 0, 0);
		}
		if (mDeviceSerachHelper != null)
			mDeviceSerachHelper.StopListen();
		mHandler.removeCallbacks(connectdevice);
		super.onDestroy();
	}

	/**
	 * Reads at most 50 device rows (the LIMIT rides in the order-by clause) and rebuilds a
	 * DeviceInfo for each. It returns true at the first row whose UID equals uid exactly, which is
	 * case-sensitive, so callers pass an upper-cased UID. mCameraName.name is assigned for every
	 * row read before the comparison, so on a match it holds that device's nickname.
	 */
	public boolean checkCameraUid(String uid, CameraName mCameraName) {
		boolean isHas = false;
		SQLiteDatabase db = new DatabaseManager(this).getReadableDatabase();
		Cursor cursor = db.query("device",
				new String[] { "_id", "dev_nickName", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd",
						"event_notification", "camera_channel", "snapshot", "ask_format_sdcard", "camera_public",
						"is_harassment", "maxChannel", "fgSupportApMode", "onePageShowNvrSum", "is_nvrhost", "putmode",
						"vrmode", "capability100", "capability106" }, null, null, null, null,
				"_id LIMIT 50");
		long id;
		String event_nickname, event_uid, event_acc, event_pwd;
		int event_ie, event_ce, event_ah, event_sob, event_ach;
		byte[] event_sData = null;
		int maxChannel;
		int fgSupportApMode;
		int onePageShowNvrSum;
		boolean isNvrHost;
		int putmode;
		int vrmode;
		int option100;
		int option106;

		while (cursor.moveToNext()) {
			id = cursor.getLong(0);
			event_nickname = cursor.getString(1);
			event_uid = cursor.getString(2);
			event_acc = cursor.getString(5);
			event_pwd = cursor.getString(6);
			event_ie = cursor.getInt(7);
			event_ach = cursor.getInt(8);
			event_sData = cursor.getBlob(9);
			event_sob = cursor.getInt(10);
			event_ah = cursor.getInt(11);
			// This overwrites the column 11 value read just above, so isAlarm is derived from
			// column 12.
			event_ah = cursor.getInt(12);
			maxChannel = cursor.getInt(13);
			fgSupportApMode = cursor.getInt(14);
			onePageShowNvrSum = cursor.getInt(15);
			// isNvrHost is true when the stored value is 0.
			isNvrHost = 0 == cursor.getInt(16);
			putmode = cursor.getInt(17);
			vrmode = cursor.getInt(18);
			option100 = cursor.getInt(19);
			option106 = cursor.getInt(20);
			
			DeviceInfo mDevice = new DeviceInfo(id, event_uid, event_nickname,
					event_uid, event_acc, event_pwd, "", event_ie, event_ach,
					null);
			mDevice.SetCapability(option100, -1);
			mDevice.SetCapability106((byte)option106);
			mDevice.setVrmode(vrmode);
			mDevice.setInstallmode(putmode);
			mDevice.setNvrMaxChannelNs(maxChannel);
			mDevice.setNvrApMode(fgSupportApMode);
			mDevice.isNvrHost = isNvrHost;
			mDevice.onePageShowNvrSum = onePageShowNvrSum;
			mDevice.isDwSupportMaxChannelNs = maxChannel!=0;
			mDevice.isFgSupportApMode = fgSupportApMode!=0;
			mDevice.isAlarm = event_ah!=0;
			mDevice.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(mDevice.UID+"isLowPowerDevice", false);
			
			if (mCameraName != null)
				mCameraName.name = mDevice.nickName;
			if (mDevice.UID.equals(uid)) {
				isHas = true;
				// The cursor is closed here on a match and after the loop otherwise, so every path
				// closes it exactly once.
				cursor.close();
				break;
			}
		}
		if (!isHas)
			cursor.close();
		return isHas;
	}

	// retries the temporary-user connection every 3 s, at most 10 times
	private Runnable connectdevice = new Runnable() {
		// Lock that serialises runs of this runnable. It runs both from mHandler.postDelayed and
		// from plain threads started in callBackMessageNotify.
		Object mute = new Object();

		@Override
		public void run() {

			synchronized (mute) {
				// count is a field that the code here never resets, so the ten-attempt budget
				// covers the whole life of the activity, not each disconnect.
				if (count < 10) {
					count++;
					mHandler.postDelayed(this, 3000);
					CPPPPIPCChannelManagement.getInstance().StartPPPPTempUser(
							newResult[1], newResult[1], "demo-user",
							"YOUR_TEMP_USER_KEY", "");
				} else {
					mHandler.removeCallbacks(connectdevice);
				}
			}
		}
	};
	private int count = 0;

	/**
	 * Handles dash-separated codes. If the WTW-only flag is set, a code longer than three
	 * characters must end in "WTW" (any case), or a toast is shown and the activity finishes;
	 * shorter codes skip that check. Only when the first dash piece equals "jyPrefix" does
	 * anything else happen. In that case the second piece is normalised by
	 * StringUtils.dealUIDData, and either the already-added dialog is shown or a temporary-user
	 * P2P session is started. The outcome of that session comes back through
	 * callBackMessageNotify.
	 */
	private void loginTempUser(String tempCode) {

		if(UIFuntionUtil.isWTWOnlyUID()){
			if(tempCode.length()>3){
				String wtw = tempCode.substring(tempCode.length()-3, tempCode.length());
				if(!wtw.toUpperCase().equals("WTW")){
					ToastUtils.showShort(CaptureActivity.this, R.string.FeiFaSheBeiID);
					finish();
					return;
				}
				
			}
		}
		// For example, "jyPrefix-ABC123-xyz" gives ["jyPrefix", "ABC123", "xyz"]. Index 1 is the
		// UID and index 2 is later passed to loginTempUser.
		newResult = tempCode.split("-");
		if (newResult[0].equals("jyPrefix")) {
			CameraName mCameraName = new CameraName();
			String dealUID = StringUtils.dealUIDData(newResult[1]);
			if (checkCameraUid(dealUID.toUpperCase(), mCameraName)) {
				ToastUtils.show(CaptureActivity.this, R.string.SheBeiYiCunZai, 0);
				if (mSystemPromptDialog == null || !mSystemPromptDialog.isShowing()) {
					showAlreadyAddDialog(dealUID.toUpperCase(), true);
					} else {
						mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel), Gravity.CENTER, 0, 0);
					}
				} else {
				if (!StringUtils.isEmpty(dealUID)) {
					CPPPPIPCChannelManagement.getInstance().StopPPPP(dealUID);
					// Any existing session for the UID is stopped before the temporary-user
					// session starts. Registering this activity as the play interface is what
					// routes the connection status into callBackMessageNotify.
					CPPPPIPCChannelManagement.getInstance().StartPPPPTempUser(dealUID, dealUID, "demo-user", "YOUR_TEMP_USER_KEY", "");
				
					CPPPPIPCChannelManagement.getInstance().setPlayInterface(CaptureActivity.this);
					CPPPPIPCChannelManagement.getInstance().setSleepTime(dealUID, 200);
				}
			}
		}
	}
	/**
	 * Routes decoded text. Text containing "listbak" is parsed as JSON and each entry is added
	 * through addDeviceToDB. The code then shows a success toast, sets result 1114 and finishes
	 * without waiting for the background threads addDeviceToDB starts. Any exception in that
	 * parse, such as a missing "u", "p" or "n" key or a UID shorter than three characters for
	 * substring, falls back to treating the whole text as a single code.
	 */
	public void handleDecode(String result) {
			String	urlold = result;
			LogHelper.d( "urlold:" + urlold + "   resultString:" + result);
			if ((urlold).contains("listbak")) {
				try {
					JSONObject mJsonObject = new JSONObject(urlold);
					JSONArray datas = (JSONArray) mJsonObject.get("listbak");
					for (int i = 0; i < datas.length(); i++) {
						JSONObject mDeviceInfoObject = (JSONObject) datas
								.get(i);
						String UID = mDeviceInfoObject.getString("u");
						String pwd = mDeviceInfoObject.getString("p");
						String acc = mDeviceInfoObject.getString("n");
						// The default display name is a localised camera label plus the first
						// three UID characters; an explicit "dn" key replaces it. Empty password
						// or account values become "admin".
						String dn = getString(R.string.SheXiangJi) + UID.substring(0, 3);
						if(UIFuntionUtil.isSineojiName()){
							dn = "Demobrand" + UID.substring(0, 3);
						}else{
							 dn = getString(R.string.SheXiangJi) + UID.substring(0, 3);
						}
						if (mDeviceInfoObject.has("dn")) {
							dn = mDeviceInfoObject.getString("dn");
						}
						if (pwd == null || pwd.isEmpty()) {
							pwd = "admin";
						}
						if (acc == null || acc.isEmpty()) {
							acc = "admin";
						}
						LogHelper.d( "   UID:" + UID + "  acc:" + acc);
						addDeviceToDB(UID, pwd, acc, dn);
					}
					Toast.makeText(this,
							getText(R.string.ChengGongTianJiaSheBei).toString(),
							Toast.LENGTH_SHORT).show();
					UbiaApplication.add_mycamera = true;
					Intent mIntent = new Intent();
					setResult(1114, mIntent);
					finish();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					// The beep and vibration happen only on this fallback path, not on the
					// plain-text path below.
					playBeepSoundAndVibrate();
					if (result.equals("")) {
						Toast.makeText(CaptureActivity.this, "Scan failed!",
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					} else {
						scanResult = result;
						AddDeviceDrawableHelper.scanResult = result;
						LogHelper.d(" AddDeviceDrawableHelper.scanResult :"
								+ AddDeviceDrawableHelper.scanResult);
						// Order matters here. A dash after the first character wins over =, so a
						// code that holds both goes to the temp-user login. For AB=XYZ the UID
						// taken is newResult[1], which is XYZ, and isTelravioNVR turns on.
						if (scanResult != null && scanResult.indexOf("-") > 0) {
							loginTempUser(scanResult);
						} else if (scanResult != null
								&& scanResult.indexOf("=") > 0) {
							newResult = scanResult.split("=");
							isTelravioNVR = true;
							addDeviceToLocalDB(StringUtils
									.dealUIDData(newResult[1]));
						} else {
							String getUId = StringUtils
									.dealUIDData(scanResult);
							addDeviceToLocalDB(getUId);
						}
					}
				}
	
			} else {
				scanResult = result;
				AddDeviceDrawableHelper.scanResult = result;
				LogHelper.d(" AddDeviceDrawableHelper.scanResult :"
						+ AddDeviceDrawableHelper.scanResult);

		
				// Same routing as the fallback above. Here the WTW suffix check applies only to
				// the plain-UID case, and a result of three characters or fewer bypasses it.
				if (scanResult != null && scanResult.indexOf("-") > 0) {
					loginTempUser(scanResult);
				} else if (scanResult != null && scanResult.indexOf("=") > 0) {
					newResult = scanResult.split("=");
					isTelravioNVR = true;
					addDeviceToLocalDB(StringUtils.dealUIDData(newResult[1]));
				} else {
					if(UIFuntionUtil.isWTWOnlyUID()){
						if(result.length()>3){
							String wtw = result.substring(result.length()-3, result.length());
							if(wtw.toUpperCase().equals("WTW")){
								String getUId = StringUtils.dealUIDData(scanResult);
								addDeviceToLocalDB(getUId);
							}else{
								ToastUtils.showShort(CaptureActivity.this, R.string.FeiFaSheBeiID);
								finish();
							}
						}else{
							String getUId = StringUtils.dealUIDData(scanResult);
							addDeviceToLocalDB(getUId);
						}
					}else{
						String getUId = StringUtils.dealUIDData(scanResult);
						addDeviceToLocalDB(getUId);
					}
				}
			}
	}
	    
    /**
     * Receives LAN search hits on the main thread. It marks whether each device is already added
     * and whether it reports camera support, adds it to mList unless the UID is already there, and
     * records it in the search history right away.
     */
    class MyHandle extends Handler { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCHLAN_SUCCESS:
				LanSearchResult temp = (LanSearchResult) msg.obj;
				if (temp != null) {
					LogHelper.d("deviceinfo","Search device in lan mLanSearchResult= " + temp.UID
                            + "==============");
					temp.isCheck = MainCameraFragment.CheckgetexistDevice(temp.UID);
					// iscamera is true only when getFgSupportCamera() returns exactly 1.
					temp.iscamera = temp.getFgSupportCamera()==1 ? true : false;
					if (!hasContain(temp.UID))
						mList.add(temp);
					if (!hasAddInDb(temp.UID))
						new DatabaseManager(CaptureActivity.this)
								.addSearchHistory(temp.UID,
										3, 0, 0);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	}
    
    /**
     * Success path after a temporary-user add. Messages 99 (success toast) and 98 (stop the P2P
     * session and finish) are queued on the main looper, so they run only after this method has
     * stored the result intent with the UID from newResult[1] and the user credentials. That
     * guarantees setResult precedes finish.
     */
    public void goNext(long db_id, String nickName, SmartHomeUserInfo mSmartHomeUserInfo) {
    	mHandler.sendEmptyMessage(99);
    	Bundle mBundle = new Bundle();
    	mBundle.putLong("db_id", db_id);
		mBundle.putString("dev_nickname", nickName);
		mBundle.putString("dev_uid", newResult[1]);
		mBundle.putString("view_acc",
				mSmartHomeUserInfo.getcUserName());
		mBundle.putString("view_pwd",
				mSmartHomeUserInfo.getcUserKey());

		Intent mIntent = new Intent(CaptureActivity.this,MainActivity.class);
		mIntent.putExtras(mBundle);
		UbiaApplication.add_mycamera = true;
		mHandler.sendEmptyMessage(98);
		mHandler.removeCallbacks(connectdevice);
		setResult(1114, mIntent);
    }

    
	/**
	 * Main-thread handler for P2P and gallery-decode outcomes. Code 100 shows a connect failure
	 * toast, 101 an add failure, 99 a success toast, 98 stops the session and finishes, 1 carries
	 * decoded gallery text, and 2 reports a decode failure.
	 */
	@SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				ToastUtils.showShort(CaptureActivity.this, R.string.LianJieShiBai);
				break;
			case 101:

				ToastUtils.showShort(CaptureActivity.this, ""+getString(R.string.TianJiaShiBai));

				break;

			case 99:
				ToastUtils.show(CaptureActivity.this, R.string.TianJiaChengGong, 0);
				break;
			case 98:
				CPPPPIPCChannelManagement.getInstance().StopPPPP(newResult[1]);
				CaptureActivity.this.finish();
				break;
			// Gallery result. It follows the same routing as handleDecode, with three differences:
			// there is no beep, an empty result shows the "cannot recognise" toast before
			// finishing, and there is no WTW suffix check.
			case 1: {
				if (null != mProgress) {
					mProgress.dismiss();
				}
			     String urlold = "";
				 // obj is the decoded String posted by the thread started in onActivityResult.
				 String resultString = msg.obj.toString();
				urlold = resultString;
				LogHelper.d( "urlold:" + urlold + "   resultString:" + resultString);
				if ((urlold).contains("listbak")) {
					try {
						JSONObject mJsonObject = new JSONObject(urlold);
						JSONArray datas = (JSONArray) mJsonObject.get("listbak");
						for (int i = 0; i < datas.length(); i++) {
							JSONObject mDeviceInfoObject = (JSONObject) datas
									.get(i);
							String UID = mDeviceInfoObject.getString("u");
							String pwd = mDeviceInfoObject.getString("p");
							String acc = mDeviceInfoObject.getString("n");
							String dn = getString(R.string.SheXiangJi) + UID.substring(0, 3);
							if(UIFuntionUtil.isSineojiName()){
								dn = "Demobrand" + UID.substring(0, 3);
							}else{
								 dn = getString(R.string.SheXiangJi) + UID.substring(0, 3);
							}
							if (mDeviceInfoObject.has("dn")) {
								dn = mDeviceInfoObject.getString("dn");
							}
							if (pwd == null || pwd.isEmpty()) {
								pwd = "admin";
							}
							if (acc == null || acc.isEmpty()) {
								acc = "admin";
							}
							LogHelper.d( "   UID:" + UID + "  acc:" + acc);
							addDeviceToDB(UID, pwd, acc, dn);
						}
						Toast.makeText(CaptureActivity.this,
								getText(R.string.ChengGongTianJiaSheBei).toString(),
								Toast.LENGTH_SHORT).show();
						UbiaApplication.add_mycamera = true;
						Intent mIntent = new Intent();
						setResult(1114, mIntent);
						finish();
					} catch (Exception e) {
						if (resultString.equals("")) {
							Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM),
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							LogHelper.d(" AddDeviceDrawableHelper.scanResult :"
									+ AddDeviceDrawableHelper.scanResult);
							AddDeviceDrawableHelper.scanResult = resultString;
							scanResult = resultString;
							if (scanResult != null && scanResult.indexOf("-") > 0) {
								loginTempUser(scanResult);
							} else if (scanResult != null
									&& scanResult.indexOf("=") > 0) {
								newResult = scanResult.split("=");
								isTelravioNVR = true;
								addDeviceToLocalDB(StringUtils
										.dealUIDData(newResult[1]));
							} else {
								if (scanResult != null)
								addDeviceToLocalDB(StringUtils.dealUIDData(resultString));
							}
						}
					}
				} else {
					if (resultString.equals("")) {
						Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM),
								Toast.LENGTH_SHORT).show();
					
						finish();
					} else {
						LogHelper.d(" AddDeviceDrawableHelper.scanResult :"
								+ AddDeviceDrawableHelper.scanResult);
						AddDeviceDrawableHelper.scanResult = resultString;
						scanResult = resultString;
						if (scanResult != null && scanResult.indexOf("-") > 0) {
							loginTempUser(scanResult);
						} else if (scanResult != null
								&& scanResult.indexOf("=") > 0) {
							newResult = scanResult.split("=");
							isTelravioNVR = true;
							addDeviceToLocalDB(StringUtils
									.dealUIDData(newResult[1]));
						} else {
							if (scanResult != null)
							addDeviceToLocalDB(StringUtils.dealUIDData(resultString));
						}
					}
				}
				
			}
				break;
			// Posted when scanningImage returned null or the decode thread could not be started.
			case 2:
				if (null != mProgress) {
					mProgress.dismiss();
				}
				Toast.makeText(CaptureActivity.this, getString(R.string.WuFaShiBieGaiTuZDEWM), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Attempts a parallel P2P connect to the UID and counts it as online when the return value is
	 * non-negative or exactly -49. The session is closed on both branches, so each call leaves no
	 * open session. The call blocks, so it is run from MyAyncTask's background method.
	 */
	public boolean scanLocalAreaNetwork(String UID) {
		boolean isOnLine = true;
		int ubia_session = IOTCAPIs.UBIC_Get_SessionID();
		int ret = IOTCAPIs.UBIC_Connect_ByUID_Parallel(UID, ubia_session);
		if (ret >= 0 || ret == -49) {
			IOTCAPIs.UBIC_Session_Close(ubia_session);
			LogHelper.d( "设备网络查询  在网");
			isOnLine = true;
		} else {
			LogHelper.d( "设备网络查询  不在网");
			IOTCAPIs.UBIC_Session_Close(ubia_session);
			isOnLine = false;
		}
		return isOnLine;
	}

	/**
	 * Starts the LAN search listener with 24220 and delivers hits to mMyHandle. onDestroy stops
	 * it.
	 */
	public void startSearch() {
		mDeviceSerachHelper = new DeviceSerachHelper(24220);
		mDeviceSerachHelper.setCallBackAndStartListenSearch(mMyHandle);
	}

	/**
	 * Linear, case-sensitive UID lookup over mList, used to keep that list free of duplicates.
	 */
	boolean hasContain(String Uid) {
		for (LanSearchResult mLanSearchResult : mList) {
			if (mLanSearchResult.UID.equals(Uid))
				return true;
		}
		return false;
	}

	/**
	 * Opens the config screen when the raw scanResult text exactly matches a LAN-found UID or when
	 * isOnLine is true, and returns whether it did. For example, a scanResult of "ABC" with an
	 * entry "ABC" in mList launches the screen even when offline.
	 */
	public boolean canGoNext(boolean isOnLine) {
		boolean canAdd = false;
		for (LanSearchResult mLanSearchResult : mList) {
			if (mLanSearchResult.UID.equals(scanResult))
				canAdd = true;
		}
		if (canAdd || isOnLine) {
			Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
			intent.putExtra("ADDTYPE_CONFIG_STR", addType);
			intent.putExtra("SCANRESULT_STR", scanResult);
			intent.putExtra("hasAdd", hasAdd);
			intent.putExtra(
					"ENTERCONFIGWAY_CONFIG_STR", enterType);
			startActivityForResult(intent, 1113);
			return true;
		}
		return false;
	}



	/**
	 * Case-sensitive lookup in the shared search-history list held by MainCameraFragment.
	 */
	private boolean hasAddInDb(String UID) {
		DeviceInfo mDeviceInfo;
		for (int i = 0; i < MainCameraFragment.DeviceList_SearchHistory.size(); i++) {
			mDeviceInfo = MainCameraFragment.DeviceList_SearchHistory.get(i);
			if (mDeviceInfo.UID.equals(UID))
				return true;
		}
		return false;
	}

	/**
	 * Checks the shared device list with a case-insensitive UID comparison. On a match it shows,
	 * or re-shows, the already-added dialog; otherwise it continues into addDevice. It returns
	 * false in every case, and the callers here ignore the value.
	 */
	private boolean addDeviceToLocalDB(String uid) {
		boolean isHas = false;
		Log.i("mycamera",
				"camera:" + MainCameraFragment.DeviceList.size());
		for (Iterator<DeviceInfo> iter = MainCameraFragment.DeviceList
				.iterator(); iter.hasNext();) {
			DeviceInfo mDeviceInfo = iter.next();

			if (uid.equalsIgnoreCase(mDeviceInfo.UID)) {
				isHas = true;
				break;
			}
			isHas = false;
		}

		if (isHas) {
			if (null == mSystemPromptDialog || !mSystemPromptDialog.isShowing()) {
				showAlreadyAddDialog(uid, false);
			} else {
				mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel),
						Gravity.CENTER, 0, 0);
			}
		} else {
			addDevice(uid);
		}
		return false;
	}

	/**
	 * Picks the next screen or performs the add directly. On the alternative setup UI, a smart
	 * lock with a shared scan text of 24 or more characters goes to the voice-wave screen, addType
	 * 1 with the eyedot NVR flag goes to the Velbevo config screen, and everything else goes to
	 * the device search screen. On the default UI, the "=" NVR path adds immediately, while plain
	 * UIDs open the config screen with the normalised UID.
	 */
	private void addDevice(String uid) {
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			if (UIFuntionUtil.isSmartLock() && AddDeviceDrawableHelper.scanResult.length() >= 24) {
				Intent intent = new Intent(CaptureActivity.this,VelbeVoVoiceWaveActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				intent.putExtra("SCANRESULT_STR",
						scanResult);
				intent.putExtra("hasAdd", false);
				intent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(intent, 1113);
			} else if (addType == 1
					&& UIFuntionUtil.eyedotNVR()) {
				Intent intent = new Intent(CaptureActivity.this,
						ConfigAddVelbevoDeviceInfoActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				intent.putExtra("SCANRESULT_STR",
						scanResult);
				intent.putExtra("hasAdd", false);
				intent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(intent, 1113);
			} else {
				Intent intent = new Intent(CaptureActivity.this,
						VelbevoSearchDeviceInfoActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				intent.putExtra("SCANRESULT_STR",
						scanResult);
				intent.putExtra("hasAdd", false);
				intent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(intent, 1113);
			}
		} else {
			// add NVR
			if (isTelravioNVR)
			{
				String name = getString(R.string.LuXiangJi);
				// For example, a uid of "ABCD1234" gives the label followed by " ABC"; a uid of
				// three characters or fewer keeps the bare label.
				if (uid.length() > 3) {
					  name = getString(R.string.LuXiangJi)
							+ " "
							+ StringUtils.substring(uid, 0, 3);
				}
				if(MainCameraFragment.loginUserUI()){
					String finalName = name;
					new MyHttpThread(){
						@Override
						public void doWork() {
							// Needs at least four "=" pieces. For "X=UID=a=b" the split gives
							// four, index 1 is registered and index 3 is sent along. With fewer
							// pieces nothing is added and no message is shown.
							if (newResult!=null && newResult.length>3) {
								boolean isSuccess = EyedotRegisteredUtil.addDevice(
										newResult[1], newResult[3], finalName);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isSuccess) {
											Toast.makeText(CaptureActivity.this,getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
											goNext(0);
										} else {
											UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
										}
									}
								});
							}
						}
					}.start();
					
				}else{
					if (newResult!=null && newResult.length>3) {
						 // Local add: pieces 2 and 3 go into the account fields, and the value
						 // after 4 is 0 for addType 1 and 1 otherwise. goNext then returns the new
						 // row id.
						 long db_id = new DatabaseManager(this).addDevice(name,
									StringUtils.dealUIDData(uid),
									"", "", newResult[2], newResult[3],
									3, 0, 0, 0, 0,
									4,
									addType==1? 0 : 1, -1, 0, 1);
							goNext(db_id);
					}
				
				}
	
			}else{
				Intent intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR", addType);
				intent.putExtra("SCANRESULT_STR", uid);
				intent.putExtra("hasAdd", hasAdd);
				intent.putExtra("ENTERCONFIGWAY_CONFIG_STR",enterType);
				startActivityForResult(intent, 1113);
			}
		}
	}
	
	
	/**
	 * Ends the scan with result 1114, carrying the device's row id; the server-registration path
	 * passes 0.
	 */
	public void goNext(long db_id) {
		Toast.makeText(CaptureActivity.this,
				getText(R.string.ChengGongTianJiaSheBei).toString(),
				Toast.LENGTH_SHORT).show();
	
		UbiaApplication.add_mycamera = true;
		Intent mIntent = new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114, mIntent);
		finish();
	}
	
	/**
	 * Builds a new full-screen popup on each call and stores it in mSystemPromptDialog so that
	 * callers can re-show it. Confirming deletes the stored device and then either restarts the
	 * temporary-user session (shareUser) or runs addDevice again. Declining returns result 1114
	 * and finishes.
	 */
	public void showAlreadyAddDialog(final String uid,final boolean shareUser) {
		View v = getLayoutInflater().inflate(R.layout.dialog_system_private,
				null);

		mSystemPromptDialog = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		TextView priavte_set_tv = (TextView) v
				.findViewById(R.id.priavte_set_tv);
		FrameLayout yes_tv_fl = (FrameLayout) v.findViewById(R.id.yes_tv_fl);
		FrameLayout no_tv_fl = (FrameLayout) v.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) v.findViewById(R.id.content_tv);
		RelativeLayout control_rel= (RelativeLayout) v.findViewById(R.id.control_rel);
		TextView private_important_tv= (TextView) v.findViewById(R.id.private_important_tv);
		private_important_tv.setText(R.string.TiShi);
		content_tv.setText(R.string.SheBeiYiCunZaiShiFZXPZ);
		priavte_set_tv.setVisibility(View.GONE);
		control_rel.setVisibility(View.VISIBLE);

		yes_tv_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareUser){
					delDevice(uid);
					CPPPPIPCChannelManagement cppppIpcChannelManagement=CPPPPIPCChannelManagement.getInstance();
					// The session is restarted on the raw newResult[1], while uid is the
					// normalised, upper-cased form used for the deletion.
					cppppIpcChannelManagement.StopPPPP(newResult[1]);
					cppppIpcChannelManagement.StartPPPPTempUser(newResult[1], newResult[1], "demo-user",
							"YOUR_TEMP_USER_KEY", "");
					CPPPPIPCChannelManagement.getInstance().setPlayInterface(CaptureActivity.this);
					CPPPPIPCChannelManagement.getInstance().setSleepTime(newResult[1], 200);
				}else{
					delDevice(uid);
					addDevice(uid);
				}
				mSystemPromptDialog.dismiss();

			}
		});
		no_tv_fl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(1114, mIntent);
				finish();
			}
		});
		// Skips showing the window when the activity is already destroyed, which can happen when a
		// P2P callback arrives late.
		if(!isDestroyed()){
			mSystemPromptDialog.showAtLocation((View) findViewById(R.id.root_rel),
				Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * Does nothing when no existing device matches. Otherwise it detaches the device from both
	 * channel managers and the shared lists, deletes up to four snapshot files named in the
	 * database (LIMIT 4), then removes the snapshot, device rows and notification tag.
	 */
	public void delDevice(String uid) {
		DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid);

		if (mDeviceInfo != null) {
			MainCameraFragment.DeviceList.remove(mDeviceInfo);
			MainCameraFragment.DeviceList_SearchHistory.remove(mDeviceInfo);
			CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			CPPPPChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			DatabaseManager dbManager = new DatabaseManager(this);
			SQLiteDatabase db = dbManager.getReadableDatabase();

			Cursor cursor = db.query("snapshot",
					new String[] { "_id", "dev_uid", "file_path", "time" },
					"dev_uid = ?",
					new String[] { mDeviceInfo.UID }, null, null, "_id LIMIT 4");

			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(2));
				if (file.exists()) {
					file.delete();
				}
			}
			CPPPPIPCChannelManagement.getInstance().removeCameraItem(mDeviceInfo.UID);
			NotificationTagManager.getInstance().removeTag(mDeviceInfo.UID);
			dbManager.removeSnapshotByUID(mDeviceInfo.UID);
			dbManager.removeDeviceByUID(mDeviceInfo.UID);
			MainCameraFragment.DeviceList.remove(mDeviceInfo);
			MainCameraFragment.DeviceList_SearchHistory.remove(mDeviceInfo);
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * Opens the camera and converts the on-screen crop box into camera-resolution pixels.
	 * Resolution y scales horizontal view positions and resolution x scales vertical ones.
	 * Example: a 720x1280 container with a 480x480 box at left 120 and top 300, and a resolution
	 * of (1920,1080), gives width 1080 and height 1920. That makes x=120*1080/720=180,
	 * y=300*1920/1280=450, and both crop sizes 720.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			 Point point = CameraManager.get().getCameraResolution();
			 int width = point.y; int height = point.x;
			 // Multiplying before dividing keeps integer precision. A zero container size throws
			 // ArithmeticException, which the RuntimeException branch below catches and reports as
			 // a camera init failure.
			 int x = captureCropLayout.getLeft() * width / captureContainter.getWidth();
			 int y = captureCropLayout.getTop() * height / captureContainter.getHeight();
			 int cropWidth = captureCropLayout.getWidth() * width / captureContainter.getWidth();
			 int cropHeight = captureCropLayout.getHeight() * height / captureContainter.getHeight();
			 setX(x);
			 setY(y);
			 setCropWidth(cropWidth);
			 setCropHeight(cropHeight);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		} catch (RuntimeException e) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ToastUtils.showLong(CaptureActivity.this, R.string.ChuShiHuaXiangJiShiBQCKQXSFBGB);
				}
			});
		
			e.printStackTrace();
			return;
		}
		// The handler is created only once per open camera; onPause nulls it so that the next
		// initCamera builds a new one.
		if (handler == null) {
			handler = new CaptureActivityHandler(this);
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surface callback from opening the driver a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated instead of opening a camera
		// with no surface.
		hasSurface = false;
	}

	public Handler getHandler() {
		return handler;
	}
	/**
	 * Creates the beep player only once and only when beeping is allowed. Any exception from
	 * prepare is caught and printed, and the player is kept.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(CaptureActivity.this, R.raw.dee);
			try {
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	@Override
	public void onClick(View arg0) {
		// right_image opens the gallery on the alternative setup UI. Otherwise it opens the NVR
		// LAN search for addType 1 or the IPC LAN search for 65280, and does nothing for other
		// values. Every add screen uses request code 1113 so that onActivityResult can pass a 1114
		// result up.
		switch (arg0.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right_image:
			if (UIFuntionUtil.showKaanskySetUpDev()) {
				pickPictureFromAblum();
			}else{
				if (addType == 1) {
					Intent intent = new Intent(this,
							AddDeivceLanSearchActivity.class);
					intent.putExtra("ADDTYPE_CONFIG_STR",
							1);
					startActivityForResult(intent, 1113);
				} else if (addType == 65280) {
					Intent intent = new Intent(this,
							AddDeivceIpcLanSearchActivity.class);
					intent.putExtra("ADDTYPE_CONFIG_STR",
							65280);
					startActivityForResult(intent, 1113);
				}
			}
			break;
		case R.id.scan_album:
			
			pickPictureFromAblum();
			break;
		case R.id.helpme:
			Intent intent = new Intent(this, IneyeGuideActitity.class);
			// Flag set before the guide opens; the guide screen reads it through SystemValue.
			SystemValue.helpfindCode = true;
			startActivity(intent);
			break;
		case R.id.hand_add_tv:
			
			if (UIFuntionUtil.isSmartLock()) {
				Intent mIntent = new Intent(CaptureActivity.this,
						SelectDeviceAddTypeManagerActivity.class);
				mIntent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				mIntent.putExtra("hasAdd", hasAdd);
				mIntent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(mIntent, 1113);
			} else {
				Intent mIntent = new Intent(CaptureActivity.this,
						VelbeVoAddDeviceActivity.class);
				mIntent.putExtra("ADDTYPE_CONFIG_STR",
						addType);
				mIntent.putExtra("hasAdd", hasAdd);
				mIntent.putExtra(
						"ENTERCONFIGWAY_CONFIG_STR",
						enterType);
				startActivityForResult(mIntent,
						1113);
			}
			break;
		case R.id.input_uid:
			Intent intent2 = new Intent(CaptureActivity.this,AddDeivceMatch_UID_Activity.class);

			intent2.putExtra("ADDTYPE_CONFIG_STR", addType);
			intent2.putExtra("hasAdd", hasAdd);
			intent2.putExtra(
					"ENTERCONFIGWAY_CONFIG_STR", enterType);
			startActivityForResult(intent2, 1113);
			break;	
		default:
			break;
		}
	}
	 // 选择系统图片
	public void pickPictureFromAblum() {
	// Request code 1 is handled by onActivityResult, which decodes the chosen picture.
	Intent intent = new Intent(Intent.ACTION_PICK,
	android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(intent, 1);
	}
	String photo_path;
	/**
	 * For a gallery pick, the image URI is resolved to a file path through the MediaStore DATA
	 * column. If that lookup throws, photo_path keeps its earlier value, which is null on the
	 * first pick. Decoding then runs on a new thread and reports to mHandler with code 1 (text) or
	 * 2 (null).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:

				try {
					LogHelper.d("sss", "photo_path =" + photo_path);

					 Uri selectedImage = data.getData(); String[] filePathColumn = {
					 MediaStore.Images.Media.DATA };
					 Cursor cursor = getContentResolver().query(selectedImage, filePathColumn,
					 null, null, null);
					 cursor.moveToFirst(); int columnIndex =
					 cursor.getColumnIndex(filePathColumn[0]); photo_path =
					 cursor.getString(columnIndex); cursor.close(); LogHelper.d("sss",
					 "photo_path =" + photo_path);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					mProgress = new ProgressDialog(CaptureActivity.this);
					mProgress.setMessage(getString(R.string.ZhengZaiSaoMiao));
					mProgress.setCancelable(false);
					mProgress.show();

					new Thread(new Runnable() {
						@Override
						public void run() {
							String result = scanningImage(photo_path);
							if (result != null) {
								Message m = mHandler.obtainMessage();
								m.what = 1;
								m.obj = result;
								mHandler.sendMessage(m);
							} else {
								Message m = mHandler.obtainMessage();
								m.what = 2;
								m.obj = "Scan failed!";
								mHandler.sendMessage(m);
							}
						}
					}).start();

				} catch (Exception e) {
					Message m = mHandler.obtainMessage();
					m.what = 2;
					m.obj = "Scan failed!";
					mHandler.sendMessage(m);
					e.printStackTrace();
				}
				break;

			}
		}
		// A child add screen that finished with 1114 has completed the add, so the same result and
		// data are forwarded and this screen closes too.
		if (requestCode == 1113 && resultCode == 1114){
			setResult(resultCode, data);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Keeps the text unchanged unless splitting on ":" yields one piece, which drops trailing
	 * colons, so "ABC:" becomes "ABC". Text longer than 20 characters is then reduced to its
	 * upper-case letters and digits, and any remaining dashes are removed. Example:
	 * "abcd-EFGH-1234-5678-XY" (22 characters) becomes "EFGH12345678XY".
	 */
	private String dealData(String result) {
		String[] colonResult = result.split(":");
		String newQrCode = "";
		if (colonResult != null && colonResult.length == 1) {
			newQrCode = colonResult[0];
		} else {
			newQrCode = result;
		}
		if (newQrCode != null) {
			String temp = "";
			if (newQrCode.length() > 20) {
				for (int i = 0; i < newQrCode.length(); i++) {
					if (newQrCode.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
						temp += newQrCode.substring(i, i + 1);
					}
				}
				newQrCode = temp;
			}
			newQrCode = StringUtils.replaceStr(newQrCode, "-", "");
		}
		
       return newQrCode; 
       
	}
	/**
	 * 扫描二维码图片的方法
	 */
	public  String scanningImage(String path) {
		// An empty or null path returns null, which the decode thread reports as code 2.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

		// The first decode reads only the picture's size, and the second decodes at a reduced
		// size. The divisor aims for a width near 200 pixels: a 4000-pixel-wide picture gives a
		// sample size of 20, which BitmapFactory rounds down to 16 for about 250 pixels. Pictures
		// narrower than 200 give 0, which is raised to 1.
		BitmapFactory.Options options = new BitmapFactory.Options(); options.inJustDecodeBounds = true;
		// 此时返回扫描结果为空
		scanBitmap = BitmapFactory.decodeFile(path, options);
		 options.inJustDecodeBounds = false; // 获取新的大小
		 int sampleSize = (int) (options.outWidth / (float) 200);
		  if (sampleSize <= 0)
		  sampleSize = 1;
		  options.inSampleSize = sampleSize; scanBitmap = BitmapFactory.decodeFile(path, options);
		if (scanBitmap != null) {
			try {
				// ZBar is given a grey-scale Y800 image whose bytes come from
				// GLView.getYUVByBitmap.
				Image barcode = new Image(scanBitmap.getWidth(), scanBitmap.getHeight(), "Y800");
				barcode.setData(GLView.getYUVByBitmap(scanBitmap));
				String resultString = null;
				ImageScanner mImageScanner = new ImageScanner();

				int result = mImageScanner.scanImage(barcode);
				if (result != 0) {

					SymbolSet symSet = mImageScanner.getResults();
					// When several symbols are found, the data of the last one is returned.
					for (Symbol sym : symSet) {
						resultString = sym.getData();
					}
				}

				if (TextUtils.isEmpty(resultString)) {
					// If the camera handler is null at this point, the exception is caught below
					// and null is returned instead of the empty text.
					getHandler().sendEmptyMessage(R.id.decode_failed);
				}
				LogHelper.d("ZbarManager,result:" + result);
				return resultString;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The first call turns the light on (count 1), the second turns it off (count 2), and so on.
	 */
	private void setFlash() {
		ifOpenLight++;
		switch (ifOpenLight % 2) {
		case 0:
			CameraManager.get().offLight();
			break;
		case 1:
			CameraManager.get().openLight();
			break;
		}
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getCropWidth() {
		return cropWidth;
	}
	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}
	public int getCropHeight() {
		return cropHeight;
	}
	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	/**
	 * Always writes a search-history row first, even for a device that already exists. An unknown
	 * UID shorter than 8 characters only shows the association-failure toast. Longer ones are
	 * added on a background thread, either by server registration when a user is logged in or by a
	 * local database insert. In both cases the notification tag is added on success.
	 */
	private void addDeviceToDB(final String UID, final String pwd, final String acc, final String dn) {
		new DatabaseManager(this).addSearchHistory(UID, 3, 0, 0);
		boolean isHas = false;
		for (Iterator<DeviceInfo> iter = MainCameraFragment.DeviceList
				.iterator(); iter.hasNext();) {
			DeviceInfo mDeviceInfo = iter.next();
			if (UID.equalsIgnoreCase(mDeviceInfo.UID)) {
				isHas = true;
				break;
			}
		}
		if (!isHas) {
			if (UID.length() < 8) {
				Toast.makeText(this,
						getText(R.string.SheXiangJiGuanLianShiB).toString(),
						Toast.LENGTH_SHORT).show();
				UbiaApplication.add_mycamera = true;
			} else if (UID.length() > 3) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (MainCameraFragment.loginUserUI()) {
							boolean isSuccess = EyedotRegisteredUtil.addDevice(UID, pwd, dn);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isSuccess) {
										Toast.makeText(CaptureActivity.this,getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
										NotificationTagManager.getInstance().addTag(UID);
										UbiaApplication.add_mycamera = true;
									} else {
										UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
									}
								}
							});
						} else {
							// Local insert: dn fills both name fields and pwd is passed twice,
							// around acc.
							new DatabaseManager(CaptureActivity.this).addDevice(dn, UID, dn, pwd, acc, pwd,
									3, 0, 0, 0, 0, 0, 1, 0, 0);
							NotificationTagManager.getInstance().addTag(UID);
							UbiaApplication.add_mycamera = true;
						}
					}
				}).start();
			}
		}
	}
	
	/**
	 * Only callBackMessageNotify acts among the PlayInterface callbacks; the rest are left empty.
	 */
	@Override
	public void callBackGetWIFIList(String did, byte[] wifiName, int wifiCount) {
		
	}

	@Override
	public void Callback_GetPresetList(String name, int index, boolean isEnd) {
		
	}

	@Override
	public void callback_presetAddSuccess(boolean issucceed) {
		
	}

	@Override
	public void callback_presetDelOneSuccess(boolean issucceed) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean issucceed) {
		
	}

	@Override
	public void callback_GetPresetGuradsInfo(String uid, String name,
			int index, int live, int interval) {
		
	}

	@Override
	public void callBack433Data(String did, byte[] data433, int cmd,
			int option433, int total, int index, int isend, int len433,
			int value) {
		
	}

	@Override
	public void playStartError(int avIndex) {
		
		
	}



	@Override
	public void CallBack_ProcessEventSensorReport(String did, byte[] date,
			int ComingActionType, int onoffstatus, int staytime, int limmitcnt,
			int newnotclear, int burglaryprevent, int sensortype) {
		
	}

	@Override
	public void callBack_PushEventData(String did, byte[] date,
			int ComingActionType, int AlarmType, int Mon_hour_min_Sec,
			int channel, int ProductAlarm, int FileCode, int ProductCode, int PIRStatus) {
		
	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] recordname,
			int page, long datein_sec, int event, int status, int length, int end) {
		

	}

	@Override
	public void callBackCameraParamNotify(String uid, int resolution,
			int brightness, int contrast, int hue, int saturation, int gainmode,
			int gainvalue) {
		
	}

	@Override
	public void callBackCameraParamInfo(String uid, String devicename,String superver, int superminver, int channel,
			int framerate, int bitrate, int mode, int contrast,
			int brightness, int resolution, int timezone, int urlen,
			int eyeid, int motorslide) {
		
	}

	@Override
	public void callBack_PlayBackControlResult(String uid, int cmd, int ret) {
		
		
	}

	@Override
	public void callBaceVideoData(String uid, byte[] videoBuffer, int iLen,
			int size, int width, int height, int timestamp) {
		
	}
    
	/**
	 * Tracks the temporary-user session started for newResult[1]. Status 10 for that UID cancels
	 * the retries, logs in with newResult[2] and registers a callback that adds the device once
	 * user info arrives. Statuses 3, 5, 6, 7, 8 and 11 stop the session for did on a worker
	 * thread. If more than 3000 ms have passed since the last trigger and did is the scanned UID,
	 * the retry runnable is then started again.
	 */
	@Override
	public void callBackMessageNotify(final String did, final int msgType, int param) {
	    LogHelper.d( "   callBackMessageNotify  msgType：" + msgType + "   param："
				+ param + "  newResult[1]：" + newResult[1] + "  uid:" + did);
		if (param == 10 && newResult[1].equals(did)) {
			mHandler.removeCallbacks(connectdevice);
           CPPPPIPCChannelManagement.getInstance().loginTempUser(newResult[1], newResult[2]);
		   UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
				@Override
				public void applyforLoginbackSHUI(final SmartHomeUserInfo mSmartHomeUserInfo) {
					// A UID already in the device table only gets a toast, with no add. Null user
					// info posts 101 for the failure toast.
					if(checkCameraUid(newResult[1],null)){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								 ToastUtils.show(CaptureActivity.this, R.string.SheBeiYiCunZai, 0);
							}
						});
					}else{
						if (mSmartHomeUserInfo == null) {
							mHandler.sendEmptyMessage(101);
						 }else{
							String nickName;
							 // With four or more pieces, index 3 becomes the nickname. Otherwise
							 // the nickname is a camera label plus the upper-cased first three UID
							 // characters.
							 if (newResult.length>3) 
							 	 nickName = newResult[3];
						     else 
						    	 nickName =getString(R.string.SheXiangJi) + newResult[1].substring(0, 3).toUpperCase() ;
							  if(UIFuntionUtil.isSineojiName()) {
                                  nickName = "Demobrand" + newResult[1].substring(0, 3).toUpperCase();
                              }

							  if(MainCameraFragment.loginUserUI()){
								  String finalNickName = nickName;
								  new MyHttpThread(){
										@Override
										public void doWork() {
												boolean isSuccess = EyedotRegisteredUtil.addDevice(newResult[1], mSmartHomeUserInfo.getcUserKey(), finalNickName);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (isSuccess) {
															Toast.makeText(CaptureActivity.this,getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
															goNext(0, finalNickName, mSmartHomeUserInfo);
														} else {
															UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
														}
													}
												});
										}
									}.start();
						
							  }else{
								  	// Local add with the returned user name and key; goNext then
								  	// queues the success toast and the finish.
								  	long db_id = 	new DatabaseManager(CaptureActivity.this).addDevice(nickName, newResult[1], "", "",
											mSmartHomeUserInfo.getcUserName(),
											mSmartHomeUserInfo.getcUserKey(),
											3, 0, 0, 0,
											0, 4, 1, -1, 0, 1);
								      goNext(db_id, nickName, mSmartHomeUserInfo);
								}
						  }
					}
				}

				@Override
				public void applyforLoginback(boolean issucceed) {
						
				}
				@Override
				public void createUserback(boolean issucceed) {
							
				}

				@Override
				public void delUserback(boolean issucceed) {
								
				}

				@Override
				public void editUserback(boolean issucceed) {
								
				}

				@Override
				public void getUserListback(SmartHomeUserInfo userListitem , boolean isOverFlag) {
								
				}
 
				@Override
				public void createTempUserback(tempUser userListitem) {
								
				}

				@Override
				public void applyforLoginback(tempUser connectDeviceID,
						boolean isSuccess) {
								
				}

				@Override
				public void exitUser(boolean isExitSuccess) {
				}

				@Override
				public void temporaryAuthenticationCode(String s, int pagetotal) {
				}

				@Override
				public void qrCodeTimeOut(boolean isSuccess) {

				}

				@Override
				public void newUserLoginSuccess() {

				}

				@Override
				public void applicationCovered() {

				}
			});

		} else if (param == 5 || param == 3
				|| param == 6 || param == 7
				|| param == 8 || param == 11) {
			// StopPPPP runs off the calling thread, while the throttle check below runs at once.
			new Thread(new Runnable() {
				@Override
				public void run() {
					CPPPPIPCChannelManagement.getInstance().StopPPPP(did);
					
				}
			}).start();
			
			nowtime = System.currentTimeMillis();
			if (nowtime - lasttime > 3000) {
				lasttime = nowtime;
				// The runnable is started on a plain thread. Its postDelayed still targets
				// mHandler, so later attempts run on the main looper under the same lock.
				if (newResult[1].equals(did))
					new Thread(connectdevice).start();

			}
		}
	}

	@Override
	public void callBackAudioData(byte[] data, int iLen, int numChannels,
			long bitsPerSample) {

	}

	@Override
	public void callBackH264Data(String did, byte[] h264Data, int type,
			int size, int width, int height, int timestamp, AVFrame pFrame) {

	}

	@Override
	public void callBackSetSystemParamsResult(String did, int paramType,
			int result) {
		
		
	}

	@Override
	public void callBackGetSystemParamsResult(String did, int paramType,
			int result) {
		
		
	}

	@Override
	public void callBackCameraAdvanceInfo(String did, String model,
			String vendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int xstepTotal, int xstepPos, int ystepTotal,
			int ystepPos, int zoomsetting, int gmtDiff, int osdEnable,
			int isMotionEnable, int irLedMode, int capability, byte[] preset,
			String ubootVer, String envVer, String kernelVer,
			String rootfsVer, String appVer, int fgSupportWatchPreset) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String devType,
			String provider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer,
			int fgSupportTimerRf, int fgSupportAfsk, int bVer,
			int newAttributes, int fgSupportAudioIn) {

	}

}
