// Stand-in for the AMR-NB encoder io.kvh.media.amr (a native library, not on Maven Central). Real
// AMR is far too large to rewrite here; this is a simple lossy codec with the same frame shape:
// 160 PCM samples (20 ms at 8000 Hz) become one 32-byte frame - a header byte (mode << 3 | 0x04,
// as in AMR storage format), a shift byte, then 80 three-bit codes of the pair-averaged samples
// scaled by 2^shift. With DTX on, a silent frame is sent as the one-byte NO_DATA header 0x7C.
// AmrDecoder turns such frames back into 160 samples.
package io.kvh.media.amr;

public class AmrEncoder {
    public enum Mode { MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX }

    static final int FRAME_BYTES = 32;
    static final int FRAME_SAMPLES = 160;
    static final byte NO_DATA = 0x7C;

    private static boolean sDtx;

    public static void init(int dtx) {
        sDtx = dtx != 0;
    }

    public static void exit() {
        sDtx = false;
    }

    /** Encodes the first 160 samples of in into out; returns the frame length in bytes. */
    public static int encode(int mode, short[] in, byte[] out) {
        int[] half = new int[FRAME_SAMPLES / 2];
        int max = 0;
        for (int i = 0; i < half.length; i++) {
            half[i] = (in[2 * i] + in[2 * i + 1]) / 2;
            max = Math.max(max, Math.abs(half[i]));
        }
        int shift = 0;
        while ((max >> shift) > 3) {
            shift++;
        }
        if (sDtx && max == 0) {
            out[0] = NO_DATA;
            return 1;
        }
        out[0] = (byte) ((mode << 3) | 0x04);
        out[1] = (byte) shift;
        long bits = 0;
        int nbits = 0, pos = 2;
        for (int v : half) {
            int q = Math.max(-4, Math.min(3, Math.round(v / (float) (1 << shift))));
            bits = (bits << 3) | (q & 7);
            nbits += 3;
            while (nbits >= 8) {
                nbits -= 8;
                out[pos++] = (byte) (bits >> nbits);
            }
        }
        // Every mode yields a 32-byte frame here, and mode only fills the header. Real AMR-NB
        // frames grow with the mode, from 13 bytes at MR475 to 32 at MR122.
        return FRAME_BYTES;
    }
}
