/*
 * Shows the device's battery readings and runs a one-tap boost that kills background processes
 * behind looping animations. onCreate sizes the views from the screen size, starts LoadingApps to
 * collect the process list on a worker thread, and posts two handler messages. EVENT_TICK_2 polls
 * until the glboosterService bound in onStart connects, then fills the bar to the current level;
 * after that, fillanim lets the once-a-second EVENT_TICK refresh the readings through
 * updateBatteryStats. A boost click stores a timestamp in preferences, swaps the before and after
 * layouts and runs CallToAfterBoostedLayout, which kills the listed packages and loops two pairs
 * of animations until animOptimised is set, then backs out; a timestamp less than five minutes old
 * makes onCreate show "Already Optimized" and leave instead. The shared fields are read and
 * written on the main thread through mHandler and runOnUiThread, except listApp, which LoadingApps
 * assigns on its worker thread.
 */
package com.melnovio.booster.clean.master;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Most fields are set in onCreate or from the service readings and then read from handler
 * callbacks, timer runnables and animation listeners, so their assignments have to stay ahead of
 * the messages and clicks that use them.
 */
public class BatteryOptimizeActivity extends Activity {

    /**
     * Message code for the refresh loop: each handling re-posts it one second later, and only
     * onDestroy removes it.
     */
    private static final int EVENT_TICK = 1;
    /**
     * Message code for the wait on the service; firstTimeanimation re-posts it each second while
     * instance is null and removes it once the fill animation starts.
     */
    private static final int EVENT_TICK_2 = 2;

    BroadcastReceiver batteryReceiver;
    private TextView superScript;
    private LinearLayout img;
    private TextView actual;
    private TextView subScript;
    /**
     * Read by applyRotation to pick which of the two views runs the 3D rotation; seearclistener
     * toggles it half a second after its animation ends.
     */
    private boolean isSeekArc = true;
    private ImageView stop_procress;
    private LinearLayout titleContainer;
    private TextView headtitle;
    private RelativeLayout parentlayout;
    private RelativeLayout parent_layout;
    private TextView after_anim_text;
    private ImageView batteryicon;
    private ImageView batterybg;
    private RelativeLayout l1;
    private RelativeLayout l2;
    private TextView memory;
    private TextView memunit;

    /**
     * LayoutParams of img, whose height is pinned to circuitHeight in onCreate and pinned again
     * when the boost animations start.
     */
    private FrameLayout.LayoutParams imgframeparam;
    /**
     * Screen width and height in pixels, set once in onCreate before the margins, title height and
     * bar offset that depend on them are computed.
     */
    private int scrWidth = 0;
    private int scrHeight = 0;
    /**
     * Collapse half of img's loop: scales img's height from 1 to 0 in 700 ms, then starts
     * animation2 100 ms after it ends.
     */
    private Animation animation;
    /**
     * Expand half: scales the height from 0 back to 1 in 300 ms and restarts animation 100 ms
     * later, so one full cycle takes about 1.2 s while animOptimised is false.
     */
    private Animation animation2;
    /**
     * Replaced with a new list in LoadingApps.doInBackground on a worker thread; onPostExecute and
     * the boost runnable read it on the main thread, and the boost run clears it after the kills.
     */
    private List<AppDetail> listApp;
    /**
     * Sum of getMemory over listApp, recomputed from zero in each onPostExecute.
     */
    private long memoryClean = 0;
    /**
     * memoryClean as a percentage of total, floored at 2; computed in CallToAfterBoostedLayout.
     */
    private float boostedPercent;
    /**
     * usg comes from Utility.fetchRam and total from Utility.getTotalMemoryInfo, both read once in
     * onCreate; total is the divisor for boostedPercent.
     */
    private float usg;
    private float total;

    TextView capacity;

    TextView level;

    TextView voltage;

    TextView capacity_text;

    TextView temp_text;

    TextView voltage_text;

    TextView remaining;

    TextView temprature;

    TextView chargeleft;
    private LinearLayout titlelayout;
    private TextView afteranim_titletext;
    private TextView bottombutton;
    Animation anim1;
    Animation anim2;
    private ImageView batteryicon_anim;
    Button refresh;

    int xCurrentPos;
    int yCurrentPos;

    int scalVal;
    double capacityVal;
    /**
     * Battery level from the service cast to int and read as a percentage: the filled width is
     * fill_layout_width*levelVal/100.
     */
    int levelVal;

    /**
     * Raw reading shown divided by 1000 with a " V" suffix, so 4200 displays as "4.2 V".
     */
    int voltageVal;

    /**
     * Raw reading shown divided by 10 with a " c" suffix, so 312 displays as "31.2 c".
     */
    int tempratureVal;

    /**
     * Seconds passed to DateUtils.formatElapsedTime for the "Time left" label.
     */
    long remainingTime;

    long chargeLeftTime;
    private FrameLayout componentBglayout;
    private FrameLayout rayComponentlayout;
    /**
     * Measured height of componentBglayout; anim1 and anim2 move the ray layout up by this many
     * pixels and back.
     */
    private int layoutHeight = 0;
    /**
     * Measured natural height of img, written back into its LayoutParams so the scale loop always
     * starts from the same box.
     */
    private int circuitHeight = 0;

