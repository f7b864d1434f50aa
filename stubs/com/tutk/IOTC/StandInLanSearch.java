package com.tutk.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the cameras' answer to the app's UDP LAN search (DeviceSerachHelper): listens on
 * the search port of this machine and answers each search request (0x1234, type 58) with one
 * reply per stand-in device that is switched on (0x1234, type 187, capabilities, IP, UID), sent
 * to the port the app listens on. The NVRs answer the NVR search (DeviceSerachNVRHelper: 24 bytes,
 * 0x68 at 0 and 0x09 at 4) on its own port, in the layout LanSerchNVRResult reads.
 */
public class StandInLanSearch implements Runnable {
	static final int SEARCH_PORT = 24218;
	static final int REPLY_PORT = 24220;
	static final int NVR_SEARCH_PORT = 34226;
	static final int NVR_REPLY_PORT = 34228;
	private static boolean started;

	/** Starts the listener once, on a daemon thread. */
	static synchronized void start() {
		if (!started) {
			started = true;
			Thread t = new Thread(new StandInLanSearch(), "lan-search");
			t.setDaemon(true);
			t.start();
			Thread nvr = new Thread(new NvrSearch(), "lan-search-nvr");
			nvr.setDaemon(true);
			nvr.start();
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

	/** The NVRs' answer to the NVR search, sent to the port the app listens on. */
	static class NvrSearch implements Runnable {
		public void run() {
			try (DatagramSocket socket = new DatagramSocket(null)) {
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), NVR_SEARCH_PORT));
				byte[] buf = new byte[64];
				while (true) {
					DatagramPacket request = new DatagramPacket(buf, buf.length);
					socket.receive(request);
					if (request.getLength() < 24 || buf[0] != 0x68 || buf[4] != 0x09) {
						continue;
					}
					for (StandInDevice d : StandInDevice.all()) {
						if (d.isOnline() && d.isNvr()) {
							byte[] reply = reply(d, StandInDevice.all().indexOf(d) + 1);
							socket.send(new DatagramPacket(reply, reply.length, request.getAddress(), NVR_REPLY_PORT));
						}
					}
				}
			} catch (Exception e) {
				// the port is taken or closed: no LAN answers from the stand-in NVRs
			}
		}

		/** 64 bytes: 0x68, 0x09 at 4, IP at 12, UID at 16, kind at 36 (bit 1: an NVR), channels, AP mode (1), port at 40, MAC at 44. */
		static byte[] reply(StandInDevice d, int number) throws Exception {
			ByteBuffer out = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
			out.put(0, (byte) 0x68).put(4, (byte) 0x09);
			out.position(12);
			out.put(InetAddress.getByName(d.ip).getAddress());
			out.put(Arrays.copyOf(d.uid.getBytes("US-ASCII"), 20));
			out.put((byte) 2).put((byte) d.channels).put((byte) 1);
			out.putInt(40, d.port);
			out.position(44);
			out.put(new byte[] { 2, 0, 0, 0, 0, (byte) number });
			return out.array();
		}
	}
}
