/*
 * A window is two AlarmTime values plus a type, and its identity is a random id drawn when the
 * object is made. equals and hashCode use only that id, so a window is still found in a list or
 * set after its times change. An edited copy hands its times back through copyFrom. The id is a
 * serialized field, so deserialization restores it instead of drawing a new one.
 */
package com.sylato.bean;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

/**
 * One alarm time window of a camera: start and end within the day and whether it is for working
 * days (type 0) or the weekend (type 1). A window keeps its identity when it is passed to the
 * edit screen and back, so the edited copy equals the original.
 */
public class CameraAlarm implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A time of day, hour and minute. */
	public static class AlarmTime implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int hour;
		private final int minute;

		public AlarmTime(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}

		/** From the minute of the day, as the camera stores it: 510 is 08:30. */
		public AlarmTime(int minuteOfDay) {
			// Inverse of toMinute: for any m of zero or more, new AlarmTime(m).toMinute() is m
			// again.
			this(minuteOfDay / 60, minuteOfDay % 60);
		}

		public int getHour() {
			return hour;
		}

		public int getMinute() {
			return minute;
		}

		public int toMinute() {
			return hour * 60 + minute;
		}

		@Override
		public String toString() {
			// Locale.US keeps ASCII digits whatever the phone's language, so hour 8 and minute 5
			// print as "08:05".
			return String.format(Locale.US, "%02d:%02d", hour, minute);
		}
	}

	/**
	 * Made once per instance and never touched by copyFrom, so copying times never changes which
	 * window this is.
	 */
	private final String id = UUID.randomUUID().toString();
	private int type;
	private AlarmTime startTime;
	private AlarmTime endTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public AlarmTime getStartTime() {
		return startTime;
	}

	public void setStartTime(AlarmTime startTime) {
		this.startTime = startTime;
	}

	public AlarmTime getEndTime() {
		return endTime;
	}

	public void setEndTime(AlarmTime endTime) {
		this.endTime = endTime;
	}

	/** Takes over the times and type of an edited copy. */
	public void copyFrom(CameraAlarm other) {
		type = other.type;
		// The AlarmTime objects are shared, not copied; their fields are final, so neither side
		// can change them through the other.
		startTime = other.startTime;
		endTime = other.endTime;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CameraAlarm && id.equals(((CameraAlarm) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
