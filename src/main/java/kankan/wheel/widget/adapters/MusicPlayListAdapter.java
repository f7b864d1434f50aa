/*
 * Binds device music entries into rows with song and singer names, a favorite icon, a download
 * icon, a delete icon and, when UIFuntionUtil.isKeeperplus() is true, a playing animation. setData
 * copies the given entries into the adapter's own list and refreshes; isMP3 decides whether the
 * delete icon is hidden. Icon taps send requests through the CPPPPIPCChannelManagement singleton
 * for the device named by mDevUID: toggling a favorite, starting a download, or removing an entry
 * from history. The taps do not change the item here; the icons follow the item's fields on the
 * next bind.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.velbevo.MusicLibraryKeeperPlusActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放列表以及曲库歌曲列表适配器
 */
public class MusicPlayListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Owned by the adapter and refilled in place by setData.
	 */
	private List<DeviceMusicInfo> musicList = new ArrayList<DeviceMusicInfo>();
	private boolean isMP3;
	private String mDevUID;

	public MusicPlayListAdapter(Context mContext,String mDevUID) {
		this.mContext = mContext;
		this.mDevUID = mDevUID;
		
	}

	/**
	 * True hides the delete icon on bound rows; nothing in this adapter makes that icon visible
	 * again.
	 */
	public void isMP3(boolean isMP3){
		this.isMP3 = isMP3;
	}
	/**
	 * Clears and refills the adapter's own list, so later changes to the caller's list do not
	 * reach the rows.
	 */
	public void setData(List<DeviceMusicInfo> musicList){
		this.musicList.clear();
		this.musicList.addAll(musicList);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DeviceMusicInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicListItem musicListItem = null;
		if(convertView==null){
			musicListItem = new MusicListItem();
			convertView = View.inflate(mContext, R.layout.music_list_item, null);
			musicListItem.song_name_tv = (AlwaysMarqueeTextView)convertView.findViewById(R.id.song_name_tv);
			musicListItem.singer_name_tv = (TextView) convertView.findViewById(R.id.singer_name_tv);
			musicListItem.collection_music_img = (ImageView) convertView.findViewById(R.id.collection_music_img);
			musicListItem.download_music_img = (ImageView) convertView.findViewById(R.id.download_music_img);
			musicListItem.del_music_img = (ImageView) convertView.findViewById(R.id.del_music_img);
			musicListItem.keeperplus_music_play_anim = (ImageView) convertView.findViewById(R.id.keeperplus_music_play_anim);
			convertView.setTag(musicListItem);
		}else{
			musicListItem = (MusicListItem) convertView.getTag();
		}
		
		// Final so that the click listeners below capture this row's item; they are replaced on
		// each bind, so a recycled row acts on its current item.
		final DeviceMusicInfo mDeviceMusicInfo = musicList.get(position);
		
		if(isMP3){
			musicListItem.del_music_img.setVisibility(View.GONE);
		}
		
		if(UIFuntionUtil.isKeeperplus()){
			if(mDeviceMusicInfo.isCurPlaying){
				musicListItem.keeperplus_music_play_anim.setVisibility(View.VISIBLE);
				// The ImageView's drawable is cast to AnimationDrawable. It runs only while the
				// host MusicLibraryKeeperPlusActivity reports storage music as not paused; with
				// any other Context it is neither started nor stopped.
				AnimationDrawable anim = (AnimationDrawable) musicListItem.keeperplus_music_play_anim.getDrawable();
				
				if(mContext instanceof MusicLibraryKeeperPlusActivity){
					if(!((MusicLibraryKeeperPlusActivity) mContext).isStorageMusicPause){
						anim.start();
					}else{
						anim.stop();
					}
				}
				
				// The playing row uses the skin text color; other rows use the shadow color.
				musicListItem.song_name_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
				musicListItem.singer_name_tv.setTextColor(mContext.getResources().getColor(R.color.skin_text_color));
			}else{
				musicListItem.keeperplus_music_play_anim.setVisibility(View.GONE);
				musicListItem.song_name_tv.setTextColor(mContext.getResources().getColor(R.color.color_shadow));
				musicListItem.singer_name_tv.setTextColor(mContext.getResources().getColor(R.color.color_shadow));
			}
		}
		musicListItem.song_name_tv.setText(mDeviceMusicInfo.getSongName());
		// An empty singer name clears the text. Otherwise the name is
		// shown after " - ".
		if(!"".equals(mDeviceMusicInfo.getSingerName())){
			musicListItem.singer_name_tv.setText(" - "+mDeviceMusicInfo.getSingerName());
		}else{
			musicListItem.singer_name_tv.setText("");
		}
		if(mDeviceMusicInfo.isCollection()){
			musicListItem.collection_music_img.setImageResource(R.drawable.music_details_love_press);
		}else{
			musicListItem.collection_music_img.setImageResource(R.drawable.music_details_love);
		}
		
		// States 0, 2 and 3 show the download icon, and 1 and 4 show the done icon. Any other state
		// leaves the icon as it was.
		if(mDeviceMusicInfo.getDownloadedState() == 0){
			musicListItem.download_music_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState() == 2 || mDeviceMusicInfo.getDownloadedState() == 3){
			musicListItem.download_music_img.setImageResource(R.drawable.music_details_download);
		}else if(mDeviceMusicInfo.getDownloadedState() == 1 || mDeviceMusicInfo.getDownloadedState() == 4){
			musicListItem.download_music_img.setImageResource(R.drawable.add_tbn_edit_yes);
		}
		
		//收藏音乐
		musicListItem.collection_music_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An existing favorite is removed by passing a one-element list holding its track
				// id; otherwise it is added with track id, song name and download state.
				if(mDeviceMusicInfo.isCollection()){
					List<Integer> tl = new ArrayList<Integer>();
					tl.add(mDeviceMusicInfo.getTrack_id());
					CPPPPIPCChannelManagement.getInstance().delFavoriteTrack(mDevUID, tl);
				}else{
					CPPPPIPCChannelManagement.getInstance().addFavoriteTrack(mDevUID, mDeviceMusicInfo.getTrack_id(), mDeviceMusicInfo.getSongName(), mDeviceMusicInfo.getDownloadedState());
				}
			}
		});
		
		//下载音乐
		musicListItem.download_music_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// States 0 and 3 start a download and state 2 shows an in-progress toast; states 1
				// and 4 do nothing on tap.
				if(mDeviceMusicInfo.getDownloadedState()==0 || mDeviceMusicInfo.getDownloadedState()==3){
					CPPPPIPCChannelManagement.getInstance().downLoadXMLYMusic(mDevUID, mDeviceMusicInfo.getTrack_id());
				}else if(mDeviceMusicInfo.getDownloadedState()==2){
					ToastUtils.showShort(mContext, R.string.ZhengZaiXiaZai);
				}
			}
		});
		
		//删除音乐
		musicListItem.del_music_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks the device to remove this track from its history by track id.
				CPPPPIPCChannelManagement.getInstance().delHistoryMusic(mDevUID, mDeviceMusicInfo.getTrack_id());
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's views in the recycled view's tag so that findViewById runs only when the
	 * row is inflated.
	 */
	private class MusicListItem {
		AlwaysMarqueeTextView song_name_tv;
		TextView singer_name_tv;
		ImageView collection_music_img;
		ImageView download_music_img;
		ImageView del_music_img;
		ImageView keeperplus_music_play_anim;
	}

}
