/*
 * Backs a list of IP cameras found by a LAN search. Each row shows UID, IP, an added or invalid
 * label and a selection mark. The constructor loads the search-history UIDs once, and getView
 * colours a UID as new when it appears neither there nor in the device table. Results whose
 * iscamera flag is false are drawn in red and refuse clicks, and added rows refuse selection.
 * Every toggle updates the hosting AddDeivceIpcLanSearchActivity's mSelectedCamera list and posts
 * a count through the handler.
 */
package com.sylato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SerachLanDeivceIpcAdapter extends BaseAdapter {

	private Context mContext;
	private List<LanSearchResult> mList = new ArrayList<LanSearchResult>();
	private String cameraName = "admin";
	private String cameraPwd = "admin";
	private boolean isNext = false;
	private Handler mHandler;
	/**
	 * Message what code posted to mHandler each time a row's selection toggles.
	 */
	private final int SELECT_IPC_CHANGE = 1111;
	private List<DeviceInfo> DeviceList_SearchHistory = Collections.synchronizedList(new ArrayList<DeviceInfo>());

	/**
	 * Recomputed on every click as the count of isCheck rows.
	 */
	private int hasSelectCount = 0;

	public SerachLanDeivceIpcAdapter(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
		getAllHistoryDevice();
	}

	/**
	 * Called only from the constructor. At most 1000 search_history rows are read in _id order,
	 * because the limit sits in the order-by clause, and only dev_uid is kept.
	 */
	private void getAllHistoryDevice() {
		String[] queryColumns = { "_id",
				"dev_uid",
				"search_event_type",
				"search_start_time",
				"search_stop_time" };
		DatabaseManager databaseManager = new DatabaseManager(mContext);
		SQLiteDatabase db = databaseManager.getReadableDatabase();

		Cursor cursor = db.query("search_history", queryColumns, null, null, null, null,
				"_id LIMIT 1000");

		while (cursor.moveToNext()) {
			String uid = cursor.getString(1);
			DeviceInfo searchHistory_DeviceInfo = new DeviceInfo();

			searchHistory_DeviceInfo.UID = uid;
			DeviceList_SearchHistory.add(searchHistory_DeviceInfo);
		}
		cursor.close();
		db.close();
	}

	// A device is new when it is neither in the search history nor already stored.
	private boolean checkIsNewDevice(String uid) {
		boolean isNew = false;
		// A history match returns false at once. Only a UID missing from the history causes the
		// device-table query through checkCameraUid.
		Iterator historyIterator = this.DeviceList_SearchHistory.iterator();

		DeviceInfo searchHistory_DeviceInfo;
		do {
			if (!historyIterator.hasNext()) {
				if (!checkCameraUid(uid)) {
					isNew = true;
				}

				return isNew;
			}

			searchHistory_DeviceInfo = (DeviceInfo) historyIterator.next();
		} while (!uid.equals(searchHistory_DeviceInfo.UID));
		return isNew;
	}

	/**
	 * Unlike the NVR adapter, this keeps whatever isCheck values the caller's results already
	 * carry.
	 */
	public void addAll(List<LanSearchResult> list) {
		mList.clear();
		for (int i = 0; i < list.size(); i++) {
			mList.add(list.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * First row with isCheck set, or null for none or an empty list.
	 */
	public LanSearchResult getCheckItem() {
		LanSearchResult item = null;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isCheck) {
				item = mList.get(i);
				break;
			}
		}
		return item;
	}

	/**
	 * Only the row at position ends up checked. An out-of-range position clears all rows.
	 */
	public void changeCheck(int position) {
		for (int i = 0; i < mList.size(); i++) {
			if (i == position) {
				mList.get(i).isCheck = true;
			} else {
				mList.get(i).isCheck = false;
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position yields the boxed Integer 0 instead of a result, so callers must
		// check the type.
		return position < mList.size() ? mList.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lan_search_ipc_list, null);
			viewHolder = new ViewHolder();
			viewHolder.deivce_name_tv = (TextView) convertView.findViewById(R.id.deivce_name_tv);
			viewHolder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
			viewHolder.deivce_ip_tv = (TextView) convertView.findViewById(R.id.deivce_ip_tv);
			viewHolder.has_add_iv = (TextView) convertView.findViewById(R.id.has_add_iv);
			viewHolder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final LanSearchResult mSearchResult = mList.get(position);

		viewHolder.item_root.setVisibility(View.VISIBLE);
		if (mSearchResult != null) {
			viewHolder.deivce_name_tv.setText(mSearchResult.UID);
			// May open the database on each bind.
			boolean isNewDevice = checkIsNewDevice(mSearchResult.UID);

			if (isNewDevice) {
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources().getColor(R.color.blue_light));
			} else {
				viewHolder.deivce_name_tv.setTextColor(0);
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources().getColor(R.color.txt_black));
			}

			// Runs after the new/old colouring, so red wins for every non-camera result whatever
			// its history.
			if (!mSearchResult.iscamera) {
				viewHolder.deivce_name_tv.setTextColor(0);
				viewHolder.deivce_name_tv.setTextColor(mContext.getResources().getColor(R.color.red));
			}

			viewHolder.deivce_ip_tv.setText("IP:" + mSearchResult.IP);

			if (mSearchResult.isCheck) {
				viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.has_add_iv.setVisibility(View.GONE);
			}

			// Non-camera rows always show the label with the invalid text, even when isCheck is
			// false. Camera rows fall back to the added text, visible only when checked.
			if (!mSearchResult.iscamera) {
				viewHolder.has_add_iv.setText(mContext.getText(R.string.WuXiaoSheBei));
				viewHolder.has_add_iv.setTextColor(mContext.getResources().getColor(R.color.red));
				viewHolder.has_add_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.has_add_iv.setText(mContext.getText(R.string.YiJia));
				viewHolder.has_add_iv.setTextColor(mContext.getResources().getColor(R.color.bg_color_pop));
			}

			// The choose mark appears only for rows that are selected and not already added.
			if (mSearchResult.isSelect && !mSearchResult.isCheck) {
				viewHolder.choose_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.choose_iv.setVisibility(View.GONE);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSearchResult != null) {
					// Non-camera results return here before any toggle, so they never reach
					// mSelectedCamera or the handler.
					if (!mSearchResult.iscamera) {
						ToastUtils.showShort(mContext, R.string.SheBeiWuXiaoBuShiKYDSB);
						return;
					}
					if (mSearchResult.isCheck) {
						ToastUtils.showShort(mContext, R.string.GaiSheYingJiYiCunZQSRLYGBH);
					} else {
						mSearchResult.isSelect = !mSearchResult.isSelect;
						hasSelectCount = 0;
						for (LanSearchResult mDev : mList) {
							if (mDev.isCheck) {
								hasSelectCount++;
							}
						}

						// Keeps the activity's list in step with isSelect, then reports checked
						// rows plus selected entries. For example, 1 checked row and 2 selections
						// send 3 with what SELECT_IPC_CHANGE.
						if (mSearchResult.isSelect) {
							((AddDeivceIpcLanSearchActivity) mContext).mSelectedCamera.add(mSearchResult);
						} else {
							((AddDeivceIpcLanSearchActivity) mContext).mSelectedCamera.remove(mSearchResult);
						}
						Message msg = new Message();
						msg.obj = hasSelectCount + ((AddDeivceIpcLanSearchActivity) mContext).mSelectedCamera.size();
						msg.what = SELECT_IPC_CHANGE;
						mHandler.sendMessage(msg);
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Cached on each inflated row through setTag, so reuse skips the view lookups.
	 */
	class ViewHolder {

		TextView has_add_iv;
		TextView deivce_name_tv;
		ImageView choose_iv;
		TextView deivce_ip_tv;
		LinearLayout item_root;
		LinearLayout footer_lan;

	}

	/**
	 * Returns true when uid equals dev_uid in one of the first 100 device rows in _id order. It
	 * opens and closes the database on each call and stops scanning at the first match.
	 */
	protected boolean checkCameraUid(String uid) {
		mContext.getResources();
		boolean hasuid = false;
		DatabaseManager columns = new DatabaseManager(mContext);
		SQLiteDatabase mSQLiteDatabase = columns.getReadableDatabase();
		String[] dev_Colum = { "_id", "dev_nickName",
				"dev_uid", "dev_name",
				"dev_pwd", "view_acc",
				"view_pwd", "event_notification",
				"camera_channel", "snapshot",
				"ask_format_sdcard", "camera_public",
				"is_harassment" };
		Cursor cursor = mSQLiteDatabase.query("device", dev_Colum, null, null, null, null,
				"_id LIMIT 100");
		DeviceInfo deviceInfo = null;
		while (cursor.moveToNext()) {
			long id = cursor.getLong(0);
			String dev_nickName = cursor.getString(1);
			String dev_uid = cursor.getString(2);
			String view_acc = cursor.getString(5);
			String view_pwd = cursor.getString(6);
			int event_notification = cursor.getInt(7);
			int adddevice_time = cursor.getInt(8);
			byte[] pic;
			pic = cursor.getBlob(9);
			int ask_formatSDcard = cursor.getInt(10);
			int camera_public = cursor.getInt(11);
			int is_harassment = cursor.getInt(12);
			deviceInfo = new DeviceInfo(id, dev_uid, dev_nickName, dev_uid, view_acc, view_pwd, "",
					event_notification, adddevice_time, null);
			if (deviceInfo.UID.equals(uid)) {
				hasuid = true;
				break;
			}

		}
		cursor.close();
		mSQLiteDatabase.close();

		return hasuid;
	}

}
