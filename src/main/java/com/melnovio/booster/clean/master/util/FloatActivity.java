/*
 * Shows a panel of quick toggles for brightness, Wi-Fi, mobile data, Bluetooth, rotation, screen
 * timeout, ringer and airplane mode, plus a boost button and shortcuts to two other activities.
 * onCreate builds the view tree in openAlertWindow, reads the starting states, registers four
 * broadcast receivers that repaint icons when system state changes, and wires the click handlers.
 * A 500 ms timer started by brightnessControl polls brightness and mobile data and applies pending
 * timeout and rotation choices. Because of that timer, the rotation and sleep buttons only change
 * a field, and the next tick writes it to system settings. Work done on timer threads reaches the
 * views by posting through mhandler to the main thread, and every close path sets
 * FloatWindow.widgetvisibility back to true and cancels the boost timer.
 */
package com.melnovio.booster.clean.master.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.AppManagerActivity;
import com.melnovio.booster.clean.master.MemoryBoostActivity;
import com.melnovio.booster.clean.master.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

public class FloatActivity extends Activity {

    private int previousVal = 0;
    FrameLayout framelayout;
    private LinearLayout btn_brightness, btn_wifi, btn_data, btn_torch, btn_rotation, btn_sleep, btn_ringer,
            btn_airplan;
    private ImageView img_brightness, img_wifi, img_data, img_torch, img_roation, img_sleep, img_ringer, img_airplan;
    private FrameLayout parent_top;
    /**
     * Arc drawn inside btn_boost; the boost timer calls init on it every 20 ms to animate it,
     * always on the main thread through mhandler.
     */
    ArcView innercArc;
    public RelativeLayout btn_boost;
    /**
     * Animation phase for the boost arc: it rises by 10 each 20 ms tick from 0 through 720 and
     * restarts at 0 while boosting is still running. It is reset to 0 only when the window is
     * built, not on each boost tap, so a second tap continues from the current phase.
     */
    private int angleofanim = 0, stroke;
    private BoostLoader loader;
    private int rightm;
    int curBrightnessValue;

    int auto_bright;
    /**
     * Static, so these values outlive one instance; currntBright holds the brightness step 1 to 5
     * (0 before the first poll), and previousBright is the step whose icon was last shown.
     */
    public static int previousBright = 0, currntBright;

    /**
     * Created in openAlertWindow on the main thread, so every Runnable posted to it runs on the UI
     * thread and may touch views.
     */
    Handler mhandler;
    private LinearLayout btn_junk, btn_app_mgr;
    private EngineMobileData _MobileEngine;
    /**
     * Set true on the main thread when BoostLoader finishes; the boost timer reads it to decide
     * between repeating the arc cycle and closing. Nothing here sets it back to false.
     */
    private boolean processingDone = false;
    private int semicounter;
    Timer tarc;
    /** The 500 ms poll that brightnessControl starts; onDestroy stops it. */
    private Timer pollTimer;

