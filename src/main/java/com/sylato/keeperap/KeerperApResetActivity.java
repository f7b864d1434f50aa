/*
 * First screen of the AP setup flow: it shows a looping animation and, on Next, opens
 * KeerperApConnectActivity with the current Wi-Fi IP address as INT_IP_STR. onCreate switches
 * Wi-Fi on if it is off. A 1114 result for request 1113 is passed to this screen's caller, which
 * makes this screen close too.
 */
package com.sylato.keeperap;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

public class KeerperApResetActivity extends BaseActivity  implements	View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView camera_reset_next;
	private RelativeLayout title_rel;
	private View title_line;
	private ImageView mIvFrame;
	private AnimationDrawable mIvFrameAnim;
	private int ipAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keerper_ap_reset);
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        // Wi-Fi is switched on here, so the address read just below may still be unset at this
        // point.
        if(!wifiMgr.isWifiEnabled()) {
            wifiMgr.setWifiEnabled(true);
        }
		WifiAdmin mWifiAdmin = new WifiAdmin(this);
		// This value is overwritten on Next, so it matters only when Next is never tapped.
		ipAddress = mWifiAdmin.getIpAddress();
		initView();
		
	}
	
	public void initView() {
		
		title_rel = (RelativeLayout) findViewById(R.id.title_father);
		if(!UIFuntionUtil.isKeeperplus()){
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.APLianJie));
		
		back.setImageResource(R.drawable.selector_back_img);
		
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		mIvFrame = (ImageView) findViewById(R.id.tip_bg_iv);
		mIvFrame.setBackgroundResource(R.drawable.keerper_reset_anim);
		mIvFrameAnim = (AnimationDrawable) mIvFrame.getBackground();
		// The cast depends on keerper_reset_anim being an animation-list; the animation starts as
		// soon as the view is built.
		mIvFrameAnim.start();
		
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			KeerperApResetActivity.this.finish();
			break;
		case R.id.camera_reset_next:
			
			Intent	mIntent = new Intent(KeerperApResetActivity.this,KeerperApConnectActivity.class);
			// Read again at click time because the phone may have joined a network since onCreate.
			ipAddress = new WifiAdmin(KeerperApResetActivity.this).getIpAddress();
			mIntent.putExtra("INT_IP_STR", ipAddress);
			KeerperApResetActivity.this.startActivityForResult(mIntent,1113);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same 1113/1114 pair as in KeerperApConnectActivity: the result moves up the chain and
		// each screen finishes.
		if(resultCode == 1114&&requestCode == 1113){
		  setResult(1114,data);
		  finish();	
		}
	}
}
