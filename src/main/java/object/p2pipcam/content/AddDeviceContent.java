/*
 * Holds constants for the add-device flow: string keys (SSID, scan result, IP, add type,
 * configuration way, security mode) and the integer codes used with them.
 */
package object.p2pipcam.content;

public class AddDeviceContent {
	public static final String SSID_KEY_STR = "SSID_KEY_STR2";
	public static final int START_SYSTEM_WIFILIST_SETTING = 0x00FF1001;
	public static final String SSID_STR = "SSID_STR";
	public static final String SCANRESULT_STR = "SCANRESULT_STR";

	public static final String INT_IP_STR = "INT_IP_STR";
	public static final String STR_IP_STR = "STR_IP_STR";

	public static final String ADDTYPE_CONFIG_STR = "ADDTYPE_CONFIG_STR";
	public static final String ENTERCONFIGWAY_CONFIG_STR = "ENTERCONFIGWAY_CONFIG_STR";
	/**
	 * The four configuration-way codes run in sequence from 0xF0 to 0xF3, and UNKNOW_CONFIG is -1,
	 * which lies outside that range.
	 */
	public static final int ENTERCONFIGWAY_WIFI_CONFIG = 0x000000F0;
	public static final int ENTERCONFIGWAY_LAN_CONFIG = 0x000000F1;
	public static final int ENTERCONFIGWAY_APMODE_CONFIG = 0x000000F2;
	public static final int ENTERCONFIGWAY_WPS_CONFIG = 0x000000F3;
	public static final int UNKNOW_CONFIG = -1;

	public static final int ADDTYPE_ADDIPC = 0x0000FF00;
	public static final int ADDTYPE_ADDNVR = 0x00000001;
	
	public static final String SECURITY_MODE = "SECURITY_MODE";

}
