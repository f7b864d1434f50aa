// Stand-in for the echo-cancelling audio player/recorder com.shix.echo (not on Maven Central).
// The app only implements its result callback, which receives echo-cancelled audio data.
package com.shix.echo;

public class AudioPlayerOrRecorder {

    public interface AudioEchoResult {
        void AudioEchoData(byte[] echoData, int dataSize);
    }
}
