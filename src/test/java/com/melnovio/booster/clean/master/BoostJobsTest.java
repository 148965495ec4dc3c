/*
 * Runs phone boost, junk cleaner and CPU cooler end to end, opening each through the hub by tile
 * tap or menu pick and waiting with run and until, which pass real time for timer threads while
 * moving the main looper. giveTheHostADevice installs one launchable app with a 2 MB cache, grants
 * usage access and records a use a minute ago, so the screens find an app to list or kill. Kills
 * are read from the activity-manager shadow's last background package, and completion from the
 * result texts and the time stamps saved in AppSharedPrefs.
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.tap;
import static com.melnovio.booster.clean.master.Host.text;
import static com.melnovio.booster.clean.master.Host.usage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.IHardwarePropertiesManager;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone boost, junk cleaner and CPU cooler, opened from the hub's dashboard tiles and menu as a
 * user does, on the apps, usage stats, files and sensor the host is given here.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostJobsTest {

	private static final String GAME = "com.example.game";
	private static final String MAIL = "com.example.mail";

	private Application app;
	private ShadowActivityManager processes;
	private ShadowPackageManager packages;

	@Before
	public void giveTheHostADevice() {
		app = RuntimeEnvironment.getApplication();
		memory(4096, 4000);
		processes = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
		// Usage access granted, and one other app installed that the user ran a minute ago.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		packages = shadowOf(app.getPackageManager());
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		game.versionName = "1.0";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = GAME;
		// nonLocalizedLabel is what loadLabel returns, so the boost list row is expected to read
		// Game.
		game.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		game.applicationInfo.nonLocalizedLabel = "Game";
		PackageStats stats = new PackageStats(GAME);
		// 2 MB of cache in the package stats for the game.
		stats.cacheSize = 2 * 1048576L;
		packages.addPackage(game, stats);
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		packages.addActivityIfNotPresent(main);
		// A MAIN and LAUNCHER filter lets launcher-intent queries find the game.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		long now = System.currentTimeMillis();
		usage(GAME, now - 600000, now, now - 60000);
	}

	@Test
	public void phoneBoostKillsTheListedAppsAndShowsThePercentage() throws Exception {
		Activity boost = fromTile(R.id.phnboost, PhoneBoostActivity.class);
		View kill = boost.findViewById(R.id.killnow);
		until(() -> kill.getVisibility() == View.VISIBLE);
		ListView list = boost.findViewById(R.id.list);
		TextView row = list.getChildAt(0).findViewById(R.id.child_name);
		assertEquals("Game", row.getText().toString());

		View check = list.getChildAt(0).findViewById(R.id.child_check);
		// The row starts checked: this click unchecks it so the kill is refused with a toast and
		// nothing is killed; the next click checks it again.
		check.performClick();
		kill.performClick();
		assertEquals("None of application selected to kill", ShadowToast.getTextOfLatestToast());
		assertNull(processes.getBackgroundPackage());

		check.performClick();
		kill.performClick();
		// getBackgroundPackage holds the last package passed to killBackgroundProcesses.
		assertEquals(GAME, processes.getBackgroundPackage());
		TextView result = boost.findViewById(R.id.afterboosttext);
		// The result reads a percentage over "Boosted", e.g. "37%\nBoosted".
		until(() -> result.getText().toString().matches("\\d+%\nBoosted"));
		assertTrue(new AppSharedPrefs(app).getlongValueOnPrefs("phoneboostlong") > 0);
		until(boost::isFinishing);
	}

	@Test
	public void phoneBoostKillsOnlyTheCheckedAppsAndKeepsKillOffAfterAPause() throws Exception {
		long now = System.currentTimeMillis();
		// Mail used two minutes ago and the game one minute ago, giving two rows with the game
		// expected last.
		usage(MAIL, now - 600000, now, now - 120000);
		Activity boost = fromTile(R.id.phnboost, PhoneBoostActivity.class);
		View kill = boost.findViewById(R.id.killnow);
		until(() -> kill.getVisibility() == View.VISIBLE);
		ListView list = boost.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// The user leaves the game, the last row, unchecked.
		list.getChildAt(1).findViewById(R.id.child_check).performClick();
		kill.performClick();
		// An ad covers the screen while the bars shrink; back on it, the kill runs once.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(boost);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(boost);
		// After resume the kill button must stay disabled, and only mail, the row still checked,
		// is expected killed.
		assertFalse(kill.isEnabled());
		until(() -> text(boost, R.id.afterboosttext).matches("\\d+%\nBoosted"));
		assertEquals(MAIL, processes.getBackgroundPackage());
	}

	@Test
	public void screensOpenedAgainWithinFiveMinutesShowTheyAreDone() throws Exception {
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		long aMinuteAgo = System.currentTimeMillis() - 60000;
		// A minute ago is inside the five-minute window for all three screens' keys.
		prefs.setlongValueOnPrefs("phoneboostlong", aMinuteAgo);
		prefs.setlongValueOnPrefs("memoryboost", aMinuteAgo);
		prefs.setlongValueOnPrefs("cpucool", aMinuteAgo);

		Activity boost = fromTile(R.id.phnboost, PhoneBoostActivity.class);
		assertEquals("Already Optimized", text(boost, R.id.afterboosttext));
		Activity junk = fromTile(R.id.memboost, MemoryBoostActivity.class);
		assertEquals("Already Cleaned", text(junk, R.id.afterboosttext));
		// Both screens must finish on their own before the cooler is opened.
		until(() -> boost.isFinishing() && junk.isFinishing());
		Activity cooler = fromMenu(0, CPUCooler.class);
		until(() -> text(cooler, R.id.temprature_text).equals("CPU Already Optimized"));
	}

	@Test
	public void junkCleanerFindsAndDeletesCacheEmptyFolderAndObsoleteApk() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File cache = new File(root, "Android/data/" + GAME + "/cache/images.bin");
		cache.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
			file.setLength(1048576);
		}
		// An empty folder is expected to be listed and removed along with the cache file and the
		// archive.
		File empty = new File(root, "Pictures/Trip");
		empty.mkdirs();
		File apk = new File(root, "Download/game.apk");
		apk.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(4096);
		}
		// The package the archive holds: the installed Game at its installed version.
		packages.setPackageArchiveInfo(apk.getAbsolutePath(), packages.getInternalMutablePackageInfo(GAME));

		Activity junk = fromTile(R.id.memboost, MemoryBoostActivity.class);
		View clean = junk.findViewById(R.id.tapboost);
		until(() -> clean.getVisibility() == View.VISIBLE && junk.findViewById(R.id.expandableListView1).isShown());
		ViewGroup groups = junk.findViewById(R.id.expandableListView1);
		TextView cacheGroup = groups.getChildAt(0).findViewById(R.id.textView_item2);
		// The first group is expected to show the 1 MB cache file, formatted as Formatter does for
		// this context.
		assertEquals(Formatter.formatFileSize(app, 1048576), cacheGroup.getText().toString());

		clean.performClick();
		TextView result = junk.findViewById(R.id.afterboosttext);
		until(() -> result.getText().toString().matches("\\d+%\nJunk Cleaned"));
		assertFalse(cache.exists());
		assertFalse(empty.exists());
		assertFalse(apk.exists());
		assertTrue(new AppSharedPrefs(app).getlongValueOnPrefs("memoryboost") > 0);
	}

	@Test
	public void cpuCoolerShowsTheSensorTemperatureAndKills() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor thermometer = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
		shadowOf(sensors).addSensor(thermometer);

		Activity cooler = fromMenu(0, CPUCooler.class);
		View kill = cooler.findViewById(R.id.killnow);
		until(() -> kill.isShown());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(thermometer).setValues(new float[] {41.5f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		assertEquals("CPU Temperature\n41.5 \u00b0C", text(cooler, R.id.temprature_text));

		kill.performClick();
		until(() -> text(cooler, R.id.coolingtext).equals("CPU Optimized"));
		assertEquals(GAME, processes.getBackgroundPackage());
		assertTrue(new AppSharedPrefs(app).getlongValueOnPrefs("cpucool") > 0);
	}

	@Test
	public void junkCleanerListsAnArchiveWithoutVersionAndTotalsTheSelection() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File game = new File(root, "Download/game.apk");
		File old = new File(root, "Download/old.apk");
		game.getParentFile().mkdirs();
		for (File apk : new File[] {game, old}) {
			try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
				// game.apk is 1 MB and old.apk 3 MB.
				file.setLength(apk == game ? 1048576 : 3 * 1048576);
			}
		}
		packages.setPackageArchiveInfo(game.getAbsolutePath(), packages.getInternalMutablePackageInfo(GAME));
		PackageInfo unversioned = new PackageInfo();
		unversioned.packageName = GAME;
		unversioned.applicationInfo = new ApplicationInfo();
		unversioned.applicationInfo.packageName = GAME;
		unversioned.applicationInfo.nonLocalizedLabel = "Game";
		// old.apk maps to the same package but with no versionName, while game.apk carries the
		// installed version.
		packages.setPackageArchiveInfo(old.getAbsolutePath(), unversioned);

		Activity junk = fromTile(R.id.memboost, MemoryBoostActivity.class);
		ExpandableListView groups = junk.findViewById(R.id.expandableListView1);
		until(() -> junk.findViewById(R.id.tapboost).isShown() && groups.isShown());
		ExpandableListAdapter adapter = (ExpandableListAdapter) groups.getExpandableListAdapter();
		// Group 3 is expected to hold both archives.
		assertEquals(2, adapter.getChildrenCount(3));
		groups.expandGroup(3);
		run(100);
		// Row order in the group is not fixed, so the row with id -002 is found first and the
		// other one must be -001 and start unselected.
		int installed = ((app_model) adapter.getChild(3, 0)).getApp_id().equals("-002") ? 0 : 1;
		assertEquals("-001", ((app_model) adapter.getChild(3, 1 - installed)).getApp_id());
		assertFalse(((app_model) adapter.getChild(3, 1 - installed)).isSelected());

		// Off and on again, with the other archive of the group left off.
		toggle(groups, 3, installed).performClick();
		run(100);
		toggle(groups, 3, installed).performClick();
		run(100);
		// After off and on, the shown total must equal the sum of selected rows taken from the
		// adapter.
		assertEquals(selected(adapter), text(junk, R.id.memory));
		// The system cache group off: the archive chosen in the part-selected group still counts.
		toggle(groups, 1, -1).performClick();
		run(100);
		assertEquals(selected(adapter), text(junk, R.id.memory));
	}

	/** The total of the selected rows, as the junk list shows it in MB. */
	private static String selected(ExpandableListAdapter adapter) {
		long bytes = 0;
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				app_model row = (app_model) adapter.getChild(group, child);
				// Only selected rows count; every group and child is visited.
				bytes += row.isSelected() ? row.getApp_mem() : 0;
			}
		}
		// Bytes divided by 1048576 with two decimals: 1 MB and 3 MB selected give 4.00.
		return String.format("%.2f", bytes / 1048576.0f);
	}

	/** The toggle on a row of the junk list: the child's, or the group's for child -1. */
	private static ToggleButton toggle(ExpandableListView list, int group, int child) {
		// A packed position addresses either a group header or a child row; child -1 picks the
		// group header.
		long row = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		int flat = list.getFlatListPosition(row);
		// Selecting scrolls the row into view and idling lays the list out, so the row has a child
		// view to return.
		list.setSelection(flat);
		shadowOf(Looper.getMainLooper()).idle();
		// Child views are indexed from the first visible row, hence flat minus
		// getFirstVisiblePosition.
		return list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(R.id.toggleButton1);
	}

	@Test
	public void cpuCoolerWithoutAThermometerKeepsRunningWhenResumed() throws Exception {
		// No temperature sensor; the system's hardware properties are for device owners only.
		IInterface thermal = (IInterface) Proxy.newProxyInstance(IHardwarePropertiesManager.class.getClassLoader(),
				new Class<?>[] {IHardwarePropertiesManager.class}, (proxy, method, args) -> {
					// Only getDeviceTemperatures throws; every other call on the proxy returns
					// null.
					if (method.getName().equals("getDeviceTemperatures")) {
						throw new SecurityException("The caller is not a device owner");
					}
					return null;
				});
		ShadowServiceManager.addBinderService(Context.HARDWARE_PROPERTIES_SERVICE, IHardwarePropertiesManager.class, thermal);
		Activity cooler = fromMenu(0, CPUCooler.class);
		View kill = cooler.findViewById(R.id.killnow);
		until(() -> kill.isShown());
		// A pause and resume between showing the button and clicking it; the cooler must still
		// reach CPU Optimized.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(cooler);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(cooler);
		kill.performClick();
		until(() -> text(cooler, R.id.coolingtext).equals("CPU Optimized"));
	}

	@Test
	public void gifViewGivenAnImageThatIsNoGifStaysEmpty() {
		GifView view = new GifView(app);
		// The test expects cachefile not to be read as a GIF, so the view stays at zero width.
		view.setGifImageResource(R.drawable.cachefile);
		// Both measure specs are 0, which is UNSPECIFIED with size 0, so the width comes from the
		// view's own content.
		view.measure(0, 0);
		assertEquals(0, view.getMeasuredWidth());
	}

	/** Opens the hub and taps one of its dashboard tiles; returns the screen the tile opens. */
	private Activity fromTile(int tile, Class<? extends Activity> screen) throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		run(200);
		tap(hub.findViewById(tile));
		return open(hub, screen);
	}

	/** Opens the hub and picks an item of its menu; returns the screen it opens. */
	private Activity fromMenu(int item, Class<? extends Activity> screen) throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(hub).clickMenuItem(item);
		return open(hub, screen);
	}

	private Activity open(Activity hub, Class<? extends Activity> screen) throws Exception {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the intent it found; waiting stops at the first
		// started activity.
		until(() -> (next[0] = shadowOf(hub).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		Activity opened = Host.open(next[0]);
		run(200);
		return opened;
	}

	/** Lets real time pass for the app's timer threads while the main looper runs. */
	private static void run(long millis) throws InterruptedException {
		// Each step sleeps 10 ms for timer threads and moves the main looper 40 ms, so run(1000)
		// advances the looper clock 4000 ms.
		for (long t = 0; t < millis; t += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 2000 checks with run(10) between them, about 20 s of wall time and 80 s of looper
		// time, before the test fails with timed out.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 2000);
			run(10);
		}
	}
}
