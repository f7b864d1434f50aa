/*
 * Screen that reads an add type from the launching intent and, when the next button is tapped,
 * opens one of two LAN search screens chosen by that type. When that search screen returns result
 * code 1114 for request 1113, the result and its data are passed back to this screen's own caller
 * and this screen closes, so the search flow can end the whole chain.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

/**
 * 网络直连类型设备添加方式选择界面
 */
public class CameraWiredInstallActivity extends BaseActivity implements View.OnClickListener {

	private int addType=0xff00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.TianJiaSheXiangJi);
		setContentView(R.layout.camera_wired_install);
		Intent it = getIntent();
		addType = it.getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initTitle();
		initView();
	}

	private void initView() {
		findViewById(R.id.camera_install_next).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_ll://返回
			finish();
			break;
		case R.id.camera_install_next:

			// Only the value 1 opens the first search screen; any other value, including -1 when
			// the extra is absent, opens the IPC search screen.
			if (addType == 1)
			{
				Intent it = new Intent(this, AddDeivceLanSearchActivity.class);
				startActivityForResult(it, 1113);
			}
			else
			{
				Intent it = new Intent(this, AddDeivceIpcLanSearchActivity.class);
				startActivityForResult(it, 1113);
			}
			break;
		}

	}

	private void initTitle() {
		((ImageView)findViewById(R.id.back)).setBackgroundResource(R.drawable.selector_back_img);

		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.PeiZhiXinSheXiangJi);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1113&&resultCode==1114) {
			setResult(resultCode, data);
			finish();
		} 
	}

}
