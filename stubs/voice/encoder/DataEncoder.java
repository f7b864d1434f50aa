// Stand-in for the sound-wave data encoder voice.encoder (not on Maven Central). It turns text
// (the Wi-Fi SSID and password the app sends to a camera) into a string of tone symbols for
// VoicePlayer: the UTF-8 bytes, preceded by their count and followed by a checksum byte, written
// as hex digits '0'-'f' (tones 0-15); 'g' (tone 16) starts the message, 'h' (tone 17) stands for
// a digit equal to the one before it, so no tone follows itself, and 'i' (tone 18) ends it.
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
    static final String SYMBOLS = "0123456789abcdefghi";
    static final char START = 'g', REPEAT = 'h', END = 'i';

    public static String encodeString(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (data.length > 255) {
            throw new IllegalArgumentException("at most 255 bytes can be sent");
        }
        byte[] frame = new byte[data.length + 2];
        frame[0] = (byte) data.length;
        System.arraycopy(data, 0, frame, 1, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xff;
        }
        frame[frame.length - 1] = (byte) sum;

        StringBuilder out = new StringBuilder().append(START);
        char last = START;
        for (byte b : frame) {
            for (int nibble : new int[]{(b >> 4) & 0xf, b & 0xf}) {
                char c = SYMBOLS.charAt(nibble);
                last = c == last ? REPEAT : c;
                out.append(last);
            }
        }
        return out.append(END).toString();
    }
}
