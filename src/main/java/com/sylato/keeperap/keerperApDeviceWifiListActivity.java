/*
 * Shows the Wi-Fi list reported by a device, lets the user pick a network and type its password,
 * then passes the choice to the fast configuration screen. onCreate starts a KeerperAPWiFiHelper
 * on the IP string from the intent. Its replies reach mHandler as GET_WIFI_SUCCESS messages, which
 * getWifiData parses into mWifiNameList and hands to the list adapter. The Next button runs
 * nextStep, which stores or clears the password under the SSID in PreferenceUtil, checks the input
 * and starts FastConfigureKeeperCameraActivity for request 1113. A 1114 result from that screen is
 * passed back to this activity's caller, and this activity then closes.
 */
package com.sylato.keeperap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class keerperApDeviceWifiListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 扫描设备区域WIFI的返回
     */
	private static final int GET_WIFI_SUCCESS = 0x457;
	private TextView title;
	private TextView camera_reset_next;
	private ImageView back;
	/**
	 * Whether Next stores the typed password under the selected SSID; the save row toggles it and
	 * showSavePwd sets it.
	 */
	private boolean isSavePwd;
	private ImageView save_wifi_pwd_img;
	private LinearLayout save_wifi_pwd_ll;
	private EditTextDrawable wifi_pwd_edit;
	/**
	 * Stays null when the intent carried no IP string, so every use is null-checked.
	 */
	private KeerperAPWiFiHelper mKeerperAPWiFiHelper;
    /**
     * 设备WiFi列表
     */
    private ListView device_wifi_list;
    private PreferenceUtil mPreferenceUtil;
    private WifiAdmin wifiAdmin;
    /**
     * Cleared and rebuilt on each getWifiData call; nextStep scans it for the entry marked
     * isSelect.
     */
    private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<KeeperApWifiInfo>();
    /**
     * Set by nextStep to the first selected entry and never reset, so an earlier choice remains
     * when nothing is selected later.
     */
    public KeeperApWifiInfo mCurSelectKeeperApWifiInfo;
    private TextView right2_tv;
    private KeerperApWifiAdapter mKerperApWifiAdapter;
    /**
     * Both IP extras are read once in onCreate and forwarded unchanged to the next screen;
     * ipAddress is -1 when the extra is absent.
     */
    private int ipAddress;
    private String ipstring;

	private RelativeLayout title_rel;

	private View title_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keerper_ap_device_wifi_list);
        ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
        ipstring =  getIntent().getStringExtra("STR_IP_STR");
        mPreferenceUtil = PreferenceUtil.getInstance();
        mPreferenceUtil.init(this);
        // Without an IP string no helper is created, so no list arrives and Refresh does nothing;
        // only a toast is shown.
        if(ipstring != null){
        	mKeerperAPWiFiHelper = new KeerperAPWiFiHelper();
        	mKeerperAPWiFiHelper.ipString = ipstring;
        	mKeerperAPWiFiHelper.setmHandler(mHandler);
        	mKeerperAPWiFiHelper.startWork();
        }else{
        	ToastUtils.show(this, getString(R.string.QingZhongXinLianJieSheB), Toast.LENGTH_SHORT);
        }
        initView();
    }

    public void initView() {
		title_rel = (RelativeLayout)findViewById(R.id.title_father);
		// The title background is recolored only when isKeeperplus() is false; the unbraced if
		// covers just the next line.
		if(!UIFuntionUtil.isKeeperplus())
		title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.GONE);
    	back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.APLianJie));
        right2_tv = (TextView)findViewById(R.id.right2_tv);
        right2_tv.setVisibility(View.VISIBLE);
        right2_tv.setText(R.string.ShuaXin);
        right2_tv.setOnClickListener(this);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        device_wifi_list = (ListView)findViewById(R.id.device_wifi_list);
        mKerperApWifiAdapter = new KeerperApWifiAdapter(this);
        device_wifi_list.setAdapter(mKerperApWifiAdapter);
        camera_reset_next = (TextView)findViewById(R.id.camera_reset_next);
        camera_reset_next.setOnClickListener(this);
        wifi_pwd_edit = (EditTextDrawable)findViewById(R.id.wifi_pwd_edit);
    	save_wifi_pwd_ll = (LinearLayout)findViewById(R.id.save_wifi_pwd_ll);
    	save_wifi_pwd_ll.setOnClickListener(this);
    	save_wifi_pwd_img = (ImageView)findViewById(R.id.save_wifi_pwd_img);
    	// Wires the show and hide icons for the password field.
    	new PasswordUnSeeUtil(this, wifi_pwd_edit).pwdUnSee(R.drawable.add_icon_new_seen, R.drawable.add_icon_new_unseen);
    }
    
    /**
     * Parses a device reply into mWifiNameList. The short at offset 2 only gates the parse: zero,
     * a negative value, or a reply under 4 bytes shows the no-Wi-Fi toast. The entry count
     * actually used is the short at offset 16, and 36-byte entries start at offset 20.
     */
    public void getWifiData(byte [] data){
    	mWifiNameList.clear();
    	
    	int dwWifiListCount = 0;
    	int wifiListCount = (data != null && data.length >= 4) ? Packet.byteArrayToShort_Little(data, 2) : 0;
		if (wifiListCount <= 0) {
			// The toast goes through runOnUiThread, so it shows on the UI thread whichever thread
			// calls this method.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(keerperApDeviceWifiListActivity.this, R.string.SheXiangJiWuFaSouSDWiFiQZS,
							Toast.LENGTH_SHORT);
				}
			});
			return;
		}else{
			// A reply of 17 bytes or fewer with a non-zero gate parses nothing and leaves the
			// adapter showing its previous data.
			if (data.length > 17) {
                    dwWifiListCount = Packet.byteArrayToShort_Little(data, 16);
                    KeeperApWifiInfo mKeeperApWifiInfo;
                    int EACH_WIFI_INFO_LEN = 36;
                    // Caps the claimed count at what the buffer holds. Example: a 92-byte reply
                    // gives (92 - 20) / 36 = 2, so a header claiming 5 yields 2 entries and
                    // arraycopy stays in bounds; a negative count skips the loop.
                    int maxWifiListCount = data.length >= 20 ? (data.length - 20) / EACH_WIFI_INFO_LEN : 0;
                    if (dwWifiListCount > maxWifiListCount) {
                        dwWifiListCount = maxWifiListCount;
                    }
                    byte [] wifiData = new byte[EACH_WIFI_INFO_LEN] ;
                    byte [] wifiName = new byte[32];
                    for (int i = 0; i < dwWifiListCount; i++) {
                        // Entry i starts at 20 + 36 * i, so offset 56 for i = 1. Inside each entry
                        // the encryption type is at 0, the signal level at 2, and a 32-byte name
                        // at 4.
                        System.arraycopy(data, (20 + (i * EACH_WIFI_INFO_LEN)), wifiData, 0, EACH_WIFI_INFO_LEN);
                        System.arraycopy(wifiData, 0+4, wifiName, 0, 32);
                        mKeeperApWifiInfo = new KeeperApWifiInfo();
                        mKeeperApWifiInfo.mWifiName = StringUtils.getStringFromByte(wifiName);
                        mKeeperApWifiInfo.dwEncType = Packet.byteArrayToShort_Little(wifiData, 0);
                        mKeeperApWifiInfo.dwSignlLevel = Packet.byteArrayToShort_Little(wifiData, 2);
                        mWifiNameList.add(mKeeperApWifiInfo);
                        LogHelper.d("  mKeeperApWifiInfo.mWifiName :" + mKeeperApWifiInfo.mWifiName);
                    }
                    // Listening stops once a list is parsed; Refresh restarts it through
                    // startWork.
                    if(mKeerperAPWiFiHelper!=null) mKeerperAPWiFiHelper.stopListen();
                    mKerperApWifiAdapter.setData(mWifiNameList);
                }
		}
    }
    
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the activity. It reacts only to GET_WIFI_SUCCESS.
     */
    Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch(msg.what){
    		case GET_WIFI_SUCCESS:
    			byte [] data = (byte[]) msg.obj;
    			getWifiData(data);
    			break;
    		}
    	}
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper's listening when the screen is destroyed.
        if(mKeerperAPWiFiHelper!=null) mKeerperAPWiFiHelper.stopListen();
    }
    
    /**
     * Looks up the password saved under the current selection's SSID. A non-empty value fills the
     * field and turns saving on; otherwise the field is cleared and saving is turned off.
     */
    public void showSavePwd(){
    	String ssidStr = "";
    	if (mCurSelectKeeperApWifiInfo != null) {
        	ssidStr =  mCurSelectKeeperApWifiInfo.mWifiName;
        }
    	String pwd = mPreferenceUtil.getString(ssidStr);
    	if(!StringUtils.isEmpty(pwd)){
    		isSavePwd = true;
    		save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
    		wifi_pwd_edit.setText(pwd);
    	}else{
    		isSavePwd = false;
    		wifi_pwd_edit.setText("");
    		save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
    	}
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.camera_reset_next:
			nextStep();
			break;
		case R.id.right2_tv:
			// Refresh restarts the helper's work, and does nothing when no IP string was supplied.
			if(mKeerperAPWiFiHelper!=null) mKeerperAPWiFiHelper.startWork();
			break;
		case R.id.save_wifi_pwd_ll:
    		isSavePwd = !isSavePwd;
    		if(isSavePwd){
    			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
    		}else{
    			save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
    		}
    		break;
       case R.id.del_img:
    	   wifi_pwd_edit.setText("");
    	   break;
		}
	}
	
	public void nextStep(){
		// Takes the first entry flagged isSelect and stops there.
		for (KeeperApWifiInfo mKeeperApWifiInfo : mWifiNameList) {
            if (mKeeperApWifiInfo.isSelect) {
                mCurSelectKeeperApWifiInfo = mKeeperApWifiInfo;
                break;
            }
        }
		String ssidStr = "", pwd = wifi_pwd_edit.getText().toString().trim();
		if (mCurSelectKeeperApWifiInfo != null) {
        	ssidStr =  mCurSelectKeeperApWifiInfo.mWifiName;
        }
		// The preference write comes before validation, so the SSID's saved password is updated or
		// cleared even when the checks below then stop the step.
		if(isSavePwd){
			mPreferenceUtil.putString(ssidStr, pwd);
		}else{
			mPreferenceUtil.putString(ssidStr, "");
		}
		
    	if (mCurSelectKeeperApWifiInfo == null) {
            ToastUtils.show(this, R.string.QingXuanZeYaoLianJieDWiFi, Toast.LENGTH_SHORT);
            return;
        }
        // pwd was trimmed, so a password made only of spaces counts as empty.
        if (pwd == null || pwd.length() == 0 ||  pwd.isEmpty()) {
            ToastUtils.show(this, R.string.QingShuRuMiMa, Toast.LENGTH_SHORT);
            return;
        }
 
        Intent i = new Intent(this, FastConfigureKeeperCameraActivity.class);
        Bundle bundle2 = new Bundle();
        i.putExtras(bundle2);

        i.putExtra("SSID_STR", ssidStr);
        i.putExtra("SSID_KEY_STR2", pwd);
        i.putExtra("INT_IP_STR", ipAddress);
        i.putExtra("STR_IP_STR", ipstring);
        // SECURITY_MODE carries the entry's encryption type, read from offset 0 of its record.
        i.putExtra("SECURITY_MODE", mCurSelectKeeperApWifiInfo.dwEncType);
        i.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242);
  
        // Request code 1113 is matched in onActivityResult.
        startActivityForResult(i, 1113);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1114 for request 1113 is forwarded, relayed to this activity's caller with
		// the same Intent before closing. Any other result leaves the list open.
		if(resultCode == 1114 && requestCode==1113){
			setResult(1114,data);
			finish();
		}
	}
}
