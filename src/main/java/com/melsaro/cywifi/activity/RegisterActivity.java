/*
 * Registration screen that checks a phone number or email plus password, then creates the account
 * through HekrManager and hands the user over to LoginActivity. When the account field holds a
 * valid 11-digit phone number, a verify-code row expands. GetVerifyCodeDialog sends the SMS, and a
 * Handler counts down before another code can be requested. Registering then checks the code,
 * obtains a token and registers by phone. For any other valid account it registers by email. Every
 * network callback dismisses the loading dialog shown at the start.
 */
package com.melsaro.cywifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckVerifyCodeListener;
import com.melsaro.cywifi.bean.RegisterListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.AnimatorUtil;
import com.melsaro.cywifi.util.PatternUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.GetVerifyCodeDialog;
import com.melsaro.cywifi.widget.OnGetCodeListener;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextInputLayout vAccountLayout;
    private TextInputLayout vVerifyCodeLayout;
    private TextInputLayout vPwdLayout;
    private TextInputEditText vAccount;
    private TextInputEditText vVerifyCode;
    private TextInputEditText vPwd;
    private Button vRegister;
    private TextView vGetVerifyCode;
    private TextView vRead;
    private LinearLayout vCodeLayout;

    /**
     * True from a successful SMS send until the countdown ends; while true, taps on the get-code
     * label are ignored.
     */
    private boolean mIsCounting;// is it counting now?
    /**
     * Seconds left in the countdown; reset() puts it back to 60.
     */
    private int TIME = 60;
    /**
     * Set by the account watcher and read by register() to choose between phone and email
     * registration, so it must track the current account text.
     */
    private boolean mIsPhone;
    /**
     * Holds the captcha token reported by the verify-code dialog.
     */
    private String mToken;
    /**
     * Drives the one-second countdown on the get-code label, runs on the looper of the thread that
     * created the activity and reschedules itself while counting.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any pending tick first so repeated sends cannot stack two countdown chains.
            handler.removeMessages(0);
            // Starting at 60, the first tick shows "59s" and each later tick one less until "1s";
            // the tick after that finds TIME at 1 and resets the label. A tick that arrives while
            // mIsCounting is false resets immediately.
            if (mIsCounting && TIME > 1) {
                TIME--;
                vGetVerifyCode.setText(String.valueOf(TIME) + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                handler.removeMessages(0);
                reset();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();
    }

    private void initView() {
        vAccountLayout = (TextInputLayout) findView(R.id.account_layout);
        vVerifyCodeLayout = (TextInputLayout) findView(R.id.verifycode_layout);
        vPwdLayout = (TextInputLayout) findView(R.id.pwd_layout);
        vAccount = (TextInputEditText) findView(R.id.account);
        vVerifyCode = (TextInputEditText) findView(R.id.verifycode);
        vPwd = (TextInputEditText) findView(R.id.pwd);
        vRegister = (Button) findView(R.id.register);
        vRead = (TextView) findView(R.id.read);
        vGetVerifyCode = (TextView) findView(R.id.getverifycode);
        vCodeLayout = (LinearLayout) findView(R.id.code_layout);
    }

    private void initListener() {
        findView(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() both validates and writes the error text onto the fields, so register()
                // only runs on input that passed every rule.
                if (check()) {
                    register(vAccount.getText().toString(), vPwd.getText().toString());
                }
            }
        });
        vRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegisterActivity.this, ProtocolActivity.class);
                startActivity(i);
            }
        });
        vAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code row only counts as a phone when all three tests pass: length 11, digits
                // only and the phone pattern.
                if (vAccount.getText().length() == 11 &&
                        TextUtils.isDigitsOnly(vAccount.getText().toString()) &&
                        PatternUtil.isPhone(vAccount.getText().toString())) {
                    // The flag changes only on a transition, so the expand or collapse animation
                    // runs once per change rather than on every keystroke.
                    if (!mIsPhone) {
                        mIsPhone = true;
                        AnimatorUtil.expand(vCodeLayout, true);
                    }
                } else {
                    if (mIsPhone) {
                        mIsPhone = false;
                        AnimatorUtil.expand(vCodeLayout, false);
                    }
                }
            }
        });
        vGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a countdown is running the label still shows seconds, and a tap does
                // nothing.
                if (!mIsCounting) {
                    GetVerifyCodeDialog.showDialog(RegisterActivity.this, vAccount.getText().toString(), 1, new OnGetCodeListener() {
                        @Override
                        public void verifyImgSuccess(String captchaToken) {
                            super.verifyImgSuccess(captchaToken);
                            mToken = captchaToken;
                        }

                        @Override
                        public void sendMessFail(int errorCode) {
                            super.sendMessFail(errorCode);
                            // Any failure to send the code, whatever its error code, shows the
                            // already-registered dialog offering to log in.
                            showHasRegisteredDialog();
                        }

                        @Override
                        public void sendMessSuccess() {
                            super.sendMessSuccess();
                            // The tick is queued, not run inline, so the flag set on the next line
                            // is normally in place by the time handleMessage checks it.
                            handler.sendEmptyMessage(0);
                            mIsCounting = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Offers to go to the login screen; the cancel button has no listener, so it only closes the
     * dialog.
     */
    private void showHasRegisteredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.register_registered_dialog_msg);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpToLogin();
            }
        });
        builder.create().show();

    }

    private void jumpToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        // Prefills the login screen with whatever account text is currently typed.
        i.putExtra("account", vAccount.getText().toString());
        startActivity(i);
        // Finishing removes this screen so Back from login does not return to the registration
        // form.
        finish();
    }

    /**
     * Ends the countdown and restores the label text, after which a new code can be requested.
     */
    private void reset() {
        TIME = 60;
        vGetVerifyCode.setText(R.string.register_get_verifycode);
        mIsCounting = false;
    }

    /**
     * Returns true only when all four rules pass. Otherwise it sets one error message, for the
     * first rule that fails, in this order: empty account, empty password, account neither phone
     * nor email, password rejected by PatternUtil.isPwd.
     */
    private boolean check() {
        boolean r = false;
        // Old errors are cleared first so a message from a previous attempt does not stay on a
        // field that is now valid.
        vAccountLayout.setError("");
        vPwdLayout.setError("");
        String account = vAccount.getText().toString();
        String pwd = vPwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            vAccountLayout.setError(getString(R.string.login_account_null_alert));
        } else if (TextUtils.isEmpty(pwd)) {
            vPwdLayout.setError(getString(R.string.login_account_null_alert));
        } else if (!PatternUtil.isPhone(account) && !PatternUtil.isEmail(account)) {
            vAccountLayout.setError(getString(R.string.login_account_err_alert));
        } else if (!PatternUtil.isPwd(pwd)) {
            vPwdLayout.setError(getString(R.string.login_pwd_err_alert));
        } else {
            r = true;
        }
        return r;
    }

    /**
     * Shows the loading dialog; each success or failure callback below is responsible for
     * dismissing it.
     */
    private void register(final String account, final String pwd) {
        showLoadDialog();
        if (mIsPhone) {
            // The phone path is two steps: the typed code is verified first, and the token
            // returned by that check is what registerByPhone needs.
            HekrManager.getInstance().checkVerifyCode(account, vVerifyCode.getText().toString(), new CheckVerifyCodeListener() {
                @Override
                public void checkVerifyCodeSuccess(String phoneNumber, String verifyCode, String token, String expireTime) {
                    // Uses the token from the verification result.
                    HekrManager.getInstance().registerByPhone(account, pwd, token, new RegisterListener() {
                        @Override
                        public void registerSuccess(String uid) {
                            registerAfter();
                        }

                        @Override
                        public void registerFail(int errorCode) {
                            dismissLoadDialog();
                            UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                        }
                    });
                }

                @Override
                public void checkVerifyCodeFail(int errorCode) {
                    dismissLoadDialog();
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            });
        } else {
            // The email path has no code step. Success shows an email-specific message and goes to
            // login. Failure either offers login through the registered dialog or shows the error
            // description.
            HekrManager.getInstance().registerByEmail(account, pwd, new RegisterListener() {
                @Override
                public void registerSuccess(String uid) {
                    dismissLoadDialog();
                    UIUtil.showShortMessage(R.string.cywifi_register_email_success);
                    jumpToLogin();
                }

                @Override
                public void registerFail(int errorCode) {
                    dismissLoadDialog();
                    // account already registered
                    if (errorCode == 3400008) {
                        showHasRegisteredDialog();
                    } else {
                        UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    }
                }
            });
        }

    }

    /**
     * Final step of phone registration: closes the loading dialog, confirms success and moves to
     * login.
     */
    private void registerAfter() {
        dismissLoadDialog();
        UIUtil.showShortMessage(R.string.register_success);
        jumpToLogin();
    }
}
