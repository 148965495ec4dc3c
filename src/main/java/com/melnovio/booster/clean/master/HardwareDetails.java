/*
 * Shows a full-screen page of device hardware facts: CPU, storage, GPU, screen, sensors, camera
 * and OS version. onCreate sizes the title bar from the display, binds and styles the labels, and
 * then fills them. CPU model, cores, frequency, storage and camera text come from a string list
 * passed in the launching intent. The rest is read live from OpenGL, display metrics, the package
 * manager, the sensor service, build info and /proc/cpuinfo. The label fields are shared state, so
 * findTextViewsIds must assign them before setValues writes to them.
 */
package com.melnovio.booster.clean.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES10;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Suppresses lint warnings about newer API calls such as getRealSize, which setScreenValues guards
 * with an SDK check.
 */
@SuppressLint("NewApi")
public class HardwareDetails extends Activity {

	/**
	 * scrMultiTouchSupported starts false and is set to true by setScreenValues when the package
	 * manager reports multi-touch; that flag picks the text of the multi-touch row.
	 */
	boolean scrMultiTouchSupported, orientationSensorSupported,
			accelerometerSupported, magenticFieldSupported,
			gyroscopeSensorSupported, temperatureSensorSupported,
			distanceSensorSupported, lightSensorSupported;

	/**
	 * Text passed under the "List" extra and read by position: 0 CPU model, 1 cores, 2 frequency,
	 * 3 RAM, 4 internal storage, 5 SD card, 6 back camera, 7 front camera. The list must hold at
	 * least eight entries, or the setters throw an index exception.
	 */
	ArrayList<String> listValues;

	private static double glVersion = 2.0;

	/**
	 * Value labels written by the set methods; they stay null until findTextViewsIds assigns them.
	 */
	TextView tvCPUHardwareVal, tvCPUModelval, tvCPUCoresValue, tvTotFreqVal,
			tvRAMValueAvaiTot, tvROMvalueAvailTot, tvSDCArdvalueAvailTot,
			tvGPUVendorVal, tvGPURenderVal, tvGPUVersionVal, tvScrResVal,
			tvScreenDensityVal, tvScrMultiTouchSupportVal,
			tvAccelerometerSensorVal, tvMagneticFieldSensorVal,
			tvOrientationSensorVal, tvGyroscopeSensorVal,
			tvTemperatureSensorVal, tvLightSensorValue,
			tvDistanceSensorValue, tvBackCameraPixelValue,
			tvFrontCameraPixelValue, tvSystemOSVersionVal;

	String processorName = null;
	/**
	 * Holds the last result of getCPUHardware, which both stores and returns it.
	 */
	String processorHardware;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and the fullscreen flag are applied before setContentView, because
		// Android rejects window features requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hardware_details);

		TextView tvHeading = (TextView) findViewById(R.id.tv_info_title);

		ImageView btnBack = (ImageView) findViewById(R.id.img_back_button);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int deviceHeight = dm.heightPixels;
		int deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		LinearLayout layoutr = (LinearLayout) findViewById(R.id.title_setting);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutr
				.getLayoutParams();

		// The title bar takes a twelfth of the display height, for example 160 px on a 1920 px
		// tall screen.
		lp.height = deviceHeight / 12;
		lp.gravity = Gravity.CENTER_VERTICAL;

		layoutr.setLayoutParams(lp);

		lp = (LinearLayout.LayoutParams) tvHeading.getLayoutParams();
		// The heading is indented by an eighth of the width, for example 135 px on a 1080 px wide
		// screen.
		lp.leftMargin = deviceWidth / 8;

		lp.gravity = Gravity.CENTER_VERTICAL;

		tvHeading.setLayoutParams(lp);

		// On a 1080 px wide screen this is a 72 px margin for the back button, on its own params so
		// the heading keeps its own.
		lp = (LinearLayout.LayoutParams) btnBack.getLayoutParams();
		lp.leftMargin = deviceWidth / 15;
		btnBack.setLayoutParams(lp);

