package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.util.LogHelper;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.AddNvrOrIPCActivity;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
	/**
	 * Static, so every instance shares one device list. Only single calls are synchronized; a loop
	 * over it is not atomic.
	 */
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	private DeviceInfo selectedDevice;
	Monitor mGeneralMonitor;
	private int selectdeviceIndex;
	private MyHttpThread myHttpThread;
	private int clickCount;
	private boolean noPrivateDialog;
	private boolean isBattryDialog;
	private boolean isjumpStartDialog;
	private PopupWindow mPopupWindowAdd;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
	private DragSortController mController;
	private PopupWindow mSystemPromptDialog;
	private IntentFilter filter;
	private boolean isShowBattryAsk;
	private boolean isShowPrivateAsk;
	
	private DragSortListView mIpcSortPullToRefreshListView;
	private ImageView tipImgView;
	public boolean isIpcDevice;
	private PopupWindow noDevicePopWindow;
	private ImageView rightIco;
	private RelativeLayout re_root;
	private DragSortListView.DropListener onDrop;

	private boolean inSorting;
	private boolean isRunning;
	private boolean isOpenAudio;

	private NVRListAdapter mNVRListAdapter;

	private AdapterView.OnItemClickListener listViewOnItemClickListener;
	private boolean isGlobalRef;

	private BroadcastReceiver mReceiver;
	private Handler handler;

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
		protected Void doInBackground(Void... arg0) {
			StartCameraPPPP();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			updateAdapter();
			super.onPostExecute(result);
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

	private long nowtime;
	private long ReconAlllasttime;
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;
	private DragSortListView.DragScrollProfile ssProfile;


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

}
