package com.melnovio.booster.clean.master.ad;

import android.app.Activity;
import android.content.Context;

import com.melnovio.booster.clean.master.Splash_Call_Activity;

/**
 * Stand-in for the ad service: it keeps the state the screens set and shows no ad.
 */
public class Ad_Manager {

    /** The self interstitial never loads here. */
    public static boolean isInterstitalLoad = false;

    private static Ad_Manager instance;

    private boolean background;
    private boolean adsAllowed;
    private boolean adsStarted;
    private boolean showSelfWhenLoaded;

    public static synchronized Ad_Manager getAdInstance(Activity activity) {
        if (instance == null) {
            instance = new Ad_Manager();
        }
        return instance;
    }

    public String getStartAppID() {
        return Splash_Call_Activity.AD_APPID;
    }

    public void start_Ads() {
        adsStarted = true;
    }

    public void loadSelfIntertital(boolean showWhenLoaded) {
        showSelfWhenLoaded = showWhenLoaded;
    }

    public static void showSelfIntertital(Context context) {
    }

    public void isBackground(boolean background) {
        this.background = background;
    }

    public void showAds(boolean show) {
        adsAllowed = show;
    }

    public void showAdsNow() {
    }
}
