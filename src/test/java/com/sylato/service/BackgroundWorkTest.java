/*
 * Each check drives its target directly and then inspects the effect: the service's shadow for a
 * self-stop, the app's files directory for run.pid, and the text of logcat/myLog.txt under
 * external storage for the logged message. The three checks share only the Robolectric application
 * and run in order in one test.
 */
package com.sylato.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;

import com.igexin.sdk.a.RunPidFile;
import com.sylato.util.LogHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cut-task service stops when no cut is queued; the push runner keeps its pid marker;
 * the log helper writes to the log file when asked to.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

	@Test
	public void backgroundWorkDoesItsPart() throws Exception {
		// startCommand with flags 0 and start id 1 runs onStartCommand once, and the service is
		// expected to call stopSelf during that call.
		ShareTaskService cuts = Robolectric.buildService(ShareTaskService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(cuts).isStoppedBySelf());

		Context app = RuntimeEnvironment.getApplication();
		RunPidFile pid = new RunPidFile(app);
		// A fresh Robolectric application starts with an empty files directory, so the marker must
		// be absent until ensure creates it.
		assertFalse(pid.exists());
		pid.ensure();
		assertTrue(new File(app.getFilesDir(), "run.pid").exists());

		// The flag is static and shared by every caller, so the finally resets it; otherwise later
		// tests would go on writing to the file.
		LogHelper.isLogWriteToFile = true;
		try {
			LogHelper.d("Share", "cut started");
		} finally {
			LogHelper.isLogWriteToFile = false;
		}
		File log = new File(Environment.getExternalStorageDirectory(), "logcat/myLog.txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("cut started"));
	}
}
