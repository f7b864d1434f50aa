/*
 * Three values set only by the constructor, with getters and no setters, so a disk entry never
 * changes once it is made; the sizes are longs.
 */
package com.sylato.bean;

/**
 * One hard disk of an NVR as the recorder reports it: sizes in MB and whether it is damaged.
 */
public class NvrDiskInfo {

	private long totalSpace;
	private long freeSpace;
	private boolean dIsAbnormal;

	public NvrDiskInfo(long totalSpace, long freeSpace, boolean dIsAbnormal) {
		this.totalSpace = totalSpace;
		this.freeSpace = freeSpace;
		this.dIsAbnormal = dIsAbnormal;
	}

	public long getTotalSpace() {
		return totalSpace;
	}

	public long getFreeSpace() {
		return freeSpace;
	}

	public boolean isdIsAbnormal() {
		return dIsAbnormal;
	}
}
