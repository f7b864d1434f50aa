/*
 * Parses a device's music-status payload into index, track count, play state, play order, volume,
 * mode, time counters and file name. The song name is the file name without its last extension. A
 * no-argument constructor plus setters builds instances by hand.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.Serializable;

public class DeviceBlueToothMusicInfo implements Serializable {

    private String songName;
    private String singerName;
    private int curIndex;
    private int countMusic;
    private int playState;
    private int playOrder;
    private int bVol;
    private int wCurrSec;
    private int wSecNs;
    private String fileName;
    public String getSongName() {
        return songName;
    }
    public void setSongName(String songName) {
        this.songName = songName;
    }
    public String getSingerName() {
        return singerName;
    }
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }
    public int getCurIndex() {
        return curIndex;
    }
    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
    public int getCountMusic() {
        return countMusic;
    }
    public void setCountMusic(int countMusic) {
        this.countMusic = countMusic;
    }
    public int getPlayState() {
        return playState;
    }
    public void setPlayState(int playState) {
        this.playState = playState;
    }
    public int getPlayOrder() {
        return playOrder;
    }
    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }
    public int getbVol() {
        return bVol;
    }
    public void setbVol(int bVol) {
        this.bVol = bVol;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getwCurrSec() {
        return wCurrSec;
    }
    public void setwCurrSec(int wCurrSec) {
        this.wCurrSec = wCurrSec;
    }
    public int getwSecNs() {
        return wSecNs;
    }
    public void setwSecNs(int wSecNs) {
        this.wSecNs = wSecNs;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * Filled from byte 11 by the parsing constructor.
     */
    private int mode;
    /**
     * Layout: bytes 0–3 index and 4–7 count (little-endian ints), 8 state, 9 order, 10 volume, 11
     * mode. Bytes 12–13 and 14–15 are little-endian shorts and 16–19 are skipped. Single bytes
     * keep Java's sign, so 0xFF becomes -1.
     */
    public DeviceBlueToothMusicInfo(byte[] data) {
        byte[] mFileNameByte = new byte[100];
        // Bytes 20–119 hold the name, so data needs at least 120 bytes or arraycopy throws before
        // any field is set.
        System.arraycopy(data,20, mFileNameByte,0, mFileNameByte.length);
        curIndex = Packet.byteArrayToInt_Little(data, 0);
        countMusic = Packet.byteArrayToInt_Little(data, 4);
        playState = data[8];
        playOrder = data[9];
        bVol = data[10];
        mode = data[11];
        wCurrSec = Packet.byteArrayToShort_Little(data, 12);
        wSecNs = Packet.byteArrayToShort_Little(data, 14);
        fileName = StringUtils.getStringFromByte(mFileNameByte);
        // Cuts at the last dot, so "a.b.mp3" gives "a.b"; a name with no dot leaves songName null.
        // singerName is never set here.
        int charIndex = fileName.lastIndexOf(".");
        if(charIndex>=0){
            songName = fileName.substring(0, charIndex);
        }
        LogHelper.d(fileName+"  playState:"+playState+"  playOrder:"+playOrder+"  bVol:"+bVol
                +"  curIndex:"+curIndex+"  wCurrSec:"+wCurrSec+"  wSecNs:"+wSecNs+"   mode："+mode
                );
    }


    /**
     * Leaves every field at its default for setters to fill.
     */
    public DeviceBlueToothMusicInfo() {

    }
}
