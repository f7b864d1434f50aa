package com.melsaro.cywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.melsaro.cywifi.activity.LoginActivity;
import com.melsaro.cywifi.activity.LoginAndRegisterActivity;
import com.melsaro.cywifi.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: on a new install the launcher leads to the entry screen, whose buttons wait for the agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void newInstallGoesFromSplashToEntryAndLoginWaitsForTheAgreement() throws Exception {
        StartApp.Screen splash = StartApp.run(StartApp.launcherIntent());
        assertEquals(SplashActivity.class, splash.activity.getClass());
        assertEquals(LoginAndRegisterActivity.class.getName(), splash.next.getComponent().getClassName());

        StartApp.Screen entry = StartApp.run(splash.next, 0);
        assertTrue(entry.texts.toString(), entry.texts.stream().anyMatch(t -> t.endsWith(": Log in")));
        entry.activity.findViewById(R.id.login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertNull(shadowOf(entry.activity).getNextStartedActivity());
    }
}
