/*
 * Connects a lock by UID before each test and disconnects it after, then drives the lock's
 * management, user list, user detail, valid-days and share screens. Each next screen is built by
 * hand from the intent the previous screen started, so only one screen is live at a time. settle
 * and until let replies from other threads be handled by running the main looper between short
 * sleeps. Reading users back always goes through a new user list, and the newest user is taken as
 * the last row.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.bean.FingerLockKey;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.zhishi.NVRIPC.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A stand-in lock gets a user with a password and valid days, and the list reads them back;
 * a user's fingerprint is enrolled and deleted; a user is shared by a QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockJobsTest {
	/**
	 * The lock's UID, used both in the DeviceInfo and for the PPPP session that StartPPPP and
	 * StopPPPP open and close.
	 */
	private static final String UID = "SYLL000004LOCK000004";

	@After
	public void disconnect() {
		// Closes the session after every test, so the next @Before starts a new one for the same
		// UID.
		CPPPPIPCChannelManagement.getInstance().StopPPPP(UID);
	}

	/**
	 * Twenty rounds of a 50 ms sleep, each followed by running the main looper's queued tasks. It
	 * always waits the full twenty rounds, whatever has happened.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the stand-in lock answer and the screens handle it until done, at most 5 seconds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// Checks the condition before each round and stops at the first true result. After 400
		// rounds it returns without failing, leaving the caller's assertion to report the failure.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private FingerLockUseManagerActivity users() {
		// The management screen is given the lock by its "uid" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartLockManagementActivity.class).putExtra("uid", UID);
		SmartLockManagementActivity lock = Robolectric.buildActivity(SmartLockManagementActivity.class, intent).setup().get();
		lock.findViewById(R.id.smartlock_user_management_rel).performClick();
		// The click only records the intent, and the user list is then built from it by hand.
		Intent next = shadowOf(lock).getNextStartedActivity();
		return Robolectric.buildActivity(FingerLockUseManagerActivity.class, next).setup().get();
	}

	@Before
	public void connectTheLock() throws InterruptedException {
		Robolectric.buildService(BridgeService.class).create();
		DeviceInfo lock = new DeviceInfo(1, UID, "Lock", UID, "admin", "lock000", "", 3, 0, null);
		lock.online = true;
		// Marked online on the object itself, because no home screen is running to mark it.
		lock.connectionStatus = 2; // online, as the device home marks it
		// DeviceList is static and shared with the screens. It is cleared and given only the lock,
		// so no device left by an earlier test remains in it.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.DeviceList.add(lock);
		// The session uses the same name, UID and credentials as the DeviceInfo, and settle gives
		// the connection time to come up.
		CPPPPIPCChannelManagement.getInstance().StartPPPP("Lock", UID, "admin", "lock000", "");
		settle();
	}

	/** Adds a user on the list of the lock's users and opens the detail screen the list leads to. */
	private FingerLockUseLockDetailManagerActivity newUser(String userName) throws InterruptedException {
		FingerLockUseManagerActivity users = users();
		// settle lets the user list load from the lock before the new-user click.
		settle();
		users.findViewById(R.id.new_user_ll).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.gateway_name_et)).setText(userName);
		name.findViewById(R.id.name_change_ok).performClick();
		// The detail screen is started only after the add is answered, so the wait polls for a
		// started intent before taking it.
		until(() -> shadowOf(users).peekNextStartedActivity() != null);
		Intent detail = shadowOf(users).getNextStartedActivity();
		// The detail intent must carry a FingerLockBean with the typed name.
		assertEquals(userName, ((FingerLockBean) detail.getSerializableExtra("FingerLockBean")).getName());
		return Robolectric.buildActivity(FingerLockUseLockDetailManagerActivity.class, detail).setup().get();
	}

	@Test
	public void aNewUserGetsAPasswordAndValidDays() throws Exception {
		FingerLockUseLockDetailManagerActivity user = newUser("Anna");
		user.findViewById(R.id.new_password_rel).performClick();
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.fingerpassword_et)).setText("135790");
		((EditText) pwd.findViewById(R.id.fingerpassword2_et)).setText("135790");
		// Both password fields get the same value before commit, and settle lets the lock's answer
		// arrive.
		pwd.findViewById(R.id.password_commit_tv).performClick();
		settle();

		user.findViewById(R.id.timeallow_ll).performClick();
		// The valid-days screen is started for a result, and it is built from that intent.
		Intent time = shadowOf(user).getNextStartedActivityForResult().intent;
		SmartLockSelectFingerLockAgingTimeActivity days = Robolectric.buildActivity(SmartLockSelectFingerLockAgingTimeActivity.class, time).setup().get();
		days.findViewById(R.id.repeat_rl).performClick();
		PopupWindow week = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) week.getContentView().findViewById(R.id.repeat_time_lv);
		// Row 0 of the week popup is clicked and the choice is confirmed. The expected week mask
		// below has bit 1 cleared.
		shadowOf(list).performItemClick(0);
		week.getContentView().findViewById(R.id.comfirm_tv).performClick();
		settle();

		// A new user list reads the users back from the lock.
		ListView again = (ListView) users().findViewById(R.id.list);
		until(() -> again.getAdapter().getCount() > 0);
		FingerLockBean anna = (FingerLockBean) again.getAdapter().getItem(again.getAdapter().getCount() - 1); // the newest
		// The password is key 0. The week mask expected below is 0x7F (127) with 0x02 cleared,
		// which is 125.
		assertEquals("135790", anna.getmFingerLockKey()[0].cKey);
		assertEquals(0x7F & ~0x02, anna.bWeek); // every day, the first of the list (bit 1) taken off
	}

	/** A second password, added on the user's details as the lock lists them, is kept as an opening one like the first. */
	@Test
	public void aSecondPasswordOfAUserIsKeptAsAnOpeningOne() throws Exception {
		FingerLockUseLockDetailManagerActivity user = newUser("Finn");
		// Each password goes through the detail screen, and then the detail is rebuilt from the
		// lock's user list. The next round and the final read therefore use the user as the lock
		// now lists it.
		for (String password : new String[] { "135790", "246802" }) {
			user.findViewById(R.id.new_password_rel).performClick();
			Dialog pwd = ShadowDialog.getLatestDialog();
			((EditText) pwd.findViewById(R.id.fingerpassword_et)).setText(password);
			((EditText) pwd.findViewById(R.id.fingerpassword2_et)).setText(password);
			pwd.findViewById(R.id.password_commit_tv).performClick();
			settle();
			// A new user list is opened after each commit, and the wait below lets it load before
			// its newest row is clicked.
			FingerLockUseManagerActivity users = users(); // the user's details again, as the lock lists the user
			ListView list = (ListView) users.findViewById(R.id.list);
			until(() -> list.getAdapter().getCount() > 0);
			shadowOf(list).performItemClick(list.getAdapter().getCount() - 1); // the newest
			// The rebuilt detail screen replaces user, so the second password is added to the user
			// as listed.
			user = Robolectric.buildActivity(FingerLockUseLockDetailManagerActivity.class, shadowOf(users).getNextStartedActivity()).setup().get();
		}
		// The bean is read from the last rebuilt screen's intent, which the list supplied.
		FingerLockBean finn = (FingerLockBean) user.getIntent().getSerializableExtra("FingerLockBean");
		// Index 1 of the keys must hold the second password, "246802".
		assertEquals("246802", finn.getmFingerLockKey()[1].cKey);
		assertEquals(2, finn.getmFingerLockKey()[1].bTypeKey); // opening, not alarm (1)
	}

	@Test
	public void aFingerprintTakenOnTheUsersScreenIsReadBackFromTheLock() throws Exception {
		FingerLockUseLockDetailManagerActivity user = newUser("Ben");
		settle();
		// Enrolling starts from new_normallock_ll, and the dialog it opens is kept to check below
		// that it closed.
		user.findViewById(R.id.new_normallock_ll).performClick();
		Dialog enrol = ShadowDialog.getLatestDialog();
		ListView prints = (ListView) user.findViewById(R.id.list);
		// The fingerprint list fills once the lock reports the enrolled print.
		until(() -> prints.getAdapter().getCount() > 0);
		assertFalse(enrol.isShowing()); // the lock's status 0 closes the dialog
		FingerLockKey print = (FingerLockKey) prints.getAdapter().getItem(0);
		assertEquals(2, print.bTypeID); // an opening fingerprint, not an alarm one
		// A positive wId is required for the enrolled print.
		assertTrue(print.wId > 0);
	}

	@Test
	public void aFingerprintDeletedFromAUserIsGoneFromTheListAndFromTheLock() throws Exception {
		FingerLockUseLockDetailManagerActivity user = newUser("Cleo");
		settle();
		user.findViewById(R.id.new_normallock_ll).performClick();
		ListView prints = (ListView) user.findViewById(R.id.list);
		until(() -> prints.getAdapter().getCount() > 0);
		// getView with a null convertView builds a fresh view for row 0, and its delete button
		// acts on that row's fingerprint.
		prints.getAdapter().getView(0, null, prints).findViewById(R.id.btn_delet).performClick();
		until(() -> prints.getAdapter().getCount() == 0); // the list read again from the lock
		assertEquals(0, prints.getAdapter().getCount());

		ListView again = (ListView) users().findViewById(R.id.list);
		until(() -> again.getAdapter().getCount() > 0);
		FingerLockBean cleo = (FingerLockBean) again.getAdapter().getItem(again.getAdapter().getCount() - 1); // the newest
		assertEquals("Cleo", cleo.getName());
		// Every id entry of the user must have wId 0 as read back from the lock.
		for (FingerLockKey id : cleo.getmFingerLockID()) {
			assertEquals(0, id.wId);
		}
	}

	@Test
	public void aUsersRowOpensThatUsersDetails() throws Exception {
		newUser("Dora");
		// A new user list is opened after newUser and waited on, and its newest row is then
		// clicked.
		FingerLockUseManagerActivity users = users();
		ListView list = (ListView) users.findViewById(R.id.list);
		until(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(list.getAdapter().getCount() - 1); // the newest
		Intent detail = shadowOf(users).getNextStartedActivity();
		// The click must start FingerLockUseLockDetailManagerActivity, with the user "Dora" in its
		// bean.
		assertEquals(FingerLockUseLockDetailManagerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Dora", ((FingerLockBean) detail.getSerializableExtra("FingerLockBean")).getName());
	}

	@Test
	public void aSharedUserIsOfferedAsAQrCodeWithTheCodeTheLockGives() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartLockShareActivity.class)
				.putExtra("dev_uid", UID).putExtra("deviceName", "Lock");
		SmartLockShareActivity share = Robolectric.buildActivity(SmartLockShareActivity.class, intent).setup().get();
		share.findViewById(R.id.comfirm_tv).performClick();
		// The QR screen is built from the intent the share screen started for a result.
		SmartLockShareUserScanQRCodeActivity qr = Robolectric.buildActivity(SmartLockShareUserScanQRCodeActivity.class,
				shadowOf(share).getNextStartedActivityForResult().intent).setup().get();
		((EditText) qr.findViewById(R.id.smartlock_name_edit)).setText("Guest");
		qr.findViewById(R.id.comfirm_tv).performClick();
		// The image holds a BitmapDrawable only once the code has been drawn, so the wait polls
		// its drawable type.
		until(() -> ((ImageView) qr.findViewById(R.id.invitation_code_iv)).getDrawable() instanceof BitmapDrawable);

		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.invitation_code_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// getPixels copies ARGB ints row by row with the width as stride, which is the layout
		// RGBLuminanceSource reads. QRCodeReader throws if it finds no code, which fails the test.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The decoded text is "jyPrefix-", then the UID, the typed name "Guest" and the
		// "deviceName" extra "Lock", joined by hyphens.
		assertEquals("jyPrefix-" + UID + "-Guest-Lock", text);
	}
}
