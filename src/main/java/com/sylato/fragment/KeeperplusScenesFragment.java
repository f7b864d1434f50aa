/*
 * Shows a scenes screen with two parts: a list of all devices, where a tap toggles that device's
 * privacy mode, and a panel for picking a low-power (doorbell) device and editing which cameras
 * are linked to it. initData sorts MainCameraFragment.DeviceList into doorbells and cameras and
 * asks CPPPPIPCChannelManagement for each device's privacy state and the first doorbell's linked
 * cameras. Replies come back through three singleton callback holders, registered by
 * setPrivacyModeCallback, setPrivacyPwdCallback and setLinkedCallback. These update the shared
 * DeviceInfo objects or mLinkCameraList and post message codes to handler, which refreshes the
 * adapters and shows toasts. Listeners must be registered before initData sends requests, and
 * reset runs before the bottom tabs switch away.
 */
package com.sylato.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.MainActivity;
import com.sylato.adapter.KeeperplusScenesAdapter;
import com.sylato.adapter.KeeperplusScenesDeviceAdapter;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.KeeperplusDoorBellScenesCallback;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.PrivacyModeCallback;
import com.sylato.manager.callbackif.KeeperplusDoorBellScenesInterface;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.manager.callbackif.PrivacyModeInterface;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景模式
 * 注意，门铃的概念就是低功耗
 */
