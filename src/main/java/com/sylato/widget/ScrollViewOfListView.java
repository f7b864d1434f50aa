/*
 * Replaces the height spec handed to ListView with a very large AT_MOST one. The list then
 * measures to the full height of all its rows and never scrolls itself.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures itself tall enough for all its rows, so the
 * outer ScrollView does the scrolling.
 */
public class ScrollViewOfListView extends ListView {

	public ScrollViewOfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 stays clear of the two top bits where MeasureSpec keeps the mode,
		// so the size cannot spill into it.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
