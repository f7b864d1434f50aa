/*
 * Backs a ListView of albums. setData copies the given albums into the adapter's list, and getView
 * fills each recycled row with the album's drawable, name and play count. Tapping a row opens
 * AlbumsInfoActivity for a result and passes it the album, its cover bitmap, and the device, music
 * info and play state given to the constructor. The context must be a MusicLibraryActivity,
 * because the click handler casts it to start that activity.
 */
package com.sylato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.velbevo.AlbumsInfoActivity;
import com.velbevo.MusicLibraryActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {
	Context mContext = null;
	List<XiMaLaYaAlbum> mXiMaLaYaAlbumList = new ArrayList<>();
	DeviceInfo mDevice = null;
	DeviceMusicInfo mDeviceMusicInfo=null;
	/**
	 * The initial -1 is replaced by the constructor argument, and the value is only forwarded to
	 * the next screen.
	 */
	int mPlayState=-1;

	public AlbumsAdapter(Context con, DeviceInfo device,DeviceMusicInfo sdm, int playState){
		mContext = con;
		mDevice = device;
		mDeviceMusicInfo=sdm;
		mPlayState=playState;
	}
	
	public void setData(List<XiMaLaYaAlbum> list) {
		mXiMaLaYaAlbumList.clear();
		mXiMaLaYaAlbumList.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mXiMaLaYaAlbumList.size();
	}

	@Override
	public Object getItem(int position) {
		return mXiMaLaYaAlbumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Views are inflated and looked up only for new rows; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_album, null);
			mViewHolder.album_name_tv = (TextView) convertView.findViewById(R.id.album_name_tv);
			mViewHolder.album_img = (ImageView) convertView.findViewById(R.id.album_img);
			mViewHolder.album_intro_tv = (TextView) convertView.findViewById(R.id.album_intro_tv);
			mViewHolder.album_play_count_tv = (TextView) convertView.findViewById(R.id.album_play_count_tv);
			mViewHolder.album_line_view = (View) convertView.findViewById(R.id.album_line_view);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final XiMaLaYaAlbum mXiMaLaYaAlbum = mXiMaLaYaAlbumList.get(position);
		// Only the last row hides the divider, so with 5 albums, position 4 has no line. The else
		// branch restores the divider on a recycled row that was last in an earlier bind.
		if(position==mXiMaLaYaAlbumList.size()-1){
			mViewHolder.album_line_view.setVisibility(View.GONE);
		}else{
			mViewHolder.album_line_view.setVisibility(View.VISIBLE);
		}

		mViewHolder.album_img.setImageDrawable(mXiMaLaYaAlbum.mDrawable);
		mViewHolder.album_name_tv.setText(mXiMaLaYaAlbum.getAlbumName());
		mViewHolder.album_intro_tv.setText(mXiMaLaYaAlbum.getAlbum_intro());
		//不显示简介
		mViewHolder.album_intro_tv.setVisibility(View.GONE);
		// Puts the localized label and a space in front of the play count.
		mViewHolder.album_play_count_tv.setText(mContext.getString(R.string.BoFangCiShu)+" "+mXiMaLaYaAlbum.getPlay_count());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XiMaLaYaAlbum mXiMaLaYaAlbum = mXiMaLaYaAlbumList.get(position);
				Intent intent = new Intent(mContext, AlbumsInfoActivity.class);
				Bundle mBundle = new Bundle();
				// The cast assumes the album drawable is a BitmapDrawable. A null drawable puts a
				// null bitmap into the bundle under album_img.
				BitmapDrawable bd = (BitmapDrawable) mXiMaLaYaAlbum.mDrawable;
				Bitmap bitmap=null;
				if(bd!=null) {
					bitmap = bd.getBitmap();
				}
				mBundle.putParcelable("album_img",bitmap );
				mBundle.putSerializable("album", mXiMaLaYaAlbum);
				mBundle.putSerializable("deviceInfo", mDevice);
				mBundle.putSerializable("DeviceMusicInfo",mDeviceMusicInfo);
				mBundle.putInt("playState",mPlayState);
				// The result comes back with request code 10, and the cast below throws if
				// mContext is not a MusicLibraryActivity.
				intent.putExtras(mBundle);
				((MusicLibraryActivity)mContext).startActivityForResult(intent,10);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView album_img;
		TextView album_name_tv,album_intro_tv,album_play_count_tv;
		View album_line_view;
	}

}
