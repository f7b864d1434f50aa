/*
 * Decodes a notification record from a byte array into a sensor name plus index, type, room and
 * push flag. When the unsigned index is one of a fixed set of values, the name is replaced with a
 * localized string resource. The first constructor reads the 36-byte layout, and the second reads
 * a two-byte form whose first byte picks the event type. getcSensorName repeats the first
 * constructor's index mapping on every call, so its result depends on bSensorIndex rather than on
 * the name last stored.
 */
package com.sylato.bean;

import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

public class NoteInfoData {
	/**
	 * Bytes read by the first constructor: 32 for the name, then one each at offsets 32 to 35.
	 */
	public static final int SIZE = 36;
	/**
	 * Only the two-byte constructor sets this, to one of the ENUM_ENVIRONMENT_MODE values; it
	 * stays -1 after the 36-byte constructor and when the first byte is neither 0 nor 1.
	 */
	public int evenType = -1;
	public byte bSensorIndex; // 传感器索引
	public byte bSensorType; // 布防状态Disarm StayArm HomeArm code Siren
								// StayDelayArm HomeDelayArm
	public byte bRoomIndex;
	public byte fgDisplayPush; // 该传感器是否需要推送   1:推送 0, 不推送
	public String cSensorName;

	public static class ENUM_ENVIRONMENT_MODE {
		public static final int eP2P_EVENT_PUSH_TYPE_MOTION = 0;   // 移动侦测
		public static final int eP2P_EVENT_PUSH_TYPE_PIR = 1;   // PIR
	}

	/**
	 * 解析通知类，其中包含有PIR ，motion标识
	 */
	public NoteInfoData(byte[] note) {
		// The note must hold at least SIZE bytes; a shorter array makes the copy or the reads at
		// offsets 32 to 35 throw ArrayIndexOutOfBoundsException.
		byte[] notedata = new byte[32];

		System.arraycopy(note, 0, notedata, 0, notedata.length); // 32 char
		this.cSensorName = StringUtils.getStringFromByte(notedata); // 32 char
		this.bSensorIndex = note[32]; // 1 char
		this.bSensorType = note[33]; // 1 char
		this.bRoomIndex = note[34]; // 1 char
		this.fgDisplayPush = note[35]; // 1 char
		
		// Masking with 0xFF reads the signed byte as 0 to 255, so a stored -3 compares as 253.
		// Indexes 251 and 239 down to 233 share one resource and differ only in the appended
		// digit: 251 gives 1, 239 gives 2, 238 gives 3, and so on until 233 gives 8. Any index not
		// listed keeps the name decoded from the first 32 bytes.
		if (253 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YiDongZhenCe);
		} else if (252 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = "PIR";
		} else if (251 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "1";
		} else if (238 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "3";
		}  else if (239 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "2";
		} else if (237 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "4";
		} else if (236 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "5";
		}  else if (235 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "6";
		}   else if (234 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "7";
		}   else if (233 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "8";
		} else if (248 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.MenLingTuiSong);
		} else if (249 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.DiDianBaoJing);
		} else if (247 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.SheBeiBaChuBaoJing);
		} 
		LogHelper.d("构造通知类：(this.bSensorIndex&0xff)：" + (this.bSensorIndex & 0xFF) + "    this.cSensorName："
				+ this.cSensorName + "    this.fgDisplayPush："+ this.fgDisplayPush);
	}

	public NoteInfoData(byte[] note, int FrameType) {
		
		// note needs at least two bytes. A first byte of 1 selects PIR and 0 selects the motion
		// type; any other value leaves evenType at -1 and uses the WeiZhi2 resource.
		if (note[0] == 1) {
			this.evenType = ENUM_ENVIRONMENT_MODE.eP2P_EVENT_PUSH_TYPE_PIR;
			this.cSensorName = "PIR";
		} else if (note[0] == 0) {
			this.evenType = ENUM_ENVIRONMENT_MODE.eP2P_EVENT_PUSH_TYPE_MOTION;
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YiDongZhenCe);
		} else {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.WeiZhi2);
		}

		this.fgDisplayPush = note[1];

	}
	/**
	 * Reassigns cSensorName on each call from the same index table as the constructor. After the
	 * two-byte constructor bSensorIndex is 0, which matches no branch, so the name set there is
	 * returned unchanged.
	 */
	public String getcSensorName() {
		if (253 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YiDongZhenCe);
		} else if (252 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = "PIR";
		} else if (251 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "1";
		} else if (238 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "3";
		}  else if (239 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "2";
		} else if (237 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "4";
		} else if (236 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "5";
		}  else if (235 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "6";
		}   else if (234 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "7";
		}   else if (233 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.YouXianFangQuBaoJing)
					+ "8";
		} else if (248 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.MenLingTuiSong);
		} else if (249 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.DiDianBaoJing);
		} else if (247 == (this.bSensorIndex & 0xFF)) {
			this.cSensorName = UbiaApplication.getInstance().getString(
					R.string.SheBeiBaChuBaoJing);
		}
		return cSensorName;
	}

}
