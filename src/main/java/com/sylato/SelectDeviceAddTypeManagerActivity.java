/*
 * Lists three device kinds in a RecyclerView and, on a pick, forwards the caller's add settings to
 * the add-device screen. The three extras read in onCreate are kept in fields and passed on
 * unchanged. Only isLowPowerDevice is decided here, from the row picked. The answer comes back on
 * request 1113, and only the add-finished result 1114 is relayed.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sylato.adapter.AddDeviceTypeAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.AddDeviceTypeBean;
import com.velbevo.VelbeVoAddDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual add of the smart-lock builds, opened from the QR scanner: the user first picks the kind of
 * device (camera, smart doorbell or smart lock), then the add-way screen opens with the scanner's
 * ADDTYPE_CONFIG_STR, ENTERCONFIGWAY_CONFIG_STR and hasAdd, and with isLowPowerDevice set for the
 * battery devices (doorbell and lock). A finished add (1114) is passed up to the scanner.
 */
public class SelectDeviceAddTypeManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three caller extras are stored so startAdd can pass them on as they came; they are -1 or
	 * false when absent.
	 */
	private int addType;
	private int enterType;
	private boolean hasAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_select_device_add_type);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);

		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.left_ll).setOnClickListener(this);

		RecyclerView list = (RecyclerView) findViewById(R.id.add_type_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		AddDeviceTypeAdapter adapter = new AddDeviceTypeAdapter(this);
		list.setAdapter(adapter);
		// Rows are told apart by their image resource, so changing a row's image in the list below
		// also means changing this check.
		adapter.setFingerLockUserInterface(new AddDeviceTypeAdapter.AddDeviceTypeAdapterInterface() {
			@Override
			public void onItemClick(AddDeviceTypeBean mAddDeviceTypeBean) {
				// Only the camera row is mains-powered.
				startAdd(mAddDeviceTypeBean.getSrcImageId() != R.drawable.eyedot_home_pics_camera01);
			}
		});
		// The order here is the order of the rows. The doorbell and the lock both count as
		// low-power because only the camera image is tested.
		List<AddDeviceTypeBean> types = new ArrayList<AddDeviceTypeBean>();
		types.add(new AddDeviceTypeBean(getString(R.string.SheXiangJi), R.drawable.eyedot_home_pics_camera01));
		types.add(new AddDeviceTypeBean(getString(R.string.ZhiNengMenLing), R.drawable.add_pics_doorbell));
		types.add(new AddDeviceTypeBean(getString(R.string.ZhiNengMenSuo), R.drawable.eyedot_home_pics_door_lock));
		adapter.setData(types);
	}

	private void startAdd(boolean isLowPowerDevice) {
		Intent intent = new Intent(this, VelbeVoAddDeviceActivity.class);
		intent.putExtra("ADDTYPE_CONFIG_STR", addType);
		intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
		intent.putExtra("hasAdd", hasAdd);
		intent.putExtra("isLowPowerDevice", isLowPowerDevice);
		// Request 1113 ties the answer to onActivityResult, which relays only the add-finished
		// result.
		startActivityForResult(intent, 1113);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as Back from the add screen, leaves this list open for another
		// pick.
		if (requestCode == 1113 && resultCode == 1114) {
			// The add screen's data goes up unchanged, so the scanner sees the same result.
			setResult(resultCode, data);
			finish();
		}
	}
}
