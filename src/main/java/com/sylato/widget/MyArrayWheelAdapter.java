/*
 * All public constructors go through the private one, which stores the array and the format and
 * converts the sp text size to pixels once, using the display metrics at construction. getItemText
 * formats each item only when its index is asked for.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.TypedValue;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Wheel items from an array. Each item is shown through the format when one is given (for
 * example "%02d" shows 5 as "05"), else as its own text.
 */
public class MyArrayWheelAdapter<T> implements WheelViewAdapter {

	/** Default text size of the items, in sp. */
	private static final int DEFAULT_TEXT_SIZE = 20;
	private final T[] items;
	private final String format;
	private final float textSize;

	public MyArrayWheelAdapter(Context context, T[] items) {
		this(context, items, null, DEFAULT_TEXT_SIZE);
	}

	public MyArrayWheelAdapter(Context context, T[] items, String format) {
		this(context, items, format, DEFAULT_TEXT_SIZE);
	}

	/**
	 * textSize is in sp.
	 */
	public MyArrayWheelAdapter(Context context, T[] items, int textSize) {
		this(context, items, null, textSize);
	}

	private MyArrayWheelAdapter(Context context, T[] items, String format, int textSize) {
		this.items = items;
		this.format = format;
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the array gives null instead of throwing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		// String.format uses the default locale; a format that doesn't fit T, such as %02d for a
		// String, throws IllegalFormatConversionException.
		return format != null ? String.format(format, item) : String.valueOf(item);
	}

	@Override
	public float getTextSize() {
		return textSize;
	}
}
