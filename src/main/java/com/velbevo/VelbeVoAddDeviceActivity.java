/*
 * Offers the ways to add a device and starts the matching setup screen for the one the user picks.
 * onCreate reads addType, enterType, hasAdd and the low-power flag from the intent. initView wires
 * click handling and hides the wifi_config_rel and ap_config_rel rows when addType is 1 and
 * UIFuntionUtil.eyedotNVR() holds. Each option starts its screen with request code 1113.
 * onActivityResult passes a 1114 result straight back to this screen's caller and finishes.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.AddDeivceMatch_UID_Activity;
import com.sylato.base.BaseActivity;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.UIFuntionUtil;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.zhishi.NVRIPC.R;

public class VelbeVoAddDeviceActivity extends BaseActivity implements OnClickListener{
	
	private RelativeLayout lan_search_rel;
	private RelativeLayout wifi_config_rel;
	private RelativeLayout ap_config_rel;
	private RelativeLayout hand_input_uid_rel;
	private int addType;
	private ImageView back;
	private TextView title;
	private boolean isLowPowerDevice;
	private int enterType;
	private boolean hasAdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velbevo_add_device_activity);
		// Both ints default to -1 when the extra is missing; addType picks branches in initView
		// and onClick, while enterType is only forwarded to the manual UID screen.
		addType=getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		hasAdd = getIntent().getBooleanExtra("hasAdd", false);
		isLowPowerDevice =getIntent().getBooleanExtra("isLowPowerDevice", false);
		enterType=getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		initView();
	}

	public void initView(){
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheBei));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		wifi_config_rel=(RelativeLayout) findViewById(R.id.wifi_config_rel);
		ap_config_rel =(RelativeLayout) findViewById(R.id.ap_config_rel);
		lan_search_rel=(RelativeLayout) findViewById(R.id.lan_search_rel);
		hand_input_uid_rel=(RelativeLayout) findViewById(R.id.hand_input_uid_rel);
		// In this branch the two rows are hidden and get no click listener, leaving only LAN
		// search and manual UID entry reachable.
		if(addType==1 &&UIFuntionUtil.eyedotNVR()){
			wifi_config_rel.setVisibility(View.GONE);
			ap_config_rel.setVisibility(View.GONE);
			findViewById(R.id.ap_tv).setVisibility(View.GONE);	
			findViewById(R.id.device_uid_div).setVisibility(View.GONE);			
			findViewById(R.id.device_name_div).setVisibility(View.GONE);
			findViewById(R.id.device_indicate).setVisibility(View.GONE);			
		}else{
			wifi_config_rel.setOnClickListener(this);
			ap_config_rel.setOnClickListener(this);
		}
		lan_search_rel.setOnClickListener(this);
		hand_input_uid_rel.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reset to an empty string each time the screen comes to the foreground, including after
		// returning from any setup screen.
		AddDeviceDrawableHelper.scanResult = "";
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.back:
			
			finish();
			break;
		case R.id.wifi_config_rel:
			Intent IpcIntent2=new Intent(VelbeVoAddDeviceActivity.this,VelbeVoVoiceWaveActivity.class); 
			// This path always sends hasAdd as true rather than the value received in onCreate.
			IpcIntent2.putExtra("hasAdd", true);
			IpcIntent2.putExtra("ADDTYPE_CONFIG_STR", addType);
			IpcIntent2.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf0);//声波配网
			this.startActivityForResult(IpcIntent2,1113);
			break;
		case R.id.ap_config_rel:
			Intent IpcIntent5=new Intent(VelbeVoAddDeviceActivity.this,VelbeVoApResetActivity.class); 
			IpcIntent5.putExtra("ADDTYPE_CONFIG_STR", addType);
			IpcIntent5.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf2);//AP配网
			this.startActivityForResult(IpcIntent5,1113);
			break;
		case R.id.lan_search_rel:
			// addType 1 goes to AddDeivceLanSearchActivity with 1; any other value, including -1,
			// goes to the IPC search screen with 65280 instead of addType.
			if(addType==1){
				Intent intent = new Intent(VelbeVoAddDeviceActivity.this,AddDeivceLanSearchActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR", 1);
				startActivityForResult(intent,1113);
			}else{
				Intent intent = new Intent(VelbeVoAddDeviceActivity.this,AddDeivceIpcLanSearchActivity.class);
				intent.putExtra("ADDTYPE_CONFIG_STR", 65280);
				startActivityForResult(intent,1113);
			}
			break;
		case R.id.hand_input_uid_rel:
			Intent intent = new Intent(VelbeVoAddDeviceActivity.this,AddDeivceMatch_UID_Activity.class);
			intent.putExtra("ADDTYPE_CONFIG_STR", addType);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
			// Only this path forwards enterType and the received hasAdd unchanged.
			intent.putExtra("hasAdd", hasAdd);
			startActivityForResult(intent,1113);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only result 1114 for request 1113 is relayed with its data and closes this screen; other
		// results leave it open for another choice.
		if(requestCode==1113){
			if(resultCode==1114){
				setResult(resultCode, data);
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
