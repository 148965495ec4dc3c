/*
 * Runs the main dashboard screen: two arcs show storage and RAM use, and four tiles each open a
 * feature screen. onViewCreated binds the views, sizes them from the screen height and width, and
 * wires the listeners. onResume reloads the usage figures, computes the percentages and animates
 * both arcs toward them; the arc listeners format the labels from the same fields. On touch down a
 * tile's circle grows through CallToAnim. On touch up CallToReverseAnim shrinks it and, if the
 * tile's click listener set isClicked in between, opens that tile's screen. Both animations share
 * one timer and the animStep field, so starting one stops the other.
 */
package com.melnovio.booster.clean.master;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.booster.clean.master.util.CircleView;
import com.melnovio.booster.clean.master.util.ProgressBarAnimation;
import com.melnovio.booster.clean.master.util.Utility;
import com.triggertrap.seekarc.SeekArc;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardFragment extends Fragment{

    /**
     * Progress on both arcs comes only from the animations started in onResume and scaleView;
     * onViewCreated turns off touch, focus and enabled state on them.
     */
    private SeekArc storageArc, ramArc;
    /**
     * One circle per tile. scaleMe(0.0f) is the reset state used before and after each touch
     * animation.
     */
    private CircleView phoneBoostCircle, memoryBoostCircle, batteryBoostCircle, appManagerCircle;
    private RelativeLayout upperLayout, lowerLayout;
    private TextView tv_storage_detail, tv_storage_mem, tv_ram_detail, tv_ram_lbl;
    private LinearLayout phBoost, memBoost, appMgr, battBoost;
    /**
     * Position of the last touch down, in the touched tile's own coordinates; it is passed to
     * intializeView as the circle's centre.
     */
    public float touchX, touchY;
    /**
     * The initial values only last until onResume replaces them with computed percentages.
     */
    public int storagePercent = 60, ramPercent = 85;
    /**
     * Filled from Utility.calculateStorageSize in onResume; the storage arc listener divides each
     * by 1024 and labels the result GB.
     */
    public int storageUsed, storageTotal;
    private int prog1 = 0, prog2 = 0;
    public String suffix = null;
    /**
     * Set from Utility in onResume. The RAM arc listener shows GB when total exceeds 1024 and MB
     * otherwise.
     */
    private float total, ram_mem;
    private ImageView deviceButton;
    /**
     * Screen height in pixels, set in onViewCreated. Every layout size and both animation step
     * sizes are fractions of it, so it must be set before any touch animation runs.
     */
    private int height = 0;
    /**
     * Current size fed to scaleMe. CallToAnim, CallToReverseAnim and onResume all reset it, so
     * only one animation can drive it at a time.
     */
    private int animStep = 10;
    /**
     * Set to false on each touch down and to true by the tile's click listener. CallToReverseAnim
     * reads it only when the shrink ends, and the click for the same gesture has run by then.
     */
    private boolean isClicked = false;

    /**
     * Replaced on every animation start: a cancelled java.util.Timer cannot schedule again, so
     * each start cancels the old one and creates a new one.
     */
    private Timer timer = new Timer();

    /**
     * Inflates without attaching to the container; the fragment manager attaches the returned
     * view, and the views are looked up in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        storageArc = (SeekArc)view.findViewById(R.id.prog_id);
        ramArc = (SeekArc)view.findViewById(R.id.prog_id2);
        upperLayout = (RelativeLayout)view.findViewById(R.id.upperlayout);
        lowerLayout = (RelativeLayout)view.findViewById(R.id.lowerlayout);
        phBoost = (LinearLayout)view.findViewById(R.id.phnboost);
        memBoost = (LinearLayout)view.findViewById(R.id.memboost);
        appMgr = (LinearLayout)view.findViewById(R.id.appMgr);
        battBoost = (LinearLayout)view.findViewById(R.id.battboost);
        deviceButton=(ImageView)view.findViewById(R.id.device_button);
        ImageView settingsButton=(ImageView)view.findViewById(R.id.setting_button);

        final TextView tv_memory = (TextView) view.findViewById(R.id.memory);
        final TextView tv_storage_label = (TextView) view.findViewById(R.id.storage);
        TextView tv_dashboard_label1 = (TextView) view.findViewById(R.id.textView1);
        TextView tv_dashboard_label2=(TextView)view.findViewById(R.id.textView2);
        TextView tv_dashboard_label3=(TextView)view.findViewById(R.id.textView3);
        TextView tv_dashboard_label4=(TextView)view.findViewById(R.id.textView4);
        TextView percentStg=(TextView)view.findViewById(R.id.percent);
        TextView percentRam=(TextView)view.findViewById(R.id.percent2);
        TextView textHeader=(TextView)view.findViewById(R.id.textTitle);
        tv_storage_detail = (TextView) view.findViewById(R.id.memory_detail);
        tv_storage_mem = (TextView) view.findViewById(R.id.memory_storage);
        tv_ram_detail = (TextView) view.findViewById(R.id.ram_detail);
        tv_ram_lbl = (TextView) view.findViewById(R.id.ram_label);

        Utility.setTypeface(tv_memory, getActivity());
        Utility.setTypeface(tv_storage_label, getActivity());
        Utility.setTypeface(tv_dashboard_label1, getActivity());
        Utility.setTypeface(tv_dashboard_label2,getActivity());
        Utility.setTypeface(tv_dashboard_label3,getActivity());
        Utility.setTypeface(tv_dashboard_label4,getActivity());
        Utility.setTypeface(percentStg,getActivity());
        Utility.setTypeface(percentRam,getActivity());
        Utility.setTypeface(tv_storage_detail, getActivity());
        Utility.setTypefaceHeading(tv_storage_mem, getActivity());
        Utility.setTypeface(tv_ram_detail, getActivity());
        Utility.setTypefaceHeading(tv_ram_lbl, getActivity());
        Utility.setTypefaceHeading(textHeader, getActivity());

        // Screen size in pixels. The worked values below assume a height of 1920 and a width of
        // 1080.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        storageArc.setArcWidth(5);
        ramArc.setArcWidth(5);

        storageArc.setProgressWidth(5);
        ramArc.setProgressWidth(5);

        FrameLayout effectLayout1 = (FrameLayout) view.findViewById(R.id.framelayout1);
        FrameLayout effectLayout2 = (FrameLayout) view.findViewById(R.id.framelayout2);
        FrameLayout effectLayout3 = (FrameLayout) view.findViewById(R.id.framelayout3);
        LinearLayout pbLayout1 = (LinearLayout) view.findViewById(R.id.pb1layout);
        LinearLayout pbLayout2 = (LinearLayout) view.findViewById(R.id.pb2layout);

        RelativeLayout memLayout = (RelativeLayout) view.findViewById(R.id.rel_layout_memory);
        RelativeLayout ramLayout = (RelativeLayout) view.findViewById(R.id.rel_layout_ram);

        LinearLayout memSideLayout = (LinearLayout) view.findViewById(R.id.layout_storage_side);
        LinearLayout ramSideLayout = (LinearLayout) view.findViewById(R.id.layout_ram_side);

        RelativeLayout.LayoutParams upperLayoutParams = (RelativeLayout.LayoutParams) upperLayout.getLayoutParams();
        // Upper area height is half the screen plus a thirtieth: 960 + 64 = 1024 at height 1920.
        upperLayoutParams.height = (height/2) + (height/30);
        upperLayout.setLayoutParams(upperLayoutParams);

        RelativeLayout.LayoutParams effectLayout2RlParams = (RelativeLayout.LayoutParams) effectLayout2.getLayoutParams();
        // Both side frames start just below the middle of the screen, at 960 + 32 = 992, and are
        // inset by 64 from their outer edge.
        effectLayout2RlParams.topMargin = (height / 2) + (height / 60);
        effectLayout2RlParams.rightMargin = (height / 30);
        effectLayout2.setLayoutParams(effectLayout2RlParams);

        RelativeLayout.LayoutParams effectLayout3RlParams = (RelativeLayout.LayoutParams) effectLayout3.getLayoutParams();
        effectLayout3RlParams.topMargin = (height / 2) + (height / 60);
        effectLayout3RlParams.leftMargin = (height / 30);
        effectLayout3.setLayoutParams(effectLayout3RlParams);

        FrameLayout.LayoutParams textHeaderFlParams = (FrameLayout.LayoutParams) textHeader.getLayoutParams();
        // 1080 / 6 = 180 px of left margin for the title; the settings button gets 1080 / 15 = 72
        // px on the right.
        textHeaderFlParams.leftMargin = width / 6;
        textHeader.setLayoutParams(textHeaderFlParams);

        FrameLayout.LayoutParams settingsButtonFlParams = (FrameLayout.LayoutParams) settingsButton.getLayoutParams();
        settingsButtonFlParams.rightMargin = width / 15;
        settingsButton.setLayoutParams(settingsButtonFlParams);

        RelativeLayout.LayoutParams lowerLayoutRlParams = (RelativeLayout.LayoutParams) effectLayout1.getLayoutParams();
        // 1920 / 12 = 160 px tall.
        lowerLayoutRlParams.height = (height / 12);
        effectLayout1.setLayoutParams(lowerLayoutRlParams);

        // This one params object is later set on both arcs, so they share the same height, bottom
        // margin and gravity; changing it changes both.
        FrameLayout.LayoutParams memArcParamsFlParams = (FrameLayout.LayoutParams) storageArc.getLayoutParams();
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) tv_dashboard_label1.getLayoutParams();
        // Five views hold this one params object; tv_ram_lbl gets its own params and margin. With
        // 1920x1080 the values are 8*1920/1080 = 14, then 5*1920/1080 = 8 (integer division).
        labelParams.topMargin = 8 * height / width;
        tv_dashboard_label1.setLayoutParams(labelParams);
        tv_dashboard_label2.setLayoutParams(labelParams);
        tv_dashboard_label3.setLayoutParams(labelParams);
        tv_dashboard_label4.setLayoutParams(labelParams);
        tv_storage_mem.setLayoutParams(labelParams);
        labelParams = (LinearLayout.LayoutParams) tv_ram_lbl.getLayoutParams();
        labelParams.topMargin = 5 * height / width;
        tv_ram_lbl.setLayoutParams(labelParams);

        // Arc height 1920 / 3 = 640, bottom margin 1920 / 12 = 160, centred at the bottom of the
        // frame.
        memArcParamsFlParams.height = height / 3;
        memArcParamsFlParams.bottomMargin = height / 12;
        memArcParamsFlParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        storageArc.setLayoutParams(memArcParamsFlParams);
        ramArc.setLayoutParams(memArcParamsFlParams);

        FrameLayout.LayoutParams memLayoutFlParams = (FrameLayout.LayoutParams) memLayout.getLayoutParams();

        // 320 + 80 = 400 px above the bottom; the storage and RAM text blocks share this params
        // object.
        memLayoutFlParams.bottomMargin = (height / 6) + (height / 24);
        memLayoutFlParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        memLayout.setLayoutParams(memLayoutFlParams);
        ramLayout.setLayoutParams(memLayoutFlParams);

        FrameLayout.LayoutParams memSideLayoutFlParams = (FrameLayout.LayoutParams) memSideLayout.getLayoutParams();
        // 1920 / 16 = 120 px; again one params object serves both side columns.
        memSideLayoutFlParams.bottomMargin = height / 16;
        memSideLayoutFlParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM;
        memSideLayout.setLayoutParams(memSideLayoutFlParams);
        ramSideLayout.setLayoutParams(memSideLayoutFlParams);

        phoneBoostCircle=(CircleView)view.findViewById(R.id.circleView1);
        memoryBoostCircle=(CircleView)view.findViewById(R.id.CircleView02);
        batteryBoostCircle=(CircleView)view.findViewById(R.id.CircleView03);
        appManagerCircle=(CircleView)view.findViewById(R.id.CircleView04);

        // measure(0, 0) asks for the tile's natural size with no limits. The view has not been
        // laid out yet, so this is the only size available to centre the first circle on.
        phBoost.measure(0, 0);
        int layHeight = phBoost.getMeasuredHeight();
        int layWidth = phBoost.getMeasuredWidth();
        phoneBoostCircle.intializeView(Color.parseColor("#33FF9900"), layHeight / 2, layWidth / 2);

        storageArc.setProgressColor("#f7d067","#f7d067");
        ramArc.setProgressColor("#21fc8d","#21fc8d");

        /**
         * Device Memory and RAM Detail
         */

        storageArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            // Fires on each progress step of the arc animation. It shows the step as a number, and
            // the detail line is rebuilt from the stored fields; for example, storageUsed 12000
            // and storageTotal 32000 give "11.72GB/31.25GB".
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                tv_memory.setText(progress + "");
                float usedGb = (float)(storageUsed) / 1024;
                tv_storage_detail.setText(String.format("%.2f", usedGb) + "GB" + "/" + String.format("%.2f",((float)storageTotal / 1024)) + "GB");

            }
        });

        ramArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            // For example, total 3800 and ram_mem 1500 give "1.46GB/3.71GB". A total of 1024 or
            // less falls through to MB, so 900 of 1000 reads "900.00MB/1000.00MB".
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                tv_storage_label.setText(progress + "");
                if ((total / 1024) > 1) {
                    tv_ram_detail.setText(String.format("%.2f", (ram_mem / 1024)) + "GB" + "/" + String.format("%.2f", (total / 1024)) + "GB");
                } else {
                    tv_ram_detail.setText(String.format("%.2f", ram_mem) + "MB" + "/" + String.format("%.2f", total) + "MB");
                }


            }
        });

        // Locks the arcs against touch so that only the progress animations can move them.
        storageArc.setClickable(false);
        ramArc.setClickable(false);

        storageArc.setTouchInSide(false);
        ramArc.setTouchInSide(false);

        storageArc.setFocusableInTouchMode(false);
        storageArc.setFocusable(false);

        ramArc.setFocusableInTouchMode(false);
        ramArc.setFocusable(false);

        storageArc.setEnabled(false);
        ramArc.setEnabled(false);

        /**
         * Click Events on different boost layout..
         */

        phBoost.setOnTouchListener(new View.OnTouchListener() {
            // On down: the other three circles are hidden, this one is re-initialised at the
            // finger and starts growing, and any earlier click flag is cleared. On up: the shrink
            // starts with process 0. Returning false lets the view's own touch handling continue,
            // and that handling is what calls the click listener below.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    memoryBoostCircle.scaleMe(0.0f);
                    batteryBoostCircle.scaleMe(0.0f);
                    appManagerCircle.scaleMe(0.0f);
                    phoneBoostCircle.intializeView(getResources().getColor(R.color.text_dashboard_opacity), touchX, touchY);
                    isClicked=false;
                    CallToAnim(phoneBoostCircle,0);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                   CallToReverseAnim(phoneBoostCircle,0);
                }
                return false;
            }



        });
        // Marks the gesture as a click for CallToReverseAnim and disables the other tiles so that
        // a second tile cannot start a launch; onResume re-enables them.
        phBoost.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                isClicked = true;
                memBoost.setClickable(false);
                appMgr.setClickable(false);
                battBoost.setClickable(false);
            }


        });

        // Same pattern as the phone boost tile, with process code 1.
        memBoost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneBoostCircle.scaleMe(0.0f);
                    batteryBoostCircle.scaleMe(0.0f);
                    appManagerCircle.scaleMe(0.0f);
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    memoryBoostCircle.intializeView(getResources().getColor(R.color.text_dashboard_opacity), touchX, touchY);
                    isClicked=false;
                    CallToAnim(memoryBoostCircle,1);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CallToReverseAnim(memoryBoostCircle,1);
                }			return false;
            }
        });
        // Click flag for the memory tile; it locks the other three tiles until onResume.
        memBoost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isClicked=true;
                phBoost.setClickable(false);
                appMgr.setClickable(false);
                battBoost.setClickable(false);
            }
        });

        // Same pattern, with process code 2 for the app manager screen.
        appMgr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                    memoryBoostCircle.scaleMe(0.0f);
                    batteryBoostCircle.scaleMe(0.0f);
                    phoneBoostCircle.scaleMe(0.0f);
                    appManagerCircle.intializeView(getResources().getColor(R.color.text_dashboard_opacity), touchX, touchY);
                    isClicked=false;
                    CallToAnim(appManagerCircle,2);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    CallToReverseAnim(appManagerCircle,2);
                }
                return false;
            }
        });
        // Click flag for the app manager tile; it locks the other three tiles until onResume.
        appMgr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isClicked=true;
                phBoost.setClickable(false);
                memBoost.setClickable(false);
                battBoost.setClickable(false);
            }
        });

        // Same pattern, with process code 3, which goes through checkToCall(2).
        battBoost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    touchX=motionEvent.getX();
                    touchY=motionEvent.getY();
                    memoryBoostCircle.scaleMe(0.0f);
                    phoneBoostCircle.scaleMe(0.0f);
                    appManagerCircle.scaleMe(0.0f);
                    batteryBoostCircle.intializeView(getResources().getColor(R.color.text_dashboard_opacity),touchX,touchY);
                    isClicked=false;
                    CallToAnim(batteryBoostCircle,3);
                }
                else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    CallToReverseAnim(batteryBoostCircle,3);
                }

                return false;
            }
        });
        // Click flag for the battery tile; it locks the other three tiles until onResume.
        battBoost.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                isClicked=true;
                phBoost.setClickable(false);
                memBoost.setClickable(false);
                appMgr.setClickable(false);
            }
        });

        // The settings and device buttons open their screens directly, without the circle
        // animation or the click lock.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AppSetting.class));
            }
        });

        deviceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PhoneInformActivity.class));
            }
        });

        // Opens the store listing through an ACTION_VIEW intent, so the system picks the app that
        // handles the link.
        effectLayout3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view ){
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.phone.speedboosterpro"));
                startActivity(intent);
            }

        });

    }

    /**
     * Interpolates only the hue, linearly: with ratio 0.5, start hue 0 and end hue 120, the result
     * is 60. Saturation and value are fixed at 0.7. The result is written into the caller's mHSV
     * array before it becomes the view's background.
     */
    public void HueSetOfLayout(float ratio,View aView,float[] startHSV,float[] endHSV,float[] mHSV) {
        	mHSV[0]=startHSV[0]+(endHSV[0]-startHSV[0])*ratio;
        	mHSV[1]=0.7f;
        	mHSV[2]=0.7f;
        	
        	aView.setBackgroundColor(Color.HSVToColor(mHSV));
        
        }

    /**
     * Shrinks the touched circle, then, if the touch became a click, opens the screen for that
     * tile. It starts at height/4 and drops by height/70 every 10 ms. For height 1920 that is 480
     * falling by 27, which goes below zero on the 18th step (about 190 ms). At 1080 it is 270
     * falling by 15, which ends exactly on zero; the launch branch takes zero as well.
     */
    public void CallToReverseAnim(final CircleView circle,final int process ) {
        animStep = 0;
        // Cancelling here also stops a grow animation still running, so the shrink always restarts
        // from height/4 however far the grow got.
        if (timer != null) timer.cancel();
        timer = new Timer();

        if (animStep == 0)
            animStep = height / 4;

        // The Handler is bound to the thread that calls this method, which is the UI thread for a
        // touch callback. The TimerTask runs on the timer's own thread and only posts, so scaleMe
        // runs on the UI thread.
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (animStep <= 0) {
                            timer.cancel();
                            circle.scaleMe(0.0f);
                            if (isClicked) {
                                // Steps posted before the cancel still get here; only the first opens.
                                isClicked = false;
                                // Codes 0 and 3 need usage access on newer Android versions and go
                                // through checkToCall. Codes 1 and 2 start their activity
                                // directly.
                                switch (process){
                                    case 0:
                                        checkToCall(1);
                                        break;
                                    case 1:
                                        startActivity(new Intent(getActivity(),MemoryBoostActivity.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(getActivity(),AppManagerActivity.class));
                                        break;
                                    case 3:
                                        checkToCall(2);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // The decrement comes after the end check, so the launch happens on the
                        // tick after animStep first reaches zero or less.
                        if(animStep>0){
                            animStep =animStep- height / 70;
                            circle.scaleMe(animStep);
                        }
                        else timer.cancel();
                    }
                });
            }
        }, 10, 10);
    }

    /**
     * Grows the circle from 0 by height/100 every 10 ms, starting 10 ms after the call. With
     * height 1920 the step is 19, and animStep first exceeds 960 at 969, after 51 steps (about
     * half a second).
     */
    public void CallToAnim(final CircleView circle,final int process ) {
        animStep = 0;
        if (timer != null) timer.cancel();
        timer = new Timer();

        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // The timer is cancelled once animStep passes half the screen height;
                        // ticks already posted to the handler still run.
                        if (animStep > height/2) {
                            timer.cancel();
                            circle.scaleMe(0.0f);
                            if (isClicked) {
                            }
                        }
                        if(animStep<height){
                            circle.scaleMe(animStep);
                            animStep =animStep+ height / 100;
                        }
                        else timer.cancel();
                    }
                });
            }
        }, 10, 10);
    }

    /**
     * op 1 opens phone boost and op 2 opens battery optimisation; any other value opens nothing.
     * Above Android M, if usage access is missing, only the dialog is shown and neither screen
     * opens from this call.
     */
    private void checkToCall(final int op){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            if(needPermissionForBlocking(getActivity())){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                final Dialog alertDialog = new Dialog(getActivity(), R.style.customDialog);
                alertDialog.setContentView(R.layout.dialog_interface);
                // The dialog cannot be dismissed by back or an outside tap, so one of its two
                // buttons must be pressed.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                ((TextView)alertDialog.findViewById(R.id.dialog_title)).setText("Warning");
                ((TextView)alertDialog.findViewById(R.id.dialog_body_text)).setText("This application required 'Apps with usage access' permission. So please allow this application for 'Apps with usage access' permission.\n");
                Button btnPos=(Button)alertDialog.findViewById(R.id.btn_pos);
                btnPos.setText("Yes");
                btnPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // "Yes" sends the user to the system usage access settings with request
                        // code 333; the target screen is not opened here.
                        Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent,333);

                    }
                });
                Button btnNeg=(Button)alertDialog.findViewById(R.id.btn_neg);
                btnNeg.setText("No ");
                btnNeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

                // Applied after show(): the window's current attributes are copied and only the
                // width is changed, to five sixths of the screen (1080 − 180 = 900 px).
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = width - width/6;
                alertDialog.getWindow().setAttributes(lp);
            }else{
                if(op==1){
                    startActivity(new Intent(getActivity(), PhoneBoostActivity.class));
                }else if(op==2){
                    startActivity(new Intent(getActivity(), BatteryOptimizeActivity.class));
                }
            }
        }else{
            if(op==1){
                startActivity(new Intent(getActivity(), PhoneBoostActivity.class));
            }else if(op==2){
                startActivity(new Intent(getActivity(), BatteryOptimizeActivity.class));

            }
        }

    }

    /**
     * Asks AppOpsManager about the usage stats op for this app's uid and package. Any mode other
     * than MODE_ALLOWED, MODE_DEFAULT included, counts as needing permission. A package lookup
     * failure also returns true, so the dialog is shown in that case.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean needPermissionForBlocking(Context context){
        try{
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return (mode != AppOpsManager.MODE_ALLOWED);
        }catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }


    /**
     * Runs on first display and on each return from a launched screen. It undoes what a tile click
     * left behind, by re-enabling all tiles and hiding the circles, then recomputes usage and
     * replays the arc animations.
     */
    @Override
    public void onResume() {
        super.onResume();

        animStep = 0;

        phBoost.setClickable(true);
        memBoost.setClickable(true);
        appMgr.setClickable(true);
        battBoost.setClickable(true);

        touchX = 0;
        touchY = 0;

        phoneBoostCircle.scaleMe(0.0f);
        memoryBoostCircle.scaleMe(0.0f);
        batteryBoostCircle.scaleMe(0.0f);
        appManagerCircle.scaleMe(0.0f);

        String[] value = Utility.calculateStorageSize(getActivity());
        // On a null result the fields keep their earlier values. On the first run those are 0, so
        // the storage percentage falls to 0 through the exception path below.
        if (value != null) {
            storageUsed = Integer.parseInt(value[0]);
            storageTotal = Integer.parseInt(value[1]);
        }

        total = Utility.getTotalMemoryInfo();
        ram_mem = Utility.fetchRam(getActivity());

        // Float division, truncated by the cast: ram_mem 1500 of total 3800 gives 150000 / 3800 =
        // 39.47, shown as 39.
        try {
            ramPercent = (int) ((ram_mem * 100) / total);
        } catch (Exception e) {
            ramPercent = 0;
        }

        // Integer division. A storageTotal of 0 throws ArithmeticException and storagePercent
        // becomes 0.
        // Example: 12000 used of 32000 gives 1200000/32000 = 37.
        try {
            storagePercent = (storageUsed * 100 / storageTotal);
        } catch (Exception e) {
            storagePercent = 0;
        }

        // Each arc animates from 0.1 to its percentage over 1500 ms with a decelerating curve;
        // each step of progress triggers the arc listeners set in onViewCreated.
        final ProgressBarAnimation anim1 = new ProgressBarAnimation(storageArc, 0.1f, storagePercent);
        anim1.setDuration(1500);

        final ProgressBarAnimation anim2 = new ProgressBarAnimation(ramArc, 0.1f, ramPercent);
        anim2.setDuration(1500);

        upperLayout.setVisibility(View.VISIBLE);

        anim1.setInterpolator(new DecelerateInterpolator());
        storageArc.setAnimation(anim1);
        storageArc.startAnimation(anim1);

        anim2.setInterpolator(new DecelerateInterpolator());
        ramArc.setAnimation(anim2);
        ramArc.startAnimation(anim2);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Scales v evenly about its centre from startScale to endScale over one second and keeps the
     * final scale. When it ends, anim, if given, gets a decelerating interpolator and is attached
     * to v.
     */
    public void scaleView(final View v, final float startScale, float endScale, final Animation anim) {
        Animation scale = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillAfter (true);
        scale.setDuration(1000);
        v.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (anim != null) {
                    anim.setInterpolator(new DecelerateInterpolator());
                    v.setAnimation(anim);
                }
            }
        });
    }

    /**
     * Scales only vertically, pinned to the top edge, over 300 ms, keeping the final scale and
     * making v visible as it starts. When it ends, anim1 starts on the storage arc and anim2 on
     * the RAM arc, but only if both are non-null.
     */
    public void scaleView(final View v, final float startScale, float endScale, final Animation anim1, final Animation anim2) {
        Animation scale = new ScaleAnimation(1f, 1f, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scale.setFillAfter(true);
        scale.setDuration(300);
        v.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (anim2 != null && anim1 != null) {
                    anim1.setInterpolator(new DecelerateInterpolator());
                    storageArc.setAnimation(anim1);
                    storageArc.startAnimation(anim1);

                    anim2.setInterpolator(new DecelerateInterpolator());
                    ramArc.setAnimation(anim2);
                    ramArc.startAnimation(anim2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.i("NewEngine", "DESTROYED");
        super.onDestroy();
    }

    /**
     * Deletes the app's cache directory, contents and directory itself, through deleteDir. Any
     * exception is swallowed, so the caller gets no signal of failure.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth first: the children of each directory are removed before the directory. The first
     * child that fails stops the walk and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                    return false;
            }
        }
        return dir.delete();
    }


    /**
     * Stores the event position, truncated to whole pixels, in touchX and touchY and returns
     * false, so the event is not consumed.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {
        touchX = (int) motionevent.getX();
        touchY = (int) motionevent.getY();
        motionevent.getAction();
        return false;
    }
}
