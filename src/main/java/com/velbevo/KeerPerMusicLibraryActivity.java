/*
 * Overrides only isKeerPerLive to return true; everything else comes unchanged from
 * MusicLibraryActivity.
 */
package com.velbevo;

/**
 * The music library in the keeper-live look, opened from the grid of music tiles: a category
 * opens its album page (AlbumPlaylistActivity) instead of unfolding in the list.
 */
public class KeerPerMusicLibraryActivity extends MusicLibraryActivity {
	@Override
	protected boolean isKeerPerLive() {
		return true;
	}
}
