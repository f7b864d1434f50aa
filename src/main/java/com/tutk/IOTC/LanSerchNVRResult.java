/*
 * Parses one LAN search reply at fixed offsets into public fields, or takes IP, UID, MAC and port
 * directly; the channel count and AP-mode byte are only readable through getters.
 */
package com.tutk.IOTC;

import com.sylato.util.StringUtils;

import java.io.Serializable;

/**
 * A device that answered the NVR LAN search. The reply is read as: 0x68 at byte 0 and 0x09 at
 * byte 4 (checked by the caller), IP at 12, 20-byte UID at 16, device kind at 36 (bit 0 camera,
 * bit 1 NVR), channel count at 37, AP-mode support at 38, port at 40, 6-byte MAC at 44.
 */
public class LanSerchNVRResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public String UID;
	public String IP;
	public String MAC;
	public int port;
	public boolean isSelect;
	public boolean isCheck;
	public boolean iscamera;
	public boolean isNVR;
	private int dwSupportMaxChannelNs;
	private int fgSupportApMode;

	public LanSerchNVRResult(String ip, String uid, String mac, int port) {
		IP = ip;
		UID = uid;
		MAC = mac;
		this.port = port;
	}

	/**
	 * buff needs at least 50 bytes, up to the MAC's last byte at 49, or the copy and the reads
	 * throw.
	 */
	public LanSerchNVRResult(byte[] buff) {
		byte[] uid = new byte[20];
		System.arraycopy(buff, 16, uid, 0, 20);
		UID = StringUtils.getStringFromByte(uid);
		// Masking with 0xFF turns signed bytes into 0..255, so byte -64 prints as 192.
		IP = (buff[12] & 0xFF) + "." + (buff[13] & 0xFF) + "." + (buff[14] & 0xFF) + "." + (buff[15] & 0xFF);
		iscamera = (buff[36] & 0x01) != 0;
		isNVR = (buff[36] & 0x02) != 0;
		dwSupportMaxChannelNs = buff[37] & 0xFF;
		fgSupportApMode = buff[38];
		// The port is the four bytes 40..43, lowest first.
		port = Packet.byteArrayToInt_Little(buff, 40);
		// %02X prints a negative byte unsigned, so byte -86 gives AA.
		MAC = String.format("%02X:%02X:%02X:%02X:%02X:%02X", buff[44], buff[45], buff[46], buff[47], buff[48],
				buff[49]);
	}

	public int getDwSupportMaxChannelNs() {
		return dwSupportMaxChannelNs;
	}

	public int getFgSupportApMode() {
		return fgSupportApMode;
	}
}
