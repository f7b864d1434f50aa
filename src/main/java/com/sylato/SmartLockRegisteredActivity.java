/*
 * Registers a new account from a mobile number, verification code, nickname, email and password.
 * The send-code button calls getVfCode and counts down 300 seconds on that worker thread, updating
 * the button each second; isOutTime stops a second countdown from starting. The register button
 * checks the fields in order and calls EyedotRegisteredUtil.registered on a background thread,
 * finishing on success. onDestroy ends a running countdown by forcing time below zero and
 * interrupting the thread.
 */
package com.sylato;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

public class SmartLockRegisteredActivity extends BaseActivity implements View.OnClickListener {

	private TextView login_tv,send_code_tv;
	private EditTextDrawable login_account_edit,pwd_edit,email_edit,nickname_edit,yzm_edit;
	private ImageView left_iv;
	/**
	 * Countdown seconds. Set to 300 when a code is requested, and forced to -1 by onDestroy so the
	 * while loop's time>0 test fails.
	 */
	private int time = 300;
	private boolean isOutTime = true;
	/**
	 * The countdown thread, kept so onDestroy can stop it; it is null when none was started or
	 * after destroy.
	 */
	private MyHttpThread mMyHttpThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyedot_registered);
		initView();
	}
	
	
	public void initView() {
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.ZhuCe));
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		login_account_edit = (EditTextDrawable) findViewById(R.id.login_account_edit);
		nickname_edit = (EditTextDrawable) findViewById(R.id.nickname_edit);
		email_edit = (EditTextDrawable) findViewById(R.id.email_edit);
		pwd_edit = (EditTextDrawable) findViewById(R.id.pwd_edit);
		yzm_edit = (EditTextDrawable) findViewById(R.id.yzm_edit);
		send_code_tv = (TextView) findViewById(R.id.send_code_tv);
		login_tv = (TextView) findViewById(R.id.login_tv);
		
		send_code_tv.setOnClickListener(this);
		login_tv.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.login_tv:
			final String account = login_account_edit.getText().toString().trim();
			final String pwd = pwd_edit.getText().toString().trim();
			final String email = email_edit.getText().toString().trim();
			final String nickName = nickname_edit.getText().toString().trim();
			final String vfCode = yzm_edit.getText().toString().trim();
			// Checks run in this order and stop at the first failure with one toast. For example,
			// a valid phone number with an empty code shows only the code prompt, even if the
			// email is also invalid.
			if(StringUtils.isEmpty(account)||!StringUtils.isPhoneNumber(account)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(vfCode)){
				ToastUtils.show(this, getString(R.string.QingShuRuYanZhengMa), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(nickName)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouNiCheng), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(email)||!StringUtils.isEmail(email)){
				ToastUtils.show(this, getString(R.string.QingShuRuYouXiang), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(pwd)){
				ToastUtils.show(this, getString(R.string.QingShuRuMiMa), Toast.LENGTH_SHORT);
				break;
			}
			MyHttpThread myHttpThread = new MyHttpThread() {
				
				@Override
				public void doWork() {
					// Arguments go in the order account, nickname, email, password, code; a false
					// result leaves the form filled in so the user can retry.
					final boolean isSuccess = EyedotRegisteredUtil.registered(account, nickName, email, pwd, vfCode);
					if(isSuccess){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(SmartLockRegisteredActivity.this, getString(R.string.ZhuCeChengGong), Toast.LENGTH_SHORT);
								finish();
							}
						});
					}else{
						 runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
							}
						});
					}
				}
			};
			myHttpThread.start();
			break;
		case R.id.send_code_tv:
			final String mobile = login_account_edit.getText().toString().trim();
			// Here, unlike the password-reset screen, sending a code also requires the number to
			// pass isPhoneNumber.
			if(StringUtils.isEmpty(mobile)||!StringUtils.isPhoneNumber(mobile)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if(isOutTime){
				time = 300;
				isOutTime = false;
				mMyHttpThread = new MyHttpThread() {
					
					@Override
					public void doWork() {
						// getVfCode's result is not used, so the countdown starts whether or not
						// the code request succeeded.
						EyedotRegisteredUtil.getVfCode(mobile);
						while(time>0){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									send_code_tv.setText(time+" S");
									
								}
							});
							time--;
							try {
								// If onDestroy interrupts this sleep, the exception is printed and
								// the next loop test sees time at -1 and exits.
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								send_code_tv.setText(R.string.FaSongYanZhengMa);
							}
						});
						isOutTime = true;
					}
				};
				mMyHttpThread.start();
			}
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// time must be set before interrupting: the interrupt alone is only printed by the loop,
		// which would keep counting down.
		if(mMyHttpThread!=null){
			time = -1;
			mMyHttpThread.interrupt();
			mMyHttpThread = null;
		}
	}

}
