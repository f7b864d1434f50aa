/*
 * Holds a fixed service reference so a bound client can call the service directly, which works
 * only inside the service's own process.
 */
package object.h264.native264;

import android.os.Binder;

/**
 * What a client bound to H264DateCallBackService gets: the running service.
 */
public class ControllerBinder extends Binder {
	private final H264DateCallBackService service;

	public ControllerBinder(H264DateCallBackService service) {
		this.service = service;
	}

	public H264DateCallBackService getService() {
		return service;
	}
}
