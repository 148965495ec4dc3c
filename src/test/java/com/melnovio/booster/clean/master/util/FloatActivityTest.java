/*
 * Both tests reach FloatActivity through the hub's menu item 4 and build it from the recorded
 * intent. The first checks that the boost kills the package seeded in usage stats and finishes the
 * screen. The second walks the panel's buttons with no data-usage screen that resolves, then
 * checks that the brightness poll stops once the panel is gone.
 */
package com.melnovio.booster.clean.master.util;

import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.usage;
import static com.melnovio.booster.clean.master.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.melnovio.booster.clean.master.MemoryBoostActivity;
import com.melnovio.booster.clean.master.NavigationActivity;
import com.melnovio.booster.clean.master.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The hub's Quick Settings item opens FloatActivity; its boost button kills the apps usage stats
 * name as recently used, then closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

	@Test
	public void boostKillsBackgroundAppsAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds usage stats with com.example.game, the package that is asserted as killed below.
		usage("com.example.game", 0, Long.MAX_VALUE, 1);
		NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(hub).clickMenuItem(4);
		ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		FloatActivity panel = controller.get();

		panel.findViewById(R.id.float_boost).performClick();
		waitFor(6000, panel::isFinishing);

		// Robolectric's activity manager shadow keeps the last package given to
		// killBackgroundProcesses.
		assertEquals("com.example.game",
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertTrue(panel.isFinishing());
		controller.pause().stop().destroy();
	}

	/**
	 * Airplane, then mobile data on a device without the data-usage screen, then junk: the panel
	 * closes into the memory boost screen and its 500 ms poll stops.
	 */
	@Test
	public void junkAfterAirplaneAndDataClosesPanelAndStopsPoll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Manual mode at level 80 is what brings FloatActivity.currntBright to the step 3 awaited
		// below.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
		NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(hub).clickMenuItem(4);
		ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		FloatActivity panel = controller.get();
		assertTrue(waitFor(6000, () -> FloatActivity.currntBright == 3));

		panel.findViewById(R.id.btn_airplane).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(panel).getNextStartedActivity().getAction());
		// With checkActivities on, starting an activity that nothing resolves throws
		// ActivityNotFoundException; this is how a device without the data-usage screen is
		// modelled.
		shadowOf(app).checkActivities(true);
		panel.findViewById(R.id.btn_data).performClick();
		panel.findViewById(R.id.layout_junk).performClick();
		assertEquals(MemoryBoostActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(panel.isFinishing());
		controller.pause().stop().destroy();

		// After destroy, 1500 ms covers three 500 ms polls. A value of 255 gives a different step
		// (5 in FloatWindowTest), so a step still at 3 shows that the poll ended.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		run(1500);
		assertEquals(3, FloatActivity.currntBright);
	}
}
