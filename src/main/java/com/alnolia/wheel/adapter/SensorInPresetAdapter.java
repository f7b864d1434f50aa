/*
 * Shows sensors as a checkable list and marks each one with a check image when its isSelect flag
 * is set. setData replaces the list, and changeUi flips one item's flag and redraws. Row taps go
 * to a SensorInPresetCtl listener as add or remove requests by position. A tap does not change the
 * flag itself; the check image always follows isSelect.
 */
package com.alnolia.wheel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class SensorInPresetAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null; 
	/**
	 * The adapter's own list, filled by setData. It holds the same objects the caller passed, so
	 * changeUi changes them in place.
	 */
	private List<AVIOCTRLDEFs.sSensorInfoType> list = new ArrayList<AVIOCTRLDEFs.sSensorInfoType>();
	private SensorInPresetCtl mSensorInPresetCtl;

	public SensorInPresetAdapter(Context ct) {
		listContainer = LayoutInflater.from(ct);
	}
	 
	public void setData(List<AVIOCTRLDEFs.sSensorInfoType> sersonList)
	{
		 list.clear();
		 list.addAll(sersonList);
		 Log.i("ttt", "SensorInPresetAdapter.java (2 matches)");
		 notifyDataSetChanged();
	}
	
	/**
	 * Flips isSelect for the item at this position and redraws. The position must be within the
	 * current list size.
	 */
	public void changeUi(int position)
	{
		list.get(position).isSelect = !list.get(position).isSelect;
		Log.i("ttt", "SensorInPresetAdapter.java (2 matches)=========");
		notifyDataSetChanged();
	}
	
	public void setLinstenes(SensorInPresetCtl mSensorInPresetCtl )
	{
		this.mSensorInPresetCtl = mSensorInPresetCtl;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the sensor object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		synchronized (this) {
			MessageListItem messageListItem;
			if (convertView == null) {
				messageListItem = new MessageListItem();
				convertView = listContainer.inflate(R.layout.item_sensorlist_check,null);
				messageListItem.tv_name = (TextView)convertView.findViewById(R.id.tv_sensor_name);
				messageListItem.item_rl = (RelativeLayout)convertView.findViewById(R.id.item_rl);
				messageListItem.check_state = (ImageView)convertView.findViewById(R.id.check_state);
				convertView.setTag(messageListItem);
			}else{
				messageListItem = (MessageListItem) convertView.getTag();
			}
			final AVIOCTRLDEFs.sSensorInfoType sersonBean = list.get(position);
			
			messageListItem.tv_name.setText(new String(sersonBean.getcSensorName()));
			// Selected items show the check image; the others hide it with GONE, so it takes no
			// space.
			if(sersonBean.isSelect)
			{
				messageListItem.check_state.setVisibility(View.VISIBLE);
			}else{
				messageListItem.check_state.setVisibility(View.GONE);
			}
			// Set again on each bind, so a recycled row reports its current position.
			messageListItem.item_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSensorInPresetCtl != null)
					{
						// Reads isSelect when the tap happens. A selected item asks the listener
						// to remove it and an unselected one asks to add it. If no listener is
						// set, the tap is ignored.
						if(sersonBean.isSelect)
						{
							mSensorInPresetCtl.delSensorInPreset(position);
						}else{
							mSensorInPresetCtl.addSensorInPreset(position);
						}
					}
				}
			});
			
			return convertView;
		}
	}

	public final class MessageListItem {
		TextView tv_name;
		RelativeLayout item_rl;
		ImageView check_state;
	}
	
	public interface SensorInPresetCtl{
		public void addSensorInPreset(int pos);
		
		public void delSensorInPreset(int pos);
	}

}
