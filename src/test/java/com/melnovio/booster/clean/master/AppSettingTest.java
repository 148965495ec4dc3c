/*
 * Drives the settings screen the way a user reaches it: the hub is built, its settings button
 * clicked, and the intent it started is opened as an activity. Tests then click toggles and read
 * the "appprefs" preferences to see what each one stored. The floating-widget test sets app-op
 * modes and the overlay flag just before each permission screen returns, so the grant is in place
 * when the result arrives. returnFrom takes started-for-result intents in the order they were
 * made, so its calls must follow the screen's order: overlay (333), usage access (331), write
 * settings (332).
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.ToggleButton;

import com.melnovio.booster.clean.master.util.FloatWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The settings screen, opened from the dashboard's settings button. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the screen writes, read directly so the stored keys are checked,
	 * not the screen's own view of them.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("appprefs", Context.MODE_PRIVATE);

	@Test
	public void reminderTogglesStoreTheirFlags() throws Exception {
		Activity settings = settings();
		// The two arrays are parallel: toggle i is expected to write key i, so keep them in step
		// when adding a toggle.
		int[] toggles = {R.id.tgl_junk_reminder, R.id.tgl_low_reminder, R.id.tgl_task_reminder, R.id.tgl_cpu_reminder};
		String[] keys = {"junk_reminder_enable", "low_space_reminder_enable", "task_reminder_enable", "cpu_reminder_enable"};
		for (int i = 0; i < toggles.length; i++) {
			// Each toggle starts off, so one click must store true; reading with a default of
			// false makes a missing key fail.
			settings.findViewById(toggles[i]).performClick();
			assertTrue(keys[i], prefs.getBoolean(keys[i], false));
		}
		// A second click on the task toggle must store false; the default of true here makes a
		// missing key fail as well.
		settings.findViewById(R.id.tgl_task_reminder).performClick();
		assertFalse(prefs.getBoolean("task_reminder_enable", true));

		settings.findViewById(R.id.img_back_button).performClick();
		assertEquals(NavigationActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void floatingWidgetWalksPermissionScreensThenStartsFloatWindow() throws Exception {
		// Both app-ops are denied up front so the screen has to send the user to every permission
		// screen, not only the overlay one.
		appOps(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED);
		appOps(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_IGNORED);
		Activity settings = settings();
		ShadowActivity screen = shadowOf(settings);
		switchOnFloating(settings);
		// Granting just before the result comes back means the screen, on rechecking, sees the
		// overlay allowed and goes on to the next screen.
		ShadowSettings.setCanDrawOverlays(true);
		returnFrom(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 333);
		appOps(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
		returnFrom(screen, Settings.ACTION_USAGE_ACCESS_SETTINGS, 331);
		appOps(AppOpsManager.OPSTR_WRITE_SETTINGS, AppOpsManager.MODE_ALLOWED);
		returnFrom(screen, Settings.ACTION_MANAGE_WRITE_SETTINGS, 332);
		assertFloatWindowStarted();

		// Switched off it stores false; switched on after the overlay was revoked, only the overlay screen is walked.
		settings.findViewById(R.id.tgl_floating_reminder).performClick();
		assertFalse(prefs.getBoolean("show_floating_widget", true));
		ShadowSettings.setCanDrawOverlays(false);
		// Clearing started services makes the last started service, which assertFloatWindowStarted
		// checks, come from this second switch-on only.
		shadowOf(app).clearStartedServices();
		// Usage access and write settings are still allowed from the first round, so only the
		// overlay request is expected this time.
		switchOnFloating(settings);
		ShadowSettings.setCanDrawOverlays(true);
		returnFrom(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 333);
		assertFloatWindowStarted();
	}

	@Test
	public void extraFloatingTogglesStayOffWhenNothingOpensThem() throws Exception {
		Activity settings = settings();
		// As on a device: an intent no activity answers throws.
		shadowOf(app).checkActivities(true);
		// Each extra toggle must fall back to unchecked when its click cannot start any activity.
		for (int toggle : new int[] {R.id.tgl_floating_reminder_1, R.id.tgl_floating_reminder_2}) {
			ToggleButton extra = settings.findViewById(toggle);
			extra.performClick();
			assertFalse(extra.isChecked());
		}
	}

	/**
	 * The mode is set for this app's own uid and package name.
	 */
	private void appOps(String op, int mode) {
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(op, Process.myUid(), app.getPackageName(), mode);
	}

	/** Switches the widget on and answers Yes to the warning. */
	private static void switchOnFloating(Activity settings) {
		settings.findViewById(R.id.tgl_floating_reminder).performClick();
		// The latest dialog is the one the toggle click just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	private void assertFloatWindowStarted() {
		assertTrue(prefs.getBoolean("show_floating_widget", false));
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// Only the last started service is checked, so services started earlier by the hub do not
		// matter.
		assertEquals(FloatWindow.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
	}

	/** Checks the permission screen the app opened and comes back from it. */
	private static void returnFrom(ShadowActivity screen, String action, int requestCode) {
		ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		assertEquals(requestCode, asked.requestCode);
		// The result is RESULT_CANCELED with no data, so the screen can only learn of the grant by
		// checking it again.
		screen.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		// Idling the main looper runs what the screen posts on receiving the result before the
		// next step reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity settings() throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// The wait after building the hub and again after opening settings lets posted work settle
		// before clicks.
		run(200);
		hub.findViewById(R.id.setting_button).performClick();
		Activity settings = Host.open(shadowOf(hub).getNextStartedActivity());
		run(200);
		return settings;
	}
}
