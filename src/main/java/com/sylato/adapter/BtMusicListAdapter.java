/*
 * Lists songs for BlueToothMusicActivity and highlights the one that is playing. setisXMLY chooses
 * which current-track field of the activity getView compares against. Each bind writes the result
 * into the bean's isCurPlaying and then sets the row's selected state from it. The context must be
 * a BlueToothMusicActivity, because getView casts it.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylato.bean.DeviceMusicInfo;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.BlueToothMusicActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class BtMusicListAdapter extends BaseAdapter {
	private Context mContext;
	private List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();

	/**
	 * Defaults to false, in which case rows are compared against the device's Bluetooth music
	 * index.
	 */
	private boolean isXMLY;
	public void setisXMLY(boolean i)
	{
		isXMLY=i;
	}

	public BtMusicListAdapter(Context con){
		mContext = con;

	}
	
	public void setData(List<DeviceMusicInfo> mList) {
		mDeviceMusicInfoList.clear();
		mDeviceMusicInfoList.addAll(mList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDeviceMusicInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDeviceMusicInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_bt_music, null);
			mViewHolder.song_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.song_name_tv);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);

		// Compares track_id with getCurIndex for device music, or with the current XMLY track's id
		// otherwise. When the relevant activity field is null, no row is marked as playing.
		if(isXMLY==false)
		{
			if(((BlueToothMusicActivity)mContext).mCurDeviceBlueToothMusicInfo!=null&&mDeviceMusicInfo.getTrack_id()==((BlueToothMusicActivity)mContext).mCurDeviceBlueToothMusicInfo.getCurIndex()){
				// Writes into the shared bean, so the flag is recomputed on every bind and is also
				// seen by any other holder of the same object.
				mDeviceMusicInfo.isCurPlaying=true;
			}else{
				mDeviceMusicInfo.isCurPlaying=false;
			}
		}else{
			if(((BlueToothMusicActivity)mContext).mCurrentPlayXMLYMusicInfo!=null&&mDeviceMusicInfo.getTrack_id()==((BlueToothMusicActivity)mContext).mCurrentPlayXMLYMusicInfo.getTrack_id()){
				mDeviceMusicInfo.isCurPlaying=true;
			}else{
				mDeviceMusicInfo.isCurPlaying=false;
			}
		}


		mViewHolder.song_name_tv.setText(mDeviceMusicInfo.getSongName());
		// The selected state is set in both branches, so a recycled row does not keep an earlier
		// highlight.
		if(mDeviceMusicInfo.isCurPlaying){
			mViewHolder.song_name_tv.setSelected(true);
		}else{
			mViewHolder.song_name_tv.setSelected(false);
		}
		return convertView;
	}

	class ViewHolder {
		AlwaysMarqueeTextView song_name_tv;
	}

}
