/*
 * Feeds a RecyclerView with fingerprint-lock users, showing each name in a swipeable row. setData
 * takes a copy of the given list, sorts it and empties the caller's list. Clicking a row or its
 * delete action forwards the current bean to the FingerLockUserInterface set by the caller, and
 * clicks are ignored while none is set.
 */
package com.sylato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.FingerLockBean;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartLockAddUserAdapter extends RecyclerView.Adapter<SmartLockAddUserAdapter.SwipeHolder> {

	private List<FingerLockBean> mUserList = new ArrayList<FingerLockBean>();

	/**
	 * Static, so every instance shares the context of the most recently constructed adapter.
	 */
	private static Context mContext;

	private FingerLockUserInterface mFingerLockUserInterface;

	public SmartLockAddUserAdapter(Context context) {
		mContext = context;
	}

	public void setFingerLockUserInterface(FingerLockUserInterface inter) {
		mFingerLockUserInterface = inter;
	}

	/**
	 * Collections.sort needs FingerLockBean's natural ordering. The caller's list is cleared after
	 * copying, so the caller must not rely on its contents afterwards.
	 */
	public void setData(List<FingerLockBean> shareList) {
		mUserList.clear();
		mUserList.addAll(shareList);
		Collections.sort(mUserList);
		notifyDataSetChanged();
		shareList.clear();
	}

	@Override
	public SwipeHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_smart_lock_share_management, parent, false);
		return new SwipeHolder(view);
	}

	@Override
	public void onBindViewHolder(final SwipeHolder holder, final int position) {
		FingerLockBean mFingerLockBean = mUserList.get(position);
		holder.fingerlock_name_tv.setText(mFingerLockBean.getName());
		// Both listeners capture the bind-time position and read mUserList at click time, so they
		// report whatever bean sits there after any data change without a rebind.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes an open swipe menu before reporting the deletion, even when no callback
				// is set.
				if (holder.swipe_menu.isMenuOpen()) {
					holder.swipe_menu.smoothCloseMenu();
				}
				if(mFingerLockUserInterface != null) {
					FingerLockBean mFingerLockBean = mUserList.get(position);
					mFingerLockUserInterface.delteFingerLockUser(mFingerLockBean);
				}
			}
		});
		holder.swipe_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mFingerLockUserInterface != null) {
					FingerLockBean mFingerLockBean = mUserList.get(position);
					mFingerLockUserInterface.onItemClick(mFingerLockBean);
				}
			}
		});
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return mUserList.size();
	}

	public static class SwipeHolder extends RecyclerView.ViewHolder {

		ImageView user_img;
		private SwipeMenuLayout swipe_menu;
		TextView user_status_tv;
		TextView user_name_tv;
		TextView fingerlock_name_tv;
		TextView tv_offline;
		TextView tv_qiyong, tv_delete;
		RelativeLayout smartlock_user_rel;

		public SwipeHolder(View itemView) {
			super(itemView);
			smartlock_user_rel = (RelativeLayout) itemView.findViewById(R.id.smartlock_user_rel);
			user_img = (ImageView) itemView.findViewById(R.id.user_img);
			swipe_menu = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menu);
			user_status_tv = (TextView) itemView.findViewById(R.id.user_status_tv);
			user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
			fingerlock_name_tv = (TextView) itemView.findViewById(R.id.fingerlock_name_tv);
			tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
			tv_qiyong = (TextView) itemView.findViewById(R.id.tv_qiyong);
			tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
			// These views are hidden once at holder creation, and binding never shows them again.
			tv_offline.setVisibility(View.GONE);
			tv_qiyong.setVisibility(View.GONE);
			fingerlock_name_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Within this adapter only onItemClick and delteFingerLockUser are invoked.
	 */
	public interface FingerLockUserInterface {
		public void onItemClick(FingerLockBean bean);
		public void registFingerLockUserID(FingerLockBean bean);
		public void delteFingerLockUser(FingerLockBean bean);
		public void editFingerLockUser(FingerLockBean bean);
	}

}
