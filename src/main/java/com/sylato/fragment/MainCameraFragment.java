package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.push.AlarmMessageActivity;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.baidu.push.UserInfoCallbackManager;
import com.baidu.push.UserInfoInterface;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteOrderStatus;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvivia.CloudSaveVideoListActivity;
import com.telravio.api.ParseMsg;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.ErrorCodeRegisterControl;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.tutk.IOTC.StartPPPPThreadOneSleep;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.AddIPCDeivceLanSearchActivity;
import com.sylato.AddIPCDeviceChooseActivity;
import com.sylato.AllKindsOfLogActivity;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.EditDeviceActivity;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.HomeActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.KeeperplusMsgHistoryActivity;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.NvrSettingActivity;
import com.sylato.ReplaceIPCActivity;
import com.sylato.UbiaApplication;
import com.sylato.UserManagementActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.AlarmMessage;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.NvrUser;
import com.sylato.bean.SmartHomeUserInfo;
import com.sylato.bean.UpdateType;
import com.sylato.bean.tempUser;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.http.HttpClient;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.NvrUser_Manager;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.Push_ErrorMessageCallback_Manager;
import com.sylato.manager.Push_UserInfoInterface;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.Session_Manager;
import com.sylato.manager.callbackif.LoginDevicePushNameInterface;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.sylato.manager.callbackif.NvrUserManagerInterface;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.manager.callbackif.Push_ErrorMessageInterface;
import com.sylato.manager.callbackif.SDCardInfoInterface;
import com.sylato.manager.callbackif.SessionManagerInterface;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.DateUtils;
import com.sylato.util.DialogUtil;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.sylato.util.MobileInfoUtils;
import com.sylato.util.MyHttpThread;
import com.sylato.util.NotificationUtils;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.util.dpUtils;
import com.sylato.vr.GLView;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.ShadowLayout;
import com.sylato.widget.SteViewPage;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.BlueToothMusicActivity;
import com.velbevo.DoorBellLiveActivity;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.LiveViewYLianIPCActivity;
import com.velbevo.LiveViewYLianNvrActivity;
import com.velbevo.LiveViewYLianNvrMultiActivity;
import com.velbevo.VelbevoDoorBellActivity;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.cehua.MySwipeBaseAdapter;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import object.h264.native264.H264DateCallBackService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 设备列表页
 *
 * Home fragment for the camera and NVR list. Device status arrives through several handlers that
 * share the static DeviceList, and each handler refreshes the list UI after it changes a
 * DeviceInfo.
 *
 * Main device-list screen; onClick routes every tap by view id, and each case closes only the
 * popup it came from.
 *
 * Fragment listing the user's devices. It implements the connection, playback, system-parameter,
 * pull-to-refresh and long-click callbacks itself, so it is registered directly as the listener
 * for each of them.
 *
 * The lint check for Handler inner classes is suppressed for the whole fragment. The fragment
 * registers itself for device, playback, system-parameter, pull-to-refresh and long-click
 * callbacks.
 *
 * Lint's HandlerLeak check is off for the whole class. A Handler created as an inner or anonymous
 * class holds this fragment, so queued messages and runnables keep it and its views reachable
 * until they run or are removed.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemLongClickListener, H264DateCallBackService.H264DateInterface {
	private static final int NORMAL_SENSOR_ALARM = 0x01;

	private static final int OPT_MENU_ITEM_ADD_CAM = 1;
	private static final int OPT_MENU_ITEM_TWO_SEARCH = 2;

	private static final int CTX_MENU_ITEM_RECONNECT = 1;
	private static final int CTX_MENU_ITEM_EDIT_CAM = 2;
	private static final int CTX_MENU_ITEM_VIEW_EVENT = 3;
	private static final int CTX_MENU_ITEM_VIEW_snapshot = 4;
	private static final int CTX_MENU_ITEM_REMOVE_CAM = 5;
	private static final int CLICK_DELAY_TIME = 123;

	private static final String STR_MSG_PARAM = "msgparam";
	private static final String STR_DID = "did";

	private static final int REQUEST_CODE_CAMERA_ADD = 0;
	private static final int REQUEST_CODE_CAMERA_VIEW = 1;
	private static final int REQUEST_CODE_CAMERA_EDIT = 2;
	private static final int REQUEST_CODE_CAMERA_HISTORY = 3;

	public static final int ADD_IPC_REQUEST_CODE = 1111;
	public static final int ADD_IPC_RESULT_CODE = 1112;
	public static final int ADD_NVR_REQUEST_CODE = 1113;
	public static final int ADD_NVR_RESULT_CODE = 1114;
	public static final int LIVE_REPLACE_RESULT_CODE = 33333;

	private static final int MENU_ADD = 1;
	public static final int EMERAGENCY_SOS_ALARM = 0x12;
	public static final int CAMERA_MAX_LIMITS = 4;

	/**
	 * Same value as Build.VERSION_CODES.ICE_CREAM_SANDWICH, API level 14.
	 */
	private static final int Build_VERSION_CODES_ICE_CREAM_SANDWICH = 14;
	private static final int CAMERA_RECONNECT_COUNT_NO_WIFI = 3;
	private static final int CAMERA_RECONNECT_COUNT_WIFI = 3;
	private static final int SEARCHLAN_SUCCESS = 17;
	/**
	 * Static, so the count is shared by every instance and keeps its value when the fragment is
	 * recreated, until the process ends.
	 */
	public static int nShowMessageCount = 0;
	private final static int OPT_MENU_ITEM_FAST_SEARCH = 4;
	private float density;

	private String mAccount;
	private String mPassword;

	private ViewGroup mRootView;
    /**
     * 设置推送报警 NVR 的子设备为当前选中的设备，以备播放。
     */
	private DeviceInfo goPlayDev;

	/**
	 * Static reference. While set, it keeps this fragment and its whole view tree reachable for
	 * the life of the process, beyond the fragment's own lifecycle.
	 */
	public static MainCameraFragment mainCameraFragment;
	private int lan;
	ShowDeviceFragment mShowDeviceFragment;
	TelravioLogDeviceFragment mTelravioLogDeviceFragment;
	private DialogCallBack callBack;

	/**
	 * Static flag; like addUID below it is shared across fragment instances and is not reset when
	 * a new instance is created.
	 */
	public static boolean mCameraLoaded = false;
	public static String addUID;
	private String serach_uid;

	public static boolean isAttentionedWechat = false;
	AppStoreFragment appStoreFragment;

	/**
	 * Another static, process-wide reference to a fragment instance, with the same reachability
	 * effect as mainCameraFragment.
	 */
	public static MainCameraFragment pubCameraFragment;

	/**
	 * Static and null until assigned, so every reader must handle the null case.
	 */
	public static String token = null;

    /**
     * Shared across instances. getInstance resets it to 0, and setCamearIsBY sets it.
     */
	public static int g_isby = 0;
	public static boolean FormattingSD = false;
	ConnectivityManager connectivityManager;
	NetworkInfo wifiNetworkInfo;

	private boolean isHasInstall;
	private IntentFilter filter;

	private int screenWidth;

	private TextView newCameraNum;

	private boolean isPullRefresh;

	AVFrame avFrame;
	MediaPlayer alarmAudio;

	/**
	 * Static and shared by every instance. The synchronized wrapper guards single calls only;
	 * iterating or check-then-act sequences must hold the list's own lock, or a concurrent change
	 * can throw ConcurrentModificationException.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());//DeviceInfo存放摄像机的各种属性，并且频繁修改 ，重新排序
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Plain ArrayList, unlike the two lists above: it is static but unsynchronized, so use from
	 * more than one thread needs outside locking.
	 */
	public static List<AVIOCTRLDEFs.SFileInfo> FlieList = new ArrayList<AVIOCTRLDEFs.SFileInfo>();
	private MainAdapter mMainAdapter;

	private ImageView welcome_app_img, tipImgView, back;
	private TextView welcome_to_app_name, title, air_status_tv, temprature_tv, city_tv, time_tv;
	private TextView time_tv2;
	private TextView weather_tv, tempmax_tv, tempmin_tv, online_device_tv, all_device_tv;
	private LinearLayout scenario_ll, camera_pwd_alarm, online_device, all_device_ll;
	private RelativeLayout re_root, tree;
	private ImageView eyedot_add_img, wise_home_newlabel_img;
	private TextView my_album_tv, my_demonstration_point_tv;
	private TextView ll_add_new_camera_tv, ll_add_using_ipc_p_tv;
	private LinearLayout voice_config_ll, add_and_help_tips;
	private ImageView delete_camera_notify, delete_camera_notify2;

	private View addDeviceView;
	private PopupWindow noDevicePopWindow;
	private View mIPCPopWindownAddView;
	private PopupWindow mIPCPopWindownAdd;
	private String did;
	private LinearLayout my_haichlogo_point;
	public boolean bfcg_istrue,bfcg_isclick;
	private MyProgressBar mloadCameraProgressBar;

	private TextView demo_tab_tv;
	private ImageView demo_tab_iv;
	private DragSortListView mIpcSortPullToRefreshListView;
	private LinearLayout camera_num_notify;

	private ImageView g_imgbt, air_quality_img, refIcon;
	private WeatherHelper mWeatherHelper;

	private static final int GET_ALL_LANSEARCH_ITEM = 1111;
	private final static int OPT_MENU_ITEM_FIRST_SEARCH = 3;

	private boolean isjumpStartDialog;
	private boolean isjumpPowerDialog;

	public static final int DEVICE_UPDATE_REBOOT = 123;
	private SteRefreshLayout mOrdersView;
	// 设备列表
	private SwipeRecyclerView smart_lock_listview;

	private LinearLayout llAddUsingIpc, llAddNewIpc;
	private PopupWindow mPopupWindowAdd;
	private View mPopViewAdd;

	private LinearLayout ll_add_new_ipc, ll_add_using_ipc, ll_add_using_camera, ll_add_new_camera;
	private LinearLayout ll_add_brasalix_camera, ll_add_brasalix_record;
	private DeviceInfo select_ipc_to_nvr;
	private PopupWindow popNvrChildWindow;
	private DeviceInfo select_nvr_device;

	private PopupWindow ipcPopWindow;

	// 初始化弹出框
	private PopupWindow popWindowNVR;
	// NVR布撤防相关
	private PopupWindow popWindowNVRDefend;

	private PopupWindow mSystemPrivateDialog, mSystemPromptDialog;
	private LinearLayout ll_no_connect_tips, help_ll;
	private RelativeLayout rl_list;

	private DeviceInfo addDev;
	private boolean bInitH264;
	private EditTextDrawable camera_connect_pwd_et;
	private EditTextDrawable camera_new_pwd_et;
	private Drawable changePWDshowpsdOff;
	private Drawable changePWDshowpsdOn;
	private int clickCount;
	private boolean isBattryDialog;
	//启动自启动开关
	private boolean isCorrect;
	private boolean isShowPrivateAsk;
	private DragSortController mController;
	Monitor mGeneralMonitor;
	private HttpClient mHttpClient;
	private MyHttpThread myHttpThread;
	private LinearLayout my_album;
	private LinearLayout my_demonstration_point;
	private LinearLayout my_device;
	private String needConnectUID;
	private PhotoManageFragment newContent;
	private String newPassWord;
	private boolean noPrivateDialog;
	private ImageView rightIco;
	private String tag;
	private RelativeLayout title_father;
	private int listViewHeight;
	private int listViewRgHeight;

	/**
	 * Single-method callback held in the callBack field; the caller supplies the Tag string.
	 */
	public interface DialogCallBack {
		public void goToEvent(String Tag);
	}

	private final int MAX_RECONNECT_COUNT = 1;

    /**
     * Returned by NVRListAdapter.getItem for the trailing add-device slot, which has no DeviceInfo
     * of its own.
     */
	private Fixation mFixation = new Fixation();

	private List<LanSearchResult> LanSearchResultList = new ArrayList<LanSearchResult>();

	private List<LanSearchResult> newDeviceList = new ArrayList<LanSearchResult>();

	private final int GET_NVR_CHILD_DEV_IMG_INTERVAL = 5 * 1000;

    /**
     * Shared by both adapters: each one's setData clears and refills this same list, so whichever
     * adapter was filled last decides what the other one shows.
     */
	private List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	// 在线设备总数目
	private List<DeviceInfo> mAllOnlineList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

    /**
     * isIpcDevice selects which of these two lists isShowCamera passes on.
     */
	/**
	 * 此集成所有的IPC
	 */
	public List<DeviceInfo> mAllIPCList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	/**
	 * 此集成所有的NVR
	 */
	public List<DeviceInfo> mAllNVRList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	private final int CONTEXT_MENU_ID = Menu.FIRST;


	private NVRListAdapter mNVRListAdapter = new NVRListAdapter(getActivity());

	public boolean v = false;

    /**
     * Adapter position of the row that was long-pressed, kept together with selectedDevice for the
     * long-press popup.
     */
	private int selectdeviceIndex = -1;

	public boolean message_check = true;

	protected boolean IsSound = true;

	private int MaxConectNum = 9;

	private boolean isGoSetting = false;

	private boolean isShoeOnlineDevice = false;

	/**
	 * Chooses whether MyPictureTask3 refreshes the IPC list or the NVR adapter.
	 */
	public boolean isIpcDevice = true;


	private boolean isFristOnLineNvr =true;
	private boolean isCheckCmaera = false;
	private boolean isPressOnCamera = false;
	private boolean isPlaySuccess = false;
	private boolean isHasNewNvr = false;


	private boolean showFirstNoDevice = true;

	private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager = SDCardInfoCallBck_Manager.getInstance();
	PushCallback_Manager mPushCallback_Manager = PushCallback_Manager.getInstance();


	private boolean isRunning = false;
	private boolean isOpenAudio = false;

	private boolean isGlobalRef = false;
	private boolean isFirstEnter = true;

	private final int RENAME_FAIL = 3333;
	CPPPPChannelManagement channelManagement = CPPPPChannelManagement.getInstance();
	CPPPPIPCChannelManagement channelIpcManagement = CPPPPIPCChannelManagement.getInstance();

	private final int GET_WEATHER = 333;
	private final int GET_WEATHER_FAIL = 334;
	private final int GET_WEATHER_RANGE = 335;
	private final int GET_WEATHER_AIR_STATU = 336;

	private int tempmax =-999;
	private int tempmin =-999;

	private List<DeviceInfo> mHttpDeviceInfoList =new ArrayList<DeviceInfo>();
	private boolean isGotoDoolbell = false;
	/**
	 * arg1 is tested before what, so a message with arg1 -2 or -3 takes those branches whatever
	 * its what value is.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == -2)
			{
                if (callBack != null)
                {
                		callBack.goToEvent(msg.obj.toString());
                }
			}
			else if(msg.arg1==-3)
			{
				updateAdapter();
				isShowCamera();
			}else if(msg.what==77777){
				String uid = (String) msg.obj;
				// A 77777 message with arg1 -1 is ignored. Any other arg1 resets paging, clears
				// the cached NVR children and asks the device for its channel list again.
				if(msg.arg1!=-1)
				{
					for(int j=0;j<DeviceList.size();j++){
						if(uid.equals(DeviceList.get(j).UID))
						{
							DeviceList.get(j).currentPage=0;
							DeviceList.get(j).getNvrList().clear();
							getAllIPCAndNVR();
							   if(isIpcDevice){
								   setData(mAllIPCList);
							   }else{
								   mNVRListAdapter.setData(mAllNVRList);
							   }	
							channelManagement.getNvrDeviceList(uid);//获取NVR通道
						}
					}
				}
			}else if (msg.what == 88888) {
				// Delayed 88888 messages can arrive after the host activity has gone. Touching the
				// views then would fail, so the message is dropped.
				if(getActivity()!=null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()){

					isShowCamera();

				}
			}
		}
	};


	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				if (msg.what == 33) {
					Bundle bundle = msg.getData();

					long db_id = bundle.getLong("db_id");

					String dev_nickName = bundle.getString("dev_nickname");
					String dev_uid      = bundle.getString("dev_uid");
					String view_acc     = bundle.getString("view_acc");
					String view_pwd		= bundle.getString("view_pwd");
					int camera_channel  = bundle.getInt("camera_channel");

					LogHelper.i("wifi", " 添加设备: dev_nickName:" + dev_nickName + ",dev_uid:" +
							dev_uid + ",view_acc:" + view_acc + ",camera_channel:"+camera_channel);

					MyCamera mCamera=new MyCamera(dev_nickName ,  dev_uid, view_acc , view_pwd);

					DeviceInfo addDtdevice = new DeviceInfo(db_id, mCamera.getUUID(), dev_nickName,
							dev_uid, view_acc, view_pwd, "", 3, camera_channel, null);

					// The new device is appended before the adapter refresh, and only then is
					// verifyCameraLimit called, so the limit check counts this device.
					DeviceList.add(addDtdevice);
					mCamera.LastAudioMode=1;

					updateAdapter();
					isShowCamera();

					if (DeviceList.size() == 0)
						String.format(getText(R.string.sZhengZaiZhiXingZhong).toString(),getText(R.string.Eyedot).toString());
					else
						String.format(getText(R.string.SheYingJiLianJiZhong).toString(), DeviceList.size());


					verifyCameraLimit();
				} else if (msg.what == 404) {
					ReconnectAllCameras();
				}else if (msg.what == 17) 
				{
					Log.i("deviceinfo", "Search device in lan -- End. listSize = "+LanSearchResultList.size());
					LanSearchResult mLanSearchResult = (LanSearchResult) msg.obj;
					if (mLanSearchResult != null) {
						LogHelper.d("deviceinfo", "Search device in lan mLanSearchResult= "+mLanSearchResult.UID);
						mLanSearchResult.isCheck = CheckgetexistDevice(mLanSearchResult.UID);
						mLanSearchResult.iscamera = mLanSearchResult.getFgSupportCamera() == 1 ;

						// A LAN search result is kept only if its UID is not listed yet and it
						// reports camera support (getFgSupportCamera() == 1).
						if (!hasContain(mLanSearchResult.UID))
						{
							if(mLanSearchResult.iscamera)//是否支持摄像头: 0x00-不支持 0x01-支持
							{
								LanSearchResultList.add(mLanSearchResult);
							}
						}

					}
				} else if (msg.what == 1111) 
				{
					UpdateNewDeviceTextTask UNDT = new UpdateNewDeviceTextTask(UbiaApplication.getInstance().getApplicationContext());
					UNDT.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}

				else if (msg.what == 123) {

					camera_num_notify.setVisibility(View.GONE);
					// The first device whose view password is the literal "admin" shows the
					// password alarm and returns at once. If none matches, tree stays hidden.
					for (DeviceInfo variable : DeviceList) {

						if ("admin".equals(variable.viewPassword)) {
							camera_pwd_alarm.setVisibility(View.VISIBLE);
							camera_num_notify.setVisibility(View.GONE);
							tree.setVisibility(View.VISIBLE);
							return;
						} else {
							tree.setVisibility(View.GONE);
						}
					}
				} else if (msg.what == 405) {
					boolean REbool = msg.getData().getBoolean("delSuccess", false);

					DeviceInfo tDev = getexistDevice(msg.getData().getString("uid"));
					if (tDev != null) {
						if (REbool) {
							ToastUtils.showShort(getActivity(), R.string.ShanChuChengGong);
							tDev.getNvrList().clear();

							MainCameraFragment.this.channelManagement.getNvrDeviceList(tDev.UID);//获取NVR通道
						} else {
							ToastUtils.showShort(getActivity(), R.string.ShanChuShiBai);
						}
					}

				} else if (msg.what == 406) {

					// 406 means a connection is ready. isGoSetting chooses between opening
					// settings (request code 1111) and starting playback.
					if(isGoSetting)
					{
						Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("dev_uuid", select_nvr_device.UUID);
						bundle.putString("dev_uid", select_nvr_device.UID);
						int numu = select_nvr_device.getiChannel();
						bundle.putInt("nvrChannel",numu);//获取当前的通道数
						intent.putExtras(bundle);
						popNvrChildWindow.dismiss();
						startActivityForResult(intent,1111);
					}
					else
					{
						goPlayView();
					}
				} else if (msg.what == 407) {
					ToastUtils.showShort(getActivity(),R.string.ChuangJianLianJieShiBai);
    				// Clearing isGoLive lets the user start another live attempt after a failed
    				// connection.
    				isGoLive = false;
				}else if(msg.what==7777){
					String uid = (String) msg.obj;
					for(int j=0;j<DeviceList.size();j++){
						if(uid.equals(DeviceList.get(j).UID))
						{
							DeviceList.get(j).currentPage=0;
							DeviceList.get(j).getNvrList().clear();
							getAllIPCAndNVR();
							   if(isIpcDevice){
								   setData(mAllIPCList);
							   }else{
								   mNVRListAdapter.setData(mAllNVRList);
							   }	
							channelManagement.getNvrDeviceList(uid);//获取NVR通道
						}
					}
					// This does the same refresh as mHandler's 77777 case and then shows the
					// password change toast.
					ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiChengGong), Toast.LENGTH_SHORT);
				}else if(msg.what==7778){

					ToastUtils.show(getActivity(), getString(R.string.MiMaXiuGaiShiBai), Toast.LENGTH_SHORT);
				}

			}catch (Exception e){

				e.printStackTrace();


			}

		}
	};


	protected DataBaseHelper helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				Bundle bundle = msg.getData();
				String requestDevice = bundle.getString("requestDevice");
				byte[] data_first = bundle.getByteArray("data");
				int Eventtype = bundle.getInt("Eventtype");
				int alarmChn = bundle.getInt("alarmChannel");
				DeviceInfo nowdeviceinfos = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						nowdeviceinfos = DeviceList.get(i);
						break;
					}
				}
				if (nowdeviceinfos == null)
					return;
				DeviceInfo mDeviceInfo = null;
				for (int i = 0; i < DeviceList.size(); i++) {
					if (DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
						mDeviceInfo = DeviceList.get(i);
						break;
					}
				}
				if (mDeviceInfo == null) {
					return;
				}
				// Only the alarm event cases fall through to the notification below
				skipNotification: {
					switch (msg.what) {
						case 805: {
							// 805 sets bfcg_istrue only when byte 0 is 0. If byte 0 is nonzero,
							// the previous value stays.
							if (data_first[0] == 0) {
							    boolean bRet = data_first[4]==0;
                                if(bRet){
                                	bfcg_istrue = true;
								}else{
                                	bfcg_istrue = false;
								}
							}
						    break skipNotification;
						}
						case 807: {
							// 807 is ignored until an 805 reply has set bfcg_istrue. Byte 4 then
							// gives the IO alarm state: zero means off.
							if(bfcg_istrue){
								if (data_first[4] == 0) {
									if(bfcg_isclick){
										bfcg_isclick = false;
									}
									mDeviceInfo.bIsIOAlarm = false;
								}
								else {
									if(bfcg_isclick){
										bfcg_isclick = false;
									}
									mDeviceInfo.bIsIOAlarm = true;
								}
								updateAdapter();
								isShowCamera();
							}
							break skipNotification;
						}
						case 817: {
							nowdeviceinfos.EventNotification = data_first[53];
							// Little-endian int read from offset 40 of the 817 payload.
							int nType = Packet.byteArrayToInt_Little(data_first, 40);
							if (nType == 0xFFFFFFFF && mDeviceInfo.ShowTipsForFormatSDCard) {
							}
							mDeviceInfo.setIR(true);
							mDeviceInfo.setPIR(true);
							mDeviceInfo.setZOOM(true);
							mDeviceInfo.setPTZ(true);
							break skipNotification;
						}
						case 897:
							if (data_first[4] == 0) {
								Toast.makeText(getActivity(), getText(R.string.GeShiHuaChengGong).toString(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), getText(R.string.GeShiHuaShiBai).toString(), Toast.LENGTH_SHORT).show();
							}
							break skipNotification;
						case 8192:
							break;
						case 8193:
							// 8193 Eventtype 3 is sent on as Eventtype 1, and 7 as Eventtype 18.
							// Both then go to the notification code. All other 8193 types stop
							// here.
							if (Eventtype == 3) {
								Eventtype = 1;
								break;
							}
							if (Eventtype == 7) {
								Eventtype = 18;
								break;
							}
							switch (Eventtype) {
								case 0:
								case 1:
								case 2:
									// Eventtypes 0 to 2 end match-coding mode. While ISMATCHCODING
									// is true, alarm notifications are not shown.
									UbiaApplication.ISMATCHCODING = false;
									break;
								case 5:
									ChangeProtection(nowdeviceinfos, 0);
									break;
								case 6:
									ChangeProtection(nowdeviceinfos, 1);
									break;
								default:
									break;
							}
							break skipNotification;
						case 8459: {
                            String companyCode = UbiaApplication.getInstance().getVersionNameSub();

                            int ndata = bundle.getInt("result");
                            // A negative result means failure. The list is refreshed anyway so
                            // that it shows the unchanged state.
                            if(ndata<0){
                                ToastUtils.show(getActivity(), R.string.XiuGaiShiBai,0);
                                updateAdapter();
                                break skipNotification;
                            }
                            if ("23".equals(companyCode) || "29".equals(companyCode)) {
                                updateAdapter();
                            } else {
								String did = msg.getData().getString("requestDevice");
								int EndFlag = msg.getData().getInt("EndFlag");
								// Outside the companyCode "23" and "29" builds, the list refreshes
								// only on the final packet (EndFlag 0) that carries exactly 4
								// bytes.
								if (EndFlag == 0) {
                                    int len = data_first.length;
                                    if (len == 4) {
                                        int nTmp = 0;
                                        nTmp = Packet.byteArrayToInt_Little(data_first, 0);
                                        updateAdapter();
                                    }
                                }
                            }
                            break skipNotification;
						}
						case 8460: {
							AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent str = new AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent(data_first);
							int bSensorType  = bundle.getInt("EditCmd");
							int SaveIndex = bundle.getInt("SaveIndex");
							int EndFlag = bundle.getInt("EndFlag");
						    break skipNotification;
						}
						default:
							break skipNotification;
					}

					int bSensorType  = bundle.getInt("EditCmd");
					if(UbiaApplication.ISMATCHCODING){
						return;
					}

                    // Eventtypes 0x23, 0x24 and 0x25 end SD formatting with a toast and return
                    // before the device is marked as having a new message.
                    if (Eventtype == 0x23)
					{
                        ToastUtils.showLong(getActivity(), R.string.GeShiHuaChengGong);
                        FormattingSD = false;
                        return;
                    }else if (Eventtype == 0x24) {
                        FormattingSD = false;
                        ToastUtils.showLong(getActivity(), R.string.GeShiHuaShiBai);
                        return;
                    }else if (Eventtype == 0x25) {
                        FormattingSD = false;
                        ToastUtils.showLong(getActivity(), R.string.HongWaiBaoJing);
                        return;
                    }else{
                        // The per-UID preference keeps the unread flag after a restart. hasNewMsg
                        // drives the list badge now.
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING"+nowdeviceinfos.UID, true);
						nowdeviceinfos.hasNewMsg = true;
				    	nowdeviceinfos.EventNotification = bundle.getInt("alarm_mode");
						int sensorIndex = bundle.getInt("sensorIndex");
						if(bSensorType==0x5000){
							int bit1 = bundle.getInt("area",-1);
							int bit2 = bundle.getInt("channel",-1);
							String bit3 = bundle.getString("event");
							String area = "";
							String channel = "";
							// Area and channel labels are added only for positive values. The -1
							// default leaves them empty.
							if(bit1>0){
								area = "防区 "+bit1;
							}
							if(bit2>0){
								channel = "通道 " + bit2;
								// The channel in the bundle is 1-based and alarmChn is 0-based.
								// For example, channel 3 gives alarmChn 2.
								alarmChn = bit2 - 1;
							}
							if (UIFuntionUtil.isSupportH265Decode()) {
								// t_of_day_sec is in seconds. Multiplying by 1000L does the math
								// in long, so large values cannot overflow int. For example, 86400
								// s becomes 86400000 ms.
								showNotification(nowdeviceinfos, alarmChn, Eventtype, bundle.getInt("t_of_day_sec") * 1000L, bit3, area, channel, alarmChn);
							}else {
								String bit0 = "" + getTelravioAlarmEventType(MainCameraFragment.this.getActivity(), Eventtype);
								showNotification(nowdeviceinfos, alarmChn, Eventtype, bundle.getInt("t_of_day_sec") * 1000L, bit0, area, channel, alarmChn);
							}
						}else{
						    int tmpSensorType = bundle.getInt("bSensorState",-1);
							// A bSensorState of 0x32, 0x33 or 0x34 replaces Eventtype, so that
							// state picks the notification text.
							if(tmpSensorType==0x32||tmpSensorType==0x34||tmpSensorType==0x33){
								Eventtype = tmpSensorType;
							}
						    String bit0= "" + getAlarmEventType(MainCameraFragment.this.getActivity(), Eventtype, false);
							String return_Default = bundle.getString("AreaName");
							// Only the low byte of sensorIndex counts. 252 keeps the AreaName as
							// sent. 251 and 233 to 238 pick the R.string.YouXianFangQuBaoJing
							// text, with a suffix for 233 to 238.
							if(252!=(sensorIndex&0xff)){
								if(251==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing);
								}else if(238==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"2";
								}else if(239==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"1";
								}else if(237==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"3";
								}else if(236==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"4";
								}else if(235==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"5";
								}else if(234==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"6";
								}else if(233==(sensorIndex&0xff)){
									return_Default = UbiaApplication.getInstance().getString(R.string.YouXianFangQuBaoJing)+"7";
								}
							}
							String bit2= bundle.getString("AreaName");
							String bit4 = bundle.getString("SensorName");
							showNotification(nowdeviceinfos, alarmChn, Eventtype, bundle.getInt("t_of_day_sec") * 1000L, bit0, bit2, bit4, alarmChn);
						}
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
						String date = sDateFormat.format(new Date());

						updateAdapter();
                        isShowCamera();

                    }
				}
				super.handleMessage(msg);
			}catch (Exception e){

				e.printStackTrace();


			}
		
		}
	};

	private IconContextMenu iconContextMenu = null;
    private long itemclicklasttime = 0;

	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int sel, long id) {
			switch (parent.getId()) {
				case R.id.sort_pull_refresh_list:
					onItemClickRespone(sel);
					break;
				case R.id.smart_lock_listview:
					// The smart lock list is checked against mCameraList bounds before use. The
					// sort list position is used unchecked.
					if (sel >= 0 && sel < mCameraList.size()) {
						onItemClickRespone(sel);
					}
					break;
				default:
					break;
			}
		}
	};

	Bitmap xbmp = BitmapFactory.decodeResource(UbiaApplication.getInstance().getApplicationContext().getResources(),
			R.drawable.home_pics_defualt);
	private long lasttime = 0;
	private long nowtime = 100000;
	private long ReconAlllasttime = 0;

	@SuppressLint("HandlerLeak")
	Handler nvrHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					getAllIPCAndNVR();
					if (isIpcDevice) {
						setData(mAllIPCList);
					} else {
						mNVRListAdapter.setData(mAllNVRList);
					}
					break;
				case 123:
					updateAdapter();
					break;
				case GET_WEATHER:
					// A temperature above 100 or the status "_" means the weather data is not
					// ready. 1005 restarts mWeatherHelper after 5 s, and that loops until data
					// arrives.
					if (!(mWeatherHelper.temp > 100.0f) && !mWeatherHelper.weather_status.equals("_")) {
						temprature_tv.setText("" + mWeatherHelper.temp);
						weather_tv.setText(mWeatherHelper.weather_status);
						city_tv.setText(mWeatherHelper.getCity());
					} else {
						// Weather not ready yet, retry later
						nvrHandler.sendEmptyMessageDelayed(1005, 5000);
					}
					break;
				case GET_WEATHER_FAIL:
					temprature_tv.setText(R.string.WeiHuoQuDaoWeiZhiXX);
					break;
				case GET_WEATHER_RANGE:
					tempmax_tv.setText(mWeatherHelper.tempmax + "º");
					tempmin_tv.setText(mWeatherHelper.tempmin + "º");
					break;
				case GET_WEATHER_AIR_STATU:
					if (StringUtils.isEmpty(mWeatherHelper.air_status)) {
						air_quality_img.setVisibility(View.GONE);
					} else {
						air_quality_img.setVisibility(View.VISIBLE);
						air_status_tv.setText(mWeatherHelper.air_status);
					}
					break;
				case 777:
					showSystemPrivateDialog();
					break;
				case 778:
					powerSystemDialog();
					break;
				case 1001: {
					Bundle mBundle = (Bundle) msg.obj;
					String tempName = mBundle.getString("marks");
					String uid = mBundle.getString("uid");
					DeviceInfo mDeviceInfo = getexistDevice(uid);
					if (mDeviceInfo != null) {
						showApprovalUserDialo(tempName, mDeviceInfo.nickName);
					} else {
						showApprovalUserDialo(tempName, "");
					}
					break;
				}
				case 1005:
					mWeatherHelper.start();
					break;
				case 1119:
					if (UIFuntionUtil.isSmartLock()) {
						mMainAdapter.notifyDataSetChanged();
					} else {
						mNVRListAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};
	private SteOrderStatus mOrderStatus = new SteOrderStatus() {

		@Override
		public void getOrderStatus(boolean isOrdering) {
			// Pull-to-refresh is turned off while a drag-sort runs. onDrop turns it back on.
			if(isOrdering)
			{
				mOrdersView.setSupportRefresh(false);
			}
		}
	};

	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			if (w > 0.8f) {
				// Dragging near the edge (w > 0.8) scrolls at item count times 1000. With 5 items
				// that is 5000. Below the edge the speed is 10 * w.
				return mNVRListAdapter.getCount() / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};
	private boolean inSorting = false;
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			if(mOrdersView != null)
				{
					// Refresh is turned back on at every drop, even a drop on the same position.
					mOrdersView.setSupportRefresh(true);
				}
			if(from != to)
			{
				// Only mAllIPCList is reordered. IPCs followed by NVRs are then saved as one list,
				// so NVRs always come after the IPCs in the stored order.
				DeviceInfo itemfrom = (DeviceInfo) mNVRListAdapter.getItem(from);
				for(DeviceInfo td : mAllIPCList)
				{
					if(itemfrom.UID .equals(td.UID))
					{
						mAllIPCList.remove(td);
						mAllIPCList.add(to, itemfrom);
						break;
					}
				}
				List<DeviceInfo> tds = new ArrayList<DeviceInfo>();
				if(mAllIPCList.size()>=0)tds.addAll(mAllIPCList);
				if(mAllNVRList.size()>=0)tds.addAll(mAllNVRList);
				helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
				CameraDataUtil.sortingCameraList(tds, helper);
				setData(mAllIPCList);
			}
			inSorting = false;
		}
	};


	private Context mContext = null;
	boolean isNetConnect = false;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				ConnectivityManager connectivityManager = (ConnectivityManager)
						mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if(activeNetInfo != null)
				{
					if(activeNetInfo.isConnected())
					{
						// 有网络  
						isNetConnect = true;
						LogHelper.v("main", "message_net_connect!");
					}
					else
					{
						// 无网络  
						LogHelper.v("main", "WangLuoLianJieBuKeY");
						// The toast shows only when the network goes from connected to not
						// connected, not on every repeated broadcast. Pending 404 reconnects are
						// dropped because they could not succeed.
						if(isNetConnect)
						{
							Toast.makeText(mContext,getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();					
							isNetConnect = false;
						}
						handler1.removeMessages(404);
					}
					if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
					{

						LogHelper.v("main", "Connetcing to NETWORK_WIFI!");
					}else
					{
						LogHelper.v("main", "Connetcing to NETWORK_2GOR3G!");
					}
				}
			}
		}
	};

	 private long disconAlllasttime = 0;
	    private Handler PPPPMsgHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle bd = msg.getData();
				int msgParam = bd.getInt("msgparam");
				int msgType = msg.what;
				// did is a shared field and is overwritten by every message. connectdevice and the
				// stop threads below read it, so they act on the UID from the latest message.
				did = bd.getString("did");
				LogHelper.d("test", "did=="
						+ did + "  msgType=" + msgType + "   msgParam ="
						+ msgParam);
				DeviceInfo var7 = getexistDevice(did);



				if (var7 == null) {
					LogHelper.d("test", "关闭连接未知设备"
							+ "  did==" + did + "  msgType=" + msgType + "   msgParam ="
							+ msgParam);

				} else {
					switch (msgType) {

						case 0: {
							// msgType 0 is a connection status. msgParam 2 marks the device online
							// and resets the unauth, connect and login counters.
							if (msgParam == 2) {
								PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS"+var7.UID, true);
								var7.count_unauth = 0;
								PreferenceUtil.getInstance().putInt("PPPP_STATUS_UNAUTH_COUNT"+var7.UID, var7.count_unauth);
								String text = UbiaApplication.getInstance().getResources().getString(R.string.ZaiXian);

								// Status is compared before it is set, so the adapter refreshes
								// only when the device was not already showing R.string.ZaiXian.
								if(var7!=null&&!var7.Status.equals(text)){
									updateAdapter();
								}
								isShowCamera();
								var7.Status = text;
								var7.connect_count = 0;
								var7.online = true;
								var7.offline = false;
								var7.lineing = false;
								var7.LoginCount = 0;
								var7.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(var7.UID + "isLowPowerDevice", false);
								if (var7.isLowPowerDevice) {
									NotificationTagManager.getInstance().addTag(var7.UID);
								}

								if (!var7.isAdmin && !var7.isNvrHost) {
									// For devices that are neither admin nor NVR host, the push
									// name request is sent 500 ms later instead of at once.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											CPPPPIPCChannelManagement.getInstance().getLoginDevicePushName(var7.UID);
										}
									}, 500);
								}

								if (var7.ChangePassword) {
									var7.ChangePassword = false;
									DatabaseManager databaseManager = new DatabaseManager(getActivity());
									databaseManager.delete_remove_list(var7.UID);
								}

								// Without an account or password there is nothing to log in with,
								// so the later steps are skipped and retries are stopped.
								if (var7.viewAccount.equals("") || var7.viewPassword.equals("")) {
									handler.removeCallbacks(connectdevice);
									break;
								}

								if(var7.isNvrHost)
								{
									System.out.println(var7.UID + " , 最大个数 = " + var7.getNvrMaxChannelNs());
									if(var7.getNvrMaxChannelNs()<=0)
									{
										channelManagement.getNvrInfo(var7.UID);
									}

									// isGetingNvrChildList keeps repeated online messages from
									// asking again for a child list that is already being fetched.
									if(!var7.isGetingNvrChildList&&var7.getNvrList().size()<=0)
									{
										channelManagement.getNvrDeviceList(var7.UID);	//获取NVR通道
										var7.isGetingNvrChildList = true;
									}
								}


								handler.removeCallbacks(connectdevice);
								// Low-power devices skip the advanced info and alarm queries. NVR
								// hosts and IPCs send the same command id 8458 through different
								// channel managers.
								if(!var7.isLowPowerDevice){
									CPPPPIPCChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(var7.UID);
									if(var7.isNvrHost){//ipc跟NVR 发送报警请求方式不一样
										byte[] ctrlByte = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(35
												, 0, 0, 0,Packet.intToByteArray_Little(0));
										channelManagement.Write433Data(var7.UID,8458,ctrlByte,16,0);
									}else{
										byte[] ctrlByte = AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(7
												, 0, 0, 0,Packet.intToByteArray_Little(0));
										channelIpcManagement.Write433Data(var7.UID,8458,ctrlByte,16);
									}
								}
							}

							// msgParams 5, 3, 6 and 7 mark the device offline. The link is stopped
							// here, before any reconnect, unless LiveViewYLianIPCActivity is running.
							if (msgParam == 5
									|| msgParam == 3
									|| msgParam == 6
									|| msgParam == 7) {


								if (var7 != null) {
									String text = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
									var7.Status = text;
									var7.online = false;
									var7.offline = true;
									var7.lineing = false;
								}
								if(!MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getName())){
									if (var7.isNvrHost){
										MainCameraFragment.this.channelManagement.StopPPPP(did);
									}else{
										MainCameraFragment.this.channelIpcManagement.StopPPPP(did);
									}
								}

								nowtime = System.currentTimeMillis();

								// Reconnects start at most once per 3000 ms, across all devices.
								if ((nowtime - lasttime) > 3000){		
									lasttime = nowtime;

									if(!MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getName())){
										new Thread(connectdevice).start();
									}
								}
							}

							if (msgParam == 9) {
								if (var7 != null) {
									String text = UbiaApplication.getInstance().getResources().getString(R.string.RenShuYiMan);
									var7.Status = text;
									var7.online = false;
									var7.offline = true;
									var7.lineing = false;
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										if(var7.isNvrHost)
										{
											channelManagement.StopPPPP(did);
										}else
										{
											channelIpcManagement.StopPPPP(did);
										}
									}
								}).start();
							}
							// For msgParam 11 or 8 an NVR host is always stopped, but an IPC only
							// on 8.
							if (msgParam == 11
									|| msgParam == 8) {
								if (var7 != null) {
									String text = UbiaApplication.getInstance().getResources().getString(R.string.DengLuWeiShouQuan);
									var7.Status = text;
									var7.online = false;
									var7.offline = true;
									var7.lineing = false;
									PreferenceUtil.getInstance().putInt("PPPP_STATUS_UNAUTH_COUNT"+var7.UID, var7.count_unauth);
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										if(var7.isNvrHost)
										{
											channelManagement.StopPPPP(did);
										}else
										{
											if(msgParam == 8)
											channelIpcManagement.StopPPPP(did);
										}
									}
								}).start();
							}

							if (msgParam == 0) {
								if (var7 != null) {
									String text = UbiaApplication.getInstance().getResources().getString(R.string.LianJieZhong);
									var7.Status = text;
									var7.online = false;
									var7.offline = false;
									var7.lineing = true;
									isShowCamera();
								}
							}
							if (msgParam == 10) {

								// msgParam 10 counts login attempts while offline. On the fourth
								// attempt (LoginCount > 3) the device is marked offline and
								// stopped, and the count restarts at 0.
								if (!var7.online) {

									LogHelper.d("test", "channelManagement. Logindevice :"
											+ did + "   var7.LoginCount=" + var7.LoginCount);

									if (var7.viewAccount.equals("") || var7.viewPassword.equals("")) {
										handler.removeCallbacks(connectdevice);
										break;
									}

									if(!MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getName())){
										if (var7.isNvrHost) {
											channelManagement.Logindevice(did, var7.viewAccount,
													var7.viewPassword);

										}
									}

									handler.removeCallbacks(connectdevice);
									var7.LoginCount++;
									if (var7.LoginCount > 3)
									{
										var7.LoginCount = 0;
										var7.connect_count = 0;
										String text = UbiaApplication.getInstance().getResources().getString(R.string.LiXian);
										var7.Status = text;
										var7.connectionStatus = 3;
										var7.online = false;
										var7.offline = true;
										var7.lineing = false;
										new Thread(new Runnable() {
											@Override
											public void run() {
												if(var7.isNvrHost)
												{
													channelManagement.StopPPPP(did);
												}else
												{
													channelIpcManagement.StopPPPP(did);
												}
											}
										}).start();

									}
								}
							}
							updateAdapter();
							isShowCamera();
							break;
						}
						case 1: {

							LogHelper.d("test", "shix PPPP_MSG_TYPE_PPPP_MODE:" + msgParam);
							// msgType 1 only records the P2P mode and does not refresh the list.
							var7.StatusP2Pmode = msgParam;
							break;
						}

					}
				}
			}

		};






	    private Runnable connectdevice = new Runnable() {
	    	Object mute = new Object();
			@Override
			public void run() {
				synchronized (mute) {
					
			
				LogHelper.i("test", " 2text  handler.postDelayed  did = " + did);
				// One retry per offline period: connect_count < 1 allows one StartPPPP, which
				// reposts itself after 3000 ms. An online message resets connect_count to 0.
				if (getexistDevice(did) != null
						&& getexistDevice(did).offline
						&& getexistDevice(did).connect_count < 1) {
					getexistDevice(did).connect_count++;
					handler.postDelayed(this, 3000);
					StartPPPP(getexistDevice(did).nickName,
								getexistDevice(did).UID, getexistDevice(did).viewAccount,
								getexistDevice(did).viewPassword);
				} else {
					handler.removeCallbacks(connectdevice);
				}
			}
			}
			

		};




	private Bitmap bitmap = null;
	Bitmap arrayOfBitmap[] = new Bitmap[2];
	int width[] = new int[1];
	int height[] = new int[1];
	int j = 0;
	private int deCodeSuccessCount = 0;
	private int deCodeErrorCount = 0;

	boolean isGoLive = false;






	boolean StartisIFrame = false;
	boolean isNeedDecoder = false;
	protected int tryMediaCodecCount = 0;
	protected boolean tryMediaCodec = false;

	private boolean isHaveIframe = false;
	private boolean changePwdFlagShowpsd = true;


	EditTextDrawable.DrawableListener changePWDDrawableListener = new EditTextDrawable.DrawableListener() {
		@Override
		public void onLeft() {
		}
		@Override
		public void onRight() {
			// The show-password toggle changes only when the field has been created.
			if (camera_new_pwd_et != null) {
				changePwdFlagShowpsd = !changePwdFlagShowpsd ;
			}
		}
	};

    public void setGotoDoolbell(boolean isGo) {
        this.isGotoDoolbell = isGo;
    }

    /**
     * Lazily creates one shared instance under the class lock. Every call resets g_isby to 0, even
     * when the instance already exists.
     */
    public static MainCameraFragment getInstance() {
        synchronized (MainCameraFragment.class) {
            if (mainCameraFragment == null) {
                mainCameraFragment = new MainCameraFragment();
            }
            g_isby = 0;
            return mainCameraFragment;
        }
    }

    /**
     * Outside the logged-in user UI, this scans the local device table and returns the matching
     * row or null, closing the cursor and database on both paths. Otherwise it defers to
     * getexistDevice.
     */
    public static DeviceInfo getLoaclDevice(String uid) {
        DeviceInfo cameraInfo = null;
        if (!loginUserUI()) {
            DatabaseManager helper = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("device", new String[]{
                            "_id",
                            "dev_nickName",//昵称
                            "dev_uid",//uid
                            "dev_name",//name
                            "dev_pwd",//pass
                            "view_acc",
                            "view_pwd",
                            "event_notification",
                            "camera_channel",
                            "snapshot",//快照
                            "ask_format_sdcard",//提示格式化ＳＤ卡
                            "camera_public"//在云平台中是否是分享设备
                    }, null,
                    null, null, null,
                    "_id LIMIT 50");
            cursor.getCount();
            while (cursor.moveToNext()) {
                long _id = cursor.getLong(0);
                String nickName = cursor.getString(1);
                String uid_1 = cursor.getString(2);
                String viewAcc_1 = cursor.getString(5);
                String viewPwd_1 = cursor.getString(6);

                int eventNotification = cursor.getInt(7);
                int camera_channel = cursor.getInt(8);

                cursor.getBlob(9);
                cursor.getInt(10);
                cursor.getInt(11);

                cameraInfo = new DeviceInfo(_id, uid_1, nickName, uid_1, viewAcc_1, viewPwd_1, "", eventNotification, camera_channel, null);
                // The match is either an exact case-insensitive UID or a stored UID found inside
                // the given one, so "AB12-0" matches a stored "AB12". The first matching row wins.
                // The given uid must not be null, or contains throws once a row is read.
                if (cameraInfo.UID.equalsIgnoreCase(uid) || uid.contains(cameraInfo.UID)) {
                    // Both handles are closed before the early return. Each call opens its own
                    // helper, so nothing stays open between calls.
                    cursor.close();
                    db.close();
                    return cameraInfo;
                }
            }
            cursor.close();
            db.close();
            return null;
        } else {
            cameraInfo = getexistDevice(uid);
        }
        return cameraInfo;
    }

    public void setCamearIsBY(int value) {
        g_isby = value;
    }

    /**
     * Loads a device's last snapshot off the main thread, then attaches it and appends the device
     * to both mlist and DeviceList. setList must be called before execute, or onPostExecute
     * dereferences a null mlist.
     */
    class MyPictureTask5 extends AsyncTask<DeviceInfo, Void, Bitmap> {

        DeviceInfo mDeviceInfo = null;
        Bitmap mBitmap = null;
        List<DeviceInfo> mlist = null;

        public void setList(List<DeviceInfo> list) {
            mlist = list;
        }

        @Override
        protected Bitmap doInBackground(DeviceInfo... params) {
            mDeviceInfo = params[0];
            mBitmap = FileUtils.getlastsnap(mDeviceInfo);
            return mBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                mDeviceInfo.setSnapshot(result);
            } else {//空时设置成默认图片
                // With no stored snapshot, the device gets xbmp, so every added device carries
                // some bitmap.
                mDeviceInfo.setSnapshot(xbmp);
            }
            // This append runs on the main thread after parseMyUidList has already returned. So
            // the list that method returned starts empty and fills as each task finishes, in
            // completion order rather than JSON order.
            mlist.add(mDeviceInfo);
            DeviceList.add(mDeviceInfo);
        }
    }

    /**
     * Linear scan for an exact, case-sensitive UID match. It returns false for an empty list, and
     * LanSearchResultList must be non-null.
     */
    boolean hasContain(String Uid) {
        Iterator iterator = LanSearchResultList.iterator();

        LanSearchResult s;

        do {
            if (!iterator.hasNext()) {
                return false;
            }
            s = (LanSearchResult) iterator.next();
        } while (!s.UID.equals(Uid));

        return true;
    }

    /**
     * Starts the live view for goPlayDev, using extras keyed as that activity reads them. isGoLive
     * becomes true only when an activity was actually launched. goPlayDev is used once, so the
     * session answers the live view itself asks for open no other.
     */
    private void goPlayView() {

        if (goPlayDev != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", goPlayDev.UID);
            bundle.putString("dev_uuid", goPlayDev.UUID);
            bundle.putString("dev_nickName", goPlayDev.nickName);
            bundle.putString("conn_status", goPlayDev.Status);
            bundle.putString("view_acc", goPlayDev.viewAccount);
            bundle.putString("view_pwd", goPlayDev.viewPassword);
            bundle.putInt("nvrChannel", goPlayDev.getiChannel());
            bundle.putInt("camera_channel", goPlayDev.channelIndex);

            Intent it = new Intent();
            it.putExtras(bundle);
            // The live view posts back through this static handler. If mHandler is null, whatever
            // handler was stored before is left in place.
            if (mHandler != null)
                LiveViewYLianNvrActivity.goEventHandler = mHandler;
            it.setClass(getActivity(), LiveViewYLianNvrActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 1 identifies this launch in onActivityResult.
            startActivityForResult(it, 1);
            isGoLive = true;
            goPlayDev = null;
        } else
            isGoLive = false;

    }

    /**
     * Refreshes the adapter first, then updates the camera-list visibility from the new contents.
     */
    public void setAdapternotifyDataSetChanged() {
        updateAdapter();
        isShowCamera();
    }

    /**
     * The popup is built on first use and reused afterwards. re_root must already be set, since it
     * anchors showAtLocation.
     */
    private void initSettingCamChannelLongPressPopWindow() {
        if (popNvrChildWindow == null) initLongClickPopWindow();
        popNvrChildWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same lazy build-then-show pattern for the single-camera menu, anchored on re_root.
     */
    private void initIpcLongPressPopWindow() {
        if (ipcPopWindow == null) initIpcLongClickPopWindow();
        ipcPopWindow.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initIpcLongClickPopWindow() {
        View vPopuContent = null;
        vPopuContent = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_ipc_long_click, null);
        ipcPopWindow = new PopupWindow();

        // Full-screen and focusable, so the menu takes all touches while shown. The transparent
        // background lets touches outside it dismiss it.
        ipcPopWindow = new PopupWindow(vPopuContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout camera_setting = (LinearLayout) vPopuContent.findViewById(R.id.ipc_setting);
        LinearLayout camera_delete = (LinearLayout) vPopuContent.findViewById(R.id.ipc_delete);

        ipcPopWindow.setOutsideTouchable(true);
        ipcPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ipcPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ipcPopWindow.dismiss();
            }
        });
        // The settings entry is hidden for isKeeperplus builds. Its click listener is still
        // attached below.
        if (UIFuntionUtil.isKeeperplus() && camera_setting != null)
            camera_setting.setVisibility(View.GONE);
        // Tapping the long_tran view closes the menu.
        vPopuContent.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ipcPopWindow.dismiss();
            }
        });

        // Both entries go to this fragment's onClick, which tells them apart by view id.
        camera_setting.setOnClickListener(this);
        camera_delete.setOnClickListener(this);
    }

    private void initLongClickPopWindow() {
        View vPopuContent = null;
        vPopuContent = LayoutInflater.from(this.getActivity())
                .inflate(R.layout.pop_camera_long_click, null);
        popNvrChildWindow = new PopupWindow();

        popNvrChildWindow = new PopupWindow(vPopuContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        LinearLayout camera_setting = (LinearLayout) vPopuContent.findViewById(R.id.camera_setting);

        popNvrChildWindow.setOutsideTouchable(true);
        popNvrChildWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popNvrChildWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popNvrChildWindow.dismiss();
            }
        });

        vPopuContent.findViewById(R.id.long_tran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNvrChildWindow.dismiss();
            }
        });

        LinearLayout camera_delete = (LinearLayout) vPopuContent.findViewById(R.id.camera_delete);
        LinearLayout nvr_rename = (LinearLayout) vPopuContent.findViewById(R.id.nvr_rename);
        LinearLayout nvr_replace = (LinearLayout) vPopuContent.findViewById(R.id.nvr_replace);

        // All four entries share this fragment's onClick, dispatched by view id.
        camera_setting.setOnClickListener(this);
        camera_delete.setOnClickListener(this);
        nvr_rename.setOnClickListener(this);
        nvr_replace.setOnClickListener(this);
    }

    /**
     * Closes its own database handle before check_remove_list opens another, so the two never
     * overlap.
     */
    public static void check_mapping_list(Context parent) {
        DatabaseManager helper = new DatabaseManager(parent);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("device", new String[]{"dev_uid"},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int cur_count = cursor.getCount();
            for (int i = 0; i < cur_count; i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        check_remove_list(parent);
    }

    public static void check_remove_list(Context parent) {

        DatabaseManager helper = new DatabaseManager(parent);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("remove_list", new String[]{"uid"},
                null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int cur_count = cursor.getCount();
            for (int i = 0; i < cur_count; i++) {
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * -1 and 0xff share one label. Any code not listed returns the literal "unknow".
     */
    public static final String getNVREventType(Context context, int msgType, boolean camera) {
        String eventName = "unknow";
        switch (msgType) {
            case -1: {
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            }
            case 1: {
                eventName = context.getText(R.string.BaoJingLuXiang).toString();
                break;
            }
            case 2: {
                eventName = context.getText(R.string.YiDongLuXiang).toString();
                break;
            }
            case 5: {
                eventName = context.getText(R.string.FuMaLiuLuXiang).toString();
                break;
            }
            case 0xff:
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            default:
                break;
        }
        return eventName;
    }

    //遍历录像列表时判断类型
    public static final String getRecordEventType(Context context, int msgType, boolean camera) {
        String eventName = "";
        switch (msgType) {
            case 0:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 1:
                if (camera == true) {
                    eventName = context.getText(R.string.QuanBuLeiXing).toString();
                } else {
                    eventName = context.getText(R.string.QuanShiLuXiang).toString();
                }
                break;
            case 2:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 4:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 5:
                eventName = context.getText(R.string.ShiPinHuiFu).toString();
                break;
            case 6:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case -1:
            case 0xff:
                eventName = context.getText(R.string.PuTongLuXiang).toString();
                break;
            case 16:
                eventName = context.getText(R.string.XiTongYiChangZhongQi).toString();
                break;
            case 17:
                eventName = context.getText(R.string.SDKaCuoWu).toString();
                break;
            case 22:
                eventName = context.getText(R.string.ShiPinZhongDuan).toString();
                break;
            default:
                eventName = "";
                break;
        }
        return eventName;
    }

    /**
     * Codes 0 through 28 map to fixed literals that do not go through resources. 29 and any
     * unlisted code give "unknow".
     */
    public static final String getTelravioAlarmEventType(Context context, int msgType) {
        String eventName = "unknow";
        switch (msgType) {
            case 0:
                eventName = "人体红外";
                break;
            case 1:
                eventName = "传感器";
                break;
            case 2:
                eventName = "移动侦测";
                break;
            case 3:
                eventName = "声音报警";
                break;
            case 4:
                eventName = "紧急报警";
                break;
            case 5:
                eventName = "门磁报警";
                break;
            case 6:
                eventName = "烟感报警";
                break;
            case 7:
                eventName = "一键报警";
                break;
            case 8:
                eventName = "环境质量报警";
                break;
            case 9:
                eventName = "可燃气体";
                break;
            case 10:
                eventName = "有害气体";
                break;
            case 11:
                eventName = "一路开关";
                break;
            case 12:
                eventName = "自定义报警";
                break;
            case 13:
                eventName = "浸水检测";
                break;
            case 14:
                eventName = "门禁控制";
                break;
            case 15:
                eventName = "低电报警";
                break;
            case 16:
                eventName = "断电报警";
                break;
            case 17:
                eventName = "紧急按钮";
                break;
            case 18:
                eventName = "温感报警";
                break;
            case 19:
                eventName = "红外对射报警";
                break;
            case 20:
                eventName = "防拆开关报警";
                break;
            case 21:
                eventName = "消防水压报警";
                break;
            case 22:
                eventName = "电线过热报警";
                break;
            case 23:
                eventName = "电压过压报警";
                break;
            case 24:
                eventName = "电压欠压报警";
                break;
            case 25:
                eventName = "电流过流报警";
                break;
            case 26:
                eventName = "剩余电流过载";
                break;
            case 27:
                eventName = "温度过高报警";
                break;
            case 28:
                eventName = "传感器开关故障";
                break;
            case 29:
                eventName = "unknow";
                break;
            default:
                break;
        }
        return eventName;
    }

    /**
     * Many codes reuse the same label. Anything unlisted is resolved by
     * MessageUtils.getMessageType, with "" passed as its default.
     */
    public static final String getAlarmEventType(Context context, int msgType, boolean camera) {
        String eventName = "";
        switch (msgType) {
            case 0:
                eventName = context.getText(R.string.QuanShiLuXiang).toString();
                break;
            case 1:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 2:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 3:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 4:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 5:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 6:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 17:
                eventName = context.getText(R.string.SDKaCuoWu).toString();
                break;
            case 18:
                eventName = context.getText(R.string.JinJiBaoJing).toString();
                break;
            case 38:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 39:
                eventName = context.getText(R.string.JinJiBaoJing).toString();
                break;
            case 43:
                eventName = context.getText(R.string.YiDongZhenCe).toString();
                break;
            case 44:
                eventName = context.getText(R.string.PIR).toString();
                break;
            case 46:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 47:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 48:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 49:
                eventName = context.getText(R.string.SheBeiBaoJing).toString();
                break;
            case 50:
                eventName = context.getText(R.string.MenLingTuiSong).toString();
                break;
            case 51:
                eventName = context.getText(R.string.DiDianBaoJing).toString();
                break;
            case 52:
                eventName = context.getText(R.string.SheBeiBaChuBaoJing).toString();
                break;
            case 53:
                eventName = context.getText(R.string.ZhiWenKaiSuo).toString();
                break;
            case 54:
                eventName = context.getText(R.string.MenCiFangChaiBeiDaK).toString();
                break;
            case 127:
                eventName = context.getText(R.string.YouXianFangQuBaoJing).toString();
                break;
            default:
                eventName = MessageUtils.getMessageType(context,msgType,"");
                break;
        }
        return eventName;
    }

    /**
     * Fetches the account's device list through mHttpClient for mAccount. Results are handled on
     * the response callbacks, not on return.
     */
    private void loadMyCameraListFromWebServer() {
        try {
            mHttpClient.getMyDeviceList(mAccount, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, JSONObject resultJson) {
                    super.onSuccess(statusCode, resultJson);
                    LogHelper.d("url", ".myDeviceList:" + resultJson.toString());
                    JSONArray jsonArray;
                    jsonArray = resultJson.optJSONArray("UID_list");

                    if (jsonArray != null) {
                        parseMyUidList(jsonArray);
                        // Runs right after the snapshot tasks start. Existing devices show their
                        // new state text now, while new devices appear only when their tasks add
                        // them.
                        updateAdapter();
                        isShowCamera();
                    } else {
                        try {
                            // A reason of 303 forces a logout broadcast. Any other reason only
                            // shows a message. If "reason" is absent, getInt throws and nothing is
                            // shown.
                            if (resultJson.getInt("reason") == 303) {
                                getHelper().showMessageLong(R.string.YongHuYiZaiBieDeDFDLHQSXJSBQZXDL);
                                Intent intent = new Intent();
                                intent.setAction("action.doLogout");
                                getActivity().sendBroadcast(intent);
                            } else {
                                getHelper().showMessageLong(R.string.JiaZaiWoDeSheXiangJSBQJCWL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onFailure(Throwable e, JSONObject errorResponse) {
                    super.onFailure(e, errorResponse);
                    getHelper().showMessageLong(R.string.JiaZaiWoDeSheXiangJSBQJCWL);
                    Intent intent = new Intent();
                    intent.setAction("action.doLogout");
                    getActivity().sendBroadcast(intent);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析设备列表
    protected List<DeviceInfo> parseMyUidList(JSONArray array) {
        List<DeviceInfo> infos = new ArrayList<DeviceInfo>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String UID = jo.optString("UID");
                boolean isPublic = jo.optBoolean("public");//是否分享给别人

                DeviceInfo localcamera;

                boolean flag = false;
                // This local j shadows the field of the same name. The field is not touched here.
                for (int j = 0; j < DeviceList.size(); j++) {
                    localcamera = DeviceList.get(j);
                    // The duplicate check sees only devices already in DeviceList. A UID whose
                    // snapshot task is still pending is not found here, so it gets another task.
                    if (UID.equals(localcamera.UID)) {
                        flag = true;//不重繁添加设备
                        if (isPublic) {//已经分享给别人
                            DeviceList.get(j).tvCameraStateText = "--" + "已分享";
                        } else {
                            DeviceList.get(j).tvCameraStateText = "";
                        }
                        break;
                    }
                }

                if (flag) {
                    continue;
                }

                // optString gives "" for an absent key, so a missing name or credential becomes an
                // empty string, not null.
                String name = jo.optString("Name");
                String acc = jo.optString("LoginID");
                String pwd = jo.optString("Password");
                String location = jo.optString("Location");

                boolean isPrivate = jo.optBoolean("private");//是否是自己的
                boolean isShare = jo.optBoolean("share");//是否共享给别人的

                boolean isOnline = jo.optBoolean("online");

                DeviceInfo c = null;

                c = new DeviceInfo(UID, name, location, isPrivate, isPublic, isShare, isOnline);

                c.isMy = true;

                c.viewAccount = acc;
                c.viewPassword = pwd;
                // the task adds the device to infos and DeviceList once its snapshot is loaded
                MyPictureTask5 mMyPictureTask5 = new MyPictureTask5();
                mMyPictureTask5.setList(infos);
                mMyPictureTask5.execute(c);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infos;
    }

    /**
     * Setting a UID to connect also clears isRunning.
     */
    public void setNeedConnectUID(String uid) {
        this.needConnectUID = uid;
        isRunning = false;
    }

    /**
     * Smart-lock builds show the list through MainAdapter; all others use NVRListAdapter.
     */
    public void setData(List<DeviceInfo> mList) {
        if (UIFuntionUtil.isSmartLock()) {
            mMainAdapter.setData(mList);
        } else {
            mNVRListAdapter.setData(mList);
        }
    }

    public void initLoginUserCameraList() { // 添加我的监控摄像头视图

        try {
            // The flag is read before being reset, so the list is rebuilt only on the first call
            // after a device was added.
            boolean hasadd = UbiaApplication.add_mycamera;
            NotificationTagManager.getInstance().listTags();
            for (DeviceInfo md : DeviceList) {
                // In this mode, only alarm or low-power devices keep a push tag, and all others
                // are removed. Otherwise every device is tagged.
                if (UIFuntionUtil.showHomeSwitchNotify()) {
                    if (md.isAlarm || md.isLowPowerDevice) {
                        NotificationTagManager.getInstance().addTag(md.UID);
                    } else {
                        NotificationTagManager.getInstance().removeTag(md.UID);
                        LogHelper.d("注册小米 xiaomi 推送 删除 tag：" + md.UID);
                    }
                } else {
                    NotificationTagManager.getInstance().addTag(md.UID);
                }
                // A Firebase failure for one device is ignored, so the remaining devices still get
                // their tags and topics.
                try {
                    if (UbiaApplication.googleserviceFlag) {
                        FirebaseMessaging.getInstance().subscribeToTopic(md.UID);
                    }
                } catch (Exception e) {
                    //不设置
                }
            }
            NotificationTagManager.getInstance().addJpushTags();
            channelManagement.setMainCameraFragmentListener(this);
            channelIpcManagement.setMainCameraFragmentListener(this);
            UbiaApplication.add_mycamera = false;
            if (hasadd) {  //有添加设备 刷新页面
                getAllIPCAndNVR();
                // The rows change on the UI thread, where the list reads them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isIpcDevice) {
                            setData(mAllIPCList);
                        } else {
                            mNVRListAdapter.setData(mAllNVRList);
                        }
                    }
                });
            }

            // This is sent on every pass that does not throw, whether or not the lists were
            // rebuilt.
            mHandler.sendEmptyMessage(88888);
            isHasNewNvr = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the hex-encoded advanced-info record saved per UID and copies capabilities, model,
     * vendor and firmware versions into the device. Only non-host devices are filled in.
     */
    public static void setDeviceInfomation(DeviceInfo deviceInfo, boolean isNvrHost) {
        String advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID + "DEVICE_ADVANCE_DATA");

        // An empty stored string means no advanced record was saved, and the device is left
        // unchanged.
        if (!advanString.equals("")) {
            byte[] adData = StringUtils.StringToBytes(advanString);
            int dwUbootVer = 0;
            int dwEnvVer = 0;
            int dwKernelVer = 0;
            int dwRootfsVer = 0;
            int sAppVer = 0;
            int Capability;
            if (!isNvrHost && deviceInfo != null) {

                deviceInfo.SetCapability106(adData[106]);
                deviceInfo.SetCapability107(adData[107]);
                deviceInfo.SetCapability75(adData[75]);
                // Multi-byte fields are little-endian 4-byte ints at fixed offsets: capability2 at
                // 172, capability at 100, sdSize at 40.
                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData, 172));
                Capability = Packet.byteArrayToInt_Little(adData, 100);
                deviceInfo.SetCapability(Capability, adData[105]);
                deviceInfo.sdSize = Packet.byteArrayToInt_Little(adData, 40);
                byte jp2pVersion[] = new byte[1];
                System.arraycopy(adData, 79, jp2pVersion, 0, 1);

                if (deviceInfo != null) {
                    byte[] jmodel = new byte[32];
                    System.arraycopy(adData, 108, jmodel, 0, 32);
                    byte[] jvendor = new byte[32];
                    System.arraycopy(adData, 140, jvendor, 0, 32);
                    byte mjp2pVersion[] = new byte[1];
                    System.arraycopy(adData, 79, mjp2pVersion, 0, 1);

                    byte[] bIpcType=new byte[1];
                    System.arraycopy(adData, 78, bIpcType, 0, 1);
                    byte[] bNewAtrr=new byte[1];
                    System.arraycopy(adData, 106, bNewAtrr, 0, 1);
                    Packet.byteArrayToInt_Little(bNewAtrr);

                    // Firmware version words at offsets 240, 244, 248, 252 and 256 are read only
                    // when the record is longer than 240 bytes. Shorter records never reach
                    // setSettingParam and keep only the capability fields set above.
                    if (adData.length > 240) {
                        dwUbootVer = Packet.byteArrayToInt_Little(adData,
                                240);
                        String mdwUbootVer = StringUtils.getVersion(dwUbootVer);


                        dwEnvVer = Packet.byteArrayToInt_Little(adData,
                                244);

                        String mdwEnvVer = StringUtils.getVersion(dwEnvVer);

                        dwKernelVer = Packet.byteArrayToInt_Little(adData,
                                248);

                        String mdwKernelVer = StringUtils.getVersion(dwKernelVer);

                        dwRootfsVer = Packet.byteArrayToInt_Little(adData,
                                252);
                        String mdwRootfsVer = StringUtils
                                .getVersion(dwRootfsVer);
                        sAppVer = Packet.byteArrayToInt_Little(adData,
                                256);
                        String msAppVer = StringUtils.getVersion(sAppVer);

                        deviceInfo.setSettingParam(
                                StringUtils.getStringFromByte(jmodel),
                                StringUtils.getStringFromByte(jvendor),
                                Packet.byteArrayToInt_Little(adData,
                                        32),
                                Packet.byteArrayToInt_Little(adData,
                                        40),
                                Packet.byteArrayToInt_Little(adData,
                                        44),
                                adData[48],
                                adData[49] & 0xff,
                                adData[50] & 0xff,
                                adData[51] & 0xff,
                                adData[52] & 0xff,
                                adData[53] & 0xff,
                                adData[54] & 0xff,
                                adData[55] & 0xff,

                                adData[56] & 0xff,
                                adData[57] & 0xff,
                                adData[58] & 0xff,
                                adData[59] & 0xff,

                                0,0,
                                0,0,0,
                                adData[72]&0xff,
                                adData[70]&0xff, adData[71]&0xff,
                                adData[74]&0xff,
                                Capability,
                                adData, mdwUbootVer, mdwEnvVer,
                                mdwKernelVer, mdwRootfsVer, msAppVer,
                                (adData[105]>>7)&0x1,
                                (adData[75]>>>1)&0x1
                        );

                    }
                }
            }
            LogHelper.d(" 高级信息： advanString result:" + advanString);
        }
    }
    private void initDeviceData(DeviceInfo deviceInfo){

        String  advanString = PreferenceUtil.getInstance().getString(deviceInfo.UID + "DEVICE_ADVANCE_DATA");
        if (!advanString.equals("")) {

            byte[] adData=StringUtils.StringToBytes(advanString);
            int Capability;
            if (!deviceInfo.isNvrHost && deviceInfo != null) {

                deviceInfo.SetCapability106(adData[106]);

                deviceInfo.SetCapability107(adData[107]);

                deviceInfo.SetCapability75(adData[75]);

                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData,172));
                Capability = Packet.byteArrayToInt_Little(adData, 100);
                deviceInfo.SetCapability(Capability, adData[105]);

                deviceInfo.sdSize= Packet.byteArrayToInt_Little(adData,40);

                byte[] jp2pVersion=new byte[1];
                System.arraycopy(adData, 79, jp2pVersion, 0, 1);
                int versionData= Packet.byteArrayToInt_Little(jp2pVersion);
                deviceInfo.setbP2pVersion((byte)versionData);
            }

        }
        // The DevSupportType record has its own layout (capability int at 0, bytes 5, 6 and 7,
        // capability2 at 72). Because it is applied second, its values overwrite those from
        // DEVICE_ADVANCE_DATA when both are stored.
        advanString = PreferenceUtil.getInstance().getString( deviceInfo.UID + "DevSupportType");
        if (!advanString.equals("")) {

            byte[] adData=StringUtils.StringToBytes(advanString);
            if (!deviceInfo.isNvrHost && deviceInfo != null) {
                deviceInfo.SetCapability106(adData[6]);
                deviceInfo.SetCapability107(adData[7]);
                deviceInfo.SetCapability2(Packet.byteArrayToInt_Little(adData,72));

                int Capability = Packet.byteArrayToInt_Little(adData, 0);
                deviceInfo.SetCapability(Capability, adData[5]);

            }

        }

    }

    public void initLocalCameraList() {// 添加本地视图
        DatabaseManager databasemanager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = databasemanager.getReadableDatabase();
        // Cleared first so that repeated calls do not append duplicate history entries.
        DeviceList_SearchHistory.clear();
        // The orderBy text becomes "ORDER BY _id LIMIT 50", so at most the 50 oldest rows are
        // loaded. The device query below uses the same cap.
        Cursor search_history = db.query("search_history", new String[] { "_id", "dev_uid", "search_event_type", "search_start_time", "search_stop_time" }, null, null, null, null, "_id LIMIT 50");
        while(search_history.moveToNext()){
            String uid = search_history.getString(1);
            DeviceInfo searchHistory_DeviceInfo = new DeviceInfo();
            searchHistory_DeviceInfo.UID=uid;
            DeviceList_SearchHistory.add(searchHistory_DeviceInfo);
        }

        Cursor cursor = db.query("device",
                new String[] { "_id", "dev_nickName", "dev_uid", "dev_name", "dev_pwd",
                        "view_acc", "view_pwd", "event_notification", "camera_channel", "snapshot","ask_format_sdcard","camera_public", "is_harassment", "maxChannel", "fgSupportApMode",
                        "onePageShowNvrSum","is_nvrhost", "putmode", "vrmode","capability100","capability106","manager" }, null,
                null, null, null, "_id LIMIT 50");

        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String nickName = cursor.getString(1);
            String uid = cursor.getString(2);
            String viewAccount = cursor.getString(5);
            String viewPassword = cursor.getString(6);
            int eventNotification = cursor.getInt(7);
            int cameraChannel = cursor.getInt(8);
            cursor.getBlob(9);
            int askFormatSdcard = cursor.getInt(10);
            int cameraPublic = cursor.getInt(11);
            int isHarassment = cursor.getInt(12);
            int maxChannel = cursor.getInt(13);
            int fgSupportApMode = cursor.getInt(14);
            int onePageShowNvrSum = cursor.getInt(15);

            int var_is_nvrhost = cursor.getInt(16);
            boolean isNvrHost = false;
            // The stored flag is inverted: a stored 0 means an NVR host, and any other value means
            // an IPC.
            if (var_is_nvrhost == 0) {
                isNvrHost = true;
            }

            int putmode = cursor.getInt(17);
            int vrmode = cursor.getInt(18);
            int capability100= cursor.getInt(19);
            int capability106= cursor.getInt(20);
            int manager=cursor.getInt(21);
            DeviceInfo deviceInfo = new DeviceInfo(id, uid,  nickName,
                    uid, viewAccount, viewPassword, "", eventNotification, cameraChannel, null);
            deviceInfo.SetCapability(capability100,-1);
            deviceInfo.SetCapability106((byte) capability106);
            deviceInfo.setVrmode(vrmode);
            deviceInfo.setInstallmode(putmode);
            deviceInfo.setNvrMaxChannelNs(maxChannel);
            deviceInfo.setNvrApMode(fgSupportApMode);
            deviceInfo.isNvrHost = isNvrHost;
            deviceInfo.onePageShowNvrSum = onePageShowNvrSum;
            deviceInfo.isDwSupportMaxChannelNs = maxChannel != 0;
            deviceInfo.isFgSupportApMode = fgSupportApMode != 0;
            deviceInfo.isAlarm = (isHarassment != 0);
            // The low-power flag is only ever raised from preferences, never cleared here.
            if (!deviceInfo.isLowPowerDevice)
                deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID + "isLowPowerDevice", false);
            initDeviceData(deviceInfo);

            LogHelper.d(deviceInfo.UID + "   deviceInfo.isNvrHost =  " + isNvrHost + "  var8:" + viewAccount + "   deviceInfo.isAdmin:" + deviceInfo.isAdmin + "  manager:"+manager);
            // A row whose UID is already in DeviceList (ignoring case) is skipped, so no second
            // channel item is registered for it.
            if (!hasexistDevice(deviceInfo))
            {
                if(cameraPublic == 1){
                    deviceInfo.isPublic=true;
                }
                else
                    deviceInfo.isPublic=false;
                boolean ShowTipsForFormatSDCard=false;
                if(askFormatSdcard==1){
                    ShowTipsForFormatSDCard=true;
                }

                deviceInfo.LastAudioMode = 1;
                deviceInfo.ShowTipsForFormatSDCard=ShowTipsForFormatSDCard;
                setNvrList(deviceInfo);
                addDeviceListCamera(deviceInfo);
                // Without the NVR UI, every device is handled as an IPC and its host flag is
                // dropped.
                if (UIFuntionUtil.showNVRUI()) {
                    if (deviceInfo.isNvrHost){
                        channelManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                    }else {
                        channelIpcManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                    }
                } else {
                    deviceInfo.isNvrHost = false;
                    channelIpcManagement.AddCameraItem(nickName, uid, viewAccount, viewPassword);
                }

                // This gets the isNvrHost read from the row, not the field overwritten at 363. A
                // row stored as a host therefore gets no advanced data, even when the NVR UI is
                // off.
                setDeviceInfomation(deviceInfo, isNvrHost);

            }

        }


        cursor.close();
        db.close();
    }

    public void initCameraList() {
        try {
            // The adapter is created once and reused on later refreshes.
            if (mNVRListAdapter == null) {
                mNVRListAdapter = new NVRListAdapter(getActivity());
            }
            NotificationTagManager.getInstance().listTags();
            // When not logged in, the list comes only from the local database. When logged in, the
            // local database seeds an empty list, then the server list is fetched and merged on a
            // background thread.
            if (!loginUserUI()) {
                initLocalCameraList();
                initLoginUserCameraList();
            } else {
                if (DeviceList.size() == 0) {
                    initLocalCameraList();
                }

                myHttpThread = new MyHttpThread() {
                    @Override
                    public void doWork() {
                        List<DeviceInfo> mList = EyedotRegisteredUtil.getUserAllDevices();
                        mHttpDeviceInfoList.clear();
                        mHttpDeviceInfoList.addAll(mList);
                        // The merge must run before the loop below, so that channel items and
                        // advanced data are applied to the merged list.
                        synchronizedHttpDevices();
                        for (int i = 0; i < DeviceList.size(); i++) {
                            DeviceInfo mDev = DeviceList.get(i);
                            if (!mDev.isLowPowerDevice)
                                mDev.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(mDev.UID + "isLowPowerDevice", false);
                            mDev.LastAudioMode = 1;
                            channelIpcManagement.AddCameraItem(mDev.nickName, mDev.UID, mDev.viewAccount, mDev.viewPassword);
                            // false is passed, so advanced data is applied to every merged device
                            // regardless of its host flag.
                            setDeviceInfomation(mDev, false);
                        }
                        // Push registration and sorting are skipped when the merged list is empty.
                        if(DeviceList.size()>0)
                        {
                            initLoginUserCameraList();
                            helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
                            CameraDataUtil.sortingCameraList(DeviceList, helper);
                        }
                    }
                };

                myHttpThread.start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the server device list into the local database, replaces matching in-memory entries
     * with the server copies, appends new ones, then registers any device not yet known to the
     * server.
     */
    public void synchronizedHttpDevices() {
        //1批量添加http 获取列表到数据库
        DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());

        for (DeviceInfo mDeviceInfo : mHttpDeviceInfoList) {
            //2遍历数据库，判断是否存在云host数据 UID nickName password
            DeviceInfo mDev = getLoaclDevice(mDeviceInfo.UID);
            // An existing local row gets only its nickname and password updated from the server.
            if (mDev != null) {
                //编辑
                mDatabaseManager.updateLocalDeviceInfo(mDeviceInfo.UID, mDeviceInfo.nickName, mDeviceInfo.viewPassword);
            } else {
                //添加
                mDatabaseManager.addDevice(mDeviceInfo.nickName, mDeviceInfo.UID, "", "", "admin", mDeviceInfo.viewPassword, 3, 0, 0, mDeviceInfo.getDwSupportMaxChannelNs(), mDeviceInfo.getFgSupportApMode(), 4, 65280, 0, 0);
            }
        }

        //3.批量替换, 集合替换
        //遍历当前内存list 的每一条数据(本地数据)
        for (int i = 0; i < DeviceList.size(); i++) {
            //在线http数据集合，搜索正在遍历的当前本地数据, 然后对调位置
            DeviceInfo mLocalDeviceInfo = DeviceList.get(i);
            // Matching here is case-sensitive, unlike the case-insensitive lookups below. Each
            // match swaps the server entry into the local entry's slot at index i and removes it
            // from the server list. After the loop, the server list holds only UIDs that had no
            // local entry.
            for(int k = 0;k<mHttpDeviceInfoList.size();k++){
                DeviceInfo mHttplDeviceInfo = mHttpDeviceInfoList.get(k);
                if(mLocalDeviceInfo.UID.equals(mHttplDeviceInfo.UID)){
                    DeviceList.remove(mLocalDeviceInfo);
                    mHttpDeviceInfoList.remove(mHttplDeviceInfo);
                    DeviceList.add(i,mHttplDeviceInfo);
                    break;
                }
            }
        }
        //本地没有的http设备追加到列表末尾
        DeviceList.addAll(mHttpDeviceInfoList);
        //4.未登记到服务器的设备逐个注册，失败则重试
        for (DeviceInfo mDev : DeviceList) {
            if (!mDev.isHttpLogin) {
                boolean isSuccess = EyedotRegisteredUtil.addDevice(mDev.UID, mDev.viewPassword, mDev.nickName);
                // This retries every 100 ms and ends only when addDevice reports success. It runs
                // on the MyHttpThread worker, so it blocks the rest of doWork until then.
                while (!isSuccess) {
                    isSuccess = EyedotRegisteredUtil.addDevice(mDev.UID, mDev.viewPassword, mDev.nickName);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Does nothing if a device with the same UID (ignoring case) is already present, so the list
     * keeps one entry per UID.
     */
    public static void addDeviceListCamera(DeviceInfo checkDevice) {

        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo myCamera = DeviceList.get(i);
            if (myCamera.UID.equalsIgnoreCase(checkDevice.UID)) {
                return;
            }
        }

        DeviceList.add(checkDevice);
    }

    private static DeviceInfo getexistCamera(String UID) {
        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo info = DeviceList.get(i);
            if (info.UID.equalsIgnoreCase(UID)) {
                return info;
            }
        }
        return null;
    }

    private boolean hasexistDevice(DeviceInfo checkDevice) {
        for (int i = 0; i < DeviceList.size(); i++) {
            DeviceInfo mydev = DeviceList.get(i);
            if (mydev.UID.equalsIgnoreCase(checkDevice.UID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input returns null. Otherwise the first entry whose UID matches, ignoring
     * case, is returned.
     */
    public static synchronized DeviceInfo getexistDevice(String checkUID) {
        if (checkUID != null && !checkUID.isEmpty()) {
            String s = checkUID.toUpperCase();
            for (int i = 0; i < DeviceList.size(); i++) {
                DeviceInfo info = DeviceList.get(i);
                if (info.UID.toUpperCase().equalsIgnoreCase(s.toUpperCase())) {
                    return info;
                }
            }
        }
        return null;
    }
    /**
     * Same matching as getexistDevice, but entries with an empty UID never match.
     */
    public static synchronized boolean CheckgetexistDevice(String checkUID) {
        if (checkUID != null && !checkUID.isEmpty()) {
            String s = checkUID.toUpperCase();
            for (int i = 0; i < DeviceList.size(); i++) {
                DeviceInfo mydev = DeviceList.get(i);
                if (!StringUtils.isEmpty(s.toUpperCase()) && !StringUtils.isEmpty(mydev.UID.toUpperCase())
                        && mydev.UID.toUpperCase().equalsIgnoreCase(s.toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }


    private void initSetting() {
        SettingDeviceDialog mSettingDeviceDialog = new SettingDeviceDialog(getActivity());
        mSettingDeviceDialog.show();
    }

    /**
     * select_nvr_device and select_ipc_to_nvr must be set before this call. The channel is removed
     * from the NVR first, then the lists are rebuilt from the remaining data.
     */
    private void doDeleteMyIPC() {
        channelManagement.delDeviceFromNvr(select_nvr_device.UID, select_nvr_device.getiChannel());
        select_ipc_to_nvr.getNvrList().remove(select_nvr_device);
        getAllIPCAndNVR();
        if (isIpcDevice) {
            setData(mAllIPCList);
        } else {
            mNVRListAdapter.setData(mAllNVRList);
        }
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * selectedDevice must be set before this call. Only the files of the first four snapshot rows
     * by _id are deleted, after which all snapshot rows and the device row for the UID are
     * removed.
     */
    public void delLocalDevice(DatabaseManager databaseManager){
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        Cursor snapshotCursor = db.query("snapshot", new String[] { "_id", "dev_uid", "file_path", "time" }, "dev_uid = ?", new String[] { String.valueOf(selectedDevice.UID) }, null, null, "_id LIMIT 4");
        File snapshotFile;
        while (snapshotCursor.moveToNext()) {
            snapshotFile = new File(snapshotCursor.getString(2));
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }
        }
        databaseManager.removeSnapshotByUID(selectedDevice.UID);
        databaseManager.removeDeviceByUID(selectedDevice.UID);
        snapshotCursor.close();
        db.close();
        removeDeviceTag();
    }

    /**
     * Removes selectedDevice from both static lists and stops and drops its connection in both
     * channel managers. It then deletes the local record. The local delete runs in both branches,
     * so it never waits on the server. A logged-in user also gets a server delete on a background
     * thread.
     */
    private void doDeleteMyNVR() {
        // stop the camera
        DeviceList.remove(selectedDevice);
        DeviceList_SearchHistory.remove(selectedDevice);
        channelIpcManagement.StopPPPP(selectedDevice.UID);
        CPPPPIPCChannelManagement.getInstance().StopPPPP(
                selectedDevice.UID);
        CPPPPChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
        CPPPPIPCChannelManagement.getInstance().removeCameraItem(
                selectedDevice.UID);
        CPPPPChannelManagement.getInstance().removeCameraItem(
                selectedDevice.UID);
        DatabaseManager databaseManager = new DatabaseManager(getActivity());
        if (!loginUserUI()) {
            delLocalDevice(databaseManager);
        } else {
            delLocalDevice(databaseManager);
            MyHttpThread myHttpThread = new MyHttpThread(){
                @Override
                public void doWork() {
                    boolean isSuccess = EyedotRegisteredUtil
                            .delDevice(selectedDevice.UID);
                    // The local record is already gone in either case. Only the list refresh and
                    // the toast depend on the server result, and they are posted to the UI thread
                    // because they touch views.
                    if (isSuccess) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                removeDeviceTag();
                                ToastUtils.show(getActivity(),
                                        getString(R.string.ShanChuChengGong),
                                        Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                UbiaApplication.getInstance().errorMsg(
                                        EyedotRegisteredUtil.errorCode);
                            }
                        });
                    }
                }
            };
            myHttpThread.start();
        }
    }

    /**
     * Relies on selectedDevice still pointing at the deleted device when this runs from the posted
     * runnable. The repeated removals have no effect once the entry is gone.
     */
    public void removeDeviceTag() {
        //全局标签
        NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
        DeviceList.remove(selectedDevice);
        DeviceList_SearchHistory.remove(selectedDevice);
        getAllIPCAndNVR();
        // isIpcDevice decides which adapter is showing, so only that one is refreshed.
        if (!isIpcDevice) {
            mNVRListAdapter.setData(mAllNVRList);

        } else {
            setData(mAllIPCList);
        }
        isShowCamera();
        NotificationTagManager.getInstance().removeTag(selectedDevice.UID);
    }

    /**
     * Removes every entry with this UID, not just the first. The match is case-sensitive, and an
     * entry with a null UID throws here.
     */
    public static void removeByUidDeviceList_SearchHistory(String uID) {
        for (int i = 0; i < DeviceList_SearchHistory.size(); i++) {

            DeviceInfo mdDeviceInfo = DeviceList_SearchHistory.get(i);
            if (mdDeviceInfo.UID.equals(uID)) {
                DeviceList_SearchHistory.remove(mdDeviceInfo);
                // the next entry has moved to index i
                i--;

            }


        }

    }

    /**
     * Writes the fields of selectedDevice to the row with selectedDevice.DBID. The two blank
     * arguments are stored as empty strings.
     */
    private void updateDevice(DeviceInfo deviceInfo) {
        DatabaseManager databaseManager = new DatabaseManager(getActivity());
        databaseManager
                .updateDeviceInfoByDBID(selectedDevice.DBID,
                        selectedDevice.UID, selectedDevice.nickName, "", "",
                        selectedDevice.viewAccount,
                        selectedDevice.viewPassword,
                        selectedDevice.EventNotification,
                        selectedDevice.channelIndex, selectedDevice.isPublic);
    }

    private boolean isNetworkAvailable() {
        Context context = getActivity();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.getActiveNetworkInfo();
        return true;
    }

    /**
     * MyCamera is released before the process ends. Nothing after killProcess is expected to run
     * in this process.
     */
    private void quit() {
        MyCamera.uninit();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private View setupView() {
        setHasOptionsMenu(true);
        View v = View.inflate(getActivity(), R.layout.camera_list, null);
        // A ViewStub can be inflated only once. After that its id is no longer found, which is why
        // the null check is kept.
        if (UIFuntionUtil.isSmartLock()) {
            RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.rel);
            if (rel != null) {
                ViewStub viewstub = (ViewStub) v.findViewById(R.id.eyedot_viewsub_rel);
                if (viewstub != null) {
                    viewstub.inflate();
                }
            }

        }
        mRootView = (ViewGroup) v;
        mIpcSortPullToRefreshListView = (DragSortListView) v
                .findViewById(R.id.sort_pull_refresh_list);
        // Raw pixels, not dp, so the gap varies with screen density.
        if (!UbiaApplication.isChinaSetting())
            mIpcSortPullToRefreshListView.setPadding(0, 18, 0, 0);

        mOrdersView = (SteRefreshLayout) v
                .findViewById(R.id.refresh_view);
        mOrdersView.setOnRefreshListener(new SteRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SteRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        // 千万别忘了告诉控件刷新完毕了哦！
                        isPullRefresh = true;
                        handler1.sendEmptyMessageDelayed(404, 1000);
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 1);
            }
        });


        // Inflated with no parent, so layout params from the row's root are not applied until it
        // is added to a list.
        addDeviceView = getActivity().getLayoutInflater().inflate(
                R.layout.add_device_row, null);


        return v;
    }

    /**
     * getexistDevice(uid) must return a device here. Children are matched by getiChannel(), not by
     * list position, and the first match wins. With 4 children, channel 5 is rejected, but channel
     * 4 is still searched. goPlayDev is set even when the child is offline; that branch only logs.
     */
    public void setGoPlayDev(String uid, int channel) {
        List<DeviceInfo> tempDev = getexistDevice(uid).getNvrList();
        if (channel > tempDev.size()) {
            LogHelper.e("", ">>>>>>NVR 设备报警，设备不存在 ");
            //防止数组下标越界角标，
        } else if (tempDev != null && tempDev.size() > 0) {
            for (int i = 0; i < tempDev.size(); i++) {
                if (tempDev.get(i).getiChannel() == channel) {
                    goPlayDev = tempDev.get(i);
                    if (!goPlayDev.online) {
                        LogHelper.e("", ">>>>>>goPlayDev 不在线");
                        return;
                    }
                    return;
                }
            }
        }

    }


    /**
     * Low-power devices never notify. For other devices, hasMotiondetection is set on the stored
     * camera before any other filter runs, so it is set even when no notification follows.
     */
    private void showNotification(DeviceInfo deviceInfo, int channel, int eventtype, long time_ms, String alarminfo, String alarmarea,
                                  String alarmsensor, int nvrChannel) {
        if (deviceInfo != null && deviceInfo.isLowPowerDevice) {
            return;
        }
        DeviceInfo device = getexistCamera(deviceInfo.UID);
        device.hasMotiondetection = true;
        if (deviceInfo != null
                && !deviceInfo.isAlarm && UIFuntionUtil.showHomeSwitchNotify()) {
            return;
        }
        // Event 18 always vibrates and sounds and sets EventNotification to 3. It skips the
        // do-not-disturb window and the mute and vibrate preferences below.
        if (deviceInfo.isNvrHost == false && eventtype != 18) {
        }
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", deviceInfo.UUID);
            bundle.putString("dev_uid", deviceInfo.UID);
            bundle.putString("dev_nickName", deviceInfo.nickName);
            bundle.putInt("camera_channel", channel);
            bundle.putString("view_acc", deviceInfo.viewAccount);
            bundle.putString("view_pwd", deviceInfo.viewPassword);
            bundle.putInt("mNvrChannel", nvrChannel);

            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            int requestCode = 0;
            // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any earlier pending
            // intent with code 0.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getActivity(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());
            // A time of 0 means the event carries no time, so the current time is used.
            if (time_ms == 0) {
                calendar.setTimeInMillis(System.currentTimeMillis());
            } else {
                calendar.setTimeInMillis(time_ms);
            }
            calendar.add(Calendar.MONTH, 0);
            String tickerText = getText(R.string.CongsJieShouShiJianJS)
                    .toString();
            tickerText = String.format(tickerText, deviceInfo.nickName);
            Notification notification = new Notification(
                    UbiaApplication.APP_ICON, tickerText,
                    calendar.getTimeInMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (eventtype == 18) {
                notification.defaults = Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_SOUND;
                deviceInfo.EventNotification = 3;
            } else {
                if (UIFuntionUtil.showLeftPaneAlarmSwitch()) {
                    boolean IS_MESSAGE_UNCHECKED = PreferenceUtil.getInstance()
                            .getBoolean("IS_NODISTRUB_CHECKED");
                    Boolean inTime = DateUtils.ComparisonDateSize(PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME", "00:00"), PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME", "23:59"));
                    if (IS_MESSAGE_UNCHECKED
                            && inTime) {
                        return;
                    }
                }
                if (UIFuntionUtil.showHomeSwitchNotify() && !deviceInfo.isAlarm) {
                    return;
                }
                // EventNotification maps 3 to vibrate and sound, 2 to vibrate only, 1 to sound
                // only and 0 to silent. Any other value leaves the defaults untouched.
                if (deviceInfo.EventNotification == 3) {
                    notification.defaults = Notification.DEFAULT_VIBRATE
                            | Notification.DEFAULT_SOUND;
                } else if (deviceInfo.EventNotification == 2) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                } else if (deviceInfo.EventNotification == 1) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                } else if (deviceInfo.EventNotification == 0) {
                    notification.defaults = 0;
                }
                Boolean Pushmute = PreferenceUtil.getInstance().getBoolean("IS_PUSHMUTE_CHECKED");
                Boolean Pushvirable = PreferenceUtil.getInstance().getBoolean("IS_VIBRATE_CHECKED");
                // The global preferences narrow the per-device setting and write the result back
                // to deviceInfo, and the AlarmMessage below carries it on. For example, with mute
                // on, vibrate on and a setting of 3, the result is vibrate only and the stored
                // setting becomes 2. With both off and 3, it becomes sound only and 1. With mute
                // on and vibrate off, it is always 0. With mute off and vibrate on, nothing
                // changes.
                if (Pushmute || !Pushvirable) {
                    if (Pushmute && Pushvirable) {
                        if (deviceInfo.EventNotification == 2 || deviceInfo.EventNotification == 3) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                            deviceInfo.EventNotification = 2;
                        } else {
                            notification.defaults = 0;
                            deviceInfo.EventNotification = 0;
                        }
                    } else if (!Pushmute && !Pushvirable) {
                        if (deviceInfo.EventNotification == 1 || deviceInfo.EventNotification == 3) {
                            notification.defaults = Notification.DEFAULT_SOUND;
                            deviceInfo.EventNotification = 1;
                        } else {
                            notification.defaults = 0;
                            deviceInfo.EventNotification = 0;
                        }
                    } else if (Pushmute && !Pushvirable) {
                        notification.defaults = 0;
                        deviceInfo.EventNotification = 0;
                    }
                }
            }

            tickerText = getText(R.string.CongsJieShouShiJianJS).toString();
            tickerText = String.format(tickerText, deviceInfo.nickName);
            CharSequence contentTitle = getText(R.string.XinJinShiJians)
                    .toString();
            CharSequence contentText = getAlarmEventType(getActivity(),
                    eventtype, false);

            // When true, the alarm opens AlarmMessageActivity inside the app; otherwise a system
            // notification is posted.
            boolean listTop = isNotLiveViewTop();//true  不在顶层   false 在顶端

            if (listTop) {
                AlarmMessage alarmMessage = new AlarmMessage(alarminfo, deviceInfo.UID, deviceInfo.nickName, deviceInfo.EventNotification, alarmarea, alarmsensor, eventtype, nvrChannel);
                // getexistDevice must return a device for this UID. An alarm channel beyond the
                // child count, or a matching child that is offline, ends the method with nothing
                // shown.
                List<DeviceInfo> tempDev = getexistDevice(alarmMessage.getUid()).getNvrList();
                if (tempDev != null && tempDev.size() > 0) {
                    if (alarmMessage.alarmChn > tempDev.size()) {
                        LogHelper.e("", ">>>>>>NVR 设备报警，设备不存在 ");
                        return;
                    }
                    for (int i = 0; i < tempDev.size(); i++) {
                        if (tempDev.get(i).getiChannel() == alarmMessage.alarmChn) {
                            alarmMessage.sdSize = tempDev.get(i).sdSize;
                            goPlayDev = tempDev.get(i);
                            if (!goPlayDev.online) {
                                LogHelper.e("", ">>>>>>goPlayDev 不在线");
                                return;
                            }
                            break;
                        }
                    }
                }
                // The static showMessage flag keeps a second alarm screen from opening over one
                // already shown. callBack is handed over through a static field before the start,
                // and NEW_TASK is set on the intent.
                if (UIFuntionUtil.showAlarmMessageActivity() && !(AlarmMessageActivity.showMessage)) {
                    Intent intent_m=new Intent(getActivity(), AlarmMessageActivity.class).putExtra("alarmMessage", alarmMessage);
                    AlarmMessageActivity.callBack=callBack;
                    intent_m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent_m);
                }
            } else {
                // The application context is used for the manager and the pending intent. A
                // request code per UID keeps each device's extras in its own pending intent.
                NotificationManager appNotificationManager = (NotificationManager) UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                UbiaApplication.messageUID = deviceInfo.UID;

                LogHelper.v("deviceinfo", "推送 UbiaApplication.messageUID =" + UbiaApplication.messageUID + "   messuid：" + deviceInfo.UID + "event:" + eventtype + " time:" + 0);
                Bundle bundle1 = new Bundle();
                bundle1.putString("dev_uid", deviceInfo.UID);
                bundle1.putString("dev_uuid", deviceInfo.UID);
                bundle1.putString("dev_uuid_deal", deviceInfo.UID);
                bundle1.putBoolean("NotificationManager", true);

                Intent IntentLiveViewGLviewActivity = new Intent();
                IntentLiveViewGLviewActivity.putExtras(bundle1);
                IntentLiveViewGLviewActivity.setClass(getActivity(), MainActivity.class);
                PendingIntent Pintent = PendingIntent.getActivity(UbiaApplication.getInstance().getApplicationContext(), deviceInfo.UID.hashCode(), IntentLiveViewGLviewActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                String mTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                Resources res = getActivity().getResources();
                Bitmap bmp = BitmapFactory.decodeResource(res, UbiaApplication.APP_ICON);
                CharSequence titleMessageEvents = " 门铃消息";
                // The title starts as the literal text and is replaced only for events 50, 51, 52
                // and 44. Every other event keeps the literal.
                if (eventtype == 50) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.MenLingTuiSong);
                } else if (eventtype == 51) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.DiDianBaoJing);
                }

                if (eventtype == 52) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.SheBeiBaChuBaoJing);
                }
                if (eventtype == 44) {
                    titleMessageEvents = UbiaApplication.getInstance().getString(R.string.HongWaiBaoJing);
                }
                NotificationUtils notificationUtils = new NotificationUtils(UbiaApplication.getInstance().getApplicationContext(), deviceInfo.UID);
                mTimeText = DateUtils.getLocalTime_All(System.currentTimeMillis());
                // With no alarm text, the nickname gets a leading space and the body holds the
                // time and the event title. Otherwise, the alarm text follows the nickname after a
                // tab and the body holds only the time.
                if (alarminfo == null || alarminfo.equals("")) {
                    notificationUtils.sendNotification(" " + deviceInfo.nickName, mTimeText + "   " + titleMessageEvents, Pintent, eventtype);
                } else {
                    notificationUtils.sendNotification(deviceInfo.nickName + "\t" + alarminfo, mTimeText + "   ", Pintent, eventtype);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the top task and uses a substring test, so any class name that contains the
     * given text counts as a match. It throws if no task is returned. From API 21, getRunningTasks
     * returns only the caller's own tasks.
     */
    public static boolean getRunningActivityName(String currentActivityName) {
        ActivityManager activityManager = (ActivityManager) UbiaApplication.getInstance().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
        return runningActivity.contains(currentActivityName);
    }

    private void startOnGoingNotification(String tickerText) {
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int requestCode = 0;
            PendingIntent contentIntent = PendingIntent.getActivity(
                    getActivity(), requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            tickerText = getText(R.string.sZhengZaiZhiXingZhong).toString();
            Notification notification = new Notification(
                    UbiaApplication.APP_ICON, String.format(tickerText, ""), 0);
            // An ongoing notification cannot be swiped away. It uses id 0, which
            // stopOnGoingNotification cancels.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(0 /* ID of notification */, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels ids 0 and 1, covering the ongoing notification from startOnGoingNotification.
     */
    public void stopOnGoingNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        notificationManager.cancel(1);
    }

    private void verifyCameraLimit() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1113) {
            if (resultCode == 1112) {

            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // data and dev_uid must not be null. Only the first device whose UID matches,
                    // ignoring case, gets its snapshot reloaded.
                    Bundle bundle = data.getExtras();
                    String dev_uuid = bundle.getString("dev_uuid");
                    String dev_uid = bundle.getString("dev_uid");
                    byte[] snapshot = bundle.getByteArray("snapshot");
                    int camera_channel = bundle.getInt("camera_channel");
                    for (int i = 0; i < DeviceList.size(); i++) {
                        DeviceInfo deviceInfo = DeviceList.get(i);
                        if (dev_uid.equalsIgnoreCase(deviceInfo.UID)) {
                            new MyPictureTask3().execute(deviceInfo);
                            break;
                        }
                    }

                    break;
                case 123:
                    Bundle bundle1 = data.getExtras();
                    String dev_uuid2 = bundle1.getString("dev_uuid");
                    final String dev_uid2 = bundle1.getString("dev_uid");
                    byte[] snapshot1 = bundle1.getByteArray("snapshot");
                    int camera_channel1 = bundle1.getInt("camera_channel");
                    final DeviceInfo deviceInfo = getexistDevice(dev_uid2);
                    if (deviceInfo != null) {
                        new MyPictureTask3().execute(deviceInfo);
                    }
                    if (deviceInfo == null) {
                        break;
                    }
                    // An NVR host's connection lives in channelManagement and any other device's
                    // in channelIpcManagement, so the stop must go to the matching manager.
                    if (deviceInfo.isNvrHost) {
                        channelManagement.StopPPPP(dev_uid2);
                    } else {
                        channelIpcManagement.StopPPPP(dev_uid2);
                    }

                    // The restart runs 200 ms after the stop, on the main looper, rather than in
                    // the same turn.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            StartPPPP(deviceInfo.nickName, deviceInfo.UID, deviceInfo.viewAccount,
                                    deviceInfo.viewPassword);

                        }

                    }, 200);
                    break;
                case 33333:
                    Bundle bundle11 = data.getExtras();
                    String dev_uid3 = bundle11.getString("dev_uid");
                    // The loop does not break, so every entry with this UID has its paging reset
                    // and its children cleared before the child list is requested again.
                    if (dev_uid3 != null)
                        for (int i = 0; i < DeviceList.size(); i++) {
                            if (dev_uid3.equals(DeviceList.get(i).UID)) {
                                DeviceList.get(i).currentPage = 0;
                                DeviceList.get(i).getNvrList().clear();
                                getAllIPCAndNVR();
                                if (isIpcDevice) {
                                    setData(mAllIPCList);
                                } else {
                                    mNVRListAdapter.setData(mAllNVRList);
                                }
                                channelManagement.getNvrDeviceList(dev_uid3);
                            }
                        }
                    break;
            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getAllIPCAndNVR();
                    if (isIpcDevice) {
                        setData(mAllIPCList);
                    } else {
                        mNVRListAdapter.setData(mAllNVRList);
                    }
                    isShowCamera();

                    break;
                case Activity.RESULT_CANCELED:

                    break;
            }
        } else if (requestCode == 556 || requestCode == 666) {
        } else if (requestCode == 1111) {
            if (resultCode == 1112) {
                Bundle bundle11 = data.getExtras();
                String dev_uid3 = bundle11.getString("dev_uid");
                if (dev_uid3 != null)
                    for (int i = 0; i < DeviceList.size(); i++) {
                        if (dev_uid3.equals(DeviceList.get(i).UID)) {
                            DeviceList.get(i).currentPage = 0;
                            DeviceList.get(i).getNvrList().clear();
                            getAllIPCAndNVR();
                            if (isIpcDevice) {
                                setData(mAllIPCList);
                            } else {
                                mNVRListAdapter.setData(mAllNVRList);
                            }
                            channelManagement.getNvrDeviceList(dev_uid3);
                        }
                    }
            }
        } else if (requestCode == 345) {
            if (resultCode == 1114) {
                String UID = data.getStringExtra("uid");
                CPPPPChannelManagement.getInstance().StopPPPP(UID);
                CPPPPChannelManagement.getInstance().removeCameraItem(UID);
                // Only CPPPPChannelManagement is stopped here, and only the first matching camera
                // is removed before the list is redrawn. This j shadows the field j.
                for (int j = 0; j < mCameraList.size(); j++) {
                    if (UID.equals(mCameraList.get(j).UID)) {
                        mCameraList.remove(mCameraList.get(j));
                        break;
                    }
                }
                isShowCamera(mCameraList);
            }
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("ORIENTATION_LANDSCAPE");
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("ORIENTATION_PORTRAIT");
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		 connectivityManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		channelManagement=CPPPPChannelManagement.getInstance();
		channelIpcManagement=CPPPPIPCChannelManagement.getInstance();
		UbiaApplication.add_mycamera = true;
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mReceiver,filter);
		// Telravio UI builds force non-IPC mode, which changes the add-device parameters in
		// jumpToAddDeviceActivity.
		if(UIFuntionUtil.isTelravioUI())
		{
			isIpcDevice = false;
		}
		// The toast is posted with runOnUiThread so it works whichever thread reports the state.
		// Only states 0 to 4 show a message; any other value is ignored.
		PushWifiStateCallback_Manager.getInstance().setmCallback(new PushWifiStatebackInterface(){
			@Override
			public  void PushWifiStatecallback(String Uid, final int state) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(state==1){
							ToastUtils.showShort(getActivity(),getText(R.string.SheZhiwifiLJSBKNYYMMCWLYXZ));
						}else if(state==0){
							ToastUtils.showShort(getActivity(),getText(R.string.SheZhiWiFiCG));
						}else if(state==2){
							ToastUtils.showShort(getActivity(),getText(R.string.LianJieShiBaiKeNengYYMMCWLYXZYSCZQPZZXLJ));
						}else if(state==3){
							ToastUtils.showShort(getActivity(),getText(R.string.YongShangCiZhengQuePeiZZXLJSZWiFiCG));
						}else if(state==4){
							ToastUtils.showShort(getActivity(),getText(R.string.YongShangCiZhengQuePeiZZXLJSZwifiLJSBKNYYMMCWLYXZ));
						}
					}
				});
			}
		});
	}

	/**
	 * Connects either the single device named by needConnectUID or every device in DeviceList, up
	 * to MaxConectNum of them. needConnectUID is cleared at the end in both cases, so a
	 * single-device request is used only once.
	 */
	private void StartCameraPPPP()
	{
		// The grid-view check runs first, so it wins when both flags are set. A grid build gets a
		// cap of 9 even if it is also Keeperplus.
		if (UIFuntionUtil.showGridViewCamera())
			MaxConectNum = 9;
		else if(UIFuntionUtil.isKeeperplus())
			MaxConectNum = 10;
		else
			MaxConectNum = 6;

		// Single-device path. isGotoDoolbell becomes true even when no device with that UID
		// exists, in which case nothing is started.
		if(needConnectUID!=null&&!needConnectUID.equals("")){
			isRunning = false;
			DeviceInfo bean = getexistDevice(needConnectUID);
        	if(bean !=null)
        	{
        		StartPPPP(bean.nickName, bean.UID,bean.viewAccount, bean.viewPassword, true);
        	}
        	isGotoDoolbell = true;
		}else{

			isGotoDoolbell = false;
			// The size is read once, so devices added to DeviceList during the loop are not
			// visited.
			int count = DeviceList.size();
			int hasConnectCount = 0;
			
			for (int i = 0; i < count; i++) {
				DeviceInfo bean = DeviceList.get(i);
				// Low-power devices are skipped entirely when low-power connecting is disabled,
				// and they do not count toward the cap. Only those whose status is -1 are marked
				// asleep.
				if(bean.isLowPowerDevice&&UIFuntionUtil.isNotConnectLowPower())
				{
					if(bean.connectionStatus == -1)
							bean.setSleep();
				}
				else
				{
					// The check is <=, so one more device than the cap gets through. With a cap of
					// 6, the devices counted 0 through 6 all pass, which is seven.
					if(hasConnectCount<=MaxConectNum)
					{
						try
						{
							// Pauses 100 ms before each device within the cap. An interrupt is
							// swallowed and the loop continues. With seven devices this adds about
							// 0.7 s to the calling thread.
							Thread.sleep(100);
						}catch (Exception e) {
						}
						// Devices whose status is 2, 8 or 12 are not started again. They still go
						// on to the 433 write and still count toward the cap.
						if (bean.connectionStatus != 2
								&& bean.connectionStatus != 8
								&& bean.connectionStatus != 12) {
								// On the main thread each connection gets its own thread. Off the
								// main thread the connections run one after another on the current
								// thread.
								if(CPPPPIPCChannelManagement.isMainThread()){
										new Thread(new StartPPPPThreadOne(bean)).start();
								}else{
									new StartPPPPThreadOne(bean).run();
								}
						}
						// Only builds whose versionNameSub is "23" or "29" send this message, and
						// only to devices that are not low-power. NVR hosts go through
						// channelManagement with an extra trailing argument. All other devices go
						// through channelIpcManagement.
						if(UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("29"))
						{
							if(!bean.isLowPowerDevice)
							{

								if (bean.isNvrHost)
								{
									channelManagement.Write433Data(bean.UID, 8458,
											AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(35, 0, 0,0, Packet.intToByteArray_Little(0)), 16,0);

								}
								else
								{
									channelIpcManagement.Write433Data(bean.UID, 8458,
											AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(7, 0, 0,0, Packet.intToByteArray_Little(0)), 16);
								}
							}
						}

						// Incremented for every device that reaches this branch, including
						// already-connected ones, so those also use up the cap.
						hasConnectCount++;
						if(mNVRListAdapter!=null)
							updateAdapter();
					}
				}
		}
		}
		needConnectUID = "";
	}
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// When a network is available, the layout comes from setupView(). Otherwise camera_list is
		// inflated and the screen is kept on.
		if (isNetworkAvailable()) {
			view = setupView();
		} else {
			getActivity().getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			view = View.inflate(getActivity(), R.layout.camera_list, null);
			if (UIFuntionUtil.isSmartLock()) {
				view.findViewById(R.id.rel).setVisibility(View.GONE);
				ViewStub eyedot_viewsub_rel = (ViewStub) view
						.findViewById(R.id.eyedot_viewsub_rel);/* 获取ViewStub对象 */

				// A ViewStub removes itself from the hierarchy once inflated, so findViewById
				// returns null on later lookups. This check keeps inflate() from being called
				// twice.
				if (eyedot_viewsub_rel != null) {
					eyedot_viewsub_rel.inflate();
				}
			}

		}
		myonActivityCreated();

		// mWeatherHelper must be set before initView below. initView reads
		// mWeatherHelper.isForeign under the same Keeperplus-and-China condition.
		if(UIFuntionUtil.isKeeperplus()&&UbiaApplication.isChinaSetting()){
			mWeatherHelper = WeatherHelper.getInstance();
			mWeatherHelper.setContext(getActivity());
		}
		// lan is 0 for the China setting and 1 otherwise.
		if(UbiaApplication.isChinaSetting())
		{
			lan = 0;
		}else{
			lan = 1;
		}
		
		initView(view);
		checkNetworkConnection(getActivity());// 主动检测网络连接
		setCallBack();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(outMetrics);
	    // Width in pixels. density is the scale factor from dp to px, for example 3.0 on a screen
	    // where 1 dp equals 3 px.
	    screenWidth = wm.getDefaultDisplay().getWidth();
	    density = getActivity().getResources().getDisplayMetrics().density;
		return view;
	}
	/**
	 * Builds the right-side swipe menu for each row. Settings is added first and delete second,
	 * and the click switch below relies on that order: position 0 is settings, position 1 is
	 * delete.
	 */
	public void setCreator() {

		// 创建菜单：
		SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

			@Override
			public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
					int position) {
				SwipeMenuItem settingItem = new SwipeMenuItem(getActivity())
						.setBackgroundColor(getResources().getColor(
								R.color.blue_light));
				// Both buttons are 53×82 dp. At density 3 that is 159×246 px.
				settingItem.setWidth(dpUtils.dp2px(getActivity(), 53));
				settingItem.setImage(R.drawable.eyedot_home_icon_setting);
				settingItem.setHeight(dpUtils.dp2px(getActivity(), 82));
				rightMenu.addMenuItem(settingItem); // 添加一个按钮到右侧菜单。
				SwipeMenuItem delItem = new SwipeMenuItem(getActivity())
						.setBackgroundColor(getResources().getColor(R.color.red));
				delItem.setWidth(dpUtils.dp2px(getActivity(), 53));
				delItem.setImage(R.drawable.eyedot_home_icon_sel);
				delItem.setHeight(dpUtils.dp2px(getActivity(), 82));
				rightMenu.addMenuItem(delItem); // 添加一个按钮到右侧菜单。
			}

		};

		// 设置监听器。
		smart_lock_listview.setSwipeMenuCreator(mSwipeMenuCreator);

		// 菜单点击监听。
		OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
			@Override
			public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
				menuBridge.closeMenu();
				// adapterPosition indexes mCameraList directly. Unlike the row click handler, this
				// path has no check for the trailing add-device position.
				DeviceInfo mDeviceInfo = mCameraList.get(adapterPosition);
				selectedDevice = mDeviceInfo;
				int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
				switch (menuPosition) {
				case 0: {
					// 设置
					if (selectedDevice != null) {
						Intent mIpcIntent = new Intent();
						Bundle mIpcBundle = new Bundle();
						mIpcBundle.putString("dev_uuid", selectedDevice.UUID);
						mIpcBundle.putString("dev_uid", selectedDevice.UID);
						// The flag is only set for low-power devices or devices where
						// getFgSupportDbFpLock() returns 1. Otherwise the key is absent from the
						// bundle.
						if (selectedDevice.isLowPowerDevice
								|| selectedDevice.getFgSupportDbFpLock() == 1) {
							mIpcBundle.putBoolean("isFromMainCameraFragment",
									true);
						}
						mIpcIntent.putExtras(mIpcBundle);
						mIpcIntent.setClass(getActivity(),
								DeviceIpcSettingActivity.class);
						// Uses request code 1113, the same code as jumpToAddDeviceActivity. A
						// result cannot be told apart by request code alone.
						startActivityForResult(mIpcIntent, 1113);
					}
				}
					break;
				case 1:
					RemoveNVR(false);
					break;
				default:
					break;
				}
			}
		};
		// 设置监听器。
		smart_lock_listview.setOnItemMenuClickListener(mItemMenuClickListener);
		smart_lock_listview.setLayoutManager(new LinearLayoutManager(
				getActivity()));

		// 添加分隔线。
		DefaultItemDecoration mDivider = new DefaultItemDecoration(
				ContextCompat.getColor(getActivity(), R.color.transparent), 22, 22);
		smart_lock_listview.addItemDecoration(mDivider); // 添加分隔线。
	}

	public void jumpToAddDeviceActivity()
	{
		Intent IpcIntent3 = new Intent(getActivity(),CaptureActivity.class);
		IpcIntent3.putExtra("hasAdd", true);
		// IPC mode sends add type 0xff00 (65280), and other modes send 1. The config way is 0xf0
		// (240) in both branches. On Telravio UI builds, isIpcDevice is forced to false in onCreate,
		// so those builds always send 1.
		if(isIpcDevice)
		{
			IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 0xff00);
			IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf0);
		}else{
			IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 1);
			IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf0);
		}

		startActivityForResult(IpcIntent3, 1113);
	}
	private void initView(View vvv) {

		mloadCameraProgressBar = new MyProgressBar(getActivity());
		ll_no_connect_tips = (LinearLayout) vvv.findViewById(R.id.ll_no_connect_tips);
		add_and_help_tips = (LinearLayout) vvv.findViewById(R.id.add_and_help_tips);
		title_father = (RelativeLayout) vvv.findViewById(R.id.title_father);
		rl_list = (RelativeLayout) vvv.findViewById(R.id.rl_list);
		all_device_ll = (LinearLayout) vvv.findViewById(R.id.all_device);
		all_device_ll.setOnClickListener(this);
		online_device = (LinearLayout) vvv.findViewById(R.id.online_device);
		online_device.setOnClickListener(this);
		vvv.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
		all_device_tv = (TextView) vvv.findViewById(R.id.all_device_tv);
		online_device_tv = (TextView) vvv.findViewById(R.id.online_device_tv);
		back = (ImageView) vvv.findViewById(R.id.back);
		title = (TextView) vvv.findViewById(com.danale.sdk.R.id.title);
		title.setVisibility(View.GONE);
		re_root = (RelativeLayout) vvv.findViewById(R.id.re_root);
		refIcon = (ImageView) vvv.findViewById(R.id.right_image2);
		refIcon.setImageResource(R.drawable.selector_refresh_img);
		refIcon.setVisibility(View.VISIBLE);
		refIcon.setOnClickListener(this);
		// The refresh icon ends up hidden, but its click listener stays attached in case it is
		// shown later.
		refIcon.setVisibility(View.GONE);
		rightIco = (ImageView) vvv.findViewById(R.id.right_image);
		tree = (RelativeLayout) vvv.findViewById(R.id.tree);
		welcome_to_app_name = (TextView) vvv.findViewById(R.id.welcome_to_app);
		welcome_app_img = (ImageView) vvv.findViewById(R.id.welcome_app_img);
		if (!UIFuntionUtil.isKeeperplus()) {
			back.setImageResource(R.drawable.selector_left_title);
			back.setVisibility(View.VISIBLE);
			vvv.findViewById(R.id.left_ll).setOnClickListener(this);
		}
		else
			back.setVisibility(View.GONE);

		rightIco.setImageResource(R.drawable.title_bar_guide_connect_add_press);
		rightIco.setVisibility(View.VISIBLE);
		vvv.findViewById(R.id.home_add_ll).setOnClickListener(this);
		newCameraNum = (TextView) vvv.findViewById(R.id.camera_num);
		delete_camera_notify = (ImageView) vvv.findViewById(R.id.delete_camera_notify);
		wise_home_newlabel_img = (ImageView) vvv.findViewById(R.id.wise_home_newlabel_img);
		delete_camera_notify.setOnClickListener(this);
		delete_camera_notify2 = (ImageView) vvv.findViewById(R.id.delete_camera_notify2);
		delete_camera_notify2.setOnClickListener(this);
		
		camera_num_notify = (LinearLayout) vvv
				.findViewById(R.id.camera_num_notify);
		camera_pwd_alarm = (LinearLayout) vvv
				.findViewById(R.id.camera_pwd_alarm);
		camera_num_notify.setOnClickListener(this);
		my_device = (LinearLayout) vvv.findViewById(R.id.my_device);
		my_album = (LinearLayout) vvv.findViewById(R.id.my_album);
		scenario_ll =(LinearLayout) vvv.findViewById(R.id.scenario_ll);
		help_ll = (LinearLayout) vvv.findViewById(R.id.help_ll);
		scenario_ll.setOnClickListener(this);
		help_ll.setOnClickListener(this);
		demo_tab_iv = (ImageView) vvv.findViewById(R.id.demo_tab_iv);
		demo_tab_tv = (TextView) vvv.findViewById(R.id.demo_tab_tv);
		if(UIFuntionUtil.isKannSkyAddView()&& !UIFuntionUtil.isKeeperplus())
		{
			demo_tab_tv.setText(getString(R.string.BangZhu));
		}
		my_demonstration_point = (LinearLayout) vvv.findViewById(R.id.my_demonstration_point);
		// When versionNameSub is "13", the scenario, help and album entries are hidden. Calling
		// equals on the literal avoids a null check.
		if("13".equals(UbiaApplication.getInstance().getVersionNameSub())){
			scenario_ll.setVisibility(View.GONE);
			help_ll.setVisibility(View.GONE);
			my_album.setVisibility(View.GONE);
		}
		tipImgView = (ImageView) vvv.findViewById(R.id.tip_iv);
		my_device.setOnClickListener(this);
		my_album.setOnClickListener(this);
		my_demonstration_point.setOnClickListener(this);
		RelativeLayout howtosetkaansky_rl = (RelativeLayout)vvv.findViewById(R.id.howtosetkaansky_rl);
		howtosetkaansky_rl.setOnClickListener(this);
		ImageView add_and_help_img = (ImageView)vvv.findViewById(R.id.add_and_help_img);
		add_and_help_img.setOnClickListener(this);

		setAppTitleAndOtherInfo(vvv);
		if(UIFuntionUtil.isKeeperplus()&&UbiaApplication.isChinaSetting()){
			vvv.findViewById(R.id.bottom_line).setVisibility(View.GONE);
			air_quality_img = (ImageView) vvv.findViewById(R.id.air_quality_img);
			temprature_tv = (TextView) vvv.findViewById(R.id.temprature_tv);
			tempmax_tv = (TextView) vvv.findViewById(R.id.tempmax_tv);
			tempmin_tv = (TextView) vvv.findViewById(R.id.tempmin_tv);
			air_status_tv = (TextView) vvv.findViewById(R.id.air_status_tv);
			time_tv = (TextView) vvv.findViewById(R.id.time_tv);
			city_tv = (TextView) vvv.findViewById(R.id.city_tv);
			weather_tv = (TextView) vvv.findViewById(R.id.weather_tv);

			if(!mWeatherHelper.isForeign){//中国天气
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");
				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");
			}else{
				tempmax = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MAX");
				tempmin = PreferenceUtil.getInstance().getInt("WEATHER_RANGE_MIN");
			}
			time_tv2 = (TextView) vvv.findViewById(R.id.time_tv2);
			// Values at or below -999 are treated as not yet known. In that case neither label is
			// changed from its layout text.
			if(tempmax>-999&&tempmin>-999){
				tempmax_tv.setText(tempmax+"º");
				tempmin_tv.setText(tempmin+"º");
			}
			RelativeLayout weather_rel = (RelativeLayout)vvv.findViewById(R.id.weather_rel);
			if(weather_rel!=null&&!UbiaApplication.isChinaSetting())
				weather_rel.setVisibility(View.GONE);
		}else{
			RelativeLayout weather_rel = (RelativeLayout)vvv.findViewById(R.id.weather_rel);
			if(weather_rel!=null)
			weather_rel.setVisibility(View.GONE);
		}
		// The smart-lock list exists only in this UI. setCreator dereferences smart_lock_listview,
		// so it must come after the findViewById above. The menu creator and listeners are
		// installed before setAdapter.
		if(UIFuntionUtil.isSmartLock())
		{
			eyedot_add_img=(ImageView) vvv.findViewById(R.id.eyedot_add_img);
			eyedot_add_img.setOnClickListener(this);
			smart_lock_listview=(SwipeRecyclerView)vvv.findViewById(R.id.smart_lock_listview);
			mMainAdapter=new MainAdapter(getActivity());

			smart_lock_listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(View view, int adapterPosition) {
					// Positions at or past the end of mCameraList are treated as the add-device
					// entry and open the add screen.
					if(adapterPosition>=mCameraList.size())
					{
						jumpToAddDeviceActivity();
					}
					else 
					{
						onItemClickRespone(adapterPosition);
					}

				}
			});
			setCreator();//创建侧滑菜单
			smart_lock_listview.isNOCreator(false);
			smart_lock_listview.setAdapter(mMainAdapter);

		}
	}


    /**
     * This reads the hour and minute in the device's default time zone. time_tv and time_tv2 must
     * be bound before this is called.
     */
    public void getTime() {
        Calendar mCalendar = new GregorianCalendar();
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int sec = hour * 3600 + minute * 60;
        // after 12:59 the time is shown shifted back by twelve hours as PM
        if (sec > 46740) {
            // 43200 is twelve hours in seconds, taken off the epoch second count before
            // formatting. The count is narrowed to int first.
            time_tv.setText(DateUtils.utc_SecToTimeNoSec((int) (System.currentTimeMillis() / 1000) - 43200));
            time_tv2.setText("PM");
        }
        else {
            time_tv.setText(DateUtils.utc_SecToTimeNoSec((int) (System.currentTimeMillis() / 1000)));
            time_tv2.setText("AM");
        }
    }

    /**
     * Only the first matching version branch runs. An unmatched version changes nothing here
     * except the all_online visibility and welcome image at the end. versionNameSub is
     * dereferenced by equals, so it must be non-null, and the view fields must already be bound
     * from root.
     */
    public void setAppTitleAndOtherInfo(View root) {
        if (UbiaApplication.versionNameSub.equals("14")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoEyedot);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("12")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoFINDCAM);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)) {
            if ("com.example.camapp".contains("brandalpha")) {
                title.setText("BRANDALPHA");
            }
            if ("com.example.camapp".contains("brandbeta")) {
                title.setText("BRANDBETA");
            }
            if ("com.example.camapp".contains("brandgamma")) {
                title.setText(R.string.APPNAME);
                setTitle(R.string.APPNAME);
            }
            if ("com.example.camapp".contains("branddelta")) {
                title.setText("Brand Delta");
            }
            if ("com.example.camapp".contains("brandepsilon")) {
                title.setText("Brand Epsilon");
            }
            if ("com.example.camapp".contains("brandzeta")) {
                title.setText("Brand Zeta");
            }
            if ("com.example.camapp".contains("brandeta")) {
                title.setText("BRAND ETA");
            }
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
            LinearLayout wtw_web_point = (LinearLayout) root.findViewById(R.id.wtw_web_point);
            // The layout may lack this view, in which case no shop link is offered.
            if (wtw_web_point != null) {
                wtw_web_point.setVisibility(View.VISIBLE);
                wtw_web_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://shop.example/ccd/shop2");
                        intent.setData(content_url);
                        startActivity(intent);

                    }
                });
            }
        }else if(UbiaApplication.versionNameSub.equals("36")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("37")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("39")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if(UbiaApplication.versionNameSub.equals("38")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setVisibility(View.INVISIBLE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("13")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoQiPuSP);
            UbiaApplication.getInstance();
            if (UbiaApplication.isChinaSetting()) {
                welcome_app_img.setImageResource(R.drawable.icon_144);
            } else {
                welcome_app_img.setImageResource(R.drawable.icon_144);
            }
            if (UbiaApplication.isChinaSetting()) {
                demo_tab_tv.setText(getString(R.string.ChanPin));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
            } else {
                demo_tab_tv.setText(getString(R.string.BangZhu));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            }
        }
        else if (UbiaApplication.versionNameSub.equals("15")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoYes_OriginalPro);
            welcome_app_img.setImageResource(R.drawable.icon_144);
        }
        else if (UbiaApplication.versionNameSub.equals("16")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoBrasaLix);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            // In the China setting the demonstration tab is hidden. Otherwise the same help text
            // and icon set just above are applied again.
            if (UbiaApplication.isChinaSetting()) {
                my_demonstration_point.setVisibility(View.GONE);
            } else {
                demo_tab_tv.setText(getString(R.string.BangZhu));
                demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            }
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("27")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoNuoManSSP);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            // This is null-guarded here, unlike the "16" and "32" branches, which call it
            // directly.
            if (my_demonstration_point != null)
                my_demonstration_point.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("23")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoTELRAVIO7);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            if (my_demonstration_point != null) {
            }
            my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView haichlog_tab_iv = (ImageView) root.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = (TextView) root.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
            // This local shadows the field assigned above but looks up the same id, so the
            // visibility change lands on the view that got the click listener.
            LinearLayout my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("29")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.WelcometoPA2005);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            if (my_demonstration_point != null) {
            }
            my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView haichlog_tab_iv = (ImageView) root.findViewById(R.id.haichlog_tab_iv);
            TextView haichlog_tab_tv = (TextView) root.findViewById(R.id.haichlog_tab_tv);
            haichlog_tab_tv.setText(getString(R.string.ShiJian));
            haichlog_tab_iv.setImageResource(R.drawable.home_tab_log);
            // This local shadows the field but finds the same view by id, so it is the view
            // registered with this fragment as its click listener.
            LinearLayout my_haichlogo_point = (LinearLayout) root.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setVisibility(View.VISIBLE);
        }
        else if ("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)) {
            // Versions "30" and "31" share every layout change and differ only in title text.
            // Neither calls setTitle.
            if ("30".equals(UbiaApplication.versionNameSub)) {
                title.setText("Brand Theta");
            }
            else if ("31".equals(UbiaApplication.versionNameSub)) {
                title.setText("Brand Iota");
            }
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            title.setVisibility(View.VISIBLE);
        }
        else if (UbiaApplication.versionNameSub.equals("20")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoINEYE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
        }
        else if (UbiaApplication.versionNameSub.equals("28")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoWISE);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            // Versions 28, 43, 44, 45, 47 and 48 hide the bottom menu.
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if(UbiaApplication.versionNameSub.equals("45")){
            title.setText(getContext().getString(R.string.APPNAME)+"");
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(getContext().getString(R.string.APPNAME)+"");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if(UbiaApplication.versionNameSub.equals("44")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            // The welcome text is cleared, not hidden, so its view keeps its space.
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }else if(UbiaApplication.versionNameSub.equals("43")){
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoSAP);
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("47")) {
            // This branch and "48" set the header text but never call setTitle.
            title.setText("Brand Kappa");
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("48")) {
            title.setText(R.string.APPNAME);
            welcome_to_app_name.setText("");
            welcome_app_img.setImageResource(R.drawable.icon_144);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            demo_tab_tv.setText(getString(R.string.BangZhu));
            demo_tab_iv.setImageResource(R.drawable.selector_my_demonstration_point_ineye);
            root.findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        }
        else if (UbiaApplication.versionNameSub.equals("32")) {
            title.setText(R.string.APPNAME);
            setTitle(R.string.APPNAME);
            welcome_to_app_name.setText(R.string.HuanYingLaiDaoBlueSee);
            welcome_app_img.setImageResource(R.drawable.guide_connect_welcome);
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            my_demonstration_point.setVisibility(View.GONE);
        }
        // This runs after the version chain, so the all_online visibility set inside any branch is
        // always overwritten here.
        if (UIFuntionUtil.showNVRUI()) {
            root.findViewById(R.id.all_online).setVisibility(View.VISIBLE);
        }
        else {
            root.findViewById(R.id.all_online).setVisibility(View.GONE);
        }
        // This runs after every branch above, so it replaces whatever image a branch set,
        // including the one set in the "32" branch.
        welcome_app_img.setImageResource(R.drawable.icon_144);
    }

    /**
     * This chooses the IPC list or the NVR list by isIpcDevice, then dismisses the loading bar if
     * one was created.
     */
    private void isShowCamera() {
        if (isIpcDevice) {
            isShowCamera(mAllIPCList);
        }
        else {
            isShowCamera(mAllNVRList);
        }
        // The bar may never have been created, hence the null check.
        if (mloadCameraProgressBar != null)
            mloadCameraProgressBar.dismiss();
        // This is a one-shot check. The flag is cleared even when the popup is skipped.
        if (showFirstNoDevice && DeviceList != null && DeviceList.size() == 0) {
            // When this holds, no popup is shown, but the first-run tip below is still handled.
            if (UIFuntionUtil.showKaanskySetUpDev()) {
            }
            else {
                showNoDevicePoPWindow();
            }
            showFirstNoDevice = false;
            //open app show guide-add-device view
            if (PreferenceUtil.getInstance().getBoolean("FIRST_ENTER_HOME_PAGE", true)) {
                // Outside the China setting the English tip image is used. Otherwise the image
                // from the layout stays.
                if (!UbiaApplication.isChinaSetting() && tipImgView != null)
                    tipImgView.setImageResource(R.drawable.main_add_tip_en_img);
                if (tipImgView != null) {
                    tipImgView.setVisibility(View.VISIBLE);
                    tipImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This persists the dismissal first, so the tip is not shown again on
                            // later loads.
                            PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
                            tipImgView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }
	
	/**
	 * 显示添加摄像头弹窗
	 */
	private void showNoDevicePoPWindow() {

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_no_device, null);

		// MATCH_PARENT in both directions makes the popup cover the whole screen.
		noDevicePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		((TextView)contentView.findViewById(R.id.add_cancel)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showEmptyUI();
				noDevicePopWindow.dismiss();
			}
		});
		((TextView)contentView.findViewById(R.id.add_ok)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (UIFuntionUtil.showKaanskySetUpDev()){
					Intent IpcIntent3 = new Intent(getActivity(), CaptureActivity.class);
					IpcIntent3.putExtra("hasAdd", true);
					if (isIpcDevice) {
						// 65280 is used for IPC adds and 1 for the rest. Version sub "20"
						// overrides this to 65280 in every case.
						IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 65280);
					} else {
						IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 1);
					}
					if (UbiaApplication.getInstance().getVersionNameSub().equals("20")){
						IpcIntent3
                                .putExtra("ADDTYPE_CONFIG_STR", 65280);
					}
					// Every add path uses request code 1113, so the result handler cannot tell
					// them apart by code.
					startActivityForResult(IpcIntent3, 1113);
					noDevicePopWindow.dismiss();
				}else{
					// Created lazily because the branches below dismiss it. The menu branch calls
					// initAddPopupWindow again, so the popup it shows is rebuilt each time.
					if (mPopupWindowAdd == null) {
						initAddPopupWindow();
					}
					// When these version subs match, AddNvrOrIPCActivity is opened and the return
					// skips the Wise, "16" and menu branches below.
					if (UbiaApplication.versionNameSub.equals("20") || "30".equals(UbiaApplication.versionNameSub)
							|| "31".equals(UbiaApplication.versionNameSub) || "32".equals(UbiaApplication.versionNameSub)
							|| "33".equals(UbiaApplication.versionNameSub) || "36".equals(UbiaApplication.versionNameSub)
							|| "42".equals(UbiaApplication.versionNameSub) || UIFuntionUtil.useKannSky()){
						String companyCode = UbiaApplication.getInstance().getVersionNameSub();
						if ("20".equals(companyCode) || "30".equals(UbiaApplication.versionNameSub)
                                || "31".equals(UbiaApplication.versionNameSub) 
                                || "32".equals(UbiaApplication.versionNameSub)
                                || "33".equals(UbiaApplication.versionNameSub)
                                || "42".equals(UbiaApplication.versionNameSub)
                                || "36".equals(UbiaApplication.versionNameSub) || UIFuntionUtil.useKannSky()){
							Intent IpcIntent = new Intent(getActivity(),
									AddNvrOrIPCActivity.class);
							IpcIntent.putExtra(
									"ENTERCONFIGWAY_CONFIG_STR", -1);
							IpcIntent.putExtra("ADDTYPE_CONFIG_STR",
									65280);
							startActivityForResult(IpcIntent, 1113);
							mPopupWindowAdd.dismiss();
							noDevicePopWindow.dismiss();
							return;
						}
					}
					if (UIFuntionUtil.isWise()) {
						UbiaApplication.getInstance().getVersionNameSub();
						Intent IpcIntent = new Intent(getActivity(), AddNvrOrIPCActivity.class);
						IpcIntent.putExtra("ADDTYPE_CONFIG_STR", 65280);
						IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
						startActivityForResult(IpcIntent, 1113);
						mPopupWindowAdd.dismiss();
						noDevicePopWindow.dismiss();
					}else{
						if(UbiaApplication.versionNameSub.equals("16")){
                            Intent brasalix_camera = new Intent(getActivity(), BrasaLixAddDeviceStepSelect1Activity.class);
                            brasalix_camera.putExtra("ADDTYPE_CONFIG_STR", 65280);
                            brasalix_camera.putExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
                            startActivityForResult(brasalix_camera, 1113);
                            mPopupWindowAdd.dismiss();
                        }else{
                            initAddPopupWindow();
                            // Opening the add menu clears the first-visit flag and hides the tip
                            // image.
                            PreferenceUtil.getInstance().putBoolean("FIRST_ENTER_HOME_PAGE", false);
                            tipImgView.setVisibility(View.GONE);
                            // Sub "13" anchors the menu to the top of the window 30 px down,
                            // instead of dropping it below rightIco.
                            if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
                                mPopupWindowAdd.showAtLocation(rightIco, Gravity.TOP, 0, 30);
                            } else {
                                mPopupWindowAdd.showAsDropDown(rightIco, 0, 0);
                            }
                        }
						noDevicePopWindow.dismiss();
					}
				}
			}
		});
		((ImageView)contentView.findViewById(R.id.dismess_outside)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showEmptyUI();
				noDevicePopWindow.dismiss();
			}
		});

		// re_root must already be attached to a window for showAtLocation to succeed.
		noDevicePopWindow.showAtLocation(re_root, Gravity.CENTER, 0, 0);

	}
	
	public void myonActivityCreated() {

		this.setTitle(R.string.CaiDan);
		mNVRListAdapter = new NVRListAdapter(getActivity());

		// Smart-lock builds skip all list setup. The camera limit check, filter and status flag
		// below still run.
		if (!UIFuntionUtil.isSmartLock()) {
			mIpcSortPullToRefreshListView.setAdapter(mNVRListAdapter);
			mIpcSortPullToRefreshListView.setDropListener(onDrop);
			mIpcSortPullToRefreshListView
					.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
			mIpcSortPullToRefreshListView.setDragScrollProfile(ssProfile);
			// The same controller serves as float view manager and touch listener, so drag
			// handling sees the touches.
			mController = buildController(mIpcSortPullToRefreshListView);
			mIpcSortPullToRefreshListView.setFloatViewManager(mController);
			mIpcSortPullToRefreshListView.setOnTouchListener(mController);
			mIpcSortPullToRefreshListView
					.setOnItemClickListener(listViewOnItemClickListener);

			mIpcSortPullToRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					boolean handled = true;
					// With long-press sorting enabled, a long press toggles sort mode and redraws
					// the list; no menu opens.
					if (!UIFuntionUtil.showLongPressSortFuntion()) {
						selectdeviceIndex = position;
						selectedDevice = (DeviceInfo) mNVRListAdapter.getItem(position);
						// NVR hosts have no long-press menu
						if (selectedDevice.isNvrHost) {
							// Returning false leaves the event unconsumed, so a normal item click
							// can still follow.
							handled = false;
						} else {
							initIpcLongPressPopWindow();
						}
					} else {
						inSorting = !inSorting;
						updateAdapter();
						LogHelper.d("onItemLongClick-------------");
					}
					return handled;
				}
			});

		}

		verifyCameraLimit();

		filter = new IntentFilter();
		// The action is this class's name, so broadcasts meant for this filter must use exactly
		// that string.
		filter.addAction(MainCameraFragment.class.getName());

		// Set to 1 while this screen is active; onDestroy resets it to 0.
		DatabaseManager.n_mainActivity_Status = 1;
		WiFiDirectConfig.registerUBICListener(this);
	}


	private void ReconnectAllCameras() {
		nowtime = System.currentTimeMillis();
		// Throttle: runs at most once per 1500 ms. Calls at 0 and 1000 ms start one task; a call
		// at 1600 ms starts another. It uses the thread pool executor so it does not queue behind
		// other AsyncTasks on the default serial executor.
		if ((nowtime - ReconAlllasttime) > 1500) {
			ReconAlllasttime = nowtime;
            new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void StopCameraPPPP() {
		int count = DeviceList.size();
		for (int i = 0; i < count; i++) {
			DeviceInfo mCamera = DeviceList.get(i);
			// Only devices that have a non-zero connectionStatus and are not online are stopped.
			// NVR hosts go through channelManagement, and the others through channelIpcManagement.
			if (mCamera.connectionStatus != 0 && !mCamera.online) {
				if (mCamera.isNvrHost
						) {
					channelManagement.StopPPPP(mCamera.UID);
				} else {
					channelIpcManagement.StopPPPP(mCamera.UID);
				}
				// The 300 ms pause after each stop blocks the calling thread. With 5 devices to
				// stop, the loop takes at least 1.5 s, so it must not run on the UI thread.
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {

		if (myHttpThread != null) {
			myHttpThread.interrupt();
			myHttpThread = null;
		}
		// Detaches this fragment from the singleton's callback before teardown.
		LoginDevicePushNameCallback.getInstance().setCallback(null);
		isRunning = false;
		super.onDestroy();
		
		nvrHandler.removeCallbacksAndMessages(null);

		// Throws if mReceiver was never registered with this activity.
		getActivity().unregisterReceiver(mReceiver);
		
		handler.removeCallbacksAndMessages(null);

		DatabaseManager.n_mainActivity_Status = 0;

		// Destroying this fragment also finishes its host activity.
		getActivity().finish();

		nvrHandler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onPause() {
		super.onPause();
		isOpenAudio = false;
		if (mGeneralMonitor != null) {
			mGeneralMonitor.clearFrameBuffer();
		}
		// Only messages with what 123456 are dropped; other pending nvrHandler messages survive
		// pause.
		nvrHandler.removeMessages(123456);

		isGlobalRef = true;
		isRunning = false;

	}

	public void stopAllPlay() {
		if (mGeneralMonitor != null) {
			mGeneralMonitor.deattachCamera();

			// Clears the play flag on both the matching channel entry and its host. In
			// multi-channel mode it stops after the first playing match; otherwise it keeps
			// scanning the other entries.
			DeviceInfo td = getexistDevice(mGeneralMonitor.getmUid());
			for (DeviceInfo tdd : td.getNvrList()) {
				if (tdd.getiChannel() == mGeneralMonitor.getChannel()) {
					if (tdd.isPlay) {
						tdd.isPlay = false;
						td.isPlay = false;
							channelManagement.StopPPPPLivestreamFromNvr(td.UID,
									0);
						if(UbiaApplication.ISMULTICHANNELMODEOPEN){
							break;
						}
					} 
				}
			}
		}
	}

	private void initprotectManager() {
		GetProtectStateCallback_Manager.getInstance().setmCallback(
				new ProtectStatebackInterface() {
					@Override
					public void getAlarmProtectcallback(final String Uid,
							final int channel, final boolean isAlarm) {
						// The callback may arrive off the main thread, so the device lookup and UI
						// change are posted to it.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								final DeviceInfo mDeviceInfo = getexistDevice(Uid);
								if (mDeviceInfo != null){
									// Inverted mapping: an alarm state of true passes 0 and false
									// passes 1. An unknown UID is ignored.
									ChangeProtection(mDeviceInfo,isAlarm?0:1);
								}
							}
						});

					}
				});
	}

	/**
	 * 告警与隐私设置联调
	 */
	public void showSystemPromptDialog() {
		View mView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_system_private, null);
		mSystemPromptDialog = new PopupWindow(mView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView priavte_set_tv = (TextView) mView.findViewById(R.id.priavte_set_tv);
		FrameLayout yes_tv_fl = (FrameLayout) mView.findViewById(R.id.yes_tv_fl);
		FrameLayout no_tv_fl = (FrameLayout) mView.findViewById(R.id.no_tv_fl);
		TextView content_tv = (TextView) mView.findViewById(R.id.content_tv);
		RelativeLayout control_rel = (RelativeLayout) mView.findViewById(R.id.control_rel);
		((TextView) mView.findViewById(R.id.private_important_tv))
				.setText(R.string.TiShi);
		content_tv.setText(R.string.ShiFouYiKaiQiQuanX);
		priavte_set_tv.setVisibility(View.GONE);
		control_rel.setVisibility(View.VISIBLE);


		// Tapping the backdrop closes the dialog without writing any preference.
		mView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSystemPromptDialog.dismiss();
			}
		});
		
		yes_tv_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// clickCount selects the step this dialog stands for (-1, 0, 1 or 2). The Yes and
				// No handlers differ mainly in whether they write false or true to that step's
				// preference key. Any other value makes a tap do nothing, and the dialog stays
				// open.
				if (clickCount == -1) {
					PreferenceUtil.getInstance().putBoolean("isBattryDialog", false);
					mSystemPromptDialog.dismiss();
					noPrivateDialog = true;
					isShowBattryAsk = false;
					isShowPrivateAsk = false;
				} else if (clickCount == 1) {
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog", false);
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					// 判断是否满足弹窗条件
					if (isjumpStartDialog) {
							showSystemPrivateDialog();
						// 判断是否弹出电源
					} else if (isBattryDialog) {
						powerSystemDialog();
					}
				} else if (clickCount == 2) {
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog", false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					// 跳转电池窗
					powerSystemDialog();
					isShowPrivateAsk = false;
					// The battery dialog is always shown here. noPrivateDialog is set only below
					// API 24 or when the battery prompt is turned off.
					if (Build.VERSION.SDK_INT < 24 || !isBattryDialog){
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if (clickCount == 0) { 
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog", false);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					// 判断是否弹出电源
					if (isBattryDialog) {
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		no_tv_fl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickCount == -1) {
					PreferenceUtil.getInstance().putBoolean("isBattryDialog", true);
					noPrivateDialog = true;
					mSystemPromptDialog.dismiss();
				} else if (clickCount == 2) {
					PreferenceUtil.getInstance().putBoolean("isjumpStartDialog", true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					powerSystemDialog();
					isShowPrivateAsk = false;
					if (Build.VERSION.SDK_INT < 24 || !isBattryDialog){
						noPrivateDialog = true;
					}
					mSystemPromptDialog.dismiss();
				}else if (clickCount == 1) {
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog", true);
					isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					isShowPrivateAsk = false;
					mSystemPromptDialog.dismiss();
					// 判断是否满足弹窗条件
					if (isjumpStartDialog) {
						showSystemPrivateDialog();
						// 判断是否弹出电源
					} else if (isBattryDialog) {
						powerSystemDialog();
					}
				}else if (clickCount == 0) {
					PreferenceUtil.getInstance().putBoolean("isjumpPowerDialog", true);
					isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
					isShowPrivateAsk = false;
					noPrivateDialog = true;
					// 判断是否弹出电源
					if (isBattryDialog) {
						powerSystemDialog();
					}
					mSystemPromptDialog.dismiss();
				}
			}
		});
		mSystemPromptDialog.showAtLocation(re_root,
				Gravity.CENTER, 0, 0);

	}

	public void showSystemPrivateDialog(){
		// Shown only after push registration succeeded and at least one doorbell is known;
		// otherwise the call does nothing.
		if(UbiaApplication.registerPushScuess && CPPPPIPCChannelManagement.getInstance().containDoorBell()){
			View mView=getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
			// Full-screen popup anchored on re_root, so re_root must be set before this is called.
			mSystemPrivateDialog=new PopupWindow(mView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			TextView priavte_set_tv=(TextView) mView.findViewById(R.id.priavte_set_tv);
			TextView content_tv=(TextView) mView.findViewById(R.id.content_tv);
			RelativeLayout control_rel=(RelativeLayout) mView.findViewById(R.id.control_rel);
			TextView private_important_tv=(TextView) mView.findViewById(R.id.private_important_tv);
			View tran = mView.findViewById(R.id.tran);

			// Tapping the backdrop closes the popup.
			tran.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{

					if (mSystemPrivateDialog != null)
					{
						mSystemPrivateDialog.dismiss();
					}
				}
			});
			// clickCount picks the heading for the current step; values outside 0 to 2 keep the
			// layout's default text.
			switch (clickCount) {
			case 0:
				private_important_tv.setText(R.string.ZhongYao);
				break;
			case 1:
				private_important_tv.setText(R.string.ZhongYao1);
				break;
			case 2:
				private_important_tv.setText(R.string.ZhongYao2);
				break;
			}
			content_tv.setText(R.string.QingKaiQiDangQianYingYDYQXYQBYYCXJSSDSBTSXX);
			priavte_set_tv.setVisibility(View.VISIBLE);
			control_rel.setVisibility(View.GONE);
			priavte_set_tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					isjumpPowerDialog=PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog", true);
					// Step 0 opens the power settings when the stored preference allows it.
					// Success moves on to step 1; failure stores false for "isjumpStartDialog" and
					// stays at step 0.
					if (clickCount == 0 && isjumpPowerDialog) {
						boolean isCorrect=MobileInfoUtils.jumpPowerInterface(getActivity());
						if(isCorrect){
							clickCount=1;
							isShowPrivateAsk = true;
						}else{
							PreferenceUtil.getInstance().putBoolean("isjumpStartDialog", false);
							clickCount=0;
							isShowPrivateAsk = true;
						}
					}else if(isjumpStartDialog){
						clickCount=2;
						isShowPrivateAsk = true;
						isjumpStartDialog=PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
						MobileInfoUtils.jumpStartInterface(getActivity());
					}
				}
			});

			mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
		}		
	}

	public void powerSystemDialog(){
		// Below API 24 nothing happens and both flags keep their old values.
		if(Build.VERSION.SDK_INT >= 24){
			isShowBattryAsk=true;
			noPrivateDialog=false;
			Intent intent=new Intent();
			String packName=getActivity().getPackageName();
			PowerManager pm=(PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);  
			boolean isContinuePermission = pm.isIgnoringBatteryOptimizations(packName);  
			// Already exempt: open the general battery optimization list. Otherwise ask for this
			// package's exemption, which needs the "package:" URI.
			if(isContinuePermission){
				intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			}else{
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packName));
			}
			// Started from the activity, so the result with request code 39 goes to the activity's
			// onActivityResult, not to this fragment.
			getActivity().startActivityForResult(intent, 39);
		}
	}

	public void setLoginDevicePushNameCallback(){
		LoginDevicePushNameCallback.getInstance().setCallback(new LoginDevicePushNameInterface() {
			@Override
			public void getLoginDevicePushNameCallback(String uid, String name) {
				// Names for unknown UIDs are ignored; a known one is updated in memory, then in
				// the database, then in the list.
				DeviceInfo mDev=getexistCamera(uid);
				if (mDev != null) {
					mDev.nickName=name;
					updateNameIntoDB(name, mDev);
					updateAdapter();
				}
			}
		});
	}

	public void updateNameIntoDB(String name,DeviceInfo mDev) {
		DatabaseManager mDatabaseManager=new DatabaseManager(getActivity());
		if (mDatabaseManager != null && mDatabaseManager.getmDbHelper() != null) {
			mDatabaseManager.updateDeviceInfoByDBID(mDev.DBID,mDev.UID,name,
					"","",mDev.viewAccount,mDev.viewPassword,mDev.EventNotification,mDev.channelIndex,mDev.isPublic);
		}
	}

	public static boolean loginUserUI(){
		// Logged in needs both a non-empty token and a completed HTTP login.
		if (!StringUtils.isEmpty(EyedotRegisteredUtil.mLoginToken) && UbiaApplication.isHttpLogin) {
			return true;
		}else{
			return false;
		}
	}

	public void getAtttentionWechatStatus() {
		// Runs on a new background thread on every call; the result lands in the static
		// isAttentionedWechat once the request returns.
		myHttpThread = new MyHttpThread() {
			@Override
			public void doWork() {
				super.doWork();
				isAttentionedWechat = EyedotRegisteredUtil.attentionVelbevoWechat();
			}
		};
		myHttpThread.start();
	}
	private boolean isShowBattryAsk;//静默操作标志 isShowBattryAsk为true  isShowPrivateAsk 也是设为true

	@Override
	public void onResume() {
		super.onResume();
		setDeviceSleepTime();// 修改设备休眠时间
		if(UIFuntionUtil.isKeeperplus()&&UbiaApplication.isChinaSetting()){
			getTime();
			mWeatherHelper.setHandler(nvrHandler);
			mWeatherHelper.start();
			getAtttentionWechatStatus();
		}
		NotificationTagManager.getInstance().listTags();
		// 5.0状态栏
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getActivity().getWindow();
			window.setStatusBarColor(Color.WHITE);
		}

		PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
		// Listeners are registered again on every resume, making this fragment the receiver on
		// both managers.
		channelManagement.setMainCameraFragmentListener(this);
		channelManagement.setCallBack_GSetSystemParmCallbackResult(this);
		channelIpcManagement.setMainCameraFragmentListener(this);
		channelIpcManagement.setCallBack_GSetSystemParmCallbackResult(this);

		setLoginDevicePushNameCallback();
		// 进入页面培训点
		if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
			my_demonstration_point.setVisibility(View.VISIBLE);
		}

		isOpenAudio = true;
		isGlobalRef = false;
		isGoSetting = false;
		isGoLive = false;
		camera_pwd_alarm.setVisibility(View.GONE);
		isGotoDoolbell = false;

		if(UbiaApplication.add_mycamera){
			Handler mCameraListHandler = new Handler();
			// The 1 ms delay runs this after onResume returns. The progress bar is shown on the
			// main thread. Loading, sorting and connecting then run on a worker thread in that
			// order, so connections start from the sorted list.
			mCameraListHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mloadCameraProgressBar.show(getActivity().getResources().getString(R.string.ZhengZaiJiaZai));
				try {
					new Thread(){
						@Override
						public void run(){
							initCameraList();
							// Sorting is skipped when loginUserUI returns true.
							if(!loginUserUI()){
							 helper = DataBaseHelper.getInstance(UbiaApplication.getInstance().getApplicationContext());
							 CameraDataUtil.sortingCameraList(DeviceList, helper);
							}
							StartCameraPPPP();
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			},1);
		}else{
			updateAdapter();
		}

		UserInfoCallbackManager.getInstance().setmCallback(new UserInfoInterface() {
			@Override
			public void getUserListback(SmartHomeUserInfo mUserInfo,boolean isEnd) {

			}

			@Override
			public void delUserback(boolean success) {

			}

			@Override
			public void createUserback(boolean issucceed) {

			}

			@Override
			public void editUserback(boolean issucceed) {

			}

			@Override
			public void createTempUserback(tempUser mTempUser) {

			}

			@Override
			public void applyforLoginback(final tempUser TempUser,boolean isSuccess) {
				if(isSuccess){
					updateDeviceInfoUser(TempUser.cTempUserUID,TempUser.getcTempUserName(),TempUser.getcTempUserKey());
				}else{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(getActivity(), "局域网临时用户申请登陆失败,请重新申请", 0);
						}
					});
				}

			}

			@Override
			public void applyforLoginback(boolean issucceed) {

			}

			@Override
			public void applyforLoginbackSHUI(SmartHomeUserInfo UserInfo) {

			}

			@Override
			public void temporaryAuthenticationCode(String cTempCode, int dwSize) {

			}

			@Override
			public void exitUser(boolean isExitSuccess) {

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

		mPushCallback_Manager.setmCallback(new Push_UserInfoInterface() {


			@Override
			public void push_guest_registerUser(boolean issucceed) {

			}

			@Override
			public void push_admin_registerUser(String uid, String marks) {
				// The bundle travels in msg.obj, not setData, so the 1001 case must read it from
				// obj.
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				mBundle.putString("uid", uid);
				mBundle.putString("marks", marks);
				msg.what = 1001;
				msg.obj = mBundle;
				nvrHandler.sendMessage(msg);
			}
		});

		Nvr_Manager.getInstance().setmCallback(new NvrManagerInterface() {
			@Override
			public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo tDevice) {

			}

			@Override
			public void getNvrDeviceList(String uid, boolean isEnd,
					DeviceInfo tNvrChild) {
				DeviceInfo tDev = getexistDevice(uid);
				if (tDev != null) {
					// The end marker commits the collected tempNvrList to the host through update
					// and clears the fetching flag. Nothing collected is shown before then.
					if (isEnd) {
						// The panel opens by itself only for the first completed list of a host.
						// It also opens only once per fragment, since isFristOnLineNvr is cleared
						// here.
						if (tDev.updateNvrListSum < 1 && isFristOnLineNvr&&!UIFuntionUtil.isTelravioUI()) {// 第一次在线更新列表,展开面板
							tDev.isShowNvrPanel = true;
							isFristOnLineNvr = false;
						}
						tDev.updateNvrListSum++;
						tDev.update(null, tDev.tempNvrList);
						tDev.isGetingNvrChildList = false;
						for (DeviceInfo child : tDev.getNvrList()) { // what each channel's camera can do
							if (child.online) {
								channelManagement.PPPPGetDevAdvanceInfoCTL(uid, child.getiChannel());
							}
						}

						System.out.println("uid = " + tDev
								+ " 子设备个数 = " + tDev.getNvrList().size());
						nvrHandler.sendEmptyMessage(100);
					} else {
						// Child entries arrive one packet at a time. Packet index 0 starts a new
						// batch, so any partial list left from an earlier batch is dropped before
						// adding.
						if (tNvrChild.uSendPacketIndex == 0) {
							tDev.tempNvrList.clear();
						}
						// Each child copies the host's view account, password, UID and UUID, so it
						// is reached through the host's connection and login.
						tNvrChild.viewAccount = tDev.viewAccount;
						tNvrChild.viewPassword = tDev.viewPassword;
						tNvrChild.UID = tDev.UID;
						tNvrChild.UUID = tDev.UUID;
						tDev.tempNvrList.add(tNvrChild);
					}
				}
			}

			@Override
			public void editNvrDevice(String uid, boolean isEditSuccess) {
				DeviceInfo tDev = getexistDevice(uid);
				// A successful edit asks for the child list again, and the answer comes back
				// through getNvrDeviceList. An unknown UID and a failed edit both send 3333.
				if (tDev != null) {
					if (isEditSuccess) {
						channelManagement.getNvrDeviceList(uid);
					} else
						handler.sendEmptyMessage(3333);
				} else
					handler.sendEmptyMessage(3333);
			}

			@Override
			public void delNvrDevice(String uid, boolean isDelSuccess) {
				// Unlike 1001, this bundle is attached with setData, so the 405 case reads it
				// through getData.
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("uid", uid);
				b.putBoolean("delSuccess", isDelSuccess);
				msg.setData(b);
				msg.what = 405;
				handler1.sendMessage(msg);
			}

			@Override
			public void addNvrDevice(String uid, boolean isAddSuccess) {
				getexistDevice(uid);
			}

			@Override
			public void getNvrInfo(String uid, boolean getSuccess,
					int nvrMaxChannelNs, int nvrApMode) {
				DeviceInfo tDev = getexistDevice(uid);
				if (tDev != null) {
					tDev.setNvrApMode(nvrApMode);
					tDev.setNvrMaxChannelNs(nvrMaxChannelNs);
					System.out.println(tDev.UID + " 支持最大个数 = "
							+ tDev.getDwSupportMaxChannelNs());
					// 更新数据库
					DatabaseManager databaseManager = new DatabaseManager(
							getActivity());
					databaseManager.updateDeviceMaxNsAndApModeByUid(tDev.UID,
							nvrMaxChannelNs, nvrApMode);
				}
			}

            @Override
            public void getNvrApAccout(String accountName, String accountPwd,
                    boolean isEnd) {

            }

			@Override
			public void startApConnectionListener(boolean isStartSuccess) {

			}

			@Override
			public void nvrChildConectInfo(DeviceInfo nvrChildInfo,
					int conectionState) {

			}

			@Override
			public void replaceNvrChildChannel(boolean isReplaceSuccess) {

			}

			@Override
			public void startPlayLive(boolean isStartSuccess) {
				// Once live play starts, the decoder flag is set and buffered frames are cleared,
				// so the monitor starts from the new stream.
				if (isStartSuccess && mGeneralMonitor != null) {
					isNeedDecoder = true;
					mGeneralMonitor.clearFrameBuffer();
				}
			}

			@Override
			public void editNvrDevicePwd(String uid, boolean isEditSuccess) {
				if (isEditSuccess) {
					// Success carries the UID in obj. The 7778 failure message carries none.
					Message msg = handler1.obtainMessage(7777);
					msg.obj = uid;
					handler1.sendMessage(msg);
				} else
					handler1.sendEmptyMessage(7778);
			}

			@Override
			public void getNvrChildDeviceConnectionState(String uid,
					int result, int channel, int conState,
					boolean isEnd) {

			}

			@Override
            public void channelHasNewChange(String uid) {
                //查询是否有设备增加或减少或修改
                channelManagement.getNvrDeviceList(uid);
            }

	        // Synchronized on the callback object, so two snapshot callbacks do not walk and
	        // update the lists at once. Only the first child on the matching channel of the first
	        // host with this UID gets the bitmap.
	        @Override
			public synchronized void getNvrChildDeviceCurrentImg(String uid,
					int channel, Bitmap bmp) {
				for (DeviceInfo tempDev : mAllNVRList) {
					if(tempDev.UID.equals(uid)){
						boolean isPass = false;
						for(DeviceInfo tempNvrChildDev:tempDev.getNvrList()){
							if(tempNvrChildDev.getiChannel() == channel){
								tempNvrChildDev.setSnapshot(bmp);
								saveNvrChildDeviceCurrentImg(tempNvrChildDev);
								isPass = true;
								break;
							}
						}
						if(isPass)
							break;
					}
				}

				// Sent even when no host or channel matched.
				nvrHandler.sendEmptyMessage(123);

			}
		});

		NvrUser_Manager.getInstance().setmCallback(new NvrUserManagerInterface() {
			@Override
			public void getNvrUserList(boolean isEnd,
					NvrUser nvrUser) {

			}

			@Override
			public void editNvrUser(boolean isEditSuccess) {

			}

			@Override
			public void delNvrUser(boolean isDelSuccess) {

			}

			@Override
			public void addNvrUser(boolean isAddSuccess) {

			}

		});

		Session_Manager.getInstance().setmCallback(new SessionManagerInterface() {

			@Override
			public void exitSessionChannel(boolean isExitSuccess) {
			}

			@Override
			public void creatSessionChannel(boolean isCreatSuccess) {
				if (isCreatSuccess) {
					handler1.sendEmptyMessage(406);
				} else {
					handler1.sendEmptyMessage(407);
				}
			}

            @Override
            public void channelReCon(String uid, boolean reConResult) {
            }

        });
		Push_ErrorMessageCallback_Manager.getInstance().setmCallback(new Push_ErrorMessageInterface() {
			@Override
			public void push_ErrorMessage(final String uid, final int ErrorCode) {

				// The device is looked up when the delayed task runs, 500 ms later. A device
				// removed in the meantime, or an error code with no tip, shows no toast.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DeviceInfo mDeviceinfo = getexistDevice(uid);
						if(mDeviceinfo != null) {
							String errortip = ErrorCodeRegisterControl.getErrorTipByErrorCode(ErrorCode);
							if(errortip != null) {
								ToastUtils.showShort(getActivity(), mDeviceinfo.nickName + "  " + errortip);
							}
						}
					}
				},500);

			}
		});


		if (!isIpcDevice)
		{
			// The delayed 123456 message is scheduled only when not in IPC mode.
			nvrHandler.sendEmptyMessageDelayed(123456, 5000);
		}

		initprotectManager();
		isHasInstall = PreferenceUtil.getInstance().getBoolean("isHasInstall", false);
		isjumpPowerDialog = PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog", true);
		isjumpStartDialog = PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
		// Only read above API 23. Below that, isBattryDialog keeps its earlier value.
		if(Build.VERSION.SDK_INT > 23){
			isBattryDialog = PreferenceUtil.getInstance().getBoolean("isBattryDialog", true);
		}
		// First run, a pending permission guide, a pending privacy ask or a battery prompt opens
		// this chain. noPrivateDialog turns it off entirely. Every branch that shows a dialog
		// returns at once, so at most one prompt appears per resume.
		if(!noPrivateDialog&&(!isHasInstall||isjumpPowerDialog||isjumpStartDialog||isShowPrivateAsk||isBattryDialog)) {
			// The silent battery case forces the privacy ask as well.
			if(isShowBattryAsk){
				isShowPrivateAsk = true;
				clickCount = -1;
			}
			// Recorded before any dialog, so the first-run condition holds only once.
			PreferenceUtil.getInstance().putBoolean("isHasInstall",true);//记录第一次进入首页

			if (isShowPrivateAsk) {
				if(mSystemPrivateDialog!=null){
					mSystemPrivateDialog.dismiss();
					mSystemPrivateDialog = null;
				}
				if (mSystemPromptDialog != null) {//保证每次进入都有权限框
					mSystemPromptDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
					return;
				} else {
					showSystemPromptDialog();
					return;
				}
			}
			if (!isjumpPowerDialog && !isjumpStartDialog) {
				if (isBattryDialog) {
					nvrHandler.sendEmptyMessageDelayed(778,500);
					return;
				}
			} else if (mSystemPrivateDialog != null) {//保证每次进入都有权限框
				mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
				return;
			}
			// On Meizu the IPC prompt is skipped once the power dialog is no longer pending.
			if (!isjumpPowerDialog && MobileInfoUtils.getMobileType().equals("Meizu")) {
				return;
			}
			if(mAllIPCList!=null&&mAllIPCList.size()>0){
				nvrHandler.sendEmptyMessageDelayed(777,500);
			}

		}

		isRunning = true;
	}

	public void updateDeviceInfoUser(String uid,String name,String pwd){
		final DeviceInfo selectedDevice = getexistDevice(uid);
		if (selectedDevice != null ) {
			// The UID may be held by either channel manager, so both are stopped before the stored
			// account is replaced.
			CPPPPIPCChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
			CPPPPChannelManagement.getInstance().StopPPPP(selectedDevice.UID);
			DatabaseManager databaseManager = new DatabaseManager(getActivity());
			SQLiteDatabase db = databaseManager.getReadableDatabase();
			// The new account is written to the database first. It is then copied into the
			// in-memory device and its camera, and the reconnect below reads it from the device.
			databaseManager.updateDeviceInfoUser(selectedDevice.DBID,selectedDevice.UID,name,pwd);

			selectedDevice.viewAccount = name;
			selectedDevice.viewPassword = pwd;
			MyCamera mCamera1 =CPPPPIPCChannelManagement.getInstance().getexistCamera(selectedDevice.UID);
			mCamera1.setPassword(pwd);
			mCamera1.setmViewAcc(name);
			mCamera1.setmViewPwd(pwd);

			db.close();
			new Thread(new Runnable() {
				public void run() {

					// Devices with connectionStatus 2 or 8 keep their current connection. All
					// others are stopped and started again with the new account.
					if (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus != 8) {
						selectedDevice.connect_count = 0;
						String did = selectedDevice.UID;
						String user = selectedDevice.viewAccount;
						String pwd = selectedDevice.viewPassword;

						if (selectedDevice.isNvrHost)
							channelManagement.StopPPPP(did);
						else
							channelIpcManagement.StopPPPP(did);

						try {
							// Short pause between stopping and restarting the channel. An
							// interrupt is ignored and the restart still happens.
							Thread.sleep(300);
						} catch (Exception e) {
						}
						LogHelper.d("请求用户登陆，更新信息：" + did + "  user：  " + user);

						StartPPPP(selectedDevice.nickName, did, user, pwd);
					}
				}
			}).start();
		}
	}
	//保存本地快照位置
	private void saveNvrChildDeviceCurrentImg(DeviceInfo nvrChildDev){
		File sdCardDir = Environment.getExternalStorageDirectory();
		// mkdir creates one level only, so LastSnapshot is made before the per-UID folder.
		// Failures are ignored and the save still runs.
		File f1 = new File(sdCardDir.getAbsolutePath() + "/LastSnapshot/");
		File f2 = new File(f1.getAbsolutePath() + "/" + nvrChildDev.UID);//创建文件夹路径
		if(!f1.exists()){
			try{
				f1.mkdir();//判断文件夹是否存在,不存在就创建该文件夹
			}catch(SecurityException se)
			{

			}
		}

		if(!f2.exists())
		{
			try{
				f2.mkdir();
			}catch(SecurityException se)
			{
			}
		}

		// The channel is appended to the UID with no separator. UID "ABC" on channel 3 gives
		// .../LastSnapshot/ABC/ABC3.jpg.
		String imgName =f2.getAbsoluteFile() +"/" + nvrChildDev.UID+nvrChildDev.getiChannel()+".jpg";//文件名
		new MySaveImageTask().execute(imgName,nvrChildDev.getSnapshot());//保存本地快照位置
	}

	// 把设备列表分为NVR列表和IPC列表
	private void getAllIPCAndNVR() {
		// Both lists are rebuilt from scratch out of DeviceList and split by isNvrHost, so this
		// must run again after any change to DeviceList.
		mAllIPCList.clear();
		mAllNVRList.clear();
		for(DeviceInfo mDev:DeviceList){
			if(mDev.isNvrHost)
				mAllNVRList.add(mDev);
			else
				mAllIPCList.add(mDev);
		}
		CameraDataUtil.sortCamera();
	}

	//显示请求用户申请
	private void showApprovalUserDialo(String marks,String nickName){
		LogHelper.d("");
		final Dialog mApprovalUserDialog= new Dialog(getActivity(),R.style.Theme_Transparent);
		View mView = mApprovalUserDialog.getLayoutInflater().inflate(R.layout.item_approval_user_home,null);
		mApprovalUserDialog.setContentView(mView);
		// The dialog closes only through its two buttons.
		mApprovalUserDialog.setCanceledOnTouchOutside(false);
		TextView apply_user_tip_tv = (TextView)mView.findViewById(R.id.apply_user_tip_tv);
		TextView name_change_cancel = (TextView)mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView)mView.findViewById(R.id.name_change_ok);
		if(UbiaApplication.isChinaSetting()){
			// The China setting adds two leading tabs. The text is otherwise the same.
			apply_user_tip_tv.setText("\t\t"+ getString(R.string.YongHu)+ marks+getString(R.string.QingQiuJiaRu)+" "+nickName+" "+getString(R.string.WangGuanQingQianWangChuL));
		}else{
			apply_user_tip_tv.setText(getString(R.string.YongHu) + marks + getString(R.string.QingQiuJiaRu) + " " + nickName + " " + getString(R.string.WangGuanQingQianWangChuL));
		}
		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),UserManagementActivity.class));
				mApprovalUserDialog.dismiss();
			}
		});
		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mApprovalUserDialog.dismiss();
			}
		});
		mApprovalUserDialog.show();

	}

	private void getOnlineNvrChildDevCurrentImg(){

	}

	@Override
	public void onStart() {
		// Marked 1 while the fragment is started; onStop sets it back to 0.
		DatabaseManager.n_mainActivity_Status=1;
		 super.onStart();
	}

	@Override
	public void onStop() {
		DatabaseManager.n_mainActivity_Status = 0;
		//for keeperplus
		if (UIFuntionUtil.isKeeperplus()  && UbiaApplication.isChinaSetting()){
			if(mWeatherHelper!=null)
				mWeatherHelper.quit();
		}
		super.onStop();
	}

	/**
	 * 建立DragSortController对象
	 *
	 * @param dslv DragSortListView对象
	 * @return DragSortController
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		// Passes the current mOrderStatus reference; assigning the field later does not reach this
		// controller.
		controller.setOrderStatusListener(mOrderStatus);
		// Dragging starts only from the view with id drag_handle2 in each row.
		controller.setDragHandleId(R.id.drag_handle2);
		return controller;
	}

	@Override
	public void CallbackNetconfigStatus(int Success, String uid) {
	}

	@Override
	public void CallWifiConfigToAddDevice(int success, Bundle date) {
	}

	// Connection states 11 and 8 mark a device the current user may not access
	public boolean IllegalUser(DeviceInfo mDev) {
		// mDev must not be null.
		return (mDev.connectionStatus==11||mDev.connectionStatus==8) ;
	}


	public String getLastDeviceSnapPath(String UID) {
        // For UID "A1" this gives <external storage>/.ubia/home/device_last_snapshot/A1.jpg; a
        // null UID yields "null.jpg".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/home/device_last_snapshot/" + UID + ".jpg";
	}


	private void getOnlineNvrChildDevCurrentImg(DeviceInfo mDevice) {

    }
	@Override
	public void onClick(View arg0)
	{

		switch (arg0.getId())
		{
		
		case R.id.scenario_ll:
			ToastUtils.show(getActivity(), getString(R.string.CiGongNengHaiWeiKaiF),Toast.LENGTH_SHORT);
			break;
		case R.id.camera_num_notify:
		{
			// Cancels any pending message 123 on handler1 before leaving for the LAN search
			// screen.
			handler1.removeMessages(123);
			Intent intent2 = new Intent(getActivity(), AddDeivceLanSearchActivity.class);// Add
			startActivity(intent2);
			break;
		}
		case R.id.delete_camera_notify:
			 
			camera_num_notify.setVisibility(View.GONE);
			// Devices before the first "admin" match each set tree GONE; a match shows the
			// password alarm, makes tree VISIBLE and stops the loop. With an empty list, tree
			// keeps its previous visibility.
			for (DeviceInfo dvi : DeviceList) {
				if ("admin".equals(dvi.viewPassword)) {
					camera_pwd_alarm.setVisibility(View.VISIBLE);
					camera_num_notify.setVisibility(View.GONE);
					tree.setVisibility(View.VISIBLE);
					break;
				}
				tree.setVisibility(View.GONE);
			}
			
			
			break;
		case R.id.delete_camera_notify2:
			camera_pwd_alarm.setVisibility(View.GONE);
			tree.setVisibility(View.GONE);
			break;
		case R.id.howtosetkaansky_rl:
		case R.id.help_ll:
			Intent ee = new Intent(getInstance().getActivity(),IneyeGuideActitity.class);
			startActivity(ee);
			break;
		// On Keeperplus builds the album entry opens scenes instead of photos; both are built
		// fresh on each tap with argument key = -1.
		case R.id.my_album:
			
			if (UIFuntionUtil.isKeeperplus()) {
				tag = "scenes";
				KeeperplusScenesFragment newContent1 = new KeeperplusScenesFragment();

				Bundle mPhotoBundle = new Bundle();
				mPhotoBundle.putInt("key", -1);

				newContent1.setArguments(mPhotoBundle);
				switchFragment(newContent1, tag);
			} else {
				tag = "photo";
				newContent = new PhotoManageFragment();

				Bundle mPhotoBundle = new Bundle();
				mPhotoBundle.putInt("key", -1);

				newContent.setArguments(mPhotoBundle);
				switchFragment(newContent, tag);
			}
			
			break;
		
		case R.id.my_haichlogo_point:
			
			if(mTelravioLogDeviceFragment==null){
				mTelravioLogDeviceFragment=TelravioLogDeviceFragment.getInstance();
			}
			tag = "ShowDevice";
			switchFragment(mTelravioLogDeviceFragment, tag);
			break;
		case R.id.my_demonstration_point: 
			// Only the company codes listed below react; any other versionNameSub leaves this tap
			// with no effect. ShowDevice and AppStore fragments are cached in fields and reused,
			// while MineFragment is recreated on each tap.
			if(UbiaApplication.versionNameSub.equals("14"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
				
			}else if(UbiaApplication.versionNameSub.equals("32"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}
			else if(UbiaApplication.versionNameSub.equals("12"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}
			else if (UbiaApplication.versionNameSub.equals("13"))
			{
				// Both branches reuse the same AppStoreFragment instance and differ only in the
				// tag passed to switchFragment.
				if(UbiaApplication.isChinaSetting()){
					if(appStoreFragment==null){
						appStoreFragment=AppStoreFragment.getInstance();
					}
					tag = "Appstore";
					switchFragment(appStoreFragment, tag);	
				}else {
					if(appStoreFragment==null){
						appStoreFragment=AppStoreFragment.getInstance();
					}
					tag = "Helper";
					switchFragment(appStoreFragment, tag);
				}
				
			} else if(UbiaApplication.versionNameSub.equals("36"))
			{
				Intent ee2 = new Intent(getInstance().getActivity(),IneyeGuideActitity.class);
				startActivity(ee2);
			}
			else if(UbiaApplication.versionNameSub.equals("16"))
			{
				// Code "16" shows the app-store fragment under the "ShowDevice" tag.
				if(appStoreFragment==null){
					appStoreFragment=AppStoreFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(appStoreFragment, tag);
			}
			else if(UbiaApplication.versionNameSub.equals("27"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}
			else if(UbiaApplication.versionNameSub.equals("15"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}
			else if(UbiaApplication.versionNameSub.equals("23")||UbiaApplication.versionNameSub.equals("29"))
			{
				if(mShowDeviceFragment==null){
					mShowDeviceFragment=ShowDeviceFragment.getInstance();
				}
				tag = "ShowDevice";
				switchFragment(mShowDeviceFragment, tag);
			}else if(UbiaApplication.versionNameSub.equals("20")||"30".equals(UbiaApplication.versionNameSub)){
				if(UIFuntionUtil.isKeeperplus()){
					tag = "mine";
					
					MineFragment newContent = new MineFragment();

					final Bundle mMineBundle = new Bundle();
					mMineBundle.putInt("key", -1);

					
					newContent.setArguments(mMineBundle);
					switchFragment(newContent, tag);
				}else{
					Intent ee2 = new Intent(getInstance().getActivity(),IneyeGuideActitity.class);
					startActivity(ee2);
				}
				
			}else if(UbiaApplication.versionNameSub.equals("31"))
			{
				if(UIFuntionUtil.isKeeperplus()){
					tag = "mine";
					MineFragment newContent = new MineFragment();

					final Bundle mMineBundle = new Bundle();
					mMineBundle.putInt("key", -1);

					
					newContent.setArguments(mMineBundle);
					switchFragment(newContent, tag);
				}else{
					Intent ee2 = new Intent(getInstance().getActivity(),IneyeGuideActitity.class);
					startActivity(ee2);
				}
				
			}else if(UbiaApplication.versionNameSub.equals("33")||"42".equals(UbiaApplication.versionNameSub)||UIFuntionUtil.useKannSky()){
				if(UIFuntionUtil.isKeeperplus()){
					tag = "mine";
					MineFragment newContent = new MineFragment();

					Bundle mMineBundle = new Bundle();
					mMineBundle.putInt("key", -1);

					newContent.setArguments(mMineBundle);
					switchFragment(newContent, tag);
				}else{
					Intent ee2 = new Intent(getInstance().getActivity(),IneyeGuideActitity.class);
					startActivity(ee2);
				}
				
			}
			break;
		case R.id.add_and_help_img:
		case R.id.eyedot_add_img:
		case R.id.home_add_ll:
		{
			// This route skips the popup and the device-count limit checked in the else branch.
			if(UIFuntionUtil.showKaanskySetUpDev()){
				Intent IpcIntent3 =new Intent(getActivity(), CaptureActivity.class);
				IpcIntent3.putExtra("hasAdd", true);
				if(isIpcDevice){
					// In this fragment ADDTYPE 0xFF00 goes with IPC mode (isIpcDevice true) and 1
					// with NVR mode, matching ll_add_new_camera.
					IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
					IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
				}else{
					IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 1);
					IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xF0);
				}
				// Runs after the isIpcDevice choice on purpose, so these codes always get 0xFF00
				// whatever tab is selected.
				if(UbiaApplication.getInstance().getVersionNameSub().equals("20")||"33".equals(UbiaApplication.versionNameSub)||"42".equals(UbiaApplication.versionNameSub))
				{
					IpcIntent3.putExtra("ADDTYPE_CONFIG_STR",0xFF00);
					IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xF0);
				}
				startActivityForResult(IpcIntent3,1113);
			}else{
				// Built before the limit check because every branch below either shows or
				// dismisses mPopupWindowAdd.
				if(mPopupWindowAdd==null)
					initAddPopupWindow();
				
				// Refuses adding once the list is larger than the limit minus 4; for example, with
				// a limit of 20, 17 devices block the add and 16 still allow it.
				if((Camera.mDefaultMaxCameraLimit-4) < DeviceList.size())
				{
					getHelper().showMessageLong(R.string.SheXiangJiGeShuYiDSX);
				}
				else
				{
					String companyCode = UbiaApplication.getInstance().getVersionNameSub();
					// Tested before isWise(), so these codes never reach the isWise branch even
					// when it would be true.
					if("32".equals(companyCode) || "20".equals(companyCode)||"30".equals(UbiaApplication.versionNameSub)||"31".equals(UbiaApplication.versionNameSub)||"36".equals(UbiaApplication.versionNameSub)||"33".equals(UbiaApplication.versionNameSub)||"42".equals(UbiaApplication.versionNameSub)){
						Intent IpcIntent =new Intent(getActivity(), AddNvrOrIPCActivity.class);
						IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xF0);
						IpcIntent.putExtra("ADDTYPE_CONFIG_STR",0xFF00);
						startActivityForResult(IpcIntent,1113);
						mPopupWindowAdd.dismiss();
					}
					else if(UbiaApplication.versionNameSub.equals("16"))
					{
						Intent brasalix_camera = new Intent(getActivity(), BrasaLixAddDeviceStepSelect1Activity.class);
						brasalix_camera.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
						brasalix_camera.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xF0);
						startActivityForResult(brasalix_camera,1113);
						mPopupWindowAdd.dismiss();
					}
					else if(UIFuntionUtil.isWise()){
						Intent IpcIntent =new Intent(getActivity(), AddNvrOrIPCActivity.class);
						if(isIpcDevice){
							IpcIntent.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
							IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
						}else{
							IpcIntent.putExtra("ADDTYPE_CONFIG_STR", 1);
							IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xF0);
						}
						startActivityForResult(IpcIntent,1113);
						mPopupWindowAdd.dismiss();
					}
					else if(UbiaApplication.versionNameSub.equals("27"))
					{
						Intent brasalix_camera = new Intent(getActivity(), BrasaLixAddDeviceStepSelect1Activity.class);
						// 0xFFFFFFFF is the int -1 in Java, so the receiver reads -1 here instead
						// of 0xF0.
						brasalix_camera.putExtra("ENTERCONFIGWAY_CONFIG_STR",0xFFFFFFFF);
						brasalix_camera.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
						startActivityForResult(brasalix_camera,1113);
						mPopupWindowAdd.dismiss();
					}
					else if (UbiaApplication.getInstance().getVersionNameSub().equals("13")){
						// Code "13" pins the popup 30 px below the top of the window; other codes
						// drop it under rightIco.
						mPopupWindowAdd.showAtLocation(rightIco, Gravity.TOP, 0, 30);
					} else {
						mPopupWindowAdd.showAsDropDown(rightIco,0, 0);
					}
				}
			}

		}
			break;
		case R.id.left_ll:
			 super.toggleSlidingMenu();
			break;
		case R.id.all_device:
			// Resets sorting and refills data before drawing, so the IPC list shows unsorted
			// current data.
			isIpcDevice = true;
			inSorting=false;
			fillData();
			if (UIFuntionUtil.isTelravioUI()) {
				online_device.setBackgroundResource(R.drawable.all_online_device_bg);
				all_device_ll.setBackgroundResource(R.drawable.online_device_press);
			}
			else {
				online_device.setBackgroundResource(R.drawable.online_device);
				all_device_ll.setBackgroundResource(R.drawable.all_online_device_press);
			}
			all_device_tv.setTextColor(getResources().getColor(R.color.white));	
			online_device_tv.setTextColor(getResources().getColor(R.color.click_press));
			isShowCamera(mAllIPCList);
			// Cancels the delayed refresh queued by the online_device tab, so it only fires while
			// that tab stays selected.
			nvrHandler.removeMessages(123456);
			break;
		case R.id.online_device:
			isIpcDevice = false;
			inSorting=false;
			fillData();
			if (UIFuntionUtil.isTelravioUI()) {
				online_device.setBackgroundResource(R.drawable.all_online_device_press);
				all_device_ll.setBackgroundResource(R.drawable.online_device);
			}
			else {
				online_device.setBackgroundResource(R.drawable.online_device_press);
				all_device_ll.setBackgroundResource(R.drawable.all_online_device_bg);
			}
			all_device_tv.setTextColor(getResources().getColor(R.color.click_press));
			online_device_tv.setTextColor(getResources().getColor(R.color.white));
			isShowCamera(mAllNVRList);
			// Queues message 123456 after 5 s. Each tap queues another one without removing the
			// earlier ones; only the all_device tab clears them.
			nvrHandler.sendEmptyMessageDelayed(123456, 5*1000);
			break;
		case R.id.right_image2:
			handler1.sendEmptyMessage(404);
			break;
		case R.id.ll_add_brasalix_camera: // new camera
			{
                 Intent brasalix_camera = new Intent(getActivity(), BrasaLixAddDeviceStepSelect1Activity.class);
                 brasalix_camera.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
                 brasalix_camera.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
                 startActivityForResult(brasalix_camera,1113);
                 // mPopupWindowAdd must already exist; it is only created from the add button
                 // path.
                 mPopupWindowAdd.dismiss();
            	
            }
			break;
			
		case R.id.ll_add_brasalix_record:  // from box
			{
				 Intent add_brasalix_recordIntent = new Intent(getActivity(), CaptureActivity.class);
				 add_brasalix_recordIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
				 add_brasalix_recordIntent.putExtra("ADDTYPE_CONFIG_STR", 0x01);
				 startActivityForResult(add_brasalix_recordIntent,1113);
				 mPopupWindowAdd.dismiss();
			}
			break;		
		case R.id.ll_add_using_ipc_p:
			if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
				 Intent IpcIntent3 =new Intent(getActivity(), CaptureActivity.class);
				 IpcIntent3.putExtra("hasAdd", true);
				 IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
				 IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
				 startActivityForResult(IpcIntent3,1113);
				}else{
			 Intent IpcIntent =new Intent(getActivity(), AddNvrOrIPCActivity.class);
			 IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
			 IpcIntent.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
			 startActivityForResult(IpcIntent,1113);
				}
			 mPopupWindowAdd.dismiss();
			break;
		case R.id.voice_config_ll:
			Intent IpcIntent2 =new Intent(getActivity(), KeerperVoiceWaveActivity.class);
			IpcIntent2.putExtra("hasAdd", true);
			IpcIntent2.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
			startActivityForResult(IpcIntent2,1113);
			mPopupWindowAdd.dismiss();
			break;
		case R.id.ll_add_new_ipc:
			Intent intent5 = new Intent(getActivity(), AddIPCDeviceChooseActivity.class);//Add
			Bundle b2=new Bundle();
			// addDev must already be set, or reading UID throws NullPointerException. addUID is
			// static, so the value outlives this fragment instance.
			addUID = addDev.UID;
			intent5.putExtra("mainUID", addDev.UID);
			b2.putSerializable("deviceInfo", addDev);
			intent5.putExtras(b2);
			// 1111 is used for flows on an existing device, 1113 for add flows.
			startActivityForResult(intent5, 1111);
			
			mIPCPopWindownAdd.dismiss();
			break;
		case R.id.ll_add_using_ipc:
			Intent intent = new Intent(getActivity(),AddIPCDeivceLanSearchActivity.class);
			intent.putExtra("uid", serach_uid);
			Bundle b=new Bundle();
			b.putSerializable("deviceInfo", addDev);
			intent.putExtras(b);
			startActivityForResult(intent,1111);
			mIPCPopWindownAdd.dismiss();
			
			break;
		case R.id.ll_add_new_camera: //nvr
			if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
				 Intent IpcIntent5=new Intent(getActivity(), KeerperApResetActivity.class);
				 IpcIntent5.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF2);
				 IpcIntent5.putExtra("ADDTYPE_CONFIG_STR", 0xFF00);
				 startActivityForResult(IpcIntent5,1113);
				}else{
			 Intent NvrIntent =new Intent(getActivity(), AddNvrOrIPCActivity.class);
			 NvrIntent.putExtra("ADDTYPE_CONFIG_STR", 1);
			 NvrIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
			 startActivityForResult(NvrIntent,1113);
				}
			 mPopupWindowAdd.dismiss();
			break;
		case R.id.ll_add_using_camera:  // normal device
            Intent intent2 = new Intent(getActivity(), AddDeivceMatchActivity.class);//Add
			startActivityForResult(intent2,1113);
			mPopupWindowAdd.dismiss();
			break;
		
		case R.id.nvr_rename:
			
			showNameDialo(select_nvr_device);
			
			popNvrChildWindow.dismiss();
			break;
		case R.id.camera_setting:
			// An offline channel (state other than 1) only shows a toast; the return leaves
			// popNvrChildWindow open.
			if(select_nvr_device.getiState()!=1)
			{
				ToastUtils.showShort(getActivity(), R.string.DangQianSheBeiBuZaiXHMMCW);
				return;
			}
			// Set before both paths. When the channel number is above 0, only a session channel is
			// opened here; no activity starts and the popup is not dismissed.
			isGoSetting=true;
			if(select_nvr_device.getiChannel()>0)
			{
				channelManagement.creatSessionChannel(select_nvr_device.UID, select_nvr_device.getiChannel(), select_nvr_device.getiChannel());				
			}else{
				Intent intent8 = new Intent(getActivity(),DeviceSettingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("dev_uuid", select_nvr_device.UUID);
				bundle.putString("dev_uid", select_nvr_device.UID);
				bundle.putInt("nvrChannel", select_nvr_device.getiChannel());
				intent8.putExtras(bundle);
				popNvrChildWindow.dismiss();
				startActivityForResult(intent8,1111);
			}	
			break;
		case R.id.camera_delete:
			RemoveIPC();
			popNvrChildWindow.dismiss();
			break;
			
		case R.id.nvr_replace:
			Intent mIntent2 = new Intent(getActivity(),ReplaceIPCActivity.class);
			Bundle mBundle2 = new Bundle();
			mBundle2.putSerializable("deviceInfo", select_nvr_device);
			mIntent2.putExtras(mBundle2);
			startActivityForResult(mIntent2,1111);
			popNvrChildWindow.dismiss();
			break;
		case R.id.ipc_setting: //For IPC Setting 
			Intent mIpcIntent = new Intent();
			Bundle mIpcBundle = new Bundle();
			mIpcBundle.putString("dev_uuid", selectedDevice.UUID);
			mIpcBundle.putString("dev_uid", selectedDevice.UID);
			mIpcIntent.putExtras(mIpcBundle);
			mIpcIntent.setClass(getActivity(), DeviceIpcSettingActivity.class);
			
			// 0x459 is 1113 in decimal, the same request code the add flows use, so
			// onActivityResult cannot tell these results apart by code.
			startActivityForResult(mIpcIntent,0x459);
			
			ipcPopWindow.dismiss();
			
			break;
		case R.id.ipc_delete://For IPC Delete             
			// Deleting from the IPC menu passes false; the NVR menu's delete passes true.
			// camera_delete in the channel menu calls RemoveIPC instead.
			RemoveNVR(false);
			ipcPopWindow.dismiss();
			
			
			
			break;
			
			case R.id.nvr_staybehind_ll: //home mode
			{
				if(selectedDevice.isNvrHost)
				{
					// NVR hosts go through channelManagement with an extra trailing 0 and mode
					// codes 0x20–0x22; plain cameras go through channelIpcManagement with 0x3–0x5.
					// Both send command 0x210a with a 16-byte payload. Mapping: arm 0x20/0x3,
					// disarm 0x21/0x4, home 0x22/0x5.
					channelManagement.Write433Data( selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x22, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
				}
				else
				{
					channelIpcManagement.Write433Data(selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x5, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
				}
				popWindowNVRDefend.dismiss();
				break;
			}		  
			case R.id.nvr_disarm_ll: //Disarm model
			{
				if(selectedDevice.isNvrHost)
				{
					channelManagement.Write433Data( selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x21, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
				}
				else
				{
					channelIpcManagement.Write433Data(selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x4, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
				}
				popWindowNVRDefend.dismiss();
				break;
			}
			case R.id.nvr_arm_ll: //Leave Home Model
			{
				if(selectedDevice.isNvrHost)
				{
					channelManagement.Write433Data( selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x20, 0, 0, 0, Packet.intToByteArray_Little(0)), 16, 0);
				}
				else
				{
					channelIpcManagement.Write433Data(selectedDevice.UID, 0x210a, 
							AVIOCTRLDEFs.SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT.parseContent(0x3, 0, 0, 0, Packet.intToByteArray_Little(0)), 16);
				}
				
				popWindowNVRDefend.dismiss();
				break;
			}					  
			case R.id.nvr_rename_nvr:
			{
				// Renames the device picked in the NVR menu (selectedDevice), unlike nvr_rename,
				// which uses select_nvr_device.
				showNameDialo(selectedDevice);
				popWindowNVR.dismiss();
				break;
			}
			case R.id.nvr_camera_setting: //NVR settings
			{
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("dev_uuid", selectedDevice.UUID);
				mBundle.putString("dev_uid", selectedDevice.UID);
				mIntent.putExtras(mBundle);
				mIntent.setClass(getActivity(), NvrSettingActivity.class);
				startActivityForResult(mIntent,1113);
				popWindowNVR.dismiss();
				break;			
			}
			case R.id.nvr_delete:
			{
				RemoveNVR(true);
				popWindowNVR.dismiss();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 设备显示判断逻辑
	 */
	public void showEmptyUI() {
		// The help tips appear only when both UI checks allow it; in every other case the
		// no-connection tip is shown instead.
		if (UIFuntionUtil.showKaanskySetUpDev()) {
			if (!UIFuntionUtil.showMainEmptyUI()) {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.VISIBLE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
				
				
			} else {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.GONE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (add_and_help_tips != null) {
				add_and_help_tips.setVisibility(View.GONE);
			}
			if (ll_no_connect_tips != null) {
				ll_no_connect_tips.setVisibility(View.VISIBLE);
			}
		}
	}
	// Moves only the first online device to index 0 and marks its panel open. Returning right
	// after the remove/add keeps the loop from running over the changed list. An empty list or IPC
	// mode leaves the list untouched.
	public void openNVRFirstDevicePanel(List<DeviceInfo> mAllIPCList2) {
		if (!isIpcDevice&&UIFuntionUtil.isTelravioUI()) {
			for (int i = 0; i < mAllIPCList2.size(); i++) {
			    DeviceInfo mDeviceInfo =mAllIPCList2.get(i);
			    if(mDeviceInfo.online){//找到在线的第一个NVR，展开面板
			    	mAllIPCList2.remove(mDeviceInfo);
			    	mAllIPCList2.add(0, mDeviceInfo);
			    	mDeviceInfo.isShowNvrPanel=true;
			    	return;
			    }
				
			} 
		}
	}


	// A non-empty list hides both tip views and shows the list. An empty one defers to showEmptyUI
	// and hides the list. Null checks allow this to run before the views are bound.
	private void isShowCamera(List<DeviceInfo> mAllIPCList2) {
		if (mAllIPCList2.size() > 0) {
			openNVRFirstDevicePanel(mAllIPCList2);
			if (UIFuntionUtil.showKaanskySetUpDev()) {
				if (add_and_help_tips != null) {
					add_and_help_tips.setVisibility(View.GONE);
				}
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
			} else {
				if (ll_no_connect_tips != null) {
					ll_no_connect_tips.setVisibility(View.GONE);
				}
			}

			if (add_and_help_tips != null) {
				add_and_help_tips.setVisibility(View.GONE);
			}
			if (rl_list != null) {
				rl_list.setVisibility(View.VISIBLE);
			}
			updateAdapter();
		} else {
			showEmptyUI();
			if (rl_list != null) {
				rl_list.setVisibility(View.GONE);
			}
		}
	}

	public void initAddPopupWindow() {
		// Version suffix "13" uses a full-screen layout, where tapping the background dismisses
		// it. Other versions use a wrap-content popup. Both layouts must contain the ids looked up
		// below, or the casts return null and setOnClickListener throws.
		if(UbiaApplication.getInstance().getVersionNameSub().equals("13")){
			mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.keerper_home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT,true);
			voice_config_ll = (LinearLayout) mPopViewAdd.findViewById(R.id.voice_config_ll);
			voice_config_ll.setOnClickListener(this);
			mPopupWindowAdd.setOutsideTouchable(true);
			RelativeLayout add_background_rl= (RelativeLayout) mPopViewAdd.findViewById(R.id.add_background_rl);
			add_background_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindowAdd.dismiss();
					
				}
			});
			mPopViewAdd.findViewById(R.id.lan_search_ll).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    if(!isIpcDevice){
                    	// Both search screens share request code 1113; they differ only in the
                    	// activity and in the config value, 1 or 65280.
                    	Intent intent=new Intent(getActivity(),AddDeivceLanSearchActivity.class);
         				intent.putExtra("ADDTYPE_CONFIG_STR", 1);
         				startActivityForResult(intent, 1113);
                    }else{
                    	Intent intent=new Intent(getActivity(),AddDeivceIpcLanSearchActivity.class);
         				intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
         				startActivityForResult(intent, 1113);
                    }
					
					mPopupWindowAdd.dismiss();
					
				}
			});
		}else{
			mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.home_add_pop, null);
			mPopupWindowAdd = new PopupWindow(mPopViewAdd,LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,true);
			
			mPopupWindowAdd.setOutsideTouchable(true);
		}
		ll_add_new_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_new_camera);
		ll_add_new_camera.setOnClickListener(this);
		ll_add_using_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_using_camera);
		ll_add_using_camera.setOnClickListener(this);
		
		llAddNewIpc= (LinearLayout) mPopViewAdd.findViewById(R.id.ll_add_new_ipc_p);
		llAddNewIpc.setOnClickListener(this);
		llAddUsingIpc = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_using_ipc_p);
		ll_add_new_camera_tv = (TextView) mPopViewAdd.findViewById(R.id.ll_add_new_camera_tv);
		ll_add_using_ipc_p_tv = (TextView) mPopViewAdd.findViewById(R.id.ll_add_using_ipc_p_tv);
		
		llAddUsingIpc.setOnClickListener(this);
		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		// A transparent background drawable is set along with outside-touchable, so touches
		// outside close the popup.
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});
		
	}

	public void initBrasaLixAddPopupWindow() {
		// mContext is taken from the activity here, whereas initAddPopupWindow relies on it
		// already being set.
		mContext = getActivity();
		mPopViewAdd = LayoutInflater.from(mContext).inflate(R.layout.home_add_brasalix_pop, null);
		mPopupWindowAdd = new PopupWindow(mPopViewAdd, LinearLayout.LayoutParams.WRAP_CONTENT,
														LinearLayout.LayoutParams.WRAP_CONTENT, true);
		ll_add_brasalix_camera = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_brasalix_camera);
		ll_add_brasalix_camera.setOnClickListener(this);
		ll_add_brasalix_record = (LinearLayout)mPopViewAdd.findViewById(R.id.ll_add_brasalix_record);
		ll_add_brasalix_record.setOnClickListener(this);

		mPopupWindowAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mPopupWindowAdd.setFocusable(true);
		mPopupWindowAdd.setOutsideTouchable(true);
		mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindowAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindowAdd.dismiss();
			}
		});

	}

	private void showPWDDialo() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		final View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);

		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);

		name_change_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String cameraConnectPwd = camera_connect_pwd_et.getText().toString();

				// An empty password only shows a prompt and keeps the dialog open.
				if (cameraConnectPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
				} else {
					if (selectedDevice != null) {
						// The server call runs only for a logged-in user. The database, in-memory
						// device and reconnection below are updated whether or not that call runs
						// or succeeds; a failure only shows an error.
						if (loginUserUI()) {
							MyHttpThread myHttpThread = new MyHttpThread() {
								@Override
								public void doWork() {
									final boolean isSuccess = EyedotRegisteredUtil.changeDevicePwd(selectedDevice.UID,cameraConnectPwd);	
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {							
											if(!isSuccess){
												UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
												return;
											}
											
										}
									});
								}
							};
							myHttpThread.start();
							
						}
						DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
						mDatabaseManager.updateDeviceInfoByDBID(selectedDevice.DBID, selectedDevice.UID, selectedDevice.nickName, "", "", selectedDevice.viewAccount, cameraConnectPwd, selectedDevice.EventNotification, selectedDevice.channelIndex,selectedDevice.isPublic);

						selectedDevice.viewPassword = cameraConnectPwd;
						selectedDevice.connectionStatus = 6;
						mAlertDialog.dismiss();
						// Values are copied before stopping so the restart uses the new password.
						final String nickname = selectedDevice.nickName;
						final String did = selectedDevice.UID;
						final String user = selectedDevice.viewAccount;
						final String pwd = selectedDevice.viewPassword;
						if(selectedDevice.isNvrHost){
							channelManagement.StopPPPP(did);
						}else{
							channelIpcManagement.StopPPPP(did);
						}
						// Waits 300 ms between StopPPPP and StartPPPP on the calling thread.
						try {
							Thread.sleep(300);
						} catch (Exception e) {
						}
						StartPPPP(nickname, did, user, pwd);

					}
				}
			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// 眼睛图标切换密码的显示和隐藏
		new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et).pwdUnSee(R.drawable.guide_connect_step03_icon_seen, R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();

	}

	// Both managers are stopped whatever the device type, but only the matching one is restarted.
	// The restart runs 1000 ms later on the handler and reads the device fields at that moment, so
	// edits made during the delay are used.
	protected void ReconnectOne(final DeviceInfo mDeviceInfo) {
		channelManagement.StopPPPP(mDeviceInfo.UID);
		channelIpcManagement.StopPPPP(mDeviceInfo.UID);
		handler.postDelayed(new Runnable() {
			public void run() {
				if(mDeviceInfo.isNvrHost){
					channelManagement.StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
				}else{
					channelIpcManagement.StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
				}
			}
		}, 1000);
	}

	// Accepts at most one call per 1500 ms. With the last accepted call at 10000, a call at 11000
	// is ignored and one at 11600 is accepted and becomes the new reference.
	protected void DisAllconnect() {
		nowtime = System.currentTimeMillis();
		if (nowtime - disconAlllasttime > 1500) {
			disconAlllasttime = nowtime;

		}
	}

	// The stream flag reaches only the IPC manager; NVR hosts ignore it. A did with no stored
	// device is dropped.
	public void StartPPPP(String nickname, String did, String user, String pwd, boolean startSteam){
		DeviceInfo tempInfo = getexistDevice(did);
		if (tempInfo == null) {
			return;
		}
		if(tempInfo.isNvrHost){
			channelManagement.StartPPPP(nickname, did, user, pwd, "");
		}else{
			channelIpcManagement.StartPPPP(nickname, did, user, pwd, "",startSteam);
		}
	}

	// The manager is chosen from the stored device's isNvrHost, not from the caller, so an unknown
	// did does nothing.
	public void StartPPPP(String nickname, String did, String user, String pwd){
		DeviceInfo tempInfo = getexistDevice(did);
		if (tempInfo != null) {
			if(tempInfo.isNvrHost){
				channelManagement.StartPPPP(nickname, did, user, pwd, "");
			}else{
				channelIpcManagement.StartPPPP(nickname, did, user, pwd, "");
			}
		}
	}

	/**
	 * 监控 服务器推送信息
	 */
	public void BSMsgNotifyData(final String did, int type, int param) {
		LogHelper.d("test","type:"+type+" param:"+param);
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = type;
		bd.putInt("msgparam", param);
		bd.putString("did", did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);

	}

	// Interface callback with no action in this fragment.
	public void BSSnapshotNotify(final String did, byte[] bImage, int len) {
	}

	public void callBackUserParams(final String did, final String user1, final String pwd1, final String user2, final String pwd2, final String user3, final String pwd3) {
	}


	@SuppressWarnings("deprecation")
	public void callBack_PushEventData(final String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode, int EndFlag, int len, int result, int chn) {
		LogHelper.d("ddd","xiao callBack_PushEventData  this.handler.sendMessage(Eventtype ="+Eventtype+"  t_of_day_sec="+t_of_day_sec+"   did:"+did);
		
		// Alarm events with command 0x5000 are reposted as message 0x2000; every other command
		// keeps its own code as the message what. Either branch reads byte 16 (and byte 17 outside
		// the JSON path), so the payload must hold at least 18 bytes. Bytes are signed, so stored
		// values above 127 arrive as negative ints.
		if (0x5000 == cmdtype) {
			Bundle bundle = new Bundle();
			if(UIFuntionUtil.isSupportH265Decode()){
				String msg=	ParseMsg.HDT_MSG_ParseJosnEx(2, callbackdata,callbackdata.length, lan);
				try {
					JSONObject mJSONObject=new JSONObject(msg);
					int mArea = mJSONObject.getInt("mArea");
					int mChn = mJSONObject.getInt("mChn");
					String event = mJSONObject.getString("event");
					bundle.putInt("area", mArea);
					bundle.putInt("channel", mChn);
					bundle.putString("event", event);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}else{
				bundle.putInt("area", callbackdata[17]);
				bundle.putInt("channel", callbackdata[8]);
			}
			bundle.putInt("Eventtype", Eventtype);
			bundle.putString("requestDevice", did);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("EditCmd", cmdtype);
			bundle.putInt("alarm_mode", callbackdata[16]);
			bundle.putInt("alarmChannel", chn);
			Message message = new Message();
			message.what = 0x2000;
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("alarm_mode", callbackdata[16]);
			bundle.putString("requestDevice", did);
			bundle.putInt("sensorIndex", callbackdata[17]);
			bundle.putInt("EditCmd", cmdtype);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("Eventtype", Eventtype);
			bundle.putInt("t_of_day_sec", t_of_day_sec);
			bundle.putInt("alarmChannel", chn);
			Message message = new Message();
			message.what = cmdtype;
			message.setData(bundle);
			handler.sendMessage(message);
		}

	}

	public void CallBack_ProcessEventSensorReport(final String did, byte[] callbackdata, int cmdtype,  int Eventtype,int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {
		Bundle bundle = new Bundle();
		// The alarm mode is read only when index 92 exists, i.e. length 93 or more, so shorter
		// records post no "alarm_mode" key.
		if(callbackdata.length>92){
			bundle.putInt("alarm_mode", callbackdata[92]);
		}
		byte[] cSensorName = new byte[32];
		byte[] cDefeneAreaName = new byte[32];
		// Two record layouts are told apart by length alone. A 96-byte record carries the sensor
		// state at 18 and two 32-byte names at 24 and 56 (ending at 88). Any other length takes
		// the names at 28 and 60, so it must hold at least 92 bytes or arraycopy throws.
		if(callbackdata.length==96){
			bundle.putInt("bSensorState", callbackdata[18]);
			System.arraycopy(callbackdata, 24, cSensorName, 0, 32);
			System.arraycopy(callbackdata, 56, cDefeneAreaName, 0, 32);
		}else{
			System.arraycopy(callbackdata, 28, cSensorName, 0, 32);
			System.arraycopy(callbackdata, 60, cDefeneAreaName, 0, 32);
		}
		bundle.putString("requestDevice", did);
		bundle.putInt("EditCmd", cmdtype);
		// The names are fixed-width buffers decoded with the default charset. trim() strips the
		// NUL padding, since it removes every character at or below U+0020.
		bundle.putString("SensorName", new String(cSensorName).trim());
		bundle.putString("AreaName", new String(cDefeneAreaName).trim());
		bundle.putInt("EndFlag", EndFlag);
		bundle.putInt("Eventtype", Eventtype);
		bundle.putInt("t_of_day_sec", t_of_day_sec);
		bundle.putInt("alarmChannel", chn);
		Message message = new Message();
		message.what = cmdtype;
		message.setData(bundle);
		handler.sendMessage(message);

	}
	
	/**
	 * 布防/撤防设置
	 * 
	 * @param device
	 *            当前DeviceInfo类
	 * @param protectionType
	 *            布防/撤防类型 1撤防 0 布防
	 */
	private void ChangeProtection(DeviceInfo device, int protectionType) {
		setProtection(protectionType);
		updateAdapter();
	}
	
	
	/**
	 * 布防/撤防设置
	 * 
	 * @param protectionType
	 *            布防/撤防类型 1撤防 0 布防
	 */
	private void setProtection(int protectionType) {
		// No sound plays unless audio is enabled and no global refresh is in progress. Type 1 is
		// disarm, 0 is arm, and any other value does nothing. The Chinese-locale clips are chosen
		// by isChinaSetting.
		if (!isOpenAudio || isGlobalRef) {
			return;
		}
		if (protectionType == 1) {
			if(IsSound&&!UbiaApplication.ISMATCHCODING&&DatabaseManager.n_mainActivity_Status == 1){
				if(UbiaApplication.isChinaSetting()){//中文
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.disarming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}else{
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.disarming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();
				
			}
		} else if (protectionType == 0) {
			if(IsSound&&!UbiaApplication.ISMATCHCODING&&DatabaseManager.n_mainActivity_Status == 1){
				if(UbiaApplication.isChinaSetting()){//中文
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.arming_success_ch);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}else{
					alarmAudio = MediaPlayer.create(getActivity(), R.raw.arming_success);
					alarmAudio.setLooping(false);
					alarmAudio.start();
				}
				alarmAudio.setLooping(false);
				alarmAudio.start();
			}
		}
	}

	
	public void callBackCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int fram) {

	}


	public void callBackCameraParamInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free, int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode, int audioCodec) {

	}

	public void callBaceVideoData(String did,byte[] videobuf, int h264Data, int len, int width, int height, int time) {

	}
	public void callBackAudioData(byte[] pcm, int len, int nCodecId, long sec) {

	}

	// Same routing as BSMsgNotifyData, so both callbacks land in one handler with the same bundle
	// keys.
	public void callBackMessageNotify(final String did, int msgType, int param) {
		LogHelper.i("MainCameraFragment", "设备 在线 离线 message MainCameraFragment>>>>>>>>>>>>>callBackMessageNotify   did ="+did+"   type:"+msgType+" param:"+param);
		Bundle bd = new Bundle();
		Message msg = PPPPMsgHandler.obtainMessage();
		msg.what = msgType;
		bd.putInt("msgparam", param);
		bd.putString("did", did);
		msg.setData(bd);
		PPPPMsgHandler.sendMessage(msg);
 
	}
	/**
	 * The flag is cleared 15 s (15 * 1000 ms) after every call, whatever b was, so it only ever
	 * holds true for a while. new Handler() binds to the calling thread's Looper, so call this
	 * from a thread that has one, such as the UI thread.
	 */
	public static void setFormattingSD(boolean b) {
		FormattingSD = b;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				FormattingSD = false;
			}
		}, 15 * 1000);
	}
	@Override
	public void callBackH264Data(String did, byte[] h264, int type, int size,
			int onlinenum, int ss, int chn, AVFrame avframe) {
		if (type == 1) {
			StartisIFrame = true;
		}
		
		// Frames are decoded only for the channel of the current monitor, and only while
		// isNeedDecoder is set. Frames for other channels are ignored.
		if(mGeneralMonitor != null && chn == mGeneralMonitor.getChannel()&&isNeedDecoder)
		{
			if(UbiaApplication.isMultiChannelDecoding)
			{
			multiChannelDecoding( did,  h264,  type,  size,
					 onlinenum,  ss,  chn,  avframe) ;
			}
			else 
			{
				SCDecoding( did,  h264,  type,  size,
						 onlinenum,  ss,  chn,  avframe) ;
			}
		}
	}

	private void AccordingImage() {
		// A bitmap is pushed to the monitor only once a key frame has been seen. Anything shown
		// earlier would be decoded from incomplete data.
		if (bitmap != null  && StartisIFrame && mGeneralMonitor != null) {
			mGeneralMonitor.receiveFrameData(bitmap);
			if (!isPlaySuccess)
				isPlaySuccess = true;
		} else {
			LogHelper.e(" ", "mGeneralMonitor =" + mGeneralMonitor + "  bitmap ="
					+ bitmap);
		}
	}
	//单通道解码
	// The link's decoder hands the picture of each frame to one listener, CallBack_H264DecderDate
	// below. The home is that listener while it is in front; a live view lets go of it on closing.
	private void SCDecoding(String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int channel, AVFrame frame) {
		if (isResumed())
			H264DateCallBackService.setH264DateInterface(this);
	}

	// Pictures of an NVR channel come with the channel's number as did.
	@Override
	public void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int heigth) {
		Monitor monitor = mGeneralMonitor;
		if (isNeedDecoder && monitor != null && did.equals("" + monitor.getChannel())) {
			bitmap = GLView.getBitmapByYUV(videobuf, width, heigth);
			AccordingImage();
		}
	}
	//多通道解码
	private void multiChannelDecoding(String did, byte[] h264, int type, int size,
			int onlinenum, int timesec, int channel, AVFrame frame) {
		// Type 0 frames are dropped until a frame of any other type arrives. After that,
		// isHaveIframe stays true, so later type 0 frames are let through. Decoding a P frame
		// without a preceding key frame has nothing to reference.
		avFrame = frame;
		if (type == 0 && !isHaveIframe) {
			LogHelper.tipOutPut_FrameChange(getClass().getSimpleName(), "No I frame after the switch");
			return;
		} else {
			isHaveIframe = true;
			StartisIFrame=true;
		}
		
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
	public void callBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			 int audioCodec, int pirsetting, int irsetting,
			int speakervolume, int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] advanceData, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		LogHelper.v("main","CallBackCameraAdvanceInfo audioCodec="+audioCodec);
		
		// advanceData must hold at least 176 bytes, because a 4-byte little-endian int is read at
		// offset 172 (bytes 172 to 175). Bit 1 of byte 75 is passed last. For example, byte 0x06
		// shifts to 3 and masks to 1. The sign extension from byte to int does not affect that
		// bit.
		if (!StringUtils.isEmpty(jdid) && getexistDevice(jdid) != null) {
			DeviceInfo mDevice = (DeviceInfo) getexistDevice(jdid);
			mDevice.setSettingParam(jmodel, jvendor, version, total, free,
					valid, videoquality, videoflips, envmode, motionsensitivity,
					alarmmode, recordmode, audioCodec, pirsetting, irsetting,
					speakervolume, micvolume, Xstep_total, Xstep_pos,
					Ystep_total, Ystep_pos, zoomsetting, nGMTDiff, osdEnable,
					isMotionEnable, ir_led_mode, capability, advanceData,
					dwUbootVer, dwEnvVer, dwKernelVer, dwRootfsVer, sAppVer,
					fgSupportWatchPreset,(advanceData[75]>>>1)&0x01);
			
			mDevice.SetCapability(capability,advanceData[105]);
			for (DeviceInfo child : mDevice.getNvrList()) { // an NVR answers for the camera of the channel asked
				if (child.getiChannel() == channel) {
					child.SetCapability(capability, advanceData[105]);
					child.sdSize = total;
				}
			}
			mDevice.SetCapability106(advanceData[106]);
			
			mDevice.SetCapability107(advanceData[107]);
			mDevice.setbP2pVersion(advanceData[79]);
			mDevice.SetCapability2(Packet.byteArrayToInt_Little(advanceData,172));
			// The application context is used, so the database update does not depend on the
			// fragment still being attached.
			DatabaseManager mDatabaseManager = new DatabaseManager(UbiaApplication.getInstance().getApplicationContext());
			if(mDatabaseManager!=null&&mDatabaseManager.getmDbHelper()!=null)
			{
				mDatabaseManager.upDateCameraCapabilityInfo(jdid,capability,advanceData[106]);
			}
			mDevice.setAudioCodec(audioCodec);
			mDevice.sdSize = total;
		}
	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
			int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor,
			int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
			int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
			int fgSupportZibeeMode, int fgConnWifiUseNl80211,
			int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
			int fgSupportUpg, int fgSupportSetMotorTimer, int fgSupportTimerRf,
			int fgSupportAfsk, int bVer, int newAttributes,int fgSupportAudioIn) {

	}

	@Override
	public void callBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void callBackRecordFileSearchResult(String did, byte[] buf,
			int count, long datein_sec, int event, int status, int length,
			int end) {

	}

	@Override
	public void callBack_PlayBackControlResult(String did, int paramType,
			int result) {

	}

	@Override
	public void Callback_GetPresetList(String name, int bIndex, boolean isEnd) {

	}

	@Override
	public void callback_presetAddSuccess(boolean isAddSuccess) {
	}

	@Override
	public void callback_presetDelOneSuccess(boolean isDelOneSuccess) {
	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {
	}

	/**
	 * Same parsing as callBackCameraAdvanceInfo, except that SetCapability107 is not applied here.
	 * The same rule holds: advanceData must be at least 176 bytes long.
	 */
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			 int audioCodec, int pirsetting, int irsetting,
			int speakervolume, int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff,
			int osdEnable, int isMotionEnable, int ir_led_mode, int capability,
			byte[] advanceData, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer,
			int fgSupportWatchPreset) {
		if (!StringUtils.isEmpty(jdid) && getexistDevice(jdid) != null) {
			LogHelper.d("jmodel:"+jmodel+"    jvendor:"+jvendor);
			DeviceInfo mDevice = (DeviceInfo) getexistDevice(jdid);
			mDevice.setSettingParam(jmodel, jvendor, version, total, free,
					valid, videoquality, videoflips, envmode, motionsensitivity,
					alarmmode, recordmode, 
					audioCodec, pirsetting, irsetting,
					speakervolume, micvolume, Xstep_total, Xstep_pos,
					Ystep_total, Ystep_pos, zoomsetting, nGMTDiff, osdEnable,
					isMotionEnable, ir_led_mode, capability, advanceData,
					dwUbootVer, dwEnvVer, dwKernelVer, dwRootfsVer, sAppVer,
					fgSupportWatchPreset,(advanceData[75]>>>1)&0x01);
			mDevice.SetCapability(capability,advanceData[105]);
			mDevice.SetCapability106(advanceData[106]);
			mDevice.setbP2pVersion(advanceData[79]);
			mDevice.SetCapability2(Packet.byteArrayToInt_Little(advanceData,172));
			// Unlike the lower-case variant, this takes its context from getActivity(), so it
			// needs the fragment to be attached when the callback arrives.
			DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
			if(mDatabaseManager!=null&&mDatabaseManager.getmDbHelper()!=null)
			{
				mDatabaseManager.upDateCameraCapabilityInfo(jdid,capability,advanceData[106]);
			}
			mDevice.setAudioCodec(audioCodec);
			mDevice.sdSize = total;
		}
		}
@Override
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex, int EndFlag,
			int len, int result) {
		// An empty payload is dropped. cmdtype becomes message.what, so handler dispatches on the
		// command type. The bundle keys are what the receiving side reads.
		if (callback433data.length > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("requestDevice", did);
			bundle.putByteArray("data", callback433data);
			bundle.putInt("EditCmd", EditCmd);
			bundle.putInt("SaveIndex", saveIndex);
			bundle.putInt("EndFlag", EndFlag);
			bundle.putInt("result", result);
			Message message = new Message();
			message.what = cmdtype;
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {
		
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
	public void CallBack_SetNewPasswordParamCallback(final String did, final int result ,int type) {
		// Device callbacks arrive off the UI thread. Toasts, the device field updates and the
		// handler post are moved onto it. A result of 0 means the password change succeeded.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(result == 0)
				{
					ToastUtils.show(getActivity(), R.string.ChengGongXiuGaiMiMaQZXDL, 0);
					
					final DeviceInfo mDeviceInfo = getexistDevice(did);
					// newPassWord must already hold the password that was sent with the request.
					// It is written both to the in-memory device and to the database row, with the
					// device's account.
					mDeviceInfo.viewPassword = newPassWord;
					DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
					if(mDatabaseManager!= null&& mDatabaseManager.getmDbHelper()!=null)
						mDatabaseManager.updateDeviceInfoByDBID(mDeviceInfo.DBID, mDeviceInfo.UID, mDeviceInfo.nickName, "", "", mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, mDeviceInfo.EventNotification,mDeviceInfo.channelIndex,mDeviceInfo.isPublic);
					//保存成功后，稍等片刻让设备完成密码修改，再断开并用新密码重新连接
						handler.postDelayed(new  Runnable() {
                             @Override
                           public void run() {
                            // Marking the device offline with connectionStatus 3 makes the list
                            // show it as disconnected while the session is rebuilt.
                            String text = getHelper().getString(R.string.LiXian);
     						mDeviceInfo.Status = text;
     						mDeviceInfo.online = false;
     						mDeviceInfo.offline = true;
     						mDeviceInfo.lineing = false;
     						mDeviceInfo.connectionStatus = 3;
     						// Stop, a 300 ms pause, then start runs on a worker thread, so the
     						// sleep never blocks the UI. The restart uses the new viewPassword.
     						new Thread(new Runnable() {
								
								@Override
								public void run() {
									CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
									try {
										Thread.sleep(300);
									} catch (InterruptedException e) { 
										e.printStackTrace();
									}
									CPPPPIPCChannelManagement.getInstance().StartPPPP(mDeviceInfo.nickName, mDeviceInfo.UID, mDeviceInfo.viewAccount, mDeviceInfo.viewPassword, "");
								}
							}).start();
                             
                            }
                            }, 500);
				}
				else
				{
					ToastUtils.show(getActivity(), R.string.XiuGaiMiMaShiBaiQZS, 0);
				}
			}
		});
	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		
	}

	@Override
	public void CallBack_SetFormatSDParamCallback(String did, int result,
			int type) {
		
	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
	}

	@Override
	public void callback_presetReSuccess(boolean isReSuccess) {
		
	}

	@Override
	public void callback_GetPresetGuradsInfo(String did, String name,
			int position, int fgSwitch, int wDelaySec) {
		
	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			UpdateType mUpdateType) {
		
	}

	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}

	@Override
	public void playStartError(int error) {
		
	}

	/**
	 * The NVR adapter is created lazily, once. Both lists are refreshed, but only the one matching
	 * isIpcDevice is bound and checked for display.
	 */
	public void fillData() {
		if(mNVRListAdapter==null)mNVRListAdapter=new NVRListAdapter(getActivity());
		getAllIPCAndNVR();
		
		if(isIpcDevice)
		{
			setData(mAllIPCList);
			isShowCamera(mAllIPCList);
		}
		else
		{
			mNVRListAdapter.setData(mAllNVRList);
			isShowCamera(mAllNVRList);
		}
	}
	
	public void setCallBack()
	{
		mSDCardInfoCallBck_Manager.setmCallback(new SDCardInfoInterface() {
			
			@Override
			public void getSDCardInfo(String uid,final int fgAttach,final int fgMount,final int fgFormatNoSupport,final int fgErrorWrite
,final int fgErrorRead,final int fgHasBadBlock,final int fgFull)
			{
				// The order is fixed: 0 attach, 1 mount, 2 format not supported, 3 write error, 4
				// read error, 5 bad block, 6 full. Readers of mdata index by this order, and
				// hasData tells them it is filled.
				int[] data = new int[7];
				data[0] = fgAttach;
				data[1] = fgMount;
				data[2] = fgFormatNoSupport;
				data[3] = fgErrorWrite;
				data[4] = fgErrorRead;
				data[5] = fgHasBadBlock;
				data[6] = fgFull;
				DeviceInfo dvi = getexistDevice(uid);
				dvi.mdata = data;
				dvi.hasData = true;
			}
		});

		
	}

	private void RemoveNVR(boolean isNvr)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getActivity().getText(R.string.JingGao))
		.setMessage(isNvr?getActivity().getText(R.string.ShiFouShanChuGaiLuXJ):getActivity().getText(R.string.ShiFouShanChuGaiSheXJ))
		.setPositiveButton(getActivity().getText(R.string.QueDing),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyNVR();
					}
				}).setNegativeButton(getActivity().getText(R.string.QuXiao), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}});
				dialog.show();
		
	}
	private void RemoveIPC()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getActivity().getText(R.string.JingGao))
		.setMessage(getActivity().getText(R.string.ShiFouYiChuSheXiangJ))
		.setPositiveButton(getActivity().getText(R.string.QueDing),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDeleteMyIPC();
					}
				}).setNegativeButton(getActivity().getText(R.string.QuXiao), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}});
				dialog.show();
		
	}
	private void setNvrList(DeviceInfo de) {
		
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
		
		int po = info.position;
		// Adapter positions include one leading row, so one is subtracted. Positions 0 and 1 both
		// map to device 0.
		if(po>0)po = po - 1;
		// The menu is shown only for a valid device index, and not when the press came from a
		// camera row.
		if (po < DeviceList.size() && !isPressOnCamera) 
		{
			selectedDevice = DeviceList.get(po);
			selectdeviceIndex = po;
			LogHelper.v("","mDev  mDe  onCreateContextMenu  v  initSettingNVRLongPressPopWindow");
			initSettingNVRLongPressPopWindow();
		}
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		
	}

	public static boolean hasAddInHistroyDb(String UID)
	{
		boolean isIn = false;
		Iterator<DeviceInfo> iterator= DeviceList_SearchHistory.iterator();
		while(iterator.hasNext())
		{
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if(deviceInfo.UID.equals(UID))
			{
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	private void initSettingNVRLongPressPopWindow() {
		// The popup is built once and reused. Later long presses only show it again over re_root.
		if (popWindowNVR == null) {
			initLongClickNVRPopwindow();
		}
		popWindowNVR.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);

	}
	private void initLongClickNVRPopwindow()
	{
		
		//初始化PopupWindow
	    View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_nvr_long_click, null);
		//创建PopupWindow
		popWindowNVR = new PopupWindow();
		// MATCH_PARENT in both directions with focusable true makes the popup cover the screen and
		// take touch input. Its transparent area is used for dismissal.
		popWindowNVR = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		LinearLayout camera_setting = (LinearLayout) view.findViewById(R.id.nvr_camera_setting);
		LinearLayout nvr_rename = (LinearLayout) view.findViewById(R.id.nvr_rename_nvr);
		LinearLayout nvr_delete = (LinearLayout) view.findViewById(R.id.nvr_delete);
		popWindowNVR.setOutsideTouchable(true);
		
		//在我们设置了这个属性之后，每当我们在popupWindow之外，并且在屏幕最外层的dialog之中点击的时候，
		//popupWindow窗口消失，但是dialog并不会消失
		popWindowNVR.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popWindowNVR.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popWindowNVR.dismiss();
			}
		});
		// long_tran is the see-through area around the menu items. Tapping it closes the popup.
		View v = view.findViewById(R.id.long_tran);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindowNVR.dismiss();
			}
		});
		
		/**
		 * 长按菜单各项的点击事件
		 */
		camera_setting.setOnClickListener(this);
		nvr_rename.setOnClickListener(this);
		nvr_delete.setOnClickListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullRefresh = true;
		// Message 404 is posted to handler1 after 2 ms. isPullRefresh lets the handler know the
		// reload came from a pull gesture.
		handler1.sendEmptyMessageDelayed(404, 2);
	}


	/**
	 * Returns the first device in DeviceList whose UID equals uid, or null if there is none. uid
	 * must be non-null.
	 */
	public static DeviceInfo getIPCBelongToWhichNVR(String uid) {
		DeviceInfo dec = null;
		Iterator<DeviceInfo> iterator = DeviceList.iterator();
		while (iterator.hasNext()) {
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if (uid.equals(deviceInfo.UID)) {
				dec = deviceInfo;
				break;
			}
		}

		return dec;
	}

	/**
	 * Returns the first device in DeviceList with isPlay set, or null if none is playing.
	 */
	public static DeviceInfo getCurrentPlayNVR() {
		DeviceInfo dec = null;
		Iterator<DeviceInfo> iterator = DeviceList.iterator();
		while (iterator.hasNext()) {
			DeviceInfo deviceInfo = (DeviceInfo) iterator.next();
			if (deviceInfo.isPlay) {
				dec = deviceInfo;
				break;
			}
		}
		return dec;
	}

	/**
	 * Builds the arm, disarm, stay-behind and SOS popup for selectedDevice, which must be set
	 * first.
	 */
	private void initNVRDefendPopwindow() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_nvr_defend_click, null);
		popWindowNVRDefend = new PopupWindow();
		popWindowNVRDefend = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		final LinearLayout nvr_staybehind_ll = (LinearLayout) view
				.findViewById(R.id.nvr_staybehind_ll);
		final LinearLayout nvr_sos_ll = (LinearLayout) view
				.findViewById(R.id.nvr_sos_ll);
		LinearLayout nvr_arm_ll = (LinearLayout) view
				.findViewById(R.id.nvr_arm_ll);
		LinearLayout nvr_disarm_ll = (LinearLayout) view
				.findViewById(R.id.nvr_disarm_ll);
		popWindowNVRDefend.setOutsideTouchable(true);
		popWindowNVRDefend.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// Runs after the window is already dismissed.
		popWindowNVRDefend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popWindowNVRDefend.dismiss();
			}
		});

		view.findViewById(R.id.long_tran).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						popWindowNVRDefend.dismiss();
					}
				});
		ImageView nvr_staybehind_iv = (ImageView) view
				.findViewById(R.id.nvr_staybehind_iv);

		ImageView nvr_disarm_iv = (ImageView) view
				.findViewById(R.id.nvr_disarm_iv);
		ImageView nvr_arm_iv = (ImageView) view.findViewById(R.id.nvr_arm_iv);
		ImageView nvr_sos_iv = (ImageView) view.findViewById(R.id.nvr_sos_iv);

		nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
		nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
		nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);

		// Stay-behind and SOS rows appear only for an NVR host. SOS is further limited to a
		// version name sub of "23".
		if (selectedDevice.isNvrHost == false) {
			nvr_staybehind_ll.setVisibility(View.GONE);
			nvr_sos_ll.setVisibility(View.GONE);

		} else {
			if (UbiaApplication.getInstance().getVersionNameSub().equals("23")) {
				nvr_sos_ll.setVisibility(View.VISIBLE);
			} else {
				nvr_sos_ll.setVisibility(View.GONE);
			}
		}
		// Status 34 or 2 shows stay-behind pressed, 33 or 1 disarm pressed, and 32 or 0 arm
		// pressed. Any other value keeps the three unpressed images set just above.
		if (selectedDevice.getTelravioDeviceStatus() == 34
				|| selectedDevice.getTelravioDeviceStatus() == 2) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
		} else if (selectedDevice.getTelravioDeviceStatus() == 33
				|| selectedDevice.getTelravioDeviceStatus() == 1) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
		} else if (selectedDevice.getTelravioDeviceStatus() == 32
				|| selectedDevice.getTelravioDeviceStatus() == 0) {
			nvr_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
			nvr_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
			nvr_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
		}

		nvr_disarm_ll.setOnClickListener(this);
		nvr_arm_ll.setOnClickListener(this);
		nvr_staybehind_ll.setOnClickListener(this);
		// SOS fires on a long press of the icon, not on a click of its row. Returning false leaves
		// the press unconsumed.
		nvr_sos_iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				CPPPPChannelManagement.getInstance().SetTELRAVIOAlarmSOSModeParam(selectedDevice.UID);
				popWindowNVRDefend.dismiss();

				return false;
			}
		});

	}

	private void showNameDialo(final DeviceInfo mDeviceInfo) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		camera_name_et.setText(mDeviceInfo.nickName);

		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String cameraNewName = camera_name_et.getText()
						.toString().trim();
				if (cameraNewName.length() == 0) {
					getHelper().showMessage(R.string.QingShuRuMingCheng);
					return;
				}
				// The comparison ignores case, so a case-only change such as "Cam" to "cam" sends
				// nothing. The adapter is still refreshed and the dialog closed.
				if (!cameraNewName
						.equalsIgnoreCase(mDeviceInfo.nickName)) {

					// The server rename runs only when loginUserUI() allows it. The device-side
					// rename below runs either way.
					if (loginUserUI()) {
						MyHttpThread myHttpThread = new MyHttpThread() {
							@Override
							public void doWork() {
								final boolean isSuccess = EyedotRegisteredUtil
										.editDeviceProperties(mDeviceInfo.UID,
												"cname", cameraNewName);
								// The HTTP result comes back on a worker thread, so it is posted
								// to the UI thread. A message is shown only on failure.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!isSuccess)
											UbiaApplication.getInstance()
													.errorMsg(
															EyedotRegisteredUtil.errorCode);
									}
								});
							}
						};
						myHttpThread.start();

					}
					// An NVR child is renamed through the NVR, using select_nvr_device's UID and
					// channel rather than mDeviceInfo's. This branch changes neither the database
					// nor nickName.
					if (mDeviceInfo.isNvr) {
						channelManagement.editDeviceFromNvr(
								(select_nvr_device.UID),
								select_nvr_device.getiChannel(),
								cameraNewName);
					} else {
						// The push name is read from nickName, so it must be sent after the
						// assignment above.
						updateNameIntoDB(cameraNewName, mDeviceInfo);
						mDeviceInfo.nickName = cameraNewName;
						CPPPPIPCChannelManagement
								.getInstance()
								.LogindeviceSetPushName(
										mDeviceInfo.UID,
										mDeviceInfo.nickName);
					}
				}
				updateAdapter();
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
	 * The UID and device are stored before the popup opens so the click handlers in this class
	 * know which device to act on.
	 */
	private void startAddNvrChildPage(DeviceInfo mDev) {
		serach_uid = mDev.UID;
		addDev = mDev;
		showAddIpcPopWindown();
		mIPCPopWindownAdd.showAtLocation(re_root, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds a new popup each call. Focusable with a transparent background, so a touch outside
	 * closes it.
	 */
	private void showAddIpcPopWindown() {
		mContext = getActivity();
		mIPCPopWindownAddView = (View) LayoutInflater.from(mContext).inflate(
				R.layout.home_add_ipc_pop, null);
		mIPCPopWindownAdd = new PopupWindow(mIPCPopWindownAddView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		ll_add_new_ipc = (LinearLayout) mIPCPopWindownAddView
				.findViewById(R.id.ll_add_new_ipc);
		ll_add_new_ipc.setOnClickListener(this);
		ll_add_using_ipc = (LinearLayout) mIPCPopWindownAddView
				.findViewById(R.id.ll_add_using_ipc);
		ll_add_using_ipc.setOnClickListener(this);
		mIPCPopWindownAddView.findViewById(R.id.tran_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mIPCPopWindownAdd.dismiss();
					}
				});
		mIPCPopWindownAdd.setAnimationStyle(R.style.AnimationHomeAdd);
		mIPCPopWindownAdd.setFocusable(true);
		mIPCPopWindownAdd.setOutsideTouchable(true);
		mIPCPopWindownAdd.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		mIPCPopWindownAdd.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mIPCPopWindownAdd.dismiss();
			}
		});
	}

	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] bt) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
	}

	/**
	 * Returns false without a toast when there is no ConnectivityManager. The Wi-Fi and mobile
	 * checks below have no effect on the result. Duration 1 is Toast.LENGTH_LONG.
	 */
	public boolean checkNetworkIsConnection(Context context) {
		boolean net = false;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo wifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((wifi != null && wifi.isAvailable()) ||(mobile!=null&& mobile.isAvailable())) {
				if (isWifi(context)) {
				} else if (isMobile()) {
				}
				net = true;
			} else {
				Toast.makeText(context, getString(R.string.QingJianChaWangLuoZhuangT),
						1).show();
				net = false;
			}
		}
		return net;
	}

	/**
	 * Returns false with no toast when either the Wi-Fi or the mobile NetworkInfo is null.
	 * Otherwise it names the network in use by toast.
	 */
	public boolean checkNetworkConnection(Context context) {
		Boolean net = true;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && mobile != null) {
			if ((wifi != null && wifi.isAvailable()) ||(mobile!=null&& mobile.isAvailable())) {
				if (isWifi(context)) {
					Toast.makeText(context, getString(R.string.NinZhengZaiShiYongWiFi),
							1).show();
				} else if (isMobile()) {
					Toast.makeText(context, getString(R.string.NinZhengZaiShiYongYiDFWSJ),
							1).show();
				}
				net = true;
			} else {
				Toast.makeText(context, getString(R.string.QingJianChaWangLuoZhuangT),
						1).show();
				net = false;
			}
		} else {
			net = false;
		}
		return net;
	}

	/**
	 * True only when the active network is Wi-Fi.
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
	 * Checks that mobile data is available, not that it is the active network.
	 */
	private boolean isMobile() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobileNetworkInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobileNetworkInfo != null) {
			return mMobileNetworkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * Stores the position and item for later actions. The popup opens only for devices that are
	 * not NVR hosts. Returning false leaves the long click unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectdeviceIndex = position;
		selectedDevice = (DeviceInfo) parent.getItemAtPosition(position);
		if (selectedDevice.isNvrHost == false) {
			initIpcLongPressPopWindow();
		}
		return false;
	}


	private void showNvrPwdDialog(final DeviceInfo changeDev) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView.findViewById(R.id.camera_connect_pwd_et);

		TextView name_change_cancel = (TextView) mView.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView.findViewById(R.id.name_change_ok);
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraConnectPwd = camera_connect_pwd_et.getText().toString();
				if (cameraConnectPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					return;
				}
				if (changeDev != null) {
					// The password is written to the database before the in-memory copy. The two
					// fields after nickName are stored as empty strings.
					new DatabaseManager(getActivity()).updateDeviceInfoByDBID(changeDev.DBID,
							changeDev.UID, changeDev.nickName, "",
							"", changeDev.viewAccount, cameraConnectPwd,
							changeDev.EventNotification, changeDev.channelIndex, changeDev.isPublic );
					changeDev.viewPassword = cameraConnectPwd;
					changeDev.connectionStatus = 6;
					mAlertDialog.dismiss();
					String did = changeDev.UID;
					String user = changeDev.viewAccount;
					String pwd = changeDev.viewPassword;
					// The session manager is chosen by selectedDevice, not by changeDev: the NVR
					// manager for a host, the IPC manager otherwise.
					if (selectedDevice != null && selectedDevice.isNvrHost == true) {
						channelManagement.StopPPPP(did);
					} else {
						channelIpcManagement.StopPPPP(did);
					}
					// Waits 300 ms between stopping and restarting the session. This runs on the
					// UI thread, which is blocked for that time.
					try {
						Thread.sleep(300);
					} catch (Exception e) {
					}
					StartPPPP(changeDev.nickName, did, user, pwd);
				}

			}
		});

		name_change_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		new PasswordUnSeeUtil(getActivity(), camera_connect_pwd_et).pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();
	}

	/**
	 * Saves the current frame as the last snapshot of the monitored channel. It needs a valid SD
	 * card, a monitor with a UID, a frame and isPlaySuccess. Otherwise it does nothing.
	 */
	public void lastsnap(){
		System.out.println("lastsnap    mGeneralMonitor = "+mGeneralMonitor+
				" , bitmap = "+bitmap+" , isPlaySuccess = "+isPlaySuccess);
		if(FileUtils.isSDCardValid()&&mGeneralMonitor!=null && mGeneralMonitor.getmUid()!=null &&
				bitmap != null && isPlaySuccess==true){
			File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/LastSnapshot/");
			File filedir = new File(sdDir.getAbsolutePath()+"/"+mGeneralMonitor.getmUid());
			// A failed mkdir is ignored, so the save task may then meet a missing directory.
			if(!sdDir.exists()){
				try {
					sdDir.mkdir();
				} catch (SecurityException se) {
				}
			}
			if(!filedir.exists()){
				try {
					filedir.mkdir();
				} catch (SecurityException se) {
				}
			}
			// For UID "ABC" on channel 2 this gives ".../LastSnapshot/ABC/ABC2.jpg".
			String fileName = filedir.getAbsoluteFile()+"/"+mGeneralMonitor.getmUid()+mGeneralMonitor.getChannel()+".jpg";
			Bitmap bmp=bitmap;
			if(bmp !=null && !bmp.isRecycled()){
				for (int i = 0; i < DeviceList.size(); i++) {
					if(mGeneralMonitor.getmUid().equals(DeviceList.get(i).UID)){
						for(int j=0;j<DeviceList.get(i).getNvrList().size();j++){
							if(((DeviceInfo) DeviceList.get(i).getNvrList().get(j)).getiChannel()==mGeneralMonitor.getChannel()){
								if(bmp!= null){
									((DeviceInfo) DeviceList.get(i).getNvrList().get(j)).setSnapshot(Bitmap.createBitmap(bmp));
									new MySaveImageTask().execute(fileName,bmp);
									break;
								}
							}
						 }
						break;
					}
				}
				// Cleared so a later call without a new frame returns at the bitmap check.
				bitmap=null;
			}else{
				LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
			}
		}
		
	}
	
	
	/**
	 * camera_old_pwd_et takes the first entry of the new password (its hint says so), and
	 * camera_new_pwd_et the confirmation. Both must be equal, case included.
	 */
	private void showEditInitPwdDialog(final DeviceInfo  mDeviceInfo) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.item_camera_pwd_change, null);
		mAlertDialog.setView(mView);
		final EditText camera_old_pwd_et = (EditText) mView
				.findViewById(R.id.camera_old_pwd_et);
		camera_new_pwd_et = (EditTextDrawable) mView
				.findViewById(R.id.camera_new_pwd_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		
		// Drops the field's drawables so no show/hide icon appears on the confirmation field.
		camera_new_pwd_et.setCompoundDrawables(null, null, null, null);
		camera_new_pwd_et.setHint(R.string.QingZaiCiShuRuMiM);
		camera_old_pwd_et.setHint(R.string.QingShuRuXinMiMa);
		name_change_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cameraOldPwd = camera_old_pwd_et.getText()
						.toString();
				String cameraNewPwd = camera_new_pwd_et.getText().toString();
				if (camera_old_pwd_et.length() == 0 || cameraNewPwd.length() == 0) {
					getHelper().showMessage(R.string.QingWanShanXinXi);
					return;
				}
				if(!cameraOldPwd.equals(cameraNewPwd)){
					ToastUtils.show(getActivity(), R.string.LiangCiShuRuDeXinMMBYZ, Toast.LENGTH_SHORT);
					return;
				}
				// The device's current viewPassword is sent as the old password. newPassWord is
				// set even when mDeviceInfo is null.
				if(mDeviceInfo!=null){
					 CPPPPIPCChannelManagement
								.getInstance()
								.SetNewPasswordParam(mDeviceInfo.UID,
										mDeviceInfo.viewPassword,
										cameraNewPwd);
				}
				newPassWord = cameraNewPwd;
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
	 * A set flag shows the text as plain text with the "on" icon. A cleared flag masks it with the
	 * "off" icon. The other three compound drawables are kept.
	 */
	private void changePWDtoggleShowpsd() {
		if(changePwdFlagShowpsd){
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
			camera_new_pwd_et.getCompoundDrawables()[1], changePWDshowpsdOn, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			camera_new_pwd_et.setCompoundDrawables(camera_new_pwd_et.getCompoundDrawables()[0],
			camera_new_pwd_et.getCompoundDrawables()[1], changePWDshowpsdOff, camera_new_pwd_et.getCompoundDrawables()[3]);
			camera_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		camera_new_pwd_et.setSelection(camera_new_pwd_et.getText().length());
	}

	private void showChangeIPCPwdDialog(final DeviceInfo dev) {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View mView = inflater.inflate(R.layout.item_camera_pwd_change_home,
				null);
		mAlertDialog.setView(mView);

		camera_connect_pwd_et = (EditTextDrawable) mView
				.findViewById(R.id.camera_connect_pwd_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView pwd_tv = (TextView)  mView.findViewById(R.id.pwd_tv);
		// The prompt includes the channel number of the device being changed.
		pwd_tv.setText(getString(R.string.ShuRu) + getString(R.string.TongDao) + dev.getiChannel() + getString(R.string.LianJieMiMa));

		name_change_ok
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cameraConnectPwd = camera_connect_pwd_et.getText()
								.toString();
						// An empty password is rejected and the dialog stays open. The text is not
						// trimmed, so spaces count.
						if (cameraConnectPwd.length() == 0) {
							getHelper().showMessage(R.string.QingWanShanXinXi);
							return;
						}

						if(dev != null) {
							changeDevicePwd(dev, cameraConnectPwd);
							mAlertDialog.dismiss();
						}
					}
				});
		name_change_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mAlertDialog.dismiss();
					}
				});


		PasswordUnSeeUtil camera_connect_pwd_util = new PasswordUnSeeUtil(
				getActivity(), camera_connect_pwd_et);
		camera_connect_pwd_util.pwdUnSee(R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);

		mAlertDialog.show();
	}

	/**
	 * The change is sent through the NVR manager, addressed by the device UID, its channel and its
	 * view account.
	 */
	private void changeDevicePwd(DeviceInfo nvrDev, String pwd) {
		channelManagement.editDevicePwdFromNvr(nvrDev.UID, nvrDev.getiChannel(),nvrDev.viewAccount, pwd);

	}


	/**
	 * Does nothing when the fragment is detached or hosted by another activity.
	 */
	private void switchFragment(android.support.v4.app.Fragment fragment, String flag) {
		if (getActivity() == null)
			return;

		if (!(getActivity() instanceof MainActivity))
			return;

		MainActivity fca = (MainActivity) getActivity();
		fca.switchContent(fragment, flag);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		LogHelper.e("", "=============onSaveInstanceState=================");
	}

	private void getWechatApi() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK starts the other app in its own task. If it is not installed,
			// ActivityNotFoundException leads to a long message instead of a crash.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			getHelper().showMessageLong(
					"检查到您手机没有安装微信，请安装后使用该功能");
		}

	}
	private void showApplyUserNameDialo(DeviceInfo mDeviceInfo) {
		final DeviceInfo dev = mDeviceInfo;
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity())
				.create();
		LayoutInflater inflater = mAlertDialog.getLayoutInflater();
		View mView = inflater.inflate(R.layout.item_camera_name_change, null);
		mAlertDialog.setView(mView);

		final EditText camera_name_et = (EditText) mView
				.findViewById(R.id.camera_name_et);
		TextView name_change_cancel = (TextView) mView
				.findViewById(R.id.name_change_cancel);
		TextView name_change_ok = (TextView) mView
				.findViewById(R.id.name_change_ok);
		TextView setting_title_tv = (TextView) mView.findViewById(R.id.setting_title_tv);
		setting_title_tv.setText(getString(R.string.QingShuRuMingCheng));
		camera_name_et.setText("");
		name_change_ok
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The name is trimmed, so blank input is rejected. A name equal to the
						// current nickname, ignoring case, sends nothing but still closes the
						// dialog.
						String name = camera_name_et.getText().toString().trim();
						if (name.length() == 0) {
							getHelper().showMessage(R.string.QingShuRuMingCheng);
							return;
						}
						if (!name.equalsIgnoreCase(dev.nickName)) {
							CPPPPIPCChannelManagement.getInstance().applyforUserLogin(dev.UID, name);
						}
						mAlertDialog.dismiss();
					}
				});
		name_change_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				});
		mAlertDialog.show();

	}

	/**
	 * 删除UID 内存和 数据库
	 */
	public void removeDeviceByUID(String UID) {
		// Order: database row, then the connection is stopped, then the manager's camera item is
		// removed, then each in-memory list. Only the first entry with a matching UID is removed
		// from each list. UID must not be null.
		helper.deleteCameraByUid(UID);
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
		CPPPPIPCChannelManagement.getInstance().removeCameraItem(UID);
		for (int index = 0; index < DeviceList_SearchHistory.size(); index++) {
			if (UID.equals(DeviceList_SearchHistory.get(index).UID)) {
				DeviceList_SearchHistory
						.remove(DeviceList_SearchHistory.get(index));
				break;
			}
		}
		for (int index = 0; index < DeviceList.size(); index++) {
			if (UID.equals(DeviceList.get(index).UID)) {
				DeviceList.remove(DeviceList.get(index));
				break;
			}
		}

		for (int index = 0; index < mCameraList.size(); index++) {
			if (UID.equals(mCameraList.get(index).UID)) {
				mCameraList.remove(mCameraList.get(index));
				break;
			}
		}
		for (int index = 0; index < mAllIPCList.size(); index++) {
			if (UID.equals(mAllIPCList.get(index).UID)) {
				mAllIPCList.remove(mAllIPCList.get(index));
				break;
			}
		}

	}

	/**
	 * 重置所有设备的休眠时间
	 */
	private void setDeviceSleepTime() {
		CPPPPIPCChannelManagement.getInstance().resetAllDeviceSleepTime();
	}

	private void onItemClickRespone(final int sel) {

		try {

			// Clicks are ignored while the list is being sorted.
			if (inSorting) {
				LogHelper.e("main", "设备列表点击！OnItemClickListener inSorting =" + inSorting);
				return;
			}
			nowtime = System.currentTimeMillis();// 更新时间
			// Clicks less than 1500 ms after the last accepted one are dropped. Example: with a
			// click accepted at 10000, a click at 11000 is ignored and one at 11600 is accepted.
			// The first click always passes because itemclicklasttime starts at 0.
			if (nowtime - itemclicklasttime > 1500) {// 处理快速点击
				itemclicklasttime = nowtime;
				getResources().getString(R.string.ZaiXian);

				selectedDevice = mCameraList.get(sel);

				MyCamera mycamera = CPPPPIPCChannelManagement.getInstance()
						.getexistCamera(selectedDevice.UID);

				LogHelper.e("main", "设备列表点击！OnItemClickListener selectedDevice.count_unauth ="+selectedDevice.count_unauth);
				
				// Four or more failed authorisations offer deletion instead of connecting. The
				// check applies only when isPasswordErrorMoreDelDevice() allows it.
				if(selectedDevice.count_unauth>3&&UIFuntionUtil.isPasswordErrorMoreDelDevice())
				{
					DialogUtil.getInstance().showComfirmDelDialog(getActivity()
							, getString(R.string.DengLuSheXiangJi), getString(R.string.NiDeSheBeiDuoCiMMCWHWSQJHSCSBQZXTJ), new DialogUtil.Dialogcallback(){

								@Override
								public void cancel() {


								}

								@Override
								public void commit() {
									doDeleteMyNVR();

								}});

		
					return;

		
				}
		
			// Items that are NVR hosts get no action from this method.
			if (!selectedDevice.isNvrHost) {
			// Reconnect when the device has a non-zero status and is either not lineing or
			// low-power, or when 7000 ms or more have passed since the camera started. Because ||
			// short-circuits, mycamera is only read when the first part is false.
			if ((selectedDevice.connectionStatus != 0
							&& (!selectedDevice.lineing || selectedDevice.isLowPowerDevice))
					|| (System.currentTimeMillis() - mycamera
							.getTimeStartDevice()) >= 7000) {

				selectedDevice.connectionNumber++;

				// Status 11 asks the user to choose. Cancel counts a retry and reconnects; confirm
				// opens the name request dialog.
				if(selectedDevice.connectionStatus == 11) {
					DialogUtil.getInstance().showDelDialog(getActivity()
							, getString(R.string.DengLuSheXiangJi), getString(R.string.SheBeiWeiShouQuanDengLQQLXGLYFXZH), new DialogUtil.Dialogcallback(){

								@Override
								public void cancel() {
									selectedDevice.connect_count++;
									ReconnectOne(selectedDevice);

								}

								@Override
								public void commit() {
									showApplyUserNameDialo(selectedDevice);

								}});
				}
				else if(selectedDevice.connectionStatus == 8){
					showPWDDialo();	
				}
			else if (!IllegalUser(selectedDevice)) {
				if ((selectedDevice.connectionStatus == 2)
						|| (selectedDevice.connectionStatus == 12)) {
					if (!selectedDevice.isLowPowerDevice) {
						ToastUtils.showShort(getActivity(),
								getText(R.string.JiaZaiShiPin));
					}
				}

				if (sel < mCameraList.size()) {
					// Stopping, sleeping and restarting block, so they run off the UI thread.
					// Toasts are posted back with runOnUiThread. The outer catch does not cover
					// exceptions thrown inside this thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							final int index = sel;
							if (selectedDevice.connectionStatus == 10
									&& selectedDevice.isNvrHost) {
								channelManagement.Logindevice(did,
										selectedDevice.viewAccount,
										selectedDevice.viewPassword);
							}
							// With goLiveWhenOnline(), any status other than 2 or 8 restarts the
							// connection and returns without opening a live view.
							if (UIFuntionUtil.goLiveWhenOnline()
									&& (selectedDevice.connectionStatus != 2 && selectedDevice.connectionStatus != 8)) {

								LogHelper.d("test", "重连设备！！！  selectedDevice.UID=" + selectedDevice.UID);
								selectedDevice.connect_count = 0;
								String uid = selectedDevice.UID;
								final String user = selectedDevice.viewAccount;
								final String pwd = selectedDevice.viewPassword;
								if (selectedDevice.isNvrHost) {
									channelManagement.StopPPPP(uid);
								} else {
									channelIpcManagement.StopPPPP(uid);
								}
								// Leaves 300 ms between stopping the session and starting it
								// again.
								try {
									Thread.sleep(300);
								} catch (Exception e) {
								}
								StartPPPP(selectedDevice.nickName, uid, user,
								 pwd);
								 getActivity().runOnUiThread(new Runnable() {
									 
										@Override
										public void run() {
											ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										}
									});
								 return;
							} else {
								if ((selectedDevice.connectionStatus != 2
										&& selectedDevice.connectionStatus != 8
										&& selectedDevice.connectionStatus != 12 && !selectedDevice.isLowPowerDevice)) {

									LogHelper.d("test", "重连设备！！！  selectedDevice.UID=" + selectedDevice.UID);
									selectedDevice.connect_count = 0;
									String uid = selectedDevice.UID;
									final String user = selectedDevice.viewAccount;
									final String pwd = selectedDevice.viewPassword;
									if (selectedDevice.isNvrHost) {
										channelManagement.StopPPPP(uid);
									} else {
										channelIpcManagement.StopPPPP(uid);
									}
									try {
										Thread.sleep(300);
									} catch (Exception e) {
									}
									StartPPPP(selectedDevice.nickName, uid, user,
									 pwd);
									getActivity().runOnUiThread(new Runnable() {
										 
										@Override
										public void run() {
											ToastUtils.showShort(getActivity(), "" + getString(R.string.ZhengZaiLianJie));										}
									});
									updateAdapter();
									return;
								}

								else if (selectedDevice.connectionStatus == 2
										|| selectedDevice.connectionStatus == 12
										|| (selectedDevice.isLowPowerDevice && !UIFuntionUtil.goLiveWhenOnline())  ) {

									LogHelper.d("test", "进入直播界面，开启直播  selectedDevice.UID=" + selectedDevice.UID);
									
									// Before opening a live view, every playing NVR channel stream
									// is stopped and its isPlay flag and its host's flag are
									// cleared.
									for (DeviceInfo td : mCameraList) {
										if(td.isNvrHost&&td.isPlay){
											td.isPlay = false;
											for (DeviceInfo nvrTd : td.getNvrList()) {
												if(nvrTd.isPlay){
													nvrTd.isPlay = false;
													channelManagement.StopPPPPLivestreamFromNvr(nvrTd.UID, 0);
													if(UbiaApplication.ISMULTICHANNELMODEOPEN){
													}
												}
											}
										}
									}

									final DeviceInfo tempDev = mCameraList
											.get(index);
									Bundle bd = new Bundle();
									bd.putString("dev_uid",
											tempDev.UID);
									bd.putString("dev_uuid", tempDev.UUID);
									bd.putString("dev_nickName",
											tempDev.nickName);
									bd.putString("conn_status"
											, tempDev.Status);
									bd.putString("view_acc",
											tempDev.viewAccount);
									bd.putString("view_pwd",
											tempDev.viewPassword);
									bd.putInt("camera_channel",
											tempDev.channelIndex);
									if(UIFuntionUtil.showCallingViewLive()&&tempDev.getFgSupportDbFpLock()==1)
									{
										bd.putInt("isReceiveCall", 1);
										
									}

									tempDev.setSnapshot(Bitmap.createBitmap(tempDev
											.getSnapshot()));
									Intent intent = new Intent();
									intent.putExtras(bd);
									if (tempDev.isLowPowerDevice
										&&  !UIFuntionUtil.goLiveWhenOnline()
										) {
										if (tempDev.connectionStatus == 0) {
											MyCamera mcam = CPPPPIPCChannelManagement
													.getInstance().getexistCamera(
															tempDev.UID);
											// A low-power device with status 0 is restarted only
											// if more than 7000 ms have passed since it started,
											// after a 500 ms pause. It is started on its own
											// thread.
											if (System.currentTimeMillis()
													- mcam.getTimeStartDevice() > 7000) {
												CPPPPIPCChannelManagement
														.getInstance().StopPPPP(
																tempDev.UID);
												SystemClock.sleep(500);
												new Thread(
														new StartPPPPThreadOne(
																tempDev)).start();
											}
										}
										if ((tempDev.getFgSupportDbFpLock() == 1&&UIFuntionUtil.showCallingViewLive())||UbiaApplication.isVersionNameSub("46")) {
											if(UbiaApplication.isVersionNameSub("46")){
												Bundle bundle = new Bundle();
												bundle.putString("dev_uid", tempDev.UID);
												bundle.putString("dev_uuid", tempDev.UID);
												bundle.putInt("isdoolbeel", 100);
												if(UIFuntionUtil.showCallingViewLive())
												{
													bundle.putInt("isReceiveCall", 1);
													bundle.putBoolean("isLive", true);
												}
												// Intent.putExtras merges into the extras already
												// set, so this bundle replaces "dev_uid" and
												// "dev_uuid", and "dev_uuid" now carries the UID,
												// not tempDev.UUID. Here "isLive" is added only when
												// showCallingViewLive() is true.
												intent.putExtras(bundle);
												intent.setClass(getActivity(),
														LiveViewYLianIPCActivity.class);
											}else{
												intent.setClass(getActivity(),
														VelbevoDoorBellActivity.class);
											}
										} else {
											intent.setClass(getActivity(),
													DoorBellLiveActivity.class);
										}
									} else {
										if (( tempDev.getFgSupportDbFpLock() == 1&&UIFuntionUtil.showCallingViewLive())||UbiaApplication.isVersionNameSub("46")) {
											if(UbiaApplication.isVersionNameSub("46")){
												Bundle bundle = new Bundle();
												bundle.putString("dev_uid", tempDev.UID);
												bundle.putString("dev_uuid", tempDev.UID);
												bundle.putInt("isdoolbeel", 100);
												if(UIFuntionUtil.showCallingViewLive())
												{
													bundle.putInt("isReceiveCall", 1);
												}
												// Unlike the low-power branch, "isLive" is set here
												// whether or not showCallingViewLive() is true.
												bundle.putBoolean("isLive", true);
												intent.putExtras(bundle);
												intent.setClass(getActivity(),
														LiveViewYLianIPCActivity.class);
											}else {
												intent.setClass(getActivity(),
														VelbevoDoorBellActivity.class);
											}
										} else {
											intent.setClass(getActivity(),
													LiveViewYLianIPCActivity.class);
										}
									}
									// Request code 1 identifies this launch in onActivityResult.
									startActivityForResult(intent, 1);
									
									LogHelper.v("test", "MainCameraFragment Current time = " +System.currentTimeMillis()+ "  vrMode:"+selectedDevice.getVrmode()+"   installMode:"+selectedDevice.getInstallmode());
									// Clears the motion-detection flag once the live view has been
									// started.
									DeviceInfo cta_Camera = getexistCamera(
											mCameraList.get(index).UID);
									cta_Camera.hasMotiondetection = false;
									return;
								}
								
							}

						}
					}).start();

				}
			}
			}
			else {

				// Shown when the device is still starting and its status does not yet call for a
				// reconnect.
				ToastUtils.showShort(getActivity(),
						"" + getString(R.string.ZhengZaiLianJie));
			}
			}
			}

		} catch (Exception e) {
			LogHelper.v("IOTCamera", "IOTCamera listViewOnItemClickListener Exception ");
			e.printStackTrace();
		}
	}

	/**
	 * Debounces list refreshes. Each call cancels the pending 1119 message and posts a new one 300
	 * ms later, so calls within 300 ms collapse into one refresh. Nothing is posted while the
	 * fragment is detached.
	 */
	private void updateAdapter() {
		FragmentActivity fa = getActivity();
		if (fa != null) {
			nvrHandler.removeMessages(1119);
			nvrHandler.sendEmptyMessageDelayed(1119, 300);
		}
	}

	/**
	 * True only when none of the listed live-view or configuration activities is running.
	 */
	public static boolean isNotLiveViewTop() {
		return (!MainCameraFragment.getRunningActivityName(LiveViewYLianIPCActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(FastConfigureCameraActivity.class.getName())
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrMultiActivity.class.getName()))
				&& !MainCameraFragment.getRunningActivityName(LiveViewYLianNvrActivity.class.getName());
	}

	/**
	 * Reconnects one offline device from the list, but only while the fragment is running and the
	 * device is not changing its password. connect_count is only incremented here, so it caps the
	 * total attempts.
	 */
	private void listviewConnectDevice(DeviceInfo mDeviceInfo){
		// no reconnect for devices in one of these connection states
		if (mDeviceInfo.offline && !mDeviceInfo.ChangePassword
				&& mDeviceInfo.connectionStatus != 0
				&& mDeviceInfo.connectionStatus != 8
				&& mDeviceInfo.connectionStatus != -1
				&& mDeviceInfo.connectionStatus != 12
				&& mDeviceInfo.connectionStatus != 11
				&& mDeviceInfo.connectionStatus != 1048574) {
			// In this mode a device gets up to 3 attempts, each started after a sleep. In the
			// other mode it gets a single immediate attempt.
			if(UIFuntionUtil.showConnectingOffline()){
				if(mDeviceInfo.connect_count>0)
				{
					// A retry first stops the session left by the earlier attempt, so only one
					// PPPP session per UID is left open.
					CPPPPIPCChannelManagement.getInstance().StopPPPP(mDeviceInfo.UID);
				}
				if ((mDeviceInfo.connect_count < 3 ) && isRunning)
				{
					mDeviceInfo.connect_count++;
					new Thread(new StartPPPPThreadOneSleep(mDeviceInfo)).start();
				}
			}else{
				if (mDeviceInfo.connect_count < 1 && isRunning) {
					mDeviceInfo.connect_count++;
					new Thread(new StartPPPPThreadOne(mDeviceInfo)).start();
				}
			}
		}
	}
	
	/**
	 * A logged-in user's list comes from the server on a worker thread. Otherwise the list is read
	 * from the local database.
	 */
	public static void initCameraListBackground() {
		try {
			if (loginUserUI()) {
				new MyHttpThread() {
					@Override
					public void doWork() {
						List<DeviceInfo> mList = EyedotRegisteredUtil.getUserAllDevices();
						// A null or empty server result leaves DeviceList as it was rather than
						// clearing it.
						if(mList!=null && mList.size()>0){
							DeviceList.clear();
							DeviceList.addAll(mList);
							for (int i = 0; i < DeviceList.size(); i++) {
								DeviceInfo mDev = DeviceList.get(i);
								if(!mDev.isLowPowerDevice)
									mDev.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(mDev.UID+"isLowPowerDevice",false);
								mDev.LastAudioMode = 1;
								CPPPPIPCChannelManagement.getInstance().AddCameraItem(
										mDev.nickName, mDev.UID,
										mDev.viewAccount, mDev.viewPassword);
								setDeviceInfomation(mDev, false);
							}
						}
					}
				}.start();
				// For a logged-in user the local tables are not read at all.
				return;
			}
			UbiaApplication.getInstance().getResources();
			SQLiteDatabase db = new DatabaseManager(
					UbiaApplication.getInstance().getApplicationContext())
					.getReadableDatabase();

			DeviceList_SearchHistory.clear();
			Cursor search_history_cursor = db.query("search_history",
					new String[] { "_id", "dev_uid", "search_event_type",
							"search_start_time", "search_stop_time" }, null,
					null, null, null, "_id LIMIT 50");
			while (search_history_cursor.moveToNext()) {
				String searchUid = search_history_cursor.getString(1);
				DeviceInfo searchHistory_DeviceInfo = new DeviceInfo();
				searchHistory_DeviceInfo.UID = searchUid;
				DeviceList_SearchHistory.add(searchHistory_DeviceInfo);
			}
			search_history_cursor.close();
			// The getX indexes below depend on this column order, so any column added or moved
			// must be matched there. The same 50-row cap applies.
			Cursor cursor = db.query("device", new String[] { "_id",
					"dev_nickName", "dev_uid", "dev_name", "dev_pwd", "view_acc",
					"view_pwd", "event_notification", "camera_channel",
					"snapshot", "ask_format_sdcard", "camera_public",
					"is_harassment", "maxChannel",
					"fgSupportApMode", "onePageShowNvrSum", "is_nvrhost",

					"putmode", "vrmode", "capability100", "capability106",
					"manager" }, null, null, null, null, "_id LIMIT 50");
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String nickName = cursor.getString(1);
				String UID = cursor.getString(2);
				String viewAccount = cursor.getString(5);
				String viewPassword = cursor.getString(6);
				int eventNotification = cursor.getInt(7);
				int cameraChannel = cursor.getInt(8);

				// The snapshot blob is read and discarded.
				cursor.getBlob(9);// Snapshot 
				int askFormatSdcard = cursor.getInt(10);
				
				
				int ispublic = cursor.getInt(11);

				int isHarassment = cursor.getInt(12);

				int maxChannel = cursor.getInt(13);
				int fgSupportApMode = cursor.getInt(14);
				
				int onePageShowNvrSum = cursor.getInt(15);
				boolean isNvrHost = false;
				// A stored is_nvrhost of 0 marks an NVR host; any other value marks an IPC.
				if(cursor.getInt(16)==0)
					isNvrHost = true;
				
				int putmode= cursor.getInt(17);
				int vrmode=cursor.getInt(18);
				int capability100=cursor.getInt(19);
				int capability106 = cursor.getInt(20);
				int manager = cursor.getInt(21);

				DeviceInfo deviceInfo = new DeviceInfo(id, UID, nickName, UID,
						viewAccount, viewPassword,"", eventNotification, cameraChannel, null);
				deviceInfo.SetCapability(capability100,-1);
				deviceInfo.SetCapability106((byte)capability106);
				deviceInfo.setVrmode(vrmode);
				deviceInfo.setInstallmode(putmode);
				deviceInfo.setNvrMaxChannelNs(maxChannel);
				deviceInfo.setNvrApMode(fgSupportApMode);
				deviceInfo.isNvrHost = isNvrHost;
				deviceInfo.onePageShowNvrSum = onePageShowNvrSum;
				// Any nonzero stored value counts as supported or enabled.
				deviceInfo.isDwSupportMaxChannelNs = maxChannel==0?false:true;
				deviceInfo.isFgSupportApMode = fgSupportApMode==0?false:true;
				deviceInfo.isAlarm = isHarassment==0?false:true;
				if(!deviceInfo.isLowPowerDevice)
					deviceInfo.isLowPowerDevice = PreferenceUtil.getInstance().getBoolean(deviceInfo.UID+"isLowPowerDevice",false);
				// Restores the saved unauthorised-connection count, starting at 0 for a UID with
				// none.
				deviceInfo.count_unauth = PreferenceUtil.getInstance().getInt("PPPP_STATUS_UNAUTH_COUNT"+deviceInfo.UID, 0);
				LogHelper.d(deviceInfo.UID+"   deviceInfo.isNvrHost =  "+isNvrHost+"  var8:"+viewAccount+"   deviceInfo.isAdmin:"+deviceInfo.isAdmin+"  manager:"+manager);
				boolean showTipsForFormatSDCard;

				// A UID already in the list is skipped. The first row in _id order wins, and
				// existing entries are not refreshed.
				if (getexistDevice(deviceInfo.UID) == null) {

					if (ispublic == 1) {
						deviceInfo.isPublic = true;
					} else {
						deviceInfo.isPublic = false;
					}
					
					if (askFormatSdcard == 1) {
						showTipsForFormatSDCard = true;
					} else {
						showTipsForFormatSDCard = false;
					}
					deviceInfo.LastAudioMode = 1;

					deviceInfo.ShowTipsForFormatSDCard = showTipsForFormatSDCard;
					addDeviceListCamera(deviceInfo);
					// Without the NVR UI every device is registered as an IPC and isNvrHost is
					// cleared.
					if(UIFuntionUtil.showNVRUI())
					if(deviceInfo.isNvrHost){
						CPPPPChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}else{
						CPPPPIPCChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}else{
						deviceInfo.isNvrHost = false;
						CPPPPIPCChannelManagement.getInstance().AddCameraItem(nickName, UID, viewAccount, viewPassword);
					}
					setDeviceInfomation(deviceInfo, isNvrHost);
				}
			}

			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class saveLastSnapTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs lastsnap off the main thread.
			lastsnap();
			return null;
		}
	}

	class UpdateNewDeviceTextTask extends AsyncTask<Void, Void, Void> {
		private Context context;
		private int deviceNum;

		UpdateNewDeviceTextTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(final Void... arg0) {
			// The lists are built on this worker thread, and the adapters are updated through
			// handler.
			getAllIPCAndNVR();
			if (isIpcDevice) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						setData(mAllIPCList);
					}
				});
			} else {
				// The NVR adapter is updated 1500 ms after the lists are ready.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mNVRListAdapter.setData(mAllNVRList);
					}
				}, 1500);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	class MySaveImageTask extends AsyncTask<Object, Void, Boolean> {

		/**
		 * arg0[0] is the target path and arg0[1] the Bitmap to write. A null or empty path returns
		 * false without writing.
		 */
		@Override
		protected Boolean doInBackground(Object... arg0) {
			boolean bErr = false;

			if (((String) arg0[0]) != null 
					&& ((String) arg0[0]).length() >0) {

				FileOutputStream fos = null;
				try {
					// append is false, so an existing file is overwritten.
					fos = new FileOutputStream(((String) arg0[0]), false);

					((Bitmap) arg0[1]).compress(Bitmap.CompressFormat.JPEG,
							90, fos);
					fos.flush();
					fos.close();

				} catch (Exception e) {
					bErr = true;
					System.out.println("saveImage(.): " + e.getMessage());
				} finally {
					// The success path already closed the stream, so it is only closed here after
					// an error. Any exception gives false.
					if (bErr) {
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						return false;
					}
				}
				return true;
			}
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView status;
		public TextView info;
		public ImageView alarmButton;
		public ImageView myplayButton;
		public ImageButton mSettingBt;
		public ImageView ipc_device_img;
		

		public TextView tvCameraStateText;
		public TextView ivCameraState;
		public ImageView motiondet;
		public TextView cameraListItemPrimary;
		public TextView DevUID;
		public int showNum;
		public ProgressBar mProgressBar;
		/**
		 * Loaded per holder from the fragment's resources, so a holder must be created while the
		 * fragment is attached.
		 */
		public Drawable doading = getResources().getDrawable(
				R.drawable.home_progress_anim);
		public ImageView edit_init_pwd_img;
		public ProgressBar progress_barlock;
		public ImageView ipc_connection_state_iv;
		public TextView connection_state_tv;
		public FrameLayout eventLayout;
		public ImageView msg_red_dot_img;
		public RelativeLayout nvr_list_rel;
		public RelativeLayout nvr_child_list_rl;
		RelativeLayout eyedot_device_rel;
		RelativeLayout eyedot_add_device_rel;
		public TextView nvr_name_tv;
		public ImageView nvr_child_num_iv;
		public ImageView  nvr_showchild_switch_iv;
		public RadioGroup nvr_page_rg;
		public SteViewPage nvr_child_vp; 
		public ImageView live_btn_dat_cloud_press_img;
		public FrameLayout nvr_showchild_switch_fl;
		public FrameLayout nvr_rename_fl;
		public FrameLayout nvr_child_num_fl;
		public FrameLayout nvr_setting_fl;
		public int totalNum;
		public ImageView cameraListItemThumbnail;
		public ShadowLayout shadowLayout;
		public LinearLayout ll_menu;
		public LinearLayout ipc_list_item;
		public TextView GCM_Prompt;
		public LinearLayout nvr_list_item,nvr_name_tv_ll,drag_handle2,home_switch_ll,home_music_ll,reserved_box_ll;
		public LinearLayout telravio_arm_handle_ipc_ll,telravio_arm_handle_ll;
		public ImageView telravio_arm_handle_disarm_iv,telravio_arm_handle_arm_iv,telravio_arm_handle_staybehind_iv,home_music_iv,home_switch_iv,connection_status_iv;
		public TextView connection_status_tv,onlinestatus;
		public ImageView telravio_arm_handle_disarm_ipc_iv,telravio_arm_handle_arm_ipc_iv,telravio_arm_handle_staybehind_ipc_iv;
		public FrameLayout ipc_rename_fl;
		public FrameLayout ipc_setting_fl;
		
		public RelativeLayout ipc_msg_fl;
	}
    private DeviceInfo selectedDevice; // 长按选中的设备

    /**
     * RecyclerView adapter for the smart-lock layout. It shows one row per device plus a trailing
     * add-device row.
     */
    public class MainAdapter extends MySwipeBaseAdapter<MainAdapter.ViewHolder> {
        public MainAdapter(Context context) {
            super(context);
        }

        /**
         * The List<String> passed in is ignored. Rows are refreshed only through setData and
         * updateAdapter.
         */
        @Override
        public void notifyDataSetChanged(List<String> dataList) {
        }

        /**
         * The incoming list is sorted in place, so the caller's list is reordered too, and
         * DeviceInfo must be Comparable. The sorted contents are then copied into mCameraList.
         */
        public void setData(List<DeviceInfo> CameraList) {
            mCameraList.clear();
            Collections.sort(CameraList);
            mCameraList.addAll(CameraList);
            updateAdapter();
        }

        // 最后一项为添加设备
        @Override
        public int getItemCount() {
            // One extra slot for the add-device tile. With 3 devices there are 4 items and
            // position 3 is the tile; with no devices the tile is the only item.
            return mCameraList.size() + 1;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getInflater().inflate(R.layout.item_main_smart_lock, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The size check routes position == size, and the lone item of an empty list, to the
            // add-device tile. Both branches set both visibilities because recycled holders may
            // come from the other kind of row.
            if (mCameraList.size() > 0 && position < mCameraList.size()) {
                holder.eyedot_device_rel.setVisibility(View.VISIBLE);
                holder.eyedot_add_device_rel.setVisibility(View.GONE);
                holder.setData(position, holder, mCameraList.get(position));
            } else {
                holder.eyedot_device_rel.setVisibility(View.GONE);
                holder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout eyedot_device_rel;
            ImageView ipc_device_img;
            RelativeLayout ipc_rename_rel;
            TextView cameraListItemPrimary;
            TextView connection_status_tv;
            RelativeLayout ipc_msg_fl;
            ImageView msg_red_dot_img;
            ImageView eyedot_msg_img;
            RelativeLayout eyedot_add_device_rel;
            ImageView add_device_img;

            public ViewHolder(View itemView) {
                super(itemView);
                eyedot_device_rel = (RelativeLayout) itemView.findViewById(R.id.eyedot_device_rel);
                ipc_device_img = (ImageView) itemView.findViewById(R.id.ipc_device_img);
                ipc_rename_rel = (RelativeLayout) itemView.findViewById(R.id.ipc_rename_rel);
                cameraListItemPrimary = (TextView) itemView.findViewById(R.id.cameraListItemPrimary);
                connection_status_tv = (TextView) itemView.findViewById(R.id.connection_status_tv);
                ipc_msg_fl = (RelativeLayout) itemView.findViewById(R.id.ipc_msg_fl);
                msg_red_dot_img = (ImageView) itemView.findViewById(R.id.msg_red_dot_img);
                eyedot_msg_img = (ImageView) itemView.findViewById(R.id.eyedot_msg_img);
                eyedot_add_device_rel = (RelativeLayout) itemView.findViewById(R.id.eyedot_add_device_rel);
                add_device_img = (ImageView) itemView.findViewById(R.id.add_device_img);
            }

            /**
             * Called on every bind, including rebinds of recycled holders, so everything below
             * must set every view state explicitly.
             */
            public void setData(int position, ViewHolder viewHolder, DeviceInfo mDev) {
                setSmartLockIpcItemInfo(position, viewHolder, mDev);
            }

            public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder, final DeviceInfo mDeviceInfo) {
                // This flag is written on every row bind, not just once.
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
                LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus：" + mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
                // The new-message flag is stored per device under "IS_MESSAGE_COMING" + UID. It
                // defaults to false, so a device with no stored entry shows no red dot.
                mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance().getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                if (mDeviceInfo.hasNewMsg) {
                    viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.msg_red_dot_img.setVisibility(View.GONE);
                }

                // The order of these checks is a precedence. Online wins, then connecting, then
                // the listed connectionStatus codes. A low-power device only gets its label hidden
                // when none of those match, and anything left over shows offline.
                if (mDeviceInfo.online) {
                    String p2pString = "";
                    // The mode suffix is shown only when ISSHOW_P2PMODE is on. Mode 2 gives
                    // "-RELAY", 3 gives "-LAN", and every other value falls through to "-P2P".
                    int PPPP_MODE = CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
                    if (UbiaApplication.ISSHOW_P2PMODE) {
                        if (PPPP_MODE == 2)
                            p2pString = "-RELAY";
                        else if (PPPP_MODE == 3) {
                            p2pString = "-LAN";
                        } else p2pString = "-P2P";
                    }
                    viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + p2pString);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.lineing) {
                    viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 12) {
                    // 离线时显示mDevice.connectionStatus 的相应文本
                    viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 8) {
                    viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 11) {
                    viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == 9) {
                    viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                } else if (mDeviceInfo.connectionStatus == -1) {
                    // For this code the label is hidden but its old text is kept. The low-power
                    // branch below also clears the text.
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                } else if (mDeviceInfo.isLowPowerDevice) {
                    viewHolder.connection_status_tv.setText("");
                    viewHolder.connection_status_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.connection_status_tv.setText(R.string.LiXian);
                    viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
                }
                viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);
                // Listeners are replaced on every bind so that they capture this row's position
                // and device rather than those of an earlier occupant of the recycled view.
                viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectedDevice = mDeviceInfo;
                        selectdeviceIndex = position;
                        // 初始化长按弹窗
                        initIpcLongPressPopWindow();
                        // Returning false leaves the long press unconsumed, so other handling of
                        // the event on this view still runs.
                        return false;
                    }
                });

                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 消息点击事件 */
                        PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
                        mDeviceInfo.hasNewMsg = false;
                        DeviceInfo mdev = mDeviceInfo;
                        Boolean halogin = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS" + mdev.UID);
                        // The log screen opens only if a successful login was recorded for this
                        // UID and IllegalUser rejects the device. Otherwise an unauthorized-login
                        // toast is shown.
                        if (halogin && !IllegalUser(mdev)) {
                            Bundle mBundle = new Bundle();
                            if (mdev != null) {
                                mBundle.putString("uid", mdev.UID);
                                mBundle.putString("dev_uid", mdev.UID);
                                mBundle.putString("dev_uuid", mdev.UUID);
                                Intent intent = new Intent();
                                intent.putExtras(mBundle);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.setClass(getActivity(), AllKindsOfLogActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
                        }
                    }
                });

                // Colors are reset on both branches so a recycled row never keeps the online
                // colors of a previous device.
                if (mDeviceInfo.online) {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_color6));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                } else {
                    viewHolder.cameraListItemPrimary.setTextColor(getResources().getColor(R.color.tv_colorb3));
                    viewHolder.connection_status_tv.setTextColor(getResources().getColor(R.color.tv_colorb3));
                }
                if (viewHolder.ipc_device_img != null) {
                    // 门铃设备
                    if (mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
                    } else if (mDeviceInfo.getFgSupportDbFpLock() == 1) {
                        // 门锁
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
                    } else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
                    } else {
                        viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
                    }
                }

                // Runs on every bind, so scrolling a row back into view calls this again for its
                // device.
                listviewConnectDevice(mDeviceInfo);
            }
        }
    }

    /**
     * ListView adapter for the NVR, camera-only and smart-lock layouts. Which layout and which
     * fields are used is decided by the UIFuntionUtil mode checks each time a view is built.
     */
    @SuppressLint("InflateParams")
    public class NVRListAdapter extends BaseAdapter {
        private ListView nvrListViewInAdapter;
        private Context mContext;

        public NVRListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * openNVRFirstDevicePanel runs after mCameraList is cleared and before the new devices are
         * copied in, so it only sees the incoming list.
         */
        public void setData(List<DeviceInfo> CameraList) {
            mCameraList.clear();
            openNVRFirstDevicePanel(CameraList);
            mCameraList.addAll(CameraList);
            Collections.sort(CameraList);
            // The list checks its row count at each layout, so on the UI thread it is told at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyDataSetChanged();
            } else {
                updateAdapter();
            }
        }

        public void setListViewInAdapter(ListView nvrListViewInAdapter) {
            this.nvrListViewInAdapter = nvrListViewInAdapter;
        }

        // 智能锁界面最后一项为添加设备
        @Override
        public int getCount() {
            // Only the smart-lock mode adds the trailing add-device slot. In the other modes every
            // position maps to a device.
            return UIFuntionUtil.isSmartLock() ? mCameraList.size() + 1 : mCameraList.size();
        }

        @Override
        public Object getItem(int position) {
            // In smart-lock mode, positions at or past the device count return mFixation instead
            // of a DeviceInfo.
            return UIFuntionUtil.isSmartLock()
                    ? position >= mCameraList.size() ? mFixation : mCameraList.get(position)
                    : mCameraList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 仅刷新可见范围内的单行
        private void upDateSingleRow(int id, ViewHolder viewHolder) {
            // Refreshes a row only when it is on screen, since off-screen rows are rebuilt by
            // getView anyway. The first and last visible positions are inclusive: with 4 and 9
            // visible, ids 4 through 9 are refreshed. The id must also be a valid index into
            // mCameraList.
            if (nvrListViewInAdapter != null) {
                int start = nvrListViewInAdapter.getFirstVisiblePosition();
                int end = nvrListViewInAdapter.getLastVisiblePosition();
                if (id >= start && id <= end) {
                    setNvrItemInfo(id, viewHolder, mCameraList.get(id));
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceInfo mDeviceInfo;
            // In smart-lock mode, a null device marks the add-device slot. Other modes index
            // directly and expect position to be below the list size.
            if (UIFuntionUtil.isSmartLock()) {
                if (position >= mCameraList.size()) {
                    mDeviceInfo = null;
                } else if (position >= 0 && position < mCameraList.size()) {
                    mDeviceInfo = mCameraList.get(position);
                } else {
                    mDeviceInfo = null;
                }
            } else {
                mDeviceInfo = mCameraList.get(position);
            }
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Layout precedence: smart lock, then NVR UI, then the full IPC list unless the
                // build is Keeperplus or its version name contains "46", in which case the
                // camera-only layout is used.
                if (UIFuntionUtil.isSmartLock()) {
                    convertView = View.inflate(mContext, R.layout.item_main_smart_lock, null);
                } else if (UIFuntionUtil.showNVRUI()) {
                    convertView = View.inflate(mContext, R.layout.item_nvr_list, null);
                } else if (!UIFuntionUtil.isKeeperplus() && !UbiaApplication.isVersionNameSub("46")) {
                    convertView = View.inflate(mContext, R.layout.item_ipc_list, null);
                } else {
                    convertView = View.inflate(mContext, R.layout.item_onlyipc_list, null);
                }
                // Only the views that exist in the chosen layout are looked up. The smart-lock
                // holder gets just the two row containers, and every other NVR/IPC field stays
                // null.
                if (UIFuntionUtil.isSmartLock()) {
                    viewHolder.eyedot_device_rel = (RelativeLayout) convertView.findViewById(R.id.eyedot_device_rel);
                    viewHolder.eyedot_add_device_rel = (RelativeLayout) convertView.findViewById(R.id.eyedot_add_device_rel);
                } else {
                    viewHolder.nvr_list_item = (LinearLayout) convertView.findViewById(R.id.nvr_list_item);
                    viewHolder.ipc_list_item = (LinearLayout) convertView.findViewById(R.id.ipc_list_item);
                    viewHolder.nvr_name_tv = (TextView) convertView.findViewById(R.id.nvr_name_tv);
                    viewHolder.nvr_name_tv_ll = (LinearLayout) convertView.findViewById(R.id.nvr_name_tv_ll);
                    viewHolder.nvr_setting_fl = (FrameLayout) convertView.findViewById(R.id.nvr_setting_fl);
                    viewHolder.nvr_child_num_fl = (FrameLayout) convertView.findViewById(R.id.nvr_child_num_fl);
                    viewHolder.nvr_child_num_iv = (ImageView) convertView.findViewById(R.id.nvr_child_num_iv);
                    viewHolder.nvr_showchild_switch_fl = (FrameLayout) convertView.findViewById(R.id.nvr_showchild_switch_fl);
                    viewHolder.nvr_showchild_switch_iv = (ImageView) convertView.findViewById(R.id.nvr_showchild_switch_iv);
                    viewHolder.nvr_child_list_rl = (RelativeLayout) convertView.findViewById(R.id.nvr_child_list_rl);
                    viewHolder.nvr_child_vp = (SteViewPage) convertView.findViewById(R.id.nvr_child_vp);
                    viewHolder.nvr_page_rg = (RadioGroup) convertView.findViewById(R.id.nvr_page_rg);
                    viewHolder.reserved_box_ll = (LinearLayout) convertView.findViewById(R.id.reserved_box_ll);
                    viewHolder.nvr_list_rel = (RelativeLayout) convertView.findViewById(R.id.nvr_list_rel);
                    viewHolder.cameraListItemThumbnail = (ImageView) convertView.findViewById(R.id.cameraListItemThumbnail);
                    if (UIFuntionUtil.isKeeperplus()) {
                        viewHolder.shadowLayout = (ShadowLayout) convertView.findViewById(R.id.shadowLayout);
                    }
                    viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
                    viewHolder.ipc_connection_state_iv = (ImageView) convertView.findViewById(R.id.ipc_connection_state_iv);
                    viewHolder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
                    viewHolder.ipc_setting_fl = (FrameLayout) convertView.findViewById(R.id.ipc_setting_fl);
                    viewHolder.ipc_rename_fl = (FrameLayout) convertView.findViewById(R.id.ipc_rename_fl);
                    viewHolder.edit_init_pwd_img = (ImageView) convertView.findViewById(R.id.edit_init_pwd_img);
                    viewHolder.nvr_rename_fl = (FrameLayout) convertView.findViewById(R.id.nvr_rename_fl);
                    viewHolder.home_switch_iv = (ImageView) convertView.findViewById(R.id.home_switch_iv);
                    viewHolder.drag_handle2 = (LinearLayout) convertView.findViewById(R.id.drag_handle2);
                    viewHolder.ll_menu = (LinearLayout) convertView.findViewById(R.id.ipc_ll_menu);
                    viewHolder.home_switch_ll = (LinearLayout) convertView.findViewById(R.id.home_switch_ll);
                    viewHolder.home_music_ll = (LinearLayout) convertView.findViewById(R.id.home_music_ll);
                    // The music row is always hidden when the view is created and is never shown
                    // from this adapter.
                    viewHolder.home_music_ll.setVisibility(View.GONE);
                    viewHolder.telravio_arm_handle_ll = (LinearLayout) convertView.findViewById(R.id.telravio_arm_handle_ll);
                    viewHolder.telravio_arm_handle_ipc_ll = (LinearLayout) convertView.findViewById(R.id.telravio_arm_handle_ipc_ll);
                    viewHolder.telravio_arm_handle_staybehind_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_staybehind_iv);
                    viewHolder.telravio_arm_handle_arm_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_arm_iv);
                    viewHolder.telravio_arm_handle_disarm_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_disarm_iv);
                    viewHolder.connection_state_tv = (TextView) convertView.findViewById(R.id.connection_state_tv);
                    viewHolder.telravio_arm_handle_staybehind_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_staybehind_ipc_iv);
                    viewHolder.telravio_arm_handle_arm_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_arm_ipc_iv);
                    viewHolder.telravio_arm_handle_disarm_ipc_iv = (ImageView) convertView.findViewById(R.id.telravio_arm_handle_disarm_ipc_iv);
                    viewHolder.live_btn_dat_cloud_press_img = (ImageView) convertView.findViewById(R.id.live_btn_dat_cloud_press_img);
                    viewHolder.mSettingBt = (ImageButton) convertView.findViewById(R.id.Settingbt);
                    if (mDeviceInfo != null) {
                        viewHolder.showNum = mDeviceInfo.onePageShowNvrSum;
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }
                // Same condition as the camera-only layout above, which is the layout that carries
                // the message button and red dot.
                if (UIFuntionUtil.isKeeperplus() || UbiaApplication.isVersionNameSub("46")) {
                    viewHolder.ipc_msg_fl = (RelativeLayout) convertView.findViewById(R.id.ipc_msg_fl);
                    viewHolder.msg_red_dot_img = (ImageView) convertView.findViewById(R.id.msg_red_dot_img);
                }
                viewHolder.connection_status_tv = (TextView) convertView.findViewById(R.id.connection_status_tv);
                viewHolder.cameraListItemPrimary = (TextView) convertView.findViewById(R.id.cameraListItemPrimary);
                viewHolder.ipc_device_img = (ImageView) convertView.findViewById(R.id.ipc_device_img);
                // The holder is stored on the view so a recycled convertView can skip the
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both containers are toggled on every call because a recycled view may have been the
            // add-device tile or a device row before.
            if (UIFuntionUtil.isSmartLock()) {
                if (position >= mCameraList.size()) {
                    viewHolder.eyedot_device_rel.setVisibility(View.GONE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.eyedot_device_rel.setVisibility(View.VISIBLE);
                    viewHolder.eyedot_add_device_rel.setVisibility(View.GONE);
                }
                // The add-device click handler is attached only to the trailing slot. Device rows
                // get their handlers in the set*ItemInfo methods.
                if (position >= mCameraList.size() && mDeviceInfo == null) {
                    viewHolder.eyedot_add_device_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToAddDeviceActivity();
                        }
                    });
                }
            }
            if (mDeviceInfo != null) {
                // In NVR UI, hosts and plain cameras are filled differently, decided per row by
                // isNvrHost. The add-device slot has no device and is left as laid out.
                if (UIFuntionUtil.showNVRUI() && !UIFuntionUtil.isSmartLock()) {
                    if (mDeviceInfo.isNvrHost) {
                        setNvrItemInfo(position, viewHolder, mDeviceInfo);
                    } else {
                        setIpcItemInfo(position, viewHolder, mDeviceInfo);
                    }
                } else if (UIFuntionUtil.isSmartLock()) {
                    setSmartLockIpcItemInfo(position, viewHolder, mDeviceInfo);
                } else {
                    setIpcItemInfo(position, viewHolder, mDeviceInfo);
                }
            }
            return convertView;
        }

		/**
		 * 更新界面列表上正在通讯的设备信息
		 */
		public void setSmartLockIpcItemInfo(final int position, final ViewHolder viewHolder,
				final DeviceInfo mDeviceInfo) {
			PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
			LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus："
					+ mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);

			mDeviceInfo.hasNewMsg = PreferenceUtil.getInstance()
					.getBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
			if (mDeviceInfo.hasNewMsg) {
				viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msg_red_dot_img.setVisibility(View.GONE);
			}
			if(mDeviceInfo.online){
				String p2pString = "";
				int PPPP_MODE = CPPPPIPCChannelManagement.getInstance()
						.GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
				if (UbiaApplication.ISSHOW_P2PMODE) {
					if (PPPP_MODE == 2) {
						p2pString = "-RELAY";
						} else if (PPPP_MODE == 3) {
						p2pString = "-LAN";
					} else {
						p2pString = "-P2P";
					}
				}
				viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian) + p2pString);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
			}else if (mDeviceInfo.lineing) {
				viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
			} else if (mDeviceInfo.connectionStatus == 12)// 休眠
			{
				viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
			} else if (mDeviceInfo.connectionStatus == 8) {
				viewHolder.connection_status_tv.setText(R.string.CuoWuMiMa);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
			} else if (mDeviceInfo.connectionStatus == 11) {
				viewHolder.connection_status_tv.setText(R.string.DengLuWeiShouQuan);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
			} else if (mDeviceInfo.connectionStatus == 9) {
				viewHolder.connection_status_tv.setText(R.string.RenShuYiMan);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
			} else if (mDeviceInfo.connectionStatus == -1) {
				viewHolder.connection_status_tv.setVisibility(View.GONE);
			} else {
				viewHolder.connection_status_tv.setText(R.string.LiXian);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
			}
			viewHolder.cameraListItemPrimary.setText("" + mDeviceInfo.nickName);
			viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					selectedDevice = mDeviceInfo;
					selectdeviceIndex = position;
					initIpcLongPressPopWindow();
					return false;
				}
			});
			viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING" + mDeviceInfo.UID, false);
					mDeviceInfo.hasNewMsg = false;
					NVRListAdapter.this.upDateSingleRow(position, viewHolder);
					final DeviceInfo mdev = mDeviceInfo;
					Boolean halogin = PreferenceUtil.getInstance()
							.getBoolean("IS_LOGIN_SUCCESS" + mdev.UID);
					if (halogin && !IllegalUser(mdev)) {
						Bundle mBundle = new Bundle();
						if (mdev != null) {
							mBundle.putString("uid", mdev.UID);
							mBundle.putString("dev_uid", mdev.UID);
							mBundle.putString("dev_uuid", mdev.UUID);
							Intent intent = new Intent();
							intent.putExtras(mBundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.setClass(getActivity(), AllKindsOfLogActivity.class);
							startActivity(intent);
						}
					} else {
						ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
					}
				}
			});

			if (mDeviceInfo.online) {
				viewHolder.cameraListItemPrimary
						.setTextColor(MainCameraFragment.this.getResources().getColor(R.color.tv_color6));
				viewHolder.connection_status_tv
						.setTextColor(MainCameraFragment.this.getResources().getColor(R.color.tv_color4));
			} else {
				viewHolder.cameraListItemPrimary
						.setTextColor(MainCameraFragment.this.getResources().getColor(R.color.tv_colorb3));
				viewHolder.connection_status_tv
						.setTextColor(MainCameraFragment.this.getResources().getColor(R.color.tv_colorb3));
			}
			if (viewHolder.ipc_device_img != null) {
				if (mDeviceInfo.isLowPowerDevice && mDeviceInfo.getFgSupportDbFpLock() != 1) {
					viewHolder.ipc_device_img.setImageResource(R.drawable.add_pics_doorbell);
				} else {
					if (mDeviceInfo.getFgSupportDbFpLock() == 1) {
						viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_door_lock);
					} else if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
						viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera03);
					} else {
						viewHolder.ipc_device_img.setImageResource(R.drawable.eyedot_home_pics_camera01);
					}

				}
			}

			listviewConnectDevice(mDeviceInfo);
		}
		
		/**
		 * Binds one device row; with recycled row views, any view a branch here leaves alone keeps
		 * the state from the device the row showed before.
		 */
		private void setIpcItemInfo(final int position,final ViewHolder viewHolder,final DeviceInfo mDeviceInfo) {
			PreferenceUtil.getInstance().putBoolean(
					"FRONT_GROUND_ACTIVITY", true);
			
			LogHelper.d(mDeviceInfo.nickName + "  setIpcItemInfo mDevice.connectionStatus："+ mDeviceInfo.connectionStatus + "   lineing:" + mDeviceInfo.lineing);
			
			// Only the "23" and "29" version subnames get the arm/disarm bar and lose the rename
			// button; the bar appears only while the device is online.
			if("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.versionNameSub.equals("29"))  {
				viewHolder.ipc_rename_fl.setVisibility(View.GONE);

				if(mDeviceInfo.online == false) {
					viewHolder.telravio_arm_handle_ipc_ll.setVisibility(View.GONE);
				}else{
					viewHolder.telravio_arm_handle_ipc_ll.setVisibility(View.VISIBLE);
				}

				// Status 2, 1 and 0 each highlight one of the three arm buttons; any other value
				// leaves the images as they were.
				if(mDeviceInfo.getTelravioDeviceStatus() == 2){
	        		viewHolder.telravio_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
	        		viewHolder.telravio_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
	        		viewHolder.telravio_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
				}else if(mDeviceInfo.getTelravioDeviceStatus() == 1){
	        		viewHolder.telravio_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
	        		viewHolder.telravio_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
	        		viewHolder.telravio_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
				}else if(mDeviceInfo.getTelravioDeviceStatus() == 0){
	        		viewHolder.telravio_arm_handle_staybehind_ipc_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
	        		viewHolder.telravio_arm_handle_disarm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
	        		viewHolder.telravio_arm_handle_arm_ipc_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
				}

			}else{
				viewHolder.telravio_arm_handle_ipc_ll.setVisibility(View.GONE);
				if(UIFuntionUtil.isKeeperplus()){
					//未读消息
					if(mDeviceInfo.hasNewMsg){
						viewHolder.msg_red_dot_img.setVisibility(View.VISIBLE);
					}else{
						viewHolder.msg_red_dot_img.setVisibility(View.GONE);
					}
				}
			}

			// Some row layouts have no cloud icon, so every use of it is guarded by this null
			// check.
			if(viewHolder.live_btn_dat_cloud_press_img!=null){
				if (mDeviceInfo.fgYunEnable == 1) {
				    viewHolder.live_btn_dat_cloud_press_img.setVisibility(View.VISIBLE);
				}else{
					viewHolder.live_btn_dat_cloud_press_img.setVisibility(View.GONE);

				}

				//设置监听器
				viewHolder.live_btn_dat_cloud_press_img.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// Clears the new-message flag in both memory and preferences before
						// leaving, then redraws this row so the red dot goes away.
						PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING"+mDeviceInfo.UID, false);
						mDeviceInfo.hasNewMsg = false;
						upDateSingleRow(position,viewHolder);

						DeviceInfo mdev = mDeviceInfo;
						Boolean halogin = PreferenceUtil.getInstance().getBoolean("IS_LOGIN_SUCCESS"+mdev.UID);
						// Cloud recordings open only if this UID has a stored successful login and
						// IllegalUser rejects it; otherwise a toast is shown.
						if(halogin && (!IllegalUser(mdev))){
							Intent intent = null;
							Bundle bundle = new Bundle();
							
							if (mDeviceInfo != null)
							{
								Bundle cloudBundle = new Bundle();
								cloudBundle.putString("dev_uid", mdev.UID);
								cloudBundle.putString("dev_uuid", mdev.UUID);
								cloudBundle.putString("dev_nickName", mdev.nickName);
								cloudBundle.putString("conn_status", mdev.Status);
								cloudBundle.putString("view_acc", mdev.viewAccount);
								cloudBundle.putString("view_pwd", mdev.viewPassword);
								cloudBundle.putInt("camera_channel", mdev.channelIndex);
								intent = new Intent();
								intent.putExtras(cloudBundle);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.setClass(getActivity(), CloudSaveVideoListActivity.class);
								startActivityForResult(intent, 1);
							}
						}else{
							ToastUtils.showShort(getActivity(), getString(R.string.DengLuWeiShouQuan));
						}
					}
				});
			}
			
			if (UIFuntionUtil.useKannSky()) {
				// The edit-initial-password icon shows only on KannSky builds while the view
				// password is still "admin".
				if ("admin".equals(mDeviceInfo.viewPassword))
				 viewHolder.edit_init_pwd_img.setVisibility(View.VISIBLE);
				else 
				 viewHolder.edit_init_pwd_img.setVisibility(View.GONE);
			}else{
				viewHolder.edit_init_pwd_img.setVisibility(View.GONE);
			}
			
			if(!UIFuntionUtil.isKeeperplus()){
				if (UIFuntionUtil.showNVRUI()) {
					viewHolder.nvr_list_item.setVisibility(View.GONE);
					viewHolder.ipc_list_item.setVisibility(View.VISIBLE);
					viewHolder.home_music_ll.setVisibility(View.GONE);
				} else {
					viewHolder.ipc_list_item.setVisibility(View.VISIBLE);
					viewHolder.home_music_ll.setVisibility(View.GONE);
				}
				// The alarm switch is hidden for low-power devices even when the build shows it.
				if (UIFuntionUtil.showHomeSwitchNotify()) {
					if(!mDeviceInfo.isLowPowerDevice) {
						viewHolder.home_switch_ll.setVisibility(View.VISIBLE);
						viewHolder.home_switch_iv.setVisibility(View.VISIBLE);
					}else{
					    viewHolder.home_switch_ll.setVisibility(View.GONE);
						viewHolder.home_switch_iv.setVisibility(View.GONE);
				    }
				} else {
					viewHolder.home_switch_ll.setVisibility(View.GONE);
					viewHolder.home_switch_iv.setVisibility(View.GONE);
				}
				if (mDeviceInfo.isAlarm == false) {
					viewHolder.home_switch_iv
							.setBackgroundResource(R.drawable.wise_home_motion_switch_off);

				} else if (mDeviceInfo.isAlarm == true) {
					viewHolder.home_switch_iv
							.setBackgroundResource(R.drawable.wise_home_motion_switch_on);
	
				} else {
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				}
			}
			
			
			if (mDeviceInfo.online) {

				// The mode suffix is added only when ISSHOW_P2PMODE is set: mode 2 gives ZaiXian
				// text + "-RELAY", 3 gives "-LAN", and any other mode gives "-P2P".
				String p2pString = "";
				int PPPP_MODE=CPPPPIPCChannelManagement.getInstance().GetP2Pmode(mDeviceInfo.UID, mDeviceInfo.StatusP2Pmode);
				if (UbiaApplication.ISSHOW_P2PMODE) {
					if (PPPP_MODE == 2) {
						p2pString = "-RELAY";
					} else if (PPPP_MODE == 3) {
						p2pString = "-LAN";
					} else {
						p2pString = "-P2P";
					}
				}

				if(!UIFuntionUtil.isKeeperplus()){
					if(mDeviceInfo.isLowPowerDevice) {
						viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell01);	
					}else{
						viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);	
					}
				     
				}
				viewHolder.connection_status_tv.setText(getText(R.string.ZaiXian)+p2pString);
				viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
				viewHolder.connection_status_iv.setVisibility(View.VISIBLE);

				if(UIFuntionUtil.isKeeperplus()){
					viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_play);
				}else{
				    viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.home_icon_play);
				}

				viewHolder.home_switch_ll.setVisibility(View.VISIBLE);
				viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
				if(!UIFuntionUtil.isKeeperplus()){
					if (UIFuntionUtil.showHomeSwitchMusic(mDeviceInfo)) {
						viewHolder.home_music_ll.setVisibility(View.VISIBLE);
					}else {
						viewHolder.home_music_ll.setVisibility(View.GONE);
					}
					viewHolder.home_music_ll.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent2 = new Intent(getActivity(), BlueToothMusicActivity.class);
							intent2.putExtra("device_uid", mDeviceInfo.UID);
							startActivity(intent2);
						}
					});
				}
			} else{
				// Offline rows check "connecting" first, then connectionStatus: 12 XiuMian, 8
				// CuoWuMiMa, 11 DengLuWeiShouQuan, 9 RenShuYiMan, -1 hides all status views, and
				// anything else shows LiXian. In every offline case the alarm switch is hidden.
				if(mDeviceInfo.lineing){
					viewHolder.connection_status_tv.setText(getString(R.string.ZhengZaiLianJie));
					viewHolder.connection_status_iv.setVisibility(View.GONE);
					viewHolder.ipc_connection_state_iv.setVisibility(View.GONE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				}else if(mDeviceInfo.connectionStatus == 12){
					viewHolder.connection_status_tv.setText(getString(R.string.XiuMian));
					viewHolder.connection_status_iv.setImageResource(R.drawable.ahuimian_android);
					viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.ahuimian_android);
					viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
					viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				} else if (mDeviceInfo.connectionStatus == 8) {
					viewHolder.connection_status_tv
							.setText(R.string.CuoWuMiMa);
					viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
					viewHolder.ipc_connection_state_iv
							.setImageResource(R.drawable.home_icon_password);
					viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
					
					if(!UIFuntionUtil.isKeeperplus()){
						if(mDeviceInfo.isLowPowerDevice){
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);	
						}else{
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);	
						}
						
					}
					viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				} else if (mDeviceInfo.connectionStatus == 11) {
					viewHolder.connection_status_tv
							.setText(R.string.DengLuWeiShouQuan);
					viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
					viewHolder.ipc_connection_state_iv
							.setImageResource(R.drawable.home_icon_password);
					viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
					if(!UIFuntionUtil.isKeeperplus()){
						if(mDeviceInfo.isLowPowerDevice){
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);	
						}else{
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);	
						}	
					}
					
					viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				} else if (mDeviceInfo.connectionStatus == 9) {
					viewHolder.connection_status_tv
							.setText(R.string.RenShuYiMan);
					viewHolder.connection_status_tv.setVisibility(View.VISIBLE);

					if(UIFuntionUtil.isKeeperplus()){
						viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_offlive);
					}else{
						viewHolder.ipc_connection_state_iv
						.setImageResource(R.drawable.home_icon_off_line);
					}
					
					
					viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);
					if(mDeviceInfo.isLowPowerDevice){
						viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);	
					}else{
						viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);	
					}
					viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				} else if (mDeviceInfo.connectionStatus == -1) {
	
					viewHolder.connection_status_tv
							.setVisibility(View.GONE);
					viewHolder.connection_status_iv.setVisibility(View.GONE);
					viewHolder.ipc_connection_state_iv.setVisibility(View.GONE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
	
				} else {
					viewHolder.connection_status_tv
							.setText(R.string.LiXian);
					viewHolder.connection_status_tv.setVisibility(View.VISIBLE);
					viewHolder.ipc_connection_state_iv.setVisibility(View.VISIBLE);

					if(UIFuntionUtil.isKeeperplus()){
						viewHolder.ipc_connection_state_iv.setImageResource(R.drawable.keeperlive_main2_offlive);
					}else{
						viewHolder.ipc_connection_state_iv
						.setImageResource(R.drawable.home_icon_off_line);
					}
					
					if(!UIFuntionUtil.isKeeperplus()){
						if(mDeviceInfo.isLowPowerDevice){
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_doorbell);	
						}else{
							viewHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);	
						}
					}
					
					viewHolder.connection_status_iv.setVisibility(View.VISIBLE);
					viewHolder.home_switch_ll.setVisibility(View.GONE);
				}
			}
			// Sorting mode swaps the menu for the drag handle. Drag is enabled on each bind, so
			// the list's drag state always follows inSorting.
			if(inSorting){
				viewHolder.drag_handle2.setVisibility(View.VISIBLE);
				viewHolder.ll_menu.setVisibility(View.GONE);
			}else{
				viewHolder.drag_handle2.setVisibility(View.GONE);
				viewHolder.ll_menu.setVisibility(View.VISIBLE);
			}
			
			mIpcSortPullToRefreshListView.setDragEnabled(inSorting);

			// Every branch sets the thumbnail height to 9/16 of screenWidth. For example, 1080 *
			// 0.5625 = 607.5, which is truncated to 607.
			if (mDeviceInfo.getSnapshot() != null) {
                viewHolder.cameraListItemThumbnail
                        .setImageBitmap(mDeviceInfo.getSnapshot());
                if (mDeviceInfo.getVrmode() != 0
                        && mDeviceInfo.getSnapshot().getWidth() == mDeviceInfo.getSnapshot().getHeight()) {
                    ViewGroup.LayoutParams lp = viewHolder.cameraListItemThumbnail.getLayoutParams();
                    lp.height = (int) (screenWidth * 0.5625f);
                    viewHolder.cameraListItemThumbnail.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = viewHolder.cameraListItemThumbnail.getLayoutParams();
                    lp.height = (int) (screenWidth * 0.5625f);
                    viewHolder.cameraListItemThumbnail.setLayoutParams(lp);
                }
            } else {
                // Without a snapshot the default picture is used, so a recycled row never shows
                // another device's image.
                viewHolder.cameraListItemThumbnail
                        .setImageResource(R.drawable.home_pics_defualt);
                ViewGroup.LayoutParams lp = viewHolder.cameraListItemThumbnail.getLayoutParams();
                lp.height = (int) (screenWidth * 0.5625f);
                viewHolder.cameraListItemThumbnail.setLayoutParams(lp);
            }

            // The row position is stored on the thumbnail so a handler can find the device from
            // the view.
            viewHolder.cameraListItemThumbnail.setTag(position);

			if (UIFuntionUtil.isKeeperplus()){
			    if (viewHolder.ipc_device_img != null) {
					if(mDeviceInfo.isLowPowerDevice){
						viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_menling);
					}else {
						// On Keeperplus, low-power devices get the doorbell icon and music-capable
						// devices (flag 1) get the music icon; all others get the generic icon.
						if (mDeviceInfo.getFgSupportMusicXMLY() == 1) {
							viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_yinyue);
						} else {
							viewHolder.ipc_device_img.setImageResource(R.drawable.keeperlive_main2_shebei);
						}
					}
				}
			}

			// Listeners are set again on every bind so each one captures this row's device and
			// position, not those of the row the view held before.
			viewHolder.ipc_rename_fl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedDevice = mDeviceInfo;
					showNameDialo(selectedDevice);
				}
			});
			viewHolder.edit_init_pwd_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showEditInitPwdDialog(mDeviceInfo);
				}
			});
			viewHolder.ipc_setting_fl
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedDevice = mDeviceInfo;
							// On Keeperplus, settings need admin rights; other builds open
							// settings without checking. The result comes back under request code
							// 1113.
							if(UIFuntionUtil.isKeeperplus()){
								if (selectedDevice != null && !selectedDevice.isAdmin) {
									ToastUtils.showShort(getActivity(), R.string.NinDeQuanXianBuZuYJXCCCZ);
								}else if(selectedDevice != null && selectedDevice.isAdmin){
									
									Intent mIpcIntent = new Intent();
									Bundle mIpcBundle = new Bundle();
									mIpcBundle.putString("dev_uuid", selectedDevice.UUID);
									mIpcBundle.putString("dev_uid", selectedDevice.UID);
									mIpcIntent.putExtras(mIpcBundle);
									mIpcIntent.setClass(getActivity(),
											DeviceIpcSettingActivity.class);
									startActivityForResult(mIpcIntent, 1113);
									
								}
							}else{
								Intent mIpcIntent = new Intent();
								Bundle mIpcBundle = new Bundle();
								mIpcBundle.putString("dev_uuid", selectedDevice.UUID);
								mIpcBundle.putString("dev_uid", selectedDevice.UID);
								mIpcIntent.putExtras(mIpcBundle);
								mIpcIntent.setClass(getActivity(),
										DeviceIpcSettingActivity.class);
								startActivityForResult(mIpcIntent, 1113);
							
							}

						}
					});
			
			viewHolder.telravio_arm_handle_ipc_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedDevice = mDeviceInfo;
			    	// The popup must be built before it is shown; it is placed at the top-left of
			    	// re_root.
			    	initNVRDefendPopwindow();
			    	popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);

				}
			});
			
			viewHolder.mSettingBt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
				}
			});
			
			// Toggling alarms updates the device in memory, the isHarassment column (1/0), the
			// push tag, the switch icon and then the device itself via setNoteInfo code 253.
			viewHolder.home_switch_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
							
					DatabaseManager mDM = new DatabaseManager(getActivity());
					isGlobalRef = false;

					if (mDeviceInfo.isAlarm == true) {

						mDeviceInfo.isAlarm = false;
						mDM.updateIsHarassment(
								mDeviceInfo.UID,
								0);

						// The push tag is removed only for devices that are not low-power, but it
						// is added for every device when alarms are switched on.
						if (mDeviceInfo != null && !mDeviceInfo.isLowPowerDevice)
						{
		
							LogHelper.d("注册小米 xiaomi 推送 删除 tag：" + mDeviceInfo.UID);

							NotificationTagManager.getInstance().removeTag(
									mDeviceInfo.UID);
						
						}

						viewHolder.home_switch_iv
								.setBackgroundResource(R.drawable.wise_home_motion_switch_off);
						
						CPPPPIPCChannelManagement.getInstance().setNoteInfo(mDeviceInfo.UID,
								253, 0);

					} else {
						mDeviceInfo.isAlarm = true;
						mDM.updateIsHarassment(
								mDeviceInfo.UID,
								1);
					
						NotificationTagManager.getInstance().addTag(
								mDeviceInfo.UID);
							
					
						viewHolder.home_switch_iv
								.setBackgroundResource(R.drawable.wise_home_motion_switch_on);
						CPPPPIPCChannelManagement.getInstance().setNoteInfo(mDeviceInfo.UID,
								253, 1);
					}
														
				}
			});
			
			// While connecting, the spinner drawable is given 54dp bounds; otherwise zero bounds
			// make it draw nothing.
			if (mDeviceInfo.lineing) {
				viewHolder.mProgressBar
						.setIndeterminateDrawable(viewHolder.doading);
				viewHolder.mProgressBar.getIndeterminateDrawable().setBounds(0, 0, dpUtils.dp2px(mContext, 54), dpUtils.dp2px(mContext, 54));
			} else {
				viewHolder.mProgressBar.getIndeterminateDrawable().setBounds(0,
						0, 0, 0);
			}
			// Concatenating with "" shows a null nickName as "null" instead of throwing.
			viewHolder.cameraListItemPrimary.setText(""+mDeviceInfo.nickName);
			viewHolder.cameraListItemPrimary.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Stores the device and its index for the popup. Returning false leaves the
					// long press unconsumed.
					selectedDevice = mDeviceInfo;
					selectdeviceIndex = position;
                    initIpcLongPressPopWindow();
					return false;
				}
			});

			// The message button is wired only on Keeperplus and only when IllegalUser rejects the
			// device.
			if(UIFuntionUtil.isKeeperplus() && !IllegalUser(mDeviceInfo)){
                viewHolder.ipc_msg_fl.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clears the unread flag and redraws the row before opening the history,
                        // so the red dot disappears right away.
                        mDeviceInfo.hasNewMsg = false;
						PreferenceUtil.getInstance().putBoolean("IS_MESSAGE_COMING"+mDeviceInfo.UID, false);
                        upDateSingleRow(position, viewHolder);
						Intent mIntent2 = new Intent(getActivity(), KeeperplusMsgHistoryActivity.class);
						mIntent2.putExtra("uid", mDeviceInfo.UID);
						startActivity(mIntent2);
                    }
                });
			}
			// Starts the connection after the row is drawn, so the row shows the device's current
			// status first.
			listviewConnectDevice(mDeviceInfo);
		}


        private class SteViewPagerAdapter extends PagerAdapter {

            List<View> list;

            List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();

            public void setViewList(List<View> list) {
                this.list = list;
            }

            public void setGList(List<NvrGridViewAdapter> gList) {
                // The entries are copied into this adapter's own list, so later changes to the
                // caller's list don't reach it. setViewList, by contrast, keeps the very list
                // stored in the RadioGroup tag.
                this.gList.clear();
                this.gList.addAll(gList);
            }

            public List<NvrGridViewAdapter> getGList() {
                return gList;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page view is itself the key object returned by instantiateItem.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page list may have been replaced by a shorter one since this item was
                // created. Positions beyond it are skipped rather than indexed.
                if (position <= list.size() - 1) {
                    container.removeView(list.get(position));
                }

            }
        }

        private void setNvrItemInfo(final int position, final ViewHolder viewHolder,
                final DeviceInfo mDeviceInfo) {

            ViewGroup.LayoutParams lp = viewHolder.nvr_child_list_rl.getLayoutParams();

            if (listViewHeight <= 0) {
                // 0.5625 is 9/16, so the child area is a 16:9 block of the screen width plus the
                // page indicator row. It is computed once and then shared by every row.
                listViewHeight = (int) (screenWidth * 0.5625f)
                        + viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            lp.height = listViewHeight;
            viewHolder.nvr_child_list_rl.setLayoutParams(lp);

            if (listViewRgHeight <= 0) {
                listViewRgHeight = viewHolder.nvr_page_rg.getLayoutParams().height;
            }

            viewHolder.nvr_list_item.setVisibility(View.VISIBLE);
            viewHolder.ipc_list_item.setVisibility(View.GONE);

            viewHolder.nvr_name_tv.setText(mDeviceInfo.nickName+"");

            // Either online or status 2 counts as connected. Tapping the label then asks the NVR
            // for its device list again.
            if (mDeviceInfo.online == true
                    || mDeviceInfo.connectionStatus == 2) {

                viewHolder.nvr_child_num_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.VISIBLE);
                viewHolder.nvr_setting_fl.setVisibility(View.VISIBLE);

                viewHolder.connection_state_tv.setText(getString(R.string.ZaiXian));
                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);

				viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						channelManagement.getNvrDeviceList(mDeviceInfo.UID);
                    }
                });

            } else if (mDeviceInfo.lineing) { // 正在连接中

                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                viewHolder.connection_state_tv.setText(getString(R.string.ZhengZaiLianJie));

                // Every not-connected branch collapses the child panel, so it never stays open for
                // a device that can't show children.
                mDeviceInfo.isShowNvrPanel = false;

            } else {

                // Status 8 shows the wrong-password text, and tapping it opens the password
                // dialog.
                if (mDeviceInfo.connectionStatus == 8) { // 密码错误
                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(R.string.CuoWuMiMa);
                    mDeviceInfo.isShowNvrPanel = false;
					viewHolder.connection_state_tv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showNvrPwdDialog(mDeviceInfo); // 密码错误时弹出输入密码对话框
                                }
                            });
                } else if (mDeviceInfo.connectionStatus == -1) {
					// Status -1 hides the state label entirely and collapses the panel.
					viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
					viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
					viewHolder.nvr_setting_fl.setVisibility(View.GONE);
					viewHolder.connection_state_tv.setVisibility(View.GONE);
					mDeviceInfo.isShowNvrPanel = false;
                } else {

                    viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
                    viewHolder.nvr_showchild_switch_fl.setVisibility(View.GONE);
                    viewHolder.nvr_setting_fl.setVisibility(View.GONE);

                    viewHolder.connection_state_tv.setVisibility(View.VISIBLE);
                    viewHolder.connection_state_tv.setText(getString(R.string.LiXian));
                    mDeviceInfo.isShowNvrPanel = false;
					viewHolder.connection_state_tv
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
									// Stop, sleep and start run on a new thread so the list's UI
									// thread is not held by the 300 ms wait.
									new Thread(new Runnable() {
                                        @Override
                                        public void run() {
											// Status is checked again on the worker thread,
											// because it may have become 2 or 8 between the tap
											// and this point. In either case no restart is made.
											if (mDeviceInfo.connectionStatus != 2
													&& mDeviceInfo.connectionStatus != 8) {
												mDeviceInfo.connect_count = 0;
												String did = mDeviceInfo.UID;
												String user = mDeviceInfo.viewAccount;
												String pwd = mDeviceInfo.viewPassword;

                                                if (mDeviceInfo.isNvrHost) {
													// The stop call depends on the device type: NVR
													// hosts use channelManagement, other devices use
													// channelIpcManagement.
													channelManagement.StopPPPP(did);
                                                } else {
													channelIpcManagement.StopPPPP(did);
                                                }
                                                try {
                                                    // A 300 ms pause separates the stop from StartPPPP.
                                                    // If the sleep is interrupted, only the rest of the
                                                    // wait is skipped.
                                                    Thread.sleep(300);
                                                } catch (Exception e) {
                                                }
												StartPPPP(mDeviceInfo.nickName, did, user,
                                                        pwd);
                                            }
                                        }
                                    }).start();
                                }
                            });
                }

            }

            if (mDeviceInfo.isShowNvrPanel) {
                viewHolder.nvr_showchild_switch_iv
                        .setImageResource(R.drawable.selector_down);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.VISIBLE);

                // Child snapshots are requested only for an expanded panel showing the first page.
                // The flag is cleared so that later rebinds of the same row don't repeat the
                // request.
                if (mDeviceInfo.isNeedGetChildImg()
                        && mDeviceInfo.currentPage == 0) {
                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                    mDeviceInfo.setNeedGetChildImg(false);
                }
            } else {
                viewHolder.nvr_showchild_switch_iv
                        .setImageResource(R.drawable.selector_account_arrow);
                viewHolder.reserved_box_ll.setVisibility(View.GONE);
                viewHolder.nvr_child_list_rl.setVisibility(View.GONE);
            }

            String companyCode = UbiaApplication.getInstance()
                    .getVersionNameSub();
            // Builds with version sub 23 or 29 hide rename and show the arm panel, but only while
            // the device is online.
            if("23".equals(companyCode)|| UbiaApplication.versionNameSub.equals("29")){
                viewHolder.nvr_rename_fl.setVisibility(View.GONE);
                if (mDeviceInfo.online){
                viewHolder.telravio_arm_handle_ll.setVisibility(View.VISIBLE);
                }else{
                viewHolder.telravio_arm_handle_ll.setVisibility(View.GONE);
                }

                // Status 34, 33 and 32 each show one of the three buttons as pressed: left-behind,
                // disarm and redeploying respectively. Any other value shows none pressed.
                if(mDeviceInfo.getTelravioDeviceStatus() == 34){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind_press);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }else if(mDeviceInfo.getTelravioDeviceStatus() == 33){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm_press);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }else if(mDeviceInfo.getTelravioDeviceStatus() == 32){
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying_press);
                }else{
                    viewHolder.telravio_arm_handle_staybehind_iv.setImageResource(R.drawable.live_btn_cctv_left_behind);
                    viewHolder.telravio_arm_handle_disarm_iv.setImageResource(R.drawable.live_btn_cctv_disarm);
                    viewHolder.telravio_arm_handle_arm_iv.setImageResource(R.drawable.live_btn_cctv_redeploying);
                }
            }else{
                viewHolder.telravio_arm_handle_ll.setVisibility(View.GONE);
            }
            viewHolder.nvr_setting_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("dev_uuid", mDeviceInfo.UUID);
                            mBundle.putString("dev_uid", mDeviceInfo.UID);
                            mIntent.putExtras(mBundle);
                            mIntent.setClass(getActivity(),
                                    NvrSettingActivity.class);
                            // The settings result returns to this fragment's onActivityResult with
                            // request code 345.
                            MainCameraFragment.this.startActivityForResult(
                                    mIntent, 345);
                        }
                    });

            // Only 4 and 9 set the row count. Any other value keeps whatever row count the
            // recycled view already had.
            if (mDeviceInfo.onePageShowNvrSum == 4) {
                viewHolder.nvr_child_vp.setRowNum(2);
                viewHolder.nvr_child_num_iv
                        .setImageResource(R.drawable.home_bar_btn_four);

            } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                viewHolder.nvr_child_vp.setRowNum(3);
                viewHolder.nvr_child_num_iv
                        .setImageResource(R.drawable.home_bar_btn_nine);

            }


            // The same builds also hide the per-page count toggle.
            if (UbiaApplication.getInstance().getVersionNameSub().equals("23")||UbiaApplication.versionNameSub.equals("29")) {
                viewHolder.nvr_child_num_fl.setVisibility(View.GONE);
            }

            viewHolder.nvr_child_num_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (mDeviceInfo.onePageShowNvrSum == 4) {

                                mDeviceInfo.onePageShowNvrSum = 9; // 一个界面显示几个
                                viewHolder.nvr_child_vp.setRowNum(3); // 设置几行

                            } else if (mDeviceInfo.onePageShowNvrSum == 9) {

                                mDeviceInfo.onePageShowNvrSum = 4;
                                viewHolder.nvr_child_vp.setRowNum(2);

                            }

                            viewHolder.showNum = mDeviceInfo.onePageShowNvrSum; // 记录当前每页显示的子设备个数

                            DatabaseManager mDatabaseManager = new DatabaseManager(
                                    mContext);
                            // The per-page choice is stored by UID so it survives restarts.
                            mDatabaseManager.updateDeviceInfoOnePageNum(
                                    mDeviceInfo.onePageShowNvrSum,
                                    mDeviceInfo.UID);

                            // showNum is already set to the new count above, so the size check
                            // further down will not trigger a rebuild. Clearing both tags here is
                            // what makes notifyDataSetChanged rebuild the grid with the new column
                            // and row counts, starting from page 0.
                            mDeviceInfo.currentPage = 0;

                            viewHolder.nvr_child_vp.setTag(null);
                            viewHolder.nvr_page_rg.setTag(null);
                            notifyDataSetChanged();
                        }
                    });

            viewHolder.nvr_name_tv_ll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Tapping an offline device's name shows a toast and also starts a
                            // fresh connection attempt.
                            if (!mDeviceInfo.online) {
                                ToastUtils
                                        .showShort(
                                                mContext,
                                                R.string.DangQianSheBeiBuZaiX);
								new Thread(new Runnable() {
                                    @Override
                                    public void run() {
										if (mDeviceInfo.connectionStatus != 2
												&& mDeviceInfo.connectionStatus != 8) {
											mDeviceInfo.connect_count = 0;
											String did = mDeviceInfo.UID;
											String user = mDeviceInfo.viewAccount;
											String pwd = mDeviceInfo.viewPassword;

                                            if (mDeviceInfo.isNvrHost) {
												channelManagement.StopPPPP(did);
                                            } else {
												channelIpcManagement.StopPPPP(did);
                                            }
                                            try {
                                                Thread.sleep(300);
                                            } catch (Exception e) {
                                            }
											StartPPPP(mDeviceInfo.nickName, did, user,
                                                    pwd);
                                        }
                                    }
                                }).start();
							} else if (mDeviceInfo.online
                                    || mDeviceInfo.connectionStatus == 2) {
                                {

                                    mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;

                                    // The name tap refreshes only this row, while the arrow switch
                                    // below rebinds the whole list.
                                    upDateSingleRow(position, viewHolder);

                                }
                            }
                        }
                    });

            viewHolder.nvr_showchild_switch_fl
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (!mDeviceInfo.online) {
                                ToastUtils
                                        .showShort(
                                                mContext,
                                                R.string.DangQianSheBeiBuZaiX);
                            } else {
                                mDeviceInfo.isShowNvrPanel = !mDeviceInfo.isShowNvrPanel;
                                notifyDataSetChanged();
                            }
                        }
                    });
            viewHolder.telravio_arm_handle_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // selectedDevice is shared fragment state, and the popup reads it. It must be
                    // set before the popup is built.
                    selectedDevice = mDeviceInfo;
                    initNVRDefendPopwindow();
                    popWindowNVRDefend.showAtLocation(re_root, Gravity.NO_GRAVITY, 0, 0);
                }
            });
            viewHolder.nvr_rename_fl.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectedDevice = mDeviceInfo;
                            showNameDialo(selectedDevice);
                        }
                    });

            viewHolder.nvr_list_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    // Returning false leaves the long press unconsumed, so the view's own click
                    // listener can still fire when the finger lifts.
                    return false;
                }

            });
            viewHolder.nvr_name_tv_ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedDevice = mDeviceInfo;
                    selectdeviceIndex = position;
                    initSettingNVRLongPressPopWindow();
                    return false;
                }

            });

            /**** 子设备分页 *********/
            int pageSum = 1;
            if (mDeviceInfo.getNvrList().size() >= 0 && mDeviceInfo.online) {
                if (mDeviceInfo.getNvrList().size() != 0) {
                    // Pages are rounded up when the children don't fill the last page. With 10
                    // children at 4 per page that gives 10 / 4 + 1 = 3 pages. onePageShowNvrSum
                    // must not be zero here, or the division throws ArithmeticException.
                    if (mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum != 0) {
                        pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum + 1; // 有留空位，页数加1
                    } else {
                        // On an exact fill, one extra empty page is added while the NVR still has
                        // free channels. With 8 children, 4 per page and 16 channels that gives 3
                        // pages. With 16 children and 16 channels it gives exactly 4.
                        if ((mDeviceInfo.getNvrList().size() % mDeviceInfo.onePageShowNvrSum == 0 ||
                                mDeviceInfo.getNvrList().size() == mDeviceInfo.onePageShowNvrSum)
                                && mDeviceInfo.getNvrList().size() < mDeviceInfo.getNvrMaxChannelNs()) {
                            pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum + 1; //后添值
                        } else {
                            pageSum = mDeviceInfo.getNvrList().size() / mDeviceInfo.onePageShowNvrSum;   //后拔值
                        }
                    }
                } else {
                    pageSum = 1;
                }

                // Both tags work as a per-row cache. The ViewPager tag holds the pager adapter and
                // the RadioGroup tag holds the page views. Clearing both forces the pages and
                // indicator dots to be rebuilt on this bind. This happens when the per-page count
                // or the child count changed since the last build.
                if (viewHolder.showNum != mDeviceInfo.onePageShowNvrSum) { // 当前显示与上次不同，就清空所有数据重新来
                    viewHolder.nvr_child_vp.setTag(null);
                    viewHolder.nvr_page_rg.setTag(null);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else {

                    if (mDeviceInfo.getNvrList().size() != viewHolder.totalNum) {
                        viewHolder.nvr_child_vp.setTag(null);
                        viewHolder.nvr_page_rg.setTag(null);
                        viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    }
                }

                SteViewPagerAdapter mSteViewPageAdapter = (SteViewPagerAdapter) viewHolder.nvr_child_vp
                        .getTag();

                // 初始化
                if (null == mSteViewPageAdapter) {

                    mSteViewPageAdapter = new SteViewPagerAdapter();

                    viewHolder.nvr_child_vp.setTag(mSteViewPageAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                } else if (isHasNewNvr
                        && position == mDeviceInfo.getNvrList().size()
                        && mDeviceInfo.isNvrHost) { // 添加了新的子设备

                    mSteViewPageAdapter = new SteViewPagerAdapter();
                    viewHolder.nvr_child_vp.setTag(mSteViewPageAdapter);
                    viewHolder.totalNum = mDeviceInfo.getNvrList().size();
                    isHasNewNvr = false;

                } else { // 更新子设备数据显示

                    // This path only refreshes existing pages. It assumes gList holds at least
                    // pageSum adapters, which holds only while the child count and per-page count
                    // match the last build, because any change clears the tags above.
                    if (viewHolder.showNum == mDeviceInfo.onePageShowNvrSum) {

                        if (mSteViewPageAdapter != null && mSteViewPageAdapter.getGList().size() > 0) {
                            for (int i = 0; i < pageSum; i++) {
                                mSteViewPageAdapter.getGList().get(i)
                                        .setData(mDeviceInfo, i, pageSum);
                            }
                        }
                    }
                }

                if (null == viewHolder.nvr_page_rg.getTag()) {

                    List<View> viewList = new ArrayList<View>();
                    List<NvrGridViewAdapter> gList = new ArrayList<NvrGridViewAdapter>();
                    viewHolder.nvr_page_rg.removeAllViews();

                    for (int i = 0; i < pageSum; i++) {

                        GridView gv = (GridView) LayoutInflater.from(
                                getActivity()).inflate(
                                R.layout.item_nvr_child_gridview, null);// 显示子设备

                        // Two or four per page use 2 columns and nine uses 3. Any other count
                        // leaves the GridView's default.
                        if (mDeviceInfo.onePageShowNvrSum == 2
                                || mDeviceInfo.onePageShowNvrSum == 4) {
                            gv.setNumColumns(2);

                        } else if (mDeviceInfo.onePageShowNvrSum == 9) {
                            gv.setNumColumns(3);
                        }


                        // Each grid cell gets an equal share of the area below the indicator row.
                        // If screenWidth is 1080 and the indicator row is 60, listViewHeight is
                        // 607 + 60 = 667. The cell height is then (667 - 60) / 2 = 303 with two
                        // rows.
                        int viewHight = (listViewHeight - listViewRgHeight)
                                / viewHolder.nvr_child_vp.getRowNum();

                        gv.setBackgroundColor(getResources().getColor(
                                R.color.gray_light));

                        NvrGridViewAdapter tempNvrGridViewAdapter = new NvrGridViewAdapter(
                                mDeviceInfo, i, getActivity(), pageSum, viewHight);

                        gv.setAdapter(tempNvrGridViewAdapter);
                        viewList.add(gv);
                        gList.add(tempNvrGridViewAdapter);

                        RadioButton rd = new RadioButton(getActivity());
                        rd.setButtonDrawable(R.drawable.home_rb_selector);
                        rd.setClickable(false);
                        rd.setGravity(Gravity.CENTER);
                        RadioGroup.LayoutParams rblp = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT);
                        rblp.setMargins(0, 0, 8, 0);
                        rblp.weight = 1;
                        viewHolder.nvr_page_rg.addView(rd, rblp);

                    }

                    viewHolder.nvr_page_rg.setTag(viewList);
                    mSteViewPageAdapter.setGList(gList);
                    viewHolder.showNum = mDeviceInfo.onePageShowNvrSum; // 记录页面初始化时的子设备个数，用来对比是否重绘界面
                }

                mSteViewPageAdapter.setViewList((List<View>) viewHolder.nvr_page_rg.getTag());

                viewHolder.nvr_child_vp.setAdapter(mSteViewPageAdapter);


                // After the page count shrinks, currentPage may point past the last indicator dot.
                // In that case the first dot is checked instead. Every rebuild creates at least
                // one dot, since pageSum is never below 1.
                if (mDeviceInfo.online
                        && (RadioButton) viewHolder.nvr_page_rg
                        .getChildAt(mDeviceInfo.currentPage) != null) {

                    ((RadioButton) viewHolder.nvr_page_rg
                            .getChildAt(mDeviceInfo.currentPage)).setChecked(true);

                } else {
                    ((RadioButton) viewHolder.nvr_page_rg.getChildAt(0)).setChecked(true);
                }


                // currentPage is kept on the DeviceInfo rather than the view, so the chosen page
                // survives row recycling. setAdapter above resets the pager, and this restores the
                // page.
                viewHolder.nvr_child_vp.setCurrentItem(mDeviceInfo.currentPage);

                viewHolder.nvr_child_vp
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int arg0) {

                                ((RadioButton) viewHolder.nvr_page_rg.getChildAt(arg0)).setChecked(true);
                                mDeviceInfo.currentPage = arg0;


                                if (mDeviceInfo.isNeedGetChildImg()) {
                                    getOnlineNvrChildDevCurrentImg(mDeviceInfo);
                                    mDeviceInfo.setNeedGetChildImg(false);
                                }

                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1,
                                                       int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                                // State 2 is ViewPager.SCROLL_STATE_SETTLING. Marking it here lets
                                // onPageSelected fetch snapshots only after a real swipe, and
                                // clears the mark once fetched.
                                if (arg0 == 2) {
                                    mDeviceInfo.setNeedGetChildImg(true);
                                }
                            }
                        });

            } else if (mDeviceInfo.offline
                    && !mDeviceInfo.ChangePassword
                    && mDeviceInfo.connectionStatus != 0
                    && mDeviceInfo.connectionStatus != 8
                    && mDeviceInfo.connect_count < 1) {
                // Automatic reconnect is tried only while connect_count is below 1, so a device
                // gets one automatic attempt. A manual tap on the name or the offline label resets
                // the count to 0.
                mDeviceInfo.connect_count++;
                ReconnectOne(mDeviceInfo);
            }


        }

		public class NvrGridViewAdapter extends BaseAdapter {

            long firClick;
            long secClick;
            int clickCount = 0;

            /**
             * Message 101 clears the double-tap bookkeeping. onSingleTapConfirmed posts it 1 s
             * after each handled tap.
             */
            Handler tempHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 101) {
                        clickCount = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                }
            };

            private DeviceInfo mDev;
            private int page;
			private int pageSum;

			private LayoutInflater inflater;
            private int viewHeight;
            /**
             * Passing -1 as mPage switches off paging in getCount().
             */
            public NvrGridViewAdapter(DeviceInfo dev, int mPage,Context context, int PagefSum,
                                      int viewHeight) {
                this.mDev = dev;
                this.page = mPage;
                this.pageSum=PagefSum;
                inflater = LayoutInflater.from(context);
                this.viewHeight=viewHeight;
            }

            public void setData(DeviceInfo dev, int mPage,int PageSum) {
                this.mDev = dev;
                this.page = mPage;
                this.pageSum=PageSum;
                this.notifyDataSetChanged();
            }

            public int getCount() {
                // A page of -1 means no paging: one cell per channel, with no add tile counted.
                if(page !=-1){
					// An NVR with no channels still shows one cell, the add tile.
					if(mDev.getNvrList().size()==0) {
						return 1;
					} else if(mDev.getNvrList().size()/mDev.onePageShowNvrSum != page){
							return mDev.onePageShowNvrSum;
					}else if(page == pageSum -1 && mDev.getNvrList().size()< mDev.getNvrMaxChannelNs()){
						// one extra cell on the last page for the "add channel" tile
						return mDev.getNvrList().size()-(pageSum-1)*mDev.onePageShowNvrSum+1;
					}else {
						return mDev.getNvrList().size()-(pageSum-1)*mDev.onePageShowNvrSum;
					}
                }else{
                    return mDev.getNvrList().size();
                }
            }

            public Object getItem(int position) {
                return mDev.getNvrList().get(position);
            }

            public long getItemId(int position) {
                return position;
            }
            
            public View getView(final int position, View convertView, final ViewGroup parent) {
                final VHolder viewHolder ;
                if(convertView == null){
                	viewHolder = new VHolder();
                	convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
                    // Layout params are created once per holder and reapplied on reuse, so every
                    // cell keeps the height passed in as viewHeight.
                    viewHolder.params = (AbsListView.LayoutParams)convertView.getLayoutParams();
                    if(viewHolder.params == null){
                        viewHolder.params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewHeight);
                    }else{
                        viewHolder.params.height=viewHeight;
                        viewHolder.params.width=AbsListView.LayoutParams.MATCH_PARENT;
                    }
                    convertView.setLayoutParams(viewHolder.params);
                    viewHolder.nvr_child_photo_iv = (ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
                    viewHolder.home_monitor = (Monitor) convertView.findViewById(R.id.home_monitor);
                    viewHolder.interval_iv = (ImageView) convertView.findViewById(R.id.interval_iv);
                    viewHolder.con_state_iv = (ImageView) convertView.findViewById(R.id.con_state_iv);
                    viewHolder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
                    viewHolder.nvr_child_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
                    viewHolder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
                    viewHolder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
                    viewHolder.item_nvr_child_grid_rl = (RelativeLayout) convertView.findViewById(R.id.item_nvr_child_grid_rl);
                    convertView.setTag(viewHolder);
                }else{
                	viewHolder = (VHolder) convertView.getTag();
                	convertView.setLayoutParams(viewHolder.params);
                }
                
                LogHelper.e("", "mDev  mDe  onCreateContextMenu  v  setNvrItemInfo  getView >>>>> ");
                // Content is bound only when the parent already holds exactly `position` children
                // and has been laid out with a nonzero height. Other calls return the inflated or
                // recycled view without rebinding it.
                if (parent.getChildCount() == position && parent.getHeight()>0) {
                    LogHelper.d("-------------getView position:"+position+"     page:"+page+"    this.mDev:"+mDev.getiChannel()+"   parent.getChildCount():"+parent.getChildCount()+"   convertView.h="+convertView.getHeight()+"   pa.h="+parent.getHeight());
                    // Odd positions show the interval divider image; even positions hide it.
                    if (position % 2 != 0) {
                    	viewHolder.interval_iv.setVisibility(View.VISIBLE);
                    } else {
                    	viewHolder.interval_iv.setVisibility(View.GONE);
                    }

                    // This is the add-tile cell: the index just past the list, the extra last cell
                    // on the last page while the NVR has free channels, or the only cell of an
                    // empty NVR. It must match the extra cell counted in getCount().
                    if (position == mDev.getNvrList().size() || (page == pageSum - 1 && position == getCount() - 1 && mDev.getNvrList().size()<mDev.getNvrMaxChannelNs()) || (mDev.getNvrList().size()==0 && position==0)) {
                    	viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                    	viewHolder.normal_display_rl.setVisibility(View.GONE);
                    	viewHolder.add_display_rl.setVisibility(View.VISIBLE);
                    	viewHolder.add_display_rl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
									startAddNvrChildPage(mDev);
								}
						});
                    } else {
                    	viewHolder.add_display_rl.setVisibility(View.GONE);
                    	viewHolder.normal_display_rl.setVisibility(View.VISIBLE);
                        // Cell positions are page-relative, so the list index is onePageShowNvrSum
                        // * page + position. For example, 4 per page, page 2, position 1 gives
                        // index 9. Cells past the end of the list are left unbound.
                        if (mDev.onePageShowNvrSum * page + position <= mDev.getNvrList().size() - 1) {
                            final DeviceInfo nvrDev = (DeviceInfo) mDev.getNvrList().get(mDev.onePageShowNvrSum * page + position);
                            nvrDev.pritftoString();
                            // The snapshot path is looked up off the UI thread. onPostExecute then
                            // updates the holder it was given.
                            new getLastSnapTask().execute(nvrDev, viewHolder ); 
                            viewHolder.nvr_child_name_tv.setText(getString(R.string.TongDao)+(nvrDev.getiChannel()+1)+"("+nvrDev.nickName+")");
                            viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                            if(nvrDev.isPlay){
                            	    viewHolder.home_monitor.setVisibility(View.VISIBLE);
                            		viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
                            		viewHolder.con_state_iv.setVisibility(View.GONE);
                                    viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_select_background);
                                    
                                    // mGeneralMonitor always points at the monitor of the channel
                                    // currently marked as playing. Later deattachCamera() calls
                                    // rely on this, so reassign it whenever another cell starts
                                    // playing.
                                    mGeneralMonitor = viewHolder.home_monitor;
                                    mGeneralMonitor.attachCamera(
                                            nvrDev.getSnapshot());
                                    mGeneralMonitor.receiveFrameData(
                                            nvrDev.getSnapshot());
                                      mGeneralMonitor.setMaxZoom(3.0f);
                                    mGeneralMonitor.setmUid(nvrDev.UID);
                                    mGeneralMonitor.setChannel(nvrDev.getiChannel());
                            }else{
                                viewHolder.item_nvr_child_grid_rl.setBackgroundResource(R.drawable.nvr_unselect_background);
                                viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
                                viewHolder.con_state_iv.setVisibility(View.VISIBLE);
                            }

                            TouchListener tl = new TouchListener(mDev, nvrDev,viewHolder);
                            // Making the views long-clickable means the view consumes ACTION_DOWN.
                            // The touch listener then keeps receiving the rest of the gesture even
                            // though onDown returns false, and the GestureDetector can still
                            // report taps, double taps and long presses.
                            viewHolder.home_monitor.setLongClickable(true);
                            viewHolder.nvr_child_photo_iv.setLongClickable(true);
                            viewHolder.home_monitor.setOnTouchListener(tl);
                            viewHolder.nvr_child_photo_iv.setOnTouchListener(tl);
                            viewHolder.home_monitor.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    isPressOnCamera = false;
                                    select_nvr_device=nvrDev;
                                    select_ipc_to_nvr=mDev;
                                    initSettingCamChannelLongPressPopWindow();
                                    // Returning false leaves the long click unconsumed.
                                    return false;
                                }
                            });
                            viewHolder.nvr_child_photo_iv.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    isPressOnCamera = false;
                                    select_nvr_device=nvrDev;
                                    select_ipc_to_nvr=mDev;
                                    initSettingCamChannelLongPressPopWindow();
                                    return false;
                                }
                            });

                        }
                    }
                }

                return convertView;
            }
            class VHolder {
                ImageView nvr_child_photo_iv;
                Monitor home_monitor;
                AlwaysMarqueeTextView nvr_child_name_tv;
                RelativeLayout item_nvr_child_grid_rl;
                RelativeLayout normal_display_rl;
                RelativeLayout add_display_rl;
                ImageView interval_iv;
                ImageView con_state_iv;
                ImageView connection_status_iv;
                AbsListView.LayoutParams params;
            }
            /**
             * Takes (DeviceInfo, VHolder) as parameters, in that order.
             */
            class getLastSnapTask extends AsyncTask<Object, Void, String> {
            	DeviceInfo mDeviceInfo = null;
            	String mBitmapURI = null;
            	VHolder mVHolder = null;
				@Override
				protected String doInBackground(Object... params) {
					mDeviceInfo = (DeviceInfo) params[0];
					mVHolder = (VHolder)params[1];
                    mBitmapURI = FileUtils.getlastsnapURI(mDeviceInfo);
					return mBitmapURI;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
                    // state 1: online, state 2: wrong password, otherwise offline
                    if(null != result){
                        if (mDeviceInfo.getiState() == 1) {
                        	ImageLoader.getInstance().displayImage(result, mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
                            // Resource 0 clears the overlay icon for an online channel.
                            mVHolder.con_state_iv.setImageResource(0);

                        } else if (mDeviceInfo.getiState() == 2) {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);
                            ImageLoader.getInstance().displayImage(result,
                            		mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        } else {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
                            ImageLoader.getInstance().displayImage(result,
                            		mVHolder.nvr_child_photo_iv);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        }
                    }else {
                    	mDeviceInfo.setSnapshot(xbmp);
                    	if (mDeviceInfo.getiState() == 1) {
                    		mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
                    		mVHolder.con_state_iv.setImageResource(0);

                        } else if (mDeviceInfo.getiState() == 2) {
                            mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_password);
                            mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
                            mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        } else {
                        	mVHolder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
                        	mVHolder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
                        	mVHolder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
                        }
                    }
				}
			}
            
            class TouchListener implements View.OnTouchListener {
                DeviceInfo nvrDev;
                DeviceInfo mDev;
                GestureDetector mGestureDetector;
                VHolder viewHolder;
                public TouchListener(DeviceInfo mDev,DeviceInfo nvrDev, VHolder viewHolder) {
                    this.nvrDev = nvrDev;
                    this.mDev = mDev;
                    this.viewHolder=viewHolder;
                    this.mGestureDetector = new GestureDetector(getActivity(), new MyGestureListener(mDev, nvrDev, viewHolder));
                }

                @SuppressLint("ClickableViewAccessibility")
				@Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            }


            class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
                DeviceInfo nvrDev;
                DeviceInfo mDev;
                VHolder viewHolder;
				private Context mContext;
                MyGestureListener(Context context) {
                	mContext = context;
                }
				public MyGestureListener(DeviceInfo mDev,DeviceInfo nvrDev,VHolder viewHolder) {
                    this.nvrDev =nvrDev;
                    this.mDev=mDev;
                    this.viewHolder=viewHolder;
                    mContext = MainCameraFragment.getInstance().mContext;
                }
                public boolean onDown(MotionEvent e) {
                    isPressOnCamera = true;
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    isPressOnCamera = false;
                    select_nvr_device=nvrDev;
                    select_ipc_to_nvr=mDev;
                    initSettingCamChannelLongPressPopWindow();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    Log.i("kp", "onDoubleTap onTouch UP ");
                    isPressOnCamera = false;
                    isNeedDecoder=false;
                    // Offline channels cannot be opened; the user only gets a toast.
                    if (!nvrDev.online) {
                        ToastUtils.showShort(mContext,R.string.DangQianSheBeiBuZaiX);
                    } else {
                        // Channels above 0 get their own session channel before the NVR stream is
                        // stopped. Only channel 0 goes straight to goPlayView() here.
                        if(nvrDev.getiChannel()>0){
                            channelManagement.creatSessionChannel(nvrDev.UID,nvrDev.getiChannel(),nvrDev.getiChannel());
                        }
                    	viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
                    	viewHolder.con_state_iv.setVisibility(View.VISIBLE);
                    	// All preview state is dropped before going live: the monitor is detached,
                    	// and the flags are cleared on the NVR and on every channel, including
                    	// this one.
                    	if(mGeneralMonitor!= null)mGeneralMonitor.deattachCamera();
                        mDev.isPlay = false;
						nvrDev.isPlay = false;
						for (int i1= 0;i1<mDev.getNvrList().size();i1++){
							if(((DeviceInfo) mDev.getNvrList().get(i1)).getiChannel() != nvrDev.getiChannel()){
									((DeviceInfo) mDev.getNvrList().get(i1)).isPlay=false;
							}
						}
                        isPlaySuccess = false;
                        // Stops the grid preview stream (session 0) before the full-screen view
                        // takes over.
                        channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
                        if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                        	
                        }
                        goPlayDev = nvrDev;
                        isGoLive=true;
                        if(nvrDev.getiChannel() ==0){
                            goPlayView();
                        }
                        clickCount = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // While isGoLive is set, single taps do nothing, so a tap cannot restart a
                    // preview after a double tap has started going live.
                    if(isGoLive) {
                        return false;
                    }
                    isNeedDecoder=false;
                    isPressOnCamera = false;
                    if (!nvrDev.online) {
                        // State 2 is the wrong-password state. Tapping such a channel offers a
                        // password change instead of the offline toast.
                        if (nvrDev.getiState() == 2) {
                            showChangeIPCPwdDialog(nvrDev);
                        } else {
                        ToastUtils.showShort(mContext,R.string.DangQianSheBeiBuZaiX);
                        }
                    } else {
                    	// Only one NVR streams at a time. If another NVR is playing, all of its
                    	// channels are cleared, its stream is stopped and the list is refreshed
                    	// before this channel is toggled.
                    	DeviceInfo mplayNVR = MainCameraFragment.getCurrentPlayNVR();
                    	if(mplayNVR != null && !mDev.UID.equals(mplayNVR.UID)){
                        	    for (int i=0;i<mplayNVR.getNvrList().size();i++) {
                        		((DeviceInfo) mplayNVR.getNvrList().get(i)).isPlay=false;
                        	}
                        	// This still refers to the previous NVR's monitor. It is reassigned
                        	// below, so this call must come first.
                        	mGeneralMonitor.deattachCamera();
                        	channelManagement.StopPPPPLivestreamFromNvr(mplayNVR.UID, 0);
                            if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                            	mplayNVR.isPlay = false;
                            }
                        	updateAdapter();
                    	}
                        lastsnap();
                    	isPlaySuccess = false;
						// A single tap toggles preview of this channel. The decoder and monitor
						// setup follows from the new value.
						nvrDev.isPlay = !nvrDev.isPlay;
						mGeneralMonitor = viewHolder.home_monitor;
						if (nvrDev.isPlay) {
							// The monitor is detached before it is re-attached, so it is never
							// bound to two snapshots at once.
							mGeneralMonitor.deattachCamera();
							mGeneralMonitor.attachCamera(nvrDev.getSnapshot());
							mGeneralMonitor.receiveFrameData(nvrDev.getSnapshot());
							mGeneralMonitor.setMaxZoom(3.0f);
							mGeneralMonitor.setmUid(nvrDev.UID);
                            mGeneralMonitor.setChannel(nvrDev.getiChannel());
                            viewHolder.home_monitor.setVisibility(View.VISIBLE);
                        	viewHolder.nvr_child_photo_iv.setVisibility(View.GONE);
                        	viewHolder.con_state_iv.setVisibility(View.GONE);
							// The NVR channel is selected before the stream is started on the same
							// session. Starting first would deliver the previously selected
							// channel.
							channelManagement.setConversionNvrChannel(nvrDev.UID, 0, nvrDev.getiChannel(), 2, 0, 0);
                            channelManagement.StartPPPPLivestreamFromNvr(nvrDev.UID, 2, 0);
                            if(UbiaApplication.ISMULTICHANNELMODEOPEN){
                            	
                            }
                            // Drop any pending 123456 message left by an earlier stop, so it
                            // cannot fire while the new stream plays.
                            nvrHandler.removeMessages(123456);
                            // Per-stream decode state is reset before frames of the new stream
                            // arrive.
                            isHaveIframe=false;
                            StartisIFrame=false;
                            tryMediaCodecCount=0;
                            tryMediaCodec=false;
							mDev.isPlay = true;
							// Only one channel per NVR is marked as playing. Every other channel
							// of this NVR is cleared.
							for (int i1= 0;i1<mDev.getNvrList().size();i1++){
								if(((DeviceInfo) mDev.getNvrList().get(i1)).getiChannel() != nvrDev.getiChannel()){
									((DeviceInfo) mDev.getNvrList().get(i1)).isPlay=false;
								}
							}
						} else {
							viewHolder.nvr_child_photo_iv.setVisibility(View.VISIBLE);
	                    	viewHolder.con_state_iv.setVisibility(View.VISIBLE);
							mGeneralMonitor.deattachCamera();
	                        channelManagement.StopPPPPLivestreamFromNvr(nvrDev.UID, 0);
	                        if(UbiaApplication.ISMULTICHANNELMODEOPEN){
	                            // In multichannel mode, message 123456 is posted 5 s after a
	                            // preview stops. Starting a new preview cancels it above.
	                            nvrHandler.sendEmptyMessageDelayed(123456,5000);
	                        	
	                        }
							mDev.isPlay = false;
						}
						notifyDataSetChanged();
						// The click counters are reset 1 s after a handled tap.
						tempHandler.sendEmptyMessageDelayed(101, 1000);
                    }
                    return true;
                }
            }
        }
    }

	class SettingDeviceDialog extends Dialog implements View.OnClickListener {

		private LinearLayout ll_viewEvent;

		public SettingDeviceDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_setting_device);

			findViewById(R.id.ll_reconnect).setOnClickListener(this);
			findViewById(R.id.ll_editCamera).setOnClickListener(this);
			ll_viewEvent = (LinearLayout) findViewById(R.id.ll_viewEvent);
			findViewById(R.id.ll_viewSnapshot).setOnClickListener(this);
			findViewById(R.id.ll_removeCamera).setOnClickListener(this);
			findViewById(R.id.ll_sensor_setting).setOnClickListener(this);
			// The event entry is shown only for an online device. If neither online nor offline is
			// set, it keeps its layout default visibility and gets no click listener.
			if (selectedDevice.online) {
				ll_viewEvent.setVisibility(View.VISIBLE);
				ll_viewEvent.setOnClickListener(this);
			} else if (selectedDevice.offline) {
				ll_viewEvent.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Intent mIntentDialog = new Intent();
			Bundle mBundleDialog = new Bundle();
			switch (v.getId()) {
			case R.id.ll_editCamera:
				EditCamera(mIntentDialog, mBundleDialog);
				break;
			case R.id.ll_viewEvent:
				ViewEvents(mIntentDialog, mBundleDialog);
				break;
			case R.id.ll_viewSnapshot:
				ViewSnapshot();
				break;
			case R.id.ll_removeCamera:
				RemoveCamera();
				break;
			case R.id.ll_sensor_setting:
				SensorSetting(mIntentDialog, mBundleDialog);
				break;
			}
			// Runs for every click, so an id with no case above, such as ll_reconnect, only closes
			// the dialog.
			dismiss();
		}

		private void EditCamera(Intent mIntentDialog, Bundle mBundleDialog) {
			mBundleDialog.putLong("db_id", selectedDevice.DBID);
			mBundleDialog.putString("dev_uuid", selectedDevice.UUID);
			mBundleDialog.putString("dev_uid", selectedDevice.UID);
			mBundleDialog.putString("view_acc", selectedDevice.viewAccount);
			mBundleDialog.putString("view_pwd", selectedDevice.viewPassword);
			mBundleDialog.putString("dev_nickName", selectedDevice.nickName);
			mBundleDialog.putInt("camera_channel", selectedDevice.channelIndex);
			if (selectedDevice.isPublic) {
				mBundleDialog.putInt("camera_public", 1);
			} else {
				mBundleDialog.putInt("camera_public", 0);
			}
			mIntentDialog.putExtras(mBundleDialog);
			mIntentDialog.setClass(getActivity(), EditDeviceActivity.class);
			// The result comes back to this fragment's onActivityResult with request code 2.
			startActivityForResult(mIntentDialog, 2);

		}

		private void ViewEvents(Intent mIntentDialog, Bundle mBundleDialog) {
			// The counter is cleared even when callBack is null and no navigation follows.
			selectedDevice.n_gcm_count = 0;

			if (callBack != null) {
				callBack.goToEvent(selectedDevice.UID);
			}
		}

		private void ViewSnapshot() {
			if (getActivity() != null) {
				Fragment mNewContent = new PhotoManageFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("key", selectdeviceIndex);
				mNewContent.setArguments(bundle);
				// The snapshot page opens only when the host is a HomeActivity; any other host
				// makes this a no-op.
				if (getActivity() instanceof HomeActivity) {
					HomeActivity fca = (HomeActivity) getActivity();
					fca.switchContent(mNewContent, "");
					fca.getmFrag().setmSelectedMenuId(3);
				}
			}

		}

		private void RemoveCamera() {
			new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getActivity().getText(R.string.JingGao))
					.setMessage(
							getActivity().getText(
									R.string.ShiFouYiChuSheXiangJ))
					.setPositiveButton(
							getActivity().getText(R.string.QueDing),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									// The delete runs only after the user confirms. The negative
									// button only closes the alert.
									doDeleteMyNVR();
								}
							})
					.setNegativeButton(
							getActivity().getText(R.string.QuXiao),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}

		private void SensorSetting(Intent mIntentDialog, Bundle mBundleDialog) {
			selectedDevice.n_gcm_count = 0;

			mBundleDialog.putLong("db_id", selectedDevice.DBID);
			mBundleDialog.putString("dev_uuid", selectedDevice.UUID);
			mBundleDialog.putString("dev_uid", selectedDevice.UID);

			mBundleDialog.putString("dev_nickName", selectedDevice.nickName);
			mBundleDialog.putString("view_acc", selectedDevice.viewAccount);
			mBundleDialog.putString("view_pwd", selectedDevice.viewPassword);
			mBundleDialog.putInt("camera_channel", selectedDevice.channelIndex);

			mIntentDialog.putExtras(mBundleDialog);
			mIntentDialog.setClass(getActivity(),
					SonserSettingsFragmentActivity.class);
			startActivity(mIntentDialog);

		}
	}

	/**
	 * Loads the device's last snapshot off the UI thread. onPostExecute runs on the UI thread and
	 * falls back to xbmp when no snapshot is found.
	 */
	class MyPictureTask2 extends AsyncTask<DeviceInfo, Void, Bitmap> {
		Bitmap mBitmap = null;
		DeviceInfo mDeviceInfo = null;

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			if (result != null) {
				mDeviceInfo.setSnapshot(result);
			} else {
				mDeviceInfo.setSnapshot(xbmp);
			}
		}

	}

	/**
	 * After the snapshot is set, this rebuilds the IPC and NVR lists and refreshes whichever one
	 * isIpcDevice selects.
	 */
	class MyPictureTask3 extends AsyncTask<DeviceInfo, Void, Bitmap> {
		DeviceInfo mDeviceInfo = null;
		Bitmap mBitmap = null;

		@Override
		protected Bitmap doInBackground(DeviceInfo... params) {
			mDeviceInfo = params[0];
			mBitmap = FileUtils.getlastsnap(mDeviceInfo);
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			if (result != null) {
				mDeviceInfo.setSnapshot(result);
			} else {
				mDeviceInfo.setSnapshot(xbmp);
			}
			getAllIPCAndNVR();
			if (isIpcDevice) {
				setData(mAllIPCList);
			} else {
				mNVRListAdapter.setData(mAllNVRList);
			}
			isShowCamera();
		}

	}

	/**
	 * Connects the cameras off the UI thread, then refreshes the list on the UI thread in
	 * onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. updateAdapter waits in onPostExecute until this returns, so
			// the adapter is touched only on the UI thread.
			StartCameraPPPP();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			updateAdapter();

			super.onPostExecute(result);
		}
	}

}
