/*
 * Shows the instruction screen for one device-add flow and hands off to Wi-Fi selection. The
 * launching intent supplies the add type, a low-power flag and a scan result string; onCreate
 * reads them before initView builds the title bar, animation and buttons. Tapping next finds the
 * phone's current SSID and its security mode from the Wi-Fi scan list, then starts
 * VelbeVoVoiceWaveSelectWifiActivity with them. Both child screens use request code 1113, and a
 * 1114 result from either is passed back to this screen's caller before it finishes, so the whole
 * chain closes.
 */
package com.sylato.yilianap;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.LogHelper;
import com.sylato.util.PermissionUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.velbevo.VelbeVoAddDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VelbeVoVoiceWaveActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Only set on a click where a scan entry matches the SSID; otherwise it keeps its int default
	 * of 0 or the value from an earlier click.
	 */
	private int SECURITY_MODE;
	
	private int addType;
	 private boolean isLowPowerDevice;
	 private ImageView back;
	 private TextView title;
	 private RelativeLayout title_rel;
	 private View title_line;
	 private String ssid;
	 private TextView ap_reset2;
	 private TextView camera_reset_next;
	 private String scanResult;
	 private TextView right2_tv;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runtime permissions exist only from API 23, so older systems skip the request.
		if (android.os.Build.VERSION.SDK_INT > 22)
		{
			PermissionUtils.requestPermission(this, 3);
		}
		
		
		setContentView(R.layout.velbevo_ap_reset);
		// Defaults to -1 when absent and is forwarded unchanged to both child screens.
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		
		isLowPowerDevice = getIntent().getBooleanExtra("isLowPowerDevice", false);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		getIntent().getStringExtra("scanResult2");
		 
		initView();
		
		// 修改提示语
		boolean isLowPower = AddDeviceDrawableHelper.setTipsWord();
		// This must follow initView, because ap_reset2 is only looked up there.
		if(isLowPower){
			ap_reset2.setText(R.string.DaYue10MiaoHouSBZZDDPZTDTSYDDPZ);
		}
	}

	public void initView()
	{
		title_rel = (RelativeLayout) this.findViewById(R.id.title_father);
		if (!UIFuntionUtil.isKeeperplus())
		{
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(this.getResources().getString(R.string.ZhiNengKuaiPei));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		GifImageView mGifImageView = (GifImageView) findViewById(R.id.img);
		mGifImageView.setImageResource(AddDeviceDrawableHelper.getAdd_wifi_animation());
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		ap_reset2 = (TextView) findViewById(R.id.ap_reset2);

		// right2_tv is looked up and given a listener only for smart-lock builds, so its click
		// case can fire only then.
		if (UIFuntionUtil.isSmartLock())
		{
			right2_tv = (TextView) findViewById(R.id.right2_tv);
			right2_tv.setVisibility(View.VISIBLE);
			right2_tv.setOnClickListener(this);
			right2_tv.setText(R.string.QiTaFangShi);
		}

	}
	
	@Override
	public void onClick(View view) {
		Boolean requestPermission; 
		switch (view.getId()) {
		case R.id.back:		
			finish();
			break;
		// Uses the same request code as the Wi-Fi path, so onActivityResult also forwards this
		// screen's 1114 result.
		case R.id.right2_tv:
			Intent mIntent = new Intent(this,VelbeVoAddDeviceActivity.class);
			mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
			mIntent.putExtra("hasAdd", true);
			startActivityForResult(mIntent,1113);
			break;
		case R.id.camera_reset_next:
			requestPermission = false;
			// Below API 23, permissions are granted at install, so the flag is set to true
			// directly.
			if (android.os.Build.VERSION.SDK_INT > 22)
			{
				requestPermission = PermissionUtils.requestPermission(this, 3);
			}
			else
			{
				requestPermission = true;
			}
			LogHelper.d("", "requestPermission:" + requestPermission + "  Build.VERSION.SDK_INT :" + Build.VERSION.SDK_INT );
			
			if (requestPermission)
			{

				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// Wi-Fi is switched on if it is off, so the SSID and scan results can be read
				// below.
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}

				WifiAdmin wifiInfo = new WifiAdmin(this);
				ssid = wifiInfo.getSSID();
				// An empty SSID, or one containing "unknow", asks for the permission again and
				// stays on this screen without navigating.
				if (StringUtils.isEmpty(ssid)||ssid.contains("unknow")) {
					PermissionUtils.requestPermission(this, 3);
					return;
				}
				if (ssid.length() > 2) {

					// 根据当前连接的 wifi 确定加密方式
					List<ScanResult> mList = wifiManager.getScanResults();
					// The first scan entry whose SSID matches exactly decides the security mode.
					for (ScanResult mScanResult : mList) {
						if (ssid.equals(mScanResult.SSID)) {
							SECURITY_MODE = ENC_TYPE.getSecurity(mScanResult);
							break;
						}
					}

				}
				mIntent = new Intent(this,VelbeVoVoiceWaveSelectWifiActivity.class);
				mIntent.putExtra("SSID_STR",ssid);
				mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 240);
				mIntent.putExtra("ADDTYPE_CONFIG_STR",addType);
				mIntent.putExtra("SECURITY_MODE", SECURITY_MODE);
				mIntent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
				
				this.startActivityForResult(mIntent,1113);
			}
			else
			{
				// Shown when permission is not available, and no navigation happens.
				ToastUtils.showShort(this, getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
			}
			
		
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this exact pair closes the screen; any other result leaves it open.
		if(resultCode==1114 && requestCode==1113){
			setResult(1114,data);
			finish();
		}
	}
	
	
	
}
