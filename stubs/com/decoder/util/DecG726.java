package com.decoder.util;

import com.encoder.util.Adpcm;

/**
 * Stand-in for the native G.726 decoder of the P2P camera SDK (32 kbit/s), done with Adpcm. The
 * state is created with the first packet and dropped by g726_dec_state_destroy.
 */
public class DecG726 {
	private static Adpcm state;

	public static synchronized int g726_decode(byte[] in, int inLen, byte[] out, long[] outLen) {
		if (state == null) {
			state = new Adpcm();
		}
		// Adpcm is not the G.726 algorithm, so audio from the native G.726 encoder decodes wrongly
		// here.
		outLen[0] = state.decode(in, inLen, out);
		return 0;
	}

	public static synchronized void g726_dec_state_destroy() {
		state = null;
	}
}
