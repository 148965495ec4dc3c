/*
 * Shows a full-screen splash that counts from 0 to 100 in 20 ms steps and then opens one of four
 * screens, chosen by boolean extras from the launching intent. While it counts, onCreate gathers
 * device, telephony, locale, display and connection details and writes them as strings into the
 * "AdsDataPrefs" shared preferences. It also starts a short network location request, whose
 * listener adds latitude, longitude and postal code, and reads the advertising ID on a background
 * thread. Static fields hold ad settings and identifiers that other screens share. The
 * interstitial loaders build a StartAppAd, show a non-cancelable progress dialog, and three
 * seconds later post to mHandler, which shows the ad and dismisses the dialog.
 */
package com.melnovio.booster.clean.master;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.ad.Connectivity;
import com.melnovio.booster.clean.master.util.Utility;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Splash_Call_Activity extends Activity {

    /**
     * Name of the preferences file that both setAppDataToPrefs and getAppDataFromPrefs open.
     */
    public static String shared_PrefName = "AdsDataPrefs";
    /**
     * These identifiers start as the text "null"; _setNewParameter and the advertising-ID thread
     * overwrite them, with "NA" when a value cannot be read.
     */
    public static String AD_IMEI = "null";
    public static String AD_AID = "null";
    public static String AD_ADID = "null";
    public static String AD_USERAGENT = "null";
    public static String AD_APPID = "YOUR_APP_ID";
    /**
     * Becomes "1" in _setNewParameter when Connectivity.isConnectedFast reports a fast connection;
     * otherwise it stays "0".
     */
    public static String AD_CS = "0";
    /**
     * Advanced by runable once per 20 ms tick; reaching 100 ends the splash, so the count takes at
     * least about two seconds (100 × 20 ms).
     */
    int updatetime;
    TextView textViewcounter;
    public Animation anim_1;
    private final String DEV_HASH = "YOUR_DEV_HASH";
    private static boolean showSickeeNow;
    public StartAppAd startAppAd;
    /**
     * Adcounter increments activityChangeCounter. showInterstitialAds reads interstital_id as the
     * ad source: 1 is StartApp, 2 is Ad_Manager's own interstitial, and 0 shows nothing.
     */
    public static int interstital_id, activityChangeCounter;
    /**
     * A value of 1 makes showInterstitialAds clear alternatead and 2 sets it; any other value
     * leaves alternatead as it was.
     */
    public static int int_ads_control;
    /**
     * Divisor in loadInterstital: an ad is prepared only when activityChangeCounter is a multiple
     * of it. A value of 0 makes the modulo throw, and the outer catch there absorbs it, so no ad
     * loads.
     */
    public static int interstital_refresh_time;
    public static int stickyshow;
    public static int int_acu_Counter;
    private Context ctx;
    /**
     * Progress dialog shown while an interstitial loads; the two handlers dismiss it.
     */
    private ProgressDialog dialog = null;
    private static boolean alternatead;
    private LocationManager mLocationManager;
    /**
     * Each device detail defaults to "NA" and is replaced only when a read gives a non-empty value
     * that does not contain "null", so these preference keys never receive a null.
     */
    private String carrierName = "NA";
    private String locale = "NA";
    private String languageCode = "NA";
    private String country = "NA";
    private String ua = "NA";
    private String wifi = "NA";
    private String orient = "NA";
    private String deviceName = "NA";
    private String deviceMan = "NA";
    private String mcc = "NA";
    private String mnc = "NA";
    private String version = "NA";
    private String tablet = "NA";
    private String osversion = "NA";
    private String status = "NA";
    private String u_name = "NA";
    private String u_email = "NA";
	private String country_code = "NA";
    private Handler handler = new Handler();
    /**
     * Each run either raises the counter and reposts itself after 20 ms, or, once the counter is
     * 100, opens the next screen. Example: at 99 it shows 100 and reposts; the next run sees 100
     * and leaves.
     */
    Runnable runable = new Runnable() {

        @Override
        public void run() {

            if (updatetime >= 100) {


                Intent intent = null;
                // Priority order is phone boost, then memory boost, then app manager, with the
                // navigation screen as the default; onCreate sets these flags from intent extras.
                if (PhoneBoostActivity.isNotifyPhoneBoost) {
                    intent = new Intent(Splash_Call_Activity.this, PhoneBoostActivity.class);
                } else if (MemoryBoostActivity.isNotifyMemoryBoost) {
                    intent = new Intent(Splash_Call_Activity.this, MemoryBoostActivity.class);
                } else if (AppManagerActivity.isAppMgrPhoneBoost) {
                    intent = new Intent(Splash_Call_Activity.this, AppManagerActivity.class);
                } else {
                    intent = new Intent(Splash_Call_Activity.this, NavigationActivity.class);
                }

                if (intent != null) {
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack, so Back from the opened screen
                // does not return here.
                finish();


            } else {
                updatetime++;
                textViewcounter.setText(updatetime + "");
                handler.postDelayed(runable, 20);

            }

        }
    };
    AdDisplayListener listen = new AdDisplayListener() {
        @Override
        public void adClicked(Ad ad) {
        }

        @Override
        public void adDisplayed(Ad ad) {
        }

        @Override
        public void adHidden(Ad ad) {
            // Once a StartApp interstitial closes, a new one is requested so startAppAd is ready
            // for the next showing.
            startAppAd.loadAd(eventListen);
        }

        @Override
        public void adNotDisplayed(Ad ad) {
        }
    };
    AdEventListener eventListen = new AdEventListener() {

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }

        @Override
        public void onReceiveAd(Ad ad) {
        }
    };
    public Handler fHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 behave the same: show an interstitial if a source is set, then dismiss
            // the dialog in either case.
            switch (msg.what) {
                case 0:
                    if (interstital_id != 0) {
                        showInterstitialAds();
                    }
                    break;
                case 1:
                    if (interstital_id != 0) {
                        showInterstitialAds();
                    }
                    break;
            }
            if (dialog != null)
                dialog.dismiss();
        }

    };
    public double lati = 0.0, longi = 0.0;
    public String zip = "NA";
    /**
     * Receives the timer message from the interstitial loaders on the main thread, since TimerTask
     * runs on its own thread and cannot touch UI; onCreate also posts the location-removal
     * runnables to it.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showInterstitialAds();
            }
            // Dismissal sits in a try because the window behind ctx may already be gone when the
            // message arrives.
            try {
                if (dialog != null && ctx != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // Any failure in Ad_Manager setup is ignored so the splash still shows.
            Ad_Manager.getAdInstance(this).getStartAppID();
        } catch (Exception e) {

        }

        setContentView(R.layout.splashlayout);
        try {
            _setNewParameter();
        } catch (Exception e) {
        }
        try {
            // With no extras bundle the call throws, and the catch leaves that static flag at its
            // earlier value; each read has its own try so one failure does not skip the others.
            AppManagerActivity.isAppMgrPhoneBoost = (Boolean) getIntent().getExtras().get("NOTIFY_MGR");
        } catch (Exception e) {
        }
        try {
            PhoneBoostActivity.isNotifyPhoneBoost = (Boolean) getIntent().getExtras().get("NOTIFY_BOOST");
        } catch (Exception e) {
        }
        try {
            MemoryBoostActivity.isNotifyMemoryBoost = (Boolean) getIntent().getExtras().get("NOTIFY_JUNK");
        } catch (Exception e) {
        }
        try {
            mLocationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
            // Location is requested only when the network provider exists and is enabled. From API
            // 23 on, fine or coarse permission must already be granted; below that, the request is
            // made without a runtime check.
            if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                    && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (Build.VERSION.SDK_INT > 22) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Asks for updates every 10 ms or 10 m; the posted runnable removes the
                        // listener after 1.5 s whether or not a fix arrived, so the request cannot
                        // outlast the splash for long.
                        mLocationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 10, 10, mLocationListener
                        );
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLocationManager.removeUpdates(mLocationListener);
                            }
                        }, 1500);
                    }
                } else {
                    mLocationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 10, 10, mLocationListener
                    );
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLocationManager.removeUpdates(mLocationListener);
                        }
                    }, 1500);
                }

            }
        } catch (Exception e) {
        }
        try {
            // The advertising ID lookup blocks on Google Play services, so it runs off the main
            // thread; any of the listed failures stores "NA" instead.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        AD_ADID = AdvertisingIdClient.getAdvertisingIdInfo(Splash_Call_Activity.this).getId();
                    } catch (IllegalStateException | GooglePlayServicesRepairableException | IOException | GooglePlayServicesNotAvailableException e) {
                        AD_ADID = "NA";
                    }

                }
            }).start();

        } catch (Exception e) {
            // Covers a failure to create or start the thread itself.
            AD_ADID = "NA";
        }
        FrameLayout frame = (FrameLayout) findViewById(R.id.linearlayoutsplash);

        textViewcounter = (TextView) findViewById(R.id.textViewcounter);
        textViewcounter.setText("");
        final TextView tv = (TextView) findViewById(R.id.loadingapps);

        Utility.setTypeface(textViewcounter, this);
        Utility.setTypeface(tv, this);
        // Starts the counter; onDestroy removes this same runnable.
        handler.postDelayed(runable, 20);
        ctx = this;


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving before the count ends drops the pending step, so the target does not open later.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    /**
     * Stores the default WebView user agent in the static AD_USERAGENT; a WebView has to be
     * constructed on the main thread.
     */
    public void fetchUserAgent() {
        WebView myWebView = new WebView(this);
        String useragent = myWebView.getSettings().getUserAgentString();
        AD_USERAGENT = useragent;
        if (AD_USERAGENT == null || AD_USERAGENT.contains("Dalvik")) {
        }
    }

    /**
     * Replaces each space (char 32) with "%20" and copies every other character unchanged.
     * Example: "a b" becomes "a%20b". A null argument throws.
     */
    public static String removeWhiteSpace(String s1) {
        char chars[] = s1.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] == 32) {
                sb.append("%20");
            } else {
                sb.append(chars[i]);
            }
        }
        return new String(sb);
    }

    /**
     * With interstital_id 1 a StartApp ad shows only if it has already loaded; otherwise nothing
     * is shown. With 2, Ad_Manager's interstitial shows when its static load flag is set and ctx
     * exists. Every exception is swallowed.
     */
    public void showInterstitialAds() {
        try {
            showSickeeNow = true;
            if (int_ads_control == 1) {
                alternatead = false;
            } else if (int_ads_control == 2) {
                alternatead = true;
            }

            if (interstital_id == 1) {

                if (alternatead) {
                    if (startAppAd.isReady()) {
                        startAppAd.showAd(listen);// startapp interstitial
                    }
                } else {
                    if (startAppAd.isReady()) {
                        startAppAd.showAd(listen);//startapp interstitial
                    } else {
                        if (int_ads_control == 1) {

                        } else if (int_ads_control == 2) {

                        }

                    }
                }
            } else if (interstital_id == 2 && Ad_Manager.isInterstitalLoad && ctx != null) {
                Ad_Manager.showSelfIntertital(ctx);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a StartAppAd and starts both loads. On a fast connection it shows a non-cancelable
     * dialog and, 3 s later, sends message 0 to mHandler, which shows the ad and dismisses the
     * dialog. Without a fast connection the timer is cancelled and nothing shows. ctx must be an
     * Activity because of the cast.
     */
    public void loadInterstitalFirstTime(Context ctx) {
        this.ctx = ctx;
        final Timer t = new Timer();
        try {
            startAppAd = new StartAppAd(this.ctx);
            startAppAd.loadAd(eventListen);
            Ad_Manager.getAdInstance((Activity) ctx).loadSelfIntertital(true);


            if (dialog != null) {
                dialog = null;
            }

            if (Connectivity.isConnectedFast(ctx)) {

                dialog = ProgressDialog.show(ctx, "", "", false);
                dialog.setCancelable(false);
                alternatead = true;
                t.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                        // Cancelling the Timer inside its own task ends its thread after this
                        // single run.
                        t.cancel();

                    }
                }, 3000);

            } else {
                t.cancel();
            }
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (t != null) {
                t.cancel();
            }
        }
    }

    /**
     * Works like loadInterstitalFirstTime, but only every interstital_refresh_time-th screen
     * change prepares an ad, and only when interstital_id is not 0. Example: with a refresh time
     * of 3, counters 3, 6 and 9 qualify, while 4 and 5 cancel the timer at once. Each qualifying
     * call also flips alternatead.
     */
    public void loadInterstital(Context ctx) {
        this.ctx = ctx;
        final Timer t = new Timer();
        try {
            startAppAd = new StartAppAd(this.ctx);
            startAppAd.loadAd(eventListen);
            if (activityChangeCounter % interstital_refresh_time == 0) {
                alternatead = !alternatead;
                Ad_Manager.getAdInstance((Activity) ctx).loadSelfIntertital(true);

                if (dialog != null) {
                    dialog = null;
                }
                try {
                    if (interstital_id != 0 && this.ctx != null) {
                        // From Honeycomb on, the dialog uses the device default dialog theme with
                        // no title and a transparent background; older versions get the plain
                        // spinner dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            dialog = new ProgressDialog(ctx, android.R.style.Theme_DeviceDefault_Dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            dialog = ProgressDialog.show(ctx, "", "", false);
                            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            dialog.setCancelable(false);
                        }


                        t.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                                t.cancel();

                            }
                        }, 3000);
                    } else {
                        t.cancel();
                    }
                } catch (Exception e) {
                }
            } else {
                t.cancel();
            }

        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (t != null) {
                t.cancel();
            }
        }
    }

    /**
     * activityChangeCounter is static, so the count is shared across all instances;
     * loadInterstital then decides whether this change is due for an ad.
     */
    public void Adcounter(Context context) {
        this.activityChangeCounter++;
        loadInterstital(context);
    }

    /**
     * Collects details in three separate try blocks so a failure in one group does not stop the
     * others. Only the last block writes preferences, and it writes them all at its end, so any
     * throw earlier in that block stores none of the keys on that call.
     */
    public void _setNewParameter() {
        //Fetching UA/MCC/MNC/CarrierName/Country/IMEI
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // From API 23 on, the device ID is read only when READ_PHONE_STATE is granted;
            // otherwise it is "NA".
            if (Build.VERSION.SDK_INT > 22) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    AD_IMEI = tm.getDeviceId();
                } else {
                    AD_IMEI = "NA";
                }
            } else {
                AD_IMEI = tm.getDeviceId();
            }
            AD_AID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (Connectivity.isConnectedFast(Splash_Call_Activity.this)) {
                AD_CS = "1";
            }
            fetchUserAgent();

            try {
                TelephonyManager telephony = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String operatorName = telephony.getNetworkOperatorName();
                if (operatorName != null && !operatorName.isEmpty() && !operatorName.contains("null")) {
                    carrierName = operatorName;
                }

                String simOperator = telephony.getSimOperator();
                if (simOperator != null && !TextUtils.isEmpty(simOperator) && !simOperator.contains("null")) {
                    // The SIM operator is the three-digit MCC followed by the MNC. Example:
                    // "310260" gives mcc "310" and mnc "260". A string shorter than three
                    // characters throws, and the inner catch then skips the country read as well.
                    mcc = simOperator.substring(0, 3);
                    mnc = simOperator.substring(3);
                }
                String simCountry = telephony.getSimCountryIso();
                if (simCountry != null && !simCountry.isEmpty() && !simCountry.contains("null")) {
                    country = simCountry.toUpperCase();
                }

            } catch (Exception e) {
            }
        } catch (Exception e) {

        }

        try {
            WebView webView = new WebView(this);
            String userAgent = webView.getSettings().getUserAgentString();
            if (userAgent != null && !userAgent.isEmpty() && !userAgent.contains("null")) {
                this.ua = userAgent;
            }
        } catch (Exception e) {

        }

        try {
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            if (displayLanguage != null && !displayLanguage.isEmpty() && !displayLanguage.contains("null")) {
                this.locale = displayLanguage;
            }

            String language = Locale.getDefault().getLanguage();
            if (language != null && !language.isEmpty() && !language.contains("null")) {
                this.languageCode = language.toUpperCase();
            }
		    /*fetch country zip*/
            this.country_code = this.GetCountryZipCode();
            String model = Build.MODEL;
            if (model != null && !model.isEmpty() && !model.contains("null")) {
                this.deviceName = model;
            }

            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && !manufacturer.isEmpty() && !manufacturer.contains("null")) {
                this.deviceMan = manufacturer;
            }

            // Large and extra-large screen layouts are stored as "1", all others as "0".
            boolean isTab = isTablet(this);
            if(isTab){
                this.tablet = "1";
            }else{
                this.tablet = "0";
            }

            String release = String.valueOf(Build.VERSION.RELEASE);
            if (release != null && !release.isEmpty() && !release.contains("null")) {
                this.osversion = release;
            }

            PackageInfo pi = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            if (pi.versionName != null) {
                this.version = pi.versionName;
            }


            this.status = Connectivity.ConnectedType(this.getApplicationContext());

            // Equal width and height gives "SQUARE", width below height gives "PORTRAIT", and
            // anything else gives "LANDSCAPE". Example: 1080×1920 gives PORTRAIT.
            Display getOrient = this.getWindowManager().getDefaultDisplay();
            if (getOrient.getWidth() == getOrient.getHeight()) {
                this.orient = "SQUARE";
            } else {
                if (getOrient.getWidth() < getOrient.getHeight()) {
                    this.orient = "PORTRAIT";
                } else {
                    this.orient = "LANDSCAPE";
                }
            }

            // Every key gets its own synchronous commit, so these writes all run on the main
            // thread.
            setAppDataToPrefs(this.getApplicationContext(), "orient", this.orient);
            setAppDataToPrefs(this.getApplicationContext(), "status", this.status);
            setAppDataToPrefs(this.getApplicationContext(), "version", this.version);
            setAppDataToPrefs(this.getApplicationContext(), "osversion", this.osversion);
            setAppDataToPrefs(this.getApplicationContext(), "tablet", this.tablet);
            setAppDataToPrefs(this.getApplicationContext(), "mcc", this.mcc);
            setAppDataToPrefs(this.getApplicationContext(), "mnc", this.mnc);
            setAppDataToPrefs(this.getApplicationContext(), "make", this.deviceMan);
            setAppDataToPrefs(this.getApplicationContext(), "model", this.deviceName);
            setAppDataToPrefs(this.getApplicationContext(), "ua", this.ua);
            setAppDataToPrefs(this.getApplicationContext(), "country", this.country);
            setAppDataToPrefs(this.getApplicationContext(), "languagecode", this.languageCode);
            setAppDataToPrefs(this.getApplicationContext(), "language", this.locale);
            setAppDataToPrefs(this.getApplicationContext(), "career", this.carrierName);
            setAppDataToPrefs(this.getApplicationContext(), "countrycode", this.country_code);

            setAppDataToPrefs(this.getApplicationContext(), "appName", getApplicationName(this.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Masks screenLayout down to its size bits; the size constants rise from small to extra-large,
     * so large and extra-large pass the comparison.
     */
    public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
    /**
     * Only network-provider fixes are stored. The listener unregisters itself after the first one.
     * The zip is written only when geocoding yields one. The geocoder may block on the network, so
     * the lookup and the writes run on a thread of their own.
     */
    public final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location loc) {
            // Fixes from other providers are ignored and leave the listener registered until the
            // 1.5 s removal.
            if (loc.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                lati = loc.getLatitude();
                longi = loc.getLongitude();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String zipCode = getZipCodeFromLocation(loc);
                        setAppDataToPrefs(getApplicationContext(), "lat", String.valueOf(lati));
                        setAppDataToPrefs(getApplicationContext(), "long", String.valueOf(longi));
                        if (zipCode != null && !zipCode.isEmpty()) {
                            setAppDataToPrefs(getApplicationContext(), "zip", zipCode);
                        }
                    }
                }).start();
                // Removal happens at once on the main thread while the new thread goes on with the
                // same loc.
                mLocationManager.removeUpdates(mLocationListener);
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Returns the postal code, or "" when there is none; the listener stores "zip" only when the
     * result is non-empty.
     */
    private String getZipCodeFromLocation(Location mLocation) {
        Address address = getAddressFromLocation(mLocation);
        return address.getPostalCode() == null ? "" : address.getPostalCode();
    }

    /**
     * Starts from an empty Address in the default locale so the caller always gets an object. It
     * asks the geocoder for one result, and an IOException leaves the empty Address in place.
     */
    private Address getAddressFromLocation(Location mLocation) {
        Geocoder gc = new Geocoder(Splash_Call_Activity.this);
        Address address = new Address(Locale.getDefault());
        List<Address> list = null;
        try {
            list = gc.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                address = list.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Resolves the label through its string resource; when the label is not a resource, labelRes
     * is 0 and getString throws.
     */
    public static String getApplicationName(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    /**
     * Upper-cases the SIM country ISO code and looks it up in the string array resource
     * "CountryCodes". Each entry there is split on commas; the second field is compared and the
     * first is returned for the first match. Example: the entry "first,US" with SIM ISO "us"
     * returns "first". With no match the result is "NA".
     */
    public String GetCountryZipCode() {
        String CountryID = "";
        String CountryZipCode = "NA";

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            CountryID = telephonyManager.getSimCountryIso().toUpperCase(Locale.getDefault());
        } else {
            return "NA";
        }
        String[] rl = this.getResources().getStringArray(
                getResources().getIdentifier("CountryCodes", "array", getPackageName()));
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(CountryID.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return CountryZipCode;
    }

    /**
     * Opens the preferences on every call and commits one key at a time, synchronously.
     */
    public static void setAppDataToPrefs(Context context, String str_key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(Splash_Call_Activity.shared_PrefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(str_key, value);
        editor.commit();
    }

    /**
     * Returns "" for any key that has not been written yet.
     */
    public static String getAppDataFromPrefs(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(Splash_Call_Activity.shared_PrefName, MODE_PRIVATE);
        return prefs.getString(value, "");
    }


}
