/*
 * Landing screen with login and register buttons. Each button opens its screen only if the
 * agreement preference SHOWAGREEMENT_HOME_PAGE is already true. Otherwise it shows the agreement
 * dialog, which stores the user's answer but does not navigate, so the user taps again after
 * agreeing.
 */
package com.melsaro.cywifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.melsaro.cywifi.R;
import com.sylato.UbiaApplication;
import com.sylato.util.PreferenceUtil;
import com.velbevo.view.AgreementDialog;

public class LoginAndRegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginandregister);
        findView(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read at each click, so an answer just given in the dialog
                // takes effect on the next tap.
                final boolean isshowAgreementActivity = PreferenceUtil.getInstance().getBoolean("SHOWAGREEMENT_HOME_PAGE", false);
                if (!isshowAgreementActivity) {
                    ShowAgreementInfo();
                } else {
                    Intent i = new Intent(LoginAndRegisterActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        findView(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isshowAgreementActivity = PreferenceUtil.getInstance().getBoolean("SHOWAGREEMENT_HOME_PAGE", false);
                if (!isshowAgreementActivity) {
                    ShowAgreementInfo();
                } else {
                    Intent i = new Intent(LoginAndRegisterActivity.this, RegisterActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Same dialog logic as LoginActivity.ShowAgreementInfo. Both write the same preference key, so
     * agreeing on either screen unlocks both.
     */
    public void ShowAgreementInfo() {
        AgreementDialog d = new AgreementDialog(this);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
            @Override
            public void onAgreement() {
                PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", true);
                PushManager.getInstance().setPrivacyPolicyStrategy(LoginAndRegisterActivity.this, true);
            }

            @Override
            public void onDisAgreement() {
                PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", false);
                // Declining writes false, so both buttons keep showing the dialog until the user
                // agrees.
                PushManager.getInstance().setPrivacyPolicyStrategy(LoginAndRegisterActivity.this, false);
            }
        });

        if (!UbiaApplication.isChinaSetting()) {
            d.setUrl("http://www.vendor.example/enprivate.asp");
        }
        d.show();
    }

}
