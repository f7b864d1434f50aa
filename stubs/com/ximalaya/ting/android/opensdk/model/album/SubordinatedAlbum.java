// Stand-in for the online music service's SubordinatedAlbum (com.ximalaya opensdk, not on Maven
// Central): the album a track belongs to.
package com.ximalaya.ting.android.opensdk.model.album;

public class SubordinatedAlbum {
    private final String albumTitle;

    public SubordinatedAlbum(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }
}
