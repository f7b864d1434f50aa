package com.tutk.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the cameras' answer to the app's UDP LAN search (DeviceSerachHelper): listens on
 * the search port of this machine and answers each search request (0x1234, type 58) with one
 * reply per stand-in device that is switched on (0x1234, type 187, capabilities, IP, UID), sent
 * to the port the app listens on.
 */
public class StandInLanSearch implements Runnable {
	static final int SEARCH_PORT = 24218;
	static final int REPLY_PORT = 24220;
	private static boolean started;

	/** Starts the listener once, on a daemon thread. */
	static synchronized void start() {
		if (!started) {
			started = true;
			Thread t = new Thread(new StandInLanSearch(), "lan-search");
			t.setDaemon(true);
			t.start();
		}
	}

	public void run() {
		try (DatagramSocket socket = new DatagramSocket(null)) {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), SEARCH_PORT));
			byte[] buf = new byte[64];
			while (true) {
				DatagramPacket request = new DatagramPacket(buf, buf.length);
				socket.receive(request);
				ByteBuffer in = ByteBuffer.wrap(buf, 0, request.getLength()).order(ByteOrder.LITTLE_ENDIAN);
				if (request.getLength() < 3 || in.getShort(0) != 0x1234 || buf[2] != 58) {
					continue;
				}
				for (StandInDevice d : StandInDevice.all()) {
					if (d.isOnline()) {
						byte[] reply = reply(d);
						socket.send(new DatagramPacket(reply, reply.length, request.getAddress(), REPLY_PORT));
					}
				}
			}
		} catch (Exception e) {
			// the port is taken or closed: no LAN answers from the stand-in devices
		}
	}

	/** 124 bytes: marker, type 187, capabilities (bit 31: has a camera; bit 14 of the second: a doorbell), IP, UID, support block (none). */
	static byte[] reply(StandInDevice d) throws Exception {
		ByteBuffer out = ByteBuffer.allocate(124).order(ByteOrder.LITTLE_ENDIAN);
		out.putShort(0, (short) 0x1234);
		out.put(2, (byte) 187);
		out.putInt(4, "camera".equals(d.kind) || "doorbell".equals(d.kind) ? 1 << 31 : 0);
		out.putInt(8, "doorbell".equals(d.kind) ? 1 << 14 : 0); // second capability word, bit 14: a doorbell
		out.putInt(12, ByteBuffer.wrap(InetAddress.getByName(d.ip).getAddress()).getInt());
		byte[] uid = d.uid.getBytes("US-ASCII");
		System.arraycopy(uid, 0, out.array(), 16, Math.min(uid.length, 20));
		return out.array();
	}
}
