/*
 * Runs a floating overlay: a small draggable bubble that shows RAM use as a percentage and an arc,
 * and, when tapped, a full-screen panel of quick toggles for brightness, Wi-Fi, mobile data,
 * Bluetooth, rotation, screen timeout, ringer and airplane mode, plus boost, junk and app-manager
 * shortcuts. onCreate adds the bubble to the WindowManager and starts two timers. A 2-second timer
 * removes the bubble when the SHOW_FLOATING_WIDGET preference is off, and otherwise shows it only
 * while the home launcher is in front and no panel is open. A 20-second timer redraws the RAM
 * reading. openAlertWindow builds the panel, registers four broadcast receivers that keep icons
 * current, and starts a 500 ms poll in tarc that reads and writes system settings. The rotation
 * and sleep buttons change only a field, and that poll then writes the matching setting and icon.
 */
package com.melnovio.booster.clean.master.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.AppDetail;
import com.melnovio.booster.clean.master.R;
import com.melnovio.booster.clean.master.Splash_Call_Activity;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Timer tasks run on their own threads, so the view changes they make are mostly posted through
 * mhandler, which onCreate creates on the main thread.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FloatWindow extends Service {
    /**
     * Pixel size read from battery_part_margin_1; it is both the width and the height of the
     * bubble window, and it is passed to every cArc.init call.
     */
    private int rightm;
    public RelativeLayout btn_boost;
    /**
     * Last brightness level the poll drew an icon for. openAlertWindow resets it to 0, which
     * matches no level, so the first poll after each open always draws the icon.
     */
    public static int previousBright = 0;
    /**
     * Brightness level shared by the poll and the brightness button: 1 is automatic mode, and 2 to
     * 5 are the manual buckets set in brightnessControl.
     */
    public static int currntBright;
    /**
     * Raw SCREEN_BRIGHTNESS_MODE value, read on each poll tick and compared with
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC.
     */
    int auto_bright;
    ArcView cArc;
    WindowManager manager;
    private WindowManager.LayoutParams params;
    /**
     * semicounter is the arc position in degrees that the animation timer steps toward its target;
     * stroke is a pixel size from bottom_part_margin_1, passed to cArc.init.
     */
    private int semicounter, stroke;
    LinearLayout linear_layout;
    private LinearLayout btn_brightness, btn_wifi, btn_data, btn_torch, btn_rotation, btn_sleep, btn_ringer, btn_airplan,
            btn_junk, btn_app_mgr;
    private ImageView img_brightness, img_wifi, img_data, img_torch, img_roation, img_sleep, img_ringer, img_airplan;
    TextView percent;
    RelativeLayout layout;
    /**
     * Arc animation timer; AppRunning cancels and replaces it for each new RAM reading, so only
     * one animation runs at a time.
     */
    private Timer timer;
    /**
     * tarc holds the 500 ms panel poll; ramTimer holds the 20-second RAM task.
     */
    Timer tarc, ramTimer;
    /**
     * Last percentage drawn, kept as an int. It starts at 0, so the first reading animates the arc
     * up from 0 degrees.
     */
    private int previousVal = 0;
    /**
     * BoostLoader process 1 replaces this with an empty Vector; boostNow stops the packages it
     * holds and then clears it.
     */
    private List<AppDetail> listApp;
    Handler mhandler;
    /**
     * Static flag. It is false while the panel is open, so the visibility timer keeps the bubble
     * hidden; each close path sets it back to true.
     */
    public static boolean widgetvisibility = true;
    private BoostLoader loader;
    /**
     * Set by lookUp: false when the foreground package is the home launcher's package, true for
     * any other package.
     */
    private boolean frontActivity = false;
    private int angleofanim = 0;
    public AppSharedPrefs app_prefs;
    FrameLayout framelayout;
    private static boolean isAppRunning = false;
    float ramUsage, total;
    /**
     * Fetched on each panel open. The poll reads it to draw the data icon, and the data button
     * toggles it on API 17 and below.
     */
    private EngineMobileData _MobileEngine;
    private FrameLayout parent_top;
    /**
     * Set to true in BoostLoader.onPostExecute once a process-2 boost finishes.
     */
    private boolean processingDone = false;
    /**
     * Registered on each panel open for WIFI_STATE_CHANGED_ACTION. Only the final DISABLED and
     * ENABLED states change the icon; ENABLING, DISABLING and UNKNOWN leave it as it was.
     */
    private BroadcastReceiver broadcastReceiver_Wifi = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);

            switch (extraWifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    img_wifi.setImageResource(R.drawable.w_1);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    img_wifi.setImageResource(R.drawable.w_2);
                    break;
            }

        }
    };
    /**
     * Listens for Bluetooth adapter events to update the
     * torch icon
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives -1, which falls into default together with turning on, on
                // and turning off, so every state except STATE_OFF shows the selected icon.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    case BluetoothAdapter.STATE_OFF:

                        img_torch.setImageResource(R.drawable.bl_white);

                        break;

                    default:
                        img_torch.setImageResource(R.drawable.bl_selected);

                        break;

                }
            }

        }

    };

    /**
     * screenTimeout is in milliseconds, as SCREEN_OFF_TIMEOUT uses. currentTimeOut is a level from
     * 1 to 6. previousTimeOut is the last level the poll applied; it starts at 0, so the first
     * poll after checkScreenTimeout applies the current level.
     */
    int screenTimeout = 0, currentTimeOut = -1, previousTimeOut = 0;

    /**
     * Registered on each panel open. A missing extra gives -2, which matches no ringer mode, so
     * the icon is kept.
     */
    private BroadcastReceiver broadcastReceiver_RingerMode_Profile = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            int Ringervalue = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -2);
            switch (Ringervalue) {
                case AudioManager.RINGER_MODE_NORMAL:
                    img_ringer.setImageResource(R.drawable.v_1);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    img_ringer.setImageResource(R.drawable.vibration);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    img_ringer.setImageResource(R.drawable.mute);
                    break;
            }
        }
    };

    /**
     * rotateValue mirrors ACCELEROMETER_ROTATION as 0 or 1 and is flipped by the rotation button.
     * previousrotatevalue is the last value checkRotation wrote; it starts at -1, so the first
     * poll always writes and draws.
     */
    int rotateValue = -1, previousrotatevalue = -1;


    @Override
    public void onCreate() {

        super.onCreate();
        app_prefs = new AppSharedPrefs(FloatWindow.this);
        // isAppRunning is static and shared by every instance of this service. Until onDestroy
        // clears it, a later onCreate builds no second bubble and starts no second set of timers.
        if (!isAppRunning) {
            // First reading, taken before any timer runs; the 20-second task overwrites ramUsage
            // and total on each run.
            ramUsage = Utility.fetchRam(this);
            total = Utility.getTotalMemoryInfo();
            // Created here on the main thread, where onCreate runs, so runnables posted from timer
            // threads run on the main thread.
            mhandler = new Handler();
            isAppRunning = true;
            linear_layout = new LinearLayout(this);

            manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            layout = new RelativeLayout(this);

            cArc = new ArcView(this);
            rightm = getResources().getDimensionPixelSize(R.dimen.battery_part_margin_1);

            stroke = getResources().getDimensionPixelSize(R.dimen.bottom_part_margin_1);

            LinearLayout.LayoutParams arcParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            linear_layout.setLayoutParams(arcParam);
            // The bubble starts hidden; the visibility timer's first tick, at delay 0, decides
            // whether to show it.
            linear_layout.setVisibility(View.GONE);

            /** creating view containers */
            RelativeLayout.LayoutParams background_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            background_param.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Circle drawn behind the arc and the percentage text; both children fill it and are
            // centred.
            layout.setBackgroundResource(R.drawable.white_circle_small);
            layout.setLayoutParams(background_param);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            cArc.setLayoutParams(param);
            // An angle argument of 0 draws an empty arc until AppRunning's first reading animates
            // it.
            cArc.init(getResources().getColor(R.color.white_bg), rightm, stroke, 0);

            percent = new TextView(this);
            percent.setLayoutParams(param);
            percent.setGravity(Gravity.CENTER);
            percent.setTextColor(getResources().getColor(R.color.white_bg));

            layout.addView(cArc);
            layout.addView(percent);
            linear_layout.addView(layout);

            // The window is rightm by rightm pixels. TYPE_PHONE places it over other apps, and
            // FLAG_NOT_FOCUSABLE leaves key input and focus with the app underneath.
            params = new WindowManager.LayoutParams(
                    rightm, rightm,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            params.x = 0;
            params.y = 0;
            // x and y are offsets from the gravity position; the drag listener rewrites them in
            // this same params object.
            params.gravity = Gravity.LEFT;

            // The bubble must be attached before the timers start, because their tasks change its
            // visibility and layout.
            manager.addView(linear_layout, params);


            // Declared final and local so that the task can cancel its own timer.
            final Timer visibilityTimer = new Timer();

            visibilityTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // With the preference off, the bubble is removed, the service stops (onDestroy
                    // then cancels the other timers) and this timer ends, all from the timer
                    // thread.
                    if (!app_prefs.getBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET)) {
                        manager.removeView(linear_layout);
                        stopSelf();
                        visibilityTimer.cancel();
                    } else {
                        // frontActivity was computed by the previous tick's lookUp, which runs at
                        // the end of each tick, so visibility follows the foreground app one
                        // 2-second tick late.
                        if (frontActivity) {
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    linear_layout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (widgetvisibility) {
                                        linear_layout.setVisibility(View.VISIBLE);
                                    } else {
                                        linear_layout.setVisibility(View.GONE);
                                    }
                                }
                            });

                        }
                    }
                    // Refreshes frontActivity for the next tick.
                    lookUp();
                }
            }, 0, 2000);

            linear_layout.setOnTouchListener(new View.OnTouchListener() {
                // This is the same object as params, so a drag moves the window that onCreate
                // added, and the new position remains the start point for the next drag.
                WindowManager.LayoutParams updatedParam = params;
                int x, y;
                float touchedX, touchedY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // Records the window position and the raw screen touch point at
                            // finger-down; each move is measured from these.
                            x = updatedParam.x;
                            y = updatedParam.y;

                            touchedX = event.getRawX();
                            touchedY = event.getRawY();

                            break;

                        case MotionEvent.ACTION_MOVE:
                            // New position equals the start position plus the finger's travel. For
                            // example, a window at x=0 with a finger down at raw x 100 that moves
                            // to raw x 160 goes to x=60.
                            updatedParam.x = (int) (x + (event.getRawX() - touchedX));
                            updatedParam.y = (int) (y + (event.getRawY() - touchedY));

                            manager.updateViewLayout(linear_layout, updatedParam);

                            break;

                        case MotionEvent.ACTION_UP:
                            // The window follows the finger, so the view's own check still finds
                            // the lift inside it: a drag past the touch slop is turned into a
                            // cancel here, so that it opens no panel.
                            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                            if (Math.abs(event.getRawX() - touchedX) > slop || Math.abs(event.getRawY() - touchedY) > slop) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                            break;
                    }
                    // Returning false lets the view's own touch handling run as well, so the click
                    // listener still fires on a lift that stays within the slop.
                    return false;
                }

            });
            // Starts the 20-second RAM timer, which drives the arc and the percentage text.
            AppRunning();
            linear_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // On API 23 and up the panel opens only if the app may write system settings.
                    // The bubble is hidden either way; if no panel opened, widgetvisibility is
                    // still true, so the next visibility tick shows the bubble again.
                    if (checkSystemWritePermission())
                        openAlertWindow();
                    linear_layout.setVisibility(View.GONE);
                }
            });
        }
    }

    private boolean checkSystemWritePermission() {
        // Settings.System.canWrite exists from API 23 (M); below that, the WRITE_SETTINGS
        // permission is granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean retVal = Settings.System.canWrite(this);
            if (retVal) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Opens the full-screen quick-settings panel. Every close path must undo what is set up here:
     * remove framelayout, unregister the four receivers, cancel the poll in tarc and set
     * widgetvisibility back to true.
     */
    private void openAlertWindow() {
        // previousBright is reset so that the first poll tick draws the brightness icon for this
        // new panel.
        angleofanim = 0;
        Display d = manager.getDefaultDisplay();
        // Display size in pixels; the panel window uses it so that it covers the screen and a tap
        // outside the inner frame lands on framelayout.
        int height = d.getHeight();
        int width = d.getWidth();
        previousBright = 0;
        framelayout = new FrameLayout(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);


        int dpamb = getResources().getDimensionPixelSize(R.dimen.battery_part_margin_2);
        View view = inflater.inflate(R.layout.floating_widget_xml, null);
        framelayout.addView(view);


        parent_top = (FrameLayout) view.findViewById(R.id.parenttop);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.mainframelayout);
        fl.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int fwidth = fl.getMeasuredWidth();
        int fheight = fl.getMeasuredHeight();

        // Full-screen overlay of the same TYPE_PHONE and not-focusable kind as the bubble,
        // centred.
        WindowManager.LayoutParams alertParam = new WindowManager.LayoutParams(
                width, height,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        alertParam.x = 0;
        alertParam.y = 0;
        alertParam.gravity = Gravity.CENTER;
        btn_brightness = (LinearLayout) view.findViewById(R.id.btn_brightness);
        btn_wifi = (LinearLayout) view.findViewById(R.id.btn_wifi);
        btn_data = (LinearLayout) view.findViewById(R.id.btn_data);
        btn_torch = (LinearLayout) view.findViewById(R.id.btn_tourch);
        btn_rotation = (LinearLayout) view.findViewById(R.id.btn_rotation);
        btn_sleep = (LinearLayout) view.findViewById(R.id.btn_sleep);
        btn_ringer = (LinearLayout) view.findViewById(R.id.btn_ringer);
        btn_airplan = (LinearLayout) view.findViewById(R.id.btn_airplane);
        btn_junk = (LinearLayout) view.findViewById(R.id.layout_junk);
        btn_app_mgr = (LinearLayout) view.findViewById(R.id.layout_appmgr);
        btn_boost = (RelativeLayout) view.findViewById(R.id.float_boost);
        ImageView boost_icon = (ImageView) view.findViewById(R.id.widgetmiddle);
        boost_icon.setImageResource(R.drawable.onetapboost);
        img_brightness = (ImageView) view.findViewById(R.id.imageView_bright);
        img_wifi = (ImageView) view.findViewById(R.id.imageView_wifi);
        img_data = (ImageView) view.findViewById(R.id.imageView_data);
        img_torch = (ImageView) view.findViewById(R.id.imageView_torch);
        img_roation = (ImageView) view.findViewById(R.id.imageView_scr_rotation);
        img_sleep = (ImageView) view.findViewById(R.id.imageView_sleep);
        img_ringer = (ImageView) view.findViewById(R.id.imageView_ringer);
        img_airplan = (ImageView) view.findViewById(R.id.imageView_airplan);

        TextView boost_tv = (TextView) view.findViewById(R.id.textView_tapboost);
        Utility.setTypeface(boost_tv, FloatWindow.this);

        //check brightness
        brightnessControl();
        //Check Screen Timeout
        checkScreenTimeout();
        // Sets the initial airplane icon from the setting; the airplane receiver registered below
        // updates it afterwards.
        if (isAirplaneMode()) {
            img_airplan.setImageResource(R.drawable.a_2);
        } else {
            img_airplan.setImageResource(R.drawable.a_1);
        }
        try {
            // If the setting is missing, rotateValue keeps its earlier value (-1 at first), and
            // neither icon branch below runs.
            rotateValue = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (rotateValue == 0) {
            img_roation.setImageResource(R.drawable.sc_1);
        } else if (rotateValue == 1) {
            img_roation.setImageResource(R.drawable.sc_2);
        }
        // These four receiver instances are registered on each open and must be unregistered by
        // each close path; otherwise the next open registers them again.
        registerReceiver(broadcastReceiver_Wifi, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        _MobileEngine = EngineMobileData.getMobileEngine(this);
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(broadcastReceiver_RingerMode_Profile, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // This empty listener makes the inner frame consume clicks, so taps inside the panel do
        // not reach framelayout's close-on-tap listener.
        fl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        btn_airplan.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View v) {

                // Asks for the opposite of the current setting; on API 17 and up
                // toggleAirplaneMode opens the system screen instead of writing.
                if (isAirplaneMode()) {
                    toggleAirplaneMode(false);

                } else {
                    toggleAirplaneMode(true);
                }
            }

        });
        btn_rotation.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {

                        // Only the field changes here; within 500 ms the poll's checkRotation
                        // writes ACCELEROMETER_ROTATION and swaps the icon.
                        if (rotateValue == 0) {
                            rotateValue = 1;
                        } else {
                            rotateValue = 0;
                        }


                    }

                });
        btn_ringer.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // Cycles silent to vibrate to normal to silent. The icon is not set here;
                        // the ringer receiver updates it when RINGER_MODE_CHANGED_ACTION arrives.
                        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);


                        }
                    }

                });

        btn_sleep.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // Cycles the levels 1 to 5: 1 to 2, and so on up to 5, then 5 back to 1.
                        // Level 6, set when the current timeout matches no step, also goes to 1.
                        // setScreenTimeOut applies the new level on the next poll tick.
                        if (currentTimeOut < 5) {
                            currentTimeOut++;
                        } else {
                            currentTimeOut = 1;
                        }


                    }

                });

        btn_torch.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // Only the adapter is switched here; mReceiver sets the icon when the
                        // adapter's state broadcast arrives.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (mBluetoothAdapter.isEnabled()) {

                            mBluetoothAdapter.disable();

                        } else {
                            mBluetoothAdapter.enable();
                        }

                    }

                });
        btn_data.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // On API 17 and below the engine toggles data and the icon is set at once;
                        // later versions open the system data-usage screen.
                        if (Build.VERSION.SDK_INT <= 17) {
                            if (_MobileEngine.getMobDataStatus()) {
                                try {
                                    _MobileEngine.setMobDataStatus(false);
                                } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                                img_data.setImageResource(R.drawable.r_1);
                            } else {
                                try {
                                    _MobileEngine.setMobDataStatus(true);
                                } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                                img_data.setImageResource(R.drawable.r_2);
                            }
                        } else {
                            Intent in = new Intent();
                            in.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Some devices have no such screen; the tap then does nothing.
                            try {
                                startActivity(in);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });

        btn_boost.setOnClickListener(new View.OnClickListener()

        {

            @Override
            public void onClick(View v) {
                try {
                    // Process 2 runs Utility.boostApplications off the main thread; WidgetService
                    // is started alongside it.
                    loader = new BoostLoader(getApplicationContext(), 2);
                    loader.execute();

                    Intent i = new Intent(FloatWindow.this, WidgetService.class);
                    startService(i);

                } catch (Exception e) {
                }


            }

        });
        btn_junk.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // Closes the panel exactly as a tap outside does, then opens
                        // Splash_Call_Activity with NOTIFY_JUNK. FLAG_ACTIVITY_NEW_TASK is needed
                        // because the activity is started from a Service context.
                        manager.removeView(framelayout);
                        unregisterReceiver(broadcastReceiver_Wifi);
                        unregisterReceiver(broadcastReceiver_RingerMode_Profile);
                        unregisterReceiver(receiver);

                        // mReceiver is final and initialised at its declaration, so this check
                        // always passes.
                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                        }

                        widgetvisibility = true;
                        if (tarc != null) {
                            tarc.cancel();
                        }

                        Intent intent = new Intent(FloatWindow.this, Splash_Call_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("NOTIFY_JUNK", true);
                        startActivity(intent);
                    }
                });
        btn_app_mgr.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // Same close sequence as the junk shortcut, then opens
                        // Splash_Call_Activity with NOTIFY_MGR instead.
                        manager.removeView(framelayout);
                        unregisterReceiver(broadcastReceiver_Wifi);
                        unregisterReceiver(broadcastReceiver_RingerMode_Profile);
                        unregisterReceiver(receiver);

                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                        }
                        if (tarc != null) {
                            tarc.cancel();
                        }
                        widgetvisibility = true;
                        Intent intent = new Intent(FloatWindow.this, Splash_Call_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("NOTIFY_MGR", true);
                        startActivity(intent);
                    }
                });

        btn_brightness.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {


                        // Cycles the levels 1 to 5 and then back to 1. A level of 0, before the
                        // poll has run, becomes 1. The setting is written here at once, and the
                        // poll reads it back to update the icon.
                        if (currntBright < 5) {
                            currntBright = currntBright + 1;
                        } else if (currntBright == 5) {
                            currntBright = 1;
                        }
                        switch (currntBright) {
                            case 1:

                                // Level 1 switches to automatic mode and leaves the stored
                                // brightness value as it is.
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                                break;
                            case 2:
                                // The manual levels write 10, 80, 160 and 255 on the 0 to 255
                                // scale. Each value falls in its own bucket in brightnessControl:
                                // 10 gives level 2, 80 gives 3, 160 gives 4 and 255 gives 5. The
                                // poll therefore reads back the same level.
                                curBrightnessValue = 10;
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);

                                break;
                            case 3:
                                curBrightnessValue = 80;
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);

                                break;
                            case 4:
                                curBrightnessValue = 160;
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);

                                break;
                            case 5:
                                curBrightnessValue = 255;
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);

                                break;

                            default:
                                break;
                        }
                    }


                });
        btn_wifi.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

                        // The icon is set at once; broadcastReceiver_Wifi sets the same icon again
                        // when the final ENABLED or DISABLED state arrives.
                        if (wifiManager.isWifiEnabled()) {

                            wifiManager.setWifiEnabled(false);

                            img_wifi.setImageResource(R.drawable.w_1);

                        } else {

                            wifiManager.setWifiEnabled(true);

                            img_wifi.setImageResource(R.drawable.w_2);
                        }
                    }
                });

        framelayout.

                setOnClickListener(new View.OnClickListener()

                {

                    @Override
                    public void onClick(View v) {
                        // A tap outside the inner frame closes the panel: removes it, unregisters
                        // all four receivers, stops the poll and lets the bubble show again.
                        manager.removeView(framelayout);
                        unregisterReceiver(broadcastReceiver_Wifi);
                        unregisterReceiver(broadcastReceiver_RingerMode_Profile);
                        unregisterReceiver(receiver);

                        if (mReceiver != null) {
                            unregisterReceiver(mReceiver);
                        }
                        if (tarc != null) {
                            tarc.cancel();
                        }
                        widgetvisibility = true;
                    }
                });

        TextView junk_tv = (TextView) view.findViewById(R.id.junkfiletv);
        TextView app_tv = (TextView) view.findViewById(R.id.appmgrtv);
        Utility.setTypeface(junk_tv, FloatWindow.this);
        Utility.setTypeface(app_tv, FloatWindow.this);
        // The bubble is hidden and widgetvisibility cleared before the panel is added, so the
        // visibility timer keeps the bubble hidden while the panel is open.
        linear_layout.setVisibility(View.GONE);
        widgetvisibility = false;
        manager.addView(framelayout, alertParam);
    }

    /**
     * Registered on each panel open for ACTION_AIRPLANE_MODE_CHANGED; it reads AIRPLANE_MODE_ON,
     * with 0 when the setting is missing, and redraws the airplane icon.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAirplaneMode;
            if (Build.VERSION.SDK_INT >= 17) {
                isAirplaneMode = Settings.System.getInt(getApplicationContext().getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                isAirplaneMode = Settings.System.getInt(getApplicationContext().getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (isAirplaneMode) {
                img_airplan.setImageResource(R.drawable.a_2);
            } else {
                img_airplan.setImageResource(R.drawable.a_1);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so that a later onCreate can build the bubble and its timers again.
        isAppRunning = false;
        // The preference can stop the service while the panel is open: the panel then closes as
        // on a tap outside, and its poll and the RAM timers end with the service.
        if (framelayout != null && framelayout.getParent() != null) {
            manager.removeView(framelayout);
            unregisterReceiver(broadcastReceiver_Wifi);
            unregisterReceiver(broadcastReceiver_RingerMode_Profile);
            unregisterReceiver(receiver);
            unregisterReceiver(mReceiver);
            widgetvisibility = true;
        }
        if (tarc != null) {
            tarc.cancel();
        }
        if (ramTimer != null) {
            ramTimer.cancel();
        }
        // Stops any arc animation still running.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only as a started service; binding returns no interface.
        return null;
    }

    /**
     * Every 20 seconds, reads RAM use, turns it into a percentage and an arc angle, and starts a
     * 10 ms step animation from the old angle to the new one.
     */
    private void AppRunning() {
        ramTimer = new Timer();
        ramTimer.schedule(new TimerTask() {

            public void run() {

                ramUsage = Utility.fetchRam(FloatWindow.this);
                total = Utility.getTotalMemoryInfo();

                // For example, ramUsage 3 and total 4 give val 75.0 and finalang 270.
                final float val = (ramUsage * 100) / total;

                final int finalang = (int) ((360 * ramUsage) / total);

                // val is a float and previousVal an int, so a reading with a fraction, such as
                // 75.4 against a stored 75, counts as a change and restarts the animation.
                if (previousVal != val) {
                    if (previousVal > val) {
                        if (timer != null)
                            timer.cancel();

                        timer = new Timer();
                        // Multiplying by 18/5 turns a percentage into degrees (×3.6) with integer
                        // division. For example, 50 gives 180 and 33 gives 594/5 = 118.
                        semicounter = ((previousVal * 18) / 5);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Counts down: while the counter is at or above the target, each
                                // 10 ms tick posts one redraw-and-step; the timer then cancels
                                // itself.
                                if (semicounter >= finalang) {
                                    mhandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            percent.setText("" + (int) val);
                                            cArc.init(getResources().getColor(R.color.white_bg), rightm, stroke, semicounter);
                                            // The step is taken inside the posted runnable on the
                                            // main thread, while the timer thread reads
                                            // semicounter to decide whether to post again.
                                            semicounter = semicounter - 1;
                                        }
                                    });

                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 0, 10);

                    } else {
                        // Counts up. For example, going from 50 to 75 percent steps from 180 to
                        // 270 degrees, one degree per posted runnable.
                        semicounter = ((previousVal * 18) / 5);
                        if (timer != null)
                            timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                if (semicounter <= finalang) {
                                    mhandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            percent.setText("" + (int) val);
                                            cArc.init(getResources().getColor(R.color.white_bg), rightm, stroke, semicounter);
                                            semicounter = semicounter + 1;

                                        }
                                    });

                                } else {
                                    timer.cancel();
                                }
                            }
                        }, 0, 10);
                    }
                    // Stores the truncated percentage; it is the start point of the next
                    // animation.
                    previousVal = (int) val;
                }

            }

        }, 0, 20000);
    }

    /**
     * Sets frontActivity by comparing the foreground package with the package of the default home
     * activity. It is called from the visibility timer thread every 2 seconds.
     */
    private void lookUp() {
        ActivityManager.RunningTaskInfo foregroundTaskInfo;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String foregroundTaskPackageName = null;

        if (Build.VERSION.SDK_INT >= 21) {
            foregroundTaskPackageName = getForegroundTask();

        } else {
            // Before API 21, the first running task is taken as the foreground; its top activity's
            // package is used.
            List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                foregroundTaskInfo = runningTasks.get(0);
                foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
            }


        }
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_HOME);

        // Resolves the default HOME activity, whose package identifies the launcher.
        ResolveInfo launchable = getPackageManager().resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String homeScreenPackage = launchable.activityInfo.packageName;

        // If either package is unknown, frontActivity keeps its previous value.
        if (homeScreenPackage != null && foregroundTaskPackageName != null) {

            if (foregroundTaskPackageName.equals(homeScreenPackage)) {
                frontActivity = false;
            } else {
                frontActivity = true;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getForegroundTask() {
        // The "NULL" string is returned when no usage stats come back. It differs from the
        // launcher package, so lookUp then sets frontActivity to true and the bubble stays hidden.
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Queries daily usage stats over the last 1000 * 1000 ms, that is 1,000,000 ms, or
            // about 16.7 minutes. Without usage access the list comes back empty.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                // Keys by last-used time, so lastKey is the most recently used package; for equal
                // timestamps, the entry later in the list replaces the earlier one.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(),
                            usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            // lookUp calls this method only on API 21 and up, so this branch runs only if it is
            // called from elsewhere; it takes the first running process's name.
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            currentApp = appProcesses.get(0).processName;
        }


        return currentApp;
    }


    /**
     * Runs a boost job off the main thread; the process code chosen in the constructor selects the
     * job in both doInBackground and onPostExecute.
     */
    public class BoostLoader extends AsyncTask {

        private Context context;
        private int process = 0;

        public BoostLoader(Context context, int process) {
            this.context = context;
            this.process = process;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {

            // Code 1 resets listApp to an empty Vector; code 2 runs Utility.boostApplications.
            // Exceptions in either are caught and ignored.
            switch (this.process) {
                case 1:

                    try {
                        if (listApp != null)
                            listApp.clear();
                        listApp = new Vector<AppDetail>();
                        ActivityManager.MemoryInfo mi;
                        mi = new ActivityManager.MemoryInfo();
                    } catch (Exception e) {

                    }

                    break;

                case 2:
                    try {

                        Utility.boostApplications(FloatWindow.this);
                    } catch (Exception e) {
                    }

                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object res) {
            super.onPostExecute(res);
            switch (this.process) {
                case 1:

                    break;
                case 2:
                    // Runs on the main thread after the code-2 boost; marks it finished.
                    processingDone = true;
                    break;
            }
        }

    }

    /**
     * Method to switch on or off the airplane mode
     *
     * @param mode the boolean airplane mode state
     */
    public void toggleAirplaneMode(boolean mode) {
        // On API 17 and up, the panel is closed and the system airplane-mode screen opened, so
        // that the screen is not covered. If no such screen exists, the panel stays open and its
        // receivers stay registered.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                manager.removeView(framelayout);
                unregisterReceiver(broadcastReceiver_Wifi);
                unregisterReceiver(broadcastReceiver_RingerMode_Profile);
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                }

                widgetvisibility = true;
                unregisterReceiver(receiver);
                if (tarc != null) {
                    tarc.cancel();
                }
            } catch (ActivityNotFoundException e) {

            }


        } else {
            // Below API 17 the setting is written directly: 1 turns airplane mode on and 0 turns
            // it off.
            if (mode) {
                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
            } else {
                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            }

        }
    }

    /**
     * Returns true only when AIRPLANE_MODE_ON is 1; a missing setting counts as 0, that is off.
     */
    public boolean isAirplaneMode() {
        boolean isAirplaneMode;
        if (Build.VERSION.SDK_INT >= 17) {
            isAirplaneMode = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        } else {
            isAirplaneMode = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        }
        return isAirplaneMode;
    }

    /**
     * Stops each package in listApp and then empties the list; it requires listApp to be non-null.
     */
    public void boostNow() {
        if (listApp.size() > 0) {
            ActivityManager mAm = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final int API_VERSION = Build.VERSION.SDK_INT;
            for (int i = 0; i < listApp.size(); i++) {
                AppDetail appDetail = listApp.get(i);
                // Above API 8, killBackgroundProcesses is used, with restartPackage as a fallback
                // if it throws; older versions use restartPackage only.
                if (API_VERSION > 8) {
                    try {
                        mAm.killBackgroundProcesses(appDetail.packageName);
                    } catch (Exception e) {
                        mAm.restartPackage(appDetail.packageName);
                    }
                } else {
                    mAm.restartPackage(appDetail.packageName);
                }

            }
            listApp.clear();
        }
    }

    /**
     * Last brightness read by the poll or written by the brightness button, on the 0 to 255 scale.
     */
    int curBrightnessValue;

    /**
     * Starts the panel poll: every 500 ms, on the timer thread, it reads brightness and mode, maps
     * them to a level, redraws changed icons, refreshes the data icon and applies pending sleep
     * and rotation changes.
     */
    public void brightnessControl() {
        TimerTask schedule_brightness = new TimerTask() {
            @Override
            public void run() {

                try {
                    // If either setting is missing, the earlier value is kept and mapping goes on
                    // with it.
                    curBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    auto_bright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

                } catch (SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // Automatic mode gives level 1 whatever the stored value is.
                if (auto_bright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    currntBright = 1;
                } else {
                    // The ranges overlap at 10, 80 and 160, but the first match wins: 10 gives 2,
                    // 80 gives 3, 81 gives 4, 160 gives 4 and 161 gives 5. A value of 0 matches no
                    // range and keeps the previous level.
                    if (curBrightnessValue > 0 && curBrightnessValue <= 10) {
                        currntBright = 2;
                    } else if (curBrightnessValue >= 10 && curBrightnessValue <= 80) {
                        currntBright = 3;
                    } else if (curBrightnessValue >= 80 && curBrightnessValue <= 160) {
                        currntBright = 4;
                    } else if (curBrightnessValue >= 160 && curBrightnessValue <= 255) {
                        currntBright = 5;
                    }
                }
                // The icon is posted only when the level changes, so a steady setting costs no
                // redraw after the first tick.
                if (currntBright != previousBright) {
                    previousBright = currntBright;

                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            switch (currntBright) {

                                case 1:
                                    img_brightness.setImageResource(R.drawable.b_auto);
                                    break;

                                case 2:
                                    img_brightness.setImageResource(R.drawable.b_1);
                                    break;
                                case 3:
                                    img_brightness.setImageResource(R.drawable.b_4);
                                    break;
                                case 4:
                                    img_brightness.setImageResource(R.drawable.b_3);
                                    break;
                                case 5:
                                    img_brightness.setImageResource(R.drawable.b_2);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
                // The data icon is refreshed on every tick, because data can change without a
                // broadcast that this service receives.
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (_MobileEngine != null) {

                            if (_MobileEngine.getMobDataStatus()) {
                                img_data.setImageResource(R.drawable.r_2);
                            } else {
                                img_data.setImageResource(R.drawable.r_1);
                            }

                        }
                    }
                });
                // Applies a level the sleep button chose and a value the rotation button flipped,
                // each only when it differs from the last one applied.
                setScreenTimeOut();
                checkRotation();

            }
        };
        // Kept in tarc, which every close path cancels, so each open panel has one poll.
        tarc = new Timer();
        tarc.schedule(schedule_brightness, 0, 500);
    }

    /**
     * Writes SCREEN_OFF_TIMEOUT in milliseconds for levels 1 to 5: 15000, 30000, 60000, 120000 and
     * 300000. Level 6 only shows the sleep icon and writes nothing. previousTimeOut is updated so
     * that each level is applied once.
     */
    private void setScreenTimeOut() {
        if (previousTimeOut != currentTimeOut) {
            switch (currentTimeOut) {
                case 1:
                    screenTimeout = 15000;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.sec_15);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 2:
                    screenTimeout = 30000;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {

                            img_sleep.setImageResource(R.drawable.sec_30);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;

                case 3:
                    screenTimeout = 60000;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {

                            img_sleep.setImageResource(R.drawable.min_1);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 4:
                    screenTimeout = 120000;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {

                            img_sleep.setImageResource(R.drawable.min_2);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 5:
                    screenTimeout = 300000;
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {

                            img_sleep.setImageResource(R.drawable.min_5);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 6:

                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {

                            img_sleep.setImageResource(R.drawable.sleep_mode);
                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the current timeout to a level and icon; any value that is not one of the five steps,
     * such as 600000, becomes level 6. If the setting is missing, screenTimeout keeps its earlier
     * value.
     */
    private void checkScreenTimeout() {
        try {
            screenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (screenTimeout == 15000) {
            currentTimeOut = 1;
            img_sleep.setImageResource(R.drawable.sec_15);
        } else if (screenTimeout == 30000) {
            currentTimeOut = 2;
            img_sleep.setImageResource(R.drawable.sec_30);
        } else if (screenTimeout == 60000) {
            currentTimeOut = 3;
            img_sleep.setImageResource(R.drawable.min_1);
        } else if (screenTimeout == 120000) {
            currentTimeOut = 4;
            img_sleep.setImageResource(R.drawable.min_2);
        } else if (screenTimeout == 300000) {
            currentTimeOut = 5;
            img_sleep.setImageResource(R.drawable.min_5);
        } else {
            currentTimeOut = 6;
            img_sleep.setImageResource(R.drawable.sleep_mode);
        }

    }

    /**
     * Runs on the poll thread; the icon change and the ACCELEROMETER_ROTATION write are both
     * posted to the main thread. previousrotatevalue is set at once, so a later tick does not post
     * the same write again.
     */
    private void checkRotation() {
        if (rotateValue != previousrotatevalue) {
            if (rotateValue == 0) {
                previousrotatevalue = 0;
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        img_roation.setImageResource(R.drawable.sc_1);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    }
                });


            } else {
                previousrotatevalue = 1;
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        img_roation.setImageResource(R.drawable.sc_2);
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    }
                });


            }
        }

    }

}
