/*
 * Backs a list of repeat-time choices. setData copies the given Fixation list into the adapter's
 * own list and refreshes the view. getView then shows each entry's time text, with a check image
 * visible only when that entry's isSelect flag is set. Row views are reused through a ViewHolder
 * stored in each view's tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.Fixation;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SmartLockRepeatTimeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter owns this list, and setData replaces its contents instead of keeping the
	 * caller's list. Later changes to the caller's list therefore show only after setData is
	 * called again.
	 */
	private List<Fixation> mRepeatTimeList = new ArrayList<Fixation>();

	private TreeMap<String, Boolean> mRepeatTimeMap = new TreeMap<String, Boolean>();

	public SmartLockRepeatTimeAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Fixation> mList) {
		mRepeatTimeList.clear();
		mRepeatTimeList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRepeatTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRepeatTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means there is no row to recycle. The layout is inflated once, its
		// two child views are cached in a ViewHolder, and the holder is stored as the tag so
		// recycled rows skip the lookups.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_smart_locak_repeat_time, null);
			mViewHolder.repeat_time_tv = (TextView) convertView
					.findViewById(R.id.repeat_time_tv);
			mViewHolder.select_img = (ImageView) convertView
					.findViewById(R.id.select_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Fixation mFixation = mRepeatTimeList.get(position);
		// Both branches set visibility because a recycled row may still show the previous item's
		// check image.
		if (mFixation.isSelect) {
			mViewHolder.select_img.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.select_img.setVisibility(View.GONE);
		}
		mViewHolder.repeat_time_tv.setText(mFixation.time);
		return convertView;
	}

	class ViewHolder {
		TextView repeat_time_tv;
		ImageView select_img;
	}
}
