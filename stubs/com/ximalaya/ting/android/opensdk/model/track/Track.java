// Stand-in for the online music service's Track (com.ximalaya opensdk, not on Maven Central): one
// playable track of an album.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track {
    private long dataId;
    private String trackTitle;
    private int duration;
    private int playCount;
    private int downloadStatus;
    private String playUrl64;
    private String coverUrlSmall;
    private SubordinatedAlbum album;

    public Track(long dataId, String trackTitle, int duration, int playCount, int downloadStatus,
                 String playUrl64, String coverUrlSmall, SubordinatedAlbum album) {
        this.dataId = dataId;
        this.trackTitle = trackTitle;
        this.duration = duration;
        this.playCount = playCount;
        this.downloadStatus = downloadStatus;
        this.playUrl64 = playUrl64;
        this.coverUrlSmall = coverUrlSmall;
        this.album = album;
    }

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    /** Above 0 when the track may be downloaded. */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }
}
