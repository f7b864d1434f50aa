/*
 * Hosts the app's main screen: a sliding side menu plus a content frame that swaps between the
 * camera-list fragment and the event fragment. onCreate starts push registration and the
 * keep-alive services on a worker thread, sets up the image cache and receivers, then calls
 * startShowFrament to build the menu and content and to launch the update and launch-image checks.
 * onResume reads notification extras to jump straight into live view or the alarm screen. A
 * home/screen receiver tracks when the app leaves the foreground and puts low-power doorbells to
 * sleep. Network results come back from worker threads to the UI through Handlers, and onDestroy
 * undoes the receiver registrations and decoder setup.
 */
package com.sylato;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.push.StartBroadcastReceiver;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.weltadex.GuardService;
import com.weltadex.JobWakeUpService;
import com.weltadex.MessageService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.AntsImageDownloader;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NetworkTraffic;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MenuFragment;
import com.sylato.http.HttpClient;
import com.sylato.manager.NetworkTraffic_Manager;
import com.sylato.manager.callbackif.NetWorkTrafficInterface;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.util.ActivityHelper;
import com.sylato.util.DialogUtil;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ShowDialogCallback;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MainSlidingMenu;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.sylato.bean.AlarmMessage;
import com.calmedor.PhoneMessageActivity;
import com.velbevo.DataTrafficMaxTipActivity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import object.h264.native264.H264DateCallBackService;
import object.p2pipcam.system.SystemValue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Content switching depends on currentFragment and on the menu's selected id, which onKeyDown
 * reads to decide whether Back returns to the camera list or starts the exit sequence.
 */
public class MainActivity extends SlidingFragmentActivity {
	public static final int SHOW_MAIN_FRAGMENT = 3333;
	private Fragment mContent;
	/**
	 * Static, so other screens can read it. onResume clears it; the home receiver, screen-off,
	 * phone-cancel and onDestroy set it. While it is true, further CLOSE_SYSTEM_DIALOGS broadcasts
	 * do not call quitDoorbell again.
	 */
	public static boolean isBackgroundRunning = false;
	private MenuFragment mFrag;
	private ActivityHelper mHelper;
	private ActivityManager.RunningAppProcessInfo mRunningAppProcessInfo;
	private int uid;
	/**
	 * Null on a fresh start and non-null when the system recreates the activity. startShowFrament
	 * uses it to choose between making a new MenuFragment and reusing the one the FragmentManager
	 * restored.
	 */
	private Bundle mSavedInstanceState;
	/**
	 * Time in milliseconds of the last Back press that showed the press-again toast; onKeyDown
	 * compares against it for the 2000 ms double-press exit.
	 */
	private long mBackPressTime;
	/**
	 * The fragment now visible in content_frame. switchContent and goToEvent hide it before adding
	 * or showing another, so fragments are kept rather than recreated.
	 */
	private Fragment currentFragment = null;
	public MenuFragment getmFrag() {
		return mFrag;
	}

	public void setmFrag(MenuFragment mFrag) {
		this.mFrag = mFrag;
	}

	/**
	 * Static, so it counts registerPush attempts for the whole process, not per activity instance;
	 * the worker loop in onCreate stops once it exceeds 1.
	 */
	private static int registerPushCount=0;
	
	private static String TAG="MainActivity";
	
	/**
	 * Registered in onCreate with the screen, network, time and phone-cancel filter and
	 * unregistered in onDestroy; the two calls must stay paired.
	 */
	StartBroadcastReceiver myBroadcast=new StartBroadcastReceiver();
	
	
	public static void verifyStoragePermissions(Activity activity) {
		PermissionUtils.requestMultiPermissions(activity);
	}
	
