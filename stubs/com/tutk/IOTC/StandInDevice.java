package com.tutk.IOTC;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for a camera, NVR, doorbell or lock reached through the P2P camera SDK. The devices
 * are read from devices.properties (on the class path, or the file named by the system property
 * "standin.devices"): device.N.uid, .password, .user (default admin), .kind (camera, nvr,
 * doorbell, lock), .channels (NVR channels), .name, .ip, .port, .online, .config (true: not on
 * Wi-Fi yet, it waits for the network sent by WiFiDirectConfig and is offline until then).
 * Each device keeps its settings and lists, answers each command with the reply type the app
 * waits for (request type + 1), generates video frames while a stream runs and can raise an
 * alarm event.
 */
public class StandInDevice {
	public static final String PROPERTY = "standin.devices";
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = -1;
	/** Command pushed by the device when an alarm goes off. */
	public static final int IOTYPE_ALARM_EVENT = 0x5000;

	/** Read commands and the write command whose stored value they return. */
	private static final int[][] READ_OF_WRITE = {
			{ 8488, 8486 }, // record schedule
			{ 16430, 16432 }, // NVR time zone
			{ 16436, 16426 }, // NVR child record type
			{ 8694, 8692 }, // push note settings
			{ 8696, 8692 },
			{ 8500, 8502 }, // upgrade file info
			{ 16438, 16440 },
	};
	/** Commands that add to, remove from or read one of the device's lists: add, delete, read. */
	private static final int[][] LIST_COMMANDS = {
			{ 16388, 16390, 16386 }, // devices on an NVR
			{ 16394, 16400, 16396 }, // NVR users
	};

	private static List<StandInDevice> devices;

	public interface Link {
		void push(int channel, int type, byte[] data);
	}

	public final String uid;
	public final String user;
	public final String kind;
	public final String name;
	public final String ip;
	public final int port;
	public final int channels;
	private String password;
	private boolean online;
	private final Map<String, byte[]> settings = new HashMap<String, byte[]>();
	private final Map<Integer, List<byte[]>> lists = new HashMap<Integer, List<byte[]>>();
	private final List<Link> links = new ArrayList<Link>();
	private long heardAudioBytes;
	private boolean waitingForWifi;
	private String wifiSsid;

	StandInDevice(Properties p, String prefix) {
		uid = p.getProperty(prefix + "uid");
		password = p.getProperty(prefix + "password", "");
		user = p.getProperty(prefix + "user", "admin");
		kind = p.getProperty(prefix + "kind", "camera");
		name = p.getProperty(prefix + "name", uid);
		ip = p.getProperty(prefix + "ip", "127.0.0.1");
		port = Integer.parseInt(p.getProperty(prefix + "port", "32108"));
		channels = Integer.parseInt(p.getProperty(prefix + "channels", "nvr".equals(kind) ? "4" : "1"));
		waitingForWifi = Boolean.parseBoolean(p.getProperty(prefix + "config", "false"));
		online = !waitingForWifi && Boolean.parseBoolean(p.getProperty(prefix + "online", "true"));
	}

