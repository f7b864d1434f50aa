/*
 * Collects a 20-character camera UID, typed in or filled from a barcode scan (request 0) or a LAN
 * search screen (request 1), and starts the camera login step with it. onClick routes taps to
 * scanBarCode, lanSearch, inspection or finish. inspection upper-cases the text, requires exactly
 * 20 characters and rejects any UID already in the shared MainCameraFragment.DeviceList before
 * launching AddDeivceLoginCameraActivity with the UID under "cameraUid". onActivityResult
 * dismisses the progress dialog that scanBarCode shows and copies the returned UID into the input
 * field.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.LanSearchResult;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.StringUtils;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

public class AddDeivceIpcMatchActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private EditText cameraUidBarcode_et;
	private static String TAG = "AddDeivceMatchActivity";
	private ProgressDialog progressdlg = null;

	/**
	 * Last device returned by the LAN search screen; only its UID is read, to fill the input
	 * field.
	 */
	private LanSearchResult  mLanSearchResult = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_match);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);

		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_uid_delete).setOnClickListener(this);
		findViewById(R.id.next_step_tv).setOnClickListener(this);
		findViewById(R.id.indicator_no_light_tv).setOnClickListener(this);
		findViewById(R.id.ll_scan_barcode).setOnClickListener(this);
		findViewById(R.id.ll_lan_search).setOnClickListener(this);
	
		// Created once and reused: scanBarCode shows it as non-cancelable, and onActivityResult
		// dismisses it for any returning request.
		progressdlg = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_tv:
			inspection();
			break;

		case R.id.ll_scan_barcode:
			scanBarCode();
			break;

		case R.id.ll_lan_search:
			lanSearch();
			break;

		case R.id.camera_uid_delete:
			cameraUidBarcode_et.setText("");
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
		// Request code 0 selects the scan branch of onActivityResult.
		startActivityForResult(openCameraIntent, 0);
		overridePendingTransition(R.anim.in_from_right, R.string.accessibility_time_picker_ampm);

	}

	/**
	 * 局域网搜索添加
	 */
	private void lanSearch() {

		Intent intent = new Intent(getApplicationContext(),
				AddDeivceIpcLanSearchActivity.class);
		// Request code 1 selects the LAN branch of onActivityResult, which reads a parcelable
		// under "lanSearchInfo".
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.in_from_right, R.string.accessibility_time_picker_ampm);
	}

	/**
	 * 设备编号输入检测
	 */
	private void inspection() {
		// The duplicate check ignores case, but the upper-cased string is what gets passed on as
		// "cameraUid".
		String uidCode = cameraUidBarcode_et.getText().toString().toUpperCase();

		// Length is checked after upper-casing with no trimming, so spaces count: 19 or 21
		// characters both show the BianHaoBiXuShuRu20GZF message.
		if (uidCode.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
		} else {
			if (checkCameraUid(uidCode)) {
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			} else {

					Intent intent = new Intent(this,
							AddDeivceLoginCameraActivity.class);
					intent.putExtra("cameraUid", uidCode);
					startActivity(intent);
			}
		}
	}

	/**
	 * Linear scan of the shared static device list, returning true at the first case-insensitive
	 * UID match; an empty list gives false.
	 */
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
		
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(requestCode, data);
			finish();
		}
		
		if (requestCode == 0 && resultCode == -3) {
			// The scanner's text is read from "SCAN_RESULT" first, with the extras key "result" as
			// the fallback.
			String result = data.getStringExtra("SCAN_RESULT");
			if (result == null) {
				Bundle mScanResultBundle = data.getExtras();
				if (mScanResultBundle != null) {
					result = mScanResultBundle.getString("result");
				}
			}
			if (result != null) {
				// Results longer than 20 characters keep only uppercase letters and digits, e.g.
				// "abc-ABCD1234EFGH5678IJKL" (24 chars) becomes "ABCD1234EFGH5678IJKL" (20).
				if (result.length() > 20) {
					String filterStr = "";
					for (int i = 0; i < result.length(); i++) {
						if (result.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
							filterStr += result.substring(i, i + 1);
						}
					}
					result = filterStr;
				}
				// Results of 20 characters or fewer skip the filter above, so this replaceStr call
				// with "-" and "" is the only cleanup they get.
				cameraUidBarcode_et.setText(StringUtils
						.replaceStr(result, "-", ""));
			}
		} else if (requestCode == 1 && resultCode == -1) {

			mLanSearchResult = data.getExtras().getParcelable("lanSearchInfo");
			if (mLanSearchResult != null) {

			cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		}

	}

}
