/*
 * Runs FloatWindow as a started service on a device set up by device(). That setup resolves a home
 * app for the home intent, seeds its usage record, and grants the overlay permission and usage
 * access. Windows are read from the shadow window manager with the newest last, so each test takes
 * the bubble right after creating the service and the panel right after a bubble tap. The tests
 * cover the RAM percentage, switching the service off and on, dragging, the panel's 500 ms
 * brightness poll, and what each panel button writes to the settings.
 */
package com.melnovio.booster.clean.master.util;

import static com.melnovio.booster.clean.master.Host.find;
import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.ramTotalMb;
import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.usage;
import static com.melnovio.booster.clean.master.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnovio.booster.clean.master.AppSetting;
import com.melnovio.booster.clean.master.R;
import com.melnovio.booster.clean.master.Splash_Call_Activity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * FloatWindow, started from AppSetting's floating-widget toggle: the RAM bubble over the home
 * screen, and the quick-settings panel its tap opens. The run gives what a device has: a home app
 * that was used last, the memory figures, and the overlay and usage-access grants.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	/**
	 * Package of the fake home app; device() registers it as the home resolver and gives it a
	 * usage record.
	 */
	private static final String LAUNCHER = "com.example.launcher";
	private Application app;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = LAUNCHER;
		launcher.activityInfo.name = LAUNCHER + ".Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
		// Seeds the launcher's usage record; because the usage-access mode is set to allowed
		// below, the app can read that record.
		usage(LAUNCHER, 0, Long.MAX_VALUE, Long.MAX_VALUE);
		// Settings.canDrawOverlays then reports true, so the service may add its windows.
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bubbleShowsRamInUseAndGoesWhenSwitchedOff() throws Exception {
		long totalMb = ramTotalMb();
		// A quarter of the total, passed as the second figure, is expected to give the "75"
		// awaited below, whatever ramTotalMb reports.
		memory(totalMb, totalMb / 4);

		AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
		View toggle = settings.findViewById(R.id.tgl_floating_reminder);
		// The toggle starts FloatWindow with startService. Robolectric only records the intent, so
		// the test builds and creates the service from it.
		toggle.performClick();
		Intent started = shadowOf(settings).getNextStartedService();
		assertEquals(FloatWindow.class.getName(), started.getComponent().getClassName());
		ServiceController<FloatWindow> controller = Robolectric.buildService(FloatWindow.class, started).create();
		// The newest window is the bubble the service has just added.
		View bubble = windows().get(windows().size() - 1);
		TextView percent = find(bubble, TextView.class);
		assertTrue(waitFor(6000, () -> bubble.getVisibility() == View.VISIBLE && "75".equals(percent.getText().toString())));
		ViewGroup.LayoutParams window = bubble.getLayoutParams();
		// The percentage text, measured without limits, must fit inside the window's width and
		// height, or it would be clipped.
		percent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(percent.getMeasuredWidth() <= window.width && percent.getMeasuredHeight() <= window.height);

		// A second click switches the widget off, and the service is expected to stop itself and
		// take the bubble window away.
		toggle.performClick();
		assertTrue(waitFor(6000, () -> shadowOf(controller.get()).isStoppedBySelf()));
		assertFalse(windows().contains(bubble));
		controller.destroy();

		// Switched on again in the same process: a new bubble comes.
		int before = windows().size();
		toggle.performClick();
		ServiceController<FloatWindow> again = Robolectric.buildService(FloatWindow.class,
				shadowOf(settings).getNextStartedService()).create();
		// Exactly one window more than before shows that the restarted service adds a fresh
		// bubble.
		assertEquals(before + 1, windows().size());
		toggle.performClick();
		assertTrue(waitFor(6000, () -> shadowOf(again.get()).isStoppedBySelf()));
		again.destroy();
	}

	/** A drag moves the bubble with the finger; lifting the finger opens no panel. */
	@Test
	public void dragMovesBubbleWithoutOpeningPanel() throws Exception {
		// The service is built directly here, so the pref the toggle would set is set by hand
		// first.
		new AppSharedPrefs(app).setBooleanValueOnPrefs(AppSharedPrefs.SHOW_FLOATING_WIDGET, true);
		ServiceController<FloatWindow> controller = Robolectric.buildService(FloatWindow.class,
				new Intent(app, FloatWindow.class)).create();
		View bubble = windows().get(windows().size() - 1);
		assertTrue(waitFor(6000, () -> bubble.getVisibility() == View.VISIBLE));
		long now = SystemClock.uptimeMillis();
		// The finger goes down at (5, 5) in the bubble's own coordinates.
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// the window follows the finger, so the finger stays at the same place in the view
			MotionEvent event = MotionEvent.obtain(now, now + 100, action, 205, 5, 0);
			event.offsetLocation(-200, 0);
			bubble.dispatchTouchEvent(event);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The finger moved 200 pixels to the right of where it went down, and the window's x
		// follows it by the same 200.
		assertEquals(200, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
		// Still one window, so lifting the finger after a drag opened no panel.
		assertEquals(1, windows().size());
		controller.destroy();
	}

	/**
	 * A closed panel's 500 ms poll stops; switching the widget off with the panel open closes the
	 * panel; the data button on a device without the data-usage screen keeps the panel.
	 */
	@Test
	public void closedPanelStopsPollingAndSwitchOffClosesOpenPanel() throws Exception {
		AppSharedPrefs prefs = new AppSharedPrefs(app);
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.SHOW_FLOATING_WIDGET, true);
		// Manual mode at 80 gives brightness step 3 once the panel's poll runs; 255 gives step 5,
		// as the end of this test shows.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		ServiceController<FloatWindow> controller = Robolectric.buildService(FloatWindow.class,
				new Intent(app, FloatWindow.class)).create();
		View bubble = windows().get(windows().size() - 1);
		assertTrue(waitFor(6000, () -> bubble.getVisibility() == View.VISIBLE));
		// Tapping the bubble opens the panel, and the panel's poll then sets currntBright.
		bubble.performClick();
		assertTrue(waitFor(6000, () -> FloatWindow.currntBright == 3));
		// A click on the panel window itself, the newest window, closes it. 1500 ms later the step
		// is still 3 although brightness is now 255, so the poll stopped along with the panel.
		windows().get(windows().size() - 1).performClick();
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		run(1500);
		assertEquals(3, FloatWindow.currntBright);

		// Reopening the panel starts a new poll, which reads 255.
		assertTrue(waitFor(6000, () -> bubble.getVisibility() == View.VISIBLE));
		bubble.performClick();
		View panel = windows().get(windows().size() - 1);
		// checkActivities makes the data-usage intent fail. The panel is expected to stay open
		// through that failure, so the switch-off below has an open panel to close.
		shadowOf(app).checkActivities(true);
		panel.findViewById(R.id.btn_data).performClick();
		// Turning the pref off while the service runs makes the service stop itself, and waitFor
		// polls until it has.
		prefs.setBooleanValueOnPrefs(AppSharedPrefs.SHOW_FLOATING_WIDGET, false);
		assertTrue(waitFor(6000, () -> shadowOf(controller.get()).isStoppedBySelf()));
		controller.destroy();
		// Both the bubble and the panel are gone after destroy.
		assertTrue(windows().isEmpty());
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		run(1500);
		// 5 is the step the reopened panel's poll read from 255. Had the poll outlived the
		// service, the level of 80 would have turned it back to 3.
		assertEquals(5, FloatWindow.currntBright);
	}

	@Test
	public void panelButtonsChangeTheirSettings() throws Exception {
		new AppSharedPrefs(app).setBooleanValueOnPrefs(AppSharedPrefs.SHOW_FLOATING_WIDGET, true);
		// Starting states the buttons toggle from: manual brightness 80, auto-rotate off, a 30 s
		// screen timeout, normal ringer and Wi-Fi off.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);

		ServiceController<FloatWindow> controller = Robolectric.buildService(FloatWindow.class,
				new Intent(app, FloatWindow.class)).create();
		View bubble = windows().get(windows().size() - 1);
		assertTrue(waitFor(6000, () -> bubble.getVisibility() == View.VISIBLE));
		bubble.performClick();
		View panel = windows().get(windows().size() - 1);
		assertTrue(waitFor(6000, () -> FloatWindow.currntBright == 3));
		// One click on each button. The checks below expect brightness to go from 80 to 160 and
		// the timeout from 30000 to 60000 ms, with rotation, Wi-Fi and Bluetooth on and the ringer
		// silent.
		for (int id : new int[] {R.id.btn_brightness, R.id.btn_wifi, R.id.btn_tourch, R.id.btn_rotation,
				R.id.btn_sleep, R.id.btn_ringer, R.id.btn_data}) {
			panel.findViewById(id).performClick();
		}
		// Timeout and rotation are polled with waitFor rather than read at once.
		assertTrue(waitFor(6000, () -> Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) == 60000
				&& Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1));
		assertEquals(160, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// The data click comes from a service context, so it must carry FLAG_ACTIVITY_NEW_TASK for
		// Android to start an activity outside any task.
		Intent data = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", data.getComponent().getClassName());
		assertTrue((data.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Junk opens the splash activity with NOTIFY_JUNK set and removes the panel window.
		panel.findViewById(R.id.layout_junk).performClick();
		Intent junk = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash_Call_Activity.class.getName(), junk.getComponent().getClassName());
		assertTrue(junk.getBooleanExtra("NOTIFY_JUNK", false));
		assertFalse(windows().contains(panel));
		controller.destroy();
	}

	/**
	 * Returns the views the shadow window manager holds for added windows, in the order they were
	 * added; the tests rely on that order to find the newest window last.
	 */
	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}
}
