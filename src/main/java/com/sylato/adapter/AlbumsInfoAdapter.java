/*
 * Lists the tracks of one album and turns row taps into device actions. setData copies the tracks
 * into the adapter, and getView chooses one of two row layouts based on
 * UIFuntionUtil.isKeeperplus(). Each row shows the playing animation, order, play count, duration,
 * favourite icon and download icon from its DeviceMusicInfo. Favourite and play taps go to the
 * AlbumListener given at construction. The download icon calls CPPPPIPCChannelManagement directly
 * with the device UID and the track id. When the context is a MusicLibraryKeeperPlusActivity, its
 * isNetWorkMusicPause flag decides whether the playing animation runs.
 */
package com.sylato.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.util.DateUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.MusicLibraryKeeperPlusActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumsInfoAdapter extends BaseAdapter {
	Context mContext = null;
	List<DeviceMusicInfo> mDeviceMusicInfoList = new ArrayList<>();
	DeviceInfo mDevice = null;
	/**
	 * Callbacks for favourite toggling, downloading and playing. Of these, this adapter calls only
	 * setCollectionStatus and playSelectMusic.
	 */
	public interface AlbumListener{
		 void setCollectionStatus(DeviceMusicInfo mDeviceMusicInfo);
		 void downLoadMusic(DeviceInfo mDevice, DeviceMusicInfo mDeviceMusicInfo);
		 void playSelectMusic(DeviceInfo mDevic, DeviceMusicInfo mDeviceMusicInfo, List<Integer> ids);
	}
	/**
	 * May be null; favourite and play taps are then ignored.
	 */
	AlbumListener mAlbumListener;

	public AlbumsInfoAdapter(Context con, DeviceInfo device, AlbumListener albumListener){
		mContext = con;
		mDevice = device;
		mAlbumListener = albumListener;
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
			convertView = View.inflate(mContext, R.layout.item_album_info, null);
			mViewHolder.album_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.music_name_tv);
			mViewHolder.album_img = (ImageView) convertView.findViewById(R.id.music_img);
			mViewHolder.album_play_count_tv = (TextView) convertView.findViewById(R.id.music_play_count_tv);
			mViewHolder.collection_img = (ImageView) convertView.findViewById(R.id.collection_img);
			mViewHolder.down_load_img = (ImageView) convertView.findViewById(R.id.down_load_img);

			mViewHolder.old_rel  = (RelativeLayout) convertView.findViewById(R.id.old_rel);
			mViewHolder.keeperplus_music_rel = (RelativeLayout) convertView.findViewById(R.id.keeperplus_music_rel);
			mViewHolder.music_order_tv = (TextView) convertView.findViewById(R.id.music_order_tv);
			mViewHolder.keeperplus_music_name_tv = (TextView) convertView.findViewById(R.id.keeperplus_music_name_tv);
			mViewHolder.keeperplus_music_playtimes_tv = (TextView) convertView.findViewById(R.id.keeperplus_music_playtimes_tv);
			mViewHolder.keeperplus_music_time_tv = (TextView) convertView.findViewById(R.id.keeperplus_music_time_tv);
			mViewHolder.keeperplus_music_play_img = (ImageView) convertView.findViewById(R.id.keeperplus_music_play_img);
			mViewHolder.keeperplus_music_play_anim =(ImageView) convertView.findViewById(R.id.keeperplus_music_play_anim);
			// The layout switch happens only when a row is inflated, so it depends on isKeeperplus
			// returning the same value for as long as the list is shown.
			if(UIFuntionUtil.isKeeperplus()){
				mViewHolder.old_rel.setVisibility(View.GONE);
				mViewHolder.keeperplus_music_rel.setVisibility(View.VISIBLE);
			}
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final DeviceMusicInfo mDeviceMusicInfo = mDeviceMusicInfoList.get(position);


		// Only the Keeperplus layout shows the playing state. The playing row replaces the static
		// icon with the animated one and uses the highlight text colour, and other rows change
		// both back.
		if(UIFuntionUtil.isKeeperplus()){
			if(mDeviceMusicInfo.isCurPlaying){
				mViewHolder.keeperplus_music_play_anim.setVisibility(View.VISIBLE);
				mViewHolder.keeperplus_music_play_img.setVisibility(View.GONE);
				// Assumes the drawable of the animated image is an AnimationDrawable; any other
				// type throws here.
				AnimationDrawable anim = (AnimationDrawable) mViewHolder.keeperplus_music_play_anim.getDrawable();
				mViewHolder.keeperplus_music_name_tv.setTextColor(mContext.getResources().getColor(R.color.ap_titile_color));
				// With any other context, the animation is neither started nor stopped and keeps
				// its previous state.
				if(mContext instanceof MusicLibraryKeeperPlusActivity) {
					if (!((MusicLibraryKeeperPlusActivity) mContext).isNetWorkMusicPause) {
						anim.start();
					}else{
						anim.stop();
					}
				}
			}else{
				mViewHolder.keeperplus_music_name_tv.setTextColor(mContext.getResources().getColor(R.color.color_shadow));
				mViewHolder.keeperplus_music_play_anim.setVisibility(View.GONE);
				mViewHolder.keeperplus_music_play_img.setVisibility(View.VISIBLE);
			}
		}

		// The cover image is visible only while the application flag for online tracks is set, but
		// the drawable is assigned in both cases.
		if(UbiaApplication.ISXMLYFROMNET){
			mViewHolder.album_img.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.album_img.setVisibility(View.GONE);
		}
		mViewHolder.album_img.setImageDrawable(mDeviceMusicInfo.mDrawable);
		mViewHolder.album_name_tv.setText(mDeviceMusicInfo.getSongName());
		mViewHolder.keeperplus_music_name_tv.setText(mDeviceMusicInfo.getSongName());
		mViewHolder.album_play_count_tv.setText(mContext.getString(R.string.BoFangCiShu)+" "+mDeviceMusicInfo.getPlay_count());
		// Shows a 1-based order number, so position 0 prints 1.
		mViewHolder.music_order_tv.setText((position+1)+"");
		// Float division shows the count in units of ten thousand, so 25000 plays prints 2.5
		// followed by the Wan string and 12345 prints 1.2345.
		mViewHolder.keeperplus_music_playtimes_tv.setText((float)mDeviceMusicInfo.getPlay_count()/10000+mContext.getString(R.string.Wan));
		// Formats the total seconds as minutes and seconds through DateUtils.
		mViewHolder.keeperplus_music_time_tv.setText(DateUtils.secToTimeMinuteAndSecond(mDeviceMusicInfo.getTotal_time_sec(),false));

		// Both branches set an icon, so a recycled row never keeps the favourite state of another
		// track.
		if(mDeviceMusicInfo.isCollection()){
			mViewHolder.collection_img.setImageResource(R.drawable.music_details_love_press);
		}else{
			mViewHolder.collection_img.setImageResource(R.drawable.music_details_love);
		}

		// States 0, 2 and 3 show the download icon, and states 1 and 4 show the done icon. Any other
		// value keeps whatever icon the recycled row last had.
		if(mDeviceMusicInfo.getDownloadedState()==0) {
			mViewHolder.down_load_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState()==2||mDeviceMusicInfo.getDownloadedState()==3) {
			mViewHolder.down_load_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState()==1||mDeviceMusicInfo.getDownloadedState()==4){
			mViewHolder.down_load_img.setImageResource(R.drawable.add_tbn_edit_yes);
		}

		mViewHolder.collection_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceMusicInfo mDeviceMusicInfo =  mDeviceMusicInfoList.get(position);
				if(null!=mAlbumListener){
					mAlbumListener.setCollectionStatus(mDeviceMusicInfo);
				}
			}
		});

		mViewHolder.down_load_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    DeviceMusicInfo mDeviceMusicInfo =  mDeviceMusicInfoList.get(position);
				// A download starts only from states 0 and 3, and state 2 shows an in-progress
				// toast. States 1 and 4, and any other value, do nothing.
				if(mDeviceMusicInfo.getDownloadedState()==0||mDeviceMusicInfo.getDownloadedState()==3) {
					// Reads mDevice.UID, so the device given to the constructor must not be null.
					CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDevice.UID, mDeviceMusicInfo.getTrack_id());
				}else if(mDeviceMusicInfo.getDownloadedState()==2){
					ToastUtils.showShort(mContext, R.string.ZhengZaiXiaZai);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//选中这首歌播放
				DeviceMusicInfo mDeviceMusicInfo =  mDeviceMusicInfoList.get(position);
				// Wraps the one chosen track id in a list because playSelectMusic takes a list of
				// ids.
				List<Integer> ids = new ArrayList<Integer>();
					ids.add(mDeviceMusicInfo.getTrack_id());
				if(null!=mAlbumListener){
					mAlbumListener.playSelectMusic(mDevice,mDeviceMusicInfo,ids);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView album_img,collection_img,down_load_img
				,keeperplus_music_play_img,keeperplus_music_play_anim;
		AlwaysMarqueeTextView album_name_tv;
		TextView album_play_count_tv;
		TextView keeperplus_music_name_tv,keeperplus_music_time_tv
				,keeperplus_music_playtimes_tv,music_order_tv;
		RelativeLayout keeperplus_music_rel,old_rel;

	}

}
