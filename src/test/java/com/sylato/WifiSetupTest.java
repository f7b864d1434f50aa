package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylato.util.NetTarget;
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

/** J18: the sound-wave setup hands the network to the new stand-in camera, which is then found and added. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {
	static final String NEW_CAMERA = "SYLC000005NEWCAM0005";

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
		Activity sending = Robolectric.buildActivity(FastConfigureKeeperCameraActivity.class, send).setup().get();
		Intent[] next = new Intent[1];
		HomeScreens.until(() -> (next[0] = shadowOf(sending).peekNextStartedActivity()) != null
				&& next[0].getComponent() != null);
		assertFalse(StandInDevice.find(NEW_CAMERA).isWaitingForWifi());
		assertEquals(ConfigAndShowAddDeviceInfoActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(NEW_CAMERA, next[0].getStringExtra("SCANRESULT_STR"));
	}
}
