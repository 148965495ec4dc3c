/*
 * Shows the running apps with their memory use, lets the user pick some, ends their background
 * processes through ActivityManager and plays an animated result before leaving. onCreate sizes
 * the layout from the screen, builds three tiled wave layers and starts LoadingApps. When loading
 * finishes, two timers run: one counts the shown megabytes up and one raises the waves, and only
 * when both are done does the kill button appear and the row toggles unlock. A kill click counts
 * down while the waves drain, swaps to the result panel and calls CallToAfterBoostedLayout, which
 * spins the radar, shows the boost percentage and closes after three seconds. The fields
 * memoryClean, memorycounter, level, imgParam and the timer fields carry state between these
 * stages and are changed on the UI thread. When the last kill is under five minutes old, the
 * screen shows the finished state at once.
 */
package com.melnovio.booster.clean.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Every path out of this screen cancels the timer fields first, because their ticks post view
 * updates to the UI thread and would otherwise keep running after the activity finishes.
 */
public class PhoneBoostActivity extends Activity {
    /**
     * Read once in onCreate and reset to false there, so the ad start below happens only on the
     * first creation after it is set.
     */
    public static boolean isNotifyPhoneBoost = false;
    RelativeLayout mRelativeLayout;
    /**
     * Layout params of the first wave view. After onCreate all three wave views hold this same
     * object, so setting its height and reapplying it moves all three layers together.
     */
    private FrameLayout.LayoutParams imgParam;
    /**
     * Holds whichever fixed-rate timer currently animates the wave height: first the fill timer
     * from LoadingApps, then the shrink timer from the kill click, which replaces it.
     */
    private Timer timer;
    /**
     * Counts the big number up after the scan; it cancels itself on reaching memoryClean, or the
     * back handlers cancel it.
     */
    private Timer counterTimer;
    private FrameLayout framelayout_iconanim;
    private TextView headtitle, memory, after_ramboost, actual, memunit, bottom_button, subScript, superScript, afteranim_titletext;
    private ImageView stop_procress, imganimradar, img_animlist;
    /**
     * memoryClean is the megabyte total the screen reports. It starts as the sum over listed apps,
     * or as used RAM above API 23, and then moves as rows are toggled; preivious_val keeps the API
     * 23+ starting value.
     */
    private long preivious_val = 0, memoryClean = 0;
    private ListView list;
    private LinearLayout titleContainer, titlelayout;
    private RelativeLayout parentlayout, parent_layout, upper_text_container, upperLayout, lowerLayout;
    private int sizeOfApp = 0, scrWidth = 0, scrHeight = 0;
    private List<AppDetail> listApp;
    private UsageListAdapter adapter;
    /**
     * Megabyte figures read in onCreate. total is the divisor for the level bands and for the
     * boost percentage.
     */
    private float total, usg, boostedPercent;
    /**
     * Value shown in the big number: counted up from 0 after loading, then reset to memoryClean
     * and counted down during the kill.
     */
    private int memorycounter = 0;
    private boolean isSeekArc = true;
    private Animation waveAnimation, waveAnimation2, waveAnimation3;
    private View animatedView, animatedView2, animatedView3;
    /**
     * Created with the activity on the main thread, so its delayed runnables run on the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Wave height in pixels reached by the fill animation. It is chosen in onPostExecute from
     * memoryClean's share of total, and the kill shrink starts from it.
     */
    private int level = 0;
    private RelativeLayout rel_flip2;
    /**
     * True when the last kill was under five minutes ago; onCreate then shows the finished state
     * and leaves.
     */
    private boolean optimized = false;
    Matrix matrix = new Matrix();
    private boolean radarrotate = false;
    Handler looper = new Handler(Looper.myLooper());
    private static final String TAG = "m/m";
    Runnable radar;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_commong);

        AppSharedPrefs sp = new AppSharedPrefs(this);
        // Ad start failures are swallowed so the screen still builds.
        try {
            if (isNotifyPhoneBoost) {
                isNotifyPhoneBoost = false;
                Ad_Manager.getAdInstance(PhoneBoostActivity.this).start_Ads();
                Ad_Manager.getAdInstance(PhoneBoostActivity.this).loadSelfIntertital(false);
            }
        } catch (Exception e) {

        }

        Splash_Call_Activity callObject = new Splash_Call_Activity();
        callObject.Adcounter(this);

        parentlayout = (RelativeLayout) findViewById(R.id.rel_layout_parent);
        parent_layout = (RelativeLayout) findViewById(R.id.after_rel_mainlayout);
        // The result panel stays hidden until the kill finishes or the five-minute check sends the
        // screen straight to it.
        parent_layout.setVisibility(View.GONE);
        titlelayout = (LinearLayout) findViewById(R.id.after_anim_title_layout);
        afteranim_titletext = (TextView) findViewById(R.id.afteranim_titletext);
        titleContainer = (LinearLayout) findViewById(R.id.title_layout);
        upper_text_container = (RelativeLayout) findViewById(R.id.upper_text_container);
        headtitle = (TextView) findViewById(R.id.head_titletext);
        memunit = (TextView) findViewById(R.id.memory_unit);
        list = (ListView) findViewById(R.id.list);
        stop_procress = (ImageView) findViewById(R.id.killnow);
        memory = (TextView) findViewById(R.id.memory);
        actual = (TextView) findViewById(R.id.actual_mem);
        subScript = (TextView) findViewById(R.id.subscript);
        superScript = (TextView) findViewById(R.id.superscript);
        bottom_button = (TextView) findViewById(R.id.bottom_button_text);
        after_ramboost = (TextView) findViewById(R.id.afterboosttext);
        img_animlist = (ImageView) findViewById(R.id.afterboost_anim_img);
        Utility.setTypeface(actual, PhoneBoostActivity.this);
        Utility.setTypeface(subScript, PhoneBoostActivity.this);
        Utility.setTypeface(superScript, PhoneBoostActivity.this);
        Utility.setTypeface(memory, PhoneBoostActivity.this);
        Utility.setTypefaceHeading(headtitle, PhoneBoostActivity.this);
        Utility.setTypeface(memunit, PhoneBoostActivity.this);
        Utility.setTypeface(bottom_button, PhoneBoostActivity.this);
        Utility.setTypeface(afteranim_titletext, PhoneBoostActivity.this);

        ImageView image = (ImageView) findViewById(R.id.imageViewback);
        ImageView image2 = (ImageView) findViewById(R.id.imageViewback_afteranim);
        upperLayout = (RelativeLayout) findViewById(R.id.rel_layout_upper);
        lowerLayout = (RelativeLayout) findViewById(R.id.rel_layout_lower);
        framelayout_iconanim = (FrameLayout) findViewById(R.id.framelayout_iconanim);

        Display display = getWindowManager().getDefaultDisplay();
        // getSize exists from API 13; older versions fall back to the deprecated width and height
        // getters. Both give the pixel sizes that every proportional size below is built from.
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            scrWidth = size.x;
            scrHeight = size.y;
        } else {
            scrWidth = display.getWidth();
            scrHeight = display.getHeight();
        }

        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) upperLayout
                .getLayoutParams();
        // The upper panel takes just under half the screen: on a 1920 px tall display, 960 - 96 =
        // 864 px.
        lp.height = scrHeight / 2 - scrHeight / 20;
        upperLayout.setLayoutParams(lp);

        usg = Utility.fetchRam(PhoneBoostActivity.this);

        total = (Utility.getTotalMemoryInfo());

        RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) titlelayout
                .getLayoutParams();
        // Title bars are one twelfth of the height, 160 px on a 1920 px display. lp1 is the first
        // title layout's params, applied to both bars.
        lp1.height = scrHeight / 12;
        titlelayout.setLayoutParams(lp1);
        titleContainer.setLayoutParams(lp1);
        titlelayout.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) headtitle
                .getLayoutParams();

        // The two titles share lp2; the two back arrows share the first arrow's own params.
        lp2.leftMargin = scrWidth / 8;
        afteranim_titletext.setLayoutParams(lp2);
        headtitle.setLayoutParams(lp2);
        lp2 = (LinearLayout.LayoutParams) image.getLayoutParams();
        lp2.leftMargin = scrWidth / 15;
        image.setLayoutParams(lp2);
        image2.setLayoutParams(lp2);
        FrameLayout.LayoutParams flp1 = (android.widget.FrameLayout.LayoutParams) upper_text_container
                .getLayoutParams();
        // Pushes the upper text down by one fifteenth of the height, 128 px on a 1920 px display.
        flp1.topMargin = (scrHeight / 15);
        upper_text_container.setLayoutParams(flp1);

        parent_layout.setBackgroundResource(R.drawable.app_bg);
        Utility.setTypefaceHeading(bottom_button, PhoneBoostActivity.this);
        Utility.setTypeface(after_ramboost, PhoneBoostActivity.this);
        after_ramboost.setTextColor(getResources().getColor(R.color.white_bg));

        // The number and unit stay blank until the scan result arrives.
        memory.setText("");
        // Float concatenation prints decimals, giving text such as 1850.0mb/3800.0mb;
        // onPostExecute writes the same text again.
        superScript.setText(usg + "mb/"
                + total + "mb");
        subScript.setText("");
        actual.setText("");
        memunit.setText("");
        // Cancels both timers, then replaces this screen with NavigationActivity using CLEAR_TOP.
        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }

                if (counterTimer != null) {
                    counterTimer.cancel();
                }

                finish();
                startActivity(new Intent(PhoneBoostActivity.this, NavigationActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // Same exit path as the first arrow, for the title bar of the result panel.
        image2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (timer != null) {
                    timer.cancel();
                }

                if (counterTimer != null) {
                    counterTimer.cancel();
                }

                finish();
                startActivity(new Intent(PhoneBoostActivity.this, NavigationActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // Hidden until the fill animation and the count-up have both finished in the fill timer's
        // end branch.
        stop_procress.setVisibility(View.GONE);
        bottom_button.setVisibility(View.GONE);

        // Gives press feedback: the button widens by 5% around its centre on touch down and
        // returns to normal on release. Returning the view's own onTouchEvent keeps normal click
        // handling, so the click listener still fires.
        stop_procress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scaleView(stop_procress, 1.0f, 1.05f, false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    scaleView(stop_procress, 1.0f, 1.0f, false);
                }
                return v.onTouchEvent(event);
            }
        });

        // The kill runs only when the list is non-empty and at least one row is checked. The
        // loop below kills the checked entries of listApp.
        stop_procress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sizeOfApp = listApp.size();
                // Only one checked row is needed, so the search stops at the first hit.
                boolean markedall = false;

                for (AppDetail abc : listApp) {

                    if (abc.isCheck()) {
                        markedall = true;
                        break;
                    }
                }

                if (listApp.size() > 0 && markedall) {

                    // The five-minute check in onCreate reads this timestamp on the next visit.
                    sp.setlongValueOnPrefs("phoneboostlong", System.currentTimeMillis());

                    ActivityManager aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    int apiNo = Build.VERSION.SDK_INT;

                    for (int i = 0; i < listApp.size(); i++) {

                        AppDetail bobj = listApp.get(i);
                        if (!bobj.isCheck()) {
                            continue;
                        }

                        // Above API 8, killBackgroundProcesses is tried first and restartPackage
                        // is used if it throws; on older systems, restartPackage is used directly.
                        if (apiNo > 8) {

                            try {
                                aManager.killBackgroundProcesses(bobj.packageName);
                            } catch (Exception e) {
                                aManager.restartPackage(bobj.packageName);
                            }

                        } else {

                            aManager.restartPackage(bobj.packageName);

                        }
                    }

                    // Rows slide out with the outright animation, each starting half an item
                    // duration after the previous one.
                    Animation anim = AnimationUtils.loadAnimation(
                            PhoneBoostActivity.this, R.anim.outright);
                    anim.setFillAfter(true);
                    LayoutAnimationController controller = new LayoutAnimationController(
                            anim, 0.5f);
                    list.setLayoutAnimation(controller);

                    // Locks the button so a second tap cannot start another shrink timer while
                    // this one runs.
                    stop_procress.setClickable(false);
                    stop_procress.setEnabled(false);

                    // The count-down starts from the selected total, truncated to whole megabytes.
                    memorycounter = (int) memoryClean;
                    // Rebinding with toggles disabled freezes the selection, so memoryClean stays
                    // fixed through the result screen.
                    adapter.CheckDisable();
                    timer = new Timer();
                    // Every 20 ms the shared wave height drops by 2 px, from level down to the
                    // floor of scrHeight / 12. With scrHeight 1920 and level 453, i goes 453, 451,
                    // ... 161, 159: that is 147 shrinking ticks, about 2.9 s, and then the next
                    // tick takes the else branch.
                    timer.schedule(new TimerTask() {
                        // Snapshot of level taken when the task is created; later changes to level
                        // do not affect it.
                        int i = level;

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (i > scrHeight / 12) {
                                        i -= 2;
                                        imgParam.height = i;
                                        animatedView.setLayoutParams(imgParam);
                                        animatedView2.setLayoutParams(imgParam);
                                        animatedView3.setLayoutParams(imgParam);
                                        memory.setText(memorycounter + "");

                                        // Stops at zero. Whatever remains when the floor is
                                        // reached is replaced by 0 in the else branch.
                                        if (memorycounter != 0) {
                                            memorycounter = memorycounter - 1;
                                        }
                                    } else {
                                        // Cancelling from inside the task ends the schedule after
                                        // this tick. The main panel then slides out, the result
                                        // panel slides in and the result sequence begins.
                                        timer.cancel();
                                        memory.setText("0");
                                        parentlayout
                                                .setAnimation(Utility.outToRightAnimation1());
                                        parent_layout
                                                .setAnimation(Utility.inFromRightAnimation1());

                                        parentlayout.setVisibility(View.GONE);
                                        parent_layout.setVisibility(View.VISIBLE);
                                        imganimradar.setVisibility(View.INVISIBLE);
                                        CallToAfterBoostedLayout();
                                    }
                                }
                            });
                        }
                    }, 0, 20);

                } else {
                    // Reached with an empty list or with no row checked; nothing is killed and the
                    // button stays usable.
                    Toast.makeText(PhoneBoostActivity.this,
                            "None of application selected to kill",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // each wave view is as wide as the screen rounded up to whole tiles, plus one extra tile
        Point scrD = getScreenDimensions(this);
        int screenWidth = scrD.x;
        // The tiling loop ends only for a positive intrinsic width. With a 1080 px screen and 400
        // px tiles it stops at 1200, so the view becomes 1600 px wide.
        int bmpWidth1 = getResources().getDrawable(R.drawable.wave1).getIntrinsicWidth();
        int tilesRequired1 = 0;
        while (tilesRequired1 < screenWidth) {
            tilesRequired1 += bmpWidth1;
        }
        animatedView = (View) findViewById(R.id.imaView1);
        animatedView2 = (View) findViewById(R.id.imaView2);
        animatedView3 = (View) findViewById(R.id.imaView3);

        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) animatedView
                .getLayoutParams();
        params.width = tilesRequired1 + bmpWidth1;
        animatedView.setLayoutParams(params);

        // The layer slides left by exactly one tile width, then restarts; the extra tile fills the
        // gap, so the jump back is not visible. Each cycle takes 5.5 s at constant speed.
        waveAnimation = new TranslateAnimation(0, -bmpWidth1, 0, 0);
        waveAnimation.setInterpolator(new LinearInterpolator());
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimation.setDuration(5500);
        waveAnimation.setRepeatMode(Animation.RESTART);

        // Same tiling and motion for the second and third wave layers, each sized by its own
        // drawable.
        int screenWidth2 = getScreenDimensions(this).x;
        int bmpWidth2 = getResources().getDrawable(R.drawable.wave2).getIntrinsicWidth();
        int tilesRequired2 = 0;

        while (tilesRequired2 < screenWidth2) {
            tilesRequired2 += bmpWidth2;
        }
        FrameLayout.LayoutParams params2 = (android.widget.FrameLayout.LayoutParams) animatedView2
                .getLayoutParams();
        params2.width = tilesRequired2 + bmpWidth2;
        animatedView2.setLayoutParams(params2);

        waveAnimation2 = new TranslateAnimation(0, -bmpWidth2, 0, 0);
        waveAnimation2.setInterpolator(new LinearInterpolator());
        waveAnimation2.setRepeatCount(Animation.INFINITE);
        waveAnimation2.setDuration(5500);
        waveAnimation2.setRepeatMode(Animation.RESTART);

        int screenWidth3 = getScreenDimensions(this).x;
        int bmpWidth3 = getResources().getDrawable(R.drawable.wave3).getIntrinsicWidth();
        int tilesRequired3 = 0;
        while (tilesRequired3 < screenWidth3) {
            tilesRequired3 += bmpWidth3;
        }

        FrameLayout.LayoutParams params3 = (android.widget.FrameLayout.LayoutParams) animatedView3
                .getLayoutParams();
        params3.width = tilesRequired3 + bmpWidth3;
        animatedView3.setLayoutParams(params3);

        waveAnimation3 = new TranslateAnimation(0, -bmpWidth3, 0, 0);
        waveAnimation3.setInterpolator(new LinearInterpolator());
        waveAnimation3.setRepeatCount(Animation.INFINITE);
        waveAnimation3.setDuration(5500);
        waveAnimation3.setRepeatMode(Animation.RESTART);

        animatedView.startAnimation(waveAnimation);
        animatedView2.startAnimation(waveAnimation2);
        animatedView3.startAnimation(waveAnimation3);

        // From here on, the three views share this one params object. It starts at height 0, so
        // the waves stay hidden until the fill timer raises them.
        imgParam = (android.widget.FrameLayout.LayoutParams) animatedView
                .getLayoutParams();

        imgParam.height = 0;
        animatedView.setLayoutParams(imgParam);
        animatedView2.setLayoutParams(imgParam);
        animatedView3.setLayoutParams(imgParam);

        // Scanning starts now on a background thread; its onPostExecute builds the list and drives
        // both counting timers.
        LoadingApps la = new LoadingApps(this);
        la.execute();

        new AppSharedPrefs(this).getStringValueOnPrefs("phoneboost");
        imganimradar = (ImageView) findViewById(R.id.afterboost_main_circle_hash);
        imganimradar.setDrawingCacheEnabled(true);

        // True when the stored kill timestamp is less than 300000 ms old.
        optimized = System.currentTimeMillis() - sp.getlongValueOnPrefs("phoneboostlong") < 5 * 60 * 1000;

        rel_flip2 = (RelativeLayout) findViewById(R.id.rel_flip2);

        // Skips straight to the result panel. The scan started above still completes, but the
        // screen closes after 3 s through onBackPressed, which also cancels its timers.
        if (optimized) {

            ImageView imageItem = (ImageView) findViewById(R.id.imageofright);

            rel_flip2.setVisibility(View.GONE);
            parentlayout.setVisibility(View.GONE);
            parent_layout.setVisibility(View.VISIBLE);
            setAlphaForView(imageItem, 1.0f);

            after_ramboost.setVisibility(View.VISIBLE);
            after_ramboost.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                    R.dimen.textsize3_1));
            after_ramboost.setText("Already Optimized");
            imganimradar.setVisibility(View.GONE);
            scaleText(after_ramboost, 1.2f);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Exceptions are ignored, because the activity may already be finishing
                        // when the delay runs out.
                        onBackPressed();
                    } catch (Exception ex) {
                    }
                }
            }, 3000);

        }


    }

    @Override
    protected void onResume() {
        // Not while the kill runs: the toggles are locked then, and a second tap would start
        // another shrink timer.
        if (adapter == null || adapter.magicCheck) {
            stop_procress.setClickable(true);
            stop_procress.setEnabled(true);
        }
        // Tells ads the screen is in front; onPause reverses both flags.
        Ad_Manager.getAdInstance(this).showAds(true);
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).showAds(false);
        Ad_Manager.getAdInstance(this).isBackground(true);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Cancels both timers so that no further view updates are posted once the activity
        // finishes.
        if (timer != null) {
            timer.cancel();
        }

        if (counterTimer != null) {
            counterTimer.cancel();
        }
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts. It cancels both timers and replaces this
        // screen with NavigationActivity, and returning true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (timer != null) {
                timer.cancel();
            }

            if (counterTimer != null) {
                counterTimer.cancel();
            }

            finish();
            startActivity(new Intent(PhoneBoostActivity.this, NavigationActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Row view references cached on first inflation, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {

        protected ImageView _icon;

        protected TextView _name;

        protected TextView _mmry;

        protected ToggleButton _check;

    }

    /**
     * Every row shows its AppDetail's check flag, and the toggle is enabled only while magicCheck
     * is true. Toggle taps update the AppDetail's check flag and the running memory total.
     */
    private class UsageListAdapter extends ArrayAdapter<AppDetail> {
        private int lastPosition = -1;
        Activity ctx;
        List<AppDetail> _list;
        boolean _isCheck = false;
        /**
         * Stays false until the count-up and fill have finished, so rows cannot be toggled while
         * memoryClean is still being counted; CheckDisable sets it back for the kill.
         */
        boolean magicCheck = false;

        public UsageListAdapter(Activity context, List<AppDetail> list,
                                boolean isCheck) {
            super(context, R.layout.list_child_view, list);
            ctx = context;
            _list = list;
            _isCheck = isCheck;

        }

        public void updateResults(ArrayList<AppDetail> results) {
            _list = results;

            // Triggers the list update
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rview = convertView;
            ViewHolder holder = null;

            // Reads from the adapter's own list reference, which is the same object as listApp
            // unless updateResults replaced it.
            final AppDetail obj = _list.get(position);

            if (rview == null) {
                rview = ctx.getLayoutInflater().inflate(
                        R.layout.list_child_view, null);
                holder = new ViewHolder();
                holder._name = (TextView) rview.findViewById(R.id.child_name);
                holder._mmry = (TextView) rview
                        .findViewById(R.id.child_name_size);
                // Integer division: a 1920 by 1080 screen gives 1920 / 1080 = 1, so names are 14
                // sp and sizes 10 sp; a screen wider than tall gives 0.
                holder._name.setTextSize(scrHeight
                        / scrWidth * 14);
                holder._mmry.setTextSize(scrHeight
                        / scrWidth * 10);
                holder._icon = (ImageView) rview.findViewById(R.id.child_icon);
                Utility.setTypeface(holder._name, ctx);
                Utility.setTypeface(holder._mmry, ctx);
                holder._check = (ToggleButton) rview
                        .findViewById(R.id.child_check);
                // Attached once per inflated row. It finds its item through the position tag reset
                // on every bind, so a recycled row acts on the item it currently shows.
                holder._check.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int getPosition = (Integer) v.getTag();
                        boolean isCheck = ((ToggleButton) v).isChecked();
                        _list.get(getPosition).setCheck(isCheck);

                        // Checking adds the row's memory to memoryClean and unchecking subtracts
                        // it; the new total is shown at once.
                        if (isCheck) {
                            checkIncrementer(_list.get(getPosition).memory);
                        } else {
                            checkDecrementer(_list.get(getPosition).memory);
                        }
                    }
                });
                rview.setTag(holder);
                rview.setTag(R.id.child_icon, holder._icon);
                rview.setTag(R.id.child_name, holder._name);
                rview.setTag(R.id.child_name_size, holder._mmry);
                rview.setTag(R.id.child_check, holder._check);

            } else {
                holder = (ViewHolder) rview.getTag();
            }
            // Must be set on every bind, because the toggle's click listener reads the position
            // from here.
            holder._check.setTag(position);
            if (obj.icon != null) {
                holder._icon.setImageDrawable(obj.icon);
            }
            holder._name.setText(obj.appName);
            holder._mmry.setText("Memory Used: " + obj.memory + " M ");
            // Every bind sets the toggle from the AppDetail's own check flag.
            holder._check.setChecked(obj.isCheck());
            // Toggles follow magicCheck at each bind, which is why CheckEnable and CheckDisable
            // call notifyDataSetChanged.
            holder._check.setEnabled(magicCheck);
            return rview;
        }

        /**
         * Locks every row's toggle by rebinding the visible rows.
         */
        public void CheckDisable() {
            magicCheck = false;
            notifyDataSetChanged();

        }

        /**
         * Unlocks the toggles once the scan animations finish.
         */
        public void CheckEnable() {
            magicCheck = true;
            notifyDataSetChanged();
        }

    }


    /**
     * Kills the background processes of package pn, then asks the VM for a garbage collection in
     * this process.
     */
    public static void killProcessByRestartPackage(Context c, String pn) {
        ActivityManager aManager = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        aManager.killBackgroundProcesses(pn);
        System.gc();
    }


    /**
     * Runs the result sequence 500 ms after the panels swap. It computes the boost percentage,
     * spins the radar while app icons fly across, then shows the percentage and closes after 3 s.
     */
    private void CallToAfterBoostedLayout() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                float freeRamOld = usg;
                float totalRamOld = memoryClean;
                // Share of total memory freed, with a floor of 2 %. memoryClean 300 with total
                // 3800 gives 7.89, shown later as ceil 8%; 50 of 3800 gives 1.32, which is raised
                // to 2.
                boostedPercent = (memoryClean *100) / total;

                if (boostedPercent < 2) {
                    boostedPercent = (float) 2.0;
                }

                freeRamOld = usg;
                totalRamOld = total;

                float boostedVal;
                if (Build.VERSION.SDK_INT > 23) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
                    long freeRam = mi.availMem / 1048576L;
                    long totalRam = mi.totalMem / 1048576L;
                    boostedVal = Math.abs(preivious_val - (totalRam - freeRam)) / totalRam;
                } else {
                    boostedVal = boostedPercent;
                }

                // Starts the frame-by-frame circle animation and the gif once per run.
                img_animlist.setImageResource(R.drawable.circle_animlist);
                AnimationDrawable frameAnimation = (AnimationDrawable) img_animlist
                        .getDrawable();
                frameAnimation.start();
                GifView gifimage = (GifView) findViewById(R.id.viewGif);
                gifimage.setGifImageResource(R.drawable.boom);

                // Integer division happens before widening: 1920 / 1080 is 1, so the bottom margin
                // is 960 - 55 = 905 px on that screen.
                float ratio = scrHeight / scrWidth;
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) imganimradar
                        .getLayoutParams();
                // The radar image's left edge sits one drawable width left of the centre, which
                // puts its right edge at the horizontal centre.
                params.leftMargin = ((scrWidth / 2) - imganimradar.getDrawable()
                        .getBounds().width());
                params.gravity = (Gravity.BOTTOM);
                params.bottomMargin = (scrHeight / 2 - (int) (ratio * 55));


                final ImageView rightvib = (ImageView) findViewById(R.id.imageofright);
                final ImageView main_circle_static = (ImageView) findViewById(R.id.afterboost_main_circle);

                imganimradar.setVisibility(View.VISIBLE);
                imganimradar.setLayoutParams(params);
                final float w = imganimradar.getDrawable().getBounds().width();
                final float h = imganimradar.getDrawable().getBounds().height();

                radarrotate = true;
                int cnt2 = getRandom(2, 5);

                // Pivot at the bottom-right corner of the drawable bounds, so the radar rotates
                // around that corner.
                imganimradar.setPivotX(w);
                imganimradar.setPivotY(h);

                final Timer t = new Timer();
                // Every 100 ms one listed app's icon flies across and the radar turns 25 degrees,
                // so 12 apps take about 1.2 s and a 300 degree sweep. Once counter passes the last
                // app, the sequence ends.
                t.schedule(new TimerTask() {
                    int curr = 0, counter = 0;

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (counter < listApp.size()) {

                                        if (curr < 2) {

                                            if (listApp.size() > 0 && listApp.get(counter).getIcon() != null) {
                                                setIconAnimation(listApp.get(counter).getIcon());
                                            }

                                            imganimradar.setRotation(imganimradar.getRotation() + 25);
                                            counter++;
                                            curr = 0;
                                        } else {
                                            curr++;
                                        }

                                    } else {

                                        // Teardown: hides the animation pieces, fades in the check
                                        // image, drops the list entries and shows the rounded-up
                                        // percentage with a bounce.
                                        t.cancel();
                                        imganimradar.clearAnimation();
                                        img_animlist.clearAnimation();
                                        main_circle_static.clearAnimation();
                                        imganimradar.setVisibility(View.GONE);
                                        img_animlist.setVisibility(View.GONE);
                                        main_circle_static
                                                .setVisibility(View.GONE);
                                        setAlphaForView(rightvib, 1.0f);

                                        if (listApp != null)
                                            listApp.clear();

                                        after_ramboost
                                                .setVisibility(View.VISIBLE);
                                        after_ramboost
                                                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                                                        R.dimen.textsize3_1));
                                        after_ramboost
                                                .setText((int) Math
                                                        .ceil(boostedPercent) + "%\nBoosted");
                                        main_circle_static
                                                .setVisibility(View.INVISIBLE);
                                        scaleText(after_ramboost, 1.2f);

                                        // Closes the screen 3 s after the percentage appears.
                                        mHandler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    onBackPressed();
                                                } catch (Exception ex) {
                                                }
                                            }
                                        }, 3000);

                                    }

                                } catch (Exception e) {
                                    // Any exception in a tick runs the same teardown without the
                                    // percentage text and still closes after 3 s.
                                    t.cancel();
                                    imganimradar.clearAnimation();
                                    img_animlist.clearAnimation();
                                    main_circle_static.clearAnimation();
                                    imganimradar.setVisibility(View.GONE);
                                    img_animlist.setVisibility(View.GONE);
                                    main_circle_static
                                            .setVisibility(View.GONE);
                                    setAlphaForView(rightvib, 1.0f);

                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                onBackPressed();
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }, 3000);
                                }

                            }
                        });
                    }
                }, 0, 100);

                // Stored as the current millis, a #, then the float percentage. This runs right
                // after the radar timer is scheduled, not when it ends.
                AppSharedPrefs sp = new AppSharedPrefs(PhoneBoostActivity.this);
                sp.setStringValueOnPrefs("phoneboost",
                        System.currentTimeMillis() + "#" + boostedPercent);
            }
        }, 500);
    }

    /**
     * Scans processes off the UI thread. Then, on the UI thread, it fills the list and runs the
     * count-up and the wave fill, which must both finish before killing is allowed.
     */
    public class LoadingApps extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress;
        private Context context;
        private TextView tv;
        private int barHeight = 10;
        private long availMegs;
        boolean counterDone = false;
        float accumulated = 0;

        public LoadingApps(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            // The button stays disabled until the fill timer's end branch.
            sizeOfApp = 0;
            stop_procress.setClickable(false);
            stop_procress.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Clears the old list before replacing it. The fresh empty Vector remains if the
            // lookup below throws, and the failure is only logged.
            if (listApp != null) {
                listApp.clear();
            }
            listApp = new Vector<AppDetail>();
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            availMegs = memoryInfo.availMem / 1048576L;

            try {
                // The process lookup depends on the API level: 21 and below, 22 to 23, and above
                // 23 each use a different Utility call.
                if (Build.VERSION.SDK_INT <= 21) {
                    listApp = Utility.getApplictions(PhoneBoostActivity.this);

                } else if (Build.VERSION.SDK_INT > 21 && Build.VERSION.SDK_INT <= 23) {
                    listApp = Utility.getServicesInfo(PhoneBoostActivity.this);
                } else {
                    listApp = Utility.getProcessNew(PhoneBoostActivity.this);
                }
            } catch (Exception ex) {
                Log.e("Exception", "exception is :" + ex.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rows enter with the inleft animation, staggered like the exit animation.
            Animation anim = AnimationUtils.loadAnimation(PhoneBoostActivity.this,
                    R.anim.inleft);
            LayoutAnimationController controller = new LayoutAnimationController(
                    anim, 0.5f);
            list.setLayoutAnimation(controller);

            adapter = new UsageListAdapter(PhoneBoostActivity.this, listApp, true);

            list.setAdapter(adapter);
            // Starts as the sum of every listed app's memory.
            memoryClean = 0;

            for (int i = 0; i < listApp.size(); i++) {
                AppDetail bobj = listApp.get(i);
                memoryClean = memoryClean + bobj.getMemory();
            }

            // Above API 23, the figure shown is used RAM rather than the apps' sum, labelled Used,
            // and preivious_val keeps it. Older versions label the sum as Freeable.
            if (Build.VERSION.SDK_INT > 23) {
                memoryClean = (long) usg;
                preivious_val = memoryClean;
                superScript.setText(usg + "mb/"
                        + total + "mb");
                subScript.setText("Used");
            } else {
                superScript.setText(usg + "mb/"
                        + total + "mb");
                subScript.setText("Freeable");
            }
            super.onPostExecute(result);

            memunit.setText("MB");

            // Counts memorycounter up by one every 10 ms from its current value. It stops only on
            // exact equality with memoryClean, which holds because the toggles stay locked until
            // counterDone. For memoryClean 450 that is 451 ticks, about 4.5 s.
            counterTimer = new Timer();
            counterTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            memory.setText(memorycounter + "");
                            if (memorycounter == memoryClean) {
                                counterTimer.cancel();
                                counterDone = true;
                            }
                            memorycounter = memorycounter + 1;
                        }
                    });

                }
            }, 0, 10);

            // Bands of memoryClean as a share of total pick the wave height. With total 3800 (1 %
            // = 38) and memoryClean 100 (2.6 %), a 1920 px screen gets level = 240 + 160 = 400 px;
            // above 4 % it gets 240 + 213 = 453 px.
            float forRatio = 0;
            if (memoryClean <= ((total * 1) / 100)) {
                forRatio = (float) 0.20;
                level = scrHeight / 10;
            } else if (memoryClean > ((total * 1) / 100)
                    && memoryClean <= ((total * 2) / 100)) {
                forRatio = (float) 0.40;
                level = scrHeight / 8;
            } else if (memoryClean > ((total * 2) / 100)
                    && memoryClean <= ((total * 3) / 100)) {
                forRatio = (float) 0.60;
                level = scrHeight / 8 + scrHeight / 12;
            } else if (memoryClean > ((total * 3) / 100)
                    && memoryClean <= ((total * 4) / 100)) {
                forRatio = (float) 0.80;
                level = scrHeight / 8 + scrHeight / 10;
            } else if (memoryClean > ((total * 4) / 100)) {
                forRatio = (float) 1.0;
                level = scrHeight / 8 + scrHeight / 9;
            }

            float[] from = new float[3];
            float[] to = new float[3];

            int color1 = Color.parseColor("#FF0000FF");// from
            int color2 = Color.parseColor("#FFFF0000");// to

            Color.colorToHSV(color1, from);
            Color.colorToHSV(color2, to);
            final float[] hsvs = new float[]{0f, 1f, 1f};

            final float ratio = (forRatio) / ((level + 5) / 2.0f);

            accumulated = 0;

            timer = new Timer();

            // Every 20 ms the shared wave height rises by 2 px, from barHeight 10 until it reaches
            // level + 5; for level 400 that is 198 ticks, about 4 s. After that the timer keeps
            // ticking until counterDone, then stops, reveals the kill button and unlocks the
            // toggles.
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
                                accumulated += ratio;
                                barHeight += 2;

                            } else {

                                // Both animations must be done. If the count-up is still running,
                                // this branch repeats on the next tick.
                                if (counterDone) {
                                    timer.cancel();
                                    stop_procress.setVisibility(View.VISIBLE);
                                    bottom_button.setVisibility(View.VISIBLE);
                                    adapter.CheckEnable();
                                }
                                // Runs on every tick past full height, so the button is enabled
                                // even before it is made visible.
                                stop_procress.setClickable(true);
                                stop_procress.setEnabled(true);
                            }
                        }
                    });

                }
            }, 0, 20);
        }
    }

    /**
     * Adds a fresh top-left icon view to the animation frame for each call and starts its
     * fly-and-fade.
     */
    private void setIconAnimation(Drawable drawable) {
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(drawable);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = (Gravity.LEFT | Gravity.TOP);
        param.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(param);

        framelayout_iconanim.addView(imageView);

        setAlphaAnimation(imageView);

    }

    private void setAlphaAnimation(ImageView imageView) {
        AnimationSet mFlyInAnimationSet = new AnimationSet(true);
        // Moves the view one full parent width to the right while it fades from 1 to 0.2, over 300
        // ms. fillAfter keeps the end position and alpha.
        Animation fly = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);

        fly.setFillAfter(true);
        imageView.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.2f);
        fade.setFillAfter(true);
        mFlyInAnimationSet.addAnimation(fly);
        mFlyInAnimationSet.addAnimation(fade);
        mFlyInAnimationSet.setDuration(300);
        mFlyInAnimationSet.setFillAfter(true);
        imageView.startAnimation(mFlyInAnimationSet);

    }

    public void scalePukText(final View view, final float scaleValue) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        final float centerX = measuredWidth / 2;
        final float centerY = measuredHeight / 2;
        final Animation scaleUp = new ScaleAnimation(1.0f, scaleValue, 1.0f,
                scaleValue, Animation.ABSOLUTE, centerX, Animation.ABSOLUTE,
                centerY);
        scaleUp.setDuration(1000);

        final Animation scaleDown = new ScaleAnimation(scaleValue, 1.0f,
                scaleValue, 1.0f, Animation.ABSOLUTE, centerX,
                Animation.ABSOLUTE, centerY);
        scaleDown.setDuration(1000);

        scaleUp.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleDown);
            }
        });

        scaleDown.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation);
            }
        });

        view.startAnimation(scaleUp);
    }

    /**
     * Bounces the view up to scaleFactor around its measured centre over 1.5 s and holds the
     * enlarged size. Measuring with UNSPECIFIED gives a centre even before layout.
     */
    public void scaleText(final View target, float scaleFactor) {
        target.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int measuredWidth = target.getMeasuredWidth();
        int measuredHeight = target.getMeasuredHeight();

        Animation scale = new ScaleAnimation(1.0f, scaleFactor, 1.0f,
                scaleFactor, Animation.ABSOLUTE, measuredWidth / 2,
                Animation.ABSOLUTE, measuredHeight / 2);
        scale.setFillAfter(true);
        scale.setDuration(1500);
        scale.setInterpolator(new BounceInterpolator());
        target.startAnimation(scale);
    }

    /**
     * The cast truncates, so the result lies in min to max - 1: getRandom(2, 5) yields 2, 3 or 4.
     */
    private int getRandom(int min, int max) {
        return (int) (Math.random() * (max - min)) + min;
    }

    /**
     * Fades the view in from fully transparent to alpha over 1.5 s and keeps that level.
     * Visibility is set after the start, so a GONE view also appears.
     */
    private void setAlphaForView(View v, float alpha) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, alpha);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Pixel size from the resources' display metrics, used for the wave widths.
     */
    public static Point getScreenDimensions(Context context) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        return new Point(w, h);
    }

    public void HueSetOfLayout(float hue, View backgroundLayout,
                               float[] from, float[] to, float[] hsvs) {
        hsvs[0] = from[0] + (to[0] - from[0]) * hue;
        hsvs[1] = 0.7f;
        hsvs[2] = 0.7f;
        backgroundLayout.setBackgroundColor(Color.HSVToColor(hsvs));
    }

    /**
     * With hasOrigin, the view scales only vertically from its top-left corner over 600 ms;
     * otherwise it scales only horizontally around its measured centre over 100 ms. The end scale
     * is held, and the view is made visible when the animation starts.
     */
    public void scaleView(final View v, float startScale, float endScale, boolean hasOrigin) {
        Animation anim;
        if (hasOrigin) {
            anim = new ScaleAnimation(1f, 1f, startScale, endScale,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(600);

        } else {
            v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            anim = new ScaleAnimation(startScale, endScale, 1f, 1f,
                    Animation.ABSOLUTE, width / 2, Animation.ABSOLUTE,
                    height / 2);
            anim.setDuration(100);
        }

        anim.setFillAfter(true);
        v.startAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * Subtracts an unchecked row's memory from the selected total and shows it. This total later
     * seeds the kill count-down and boostedPercent.
     */
    public void checkDecrementer(float amount) {
        memoryClean -= amount;
        memory.setText(memoryClean + "");
    }

    /**
     * Adds a checked row's memory to the selected total. The compound assignment narrows to long,
     * so fractions are dropped on each step: 100 plus 45.7 becomes 145.
     */
    public void checkIncrementer(float amount) {
        memoryClean += amount;
        memory.setText(memoryClean + "");
    }
}