		// Read before setValues, which indexes into it; if the extra is absent, this is null.
		listValues = getIntent().getStringArrayListExtra("List");
		Utility.setTypefaceHeading(tvHeading, this);
		// Binding must come first, because every setter called by setValues writes through these
		// label fields.
		findTextViewsIds();
		setValues();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
				// existing PhoneInformActivity in the task instead of stacking another copy on
				// top.
				finish();
				startActivity(new Intent(HardwareDetails.this,PhoneInformActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		new Splash_Call_Activity().Adcounter(HardwareDetails.this);
	}

	/**
	 * Sections are filled independently; only the CPU, storage and camera setters depend on
	 * listValues.
	 */
	private void setValues() {
		setCPUValues();
		setStorageValues();
		setGPUValues();
		setScreenValues();
		setSensorsValues();
		setCameraValues();
		setSystemOSVersionValues();

	}

	/**
	 * Caption labels stay local because their text comes from the layout and only needs the shared
	 * typeface. Value labels are stored in fields so the set methods can write to them later.
	 */
	private void findTextViewsIds() {

		// CPU
		TextView tvCPUHeading = (TextView) findViewById(R.id.tvCPU);
		TextView tvCPUHardware = (TextView) findViewById(R.id.tvCPUHardware);
		TextView tvCPUModel = (TextView) findViewById(R.id.tvCPUModel);
		TextView tvCPUCores = (TextView) findViewById(R.id.tvCPUCoresVal);
		TextView tvCPUTotalFreq = (TextView) findViewById(R.id.tvCPUFreq);

		// Storage
		TextView tvStorageHeading = (TextView) findViewById(R.id.tvStorage);
		TextView tvRAMSpace = (TextView) findViewById(R.id.tvRAMSpace);
		TextView tvROMSpace = (TextView) findViewById(R.id.tvROMSpace);
		TextView tvSDCardSpace = (TextView) findViewById(R.id.tvSDCardSpace);

		// GPU
		TextView tvGPUHeading = (TextView) findViewById(R.id.tvGPU);
		TextView tvGPUVendor = (TextView) findViewById(R.id.tvGPUVendor);
		TextView tvGPURender = (TextView) findViewById(R.id.tvGPURender);
		TextView tvGPUVersion = (TextView) findViewById(R.id.tvGPUVersion);

		// Screen
		TextView tvScreenHeading = (TextView) findViewById(R.id.tvScreen);
		TextView tvScrRes = (TextView) findViewById(R.id.tvScrRes);
		TextView tvScreenDensity = (TextView) findViewById(R.id.tvScreenDensity);
		TextView tvScrMultiTouchSupport = (TextView) findViewById(R.id.tvScrMultiTouchSupport);

		// Sensors
		TextView tvSensorHeading = (TextView) findViewById(R.id.tvSensors);
		TextView tvAccelerometerSensor = (TextView) findViewById(R.id.tvAccelerometerSensor);
		TextView tvMagneticFieldSensor = (TextView) findViewById(R.id.tvMagneticFieldSensor);
		TextView tvOrientationSensor = (TextView) findViewById(R.id.tvOrientationSensor);
		TextView tvGyroscopeSensor = (TextView) findViewById(R.id.tvGyroscopeSensor);
		TextView tvLightSensor = (TextView) findViewById(R.id.tvLightSensor);
		TextView tvDistanceSensor = (TextView) findViewById(R.id.tvDistanceSensor);
		TextView tvTemperatureSensor = (TextView) findViewById(R.id.tvTemperatureSensor);

		// Camera
		TextView tvCameraHeading = (TextView) findViewById(R.id.tvCamera);
		TextView tvBackCameraPixel = (TextView) findViewById(R.id.tvBackCameraPixel);
		TextView tvFrontCamerPixel = (TextView) findViewById(R.id.tvFrontCamerPixel);

		// System Information
		TextView tvSysInfoHeading = (TextView) findViewById(R.id.tvSystemInformation);
		TextView tvSystemOSVersion = (TextView) findViewById(R.id.tvSystemOSVersion);

		// Setting Fonts

		Utility.setTypeface(tvCPUHeading, this);
		Utility.setTypeface(tvCPUHardware, this);
		Utility.setTypeface(tvCPUModel, this);
		Utility.setTypeface(tvCPUCores, this);
		Utility.setTypeface(tvCPUTotalFreq, this);

		Utility.setTypeface(tvStorageHeading, this);
		Utility.setTypeface(tvRAMSpace, this);
		Utility.setTypeface(tvROMSpace, this);
		Utility.setTypeface(tvSDCardSpace, this);

		Utility.setTypeface(tvGPUHeading, this);
		Utility.setTypeface(tvGPUVendor, this);
		Utility.setTypeface(tvGPURender, this);
		Utility.setTypeface(tvGPUVersion, this);

		Utility.setTypeface(tvScreenHeading, this);
		Utility.setTypeface(tvScrRes, this);
		Utility.setTypeface(tvScreenDensity, this);
		Utility.setTypeface(tvScrMultiTouchSupport, this);

		Utility.setTypeface(tvSensorHeading, this);
		Utility.setTypeface(tvAccelerometerSensor, this);
		Utility.setTypeface(tvMagneticFieldSensor, this);
		Utility.setTypeface(tvOrientationSensor, this);
		Utility.setTypeface(tvGyroscopeSensor, this);
		Utility.setTypeface(tvLightSensor, this);
		Utility.setTypeface(tvDistanceSensor, this);
		Utility.setTypeface(tvTemperatureSensor, this);

		Utility.setTypeface(tvCameraHeading, this);
		Utility.setTypeface(tvBackCameraPixel, this);
		Utility.setTypeface(tvFrontCamerPixel, this);

		Utility.setTypeface(tvSysInfoHeading, this);
		Utility.setTypeface(tvSystemOSVersion, this);

		// CPU

		tvCPUHardwareVal = (TextView) findViewById(R.id.tvCPUHardwareVal);
		tvCPUModelval = (TextView) findViewById(R.id.tvCPUModelval);
		tvCPUCoresValue = (TextView) findViewById(R.id.tvCPUCoresValue);
		tvTotFreqVal = (TextView) findViewById(R.id.tvFreqTotVal);

		Utility.setTypeface(tvCPUHardwareVal, this);
		Utility.setTypeface(tvCPUModelval, this);
		Utility.setTypeface(tvCPUCoresValue, this);
		Utility.setTypeface(tvTotFreqVal, this);

		// Storage
		tvRAMValueAvaiTot = (TextView) findViewById(R.id.tvRAMValueAvaiTot);
		tvROMvalueAvailTot = (TextView) findViewById(R.id.tvROMvalueAvailTot);
		tvSDCArdvalueAvailTot = (TextView) findViewById(R.id.tvSDCArdvalueAvailTot);

		Utility.setTypeface(tvRAMValueAvaiTot, this);
		Utility.setTypeface(tvROMvalueAvailTot, this);
		Utility.setTypeface(tvSDCArdvalueAvailTot, this);

		// GPU
		tvGPUVendorVal = (TextView) findViewById(R.id.tvGPUVendorVal);
		tvGPURenderVal = (TextView) findViewById(R.id.tvGPURenderVal);
		tvGPUVersionVal = (TextView) findViewById(R.id.tvGPUVersionVal);

		Utility.setTypeface(tvGPUVendorVal, this);
		Utility.setTypeface(tvGPURenderVal, this);
		Utility.setTypeface(tvGPUVersionVal, this);

		// Screen
		tvScrResVal = (TextView) findViewById(R.id.tvScrResVal);
		tvScreenDensityVal = (TextView) findViewById(R.id.tvScreenDensityVal);
		tvScrMultiTouchSupportVal = (TextView) findViewById(R.id.tvScrMultiTouchSupportVal);

		Utility.setTypeface(tvScrResVal, this);
		Utility.setTypeface(tvScreenDensityVal, this);
		Utility.setTypeface(tvScrMultiTouchSupportVal, this);

		// Sensors
		tvAccelerometerSensorVal = (TextView) findViewById(R.id.tvAccelerometerSensorVal);
		tvMagneticFieldSensorVal = (TextView) findViewById(R.id.tvMagneticFieldSensorVal);
		tvOrientationSensorVal = (TextView) findViewById(R.id.tvOrientationSensorVal);
		tvGyroscopeSensorVal = (TextView) findViewById(R.id.tvGyroscopeSensorVal);
		tvLightSensorValue = (TextView) findViewById(R.id.tvLightSensorValue);
		tvDistanceSensorValue = (TextView) findViewById(R.id.tvDistanceSensorValue);
		tvTemperatureSensorVal = (TextView) findViewById(R.id.tvTemperatureSensorVal);

		Utility.setTypeface(tvAccelerometerSensorVal, this);
		Utility.setTypeface(tvMagneticFieldSensorVal, this);
		Utility.setTypeface(tvOrientationSensorVal, this);
		Utility.setTypeface(tvGyroscopeSensorVal, this);
		Utility.setTypeface(tvLightSensorValue, this);
		Utility.setTypeface(tvDistanceSensorValue, this);
		Utility.setTypeface(tvTemperatureSensorVal, this);

		// Camera
		tvBackCameraPixelValue = (TextView) findViewById(R.id.tvBackCameraPixelValue);
		tvFrontCameraPixelValue = (TextView) findViewById(R.id.tvFrontCameraValue);

		Utility.setTypeface(tvBackCameraPixelValue, this);
		Utility.setTypeface(tvFrontCameraPixelValue, this);

		// System Information
		tvSystemOSVersionVal = (TextView) findViewById(R.id.tvSystemOSVersionVal);

		Utility.setTypeface(tvSystemOSVersionVal, this);

	}

	// Getting CPU Values from Activity
	public void setCPUValues() {

		// The hardware name is read from /proc/cpuinfo through getCPUHardware; model, cores and
		// frequency come from list positions 0 to 2.
		tvCPUHardwareVal.setText(getCPUHardware());
		tvCPUModelval.setText(listValues.get(0));
		tvCPUCoresValue.setText(listValues.get(1));
		tvTotFreqVal.setText(listValues.get(2));
	}

	// Getting Storage Values from Activity
	public void setStorageValues() {

		// Positions 3 to 5 carry ready-formatted RAM, internal storage and SD card text.
		tvRAMValueAvaiTot.setText(listValues.get(3));
		tvROMvalueAvailTot.setText(listValues.get(4));
		tvSDCArdvalueAvailTot.setText(listValues.get(5));
	}

	// Getting GPU Values from OpenGL
	public void setGPUValues() {

		// Any of the three queries may return null, which is shown as Unavailable.
		String sGPURender = GLES10.glGetString(GLES10.GL_RENDERER);
		String sGPUVendor = GLES10.glGetString(GLES10.GL_VENDOR);
		String sGPUVersion = GLES10.glGetString(GLES10.GL_VERSION);

		if (sGPURender == null) {
			tvGPURenderVal.setText("Unavailable");
		} else {
			tvGPURenderVal.setText(sGPURender);
		}

		if (sGPUVendor == null) {
			tvGPUVendorVal.setText("Unavailable");
		} else {
			tvGPUVendorVal.setText(sGPUVendor);
		}
		if (sGPUVersion == null) {
			tvGPUVersionVal.setText("Unavailable");
		} else {
			try {
				String[] sGPUVersionArr = sGPUVersion.split(" ");
				sGPUVersion = sGPUVersionArr[0] + " " + sGPUVersionArr[1] + " "
						+ sGPUVersionArr[2];
				tvGPUVersionVal.setText(sGPUVersion);
			} catch (Exception e) {
				tvGPUVersionVal.setText("Unavailable");
			}
		}

	}

	// Obtain information about the screen.
	public void setScreenValues() {

		int screenHeight = 0, screenWidth = 0;

		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();

		// Below API 17 only DisplayMetrics is used. From 17, getRealSize reports the full display,
		// including areas taken by system decorations.
		if (android.os.Build.VERSION.SDK_INT < 17) {
			screenHeight = displaymetrics.heightPixels;
			screenWidth = displaymetrics.widthPixels;
		} else {
			Display display = this.getWindowManager().getDefaultDisplay();
			Point pt = new Point();
			display.getRealSize(pt);
			screenHeight = pt.y;
			screenWidth = pt.x;
		}
		// Density comes from the resource metrics on both branches and is shown as, for example,
		// "480 DPI".
		int densityDpi = displaymetrics.densityDpi;

		boolean hasMultitouch = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

		// The flag is only ever set to true here, so a false result leaves it at its initial
		// false.
		if (hasMultitouch) {
			scrMultiTouchSupported = true;
		}

		if (scrMultiTouchSupported) {
			tvScrMultiTouchSupportVal.setText("Supported");
		} else {
			tvScrMultiTouchSupportVal.setText("Not Supported");
		}

		// Shown as width*height, for example "1080*2340".
		tvScrResVal.setText(screenWidth + "*" + screenHeight);

		tvScreenDensityVal.setText(densityDpi + " DPI");
	}

	// Check which of the listed sensors the device has
	public void setSensorsValues() {
		// Each row reads Supported when getDefaultSensor returns a sensor of that type and Not
		// Supported when it returns null. The proximity sensor fills the distance row.
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			tvAccelerometerSensorVal.setText("Supported");
		} else {
			tvAccelerometerSensorVal.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
			tvMagneticFieldSensorVal.setText("Supported");
		} else {
			tvMagneticFieldSensorVal.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
			tvOrientationSensorVal.setText("Supported");
		} else {
			tvOrientationSensorVal.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
			tvGyroscopeSensorVal.setText("Supported");
		} else {
			tvGyroscopeSensorVal.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
			tvLightSensorValue.setText("Supported");
		} else {
			tvLightSensorValue.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
			tvDistanceSensorValue.setText("Supported");
		} else {
			tvDistanceSensorValue.setText("Not Supported");
		}

		if (sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null) {
			tvTemperatureSensorVal.setText("Supported");
		} else {
			tvTemperatureSensorVal.setText("Not Supported");
		}
	}

