package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.push.PushWifiStateCallback_Manager;
import com.baidu.push.PushWifiStatebackInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.StartPPPPThreadOne;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.util.dpUtils;
import com.sylato.widget.MyProgressBar;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak") public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,
		IRegisterUBIAListener,BridgeService.IpcamClientInterface,View.OnClickListener ,BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemLongClickListener {
	private ImageView refIcon;
	ConnectivityManager connectivityManager;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;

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
	private NVRListAdapter mNVRListAdapter;

	private boolean isRunning;
	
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
	 * Static and shared across instances. Each call on the synchronized list is locked on its own,
	 * but the index loop in StartCameraPPPP does not hold the lock between size() and get().
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
	
	private TextView title;
	private ImageView back;
	private TextView newCameraNum;
	private ImageView delete_camera_notify;
	private LinearLayout camera_num_notify;
	private RelativeLayout tree,re_root;
	private LinearLayout camera_pwd_alarm;
	private ImageView wise_home_newlabel_img;
	private MyProgressBar mloadCameraProgressBar;
	private LinearLayout scenario_ll;
	private LinearLayout my_device;
	private LinearLayout my_album;
	private LinearLayout help_ll;
	private LinearLayout my_demonstration_point;
	private TextView demo_tab_tv;
	private LinearLayout add_and_help_tips;
	private ImageView delete_camera_notify2;
	private ImageView welcome_app_img;
	private TextView welcome_to_app_name;
	private RelativeLayout rl_list;
	private LinearLayout ll_no_connect_tips;
	private ImageView demo_tab_iv;
	private ImageView tipImgView;
	private ImageView eyedot_add_img;
	private SwipeRecyclerView smart_lock_listview;
	private MainAdapter mMainAdapter;
	private ImageView rightIco;
	private LinearLayout all_device_ll;
	private TextView all_device_tv;
	private LinearLayout online_device;
	private TextView online_device_tv;
	private RelativeLayout title_father;
	private WeatherHelper mWeatherHelper;
	private ImageView air_quality_img;
	private TextView temprature_tv;
	private TextView tempmax_tv;
	private TextView tempmin_tv;
	private TextView air_status_tv;
	private TextView time_tv;
	private TextView time_tv2;
	private TextView city_tv;
	private TextView weather_tv;
	private List<DeviceInfo> mCameraList;
	private int tempmax;
	private int tempmin;
	private boolean isGotoDoolbell;
	private DeviceInfo selectedDevice;
	private int MaxConectNum;
	private Context mContext;
	private BroadcastReceiver mReceiver;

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
	
	private IntentFilter filter;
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
	private int lan;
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
				ContextCompat.getColor(getActivity(), R.color.transparent), 22);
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

	private String needConnectUID;
	public boolean isIpcDevice;
	private float density;
	private int screenWidth;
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
}
