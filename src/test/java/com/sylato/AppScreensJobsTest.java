/*
 * Exercises the splash, welcome, About, help, guide, update and data-limit screens in Robolectric,
 * mostly by clicking views and reading the intents, dialogs, toasts, preferences and notifications
 * they leave behind. The update tests publish a release on a local update server and poll with
 * CloudSupport.until while the app fetches it off the main thread. StartApp.run drives the splash
 * screen and hands back both the activity and the intent it started. A private field is read by
 * reflection where a screen gives no other sign that the server's answer has arrived.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaro.cywifi.CloudSupport;
import com.melsaro.cywifi.StartApp;
import com.sylato.manager.UserManager;
import com.sylato.service.ApplicationUpdateService;
import com.sylato.standin.UpdateServer;
import com.sylato.util.FileUtils;
import com.sylato.util.PreferenceUtil;
import com.velbevo.AppUpdateManangerActivity;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.NetWorkTrafficManangerActivity;
import com.velbevo.NoNotifyHelpActivity;
import com.velbevo.QAHelpActivity;
import com.zhishi.NVRIPC.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The camera side's start, help and update screens. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensJobsTest {

    /**
     * An explicit intent for a screen of this app, built on the application context.
     */
    private static Intent open(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The splash pans its picture and opens the device home as "admin"; the welcome screen leads to login. */
    @Test
    public void splashOpensTheDeviceHomeAndWelcomeLeadsToLogin() throws Exception {
        // StartApp.run runs the splash to its end and returns the activity together with the
        // intent it started next.
        StartApp.Screen splash = StartApp.run(open(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), splash.next.getComponent().getClassName());
        assertTrue(splash.activity.isFinishing());
        // The splash signs in the user named admin before opening the device home.
        assertEquals("admin", UserManager.getInstance().getUser().getUserName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Opening the welcome screen has already stored the guide-shown flag as the text true.
        assertEquals("true", PreferenceUtil.getInstance().getString("GUIDE_IS_SHOWED", ""));
        welcome.findViewById(R.id.ubiaLogin1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a Chinese phone About offers both help pages, which show their texts; the guide chosen shows its pages, which swipe with their dots. */
    @Test
    @Config(qualifiers = "zh")
    public void aboutOpensTheHelpPagesAndTheGuideSwipes() throws Exception {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.notify_rl).performClick();
        // Each getNextStartedActivity call takes an intent off the queue, so each click's intent
        // is read right after that click.
        Intent notifyHelp = shadowOf(about).getNextStartedActivity();
        about.findViewById(R.id.qa_rl).performClick();
        Intent qaHelp = shadowOf(about).getNextStartedActivity();
        assertEquals(NoNotifyHelpActivity.class.getName(), notifyHelp.getComponent().getClassName());
        assertEquals(QAHelpActivity.class.getName(), qaHelp.getComponent().getClassName());

        Activity help = Robolectric.buildActivity(NoNotifyHelpActivity.class, notifyHelp).setup().get();
        assertEquals("收不到消息推送？", ((TextView) help.findViewById(R.id.title)).getText().toString());
        // The help page is loaded from a string, not a URL, so its text is read from the last
        // loadDataWithBaseURL call.
        String page = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("小米手机设置说明"));
        Activity qa = Robolectric.buildActivity(QAHelpActivity.class, qaHelp).setup().get();
        page = shadowOf((WebView) qa.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("SD卡录满了怎么办"));
        // The back row finishes the help screen.
        qa.findViewById(R.id.left_ll).performClick();
        assertTrue(qa.isFinishing());

        Activity guide = Robolectric.buildActivity(IneyeGuideActitity.class).setup().get();
        // Choosing the second guide fills the pager with that guide's pages.
        guide.findViewById(R.id.select_guide2_iv).performClick();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        // That guide has seven pages.
        assertEquals(7, pages.getAdapter().getCount());
        // Moving to page 1 changes the dots: the second dot view now holds the page_02 drawable
        // and the first the page_01 drawable.
        pages.setCurrentItem(1);
        assertEquals(R.drawable.home_icon_page_02, shadowOf(((ImageView) guide.findViewById(R.id.iv2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_icon_page_01, shadowOf(((ImageView) guide.findViewById(R.id.iv1)).getDrawable()).getCreatedFromResId());
    }

    /** A newer release on the update server is offered, downloaded by the update service and handed to the installer. */
    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        // Mounted storage lets the update service write the downloaded file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Publishes version code 7 named 2.1.0, with HTML release notes and a 5000-byte body.
        UpdateServer.startForApp().publish(7, "2.1.0", "<b>Faster</b> live view", new byte[5000]);
        final Activity screen = Robolectric.buildActivity(AppUpdateManangerActivity.class).setup().get();
        screen.findViewById(R.id.check_update_rl).performClick();
        CloudSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's texts in view order: the notes appear without their HTML tags, followed by
        // the version name and the two buttons.
        assertEquals("[Faster live view, 2.1.0, Cancel, Ok]", CloudSupport.texts(offer.getWindow().getDecorView()).toString());
        offer.findViewById(R.id.name_change_ok).performClick();

        Intent download = null;
        // Drains the started-service queue and keeps the last intent aimed at
        // ApplicationUpdateService, skipping any other services started on the way.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(ApplicationUpdateService.class.getName())) download = i;
        }
        assertNotNull(download);
        // Robolectric does not run a started service by itself, so the service is built from that
        // intent and given one start command.
        Robolectric.buildService(ApplicationUpdateService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the intent it finds; polling continues until
        // the installer intent is started.
        CloudSupport.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The file is named after the version, and its 5000 bytes match the body published above.
        assertEquals("NVRIPC_2.1.0.apk", install[0].getData().getLastPathSegment());
        assertEquals(5000, FileUtils.updateFile.length());
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is posted under the layout id of its view.
        Notification done = shadowOf(notifications).getNotification(R.layout.item_uptate_notification);
        // The finished notification is auto-cancel, so tapping it removes it.
        assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags & Notification.FLAG_AUTO_CANCEL);
    }

    /** Whether the screen has had the update server's answer (a newer release) in hand. */
    private static boolean answered(Activity screen) throws Exception {
        // The field is looked up on the runtime class, so both screens in the next test need a
        // field of this name.
        java.lang.reflect.Field got = screen.getClass().getDeclaredField("isNoeGetUpdateInfo");
        got.setAccessible(true);
        return got.getBoolean(screen);
    }

    /** Leaving the update check (or About) before the server answers shows no offer on the closed screen. */
    @Test
    public void leavingBeforeTheAnswerShowsNoOffer() throws Exception {
        UpdateServer.startForApp().publish(7, "2.1.0", "<b>Faster</b> live view", new byte[5000]);
        // The same leaving sequence is checked on the update screen and on MoreActivity.
        for (Class<? extends Activity> kind : java.util.Arrays.asList(AppUpdateManangerActivity.class, MoreActivity.class)) {
            final Activity screen = Robolectric.buildActivity(kind).setup().get();
            screen.findViewById(R.id.check_update_rl).performClick();
            // The back row is clicked right after the check, before any answer can have arrived.
            screen.findViewById(R.id.left_ll).performClick();
            assertTrue(screen.isFinishing());
            // Waits until the closed screen has the answer in hand, so the check below runs after
            // the point where an offer could have been shown.
            CloudSupport.until(() -> answered(screen));
            // No dialog exists after either pass, so the answer reached the closed screen without
            // showing an offer.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    /** Without storage the update service says so and stops itself, and Android then ends it. */
    @Test
    public void updateWithoutStorageSaysSoAndStops() throws Exception {
        // Unmounted storage is the case this test covers.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The same extras the update screen puts in the download intent: the file name and the
        // download URL.
        Intent download = new Intent(RuntimeEnvironment.getApplication(), ApplicationUpdateService.class)
                .putExtra("Key_App_Name", "NVRIPC_2.1.0.apk").putExtra("Key_Down_Url", "http://127.0.0.1/NVRIPC_2.1.0.apk");
        ServiceController<ApplicationUpdateService> update = Robolectric.buildService(ApplicationUpdateService.class, download).create().startCommand(0, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.QingJianChaCunChuQi), ShadowToast.getTextOfLatestToast());
        // The service stops itself from its start command, after showing the storage toast.
        assertTrue(shadowOf(update.get()).isStoppedBySelf());
        // Destroying the controller does what Android would do after stopSelf.
        update.destroy();
    }

    /** The mobile data limit can be picked only while monitoring is on; the wheel's pick is kept and shown. */
    @Test
    public void dataLimitIsPickedOnlyWhileMonitoring() throws Exception {
        Activity screen = Robolectric.buildActivity(NetWorkTrafficManangerActivity.class).setup().get();
        // While monitoring is off, the limit row opens no dialog.
        screen.findViewById(R.id.remind_interval_rl).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // This row turns monitoring on, which is stored in preferences.
        screen.findViewById(R.id.data_traffic_remind_rl).performClick();
        assertTrue(PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING"));
        screen.findViewById(R.id.remind_interval_rl).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.data_m_pv);
        // A down and an up at the origin with no move between them make the wheel take its pick;
        // the stored limit becomes 32 and the row shows 32M.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(32, PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE"));
        assertEquals("32M", ((TextView) screen.findViewById(R.id.remind_interval_tv)).getText().toString());
    }
}
