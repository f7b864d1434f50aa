/*
 * Lets the signed-in user change the phone number bound to the account, or ask for an email change
 * when the account is not a phone. For phone accounts the change button shows the second layout
 * and asks for a code for the current account. Next checks that code, keeps the returned token and
 * switches into finish mode. In finish mode, send asks for a code for the new number and next
 * submits token, new code and number, then logs out and restarts at login. A Handler counts the
 * send label down from TIME, sharing TIME and mIsCounting with reset().
 */
package com.melsaro.cywifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.ChangePhoneNumberListener;
import com.melsaro.cywifi.bean.CheckVerifyCodeListener;
import com.melsaro.cywifi.bean.SendChangeEmailListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.PatternUtil;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.GetVerifyCodeDialog;
import com.melsaro.cywifi.widget.OnGetCodeListener;
import com.sylato.UbiaApplication;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.utils.ErrorCodeUtil;

public class ModifyBindActivity extends BaseActivity {

    private ImageView vIcon;
    private TextView vTitle;
    private TextView vTips;

    private RelativeLayout vFirstLayout;
    private Button vChange;

    private LinearLayout vSecondLayout;
    private Button vNext;
    private LinearLayout vNewPhoneLayout;
    private EditText vNewPhone, vVerifyCode;
    private RelativeLayout vCodeLayout;
    private TextView vSend;

    /**
     * True while the resend countdown runs; set once a code is sent and cleared by reset(), which
     * makes the next Handler tick stop.
     */
    private boolean mIsCounting;
    /**
     * False while the current account is being verified and true once its code is accepted; it
     * switches both the send and next handlers over to the new number.
     */
    private boolean mIsFinish;
    /**
     * Token from the successful checkVerifyCode call; it is only set in the first step and is
     * needed by changePhoneNumber in the second.
     */
    private String mToken;

