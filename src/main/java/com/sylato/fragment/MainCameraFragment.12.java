package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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
import com.brasalix.BrasaLixAddDeviceStepSelect1Activity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatchActivity;
import com.sylato.AddIPCDeivceLanSearchActivity;
import com.sylato.AddIPCDeviceChooseActivity;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.DeviceSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.NvrSettingActivity;
import com.sylato.ReplaceIPCActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.keeperap.KeerperVoiceWaveActivity;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.AddNvrOrIPCActivity;
import com.velbevo.IneyeGuideActitity;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main device-list screen; onClick routes every tap by view id, and each case closes only the
 * popup it came from.
 */
@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements
		IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface, BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener
{

	public static String addUID;
	/**
	 * Static, so every instance of this fragment shares one list; the wrapper synchronizes single
	 * calls such as size() and add(), but not a whole for-each pass.
	 */
	public static List<DeviceInfo> DeviceList = Collections.synchronizedList(new ArrayList<>());
	@SuppressLint("HandlerLeak")
	Handler nvrHandler;
	private ImageView rightIco;
	public boolean isIpcDevice;
	private LinearLayout all_device_ll,online_device;
	private TextView all_device_tv,online_device_tv;
	private LinearLayout camera_num_notify, camera_pwd_alarm;private RelativeLayout tree;
	TelravioLogDeviceFragment mTelravioLogDeviceFragment;	
	ShowDeviceFragment mShowDeviceFragment;
	private PhotoManageFragment newContent;
	AppStoreFragment appStoreFragment;
	private String serach_uid;
	private String tag;
	private DeviceInfo addDev;
	private PopupWindow ipcPopWindow;
	private PopupWindow mIPCPopWindownAdd;
	private PopupWindow mPopupWindowAdd;
	private PopupWindow popNvrChildWindow;
	private PopupWindow popWindowNVR;
	private PopupWindow popWindowNVRDefend;
	private DeviceInfo select_nvr_device;
	private boolean isGoSetting;
	CPPPPChannelManagement channelManagement;
	CPPPPIPCChannelManagement channelIpcManagement;
	private Handler handler1;
	private DeviceInfo selectedDevice;
	private boolean inSorting;
	
	public List<DeviceInfo> mAllIPCList, mAllNVRList;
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

}
