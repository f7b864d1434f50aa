/*
 * Login screen that prefills the last user name and, when the saved-password flag is on, the
 * stored password, then signs the user in. The login button sends a fixed demo account straight to
 * HomeActivity with a placeholder token. Any other name goes to doLogin, whose success handler
 * stores the token pair on the UserManager user and chains into query_account_cloudinfo, which
 * fetches the cloud access keys and opens HomeActivity. ischecked follows the save-password
 * checkbox and is copied onto the user on a server login. Back asks for confirmation before
 * finishing.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sylato.base.BaseActivity;
import com.sylato.bean.User;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.http.HttpClient;
import com.sylato.manager.UserManager;
import com.sylato.util.LogHelper;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private TextView mLoginUserName;
	private TextView mLoginPassword;
	private MyProgressBar mProgressBar;
        /**
         * Starts true and tracks the save-password checkbox; onCreate clears it when no password
         * is stored or the saved flag is off, and doLogin copies it onto the user after a
         * successful response.
         */
        boolean ischecked = true;
	private CheckBox savepwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(R.string.DengLu);
		mProgressBar = new MyProgressBar(this);
		mLoginUserName = (TextView) findViewById(R.id.login_username);
		mLoginPassword = (TextView) findViewById(R.id.login_password);
		
		savepwd = (CheckBox) findViewById(R.id.savepwd);
		
		 
		String strLastUserName =UserManager.getInstance().getUser().getUserName();
		// The stored LAST_USER_NAME config replaces the name read from the current user on the
		// line above, so only the config value can reach the field.
		strLastUserName = getHelper().getConfig("LAST_USER_NAME");
		final String strLastUserPWD = getHelper().getConfig("USER_PASSWORD");
		boolean isSavePWD = getHelper().getBooleanConfig("IS_CHECKED");
		Log.i("login","isSavePWD:" + isSavePWD);
		if (!TextUtils.isEmpty(strLastUserName)) {
			mLoginUserName.setText(strLastUserName);
			// With a name already filled in, focus moves to the password field.
			mLoginPassword.requestFocus();
		}
                // The password is prefilled and the box checked only when a password is stored and
                // IS_CHECKED is true; otherwise both the box and ischecked start cleared.
                if (strLastUserPWD==null || !isSavePWD) {
                  savepwd.setChecked(false);
                  ischecked = false;
                } else {
                  mLoginPassword.setText(strLastUserPWD);
                  savepwd.setChecked(true);
		}
		findViewById(R.id.loginButton).setOnClickListener(this);
		findViewById(R.id.registerButton).setOnClickListener(this);
		
		// Keeps ischecked equal to the box; doLogin reads it once, when a login succeeds.
		savepwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){

					ischecked = true;
				}else{
					ischecked = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.registerButton:
				Intent intent = new Intent(this,RegsiterActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.loginButton:
				String userName = mLoginUserName.getText().toString().trim();
				String userPwd = mLoginPassword.getText().toString().trim();
				// Both fields are trimmed first, so input of only spaces counts as empty and shows
				// the prompt instead of sending a request.
				if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(userPwd)) {
					getHelper().showMessage(R.string.QingShuRuYouXiangHeMM);
				}else{
					// The fixed demo name skips the server: any non-empty password is accepted,
					// token and secret are set to the literal admin, and HomeActivity opens at
					// once without a cloud-info query or a save-password choice.
					if ("demo@mail.example".equals(userName)) {
						User user = UserManager.getInstance().getUser();
						user.setUserName(userName);
						user.setUserPassword(userPwd);
						user.setUserToken("admin");
						user.setUserTokenSecret("admin");

						UserManager.getInstance().setUser(user);
						
						//保存上次登陆的用户名
						getHelper().saveConfig("LAST_USER_NAME",userName);
						  finish();
						  Intent intent1 = new Intent(this,HomeActivity.class);
						  startActivity(intent1);
						  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						
					}else {
						// Resets MainCameraFragment's static mCameraLoaded flag before every
						// server login.
						MainCameraFragment.mCameraLoaded = false;
						doLogin(userName,userPwd);
					}

				}
				break;
		}
	}
	
	//请求查询
	private void query_account_cloudinfo(String userName,String token,String token_secret){
		HttpClient client = new HttpClient(token, token_secret);
		client.query_account_cloudinfo(userName, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
                mProgressBar.dismiss();
                // the response carries access secrets, so only the status is logged
                LogHelper.d("url", "query_account_cloudinfo:" + statusCode);
                String result = response.toString();
                if (result != null) {
                	boolean state = response.optBoolean("state");
                	if (state) {
                		User user = UserManager.getInstance().getUser();
                		user.setAccess(response.optString("Access"));
                		user.setAccess_secret(response.optString("Access_secret"));
                		user.setConsumer(response.optString("Consumer"));
                		user.setConsumer_key(response.optString("Consumer_key"));
                		UserManager.getInstance().setUser(user);
					}
                	
				}
			
			}
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
                mProgressBar.dismiss();
			}
			
		});
		  // These run right after the request is handed to the client, not inside its callbacks,
		  // so HomeActivity opens whether the query later succeeds or fails.
		  finish();
		  Intent intent = new Intent(this,HomeActivity.class);
		  startActivity(intent);
		  overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	//请求登录
	private void doLogin(final String userName,final String password){
		HttpClient client = new HttpClient();
		client.loginUser(userName, password, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.show();
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
                mProgressBar.dismiss();
                // the response carries the login token, so only the status is logged
                LogHelper.d("url", "loginUser:" + statusCode);
                String result = response.toString();
                if (result != null) {
                	boolean state = response.optBoolean("state");
                	if (state) {
                		String token = response.optString("Token");
                		String token_secret = response.optString("Token_secret");
                		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(token_secret)) {
                		User user = UserManager.getInstance().getUser();
                		user.setUserName(userName);
                		user.setUserPassword(password);
                		user.setUserToken(token);
                		user.setUserTokenSecret(token_secret);
                		user.setSavepwd(ischecked);
                		UserManager.getInstance().setUser(user);
						getHelper().saveConfig("LAST_USER_NAME", userName);
						query_account_cloudinfo(userName,token,token_secret);
						} else {
							// A true state without a full token pair is reported the same way as a
							// false state: reason 107 gets its own message, any other value is
							// shown with its number, e.g. reason 3 ends in (3), and a missing
							// reason reads as 0.
							int reason = response.optInt("reason");
							if (reason == 107) {
								getHelper().showMessage("登陆失败：用户不存在");
							} else {
								getHelper().showMessage("登陆失败：签名错误(" + reason + ")");
							}
						}
					}else {
						int reason = response.optInt("reason");
						if (reason == 107) {
							getHelper().showMessage("登陆失败：用户不存在");
						} else {
							getHelper().showMessage("登陆失败：签名错误(" + reason + ")");
						}
					}
                	
				}
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
                mProgressBar.dismiss();
                // A network or parse failure shows the generic login-failed string and leaves the
                // user on this screen to retry.
                getHelper().showMessage(R.string.DengLuShiBai);
                e.printStackTrace();
			}
			
		});
	}
	
	 /**
	  * Back opens an exit dialog whose positive button finishes the activity and whose negative
	  * button only closes the dialog; the method returns false for back and true for every other
	  * key.
	  */
	 @Override 
     public boolean onKeyDown(int keyCode, KeyEvent event)
     { 
         Log.i("IOTCamera", "Login>>>>>>>>>>>>>quit");
         boolean bRet = true;
         if(keyCode == KeyEvent.KEYCODE_BACK){
        	 	AlertDialog.Builder mExitDialog = new android.app.AlertDialog.Builder(LoginActivity.this);
	             mExitDialog.setMessage(getText(R.string.QueDingTuiChuMa));
	             mExitDialog.setPositiveButton(getText(R.string.TuiChu), new DialogInterface.OnClickListener() 
	             {
	                 public void onClick(DialogInterface dialog, int id)
	                 {          
	                 	dialog.dismiss();
	     				finish(); 
	                 }
	             });
	             mExitDialog.setNegativeButton(getText(R.string.QuXiao), new DialogInterface.OnClickListener() 
	             {
	                 public void onClick(DialogInterface dialog, int id)
	                 {          
	                 	dialog.dismiss();
		                return ;
	                 }

	             });

	             mExitDialog.create().show();
                 bRet = false;
         }else{
             bRet = true;
         }
         
         return bRet;
     }
}
