/*
 * Bound service that registers for ACTION_BATTERY_CHANGED in onCreate. Each broadcast updates
 * fields for level, scale, temperature, voltage, plug state and an estimated capacity, and records
 * when charging or discharging began in the glbooster SharedPreferences file. Clients bind, get
 * the instance through MyBinder.getService, and read the cached values through getters and the
 * capacity helpers. sp is assigned only by the receiver and the two getCalculated methods, so the
 * prefs helpers work only after one of those has run. Capacity comes from BatteryManager
 * properties above API 25 and from PowerProfile through reflection below that.
 */
package com.melnovio.booster.clean.master;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class glboosterService extends Service {
    SharedPreferences sp;
    /**
     * Name of the private preferences file; the key constants below name the entries within it.
     */
    public static String SHARED_PREF_NAME = "glbooster";
    public static String LAST_LEVEL = "level_known";
    public static String LAST_DISCHARGED = "lastdischarging_time";
    public static String LAST_CHARGED = "lastcharging_time";
    public static String OBSERVED_DRAIN_DELAY = "drain_sec";
    public static String LAST_CAPACITY = "lastcapacity";
    public static String LAST_OBSERVED_DRAIN_TIMESTAMP="timestamp";
    long runningCapacity=0;
    int levelVal;
    int scalVal;
    int tempratureVal;
    int voltageVal;
    int pluggedstate;
    /**
     * Both flags start false, so the first broadcast seen as AC, USB or unplugged always writes a
     * timestamp for that state.
     */
    private boolean discharging = false;
    private boolean charging = false;
    /**
     * Multiplier used by getCalculatedCapacity; for example, a capacityVal of 2400 gives 2400 * 30
     * = 72000.
     */
    public long intial_drain=30;
    double capacityVal=0;
    /**
     * listens for Battery state changes
     */
    @Override
    public void onCreate() {
        // Any exception while creating or registering the receiver is swallowed, and onCreate
        // continues.
        try {            this.batteryReciever = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // sp is set again on every broadcast. Because ACTION_BATTERY_CHANGED is
                    // sticky, the current state arrives right after registration, which sets sp
                    // early.
                    sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
                    // If an extra is missing, the field gets -1.
                    levelVal   = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    scalVal   = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Android reports temperature in tenths of a degree Celsius and voltage in
                    // millivolts; the raw values are stored as given.
                    tempratureVal   = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                    voltageVal  = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                    // Above API 25 the charge counter in mAh is used. Below that, the design
                    // capacity is scaled by the level, for example 3000 * 80 * 0.01 = 2400.
                    if(Build.VERSION.SDK_INT >25){
                        capacityVal = getBatteryMCapacity(getApplicationContext());
                    }else {
                        int val = getBatteryCapacity().intValue();
                        double mval = val * levelVal;
                        capacityVal = mval * 0.01;
                    }
                       // Only AC (1), USB (2) and unplugged (0) are handled; other codes, such as
                       // -1 when the extra is missing, leave the flags and timestamps unchanged.
                       pluggedstate =  intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                       long chargingTs = getlongValueOnPrefs(LAST_CHARGED);
                       long disChargingTs = getlongValueOnPrefs(LAST_DISCHARGED);
                       if (pluggedstate==BatteryManager.BATTERY_PLUGGED_AC) {
                           // The flags latch, so only the first broadcast of a charging or
                           // discharging stretch writes its timestamp.
                           if (!charging) {
                               setlongValueOnPrefs(LAST_CHARGED, System.currentTimeMillis());
                               charging = true;
                               discharging = false;
                           }
                       } else if (pluggedstate==BatteryManager.BATTERY_PLUGGED_USB) {
                           if (!charging) {
                               setlongValueOnPrefs(LAST_CHARGED, System.currentTimeMillis());
                               charging = true;
                               discharging = false;
                           }
                       } else if (pluggedstate==0) {//Discharging
                           if (!discharging) {
                               setlongValueOnPrefs(LAST_DISCHARGED, System.currentTimeMillis());
                               charging = false;
                               discharging = true;
                           }
                       }
                       int dischargeLevel  = getintValueOnPrefs(LAST_CAPACITY);
                       int cval =  (int)capacityVal;
                }
            };
            IntentFilter i = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // The receiver lives until onDestroy unregisters it.
            registerReceiver(batteryReciever,i);
        } catch (Exception e) {
        }
        super.onCreate();
    }
    BroadcastReceiver batteryReciever;

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReciever);
        super.onDestroy();
    }

    /**
     * Lets a client in the same process reach this instance directly.
     */
    public class MyBinder extends Binder {
        glboosterService getService() {
            return glboosterService.this;
        }
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
    private IBinder mBinder = new MyBinder();

    @Override
    public void onRebind(Intent intent) {

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Returning true asks the system to call onRebind when clients bind again later.
        return true;
    }



    /**
     * Returns the level as a percentage: level 45 and scale 100 give 45.0. Before any broadcast,
     * scale is 0 and the result is 0.
     */
    public float getLevel(){
        try {
            if (scalVal== 0)return (float) 0;
            return ((float) levelVal / (float) scalVal) * 100.0f;
        } catch (Exception e) {
            return (float)0;
        }
    }
    public  int gettempratureVal(){
        return  tempratureVal;
    }
    public int getVoltageVal(){
        return  voltageVal;
    }
    /**
     * Same formula as the pre-API-26 branch of the receiver, using the latest cached level.
     */
    public double getCapacity(){
        int val = getBatteryCapacity().intValue();
        double mval = val * levelVal;
        return mval * 0.01;
    }


    /**
     * Turns the charge counter from microampere-hours into mAh, for example 2,450,000 * 0.001 =
     * 2450. It returns 0 when either property reports Integer.MIN_VALUE or any call throws.
     */
    public long getBatteryMCapacity(Context apContext) {
        try {
            if (android.os.Build.VERSION.SDK_INT > 25) {
                BatteryManager mBatteryManager = (BatteryManager) apContext.getSystemService(BATTERY_SERVICE);

                Integer chargeCounter = null;
                if (android.os.Build.VERSION.SDK_INT > 25) {
                    chargeCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                }

                Integer capacity = null;

                if (android.os.Build.VERSION.SDK_INT > 25) {
                    capacity = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
                if (chargeCounter == Integer.MIN_VALUE || capacity == Integer.MIN_VALUE) {
                    return 0;
                } else {
                    return  (long) (chargeCounter.floatValue() * .001f);

                }
            }
        }catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * chargeCounter / capacity is integer division, done before the float steps. For example,
     * 2,450,000 / 80 = 30625, then * 100 = 3,062,500, then * 0.001 = 3062 mAh. A capacity of 0
     * throws, and that is caught, so the method returns 0.
     */
    public long getBatteryMTotalCapacity(Context apContext) {
        try {
            if (android.os.Build.VERSION.SDK_INT > 25) {
                BatteryManager mBatteryManager = (BatteryManager) apContext.getSystemService(BATTERY_SERVICE);

                Integer chargeCounter = null;
                if (android.os.Build.VERSION.SDK_INT > 25) {
                    chargeCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                }

                Integer capacity = null;

                if (android.os.Build.VERSION.SDK_INT > 25) {
                    capacity = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
                if (chargeCounter == Integer.MIN_VALUE || capacity == Integer.MIN_VALUE) {
                    return 0;
                } else {
                    return  (long) ((chargeCounter / capacity * 100f) * .001f);

                }
            }
        }catch (Exception ignored){

        }
        return 0;
    }
    public long getCalculatedCapacity(Context apContext){
        sp = apContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // capacityVal is cut to an int before multiplying, so 2400.7 gives 2400 * 30.
        return  (int)capacityVal * intial_drain;
    }
    /**
     * Above API 25, this overwrites capacityVal with the current charge and returns total minus
     * current, for example 3062 - 2450 = 612. Below that, it returns (design - remaining) * 10,
     * for example (3000 - 2400) * 10 = 6000. Any exception returns 0.
     */
    public long getCalculatedCharging(Context apContext){
       try {
           sp = apContext.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
           if (android.os.Build.VERSION.SDK_INT > 25) {
               capacityVal = getBatteryMCapacity(getApplicationContext());
               long capacity = getBatteryMTotalCapacity(getApplicationContext());
               return  (long)(capacity - capacityVal);
           } else {
               int val = getBatteryCapacity().intValue();
               return (val -(int)capacityVal) * 10;
           }
       }catch (Exception ignored){

       }
        return  0;
    }
    //store string value as per key in shared preferences
    public void setStringValueOnPrefs(String key, String value) {
        // commit writes synchronously; sp must already be set by a broadcast or a getCalculated
        // call.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //store integer value as per key in shared preferences
    public void setintValueOnPrefs(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    //store long value as per key in shared preferences
    public void setlongValueOnPrefs(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    //get saved string value in shared preferences
    public String getStringValueOnPrefs(String key) {
        // A missing key returns the literal string "null". The int and long readers return -101 as
        // their sentinel.
        return sp.getString(key, "null");
    }
    //get saved integer value in shared preferences
    public int getintValueOnPrefs(String key) {
        return sp.getInt(key, -101);
    }
    //get saved Long value in shared preferences
    public long getlongValueOnPrefs(String key) {
        return sp.getLong(key, -101);
    }
    //get Charging
    public int isCharging(){
        // Returns the raw plug-state code, not a boolean: 0 for unplugged, 1 for AC, 2 for USB. It
        // is also 0 before the first broadcast.
        return  pluggedstate;
    }
    /**
     * Reads "battery.capacity" from PowerProfile through reflection. If the constructor fails,
     * mPowerProfile_ stays null and the invoke call throws. Every failure ends in the final return
     * of 0.0.
     */
    public Double getBatteryCapacity() {
        Object mPowerProfile_ = null;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                return (double) 0;
            }
        }

        try {
            try {
                return (Double)Class.forName(POWER_PROFILE_CLASS)
                        .getMethod("getAveragePower", java.lang.String.class)
                        .invoke(mPowerProfile_, "battery.capacity");
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception e) {
        }
        return (double) 0;
    }
    /**
     * Inflates dialog_layout and adds it centred as a translucent system-overlay window, then
     * starts the image's animation. Any failure, including the window manager refusing the view,
     * is swallowed, so nothing is shown.
     */
    public void showBooster(Context context) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = (LinearLayout) layoutInflater.inflate(R.layout.dialog_layout, null);
            ImageView Image = (ImageView) v.findViewById(R.id.tapboostimg);
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams param =new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,PixelFormat.TRANSLUCENT);
            param.gravity = Gravity.CENTER;
            windowManager.addView(v,param);
            // The ImageView's drawable must be an AnimationDrawable; any other type throws, and
            // the catch below absorbs it.
            AnimationDrawable anim = (AnimationDrawable) Image.getDrawable();
            anim.start();
        } catch (Exception ignored){

        }
    }
}
