/*
 * Lists DeviceMusicInfo songs for one DeviceInfo and turns row taps into MusicInterface callbacks
 * or a direct download request. Flags set before binding pick the row layout (isKeerPerLive, read
 * only at inflation) and which icons show (history, local or favorite). The same flags pick which
 * delete callback fires. Each bind sets the heart from isCollection, the download icon from the
 * download state and the song name, then attaches click listeners that look the song up again by
 * the bound position. Download taps go straight to CPPPPIPCChannelManagement with the device UID
 * rather than through the listener.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.util.ToastUtils;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {

	List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
	Context mContext;
	/**
	 * Read only when a row is first inflated, so set it before the list shows rows. Recycled rows
	 * keep the layout they were inflated with.
	 */
	private boolean isKeerPerLive;
	DeviceInfo mDevice;
	private boolean isLocalMusic;
	/**
	 * May be null. Every callback site checks it first, so taps then do nothing except the
	 * download request.
	 */
	private MusicInterface mMusicListener;
	
	boolean isFavorite;
	boolean isHistoryMusic;
	
	
	public  MusicAdapter(Context context
			, DeviceInfo deviceInfo,MusicInterface Listener) {
		mContext = context;
		mDevice = deviceInfo;
		this.mMusicListener=Listener;
	}

	public void setIsKeerPerLive(boolean isKeerPerLive) {
		this.isKeerPerLive = isKeerPerLive;
	}

	public void isMyFavoriteAdapter(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public void isLocalMusic(boolean isLocalMusic) {
		this.isLocalMusic = isLocalMusic;
	}
	
	
	public void setData(List<DeviceMusicInfo> mList) {
		mDeviceMusicInfoList.clear();
		mDeviceMusicInfoList.addAll(mList);

		notifyDataSetChanged();
	}

	public void isHistoryMusic(boolean isHistoryMusic){
		this.isHistoryMusic=isHistoryMusic;
	}
	
	public void setListener(MusicInterface Listener){
		this.mMusicListener=Listener;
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
		ViewHolder mViewHolder = null;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			if (isKeerPerLive) {
				convertView = View.inflate(mContext, R.layout.item_keerper_history_music, null);

			} else {
				convertView = View.inflate(mContext, R.layout.item_collection_music, null);
			}
			mViewHolder.collection_music_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.collection_music_name_tv);
			mViewHolder.collection_music_del_img = (ImageView) convertView.findViewById(R.id.collection_music_del_img);
			mViewHolder.collection_music_img = (ImageView) convertView.findViewById(R.id.collection_music_img);
			mViewHolder.download_music_img = (ImageView) convertView.findViewById(R.id.download_music_img);

			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ViewHolder) convertView.getTag();

		DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
		
		if(mDeviceMusicInfo.isCollection()){
			mViewHolder.collection_music_img.setImageResource(R.drawable.music_details_love_press);
		}else{
			mViewHolder.collection_music_img.setImageResource(R.drawable.music_details_love);
		}
		
		// Visibility checks history first, then local, then favorite. When none is set, both icons
		// keep whatever visibility the layout or an earlier bind left.
		if (isHistoryMusic) {
			  //历史收藏列表文件
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.GONE);
		} else if (isLocalMusic) {
			//本地文件
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.VISIBLE);
		} else if (isFavorite) {
			//我的喜爱
			mViewHolder.download_music_img.setVisibility(View.GONE);
			mViewHolder.collection_music_img.setVisibility(View.GONE);
		}
		
		// States 0, 2 and 3 show the download icon, and 1 and 4 the done icon. Any other state keeps
		// the icon from an earlier bind.
		if(mDeviceMusicInfo.getDownloadedState()==0){
			mViewHolder.download_music_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState()==2 || mDeviceMusicInfo.getDownloadedState()==3){
			mViewHolder.download_music_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState()==1 || mDeviceMusicInfo.getDownloadedState()==4){
			mViewHolder.download_music_img.setImageResource(R.drawable.add_tbn_edit_yes);
		}
		
		mViewHolder.collection_music_name_tv.setText(mDeviceMusicInfo.getSongName());
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The song is fetched again by position at click time, so it reflects the list as
				// of the tap, not the bind. ids always holds just this one track id.
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(Integer.valueOf(mDeviceMusicInfo.getTrack_id()));
				
				if (mMusicListener != null) {
					mMusicListener.playFavoriteMusic(mDevice, mDeviceMusicInfo, ids);
				}

			}
		});

		mViewHolder.collection_music_del_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(Integer.valueOf(mDeviceMusicInfo.getTrack_id()));
				
				if(mMusicListener!=null){
					// Delete picks the callback in the order history, then favorite, then local.
					// With no flag set, the tap does nothing.
					if(isHistoryMusic){
						//历史收藏列表文件
						mMusicListener.delLastTimeMusic(mDeviceMusicInfo);
					}else if(isFavorite){
						//我的喜爱
						   mMusicListener.delMyFavoriteMusic(mDeviceMusicInfo);
					}else if(isLocalMusic){
						//本地文件
						mMusicListener.delLocalMusic(mDeviceMusicInfo);
					}
				}
			}
		});

		mViewHolder.download_music_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				
				// Only states 0 and 3 request a download of this track for the device's UID. State
				// 2 shows the in-progress toast, and any other state ignores the tap.
				if (mDeviceMusicInfo.getDownloadedState() == 0 || mDeviceMusicInfo.getDownloadedState() == 3) {// 0--未下载，1--完成下载，2--正在下载，3--下载失败

					
					CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDevice.UID, mDeviceMusicInfo.getTrack_id());

				} else if (mDeviceMusicInfo.getDownloadedState() == 2) {
					ToastUtils.showShort(mContext, R.string.ZhengZaiXiaZai);
				}
			}
		});

		mViewHolder.collection_music_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The heart toggles collection status only in local mode; in every other mode the
				// tap is ignored.
				if (isLocalMusic) {
					DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
					
					if(mMusicListener!=null){
						mMusicListener.setCollectionStatus(mDeviceMusicInfo);
					}

				}
			}
		});

		return convertView;
	}

    class ViewHolder {
		AlwaysMarqueeTextView collection_music_name_tv;
		ImageView collection_music_del_img;
		ImageView collection_music_img;
		ImageView download_music_img;
	}
  
    /**
     * Callbacks invoked by taps in this adapter are play, the three deletes and the collection
     * toggle.
     */
    public interface MusicInterface{
    	public void playFavoriteMusic(DeviceInfo mDevice,DeviceMusicInfo mDeviceMusicInfo,List<Integer> mList);
    	public void downLoadMusic(DeviceInfo mDevice,DeviceMusicInfo mDeviceMusicInfo);
    	public  void delLastTimeMusic(DeviceMusicInfo mDeviceMusicInfo);
		public void delMyFavoriteMusic(DeviceMusicInfo mDeviceMusicInfo);
		public  void delLocalMusic(DeviceMusicInfo mDeviceMusicInfo);
		public void playHistoryMusic(DeviceInfo mDevice,DeviceMusicInfo mDeviceMusicInfo);
		public void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo);
    } 
    
    
}
