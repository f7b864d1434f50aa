/*
 * Helpers the screen tests share to start the app as Android would and to drive it from the test
 * thread. settle moves two clocks together: real sleeps let the devices' threads answer, and
 * main-looper idling lets the screens handle what was posted. home resets the static home state
 * and runs the splash. next, back, over and backTo perform the activity switches Robolectric
 * leaves to the test. rows reads each list row's visible texts for comparison.
 */
package com.sylato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melsaro.cywifi.StartApp;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The device home as the app starts it, and what its list shows. */
final class HomeScreens {
	static final String CAMERA = "SYLC000001CAMERA0001";
	static final String NVR = "SYLN000002NVR0000002";
	static final String DOORBELL = "SYLD000003DOORBELL03";

	private HomeScreens() {
	}

	/** Robolectric keeps no task list; the screens ask which activity is on top. */
	static void onTop(Class<?> screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Lets the stand-in devices answer and the screens handle the answers: two seconds of the screens' time. */
	static void settle() {
		// 40 rounds of a 25 ms sleep and 50 ms of looper time: about one second of real time and
		// two seconds of the screens' time.
		for (int i = 0; i < 40; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interrupt fails the test as an AssertionError, so callers need not declare
				// InterruptedException.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the screens' time until the condition holds, or for at most thirty seconds of the machine's time. */
	static void until(BooleanSupplier done) {
		// The condition is checked before each settle, so one that already holds costs nothing. On
		// timeout it returns without failing, and the caller's assertion reports the failure.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			settle();
		}
	}

	/**
	 * The splash screen, then the device home it opens, with the devices of the database loaded and
	 * connected. The home and its device list are static: a new process starts with neither.
	 */
	static ActivityController<MainActivity> home() throws Exception {
		// Both are static, so they would otherwise still hold the previous test's home and
		// devices.
		MainCameraFragment.DeviceList.clear();
		MainCameraFragment.mainCameraFragment = null;
		StartApp.Screen splash = StartApp.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// Set before the home is built, so the home finds itself on top while it starts.
		onTop(MainActivity.class);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, splash.next).setup();
		settle();
		return home;
	}

	/** Starts the screen an activity started next, with its extras, and lets it settle. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Intents without a component, which permission requests start, are passed over until a
		// screen's intent comes.
		while (intent.getComponent() == null) { // permission requests
			intent = shadowOf(from).getNextStartedActivity();
		}
		// The class is looked up from the intent's component name, so callers get whichever screen
		// was started without naming its type.
		Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		settle();
		return next;
	}

	/** Hands the result a screen finished with back to the screen that started it. */
	static void back(Activity from, Activity to) {
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		// receiveResult pairs the result with the intent that to started for a result; when there
		// is none, an empty intent stands in for it.
		shadowOf(to).receiveResult(started == null ? new Intent() : started.intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		settle();
	}

	/** Starts a screen over another, as Android does: the one below pauses. */
	static <T extends Activity> ActivityController<T> over(ActivityController<?> below, Class<T> screen, Intent intent) {
		// Pausing first follows Android's order: the lower screen pauses before the new one is
		// created.
		below.pause();
		onTop(screen);
		ActivityController<T> next = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return next;
	}

	/** Back from a screen that finished, as Android comes back: it pauses, the one below gets its result and resumes. */
	static void backTo(ActivityController<?> from, ActivityController<?> to) {
		// Android's order: the finished screen pauses, the lower one gets the result, becomes top
		// and resumes, and only then is the finished one stopped and destroyed.
		from.pause();
		shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from.get()).getResultCode(),
				shadowOf(from.get()).getResultIntent());
		onTop(to.get().getClass());
		to.resume();
		from.stop().destroy();
		settle();
	}

	/** The home's add button, then the scanner's "hand add": the screen of the ways to add a camera. */
	static Activity addWays(Activity home) throws Exception {
		home.findViewById(R.id.home_add_ll).performClick();
		// next takes the scanner from the home's started intents, skipping permission requests.
		Activity scanner = next(home);
		scanner.findViewById(R.id.hand_add_tv).performClick();
		return next(scanner);
	}

	/** Each row of the home's device list: its visible texts. */
	static List<List<String>> rows(Activity home) {
		return rows(home, R.id.sort_pull_refresh_list);
	}

	/** Each row of a screen's list: its visible texts. */
	static List<List<String>> rows(Activity screen, int listId) {
		return rows(screen.getWindow().getDecorView(), listId);
	}

	static List<List<String>> rows(View screen, int listId) {
		ListView list = screen.findViewById(listId);
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<>();
			// The adapter builds each row fresh with no view to reuse, so the texts follow the
			// adapter's data rather than what is laid out.
			texts(list.getAdapter().getView(i, null, list), texts);
			rows.add(texts);
		}
		return rows;
	}

	private static void texts(View view, List<String> out) {
		// Views that are not visible are skipped together with all their children, and empty text
		// views add nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
