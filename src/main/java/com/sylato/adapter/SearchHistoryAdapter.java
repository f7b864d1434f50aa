/*
 * Shows search history strings in a list, each row with the text and a delete icon. setData
 * replaces the stored strings and redraws. Clicking a row or its delete icon passes that row's
 * string to the listener given at construction, as selectHistory or delHistory, and the listener
 * decides what happens next.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	List<String> mHistoryList = new ArrayList<String>();
	Context mContext;
	SearchHistoryInterface mSearchHistoryListener;

	public SearchHistoryAdapter(Context context, SearchHistoryInterface mListener) {
		mContext = context;
		mSearchHistoryListener = mListener;
	}

	/**
	 * Callbacks receive the history string itself, not its position, so the receiver does not
	 * depend on this adapter's ordering.
	 */
	public interface SearchHistoryInterface {
		void selectHistory(String historyStr);// 选择历史记录查询

		void delHistory(String historyStr);// 删除历史记录
	}

	/**
	 * Clears before copying, so the list always mirrors the most recent call and never accumulates
	 * duplicates across calls.
	 */
	public void setData(List<String> mList) {
		mHistoryList.clear();
		mHistoryList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistoryList.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_history, null);

			mViewHolder.search_history_tv = (TextView) convertView.findViewById(R.id.search_history_tv);
			mViewHolder.del_history_img = (ImageView) convertView.findViewById(R.id.del_history_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		String historyName = mHistoryList.get(position);
		mViewHolder.search_history_tv.setText(historyName);

		// Listeners are set on every bind, not only at inflation, because a recycled row must
		// point at its new position.
		mViewHolder.del_history_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string is read again at click time, so a setData between binding and
				// clicking yields whatever is now at that position.
				String mStr = mHistoryList.get(position);
				// With no listener, clicks are silently ignored.
				if (mSearchHistoryListener != null) {
					mSearchHistoryListener.delHistory(mStr);
				}
			}
		});

		// A tap anywhere on the row, other than the delete icon, selects the entry.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mStr = mHistoryList.get(position);
				if (mSearchHistoryListener != null) {
					mSearchHistoryListener.selectHistory(mStr);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView search_history_tv;
		ImageView del_history_img;
	}
}
