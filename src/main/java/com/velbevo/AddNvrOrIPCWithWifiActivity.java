/*
 * Shows the reset instructions a user follows before adding a device over Wi-Fi, then hands off to
 * the next setup screen. onCreate reads the entry and add types from the launching intent, turns
 * Wi-Fi on if needed and builds the view, where a version check chooses between a static picture
 * and a one-second blinking indicator driven by mHandler. Tapping next checks permission and the
 * Wi-Fi connection, then starts one of three setup activities with request code 1114's partner
 * 1113. A 1114 result from that child is passed back to this screen's caller, and onDestroy stops
 * the blinking loop.
 */
package com.velbevo;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.ConnectWifiHotspotActivity;
import com.sylato.UbiaApplication;
import com.sylato.WIfiAddDeviceActivity;
import com.sylato.WpsResetActivity;
import com.sylato.base.BaseActivity;
import com.sylato.util.PermissionUtils;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.util.WifiAdmin;
import com.zhishi.NVRIPC.R;

import java.util.List;

/**
 * 智能快配入口
 */
public class AddNvrOrIPCWithWifiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;                  //返回
    private TextView title;                    //标题
    private TextView camera_reset1,connect_power;
    private TextView camera_reset2;
    private TextView camera_reset_next;                  //下一步
    /**
     * Stays -1 when the extra is missing. It picks the instruction text in initView and the next
     * screen in onClick: 242 goes to ConnectWifiHotspotActivity, 243 to WpsResetActivity, and any
     * other value, -1 included, to WIfiAddDeviceActivity.
     */
    private int enterType = -1;
    /**
     * Not read here; it is forwarded unchanged to whichever setup screen is started.
     */
    private int addType;
    private ImageView ll_layout_anim2,tip_bg_iv;
    /**
     * Flipped by the blinking runnable every second; true shows ll_layout_anim2 and false hides
     * it.
     */
    private boolean isLight = true;
    /**
     * Read once in onCreate and read again on each next tap, so the value forwarded as INT_IP_STR
     * is the latest one.
     */
    private int ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Eyedot);
        setContentView(R.layout.camera_reset2);
        Intent i = getIntent();
        enterType = i.getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1);
        addType = i.getIntExtra("ADDTYPE_CONFIG_STR", -1);
        initView();
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiAdmin wifiAdmin = new WifiAdmin(this);
        ipAddress = wifiAdmin.getIpAddress();
        WifiAdmin wifiAdmin2 = new WifiAdmin(this);
        String mUserSelectedWifiSsid = wifiAdmin2.getSSID();//当前连接的WIFI的SSID
        // An SSID containing "unknown" while Wi-Fi is on is treated as unreadable, so permission
        // request 3 is made now rather than waiting for the next tap.
        if (wifiAdmin2.isWifiEnabled() && mUserSelectedWifiSsid.contains("unknown")) {
            PermissionUtils.requestPermission(this, 3);
        }
    }

    private void initView() {
        back = (ImageView) this.findViewById(R.id.back);
        title = (TextView) this.findViewById(com.danale.sdk.R.id.title);
        title.setText(getResources().getString(R.string.ZhiNengKuaiPei));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        ll_layout_anim2 = (ImageView) findViewById(R.id.ll_layout_anim2);
        tip_bg_iv = (ImageView) findViewById(R.id.tip_bg_iv);

        if (UbiaApplication.isChinaSetting()) {
            tip_bg_iv.setImageResource(R.drawable.add_pics_new_reset);
        }

        camera_reset_next = (TextView) this.findViewById(R.id.camera_reset_next);
        camera_reset1 = (TextView) this.findViewById(R.id.camera_reset1);
        camera_reset2 = (TextView) this.findViewById(R.id.camera_reset2);
        connect_power = (TextView)findViewById( R.id.tv );
        // Only 242 and 243 change this text; any other enterType keeps the layout's default text.
        if (enterType == 242) {
            connect_power.setText( R.string.LianJieDianYuanQingZhaoDFWAJZAHFCCAJDDnSBZQZQHSBDYSJRAPLJ );
        } else if (enterType == 243) {
            connect_power.setText( R.string.LianJieDianYuanQingZhaoDFWAJZSBKJZTDAnXY2sHFCCAJSFAJHTDDYSJRnWPSMS );
        }
        camera_reset1.setText(R.string.QingShiYongZhongZhiZhenDARESETAN);
        camera_reset2.setText(R.string.DengDai10Miao);
        camera_reset_next.setText(R.string.TingDaoTiShiYinHuoZSDLDSS);
        camera_reset_next.setOnClickListener(this);
        // For the listed version suffixes or KannSky builds, a static picture is shown and no
        // blinking runnable is posted. Every other build gets the blinking loop in the else
        // branch.
        if ((UbiaApplication.getInstance().getVersionNameSub().equals("16")) || UbiaApplication.getInstance().getVersionNameSub().equals("27") ||
                (UbiaApplication.getInstance().getVersionNameSub().equals("20")) || UbiaApplication.getInstance().getVersionNameSub().equals("13") || UIFuntionUtil.useKannSky() ||
                "33".equals(UbiaApplication.versionNameSub)|| "42".equals(UbiaApplication.versionNameSub)) {
            tip_bg_iv.setImageResource(R.drawable.add_pics_new_reset02);
            ll_layout_anim2.setVisibility(View.GONE);
            camera_reset_next.setText(R.string.TingDaoDiDiDTSY);
        } else {
            // 每秒切换一次指示灯图片，模拟闪烁
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reposting before toggling keeps the loop running every 1000 ms for the life
                    // of the activity. Only onDestroy's removeCallbacksAndMessages ends it.
                    mHandler.postDelayed(this, 1000);
                    isLight = !isLight;
                    if (isLight) {
                        ll_layout_anim2.setVisibility(View.VISIBLE);
                    } else {
                        ll_layout_anim2.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }

        TextView tv = (TextView) findViewById(R.id.tv);
        if (UIFuntionUtil.isSineojiAddTip()) {
            ViewStub tv_viewstub = (ViewStub) findViewById(R.id.tv_viewstub);
            // A ViewStub can be inflated only once. This works because initView runs only once,
            // from onCreate.
            tv_viewstub.inflate();

            TextView tv2 = (TextView) findViewById(R.id.tv2);
            TextView tv3 = (TextView) findViewById(R.id.tv3);
            TextView tv4 = (TextView) findViewById(R.id.tv4);
            TextView tv5 = (TextView) findViewById(R.id.tv5);
            tv.setText(R.string.DaKaiSheXiangJiDianYRSXJXZZZTZ);
            tv2.setText(R.string.JiangTiGongDeDingZhenCRWY);
            tv3.setText(R.string.AnZhuZhiDaoTingDaoYYTS);
            tv4.setText(R.string.SheXiangJiJiangKaiShiXZZDNTDYYTS);
            tv5.setText(R.string.DianJiXiaMianDeJiX);
            findViewById(R.id.ll_layout_anim3).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_camera_reset).setVisibility(View.INVISIBLE);
            camera_reset_next.setText(R.string.JiXuXiaYiYe);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.camera_reset_next:
                Boolean hasPermission = false;
                // Runtime permissions exist only from API 23, so older devices skip the request.
                // On newer ones a false result shows the toast below, and the user must tap again
                // after granting.
                if (android.os.Build.VERSION.SDK_INT > 22) {
                    hasPermission = PermissionUtils.requestPermission(this, 3);
                } else {
                    hasPermission = true;
                }
                if (hasPermission) {
                    WifiManager mWifiManager;
                    ConnectivityManager connectivityManager;
                    NetworkInfo activeInfo;
                    mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                    connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    activeInfo = connectivityManager.getActiveNetworkInfo();
                    if (!mWifiManager.isWifiEnabled()) {
                        mWifiManager.setWifiEnabled(true);
                    }
                    // 获取当前的SSID
                    WifiAdmin wifiAdmin = new WifiAdmin(AddNvrOrIPCWithWifiActivity.this);
                    String ssid = wifiAdmin.getSSID();
                    ipAddress = wifiAdmin.getIpAddress();
                    // Requires a non-empty SSID and an active, connected network; if either check
                    // fails, only a toast is shown and no screen is started.
                    if ((StringUtils.isEmpty(ssid) || activeInfo == null || !activeInfo.isConnected())) {
                        ToastUtils.show(this, R.string.ShouJiHaiWeiLianShangWIFIQXLJWIFI, 0);
                    } else {
                        if (ssid.length() > 1) {
                            List<ScanResult> mList = mWifiManager.getScanResults();
                            for (ScanResult mScanResult : mList) {
                                if (ssid.equals(mScanResult.SSID)) {
                                    break;
                                }
                            }
                        }
                        // All three branches forward the same three extras and request code 1113,
                        // so onActivityResult handles each child the same way.
                        if (enterType == 242) {
                            Intent i = new Intent(this, ConnectWifiHotspotActivity.class);
                            i.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                            i.putExtra("ADDTYPE_CONFIG_STR", addType);
                            i.putExtra("INT_IP_STR", ipAddress);
                            startActivityForResult(i, 1113);
                        } else if (enterType == 243) {
                            Intent i = new Intent(this, WpsResetActivity.class);
                            i.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                            i.putExtra("ADDTYPE_CONFIG_STR", addType);
                            i.putExtra("INT_IP_STR", ipAddress);
                            startActivityForResult(i, 1113);
                        } else {
                            Intent i = new Intent(this, WIfiAddDeviceActivity.class);
                            i.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
                            i.putExtra("ADDTYPE_CONFIG_STR", addType);
                            i.putExtra("INT_IP_STR", ipAddress);
                            startActivityForResult(i, 1113);
                        }
                    }
                } else {
                    ToastUtils.showShort(this, getString(R.string.DangQianShouJiBanBenHQWI_FIXXXYKQDWFWQDSZDKWZSQ));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加成功，返回结果
        if (requestCode == 1113 && resultCode == 1114) {
            setResult(1114, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the self-reposting blink runnable so it does not keep firing, or keep this
        // activity referenced, after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handles no messages; it serves only as the postDelayed queue for the blinking runnable.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };
}
