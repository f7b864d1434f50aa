/*
 * Public fields filled by the caller; the byte flags keep the values the lock sent, with no
 * conversion to boolean.
 */
package com.sylato.bean;

/**
 * One password or fingerprint slot of a fingerprint lock as the lock reports it: its position,
 * whether it is set and enabled, its type and (for fingerprints) the id.
 */
public class FingerLockKey {
	public int index;
	public String cKey;
	public byte bitKeyValid;
	public byte bitKeyEnable;
	public byte bTypeKey;
	public byte bitIDValid;
	public byte bitIDEnable;
	public byte bTypeID;
	public short wId;
}
