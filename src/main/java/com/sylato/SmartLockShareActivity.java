/*
 * Confirmation screen for sharing a lock. It passes the "dev_uid" and "deviceName" extras to
 * SmartLockShareUserScanQRCodeActivity, which it starts for a result with request code 0. It
 * closes itself when that screen returns result code 1.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class SmartLockShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left_iv;
	private TextView comfirm_tv;
	private String dev_uid,deviceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_lock_share);
		dev_uid = getIntent().getStringExtra("dev_uid");
		deviceName = getIntent().getStringExtra("deviceName");
		initView();
	}
	
	public void initView(){
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.FenXiangGuanLi));
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		comfirm_tv = (TextView) findViewById(R.id.comfirm_tv);
		comfirm_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comfirm_tv:
			Intent intent = new Intent(this,SmartLockShareUserScanQRCodeActivity.class);
			intent.putExtra("dev_uid", dev_uid);
			intent.putExtra("deviceName", deviceName);
			// Request code 0 is the value onActivityResult checks to recognise this screen's
			// result.
			startActivityForResult(intent, 0);
			break;
		case R.id.left_ll:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The signal is result code 1, not RESULT_OK (-1); any other result, including a cancel,
		// leaves this screen open.
		if(requestCode==0&&resultCode==1){
			finish();
		}
	}

}
