/*
 * Lists candidate devices for a replace screen, one row per device. addAll swaps in a new list and
 * triggers a redraw. getView marks each row by the device's isSave flag: saved devices show the
 * "added" view and a nickname with a channel number, and unsaved ones show the IP view and the NVR
 * address string.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class ReplaceIPCAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter owns this list; addAll clears it before copying, so each call fully replaces the
	 * rows.
	 */
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();
	private String cameraName = "admin";
	private String cameraPwd = "admin";
	private boolean isNext = false;

	public ReplaceIPCAdapter(Context context) {
		mContext = context;
	}

	public void addAll(List<DeviceInfo> mLists) {
		mList.clear();
		mList.addAll(mLists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only four views are looked up here and stored in the holder, and only those are touched
		// when the row is bound.
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_replace_ipc, null);
			viewHolder = new ViewHolder();
			viewHolder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			viewHolder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			viewHolder.final_divider = (View) convertView.findViewById(R.id.final_divider);
			viewHolder.ip_tv = (TextView) convertView.findViewById(R.id.ip_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DeviceInfo device = mList.get(position);
		// Both visibilities are set on every bind because a recycled row may still show the state
		// of the device it held before.
		if (device.isSave()) {
			viewHolder.ip_tv.setVisibility(View.GONE);
			viewHolder.has_add_iv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ip_tv.setVisibility(View.VISIBLE);
			viewHolder.has_add_iv.setVisibility(View.GONE);
		}
		if (device != null) {
			if (!device.isSave()) {
				// Unsaved devices are labelled by address; saved ones by nickname and channel.
				viewHolder.deivce_ip_tv.setText(device.getNvrIpStr());
			} else {
				// The channel is shown one higher than stored, so internal channel 0 displays as
				// 1: "Cam(" plus the label plus "1)".
				viewHolder.deivce_ip_tv.setText(device.nickName + "(" + mContext.getString(R.string.TongDao) + (device.getiChannel() + 1) + ")");
			}
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout item_root;
		TextView deivce_name_tv;
		TextView ip_tv, has_add_iv,deivce_ip_tv;
		ImageView choose_iv;
		LinearLayout footer_lan;
		View final_divider;
	}

}
