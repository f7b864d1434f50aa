/*
 * Feeds a list of DeviceInfo rows into an Android list view, each row showing the device nick name
 * with an online or offline label and a radio button. setData copies the caller's elements in and
 * redraws. getView binds a recycled row and attaches a click handler that either shows a toast or
 * flips the device's isSelected flag and redraws. The selection is therefore kept on the
 * DeviceInfo objects themselves.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class BtVoiceAddDeviceAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Holds the same DeviceInfo references the caller passed to setData, so toggling isSelected
	 * here is visible to anyone else holding those objects.
	 */
	private List<DeviceInfo> mDeviceInfoList = new ArrayList<DeviceInfo>();

	public BtVoiceAddDeviceAdapter(Context context ){
		this.mContext = context;
	}

	public void setData(List<DeviceInfo> mDeviceList) {
		mDeviceInfoList.clear();
		mDeviceInfoList.addAll(mDeviceList);
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is cached in the view tag on first inflation so recycled rows skip the
		// findViewById lookups.
		final ViewHolder mViewHolder;
		if(convertView==null){
			convertView = View.inflate(mContext,R.layout.item_devicelist_sendvoice, null);
			mViewHolder = new ViewHolder();
			mViewHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
			mViewHolder.checkState = (RadioButton) convertView.findViewById(R.id.rb_state);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final DeviceInfo device = (DeviceInfo) getItem(position);
		// The radio button is made invisible rather than gone, so offline rows keep the same
		// layout width as online rows.
		if(device.online){
			mViewHolder.checkState.setVisibility(View.VISIBLE);
			mViewHolder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.ZaiXian) +")");
		}else{
			mViewHolder.checkState.setVisibility(View.INVISIBLE);
			mViewHolder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.LiXian) + ")");
		}
		// The checked state is set in both branches because a recycled row may still carry the
		// previous row's state.
		if (device.isSelected) {
			mViewHolder.checkState.setChecked(true);
		}else {
			mViewHolder.checkState.setChecked(false);
		}
		// A new listener is attached on every bind so it captures the device now shown in this
		// row, not the one the recycled view held before.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(device.offline){//离线的设备，给用户提示信息。
					ToastUtils.showShort(mContext,mContext.getText(R.string.DangQianSheBeiBuZaiX));
				}else{
					// After flipping the flag, notifyDataSetChanged makes getView run again, and
					// that call redraws the radio button from isSelected.
					device.isSelected = !device.isSelected; ;
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View divider_iv;
		LinearLayout voice_add_device_ll;
		LinearLayout device_onlie_ll;
		TextView deviceName;
		RadioButton checkState;
	}

}
