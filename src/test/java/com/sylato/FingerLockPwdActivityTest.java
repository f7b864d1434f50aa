/*
 * Runs the path from the doorbell helper's lock grid to a one-time password on screen. A password
 * service is started and one lock is saved for the doorbell. The helper opens the password screen
 * for the clicked lock, and the request is sent from that screen. The test then checks for a
 * six-digit password, its label and an expiry 120 minutes after the request.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.standin.LockPasswordServer;
import com.sylato.util.SerializableDataUtil;
import com.zhishi.NVRIPC.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finger lock of the doorbell helper's grid gets a one-time password from the password service. */
@RunWith(RobolectricTestRunner.class)
public class FingerLockPwdActivityTest {
	@Test
	public void aLockOfTheGridGetsAOneTimePasswordValidFor120Minutes() throws Exception {
		LockPasswordServer.start();
		DeviceInfo bell = new DeviceInfo("SYLD000003DOORBELL03", "door", "admin", "bell789", 1);
		List<FingerLockBean> locks = new ArrayList<FingerLockBean>();
		locks.add(new FingerLockBean("0123456789abcdef", "Front door"));
		// The lock is saved for this doorbell before the helper starts, so the grid has an item 0
		// to click.
		SerializableDataUtil.writeFingerLockObject(locks, bell);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorBellHelperActivity.class).putExtra("deviceInfo", bell);
		DoorBellHelperActivity helper = Robolectric.buildActivity(DoorBellHelperActivity.class, intent).setup().get();
		shadowOf((GridView) helper.findViewById(R.id.fingerlock_gv)).performItemClick(0);
		// Robolectric only records the intent the helper started, so the password screen is built
		// from that intent by hand.
		FingerLockPwdActivity screen = Robolectric.buildActivity(FingerLockPwdActivity.class,
				shadowOf(helper).getNextStartedActivity()).setup().get();

		// Truncated to whole seconds because the shown expiry has none. Untruncated, a start at
		// 10:00:00.700 would give a bound of 12:00:00.700, and a shown 12:00:00 would fail.
		LocalDateTime before = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		screen.findViewById(R.id.camera_reset_next).performClick();
		TextView pwd = (TextView) screen.findViewById(R.id.live_pwd_tv);
		// Up to 600 rounds of 50 ms each. Every round idles the main looper, so a reply posted to
		// it gets shown.
		for (int i = 0; i < 600 && pwd.getText().length() == 0; i++) { // at most 30 s
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		LocalDateTime after = LocalDateTime.now();

		assertTrue(pwd.getText().toString(), pwd.getText().toString().matches("\\d{6}"));
		assertEquals(screen.getString(R.string.NiBenCiDeDongTaiMMW), ((TextView) screen.findViewById(R.id.born_live_pwd_tv)).getText().toString());
		String shown = ((TextView) screen.findViewById(R.id.finger_lock_time_tv)).getText().toString();
		String prefix = screen.getString(R.string.DaoQiShiJian);
		assertTrue(shown, shown.startsWith(prefix));
		LocalDateTime expires = LocalDateTime.parse(shown.substring(prefix.length()), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		// The expiry must lie between the start of the request plus 120 minutes and its end plus
		// 120 minutes.
		assertTrue(shown, !expires.isBefore(before.plusMinutes(120)) && !expires.isAfter(after.plusMinutes(120)));
	}
}
