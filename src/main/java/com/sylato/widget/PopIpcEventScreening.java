/*
 * A full-screen popup for filtering camera events by start time, end time, one device and one
 * event type. Tapping a time field opens a second popup with a wheel date picker, and its result
 * is written back into the field. Devices come from MainCameraFragment.DeviceList and are picked
 * one at a time by list position. On confirm the popup may first show an SD card status popup
 * built from the device's mdata array. goNext then checks the inputs and sends message 1001 with a
 * Bundle to the handler passed in. Of the many system-parameter callbacks this class implements,
 * only the SD format result does any work.
 */
package com.sylato.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService.CallBack_GSetSystemParmCallbackResult;
import com.sylato.EventIpcShowUpActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

/**
 * The class is itself the click listener for the two time fields, cancel and confirm, and the
 * checked-change listener for the four event checkboxes, so both switch on view ids.
 */
public class PopIpcEventScreening extends PopupWindow implements OnClickListener,
		OnCheckedChangeListener, CallBack_GSetSystemParmCallbackResult {
	/**
	 * goNext sends ALL, ALLDAY or MOTON, or the literal 4 for the io_alarm_event box, under the
	 * key eventType.
	 */
	public static final int EVENT_TYPE_ALL = 0xff;
	public static final int EVENT_TYPE_ALLDAY = 1;
	public static final int EVENT_TYPE_ALARM = 2;
	public static final int EVENT_TYPE_MOTON = 0;
	private View conentView;
	private Context mContext;
	View parent;
	private Handler mHandler;
	private EditText etStartTime, etEndTime;
	private ListView mLvDeviceList;
	private List<DeviceInfo> deviceInfos;
	private DeviceAdapter mAdapter;
	private CheckBox ck_all_event, ck_day_event, ck_motion_event,
			io_alarm_event;
	/**
	 * Holds -1 until an online device row is tapped. The confirm branch and goNext both refuse to
	 * go on while it is negative.
	 */
	private int selectPosition = -1;
	/**
	 * Written only in goNext, from whichever checkbox is checked, just before the message is
	 * built.
	 */
	private int eventType = -1;
	/**
	 * When false, goNext neither requires a device nor puts deviceUid into the Bundle.
	 * setIsShwoCameraList also uses it to hide the list.
	 */
	private boolean isShowCameraList = true;
	/**
	 * Both times are epoch milliseconds. initView treats values under 1000 as unset.
	 */
	long starttime;
	long endtime;
	LayoutInflater inflater;
	private LinearLayout ll_device_list;
	private ScrollView sc_event_search;
	private LinearLayout ll_event_search;
	/**
	 * UID of the last online device tapped in the list. formatSDCard and the format-result
	 * callback both act on this value.
	 */
	public String uid;

	/**
	 * All setup happens only for a non-null context. The layout is inflated before initView runs,
	 * because initView looks up every child view in conentView. year to min are seeded from the
	 * current clock here, but the time-field clicks overwrite them before the picker uses them.
	 */
	public PopIpcEventScreening(Activity context, View parent, Handler handler,
			long starttime, long endtime) {
		if (context != null) {

			this.starttime = starttime;
			this.endtime = endtime;
			inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.popup_screening_ipc_event,
					null);
			mContext = context;
			this.parent = parent;
			mHandler = handler;
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);

			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			// 设置弹出窗体的View
			this.setContentView(conentView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// Outside touches are not allowed to dismiss the window. The interceptor below also
			// swallows them.
			this.setOutsideTouchable(false);
			this.update();
			// 0x66000000 is a translucent black ARGB color, which dims whatever lies behind the
			// full-screen window.
			ColorDrawable dw = new ColorDrawable(0x66000000);
			this.setBackgroundDrawable(dw);
			/** 设置窗口弹出效果 */
			this.setAnimationStyle(R.style.AnimationPopEvent);
			initView();
			// Returning true for ACTION_OUTSIDE consumes the event. Every other event returns
			// false and goes through normal handling.
			setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						return true;
					}
					return false;
				}
			});
		}
	}

	private void initView() {
		etStartTime = (EditText) conentView
				.findViewById(R.id.et_screening_starttime);
		etStartTime.setOnClickListener(this);
		// Each fallback is worked out on its own. If only starttime is unset, it becomes one hour
		// before now, not one hour before the given endtime; for example, now 10:30 gives a start
		// of 09:30.
		if (endtime < 1000) {
			endtime = System.currentTimeMillis();
		}
		if (starttime < 1000) {
			starttime = System.currentTimeMillis() - 60 * 60 * 1000;
		}
		// The same "yyyy-MM-dd HH:mm" pattern is used everywhere for both formatting and parsing.
		// Because every field is zero-padded, goNext can order two times by plain string
		// comparison.
		String date = DateUtils.getStringTime(endtime, "yyyy-MM-dd HH:mm");
		String dateonehourbefore = DateUtils.getStringTime(starttime,
				"yyyy-MM-dd HH:mm");
		// 一小时时间
		etStartTime.setText(dateonehourbefore);
		etEndTime = (EditText) conentView.findViewById(R.id.et_screening_endtime);
		etEndTime.setOnClickListener(this);
		// 在这里设置默认时间
		etEndTime.setText(date);
		mLvDeviceList = (ListView) conentView
				.findViewById(R.id.lv_screening_device);

		// The adapter keeps this list reference for its whole life. Later reassignments of the
		// deviceInfos field do not reach it.
		deviceInfos = MainCameraFragment.DeviceList;
		mAdapter = new DeviceAdapter(deviceInfos);
		mLvDeviceList.setAdapter(mAdapter);
		// The list is sized once, here, to show every row. Rows added later are not re-measured by
		// showPopupWindow.
		setListViewHeightBasedOnChildren(mLvDeviceList);
		ck_all_event = (CheckBox) conentView.findViewById(R.id.ck_all_event);
		ck_day_event = (CheckBox) conentView.findViewById(R.id.ck_day_event);
		ck_motion_event = (CheckBox) conentView
				.findViewById(R.id.ck_motion_event);
		io_alarm_event = (CheckBox) conentView.findViewById(R.id.io_alarm_event);
		/** 默认选择全部事件 */
		ck_all_event.setChecked(true);
		ck_all_event.setOnCheckedChangeListener(this);
		ck_day_event.setOnCheckedChangeListener(this);
		ck_motion_event.setOnCheckedChangeListener(this);
		io_alarm_event.setOnCheckedChangeListener(this);
		conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		conentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		ll_device_list = (LinearLayout) conentView
				.findViewById(R.id.ll_device_list);
		sc_event_search = (ScrollView) conentView
				.findViewById(R.id.sc_event_search);
		ll_event_search = (LinearLayout) conentView
				.findViewById(R.id.ll_event_search);
		// The time-picker popup is a separate window. Without this listener it would stay on
		// screen after the filter popup is dismissed.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭时一并关闭时间选择框
				if (mPopupWindowDialog != null
						&& mPopupWindowDialog.isShowing()) {
					dismissPopupWindow(mPopupWindowDialog);
				}
			}
		});
	}

	/**
	 * Adds up each row's measured height plus one divider between each pair of rows and sets that
	 * as the list height. For example, three 48px rows with a 1px divider give 144 + 2 = 146.
	 * Calling measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// listAdapter.getCount()返回数据项的数目
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高 获取到了Item View的高度
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Works as a toggle: it shows the popup below parent when hidden and dismisses it when already
	 * showing. notifyDataSetChanged redraws from the list the adapter was built with.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			deviceInfos = MainCameraFragment.DeviceList;
			mAdapter.notifyDataSetChanged();
			showAsDropDown(parent, 0, 0);

		} else {
			this.dismiss();
		}
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RadioButton checkState;
		TextView deviceName;
		View divider_iv;
	}

	/**
	 * A null mLvDeviceList means initView has not run, and then only the flag is stored.
	 */
	public void setIsShwoCameraList(boolean isShowCameraList) {
		this.isShowCameraList = isShowCameraList;
		if (mLvDeviceList != null) {
			if (isShowCameraList) {
				ll_device_list.setVisibility(View.VISIBLE);
			} else {
				ll_device_list.setVisibility(View.GONE);
			}
		}
	}

	private class DeviceAdapter extends BaseAdapter {

		private List<DeviceInfo> deviceInfos;

		public DeviceAdapter(List<DeviceInfo> deviceList) {
			super();
			this.deviceInfos = deviceList;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return (deviceInfos != null && deviceInfos.size() > 0) ? deviceInfos
					.size() : 0;
		}

		@Override
		public DeviceInfo getItem(int position) {
			// Returns null for a null or empty list. Otherwise the position must be in range, or
			// List.get throws.
			return (deviceInfos != null && deviceInfos.size() > 0) ? deviceInfos
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_ipc_devicelist_screening, null);
				holder = new ViewHolder();
				holder.deviceName = (TextView) convertView
						.findViewById(R.id.tv_device_name);
				holder.checkState = (RadioButton) convertView
						.findViewById(R.id.rb_state);
				holder.divider_iv = convertView.findViewById(R.id.divider_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			// Only the last row hides its divider line.
			if (position == deviceInfos.size() - 1) {
				holder.divider_iv.setVisibility(View.INVISIBLE);
			}
			// The online flag picks which status string, ZaiXian or LiXian, follows the nickname
			// after a tab.
			if (device.online) {
				holder.deviceName.setText(device.nickName + "\t("
						+ mContext.getString(R.string.ZaiXian) + ")");
			} else {
				holder.deviceName.setText(device.nickName + "\t("
						+ mContext.getString(R.string.LiXian) + ")");
			}
			// The radio state is taken from selectPosition on every bind. This keeps exactly one
			// row checked after notifyDataSetChanged redraws.
			if (position == selectPosition) {// 已经被选中
				holder.checkState.setChecked(true);
			} else {// 未被选中
				holder.checkState.setChecked(false);
			}
			// The tap is refused when device.offline is set, which is a different field from the
			// online flag used for the label. An accepted tap stores both the position and the
			// UID, and then the whole list is redrawn.
			convertView.setOnClickListener(new OnClickListener() {// 单选逻辑
						@Override
						public void onClick(View v) {
							if (device.offline) {// 目前不在线
								ToastUtils.showShort(mContext, mContext
										.getText(R.string.DangQianSheBeiBuZaiX));
							} else {// 在线，可操作
								((RadioButton) parent.getChildAt(position)
										.findViewById(R.id.rb_state))
										.setChecked(false);// 设置非选中
								((RadioButton) v.findViewById(R.id.rb_state))
										.setChecked(true);// 设置选中
								selectPosition = position;// 修改所选中的设备
								uid = device.UID;
								notifyDataSetChanged();
							}
						}
					});
			return convertView;
		}
	}

	/**
	 * Rebuilt on every time-field tap by setPopupWindowDialog, together with popupView and
	 * wheelMain.
	 */
	private PopupWindow mPopupWindowDialog;
	private WheelMain wheelMain;
	private Button determine, cacel;
	View popupView;

	/**
	 * Does nothing for a null window or one that is already hidden, so callers can call it freely.
	 */
	public void dismissPopupWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Posting the scroll defers it until after pending layout, so the measured heights are
	 * current. The offset is the inner height minus the visible height, floored at 0; for example,
	 * 1200 and 800 give 400. The Handler needs a Looper on the calling thread, here the UI thread.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}

				scroll.scrollTo(0, offset);
			}
		});
	}

	/**
	 * Scratch calendar fields. A time-field tap fills them from starttime or endtime and then
	 * seeds the wheel picker with them.
	 */
	int year, month, day, hour, min;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:// 判断时间，判断设备,跳转事件列表
			// Casts mContext to EventIpcShowUpActivity, so the confirm button only works when the
			// popup belongs to that activity. With the isLive extra set, the device and SD checks
			// are skipped and the flow goes straight to goNext.
			boolean isLive = ((EventIpcShowUpActivity) mContext).getIntent()
					.getBooleanExtra("isLive", false);
			if (isLive) {
				goNext();
			} else {
				if (selectPosition == -1) {// 未选择设备
					ToastUtils.showShort(mContext,
							mContext.getString(R.string.QingXuanZeSheBei));
					break;
				}
				// A device is needed from this point on, and the card check reads the selected
				// device's hasData and mdata.
				DeviceInfo deviceInfo = deviceInfos.get(selectPosition);// 查询是否有存储卡
				// showSDCardInfoDialog either shows a status popup or calls goNext itself. The
				// check that follows calls goNext a further time only when mdata[0] is 0 and that
				// popup is actually on screen.
				if (deviceInfo.hasData) {
					View view = ((EventIpcShowUpActivity) mContext).view;
					showSDCardInfoDialog(deviceInfo.mdata, view);
					if (deviceInfo.mdata[0] == 0 && popWindow.isShowing()) {
						// 开始跳转
						goNext();
					}
				} else {
					goNext();
				}
			}

			break;
		case R.id.et_screening_starttime:
			// 开始时间
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(starttime);

			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);

			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min);
			if (mPopupWindowDialog != null) {
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}

			// Connects the picker buttons to the tapped field. The parse that follows still reads
			// the field's old text, because the new value only arrives when the picker's confirm
			// button is pressed.
			bottomBtn((EditText) v);
			starttime = DateUtils
					.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText()
							.toString());
			break;
		case R.id.et_screening_endtime:
			// 结束时间
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			ScreenInfo screen = new ScreenInfo((Activity) mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screen.getHeight();
			Calendar calendars = Calendar.getInstance();
			calendars.setTimeInMillis(endtime);
			year = calendars.get(Calendar.YEAR);
			month = calendars.get(Calendar.MONTH);
			day = calendars.get(Calendar.DAY_OF_MONTH);

			hour = calendars.get(Calendar.HOUR_OF_DAY);
			min = calendars.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, min);

			if (mPopupWindowDialog != null) {
				mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}

			bottomBtn((EditText) v);
			endtime = DateUtils
					.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText()
							.toString());
		}
	}

	/**
	 * Builds a new focusable popup around the current popupView. Its outside touches may dismiss
	 * it, unlike the main window.
	 */
	protected void setPopupWindowDialog() {
		determine = (Button) popupView.findViewById(R.id.textview_dialog_album);

		cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);

		mPopupWindowDialog = new PopupWindow(popupView,

		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mPopupWindowDialog.setOutsideTouchable(true);
	}

	/**
	 * The confirm listener copies wheelMain.getTime() into the field, re-parses it into starttime
	 * or endtime according to the field id, and then closes the picker. Cancel only closes the
	 * picker.
	 */
	protected void bottomBtn(final EditText etTime) {

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etTime.setText(wheelMain.getTime());
				if (etTime.getId() == R.id.et_screening_starttime) {
					starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
							etStartTime.getText().toString());
				} else if (etTime.getId() == R.id.et_screening_endtime) {
					endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm",
							etEndTime.getText().toString());
				}
				if (mPopupWindowDialog != null
						&& mPopupWindowDialog.isShowing()) {
					dismissPopupWindow(mPopupWindowDialog);
				}
			}
		};

		determine.setOnClickListener(listener);
		cacel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mPopupWindowDialog != null
						&& mPopupWindowDialog.isShowing()) {
					dismissPopupWindow(mPopupWindowDialog);
				}
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_all_event:
			if (isChecked) {
				ck_day_event.setChecked(false);
				ck_motion_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_all_event.setChecked(isChecked);
			break;
		case R.id.ck_day_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_motion_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_day_event.setChecked(isChecked);
			break;
		case R.id.ck_motion_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_day_event.setChecked(false);
				io_alarm_event.setChecked(false);
			}
			ck_motion_event.setChecked(isChecked);
			break;
		case R.id.io_alarm_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_day_event.setChecked(false);
				ck_motion_event.setChecked(false);
			}
			io_alarm_event.setChecked(isChecked);
			break;
		default:
			break;
		}
	}

	/**
	 * 校验筛选条件并发送查询消息
	 */
	public void goNext() {
		// Inputs are checked in this order: start time present, end time present, end strictly
		// later than start, then a device when the list is shown. The first failure shows a toast
		// and returns.
		if (StringUtils.isEmpty(etStartTime.getText().toString())) {// 开始时间选择未选择
			ToastUtils.showShort(mContext,
					mContext.getText(R.string.QingXianXuanZeKaiShiSJ));
			return;
		}
		if (StringUtils.isEmpty(etEndTime.getText().toString())) {// 结束时间选择未选择
			ToastUtils.showShort(mContext,
					mContext.getText(R.string.QingXianXuanZeJieShuSJ));
			return;
		}
		// This is a string comparison of "yyyy-MM-dd HH:mm" text. With the same date, "09:55"
		// sorts before "10:05", so equal times are rejected as well.
		if (etEndTime.getText().toString()
				.compareTo(etStartTime.getText().toString())<=0) {// 结束时间不晚于开始时间
			ToastUtils.showShort(mContext,
					mContext.getText(R.string.JieShuShiJianBuNengXYKSSJ));
			return;
		}
		if (isShowCameraList) {// 列表是否显示，决定是否需要设置摄像机
			if (selectPosition < 0) {// 未选择任何设备
				ToastUtils.showShort(mContext,
						mContext.getText(R.string.SheBeiXuanZeBuZaiXSBBKXZ));
				return;
			}
		}
		// The first checked box in this order decides the type. The mutual exclusion in
		// onCheckedChanged means at most one is checked.
		if (ck_all_event.isChecked()) {// 选择全部
			eventType = EVENT_TYPE_ALL;
		} else if (ck_day_event.isChecked()) {// 全天事件
			eventType = EVENT_TYPE_ALLDAY;
		} else if (ck_motion_event.isChecked()) {// 选择移动侦测
			eventType = EVENT_TYPE_MOTON;
		} else if (io_alarm_event.isChecked()) {// IO触发事件
			eventType = 4;
		} else {
			ToastUtils.showShort(mContext,
					mContext.getText(R.string.QingXuanZeYiGeShiJLX));
			// With no type chosen, the scroll view is moved to the bottom so the event-type boxes
			// are visible.
			scrollToBottom(sc_event_search, ll_event_search);
			return;

		}
		// Both times are parsed again from the field text rather than taken from starttime and
		// endtime. The receiving handler reads the keys startTime, endTime, eventType and, when
		// the list is shown, deviceUid.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putLong("startTime",
				DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText()
						.toString()));
		data.putLong("endTime",
				DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText()
						.toString()));
		if (isShowCameraList) {
			data.putString("deviceUid", deviceInfos.get(selectPosition).UID);
		}
		data.putInt("eventType", eventType);
		msg.setData(data);
		msg.what = 1001;
		mHandler.sendMessage(msg);
	}

	/**
	 * This and the other empty callbacks in this class take no action. Only
	 * CallBack_SetFormatSDParamCallback does work here.
	 */
	@Override
	public void CallBack_ProcessEventSensorReport(String did,
			byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int EndFlag, int len, int result, int chn) {

	}

	@Override
	public void CallBack_Get_Updatefileinfo(String did,
			UpdateType mUpdateType) {

	}

	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata,
			int cmdtype, int Eventtype, int t_of_day_sec, int alarmmode,
			int EndFlag, int len, int result, int chn) {

	}

	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType,
			String jcProvider, int fgSupportPir, int fgSupportRF,
			int fgSupportMotor, int fgSupportAudioDuplex, int fgSupportBt,
			int fgIrLedUseArrayLed, int fgUseAudioAmpSw,int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
            int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa,
			int fgUartRecvEn, int fgUserSettingAr0130Type, int fgCmosResetDirNormal,int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC,
			int fgSupportPreset, int fgSupportUpg,int fgSupportSetMotorTimer,int fgSupportTimerRf,int fgSupportAfsk,
			int bVer, int newAttributes, int fgSupportAudioIn) {

	}

	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {

	}

	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt,
			int length) {

	}

	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
			String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode,
			int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume,
			int micvolume, int Xstep_total, int Xstep_pos, int Ystep_total,
			int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable,
			int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer,
			String dwRootfsVer, String sAppVer,int fgSupportWatchPreset) {

	}

	@Override
	public void callBack433Data(String did, byte[] callback433data,
			int cmdtype, int EditCmd, int AllCounts, int saveIndex,
			int EndFlag, int len, int result) {

	}

	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetIRParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetIRLedParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetPIRParamCallback(String did, int result, int type) {

	}

	@Override
	public void CallBack_SetMotiondetectParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did,
			int result, int type) {

	}

	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result,
			int type) {

	}

	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {

	}

	/**
	 * Runs on the activity's UI thread, which requires mContext to be an Activity. A result of 0
	 * shows a toast, sets the global FormattingSD flag and, when uid is set, requests fresh
	 * advance info for that device. Any other result shows GeShiHuaShiBai.
	 */
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, final int result,
			int type) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (result == 0) {
					ToastUtils.showLong(mContext,
							mContext.getString(R.string.GeShiHuaZhong));
					MainCameraFragment.setFormattingSD(true);
					if (!StringUtils.isEmpty(uid)) {
						CPPPPIPCChannelManagement.getInstance()
								.PPPPGetDevAdvanceInfoCTL(uid);
					}
				} else {
					ToastUtils.showLong(mContext,
							mContext.getString(R.string.GeShiHuaShiBai));
				}
			};
		});

	}

	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {

	}

	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {

	}

	/**
	 * Replaced by each showSDCardInfoDialog call. The confirm branch of onClick reads its
	 * isShowing state right after that call.
	 */
	private PopupWindow popWindow;

	/**
	 * Checks data[2] through data[6] in that order, so the array needs at least seven entries. The
	 * first positive entry picks the layout. Index 2 shows the cancel and ok pair, while 3, 4, 5
	 * and 6 show a single sd_comfirm button with different texts. If all five are zero or less, no
	 * popup is shown and goNext runs directly.
	 */
	public void showSDCardInfoDialog(final int[] data, View v) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_device_del_sd, null);
		popWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		TextView tv = (TextView) view.findViewById(R.id.text_title);
		TextView tv1 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content);

		TextView tv2 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content3);
		TextView tv4 = (TextView) view
				.findViewById(R.id.comfirm_del_device_content4);

		TextView sd_comfirm = (TextView) view.findViewById(R.id.sd_comfirm);

		ImageView separator = (ImageView) view.findViewById(R.id.separator);

		TextView cancel = (TextView) view
				.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view
				.findViewById(R.id.comfirm_del_device_comfirm);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// While the global FormattingSD flag is set, a second format is refused. Otherwise the
		// warning dialog opens and this popup closes.
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainCameraFragment.FormattingSD) {
					ToastUtils.showShort(mContext,
							mContext.getString(R.string.GeShiHuaZhong));
				} else {
					formatSDCard();
					popWindow.dismiss();

				}

			}
		});
		sd_comfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the data[6] case goes on to the search. For the 3, 4 and 5 cases this
				// button just closes the popup.
				if (data[6] > 0) {
					goNext();
				}
				popWindow.dismiss();
			}
		});
		view.findViewById(R.id.tran_iv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popWindow.dismiss();
					}
				});

		// The first ACTION_OUTSIDE does not dismiss the popup; it replaces this interceptor with
		// one that dismisses on later outside touches. Both return false, so events still reach
		// normal handling.
		popWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setTouchInterceptor(new OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event1) {
							if (event1.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popWindow.dismiss();
							}
							return false;
						}
					});
				}
				return false;
			}
		});
		popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.tran));
		// The data[2] layout is the only one that shows the ok button that leads to formatSDCard.
		if (data[2] > 0) {
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (data[3] > 0) {
			tv2.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(R.string.SDKaXieCuoWu);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		} else if (data[4] > 0) {
			tv2.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(R.string.SDKaDuCuoWu);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (data[5] > 0) {
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			tv.setText(R.string.SDKaSunHuai);
			tv1.setText(R.string.SheBeiJianCeDaoSDKYSHWFLXJ);
			tv2.setText(R.string.BoFangQingZiXiJianC);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (data[6] > 0) {
			tv2.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			ok.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(R.string.KuaiManLeDangQianZhuangTWFGLX);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			goNext();
		}

	}

	/**
	 * 格式化SD卡
	 */
	private void formatSDCard() {
		// Formatting starts only after the positive button on this warning dialog. It sends
		// FormatSD for the stored uid, which is the last online device tapped in the list. A
		// result reported to CallBack_SetFormatSDParamCallback then shows the outcome. The
		// negative button only closes the dialog.
		new AlertDialog.Builder(mContext)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(mContext.getText(R.string.JingGao))
				.setMessage(
						mContext.getText(R.string.GeShiHuaMingLingJiangYQCSDCardNSYSJJX))
				.setPositiveButton(mContext.getText(R.string.QueDing),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CPPPPIPCChannelManagement.getInstance()
										.FormatSD(uid);
							}
						})
				.setNegativeButton(mContext.getText(R.string.QuXiao),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	public void getWifiState(String ssid, int state, int result) {
	}

	@Override
	public void getNvrDeviceInfoCallback(final String bootVer,
			final String kernelVer, final String rootfsVer,
			final String appVer, final String manufacturer, final String productModel,
			final String ip, final byte[] timeZome) {
	}

	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
	}

	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
	}

}
