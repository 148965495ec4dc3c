/*
 * Runs a junk-cleaning screen. It scans app cache folders, system cache sizes, empty folders and
 * stray APK archives, shows the freeable total, and deletes what is selected when the user taps
 * the boost image. onCreate lays out the views, starts the wave animations and launches
 * LoadApplications step 0. Each step's onPostExecute starts the next one (0, 1, 3, 6, 7), and
 * every scan adds to the shared memoryactualClean total that onProgressUpdate prints. A tap runs
 * the delete chain 4, 5, 8, 9 while a timer shrinks the waves, then CallToAfterBoostedLayout plays
 * the dust animation, shows the cleaned percentage and goes back. If the last boost was under five
 * minutes ago, onCreate shows "Already Cleaned" instead and goes back after three seconds.
 */
package com.melnovio.booster.clean.master;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.DisplayNextView;
import com.melnovio.booster.clean.master.util.Flip3dAnimation;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryBoostActivity extends Activity {

	/**
	 * Passed by clearCache as the requested byte count to freeStorageAndNotify, so the request is
	 * the largest value a long can hold.
	 */
	private static final long CACHE_APP = Long.MAX_VALUE;
	private ImageView tapboost;
	private TextView memory, subScript, cachetext, systemcachetext,
			emptyfoldertext, obsolateapktext, actual, superScript,
			bottom_button, memunit, headtitle, afteranim_titletext;
	private ExpandableListView expandableView;
	private LinearLayout titleContainer, titlelayout, linearlayoutprogressing;
	/**
	 * Group headers for the list, added in onCreate in the order Cache, System Cache, Empty
	 * Folder, Obsolated Apk; the adapter pairs each header with the adapterlist entry at the same
	 * index.
	 */
	private ArrayList<group_model> groupList;
	/**
	 * Child lists per group. Step 0 adds the cache list, step 3 appends empty folders, step 6
	 * appends APKs, and step 7 inserts the system cache list at index 1. The final order is
	 * therefore 0 cache, 1 system cache, 2 empty folders, 3 APKs, which is what delete steps 4, 5,
	 * 8 and 9 index into.
	 */
	private ArrayList<List<app_model>> adapterlist;
	private RelativeLayout relative_layout_upper, relative_layout_lower,
			rel_flip2, parentlayout, parent_layout, upper_text_container;

	private ImageView systemcacheiconiv, emptyfoldericoniv, obsolateiconiv,
			cacheiconiv, app_log_anim, app_cache_anim, app_sys_cache_anim,
			app_empty_anim, app_apk_anim, img_dust_head, afterboost_main_circle;

	/**
	 * Created on first use in clearCache and reused for later calls.
	 */
	private CachePackageDataObserver mClearCacheObserver;

	private PackageManager packageManager = null;
	private List<app_model> largefilelist = null;
	private List<app_model> residuallist = null;
	private List<app_model> applist = null;
	private List<app_model> sys_applist = null;
	private List<app_model> empty_folder = null;
	private List<app_model> obsolate_apk = null;
	/**
	 * Launchable non-system apps found in step 6, each holding its installed version name in
	 * app_id for readApkFiles to compare against.
	 */
	private List<app_model> templist = null;
	/**
	 * Absolute paths of every ".apk" file found by findApkFiles; onPreExecute replaces it with an
	 * empty list before steps 6 and 7.
	 */
	private List<String> apkList = null;

	private View animatedView, animatedView2, animatedView3;
	private RelativeLayout img3;
	/**
	 * Reset to null for each package inside getAllpackageSize.
	 */
	String size = null;
	/**
	 * The shrink timer only swaps to the after-boost layout and calls CallToAfterBoostedLayout
	 * while this is true, and flips it each time it finishes; the already-cleaned path in onCreate
	 * flips it as well.
	 */
	private boolean isFirstImage = true;
	/**
	 * Chooses which of the two views applyRotation animates and is handed to DisplayNextView.
	 */
	private boolean isSeekArc = true;

	/**
	 * Target wave height in pixels. It starts at 30, step 6 replaces it with a value picked from
	 * the freeable total, and the tap's shrink timer starts counting down from it.
	 */
	private int width = 0, height = 0, level = 30;
	private Animation waveAnimation, waveAnimation2, waveAnimation3;
	private TextView after_ramboost;
	/**
	 * Shared by the wave-growing timer in step 6 and the shrinking timer started by a tap; both
	 * back handlers cancel whichever one is current.
	 */
	protected Timer timer;
	/**
	 * memoryactualClean is the running freeable total in megabytes. Every scan adds to it, and
	 * step 0 resets it to zero; boostedPercent is derived from it in CallToAfterBoostedLayout.
	 */
	private float boostedPercent = 0, memoryactualClean = 0.0f, cacheClean = 0,
			systemCache = 0, emptyFolderclean = 0, obsapkclean = 0;
	/**
	 * Number shown while the waves shrink; it starts at the integer part of memoryactualClean and
	 * drops by 2 per tick.
	 */
	private int memorycounter = 0;

	/**
	 * A single LayoutParams object set on all three wave views, so changing its height and
	 * reapplying it resizes every wave together.
	 */
	private FrameLayout.LayoutParams imgParam;
	/**
	 * Bracket values used by onProgressUpdate to decide when to start the progress timer;
	 * previousCounter holds the last total seen, so an unchanged total is skipped.
	 */
	private float randomCounter = (float) 0.2, previousCounter = 0,
			chunkCounter = 0, adjustCounter = 0;

	/**
	 * Created with the activity on the main thread, so posted runnables touch views on that
	 * thread.
	 */
	private final Handler mHandler = new Handler();
	public static final int FETCH_PACKAGE_SIZE_COMPLETED = 100;
	public static final int ALL_PACAGE_SIZE_COMPLETED = 200;

	/**
	 * Printed divided by 1024 with a "GB" suffix, so they are treated as megabytes; both stay 0
	 * when Utility returns no sizes.
	 */
	public int storageUsed, storageTotal;
	private Timer progressTimer = new Timer();

	private boolean changed = false;
	/**
	 * Set in onCreate when the stored boost time is less than five minutes old.
	 */
	private boolean optimized = false;
	/**
	 * Static flag. When it is set, onCreate starts the ads once and clears it, so only the next
	 * creation sees it.
	 */
	public static boolean isNotifyMemoryBoost = false;
	boolean radarrotate = false;

	Animation.AnimationListener seearclistener = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	/**
	 * Accumulator for sizeOfFolder's recursion. Because results are added into this field, every
	 * caller sets it to 0 before measuring a new folder.
	 */
	long sizeofDir = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this screen before the content view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_common_mem);
		final AppSharedPrefs sp = new AppSharedPrefs(this);
		// Ad startup failures are swallowed so the screen still builds.
		try {
			if(isNotifyMemoryBoost)
			{
				isNotifyMemoryBoost = false;
				Ad_Manager.getAdInstance(MemoryBoostActivity.this).start_Ads();
				Ad_Manager.getAdInstance(MemoryBoostActivity.this).loadSelfIntertital(false);
			}
		} catch (Exception e) {
		}
		
		// Raw display size in pixels; almost every margin and height below is a fraction of these
		// two values.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent_mem);
		parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
		parent_layout.setVisibility(View.GONE);

		actual = (TextView) findViewById(R.id.basetext);
		expandableView = (ExpandableListView) findViewById(R.id.expandableListView1);
		relative_layout_upper = (RelativeLayout) findViewById(R.id.rel_layout_upper);
		relative_layout_lower = (RelativeLayout) findViewById(R.id.rel_layout_lower);
		tapboost = (ImageView) findViewById(R.id.tapboost);

		memory = (TextView) findViewById(R.id.memory);
		subScript = (TextView) findViewById(R.id.subscript);
		superScript = (TextView) findViewById(R.id.superscript);

		cachetext = (TextView) findViewById(R.id.cacheText);
		systemcachetext = (TextView) findViewById(R.id.systemCache);
		emptyfoldertext = (TextView) findViewById(R.id.emptyfoldertext);
		obsolateapktext = (TextView) findViewById(R.id.obsolatedapk);
		bottom_button = (TextView) findViewById(R.id.bottom_button_text);

		cacheiconiv = (ImageView) findViewById(R.id.cacheiconimg);
		systemcacheiconiv = (ImageView) findViewById(R.id.systemcacheiconimg);
		emptyfoldericoniv = (ImageView) findViewById(R.id.emptyfoldericonimg);
		obsolateiconiv = (ImageView) findViewById(R.id.obsolateiconimg);

		app_apk_anim = (ImageView) findViewById(R.id.ic_apk);
		app_cache_anim = (ImageView) findViewById(R.id.ic_cache);
		app_sys_cache_anim = (ImageView) findViewById(R.id.ic_syscache);
		app_empty_anim = (ImageView) findViewById(R.id.ic_emptyfolder);
		app_log_anim = (ImageView) findViewById(R.id.ic_logfile);
		after_ramboost = (TextView) findViewById(R.id.afterboosttext);

		// The five flying icons stay hidden until the after-boost animation shows them briefly.
		app_log_anim.setVisibility(View.GONE);
		app_cache_anim.setVisibility(View.GONE);
		app_empty_anim.setVisibility(View.GONE);
		app_sys_cache_anim.setVisibility(View.GONE);
		app_apk_anim.setVisibility(View.GONE);
		after_ramboost.setVisibility(View.GONE);

		RelativeLayout.LayoutParams app_log_animParams = (RelativeLayout.LayoutParams) app_log_anim
				.getLayoutParams();
		// Places the icons as fractions of the screen. On a 1080x1920 display, for example, this
		// icon gets a top margin of 1920/6 = 320 and a left margin of 0.40*1080 = 432.
		app_log_animParams.topMargin = height / 6;
		app_log_animParams.leftMargin = (int) (width * 0.40f);
		app_log_anim.setLayoutParams(app_log_animParams);

		RelativeLayout.LayoutParams app_cache_animParams = (RelativeLayout.LayoutParams) app_cache_anim
				.getLayoutParams();
		app_cache_animParams.topMargin = height / 5;
		app_cache_animParams.leftMargin = (int) (width * 0.30f);
		app_cache_anim.setLayoutParams(app_cache_animParams);

		RelativeLayout.LayoutParams app_empty_animParams = (RelativeLayout.LayoutParams) app_empty_anim
				.getLayoutParams();
		app_empty_animParams.topMargin = height / 5;
		app_empty_animParams.leftMargin = (int) (width * 0.55f);
		app_empty_anim.setLayoutParams(app_empty_animParams);

		RelativeLayout.LayoutParams app_sys_cache_animParams = (RelativeLayout.LayoutParams) app_sys_cache_anim
				.getLayoutParams();
		app_sys_cache_animParams.topMargin = height / 5;
		app_sys_cache_animParams.leftMargin = (int) (width * 0.80f);
		app_sys_cache_anim.setLayoutParams(app_sys_cache_animParams);

		RelativeLayout.LayoutParams app_apk_animParams = (RelativeLayout.LayoutParams) app_apk_anim
				.getLayoutParams();
		app_apk_animParams.topMargin = height / 6;
		app_apk_animParams.leftMargin = (int) (width * 0.68f);
		app_apk_anim.setLayoutParams(app_apk_animParams);

		titleContainer = (LinearLayout) findViewById(R.id.title_layout);
		upper_text_container = (RelativeLayout) findViewById(R.id.upper_text_container);
		headtitle = (TextView) findViewById(R.id.head_titletext);
		memunit = (TextView) findViewById(R.id.memory_unit);

		linearlayoutprogressing = (LinearLayout) findViewById(R.id.linearlayout_progressing);
		LinearLayout cachelayout = (LinearLayout) findViewById(R.id.cachelayout);
		LinearLayout syscachelayout = (LinearLayout) findViewById(R.id.syscachelayout);
		LinearLayout emptyfolderlayout = (LinearLayout) findViewById(R.id.emptylayout);
		LinearLayout obsolatelayout = (LinearLayout) findViewById(R.id.obsolatelayout);
		afterboost_main_circle = (ImageView) findViewById(R.id.afterboost_main_circle);

		linearlayoutprogressing.measure(0, 0);
		linearlayoutprogressing.getMeasuredHeight();

		final LinearLayout.LayoutParams cachelayoutParams = (LinearLayout.LayoutParams) cachelayout
				.getLayoutParams();
		cachelayout.measure(0, 0);
		cachelayout.getMeasuredHeight();

		LinearLayout bottom_layout_big = (LinearLayout) findViewById(R.id.bottom_layout_big);
		LinearLayout bottom_layout_small = (LinearLayout) findViewById(R.id.bottom_small_layout);
		// Until step 7 has built the list, the big bottom area takes the whole weight; step 7
		// later splits it 0.85/0.15 with the small area.
		bottom_layout_small.setVisibility(View.GONE);

		LinearLayout.LayoutParams alpParams = (LinearLayout.LayoutParams) bottom_layout_big
				.getLayoutParams();
		alpParams.weight = 1;
		bottom_layout_big.setLayoutParams(alpParams);

		cachelayout.setPadding(0, 0, 0,
				getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));
		syscachelayout.setPadding(0, 0, 0,
				getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));
		emptyfolderlayout.setPadding(0, 0, 0,
				getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));

		// Each progress row slides in from the left, with half of one animation's duration between
		// rows.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.inleft);
		final LayoutAnimationController controller = new LayoutAnimationController(
				animation, 0.5f);
		afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);

		linearlayoutprogressing.setLayoutAnimation(controller);

		Utility.setTypeface(actual, MemoryBoostActivity.this);
		Utility.setTypeface(subScript, MemoryBoostActivity.this);
		Utility.setTypeface(superScript, MemoryBoostActivity.this);
		Utility.setTypeface(memory, MemoryBoostActivity.this);
		Utility.setTypeface(memunit, MemoryBoostActivity.this);

		Utility.setTypeface(cachetext, MemoryBoostActivity.this);
		Utility.setTypeface(systemcachetext, MemoryBoostActivity.this);
		Utility.setTypeface(emptyfoldertext, MemoryBoostActivity.this);
		Utility.setTypeface(memunit, MemoryBoostActivity.this);

		Utility.setTypefaceHeading(obsolateapktext, MemoryBoostActivity.this);
		Utility.setTypeface(bottom_button, MemoryBoostActivity.this);

		Utility.setTypeface(after_ramboost, MemoryBoostActivity.this);
		Utility.setTypeface(afteranim_titletext, MemoryBoostActivity.this);
		Utility.setTypeface(headtitle, MemoryBoostActivity.this);

		after_ramboost.setTextColor(getResources().getColor(R.color.white_bg));

		titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);

		ImageView imageViewback = (ImageView) findViewById(R.id.imageViewback);
		ImageView imageViewback_afteranim = (ImageView) findViewById(R.id.imageViewback_afteranim);

		img_dust_head = (ImageView) findViewById(R.id.head_dust);

		rel_flip2 = (RelativeLayout) findViewById(R.id.rel_flip2);

		// Getting used storage and storage capacity
		String storagesize[] = Utility.calculateStorageSize(this);
		// Sizes are parsed as integers; when the helper returns null, both fields keep their
		// default of 0.
		if (storagesize != null) {
			storageUsed = Integer.parseInt(storagesize[0]);
			storageTotal = Integer.parseInt(storagesize[1]);
		}

		RelativeLayout.LayoutParams relative_layout_upperParam = (RelativeLayout.LayoutParams) relative_layout_upper
				.getLayoutParams();
		// The upper block takes half the screen height, and the title bar one twelfth of it.
		relative_layout_upperParam.height = height / 2;
		relative_layout_upper.setLayoutParams(relative_layout_upperParam);

		RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) titlelayout
				.getLayoutParams();
		titleLP.height = height / 12;
		titlelayout.setLayoutParams(titleLP);
		titleContainer.setLayoutParams(titleLP);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		titleContainer.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headtitle
				.getLayoutParams();
		headParams.leftMargin = width / 8;
		// The same params object is given to both titles and then reused for both back arrows, so
		// each pair gets identical margins.
		afteranim_titletext.setLayoutParams(headParams);
		headtitle.setLayoutParams(headParams);
		headParams = (LinearLayout.LayoutParams) imageViewback.getLayoutParams();
		headParams.leftMargin = width / 15;
		imageViewback.setLayoutParams(headParams);
		imageViewback_afteranim.setLayoutParams(headParams);

		FrameLayout.LayoutParams upper_text_containerParam = (FrameLayout.LayoutParams) upper_text_container
				.getLayoutParams();
		upper_text_containerParam.topMargin = height / 15;
		upper_text_container.setLayoutParams(upper_text_containerParam);

		memory.setText("");
		superScript.setText("MB");
		subScript.setText("Freeable");

		actual.setText("");
		memunit.setText("MB");

		afteranim_titletext.setText("Junk Cleaner");

		packageManager = getPackageManager();

		// Shows used over total in GB with two decimals; for example storageUsed 20480 and
		// storageTotal 65536 give "20.00GB/64.00GB".
		superScript.setText(String.format("%.2f", storageUsed / 1024f)
				+ "GB/" + String.format("%.2f", (storageTotal / 1024f) )+"GB");

		// Group order here must match the adapterlist order built by the scan steps.
		groupList = new ArrayList<group_model>();
		groupList.add(new group_model("Cache", true, getResources()
				.getDrawable(R.drawable.cachefile)));
		groupList.add(new group_model("System Cache", true, getResources()
				.getDrawable(R.drawable.system_cache)));
		groupList.add(new group_model("Empty Folder", true, getResources()
				.getDrawable(R.drawable.empty_folder)));
		groupList.add(new group_model("Obsolated Apk", true, getResources()
				.getDrawable(R.drawable.apk)));

		RelativeLayout.LayoutParams relative_layout_upperParams = (RelativeLayout.LayoutParams) relative_layout_upper
				.getLayoutParams();
		relative_layout_upperParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		relative_layout_upperParams.height = height / 2;
		RelativeLayout.LayoutParams relative_layout_lowerParams = (RelativeLayout.LayoutParams) relative_layout_lower
				.getLayoutParams();
		relative_layout_lowerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		relative_layout_lowerParams.height = height / 2;

		relative_layout_upper.setLayoutParams(relative_layout_upperParams);
		relative_layout_lower.setLayoutParams(relative_layout_lowerParams);

		// Cancels any running wave timer before leaving, so no tick touches views after finish,
		// then returns to NavigationActivity with CLEAR_TOP so it is reused if it is already on
		// the stack.
		imageViewback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (timer != null)
					timer.cancel();
				finish();
				startActivity(new Intent(MemoryBoostActivity.this,
						NavigationActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		imageViewback_afteranim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (timer != null)
					timer.cancel();
				finish();
				startActivity(new Intent(MemoryBoostActivity.this,
						NavigationActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		// The tap target and its label stay hidden until step 6's growing timer reaches its
		// height.
		tapboost.setVisibility(View.GONE);
		bottom_button.setVisibility(View.GONE);
		// Enlarges the image 5% on press and restores it on release; it returns the view's own
		// result so the click listener still fires.
		tapboost.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scaleView(tapboost, 1f, 1.05f, false);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					scaleView(tapboost, 1f, 1.0f, false);
				}
				return v.onTouchEvent(event);
			}
		});
		
		tapboost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A tap does nothing unless the scans counted something freeable.
				if (memoryactualClean > 0) {
					
					// The time stored here is read back in onCreate for the five-minute
					// already-cleaned check.
					sp.setlongValueOnPrefs("memoryboost", System.currentTimeMillis());
					
					// Starts the delete chain 4 → 5 → 8 → 9; tapping is disabled so a second tap
					// cannot start another chain.
					new LoadApplications(MemoryBoostActivity.this, 4).execute();
					tapboost.setClickable(false);
					tapboost.setEnabled(false);
					timer = new Timer();

					memorycounter = (int) memoryactualClean;
					// Every 50 ms the waves lose 2 px and the number loses 2 until the height
					// reaches height/12. With level 192 on a 1920 px screen, it stops after 16
					// ticks, about 0.8 s.
					timer.schedule(new TimerTask() {
						int drawHeight = level;

						@Override
						public void run() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (drawHeight > (height / 12)) {
										drawHeight = drawHeight - 2;
										imgParam.height = drawHeight;
										animatedView.setLayoutParams(imgParam);
										animatedView2.setLayoutParams(imgParam);
										animatedView3
												.setLayoutParams(imgParam);
										// An odd starting count steps past zero into negatives, so
										// only positive values are written; the final "0" is set
										// when the timer stops.
										if (memorycounter > 0)
											memory.setText(memorycounter + "");

										if (memorycounter != 0) {
											memorycounter = memorycounter - 2;
										}
									} else {
										// Swaps the scanning layout out and the result layout in,
										// then starts the after-boost animation.
										timer.cancel();
										if (isFirstImage) {

											memory.setText("0");
											parentlayout
													.setAnimation(Utility.outToRightAnimation1());
											parent_layout
													.setAnimation(Utility.inFromRightAnimation1());

											parentlayout
													.setVisibility(View.GONE);
											parent_layout
													.setVisibility(View.VISIBLE);

											isFirstImage = !isFirstImage;
											CallToAfterBoostedLayout();
										} else {
											isFirstImage = !isFirstImage;
										}
									}
								}
							});
						}
					}, 50, 50);

				}
			}
		});

		// Adds wave-tile widths until they cover the screen. For example, tiles 400 px wide on a
		// 1080 px screen give 1200, and the view is made 1600 wide so sliding left by one tile
		// never exposes an edge.
		Point pt = PhoneBoostActivity.getScreenDimensions(this);
		Drawable drawable = getResources()
				.getDrawable(R.drawable.wave1);
		int intrinsicWidth = drawable.getIntrinsicWidth();
		// getting number of images to be placed from screen width
		int totalWidth = 0;
		while (totalWidth < pt.x) {
			totalWidth += intrinsicWidth;
		}

		animatedView = (View) findViewById(R.id.imaView1);
		animatedView2 = (View) findViewById(R.id.imaView2);
		animatedView3 = (View) findViewById(R.id.imaView3);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) animatedView
				.getLayoutParams();
		flp.width = totalWidth + intrinsicWidth;
		animatedView.setLayoutParams(flp);
		animatedView2.setLayoutParams(flp);
		animatedView3.setLayoutParams(flp);

		// Each wave slides left by exactly one tile over 5.5 s and restarts, so the loop looks
		// seamless.
		waveAnimation = new TranslateAnimation(0, -intrinsicWidth, 0, 0);
		waveAnimation.setInterpolator(new LinearInterpolator());
		waveAnimation.setRepeatCount(Animation.INFINITE);
		waveAnimation.setDuration(5500);
		waveAnimation.setRepeatMode(Animation.RESTART);
		waveAnimation2 = new TranslateAnimation(0, -intrinsicWidth, 0, 0);
		waveAnimation2.setInterpolator(new LinearInterpolator());
		waveAnimation2.setRepeatCount(Animation.INFINITE);
		waveAnimation2.setDuration(5500);
		waveAnimation2.setRepeatMode(Animation.RESTART);
		waveAnimation3 = new TranslateAnimation(0, -intrinsicWidth, 0, 0);
		waveAnimation3.setInterpolator(new LinearInterpolator());
		waveAnimation3.setRepeatCount(Animation.INFINITE);
		waveAnimation3.setDuration(5500);
		waveAnimation3.setRepeatMode(Animation.RESTART);

		animatedView.startAnimation(waveAnimation);
		animatedView2.startAnimation(waveAnimation2);
		animatedView3.startAnimation(waveAnimation3);

		expandableView.setVisibility(View.GONE);
		linearlayoutprogressing.setVisibility(View.VISIBLE);

		// Starts the scan chain 0 → 1 → 3 → 6 → 7; this also runs on the already-cleaned path
		// below.
		new LoadApplications(MemoryBoostActivity.this, 0).execute();

		imgParam = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
		// Waves start flat; step 6 grows them from here to the level height.
		imgParam.height = 0;
		animatedView.setLayoutParams(imgParam);
		animatedView2.setLayoutParams(imgParam);
		animatedView3.setLayoutParams(imgParam);


		String tempstr = new AppSharedPrefs(MemoryBoostActivity.this).getStringValueOnPrefs("memboost");
		long memboosttime;
		memboosttime = sp.getlongValueOnPrefs("memoryboost");
		
		long timeDiff = System.currentTimeMillis() - memboosttime;
		
		// 1000 * 60 * 5 = 300000 ms, five minutes since the last recorded boost.
		if (timeDiff < 1000 * 60 * 5) {
			optimized = true;
		}
		if(optimized)
		{
			final ImageView imageofright = (ImageView) findViewById(R.id.imageofright);
			final ImageView base_dust = (ImageView) findViewById(R.id.base_dust);
			rel_flip2.setVisibility(View.GONE);
			parentlayout.setVisibility(View.GONE);
			parent_layout.setVisibility(View.VISIBLE);
			isFirstImage = !isFirstImage;
			// Fades the tick image in over 1.5 s and hides the dust image.
			setAlphaForView(imageofright, base_dust, 1f);
			after_ramboost.setVisibility(View.VISIBLE);

			after_ramboost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize3_1));
			after_ramboost.setText("Already Cleaned");
			afterboost_main_circle.setVisibility(View.GONE);
			scaleText(after_ramboost, 1.2f);
			// Leaves the screen three seconds after showing the message; any exception from going
			// back is ignored.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						onBackPressed();
					} catch (Exception e) {
					}
				}
			}, 3000);

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tells the ad manager the screen is in front; onPause reverses both flags before the
		// activity pauses.
		Ad_Manager.getAdInstance(MemoryBoostActivity.this).showAdsNow();
		Ad_Manager.getAdInstance(MemoryBoostActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(MemoryBoostActivity.this).showAds(true);
	}
	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(MemoryBoostActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(MemoryBoostActivity.this).showAds(false);
		super.onPause();
	}

	/**
	 * Waits 1.5 s, then computes the cleaned percentage and runs a 100 ms tick animation: the dust
	 * head tilts, the file icons fly out, the head tilts back, and the result text appears before
	 * the screen closes.
	 */
	private void CallToAfterBoostedLayout() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int freeMemory = storageUsed;

				float tempboosted = memoryactualClean;

				// Percent of total storage. For example, 300 MB cleaned out of 32768 MB gives
				// about 0.92, shown as 1% after ceil; anything up to 1 MB uses 0.05, which also
				// shows as 1%.
				if (memoryactualClean > 1)
					boostedPercent = (memoryactualClean * 100) / storageTotal;
				else
					boostedPercent = 0.05f;

				int totalmemory = storageUsed;

				int totalMem = storageTotal;

				int remaining = storageUsed;

				if (boostedPercent > 1)
					remaining = storageUsed - (int) boostedPercent;

				final ImageView imageofright = (ImageView) findViewById(R.id.imageofright);
				final ImageView base_dust = (ImageView) findViewById(R.id.base_dust);

				int dirD = img_dust_head.getDrawable().getBounds().width();
				int dirH = img_dust_head.getDrawable().getBounds().height();

				radarrotate = true;

				// Animation Code

				TranslateAnimation anim = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.3f);
				anim.setDuration(1500);
				anim.setFillAfter(false);

				TranslateAnimation anim1 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, -0.3f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.3f);
				anim1.setDuration(1500);
				anim1.setFillAfter(false);

				TranslateAnimation anim2 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.1f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);
				anim2.setDuration(1500);
				anim2.setFillAfter(false);

				TranslateAnimation anim3 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, -0.1f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.35f);
				anim3.setDuration(1500);
				anim3.setFillAfter(false);

				TranslateAnimation anim4 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, -0.2f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0f,
						TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);
				anim4.setDuration(1500);
				anim4.setFillAfter(false);

				// The pivot sits at the image's bottom-left corner, so the rotations swing the
				// head around that corner.
				img_dust_head.setPivotX(0);
				img_dust_head.setPivotY(dirH);

				Timer timer = new Timer();
				final ImageView main_circle_static = (ImageView) findViewById(R.id.afterboost_main_circle);

				// Ticks 0–4 rotate the head −15° each, to −75°. On tick 5 the five hidden icons
				// are shown and start flying; ticks 6–19 only count. Ticks 20–24 hide the icons
				// and rotate the head back +15° each. The next tick hides the head, schedules the
				// result text 900 ms later, fades in the tick image and stops the timer, so about
				// 2.5 s in all.
				timer.schedule(new TimerTask() {

					int curr = 0;

					@Override
					public void run() {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (curr < 5) {

									img_dust_head
											.setRotation(img_dust_head
													.getRotation() - 15f);
									curr++;

								}

								else if (curr >= 5 && curr < 20) {

									Log.v("MemoryBooster", "Second Condition");

									if (app_cache_anim.getVisibility() == View.GONE) {
										app_cache_anim.setVisibility(View.VISIBLE);
										app_cache_anim.startAnimation(anim);
									}

									if (app_sys_cache_anim.getVisibility() == View.GONE) {
										app_sys_cache_anim
												.setVisibility(View.VISIBLE);
										app_sys_cache_anim.startAnimation(anim1);
									}

									if (app_log_anim.getVisibility() == View.GONE) {
										app_log_anim.setVisibility(View.VISIBLE);
										app_log_anim.startAnimation(anim2);
									}

									if (app_empty_anim.getVisibility() == View.GONE) {
										app_empty_anim
												.setVisibility(View.VISIBLE);
										app_empty_anim.startAnimation(anim3);
									}

									if (app_apk_anim.getVisibility() == View.GONE) {
										app_apk_anim.setVisibility(View.VISIBLE);
										app_apk_anim.startAnimation(anim4);
									}
									curr++;

								} else if (curr >= 20 && curr < 25) {
									Log.v("MemoryBooster", "Third Condition");

									app_cache_anim.clearAnimation();
									app_sys_cache_anim.clearAnimation();
									app_empty_anim.clearAnimation();
									app_apk_anim.clearAnimation();
									app_log_anim.clearAnimation();

									app_cache_anim.setVisibility(View.GONE);
									app_sys_cache_anim.setVisibility(View.GONE);
									app_empty_anim.setVisibility(View.GONE);
									app_apk_anim.setVisibility(View.GONE);
									app_log_anim.setVisibility(View.GONE);

									img_dust_head
											.setRotation(img_dust_head
													.getRotation() + 15f);
									curr++;

								} else {

									img_dust_head.setVisibility(View.GONE);
									mHandler.postDelayed(new Runnable() {

										@Override
										public void run() {

											try {
												after_ramboost
														.setVisibility(View.VISIBLE);

												after_ramboost
														.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
																.getDimension(
																		R.dimen.textsize3_1));
												// Text is the percentage rounded up, e.g. 2.3
												// becomes "3%".
												after_ramboost
														.setText((int) Math
																.ceil(boostedPercent)
																+ "%\nJunk Cleaned");
												main_circle_static.setVisibility(View.GONE);
												scaleText(after_ramboost, 1.2f);
												mHandler.postDelayed(new Runnable() {

													@Override
													public void run() {
														try {
															onBackPressed();
														} catch (Exception e) {
														}
													}
												}, 3000);

											} catch (Exception e) {
											}
										}
									}, 900);

									setAlphaForView(imageofright, base_dust,
											1f);
									timer.cancel();
								}

							}
						});
					}
				}, 0, 100);

				AppSharedPrefs sp = new AppSharedPrefs(MemoryBoostActivity.this);
				// Stores "millis#percent"; the boost time used for the five-minute check is the
				// separate "memoryboost" key written on tap.
				sp.setStringValueOnPrefs("memboost",
						System.currentTimeMillis() + "#" + boostedPercent);

			}
		}, 1500);
	}

	/**
	 * Measures the view with no size limits to find its centre, then bounces it up to the given
	 * scale; fill-after keeps the enlarged size.
	 */
	public void scaleText(final View view, float scale) {
		view.measure(0, 0);
		int Xcenter = view.getMeasuredWidth();
		int Ycenter = view.getMeasuredHeight();

		ScaleAnimation scaleAnim = new ScaleAnimation(1f, scale, 1f, scale, Animation.ABSOLUTE,
				Xcenter / 2, Animation.ABSOLUTE, Ycenter / 2);
		scaleAnim.setFillAfter(true);
		scaleAnim.setDuration(1500);
		scaleAnim.setInterpolator(new BounceInterpolator());
		view.startAnimation(scaleAnim);
	}

	/**
	 * Returns a value from i up to but not including j; for example getRandom(2, 5) yields 2, 3 or
	 * 4.
	 */
	private int getRandom(int i, int j) {

		return (int) (Math.random() * (j - i)) + i;
	}

	/**
	 * Fades the first view from transparent to endAnimationValue over 1.5 s and makes it visible.
	 * The second view gets a zero-alpha animation and is set to GONE.
	 */
	private void setAlphaForView(final View imageofright, final View base_dust,
			float endAnimationValue) {

		AlphaAnimation aAnimation = new AlphaAnimation(0.0f, endAnimationValue);
		aAnimation.setDuration(1500);
		aAnimation.setFillAfter(true);
		imageofright.startAnimation(aAnimation);
		imageofright.setVisibility(View.VISIBLE);
		AlphaAnimation aAnimation1 = new AlphaAnimation(0.0f, 0.0f);
		aAnimation1.setDuration(500);
		aAnimation1.setFillAfter(true);
		base_dust.startAnimation(aAnimation1);
		base_dust.setVisibility(View.GONE);
	}

	/**
	 * Builds a 3D flip from start to end degrees around a centre taken from the first view's width
	 * and the second view's height. DisplayNextView handles the end of the flip, and only one of
	 * the two views runs the animation, chosen by isSeekArc.
	 */
	private void applyRotation(float start, float end, View img1View,
			View img2View) {
		// Find the center of image
		final float centerX = img1View.getWidth() / 2.0f;
		final float centerY = img2View.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isSeekArc, img1View,
				img2View));
		if (isSeekArc) {
			img1View.startAnimation(rotation);
		} else {
			img2View.startAnimation(rotation);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the first back press like the on-screen back arrows; held-key repeats fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (timer != null)
				timer.cancel();
			finish();
			startActivity(new Intent(MemoryBoostActivity.this,
					NavigationActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface IDataStatus {
		void onStatusListner(String msg);
	}

	/**
	 * One background task per numbered step. The process value picks the work in doInBackground,
	 * what follows in onPostExecute, and any setup in onPreExecute; each finished step starts the
	 * next one, so the steps never overlap.
	 */
	class LoadApplications extends AsyncTask<Void, String, Void> {
		private ProgressDialog progress = null;
		/**
		 * Current wave height in pixels while step 6's timer grows it by 10 per tick.
		 */
		private int process = 0, barHeight = 10;
		float progressValue = 0;
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		public int counter = 0;
		private Context context;

		public LoadApplications(Context context, int process) {
			this.process = process;
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			switch (process) {
			case 0:
				/*
				 * To Fetch Junk files
				 */
				memoryactualClean = 0;
				if (adapterlist != null) {
					adapterlist.clear();
				}
				adapterlist = new ArrayList<List<app_model>>();
				if (applist != null) {
					applist.clear();
				}
				// Mode 0 fills applist with launchable apps whose external cache folder has
				// content.
				checkForLaunchIntent(
						packageManager
								.getInstalledPackages(PackageManager.GET_ACTIVITIES),
						0);

				// Sorted ascending by size and then reversed, so the largest cache comes first; it
				// becomes group 0.
				synchronized (applist) {
					Collections.sort(applist, new Comparator<app_model>() {

						@Override
						public int compare(app_model arg0, app_model arg1) {
							return ((Long) arg0.getApp_mem())
									.compareTo((Long) arg1.getApp_mem());
						}
					});

					Collections.sort(applist, new Comparator<app_model>() {

						@Override
						public int compare(app_model arg0, app_model arg1) {
							return ((Long) arg0.getApp_mem())
									.compareTo((Long) arg1.getApp_mem());
						}
					});

					Collections.reverse(applist);
					adapterlist.add(applist);
				}

				break;

			case 1:
				/*
				 * To Fetch Systemcache files
				 */
				if (sys_applist != null) {
					applist.clear();
				}
				// A synchronized list, because getAllpackageSize adds to it from the package-size
				// callbacks.
				sys_applist = Collections
						.synchronizedList(new ArrayList<app_model>());
				getAllpackageSize();
				break;
			case 2:
				/*
				 * Residual files
				 */
				if (applist != null) {
					applist.clear();
				}
				checkForLaunchIntent(
						packageManager
								.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES),
						2);
				break;

			case 3:
				/*
				 * Empty folder files
				 */
				if (empty_folder != null) {
					empty_folder.clear();
				}
				empty_folder = new ArrayList<app_model>();

				// Every storage root is walked, and each empty directory found becomes one entry.
				String[] storagepath = Utility.getStoragePath();
				for (int i = 0; i < storagepath.length; i++) {
					addToEmptyDir(new File(storagepath[i]));
				}
				// Appended after the cache list; step 7 later inserts the system cache list in
				// front of it, moving it to index 2.
				adapterlist.add(empty_folder);
				break;

			case 4:
				/*
				 * For deleting the selected cache files
				 */

				if (adapterlist.size() > 0) {
					// Group 0 is the app cache list; each selected folder has its contents removed
					// by deleteToDir.
					if (adapterlist.get(0).size() > 0) {
						for (app_model app : adapterlist.get(0)) {
							if (app.isSelected()) {

								deleteToDir(new File(app.getApp_Path()));
							}
						}

					}
				}
				break;

			case 5:
				/*
				 * For Deleting Cache files using freeStorageAndNotify
				 */

				if (adapterlist.size() > 0) {
					// Index 1 is the system cache list inserted by step 7; if it has any entries,
					// the whole system cache clear is requested instead of deleting per app.
					if (adapterlist.get(1).size() > 0) {
						clearCache();
					}
				}

				break;

			case 6:
				/*
				 * For fetching the obsolated apk files
				 */

				if (obsolate_apk != null) {
					obsolate_apk.clear();
				}
				if (templist != null) {
					templist.clear();
				}
				// templist gets the installed apps (mode 1), apkList gets every archive on
				// storage, then readApkFiles matches them into obsolate_apk.
				templist = new ArrayList<app_model>();

				obsolate_apk = new ArrayList<app_model>();
				checkForLaunchIntent(packageManager.getInstalledPackages(PackageManager.GET_META_DATA),
						1);
				String[] storagepathAPK = Utility.getStoragePath();
				for (int i = 0; i < storagepathAPK.length; i++) {
					findApkFiles(new File(storagepathAPK[i]));
				}

				readApkFiles();
				adapterlist.add(obsolate_apk);
				break;

			case 7:
				/*
				 * Sort the system cache list
				 */
				publishProgress("");
				synchronized (sys_applist) {
					Collections.sort(sys_applist, new Comparator<app_model>() {

						@Override
						public int compare(app_model arg0, app_model arg1) {
							return ((Long) arg0.getApp_mem())
									.compareTo((Long) arg1.getApp_mem());
						}
					});

					Collections.reverse(sys_applist);
					// Inserted at index 1 so the system cache group follows the cache group and
					// matches the header order.
					adapterlist.add(1, sys_applist);
				}

				break;
			case 8:
				if (adapterlist.size() > 0) {
					// Index 2 holds empty folders after step 7's insert; emptyfolderdelete removes
					// only the folder itself.
					if (adapterlist.get(2).size() > 0) {
						for (app_model app : adapterlist.get(2)) {
							if (app.isSelected()) {
								emptyfolderdelete(new File(app.getApp_Path()));
							}
						}
					}
				}
				break;
			case 9:
				if (adapterlist.size() > 0) {
					// Index 3 holds the APK list; each selected archive is deleted as a file.
					if (adapterlist.get(3).size() > 0) {
						for (app_model app : adapterlist.get(3)) {
							if (app.isSelected()) {
								deleteToDir(new File(app.getApp_Path()));
							}
						}
					}
				}
				break;
			case 10:
				publishProgress("");
				// Collects files from all storage roots into largefilelist; onPostExecute only
				// logs them.
				largefilelist = new ArrayList<app_model>();
				String[] storagepathlargefile = Utility.getStoragePath();
				for (int i = 0; i < storagepathlargefile.length; i++) {
					findLargeFile(new File(storagepathlargefile[i]));
				}

				break;

			default:
				break;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(Void result) {

			// Re-enabled after every step; onPreExecute disables it again at the start of the next
			// one.
			tapboost.setEnabled(true);

			switch (process) {
			case 0:
				new LoadApplications(context, 1).execute();

				// The group's spinner becomes a tick 200 ms after its step completes; the same
				// pattern follows for steps 1, 3 and 6.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						cacheiconiv.setBackgroundResource(R.drawable.tick_circle);

					}
				}, 200);

				break;
			case 1:
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						systemcacheiconiv
								.setBackgroundResource(R.drawable.tick_circle);

					}
				}, 200);

				new LoadApplications(context, 3).execute();

				break;
			case 2:

				for (app_model app : residuallist) {
					Log.i("ITEMLIST", app.app_name);
				}
				new LoadApplications(context, 3).execute();

				break;
			case 3:
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						emptyfoldericoniv
								.setBackgroundResource(R.drawable.tick_circle);

					}
				}, 200);

				new LoadApplications(context, 6).execute();

				break;
			case 4:
				// Delete chain: selected caches (4), then the system cache clear (5), empty
				// folders (8) and APKs (9).
				new LoadApplications(context, 5).execute();
				break;

			case 5:
				new LoadApplications(context, 8).execute();
				break;
			case 6:
				memunit.setText("MB");
				subScript.setText("Freeable");
				new LoadApplications(context, 7).execute();

				Utility.logV("6 " + applist.size());
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						obsolateiconiv
								.setBackgroundResource(R.drawable.tick_circle);

					}
				}, 200);

				float progressdrawable = 0;
				// Picks the wave height from the freeable MB. For example, 50 MB on a 1920 px
				// screen gives level 240 + 160 = 400 and progressdrawable 0.6, so increamentspeed
				// = 0.6 / (405 / 2) ≈ 0.00296.
				if (memoryactualClean <= 20) {
					level = height / 10;

					progressdrawable = 0.2f;
				} else if (memoryactualClean > 20 && memoryactualClean <= 40) {
					level = height / 8;

					progressdrawable = 0.4f;
				} else if (memoryactualClean > 40 && memoryactualClean <= 60) {
					level = height / 8 + height / 12;

					progressdrawable = 0.6f;
				} else if (memoryactualClean > 60 && memoryactualClean <= 80) {
					level = height / 8 + height / 10;

					progressdrawable = 0.8f;
				} else if (memoryactualClean > 80) {
					level = height / 8 + height / 9;

					progressdrawable = 1;
				} else {
					progressdrawable = 0;
				}

				final float increamentspeed = progressdrawable
						/ ((float) (level + 5) / 2);
				progressValue = 0;

				try {
					// ValueAnimator.pause exists only from API 19.
					if (anim != null && Build.VERSION.SDK_INT >= 19)
						anim.pause();
				} catch (Exception e) {
				}

				timer = new Timer();
				// Every 50 ms the waves grow by 10 px until barHeight reaches level + 5. With
				// level 400 that takes 40 ticks, about 2 s; then the tap target appears and is
				// enabled.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (barHeight < level + 5) {

									imgParam.height = barHeight;
									animatedView.setLayoutParams(imgParam);
									animatedView2.setLayoutParams(imgParam);
									animatedView3.setLayoutParams(imgParam);

									progressValue = progressValue
											+ (increamentspeed * 5);
									barHeight = barHeight + 10;
								} else {
									tapboost.setVisibility(View.VISIBLE);
									bottom_button.setVisibility(View.VISIBLE);
									timer.cancel();
									actual.setText("");

									tapboost.setClickable(true);
									tapboost.setEnabled(true);
								}
							}
						});
					}

				}, 50, 50);
				break;
			case 7:
				Animation animation = AnimationUtils.loadAnimation(
						MemoryBoostActivity.this, R.anim.inleft);
				final LayoutAnimationController controller = new LayoutAnimationController(
						animation, 0.5f);

				expandableView.setLayoutAnimation(controller);
				// Step 7 runs last in the scan chain, so adapterlist holds all four groups in
				// header order when the adapter is built.
				final ExpandableListAdapter adapter = new ExpandableListAdapter(
						context, groupList, adapterlist, memory);
				expandableView.setAdapter(adapter);
				LinearLayout bottom_layout_big = (LinearLayout) findViewById(R.id.bottom_layout_big);
				LinearLayout bottom_layout_small = (LinearLayout) findViewById(R.id.bottom_small_layout);

				bottom_layout_small.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams alpParams = (LinearLayout.LayoutParams) bottom_layout_big
						.getLayoutParams();
				// The small bottom area gets 15% of the weight once the list is shown.
				alpParams.weight = 0.85f;

				LinearLayout.LayoutParams small_alpParams = (LinearLayout.LayoutParams) bottom_layout_small
						.getLayoutParams();
				small_alpParams.weight = 0.15F;

				bottom_layout_small.setLayoutParams(small_alpParams);

				bottom_layout_big.setLayoutParams(alpParams);
				linearlayoutprogressing.setVisibility(View.GONE);
				expandableView.setVisibility(View.VISIBLE);

				break;
			case 8:
				new LoadApplications(context, 9).execute();
				break;
			case 10:
				for (app_model app : largefilelist) {
					Log.i("APPMODEL", app.getApp_name());
				}
				break;

			default:
				break;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Tapping is blocked while any step runs.
			tapboost.setEnabled(false);
			switch (process) {
			case 0:
				/*
				 * To Fetch Junk files
				 */

				cacheiconiv.setBackgroundResource(R.drawable.smallcirclelist);
				// Each group icon gets an animated spinner background; the casts below require
				// these drawables to be AnimationDrawables.
				systemcacheiconiv
						.setBackgroundResource(R.drawable.smallcirclelist);
				emptyfoldericoniv
						.setBackgroundResource(R.drawable.smallcirclelist);
				obsolateiconiv
						.setBackgroundResource(R.drawable.smallcirclelist);

				((AnimationDrawable) cacheiconiv.getBackground()).start();
				((AnimationDrawable) systemcacheiconiv.getBackground()).start();
				((AnimationDrawable) emptyfoldericoniv.getBackground()).start();
				((AnimationDrawable) obsolateiconiv.getBackground()).start();

				break;

			case 6:
				// Step 6 needs a fresh list before findApkFiles adds paths to it.
				apkList = new ArrayList<String>();
				break;
			case 7:
				apkList = new ArrayList<String>();
				break;

			default:
				break;
			}

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			// Shows the item being scanned and the current total with two decimals, e.g. 12.5 as
			// "12.50".
			actual.setText(values[0] + "");

			memory.setText(String.format("%.2f", memoryactualClean));

			float[] toHsvblue = new float[3];
			float[] toHsvred = new float[3];
			Color.colorToHSV(Color.parseColor("#FF0000FF"), toHsvblue);
			Color.colorToHSV(Color.parseColor("#FFFF0000"), toHsvred);
			float[] toHsvresult = {0.0f, 1.0f, 1.0f};
			float counter = memoryactualClean;
			// Brackets the total by percent of storageTotal. With storageTotal 32000, a total up
			// to 320 gives 0.2, up to 640 gives 0.4, and so on, with anything over 1280 giving
			// 1.2. chunkCounter is recalculated only in the first bracket.
			if (counter != previousCounter) {
				previousCounter = counter;
				if (counter <= storageTotal / 100f) {
					randomCounter = (float) .2;
					chunkCounter = (randomCounter * 100) / storageTotal;
				} else if (counter > (storageTotal / 100f)
						&& (counter <= (storageTotal * 2f) / 100)) {
					randomCounter = (float) .4;

				} else if (counter > (storageTotal * 2f) / 100
						&& (counter <= (storageTotal * 3f) / 100)) {
					randomCounter = (float) .6;

				} else if (counter > (storageTotal * 3f) / 100
						&& (counter <= (storageTotal * 4f) / 100)) {
					randomCounter = (float) .8;

				} else if (counter > (storageTotal * 4f) / 100) {
					randomCounter = (float) 1.2;

				}

				// Acts only when the bracket has risen at least 0.2 since the last time this ran,
				// and starts the small-step timer only on API levels below 12.
				if ((randomCounter - adjustCounter) >= .2) {
					adjustCounter = randomCounter;
					if (Build.VERSION.SDK_INT < 12) {
						progressTimer = new Timer();
						progressTimer.schedule(new TimerTask() {

							@Override
							public void run() {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (progressValue <= (randomCounter + chunkCounter)) {
											progressValue = progressValue
													+ chunkCounter;
										} else {
											actual.setText("");
											progressTimer.cancel();
										}
									}
								});
							}

						}, 50, 50);
					}
				}
			}
		}

		/**
		 * Blends only the hue by fraction i and fixes saturation and value at 0.7. For example, i
		 * = 0.5 between hue 240 and hue 0 gives 120.
		 */
		public void HueSetOfLayout(float i, View v, float[] from,
				float[] to, float[] ret) {
			ret[0] = from[0] + (to[0] - from[0]) * i;
			ret[1] = 0.7f;
			ret[2] = 0.7f;
			v.setBackgroundColor(Color.HSVToColor(ret));

		}

		/*
		 * 0 - for cache files 1 - for installed apps used by the obsolate apk
		 * check 2 - for residue files
		 */
		protected void checkForLaunchIntent(final List<PackageInfo> list,
				final int val) {
			ApplicationInfo appInfo;
			Intent launchIntent;
			switch (val) {
			case 0:
				applist = new ArrayList<app_model>();

				String[] storagespath = Utility.getStoragePath();

				for (int y = 0; y < storagespath.length; y++) {
					for (PackageInfo pi : list) {
						try {
							launchIntent = packageManager
									.getLaunchIntentForPackage(pi.packageName);

							if (launchIntent != null) {
								// Looks for <storage root>/Android/data/<package>/cache and counts
								// it only when it exists and lists at least one entry.
								File specific = new File(storagespath[y]
										+ "/Android/data/" + pi.packageName
										+ "/" + "cache");
								if (specific.exists()) {

									publishProgress("cache:" + pi.packageName);

									float f = specific.listFiles().length;

									if (f > 0) {

										// FOR FETCHING SIZE

										sizeofDir = 0;

										long value = sizeOfFolder(specific);

										if (value > 0) {

											ApplicationInfo appinfo = getPackageApplicationInfo(pi);

											app_model app = new app_model();

											app.setApp_id(String
													.valueOf(appinfo.uid));
											app.setIcon(appinfo
													.loadIcon(packageManager));
											app.setApp_name(
													appinfo.loadLabel(packageManager)
															.toString());
											app.setApp_package_name(pi.packageName);
											// value is in KB. For example, 5000 KB is stored as
											// 5,120,000 bytes, and 5000/1024 adds 4 MB to the
											// total through integer division.
											app.setApp_mem(value * 1024);

											memoryactualClean = memoryactualClean
													+ (value / 1024);
											app.setApp_Path(specific
													.getAbsolutePath());
											app.setSelected(true);
											applist.add(app);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				break;
			case 1:
				/*
				 * To fetch the installed apps to compare with the apk files
				 */

				for (PackageInfo pi : list) {
					try {
						launchIntent = packageManager
								.getLaunchIntentForPackage(pi.packageName);

						if (launchIntent != null) {

							appInfo = getPackageApplicationInfo(pi);

							// Preinstalled apps and their updates are skipped, so only
							// user-installed apps are compared with archives.
							if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM
									| ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
								continue;
							}
							sizeofDir = 0;
							String versioncode = MemoryBoostActivity.this
									.getPackageManager().getPackageInfo(
											pi.packageName, 0).versionName;

							app_model app = new app_model();

							// The version name is kept in app_id so readApkFiles can compare an
							// archive with the installed version.
							app.setApp_id(String.valueOf(versioncode));
							app.setIcon(appInfo.loadIcon(packageManager));
							app.setApp_name(appInfo.loadLabel(packageManager)
									.toString());
							app.setApp_package_name(pi.packageName);
							app.setSelected(true);

							publishProgress(pi.packageName);

							templist.add(app);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;

			case 2:
				/*
				 * To Fetch residual files
				 */

				List installedpackageinfo = packageManager
						.getInstalledPackages(PackageManager.GET_ACTIVITIES);
				// Combines the two lists and then removes the packages they share, leaving those
				// present in only one of them.
				Collection Collectiontemp = new ArrayList(
						installedpackageinfo);
				Collectiontemp.addAll(list);

				Collection commoncollection = new ArrayList(
						installedpackageinfo);
				commoncollection.retainAll(list);
				Collectiontemp.removeAll(commoncollection);
				List<ApplicationInfo> itemlist = new ArrayList<ApplicationInfo>(
						Collectiontemp);

				residuallist = new ArrayList<app_model>();

				String[] storagedArray = Utility.getStoragePath();
				for (int q = 0; q < storagedArray.length; q++) {
					for (ApplicationInfo pi : itemlist) {

						try {
							launchIntent = packageManager
									.getLaunchIntentForPackage(pi.packageName);

							if (launchIntent != null) {
								File specific = new File(storagedArray[q]
										+ "/Android/data/" + pi.packageName
										+ "/" + "cache");
								if (specific.exists()) {

									publishProgress("" + pi.packageName);

									float f = specific.listFiles().length;

									if (f > 0) {
										sizeofDir = 0;

										long value = sizeOfFolder(specific);
										if (value > 0) {
											app_model app = new app_model();
											app.setApp_id(String.valueOf(pi.uid));
											app.setIcon(pi
													.loadIcon(packageManager));
											app.setApp_name(
													pi.loadLabel(packageManager)
															.toString());
											app.setApp_package_name(pi.packageName);
											// Stores the KB value as measured, without the ×1024
											// used in mode 0.
											app.setApp_mem(value);

											memoryactualClean = memoryactualClean
													+ (value / 1024);
											app.setApp_Path(specific
													.getAbsolutePath());
											app.setSelected(true);
											residuallist.add(app);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				break;

			default:
				break;

			}

		}

		/**
		 * Returns the package's ApplicationInfo as it is, or null if reading it throws.
		 */
		public ApplicationInfo getPackageApplicationInfo(PackageInfo pi) {

			ApplicationInfo app = null;
			try {
				app = pi.applicationInfo;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return app;
		}

		/**
		 * Lists the activities declared by the given context's own package, or returns null if
		 * that package cannot be found.
		 */
		public ArrayList<ActivityInfo> getAllRunningActivities(Context c) {

			try {
				PackageManager pm = c.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(c.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				ActivityInfo[] ai = pi.activities;
				return new ArrayList<ActivityInfo>(Arrays.asList(ai));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Asks the PackageManager, through reflection, for each installed app's size. The callback
		 * adds the app's cache size in MB to the total and, when it is above zero, adds a selected
		 * entry to sys_applist. The method returns once the last request is sent, not when its
		 * callback arrives, so entries can still come in after step 1 finishes. Step 7 sorts the
		 * list while holding its lock.
		 */
		private boolean getAllpackageSize() {
			Method getPackageSizeInfo;
			List<ApplicationInfo> installedApplications = packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA);

			if (installedApplications != null) {

				for (int s = 0; s < installedApplications.size(); s++) {

					ApplicationInfo info = installedApplications.get(s);

					// size is an activity field; the callback below keeps its own packageSize.
					size = null;

					PackageManager pm = getPackageManager();
					try {

						final app_model app = new app_model();
						app.setApp_id(String.valueOf(info.processName));
						app.setIcon(info.loadIcon(packageManager));
						app.setApp_name(info.loadLabel(packageManager)
								.toString());
						app.setApp_package_name(info.packageName);

						getPackageSizeInfo = pm.getClass().getMethod(
								"getPackageSizeInfo", String.class,
								IPackageStatsObserver.class);
						getPackageSizeInfo.invoke(pm, info.packageName,
								new IPackageStatsObserver.Stub() {
									@Override
									public void onGetStatsCompleted(
											PackageStats pStats,
											boolean succeeded)
											throws RemoteException {

										// Its own size: callbacks run on binder threads while the
										// loop above goes on to the next app.
										long packageSize;
										if (android.os.Build.VERSION.SDK_INT >= 11) {
											packageSize = pStats.cacheSize;

										} else {
											packageSize = pStats.cacheSize;

										}

										if (packageSize > 0) {
											// Bytes to MB; for example, 3,145,728 bytes adds 3.0.
											memoryactualClean = memoryactualClean
													+ (float) ((float) packageSize / (float) (1024 * 1024));
											counter++;
											app.setApp_mem(packageSize);
											app.setSelected(true);
											sys_applist.add(app);
										}
										publishProgress(info.processName);
									}
								});
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					if (s == installedApplications.size() - 1) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}

		/**
		 * Recurses into every subdirectory. A directory with no entries becomes a selected entry
		 * with id "-111", and its size is added in MB. A null listing, which means it is not a
		 * directory or cannot be read, ends that branch. Exceptions are ignored.
		 */
		public void addToEmptyDir(File folder) {
			try {
				if (folder.listFiles() == null) {
					return;
				} else if (folder.listFiles().length > 0) {
					for (File file : folder.listFiles()) {
						if (file.isDirectory()) {

							addToEmptyDir(file);
						}
					}
				} else {
					if (folder.isDirectory()) {
						if (folder.listFiles() != null) {
							app_model app = new app_model();
							app.setApp_name(folder.getName());
							app.setApp_Path(folder.getAbsolutePath());
							app.setIcon(getResources().getDrawable(
									R.drawable.ic_launcher));
							app.setApp_mem(folder.length());

							app.setApp_id("-111");
							memoryactualClean = memoryactualClean
									+ (float) ((float) folder.length() / (float) (1024 * 1024));

							app.setSelected(true);
							publishProgress(folder.getName() + "");
							empty_folder.add(app);
						}
					}
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Parses each found archive. Both source paths point at the file so the icon and label
		 * load from the archive itself. An archive whose label and version name equal an installed
		 * app's becomes selected with id "-002" and adds its size to the total; others keep id
		 * "-001".
		 */
		private void readApkFiles() {
			for (String filepath : apkList) {
				File file = new File(filepath);
				String abssolute = file.getAbsolutePath();
				PackageManager pm = getPackageManager();
				PackageInfo pinfo = pm
						.getPackageArchiveInfo(abssolute, 0);
				if (pinfo != null) {
					ApplicationInfo appInfo = pinfo.applicationInfo;

					appInfo.sourceDir = abssolute;
					appInfo.publicSourceDir = abssolute;
					Drawable icon = appInfo.loadIcon(pm);
					String appName = (String) appInfo.loadLabel(pm);
					String packageName = appInfo.packageName;
					String version = pinfo.versionName;
					app_model app = new app_model();
					app.setApp_name(appName);
					app.setApp_package_name(packageName);
					app.setApp_Path(abssolute);
					app.setIcon(icon);

					long size = file.length();

					app.setApp_mem(size);
					app.setApp_id("-001");

					for (int i = 0; i < templist.size(); i++) {
						if (appName.equals(templist.get(i).getApp_name())) {
							if (templist.get(i).getApp_id().equals(version)) {
								// For example, a 12,582,912-byte archive adds 12.0 MB.
								memoryactualClean = memoryactualClean
										+ (float) ((float) size / (float) (1024 * 1024));
								app.setSelected(true);

								app.setApp_id("-002");

							}
						}
						publishProgress(packageName);
					}

					obsolate_apk.add(app);

				}
			}
		}

		/**
		 * Walks directory listings and records files whose sizeOfFolder result exceeds 1024 as
		 * selected entries with id "-111", adding their byte length in MB to the total. It
		 * descends only into subdirectories whose result also exceeds 1024.
		 */
		private void findLargeFile(File folder) {
			if (folder.listFiles() == null) {
				return;
			} else if (folder.isFile()) {
				if (sizeOfFolder(folder) > 1024) {
					app_model app = new app_model();
					app.setApp_name(folder.getName());
					app.setApp_Path(folder.getAbsolutePath());
					app.setIcon(getResources().getDrawable(
							R.drawable.ic_launcher));
					app.setApp_mem(folder.length());

					app.setApp_id("-111");
					memoryactualClean = memoryactualClean
							+ (float) ((float) folder.length() / (float) (1024 * 1024));

					app.setSelected(true);
					publishProgress(folder.getName());
					largefilelist.add(app);
				}

			}

			else if (folder.listFiles().length > 0) {
				for (File file : folder.listFiles()) {
					if (file.isDirectory()) {
						if (sizeOfFolder(file) > 1024) {
							findLargeFile(file);
						}
					} else if (file.isFile()) {
						if (sizeOfFolder(file) > 1024) {
							app_model app = new app_model();
							app.setApp_name(file.getName());
							app.setApp_Path(file.getAbsolutePath());
							app.setIcon(getResources().getDrawable(
									R.drawable.ic_launcher));
							app.setApp_mem(file.length());

							app.setApp_id("-111");
							memoryactualClean = memoryactualClean
									+ (float) ((float) file.length() / (float) (1024 * 1024));

							app.setSelected(true);
							publishProgress(file.getName());
							largefilelist.add(app);
						}

					}
				}

			}
		}

	}

	/**
	 * Adds each file's size in whole KB to sizeofDir and recurses into subdirectories, then
	 * returns the running field. For example, files of 1500 and 700 bytes add 1 and 0. Work
	 * happens only when the argument can be listed, and errors are swallowed.
	 */
	public long sizeOfFolder(File file) {
		try {

			if (file.listFiles() != null) {
				if (file.isFile()) {
					sizeofDir = sizeofDir + (file.length() / 1024);
				} else if (file.listFiles().length > 0) {
					for (File filedir : file.listFiles()) {
						if (filedir.isDirectory()) {
							sizeOfFolder(filedir);
						} else {
							sizeofDir = sizeofDir + (filedir.length() / 1024);
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return sizeofDir;
	}

	/**
	 * Depth-first search that appends the path of every file whose name ends in ".apk"
	 * (case-sensitive) to apkList, so apkList must already exist; unreadable folders are skipped.
	 */
	public void findApkFiles(File folder) {
		try {
			if (folder.listFiles() == null) {
				return;
			} else if (folder.listFiles().length > 0) {
				File[] listoffiles = folder.listFiles();
				if (listoffiles != null) {
					for (File file : listoffiles) {
						if (file.isDirectory()) {
							findApkFiles(file);
						} else {
							if (file.getName().endsWith(".apk")) {
								apkList.add(file.getAbsolutePath());
							}

						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A single delete call, which removes a folder only if it is already empty.
	 */
	public void emptyfolderdelete(File file) {
		file.delete();
	}

	/**
	 * A plain file is deleted directly. A path that cannot be listed is also handed to delete. For
	 * a directory with entries, every file inside is deleted and subdirectories are handled
	 * recursively; the directories themselves stay in place. Exceptions stop the walk silently.
	 */
	public void deleteToDir(File file) {
		try {
			if (file.isFile()) {
				file.delete();

			} else if (file.listFiles() == null) {
				file.delete();

			} else if (file.listFiles().length > 0) {
				for (File filedir : file.listFiles()) {
					if (filedir.isDirectory()) {
						deleteToDir(filedir);
					} else {

						File parent = filedir.getParentFile();

						if (filedir.delete()) {
							if (parent.isDirectory()) {
								File files[] = parent.listFiles();
							}
						}
					}

				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Calls freeStorageAndNotify through reflection with CACHE_APP and the shared observer; lookup
	 * or call failures are only printed.
	 */
	void clearCache() {
		if (mClearCacheObserver == null)
			mClearCacheObserver = new CachePackageDataObserver();
		PackageManager p = getPackageManager();
		Method mClearCache;
		try {
			mClearCache = p.getClass().getMethod("freeStorageAndNotify",
					long.class, IPackageDataObserver.class);

			try {
				mClearCache.invoke(p, CACHE_APP, mClearCacheObserver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the completion callback from freeStorageAndNotify and ignores its result.
	 */
	private class CachePackageDataObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded) {
		}
	}

	/**
	 * When horizontal is true, this scales the view's height from its top-left over 600 ms.
	 * Otherwise it scales the width around the measured centre over 100 ms. Fill-after keeps the
	 * end scale, and the view is made visible when the animation starts.
	 */
	public void scaleView(final View v, float startScale, float endScale,
			boolean horizontal) {

		Animation anim;

		if (horizontal) {
			anim = new ScaleAnimation(1f, 1f, startScale, endScale,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0);
			anim.setDuration(600);
		} else {
			v.measure(0, 0);
			int Xcenter = v.getMeasuredWidth();
			int Ycenter = v.getMeasuredHeight();

			anim = new ScaleAnimation(startScale, endScale, 1f, 1f, Animation.ABSOLUTE,
					Xcenter / 2, Animation.ABSOLUTE, Ycenter / 2);
			anim.setDuration(100);

		}
		anim.setFillAfter(true);
		v.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}
}