    /**
     * Pixel width of the fill bar at 100%. The level is drawn by setting right padding to the
     * unfilled part, so a full bar has padding 0 and an empty one has padding equal to this width.
     */
    private int fill_layout_width = 0;
    private LinearLayout linearlayoutfill;


    private FrameLayout.LayoutParams fill_layout_param;
    private FrameLayout vertical_line;
    private FrameLayout.LayoutParams vertical_line_param;
    /**
     * Endless sweep of vertical_line across the filled part while charging; built by
     * setVerticalAnim.
     */
    private Animation verticalanim;
    /**
     * Right padding during the first fill animation, counting down from fill_layout_width one
     * pixel per timer step.
     */
    private int counterPad=0;
    /**
     * Once true, none of the four loop listeners starts the next half, so the img loop and the ray
     * loop end after the half that is running.
     */
    private boolean animOptimised=false;
    /**
     * True when the last boost was stored less than five minutes before onCreate.
     */
    private boolean optimized = false;
    int animatedPos=0;
    /**
     * Posts three delayed runnables when its animation ends; only the 500 ms one changes any
     * state.
     */
    Animation.AnimationListener seearclistener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mHandler.postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   // Both branches invert the flag, so each run toggles isSeekArc.
                                   if (isSeekArc) {
                                       isSeekArc = !isSeekArc;
                                   } else {
                                       isSeekArc = !isSeekArc;
                                   }
                               }
                           }, 500);
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                     }
                                 }, 650);
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                     }
                                 }, 1500);

        }
    };
    private FrameLayout parentFramelayout;


    /**
     * Builds the screen in a set order: fullscreen flag before setContentView, view lookups, size
     * measurements that later code reads (layoutHeight, circuitHeight, fill_layout_width),
     * listeners, the two handler loops and LoadingApps, and last the already-optimized check,
     * which can override the visibility set just before it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_common_battery);

        // Preferences wrapper captured by the boost click listener, which writes the
        // "batteryboost" time through it; the same key is read at the end of onCreate.
        AppSharedPrefs sp = new AppSharedPrefs(this);


        new Splash_Call_Activity().Adcounter(BatteryOptimizeActivity.this);
        parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent);
        parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
        titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);

        afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);
        linearlayoutfill = (LinearLayout) findViewById(R.id.linearlayoutfill);
        vertical_line = (FrameLayout) findViewById(R.id.verticalline);

        batteryicon_anim = (ImageView) findViewById(R.id.batteryicon_anim);
        componentBglayout = (FrameLayout) findViewById(R.id.componentFramelayout);
        rayComponentlayout = (FrameLayout) findViewById(R.id.rayframelayout);
        parentFramelayout = (FrameLayout) findViewById(R.id.parentFramelayout);

        after_anim_text = (TextView) findViewById(R.id.after_anim_text2);
        bottombutton = (TextView) findViewById(R.id.bottom_button_text);


        // The result layout and the charging frame animation stay hidden until a boost, the
        // already-optimized case or charging shows them.
        batteryicon_anim.setVisibility(View.GONE);
        parent_layout.setVisibility(View.GONE);

        titleContainer = (LinearLayout) findViewById(R.id.title_layout);
        headtitle = (TextView) findViewById(R.id.head_titletext);
        Utility.setTypefaceHeading(headtitle,BatteryOptimizeActivity.this);

        capacity = (TextView) findViewById(R.id.capacity);
        level = (TextView) findViewById(R.id.Level);
        voltage = (TextView) findViewById(R.id.Voltage);
        capacity_text = (TextView) findViewById(R.id.capacity_text);
        temp_text = (TextView) findViewById(R.id.temp_text);
        voltage_text = (TextView) findViewById(R.id.Voltage_text);
        remaining = (TextView) findViewById(R.id.RemainingTime);
        temprature = (TextView) findViewById(R.id.temprature);
        chargeleft = (TextView) findViewById(R.id.chargeTime);
        Utility.setTypeface(capacity,BatteryOptimizeActivity.this);
        Utility.setTypeface(level,BatteryOptimizeActivity.this);
        Utility.setTypeface(voltage,BatteryOptimizeActivity.this);
        Utility.setTypeface(capacity_text,BatteryOptimizeActivity.this);
        Utility.setTypeface(voltage_text,BatteryOptimizeActivity.this);
        Utility.setTypeface(temp_text,BatteryOptimizeActivity.this);
        Utility.setTypeface(remaining,BatteryOptimizeActivity.this);
        Utility.setTypeface(temprature,BatteryOptimizeActivity.this);
        Utility.setTypeface(chargeleft,BatteryOptimizeActivity.this);
        stop_procress = (ImageView) findViewById(R.id.killnow);
        ImageView backButton = (ImageView) findViewById(R.id.imageViewback);
        ImageView backButtonAfter = (ImageView) findViewById(R.id.imageViewback_afteranim);

        batteryicon = (ImageView) findViewById(R.id.batteryicon);
        l1 = (RelativeLayout) findViewById(R.id.rel_layout_upper);
        l2 = (RelativeLayout) findViewById(R.id.rel_layout_lower);

        // getSize is used on SDK 13 and later, the older getWidth and getHeight below that; both
        // give the size in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            scrWidth = size.x;
            scrHeight = size.y;
        } else {
            int width = display.getWidth(); // deprecated
            int height = display.getHeight(); // deprecated
            scrWidth = width;
            scrHeight = height;
        }



        // Measured before the first layout pass so the height is known at once; it becomes the
        // travel distance of anim1 and anim2.
        componentBglayout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutHeight = componentBglayout.getMeasuredHeight();

        img = (LinearLayout) findViewById(R.id.imageView3);
        img.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        circuitHeight= img.getMeasuredHeight();
        // Pinning img's height to its measured value fixes the size that the vertical scale loop
        // collapses and restores.
        imgframeparam=(FrameLayout.LayoutParams)img.getLayoutParams();
        imgframeparam.height=circuitHeight;
        img.setLayoutParams(imgframeparam);
        int marginVal=getResources().getDimensionPixelSize(R.dimen.battery_part_margin);
        FrameLayout.LayoutParams componentparam=(FrameLayout.LayoutParams)rayComponentlayout.getLayoutParams();
        componentparam.bottomMargin=-marginVal;
        rayComponentlayout.setLayoutParams(componentparam);
        // The fill bar's width is measured and fixed while it is hidden; firstTimeanimation makes
        // it visible when it starts filling.
        linearlayoutfill.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fill_layout_width=linearlayoutfill.getMeasuredWidth();
        linearlayoutfill.setVisibility(View.GONE);
        fill_layout_param=(FrameLayout.LayoutParams)linearlayoutfill.getLayoutParams();
        fill_layout_param.width=fill_layout_width;
        linearlayoutfill.setLayoutParams(fill_layout_param);

        vertical_line_param=(FrameLayout.LayoutParams)vertical_line.getLayoutParams();
        // Left edge of a bar centered on screen: with scrWidth 1080 and fill_layout_width 600,
        // (1080-600)/2 = 240, which is where the vertical line starts.
        int offsetVal= (scrWidth-fill_layout_width)/2;
        vertical_line_param.leftMargin=offsetVal;
        vertical_line.setLayoutParams(vertical_line_param);
        RelativeLayout.LayoutParams layparam = (RelativeLayout.LayoutParams) l1
                .getLayoutParams();

        // Integer division runs first, so the upper part gets 9/20 of the height rounded down in
        // steps of 9: 1920 gives 96*9 = 864, and 1910 gives 95*9 = 855.
        layparam.height = (scrHeight / 20) * 9;
        l1.setLayoutParams(layparam);

        usg = Utility.fetchRam(this);
        total = Utility.getTotalMemoryInfo();

        RelativeLayout.LayoutParams titleparam = (RelativeLayout.LayoutParams) titlelayout
                .getLayoutParams();
        // Title bar height is a twelfth of the screen, and the content frame's top margin uses the
        // same value so it starts just below the title; 1920 px gives 160.
        titleparam.height = scrHeight / 12;
        LinearLayout.LayoutParams parentFramelayoutparam = (LinearLayout.LayoutParams) parentFramelayout.getLayoutParams();
        parentFramelayoutparam.topMargin = scrHeight / 12;
        parentFramelayout.setLayoutParams(parentFramelayoutparam);
         titlelayout.setLayoutParams(titleparam);
        titleContainer.setLayoutParams(titleparam);
        titlelayout.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The two titles share this LayoutParams object; the two back buttons share the first
        // button's own params, with their own leftMargin.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headtitle.getLayoutParams();

        // Title indent of an eighth of the width, 135 px on a 1080 px screen; the back buttons
        // below get a fifteenth, 72 px.
        param.leftMargin = scrWidth / 8;
        afteranim_titletext.setLayoutParams(param);
        headtitle.setLayoutParams(param);

        param = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        param.leftMargin = scrWidth / 15;
        backButton.setLayoutParams(param);
        backButtonAfter.setLayoutParams(param);
        parent_layout.setBackgroundResource(R.drawable.app_bg);
        Utility.setTypeface(after_anim_text,BatteryOptimizeActivity.this);
        Utility.setTypefaceHeading(afteranim_titletext,BatteryOptimizeActivity.this);
        Utility.setTypefaceHeading(bottombutton,BatteryOptimizeActivity.this);

        afteranim_titletext.setText("Battery Saver");
        batteryicon.setVisibility(View.GONE);
        // Both back buttons and the back key finish this screen and start NavigationActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                startActivity(new Intent(BatteryOptimizeActivity.this, NavigationActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });

        backButtonAfter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(BatteryOptimizeActivity.this, NavigationActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // A press grows the button 5% in width about its center, and a release replaces that with
        // a 1.0 to 1.0 scale, returning it to normal size. The event is then passed to the view's
        // own onTouchEvent so the click listener below still fires.
        stop_procress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scaleView(stop_procress, 1.0f, 1.05f, false);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scaleView(stop_procress, 1.0f, 1.00f, false);

                }
                return v.onTouchEvent(event);

            }

        });




        // Clickable only after LoadingApps.onPostExecute enables it. Storing the time first means
        // reopening the screen within five minutes takes the already-optimized path; the layouts
        // swap at once and the boost sequence runs from CallToAfterBoostedLayout.
        stop_procress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp.setlongValueOnPrefs("batteryboost",System.currentTimeMillis());
                parentlayout.setAnimation(Utility.outToRightAnimation1());
                parent_layout.setAnimation(Utility.inFromRightAnimation1());
                parentlayout.setVisibility(View.GONE);
                parent_layout.setVisibility(View.VISIBLE);
                CallToAfterBoostedLayout();

            }
        });

        // Neither time label shows until updateBatteryStats picks one by charging state.
        remaining.setVisibility(View.GONE);
        chargeleft.setVisibility(View.GONE);
        // The refresh loop starts now but does nothing until the first fill animation sets
        // fillanim.
        mHandler.sendEmptyMessageDelayed(EVENT_TICK, 1000);
        // img's two animations have to exist before CallToAfterBoostedLayout starts them.
        setAnimationofBar();
        // Starts polling for the bound service, which connects some time after onStart.
        mHandler.sendEmptyMessageDelayed(EVENT_TICK_2,1000);
        new LoadingApps(BatteryOptimizeActivity.this).execute();
        // 300000 ms is five minutes: a boost stored 2 minutes ago gives 120000 < 300000, so
        // optimized is true.
        optimized = (System.currentTimeMillis() - sp.getlongValueOnPrefs("batteryboost"))
                < 300000;
        // This path sets animOptimised so no loop runs, hides the boost button and shows the
        // result text with a bounce, then leaves after 3 s. LoadingApps and both handler loops
        // were already started above and keep running meanwhile.
        if(optimized) {
            ImageView imageOfRight = (ImageView) findViewById(R.id.imageofright);
            ImageView baseDust = (ImageView) findViewById(R.id.base_dust);

            stop_procress.setVisibility(View.GONE);
            parentlayout.setVisibility(View.GONE);
            parent_layout.setVisibility(View.VISIBLE);
            after_anim_text.setVisibility(View.VISIBLE);
            animOptimised = true;
            rayComponentlayout.clearAnimation();
            rayComponentlayout.setVisibility(View.GONE);
            after_anim_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize3_1));
            after_anim_text.setText("Already Optimized");
            scaleText(after_anim_text,1.2f);
            // Calling onBackPressed directly does not pass through onKeyDown, so this path does
            // not start NavigationActivity; any exception it throws is dropped.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        onBackPressed();
                    }catch (Exception e){
                    }
                }
            },3000 );

        }

    }

    /**
     * Scales v about its center from 1.0 to value over 1.5 s with a bounce and keeps the end
     * scale. measure(0,0) uses unspecified specs, so the pivot comes from the view's natural size:
     * a 200 by 50 px view pivots at (100, 25).
     */
    public void scaleText(View v,float value) {
        v.measure(0,0);
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Animation anim = new ScaleAnimation(1.0f, value, 1.0f, value, // X scale, Y scale
                Animation.ABSOLUTE, w/2, // Pivot point of X scaling
                Animation.ABSOLUTE, h/2); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(1500);
        anim.setInterpolator(new BounceInterpolator());
        v.startAnimation(anim);
    }
    /**
     * Ad_Manager gets isBackground(false) and showAds(true) before super.onResume and showAdsNow
     * after it; onPause sets both flags the other way.
     */
    @Override
    protected void onResume() {
        Ad_Manager.getAdInstance(BatteryOptimizeActivity.this).isBackground(false);
        Ad_Manager.getAdInstance(BatteryOptimizeActivity.this).showAds(true);
        super.onResume();
        Ad_Manager.getAdInstance(BatteryOptimizeActivity.this).showAdsNow();

    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(BatteryOptimizeActivity.this).isBackground(true);
        Ad_Manager.getAdInstance(BatteryOptimizeActivity.this).showAds(false);
        super.onPause();
    }


    /**
     * Set by the first fill animation when it finishes. Since firstTimeanimation only runs with
     * instance non-null, this flag also means updateBatteryStats has a service object to read.
     */
    boolean fillanim = false;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so every message and posted runnable runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_TICK: {
                    if(fillanim)
                        updateBatteryStats();
                    // Re-posted whether or not fillanim is set, so the loop keeps checking until
                    // the fill animation completes.
                    sendEmptyMessageDelayed(EVENT_TICK, 1000);
                    break;
                }

                case EVENT_TICK_2: {
                    firstTimeanimation();
                    break;
                }
            }
        }
    };

    /**
     * Runs only if the service is already bound. With instance still null it tries again a second
     * later.
     */
    private void firstTimeanimation() {
        if (instance != null) {
            // Drops any queued retry so only one fill timer is started.
            mHandler.removeMessages(EVENT_TICK_2);
            levelVal = (int) instance.getLevel();
            // Filled width in pixels: a 600 px bar at level 75 gives 450.
            final float level_per=(fill_layout_width*levelVal)/100f;
            // Padding starts at the full width, an empty bar.
            counterPad=fill_layout_width;

            // java.util.Timer runs its task on its own thread every 2 ms, so each step is posted
            // to the UI thread before it touches the view.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Steps while the padding has not passed the unfilled width: for 600
                            // px at level 75 it goes from 600 down to 150, 451 steps and at least
                            // about 0.9 s; the next step cancels the timer and sets fillanim.
                            if ((fill_layout_width-(int)level_per) <=counterPad){
                                linearlayoutfill.setPadding(0 ,0,
                                        counterPad , 0);
                                counterPad--;
                                linearlayoutfill.invalidate();
                                if(linearlayoutfill.getVisibility()==View.GONE)
                                    linearlayoutfill.setVisibility(View.VISIBLE);
                            }
                            else {
                                timer.cancel();
                                fillanim=true;
                            }
                        }
                    });
                }
            }, 0, 2);
        } else {
            mHandler.sendEmptyMessageDelayed(EVENT_TICK_2, 1000);
        }
    }

    /**
     * Converts dp with the screen's physical horizontal dpi over the 160 dpi baseline, not the
     * density bucket: at xdpi 320, 10 dp gives 20 px.
     */
    public int dpToPx(int dp) {
        float px = dp * (BatteryOptimizeActivity.this.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Both scales leave X at 1 and pivot at the top of img, so animation shrinks it upward toward
     * its top edge and animation2 grows it back down. Each listener starts the other 100 ms after
     * it ends while animOptimised is false; neither is started here, CallToAfterBoostedLayout
     * starts the first.
     */
    private void setAnimationofBar() {
        animation = new ScaleAnimation(1,1, 1,0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
        animation2 = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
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
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is checked when the delay expires, so setting animOptimised
                        // during the 100 ms gap also stops the loop.
                        if(!animOptimised) {
                            img.startAnimation(animation2);
                        }
                    }
                },100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!animOptimised) {
                            img.startAnimation(BatteryOptimizeActivity.this.animation);
                        }
                    }
                },100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        }

    /**
     * Runs 800 ms after the boost click. It kills each listed package and starts both looping
     * animations. It stops the loops and shows the result text 4 s later, then backs out 3 s
     * after that.
     */
    private void CallToAfterBoostedLayout() {
        // Hides any earlier result text until the 4 s step shows it again.
        after_anim_text.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {

                                     // The boost button is enabled only in onPostExecute, after
                                     // listApp has been assigned. With an empty list nothing is
                                     // killed, but the result still shows and the screen leaves.
                                     if (listApp.size() > 0) {
                                         ActivityManager aManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                         final int version = Build.VERSION.SDK_INT;

                                         for (int i = 0; i < listApp.size(); i++) {
                                             AppDetail det = listApp.get(i);

                                             // On SDK above 8 killBackgroundProcesses is tried
                                             // first with restartPackage as the fallback if it
                                             // throws; older versions go straight to
                                             // restartPackage.
                                             if (version > 8) {
                                                 try {aManager.killBackgroundProcesses(det.packageName);}
                                                 catch (Exception e) {aManager.restartPackage(det.packageName);}
                                             } else {
                                                 aManager.restartPackage(det.packageName);

                                             }

                                         }
                                         // After this, a later call finds the list empty and skips
                                         // the kill step.
                                         listApp.clear();
                                     }

                                         // Scheduled from inside the 800 ms runnable, so this
                                         // count starts after the kills, about 4.8 s after the
                                         // click.
                                         mHandler.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {

                                                 try {
                                                     after_anim_text.setVisibility(View.VISIBLE);
                                                     // Stops both loops after their running halves;
                                                     // clearing the ray layout's animation also ends its
                                                     // current half at once.
                                                     animOptimised=true;
                                                     rayComponentlayout.clearAnimation();
                                                     rayComponentlayout.setVisibility(View.GONE);
                                                     mHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                           try{
                                                               onBackPressed();
                                                           }catch (Exception e){

                                                           }
                                                         }
                                                     },3000 );
                                                 } catch (Exception e) {

                                                 }
                                             }
                                         }, 4000);

                                     // Float division: memoryClean 50 and total 4000 give 1.25,
                                     // raised to 2, while 200 of 4000 gives 5. A total of 0 gives
                                     // Infinity, or NaN when memoryClean is also 0, and NaN is not
                                     // below 2, so it stays.
                                     boostedPercent = (memoryClean * 100) / total;
                                     if (boostedPercent < 2) {
                                         boostedPercent = 2;
                                     }
                                     // The text is set now while hidden; the 4 s step makes it
                                     // visible.
                                     after_anim_text.setText("Battery Optimized");
                                     setAnim1();
                                     setAnim2();
                                     // Starts the img loop and the ray loop; each then continues
                                     // through its own listeners.
                                     img.startAnimation(animation);
                                     rayComponentlayout.startAnimation(anim1);
                                     // Reapplies the measured height and clears padding so the
                                     // scale runs on img's original box.
                                     imgframeparam=(FrameLayout.LayoutParams)img.getLayoutParams();
                                     imgframeparam.height=circuitHeight;
                                     img.setLayoutParams(imgframeparam);
                                     img.setPadding(0,0,0,0);

                                 }
                             }
                , 800);
    }
    /**
     * Setup a new 3D rotation on the container view.
     *
     * @param start    the start angle at which the rotation must begin
     * @param end      the end angle of the rotation
     */
    private void applyRotation(float start, float end, View viewToRemove, View viewToAdd) {
        // Find the center of the container
        final float centerX = viewToRemove.getWidth() / 2.0f;
        // The pivot mixes the two views: centerX is half of viewToRemove's width and centerY half
        // of viewToAdd's height.
        final float centerY = viewToAdd.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // DisplayNextView receives the current isSeekArc and both views when it is built.
        rotation.setAnimationListener(new DisplayNextView(isSeekArc, viewToRemove, viewToAdd));
        // isSeekArc picks the view that runs the rotation: viewToRemove when true, viewToAdd
        // otherwise.
        if (isSeekArc) {
            viewToRemove.startAnimation(rotation);
        }
        else {
            viewToAdd.startAnimation(rotation);
        }
    }

    /**
     * With isDaily the view's height scales from its top edge over 600 ms; otherwise its width
     * scales about its measured center over 100 ms. The end scale is kept, and the view is made
     * visible when the animation starts.
     */
    public void scaleView(final View v, float startScale, float endScale,
                          final boolean isDaily) {
        Animation anim;
        if (isDaily) {
            anim = new ScaleAnimation(1f, 1f, startScale, endScale, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(600);

        }
        else {
            v.measure(0,0);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            anim = new ScaleAnimation(startScale, endScale, 1f, 1f, Animation.ABSOLUTE, w/2, Animation.ABSOLUTE, h/2);
            anim.setDuration(100);
        }
        anim.setFillAfter(true);  // tell to hold the view when the animation is done
        v.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hides and disables the boost button on the UI thread, gathers listApp on a worker thread,
     * then on the UI thread sums memoryClean and re-enables the button, so a boost cannot start
     * before listApp is set.
     */
    public class LoadingApps extends AsyncTask<Void, Void, Void> {

        private int i = 10;
        boolean counterDone = false;
        float f = 0;
        /**
         * Available memory in MiB: 1048576 is 2^20, so 3221225472 bytes gives 3072.
         */
        private long availMegs;
        private TextView tv;
        private Context context;
        private ProgressDialog progress;

        public LoadingApps(Context context) {
            this.context = context;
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
        protected Void doInBackground(Void... strings) {
            // The old list is cleared before a new empty Vector replaces it; if the Utility call
            // below throws, listApp stays that empty Vector and onPostExecute sums nothing.
            if (listApp != null)
                listApp.clear();
            listApp = new Vector<AppDetail>();

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            availMegs = mi.availMem / 1048576L;

            try {
                // Source by SDK level: up to 21 getApplictions, 22 and 23 getServicesInfo,
                // anything above getProcessNew.
                if (Build.VERSION.SDK_INT <= 21) {
                    listApp = Utility.getApplictions(BatteryOptimizeActivity.this);
                } else if (Build.VERSION.SDK_INT > 21 && android.os.Build.VERSION.SDK_INT <= 23) {
                    listApp = Utility.getServicesInfo(BatteryOptimizeActivity.this);
                } else {
                    listApp = Utility.getProcessNew(BatteryOptimizeActivity.this);
                }


            } catch (Exception e) {
                // The exception is only logged; the task still completes and onPostExecute runs.
                Log.e("Exception", "exception is :" + e.getLocalizedMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reset before summing so a second run does not add to the first.
            memoryClean = 0;
            for (int i = 0; i < listApp.size(); i++) {
                AppDetail det = listApp.get(i);
                memoryClean = memoryClean + det.getMemory();
            }

            super.onPostExecute(result);
            stop_procress.setClickable(true);
            stop_procress.setEnabled(true);
            stop_procress.setVisibility(View.VISIBLE);
            bottombutton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Moves the ray layout up by layoutHeight in 700 ms and holds it there; 100 ms after the end
     * it starts anim2 unless animOptimised is set. setAnim1 and setAnim2 both run before either
     * animation starts, since each listener reads the other field.
     */
    private void setAnim1(){
        anim1 = new TranslateAnimation(0f, 0f, 0f, -layoutHeight);

        anim1.setDuration(700);
        anim1.setFillAfter(true);
        anim1.setFillEnabled(true);
        anim1.setInterpolator(new DecelerateInterpolator());
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!animOptimised)
                            rayComponentlayout.startAnimation(anim2);
                    }
                },100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * Brings the ray layout back from -layoutHeight to its place in 300 ms and hands back to anim1
     * 100 ms later, giving a cycle of about 1.2 s.
     */
    private void setAnim2() {
        anim2 = new TranslateAnimation(0f, 0f, -layoutHeight, 0f);

        anim2.setDuration(300);
        anim2.setFillAfter(true);
        anim2.setFillEnabled(true);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!animOptimised)
                            rayComponentlayout.startAnimation(anim1);
                    }
                },100);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Handles only the first event of a held back key: it finishes this screen and starts
     * NavigationActivity with FLAG_ACTIVITY_CLEAR_TOP, returning true so the default back handling
     * does not run. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            startActivity(new Intent(BatteryOptimizeActivity.this, NavigationActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Name of a platform class outside the public SDK, reached only by reflection below.
     */
    private static final String BATTERY_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
    /**
     * Builds the profile with this Activity as its Context, then reads its "battery.capacity"
     * value. If either reflective step throws, the stack trace is printed and 0 is returned; a
     * failed constructor leaves the receiver null, so the invoke fails too.
     */
    public Double getBatteryCapacity() {
        Object mPowerProfile_ = null;

        final double mBatteryCapacity = 0;
        try {
            mPowerProfile_ = Class.forName(BATTERY_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBatteryCapacity;
    }

    /**
     * Adds up getAveragePower over a series of profile keys. The sum stops at the first key that
     * throws, so the result covers only the keys read before it: if the third key fails, just the
     * first two are included. 0 is returned when construction fails.
     */
    public Double getBatteryMaxCapacity() {
        Object mPowerProfile_ = null;

        double mBatteryCapacity = 0;
        try {
            mPowerProfile_ = Class.forName(BATTERY_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "wifi.batchedscan");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "cpu.speeds");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "camera.flashlight");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "dsp.video");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "dsp.audio");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "screen.full");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "radio.active");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "radio.scanning");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "radio.on");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "screen.on");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "bluetooth.at");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "bluetooth.active");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "bluetooth.on");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "gps.on");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "wifi.active");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "wifi.on");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "wifi.scan");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "cpu.active");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "cpu.awake");

            mBatteryCapacity += (Double) Class.forName(BATTERY_PROFILE_CLASS)
                    .getMethod("getAveragePower", String.class)
                    .invoke(mPowerProfile_, "cpu.idle");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBatteryCapacity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the once-a-second loop and the wait for the service are removed here; runnables
        // posted with postDelayed are left in the queue.
        mHandler.removeMessages(EVENT_TICK);
        mHandler.removeMessages(EVENT_TICK_2);
    }


    /**
     * Recurses depth-first into each subdirectory of dir.
     */
    public void findprofileFiles(File dir) {

        if (dir.listFiles().length > 0) {
            File listFile[] = dir.listFiles();
            for (File file : listFile) {
                if (file.isDirectory()) {
                    findprofileFiles(file);
                } else {
                    file.getName().endsWith("power_profile.xml");
                }
            }
        }
    }

    /**
     * Null until onServiceConnected sets it; firstTimeanimation waits for it, and
     * updateBatteryStats runs only after that wait has passed.
     */
    private glboosterService instance;
    /**
     * Guards unbindService in onStop so it is called only after a connection was made.
     */
    private boolean mServiceBound = false;
    /**
     * Default passed for the OBSERVED_DRAIN_DELAY preference when nothing is stored under it.
     */
    public long intial_drain = 30;

    public long observed_drain = 0;

    /**
     * Starting the service before binding keeps it running after onStop unbinds, and
     * BIND_AUTO_CREATE creates it if needed. The connection arrives later on the main thread,
     * which is why firstTimeanimation polls.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, glboosterService.class);
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    protected void onStop() {
        // Unbinding clears the flag but leaves instance set, so the handler loop keeps reading the
        // last bound service object.
        super.onStop();
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
    }
    private boolean charginAnim=false;
    /**
     * Called each second by EVENT_TICK once fillanim is true. Reads the values from the service,
     * redraws the fill and labels, then switches on isCharging between the on-battery view (time
     * left, line at the fill's end) and the charging view (sweeping line, frame animation, charge
     * time left).
     */
    private void updateBatteryStats(){
        if(linearlayoutfill.getVisibility()==View.GONE)
            linearlayoutfill.setVisibility(View.VISIBLE);

        long elapsedRealtime = SystemClock.elapsedRealtime();
        getBatteryCapacity().intValue();

        levelVal=(int)instance.getLevel();
        // Above Android M the capacity comes from getBatteryMCapacity with this Activity;
        // otherwise from getCapacity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            capacityVal=instance.getBatteryMCapacity(BatteryOptimizeActivity.this);
        else
            capacityVal=instance.getCapacity();

        voltageVal=instance.getVoltageVal();
        tempratureVal=instance.gettempratureVal();
        remainingTime=instance.getCalculatedCapacity(BatteryOptimizeActivity.this);

        // The unfilled width becomes right padding: a 600 px bar at level 40 fills 240 px and gets
        // 360 px of padding.
        final float level_per=(fill_layout_width*levelVal)/100f;
        linearlayoutfill.setPadding(0 ,0,
                fill_layout_width- (int)level_per , 0);
        level.setText(levelVal + "% Battery");
        // Math.ceil returns a double, so 2999.4 displays as "3000.0mAh".
        capacity.setText(Math.ceil(capacityVal) + "mAh");
        voltage.setText(voltageVal / 1000f + " V");
        temprature.setText(tempratureVal / 10f + " c");
        int marginVal = getResources().getDimensionPixelSize(R.dimen.battery_part_margin);
        // charginAnim records whether the charging visuals are running, so they are started and
        // stopped once per change of state, not on every tick.
        if (instance.isCharging()==0) {
            if(charginAnim) {
                charginAnim=false;
                remaining.setVisibility(View.VISIBLE);
                vertical_line.clearAnimation();
                AnimationDrawable frameAnimation = (AnimationDrawable) batteryicon_anim.getDrawable();
                frameAnimation.stop();
                batteryicon_anim.setVisibility(View.GONE);
            }
            remaining.setVisibility(View.VISIBLE);
            chargeleft.setVisibility(View.GONE);
            int margin_val=getResources().getDimensionPixelSize(R.dimen.activity_battery_margin);
            int marginVal1=levelVal;
            // The line sits at the right end of the fill: with offset 240 and 240 px filled, its
            // left margin is 480.
            int offsetVal= (scrWidth-fill_layout_width)/2;
            float anim1Paramx=offsetVal+level_per;
            vertical_line_param.leftMargin=(int)anim1Paramx;
            vertical_line.setLayoutParams(vertical_line_param);
            // formatElapsedTime gives "MM:SS" under an hour and "H:MM:SS" from an hour up, so
            // splitting on ":" yields 2 or 3 parts: 5400 s becomes "1 h : 30 m Time left", and 125
            // s becomes "02 m : 05 s Time left".
            String remainingTimeVal = DateUtils.formatElapsedTime(remainingTime);
            String text[] = remainingTimeVal.split(":");
            if (text.length >= 3) {
                remainingTimeVal = text[0] + " h : " + text[1] + " m Time left";
                remaining.setText(remainingTimeVal);
            } else if (text.length == 2) {
                remainingTimeVal = text[0] + " m : " + text[1] + " s Time left";
                remaining.setText(remainingTimeVal);
            } else if (text.length == 1) {
                remainingTimeVal = text[0] + " s ";
                remaining.setText(remainingTimeVal);
            }
            // At 20% or less the charging icon is shown while on battery; above that the icon is
            // hidden.
            if(levelVal<=20) {
                batteryicon.setVisibility(View.VISIBLE);
                batteryicon.setImageResource(R.drawable.battery_charging_icon);
            }else{
                batteryicon.setVisibility(View.GONE);
            }
        }
        else{
            if(!charginAnim){
                charginAnim=true;
                // The line goes back to the bar's left edge and the sweep moves it level_per
                // pixels right, restarting each second; setVerticalAnim has to build verticalanim
                // before it is started.
                int offsetVal = (scrWidth-fill_layout_width)/2;
                vertical_line_param.leftMargin=offsetVal;
                vertical_line.setLayoutParams(vertical_line_param);
                setVerticalAnim(level_per);
                vertical_line.startAnimation(verticalanim);

                batteryicon_anim.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) batteryicon_anim.getDrawable();
                frameAnimation.start();
            }
            chargeleft.setVisibility(View.VISIBLE);
            remaining.setVisibility(View.GONE);
            SharedPreferences prefs = getSharedPreferences(glboosterService.SHARED_PREF_NAME, Context.MODE_PRIVATE);

            long observedDrain = prefs.getLong(glboosterService.OBSERVED_DRAIN_DELAY, intial_drain);
            long chargingValue = instance.getCalculatedCharging(BatteryOptimizeActivity.this);
            String chargeTime =DateUtils.formatElapsedTime(chargingValue);
            String text[] = chargeTime.split(":");
            // A zero charge time formats as "00:00" and shows "Charged" in place of a countdown.
            if(!chargeTime.equals("0:00") && !chargeTime.equals("00:00")) {
                if (text.length >= 3) {
                    chargeTime = text[0] + " h : " + text[1] + " m Charging left";
                    chargeleft.setText(chargeTime);
                } else if (text.length == 2) {
                    chargeTime = text[0] + " m : " + text[1] + " s Charging left";
                    chargeleft.setText(chargeTime);
                } else if (text.length == 1) {
                    chargeTime = text[0] + " s Charging left";
                    chargeleft.setText(chargeTime);
                }
            } else{
                chargeleft.setText("Charged");
            }
            batteryicon.setVisibility(View.VISIBLE);
            batteryicon.setImageResource(R.drawable.battery_icon);

        }
    }

    /**
     * Moves the line right by width_val over 1 s and restarts from 0 without end; only
     * clearAnimation in the on-battery branch of updateBatteryStats stops it.
     */
    private void setVerticalAnim(float width_val) {
        verticalanim = new TranslateAnimation(0f, width_val, 0f, 0f);
        verticalanim.setDuration(1000);
        verticalanim.setFillAfter(true);
        verticalanim.setRepeatCount(Animation.INFINITE);
        verticalanim.setRepeatMode(Animation.RESTART);
    }
    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; instance keeps the last service object.
            mServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be glboosterService.MyBinder, as a service in the
            // same process returns it; getService gives the object whose readings this screen
            // shows.
            glboosterService.MyBinder myBinder = (glboosterService.MyBinder) service;
            instance = myBinder.getService();
            mServiceBound = true;
        }

    };

}
