/*
 * Takes its fields as constructor arguments, where the SDK's AVFrame parses them from the frame
 * header bytes the device sends.
 */
package com.tutk.IOTC;

/**
 * Stand-in for the P2P camera SDK's AVFrame: one audio or video frame received from a device,
 * with the header fields the code reads.
 */
public class AVFrame {
	public static final int MEDIA_CODEC_VIDEO_H264 = 78;
	public static final int MEDIA_CODEC_AUDIO_G726 = 143;

	public byte[] frmData;
	private final boolean iFrame;
	private final long timeStamp;
	private final int framesRadio;
	private final int codecId;

	public AVFrame(byte[] frmData, boolean iFrame, long timeStamp, int framesRadio, int codecId) {
		this.frmData = frmData;
		this.iFrame = iFrame;
		this.timeStamp = timeStamp;
		this.framesRadio = framesRadio;
		this.codecId = codecId;
	}

	public boolean isIFrame() {
		return iFrame;
	}

	/** Seconds since the epoch at which the device captured the frame. */
	public long getTimeStamp() {
		return timeStamp;
	}

	/** Frames per second of the stream the frame belongs to. */
	public int getbFramesradio() {
		return framesRadio;
	}

	public int getCodecId() {
		return codecId;
	}
}
