/*
 * Serves a 100000-byte patterned video from a local JDK HTTP server, opens the cloud video screen
 * on its URL and checks that the file in external storage ends up byte-identical. The screen is
 * then destroyed, and reflection on its private player fields confirms that the media player
 * reached END and that the player's Timer was cancelled.
 */
package com.sylato.cloudmediavideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The cloud video screen downloads the video into the file its player reads and lets the player go when it closes. */
@RunWith(RobolectricTestRunner.class)
public class Ubia_CloudmediavideoActivityTest {

	@Test
	public void theVideoIsDownloadedToTheFileThePlayerReads() throws Exception {
		final byte[] video = new byte[100000];
		// Bytes cycle through every value (128 becomes -128), so a dropped or reordered chunk
		// changes the contents.
		for (int i = 0; i < video.length; i++) {
			video[i] = (byte) i;
		}
		// Port 0 lets the system choose a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/bell/v1.mp4", exchange -> {
			// Declaring the exact length sends a fixed Content-Length rather than chunked
			// encoding.
			exchange.sendResponseHeaders(200, video.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(video);
			}
		});
		server.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ubia_CloudmediavideoActivity.class)
					.putExtra("downloadURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/bell/v1.mp4")
					.putExtra("filename", "v1.mp4");
			ActivityController<Ubia_CloudmediavideoActivity> screen =
					Robolectric.buildActivity(Ubia_CloudmediavideoActivity.class, intent).setup();
			File file = new File(Environment.getExternalStorageDirectory(), "v1.mp4");
			// At most 400 rounds: about 8 s of real sleep while the download thread writes, with
			// the main looper advanced 10 ms each round.
			for (int i = 0; i < 400 && file.length() < video.length; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(20);
			}
			assertArrayEquals(video, Files.readAllBytes(file.toPath()));

			// Closing the screen ends the player's timer and lets its media player go.
			Field held = Ubia_CloudmediavideoActivity.class.getDeclaredField("mplayer");
			held.setAccessible(true);
			player shown = (player) held.get(screen.get());
			Field ticks = player.class.getDeclaredField("mTimer");
			ticks.setAccessible(true);
			// The Timer is taken before destroy so it can still be checked once the screen is
			// gone.
			Timer timer = (Timer) ticks.get(shown);
			screen.destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(shown.mediaPlayer).getState());
			// Scheduling on a cancelled Timer throws IllegalStateException, which shows the timer
			// was cancelled.
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0));
		} finally {
			// stop(0) closes the server at once, even when an assertion failed.
			server.stop(0);
		}
	}
}
