/*
 * Drives the widget as a home screen would. AppWidgetManager's binder is swapped for a proxy that
 * keeps every RemoteViews the app pushes, and after each step the newest push is reapplied onto
 * one inflated view tree. One test taps the button and runs WidgetService through its delayed
 * steps. The other makes the window manager refuse the overlay and checks that the service still
 * stops itself and sends its broadcast.
 */
package com.melnovio.booster.clean.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.melnovio.booster.clean.master.util.WidgetService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home-screen widget: its button's tap hides the button and starts WidgetService, whose
 * animation ends with the broadcast that shows the button again. The test is the home screen: it
 * sends the widget update, keeps the views the app pushes and shows them, and runs the service.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void tapHidesButtonUntilBoostAnimationEnds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<RemoteViews> pushed = new ArrayList<>();
		Class<?> widgetService = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		// The proxy takes the place of the system widget service. The second argument of
		// updateAppWidgetProvider is the RemoteViews, which is kept in push order, and every call
		// returns null.
		ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", Proxy.newProxyInstance(
				widgetService.getClassLoader(), new Class<?>[] {widgetService}, (proxy, method, args) -> {
					if (method.getName().equals("updateAppWidgetProvider")) {
						pushed.add((RemoteViews) args[1]);
					}
					return null;
				}));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(new ComponentName(app, WidgetProvider.class))
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
		// The update broadcast is delivered on the main looper, so nothing is pushed until the
		// looper idles, and pushed.get(0) below needs at least one push.
		shadowOf(Looper.getMainLooper()).idle();
		// apply inflates a live view tree once. Later pushes are reapplied onto that tree, so the
		// same button object takes each new visibility.
		View widget = pushed.get(0).apply(app, new FrameLayout(app));
		View button = widget.findViewById(R.id.sync_button);

		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pushed.get(pushed.size() - 1).reapply(app, widget);
		assertEquals(View.GONE, button.getVisibility());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());

		// Only create runs here, so the service does its work from onCreate. The 7200 ms of
		// main-looper time then lets its delayed steps finish and lets the closing broadcast reach
		// the provider.
		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, started).create();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7200));
		pushed.get(pushed.size() - 1).reapply(app, widget);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** The system refuses the overlay: the service still ends and sends what shows the button. */
	@Test
	public void refusedOverlayStillStopsAndShowsButtonAgain() {
		Application app = RuntimeEnvironment.getApplication();
		WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowContextImpl context = Shadow.extract(app.getBaseContext());
		// Every addView throws BadTokenException, as a device does when it refuses the overlay;
		// all other calls go on to the real manager.
		context.setSystemService(Context.WINDOW_SERVICE, Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
				new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("addView")) {
						throw new WindowManager.BadTokenException("permission denied for window type");
					}
					return method.invoke(real, args);
				}));

		ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The first broadcast the app sent in this test must be WIDGET_ACTION_2, the one that
		// shows the button again.
		assertEquals(WidgetReciever.WIDGET_ACTION_2, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
