package com.melnovio.booster.clean.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melnovio.booster.clean.master.NavigationActivity;
import com.melnovio.booster.clean.master.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The hub's Quick Settings item opens FloatActivity; its boost button kills the apps usage stats
 * name as recently used, then closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

	@Test
	public void boostKillsBackgroundAppsAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
				UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
						.setPackageName("com.example.game").setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
						.setLastTimeUsed(1).build());
		NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		shadowOf(hub).clickMenuItem(4);
		ActivityController<FloatActivity> controller = Robolectric.buildActivity(FloatActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		FloatActivity panel = controller.get();

		panel.findViewById(R.id.float_boost).performClick();
		for (int i = 0; i < 60 && !panel.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		assertEquals("com.example.game",
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
		assertTrue(panel.isFinishing());
		controller.pause().stop().destroy();
	}
}
