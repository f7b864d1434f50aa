/*
 * Keeps one RecordHelper for the object's whole life: onStartRecord opens it with the VideoInfo's
 * size, frame rate and codec, getDecoder hands out that same writer, and onStopRecord closes it.
 */
package com.sylato.vr;

import com.mp4.RecordHelper;
import com.tutk.IOTC.VideoInfo;

/**
 * The decoder side of a recording: it opens the MP4 writer when a recording starts, hands it out
 * for the samples, and closes it when the recording stops.
 */
public class SurfaceDecoder {
	private RecordHelper writer = new RecordHelper();

	public void onStartRecord(String path, VideoInfo info) {
		// Only an isH265 value of 1 opens for H.265; any other value passes false.
		writer.open(path, info.videoWidth, info.videoHeight, info.fps, info.isH265 == 1);
	}

	public void onStopRecord() {
		writer.close();
	}

	public RecordHelper getDecoder() {
		return writer;
	}
}
