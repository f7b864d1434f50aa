/*
 * Drives the account screens in Robolectric against a local account server that is started before
 * each test: sign-in on the smart-lock and cloud login screens, password reset and registration by
 * texted or mailed code, sign-out from the More page, and the invitation QR code. Each test types
 * into a screen's fields, clicks its button and then polls with waitUntil, because the app sends
 * its requests on MyHttpThread workers. Results are read from toasts, from started intents and
 * from the server's record of the codes it sent. The account helper registers users through the
 * app's own EyedotRegisteredUtil client. Teardown waits for those workers to end, then clears the
 * static login, token and device-list state that tests in one process would otherwise share.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.MoreFragment;
import com.sylato.manager.UserManager;
import com.sylato.standin.AccountServer;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MyHttpThread;
import com.tutk.IOTC.CPPPPChannelManagement;
import com.zhishi.NVRIPC.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera side's sign-in, registration and password reset: the account screens against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The phone number used as the account name in the smart-lock and cloud tests; the server's
     * codes are looked up by it.
     */
    private static final String PHONE = "13800138000";
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server here, and stopServer stops it after the test, so each test
        // has to register the accounts it needs.
        server = AccountServer.startForApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // the requests a screen of this test started end before the next test's server starts
        HomeScreens.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MyHttpThread));
        AccountServer.stop();
        // Static state outlives a test: the signed-in user, the login token checked by the
        // smart-lock sign-in test and the device list filled by the invitation test are all reset
        // here.
        UserManager.getInstance().setUser(null);
        EyedotRegisteredUtil.mLoginToken = "";
        MainCameraFragment.DeviceList.clear();
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 30-second real-time deadline; on timeout the assertion message carries the latest
        // toast, so a failure shows what the screen last said.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // idleFor runs main-looper tasks due within the next 50 ms of fake time, so delayed
            // callbacks fire; the real sleep gives the request threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Keeps polling until the latest toast equals the resource text exactly; an earlier, different
     * toast does not end the wait.
     */
    private static void waitForToast(int id) throws InterruptedException {
        waitUntil(() -> string(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** An account made through the app's own client, as the registering screen does. */
    private void account(String phone, String password) {
        // getVfCode makes the server record a code for the phone, and codeSentTo reads that code
        // back so registration can pass it as the texted code.
        assertTrue(EyedotRegisteredUtil.getVfCode(phone));
        assertTrue(EyedotRegisteredUtil.registered(phone, "ann", "ann@mail.example", password, server.codeSentTo(phone)));
    }

    @Test
    public void smartLockSignInRefusesAWrongPasswordAndOpensTheDevicesWithTheRightOne() throws Exception {
        account(PHONE, "lock-pass");
        ActivityController<SmartLockLoginActivity> c = Robolectric.buildActivity(SmartLockLoginActivity.class).setup();
        SmartLockLoginActivity a = c.get();
        // The screen contacts the server as it opens; the clicks wait until the server has counted
        // exactly that one contact.
        waitUntil(() -> server.clientsGreeted() == 1);
        type(a, R.id.login_account_edit, PHONE);
        type(a, R.id.pwd_edit, "wrong");
        a.findViewById(R.id.login_tv).performClick();
        waitForToast(R.string.DengLuMiMaCuoWu);
        // A refused password starts no next screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.pwd_edit, "lock-pass");
        a.findViewById(R.id.login_tv).performClick();
        // The screen finishes after starting MainActivity, so waiting for isFinishing means the
        // started intent can be read next; a non-empty token shows the login reply was stored.
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EyedotRegisteredUtil.mLoginToken.isEmpty());
    }

    @Test
    public void smartLockNewPasswordResetsAForgottenPasswordWithTheTextedCode() throws Exception {
        account(PHONE, "old-pass");
        ActivityController<SmartLockNewPasswordActivity> c = Robolectric.buildActivity(SmartLockNewPasswordActivity.class).setup();
        SmartLockNewPasswordActivity a = c.get();
        type(a, R.id.login_account_edit, PHONE);
        a.findViewById(R.id.send_code_tv).performClick();
        // The code is sent from a worker thread, so the test polls the server until it holds one
        // for the phone.
        waitUntil(() -> server.codeSentTo(PHONE) != null);
        type(a, R.id.yzm_edit, server.codeSentTo(PHONE));
        type(a, R.id.new_pwd_edit, "new-pass");
        a.findViewById(R.id.registered_tv).performClick();
        waitUntil(a::isFinishing);
        assertEquals(string(R.string.XiuGaiChengGong), ShadowToast.getTextOfLatestToast());
        c.destroy();
        // the screen's resend countdown runs on after it closes: the test ends it
        java.lang.reflect.Field time = SmartLockNewPasswordActivity.class.getDeclaredField("time");
        time.setAccessible(true);
        time.setInt(a, 0);

        // The change is checked straight through the client: the old password is now refused and
        // the new one accepted.
        assertFalse(EyedotRegisteredUtil.login(PHONE, "old-pass"));
        assertTrue(EyedotRegisteredUtil.login(PHONE, "new-pass"));
    }

    @Test
    public void cloudSignInRefusesAWrongPasswordAndSignOutEndsTheSession() throws Exception {
        account(PHONE, "cam-pass");
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        type(a, R.id.login_username, PHONE);
        type(a, R.id.login_password, "wrong");
        a.findViewById(R.id.loginButton).performClick();
        // Any toast marks the reply to the wrong password; the checks that follow confirm the user
        // is still signed out and nothing was started.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(UserManager.getInstance().getUser().isLogin());
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.login_password, "cam-pass");
        a.findViewById(R.id.loginButton).performClick();
        waitUntil(a::isFinishing);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(UserManager.getInstance().getUser().isLogin());

        // The home screen is built from the very intent the login screen started.
        ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity h = hc.get();
        MoreFragment more = new MoreFragment();
        h.switchContent(more, "more");
        // Running the main looper's pending work lets the fragment switched in above get its view
        // before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        more.getView().findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button signs the user out; idling runs the posted work
        // before the user state and the started login intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().getUser().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        hc.destroy();
        // The device home stays registered on the cameras of the shared link: other tests connect them.
        CPPPPChannelManagement.getInstance().unsetPlayInterface(MainCameraFragment.getInstance());
    }

    @Test
    public void smartLockRegisterNeedsTheTextedCode() throws Exception {
        ActivityController<SmartLockRegisteredActivity> c = Robolectric.buildActivity(SmartLockRegisteredActivity.class).setup();
        SmartLockRegisteredActivity a = c.get();
        type(a, R.id.login_account_edit, PHONE);
        a.findViewById(R.id.send_code_tv).performClick();
        waitUntil(() -> server.codeSentTo(PHONE) != null);
        type(a, R.id.nickname_edit, "ann");
        type(a, R.id.email_edit, "ann@mail.example");
        type(a, R.id.pwd_edit, "lock-pass");
        // Prefixing a digit makes only the code wrong while the rest of the form is valid, so the
        // refusal can come only from the code check.
        type(a, R.id.yzm_edit, "1" + server.codeSentTo(PHONE));
        a.findViewById(R.id.login_tv).performClick();
        waitForToast(R.string.cywifi_input_verifycode_error);

        type(a, R.id.yzm_edit, server.codeSentTo(PHONE));
        a.findViewById(R.id.login_tv).performClick();
        waitUntil(a::isFinishing);
        assertEquals(string(R.string.ZhuCeChengGong), ShadowToast.getTextOfLatestToast());
        c.destroy();
        assertTrue(EyedotRegisteredUtil.login(PHONE, "lock-pass"));
    }

    @Test
    public void cloudRegisterNeedsTheMailedCode() throws Exception {
        String mail = "bob@mail.test";
        ActivityController<RegsiterActivity> c = Robolectric.buildActivity(RegsiterActivity.class).setup();
        RegsiterActivity a = c.get();
        type(a, R.id.reg_username, mail);
        type(a, R.id.reg_password, "cam-pass");
        type(a, R.id.reg_repassword, "cam-pass");
        // A code of 0 is refused, and the screen then empties the code field, as the assertion
        // after the toast checks.
        type(a, R.id.edtValidCode, "0");
        a.findViewById(R.id.regButton).performClick();
        waitForToast(R.string.ZhuCeShiBai);
        assertEquals("", ((TextView) a.findViewById(R.id.edtValidCode)).getText().toString());

        // No send button is clicked on this screen, yet after the first attempt the server holds a
        // code for the mail address, which is typed in here.
        type(a, R.id.edtValidCode, server.codeSentTo(mail));
        a.findViewById(R.id.regButton).performClick();
        waitUntil(a::isFinishing);
        assertEquals(string(R.string.ZhuCeChengGong), ShadowToast.getTextOfLatestToast());
        assertTrue(EyedotRegisteredUtil.login(mail, "cam-pass"));
    }

    @Test
    public void invitationOfANewDeviceUserShowsItsCodeForAMinute() throws Exception {
        DeviceInfo camera = new DeviceInfo();
        camera.UID = "SYLC000001CAMERA0001";
        camera.nickName = "door";
        // The camera is put in the static device list before the screen opens; stopServer clears
        // the list afterwards.
        MainCameraFragment.DeviceList.add(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserInvitationActivity.class)
                .putExtra("nikeName", "guest").putExtra("gatewayNewName", "").putExtra("dev_uid", camera.UID)
                .putExtra("deviceName", camera.nickName);
        ActivityController<NewUserInvitationActivity> c = Robolectric.buildActivity(NewUserInvitationActivity.class, intent).setup();
        NewUserInvitationActivity a = c.get();
        // The QR text is a fixed prefix, the camera's UID, the invited user's name and the device
        // name, joined by dashes.
        assertEquals("jyPrefix-SYLC000001CAMERA0001-guest-door", decode(a.findViewById(R.id.invitation_code_iv)));
        // The countdown starts at one minute.
        assertEquals("01:00", ((TextView) a.findViewById(R.id.bottom_tv)).getText().toString());
        a.findViewById(R.id.save_qrcode_tv).performClick(); // the code is wider than this screen
        waitForToast(R.string.ZhaoPianYiBaoCunDaoWDXC);
        assertEquals(string(R.string.ZhaoPianYiBaoCunDaoWDXC), ShadowToast.getTextOfLatestToast());

        // 61 seconds of fake time pass the one-minute validity: the screen then shows the overdue
        // tip, offers refresh and hides the save button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(string(R.string.GaiYaoQingMaYiChaoSQSX), ((TextView) a.findViewById(R.id.overdue_tip_tv)).getText().toString());
        assertTrue(a.findViewById(R.id.refresh_tv).isShown());
        assertFalse(a.findViewById(R.id.save_qrcode_tv).isShown());
        // Going through pause, stop and destroy in order runs the screen's own teardown before the
        // callback check.
        c.pause().stop().destroy();
        assertNull(com.baidu.push.UserInfoCallbackManager.getInstance().getCallback()); // the screen is let go
    }

    /** The text of the QR code an image view shows (drawn without a margin, so one is added). */
    private static String decode(android.view.View view) throws Exception {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
        // m is a 40-pixel white quiet zone added on every side; a 300×300 image, for example,
        // becomes a 380×380 buffer.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), m = 40;
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        // The white fill forms the margin, since getPixels writes only the inner w×h block.
        java.util.Arrays.fill(pixels, 0xffffffff);
        // The offset m*(w+2m)+m is row m, column m of the padded buffer, and the stride w+2m keeps
        // each copied row aligned; for a 300-pixel width that is 40*380+40 = 15240.
        bitmap.getPixels(pixels, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
        // ZXing reads the padded pixels as luminance, HybridBinarizer turns them into black and
        // white, and QRCodeReader returns the encoded text or throws if no code is found.
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(source))).getText();
    }
}
