/*
 * Full-screen popup for choosing child devices under one host: it lists the devices of
 * MainCameraFragment.DeviceList flagged isNvrHost, and each row expands into a nested list of that
 * host's getNvrList children. Selection lives in the isSelected flags of the shared DeviceInfo
 * objects and is copied into mSelected_ipc_list of the context, which every click handler casts to
 * EventDeviceShowUpActivity. Host and child clicks keep selections within one host and refresh the
 * outer adapter, which rebuilds each row's child adapter. The finish button reports a non-empty
 * selection to the supplied Handler.
 */
package com.sylato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.EventDeviceShowUpActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectPopupWindow extends PopupWindow implements View.OnClickListener {

	private View conentView;
	private Context mContext;
	private View parent;
	private ListView mLvDeviceList;
	private DeviceAdapter mAdapter;
	private Handler mHandler;
	private boolean isShowCameraList = true;
	LayoutInflater inflater;

	/**
	 * The filtered host list is shared by reference with mAdapter, so setDevicesData refills what
	 * the adapter shows without creating a new adapter.
	 */
	private List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
	private ScrollView sc_event_search;




	public DeviceSelectPopupWindow(Activity context, View parent, Handler mHandler, long startTime, long endTime) {

		// Callers must pass a non-null Activity; with null the constructor returns before any view
		// or adapter exists.
		if ((context == null))
			return;
		// Clears the selection and expansion flags on every device and its children in the shared
		// static list, so each new popup starts with nothing chosen or expanded; other users of
		// that list see the cleared flags too.
		resetData();
		inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_screening_event2, null);

		this.mContext = context;
		this.parent = parent;

		this.mHandler = mHandler;

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPopEvent);

		// initView must run after conentView is inflated, since it looks up the list and both
		// buttons inside it.
		initView();

		// Returns true only for ACTION_OUTSIDE, consuming touches outside the window; every other
		// event passes on to the popup's views.
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 消费窗体外的触摸事件
				return event.getAction() == MotionEvent.ACTION_OUTSIDE;
			}
		});

	}
    public void resetData() {
    	for (DeviceInfo dev : MainCameraFragment.DeviceList) {
    		dev.isSelected = false;
    		dev.isOpen = false;
    		
			for (int i  = 0;i < dev.getNvrList().size();i++) {
				dev.getNvrList().get(i).isSelected = false;
			}
		}
	}
	private void initView() {
		mLvDeviceList = (ListView) conentView.findViewById(R.id.nvr_event_list);
		setDevicesData();

		mAdapter = new DeviceAdapter(deviceInfos);
		mLvDeviceList.setAdapter(mAdapter);
		conentView.findViewById(R.id.select_finish).setOnClickListener(this);
		conentView.findViewById(R.id.select_imgs).setOnClickListener(this);
	}

	/**
	 * Clears and refills the existing list instead of replacing it, which keeps the adapter's
	 * reference valid; only devices with isNvrHost are kept.
	 */
	private void setDevicesData() {
		deviceInfos.clear();
		for (DeviceInfo dev : MainCameraFragment.DeviceList) {
			if (dev.isNvrHost) {
				deviceInfos.add(dev);
			}
		}
	}


	/**
	 * 显示popupWindow
	 * */
	public void showPopupWindow(View parent) {
		// Works as a toggle: a hidden window refreshes the host list and drops below parent with
		// zero offset, while a showing one is dismissed.
		if (!this.isShowing()) {
			setDevicesData();
			mAdapter.notifyDataSetChanged();
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public void dismissPopupWindow(PopupWindow selectPopupWindow) {
		if (null != selectPopupWindow && selectPopupWindow.isShowing()) {
			selectPopupWindow.dismiss();
		}
	}

	/**
	 * 设备列表，设备子列表进行适配的adapter
	 */
   class ViewHolder {
      /**
       * Caches the views of one host row from item_devicelist_screening; IPCItemAdapter declares
       * its own holder for child rows.
       */
      TextView deviceName;
      ImageView checkState;
      LinearLayout rb_state_ll;
      ImageView nvr_ipc_img;
      ScrollViewOfListView ipc_listView;
      View divider_iv;
      View ipc_distance;
	  RelativeLayout device_offline_ll;
	  LinearLayout device_onlie_ll;
	  TextView tv_device_offline_name;
      
   }
	public class DeviceAdapter extends BaseAdapter {

		private List<DeviceInfo> deviceInfos;

		public DeviceAdapter(List<DeviceInfo> deviceList) {
			deviceInfos = deviceList;
		}

		@Override
		public int getCount() {
			// A null or empty list yields 0 rows, and getItem then returns null, so getView is
			// only reached with a real item.
			return deviceInfos != null && deviceInfos.size() > 0 ? deviceInfos.size() : 0;
		}

		@Override
		public DeviceInfo getItem(int position) {
			return deviceInfos != null && deviceInfos.size() > 0 ? deviceInfos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_devicelist_screening, null);

				mViewHolder = new ViewHolder();
				mViewHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
				mViewHolder.checkState = (ImageView) convertView.findViewById(R.id.rb_state);
				mViewHolder.rb_state_ll = (LinearLayout) convertView.findViewById(R.id.rb_state_ll);
				mViewHolder.divider_iv = convertView.findViewById(R.id.divider_iv);
				mViewHolder.nvr_ipc_img = (ImageView) convertView.findViewById(R.id.nvr_ipc_img);
				mViewHolder.ipc_listView = (ScrollViewOfListView) convertView.findViewById(R.id.ipc_list);
				mViewHolder.ipc_distance = convertView.findViewById(R.id.ipc_distance);
				mViewHolder.divider_iv = convertView.findViewById(R.id.divider_iv);
				mViewHolder.device_offline_ll = (RelativeLayout) convertView.findViewById(R.id.device_offline_ll);
				mViewHolder.device_onlie_ll = (LinearLayout) convertView.findViewById(R.id.device_onlie_ll);
				mViewHolder.tv_device_offline_name = (TextView) convertView.findViewById(R.id.tv_device_offline_name);
				

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			// Online and offline rows use separate layouts, and the name gets the matching status
			// string appended after a tab.
			if (device.online) {
				mViewHolder.device_offline_ll.setVisibility(View.GONE);
				mViewHolder.device_onlie_ll.setVisibility(View.VISIBLE);
				mViewHolder.deviceName.setText(device.nickName+"\t("+mContext.getString(R.string.ZaiXian)+")");

			} else {
				mViewHolder.device_offline_ll.setVisibility(View.VISIBLE);
				mViewHolder.device_onlie_ll.setVisibility(View.GONE);
				mViewHolder.tv_device_offline_name.setText(device.nickName+"\t("+mContext.getString(R.string.LiXian)+")");
			}
			if (device.isSelected) {
				mViewHolder.checkState.setImageResource(R.drawable.guide_btn_choose);
			} else {
				mViewHolder.checkState.setImageResource(R.drawable.guide_btn_choose_un);
			}

			// isOpen controls the nested list, its spacer and divider, and which arrow icon the
			// row shows.
			if (device.isOpen) {
				mViewHolder.ipc_listView.setVisibility(View.VISIBLE);
				mViewHolder.nvr_ipc_img.setImageResource(R.drawable.setting_list_arrow_down);
				mViewHolder.ipc_distance.setVisibility(View.VISIBLE);
				mViewHolder.divider_iv.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.ipc_listView.setVisibility(View.GONE);
				mViewHolder.nvr_ipc_img.setImageResource(R.drawable.selector_account_arrow);
				mViewHolder.ipc_distance.setVisibility(View.GONE);
				mViewHolder.divider_iv.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind, so a recycled row always acts on the device
			// at its current position.
			mViewHolder.rb_state_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Toggling a host clears every other host and all of their children, leaving
					// selections under this host at most. For example, with host A and its three
					// children chosen, tapping host B deselects all of A and selects B with its
					// children.
					device.isSelected = !device.isSelected;

					for (DeviceInfo dev : deviceInfos) {
						if (dev != device) {
							dev.isSelected = false;
							for (DeviceInfo mDev : dev.getNvrList()) {
								mDev.isSelected = false;
							}
						}
					}

					// The activity list is cleared before refilling, so it ends up holding exactly
					// this host's children when the host is selected and nothing when it is
					// deselected.
					if (device.isSelected) {
						((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.clear();
						for (DeviceInfo mDev : device.getNvrList()) {
							mDev.isSelected = true;
							((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.add(mDev);
						}
					} else {
						((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.clear();
						for (DeviceInfo mDev : device.getNvrList()) {
							mDev.isSelected = false;
						}
					}
					notifyDataSetChanged();
				}
			});
			// Row taps expand or collapse the host; the device's offline flag, which is separate
			// from online, and an empty child list each show a toast instead.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (device.offline) {
						ToastUtils.show(mContext, mContext.getString(R.string.DangQianSheBeiBuZaiX), Toast.LENGTH_SHORT);
					} else if (device.getNvrList().size() == 0) {
						ToastUtils.show(mContext, mContext.getString(R.string.MeiSheBei), Toast.LENGTH_SHORT);

					} else {
						device.isOpen = device.isOpen ? false : true;
						notifyDataSetChanged();
					}

				}
			});

			// Each bind creates a fresh child adapter from the current children and hands it this
			// adapter, so child clicks can redraw the host rows with their checkmarks.
			IPCItemAdapter mIPCAdapter = new IPCItemAdapter();
			mIPCAdapter.setData(device.getNvrList(), device, this);
			mViewHolder.ipc_listView.setAdapter(mIPCAdapter);
			return convertView;
		}
	}

	class IPCItemAdapter extends BaseAdapter {
		private List<DeviceInfo> ipcItemList = new ArrayList<DeviceInfo>();
		private DeviceAdapter mDeviceAdapter;
		private DeviceInfo mDev;
		/**
		 * Copies the list into its own ArrayList, so later changes to the host's child list only
		 * appear after the next setData.
		 */
		public void setData(List<DeviceInfo> list, DeviceInfo dev, DeviceAdapter adapter) {
			ipcItemList.clear();
			ipcItemList.addAll(list);
			mDev = dev;
			mDeviceAdapter = adapter;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ipcItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return ipcItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.ipc_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.rb_state = (ImageView) convertView.findViewById(R.id.rb_state);
				mViewHolder.ipc_img = (ImageView) convertView.findViewById(R.id.ipc_img);
				mViewHolder.ipc_name = (TextView) convertView.findViewById(R.id.ipc_name_tv);
				mViewHolder.ipc_distance = convertView.findViewById(R.id.divider_line);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final DeviceInfo device = ipcItemList.get(position);
			
			// The divider line is shown only above the first child row.
			if (position != 0) {
				mViewHolder.ipc_distance.setVisibility(View.GONE);
			} else {
				mViewHolder.ipc_distance.setVisibility(View.VISIBLE);
			}
			if (device.isSelected) {
				mViewHolder.rb_state.setImageResource(R.drawable.guide_btn_choose);
			} else {
				mViewHolder.rb_state.setImageResource(R.drawable.guide_btn_choose_un);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The child is flipped first; then, when the activity list already holds
					// entries whose first UID differs from this child's, the device getexistDevice
					// returns for that UID and every listed entry are deselected.
					device.isSelected = !device.isSelected;
					if (((EventDeviceShowUpActivity)mContext).mSelected_ipc_list .size() > 0 && !device.UID.equals(((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.get(0).UID)) {
						DeviceInfo dev = MainCameraFragment.getexistDevice(((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.get(0).UID);
						dev.isSelected = false;
						for (DeviceInfo d : ((EventDeviceShowUpActivity)mContext).mSelected_ipc_list) {
							d.isSelected = false;
						}
					}
					((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.clear();
					// Rebuilt from this adapter's children only, so after this handler the
					// activity list holds just this host's selected children.
					for (DeviceInfo deviceInfo : ipcItemList) {
						if (deviceInfo.isSelected) {
							((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.add(deviceInfo);
						}
					}
					// The host checkmark follows its children: with three children, selecting two
					// leaves the host unchecked, and selecting the third checks it.
					if (((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.size() == ipcItemList.size()) {
						mDev.isSelected = true;
					} else {
						mDev.isSelected = false;
					}
					
					// The outer adapter is notified rather than this one, because its rebind
					// creates a fresh child adapter that reads the updated flags.
					mDeviceAdapter.notifyDataSetChanged();
				}
			});
			// Falls back to a default drawable when the device has no snapshot bitmap.
			if (device.getSnapshot() != null) {
				mViewHolder.ipc_img.setImageBitmap(device.getSnapshot());
			} else {
				mViewHolder.ipc_img.setImageResource(R.drawable.timeline_searchresults_video_default);
			}
			mViewHolder.ipc_name.setText(device.nickName);
			return convertView;
		}

		class ViewHolder {
			ImageView rb_state;
			ImageView ipc_img;
			TextView ipc_name;
			View ipc_distance;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_finish:

			
			// Finishing needs at least one selected child; with none a toast is shown and the
			// handler receives no message.
			if (((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.size() == 0) {
				ToastUtils.show(mContext, mContext.getString(R.string.QingXuanZeSheBei), Toast.LENGTH_SHORT);
			} else {
				// No selection data is attached to the message; the chosen devices stay in the
				// activity's mSelected_ipc_list.
				mHandler.sendEmptyMessage(323);
			}
			break;
		default:
			break;
		}
	}

	

}
