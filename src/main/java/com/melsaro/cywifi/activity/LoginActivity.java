/*
 * Signs in with a phone number or email and a password. A login is refused until the user has
 * accepted the agreement dialog, whose answer is stored under SHOWAGREEMENT_HOME_PAGE. After the
 * login request succeeds, the push SDK and vendor push clients are registered. The account is then
 * saved as the last login, and the user is sent either to MainActivity or, for a phone account
 * that is not yet a security account, to PwdSecurityActivity. Both targets clear the task, so Back
 * cannot return here.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.IsSecurityAccountListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.PushUtil;
import com.melsaro.cywifi.push.getui.PushIntentService;
import com.melsaro.cywifi.push.getui.PushService;
import com.melsaro.cywifi.util.PatternUtil;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.sylato.UbiaApplication;
import com.sylato.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.velbevo.view.AgreementDialog;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.ErrorCodeUtil;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private String mAccount;
    private TextInputEditText vAccount, vPwd;
    private TextInputLayout vAccountLayout, vPwdLayout;
    private Button vLogin;
    private TextView vForgetPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cywifi_activity_login);
        initView();
        initListener();
        initIntent();
    }

    private void initView() {
        vAccountLayout = (TextInputLayout) findView(R.id.account_layout);
        vPwdLayout = (TextInputLayout) findView(R.id.pwd_layout);
        vAccount = (TextInputEditText) findView(R.id.account);
        vPwd = (TextInputEditText) findView(R.id.pwd);
        vLogin = (Button) findView(R.id.login);
        vForgetPwd = (TextView) findView(R.id.forget_pwd);
    }

    private void initListener() {
        findView(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    login(vAccount.getText().toString(), vPwd.getText().toString());
                }
            }
        });

        vForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * An "account" extra takes priority. Otherwise the field is filled with the account saved by
     * the last successful login, or left empty.
     */
    private void initIntent() {
        mAccount = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(mAccount)) {
            vAccount.setText(mAccount);
        } else {
            vAccount.setText(SharedPrefUtil.getInstance().getString("last_login_account", ""));
        }
    }

    private boolean check() {
        boolean res = false;
        // Clears earlier errors first so a fixed field does not keep its old message.
        vAccountLayout.setError("");
        vPwdLayout.setError("");
        String account = vAccount.getText().toString();
        String pwd = vPwd.getText().toString();
        // Only the first failing rule is reported: empty account, empty password, account pattern,
        // then password pattern.
        if (TextUtils.isEmpty(account)) {
            vAccountLayout.setError(getString(R.string.login_account_null_alert));
        } else if (TextUtils.isEmpty(pwd)){
            vPwdLayout.setError(getString(R.string.login_account_null_alert));
        } else if (!PatternUtil.isPhone(account) && !PatternUtil.isEmail(account)) {
            vAccountLayout.setError(getString(R.string.login_account_err_alert));
        } else if (!PatternUtil.isPwd(pwd)){
            vPwdLayout.setError(getString(R.string.login_pwd_err_alert));
        } else {
            res = true;
        }
        return res;
    }

    private void  login(String account, String pwd) {
        final boolean isshowAgreementActivity = PreferenceUtil.getInstance().getBoolean("SHOWAGREEMENT_HOME_PAGE", false);
        // Without stored consent, only the dialog is shown and nothing is sent. Agreeing there
        // does not resume the login, so the user must tap login again.
        if (!isshowAgreementActivity) {
            ShowAgreementInfo();
            return;
        }

        showLoadDialog();
        HekrManager.getInstance().login(account, pwd, new HekrRawCallback() {
            @Override
            public void onSuccess(int code, byte[] bytes) {
                // 初始化SDK
                PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
                // Push registration happens only after the server accepts the login, so the alias
                // bound below can use the user id that has just become available.
                PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
                if (!TextUtils.isEmpty(getHekrUser().getUserId())) {
                    PushManager.getInstance().bindAlias(getApplicationContext(), getHekrUser().getUserId());
                }
                PushUtil.pushTagBind(PushManager.getInstance().getClientid(getApplicationContext()), "GETUI");

                // Vendor push clients are registered only on matching devices. Their token or reg
                // id is then bound as a tag under the vendor's name, as the Getui client id is
                // above.
                if (PushUtil.isHuawei()) {
                    com.huawei.android.pushagent.api.PushManager.requestToken(getApplicationContext());
                    PushUtil.setHuaweiTag();
                    PushUtil.pushTagBind(UbiaApplication.mHWPushToken, "HUAWEI");
                }

                if (PushUtil.isXiaomi()) {
                    MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                    PushUtil.setXiaomiUserAccount();
                    PushUtil.pushTagBind(UbiaApplication.mXMPushRegid, "XIAOMI");
                }
                // The dialog is closed before the security-account check below, so that second
                // request runs with no loading indicator.
                dismissLoadDialog();
                UbiaApplication.setCurrentAccount(vAccount.getText().toString());
                // Saved only on success; initIntent reads it back on the next visit.
                SharedPrefUtil.getInstance().putString("last_login_account", vAccount.getText().toString());
                // Only phone accounts get the extra security-account check. Email accounts go
                // straight to the main screen.
                if (PatternUtil.isPhone(vAccount.getText().toString())) {
                    UbiaApplication.setIsPhone(true);
                    HekrManager.getInstance().isSecurityAccount(vAccount.getText().toString(), new IsSecurityAccountListener() {
                        @Override
                        public void checkSuccess(boolean is) {
                            if (is) {
                                jumpToMain();
                            } else {
                                Intent i = new Intent(LoginActivity.this, PwdSecurityActivity.class);
                                // The "frompage" extra marks this launch as coming from login.
                                i.putExtra("frompage", "login");
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }

                        @Override
                        public void checkFail(int errorCode) {
                            // On failure the user stays on this screen, already logged in, with
                            // only an error message.
                            UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                        }
                    });
                } else {
                    UbiaApplication.setIsPhone(false);
                    jumpToMain();
                }
            }

            @Override
            public void onError(int code, byte[] bytes) {
                dismissLoadDialog();
                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(code));
            }
        });
    }

    private void jumpToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Saves the user's choice under the same key that login() checks, and passes the same choice
     * to the push SDK's privacy strategy. Outside the China setting the dialog is pointed at a
     * different page.
     */
    public void ShowAgreementInfo() {
        AgreementDialog d = new AgreementDialog(this);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
            @Override
            public void onAgreement() {
                PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", true);
                PushManager.getInstance().setPrivacyPolicyStrategy(LoginActivity.this, true);
            }

            @Override
            public void onDisAgreement() {
                PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", false);
                PushManager.getInstance().setPrivacyPolicyStrategy(LoginActivity.this, false);
            }
        });

        if (!UbiaApplication.isChinaSetting()) {
            d.setUrl("http://www.vendor.example/enprivate.asp");
        }
        d.show();
    }
}
