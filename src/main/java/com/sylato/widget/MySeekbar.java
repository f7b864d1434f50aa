/*
 * Lets callers switch off dragging by the user with canScroll(false), while setProgress from code
 * keeps working. The flag is read afresh on every touch event.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that the user can be kept from dragging, for example while nothing is playing; the
 * code can still set its progress.
 */
public class MySeekbar extends SeekBar {

	private boolean mCanScroll = true;

	public MySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void canScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are taken but not acted on, so the thumb stays where the code put it.
		if (!mCanScroll) {
			// Consuming the event also keeps it from reaching views behind the bar.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
