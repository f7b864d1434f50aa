/*
 * Checks the wheel adapters' item counts and text, and how WheelView.setCurrentItem treats indexes
 * outside 0..count-1, cyclic or not.
 */
package kankan.wheel.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sylato.widget.MyArrayWheelAdapter;
import com.sylato.widget.MyNumericAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * application = Application.class makes Robolectric run a plain Application rather than the one
 * the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adaptersCountAndFormatTheirItems() {
        // 0 to 23 inclusive gives 24 items, formatted with %02d, so item 5 reads 05.
        MyNumericAdapter hours = new MyNumericAdapter(context, 0, 23, "%02d");
        assertEquals(24, hours.getItemsCount());
        assertEquals("05", hours.getItemText(5).toString());
        MyArrayWheelAdapter<Integer> minutes = new MyArrayWheelAdapter<Integer>(context, new Integer[]{0, 30}, "%02d");
        assertEquals(2, minutes.getItemsCount());
        assertEquals("00", minutes.getItemText(0).toString());
    }

    @Test
    public void cyclicWheelWrapsAndPlainWheelIgnoresOutOfRange() {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new MyNumericAdapter(context, 0, 23, "%02d"));
        wheel.setCurrentItem(5);
        // 24 is one past the last index, 23, so a non-cyclic wheel keeps 5; once cyclic, -1 wraps
        // to 23 (-1 + 24).
        wheel.setCurrentItem(24);
        assertEquals(5, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1);
        assertEquals(23, wheel.getCurrentItem());
    }
}
