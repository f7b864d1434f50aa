/*
 * Lets the user enter a 20-character camera UID, or fill it from a barcode scan or a LAN search,
 * and opens the camera login screen when that UID is not already in MainCameraFragment.DeviceList.
 * Click handling sends each button to a scan, search or check step. onActivityResult either copies
 * a returned UID into the edit field or, when a child screen returns 1114, forwards that result
 * and closes this screen. The progress dialog is shown before scanning and dismissed on every
 * returned result.
 */
package com.sylato;

import android.app.Activity;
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

import java.util.Iterator;

/**
 * 通过输入UID、扫码或局域网搜索添加摄像机
 */
public class AddDeivceMatchActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceMatchActivity";

	private TextView title;
	private ImageView back;
	private EditText cameraUidBarcode_et;

	private ProgressDialog progressdlg = null;
	/**
	 * Last LAN search entry parcelled back under "lanSearchInfo"; only its UID is used, copied
	 * into the edit field.
	 */
	private LanSearchResult mLanSearchResult;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_add_device_match);
		initView();
	}

	private void initView() {
		this.back = ((ImageView) findViewById(R.id.back));
		this.title = ((TextView) findViewById(com.danale.sdk.R.id.title));
		title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		this.back.setImageResource(R.drawable.selector_back_img);
		this.back.setVisibility(View.VISIBLE);
		
		cameraUidBarcode_et = (EditText) findViewById(R.id.camera_uid_barcode_et);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.camera_uid_delete).setOnClickListener(this);
		findViewById(R.id.next_step_tv).setOnClickListener(this);
		findViewById(R.id.indicator_no_light_tv).setOnClickListener(this);
		findViewById(R.id.ll_scan_barcode).setOnClickListener(this);
		findViewById(R.id.ll_lan_search).setOnClickListener(this);

		// Built once and reused: scanBarCode shows it and onActivityResult dismisses it, so both
		// share this one instance.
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
	
	private void scanBarCode() {
		progressdlg.setMessage(getResources().getString(
				R.string.TianJiaSheXiangJi));
		progressdlg.setCancelable(false);
		// Not cancelable, so the dialog stays up until onActivityResult dismisses it after the
		// scanner returns.
		progressdlg.show();

		Intent intent = new Intent(this.getApplicationContext(),
				CaptureActivity.class);
		intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	private void lanSearch() {
		Intent intent = new Intent(this.getApplicationContext(),
				AddDeivceLanSearchActivity.class);
		startActivityForResult(intent, 1113);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * @Description:检测按钮
	 */
	private void inspection() {
		// Upper-cased before the length check; the input is not trimmed, so spaces count towards
		// the 20 characters.
		String uidCode = cameraUidBarcode_et.getText().toString().toUpperCase();
		// Exactly 20 characters are required: 19 or 21 only shows the message and starts nothing.
		if (uidCode.length() != 20) {
			getHelper().showMessage(R.string.BianHaoBiXuShuRu20GZF);
		} else {
			if (checkCameraUid(uidCode)) {
				getHelper().showMessage(R.string.GaiSheYingJiYiCunZQSRLYGBH);
			} else {
				Intent intent = new Intent(this,AddDeivceLoginCameraActivity.class);
				intent.putExtra("cameraUid", uidCode);
				// 等于65280根据uid 添加设备
				intent.putExtra("ADDTYPE_CONFIG_STR", 65280);	
				startActivityForResult(intent, 1113);
			}
		}
	}

	/**
	 * 检测该SN摄像机是否存在
	 */
	private boolean checkCameraUid(String uid) {
		// Linear scan of the shared static device list; equalsIgnoreCase makes "ab12…" match a
		// stored "AB12…", and an entry whose UID is null never matches.
		Iterator<DeviceInfo> mDeviceInfo = MainCameraFragment.DeviceList.iterator();
		while (mDeviceInfo.hasNext()) {
			if (uid.equalsIgnoreCase(mDeviceInfo.next().UID)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 扫一扫回调/局域网搜索传值
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code, including results from screens started without showing the
		// dialog.
		progressdlg.dismiss();
		//局域网搜索移动设备回调
		if(requestCode == 1113 && resultCode == 1114){
			//直接关闭页面
			setResult(requestCode, data);
			// finish() does not return, but the branches below need request code 0 or 1, so
			// nothing else runs for 1113.
			finish();
		}
		
		// 处理扫描结果（在界面上显示）
		if (requestCode == 0 && resultCode == -3) {
			// The scanner's text may arrive as the "SCAN_RESULT" extra or as "result" in the
			// extras bundle; the bundle is read only when the first is null.
			String mScanCameraUIDStr = data.getStringExtra("SCAN_RESULT");
			if (mScanCameraUIDStr == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mScanCameraUIDStr = bundle.getString("result");
				}
			}
			if (mScanCameraUIDStr != null) {
				// Only strings longer than 20 are filtered, keeping single upper-case letters and
				// digits, so lower-case letters are dropped too; e.g. "ABCD-EFGH" (9 characters)
				// skips the filter and becomes "ABCDEFGH" once dashes are removed.
				if (mScanCameraUIDStr.length() > 20) {
					String mtempUIDStr = "";
					for (int i = 0; i < mScanCameraUIDStr.length(); i++) {
						if (mScanCameraUIDStr.substring(i, i + 1).matches(
								"[A-Z0-9]{1}"))
							mtempUIDStr += mScanCameraUIDStr
									.substring(i, i + 1);
					}
					mScanCameraUIDStr = mtempUIDStr;
				}
				//处理结果，去除" - "
				cameraUidBarcode_et.setText(StringUtils.replaceStr(mScanCameraUIDStr, "-", ""));
			}
		}else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			 // getExtras() must be non-null here; only a null parcel is guarded.
			 mLanSearchResult = (LanSearchResult)data.getExtras().getParcelable("lanSearchInfo");
			if(null != mLanSearchResult){
				cameraUidBarcode_et.setText(mLanSearchResult.UID);
			}
		}
		else if (requestCode == 0 && resultCode == 1114) {
			// A 1114 result from the scan screen is passed up unchanged and this screen closes.
			setResult(resultCode, data);
			AddDeivceMatchActivity.this.finish();
		}
	}
}
