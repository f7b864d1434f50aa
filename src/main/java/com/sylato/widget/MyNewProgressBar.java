/*
 * Builds a full-screen overlay once, in the constructor: a spinner above a text line, centred on a
 * backdrop. show attaches it to the activity window's decor view and dismiss detaches it. The same
 * overlay is reused across show and dismiss cycles, so text set through mTextView stays until it
 * is changed. Like any change to views, both calls belong on the UI thread.
 */
package com.sylato.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner with a line of text under it, laid over the whole screen of an activity while shown.
 * The text is set through mTextView.
 */
public class MyNewProgressBar {

	public TextView mTextView;
	private final ViewGroup mRoot;
	private final FrameLayout mOverlay;

	public MyNewProgressBar(Activity activity) {
		// The decor view is the window's top view, so the overlay covers the whole window rather
		// than only the content view.
		mRoot = (ViewGroup) activity.getWindow().getDecorView();
		mOverlay = new FrameLayout(activity);
		mOverlay.setBackgroundColor(0x66000000);
		// The overlay takes the touches, so the screen below cannot be used while waiting.
		mOverlay.setClickable(true);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.addView(new ProgressBar(activity));
		mTextView = new TextView(activity);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setGravity(Gravity.CENTER);
		box.addView(mTextView);
		// WRAP_CONTENT with CENTER gravity keeps the spinner and text as a small box in the middle
		// of the full-screen overlay.
		mOverlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void show() {
		// A view can have only one parent, so adding the overlay while it is shown would throw;
		// this check makes repeated show calls harmless.
		if (mOverlay.getParent() == null) {
			mRoot.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void dismiss() {
		mRoot.removeView(mOverlay);
	}
}
