package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

import com.sylato.util.NetTarget;
import com.sylato.yilianap.VelbeVoApConnectActivity;
import com.tutk.IOTC.StandInDevice;
import com.velbevo.ConfigAndShowAddDeviceInfoActivity;
import com.velbevo.FastConfigureKeeperCameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

/** J18: the sound-wave and AP-mode setups hand the network to a new stand-in device, which is then found and added. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	static final String NEW_CAMERA = "SYLC000005NEWCAM0005";
	static final String AP_DOORBELL = "SYLD000006APBELL0006";

	@After
	public void searchTheNetworkAgain() {
		System.clearProperty(NetTarget.SETTING);
	}

	@Test
	public void soundWaveHandsTheNetworkToTheNewCamera() throws Exception {
		System.setProperty(NetTarget.SETTING, "127.0.0.1");
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the screen's prompts
		HomeScreens.home();
		// as the sound-wave screen's Wi-Fi step starts it
		Intent send = new Intent(RuntimeEnvironment.getApplication(), FastConfigureKeeperCameraActivity.class)
				.putExtra("SSID_STR", "HomeNet").putExtra("SSID_KEY_STR2", "secret12").putExtra("SECURITY_MODE", 4)
				.putExtra("ADDTYPE_CONFIG_STR", 0xff00).putExtra("SCANRESULT_STR", NEW_CAMERA);
		HomeScreens.onTop(FastConfigureKeeperCameraActivity.class);
		assertAddedAfterWifi(Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get(), NEW_CAMERA);
	}

	/** The device is on Wi-Fi and found there; the screen passes it on to be added. */
	private void assertAddedAfterWifi(Activity sending, String uid) {
		Intent[] next = new Intent[1];
		HomeScreens.until(() -> (next[0] = shadowOf(sending).peekNextStartedActivity()) != null
				&& next[0].getComponent() != null);
		assertFalse(StandInDevice.find(uid).isWaitingForWifi());
		assertEquals(ConfigAndShowAddDeviceInfoActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(uid, next[0].getStringExtra("SCANRESULT_STR"));
	}

	@Test
	public void apModeHandsTheNetworkToTheDoorbellWhoseHotspotThePhoneJoined() throws Exception {
		System.setProperty(NetTarget.SETTING, "127.0.0.2"); // the doorbell's hotspot address
		ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
		Robolectric.buildActivity(VelbeVoApConnectActivity.class, connect).setup();
		Intent send = new Intent(connect).setClass(RuntimeEnvironment.getApplication(), FastConfigureKeeperCameraActivity.class)
				.putExtra("STR_IP_STR", "192.168.1.1").putExtra("SECURITY_MODE", 2);
		HomeScreens.onTop(FastConfigureKeeperCameraActivity.class);
		assertAddedAfterWifi(Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get(), AP_DOORBELL);
	}
}
