package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylato.standin.AccountServer;
import com.sylato.util.EyedotRegisteredUtil;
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
import org.robolectric.shadows.ShadowToast;

/** J2 to J4 of the camera side: the account screens against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800138000";
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.startForApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AccountServer.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests run on their own threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitForToast(int id) throws InterruptedException {
        waitUntil(() -> string(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** An account made through the app's own client, as the registering screen does. */
    private void account(String phone, String password) {
        assertTrue(EyedotRegisteredUtil.getVfCode(phone));
        assertTrue(EyedotRegisteredUtil.registered(phone, "ann", "ann@mail.example", password, server.codeSentTo(phone)));
    }

    @Test
    public void j2SmartLockSignInRefusesAWrongPasswordAndOpensTheDevicesWithTheRightOne() throws Exception {
        account(PHONE, "lock-pass");
        ActivityController<SmartLockLoginActivity> c = Robolectric.buildActivity(SmartLockLoginActivity.class).setup();
        SmartLockLoginActivity a = c.get();
        type(a, R.id.login_account_edit, PHONE);
        type(a, R.id.pwd_edit, "wrong");
        a.findViewById(R.id.login_tv).performClick();
        waitForToast(R.string.DengLuMiMaCuoWu);
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.pwd_edit, "lock-pass");
        a.findViewById(R.id.login_tv).performClick();
        waitUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EyedotRegisteredUtil.mLoginToken.isEmpty());
    }

    @Test
    public void j4SmartLockNewPasswordResetsAForgottenPasswordWithTheTextedCode() throws Exception {
        account(PHONE, "old-pass");
        ActivityController<SmartLockNewPasswordActivity> c = Robolectric.buildActivity(SmartLockNewPasswordActivity.class).setup();
        SmartLockNewPasswordActivity a = c.get();
        type(a, R.id.login_account_edit, PHONE);
        a.findViewById(R.id.send_code_tv).performClick();
        waitUntil(() -> server.codeSentTo(PHONE) != null);
        type(a, R.id.yzm_edit, server.codeSentTo(PHONE));
        type(a, R.id.new_pwd_edit, "new-pass");
        a.findViewById(R.id.registered_tv).performClick();
        waitUntil(a::isFinishing);
        assertEquals(string(R.string.XiuGaiChengGong), ShadowToast.getTextOfLatestToast());
        c.destroy();

        assertFalse(EyedotRegisteredUtil.login(PHONE, "old-pass"));
        assertTrue(EyedotRegisteredUtil.login(PHONE, "new-pass"));
    }
}
