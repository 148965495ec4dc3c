package com.melnovio.booster.clean.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnovio.booster.clean.master.AppSetting;
import com.melnovio.booster.clean.master.R;
import com.melnovio.booster.clean.master.Splash_Call_Activity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * FloatWindow, started from AppSetting's floating-widget toggle: the RAM bubble over the home
 * screen, and the quick-settings panel its tap opens. The run gives what a device has: a home app
 * that was used last, the memory figures, and the overlay and usage-access grants.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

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
		ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
		usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
				.setPackageName(LAUNCHER).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE)
				.setLastTimeUsed(Long.MAX_VALUE).build());
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
	}

	@Test
	public void bubbleShowsRamInUseAndGoesWhenSwitchedOff() throws Exception {
		long totalMb;
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			totalMb = Long.parseLong(meminfo.readLine().split("\\s+")[1]) / 1024;
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = totalMb * 1048576L;
		memory.availMem = totalMb / 4 * 1048576L;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
		View toggle = settings.findViewById(R.id.tgl_floating_reminder);
		toggle.performClick();
		Intent started = shadowOf(settings).getNextStartedService();
		assertEquals(FloatWindow.class.getName(), started.getComponent().getClassName());
		ServiceController<FloatWindow> controller = Robolectric.buildService(FloatWindow.class, started).create();
		View bubble = windows().get(windows().size() - 1);
		TextView percent = find(bubble, TextView.class);
		assertTrue(waitFor(() -> bubble.getVisibility() == View.VISIBLE && "75".equals(percent.getText().toString())));

		toggle.performClick();
		assertTrue(waitFor(() -> shadowOf(controller.get()).isStoppedBySelf()));
		assertFalse(windows().contains(bubble));
		controller.destroy();
	}

	@Test
	public void panelButtonsChangeTheirSettings() throws Exception {
		new AppSharedPrefs(app).setBooleanValueOnPrefs(AppSharedPrefs.SHOW_FLOATING_WIDGET, true);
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
		assertTrue(waitFor(() -> bubble.getVisibility() == View.VISIBLE));
		bubble.performClick();
		View panel = windows().get(windows().size() - 1);
		assertTrue(waitFor(() -> FloatWindow.currntBright == 3));
		for (int id : new int[] {R.id.btn_brightness, R.id.btn_wifi, R.id.btn_tourch, R.id.btn_rotation,
				R.id.btn_sleep, R.id.btn_ringer, R.id.btn_data}) {
			panel.findViewById(id).performClick();
		}
		assertTrue(waitFor(() -> Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0) == 60000
				&& Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1));
		assertEquals(160, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		Intent data = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", data.getComponent().getClassName());
		assertTrue((data.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		panel.findViewById(R.id.layout_junk).performClick();
		Intent junk = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash_Call_Activity.class.getName(), junk.getComponent().getClassName());
		assertTrue(junk.getBooleanExtra("NOTIFY_JUNK", false));
		assertFalse(windows().contains(panel));
		controller.destroy();
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** Lets the service's timer threads run in real time and the main looper follow them. */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return condition.getAsBoolean();
	}

	private static <T extends View> T find(View view, Class<T> type) {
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
