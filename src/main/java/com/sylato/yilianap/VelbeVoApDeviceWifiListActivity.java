/*
 * Lists the Wi-Fi networks the camera can see, lets the user pick one and enter its password, then
 * starts the configuration screen. When a device address arrives in the Intent, a
 * KeerperAPWiFiHelper is pointed at it with mHandler. The raw reply reaches getWifiData through
 * that handler and is parsed into KeeperApWifiInfo entries shown through the adapter. nextStep
 * takes the selected entry and password and stores or clears the password in preferences keyed by
 * network name. It then calls goNext directly, or after a confirmation popup when the password is
 * empty. A 1114 result from the configuration screen is passed back to this activity's caller.
 */
package com.sylato.yilianap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.KeerperAPWiFiHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.KeerperApWifiAdapter;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开启AP后，最终选择wifi
 */

@SuppressLint("HandlerLeak")
public class VelbeVoApDeviceWifiListActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView title,camera_reset_next;
	private RelativeLayout title_rel;
	private View title_line;
	private ListView device_wifi_list;
	private KeerperApWifiAdapter mKeerperApWifiAdapter;
	private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<>();
	private EditTextDrawable wifi_pwd_edit;
	private LinearLayout save_wifi_pwd_ll;
	private ImageView save_wifi_pwd_img;
	private boolean isSavePwd;
	/**
	 * Created only when STR_IP_STR was supplied; each use checks it for null.
	 */
	private KeerperAPWiFiHelper mKeerperAPWiFiHelper;
	/**
	 * Selected network; nextStep sets it from the first entry flagged isSelect, and goNext reads
	 * its encryption type.
	 */
	public KeeperApWifiInfo mCurSelectKeeperApWifiInfo;
	private WifiAdmin wifiAdmin;
	private int ipAddress;
	private String ipstring;
	private PreferenceUtil mPreferenceUtil;
	private PopupWindow mPwdPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keerper_ap_device_wifi_list);
		ipAddress = getIntent().getIntExtra("INT_IP_STR",-1);
		ipstring = getIntent().getStringExtra("STR_IP_STR");
		mPreferenceUtil = PreferenceUtil.getInstance();
		// init must run before showSavePwd or nextStep read or write saved passwords.
		mPreferenceUtil.init(this);
		if (ipstring !=null) {
			mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
			mKeerperAPWiFiHelper.ipString = ipstring;
			// Replies come back through mHandler, which is created on the main thread, so parsing
			// and adapter updates run there.
			mKeerperAPWiFiHelper.setmHandler(mHandler);
			mKeerperAPWiFiHelper.startWork();
		}else {
			ToastUtils.show(this, getString(R.string.QingZhongXinLianJieSheB), Toast.LENGTH_SHORT);
		}
		initView();
	}
	public void initView() {
		title_rel = (RelativeLayout)findViewById(R.id.title_father);
		if (!UIFuntionUtil.isKeeperplus()) {
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.APLianJie));
		((TextView) findViewById(R.id.right2_tv)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.right2_tv)).setText(R.string.ShuaXin);
		((TextView) findViewById(R.id.right2_tv)).setOnClickListener(this);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		device_wifi_list = (ListView) findViewById(R.id.device_wifi_list);
		mKeerperApWifiAdapter = new KeerperApWifiAdapter(this);
		device_wifi_list.setAdapter(mKeerperApWifiAdapter);
		camera_reset_next=(TextView)findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
		wifi_pwd_edit = (EditTextDrawable)findViewById(R.id.wifi_pwd_edit);
		save_wifi_pwd_ll = (LinearLayout)findViewById(R.id.save_wifi_pwd_ll);
		save_wifi_pwd_ll.setOnClickListener(this);
		save_wifi_pwd_img = (ImageView)findViewById(R.id.save_wifi_pwd_img);
		// Toggles password visibility between the two icons.
		new PasswordUnSeeUtil(this, wifi_pwd_edit).pwdUnSee(R.drawable.add_icon_new_seen, R.drawable.add_icon_new_unseen);
	}

	// Parses the device's wifi list: entries of 36 bytes (enc type, signal level, 32-byte name) from offset 20
	public void getWifiData(byte[] data) {
		// Cleared first so that each reply replaces the previous list.
		mWifiNameList.clear();
		int dataSize = Packet.byteArrayToShort_Little(data, 2);
		// dataSize is the little-endian short at offset 2; zero or below means the camera reported
		// no networks, shown as a toast.
		if (dataSize <= 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.show(VelbeVoApDeviceWifiListActivity.this, R.string.SheXiangJiWuFaSouSDWiFiQZS, Toast.LENGTH_SHORT);
				}
			});
		}else if (data.length > 17) {
			int TotalCount = Packet.byteArrayToShort_Little(data, 16);
			int ItemSize = 36;
			// The reported count is clamped to the entries that fit: a 128-byte reply holds
			// (128-20)/36 = 3, so a count of 5 becomes 3.
			int maxCount = Math.max(0, (data.length - 20) / ItemSize);
			if (TotalCount > maxCount) {
				TotalCount = maxCount;
			}
			byte[] wifiData = new byte[ItemSize];
			byte[] wifiName = new byte[32];
			for (int i = 0; i < TotalCount; i++) {
				// Entry i starts at byte 20 + 36*i, so the second entry spans bytes 56 to 91; name
				// bytes 4 to 35 are copied out separately.
				System.arraycopy(data, ItemSize*i+20, wifiData, 0, ItemSize);
				System.arraycopy(wifiData,4, wifiName, 0, 32);
				KeeperApWifiInfo mKeeperApWifiInfo = new KeeperApWifiInfo();
				mKeeperApWifiInfo.mWifiName = StringUtils.getStringFromByte(wifiName);
				mKeeperApWifiInfo.dwEncType = Packet.byteArrayToShort_Little(wifiData, 0);
				mKeeperApWifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(wifiData, 2);
				mWifiNameList.add(mKeeperApWifiInfo);
				LogHelper.d("  mKeeperApWifiInfo.mWifiName :"+mKeeperApWifiInfo.mWifiName);
			}
			// Listening stops once a list has been parsed; the refresh button restarts it.
			if (mKeerperAPWiFiHelper != null) {
				mKeerperAPWiFiHelper.stopListen();
			}
			mKeerperApWifiAdapter.setData(mWifiNameList);
		}
	}
	private static final int GET_WIFI_SUCCESS = 1111;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_WIFI_SUCCESS: {
				byte[] data = (byte[])msg.obj;
				getWifiData(data);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the helper's listening when the screen goes away.
		super.onDestroy();
		if (mKeerperAPWiFiHelper != null) {
			mKeerperAPWiFiHelper.stopListen();
		}
	}
	
	/**
	 * Fills the password field from the value saved under the selected network's name and sets the
	 * save icon to match; with no saved value it clears the field.
	 */
	public void showSavePwd(){
		String ssidStr="";
		if (mCurSelectKeeperApWifiInfo!=null) {
			ssidStr=mCurSelectKeeperApWifiInfo.mWifiName;
		}
		String pwd = mPreferenceUtil.getString(ssidStr);
		if (!StringUtils.isEmpty(pwd)) {
			isSavePwd=true;
			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
			wifi_pwd_edit.setText(pwd);
		}else {
			isSavePwd=false;
			wifi_pwd_edit.setText("");
			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.camera_reset_next:
			nextStep();
			break;
		case R.id.right2_tv://刷新wifi列表
			if (mKeerperAPWiFiHelper != null) {
				mKeerperAPWiFiHelper.startWork();
			}
			break;
		case R.id.save_wifi_pwd_ll://是否保存wifi密码
			// Only flips the flag and icon; the password is stored or cleared later in nextStep.
			isSavePwd = !isSavePwd;
			if (isSavePwd) {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
			}else {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
			}
			break;
		case R.id.del_img:
			wifi_pwd_edit.setText("");
			break;
		default:
			break;
		}
	}

	public void showPwdEmptyDialog(final String ssidStr,final String pwd) {
		View mView = getLayoutInflater().inflate(R.layout.dialog_ipc_replace, null);
		// Full-screen popup; confirming calls goNext and dismisses it, while declining only
		// dismisses it.
		mPwdPopWindow = new PopupWindow(mView,LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mView.findViewById(R.id.replace_title).setVisibility(View.GONE);
		((TextView)mView.findViewById(R.id.replace_tv)).setText(R.string.MiMaWeiKongShiFouXYB);
		TextView  comfirm_tv=(TextView)mView.findViewById(R.id.replace_ok);
		comfirm_tv.setText(R.string.Shi);
		TextView  replace_cancel=(TextView)mView.findViewById(R.id.replace_cancel);
		replace_cancel.setText(R.string.Fou);
		comfirm_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext(ssidStr, pwd);
				mPwdPopWindow.dismiss();
			}
		});
		replace_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPwdPopWindow.dismiss();
			}
		});
		mPwdPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
	}
	public void nextStep(){
		// Takes the first flagged entry; if none is flagged, the field keeps any earlier value.
		for (int i = 0; i <  mWifiNameList.size(); i++) {
			if ( mWifiNameList.get(i).isSelect) {
				mCurSelectKeeperApWifiInfo = mWifiNameList.get(i);
				 break;
			}
		}
		String ssidStr="";
		String pwd = wifi_pwd_edit.getText().toString().trim();
		if (mCurSelectKeeperApWifiInfo != null) {
			ssidStr=mCurSelectKeeperApWifiInfo.mWifiName;
		}
		// The save or clear happens before the selection check, so it runs even when no network is
		// selected.
		if (isSavePwd) {
			mPreferenceUtil.putString(ssidStr, pwd);
		}else {
			mPreferenceUtil.putString(ssidStr, "");
		}
		if (mCurSelectKeeperApWifiInfo == null) {
			ToastUtils.show(this, R.string.QingXuanZeYaoLianJieDWiFi, Toast.LENGTH_SHORT);
		} else {
			// An empty password must be confirmed in the popup before the flow continues.
			if (pwd==null || pwd.length()==0 || pwd.isEmpty()) {
				showPwdEmptyDialog(ssidStr, pwd);
			}else {
				goNext(ssidStr, pwd);
			}
		}
	}

	public void goNext(String ssidStr,String pwd) {
		Intent i = new Intent(this, FastConfigureKeeperCameraActivity.class);
		Bundle bundle = new Bundle();
		i.putExtras(bundle);
		i.putExtra("SSID_STR",ssidStr);
		i.putExtra("SSID_KEY_STR2", pwd);
		i.putExtra("INT_IP_STR", ipAddress);
		i.putExtra("STR_IP_STR", ipstring);
		// Needs a selected entry, which nextStep guarantees before either path reaches here; its
		// encryption type becomes the security mode.
		i.putExtra("SECURITY_MODE", mCurSelectKeeperApWifiInfo.dwEncType);
		i.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
		startActivityForResult(i, 1113);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes 1114 and its data up, so a caller that handles that code can close too.
		if (resultCode == 1114
				&& requestCode == 1113) {
			
			setResult(1114,data);
			this.finish();
		}
	}
}