	// Getting Camera Values from Activity
	public void setCameraValues() {

		// Positions 6 and 7 hold the back and front camera text.
		tvBackCameraPixelValue.setText(listValues.get(6));
		tvFrontCameraPixelValue.setText(listValues.get(7));

	}

	// Obtain information about the OS.
	public void setSystemOSVersionValues() {
		// RELEASE is the user-visible version string, for example "13".
		String sInfoOS = android.os.Build.VERSION.RELEASE;
		tvSystemOSVersionVal.setText(sInfoOS);
	}

	/**
	 * Chooses a reader from the os.arch property and tests for arm before 86, so armv8l takes the
	 * ARM reader and i686 the x86 reader. The chosen reader's result is stored in
	 * processorHardware and returned.
	 */
	public String getCPUHardware() {

		String archName = System.getProperty("os.arch");
		if (archName.contains("arm")) {
			processorHardware = getArmCPUHardware();
		} else if (archName.contains("86")) {
			processorHardware = getX86CPUHardware();
		} else if (archName.contains("")) {
			processorHardware = getMIPSCPUHardware();
		}
		return processorHardware;

	}

	/**
	 * Returns the trimmed text after the first colon of a line containing Hardware, so
	 * "Hardware\t: X" gives "X". If no such line exists, the loop ends on null and the method
	 * returns "x86". If /proc/cpuinfo does not exist, the variable keeps its initial value.
	 */
	public String getX86CPUHardware() {
		String x86 = "Intel";
		String filePath = "/proc/cpuinfo";
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));

				// Closing the reader on a match makes the next read throw, which ends the loop
				while ((x86 = reader.readLine()) != null) {
					if (x86.contains("Hardware")) {
						reader.close();
						x86 = x86.split(":", 2)[1];
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return x86 == null ? "x86" : x86.trim();
	}

	/**
	 * Scans the file the same way as getX86CPUHardware, with MIPS as both the initial value and
	 * the fallback when no Hardware line is found.
	 */
	public String getMIPSCPUHardware() {
		String mips = "MIPS";
		String filePath = "/proc/cpuinfo";
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));

				// Closing the reader on a match makes the next read throw, which ends the loop
				while ((mips = reader.readLine()) != null) {
					if (mips.contains("Hardware")) {
						reader.close();
						mips = mips.split(":", 2)[1];
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mips == null ? "MIPS" : mips.trim();
	}

	/**
	 * Static and otherwise the same scan, with Arm as both initial value and fallback. Splitting
	 * with a limit of 2 keeps any later colons inside the returned value.
	 */
	public static String getArmCPUHardware() {
		String arm = "Arm";
		String filePath = "/proc/cpuinfo";
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));

				// Closing the reader on a match makes the next read throw, which ends the loop
				while ((arm = reader.readLine()) != null) {
					if (arm.contains("Hardware")) {
						reader.close();
						arm = arm.split(":", 2)[1];
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return arm == null ? "Arm" : arm.trim();
	}

	@Override
	protected void onResume() {
		// Marks the ad manager as foreground and enables ads before super.onResume, then asks it
		// to show an ad once the activity has resumed.
		Ad_Manager.getAdInstance(HardwareDetails.this).isBackground(false);
		Ad_Manager.getAdInstance(HardwareDetails.this).showAds(true);
		super.onResume();
		Ad_Manager.getAdInstance(HardwareDetails.this).showAdsNow();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: marks the ad manager as background and disables ads before the
		// activity pauses.
		Ad_Manager.getAdInstance(HardwareDetails.this).isBackground(true);
		Ad_Manager.getAdInstance(HardwareDetails.this).showAds(false);
		super.onPause();
	}
}
