/*
 * Feeds GLView's renderer small YUV frames made from solid-colour bitmaps and checks when
 * getLastPlayingView gives a picture. A picture appears only after a FORMAT_YUV420P frame has been
 * decoded without a cover, and it is gone once that frame has aged.
 */
package com.sylato.vr;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a live view window counts as its playing picture, the one snapshots are taken of. */
@RunWith(RobolectricTestRunner.class)
public class GLViewTest {

	/**
	 * Both sides are even, because YUV 4:2:0 halves each side for the colour planes.
	 */
	private static byte[] frame(int color) {
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return GLView.getYUVByBitmap(b);
	}

	@Test
	public void decodedFrameIsThePlayingPicture() {
		GLView view = new GLView(RuntimeEnvironment.getApplication());
		view.attachCamera(null, 5, null);
		assertNull(view.getLastPlayingView());
		view.getRenderer().update(4, 2, frame(Color.RED), GLView.FORMAT_YUV420P);
		int c = view.getLastPlayingView().getPixel(3, 1);
		// The colour goes from RGB to YUV and back, so exact red is not expected; the bounds allow
		// for rounding.
		assertTrue(Color.red(c) > 230 && Color.green(c) < 25 && Color.blue(c) < 25);
	}

	@Test
	public void coverOtherFormatsAndStaleFramesAreNoPicture() {
		GLView view = new GLView(RuntimeEnvironment.getApplication());
		Bitmap cover = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		view.attachCamera(cover, 5, null);
		assertNull(view.getLastPlayingView());
		view.getRenderer().update(4, 2, frame(Color.BLUE), 21);
		assertNull(view.getLastPlayingView());
		view.getRenderer().update(4, 2, frame(Color.BLUE), GLView.FORMAT_YUV420P);
		// The test runs on the main looper thread, so this moves Robolectric's clock six seconds
		// without a real wait, and the decoded frame must then count as stale.
		SystemClock.sleep(6000);
		assertNull(view.getLastPlayingView());
	}
}
