/*
 * Shows the splash layout, reads the launch extras into fields, then posts one delayed message
 * whose handler decides where to go. With no stored token it opens the login screen; otherwise it
 * logs in again with the cached name and password. On success it registers push channels, records
 * the current account and routes by the extras: push with a device id, auth with a device id, or
 * plain main screen. A failed login also falls back to the login screen, and each route finishes
 * the splash.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.PushUtil;
import com.melsaro.cywifi.push.getui.PushIntentService;
import com.melsaro.cywifi.push.getui.PushService;
import com.sylato.UbiaApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.SpCache;

public class SplashActivity extends BaseActivity{
    /**
     * Passed unchanged to the web control page on the push route.
     */
    private String pushjson;

    /**
     * Read from the "push" extra, default false; with a non-empty mDevTid it selects the web
     * control route.
     */
    private boolean mPush;
    private String mDevTid;

    /**
     * These request fields, together with mHasDealwith, are forwarded to MainActivity only on the
     * auth route.
     */
    private String headUrl;
    private String requestName;
    private String ctrlKey;
    private String grantee;
    private String reverseRegisterId;
    /**
     * Defaults to true when the launching intent omits "hasdealwith".
     */
    private boolean mHasDealwith;
    /**
     * Checked only after mPush fails, so push wins when both flags are set with a device id.
     */
    private boolean mAuth;

    /**
     * Milliseconds the splash stays before routing: 1000 ms is one second.
     */
    private static final long DELAY_TIME = 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PushIntentService.closeAlertDialog();

        // Must run before the delayed message is posted, since the handler reads every field
        // filled here.
        initIntent();
        // The message content is ignored by the handler; what 0 only triggers a single routing
        // pass.
        handler.sendEmptyMessageDelayed(0, DELAY_TIME);
    }

    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        pushjson = getIntent().getStringExtra("pushjson");
        mPush = getIntent().getBooleanExtra("push", false);
        mAuth = getIntent().getBooleanExtra("auth", false);
        mDevTid = getIntent().getStringExtra("devTid");
        mHasDealwith = getIntent().getBooleanExtra("hasdealwith", true);
        headUrl = getIntent().getStringExtra("headUrl");
        requestName = getIntent().getStringExtra("requestName");
        ctrlKey = getIntent().getStringExtra("ctrlKey");
        grantee = getIntent().getStringExtra("grantee");
        reverseRegisterId = getIntent().getStringExtra("reverseRegisterId");
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, letting
     * it start activities directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty token means no session, so login is skipped and the login screen
            // opens.
            if (TextUtils.isEmpty(getHekrUser().getToken())) {
                jumpToLogin();
            } else {
                // Both fall back to "" when never saved; the login then runs with empty
                // credentials and any error routes to login.
                String name = SpCache.getString("HEKR_USER_NAME", "");
                String pwd = SpCache.getString("HEKR_USER_PWD", "");
                HekrManager.getInstance().login(name, pwd, new HekrRawCallback() {
                    @Override
                    public void onSuccess(int httpCode, byte[] data) {
                        //初始化个推
                        PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
                        // Registered right after initialize so push intents go to
                        // PushIntentService.
                        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
                        // An alias is bound only when a user id exists.
                        if (!TextUtils.isEmpty(getHekrUser().getUserId())) {
                            PushManager.getInstance().bindAlias(getApplicationContext(), getHekrUser().getUserId());
                        }
                        PushUtil.pushTagBind(PushManager.getInstance().getClientid(getApplicationContext()), "GETUI");
                        // Vendor channels are set up only on matching devices, and each binds
                        // whatever token or id the application currently holds.
                        if ((PushUtil.isHuawei())) {
                            com.huawei.android.pushagent.api.PushManager.requestToken(getApplicationContext());
                            PushUtil.setHuaweiTag();
                            PushUtil.pushTagBind(UbiaApplication.mHWPushToken, "HUAWEI");
                        }
                        if (PushUtil.isXiaomi()) {
                            MiPushClient.registerPush(getApplicationContext(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
                            PushUtil.setXiaomiUserAccount();
                            PushUtil.pushTagBind(UbiaApplication.mXMPushRegid, "XIAOMI");
                        }
                        // Example: phone "" gives isPhone false and the email as account; phone
                        // "138" gives isPhone true and "138" as account.
                        String tempAccount = HekrManager.getInstance().getUserCache().getPhoneNumber();
                        UbiaApplication.setIsPhone((tempAccount == null || TextUtils.isEmpty(tempAccount)) ? false : true);
                        UbiaApplication.setCurrentAccount((tempAccount == null || TextUtils.isEmpty(tempAccount)) ? HekrManager.getInstance().getUserCache().getEmail() : tempAccount);
                        // MainActivity starts first so it sits beneath the web control page, and
                        // the splash finishes after both.
                        if (mPush && !TextUtils.isEmpty(mDevTid)) {
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                            jumpToWebControlPage();
                            finish();
                        } else if (mAuth && !TextUtils.isEmpty(mDevTid)) {
                            Intent resultIntent = new Intent(SplashActivity.this, MainActivity.class);
                            resultIntent.putExtra("auth", true);
                            resultIntent.putExtra("devTid", mDevTid);
                            resultIntent.putExtra("hasdealwith", mHasDealwith);
                            resultIntent.putExtra("headUrl", headUrl);
                            resultIntent.putExtra("requestName", requestName);
                            resultIntent.putExtra("ctrlKey", ctrlKey);
                            resultIntent.putExtra("grantee", grantee);
                            resultIntent.putExtra("reverseRegisterId", reverseRegisterId);
                            startActivity(resultIntent);
                            finish();
                        } else {
                            jumpToMain();
                        }
                    }

                    @Override
                    public void onError(int i, byte[] bytes) {
                        // Any login error code sends the user back to the login screen.
                        jumpToLogin();
                    }
                });
            }
        }
    };

    private void jumpToMain() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void jumpToLogin() {
        Intent i = new Intent(SplashActivity.this, LoginAndRegisterActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Does not finish the splash; the caller does that after starting it.
     */
    private void jumpToWebControlPage() {
        Intent i = new Intent(SplashActivity.this, WebDeviceControlActivity.class);
        i.putExtra("devTid", mDevTid);
        i.putExtra("pushjson", pushjson);
        startActivity(i);
    }
}
