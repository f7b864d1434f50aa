/*
 * Collects the Wi‑Fi SSID and password a camera or NVR child device should join, then hands them
 * to a fast‑configure screen. onCreate reads device info and IP extras from the launching intent,
 * fills the SSID from the phone's current connection, scans Wi‑Fi and marks whether a network
 * whose SSID starts with "MyAP" is visible. onResume restores a password stored per SSID in
 * PreferenceUtil, and nextStep stores or blanks it before launching the configure activity. The
 * LAN search, hotspot and QR buttons open other add flows, and onActivityResult passes selected
 * result codes back to the caller and closes this screen.
 */
package com.brasalix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.ConnectWifiHotspotActivity;
import com.sylato.FastConfigureCameraActivity;
import com.sylato.FastConfigureNVRChildActivity;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.IOTC.WiFiDirectConfig;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.PassValueUtil;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.MyProgressBar;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.velbevo.FastConfigureKeeperNVRChildActivity;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class BrasaLixAddDeviceStepSelect1Activity extends BaseActivity implements IRegisterUBIAListener,
		OnClickListener
{
	/**
	 * Used as a result code, not a request code, in the onActivityResult switch;
	 * SELECT_WIFI_RESULT is the extras key of the returned ScanResult.
	 */
	public static final int WIFI_SELECT		            = 2;
	public static final String SELECT_WIFI_RESULT 		= "select wifi result";
	/**
	 * Key under which PassValueUtil holds the soft AP SSID read in onCreate.
	 */
	public static final String SOFT_AP_SSID				= "soft ap ssid";
	
	private EditTextDrawable edtKEY;
	private EditText edtSSID;
	private String selectUidStr;
	private TextView selectUID;
	private EditText edtSecurityCode;
	private EditText edtUID;
	private EditText edtName;
	private Button btnSearch;
    private DeviceInfo deviceInfo,deviceInfoNVR;
    private boolean isFailAgain;
    private String ipString, key;
    private String mSoftApSsid     	= "";
    /**
     * Set from ENC_TYPE.getSecurity on the ScanResult returned with result code WIFI_SELECT.
     */
    private int SECURITY_MODE;
    private WifiAdmin wifiAdmin;
    private Button nextButton;//下一步
    private String mUserSelectedWifiSsid;
    private IntentFilter filter; 
    private PreferenceUtil mPreferenceUtil;
    private LinearLayout save_wifi_pwd_ll;
	private ImageView save_wifi_pwd_img;
	/**
	 * True when the password for the SSID should persist; onResume sets it from whether one is
	 * stored, the save row toggles it, and nextStep reads it.
	 */
	private boolean isSavePwd;
    private ImageView rightIco;
    MyProgressBar myProgressBar;
    /**
     * Stays -1 when the intent has no INT_IP_STR extra; nextStep forwards it as is.
     */
    private int ipAddress = -1;
    /**
     * A child result with this code under request 1111 is reported to the caller as 111.
     */
    private static final int NO_ACTION_RESULT = 1117;
    LinearLayout qr_add_device_ll,ap_add_device_ll;

	private void startInstall(File file)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request 1111 is the NVR configure screen launched by nextStep; result 1112 is forwarded
        // unchanged and this screen closes.
        if(requestCode == 1111 && resultCode == 1112){
        	this.setResult(resultCode, data);
        	this.finish();
        }
        
        if(requestCode == 1111 && resultCode == NO_ACTION_RESULT){
        	this.setResult(111, data);
        	this.finish();
        }
        
        // Request 1113 covers the camera configure screen and the LAN search, hotspot and QR
        // flows; result 1114 from any of them is forwarded.
        if(requestCode == 1113 && resultCode == 1114){
        	this.setResult(1114, data);
        	this.finish();
        }
        
		// finish() does not return, so this switch still runs after the checks above; it keys on
		// resultCode alone, so case WIFI_SELECT matches any request whose result is 2.
		switch (resultCode)
		{
			case RESULT_OK:
				// A scanned UID is read only for request code 0 with RESULT_OK.
				if (requestCode == 0)
				{
					if (resultCode == RESULT_OK)
					{
						// Tries the "SCAN_RESULT" extra first and falls back to the "result" entry
						// of the extras bundle.
						String uid = data.getStringExtra("SCAN_RESULT");  
						if (uid == null)
			            {
			                final Bundle extras = data.getExtras();  
			                if (extras != null) { uid = extras.getString("result"); }  
			            }
			           	if (uid != null)
		                {
		                	// Strings longer than 20 characters keep only uppercase letters and
		                	// digits, e.g. "uid:ABCD-1234-EFGH-5678" (23 chars) becomes
		                	// "ABCD1234EFGH5678"; 20 or fewer are used untouched.
		                	if (uid.length() > 20)
		                	{
		                		String temp = "";
		                		for (int i = 0; i < uid.length(); i ++)
		                		{
		                			String chars = uid.substring(i, i + 1);
		                			if (chars.matches("[A-Z0-9]{1}"))
		                			{
		                				temp += uid.substring(i, i + 1);
		                			}
		                		}
		                		uid = temp;
		                	}
			            	edtUID.setText(uid);
			            	// Moves input to the nickname field once the UID is filled in.
			            	edtName.requestFocus();
		                }
					}
				}
				break;
			case WIFI_SELECT:// 选择wifi
                if (data.getExtras() != null) {
                    ScanResult result = (ScanResult) data.getExtras().getParcelable(SELECT_WIFI_RESULT);
                    if (result != null) {
                        edtSSID.setText(result.SSID);
                        SECURITY_MODE = ENC_TYPE.getSecurity(result);
                    }
                }
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install, so bool stays true; above it, the
        // result of requesting permission group 3 decides whether a scan runs.
        boolean bool = true;

        if (Build.VERSION.SDK_INT > 22) {
            bool = PermissionUtils.requestPermission(this, 3);
        }

	    setTitle(R.string.TianJiaSheXiangJi);
	    
		this.setContentView(R.layout.brasalix_add_device_step1);

        mPreferenceUtil = PreferenceUtil.getInstance();
        mPreferenceUtil.init(this);

        // The launching intent must carry extras, since getExtras() is dereferenced here before
        // the null check on bunde below.
        deviceInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("deviceInfo");
        deviceInfoNVR = (DeviceInfo)this.getIntent().getExtras().getSerializable("deviceInfoNVR");
        isFailAgain = this.getIntent().getBooleanExtra("isFailAgain", false);
        ipString = this.getIntent().getStringExtra("STR_IP_STR");
        ipAddress = this.getIntent().getIntExtra("INT_IP_STR", -1);
        initTitle();
        Bundle bunde    = getIntent().getExtras();
        if(bunde != null)
            selectUidStr    = bunde.getString("selectUID");
        // 获取前一页面传递的softapssid
        mSoftApSsid = (String) PassValueUtil.getValue(SOFT_AP_SSID);

        selectUID = (TextView) findViewById(R.id.selectUID);
        selectUID.setText(selectUidStr);

        edtSSID = (EditText) findViewById(R.id.edtSSID);
        edtKEY = (EditTextDrawable) findViewById(R.id.edtKEY);
        edtName = (EditText) findViewById(R.id.edtNickName);
        nextButton = (Button) findViewById(R.id.nextButton);
        save_wifi_pwd_ll = (LinearLayout) findViewById(R.id.save_wifi_pwd_ll);
        save_wifi_pwd_img = (ImageView) findViewById(R.id.save_wifi_pwd_img);
        save_wifi_pwd_ll.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        wifiAdmin = new WifiAdmin(this);
        if (wifiAdmin != null) {
            if (!wifiAdmin.isWifiEnabled()) {
                ToastUtils.showShort(this, "" + getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
            }
        }

        // The scan and saved configurations are read only when permission was granted; Android
        // reports the SSID wrapped in double quotes, hence the replace.
        if (wifiAdmin != null && bool) {
            mUserSelectedWifiSsid = wifiAdmin.getSSID().replace("\"", "");
            wifiAdmin.startScan(this);
            wifiAdmin.getConfiguration();
        }
        if (mUserSelectedWifiSsid != null) {
            if (mUserSelectedWifiSsid.startsWith("\"") && mUserSelectedWifiSsid.length() > 2) {
            }
        }
        // The SSID field is filled from the current connection even without permission, so
        // onResume can look up a stored password for it.
        if (wifiAdmin != null) {
            mUserSelectedWifiSsid = wifiAdmin.getSSID().replace("\"", ""); // 获取当前连接的WIFI ssid
            edtSSID.setText(mUserSelectedWifiSsid);
        }
        edtKEY.requestFocus();
        // Keeps the soft keyboard hidden on entry although the password field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        myProgressBar = new MyProgressBar(this);
        // 判断有没有搜索到设备
        isDeviceFounded();
        findViewById(R.id.tv_notwant_wifi).setOnClickListener(this);
        // wifiPassword 眼睛显示
        new PasswordUnSeeUtil(this, edtKEY).pwdUnSee(R.drawable.add_icon_seen_press, R.drawable.add_icon_seen);

        qr_add_device_ll = (LinearLayout)this.findViewById(R.id.qr_add_device_ll);
        qr_add_device_ll.setOnClickListener(this);
        ap_add_device_ll = (LinearLayout)this.findViewById(R.id.ap_add_device_ll);
        ap_add_device_ll.setOnClickListener(this);
	}

	/**
	 * The left area closes the screen and the right icon opens LAN search, both routed through
	 * onClick.
	 */
	private void initTitle()
	{
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		
		TextView tv = (TextView) findViewById(com.danale.sdk.R.id.title);
		tv.setText(R.string.SheBeiWI_FIPD);

        rightIco = (ImageView) this.findViewById(R.id.right_image);
        rightIco.setImageResource(R.drawable.brasalix_lansearch_selector);
        rightIco.setVisibility(View.VISIBLE);
        rightIco.setOnClickListener(this);
	}

    //判断是否搜索到设备的方法
    private Boolean isDeviceFounded(){
        List<ScanResult> result = wifiAdmin.getWifiList();
        if(result!=null&&result.size()>0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).SSID.startsWith("MyAP")) {
                    selectUidStr = result.get(i).SSID;
                    ((TextView)this.findViewById(R.id.tv_isdevice_founded)).setTextColor(
                            this.getResources().getColor(R.color.blue_light));
                    ((TextView)this.findViewById(R.id.tv_isdevice_founded)).setText(R.string.YiSouSuoDaoKeYongSXJ);
                    return true;
                }
            }
        }

        ((TextView)this.findViewById(R.id.tv_isdevice_founded)).setTextColor(
                this.getResources().getColor(R.color.txt_red));
        ((TextView)this.findViewById(R.id.tv_isdevice_founded)).setText(R.string.WeiSouSuoDaoKeYongSXJ);

        return false;
    }
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (myProgressBar != null)
		{
			myProgressBar.dismiss();
		}
		
		// Stops any running Wi‑Fi config and removes this activity as listener so no callback
		// reaches it after destroy.
		WiFiDirectConfig.StopConfig(); // 调用取消配置接口 
        WiFiDirectConfig.unregisterUBICListener(this);
	}
	
	private List list = new ArrayList<>();

    @Override
    @SuppressLint("NewApi")
    public void CallbackNetconfigStatus(int Success, String uid) {
        Log.i("wifi" , "CallbackNetconfigStatus:" + Success + ",uid:" + uid);
        if (!uid.isEmpty()){
            selectUidStr = uid;
        }else{
            selectUidStr  = "NPYE7VEZRAJNXUM5MNOQ";
        }
    }

    @Override
    public void CallWifiConfigToAddDevice(int success, Bundle date) {

    }

    private ListView devListView = null;
	private int flag = 1;

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Opens the system Wi‑Fi settings so the user can join another network.
		case R.id.tv_notwant_wifi:
			Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
			break;
		case R.id.left_ll:
			this.finish();
			break;
		case R.id.right_image://连接设备
			// LAN search gets ADDTYPE 65280 and config way 241; request 1113 lets its 1114 result
			// close this screen.
			Intent IpcIntent3 = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, AddDeivceIpcLanSearchActivity.class);
			IpcIntent3.putExtra("ADDTYPE_CONFIG_STR", 65280);
			IpcIntent3.putExtra("ENTERCONFIGWAY_CONFIG_STR", 241);
			startActivityForResult(IpcIntent3, 1113);
			break;
		case R.id.save_wifi_pwd_ll:

			// The icon must follow the flag, since onResume and nextStep both read isSavePwd.
			isSavePwd = isSavePwd ? false : true;
			if (isSavePwd) {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
			} else {
				save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
			}

		break;
		case R.id.nextButton:
			// An empty password first asks for confirmation through the dialog; otherwise
			// configuration starts at once.
			key = edtKEY.getText().toString();

			if (StringUtils.isEmpty(key)) {
				showWifiPwdDialog();
			} else {
				nextStep(key);
			}
		break;
		case R.id.ap_add_device_ll:
			// Hotspot flow uses config way 242 with the same ADDTYPE and request code as LAN
			// search.
			Intent aa = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, ConnectWifiHotspotActivity.class);
			aa.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
			aa.putExtra("ADDTYPE_CONFIG_STR", 65280);
			startActivityForResult(aa, 1113);
			break;
			
		case R.id.qr_add_device_ll:
			// QR capture is opened with hasAdd set and config way -1.
			Intent IpcIntent = new Intent(this , CaptureActivity.class);
	        IpcIntent.putExtra("hasAdd", true);
	        IpcIntent.putExtra("ADDTYPE_CONFIG_STR",
	        		65280);
	        IpcIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR",
	        		-1);

	        startActivityForResult(IpcIntent, 1113);
			break;
		}
	}

    /**
     * Validates the SSID, records or blanks the stored password, then starts the NVR child
     * configure screen when deviceInfoNVR is present and the camera one otherwise.
     */
    public void nextStep(String key) {
        String ssid = edtSSID.getText().toString();
        Intent bb;
        Bundle mBundle;
        // An SSID of only spaces counts as empty: a toast shows and nothing is stored or launched.
        if (ssid.trim().getBytes().length <= 0) {
            ToastUtils.showShort(this, R.string.ShangWeiXuanZewifi);
        } else {

            if(isSavePwd){
                mPreferenceUtil.putString(ssid, key);
            }else{
                // Storing an empty string clears any saved password, so onResume will show an
                // empty field for this SSID.
                mPreferenceUtil.putString(ssid, "");
            }

            if(deviceInfoNVR != null){
                // versionNameSub "13" selects the Keeper variant of each configure screen.
                if(UbiaApplication.versionNameSub.equals("13")){
                    bb = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, FastConfigureKeeperNVRChildActivity.class);
                }else{
                    bb = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, FastConfigureNVRChildActivity.class);
                }
                mBundle = new Bundle();
                mBundle.putSerializable("deviceInfoNVR", deviceInfoNVR);
            }else{
                if(UbiaApplication.versionNameSub.equals("13")){
                    bb = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, FastConfigureKeeperCameraActivity.class);
                }else{
                    bb = new Intent(BrasaLixAddDeviceStepSelect1Activity.this, FastConfigureCameraActivity.class);
                }
                mBundle = new Bundle();
                mBundle.putSerializable("deviceInfo", deviceInfo);
            }

            bb.putExtras(mBundle);
            bb.putExtra("SSID_STR", ssid);
            bb.putExtra("SSID_KEY_STR2", key);
            bb.putExtra("INT_IP_STR", ipAddress);
            bb.putExtra("isFailAgain", isFailAgain);
            // Config way 240 marks entry through this Wi‑Fi screen, next to 241, 242 and -1 used
            // by the other buttons.
            bb.putExtra("ENTERCONFIGWAY_CONFIG_STR",
                    240);
            // NVR uses request 1111 so the 1112 and NO_ACTION_RESULT cases apply; the camera uses
            // 1113 so 1114 applies.
            if (deviceInfoNVR != null) {
                startActivityForResult(bb, 1111);
            } else {
                startActivityForResult(bb, 1113);
            }
        }
    }

	/**
	 * Reuses the device deletion layout, hiding both of its content lines and showing only the
	 * empty‑password warning; touching outside does not close it.
	 */
	public void showWifiPwdDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Transparent).create();
		View root = LayoutInflater.from(this).inflate(R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView title = (TextView) root.findViewById(R.id.text_title);
		title.setText(R.string.JiXuXiaYiBu);
		
		TextView text_info = (TextView)root.findViewById(R.id.comfirm_del_device_content);
		TextView text_info2= (TextView)root.findViewById(R.id.comfirm_del_device_content2);
		text_info2.setVisibility(View.GONE);
		text_info.setVisibility(View.GONE);
		
		TextView text_info3 = (TextView)root.findViewById(R.id.comfirm_del_device_content3);
		text_info3.setText(R.string.GaiwifiMiMWK);
		
		TextView cancel = (TextView) root.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok     = (TextView) root.findViewById(R.id.comfirm_del_device_comfirm);
		cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // key still holds the value read when the Next button was pressed, so
                // configuration continues with that empty password.
                nextStep(key);
                dialog.dismiss();

            }
        });
		dialog.setView(root);
		dialog.show();
	}


   /**
    * onActivityResult runs before onResume, so a network just picked via WIFI_SELECT has its
    * stored password loaded here too.
    */
   @Override
    protected void onResume() {
        super.onResume();
       String ssid = edtSSID.getText().toString();
       String pwd = mPreferenceUtil.getString(ssid);
       // A stored non‑empty password turns saving on and fills the field; otherwise saving is off
       // and the field is cleared.
       if(!StringUtils.isEmpty(pwd)){
           isSavePwd = true;
           save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
           edtKEY.setText(pwd);
       }else{
           isSavePwd = false;
           edtKEY.setText("");
           save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
       }
    }

    /**
     * Holds the IP and UID text views of one list row.
     */
    public final class ViewHolder {
        public TextView ip;
        public TextView uid;
    }

}
