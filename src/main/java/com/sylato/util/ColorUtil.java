/*
 * Builds a new ColorDrawable on each call from the application context's colour resources, so no
 * two rows share one drawable instance.
 */
package com.sylato.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.sylato.UbiaApplication;
import com.zhishi.NVRIPC.R;

/**
 * Backgrounds of the swipe buttons of list rows: the app's colour and red for delete.
 */
public class ColorUtil {

	public static Drawable getSkinColorDrawable() {
		return new ColorDrawable(UbiaApplication.getContext().getResources().getColor(R.color.colorPrimary));
	}

	public static Drawable getDelColorDrawable() {
		return new ColorDrawable(UbiaApplication.getContext().getResources().getColor(R.color.red));
	}
}
