/*
 * Shows a list of door-bell cloud file records, one row per FileInfo, with an event title, a time
 * and a thumbnail. setData copies and sorts the records, then getView binds each row from the
 * record's download state, thumbnail and cloud path. When a record has no thumbnail, an OssService
 * given through setOssService is asked to fetch one. Row clicks are handed to the listener given
 * through setOnitemClickInterface.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivia.customprovider.OssService;
import com.sylato.UbiaApplication;
import com.sylato.bean.FileInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VelbevoDoorBellOssInfoMsgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Owned by the adapter: setData replaces its contents rather than keeping the caller's list.
	 */
	private List<FileInfo> mFileInfoList = new ArrayList<FileInfo>();
	private VelbevoDoorBellOssInfoAdapter.OnitemClickInterface mOnitemClickInterface;
	private OssService ossService;
	public VelbevoDoorBellOssInfoMsgAdapter(Context context) {
		this.mContext = context;
	}

	public void setOnitemClickInterface(VelbevoDoorBellOssInfoAdapter.OnitemClickInterface mOnitemClickInterface) {
		this.mOnitemClickInterface = mOnitemClickInterface;
	}
	
	/**
	 * A null list throws on addAll after the old rows are already cleared. The order is FileInfo's
	 * own compareTo, so FileInfo must be Comparable.
	 */
	public void setData(List<FileInfo> mList) {
		mFileInfoList.clear();
		mFileInfoList.addAll(mList);
		Collections.sort(mFileInfoList);
		notifyDataSetChanged();

		LogHelper.d(" VelbevoDoorBellOssInfoMsgAdapter ");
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
		// The id is just the row position, so it changes whenever setData re-sorts the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run once per inflated row.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_doorbell_oss_info_msg, null);
			mViewHolder.msg_name_tv = (TextView) convertView.findViewById(R.id.msg_name_tv);
			mViewHolder.msg_time_tv = (TextView) convertView.findViewById(R.id.msg_time_tv);
			mViewHolder.thumbnail_img = (ImageView) convertView.findViewById(R.id.msg_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final FileInfo mFileInfo = mFileInfoList.get(position);
		int event = mFileInfo.getFileTriggerType();
		String mMonitoredByPeople = mFileInfo.getFileUser();
		// The title comes from the trigger type and the user who watched. A voice file in download
		// state 1 replaces it below.
		String title = MessageUtils.getMessageType(mContext, event,mMonitoredByPeople);
		LogHelper.d(position + "   title:" + title +"  event:" + event);

		String titleNew =title;
		mViewHolder.msg_time_tv.setText(mFileInfo.getTime());
		// This branch takes any record that has a thumbnail and whose download state is not 1. For
		// example, state 0 with a thumbnail lands here, and state 1 with a thumbnail goes to the
		// third branch.
		if (mFileInfo.getThumbnailImg() != null && (mFileInfo.getDownLoadState() != 1)) {
			mViewHolder.thumbnail_img.setImageBitmap(mFileInfo.getThumbnailImg());

			float fileSize = (float) mFileInfo.getFileSize() / (1024 * 1024);
			mViewHolder.msg_name_tv.setText(titleNew);

		} else if (mFileInfo.getDownLoadState() == 0) {
			if (mFileInfo.getThumbnailImg() != null) {
				mViewHolder.thumbnail_img.setImageBitmap(mFileInfo.getThumbnailImg());
			} else {
				// With no OssService set, no thumbnail fetch is started and the placeholder stays
				// until the record gains a bitmap and the row is bound again.
				if(ossService!=null){
					ossService.asyncGetVideoImg(mFileInfo);
				}
				mViewHolder.thumbnail_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_bg01));
			}

			float fileSize = (float) mFileInfo.getFileSize() / (1024 * 1024);
			mViewHolder.msg_name_tv.setText(titleNew);
		} else if (mFileInfo.getDownLoadState() == 1) {
			if (mFileInfo.getThumbnailImg() != null) {
				mViewHolder.thumbnail_img.setImageBitmap(mFileInfo.getThumbnailImg());
			} else {
				mViewHolder.thumbnail_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.timeline_searchresults_video_default));
			}

			// Upper-casing makes the match ignore case, so "a.amr" counts as a voice message.
			// Paths with neither extension keep the event title.
			if (mFileInfo.getFileCloudPath().toUpperCase().contains(".AMR")) {// voice message
				titleNew = UbiaApplication.getInstance().getString(R.string.leaveamessage);
			} else if (mFileInfo.getFileCloudPath().toUpperCase().contains(".MP4")) {
				titleNew = title;
			}
			mViewHolder.msg_name_tv.setText(titleNew);
		}

		// This runs last, so it decides the final image. The row shows the record's bitmap when it
		// has one, otherwise the default video drawable, whatever the branches above set.
		if (mFileInfo.getThumbnailImg() != null) {
			mViewHolder.thumbnail_img.setImageBitmap(mFileInfo.getThumbnailImg());
		} else {
			mViewHolder.thumbnail_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.timeline_searchresults_video_default));
		}

		// When isHasMoreInfo is false the thumbnail is hidden completely, and GONE frees the
		// image's space in the row.
		if (mFileInfo.isHasMoreInfo()) {
			mViewHolder.thumbnail_img.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.thumbnail_img.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so a recycled row always reports the record it
		// shows now. If no listener is set, the click does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnitemClickInterface != null) {
					mOnitemClickInterface.onItemClick(mFileInfo);
				}
			}
		});

		return convertView;
	}
	public void setOssService(OssService ossService) {
		this.ossService = ossService;
	}
	class ViewHolder {
		TextView msg_name_tv;
		TextView msg_time_tv;
		ImageView thumbnail_img;
	}
}
