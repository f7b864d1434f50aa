package com.tutk.IOTC;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mp4.RecordHelperMp4v2;
import com.sylato.manager.ShouldClearBuffer;

import object.h264.native264.H264Native;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the P2P camera SDK's Camera class, the Java side of its native session library.
 * Instead of the network it reaches the in-process StandInDevice of the UID: connect opens a
 * session, start logs in on an AV channel, sendIOCtrl carries commands, startShow streams
 * generated frames. Everything the device sends back goes to the ReplyHandler (BridgeService)
 * together with this camera's registered listeners as over a network: a reply once the screens just
 * started are up (a screen that asks in onCreate has resumed) and the screen coming back to the front
 * when the one above it finishes has resumed; no state of a session the app stopped.
 * Connection states reported: 0 connecting, 2 online, 5 unknown UID, 6 device offline, 8 wrong
 * password, 10 session open (the temporary user's login reports nothing: it may only present an
 * invitation code).
 */
public class Camera implements StandInDevice.Link {
	public static final int STATUS_CONNECTING = 0;
	public static final int STATUS_ONLINE = 2;
	public static final int STATUS_INVALID_ID = 5;
	public static final int STATUS_DEVICE_OFFLINE = 6;
	public static final int STATUS_WRONG_PASSWORD = 8;
	public static final int STATUS_SESSION = 10;

	/** What receives the device's replies, frames and state changes. */
	public interface ReplyHandler {
		void onStatus(Camera camera, int channel, int status);

		void onIOCtrl(Camera camera, int channel, int type, byte[] data);

		void onVideoFrame(Camera camera, int channel, AVFrame frame);
	}

	/** Sessions the library can hold at once. */
	public static int mDefaultMaxCameraLimit = 20;
	private static volatile ReplyHandler replyHandler;
	private static Application watched;
	/** Screens created and not resumed yet, with the time each was created. */
	private static final Map<Activity, Long> starting = new java.util.WeakHashMap<Activity, Long>();
	/** How long a reply waits at most for a screen being laid out (a busy machine's time to lay one out). */
	private static final long SCREEN_START_MS = 5000;
	/** Since when a screen that finishes lets the one below come back to the front; 0 once a screen has resumed. */
	private static long returning;
	private static boolean initialized;

	public int connectionStatus = -1;
	public boolean isNvrHost;
	public volatile boolean Stop;
	public int mBIpcType;
	public getCountBack mgetCountBack;

