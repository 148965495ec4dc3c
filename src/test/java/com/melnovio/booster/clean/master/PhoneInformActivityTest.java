/*
 * Builds a fake device through Robolectric shadows, with RAM through Host.memory, internal storage
 * through ShadowStatFs, two cameras with picture-size lists, sensors and a GSM signal. It then
 * opens the device-info screen with the hub's device button and checks the figures the screen
 * derives from them. The helper open clicks a view, takes the intent that view started, builds
 * that activity through Host.open, and runs 200 ms so the screen's first updates land. The signal
 * and closed-screen tests let more real time pass with Host.run to see whether the screen keeps
 * refreshing.
 */
package com.melnovio.booster.clean.master;

import static com.melnovio.booster.clean.master.Host.memory;
import static com.melnovio.booster.clean.master.Host.run;
import static com.melnovio.booster.clean.master.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.SignalStrengthBuilder;

/** The device-info screen, its hardware details and its signal row, opened from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInformActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The device: 4 GB RAM with 1.5 GB free, 16 GB internal storage with 4 GB free, a 12 MP back and a 5 MP front camera. */
	@Before
	public void device() {
		// 1536 MB free shows as 1.5GB (1536 / 1024) and as 1536/4096 MB.
		memory(4096, 1536);
		// With the shadow's 4096-byte blocks, 4194304 blocks make 16384 MB in total, and 1048576
		// free and available blocks make 4096 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4194304, 1048576, 1048576);
		// The largest sizes give 4000 x 3000 = 12000000 pixels, shown as 12.0, and 2592 x 1944 =
		// 5038848 pixels, shown as 5.0.
		camera(Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080");
		camera(Camera.CameraInfo.CAMERA_FACING_FRONT, "2592x1944,640x480");
	}

	private static void camera(int facing, String pictureSizes) {
		Camera camera = Camera.open(facing);
		Camera.Parameters params = camera.getParameters();
		// The sizes are written through the camera's parameters and the camera is released, so the
		// screen can open the same camera later and read them back.
		params.set("picture-size-values", pictureSizes);
		camera.setParameters(params);
		camera.release();
	}

	@Test
	public void infoScreenShowsMemoryStorageCamerasAndRomDialog() throws Exception {
		// One extra installed package, which together with this app makes the 2 user apps the ROM
		// dialog counts.
		PackageInfo user = new PackageInfo();
		user.packageName = "com.example.notes";
		shadowOf(app.getPackageManager()).installPackage(user);
		Activity info = open(hub(), R.id.device_button);
		assertEquals("1.5GB", text(info, R.id.tvRAMValue));
		assertEquals("1536/4096 MB", text(info, R.id.tvRAMValueAvaiTot));
		assertEquals("4.0GB", text(info, R.id.tvROMValue));
		assertEquals("4096/16384 MB", text(info, R.id.tvROMvalueAvailTot));
		assertEquals("12.0 Mega Pixel", text(info, R.id.tvBackCameraPixelValue));
		assertEquals("5.0 Mega Pixel", text(info, R.id.tvFrontCameraValue));

		// The ROM dialog shows the 16384 MB total as 16.0GB and gives used space as total minus
		// free: 16.0 - 4.0 = 12.0.
		info.findViewById(R.id.ROMLayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("16.0GB", ((TextView) dialog.findViewById(R.id.textViewTotalSpaceValue)).getText().toString());
		assertEquals("12.0GB", ((TextView) dialog.findViewById(R.id.textViewUsedSpaceValue)).getText().toString());
		assertEquals("4.0GB", ((TextView) dialog.findViewById(R.id.textViewFreeSpaceValue)).getText().toString());
		// This app and the notes app are the user apps.
		assertEquals("2", ((TextView) dialog.findViewById(R.id.textViewInstalledAppsValue)).getText().toString());

		// Back returns to the hub by starting it.
		info.findViewById(R.id.img_back_button).performClick();
		assertEquals(NavigationActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hardwareDetailsShowPassedListAndSensors() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Accelerometer, light and proximity are added but no gyroscope, so the gyroscope row must
		// read Not Supported, while proximity shows in the distance row.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		Activity info = open(hub(), R.id.device_button);
		// The details screen is opened from the info screen and must repeat its RAM, ROM, camera
		// and CPU core figures.
		Activity details = open(info, R.id.imageBtnHardwareDetails);
		assertEquals("1536/4096 MB", text(details, R.id.tvRAMValueAvaiTot));
		assertEquals("4096/16384 MB", text(details, R.id.tvROMvalueAvailTot));
		assertEquals("12.0 Mega Pixel", text(details, R.id.tvBackCameraPixelValue));
		assertEquals("5.0 Mega Pixel", text(details, R.id.tvFrontCameraValue));
		assertEquals("Supported", text(details, R.id.tvAccelerometerSensorVal));
		assertEquals("Supported", text(details, R.id.tvLightSensorValue));
		assertEquals("Not Supported", text(details, R.id.tvGyroscopeSensorVal));
		assertEquals("Supported", text(details, R.id.tvDistanceSensorValue));
		assertEquals(text(info, R.id.tvCPUCoresValue), text(details, R.id.tvCPUCoresValue));

		// Back from the details screen starts the info screen again.
		details.findViewById(R.id.img_back_button).performClick();
		assertEquals(PhoneInformActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signalUpdateReachesTheScreenAsDbm() throws Exception {
		Activity info = open(hub(), R.id.device_button);
		// An RSSI of -93 must appear as -93dbm with the bar at 53, after three seconds in which
		// the screen's signal listener is called.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
				SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
						CellSignalStrengthGsmBuilder.newBuilder().setRssi(-93).build())).build());
		run(3000);
		assertEquals("-93dbm", text(info, R.id.tvPhSignalValue));
		assertEquals(53, ((ProgressBar) info.findViewById(R.id.progressBarPhSignal)).getProgress());

		// GSM reports 99 when the strength is unknown: no reading is shown, not a full bar.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
				SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
						CellSignalStrengthGsmBuilder.newBuilder().build())).build());
		run(3000);
		assertEquals("0dbm", text(info, R.id.tvPhSignalValue));
		assertEquals(0, ((ProgressBar) info.findViewById(R.id.progressBarPhSignal)).getProgress());
	}

	@Test
	public void screenStopsRedrawingOnceClosed() throws Exception {
		Activity hub = hub();
		hub.findViewById(R.id.device_button).performClick();
		// The info screen is built with a controller rather than Host.open so that it can be
		// paused, stopped and destroyed.
		ActivityController<PhoneInformActivity> controller =
				Robolectric.buildActivity(PhoneInformActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
		PhoneInformActivity info = controller.get();
		// These 200 ms let the first RAM reading, 1.5GB, reach the screen.
		run(200);
		info.findViewById(R.id.img_back_button).performClick();
		controller.pause().stop().destroy();
		// Free RAM drops to 1024 MB after the screen is destroyed; if the refresh had kept
		// running, the 2.5 s would show 1.0GB instead of 1.5GB.
		memory(4096, 1024);
		run(2500);
		assertEquals("1.5GB", text(info, R.id.tvRAMValue));
	}

	private static Activity hub() throws Exception {
		Activity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		// Each hub gets 200 ms of real and looper time before any button on it is clicked.
		run(200);
		return hub;
	}

	/** Clicks the view a user would and starts the screen it asks for. */
	private static Activity open(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Activity next = Host.open(shadowOf(from).getNextStartedActivity());
		run(200);
		return next;
	}
}
