// Stand-in for the sound-wave player voice.encoder (not on Maven Central). It plays a symbol
// string from DataEncoder as tones: each symbol is a 50 ms sine at the frequency set for its
// index, as 16-bit mono PCM at 44100 Hz through an AudioTrack, on a worker thread; the whole
// message repeats playCount times with muteInterval ms of silence between, until stop().
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    static final int SAMPLE_RATE = 44100;
    static final int TONE_SAMPLES = SAMPLE_RATE / 20;
    private static final int FADE = SAMPLE_RATE / 200;

    private int[] mFreqs = new int[0];
    private volatile boolean mPlaying;
    private Thread mThread;

    public void setFreqs(int[] freqs) {
        mFreqs = freqs.clone();
    }

    public synchronized void play(final String text, final int playCount, final int muteInterval) {
        stop();
        final short[] pcm = pcm(text);
        mPlaying = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, 4096), AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    for (int i = 0; i < playCount && mPlaying; i++) {
                        track.write(pcm, 0, pcm.length);
                        Thread.sleep(muteInterval);
                    }
                } catch (InterruptedException e) {
                    // stop() ends the playing
                } finally {
                    track.stop();
                    track.release();
                }
            }
        }, "VoicePlayer");
        mThread.start();
    }

    public synchronized void stop() {
        mPlaying = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /** The PCM of one message: TONE_SAMPLES samples per symbol, faded in and out. */
    short[] pcm(String text) {
        short[] out = new short[text.length() * TONE_SAMPLES];
        for (int s = 0; s < text.length(); s++) {
            int index = DataEncoder.SYMBOLS.indexOf(text.charAt(s));
            if (index < 0 || index >= mFreqs.length) {
                throw new IllegalArgumentException("no frequency for symbol " + text.charAt(s));
            }
            double step = 2 * Math.PI * mFreqs[index] / SAMPLE_RATE;
            for (int i = 0; i < TONE_SAMPLES; i++) {
                double gain = Math.min(1.0, Math.min(i, TONE_SAMPLES - 1 - i) / (double) FADE);
                out[s * TONE_SAMPLES + i] = (short) (Math.sin(step * i) * gain * 26000);
            }
        }
        return out;
    }
}
