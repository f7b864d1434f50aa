/*
 * Shows the add-camera menu and sends each of its three choices to a separate setup screen, while
 * the back area closes the menu. initView wires every clickable view to this activity, and onClick
 * dispatches on the id of the tapped view.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class AddDeivceChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "AddDeivceChooseActivity";
	private TextView title;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device_choose);
		initView();
	}

	private void initView() {
		this.back = (ImageView) findViewById(R.id.back);

		// The title view is looked up by an id from a different R class than the other views, so
		// that id must be present in activity_add_device_choose or the setText call below fails.
		this.title = (TextView) findViewById(com.danale.sdk.R.id.title);
		this.title.setText(getResources().getString(R.string.TianJiaSheXiangJi));
		this.back.setImageResource(R.drawable.selector_back_img);
		this.back.setVisibility(View.VISIBLE);

		findViewById(R.id.left_ll).setOnClickListener(this);

		findViewById(R.id.add_new_camera_tv).setOnClickListener(this);
		findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
		findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here do nothing. Each option row starts a new activity without finishing
		// this one, so pressing back from a setup screen returns to this menu.
		switch (v.getId()) {
		case R.id.automatic_configuration_tv:
			startActivity(new Intent(AddDeivceChooseActivity.this,
					CameraResetActivity.class));
			break;
		case R.id.add_using_camera_tv:
			startActivity(new Intent(AddDeivceChooseActivity.this,
					CameraWiredInstallActivity.class));
			break;
		case R.id.add_new_camera_tv:
			startActivity(new Intent(AddDeivceChooseActivity.this,
					AddDeivceResetActivity.class));
			break;
		case R.id.left_ll:
			this.finish();
			break;
		}
	}
}
