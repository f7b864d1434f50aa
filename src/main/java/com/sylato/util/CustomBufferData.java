/*
 * addData queues a chunk only when both fields are set.
 */
package com.sylato.util;

/**
 * An audio chunk of a CustomBuffer: its header and bytes.
 */
public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
