package com.melnovio.booster.clean.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** What the tests share for driving the host as a device would. Not a test itself. */
public final class Host {

	private Host() {
	}

	/** Real waiting for the app's background threads, with the main looper run alongside. */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 5) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		}
	}

	/** Runs as {@link #run} until the condition holds or millis have passed; returns the condition. */
	public static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 5) {
			run(5);
		}
		return condition.getAsBoolean();
	}

	/** The RAM figures ActivityManager reports. */
	public static void memory(long totalMb, long availMb) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = totalMb * 1048576L;
		memory.availMem = availMb * 1048576L;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	/** The machine's RAM in MB, as /proc/meminfo gives it to the app. */
	public static long ramTotalMb() throws IOException {
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			return Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
		}
	}

	/** One day's usage stats entry for the package. */
	public static void usage(String pkg, long first, long last, long lastUsed) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
				UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
						.setPackageName(pkg).setFirstTimeStamp(first).setLastTimeStamp(last)
						.setLastTimeUsed(lastUsed).build());
	}

	/** Creates and shows the activity the started intent names, as the system does. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A finger press and lift on the view. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first view of the type in the tree. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
