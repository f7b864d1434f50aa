/*
 * Tests mobile data accounting in NetworkTraffic, whose limit, counters and flags are static and
 * shared. The first test sets the counters by hand and opens the package list and the limit tip
 * directly. The second connects a camera over a mobile network and lets a real live view push the
 * count past a 1 MB limit. The limit is stored under MOBLIE_TRAFFIC_MAXSIZE in megabytes. The
 * second test resets the monitoring flag and stops the link in finally, so later tests do not
 * inherit them.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NetworkTraffic;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.velbevo.DataTrafficMaxTipActivity;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A 4G camera's data screen leads to the packages on offer (a fixed list, no purchase step);
 * mobile data over the set limit brings up the tip, which shows the limit and counts anew; watching a live view
 * on mobile data past the limit brings up the tip once.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowManageActivityTest {

	@Test
	public void packagesAreListedAndTheLimitTipCountsAnew() {
		DeviceInfo camera = new DeviceInfo(1, "SYLC000001CAMERA0001", "Front yard", "SYLC000001CAMERA0001", "admin", "cam123", "", 3, 0, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowManageActivity.class).putExtra("deviceInfo", camera);
		FlowManageActivity flow = Robolectric.buildActivity(FlowManageActivity.class, intent).setup().get();
		flow.findViewById(R.id.recharge_renewal_tv).performClick();
		FlowPackageActivity packages = Robolectric.buildActivity(FlowPackageActivity.class,
				shadowOf(flow).getNextStartedActivity()).setup().get();
		// Eight packages are listed without any purchase or network step.
		assertEquals(8, ((ListView) packages.findViewById(R.id.package_lv)).getAdapter().getCount());

		PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", 50);
		// Both the stored preference and NetworkTraffic hold 50, so whichever one the tip reads,
		// it shows 50MB.
		NetworkTraffic.setMaxSize(50);
		// 50 * 1048576 bytes is exactly 50 MB. A count equal to the limit already counts as over.
		NetworkTraffic.DownloadTraffic = 50 * 1048576;
		assertTrue(NetworkTraffic.isOverweight());
		DataTrafficMaxTipActivity tip = Robolectric.setupActivity(DataTrafficMaxTipActivity.class);
		assertTrue(((TextView) tip.findViewById(R.id.comfirm_del_device_content)).getText().toString().endsWith("50MB"));
		// Opening the tip starts the count anew, so the same limit is no longer exceeded.
		assertFalse(NetworkTraffic.isOverweight());
	}

	@Test
	public void liveViewOnMobileDataPastTheLimitBringsUpTheTipOnce() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is a connected mobile one, so the live view's traffic counts as
		// mobile data.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		PreferenceUtil.getInstance().putBoolean("NETWORK_TRAFFIC_MONITORING", true);
		// At about 200 KB a second of live frames, a 1 MB limit is passed after roughly five
		// seconds.
		PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", 1);
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Front yard", HomeScreens.CAMERA, "", "", "admin", "cam123", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create();
		try {
			MainActivity home = HomeScreens.home().get();
			HomeScreens.until(() -> MainCameraFragment.getexistDevice(HomeScreens.CAMERA) != null
					&& MainCameraFragment.getexistDevice(HomeScreens.CAMERA).connectionStatus == 2);
			((ListView) home.findViewById(R.id.sort_pull_refresh_list)).performItemClick(null, 0, 0);
			HomeScreens.settle();
			HomeScreens.next(home); // the live view: about 200 KB of frames a second
			// isSuspendMonitoring turns on once the limit is hit. The extra settle lets further
			// frames arrive, so that a second tip would show up in the count.
			HomeScreens.until(() -> NetworkTraffic.isSuspendMonitoring);
			HomeScreens.settle();
			int tips = 0;
			// Drains every intent the home started and counts only those for the tip screen;
			// intents without a component are skipped.
			for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null;) {
				tips += next.getComponent() != null
						&& next.getComponent().getClassName().equals(DataTrafficMaxTipActivity.class.getName()) ? 1 : 0;
			}
			assertEquals(1, tips);
		} finally {
			NetworkTraffic.isMonitoring = false;
			CPPPPIPCChannelManagement.getInstance().StopPPPP(HomeScreens.CAMERA);
		}
	}
}
