/*
 * Puts the real notification listener service in place of the system's, lets the cleaner opened
 * from the hub bind to it, and checks both branches the cleaner takes on the time of the last
 * clean stored under notifboost. setUp runs before each test, so every test starts with the same
 * two active notifications. openFromHub builds a fresh hub, clicks its third menu item and creates
 * the started screen through Host.open. The local run advances the looper ten times faster than
 * real time because the cleaner's delays are long.
 */
package com.melnovio.booster.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification cleaner, opened from the hub's menu (item 2). The host's part: the real
 * NotificationSettingService, created as the system would, its binder registered for the app's
 * bind, and the notifications a device would have active in it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {

	private Application app;
	private NotificationSettingService listener;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// setupService runs onCreate, and its binder is registered under the service's component,
		// so the cleaner's bind reaches this same instance whose notifications the tests count.
		listener = Robolectric.setupService(NotificationSettingService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NotificationSettingService.class),
				listener.onBind(new Intent(app, NotificationSettingService.class)));
		// There are two notifications from one package, ids 1 and 2, so a clean must take the
		// count from 2 to 0.
		for (int i = 1; i <= 2; i++) {
			shadowOf(listener).addActiveNotification("com.example.game", i,
					new Notification.Builder(app, "game").setContentTitle("Bonus " + i).build());
		}
	}

	@Test
	public void cleanCancelsListenerNotificationsAndRecordsTime() throws Exception {
		Activity cleaner = openFromHub();
		run(5500); // the cleaner reads the listener's notifications 5 s after binding
		// The clock readings bracket the click, so the stored time must have been taken during it.
		long before = System.currentTimeMillis();
		cleaner.findViewById(R.id.notificationcleaner).performClick();
		long after = System.currentTimeMillis();
		// This is 1500 ms of looper time but only 150 ms real, enough for the cancellations and
		// the screen change to run.
		run(1500);

		assertEquals(0, listener.getActiveNotifications().length);
		long stored = new AppSharedPrefs(app).getlongValueOnPrefs("notifboost");
		assertTrue(stored >= before && stored <= after);
		assertEquals(View.INVISIBLE, cleaner.findViewById(R.id.settingnotificationlayout).getVisibility());
		assertEquals("Junk Notification Cleared", ((TextView) cleaner.findViewById(R.id.textViewinmobile)).getText().toString());
		// After another 3500 ms the cleaner finishes itself.
		run(3500);
		assertTrue(cleaner.isFinishing());
	}

	@Test
	public void opensClearedWithinFiveMinutesOfTheLastClean() throws Exception {
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		// 240000 ms is four minutes ago, under five, so the screen opens already cleared with the
		// clean button hidden, and nothing is cancelled.
		prefs.setlongValueOnPrefs("notifboost", System.currentTimeMillis() - 240000L);
		Activity cleaner = openFromHub();
		assertEquals(View.INVISIBLE, cleaner.findViewById(R.id.notificationcleaner).getVisibility());
		assertEquals("Junk Notification Cleared", ((TextView) cleaner.findViewById(R.id.textViewinmobile)).getText().toString());
		run(3500);
		assertTrue(cleaner.isFinishing());
		assertEquals(2, listener.getActiveNotifications().length);

		// 360000 ms is six minutes ago, past five, so the clean button shows again.
		prefs.setlongValueOnPrefs("notifboost", System.currentTimeMillis() - 360000L);
		cleaner = openFromHub();
		assertEquals(View.VISIBLE, cleaner.findViewById(R.id.notificationcleaner).getVisibility());
		// Back starts the hub and finishes the cleaner.
		cleaner.findViewById(R.id.backbutton).performClick();
		assertEquals(NavigationActivity.class.getName(),
				shadowOf(cleaner).getNextStartedActivity().getComponent().getClassName());
		assertTrue(cleaner.isFinishing());
	}

	private Activity openFromHub() throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// Item 2 is Notification Cleaner in the hub's menu order.
		shadowOf(hub).clickMenuItem(2);
		Intent intent = shadowOf(hub).getNextStartedActivity();
		return Host.open(intent);
	}

	/** Real waiting plus main-looper idling, as the app's handlers and animations need. */
	private static void run(long millis) throws InterruptedException {
		// Each turn sleeps 10 ms and idles 100 ms, so run(5500) is 55 turns: about 0.55 s real and
		// 5.5 s of looper time.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
