/*
 * Lists the users of a shared lock in a RecyclerView, with a swipe menu on each row.
 * onBindViewHolder picks the status text, the icon and which swipe buttons to show from the user's
 * bEnable flag and bLoginNums count. It wires each button to a ControlUserInterface set by the
 * host, and each button first closes an open swipe menu before passing the bound user to that
 * callback. setData replaces the list and triggers a full rebind.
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

import com.sylato.bean.SmartHomeUserInfo;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class SmartLockShareUserManagementAdapter extends
		RecyclerView.Adapter<SmartLockShareUserManagementAdapter.SwipeHolder> {
	private Context mContext;
	private List<SmartHomeUserInfo> mUserList = new ArrayList<SmartHomeUserInfo>();

	/**
	 * Set by the host through setControlUserInterface. While it is null, tapping a button only
	 * closes the swipe menu.
	 */
	public ControlUserInterface mControlUserInterface;

	public SmartLockShareUserManagementAdapter(Context context) {
		mContext = context;
	}

	public void setControlUserInterface(
			ControlUserInterface controlUserInterface) {
		mControlUserInterface = controlUserInterface;
	}

	public void setData(List<SmartHomeUserInfo> mList) {
		mUserList.clear();
		mUserList.addAll(mList);
		notifyDataSetChanged();
	}

	@Override
	public SwipeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_smart_lock_share_management, parent, false);
		SwipeHolder mSwipeHolder = new SwipeHolder(view);
		return mSwipeHolder;
	}

	@Override
	public void onBindViewHolder(final SwipeHolder holder, int position) {
		final SmartHomeUserInfo shui = mUserList.get(position);

		// There are three states. If bEnable is 1 and bLoginNums is 1 or more, the row shows
		// YongHuZaiXian, icon 02, and the tv_offline and tv_delete buttons. If bEnable is 1 and
		// bLoginNums is below 1, it shows YongHuLiXian, icon 03, and the same buttons. Any other
		// bEnable shows YongHuQingQiuJiaRu with tv_delete and tv_qiyong. For example, bEnable 1
		// with bLoginNums 0 takes the second branch. The three branches cover every case, so each
		// bind sets all three button visibilities on the recycled holder.
		if (shui.getbEnable() == 1 && shui.getbLoginNums() >= 1) {
			holder.user_status_tv.setText(R.string.YongHuZaiXian);
			holder.user_img.setImageResource(R.drawable.setting_icon_user_manage02);
			holder.tv_offline.setVisibility(View.VISIBLE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_qiyong.setVisibility(View.GONE);
		}else if (shui.getbEnable() == 1 && shui.getbLoginNums() < 1) {
			holder.user_status_tv.setText(R.string.YongHuLiXian);
			holder.user_img.setImageResource(R.drawable.setting_icon_user_manage03);
			holder.tv_offline.setVisibility(View.VISIBLE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_qiyong.setVisibility(View.GONE);
		}else if (shui.getbEnable() != 1) {
			holder.user_status_tv.setText(R.string.YongHuQingQiuJiaRu);
			holder.user_img.setImageResource(R.drawable.setting_icon_user_manage03);
			holder.tv_offline.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_qiyong.setVisibility(View.VISIBLE);
		}
		holder.user_name_tv.setText(shui.getcUserName());

		// Listeners are reattached on every bind so that they capture the user for the current
		// position; shui is final so the anonymous classes can use it.
		holder.tv_offline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.swipe_menu.isMenuOpen()) {
					holder.swipe_menu.smoothCloseMenu();
				}
				// bEnable is read again at tap time, so disapproveUser is only sent for a user
				// whose flag is still 1.
				if (mControlUserInterface != null && shui.getbEnable() == 1) {
					mControlUserInterface.disapproveUser(shui);
				}
			}
		});

		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.swipe_menu.isMenuOpen()) {
					holder.swipe_menu.smoothCloseMenu();
				}
				if (mControlUserInterface != null) {
					mControlUserInterface.delUser(shui);
				}
			}
		});

		holder.tv_qiyong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.swipe_menu.isMenuOpen()) {
					holder.swipe_menu.smoothCloseMenu();
				}
				// approveUser is only sent while the user's bEnable is not 1, which matches the
				// branch that shows tv_qiyong.
				if (mControlUserInterface != null && shui.getbEnable() != 1) {
					mControlUserInterface.approveUser(shui);
				}
			}
		});

		// Setting a listener makes the swipe layout clickable, so taps on the row body are
		// consumed and do nothing.
		holder.swipe_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

	/**
	 * Looks up each row view once, when the holder is created, so binding only has to set content.
	 */
	public static class SwipeHolder extends RecyclerView.ViewHolder {
		RelativeLayout smartlock_user_rel;
		ImageView user_img;
		TextView user_name_tv;
		TextView user_status_tv;
		TextView tv_offline;
		TextView tv_delete;
		TextView tv_qiyong;

		private SwipeMenuLayout swipe_menu;
		public SwipeHolder(View itemView) {
			super(itemView);
			smartlock_user_rel = (RelativeLayout) itemView
					.findViewById(R.id.smartlock_user_rel);
			user_img = (ImageView) itemView.findViewById(R.id.user_img);
			swipe_menu = (SwipeMenuLayout) itemView
					.findViewById(R.id.swipe_menu);
			user_status_tv = (TextView) itemView
					.findViewById(R.id.user_status_tv);
			user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
			tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
			tv_qiyong = (TextView) itemView.findViewById(R.id.tv_qiyong);
			tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
		}
	}

	/**
	 * Actions the host carries out for a user row. The adapter only forwards the bound
	 * SmartHomeUserInfo.
	 */
	public interface ControlUserInterface {
		void delUser(SmartHomeUserInfo shui);

		void approveUser(SmartHomeUserInfo shui);

		void disapproveUser(SmartHomeUserInfo shui);
	}
}
