/*
 * Shows one day of a device's event log in a list, filtered by event category. onResume registers
 * the log callback, stores today's date and asks for today's log through the NVR channel manager
 * when the device is an NVR host, otherwise through the IPC manager. The date and filter popup
 * asks for another day the same way. The callback hands every result to mHandler as message 1 to
 * 4. The handler adds entries to dataList either as ready beans or by parsing length-prefixed
 * packets into JSON through jiexiLog, and ListAdapter draws dataList.
 */
package com.sylato;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.push.GetTelravioLogCallback_Manager;
import com.baidu.push.GetTelravioLogbackInterface;
import com.baidu.push.GetPushNoteStateCallback_Manager;
import com.telravio.api.ParseMsg;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.TelravioDeviceLogBean;
import com.sylato.bean.TelravioUserBean;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.DateUtils;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.timewheeltools.ScreenInfo;
import kankan.wheel.widget.timewheeltools.WheelMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TELRAVIOLogManagementInIpcActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private GetPushNoteStateCallback_Manager mGetPushNoteStateCallback_Manager = GetPushNoteStateCallback_Manager.getInstance();
	private ListAdapter mAdapter;

	private ImageView Remote_control_img, infrared_notify_img, motion_notify_img, back, rightIco;
	private TextView title;
	private boolean isOpenRemote, isOpenInfrared, isOpenMotion;
	/**
	 * Shared by the handler, jiexiLog and the adapter. It is cleared before each new request so
	 * that results from two days never mix.
	 */
	private List<TelravioDeviceLogBean> dataList = new ArrayList<TelravioDeviceLogBean>();

	private TelravioDeviceLogBean mTelravioDeviceLogBean;

	/**
	 * Reused for each log entry and emptied at the start of each loop pass in jiexiLog.
	 */
	private StringBuffer sb = new StringBuffer();

	private MyCamera mMyCamera;
	private DeviceInfo mdevice;
	/**
	 * Language index passed to the packet parser: 0 when UbiaApplication reports a China setting,
	 * 1 otherwise.
	 */
	private int lan;

	/**
	 * Message codes: 1 ends a stream of beans, 2 carries one bean, 3 carries the last raw packet
	 * and 4 carries a packet that is not the last. The default Handler constructor binds to the
	 * thread that creates the activity, so dataList changes run there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				Collections.reverse(dataList);
				break;
			case 2:
				TelravioDeviceLogBean noteData = (TelravioDeviceLogBean) msg.obj;
				dataList.add(noteData);
				break;

			case 3:
				byte[] data = (byte[]) msg.obj;
				// The payload length is read as a little-endian int at offset 8, but only when the
				// 32-byte header is present; shorter buffers give 0. For example, a 100-byte
				// buffer whose length field is 60 passes, because 60 <= 68, and 92 bytes are
				// copied; a length of 80 fails the check.
				int len = data.length >= 32 ? Packet.byteArrayToInt_Little(data, 8) : 0;
				if (len > 0 && len <= data.length - 32) {
					// 32-byte header followed by the payload
					byte[] mRealDataByte = new byte[len + 32];
					System.arraycopy(data, 0, mRealDataByte, 0, mRealDataByte.length);
					String mJsonmsg = ParseMsg.HDT_MSG_ParseJosnEx(0, mRealDataByte, mRealDataByte.length, lan);
					jiexiLog(mJsonmsg, true);

				} else {
					mAdapter.notifyDataSetChanged();
					Collections.reverse(dataList);
				}

				break;
			case 4:
				byte[] data1 = (byte[]) msg.obj;
				int len1 = data1.length >= 32 ? Packet.byteArrayToInt_Little(data1, 8) : 0;
				// Packets that are not the last only add entries; the refresh waits for the final
				// packet.
				if (len1 > 0 && len1 <= data1.length - 32) {
					byte[] mRealDataByte = new byte[len1 + 32];
					System.arraycopy(data1, 0, mRealDataByte, 0, mRealDataByte.length);
					String mJsonmsg = ParseMsg.HDT_MSG_ParseJosnEx(0, mRealDataByte, mRealDataByte.length, lan);
					jiexiLog(mJsonmsg, false);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Expects a JSON array of objects with time, event, other and type. Each object becomes a bean
	 * whose text is "event(other)", or just "event" when other is empty, so event "A" with other
	 * "B" shows as "A(B)". A JSONException drops the rest of the array but keeps entries already
	 * added, and the isEnd refresh below still runs because it sits after the catch.
	 */
	public void jiexiLog(String msg, boolean isEnd) {

		JSONArray mJSONArray;
		try {
			mJSONArray = new JSONArray(msg);
			for (int i = 0; i < mJSONArray.length(); i++) {
				sb.delete(0, sb.length());
				JSONObject mJSONObject = (JSONObject) mJSONArray.get(i);
				String dayString = mJSONObject.getString("time");
				String event = mJSONObject.getString("event");
				String other = mJSONObject.getString("other");
				int type = mJSONObject.getInt("type");
				if (StringUtils.isEmpty(other))
					sb.append(event);
				else
					sb.append(event + "(" + other + ")");

				TelravioDeviceLogBean mTelravioDeviceLogBean = new TelravioDeviceLogBean();
				mTelravioDeviceLogBean.setDayString(dayString);
				mTelravioDeviceLogBean.setMsg(sb.toString());
				// The type is narrowed to short; the adapter later picks the row colour from it.
				mTelravioDeviceLogBean.setType((short) type);
				dataList.add(mTelravioDeviceLogBean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only the final chunk refreshes the list.
		if (isEnd) {
			mAdapter.notifyDataSetChanged();
			Collections.reverse(dataList);
		}
	}

	private ListView push_management_msg_lv;
	int hour;
	int min;
	int day;
	int month;
	int year;
	private String dev_uid;
	View popupView;
	private PopupWindow mPopupWindowDialog;
	private WheelMain wheelMain;
	private Button determine;
	private Button cacel;
	private CheckBox ck_alarm_event;
	private CheckBox ck_all_event;
	private CheckBox ck_system_event;
	private CheckBox ck_enablealarm_event;
	/**
	 * Today's date encoded as year*10000+month*100+day; it stays -1 until the first onResume.
	 */
	int mCurDay = -1;
	/**
	 * True while the shown day is today. onResume clears the list and asks again only in that
	 * case, so a past day picked in the popup is kept when the activity resumes.
	 */
	boolean isCurDate = true;
	/**
	 * Category filter sent with every request: 0 all, 1 the alarm box, 2 the enable-alarm box, 3
	 * the system box.
	 */
	int fitType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_management);
		mAdapter = new ListAdapter();
		if (UbiaApplication.isChinaSetting())
			lan = 0;
		else
			lan = 1;
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the singleton manager's callback again on every resume, replacing whatever callback
		// it held.
		setCallBack();
		Calendar calendar = Calendar.getInstance(); // 当前日期
		calendar.setTimeInMillis(System.currentTimeMillis());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，+1
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// The whole date is kept as one number, so the confirm button treats only today's date
		// as the current date.
		mCurDay = year * 10000 + month * 100 + day;

		if (dataList != null && dataList.size() > 0 && isCurDate) {
			dataList.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}

		// A null device falls into the IPC branch.
		if (mdevice != null && mdevice.isNvrHost) {
			if (isCurDate) {
				CPPPPChannelManagement.getInstance().getTELRAVIOLog(dev_uid, year, month, day, fitType);
			}
		} else {
			if (isCurDate) {
				CPPPPIPCChannelManagement.getInstance().getTELRAVIOLog(dev_uid, year, month, day, fitType);
			}
		}

	}

	private void initView() {
		// The "uid" extra selects the camera, the device record and the target of every log
		// request.
		dev_uid = getIntent().getStringExtra("uid");
		mMyCamera = CPPPPChannelManagement.getInstance().getexistCamera(dev_uid);
		mdevice = MainCameraFragment.getexistDevice(dev_uid);

		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);

		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(mdevice.nickName + "  " + getString(R.string.ShiJian));
		back.setVisibility(View.VISIBLE);
		rightIco = (ImageView) findViewById(R.id.right_image);
		rightIco.setImageResource(R.drawable.selector_playback_date_screen);
		rightIco.setOnClickListener(this);
		rightIco.setVisibility(View.VISIBLE);
		push_management_msg_lv = (ListView) findViewById(R.id.push_management_msg_lv);
		push_management_msg_lv.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:

			finish();
			break;
		case R.id.right_image:
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each tap builds a new view and a new PopupWindow, so the checkbox and button fields
			// always refer to the popup now showing.
			popupView = inflater.inflate(R.layout.telravio_devicelog_choose_dialog, null);
			setPopupWindowDialog();
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(popupView, 0);
			wheelMain.screenheight = screenInfo.getHeight();
			ck_alarm_event = (CheckBox) popupView.findViewById(R.id.ck_alarm_event);
			ck_all_event = (CheckBox) popupView.findViewById(R.id.ck_all_event);
			ck_system_event = (CheckBox) popupView.findViewById(R.id.ck_system_event);
			ck_enablealarm_event = (CheckBox) popupView.findViewById(R.id.ck_enablealarm_event);

			Calendar calendar = Calendar.getInstance(); // 当前日期
			calendar.setTimeInMillis(System.currentTimeMillis());
			year = calendar.get(Calendar.YEAR);
			// No +1 here: the wheel picker gets Calendar's zero-based month. These fields are set
			// again when the selection is confirmed.
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);

			wheelMain.initDateTimePicker(year, month, day, hour, min);
			if (mPopupWindowDialog != null) {
				mPopupWindowDialog.showAtLocation(push_management_msg_lv, Gravity.CENTER, 0, 0);
			}
			// The boxes are reset and the one matching fitType is checked before the listeners are
			// attached, so this setup does not run onCheckedChanged.
			ck_alarm_event.setChecked(false);
			ck_all_event.setChecked(false);
			ck_enablealarm_event.setChecked(false);
			ck_system_event.setChecked(false);

			switch (fitType) {
			case 0:
				ck_all_event.setChecked(true);
				break;
			case 1:
				ck_alarm_event.setChecked(true);
				break;
			case 2:
				ck_enablealarm_event.setChecked(true);
				break;
			case 3:
				ck_system_event.setChecked(true);
				break;

			default:
				break;
			}

			ck_all_event.setOnCheckedChangeListener(this);
			ck_system_event.setOnCheckedChangeListener(this);
			ck_enablealarm_event.setOnCheckedChangeListener(this);
			ck_alarm_event.setOnCheckedChangeListener(this);

			bottomBtn();

			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ck_all_event:
			if (isChecked) {
				ck_alarm_event.setChecked(false);
				ck_enablealarm_event.setChecked(false);
				ck_system_event.setChecked(false);
			}
			ck_all_event.setChecked(isChecked);
			fitType = 0;
			break;
		case R.id.ck_alarm_event:
			if (isChecked) {
				ck_all_event.setChecked(false);
				ck_enablealarm_event.setChecked(false);
				ck_system_event.setChecked(false);
			}
			ck_alarm_event.setChecked(isChecked);
			fitType = 1;
			break;
		case R.id.ck_enablealarm_event:
			if (isChecked) {
				ck_alarm_event.setChecked(false);
				ck_all_event.setChecked(false);
				ck_system_event.setChecked(false);
			}
			ck_enablealarm_event.setChecked(isChecked);
			fitType = 2;
			break;
		case R.id.ck_system_event:
			if (isChecked) {
				ck_alarm_event.setChecked(false);
				ck_all_event.setChecked(false);
				ck_enablealarm_event.setChecked(false);
			}
			ck_system_event.setChecked(isChecked);
			fitType = 3;
			break;

		default:
			break;
		}

	}

	protected void setPopupWindowDialog() {

		determine = (Button) popupView.findViewById(R.id.textview_dialog_album);
		cacel = (Button) popupView.findViewById(R.id.textview_dialog_cancel);

		// Full width with wrapped height. Focusable and outside-touchable with a background
		// drawable, so a tap outside closes it.
		mPopupWindowDialog = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		// Black with alpha 0x66, a translucent dimmed background.
		mPopupWindowDialog.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mPopupWindowDialog.setOutsideTouchable(true);
	}

	protected void bottomBtn() {

		determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The wheel's text is parsed with the "yyyy-MM-dd HH:mm" pattern. The month gets
				// +1 so the encoded date can be compared with mCurDay, and the request gets a
				// one-based month, as in onResume.
				long starttime = DateUtils.getLongTime("yyyy-MM-dd HH:mm", wheelMain.getTime());
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(starttime);
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，+1
				day = calendar.get(Calendar.DAY_OF_MONTH);

				if (mCurDay != year * 10000 + month * 100 + day)
					isCurDate = false;
				else
					isCurDate = true;

				if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
				// Emptied before the request so the new day's entries start from a blank list.
				dataList.clear();
				mAdapter.notifyDataSetChanged();

				// Only the loading message is shown here; nothing in this class hides it.
				getHelper().showMessage("" + TELRAVIOLogManagementInIpcActivity.this.getText(R.string.ZhengZaiJiaZai));
				if (mdevice != null && mdevice.isNvrHost) {
					CPPPPChannelManagement.getInstance().getTELRAVIOLog(dev_uid, year, month, day, fitType);
				} else {
					CPPPPIPCChannelManagement.getInstance().getTELRAVIOLog(dev_uid, year, month, day, fitType);
				}

			}
		});
		cacel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()) {
					mPopupWindowDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Two result paths. Bean results arrive one at a time with state false (message 2) and end
	 * with state true (message 1). Raw packet results go to getAllTelravioLog. The user-list
	 * methods do nothing here.
	 */
	public void setCallBack() {
		GetTelravioLogCallback_Manager.getInstance().setmCallback(new GetTelravioLogbackInterface() {
			@Override
			public void GetLoginBeancallback(TelravioDeviceLogBean mTelravioDeviceLogBean, boolean state) {
				if (state) {
					mHandler.sendEmptyMessage(1);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = mTelravioDeviceLogBean;
					msg.what = 2;
					mHandler.sendMessage(msg);
					// Each bean is logged under the tag "oop" with its date and text.
					Log.i("oop", mTelravioDeviceLogBean.getShowDateString() + "=====" + mTelravioDeviceLogBean.getShowString());
				}

			}

			@Override
			public void addTelravioUser(boolean isSucceed) {

			}

			@Override
			public void delTelravioUser(boolean isSucceed) {

			}

			@Override
			public void getTelravioUserList(TelravioUserBean mTelravioUserBean, boolean isEnd) {

			}

			@Override
			public void getAllTelravioLog(byte[] data, boolean isEnd) {
				// isEnd picks message 3, which parses and refreshes, or message 4, which only
				// parses.
				if (isEnd) {
					Message msg = mHandler.obtainMessage();
					msg.obj = data;
					msg.what = 3;
					mHandler.sendMessage(msg);
				} else {
					Message msg = mHandler.obtainMessage();
					msg.obj = data;
					msg.what = 4;
					mHandler.sendMessage(msg);
				}

			}

		});
	}

	/**
	 * Reads dataList on each call, so it shows changes only after notifyDataSetChanged.
	 */
	class ListAdapter extends BaseAdapter {

		/*
		 * 绘制Item的布局
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			timezoneViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new timezoneViewHolder();
				convertView = View.inflate(TELRAVIOLogManagementInIpcActivity.this, R.layout.item_telravio_log, null);
				viewHolder.timezoneName = (TextView) convertView.findViewById(R.id.timezoneName);
				viewHolder.timezoneTime = (TextView) convertView.findViewById(R.id.timezoneTime);
				viewHolder.time_zone_change_rl = (RelativeLayout) convertView.findViewById(R.id.time_zone_change_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}

			// Positions outside the list leave a reused row with its old text and colour.
			if (dataList.size() > 0 && position < dataList.size()) {
				TelravioDeviceLogBean mTelravioDeviceLogBean = dataList.get(position);
				// Type 18 is drawn blue, 0 to 8 red, 19 green and every other type black. Both
				// text views share the colour.
				if (mTelravioDeviceLogBean.getType() == 18) {
					viewHolder.timezoneName.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.blue_light));
					viewHolder.timezoneTime.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.blue_light));
				} else if (mTelravioDeviceLogBean.getType() >= 0 && mTelravioDeviceLogBean.getType() <= 8) {
					viewHolder.timezoneName.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.red));
					viewHolder.timezoneTime.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.red));
				} else if (mTelravioDeviceLogBean.getType() == 19) {
					viewHolder.timezoneName.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.green));
					viewHolder.timezoneTime.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.green));
				} else {
					viewHolder.timezoneName.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.black));
					viewHolder.timezoneTime.setTextColor(TELRAVIOLogManagementInIpcActivity.this.getResources().getColor(R.color.black));
				}

				viewHolder.timezoneName.setText(mTelravioDeviceLogBean.getShowString());
				viewHolder.timezoneTime.setText(mTelravioDeviceLogBean.getShowDateString());
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cached on the row view through setTag so a recycled row skips the findViewById lookups.
		 */
		class timezoneViewHolder {
			TextView timezoneName;
			TextView timezoneTime;
			RelativeLayout time_zone_change_rl;
		}

	}

}
