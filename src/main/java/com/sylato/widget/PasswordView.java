/*
 * Builds all of its children in the constructor: a row of six bordered boxes, then a keypad of
 * four rows of three keys. Each key press goes through addDigit or deleteDigit, which keep
 * mPassword and the dots in step: box i shows a dot exactly when mPassword holds more than i
 * digits. The listener fires when the sixth digit arrives. Further digits are ignored until one is
 * deleted.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Entry of a numeric password: a row of boxes showing a dot per digit typed, above a keypad of
 * the digits 0 to 9 and a delete key. When every box is filled the OnPasswordInputFinish is
 * told, and getStrPassword gives the digits.
 */
public class PasswordView extends LinearLayout {

	public interface OnPasswordInputFinish {
		void inputFinish();
	}

	private static final int LENGTH = 6;
	private final TextView[] mBoxes = new TextView[LENGTH];
	private final StringBuilder mPassword = new StringBuilder();
	private OnPasswordInputFinish mFinishListener;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int box = dp(44);
		LinearLayout boxes = new LinearLayout(context);
		for (int i = 0; i < LENGTH; i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(dp(1), Color.GRAY);
			tv.setBackground(border);
			boxes.addView(tv, new LayoutParams(box, box));
			mBoxes[i] = tv;
		}
		addView(boxes);
		// Twelve labels fill four rows of three; the empty label at index 9 becomes a disabled
		// key, which puts 0 under 8.
		String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			// A new row starts at indices 0, 3, 6 and 9; index 0 comes first, so row is never null
			// when a button is added.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			final String key = keys[i];
			Button button = new Button(context);
			button.setText(key);
			button.setEnabled(key.length() > 0);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete key is recognised by its label, which must stay the same string
					// as in the keys array.
					if ("\u232B".equals(key)) {
						deleteDigit();
					} else {
						addDigit(key);
					}
				}
			});
			row.addView(button, new LayoutParams(box * 2, LayoutParams.WRAP_CONTENT));
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void addDigit(String digit) {
		// The cap keeps mPassword no longer than mBoxes, so the box index below stays in range.
		if (mPassword.length() >= LENGTH) {
			return;
		}
		mPassword.append(digit);
		// After the append, the newest digit's box is at length minus one: the first digit marks
		// box 0 and the sixth marks box 5.
		mBoxes[mPassword.length() - 1].setText("\u25CF");
		// The test is equality, and the cap above stops a seventh digit, so the listener fires
		// each time the sixth box fills; deleting a digit and typing again fires it again.
		if (mPassword.length() == LENGTH && mFinishListener != null) {
			mFinishListener.inputFinish();
		}
	}

	private void deleteDigit() {
		if (mPassword.length() == 0) {
			return;
		}
		// The box is cleared before the shortening, while length minus one still points at the
		// last filled box.
		mBoxes[mPassword.length() - 1].setText("");
		mPassword.deleteCharAt(mPassword.length() - 1);
	}

	public void setOnFinishInput(OnPasswordInputFinish listener) {
		mFinishListener = listener;
	}

	/**
	 * This can be read at any time; before the listener fires it holds fewer than six digits.
	 */
	public String getStrPassword() {
		return mPassword.toString();
	}
}
