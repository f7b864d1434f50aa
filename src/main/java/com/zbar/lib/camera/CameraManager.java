/*
 * A process-wide singleton: init must run before get, which returns null until then. Callers open
 * the driver on a surface, start the preview, then ask for frames one at a time. stopPreview and
 * closeDriver undo this, and closeDriver stops the preview itself first. The previewing flag makes
 * repeated start and stop calls do nothing, and the torch switches change the live camera's
 * parameters.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: one camera opened on the preview surface of the capture screen. Preview
 * frames go, one at a time, to the handler that asks for them.
 */
public final class CameraManager {
	/**
	 * Assigned only in init and never cleared, so it keeps the first Context for the life of the
	 * process.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Point cameraResolution;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	/** Made once per process; later calls keep the first instance. */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera on the surface and reads its preview size. Camera.open throws a
	 * RuntimeException when the camera is taken; a device without a back camera gives an
	 * IOException.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// While a camera is open this does nothing, so the surface from the first call stays
		// attached.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			// The screen is portrait, so the landscape sensor image is turned a quarter.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();
			// The preview size is never set here, so this is the camera's default size.
			cameraResolution = new Point(size.width, size.height);
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous picture focus is set only where the camera lists it; otherwise the
			// default focus mode is left.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Preview size in sensor orientation (x is the long side); null before openDriver. */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first drops a frame request that has not fired yet.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame reaches handler as message what, with the NV21 bytes as obj and the
	 * frame's width and height as arg1 and arg2.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// Width and height come from the size read in openDriver, not from the frame
					// itself.
					handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		}
	}

	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		// A camera without a flash is left as it is.
		if (camera != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
