/*
 * An activity for one step of adding a device: it reads the add type, entry type, low-power flag
 * and scan result from its launching intent, then builds a titled screen with an animation and a
 * next button. Tapping next checks permission, switches Wi-Fi on if it is off, reads the phone's
 * current SSID and IP, and looks up that network's security mode among the scan results. It then
 * starts one of two follow-up activities with those values under request code 1113. A result of
 * 1114 for that request is handed back to this activity's caller and closes this screen too.
 */
package com.sylato.yilianap;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.PermissionUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.VelbeVoAddDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.util.List;

import object.p2pipcam.system.SystemValue;

import pl.droidsonroids.gif.GifImageView;

public class VelbeVoApResetActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private RelativeLayout title_rel;
	private TextView ap_reset2;
	private ImageView back;
	private TextView camera_reset_next;
	private int ipAddress;
	private String ssid;
	/**
	 * Starts at 0 and is only set when a scan result matches the SSID, so a tap with no match
	 * forwards 0 or the value from an earlier tap.
	 */
	private int SECURITY_MODE ;
	private boolean isLowPowerDevice;
	/**
	 * Never sent on as is: both next branches pass it through StringUtils.dealUIDData first.
	 */
	private String scanResult;
	private int addType;
	private int enterType;
	private AnimationDrawable mIvFrameAnim;
	private ImageView mIvFrame;
	private View title_line;
	private TextView right2_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velbevo_ap_reset);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR",-1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
		isLowPowerDevice = getIntent().getBooleanExtra("isLowPowerDevice", false);
		scanResult =  getIntent().getStringExtra("SCANRESULT_STR");
		initView();
		// The helper's boolean alone decides whether the default tip text under the animation is
		// replaced.
		boolean isLowPower = AddDeviceDrawableHelper.setTipsWord();
		if (isLowPower) {
            ap_reset2.setText(R.string.DaYue10MiaoHouSBZZDDPZTDTSYDDPZ);
        }

	}
	public void initView(){
		title_rel = (RelativeLayout) findViewById(R.id.title_father);
		// The title bar gets the custom colour only when isKeeperplus returns false; otherwise the
		// layout's own background stays.
		if(!UIFuntionUtil.isKeeperplus()){
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		
		title_line = (View)findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.APMoShi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		GifImageView img=(GifImageView) findViewById(R.id.img);
		img.setImageResource(AddDeviceDrawableHelper.getAdd_ap_animation());
		ap_reset2 = (TextView) findViewById(R.id.ap_reset2);
		// right2_tv is looked up and given a listener only in this branch, so its click case can
		// only fire when isSmartLock is true; elsewhere the field stays null.
		if (UIFuntionUtil.isSmartLock()) {
			right2_tv = (TextView) findViewById(R.id.right2_tv);
			right2_tv.setVisibility(View.VISIBLE);
			right2_tv.setOnClickListener(this);
			right2_tv.setText(R.string.QiTaFangShi);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right2_tv:
			Intent mIntent = new Intent(this, VelbeVoAddDeviceActivity.class);
			mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
			mIntent.putExtra("hasAdd", true);
			startActivityForResult(mIntent, 1113);
			break;
		case R.id.camera_reset_next:
			Boolean havePermission = false;
			
			// Runtime permissions exist only from API 23, so older versions skip the request and
			// count as granted.
			if (Build.VERSION.SDK_INT > 22) {
				havePermission = PermissionUtils.requestPermission(
						VelbeVoApResetActivity.this, 3);
			} else {
				havePermission = true;
			}
			if (havePermission) {
				WifiManager	wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
				WifiAdmin mWm = new WifiAdmin(VelbeVoApResetActivity.this);
				ssid = mWm.getSSID();
				ipAddress = mWm.getIpAddress();

				// All three must hold to go on: a non-empty SSID, an active network, and that
				// network connected. If any fails, a toast is shown and nothing is launched.
				if (StringUtils.isEmpty(ssid)||activeNetInfo == null||!activeNetInfo.isConnected()) {
					ToastUtils.show(VelbeVoApResetActivity.this, R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI,Toast.LENGTH_SHORT);
					return;
				} else {
					// The loop takes the first scan result whose SSID equals the one read from
					// WifiAdmin. An SSID of one character skips the lookup entirely.
					if (ssid.length() > 1) {
						List<ScanResult> mList = wifiManager.getScanResults();
						for (ScanResult mScanResult : mList) {
							if (ssid.equals(mScanResult.SSID)) {
								SECURITY_MODE = ENC_TYPE.getSecurity(mScanResult);

								break;
							}
						}
					}
					// The two branches differ: this one first clears the shared SSID and password
					// in SystemValue and sends a fixed entry value of 242 instead of the enterType
					// received in onCreate.
					if(UIFuntionUtil.apModePasswordFirst()){
						//先获取wifi密码
						
						mIntent = new Intent(this,VelbeVoVoiceWaveSelectWifiActivity.class);
						SystemValue.SystemSSID = "";
						SystemValue.SystemSSIDPassword = "";
						mIntent.putExtra("INT_IP_STR", ipAddress);
						mIntent.putExtra("SSID_STR", ssid);
						mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
						mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
						mIntent.putExtra("SECURITY_MODE", SECURITY_MODE);
						mIntent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
						startActivityForResult(mIntent, 1113);
					}else{
						// Forwards the same values as the other branch, except that enterType is
						// passed on unchanged.
						mIntent = new Intent(this, VelbeVoApConnectActivity.class);
						mIntent.putExtra("INT_IP_STR", ipAddress);
						mIntent.putExtra("SSID_STR", ssid);
						mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
						mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
						mIntent.putExtra("SECURITY_MODE", SECURITY_MODE);
						mIntent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
						startActivityForResult(mIntent, 1113);
					}
				}
			}else{
				// Reached whenever requestPermission returns false; no follow-up screen starts.
				ToastUtils.showShort(VelbeVoApResetActivity.this,
						getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
			}
		
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match and data must be non-null. The data is passed back under the same
		// 1114 code, so each screen in the chain that follows this rule closes in turn.
		if(resultCode == 1114&&requestCode == 1113&&data != null){
			setResult(1114,data);
			finish();
		}
	}
}
