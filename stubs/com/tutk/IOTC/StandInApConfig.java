/*
 * start runs one daemon thread for each device that waits for Wi-Fi and is not on loopback. That
 * thread binds the device's address at AP_PORT and answers setup and list packets while the device
 * still waits. The network name is read from byte 84 up to the first zero, at most 32 bytes, and
 * after a successful setup the loop ends.
 */
package com.tutk.IOTC;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the hotspot of a device not on Wi-Fi yet (AP mode), as the app's APHelper talks to
 * it: the device listens on its own address (its .ip, when that is not this machine's loopback
 * 127.0.0.1, where the app listens itself) at the AP port; a setup packet (0xa8, 29, the network's
 * key at 20 and name at 84) makes it join that network, and it answers 0xa8, 29 to the sender; a
 * Wi-Fi list request (0xa8, 0x17) gets the networks it sees: 0xa8, 0x17, the size of the records
 * (short at 2), their count (short at 16), then from 20 per network its encryption and signal
 * (shorts) and 32-byte name.
 */
public class StandInApConfig implements Runnable {
	static final int AP_PORT = 24216;
	private final StandInDevice device;

	private StandInApConfig(StandInDevice device) {
		this.device = device;
	}

	/** Opens the hotspot of each device that waits for Wi-Fi and has an address of its own. */
	static void start(Iterable<StandInDevice> devices) {
		for (StandInDevice d : devices) {
			if (d.isWaitingForWifi() && !"127.0.0.1".equals(d.ip)) {
				Thread t = new Thread(new StandInApConfig(d), "ap-" + d.uid);
				t.setDaemon(true);
				t.start();
			}
		}
	}

	public void run() {
		try (DatagramSocket socket = new DatagramSocket(null)) {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getByName(device.ip), AP_PORT));
			byte[] buf = new byte[256];
			while (device.isWaitingForWifi()) {
				DatagramPacket setup = new DatagramPacket(buf, buf.length);
				socket.receive(setup);
				if (setup.getLength() >= 120 && (buf[0] & 0xff) == 0xa8 && buf[1] == 29) {
					int end = 84;
					while (end < 116 && buf[end] != 0) {
						end++;
					}
					device.joinWifi(new String(buf, 84, end - 84, "UTF-8"));
					byte[] ok = { (byte) 0xa8, 29, 0, 0 };
					socket.send(new DatagramPacket(ok, ok.length, setup.getAddress(), setup.getPort()));
				} else if (setup.getLength() >= 2 && (buf[0] & 0xff) == 0xa8 && buf[1] == 0x17) {
					ByteBuffer list = ByteBuffer.allocate(20 + 36 * device.networks.size()).order(ByteOrder.LITTLE_ENDIAN);
					list.put((byte) 0xa8).put((byte) 0x17).putShort((short) (36 * device.networks.size()))
							.putShort(16, (short) device.networks.size()).position(20);
					for (String[] n : device.networks) {
						list.putShort(Short.parseShort(n[1])).putShort(Short.parseShort(n[2])).put(Arrays.copyOf(n[0].getBytes(), 32));
					}
					socket.send(new DatagramPacket(list.array(), list.capacity(), setup.getAddress(), setup.getPort()));
				}
			}
		} catch (Exception e) {
			// the address or port cannot be had: this device's hotspot stays silent
		}
	}
}
