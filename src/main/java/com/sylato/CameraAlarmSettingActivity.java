/*
 * Shows and edits the alarm switch and alarm time ranges of one device passed in as the "device"
 * extra. A handler turns the camera's 787 reply into CameraAlarm entries in alarmList, which
 * AlarmAdapter lists. Tapping an entry or the new button opens AddAlarmSettingActivity, and
 * onActivityResult merges its reply back into the same list. Saving writes the switch to the
 * device and adds or removes its UID as a notification tag. It then packs alarmList into a 76-byte
 * little-endian block of two groups of four start/end pairs, and a 785 reply finishes the
 * activity.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.CameraAlarm;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.CameraManager;
import com.sylato.manager.NotificationTagManager;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.MySwitch;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class CameraAlarmSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MENU_SAVE = 0;

	/**
	 * Message code the handler treats as a failed query: it closes the progress bar and shows
	 * R.string.WuFaLianJieDaoSheXJ.
	 */
	private static final int FAILED_TO_GET_INFO_MESSAGE = -1999;
	/**
	 * One request code serves both new and edit launches of AddAlarmSettingActivity; the isAdd
	 * extra in the reply, not the code, tells them apart in onActivityResult.
	 */
	private static final int NEW_ALARM_SETTING_REQUEST = 101;

	private MyProgressBar mProgressBar;
	private MySwitch swhAlarm;
	private Button btnNewAlarm;
	private ListView mListView;
	private AlarmAdapter mAlarmAdapter;

	/**
	 * Alarm ranges shown by AlarmAdapter and packed on save; each entry's type is 0 for working
	 * days or 1 for weekend, and the type decides its group.
	 */
	private List<CameraAlarm> alarmList = new ArrayList<CameraAlarm>();

	private DeviceInfo mDevice;
	private MyCamera myCamera;

	/**
	 * The payload is read from the "data" bundle key before the switch. Any exception in a case,
	 * such as a null payload for 787, is printed and the message is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			byte[] byteData = msg.getData().getByteArray("data");
			try {
				switch (msg.what) {
				case FAILED_TO_GET_INFO_MESSAGE:
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.WuFaLianJieDaoSheXJ);
					break;
				case 787:
					mProgressBar.dismiss();

					btnNewAlarm.setVisibility(View.VISIBLE);
					// Counts whole 4-byte ints. 19 of them (76 bytes) are needed because the last
					// pair read ends at byte 12 + 16 * 4 = 76.
					int len = byteData.length / 4;
					if (len < 19) {// 数据长度不足
						return;
					}
					// Reads 16 ints from byte 12 as 8 start/end pairs: i = 0, 2, 4, 6 are
					// working-day pairs and i = 8 to 14 are weekend pairs. For example, i = 8
					// reads its start at byte 44 and its end at byte 48. A pair with either value
					// 0 is skipped.
					for (int i = 0; i < 16; i = i + 2) {
						int from = Packet.byteArrayToInt_Little(byteData, 12 + i * 4);
						int to = Packet.byteArrayToInt_Little(byteData, 12 + (i + 1) * 4);
						if (from != 0 && to != 0) {// 已设置
							CameraAlarm alarmTime = new CameraAlarm();
							alarmTime.setStartTime(new CameraAlarm.AlarmTime(from));
							alarmTime.setEndTime(new CameraAlarm.AlarmTime(to));
							if (i < 8) {// 星期一到星期五，工作日
								alarmTime.setType(0);
							} else {// 周末
								alarmTime.setType(1);
							}

							// Entries are appended without clearing the list first, so a second
							// 787 reply adds its ranges after the ones already listed.
							alarmList.add(alarmTime);
						}
					}

					mAlarmAdapter.notifyDataSetChanged();
					break;

				// Reply after a save: the progress bar shown by doSaveAlarm is closed and the
				// activity finishes.
				case 785:
					mProgressBar.dismiss();
					getHelper().showMessage(R.string.CaoZuoChengGong);
					finish();
					break;

				default:
					super.handleMessage(msg);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.BaoJingSheZhi);

		setContentView(R.layout.camera_alarm_setting);

		mProgressBar = new MyProgressBar(this);
		// The "device" extra must be present, since its isAlarm flag seeds the switch right away
		// and CameraManager looks up the camera for it.
		mDevice = (DeviceInfo) getIntent().getSerializableExtra("device");
		myCamera = CameraManager.getCamera(mDevice);
		swhAlarm = (MySwitch) findViewById(R.id.swhAlarm);
		swhAlarm.setChecked(mDevice.isAlarm);
		btnNewAlarm = (Button) findViewById(R.id.btnNewAlarm);
		btnNewAlarm.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		mAlarmAdapter = new AlarmAdapter();
		mListView.setAdapter(mAlarmAdapter);
		mListView.setOnItemClickListener(this);

		// The progress bar stays up until the handler gets 787 or the failure code; the 787 case
		// also makes the new-alarm button visible.
		mProgressBar.show();
	}

	/**
	 * Applies the switch to mDevice and to the push tag first, then shows the progress bar and
	 * packs the time ranges; the 785 reply closes the bar.
	 */
	private void doSaveAlarm() {
		boolean isSwitchAlarm = swhAlarm.isChecked();
		mDevice.isAlarm = isSwitchAlarm;

		if (isSwitchAlarm) {
			// 订阅
			NotificationTagManager.getInstance().addTag(mDevice.UID);
		} else {
			NotificationTagManager.getInstance().removeTag(mDevice.UID);
			// 取消订阅
		}

		updateDevice(mDevice);

		mProgressBar.show();

		saveAlarmTimeSetting();
	}

	/**
	 * Splits alarmList by type, keeping list order, and drops entries whose type is neither 0 nor
	 * 1. Group 0 takes working-day ranges and group 1 weekend ranges, each turned into ints with
	 * toMinute().
	 */
	private void saveAlarmTimeSetting() {
		List<CameraAlarm> workingDayList = new ArrayList<CameraAlarm>();
		List<CameraAlarm> weekEndList = new ArrayList<CameraAlarm>();

		for (CameraAlarm cameraAlarm : alarmList) {
			if (cameraAlarm.getType() == 0) {
				workingDayList.add(cameraAlarm);
			} else if (cameraAlarm.getType() == 1) {
				weekEndList.add(cameraAlarm);
			}
		}

		// Each group has TIME_IN_GROUP slots, so alarms of one type beyond that are left
		// out. Unused slots stay null.
		AlarmData[][] alarmData = new AlarmData[TIME_GROUP][TIME_IN_GROUP];
		for (int i = 0; i < workingDayList.size() && i < TIME_IN_GROUP; i++) {
			CameraAlarm cameraAlarm = workingDayList.get(i);
			AlarmData data = new AlarmData(cameraAlarm.getStartTime().toMinute(), cameraAlarm.getEndTime().toMinute());
			alarmData[0][i] = data;
		}
		for (int i = 0; i < weekEndList.size() && i < TIME_IN_GROUP; i++) {
			CameraAlarm cameraAlarm = weekEndList.get(i);
			AlarmData data = new AlarmData(cameraAlarm.getStartTime().toMinute(), cameraAlarm.getEndTime().toMinute());
			alarmData[1][i] = data;
		}

		alarmDataToByte(alarmData);
	}

	/**
	 * Two groups of four start/end slots at 8 bytes per slot give the 64 bytes of times at the
	 * front of the 76-byte buffer.
	 */
	private static final int TIME_GROUP = 2;
	private static final int TIME_IN_GROUP = 4;

	/**
	 * One start/end pair as returned by AlarmTime.toMinute(); a null slot in the array stands for
	 * an unused range.
	 */
	private static class AlarmData {
		int start;
		int end;

		public AlarmData(int start, int end) {
			super();
			this.start = start;
			this.end = end;
		}

	}

	/**
	 * Slot j of group i goes at byte i * 32 + j * 8 as a little-endian start int followed by the
	 * end int, and a null slot writes 0 and 0. For example, group 1, slot 2 puts its start at byte
	 * 48 and its end at byte 52. Bytes 64 to 67 stay zero.
	 */
	private byte[] alarmDataToByte(AlarmData[][] alarmDatas) {
		byte[] send = new byte[76];

		for (int i = 0; i < TIME_GROUP; i++) {
			for (int j = 0; j < TIME_IN_GROUP; j++) {
				AlarmData data = alarmDatas[i][j];
				int from = 0;
				int to = 0;
				if (data != null) {
					from = data.start;
					to = data.end;
				}
				System.arraycopy(Packet.intToByteArray_Little(from), 0, send, i * 32 + j * 8, 4);
				System.arraycopy(Packet.intToByteArray_Little(to), 0, send, i * 32 + j * 8 + 4, 4);
			}
		}

		// The ints 2 and 0 fill the last eight bytes, 68 to 75, of the block.
		System.arraycopy(Packet.intToByteArray_Little(2), 0, send, 68, 4);
		System.arraycopy(Packet.intToByteArray_Little(0), 0, send, 72, 4);

		return send;
	}

	private void updateDevice(DeviceInfo mDevice) {

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNewAlarm:
			doNewAlarm();
			break;

		default:
			break;
		}

	}

	private void doNewAlarm() {
		Intent intent = new Intent(this, AddAlarmSettingActivity.class);
		startActivityForResult(intent, NEW_ALARM_SETTING_REQUEST);

	}

	/**
	 * A missing isAdd extra counts as an add, so the returned alarm is appended. With isAdd false,
	 * the fields of the first entry that equals() matches are replaced; with no match, nothing
	 * changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == NEW_ALARM_SETTING_REQUEST && resultCode == RESULT_OK) {
			CameraAlarm cameraAlarm = (CameraAlarm) data.getSerializableExtra("cameraAlarm");
			boolean isAdd = data.getBooleanExtra("isAdd", true);
			if (!isAdd) {
				for (CameraAlarm ca : alarmList) {
					if (ca.equals(cameraAlarm)) {
						ca.copyFrom(cameraAlarm);
						break;
					}

				}
			} else {
				alarmList.add(cameraAlarm);
			}

			mAlarmAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads alarmList directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as the handler and onActivityResult do.
	 */
	private class AlarmAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return alarmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row keeps its ViewHolder in the tag, so the two TextViews are looked up
			// only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CameraAlarmSettingActivity.this).inflate(R.layout.alarm_list_item, null);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CameraAlarm alarm = alarmList.get(position);
			// Joins the string forms of the start and end times with a hyphen.
			holder.tvTime.setText(alarm.getStartTime() + "-" + alarm.getEndTime());
			// Any type other than 0 shows R.string.ZhouMo.
			if (alarm.getType() == 0) {
				holder.tvType.setText(R.string.GongZuoRi);
			} else {
				holder.tvType.setText(R.string.ZhouMo);
			}

			return convertView;
		}

		class ViewHolder {
			public TextView tvTime;
			public TextView tvType;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Passes the tapped alarm in the cameraAlarm extra with no isAdd flag; the editor's reply
		// decides whether onActivityResult treats it as an edit.
		CameraAlarm alarm = alarmList.get(pos);
		Intent intent = new Intent(this, AddAlarmSettingActivity.class);
		intent.putExtra("cameraAlarm", alarm);
		startActivityForResult(intent, NEW_ALARM_SETTING_REQUEST);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
