package com.tutk.IOTC;

/**
 * Stand-in for the P2P camera SDK's loader of its native libraries. Loading here means reading
 * the stand-in devices, once per process.
 */
public class LoadLibConfig {
	private static LoadLibConfig instance;
	private LoadLibConfig() {
		StandInDevice.all();
	}

	public static synchronized LoadLibConfig getInstance() {
		if (instance == null) {
			instance = new LoadLibConfig();
		}
		return instance;
	}

}
