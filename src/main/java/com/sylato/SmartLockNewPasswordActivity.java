/*
 * Resets a password using a mobile number, a verification code and a new password. The send-code
 * button calls EyedotRegisteredUtil.getVfCode and then counts down 300 seconds on the same worker
 * thread, writing the seconds left into the button once a second. isOutTime blocks a second
 * countdown until the first one ends. The submit button checks the three fields, calls
 * changePassword on a background thread, and either finishes or shows the error from errorCode.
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

public class SmartLockNewPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left_iv;
	private TextView registered_tv,send_code_tv,return_tv;
	private EditTextDrawable login_account_edit,yzm_edit,new_pwd_edit;
	/**
	 * True when no countdown is running; a send-code click only starts a request while this holds.
	 */
	private boolean isOutTime = true;
	/**
	 * Seconds left in the countdown. The worker thread decrements it and the UI runnables read it
	 * to show it.
	 */
	private int time = 300;
	private MyHttpThread mMyHttpThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyedot_set_pwd);
		
		initView();
	}
	
	public void initView() {
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.SheZhiMiMa));
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		login_account_edit = (EditTextDrawable) findViewById(R.id.login_account_edit);
		yzm_edit = (EditTextDrawable) findViewById(R.id.yzm_edit);
		new_pwd_edit = (EditTextDrawable) findViewById(R.id.new_pwd_edit);
		registered_tv = (TextView) findViewById(R.id.registered_tv);
		return_tv = (TextView) findViewById(R.id.return_tv);
		send_code_tv = (TextView) findViewById(R.id.send_code_tv);
		
		send_code_tv.setOnClickListener(this);
		registered_tv.setOnClickListener(this);
		return_tv.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.registered_tv:
			final String account = login_account_edit.getText().toString().trim();
			final String vfCode = yzm_edit.getText().toString().trim();
			final String new_pwd = new_pwd_edit.getText().toString().trim();
			// Only this submit path checks isPhoneNumber; the send-code branch below checks only
			// that the number is not empty.
			if(StringUtils.isEmpty(account)||!StringUtils.isPhoneNumber(account)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(vfCode)){
				ToastUtils.show(this, getString(R.string.QingShuRuYanZhengMa), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(new_pwd)){
				ToastUtils.show(this, getString(R.string.QingShuRuXinMiMa), Toast.LENGTH_SHORT);
				break;
			}
			MyHttpThread myHttpThread = new MyHttpThread() {
				
				@Override
				public void doWork() {
					// changePassword blocks on this worker thread, and its boolean decides which
					// runnable is posted back to the UI.
					final boolean isSucess = EyedotRegisteredUtil.changePassword(account, vfCode,new_pwd);
					if(isSucess){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(SmartLockNewPasswordActivity.this, getString(R.string.XiuGaiChengGong), Toast.LENGTH_SHORT);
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
			if(StringUtils.isEmpty(mobile)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			// A click during a countdown skips this block and reaches break without sending a new
			// request.
			if(isOutTime){
				time = 300;
				isOutTime = false;
				mMyHttpThread = new MyHttpThread() {
					
					@Override
					public void doWork() {
						EyedotRegisteredUtil.getVfCode(mobile);
						// Each pass posts a label update, decrements time, then sleeps one second,
						// so a full countdown from 300 lasts about 300 seconds.
						while(time>0){
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									send_code_tv.setText(time+" S");
								}
							});
							time--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// When the loop ends, the button text returns to its send-code label and
						// isOutTime is reset, allowing another request.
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
		case R.id.return_tv:
			finish();
			break;
		}
		
	}
	
	

}
