package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.NetTarget;
import com.sylato.yilianap.VelbeVoApConnectActivity;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.ConfigAndShowAddDeviceInfoActivity;
import com.velbevo.FastConfigureKeeperCameraActivity;
import com.velbevo.VelbevoDeviceAddWithOfflineActivity;
import com.zhishi.NVRIPC.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

/** The sound-wave and AP-mode setups hand the network to a new stand-in device, which is then found and added. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	static final String NEW_CAMERA = "SYLC000005NEWCAM0005";
	static final String AP_DOORBELL = "SYLD000006APBELL0006";
	/**
	 * The doorbell's hotspot: an address of this test process's own, from its process id, so that the
	 * setups another run on the machine sends to its doorbell do not reach this one.
	 */
	static final String HOTSPOT = hotspot(ProcessHandle.current().pid());

	/**
	 * Runs after every test, passed or failed, so a target set by one test cannot redirect the
	 * next test's device search.
	 */
	@After
	public void searchTheNetworkAgain() {
		System.clearProperty(NetTarget.SETTING);
	}

	@Test
	public void soundWaveHandsTheNetworkToTheNewCamera() throws Exception {
		// Points this test's device search at loopback only.
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		// Gives every sound the screen plays a length of 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the screen's prompts
		HomeScreens.home();
		// as the sound-wave screen's Wi-Fi step starts it
		Intent send = new Intent(RuntimeEnvironment.getApplication(), FastConfigureKeeperCameraActivity.class)
				.putExtra("SSID_STR", "HomeNet").putExtra("SSID_KEY_STR2", "secret12").putExtra("SECURITY_MODE", 4)
				.putExtra("ADDTYPE_CONFIG_STR", 0xff00).putExtra("SCANRESULT_STR", NEW_CAMERA);
		HomeScreens.onTop(FastConfigureKeeperCameraActivity.class);
		// setup() takes the screen through create, start and resume, so it begins sending before
		// the helper starts waiting.
		assertAddedAfterWifi(Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get(), NEW_CAMERA);
	}

	/** The device is on Wi-Fi and found there; the screen passes it on to be added. */
	private void assertAddedAfterWifi(Activity sending, String uid) {
		// A one-slot array lets the lambda below keep the intent it peeked, since a lambda may
		// only capture effectively final locals.
		Intent[] next = new Intent[1];
		// peekNextStartedActivity leaves the intent queued; a started intent with no component
		// names no screen, so the wait goes on until one does.
		HomeScreens.until(() -> (next[0] = shadowOf(sending).peekNextStartedActivity()) != null
				&& next[0].getComponent() != null);
		assertFalse(StandInDevice.find(uid).isWaitingForWifi());
		assertEquals(ConfigAndShowAddDeviceInfoActivity.class.getName(), next[0].getComponent().getClassName());
		// The UID must pass through unchanged; in the scanner test this is the full code with its
		// two-character suffix.
		assertEquals(uid, next[0].getStringExtra("SCANRESULT_STR"));
	}

	/** The volume step of the sound-wave setup passes on the way the user came in. */
	@Test
	public void volumeStepPassesOnTheWayTheUserCameIn() throws Exception {
		// The way-in value 0xf0 (240) is checked only for coming back unchanged on the next
		// screen's intent.
		Intent volume = new Intent(RuntimeEnvironment.getApplication(), com.velbevo.CameraResetOpenVoiceActivity.class)
				.putExtra("SSID_STR", "HomeNet").putExtra("SSID_KEY_STR2", "secret12").putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf0);
		Activity step = Robolectric.buildActivity(com.velbevo.CameraResetOpenVoiceActivity.class, volume).setup().get();
		step.findViewById(R.id.camera_reset_next).performClick();
		// getNextStartedActivity takes the intent off the queue; the default of -1 makes a missing
		// extra fail the comparison.
		assertEquals(0xf0, shadowOf(step).getNextStartedActivity().getIntExtra("ENTERCONFIGWAY_CONFIG_STR", -1));
	}

	@Test
	public void apModeHandsTheNetworkToTheDoorbellWhoseHotspotThePhoneJoined() throws Exception {
		// The search target and the doorbell's own address are the same per-process loopback
		// address, so the search reaches this doorbell.
		System.setProperty(NetTarget.SETTING, HOTSPOT);
		StandInDevice.find(AP_DOORBELL).ip = HOTSPOT;
		StandInDevice.find(AP_DOORBELL).reset(); // the doorbell waits in AP mode
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The phone reports the doorbell's hotspot SSID and a 192.168.1.x address, as if it had
		// already joined it.
		WifiInfo hotspot = ShadowWifiInfo.newInstance();
		shadowOf(hotspot).setSSID("IPC_SYLD000006");
		shadowOf(hotspot).setInetAddress(InetAddress.getByName("192.168.1.100"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(hotspot);
		HomeScreens.home();
		// the AP screens after the user picked the home network, as they start each other
		Intent connect = new Intent(RuntimeEnvironment.getApplication(), VelbeVoApConnectActivity.class)
				.putExtra("SSID_STR", "HomeNet").putExtra("SSID_KEY_STR2", "secret12").putExtra("SECURITY_MODE", 4)
				.putExtra("ENTERCONFIGWAY_CONFIG_STR", 242).putExtra("ADDTYPE_CONFIG_STR", 0xff00)
				.putExtra("SCANRESULT_STR", AP_DOORBELL);
		// The connect screen is only set up, never tapped; the send screen is built below from a
		// copy of its intent.
		Robolectric.buildActivity(VelbeVoApConnectActivity.class, connect).setup();
		// Keeps every extra of the connect intent, adds the gateway address and changes
		// SECURITY_MODE from 4 to 2.
		Intent send = new Intent(connect).setClass(RuntimeEnvironment.getApplication(), FastConfigureKeeperCameraActivity.class)
				.putExtra("STR_IP_STR", "192.168.1.1").putExtra("SECURITY_MODE", 2);
		HomeScreens.onTop(FastConfigureKeeperCameraActivity.class);
		assertAddedAfterWifi(Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get(), AP_DOORBELL);
	}

	/** A scanned code with the AP suffix leads through the hotspot screens, where the network is picked from those the doorbell sees, to the doorbell added, online, on it. */
	@Test
	public void apCodeFromTheScannerAddsTheDoorbell() throws Exception {
		System.setProperty(NetTarget.SETTING, HOTSPOT);
		StandInDevice.find(AP_DOORBELL).ip = HOTSPOT;
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Location permission and a connected Wi-Fi network are set up before the first screen
		// opens.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The phone starts on the home network and switches to the doorbell's hotspot only after
		// the reset step.
		joinWifi("HomeNet", "192.168.0.20");
		// An empty scan list leaves the phone with no networks in range.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setScanResults(java.util.Collections.emptyList());
		HomeScreens.home();
		String code = AP_DOORBELL + "A1";
		Activity offline = Robolectric.buildActivity(VelbevoDeviceAddWithOfflineActivity.class,
				new Intent().putExtra("SCANRESULT_STR", code).putExtra("ADDTYPE_CONFIG_STR", 0xff00)).setup().get();
		offline.findViewById(R.id.camera_reset_next).performClick();
		Activity reset = HomeScreens.next(offline);
		StandInDevice.find(AP_DOORBELL).reset(); // as the screen asks
		reset.findViewById(R.id.camera_reset_next).performClick();
		joinWifi("IPC_SYLD000006", "192.168.1.100"); // the user joins the doorbell's hotspot
		Activity connect = HomeScreens.next(reset);
		connect.findViewById(R.id.img).performClick();
		Activity select = HomeScreens.next(connect);
		select.findViewById(R.id.change_wifi_ll).performClick(); // the networks the doorbell sees, through its hotspot
		ListView networks = select.findViewById(R.id.device_wifi_list);
		// The list fills from the doorbell's reply after the tap, so the test waits for a first
		// row before reading it.
		HomeScreens.until(() -> networks.getAdapter().getCount() > 0);
		assertEquals("[[HomeNet(90%)], [Guest(40%)]]", HomeScreens.rows(select, R.id.device_wifi_list).toString());
		// Picks row 1, Guest, rather than the home network, so the final check can tell which
		// network the doorbell was given.
		networks.getAdapter().getView(1, null, networks).findViewById(R.id.root_layout).performClick();
		((EditText) select.findViewById(R.id.wifi_pwd_edit)).setText("secret12");
		select.findViewById(R.id.camera_reset_next).performClick();
		// Takes the select screen's intent off the queue and builds the send screen from it
		// directly.
		Intent send = shadowOf(select).getNextStartedActivity();
		HomeScreens.onTop(FastConfigureKeeperCameraActivity.class);
		Activity sending = Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get();
		assertAddedAfterWifi(sending, code);

		HomeScreens.onTop(ConfigAndShowAddDeviceInfoActivity.class);
		Activity login = HomeScreens.next(sending);
		// The password is entered only once the device reports connectionStatus 2, the value the
		// music tests set for online.
		HomeScreens.until(() -> MainCameraFragment.getexistDevice(code).connectionStatus == 2);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText("bell789");
		((EditText) login.findViewById(R.id.login_pwd_et2)).setText("bell789");
		login.findViewById(R.id.finish_bt).performClick();
		// Finishing must store the device locally; the wait ends once the local lookup returns it.
		HomeScreens.until(() -> MainCameraFragment.getLoaclDevice(code) != null);
		assertEquals(2, MainCameraFragment.getexistDevice(code).connectionStatus);
		byte[] state = StandInDevice.find(AP_DOORBELL).handle(0, 8672, new byte[0]);
		assertEquals("Guest", new String(state, 8, 32, "UTF-8").trim());
	}

	/** The reset screen, left while no camera hotspot is in range, searches no more. */
	@Test
	public void resetScreenLeftWithNoCameraHotspotSearchesNoMore() {
		List<Runnable> searches = new ArrayList<Runnable>();
		// Each AsyncTask is collected instead of run, so the test decides when each search
		// executes and can count those queued.
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		ScanResult home = new ScanResult();
		home.SSID = "HomeNet";
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Collections.singletonList(home));
		ActivityController<AddDeivceResetActivity> reset = Robolectric.buildActivity(AddDeivceResetActivity.class).setup();
		// Runs the first search by hand; idling the main looper then delivers its result, which
		// queues the next search.
		searches.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, searches.size()); // it searches again while shown

		// Taps left_ll, then takes the screen through pause, stop and destroy.
		reset.get().findViewById(R.id.left_ll).performClick();
		reset.pause().stop().destroy();
		// The search queued while the screen was shown still runs after it is gone, and it must
		// queue no further search.
		searches.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(searches.isEmpty());
	}

	/** The networks a camera sees, sent on its own thread, show in the camera setup's list. */
	@Test
	public void cameraSetupListsTheNetworksTheCameraSees() throws Exception {
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity setup = DeviceScreens.open(CameraInitSettingActivity.class, null);
		ListView networks = setup.findViewById(R.id.list);
		// Requests the network list through the channel manager rather than the screen; the reply
		// comes on another thread, hence the wait.
		com.tutk.IOTC.CPPPPIPCChannelManagement.getInstance().GetListWifiAp(DeviceScreens.CAMERA);
		HomeScreens.until(() -> networks.getCount() > 0);
		assertEquals(2, networks.getCount());
		assertEquals("HomeNet", HomeScreens.rows(setup, R.id.list).get(0).get(0));
	}

	/** The camera's Wi-Fi setting, started with the phone on the home network, waits for it to join the camera's AP. */
	@Test
	public void cameraWifiSettingWaitsForThePhoneToJoinTheCameraAp() {
		ScanResult ap = new ScanResult();
		ap.SSID = "MyAP";
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setScanResults(Collections.singletonList(ap));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A sticky connectivity broadcast with connected Wi-Fi is the state the setting finds when
		// it opens.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(change); // the home network
		ActivityController<CameraWifiSettingActivity> setting = Robolectric.buildActivity(CameraWifiSettingActivity.class).setup();
		setting.get().findViewById(R.id.btnFirstConfig).performClick();
		// After the first-config tap the screen must register a receiver for connectivity changes.
		HomeScreens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));

		// A second, non-sticky broadcast must be handled and the receiver unregistered, so none
		// matches afterwards.
		RuntimeEnvironment.getApplication().sendBroadcast(change); // the camera's AP joined
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
		setting.destroy();
	}

	private static String hotspot(long pid) {
		return "127." + (pid >> 16 & 0xff) + "." + (pid >> 8 & 0xff) + "." + (pid & 0xff);
	}

	/**
	 * Replaces the phone's Wi-Fi connection info; getByName on a literal IP address parses it and
	 * does no name lookup.
	 */
	private static void joinWifi(String ssid, String address) throws Exception {
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID(ssid);
		shadowOf(joined).setInetAddress(InetAddress.getByName(address));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(joined);
	}
}
