/*
 * Draws with OpenGL ES 2 only on request. update copies each decoded I420 frame under the
 * renderer's lock and requests a render. On the GL thread, onDrawFrame uploads the three planes as
 * textures and draws one quad scaled for fit, fill and zoom. attachCamera can show a cover picture
 * converted to YUV, which toBitmap does not count as played. Touches feed a gesture detector for
 * taps and a scale detector for pinch zoom.
 */
package com.sylato.vr;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.rabbit.yuv2rgb.ShaderManager;
import com.sylato.bean.DeviceInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the decoded video of one device channel. Frames come in as YUV420 planar data through
 * getRenderer().update and are drawn with the YUV shaders of ShaderManager: fitted to the view, or
 * filling it when horizontal, and zoomed by pinching up to the maximum zoom. A tap and a double tap
 * are reported with the view's id.
 */
public class GLView extends GLSurfaceView {
	/** Format of update(): YUV420 planar (I420), the decoder's colour format 19. */
	public static final int FORMAT_YUV420P = 19;

	public interface GLViewTouch {
		void ubiaGLViewClick(int id);

		void ubiaGLViewDoubleClick(int id);
	}

	/**
	 * One renderer per view; decoders feed it through getRenderer.
	 */
	private final YUVRenderer renderer = new YUVRenderer();
	private GLViewTouch touch;
	private String mUid;
	/**
	 * -1 until setChannel is called.
	 */
	private int channel = -1;
	private boolean horizontal;
	/**
	 * Pinch zoom stays between 1 and this value, so the default of 1 allows no zoom.
	 */
	private float maxZoom = 1f;
	private float zoom = 1f;
	/** A frame older than this many seconds is no longer the playing picture; 0 keeps it always. */
	private int frameTimeoutSec;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;

	public GLView(Context context) {
		this(context, null);
	}

