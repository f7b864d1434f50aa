/*
 * Shows a sign-in form, checks the input, signs in on a background MyHttpThread, and opens
 * MainActivity when sign-in succeeds. onCreate first starts a thread that calls
 * EyedotRegisteredUtil.getCode() and does not wait for it. It then runs initView, which binds the
 * views and calls getUserAccountAndPwd to fill in a stored account and password and set
 * isRemember. onClick flips isRemember, and the login branch saves or clears the stored pair to
 * match it before the network call. Worker-thread results reach the UI through runOnUiThread, and
 * failures go to UbiaApplication.errorMsg with EyedotRegisteredUtil.errorCode.
 */
package com.sylato;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.base.Constants;
import com.sylato.util.BitmapUtil;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

public class SmartLockLoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView registered_tv,forget_pwd_tv,login_tv,direct_coming_tv;
	private EditTextDrawable login_account_edit,pwd_edit;
	private LinearLayout remember_ll;
	private ImageView remember_img,title_img;
	/**
	 * True when the remember row is checked. It is set from preferences at startup, flipped by the
	 * remember row, and read on login to decide whether the pair is saved or cleared.
	 */
	private boolean isRemember;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyedot_login);
		MyHttpThread mMyHttpThread = new MyHttpThread() {
			
			@Override
			public void doWork() {
				EyedotRegisteredUtil.getCode();
			}
		};
		mMyHttpThread.start();
		
		initView();
	}
	
	/**
	 * Fills in the form from one stored string: the account, then the LOGIN_USER_ACCOUNT_AND_PWD
	 * constant, then the password, so that constant is both the preference key and the separator.
	 * An empty or missing value leaves the fields blank and isRemember false.
	 */
	public void getUserAccountAndPwd(){
		String str_data = PreferenceUtil.getInstance().getString(Constants.LOGIN_USER_ACCOUNT_AND_PWD);
		if(!StringUtils.isEmpty(str_data)){
			isRemember = true;
			// split treats the separator as a regular expression; with separator S, "abcSxyz"
			// gives ["abc","xyz"]. Index 1 exists because the login branch only saves after
			// refusing an empty password.
			String[] str_array = str_data.split(Constants.LOGIN_USER_ACCOUNT_AND_PWD);
			login_account_edit.setText(str_array[0]);
			pwd_edit.setText(str_array[1]);
			remember_img.setImageResource(R.drawable.add_icon_save_password_normal);
		}else{
			remember_img.setImageResource(R.drawable.add_icon_save_password);
		}
	}
	
	public void initView() {
		login_account_edit = (EditTextDrawable) findViewById(R.id.login_account_edit);
		pwd_edit = (EditTextDrawable) findViewById(R.id.pwd_edit);
		login_tv = (TextView) findViewById(R.id.login_tv);
		forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
		registered_tv = (TextView) findViewById(R.id.registered_tv);
		direct_coming_tv = (TextView) findViewById(R.id.direct_coming_tv);
		remember_ll = (LinearLayout) findViewById(R.id.remember_ll);
		remember_img = (ImageView) findViewById(R.id.remember_img);

		title_img = (ImageView) findViewById(R.id.title_img);
		// The title image is decoded from resources and passed through BitmapUtil.toRoundCorner
		// with 25 before it is shown.
		Bitmap icon_back = BitmapUtil.toRoundCorner(BitmapFactory.decodeResource(UbiaApplication.getInstance().getResources(),R.drawable.icon_144), 25);  
		title_img.setImageBitmap(icon_back);
		registered_tv.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		login_tv.setOnClickListener(this);
		direct_coming_tv.setOnClickListener(this);
		remember_ll.setOnClickListener(this);
		
		// Must run after the views above are bound, because it writes into the edit fields and
		// into remember_img.
		getUserAccountAndPwd();
		new PasswordUnSeeUtil(this, pwd_edit).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remember_ll:
			isRemember = isRemember?false:true;
			if(isRemember){
				remember_img.setImageResource(R.drawable.add_icon_save_password_normal);
			}else{
				remember_img.setImageResource(R.drawable.add_icon_save_password);
			}
			break;
		case R.id.login_tv:
			// Both values are trimmed, so input made only of spaces counts as empty and is
			// rejected below; break leaves the switch without starting a request.
			final String account = login_account_edit.getText().toString().trim();
			final String pwd = pwd_edit.getText().toString().trim();
			if(StringUtils.isEmpty(account)){
				ToastUtils.show(this, getString(R.string.QingShuRuShouJiHao), Toast.LENGTH_SHORT);
				break;
			}
			if(StringUtils.isEmpty(pwd)){
				ToastUtils.show(this, getString(R.string.QingShuRuMiMa), Toast.LENGTH_SHORT);
				break;
			}
			// Preferences are written before the request, so the remember choice is kept even when
			// login fails. Clearing writes an empty string, which getUserAccountAndPwd treats as
			// nothing remembered.
			if(isRemember){
				PreferenceUtil.getInstance().putString(Constants.LOGIN_USER_ACCOUNT_AND_PWD, account+Constants.LOGIN_USER_ACCOUNT_AND_PWD+pwd);
			}else{
				PreferenceUtil.getInstance().putString(Constants.LOGIN_USER_ACCOUNT_AND_PWD, "");
			}
			MyHttpThread mMyHttpThread = new MyHttpThread() {
				@Override
				public void doWork() {
					// login blocks on this worker thread; account and pwd are final so the
					// anonymous class can capture them.
					final boolean isSuccess = EyedotRegisteredUtil.login(account, pwd);
					if(isSuccess){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(SmartLockLoginActivity.this, getString(R.string.DengLuChengGong), Toast.LENGTH_SHORT);
								// On success MainActivity starts and this screen finishes, so
								// pressing back does not return to the form.
								Intent mainIntent = new Intent(SmartLockLoginActivity.this, MainActivity.class);
								startActivity(mainIntent);
								finish();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// errorCode is a static field, read on the UI thread after login
								// has returned false.
								UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
							}
						});
					}
				}
			};
			mMyHttpThread.start();
			break;
		case R.id.forget_pwd_tv:
			Intent mIntent = new Intent(this,SmartLockNewPasswordActivity.class);
			startActivity(mIntent);
			break;
		case R.id.registered_tv:
			Intent intent = new Intent(this,SmartLockRegisteredActivity.class);
			startActivity(intent);
			break;
		case R.id.direct_coming_tv:
			// Skipping sign-in sets UbiaApplication.isHttpLogin to false before opening
			// MainActivity, and this screen finishes as it does after a successful login.
			UbiaApplication.isHttpLogin = false;
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		}
	}
	
	
}
