/*
 * Lists nearby Wi-Fi networks from WifiAdmin scan results and lets the user pick one for camera
 * setup, returning it to the caller with result code 2 and the ScanResult under "select wifi
 * result". The "ENTERCONFIGWAY_CONFIG_STR" extra picks the path: 242 joins the chosen access point
 * at once with a fixed password, and any other value opens a dialog to enter that network's
 * password. Passwords typed in the dialog are stored in PreferenceUtil under the SSID and
 * prefilled the next time that SSID is picked. A refresh action in the title bar rescans and
 * redraws the list through WifiListAdapter.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.util.DialogUtil;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.NetworkUtil;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.content.ContentCommon;

public class WifiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Defaults to -1 when the extra is absent; only 242 selects the direct-connect path in
	 * onItemClick.
	 */
	private int					enterType;
	private ListView			mWifiList;
	private WifiListAdapter		mAdapter;

	private WifiAdmin 				wifiAdmin;

	PreferenceUtil mPreferenceUtil;

	/**
	 * Used for every connect on the 242 path, whatever security the network reports.
	 */
	private static final String AP_PASSWORD="88886666";
	private List<ScanResult> 		wifiList;

	private EditText 		edtSSID_wifi;//ssid
	private EditTextDrawable 		edtKEY_wifi;//key
	private ImageView device_key_img;//张眼睛图标
	private LinearLayout wifi_list_root;//整个布局
	private LinearLayout pwd22;

	/**
	 * 0 by default; at 0 the dialog actually joins the chosen network, while any other value only
	 * saves the password and returns the choice.
	 */
	private int isConnectWifi;

	private PopupWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifilist); 
		this.initTitle();
		mWifiList = (ListView) findViewById(R.id.lv_wifi_list);
		wifi_list_root=(LinearLayout) findViewById(R.id.wifi_list_root);
		mPreferenceUtil = PreferenceUtil.getInstance();
		mPreferenceUtil.init(WifiListActivity.this);

		mWifiList.setOnItemClickListener(this);
		wifiAdmin = new WifiAdmin(WifiListActivity.this);
		wifiAdmin.startScan();

		enterType = this.getIntent().getIntExtra(
				"ENTERCONFIGWAY_CONFIG_STR", -1);

		isConnectWifi=this.getIntent().getIntExtra("isConnectWifi", 0);//等于0未关联wifi，进来扫描wifi

		
		boolean state = wifiAdmin.isWifiEnabled();

		if (!state) {
			ToastUtils.showShort(WifiListActivity.this, ""+getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
		}
		else
		{
			wifiAdmin.startScan();
		}
		// wifiList is non-null after this step, because a null or empty scan result is replaced by
		// an empty list that the adapter and onItemClick can index.
		if (wifiAdmin.getWifiList() != null
				&& wifiAdmin.getWifiList().size() > 0) {
			wifiList = wifiAdmin.getWifiList();
		}else {
			wifiList=new ArrayList<ScanResult>();
		}

		mAdapter = new WifiListAdapter(this);
		mWifiList.setAdapter(mAdapter);

		// From API 23 Android returns scan results only while location is on, so this dialog warns
		// the user; its commit and cancel callbacks are empty.
		if (Build.VERSION.SDK_INT >= 23 && !isLocationEnabled()) {
			DialogUtil.getInstance().showDelDialog(WifiListActivity.this,
					""+getText(R.string.QuanXianQingQiu), ""+ getText(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ),
					new DialogUtil.Dialogcallback() {
						@Override
						public void commit() {
						}

						@Override
						public void cancel() {

						}
					});
		}

	}

	/**
	 * 判断是否打开了GPS或网络定位开关6.0获取WiFi的权限判断
	 */
	private boolean isLocationEnabled() {
		// location_mode is 0 when location is off, and the default of 0 treats a missing setting
		// as off too.
		return Settings.Secure.getInt(getContentResolver(), "location_mode", 0) != 0;
	}

	private void initTitle(){
		ImageView back = (ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		TextView title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(R.string.XuanZeWiFi);
		TextView right2_tv=(TextView)findViewById(R.id.right2_tv);
		right2_tv.setVisibility(View.VISIBLE);
		right2_tv.setText(""+getText(R.string.ShuaXin));
		right2_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startScan is asynchronous, so the list read just after it may still hold an
				// earlier scan's results.
				wifiAdmin.startScan();
				wifiList = wifiAdmin.getWifiList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes wifiList directly, since the adapter shows wifiList in the same order.
		if (enterType == 242) {

			ScanResult mScanResult = wifiList.get(position);
			// Security 0 is treated as an open network and joined with NOPASS; any other value is
			// joined as WPA.
			if (ENC_TYPE.getSecurity(mScanResult) != 0)  {
				ContentCommon.IPC_WIFI=mScanResult.SSID;
				wifiAdmin.connect(mScanResult.SSID,AP_PASSWORD,WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
			}else {
				wifiAdmin.connect(mScanResult.SSID,AP_PASSWORD,WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
				ContentCommon.IPC_WIFI=mScanResult.SSID;
			}
			Intent intent = new Intent(this, ConnectWifiHotspotActivity.class);
			intent.putExtra("select wifi result", mScanResult);
			// The caller reads result code 2 and the ScanResult extra; the intent's target class
			// is never started here.
			this.setResult(2, intent);
			finish();
		}
		else {
			showChangeSystemWiFiDialog(wifiList.get(position));
		}
	}

	/**
	 * Dialog显示要连接的WIFI
	 * @param mScanResult
	 */
	private void showChangeSystemWiFiDialog(final ScanResult mScanResult) {
		AlertDialog mAlertDialog=new AlertDialog.Builder(WifiListActivity.this).create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.change_system_wifi, null);
		mAlertDialog.setView(view);

		edtSSID_wifi=(EditText)view.findViewById(R.id.edtSSID_wifi);
		edtKEY_wifi=(EditTextDrawable)view.findViewById(R.id.edtKEY_wifi);
		pwd22=(LinearLayout)view.findViewById(R.id.pwd22);

		device_key_img=(ImageView)view.findViewById(R.id.device_key_img);
		Button cancel_wifi=(Button)view.findViewById(R.id.cancel_wifi);
		Button connect_wifi=(Button)view.findViewById(R.id.connect_wifi);

		if (ENC_TYPE.getSecurity(mScanResult) != 0) {
			pwd22.setVisibility(View.VISIBLE);
			device_key_img.setVisibility(View.VISIBLE);
		}else {
			pwd22.setVisibility(View.GONE);
			device_key_img.setVisibility(View.GONE);
		}

		edtKEY_wifi.requestFocus();

		new PasswordUnSeeUtil(WifiListActivity.this,edtKEY_wifi).pwdUnSee(R.drawable.guide_connect_step03_icon_seen,R.drawable.guide_connect_step03_icon_unseen);

		edtSSID_wifi.setText(mScanResult.SSID);
		// Prefills the password last saved for this SSID, if there is one.
		String pwd=mPreferenceUtil.getString(mScanResult.SSID);
		if(!StringUtils.isEmpty(pwd))edtKEY_wifi.setText(pwd);

		cancel_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		connect_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown() is false when the field or any ancestor is hidden, so the check for an
				// empty or under-eight-character key applies only while the key field is visible.
				if((StringUtils.isEmpty(edtKEY_wifi.getText().toString())||edtKEY_wifi.getText().toString().length()<8 ) && edtKEY_wifi.isShown()) {
					Toast.makeText(WifiListActivity.this, getString(R.string.QingShuRu8WeiWiFiMM), Toast.LENGTH_SHORT).show();
				} else {
					if (ENC_TYPE.getSecurity(mScanResult) != 0)  {

						if(isConnectWifi==0){
							wifiAdmin.connect(mScanResult.SSID,edtKEY_wifi.getText().toString(),WifiAdmin.WifiCipherType.WIFICIPHER_WPA);
						}
						// Saved even when isConnectWifi is nonzero, so the next dialog for this
						// SSID is prefilled.
						mPreferenceUtil.putString(mScanResult.SSID, edtKEY_wifi.getText().toString());

					}else {
						if(isConnectWifi==0){
							wifiAdmin.connect(mScanResult.SSID,edtKEY_wifi.getText().toString(),WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS);
						}
						mPreferenceUtil.putString(mScanResult.SSID, edtKEY_wifi.getText().toString());
					}

					Intent intent=new Intent(WifiListActivity.this, WIfiAddDeviceActivity.class);
					intent.putExtra("select wifi result", mScanResult);
					setResult(2, intent);
					finish();

					mAlertDialog.dismiss();

				}
			}
		});

		mAlertDialog.show();


	}



	private class WifiListAdapter extends BaseAdapter {
		private Context	mContext;

		public WifiListAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			// A null wifiList counts as zero rows.
			return wifiList != null ? wifiList.size() : 0;
		}

		public ScanResult getItem(int position) {
			// Out-of-range positions yield null, and the text and level updates below are skipped
			// for it.
			return (wifiList != null && wifiList.size() > position) ? wifiList.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated, and its child views cached in a ViewHolder tag, only when no
			// recycled view is passed in.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_wifi_list, null);

				holder = new ViewHolder();

				holder.wifissid = (TextView) convertView.findViewById(R.id.tv_wifi_ssid);
				holder.needPwd = (ImageView) convertView.findViewById(R.id.iv_wifi_needpwd);
				holder.level = (ImageView) convertView.findViewById(R.id.iv_wifi_level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ScanResult model = getItem(position);

			if (model != null) {
				holder.wifissid.setText(model.SSID);
				holder.level.setBackgroundResource(NetworkUtil.getWifiLevelRes(model.level));
			}

			// The lock icon is hidden for security 0 and shown for every other value.
			if (ENC_TYPE.getSecurity(model) == 0) {
				holder.needPwd.setVisibility(View.GONE);
			} else {
				holder.needPwd.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Cached row views, so recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		TextView	wifissid;
		ImageView	needPwd;
		ImageView	level;
	}
}