	public GLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A version 2 context is needed for the renderer's GLES20 calls and shaders, and must be
		// set before setRenderer.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		// Drawing happens only on requestRender, so every change of frame, cover, zoom or
		// orientation must request one.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture and report
				// taps.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is confirmed only after the double-tap interval passes, so a double
				// tap does not also report a click.
				if (touch != null) {
					touch.ubiaGLViewClick(getId());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (touch != null) {
					touch.ubiaGLViewDoubleClick(getId());
				}
				return true;
			}
		});
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom multiplies with each pinch step and is clamped: zoom 1.5 with factor 2 and
				// maxZoom 2 gives 2, and pinching in never goes below 1.
				zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				requestRender();
				return true;
			}
		});
	}

	/**
	 * Binds the view to a device, named for accessibility. cover (may be null) is drawn until the
	 * first frame comes, and frames older than frameTimeoutSec seconds no longer count as the
	 * playing picture (0: never).
	 */
	public void attachCamera(Bitmap cover, int frameTimeoutSec, DeviceInfo device) {
		this.frameTimeoutSec = frameTimeoutSec;
		setContentDescription(device != null ? device.nickName : null);
		// A new camera starts unzoomed and without the previous camera's picture.
		zoom = 1f;
		renderer.clear();
		if (cover != null && !cover.isRecycled()) {
			// The cover is converted to YUV so that the same shader path draws it.
			renderer.showCover(getYUVByBitmap(cover), cover.getWidth(), cover.getHeight());
		}
		requestRender();
	}

	public void deattachCamera() {
		setContentDescription(null);
		renderer.clear();
		requestRender();
	}

	/** Drops the frames held; later frames are ignored. */
	public void recycled() {
		// The flag is set before clearing, so a frame arriving in between is refused by update.
		renderer.recycled = true;
		deattachCamera();
	}

	public YUVRenderer getRenderer() {
		return renderer;
	}

	/**
	 * The picture now playing as a bitmap; null while only the cover shows, when nothing plays or
	 * when the last frame is older than the timeout.
	 */
	public Bitmap getLastPlayingView() {
		return renderer.toBitmap(frameTimeoutSec);
	}

	public void setMyGLViewTouch(GLViewTouch touch) {
		this.touch = touch;
	}

	public void setIsHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		requestRender();
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean scaled = scaler.onTouchEvent(event);
		// The scaler runs first and both detectors see every event; the event counts as handled
		// when either detector handled it.
		return gestures.onTouchEvent(event) || scaled;
	}

	/**
	 * Grey YUV420 planar bytes of a bitmap: the Y plane (BT.601 luminance) followed by the U and V
	 * planes of a quarter size each.
	 */
	public static byte[] getYUVByBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		// Chroma sizes round up: a 5x3 bitmap has 3x2 chroma samples per plane, 15 + 12 = 27 bytes
		// in all.
		int cw = (w + 1) / 2;
		int ch = (h + 1) / 2;
		byte[] yuv = new byte[w * h + 2 * cw * ch];
		int uStart = w * h;
		int vStart = uStart + cw * ch;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = argb[j * w + i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				// Studio-range luminance: white (255,255,255) gives 219 + 16 = 235, and black
				// gives 16.
				yuv[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				// Each 2x2 block takes its chroma from its top-left pixel only, with no averaging.
				if (j % 2 == 0 && i % 2 == 0) {
					int k = (j / 2) * cw + i / 2;
					// For a grey pixel each weight set sums to zero, so U and V come out as 128.
					yuv[uStart + k] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
					yuv[vStart + k] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
				}
			}
		}
		return yuv;
	}

	/** The bitmap of YUV420 planar (I420) bytes of a width x height picture (BT.601). */
	public static Bitmap getBitmapByYUV(byte[] yuv, int width, int height) {
		int cw = (width + 1) / 2;
		int uStart = width * height;
		int vStart = uStart + cw * ((height + 1) / 2);
		int[] argb = new int[width * height];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				// Pixel (i, j) shares chroma sample k with the rest of its 2x2 block, matching the
				// layout that getYUVByBitmap writes.
				int k = (j / 2) * cw + i / 2;
				int y = (yuv[j * width + i] & 0xff) - 16;
				int u = (yuv[uStart + k] & 0xff) - 128;
				int v = (yuv[vStart + k] & 0xff) - 128;
				// Y 235 with U and V at 128 gives y = 219 and (298*219+128)>>8 = 255, white again.
				int r = clamp((298 * y + 409 * v + 128) >> 8);
				int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
				int b = clamp((298 * y + 516 * u + 128) >> 8);
				argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/**
	 * Keeps the last frame and draws it on the GL thread: the three planes go to luminance
	 * textures that the fragment shader turns into RGB.
	 */
	public class YUVRenderer implements GLSurfaceView.Renderer {
		/**
		 * Guards yuv, width, height and frameTime, which the decoder thread writes and the GL and
		 * UI threads read.
		 */
		private final Object lock = new Object();
		private byte[] yuv;
		private int width;
		private int height;
		/**
		 * elapsedRealtime of the last update; 0 marks a cover or no picture.
		 */
		private long frameTime;
		/**
		 * volatile so that update on the decoder thread sees recycled() at once.
		 */
		private volatile boolean recycled;
		private int program;
		private final int[] textures = new int[3];
		private int viewWidth;
		private int viewHeight;

		/** Takes one decoded frame; frames of another format or too short are dropped. */
		public void update(int w, int h, byte[] buf, int format) {
			// The buffer must hold a full I420 picture: 640x480 needs 307200 + 2*320*240 = 460800
			// bytes, and longer buffers are accepted.
			if (recycled || format != FORMAT_YUV420P || w <= 0 || h <= 0 || buf == null
					|| buf.length < w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)) {
				return;
			}
			synchronized (lock) {
				if (yuv == null || yuv.length != buf.length) {
					yuv = new byte[buf.length];
				}
				// The data is copied so the decoder may reuse its buffer; the held array is reused
				// while the length stays the same.
				System.arraycopy(buf, 0, yuv, 0, buf.length);
				width = w;
				height = h;
				frameTime = SystemClock.elapsedRealtime();
			}
			// Calls the outer view's requestRender, which GLSurfaceView accepts from any thread.
			requestRender();
		}

		public int getFrameWidth() {
			return width;
		}

		public int getFrameHeight() {
			return height;
		}

		/** Draws a still picture that does not count as a played frame. */
		void showCover(byte[] cover, int w, int h) {
			synchronized (lock) {
				// The array is kept as given, not copied.
				yuv = cover;
				width = w;
				height = h;
				// frameTime 0 keeps the cover out of getLastPlayingView.
				frameTime = 0;
			}
		}

		void clear() {
			synchronized (lock) {
				yuv = null;
				width = 0;
				height = 0;
				frameTime = 0;
			}
		}

		Bitmap toBitmap(int timeoutSec) {
			synchronized (lock) {
				// With a 5 s timeout, a frame from 6000 ms ago gives null; a timeout of 0 skips
				// the age test.
				if (yuv == null || frameTime == 0 || (timeoutSec > 0
						&& SystemClock.elapsedRealtime() - frameTime > timeoutSec * 1000L)) {
					return null;
				}
				// Converted under the lock, so no update can change the array while it is read.
				return getBitmapByYUV(yuv, width, height);
			}
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			program = GLES20.glCreateProgram();
			GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, ShaderManager.getVertexShader()));
			GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, ShaderManager.getFragmentShader()));
			GLES20.glLinkProgram(program);
			// One texture per plane: 0 for Y, 1 for U, 2 for V.
			GLES20.glGenTextures(3, textures, 0);
			for (int t : textures) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				// Clamp-to-edge, together with filters that use no mipmaps, lets GLES 2 sample
				// textures whose sizes are not powers of two.
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			viewWidth = w;
			viewHeight = h;
			GLES20.glViewport(0, 0, w, h);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// The clear runs even with no picture, so a cleared renderer shows black.
			GLES20.glClearColor(0f, 0f, 0f, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			synchronized (lock) {
				if (yuv == null) {
					return;
				}
				int cw = (width + 1) / 2;
				int chh = (height + 1) / 2;
				// Plane rows are packed at any width, such as 3-byte chroma rows, so the default
				// 4-byte row alignment would skew them.
				GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
				plane(0, width, height, 0);
				// U starts after the width*height luminance bytes and V after cw*chh more, the
				// layout that update checked.
				plane(1, cw, chh, width * height);
				plane(2, cw, chh, width * height + cw * chh);
			}
			// Fit keeps the frame's aspect inside the view; horizontal fills the view.
			float sx = zoom, sy = zoom;
			if (!horizontal && viewWidth > 0 && viewHeight > 0) {
				float frame = (float) width / height;
				float view = (float) viewWidth / viewHeight;
				// A 16:9 frame in a square view has frame 1.78 > view 1, so sy = 1/1.78 = 0.5625:
				// the picture spans the full width with bars above and below.
				if (frame > view) {
					sy *= view / frame;
				} else {
					sx *= frame / view;
				}
			}
			GLES20.glUseProgram(program);
			// Quad corners are in clip space; above zoom 1 they pass the view's edges, so the
			// picture is cropped around its centre.
			attribute("vPosition", new float[] { -sx, -sy, sx, -sy, -sx, sy, sx, sy });
			// Texture v runs from 1 at the bottom to 0 at the top, because the frame's first row
			// is its top line.
			attribute("a_texCoord", new float[] { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f });
			String[] names = { "tex_y", "tex_u", "tex_v" };
			for (int i = 0; i < 3; i++) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
				// Each sampler uniform is pointed at the texture unit of its plane.
				GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
			}
			// Four vertices as a strip make two triangles that cover the quad.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}

		private void plane(int index, int w, int h, int offset) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
			// slice makes the buffer start at the plane's offset, where the upload begins reading.
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
					GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(yuv, offset, w * h).slice());
		}

		private void attribute(String name, float[] values) {
			// glVertexAttribPointer reads from a direct buffer in native byte order.
			FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
			fb.put(values).position(0);
			int loc = GLES20.glGetAttribLocation(program, name);
			GLES20.glEnableVertexAttribArray(loc);
			// Two floats per vertex, tightly packed.
			GLES20.glVertexAttribPointer(loc, 2, GLES20.GL_FLOAT, false, 0, fb);
		}

		private int shader(int type, String source) {
			int s = GLES20.glCreateShader(type);
			GLES20.glShaderSource(s, source);
			GLES20.glCompileShader(s);
			return s;
		}
	}
}
