/*
 * Holds the settings of one menu button, which SlidingMenuView reads once when it builds the
 * button; changes made afterwards do not reach that button. Width and height are in pixels. A
 * height of 0 lets the button fill the row, and a title size of 0 keeps the TextView default.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its title with size and colour, background, and size in
 * pixels.
 */
public class SlidingMenuItem {

	private final Context mContext;
	private String title;
	private int titleSize;
	private int titleColor;
	private Drawable background;
	private int width;
	private int height;

	public SlidingMenuItem(Context context) {
		mContext = context;
	}

	public void setTitle(int resId) {
		// The title is looked up at once, in the context's current locale, rather than each time
		// it is read.
		title = mContext.getString(resId);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Size in sp.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
