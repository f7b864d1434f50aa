package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SteOrderStatus;
import com.mobeta.android.dslv.SteRefreshLayout;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Packet;
import com.sylato.BridgeService;
import com.sylato.DeviceSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.Fixation;
import com.sylato.db.DataBaseHelper;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.manager.SDCardInfoCallBck_Manager;
import com.sylato.manager.callbackif.PushCallback_Manager;
import com.sylato.util.CameraDataUtil;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WeatherHelper;
import com.sylato.widget.EditTextDrawable;
import com.yanzhenjie.recyclerview.cehua.SwipeRecyclerView;
import com.velbevo.LiveViewYLianIPCActivity;
import com.zhishi.NVRIPC.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Home fragment for the camera and NVR list. Device status arrives through several handlers that
 * share the static DeviceList, and each handler refreshes the list UI after it changes a
 * DeviceInfo.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView> ,AdapterView.OnItemLongClickListener
{
	/**
	 * One list shared by every instance of this fragment. It is wrapped with synchronizedList, so
	 * single calls are atomic, but loops over it here take no lock.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	private SteRefreshLayout mOrdersView;
	public static boolean FormattingSD = false;

	private final int MAX_RECONNECT_COUNT = 1;

	private ImageView air_quality_img;
	private TextView air_status_tv;
	private DialogCallBack callBack;
	private EditTextDrawable camera_new_pwd_et;
	private LinearLayout camera_num_notify;
	private LinearLayout camera_pwd_alarm;
	private TextView city_tv;
	ConnectivityManager connectivityManager;
	private String did;

	private TextView tempmin_tv;

	private TextView tempmax_tv;
	private TextView temprature_tv;
	private TextView weather_tv;

	private MainAdapter mMainAdapter;

	private SwipeRecyclerView smart_lock_listview;

	private RelativeLayout tree;
	private int listViewHeight;

	private PopupWindow popNvrChildWindow;

	private DeviceInfo select_nvr_device;

	private Fixation mFixation = new Fixation();

	private List<LanSearchResult> LanSearchResultList = new ArrayList<LanSearchResult>();

	private List<LanSearchResult> newDeviceList = new ArrayList<LanSearchResult>();

	private final int GET_NVR_CHILD_DEV_IMG_INTERVAL = 5 * 1000;

	private List<DeviceInfo> mCameraList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	private List<DeviceInfo> mAllOnlineList = Collections.synchronizedList(new ArrayList<DeviceInfo>());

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


	private DeviceInfo selectedDevice = null;

	private int selectdeviceIndex = -1;

	public boolean message_check = true;

	protected boolean IsSound = true;

	private int MaxConectNum = 9;

	public boolean bfcg_istrue = false;
	public boolean bfcg_isclick = false;

	private boolean isGoSetting = false;

	private ImageView g_imgbt = null;

	private boolean isShoeOnlineDevice = false;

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
	private WeatherHelper mWeatherHelper;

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

	private int listViewRgHeight;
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
							// off the UI thread, unless LiveViewYLianIPCActivity is running.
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
									new Thread(new Runnable() {
										@Override
										public void run() {
											if (var7.isNvrHost){
												MainCameraFragment.this.channelManagement.StopPPPP(did);
											}else{
												MainCameraFragment.this.channelIpcManagement.StopPPPP(did);
											}

										}
									}).start();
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

}
