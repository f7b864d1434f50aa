/*
 * Drives CPPPPChannelManagement directly and records every callback through one dynamic proxy that
 * implements both bridge callback interfaces. Each callback lands in a blocking queue as its
 * method name followed by its arguments. next() drains that queue until it finds the wanted method
 * for the wanted device. The @Before step must run first: it sets up BridgeService and adds both
 * devices before any StartPPPP.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sylato.BridgeService;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device link against the stand-in devices of stubs/devices.properties: a camera and an NVR
 * connect through CPPPPChannelManagement with their passwords, and a setting is read back through
 * the callback registered with BridgeService.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
	private static final String CAMERA = "SYLC000001CAMERA0001";
	private static final String NVR = "SYLN000002NVR0000002";

	/** Method name and arguments of each callback the screen got. */
	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	/**
	 * One proxy serves both interfaces, so the queue holds all callbacks in the order they
	 * arrived, whichever interface delivered them.
	 */
	private final Object screen = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { BridgeService.PlayInterface.class, BridgeService.CallBack_GSetSystemParmCallbackResult.class },
			(proxy, method, args) -> {
				// equals and hashCode answer by identity, so the proxy can be stored and compared
				// by the code under test.
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
				}
				Object[] call = new Object[1 + (args == null ? 0 : args.length)];
				call[0] = method.getName();
				if (args != null) {
					System.arraycopy(args, 0, call, 1, args.length);
				}
				calls.add(call);
				return null;
			});
	private final CPPPPChannelManagement link = CPPPPChannelManagement.getInstance();

	@Before
	public void startBridgeWithTheDevices() {
		Robolectric.setupService(BridgeService.class);
		link.AddCameraItem("cam", CAMERA, "admin", "cam123");
		link.AddCameraItem("nvr", NVR, "admin", "nvr456");
		link.setPlayInterface((BridgeService.PlayInterface) screen);
	}

	private Object[] next(String method, String uid) throws InterruptedException {
		// Calls for other methods or devices are taken off the queue and dropped; five seconds
		// without any call fails the wait.
		for (Object[] call; (call = calls.poll(5, TimeUnit.SECONDS)) != null;) {
			if (call[0].equals(method) && call[1].equals(uid)) {
				return call;
			}
		}
		throw new AssertionError("no " + method);
	}

	private int connect(String uid, String password) throws InterruptedException {
		link.StartPPPP("", uid, "admin", password, "");
		int status;
		// Element 3 is the status argument of callBackMessageNotify. Connecting and session states
		// are steps on the way, so the loop keeps waiting for a final status such as online or
		// wrong password.
		while ((status = (Integer) next("callBackMessageNotify", uid)[3]) == Camera.STATUS_CONNECTING
				|| status == Camera.STATUS_SESSION) {
		}
		return status;
	}

	@Test
	public void cameraAndNvrConnectWithTheirPasswordOnly() throws Exception {
		assertEquals(Camera.STATUS_ONLINE, connect(CAMERA, "cam123"));
		assertEquals(Camera.STATUS_WRONG_PASSWORD, connect(NVR, "cam123"));
		assertEquals(Camera.STATUS_ONLINE, connect(NVR, "nvr456"));
	}

	@Test
	public void recordScheduleSentIsReadBackThroughTheBridgeCallback() throws Exception {
		assertEquals(Camera.STATUS_ONLINE, connect(CAMERA, "cam123"));
		BridgeService.setCallBack_GSetSystemParmCallbackResult(
				(BridgeService.CallBack_GSetSystemParmCallbackResult) screen);
		byte[] schedule = new byte[64];
		schedule[0] = 1;
		// Bytes 4 to 51 get a non-zero pattern, so a round trip that lost or shifted data would
		// not compare equal.
		Arrays.fill(schedule, 4, 52, (byte) 0x15);
		link.SetRecordTimeParam(CAMERA, schedule, 64, 0);
		link.GetRecordTimeParam(CAMERA, 1, 0);
		// Element 2 is the second callback argument, the schedule bytes as read back from the
		// device.
		assertArrayEquals(schedule, (byte[]) next("CallBack_GetRecordTimeWeekResult", CAMERA)[2]);
	}
}
