/*
 * Shows the wired-connection step and, on Next, starts CaptureActivity with the enterType and
 * addType received in the intent, both -1 when absent. enterType also chooses which picture to
 * hide. A 1114 result from the capture screen is passed back to the caller before this screen
 * finishes.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

public class WireInstallActivity extends BaseActivity implements OnClickListener{
	private ImageView back;
	private TextView title;
	private int enterType;
	private int addType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.Eyedot);
		setContentView(R.layout.camera_reset);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		addType= getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initView();

	}
	private void initView() {
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.YouXianLianJie));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		// The tv view is hidden whatever the entry type.
		findViewById(R.id.tv).setVisibility(View.GONE);
		// enterType 1 hides the IPC image and 65280 hides the NVR image; any other value, such as
		// -1, leaves both visible.
		if(enterType==1){
			findViewById(R.id.add_connections_ipc_iv).setVisibility(View.GONE);
		}else if(enterType==65280){
			findViewById(R.id.add_connections_nvr_iv).setVisibility(View.GONE);
		}
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.left_ll:
				finish();
				break;
			case R.id.camera_reset_next:
				Intent IpcIntent=new Intent(WireInstallActivity.this,CaptureActivity.class); 
				IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent,1113);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1113 with result 1114 is relayed, with its data; other outcomes keep this
		// screen open.
		if(requestCode==1113){
			if(resultCode==1114){
				setResult(1114, data);
				finish();
			}
		}
	}
	
	
}
