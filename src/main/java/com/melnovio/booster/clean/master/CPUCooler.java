/*
 * Shows a CPU cooling screen that scans, reports a temperature and, when the user taps the button,
 * kills the background processes of apps collected in listApp. onCreate sizes the views from the
 * screen size and starts LoadingApps to fill listApp off the main thread. After the first layout
 * pass it runs the scan animation, but only if the time stored under "cpucool" is more than five
 * minutes old; otherwise it shows "CPU Already Optimized". mHandler drives the scan in 50 ms ticks
 * until numberofscan runs out, then reveals the button. The temperature comes from a sensor
 * registered in onResume and unregistered in onPause, else from a readable thermal file,
 * HardwarePropertiesManager or a random value from 30 to 54.
 */
package com.melnovio.booster.clean.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HardwarePropertiesManager;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

public class CPUCooler extends Activity implements SensorEventListener{
	
	private  boolean isSeekArc = true;
	/**
	 * True when the last cooling is more than five minutes old; it gates the scan ticks and
	 * whether readings are written into level.
	 */
	private  boolean optimized ;
	/**
	 * Total of getMemory() over listApp, summed in LoadingApps.onPostExecute once the list is
	 * loaded.
	 */
	private  long memoryClean = 0;
	private  int scrWidth = 0, scrHeight = 0, layoutHeight = 0,circuitHeight = 0,fill_layout_width=0,counterPad = 0;
	private  Animation animation, verticalanim;
	private  RelativeLayout parentlayout,parent_layout;
	private TextView headtitle, boosttext, after_anim_text, memory,subScript,superScript,bottombutton;
	/**
	 * Shows the temperature and also status text such as "CPU Already Optimized".
	 */
	TextView level;
	private  TextView memunit,actual,afteranim_titletext;
	private  ImageView batterybg;
	ImageView coolingstar;
	private  LinearLayout titlelayout, titleContainer;
	private  FrameLayout parentFramelayout,componentBglayout,vertical_line;
	private  Animation animation2;
	Animation anim2,anim1;
	/**
	 * Replaced wholesale by LoadingApps.doInBackground and read on the main thread by
	 * onPostExecute and boostApp.
	 */
	private  List<AppDetail> listApp;
	private   float boostedPercent, total, usg;
	private  ImageView stop_procress, fanimageView1, fanimageView2;
	private  RelativeLayout rel_layout_lower,l1;
	private  FrameLayout.LayoutParams fill_layout_param,vertical_line_param;
	private  LinearLayout linearlayoutfill;
	private  boolean animOptimised = false;
	boolean fillanim = false;
	private boolean charginAnim = false;
	
	private SensorManager sensorManager;
	/**
	 * Starting value until a sensor event, thermal file, HardwarePropertiesManager or random
	 * fallback replaces it.
	 */
	float temperature = 55.0f;
	
	/**
	 * Candidate thermal files probed in this order by getTempFile; the first that exists and is
	 * readable is used.
	 */
	private static String[] tempFiles = new String[] {
		"/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
		"/sys/kernel/debug/tegra_thermal/temp_tj",
		"/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
		"/sys/class/thermal/thermal_zone0/temp",
		"/sys/class/thermal/thermal_zone1/temp",
		"sys/class/hwmon/hwmonX/temp1_input",
		"/sys/devices/platform/s5p-tmu/curr_temp",
		"/sys/devices/virtual/thermal/thermal_zone0/temp",
		"/sys/devices/virtual/thermal/thermal_zone1/temp",
		"/sys/devices/system/cpu/cpufreq/cput_attributes/cur_temp",
		"/sys/devices/platform/s5p-tmu/temperature"
	};

	private static final int EVENT_TICK = 1;

