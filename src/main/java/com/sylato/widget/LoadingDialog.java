/*
 * The constructor builds the whole layout in code: a centred vertical column holding a ProgressBar
 * and a hidden white TextView, on a dark translucent window background. setContent fills in the
 * text and shows it only when it is not empty.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog with a spinning progress indicator and an optional line of text below it.
 */
public class LoadingDialog extends Dialog {

	private TextView mContentView;

	public LoadingDialog(Context context) {
		super(context);
		// 16 dp in pixels, used as padding around the column and halved as the gap above the text.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		mContentView = new TextView(context);
		mContentView.setTextColor(Color.WHITE);
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setPadding(0, pad / 2, 0, 0);
		// No text until setContent gives one, so only the spinner shows.
		mContentView.setVisibility(View.GONE);
		layout.addView(mContentView);
		setContentView(layout);
		if (getWindow() != null) {
			// The 0xCC alpha makes the background about 80% opaque black.
			getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
		}
		// Outside taps don't close it; the back key still can, because cancelable is left at its
		// default.
		setCanceledOnTouchOutside(false);
	}

	public void setContent(String content) {
		mContentView.setText(content);
		mContentView.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
