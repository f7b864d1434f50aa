package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;
import com.obvivia.CloudSaveVideoListActivity;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.DeviceIpcSettingActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.KeeperplusMsgHistoryActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.dpUtils;
import com.velbevo.BlueToothMusicActivity;
import com.zhishi.NVRIPC.R;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements View.OnClickListener, IRegisterUBIAListener, 
PullToRefreshBase.OnRefreshListener<ListView>,
AdapterView.OnItemLongClickListener,
BridgeService.IpcamClientInterface,BridgeService.PlayInterface,
BridgeService.CallBack_GSetSystemParmCallbackResult,IRegisterIOTCListener
{
    
	private Context mContext;

	private PopupWindow popWindowNVRDefend;
	private RelativeLayout re_root;
    private DragSortListView mIpcSortPullToRefreshListView;
	private boolean inSorting;
	private int screenWidth;
	private boolean isGlobalRef;
	private int selectdeviceIndex;
	private DeviceInfo selectedDevice;
	int[] height;
	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {
		private Context mContext;
		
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
	}
}
