/*
 * Plain public fields; the live view fills size and fps and leaves isH265 at 0.
 */
package com.tutk.IOTC;

/**
 * Format of the video being recorded: size, frame rate and whether it is H.265 (1) or H.264 (0).
 */
public class VideoInfo {
	public int videoWidth;
	public int videoHeight;
	public int fps;
	public int isH265;
}
