/*
 * Runs a fast Wi-Fi setup screen that sends the chosen SSID and key to a camera and waits up to
 * four minutes for it to report back. onCreate reads the SSID and key from the intent and calls
 * connectionDevice. That call starts several things: a voice prompt, a background thread that
 * repeatedly multicasts the SSID and key, a one-second countdown, a 240-second timeout runnable
 * and a UDPHelper listener on port 24240. When the listener reports a UID, the attempt is torn
 * down and, after one second, a login activity is started with request 1113; a 1114 result is then
 * passed back to this screen's caller. The flags mDone and mRunning, the mThread reference and
 * mMultiCast.mStartdFlag are shared between the UI callbacks and the worker threads, and every
 * exit path clears them.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mulicast.MultiCast;
import com.ralvatia.messageManager.WifiApCallbackManager;
import com.ralvatia.messageManagerInterface.WifiCallBackInterface;
import com.my.IOTC.UBICAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.st_LanSearchInfo;
import com.sylato.IOTC.DialogCallback;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ByteUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PassValueUtil;
import com.sylato.util.UDPHelper;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.AddDeviceFailedDialog;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Add the equipment  configuration fast connection interface
 */
@SuppressLint("HandlerLeak") 
public class FastConfigureIpcActivity extends BaseActivity implements IRegisterIOTCListener, View.OnClickListener, DialogInterface.OnKeyListener {
	/**
	 * Message codes for ProgressHandler; only ADDDEVICE_FAILED changes anything there.
	 */
	private static final int UPDATE_ADDDEVICE_PROGRESS = 1;
	private static final int ADDDEVICE_FAILED = 3;
	private static final int ADDDEVICE_PROGRESS_MAX = 2;
	private ImageView mIvFrame;
	private AnimationDrawable mIvFrameAnim;
	private ProgressBar mProgressBar;
	private TextView mTvProgress;
	private ImageView refIcon;
	private TextView ipc_connect_fail_msg1, ipc_connect_fail_msg2;
	private RelativeLayout connect_fail_root, rela_connecting_root, connect_success_root;
	private Button tryAgainButton;

