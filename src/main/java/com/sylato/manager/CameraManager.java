package com.sylato.manager;

import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry of cameras keyed by device UID.
 */
public class CameraManager {

	private static Map<String, MyCamera> cameraMap = new HashMap<String, MyCamera>();

	public static void OpenCamera(MyCamera camera) {
	
	}

	/**
	 * Returns null for a null device or one not registered here. Otherwise it looks up the camera
	 * by UID and copies the camera's UUID into deviceInfo.
	 */
	public static MyCamera getCamera(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return null;
		} else {
			MyCamera camera = cameraMap.get(deviceInfo.UID);
			if (camera != null)
				deviceInfo.UUID = camera.getUUID();
			return camera;
		}
	}

	public static void closeAllCamera() {
		for (MyCamera camera : cameraMap.values()) {
	
		}
	}

	private static boolean networkConnectionbChannged = false;
	
	public static void setNetworkConnectionbChannged(boolean isChannged){
		networkConnectionbChannged = isChannged;
	}
	
}
