// Stand-in for the AMR-NB decoder io.kvh.media.amr (a native library, not on Maven Central). It
// decodes the frames of the simple codec described in AmrEncoder (not real AMR): one 32-byte
// frame gives 160 PCM samples.
package io.kvh.media.amr;

import java.util.HashSet;
import java.util.Set;

public class AmrDecoder {
    private static final Set<Long> sStates = new HashSet<Long>();
    private static long sNext = 1;

    public static synchronized long init() {
        long state = sNext++;
        sStates.add(state);
        return state;
    }

    public static synchronized void exit(long state) {
        sStates.remove(state);
    }

    public static void decode(long state, byte[] in, short[] out) {
        synchronized (AmrDecoder.class) {
            if (!sStates.contains(state)) {
                throw new IllegalStateException("decoder not initialised");
            }
        }
        if (in[0] == AmrEncoder.NO_DATA) {
            java.util.Arrays.fill(out, 0, AmrEncoder.FRAME_SAMPLES, (short) 0);
            return;
        }
        // Any header but NO_DATA is read as a shift plus 3-bit codes, whatever mode it names. Real
        // AMR-NB lays a frame out by the mode in its header.
        int shift = in[1] & 0x0f;
        int[] half = new int[AmrEncoder.FRAME_SAMPLES / 2];
        long bits = 0;
        int nbits = 0, pos = 2;
        for (int i = 0; i < half.length; i++) {
            while (nbits < 3) {
                bits = (bits << 8) | (in[pos++] & 0xff);
                nbits += 8;
            }
            nbits -= 3;
            int q = (int) (bits >> nbits) & 7;
            half[i] = (q >= 4 ? q - 8 : q) << shift;
        }
        for (int i = 0; i < half.length; i++) {
            int next = i + 1 < half.length ? half[i + 1] : half[i];
            out[2 * i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, half[i]));
            out[2 * i + 1] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (half[i] + next) / 2));
        }
    }
}