	/**
	 * Created on the main thread with the activity, so every tick and every posted Runnable
	 * touches views on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == EVENT_TICK) {
				
				try {
					
					// Each finished grow or shrink pass lowers numberofscan, and ticking goes on
					// while it is zero or more, so a start of n gives n+1 passes: 3 runs passes
					// ending at 2, 1, 0 and -1, then stops.
					if(numberofscan>=0) {

						scanningCPUAnimation();
						
						sendEmptyMessageDelayed(EVENT_TICK, 50);
					}
					else {
						// Scanning is over: the line is hidden and the cool button, lower panel
						// and temperature text come into view.
						vertical_line.setVisibility(View.GONE);
						stop_procress.setVisibility(View.VISIBLE);
						rel_layout_lower.setVisibility(View.VISIBLE);
						level.setVisibility(View.VISIBLE);
						Utility.logV(level.getText() +"setVisibility "+level.getVisibility());
						mHandler.removeMessages(EVENT_TICK);
					}
					
				} 
				catch (Exception e) { }
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		final AppSharedPrefs sp = new AppSharedPrefs(CPUCooler.this);
		
		// Set before setContentView so the layout is inflated into a fullscreen window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.cpucooler);
		
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent);
		parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
		parent_layout.setVisibility(View.GONE);
		titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);
		afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);
		linearlayoutfill = (LinearLayout)findViewById(R.id.linearlayoutfill);
		vertical_line = (FrameLayout)findViewById(R.id.verticalline);
		rel_layout_lower = (RelativeLayout) findViewById(R.id.rel_layout_lower);
		rel_layout_lower.setVisibility(View.INVISIBLE);
		componentBglayout = (FrameLayout) findViewById(R.id.componentFramelayout);
		fanimageView1 = (ImageView) findViewById(R.id.fanimageView1);
		fanimageView2 = (ImageView) findViewById(R.id.fanimageView2);
		boosttext = (TextView) findViewById(R.id.coolingtext);
		parentFramelayout = (FrameLayout)findViewById(R.id.parentFramelayout);
		after_anim_text = (TextView) findViewById(R.id.after_anim_text2);
		bottombutton = (TextView) findViewById(R.id.bottom_button_text);
		titleContainer = (LinearLayout) findViewById(R.id.title_layout);
		headtitle = (TextView) findViewById(R.id.head_titletext);
		level = (TextView) findViewById(R.id.temprature_text);
		boosttext.setVisibility(View.GONE);

		Utility.setTypefaceHeading(headtitle, CPUCooler.this);
		Utility.setTypeface(level, CPUCooler.this);
		Utility.setTypeface(after_anim_text, CPUCooler.this);
		Utility.setTypeface(boosttext, CPUCooler.this);
		
		stop_procress = (ImageView) findViewById(R.id.killnow);
		
		final ImageView btn = (ImageView) findViewById(R.id.imageViewback);
		
		final ImageView btn_f = (ImageView) findViewById(R.id.imageViewback_afteranim);
		
		l1 =(RelativeLayout)findViewById(R.id.rel_layout_upper);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		// Display.getSize needs API 13; older devices use the width and height getters instead.
		if(Build.VERSION.SDK_INT > 12) {
			
			Point size = new Point();
			
			display.getSize(size);
			
			scrWidth = size.x;
			
			scrHeight = size.y;
		}
		else {
			
			scrWidth  = display.getWidth();
			
			scrHeight = display.getHeight();
		}
		
		// Measured before any layout pass so layoutHeight is known for the slide offsets in
		// setAnim1 and setAnim2.
		componentBglayout.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		layoutHeight = componentBglayout.getMeasuredHeight();
		
		getResources().getDimensionPixelSize(R.dimen.battery_part_margin);
		
		stop_procress.setVisibility(View.GONE);
		
		level.setVisibility(View.GONE);
		
		// The natural width is fixed into the layout params, so the padding in updateBatteryStats
		// is computed against a stable width.
		linearlayoutfill.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		
		fill_layout_width = linearlayoutfill.getMeasuredWidth();
		
		linearlayoutfill.setVisibility(View.GONE);

		fill_layout_param = (FrameLayout.LayoutParams) linearlayoutfill.getLayoutParams();
		
		fill_layout_param.width = fill_layout_width;
		
		linearlayoutfill.setLayoutParams(fill_layout_param);
		
		// getRandom excludes the upper bound, so this gives 2 to 4, that is 3 to 5 scan passes.
		numberofscan = getRandom(2, 5);
		
		final long currentTime = System.currentTimeMillis();
		
		// Time of the last tap on the cool button, written by its click listener.
		final long beforeTime  = sp.getlongValueOnPrefs("cpucool");
		
 		// The line's real height exists only after layout, so the work waits for the first global
 		// layout and removes the listener at once so that it runs a single time.
 		vertical_line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
				@Override
				public void onGlobalLayout() {
  
					// The listener removal method was renamed in API 16; older devices need the
					// old name.
					if (android.os.Build.VERSION.SDK_INT < 16) {
						
						vertical_line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} 
					else {
						
						vertical_line.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					
					layoutverticallineheight = vertical_line.getMeasuredHeight();
					vertical_line.setVisibility(View.VISIBLE);
					
					// 5*60*1000 is 300000 ms. A cooling 120000 ms ago is not above it, so no tick
					// is sent and the "already optimized" text is shown instead.
					optimized  = (currentTime - beforeTime) > (5*60*1000) ?true:false;
					Utility.logV((currentTime - beforeTime)+ "optimized cpu :" + optimized);
					if(optimized) {
						
						mHandler.sendEmptyMessageDelayed(EVENT_TICK, 1000);
					}
					else {
						
						level.setVisibility(View.VISIBLE);
						level.setText("CPU Already Optimized");
					}
					// The full height is saved above; collapsing the line to zero makes each scan
					// pass grow it from nothing up to that height.
					vertical_line_param = (FrameLayout.LayoutParams) vertical_line.getLayoutParams();
					vertical_line_param.height = 0;
					vertical_line.setLayoutParams(vertical_line_param);
					Utility.logV("layoutverticallineheight:"+layoutverticallineheight);
				}
			});
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) l1.getLayoutParams();
		
		l1.setLayoutParams(params);
		
		usg = Utility.fetchRam(this);
		
		total = Utility.getTotalMemoryInfo();
		
		RelativeLayout.LayoutParams header_layout = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
		
		// Header height and frame top margin are both scrHeight/12, so the content starts just
		// below the header; 1920 px gives 160.
		header_layout.height = scrHeight/12;
		
		LinearLayout.LayoutParams frame_params = (LinearLayout.LayoutParams) parentFramelayout.getLayoutParams();
		
		frame_params.topMargin = scrHeight/12;
		
		parentFramelayout.setLayoutParams(frame_params);
		
		titlelayout.setLayoutParams(header_layout);
		
		titleContainer.setLayoutParams(header_layout);
		
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams batterypartsparams = (LinearLayout.LayoutParams) headtitle.getLayoutParams();
		
		// The titles take a scrWidth/8 left margin and the back buttons, on their own params,
		// scrWidth/15. A width of 1080 gives 135, then 72.
		batterypartsparams.leftMargin = scrWidth/8;
		
		// The two titles share one params object, and below both back buttons share another, so
		// any change to them affects both views.
		afteranim_titletext.setLayoutParams(batterypartsparams);
		
		headtitle.setLayoutParams(batterypartsparams);
		
		batterypartsparams = (LinearLayout.LayoutParams) btn.getLayoutParams();
		batterypartsparams.leftMargin = scrWidth/15;
		
		btn.setLayoutParams(batterypartsparams);
		
		btn_f.setLayoutParams(batterypartsparams);
		
		parent_layout.setBackgroundResource(R.drawable.app_bg);
		
		Utility.setTypeface(after_anim_text, CPUCooler.this);
		Utility.setTypefaceHeading(afteranim_titletext, CPUCooler.this);
		Utility.setTypefaceHeading(bottombutton, CPUCooler.this);
		
		afteranim_titletext.setText("CPU Cooler");
		
		// Same exit as the back key in onKeyDown: finish and return to NavigationActivity with
		// CLEAR_TOP.
		btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					startActivity(new Intent(CPUCooler.this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
		
		btn_f.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(CPUCooler.this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		// Grows the button to 1.05 wide on press and resets it on release; returning
		// v.onTouchEvent keeps the click listener firing.
		stop_procress.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					
					scaleView(stop_procress, 1.0f, 1.05f,false);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP) {
					
					scaleView(stop_procress, 1.0f, 1.0f,false);
				}
				return v.onTouchEvent(event);
			}
		});
		stop_procress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Saving the time starts the five-minute window that onCreate checks on the next
				// visit.
				sp.setlongValueOnPrefs("cpucool", System.currentTimeMillis());
				
				parentlayout.setAnimation(Utility.outToRightAnimation1());
				
				parent_layout.setAnimation(Utility.inFromRightAnimation1());
				
				parentlayout.setVisibility(View.GONE);
				
				parent_layout.setVisibility(View.VISIBLE);
				
				CallToAfterBoostedLayout();
			}
		});

		setAnimationofBar();
		
		// The button stays hidden and disabled until this task's onPostExecute, so the cooling
		// can't start before listApp is filled.
		new LoadingApps(this).execute();
	}

	@Override
	protected void onResume() {
		
		Utility.logV("load Ambient on resume");
		
		// Re-run on each resume because onPause unregisters the sensor listener that this may
		// register.
		loadAmbientTemperature();
		
		Ad_Manager.getAdInstance(CPUCooler.this).isBackground(false);
		Ad_Manager.getAdInstance(CPUCooler.this).showAds(true);
		
		super.onResume();
		Ad_Manager.getAdInstance(CPUCooler.this).showAdsNow();
	}

	@Override
	protected void onPause() {
		
		unregisterAll();
		
		Ad_Manager.getAdInstance(CPUCooler.this).isBackground(true);
		Ad_Manager.getAdInstance(CPUCooler.this).showAds(false);
		super.onPause();
	}
	/**
	 * Builds a vertical collapse (700 ms) and expand (300 ms) pivoting on the top-right corner;
	 * fillAfter keeps the end state after each runs.
	 */
	private void setAnimationofBar() {
		animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation2 = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation2.setDuration(300);
		animation.setInterpolator(new DecelerateInterpolator());
		animation2.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation2.setFillEnabled(true);
		animation2.setFillAfter(true);
		animation.setRepeatCount(0);
		animation2.setRepeatCount(0);
		animation.setDuration(700);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { }
				}, 100);
			}
		});
		animation2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { }
				}, 100);
			}
		});
	}
	/**
	 * The fans spin at once; 3000 ms later the component panel hides and the star slides down four
	 * times its own height over 1500 ms, and only at its end does boostApp run, about 4.5 s after
	 * the tap.
	 */
	private void CallToAfterBoostedLayout() {
		coolingstar = (ImageView)findViewById(R.id.coolingstar);
		coolingstar.setVisibility(View.GONE);
		after_anim_text.setVisibility(View.GONE);
		RotateFan();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				componentBglayout.setVisibility(View.GONE);
				Animation anm = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 4.0f);
				anm.setFillAfter(true);
				anm.setDuration(1500);
				anm.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						coolingstar.setVisibility(View.GONE);
						boostApp();
					}
				});
				coolingstar.startAnimation(anm);
				coolingstar.setVisibility(View.VISIBLE);
			}
		}, 3000);
		
	}
	/**
	 * When listApp is empty nothing happens and the screen stays as it is; otherwise each package
	 * is stopped, the list is cleared, "CPU Optimized" is shown and the screen closes through
	 * onBackPressed 3 s later.
	 */
	private void boostApp() {
		try {
			if (listApp.size() > 0) {
				ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				int apiversion = android.os.Build.VERSION.SDK_INT;
				for (int j = 0; j < listApp.size(); j++) {
					AppDetail info = listApp.get(j);
					// killBackgroundProcesses is used above API 8, with restartPackage both as the
					// fallback when it throws and as the only call on older devices.
					if (apiversion > 8)
						try {
							mActivityManager.killBackgroundProcesses(info.packageName);	
						}
						catch (Exception e) {
							mActivityManager.restartPackage(info.packageName);
						}
					else
						mActivityManager.restartPackage(info.packageName);
				}
				listApp.clear();
				boosttext.setVisibility(View.VISIBLE);
				boosttext.setText("CPU Optimized");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {onBackPressed();}
						catch (Exception e){}
					}
				}, 3000);
			}
		} catch (Exception e) {}
	}

	/**
	 * Each fan turns 0 to 359 degrees about its centre every 200 ms, that is five turns a second,
	 * repeating until the view's animation is replaced or cleared.
	 */
	private void RotateFan() {
		RotateAnimation ranm = new RotateAnimation(0.0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		ranm.setDuration(200);
		ranm.setInterpolator(new LinearInterpolator());
		ranm.setRepeatCount(Animation.INFINITE);
		ranm.setFillAfter(true);
		fanimageView1.startAnimation(ranm);
		RotateAnimation ranm1 = new RotateAnimation(0.0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
		ranm1.setDuration(200);
		ranm1.setInterpolator(new LinearInterpolator());
		ranm1.setRepeatCount(Animation.INFINITE);
		fanimageView2.startAnimation(ranm1);
	}
	int xCurrentPos,yCurrentPos;
	int animatedPos = 0;
	/**
	 * One tick of the scan: nowflip false grows the line by 5 px, true shrinks it by 5 px, and
	 * reaching either end flips direction and counts one pass. With a 12 px target the heights run
	 * 0, 5, 10, 15, flip, then 10, 5, 0, flip, so the line can overshoot by up to 4 px.
	 */
	private void scanningCPUAnimation() {
		
		int layoutheight = vertical_line_param.height;
		
		if(layoutheight<=layoutverticallineheight && !nowflip) {
			
			layoutheight = layoutheight+5;
			
			vertical_line_param.height = layoutheight;
			
			vertical_line.setLayoutParams(vertical_line_param);
			
			if(layoutheight>=layoutverticallineheight) {
				
				nowflip = true;
				
				numberofscan--;
			}
		}
		else if(layoutheight>0 && nowflip) {
			
			layoutheight = layoutheight-5;
			
			vertical_line_param.height = layoutheight;
			
			vertical_line.setLayoutParams(vertical_line_param);
			
			if(layoutheight<=0) {
				
				nowflip =false;
				
				numberofscan--;
			}
		}
	
	}
	
	/**
	 * Full measured height of the scan line, saved in the layout listener; it is the target of
	 * each grow pass.
	 */
	int layoutverticallineheight = 0;
	/**
	 * Builds a horizontal slide of pos pixels that restarts every second indefinitely; it is
	 * stored in verticalanim but not started here.
	 */
	private void setVerticalAnim(float pos) {
		
		verticalanim = new TranslateAnimation(0, pos, 0, 0.0F);
		
		verticalanim.setDuration(1000);
		
		verticalanim.setFillAfter(true);
		
		verticalanim.setRepeatCount(Animation.INFINITE);
		
		verticalanim.setRepeatMode(Animation.RESTART);		
	}

	/**
	 * Slides a view down from layoutHeight above its place to its place over 300 ms; setAnim1
	 * below is the reverse over 700 ms.
	 */
	private void setAnim2() {
		
		anim2 = new TranslateAnimation(0, 0, -layoutHeight, 0);
		anim2.setDuration(300);
		anim2.setFillAfter(true);
		anim2.setFillEnabled(true);
		anim2.setInterpolator(new DecelerateInterpolator());
		anim2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { }
				}, 100);
			}
		});
	}

	private void setAnim1() {
		
		anim1 = new TranslateAnimation(0, 0, 0, -layoutHeight);
		anim1.setDuration(700);
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);
		anim1.setInterpolator(new DecelerateInterpolator());
		anim1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() { }
				}, 100);
			}
		});
	}
	
	/**
	 * Scan direction: false while the line grows, true while it shrinks.
	 */
	boolean nowflip = false;
	
	int numberofscan = 0;
	
	/**
	 * With isreverse it scales height from the top-left edge over 600 ms; otherwise it scales
	 * width about the centre taken from an unspecified measure, over 100 ms. startAnimation only
	 * schedules the animation for the next draw, so the listener attached just after it still gets
	 * onAnimationStart, which makes the view visible.
	 */
	public void scaleView(View v, float startScale, float endScale,boolean isreverse) {
		
		Animation anim;

		if(isreverse) {

			anim = new ScaleAnimation(1f, 1f, startScale, endScale,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f);
			
			anim.setDuration(600);
		}
		else {

			v.measure(0, 0);       
			int w = v.getMeasuredWidth();   
			int h = v.getMeasuredHeight();
			
			anim = new ScaleAnimation(startScale, endScale, 1f, 1f, Animation.ABSOLUTE, w/2, Animation.ABSOLUTE, h/2);
			
			anim.setDuration(100);
		}
		anim.setFillAfter(true); 
		v.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Runs in three steps: onPreExecute hides and disables the button, doInBackground builds
	 * listApp off the main thread, and onPostExecute sums memory and brings the button back.
	 */
	public class LoadingApps extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progress;
		private long availMegs;
		private TextView tv;
		private int counter = 10;
		boolean counterDone = false;
		private Context context ;
		float fraction = 0f;

		public LoadingApps(Context con) {
			this.context =  con;
		}
		
		@Override
		protected void onPreExecute() {
			
			stop_procress.setClickable(false);
			stop_procress.setEnabled(false);
			stop_procress.setVisibility(View.GONE);
			bottombutton.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if(listApp != null)
				listApp.clear();
			
			// A fresh empty Vector is in place first, so if the lookup below throws, listApp is
			// empty rather than null.
			listApp = new Vector<AppDetail>();
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			// Bytes to MiB by dividing by 1048576; 1610612736 bytes gives 1536.
			availMegs = mi.availMem / 1048576L;

			try {
				
				// The app lookup depends on API level: getApplictions up to 21, getServicesInfo
				// for 22 and 23, getProcessNew from 24.
				if(Build.VERSION.SDK_INT<=21) {
					listApp = Utility.getApplictions(CPUCooler.this);
				}
				else if(Build.VERSION.SDK_INT>21 && Build.VERSION.SDK_INT<=23) {
					listApp = Utility.getServicesInfo(CPUCooler.this);
				}
				else {
					listApp = Utility.getProcessNew(CPUCooler.this);	
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			
			memoryClean = 0;
			for(int i=0;i<listApp.size();i++) {
				AppDetail detail = listApp.get(i);
				memoryClean = memoryClean + detail.getMemory();
			}

			super.onPostExecute(v);
			
			stop_procress.setClickable(true);
			stop_procress.setEnabled(true);
			stop_procress.setVisibility(View.VISIBLE);
			bottombutton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shows the fill bar at levelVal percent by right padding: width 200 and levelVal 30 give
	 * totalPad 60 and padding 140, leaving 60 px filled.
	 */
	private void updateBatteryStats() {	
		// Work out max size, then scale proportionately to that
		if(linearlayoutfill.getVisibility()==View.GONE)
			linearlayoutfill.setVisibility(View.VISIBLE);
		SystemClock.elapsedRealtime();
		getBatteryCapacity().intValue();
		float totalPad = fill_layout_width * levelVal / 100.0f;
		int padvalue =  fill_layout_width - (int) totalPad;
		linearlayoutfill.setPadding(0,0, padvalue, 0);
		if(optimized)
			level.setText(temperature+" \u00b0C");
	}
	
	/**
	 * Reads the "battery.capacity" value from the internal PowerProfile class by reflection; any
	 * failure there, such as the class or method being absent, returns 0.0.
	 */
	public Double getBatteryCapacity() {
		Object mPowerProfile_ = null;
		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

		try {
			mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Double batteryCapacity = (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "battery.capacity");
			return batteryCapacity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0;
	}

	/**
	 * Adds the PowerProfile average power of each listed key in turn; if one lookup throws, the
	 * sum built up to that point is returned.
	 */
	public Double getBatteryMaxCapacity() {
		Object mPowerProfile_ = null;
		double batteryCapacity = 0;
		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

		try {
			mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			batteryCapacity = 0;

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "wifi.batchedscan");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "cpu.speeds");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "camera.flashlight");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "dsp.video");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "dsp.audio");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "screen.full");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "radio.active");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "radio.scanning");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "radio.on");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "screen.on");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "bluetooth.at");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "bluetooth.active");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "bluetooth.on");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "gps.on");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "wifi.active");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "wifi.on");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "wifi.scan");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "cpu.active");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "cpu.awake");

			batteryCapacity += (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "cpu.idle");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return batteryCapacity;
	}

	/**
	 * Scales by horizontal physical dpi over the 160 dpi baseline: 10 dp at xdpi 320 gives 20 px.
	 */
	public int dpToPx(int dp) {
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
		
		return px;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first back-key event is taken; repeats from a held key go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			
			finish();
			startActivity(new Intent(this,NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * Percentage for the fill bar in updateBatteryStats; as a field it starts at 0.
	 */
	int levelVal;
	/**
	 * Walks dir recursively, descending into each subdirectory and checking each file name against
	 * "power_profile.xml".
	 */
	public void findprofileFiles(File dir) {
		
		if (dir.listFiles().length > 0) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory())
					findprofileFiles(file);
				else{
					file.getName().endsWith("power_profile.xml");
				}
			}
		}
	}
		
	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	/**
	 * Sources are tried in order: the temperature sensor, then a readable thermal file, then
	 * HardwarePropertiesManager on API 24 and up, else a random value; the last two run only when
	 * optimized.
	 */
	private void loadAmbientTemperature() {
		
		Utility.logV("load Ambient");
		
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
		
		if(sensor == null) {
			
			for(int i=0;i<tempFiles.length;i++) {

				// getTempFile already falls back to scanning all of tempFiles when the given path
				// is unreadable, so the first pass finds any readable file and the loop breaks.
				tempFile = getTempFile(this, tempFiles[i]);
				
				if(tempFile != null)
					break;
			}
			
			if(tempFile != null) {
				
				temperature = updateTemperature();
				// Divides by 1000 for files that report thousandths of a degree: 45000 becomes
				// 45.0.
				temperature =temperature/1000;
				
				if(temperature>=15.0f) {
					
					Utility.logV("temprature block");
					
					level.setText("CPU Temperature\n"+temperature+" \u00b0C");
				}
				else if(temperature<1.0f) {
					
					Utility.logV(temperature+ "temprature <= 0 block");
					
					if(temperature*10>=10) {
						
						temperature = temperature*10;
					}
					else if(temperature*100>=10) {
						
						temperature = temperature*100;
					}
					else if(temperature*1000>=10) {
						
						temperature = temperature*1000;
					}
					
					// Values from 1 up to 15, here or in the branch below, are replaced by a
					// random 30 to 54.
					if(temperature<15.0f && temperature>=1) {
						
						temperature = getRandom(30, 55);
						level.setText("CPU Temperature\n"+temperature+" \u00b0C");
					}
					else {
						
						level.setText("CPU Temperature\n"+temperature+" \u00b0C");
					}
				}
				else if(temperature>0.0f && temperature<15.0f) {
					
					temperature = getRandom(30, 55);
					
					level.setText("CPU Temperature\n"+temperature+" \u00b0C");
				}
				
				level.invalidate();
				level.requestLayout();
			}
			else {
				
				if (android.os.Build.VERSION.SDK_INT >= 24) {
					
					if(optimized) {
						
						HardwarePropertiesManager hwPropertiesManager = (HardwarePropertiesManager)getSystemService(Context.HARDWARE_PROPERTIES_SERVICE);
						
						// Reads the current CPU temperatures;
						// only the first CPU value is shown. Apps that are not the device owner
						// get a SecurityException, and a device without the sensor an empty
						// array: the text is then left as it is.
						try {
							float[] temps = hwPropertiesManager.getDeviceTemperatures(
									HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
									HardwarePropertiesManager.TEMPERATURE_CURRENT);
							
							if (temps.length > 0) {
								temperature = temps[0];
							
								level.setText("CPU Temperature\n"+temperature+" \u00b0C");
							}
						} catch (SecurityException e) {
						}
					}
				}
				else if(optimized) {
					
						temperature = getRandom(30, 55);
						
						level.setText("CPU Temperature\n"+temperature+" \u00b0C");
				}
			}
		}
		else {	
			
			// Readings arrive in onSensorChanged; the listener is removed in onPause through
			// unregisterAll.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
	
	private void unregisterAll() {
		
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	}

	/**
	 * Takes the first value of each event. A value whose integer part has more than three
	 * characters, such as 1234.5 or -123.4, is stored but not displayed; 36.6 is shown when
	 * optimized.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if(event.values.length>0){
			
			boolean invalidfloat = false;
			temperature = event.values[0];
			
			try {
				
				final String in = String.valueOf(temperature);
				
				if(in!=null) {
					
					if(in.contains(".")) {
						
						final String [] tempSplit = in.split("\\.");
						
						if(tempSplit.length>1 && tempSplit[0].length()>3) {
							
							invalidfloat = true;
						}
					}
				}
				else {
					
					temperature = getRandom(30, 55);
				}
				
				if(optimized && !invalidfloat)
					level.setText("CPU Temperature\n"+temperature+" \u00b0C");
				
			} catch (Exception e) { 
						
						temperature = getRandom(30, 55);
						level.setText("CPU Temperature\n"+temperature+" \u00b0C");
			}
		}
	}
	
    /**
     * Runs cat on the thermal zone file through a shell process, waits for it, parses the first
     * line and divides by 1000, so "42000" gives 42.0; any failure returns 0.
     */
    public float getCpuTemp(){
    	
       float temp = 0f;
      try{
    	  
       Process p= Runtime.getRuntime().exec("cat sys/class/thermal/thermal_zone0/temp");
       
       p.waitFor();
       BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

       String line = reader.readLine();
     
        float temp1 =Float.parseFloat(line);
        
         temp=temp1/1000 ;
      }catch(Exception e){
    	  
       e.printStackTrace();
      }
      return temp;
    }
    
	/**
	 * Set by loadAmbientTemperature and read by updateTemperature, which needs it non-null.
	 */
	private File tempFile = null;

	
	/**
	 * Returns the file at path when it exists and is readable; otherwise, or when path is "AUTO",
	 * the first readable entry of tempFiles, or null if none is. A null path is safe because the
	 * null check short-circuits before path.equals.
	 */
	public static File getTempFile(Context context, String path) {
		File tempFile = null;
		
		if (path != null) {
			File tmp = new File(path);
			if (tmp.exists() && tmp.canRead()) {
				tempFile = tmp;
			}
		}

		if (tempFile == null || path.equals("AUTO")) {
			
			tempFile = null;
			for (String tempFilePath : tempFiles) {
				File tmp = new File(tempFilePath);
				if (tmp.exists() && tmp.canRead()) {
					tempFile = tmp;
					break;
				}
			}
		}

		return tempFile;
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks and keeps only digits and dots before parsing, so
	 * "45000\n" gives 45000.0. For a short file the unused tail of the fresh buffer holds zero
	 * bytes, which the filter drops. Any read or parse error returns 0.
	 */
	private float updateTemperature() {
		
		try {
			
			FileInputStream stream = new FileInputStream(tempFile);
			StringBuffer sb = new StringBuffer("");
			byte buffer[] = new byte[1024];
			while (stream.read(buffer) != -1) {
				sb.append(new String(buffer));
			}
			stream.close();
			String temp = sb.toString();
			
			temp = temp.replaceAll("[^0-9.]+", "");
			float val = Float.valueOf(temp);
			
			int div = Integer.parseInt("1");
			if (div != 0) {
				val /= div;
			}
			
			return val;
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return 0.0f;
	}
	
	/**
	 * base is inclusive and limit exclusive: getRandom(30, 55) gives 30 to 54 and getRandom(2, 5)
	 * gives 2 to 4.
	 */
	private int getRandom(int base, int limit) {
		
		return base + (int) (Math.random() * (limit - base));
	}
	
}
