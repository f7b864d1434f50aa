/*
 * Binds each FileInfo of the list given to setData to a row layout, reusing recycled rows through
 * a ViewHolder kept in the row's tag. getView fills in the name and the formatted record time,
 * then picks the thumbnail: the file's own bitmap when it has one, otherwise a placeholder chosen
 * by its download state.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.FileInfo;
import com.sylato.util.DateUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a device's cloud files: name, record time and thumbnail. It shows the caller's own list,
 * in the caller's order, so a row's position indexes that list and a change to it shows after
 * notifyDataSetChanged.
 */
public class CloudVideoAdapter extends BaseAdapter {
	private Context mContext;
	private List<FileInfo> mFileInfoList = new ArrayList<FileInfo>();

	public CloudVideoAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list object itself rather than copying its items, and redraws at once.
	 */
	public void setData(List<FileInfo> list) {
		mFileInfoList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFileInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFileInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its file when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row looks up its child views once and stores them in the tag; a recycled row takes
		// them back from the tag, so every field below must be set on every call or a previous
		// file's values show.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_doorbell_oss_info_msg, null);
			mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.msg_name_tv);
			mViewHolder.time_tv = (TextView) convertView.findViewById(R.id.msg_time_tv);
			mViewHolder.thumbnail_img = (ImageView) convertView.findViewById(R.id.msg_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		FileInfo mFileInfo = mFileInfoList.get(position);
		mViewHolder.name_tv.setText(mFileInfo.getFileName());
		// A null record time shows as an empty string rather than a formatted date.
		mViewHolder.time_tv.setText(mFileInfo.getRecordTime() == null ? ""
				: DateUtils.getLocalTime_All(mFileInfo.getRecordTime().getTime()));
		// A downloaded file without a thumbnail shows the video picture, one still in the cloud the
		// cloud picture.
		if (mFileInfo.getThumbnailImg() != null) {
			mViewHolder.thumbnail_img.setImageBitmap(mFileInfo.getThumbnailImg());
		} else if (mFileInfo.getDownLoadState() == 1) {
			mViewHolder.thumbnail_img.setImageResource(R.drawable.timeline_searchresults_video_default);
		} else {
			mViewHolder.thumbnail_img.setImageResource(R.drawable.home_bg01);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name_tv, time_tv;
		ImageView thumbnail_img;
	}
}
