/*
 * Robolectric tests that create fake installed packages and .apk archives on external storage,
 * then open the screens from the hub or directly. They check the list rows and sizes, and the
 * delete intents or file removal the bottom button triggers. Two tests take over the AsyncTask
 * executor to run the loading work themselves, then time how long the main looper takes to absorb
 * the result. One test swaps in a package-manager shadow that reports sizes late from another
 * thread. install, putApk and packApk set up the data; open and row find the screen and a list row
 * by its label.
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.tap;
import static com.melnovio.booster.clean.master.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * App manager (Uninstall and APK tabs), APK manager and notification security, opened from the
 * dashboard tile and the hub menu, on packages with sizes and an .apk file put on storage.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	/**
	 * The Robolectric application, whose package manager and storage receive the helpers' fake
	 * apps and archives.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void appListShowsSizesAndUninstallSendsDeleteForChosenApp() throws Exception {
		install("com.example.notes", "Notes", 12_000_000L);
		install("com.example.chess", "Chess", 3_000_000L);
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		run(500);
		tap(hub.findViewById(R.id.appMgr));
		run(1000);
		// The tile must start AppManagerActivity; open checks the intent's class before launching
		// it.
		Activity screen = open(shadowOf(hub).getNextStartedActivity(), AppManagerActivity.class);

		// With nothing checked, the bottom button only shows a toast.
		screen.findViewById(R.id.uninstallbutton1).performClick();
		assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast());
		View notes = row(screen, R.id.app_manager_list, "Notes");
		// The size shown is code plus data: Notes has 12_000_000 bytes of code and 4_000_000 of
		// data, 16_000_000 in all; Chess has 3_000_000 + 1_000_000.
		assertEquals(Formatter.formatFileSize(app, 16_000_000L), text(notes, R.id.child_sub_text));
		assertEquals(Formatter.formatFileSize(app, 4_000_000L),
				text(row(screen, R.id.app_manager_list, "Chess"), R.id.child_sub_text));
		notes.findViewById(R.id.app_toggle).performClick();
		run(200);
		// Clears the intents queued so far, so the next read sees only what the uninstall press
		// starts.
		shadowOf(screen).clearNextStartedActivities();
		screen.findViewById(R.id.uninstallbutton1).performClick();
		// One delete intent for the checked app; the assertNull below shows Chess got none.
		Intent delete = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void apkTabListsArchiveOnStorageAndCleanDeletesIt() throws Exception {
		// The archive is a copy of this app's own package, so its row carries this app's label and
		// a visible child_text_installed marker.
		File apk = putApk("Download/booster.apk");
		Activity screen = open(new Intent(app, AppManagerActivity.class), AppManagerActivity.class);
		screen.findViewById(R.id.button_apk).performClick();
		run(1500);

		View row = row(screen, R.id.app_manager_list, app.getString(R.string.app_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.child_text_installed).getVisibility());
		// The bottom button's label reads Clean on this tab.
		assertEquals("Clean", ((TextView) screen.findViewById(R.id.bottom_button_text)).getText().toString());
		row.findViewById(R.id.app_toggle).performClick();
		run(200);
		screen.findViewById(R.id.uninstallbutton1).performClick();
		run(200);
		// Cleaning removes both the file from storage and its row from the list.
		assertFalse(apk.exists());
		assertEquals(0, ((ListView) screen.findViewById(R.id.app_manager_list)).getAdapter().getCount());
	}

	@Test
	public void apkManagerOpenedFirstListsArchives() throws Exception {
		// A fresh process: no other screen has measured the display yet.
		AppManagerActivity.scrWidth = AppManagerActivity.scrHeight = 0;
		putApk("booster.apk");
		// A second archive for a package that is not installed; its row must hide the marker.
		packApk("old.apk", "com.example.old", "Old Game");
		Activity screen = open(fromHubMenu(1), APKManagerActivity.class);

		View row = row(screen, R.id.app_manager_list, app.getString(R.string.app_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.child_text_installed).getVisibility());
		View old = row(screen, R.id.app_manager_list, "Old Game");
		assertEquals(View.GONE, old.findViewById(R.id.child_text_installed).getVisibility());
		old.findViewById(R.id.app_toggle).performClick();
		run(200);
		shadowOf(screen).clearNextStartedActivities();
		// With only Old Game checked, the button starts exactly one delete intent, for that
		// package.
		screen.findViewById(R.id.uninstallbutton1).performClick();
		assertEquals("package:com.example.old", shadowOf(screen).getNextStartedActivity().getDataString());
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Clicking both toggles checks this app's row and unchecks Old Game, so the next delete
		// names only this app's package.
		row.findViewById(R.id.app_toggle).performClick();
		old.findViewById(R.id.app_toggle).performClick();
		run(200);
		screen.findViewById(R.id.uninstallbutton1).performClick();
		Intent delete = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void appListWaitsForSizesOffTheUiThread() throws Exception {
		install("com.example.notes", "Notes", 12_000_000L);
		List<Runnable> load = new ArrayList<>();
		// AsyncTask work is collected instead of run, so the test chooses the thread that runs it.
		ShadowPausedAsyncTask.overrideExecutor(load::add);
		Activity screen = Host.open(new Intent(app, AppManagerActivity.class));
		// The first queued task runs on a plain thread, away from the main looper.
		Thread background = new Thread(load.get(0));
		background.start();
		background.join();
		long start = System.nanoTime();
		// Idling the main looper now only delivers the finished result; taking under two seconds
		// shows the heavy work stayed on the background thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.nanoTime() - start < 2_000_000_000L);
		row(screen, R.id.app_manager_list, "Notes");
	}

	@Test
	@Config(shadows = LateSizes.class)
	public void appSizeReportedAfterTheListIsShownAppearsInIt() throws Exception {
		install("com.example.notes", "Notes", 12_000_000L);
		Activity screen = Host.open(new Intent(app, AppManagerActivity.class));
		// The list becomes visible before any size is reported, because LateSizes holds back every
		// report.
		assertTrue(Host.waitFor(5000, () -> screen.findViewById(R.id.app_manager_list).getVisibility() == View.VISIBLE));
		// Releases the held size reports, so the row must update from a callback that arrives
		// after the list is shown.
		LateSizes.report.countDown();
		run(1000);
		assertEquals(Formatter.formatFileSize(app, 4_000_000L),
				text(row(screen, R.id.app_manager_list, "Notes"), R.id.child_sub_text));
	}

	/** Sizes as a device reports them: on another thread, here once the test lets them go. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class LateSizes extends ShadowApplicationPackageManager {
		/**
		 * Shared by every LateSizes thread; each waits on it for up to ten seconds before
		 * reporting.
		 */
		static final CountDownLatch report = new CountDownLatch(1);

		@Implementation
		@Override
		protected void getPackageSizeInfoAsUser(String pkg, int userId, Object observer) {
			// Each size request gets its own thread, so the callback arrives off the main thread.
			new Thread(() -> {
				try {
					report.await(10, TimeUnit.SECONDS);
					PackageStats stats = new PackageStats(pkg);
					// Only code size is set, so the row expects 4_000_000 bytes with no data part.
					stats.codeSize = 4_000_000L;
					((IPackageStatsObserver) observer).onGetStatsCompleted(stats, true);
				} catch (InterruptedException | RemoteException e) {
					throw new AssertionError(e);
				}
			}).start();
		}
	}

	@Test
	public void archiveWhoseFileCannotBeDeletedStaysListed() throws Exception {
		File apk = putApk("Download/booster.apk");
		Activity screen = open(new Intent(app, AppManagerActivity.class), AppManagerActivity.class);
		screen.findViewById(R.id.button_apk).performClick();
		run(1500);
		String name = app.getString(R.string.app_name);
		ListView list = screen.findViewById(R.id.app_manager_list);
		// Another app removes the file after the scan, so the delete here fails.
		assertTrue(apk.delete());
		// Tapping the row's item layout comes before its own uninstall button is pressed; that
		// delete also fails.
		row(screen, R.id.app_manager_list, name).findViewById(R.id.item_layout).performClick();
		run(200);
		row(screen, R.id.app_manager_list, name).findViewById(R.id.uninstall_button).performClick();
		run(200);
		// Still one row: a failed delete must not drop the entry.
		assertEquals(1, list.getAdapter().getCount());
		row(screen, R.id.app_manager_list, name).findViewById(R.id.app_toggle).performClick();
		run(200);
		screen.findViewById(R.id.uninstallbutton1).performClick();
		run(200);
		// The bulk path through the bottom button keeps the row the same way.
		assertEquals(1, list.getAdapter().getCount());
		row(screen, R.id.app_manager_list, name);
	}

	@Test
	public void apkManagerListsArchiveWithNoVersionName() throws Exception {
		install("com.example.notes", "Notes", 12_000_000L);
		// An archive of the installed package, packed with no version name; its row must still
		// appear, with the marker hidden.
		packApk("notes.apk", "com.example.notes", "Notes");
		Activity screen = open(fromHubMenu(1), APKManagerActivity.class);

		View notes = row(screen, R.id.app_manager_list, "Notes");
		assertEquals(View.GONE, notes.findViewById(R.id.child_text_installed).getVisibility());
	}

	@Test
	public void notificationSecurityTapOpensThatAppsNotificationSettings() throws Exception {
		install("com.example.notes", "Notes", 5_000_000L);
		Activity screen = open(fromHubMenu(3), NotificationSecurity.class);

		View notes = row(screen, R.id.notficationappslist, "Notes");
		ListView list = screen.findViewById(R.id.notficationappslist);
		// The tap goes through the ListView, so its item-click listener runs with the row's
		// position.
		list.performItemClick(notes, list.getPositionForView(notes), 0);
		Intent settings = shadowOf(screen).getNextStartedActivity();
		// The intent names the app through the package extra read by that settings screen.
		assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
		assertEquals("com.example.notes", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
	}

	/** The screen keeps answering while the apps are gathered: taking in the load is quick. */
	@Test
	public void notificationSecurityListsAppsWithoutBlockingTheScreen() throws Exception {
		install("com.example.notes", "Notes", 5_000_000L);
		Intent intent = fromHubMenu(3);
		List<Runnable> background = new ArrayList<>();
		// Queued tasks run right here on the test thread, before the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Activity screen = Host.open(intent);
		background.forEach(Runnable::run);
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idle();
		// The main looper must absorb the result within a second.
		assertTrue(System.nanoTime() - start < 1_000_000_000L);
		run(3000);
		row(screen, R.id.notficationappslist, "Notes");
	}

	/** A user app with a launcher entry and the given code size (data is a third of it). */
	private void install(String pkg, String label, long codeSize) {
		// Only FLAG_INSTALLED is set, so the package is not flagged as a system app.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.nonLocalizedLabel = label;
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = codeSize;
		// With 12_000_000 bytes of code, data is 4_000_000 and the total is 16_000_000.
		stats.dataSize = codeSize / 3;
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).addPackage(info, stats);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		// Registered for a launcher intent limited to this package, so a query for that package's
		// launch activity finds it.
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
	}

	/** Copies the app's own package, built by aapt, onto external storage as an .apk file. */
	private static File putApk(String name) throws Exception {
		// Placed under the external storage root, which StorageUtils.getStorageList returns as the
		// only volume to scan.
		File apk = new File(Environment.getExternalStorageDirectory(), name);
		apk.getParentFile().mkdirs();
		// Files.copy fails if the target already exists, so each name can be used once per test.
		Files.copy(new File("target/app.ap_").toPath(), apk.toPath());
		return apk;
	}

	/** Packs, with aapt, an archive of the package, with no version name. */
	private void packApk(String name, String pkg, String label) throws Exception {
		// The manifest is written to the cache folder and overwritten on each call.
		File manifest = new File(app.getCacheDir(), "AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"" + pkg + "\"><application android:label=\""
				+ label + "\"/></manifest>").getBytes("UTF-8"));
		File apk = new File(Environment.getExternalStorageDirectory(), name);
		// Needs an aapt binary on the PATH and the framework resources at that path; -f overwrites
		// an existing archive.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
				.inheritIO().start();
		// A non-zero exit from aapt fails the test at once.
		assertEquals(0, aapt.waitFor());
	}

	private Intent fromHubMenu(int item) throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// clickMenuItem finds the item by id, which NavigationActivity sets to its index: 1 is the
		// APK manager and 3 is notification security.
		assertTrue(shadowOf(hub).clickMenuItem(item));
		return shadowOf(hub).getNextStartedActivity();
	}

	private static Activity open(Intent intent, Class<? extends Activity> type) throws Exception {
		// Checks that the intent targets the expected screen before launching it, so a wrong menu
		// index fails here.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity activity = Host.open(intent);
		run(3000);
		return activity;
	}

	private static View row(Activity screen, int listId, String name) {
		ViewGroup list = screen.findViewById(listId);
		// A hidden list fails here, before its rows are searched.
		assertEquals(View.VISIBLE, list.getVisibility());
		// A ListView only has children for rows currently laid out, so the wanted row must be on
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.child_text))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}
}