public class KeeperplusScenesFragment extends BaseContentFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private LinearLayout mine_ll;
	private LinearLayout my_device;
	private ListView device_lv;
	private RelativeLayout liandong_rel,open_doorbell_rel;
	private TextView doorbell_name_tv;
	private ListView doorbell_lv;
	private RelativeLayout do_rel;
	private ListView cemara_lv;
	private ListView add_cemara_lv;
	/**
	 * Holds every device from MainCameraFragment.DeviceList in the same order, and onItemClick
	 * indexes it by list position, so it must stay identical to what mKeeperplusScenesAdapter was
	 * given.
	 */
	private List<DeviceInfo> mDeviceInfoList = new ArrayList<DeviceInfo>();
	private KeeperplusScenesAdapter mKeeperplusScenesAdapter;
	/**
	 * The three device adapters share one class and are told apart only by the
	 * setIsDoorBellAdapter value that initView gives each (0, 1, 2).
	 */
	private KeeperplusScenesDeviceAdapter mDoorBellKeeperplusScenesDeviceAdapter;
	private KeeperplusScenesDeviceAdapter mCameraKeeperplusScenesDeviceAdapter;
	private KeeperplusScenesDeviceAdapter mAddCameraKeeperplusScenesDeviceAdapter;
	/**
	 * Each lock is taken only by the callback that shares its name, so callbacks of different
	 * kinds are not serialized against each other.
	 */
	private Object setPrivateModeLock = new Object();
	private Object getPrivateModeLock = new Object();
	private Object charmPasswordLock = new Object();
	private Object checkPrivateModePasswordLock = new Object();
	private Object setNewSecurityPasswordLock = new Object();
	/**
	 * The doorbell whose linked cameras are shown and edited. It is null until initData finds a
	 * doorbell or the user picks one, and add, delete and re-fetch requests are skipped while it
	 * is null.
	 */
	private DeviceInfo mSelectDoorBellDeviceInfo;
	/**
	 * Low-power devices whose getFgIpcDevCfgDingDong() is 1; mCameraList gets the other devices
	 * with that same flag and serves as the pick list for new links.
	 */
	private List<DeviceInfo> mDoorBellList = new ArrayList<DeviceInfo>();
	private List<DeviceInfo> mCameraList = new ArrayList<DeviceInfo>();
	/**
	 * Static so the static getCameraHasAdd can read it. It is filled one device at a time by
	 * getLinkedCameraListCallback, and because it outlives any one fragment instance, reset and
	 * each re-fetch clear it explicitly.
	 */
	private static List<DeviceInfo> mLinkCameraList = new ArrayList<DeviceInfo>();
	/**
	 * A one-element list reused for each single add or delete request to the doorbell.
	 */
	private List<DeviceInfo> mAddLinkCameraList =new ArrayList<DeviceInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕长时间亮起
		View view = View.inflate(getActivity(), R.layout.activity_keeperplus_scenes, null);
		// All three listeners are set before initData runs, because initData sends getPrivateMode
		// and getDoorBellLinkedDevice requests whose replies need somewhere to land.
		setPrivacyModeCallback();
		setPrivacyPwdCallback();
		setLinkedCallback(); // initData asks the doorbell for its linked cameras before onResume
		// initView must come first: initData writes to doorbell_name_tv and to the adapters that
		// initView creates.
		initView(view);
		initData();
		return view;
	}

	/**
	 * Undoes initData before the bottom tabs switch screens. It sets each doorbell back to sleep
	 * time 10 after initData raised it to 200, empties all lists and the selection, and detaches
	 * the linked-camera listener.
	 */
	public void reset() {
		mLinkCameraList.clear();
		for (DeviceInfo mDeviceInfo : mDoorBellList) {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 10);
		}
    	mDoorBellList.clear();
    	mCameraList.clear();
    	mDeviceInfoList.clear();
    	mAddLinkCameraList.clear();
    	mSelectDoorBellDeviceInfo = null;
    	handler.removeCallbacks(null);
    	KeeperplusDoorBellScenesCallback.getInstance().setCallback(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Re-registers on every resume, because reset sets the linked-camera holder to null and
		// these singleton holders can be set by other screens while this one is hidden.
		setPrivacyModeCallback();
		setPrivacyPwdCallback();
		
		setLinkedCallback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Restores the sleep time of each doorbell in the same way reset does, but leaves the
		// lists intact.
		for (DeviceInfo mDeviceInfo : mDoorBellList) {
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 10);
		}
	}
	
	/**
	 * Example: devices A (low-power, flag 1), B (camera, flag 0) and C (camera, flag 1) give
	 * mDoorBellList [A], mCameraList [C] and mDeviceInfoList [A, B, C]. Three getPrivateMode
	 * requests are sent and A is selected, with its linked cameras requested.
	 */
	public void initData() {
		
		// Clearing first stops repeated calls from duplicating entries; mLinkCameraList is not
		// touched here and is refilled by the linked-camera reply.
		mDeviceInfoList.clear();
		mDoorBellList.clear();
		mCameraList.clear();
		
		for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) {
			
			if (mDeviceInfo.isLowPowerDevice) {//门铃
				
				if (mDeviceInfo.getFgIpcDevCfgDingDong() == 1) {
					CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
					mDoorBellList.add(mDeviceInfo);
				}
			} else {//摄像机
				if (mDeviceInfo.getFgIpcDevCfgDingDong() == 1) {
					mCameraList.add(mDeviceInfo);
				}
			}
			
			mDeviceInfoList.add(mDeviceInfo);
			
			// Sent for every device, whatever its flag; each reply sets isPrivacy in
			// getPrivateModeCallback and refreshes the whole list.
			CPPPPIPCChannelManagement.getInstance().getPrivateMode(mDeviceInfo.UID);
		}
		
		
		// The first doorbell becomes the default selection, and the linkage panel liandong_rel is
		// only made visible when at least one doorbell exists.
		if (mDoorBellList.size() > 0) {
			mSelectDoorBellDeviceInfo = mDoorBellList.get(0);
			doorbell_name_tv.setText(mSelectDoorBellDeviceInfo.nickName);
			CPPPPIPCChannelManagement.getInstance().getDoorBellLinkedDevice(mSelectDoorBellDeviceInfo.UID);
			
			liandong_rel.setVisibility(View.VISIBLE);
		}
		
		setDeviceListViewHight();
		mKeeperplusScenesAdapter.setData(mDeviceInfoList);
		
		// The linked-camera adapter is not filled here; it gets mLinkCameraList once the handler
		// receives MESSAGE_GET_LINKED_DEVICE_SUCCESS.
		mDoorBellKeeperplusScenesDeviceAdapter.setData(mDoorBellList);
		mAddCameraKeeperplusScenesDeviceAdapter.setData(mCameraList);
	}
	
	public void setPrivacyModeCallback() {

		// Both callbacks only change the cached DeviceInfo and post a code, leaving all view work
		// to handler.
		PrivacyModeCallback.getInstance().setCallback(
				new PrivacyModeInterface() {

					@Override
					public void setPrivateModeCallback(String UID,
							boolean isSuccess) {
						synchronized (setPrivateModeLock) {

							if (isSuccess) {
								DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(UID);
								// On success this flips the cached flag instead of reading a mode
								// from the reply, so the flag stays right only while it matched
								// the device before the request.
								mDeviceInfo.isPrivacy = !mDeviceInfo.isPrivacy;

								handler.sendEmptyMessage(MESSAGE_SET_PRIVACY_MODE_SUCCESS);

							} else {
								
								handler.sendEmptyMessage(MESSAGE_SET_PRIVACY_MODE_FAILED);
							}

						}
					}

					@Override
					public void getPrivateModeCallback(String uid,
							boolean isSuccess, int mode) {
						synchronized (getPrivateModeLock) {

							if (isSuccess) {
								DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid);
								// Mode 0 maps to not private and mode 2 to private; any other mode
								// leaves the flag unchanged, but the list is still refreshed.
								if (mode == 0) {
									mDeviceInfo.isPrivacy = false;
								} else if (mode == 2) {
									mDeviceInfo.isPrivacy = true;
								}

								handler.sendEmptyMessage(MESSAGE_GET_PRIVACY_MODE_SUCCESS);

							}

						}
					}

				});
	}
	
	/**
	 * All three device adapters report row taps to the same mControlScenesInterface, and the
	 * setIsDoorBellAdapter values assigned below are 0 for the doorbell picker, 1 for the
	 * add-camera list and 2 for the linked-camera list.
	 */
	public void initView(View view) {
		mine_ll = (LinearLayout) view.findViewById(R.id.mine_ll);
		my_device = (LinearLayout) view.findViewById(R.id.my_device);
		mine_ll.setOnClickListener(this);
		my_device.setOnClickListener(this);
		device_lv = (ListView) view.findViewById(R.id.device_lv);
		mKeeperplusScenesAdapter = new KeeperplusScenesAdapter(getActivity());
		device_lv.setAdapter(mKeeperplusScenesAdapter);
		device_lv.setOnItemClickListener(this);
		
		liandong_rel = (RelativeLayout) view.findViewById(R.id.liandong_rel);
		open_doorbell_rel = (RelativeLayout) view.findViewById(R.id.open_doorbell_rel);
		doorbell_name_tv = (TextView) view.findViewById(R.id.doorbell_name_tv);
		doorbell_lv = (ListView) view.findViewById(R.id.doorbell_lv);
		do_rel = (RelativeLayout) view.findViewById(R.id.do_rel);
		cemara_lv = (ListView) view.findViewById(R.id.cemara_lv);
		add_cemara_lv = (ListView) view.findViewById(R.id.add_cemara_lv);

		open_doorbell_rel.setOnClickListener(this);
		do_rel.setOnClickListener(this);
		
		mDoorBellKeeperplusScenesDeviceAdapter = new KeeperplusScenesDeviceAdapter(getActivity());
		doorbell_lv.setAdapter(mDoorBellKeeperplusScenesDeviceAdapter);
		mCameraKeeperplusScenesDeviceAdapter = new KeeperplusScenesDeviceAdapter(getActivity());
		cemara_lv.setAdapter(mCameraKeeperplusScenesDeviceAdapter);
		mAddCameraKeeperplusScenesDeviceAdapter = new KeeperplusScenesDeviceAdapter(getActivity());
		add_cemara_lv.setAdapter(mAddCameraKeeperplusScenesDeviceAdapter);
		
		

		mDoorBellKeeperplusScenesDeviceAdapter.setControlScenesInterface(mControlScenesInterface);
		mAddCameraKeeperplusScenesDeviceAdapter.setControlScenesInterface(mControlScenesInterface);
		mCameraKeeperplusScenesDeviceAdapter.setControlScenesInterface(mControlScenesInterface);
		mDoorBellKeeperplusScenesDeviceAdapter.setIsDoorBellAdapter(0);
		mAddCameraKeeperplusScenesDeviceAdapter.setIsDoorBellAdapter(1);
		mCameraKeeperplusScenesDeviceAdapter.setIsDoorBellAdapter(2);
		
		
	}
	
	/**
	 * Receives row actions from all three device lists; selectDevice tells a doorbell pick from a
	 * camera pick by isLowPowerDevice alone.
	 */
	KeeperplusScenesDeviceAdapter.ControlScenesInterface mControlScenesInterface = new KeeperplusScenesDeviceAdapter.ControlScenesInterface() {
		
		@Override
		public void selectDevice(DeviceInfo mDeviceInfo) {
			if (mDeviceInfo.isLowPowerDevice) {
				doorbell_name_tv.setText(mDeviceInfo.nickName);
				doorbell_lv.setVisibility(View.GONE);
				
				// Only choosing a different doorbell re-queries; choosing the current one just
				// closes the picker. Clearing the static list and handing it to the adapter
				// empties the view so the previous doorbell's links are not shown while replies
				// are pending.
				if (mSelectDoorBellDeviceInfo == null || !mSelectDoorBellDeviceInfo.UID.equals(mDeviceInfo.UID)) {
					mSelectDoorBellDeviceInfo = mDeviceInfo;
					
					mLinkCameraList.clear();
					mCameraKeeperplusScenesDeviceAdapter.setData(mLinkCameraList);
					if (mSelectDoorBellDeviceInfo.online) {
						CPPPPIPCChannelManagement.getInstance().getDoorBellLinkedDevice(mSelectDoorBellDeviceInfo.UID);
					} else {
						ToastUtils.show(getActivity(), R.string.SheBeiBuZaiXian, 0);
					}
				}
			} else {//摄像头
				// A camera tap comes from the add list, so the view switches back to the linked
				// list and an add request is sent for the current doorbell.
				add_cemara_lv.setVisibility(View.GONE);
				cemara_lv.setVisibility(View.VISIBLE);
				addLinkedCamera(mDeviceInfo);
			}
		}

		@Override
		public void delLinkedDevice(DeviceInfo mDeviceInfo) {//删除关联
			// The delete needs a selected doorbell that is online; with no selection it does
			// nothing, silently. The success reply makes handler re-fetch the list.
			if (mSelectDoorBellDeviceInfo != null) {
				if (mSelectDoorBellDeviceInfo.online) {
					
					mAddLinkCameraList.clear();
					mAddLinkCameraList.add(mDeviceInfo);
					
					CPPPPIPCChannelManagement.getInstance().delDoorBellLinkedDeviceList(mSelectDoorBellDeviceInfo.UID, mAddLinkCameraList);
				} else {
					ToastUtils.show(getActivity(), R.string.SheBeiBuZaiXian, 0);
				}
			}
		}
	};
	
	private void switchFragment(Fragment fragment,String tag){
		// Does nothing unless the host activity is MainActivity, which owns switchContent.
		if(getActivity()==null||!(getActivity() instanceof MainActivity))
			return;
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.switchContent(fragment,tag);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles between the linked list (cemara_lv) and the pick list (add_cemara_lv), so only
		// one is visible at a time; it sizes the list about to show and closes the doorbell
		// picker.
		case R.id.do_rel:
			//选择摄像机
			
			if (mCameraList.size() == 0) {
				ToastUtils.show(getActivity(), R.string.MeiYouKeLianDongDeSXJ, 0);
			} else {
				doorbell_lv.setVisibility(View.GONE);
				
				if (add_cemara_lv.isShown()) {
					setListViewHeight();
					
					add_cemara_lv.setVisibility(View.GONE);
					cemara_lv.setVisibility(View.VISIBLE);
				} else {
					setAddCameraListViewHeight();
					
					cemara_lv.setVisibility(View.GONE);
					add_cemara_lv.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.open_doorbell_rel:
			//选择门铃
			if (doorbell_lv.isShown()) {
				doorbell_lv.setVisibility(View.GONE);
			} else {
				setDoorBellListViewHeight();
				
				doorbell_lv.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.my_device:
		{
			// reset runs before the switch so the raised doorbell sleep times and the static link
			// list do not carry over to the next screen.
			reset();
			MainCameraFragment mMainCameraFragment = MainCameraFragment.getInstance();
			switchFragment(mMainCameraFragment, "MainCameraFragment");
		}
			break;
		case R.id.mine_ll:
			reset();
			String tag = "mine";
			MineFragment newContent = new MineFragment();
			Bundle mMineBundle = new Bundle();
			// MineFragment receives -1 under "key" as its argument.
			mMineBundle.putInt("key", -1);
			newContent.setArguments(mMineBundle);
			switchFragment(newContent, tag);
		default:
			break;
		}

		
	}
	
	/**
	 * These codes are the cases of handler's switch, so each must stay distinct. charmPassword
	 * posts the literal 1114, which only matches MESSAGE_SET_PRIVACY_MODE_FAILED while that
	 * constant keeps this value.
	 */
	final int MESSAGE_SET_PRIVACY_MODE_SUCCESS = 1113;
	final int MESSAGE_SET_PRIVACY_MODE_FAILED = 1114;
	final int MESSAGE_GET_PRIVACY_MODE_SUCCESS = 1115;
	final int MESSAGE_GET_PRIVACY_MODE_FAILED = 1116;
	final int MESSAGE_GET_LINKED_DEVICE_SUCCESS = 1117;
	final int MESSAGE_DEL_LINKED_DEVICE_FAILED = 1118;
	final int MESSAGE_DEL_LINKED_DEVICE_SUCCESS= 1119;
	final int MESSAGE_ADD_LINKED_DEVICE_SUCCESS = 1111;
	final int MESSAGE_ADD_LINKED_DEVICE_FAILED = 2000;
	/**
	 * Applies the results posted by the device callbacks: adapter refreshes, toasts, and
	 * re-fetches of the linked list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case MESSAGE_SET_PRIVACY_MODE_SUCCESS:
				mKeeperplusScenesAdapter.notifyDataSetChanged();
				ToastUtils.show(
						getActivity(),
						getString(R.string.XiuGaiChengGong), 0);
				break;
			case MESSAGE_SET_PRIVACY_MODE_FAILED:
				
				ToastUtils.show(
						getActivity(),
						getString(R.string.XiuGaiShiBai), 0);
				break;
			case MESSAGE_GET_PRIVACY_MODE_SUCCESS:
				mKeeperplusScenesAdapter.notifyDataSetChanged();
				break;
			case MESSAGE_GET_PRIVACY_MODE_FAILED:
				ToastUtils.show(
						getActivity(),
						getString(R.string.HuoQuShuJuShiBai), 0);

				break;
			case MESSAGE_GET_LINKED_DEVICE_SUCCESS:
				// Sent once per completed list, so the height is set from the final size before
				// the linked list is shown.
				setListViewHeight();
				if (!cemara_lv.isShown()) {
					cemara_lv.setVisibility(View.VISIBLE);
					add_cemara_lv.setVisibility(View.GONE);
				}
				
				mCameraKeeperplusScenesDeviceAdapter.setData(mLinkCameraList);
				break;
			case MESSAGE_DEL_LINKED_DEVICE_FAILED:
				ToastUtils.show(
						getActivity(),
						getString(R.string.ShanChuShiBai), 0);
				break;
			case MESSAGE_DEL_LINKED_DEVICE_SUCCESS:
				
				ToastUtils.show(
						getActivity(),
						getString(R.string.ShanChuChengGong), 0);

				// After a delete, and likewise after an add below, the list is cleared and
				// re-requested so it reflects the doorbell; the closing isEnd reply repaints it.
				if (mSelectDoorBellDeviceInfo != null) {
			    	mLinkCameraList.clear();
					CPPPPIPCChannelManagement.getInstance().getDoorBellLinkedDevice(mSelectDoorBellDeviceInfo.UID);
				}
				
				break;
			case MESSAGE_ADD_LINKED_DEVICE_SUCCESS:
				ToastUtils.show(
						getActivity(),
						getString(R.string.TianJiaChengGong), 0);

				if (mSelectDoorBellDeviceInfo != null) {
			    	mLinkCameraList.clear();
					CPPPPIPCChannelManagement.getInstance().getDoorBellLinkedDevice(mSelectDoorBellDeviceInfo.UID);
				}
				break;
			case MESSAGE_ADD_LINKED_DEVICE_FAILED:
				ToastUtils.show(
						getActivity(),
						getString(R.string.TianJiaShiBai), 0);

				break;
			default:
				break;

			}
		}
	};
	
	public void setLinkedCallback() {
		// Linked cameras arrive one per call. Example: replies (end false, X), (end false, Y),
		// (end true, Z) give [X, Y, Z] and post one success message. An end reply with a null
		// device still posts, so an empty result shows an empty list.
		KeeperplusDoorBellScenesCallback.getInstance().setCallback(
				new KeeperplusDoorBellScenesInterface() {

					@Override
					public void addLinkedCameraCallback(boolean isSuccess) {//添加关联摄像机响应
						
						if (isSuccess) {
							handler.sendEmptyMessage(MESSAGE_ADD_LINKED_DEVICE_SUCCESS);
						} else {

							handler.sendEmptyMessage(MESSAGE_ADD_LINKED_DEVICE_FAILED);
						}
					}

					@Override
					public void getLinkedCameraListCallback(boolean isSuccess, boolean isEnd, DeviceInfo mDeviceInfo) {//获取关联摄像机列表
						if (isSuccess) {
							
							if (isEnd) {
								
								if (mDeviceInfo != null) {
									mDeviceInfo.isLinked = true;
									
									mLinkCameraList.add(mDeviceInfo);
								}
								
								handler.sendEmptyMessage(MESSAGE_GET_LINKED_DEVICE_SUCCESS);
								
							} else {
								
								//把所有的摄像机都放到一个队列当中
								if (mDeviceInfo != null) {
									mDeviceInfo.isLinked = true;
									
									mLinkCameraList.add(mDeviceInfo);
								}
								
							}
						} else {

							// A failed list fetch reuses the privacy-fetch failure code, which
							// shows the generic data-failure toast.
							handler.sendEmptyMessage(MESSAGE_GET_PRIVACY_MODE_FAILED);
						}
					}


					@Override
					public void delLinkedCemeraListCallback(boolean isSuccess) {//删除关联摄像机响应
						// Both outcomes go through handler; success also re-requests the list for
						// the selected doorbell.
						if (isSuccess) {

							handler.sendEmptyMessage(MESSAGE_DEL_LINKED_DEVICE_SUCCESS);
						} else {
							
							handler.sendEmptyMessage(MESSAGE_DEL_LINKED_DEVICE_FAILED);
						}
					}

				});
	}
	
	/**
	 * Sizes the linked list by count: 0 wraps content, 1 gets 45dp, and 2 or more share a 90dp
	 * cap, so longer lists scroll inside it. The params are changed in place and take effect at
	 * the next layout, such as the visibility change that follows each call.
	 */
	public void setListViewHeight() {
		if (mLinkCameraList.size() == 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cemara_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 45);
		} else if (mLinkCameraList.size() > 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cemara_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 90);
		} else if (mLinkCameraList.size() == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cemara_lv
					.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	/**
	 * Same size rule as setListViewHeight, applied to the pick list from mCameraList.
	 */
	public void setAddCameraListViewHeight() {
		if (mCameraList.size() == 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_cemara_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 45);
		} else if (mCameraList.size() > 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_cemara_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 90);
		} else if (mCameraList.size() == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_cemara_lv
					.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	/**
	 * Same size rule again, applied to the doorbell picker from mDoorBellList.
	 */
	public void setDoorBellListViewHeight() {
		if (mDoorBellList.size() == 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) doorbell_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 45);
		} else if (mDoorBellList.size() > 1) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) doorbell_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 90);
		} else if (mDoorBellList.size() == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) doorbell_lv
					.getLayoutParams();
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	/**
	 * The device list allows up to three 45dp steps: 1 gives 45dp, 2 gives 90dp, 3 or more give
	 * 135dp, and 0 wraps. It casts to RelativeLayout params, unlike the other lists, so device_lv
	 * must sit inside a RelativeLayout.
	 */
	public void setDeviceListViewHight() {
		if (mDeviceInfoList.size() == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) device_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 45);
		} else if (mDeviceInfoList.size() == 2) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) device_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 90);
		}else if (mDeviceInfoList.size() >= 3) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) device_lv
					.getLayoutParams();
			params.height = dpUtils.dp2px(getActivity(), 135);
		}else if (mDeviceInfoList.size() == 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) device_lv
					.getLayoutParams();
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
	}
	
	/**
	 * Sends one camera as a new link for the selected doorbell; with no doorbell selected nothing
	 * is sent and no toast is shown. The reply arrives in addLinkedCameraCallback.
	 */
	public void addLinkedCamera(DeviceInfo mDeviceInfo) {//添加关联摄像机
		
		mAddLinkCameraList.clear();
		mAddLinkCameraList.add(mDeviceInfo);
		
		if (mSelectDoorBellDeviceInfo != null) {
			if (mSelectDoorBellDeviceInfo.online) {
				CPPPPIPCChannelManagement.getInstance().addDoorBellResponseDeviceList(mSelectDoorBellDeviceInfo.UID,1,1, mAddLinkCameraList);
			} else {
				ToastUtils.show(getActivity(), R.string.SheBeiBuZaiXian, 0);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDeviceInfoList directly, which holds only while the adapter was given
		// that same list.
		DeviceInfo mDeviceInfo = mDeviceInfoList.get(position);
		
		if (mDeviceInfo.online) {
			// There are two request paths. Newer devices get setPrivateMode with mode 0 or 2 and
			// the view password at once. Others first check or set the security password, and
			// setPrivacyPwdCallback then issues setPrivateMode. Both paths end in
			// setPrivateModeCallback, which flips isPrivacy.
			if (UIFuntionUtil.usePrivateViewWithPassword(mDeviceInfo.getP2pVersion())) {
				if (mDeviceInfo.isPrivacy) {
					CPPPPIPCChannelManagement.getInstance().setPrivateMode(mDeviceInfo.UID, 0, mDeviceInfo.viewPassword.getBytes());
				} else {
					CPPPPIPCChannelManagement.getInstance().setPrivateMode(mDeviceInfo.UID, 2, mDeviceInfo.viewPassword.getBytes());
				}
			} else {
				if (mDeviceInfo.isPrivacy) {
					CPPPPIPCChannelManagement.getInstance().checkSecurityPassword(mDeviceInfo.UID, mDeviceInfo.viewPassword);
				} else {
					CPPPPIPCChannelManagement.getInstance().setNewSecurityPasswordParam(mDeviceInfo.UID, "admin", mDeviceInfo.viewPassword);
				}
			}
		} else {
			ToastUtils.show(getActivity(), R.string.SheBeiBuZaiXian, 0);
		}
	}
	

	public void setPrivacyPwdCallback() {

		// Second step of the password path. A successful check forwards the mode it reports, a
		// successful new password leads to mode 2, and a successful charmPassword leads to mode 0;
		// any failure posts the set-failed code.
		LoginDeviceCallback_Manager.getInstance().setmCallback(
				new LoginDeviceCallback() {

					@Override
					public void charmPassword(String uid, boolean isSuccess) {
						synchronized (charmPasswordLock) {

							if (isSuccess) {
								CPPPPIPCChannelManagement.getInstance()
										.setPrivateMode(uid, 0);

							} else {
								
								handler.sendEmptyMessage(1114);
							}

						}
					}

					@Override
					public void checkPrivateModePassword(String uid, int mode,
							boolean isSuccess) {
						synchronized (checkPrivateModePasswordLock) {

							DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid);
							// Only modes 0 and 2 are forwarded; a successful check with any other
							// mode is treated as a failure.
							if (mode == 0 && isSuccess) {
								CPPPPIPCChannelManagement.getInstance()
										.setPrivateMode(mDeviceInfo.UID, 0);
							} else if (mode == 2 && isSuccess) {
								CPPPPIPCChannelManagement.getInstance()
										.setPrivateMode(mDeviceInfo.UID, 2);
							} else {
								
								handler.sendEmptyMessage(MESSAGE_SET_PRIVACY_MODE_FAILED);
							}
						}
					}

					// This reply is received but ignored.
					@Override
					public void resetPrivateModePassword(String uid,
							boolean isSuccess) {

					}

					@Override
					public void CallBack_SetNewSecurityPassword(String uid,
							boolean isSuccess) {
						synchronized (setNewSecurityPasswordLock) {

							if (isSuccess) {
								CPPPPIPCChannelManagement.getInstance()
										.setPrivateMode(uid, 2);

							} else {
								
								handler.sendEmptyMessage(MESSAGE_SET_PRIVACY_MODE_FAILED);
							}

						}
					}

				});

	}
	
	/**判断当前设备手机是否添加过
	 * @param mDeviceInfo
	 * @return
	 */
	public static  boolean getCameraHasAdd(DeviceInfo mDeviceInfo) {
		 // Returns true at the first linked camera matching the candidate and false for an empty
		 // list. UIDs longer than 20 characters are compared only by the part
		 // StringUtils.substring(uid, 0, 20) returns. Example: a 24-character linked UID and a
		 // 22-character candidate count as one device when those first 20 characters agree, while
		 // UIDs of 20 or fewer characters are compared whole.
		 boolean  hasAdd= false;
		
		 for (DeviceInfo mydev : mLinkCameraList) {
			 String mDeviceID;
			 String mAddDeviceID;
			 // The four branches cover each pairing of long and short UIDs, so a long UID whose
			 // first 20 characters equal a short one also counts as a match.
			 if (mydev.UID.length()>20) {
				 mDeviceID = StringUtils.substring(mydev.UID, 0, 20);
				 
				 if (mDeviceInfo.UID.length()>20) {
					 mAddDeviceID = StringUtils.substring(mDeviceInfo.UID, 0, 20);
					 if (mDeviceID.equals(mAddDeviceID)) {
						 hasAdd =true;
						 break;
					 } else {
						 hasAdd =false;
					 }
				 } else {
					 if (mDeviceID.equals(mDeviceInfo.UID)) {
						 hasAdd =true;
						 break;
					 } else {
						 hasAdd =false;
					 }
						
				 }
			 } else {
				 if (mDeviceInfo.UID.length()>20) {
					 mAddDeviceID = StringUtils.substring(mDeviceInfo.UID, 0, 20);
					 if (mydev.UID.equals(mAddDeviceID)) {
						 hasAdd =true;
						 break;
					 } else {
						 hasAdd =false;
					 }
				 } else {
					 if (mydev.UID.equals(mDeviceInfo.UID)) {
						 hasAdd =true;
						 break;
					 } else {
						 hasAdd =false;
					 }
						
				 }
			 }
			
				
			}
		// Stays false when no linked camera matched, because every mismatch sets it false and only
		// a match breaks out of the loop.
		return hasAdd;
	}
	
}
