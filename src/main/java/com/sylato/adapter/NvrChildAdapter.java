/*
 * Feeds a list view with one row per device, each showing the device nickname with a channel label
 * and the name of its recording mode. addAll replaces the whole backing list and asks the view to
 * redraw. getView then reads each row by position from that list and reuses inflated rows through
 * a holder kept in the row's tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class NvrChildAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter keeps its own list, so later changes to the caller's list are not shown until
	 * addAll is called again.
	 */
	private List<DeviceInfo> mNvrDeviceList = new ArrayList<DeviceInfo>();

	public NvrChildAdapter(Context context) {
		mContext = context;
	}

	public void addAll(List<DeviceInfo> mDeviceList) {
		mNvrDeviceList.clear();
		mNvrDeviceList.addAll(mDeviceList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNvrDeviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNvrDeviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means a fresh row, so the layout is inflated and its text views are
		// cached in a holder; a recycled row gets the holder back from its tag, so findViewById is
		// not repeated.
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_setting_nvr_child, null);
			viewHolder = new ViewHolder();
			viewHolder.nvr_child_name_tv = (TextView) convertView.findViewById(R.id.nvr_child_name_tv);
			viewHolder.nvr_child_record_model_tv = (TextView) convertView.findViewById(R.id.nvr_child_record_model_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceInfo nvrDev = mNvrDeviceList.get(position);
		// The channel number is printed as stored, with no offset: nickname "Cam" on channel 2
		// gives "Cam(" plus the channel label plus "2)".
		viewHolder.nvr_child_name_tv.setText(nvrDev.nickName + "(" + mContext.getString(R.string.TongDao) + nvrDev.getiChannel() + ")");
		String recordStr = "";
		// Codes 0 to 6 each pick one mode string; any other code leaves recordStr empty, so the
		// second line shows blank text.
		switch (nvrDev.getRecodeTypeForNvr()) {
		case 0:
			recordStr = mContext.getString(R.string.GuanBi);
			break;
		case 1:
			recordStr = mContext.getString(R.string.YiDongZhenCe);
			break;
		case 2:
			recordStr = mContext.getString(R.string.BaoJingLuXiang);
			break;
		case 3:
			recordStr = mContext.getString(R.string.YiDongHeBaoJing);
			break;

		case 4:
			recordStr = mContext.getString(R.string.QuanTianHouHeYiDong);
			break;
		case 5:
			recordStr = mContext.getString(R.string.QuanTianHouHeBaoJing);
			break;
		case 6:
			recordStr = mContext.getString(R.string.QuanTianHou);
			break;

		}
		viewHolder.nvr_child_record_model_tv.setText(recordStr);
		return convertView;
	}

	class ViewHolder {
		TextView nvr_child_name_tv;
		TextView nvr_child_record_model_tv;
	}

}
