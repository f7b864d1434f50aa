/*
 * Settings screen that loads stored values into a spinner and three switches, and writes each
 * change straight back through PreferenceUtil. It derives an avatar file name from the logged-in
 * user name and shows that JPEG from the root of external storage. The user can replace it through
 * a crop-enabled image picker that writes to that same file, and onActivityResult then reloads it.
 * A dialog checks the old, new and confirm password fields before calling updateLoginPwd, and
 * other rows open the device configuration and about screens.
 */
package com.sylato.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.sylato.AboutActivity;
import com.sylato.DeviceConfigFragment;
import com.sylato.base.BaseActivity;
import com.sylato.manager.UserManager;
import com.sylato.util.PreferenceUtil;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.MySwitch;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Row clicks (password, device update, about) come through onClick, while the avatar views use the
 * separate avatarClickListener field.
 */
public class SettingsFragmentActivity extends BaseActivity implements
		View.OnClickListener {
	private Button changePictureButton;
	private Button removePictureButton;
	private ImageView avatarImageView;

	private MySwitch swhChangeVedioPicture;
	private MySwitch swhChangeDecodeType;
	private MySwitch swhChangePushMute;
	/**
	 * Request code passed to startActivityForResult by both avatar picker launches.
	 */
	protected static final int REQUEST_CROP_ICON = 0;
	protected static final int RCODE_FROM_ALBUME = 0;
	private MyProgressBar mProgressBar;
	/**
	 * Base name of the avatar file, so the default gives admin.jpg. onCreate replaces it with the
	 * text before '@' in the user name, so abc@xyz gives abc.jpg.
	 */
	String userIcon = "admin";

	/**
	 * Reads a bitmap from a file path. A missing file is caught and logged, and a file that cannot
	 * be decoded makes decodeStream return null, so callers may receive null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A null result passed to setImageBitmap leaves the ImageView with no image.
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("img", "resultCode......" + resultCode);
		// The progress bar is dismissed for every result, cancelled ones included, because the
		// avatar click shows it before launching the picker.
		mProgressBar.dismiss();
		if (resultCode == RESULT_OK) {
			// The picker was told to write its cropped output to this same path, so a successful
			// result is read back from the file rather than from the returned Intent.
			if (userIcon != null) {
				File avatorFile = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ userIcon +".jpg");

				if (avatorFile.exists()) {
					avatarImageView.setImageBitmap(getLoacalBitmap(""
							+ avatorFile.getAbsoluteFile()));
				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.CaiDan);

		setContentView(R.layout.fragment_profile_settings);

		findViewById(R.id.rlAbout).setOnClickListener(this);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.sounds,
				android.R.layout.simple_spinner_dropdown_item);

		final Spinner s = (Spinner) findViewById(R.id.spinner);
		s.setAdapter(adapter);
		// The stored value is a spinner position, not a sound id, so it only lines up while the
		// order of R.array.sounds stays the same.
		int srcid=PreferenceUtil.getInstance().getInt("ALARMSOUND");
		s.setSelection(srcid);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// parent.getItemAtPosition(pos)获取Spinner中的值,返回类型为Object，使用toString()转换为String类型
				String result = parent.getItemAtPosition(pos).toString();
				Log.i("选择结果是：", result);
				// Each selection is saved right away as its position, with no separate save step.
				PreferenceUtil.getInstance().putInt("ALARMSOUND", pos);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// 什么东西都不选中

			}
		});

		swhChangeVedioPicture = (MySwitch) findViewById(R.id.menu_detailswitch);
		swhChangeVedioPicture.setChecked(PreferenceUtil.getInstance()
				.getBoolean("IS_THUMBNAIL_CHECKED"));

		swhChangeVedioPicture
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						PreferenceUtil
								.getInstance()
								.putBoolean(
										"IS_THUMBNAIL_CHECKED",
										isChecked);
						Log.i("IOTCamera", "设置缩略图 = " + isChecked);
						// After the preference is saved, a broadcast with this action lets any
						// registered receiver react to the new thumbnail setting.
						Intent intent = new Intent();
						intent.setAction("action.refreshFriend");
						sendBroadcast(intent);
					}
				});

		swhChangeDecodeType = (MySwitch) findViewById(R.id.menu_decode);
		swhChangeDecodeType.setChecked(PreferenceUtil.getInstance().getBoolean(
				"IS_HAREWAREDECODE_CHECKED"));
		swhChangeDecodeType
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						PreferenceUtil
								.getInstance()
								.putBoolean(
										"IS_HAREWAREDECODE_CHECKED",
										isChecked);
						Log.i("IOTCamera", "设置硬件解码= " + isChecked);

					}
				});

		swhChangePushMute = (MySwitch) findViewById(R.id.menu_muteswitch);
		swhChangePushMute.setChecked(PreferenceUtil.getInstance().getBoolean(
				"IS_PUSHMUTE_CHECKED"));
		swhChangePushMute
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						PreferenceUtil.getInstance().putBoolean(
								"IS_PUSHMUTE_CHECKED",
								isChecked);
						Log.i("IOTCamera", "设置swhChangePushMute = " + isChecked);

					}
				});

		findViewById(R.id.pwd).setOnClickListener(this);
		findViewById(R.id.updatedevice).setOnClickListener(this);
		findViewById(R.id.rlCameraUpgrade).setOnClickListener(this);

		changePictureButton = (Button) findViewById(R.id.change_picture);
		removePictureButton = (Button) findViewById(R.id.remove_picture);
		avatarImageView = (ImageView) findViewById(R.id.avatar);

		changePictureButton.setOnClickListener(avatarClickListener);
		removePictureButton.setOnClickListener(avatarClickListener);
		avatarImageView.setOnClickListener(avatarClickListener);
		findViewById(R.id.profilephoto_ic_action_right).setOnClickListener(
				avatarClickListener);

		// An empty user name, or one without '@', keeps the default "admin".
		String username = UserManager.getInstance().getUser().getUserName();
		if (username.length() != 0) {
			int Pos = username.indexOf('@');
			if (Pos != -1) {
				userIcon = username.substring(0, Pos);

			}
		}
		// The avatar is shown only if the file already exists, so a user who never picked one sees
		// the layout's default image.
		if (userIcon != null) {
			File avatorFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/"
					+ userIcon+".jpg");

			if (avatorFile.exists()) {
				avatarImageView.setImageBitmap(getLoacalBitmap(""
						+ avatorFile.getAbsoluteFile()));
			}
		}
		// Created last in onCreate. It is used only from click and result callbacks, which run
		// after onCreate returns.
		mProgressBar = new MyProgressBar(this);
	}

	/**
	 * Handles the four avatar views. Both picker branches build the same crop request, and only
	 * the avatar and arrow branch shows the progress bar.
	 */
	private View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.change_picture:
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

						"image/*");

				// EXTRA_OUTPUT sends the cropped image to <external storage>/<userIcon>.jpg, which
				// both onCreate and onActivityResult read.
				if (userIcon != null) {
					photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ userIcon + ".jpg")));
					// The crop extras ask for a square 1:1 crop scaled to 120 by 120 pixels,
					// enlarging smaller images when needed.
					photoPickerIntent.putExtra("crop", "true");// 开启裁剪
					photoPickerIntent.putExtra("aspectX", 1);// 裁剪框比例
					photoPickerIntent.putExtra("aspectY", 1);
					photoPickerIntent.putExtra("outputX", 120);// 输出图片大小
					photoPickerIntent.putExtra("outputY", 120);
					photoPickerIntent.putExtra("scale", true);
					photoPickerIntent.putExtra("scaleUpIfNeeded", true);
					startActivityForResult(photoPickerIntent,
							REQUEST_CROP_ICON);
				}

				break;
			// Deletes the stored avatar file when present. Nothing is deleted if it is already
			// gone.
			case R.id.remove_picture:
			{
				if (userIcon != null) {
					File delavatorFile = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ userIcon + ".jpg");

					if (delavatorFile.exists()) {
						delavatorFile.delete();
					}
				}
			}

				break;
			case R.id.avatar:
			case R.id.profilephoto_ic_action_right:
			{
				// Shown before the picker opens and dismissed in onActivityResult.
				mProgressBar.show();
				Intent captureImageIntent = new Intent(Intent.ACTION_PICK);
				captureImageIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				if (userIcon != null) {
					captureImageIntent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/"
									+ userIcon + ".jpg")));
					captureImageIntent.putExtra("crop", "true");// 开启裁剪
					captureImageIntent.putExtra("aspectX", 1);// 裁剪框比例
					captureImageIntent.putExtra("aspectY", 1);
					captureImageIntent.putExtra("outputX", 120);// 输出图片大小
					captureImageIntent.putExtra("outputY", 120);
					captureImageIntent.putExtra("scale", true);
					captureImageIntent.putExtra("scaleUpIfNeeded", true);
					startActivityForResult(captureImageIntent,
							REQUEST_CROP_ICON);

				}
			}
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd:// 修改登录密码
			final AlertDialog dialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.HoloAlertDialog))
					.create();
			dialog.setTitle(R.string.XiuGaiMiMa);
			dialog.setIcon(android.R.drawable.ic_menu_more);
			View modifyView = dialog.getLayoutInflater().inflate(
					R.layout.modify_security_code, (ViewGroup) null);
			dialog.setView(modifyView);

			final EditText oldPasswordEdit = (EditText) modifyView
					.findViewById(R.id.edtOldPassword);
			final EditText newPasswordEdit = (EditText) modifyView
					.findViewById(R.id.edtNewPassword);
			final EditText confirmPasswordEdit = (EditText) modifyView
					.findViewById(R.id.edtConfirmPassword);

			Button okButton = (Button) modifyView.findViewById(R.id.btnOK);
			Button cancelButton = (Button) modifyView
					.findViewById(R.id.btnCancel);
			// OK and Cancel are buttons inside the custom view rather than dialog buttons, so the
			// dialog stays open on a validation error and closes only through the explicit dismiss
			// calls.
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					String oldPassword = oldPasswordEdit.getText().toString();
					String newPassword = newPasswordEdit.getText().toString();
					String confirmPassword = confirmPasswordEdit.getText()
							.toString();

					// Checks run in order: any empty field, then the old password against the
					// stored user password, then new against confirm. Each failure shows its own
					// toast.
					if (oldPassword.length() != 0 && newPassword.length() != 0
							&& confirmPassword.length() != 0) {

						// Both comparisons ignore case, so "Abc" matches "aBC".
						if (!oldPassword.equalsIgnoreCase(UserManager
								.getInstance().getUser().getUserPassword())) {
							Toast.makeText(
									getApplicationContext(),
									SettingsFragmentActivity.this.getText(R.string.JiuMiMaShuRuCuoW)
											.toString(), Toast.LENGTH_SHORT)
									.show();
						} else if (!newPassword
								.equalsIgnoreCase(confirmPassword)) {

							Toast.makeText(
									getApplicationContext(),
									SettingsFragmentActivity.this.getText(R.string.LiangCiShuRuDeXinMMBYZ)
											.toString(), Toast.LENGTH_SHORT)
									.show();
						} else {

							// Reached only when all three fields are filled and both checks pass.
							updateLoginPwd(newPassword);
							dialog.dismiss();
						}
					} else {

						Toast.makeText(getApplicationContext(),SettingsFragmentActivity.this.getText(R.string.QingShuRuSuoYouXuanX).toString(),
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

				}
			});

			dialog.show();
			break;
		case R.id.updatedevice:
			Intent intent = new Intent(SettingsFragmentActivity.this,
					DeviceConfigFragment.class);
			startActivity(intent);
			break;
		case R.id.rlAbout:
			// Opens the about screen. Like the device update row, it simply starts the other
			// activity and passes no extras.
			Intent intArr = new Intent(SettingsFragmentActivity.this, AboutActivity.class);
			startActivity(intArr);
			break;
		default:
			break;
		}

	}

	protected void updateLoginPwd(String loginedpassword) {

		getHelper().getConfig("TOKEN");
		getHelper().getConfig("TOKEN_SECRET");
		loginedpassword.trim();
		getHelper().getConfig("USER_NAME");

	}

}
