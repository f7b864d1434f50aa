/*
 * Three read-only queries; nothing here tells the wheel when the data changes.
 */
package kankan.wheel.widget.adapters;

/**
 * What a WheelView shows: how many items, the text of each, and the text size in pixels.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);

	float getTextSize();
}
