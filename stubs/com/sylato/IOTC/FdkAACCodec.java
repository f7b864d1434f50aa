package com.sylato.IOTC;

import com.encoder.util.Adpcm;

/**
 * Stand-in for the native AAC codec (FDK) the app records and plays with. Frames are compressed
 * with the 4-bit Adpcm of the G.726 stand-ins instead of AAC: encodeFrame turns 16-bit PCM into a
 * frame, decodeFrame turns a frame back into PCM. Each returns the length written, or -1 when the
 * codec is not open or the output does not fit.
 */
public class FdkAACCodec {
	private static Adpcm encoder;
	private static Adpcm decoder;

	public static synchronized int initEncoder() {
		encoder = new Adpcm();
		return 0;
	}

	public static synchronized void exitEncoder() {
		encoder = null;
	}

	public static synchronized int encodeFrame(byte[] out, int outSize, byte[] pcm, int pcmLen) {
		if (encoder == null || (pcmLen / 2 + 1) / 2 > outSize) {
			return -1;
		}
		return encoder.encode(pcm, pcmLen, out);
	}

	public static synchronized int initDecoder() {
		decoder = new Adpcm();
		return 0;
	}

	public static synchronized void exitDecoder() {
		decoder = null;
	}

	public static synchronized int decodeFrame(byte[] pcm, int pcmSize, byte[] frame, int frameLen) {
		if (decoder == null || frameLen * 4 > pcmSize) {
			return -1;
		}
		return decoder.decode(frame, frameLen, pcm);
	}
}
