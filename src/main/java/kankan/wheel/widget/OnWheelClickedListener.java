/*
 * itemIndex is always inside the adapter's range; cyclic wheels wrap it first.
 */
package kankan.wheel.widget;

/**
 * Told when the user taps an item of a WheelView (the one in the middle or one beside it).
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
