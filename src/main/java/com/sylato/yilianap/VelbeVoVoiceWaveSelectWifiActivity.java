/*
 * Shows the screen where the user confirms which Wi-Fi network the phone is on and enters its
 * password before device configuration continues. onCreate reads the launching intent's extras,
 * registers a connectivity receiver and builds the views. On each connectivity change the receiver
 * reloads the scan list and current SSID, shows the SSID, and posts message 404 so the handler
 * derives SECURITY_MODE from the matching scan result. onResume reloads any password saved for the
 * shown SSID, then after one second checks connectivity and, if offline, offers the system Wi-Fi
 * settings. The next button saves or clears that password, asks for confirmation when it is empty,
 * and goNext starts a configuration screen with request 1113; a 1114 result from that screen is
 * passed back to this screen's caller, and this screen then finishes.
 */
package com.sylato.yilianap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylato.base.BaseActivity;
import com.sylato.bean.KeeperApWifiInfo;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.ENC_TYPE;
import com.sylato.util.PasswordUnSeeUtil;
import com.sylato.util.PermissionUtils;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.sylato.widget.EditTextDrawable;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择WAP列表
 */
public class VelbeVoVoiceWaveSelectWifiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Checked in onActivityResult as both the request code and the result code; the chosen network
     * then arrives as a ScanResult parcelable under SELECT_WIFI_RESULT.
     */
    public static final int WIFI_SELECT = 2;
    public static final String SELECT_WIFI_RESULT = "select wifi result";

    private TextView wifi_name_tv;
    private RelativeLayout change_wifi_ll;
    private LinearLayout save_wifi_pwd_ll;
    private EditTextDrawable wifi_pwd_edit;
    private TextView camera_reset_next,title;
    private ImageView back,save_wifi_pwd_img;
    private RelativeLayout title_rel;
    /**
     * Decides whether nextStep stores the typed password under the SSID key or stores an empty
     * string there. The save row flips it, and initView and onResume set it from preferences.
     */
    private boolean isSavePwd;
    private PreferenceUtil mPreferenceUtil;
    private List<KeeperApWifiInfo> mWifiNameList = new ArrayList<KeeperApWifiInfo>();
    /**
     * mAlertDialog is the not-connected prompt from showWifiDialog; mPwdPopWindow is the
     * empty-password confirmation from showPwdEmptyDialog. Each show call creates a new window and
     * replaces the field.
     */
    private PopupWindow mAlertDialog,mPwdPopWindow;
    private boolean isShowWifiList;
    private View view_line;
    private TextView change_wifi_tv;

    /**
     * SSID as returned by WifiAdmin, refreshed by the receiver and by getWifiState;
     * getWifiSecurity compares it with each ScanResult.SSID.
     */
    private String mWifiSSID;
    /**
     * Starts as the intent extra (-1 if absent). It is overwritten only when a scan result matches
     * mWifiSSID or a WIFI_SELECT result arrives, and goNext forwards whatever value it holds.
     */
    private int SECURITY_MODE;
    private ScanResult mCurScanResult;
    /**
     * Remembers whether the last active network seen by the receiver was connected, so the
     * unavailable toast appears once per connected-to-disconnected change, not on every broadcast.
     */
    private boolean isNetConnect;

    private int addType;
    private String ssid;
    private String scanResult;
    private ImageView ap_offconnectted;
    /**
     * Stays -1 when the extra is missing; goNext forwards it only on the enterType 242 route.
     */
    private int ipAddress=0;
    private int enterType;
    private IntentFilter filter;
    private boolean isGoNextConfig = false;
    /**
     * Latest scan results stored by the receiver. It stays null until the first broadcast passes
     * the permission check, and until then getWifiSecurity finds nothing.
     */
    private List<ScanResult> wifiList;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Connectivity changes are ignored once goNext has handed off to the next
            // configuration screen, so the SSID and security chosen there are not overwritten
            // while it runs. isGoNextConfig is cleared when that screen returns a result.
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && (!isGoNextConfig)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
                WifiManager wifiMgr= (WifiManager)getSystemService(Context.WIFI_SERVICE);
                WifiAdmin info = new WifiAdmin(VelbeVoVoiceWaveSelectWifiActivity.this);
                Boolean requestSuccess=false;

                // Runtime permissions exist from API 23 on, so only there do the scan and SSID
                // read wait for PermissionUtils.requestPermission (request code 3) to report
                // success.
                if (Build.VERSION.SDK_INT > 22){
                    requestSuccess = PermissionUtils.requestPermission(VelbeVoVoiceWaveSelectWifiActivity.this, 3);
                }else{
                    requestSuccess=true;
                }
                if (requestSuccess){
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    // startScan only requests a new scan; getScanResults returns the latest
                    // available list, which may come from an earlier scan. A null or empty list
                    // becomes an empty ArrayList, so getWifiSecurity's loop is skipped.
                    wifiMgr.startScan();
                    if (wifiMgr.getScanResults()!=null && wifiMgr.getScanResults().size()>0){
                        wifiList = wifiMgr.getScanResults();
                    }else{
                        wifiList = new ArrayList<ScanResult>();
                    }
                    // Read before the activeNetInfo check, so mWifiSSID is refreshed even when
                    // there is no active network.
                    mWifiSSID = info.getSSID();
                    if( activeNetInfo != null){

                        if (activeNetInfo.isConnected()) {
                            isNetConnect = true;
                            // Quotes are removed only from the displayed text: "\"HomeNet\"" is
                            // shown as HomeNet, while mWifiSSID keeps the string as WifiAdmin
                            // returned it.
                            wifi_name_tv.setText(mWifiSSID.replace("\"", ""));
                            // Message 404 makes the handler run getWifiSecurity against the
                            // wifiList stored just above.
                            mHandler.sendEmptyMessage(404);
                        }else{
                            if (isNetConnect){
                                Toast.makeText(VelbeVoVoiceWaveSelectWifiActivity.this, getString(R.string.WangLuoLianJieBuKeY), Toast.LENGTH_LONG).show();
                                isNetConnect = false;
                            }
                        }
                    }
                }
            }
        }
    } ;

    /**
     * Created with no looper argument, so messages run on the thread that builds the activity.
     * Code 404 comes from the receiver, code 1 comes from onResume, and any other code is ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 404:
                    getWifiSecurity();
                    break;
                case 1:
                    getWifiState();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velbevo_select_wifi_activity);
        ssid = getIntent().getStringExtra("SSID_STR");
        // Every integer extra falls back to -1 when the launching intent does not carry it.
        SECURITY_MODE = getIntent().getIntExtra("SECURITY_MODE", -1);
        scanResult = getIntent().getStringExtra("SCANRESULT_STR");
        ipAddress = getIntent().getIntExtra("INT_IP_STR", -1);
        mPreferenceUtil = PreferenceUtil.getInstance();
        // The preference helper has to be initialised before initView reads the saved password.
        mPreferenceUtil.init(this);
        addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR", -1);
        enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, so the receiver is live for the whole
        // activity lifetime, including while other screens are on top.
        registerReceiver(mReceiver, filter); // 注册监听wifi状态广播
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 404 or delayed 1 message, so neither touches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mReceiver);
    }

    public void initView() {
        title_rel = findViewById((R.id.title_father));
        if (!UIFuntionUtil.isKeeperplus()){
            title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
        }
        back = findViewById(R.id.back);
        title = findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.ShuRuWIFIMM));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        wifi_name_tv = (TextView) findViewById(R.id.wifi_name_tv);
        change_wifi_ll = (RelativeLayout)findViewById((R.id.change_wifi_ll));
        change_wifi_ll.setOnClickListener(this);
        change_wifi_tv = (TextView) findViewById(R.id.change_wifi_tv);
        view_line = findViewById(R.id.view_line);
        wifi_pwd_edit = (EditTextDrawable)findViewById(R.id.wifi_pwd_edit);
        save_wifi_pwd_img = (ImageView)findViewById(R.id.save_wifi_pwd_img);
        camera_reset_next = (TextView)findViewById(R.id.camera_reset_next);
        camera_reset_next.setOnClickListener(this);
        // This first lookup uses the literal key "SSID_STR", while onResume and nextStep use the
        // displayed SSID as the key.
        String pwd = mPreferenceUtil.getString("SSID_STR");
        save_wifi_pwd_ll = findViewById(R.id.save_wifi_pwd_ll);
        save_wifi_pwd_ll.setOnClickListener(this);

        // If the intent gives no SSID, the field keeps its layout text until the receiver fills
        // it.
        if (!StringUtils.isEmpty(ssid)) {
            wifi_name_tv.setText(ssid.replace("\"", ""));
        }
        if (!StringUtils.isEmpty(pwd)){
            wifi_pwd_edit.setText(pwd);
            isSavePwd = true;
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
        }else{
            isSavePwd = false;
            wifi_pwd_edit.setText("");
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
        }
        TextPaint paint=change_wifi_tv.getPaint();
        // Measures the change-wifi label in its own paint, so the underline below matches the
        // text; for example, text measuring 120 px makes view_line 120 px wide.
        int  width = (int)Layout.getDesiredWidth(change_wifi_tv.getText().toString(),0,change_wifi_tv.getText().length(),paint);
        view_line.getLayoutParams().width =width;
        //密码不可见可见切换
        new PasswordUnSeeUtil(VelbeVoVoiceWaveSelectWifiActivity.this,wifi_pwd_edit).pwdUnSee(R.drawable.add_icon_new_seen,R.drawable.add_icon_new_unseen);
        ap_offconnectted = (ImageView)findViewById(R.id.ap_offconnectted_iv);
        ap_offconnectted.setImageResource(AddDeviceDrawableHelper.getAp_connectted());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssidStr = wifi_name_tv.getText().toString();
        // onResume runs after onCreate and after each return from another screen, so this replaces
        // what initView put in the field. If the user comes back from system settings on a
        // different network, that network's saved password (or an empty field and the unsaved
        // icon) is shown.
        String pwd = mPreferenceUtil.getString(ssidStr);
        if (!StringUtils.isEmpty(pwd)){
            isSavePwd = true;
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
            wifi_pwd_edit.setText(pwd);
        }else{
            isSavePwd = false;
            wifi_pwd_edit.setText("");
            save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
        }
        // Message 1 runs getWifiState one second after each resume, so the offline prompt can
        // appear again after returning from settings.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }


    public void showWifiDialog(){

        // Reuses the two-button dialog layout but hides its button row and shows a single confirm
        // button. The popup fills the screen and is focusable.
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_ipc_replace, null);
        mAlertDialog = new PopupWindow(mView,  android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        TextView replace_title =(TextView)mView.findViewById(R.id.replace_title);
        TextView replace_tv =(TextView)mView.findViewById(R.id.replace_tv);
        View line_view = (View)mView.findViewById(R.id.line_view);
        LinearLayout control_ll = (LinearLayout) mView.findViewById(R.id.control_ll);
        TextView comfirm_tv = (TextView) mView.findViewById(R.id.comfirm_tv);
        line_view.setVisibility(View.GONE);
        control_ll.setVisibility(View.GONE);
        comfirm_tv.setVisibility(View.VISIBLE);
        replace_title.setText(R.string.XuYaoJiangShouJiLianJDWi_Fi);
        replace_title.setTextColor(getResources().getColor(R.color.txt_black));
        replace_tv.setText(R.string.QingDaoSheZhi_Wi_FiGNZKQWi_FiBLJDWL);
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Settings is opened with plain startActivity; the screen updates later through
                // onResume and the receiver.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));	//进入手机中的wifi网络设置界面
                mAlertDialog.dismiss();

            }
        });

        mAlertDialog.setOutsideTouchable(true);
        mAlertDialog.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mAlertDialog.dismiss();
                }
                // Returning false lets the popup handle the touch normally after the outside-touch
                // dismissal.
                return false;
            }
        });

        mView.findViewById(R.id.tran).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER, 0, 0);
    }
    public void getWifiState(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        WifiAdmin info = new WifiAdmin(VelbeVoVoiceWaveSelectWifiActivity.this);
        mWifiSSID = info.getSSID();
        // Any connected active network passes this check, mobile data included; only no network or
        // a disconnected one shows the prompt.
        if(activeNetInfo == null|| !activeNetInfo.isConnected() ){
            showWifiDialog();
        }


    }

    /**
     * Takes the first scan result whose SSID equals mWifiSSID exactly (case and any quotes
     * included) and stores it and its ENC_TYPE security. With no match, the earlier mCurScanResult
     * and SECURITY_MODE are kept.
     */
    public void getWifiSecurity(){
        if (wifiList !=null && wifiList.size()>0){
            for (int i = 0; i < wifiList.size(); i++) {
                ScanResult mScanResult = wifiList.get(i);
                if (mWifiSSID .equals(mScanResult.SSID)){
                    mCurScanResult = mScanResult;
                    SECURITY_MODE = ENC_TYPE.getSecurity(mCurScanResult);
                    return;
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        Intent mIntent ;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.camera_reset_next:  // next
                nextStep();
                break;

            case R.id.change_wifi_ll:  // switch wifi
                mIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);	//进入手机中的wifi网络设置界面
                // onActivityResult has no branch for this request code; the new network is picked
                // up by onResume and the receiver.
                startActivityForResult(mIntent ,16715777);
                break;
            case R.id.save_wifi_pwd_ll:
                // Only the flag and icon change here; preferences are written when nextStep runs.
                isSavePwd = !isSavePwd;
                if (isSavePwd){
                    save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password_normal);
                }else{
                    save_wifi_pwd_img.setImageResource(R.drawable.add_icon_save_password);
                }
                break;
        }
    }

    public void showPwdEmptyDialog(final String ssidStr, final String pwd){
        View mView = getLayoutInflater().inflate(R.layout.dialog_ipc_replace, null);
        // No focusable argument is passed here, unlike the Wi-Fi prompt.
        mPwdPopWindow = new PopupWindow(mView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mView.findViewById(R.id.replace_title).setVisibility(View.GONE);
        ((TextView)mView.findViewById(R.id.replace_tv)).setText(R.string.MiMaWeiKongShiFouXYB);
        TextView comfirm_tv = (TextView)mView.findViewById(R.id.replace_ok);
        comfirm_tv.setText(R.string.Shi);
        TextView replace_cancel = (TextView) mView.findViewById(R.id.replace_cancel);
        replace_cancel.setText(R.string.Fou);
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Choosing yes continues with the empty password; choosing no only closes the
                // popup and leaves the screen as it was.
                goNext(ssidStr,pwd);
                mPwdPopWindow.dismiss();
            }
        });

        replace_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPwdPopWindow.dismiss();
            }
        });
        mPwdPopWindow.showAtLocation((View) findViewById(R.id.root_ll), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void nextStep(){
        // Both values are trimmed, so a password of only spaces, such as "   ", becomes "" and
        // leads to the empty-password dialog.
        String pwd = wifi_pwd_edit.getText().toString().trim();
        String ssidStr = wifi_name_tv.getText().toString().trim();
        // The preference is written before the SSID check, so it happens even when the SSID field
        // is empty. Clearing stores "", which initView and onResume treat as no saved password.
        if (isSavePwd){
            mPreferenceUtil.putString(ssidStr, pwd);
        }else{
            mPreferenceUtil.putString(ssidStr,"");
        }

        if (StringUtils.isEmpty(ssidStr)){
            ToastUtils.show(this,R.string.QingXuanZeYaoLianJieDWiFi,Toast.LENGTH_SHORT);
        }else{
            if (pwd == null || pwd.length() == 0|| pwd.isEmpty()){
                showPwdEmptyDialog(ssidStr,pwd);
            }else{
                goNext(ssidStr,pwd);
            }

        }
    }

    public void goNext(String ssidStr, String pwd){

        // Only enterType 242 goes to VelbeVoApConnectActivity and passes the IP address. Every
        // other value refreshes the security type and goes to FastConfigureKeeperCameraActivity.
        // Both use request 1113.
        if (enterType == 242 ) {
            Intent mIntent = new Intent(this, VelbeVoApConnectActivity.class);
            mIntent.putExtra("INT_IP_STR", ipAddress);
            mIntent.putExtra("SSID_STR", ssidStr);
            mIntent.putExtra("SSID_KEY_STR2", pwd);
            mIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
            mIntent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
            mIntent.putExtra("SECURITY_MODE",SECURITY_MODE);
            // Both routes forward the launch-time scanResult string after passing it through
            // StringUtils.dealUIDData.
            mIntent.putExtra("SCANRESULT_STR",StringUtils.dealUIDData(scanResult));
            startActivityForResult(mIntent, 1113);
        } else {
            getWifiSecurity();
            Intent goWifiIntent = new Intent(VelbeVoVoiceWaveSelectWifiActivity.this, FastConfigureKeeperCameraActivity.class);
            // The empty bundle adds no extras; the putExtra calls after it carry all the data.
            Bundle bundle2 = new Bundle();
            goWifiIntent.putExtras(bundle2);
            goWifiIntent.putExtra("SSID_STR", ssidStr);
            goWifiIntent.putExtra("SSID_KEY_STR2", pwd);
            goWifiIntent.putExtra("SECURITY_MODE",SECURITY_MODE);
            goWifiIntent.putExtra("ADDTYPE_CONFIG_STR", addType);
            goWifiIntent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
            startActivityForResult(goWifiIntent, 1113);
        }
        // Until that screen returns, the connectivity receiver stops updating this screen.
        isGoNextConfig = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result of request 1113, cancel included, so connectivity updates
        // resume as soon as this screen is back.
        if (requestCode == 1113) isGoNextConfig = false;

        // A 1114 result is passed up to this screen's caller with its data when present, and this
        // screen finishes. Any other 1113 result leaves the user here to try again.
        if (resultCode == 1114 && requestCode == 1113) {
            if (data != null) {
                setResult(1114, data);
            } else {
                setResult(1114);
            }
            finish();
        }
        else if ( requestCode == WIFI_SELECT && resultCode == WIFI_SELECT &&
                data.getExtras() != null){
            // onActivityResult runs before onResume, so onResume then loads any password saved for
            // the SSID shown here.
            ScanResult result = (ScanResult)data.getExtras().getParcelable(SELECT_WIFI_RESULT);
            if (result != null) {
                wifi_name_tv.setText(result.SSID.replace("\"", ""));
                SECURITY_MODE = ENC_TYPE.getSecurity(result);
            }
        }
    }

}
