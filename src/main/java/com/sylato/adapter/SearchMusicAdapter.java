/*
 * Shows songs found by a search, with title, album, favourite and download icons, for one device
 * fixed at construction. setData replaces the list and redraws. getView binds each row and
 * attaches click handlers. Favourite taps and row taps go to the listener, while download taps
 * send a download command straight through the channel manager singleton using the device UID and
 * track id. In keeperplus mode the favourite icon is hidden and the current track is highlighted
 * with an animation whose running state follows the host activity's pause flag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.MusicLibraryKeeperPlusActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicAdapter extends BaseAdapter {
	List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<DeviceMusicInfo>();
	Context mContext;

	/**
	 * Its UID addresses download commands, and it is passed back whole with each playSelectMusic
	 * call.
	 */
	DeviceInfo mDevice;
	SearchMusicListener mSearchMusicListener;

	public SearchMusicAdapter(Context context, DeviceInfo device, SearchMusicListener mSearchMusicListener) {
		mContext = context;
		mDevice = device;
		this.mSearchMusicListener = mSearchMusicListener;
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

	/**
	 * setCollectionStatus is called for favourite taps and playSelectMusic for row taps; the
	 * adapter never changes a song's state itself.
	 */
	public interface SearchMusicListener {
		public void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo);

		public void playSelectMusic(DeviceInfo mDeviceInfo, DeviceMusicInfo mDeviceMusicInfo, List<Integer> mIntegers);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_search_music, null);

			mViewHolder.album_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.music_name_tv);
			mViewHolder.singer_name_tv = (TextView) convertView.findViewById(R.id.singer_name_tv);
			mViewHolder.collection_img = (ImageView) convertView.findViewById(R.id.collection_img);
			mViewHolder.down_load_img = (ImageView) convertView.findViewById(R.id.down_load_img);
			mViewHolder.keeperplus_music_play_anim=(ImageView) convertView.findViewById(R.id.keeperplus_music_play_anim);
			// The favourite icon is hidden once, when the row is inflated; recycled rows keep that
			// visibility because nothing in the bind step sets it visible again.
			if(UIFuntionUtil.isKeeperplus()){
				mViewHolder.collection_img.setVisibility(View.GONE);//keeperplus去掉收藏
			}
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
		
		// In keeperplus mode, both branches set the text colour and animation visibility so that a
		// recycled row does not keep the highlight of the song it showed before.
		if(UIFuntionUtil.isKeeperplus()){//keeperplus
			if (mDeviceMusicInfo.isCurPlaying) {
				mViewHolder.keeperplus_music_play_anim.setVisibility(View.VISIBLE);	
				mViewHolder.album_name_tv.setTextColor(mContext.getResources().getColor(R.color.ap_titile_color));
				mViewHolder.singer_name_tv.setTextColor(mContext.getResources().getColor(R.color.ap_titile_color));
				// The cast requires the image's drawable to be an AnimationDrawable; any other
				// drawable throws ClassCastException here.
				AnimationDrawable anim = (AnimationDrawable) mViewHolder.keeperplus_music_play_anim.getDrawable();
				// The animation is started or stopped only when the context is
				// MusicLibraryKeeperPlusActivity; under any other context it is left as it was.
				if(mContext instanceof MusicLibraryKeeperPlusActivity){
					if (!((MusicLibraryKeeperPlusActivity)mContext).isNetWorkMusicPause) {
						anim.start();
					} else {
						anim.stop();
					}
				}
			} else {
				mViewHolder.album_name_tv.setTextColor(mContext.getResources().getColor(R.color.music_color));
				mViewHolder.singer_name_tv.setTextColor(mContext.getResources().getColor(R.color.music_color));
				mViewHolder.keeperplus_music_play_anim.setVisibility(View.GONE);
			}
		}
		
		mViewHolder.album_name_tv.setText(mDeviceMusicInfo.getSongName());
		// The album is wrapped in title brackets and followed by two spaces, so album "X" shows as
		// "《X》  ".
		mViewHolder.singer_name_tv.setText("《" + mDeviceMusicInfo.getAlbumName() + "》  ");

		if (mDeviceMusicInfo.isCollection()) {
			mViewHolder.collection_img.setImageResource(R.drawable.music_details_love_press);
		} else {
			mViewHolder.collection_img.setImageResource(R.drawable.music_details_love);
		}

		// States 0, 2 and 3 show the download icon, and 1 and 4 the done icon. Any other state leaves
		// the image as it was.
		if (mDeviceMusicInfo.getDownloadedState() == 0) {
			mViewHolder.down_load_img.setImageResource(R.drawable.music_details_download);
		} else if (mDeviceMusicInfo.getDownloadedState() == 2 || mDeviceMusicInfo.getDownloadedState() == 3) {
			mViewHolder.down_load_img.setImageResource(R.drawable.music_details_download);
		} else if (mDeviceMusicInfo.getDownloadedState() == 1 || mDeviceMusicInfo.getDownloadedState() == 4) {
			mViewHolder.down_load_img.setImageResource(R.drawable.add_tbn_edit_yes);
		}

		// Handlers are reattached on every bind and read the song by position at click time, so a
		// recycled row acts on its current item.
		mViewHolder.collection_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				if (mSearchMusicListener != null) {
					mSearchMusicListener.setCollectionStatus(mDeviceMusicInfo);
				}
			}
		});

		mViewHolder.down_load_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				// Only states 0 and 3 send a download command, and state 2 shows a short toast;
				// states 1 and 4, and any other value, do nothing on tap.
				if (mDeviceMusicInfo.getDownloadedState() == 0 || mDeviceMusicInfo.getDownloadedState() == 3) {
					CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDevice.UID, mDeviceMusicInfo.getTrack_id());
				} else if (mDeviceMusicInfo.getDownloadedState() == 2) {
					ToastUtils.showShort(mContext, R.string.ZhengZaiXiaZai);
				}
			}
		});

		// A tap on the row hands the device and song to the listener, and the listener decides how
		// playback starts.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);
				// The track list holds only the tapped song, so track 123 gives [123].
				List<Integer> mIntegers = new ArrayList<Integer>();
				mIntegers.add(mDeviceMusicInfo.getTrack_id());

				if (mSearchMusicListener != null) {
					mSearchMusicListener.playSelectMusic(mDevice, mDeviceMusicInfo, mIntegers);
				}
			}
		});

		return convertView;
	}

	/**
	 * album_name_tv is bound to the layout's music_name_tv view and shows the song name;
	 * singer_name_tv shows the album name.
	 */
	class ViewHolder {
		AlwaysMarqueeTextView album_name_tv;
		TextView singer_name_tv;
		ImageView collection_img, down_load_img,keeperplus_music_play_anim;
	}
}
