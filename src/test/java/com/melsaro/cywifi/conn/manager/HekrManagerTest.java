package com.melsaro.cywifi.conn.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsaro.cywifi.bean.RegisterListener;
import com.melsaro.cywifi.bean.ResetPwdListener;
import com.melsaro.cywifi.bean.SendResetPwdEmailListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.standin.CloudServer;

/** Account calls of HekrManager against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class HekrManagerTest {
    private static int accounts;

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudServer.start(0);
    }

    /** Runs the main looper until the answer arrives. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Tries at most 1000 rounds, each idling the looper and sleeping 10 ms, so it gives up
        // after roughly ten seconds or more.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A missing answer fails the test here with a message instead of returning null.
        assertNotNull("no answer from the cloud", answer.get());
        return answer.get();
    }

    static String register(String email, String pwd) throws InterruptedException {
        final AtomicReference<String> uid = new AtomicReference<>();
        HekrManager.getInstance().registerByEmail(email, pwd, new RegisterListener() {
            @Override
            public void registerSuccess(String id) {
                uid.set(id);
            }

            @Override
            public void registerFail(int errCode) {
                // A failure is stored as "failed <code>", so one reference carries both outcomes
                // and callers check the prefix.
                uid.set("failed " + errCode);
            }
        });
        return await(uid);
    }

    /** Signs in and answers the HTTP code, or minus the error code. */
    static int login(String account, String pwd) throws InterruptedException {
        final AtomicReference<Integer> result = new AtomicReference<>();
        HekrManager.getInstance().login(account, pwd, new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                result.set(httpCode);
            }

            @Override
            public void onError(int code, byte[] bytes) {
                // Errors are negated so they can't be mistaken for positive HTTP codes: an error
                // code 5 comes back as -5.
                result.set(-code);
            }
        });
        return await(result);
    }

    static String newEmail() {
        // Pre-increment makes the first address user1.
        return "user" + (++accounts) + "@mail.test";
    }

    @Test
    public void registerThenSignIn() throws Exception {
        String email = newEmail();
        String uid = register(email, "secret12");
        assertFalse(uid.startsWith("failed"));

        assertEquals(200, login(email, "secret12"));
        // A successful sign-in sets the SDK's current user to the uid that registration returned.
        assertEquals(uid, Hekr.getHekrUser().getUserId());
        assertEquals(email, HekrManager.getInstance().getUserCache().getEmail());
        // Registering an address that already exists reports the cloud's ERR_REGISTERED code.
        assertEquals("failed " + CloudServer.ERR_REGISTERED, register(email, "other123"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String email = newEmail();
        register(email, "secret12");
        // Signs out first, so the failed sign-in below starts without a token.
        Hekr.getHekrUser().logout(null);

        assertEquals(-CloudServer.ERR_PASSWORD, login(email, "secret13"));
        // The refused sign-in leaves the token empty.
        assertTrue(Hekr.getHekrUser().getToken().isEmpty());
    }

    @Test
    public void resetPasswordWithMailedCode() throws Exception {
        final String email = newEmail();
        register(email, "secret12");
        final AtomicReference<String> sent = new AtomicReference<>();
        HekrManager.getInstance().sendResetPwdEmail(email, new SendResetPwdEmailListener() {
            @Override
            public void sendSuccess() {
                sent.set(CloudServer.lastMessage(email));
            }

            @Override
            public void sendFail(int errCode) {
                sent.set("failed " + errCode);
            }
        });
        String code = await(sent);

        final AtomicReference<Integer> reset = new AtomicReference<>();
        HekrManager.getInstance().resetPwd(email, code, null, "newpass34", new ResetPwdListener() {
            @Override
            public void resetSuccess() {
                // Success is stored as 0 and failure as the error code, because await needs a
                // non-null value either way.
                reset.set(0);
            }

            @Override
            public void resetFail(int errCode) {
                reset.set(errCode);
            }
        });
        assertEquals(0, (int) await(reset));
        // After the reset the old password is refused with ERR_PASSWORD and the new one is
        // accepted.
        assertEquals(-CloudServer.ERR_PASSWORD, login(email, "secret12"));
        assertEquals(200, login(email, "newpass34"));
    }
}
