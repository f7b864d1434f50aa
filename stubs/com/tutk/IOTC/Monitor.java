/*
 * Each new picture replaces the single bitmap this view holds, whether it comes from attachCamera,
 * receiveFrameData or setrectCanvas. Every change posts a render to the handler given with
 * setHandle, or to the view's own queue when no handler was set. Rendering skips a missing or
 * recycled bitmap and a surface that is not ready. Pinch zoom stays between 1 and the value given
 * with setMaxZoom.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the P2P camera SDK's Monitor view, which renders the decoded frames of a camera
 * channel. It draws the last picture it was given on its surface, fitted to the view (or filling
 * it when horizontal), and zooms by pinching up to the maximum zoom.
 */
public class Monitor extends SurfaceView {
	public boolean mEnableDither;
	private Bitmap frame;
	private Handler handler;
	private boolean horizontal;
	private float maxZoom = 1f;
	private float zoom = 1f;
	private String mUid;
	private int channel = -1;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final ScaleGestureDetector scaler;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				render();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setIsHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		redraw();
	}

	/** Handler of the UI thread; frames that arrive on other threads are drawn through it. */
	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void attachCamera(Bitmap first) {
		zoom = 1f;
		receiveFrameData(first);
	}

	public void deattachCamera() {
		clearFrameBuffer();
	}

	public void clearFrameBuffer() {
		frame = null;
		redraw();
	}

	public void receiveFrameData(Bitmap bitmap) {
		frame = bitmap;
		redraw();
	}

	/** Shows a still picture (the last snapshot) until frames arrive. */
	public void setrectCanvas(Bitmap bitmap) {
		receiveFrameData(bitmap);
	}

	/** Lets go of the picture shown. */
	public void recycled() {
		frame = null;
	}


	public String getmUid() {
		return mUid;
	}

	public void setmUid(String uid) {
		mUid = uid;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	private void redraw() {
		Runnable draw = new Runnable() {
			public void run() {
				render();
			}
		};
		if (handler != null) {
			handler.post(draw);
		} else {
			post(draw);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scaler.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void render() {
		SurfaceHolder holder = getHolder();
		Bitmap b = frame;
		if (b == null || b.isRecycled() || getWidth() == 0 || getHeight() == 0 || holder.getSurface() == null
				|| !holder.getSurface().isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		paint.setDither(mEnableDither);
		float w = getWidth() * zoom;
		float h = getHeight() * zoom;
		if (!horizontal) {
			float scale = Math.min(w / b.getWidth(), h / b.getHeight());
			w = b.getWidth() * scale;
			h = b.getHeight() * scale;
		}
		float left = (getWidth() - w) / 2;
		float top = (getHeight() - h) / 2;
		canvas.drawColor(android.graphics.Color.BLACK);
		canvas.drawBitmap(b, null, new RectF(left, top, left + w, top + h), paint);
		holder.unlockCanvasAndPost(canvas);
	}
}