    /**
     * Only the fully disabled and fully enabled states change the icon; enabling, disabling and
     * unknown states leave it as it is. openAlertWindow does not read Wi-Fi state, so this
     * receiver and the Wi-Fi button are what set the icon.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because framelayout stays null until openAlertWindow
        // assigns it.
        openAlertWindow();
        setContentView(framelayout);
    }

    @SuppressWarnings("deprecation")
    private void openAlertWindow() {
        // Resetting the phase and previousBright here makes a new window start the arc from 0, and
        // it forces the first poll to repaint the brightness icon whenever the static currntBright
        // is already non-zero.
        angleofanim = 0;
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        previousBright = 0;
        framelayout = new FrameLayout(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        innercArc = new ArcView(FloatActivity.this);
        RelativeLayout.LayoutParams arcParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        arcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        innercArc.setLayoutParams(arcParams);
        int right_m = getResources().getDimensionPixelSize(
                R.dimen.battery_part_margin_2);
        // Final copy of the margin so the anonymous Runnables of the boost animation can capture
        // it.
        final int right_margin = right_m;
        stroke = getResources().getDimensionPixelSize(R.dimen.bottom_part_margin_1);
        int color = getResources().getColor(R.color.circlearcbg);
        innercArc.init(color, right_m, stroke, 0);
        View view = inflater.inflate(R.layout.floating_widget_xml, null);
        framelayout.addView(view);
        parent_top = (FrameLayout) view.findViewById(R.id.parenttop);

        FrameLayout mLayout = (FrameLayout) view.findViewById(R.id.mainframelayout);
        mLayout.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        int pos_left = mLayout.getMeasuredWidth();
        int pos_top = mLayout.getMeasuredHeight();

        final WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                width, height, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        localLayoutParams.x = 0;
        localLayoutParams.y = 0;
        localLayoutParams.gravity = Gravity.CENTER;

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
        // The arc goes into the boost button, so the animation draws over that button.
        btn_boost.addView(innercArc);

        img_brightness = (ImageView) view.findViewById(R.id.imageView_bright);

        img_wifi = (ImageView) view.findViewById(R.id.imageView_wifi);

        img_data = (ImageView) view.findViewById(R.id.imageView_data);

        img_torch = (ImageView) view.findViewById(R.id.imageView_torch);

        img_roation = (ImageView) view.findViewById(R.id.imageView_scr_rotation);

        img_sleep = (ImageView) view.findViewById(R.id.imageView_sleep);

        img_ringer = (ImageView) view.findViewById(R.id.imageView_ringer);
        img_airplan = (ImageView) view.findViewById(R.id.imageView_airplan);

        TextView boost = (TextView) view.findViewById(R.id.textView_tapboost);
        Utility.setTypeface(boost, FloatActivity.this);

        // The handler must exist before brightnessControl, since the first poll tick posts to it.
        // That tick runs at once on the timer thread and may come before checkScreenTimeout or the
        // _MobileEngine assignment below; setScreenTimeOut ignores the -1 index and the data check
        // skips a null engine, so later ticks catch up.
        mhandler = new Handler();
        // brightness Portion
        brightnessControl();
        checkScreenTimeout();
        // Initial airplane icon; later changes come through the receiver registered below.
        if (isAirplaneMode())
            img_airplan.setImageResource(R.drawable.a_2);
        else
            img_airplan.setImageResource(R.drawable.a_1);
        // If the setting is missing, rotateValue stays -1 and neither icon is set. checkRotation
        // then does nothing, because previousrotatevalue is also -1, until the user taps rotation.
        try {
            rotateValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        if (rotateValue == 0)
            img_roation.setImageResource(R.drawable.sc_1);
        else if (rotateValue == 1)
            img_roation.setImageResource(R.drawable.sc_2);

        // onDestroy unregisters all four receivers registered here, so each must be registered
        // exactly once per instance.
        registerReceiver(broadcastReceiver_Wifi, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));

        _MobileEngine = EngineMobileData.getMobileEngine(FloatActivity.this);
        registerReceiver(mReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(broadcastReceiver_RingerMode_Profile, new IntentFilter(
                AudioManager.RINGER_MODE_CHANGED_ACTION));
        registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // The empty listener makes the inner panel clickable, so taps inside it are consumed and
        // do not reach framelayout's listener, which closes the activity.
        mLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // Asks for the opposite of the current state. On API 17 and later this only opens the
        // settings screen, and the icon follows through the airplane mode receiver.
        btn_airplan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isAirplaneMode())
                    toggleAirplaneMode(false);
                else
                    toggleAirplaneMode(true);
            }
        });
        // Only flips the field (a starting -1 becomes 0). Within 500 ms the poll's checkRotation
        // sees the change, writes ACCELEROMETER_ROTATION and swaps the icon.
        btn_rotation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (rotateValue == 0)
                    rotateValue = 1;
                else
                    rotateValue = 0;

            }
        });
        // Cycles silent to vibrate to normal and back to silent. Exactly one branch sets a mode,
        // and the icon changes when broadcastReceiver_RingerMode_Profile gets the resulting
        // broadcast.
        btn_ringer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Check RingerMode

                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // switch between all three modes.

                if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }

            }
        });
        // Only moves the timeout index, and the next poll tick applies it. For example 3 becomes
        // 4, while 5 or the starting 6 both wrap to 1. After the first tap the cycle is 1 to 5,
        // because 6 comes only from checkScreenTimeout.
        btn_sleep.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (currentTimeOut < 5) {

                    currentTimeOut++;

                } else {

                    currentTimeOut = 1;
                }

            }
        });
        // This button toggles the default Bluetooth adapter. Its icon is set by mReceiver when the
        // adapter reports its new state.
        btn_torch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
                if (bluetooth.isEnabled()) {
                    bluetooth.disable();
                } else {
                    bluetooth.enable();
                }
            }
        });

        btn_data.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // Up to API 17 data is switched directly through _MobileEngine. Newer versions
                // open the system data usage screen instead.
                if (android.os.Build.VERSION.SDK_INT <= 17) {
                    if (_MobileEngine.getMobDataStatus()) {
                        try {
                            _MobileEngine.setMobDataStatus(false);
                        } catch (ClassNotFoundException
                                | NoSuchFieldException | IllegalArgumentException
                                | IllegalAccessException
                                | NoSuchMethodException
                                | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // The icon is set even when the call above threw; the poll repaints it
                        // from getMobDataStatus within 500 ms.
                        img_data.setImageResource(R.drawable.r_1);
                    } else {
                        try {
                            _MobileEngine.setMobDataStatus(true);
                        } catch (ClassNotFoundException
                                | NoSuchFieldException | IllegalArgumentException
                                | IllegalAccessException
                                | NoSuchMethodException
                                | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        img_data.setImageResource(R.drawable.r_2);

                    }
                } else {
                    // The target screen is named by explicit package and class, not by an action,
                    // so it opens only where that component exists.
                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings$DataUsageSummaryActivity"));
                    // Some devices have no such screen; the tap then does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // Boost button on layout
        btn_boost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap creates a new loader and a new timer; the earlier timer is cancelled
                // first, so tarc always holds the one running timer that the close paths cancel.
                loader = new BoostLoader(getApplicationContext(), 2);
                // Runs the boost work off the main thread; its onPostExecute sets processingDone,
                // which ends the animation below.
                loader.execute();
                if (tarc != null)
                    tarc.cancel();
                tarc = new Timer();
                // Ticks every 20 ms after a 20 ms delay on the timer's own thread. One cycle from
                // phase 0 to 720 in steps of 10 takes 73 ticks, about 1.5 s, before the third
                // branch is reached.
                tarc.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (angleofanim <= 360) {
                            // The Runnable reads angleofanim when it runs, not when it is posted,
                            // so it may draw a phase one or more steps later than the one this
                            // tick checked.
                            mhandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    innercArc
                                            .init(getResources().getColor(
                                                    R.color.circlearcbg),
                                                    right_margin, stroke,
                                                    angleofanim, 90);

                                }
                            });

                        } else if (angleofanim > 360 && angleofanim <= 720) {

                            // Second half of the cycle: at phase 400 the arc gets 320 and 490, so
                            // the first value shrinks back toward 0 as the phase nears 720.
                            mhandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    innercArc
                                            .init(getResources().getColor(
                                                    R.color.circlearcbg),
                                                    right_margin, stroke,
                                                    720 - angleofanim,
                                                    angleofanim + 90);

                                }
                            });
                        } else {
                            // Past 720 the cycle either ends or repeats. Because processingDone is
                            // not reset, once any boost has finished, a later tap's animation ends
                            // at the close of its first cycle.
                            if (processingDone) {
                                tarc.cancel();
                                mhandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        FloatActivity.this.finish();
                                    }
                                });
                                // can stop timer
                            } else
                                // need to run same animation again
                                angleofanim = -10;

                        }
                        // Runs on every tick, so the -10 set above becomes 0 and the next tick
                        // starts a fresh cycle.
                        angleofanim = angleofanim + 10;
                    }
                }, 20, 20);
            }
        });

        btn_junk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This close path finishes the activity (onDestroy drops the receivers), stops the
                // boost timer and marks the widget visible again, then opens MemoryBoostActivity
                // in a new task.
                FloatActivity.this.finish();

                FloatWindow.widgetvisibility = true;
                if (tarc != null)
                    tarc.cancel();

                Intent intent_junk = new Intent(FloatActivity.this,
                        MemoryBoostActivity.class);
                intent_junk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_junk);

            }
        });

        btn_app_mgr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish only requests the close; the rest of this handler still runs, so the
                // timer cancel and the new activity start take effect.
                FloatActivity.this.finish();

                if (tarc != null)
                    tarc.cancel();

                FloatWindow.widgetvisibility = true;
                Intent intent_app = new Intent(FloatActivity.this,
                        AppManagerActivity.class);
                intent_app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent_app);

            }
        });

        btn_brightness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Steps brightness 1 to 5 and wraps: 0, left before the first poll, becomes 1, and
                // 5 becomes 1. The poll then re-reads the setting and overwrites currntBright. The
                // values written here (10, 80, 160, 255) map back to steps 2 to 5, so the cycle
                // stays in step.
                if (currntBright < 5)
                    currntBright++;
                else if (currntBright == 5)
                    currntBright = 1;

                // Each manual step writes the mode before the level, so the level applies under
                // manual mode; step 1 switches to automatic and leaves the stored level untouched.
                switch (currntBright) {
                    case 1:
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        break;
                    case 2:
                        curBrightnessValue = 10;

                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        curBrightnessValue);
                        break;
                    case 3:
                        curBrightnessValue = 80;
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        curBrightnessValue);
                        break;
                    case 4:
                        curBrightnessValue = 160;
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        curBrightnessValue);
                        break;
                    case 5:
                        curBrightnessValue = 255;
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System
                                .putInt(getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        curBrightnessValue);
                        break;

                }

            }
        });

        btn_wifi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WifiManager wifiMgr = (WifiManager) getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);

                // The icon is set at once, and the Wi-Fi receiver sets it again when the adapter
                // reaches its final state.
                if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON
                    wifiMgr.setWifiEnabled(false);
                    img_wifi.setImageResource(R.drawable.w_1);

                } else {
                    wifiMgr.setWifiEnabled(true);
                    img_wifi.setImageResource(R.drawable.w_2);
                }

            }
        });

        // A tap on the root outside the inner panel closes the window.
        framelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatActivity.this.finish();

                if (tarc != null)
                    tarc.cancel();

                FloatWindow.widgetvisibility = true;
            }
        });
        TextView fle_tv = (TextView) view.findViewById(R.id.junkfiletv);
        TextView app_tv = (TextView) view.findViewById(R.id.appmgrtv);
        Utility.setTypeface(fle_tv, this);
        Utility.setTypeface(app_tv, this);
        // Cleared last, after the view is built; every close path and onDestroy set it back to
        // true.
        FloatWindow.widgetvisibility = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering is unconditional for three receivers, matching the single registration
        // each gets in openAlertWindow.
        unregisterReceiver(broadcastReceiver_Wifi);
        unregisterReceiver(broadcastReceiver_RingerMode_Profile);
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        FloatWindow.widgetvisibility = true;

        unregisterReceiver(receiver);
        // Cancelling both timers stops further ticks, so no more arc frames or settings polls are
        // scheduled after destruction.
        if (tarc != null)
            tarc.cancel();
        if (pollTimer != null)
            pollTimer.cancel();
    }

    /**
     * Starts the 500 ms poll. Each tick maps brightness to a step and repaints that icon if the
     * step changed. It also repaints the data icon, and it calls setScreenTimeOut and
     * checkRotation to apply button choices.
     */
    public void brightnessControl() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                try {
                    // If either read throws, curBrightnessValue and auto_bright keep their earlier
                    // values, and the mapping below uses those.
                    curBrightnessValue = android.provider.Settings.System
                            .getInt(getContentResolver(),
                                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
                    auto_bright = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // Automatic mode wins over the level. Otherwise the first matching range applies,
                // so 10 gives step 2, 80 gives 3 and 160 gives 4, because the ranges share their
                // edges. A manual level of 0, or one above 255, matches nothing and leaves
                // currntBright unchanged.
                if (auto_bright == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                    currntBright = 1;
                else if (curBrightnessValue > 0 && curBrightnessValue <= 10)
                    currntBright = 2;
                else if (curBrightnessValue >= 10 && curBrightnessValue <= 80)
                    currntBright = 3;
                else if (curBrightnessValue >= 80 && curBrightnessValue <= 160)
                    currntBright = 4;
                else if (curBrightnessValue >= 160 && curBrightnessValue <= 255)
                    currntBright = 5;

                // The icon is posted only when the step differs from the last one shown, which
                // avoids a post every 500 ms.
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

                            }

                        }
                    });

                }

                // The data icon is refreshed on every tick, not only on change.
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Null on the first ticks, because openAlertWindow assigns the engine
                        // after starting this timer.
                        if (_MobileEngine != null) {

                            if (_MobileEngine.getMobDataStatus()) {

                                img_data.setImageResource(R.drawable.r_2);
                            } else
                                img_data.setImageResource(R.drawable.r_1);

                        }
                    }
                });
                // Both helpers run on the timer thread; only their view changes are posted to the
                // main thread.
                setScreenTimeOut();
                checkRotation();

            }
        };
        pollTimer = new Timer();
        pollTimer.schedule(task, 0, 500);
    }

    int screenTimeout = 0;
    /**
     * currentTimeOut is the timeout index: -1 before checkScreenTimeout, 1 to 5 for the fixed
     * timeouts, and 6 for any other value. previousTimeOut is the index last applied, and its 0
     * makes the first valid index apply once.
     */
    int currentTimeOut = -1, previousTimeOut = 0;

    /**
     * Applies the index only when it differs from the last one applied. 1 to 5 write 15 s, 30 s, 1
     * min, 2 min and 5 min in milliseconds to SCREEN_OFF_TIMEOUT. The write happens here on the
     * timer thread, and only the icon is posted.
     */
    private void setScreenTimeOut() {
        if (previousTimeOut != currentTimeOut) {
            switch (currentTimeOut) {
                case 1:
                    screenTimeout = 15 * 1000;

                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.sec_15);

                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 2:
                    screenTimeout = 30 * 1000;

                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.sec_30);

                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 3:
                    screenTimeout = 60 * 1000;

                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.min_1);

                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 4:
                    screenTimeout = 2 * 60 * 1000;

                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.min_2);

                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                case 5:
                    screenTimeout = 5 * 60 * 1000;

                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.min_5);

                        }
                    });
                    previousTimeOut = currentTimeOut;
                    break;
                // Index 6 stands for a timeout outside the five steps: only the icon changes, and
                // the system value is left as it is.
                case 6:
                    mhandler.post(new Runnable() {

                        @Override
                        public void run() {
                            img_sleep.setImageResource(R.drawable.sleep_mode);

                        }
                    });
                    previousTimeOut = currentTimeOut;

                    break;

                // -1 lands here, and previousTimeOut is left alone, so the index is applied on a
                // later tick once it is set.
                default:
                    break;

            }

        }

    }

    /**
     * Maps the current system timeout to an index and icon by exact match. The first poll then
     * writes that same value back, since previousTimeOut starts at 0.
     */
    private void checkScreenTimeout() {

        try {
            screenTimeout = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (screenTimeout == 15 * 1000) {
            currentTimeOut = 1;
            img_sleep.setImageResource(R.drawable.sec_15);

        } else if (screenTimeout == 30 * 1000) {
            currentTimeOut = 2;
            img_sleep.setImageResource(R.drawable.sec_30);

        } else if (screenTimeout == 60 * 1000) {
            currentTimeOut = 3;
            img_sleep.setImageResource(R.drawable.min_1);

        } else if (screenTimeout == 2 * 60 * 1000) {
            currentTimeOut = 4;
            img_sleep.setImageResource(R.drawable.min_2);

        } else if (screenTimeout == 5 * 60 * 1000) {
            currentTimeOut = 5;
            img_sleep.setImageResource(R.drawable.min_5);

        } else {
            // Any other timeout, for example 10 minutes or the 0 left when the read fails, becomes
            // index 6.
            currentTimeOut = 6;
            img_sleep.setImageResource(R.drawable.sleep_mode);

        }

    }

    /**
     * rotateValue is the wanted rotation state (0 or 1, or -1 if unread), changed by the rotation
     * button. previousrotatevalue is the state last applied by checkRotation.
     */
    int previousrotatevalue = -1, rotateValue = -1;

    /**
     * When the wanted rotation differs from the last applied one, this posts a Runnable that sets
     * the icon and writes ACCELEROMETER_ROTATION on the main thread. The first tick after a
     * successful read writes back the value just read.
     */
    private void checkRotation() {

        // One read of the field is used for both the comparison and the branch, since the click
        // handler changes rotateValue on the main thread while this runs on the timer thread.
        int curValue = rotateValue;
        if (curValue != previousrotatevalue) {
            if (curValue == 0) {
                previousrotatevalue = 0;
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        img_roation.setImageResource(R.drawable.sc_1);
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 0);
                    }
                });

            } else {
                previousrotatevalue = 1;
                mhandler.post(new Runnable() {

                    @Override
                    public void run() {
                        img_roation.setImageResource(R.drawable.sc_2);
                        Settings.System.putInt(getContentResolver(),
                                Settings.System.ACCELEROMETER_ROTATION, 1);
                    }
                });

            }

        }

    }

    /**
     * Runs the boost for process code 2 in the background and then sets processingDone on the main
     * thread. Any other code does nothing in either step.
     */
    public class BoostLoader extends AsyncTask<Object, Integer, Object> {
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

            // Case 2 falls through into default, which only breaks, so the fall-through has no
            // effect.
            switch (process) {
                case 2:
                    Utility.boostApplications(FloatActivity.this);
                default:
                    break;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            switch (process) {
                case 2:
                    // clearing is done...//
                    processingDone = true;
                    break;
            }
        }
    }

    /**
     * -2 is the default when the extra is absent, so such a broadcast matches no case and leaves
     * the icon unchanged.
     */
    private BroadcastReceiver broadcastReceiver_RingerMode_Profile = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -2);
            switch (ringerMode) {
                case AudioManager.RINGER_MODE_SILENT:

                    img_ringer.setImageResource(R.drawable.mute);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    img_ringer.setImageResource(R.drawable.vibration);

                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    img_ringer.setImageResource(R.drawable.v_1);

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Re-reads the airplane setting on each change broadcast instead of trusting the intent, and
     * repaints the icon.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean mAirPlaneMode = false;
            // API 17 and later read the Global key name; older versions read the System key. A
            // missing setting counts as 0, which means off.
            int ison = android.os.Build.VERSION.SDK_INT >= 17 ? Settings.System
                    .getInt(getApplicationContext().getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) : Settings.System
                    .getInt(getApplicationContext().getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0);
            mAirPlaneMode = ison == 1;

            if (mAirPlaneMode)
                img_airplan.setImageResource(R.drawable.a_2);
            else
                img_airplan.setImageResource(R.drawable.a_1);

        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, -1);
                // Only STATE_OFF shows the off icon; turning on, on and turning off all show the
                // selected icon.
                if (state == BluetoothAdapter.STATE_OFF) {

                    img_torch.setImageResource(R.drawable.bl_white);
                } else
                    img_torch.setImageResource(R.drawable.bl_selected);

            }
        }
    };

    public void toggleAirplaneMode(boolean status) {
        // On API 17 and later the user is sent to the airplane mode settings screen. Below 17 the
        // setting is written directly. If the screen cannot be opened, the exception is swallowed.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                Intent intent = new Intent(
                        Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException exe) {
                // nothing to do//
            }
        } else {
            // Only reached below API 17: true writes 1 and false writes 0.
            if (status)
                Settings.System.putInt(getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 1);
            else
                Settings.System.putInt(getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0);

        }

    }

    /**
     * Reads the same setting as the airplane receiver, with the same API 17 split. A missing value
     * counts as 0, so it returns false.
     */
    public boolean isAirplaneMode() {

        boolean isEnabled = android.os.Build.VERSION.SDK_INT >= 17 ? Settings.System
                .getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
                        0) == 1
                : Settings.System.getInt(getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;

        return isEnabled;
    }
}
