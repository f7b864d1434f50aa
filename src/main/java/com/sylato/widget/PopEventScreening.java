/*
 * Shows a full-screen popup where the user builds an event search filter and sends it to the
 * caller's Handler as message 1001. The filter holds a start and end time, an event origin (NVR
 * files or SD card), one event type and, optionally, a device. The constructor stores the initial
 * filter, and initView wires the views and applies the initial origin and type. Tapping a time
 * field opens a second popup with a date-time wheel, whose confirm button writes back to the field
 * and to starttime or endtime. showSDCardInfoDialog reads an SD status array and then warns the
 * user, offers formatting, or goes straight to goNext; the result of a format request comes back
 * through CallBack_SetFormatSDParamCallback.
 */
package com.sylato.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPChannelManagement;
import com.sylato.BridgeService;
import com.sylato.EventDeviceShowUpActivity;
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
 * Registers itself as the click and checked-change listener for every view it wires. Of the bridge
 * callback methods it implements, only the SD format result has a body.
 */
public class PopEventScreening extends PopupWindow implements OnClickListener, OnCheckedChangeListener, BridgeService.CallBack_GSetSystemParmCallbackResult{
	private Button cacel;
	/**
	 * Recreated each time a time field is tapped; the confirm button wired in bottomBtn reads its
	 * current value.
	 */
	private WheelMain wheelMain;
	/**
	 * Both time fields hold text in the "yyyy-MM-dd HH:mm" pattern, and goNext compares that text
	 * directly as strings.
	 */
	private EditText etStartTime;
	private EditText etEndTime;
	private LinearLayout ll_event_search,ll_device_list;
	private ScrollView sc_event_search;
	private ListView mLvDeviceList; 
	/**
	 * Receives the finished filter from goNext as a Message with what 1001.
	 */
	private Handler mHandler;
	/**
	 * The event type boxes are kept mutually exclusive by onCheckedChanged, so at most one of them
	 * stays ticked.
	 */
	private CheckBox ck_all_event, ck_motion_event, ck_day_event,io_alarm_event;
	private CheckBox nvr_file_checkbox,nvr_sd_card_checkbox;
	/**
	 * EVENT_TYPE_ALL is sent for both origins; the other type codes are replaced by different
	 * numbers when the origin is SD (see setmEventType and goNext).
	 */
	public static final int EVENT_TYPE_ALL = 0xff; 
	public static final int EVENT_TYPE_ALLDAY = 0x00;
	public static final int EVENT_TYPE_ALARM = 0x01; //只显示报警事件
	public static final int EVENT_TYPE_MOTON = 0x02; //只显示motion事件
	public static final int EVENT_ORIGIN_NVR = 1; //事件来源：NVR
	public static final int EVENT_ORIGIN_SD = 2; //事件来源：SDCard，视频来源
	public static final int EVENT_VIDEO_TWO_RECORD = 5;
	/**
	 * Initial type from the constructor, applied once by setmEventType during initView.
	 */
	private int mEventType = -1; 
	/**
	 * Adapter row of the chosen device; -1 means no row shows the chosen mark.
	 */
	private int selectPosition = -1;
	/**
	 * UID of the device picked in the list; the format request and the follow-up info request both
	 * use it.
	 */
	public  String uid;
	LayoutInflater inflater;
	private DeviceAdapter mAdapter;
	private View conentView,sd_nvr_divider;;
	private Context mContext;
	private List<DeviceInfo> deviceInfos;
	private Button determine;
	private PopupWindow popWindow;
	View popupView;
	View parent;
	int year,month,day,hour,min ;
	/**
	 * eventType and eventOrigin are only filled in by goNext, from the boxes that are ticked at
	 * confirm time.
	 */
	private int eventType=-1;
	private int eventOrigin=-1;
	/**
	 * When true, goNext also requires the hosting activity's selected camera list to be non-empty.
	 */
	private boolean isShowCameraList = true;
	/**
	 * Initial origin; setmEventType branches on this field rather than on the box that is
	 * currently ticked.
	 */
	private int mEventOrigin = -1;
	/**
	 * Milliseconds; initView replaces values below 1000 with defaults, and the time picker's
	 * confirm button overwrites them.
	 */
	long starttime, endtime;
	
