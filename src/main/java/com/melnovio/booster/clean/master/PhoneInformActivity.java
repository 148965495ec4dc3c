/*
 * Shows a device information screen with live gauges for CPU load, RAM, internal storage, the
 * summed external storage volumes and phone signal, plus a static list of OS version, device id,
 * root state, cores, CPU frequencies, storage totals, camera megapixels and build display string.
 * onCreate binds the views and computes everything once. A Timer then posts setRealTimeValues and
 * setBasicChangedValues to the UI thread every 2000 ms. Those calls rewrite the fields that the
 * detail dialogs, the hardware-details button and the basic info rows read, so each of them shows
 * the latest tick's numbers. The signal gauge reads two static fields each tick, and the
 * phone-state listener registered in onCreate is removed in onDestroy.
 */
package com.melnovio.booster.clean.master;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.CPULoad;
import com.melnovio.booster.clean.master.util.StorageUtils;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class PhoneInformActivity extends Activity {
	TextView tvCPUValue, tvRAMValue, tvROMValue, tvExStorVal, tvPhSigVal;
	ProgressBar cpuProgressBar, ramProgressBar, romProgressBar, exStProgressBar, phSigProgressBar;
	ProgressBar progressBar;
	TextView infoValue;
	String infoSrc;
	String processorName =null;
	
	CPULoad cpuLoad;
	/**
	 * Three readings from CPULoad.readUsage, taken by position: index 0 as usage, 1 as total, 2 as
	 * free.
	 */
	double[] cpuDetails;
	String CPUUseStr, CPUTotalStr, CPUFreeStr;
	double CPUUsage, CPUTotal, CPUfree;
	
	/**
	 * RAM figures in whole megabytes; usage is always derived as total minus free.
	 */
	double RAMTotal, RAMUsage, RAMfree;
	String RAMTotalStr, RAMUseStr, RAMFreeStr;
	/**
	 * Internal storage figures in megabytes, measured with StatFs on the data directory.
	 */
	double ROMTotal, ROMUsage, ROMfree;
	String ROMTotalStr, ROMUseStr, ROMFreeStr;
	
	double externalTotal, externalUsed, externalfree;
	String externalTotalStr, externalUseStr, externalFreeStr;
	
	/**
	 * Static, so they are shared by every instance; each refresh tick rounds them for the signal
	 * bar and the "dbm" label.
	 */
	public static double sigStrength , signalProgressValue;
	String signalStrengthStr;
	
	/**
	 * Pattern "0.0" gives one decimal place; it is used for the MB/GB strings and for camera
	 * megapixels.
	 */
	DecimalFormat df;

	/**
	 * Gauge percentages, each rounded to a whole number that is meant for 0..100 progress bars.
	 */
	int CPUProgressVal, RAMProgressVal, ROMProgressVal, externalProgressVal, signalProgressVal;
	int CPUImage , RAMImage , ROMImage , externalImage, signalImage;	
	/**
	 * Exists only after the CPU dialog has been opened. It is cancelled when that dialog is
	 * dismissed, and in onDestroy behind a null check.
	 */
	Timer timerDialog;

	Button hardwareDetails;
	int detailImg;
	
	TextView tvBackCamPixVal, tvFrontCamPixVal, tvIMEIVal, tvFirmwareVal, tvSysOSVerVal, tvRootStateVal,
				tvCPUCoresVal, tvFreqVal, tvRAMSpaceAvailTotVal, tvROMSpaceAvailTotVal, tvExSpaceAvailTotVal;
	
	LinearLayout cpuLayout, ramLayout, romLayout, externalLayout;
	
	
	int numProcessors;
	/**
	 * Values in MHz, read from cpu0's sysfs kHz files and divided by 1000; each stays at its last
	 * value when a read fails.
	 */
	int CPUMaxFrequency , CPUMinFrequency , CPUCurrentFrequency;
	double backCameraVal;
	String backCameraStr;
	double frontCameraVal;
	String frontCameraStr;
	
	/**
	 * Strings of the form "free/total MB", rebuilt each tick and copied to the basic info rows and
	 * to the hardware-details list.
	 */
	String RAMTotAvailStr , ROMTotAvailStr , externalTotAvailStr; 

	TextView tvMakeModel;
	String manufacturer , model, makeModdel;

	/**
	 * Splits a path on "/" so getStorageDirectories can test its last folder.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
	
	String unparsed_CPU_INFO;
	ArrayList<String> intentValues;
	/**
	 * Drives the 2-second refresh started in onCreate; onDestroy cancels it.
	 */
	Timer timerHome;
	MyPhoneStateListener signalListener;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneinfo);
		
		// Placeholder of three slots; setRealTimeValues replaces it with the array returned by
		// readUsage.
		cpuDetails = new double[3];
		// One decimal place, e.g. 1536 MB becomes "1.5GB" in inMBorGB.
		df = new DecimalFormat("0.0");
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new Splash_Call_Activity().Adcounter(this);


		// /////// realtime info
		tvCPUValue = (TextView) findViewById(R.id.tvCPUValue);
		tvRAMValue = (TextView) findViewById(R.id.tvRAMValue);
		tvROMValue = (TextView) findViewById(R.id.tvROMValue);
		tvExStorVal = (TextView) findViewById(R.id.tvExternalValue);
		tvPhSigVal = (TextView) findViewById(R.id.tvPhSignalValue);
		
		TextView tvrealtimeInfo = (TextView) findViewById(R.id.tvrealtimeInfo);
		tvMakeModel = (TextView) findViewById(R.id.textViewMakeModel);
		TextView tvInfoSrc = (TextView) findViewById(R.id.textViewInfoSource);
		TextView ramVal = (TextView) findViewById(R.id.tvRAM);
		TextView romVal = (TextView) findViewById(R.id.tvROM);
		TextView externalVal = (TextView) findViewById(R.id.tvExternalStorage);
		TextView phNetVal = (TextView) findViewById(R.id.tvPhSignal);
		
		cpuProgressBar = (ProgressBar) findViewById(R.id.progressBarCPU);
		ramProgressBar = (ProgressBar) findViewById(R.id.progressBarRAM);
		romProgressBar = (ProgressBar) findViewById(R.id.progressBarROM);
		exStProgressBar = (ProgressBar) findViewById(R.id.progressBarExtarnal);
		phSigProgressBar = (ProgressBar) findViewById(R.id.progressBarPhSignal);

		// /////// Basic info
		TextView tvBasicInfo = (TextView) findViewById(R.id.tvBasicInfo);
		
		TextView tvSysOSVer= (TextView) findViewById(R.id.tvSystemOSVersion);
		tvSysOSVerVal = (TextView) findViewById(R.id.tvSystemOSValue);
		
		TextView tvIMEI= (TextView) findViewById(R.id.tvIMEI);
		tvIMEIVal = (TextView) findViewById(R.id.tvIMEIValue);
		
		TextView tvRootState= (TextView) findViewById(R.id.tvRootState);
		tvRootStateVal = (TextView) findViewById(R.id.tvRootStateValue);
		
		TextView tvCPUCores= (TextView) findViewById(R.id.tvCPUCores);
		tvCPUCoresVal = (TextView) findViewById(R.id.tvCPUCoresValue);
		
		TextView tvFreq= (TextView) findViewById(R.id.tvCPUFreq);
		tvFreqVal = (TextView) findViewById(R.id.tvFreqVal);
		
		TextView tvRAMSpace= (TextView) findViewById(R.id.tvRAMSpace);
		tvRAMSpaceAvailTotVal = (TextView) findViewById(R.id.tvRAMValueAvaiTot);
		
		TextView tvROMSpace= (TextView) findViewById(R.id.tvROMSpace);
		tvROMSpaceAvailTotVal = (TextView) findViewById(R.id.tvROMvalueAvailTot);
		
		
		TextView tvExTotAvailSpace= (TextView) findViewById(R.id.tvExTotAvailSpace);
		tvExSpaceAvailTotVal = (TextView) findViewById(R.id.tvExTotAvailSpaceVal);
		
		TextView tvBackCameraPixel= (TextView) findViewById(R.id.tvBackCameraPixel);
		tvBackCamPixVal = (TextView) findViewById(R.id.tvBackCameraPixelValue);
		
		
		
		TextView tvFrontCamerPixel= (TextView) findViewById(R.id.tvFrontCamerPixel);
		tvFrontCamPixVal = (TextView) findViewById(R.id.tvFrontCameraValue);
		
		
		
		TextView tvFirmware= (TextView) findViewById(R.id.tvFirmware);
		tvFirmwareVal = (TextView) findViewById(R.id.tvFirmwareValue);
		
		
		
		
		
		// top title bar
		TextView tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		ImageView img_back_button = (ImageView) findViewById(R.id.img_back_button);
		
		//CPU Layout
		cpuLayout = (LinearLayout)findViewById(R.id.cpuLayout);
		ramLayout = (LinearLayout)findViewById(R.id.RAMLayout);
		romLayout = (LinearLayout)findViewById(R.id.ROMLayout);
		externalLayout = (LinearLayout)findViewById(R.id.externalStorageLayout);
		
		
		
		// Above API 23 the CPU row is hidden, so its click handler cannot be reached, but the CPU
		// load is still computed on every tick.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			cpuLayout.setVisibility(View.GONE);
		}
		
		// Device Display Dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Height comes from DisplayMetrics and width from Display.getWidth; both are raw pixels
		// used for the proportional sizing below.
		int ScrHeight = metrics.heightPixels;
		int ScrWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		LinearLayout title_setting = (LinearLayout) findViewById(R.id.title_setting);

		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) title_setting.getLayoutParams();
		// The title bar takes a twelfth of the screen height, e.g. 160 px on a 1920 px tall
		// screen.
		para.height = ScrHeight / 12;
		para.gravity = Gravity.CENTER_VERTICAL;
		title_setting.setLayoutParams(para);

		// top title
		LinearLayout.LayoutParams layparaTitle = (LinearLayout.LayoutParams) tv_info_title
				.getLayoutParams();
		// The title is pushed in by an eighth of the screen width, e.g. 135 px at 1080 px.
		layparaTitle.leftMargin = ScrWidth / 8;
		layparaTitle.gravity = Gravity.CENTER_VERTICAL;
		tv_info_title.setLayoutParams(layparaTitle);

		

		// set font
		Utility.setTypefaceHeading(tv_info_title, this);// title
		Utility.setTypeface(tvrealtimeInfo, this);
		Utility.setTypeface(tvMakeModel, this);
		Utility.setTypeface(tvCPUValue, this);
		Utility.setTypeface(tvRAMValue, this);
		Utility.setTypeface(tvROMValue, this);
		Utility.setTypeface(tvExStorVal, this);
		Utility.setTypeface(tvPhSigVal, this);
		Utility.setTypeface(tvInfoSrc, this);
		Utility.setTypeface(ramVal, this);
		Utility.setTypeface(romVal, this);
		Utility.setTypeface(externalVal, this);
		Utility.setTypeface(phNetVal, this);
		Utility.setTypeface(tvBasicInfo, this);
		Utility.setTypeface(tvSysOSVer, this);
		Utility.setTypeface(tvSysOSVerVal, this);
		Utility.setTypeface(tvIMEI, this);
		Utility.setTypeface(tvIMEIVal, this);
		Utility.setTypeface(tvRootState, this);
		Utility.setTypeface(tvRootStateVal, this);
		Utility.setTypeface(tvCPUCores, this);
		Utility.setTypeface(tvCPUCoresVal, this);
		Utility.setTypeface(tvFreq, this);
		Utility.setTypeface(tvFreqVal, this);
		Utility.setTypeface(tvRAMSpace, this);
		Utility.setTypeface(tvRAMSpaceAvailTotVal, this);
		Utility.setTypeface(tvROMSpace, this);
		Utility.setTypeface(tvROMSpaceAvailTotVal, this);
		Utility.setTypeface(tvExTotAvailSpace, this);
		Utility.setTypeface(tvExSpaceAvailTotVal, this);
		Utility.setTypeface(tvBackCameraPixel, this);
		Utility.setTypeface(tvBackCamPixVal, this);
		Utility.setTypeface(tvFrontCamerPixel, this);
		Utility.setTypeface(tvFrontCamPixVal, this);
		Utility.setTypeface(tvFirmware, this);
		Utility.setTypeface(tvFirmwareVal, this);

		
		// The back button gets a left margin of one fifteenth of the width, e.g. 72 px at 1080 px,
		// on params of its own so the title keeps its eighth.
		layparaTitle = (LinearLayout.LayoutParams) img_back_button.getLayoutParams();
		layparaTitle.leftMargin = ScrWidth / 15;
		img_back_button.setLayoutParams(layparaTitle);
		
		// Order matters here. setBasicValues copies RAMTotAvailStr, ROMTotAvailStr and
		// externalTotAvailStr, which only setRealTimeValues fills, so swapping these two calls
		// would show empty or null text until the first timer tick.
		setProcessorName();
		setMakeModel();
		setRealTimeValues();
		setBasicValues();

        setLayoutClick();

		hardwareDetails = (Button) findViewById(R.id.imageBtnHardwareDetails);
		Utility.setTypeface(hardwareDetails, this);
		hardwareDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent hardwareDetailsInt = new Intent(PhoneInformActivity.this, HardwareDetails.class);
				
				// The list is rebuilt on each click from the latest field values, and its order is
				// positional: processor, cores, max frequency, RAM, internal, external, back
				// camera, front camera. Any reader of "List" has to index it in that order.
				intentValues = new ArrayList<String>();
				intentValues.add(processorName);
				intentValues.add("" + numProcessors + " Cores");
				intentValues.add("" + CPUMaxFrequency + " MHz");
				intentValues.add(RAMTotAvailStr);
				intentValues.add(ROMTotAvailStr);
				intentValues.add(externalTotAvailStr);
				intentValues.add(backCameraStr);
				intentValues.add(frontCameraStr);
				hardwareDetailsInt.putStringArrayListExtra("List", intentValues);
				startActivity(hardwareDetailsInt);
			}
		});

		img_back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes this screen and brings the navigation screen forward with CLEAR_TOP, so
				// the activities above it are cleared.
				finish();
				startActivity(new Intent(PhoneInformActivity.this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		signalListener = new MyPhoneStateListener();
		// Subscribes to signal-strength changes; onDestroy unsubscribes with LISTEN_NONE.
		telephonyManager.listen(signalListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		 timerHome = new Timer();
		 // TimerTask runs on a background thread, so all view updates are posted with
		 // runOnUiThread. The delay of 0 means the first tick repeats the work onCreate just did,
		 // and later ticks follow every 2000 ms.
		 timerHome.schedule(new TimerTask() {
			 @Override
			public void run() {
				runOnUiThread(new Runnable(){
			    	public void run() {	    	
						setRealTimeValues();
						setBasicChangedValues();
			    	}
			    }); 
			}
		}, 0, 2000);

	}


	private void setProcessorName() {
		// Chooses the cpuinfo parser from the JVM arch string: a value containing "arm" uses the
		// ARM reader, one containing "86" (x86, x86_64) uses the x86 reader, and anything else
		// falls to the third branch.
		String CPU_ABI = System.getProperty("os.arch");
		if (CPU_ABI.contains("arm")) {
			processorName =	getArmCPUName();
		} else if (CPU_ABI.contains("86")) {
			processorName = getX86CPUName();
		} else if (CPU_ABI.contains("")) {
			processorName = getMIPSCPUName();
		}
	}
	


	private void setLayoutClick() {
        // Index 0 is the CPU row, 1 RAM, 2 internal storage and 3 external storage; createDialog
        // branches on exactly these values.
        cpuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(0);
            }
        });

        ramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(1);
            }
        });
        romLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(2);
            }
        });
        externalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(3);
            }
        });
    }

    public void setMakeModel(){

		manufacturer = Build.MANUFACTURER;
		// The manufacturer is upper-cased and joined to the model with two spaces for the header
		// line.
		manufacturer = manufacturer.toUpperCase();
		model = Build.MODEL;
		tvMakeModel = (TextView) findViewById(R.id.textViewMakeModel);
		makeModdel = manufacturer+"  "+model;
		tvMakeModel.setText(makeModdel);
	}
	
	@SuppressLint("NewApi")
	public void setRealTimeValues(){
		// A new CPULoad is built on each call. readUsage gives the raw triple, while readCPUUsage
		// gives a fraction that is scaled to a percent, e.g. 0.374 becomes 37.
		cpuLoad = new CPULoad();
		cpuDetails = cpuLoad.readUsage();
		
		CPUUsage = cpuDetails[0];
		CPUTotal = cpuDetails[1];
		CPUfree = cpuDetails[2];
		CPUProgressVal = Math.round(cpuLoad.readCPUUsage() * 100);
		tvCPUValue.setText(CPUProgressVal+"%");	
		cpuProgressBar.setProgress(CPUProgressVal);
		
		// These strings round readUsage's raw values; the CPU dialog shows CPUUseStr as its
		// initial ratio.
		CPUUseStr = Math.round(CPUUsage)+"";
		CPUTotalStr = Math.round(CPUTotal)+"";
		CPUFreeStr = Math.round(CPUfree)+"";
		
		//RAM=============
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
		// On API 24+ ActivityManager.MemoryInfo supplies bytes. Long division by 0x100000
		// (1,048,576) truncates to whole MB, e.g. 3,221,225,472 bytes gives 3072.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		RAMfree = mi.availMem / 0x100000L;
		RAMTotal = mi.totalMem / 0x100000L;
		RAMUsage = RAMTotal - RAMfree;
		 }
		else {
			// Older releases parse /proc/meminfo through getTotalMemory and getFreeMemory, which
			// return bytes; the long division again truncates to whole MB.
			RAMTotal = getTotalMemory()/(1024*1024);
			RAMfree = getFreeMemory()/(1024*1024);
			RAMUsage = RAMTotal - RAMfree;
		}
		
		// Free comes first, e.g. "1024/3072 MB".
		RAMTotAvailStr = Math.round(RAMfree)+"/"+Math.round(RAMTotal)+" MB";
		// Used share in percent, e.g. 2048 used of 3072 gives 66.67, shown as 67. A total of 0
		// gives 0/0 = NaN, and Math.round(NaN) yields 0.
		double progressValu =  (RAMUsage/RAMTotal)*100;
		RAMFreeStr =inMBorGB(RAMfree);
		RAMTotalStr =inMBorGB(RAMTotal);
		RAMUseStr =inMBorGB(RAMUsage);
		RAMProgressVal = (int)Math.round(progressValu);
		// The gauge label shows free memory, while the bar shows the used percentage.
		tvRAMValue.setText(RAMFreeStr);	
		ramProgressBar.setProgress(RAMProgressVal);
		
		//ROM========
		File internalStorage = Environment.getDataDirectory();

		// Total bytes are block count times block size in long arithmetic, truncated to MB. For
		// example, 3,000,000 blocks of 4096 bytes are 12,288,000,000 bytes, or 11718 MB.
		StatFs stat = new StatFs(internalStorage.getPath());
		long totalROMSize = stat.getBlockCount();
		long availableROMSize = stat.getAvailableBlocks();
		long blockSize = stat.getBlockSize();
		
		double totRom = Math.abs((totalROMSize * blockSize)/(1024*1024));
		double freeRom = availableROMSize * blockSize/(1024*1024);
		double useRom = totRom - freeRom;
		
		ROMTotAvailStr = Math.round(freeRom) +"/"+Math.round(totRom)+" MB";
		
		ROMTotalStr = inMBorGB(totRom);
		ROMUseStr = inMBorGB(useRom);
		ROMFreeStr = inMBorGB(freeRom);
		// Used share of internal storage, rounded, e.g. 5859 used of 11718 gives 50.
		ROMProgressVal = (int)Math.round((useRom/totRom)*100);
		tvROMValue.setText(ROMFreeStr);	
		romProgressBar.setProgress(ROMProgressVal);
		
		// External Storage=========
		
		List<StorageUtils.StorageInfo> list = StorageUtils.getStorageList();
	    String[] internalExternalStore = getStorageDirectories();
	    Set<String> alldirectory = new HashSet<String>();
	    for (StorageUtils.StorageInfo info:list){
	    	alldirectory.add(info.path);
	    }
	    for(int i=0; i<internalExternalStore.length; i++){
	    	alldirectory.add(internalExternalStore[i]);
	    }
	    
	    double totalMemory = 0;
	    double freeMemory = 0;
	    
	    // File.getTotalSpace and getFreeSpace return 0 for a path that names no partition, so such
	    // entries add nothing. Each figure is truncated to whole MB before summing.
	    for (String s : alldirectory) {
	        File f = new File(s);
	        int totalSpace = (int) (f.getTotalSpace()/(1024*1024));
	        int freeSpace =  (int) (f.getFreeSpace()/(1024*1024));
	        totalMemory += totalSpace;
	        freeMemory += freeSpace;
	    }
	    
		double ExternalTot = totalMemory;
		double ExternalFree = freeMemory;
		externalTotAvailStr = Math.round(ExternalFree)+"/"+Math.round(ExternalTot)+" MB";
		double ExternalUse = ExternalTot - ExternalFree;
		externalTotalStr = inMBorGB(ExternalTot);
		externalUseStr = inMBorGB(ExternalUse);
		externalFreeStr = inMBorGB(ExternalFree);
		// With no volumes, or all of them at 0, the 0/0 ratio is NaN and the bar gets 0.
		externalProgressVal = (int)Math.round((ExternalUse/ExternalTot)*100);
		tvExStorVal.setText(externalFreeStr);	
		exStProgressBar.setProgress(externalProgressVal);
		
		//Signal Strength======
		signalProgressVal = (int)Math.round(signalProgressValue);
		signalStrengthStr=  Math.round(sigStrength)+"dbm";
		tvPhSigVal.setText(signalStrengthStr);	
		phSigProgressBar.setProgress(signalProgressVal);
	}
	
	/**
	 * The input is in MB. Values of 1024 and above are divided once and labelled GB: 1536 gives
	 * "1.5GB", while 1023 gives "1023.0MB".
	 */
	public String inMBorGB(double val){
		String s="";
		if(val>=1024){
			val=val/1024;
			s = df.format(val).toString()+"GB";
		}else{
			s = df.format(val).toString()+"MB";
		}
			return s;
	}
	
	public void setBasicValues(){
		tvSysOSVerVal.setText(Build.VERSION.RELEASE);
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		// The permission is only checked here, never requested.
		if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) == PackageManager.PERMISSION_GRANTED) {
			// Shown only when READ_PHONE_STATE is already granted.
			String IMEI_number = telephonyManager.getDeviceId();
			tvIMEIVal.setText(IMEI_number);
		} else {
			tvIMEIVal.setText("Access Denied");
		}
		if(isRooted()){
			tvRootStateVal.setText("Rooted");
		}else{
			tvRootStateVal.setText("Not rooted");
		}
		
		// Core count as reported by the runtime; it is also sent to the hardware-details list and
		// the CPU dialog.
		numProcessors = Runtime.getRuntime().availableProcessors();
		tvCPUCoresVal.setText(numProcessors+" Cores");
	
		try {
			// Only cpu0 is read. The file holds kHz, so 1804800 becomes 1804 MHz. A missing file
			// or unparsable line shows "Not Supported".
			RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
			CPUMaxFrequency = Integer.parseInt(reader.readLine())/1000;
			tvFreqVal.setText(CPUMaxFrequency+" MHz");
			reader.close();
		} catch (Exception e) {
			tvFreqVal.setText("Not Supported");
			e.printStackTrace();
		}
		
		try {
			// On failure the field keeps its earlier value (0 at first), which then appears in the
			// CPU dialog's frequency range.
			RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq", "r");
			CPUMinFrequency = Integer.parseInt(reader.readLine())/1000;
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Current frequency at creation; setBasicChangedValues re-reads the same file on every
			// tick.
			RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
			CPUCurrentFrequency = Integer.parseInt(reader.readLine())/1000;
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// These strings come from the setRealTimeValues call that onCreate makes just before this
		// method.
		tvRAMSpaceAvailTotVal.setText(RAMTotAvailStr);
		tvROMSpaceAvailTotVal.setText(ROMTotAvailStr);
		tvExSpaceAvailTotVal.setText(externalTotAvailStr);
	
		
		
		// Camera Pixel
		try{
		// Picks the supported picture size with the greatest height, where the first one wins on
		// ties. Width times height divided by 1,000,000 gives megapixels, e.g. 4032x3024 gives
		// 12.19, shown as "12.2 Mega Pixel". Any exception leaves the text "Not Supported".
		Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        Camera.Parameters params = camera.getParameters();
        params.getPictureSize();
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		// get(0) throws on an empty size list, and that lands in the catch that sets "Not
		// Supported".
		Log.i("", ""+pictureSizes.get(0));
        Camera.Size result = null;
        int bestWidth = 0;
        int bestHeight = 0;
        for (int i=0; i < pictureSizes.size(); i++) {
            result = pictureSizes.get(i);
            if (result != null) {
                if (bestHeight < result.height ) {
                	bestHeight = result.height;
                	bestWidth = result.width;
                }
            } 
        }
        camera.release();
		backCameraVal = (bestWidth*bestHeight)/1000000.00;
		backCameraStr = df.format(backCameraVal).toString()+" Mega Pixel";
		}catch(Exception e){
			backCameraStr = "Not Supported";
		}
		
        tvBackCamPixVal.setText(backCameraStr);
		
		try{
		// Same selection as for the back camera, applied to the front-facing id.
		Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Camera.Parameters params = camera.getParameters();
        params.getPictureSize();
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
		
        Camera.Size result = null;
        int bestWidth = 0;
        int bestHeight = 0;
        
        for (int i=0; i < pictureSizes.size(); i++) {
            result = pictureSizes.get(i);
            if (result != null) {
                if (bestHeight < result.height ) {
                	bestHeight = result.height;
                	bestWidth = result.width;
                }
            } 
        }
        camera.release();
		frontCameraVal = (bestWidth*bestHeight)/1000000.00;
		frontCameraStr = df.format(frontCameraVal).toString()+" Mega Pixel";
		}catch(Exception e){
			frontCameraStr = "Not Supported";
		}
        tvFrontCamPixVal.setText(frontCameraStr);
		
		
		// Build.DISPLAY is the build id string shown as firmware.
		tvFirmwareVal.setText(Build.DISPLAY);
		
	
	}
	
	/**
	 * Checks eight fixed directories for a file with this name and stops at the first hit. Only
	 * existence is tested, not whether the file can be run.
	 */
	public static boolean findBinary(String binaryName) {
		boolean found = false;
		if (!found) {
			String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/",
				"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
			for (String where : places) {
				if (new File(where + binaryName).exists()) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
	/**
	 * The device counts as rooted when a file named "su" exists in any of the directories
	 * findBinary checks.
	 */
	private static boolean isRooted() {
		return findBinary("su");
	}
	
	public static boolean externalMemoryAvailable() {
		// True only for the exact MEDIA_MOUNTED state; read-only or removed storage reports false.
		return android.os.Environment.getExternalStorageState().equals(
		android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	* @return the available external memory size
	*/
	public static double getAvailableExternalMemorySize() {
			if (externalMemoryAvailable()) {
			File pathe = new File(Environment.getRootDirectory().getAbsolutePath());
	      	            File path = Environment.getExternalStorageDirectory();

			pathe = new File(pathe.toString()+"storage/extSdCard");
			
	
			path = new File("/data/mnt/sdcard");
			
			// Statistics come from the fixed path /data/mnt/sdcard. The result is available blocks
			// times block size, in bytes, and the method returns 0 when external storage is not
			// mounted.
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return 0;
		}
	}
	/**
	* @return the total external memory size
	*/
	public static double getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
	         	Environment.getExternalStorageDirectory();

			File path = new File("/data/mnt/sdcard");
			// Same fixed path as above; the result is total blocks times block size, in bytes.
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return 0;
		}
	}
	
	///////Find Storage space External
	


	public static String[] getStorageDirectories()
	{
	    // Final set of paths
	    final Set<String> rv = new HashSet<String>();
	    //Primary external storage
	    final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
	    //All Secondary SD-CARDs, separated by the path separator
	    final String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
	    //Primary emulated SD-CARD
	    final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");


	    //condition 1 if there is no emulated storage target, use the primary external storage
	    if (TextUtils.isEmpty(rawEmulatedStorageTarget))
	    {
	        // Without an emulated storage target, EXTERNAL_STORAGE is used, with /storage/sdcard0
	        // as the fallback when that variable is unset or empty.
	        if (TextUtils.isEmpty(rawExternalStorage))
	            rv.add("/storage/sdcard0");
	        else
	            rv.add(rawExternalStorage);
	    }
	    else
	    {
	        /**
	         * If the external storage path ends in a numeric folder
	         * like /storage/emulated/0, that folder is appended to
	         * the emulated storage target.
	         */
	        String path;
	        // Before API 17 the numeric-folder check is skipped, so only the bare emulated target
	        // is added.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
	            path = "";
	        else {
		        final String externalStorageState = Environment.getExternalStorageDirectory().getAbsolutePath();
		        // The last path segment decides the case: "/storage/emulated/0" yields "0", which
		        // parses as an integer, while "/mnt/sdcard" yields "sdcard", which throws and
		        // leaves path empty.
		        final String[] folders = DIR_SEPORATOR.split(externalStorageState);
		        final String lastFolder = folders[folders.length - 1];
		        boolean isDigit = false;
		        try
		        {
		            Integer.valueOf(lastFolder);
		            isDigit = true;
		        }
		        catch (NumberFormatException ignored)
		        {
		        	
		        }
		        path = isDigit ? lastFolder : "";
	        }
	        //condition 2 if path contains digit, add it below the emulated target
	        if (TextUtils.isEmpty(path))
	        {

	        	rv.add(rawEmulatedStorageTarget);

	        }
	        else
	        {
	        	// E.g. a target of "/storage/emulated" with folder "0" gives
	        	// "/storage/emulated/0".
	        	rv.add(rawEmulatedStorageTarget + File.separator + path);
	        }     
	    }
	    //Adding SD-CARD regardless what branch we load for more compatibility
	    if (!TextUtils.isEmpty(rawSecondaryStorage))
	    {
	    	// SECONDARY_STORAGE may list several mounts separated by File.pathSeparator, e.g.
	    	// "/storage/sdcard1:/storage/usb" adds two entries.
	    	Collections.addAll(rv, rawSecondaryStorage.split(File.pathSeparator));
	    }
	    // Set order is unspecified and identical strings appear once.
	    return rv.toArray(new String[rv.size()]);
	}
	

	
	public void createDialog(int num) {
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		ProgressBar progressBarDialog = null;
		TextView textViewTotalSpaceValue=null,textViewUsedSpaceValue=null, textViewFreeSpaceValue=null, textViewInstalledApps=null, textViewInstalledAppsValue=null;
		TextView tvTitle=null;

    // The shared storage layout and its views are bound only for num 1 to 3. For 0 these locals
    // stay null, which is why the CPU branch builds its own dialog.
    if (num != 0){
    	dialog.setContentView(R.layout.common_dialog);
    	
		progressBarDialog = (ProgressBar)dialog.findViewById(R.id.progressBarDialog);
		textViewTotalSpaceValue = (TextView)dialog.findViewById(R.id.textViewTotalSpaceValue);
		textViewUsedSpaceValue = (TextView)dialog.findViewById(R.id.textViewUsedSpaceValue);
		textViewFreeSpaceValue = (TextView)dialog.findViewById(R.id.textViewFreeSpaceValue);
		textViewInstalledApps = (TextView)dialog.findViewById(R.id.textViewInstalledApps);
		textViewInstalledAppsValue = (TextView)dialog.findViewById(R.id.textViewInstalledAppsValue);
		
		TextView textViewTotalSpace = (TextView)dialog.findViewById(R.id.textViewTotalSpace);
		TextView textViewUsedSpace = (TextView)dialog.findViewById(R.id.textViewUsedSpace);
		TextView textViewFreeSpace = (TextView)dialog.findViewById(R.id.textViewFreeSpace);
		textViewInstalledApps = (TextView)dialog.findViewById(R.id.textViewInstalledApps);
		tvTitle = (TextView)dialog.findViewById(R.id.tvTitle);
		

		Utility.setTypeface(textViewTotalSpaceValue, this);
		Utility.setTypeface(textViewUsedSpaceValue, this);
		Utility.setTypeface(textViewFreeSpaceValue, this);
		Utility.setTypeface(textViewInstalledApps, this);
		Utility.setTypeface(textViewInstalledAppsValue, this);
		Utility.setTypeface(textViewTotalSpace, this);
		Utility.setTypeface(textViewUsedSpace, this);
		Utility.setTypeface(textViewFreeSpace, this);
		Utility.setTypeface(textViewInstalledApps, this);
		Utility.setTypeface(tvTitle, this);
    }
		// CPU detail uses its own dialog and layout. Because cpuLayout is hidden above API 23,
		// this branch is reached from the screen only on API 23 and below.
		if (num == 0) {
			final Dialog dialogCPU = new Dialog(this, R.style.customDialog);
			dialogCPU.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogCPU.setContentView(R.layout.cpu_dialog);
			
			ProgressBar progressBarDialogCPU = (ProgressBar)dialogCPU.findViewById(R.id.progressBarDialogCPU);
			
			TextView tvCPURatio = (TextView)dialogCPU.findViewById(R.id.tvCPURatio);
			TextView tvFrequencyRange = (TextView)dialogCPU.findViewById(R.id.tvFrequencyRange);
			TextView tvCPUCores = (TextView)dialogCPU.findViewById(R.id.tvCPUCores);
			TextView tvCPUModel = (TextView)dialogCPU.findViewById(R.id.tvCPUModel);
			TextView tvCPUCurrent = (TextView)dialogCPU.findViewById(R.id.tvCPUCurrent);
			tvTitle = (TextView)dialogCPU.findViewById(R.id.tvTitle);

			TextView tvCPURatioVal = (TextView)dialogCPU.findViewById(R.id.tvCPURatioVal);
			TextView tvFrequencyRangeVal = (TextView)dialogCPU.findViewById(R.id.tvFrequencyRangeVal);
			TextView tvCPUCoresVal2 = (TextView)dialogCPU.findViewById(R.id.tvCPUCoresVal2);
			TextView tvCPUModelVal = (TextView)dialogCPU.findViewById(R.id.tvCPUModelVal);
			TextView tvCPUCurrentVal = (TextView)dialogCPU.findViewById(R.id.tvCPUCurrentVal);
			
			Utility.setTypeface(tvTitle, PhoneInformActivity.this);
			Utility.setTypeface(tvCPURatio, PhoneInformActivity.this);
			Utility.setTypeface(tvFrequencyRange, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUCores, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUModel, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUCurrent, PhoneInformActivity.this);

			Utility.setTypeface(tvCPURatioVal, PhoneInformActivity.this);
			Utility.setTypeface(tvFrequencyRangeVal, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUCoresVal2, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUModelVal, PhoneInformActivity.this);
			Utility.setTypeface(tvCPUCurrentVal, PhoneInformActivity.this);
			
			tvTitle.setText("CPU DETAIL");
			progressBarDialogCPU.setProgress(CPUProgressVal);
			tvCPURatio.setText("CPU Ratio: ");
			// Starts from the rounded readUsage value; the timer below overwrites it with the
			// gauge percentage on its first tick.
			tvCPURatioVal.setText(CPUUseStr+"%");
			tvFrequencyRange.setText("Frequency Range: ");
			tvFrequencyRangeVal.setText(CPUMinFrequency+" ~ "+CPUMaxFrequency+" MHz");
			tvCPUCores.setText("CPU Cores: ");
			tvCPUCoresVal2.setText(""+numProcessors);
			tvCPUModel.setText("CPU Model: ");
			tvCPUModelVal.setText(processorName);
			tvCPUCurrent.setText("Current Frequency: ");
			tvCPUCurrentVal.setText(CPUCurrentFrequency+" MHz");
			
			final ProgressBar cpuProgBar = progressBarDialogCPU;
			final TextView cpuRatioVal = tvCPURatioVal;
			final TextView cpuCurrentFreqVal =  tvCPUCurrentVal;
			
			// Set before show so any dismissal stops the refresh timer.
			dialogCPU.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					timerDialog.cancel();
				}
			});
			dialogCPU.show();
			
			// A new timer is created each time the dialog opens. Its 2-second task only copies
			// fields that timerHome's ticks refresh, so it reads no hardware itself.
			timerDialog = new Timer();
			timerDialog.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cpuProgBar.setProgress(CPUProgressVal);
							cpuRatioVal.setText(CPUProgressVal+"%");
							cpuCurrentFreqVal.setText(CPUCurrentFrequency+" MHz");
						}
					});
				}
			}, 0, 2000);

		} else if (num == 1) {
			//RAM
		tvTitle.setText("RAM");
		// The RAM view hides the installed-apps row, which the internal-storage branch switches
		// back on.
		progressBarDialog.setProgress(RAMProgressVal);
		textViewTotalSpaceValue.setText(RAMTotalStr);
		textViewUsedSpaceValue.setText(RAMUseStr);
		textViewFreeSpaceValue.setText(RAMFreeStr);
		textViewInstalledApps.setVisibility(View.GONE);
		textViewInstalledAppsValue.setVisibility(View.GONE);
		
		dialog.show();
		}else if (num == 2) {
			//ROM
			tvTitle.setText("ROM");
			progressBarDialog.setProgress(ROMProgressVal);
			textViewTotalSpaceValue.setText(ROMTotalStr);
			textViewUsedSpaceValue.setText(ROMUseStr);
			textViewFreeSpaceValue.setText(ROMFreeStr);
			textViewInstalledApps.setVisibility(View.VISIBLE);
			textViewInstalledAppsValue.setVisibility(View.VISIBLE);
			// The package count is recomputed each time this dialog opens.
			textViewInstalledAppsValue.setText(""+noOfInstalledApps());
			dialog.show();
		}else if (num == 3) {
			//External
			tvTitle.setText("External Storage");
			// Shows the summed external volumes computed in setRealTimeValues; any num above 3
			// shows no dialog at all.
			progressBarDialog.setProgress(externalProgressVal);
			textViewTotalSpaceValue.setText(externalTotalStr);
			textViewUsedSpaceValue.setText(externalUseStr);
			textViewFreeSpaceValue.setText(externalFreeStr);
			textViewInstalledApps.setVisibility(View.GONE);
			textViewInstalledAppsValue.setVisibility(View.GONE);
			dialog.show();
		}
	}
	 // Counts the installed packages that are not system packages.
	public int noOfInstalledApps(){

	    PackageManager pm = getPackageManager();
	    // Every installed package is fetched; the names are collected only so their count can be
	    // returned.
	    List<PackageInfo> packages= pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
	    ArrayList<String> listOfApp = new ArrayList<String>();
	    for (int i= 0; i < packages.size(); i++) {

	        //Test for System Package:
	        boolean isSystemPackage = isSystemPackage(packages.get(i));
	        if(isSystemPackage == true){
	        }else{
	        	listOfApp.add(packages.get(i).packageName);//User or any other package
	        }
	    }
	    return listOfApp.size();
	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
	    // An updated system app counts as a system package even when FLAG_SYSTEM alone would not
	    // be checked.
	    if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
	        return true;
	    }
	    return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)? true: false;
	}
	
	@Override
	public void onBackPressed() {
		// The default action only finishes this activity, unlike the title back button, which also
		// starts the navigation screen.
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		// Calls the shared Ad_Manager instance with true and then false before super.onPause;
		// onResume makes the opposite calls and then calls showAdsNow.
		Ad_Manager.getAdInstance(PhoneInformActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(PhoneInformActivity.this).showAds(false);

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// timerHome always exists after onCreate, but timerDialog only after the CPU dialog has
		// opened. LISTEN_NONE stops signal callbacks to the listener created in onCreate.
		timerHome.cancel();
		if (timerDialog != null) {
			timerDialog.cancel();
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(PhoneInformActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(PhoneInformActivity.this).showAds(true);

		super.onResume();
		Ad_Manager.getAdInstance(PhoneInformActivity.this).showAdsNow();

	}
	
	
	public String getX86CPUName() {
	     
		// Falls back to "Intel" when /proc/cpuinfo is absent or has no "model name" line. A match
		// keeps the text after the first colon, leading whitespace included, e.g. "model name\t:
		// X" gives " X".
		String cpuName = "Intel";
        try {
        	 File cpuInfo = new File("/proc/cpuinfo");      
	         if(cpuInfo.exists()) {
		         BufferedReader reader = new BufferedReader(new FileReader(cpuInfo));
		         if(reader != null) {
		             String line;
		             while((line = reader.readLine()) != null) {
		                 if(line.contains("model name")) {
		                	 reader.close();
		                     String[] parts = line.split(":", 2);
		                     cpuName = parts[1];
		                 }
		             }
		             if(reader != null) {
		                 reader.close();
		             }
	             }
	         }
        } catch (IOException e) {
                e.printStackTrace();
        }
        return cpuName;
		}; 
		public String getMIPSCPUName() {
		     
			// Same scan as the x86 reader, but it matches "cpu model" and falls back to "MIPS".
			String cpuName = "MIPS";
	        try {
	        	 File cpuInfo = new File("/proc/cpuinfo");      
		         if(cpuInfo.exists()) {
			         BufferedReader reader = new BufferedReader(new FileReader(cpuInfo));
			         if(reader != null) {
			             String line;
			             while((line = reader.readLine()) != null) {
			                 if(line.contains("cpu model")) {
			                	 reader.close();
			                     String[] parts = line.split(":", 2);
			                     cpuName = parts[1];
			                 }
			             }
			             if(reader != null) {
			                 reader.close();
			             }
		             }
		         }
	        } catch (IOException e) {
	                e.printStackTrace();
	        }
	        return cpuName;
			}; 

	    public static String getArmCPUName() {
	    	  // Reads only the first line of /proc/cpuinfo and splits it once on a colon plus
	    	  // whitespace, e.g. "Processor\t: ARMv7 Processor rev 1" gives "ARMv7 Processor rev
	    	  // 1". It returns null when the line has no such separator or the file cannot be
	    	  // opened.
	    	  String cpuName = null;
	    	    try {
	    	        FileReader fr = new FileReader("/proc/cpuinfo");
	    	        BufferedReader br = new BufferedReader(fr);
	    	        String text = br.readLine();
	    	        br.close();
	    	        String[] array = text.split(":\\s+", 2);
	    	        if(array.length>=2){
	    	        	cpuName = array[1];
	    	        }
	    	    } catch (FileNotFoundException e) {
	    	        e.printStackTrace();
	    	    } catch (IOException e) {
	    	        e.printStackTrace();
	    	    }
	    	    return cpuName;
	    	};
	    	public static void setSignalValues(){
	    		
	    		
	    			}
	    	private void setBasicChangedValues(){
	    		// On each tick this re-reads cpu0's current frequency, keeping the old value on
	    		// failure, and re-copies the three storage strings that setRealTimeValues just
	    		// rebuilt.
	    		try {
	    			RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "r");
	    			CPUCurrentFrequency = Integer.parseInt(reader.readLine())/1000;
	    			reader.close();
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		
	    		tvRAMSpaceAvailTotVal.setText(RAMTotAvailStr);
	    		tvROMSpaceAvailTotVal.setText(ROMTotAvailStr);
	    		tvExSpaceAvailTotVal.setText(externalTotAvailStr);
	    	}
	    	public long getTotalMemory() {
	    	    String memInfoPath = "/proc/meminfo";// memory info path
	    	    String line="";
	    	    String[] arrayOfString;
	    	    long initial_memory = 0;
	    	    try {
	    	    	FileReader localFileReader = new FileReader(memInfoPath);
	    	        BufferedReader localBufferedReader = new BufferedReader(
	    	                localFileReader, 8192);
	    	        line = localBufferedReader.readLine();
	    	        // The first meminfo line, e.g. "MemTotal:  3887308 kB", splits on whitespace
	    	        // into the label, the number and the unit. Index 1 times 1024 gives bytes, and
	    	        // an IOException leaves 0.
	    	        arrayOfString = line.split("\\s+");

	    	        for (String num : arrayOfString) {
	    	        }

	    	        initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
	    	        localBufferedReader.close();
	    	    } catch (IOException e) {
	    	    }
	    	    return initial_memory;//Byte convert to MB，divide to 1048576；
	    	}
	    	
	    	public long getFreeMemory() {
	    	    String memInfoPath = "/proc/meminfo";// memory info path
	    	    String line="";
	    	    String[] arrayOfString;
	    	    long initial_memory = 0;
	    	    try {
	    	    	FileReader localFileReader = new FileReader(memInfoPath);
	    	        BufferedReader localBufferedReader = new BufferedReader(
	    	                localFileReader, 8192);
	    	        line = localBufferedReader.readLine();
	    	        // The first line is skipped, so the second line, normally the MemFree entry,
	    	        // is parsed the same way as in getTotalMemory.
	    	        line = localBufferedReader.readLine();
	    	        arrayOfString = line.split("\\s+");

	    	        for (String num : arrayOfString) {
	    	        }

	    	        initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
	    	        localBufferedReader.close();
	    	    } catch (IOException e) {
	    	    }
	    	    return initial_memory;//Byte convert to MB，divide to 1048576；
	    	}
}
