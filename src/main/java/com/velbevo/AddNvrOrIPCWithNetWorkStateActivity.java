/*
 * Chooser for how a device gets onto the network: wired setup (WireInstallActivity), Wi-Fi setup
 * (AddNvrOrIPCWithWifiActivity), or, when shown, the hotspot and reset screens. It reuses the
 * add_nvr_ipc layout, giving the two main rows new text and icons, hiding LAN search and deciding
 * which optional rows appear. enterType and addType are read once in onCreate and copied onto
 * every child intent. As in the other add screens, children use request code 1113 and a 1114
 * result is passed to the caller before finishing.
 */
package com.velbevo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.ConnectWifiHotspotActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.keeperap.KeerperApResetActivity;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

public class AddNvrOrIPCWithNetWorkStateActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView title;
	private LinearLayout un_connect_mode, connect_mode,connect_network_wps_ll,connect_network_ap_ll,connect_network_ap_ll2;
	/**
	 * Entry way from ENTERCONFIGWAY_CONFIG_STR, -1 when absent; 0xF0 hides the Wi-Fi setup row.
	 */
	private int enterType = -1;
	/**
	 * Device kind from ADDTYPE_CONFIG_STR; it is only forwarded to child screens, never tested
	 * here.
	 */
	private int addType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.Eyedot);
		setContentView(R.layout.add_nvr_ipc);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initView();
	}
	private ImageView un_connect_network_img;
	private ImageView connect_network_img;
	private TextView direct_mode,un_connect_mode_tv,connect_mode_tv;
	private void initView(){
		un_connect_mode = (LinearLayout) findViewById(R.id.un_connect_network);
		connect_mode = (LinearLayout) findViewById(R.id.connect_network);
		connect_network_wps_ll =(LinearLayout) findViewById(R.id.connect_network_wps_ll);
		connect_network_ap_ll =(LinearLayout) findViewById(R.id.connect_network_ap_ll);
		connect_network_ap_ll.setOnClickListener(this);
		connect_network_ap_ll2 =(LinearLayout) findViewById(R.id.connect_network_ap_ll2);
		connect_network_ap_ll2.setOnClickListener(this);
		
		TextView add_camera_prompt_tv = (TextView) findViewById(R.id.add_camera_prompt_tv);
		TextView add_camera_prompt_tv2 = (TextView) findViewById(R.id.add_camera_prompt_tv2);
		if(UIFuntionUtil.isSineojiAddTip()){
			add_camera_prompt_tv.setText(R.string.ZaiJiXuXiaYiBuZQQQBNDSJ);
			add_camera_prompt_tv2.setText(R.string.VelbeVoJieDaoWuXianWL);
		}
		// All three optional rows start hidden; of them only the hotspot row can become visible,
		// and only when isVersionNameSub("45") is true.
		connect_network_ap_ll.setVisibility(View.GONE);
		connect_network_wps_ll.setVisibility(View.GONE);
		connect_network_ap_ll2.setVisibility(View.GONE);
		if(enterType == 0xF0){
			connect_network_ap_ll.setVisibility(View.GONE);
			connect_network_wps_ll.setVisibility(View.GONE);
			connect_network_ap_ll2.setVisibility(View.GONE);
		}
		if(UbiaApplication.isVersionNameSub("45")){
			connect_network_ap_ll.setVisibility(View.VISIBLE);
		}
		direct_mode = (TextView) findViewById(R.id.direct_mode);
		un_connect_mode_tv = (TextView) findViewById(R.id.un_connect_network_tv);
		connect_mode_tv = (TextView) findViewById(R.id.connect_network_tv);
		// The shared layout's two main rows get new text here and, below, the
		// selector_wire_connect and selector_wifi_configuretion icons, so the same layout serves
		// as a different menu than in AddNvrOrIPCActivity.
		un_connect_mode_tv.setText(R.string.YouXianLianJie);
		connect_mode_tv.setText(R.string.WiFiPeiZhi);
		((LinearLayout) findViewById(R.id.lan_search_ll)).setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		
		title.setText(getResources().getString(R.string.SheBeiLianJie));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		 un_connect_network_img = (ImageView) findViewById(R.id.un_connect_network_img);
		 connect_network_img = (ImageView) findViewById(R.id.connect_network_img);
		 
		 un_connect_network_img .setImageResource(R.drawable.selector_wire_connect);
		 connect_network_img .setImageResource(R.drawable.selector_wifi_configuretion);
		
		un_connect_mode.setOnClickListener(this);
		connect_mode.setOnClickListener(this);
		direct_mode.setOnClickListener(this);
		connect_network_ap_ll.setOnClickListener(this);
		connect_network_wps_ll.setOnClickListener(this);
		
		// For entry way 0xF0 the Wi-Fi setup row is removed, leaving wired setup as the main
		// choice.
		if(enterType == 0xF0){
			connect_mode.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.connect_network:
				// The Wi-Fi row and the WPS row open the same screen with the same two extras.
				Intent IpcIntent2 = new Intent(this,AddNvrOrIPCWithWifiActivity.class);
				IpcIntent2.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent2.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent2,1113);
				break;
			case R.id.connect_network_ap_ll:
			{
				Intent IpcIntent4 = new Intent(this,ConnectWifiHotspotActivity.class);
				IpcIntent4.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent4.putExtra("ADDTYPE_CONFIG_STR", addType);
				// This second put under the same key replaces enterType, so
				// ConnectWifiHotspotActivity always receives 0xF2 as its entry way.
				IpcIntent4.putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xF2);
				startActivityForResult(IpcIntent4,1113);
				break;
			}
			case R.id.un_connect_network:
				// Wired setup receives both values exactly as this screen got them.
				Intent IpcIntent = new Intent(this,WireInstallActivity.class);
				IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent,1113);
				break;
			case R.id.connect_network_wps_ll:
				Intent IpcIntent3 = new Intent(this,AddNvrOrIPCWithWifiActivity.class);
				IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent3,1113);
				break;
			case R.id.connect_network_ap_ll2:
			{
				// The second hotspot row leads to KeerperApResetActivity with the values as
				// received.
				Intent IpcIntent5 = new Intent(this,KeerperApResetActivity.class);
				IpcIntent5.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
				IpcIntent5.putExtra("ADDTYPE_CONFIG_STR", addType);
				startActivityForResult(IpcIntent5,1113);
				break;
			}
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
		// Only request 1113 with result 1114 is relayed; any other result leaves this chooser open
		// for another attempt.
		if(requestCode==1113&&resultCode==1114){
			setResult(1114,data);
			finish();
		}
	}
}
