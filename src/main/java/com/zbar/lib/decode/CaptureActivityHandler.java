/*
 * Runs on the thread that created it and owns a decode HandlerThread. Each frame arrives as FRAME,
 * its decode is posted to that thread, and the outcome returns here as DECODED or
 * R.id.decode_failed. A new frame is requested only after a failure, so at most one frame is in
 * flight. The running flag, cleared on success or in quitSynchronously, turns every later message
 * into a no-op.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;
import com.zhishi.NVRIPC.R;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Runs the live scan of the capture screen: starts the camera preview, decodes one preview frame
 * at a time off the main thread, asks for the next frame after each miss (R.id.decode_failed) and
 * hands the first code found to CaptureActivity.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {
	private static final int FRAME = 1;
	private static final int DECODED = 2;

	private final CaptureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(this, FRAME);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == FRAME) {
			final byte[] data = (byte[]) message.obj;
			final int width = message.arg1;
			final int height = message.arg2;
			decodeHandler.post(new Runnable() {
				@Override
				public void run() {
					String text = decode(data, width, height);
					if (text == null) {
						sendEmptyMessage(R.id.decode_failed);
					} else {
						obtainMessage(DECODED, text).sendToTarget();
					}
				}
			});
		} else if (message.what == R.id.decode_failed) {
			CameraManager.get().requestPreviewFrame(this, FRAME);
		} else if (message.what == DECODED) {
			// Cleared before the hand-over so that a result still on its way is ignored.
			running = false;
			activity.handleDecode((String) message.obj);
		}
	}

	/**
	 * Cuts the activity's crop rectangle (portrait camera pixels, see CaptureActivity.initCamera)
	 * out of the landscape frame's grey plane, turning it a quarter clockwise on the way, and scans
	 * it. The whole frame is scanned while the crop is still empty. Returns the last code's text,
	 * or null when none is found.
	 */
	private String decode(byte[] data, int width, int height) {
		int left = activity.getX();
		int top = activity.getY();
		// The crop is in portrait pixels, so its width is clipped against the frame's height and
		// its height against the frame's width.
		int cropWidth = Math.min(activity.getCropWidth(), height - left);
		int cropHeight = Math.min(activity.getCropHeight(), width - top);
		if (cropWidth <= 0 || cropHeight <= 0) {
			left = 0;
			top = 0;
			cropWidth = height;
			cropHeight = width;
		}
		byte[] grey = new byte[cropWidth * cropHeight];
		for (int row = 0; row < cropHeight; row++) {
			for (int col = 0; col < cropWidth; col++) {
				// Portrait pixel (left + col, top + row) sits in landscape row height - 1 - (left
				// + col), column top + row. For example, in a 640 by 480 frame, portrait (0, 0)
				// reads data[479 * 640], the landscape bottom-left. Only the Y plane at the start
				// of the NV21 data is read.
				grey[row * cropWidth + col] = data[(top + row) + (height - 1 - (left + col)) * width];
			}
		}
		Image barcode = new Image(cropWidth, cropHeight, "Y800");
		barcode.setData(grey);
		ImageScanner scanner = new ImageScanner();
		String text = null;
		if (scanner.scanImage(barcode) != 0) {
			for (Symbol symbol : scanner.getResults()) {
				// When several symbols are found, the last one's text wins.
				text = symbol.getData();
			}
		}
		return text;
	}

	/** Stops the preview and the decode thread; frames still on their way are dropped. */
	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(FRAME);
		removeMessages(DECODED);
		removeMessages(R.id.decode_failed);
	}
}
