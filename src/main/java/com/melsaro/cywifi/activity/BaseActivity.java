/*
 * Base for the app's screens. It provides a typed view lookup, a single reusable progress dialog
 * that is skipped while the activity is finishing, access to the Hekr user, and a record of the
 * resumed activity in UbiaApplication.mCurrentContext.
 */
package com.melsaro.cywifi.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sylato.UbiaApplication;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.IHekrUser;

public class BaseActivity extends AppCompatActivity{
	public ProgressDialog vLoadingDialog;

	protected final <T extends View> T findView(int id) {
		//noinspection unchecked
		return (T) super.findViewById(id);
	}
	@Override
	protected void onResume() {
		super.onResume();
	    // Each resume overwrites this static field, so it holds the most recently resumed screen.
	    UbiaApplication.mCurrentContext = this;
	}
	public void showLoadDialog() {
		if (!isFinishing()) {
			// The dialog is created on first use and reused afterwards; the isShowing check stops
			// a second show call.
			if (vLoadingDialog == null) {
				vLoadingDialog = new ProgressDialog(this);
			}
			if (!vLoadingDialog.isShowing()) {
				vLoadingDialog.show();
			}
		}
	}

	public void dismissLoadDialog() {
		try {
			if (!isFinishing()) {
				if (vLoadingDialog != null && vLoadingDialog.isShowing()) {
					vLoadingDialog.dismiss();
				}
			}
		} catch (Throwable throwable) {

		}
	}
	protected IHekrUser getHekrUser() {
		return Hekr.getHekrUser();
	}
}
