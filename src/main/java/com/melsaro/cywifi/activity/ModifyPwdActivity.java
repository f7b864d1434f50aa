/*
 * Password change form: check() validates the three fields, then HekrManager.changePassword is
 * called with the new password first and the old second. Success shows a dialog whose confirm logs
 * the user out and restarts the app at the login screen; failure closes the loading dialog and
 * toasts the error text for the code.
 */
package com.melsaro.cywifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.ChangePwdListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.PatternUtil;
import com.melsaro.cywifi.util.UIUtil;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.utils.ErrorCodeUtil;

public class ModifyPwdActivity extends BaseActivity {

    private EditText vOldPwd, vNewPwd, vNewPwdAgain;
    private Button vConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
        initListener();
    }

    private void initView() {
        vOldPwd = (EditText) findView(R.id.old_pwd);
        vNewPwd = (EditText) findView(R.id.new_pwd);
        vNewPwdAgain = (EditText) findView(R.id.new_pwd_again);
        vConfirm = (Button) findView(R.id.confirm);
    }

    private void initListener() {
        vConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // The loading dialog stays up until either the failure callback or the user's
                    // confirm on the success dialog closes it.
                    showLoadDialog();
                    // The argument order is new password, then old password.
                    HekrManager.getInstance().changePassword(vNewPwd.getText().toString(), vOldPwd.getText().toString(), new ChangePwdListener() {
                        @Override
                        public void changeSuccess() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPwdActivity.this);
                            builder.setTitle(R.string.app_name);
                            // Not cancelable, so the user cannot back out of the dialog; the only
                            // way on is confirm, which logs out.
                            builder.setCancelable(false);
                            builder.setMessage(R.string.cywifi_modifypwd_dialog_msg);
                            builder.setPositiveButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissLoadDialog();
                                    Hekr.getHekrUser().logout(null);
                                    Intent i = new Intent(ModifyPwdActivity.this, LoginAndRegisterActivity.class);
                                    // CLEAR_TASK with NEW_TASK drops every activity of the old
                                    // session, so back cannot return to screens of the logged-out
                                    // user.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();
                                }
                            });
                            builder.create().show();
                        }

                        @Override
                        public void changeFail(int errorCode) {
                            dismissLoadDialog();
                            UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                        }
                    });
                }
            }
        });
    }

    /**
     * Rules run in order and only the first failure is toasted: all fields filled, new entries
     * equal, then the password pattern. For example old "abc", new "x1" and again "x2" gives the
     * mismatch toast and never reaches the pattern check.
     */
    private boolean check() {
        boolean ok = true;
        String oldPwd = vOldPwd.getText().toString();
        String newPwd = vNewPwd.getText().toString();
        String newPwdAgain = vNewPwdAgain.getText().toString();

        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdAgain)) {
            ok = false;
            UIUtil.showShortMessage(R.string.register_pwd_hint);
        } else if (!TextUtils.equals(newPwd, newPwdAgain)) {
            ok = false;
            UIUtil.showShortMessage(R.string.forget_pwd_phone_code_notequal);
        } else if (!PatternUtil.isPwd(oldPwd) || !PatternUtil.isPwd(newPwd) || !PatternUtil.isPwd(newPwdAgain)) {
            ok = false;
            UIUtil.showShortMessage(R.string.login_pwd_err_alert);
        }

        return ok;
    }

}
