/*
 * Plays two phones in one process. The admin's phone keeps its link and settings screen open. The
 * other phone is simulated by deleting the camera from the database and starting the home again.
 * The admin creates user Ida, and the invitation's QR code is read back from the shown bitmap with
 * ZXing. The other phone scans an altered code and then the real one, and finally the admin
 * approves Ida from the waiting list. Home rows are compared as lists of visible texts, status
 * first.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylato.db.DatabaseManager;
import com.sylato.widget.SlidingMenuLayout;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.zbar.lib.CaptureActivity;
import com.zhishi.NVRIPC.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A user invited on the camera joins on another phone (the same app without the camera) by
 * scanning the invitation in the home's add screen, a wrong code refused; the camera refuses the
 * user until the admin approves it, then the user sees it online.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinByInvitationTest {

	/** The text of the QR code an invitation screen shows. */
	private static String invitationCode(Activity invitation) throws Exception {
		// The code is read from the bitmap's pixels, so the test checks what a scanner would see.
		Bitmap qr = ((BitmapDrawable) ((ImageView) invitation.findViewById(R.id.invitation_code_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// PURE_BARCODE lets ZXing treat the image as only the code, unrotated and without
		// background, which the generated bitmap is.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(),
				pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	@Test
	public void anInvitedUserJoinsOnTheCodeAndSeesTheCameraOnceApproved() throws Exception {
		// Granted up front, so the scanner's camera permission check passes without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		DeviceScreens.connect(DeviceScreens.CAMERA, "Front yard", "cam123", false);
		Activity settings = DeviceScreens.open(DeviceIpcSettingActivity.class,
				DeviceScreens.settings(DeviceIpcSettingActivity.class, DeviceScreens.CAMERA));
		Activity users = DeviceScreens.openRow(settings, R.id.users_rl);
		UsersAndLogsTest.newUser(users, "Ida");
		String code = invitationCode(HomeScreens.next(users));

		// the other phone, without the camera, scans the invitation in the home's add screen
		new DatabaseManager(RuntimeEnvironment.getApplication()).removeDeviceByUID(DeviceScreens.CAMERA);
		ActivityController<MainActivity> home = HomeScreens.home();
		home.get().findViewById(R.id.home_add_ll).performClick();
		ActivityController<CaptureActivity> scanning = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		CaptureActivity scanner = scanning.get();
		// the scanner takes the link's states right after it starts the session, before a network's would come;
		// the stand-in's come at once, so it takes them first here
		CPPPPIPCChannelManagement.getInstance().setPlayInterface(scanner);
		// Replacing -Ida- with -Eve- names a user the camera does not know, and adding with it
		// must fail.
		scanner.handleDecode(code.replace("-Ida-", "-Eve-"));
		String refused = scanner.getString(R.string.TianJiaShiBai);
		HomeScreens.until(() -> ShadowToast.showedToast(refused));
		assertTrue(ShadowToast.showedToast(refused));
		scanner.handleDecode(code);
		// The real code adds the camera, and the scanner finishes.
		HomeScreens.until(scanner::isFinishing);
		scanning.pause().stop().destroy();
		// The home is paused and resumed, as when the scanner closes over it.
		home.pause().resume();
		// Until the admin approves, the camera refuses Ida, so the new row shows Wrong password.
		List<List<String>> waiting = Arrays.asList(Arrays.asList("Wrong password", "Front yard"));
		HomeScreens.until(() -> HomeScreens.rows(home.get()).equals(waiting));
		assertEquals(waiting, HomeScreens.rows(home.get()));

		// the admin's phone approves the waiting user; the other phone's home is started again
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Front yard", DeviceScreens.CAMERA, "admin", "cam123", "");
		Activity approving = DeviceScreens.openRow(settings, R.id.users_rl);
		HomeScreens.until(() -> HomeScreens.rows(approving, R.id.un_enable_user_lv).contains(Arrays.asList("Ida")));
		int row = HomeScreens.rows(approving, R.id.un_enable_user_lv).indexOf(Arrays.asList("Ida"));
		ListView waitingUsers = approving.findViewById(R.id.un_enable_user_lv);
		((SlidingMenuLayout) waitingUsers.getChildAt(row)).getMenuView().getChildAt(0).performClick(); // swiped: approve
		// home() clears the static list and connects the database's devices anew, now as the
		// approved user.
		ActivityController<MainActivity> again = HomeScreens.home();
		List<List<String>> online = Arrays.asList(Arrays.asList("Online", "Front yard"));
		HomeScreens.until(() -> HomeScreens.rows(again.get()).equals(online));
		assertEquals(online, HomeScreens.rows(again.get()));
	}
}
