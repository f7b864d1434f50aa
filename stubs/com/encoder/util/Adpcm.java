package com.encoder.util;

/**
 * The 4-bit ADPCM behind the stand-ins of the native G.726 (32 kbit/s) encoder and decoder:
 * 16-bit little-endian PCM in, two samples per byte out, with the predictor carried from one
 * call to the next as the codec state.
 */
public class Adpcm {
	private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };
	private static final int[] STEPS = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37,
			41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
			337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878,
			2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493,
			10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

	private int predictor;
	private int index;

	/** Encodes len bytes of PCM; returns the number of bytes written to out. */
	public int encode(byte[] pcm, int len, byte[] out) {
		int samples = len / 2;
		for (int i = 0; i < samples; i++) {
			int sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
			int step = STEPS[index];
			int diff = sample - predictor;
			int code = 0;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}
			if (diff >= step) {
				code |= 4;
				diff -= step;
			}
			if (diff >= step / 2) {
				code |= 2;
				diff -= step / 2;
			}
			if (diff >= step / 4) {
				code |= 1;
			}
			update(code);
			if ((i & 1) == 0) {
				out[i / 2] = (byte) code;
			} else {
				out[i / 2] |= (byte) (code << 4);
			}
		}
		return (samples + 1) / 2;
	}

	/** Decodes len bytes of ADPCM; returns the number of PCM bytes written to out. */
	public int decode(byte[] in, int len, byte[] out) {
		int n = 0;
		for (int i = 0; i < len && 4 * i + 3 < out.length; i++) {
			for (int half = 0; half < 2; half++) {
				update((in[i] >> (4 * half)) & 0x0F);
				out[n++] = (byte) predictor;
				out[n++] = (byte) (predictor >> 8);
			}
		}
		return n;
	}

	private void update(int code) {
		int step = STEPS[index];
		int delta = step >> 3;
		if ((code & 4) != 0) {
			delta += step;
		}
		if ((code & 2) != 0) {
			delta += step >> 1;
		}
		if ((code & 1) != 0) {
			delta += step >> 2;
		}
		predictor += (code & 8) != 0 ? -delta : delta;
		predictor = Math.max(-32768, Math.min(32767, predictor));
		index = Math.max(0, Math.min(STEPS.length - 1, index + INDEX_TABLE[code]));
	}
}
