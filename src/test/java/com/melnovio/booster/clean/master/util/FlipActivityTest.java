/*
 * Opens FlipActivity the way a user does, through the hub's menu. It then checks which image is
 * visible after each tap once that tap's animation has had time to run.
 */
package com.melnovio.booster.clean.master.util;

import static com.melnovio.booster.clean.master.Host.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melnovio.booster.clean.master.NavigationActivity;
import com.melnovio.booster.clean.master.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub's Flip item opens FlipActivity; a tap on the first image flips it away for the second,
 * and a tap on the second flips back. */
@RunWith(RobolectricTestRunner.class)
public class FlipActivityTest {

	@Test
	public void tapFlipsToSecondImageAndNextTapFlipsBack() throws Exception {
		NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// Menu item 5 is the Flip entry. Robolectric records the started intent instead of
		// launching it, so open builds the activity from that intent.
		shadowOf(hub).clickMenuItem(5);
		Intent started = shadowOf(hub).getNextStartedActivity();
		Activity flip = open(started);
		View image1 = flip.findViewById(R.id.image1);
		View image2 = flip.findViewById(R.id.image2);

		image1.performClick();
		// 1200 ms of looper time lets the flip animation end before the visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

		assertEquals(View.GONE, image1.getVisibility());
		assertEquals(View.VISIBLE, image2.getVisibility());

		image2.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

		assertEquals(View.VISIBLE, image1.getVisibility());
		assertEquals(View.GONE, image2.getVisibility());
	}
}
