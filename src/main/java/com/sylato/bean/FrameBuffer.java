/*
 * Holds one media buffer with its device id, valid length, data type and frame size; the
 * constructor stores the caller's array reference as given.
 */
package com.sylato.bean;

public class FrameBuffer {
    public String did;
    public int len;
    public int dataType;
    public byte[] videobuf;
    public int width;
    public int heigth;





    public FrameBuffer(String did, byte[] videobuf, int len , int dataType, int width, int heigth) {
        this.did = did;
        this.videobuf = videobuf;
        this.len = len;
        this.dataType = dataType;
        this.width = width;
        this.heigth = heigth;
    }
}
