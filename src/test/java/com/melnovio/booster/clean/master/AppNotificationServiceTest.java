package com.melnovio.booster.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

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
		memory(3584);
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
		junk();
		Runnable tick = stopTimer(startFromHub());
		ticks(tick, 359);
		assertNull(notice("Junk Cleaner"));
		ticks(tick, 1);
		assertOpens(notice("Junk Cleaner"), MemoryBoostActivity.class);
		assertOpens(notice("Phone Cleaner"), PhoneBoostActivity.class);
	}

	@Test
	public void noNoticeWithTogglesOff() throws Exception {
		memory(3584);
		usage();
		junk();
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

	/** RAM of 4096 MB with usedMb in use. */
	private void memory(long usedMb) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 4096L * 1048576L;
		memory.availMem = (4096L - usedMb) * 1048576L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	/** One app used in the last hour (the running-app source on this SDK). */
	private void usage() {
		long now = System.currentTimeMillis();
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
				UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
						.setPackageName(GAME).setFirstTimeStamp(now - 1800000L).setLastTimeStamp(now - 60000L)
						.setLastTimeUsed(now - 60000L).build());
	}

	/** An installed, launchable app with 10 MB in its external cache folder. */
	private void junk() throws Exception {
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
			file.setLength(10L * 1048576L);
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
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			run(100);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).create();
	}

	/** Real waiting plus main-looper idling, for the service's background work and handlers. */
	private static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