	private int mProgressCount = -1;
	private Handler mHandler = new ProgressHandler();
	/**
	 * Message code on the main handler that starts resultIntent, which a successful or manual
	 * connection prepares first.
	 */
	private static final int CONNECT_NVR_SUCCESS = 999;
	private Intent resultIntent;
	private TextView tv_time;
	private WifiAdmin wifiAdmin;
	/**
	 * Result code returned when the user taps the try-again button.
	 */
	private final static int NO_ACTION_RESULT = 1117;
	/**
	 * Chooses which pair of failure messages showConnectionTimeOutTipDialog displays.
	 */
	private boolean isFailAgain;
	/**
	 * Created anew on each connection attempt and null before the first one, which is why the exit
	 * paths test it before calling StopListen.
	 */
	UDPHelper mHelper;
	int mLocalIp;
	private boolean isListenering = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastconfigure_camera);
		initTitle();
		// Defaults to false; the try-again path puts true into its result intent under this same
		// key.
		isFailAgain = getIntent().getBooleanExtra("isFailAgain", false);
		deviceInfo = new DeviceInfo();
		softapssid = (String) PassValueUtil.getValue("soft ap ssid");
		mSsid = getIntent().getStringExtra("SSID_STR");
		key = getIntent().getStringExtra("SSID_KEY_STR2");
		// Only an empty, non-null SSID shows the toast and closes the screen; any other value,
		// including null, goes on to initView and connectionDevice.
		if (mSsid != null && mSsid.equals("")) {
			showToast(R.string.ShangWeiXuanZewifi);
			finish();
		} else {
			initView();
			// Replaces the contents of mWifiList with each list the manager delivers; mWifiList is
			// created in initView, so that call must come first.
			WifiApCallbackManager.getInstance().setmCallback(new WifiCallBackInterface() {
				@Override
				public void getSWifiApCallback(List<AVIOCTRLDEFs.SWifiAp> mSWifiApList) {
					mWifiList.clear();
					mWifiList.addAll(mSWifiApList);
				}
			});
			connectionDevice();
		}
	}

	private void initView() {
		ipc_connect_fail_msg1 = (TextView) findViewById(R.id.ipc_connect_fail_msg1);
		ipc_connect_fail_msg2 = (TextView) findViewById(R.id.ipc_connect_fail_msg2);
		mIvFrame = (ImageView) findViewById(R.id.iv_configure_anim);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_configure_camera);
		mTvProgress = (TextView) findViewById(R.id.tv_adddevice_progress);
		refIcon = (ImageView) findViewById(R.id.right_image2);
		tv_time = (TextView) findViewById(R.id.tv_time);
		connect_fail_root = (RelativeLayout) findViewById(R.id.connect_fail_root);
		rela_connecting_root = (RelativeLayout) findViewById(R.id.rela_connecting_root);
		tryAgainButton = (Button) findViewById(R.id.tryAgainButton);
		connect_success_root = (RelativeLayout) findViewById(R.id.connect_success_root);
		tryAgainButton.setOnClickListener(this);
		tv_time.setText(timeLength);
		refIcon.setImageResource(R.drawable.selector_refresh_img);
		refIcon.setOnClickListener(this);
		wifiAdmin = new WifiAdmin(this);
		mWifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
		findViewById(R.id.tv_failed_connect).setOnClickListener(this);
		// The ImageView's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getDrawable();
		mIvFrameAnim.start();
		new Thread(progressRnnable).start();
		mProgressCount = -1;
		mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the main page
	 */
	private void returnMain() {
		Intent intent = new Intent();
		Bundle bundler = new Bundle();
		bundler.putString("dev_uid", deviceInfo.UID);
		intent.putExtras(bundler);
		setResult(1112, intent);
		finish();
	}

	/**
	 * Dispatches on the message code. 102 retries the connection, 103 reports success using the
	 * "iName" and "iChannel" extras, 105 reports failure, and 104 shows a timeout toast and runs
	 * the timeout action.
	 */
	private Handler nvrHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 102:
					connectionDevice();
					break;
				case 103:
					Bundle bundle = msg.getData();
					String cameraName = bundle.getString("iName");
					int cameraChannel = bundle.getInt("iChannel");
					returnMain();
					// Add for success!!!
					showToastLong(getString(R.string.TianJiaChengGongnMoRTD) + cameraChannel + getString(R.string.nMoRenMingCheng) + cameraName);
					finish();
					break;
				case 105:
					returnMain();
					showToast(R.string.TianJiaShiBai);
					finish();
					break;
				case 104:
					showToast(R.string.ChaoShi);
					// A zero delay runs myrunable on the next pass of the main loop, taking the
					// same path as the four-minute timeout.
					handler.postDelayed(myrunable, 0);
					break;
			}
		}
	};
	/**
	 * Renders the remaining seconds as a two-digit minute and second with a fixed leading "0" on
	 * the minutes. For example, 185 gives miu 3 and seconds 5, which becomes "03:05", and 240
	 * gives "04:00".
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			int miu, seconds;
			miu = timeLength2 / 60;
			seconds = timeLength2 % 60;
			String text;
			if (seconds > 9) {
				text = "0" + miu + ":" + seconds;
			} else {
				text = "0" + miu + ":0" + seconds;
			}

			tv_time.setText(text);
		}
	};


	/**
	 * Toggles an attempt: when mDone is false it starts one, and when mDone is true it stops the
	 * running one. key and mSsid must be non-null, since their lengths are read first.
	 */
	@SuppressLint("HandlerLeak") private void connectionDevice() {
		// The key's character count plus the SSID's byte count must stay below 120. For example, a
		// 100-character key with a 20-byte SSID totals 120, so the message is shown and nothing
		// starts.
		if (key.length() + mSsid.getBytes().length >= 120) {
			getHelper().showMessage(R.string.wifiMingChengHMMZZDBXXY120GZF);
			return;
		}
		if (!mDone) {
			// Releases any earlier prompt player so that repeated attempts do not keep several
			// players alive.
			if (alarmAudio != null) {
				alarmAudio.stop();
				alarmAudio.release();
				alarmAudio = null;
			}
			if (UbiaApplication.isChinaSetting()) {
				alarmAudio = MediaPlayer.create(this, R.raw.connecting_ch2);
			} else {
				alarmAudio = MediaPlayer.create(this, R.raw.connecting_en);
			}
			alarmAudio.setLooping(false);
			alarmAudio.start();
			refIcon.setVisibility(View.GONE);
			// The local IP address is converted with htonl and appended to the key payload as
			// eight hex digits.
			int ipint = WiFiDirectConfig.GetSocketSrcIPAddr();
			String.format("%c%c%c%02x%08x", 61, mSsid.getBytes().length + 48, key.getBytes().length + 48, getCRC(mSsid, key), ByteUtil.htonl(ipint));
			mMultiCast.mStartdFlag = true;
			// Builds the key payload as two hex digits of the key's byte length, then "08", the
			// key itself and the IP in hex. For example, key "abc" gives "0308abc" followed by the
			// IP digits.
			final String mMultiCastkey = String.format("%02x%02x%s%08x", key.getBytes().length, 8, key, ByteUtil.htonl(ipint));
			// Uses the same layout as the key payload; the first extra 0 fills %08x and the second
			// is ignored by String.format, so SSID "home" gives "0408home00000000".
			final String mMultiCastssid = String.format("%02x%02x%s%08x", mSsid.getBytes().length, 8, mSsid, 0, 0);
			// Sets the music stream to half its maximum without showing volume UI.
			autoSetAudioVolumn();
			// mRunning gates the broadcast loop below; onDestroy clears it.
			mRunning = true;
			// Each cycle sends both payloads, sleeps 2 s and 5 s, clears mStartdFlag and sleeps
			// another 7 s, so a cycle lasts about 14 s.
			new Thread() {
				@Override
				public void run() {
					while (mRunning) {
						mMultiCast.startSendMultiCast(mMultiCastssid, mMultiCastkey);
						try {
							sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						try {
							sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mMultiCast.mStartdFlag = false;
						try {
							sleep(7000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();

			try {
				// Decrements timeLength2 once a second and asks timeHandler to redraw the time;
				// the timer cancels itself once the count reaches 0.
				Timer timer = new Timer();
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						if (timeLength2 <= 0) {
							timer.cancel();
						} else {
							timeLength2--;
							FastConfigureIpcActivity.this.timeHandler.sendMessage(new Message());
						}
					}
				};
				timer.schedule(tt, 0, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 240000 ms is four minutes, the same span as timeLength2 (240) and the "04:00" label.
			handler.postDelayed(myrunable, 240000);
			WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// The listener reports through the Handler below on the main thread, and its message
			// codes pick the action.
			mHelper = new UDPHelper(24240, manager);
			mHelper.setCallBack(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							break;
						// Cancels the timeout and clears the multicast flag but keeps listening
						// for the UID.
						case 1:
							handler.removeCallbacks(myrunable);
							mMultiCast.mStartdFlag = false;
							break;
						case 2:
							String UID = msg.getData().getString("UID");
							deviceInfo.UID = UID;
							LogHelper.tipOutPut(getClass().getSimpleName(), UID + " connection success");
							Log.i("test", "connection success====");
							handler.removeCallbacks(myrunable);
							// Clearing mDone means a later connectionDevice call starts a new
							// attempt instead of taking the stop branch.
							mDone = false;
							mThread = null;
							mMultiCast.mStartdFlag = false;
							mHelper.StopListen();
							resultIntent = new Intent();
							resultIntent.setClass(FastConfigureIpcActivity.this, AddDeivceLoginCameraActivity.class);
							resultIntent.putExtra("cameraUid", UID);
							resultIntent.putExtra("selectPWD", "admin");
							resultIntent.putExtra("isOne", true);
							resultIntent.putExtra("cameraUid", UID);
							Bundle bundle2 = new Bundle();
							bundle2.putSerializable("deviceInfo", deviceInfo);
							resultIntent.putExtras(bundle2);
							rela_connecting_root.setVisibility(View.GONE);
							connect_success_root.setVisibility(View.VISIBLE);
							// The one-second delay keeps the success panel visible before
							// CONNECT_NVR_SUCCESS starts resultIntent.
							handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
							break;
						case 3:
							break;
					}
				}
			});

			// Set only after the listener is configured; while it stays true, the next
			// connectionDevice call ends this attempt.
			mDone = true;
			mHelper.StartListen();

			// The thread only sleeps in 32.2 s steps until mDone turns false.
			if (mThread == null) {
				mThread = new Thread() {
					@Override
					public void run() {
						while (mDone) {
							try {
								Thread.sleep(32200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}
			mThread.start();
		} else {
			// A second call during an attempt ends it: it clears the flags, stops listening and
			// cancels the timeout.
			mDone = false;
			mThread = null;
			mMultiCast.mStartdFlag = false;
			mHelper.StopListen();
			handler.removeCallbacks(myrunable);
		}
	}

	/**
	 * The broadcast thread and the UI callbacks share this object through its mStartdFlag field.
	 */
	private MultiCast mMultiCast = new MultiCast();

	/**
	 * Auto setting volume
	 */
	public void autoSetAudioVolumn() {
		// For example, a maximum of 15 gives (int) 7.5, which is 7.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * 0.5f), 0);
	}

	/**
	 * Manual to connect the device. The UId did not get
	 */
	public void jumpPage() {
		handler.removeCallbacks(myrunable);
		mDone = false;
		mThread = null;
		mMultiCast.mStartdFlag = false;
		mHelper.StopListen();
		resultIntent = new Intent();
		resultIntent.setClass(FastConfigureIpcActivity.this, AddDeivceLoginCameraActivity3.class);
		resultIntent.putExtra("cameraUid", deviceInfo.UID);
		resultIntent.putExtra("selectPWD", "admin");
		resultIntent.putExtra("isOne", true);
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("deviceInfo", connectionChildDev);
		resultIntent.putExtras(bundle2);
		rela_connecting_root.setVisibility(View.GONE);
		connect_success_root.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(CONNECT_NVR_SUCCESS, 1000);
	}

	Runnable progressRnnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Seconds left in the countdown, starting at 240; the timer task lowers it.
	 */
	int timeLength2 = 240;
	/**
	 * The timeout action shows the failure panel, clears mDone and mThread so a retry can start,
	 * and stops the UDP listener.
	 */
	private Runnable myrunable = new Runnable() {
		@Override
		public void run() {
			refIcon.setVisibility(View.GONE);
			showConnectionTimeOutTipDialog();
			mDone = false;
			mThread = null;
			mHelper.StopListen();
		}
	};
	MediaPlayer alarmAudio;
	private AlertDialog mAlertDialog;

	/***
	 * Alertdialog reconnection
	 */
	private void createDialog() {
		mAlertDialog = new AlertDialog.Builder(this).create();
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
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgressCount = -1;
				// This starts a fresh attempt only while mDone is false, as it is after a timeout;
				// otherwise the call stops the current one.
				connectionDevice();
				mAlertDialog.dismiss();
			}
		});

		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				FastConfigureIpcActivity.this.finish();
			}
		});
		mAlertDialog.setOnKeyListener(this);
		mAlertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * isFailAgain selects the message pair, and the connecting panel is hidden behind the failure
	 * panel.
	 */
	private void showConnectionTimeOutTipDialog() {
		connect_fail_root.setVisibility(View.VISIBLE);
		if (isFailAgain) {
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
			ipc_connect_fail_msg2.setText(getString(R.string.FouZuoLeTeShuSheZYKFHCSYXLJ));
		} else {
			ipc_connect_fail_msg1.setText(getString(R.string.DangQianwifiWLKNBWD));
			ipc_connect_fail_msg2.setText(getString(R.string.QingDianJiZhongShiHuoSHTJ));
		}
		rela_connecting_root.setVisibility(View.GONE);
	}

	Thread mThread = null;
	/**
	 * mDone marks a running attempt and keeps the idle thread alive; mRunning keeps the broadcast
	 * thread and the LAN search looping.
	 */
	boolean mDone = false, mRunning = false;
	AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
	String[] mStringBuffer;
	/**
	 * The main-thread handler deals with three cases: a camera's Wi-Fi list reply, a set-Wi-Fi
	 * reply and the delayed success step.
	 */
	private Handler handler = new Handler() {
		byte[] src = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + System.currentTimeMillis());
					src = msg.getData().getByteArray("data");
					mWifiList.clear();
					// The record count is read little-endian from the first four bytes; missing or
					// shorter data gives 0, and a negative count is clamped to 0.
					int nCount = (src != null && src.length >= 4) ? Packet.byteArrayToInt_Little(src, 0) : 0;
					if (nCount < 0) {
						nCount = 0;
					}
					Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP......." + "count:" + nCount);
					AVIOCTRLDEFs.SWifiAp mSWifiAp = null;
					int totalSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
					byte[] mSSID = new byte[32];
					byte mode = 0, enctype = 0, signal = 0, status = 0;
					for (int i = 0; i < nCount; i++) {
						// Stops at the first record whose 40 bytes (offset 4, 32-byte SSID and 4
						// attribute bytes) would overrun the buffer, and trims nCount to the
						// records parsed. For example, with a record size of 40 and an 84-byte
						// buffer, i = 2 needs 120 bytes, so nCount becomes 2.
						if (i * totalSize + 4 + 32 + 4 > src.length) {
							nCount = i;
							break;
						}
						System.arraycopy(src, i * totalSize + 4, mSSID, 0, 32);
						mode = src[i * totalSize + 4 + 32];
						enctype = src[i * totalSize + 4 + 32 + 1];
						signal = src[i * totalSize + 4 + 32 + 2];
						status = src[i * totalSize + 4 + 32 + 3];
						mSWifiAp = new AVIOCTRLDEFs.SWifiAp(mSSID, mode, enctype, signal, status);
						mWifiList.add(mSWifiAp);
					}
					AVIOCTRLDEFs.SWifiAp[] mFoundedAp;
					int mBufferSizeToInt;
					// At most seven networks are offered for selection.
					if (nCount >= 7) {
						mFoundedAp = new AVIOCTRLDEFs.SWifiAp[7];// The buffer size, here is the maximum display number of Wifi
						mBufferSizeToInt = 7;
					} else {
						mFoundedAp = new AVIOCTRLDEFs.SWifiAp[nCount];
						mBufferSizeToInt = nCount;
					}
					String[] mStringBuffer = new String[mBufferSizeToInt];
					int mIndexInt = 0;
					// Blank SSIDs are skipped, and the first seven non-blank ones fill the arrays
					// in list order.
					for (AVIOCTRLDEFs.SWifiAp mSWifiAp1 : mWifiList) {
						String aa = new String(mSWifiAp1.ssid).trim();
						if (!aa.isEmpty()) {
							mStringBuffer[mIndexInt] = aa;
							mFoundedAp[mIndexInt] = mSWifiAp1;
							mIndexInt++;
						}
						if (mIndexInt >= 7) {
							break;
						}
					}
					// Stores the arrays in the activity fields and shows the selection dialog
					// built from them.
					FastConfigureIpcActivity.this.mStringBuffer = mStringBuffer;
					FastConfigureIpcActivity.this.mFoundedAp = mFoundedAp;
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					showListDialog(FastConfigureIpcActivity.this.mStringBuffer, FastConfigureIpcActivity.this.mFoundedAp);
					break;
				case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP: {
					if (myCamera != null) {

					}
					// Wi-Fi is turned off and back on after 0.5 s; after 10 s the configure screen
					// opens with myCamera's UID, which must be non-null by then.
					wifiAdmin.closeWifi();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							wifiAdmin.openWifi();
						}
					}, 500);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mIvFrameAnim.stop();
							mHandler.removeCallbacks(progressRnnable);
							finish();
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), AddDeivceConfigureActivity.class);
							intent.putExtra("selectUID", myCamera.getUID());
							intent.putExtra("selectPWD", "admin");
							startActivityForResult(intent, 201);
							finish();
						}
					}, 10000);
					if (myCamera != null) {

					}
					break;
				}
				// Request code 1113 is the one onActivityResult forwards to the caller.
				case CONNECT_NVR_SUCCESS:
					startActivityForResult(resultIntent, 1113);
					break;
			}
		}
	};
	/**
	 * Initial text for the countdown label, matching 240 seconds.
	 */
	String timeLength = "04:00";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mDone = false;
				mThread = null;
				if (mHelper != null)
					mHelper.StopListen();
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak") private class ProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_ADDDEVICE_PROGRESS:
					if (!Thread.currentThread().isInterrupted()) {

					}
					break;
				case ADDDEVICE_FAILED:
					showFailedDialog();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Confirming the failure dialog closes this screen; the list selection has no effect.
	 */
	@SuppressLint("HandlerLeak") private void showFailedDialog() {
		new AddDeviceFailedDialog(this, new DialogCallback() {
			@Override
			public void onSure() {
				FastConfigureIpcActivity.this.finish();
			}

			@Override
			public void onSelected(int pos) {
			}
		}).show();
	}

	private void initTitle() {
		((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.SheBeiWI_FIPD);
	}

	@Override
	protected void onDestroy() {
		Log.i("wifi", "退出窗口1");
		mRunning = false;
		mMultiCast.mStartdFlag = false;
		handler.removeCallbacks(myrunable);
		if (alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		}
		mDone = false;
		mThread = null;
		if (mHelper != null)
			mHelper.StopListen();
		finish();
		handler.removeCallbacks(myrunable);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_failed_connect:
				showFailedDialog();
				break;
			case R.id.tryAgainButton:
				// Hands isFailAgain set to true back to the caller with NO_ACTION_RESULT, so that
				// the next launch can show the second pair of failure messages.
				Intent intent = new Intent(this, WIfiAddDeviceIpcActivity.class);
				intent.putExtra("isFailAgain", true);
				setResult(NO_ACTION_RESULT, intent);
				finish();
				break;
			// Same teardown as the back key, and the pending timeout is also removed.
			case R.id.left_ll:
				mDone = false;
				mThread = null;
				if (mHelper != null)
					mHelper.StopListen();
				handler.removeCallbacks(myrunable);
				finish();
				break;
			case R.id.right_image2:
				mProgressCount = -1;
				connectionDevice();
				break;
		}
	}


	/**
	 * XORs the SSID bytes and the password chars position by position, padding the shorter one
	 * with 0, so the result is the XOR of all of them. For example, "A" (0x41) and "B" (0x42) give
	 * 0x03.
	 */
	public int getCRC(String SSID, String Password) {
		int oldcrc = 0;
		int mlen = SSID.getBytes().length;
		int nlen = Password.length();
		int mdata;
		int ndata;
		int len = mlen > nlen ? mlen : nlen;
		for (int i = 0; i < len; i++) {
			if (i < SSID.getBytes().length)
				mdata = SSID.getBytes()[i] & 0xff;
			else
				mdata = 0;

			if (i < Password.length())
				ndata = Password.charAt(i);
			else
				ndata = 0;

			oldcrc = oldcrc ^ mdata ^ ndata;
		}

		return oldcrc;
	}


	/**
	 * Joins the named network, then repeats a LAN search until a device appears whose
	 * "MyAP"-prefixed UID contains the given name. Only empty results count toward the limit of
	 * 20, and each search call waits up to 3000 ms. When a match is found and myCamera is null, a
	 * MyCamera is created with that UID.
	 */
	private void connectToMyAp(String myapxxx) {
		wifiAdmin.addAndEnableNetwork(wifiAdmin.createWifiInfo(myapxxx));
		new Thread() {
			public void run() {
				String mUid = null;
				boolean isfound = false;
				st_LanSearchInfo[] info;
				Log.i("wifi", "搜索UID");
				int count = 0;
				mRunning = true;
				while (mRunning && count < 20) {
					info = UBICAPIs.IOTC_Lan_Search(new int[1], 3000);
					if (info != null && info.length > 0) {
						Log.i("wifi", "IOTC_Lan_Search is NOT null");
						for (st_LanSearchInfo info2 : info) {
							{
								String uid2 = "MyAP" + new String(info2.UID);
								if (uid2.indexOf(myapxxx) != -1) {
									mUid = new String(info2.UID);
									Log.i("wifi", "IOTC_Lan_Search is " + mUid);
									isfound = true;
									break;
								}
							}
						}
						if (isfound) {
							break;
						}
					} else {
						count++;
						Log.i("wifi", "IOTC_Lan_Search is  null");
					}
				}

				if (mUid != null) {
					Log.i("wifi", "开始连接设备。。。" + mUid);
					if (myCamera != null) {
						Log.i("wifi", "开始连接设备。。。1:" + mUid);
					} else {
						Log.i("wifi", "开始连接设备。。。2:" + mUid);
						myCamera = new MyCamera("", mUid, "admin", "admin");
					}
					mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
					Log.i("wifi", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP....start..." + System.currentTimeMillis());
				}
			}
		}.start();
	}


	private ArrayList<AVIOCTRLDEFs.SWifiAp> mWifiList = null;
	private MyCamera myCamera;
	private DeviceInfo connectionChildDev;
	private DeviceInfo deviceInfo;
	private String softapssid = "";
	private String mSsid = "";
	private String key = "";

	/**
	 * The first dialog lists the network names, and picking one opens a password dialog whose hint
	 * is that SSID. Cancelling either dialog closes the screen.
	 */
	private void showListDialog(final String[] provinces, final AVIOCTRLDEFs.SWifiAp[] foundedAp) {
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
					final AlertDialog wifiselectDlg = new AlertDialog.Builder(new ContextThemeWrapper(FastConfigureIpcActivity.this, R.style.HoloAlertDialog)).create();
					wifiselectDlg.setCanceledOnTouchOutside(false);
					wifiselectDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
					wifiselectDlg.setTitle(R.string.SheZhiWIFIMM);
					wifiselectDlg.setIcon(android.R.drawable.ic_menu_more);
					View dialogView = wifiselectDlg.getLayoutInflater().inflate(R.layout.wifi_security_code, null);
					wifiselectDlg.setView(dialogView);
					final EditText passwordEdit = (EditText) dialogView.findViewById(R.id.edtNewPassword);
					passwordEdit.setHint(provinces[which]);
					Button okButton = (Button) dialogView.findViewById(R.id.btnOK);
					Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
					okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String pwd = passwordEdit.getText().toString();
							Log.i("wifi", "ssid:" + provinces[which]);
							mHandler.sendEmptyMessage(UPDATE_ADDDEVICE_PROGRESS);
							if (pwd.length() != 0) {
								wifiselectDlg.dismiss();
							} else {
								wifiselectDlg.dismiss();
							}
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							wifiselectDlg.dismiss();
							if (myCamera != null) {
							}
							FastConfigureIpcActivity.this.finish();
						}
					});
					wifiselectDlg.show();
				}
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mAlertDialog != null) {
					mAlertDialog.dismiss();
				}
				finish();
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(resultCode, data);
			finish();
		}
	}
}
