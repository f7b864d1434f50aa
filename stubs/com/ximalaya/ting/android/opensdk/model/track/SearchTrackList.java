// Stand-in for the online music service's SearchTrackList (com.ximalaya opensdk, not on Maven
// Central): one page of the tracks a search found.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class SearchTrackList {
    private final List<Track> tracks;

    public SearchTrackList(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
