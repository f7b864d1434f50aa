/*
 * Every method locks the buffer, so one thread can add while another removes; the queue has no
 * size limit, and removing never blocks.
 */
package com.sylato.util;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio chunks between the thread that receives or records them and
 * the thread that plays or sends them. Only chunks whose header carries START_CODE are queued.
 */
public class CustomBuffer {

	public static final int START_CODE = 0x00FF00FF;

	private final LinkedList<CustomBufferData> queue = new LinkedList<CustomBufferData>();

	/** Queues the chunk; false (and nothing queued) for a chunk without the start code. */
	public synchronized boolean addData(CustomBufferData data) {
		// A null chunk, header or data, or any other start code, is refused.
		if (data == null || data.head == null || data.head.startcode != START_CODE || data.data == null) {
			return false;
		}
		queue.addLast(data);
		return true;
	}

	/** The oldest chunk, taken off the queue; null when the queue is empty. */
	public synchronized CustomBufferData RemoveData() {
		return queue.isEmpty() ? null : queue.removeFirst();
	}

	/**
	 * The count can change as soon as the lock is released.
	 */
	public synchronized int getDataSize() {
		return queue.size();
	}

	public synchronized void ClearAll() {
		queue.clear();
	}
}
