/*
 * Shows the camera-reset step of adding a camera and moves on to WIfiAddDeviceIpcActivity, passing
 * its own isFailAgain extra on as isShowFailMore. That screen is started for result with request
 * code 1113. A result code of 1114 is handed, with its intent, back to this activity's caller
 * before this activity finishes. The back area in the title bar finishes without a result.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class CameraIpcResetActivity extends BaseActivity implements View.OnClickListener {
	private boolean isFailAgain;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TianJiaSheXiangJi);
		setContentView(R.layout.camera_reset);

		// Defaults to false when the caller gives no isFailAgain extra.
		isFailAgain=getIntent().getBooleanExtra("isFailAgain",false);
		Log.i("bg", isFailAgain+"====CameraResetActivity");
		initTitle();
		initView();
	}

	private void initView() {
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_reset_next:
			Intent i = new Intent(this, WIfiAddDeviceIpcActivity.class);
			i.putExtra("isShowFailMore",isFailAgain);
			startActivityForResult(i, 1113);
			break;
		case R.id.left_ll:
			finish();
			break;
		}
	}

	private void initTitle() {
		
		((ImageView)findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView)findViewById(com.danale.sdk.R.id.title)).setText(R.string.ZhongZhiSheXiangJi);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other request or result code leaves this screen open.
		if(requestCode==1113&&resultCode==1114){
			setResult(resultCode, intent);
			finish();
		}
		
	};
}
