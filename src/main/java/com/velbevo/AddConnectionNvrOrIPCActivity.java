/*
 * Screen that offers two ways to add a device once the phone is on Wi-Fi: a LAN search or the
 * scanner screen CaptureActivity. The addType read at creation picks which LAN-search screen opens
 * and is forwarded to whichever screen starts. Both routes must pass checkWifiState first, which
 * may switch Wi-Fi on and shows a toast whenever it refuses. Each child starts with request code
 * 1113; a result of 1114 is handed to this screen's caller and the screen closes.
 */
package com.velbevo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.AddDeivceLanSearchActivity;
import com.sylato.base.BaseActivity;
import com.sylato.util.PermissionUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

public class AddConnectionNvrOrIPCActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView title;
	private LinearLayout connect_mode,lan_search_ll;
	/**
	 * Device kind from the launching intent; -1 when the extra is absent, in which case the
	 * LAN-search row starts nothing.
	 */
	private int addType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.Eyedot);
		setContentView(R.layout.add_connect__nvr_ipc);
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
		initView();
	}
	
	private void initView(){
		connect_mode = (LinearLayout) findViewById(R.id.connect_network);
		lan_search_ll = (LinearLayout) findViewById(R.id.lan_search_ll);
		back = (ImageView) findViewById(R.id.back);
		// The title view id comes from the com.danale.sdk resource class, not from this app's R.
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.TianJiaFangShi));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		connect_mode.setOnClickListener(this);
		lan_search_ll.setOnClickListener(this);
	}
	
	/**
	 * Returns true only when the permission step passes (it is skipped at API level 22 or lower),
	 * WifiAdmin reports a non-empty SSID and the active network is connected; every false path
	 * shows a toast before returning.
	 */
	private boolean checkWifiState(){
	       Boolean isHasWifi = false;
		       if(Build.VERSION.SDK_INT>22){
		    	   isHasWifi = PermissionUtils.requestPermission(this,3);
		       }else{
		    	   isHasWifi = true;
		       }
		       if(isHasWifi){
			       WifiManager wifiManager =(WifiManager) getSystemService(Context.WIFI_SERVICE);  
			       ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
			       NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
			       // Wi-Fi is switched on if it is off, but the connection checks below run
			       // immediately after, without waiting for the radio to join a network.
			       if(!wifiManager.isWifiEnabled()){
			              wifiManager.setWifiEnabled(true);
			          }
			       WifiAdmin tempWifiInfo = new WifiAdmin(this);
			       String ssid = tempWifiInfo.getSSID();
					if(StringUtils.isEmpty(ssid) || wifiInfo == null || !wifiInfo.isConnected()){
						ToastUtils.show(this,R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI,Toast.LENGTH_SHORT);
						return false;
					}else{
						return true;
					}
		       }else{
		    	   ToastUtils.showShort(AddConnectionNvrOrIPCActivity.this, getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
		    	   return false; 
		       }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lan_search_ll:
				if(checkWifiState()){
					if (addType==1) {
						Intent intent = new Intent(this, AddDeivceLanSearchActivity.class);
						// addType goes under the ENTERCONFIGWAY_CONFIG_STR key here, while the
						// scanner route below sends it under ADDTYPE_CONFIG_STR.
						intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", addType);
						startActivityForResult(intent,1113);
					}else if (addType==65280) {
						Intent intent = new Intent(this, AddDeivceIpcLanSearchActivity.class);
						intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", addType);
						startActivityForResult(intent,1113);
					}
				}
				break;
			case R.id.connect_network:
				if(checkWifiState()){
					// hasAdd is always true on this route, and addType travels along so the
					// scanner knows the device kind.
					Intent IpcIntent2 = new Intent(this,CaptureActivity.class);
					IpcIntent2.putExtra("hasAdd", true);
					IpcIntent2.putExtra("ADDTYPE_CONFIG_STR", addType);
					startActivityForResult(IpcIntent2,1113);
				}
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
		// Relays a 1114 result with its data upward so the whole chain of add screens closes; any
		// other code leaves this screen open.
		if(requestCode==1113&&resultCode==1114){
			setResult(1114,data);
			finish();
		}
	}
}