	/**
	 * Given to MainCameraFragment in startShowFrament only when the camera list is the start page,
	 * so event navigation from that list goes through goToEvent.
	 */
	public MainCameraFragment.DialogCallBack callBack=new MainCameraFragment.DialogCallBack()
	{

		@Override
		public void goToEvent(String uid) {
			EventDeviceFragment mFragment = EventDeviceFragment.getInstance();
			mFragment.setUID(uid);
			mFragment.setIsShowOne(false);
			if (currentFragment != mFragment) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				if (currentFragment == null) {
					transaction.add(R.id.content_frame, mFragment).commitAllowingStateLoss();
				} else if (!mFragment.isAdded()) {
					transaction.hide(currentFragment).add(R.id.content_frame, mFragment).commitAllowingStateLoss();
				} else {
					transaction.hide(currentFragment).show(mFragment)
							.commitAllowingStateLoss();
				}
				// A non-zero menu id makes the next Back press in onKeyDown return to the camera
				// list instead of counting toward exit.
				mFrag.setmSelectedMenuId(7);
				currentFragment = mFragment;
			}
			
		}
		
	};
	/**
	 * 华为推送获取token
	 */
	private void getToken() {
	        LogHelper.e("", "huawei 华为  get token: begin");
	        // get token
	        HMSAgent.Push.getToken(new GetTokenHandler() {
	            @Override
	            public void onResult(int rtnCode) {
				LogHelper.e("", "huawei 华为 get token: end" + rtnCode);
	                if (rtnCode == 2) {
                        // The toast is posted to the UI thread so it works whatever thread
                        // delivers the HMS callback.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(MainActivity.this, "" +
                                        MainActivity.this.getString(R.string.hms_update_message), Toast.LENGTH_SHORT);
                            }
                        });
	                }
	            }
	        });
	    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Channel management is initialised before any fragment is built, and again in every
		// onResume, so camera fragments find it ready.
		CPPPPIPCChannelManagement.getInstance();
		CPPPPIPCChannelManagement.Init();
		UbiaApplication.getInstance().changeAppLanguage(this);
        LogHelper.e("", "MainActivity    onCreate ");
		setBehindContentView(R.layout.menu_frame);
		// The same touch mode choice is repeated in startShowFrament after the menu fragment is
		// attached.
		if(UIFuntionUtil.isKeeperplus()){
			getSlidingMenu().setTouchModeAbove(2);
		}else{
			getSlidingMenu().setTouchModeAbove(0);
		}
		//华为P2P 插件
		if(UIFuntionUtil.useP2PVer2()) {
			getToken();
		}
		verifyStoragePermissions(this);


		try {
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
					.getInstance();
			int resutCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
			if (resutCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                UbiaApplication.googleserviceFlag = false;
			} else {
				UbiaApplication.googleserviceFlag = true;
			}
			UbiaApplication.googleserviceFlag = true;
			LogHelper.d("", "谷歌 服务 googleserviceFlag :" + UbiaApplication.googleserviceFlag);
			// Push registration and starting services run off the UI thread because the loop
			// sleeps 5 s between attempts. With registerPushCount at 0, the first pass registers
			// and raises it to 1; the second registers again and raises it to 2; the third pass
			// sees a count above 1 and stops. So at most two attempts run per process unless
			// registerPushScuess turns true first.
			new Thread(new Runnable() {
				@Override
				public void run() {
					UbiaApplication.registerPushScuess=false;
					openTwoService();

					int sleepTime=5000;
					while(true){
						if(registerPushCount>1){
							break;
						}
						LogHelper.d(TAG,"xiaomi  going to registerPush registerPushCount：  "+registerPushCount+"   registerPushScuess："+UbiaApplication.registerPushScuess);
	                    try {
							// shouldInit limits registration to the app's main process; a failed
							// earlier registration still allows a retry.
							if((shouldInit() ||  !UbiaApplication.registerPushScuess)  && (registerPushCount<5)){
								MiPushClient.registerPush(MainActivity.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

							}
							if(UbiaApplication.registerPushScuess){
								break;
							}
						}
						catch (Exception e){
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this,MainActivity.this.getString(R.string.TuiSongFuWuZhuCeSB),Toast.LENGTH_LONG).show();
								}
							});
							break;
						}
						if(registerPushCount==5){
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this,MainActivity.this.getString(R.string.TuiSongFuWuZhuCeSB),Toast.LENGTH_LONG).show();
								}
							});
						}
						registerPushCount++;
	                    try {
	                        Thread.sleep(sleepTime);
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }

	                }
				}
			}).start();
		} catch (Exception e) {
		}

		if(savedInstanceState!=null){
			LogHelper.e("", "===============savedInstanceState ........程序被系统回收,需要重新登录!");
		}
		// Must be stored before startShowFrament runs, since that method reads it to decide
		// whether to create the menu fragment.
		mSavedInstanceState=savedInstanceState;
		initImageLoader(getApplicationContext());
		startShowFrament();

		// These actions go to StartBroadcastReceiver; startShowFrament registers a near-identical
		// filter separately for mHomeKeyEventReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("android.intent.phone.cancel");
		filter.addAction(Intent.ACTION_TIME_TICK);

		registerReceiver(myBroadcast, filter);

		// 锁屏时解锁显示并点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// On devices flagged as x86_64 the user only gets a notice: both dialog buttons finish the
		// activity and end the process.
		if(UbiaApplication.isx86_64){
			DialogUtil.getInstance().showDelDialog(MainActivity.this, getString(R.string.TiShi), getString(R.string.BaoQianDangQianShouJiJGWFZCGYYQTC), new DialogUtil.Dialogcallback() {

				@Override
				public void commit() {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}

				@Override
				public void cancel() {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}

			});
		}

	}
	//信鸽推送注册
	private void registerXG(){
		XGPushConfig.getToken(this);
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogHelper.d("xg", "XGPushManager+++ 推送服务注册成功 register push sucess. token:" + data
                                +"flag"+flag);
                    }
                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogHelper.d("xg", "XGPushManager+++推送服务注册失败 register push onFail. token:" + data
                                +"flag"+msg+"   errCode:"+errCode);
                    }
                });
		XGPushConfig.getToken(this);
	}

	/**
	 * Returns true only when one of the running processes has this process's pid and a name equal
	 * to the package name, i.e. the code is running in the main process and not in a secondary
	 * ":suffix" process.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Memory cache is one eighth of the per-app memory class, in megabytes. For example, a memory
	 * class of 96 gives 96 / 8 = 12 MB, that is 12,582,912 bytes, and 192 gives 24 MB. The
	 * division is integer, so the remainder is dropped before scaling.
	 */
	public static void initImageLoader(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= 5) {
			int memClass = ( (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE)	).getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 3 * 1024 * 1024;
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
				 .memoryCacheSize(memoryCacheSize).denyCacheImageMultipleSizesInMemory().imageDownloader(new AntsImageDownloader(context))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(new File(UbiaApplication.UPDATE_KEEPER_SAVE_URL)))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds the menu and content, then registers receivers and starts the network checks. It is
	 * called from onCreate and also from goHomePage after the splash, so every step here runs once
	 * per call.
	 */
	private void startShowFrament() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// uid is taken from the first entry of the running-process list.
		mRunningAppProcessInfo = activityManager.getRunningAppProcesses().get(0);
		uid = mRunningAppProcessInfo.uid;

		// On a fresh start the menu fragment is created and committed. On recreation the
		// FragmentManager has already restored it, so it is only looked up to keep mFrag valid for
		// onKeyDown and switchContent.
		if (mSavedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new MenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		if(UIFuntionUtil.isKeeperplus()){
			getSlidingMenu().setTouchModeAbove(2);
		}else{
			getSlidingMenu().setTouchModeAbove(0);
		}
		// slidingmenu
		MainSlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setOffsetFadeDegree(0.35f);
		// main
		setContentView(R.layout.content_frame);

		Log.i("IOTCamera", "onCreate 登陆成功！！！！");
		MenuFragment.tag = "private";
		// Reset so the camera fragment reloads its list when it is next shown.
		MainCameraFragment.mCameraLoaded = false;


		// fromReceiver and messageUID are set outside this class; they tell the camera fragment
		// which device to connect first.
		if (UbiaApplication.fromReceiver) {
			MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);
		}


		// The isToEvent extra picks the start page; only the camera-list path wires callBack, and
		// either path records currentFragment so later switches hide the right fragment.
		if(getIntent().getBooleanExtra("isToEvent", false)){
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, EventDeviceFragment.getInstance())
					.commit();
			this.currentFragment = EventDeviceFragment.getInstance();
		}else{
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,MainCameraFragment.getInstance())
					.commit();
			MainCameraFragment.getInstance().setCallBack(callBack);
			this.currentFragment = MainCameraFragment.getInstance();
		}

		mHelper = new ActivityHelper(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// mRefreshBroadcastReceiver and doLogoutReceiver are unregistered in onDestroy;
		// registering them here ties their lifetime to this activity.
		registerReceiver(mRefreshBroadcastReceiver,intentFilter);
		IntentFilter dologoutIntentFilter=new IntentFilter();
		dologoutIntentFilter.addAction("action.doLogout");
		registerReceiver(doLogoutReceiver,dologoutIntentFilter);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.languageChange");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction("android.intent.phone.cancel");
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mHomeKeyEventReceiver, filter);
		//检测更新
		if(PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false)&&UbiaApplication.isFirstCheckUpdate){
			UbiaApplication.isFirstCheckUpdate = false;
			autoCheckUpdate();
		}
		//从服务器端获取图片的版本信息
		checkLaunchAndProductImgVersion();

		// Each flag is read with default false and written straight back, which stores an explicit
		// value for every key that was missing, so later readers get a stored value.
		boolean nodistrub = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED", false);
		boolean pushmuteCheck = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED", false);
		boolean vibrent = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED", false);
		boolean detaillab = PreferenceUtil.getInstance().getBoolean("IS_THUMBNAIL_CHECKED", false);
		boolean isAutoCheckUpdate = PreferenceUtil.getInstance().getBoolean("IS_AUTO_CHECK_UPDATE", false);
		boolean isrunningbackground = PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false);
		UbiaApplication.ISSHOW_P2PMODE = PreferenceUtil.getInstance().getBoolean("ISSHOW_P2PMODE",false);

		PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", nodistrub);
		PreferenceUtil.getInstance().putBoolean("IS_PUSHMUTE_CHECKED", pushmuteCheck);
		PreferenceUtil.getInstance().putBoolean("IS_VIBRATE_CHECKED", vibrent);
		PreferenceUtil.getInstance().putBoolean("IS_THUMBNAIL_CHECKED", detaillab);
		PreferenceUtil.getInstance().putBoolean("IS_AUTO_CHECK_UPDATE", isAutoCheckUpdate);
		PreferenceUtil.getInstance().putBoolean("IS_RUNINBACKGROUND", isrunningbackground);

		// The traffic limit defaults to 1 when the preference has never been set; the monitoring
		// flag is read without an explicit default.
		NetworkTraffic.setMaxSize(PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 1));
		NetworkTraffic.isMonitoring = PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING");
		
	}

	/**
	 * Sends the stored token, secret and account name to renew the session. On success the
	 * returned Token and Token_secret replace the stored ones and TOKEN_TIME is set to the current
	 * time in milliseconds. Missing response fields are saved as empty strings because optString
	 * is used.
	 */
	private void renewToken() {
		String token = mHelper.getConfig("TOKEN");
		String token_secret = mHelper.getConfig("TOKEN_SECRET");
		String account = mHelper.getConfig("USER_NAME");
		HttpClient httpClient = new HttpClient(token, token_secret);
		httpClient.renewToken(account, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				LogHelper.d("response", response.toString());
				String token = response.optString("Token");
				String token_secret = response.optString("Token_secret");
				mHelper.saveConfig("TOKEN", token);
				mHelper.saveConfig("TOKEN_SECRET", token_secret);
				mHelper.saveConfig("TOKEN_TIME",
						System.currentTimeMillis() + "");
			}
		});
	}

	/**
	 * Tag "doLogout" asks for confirmation, and a null fragment with "toLeft" just toggles the
	 * menu. Otherwise the requested fragment is shown, and the previous one is hidden rather than
	 * removed so its state survives. Requesting the camera fragment while it is already current
	 * replaces it, which rebuilds its view. The menu is closed in every showing case.
	 */
	public void switchContent(Fragment fragment, String tag) {
		if ("doLogout".equals(tag)) {
			doLogout();
		} else if (fragment == null && "toLeft".equals(tag)) {
			getSlidingMenu().toggle();
		} else {
			Log.i("IOTCamera", "switchContent>>>>>>>>>>>>>");
			mContent = fragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentFragment != fragment) {
				if (currentFragment == null) {
					transaction.add(R.id.content_frame, fragment).commit();
				} else if (!fragment.isAdded()) {
					transaction.hide(currentFragment).add(R.id.content_frame, fragment).commit();
				} else {
					transaction.hide(currentFragment).show(fragment)
							.commit();
				}
				currentFragment = fragment;
			}else if (fragment.equals(MainCameraFragment.getInstance())) {
				transaction.replace(R.id.content_frame,fragment).commit();
			}

			getSlidingMenu().showContent();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true for every key so default key-up handling never runs; Back is handled
		// entirely in onKeyDown.
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the onResume that follows read the extras of the
		// notification that brought the activity back, not the original launch intent.
		this.setIntent(intent);
		LogHelper.i("IOTCamera", "onNewIntent  成功！！！！" + intent);
	}

	// 专门监听广播的bc
	private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("action.refreshFriend")) {
				Log.i("MainActivity","BroadcastReceiver 重新加载");
				// Goes through the static mainCameraFragment reference, which must already be set
				// when this broadcast arrives.
				MainCameraFragment.mainCameraFragment.setAdapternotifyDataSetChanged();
			}
		}
	};

	// 专门监听广播的bc
	private BroadcastReceiver doLogoutReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("action.doLogout")) {
				Log.i("MainActivity","BroadcastReceiver 退出登录");
				// Ends the activity without the confirmation that doLogout shows.
				logoutback();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.i("IOTCamera", "onResume 登陆成功！！！！");
		// FRONT_GROUND_ACTIVITY is set true here and false on every path that sends the app to the
		// background or destroys it; other components read it to tell foreground from background.
		PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",true);
		if(UbiaApplication.isMultiChannelDecoding||UIFuntionUtil.isSupportH265Decode()){
			// The decoder setup runs under the same condition as H264DateFree in onDestroy, so
			// setup and release stay paired.
			H264DateCallBackService.H264DateInit(this);
		}
		CPPPPIPCChannelManagement.getInstance();
		CPPPPIPCChannelManagement.Init();
		// Asks whatever listens for "finishOnePixelActivity" to close, since the real UI is now in
		// front.
		sendBroadcast(new Intent("finishOnePixelActivity"));
		isBackgroundRunning = false;
		MainCameraFragment.mCameraLoaded = false;
		mHelper = new ActivityHelper(this);
		if (this.getIntent() != null) {
			Bundle extras=this.getIntent().getExtras();
			Boolean NotificationManager = false;
			if (extras != null) {
				NotificationManager =getIntent().getExtras().getBoolean("NotificationManager");
				String dev_uid = this.getIntent().getExtras().getString("dev_uid");



				// The camera list is reloaded before the lookup so getexistDevice can find the
				// device named in the notification.
				MainCameraFragment.getInstance().initCameraList();

				DeviceInfo nDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
				Log.i("IOTCamera", "onResume 登陆成功！！！！:" + dev_uid);
				
				// Both the dev_uid extra and a matching device are required; otherwise the extras
				// are ignored.
				if (dev_uid != null && nDeviceInfo != null) {
					Bundle bundle = new Bundle();

					// Channel defaults to -1 when the extra is absent. A value of 0 or more opens
					// that channel's session and stays on the list, marked to play it. A negative
					// value starts the P2P session and opens live view directly.
					int channel=extras.getInt("channel",-1);
					String mDevUID=extras.getString("dev_uid");
					MainCameraFragment.getInstance().setNeedConnectUID(mDevUID);
					MainCameraFragment.getInstance().setGotoDoolbell(true);
					Intent newIntent = new Intent();
					bundle.putString("dev_uid", mDevUID);
					bundle.putString("dev_uuid", mDevUID);
					bundle.putString("dev_uuid_deal", mDevUID);
					bundle.putBoolean("NotificationManager", true);
					newIntent.putExtras(bundle);
					if (channel >= 0) {
						MainCameraFragment.getInstance().setGoPlayDev(mDevUID, channel);
						CPPPPChannelManagement.getInstance().creatSessionChannel(nDeviceInfo.UID, channel, channel);
					} else {
						CPPPPIPCChannelManagement.getInstance().StartPPPP("", nDeviceInfo.UID, nDeviceInfo.viewAccount, nDeviceInfo.viewPassword,"",true);
						newIntent.setClass(MainActivity.this, LiveViewYLianIPCActivity.class);
						startActivity(newIntent);

					}
					// Clearing the intent stops the next onResume from opening the same device
					// again; the null check above handles the cleared intent.
					setIntent(null);
					Log.i("IOTCamera", "onResume 登陆成功！！！！进入直播LiveViewYLianIPCActivity:" + dev_uid);
				}
				
			}
		}

		// A notification handled by the receiver opens the alarm-message screen for messageUID.
		// messageUID and fromReceiver are then cleared so this happens once per notification.
		if (UbiaApplication.fromReceiver) {
			MainCameraFragment.getInstance().setNeedConnectUID(UbiaApplication.messageUID);
			MainCameraFragment.getInstance().initCameraList();
			MainCameraFragment.getInstance().setGotoDoolbell(true);

			AlarmMessage alarmMessage=new AlarmMessage("",UbiaApplication.messageUID,"");
			alarmMessage.setFrontGround(false);
			Intent intent = new Intent(this, PhoneMessageActivity.class).putExtra(
					"alarmMessage", alarmMessage);
			intent.setClass(this, PhoneMessageActivity.class);
			intent.putExtra("alarmMessage", alarmMessage);
			UbiaApplication.messageUID="";
			overridePendingTransition(0, 0);
			startActivity(intent);
		}
		UbiaApplication.fromReceiver=false;

		// The callback runs on whatever thread NetworkTraffic_Manager uses, so the tip screen is
		// started through runOnUiThread.
		NetworkTraffic_Manager.getInstance().setmCallback(new NetWorkTrafficInterface() {
			@Override
			public void isOverweight(boolean overweight) {
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.startActivity(new Intent(MainActivity.this, DataTrafficMaxTipActivity.class));
					}
				});
			}
		});
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		LogHelper.e("", "=============onPause=================");
	}

	// 点击注销
	private void doLogout() {
		mHelper.showDialog(getString(R.string.TiShi), getString(R.string.QueDingTuiChuDengLu),
				new ShowDialogCallback() {
					@Override
					public void callback(boolean state) {
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
						finish();
					}
				});
	}

	private void logoutback() {
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		finish();
	}

	/**
	 * Tells foreground from background through the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS.
	 * Home, lock, dream and fs_gesture count as leaving; "recentapps" is ignored. Screen-off and
	 * phone-cancel always send the task back, mark background and run quitDoorbell, whatever
	 * isBackgroundRunning holds.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String reason = intent.getStringExtra(SYSTEM_REASON);
			LogHelper.e("", "应用 action：" + action + "  reason:" + reason+"  isBackgroundRunning："+isBackgroundRunning);
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The guard keeps repeated system-dialog broadcasts from putting doorbells to
				// sleep again until onResume clears the flag.
				if(!isBackgroundRunning){
					if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
						LogHelper.e("", "应用退到后台");
						PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
						isBackgroundRunning = true;
						quitDoorbell();
					} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					}else if (TextUtils.equals(reason, "lock")){
						PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
						isBackgroundRunning = true;
						quitDoorbell();
					} else if (TextUtils.equals(reason, "dream")){
						PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
						isBackgroundRunning = true;
						quitDoorbell();
					} else if (TextUtils.equals(reason, "fs_gesture")){
						PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
						isBackgroundRunning = true;
						quitDoorbell();
					}

				}

			}
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				LogHelper.e("", "应用 开屏");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				LogHelper.e("", "应用 MMMMMMm锁屏");
				moveTaskToBack(true);
				PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
				isBackgroundRunning = true;
				quitDoorbell();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				LogHelper.e("", "应用 解锁");
			}else if ("android.intent.phone.cancel".equals(action)) {
				LogHelper.e("", "应用 取消接听电话");
				PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
				moveTaskToBack(true);
				isBackgroundRunning = true;
				quitDoorbell();
			}
		}
	};

	/**
	 * Only devices whose camera object exists and reports low power are marked asleep, told to
	 * sleep and have their doorbell freed; other devices keep their connections. Notification ids
	 * 0 and 1 are cancelled only while the camera fragment instance exists, and id 1514 is always
	 * cancelled.
	 */
	private void quitDoorbell() {
		for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) {
			MyCamera mycam = CPPPPIPCChannelManagement.getInstance().getexistCamera(mDeviceInfo.UID);
			if (mycam != null && mycam.isLowPowerDevice()) {
				mDeviceInfo.setSleep();
				CPPPPIPCChannelManagement.getInstance().makeDoorBellSleep(mDeviceInfo.UID);
				CPPPPIPCChannelManagement.getInstance().FreeDoolBell(mDeviceInfo.UID);
			}
		}
		if(MainCameraFragment.mainCameraFragment!=null)
		{
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(0); 
			mNotificationManager.cancel(1); 
		}
		
		SystemValue.checkSDStatu = 0;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1514); 
	}

	private void quit() {
	}

	// MainActivity中直接调用方法退出
	public boolean onKeyDown1(int keyCode, KeyEvent event) {
		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		System.out.println("selected is = " + mFrag.getmSelectedMenuId());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
			mConfirmDialog.show();
			return false;
		}
		return true;
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		 if (keyCode == KeyEvent.KEYCODE_BACK
		 && event.getRepeatCount() == 0) {
		 if (!getSlidingMenu().isMenuShowing()) {
		 if (mFrag.getmSelectedMenuId() != 0) {
			 Fragment newContent = MainCameraFragment.getInstance();
		 switchContent(newContent, "MainCameraFragment");
		 mFrag.setmSelectedMenuId(0);
		 } else {
			 long nowPressTime = new Date().getTime();
			 // Example: with mBackPressTime 0, a press at 10,000 ms gives 10,000 > 2000, so the
			 // toast shows and 10,000 is stored. A press at 11,500 ms gives 1,500, so the app goes
			 // to the background or finishes.
			 if (nowPressTime - mBackPressTime > 2000) {
			 mHelper.showMessage(R.string.ZaiAnYiCiTuiChuYY);
				 mBackPressTime = nowPressTime;
			
			 }else{
				 
			boolean isrunningbackground = PreferenceUtil.getInstance().getBoolean("IS_RUNINBACKGROUND", false);
			// With "run in background" on, the task is moved to the back instead of being
			// finished, so the activity and its connections stay alive.
			if(isrunningbackground){
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveTaskToBack(true);
					}
				});
				if(MainCameraFragment.DeviceList.size()>0){
					this.moveTaskToBack(true);
				}
			}else{
				PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
				overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
				finish();
			}
					
			 }
		 }
		 } else {
		 getSlidingMenu().toggle();
		 }
		 }
		 return true;
	 }
	 
	 
	 @Override
	 public void recreate(){
		 super.recreate();
		 LogHelper.d("生命周期=======>>>");
	 }
	 
	/**
	 * Three-button exit dialog; as an inner class it calls the activity's moveTaskToBack and
	 * finish directly. Cancel only dismisses, background moves the task back, and exit finishes
	 * the activity before dismissing.
	 */
	public class ConfirmDialog extends Dialog implements
			View.OnClickListener {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_confirm);
			findViewById(R.id.bn_cancel).setOnClickListener(this);
			findViewById(R.id.bn_bg).setOnClickListener(this);
			findViewById(R.id.bn_exit).setOnClickListener(this);
		}

		public ConfirmDialog(Context context) {
			super(context, R.style.dialog);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bn_cancel:
				dismiss();
				break;
			case R.id.bn_bg:
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveTaskToBack(true);
					}
				});
				
				if(MainCameraFragment.DeviceList.size()>0){
					moveTaskToBack(true);
					
				}
				dismiss();
				break;
			case R.id.bn_exit:
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
				dismiss();
				break;
			}
		}
	}
	 
	 /**
	  * 开启守护服务，并调度唤醒任务
	  */
	 private void openTwoService(){
	 	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){//8.0以下
			startService(new Intent(this, MessageService.class));
			startService(new Intent(this, GuardService.class));
			if (Build.VERSION.SDK_INT >= 21) {
				startService(new Intent(this, JobWakeUpService.class));
				scheduleJob(this);
			}
		}else{
	 		scheduleJob(this);
		}

	 }
	 
	 @Override
	 protected void onDestroy() {
	 // Marks the app as background before releasing resources, so readers of FRONT_GROUND_ACTIVITY
	 // and isBackgroundRunning do not see a destroyed activity as foreground.
	 super.onDestroy();
	 PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY",false);
	 isBackgroundRunning =true;
	 // Unregisters the four receivers registered in onCreate and startShowFrament;
	 // unregisterReceiver throws IllegalArgumentException for a receiver that was never
	 // registered.
	 unregisterReceiver(mRefreshBroadcastReceiver);
	 unregisterReceiver(doLogoutReceiver);

	 unregisterReceiver(myBroadcast);
	 unregisterReceiver(mHomeKeyEventReceiver);
	if (UbiaApplication.isMultiChannelDecoding||UIFuntionUtil.isSupportH265Decode()) {
		H264DateCallBackService.H264DateFree(this);
	}

	 LogHelper.e("", "=============onDestroy=================");
	 }

	/**
	 * 自动检测更新程序
	 */
	private void autoCheckUpdate() {
		new DownloadUpdateFileThread().start();
	}

	/**
	 * 检测服务器版本图片信息
	 */
	private void checkLaunchAndProductImgVersion() {
		new DownloadLaunchAndProductInfoThread().start();
	}

	/**
	 * Network reads must stay off the main thread, which throws NetworkOnMainThreadException. The
	 * region setting picks the server URL, the body is decoded as GB2312, and lines are joined
	 * without separators. Any failure is only printed, so no dialog appears.
	 */
	class DownloadUpdateFileThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				URL mURL = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL_OUT);
				if(UbiaApplication.isChinaSetting()){
					mURL = new URL(UbiaApplication.UPDATE_APPLICATION_SERVER_TXT_URL);				
				}
				// 创建网络访问对象HttpURLConnection,对于网络资源的读取以及写操作,可以用此对象来完成
				final HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
				InputStream in = conn.getInputStream();
				BufferedReader bin = new BufferedReader(new InputStreamReader(in,
						"gb2312"));
				String buffer;
				StringBuffer readTxtBuffer = new StringBuffer();
				while ((buffer = bin.readLine()) != null) {
					readTxtBuffer.append(buffer);
				}
				readAppUpdateInfo(readTxtBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class DownloadLaunchAndProductInfoThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// 服务器上的更新文件
				URL mURL = new URL(UbiaApplication.LAUNCH_AND_PRODUCT_INFO_TXT_URL);
				// 创建网络访问对象HttpURLConnection,对于网络资源的读取以及写操作,可以用此对象来完成
				final HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
				InputStream in = conn.getInputStream();
				BufferedReader bin = new BufferedReader(new InputStreamReader(in,
						"gb2312"));
				String buffer;
				StringBuffer readTxtBuffer = new StringBuffer();
				while ((buffer = bin.readLine()) != null) {
					readTxtBuffer.append(buffer);
				}
				readVersionInfo(readTxtBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread even though
	 * readAppUpdateInfo posts from the download thread. 3 shows the data-error toast and 4 opens
	 * the update dialog; 2 has no case and is dropped.
	 */
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3: {
					Toast.makeText(MainActivity.this, getString(R.string.ShuJuYiChang),
							Toast.LENGTH_SHORT).show();
					break;
				}
				case 4: {
					showUpdateInfoDialo();
					break;
				}

			}
		}
	};
	/**
	 * Written by the download thread in readAppUpdateInfo and read later on the UI thread by
	 * showUpdateInfoDialo and startDownloadApp.
	 */
	private int versionCode;
	private String versionName;
	private String versionIntroduce;

	/**
	 * Expects a JSON object with versionName, versionIntroduce and versionCode. Example: server
	 * versionCode 25 against installed 24 posts 4 and shows the dialog, while an equal code posts
	 * 2 and nothing happens. A missing key or bad JSON posts 3.
	 */
	private void readAppUpdateInfo(String data) {
		try {
			JSONObject jObj = new JSONObject(data);
			versionName = jObj.getString("versionName");
			versionIntroduce = jObj.getString("versionIntroduce");
			versionCode = jObj.getInt("versionCode");
			int currentVersionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;

			if (versionCode > currentVersionCode) {
				mUpdateHandler.sendEmptyMessage(4);
			} else {
				mUpdateHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUpdateHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * 从服务器更新
	 * 
	 * @param data
	 */
	private void readVersionInfo(String data) {
		try {
			JSONObject jObj = new JSONObject(data);
			String VersionLaunch = jObj.getString("VersionLaunch");
			String VersionProduct = jObj.getString("VersionProduct");

			JSONArray VersionLaunchArray = new JSONArray(VersionLaunch);
			int locationVersionLaunch = PreferenceUtil.getInstance().getInt(
				"LAUNCH_VERSION_NUMBER", 0);
			String companyName = "Velbevo";
			String companyCode = UbiaApplication.getInstance().getVersionNameSub();
			if ("12".equals(companyCode)) {
				companyName = "Findcam";
			} else if("13".equals(companyCode)){

				if(UbiaApplication.getInstance().isChinaSetting()){
					companyName = "Keeperlive";
				}
	 		}else if ("15".equals(companyCode)) {
				companyName = "Yes-Original pro";
			} else if ("16".equals(companyCode)) {
				companyName = "BRASALIX";
			}else if("20".equals(companyCode)){
				companyName = "INEYE";
			}else if("23".equals(companyCode)){
				companyName = "TELRAVIO";
			}else if("29".equals(companyCode)){
				companyName = "PA2005";
			} else {
				companyName = " ";
			}
			for (int i = 0; i < VersionLaunchArray.length(); i++) {
				JSONObject temp = (JSONObject) VersionLaunchArray.get(i);
				String netCompanyName = temp.getString("name");
				int netLaunchVersion = temp.getInt("version");
				if (netCompanyName.equals(companyName) && netLaunchVersion > locationVersionLaunch) {
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
					PreferenceUtil.getInstance().putInt("LAUNCH_VERSION_NUMBER", netLaunchVersion);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Touching outside does not close the dialog, so the user must pick a button. The description
	 * is rendered as HTML.
	 */
	private void showUpdateInfoDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		final View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_update_info, null);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setView(mView);
		final TextView update_describe_tv = (TextView) mView
				.findViewById(R.id.update_describe_tv);
		final TextView update_version_name_tv = (TextView) mView
				.findViewById(R.id.update_version_name_tv);
		final TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		final TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		update_version_name_tv.setText(versionName);
		update_describe_tv.setText(Html.fromHtml(versionIntroduce));
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download URL is the region's base URL, the app name, versionName and ".apk";
				// for example, versionName 2.1 ends in "2.1.apk".
				if (UbiaApplication.isChinaSetting()) {
					startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL
							+ UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME
							+ versionName + ".apk");
				} else {
					startDownloadApp(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_URL_OUT
							+ UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME
							+ versionName + ".apk");
				}
				mAlertDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});

		mAlertDialog.show();
	}

	/**
	 * The download service gets the file name and URL as extras; the file name uses the same name
	 * and versionName pattern as the URL.
	 */
	private void startDownloadApp(String downloadUrl) {
		Intent mIntent = new Intent(this, ApplicationUpdateService.class);
		mIntent.putExtra("Key_App_Name",
				UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName
						+ ".apk");
		mIntent.putExtra("Key_Down_Url", downloadUrl);
		startService(mIntent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogHelper.e("", "=============onSaveInstanceState=================");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LogHelper.e("", "=============onRestoreInstanceState=================");
	}

	/**
	 * 添加开机界面显示
	 */
	private final int START_IMG_RUN = 101;//开机背景图滚动消息

	private FrameLayout splash_parent_flayout;

	private ImageView start_page_bg_img;

	private ImageView logo_img;

	private ImageView skip_img;

	/**
	 * Horizontal distance the splash background can scroll, set in showSplashPage to image width
	 * minus screen width.
	 */
	private int totalDistance = 0;

	/**
	 * Current scroll offset in pixels, increased on every START_IMG_RUN message.
	 */
	private int mobileDistance = 0;

	private int windowWidth = 0;

	private int imgWidth = 0;

	/**
	 * One third of totalDistance; each tick moves one fortieth of this, so a full scroll takes
	 * about 120 ticks.
	 */
	private int mobileDisS = 0;

	/**
	 * Example: an 1800 px image on a 1080 px screen gives totalDistance 720 and mobileDisS 240, so
	 * each 25 ms tick moves 6 px and the scroll reaches 720 after about 120 ticks, roughly 3 s. If
	 * the image is no wider than the screen, the first tick goes straight to goHomePage. The skip
	 * button removes pending ticks first so no scroll step fires after the main UI is built.
	 */
	private void showSplashPage() {
		splash_parent_flayout = (FrameLayout) findViewById(R.id.splash_parent_flayout);
		start_page_bg_img = (ImageView) findViewById(R.id.start_page_bg_img);
		logo_img = (ImageView) findViewById(R.id.text_logo);
		skip_img = (ImageView) findViewById(R.id.skip_img);

		if (!UbiaApplication.getInstance().isChinaSetting()) {
			skip_img.setImageResource(R.drawable.selector_loading_skip_en);
		}
		changeCompanyImg();

		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		imgWidth = BitmapFactory.decodeResource(this.getResources(), R.drawable.star_page_bg).getWidth();
		totalDistance = imgWidth - windowWidth;

		mobileDisS = totalDistance / 3;
		mHandler.sendEmptyMessage(START_IMG_RUN);
		skip_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(START_IMG_RUN);
				goHomePage();
			}
		});
	}

	/**
	 * Hides the splash and builds the main UI; startShowFrament must then run only once, since it
	 * registers receivers each time.
	 */
	private void goHomePage() {
		splash_parent_flayout.setVisibility(View.GONE);
		startShowFrament();
	}


	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_IMG_RUN:
					// Integer division: mobileDisS / 40 is truncated before it is added, so a 719
					// px run gives 239 / 40 = 5 px per tick.
					mobileDistance = mobileDistance + mobileDisS / 40;
					if (mobileDistance < totalDistance) {
						start_page_bg_img.scrollTo(mobileDistance, 0);
						// Reposting with a 25 ms delay drives the animation; stopping means
						// removing START_IMG_RUN, as the skip button and the end branch do.
						sendEmptyMessageDelayed(START_IMG_RUN, 25);
					} else {
						goHomePage();
						removeMessages(START_IMG_RUN);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Picks the splash logo, and for one code the background, from the company code. Codes with no
	 * branch keep the images from the layout. An exception is only printed, leaving the images as
	 * they were.
	 */
	private void changeCompanyImg() {
		try {
			String companyCode = UbiaApplication.getInstance().getVersionNameSub();

			if ("12".equals(companyCode)) {
				logo_img.setImageResource(R.drawable.home_loading_logo_02);
			} else if ("13".equals(companyCode)) {

				if(UbiaApplication.getInstance().isChinaSetting()){
					// Loads the background from the network with star_page_bg_keeper as the
					// placeholder, so the splash still has an image while it loads or if the load
					// fails.
					ImageLoaderHelper.getInstance().displayImage("http://203.0.113.10/android/00/13/01/keeperliveImage/android/" + "start_page_bg.png",start_page_bg_img,R.drawable.star_page_bg_keeper);
					logo_img.setImageResource(R.drawable.home_loading_logo_keeper_ch);
				}else{
					logo_img.setImageResource(R.drawable.home_loading_logo_03);
					start_page_bg_img.setImageResource(R.drawable.star_page_bg_keeper);
				}
			}else if ("14".equals(companyCode)) {
				logo_img.setImageResource(R.drawable.home_loading_logo_01);
			}else if ("13".equals(companyCode)) {
				logo_img.setImageResource(R.drawable.icon_144);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Schedules a JobWakeUpService run at least 2000 ms later that is kept across reboots.
	 * Persisting requires the RECEIVE_BOOT_COMPLETED permission, or build() throws. The job id
	 * comes from the current time in seconds, for example 12,345,678 ms gives 12345, so calls in
	 * different seconds get distinct ids and do not replace one another.
	 */
	public void scheduleJob(Context mContext) {
		ComponentName mServiceComponent;
		JobScheduler mJobScheduler;
		mServiceComponent = new ComponentName(this, JobWakeUpService.class);
		mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
		new JobInfo.Builder(1, mServiceComponent);
		JobInfo dd = new JobInfo.Builder((int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE, //保证JID唯一
				new ComponentName(this, JobWakeUpService.class))
				.setMinimumLatency(2000) //执行任务的最小延时时间
				.setPersisted(true).build();//设备重启之后是否继续执行
		mJobScheduler.schedule(dd);
	}



}
