package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.AllKindsOfLogActivity;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener, IRegisterUBIAListener,
		BridgeService.IpcamClientInterface, View.OnClickListener, BridgeService.PlayInterface,
		BridgeService.CallBack_GSetSystemParmCallbackResult, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemLongClickListener {

	private DeviceInfo selectedDevice;
	private int selectdeviceIndex;

	@SuppressLint("InflateParams")
	public class NVRListAdapter extends BaseAdapter {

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
	}

}
