/*
 * Public static fields that any screen may read or write, reset only when the process restarts;
 * unset ints start at 0, the boolean at false and wxUID at null.
 */
package object.p2pipcam.system;

/**
 * Process-wide values that screens and push receivers hand to each other.
 */
public class SystemValue {
	/** Second (since the epoch) of the snapshot that the last push message names. */
	public static int OSSSNAPPICTURETIME;
	/** 1 once the SD-card state has been asked for since the app came to the front. */
	public static int checkSDStatu;
	/** The guide shows the pages that help find the device code. */
	public static boolean helpfindCode;
	/** UID of the device chosen for the WeChat page. */
	public static String wxUID;
	/** Network the phone was on before joining a device's access point, and its key. */
	public static String SystemSSID = "";
	public static String SystemSSIDPassword = "";
}
