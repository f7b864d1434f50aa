/*
 * Builds a one-button alert in the constructor; the button dismisses the dialog, then calls onSure
 * when a callback was given, so a null callback just closes it.
 */
package com.sylato.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sylato.IOTC.DialogCallback;
import com.zhishi.NVRIPC.R;

/**
 * Tells the user that adding the camera failed and that the Wi-Fi may be the cause. Confirming
 * closes it and calls onSure; it cannot be dismissed otherwise.
 */
public class AddDeviceFailedDialog extends AlertDialog {

	public AddDeviceFailedDialog(Context context, final DialogCallback callback) {
		super(context);
		setTitle(R.string.TianJiaShiBai);
		setMessage(context.getString(R.string.DangQianwifiWLKNBWDQJCLYQS));
		// The back key and outside taps are ignored, so the button is the only way the user closes
		// it.
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.QueDing), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.onSure();
				}
			}
		});
	}
}
