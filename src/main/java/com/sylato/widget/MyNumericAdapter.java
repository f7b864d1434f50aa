/*
 * Supplies a wheel with the text of each whole number in a closed range. Items are computed on
 * demand from the index rather than stored in a list, and the text size is fixed when the adapter
 * is built.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.TypedValue;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each shown through the format
 * (for example "%02d").
 */
public class MyNumericAdapter implements WheelViewAdapter {

	private static final int TEXT_SIZE = 20;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private final float textSize;

	public MyNumericAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		// 20 sp is turned into pixels with the display's metrics, so the text keeps its size
		// across screen densities.
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted: 0 to 59 gives 60 items, and a maxValue below minValue gives zero
		// or less.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the range gives null rather than a number past either end.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With minValue 1, index 5 and format "%02d" the value is 6 and the text "06";
		// String.format uses the default locale.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
}