	@SuppressWarnings("deprecation")
	public PopEventScreening(final Activity context, View parent, Handler handler,long starttime, long endtime, int eventType, int eventOrigin) {
		if(context==null)
			return;
		mEventType = eventType;
		mEventOrigin = eventOrigin;
		this.starttime = starttime;
		this.endtime = endtime;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_screening_event, null);
		mContext = context;
		this.parent = parent;
		mHandler = handler;
		// These fields start as the current date and time; tapping a time field overwrites them
		// from starttime or endtime before the wheel is initialised.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);

		this.setOutsideTouchable(false);
		this.update();
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// This semi-transparent background is later replaced by an empty BitmapDrawable at the end
		// of initView.
		this.setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPopEvent);
		initView();
		// Returning true for ACTION_OUTSIDE consumes outside touches so they cannot close the
		// window; every other event passes through.
		this.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 拦截窗体外的触摸
				return event.getAction() == MotionEvent.ACTION_OUTSIDE;
			}
		});
	}
	/**
	 * Hides the SD-card origin row and its divider. It relies on initView having run, because both
	 * views are looked up there.
	 */
	public void disSdCardPlane(){
		sd_nvr_divider.setVisibility(View.GONE);
		conentView.findViewById(R.id.nvr_sd_card_ll).setVisibility(View.GONE);
	}

	/**
	 * Order matters here. The default boxes are ticked before their listeners are attached, so
	 * they fire no callback. setEventOrigin and setmEventType run after the listeners are
	 * attached, so ticking the requested box unticks the defaults. For example, origin SD ticks
	 * the SD box, and onCheckedChanged then unticks the NVR file box.
	 */
	private void initView() {
		etStartTime = (EditText) conentView.findViewById(R.id.et_screening_starttime);
		sd_nvr_divider = conentView.findViewById(R.id.sd_nvr_divider);
		etStartTime.setOnClickListener(this);
		// An end time of 0, or any value under 1000 ms, falls back to now. A missing start time
		// falls back to one hour (3,600,000 ms) before now, measured from the clock rather than
		// from a given end time.
		if(endtime <1000l){
			endtime = System.currentTimeMillis();
		}
		if(starttime < 1000l){
			starttime = System.currentTimeMillis() - 1*60*60*1000;
		}
		
		String date = DateUtils.getStringTime(endtime, "yyyy-MM-dd HH:mm");
		String dateonehourbefore = DateUtils.getStringTime(starttime, "yyyy-MM-dd HH:mm");
		etStartTime.setText(dateonehourbefore);
		etEndTime = (EditText) conentView.findViewById(R.id.et_screening_endtime);
		etEndTime.setOnClickListener(this);
		etEndTime.setText(date);
		
		mLvDeviceList = (ListView) conentView.findViewById(R.id.lv_screening_device);
		// The adapter keeps this same reference to the shared static list, so rows reflect
		// whatever that list holds when they are redrawn.
		deviceInfos = MainCameraFragment.DeviceList;
		mAdapter = new DeviceAdapter(deviceInfos);
		mLvDeviceList.setAdapter(mAdapter);
		// Fixes the list height once, from the rows present now; later changes to the data do not
		// resize it.
		setListViewHeightBasedOnChildren(mLvDeviceList) ;
		
		ck_all_event = (CheckBox) conentView.findViewById(R.id.ck_all_event);
		ck_day_event = (CheckBox) conentView.findViewById(R.id.ck_day_event);
		ck_motion_event = (CheckBox) conentView.findViewById(R.id.ck_motion_event);
		io_alarm_event = (CheckBox) conentView.findViewById(R.id.io_alarm_event);
		//Set 全部按鈕check
		ck_all_event.setChecked(true);
		ck_all_event.setOnCheckedChangeListener(this);
		ck_day_event.setOnCheckedChangeListener(this);
		ck_motion_event.setOnCheckedChangeListener(this);
		io_alarm_event.setOnCheckedChangeListener(this);
		
		conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		conentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
		
		ll_device_list = (LinearLayout) conentView.findViewById(R.id.ll_device_list);
		sc_event_search = (ScrollView) conentView.findViewById(R.id.sc_event_search);
		ll_event_search = (LinearLayout) conentView.findViewById(R.id.ll_event_search);
		nvr_file_checkbox = (CheckBox) conentView.findViewById(R.id.nvr_file_checkbox);
		nvr_file_checkbox.setChecked(true);
		nvr_sd_card_checkbox = (CheckBox) conentView.findViewById(R.id.nvr_sd_card_checkbox);
		
		nvr_file_checkbox.setOnCheckedChangeListener(this);
		nvr_sd_card_checkbox.setOnCheckedChangeListener(this);
		
		// Closing the filter popup also closes the time picker popup if it is still open.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
		
		//初始化事件类型
		setEventOrigin(mEventOrigin);
		setmEventType(mEventType);
		

		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	 /**
	  * Measures each row unconstrained, sums the heights, and adds one divider between each pair
	  * of rows. For example, 3 rows of 60 px with a 2 px divider give 180 + 2 * 2 = 184 px. A null
	  * adapter leaves the height untouched.
	  */
	 public void setListViewHeightBasedOnChildren(ListView listView) {     
         // 获取ListView对应的Adapter     
         ListAdapter listAdapter = listView.getAdapter();        
         if (listAdapter == null) {         
        	 return;     
         }        
         int totalHeight = 0;     
         for (int i = 0, len = listAdapter.getCount(); i < len; i++) {          // listAdapter.getCount()返回数据项的数目         
        	 View listItem = listAdapter.getView(i, null, listView);
        	 listItem.measure(0, 0); // 计算子项View 的宽高     
        	 totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
        	 }        
         ViewGroup.LayoutParams params = listView.getLayoutParams();    
         //listView.getDividerHeight()获取子项间分隔符占用的高度
         params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
         //params.height最后得到整个ListView完整显示需要的高度        
         
         listView.setLayoutParams(params);   
     }

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Acts as a toggle: it shows the window below parent when hidden and dismisses it when
		// shown.
		if (!this.isShowing()) {
			// The adapter keeps the list reference it received in initView; this assignment
			// changes only the outer field before the rows are redrawn.
			deviceInfos = MainCameraFragment.DeviceList;
			mAdapter.notifyDataSetChanged();
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
	
	/**
	 * Hides the device list panel when false, and also lifts the device check in goNext. The null
	 * test skips the views when the constructor returned early.
	 */
	public void setIsShwoCameraList(boolean isShow){
		this.isShowCameraList = isShow;
		if(mLvDeviceList!=null && !isShowCameraList){
			ll_device_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏popupWindow
	 * 
	 * @param p
	 */
	public void dismissPopupWindow(PopupWindow p) {
		// Closes any given popup, but only if it is non-null and currently showing.
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
	}

	/**
	 * 设备列表adapter
	 * 
	 */
	private class DeviceAdapter extends BaseAdapter {

		/**
		 * Holds the list reference passed in at construction; getCount and getItem treat null and
		 * empty alike.
		 */
		private List<DeviceInfo> deviceInfos;

		public DeviceAdapter(List<DeviceInfo> deviceList) {
			deviceInfos = deviceList;
		}

		@Override
		public int getCount() {
			if(deviceInfos != null && deviceInfos.size() > 0){
				return deviceInfos.size();
			}
			else {
				return 0;
			}
		}

		@Override
		public DeviceInfo getItem(int position) {
			if(deviceInfos != null && deviceInfos.size() > 0){
				return deviceInfos.get(position);
			}else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row through the ViewHolder stored in its tag and inflates a new
			// row only when none is offered.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_devicelist_screening, null);
				holder = new ViewHolder();
				holder.deviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
				holder.checkState = (ImageView) convertView.findViewById(R.id.rb_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeviceInfo device = getItem(position);
			// The label reads the online flag, while the click handler below reads the separate
			// offline flag of DeviceInfo.
			if(device.online){
				holder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.ZaiXian) + ")");
			}else{
				holder.deviceName.setText(device.nickName + "\t(" + mContext.getString(R.string.LiXian) + ")");
			}
			// The row of the chosen device shows the chosen mark; the others are redrawn without it.
			holder.checkState.setImageResource(position == selectPosition ? R.drawable.guide_btn_choose : R.drawable.guide_btn_choose_un);
			// A new listener is bound on every redraw and captures this row's device and position.
			// An offline device only shows a toast. Any other device becomes the selection, and
			// redrawing the list moves the chosen mark to this row.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (device.offline) {
						ToastUtils.showShort(mContext, mContext.getText(R.string.DangQianSheBeiBuZaiX));
					} else {
						selectPosition = position;
						uid = device.UID;
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView deviceName;
		ImageView checkState;
		View divider_iv;
	}

	/**
	 * Posts the scroll to a Handler on the calling thread's looper, so it runs after the current
	 * work finishes. The offset is the inner height minus the visible height, clamped at 0. For
	 * example, inner 1500 and scroll 1000 give 500; inner 800 gives 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner){
		Handler mHandler = new Handler();
		mHandler.post(new Runnable(){
			public void run(){
				if(scroll == null || inner == null){
					return;
				}
				int offest = inner.getMeasuredHeight() - scroll.getHeight();
				if(offest < 0){
					offest = 0;
				}
				scroll.scrollTo(0, offest);
			}
		}) ;
	}
	
	/**
	 * The time picker popup; onClick creates a new one on every tap of a time field.
	 */
	private PopupWindow mPopupWindowDialog;
			
	
	/**
	 * Requires popupView to be inflated first, as onClick does. The sizes -1 and -2 are
	 * MATCH_PARENT width and WRAP_CONTENT height.
	 */
	protected void setPopupWindowDialog() {
		determine = (Button) popupView.findViewById(R.id.textview_dialog_album);
		cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);
		mPopupWindowDialog = new PopupWindow(popupView,-1,-2);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mPopupWindowDialog.setOutsideTouchable(true);

	}
	
	/**
	 * Must run after setPopupWindowDialog, which looks up both buttons. Confirm copies the wheel's
	 * time into the tapped field, parses that text back into starttime or endtime (chosen by the
	 * field's id), and closes the picker. Cancel only closes the picker.
	 */
	protected void bottomBtn(final EditText etTime) {
		determine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				etTime.setText(wheelMain.getTime());
				if(etTime.getId() == R.id.et_screening_starttime){
					starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());
				}else if(etTime.getId() == R.id.et_screening_endtime){
					endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString());
				}
				if(mPopupWindowDialog!=null && mPopupWindowDialog.isShowing()) mPopupWindowDialog.dismiss();
			}
		});
		cacel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mPopupWindowDialog!=null && mPopupWindowDialog.isShowing()) mPopupWindowDialog.dismiss();
			}
		});
	}
	/**
	 * Routes the cancel and confirm buttons and the two time fields. Each time field builds a
	 * fresh picker seeded from its current millisecond value.
	 */
	@Override
	public void onClick(View v) {
		ScreenInfo screenInfo;
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_confirm:
			goNext();
			break;
		case R.id.et_screening_starttime:
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			// The cast holds because the constructor only accepts an Activity.
			screenInfo = new ScreenInfo((Activity)mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(starttime);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			// Calendar.MONTH is zero-based and is passed to the wheel unchanged.
			wheelMain.initDateTimePicker(year,month, day, hour, min);
			if(mPopupWindowDialog!=null) mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			bottomBtn((EditText)v);
			// Runs right after the picker opens, before any choice is made. It only re-reads the
			// text already shown; the user's choice is stored later by the confirm button from
			// bottomBtn.
			starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString());
			break;
		case R.id.et_screening_endtime:
			popupView = inflater.inflate(R.layout.choose_dialog, null);
			setPopupWindowDialog();
			screenInfo = new ScreenInfo((Activity)mContext);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(endtime);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year,month, day, hour, min);
			if(mPopupWindowDialog!=null) mPopupWindowDialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
			bottomBtn((EditText)v);
			// Same as the start branch: this re-reads the current end text, and the picked value
			// is stored later by the confirm button.
			endtime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Makes each group behave like radio buttons. Ticking a box unticks the others in its group;
	 * each of those calls re-enters this method with false and only re-sets that box. Setting a
	 * box to the state it already has fires no callback. Unticking a box leaves its group empty,
	 * which goNext reports with a toast. For example, ticking motion while all is ticked unticks
	 * all, day and alarm.
	 */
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
		case R.id.nvr_file_checkbox:
			if (isChecked) {
				nvr_sd_card_checkbox.setChecked(false);
			} 
			nvr_file_checkbox.setChecked(isChecked);
			break;
		case R.id.nvr_sd_card_checkbox:
			if (isChecked) {
				nvr_file_checkbox.setChecked(false);
			} 
			nvr_sd_card_checkbox.setChecked(isChecked);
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
		}
	}
	/**
	 * Any value other than the two origin codes leaves the boxes as they are, so the NVR file box
	 * ticked in initView stays ticked.
	 */
	public void setEventOrigin(int origin){
		switch (origin) {
		case EVENT_ORIGIN_NVR:
			nvr_file_checkbox.setChecked(true);
			break;
		case EVENT_ORIGIN_SD:
			nvr_sd_card_checkbox.setChecked(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Type codes depend on the origin. NVR uses 0x01 for alarm and 0x02 for motion, while SD uses
	 * 1 for motion and 4 for alarm. No code ticks the day box here, and an origin other than NVR
	 * or SD ticks nothing.
	 */
	public void setmEventType(int type){
		if(mEventOrigin == EVENT_ORIGIN_NVR){
			switch (type) {
			case EVENT_TYPE_ALL:
				ck_all_event.setChecked(true);
				break;
			case EVENT_TYPE_ALARM:
				io_alarm_event.setChecked(true);
				break;
			case EVENT_TYPE_MOTON:
				ck_motion_event.setChecked(true);
				break;
			default:
				break;
			}
		}else if(mEventOrigin == EVENT_ORIGIN_SD){
			// SD卡来源的事件类型编码与NVR不同
			switch (type) {
			case EVENT_TYPE_ALL:
				ck_all_event.setChecked(true);
				break;
			case 1:
				ck_motion_event.setChecked(true);
				break;
			case 4:
				io_alarm_event.setChecked(true);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Checks in this order and stops at the first failure: empty start, empty end, end not after
	 * start, no device chosen, no origin, no type. Only then does it send the filter.
	 */
	public void goNext(){
		if (StringUtils.isEmpty(etStartTime.getText().toString())) {
			ToastUtils.showShort(mContext, mContext.getText(R.string.QingXianXuanZeKaiShiSJ));
		} else if(StringUtils.isEmpty(etEndTime.getText().toString())){
			ToastUtils.showShort(mContext, mContext.getText(R.string.QingXianXuanZeJieShuSJ));
		}else if (etEndTime.getText().toString().compareTo(etStartTime.getText().toString()) <= 0) {
			ToastUtils.showShort(mContext, mContext.getText(R.string.JieShuShiJianBuNengXYKSSJ));
		}else if(isShowCameraList && ((EventDeviceShowUpActivity)mContext).mSelected_ipc_list.size()<=0){
			ToastUtils.showShort(mContext, mContext.getText(R.string.SheBeiXuanZeBuZaiXSBBKXZ));
		}  else {
			// If both origin boxes were ticked, the NVR file box would win; onCheckedChanged
			// normally prevents that.
			if(nvr_file_checkbox.isChecked()){
				eventOrigin = EVENT_ORIGIN_NVR;
			}else if(nvr_sd_card_checkbox.isChecked()){
				eventOrigin = EVENT_ORIGIN_SD;
			}else{
				ToastUtils.showShort(mContext, mContext.getText(R.string.QingXuanZeYiGeShiJLY));
				return;
			}
			
			
			// The first ticked box wins, in the order all, day, motion, alarm. A day selection
			// sends the all-day code for NVR and 1 for SD, which for SD is the same code as motion.
			if(ck_all_event.isChecked()){
				eventType = EVENT_TYPE_ALL;
			}else if(ck_day_event.isChecked()){
				eventType = eventOrigin == EVENT_ORIGIN_SD ? 1 : EVENT_TYPE_ALLDAY;
			}else if(ck_motion_event.isChecked()){
				if(eventOrigin == EVENT_ORIGIN_SD)
					eventType = 1;
				else
					eventType = EVENT_TYPE_MOTON;
			} else if (io_alarm_event.isChecked()) {
				if(eventOrigin == EVENT_ORIGIN_SD)
					eventType = 4;
				else
					eventType = EVENT_TYPE_ALARM;
			}else{
				ToastUtils.showShort(mContext, mContext.getText(R.string.QingXuanZeYiGeShiJLX));
				// Scrolls the search panel to its end after warning that no type is ticked.
				scrollToBottom(sc_event_search, ll_event_search);
				return;
			}
			// The times are parsed again from the field text, so the message carries exactly what
			// the fields show.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putLong("startTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm", etStartTime.getText().toString()));
			data.putLong("endTime", DateUtils.getLongTime("yyyy-MM-dd HH:mm", etEndTime
					.getText().toString()));
			data.putInt("eventType", eventType);
			data.putInt("eventOrigin", eventOrigin);
			
			msg.setData(data);
			msg.what = 1001;
			mHandler.sendMessage(msg);
		}
	
	}
	/**
	 * 根据SD卡状态弹出提示，状态正常时直接查询
	 * @param data SD卡状态
	 * @param v 弹窗的依附View
	 */
	public void showSDCardInfoDialog(final int[] data , View v){
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_device_del_sd, null);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		TextView tv=(TextView) view.findViewById(R.id.text_title);
		TextView tv1=(TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView tv2=(TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3=(TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView tv4=(TextView) view.findViewById(R.id.comfirm_del_device_content4);
		TextView sd_comfirm=(TextView) view.findViewById(R.id.sd_comfirm);
		ImageView separator=(ImageView) view.findViewById(R.id.separator);
		
		TextView cancel = (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		
		// Refuses while the shared formatting flag is set. Otherwise it opens the format
		// confirmation and closes this dialog.
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MainCameraFragment.FormattingSD){
					ToastUtils.showShort(mContext, mContext.getString(R.string.GeShiHuaZhong));
					return;
				}else{
					formatSDCard();
					popWindow.dismiss();
				}
					
			}
		});
		
		// Starts the search only when data[6] is positive, whichever variant is on screen; in all
		// other cases it just closes the dialog.
		sd_comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (data[6] > 0) {
					goNext();
				}
				popWindow.dismiss();
				
			}
		});
		
		view.findViewById(R.id.tran_iv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// The first outside touch only installs a second interceptor, and the next outside touch
		// dismisses the dialog. Both interceptors return false, so events continue to be
		// delivered.
		popWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setTouchInterceptor(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popWindow.dismiss();
							}
							return false;
						}
						
					});
				}
				return false;
			}
		});
		popWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tran));

		if (data[2] > 0) {
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}else if (data[3] > 0) {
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
		}else if (data[4] > 0) {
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
		}else if (data[5] > 0) {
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
		}else if(data[6] > 0) {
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
		}else{
			goNext();
		}
		
	
	}
	/**
	 * Asks for confirmation first; the positive button sends the format command for the current
	 * uid. Its outcome arrives later in CallBack_SetFormatSDParamCallback.
	 */
	private void formatSDCard() {
		new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(mContext.getText(R.string.JingGao))
		.setMessage(mContext.getText(R.string.GeShiHuaMingLingJiangYQCSDCardNSYSJJX))
		.setPositiveButton(mContext.getText(R.string.QueDing), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				CPPPPChannelManagement.getInstance().FormatSD(uid,0);
			}
		})
		.setNegativeButton(mContext.getText(R.string.QuXiao), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {  }
		})
		.show();
		
	}
	/**
	 * The bridge callbacks from here to the SD format result have empty bodies, so this popup
	 * ignores those events.
	 */
	@Override
	public void CallBack_Get_Updatefileinfo(String did, UpdateType mUpdateType) {
		
	}
	@Override
	public void CallBack_ProcessEventSensorReport(String did,byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,int EndFlag, int len, int result, int chn) {
		
	}
	@Override
	public void CallBack_CameraCapabilityInfo(String did, String jcDevType, String jcProvider, int fgSupportPir, int fgSupportRF, int fgSupportMotor,
			int fgSupportAudioDuplex, int fgSupportBt, int fgIrLedUseArrayLed, int fgUseAudioAmpSw, int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
			int fgIrcutDetectInverse, int fgDsaCtrlMotor, int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn, int fgUserSettingAr0130Type,
			int fgCmosResetDirNormal, int fgSupportZibeeMode, int fgConnWifiUseNl80211, int fgDefaultEncodeModeIsNTSC, int fgSupportPreset, int fgSupportUpg,
			int fgSupportSetMotorTimer, int fgSupportTimerRf, int fgSupportAfsk, int bVer, int newAttributes, int fgSupportAudioIn) {
		
	}
	@Override
	public void CallBack_SetSensorAddPreset(boolean isAddSuccess) {
		
	}
	@Override
	public void CallBack_DelSensorToPreset(boolean isDelSuccess) {
		
	}
	@Override
	public void callBackIpcAllConfiguration(boolean isConfigurationSuccess) {
		
	}
	@Override
	public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {
		
	}
	@Override
	public void CallBackGetWIFIList(String did, byte[] pcm, int len) {
		
	}
	@Override
	public void CallBackCameraAdvanceInfo(String jdid, String jmodel, String jvendor, int version, int channel, int total, int free,
			int valid, int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int Xstep_total, int Xstep_pos,
			int Ystep_total, int Ystep_pos, int zoomsetting, int nGMTDiff, int osdEnable, int isMotionEnable, int ir_led_mode, int capability, byte[] preset,
			String dwUbootVer, String dwEnvVer, String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {
		
	}
	@Override
	public void callBack_PushEventData(String did, byte[] callbackdata, int cmdtype, int Eventtype, int t_of_day_sec,
			int alarmmode, int EndFlag, int len, int result, int chn) {
	}
	@Override
	public void CallBack_GetRecordTimeWeekResult(String did, byte[] bt, int length) {
	}
	@Override
	public void CallBack_SetSpeakParamCallback(String did, int result, int type) {
		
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
	public void CallBack_SetMotiondetectParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetAlarmModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetRecordTypeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetVideoModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetEnvironmentModeParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetOSDItemParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetNewPasswordParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetWifiParamCallback(String did, int result, int type) {
		
	}
	@Override
	public void CallBack_SetMICParamCallback(String did, int result, int type) {
	}
	@Override
	public void CallBack_SetTimeZoneParamCallback(String did, int result, int type) {
	}
	@Override
	public void callBack433Data(String did, byte[] callback433data, int cmdtype, int EditCmd, int AllCounts,
			int saveIndex, int EndFlag, int len, int result) {
		
	}
	@Override
	public void getWifiState(String ssid, int state, int result) {
		
	}
	@Override
	public void getNvrDeviceInfoCallback(String bootVer, String kernelVer,
			String rootfsVer, String appVer, String manufacturer,
			String productModel, String ip, byte[] bt) {
		
	}
	/**
	 * Runs its work on the UI thread, because the toasts and the shared flag are touched there.
	 * Result 0 shows the formatting message, sets the shared formatting flag checked by the format
	 * button, and requests device info when a uid is set. Any other result shows the failure
	 * message.
	 */
	@Override
	public void CallBack_SetFormatSDParamCallback(String did, final int result, int type) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(result == 0){
					ToastUtils.showLong(mContext, mContext.getString(R.string.GeShiHuaZhong));
					MainCameraFragment.setFormattingSD(true);
					if(!StringUtils.isEmpty(uid)){
						CPPPPChannelManagement.getInstance().PPPPGetDevAdvanceInfoCTL(uid, 0x00);
					}
				}
				else
					ToastUtils.showLong(mContext, mContext.getString(R.string.GeShiHuaShiBai));
			}
		});
		
	}
}