    /**
     * Seconds left on the send label; the Handler decrements it and reset() puts it back to 60.
     */
    private int TIME = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind);
        initView();
        initListener();
        init();
    }

    private void initView() {
        vIcon = (ImageView) findView(R.id.icon_email);
        vTitle = (TextView) findView(R.id.email_content);
        vTips = (TextView) findView(R.id.email_tips);

        vFirstLayout = (RelativeLayout) findView(R.id.first_layout);
        vSecondLayout = (LinearLayout) findView(R.id.second_layout);
        vChange = (Button) findView(R.id.change);
        vNext = (Button) findView(R.id.next);

        vNewPhoneLayout = (LinearLayout) findView(R.id.newphone_layout);
        vCodeLayout = (RelativeLayout) findView(R.id.code_layout);
        vNewPhone = (EditText) findView(R.id.newphone);
        vVerifyCode = (EditText) findView(R.id.verifycode);
        vSend = (TextView) findView(R.id.send);
    }

    private void initListener() {

        vSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first step is done the code goes to the current account; afterwards
                // it goes to the typed new number, and only if checkNewPhone accepts it.
                if (!mIsFinish) {
                    getDialog(UbiaApplication.getCurrentAccount());
                } else if (checkNewPhone()) {
                    getDialog(vNewPhone.getText().toString());
                }
            }
        });

        vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFinish) {
                    // Unlike the finish step, no local empty check runs here, so whatever is in
                    // the code field is sent to the server as typed.
                    HekrManager.getInstance().checkVerifyCode(UbiaApplication.getCurrentAccount(), vVerifyCode.getText().toString(),
                            new CheckVerifyCodeListener() {
                                @Override
                                public void checkVerifyCodeSuccess(String mobile, String code, String tk, String expire) {
                                    mToken = tk;
                                    vNewPhoneLayout.setVisibility(View.VISIBLE);
                                    // Clearing the field lets it be reused for the new number's
                                    // code, and reset() stops the countdown so a code can be
                                    // requested for the new number at once.
                                    vVerifyCode.setText("");
                                    reset();
                                    vNext.setText(R.string.finish);
                                    mIsFinish = true;
                                }

                                @Override
                                public void checkVerifyCodeFail(int errorCode) {
                                    showErrorDialog(ErrorCodeUtil.getErrorDesc(errorCode));
                                }
                            });
                } else {
                    // The && stops at the first failed check, so only one toast shows; an empty
                    // number never reaches checkCode.
                    if (checkNewPhone() && checkCode()) {
                        HekrManager.getInstance().changePhoneNumber(mToken, vVerifyCode.getText().toString(),
                                vNewPhone.getText().toString(), new ChangePhoneNumberListener() {
                                    @Override
                                    public void changePhoneNumberSuccess() {
                                        UIUtil.showShortMessage(R.string.cywifi_change_phone_toast);
                                        // After logging out, the new task with CLEAR_TASK drops
                                        // the whole back stack, so the user must sign in again
                                        // with the new number.
                                        Hekr.getHekrUser().logout(null);
                                        Intent i = new Intent(ModifyBindActivity.this, LoginAndRegisterActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    }

                                    @Override
                                    public void changePhoneNumberFail(int errorCode) {
                                        showErrorDialog(ErrorCodeUtil.getErrorDesc(errorCode));
                                    }
                                });
                    }
                }
            }
        });

        vChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone accounts use the two-step code flow on this screen; any other account only
                // gets a change request sent to its email, and the layouts stay as they are.
                if (UbiaApplication.isPhone()) {
                    vFirstLayout.setVisibility(View.GONE);
                    vSecondLayout.setVisibility(View.VISIBLE);
                    // Opens the code dialog at once, so the first code for the current account is
                    // requested as soon as the second layout appears.
                    getDialog(UbiaApplication.getCurrentAccount());
                } else {
                    HekrManager.getInstance().sendChangeEmailStep1Email(UbiaApplication.getCurrentAccount(), new SendChangeEmailListener() {

                        @Override
                        public void sendChangeEmailSuccess() {
                            UIUtil.showShortMessage(getString(R.string.cywifi_change_email_toast));
                        }

                        @Override
                        public void sendChangeEmailFail(int errorCode) {
                            UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                        }
                    });
                }
            }
        });
    }

    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ModifyBindActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissLoadDialog();
            }
        });
        builder.create().show();
    }

    /**
     * Returns true only when the new number field is non-empty and PatternUtil.isPhone accepts it;
     * otherwise it toasts the first rule that failed.
     */
    private boolean checkNewPhone() {
        boolean ok = false;
        if (TextUtils.isEmpty(vNewPhone.getText())) {
            UIUtil.showShortMessage(getString(R.string.newphone_hint));
        } else {
            if (!PatternUtil.isPhone(vNewPhone.getText().toString())) {
                UIUtil.showShortMessage(getString(R.string.cywifi_input_correct_phone));
            } else {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Checks only that a code was typed, not its format.
     */
    private boolean checkCode() {
        boolean ok = true;
        if (TextUtils.isEmpty(vVerifyCode.getText())) {
            ok = false;
            UIUtil.showShortMessage(getString(R.string.register_input_verifycode_hint));
        }
        return ok;
    }

    private void getDialog(String account) {
        // When the dialog reports the message was sent, the countdown starts; mIsCounting must be
        // true by the time message 0 is handled, or the first tick goes straight to reset().
        GetVerifyCodeDialog.showDialog(this, account, 3, new OnGetCodeListener() {
            @Override
            public void verifyImgSuccess(String token) {
                super.verifyImgSuccess(token);
            }

            @Override
            public void sendMessSuccess() {
                super.sendMessSuccess();
                handler.sendEmptyMessage(0);
                mIsCounting = true;
            }
        });
    }

    private void init() {
        // The same views serve both account types; only icon, texts and the change button label
        // differ, and the title embeds the current account.
        if (UbiaApplication.isPhone()) {
            vIcon.setImageResource(R.drawable.icon_phone);
            vTitle.setText(String.format(getString(R.string.modify_bind_phone_title), UbiaApplication.getCurrentAccount()));
            vTips.setText(getString(R.string.modify_bind_phone_tip));
            vChange.setText(R.string.modify_bind_phone_change);
        } else {
            vIcon.setImageResource(R.drawable.icon_email);
            vTitle.setText(String.format(getString(R.string.modify_bind_email_title), UbiaApplication.getCurrentAccount()));
            vTips.setText(getString(R.string.modify_bind_email_tip));
            vChange.setText(R.string.modify_bind_email_change);
        }
    }

    private void reset() {
        // Dropping the pending tick keeps a queued message from decrementing the freshly reset
        // TIME.
        handler.removeMessages(0);
        TIME = 60;
        vSend.setText(R.string.register_get_verifycode);
        mIsCounting = false;
    }

    /**
     * Each what-0 message is one countdown tick; the Handler is created with the activity, so
     * ticks run on the thread that built it and may touch the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removing other queued ticks keeps at most one pending, so a second sendMessSuccess
            // during a countdown does not make it run twice as fast.
            removeMessages(0);
            // From TIME 60 the first tick shows 59s and each later tick a second less down to 1s;
            // the tick after that sees TIME 1, fails the test and calls reset(), restoring the
            // get-code text.
            if (mIsCounting && TIME > 1) {
                TIME--;
                vSend.setText(String.valueOf(TIME) + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                reset();
            }
        }
    };

}
