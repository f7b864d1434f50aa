/*
 * Turns a filled SlidingMenu into a horizontal row of TextView buttons, one per item in menu
 * order, and each button keeps its own index. The row position is not known at construction. The
 * adapter sets it with setPosition each time the view is bound, and it is read back through
 * getPosition when a tap arrives.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of one row's swipe menu, side by side. A tap on a button tells the listener which
 * row (getPosition) and which button (its index in the menu).
 */
public class SlidingMenuView extends LinearLayout {

	public interface OnSlidingItemClickListener {
		void onItemClick(SlidingMenuView view, SlidingMenu menu, int index);
	}

	private final SlidingMenu mMenu;
	private OnSlidingItemClickListener mListener;
	private int mPosition;

	public SlidingMenuView(Context context, SlidingMenu menu) {
		super(context);
		mMenu = menu;
		setOrientation(HORIZONTAL);
		// Items are read once, here; items added to the menu later get no button.
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			addItem(context, menu.getMenuItem(i), i);
		}
	}

	private void addItem(Context context, SlidingMenuItem item, final int index) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setText(item.getTitle());
		// A size of 0 or less keeps the TextView's default text size.
		if (item.getTitleSize() > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
		}
		button.setTextColor(item.getTitleColor());
		button.setBackground(item.getBackground());
		// A height of 0 or less gives MATCH_PARENT, so the button fills the row. The width is used
		// as given, so an item with width 0 gets no room.
		int height = item.getHeight() > 0 ? item.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
		addView(button, new LayoutParams(item.getWidth(), height));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before a listener is set are dropped.
				if (mListener != null) {
					mListener.onItemClick(SlidingMenuView.this, mMenu, index);
				}
			}
		});
	}

	public void setOnSlidingItemClickListener(OnSlidingItemClickListener listener) {
		mListener = listener;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}
}
