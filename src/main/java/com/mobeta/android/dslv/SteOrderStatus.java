/*
 * Listener with a single boolean callback, so an anonymous class can implement it briefly.
 */
package com.mobeta.android.dslv;

/**
 * Told by the drag-sort controller when a drag of a list row starts (true) and ends (false), so
 * the screen can keep other gestures, such as pull to refresh, out of the way meanwhile.
 */
public interface SteOrderStatus {
	void getOrderStatus(boolean isOrdering);
}
