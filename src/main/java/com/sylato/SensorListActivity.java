/*
 * Shows the sensors a camera device reports and, in a second mode, the sensors linked to one alarm
 * zone. The intent extra "Activity" chooses the mode: the exact value "SensorListActivity" gives
 * full sensor management, and any other value gives zone mode, where AlarmBean comes from the
 * intent. Device replies reach the handler as Messages whose byte payload holds a header, read by
 * SMsgAVIoctrl_ReturnDataHead, followed by a record at offset 24; the handler fills sensorList and
 * AlarmsensorList from these and refreshes the adapters. The public methods showLiandong, showDel
 * and showEdit store the chosen sensor in sersonBeanthis, and the popup buttons handled in onClick
 * then act on that sensor. In zone mode, AlarmBean's link id array holds saveIndex+1 for each
 * linked sensor.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmSersonListAdapter;
import kankan.wheel.widget.adapters.SettingSersonListAdapter;

/**
 * 传感器列表界面
 */
public class SensorListActivity extends BaseActivity implements OnItemClickListener, IRegisterIOTCListener, OnClickListener {
	private ListView mListView, listviewSersonSelect;
	private ProgressDialog progressDialog;
	private DeviceInfo mDevice = null;
	private PopupWindow popupWindow_group, popupWindow_group_d, popupWindow_group_x;
	private Button btn_createsss, btn_cancelsss, btn_createsss_d, btn_cancelsss_d, date_clear;
	private EditText editText_GroupName,editText_presGroupName;
	private View popv_group, popv_group_d, popv_group_x;
	private Button btn_cgq_quit;
	private ProgressBar mListprogressBar;
	/**
	 * sensorList holds every sensor the device has reported; AlarmsensorList holds the subset
	 * linked to AlarmBean and is only filled in zone mode.
	 */
	private List<SMsgAVIoctrlSensorDataInfoStruct> sensorList,AlarmsensorList;
	/**
	 * Target of the pending edit, delete or link action; handler cmd 0 and the onClick confirm
	 * paths read it, so it must be set by a show* method first.
	 */
	private SMsgAVIoctrlSensorDataInfoStruct sersonBeanthis;
	/**
	 * In zone mode this is replaced in initExitPopupWindow_Group_x, so later
	 * adapter.notifyDataSetChanged calls refresh the popup list rather than the main list.
	 */
	SettingSersonListAdapter adapter;
	AlarmSersonListAdapter alarmadapter;
	String StringActivity;
	/**
	 * Set from the intent in zone mode; in sensor mode it stays null until an 8455 cmd 5 end reply
	 * assigns a parsed zone record.
	 */
	SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean;
	/**
	 * Set by the clear button so that the next confirmation on the delete popup clears the whole
	 * sensor list; the confirm handler resets it.
	 */
	boolean date_clearall = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ChuanGanQiGuanLi);
		setupView();

		// Both lists must exist before getDataFromFather builds the adapters over them.
		sensorList = new ArrayList<SMsgAVIoctrlSensorDataInfoStruct>();
		sensorList.clear();
		AlarmsensorList = new ArrayList<SMsgAVIoctrlSensorDataInfoStruct>();
		AlarmsensorList.clear();

		// This message carries no bundle data, so handleMessage logs and returns at its
		// null-payload check.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);

		// Must run after setupView because it sets adapters on mListView and, in zone mode, builds
		// a popup that also uses mListView.
		getDataFromFather();
	}

	private void getDataFromFather() {

		Bundle extras = getIntent().getExtras();
		StringActivity = extras.getString("Activity");
		LogHelper.e("R", "var2.getString =" + StringActivity);
		String uuid = extras.getString("dev_uuid");
		String uid = extras.getString("dev_uid");

		// Matches on UUID and UID, both compared case-insensitively; the first match wins, and
		// mDevice stays null when nothing matches.
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (uuid.equalsIgnoreCase(device.UUID) && uid.equalsIgnoreCase(device.UID)) {
				this.mDevice = device;
				break;
			}
		}

		// Sensor mode puts sensorList on the main list; zone mode hides the bottom bar and shows
		// AlarmsensorList instead.
		if (StringActivity.equals("SensorListActivity")) {
			adapter = new SettingSersonListAdapter(getApplicationContext(), this, sensorList);
			mListView.setAdapter(adapter);
			setTitle(R.string.ChuanGanQiGuanLi);
		} else {
			((RelativeLayout) findViewById(R.id.rlbottom)).setVisibility(View.GONE);
			setTitle(R.string.FangQuChuanGanQiGuanL);
			AlarmBean = (SMsgAVIoctrlAlarmZoneInfoStruct)getIntent().getSerializableExtra("AlarmBean");
			initExitPopupWindow_Group_x();
		}
		
		// The spinner stays up until a cmd 2 end reply (8451 or 8455) cancels it in the handler.
		showDialog();
	}
	public void  showDialog(){
		// A new dialog is created on each call; outside touches do not close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private void setupView() {
		// 让这个Activity 的window 保持常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Inflates the edit popup (name and preset fields) and, through
		// initExitPopupWindow_Group_d, the delete popup; any show* call needs both.
		setContentView(R.layout.sonser_list);
		date_clear = (Button)findViewById(R.id.date_clear);
		date_clear.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.list);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

		// 创建分组
		popv_group = LayoutInflater.from(this).inflate(R.layout.popup_create_group, null, false);
		btn_createsss = (Button) popv_group.findViewById(R.id.popup_create_group_create);
		btn_cancelsss = (Button) popv_group.findViewById(R.id.popup_create_group_cancel);
		editText_GroupName = (EditText) popv_group.findViewById(R.id.popup_create_group_edittext);
		editText_presGroupName = (EditText) popv_group.findViewById(R.id.popup_create_group_presedittext);

		btn_createsss.setOnClickListener(this);
		btn_cancelsss.setOnClickListener(this);

		popupWindow_group = new PopupWindow(popv_group, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);
		popupWindow_group.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 隐藏
				popupWindow_group.dismiss();

			}
		});

		// Closes the popup on ACTION_OUTSIDE and returns false, so the touch still goes through
		// normal handling.
		popupWindow_group.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group.dismiss();
				}
				return false;
			}
		});

		initExitPopupWindow_Group_d();

	}

	public void initExitPopupWindow_Group_x() {

		// Zone mode only: the popup lists all sensors through an adapter of type "Alarm", while
		// the main list shows the zone's linked sensors through alarmadapter.
		popv_group_x = LayoutInflater.from(this).inflate(R.layout.popup_create_group_sensor, null, false);

		listviewSersonSelect = (ListView) popv_group_x.findViewById(R.id.listviewSerson);
		adapter = new SettingSersonListAdapter(getApplicationContext(), this, sensorList);
		adapter.setActivityType("Alarm");
		alarmadapter =  new AlarmSersonListAdapter(getApplicationContext(), this, AlarmsensorList);
		listviewSersonSelect.setAdapter(adapter);
		mListView.setAdapter(alarmadapter);

		// The quit button closes this popup through onClick.
		btn_cgq_quit = (Button) popv_group_x.findViewById(R.id.btn_cgq_quit);

		btn_cgq_quit.setOnClickListener(this);

		popupWindow_group_x = new PopupWindow(popv_group_x, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		popupWindow_group_x.setFocusable(true);
		popupWindow_group_x.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_x.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_x.setOutsideTouchable(true);
		popupWindow_group_x.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group_x.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 隐藏
				popupWindow_group_x.dismiss();

			}
		});

		popupWindow_group_x.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_x.dismiss();
				}
				return false;
			}
		});
		
		
		listviewSersonSelect.setAdapter(adapter);

	}

	/**
	 * 删除分组
	 */
	public void initExitPopupWindow_Group_d() {

		// One confirmation popup serves three cases: clearing the whole list, unlinking a sensor
		// from the zone, and deleting a single sensor; onClick tells them apart by mode and
		// date_clearall.
		popv_group_d = LayoutInflater.from(this).inflate(R.layout.popup_create_group_d, null, false);
		btn_createsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_d = (Button) popv_group_d.findViewById(R.id.popup_create_group_cancel_d);

		TextView delsonsertxt_s = (TextView) popv_group_d.findViewById(R.id.delsonsertxt);

		delsonsertxt_s.setText(getText(R.string.ShanChuChuanGanQi));

		btn_createsss_d.setOnClickListener(this);
		btn_cancelsss_d.setOnClickListener(this);

		popupWindow_group_d = new PopupWindow(popv_group_d, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow_group_d.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 隐藏
				popupWindow_group_d.dismiss();

			}
		});

		popupWindow_group_d.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group_d.dismiss();
				}
				return false;
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");

		// Back finishes the activity; every other key returns true and is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}

		return true;
	}

	@Override
	public void onDestroy() {
		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		data.getExtras().getString("dev_uid");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		}

	};

	final int ResultIndex = 0X018;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each reply puts its raw bytes under "data"; what picks the reply type, 8451 for
			// sensors and 8455 for zones.
			Bundle bundle = msg.getData();
			bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");// 得到厂商返回的数据

			// A null payload, such as the what=1 message sent from onCreate, ends processing
			// before the switch.
			if (data == null) {
				LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588SensorListActivity get data var4 is null");
				return;
			}

			switch (msg.what) {
			/***************************************************************************
			 * 传感器收到删除 添加 与获取信息
			 ***************************************************************************/
			case 8451: {
				// getCmd selects the operation. When getEngFlag() is 1, several branches log the
				// four bytes at offset 24 as a little-endian int result.
				SMsgAVIoctrl_ReturnDataHead DataHead = new SMsgAVIoctrl_ReturnDataHead(data);
				switch (DataHead.getCmd()) {
				case 0: {
					// Runs before the flag check and removes the entry whose saveIndex matches
					// sersonBeanthis, so sersonBeanthis must already be set.
					ChangeDelList();
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
				}
					break;
				case 1:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
					break;
				// Each reply with getEngFlag() not equal to 1 appends one sensor; the reply with
				// getEngFlag() equal to 1 closes the spinner and, in zone mode, rebuilds
				// AlarmBean's link ids from AlarmsensorList. For example, sensors with saveIndex 0
				// and 3 give link ids 1 and 4.
				case 2:
					// 列表结束时刷新界面，否则追加一条传感器数据
					if (DataHead.getEngFlag() == 1) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						if (!StringActivity.equals("SensorListActivity")) {
							AlarmBean.ClearLinkDeviceId();
							for(SMsgAVIoctrlSensorDataInfoStruct ss : AlarmsensorList){
								AlarmBean.setLinkDeviceId((byte) (ss.getSaveIndex()+1));
							}
						}
						adapter.notifyDataSetChanged();
						break;
					}
					// The payload must be at least 64 bytes (24 header plus 40 record), or
					// arraycopy throws IndexOutOfBoundsException.
					byte[] SensorGET_ALL = new byte[40];
					System.arraycopy(data, 24, SensorGET_ALL, 0, SensorGET_ALL.length);
					SMsgAVIoctrlSensorDataInfoStruct nsensorGET_ALL = new SMsgAVIoctrlSensorDataInfoStruct(SensorGET_ALL);
					nsensorGET_ALL.setSaveIndex(DataHead.getSaveIndex());
					// Appended with no duplicate check, unlike cmd 3, so a repeated listing adds
					// the same sensors again.
					sensorList.add(nsensorGET_ALL);

					if (!StringActivity.equals("SensorListActivity")) {

						// Link ids are stored as saveIndex+1, so a sensor at saveIndex 2 is linked
						// when any link byte equals 3.
						if(AlarmListExist(DataHead.getSaveIndex()+1)){
							AlarmsensorList.add(nsensorGET_ALL);
							alarmadapter.notifyDataSetChanged();
						}
					}
					adapter.notifyDataSetChanged();
					mListprogressBar.setVisibility(View.GONE);
					break;
				case 3:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
						break;
					}
					// A single-sensor reply is added through ChangeList only when no entry has the
					// same saveIndex.
					byte[] SensorDataGET_ONE = new byte[40];
					System.arraycopy(data, 24, SensorDataGET_ONE, 0, SensorDataGET_ONE.length);
					SMsgAVIoctrlSensorDataInfoStruct nsensorGET_ONE = new SMsgAVIoctrlSensorDataInfoStruct(SensorDataGET_ONE);
					nsensorGET_ONE.setSaveIndex(DataHead.getSaveIndex());
					ChangeList(nsensorGET_ONE);
					adapter.notifyDataSetChanged();
					mListprogressBar.setVisibility(View.GONE);
					break;
				case 4: {
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}

				}
					break;

				case 5: {
					if (DataHead.getEngFlag() == 1) {

					}

				}
					break;
				}

			}
				break;

			// 防区信息应答
			case 8455: {
				// Zone replies use the same header layout and the same cmd numbering as sensor
				// replies.
				SMsgAVIoctrl_ReturnDataHead DataHead = new SMsgAVIoctrl_ReturnDataHead(data);
				switch (DataHead.getCmd()) {
				case 0: {
					ChangeDelList();
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
				}
					break;
				case 1:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
					break;
				case 2:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
					break;
				case 4:
					if (DataHead.getEngFlag() == 1) {
						LogHelper.v("R", "SensorListActivity get cmd operation resrut = \t" + Packet.byteArrayToInt_Little(data, 24));
					}
					break;
				case 5:
					if (DataHead.getEngFlag() == 1) {
						// In zone mode this rebuilds the linked list from AlarmBean; in sensor
						// mode it parses the zone record and stores it as AlarmBean.
						if (!StringActivity.equals("SensorListActivity")) {
							// 按防区的联动编号重建防区传感器列表
							byte[] alarm = AlarmBean.getLinkDeviceId();
							int maxnum = AlarmBean.getAlarmSensorMaxNum();
							AlarmsensorList.clear();
							alarmadapter.notifyDataSetChanged();
							// Walks the first maxnum link slots in order and looks up the sensor
							// whose saveIndex equals the id minus 1. For example, ids {4,1,...}
							// with maxnum 2 give saveIndex 3, then saveIndex 0. This assumes the
							// link array has at least maxnum entries.
							for(int i = 0; i < maxnum; i++){
								for(SMsgAVIoctrlSensorDataInfoStruct ss : sensorList){
									if(ss.getSaveIndex() == (alarm[i]-1)){
										AlarmsensorList.add(ss);
										alarmadapter.notifyDataSetChanged();
										break;
									}
								}
							}
						} else {
							// The record length comes from AlarmZoneInfoStructSize(); the UTF-8
							// decoding of the name is used only for logging.
							byte[] AlarmAreaDataGET_ONE = new byte[SMsgAVIoctrlAlarmZoneInfoStruct.AlarmZoneInfoStructSize()];
							System.arraycopy(data, 24, AlarmAreaDataGET_ONE, 0, AlarmAreaDataGET_ONE.length);
							SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaDataOne = new SMsgAVIoctrlAlarmZoneInfoStruct(AlarmAreaDataGET_ONE);
							try {
								LogHelper.v("R", "SensorListActivity AlarmAreaData.getName() = " + new String(AlarmAreaDataOne.getName(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// The zone takes its saveIndex from the reply header, not from the
							// record bytes.
							AlarmAreaDataOne.setSaveIndex(DataHead.getSaveIndex());
							AlarmBean = AlarmAreaDataOne;
							mListprogressBar.setVisibility(View.GONE);
						}


					}
					break;
				}

			}
				break;

			}

			super.handleMessage(msg);
		}

		// Adds the sensor only if no entry has the same saveIndex; an existing entry is kept as it
		// is, so updated fields in the reply are dropped.
		private void ChangeList(SMsgAVIoctrlSensorDataInfoStruct sensor) {

			for (SMsgAVIoctrlSensorDataInfoStruct s : sensorList) {
				if (s.getSaveIndex() == sensor.getSaveIndex()) {
					return;
				}
			}
			sensorList.add(sensor);
		}

		// Breaking right after remove ends the for-each before its iterator is used again, which
		// would otherwise throw ConcurrentModificationException.
		private void ChangeDelList() {

			for (SMsgAVIoctrlSensorDataInfoStruct s : sensorList) {
				if (s.getSaveIndex() == sersonBeanthis.getSaveIndex()) {
					sensorList.remove(s);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

	};

	/**
	 * Links the chosen sensor to AlarmBean unless its id is already present, in which case a toast
	 * is shown. The id is (saveIndex+1)&0xFF, so saveIndex 5 is stored as 6.
	 */
	public void showLiandong(SMsgAVIoctrlSensorDataInfoStruct sersonBean) {
		sersonBeanthis = sersonBean;
		if(AlarmListExist(sersonBean.getSaveIndex()+1)){
			Toast.makeText(this, getText(R.string.CunZaiGaiChuanGanQi).toString(), Toast.LENGTH_SHORT).show();
		}else{
			AlarmBean.setLinkDeviceId((byte) ((sersonBean.getSaveIndex()+1)&0xFF));

			LogHelper.v("R", "--\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588AlarmBean set sensor saveindex = " + ((sersonBean.getSaveIndex()+1)&0xFF));
		}
	}

	/**
	 * Only records the target and shows the confirmation; the confirm button is handled in
	 * onClick.
	 */
	public void showDel(SMsgAVIoctrlSensorDataInfoStruct sersonBean) {
		sersonBeanthis = sersonBean;
		popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

	}

	/**
	 * Sensor mode opens the edit popup; zone mode opens the delete popup so the user can unlink
	 * the sensor.
	 */
	public void showEdit(SMsgAVIoctrlSensorDataInfoStruct sersonBean) {
		sersonBeanthis = sersonBean;

		if (StringActivity.equals("SensorListActivity")) {
			// The name bytes are decoded with the platform default charset, and the preset is
			// shown unsigned (0 to 255) through &0xFF.
			editText_GroupName.setText(new String(sersonBeanthis.getName()).trim());
			editText_presGroupName.setText(""+(int)(sersonBeanthis.getLinkPreset() & 0xFF));
			TextView setting_sensor_nameid = ((TextView) popv_group.findViewById(R.id.setting_sensor_nameid));
			setting_sensor_nameid.setText(getText(R.string.XiuGaiChuanGanQiMingC));

			popupWindow_group.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

		} else {
			popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_create_group_create_d:
			// In sensor mode, only the clear-all path changes the list here; in zone mode, the
			// sensor's link id is removed from AlarmBean and a toast confirms it.
			if (StringActivity.equals("SensorListActivity")) {
				if(date_clearall){
					date_clearall = false;
					sensorList.clear();
					adapter.notifyDataSetChanged();
				}else{
					date_clearall = false;
				}
			}else{
				if(DelAlarmListExist(sersonBeanthis.getSaveIndex()+1)){
					Toast.makeText(this, getText(R.string.ShanChuChuanGanQi).toString(), Toast.LENGTH_SHORT).show();
				}
			}
			popupWindow_group_d.dismiss();
			break;
		case R.id.popup_create_group_cancel_d:
			popupWindow_group_d.dismiss();

			break;
		case R.id.popup_create_group_create:
		{
			// The name is stored as the bytes of the trimmed text in the platform default charset.
			sersonBeanthis.setName(editText_GroupName.getText().toString().trim().getBytes());
			int linkDeviceIdNum;
			try {
				// Empty or non-numeric text falls through to -1, so the range check below rejects
				// it.
				linkDeviceIdNum = Integer.parseInt(editText_presGroupName.getText().toString().trim());
			} catch (NumberFormatException e) {
				// 非数字输入按无效预置位处理
				linkDeviceIdNum = -1;
			}

			// Only presets 0 to 20 are accepted: "7" sets preset 7, while "21" or "abc" shows the
			// failure toast. The popup closes in both cases.
			if ((linkDeviceIdNum >= 0) && (linkDeviceIdNum < 21)) {
				sersonBeanthis.setLinkPreset((byte) (linkDeviceIdNum & 0xFF));
				popupWindow_group.dismiss();
			} else {
				Toast.makeText(this, getText(R.string.XiuGaiYuZhiWeiShiB).toString(), Toast.LENGTH_SHORT).show();
				popupWindow_group.dismiss();
			}
		}

		break;
		case R.id.popup_create_group_cancel:
			popupWindow_group.dismiss();
			break;
		case R.id.btn_cgq_quit:{
			popupWindow_group_x.dismiss();
			break;
			}
		case R.id.date_clear:
			// The delete popup is reused as a confirmation; the flag tells the confirm handler to
			// clear the whole list.
			date_clearall = true;
			popupWindow_group_d.showAtLocation(mListprogressBar, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}

	}
	/**
	 * Compares after casting to byte, so ids wrap modulo 256 (257 matches a stored 1); returns
	 * true at the first match.
	 */
	private boolean AlarmListExist(int i){
		byte temp = (byte)i;
		boolean dewin = false;
		byte[] alarm = AlarmBean.getLinkDeviceId();
		for(byte s : alarm){
			
			if(s == temp){
				dewin = true;
				return dewin;
			}
		}
	
		return dewin;
		
	}
	/**
	 * Removes only the first slot holding the id, through delLinkDeviceId with its index, and
	 * returns true; returns false when no slot matches.
	 */
	private boolean DelAlarmListExist(int i){
		byte temp = (byte)i;
		boolean dewin = false;
		byte[] alarm = AlarmBean.getLinkDeviceId();
		for(int np = 0; np < alarm.length; np++){
			
			if(alarm[np] == temp){
				AlarmBean.delLinkDeviceId(np);
				
				dewin = true;
				return dewin;
			}
		}
	
		return dewin;
		
	}

}
