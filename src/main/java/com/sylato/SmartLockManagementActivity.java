/*
 * Hub screen for one lock, identified by the "uid" extra. It looks up the matching DeviceInfo
 * through MainCameraFragment.getexistDevice. From there it routes to FingerLockUseManagerActivity
 * with that DeviceInfo, or to UserManagementActivity with the uid string. The back row in the
 * title bar finishes the screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

public class SmartLockManagementActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left_iv;
	private RelativeLayout smartlock_user_management_rel,smartlock_share_management_rel;
	private DeviceInfo mDeviceInfo;
	private String dev_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_lock_management);
		// dev_uid is null when the extra is absent, and it is passed on unchanged both to
		// getexistDevice and to the share-management intent.
		dev_uid = getIntent().getStringExtra("uid");
		mDeviceInfo = MainCameraFragment.getexistDevice(dev_uid);
		initView();
	}
	public void initView(){
		findViewById(R.id.title_line).setVisibility(View.GONE);
		left_iv = (ImageView) findViewById(R.id.back);
		left_iv.setImageResource(R.drawable.selector_back_img);
		left_iv.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(getString(R.string.ZhiNengMenSuo));
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		smartlock_share_management_rel = (RelativeLayout) findViewById(R.id.smartlock_share_management_rel);
		smartlock_user_management_rel = (RelativeLayout) findViewById(R.id.smartlock_user_management_rel);
		smartlock_user_management_rel.setOnClickListener(this);
		smartlock_share_management_rel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smartlock_user_management_rel:
			Intent mIntent = new Intent(this,FingerLockUseManagerActivity.class);
			// The user-management screen receives the looked-up DeviceInfo under "mDeviceInfo",
			// whereas the share screen below gets only the uid string.
			mIntent.putExtra("mDeviceInfo", mDeviceInfo);
			startActivity(mIntent);
			break;
		case R.id.smartlock_share_management_rel:
			Intent intent = new Intent(this,UserManagementActivity.class);
			intent.putExtra("uid", dev_uid);
			startActivity(intent);
			break;
		// left_ll is the title-bar back row registered in initView; the back image itself has no
		// listener.
		case R.id.left_ll:
			finish();
			break;
		}
		
	}

}
