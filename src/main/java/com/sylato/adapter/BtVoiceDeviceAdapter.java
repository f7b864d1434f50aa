/*
 * Lists string names plus one trailing row that starts an add action, and reports taps to a
 * BtVoiceAddDeviceInterface callback. setData copies the names in, and getCount reports one more
 * than the name count. getView shows either the add layout or the marquee name text inside the
 * same recycled row layout. A tap on a name row calls editAddDevice, a long press calls
 * longDevice, and a tap on the trailing row calls BtAddDevice; each call is skipped while no
 * callback is set.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sylato.widget.AlwaysMarqueeTextView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class BtVoiceDeviceAdapter extends BaseAdapter{

	private Context mContext;
	private List<String> mDeviceInfoList = new ArrayList<String>();

	/**
	 * Optional receiver of row actions, and null until setBtVoiceAddDeviceInterface is called.
	 */
	private BtVoiceAddDeviceInterface mBtVoiceAddDeviceInterface;
	
	public BtVoiceDeviceAdapter(Context context ){
		this.mContext = context;
	}
	public void setBtVoiceAddDeviceInterface(
			BtVoiceAddDeviceInterface mBtVoiceAddDeviceInterface) {
		this.mBtVoiceAddDeviceInterface = mBtVoiceAddDeviceInterface;
	}
	public void setData(List<String> mList) {
		mDeviceInfoList.clear();
		mDeviceInfoList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra row is the add row, so for example three names give a count of 4 and the add
		// row sits at position 3; an empty list still shows the add row alone.
		return mDeviceInfoList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// For name rows this returns the String, but for the add row it returns the position as an
		// Integer, so callers must not cast every item to String.
		return position<mDeviceInfoList.size()?mDeviceInfoList.get(position):position;
	}
	/**
	 * Returns the adapter's own list object, so changes made through it alter the rows without
	 * calling notifyDataSetChanged.
	 */
	public List<String> getDeviceInfoList(){
		return mDeviceInfoList;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		if(convertView==null){
			convertView = View.inflate(mContext,R.layout.item_bt_music, null);
			mViewHolder = new ViewHolder();
			mViewHolder.deviceName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.song_name_tv);
			mViewHolder.bt_voice_add_device_ll = (LinearLayout) convertView.findViewById(R.id.bt_voice_add_device_ll);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The add row is the position that equals the name count, the one index past the last
		// name.
		if (position == mDeviceInfoList.size()) {
			mViewHolder.bt_voice_add_device_ll.setVisibility(View.VISIBLE);
			mViewHolder.deviceName.setVisibility(View.GONE);
			// A recycled view may still carry a name row's long-press listener, so it is cleared
			// here to keep long presses on the add row inert.
			convertView.setOnLongClickListener(null);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list size is read when the tap happens, not at bind time, so if setData
					// changed the size before this row was rebound the tap does nothing.
					if (position==mDeviceInfoList.size()) {
						if (mBtVoiceAddDeviceInterface != null)
							mBtVoiceAddDeviceInterface.BtAddDevice();
					}
				}
			});
		}else {
			mViewHolder.bt_voice_add_device_ll.setVisibility(View.GONE);
			mViewHolder.deviceName.setVisibility(View.VISIBLE);
			final String mDeviceInfo = mDeviceInfoList.get(position);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This also compares against the size at tap time; if the list has shrunk
					// until this position equals the size, the tap is routed to BtAddDevice
					// instead of editAddDevice.
					if (position==mDeviceInfoList.size()) {
						if (mBtVoiceAddDeviceInterface != null)
							mBtVoiceAddDeviceInterface.BtAddDevice();
					}else {
						if (mBtVoiceAddDeviceInterface != null)
							mBtVoiceAddDeviceInterface.editAddDevice(mDeviceInfo);
					}
				}
			});
			// Returning true consumes the long press, so the view does not also deliver a
			// click when the press ends.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mBtVoiceAddDeviceInterface != null)
						mBtVoiceAddDeviceInterface.longDevice(mDeviceInfo);
					return true;
				}
			});
			mViewHolder.deviceName.setText(mDeviceInfo);
		}

		return convertView;
	}

	class ViewHolder {
		AlwaysMarqueeTextView deviceName;
		LinearLayout bt_voice_add_device_ll;
	}

	public interface  BtVoiceAddDeviceInterface {
		void editAddDevice(String devicename);
		void longDevice(String devicename);
		void BtAddDevice();
	}
}
