package com.sylato.IOTC;

import com.tutk.IOTC.StandInDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native Wi-Fi configuration of the P2P camera SDK, which broadcasts a network's
 * name and key to devices that are not on Wi-Fi yet. Every stand-in device waiting for Wi-Fi (or
 * only the one with the given UID) joins the network, and the registered listeners are told its
 * UID with status 1.
 */
public class WiFiDirectConfig {
	/** Time the device takes to hear the broadcast and join. */
	private static final long JOIN_DELAY_MS = 200;
	private static final List<IRegisterUBIAListener> listeners = new ArrayList<IRegisterUBIAListener>();
	private static Thread sender;

	public static synchronized void registerUBICListener(IRegisterUBIAListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void unregisterUBICListener(IRegisterUBIAListener listener) {
		listeners.remove(listener);
	}

	/** Starts sending; stops by itself after timeoutMs or when StopConfig is called. */
	public static synchronized int StartnetConfig(final String uid, final String ssid, String key,
			final int timeoutMs) {
		StopConfig();
		sender = new Thread(new Runnable() {
			public void run() {
				long end = System.currentTimeMillis() + timeoutMs;
				try {
					while (System.currentTimeMillis() < end) {
						Thread.sleep(JOIN_DELAY_MS);
						for (StandInDevice d : StandInDevice.all()) {
							if (d.isWaitingForWifi() && (uid == null || uid.isEmpty() || uid.equals(d.uid))) {
								d.joinWifi(ssid);
								notifyJoined(d.uid);
							}
						}
					}
				} catch (InterruptedException e) {
					// StopConfig ends the broadcast
				}
			}
		});
		sender.start();
		return 0;
	}

	public static synchronized void StopConfig() {
		if (sender != null) {
			sender.interrupt();
			sender = null;
		}
	}

	/** The phone's address the devices answer to, as an int in host order (loopback here). */
	public static int GetSocketSrcIPAddr() {
		return 0x7F000001;
	}

	private static void notifyJoined(String uid) {
		List<IRegisterUBIAListener> targets;
		synchronized (WiFiDirectConfig.class) {
			targets = new ArrayList<IRegisterUBIAListener>(listeners);
		}
		for (IRegisterUBIAListener l : targets) {
			l.CallbackNetconfigStatus(1, uid);
		}
	}
}
