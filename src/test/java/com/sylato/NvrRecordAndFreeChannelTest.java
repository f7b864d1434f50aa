package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.tutk.IOTC.StandInDevice;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in NVR's record types and free channels from the device home (a class of its own: each home opened in a
 * class stays registered on the shared link, and the NVR closes its session after a few of them).
 */
@RunWith(RobolectricTestRunner.class)
public class NvrRecordAndFreeChannelTest {
	/**
	 * J24: a channel's record type picked in the NVR's settings is shown on the next opening of the record screen;
	 * J27: the add tile after the NVR's cameras puts a camera the NVR sees on the first free channel.
	 */
	@Test
	public void aRecordTypeIsReadBackAndACameraGoesOntoAFreeChannel() throws Exception {
		MainActivity home = NvrChannelsTest.nvrHome();
		Activity settings = DeviceScreens.open(NvrSettingActivity.class,
				DeviceScreens.settings(NvrSettingActivity.class, HomeScreens.NVR));
		Activity records = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		shadowOf((ListView) records.findViewById(R.id.lv_deivce_list)).performItemClick(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.options03_tv).performClick();
		dialog.findViewById(R.id.comfirm).performClick();
		DeviceScreens.settle();
		Activity again = DeviceScreens.openRow(settings, R.id.record_model_change_rl);
		assertEquals(Arrays.asList(Arrays.asList("Gate(Channel 0)", "Alarm recording"), Arrays.asList("Garage(Channel 1)", "Off")),
				HomeScreens.rows(again, R.id.lv_deivce_list));

		NvrChannelsTest.cell(home, 2).findViewById(R.id.add_display_rl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_using_ipc)
				.performClick();
		Activity search = DeviceScreens.open(AddIPCDeivceLanSearchActivity.class, NvrChannelsTest.started(home));
		HomeScreens.until(() -> !HomeScreens.rows(search, R.id.lv_deivce_list).isEmpty());
		shadowOf((ListView) search.findViewById(R.id.lv_deivce_list)).performItemClick(0);
		search.findViewById(R.id.select_finish).performClick();
		Activity login = HomeScreens.next(search);
		((EditText) login.findViewById(R.id.login_account_et)).setText("admin");
		((EditText) login.findViewById(R.id.login_pwd_et2)).setText("cam123");
		List<byte[]> onNvr = StandInDevice.find(HomeScreens.NVR).list(16388);
		try {
			login.findViewById(R.id.finish_bt).performClick();
			DeviceScreens.settle();
			assertEquals(login.getString(R.string.TianJiaChengGong), ShadowToast.getTextOfLatestToast());
			assertEquals(1112, shadowOf(login).getResultCode());
		} finally { // the stand-in NVR keeps its two cameras for the other tests
			onNvr.subList(2, onNvr.size()).clear();
		}
	}
}
