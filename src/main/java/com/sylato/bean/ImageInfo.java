/*
 * Public fields set by the caller; compareTo orders entries by lastModifed, larger first.
 */
package com.sylato.bean;

/**
 * A snapshot or recording in the local album: file name and path, its file:// uri, when it was
 * written, the device it came from and whether it is a recording (.mp4). Ordered newest first.
 */
public class ImageInfo implements Comparable<ImageInfo> {
	public String name;
	public String path;
	public String uri;
	public long lastModifed;
	public DeviceInfo device;
	public boolean isRecodeImage;

	public String getPath() {
		return path;
	}

	public long getLastModifed() {
		return lastModifed;
	}

	@Override
	public int compareTo(ImageInfo another) {
		// Compares instead of subtracting, so no long difference is narrowed to int: 5000 and 3000
		// give -1, placing 5000 first.
		return lastModifed == another.lastModifed ? 0 : (lastModifed > another.lastModifed ? -1 : 1);
	}
}
