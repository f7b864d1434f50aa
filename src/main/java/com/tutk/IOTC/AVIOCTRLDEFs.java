/*
 * Builds the byte payloads for device commands and reads replies back into objects. Request
 * builders are static methods that fill a fresh little-endian buffer of the struct's full size, so
 * any field left unwritten goes as zeros. Reply readers copy a fixed number of bytes through part,
 * so a short reply reads as zeros instead of throwing. Strings pass through fixed, which cuts or
 * pads them to the field size. Field order and sizes here must match the device byte for byte,
 * because the device reads each field at a fixed offset.
 */
package com.tutk.IOTC;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Command codes and the request and reply structs of the device link. All numbers are little
 * endian; strings are fixed-size, zero-padded byte fields. Edit commands (sensors, areas, presets,
 * logs) share one 16-byte head: command, body size, index, end flag or count, then the body.
 * The structs that screens hand to each other in intents are Serializable.
 */
public class AVIOCTRLDEFs {
	public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 833;
	public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 835;

	/**
	 * Commands of battery devices, locks, users and music sent by CPPPPIPCChannelManagement; each
	 * reply comes back as the command + 1.
	 */
	public static final int IOTYPE_SET_SLEEP_TIME = 0x7000;
	/**
	 * Codes step by 2 from 0x7000, so the odd code after each command is its reply; a new code
	 * must stay even to avoid colliding with a reply.
	 */
	public static final int IOTYPE_SET_PRIVATE_MODE = 0x7002;
	public static final int IOTYPE_GET_PRIVATE_MODE = 0x7004;
	public static final int IOTYPE_SET_PIR_SENSITIVE = 0x7006;
	public static final int IOTYPE_GET_PIR_SENSITIVE = 0x7008;
	public static final int IOTYPE_SET_PIR_SENSITIVE_LEVEL = 0x700A;
	public static final int IOTYPE_GET_PIR_SENSITIVE_LEVEL = 0x700C;
	public static final int IOTYPE_SET_PIR_INFO = 0x700E;
	public static final int IOTYPE_GET_PIR_INFO = 0x7010;
	public static final int IOTYPE_SET_LOW_POWER = 0x7012;
	public static final int IOTYPE_GET_SETTING_INFO = 0x7014;
	public static final int IOTYPE_GET_BATTERY = 0x7016;
	public static final int IOTYPE_DOORBELL_SLEEP = 0x7018;
	public static final int IOTYPE_START_FROM_PUSH = 0x701A;
	public static final int IOTYPE_GET_DOORBELL_LOGS = 0x701C;
	public static final int IOTYPE_GET_DOORBELL_BITMAP = 0x701E;
	public static final int IOTYPE_GET_LINKED_DEVICES = 0x7020;
	public static final int IOTYPE_OPEN_LOCK = 0x7022;
	public static final int IOTYPE_GET_LOCK_USERS = 0x7024;
	public static final int IOTYPE_ADD_LOCK_USER = 0x7026;
	public static final int IOTYPE_EDIT_LOCK_USER = 0x7028;
	public static final int IOTYPE_DEL_LOCK_USER = 0x702A;
	public static final int IOTYPE_REGIST_LOCK_ID = 0x702C;
	public static final int IOTYPE_STOP_REGIST_LOCK_ID = 0x702E;
	public static final int IOTYPE_GET_LOCK_LOGS = 0x7030;
	public static final int IOTYPE_GET_USERS = 0x7032;
	public static final int IOTYPE_CREATE_TEMP_USER = 0x7034;
	public static final int IOTYPE_APPROVE_USER = 0x7036;
	public static final int IOTYPE_DISAPPROVE_USER = 0x7038;
	public static final int IOTYPE_DEL_USER = 0x703A;
	public static final int IOTYPE_APPLY_LOGIN = 0x703C;
	public static final int IOTYPE_GET_LOGIN_KEYS = 0x703E;
	public static final int IOTYPE_ADD_LOGIN_KEY = 0x7040;
	public static final int IOTYPE_DEL_LOGIN_KEY = 0x7042;
	public static final int IOTYPE_GET_LOGIN_LOG = 0x7044;
	public static final int IOTYPE_CHECK_SECURITY_PASSWORD = 0x7046;
	public static final int IOTYPE_SET_SECURITY_PASSWORD = 0x7048;
	public static final int IOTYPE_SET_PUSH_NAME = 0x704A;
	public static final int IOTYPE_GET_PUSH_NAME = 0x704C;
	public static final int IOTYPE_TEST_PUSH = 0x704E;
	public static final int IOTYPE_GET_NOTE_INFO_NEW = 0x7050;
	public static final int IOTYPE_REBOOT = 0x7052;
	public static final int IOTYPE_RESET = 0x7054;
	public static final int IOTYPE_UPGRADE_FROM_URL = 0x7056;
	public static final int IOTYPE_UPGRADE_LIB_FROM_URL = 0x7058;
	public static final int IOTYPE_BT_PLAY_CONTROL = 0x705A;
	public static final int IOTYPE_SET_BT_PLAY_MODE = 0x705C;
	public static final int IOTYPE_SET_BT_INPUT_MODE = 0x705E;
	public static final int IOTYPE_SET_BT_PROGRESS = 0x7060;
	public static final int IOTYPE_SET_BT_VOLUME = 0x7062;
	public static final int IOTYPE_SET_MUSIC_PLAY_MODE = 0x7064;
	public static final int IOTYPE_GET_BT_MUSIC_LIST = 0x7066;
	public static final int IOTYPE_GET_BT_SYSTEM_STATUS = 0x7068;
	public static final int IOTYPE_GET_BT_MUSIC_STATUS = 0x706A;
	public static final int IOTYPE_GET_HISTORY_PLAYLIST = 0x706C;
	public static final int IOTYPE_PLAY_SELECTED = 0x706E;
	public static final int IOTYPE_DEL_FAVORITE = 0x7070;
	public static final int IOTYPE_PLAY_ONLINE_ALBUM = 0x7072;
	public static final int IOTYPE_PLAY_RADIO_ALBUM = 0x7074;
	public static final int IOTYPE_LOGIN_TEMP_USER = 0x7076;
	public static final int IOTYPE_ADD_LINKED_DEVICES = 0x7078;
	public static final int IOTYPE_DEL_LINKED_DEVICES = 0x707A;
	public static final int IOTYPE_ADD_FAVORITE = 0x707C;
	public static final int IOTYPE_DEL_HISTORY_MUSIC = 0x707E;
	public static final int IOTYPE_DOWNLOAD_ONLINE_MUSIC = 0x7080;
	public static final int IOTYPE_PLAY_SELECTED_TYPED = 0x7082;
	public static final int IOTYPE_SELECT_BT_FILE = 0x7084;
	public static final int IOTYPE_DEL_LOCK_USER_ID = 0x7086;

