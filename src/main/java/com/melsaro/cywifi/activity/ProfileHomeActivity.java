/*
 * Shows the signed-in user's profile screen and handles logout. onCreate registers with EventBus,
 * binds the views and wires the click handlers. It then draws placeholders and asks HekrManager
 * for the security-question status (phone accounts only) and for the profile, filling the views
 * from the callbacks. Later Profile events posted on EventBus refresh the head image, name, age
 * and gender icon on the main thread. The security state is kept in mIsSecurity, passed to
 * PwdSecurityActivity, and set to protected when that screen returns RESULT_OK or sends back the
 * "setsecurity" extra.
 */
package com.melsaro.cywifi.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.GetProfileListener;
import com.melsaro.cywifi.bean.IsSecurityAccountListener;
import com.melsaro.cywifi.bean.ProfileBean;
import com.melsaro.cywifi.bean.event.Profile;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.PushUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.AutoLoadImager;
import com.sylato.UbiaApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.welvelor.sdk.inter.HekrCallback;
import me.welvelor.sdk.utils.SpCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileHomeActivity extends BaseActivity {

	private ImageView vBack;
	private AutoLoadImager vHeadBg;
	private AutoLoadImager vHead;
	private TextView vName;
	private TextView vAge;
	private TextView vLocation;
	private RelativeLayout vPhoneEmailLayout;
	private TextView vPhoneEmail;
	private RelativeLayout vPwdStateLayout;
	private TextView vPwdState;
	private TextView vLogout;
	private RelativeLayout vPwdSecurityLayout;
	private View vPwdSecurityLayoutLine;
	private TextView vProtectState;
	/**
	 * Whether the account already has security questions; false until the check callback or a
	 * return from PwdSecurityActivity sets it, and sent as the "issecurity" extra.
	 */
	private boolean mIsSecurity;
	private RelativeLayout vNameLayout;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_home);
		initView();
		initListener();
		init();
	}

	private void initView() {
		// Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
		// twice, so this must run once per instance.
		EventBus.getDefault().register(this);
		vBack = (ImageView) findView(R.id.back);
		vHeadBg = (AutoLoadImager) findView(R.id.head_bg);
		vHead = (AutoLoadImager) findView(R.id.head);
		vName = (TextView) findView(R.id.name);
		vAge = (TextView) findView(R.id.age);
		vLocation = (TextView) findView(R.id.location);
		vPhoneEmailLayout = (RelativeLayout) findView(R.id.phoneemail_layout);
		vPhoneEmail = (TextView) findView(R.id.user_phoneemail);
		vPwdStateLayout = (RelativeLayout) findView(R.id.pwd_state_layout);
		vPwdState = (TextView) findView(R.id.pwd_state);
		vLogout = (TextView) findView(R.id.logout);
		vPwdSecurityLayout = (RelativeLayout) findView(R.id.pwd_protect_layout);
		vPwdSecurityLayoutLine = findView(R.id.pwd_protect_layout_line);
		vProtectState = (TextView) findView(R.id.protect_state);
		vNameLayout = (RelativeLayout) findView(R.id.name_layout);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Object event) {
		if (event instanceof Profile){
			Profile profile = (Profile ) event;
			if (profile != null){
				if (!TextUtils.isEmpty(profile.getHeadUrl())){
					//设置圆形头像
					vHead.setImageUrlAsCircle(profile.getHeadUrl());
				}
				vName.setText(profile.getName());
				vAge.setText(profile.getAge());
				vName.setCompoundDrawables(null,null,
						TextUtils.equals(profile.getSex(), getString(R.string.sex_boy))?UIUtil.getDrawable(R.drawable.profile_home_man):UIUtil.getDrawable(R.drawable.profile_home_woman),
						null);
			}
		}

	}

	private void initListener() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vPhoneEmailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProfileHomeActivity.this, ModifyBindActivity.class);
				startActivity(i);
			}
		});
		vPwdStateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProfileHomeActivity.this, ModifyPwdActivity.class);
				startActivity(i);
			}
		});
		// Request code 100 is passed, but onActivityResult treats any RESULT_OK as success without
		// checking the code.
		vPwdSecurityLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProfileHomeActivity.this,PwdSecurityActivity.class);
				i.putExtra("frompage","profilehome");
				i.putExtra("issecurity",mIsSecurity);
				startActivityForResult(i,100);
			}
		});
		vNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ProfileHomeActivity.this, PersonalInfoActivity.class);
				startActivity(i);
			}
		});
		// Logout runs only after the dialog is confirmed; the cancel button has a null listener,
		// so it just dismisses the dialog.
		vLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ProfileHomeActivity.this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.profile_logout_msg);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						logout();
					}
				});
				builder.show();
			}
		});
	}


	private void init() {
		// These placeholder images show until the getProfile callback in initProfile replaces the
		// head image.
		vHeadBg.setImageUrlAsCircle("",getResources().getColor(R.color.white_50),getResources().getDimensionPixelSize(R.dimen.profile_head_border_width),false);
		//TODO 此处应该改为用户设置的头像，默认显示这个
		vHead.setImageUrlAsCircle("",0,0.0f);
		vLocation.setText(UbiaApplication.getCity());

		initProfile();
	}

	/**
	 * Marks the account protected and removes the warning icon that initProfile adds for
	 * unprotected accounts; reached from the check callback, onNewIntent and onActivityResult.
	 */
	private void protectedAccount(){
		mIsSecurity = true;
		vProtectState.setCompoundDrawables(null,null,null,null);
		vProtectState.setText(R.string.hasprotect);
		vProtectState.setTextColor(getResources().getColor(R.color.text_color));
	}

	private void initProfile(){
		// The security check runs only for phone-number accounts; for other accounts the security
		// row and its divider are hidden, so the row cannot be opened.
		if (UbiaApplication.isPhone()){
			HekrManager.getInstance().isSecurityAccount(UbiaApplication.getCurrentAccount(), new IsSecurityAccountListener() {
				@Override
				public void checkSuccess(boolean isSecurityAccount) {
					if (isSecurityAccount){
						protectedAccount();
					}else {
						mIsSecurity = false;
						vProtectState.setCompoundDrawables(UIUtil.getDrawable(R.drawable.icon_warn),null,null,null);
						vProtectState.setText(R.string.notprotect);
						vProtectState.setTextColor(getResources().getColor(R.color.colorPrimary));
					}
				}

				// On failure the row keeps its layout defaults and mIsSecurity stays false.
				@Override
				public void checkFail(int errorCode) {

				}
			});
		}else {
			vPwdSecurityLayout.setVisibility(View.GONE);
			vPwdSecurityLayoutLine.setVisibility(View.GONE);
		}
		// Requested for every account type, so this call and the security check run alongside each
		// other and their callbacks may arrive in either order.
		HekrManager.getInstance().getProfile(new GetProfileListener() {
			@Override
			public void getProfileSuccess(ProfileBean profileBean) {
				if (profileBean != null){
					vHead.setImageUrlAsCircle(profileBean.avatarUrl());

					// An empty last name falls back to the drawer header title, which is also what
					// the null and failure paths show.
					vName.setText(TextUtils.isEmpty(profileBean.getLastName()) ? getString(R.string.drawer_menu_header_title) : profileBean.getLastName());
					vName.setCompoundDrawables(null,null,
							TextUtils.equals(profileBean.getGender(), "MAN")?UIUtil.getDrawable(R.drawable.profile_home_man):UIUtil.getDrawable(R.drawable.profile_home_woman),
							null);
					// A missing age is shown as "1" through the age format string.
					vAge.setText(String.format(getString(R.string.age),(TextUtils.isEmpty(profileBean.getAge())?"1":profileBean.getAge())));

					// Shows whichever identifier matches the account type, the same test that
					// chose whether to run the security check.
					vPhoneEmail.setText(UbiaApplication.isPhone() ? profileBean.getPhoneNumber() : profileBean.getEmail());
				}else {
					vName.setText(R.string.drawer_menu_header_title);
				}
			}

			@Override
			public void getProfileFail(int errorCode) {
				vName.setText(R.string.drawer_menu_header_title);
			}
		});
	}

	/**
	 * Steps run in this order: unbind push services, cancel notifications, open login, ask the
	 * server to log out, then drop tokens and cached data.
	 */
	private void logout() {
		//注销个推服务
		PushManager.getInstance().unBindAlias(this, getHekrUser().getUserId(), true);
		PushManager.getInstance().turnOffPush(getApplicationContext());
		PushUtil.unBindPushTag(UbiaApplication.mGeTuiCid,"GETUI");
		if (PushUtil.isHuawei()){
			PushUtil.delHuaweiTag();
			PushUtil.unBindPushTag(UbiaApplication.mHWPushToken,"HUAWEI");
		}
		if (PushUtil.isXiaomi()){
			PushUtil.unsetXiaomiUserAccount();
			MiPushClient.unregisterPush(getApplicationContext());
			PushUtil.unBindPushTag(UbiaApplication.mXMPushRegid,"XIAOMI");
		}
		//取消所有通知
		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();
		//弹出登陆页面
		Intent i = new Intent(this,LoginAndRegisterActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the login
		// screen cannot return to the signed-in screens; finish() then closes this one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();

		//注销
		getHekrUser().logout(new HekrCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String errMsg) {
			}
		});

		HekrManager.getInstance().JWT_TOKEN = null;
		HekrManager.getInstance().refresh_TOKEN = null;
		//清除缓存
		String un_name= SpCache.getString("uname", "");
		SpCache.clear();
		SpCache.putString("uname", un_name);
		SpCache.putBoolean("pushTag", false);
		SpCache.putString("clientid", "");
		SpCache.putString("mRegId", "");
		SpCache.putString("huaWeiToken", "");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null){
			boolean setSecurity = intent.getBooleanExtra("setsecurity",false);
			if (setSecurity){
				protectedAccount();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			protectedAccount();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
