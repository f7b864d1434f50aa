/*
 * Reads the default display's metrics once, in the constructor, and keeps only the height in
 * pixels.
 */
package kankan.wheel.widget.timewheeltools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's display, for fitting the time wheels to the screen.
 */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getMetrics fills the passed object; a later rotation does not change the stored height.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
	}

	/**
	 * The display height in pixels.
	 */
	public int getHeight() {
		return height;
	}
}
