/*
 * Replaces the height spec handed to GridView with a very large AT_MOST one. The grid then
 * measures to the full height of all its rows and never scrolls itself.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a list row: it measures itself tall enough for all its cells, so the
 * outer list does the scrolling.
 */
public class ScrollViewOfGridView extends GridView {

	public ScrollViewOfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size makes the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 stays well
		// inside the 30 bits left for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
