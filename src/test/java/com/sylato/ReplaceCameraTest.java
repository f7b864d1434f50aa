/*
 * Reads an NVR's model and firmware on its settings screen, then replaces the camera on channel 1
 * twice, each time through a new ReplaceIPCActivity built by replaceOn. offered lists the NVR
 * device ids a replace screen shows, so successive screens can be compared. replaceWith confirms
 * one row and requires success. Finally, a proxy callback on Nvr_Manager collects the NVR's
 * channel list, and the camera taken off is expected among the offers again.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.manager.Nvr_Manager;
import com.sylato.manager.callbackif.NvrManagerInterface;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.zhishi.NVRIPC.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An NVR's settings show its model and firmware; the camera on one of its channels is replaced
 * by one the NVR sees, the NVR lists the channel, and the camera taken off is free again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplaceCameraTest {

	/** The replace screen of channel 1 as the home opens it, after the NVR's search. */
	private static ReplaceIPCActivity replaceOn(DeviceInfo nvr) {
		// Channel 1 is given the NVR's UID and password, and setiChannel sets its channel index to
		// 1 on the object passed as "deviceInfo".
		DeviceInfo channel = new DeviceInfo(nvr.UID, "Camera 1", "admin", "nvr456", 1);
		channel.setiChannel(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplaceIPCActivity.class).putExtra("deviceInfo",
				channel);
		// setup takes the screen through its start-up, and settle lets the device's answers fill
		// the list before the caller reads it.
		ReplaceIPCActivity screen = Robolectric.buildActivity(ReplaceIPCActivity.class, intent).setup().get();
		DeviceScreens.settle();
		return screen;
	}

	/** The device ids of the cameras the screen offers. */
	private static List<Integer> offered(ReplaceIPCActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_deivce_list);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's item is a DeviceInfo, and its NVR device id identifies the camera across
			// screens.
			ids.add(((DeviceInfo) list.getAdapter().getItem(i)).getNvrDeviceId());
		}
		return ids;
	}

	/**
	 * Clicks the row and confirms in the popup, then requires the TiHuanChengGong toast and result
	 * code 1112, so a failed replace stops the test here.
	 */
	private static void replaceWith(ReplaceIPCActivity screen, int row) {
		shadowOf((ListView) screen.findViewById(R.id.lv_deivce_list)).performItemClick(row);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.replace_ok)
				.performClick();
		DeviceScreens.settle();
		assertEquals(screen.getString(R.string.TiHuanChengGong), ShadowToast.getTextOfLatestToast());
		assertEquals(1112, shadowOf(screen).getResultCode());
	}

	@Test
	public void aCameraIsReplacedOnAChannel() {
		DeviceInfo nvr = DeviceScreens.connect(DeviceScreens.NVR, "Recorder", "nvr456", true);
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, nvr.UID));
		assertEquals("nvr", ((TextView) settings.findViewById(R.id.device_model_tv)).getText().toString());
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.firmware_version_tv)).getText().toString());

		ReplaceIPCActivity first = replaceOn(nvr);
		List<Integer> seen = offered(first);
		// Two cameras are offered at first. Their ids are kept to compare against later screens.
		assertEquals(2, seen.size());
		replaceWith(first, 0);

		ReplaceIPCActivity second = replaceOn(nvr);
		// After the first replace, the camera just used is no longer offered, and only seen.get(1)
		// is left.
		assertEquals(seen.subList(1, 2), offered(second));
		replaceWith(second, 0);

		List<DeviceInfo> channels = new ArrayList<DeviceInfo>();
		// A dynamic proxy serves as the manager's callback and returns null for every call. Only
		// getNvrDeviceList calls whose second argument is false are kept, with their third
		// argument taken as a channel.
		Nvr_Manager.getInstance().setmCallback((NvrManagerInterface) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { NvrManagerInterface.class }, (proxy, method, args) -> {
					if (method.getName().equals("getNvrDeviceList") && !(Boolean) args[1]) {
						channels.add((DeviceInfo) args[2]);
					}
					return null;
				}));
		// Asks the NVR for its list, and settle lets the answers reach the proxy.
		CPPPPChannelManagement.getInstance().getNvrDeviceList(nvr.UID);
		DeviceScreens.settle();
		assertFalse(channels.isEmpty());
		// The first channel reported has channel index 0.
		assertEquals(0, channels.get(0).getiChannel());
		// The camera used in the first replace, seen.get(0), is offered again once the second
		// replace has taken it off.
		assertTrue(offered(replaceOn(nvr)).contains(seen.get(0)));
	}
}
