/*
 * Toggles a password field between masked and plain text when its right-hand drawable is tapped,
 * showing showpsdOn or showpsdOff as that drawable. pwdUnSee loads both icons, hooks the listener
 * and applies the current state, so taps do nothing here until it has been called.
 */
package com.sylato.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.sylato.widget.EditTextDrawable;

public class PasswordUnSeeUtil {

	/**
	 * Starts false, so the first toggleShowpsd masks the text.
	 */
	private boolean flag_showpsd;
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	private EditTextDrawable pwd_edit;
	private Context mContext;

	EditTextDrawable.DrawableListener drawableListener = new EditTextDrawable.DrawableListener() {

		@Override
		public void onRight() {
			// Flips the state and reapplies it; onLeft does nothing.
			if (pwd_edit != null) {
				flag_showpsd = !flag_showpsd;
				toggleShowpsd();
			}
		}

		@Override
		public void onLeft() {
		}
	};

	public PasswordUnSeeUtil(Context mContext, EditTextDrawable pwd) {
		this.pwd_edit = pwd;
		this.mContext = mContext;
	}
	
	/**
	 * 密码显示切换
	 * @param Drawableon
	 * @param DrawableOff
	 */
	public void pwdUnSee(int Drawableon, int DrawableOff) {
		// Both arguments are drawable resource ids.
		showpsdOn = mContext.getResources().getDrawable(Drawableon);
		showpsdOff = mContext.getResources().getDrawable(
				DrawableOff);
		// Be sure to call setBounds() even if you don't resize the image
		showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(),
				showpsdOn.getIntrinsicHeight());
		showpsdOff.setBounds(0, 0, showpsdOff.getIntrinsicWidth(),
				showpsdOff.getIntrinsicHeight());
		
		pwd_edit.setDrawableListener(drawableListener);
		toggleShowpsd();
	}

	/**
	 * Toggle show and hide password
	 */
	private void toggleShowpsd() {
		if (flag_showpsd) {
			// show password
			pwd_edit.setCompoundDrawables(pwd_edit.getCompoundDrawables()[0],
					pwd_edit.getCompoundDrawables()[1], showpsdOn,
					pwd_edit.getCompoundDrawables()[3]);
			pwd_edit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			// hide password
			pwd_edit.setCompoundDrawables(pwd_edit.getCompoundDrawables()[0],
					pwd_edit.getCompoundDrawables()[1], showpsdOff,
					pwd_edit.getCompoundDrawables()[3]);
			pwd_edit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Puts the cursor at the end of the text after the switch.
		pwd_edit.setSelection(pwd_edit.getText().length());
	}
}
