/*
 * Final step of adding a camera: it takes the UID and password handed in by the previous screen,
 * suggests a name, validates the fields and saves the device. If MainCameraFragment.loginUserUI()
 * is true, the device is registered through EyedotRegisteredUtil on a MyHttpThread worker, and the
 * outcome is posted back with runOnUiThread. Otherwise it is written straight to the local
 * database. Both paths end in goNext, which sets the activity result and opens MainActivity.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

public class AddDeivceConfigureActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "AddDeivceConfigureActivity";
	private TextView title;
	private ImageView back;
	private EditText camera_name_et;
	private ImageView camera_now_iv;
	private LinearLayout ll_default;
	private String mSelectUid = "";
	private String mSelectPwd = "";
	private boolean isVRmode;
	private int faceDirection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_device_configure);
		Intent intent = getIntent();
		// The UID extra is normalised with StringUtils.dealUIDData before any use, but the
		// password extra is kept as given and is only trimmed on save.
		mSelectUid = intent.getStringExtra("selectUID");
		mSelectUid = StringUtils.dealUIDData(mSelectUid);
		mSelectPwd = intent.getStringExtra("selectPWD");

		initView();
	}

	private void initView() {
		this.back = (ImageView) findViewById(R.id.back);

		this.title = (TextView) findViewById(com.danale.sdk.R.id.title);
		this.title.setText(getResources().getString(R.string.PeiZhiSheXiangJi));
		this.back.setImageResource(R.drawable.selector_back_img);

		this.back.setVisibility(View.VISIBLE);

		camera_name_et = (EditText) findViewById(R.id.camera_name_et);

		// The suggested name is a fixed prefix plus the result of StringUtils.substring(uid, 0, 3)
		// when the UID is longer than three characters. A UID of three characters or fewer gets
		// the prefix alone.
		if (UIFuntionUtil.isSineojiName()) {
			if (mSelectUid.length() > 3) {
				camera_name_et.setText("Sineoji" + StringUtils.substring(mSelectUid, 0, 3));
			} else {
				camera_name_et.setText("Sineoji");
			}
		} else {
			if (mSelectUid.length() > 3) {
				camera_name_et.setText(getString(R.string.SheXiangJi) + StringUtils.substring(mSelectUid, 0, 3));
			} else {
				camera_name_et.setText("" + getString(R.string.SheXiangJi));
			}
		}

		ll_default = (LinearLayout) findViewById(R.id.ll_default);

		camera_now_iv = (ImageView) findViewById(R.id.camera_now_iv);

		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.finish_tv).setOnClickListener(this);

		// The rotating image animation starts here, and nothing in this class stops it while the
		// screen is shown.
		Animation mAnimation = AnimationUtils.loadAnimation(AddDeivceConfigureActivity.this, R.anim.image_rotation);
		findViewById(R.id.rot_img).startAnimation(mAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_tv:
			configureFinish();
			break;
		case R.id.left_ll:
			this.finish();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a single message: empty name,
	 * empty UID, UID not exactly 20 characters, empty password, then a UID already returned by
	 * MainCameraFragment.getLoaclDevice. A 19-character UID therefore never reaches the duplicate
	 * check.
	 */
	private void configureFinish() {
		final String name = camera_name_et.getText().toString().trim();
		final String uid = mSelectUid.trim();
		final String pwd = mSelectPwd.trim();
		if (name.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMingCheng);
			return;
		}
		if (uid.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuBianHao);
			return;
		}
		if (uid.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
			return;
		}
		if (pwd.length() == 0) {
			getHelper().showMessage(R.string.QingShuRuMiMa);
			return;
		}
		boolean isHas = false;
		DeviceInfo mDeviceInfo = MainCameraFragment.getLoaclDevice(uid);
		if (mDeviceInfo != null) {
			isHas = true;

		}
		if (isHas) {

			getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			return;
		}

		// The flag is set before either save path starts, so it is already true even if the server
		// registration later fails.
		UbiaApplication.add_mycamera = true;
		if (MainCameraFragment.loginUserUI()) {
			new MyHttpThread() {

				@Override
				public void doWork() {
					// This runs on the worker thread. On failure, the code left in
					// EyedotRegisteredUtil.errorCode is passed to UbiaApplication on the UI
					// thread, and the screen stays open so the user can try again.
					boolean isSuceess = EyedotRegisteredUtil.addDevice(uid, pwd, name);
					if (isSuceess) {
						// 成功
						runOnUiThread(new Runnable() {

							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								ToastUtils.show(AddDeivceConfigureActivity.this,
										AddDeivceConfigureActivity.this.getString(R.string.TianJiaChengGong), Toast.LENGTH_SHORT);
								// The server path has no local row id, so 0 is passed as db_id.
								goNext(0, name, uid, pwd);

							}
						});
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								UbiaApplication.getInstance().errorMsg(EyedotRegisteredUtil.errorCode);
							}
						});
					}

				}
			}.start();
		} else {
			DatabaseManager dbManager = new DatabaseManager(this);
			// 返回数据库id
			long db_id = dbManager.addDevice(name, uid, "", "", "admin", pwd, 3, 0, 0, 0, 0, 4, 0, faceDirection, isVRmode ? 1 : 0);
			Toast.makeText(this, getText(R.string.ChengGongTianJiaSheBei).toString(), Toast.LENGTH_SHORT).show();
			goNext(db_id, name, uid, pwd);
		}

	}

	/**
	 * Packs the device into the result extras, with the password under view_pwd and dev_name and
	 * dev_pwd as empty strings, then opens MainActivity and finishes. The result only reaches a
	 * caller that started this screen for a result.
	 */
	public void goNext(long db_id, String name, String uid, String pwd) {
		Bundle data = new Bundle();
		data.putLong("db_id", db_id);
		data.putString("dev_nickname", name);
		data.putString("dev_uid", uid);
		data.putString("dev_name", "");
		data.putString("dev_pwd", "");
		data.putString("view_acc", "admin");
		data.putString("view_pwd", pwd);
		data.putInt("video_quality", 0);
		data.putInt("camera_channel", 0);
		Intent mIntent = new Intent();
		mIntent.putExtras(data);
		setResult(RESULT_OK, mIntent);

		startActivity(new Intent(AddDeivceConfigureActivity.this, MainActivity.class));
		AddDeivceConfigureActivity.this.finish();
	}
}
