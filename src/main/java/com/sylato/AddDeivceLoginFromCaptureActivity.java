/*
 * Adds a camera identified by the UID in the "cameraUid" extra, after the user confirms a name and
 * enters account and password. On finish, loginOk refuses a UID that MainCameraFragment already
 * holds locally. If MainCameraFragment.loginUserUI() is true, the device is registered through
 * EyedotRegisteredUtil on a worker thread; otherwise it is written with DatabaseManager. Both
 * success paths end in goNext, which returns result 1114 with db_id. Back and cancel open a
 * full-screen confirm popup whose confirm button opens MainActivity and closes this screen.
 */
package com.sylato;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.StringUtils;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

public class AddDeivceLoginFromCaptureActivity extends BaseActivity implements
		View.OnClickListener {

	private static String TAG = "AddDeivceLoginFromCaptureActivity";
	private ImageView back;
	private TextView title;
	private EditText login_camera_name_et;
	private EditText login_account_et;
	private EditTextDrawable login_pwd_et;

	private LinearLayout scan_camera_root;
	private TextView selectuid_tv;
	private boolean flag_showpsd = true;

	private String cameraName;
	private String loginAccount;
	private String loginPwd;
	private long db_id;

	private String cameraUid;

	private PopupWindow popWindow;
    MediaPlayer alarmAudio;
	private boolean isOne = false;


	/**
	 * 0xff00 is also the fallback when the intent lacks "ADDTYPE_CONFIG_STR". That value adds the
	 * camera icon to the name field, and a value of 1 changes one argument of the local database
	 * insert.
	 */
	private int addtype = 0xff00;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_login_camera2); 

		cameraUid = getIntent().getStringExtra("cameraUid"); 
		addtype = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", 0xff00);
		isOne = getIntent().getBooleanExtra("isOne", false);
		initView();
		// With "isOne" set, a connection sound plays once; onDestroy stops and releases it.
		if(isOne) {
			if(UbiaApplication.isChinaSetting()) {
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful_ch2);
			}
			else {
				alarmAudio = MediaPlayer.create(this, R.raw.connection_successful);
			}
			alarmAudio.setLooping(false);
			alarmAudio.start();
		}
	}

	@Override
	protected void onDestroy() {
		if(alarmAudio != null) {
			alarmAudio.stop();
			alarmAudio.release();
			alarmAudio = null;
		} 
		super.onDestroy();
	}
   
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.DengLuSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		login_camera_name_et = (EditText) findViewById(R.id.login_camera_name_et);
		if (addtype == 0xff00) {
			Drawable leftdrawable = getResources().getDrawable(
					R.drawable.guide_connect_step03_icon_camera);
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set
			// first or the icon would have zero size.
			leftdrawable.setBounds(0, 0, leftdrawable.getMinimumWidth(),
					leftdrawable.getMinimumHeight());// 设置图片的宽度和高度
			login_camera_name_et.setCompoundDrawables(leftdrawable, null, null,
					null);
		}
		// The name defaults to the first three characters of the UID, e.g. "ABCD1234" gives "ABC".
		login_camera_name_et.setText(StringUtils.substring(cameraUid, 0, 3));
		login_account_et = (EditText) findViewById(R.id.login_account_et);
		scan_camera_root = (LinearLayout) findViewById(R.id.scan_camera_root);
		login_pwd_et = (EditTextDrawable) findViewById(R.id.login_pwd_et);
		selectuid_tv = (TextView) findViewById(R.id.selectuid_tv);
		findViewById(R.id.camera_login_uid_delete).setOnClickListener(this);
		selectuid_tv.setText(cameraUid);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_bt).setOnClickListener(this);
		findViewById(R.id.cancel_bt).setOnClickListener(this);

		new PasswordUnSeeUtil(this, login_pwd_et).pwdUnSee(
				R.drawable.guide_connect_step03_icon_seen,
				R.drawable.guide_connect_step03_icon_unseen);

		login_pwd_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's Done action hides the soft keyboard and submits exactly as the
				// finish button does; returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					configureFinish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_login_uid_delete:
			login_camera_name_et.setText("");
			break;
		case R.id.finish_bt:
			configureFinish();
			break;
		case R.id.left_ll:
		case R.id.cancel_bt:
			// The popup is built once, on first need, and reused for later cancels.
			if (popWindow == null) {
				showCancelPopWindow();
			}
			popWindow.showAtLocation(scan_camera_root, Gravity.NO_GRAVITY, 0,
					0);

			break;
		case R.id.dismess_outside:
			popWindow.dismiss();
			break;
		case R.id.popup_create_group_cancel_d:
			popWindow.dismiss();
			break;
		case R.id.popup_create_group_create_d:
			// Confirming cancellation opens MainActivity and closes this screen without adding
			// anything.
			Intent intent = new Intent(AddDeivceLoginFromCaptureActivity.this,MainActivity.class);
			startActivity(intent);
			popWindow.dismiss();
			finish();
			break;
		default:
			break;

		}
	}

	private void showCancelPopWindow() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View popWindow_view = mLayoutInflater.inflate(
				R.layout.popup_cancel_add_camera, null); 
		// The popup covers the whole window, and its three clickable views all route back to
		// onClick.
		popWindow = new PopupWindow(popWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setOutsideTouchable(true);
		popWindow_view.findViewById(R.id.popup_create_group_cancel_d)
				.setOnClickListener(this);
		popWindow_view.findViewById(R.id.dismess_outside).setOnClickListener(
				this);
		popWindow_view.findViewById(R.id.popup_create_group_create_d)
				.setOnClickListener(this);
	}

	private void configureFinish() {
		cameraName = login_camera_name_et.getText().toString().trim();
		loginAccount = login_account_et.getText().toString().trim();
		loginPwd = login_pwd_et.getText().toString().trim();
		if (loginAccount.length() > 0 && loginPwd.length() > 0
				&& cameraName.length() > 0) {
			loginOk();
		} else {
			showToast(R.string.QingWanShanPeiZhiXinX);
		}

	}

	private void loginOk() {
		if (cameraName.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMingCheng);
		} else if (loginPwd.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
		} else {
			boolean isHas = false;
			// 判断是否已经存在此设备 ，如果存在就不给
			DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(cameraUid);
			if (mDeviceInfo != null) {
				isHas = true;
			}

			if (isHas) {
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			} else {
				// Two storage paths follow: registration through EyedotRegisteredUtil when
				// loginUserUI() is true, or a local database row otherwise.
				if (MainCameraFragment.loginUserUI()) {

					// 注册设备
					MyHttpThread myHttpThread = new MyHttpThread() {

						@Override
						public void doWork() {
							// Here and in the database path, the name is the one the user
							// entered.
							final boolean isSuccess = EyedotRegisteredUtil
									.addDevice(cameraUid, loginPwd,
											cameraName);
							// The network call runs on the worker thread; the toast, goNext and
							// error display are posted back with runOnUiThread because they touch
							// the UI. On failure, the static EyedotRegisteredUtil.errorCode is
							// passed to errorMsg.
							runOnUiThread(new Runnable() {
								public void run() {
									if (isSuccess) {  
										Toast.makeText(
												AddDeivceLoginFromCaptureActivity.this,
												getText(R.string.ChengGongTianJiaSheBei).toString(),
												Toast.LENGTH_SHORT).show();
										goNext();
									} else {
										UbiaApplication.getInstance()
												.errorMsg(
														EyedotRegisteredUtil.errorCode);
									}
								}
							});
						}
					};
					myHttpThread.start();
				} else {
				// 添加数据库
				DatabaseManager databaseManager = new DatabaseManager(this); 
				// The account column receives the fixed "admin" rather than the entered account;
				// the returned row id is kept in db_id for goNext. On the registration path db_id
				// is never assigned, so it stays 0.
				db_id = databaseManager.addDevice(cameraName,
						cameraUid, "", "", "admin", loginPwd, 3, 0, 0, 0, 0, 4,addtype == 1 ? 0: 1, 0, 0);
				goNext(); } 
			}
		}
	}

	/**
	 * Sets UbiaApplication.add_mycamera, returns result 1114 with "db_id", and finishes.
	 */
	public void goNext() {
		Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(),
				Toast.LENGTH_SHORT).show();
		UbiaApplication.add_mycamera = true;
		Intent mIntent = new Intent();
		mIntent.putExtra("db_id", db_id);
		setResult(1114, mIntent);
		finish();
	}
}
