/*
 * Shows the wired-camera install step for the DeviceInfo passed in under "deviceInfo". The next
 * button hands the same DeviceInfo to the LAN search screen with request code 1111, and a 1112
 * result from that screen is passed back to this activity's caller before it closes. The back area
 * simply finishes.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.zhishi.NVRIPC.R;

public class IPCWiredInstallActivity extends BaseActivity  implements View.OnClickListener{

	private DeviceInfo deviceInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.TianJiaSheXiangJi);
		setContentView(R.layout.camera_wired_install);
		// Assumes the starting intent carries extras holding a serialized DeviceInfo under
		// "deviceInfo"; with no extras getExtras() returns null and this line throws.
		deviceInfo =  (DeviceInfo)this.getIntent().getExtras().getSerializable("deviceInfo");
		initTitle();
		initView();
	}

	private void initView() {
		this.findViewById(R.id.camera_install_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// The DeviceInfo is forwarded unchanged so the search screen works on the same device.
		case R.id.camera_install_next:
			Intent intent = new Intent(IPCWiredInstallActivity.this,AddIPCDeivceLanSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceInfo", deviceInfo);
			intent.putExtras(bundle);
			// Request code 1111 is what onActivityResult matches before it forwards the result.
			startActivityForResult(intent, 1111);
			break;
		// left_ll gets this listener in initTitle, not in initView.
		case R.id.left_ll:
			finish();
			break;
		}
	}

	private void initTitle() {
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		this.findViewById(R.id.left_ll).setOnClickListener(this);
		// The title view comes from the com.danale.sdk resources, not from this app's R.
		TextView title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.PeiZhiXinSheXiangJi);
	}
	
	// Pass the LAN search result (code 1112) back to the caller and close
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1111&&resultCode==1112)
		{
			setResult(resultCode,data);
			finish();
		}
	}
}
