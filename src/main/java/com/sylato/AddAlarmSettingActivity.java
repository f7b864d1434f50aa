/*
 * Screen that adds or edits one alarm time window: a wheel with two type entries plus start and
 * end hour/minute pickers. With no "cameraAlarm" extra it works in add mode, starting from a new
 * CameraAlarm of type 0 with both times at 00:00. Otherwise it preloads the passed alarm. The OK
 * button runs doSave, which checks the window and returns the alarm and the isAdd flag to the
 * caller through setResult.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylato.base.BaseActivity;
import com.sylato.bean.CameraAlarm;
import com.sylato.widget.CustomTimePicker;
import com.sylato.widget.MyArrayWheelAdapter;
import com.zhishi.NVRIPC.R;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

public class AddAlarmSettingActivity extends BaseActivity implements View.OnClickListener{
	private static final int MENU_SAVE = 0;
	private WheelView wvAlarmTimeType;
	private CustomTimePicker startTimePicker;
	private CustomTimePicker endTimePicker;
	private CameraAlarm mCameraAlarm;
    /**
     * True when the screen was opened without an alarm to edit; it is returned as the "isAdd"
     * extra so the caller knows whether to insert or replace.
     */
    boolean isAdd = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_alarm_setting);
			
		String[] items = getResources().getStringArray(R.array.alarm_time_type);
		wvAlarmTimeType = (WheelView) findViewById(R.id.wvAlarmTimeType);	
		wvAlarmTimeType.setWheelBackground(R.drawable.wheel_bg_holo);
		wvAlarmTimeType.setWheelForeground(R.drawable.wheel_val_holo);
		wvAlarmTimeType.setShadowColor(0x000000, 0x000000, 0x000000);
		wvAlarmTimeType.setViewAdapter(new MyArrayWheelAdapter<String>(this, items,16));
		wvAlarmTimeType.setVisibleItems(3);
		// Tapping a wheel row scrolls to that row with animation, as well as allowing a drag.
		wvAlarmTimeType.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView wheel, int itemIndex) {
				wheel.setCurrentItem(itemIndex, true);
			}
		});
		startTimePicker = (CustomTimePicker) findViewById(R.id.startTimePicker);
		endTimePicker = (CustomTimePicker) findViewById(R.id.endTimePicker);
		
		mCameraAlarm = (CameraAlarm) getIntent().getSerializableExtra("cameraAlarm");
		if(mCameraAlarm == null) {
            setTitle(R.string.XinZengBaoJingShiJianD);
			mCameraAlarm = new CameraAlarm();
			mCameraAlarm.setType(0);
			startTimePicker.setCurrentHour(0);
			startTimePicker.setCurrentMinute(0);
			endTimePicker.setCurrentHour(0);
			endTimePicker.setCurrentMinute(0);
            isAdd = true;
		} else {
            isAdd = false;
            setTitle(R.string.XiuGaiBaoJingShiJianD);
			// Type 0 selects the first wheel row; any other stored type selects the second.
			if(mCameraAlarm.getType() == 0) {
				wvAlarmTimeType.setCurrentItem(0);
			} else {
				wvAlarmTimeType.setCurrentItem(1);
			}			
			startTimePicker.setCurrentHour(mCameraAlarm.getStartTime().getHour());
			startTimePicker.setCurrentMinute(mCameraAlarm.getStartTime().getMinute());
			endTimePicker.setCurrentHour(mCameraAlarm.getEndTime().getHour());
			endTimePicker.setCurrentMinute(mCameraAlarm.getEndTime().getMinute());			
		}
		
		findViewById(R.id.btnOK).setOnClickListener(this);
	}
	
	/**
	 * Writes the wheel row and both picker times into mCameraAlarm, then compares the times as
	 * minutes of the day. An end before the start, or equal to it, shows a message and keeps the
	 * screen open. Only a strictly later end returns RESULT_OK, so 08:00–08:30 is accepted while a
	 * window crossing midnight such as 22:00–06:00 is rejected.
	 */
	private void doSave() {
		int alarmTypeIndex = wvAlarmTimeType.getCurrentItem();
		// Only rows 0 and 1 map to a type; any other index leaves the type unchanged.
		if(alarmTypeIndex == 0) {
			mCameraAlarm.setType(0);
		} else if(alarmTypeIndex == 1) {
			mCameraAlarm.setType(1);
		}
		
		CameraAlarm.AlarmTime startTime = new CameraAlarm.AlarmTime(startTimePicker.getCurrentHour(), startTimePicker.getCurrentMinute());
		CameraAlarm.AlarmTime endTime = new CameraAlarm.AlarmTime(endTimePicker.getCurrentHour(), endTimePicker.getCurrentMinute());
		mCameraAlarm.setStartTime(startTime);
		mCameraAlarm.setEndTime(endTime);
		
		if(mCameraAlarm.getEndTime().toMinute() < mCameraAlarm.getStartTime().toMinute()) {
            getHelper().showMessage(R.string.JieShuShiJianBuNengXYKSSJ);
		} else if(mCameraAlarm.getEndTime().toMinute() == mCameraAlarm.getStartTime().toMinute()) {
            getHelper().showMessage(R.string.KaiShiShiJianYuJieSSJBNXD);
		} else {
			Intent intent = new Intent();
			intent.putExtra("cameraAlarm", mCameraAlarm);
            intent.putExtra("isAdd",isAdd);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnOK:
				doSave();				
			break;
			
		default:
			break;
		}
	}

}