	private static ByteBuffer buf(int size) {
		// allocate fills the buffer with zeros, so reserved or unwritten bytes go as 0; array()
		// returns the whole backing array, whatever position the writes reached.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer wrap(byte[] data) {
		// The buffer shares the array instead of copying it; in this file it is only used on
		// arrays made by part, so caller data is never changed through it.
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** bytes cut or zero-padded to len. */
	private static byte[] fixed(byte[] bytes, int len) {
		// Arrays.copyOf pads or cuts: 3 bytes fixed to 5 gain two zero bytes, and 40 bytes fixed
		// to 32 keep the first 32. Null gives len zero bytes.
		return Arrays.copyOf(bytes == null ? new byte[0] : bytes, len);
	}

	private static byte[] fixed(String s, int len) {
		// getBytes uses the platform's default charset, so a non-ASCII name can take more bytes
		// than characters and be cut in the middle of a character at the field end.
		return fixed(s == null ? null : s.getBytes(), len);
	}

	private static byte[] part(byte[] data, int from, int len) {
		// Always returns len bytes; whatever is missing (null data, a start past the end, a short
		// array) stays zero. For example, 10 bytes read from 4 with len 8 copy 6 bytes and leave 2
		// zeros.
		byte[] out = new byte[len];
		if (data != null && from < data.length) {
			System.arraycopy(data, from, out, 0, Math.min(len, data.length - from));
		}
		return out;
	}

	private static byte[] channelAndValue(int channel, byte value) {
		// 8 bytes: the channel at 0..3, the value at byte 4, and bytes 5..7 zero; shared by the
		// setters that send a channel and one byte.
		return buf(8).putInt(channel).put(value).array();
	}

	/** One video stream a camera offers. */
	public static class SStreamDef implements Serializable {
	}

	/** Start, stop or change a live stream: channel and 4 reserved bytes. */
	public static class SMsgAVIoctrlAVStream {
		public static byte[] parseContent(int channel) {
			return buf(8).putInt(channel).array();
		}
	}

	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int storage) {
			return buf(8).putInt(storage).array();
		}
	}

	/** Read of the record mode or the record schedule of one type. */
	public static class SMsgAVIoctrlGetRecordReq {
		public static byte[] parseContent(int channelOrType) {
			return buf(8).putInt(channelOrType).array();
		}
	}

	public static class SMsgAVIoctrlSetVolumeReq {
		public static byte[] parseContent(int channel, byte volume) {
			return channelAndValue(channel, volume);
		}
	}

	public static class SMsgAVIoctrlSetEnvironmentReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndValue(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndValue(channel, mode);
		}
	}

	public static class SMsgIoctrlGSetIRModeCtrlReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndValue(channel, mode);
		}
	}

	public static class SMsgIoctrlGSetIRLEDModeCtrlReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndValue(channel, mode);
		}
	}

	public static class SMsgIoctrlGSetPIRCtrlReq {
		public static byte[] parseContent(int channel, byte status) {
			return channelAndValue(channel, status);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int sensitivity, int enable) {
			// 12 bytes, three 4-byte ints in parameter order: channel, sensitivity, enable.
			return buf(12).putInt(channel).putInt(sensitivity).putInt(enable).array();
		}
	}

	/** Old and new password, 32 bytes each. */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPassword, String newPassword) {
			return buf(64).put(fixed(oldPassword, 32)).put(fixed(newPassword, 32)).array();
		}
	}

	/** Time-zone index and the offset from GMT in hours and minutes. */
	public static class SMsgAVIoctrlTimeZone1 {
		public static byte[] parseContent(byte index, byte gmtDiffHour, byte gmtDiffMin) {
			// The three bytes fill offsets 0..2; the other five of the 8 stay zero.
			return buf(8).put(index).put(gmtDiffHour).put(gmtDiffMin).array();
		}
	}

	public static class OSDItem {
		public static byte[] setData(int channel, char flag) {
			// The char is narrowed to its low byte at offset 4, after the channel.
			return buf(8).putInt(channel).put((byte) flag).array();
		}
	}

	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			// Six one-byte fields at 0..5 in parameter order; bytes 6 and 7 stay zero.
			return buf(8).put(control).put(speed).put(point).put(limit).put(aux).put(channel).array();
		}
	}

	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			// The body carries no fields, only 8 zero bytes.
			return new byte[8];
		}
	}

	/** Joining a Wi-Fi network: SSID and key, 32 bytes each, then mode and encryption. */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
			// 32 + 32 + 1 + 1 = 66 bytes are written; the last 2 of the 68 stay zero.
			return buf(68).put(fixed(ssid, 32)).put(fixed(password, 32)).put(mode).put(enctype).array();
		}
	}

	/** One access point of a Wi-Fi list: 32-byte SSID, mode, encryption, signal (%), status (1 joined). */
	public static class SWifiAp implements Serializable {
		public byte[] ssid;
		public byte mode;
		public byte enctype;
		public byte signal;
		public byte status;

		public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
			this.ssid = ssid;
			this.mode = mode;
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
		}

		public static int getTotalSize() {
			// 36 = the 32-byte SSID plus four one-byte fields.
			return 36;
		}
	}

	/** Date and time of the device: year (2 bytes), month, day, weekday, hour, minute, second. */
	public static class STimeDay implements Serializable {
		public final int year;
		public final int month;
		public final int day;
		public final int hour;
		public final int minute;
		public final int second;

		public STimeDay(byte[] data) {
			// The year is read from bytes 0..1 and masked into 0..65535. Byte 4, the weekday, is
			// skipped because it follows from the date. The other fields are taken as signed
			// bytes, which holds for values up to 127.
			year = Packet.byteArrayToShort_Little(data, 0) & 0xFFFF;
			month = data[2];
			day = data[3];
			hour = data[5];
			minute = data[6];
			second = data[7];
		}

		public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
			return buf(8).putShort((short) year).put((byte) month).put((byte) day).put((byte) wday)
					.put((byte) hour).put((byte) minute).put((byte) second).array();
		}

		static byte[] ofSeconds(long seconds) {
			// A UTC calendar makes the fields the UTC time rather than the phone's local time.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTimeInMillis(seconds * 1000L);
			// Calendar months start at 0, hence the +1. DAY_OF_WEEK runs from 1 for Sunday, so the
			// -1 sends Sunday as 0 and Saturday as 6.
			return parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
					c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND));
		}

		/** The time the device gave, read in UTC, as milliseconds since the epoch. */
		public long getTimeInMillis() {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			// clear() comes first so that the milliseconds, which set leaves alone, are 0 and the
			// result is a whole second; the month goes back to being counted from 0.
			c.set(year, month - 1, day, hour, minute, second);
			return c.getTimeInMillis();
		}

		/** A time in milliseconds as the phone's local "yyyy-MM-dd HH:mm:ss". */
		public static String getLocalTime(long millis) {
			// Unlike the methods above, this formats in the phone's default time zone; Locale.US
			// keeps the digits Western in every locale.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
		}
	}

	/** Event list of a period: channel, start and end time, event type and status. */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseConent(int channel, long startSeconds, long endSeconds, byte event, byte status) {
			// 4 + 8 + 8 + 1 + 1 = 22 bytes are written and the last 2 of the 24 stay zero; both
			// times go as UTC date fields.
			return buf(24).putInt(channel).put(STimeDay.ofSeconds(startSeconds)).put(STimeDay.ofSeconds(endSeconds))
					.put(event).put(status).array();
		}
	}

	/**
	 * Playback control: channel, command (16 start, 1 stop, 0 pause, 8 resume, 6 seek, 2
	 * download), the time or offset, then 8 bytes of time or parameters.
	 */
	public static class SMsgAVIoctrlPlayRecord {
		public static byte[] parseContent(int time, int channel, int command, byte[] extra) {
			// The field order differs from the parameter order: channel, command, then time at
			// offset 8, and extra at 12..19, cut or padded to 8. Bytes 20..23 stay zero.
			return buf(24).putInt(channel).putInt(command).putInt(time).put(fixed(extra, 8)).array();
		}

		public static byte[] parseContent(int time, int channel, int command, int param) {
			// Same head; param fills 12..15 and bytes 16..23 stay zero.
			return buf(24).putInt(channel).putInt(command).putInt(time).putInt(param).array();
		}

		public static byte[] parsebitmapContent(int time, int channel, int command, byte serial, byte playType) {
			// serial and playType go as single bytes at 12 and 13; the rest stays zero.
			return buf(24).putInt(channel).putInt(command).putInt(time).put(serial).put(playType).array();
		}

		public static byte[] parseNvrContent(int time, int channel, int command, byte serial) {
			return buf(24).putInt(channel).putInt(command).putInt(time).put(serial).array();
		}
	}

	/** Record-time map of a day: channel, day as seconds, record type. */
	public static class UBIA_IO_RecordBitmapReqRsp {
		public static byte[] parseContent(int channel, int day, int type) {
			return buf(12).putInt(channel).putInt(day).putInt(type).array();
		}
	}

	/** The NVR's record-time map of a day for alarm recordings (type 1) or all-day ones (type 0). */
	public static class UBIA_NVR_IO_RecordBitmapReqRsp {
		public static byte[] parseAlarmContent(int channel, int day, int serial) {
			// The alarm and all-day requests differ only in the type at offset 8.
			return buf(16).putInt(channel).putInt(day).putInt(1).putInt(serial).array();
		}

		public static byte[] parseAllDayContent(int channel, int day, int serial) {
			return buf(16).putInt(channel).putInt(day).putInt(0).putInt(serial).array();
		}
	}

	/** The 16-byte head of every edit command, followed by size bytes of body. */
	public static class SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT {
		public static byte[] parseContent(int command, int size, int index, int count, byte[] body) {
			// The body is cut or padded to exactly size, so size alone sets the length: size 40
			// gives 16 + 40 = 56 bytes whatever the body's length. A negative size makes allocate
			// throw.
			return buf(16 + size).putInt(command).putInt(size).putInt(index).putInt(count).put(fixed(body, size))
					.array();
		}

		public static byte[] parseContent(int command, int size, byte index, int count, byte[] body) {
			// The byte index is widened with its sign, so a byte of -1 goes out as -1 in all four
			// bytes.
			return parseContent(command, size, (int) index, count, body);
		}
	}

	/** The head of a reply to an edit command, as SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT writes it. */
	public static class SMsgAVIoctrl_ReturnDataHead {
		private final int cmd;
		private final int saveIndex;
		private final int endFlag;

		public SMsgAVIoctrl_ReturnDataHead(byte[] data) {
			// Through part, a short or null reply does not throw; its missing head fields read as
			// 0.
			ByteBuffer b = wrap(part(data, 0, 16));
			cmd = b.getInt();
			b.getInt(); // the size
			saveIndex = b.getInt();
			endFlag = b.getInt();
		}

		public int getCmd() {
			return cmd;
		}

		public int getSaveIndex() {
			return saveIndex;
		}

		public int getEngFlag() {
			return endFlag;
		}
	}

	/** A preset: 32-byte name and position (36 bytes). */
	public static class SMsgAVIoctrlPrestAddCmd {
		public static byte[] parseContent(byte[] name, int position) {
			// 32 + 4 = 36 bytes, with the position as a 4-byte int at offset 32.
			return buf(36).put(fixed(name, 32)).putInt(position).array();
		}

		/**
		 * A guard preset in the same 36 bytes: 32-byte name, position, switch (1 byte each), delay
		 * in seconds (2 bytes); tag is not part of it.
		 */
		public static byte[] editGuardsPreset(String tag, int position, int fgSwitch, int delaySec, String name) {
			// Here position and switch are single bytes at 32 and 33 and the delay takes 34..35,
			// so a position above 255 keeps only its low byte.
			return buf(36).put(fixed(name, 32)).put((byte) position).put((byte) fgSwitch).putShort((short) delaySec)
					.array();
		}
	}

	/** Link of a sensor to a preset: sensor index, preset index, sensor channel, one byte each. */
	public static class tSENSOR_ADD_PRESET_STRUCT {
		public static byte[] parseContent(int sensorIndex, int presetIndex, int sensorChannel) {
			// Three bytes and a zero byte; each int keeps only its low byte.
			return new byte[] { (byte) sensorIndex, (byte) presetIndex, (byte) sensorChannel, 0 };
		}
	}

	/** A new sensor: 32-byte name, type, 32-byte second name, channel (72 bytes). */
	public static class tSENSOR_ALARM_ADD_INFO_STRUCT {
		public static byte[] parsesAddInfoType(byte[] name, int type, byte[] sensorName, int channel) {
			// 32 + 4 + 32 + 4 = 72 bytes, with no spare room.
			return buf(72).put(fixed(name, 32)).putInt(type).put(fixed(sensorName, 32)).putInt(channel).array();
		}
	}

	/** One area and sensor pair of an alarm area edit. */
	public static class tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT {
		public static final int thissize = 8;

		public static byte[] parsesDefenceAreaList(int areaIndex, int sensorIndex) {
			return buf(thissize).putInt(areaIndex).putInt(sensorIndex).array();
		}
	}

	/**
	 * A sensor: index (2 bytes), defence area, preset, type, channel, reserved, 32-byte name (40
	 * bytes).
	 */
	public static class sSensorInfoType implements Serializable {
		public static final int SIZE = 40;
		public boolean isSelect;
		/**
		 * The raw 40 bytes are kept and fields are read from them on demand, so the setters change
		 * exactly the bytes handed back; getsSensorInfoType returns a clone, so callers cannot
		 * alter this copy.
		 */
		private final byte[] data;

		public sSensorInfoType() {
			data = new byte[SIZE];
		}

		public sSensorInfoType(byte[] data) {
			// A shorter input is padded with zeros to 40 bytes and a longer one is cut.
			this.data = part(data, 0, SIZE);
		}

		public int getbSensorIndex() {
			return Packet.byteArrayToShort_Little(data, 0);
		}

		public byte getbDefenceIndex() {
			return data[2];
		}

		public byte getbPresetIndex() {
			return data[3];
		}

		public void setbPresetIndex(byte index) {
			data[3] = index;
		}

		public byte[] getName() {
			return part(data, 8, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(fixed(name, 32), 0, data, 8, 32);
		}

		public String getcSensorName() {
			// String.trim removes every character up to U+0020, so it drops the zero padding as
			// well as spaces; the bytes are decoded with the default charset.
			return new String(getName()).trim();
		}

		public byte[] getsSensorInfoType() {
			return data.clone();
		}
	}

	/** A defence area: index (2 bytes), enabled, reserved, 32-byte name (36 bytes). */
	public static class sDefenceAreaInfoType implements Serializable {
		public static final int SIZE = 36;
		private final byte[] data;

		public sDefenceAreaInfoType() {
			data = new byte[SIZE];
		}

		public sDefenceAreaInfoType(byte[] data) {
			this.data = part(data, 0, SIZE);
		}

		public static byte[] parsesDefenceAreaInfoType(short index, byte[] name) {
			// Index at 0..1, the enable and reserved bytes both written as zero by the second
			// short, and the name at 4..35.
			return buf(SIZE).putShort(index).putShort((short) 0).put(fixed(name, 32)).array();
		}

		public int getSaveIndex() {
			return Packet.byteArrayToShort_Little(data, 0);
		}

		public byte getbDefenseEnable() {
			return data[2];
		}

		public void setbDefenseEnable(byte enable) {
			data[2] = enable;
		}

		public byte[] getName() {
			return part(data, 4, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(fixed(name, 32), 0, data, 4, 32);
		}

		public byte[] GetsDefenceAreaInfoType() {
			return data.clone();
		}
	}

	/**
	 * An alarm zone of a camera: index, enabled, reserved, 32-byte name, then one byte per sensor
	 * linked to it (ALARM_SENSOR_MAX of them, 0xFF for a free place).
	 */
	public static class SMsgAVIoctrlAlarmZoneInfoStruct implements Serializable {
		private static final int ALARM_SENSOR_MAX = 16;
		private final byte[] data;

		public SMsgAVIoctrlAlarmZoneInfoStruct(byte[] data) {
			// 52 bytes are copied: the 36-byte head plus the 16 link places.
			this.data = part(data, 0, AlarmZoneInfoStructSize());
		}

		public static int AlarmZoneInfoStructSize() {
			return 36 + ALARM_SENSOR_MAX;
		}

		public int getSaveIndex() {
			return Packet.byteArrayToShort_Little(data, 0);
		}

		public void setSaveIndex(int index) {
			// Low byte first, as everywhere in this file; bits above 16 are dropped.
			data[0] = (byte) index;
			data[1] = (byte) (index >> 8);
		}

		public byte getZoneAlarmEnabe() {
			return data[2];
		}

		public void setZoneAlarmEnabe(byte enable) {
			data[2] = enable;
		}

		public byte[] getName() {
			return part(data, 4, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(fixed(name, 32), 0, data, 4, 32);
		}

		public int getAlarmSensorMaxNum() {
			return ALARM_SENSOR_MAX;
		}

		public byte[] getLinkDeviceId() {
			return part(data, 36, ALARM_SENSOR_MAX);
		}

		/** Links a sensor in the first free place; a full zone stays as it is. */
		public void setLinkDeviceId(byte sensor) {
			// Scans places 36..51 in order, so the sensor takes the lowest free place. Both 0xFF
			// and 0 count as free. An existing link to the same sensor is not checked for, so
			// linking it twice fills two places.
			for (int i = 36; i < data.length; i++) {
				if (data[i] == (byte) 0xFF || data[i] == 0) {
					data[i] = sensor;
					return;
				}
			}
		}

		public void delLinkDeviceId(int sensor) {
			for (int i = 36; i < data.length; i++) {
				// The mask compares as unsigned 0..255, and every place holding the sensor is
				// freed, not only the first.
				if ((data[i] & 0xFF) == sensor) {
					data[i] = (byte) 0xFF;
				}
			}
		}

		public void ClearLinkDeviceId() {
			Arrays.fill(data, 36, data.length, (byte) 0xFF);
		}
	}

	/** A sensor of a camera: index (2 bytes), linked preset, reserved, 32-byte name. */
	public static class SMsgAVIoctrlSensorDataInfoStruct implements Serializable {
		private final byte[] data;

		public SMsgAVIoctrlSensorDataInfoStruct(byte[] data) {
			// 36 bytes: index at 0..1, preset at 2, a reserved byte, and the name at 4..35.
			this.data = part(data, 0, 36);
		}

		public int getSaveIndex() {
			return Packet.byteArrayToShort_Little(data, 0);
		}

		public void setSaveIndex(int index) {
			data[0] = (byte) index;
			data[1] = (byte) (index >> 8);
		}

		public byte getLinkPreset() {
			return data[2];
		}

		public void setLinkPreset(byte preset) {
			data[2] = preset;
		}

		public byte[] getName() {
			return part(data, 4, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(fixed(name, 32), 0, data, 4, 32);
		}
	}

	/** A sensor alarm: sensor index, alarm type, channel, then the time of the alarm. */
	public static class SMsgAVIoCtrlSensorAlarmEvent {
		public final int sensorIndex;
		public final int alarmType;
		public final int channel;
		public final STimeDay time;

		public SMsgAVIoCtrlSensorAlarmEvent(byte[] data) {
			// Bytes 0..11 are the three ints; the time follows at 12..19 and is read by STimeDay.
			ByteBuffer b = wrap(part(data, 0, 20));
			sensorIndex = b.getInt();
			alarmType = b.getInt();
			channel = b.getInt();
			time = new STimeDay(part(data, 12, 8));
		}
	}

	/** Alarm types of doorbells and locks, as their logs carry them (MessageUtils names them). */
	public static class eSENSORALARM {
		public static final int DOORBELL_RING = 0x32;
		public static final int MOTION = 0x2B;
		public static final int PIR = 0x2C;

		/**
		 * Whether the device took a picture with an alarm of this type: low-power devices and
		 * devices with a fingerprint lock picture the ring, motion and PIR alarms; the others only
		 * motion.
		 */
		public static boolean typeWithPicture(boolean lowPowerOrLock, int alarmType) {
			if (lowPowerOrLock) {
				// For example, a PIR alarm has a picture when lowPowerOrLock is true and none
				// otherwise; a motion alarm has one either way.
				return alarmType == DOORBELL_RING || alarmType == MOTION || alarmType == PIR;
			}
			return alarmType == MOTION;
		}
	}

	/** A recording on the device's card: 64-byte name, size, flag (1 done). */
	public static class SFileInfo implements Serializable {
		private final byte[] data;

		public SFileInfo() {
			// 64 + 4 + 4 = 72 bytes, with the size at 64 and the flag at 68.
			data = new byte[72];
		}

		public SFileInfo(byte[] data) {
			this.data = part(data, 0, 72);
		}

		public byte[] getFilename() {
			return part(data, 0, 64);
		}

		public void setFilename(byte[] name) {
			System.arraycopy(fixed(name, 64), 0, data, 0, 64);
		}

		public int getFilesize() {
			return Packet.byteArrayToInt_Little(data, 64);
		}

		public int getFlag() {
			return Packet.byteArrayToInt_Little(data, 68);
		}
	}

	/** Head of a file list reply: channel, total, index, count in this reply, end flag. */
	public static class SMsgFileIoctrlListFileResp {
		private final ByteBuffer b;

		public SMsgFileIoctrlListFileResp(byte[] data) {
			// Only the 20-byte head is copied. The getters use absolute getInt reads, which leave
			// the buffer's position alone, so they can be called in any order and any number of
			// times.
			b = wrap(part(data, 0, 20));
		}

		public int getChannel() {
			return b.getInt(0);
		}

		public int getTotal() {
			return b.getInt(4);
		}

		public int getIndex() {
			return b.getInt(8);
		}

		public int getCount() {
			return b.getInt(12);
		}

		public int getEndflag() {
			return b.getInt(16);
		}
	}

	/** Where a downloaded piece lies: AV channel, piece index, status, offset and size. */
	public static class FileSegmentInfo implements Serializable {
		private byte ubicChannel;
		private byte segmentindex;
		private byte status;
		private int segmentoffset;
		private int segmentsize;

		public FileSegmentInfo() {
		}

		FileSegmentInfo(byte[] data) {
			// Bytes 0..2 are single fields and byte 3 is skipped; offset and size are ints at 4
			// and 8, 12 bytes in all.
			ubicChannel = data[0];
			segmentindex = data[1];
			status = data[2];
			segmentoffset = Packet.byteArrayToInt_Little(data, 4);
			segmentsize = Packet.byteArrayToInt_Little(data, 8);
		}

		public byte getUbicChannel() {
			return ubicChannel;
		}

		public void setUbicChannel(byte ubicChannel) {
			this.ubicChannel = ubicChannel;
		}

		public byte getSegmentindex() {
			return segmentindex;
		}

		public void setSegmentindex(byte segmentindex) {
			this.segmentindex = segmentindex;
		}

		public byte getStatus() {
			return status;
		}

		public void setStatus(byte status) {
			this.status = status;
		}

		public int getSegmentoffset() {
			return segmentoffset;
		}

		public void setSegmentoffset(int segmentoffset) {
			this.segmentoffset = segmentoffset;
		}

		public void setSegmentsize(int segmentsize) {
			this.segmentsize = segmentsize;
		}
	}

	/** Reply to a download: command, status, file size, name size, 64-byte name, the piece. */
	public static class SMsgFileIoctrlDownloadResp {
		private final byte[] data;

		public SMsgFileIoctrlDownloadResp(byte[] data) {
			// 88 = a 12-byte head, a 64-byte name at 12..75, and the 12-byte piece at 76.
			this.data = part(data, 0, 88);
		}

		public byte getCommand() {
			return data[0];
		}

		public byte getStatus() {
			return data[1];
		}

		public int getFilesize() {
			return Packet.byteArrayToInt_Little(data, 4);
		}

		public int getFilenamesize() {
			return Packet.byteArrayToInt_Little(data, 8);
		}

		public byte[] getFilename() {
			// The stated name size is clamped to 0..64, so the read stays inside the name field:
			// 100 gives 64, and -3 gives 0.
			return part(data, 12, Math.max(0, Math.min(64, getFilenamesize())));
		}

		public FileSegmentInfo getFileSegment() {
			return new FileSegmentInfo(part(data, 76, 12));
		}
	}

	/** Log query of a day: year, month, day and the log type. */
	public static class SMsgAVIoctrlTelravioLogReq {
		public static byte[] parseContent(short year, int month, int day, int type) {
			// Year at 0..1, month and day at 2 and 3, type at 4..7; bytes 8..19 stay zero.
			return buf(20).putShort(year).put((byte) month).put((byte) day).putInt(type).array();
		}
	}

	/** Push registration: the app's package and its push key, 64 bytes each. */
	public static class SMsgPushInfo {
		public static byte[] getData(String appPackage, String apiKey) {
			return buf(128).put(fixed(appPackage, 64)).put(fixed(apiKey, 64)).array();
		}
	}

	/** Login to an NVR: user and password, 64 bytes each. */
	public static class SMsguser {
		public static byte[] getData(String name, String password) {
			return buf(128).put(fixed(name, 64)).put(fixed(password, 64)).array();
		}
	}

	/** A picture of the live video: stream and channel. */
	public static class tP2P_CAPTURE_LIVE_VIDEO_REQ {
		public static byte[] getData(byte stream, int channel) {
			// The parameter order differs: the channel goes first as an int, and the stream byte
			// sits at offset 4.
			return buf(8).putInt(channel).put(stream).array();
		}
	}

	/** Requests about the cameras on an NVR and the NVR itself. */
	public static class NvrInfo {
		public static byte[] startNvrLive(int channel, int stream) {
			// Starting live video and starting audio share one layout: channel, then stream.
			return buf(8).putInt(channel).putInt(stream).array();
		}

		public static byte[] startAudioFromNvr(int channel, int stream) {
			return buf(8).putInt(channel).putInt(stream).array();
		}

		public static byte[] stopAudioFromNvr(int channel) {
			return buf(8).putInt(channel).array();
		}

		/**
		 * A camera to add: UID (20), user (32), password (32), name (32), then the channel (from 0:
		 * the lowest free one, or the one replaced), the camera's device id and address as the NVR's
		 * search gave them.
		 */
		public static byte[] addDeviceToNvr(DeviceInfo device) {
			// 20 + 32 + 32 + 32 + 4 + 4 + 4 = 128, so the buffer is filled exactly; a null string
			// in the device goes as a field of zeros.
			return buf(128).put(fixed(device.UID, 20)).put(fixed(device.viewAccount, 32))
					.put(fixed(device.viewPassword, 32)).put(fixed(device.nickName, 32)).putInt(device.getiChannel())
					.putInt(device.getNvrDeviceId()).putInt(device.getNvrIp()).array();
		}

		public static byte[] editDeviceFromNvr(int channel, String name) {
			// 4 + 32 = 36 bytes: the channel, then the name.
			return buf(36).putInt(channel).put(fixed(name, 32)).array();
		}

		public static byte[] editDevicePwdFromNvr(int channel, String account, String password) {
			// 4 + 32 + 32 = 68 bytes: channel, account, password.
			return buf(68).putInt(channel).put(fixed(account, 32)).put(fixed(password, 32)).array();
		}

		public static byte[] conversionCn(int channel, int videoType, int audioType, int talkType) {
			return buf(16).putInt(channel).putInt(videoType).putInt(audioType).putInt(talkType).array();
		}

		public static byte[] searchNvrChildEvents(int eventType, int eventOrigin, int channel, long startSeconds,
				long endSeconds, int serial) {
			// 4 + 4 + 4 + 8 + 8 + 4 = 32 bytes exactly; both times go as UTC date fields.
			return buf(32).putInt(eventType).putInt(eventOrigin).putInt(channel).put(STimeDay.ofSeconds(startSeconds))
					.put(STimeDay.ofSeconds(endSeconds)).putInt(serial).array();
		}

		/** Playback on an NVR: start time in seconds (0 for the running one), channel, command. */
		public static byte[] playBackNvrChildEvents(long startSeconds, int channel, int command) {
			// Here the time follows channel and command, at 8..15; bytes 16..23 stay zero.
			return buf(24).putInt(channel).putInt(command).put(STimeDay.ofSeconds(startSeconds)).array();
		}

		public static byte[] playBackNvrChildEventsSeek(long offset, int channel, int command, int seekSeconds) {
			// The seek form adds the seconds at 16..19, after the same 16 bytes as
			// playBackNvrChildEvents.
			return buf(24).putInt(channel).putInt(command).put(STimeDay.ofSeconds(offset)).putInt(seekSeconds).array();
		}

		public static byte[] playBackNvrChildEventsSD(long startSeconds, int channel, int command) {
			// The SD variants build the same bytes as the plain ones.
			return playBackNvrChildEvents(startSeconds, channel, command);
		}

		public static byte[] playBackNvrChildEventsSeekSD(long offset, int channel, int command, int seekSeconds) {
			return playBackNvrChildEventsSeek(offset, channel, command, seekSeconds);
		}

		public static byte[] setNvrChildRecordType(int channel, int recordType) {
			return buf(8).putInt(channel).putInt(recordType).array();
		}

		public static byte[] setNvrTimeZone(int timeZone, int timeZoneDec, int timeZoneTab) {
			return buf(12).putInt(timeZone).putInt(timeZoneDec).putInt(timeZoneTab).array();
		}

		/** New and old password, 32 bytes each. */
		public static byte[] setNewPwdForNvr(String newPassword, String oldPassword) {
			// The order is new, then old: the reverse of SMsgAVIoctrlSetPasswdReq.
			return buf(64).put(fixed(newPassword, 32)).put(fixed(oldPassword, 32)).array();
		}
	}

	/**
	 * A user of an NVR as NvrUser reads it back: 32-byte name, manager flag, index, reserved,
	 * then the 32-byte password.
	 */
	public static class NvrUserInfo {
		public static byte[] addNvrUser(NvrUser user) {
			// 32 + 1 + 1 + 2 + 32 = 68 bytes; manager and index keep only their low byte, and the
			// reserved short is zero.
			return buf(68).put(fixed(user.getUserName(), 32)).put((byte) user.getManager())
					.put((byte) user.getUserIndex()).putShort((short) 0).put(fixed(user.getUserPwd(), 32)).array();
		}

		public static byte[] editNvrUser(NvrUser user) {
			// Builds the same bytes as addNvrUser.
			return addNvrUser(user);
		}
	}
}
