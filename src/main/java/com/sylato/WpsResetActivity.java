/*
 * Shows the WPS connection step with a back control and a next button; next opens
 * FastConfigureCameraActivity with "ENTERCONFIGWAY_CONFIG_STR" set to 243, under request code
 * 1113. When that screen answers with result code 1114, this one passes the code and data up to
 * its own caller and closes, so the outcome reaches the screen that opened the WPS step.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class WpsResetActivity extends BaseActivity implements View.OnClickListener {
	private TextView title,camera_reset_next;
	private ImageView back;
	private int enterType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.Eyedot);
		setContentView(R.layout.wps_reset);
		camera_reset_next=(TextView)findViewById(R.id.camera_reset_next);
		back= (ImageView)findViewById(R.id.back);
		title=(TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.LianJieWPS));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		camera_reset_next.setOnClickListener(this);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request or result code leaves this screen open, so backing out of the
		// configure screen returns here.
		if (requestCode == 1113) {
			if (resultCode == 1114) {
				setResult(1114, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camera_reset_next:			
			Intent intent =new Intent(WpsResetActivity.this, FastConfigureCameraActivity.class);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 243);
			startActivityForResult(intent, 1113);
			
			break;
		case R.id.left_ll:
			finish();
			break;
		}

	}

	
}
