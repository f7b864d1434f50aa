// Stand-in for the echo-cancelling audio player/recorder com.shix.echo (not on Maven Central).
// The app implements its result callback, which receives the microphone's audio: here the
// recorder records the microphone (8000 Hz, mono, 16-bit PCM) and hands it over in chunks of 160
// samples (20 ms), one chunk every 20 ms. No echo is taken out: nothing is played back here.
package com.shix.echo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class AudioPlayerOrRecorder {

    public interface AudioEchoResult {
        void AudioEchoData(byte[] echoData, int dataSize);
    }

    private static final int SAMPLE_RATE = 8000;
    private static final int CHUNK_BYTES = 320;
    private static final int CHUNK_MS = 20;

    private final AudioEchoResult result;
    private volatile Thread recorder;

    public AudioPlayerOrRecorder(AudioEchoResult result) {
        this.result = result;
    }

    /** Starts recording the microphone; a start while it records does nothing. */
    public synchronized void startRecord() {
        if (recorder != null) {
            return;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4 * CHUNK_BYTES);
        final AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        recorder = new Thread(new Runnable() {
            public void run() {
                record(mic);
            }
        }, "echo-recorder");
        recorder.setDaemon(true);
        recorder.start();
    }

    /** Stops recording and waits for the last chunk to be handed over. */
    public void stopRecord() {
        Thread t;
        synchronized (this) {
            t = recorder;
            recorder = null;
        }
        if (t != null) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(AudioRecord mic) {
        try {
            mic.startRecording();
            long start = System.currentTimeMillis();
            for (long n = 1; recorder == Thread.currentThread(); n++) {
                byte[] chunk = new byte[CHUNK_BYTES];
                int read = mic.read(chunk, 0, CHUNK_BYTES);
                if (read < 0) {
                    break; // the microphone failed
                }
                if (read > 0) {
                    result.AudioEchoData(read == CHUNK_BYTES ? chunk : Arrays.copyOf(chunk, read), read);
                }
                // each chunk is 20 ms of sound: a read that returned early waits for its time
                long wait = start + n * CHUNK_MS - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } finally {
            if (mic.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mic.stop();
            }
            mic.release();
        }
    }
}
