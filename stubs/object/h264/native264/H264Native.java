package object.h264.native264;

/**
 * Stand-in for the native H.264 decoder library: it keeps whether the decoder is open and the
 * service its decoded frames are handed to.
 */
public class H264Native {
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
}
