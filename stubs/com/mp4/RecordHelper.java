package com.mp4;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native MP4 writer of the recordings. It writes a plain sample file instead of
 * ISO MP4: a head (magic "SREC", width, height, frame rate, H.265 flag), then each sample as a
 * type byte (1 audio, 2 video key frame, 3 other video frame), its length and its bytes; a video
 * sample's bytes start with its time in ms from the first frame (8 bytes).
 */
public class RecordHelper {
	private DataOutputStream out;

	public synchronized boolean open(String path, int width, int height, int fps, boolean h265) {
		try {
			out = new DataOutputStream(new FileOutputStream(path));
			out.writeBytes("SREC");
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(fps);
			out.writeBoolean(h265);
			return true;
		} catch (IOException e) {
			out = null;
			return false;
		}
	}

	/** Appends one audio sample; returns the bytes written, or -1 when no file is open. */
	public synchronized int writeAudioDatav(byte[] sample) {
		if (out == null || sample == null) {
			return -1;
		}
		try {
			out.writeByte(1);
			out.writeInt(sample.length);
			out.write(sample);
			return sample.length;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Appends one video frame; returns the bytes written, or -1 when no file is open. */
	public synchronized int writeVideoData(byte[] frame, boolean keyFrame, long timeMs) {
		if (out == null || frame == null) {
			return -1;
		}
		try {
			out.writeByte(keyFrame ? 2 : 3);
			out.writeInt(8 + frame.length);
			out.writeLong(timeMs);
			out.write(frame);
			return frame.length;
		} catch (IOException e) {
			return -1;
		}
	}

	public synchronized void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				// the file keeps what was written before the failure
			}
			out = null;
		}
	}
}
