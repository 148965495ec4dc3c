package com.melnovio.booster.clean.master.ad;

import android.app.Activity;
import android.content.Context;

import com.melnovio.booster.clean.master.Splash_Call_Activity;

/**
 * Stand-in for the ad service: it takes the screens' calls and shows no ad.
 */
public class Ad_Manager {

    /** The self interstitial never loads here. */
    public static boolean isInterstitalLoad = false;

    private static Ad_Manager instance;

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
    }

    public void loadSelfIntertital(boolean showWhenLoaded) {
    }

    public static void showSelfIntertital(Context context) {
    }

    public void isBackground(boolean background) {
    }

    public void showAds(boolean show) {
    }

    public void showAdsNow() {
    }
}
