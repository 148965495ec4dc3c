/*
 * Checks the battery screen against a battery the test describes. openFromBatteryTile sets the
 * charge counter and capacity on the BatteryManager shadow, sends a sticky ACTION_BATTERY_CHANGED,
 * creates a real glboosterService and registers its binder for bindService, then opens the screen
 * through the hub's battery tile. Tests read the labels, send a second broadcast to switch from
 * charging to discharging, or press boost and follow the kills recorded by KillLog to the result
 * text and the screen finishing. KillLog.killed is static and not reset by this code between
 * tests, so each test that reads it clears it first.
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.open;
import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.tap;
import static com.melnovio.booster.clean.master.Host.text;
import static com.melnovio.booster.clean.master.Host.usage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBatteryManager;

/**
 * The battery screen, opened from the dashboard's battery tile, with glboosterService bound to it
 * and the battery broadcast a device sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryOptimizeActivityTest.KillLog.class)
public class BatteryOptimizeActivityTest {

	/** Keeps every package the app kills (the stock shadow keeps the last one only). */
	@Implements(ActivityManager.class)
	public static class KillLog extends ShadowActivityManager {
		/**
		 * Static so the shadow instance and the tests share one list; it outlives a single test,
		 * hence the clear() calls.
		 */
		static final List<String> killed = new ArrayList<>();

		@Implementation
		@Override
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
			// The stock shadow is still called so its own last-package record stays as it was.
			super.killBackgroundProcesses(packageName);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheBroadcastValuesAndFollowsThePlugState() throws Exception {
		// Level 50 and plugged into AC, so battery() marks the status charging.
		Activity screen = openFromBatteryTile(50, BatteryManager.BATTERY_PLUGGED_AC);
		run(3000);
		assertEquals("50% Battery", text(screen, R.id.Level));
		View fill = screen.findViewById(R.id.linearlayoutfill);
		int width = fill.getLayoutParams().width;
		assertTrue(fill.isShown() && width > 0);
		// Right padding is expected to be width minus half the width with integer division; for a
		// width of 301 that is 151.
		assertEquals(width - width / 2, fill.getPaddingRight());
		// The charge counter of 2500000 set in openFromBatteryTile is expected to show as 2500.0
		// mAh.
		assertEquals("2500.0mAh", text(screen, R.id.capacity));
		// Voltage extra 3850 is expected as 3.85 V and temperature extra 312 as 31.2.
		assertEquals("3.85 V", text(screen, R.id.Voltage));
		assertEquals("31.2 c", text(screen, R.id.temprature));
		// Full charge 2500000 uAh / 50 % = 5000 mAh, 2500 mAh to go, shown as seconds.
		assertEquals("41 m : 40 s Charging left", text(screen, R.id.chargeTime));
		assertEquals(View.GONE, screen.findViewById(R.id.RemainingTime).getVisibility());
		SharedPreferences prefs = app.getSharedPreferences(glboosterService.SHARED_PREF_NAME, 0);
		// A default of -101 makes a missing key fail the positive check.
		assertTrue(prefs.getLong(glboosterService.LAST_CHARGED, -101) > 0);

		// Same level but unplugged, so the status turns discharging and the screen is expected to
		// swap charge time for remaining time.
		app.sendStickyBroadcast(battery(50, 0));
		run(2000);
		// 20 h 50 m is 1250 minutes of remaining time.
		assertEquals("20 h : 50 m Time left", text(screen, R.id.RemainingTime));
		assertEquals(View.GONE, screen.findViewById(R.id.chargeTime).getVisibility());
		assertTrue(prefs.getLong(glboosterService.LAST_DISCHARGED, -101) > 0);
	}

	@Test
	public void boostKillsTheListedAppsAndRecordsTheTime() throws Exception {
		// The kill log is static, so entries from an earlier test are removed before this one
		// counts kills.
		KillLog.killed.clear();
		long now = System.currentTimeMillis();
		String[] apps = {"com.example.mail", "com.example.game"};
		for (int i = 0; i < apps.length; i++) {
			// Mail's last-use time is one second before the game's; the kills are later expected
			// in this array's order.
			usage(apps[i], now - 600000, now, now - 60000 + i * 1000);
		}
		Activity screen = openFromBatteryTile(80, 0);
		run(2000);
		View boost = screen.findViewById(R.id.killnow);
		assertEquals(View.VISIBLE, boost.getVisibility());
		boost.performClick();
		run(5000);
		assertEquals(Arrays.asList(apps), KillLog.killed);
		// The saved time must be at least the test's start, showing the screen recorded the boost
		// under batteryboost.
		assertTrue(app.getSharedPreferences("appprefs", 0).getLong("batteryboost", 0) >= now);
		TextView result = screen.findViewById(R.id.after_anim_text2);
		assertTrue(result.isShown());
		assertEquals("Battery Optimized", result.getText().toString());
		// Extra time for the screen to finish on its own after the result shows.
		run(3500);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void boostWithNoAppsToKillStillShowsTheResultAndLeaves() throws Exception {
		KillLog.killed.clear();
		Activity screen = openFromBatteryTile(80, 0);
		run(2000);
		screen.findViewById(R.id.killnow).performClick();
		run(5000);
		// No usage was given here, so nothing is killed, yet the same result text and finishing
		// are expected.
		assertTrue(KillLog.killed.isEmpty());
		assertTrue(screen.findViewById(R.id.after_anim_text2).isShown());
		assertEquals("Battery Optimized", text(screen, R.id.after_anim_text2));
		run(3500);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void reopenedWithinFiveMinutesShowsAlreadyOptimized() throws Exception {
		// Two minutes ago is inside the five-minute window, so the screen is expected to skip the
		// boost and hide the button.
		app.getSharedPreferences("appprefs", 0).edit()
				.putLong("batteryboost", System.currentTimeMillis() - 120000).commit();
		Activity screen = openFromBatteryTile(80, 0);
		run(1000);
		assertFalse(screen.findViewById(R.id.killnow).isShown());
		assertTrue(screen.findViewById(R.id.after_anim_text2).isShown());
		assertEquals("Already Optimized", text(screen, R.id.after_anim_text2));
		run(2500);
		assertTrue(screen.isFinishing());
	}

	/**
	 * The host's part: the battery a device reports, glboosterService created and bound as the
	 * system would, then the hub, a tap on its battery tile and the screen the tile starts.
	 */
	private Activity openFromBatteryTile(int level, int plugged) throws Exception {
		memory(4096, 1536);
		ShadowBatteryManager power = shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE));
		// The charge counter and capacity are what the screen reads for capacity and charge-time
		// figures.
		power.setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2500000);
		power.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
		app.sendStickyBroadcast(battery(level, plugged));
		// A real service is created and its binder registered for that component, so the screen's
		// bindService connects to this instance.
		glboosterService service = Robolectric.buildService(glboosterService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, glboosterService.class),
				service.onBind(new Intent(app, glboosterService.class)));

		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		run(500);
		tap(hub.findViewById(R.id.battboost));
		run(1000);
		// The tile is expected to have started the battery screen; that intent is then opened as
		// an activity.
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(BatteryOptimizeActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/**
	 * Scale is 100 so the level reads as a percent; plugged 0 means on battery and sets the
	 * discharging status, anything else charging.
	 */
	private static Intent battery(int level, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 3850).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0
						? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING);
	}
}
