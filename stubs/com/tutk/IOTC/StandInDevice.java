/*
 * all() reads devices.properties once and builds one device for each consecutive device.N.uid,
 * counting from 1. It then starts LAN search and the hotspots of the devices that wait for Wi-Fi,
 * and find matches a UID without regard to case. Sessions attach a Link, and handle, synchronized
 * on the device, answers each command from three stores: settings keyed by channel, command and
 * first int; numbered lists created on first use by list(); and the plain fields. A command it
 * does not recognise is stored as a write, and READ_OF_WRITE maps reads back to those writes.
 * Alarms and pairing presses are pushed to every attached Link, and a firmware update calls lost
 * on each Link and then drops them all.
 */
package com.tutk.IOTC;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for a camera, NVR, doorbell or lock reached through the P2P camera SDK. The devices
 * are read from devices.properties (on the class path, or the file named by the system property
 * "standin.devices"): device.N.uid, .password, .user (default admin), .kind (camera, nvr,
 * doorbell, lock), .channels (NVR channels), .name, .ip, .port, .online, .config (true: not on
 * Wi-Fi yet, it waits for the network sent by WiFiDirectConfig and is offline until then),
 * .networks (the Wi-Fi networks it sees: ssid:encryption:signal, comma separated), .events (the
 * alarm recordings it keeps: seconds before loading:event type, comma separated), .music (the
 * files of its music player: name:seconds, comma separated), .cameras (the names of the cameras
 * wired to an NVR, one per channel from channel 0, comma separated), .capability (the capability word
 * the app reads at byte 100 of the advanced settings: bit 2 a motor to turn, bit 24 presets),
 * .capability105, .capability106, .capability107 (the capability bytes read there: bit 4 of 107 a
 * doorbell's finger lock), .audiocodec (the codec it talks in: 0x8F G.726, the default, or 0x90
 * AMR), .update (the firmware version it is offered, a.b.c.d; none when not named),
 * .pairing (the sensors waiting to pair, by name, comma separated), .hotspot (an NVR's own
 * hotspots: name:password, comma separated), .timezone (an NVR's time zone as it keeps it: hour
 * + 12, minutes in hundredths of an hour, number in the zone list; default 12:0:31, GMT),
 * .battery (percent, default 0: none) and .charging (true: on its charger), .model, .vendor and
 * .version (its firmware version, a.b.c.d; default 1.0) of its advanced settings.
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
	/** Length of the recording the device keeps of each alarm. */
	public static final int EVENT_SECONDS = 15;

	/** Read commands and the write command whose stored value they return. */
	private static final int[][] READ_OF_WRITE = {
			{ 8488, 8486 }, // record schedule
			{ 16430, 16432 }, // NVR time zone
	};
	/** Command that adds a camera to an NVR; its list is kept under this number. */
	private static final int NVR_CAMERAS = 16388;
	/** Command that adds a user to an NVR; its list is kept under this number. */
	private static final int NVR_USERS = 16394;
	/** Sub-command of the edit command (16665) that adds a user to an NVR; its list is kept under this number. */
	private static final int TELRAVIO_USERS = 0x502;
	/**
	 * Users of a camera (68 bytes each: name 32, key 32, enabled, manager, index, logins) and the
	 * commands of CPPPPIPCChannelManagement on them: list, create a temporary user (waiting,
	 * enabled 0), approve (enabled 1), disapprove and delete (by name).
	 */
	private static final int IPC_USERS = 0x7032;
	private static final int IPC_CREATE_TEMP_USER = 0x7034;
	private static final int IPC_APPROVE_USER = 0x7036;
	private static final int IPC_DISAPPROVE_USER = 0x7038;
	private static final int IPC_DEL_USER = 0x703A;
	private static final int IPC_LOGIN_LOG = 0x7044;
	/**
	 * An invitation code (the name of a user created with IPC_CREATE_TEMP_USER) presented by a phone
	 * connected as the temporary user (TEMP_USER, TEMP_KEY), which may send nothing else: answered
	 * with that user's record after the result and 4 reserved bytes.
	 */
	static final int IPC_LOGIN_TEMP_USER = 0x7076;
	static final String TEMP_USER = "demo-user";
	static final String TEMP_KEY = "YOUR_TEMP_USER_KEY";
	/**
	 * Login keys of a camera (68 bytes each: name "mac&phone name" 64, enabled, manager, index,
	 * logins; index 0 is the admin's key): list, add (by name), delete (by index).
	 */
	private static final int IPC_LOGIN_KEYS = 0x703E;
	private static final int IPC_ADD_LOGIN_KEY = 0x7040;
	private static final int IPC_DEL_LOGIN_KEY = 0x7042;
	/** Doorbell log of a period (start, end seconds): 8 bytes per alarm: sensor, type, 2 reserved, second. */
	private static final int IPC_DOORBELL_LOGS = 0x701C;
	/** The picture taken with the alarm of a second: result, that second, then the picture (a BMP file). */
	private static final int IPC_DOORBELL_BITMAP = 0x701E;
	/**
	 * Users of a lock: the indicator (4 bytes) the lock gives each, then the 200 bytes the app
	 * sent (name 32, keys, IDs, timers, flags); list, add (answers the new indicator), edit (the
	 * whole 204-byte user, indicator first), delete (indicator), open.
	 */
	private static final int LOCK_USERS = 0x7024;
	private static final int LOCK_ADD = 0x7026;
	private static final int LOCK_EDIT = 0x7028;
	private static final int LOCK_DEL = 0x702A;
	/**
	 * Enrolment of a user's fingerprint (indicator, ID type: 1 alarm, 2 opening): the stand-in
	 * takes it at once into the user's first free ID slot (flags 3: valid, enabled; type; a new
	 * 16-bit id) and answers 0, or 3 (error) for an unknown user or no free slot. Nothing is left
	 * pending, so a stop has nothing to cancel (4) and answers RESULT_FAIL.
	 */
	private static final int LOCK_ENROL = 0x702C;
	private static final int LOCK_STOP_ENROL = 0x702E;
	/** Removes a user's fingerprint (indicator, ID slot 0 to 4): the slot is cleared, or RESULT_FAIL for an unknown user or slot. */
	private static final int LOCK_DEL_ID = 0x7086;
	/** Unlocks the lock did (open), kept as its log: 40 bytes each, the second, type (0x35, the lock opened), user name at 8. */
	private static final int LOCK_OPEN = 0x7022;
	private static final int LOCK_LOGS = 0x7030;
	/** Sensors (40-byte records) and defence areas (36-byte records), each starting with its index. */
	private static final int SENSORS = 8450;
	private static final int AREAS = 8454;

	private static List<StandInDevice> devices;

	public interface Link {
		void push(int channel, int type, byte[] data);

		/** The device restarted: the session is gone. */
		void lost();
	}

	public final String uid;
	public final String user;
	public final String kind;
	public final String name;
	/** Its address; a test may move a device's hotspot to an address of its own, then reset it to open the hotspot there. */
	public String ip;
	public final int port;
	public final int channels;
	private String password;
	private boolean online;
	private final Map<String, byte[]> settings = new HashMap<String, byte[]>();
	private final Map<Integer, List<byte[]>> lists = new HashMap<Integer, List<byte[]>>();
	private final List<Link> links = new ArrayList<Link>();
	private long heardAudioBytes;
	/** The talk audio heard, as it came, per codec. */
	private final Map<Integer, java.io.ByteArrayOutputStream> heardAudio = new HashMap<Integer, java.io.ByteArrayOutputStream>();
	/** Capabilities of devices.properties: the word at byte 100 and the bytes 105 to 107 of the advanced settings. */
	private final int capability;
	private final byte[] capabilityBytes = new byte[3];
	private final int audioCodec;
	/** The firmware it runs (the application's version; .version), the one it is offered (null: none) and whether it updated. */
	private String version;
	private String update;
	private boolean updated;
	/** Battery of devices.properties as the app reads it: percent, bit 7 charging; model, vendor. */
	private final int battery;
	private final String model, vendor;
	/** Low power turned off by the app (command 0x7012 with 0). */
	private boolean lowPowerOff;
	private boolean waitingForWifi;
	final List<String[]> networks = new ArrayList<String[]>();
	private final List<int[]> events = new ArrayList<int[]>();
	private final List<Integer> live = new ArrayList<Integer>();
	/** The channel each session channel streams, as command 16424 selected it; else its own. */
	private final Map<Integer, Integer> selected = new HashMap<Integer, Integer>();
	/** Playback of a recording per channel: event start second, position at the start, frames shown since. */
	private final Map<Integer, long[]> playback = new HashMap<Integer, long[]>();
	/** Push settings per sensor, 36 bytes each: name 32, index, type, room, push shown. */
	private final List<byte[]> notes = new ArrayList<byte[]>();
	/** One line per login: time (hex seconds),result (0 ok, 1 unknown user, 2 wrong password),user,MAC,device name. */
	private final List<String> loginLog = new ArrayList<String>();
	/** What was done to it, as second and event code: 688 a login, 461 a refused one, 422 a user added, 306 a setting changed. */
	private final List<int[]> log = new ArrayList<int[]>();
	private String wifiSsid;
	/** The music player: its files (name, seconds), input mode (2 its own files), play order, volume. */
	private final List<String[]> music = new ArrayList<String[]>();
	private int musicMode = 2, musicOrder = 2, musicVolume = 8, track;
	/** When the current track started playing (ms), or -1 while paused at trackSecond. */
	private long playingSince = -1;
	private int trackSecond;
	/** Online tracks being played (ids of the music service's catalogue), and which; paused or not. */
	private final List<Integer> onlineTracks = new ArrayList<Integer>();
	private int onlineAt;
	private boolean onlinePaused;
	/** Privacy mode the app last set (0 off, 2 on) and the cameras linked to the doorbell's ring. */
	private int privateMode;
	private String privacyPassword = "";
	private final List<String> linked = new ArrayList<String>();
	/** The last ID the lock gave an enrolled fingerprint. */
	private int lockIds;
	/** Sensors waiting to pair (pressed in turn while it pairs), those it learnt, and how many were pressed. */
	private final List<String> pairing = new ArrayList<String>();
	private final List<String> learnt = new ArrayList<String>();
	private int pressed;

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
		capability = Long.decode(p.getProperty(prefix + "capability", "0")).intValue();
		for (int i = 0; i < capabilityBytes.length; i++) {
			capabilityBytes[i] = Integer.decode(p.getProperty(prefix + "capability" + (105 + i), "0")).byteValue();
		}
		audioCodec = Integer.decode(p.getProperty(prefix + "audiocodec", "0x8F"));
		update = p.getProperty(prefix + "update");
		battery = Integer.parseInt(p.getProperty(prefix + "battery", "0"))
				| (Boolean.parseBoolean(p.getProperty(prefix + "charging", "false")) ? 0x80 : 0);
		model = p.getProperty(prefix + "model", kind);
		vendor = p.getProperty(prefix + "vendor", "stand-in");
		version = p.getProperty(prefix + "version", "1.0");
		String[] sensors = { "Motion", "Sound" };
		for (int i = 0; i < sensors.length; i++) {
			byte[] note = Arrays.copyOf(sensors[i].getBytes(), 36);
			note[32] = (byte) i;
			note[35] = 1;
			notes.add(note);
		}
		for (String e : p.getProperty(prefix + "events", "").split(",")) {
			if (!e.trim().isEmpty()) {
				String[] ageType = e.trim().split(":");
				events.add(new int[] { (int) (System.currentTimeMillis() / 1000 - Integer.parseInt(ageType[0])),
						Integer.parseInt(ageType[1]), 0, EVENT_SECONDS, 0 });
			}
		}
		for (String n : p.getProperty(prefix + "networks", "HomeNet:4:90,Guest:0:40").split(",")) {
			networks.add(n.trim().split(":"));
		}
		for (String m : p.getProperty(prefix + "music", "Morning.mp3:185,Rain.mp3:242,Harbour.mp3:201").split(",")) {
			music.add(m.trim().split(":"));
		}
		for (String s : p.getProperty(prefix + "pairing", "").split(",")) {
			if (!s.trim().isEmpty()) {
				pairing.add(s.trim());
			}
		}
		for (String k : p.getProperty(prefix + "keys", "&" + user).split(",")) {
			addKey(k.trim());
		}
		for (String h : p.getProperty(prefix + "hotspot", "").split(",")) {
			String[] np = h.trim().split(":", 2);
			if (np.length == 2) { // name and password, 32 bytes each
				list(16448).add(ByteBuffer.allocate(64).put(Arrays.copyOf(np[0].getBytes(), 32)).put(Arrays.copyOf(np[1].getBytes(), 32)).array());
			}
		}
		String[] zone = p.getProperty(prefix + "timezone", "12:0:31").split(":"); // kept as the app writes it (16432)
		settings.put("0/16432/0", ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(Integer.parseInt(zone[0]))
				.putInt(Integer.parseInt(zone[1])).putInt(Integer.parseInt(zone[2])).array());
		for (String c : p.getProperty(prefix + "cameras", "").split(",")) {
			if (!c.trim().isEmpty()) { // as the app adds one: UID 20, user 32, password 32, name 32, channel, device id
				list(NVR_CAMERAS).add(ByteBuffer.allocate(124).order(ByteOrder.LITTLE_ENDIAN).position(20)
						.put(Arrays.copyOf(user.getBytes(), 32)).position(84).put(Arrays.copyOf(c.trim().getBytes(), 32))
						.putInt(list(NVR_CAMERAS).size()).array());
			}
		}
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
			StandInLanSearch.start();
			StandInApConfig.start(devices);
		}
		return devices;
	}

	/** The device of a UID as the SDK takes it, in its 20-character field: a longer text names the device of its first 20. */
	public static StandInDevice find(String uid) {
		String field = uid == null ? "" : uid.trim();
		field = field.length() > 20 ? field.substring(0, 20) : field;
		for (StandInDevice d : all()) {
			if (d.uid.equalsIgnoreCase(field)) {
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

	/** Its reset button: it forgets its network, goes offline and opens its hotspot again. */
	public void reset() {
		synchronized (this) {
			wifiSsid = null;
			waitingForWifi = true;
			online = false;
		}
		StandInApConfig.start(Arrays.asList(this));
	}

	public boolean isNvr() {
		return "nvr".equals(kind);
	}

	/** Checks a login (the admin's, or an approved user's with its key) and writes it to the login log. */
	public synchronized boolean checkLogin(String account, String pwd) {
		boolean ok = user.equals(account) && password.equals(pwd);
		for (byte[] u : list(IPC_USERS)) {
			ok |= u[64] == 1 && cString(u, 0, 32).equals(account) && cString(u, 32, 32).equals(pwd);
		}
		int type = ok ? 0 : user.equals(account) ? 2 : 1; // 1 unknown user, 2 wrong password
		loginLog.add(Long.toHexString(System.currentTimeMillis() / 1000) + "," + type + "," + account + ",,");
		log(ok ? 688 : 461);
		return ok;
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
	 * 32-bit field of the request (the channel or sub-type the structs start with; 0 for the time
	 * zone) and confirmed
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
		case 832: // Wi-Fi networks in sight
		case 10240:
			return wifiList();
		case 834: // join a network: 32-byte SSID, 32-byte key, mode, encryption
			wifiSsid = cString(data, 0, 32);
			return result(RESULT_OK);
		case 8480: // events of a period: channel, start and end as date-times
			return eventList(channel, seconds(data, 4), seconds(data, 12));
		case 16422: // NVR recordings: event type (0xFF any), origin, channel mask, start and end as date-times
			return nvrEventList(intAt(data, 0), intAt(data, 8), seconds(data, 12), seconds(data, 20));
		case 16448: // the NVR's own hotspots
			return listReply(list(16448));
		case 8494: // advanced settings
			return advanceInfo(channel);
		case 8672: // Wi-Fi state: on a network (3) or not (1), the signal and the 32-byte SSID of the joined network
			return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(wifiSsid != null ? 3 : 1)
					.putInt(wifiSignal()).put(Arrays.copyOf((wifiSsid != null ? wifiSsid : "").getBytes(), 32)).array();
		case 16416: // NVR: camera channels and whether it has its own access point (1)
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(channels).putInt(isNvr() ? 1 : 0).array();
		case 16434: // NVR disk: total and free MB, abnormal flag
			return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(DISK_MB)
					.putInt(DISK_MB - events.size() * EVENT_SECONDS * VIDEO_BYTES_PER_SECOND / (1 << 20)).putInt(0).array();
		case 796: // playback of the recording at a second: channel, command (16 start, 1 stop, 6 seek), second; answers the command
			long[] play = playback.get(channel);
			if (intAt(data, 4) == 16) {
				playback.put(channel, new long[] { intAt(data, 8) & 0xFFFFFFFFL, 0, 0 });
			} else if (intAt(data, 4) == 1) {
				playback.remove(channel);
			} else if (intAt(data, 4) == 6 && play != null) {
				playback.put(channel, new long[] { play[0], (intAt(data, 8) & 0xFFFFFFFFL) - play[0], 0 });
			}
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(intAt(data, 4)).array();
		case 8500: // the firmware offered to a camera (on an NVR: to a channel's camera, none) and to an NVR:
		case 16438: // result, the parts it updates (bit 5 the application; 0 none), the version (16 bytes of text)
			String offer = isNvr() == (type == 16438) ? update : null;
			return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(offer != null ? 0x20 : 0)
					.put(Arrays.copyOf((offer != null ? offer : "").getBytes(), 16)).array();
		case 8502: // update to the firmware offered: it restarts with that version
		case 16440:
			if (update == null || isNvr() != (type == 16440)) {
				return result(RESULT_FAIL);
			}
			version = update;
			update = null;
			updated = true;
			for (Link l : links) {
				l.lost();
			}
			links.clear();
			return result(RESULT_OK);
		case 8688: // the last update's result: result, 1 when it updated
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(updated ? 1 : 0).array();
		case 16404: // NVR live video of a channel on, then off
			if (!live.contains(channel)) {
				live.add(channel);
			}
			return result(RESULT_OK);
		case 16406:
			live.remove((Integer) channel);
			return result(RESULT_OK);
		case 16424: // NVR: the channel a session channel streams (at byte 0), then video, audio and talk types
			selected.put(channel, intAt(data, 0));
			return result(RESULT_OK);
		case 16428: // NVR: boot, kernel, file system and app versions (16 bytes each), maker, model (32), address (16)
			ByteBuffer info = ByteBuffer.allocate(4 * 16 + 64 + 16);
			for (int i = 0; i < 4; i++) {
				info.put(Arrays.copyOf((i < 3 ? "1.0" : version).getBytes(), 16));
			}
			return info.put(Arrays.copyOf(vendor.getBytes(), 32)).put(Arrays.copyOf(model.getBytes(), 32))
					.put(Arrays.copyOf(ip.getBytes(), 16)).array();
		case 8576: // the device's address, as text
			return Arrays.copyOf(ip.getBytes(), 16);
		case 0x7066: // music files of a page (page, size) as JSON text: id (from 1) and name
		case 0x7068: // music player: input mode, playing, Bluetooth linked, order, power, volume
		case 0x706A: // the current track
		case 0x705A: // 1 play, 2 pause, 3 previous, 4 next
		case 0x7084: // play the track of that id
		case 0x705E: // input mode
		case 0x705C: // play order
			return musicCommand(type, intAt(data, 0), intAt(data, 4));
		case 0x706E: // play online tracks: count, then the ids
		case 0x7082: // the same with a type after each id
		case 0x7072: // play an online album (id, type): its tracks in the music service's catalogue
			onlineTracks.clear();
			if (type == 0x7072) {
				for (org.json.JSONObject t : catalogueTracks()) {
					if (t.optInt("album_id") == intAt(data, 0)) {
						onlineTracks.add(t.optInt("id"));
					}
				}
			} else {
				for (int i = 0; i < intAt(data, 0); i++) {
					onlineTracks.add(intAt(data, 4 + i * (type == 0x706E ? 4 : 8)));
				}
			}
			onlineAt = 0;
			onlinePaused = false;
			return result(onlineTracks.isEmpty() ? RESULT_FAIL : RESULT_OK);
		case 16694: // online player: 0 play, 1 pause (at byte 4)
			onlinePaused = intAt(data, 4) == 1;
			return result(onlineTracks.isEmpty() ? RESULT_FAIL : RESULT_OK);
		case 16690: // online player: state (0 playing, 1 paused, 2 stopped), track id, second, length, title
			return onlineStatus();
		case 16665: // edit command: 16-byte head (sub-command, size, index, count), then the body
			return editCommand(channel, data);
		case 8496: // presets, same head: body of 36 bytes (32-byte name, then the position)
			return presetCommand(channel, data);
		case SENSORS: // sensors: 0 add, 1 delete, 2 edit, 3 list
			return recordCommand(SENSORS, data, 0, 1, 2, 3, 40);
		case AREAS: // defence areas of the channel, kept under AREAS + 100000 * channel: 6 add, 0 delete, 5 edit, 2 list
			return recordCommand(AREAS + 100000 * channel, data, 6, 0, 5, 2, 36);
		case 8456: // the sensors of the zones
			return zoneSensors(data);
		case 8458: // alarm control: pairing, arming a zone
			return alarmControl(channel, data);
		case 0x7002: // privacy mode, then a 32-byte privacy password
			privateMode = intAt(data, 0);
			return result(RESULT_OK);
		case 0x7048: // privacy password: old, new, 32 bytes each
			privacyPassword = cString(data, 32, 32);
			return result(RESULT_OK);
		case 0x7046: // check the privacy password (32 bytes)
			return result(privacyPassword.equals(cString(data, 0, 32)) ? RESULT_OK : RESULT_FAIL);
		case 0x7012: // low power: 0 off, 1 on
			lowPowerOff = intAt(data, 0) == 0;
			return result(RESULT_OK);
		case 0x7014: // settings block: battery (byte 2), enable bits (6: bit 0 PIR, bit 6 low-power control),
			// byte 19 bit 3 low power off
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put(2, (byte) battery)
					.putShort(6, (short) (stored(4673, 4, 0) & 1 | 1 << 6)).put(19, (byte) (lowPowerOff ? 1 << 3 : 0)).array();
		case 0x7016: // result, battery
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(battery).array();
		case 0x7004: // result, privacy mode
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(privateMode).array();
		case 0x7078: // link cameras: action, seconds, count, 20-byte UIDs
		case 0x707A: // unlink cameras: count, 20-byte UIDs
			int from = type == 0x7078 ? 8 : 0;
			for (int i = 0; i < intAt(data, from); i++) {
				String camera = cString(data, from + 4 + 20 * i, 20);
				linked.remove(camera);
				if (type == 0x7078) {
					linked.add(camera);
				}
			}
			return result(RESULT_OK);
		case 0x7020: // linked cameras: result, count, 20-byte UIDs
			ByteBuffer cameras = ByteBuffer.allocate(8 + 20 * linked.size()).order(ByteOrder.LITTLE_ENDIAN)
					.putInt(RESULT_OK).putInt(linked.size());
			for (String camera : linked) {
				cameras.put(Arrays.copyOf(camera.getBytes(), 20));
			}
			return cameras.array();
		default:
			break;
		}
		for (int[] rw : READ_OF_WRITE) {
			if (rw[0] == type) {
				byte[] stored = settings.get(key(channel, rw[1], data));
				if (stored == null && type == 8488) { // no schedule set yet: 64 bytes, type first, no half hour on
					return Arrays.copyOf(data, 64);
				}
				return stored != null ? stored : result(RESULT_FAIL);
			}
		}
		switch (type) {
		case 16388: // add a camera to the NVR: UID 20, user 32, password 32, name 32, channel, device id
			int channelOf = intAt(data, 116);
			if (channelOf >= 0 && channelOf < list(NVR_CAMERAS).size()) { // a camera on the channel (from 0, as the home shows them) is replaced
				list(NVR_CAMERAS).set(channelOf, data);
				return result(RESULT_OK);
			}
			if (list(NVR_CAMERAS).size() >= channels) {
				return result(RESULT_FAIL);
			}
			list(NVR_CAMERAS).add(data);
			return result(RESULT_OK);
		case 16384: // the cameras the NVR sees: device id, address, 4 reserved, MAC 8, bit 0 set when on the NVR
			List<byte[]> seen = new ArrayList<byte[]>();
			for (int id = 0; id < all().size(); id++) {
				StandInDevice d = all().get(id);
				if ("camera".equals(d.kind)) { // wired to the NVR, on Wi-Fi or not
					int on = 0;
					for (byte[] cam : list(NVR_CAMERAS)) {
						on |= intAt(cam, 120) == id + 1 ? 1 : 0;
					}
					String[] ip = d.ip.split("\\.");
					ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(id + 1)
							.putInt(Integer.parseInt(ip[0]) << 24 | Integer.parseInt(ip[1]) << 16
									| Integer.parseInt(ip[2]) << 8 | Integer.parseInt(ip[3]))
							.putInt(0).putLong(id + 1).putInt(on);
					seen.add(b.array());
				}
			}
			return listReply(seen);
		case 16452: // swap the cameras of two channels (bytes 4 and 5)
			int a = data[4];
			int b = data[5];
			if (a < 0 || b < 0 || a >= list(NVR_CAMERAS).size() || b >= list(NVR_CAMERAS).size()) {
				return result(RESULT_FAIL);
			}
			java.util.Collections.swap(list(NVR_CAMERAS), a, b);
			return result(RESULT_OK);
		case 16390: // remove the camera of a channel (at byte 4)
			return result(remove(list(NVR_CAMERAS), intAt(data, 4)));
		case 16392: // rename: channel, 32-byte name
		case 16642: // new login: channel, user 32, password 32
			int at = intAt(data, 0);
			if (at < 0 || at >= list(NVR_CAMERAS).size()) {
				return result(RESULT_FAIL);
			}
			byte[] cam = list(NVR_CAMERAS).get(at).clone();
			if (type == 16392) {
				System.arraycopy(data, 4, cam, 84, 32);
			} else {
				System.arraycopy(data, 4, cam, 20, 64);
			}
			list(NVR_CAMERAS).set(at, cam);
			return result(RESULT_OK);
		case 16386: // each channel with a camera (from 0): channel, 32-byte name, state (1 online); free channels are not listed
			List<byte[]> records = new ArrayList<byte[]>();
			for (int ch = 0; ch < list(NVR_CAMERAS).size(); ch++) {
				records.add(ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(ch)
						.put(Arrays.copyOfRange(list(NVR_CAMERAS).get(ch), 84, 116)).putInt(1).array());
			}
			return listReply(records);
		case 16436: // record type of each channel: channel, type (as last set with 16426, 0 off)
			List<byte[]> types = new ArrayList<byte[]>();
			for (int ch = 0; ch < channels; ch++) {
				byte[] set = settings.get("0/16426/" + ch);
				types.add(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(ch).putInt(set != null ? intAt(set, 4) : 0).array());
			}
			return listReply(types);
		case 16394: // add a user: name 32, manager, index, 2 reserved, password 32; the index is given here
			byte[] user = data.clone();
			user[33] = (byte) nextUserIndex();
			list(NVR_USERS).add(user);
			log(422);
			return result(RESULT_OK);
		case 16398: // edit the user with the same index
			for (int i = 0; i < list(NVR_USERS).size(); i++) {
				if (list(NVR_USERS).get(i)[33] == data[33]) {
					list(NVR_USERS).set(i, data);
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case 16400: // remove the user whose index is at byte 4
			for (int i = 0; i < list(NVR_USERS).size(); i++) {
				if (list(NVR_USERS).get(i)[33] == data[4]) {
					list(NVR_USERS).remove(i);
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case 16396:
			return listReply(list(NVR_USERS));
		case IPC_USERS:
			return listReply(list(IPC_USERS));
		case LOCK_USERS:
			return listReply(list(LOCK_USERS));
		case LOCK_ADD:
			int indicator = 0;
			for (byte[] u : list(LOCK_USERS)) {
				indicator = Math.max(indicator, intAt(u, 0) + 1);
			}
			byte[] lockUser = ByteBuffer.allocate(204).order(ByteOrder.LITTLE_ENDIAN).putInt(indicator)
					.put(Arrays.copyOf(data, 200)).array();
			list(LOCK_USERS).add(lockUser);
			return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(indicator).array();
		case LOCK_EDIT:
		case LOCK_DEL:
			for (int i = 0; i < list(LOCK_USERS).size(); i++) {
				if (intAt(list(LOCK_USERS).get(i), 0) == intAt(data, 0)) {
					if (type == LOCK_EDIT) {
						list(LOCK_USERS).set(i, Arrays.copyOf(data, 204));
					} else {
						list(LOCK_USERS).remove(i);
					}
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case LOCK_ENROL:
			for (byte[] u : list(LOCK_USERS)) {
				for (int slot = 96; intAt(u, 0) == intAt(data, 0) && slot < 116; slot += 4) {
					if (u[slot + 2] == 0 && u[slot + 3] == 0) {
						ByteBuffer.wrap(u, slot, 4).order(ByteOrder.LITTLE_ENDIAN).put((byte) 3).put((byte) intAt(data, 4))
								.putShort((short) ++lockIds);
						return result(RESULT_OK);
					}
				}
			}
			return result(3);
		case LOCK_STOP_ENROL:
			return result(RESULT_FAIL);
		case LOCK_DEL_ID:
			for (byte[] u : list(LOCK_USERS)) {
				if (intAt(u, 0) == intAt(data, 0) && intAt(data, 4) >= 0 && intAt(data, 4) < 5) {
					Arrays.fill(u, 96 + 4 * intAt(data, 4), 100 + 4 * intAt(data, 4), (byte) 0);
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case LOCK_OPEN:
			list(LOCK_LOGS).add(ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN)
					.putInt((int) (System.currentTimeMillis() / 1000)).put((byte) 0x35).array());
			return result(RESULT_OK);
		case LOCK_LOGS:
			return listReply(list(LOCK_LOGS));
		case IPC_DOORBELL_LOGS:
			List<byte[]> logs = new ArrayList<byte[]>();
			for (int[] e : events) {
				if (e[0] >= intAt(data, 0) && e[0] <= intAt(data, 4)) {
					logs.add(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) e[4]).put((byte) e[1])
							.putShort((short) 0).putInt(e[0]).array());
				}
			}
			return listReply(logs);
		case IPC_DOORBELL_BITMAP:
			for (int[] e : events) {
				if (e[0] == intAt(data, 0)) {
					return alarmPicture(e);
				}
			}
			return result(RESULT_FAIL);
		case IPC_LOGIN_KEYS:
			return listReply(list(IPC_LOGIN_KEYS));
		case IPC_ADD_LOGIN_KEY:
			addKey(cString(data, 0, 64));
			return result(RESULT_OK);
		case IPC_DEL_LOGIN_KEY:
			for (int i = 0; i < list(IPC_LOGIN_KEYS).size(); i++) {
				if (list(IPC_LOGIN_KEYS).get(i)[66] == data[0]) {
					list(IPC_LOGIN_KEYS).remove(i);
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case IPC_LOGIN_LOG: // the login log as text, one line per login
			StringBuilder log = new StringBuilder();
			for (String line : loginLog) {
				log.append(line).append('\n');
			}
			return log.toString().getBytes();
		case 8692: // push shown (byte 1) for the sensor of index byte 0
			for (byte[] note : notes) {
				if (note[32] == data[0]) {
					note[35] = data[1];
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case 8694: // push settings of all sensors
			return listReply(notes);
		case IPC_CREATE_TEMP_USER: // the user logs in with a key made here
			byte[] temp = Arrays.copyOf(data, 68);
			System.arraycopy(String.format("%016x", new java.security.SecureRandom().nextLong()).getBytes(), 0, temp, 32, 16);
			temp[64] = 0;
			temp[66] = (byte) list(IPC_USERS).size();
			removeUser(cString(temp, 0, 32));
			list(IPC_USERS).add(temp);
			// the result, then the name the waiting user logs in with, as its code
			return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(0)
					.put(temp, 0, 32).array();
		case IPC_APPROVE_USER:
			for (byte[] u : list(IPC_USERS)) {
				if (cString(u, 0, 32).equals(cString(data, 0, 32))) {
					u[64] = 1;
					return result(RESULT_OK);
				}
			}
			return result(RESULT_FAIL);
		case IPC_DISAPPROVE_USER:
		case IPC_DEL_USER:
			return result(removeUser(cString(data, 0, 32)) ? RESULT_OK : RESULT_FAIL);
		case IPC_LOGIN_TEMP_USER:
			for (byte[] u : list(IPC_USERS)) {
				if (cString(u, 0, 32).equals(cString(data, 0, 64))) {
					return ByteBuffer.allocate(76).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(0).put(u).array();
				}
			}
			return result(RESULT_FAIL);
		default:
			break;
		}
		if (type == 16426 || type == 16432) { // the NVR's settings: a channel's record type, its time zone
			log(306);
		}
		settings.put(key(channel, type, data), data);
		return result(RESULT_OK);
	}

	/** Talk audio from the app in a codec: the device keeps it and how many bytes it has played. */
	public synchronized void hear(byte[] audio, int codec) {
		heardAudioBytes += audio.length;
		if (!heardAudio.containsKey(codec)) {
			heardAudio.put(codec, new java.io.ByteArrayOutputStream());
		}
		heardAudio.get(codec).write(audio, 0, audio.length);
	}

	/** The talk audio heard in a codec (0x8F G.726, 0x90 AMR), as it came. */
	public synchronized byte[] heardAudio(int codec) {
		return heardAudio.containsKey(codec) ? heardAudio.get(codec).toByteArray() : new byte[0];
	}

	public synchronized long heardAudioBytes() {
		return heardAudioBytes;
	}

	/** The stored value of a write command, or null when the app never sent it (the time zone of 16432 is there from the start). */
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
	 * One generated video frame in the stand-in's own coding, which H264Native decodes: start
	 * code, a NAL header (5 = key frame every 15 frames, else 1), then the sequence number,
	 * channel, width and height (32-bit each) and the picture's luma plane, a pattern that moves
	 * with the sequence number.
	 */
	public byte[] videoFrame(int channel, int seq) {
		byte[] f = new byte[FRAME_HEAD + FRAME_WIDTH * FRAME_HEIGHT];
		f[3] = 1;
		f[4] = (byte) (seq % 15 == 0 ? 0x65 : 0x41);
		ByteBuffer.wrap(f, 5, 16).order(ByteOrder.LITTLE_ENDIAN).putInt(seq).putInt(channel).putInt(FRAME_WIDTH)
				.putInt(FRAME_HEIGHT);
		for (int y = 0; y < FRAME_HEIGHT; y++) {
			for (int x = 0; x < FRAME_WIDTH; x++) {
				f[FRAME_HEAD + y * FRAME_WIDTH + x] = (byte) (16 + ((x + y + seq * 4 + channel * 32) & 0xBF));
			}
		}
		return f;
	}

	/** The picture of an alarm: its channel's frame of that second, as a gray 24-bit BMP after result and second. */
	private byte[] alarmPicture(int[] event) {
		byte[] frame = videoFrame(event[2], event[0]);
		int size = FRAME_WIDTH * 3 * FRAME_HEIGHT;
		ByteBuffer b = ByteBuffer.allocate(8 + 54 + size).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(event[0]);
		b.put((byte) 'B').put((byte) 'M').putInt(54 + size).putInt(0).putInt(54).putInt(40).putInt(FRAME_WIDTH)
				.putInt(FRAME_HEIGHT).putShort((short) 1).putShort((short) 24).putInt(0).putInt(size).putInt(2835)
				.putInt(2835).putInt(0).putInt(0);
		for (int y = FRAME_HEIGHT - 1; y >= 0; y--) { // the bottom row first
			for (int x = 0; x < FRAME_WIDTH; x++) {
				byte luma = frame[FRAME_HEAD + y * FRAME_WIDTH + x];
				b.put(luma).put(luma).put(luma);
			}
		}
		return b.array();
	}

	/** Whether the channel plays a recording back (command 796). */
	public synchronized boolean playsBack(int channel) {
		return playback.containsKey(channel);
	}

	/**
	 * Time stamp of the channel's next frame: while a recording plays back, the second of the
	 * recording it shows (0 at its start, 15 frames a second), else the current second.
	 */
	public synchronized long frameSecond(int channel) {
		long[] play = playback.get(channel);
		return play != null ? play[1] + play[2]++ / 15 : System.currentTimeMillis() / 1000;
	}

	/**
	 * The NVR channels whose live video was asked for (command 16404) and not stopped (16406), each
	 * as command 16424 selected it, then those playing a recording back (command 796).
	 */
	public synchronized List<Integer> liveChannels() {
		Set<Integer> channels = new LinkedHashSet<Integer>();
		for (int c : live) {
			channels.add(selected.getOrDefault(c, c));
		}
		channels.addAll(playback.keySet());
		return new ArrayList<Integer>(channels);
	}

	/**
	 * Raises an alarm: every connected session gets an event laid out as the app reads it: type,
	 * second of the day, channel counting from 1, then at byte 16 the alarm mode last set with
	 * command 1030 and at byte 17 the sensor or area index.
	 */
	public void raiseAlarm(int channel, int eventType, int area) {
		byte[] event = new byte[24];
		ByteBuffer b = ByteBuffer.wrap(event).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(eventType).putInt((int) ((System.currentTimeMillis() / 1000) % 86400)).putInt(channel + 1);
		List<Link> targets;
		synchronized (this) {
			byte[] mode = setting(channel, 1030, 0);
			event[16] = mode != null && mode.length > 4 ? mode[4] : 0;
			event[17] = (byte) area;
			events.add(new int[] { (int) (System.currentTimeMillis() / 1000), eventType, channel, EVENT_SECONDS, area });
			targets = new ArrayList<Link>(links);
		}
		for (Link l : targets) {
			l.push(channel, IOTYPE_ALARM_EVENT, event);
		}
	}

	/** Answers a music player command: the result, 4 reserved bytes, then any body. */
	private byte[] musicCommand(int type, int arg, int arg2) {
		int second = playingSince < 0 ? trackSecond : (int) ((System.currentTimeMillis() - playingSince) / 1000);
		second = Math.min(second, Integer.parseInt(music.get(track)[1]));
		ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(0);
		switch (type) {
		case 0x7066:
			StringBuilder json = new StringBuilder("[");
			for (int i = arg * arg2; i < Math.min(music.size(), (arg + 1) * arg2); i++) {
				json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(i + 1).append(",\"name\":\"")
						.append(music.get(i)[0]).append("\"}");
			}
			return Arrays.copyOf(b.put(json.append("]").toString().getBytes()).array(), b.position());
		case 0x7068:
			return Arrays.copyOf(b.put(new byte[] { (byte) musicMode, (byte) (playingSince < 0 ? 0 : 1), 0,
					(byte) musicOrder, 1, (byte) musicVolume }).array(), b.position());
		case 0x706A:
			b.putInt(track + 1).putInt(music.size()).put((byte) (playingSince < 0 ? 0 : 1)).put((byte) musicOrder)
					.put((byte) musicVolume).put((byte) musicMode).putShort((short) second)
					.putShort((short) Integer.parseInt(music.get(track)[1])).putInt(0).put(Arrays.copyOf(music.get(track)[0].getBytes(), 100));
			return b.array();
		case 0x705A:
			if (arg == 3 || arg == 4) {
				track = (track + (arg == 4 ? 1 : music.size() - 1)) % music.size();
				second = 0;
			}
			trackSecond = second;
			playingSince = arg == 2 ? -1 : System.currentTimeMillis() - second * 1000L;
			break;
		case 0x7084:
			if (arg < 1 || arg > music.size()) {
				return result(RESULT_FAIL);
			}
			track = arg - 1;
			playingSince = System.currentTimeMillis();
			break;
		case 0x705E:
			musicMode = arg;
			break;
		default:
			musicOrder = arg;
			break;
		}
		return result(RESULT_OK);
	}

	/** The online track playing, its length and title looked up in the music service's catalogue. */
	private byte[] onlineStatus() {
		ByteBuffer b = ByteBuffer.allocate(8 + 16 + 128).order(ByteOrder.LITTLE_ENDIAN).putInt(RESULT_OK).putInt(0);
		if (onlineTracks.isEmpty()) {
			return b.putInt(2).array();
		}
		int id = onlineTracks.get(onlineAt);
		for (org.json.JSONObject t : catalogueTracks()) {
			if (t.optInt("id") == id) {
				return b.putInt(onlinePaused ? 1 : 0).putInt(id).putInt(0).putInt(t.optInt("duration"))
						.put(Arrays.copyOf(t.optString("title").getBytes(StandardCharsets.UTF_8), 128)).array();
			}
		}
		return result(RESULT_FAIL);
	}

	/** The tracks of the music service's catalogue (ximalaya-catalogue.json on the class path). */
	private static List<org.json.JSONObject> catalogueTracks() {
		try (InputStream in = StandInDevice.class.getResourceAsStream("/ximalaya-catalogue.json")) {
			org.json.JSONArray tracks = new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("tracks");
			List<org.json.JSONObject> all = new ArrayList<org.json.JSONObject>();
			for (int i = 0; i < tracks.length(); i++) {
				all.add(tracks.getJSONObject(i));
			}
			return all;
		} catch (IOException | org.json.JSONException e) {
			throw new IllegalStateException("cannot read the music catalogue", e);
		}
	}

	private int wifiSignal() {
		for (String[] n : networks) {
			if (n[0].equals(wifiSsid)) {
				return Integer.parseInt(n[2]);
			}
		}
		return 0;
	}

	/**
	 * Answers an edit command with the same head and end flag 1: sub-command 1033 stores the NVR's
	 * alarm mode (4 bytes), 1032 returns it; 8694 (the push list) and 8692 (a sensor's push switch)
	 * answer as the commands of that number; 0x501 lists the NVR's users (count, 4 reserved, 56 bytes
	 * each), 0x502 adds one, 0x503 removes one; 16665 gives its log of a day (logOf); any other is
	 * stored under its sub-command and confirmed with a result.
	 */
	private byte[] editCommand(int channel, byte[] data) {
		int sub = intAt(data, 0);
		byte[] body = data.length > 16 ? Arrays.copyOfRange(data, 16, data.length) : new byte[0];
		byte[] answer;
		if (sub == 1032) {
			byte[] mode = settings.get(channel + "/16665/1033");
			answer = mode != null ? mode : new byte[4];
		} else if (sub == 8694 || sub == 8692) {
			answer = handle(channel, sub, body);
		} else if (sub == TELRAVIO_USERS - 1) {
			answer = listReply(list(TELRAVIO_USERS));
		} else if (sub == TELRAVIO_USERS) { // the body as the list gives it (id, 4 reserved, name 24, password 24), its id given here
			int id = 1;
			for (byte[] u : list(TELRAVIO_USERS)) {
				id = Math.max(id, intAt(u, 0) + 1);
			}
			list(TELRAVIO_USERS).add(ByteBuffer.wrap(Arrays.copyOf(body, 56)).order(ByteOrder.LITTLE_ENDIAN).putInt(id).array());
			log(422);
			answer = result(RESULT_OK);
		} else if (sub == TELRAVIO_USERS + 1) { // the id at the body's start
			answer = result(list(TELRAVIO_USERS).removeIf(u -> intAt(u, 0) == intAt(body, 0)) ? RESULT_OK : RESULT_FAIL);
		} else if (sub == 16665) {
			answer = logOf(body);
		} else {
			settings.put(channel + "/16665/" + sub, body);
			answer = result(RESULT_OK);
		}
		return ByteBuffer.allocate(16 + answer.length).order(ByteOrder.LITTLE_ENDIAN).putInt(sub)
				.putInt(answer.length).putInt(0).putInt(1).put(answer).array();
	}

	/**
	 * Presets of a channel: 6 add, 5 rename and 7 replace (name and position), 0 delete (position
	 * in the head's index), 2 list; guard presets 8 add and 9 edit (name, position, switch,
	 * delay), 10 list. The answer repeats the sub-command; a list gives the count and the entries.
	 */
	private byte[] presetCommand(int channel, byte[] data) {
		int sub = intAt(data, 0);
		List<byte[]> presets = list(channel * 2 + 100000);
		List<byte[]> guards = list(channel * 2 + 100001);
		byte[] body = data.length >= 16 + 36 ? Arrays.copyOfRange(data, 16, 16 + 36) : null;
		List<byte[]> answer = new ArrayList<byte[]>();
		int result = RESULT_OK;
		switch (sub) {
		case 6:
		case 5:
		case 7:
		case 8:
		case 9:
			List<byte[]> target = sub >= 8 ? guards : presets;
			if (body == null) {
				result = RESULT_FAIL;
				break;
			}
			removePreset(target, body[32]);
			target.add(body);
			break;
		case 0:
			result = removePreset(presets, intAt(data, 8)) ? RESULT_OK : RESULT_FAIL;
			break;
		case 2:
			answer = presets;
			break;
		case 10:
			answer = guards;
			break;
		default:
			result = RESULT_FAIL;
			break;
		}
		ByteBuffer b = ByteBuffer.allocate(16 + 4 + 36 * answer.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(sub).putInt(4 + 36 * answer.size()).putInt(0).putInt(answer.size()).putInt(result);
		for (byte[] p : answer) {
			b.put(p);
		}
		return b.array();
	}

	/**
	 * A list of records that start with a 2-byte index, edited with the 16-byte head: add gives
	 * the next index (a sensor's 72-byte add request becomes index, area 0, preset 0xFF, type,
	 * channel, name), delete takes the index from the head, edit replaces the record of the same
	 * index and answers it as add does. The answer repeats the head with the count, then a result
	 * and the records.
	 */
	private byte[] recordCommand(int listType, byte[] data, int add, int delete, int edit, int read, int size) {
		List<byte[]> records = list(listType);
		int sub = intAt(data, 0);
		byte[] body = data.length > 16 ? Arrays.copyOfRange(data, 16, data.length) : new byte[0];
		int result = RESULT_OK;
		List<byte[]> answer = new ArrayList<byte[]>();
		if (sub == add) {
			byte[] record = new byte[size];
			int index = 0;
			for (byte[] r : records) {
				index = Math.max(index, (r[0] & 0xFF) + 1);
			}
			if (listType == SENSORS && body.length >= 72) {
				record[2] = record[3] = (byte) 0xFF; // in no zone, at no preset
				record[4] = body[32];
				record[5] = body[68];
				System.arraycopy(body, 0, record, 8, 32);
			} else {
				System.arraycopy(body, 0, record, 0, Math.min(size, body.length));
			}
			record[0] = (byte) index;
			record[1] = 0;
			records.add(record);
			answer.add(record);
		} else if (sub == delete) {
			result = removeRecord(records, intAt(data, 8)) ? RESULT_OK : RESULT_FAIL;
		} else if (sub == edit && body.length >= size) {
			result = removeRecord(records, body[0] & 0xFF) ? RESULT_OK : RESULT_FAIL;
			if (result == RESULT_OK) {
				records.add(Arrays.copyOf(body, size));
				answer.add(Arrays.copyOf(body, size));
			}
		} else if (sub == read) {
			answer = records;
		} else {
			result = RESULT_FAIL;
		}
		ByteBuffer b = ByteBuffer.allocate(20 + size * answer.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(sub).putInt(4 + size * answer.size()).putInt(intAt(data, 8)).putInt(answer.size()).putInt(result);
		for (byte[] r : answer) {
			b.put(r);
		}
		return b.array();
	}

	/**
	 * The sensors of the zones (8456), with the 16-byte head: 6 puts a sensor in a zone and 0 takes it
	 * out again (body: zone index, sensor index, kept at the sensor's byte 2, 0xFF in none), 2 lists
	 * the sensors that are in a zone. The answer repeats the head with the count, then a result and
	 * the sensors.
	 */
	private byte[] zoneSensors(byte[] data) {
		int sub = intAt(data, 0);
		int result = sub == 2 ? RESULT_OK : RESULT_FAIL;
		List<byte[]> answer = new ArrayList<byte[]>();
		for (byte[] s : list(SENSORS)) {
			if (sub == 2 && s[2] != (byte) 0xFF) {
				answer.add(s);
			} else if ((sub == 6 || sub == 0) && (s[0] & 0xFF) == intAt(data, 20)) {
				s[2] = (byte) (sub == 6 ? intAt(data, 16) : 0xFF);
				result = RESULT_OK;
			}
		}
		ByteBuffer b = ByteBuffer.allocate(20 + 40 * answer.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(sub).putInt(4 + 40 * answer.size()).putInt(intAt(data, 8)).putInt(answer.size()).putInt(result);
		for (byte[] s : answer) {
			b.put(s);
		}
		return b.array();
	}

	/**
	 * The alarm control (8458), with the 16-byte head: 0 pairs a sensor, 1 a remote control: the next
	 * of the sensors waiting to pair (.pairing, in turn) is pressed and the device pushes 8193, a
	 * 40-byte record: 4 reserved, event (0 learnt, 2 one it learnt before), its index, type 0, the count
	 * learnt, its 32-byte name. 5 arms and 6 disarms the zone of the head's index (byte 2 of its
	 * record). The answer repeats the head, then the result, the zone and the arming: 3 every zone
	 * armed, 4 none, 5 some.
	 */
	private byte[] alarmControl(int channel, byte[] data) {
		int sub = intAt(data, 0);
		int result = RESULT_OK;
		List<byte[]> zones = list(AREAS + 100000 * channel);
		if ((sub == 0 || sub == 1) && !pairing.isEmpty()) {
			String sensor = pairing.get(pressed++ % pairing.size());
			int event = learnt.contains(sensor) ? 2 : 0;
			if (event == 0) {
				learnt.add(sensor);
			}
			byte[] paired = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(0).put((byte) event)
					.put((byte) learnt.indexOf(sensor)).put((byte) 0).put((byte) learnt.size())
					.put(Arrays.copyOf(sensor.getBytes(), 32)).array();
			for (Link l : links) {
				l.push(channel, 8193, paired);
			}
		} else if (sub == 5 || sub == 6) {
			result = RESULT_FAIL;
			for (byte[] zone : zones) {
				if ((zone[0] & 0xFF) == intAt(data, 8)) {
					zone[2] = (byte) (sub == 5 ? 1 : 0);
					result = RESULT_OK;
				}
			}
		}
		int armed = 0;
		for (byte[] zone : zones) {
			armed += zone[2];
		}
		int state = armed == 0 ? 4 : armed == zones.size() ? 3 : 5;
		return ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(sub).putInt(12).putInt(intAt(data, 8))
				.putInt(1).putInt(result).putInt(intAt(data, 8)).putInt(state).array();
	}

	private static boolean removeRecord(List<byte[]> records, int index) {
		for (int i = 0; i < records.size(); i++) {
			if ((records.get(i)[0] & 0xFF) == index) {
				records.remove(i);
				return true;
			}
		}
		return false;
	}

	private static boolean removePreset(List<byte[]> presets, int position) {
		for (int i = 0; i < presets.size(); i++) {
			if (presets.get(i)[32] == (byte) position) {
				presets.remove(i);
				return true;
			}
		}
		return false;
	}

	/** Count, then per network a 32-byte SSID, mode, encryption, signal and status (1 joined). */
	private byte[] wifiList() {
		ByteBuffer b = ByteBuffer.allocate(4 + 36 * networks.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(networks.size());
		for (String[] n : networks) {
			b.put(Arrays.copyOf(n[0].getBytes(), 32)).put((byte) 0).put(Byte.parseByte(n[1]))
					.put(Byte.parseByte(n[2])).put((byte) (n[0].equals(wifiSsid) ? 1 : 0));
		}
		return b.array();
	}

	/** Count, then per event of the channel in [from, to]: second, type, length in seconds, size. */
	private byte[] eventList(int channel, long from, long to) {
		List<int[]> found = new ArrayList<int[]>();
		for (int[] e : events) {
			if (e[2] == channel && e[0] >= from && e[0] <= to) {
				found.add(e);
			}
		}
		ByteBuffer b = ByteBuffer.allocate(4 + 16 * found.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(found.size());
		for (int[] e : found) {
			b.putInt(e[0]).putInt(e[1]).putInt(e[3]).putInt(e[3] * VIDEO_BYTES_PER_SECOND);
		}
		return b.array();
	}

	/** Count, 4 reserved, then per recording of a channel in the mask, of the type (0xFF any), in [from, to]: channel, type, start, end, size. */
	private byte[] nvrEventList(int type, int mask, long from, long to) {
		List<byte[]> found = new ArrayList<byte[]>();
		for (int[] e : events) {
			if ((mask >> e[2] & 1) == 1 && (type == 0xFF || e[1] == type) && e[0] >= from && e[0] <= to) {
				found.add(ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(e[2]).putInt(e[1]).putInt(e[0])
						.putInt(e[0] + e[3]).putInt(e[3] * VIDEO_BYTES_PER_SECOND).array());
			}
		}
		return listReply(found);
	}

	private void log(int code) {
		log.add(new int[] { (int) (System.currentTimeMillis() / 1000), code });
	}

	/**
	 * Its log of a day (year 2 bytes, month, day, then the kind asked: 0 all, 3 system; its entries
	 * are all system ones), in UTC: a 32-byte head with the records' size at 8 (0 at 20: 12-byte
	 * records; 0 at 28: no picture), then per entry the date-time (year 2 bytes, month, day, hour,
	 * minute, second, 0), the event code (2 bytes), channel and zone (0).
	 */
	private byte[] logOf(byte[] request) {
		java.time.LocalDate day = java.time.LocalDate.of((request[0] & 0xFF) | (request[1] & 0xFF) << 8, request[2], request[3]);
		ByteBuffer b = ByteBuffer.allocate(32 + 12 * log.size()).order(ByteOrder.LITTLE_ENDIAN).position(32);
		for (int[] e : log) {
			java.time.LocalDateTime t = java.time.LocalDateTime.ofEpochSecond(e[0], 0, java.time.ZoneOffset.UTC);
			if ((intAt(request, 4) == 0 || intAt(request, 4) == 3) && t.toLocalDate().equals(day)) {
				b.putShort((short) t.getYear()).put(new byte[] { (byte) t.getMonthValue(), (byte) t.getDayOfMonth(),
						(byte) t.getHour(), (byte) t.getMinute(), (byte) t.getSecond(), 0 }).putShort((short) e[1]).putShort((short) 0);
			}
		}
		return Arrays.copyOf(b.putInt(8, b.position() - 32).array(), b.position());
	}

	/** Head of a generated frame: start code, NAL header, sequence, channel, width, height. */
	public static final int FRAME_HEAD = 21;
	private static final int FRAME_WIDTH = 160;
	private static final int FRAME_HEIGHT = 90;
	private static final int VIDEO_BYTES_PER_SECOND = (FRAME_HEAD + FRAME_WIDTH * FRAME_HEIGHT) * 15;
	private static final int DISK_MB = 1024 * 1024;

	/** A date-time of 8 bytes (year as 2 bytes, month, day, weekday, hour, minute, second), UTC. */
	private static long seconds(byte[] data, int at) {
		if (data.length < at + 8) {
			return 0;
		}
		java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set((data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8, data[at + 2] - 1, data[at + 3], data[at + 5],
				data[at + 6], data[at + 7]);
		return c.getTimeInMillis() / 1000;
	}

	/** Byte at of the last value the app wrote with command type on channel 0, or dflt. */
	private int stored(int type, int at, int dflt) {
		byte[] v = settings.get("0/" + type + "/0");
		return v != null && v.length > at ? v[at] : dflt;
	}

	private int storedInt(int type, int at, int dflt) {
		byte[] v = settings.get("0/" + type + "/0");
		return v != null && v.length >= at + 4 ? ByteBuffer.wrap(v, at, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : dflt;
	}

	/**
	 * The advanced settings, each from the last value written, where the app reads them: version and
	 * channels (ints at 32 and 36; an NVR's: the channel asked, its capability that of the camera
	 * there), SD total and free (40, 44), the bytes valid, video quality, flip, environment, motion
	 * sensitivity, alarm mode, record mode, audio codec, PIR, IR, speaker and mic volume (48 to 59),
	 * the GMT offset in minutes (int at 60), OSD, motion on (70, 71), IR LED (74), the capability word
	 * (100) and bytes (105 to 107), model and vendor (108, 140: 32 bytes each), a second capability
	 * word (172) and five version words (240 to 256).
	 */
	private byte[] advanceInfo(int channel) {
		ByteBuffer b = ByteBuffer.allocate(260).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(32, 1).putInt(36, isNvr() ? channel : channels).putInt(40, 32768).putInt(44, 16384).position(48);
		b.put(new byte[] { 1, (byte) stored(880, 4, 0), 0, (byte) stored(864, 4, 0), (byte) storedInt(804, 4, 50),
				(byte) stored(1030, 4, 0), 0, (byte) audioCodec, (byte) stored(4673, 4, 0), (byte) stored(4689, 4, 0),
				(byte) stored(902, 4, 50), (byte) stored(906, 4, 50) });
		b.putInt(60, stored(8484, 1, 0) * 60 + stored(8484, 2, 0)).put(70, (byte) stored(948, 4, 1))
				.put(71, (byte) storedInt(804, 8, 0)).put(74, (byte) stored(8490, 4, 0)).putInt(100, capability).position(105);
		b.put(capabilityBytes).put(Arrays.copyOf(model.getBytes(), 32)).put(Arrays.copyOf(vendor.getBytes(), 32));
		// bit 12 of the second capability word: rings with a doorbell
		b.putInt(172, "camera".equals(kind) || "doorbell".equals(kind) ? 1 << 12 : 0);
		int firmware = 0;
		for (String part : Arrays.copyOf(version.split("\\."), 4)) { // the firmware it runs
			firmware = firmware << 8 | (part == null ? 0 : Integer.parseInt(part));
		}
		for (int i = 0; i < 5; i++) {
			b.putInt(240 + 4 * i, firmware);
		}
		return b.array();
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

	/** Adds an enabled key under the lowest free index; the first (index 0) is the admin's. */
	private void addKey(String name) {
		int index = 0;
		for (boolean taken = true; taken; index += taken ? 1 : 0) {
			taken = false;
			for (byte[] k : list(IPC_LOGIN_KEYS)) {
				taken |= k[66] == index;
			}
		}
		byte[] key = Arrays.copyOf(Arrays.copyOf(name.getBytes(), 64), 68);
		key[64] = 1;
		key[65] = (byte) (index == 0 ? 1 : 0);
		key[66] = (byte) index;
		list(IPC_LOGIN_KEYS).add(key);
	}

	private boolean removeUser(String name) {
		for (int i = 0; i < list(IPC_USERS).size(); i++) {
			if (cString(list(IPC_USERS).get(i), 0, 32).equals(name)) {
				list(IPC_USERS).remove(i);
				return true;
			}
		}
		return false;
	}

	private int nextUserIndex() {
		int next = 0;
		for (byte[] u : list(NVR_USERS)) {
			next = Math.max(next, u[33] + 1);
		}
		return next;
	}

	private static int remove(List<byte[]> list, int index) {
		if (index < 0 || index >= list.size()) {
			return RESULT_FAIL;
		}
		list.remove(index);
		return RESULT_OK;
	}

	private static int intAt(byte[] data, int at) {
		return data.length >= at + 4 ? ByteBuffer.wrap(data, at, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : -1;
	}

	/** The time zone writes (8484: index, hour, minute bytes; 16432: hour, minute, index) start with no channel or sub-type: kept under 0. */
	private static String key(int channel, int type, byte[] data) {
		return channel + "/" + type + "/" + (data.length >= 4 && type != 8484 && type != 16432 ? intAt(data, 0) : 0);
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
