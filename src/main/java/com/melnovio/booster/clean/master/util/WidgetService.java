/*
 * Shows a full-screen system overlay with an animated image for about seven seconds, then removes
 * it, stops the service and broadcasts WidgetReciever.WIDGET_ACTION_2. onCreate calls showBooster,
 * which adds the view and queues three steps on one Handler: the frame animation at 600 ms, the
 * slide-out at 5200 ms and the teardown at 7200 ms. setSlideAnim rebuilds the shared slideout
 * field before each slide, and the teardown cancels whichever animation the field holds last.
 */
package com.melnovio.booster.clean.master.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnovio.booster.clean.master.R;
import com.melnovio.booster.clean.master.WidgetReciever;

public class WidgetService extends Service {
    /**
     * Shared by showBooster, its delayed runnables and setSlideAnim; each setSlideAnim call
     * replaces it, so the teardown cancels only the last slide built.
     */
    Animation slideout;
    /**
     * Created in showBooster on the thread running onCreate, so all three delayed steps run on
     * that thread in the order of their delays.
     */
    Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Failures in showBooster are swallowed there; when the overlay cannot be added, the
        // service stops at once and still sends the completion broadcast.
        try {
            showBooster(this);
        } catch (Exception e) {
        }
    }

    public void showBooster(final Context context) {
        try {
            // Get LayoutInflater instance
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflate the custom view
            final LinearLayout mOverlay = (LinearLayout) layoutInflater.inflate(R.layout
                    .dialog_layout, null);
            final ImageView imgView = (ImageView) mOverlay.findViewById(R.id.tapboostimg);
            imgView.setImageResource(R.drawable.bb_1);

            // Set up the window layout parameters
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Uses the system overlay window type with translucent pixels so the layout draws
            // above other apps; FLAG_WATCH_OUTSIDE_TOUCH is the only flag set.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;

            // Sized to the default display's full height and width, so the centered overlay covers
            // the whole screen.
            params.height = wm.getDefaultDisplay().getHeight();
            params.width = wm.getDefaultDisplay().getWidth();
            wm.addView(mOverlay, params);


            // The slide-in lasts 600 ms, which matches the delay before the frame animation
            // replaces the static image.
            setSlideAnim(false);
            imgView.setAnimation(slideout);
            imgView.startAnimation(slideout);
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Swapping the drawable lets the view hold an AnimationDrawable; if the
                        // resource were another drawable type, the cast would throw into the catch
                        // and nothing would animate.
                        imgView.setImageResource(R.drawable.widgetanimlist);
                        AnimationDrawable animationDrawable = (AnimationDrawable) imgView.getDrawable();
                        animationDrawable.start();


                    } catch (Exception e) {
                    }
                }
            }, 600);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Starts at 5200 ms and runs 1000 ms, ending at 6200 ms, a second before
                        // the teardown; fill-after keeps the image shifted to the right until
                        // then.
                        setSlideAnim(true);
                        imgView.setAnimation(slideout);
                        imgView.startAnimation(slideout);
                    } catch (Exception e) {
                    }
                }
            }, 5200);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (slideout != null) {
                            slideout.cancel();
                        }

                        if (imgView != null) {
                            imgView.clearAnimation();
                        }
                        // The completion broadcast goes out only once removeView has returned
                        // without throwing, since both sit in this same try.
                        stopSelf();
                        wm.removeView(mOverlay);
                        Intent intent = new Intent();
                        intent.setAction(WidgetReciever.WIDGET_ACTION_2);
                        sendBroadcast(intent);

                    } catch (Exception e) {
                    }
                }
            }, 7200);


        } catch (Exception e) {
            // No overlay, e.g. its permission or window type refused: nothing is left to animate,
            // so the teardown's stop and broadcast come now.
            stopSelf();
            sendBroadcast(new Intent().setAction(WidgetReciever.WIDGET_ACTION_2));
        }

    }


    /**
     * Builds a fresh TranslateAnimation into slideout each call. false gives a 600 ms slide from
     * one view-width left to rest, true gives a 1000 ms slide from rest to one view-width right.
     * Offsets are relative to the view's own size, and the vertical offsets are zero.
     */
    private void setSlideAnim(boolean isOut) {
        try {
            if (!isOut) {
                // Slide in from the left
                slideout = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

                slideout.setDuration(600);
                slideout.setFillAfter(true);

            } else {
                // Slide out to the right
                slideout = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);

                slideout.setDuration(1000);
                slideout.setFillAfter(true);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service works only through being started and calling
        // stopSelf.
        return null;
    }
}
