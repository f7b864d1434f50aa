package object.p2pipcam.content;

/**
 * Values shared by the screens that put a camera on Wi-Fi.
 */
public class ContentCommon {
	/** SSID of the camera's own access point the phone was last joined to, "" before any. */
	public static String IPC_WIFI = "";
}
