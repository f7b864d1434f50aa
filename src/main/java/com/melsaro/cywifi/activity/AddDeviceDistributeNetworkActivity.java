/*
 * Passes the Wi-Fi name, password and pin code from the launching intent to the Hekr SDK so a
 * device can join the network, using the soft-AP flow in compatible mode and the normal flow
 * otherwise. A 90-second delayed message on handler acts as a timeout. Whichever comes first
 * (onAdd, onError or the timeout) removes the pending message and either opens MainActivity or
 * shows the failure layout. From the failure layout, Retry runs the same flow again, and the
 * compatible-mode button returns result code 2 to the caller.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.util.NetUtil;
import com.melsaro.cywifi.util.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welvelor.sdk.ConfigType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.INewConfig;
import me.welvelor.sdk.config.ConfigDevice;
import me.welvelor.sdk.inter.HekrConfigCallback;

/**
 * 分配网络
 */
public class AddDeviceDistributeNetworkActivity extends BaseActivity {

    private ImageView vClose;
    private RelativeLayout vConnecttingLayout;
    private RelativeLayout vFailLayout;
    private Button vRetry;
    private Button vCompatibleMode;
    private TextView vAnswer;

    private String mCurrentSSID;//当前连接的wifi
    private String ssid;
    private String pwd;
    private String mPincode;

    private INewConfig config;
    private boolean isCompatibleMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_distribute_network);
        initView();
        initListener();
        // Order matters: initIntent hides vCompatibleMode, so it needs initView first, and config
        // reads ssid, pwd, mPincode and isCompatibleMode, so it needs initIntent first.
        initIntent();
        config();
    }

    private void initView(){
        vClose = (ImageView) findView(R.id.close);
        vConnecttingLayout = (RelativeLayout) findView(R.id.connectting_layout);
        vFailLayout = (RelativeLayout) findView(R.id.fail_layout);
        vRetry = (Button) findView(R.id.retry);
        vCompatibleMode = (Button) findView(R.id.compatible_mode);
        vAnswer = (TextView) findView(R.id.answer);
    }

    private void initListener(){
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the retry is refused and the failure layout stays visible.
                if (!NetUtil.netWorkCheck(AddDeviceDistributeNetworkActivity.this)) {
                    UIUtil.showShortMessage(R.string.net_error);
                } else {
                    // The connecting layout is shown again before config starts a fresh attempt
                    // with a new 90-second timeout.
                    showConnectingView(true);
                    config();
                }
            }
        });

        vCompatibleMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives result code 2 for the compatible-mode choice, and this
                // screen closes.
                setResult(2);
                finish();
            }
        });

        vAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddDeviceDistributeNetworkActivity.this, AddDeviceConfigFailIssueAnswerActivity.class);
                startActivity(i);
            }
        });

    }

    private void initIntent(){
        mCurrentSSID = getIntent().getStringExtra("currentssid");
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
        mPincode = getIntent().getStringExtra("pincode");
        isCompatibleMode = getIntent().getBooleanExtra("iscompatiblemode", false);

        // When this screen was already opened in compatible mode, the button offering it is
        // hidden.
        if (isCompatibleMode) {
            vCompatibleMode.setVisibility(View.GONE);
        }

        // Keeps the screen on and shows the activity over the keyguard while configuration runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void config() {
        // Each call replaces the object held in config, so the timeout handler and onDestroy stop
        // only the most recent attempt.
        config = Hekr.getHekrConfig().getNewConfig(ConfigType.COMMON_DEV);

        // 90000 ms is 90 seconds; if neither onAdd nor onError arrives by then, handleMessage
        // stops the attempt and shows the failure layout.
        handler.sendEmptyMessageDelayed(0, 90000);

        if (isCompatibleMode) {
            config.startSoftAPConfig(this, getConfiguation(ssid, pwd, mPincode), new ConfigCallback());
        } else {
            config.startConfig(this, getConfiguation(ssid, pwd, mPincode), new ConfigCallback());
        }
    }

    /**
     * Keys are ssid, password and pinCode; a missing intent extra ends up as a null value, because
     * HashMap accepts nulls.
     */
    private Map<String, String> getConfiguation(String ssid, String pwd, String pincode) {
        Map<String, String> configuration = new HashMap<String, String>();
        configuration.put("ssid", ssid);
        configuration.put("password", pwd);
        configuration.put("pinCode", pincode);
        return configuration;
    }

    /**
     * The two layouts are shown one at a time: true shows connecting and hides failure, and false
     * does the reverse.
     */
    private void showConnectingView(boolean isShow) {
        vConnecttingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vFailLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void success(){
        UIUtil.showShortMessage(R.string.config_device_success);
        Intent i = new Intent(this,MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP brings it forward and closes the
        // add-device screens stacked above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the UI
     * thread), so handleMessage can touch the views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // Clears any other queued timeout, such as one left by an earlier attempt.
                handler.removeMessages(0);
                if(config != null){
                    config.stopConfig();
                    showConnectingView(false);
                    UIUtil.showShortMessage(R.string.config_device_fail);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the timeout keeps handleMessage from touching views of a destroyed activity.
        handler.removeMessages(0);
        if(config != null){
            config.stopConfig();
        }
    }

    private class ConfigCallback implements HekrConfigCallback {

        @Override
        public void onStart() {
            Log.d("Config", "onStart");
        }

        @Override
        public void onAdd(ConfigDevice device) {
            // The timeout is removed before success, so a late timeout cannot show the failure
            // layout after the device was added.
            handler.removeMessages(0);
            success();
            Log.d("Config", "onAdd");
        }

        @Override
        public void onUpdate(ConfigDevice device) {
            Log.d("Config", "onUpdate");
        }

        @Override
        public void onResult(List<ConfigDevice> result) {
            Log.d("Config", "onResult");
        }

        @Override
        public void onStop() {
            Log.d("Config", "onStop");
        }

        @Override
        public void onError() {
            // The failure layout appears with Retry, so the user can start another attempt without
            // leaving.
            handler.removeMessages(0);
            showConnectingView(false);
            UIUtil.showShortMessage(R.string.config_device_fail);
            Log.d("Config", "onError");
        }
    }
}
