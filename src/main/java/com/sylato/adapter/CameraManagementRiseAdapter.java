/*
 * Shows DeviceInfo entries as camera rows with name, location, a status icon and text, and a
 * snapshot, and lets callers look up, remove or insert entries by UID or by position. The
 * constructor and setData copy the given elements into the adapter's own list, while
 * setmDeviceInfo swaps in the caller's list object. Each of setData, setmDeviceInfo,
 * removeCamerabyIndex and insert calls notifyDataSetChanged so the list view rebinds its rows
 * through getView.
 */
package com.sylato.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraManagementRiseAdapter  extends BaseAdapter {
	private Context mContext;
	private List<DeviceInfo> mCameralist = new ArrayList<DeviceInfo>();

	/**
	 * Returns the live backing list, not a copy, so edits made through it change the rows but do
	 * not trigger a redraw.
	 */
	public List<DeviceInfo> getmCameralist() {
		return mCameralist;
	}
	public void setmDeviceInfo(List<DeviceInfo> mCameralist) {
		// After this call the adapter works on the caller's list itself, so later setData, insert
		// and remove calls also change that list.
		this.mCameralist = mCameralist;
		notifyDataSetChanged();
	}
	public void setData(List<DeviceInfo> Cameralist) {
		mCameralist.clear();
		mCameralist.addAll(Cameralist);
		notifyDataSetChanged();
	}

	/**
	 * Linear scan that returns the first entry whose UID equals the argument, or null when none
	 * matches.
	 */
	public DeviceInfo getCamerabyIndex(String uid) {
		Iterator<DeviceInfo> it = mCameralist.iterator();
		while (it.hasNext()) {
			DeviceInfo info = it.next();
			if (info.UID.equals(uid))
				return info;
		}
		return null;
	}

	/**
	 * Removes at most one entry, the first one whose UID matches.
	 */
	public void removeCamerabyIndex(String uid) {
		Iterator<DeviceInfo> it = mCameralist.iterator();
		while (it.hasNext()) {
			DeviceInfo info = it.next();
			if (info.UID.equals(uid)) {
				// The loop breaks right after List.remove so the iterator is never advanced over
				// the changed list, which for an ArrayList would throw
				// ConcurrentModificationException.
				mCameralist.remove(info);
				break;
			}
		}
		// Called even when no UID matched, so the list redraws unchanged in that case.
		notifyDataSetChanged();
	}

	public CameraManagementRiseAdapter(Context context,
							   List<DeviceInfo> Cameralist) {
		mContext = context;
		// Copies the elements, so later changes to the passed list do not reach the adapter.
		this.mCameralist.addAll(Cameralist);

	}

	@Override
	public int getCount() {
		return mCameralist.size();
	}

	@Override
	public Object getItem(int position) {
		return mCameralist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceInfo deviceInfo = mCameralist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_camera_rise, null);
			viewHolder.tvDeviceName = (TextView) convertView
					.findViewById(R.id.cuepointListItemPrimary);
			viewHolder.tvDeviceLocation = (TextView) convertView
					.findViewById(R.id.cuepointListItemSecondary);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.cuepointListItemThumbnail);
			viewHolder.tvDevicestatus = (TextView) convertView
					.findViewById(R.id.cuepointListItemThird);
			viewHolder.camera_status_iv = (ImageView) convertView
					.findViewById(R.id.camera_status_iv);
			viewHolder.cameraup=(ImageView)convertView.findViewById(R.id.cameraup);
			viewHolder.camera_info=(ImageView)convertView.findViewById(R.id.camera_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvDeviceName.setText(deviceInfo.nickName);
		viewHolder.tvDeviceLocation.setText(deviceInfo.location);
		String Status = deviceInfo.Status;
		// The checks run in order and the first match wins, so an online device shows ZaiXian even
		// if its connectionStatus is 8 or 9.
		if (deviceInfo.online) {
			viewHolder.camera_status_iv.setVisibility(View.VISIBLE);
			viewHolder.camera_status_iv
					.setImageResource(R.drawable.home_icon_online01);
			viewHolder.tvDevicestatus.setText(mContext.getResources()
					.getString(R.string.ZaiXian));
			viewHolder.tvDevicestatus
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_light_black));
		} else if (deviceInfo.connectionStatus == 8) {
			viewHolder.camera_status_iv.setVisibility(View.VISIBLE);
			viewHolder.camera_status_iv
					.setImageResource(R.drawable.home_icon_offline);
			viewHolder.tvDevicestatus.setText(mContext.getResources()
					.getString(R.string.CuoWuMiMa));
			viewHolder.tvDevicestatus
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_light_black));
		} else if (deviceInfo.connectionStatus == 9) {
			viewHolder.camera_status_iv.setVisibility(View.VISIBLE);
			viewHolder.camera_status_iv
					.setImageResource(R.drawable.home_icon_offline);
			viewHolder.tvDevicestatus.setText(mContext.getResources()
					.getString(R.string.RenShuYiMan));
			viewHolder.tvDevicestatus
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_light_black));
		} else if (deviceInfo.offline && !deviceInfo.ChangePassword) {
			viewHolder.camera_status_iv.setVisibility(View.VISIBLE);
			viewHolder.camera_status_iv
					.setImageResource(R.drawable.home_icon_offline);
			viewHolder.tvDevicestatus.setText(mContext.getResources()
					.getString(R.string.LiXian));
			viewHolder.tvDevicestatus
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_light_black));
		} else if (deviceInfo.lineing) {
			viewHolder.camera_status_iv.setVisibility(View.VISIBLE);
			viewHolder.camera_status_iv
					.setImageResource(R.drawable.home_icon_offline);
			viewHolder.tvDevicestatus.setText(mContext.getResources()
					.getString(R.string.ZhengZaiLianJie));
			viewHolder.tvDevicestatus
					.setTextColor(mContext.getResources().getColor(
							R.color.txt_light_black));
		}
		// Logs the UID, sortid and list size each time a row is bound.
		Log.i("op", deviceInfo.UID + ",<<<<<<<<<<<<<  cameraInfo.sortid="
				+ deviceInfo.sortid + "    mCameralist.SIZE="
				+ mCameralist.size() + "");
		// The snapshot is shown only for online devices that have one, and offline devices fall
		// back to the default picture.
		if (deviceInfo.getSnapshot() != null && deviceInfo.online)
			viewHolder.imageView.setImageBitmap(deviceInfo.getSnapshot());
		else if (!deviceInfo.online)
			viewHolder.imageView
					.setImageResource(R.drawable.home_pics_defualt);

		return convertView;
	}

	class ViewHolder {
		public TextView tvDeviceName;
		public TextView tvDeviceLocation;
		public  ImageView camera_rise;
		public ImageView cameraup;
		public ImageView imageView;
		public ImageView camera_info;
		public ImageView camera_status_iv;
		public TextView tvDevicestatus;
	}

	/** 从列表中移除某个项 */
	public void remove(String cameraName) {
		// Passes the argument straight to removeCamerabyIndex, so it is matched against each
		// entry's UID.
		removeCamerabyIndex(cameraName);
	}

	public void insert(DeviceInfo item, int to) {
		// The index must be from 0 to getCount(); for example inserting D at 1 into [A, B, C]
		// gives [A, D, B, C].
		mCameralist.add(to, item);
		notifyDataSetChanged();
	}

}
