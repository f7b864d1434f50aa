package voice.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The Wi-Fi sound wave: each symbol of the encoded SSID/password is one tone of the app's table. */
public class SoundWaveTest {

    @Test
    public void eachSymbolIsOneToneOfTheTable() {
        // The table the Wi-Fi setup screens give the player: 4000 Hz up in steps of 150.
        int[] freqs = new int[19];
        for (int i = 0; i < freqs.length; ++i) {
            freqs[i] = 4000 + i * 150;
        }
        // Start tone, byte count 02, "33" (0x33 0x33), checksum 0x68, end tone; a digit equal to
        // the one before is sent as the repeat tone h.
        String encoded = DataEncoder.encodeString("33");
        assertEquals("g023h3h68i", encoded);
        VoicePlayer player = new VoicePlayer();
        player.setFreqs(freqs);
        short[] pcm = player.pcm(encoded);
        assertEquals(encoded.length() * VoicePlayer.TONE_SAMPLES, pcm.length);
        for (int s = 0; s < encoded.length(); s++) {
            if (s > 0) {
                assertNotEquals(encoded.charAt(s - 1), encoded.charAt(s));
            }
            int best = 0;
            double bestPower = -1;
            for (int f = 0; f < freqs.length; f++) {
                double power = goertzel(pcm, s * VoicePlayer.TONE_SAMPLES, freqs[f]);
                if (power > bestPower) {
                    bestPower = power;
                    best = f;
                }
            }
            assertEquals(DataEncoder.SYMBOLS.indexOf(encoded.charAt(s)), best);
        }
    }

    private static double goertzel(short[] pcm, int from, int freq) {
        double coeff = 2 * Math.cos(2 * Math.PI * freq / VoicePlayer.SAMPLE_RATE);
        double s1 = 0, s2 = 0;
        for (int i = from; i < from + VoicePlayer.TONE_SAMPLES; i++) {
            double s0 = pcm[i] + coeff * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }
}
