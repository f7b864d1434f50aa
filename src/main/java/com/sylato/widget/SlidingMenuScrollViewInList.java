/*
 * Replaces the height spec given to SlidingMenuListView with a large AT_MOST one. The list then
 * lays out all its rows at full height and leaves scrolling to the enclosing view.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SlidingMenuListView for use inside a ScrollView: it measures itself tall enough for all its
 * rows, so the outer ScrollView does the scrolling.
 */
public class SlidingMenuScrollViewInList extends SlidingMenuListView {

	public SlidingMenuScrollViewInList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 stays clear of the two top bits where MeasureSpec keeps the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
