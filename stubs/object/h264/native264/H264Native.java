package object.h264.native264;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the native H.264 decoder library: it keeps whether the decoder is open and the
 * service its decoded frames are handed to, and decodes the frames of the stand-in devices
 * (com.tutk.IOTC.StandInDevice.videoFrame: start code, NAL header, sequence, channel, width,
 * height, luma plane) into I420 pictures.
 */
public class H264Native {
	/** Format of the decoded pictures: planar YUV 4:2:0 (I420). */
	public static final int FORMAT_I420 = 19;
	private static final int HEAD = 21;
	private static H264DateCallBackService callbackContext;
	private static boolean open;

	public static synchronized int H264SetCallbackContext(H264DateCallBackService service) {
		callbackContext = service;
		return 0;
	}

	/** Opens the decoder; -1 when it is open already. */
	public static synchronized int H264Init() {
		if (open) {
			return -1;
		}
		open = true;
		return 0;
	}

	public static synchronized int H264Free() {
		open = false;
		callbackContext = null;
		return 0;
	}

	/**
	 * Decodes one frame received for did (a camera's UID, or an NVR channel's number as text) and
	 * hands the picture to the service in the order its listeners read: did, picture, length,
	 * format, width, height. Returns the picture's length, 0 while the decoder is closed, -1 for a
	 * frame it cannot read.
	 */
	public static int H264Decode(String did, byte[] frame) {
		H264DateCallBackService service;
		synchronized (H264Native.class) {
			service = open ? callbackContext : null;
		}
		if (service == null) {
			return 0;
		}
		if (frame == null || frame.length < HEAD || frame[2] != 0 || frame[3] != 1) {
			return -1;
		}
		ByteBuffer head = ByteBuffer.wrap(frame, 13, 8).order(ByteOrder.LITTLE_ENDIAN);
		int width = head.getInt();
		int height = head.getInt();
		int luma = width * height;
		if (width <= 0 || height <= 0 || frame.length < HEAD + luma) {
			return -1;
		}
		int chroma = ((width + 1) / 2) * ((height + 1) / 2);
		byte[] picture = new byte[luma + 2 * chroma];
		System.arraycopy(frame, HEAD, picture, 0, luma);
		Arrays.fill(picture, luma, picture.length, (byte) 128);
		service.CallBack_H264DecderDate(did, picture, picture.length, FORMAT_I420, width, height);
		return picture.length;
	}
}