	private String mDevUID = "";
	private String mViewAcc = "admin";
	private String mViewPwd = "";
	private StandInDevice device;
	/** Sessions the app opened and stopped: what a stopped session sent is not handed on. */
	private volatile int session;
	private final Set<Integer> loggedIn = ConcurrentHashMap.newKeySet();
	/** Connected as the temporary user: the session may only present an invitation code. */
	private volatile boolean inviteOnly;
	private final Set<Integer> listening = ConcurrentHashMap.newKeySet();
	private final Set<Integer> speaking = ConcurrentHashMap.newKeySet();
	private final List<IRegisterIOTCListener> ioListeners = new ArrayList<IRegisterIOTCListener>();
	private final List<IRegisterIOTCListener> gsListeners = new ArrayList<IRegisterIOTCListener>();
	private final List<IRegisterIOTCListener> mainListeners = new ArrayList<IRegisterIOTCListener>();
	private static final ThreadFactory DAEMON = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "camera");
			t.setDaemon(true);
			return t;
		}
	};
	private final ExecutorService worker = Executors.newSingleThreadExecutor(DAEMON);
	private final ScheduledExecutorService streamer = Executors.newSingleThreadScheduledExecutor(DAEMON);
	private ScheduledFuture<?> stream;
	private volatile boolean showing;
	private volatile boolean startLiveStream;
	private long timeStartDevice;
	private long timeTick = -1;
	private boolean timeTickInit;
	private int bOptionIdex;
	private int conversionVideoChannel;
	private int downLoadFileSize;
	private final Set<String> downLoading = new HashSet<String>();
	private int frameSeq;
	private RecordHelperMp4v2 recodeHelper = new RecordHelperMp4v2();
	private ShouldClearBuffer mShouldClearBuffer;

	/** Loads the native library; here, the stand-in devices. */
	public static synchronized void init() {
		if (!initialized) {
			StandInDevice.all();
			initialized = true;
		}
	}

	/** Unloads the library; init loads it again. */
	public static synchronized void uninit() {
		// Only the flag is cleared here; nothing is released the way the SDK deinitializes its
		// native modules, so the next init just calls StandInDevice.all() again.
		initialized = false;
	}

	public static void setReplyHandler(ReplyHandler handler) {
		replyHandler = handler;
		if (handler instanceof Context && ((Context) handler).getApplicationContext() != watched) {
			watched = (Application) ((Context) handler).getApplicationContext();
			watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityPreCreated(Activity a, Bundle state) {
					synchronized (starting) {
						starting.put(a, System.currentTimeMillis());
					}
				}

				public void onActivityPostResumed(Activity a) {
					synchronized (starting) {
						starting.remove(a);
						returning = 0;
						starting.notifyAll();
					}
				}

				public void onActivityDestroyed(Activity a) {
					onActivityPostResumed(a);
				}

				public void onActivityCreated(Activity a, Bundle state) {
				}

				public void onActivityResumed(Activity a) {
				}

				public void onActivityStarted(Activity a) {
				}

				public void onActivityPaused(Activity a) {
					if (a.isFinishing()) {
						synchronized (starting) {
							returning = System.currentTimeMillis();
						}
					}
				}

				public void onActivityStopped(Activity a) {
				}

				public void onActivitySaveInstanceState(Activity a, Bundle state) {
				}
			});
		}
	}

	/**
	 * A reply travels while a screen starts or comes back: it waits for the screens created, or let come back, in
	 * the last SCREEN_START_MS to resume.
	 */
	private static void awaitStartingScreens() {
		// This wait exists only in this stub; the SDK hands a reply to its listeners as soon as
		// the network brings it, whether or not a screen is up.
		synchronized (starting) {
			for (long now = System.currentTimeMillis(), end = now + SCREEN_START_MS; now < end; now = System.currentTimeMillis()) {
				long latest = returning;
				for (long created : starting.values()) {
					latest = Math.max(latest, created);
				}
				if (latest <= now - SCREEN_START_MS) {
					return;
				}
				try {
					starting.wait(Math.min(end, latest + SCREEN_START_MS) - now);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public static ReplyHandler getReplyHandler() {
		return replyHandler;
	}

	public String getmDevUID() {
		return mDevUID;
	}

	public long getTimeStartDevice() {
		return timeStartDevice;
	}

	public boolean isLowPowerDevice() {
		StandInDevice d = device != null ? device : StandInDevice.find(mDevUID);
		return d != null && ("doorbell".equals(d.kind) || "lock".equals(d.kind));
	}

	/** Opens the session to the device with this UID. */
	public void connect(final String uid) {
		mDevUID = uid == null ? "" : uid;
		timeStartDevice = System.currentTimeMillis();
		final int s = ++session;
		worker.execute(new Runnable() {
			public void run() {
				status(s, 0, STATUS_CONNECTING);
				StandInDevice d = StandInDevice.find(mDevUID);
				if (d == null) {
					status(s, 0, STATUS_INVALID_ID);
				} else if (!d.isOnline()) {
					status(s, 0, STATUS_DEVICE_OFFLINE);
				} else {
					device = d;
					d.attach(Camera.this);
					status(s, 0, STATUS_SESSION);
				}
			}
		});
	}

	public void setmViewAcc(String account) {
		mViewAcc = account;
	}

	public void setmViewPwd(String password) {
		mViewPwd = password;
	}

	/**
	 * Checks a link thought to be alive: a device gone off is reported offline; a session that
	 * lost its login logs in again with the view account and password.
	 */
	public void startCheckConnect() {
		final int s = session;
		worker.execute(new Runnable() {
			public void run() {
				if (device != null && !device.isOnline()) {
					device.detach(Camera.this);
					device = null;
					loggedIn.clear();
					status(s, 0, STATUS_DEVICE_OFFLINE);
				}
			}
		});
		if (loggedIn.isEmpty()) {
			start(0, mViewAcc, mViewPwd);
		}
	}

	/** Logs in on an AV channel of the open session. */
	public void start(final int channel, final String account, final String password) {
		mViewAcc = account;
		mViewPwd = password;
		final int s = session;
		worker.execute(new Runnable() {
			public void run() {
				if (device == null) {
					return;
				}
				inviteOnly = StandInDevice.TEMP_USER.equals(account) && StandInDevice.TEMP_KEY.equals(password);
				if (inviteOnly) {
					loggedIn.remove(channel);
				} else if (device.checkLogin(account, password)) {
					loggedIn.add(channel);
					status(s, channel, STATUS_ONLINE);
				} else {
					loggedIn.remove(channel);
					status(s, channel, STATUS_WRONG_PASSWORD);
				}
			}
		});
	}

	public void stop(final int channel) {
		worker.execute(new Runnable() {
			public void run() {
				loggedIn.remove(channel);
				listening.remove(channel);
				speaking.remove(channel);
			}
		});
	}

	/**
	 * Stops the session. It closes once the main thread has handled what the session handed on before
	 * (what the app asks in answer still goes out), unless the app opened the session again meanwhile.
	 */
	public void disconnect() {
		final int s = ++session;
		stopStream();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				worker.execute(new Runnable() {
					public void run() {
						if (s != session) {
							return;
						}
						if (device != null) {
							device.detach(Camera.this);
						}
						device = null;
						loggedIn.clear();
						listening.clear();
						speaking.clear();
						connectionStatus = -1;
					}
				});
			}
		});
	}

	/** Sends one command; the device's reply comes back as type + 1. Ignored before login, but an invitation code of the temporary user. */
	public void sendIOCtrl(final int channel, final int type, final byte[] data) {
		worker.execute(new Runnable() {
			public void run() {
				StandInDevice d = device;
				if (d == null || loggedIn.isEmpty() && !(inviteOnly && type == StandInDevice.IPC_LOGIN_TEMP_USER)) {
					return;
				}
				byte[] reply = d.handle(channel, type, data);
				deliver(channel, type + 1, reply);
			}
		});
	}

	/** Part of StandInDevice.Link: something the device sends on its own, such as an alarm. */
	public void push(final int channel, final int type, final byte[] data) {
		worker.execute(new Runnable() {
			public void run() {
				deliver(channel, type, data);
			}
		});
	}

	/** Part of StandInDevice.Link: the device restarted; the session is gone, as when the check finds the device off. */
	public void lost() {
		final int s = session;
		worker.execute(new Runnable() {
			public void run() {
				device = null;
				loggedIn.clear();
				status(s, 0, STATUS_DEVICE_OFFLINE);
			}
		});
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Starts the video of a channel: the device sends a frame every 66 ms (15 fps), an NVR one for
	 * each channel it plays, live or recorded. Each frame goes to the ReplyHandler, to the
	 * recording and to the decoder, which hands the picture to the screens under the camera's UID
	 * or, for an NVR, the channel's number.
	 */
	public void startShow(final int channel, boolean clearBuffer) {
		if (clearBuffer) {
			ClearBuf(channel);
		}
		synchronized (this) {
			showing = true;
			if (stream != null && !stream.isDone()) {
				return;
			}
			stream = streamer.scheduleAtFixedRate(new Runnable() {
				public void run() {
					StandInDevice d = device;
					if (d == null || loggedIn.isEmpty()) {
						return;
					}
					int seq = frameSeq++;
					List<Integer> channels = d.isNvr() ? d.liveChannels() : java.util.Collections.singletonList(channel);
					for (int c : channels) {
						if (Stop && d.playsBack(c)) {
							continue; // playback paused: its frames are held
						}
						byte[] data = d.videoFrame(c, seq);
						long sec = d.frameSecond(c);
						if (recodeHelper.isSavingVideo() && (!d.isNvr() || c == channels.get(0))) {
							// the recorder lets go of the bytes of its own frame once written
							recodeHelper.saveAvFrame(new AVFrame(data, seq % 15 == 0, sec, 15, AVFrame.MEDIA_CODEC_VIDEO_H264));
						}
						ReplyHandler h = replyHandler;
						if (h != null) {
							h.onVideoFrame(Camera.this, c, new AVFrame(data, seq % 15 == 0, sec, 15, AVFrame.MEDIA_CODEC_VIDEO_H264));
						}
						H264Native.H264Decode(d.isNvr() ? String.valueOf(c) : mDevUID, data);
					}
					getCountBack countBack = mgetCountBack;
					if (countBack != null) {
						countBack.countback(seq);
					}
				}
			}, 0, 66, TimeUnit.MILLISECONDS);
		}
	}

	public void stopShow(int channel) {
		stopStream();
	}

	private synchronized void stopStream() {
		showing = false;
		if (stream != null) {
			stream.cancel(false);
			stream = null;
		}
	}

	public void startDownLoad(int channel, boolean clearBuffer) {
		startShow(channel, clearBuffer);
	}

	public void setIsDownLoading(String name, boolean downLoading) {
		if (downLoading) {
			this.downLoading.add(name);
		} else {
			this.downLoading.remove(name);
		}
	}

	public void setDownLoadfilesize(int size) {
		downLoadFileSize = size;
	}

	public void startListening(int channel) {
		listening.add(channel);
	}

	public void stopListening(int channel) {
		listening.remove(channel);
	}

	public void startSpeaking(int channel) {
		speaking.add(channel);
	}

	public void stopSpeaking(int channel) {
		speaking.remove(channel);
	}

	/** Sends talk audio to the device while a talk channel is open. */
	public void avSendAudioData(byte[] data, int len, int codecId) {
		StandInDevice d = device;
		if (d != null && !speaking.isEmpty()) {
			d.hear(java.util.Arrays.copyOf(data, len), codecId);
		}
	}

	/** Drops the frames buffered for playing. */
	public void ClearBuf(int channel) {
		frameSeq = 0;
		ShouldClearBuffer s = mShouldClearBuffer;
		if (s != null) {
			s.shouldClearBuffer();
		}
	}

	public void ClearAllBuf() {
		ClearBuf(0);
	}

	public void clearVideoQueue(int channel) {
		ClearBuf(channel);
	}

	public void setmShouldClearBuffer(ShouldClearBuffer shouldClearBuffer) {
		mShouldClearBuffer = shouldClearBuffer;
	}

	public void setTimeTick(long timeTick) {
		this.timeTick = timeTick;
		getCountBack countBack = mgetCountBack;
		if (countBack != null && timeTick >= 0) {
			countBack.TimeTickback((int) timeTick);
		}
	}

	public void setTimeTickinit(boolean init) {
		timeTickInit = init;
	}

	public void setStartLiveStream(boolean start) {
		startLiveStream = start;
	}

	public void setbOptionIdex(int index) {
		bOptionIdex = index;
	}

	public int getbOptionIdex() {
		return bOptionIdex;
	}

	public void setConversionVideoChannel(int channel) {
		conversionVideoChannel = channel;
	}

	public RecordHelperMp4v2 getRecodeHelper() {
		return recodeHelper;
	}

	public void setRecodeHelper(RecordHelperMp4v2 recodeHelper) {
		this.recodeHelper = recodeHelper;
	}

	public void stopRecode(int channel, boolean save) {
		if (recodeHelper.isSavingVideo()) {
			recodeHelper.stopRecord();
		}
	}

	public synchronized void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!ioListeners.contains(listener)) {
			ioListeners.add(listener);
		}
	}

	public synchronized void unregisterIOTCListener(IRegisterIOTCListener listener) {
		ioListeners.remove(listener);
		gsListeners.remove(listener);
		mainListeners.remove(listener);
	}

	/** Sets the settings callback: the one set last takes the place of the one before; null sets none. */
	public synchronized void registerGSListener(IRegisterIOTCListener listener) {
		gsListeners.clear();
		if (listener != null) {
			gsListeners.add(listener);
		}
	}

	public synchronized void registerMainListeners(IRegisterIOTCListener listener) {
		if (!mainListeners.contains(listener)) {
			mainListeners.add(listener);
		}
	}

	/** Everything registered on this camera, in registration order, each once. */
	public synchronized List<IRegisterIOTCListener> getListeners() {
		List<IRegisterIOTCListener> all = new ArrayList<IRegisterIOTCListener>(mainListeners);
		for (IRegisterIOTCListener l : ioListeners) {
			if (!all.contains(l)) {
				all.add(l);
			}
		}
		for (IRegisterIOTCListener l : gsListeners) {
			if (!all.contains(l)) {
				all.add(l);
			}
		}
		return all;
	}

	private void status(int s, int channel, int status) {
		connectionStatus = status;
		ReplyHandler h = replyHandler;
		if (h != null && s == session) {
			h.onStatus(this, channel, status);
		}
	}

	private void deliver(int channel, int type, byte[] data) {
		awaitStartingScreens();
		ReplyHandler h = replyHandler;
		if (h != null) {
			h.onIOCtrl(this, channel, type, data);
		}
	}
}
