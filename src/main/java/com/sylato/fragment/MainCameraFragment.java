package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteOrderStatus;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.db.DataBaseHelper;
import com.sylato.http.HttpClient;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.util.MyHttpThread;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lint's HandlerLeak check is off for the whole class. A Handler created as an inner or anonymous
 * class holds this fragment, so queued messages and runnables keep it and its views reachable
 * until they run or are removed.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemLongClickListener {
	/**
	 * Blank final: Java requires it to be assigned exactly once in every constructor, and it
	 * cannot change afterwards. The same holds for the other final ints declared without a value.
	 */
	private final int MAX_RECONNECT_COUNT;
	private final int GET_NVR_CHILD_DEV_IMG_INTERVAL;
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

	private long lasttime;
	private long nowtime;
	private long ReconAlllasttime;
	private long disconAlllasttime;
	private long itemclicklasttime;

	private List<LanSearchResult> LanSearchResultList;
	/**
	 * Static, so the count is shared by every instance and keeps its value when the fragment is
	 * recreated, until the process ends.
	 */
	public static int nShowMessageCount = 0;
	private List<LanSearchResult> newDeviceList;
	private final static int OPT_MENU_ITEM_FAST_SEARCH = 4;
	private float density;
	private List<DeviceInfo> mCameraList;

	// 在线设备总数目
	private List<DeviceInfo> mAllOnlineList;

	private List<DeviceInfo> mHttpDeviceInfoList;
	public List<DeviceInfo> mAllIPCList;
	public List<DeviceInfo> mAllNVRList;

	private String mAccount;
	private String mPassword;

	private ViewGroup mRootView;
	private DeviceInfo goPlayDev;
	private boolean isGoSetting;
	protected boolean IsSound;

	/**
	 * Static reference. While set, it keeps this fragment and its whole view tree reachable for
	 * the life of the process, beyond the fragment's own lifecycle.
	 */
	public static MainCameraFragment mainCameraFragment;

	public boolean isIpcDevice;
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

	private boolean isFristOnLineNvr;
	private boolean isCheckCmaera;

	public static boolean isAttentionedWechat = false;
	AppStoreFragment appStoreFragment;

	private boolean showFirstNoDevice;

	private boolean isGlobalRef;

	/**
	 * Another static, process-wide reference to a fragment instance, with the same reachability
	 * effect as mainCameraFragment.
	 */
	public static MainCameraFragment pubCameraFragment;

	protected DataBaseHelper helper;

	/**
	 * Static and null until assigned, so every reader must handle the null case.
	 */
	public static String token = null;

	public static int g_isby = 0;
	public static boolean FormattingSD = false;

	boolean isNetConnect;
	ConnectivityManager connectivityManager;
	NetworkInfo wifiNetworkInfo;

	private boolean isHasInstall;

	private int MaxConectNum;

	private BroadcastReceiver mReceiver;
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
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	public static List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Plain ArrayList, unlike the two lists above: it is static but unsynchronized, so use from
	 * more than one thread needs outside locking.
	 */
	public static List<AVIOCTRLDEFs.SFileInfo> FlieList = new ArrayList<AVIOCTRLDEFs.SFileInfo>();
	Bitmap xbmp;

	private boolean isShoeOnlineDevice;
	private MainAdapter mMainAdapter;
	Bitmap[] arrayOfBitmap;

	private boolean isFirstEnter;
	private boolean isHasNewNvr;
	private NVRListAdapter mNVRListAdapter;

	private Handler mHandler;
	private Handler handler;
	private Handler handler1;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;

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
	private int tempmin;
	private int tempmax;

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
	private int selectdeviceIndex;
	private DeviceInfo selectedDevice;
	private DeviceInfo select_ipc_to_nvr;
	private PopupWindow popNvrChildWindow;
	private DeviceInfo select_nvr_device;

	private PopupWindow ipcPopWindow;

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
	private boolean isCorrect;
	private boolean isShowBattryAsk;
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
	private Fixation mFixation;
	private final int CONTEXT_MENU_ID;
	public boolean message_check;
	private boolean isPressOnCamera;
	private boolean isPlaySuccess;
	private SDCardInfoCallBck_Manager mSDCardInfoCallBck_Manager;
	PushCallback_Manager mPushCallback_Manager;
	private boolean isRunning;
	private boolean isOpenAudio;
	private final int RENAME_FAIL;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
	private final int GET_WEATHER;
	private final int GET_WEATHER_FAIL;
	private final int GET_WEATHER_RANGE;
	private final int GET_WEATHER_AIR_STATU;
	private boolean isGotoDoolbell;
	private IconContextMenu iconContextMenu;
	private AdapterView.OnItemClickListener listViewOnItemClickListener;
	public boolean v;
	private int listViewHeight;
	private int listViewRgHeight;
	private SteOrderStatus mOrderStatus;
	private DragSortListView.DragScrollProfile ssProfile;
	private boolean inSorting;
	private DragSortListView.DropListener onDrop;
	private Context mContext;
	private Handler PPPPMsgHandler;
	private Runnable connectdevice;
	private Bitmap bitmap;
	int[] width;
	int[] height;
	int j;
	private int deCodeSuccessCount;
	private int deCodeErrorCount;
	boolean isGoLive;
	boolean StartisIFrame;
	boolean isNeedDecoder;
	protected int tryMediaCodecCount;
	protected boolean tryMediaCodec;
	private boolean isHaveIframe;
	private boolean changePwdFlagShowpsd;
	EditTextDrawable.DrawableListener changePWDDrawableListener;

	/**
	 * Single-method callback held in the callBack field; the caller supplies the Tag string.
	 */
	public interface DialogCallBack {
		public void goToEvent(String Tag);
	}

}
