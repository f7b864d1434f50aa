/*
 * Subclass of CameraMyProgressBar that starts hidden and offers show(text) as a shorter call for
 * showWithText.
 */
package com.sylato.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Waiting spinner laid over the screen. It is the overlay of CameraMyProgressBar without text,
 * and stays hidden until show() is called.
 */
public class MyProgressBar extends CameraMyProgressBar {

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, ViewGroup root) {
		super(context, root);
		// hide runs right after the parent's constructor, so nothing is visible until show is
		// called.
		hide();
	}

	/** Shows the spinner with the text. */
	public void show(String text) {
		showWithText(text);
	}
}
