/*
 * Routes every form of setContentView into the sliding menu's content slot, so subclasses keep
 * using the usual Activity calls.
 */
package com.sylato;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.sylato.widget.MainSlidingMenu;

/**
 * FragmentActivity whose window holds a MainSlidingMenu. The layout given to setContentView becomes
 * the content above; the one given to setBehindContentView becomes the menu behind it. Both must
 * be set after super.onCreate.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private MainSlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new MainSlidingMenu(this);
		// Calls super so the menu itself becomes the window's view; this class's own overrides
		// would try to put the menu inside itself.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with the menu as parent but not attached, so the layout's root parameters are
		// kept and setContent does the attaching.
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// params is dropped; the view keeps whatever layout parameters it already has.
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public MainSlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Opens the menu when the content shows, and closes it when the menu shows. */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
