/*
 * Step in the add-camera flow that reads the failure flag, config way, SSID and key from its
 * launch intent and, when the animation area is tapped, forwards them to
 * FastConfigureCameraActivity with request code 1113. The failure flag is sent under the key
 * "isShowFailMore", and the add type is always the fixed value 65280. The back row finishes the
 * screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class CameraResetOpenVoiceActivity extends BaseActivity  implements View.OnClickListener
{

	/**
	 * Stays -1 when the launching intent has no config-way extra, and is forwarded as is.
	 */
	private int enterType=-1;
	private String ssidStr;
	private String key;
	private boolean isFailAgain;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.TianJiaSheXiangJi);
		setContentView(R.layout.camera_resetopenvoice);
		isFailAgain=getIntent().getBooleanExtra("isFailAgain",false);
		enterType=getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
		ssidStr=getIntent().getStringExtra("SSID_STR");
		// Read and forwarded under the same key, so the next screen sees the same values this one
		// received.
		key=getIntent().getStringExtra("SSID_KEY_STR2");
		initTitle();
		initView();
	}
	private void initView(){
		findViewById(R.id.ll_layout_anim).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_layout_anim:
			Intent i = new Intent(CameraResetOpenVoiceActivity.this, FastConfigureCameraActivity.class);
			// The flag is renamed here: received as "isFailAgain", sent as "isShowFailMore".
			i.putExtra("isShowFailMore",isFailAgain);
			i.putExtra("ENTERCONFIGWAY_CONFIG_STR",enterType);
			i.putExtra("ADDTYPE_CONFIG_STR",65280);
			i.putExtra("SSID_STR",ssidStr);
			i.putExtra("SSID_KEY_STR2",key);
			startActivityForResult(i,1113);
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}

	}
	private void initTitle()
	{
		((ImageView) findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.DiaoZhengShouJiYinLiang);;

	}
	
}
