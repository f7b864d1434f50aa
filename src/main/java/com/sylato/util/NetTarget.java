/*
 * Resolves hosts and rewrites URLs so that every fixed destination is swapped for one host when
 * the net.target property is set. Both methods read the property on every call, so setting it
 * later takes effect at once.
 */
package com.sylato.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The setting net.target (a system property) names the machine that gets what the code sends to
 * the addresses it fixes itself: LAN broadcasts, multicast groups, probe addresses and image
 * servers. Runs and tests set it to this machine; unset, the addresses stay as the code names them.
 */
public class NetTarget {
	public static final String SETTING = "net.target";

	public static InetAddress address(String host) throws UnknownHostException {
		String target = System.getProperty(SETTING);
		// With the property set, host is ignored; getByName may do a name lookup and throws
		// UnknownHostException for an unknown name.
		return InetAddress.getByName(target == null ? host : target);
	}

	/** The URL with its host replaced by the target's, when the setting is given. */
	public static String url(String url) {
		String target = System.getProperty(SETTING);
		if (target == null || url == null) {
			return url;
		}
		return url.replaceFirst("^(\\w+://)[^/:]+", "$1" + target);
	}
}
