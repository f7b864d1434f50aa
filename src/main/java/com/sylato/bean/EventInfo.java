/*
 * Holds one recorded event. Each event is either a timed status entry or a channel clip with start
 * and end times, and carries a random per-instance id, a selection flag and a file size. Events
 * sort newest first by eventStartTime and can format that start time as local-time text. getDevice
 * finds the event's NVR channel device through MainCameraFragment's device lookup.
 */
package com.sylato.bean;

import android.content.Context;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.MessageUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class EventInfo implements Serializable, Comparable<EventInfo> {
	/**
	 * Selection flag, set to false by every constructor.
	 */
	public boolean isselect;
	public static final int RECORD_EVENT_TYPE_MOTION = 0;
	public static final int RECORD_EVENT_TYPE_TIMER = 1; // 定时录像
	public static final int RECORD_EVENT_TYPE_ALARM = 2; // alarm alarmIn
	public static final int RECORD_EVENT_TYPE_PRE = 3;
	public static final int RECORD_EVENT_TYPE_ALL = 4;
	public static final int RECORD_EVENT_TYPE_PIR = 5;
	public static final int RECORD_EVENT_TYPE_SENSOR = 6;
	public static final int RECORD_EVENT_TYPE_MD = 7;
	public static final int RECORD_EVENT_TYPE_SOUND = 8;
	public static final int RECORD_EVENT_TYPE_FORCE = 9;
	public static final int RECORD_EVENT_TYPE_IO = 10;// 报警输入
	public static final int RECORD_EVENT_TYPE_DOORBELL = 11; // 门铃或者按键
	public static final int RECORD_EVENT_TYPE_DOORBELL_LOW_POWER = 12;
	public static final int RECORD_EVENT_TYPE_DOORBELL_PLUG_OUT = 13;
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_SUCCESS = 14;
	public static final int RECORD_EVENT_TYPE_KEYBOARD_OPEN_LOCK_ERROR = 15;
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_SUCCESS = 16;
	public static final int RECORD_EVENT_TYPE_FP_OPEN_LOCK_ERROR = 17;
	public static final int RECORD_EVENT_TYPE_FP_STRESS_OPEN_LOCK = 18;
	public static final int RECORD_EVENT_TYPE_NULL = 15;
	
	
	public static final int EVENT_READED=1;                	//已收看                                 
	public static final int EVENT_NORECORD=2;				//无记录
	
	public int eventType;
	public int EventStatus;
	public int Time;
	public short Mp4Time;
	public int filesize;
	public String uid;
	/**
	 * Each constructor call makes a fresh random UUID, so two objects that describe the same event
	 * still give different getUUID strings.
	 */
	private UUID m_uuid = null;
	/**
	 * Stays -1 unless the five-argument constructor sets it; getDevice compares it with each
	 * child's getiChannel().
	 */
	public int eventSubordinateChannel = -1;//事件所属的通道
	/**
	 * Looks up the device for the uid argument, not the uid field, then scans its NVR list for the
	 * child whose channel equals eventSubordinateChannel; returns null when no child matches.
	 */
	public DeviceInfo getDevice(String uid){
		DeviceInfo dev = MainCameraFragment.getexistDevice(uid);
		for (DeviceInfo n : dev.getNvrList()) {
			if (n.getiChannel() == eventSubordinateChannel) {
				return n;
			}
		}
		return null;
	}
	public int eventStartTime;
	public int eventEndTime;
	
	/**
	 * Leaves eventStartTime at 0, so compareTo treats all objects built this way as equal.
	 */
	public EventInfo(int timer, int time, int event) {
		isselect = false;
		m_uuid = UUID.randomUUID();
		eventType = timer;
		this.Time = time;
		this.EventStatus = event;
	}
	
	public EventInfo(int eventSubordinateChannel,int eventType, int eventStartTime, int eventEndTime,int filesize) {
		isselect = false;
		m_uuid = UUID.randomUUID();
		this.eventSubordinateChannel = eventSubordinateChannel;
		this.eventType = eventType;
		this.eventStartTime = eventStartTime;
		this.eventEndTime = eventEndTime;
		this.filesize = filesize;
		// The cast keeps only 16 bits: start 100 and end 160 give 60, but a span over 32767 wraps
		// to a negative value.
		Mp4Time = (short) (eventEndTime-eventStartTime);
		
	}
	
	public String getUUID() {
		return m_uuid.toString();
	}

	/**
	 * Stores datein_sec as eventStartTime, the field that sorting and formatting read; Time stays
	 * 0.
	 */
	public EventInfo(int event,  int datein_sec,
			int status, short mp4Time, int filesize) {
		isselect = false;
		m_uuid = UUID.randomUUID();
		this.eventType = event;
		this.eventStartTime = datein_sec;
		this.EventStatus = status;
		this.Mp4Time = mp4Time;
		this.filesize = filesize;

		LogHelper.d("录像文件类型  this.eventType :" + eventType + "  this.eventStartTime："
				+ eventStartTime);
	}

	/**
	 * Reverses the natural order so a sort puts the latest start first: 200 against 100 gives -1.
	 */
	@Override
	public int compareTo(EventInfo another) {
		int ret = 0;

		if (eventStartTime > another.eventStartTime) {
			ret = -1;
		} else if (eventStartTime == another.eventStartTime) {
			ret = 0;
		} else
			ret = 1;

		return ret;
	}
	
	public String getLocalTimeDownLoadShowFormat() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		// Widening to long before multiplying keeps large epoch seconds from overflowing int; the
		// calendar's zone does not change the instant.
		calendar.setTimeInMillis((long) eventStartTime * 1000);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Formats in the default zone, so eventStartTime 0 prints 19700101000000 only where that
		// zone is UTC.
		dateFormat.setTimeZone(TimeZone.getDefault());
		String dateText = dateFormat.format(calendar.getTime());
		return dateText;
	}
	
	/**
	 * Uses the mEventType argument, not this object's eventType, and passes an empty string as the
	 * third argument.
	 */
	public String getEventString(Context mcontext, int mEventType) {
		return MessageUtils.getMessageType(mcontext, mEventType, "");
	}

}
