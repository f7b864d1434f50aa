/*
 * Holds six device status values read from the first six bytes of a payload. Accessors read and
 * replace them.
 */
package com.sylato.bean;

import java.io.Serializable;

public class DeviceBlueToothSystemInfo implements Serializable {

    private int mode;
    private int fgPlayState;
    private int fgBtConn;
    private int fgPlayOrder;
    private int fgBtPower;
    private int bVol;
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getFgPlayState() {
        return fgPlayState;
    }
    public void setFgPlayState(int fgPlayState) {
        this.fgPlayState = fgPlayState;
    }
    public int getFgBtConn() {
        return fgBtConn;
    }
    public void setFgBtConn(int fgBtConn) {
        this.fgBtConn = fgBtConn;
    }
    public int getFgPlayOrder() {
        return fgPlayOrder;
    }
    public void setFgPlayOrder(int fgPlayOrder) {
        this.fgPlayOrder = fgPlayOrder;
    }
    public int getFgBtPower() {
        return fgBtPower;
    }
    public void setFgBtPower(int fgBtPower) {
        this.fgBtPower = fgBtPower;
    }
    public int getbVol() {
        return bVol;
    }
    public void setbVol(int bVol) {
        this.bVol = bVol;
    }
    /**
     * Bytes 0–5 map in order to mode, play state, connection, play order, power and volume. Each
     * byte keeps its sign, so values 0x80–0xFF become negative, and data needs at least 6 bytes.
     */
    public DeviceBlueToothSystemInfo(byte[] data) {
        mode = data[0];
        fgPlayState = data[1];
        fgBtConn = data[2];
        fgPlayOrder = data[3];
        fgBtPower = data[4];
        bVol = data[5];
    }
}
