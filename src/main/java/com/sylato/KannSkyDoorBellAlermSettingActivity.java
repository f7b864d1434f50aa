/*
 * A per-device doorbell alert settings screen that reads its choices from PreferenceUtil under
 * keys ending in the "uid" intent extra, highlights the chosen option of each group in green, and
 * writes each new choice back as soon as it is tapped. Three groups each keep one int: message
 * type (1 or 2), doorbell voice (0, 1 or 2) and PIR voice (1, 2 or 3). A do-not-disturb flag and
 * an "HH:mm" start and end window are also kept. The window is edited in a dialog of four pickers
 * whose listeners compare the times in seconds and reject an end before the start. The picker
 * lists are filled in onCreate and must be ready before showChangeTimeDialog runs.
 */
package com.sylato;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.DatePiView;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for every option view, the switch row, the time row and
 * the save button, so onClick dispatches on view id.
 */
public class KannSkyDoorBellAlermSettingActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout dont_disturb_rl;
	private ImageView dont_disture_iv;
	private boolean isDontDisture;
	private TextView telephone_mode_tv,banners_tv,save_tv,system_ring_tv,dingdong_tv
					,visite_mute_tv,pir_system_ring_tv,wind_bell_tv,alarm_mute_tv;
	private TextView dont_disture_starttime_tv;
	private int chooseItem;	//报警类型选择
	private int chooseVoiceItem;	//门铃声音类型选择
	/**
	 * PIR voice choice: 1, 2 or 3, set by pir_system_ring_tv, wind_bell_tv or alarm_mute_tv.
	 */
	private int choosePirVoice;
	
	private RelativeLayout time_rel;
	/**
	 * startTime and endTime are "HH:mm" strings, and every parser below splits them at the first
	 * ':', so they must keep that shape; mDevUID ends every preference key, which gives each
	 * device its own settings.
	 */
	private String startTime,endTime,mDevUID;
	/**
	 * Filled once in onCreate and shared by the start and end pickers.
	 */
	private List<String> dataHours = new ArrayList<String>();
	private List<String> dataMin = new ArrayList<String>();
	/**
	 * Two-digit strings of the last accepted picker values, set when the dialog opens and on each
	 * accepted selection.
	 */
	private String mStartDialogHour,mStartDialogMin,mEndDialogHour,mEndDialogMin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kannsky_doorbell_alerm_setting);
		// Read before initView, because initView builds preference keys from it; a missing extra
		// makes string concatenation append "null" to every key.
		mDevUID = getIntent().getStringExtra("uid");
		

		// Must run before the lines below, which use the views it looks up.
		initView();
		// With nothing stored, the defaults are off, "00:00" and "23:59", which covers the whole
		// day.
		isDontDisture = PreferenceUtil.getInstance().getBoolean("IS_NODISTRUB_CHECKED" + mDevUID, false);
		startTime  = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_START_TIME" + mDevUID, "00:00");
		endTime = PreferenceUtil.getInstance().getString("IS_DONT_DISTURE_END_TIME" + mDevUID, "23:59");
		setImageBackground(dont_disture_iv, isDontDisture);
		setImageBackground(dont_disture_iv, isDontDisture);
		// Shown as "start-end", e.g. "00:00-23:59".
		dont_disture_starttime_tv.setText(startTime+"-"+endTime);
		// The label is only made visible here when the flag is on; otherwise it keeps the
		// visibility from the layout.
		if (isDontDisture) {
			dont_disture_starttime_tv.setVisibility(View.VISIBLE);
		}
		setImageBackground(dont_disture_iv, isDontDisture);
		// two-digit picker entries: hours 00-23, minutes 00-59
		for (int i = 0; i < 60; i++) {
			if(i<24){
				// Zero padding turns 7 into "07", so each entry's index equals its number, which
				// showChangeTimeDialog relies on when it calls setSelected with the parsed value.
				dataHours.add(i < 10 ? "0" + i : "" + i);
			}
			dataMin.add(i < 10 ? "0" + i : "" + i);
		}
	}
	
	/**
	 * Shows the on or off switch drawable for the given state.
	 */
	private void setImageBackground(ImageView view, boolean check) {
        if (check) {
            view.setImageResource(R.drawable.setting_switch_on);
        } else {
            view.setImageResource(R.drawable.setting_switch_off);
        }
    }

	/**
	 * Looks up the views, sets the title according to UIFuntionUtil.isKeeperplus, loads the three
	 * stored int choices, paints the chosen option of each group green and registers the click
	 * listeners.
	 */
	public void initView(){
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);

        // This title id comes from com.danale.sdk.R, not the app's own R.
        TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
        if(UIFuntionUtil.isKeeperplus())
        	title.setText(""+getString(R.string.LingShengSheZhi));
        else
            title.setText(""+getString(R.string.QingJingMoShi));
        
	findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	// getInt is called without a default, and the values are only used through the if chains
	// below, so any unrecognized value falls to an else branch.
	chooseItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_CHECK" + mDevUID);
	chooseVoiceItem = PreferenceUtil.getInstance().getInt("MESSAGETYPE_VOICE" + mDevUID);
	choosePirVoice = PreferenceUtil.getInstance().getInt("PIR_VOICE" + mDevUID);
	
	telephone_mode_tv = (TextView)findViewById(R.id.telephone_mode_tv);
	banners_tv = (TextView)findViewById(R.id.banners_tv);

	system_ring_tv = (TextView)findViewById(R.id.system_ring_tv);
	dingdong_tv = (TextView)findViewById(R.id.dingdong_tv);
	visite_mute_tv = (TextView)findViewById(R.id.visite_mute_tv);
	
	pir_system_ring_tv = (TextView)findViewById(R.id.pir_system_ring_tv);
	wind_bell_tv = (TextView)findViewById(R.id.wind_bell_tv);
	alarm_mute_tv = (TextView)findViewById(R.id.alarm_mute_tv);
	dont_disturb_rl = (RelativeLayout)findViewById(R.id.dont_disturb_rl);
	dont_disture_iv = (ImageView)findViewById(R.id.data_traffic_remind_iv);
	dont_disture_starttime_tv = (TextView)findViewById(R.id.nodisturb_time_tv);
	save_tv = (TextView)findViewById(R.id.save_tv);
	
	time_rel = (RelativeLayout)findViewById(R.id.time_rel);
	
	// The else branch covers 2 and any other value; for example, a stored 0 highlights
	// wind_bell_tv. Only the chosen view is recolored, and the others keep their layout color.
	if(choosePirVoice==1){
		pir_system_ring_tv.setTextColor(getResources().getColor(R.color.green));
	}else if(choosePirVoice==3){
		alarm_mute_tv.setTextColor(getResources().getColor(R.color.green));
	}else{
		wind_bell_tv.setTextColor(getResources().getColor(R.color.green));
	}
	
	
	// A value other than 1 or 2 (for example 0 on first use) is rewritten to 2 and stored at once,
	// so telephone mode becomes the saved default.
	if(chooseItem==1){
		banners_tv.setTextColor(getResources().getColor(R.color.green));
	}else if(chooseItem==2){
		telephone_mode_tv.setTextColor(getResources().getColor(R.color.green));
	}else{
		chooseItem = 2;
		PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK" + mDevUID, chooseItem);
		telephone_mode_tv.setTextColor(getResources().getColor(R.color.green));
	}
	
	// A value of 1, or any value other than 0 and 2, highlights system_ring_tv, but unlike the
	// message type it is not written back.
	if(chooseVoiceItem==0){
		dingdong_tv.setTextColor(getResources().getColor(R.color.green));
	}else if(chooseVoiceItem==2){
		visite_mute_tv.setTextColor(getResources().getColor(R.color.green));
	}else{
		system_ring_tv.setTextColor(getResources().getColor(R.color.green));
	}
	
	telephone_mode_tv.setOnClickListener(this);
	banners_tv.setOnClickListener(this);
	
	system_ring_tv.setOnClickListener(this);
	dingdong_tv.setOnClickListener(this);
	
	pir_system_ring_tv.setOnClickListener(this);
	wind_bell_tv.setOnClickListener(this);
	dont_disturb_rl.setOnClickListener(this);
	save_tv.setOnClickListener(this);
	time_rel.setOnClickListener(this);
	
	visite_mute_tv.setOnClickListener(this);
	alarm_mute_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each option case stores its value right away, paints the chosen view green and its group
		// siblings dark_grey, shows a toast and updates the field so that a later Save writes the
		// same value.
		switch (v.getId()) {
		case R.id.time_rel:
			showChangeTimeDialog();
			break;
		// Muted visitor sound is value 2 in the doorbell voice group.
		case R.id.visite_mute_tv:
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE" + mDevUID, 2);
			visite_mute_tv.setTextColor(getResources().getColor(R.color.green));
			
			system_ring_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			dingdong_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			chooseVoiceItem = 2;
			break;
		case R.id.alarm_mute_tv:
			choosePirVoice=3;
			PreferenceUtil.getInstance().putInt("PIR_VOICE" + mDevUID, choosePirVoice);
			alarm_mute_tv.setTextColor(getResources().getColor(R.color.green));
			
			pir_system_ring_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			wind_bell_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		// Toggling also stores the current start and end times with the flag, so times edited in
		// the dialog are kept even without pressing Save.
		case R.id.dont_disturb_rl:
			isDontDisture = !isDontDisture;
			changeTrafficRemind();
			PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED" + mDevUID, isDontDisture);
			PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME" + mDevUID, startTime);
			PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME" + mDevUID, endTime);
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		case R.id.telephone_mode_tv:
			
			telephone_mode_tv.setTextColor(getResources().getColor(R.color.green));
			
			banners_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK" + mDevUID, 2);
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			chooseItem = 2;
			break;
		case R.id.banners_tv:
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK" + mDevUID, 1);
			
			banners_tv.setTextColor(getResources().getColor(R.color.green));
			telephone_mode_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			chooseItem = 1;
			break;
		case R.id.system_ring_tv:
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE" + mDevUID, 1);
			system_ring_tv.setTextColor(getResources().getColor(R.color.green));
			
			dingdong_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			visite_mute_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			chooseVoiceItem = 1;
			break;
		case R.id.dingdong_tv:
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE" + mDevUID, 0);
			dingdong_tv.setTextColor(getResources().getColor(R.color.green));
			
			system_ring_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			visite_mute_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			chooseVoiceItem = 0;
			break;
		case R.id.pir_system_ring_tv:
			choosePirVoice=1;
			PreferenceUtil.getInstance().putInt("PIR_VOICE" + mDevUID, choosePirVoice);
			
			pir_system_ring_tv.setTextColor(getResources().getColor(R.color.green));
			wind_bell_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			alarm_mute_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		case R.id.wind_bell_tv:
			choosePirVoice=2;
			PreferenceUtil.getInstance().putInt("PIR_VOICE" + mDevUID, choosePirVoice);
			
			pir_system_ring_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			wind_bell_tv.setTextColor(getResources().getColor(R.color.green));
			alarm_mute_tv.setTextColor(getResources().getColor(R.color.dark_grey));
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		// Rewrites all six values from the fields; besides the do-not-disturb toggle, this is the
		// only place that stores times edited in the dialog.
		case R.id.save_tv:
			PreferenceUtil.getInstance().putInt("PIR_VOICE" + mDevUID, choosePirVoice);
			
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_CHECK" + mDevUID, chooseItem);
			PreferenceUtil.getInstance().putInt("MESSAGETYPE_VOICE" + mDevUID, chooseVoiceItem);
			
			PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED" + mDevUID, isDontDisture);
			PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_START_TIME" + mDevUID, startTime);
			PreferenceUtil.getInstance().putString("IS_DONT_DISTURE_END_TIME" + mDevUID, endTime);
			
			ToastUtils.show(KannSkyDoorBellAlermSettingActivity.this, R.string.XiuGaiChengGong, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	
	 /**
	  * Redraws the switch icon from isDontDisture and sets the visibility of the time label.
	  */
	 private void changeTrafficRemind() {
	 setImageBackground(dont_disture_iv, isDontDisture);
	        if (isDontDisture){
	            dont_disture_starttime_tv.setVisibility(View.VISIBLE);
	        } else{
	            dont_disture_starttime_tv.setVisibility(View.VISIBLE);
	        }
	  }

		/**
		 * Integer.valueOf throws NumberFormatException on non-numeric text; picker entries are
		 * two-digit numbers, so "08" parses to 8.
		 */
		private int stringToInt(String str){
			return Integer.valueOf(str);
		}
	 /**
	  * Builds a new dialog on each call, with the pickers preset from the current startTime and
	  * endTime; nothing is written to preferences here.
	  */
	 private void showChangeTimeDialog(){
			AlertDialog mAlertDialog = new AlertDialog.Builder(KannSkyDoorBellAlermSettingActivity.this, R.style.Theme_Transparent).create();
			View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.dialog_doorbell_time_pick, null);
			mAlertDialog.setView(mView);
			
			DatePiView start_hours_pv = (DatePiView)mView.findViewById(R.id.start_hours_pv),
					start_min_pv = (DatePiView)mView.findViewById(R.id.start_min_pv),
					end_hours_pv = (DatePiView)mView.findViewById(R.id.end_hours_pv),
					end_min_pv = (DatePiView)mView.findViewById(R.id.end_min_pv);
			start_hours_pv.setData(dataHours);
			start_min_pv.setData(dataMin);
			end_hours_pv.setData(dataHours);
			end_min_pv.setData(dataMin);
			
			// Splitting "07:30" at ':' gives "07" and "30", and parsing gives 7 and 30, which are
			// the matching indexes in dataHours and dataMin.
			mStartDialogHour = startTime.substring(0, startTime.indexOf(":"));
			mStartDialogMin = startTime.substring(startTime.indexOf(":")+1);
			mEndDialogHour = endTime.substring(0, endTime.indexOf(":"));
			mEndDialogMin = endTime.substring(endTime.indexOf(":")+1);
			start_hours_pv.setSelected(Integer.parseInt(mStartDialogHour));
			start_min_pv.setSelected(Integer.parseInt(mStartDialogMin));
			end_hours_pv.setSelected(Integer.parseInt(mEndDialogHour));
			end_min_pv.setSelected(Integer.parseInt(mEndDialogMin));

			// each picker rejects a choice that would put the end before the start
			start_hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					// The end time stays as it is and the start uses the picked hour with the
					// current start minutes. For example, with end "08:15" (29700) and start
					// "00:00", picking "09" gives 32400, so it is rejected with a toast and
					// startTime is unchanged. Equal times pass, because only a strictly smaller
					// end is rejected.
					int endSec = stringToInt(endTime.substring(0, endTime.indexOf(":")))*3600
						 	+stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
					int startSec = stringToInt(text)*3600
						 	+stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
					
					if(endSec<startSec){
						ToastUtils.showShort(KannSkyDoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
					}else{
						// Only the hour part is replaced; the start minutes are kept.
						startTime = text+":"+startTime.substring(startTime.indexOf(":")+1);
						dont_disture_starttime_tv.setText(startTime+"-"+endTime);
						mStartDialogHour = text;
					}
				}
			});
			// The new end hour with the current end minutes is checked against the current start.
			end_hours_pv.setOnSelectListener(new DatePiView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					int endSec = stringToInt(text)*3600
						 	+stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
					int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":")))*3600
						 	+stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
					if(endSec<startSec){
						ToastUtils.showShort(KannSkyDoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
					}else{
						// Only the hour part is replaced; the end minutes are kept.
						endTime = text+":"+endTime.substring(endTime.indexOf(":")+1);
						dont_disture_starttime_tv.setText(startTime+"-"+endTime);
						mEndDialogHour = text;
					}
				}
			});
			// The start hour is kept and the picked minutes replace the start minutes; for
			// example, with start "08:00" and end "08:15", picking "30" gives 28800 + 1800 = 30600
			// against 29700, so it is rejected.
			start_min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					int endSec = stringToInt(endTime.substring(0, endTime.indexOf(":")))*3600
						 	+stringToInt(endTime.substring(endTime.indexOf(":")+1))*60;
					int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":")))*3600
							+stringToInt(text)*60;
					if(endSec<startSec){
						ToastUtils.showShort(KannSkyDoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
					}else{
						startTime = startTime.substring(0, startTime.indexOf(":"))+":"+text;
						dont_disture_starttime_tv.setText(startTime+"-"+endTime);
						mStartDialogMin = text;
					}
				}
			});
			// The end hour is kept and the picked minutes replace the end minutes, checked against
			// the unchanged start.
			end_min_pv.setOnSelectListener(new DatePiView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					int endSec = stringToInt(endTime.substring(0, endTime.indexOf(":")))*3600
						 	+stringToInt(text)*60;
					int startSec = stringToInt(startTime.substring(0, startTime.indexOf(":")))*3600
						 	+stringToInt(startTime.substring(startTime.indexOf(":")+1))*60;
					if(endSec<startSec){
						ToastUtils.showShort(KannSkyDoorBellAlermSettingActivity.this, R.string.JieShuShiJianBuNengXYKSSJ);
					}else{
						endTime = endTime.substring(0, endTime.indexOf(":"))+":"+text;
						dont_disture_starttime_tv.setText(startTime+"-"+endTime);
						mEndDialogMin = text;
					}
				}
			});
			// Accepted selections are already written to startTime, endTime and the label, so
			// closing the dialog needs no confirm step to keep them in the fields.
			mAlertDialog.show();
	 }
}
