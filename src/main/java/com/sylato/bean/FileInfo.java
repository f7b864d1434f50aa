/*
 * Mutable holder filled through setters, with one ordering rule: compareTo sorts by recordTime
 * with the latest first, so Collections.sort on a list of these puts the newest file at index 0.
 * Only fileUser has a default; the other strings start null and the numbers zero.
 */
package com.sylato.bean;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * A file of a doorbell's cloud storage (message, video or log) and its local copy: where it is in
 * the cloud and on the phone, when it was recorded, its thumbnail and whether it is downloaded
 * (0 not yet, 1 downloaded). Ordered newest first.
 */
public class FileInfo implements Comparable<FileInfo> {

	private String fileName;
	private String fileCloudPath;
	private String fileLocatPath;
	private String fileLocatUri;
	private String ossFileType;
	/**
	 * Defaults to an empty string, so getFileUser returns non-null unless null is set explicitly.
	 */
	private String fileUser = "";
	private long fileSize;
	private int fileTriggerType;
	private int fileTimeLength;
	private Date recordTime;
	private String time;
	/**
	 * Holds the decoded Bitmap, so the thumbnail stays in memory for as long as this FileInfo is
	 * held.
	 */
	private Bitmap thumbnailImg;
	private int downLoadState;
	private boolean hasMoreInfo;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileCloudPath() {
		return fileCloudPath;
	}

	public void setFileCloudPath(String fileCloudPath) {
		this.fileCloudPath = fileCloudPath;
	}

	public String getFileLocatPath() {
		return fileLocatPath;
	}

	public void setFileLocatPath(String fileLocatPath) {
		this.fileLocatPath = fileLocatPath;
	}

	public void setFileLocatUri(String fileLocatUri) {
		this.fileLocatUri = fileLocatUri;
	}

	/** The cloud folder of the file: "message", "video" or "logfile". */
	public String getOssFileType() {
		return ossFileType;
	}

	public void setOssFileType(String ossFileType) {
		this.ossFileType = ossFileType;
	}

	/** Who answered at the door, as the doorbell wrote it. */
	public String getFileUser() {
		return fileUser;
	}

	public void setFileUser(String fileUser) {
		this.fileUser = fileUser;
	}

	/** Size in bytes. */
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/** The event that made the doorbell record (ring, motion, ...). */
	public int getFileTriggerType() {
		return fileTriggerType;
	}

	public void setFileTriggerType(int fileTriggerType) {
		this.fileTriggerType = fileTriggerType;
	}

	/** Length of a recording in seconds. */
	public int getFileTimeLength() {
		return fileTimeLength;
	}

	public void setFileTimeLength(int fileTimeLength) {
		this.fileTimeLength = fileTimeLength;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}

	/** The time of day shown in the list. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Bitmap getThumbnailImg() {
		return thumbnailImg;
	}

	public void setThumbnailImg(Bitmap thumbnailImg) {
		this.thumbnailImg = thumbnailImg;
	}

	public int getDownLoadState() {
		return downLoadState;
	}

	public void setDownLoadState(int downLoadState) {
		this.downLoadState = downLoadState;
	}

	/** Whether the message carries more than the row shows (user, length). */
	public boolean isHasMoreInfo() {
		return hasMoreInfo;
	}

	public void setHasMoreInfo(boolean hasMoreInfo) {
		this.hasMoreInfo = hasMoreInfo;
	}

	@Override
	public int compareTo(FileInfo another) {
		// A null recordTime counts as the oldest possible time, so such files sort to the end
		// instead of throwing.
		long mine = recordTime == null ? Long.MIN_VALUE : recordTime.getTime();
		long other = another.recordTime == null ? Long.MIN_VALUE : another.recordTime.getTime();
		// Compares instead of subtracting, because a difference of longs near Long.MIN_VALUE would
		// overflow: times 2000 and 1000 give -1, putting 2000 first. Equal times give 0, and since
		// Collections.sort is stable, such files keep their earlier order.
		return mine == other ? 0 : (mine > other ? -1 : 1);
	}
}
