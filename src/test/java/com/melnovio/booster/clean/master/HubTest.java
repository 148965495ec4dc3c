/*
 * Drives the app from its launcher intent through the splash into the hub under Robolectric, then
 * checks what each hub control starts, the dashboard's percentages against the real storage volume
 * and the machine's RAM, the splash's notice extras, and what the splash stores in the
 * AdsDataPrefs preferences. The hub tests reach the hub through startHub, which idles the main
 * looper five seconds so the splash has handed over its next intent. Tiles are pressed with the
 * local tap, which lets real time pass between press and lift and afterwards, so the started
 * intent is read only after the ripple ends. Host supplies the shared run, waitFor, memory, text
 * and find helpers.
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.find;
import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.ramTotalMb;
import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.text;
import static com.melnovio.booster.clean.master.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ActionMenuView;
import android.widget.TextView;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.FlipActivity;
import com.melnovio.booster.clean.master.util.FloatActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The hub's menu and service, the dashboard's arcs and tiles, and the splash routes. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	/**
	 * Every system service, shadow and preferences file in these tests is taken from this one
	 * Robolectric application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The device's memory: 4096 MB, 512 MB of it free (3584 MB, 87%, in use). */
	@Before
	public void giveMemory() {
		// Host.memory turns these into bytes for ActivityManager: 4096 MB becomes 4294967296 and
		// 512 MB becomes 536870912.
		memory(4096, 512);
	}

	@Test
	public void menuItemsOpenTheirScreensAndTheReminderServiceRuns() throws Exception {
		Activity hub = startHub().get();
		// The action bar's menu, whose overflow list the user picks from.
		Menu menu = find(hub.getWindow().getDecorView(), ActionMenuView.class).getMenu();
		String[] titles = {"CPU Cooler", "APK Manager", "Notification Cleaner", "Notification Security",
				"Quick Settings", "Flip"};
		Class<?>[] screens = {CPUCooler.class, APKManagerActivity.class, NotificationCleaner.class,
				NotificationSecurity.class, FloatActivity.class, FlipActivity.class};
		// The menu must hold exactly these six items in this order; an extra item or a reordering
		// fails here before any click.
		assertEquals(titles.length, menu.size());
		for (int i = 0; i < titles.length; i++) {
			// Each title is styled text carrying exactly one CustomTypefaceSpan somewhere in it.
			Spanned title = (Spanned) menu.getItem(i).getTitle();
			assertEquals(titles[i], title.toString());
			assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
			// The item must report the action as handled, and the next started intent must name
			// the matching screen; getNextStartedActivity also removes it, so each pass sees only
			// its own start.
			assertTrue(menu.performIdentifierAction(menu.getItem(i).getItemId(), 0));
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}

		// The reminder service the hub starts posts the notice AppSetting's CPU toggle asks for
		// (87% of the memory is in use).
		Intent service = shadowOf(app).getNextStartedService();
		// The first service the hub started must be AppNotificationService; its intent is replayed
		// into a fresh service so the start command runs inside the test.
		assertEquals(AppNotificationService.class.getName(), service.getComponent().getClassName());
		// The CPU reminder preference is turned on before the command starts, so the run below
		// sees it enabled.
		new AppSharedPrefs(app).setBooleanValueOnPrefs(AppSharedPrefs.CPU_REMINDER_ENABLE, true);
		Robolectric.buildService(AppNotificationService.class, service).create().startCommand(0, 1);
		// That is 300 turns of a 5 ms sleep and 5 ms of main-looper idling, giving background work
		// real time to post the notice.
		run(1500);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice must sit under id 383838 with the title CPU Cooler.
		assertEquals("CPU Cooler", shadowOf(shadowOf(notices).getNotification(383838)).getContentTitle());
	}

	@Test
	public void arcsShowTheStorageAndMemoryInUse() throws Exception {
		View hub = startHub().get().getWindow().getDecorView();
		// Two seconds of real time and looper idling let the arcs receive their figures before
		// they are read.
		run(2000);

		File volume = Environment.getExternalStorageDirectory();
		// Both values are whole MB from integer division; for example, a total of 120000 and free
		// space of 80000 give used 40000.
		long total = volume.getTotalSpace() / 1048576, used = total - volume.getFreeSpace() / 1048576;
		long ramTotal = ramTotalMb();
		// R.id.memory carries the storage percentage, used * 100 / total, truncated: 40000 * 100 /
		// 120000 shows 33.
		assertEquals(String.valueOf(used * 100 / total), text(hub, R.id.memory));
		String detail = text(hub, R.id.memory_detail);
		// The detail ends with the total in GB to two decimals; 120000 MB gives 117.19GB.
		assertTrue(detail.endsWith(String.format("GB/%.2fGB", total / 1024f)));
		// Free space may move a little while other programs write.
		assertEquals(used / 1024f, Float.parseFloat(detail.substring(0, detail.indexOf("GB"))), 0.1f);
		// R.id.storage carries RAM in use: the 3584 MB set above over the machine's own RAM from
		// /proc/meminfo, so the figure follows the host; on 16384 MB it is (int) 21.875 = 21.
		assertEquals(String.valueOf((int) (3584 * 100f / ramTotal)), text(hub, R.id.storage));
		// 3584 / 1024 gives the fixed 3.50GB, while the total again comes from /proc/meminfo
		// rather than the 4096 MB given to ActivityManager.
		assertEquals(String.format("3.50GB/%.2fGB", ramTotal / 1024f), text(hub, R.id.ram_detail));
	}

	@Test
	public void tilesOpenTheirScreensAndAskForUsageAccess() throws Exception {
		// The controller is kept so that each tile's screen can be played as covering and then
		// uncovering the hub.
		ActivityController<NavigationActivity> controller = startHub();
		NavigationActivity hub = controller.get();
		View root = hub.getWindow().getDecorView();
		int[] tiles = {R.id.phnboost, R.id.memboost, R.id.battboost, R.id.appMgr};
		Class<?>[] screens = {PhoneBoostActivity.class, MemoryBoostActivity.class,
				BatteryOptimizeActivity.class, AppManagerActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			tap(root.findViewById(tiles[i]));
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
			// The peek proves that one tap started exactly one screen.
			assertNull(shadowOf(hub).peekNextStartedActivity());
			// The screen covers the hub; back on it, the tiles take taps again.
			controller.pause().stop().restart().resume();
		}
		// These buttons are clicked directly rather than tapped, and each must start its screen at
		// once.
		root.findViewById(R.id.setting_button).performClick();
		assertEquals(AppSetting.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.device_button).performClick();
		assertEquals(PhoneInformActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.framelayout3).performClick();
		// framelayout3 opens the store listing as a plain view intent rather than a screen of this
		// app.
		Intent promotion = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, promotion.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=app.phone.speedboosterpro",
				promotion.getDataString());

		// Usage access refused: Phone Boost asks for it; No closes the dialog, Yes opens the settings.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		// With usage access ignored, tapping Phone Boost shows the Warning dialog and starts
		// nothing.
		tap(root.findViewById(R.id.phnboost));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Warning", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertNull(shadowOf(hub).peekNextStartedActivity());
		// The negative button only dismisses; the resume cycle after it lets the hub take taps
		// again before the next tile.
		dialog.findViewById(R.id.btn_neg).performClick();
		assertFalse(dialog.isShowing());
		controller.pause().stop().restart().resume();
		// Battery Optimize is guarded the same way, and the positive button sends the user to the
		// system's usage access settings.
		tap(root.findViewById(R.id.battboost));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(hub).getNextStartedActivity().getAction());
	}

	@Test
	public void splashExtrasOpenTheirScreensAndDeviceDetailsAreStored() throws Exception {
		// The splash is expected to read these values into AdsDataPrefs: SIM operator 310260
		// splits into mcc 310 and mnc 260, country us becomes US with calling code 1, and a
		// connected Wi-Fi network gives status WIFI.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperatorName("Carrier");
		shadowOf(phone).setSimOperator("310260");
		shadowOf(phone).setSimCountryIso("us");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		String[] extras = {"NOTIFY_BOOST", "NOTIFY_JUNK", "NOTIFY_MGR"};
		Class<?>[] screens = {PhoneBoostActivity.class, MemoryBoostActivity.class, AppManagerActivity.class};
		for (int i = 0; i < extras.length; i++) {
			Intent intent = new Intent(app, Splash_Call_Activity.class).putExtra(extras[i], true);
			// Each pass starts a fresh splash with one notice extra set, then idles five seconds
			// of looper time so that its hand-over runs.
			Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The screen opens and takes its notice flag back, as on a device.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).create();
		}
		SharedPreferences prefs = app.getSharedPreferences("AdsDataPrefs", Context.MODE_PRIVATE);
		String[][] stored = {{"status", "WIFI"}, {"career", "Carrier"}, {"mcc", "310"}, {"mnc", "260"},
				{"country", "US"}, {"countrycode", "1"}, {"model", Build.MODEL}, {"osversion", Build.VERSION.RELEASE},
				{"orient", "PORTRAIT"}, {"appName", "Booster Cleaner"}};
		for (String[] entry : stored) {
			// The key is passed as the assertion message, so a failing entry names itself.
			assertEquals(entry[0], entry[1], prefs.getString(entry[0], null));
		}
	}

	@Test
	@Config(qualifiers = "w540dp-h1080dp")
	public void tileOpensItsScreenWhenTheRippleShrinksToExactlyZero() throws Exception {
		// Height 1080: the ripple starts at 270 and shrinks by 15 a step, so it ends on 0.
		NavigationActivity hub = startHub().get();
		// Tap's 1000 ms of real time covers the 18 steps from 270 down to 0 (270 / 15 = 18).
		tap(hub.findViewById(R.id.memboost));
		assertEquals(MemoryBoostActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = NoMatchGeocoder.class)
	public void locationFixIsStoredWhenTheGeocoderFindsNoMatch() throws Exception {
		// Location is granted and the network provider enabled before the splash is set up, so the
		// fix simulated below has a listener to reach.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Splash_Call_Activity.class, launch).setup();
		// A fix from the network provider at 48.5, 2.25 is pushed to whatever listens on the
		// location manager.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(2.25);
		shadowOf(locations).simulateLocation(fix);
		SharedPreferences prefs = app.getSharedPreferences("AdsDataPrefs", Context.MODE_PRIVATE);
		// The long key is polled for up to two seconds of real and looper time, because the store
		// follows a geocoder call made off the main thread.
		assertTrue(waitFor(2000, () -> prefs.contains("long")));
		// The latitude is stored in its string form, and zip stays absent because the shadowed
		// geocoder returns no addresses.
		assertEquals("48.5", prefs.getString("lat", null));
		assertFalse(prefs.contains("zip"));
		// The lookup may block on the network, so it is not made on the main thread.
		assertFalse(NoMatchGeocoder.onMainThread);
	}

	/** A geocoder with no backend: it answers null rather than a list. */
	@Implements(Geocoder.class)
	public static class NoMatchGeocoder {
		/**
		 * Holds true when the latest lookup ran on the main looper's thread; it is read after the
		 * wait in the location test.
		 */
		static boolean onMainThread;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			// The answer is null rather than an empty list, which is what a geocoder gives when it
			// finds no match.
			return null;
		}
	}

	/** Starts the app from its launcher intent and follows the splash to the hub. */
	private ActivityController<NavigationActivity> startHub() {
		// The launcher intent resolves to the splash; after five seconds of idling, its next
		// started intent is the hub's, which is then created, started and resumed.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return Robolectric.buildActivity(NavigationActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** A finger press and lift on the view, then the ripple's real time. */
	private static void tap(View view) throws Exception {
		// Unlike Host.tap, the press lands at (20, 20), and 50 ms of real time pass before the
		// lift so the ripple sees a held press; the 1000 ms afterwards let it shrink and start its
		// screen.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		run(50);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		run(1000);
	}
}
