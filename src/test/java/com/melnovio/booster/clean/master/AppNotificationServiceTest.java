package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The reminder service the hub starts. The host's part: it runs the service from the hub's
 * start intent and gives the figures a device would (memory info, usage stats, an installed app
 * with a cache folder).
 */
@RunWith(RobolectricTestRunner.class)
public class AppNotificationServiceTest {

	private static final String GAME = "com.example.game";
	private Application app;
	private AppSharedPrefs prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = new AppSharedPrefs(app);
	}

	@Test
	public void cpuReminderPostsCpuCoolerThatOpensPhoneBoost() throws Exception {
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.CPU_REMINDER_ENABLE, true);
		memory(4096, 512);
		AppNotificationService service = startFromHub();
		run(1500); // the Timer's first tick comes one second after the start
		stopTimer(service);
		assertOpens(notice("CPU Cooler"), PhoneBoostActivity.class);
	}

	@Test
	public void taskReminderPostsPhoneCleanerEveryThirtyTicks() throws Exception {
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.TASK_REMINDER_ENABLE, true);
		usage();
		Runnable tick = stopTimer(startFromHub());
		ticks(tick, 29);
		assertNull(notice("Phone Cleaner"));
		ticks(tick, 1);
		assertOpens(notice("Phone Cleaner"), PhoneBoostActivity.class);
	}

	/** The task reminder is on too: its older notice must keep opening phone boost. */
	@Test
	public void junkReminderPostsJunkCleanerHourly() throws Exception {
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.JUNK_REMINDER_ENABLE, true);
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.TASK_REMINDER_ENABLE, true);
		usage();
		junk(10);
		Runnable tick = stopTimer(startFromHub());
		ticks(tick, 359);
		assertNull(notice("Junk Cleaner"));
		ticks(tick, 1);
		assertOpens(notice("Junk Cleaner"), MemoryBoostActivity.class);
		assertOpens(notice("Phone Cleaner"), PhoneBoostActivity.class);
	}

	/** 6 MB in the app's cache folder is under the 10 MB the notice needs. */
	@Test
	public void junkUnderTenMbPostsNoNotice() throws Exception {
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.JUNK_REMINDER_ENABLE, true);
		junk(6);
		ticks(stopTimer(startFromHub()), 360);
		assertNull(notice("Junk Cleaner"));
	}

	@Test
	public void destroyedServicePostsNoMoreNotices() throws Exception {
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.CPU_REMINDER_ENABLE, true);
		memory(4096, 512);
		startFromHub().onDestroy();
		run(1500);
		assertNull(notice("CPU Cooler"));
	}

	@Test
	public void noNoticeWithTogglesOff() throws Exception {
		memory(4096, 512);
		usage();
		junk(10);
		ticks(stopTimer(startFromHub()), 360);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	private AppNotificationService startFromHub() {
		Robolectric.buildActivity(NavigationActivity.class).setup();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(AppNotificationService.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(AppNotificationService.class, intent).create().startCommand(0, 1).get();
	}

	/** One app used in the last hour (the running-app source on this SDK). */
	private void usage() {
		long now = System.currentTimeMillis();
		Host.usage(GAME, now - 1800000L, now - 60000L, now - 60000L);
	}

	/** An installed, launchable app with that many MB in its external cache folder. */
	private void junk(long mb) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + GAME + "/cache");
		assertTrue(cache.mkdirs());
		try (RandomAccessFile file = new RandomAccessFile(new File(cache, "tiles.bin"), "rw")) {
			file.setLength(mb * 1048576L);
		}
	}

	/**
	 * Stops the service's Timer (the service never stops it) and hands back its task: 30 or 360
	 * ticks of ten seconds are run here as the Timer runs them, without the wait.
	 */
	private static Runnable stopTimer(AppNotificationService service) throws Exception {
		Field timer = AppNotificationService.class.getDeclaredField("notificationTimer");
		Field task = AppNotificationService.class.getDeclaredField("task");
		timer.setAccessible(true);
		task.setAccessible(true);
		((Timer) timer.get(service)).cancel();
		return (Runnable) task.get(service);
	}

	private static void ticks(Runnable task, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			task.run();
		}
		run(1500);
	}

	private Notification notice(String title) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
				return n;
			}
		}
		return null;
	}

	/** Taps the notice: its intent opens the splash, which opens the screen after its count. */
	private static void assertOpens(Notification notice, Class<? extends Activity> screen) throws Exception {
		assertNotNull(notice);
		Intent intent = shadowOf(notice.contentIntent).getSavedIntent();
		Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, intent).setup().get();
		waitFor(5000, splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).create();
	}
}
