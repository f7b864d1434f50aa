package com.tutk.IOTC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sylato.BridgeService;
import com.sylato.MyCamera;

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
 * The device link against the stand-in devices of stubs/devices.properties: connecting with the
 * password, and a setting read back through the callback registered with BridgeService.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
	private static final String CAMERA = "SYLC000001CAMERA0001";
	private static final String NVR = "SYLN000002NVR0000002";

	/** "method arg1 arg2 ..." of each callback the screen got. */
	private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
	private final Object screen = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { BridgeService.PlayInterface.class, BridgeService.CallBack_GSetSystemParmCallbackResult.class },
			(proxy, method, args) -> {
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

	@Before
	public void startBridge() {
		Robolectric.setupService(BridgeService.class);
	}

	private Object[] next(String method) throws InterruptedException {
		for (Object[] call; (call = calls.poll(5, TimeUnit.SECONDS)) != null;) {
			if (call[0].equals(method)) {
				return call;
			}
		}
		throw new AssertionError("no " + method);
	}

	private int connect(MyCamera camera, String password) throws InterruptedException {
		camera.registerIOTCListener((BridgeService.PlayInterface) screen);
		camera.connect(camera.getUID());
		camera.start(0, "admin", password);
		int status;
		while ((status = (Integer) next("callBackMessageNotify")[3]) == Camera.STATUS_CONNECTING
				|| status == Camera.STATUS_SESSION) {
		}
		return status;
	}

	@Test
	public void cameraAndNvrConnectWithTheirPasswordOnly() throws Exception {
		assertEquals(Camera.STATUS_ONLINE, connect(new MyCamera("cam", CAMERA, "admin", "cam123"), "cam123"));
		assertEquals(Camera.STATUS_WRONG_PASSWORD, connect(new MyCamera("nvr", NVR, "admin", "x"), "x"));
		assertEquals(Camera.STATUS_ONLINE, connect(new MyCamera("nvr", NVR, "admin", "nvr456"), "nvr456"));
	}

	@Test
	public void recordScheduleSentIsReadBackThroughTheBridgeCallback() throws Exception {
		MyCamera camera = new MyCamera("cam", CAMERA, "admin", "cam123");
		assertEquals(Camera.STATUS_ONLINE, connect(camera, "cam123"));
		BridgeService.setCallBack_GSetSystemParmCallbackResult(
				(BridgeService.CallBack_GSetSystemParmCallbackResult) screen);
		byte[] schedule = new byte[64];
		schedule[0] = 1;
		Arrays.fill(schedule, 4, 52, (byte) 0x15);
		camera.sendIOCtrl(0, 8486, schedule);
		camera.sendIOCtrl(0, 8488, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(1));
		Object[] call = next("CallBack_GetRecordTimeWeekResult");
		assertEquals(CAMERA, call[1]);
		assertArrayEquals(schedule, (byte[]) call[2]);
	}
}
