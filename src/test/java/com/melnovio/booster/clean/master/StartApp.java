package com.melnovio.booster.clean.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here (README: the start command). It does the host's
 * part only: it gives the memory figures and the battery state a device would, binds the app's
 * own services as a device does, launches the manifest's launcher activity,
 * lets the splash count run, follows the activity the splash starts, prints that activity's class
 * and visible texts and saves a screenshot of its window to target/start.png.
 * Its name keeps it out of the test command's run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.memory(4096, 1536);
		// A device sends the battery state and binds the app's own services; the host does neither.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
		bind(app, Robolectric.buildService(glboosterService.class).create().get());
		bind(app, Robolectric.buildService(NotificationSettingService.class).create().get());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = launch(launch);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity shown = launch(next);

		System.out.println("Started: " + launch.getComponent().getClassName()
				+ " -> " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
		View root = shown.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void bind(Application app, Service service) {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getClass()),
				service.onBind(new Intent(app, service.getClass())));
	}

	/** Creates, shows and runs the activity for a while, as a device would. */
	private static Activity launch(Intent intent) throws Exception {
		Activity activity = Host.open(intent);
		Host.waitFor(5000, activity::isFinishing);
		return activity;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
