/*
 * Shows and edits per-device doorbell alarm settings: the alert type, the alert tone, and a
 * do-not-disturb switch with a start and end time window. Every setting is kept in PreferenceUtil
 * under a fixed key followed by the device uid from the launching Intent, so each device has its
 * own values. onCreate calls initView before it applies the stored do-not-disturb values, because
 * initView binds the views they are written to. Row clicks open dialogs that save a choice as soon
 * as it is picked and update the matching label on this screen.
 */
package com.sylato;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DatePiView;
import com.sylato.widget.DatePiView.onSelectListener;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class DoorBellAlermSettingActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout 	doorbell_alerm_type_rel,doorbell_alerm_voice_rel,dont_disturb_rl,dont_disture_starttime_rlayout;
	private ImageView dont_disture_iv;
	private TextView doorbell_alerm_type_tv,doorbell_alerm_voice_tv,dont_disture_starttime_tv;
	/**
	 * Stored alert type code (1 or 2) and tone code (0, 1 or 2). The dialog clicks write
	 * preferences but not these fields, so the dialogs re-read preferences each time they open.
	 */
	private int chooseItem,chooseVoiceItem;
	
	/**
	 * Do-not-disturb window as "HH:mm" strings. The dialog code splits them at the first colon, so
	 * each must contain a colon.
	 */
	private String startTime,endTime;
	private int startHour,startMin,endHour,endMin;
	
	private String mDevUID;

	/**
	 * Picker labels built in onCreate. The list index equals the numeric value, which
	 * showChangeTimeDialog relies on when it selects by parsed number.
	 */
	private List<String > dataHours = new ArrayList<String>();
	private List<String > dataMin = new ArrayList<String>();

	private boolean isDontDisture;
	/**
	 * Hour and minute text last accepted in the time dialog; re-derived from startTime and endTime
	 * each time the dialog opens.
	 */
	private String mStartDialogHour;
	private String mStartDialogMin;
	private String mEndDialogHour;
	private String mEndDialogMin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the Intent lacks the extra this is null, and every preference key then ends in "null"
		// through string concatenation.
		mDevUID = getIntent().getStringExtra("uid");
		
		setContentView(R.layout.activity_doorbell_alerm_setting);
	
		initView();

		// The defaults give a full-day window from 00:00 to 23:59 when nothing has been stored for
		// this uid.
		isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED" + mDevUID, false);
		startTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME"+ mDevUID,"00:00");
		endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME"+ mDevUID,"23:59");
		setImageBackground(dont_disture_iv,isDontDisture);
		// Only the enabled case is set here; changeTrafficRemind handles both VISIBLE and GONE
		// after a toggle.
		if(isDontDisture){
			dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
		}

		setImageBackground(dont_disture_iv,isDontDisture);
		dont_disture_starttime_tv.setText(startTime+"-"+endTime);

		// two-digit labels for the hour (00-23) and minute (00-59) pickers
		for(int i=0;i<60;i++){
			// Hours stop at 23 while minutes go to 59, so one loop fills both lists. For example,
			// i=5 adds "05" to each list, while i=30 adds only to dataMin.
			if(i<24){
				dataHours.add(i<10?"0"+i:""+i);
			}
			dataMin.add(i<10?"0"+i:""+i);
		}

				
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void initView(){

		ImageView back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE); 
		// The title id comes from the com.danale.sdk resource class, not from this app's R.
		TextView title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(""+getString(R.string.GaoJingSheZhi));
		// The left_ll container closes the screen when tapped.
		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		doorbell_alerm_type_rel = (RelativeLayout)findViewById(R.id.doorbell_alerm_type_rel);
		doorbell_alerm_voice_rel = (RelativeLayout)findViewById(R.id.doorbell_alerm_voice_rel);
		dont_disturb_rl = (RelativeLayout) findViewById(R.id.dont_disturb_rl);
		dont_disture_starttime_rlayout = (RelativeLayout) findViewById(R.id.dont_disture_starttime_rlayout);
		dont_disture_iv = (ImageView) findViewById(R.id.data_traffic_remind_iv);
		dont_disture_starttime_tv = (TextView) findViewById(R.id.dont_disture_starttime_tv);
		
		
		doorbell_alerm_type_rel.setOnClickListener(this);
		doorbell_alerm_voice_rel.setOnClickListener(this);
		dont_disturb_rl.setOnClickListener(this);
		dont_disture_starttime_rlayout.setOnClickListener(this);
		
		// Any stored type code other than 1 or 2, including whatever PreferenceUtil returns for a
		// missing key, is treated below as unset.
		chooseItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK"+mDevUID);
		chooseVoiceItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE"+mDevUID);
	    
		doorbell_alerm_type_tv = (TextView)findViewById(R.id.doorbell_alerm_type_tv);
		doorbell_alerm_voice_tv = (TextView)findViewById(R.id.doorbell_alerm_voice_tv);
		
		if(chooseItem ==1){
			doorbell_alerm_type_tv.setText(getString(R.string.TongZhiLanMoShi));
		}else if(chooseItem == 2){
			doorbell_alerm_type_tv.setText(getString(R.string.XiTongShengYin));
		}else{
			// An unknown type code is replaced by 2 and saved, so later reads, such as in
			// showAlarmTypeDialog, find a value that matches the label shown.
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK"+mDevUID ,2);
			doorbell_alerm_type_tv.setText(getString(R.string.XiTongShengYin));
		}
		
		// 0 is shown as the ding-dong tone, 2 as silent, and every other stored value as the system sound.
		if(chooseVoiceItem == 0)
			doorbell_alerm_voice_tv.setText(getString(R.string.DingDong));
		else if(chooseVoiceItem == 2)
			doorbell_alerm_voice_tv.setText(getString(R.string.JingYin));
		else{
			doorbell_alerm_voice_tv.setText(getString(R.string.XiTongShengYin));
		}
		
	}

	@Override
	public void onClick(View view) {
		// All four rows share this listener. The switch row flips the flag first, so
		// changeTrafficRemind persists the new value.
		switch (view.getId()) {
			case R.id.doorbell_alerm_type_rel:
				showAlarmTypeDialog();
			break;
			case R.id.doorbell_alerm_voice_rel:
				showAlarmTypeVoiceDialog();
			break;
			case R.id.dont_disturb_rl:
				isDontDisture = !isDontDisture;
				changeTrafficRemind();
			break;

			case R.id.dont_disture_starttime_rlayout:
				showChangeTimeDialog();
			break;

		}
	}
	/**
	 * Picks the on or off switch drawable for the given state.
	 */
	private void setImageBackground(ImageView view, boolean check) {
		if (check)
			view.setImageResource(R.drawable.setting_switch_on);
		else
			view.setImageResource(R.drawable.setting_switch_off);
	}

	/**
	 * Saves the flag first, then syncs the switch image and shows or hides the time row, so the
	 * screen and storage agree after each tap.
	 */
	private void changeTrafficRemind() {
		PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED"+mDevUID, isDontDisture);
		setImageBackground(dont_disture_iv,isDontDisture);
		if(isDontDisture){
			dont_disture_starttime_rlayout.setVisibility(View.VISIBLE);
		}else{
			dont_disture_starttime_rlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns Integer.parseInt of the whole string in the else branch. An empty string makes
	 * charAt(0) throw StringIndexOutOfBoundsException, and non-digit text makes parseInt throw
	 * NumberFormatException.
	 */
	public int getTime(String sTime) {
		if (sTime.charAt(0) == '\0') {
			return sTime.indexOf(1);
		}else{
			return Integer.parseInt(sTime);
		}
	}

	/**
	 * Builds a choice dialog from the shared item_ipc_setting_choose layout with two options. The
	 * third option view is looked up but not configured here.
	 */
	public void showAlarmTypeDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(mView);
		TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
		TextView pir_time_delay1 = (TextView) mView.findViewById(R.id.options01_tv);
		TextView pir_time_delay2 = (TextView) mView.findViewById(R.id.options02_tv);
		TextView view03 = (TextView) mView.findViewById(R.id.options03_tv);

		record_title.setText(getString(R.string.LaiFangTiShiLeiXing));

		pir_time_delay1.setText(getString(R.string.TongZhiLanMoShi));
		pir_time_delay1.setVisibility(View.VISIBLE);
		pir_time_delay2.setText(getString(R.string.XiTongShengYin));
		pir_time_delay2.setVisibility(View.VISIBLE);
		// Re-read from preferences because earlier clicks did not update the field. Only a stored
		// 1 or 2 gets the blue_light highlight; any other value highlights nothing.
		chooseItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK"+mDevUID);
		switch (chooseItem) {
		case 1:
			pir_time_delay1.setTextColor(getResources().getColor(R.color.blue_light));
			break;
		case 2:
			pir_time_delay2.setTextColor(getResources().getColor(R.color.blue_light));
			break;
		}

		pir_time_delay1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving and relabelling happen together, so the screen matches storage before the
				// dialog closes.
				PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK"+mDevUID,1);
				doorbell_alerm_type_tv.setText(getString(R.string.TongZhiLanMoShi));
				mAlertDialog.dismiss();
			}
		});

		pir_time_delay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK"+mDevUID,2);
				doorbell_alerm_type_tv.setText(getString(R.string.XiTongShengYin));
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}
	/**
	 * Uses the same layout as the type dialog, but shows all three options, one each for tone
	 * codes 0, 1 and 2.
	 */
	public void showAlarmTypeVoiceDialog() {
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setView(mView);
		TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
		TextView pir_time_delay1 = (TextView) mView.findViewById(R.id.options01_tv);
		TextView pir_time_delay2 = (TextView) mView.findViewById(R.id.options02_tv);
		TextView pir_time_delay3 = (TextView) mView.findViewById(R.id.options03_tv);

		record_title.setText(getString(R.string.GaoJingTiShiLingSheng));

		pir_time_delay1.setText(getString(R.string.DingDong));
		pir_time_delay1.setVisibility(View.VISIBLE);
		pir_time_delay2.setText(getString(R.string.XiTongShengYin));
		pir_time_delay2.setVisibility(View.VISIBLE);
		pir_time_delay3.setText(R.string.JingYin);
		pir_time_delay3.setVisibility(View.VISIBLE);

		// Re-read for the same reason as in showAlarmTypeDialog. A stored value outside 0 to 2
		// leaves all three options unhighlighted.
		chooseVoiceItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE"+mDevUID);
		switch (chooseVoiceItem) {
		case 0:
			pir_time_delay1.setTextColor(getResources().getColor(R.color.blue_light));
			break;
		case 1:
			pir_time_delay2.setTextColor(getResources().getColor(R.color.blue_light));
			break;
		case 2:
			pir_time_delay3.setTextColor(getResources().getColor(R.color.blue_light));
			break;
		}

		pir_time_delay1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE"+mDevUID,0);
				doorbell_alerm_voice_tv.setText(getString(R.string.DingDong));
				mAlertDialog.dismiss();
			}
		});

		pir_time_delay2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE"+mDevUID,1);
				doorbell_alerm_voice_tv.setText(getString(R.string.XiTongShengYin));
				mAlertDialog.dismiss();
			}
		});
		pir_time_delay3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE"+mDevUID,2);
				doorbell_alerm_voice_tv.setText(getString(R.string.JingYin));
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();
	}
	/**
	 * Integer.valueOf is auto-unboxed here, so "08" gives 8. A non-numeric string throws
	 * NumberFormatException, which none of the listeners catch.
	 */
	private int stringToInt(String str){
		int time = Integer.valueOf(str);
		return time;
	}
	private void showChangeTimeDialog(){
		// A transparent-themed dialog holds four wheel pickers: hour and minute for the start of
		// the window, and hour and minute for the end.
		final AlertDialog mAlertDialog = new AlertDialog.Builder(this,R.style.Theme_Transparent).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_doorbell_time_pick, null);
		mAlertDialog.setView(mView);
		DatePiView start_hours_pv = (DatePiView) mView.findViewById(R.id.start_hours_pv);
		DatePiView start_min_pv = (DatePiView) mView.findViewById(R.id.start_min_pv);
		DatePiView end_hours_pv = (DatePiView) mView.findViewById(R.id.end_hours_pv);
		DatePiView end_min_pv = (DatePiView) mView.findViewById(R.id.end_min_pv);
		start_hours_pv.setData(dataHours);
		start_min_pv.setData(dataMin);
		end_hours_pv.setData(dataHours);
		end_min_pv.setData(dataMin);

		// Splits at the first colon, so "08:30" gives "08" and "30". A string without a colon
		// would make substring(0, -1) throw.
		mStartDialogHour = startTime.substring(0,startTime.indexOf(":"));
		mStartDialogMin = startTime.substring(startTime.indexOf(":")+1);
		mEndDialogHour = endTime.substring(0,endTime.indexOf(":"));
		mEndDialogMin = endTime.substring(endTime.indexOf(":")+1);

		// Selecting by number works because index i of the label lists holds the label for i; for
		// example, "07" is at index 7.
		start_hours_pv.setSelected(Integer.parseInt(mStartDialogHour));
		start_min_pv.setSelected(Integer.parseInt(mStartDialogMin));
		end_hours_pv.setSelected(Integer.parseInt(mEndDialogHour));
		end_min_pv.setSelected(Integer.parseInt(mEndDialogMin));

		start_hours_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				//  从 00:00 截取小时、分钟转化为秒
				//startTime endTime 转化为秒比较
				//比较endTime
				int endTime_s = stringToInt(endTime.substring(0,endTime.indexOf(":"))) * 3600 + stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
				int startTime_s = stringToInt(text) * 3600 + stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
				// Only a strictly earlier end is rejected, so equal start and end times are
				// accepted.
				if(endTime_s<startTime_s){
					ToastUtils.showShort(DoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
				}else{
					// An accepted pick is saved at once and the summary label is refreshed while
					// the dialog stays open; there is no separate confirm step.
					startTime = text+":"+ startTime.substring(startTime.indexOf(":")+1);
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME"+ mDevUID, startTime);
					dont_disture_starttime_tv.setText(startTime+"-"+endTime);
					mStartDialogHour = text;
				}

			}
		});
		end_hours_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				//比较startTime
				int endTime_s = stringToInt(text) * 3600 + stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
				int startTime_s = stringToInt(startTime.substring(0,startTime.indexOf(":"))) * 3600 + stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;

				// On refusal endTime keeps its old value, so the next check still compares against
				// the last accepted window.
				if(endTime_s<startTime_s){
					ToastUtils.showShort(DoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
				}else{
					endTime = text+":"+ endTime.substring(endTime.indexOf(":")+1);
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME"+ mDevUID, endTime);
					dont_disture_starttime_tv.setText(startTime+"-"+endTime);
					mEndDialogHour = text;
				}
			}
		});
		start_min_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Changes only the start minutes. For example, with start 09:00 and end 09:30
				// (34200), picking "40" gives a start of 34800, so the pick is refused.
				int endTime_s = stringToInt(endTime.substring(0,endTime.indexOf(":"))) * 3600 + stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
				int startTime_s = stringToInt(startTime.substring(0,startTime.indexOf(":"))) * 3600 + stringToInt(text)*60;

				if(endTime_s<startTime_s){
					ToastUtils.showShort(DoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
				}else{
					// Rebuilds the string from the stored hour and the picked minutes, so "09"
					// plus "15" becomes "09:15".
					startTime = startTime.substring(0,startTime.indexOf(":"))+":"+ text;
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME"+ mDevUID, startTime);
					dont_disture_starttime_tv.setText(startTime+"-"+endTime);
					mStartDialogMin = text;
				}
			}
		});
		end_min_pv.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Changes only the end minutes. For example, with start 09:20 (33600) and end hour
				// 09, picking "15" gives 33300, so the pick is refused.
				int endTime_s = stringToInt(endTime.substring(0,endTime.indexOf(":"))) * 3600 + stringToInt(text)*60;
				int startTime_s = stringToInt(startTime.substring(0,startTime.indexOf(":"))) * 3600 + stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;

				if(endTime_s<startTime_s){
					ToastUtils.showShort(DoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
				}else{
					// Keeps the stored end hour and swaps in the picked minutes before saving the
					// result under the end-time key for this uid.
					endTime = endTime.substring(0,endTime.indexOf(":"))+":"+ text;
					PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME"+ mDevUID, endTime);
					dont_disture_starttime_tv.setText(startTime+"-"+endTime);
					mEndDialogMin = text;
				}
			}
		});
		// The pickers are loaded, preselected and given listeners before show, so the first scroll
		// is already checked against the stored window.
		mAlertDialog.show();
	}
	
	
}
