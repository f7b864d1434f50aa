/*
 * Binds a list of DeviceInfo to rows of item_deivce_list, one row per camera, in the order given
 * to addAll. getView builds a ViewHolder once per inflated row. On every bind it sets the text and
 * visibility of all views from the camera's flags, so a recycled row carries nothing over from the
 * camera it showed before.
 */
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
 * List of the IP cameras an NVR found on its LAN. A camera the NVR already keeps (isSave) shows
 * its name and channel with the "added" label and no chooser; the others show their IP and a
 * chooser ticked by isIPCSelect. Taps are handled by the list's item click listener of the
 * screen, which also reports selection changes on its own handler.
 */
public class SerachIPCLanDeivceAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Owned by the adapter but holds the caller's DeviceInfo objects; it starts empty, so the list
	 * shows no rows until addAll.
	 */
	private List<DeviceInfo> mList = new ArrayList<DeviceInfo>();

	/**
	 * Only the context is kept, for inflating rows and for reading the channel label string.
	 */
	public SerachIPCLanDeivceAdapter(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Replaces the rows with the given cameras and redraws. The objects are shared with the
	 * caller, so flags it changes later show after notifyDataSetChanged.
	 */
	public void addAll(List<DeviceInfo> list) {
		// Only the references are copied, so later adds or removes in the caller's list do not
		// change the rows until addAll is called again.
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
			convertView = View.inflate(mContext, R.layout.item_deivce_list, null);
			viewHolder = new ViewHolder();
			viewHolder.deivce_name_tv = (TextView) convertView.findViewById(R.id.deivce_name_tv);
			viewHolder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			viewHolder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			viewHolder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			viewHolder.final_divider = convertView.findViewById(R.id.final_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both states are set every time, because a recycled row may carry the other one.
		viewHolder.final_divider.setVisibility(position == mList.size() - 1 ? View.VISIBLE : View.GONE);
		DeviceInfo device = mList.get(position);
		// The IP line is filled in both states; for an unsaved camera the name line shows the same
		// address without the "IP:" prefix.
		viewHolder.deivce_ip_tv.setText("IP:" + device.getNvrIpStr());
		// Saved cameras get the label and no chooser, the rest get the chooser, so only unsaved
		// cameras ever show a selection state.
		if (device.isSave()) {
			// Channels are shown one-based, so channel 0 reads 1.
			viewHolder.deivce_name_tv.setText(device.nickName + "(" + mContext.getString(R.string.TongDao)
					+ (device.getiChannel() + 1) + ")");
			viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			viewHolder.choose_iv.setVisibility(View.GONE);
		} else {
			viewHolder.deivce_name_tv.setText(device.getNvrIpStr());
			viewHolder.has_add_iv.setVisibility(View.GONE);
			viewHolder.choose_iv.setVisibility(View.VISIBLE);
			// The tick follows isIPCSelect at each bind, so after the flag changes the row shows
			// the new state only once it is bound again.
			viewHolder.choose_iv.setImageResource(device.isIPCSelect ? R.drawable.guide_btn_choose
					: R.drawable.guide_btn_choose_un);
		}
		return convertView;
	}

	class ViewHolder {
		TextView deivce_name_tv;
		TextView deivce_ip_tv;
		TextView has_add_iv;
		ImageView choose_iv;
		View final_divider;
	}
}
