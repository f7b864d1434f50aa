/*
 * Holds a Context and an ordered list of menu items that callers fill with addMenuItem;
 * getMenuItems returns the live list itself, and getMenuItem throws for an index outside it.
 */
package com.sylato.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu {
	private Context mContext;
	private List<SlidingMenuItem> mItems;

	public SlidingMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<SlidingMenuItem>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SlidingMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SlidingMenuItem item) {
		mItems.remove(item);
	}

	public List<SlidingMenuItem> getMenuItems() {
		return mItems;
	}

	public SlidingMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

}