	/** Loads the settings file once; every later call returns the same devices. */
	public static synchronized List<StandInDevice> all() {
		if (devices == null) {
			Properties p = new Properties();
			String path = System.getProperty(PROPERTY);
			try (InputStream in = path != null ? new FileInputStream(path)
					: StandInDevice.class.getResourceAsStream("/devices.properties")) {
				if (in != null) {
					p.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot read stand-in devices", e);
			}
			devices = new ArrayList<StandInDevice>();
			for (int i = 1; p.getProperty("device." + i + ".uid") != null; i++) {
				devices.add(new StandInDevice(p, "device." + i + "."));
			}
		}
		return devices;
	}

	public static StandInDevice find(String uid) {
		for (StandInDevice d : all()) {
			if (d.uid.equalsIgnoreCase(uid == null ? "" : uid.trim())) {
				return d;
			}
		}
		return null;
	}

	public synchronized boolean isOnline() {
		return online;
	}

	public synchronized void setOnline(boolean online) {
		this.online = online;
	}

	public synchronized boolean isWaitingForWifi() {
		return waitingForWifi;
	}

	/** A device waiting for Wi-Fi joins the network it was sent and comes online. */
	public synchronized void joinWifi(String ssid) {
		wifiSsid = ssid;
		waitingForWifi = false;
		online = true;
	}

	public synchronized String wifiSsid() {
		return wifiSsid;
	}

	public boolean isNvr() {
		return "nvr".equals(kind);
	}

	public synchronized boolean checkLogin(String account, String pwd) {
		return user.equals(account) && password.equals(pwd);
	}

	synchronized void attach(Link link) {
		if (!links.contains(link)) {
			links.add(link);
		}
	}

	synchronized void detach(Link link) {
		links.remove(link);
	}

	/**
	 * Answers one command. Writes are stored under the channel, the write command and the first
	 * 32-bit field of the request (the channel or sub-type the structs start with) and confirmed
	 * with a result; reads return the stored bytes.
	 */
	public synchronized byte[] handle(int channel, int type, byte[] data) {
		if (data == null) {
			data = new byte[0];
		}
		switch (type) {
		case 16402: // log in with user and password, 64 bytes each
			return result(checkLogin(cString(data, 0, 64), cString(data, 64, 64)) ? RESULT_OK : -201);
		case 818: // change password: old, new, 32 bytes each
			if (!password.equals(cString(data, 0, 32))) {
				return result(RESULT_FAIL);
			}
			password = cString(data, 32, 32);
			return result(RESULT_OK);
		case 16640: // NVR password: new, old, 32 bytes each
			if (!password.equals(cString(data, 32, 32))) {
				return result(RESULT_FAIL);
			}
			password = cString(data, 0, 32);
			return result(RESULT_OK);
		default:
			break;
		}
		for (int[] rw : READ_OF_WRITE) {
			if (rw[0] == type) {
				byte[] stored = settings.get(key(channel, rw[1], data));
				return stored != null ? stored : result(RESULT_FAIL);
			}
		}
		for (int[] l : LIST_COMMANDS) {
			List<byte[]> list = list(l[0]);
			if (type == l[0]) {
				list.add(data);
				return result(RESULT_OK);
			}
			if (type == l[1]) {
				int index = data.length >= 4 ? firstInt(data) : -1;
				if (index < 0 || index >= list.size()) {
					return result(RESULT_FAIL);
				}
				list.remove(index);
				return result(RESULT_OK);
			}
			if (type == l[2]) {
				return listReply(list);
			}
		}
		settings.put(key(channel, type, data), data);
		return result(RESULT_OK);
	}

	/** Talk audio from the app: the device keeps how many bytes it has played. */
	public synchronized void hear(byte[] audio) {
		heardAudioBytes += audio.length;
	}

	public synchronized long heardAudioBytes() {
		return heardAudioBytes;
	}

	/** The stored value of a write command, or null when the app never sent it. */
	public synchronized byte[] setting(int channel, int type, int subKey) {
		return settings.get(channel + "/" + type + "/" + subKey);
	}

	public synchronized List<byte[]> list(int addCommand) {
		List<byte[]> list = lists.get(addCommand);
		if (list == null) {
			list = new ArrayList<byte[]>();
			lists.put(addCommand, list);
		}
		return list;
	}

	/**
	 * One generated H.264-style frame: start code, a NAL header (5 = key frame every 15 frames,
	 * else 1), then the sequence number and a pattern that moves with it.
	 */
	public byte[] videoFrame(int channel, int seq) {
		byte[] f = new byte[64];
		f[2] = 0;
		f[3] = 1;
		f[4] = (byte) (seq % 15 == 0 ? 0x65 : 0x41);
		ByteBuffer.wrap(f, 5, 8).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).putInt(channel);
		for (int i = 13; i < f.length; i++) {
			f[i] = (byte) (seq + i);
		}
		return f;
	}

	/**
	 * Raises an alarm: every connected session gets an event laid out as the app reads it: type,
	 * second of the day, channel, then at byte 16 the alarm mode last set with command 1030 and at
	 * byte 17 the sensor or area index.
	 */
	public void raiseAlarm(int channel, int eventType, int area) {
		byte[] event = new byte[24];
		ByteBuffer b = ByteBuffer.wrap(event).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(eventType).putInt((int) ((System.currentTimeMillis() / 1000) % 86400)).putInt(channel);
		List<Link> targets;
		synchronized (this) {
			byte[] mode = setting(channel, 1030, 0);
			event[16] = mode != null && mode.length > 4 ? mode[4] : 0;
			event[17] = (byte) area;
			targets = new ArrayList<Link>(links);
		}
		for (Link l : targets) {
			l.push(channel, IOTYPE_ALARM_EVENT, event);
		}
	}

	private byte[] listReply(List<byte[]> list) {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(list.size()).putInt(0);
		byte[] out = b.array();
		for (byte[] item : list) {
			byte[] n = Arrays.copyOf(out, out.length + item.length);
			System.arraycopy(item, 0, n, out.length, item.length);
			out = n;
		}
		return out;
	}

	private static String key(int channel, int type, byte[] data) {
		return channel + "/" + type + "/" + (data.length >= 4 ? firstInt(data) : 0);
	}

	private static int firstInt(byte[] data) {
		return ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	static byte[] result(int result) {
		return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(result).array();
	}

	private static String cString(byte[] data, int from, int len) {
		int end = from;
		while (end < Math.min(data.length, from + len) && data[end] != 0) {
			end++;
		}
		return from >= data.length ? "" : new String(data, from, end - from);
	}
}
