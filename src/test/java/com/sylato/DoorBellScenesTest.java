package com.sylato;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.KeeperplusScenesFragment;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.manager.LoginDeviceCallback_Manager;
import com.sylato.manager.callbackif.LoginDeviceCallback;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.zhishi.NVRIPC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doorbell's privacy scene, turned on in the scenes page, is what the doorbell reads back. */
@RunWith(RobolectricTestRunner.class)
public class DoorBellScenesTest {
	/** The scenes page as the menu's scenes entry shows it in the home. */
	static ListView scenes(MainActivity home) {
		KeeperplusScenesFragment page = new KeeperplusScenesFragment();
		Bundle args = new Bundle();
		args.putInt("key", -1);
		page.setArguments(args);
		home.switchContent(page, "scenes");
		HomeScreens.settle();
		return (ListView) page.getView().findViewById(R.id.device_lv);
	}

	static DeviceInfo bell() {
		return MainCameraFragment.getexistDevice(HomeScreens.DOORBELL);
	}

	@Test
	public void privacyTurnedOnInScenesReadsBack() throws Exception {
		new DatabaseManager(RuntimeEnvironment.getApplication())
				.addDevice("Door", HomeScreens.DOORBELL, "", "", "admin", "bell789", 3, 0, 0, 0, 0, 4, 1, 0, 0);
		Robolectric.buildService(BridgeService.class).create(); // the app starts it beside the home
		MainActivity home = HomeScreens.home().get();
		HomeScreens.until(() -> bell() != null && bell().online);
		ListView devices = scenes(home);
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		HomeScreens.until(() -> bell().isPrivacy);
		final Boolean[] accepted = { null }; // the privacy password the doorbell now takes is its own password
		LoginDeviceCallback_Manager.getInstance().setmCallback(new LoginDeviceCallback() {
			public void charmPassword(String uid, boolean ok) {
				accepted[0] = ok;
			}

			public void CallBack_SetNewSecurityPassword(String uid, boolean ok) {
			}

			public void checkPrivateModePassword(String uid, int boxId, boolean ok) {
			}

			public void resetPrivateModePassword(String uid, boolean ok) {
			}
		});
		CPPPPIPCChannelManagement.getInstance().checkSecurityPassword(HomeScreens.DOORBELL, "bell789");
		HomeScreens.until(() -> accepted[0] != null);
		assertTrue(accepted[0]);

		home = HomeScreens.home().get(); // a new start: the home's devices begin without privacy
		assertFalse(bell().isPrivacy);
		HomeScreens.until(() -> bell().online);
		scenes(home);
		HomeScreens.until(() -> bell().isPrivacy);
		assertTrue(bell().isPrivacy);
	}
}
