/*
 * Plain bean read and written only through its accessors; a new item has a null name and is
 * disabled.
 */
package com.tutk.IOTC;

/**
 * One half-hour slot of a day in a record schedule: its time span as shown, and whether the
 * device records in it.
 */
public class RecordTimeSettingItem {
	private String name;
	private boolean is_enable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIs_enable() {
		return is_enable;
	}

	public void setIs_enable(boolean is_enable) {
		this.is_enable = is_enable;
	}
}
