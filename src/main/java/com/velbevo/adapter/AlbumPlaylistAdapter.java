/*
 * Shows a list of Album entries, one row each with title, intro, play count and cover image, and
 * forwards taps to an AlbumClickListener. setData replaces the whole list and refreshes, and
 * getView recycles rows through a ViewHolder kept in the view tag. A tap on the cover image calls
 * goXmlaAlbumDetail, while a tap on the content area calls playAllVoices. With no listener set,
 * both taps do nothing.
 */
package com.velbevo.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.util.ImageLoaderHelper;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumPlaylistAdapter extends BaseAdapter {
	private Context mContext;
	private List<Album> mAlbumList = new ArrayList<Album>();

	public AlbumPlaylistAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	private AlbumClickListener mAlbumClickListener;

	public AlbumClickListener getmAlbumClickListener() {
		return mAlbumClickListener;
	}

	public void setmAlbumClickListener(AlbumClickListener mAlbumClickListener) {
		this.mAlbumClickListener = mAlbumClickListener;
	}

	/**
	 * Tap callbacks, each given the Album bound to the tapped row.
	 */
	public interface AlbumClickListener {

		public void goXmlaAlbumDetail(Album album);

		public void playAllVoices(Album album);
	}

	// 设置数据
	public void setData(List<Album> albumList) {

		// Copies into the adapter's own list, so the caller's list can change afterwards without
		// affecting the rows.
		this.mAlbumList.clear();
		this.mAlbumList.addAll(albumList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mAlbumList.size();
	}

	@Override
	public Object getItem(int position) {

		return mAlbumList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_album_playlist, null);
			mViewHolder.album_tagname_txt = (TextView) convertView.findViewById(R.id.album_tagname_txt);
			mViewHolder.album_info_txt = (TextView) convertView.findViewById(R.id.album_info_txt);
			mViewHolder.album_playcount_txt = (TextView) convertView.findViewById(R.id.album_playcount_txt);
			mViewHolder.album_Img = (ImageView) convertView.findViewById(R.id.album_Img);
			mViewHolder.content_ll = (LinearLayout) convertView.findViewById(R.id.content_ll);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final Album albumInfo = mAlbumList.get(position);
		mViewHolder.album_tagname_txt.setText(albumInfo.getAlbumTitle());
		// Falls back to "..." only when the intro is exactly empty; a null intro is still passed
		// to setText.
		String album_info = "...";
		if (!"".equals(albumInfo.getAlbumIntro())) {
			album_info = albumInfo.getAlbumIntro();
		}
		mViewHolder.album_info_txt.setText(album_info);
		// The play count follows the localized label and a colon, e.g. a count of 1500 shows as
		// the label, ":" and then 1500.
		mViewHolder.album_playcount_txt.setText(mContext.getString(R.string.BoFangCiShu) + ":" + albumInfo.getPlayCount());
		ImageLoaderHelper.getInstance().displayImage(albumInfo.getCoverUrlMiddle(), mViewHolder.album_Img, mContext.getResources().getDrawable(R.drawable.home_bg_06));

		// Listeners are reset on every bind so a recycled row reports the Album at its current
		// position.
		mViewHolder.album_Img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mAlbumClickListener != null)
					mAlbumClickListener.goXmlaAlbumDetail(albumInfo);
			}
		});

		mViewHolder.content_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mAlbumClickListener != null)
					mAlbumClickListener.playAllVoices(albumInfo);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, found once on inflation and reused through the view tag.
	 */
	class ViewHolder {
		TextView album_tagname_txt;
		TextView album_info_txt;
		TextView album_playcount_txt;
		LinearLayout content_ll;
		ImageView album_Img;
	}
}
