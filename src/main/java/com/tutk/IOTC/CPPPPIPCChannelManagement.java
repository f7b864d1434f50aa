package com.tutk.IOTC;

/**
 * The channel management of single cameras (IPCs). It shares CameraList with
 * CPPPPChannelManagement, so a command for a UID reaches the same MyCamera whichever of the two
 * the caller uses.
 */
public class CPPPPIPCChannelManagement extends CPPPPChannelManagement {

	private static CPPPPIPCChannelManagement ipcManager = null;

	public synchronized static CPPPPIPCChannelManagement getInstance() {
		if (ipcManager == null) {
			ipcManager = new CPPPPIPCChannelManagement();
			CPPPPChannelManagement.getInstance();
		}
		return ipcManager;
	}

	/** Connects and logs in on channel 0; with startStream the live video follows the login. */
	public int StartPPPP(String nickname, String did, String user, String pwd, String server, boolean startStream) {
		StartPPPP(nickname, did, user, pwd, server);
		Camera camera = getexistCamera(did);
		if (startStream && camera != null) {
			camera.sendIOCtrl(0, 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(0));
			camera.startShow(0, true);
		}
		return 0;
	}
}
