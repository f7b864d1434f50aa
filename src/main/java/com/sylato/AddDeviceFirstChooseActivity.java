/*
 * Chains the add flow. This screen starts AddNvrOrIPCActivity for a result with request 1113. Only
 * when that screen ends with 1114 does this one pass the result and its data on to its own caller
 * and close. Any other result leaves this screen open for another pick, and the back area closes
 * it without a result.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylato.base.BaseActivity;
import com.velbevo.AddNvrOrIPCActivity;
import com.zhishi.NVRIPC.R;

/**
 * First step of adding a device from the device list: the user picks a camera or a recorder
 * (NVR), and the add screen opens in that mode, as the add menu of the device home does (camera
 * ADDTYPE 0xFF00, NVR ADDTYPE 1, both with sound-wave set-up 0xF0). A finished add (1114) closes
 * this screen too.
 */
public class AddDeviceFirstChooseActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_add_device_first_choose);
		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.add_camera_tv).setOnClickListener(this);
		findViewById(R.id.add_nvr_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.add_camera_tv:
			startAdd(0xFF00);
			break;
		case R.id.add_nvr_tv:
			startAdd(1);
			break;
		}
	}

	/**
	 * The two choices differ only in ADDTYPE; the set-up way is the same for both.
	 */
	private void startAdd(int addType) {
		Intent intent = new Intent(this, AddNvrOrIPCActivity.class);
		intent.putExtra("ADDTYPE_CONFIG_STR", addType);
		intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF0);
		startActivityForResult(intent, 1113);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match; a cancelled add returns here and
		// keeps the choice on screen.
		if (requestCode == 1113 && resultCode == 1114) {
			setResult(resultCode, data);
			finish();
		}
	}
}
