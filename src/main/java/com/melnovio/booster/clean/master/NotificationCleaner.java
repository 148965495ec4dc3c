/*
 * Shows four notification rows and, on a button press, has a bound notification listener service
 * cancel notifications, slides the rows out one by one, and leaves after three seconds. onStart
 * starts and binds NotificationSettingService, and mServiceConnection stores the service in
 * mBoundService. onStop unbinds it, and onDestroy unbinds it and also stops it. The time of the
 * last clean is saved in shared preferences under "notifboost". If the screen is opened again soon
 * after a clean, it goes straight to the cleared state. Five seconds after each bind,
 * getNotification copies the service's active notifications into listapp.
 */
package com.melnovio.booster.clean.master;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationCleaner extends Activity {
    ApplicationAdapter adapter;


    /**
     * Replaced by getNotification with one app_model per active notification. It stays null until
     * that first runs.
     */
    List<app_model> listapp;

    /**
     * Created when the activity is constructed on the main thread, so every delayed runnable
     * posted here runs on the UI thread.
     */
    Handler handler = new Handler();

    LinearLayout gamenotificationlayout, appnotificationlayout, apknotificationlayout, settingnotificationlayout;
    ImageView backbutton;
    /**
     * Set only in onCreate, when the stored clean time is recent enough to skip straight to the
     * cleared state.
     */
    private boolean optimized = false;
    /**
     * 0 means no clean has started. 1 to 4 name the row whose slide is running, and the value
     * stays at 4 afterwards. The button handler acts only at 0, so each activity instance runs one
     * clean.
     */
    int animation_unit = 0;

    /**
     * Null until onServiceConnected runs. A press before binding therefore plays the animation
     * without cancelling anything.
     */
    NotificationSettingService mBoundService;
    /**
     * Guards against binding twice and unbinding when not bound. The connection callbacks, onStop
     * and onDestroy keep it up to date.
     */
    boolean notificationServiceBound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.notificationcleaner);
        final Button notificationclean = (Button) findViewById(R.id.notificationcleaner);
        final AppSharedPrefs sp = new AppSharedPrefs(this);
        final TextView textViewn = (TextView) findViewById(R.id.textViewn);
        final TextView textView5 = (TextView) findViewById(R.id.textView5);
        final TextView textViewinmobile = (TextView) findViewById(R.id.textViewinmobile);

        Utility.setTypeface(notificationclean, this);
        Utility.setTypeface(textViewn, this);
        Utility.setTypeface(textView5, this);
        Utility.setTypeface(textViewinmobile, this);

        gamenotificationlayout = (LinearLayout) findViewById(R.id.gamenotificationlayout);
        appnotificationlayout = (LinearLayout) findViewById(R.id.appnotificationlayout);
        apknotificationlayout = (LinearLayout) findViewById(R.id.apknotificationlayout);
        settingnotificationlayout = (LinearLayout) findViewById(R.id.settingnotificationlayout);


        backbutton = (ImageView) findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NotificationCleaner.this, NavigationActivity.class);
                startActivity(i);
                finish();
            }
        });
        notificationclean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later presses do nothing, because setTranlation moves animation_unit off 0 and
                // nothing sets it back.
                if (animation_unit == 0) {
                    // The listener service needs API 18. Below that the rows still animate, but no
                    // time is stored and nothing is cancelled.
                    if (Build.VERSION.SDK_INT >= 18) {

                        // The time is written before cancelling, so reopening the screen within
                        // the five-minute window shows the cleared state even if the service was
                        // not yet bound.
                        sp.setlongValueOnPrefs("notifboost", System.currentTimeMillis());
                        if (mBoundService != null)
                            mBoundService.cancelAllNotifications();
                        notificationclean.setVisibility(View.INVISIBLE);
                    }
                    // Runs on every API level, outside the version check, so the animation always
                    // plays on the first press.
                    setTranlation(textView5, textViewinmobile);
                }

            }
        });

        // Treat notifications as already cleaned if the last clean was less than 5 minutes ago
        if (System.currentTimeMillis() - sp.getlongValueOnPrefs("notifboost") < 300000L)
            optimized = true;

        // Already cleaned: the button and all four rows are hidden at once, and the message is
        // replaced. onBackPressed is then called after 3000 ms to leave the screen.
        if (optimized) {
            notificationclean.setVisibility(View.INVISIBLE);

            gamenotificationlayout.setVisibility(View.INVISIBLE);
            appnotificationlayout.setVisibility(View.INVISIBLE);
            apknotificationlayout.setVisibility(View.INVISIBLE);
            settingnotificationlayout.setVisibility(View.INVISIBLE);
            textViewinmobile.setText("Junk Notification Cleared");
            textView5.setVisibility(View.INVISIBLE);
            try {
                handler.postDelayed(new Runnable() {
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
    }

    /**
     * Measures the view with UNSPECIFIED specs to get its natural size in pixels, then scales it
     * from 1 to scale about its centre with a bounce over 1500 ms. For example, a 200 by 80 view
     * pivots at (100, 40). Fill-after keeps the final scale once the animation ends.
     */
    public void scaleText(View view, float scale) {

        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        int initialWidth = view.getMeasuredWidth();
        int initialHeight = view.getMeasuredHeight();

        Animation anim = new ScaleAnimation(1, scale, 1, scale,
                Animation.ABSOLUTE, initialWidth / 2, Animation.ABSOLUTE,
                initialHeight / 2);

        anim.setFillAfter(true);
        anim.setDuration(1500);

        anim.setInterpolator(new BounceInterpolator());
        view.startAnimation(anim);
    }

    // Slides the four notification rows out one after another, then shows the cleared message
    public void setTranlation(final TextView view, final TextView msg) {
        // Setting 1 here both closes the button handler and tells the listener below that the
        // first row is the one finishing.
        animation_unit = 1;
        // Slides a row to the right by twice its own width, with no vertical movement. For
        // example, a 300 px wide row moves 600 px in 200 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        // Without fill-after the row would snap back when the animation ends. That is why each
        // step below clears the animation and makes the row INVISIBLE.
        animation.setFillAfter(false);
        gamenotificationlayout.startAnimation(animation);
        // One Animation object and one listener are shared by all four rows. Each end hides the
        // finished row, starts the same animation on the next row, and advances animation_unit.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chain: 1 ends the game row and starts the app row; 2 ends the app row and starts
                // the apk row; 3 ends the apk row and starts the settings row; 4 ends the settings
                // row and finishes.
                if (animation_unit == 1) {
                    gamenotificationlayout.clearAnimation();
                    gamenotificationlayout.setVisibility(View.INVISIBLE);
                    appnotificationlayout.startAnimation(animation);
                    animation_unit = 2;
                } else if (animation_unit == 2) {
                    appnotificationlayout.clearAnimation();
                    appnotificationlayout.setVisibility(View.INVISIBLE);
                    apknotificationlayout.startAnimation(animation);
                    animation_unit = 3;
                } else if (animation_unit == 3) {
                    apknotificationlayout.clearAnimation();
                    apknotificationlayout.setVisibility(View.INVISIBLE);
                    settingnotificationlayout.startAnimation(animation);
                    animation_unit = 4;
                } else if (animation_unit == 4) {

                    // Last row done: the cleared message replaces the text, the second label is
                    // hidden, and the screen is left after 3000 ms.
                    settingnotificationlayout.clearAnimation();
                    settingnotificationlayout.setVisibility(View.INVISIBLE);
                    msg.setText("Junk Notification Cleared");
                    view.setVisibility(View.INVISIBLE);

                    try {
                        handler.postDelayed(new Runnable() {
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
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starting the service as well as binding to it keeps it alive between unbinding in onStop
        // and stopService in onDestroy.
        Intent intent = new Intent(this, NotificationSettingService.class);
        startService(intent);
        // onStop resets the flag, so each return to the foreground binds again.
        if (!notificationServiceBound) bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (notificationServiceBound) {
            unbindService(mServiceConnection);
            notificationServiceBound = false;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared. mBoundService keeps its old reference.
            notificationServiceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because NotificationSettingService hands a LocalBinder to binds that
            // do not carry the listener action, which includes this one.
            NotificationSettingService.LocalBinder binder = (NotificationSettingService.LocalBinder) service;
            mBoundService = binder.getService();
            notificationServiceBound = true;

            // getNotification reads mBoundService. Posting it only from here, after mBoundService
            // is set, ensures the reference is present.
            handler.postDelayed(new Runnable() {
                public void run() {
                    getNotification();
                }
            }, 5000);

        }
    };

    @Override
    protected void onResume() {
        // isBackground(false) and showAds(true) are called on the shared Ad_Manager before
        // super.onResume, and showAdsNow after it. onPause calls the first two with the opposite
        // values.
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        super.onResume();
        Ad_Manager.getAdInstance(this).showAdsNow();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    /**
     * On API 19 and up, reads the service's snapshot and builds one app_model per notification.
     * Each entry gets the posting package, the title as its name, app_mem -1, and the large icon
     * wrapped in a BitmapDrawable. The text and package name are only logged.
     */
    public void getNotification() {
        List<StatusBarNotification> sblist = null;
        // Greater than 18 means 19 and up, the same condition under which getSblist rebuilds its
        // list.
        if (Build.VERSION.SDK_INT > 18) {
            sblist = mBoundService.getSblist();


            listapp = new ArrayList<app_model>();
            for (StatusBarNotification statusBarNotification : sblist) {
                app_model app = new app_model();
                // Title and text may be styled character sequences, which getString reads as null.
                String title = Objects.toString(statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE), null);
                String text = Objects.toString(statusBarNotification.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT), null);
                statusBarNotification.getNotification().extras.getInt(Notification.EXTRA_SMALL_ICON);
                Bitmap imageNotification = statusBarNotification.getNotification().largeIcon;
                String pkgName = statusBarNotification.getPackageName();

                app.app_package_name = statusBarNotification.getPackageName();
                app.app_name = title;
                app.app_mem = -1;
                app.icon = new BitmapDrawable(getResources(), imageNotification);
                Log.v("NOTIFICATIONBUILD", "" + title);
                Log.v("NOTIFICATIONBUILD", "" + text);
                Log.v("NOTIFICATIONBUILD", "" + pkgName);
                listapp.add(app);
            }
        }
    }


    /**
     * Unbinds if still bound, then stops the service started in onStart. Any exception is
     * swallowed so teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (notificationServiceBound) {
                if (mServiceConnection != null) {
                    unbindService(mServiceConnection);
                }
                notificationServiceBound = false;
            }
            stopService(new Intent(NotificationCleaner.this, NotificationSettingService.class));
        } catch (Exception e) {

        }
    }

    /**
     * On API 18 and up, posts an ongoing notification whose tap reopens this activity.
     */
    public void setupNotification() {

        if (Build.VERSION.SDK_INT >= 18) {


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon1);
            builder.setContentTitle("Notification Alert, Click Me!");
            builder.setContentText("Hi, This is Android Notification Detail!");

            Intent intent = new Intent(this, NotificationCleaner.class);
            // With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
            // reused and its extras are updated.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            builder.setContentIntent(pIntent);
            // An ongoing notification cannot be swiped away by the user.
            builder.setOngoing(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id makes each call replace the notification posted earlier rather than add
            // a new one.
            notificationManager.notify(77777777, builder.build());
        }
    }
}
