/*
 * Drives one MediaRecorder at a time: start configures and starts it, getAmplitude polls it, and
 * stop ends and releases it. mRecorder is non-null exactly while a recording runs, because start
 * stores it only after the recorder has started.
 */
package com.recordSend.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone as AMR into hq_100 on the external storage and tells
 * the loudness while it records.
 */
public class SoundMeter {
	/** getMaxAmplitude() peaks at 32767; divided by this the level runs from 0 to about 12. */
	private static final double LEVEL_STEP = 2700.0;

	private MediaRecorder mRecorder = null;

	/** Starts recording into hq_100/name; does nothing while a recording runs. */
	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hq_100/");
		// Without the folder the output file cannot be made, so nothing starts.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(new File(dir, name).getAbsolutePath());
			recorder.prepare();
			recorder.start();
			mRecorder = recorder;
		} catch (IOException | RuntimeException e) {
			// A recorder that failed to prepare or start is released and never stored, so the
			// meter stays idle.
			recorder.release();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stopped right after the start: the file holds no audio
			}
			// The recorder is released and cleared even when stop threw, so the next start can
			// record.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Loudness since the last call, 0 when not recording. */
	public double getAmplitude() {
		if (mRecorder != null) {
			// For example, a peak of 13500 gives 5.0.
			return mRecorder.getMaxAmplitude() / LEVEL_STEP;
		}
		return 0;
	}
}
