/*
 * A variant of the UID entry screen that uses the activity_add_device_uid layout. Validation can
 * be triggered three ways: next_step_tv, the hidden right2_tv, or the keyboard's Next action. A
 * UID that passes the length and duplicate checks opens AddDeivceLoginFromCaptureActivity for
 * request 1113. A 1114 reply from that screen is passed back to this activity's caller, and this
 * screen then closes. Touching the root layout clears focus and hides the keyboard. The
 * global-layout listener, dispatchKeyEvent and onLayoutChange only log or compare heights; they
 * change no state.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

public class AddDeivceIpcMatch_UID_Activity extends BaseActivity implements
		View.OnClickListener, View.OnLayoutChangeListener {
	private ImageView back;
	private TextView title;
	private View activityRootView;
	private EditText cameraUidBarcode_et;
	private TextView next_step_tv;
	private static String TAG = "AddDeivceMatchActivity";
	private ProgressDialog progressdlg = null;
	private TextView right2_tv;

	private LanSearchResult mLanSearchResult = null;
	private int screenHeight = 0;// 屏幕高度
	/**
	 * Set in initView to one third of the screen height, e.g. 1920 px gives 640.
	 */
	private int keyHeight = 0; // 软件盘弹起后所占高度阀值

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_uid);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		right2_tv = (TextView) findViewById(R.id.right2_tv);
		// Labelled with XiaYiBu and shares inspection with next_step_tv in onClick; the touch and
		// focus listeners below hide it again.
		right2_tv.setText("" + getText(R.string.XiaYiBu));
		right2_tv.setVisibility(View.GONE);
		right2_tv.setOnClickListener(this);

		title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);

		findViewById(R.id.left_ll).setOnClickListener(this);
		next_step_tv = ((TextView) findViewById(R.id.next_step_tv));
		next_step_tv.setOnClickListener(this);
		cameraUidBarcode_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		progressdlg = new ProgressDialog(this);

		cameraUidBarcode_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Log.d("", "sssssssssssssssssssss heightDiff="
								+ actionId);

						boolean handled = false;
						// 5 is EditorInfo.IME_ACTION_NEXT: focus is cleared and the keyboard
						// hidden before validating, so Next behaves like the next-step button;
						// returning false for other actions leaves them to default handling.
						if (actionId == 5) {
							cameraUidBarcode_et.clearFocus();
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}

							inspection();
							handled = true;
						}
						return handled;
					}
				});

		activityRootView = findViewById(R.id.activityRoot);
		// 获取屏幕的高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// 阀值设置为屏幕高度的1/3
		keyHeight = screenHeight / 3;

		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// The root view height minus the activity root height grows by
								// about the keyboard height when the window is resized for it; the
								// value is only logged.
								int heightDiff=  activityRootView.getRootView().getHeight() - 
									activityRootView.getHeight(); 

								Log.d("", "sssssssssssssssssssss heightDiff="
										+ heightDiff);

							}
						});

		((RelativeLayout) activityRootView)
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						right2_tv.setVisibility(View.GONE);
						cameraUidBarcode_et.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						// The touch is consumed only when hideSoftInputFromWindow reports that it
						// actually hid the keyboard; otherwise it falls through to normal
						// handling.
						return imm
								.hideSoftInputFromWindow(
										v.getWindowToken(), 0);
					}
				});

		cameraUidBarcode_et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus, whether from a root touch or the Next action, hides
						// right2_tv.
						if (!hasFocus) {
							right2_tv.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_tv:
		case R.id.right2_tv:
			inspection();
			break;

		case R.id.ll_scan_barcode:
			scanBarCode();
			break;

		case R.id.ll_lan_search:
			lanSearch();
			break;

		case R.id.left_ll:
			finish();
			break;
		}
	}

	/**
	 * 扫一扫添加
	 */
	private void scanBarCode() {
		progressdlg.setMessage(getResources().getString(
				R.string.TianJiaSheXiangJi));
		progressdlg.setCancelable(false);
		progressdlg.show();

		Intent openCameraIntent = new Intent(getApplicationContext(),
				CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
		overridePendingTransition(R.anim.in_from_right,
				R.string.accessibility_time_picker_ampm);

	}

	/**
	 * 局域网搜索添加
	 */
	private void lanSearch() {

		Intent intent = new Intent(getApplicationContext(),
				AddDeivceLanSearchActivity.class);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.in_from_right,
				R.string.accessibility_time_picker_ampm);
	}

	/**
	 * 设备编号输入检测
	 */
	private void inspection() {
		String uidCode = cameraUidBarcode_et.getText().toString().toUpperCase();

		if (uidCode.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
		} else {
			if (checkCameraUid(uidCode)) {
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			} else {

				Intent intent = new Intent(this,
						AddDeivceLoginFromCaptureActivity.class);
				intent.putExtra("cameraUid", uidCode);
				// Started for result with 1113 so that onActivityResult can catch the 1114 reply
				// and close this screen.
				startActivityForResult(intent, 1113);
			}
		}
	}

	private boolean checkCameraUid(String uid) {
		for (DeviceInfo preDeviceInfo : MainCameraFragment.DeviceList) {
			if (uid.equalsIgnoreCase(preDeviceInfo.UID)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		progressdlg.dismiss();

		// Unlike the other screen, the scan branch here expects RESULT_OK (-1); the filtering and
		// hyphen removal that follow are the same.
		if (requestCode == 0 && resultCode == -1) {
			String result = data.getStringExtra("SCAN_RESULT");
			if (result == null) {
				Bundle mScanResultBundle = data.getExtras();
				if (mScanResultBundle != null) {
					result = mScanResultBundle.getString("result");
				}
			}
			if (result != null) {
				if (result.length() > 20) {
					String filterStr = "";
					for (int i = 0; i < result.length(); i++) {
						if (result.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
							filterStr += result.substring(i, i + 1);
						}
					}
					result = filterStr;
				}
				cameraUidBarcode_et.setText(StringUtils
						.replaceStr(result, "-", ""));
			}
		} else if (requestCode == 1 && resultCode == -1) {

			mLanSearchResult = data.getExtras().getParcelable("lanSearchInfo");
			if (mLanSearchResult != null) {

				cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		} else if (requestCode == 1113 && resultCode == 1114) {
			// Forwards the login screen's result code and data to whoever started this activity,
			// then finishes so the caller receives them.
			setResult(resultCode, data);
			finish();
		}

	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		System.out.println(oldLeft + " " + oldTop + " " + oldRight + " "
				+ oldBottom);
		System.out.println(left + " " + top + " " + right + " " + bottom);

		// 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		Log.d("", "sssssssssssssssssssss heightDiff=" + event.getKeyCode());

		// Only logs the key code; dispatch itself is left to the superclass unchanged.
		return super.dispatchKeyEvent(event);
	}
}
