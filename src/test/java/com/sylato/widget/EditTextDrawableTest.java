/*
 * Checks that EditTextDrawable sends an ACTION_UP over its right compound drawable to
 * DrawableListener.onRight and ignores one over the text. The view is laid out by hand so the
 * touch coordinates fall on known areas.
 */
package com.sylato.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTextDrawableTest {

    @Test
    public void tapOnRightDrawableGoesToListenerAndTapOnTextDoesNot() {
        EditTextDrawable edit = new EditTextDrawable(RuntimeEnvironment.getApplication());
        ColorDrawable eye = new ColorDrawable();
        eye.setBounds(0, 0, 40, 40);
        edit.setCompoundDrawables(null, null, eye, null);
        // Without layout the width would be zero; at 300 pixels the 40-pixel drawable sits at the
        // right edge, so x 290 falls on it and x 100 on the text.
        edit.layout(0, 0, 300, 60);
        final StringBuilder taps = new StringBuilder();
        edit.setDrawableListener(new EditTextDrawable.DrawableListener() {
            @Override
            public void onLeft() {
                taps.append("L");
            }

            @Override
            public void onRight() {
                taps.append("R");
            }
        });
        edit.onTouchEvent(up(290));
        edit.onTouchEvent(up(100));
        assertEquals("R", taps.toString());
    }

    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and the meta state is 0; y 30 is the vertical middle of the
        // 60-pixel-high view.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 30, 0);
    }
}
