/*
 * Asks the user for a device's security password and, once the device accepts it, turns the
 * device's private mode off. The DeviceInfo arrives serialized in the deviceInfo extra. When the
 * PasswordView reports complete input, the entered string is sent to the device through the
 * channel manager. A LoginDeviceCallback installed in onResume turns each reply into a code on
 * mHandler. 990 sends private mode 0 and closes the screen, 1111 shows a toast, and 998 or 997
 * report whether a password reset or change succeeded.
 */
package com.sylato;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.sylato.util.ToastUtils;
import com.sylato.widget.PasswordView;
import com.zhishi.NVRIPC.R;

public class PrivacyPwdActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private ImageView back;
	private DeviceInfo mDeviceInfo;
	private PasswordView privacy_pwd_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_pwd2);
		// Must be present, because mDeviceInfo.UID is read both when input finishes and in
		// setPrivacyModeSwitch.
		mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		initView();
	}
	

	public void initView(){
		
		back = (ImageView) findViewById(R.id.back);				
		back.setImageResource(R.drawable.selector_back_img);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.ShuRuMiMa);
	
		back.setVisibility(View.VISIBLE);
		
		RelativeLayout pwd_rel = (RelativeLayout) findViewById(R.id.pwd_rel);
		pwd_rel.setBackgroundColor(getResources().getColor(R.color.bt_bg));
		
		privacy_pwd_view = (PasswordView) findViewById(R.id.privacy_pwd_view);
		// verify the entered password with the device once input is complete
		privacy_pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
			@Override
			public void inputFinish() {
				CPPPPIPCChannelManagement.getInstance().checkSecurityPassword(mDeviceInfo.UID, privacy_pwd_view.getStrPassword());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callback is installed again on each resume, so the manager's replies are routed to
		// this activity.
		setPrivacyPwdCallback();
	}
	public void setPrivacyPwdCallback(){
		
		LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback(){
			
			@Override
			public void charmPassword(String did, boolean isPass) {
				if(isPass){
					isCheckPwdSuccess = true;
					mHandler.sendEmptyMessage(990);
				}
				else{
					isCheckPwdSuccess = false;
					mHandler.sendEmptyMessage(1111);
				}
			}
			@Override
			public void checkPrivateModePassword(String uid, int isOnOff,
					boolean checkPasswordResult) {
				
			}
			@Override
			public void resetPrivateModePassword(String uid,
					boolean resetPasswordResult) {
				if(resetPasswordResult){
					mHandler.sendEmptyMessage(998);
				}
				else{
					mHandler.sendEmptyMessage(997);
				}
			}
			@Override
			public void CallBack_SetNewSecurityPassword(String did,
					boolean isSetSuccess) {
				if(isSetSuccess){
					mHandler.sendEmptyMessage(998);
				}
				else{
					mHandler.sendEmptyMessage(997);
				}
			}
		});
	}
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 990:
				// password accepted: switch private mode and close
				isPrivateMode = false;
				setPrivacyModeSwitch();
				PrivacyPwdActivity.this.finish();
				break;
			case 998:
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.MiMaXiuGaiChengGong);
				break;
			case 997:
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.MiMaXiuGaiShiBai);
				break;
			case 1111:
				// After the toast, control falls into default, which only breaks.
				ToastUtils.showShort(PrivacyPwdActivity.this, R.string.MiMaCuoWu);
			default:
				break;
			}
		}
		
	};
	private boolean isPrivateMode,isCheckPwdSuccess;
	
	private void setPrivacyModeSwitch() {
		if (isPrivateMode) {
			CPPPPIPCChannelManagement.getInstance().setPrivateMode(mDeviceInfo.UID,2);
		}
		else {
			CPPPPIPCChannelManagement.getInstance().setPrivateMode(mDeviceInfo.UID,0);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

}
