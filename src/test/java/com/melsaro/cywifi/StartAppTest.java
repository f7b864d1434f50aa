package com.melsaro.cywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import com.melsaro.cywifi.activity.LoginActivity;
import com.melsaro.cywifi.activity.LoginAndRegisterActivity;
import com.melsaro.cywifi.activity.SplashActivity;
import com.sylato.UbiaApplication;
import com.sylato.standin.UpdateServer;
import com.sylato.util.PreferenceUtil;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** On a new install the launcher leads to the entry screen, whose buttons wait for the agreement. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void newInstallGoesFromSplashToEntryAndLoginWaitsForTheAgreement() throws Exception {
        // The default 5000 ms wait leaves the splash screen time to start its next activity.
        StartApp.Screen splash = StartApp.run(StartApp.launcherIntent());
        assertEquals(SplashActivity.class, splash.activity.getClass());
        assertEquals(LoginAndRegisterActivity.class.getName(), splash.next.getComponent().getClassName());

        // waitMs 0 gives one 200 ms idle step, since no activity is expected to follow this
        // screen.
        StartApp.Screen entry = StartApp.run(splash.next, 0);
        assertTrue(entry.texts.toString(), entry.texts.stream().anyMatch(t -> t.endsWith(": Log in")));
        entry.activity.findViewById(R.id.login).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // While the agreement dialog shows, the tap has started no activity.
        assertNull(shadowOf(entry.activity).getNextStartedActivity());
    }

    /** The start's device home asks the update server's stand-in; a newer launch picture published there empties the picture cache. */
    @Test
    public void deviceHomeOfTheStartTakesANewerLaunchPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(UbiaApplication.UPDATE_KEEPER_SAVE_URL, "launch.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile returning true proves the file did not exist before, so its absence at the
        // end comes from the run.
        assertTrue(cached.createNewFile());
        // The published number 3 is the value the test later waits for under
        // LAUNCH_VERSION_NUMBER.
        UpdateServer.startForApp().publishPicture("VersionLaunch", " ", 3);
        // start reads its arguments from this property, just as main would have set it.
        System.setProperty("start.args", "com.sylato.SplashActivity");
        new StartApp().start();
        CloudSupport.until(() -> PreferenceUtil.getInstance().getInt("LAUNCH_VERSION_NUMBER", 0) == 3);
        assertFalse(cached.exists());
    }
}
