package com.sylato.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras an NVR found on its LAN, one row each with the MAC and IP the NVR reported. Rows the
 * NVR already holds are marked as added; the other rows show a tick while selected. Selection
 * itself is changed by the screen's item click, which then redraws this list.
 */
public class SerachIPCLanDeivceAdapter extends BaseAdapter {

	private Context mContext;
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();

	/**
	 * The screen's handler is taken for the same shape as the other LAN search adapters; this
	 * list reports nothing to it, since the screen's own item click owns the selection.
	 */
	public SerachIPCLanDeivceAdapter(Context mContext, Handler mHandler) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the rows with the given devices; the objects are shared, so later selection
	 * changes show on notifyDataSetChanged.
	 */
	public void addAll(List<DeviceInfo> list) {
		mList.clear();
		mList.addAll(list);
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lan_search_ipc_list, null);
			viewHolder = new ViewHolder();
			viewHolder.deivce_name_tv = (TextView) convertView.findViewById(R.id.deivce_name_tv);
			viewHolder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			viewHolder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			viewHolder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceInfo device = mList.get(position);
		String mac = device.getMacAddress();
		viewHolder.deivce_name_tv.setText(mac == null ? "" : mac.toUpperCase());
		viewHolder.deivce_ip_tv.setText("IP:" + device.getNvrIpStr());
		if (device.isSave()) {
			viewHolder.has_add_iv.setText(mContext.getText(R.string.YiJia));
			viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			viewHolder.choose_iv.setVisibility(View.GONE);
		} else {
			viewHolder.has_add_iv.setVisibility(View.GONE);
			viewHolder.choose_iv.setVisibility(device.isIPCSelect ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView deivce_name_tv;
		ImageView choose_iv;
		TextView deivce_ip_tv;
		TextView has_add_iv;
	}
}
