/*
 * Drives a password reset for an account given as a phone number or an email address, using four
 * layouts in one screen that are shown and hidden as the user moves along. An email address leads
 * to a single sendResetPwdEmail request and then a done screen. A phone number leads to an SMS
 * code requested through GetVerifyCodeDialog, a checkVerifyCode call, and then resetPwd with the
 * new password. Layouts are only hidden, never cleared, so later steps reread the account and code
 * typed earlier. A Handler-driven countdown on the get-code text blocks new code requests while
 * mIsCounting is true.
 */
package com.melsaro.cywifi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckVerifyCodeListener;
import com.melsaro.cywifi.bean.ResetPwdListener;
import com.melsaro.cywifi.bean.SendResetPwdEmailListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.PatternUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.GetVerifyCodeDialog;
import com.melsaro.cywifi.widget.OnGetCodeListener;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class ForgetPwdActivity extends BaseActivity {

    private LinearLayout vHomeLayout,vPhoneLayout,vPhoneSetNewpwdLayout;
    private RelativeLayout vEmailLayout;
    private EditText vEmailPhone,vNewPwd,vNewPwdAgain,vVerifyCode;
    private Button vNext,vPhoneNext,vPhoneFinish,vEmailFinish;
    private TextView vPhone,vGetVerifyCode;
    /**
     * Countdown seconds left; handleMessage lowers it and reset() puts it back to 60.
     */
    private int TIME = 60;
    /**
     * True while the countdown runs; the get-code click does nothing until reset() clears it.
     */
    private boolean mIsCounting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        initListener();
    }

    private void initView() {
        vHomeLayout = (LinearLayout) findView(R.id.home_layout);
        vPhoneLayout = (LinearLayout) findView(R.id.phone_layout);
        vPhoneSetNewpwdLayout = (LinearLayout) findView(R.id.phone_setnewpwd_layout);
        vEmailLayout = (RelativeLayout) findView(R.id.email_layout);
        vEmailPhone = (EditText) findView(R.id.emailphone);
        vNext = (Button) findView(R.id.next);
        vPhone = (TextView) findView(R.id.phone);
        vNewPwd = (EditText) findView(R.id.new_pwd);
        vNewPwdAgain = (EditText) findView(R.id.new_pwd_again);
        vPhoneFinish = (Button) findView(R.id.phone_finish);
        vVerifyCode = (EditText) findView(R.id.verifycode);
        vGetVerifyCode = (TextView) findView(R.id.getverifycode);
        vPhoneNext = (Button) findView(R.id.phone_next);
        vEmailFinish = (Button) findView(R.id.change);
    }

    private void initListener() {
        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check() has already shown a message for empty or malformed input. An input that
                // matches both patterns takes the phone branch, since it is tested first.
                if (check()) {
                    String emailPhone = vEmailPhone.getText().toString();
                    if (PatternUtil.isPhone(emailPhone)) {
                        vHomeLayout.setVisibility(View.GONE);
                        vPhoneLayout.setVisibility(View.VISIBLE);
                        // No request is sent here; the SMS goes out only when the user taps
                        // get-code on the phone layout.
                        vPhone.setText(String.format(getString(R.string.modify_bind_phone_title), vEmailPhone.getText()));
                    } else if (PatternUtil.isEmail(emailPhone)) {
                        showLoadDialog();
                        HekrManager.getInstance().sendResetPwdEmail(vEmailPhone.getText().toString(), new SendResetPwdEmailListener() {
                            @Override
                            public void sendSuccess() {
                                dismissLoadDialog();
                                vHomeLayout.setVisibility(View.GONE);
                                vEmailLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void sendFail(int errorCode) {
                                dismissLoadDialog();
                                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                            }
                        });
                    }
                }
            }
        });

        vPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(vVerifyCode.getText())) {
                    UIUtil.showShortMessage(R.string.forget_pwd_phone_code_notnull);
                } else {
                    // vEmailPhone is hidden but still holds the number typed on the first layout,
                    // so the code is checked against that number.
                    HekrManager.getInstance().checkVerifyCode(vEmailPhone.getText().toString(), vVerifyCode.getText().toString(), new CheckVerifyCodeListener() {
                        @Override
                        public void checkVerifyCodeSuccess(String phoneNumber, String verifyCode, String token, String expireTime) {
                            vPhoneLayout.setVisibility(View.GONE);
                            vPhoneSetNewpwdLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void checkVerifyCodeFail(int errorCode) {
                            UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                        }
                    });
                }
            }
        });
        vPhoneFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: both fields filled, then equal, then the password pattern. Only
                // the first failure is shown.
                if (!TextUtils.isEmpty(vNewPwd.getText()) && !TextUtils.isEmpty(vNewPwdAgain.getText())) {
                    if (!TextUtils.equals(vNewPwd.getText(), vNewPwdAgain.getText())) {
                        UIUtil.showShortMessage(R.string.forget_pwd_phone_code_notequal);
                    } else if (!PatternUtil.isPwd(vNewPwd.getText().toString())) {
                        UIUtil.showShortMessage(R.string.login_pwd_err_alert);
                    } else {
                        showLoadDialog();
                        // The code typed on the phone layout is sent again here along with the new
                        // password.
                        HekrManager.getInstance().resetPwd(vEmailPhone.getText().toString(), vVerifyCode.getText().toString(), null, vNewPwd.getText().toString(), new ResetPwdListener() {
                            @Override
                            public void resetSuccess() {
                                dismissLoadDialog();
                                UIUtil.showShortMessage(R.string.forget_pwd_phone_code_reset_success);
                                finish();
                            }

                            @Override
                            public void resetFail(int errorCode) {
                                dismissLoadDialog();
                                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                            }
                        });
                    }
                } else {
                    UIUtil.showShortMessage(R.string.register_pwd_hint);
                }
            }
        });
        vEmailFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsCounting) {
                    // The account is passed to the dialog along with the number 2. The dialog's
                    // callbacks report the image check and the SMS send.
                    GetVerifyCodeDialog.showDialog(ForgetPwdActivity.this, vEmailPhone.getText().toString(), 2, new OnGetCodeListener() {
                        @Override
                        public void verifyImgSuccess(String captchaToken) {
                            super.verifyImgSuccess(captchaToken);

                        }

                        @Override
                        public void sendMessSuccess() {
                            super.sendMessSuccess();
                            // The message is only queued. handleMessage keeps counting only while
                            // mIsCounting is true, so the flag must be set before that message is
                            // handled.
                            handler.sendEmptyMessage(0);
                            mIsCounting = true;
                        }
                    });
                }
            }
        });
    }

    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Clears any pending tick so that only one chain of delayed messages runs at a time.
            removeMessages(0);
            // Example: the first tick takes TIME from 60 to 59 and shows "59s". The tick at 2
            // shows "1s". The next tick finds TIME at 1 and calls reset(), so the text runs from
            // 59s down to 1s.
            if(mIsCounting && TIME > 1) {
                TIME --;
                vGetVerifyCode.setText(String.valueOf(TIME) + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                removeMessages(0);
                reset();
            }
        }
    };

    /**
     * Returns true only for a non-empty value that matches the phone or the email pattern. Both
     * failures show the same alert.
     */
    private boolean check() {
        boolean res = false;
        String emailPhone = vEmailPhone.getText().toString();
        if (TextUtils.isEmpty(vEmailPhone.getText())) {
            UIUtil.showShortMessage(R.string.login_account_err_alert);
        } else if (!PatternUtil.isPhone(emailPhone) && !PatternUtil.isEmail(emailPhone)) {
            UIUtil.showShortMessage(R.string.login_account_err_alert);
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Ends the countdown, puts back the original get-code text and allows a new request.
     */
    private void reset() {
        TIME = 60;
        vGetVerifyCode.setText(R.string.register_get_verifycode);
        mIsCounting = false;
    }
}
