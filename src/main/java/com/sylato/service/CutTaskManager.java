/*
 * A static FIFO of CutTask entries shared by the whole process; every method locks on the class,
 * so threads can take tasks concurrently.
 */
package com.sylato.service;

import java.util.LinkedList;

/** Queue of the recordings ShareTaskService cuts from devices, one after another. */
public class CutTaskManager {
	/** One piece to record: from startTime (ms) on the device UID, saved under the file name id. */
	public static class CutTask {
		public String id;
		public String UID;
		public long startTime;
	}

	private static final LinkedList<CutTask> tasks = new LinkedList<CutTask>();

	/**
	 * hasTask and a later getTask take the lock separately, so getTask can still return null;
	 * check its result.
	 */
	public static synchronized boolean hasTask() {
		return !tasks.isEmpty();
	}

	public static synchronized boolean isEmpty() {
		return tasks.isEmpty();
	}

	/** Takes the oldest task off the queue; null when there is none. */
	public static synchronized CutTask getTask() {
		return tasks.poll();
	}
}
