package com.encoder.util;

/**
 * Stand-in for the native G.726 encoder of the P2P camera SDK (32 kbit/s: 4 bits per sample),
 * done with Adpcm.
 */
public class EncG726 {
	private static Adpcm state;

	/** Creates the encoder state; law and rate are those of the native call (only 32 kbit/s here). */
	public static synchronized int g726_enc_state_create(byte law, byte rate) {
		state = new Adpcm();
		return 0;
	}

	public static synchronized void g726_enc_state_destroy() {
		state = null;
	}

	/** Encodes inLen bytes of PCM into out; outLen[0] gets the encoded length. */
	public static synchronized int g726_encode(byte[] in, int inLen, byte[] out, long[] outLen) {
		if (state == null) {
			outLen[0] = 0;
			return -1;
		}
		outLen[0] = state.encode(in, inLen, out);
		return 0;
	}
}
