package com.melsaro.cywifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sylato.standin.AccountServer;
import java.time.Duration;
import me.welvelor.sdk.standin.CloudServer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric: the Application of the manifest, then the launcher activity (or the
 * activity named by the first argument, with KEY=VALUE string extras), through resume and its pending
 * handler messages, on the stand-in cloud, account, lock password and update servers; prints the texts the screen shows and the activity it starts next, then does the
 * same for that one. Run: mvn -q test-compile exec:exec [-Dstart="com.sylato.SplashActivity key=value"]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** One screen the run went through: its activity, the texts it showed and the activity it started. */
    public static class Screen {
        /**
         * The activity from the controller; its decor view is walked for texts only after the wait
         * has ended.
         */
        public Activity activity;
        public List<String> texts = new ArrayList<>();
        /**
         * Stays null when the wait ended without any activity being started.
         */
        public Intent next;
    }

    public static void main(String[] args) {
        // JUnitCore creates the test class by reflection and cannot hand it arguments, so they
        // travel as "start.args", which start reads back.
        System.setProperty("start.args", String.join(" ", args));
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed; failure traces are printed before
        // exiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // With no arguments the property is "", which splits into one empty string, so the check
        // below keeps the launcher intent.
        String[] args = System.getProperty("start.args", "").trim().split("\\s+");
        CloudServer.start(0);
        AccountServer.startForApp(RuntimeEnvironment.getApplication());
        com.sylato.standin.LockPasswordServer.start();
        com.sylato.standin.UpdateServer.startForApp();
        Intent intent = launcherIntent();
        if (args.length > 0 && !args[0].isEmpty()) {
            // The first argument is taken as an activity class name inside the app's package.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), args[0]);
            for (int i = 1; i < args.length; i++) {
                // A limit of 2 keeps later "=" signs in the value: "url=a=b" gives key "url" and
                // value "a=b", and "flag" with no "=" gets the value "".
                String[] kv = args[i].split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        // Shows the given screen and then the screen it starts, and stops sooner when no named
        // activity follows.
        for (int i = 0; i < 2 && intent != null; i++) {
            Screen screen = run(intent);
            System.out.println("== " + screen.activity.getClass().getName());
            for (String text : screen.texts) {
                System.out.println("   " + text);
            }
            // The latest toast of the whole run, so the same toast can be printed again under the
            // second screen if no newer one appears.
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                System.out.println("   toast: " + toast);
            }
            // An intent without a component is printed but not followed, because run needs a class
            // name.
            boolean named = screen.next != null && screen.next.getComponent() != null;
            System.out.println("-> " + (screen.next == null ? "(no activity started)"
                    : named ? screen.next.getComponent().getClassName() : screen.next.toString()));
            intent = named ? screen.next : null;
        }
    }

    /** The MAIN/LAUNCHER activity of the manifest. */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the activity of the intent, runs its messages until it starts another one or waitMs pass. */
    public static Screen run(Intent intent) throws Exception {
        return run(intent, 5000);
    }

    public static Screen run(Intent intent, long waitMs) throws Exception {
        // getComponent() must be non-null; an implicit intent throws a NullPointerException here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Services started while the Application was being created are created before the activity
        // is built.
        runStartedServices();
        // setup takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Screen screen = new Screen();
        screen.activity = controller.get();
        // The do-while runs its body at least once, so waitMs 0 still idles the looper for one 200
        // ms step and checks once.
        long end = System.currentTimeMillis() + waitMs;
        do {
            runStartedServices();
            // Advances the main looper's clock by 200 ms so delayed messages such as timers run.
            // The sleep below gives background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.next = shadowOf(screen.activity).getNextStartedActivity();
            if (screen.next == null) {
                // The sleep is skipped once a next activity is found, so the loop ends without
                // delay.
                Thread.sleep(20);
            }
        } while (screen.next == null && System.currentTimeMillis() < end);
        // Texts are read after the wait so they reflect the screen's final state, not the state
        // right after resume.
        collect(screen.activity.getWindow().getDecorView(), screen.texts);
        return screen;
    }

    /** Creates and starts each service the app asked for that doesn't run yet, as Android would. */
    public static void runStartedServices() throws Exception {
        // A new Application instance resets the set, so names remembered from an earlier
        // application don't hide its services.
        if (runningIn != RuntimeEnvironment.getApplication()) {
            runningIn = RuntimeEnvironment.getApplication();
            RUNNING.clear();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // add returns false for a name already created, so a repeated start request for that
            // service is drained and not built again.
            if (RUNNING.add(name)) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    private static final Set<String> RUNNING = new HashSet<>();
    private static Object runningIn;

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor isn't visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint: an empty field whose hint is "Password" gives
            // "<view class>: Password".
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
