/*
 * Creates or edits a named group of cameras that DataBaseHelper stores as one row per group name
 * and UID. At creation, the group's UIDs are read from the database, matched against the shared
 * MainCameraFragment.DeviceList, and marked with setSelectedSendBroadcastDevice. Those flags on
 * shared DeviceInfo objects carry the selection between the member list and the picker popup.
 * Confirming the picker rebuilds inDeviceList, which IPCItemAdapter shows. Saving deletes the rows
 * for the group name and inserts one row per device in inDeviceList.
 */
package com.sylato;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeivceGroupActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "AddDeivceGroupActivity";
	private EditText groupname_et;
	private ListView list;
	private TextView title;
	private ImageView back;
	IPCItemAdapter ipcadapter;
	List<DeviceInfo> allDeviceList;
	/**
	 * Holds the member UIDs read from the group rows at startup.
	 */
	List<String> uidStringArray = new ArrayList<String>();// 组里选中的item
	/**
	 * Holds the devices currently in the group, in the order they are shown and saved. The whole
	 * list is replaced when the picker is confirmed.
	 */
	List<DeviceInfo> inDeviceList = new ArrayList<DeviceInfo>();
	private TextView finish_bt;
	private String groupName;
	private LinearLayout addgroup_iv_ll;
	protected DataBaseHelper helper;
	SendBroadcastToDeviceAdapter mSendBroadcastToDeviceAdapter;
	private PopupWindow scenarioSelectorPopWindow;
	private View mscenarioSelectorPopView;
	private boolean isConfirmData = false;
	/**
	 * Set to the same list object as allDeviceList after initView, so the picker lists every
	 * device in MainCameraFragment.DeviceList.
	 */
	private List<DeviceInfo> allinChooseDevice = new ArrayList<DeviceInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra is treated as an empty name, which makes the finish button take the
		// create branch.
		groupName = getIntent().getStringExtra("groupName");
		if (groupName == null) {
			groupName = "";
		}
		setContentView(R.layout.activity_add_groupdevice);
		this.helper = DataBaseHelper.getInstance(this);

		// 遍历组
		Cursor group = helper.queryAllGroupByName(groupName);

		while (group.moveToNext()) {
			// Column 1 holds the group name and column 2 holds one member UID. The name read from
			// the rows replaces the one passed in.
			String groupCursorName = group.getString(1);
			String groupCursoruid = group.getString(2);
			groupName = groupCursorName;
			uidStringArray.add(groupCursoruid);
		}
		allDeviceList = MainCameraFragment.DeviceList;

		// Flags are cleared on every shared device first, so marks left by an earlier screen do
		// not leak into this group. Then only members found by getexistDevice are marked. A stored
		// UID with no matching device is left out of inDeviceList and is therefore not saved
		// again.
		for (DeviceInfo md : allDeviceList) {
			if (md != null) {
				md.setSelectedSendBroadcastDevice(false);
			}
		}
		for (String uid : uidStringArray) {
			DeviceInfo md = MainCameraFragment.getexistDevice(uid);
			if (md != null) {
				md.setSelectedSendBroadcastDevice(true);
				inDeviceList.add(md);
			}
		}

		initView();

		allinChooseDevice = allDeviceList;

	}

	private void initView() {
		this.back = (ImageView) findViewById(R.id.back);

		this.title = (TextView) findViewById(com.danale.sdk.R.id.title);
		this.title.setText(getResources().getString(R.string.TianJiaZuHe));
		this.back.setImageResource(R.drawable.selector_back_img);
		this.back.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);
		this.finish_bt = (TextView) findViewById(R.id.finish_bt);

		finish_bt.setOnClickListener(this);
		if (UIFuntionUtil.isAnenda()) {
			finish_bt.setTextColor(getResources().getColor(R.color.white));
		}
		groupname_et = (EditText) findViewById(R.id.groupname_et);
		list = (ListView) findViewById(R.id.list);
		ipcadapter = new IPCItemAdapter();
		list.setAdapter(ipcadapter);
		// setData copies the list, so later changes to inDeviceList only show after another
		// setData call.
		ipcadapter.setData(inDeviceList);

		addgroup_iv_ll = (LinearLayout) findViewById(R.id.addgroup_iv_ll);
		addgroup_iv_ll.setOnClickListener(this);

		// Prefills the name field when an existing group is being edited.
		if (!groupName.equals("")) {
			groupname_et.setText("" + groupName);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.finish_bt:

			// When editing, a blank name stops the save. Otherwise the rows under the old name are
			// deleted before the new name is taken, so renaming replaces the old group rather than
			// copying it.
			if (groupName != null && !groupName.equals("")) {
				if (("" + groupname_et.getText()).equals("")) {
					showToast("" + getText(R.string.QingShuRuMingCheng));
					return;
				}
				helper.delGroup(groupName);
				groupName = "" + groupname_et.getText();

			} else {
				groupName = "" + groupname_et.getText();
				if (groupName.equals("")) {
					showToast("" + getText(R.string.QingShuRuMingCheng));
					return;
				} else {
					// Rows under the new name are deleted first, so saving a new group under a
					// name already in use overwrites that group instead of adding to it.
					helper.delGroup(groupName);
				}

			}

			// An empty inDeviceList inserts no rows, so the group name ends up with no rows in the
			// database.
			for (DeviceInfo md : inDeviceList) {
				helper.insertGroupToDB(groupName, md.UID);
				LogHelper.d("组数据  " + "groupName:" + groupName + " md.UID: " + md.UID);
			}
			this.finish();
			break;
		case R.id.addgroup_iv_ll:
			// A new popup and adapter are built on each click. Toggles left in a cancelled picker
			// are therefore discarded, and the next picker starts again from the device flags.
			initShowChooseDevicePopWindow();
			scenarioSelectorPopWindow.showAtLocation((View) findViewById(R.id.addgroup_iv_ll), Gravity.BOTTOM, 0, 0);

			break;
		case R.id.left_ll:
			this.finish();
			break;
		}

	}

	private void initShowChooseDevicePopWindow() {
		mscenarioSelectorPopView = LayoutInflater.from(this).inflate(R.layout.dialog_add_device, null);
		scenarioSelectorPopWindow = new PopupWindow(mscenarioSelectorPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		ListView rsp_device_lv = (ListView) mscenarioSelectorPopView.findViewById(R.id.rsp_device_lv);
		mSendBroadcastToDeviceAdapter = new SendBroadcastToDeviceAdapter();
		mSendBroadcastToDeviceAdapter.setData(allinChooseDevice);
		rsp_device_lv.setAdapter(mSendBroadcastToDeviceAdapter);

		mscenarioSelectorPopView.findViewById(R.id.cancel_other_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scenarioSelectorPopWindow.dismiss();
			}
		});
		mscenarioSelectorPopView.findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scenarioSelectorPopWindow.dismiss();
			}
		});

		mscenarioSelectorPopView.findViewById(R.id.ok_txt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isConfirmData = true;
				scenarioSelectorPopWindow.dismiss();
				List<DeviceInfo> tempDevice = new ArrayList<DeviceInfo>();
				// Rebuilds membership from the picker's UID list. Every device's flag is reset,
				// then devices whose UID is in the list are flagged and collected in allDeviceList
				// order. For example, picking C then A from the list A, B, C yields A, C.
				for (final DeviceInfo dev : allDeviceList) {
					dev.setSelectedSendBroadcastDevice(false);
					for (String selectDevUid : mSendBroadcastToDeviceAdapter.getSendBroadcastDeviceUidList()) {
						if (dev.UID.equals(selectDevUid)) {
							dev.setSelectedSendBroadcastDevice(true);
							tempDevice.add(dev);
							break;
						}
					}

				}

				inDeviceList.clear();
				inDeviceList.addAll(tempDevice);
				ipcadapter.setData(inDeviceList);

			}
		});

		// The first outside touch only swaps in a second interceptor, and that one dismisses on
		// the next outside touch. Closing the popup by tapping outside therefore takes two taps.
		scenarioSelectorPopWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					scenarioSelectorPopWindow.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								scenarioSelectorPopWindow.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});
		scenarioSelectorPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				scenarioSelectorPopWindow.dismiss();

			}
		});

		scenarioSelectorPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran));

	}

	/**
	 * A read-only list of the group's current members that shows each device's nickname. A null
	 * entry still counts as a row, but its text is not set.
	 */
	class IPCItemAdapter extends BaseAdapter {
		private List<DeviceInfo> ipcItemList = new ArrayList<DeviceInfo>();

		public void setData(List<DeviceInfo> list) {
			ipcItemList.clear();
			ipcItemList.addAll(list);
			notifyDataSetChanged();
		}

		public int getCount() {
			return ipcItemList.size();
		}

		public Object getItem(int position) {
			return ipcItemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(AddDeivceGroupActivity.this, R.layout.item_grouplist, null);
				mViewHolder = new ViewHolder();
				mViewHolder.ipc_name = (TextView) convertView.findViewById(R.id.device_name_tv);
				convertView.setTag(mViewHolder);

			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			DeviceInfo device = ipcItemList.get(position);
			if (device != null) {
				mViewHolder.ipc_name.setText(device.nickName);
			}
			return convertView;
		}

		class ViewHolder {
			TextView ipc_name;
		}
	}

	/**
	 * The picker adapter keeps its own copy of the devices and its own list of selected UIDs.
	 * Tapping rows changes only that list, and the DeviceInfo flags are updated only when ok_txt
	 * is pressed.
	 */
	public class SendBroadcastToDeviceAdapter extends BaseAdapter {

		private List<DeviceInfo> tempSendBroadcastDevice = new ArrayList<DeviceInfo>();
		private List<String> tempSelectDeviveUidList = new ArrayList<String>();

		/**
		 * Seeds the selected UIDs from each device's flag, so the picker opens with the current
		 * members already checked.
		 */
		public void setData(List<DeviceInfo> tempSendBroadcastDevice) {
			this.tempSendBroadcastDevice.clear();
			this.tempSendBroadcastDevice.addAll(tempSendBroadcastDevice);

			tempSelectDeviveUidList.clear();

			for (DeviceInfo dev : tempSendBroadcastDevice) {
				if (dev.isSelectedSendBroadcastDevice()) {
					tempSelectDeviveUidList.add(dev.UID);
				}
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tempSendBroadcastDevice.size();
		}

		@Override
		public DeviceInfo getItem(int position) {
			return tempSendBroadcastDevice.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private List<String> getSendBroadcastDeviceUidList() {
			return tempSelectDeviveUidList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {

				convertView = View.inflate(AddDeivceGroupActivity.this, R.layout.item_devicelist_multichannel, null);
				holder = new ViewHolder();
				holder.deviceName = (TextView) convertView.findViewById(R.id.device_name_txt);
				holder.checkState = (ImageView) convertView.findViewById(R.id.state_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final DeviceInfo device = getItem(position);

			// Offline devices get the offline label appended to their name. The check icon is made
			// visible in both cases.
			String dName = device.nickName;

			if (device.online) {

				holder.checkState.setVisibility(View.VISIBLE);

			} else {
				dName = dName + "(" + getString(R.string.LiXian) + ")";

				holder.checkState.setVisibility(View.VISIBLE);
			}
			holder.deviceName.setText(dName);
			if (tempSelectDeviveUidList.contains(device.UID)) {
				holder.checkState.setImageResource(R.drawable.guide_btn_choose);
			} else {
				holder.checkState.setImageResource(R.drawable.guide_btn_choose_un);
			}

			// Tapping a row toggles its UID. The first matching entry is removed if present,
			// otherwise the UID is appended, and the list is redrawn so the icon switches between
			// chosen and unchosen.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tempSelectDeviveUidList.contains(device.UID)) {
						for (int i = 0; i < tempSelectDeviveUidList.size(); i++) {
							if (device.UID.equals(tempSelectDeviveUidList.get(i))) {
								tempSelectDeviveUidList.remove(i);
								break;
							}
						}

					} else {

						tempSelectDeviveUidList.add(device.UID);

					}

					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView deviceName;
			ImageView checkState;
		}
	}
}
