/*
 * An activity for one device's sensor settings. onCreate reads the dev_uuid and dev_uid extras and
 * finds the matching DeviceInfo in MainCameraFragment.DeviceList. The sensor and alarm-area rows
 * pass that device's fields as extras to SensorListActivity and AlarmAreaListActivity. The
 * match-code row shows a countdown popup and starts MyTimeThread, which decrements the shared time
 * each second and posts messages to MyHandLer on the main thread. Message 2 updates the countdown
 * and plays a prompt sound at 7. Message 1 closes the popup and clears
 * UbiaApplication.ISMATCHCODING. Clearing isTime stops the thread.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.AlarmAreaListActivity;
import com.sylato.SensorListActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ActivityHelper;
import com.zhishi.NVRIPC.R;

public class SonserSettingsFragmentActivity extends BaseActivity implements View.OnClickListener,IRegisterIOTCListener{
	protected static final int REQUEST_CROP_ICON = 0;	
	protected static final int RCODE_FROM_ALBUME = 0;
	protected static final int REQUEST_CROP_TIME = 8;
	private View popv;
	private TextView tv_showtext;
	private PopupWindow showWindow;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			Bundle mData =msg.getData();
			String requestDevice = mData.getString("requestDevice");
			byte [] data = mData.getByteArray("data");
			if(data == null){
				
			}
		}
	};
	
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}
	/**
	 * Builds the countdown popup once. Its text starts at "8" to match the initial value of time.
	 */
	public void initExitPopupWindow2() {
		popv = LayoutInflater.from(this).inflate(R.layout.popup_show, null);
		tv_showtext= (TextView) popv.findViewById(R.id.textView1);
		tv_showtext.setText("8");
		showWindow=new PopupWindow(popv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		showWindow.setAnimationStyle(R.style.AnimationPreview);
		showWindow.setFocusable(true);
	}

	String userIcon = "admin";	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	MediaPlayer alarmAudio;
	
	@Override
	public ActivityHelper getHelper() {
		return super.getHelper();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and content view are set first, since the findViewById calls below need the
		// inflated layout.
		setTitle(R.string.CaiDan);setContentView(R.layout.fragment_sonser_settings);
		findViewById(R.id.rlsensor_setting).setOnClickListener(this);
		findViewById(R.id.rlmatchcode_setting).setOnClickListener(this);
		findViewById(R.id.rlalarmarea_setting).setOnClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		String uuid = extras.getString("dev_uuid");
		String uid = extras.getString("dev_uid");
		
		// UUID and UID must both match, ignoring case, and the first match wins. If nothing
		// matches, mDevice stays null.
		for(DeviceInfo device: MainCameraFragment.DeviceList){
			if(uuid.equalsIgnoreCase(device.UUID) && uid.equalsIgnoreCase(device.UID)){
				mDevice = device;
				break;
			}
		}
		
		// Both popups are built here so that onClick can show or dismiss them later.
		initExitPopupWindow2();
		initPopuWindow();
	}
	private ProgressBar mListprogressBar;
	private PopupWindow popupWindow_group;
	private View popv_group;
	private Button btn_createsss,btn_cancelsss;
	private EditText editText_GroupName,editText_presGroupName;
	/**
	 * Builds the full-screen name-entry popup, hiding its preset field and label. It uses a
	 * transparent background with outside touches enabled.
	 */
	private void initPopuWindow(){
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);
		mListprogressBar.setVisibility(View.GONE);
		popv_group = LayoutInflater.from(this).inflate(R.layout.popup_create_group, null);
		btn_createsss= (Button) popv_group.findViewById(R.id.popup_create_group_create);
		btn_cancelsss= (Button) popv_group.findViewById(R.id.popup_create_group_cancel);
		editText_GroupName=(EditText) popv_group.findViewById(R.id.popup_create_group_edittext);
		editText_presGroupName = (EditText) popv_group	.findViewById(R.id.popup_create_group_presedittext);
		editText_presGroupName	.setVisibility(View.GONE);
		TextView inputpresettxtid = (TextView) popv_group.findViewById(R.id.inputpresettxtid);
		inputpresettxtid.setVisibility(View.GONE);
		TextView setting_sensor_nameid = (TextView) popv_group.findViewById(R.id.setting_sensor_nameid);
		setting_sensor_nameid.setText(getText(R.string.QingShuRuMingCheng));
		btn_createsss.setOnClickListener(this);
		btn_cancelsss.setOnClickListener(this);
		
		popupWindow_group = new PopupWindow(popv_group,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);		
		popupWindow_group.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow_group.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_group.dismiss();
			}
		});
		popupWindow_group.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside closes the popup. Returning false lets the event continue to
				// normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow_group.dismiss();
					return false;
				}
				return false;
			}
		});
	}
	  private DeviceInfo mDevice = null;
	boolean  IsSound=true;
	@Override
	public void onClick(View v) {
		Bundle mBundle;
		Intent intent = new Intent(); 
		switch (v.getId()) {
		// Both settings rows send the same device extras, and isPublic is converted to 1 or 0.
		// Only the sensor row adds the "Activity" key.
		case R.id.rlsensor_setting:
			mBundle = new Bundle();
			mBundle.putString("Activity", "SensorListActivity");
			mBundle.putLong("db_id", mDevice.DBID);
			mBundle.putString("dev_uuid", mDevice.UUID);
			mBundle.putString("dev_uid", mDevice.UID);
			mBundle.putString("view_acc", mDevice.viewAccount);
			mBundle.putString("view_pwd", mDevice.viewPassword);
			mBundle.putString("dev_nickName", mDevice.nickName);
			mBundle.putInt("camera_channel", mDevice.channelIndex);
			mBundle.putInt("camera_public", mDevice.isPublic?1:0);
			intent.putExtras(mBundle);
			intent.setClass(this, SensorListActivity.class);
			startActivity(intent);
			break;
		case R.id.rlalarmarea_setting:
			mBundle = new Bundle();  
            mBundle.putLong("db_id", mDevice.DBID);
			mBundle.putString("dev_uuid", mDevice.UUID);
			mBundle.putString("dev_uid", mDevice.UID);
			mBundle.putString("view_acc", mDevice.viewAccount);
			mBundle.putString("view_pwd", mDevice.viewPassword);
			mBundle.putString("dev_nickName", mDevice.nickName);
			mBundle.putInt("camera_channel", mDevice.channelIndex);
			mBundle.putInt("camera_public", mDevice.isPublic?1:0);
			intent.putExtras(mBundle);
			intent.setClass(this, AlarmAreaListActivity.class);
			startActivity(intent);
			break;
		case R.id.rlmatchcode_setting:	
			// Each tap resets the countdown to 8 and sets isTime before the thread starts, so the
			// loop runs from a fresh value.
			showWindow.showAtLocation(popv, Gravity.CENTER, 0, 0);
			isTime=true;
			time=8;
			tv_showtext.setText("8");
			new MyTimeThread().start();
			break;
		case R.id.popup_create_group_create:
			// A name that is empty after trimming shows a toast and leaves the popup open.
			if(editText_GroupName.getText().toString().trim().equals("")){
				Toast.makeText(this, getText(R.string.QingShuRuMingCheng).toString(), 0).show();
			}else{
				sersonBeanthis.setName(editText_GroupName.getText().toString().trim().getBytes());
				// Message 1 closes the countdown popup. Clearing isTime stops MyTimeThread after
				// its current sleep.
				MyHandLer.sendEmptyMessage(1);
				isTime = false;
				popupWindow_group.dismiss();
			}
			break;
		case R.id.popup_create_group_cancel:
			MyHandLer.sendEmptyMessage(1);
			isTime = false;
			popupWindow_group.dismiss();
		default:
			break;
		}
	}
	private AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct sersonBeanthis;
 
	private boolean isTime = false;
	private int time=8;
	/**
	 * This handler is created during activity construction, so its messages run on the main thread
	 * and may touch views.
	 */
	private Handler MyHandLer=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				if (null != showWindow && showWindow.isShowing()) {
					UbiaApplication.ISMATCHCODING = false;
					showWindow.dismiss();
					
				}
				tv_showtext.setText("8");
			}else if (msg.what==2) {
				tv_showtext.setText(time+"");
				// Time 7 is the first tick after a start at 8, so the prompt plays once per
				// countdown, in Chinese or English depending on isChinaSetting(). The player is
				// released 2000 ms later through the same handler.
				if(time ==7 && IsSound) {
					UbiaApplication.ISMATCHCODING = true;
					if(UbiaApplication.isChinaSetting()){
						alarmAudio = MediaPlayer.create(SonserSettingsFragmentActivity.this, R.raw.connecting_ch1);
					} else {
						alarmAudio = MediaPlayer.create(SonserSettingsFragmentActivity.this, R.raw.connecting_en);
						
					}
					alarmAudio.setLooping(false);
					alarmAudio.start();
					MyHandLer.postDelayed(new Runnable() {						
						@Override
						public void run() {
							if(alarmAudio != null) {
								alarmAudio.release();
								alarmAudio = null;
							}
						}
					}, 2000);
					
				}
				
			}
		}
	};
	
	// 配对倒计时：每秒递减，归零后关闭提示窗口
	class MyTimeThread extends Thread{
		
		@Override
		public void run() {
			// isTime is only checked at the top of the loop. Trace from 8: after 1 s time is 7 and
			// the sound plays. After 8 s it reaches 0 and "0" is shown. One more second later,
			// message 1 closes the popup and resets the text to "8".
			while (isTime) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			time--;
			MyHandLer.sendEmptyMessage(2);
			if (time == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				MyHandLer.sendEmptyMessage(1); 
				isTime = false;
			}
			}
			super.run();
		}
	}
}
