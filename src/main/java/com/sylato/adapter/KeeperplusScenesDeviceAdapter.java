/*
 * Feeds a list of DeviceInfo rows for scene setup in one of three modes set by
 * setIsDoorBellAdapter. getView inflates a row and shows either the plain name or the
 * linked-device name with a fallback. It then attaches a click that passes the row's device to the
 * ControlScenesInterface listener. Depending on the mode, the click picks the device, picks it
 * only if the scenes fragment doesn't already have it, or removes the link. Set the mode before
 * the first rows are inflated, because row visibility and colors are applied only at inflation and
 * recycled rows keep them.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.KeeperplusScenesFragment;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class KeeperplusScenesDeviceAdapter extends BaseAdapter {

	/**
	 * Holds the adapter's own copy, filled by setData, so later edits to the caller's list don't
	 * show until setData runs again.
	 */
	private List<DeviceInfo> mDeviceInfoList = new ArrayList<DeviceInfo>();
	private Context mContext;
	// 0 = plain device list, 1 = devices that can be linked, 2 = already linked devices
	private int isDoorBellAdapter;
	/**
	 * May be null. Each click checks it before calling, so clicks then reach no one, though mode 1
	 * still shows its duplicate toast.
	 */
	private ControlScenesInterface mControlScenesInterface;

	public KeeperplusScenesDeviceAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<DeviceInfo> list) {
		mDeviceInfoList.clear();
		mDeviceInfoList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setControlScenesInterface(ControlScenesInterface Interface){
		mControlScenesInterface=Interface;

	}
/**
 * @param isDoorBellAdapter 0 = plain device list, 1 = devices that can be linked, 2 = already linked devices
 */
	public void setIsDoorBellAdapter(int isDoorBellAdapter) {
		this.isDoorBellAdapter = isDoorBellAdapter;
	}

	@Override
	public int getCount() {
		return mDeviceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDeviceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;

		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.item_keeperpus_scenes_device, null);
			mViewHolder.device_name_tv = (TextView) convertView.findViewById(R.id.device_name_tv);
			mViewHolder.select_img = (ImageView) convertView.findViewById(R.id.select_img);

			mViewHolder.linke_camera_name_tv = (TextView) convertView.findViewById(R.id.linke_camera_name_tv);
			mViewHolder.linke_device_name_tv = (TextView) convertView.findViewById(R.id.linke_device_name_tv);
			
			// Modes 1 and 2 hide the plain name and show the two linked-name views. Mode 2 also
			// shows the selection image and colors the camera name black, while mode 1 colors the
			// device name with bg5.
			if(isDoorBellAdapter==1 || isDoorBellAdapter==2){
				mViewHolder.linke_camera_name_tv.setVisibility(View.VISIBLE);
				mViewHolder.device_name_tv.setVisibility(View.GONE);
				mViewHolder.linke_device_name_tv.setVisibility(View.VISIBLE);
				
				if(isDoorBellAdapter==2){
					mViewHolder.select_img.setVisibility(View.VISIBLE);
					mViewHolder.linke_camera_name_tv.setTextColor(mContext.getResources().getColor(R.color.black));
				}else{
					mViewHolder.linke_device_name_tv.setTextColor(mContext.getResources().getColor(R.color.bg5));
				}
				
			}

			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ViewHolder) convertView.getTag();
		final DeviceInfo mDeviceInfo = mDeviceInfoList.get(position);

		if (isDoorBellAdapter==0) {
			mViewHolder.device_name_tv.setText(mDeviceInfo.nickName);

		} else if (isDoorBellAdapter==2 || isDoorBellAdapter==1) {
			// An empty nickname falls back to the camera string plus the first three characters of
			// the UID, so a UID starting "ABC9" shows that string followed by " ABC".
			if (StringUtils.isEmpty(mDeviceInfo.nickName)) {
				mViewHolder.linke_device_name_tv.setText(mContext.getString(R.string.SheXiangJi) + " " + StringUtils.substring(mDeviceInfo.UID, 0, 3));
			} else {
				mViewHolder.linke_device_name_tv.setText(mDeviceInfo.nickName);
			}
		}
		
		// A new listener is set on every bind because the captured mDeviceInfo changes when a row
		// is recycled for another position. Modes other than 0, 1 and 2 set none.
		if(isDoorBellAdapter==1){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A device the fragment reports as already added only gets a short toast and
					// is not passed to selectDevice.
					if(KeeperplusScenesFragment.getCameraHasAdd(mDeviceInfo)){
						ToastUtils.show(mContext, mContext.getString(R.string.CiSheXiangJiYiCunZYSXJLDLB), Toast.LENGTH_SHORT);
					}else{
						if(mControlScenesInterface!=null)
							mControlScenesInterface.selectDevice(mDeviceInfo);
	
					}
				}
			});
		}else if(isDoorBellAdapter==0){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mControlScenesInterface!=null)
						mControlScenesInterface.selectDevice(mDeviceInfo);
					
				}
			});
		}else if(isDoorBellAdapter==2){
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mControlScenesInterface!=null){
						mControlScenesInterface.delLinkedDevice(mDeviceInfo);
					}
					
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView device_name_tv;
		ImageView select_img;
		
		/**连接的摄像机名字*/
		TextView linke_camera_name_tv;
		/**连接的设备名字*/
		TextView linke_device_name_tv;
		
	}
	
	/**
	 * Row-click callbacks: selectDevice fires in modes 0 and 1, delLinkedDevice in mode 2.
	 */
	public interface ControlScenesInterface{
		public void selectDevice(DeviceInfo deviceInfo);
		public void delLinkedDevice(DeviceInfo deviceInfo);
	}
}
