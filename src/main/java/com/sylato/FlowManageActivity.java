/*
 * Shows the data-flow screen for the device passed in, with card and flow text fields, a progress
 * bar and a package list. While the screen is in front, it sets the device's channel sleep time to
 * 200 in onResume and sets it to 10 in onDestroy. The recharge button opens FlowPackageActivity.
 * The back button closes the screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.adapter.FlowManageAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.widget.MySeekbar;
import com.zhishi.NVRIPC.R;

/**
 * 设备流量管理
 * 
 */
public class FlowManageActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private DeviceInfo mDeviceInfo;
	private TextView card_num_tv, time_out_tv, refresh_tv, rest_flow_tv, total_flow_tv;
	private MySeekbar flow_seekbar;
	private TextView recharge_renewal_tv;
	private ListView pacage_lv;
	private FlowManageAdapter mFlowManageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_manage);
		// getExtras() is called straight on the intent, so the launching code must supply extras
		// with a "deviceInfo" entry.
		mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDeviceInfo != null) {
			// Runs on every resume, not just the first, so the value 200 is set again when the
			// user returns from FlowPackageActivity.
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDeviceInfo != null) {
			// Called only on destroy, so while FlowPackageActivity is open on top the device keeps
			// the value set in onResume.
			CPPPPIPCChannelManagement.getInstance().setSleepTime(mDeviceInfo.UID, 10);
		}

	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.LiuLiangGuanLi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		card_num_tv = (TextView) findViewById(R.id.card_num_tv);
		time_out_tv = (TextView) findViewById(R.id.time_out_tv);
		refresh_tv = (TextView) findViewById(R.id.refresh_tv);
		refresh_tv.setOnClickListener(this);
		rest_flow_tv = (TextView) findViewById(R.id.rest_flow_tv);
		total_flow_tv = (TextView) findViewById(R.id.total_flow_tv);
		flow_seekbar = (MySeekbar) findViewById(R.id.flow_seekbar);
		recharge_renewal_tv = (TextView) findViewById(R.id.recharge_renewal_tv);
		recharge_renewal_tv.setOnClickListener(this);
		pacage_lv = (ListView) findViewById(R.id.pacage_lv);
		mFlowManageAdapter = new FlowManageAdapter(this);
		pacage_lv.setAdapter(mFlowManageAdapter);
		// The bar is set to a fixed 30 out of 100 and does not depend on the device data.
		flow_seekbar.setMax(100);
		flow_seekbar.setProgress(30);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_renewal_tv:
			// No extras are put on this intent, so FlowPackageActivity gets no device information
			// from here.
			Intent mIntent = new Intent(this, FlowPackageActivity.class);
			startActivity(mIntent);
			break;
		case R.id.back:
			// 退出
			finish();
			break;
		default:
			break;
		}

	}
}
