/*
 * A single-method interface; its implementation adds the items to a SlidingMenu.
 */
package com.sylato.widget;

/**
 * Fills the menu that a row of a SlidingMenuListView shows when swiped.
 */
public interface SlidingMenuCreator {
	void create(SlidingMenu menu);
}
