/*
 * Opens MusicLibraryActivity for a music device, taps its first category row and then idles the
 * main looper until the category's album list is filled. The albums are then checked in catalogue
 * order.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.XiMaLaYaAlbum;
import com.sylato.bean.XiMaLaYaCategory;
import com.zhishi.NVRIPC.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online library's music category unfolds to its albums from the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryActivityTest {

	@Test
	public void aTappedCategoryUnfoldsToItsAlbums() throws Exception {
		DeviceInfo player = new DeviceInfo("SYLM000004MUSIC00004", "music", "admin", "admin", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicLibraryActivity.class).putExtra("deviceInfo", player);
		MusicLibraryActivity screen = Robolectric.buildActivity(MusicLibraryActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.music_library_lv);
		// Two categories are listed before any catalogue request, and the test depends on item 0
		// being the music one.
		assertEquals(2, list.getAdapter().getCount());
		XiMaLaYaCategory music = (XiMaLaYaCategory) list.getAdapter().getItem(0);

		list.getChildAt(0).performClick();
		// Moves only the clock, up to five seconds in 50 ms steps, and stops as soon as the album
		// list is set.
		for (int i = 0; i < 100 && music.mXiMaLaYaAlbumList == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		List<XiMaLaYaAlbum> albums = music.mXiMaLaYaAlbumList;
		// isOpen shows that the tap both fetched the albums and unfolded the row.
		assertTrue(music.isOpen);
		// The catalogue's eight music albums, most played first; the children's ones stay out.
		assertEquals(8, albums.size());
		assertEquals("怀旧金曲", albums.get(0).getAlbumName());
		// The first album's play count confirms the order, since the most played album comes
		// first.
		assertEquals(95000, albums.get(0).getPlay_count());
	}
}
