/*
 * Adds nothing to DatePiView; values, selection and drawing all come from the parent, fed through
 * setData.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker of the mobile data limit: a DatePiView over the megabyte values.
 */
public class DataTrafficePiView extends DatePiView {

	public DataTrafficePiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
