/*
 * First menu for adding a device: LAN search, the Wi-Fi-checked add screen
 * AddConnectionNvrOrIPCActivity, or the connection-type chooser
 * AddNvrOrIPCWithNetWorkStateActivity. addType, read from ADDTYPE_CONFIG_STR, sets the title and
 * chooses the LAN-search screen, and is forwarded unchanged to every child. Children start with
 * request code 1113, and a 1114 result climbs back through onActivityResult so the chain closes
 * together.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.base.BaseActivity;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

public class AddNvrOrIPCActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView title;
	private LinearLayout un_connect_mode, connect_mode, lan_search_ll;
	/**
	 * -1 when the launching intent lacks the extra; only 1 and 65280 make the LAN-search row open
	 * anything.
	 */
	private int addType = -1;
	private TextView direct_mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.Eyedot);
		setContentView(R.layout.add_nvr_ipc);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initView();
	}
	
	private void initView(){
		un_connect_mode = (LinearLayout) findViewById(R.id.un_connect_network);
		connect_mode = (LinearLayout) findViewById(R.id.connect_network);
		lan_search_ll = (LinearLayout) findViewById(R.id.lan_search_ll);
		direct_mode = (TextView) findViewById(R.id.direct_mode);
		TextView add_camera_prompt_tv = (TextView) findViewById(R.id.add_camera_prompt_tv);
		TextView add_camera_prompt_tv2 = (TextView) findViewById(R.id.add_camera_prompt_tv2);
		// When UIFuntionUtil.isSineojiAddTip() is true both prompt texts are replaced; otherwise
		// the layout's own text stays.
		if(UIFuntionUtil.isSineojiAddTip()){
			add_camera_prompt_tv.setText(R.string.ZaiJiXuXiaYiBuZQQQBNDSJ);
			add_camera_prompt_tv2.setText(R.string.VelbeVoJieDaoWuXianWL);
		}
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		// 65280 gets one title; any other value, including 1 or -1, gets the other.
		if (addType==65280) {
			title.setText(getResources().getString(R.string.TianJiaSheXiangJiSheB));
		}else{
			title.setText(getResources().getString(R.string.TianJiaLuXiangJiSheB));
		}
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		un_connect_mode.setOnClickListener(this);
		connect_mode.setOnClickListener(this);
		direct_mode.setOnClickListener(this);
		lan_search_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Unlike AddConnectionNvrOrIPCActivity, this route skips the Wi-Fi check and passes
			// addType under ADDTYPE_CONFIG_STR.
			case R.id.lan_search_ll:
				if (addType==1) {
					Intent intent = new Intent(this, AddDeivceLanSearchActivity.class);
					intent.putExtra("ADDTYPE_CONFIG_STR", addType);
					startActivityForResult(intent,1113);
				}else if (addType==65280) {
					Intent intent = new Intent(this, AddDeivceIpcLanSearchActivity.class);
					intent.putExtra("ADDTYPE_CONFIG_STR", addType);
					startActivityForResult(intent,1113);
				}
				break;
			// This row opens the screen that checks Wi-Fi before offering LAN search or scanning.
			case R.id.connect_network:
				Intent IpcIntent = new Intent(this,AddConnectionNvrOrIPCActivity.class);
				IpcIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent,1113);
				break;
			case R.id.un_connect_network:
				Intent IpcIntent1 = new Intent(this,AddNvrOrIPCWithNetWorkStateActivity.class);
				IpcIntent1.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent1,1113);
				break;
			case R.id.left_ll:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing a 1114 result on and finishing lets the outcome reach the screen that opened
		// this one.
		if(requestCode==1113&&resultCode==1114){
			setResult(1114,data);
			finish();
		}
	}
}
