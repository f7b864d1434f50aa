/*
 * Runs the native H.264 decoder inside an Android service and passes decoded frames to one static
 * listener. H264DateInit and H264DateFree send start and stop intents for the service. onCreate
 * then makes this service the native callback context and initialises the decoder, and onDestroy
 * frees the decoder. The static isInit flag is shared by the static helpers and the lifecycle
 * methods, so a repeated init or free returns -1 and sends no intent.
 */
package object.h264.native264;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class H264DateCallBackService extends Service {
	/**
	 * H264DateInit sets this to true before the service has been created, so it shows that a start
	 * was requested, not that onCreate has finished.
	 */
	private static boolean isInit = false;
	/**
	 * Being static, only one listener exists at a time: setH264DateInterface replaces any earlier
	 * one, and null stops the forwarding.
	 */
	public static H264DateInterface h264DateInterface;

	/** Receives each decoded frame. */
	public interface H264DateInterface {
		void CallBack_H264DecderDate(String did, byte[] videobuf, int len, int dataType, int width, int height);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("tag", "H264DateCallBackService onCreate()");
		H264Native.H264SetCallbackContext(this);
		H264Native.H264Init();
		isInit = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("tag", "H264DateCallBackService onDestroy()");
		H264Native.H264Free();
		isInit = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ControllerBinder(this);
	}

	public static int H264DateInit(Context context) {
		if (isInit) {
			return -1;
		}
		isInit = true;
		Intent intent = new Intent();
		intent.setClass(context, H264DateCallBackService.class);
		context.startService(intent);
		return 0;
	}

	public static int H264DateFree(Context context) {
		if (!isInit) {
			return -1;
		}
		isInit = false;
		Intent intent = new Intent();
		intent.setClass(context, H264DateCallBackService.class);
		context.stopService(intent);

		return 0;
	}

	public static void setH264DateInterface(H264DateInterface h264DateInterface) {
		H264DateCallBackService.h264DateInterface = h264DateInterface;
	}

	// Invoked by the native decoder with each decoded frame; forwarded to the registered listener.
	public void CallBack_H264DecderDate(String did, byte[] bufRGB24, int width, int height, int frameNo, int lenth) {
		if (h264DateInterface != null) {
			h264DateInterface.CallBack_H264DecderDate(did, bufRGB24, width, height, frameNo, lenth);
		}
	}

}
