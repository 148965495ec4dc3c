/*
 * Builds a settings screen whose rows are sized from the display's pixel dimensions, loads each
 * reminder toggle from AppSharedPrefs, and writes a toggle's new state back on each click. The
 * floating-widget toggle is the one that drives a permission chain. On API 23 and up it asks in
 * turn for overlay, usage access and write-settings access, each through a system settings screen
 * started with its own request code. onActivityResult then resumes the chain at the next step.
 * SHOW_FLOATING_WIDGET is stored true and the FloatWindow service started only once the checks
 * that apply to the device's API level pass, and both back paths return to NavigationActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.melnovio.booster.clean.master;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.FloatWindow;
import com.melnovio.booster.clean.master.util.Utility;

public class AppSetting extends Activity
{
	/**
	 * Held as a field, unlike the other toggles, because the permission dialogs in onCreate and
	 * caseForLollypop uncheck it when the user declines.
	 */
	ToggleButton tgl_floating_reminder;
	public	static boolean removeFloat_window=false;
	/**
	 * Screen height in pixels, captured in onCreate and used as the base for the title bar, body
	 * and row heights.
	 */
	private int height=0;
	/**
	 * Created in onCreate before any listener is attached, so every click handler and
	 * onActivityResult can read and write through it.
	 */
	private AppSharedPrefs app_prefs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings);
		// Splash_Call_Activity is instantiated directly rather than launched, only so Adcounter
		// can be called with this activity.
		Splash_Call_Activity Counter_Splash=new Splash_Call_Activity();
		Counter_Splash.Adcounter(AppSetting.this);
 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height=dm.heightPixels;
		// Width and height are raw pixel sizes, so every margin and height below is a fixed
		// fraction of the physical screen.
		int width=getWindowManager().getDefaultDisplay().getWidth();
				app_prefs=new AppSharedPrefs(AppSetting.this);

		LinearLayout 	title_settingLayout=(LinearLayout)findViewById(R.id.title_setting);
		LinearLayout 	title_bottomLayout=(LinearLayout) findViewById(R.id.title_bottomlayout);
		LinearLayout 	scrollviewLayout=(LinearLayout) findViewById(R.id.scrollViewlayout);
		LinearLayout	layoutjunktitle=(LinearLayout) findViewById(R.id.layoutjunktitle);
		LinearLayout	layouttasktitle=(LinearLayout) findViewById(R.id.layouttasktitle);
		LinearLayout	layoutfloatingtitle=(LinearLayout) findViewById(R.id.layoutfloatingtitle);
		RelativeLayout	junk_detail_layout=(RelativeLayout) findViewById(R.id.junk_detail_layout);
		RelativeLayout	task_detail_layout=(RelativeLayout) findViewById(R.id.task_detail_layout);
		RelativeLayout	low_detail_layout=(RelativeLayout) findViewById(R.id.low_detail_layout);
		RelativeLayout	cpu_detail_layout=(RelativeLayout) findViewById(R.id.cpu_detail_layout);
		RelativeLayout	floating_detail_layout=(RelativeLayout) findViewById(R.id.floating_detail_layout);
		RelativeLayout	floating_detail_layout_1=(RelativeLayout) findViewById(R.id.floating_detail_layout_1);
		RelativeLayout	floating_detail_layout_2=(RelativeLayout) findViewById(R.id.floating_detail_layout_2);
		TextView	tv_setting_title=(TextView) findViewById(R.id.tv_setting_title);
		TextView	tv_titlejunk=(TextView) findViewById(R.id.tv_titlejunk);
		TextView	tv_junk_reminder=(TextView) findViewById(R.id.tv_junk_reminder);
		TextView	tv_low_space_reminder=(TextView) findViewById(R.id.tv_low_reminder);
		TextView	tv_titletask=(TextView) findViewById(R.id.tv_titletask);
		TextView	tv_task_reminder=(TextView) findViewById(R.id.tv_task_reminder);
		TextView	tv_cpu_reminder=(TextView) findViewById(R.id.tv_cpu_reminder);
		TextView	tv_titlefloating=(TextView) findViewById(R.id.tv_titlefloating);
		TextView	tv_floating_reminder=(TextView) findViewById(R.id.tv_floating_reminder);
		TextView	tv_floating_reminder_1=(TextView) findViewById(R.id.tv_floating_reminder_1);
		TextView	tv_floating_reminder_2=(TextView) findViewById(R.id.tv_floating_reminder_2);
		
        Utility.setTypefaceHeading(tv_setting_title, AppSetting.this);
        Utility.setTypeface(tv_titlejunk, AppSetting.this);
        Utility.setTypeface(tv_junk_reminder, AppSetting.this);
        Utility.setTypeface(tv_low_space_reminder, AppSetting.this);
        Utility.setTypeface(tv_titletask, AppSetting.this);
        Utility.setTypeface(tv_task_reminder, AppSetting.this);
        Utility.setTypeface(tv_cpu_reminder, AppSetting.this);
        Utility.setTypeface(tv_titlefloating, AppSetting.this);
        Utility.setTypeface(tv_floating_reminder, AppSetting.this);
        Utility.setTypeface(tv_floating_reminder_1, AppSetting.this);
        Utility.setTypeface(tv_floating_reminder_2, AppSetting.this);
        
        
        ImageView back_button=(ImageView)findViewById(R.id.img_back_button);
        
        ToggleButton tgl_junk_reminder=(ToggleButton) findViewById(R.id.tgl_junk_reminder);
        ToggleButton tgl_low_reminder=(ToggleButton) findViewById(R.id.tgl_low_reminder);
        ToggleButton tgl_task_reminder=(ToggleButton) findViewById(R.id.tgl_task_reminder);
        ToggleButton tgl_cpu_reminder=(ToggleButton) findViewById(R.id.tgl_cpu_reminder);
        tgl_floating_reminder=(ToggleButton) findViewById(R.id.tgl_floating_reminder);
        ToggleButton tgl_floating_reminder_1=(ToggleButton) findViewById(R.id.tgl_floating_reminder_1);
        ToggleButton tgl_floating_reminder_2=(ToggleButton) findViewById(R.id.tgl_floating_reminder_2);
        
        Utility.setTypefaceHeading(tv_setting_title, AppSetting.this);
        LinearLayout.LayoutParams parms_title_settingLayout=(LinearLayout.LayoutParams)title_settingLayout.getLayoutParams();
        // The title bar takes a twelfth of the height and the body the rest, e.g. on a 1920 px
        // tall screen 160 px and 1760 px.
        parms_title_settingLayout.height=height/12;
        parms_title_settingLayout.gravity=Gravity.CENTER_VERTICAL;
        title_settingLayout.setLayoutParams(parms_title_settingLayout);
        
        LinearLayout.LayoutParams parms_title_bottomLayout=(LinearLayout.LayoutParams)title_bottomLayout.getLayoutParams();
        parms_title_bottomLayout.height=height-height/12;
        title_bottomLayout.setLayoutParams(parms_title_bottomLayout);
        
        LinearLayout.LayoutParams parms_tv_setting_title=(LinearLayout.LayoutParams)tv_setting_title.getLayoutParams();
        // One params object is shared by the page title and the three section headings, so all get
        // the same left margin, e.g. 135 px on a 1080 px wide screen.
        parms_tv_setting_title.leftMargin=width/8;
         parms_tv_setting_title.gravity=Gravity.CENTER_VERTICAL;
        tv_setting_title.setLayoutParams(parms_tv_setting_title);
        tv_titlejunk.setLayoutParams(parms_tv_setting_title);
        tv_titletask.setLayoutParams(parms_tv_setting_title);
        tv_titlefloating.setLayoutParams(parms_tv_setting_title);
        // The back button takes its own params, so the headings keep their eighth.
        parms_tv_setting_title=(LinearLayout.LayoutParams)back_button.getLayoutParams();
        parms_tv_setting_title.leftMargin=width/15;
        back_button.setLayoutParams(parms_tv_setting_title);
        
        
        LinearLayout.LayoutParams parms_scrollviewLayout=(LinearLayout.LayoutParams)layoutjunktitle.getLayoutParams();
        // Integer division of the aspect ratio, e.g. 4*1920/1080 = 7680/1080 = 7 px portrait, but
        // 4*1080/1920 = 2 px on a landscape 1920x1080 screen.
        int topmargin=4*height/width;
        parms_scrollviewLayout.setMargins(0, topmargin, 0, topmargin);
        layoutjunktitle.setLayoutParams(parms_scrollviewLayout);
        layouttasktitle.setLayoutParams(parms_scrollviewLayout);
        layoutfloatingtitle.setLayoutParams(parms_scrollviewLayout);
        
        LinearLayout.LayoutParams parms_masterLayout=(LinearLayout.LayoutParams)junk_detail_layout.getLayoutParams();
        // All seven rows share this object: the same margin on every side and a height of
        // height/11, e.g. 174 px on a 1920 px screen.
        parms_masterLayout.setMargins(topmargin, topmargin, topmargin, topmargin);
        parms_masterLayout.height=height/11;
        junk_detail_layout.setLayoutParams(parms_masterLayout);
        task_detail_layout.setLayoutParams(parms_masterLayout);
        low_detail_layout.setLayoutParams(parms_masterLayout);
        cpu_detail_layout.setLayoutParams(parms_masterLayout);
        floating_detail_layout.setLayoutParams(parms_masterLayout);
        floating_detail_layout_1.setLayoutParams(parms_masterLayout);
        floating_detail_layout_2.setLayoutParams(parms_masterLayout);
        
        
        RelativeLayout.LayoutParams parms_junk_reminder=(RelativeLayout.LayoutParams) tv_junk_reminder.getLayoutParams();
        // Labels start an eighth in and span two thirds of the width, e.g. 135 px and 720 px on a
        // 1080 px wide screen, which leaves room for the toggle on the right.
        parms_junk_reminder.leftMargin=width/8;
        parms_junk_reminder.width=width-width/3;
        tv_junk_reminder.setLayoutParams(parms_junk_reminder);
        tv_task_reminder.setLayoutParams(parms_junk_reminder);
        tv_low_space_reminder.setLayoutParams(parms_junk_reminder);
        tv_cpu_reminder.setLayoutParams(parms_junk_reminder);
        tv_floating_reminder.setLayoutParams(parms_junk_reminder);
        tv_floating_reminder_1.setLayoutParams(parms_junk_reminder);
        tv_floating_reminder_2.setLayoutParams(parms_junk_reminder);
        // The toggles' params are passed back unchanged, so each toggle keeps the layout's own
        // placement.
        RelativeLayout.LayoutParams parms_toggle=(RelativeLayout.LayoutParams) tgl_junk_reminder.getLayoutParams();
        tgl_junk_reminder.setLayoutParams(parms_toggle);
        tgl_task_reminder.setLayoutParams(parms_toggle);
        tgl_low_reminder.setLayoutParams(parms_toggle);
        tgl_cpu_reminder.setLayoutParams(parms_toggle);
        tgl_floating_reminder.setLayoutParams(parms_toggle);
        tgl_floating_reminder_1.setLayoutParams(parms_toggle);
        tgl_floating_reminder_2.setLayoutParams(parms_toggle);
        
        
        
        // Only a true pref checks a toggle; a false one leaves it as the layout inflates it.
        if(app_prefs.getBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE))
        	tgl_junk_reminder.setChecked(true);
        if(app_prefs.getBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE))
        	tgl_low_reminder.setChecked(true);
        if(app_prefs.getBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE))
        	tgl_task_reminder.setChecked(true);
        if(app_prefs.getBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE))
        	tgl_cpu_reminder.setChecked(true);
        if(app_prefs.getBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET))
        	tgl_floating_reminder.setChecked(true);
        
        if(Build.VERSION.SDK_INT >= 23)
        {

		    // On API 23 and up the overlay grant can be revoked outside the app, so a stored true
		    // is cleared here to match what the system currently allows.
		    if (!Settings.canDrawOverlays(this)) 
		    {
				app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, false);
				tgl_floating_reminder.setChecked(false);
		    }
        }
        
        tgl_floating_reminder_1.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				// These two toggles never stay checked: each click unchecks it and fires a bare
				// ACTION_VIEW intent, and a missing handler is ignored.
				tgl_floating_reminder_1.setChecked(false);
				Intent i=new Intent(Intent.ACTION_VIEW);
				
				try {
					startActivity(i);	
				} catch (ActivityNotFoundException e) {
				}
				
			}
		});
        tgl_floating_reminder_2.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				tgl_floating_reminder_2.setChecked(false);
				Intent i=new Intent(Intent.ACTION_VIEW);
				
				try {
					startActivity(i);	
				} catch (ActivityNotFoundException e) {
				}
				
			}
		});
        tgl_junk_reminder.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				// A ToggleButton has already flipped its state when onClick runs, so isChecked is
				// the new value the user chose.
				app_prefs.setBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE, tgl_junk_reminder.isChecked());
				
			}
		});
        

        tgl_low_reminder.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				app_prefs.setBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE, tgl_low_reminder.isChecked());
				
			}
		});
        
        tgl_task_reminder.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				app_prefs.setBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE, tgl_task_reminder.isChecked());
				
			}
		});
        
        tgl_cpu_reminder.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{

				app_prefs.setBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE, tgl_cpu_reminder.isChecked());
				
			}
		});
        tgl_floating_reminder.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				// Only switching the widget on needs permissions; switching it off takes the else
				// branch and just stores false.
				if(tgl_floating_reminder.isChecked())
				{
					// Below API 21 no runtime grant is checked, so the pref is saved and the
					// service started at once; API 21 and 22 go through the usage-access dialog.
					if(Build.VERSION.SDK_INT<23)
					{
						if(Build.VERSION.SDK_INT<21)
						{
							app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
							startService(new Intent(AppSetting.this,FloatWindow.class));
						}else
						{
							caseForLollypop();	
						}
						
					}else if(Settings.canDrawOverlays(AppSetting.this)) 
					{
					
						// Overlay is already granted here, so the chain continues with usage
						// access, whose result comes back under request code 331.
						if(needPermissionForBlocking(getApplicationContext())){
							Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		                    startActivityForResult(intent, 331);
		                } else {	                	
		                	// checkSystemWritePermission opens the write-settings screen itself
		                	// when access is missing, and that result arrives as 332; until then
		                	// the toggle shows checked while the pref is not yet saved.
		                	if(checkSystemWritePermission()){
		                		app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
		                	    startService(new Intent(AppSetting.this,FloatWindow.class));
							}
		                }
						
					
					}
					else 
					{
						DisplayMetrics displaymetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						int height = displaymetrics.heightPixels;
						int width=getWindowManager().getDefaultDisplay().getWidth();
						final Dialog alertDialog = new Dialog(AppSetting.this,R.style.customDialog);
						alertDialog.setContentView(R.layout.dialog_interface);
						// The dialog cannot be dismissed by back or an outside touch, so the user
						// must pick Yes or No.
						alertDialog.setCancelable(false);
						alertDialog.setCanceledOnTouchOutside(false);
						TextView dialog_title=(TextView)alertDialog.findViewById(R.id.dialog_title);
						TextView dialog_body_text=(TextView)alertDialog.findViewById(R.id.dialog_body_text);
						dialog_title.setText("Warning");
						dialog_body_text.setText("This feature required 'Draw over other apps','Usage Access' and 'Modify Settings' permissions. So please allow this application " +
								"for 'Draw over other apps' and other permissions.\n");
						Button btn_pos=(Button)alertDialog.findViewById(R.id.btn_pos);
						btn_pos.setText("Yes");
						btn_pos.setOnClickListener(new View.OnClickListener() {
						
							@Override
							public void onClick(View v) 
							{
								alertDialog.dismiss();
								// Yes starts the chain at the overlay screen, request code 333,
								// handled in onActivityResult.
								AppSetting.this.RuntimePermissionForUser();
							}
						});
						
						Button btn_neg=(Button)alertDialog.findViewById(R.id.btn_neg);
						btn_neg.setText("No ");
						btn_neg.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								// No rolls back both the toggle and the stored pref so they agree.
								tgl_floating_reminder.setChecked(false);
				                app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, false);
							}
						});
						
						alertDialog.show();
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
						// Copying the current window attributes keeps everything but the width,
						// which becomes five sixths of the screen, e.g. 900 px of 1080.
						params.copyFrom(alertDialog.getWindow().getAttributes());
						params.width = width-width/6;
						alertDialog.getWindow().setAttributes(params);
					}

				
				
				}else
				{
					 app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, tgl_floating_reminder.isChecked());
				}

				
			}
		});
        back_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)	
			{
			
				// Finishes this screen and brings NavigationActivity forward, with CLEAR_TOP
				// removing any activities stacked above it.
				finish();
				startActivity(new Intent(AppSetting.this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
        });

	}
	/**
	 * Used on API 21 and 22, where only usage access is requested. Yes opens the usage-access
	 * settings with request code 777, and onActivityResult re-checks the grant there. No unchecks
	 * the toggle and stores false.
	 */
	public void caseForLollypop(){
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width=getWindowManager().getDefaultDisplay().getWidth();
		final Dialog alertDialog = new Dialog(AppSetting.this,R.style.customDialog);
		alertDialog.setContentView(R.layout.dialog_interface);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		TextView dialog_title=(TextView)alertDialog.findViewById(R.id.dialog_title);
		TextView dialog_body_text=(TextView)alertDialog.findViewById(R.id.dialog_body_text);
		dialog_title.setText("Warning");
		dialog_body_text.setText("This feature required '"+"Usage Access"+"' permission. So please allow "+getResources().getString(R.string.app_name) +"for '"+"Usage Access"+"' permission.\n");
		Button btn_pos=(Button)alertDialog.findViewById(R.id.btn_pos);
		btn_pos.setText("Yes");
		btn_pos.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) 
			{
				alertDialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, 777);
			}
		});
		
		Button btn_neg=(Button)alertDialog.findViewById(R.id.btn_neg);
		btn_neg.setText("No ");
		btn_neg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				tgl_floating_reminder.setChecked(false);
                app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, false);
			}
		});
		
		alertDialog.show();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(alertDialog.getWindow().getAttributes());
		params.width = width-width/6;
		alertDialog.getWindow().setAttributes(params);

	
	}
	
	/**
	 * Opens this package's overlay-permission page; its result is handled under request code 333.
	 */
	public void RuntimePermissionForUser()
	{
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + getPackageName()));
	startActivityForResult(intent, 333);
	}	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    
    	
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Each request code resumes the floating-widget chain after the screen it came from: 333
    	// overlay, 331 usage access, 332 write settings, 777 usage access on API 21 and 22.
    	if (requestCode == 333)
        {
            if(Build.VERSION.SDK_INT >= 23 ){

    	        // If the user came back without granting overlay, nothing further happens and the
    	        // pref stays as it was.
    	        if (Settings.canDrawOverlays(this)){

    				if(Build.VERSION.SDK_INT >= 23){
                    	
                    	// Overlay granted, so usage access is checked next and, when missing,
                    	// requested with 331 so the chain continues in that branch.
                    	if (needPermissionForBlocking(this)) {
                    		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    		startActivityForResult(intent, 331);
                        } else {
                        	if(checkSystemWritePermission()){
                        		app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, true);
                        		startService(new Intent(AppSetting.this,FloatWindow.class));
        					} 
                        }
                    }
                    else{
                    	startService(new Intent(AppSetting.this,FloatWindow.class));
                    } 	
                }
            }
    	}else if(requestCode == 331){
    			
    		if(Build.VERSION.SDK_INT >= 23){
        		// When write access is missing, this call opens its settings screen under 332, so
        		// the chain finishes in that branch instead.
        		if(checkSystemWritePermission()){
        			startService(new Intent(AppSetting.this,FloatWindow.class));
        			app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, true);

				}

        	}
        	else{
        		app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET,true);
        		startService(new Intent(AppSetting.this,FloatWindow.class));
        	} 	
    	}else if(requestCode == 332){
 		   // If write access is still denied, the call reopens the write-settings screen, so the
 		   // user lands back here on each return until it is granted.
 		   if(checkSystemWritePermission()){
			   app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET, true);
			   startService(new Intent(AppSetting.this,FloatWindow.class));
		   }
 
	   }else if(requestCode == 777){
    		// Returning from the usage access page does not mean it was granted.
    		if(!needPermissionForBlocking(this)){
    		app_prefs.setBooleanValueOnPrefs(app_prefs.SHOW_FLOATING_WIDGET,true);
    		startService(new Intent(AppSetting.this,FloatWindow.class));
    		}

    	}
    }
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean needPermissionForBlocking(Context context){
	    try{
	        PackageManager packageManager = context.getPackageManager();
	        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
	        AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
	        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
	                applicationInfo.uid, applicationInfo.packageName);
	        return (mode != AppOpsManager.MODE_ALLOWED);

	    } catch (PackageManager.NameNotFoundException e) {
	        // If this package's own info cannot be found, the grant is treated as missing.
	        return true;
	    }
	}
	
	@Override
	protected void onResume() 
	{
		// Ads are marked foreground and enabled before super.onResume, and shown only after it
		// returns.
		Ad_Manager.getAdInstance(AppSetting.this).isBackground(false);
		Ad_Manager.getAdInstance(AppSetting.this).showAds(true);
		super.onResume();
		Ad_Manager.getAdInstance(AppSetting.this).showAdsNow();
	}
	
	@Override
	protected void onPause() 
	{
		// Ads are marked background and disabled whenever the screen leaves the foreground.
		Ad_Manager.getAdInstance(AppSetting.this).isBackground(true);
		Ad_Manager.getAdInstance(AppSetting.this).showAds(false);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // A repeat count of 0 reacts only to the first event of a held key. Returning true
	    // consumes the key so the default back handling does not also run.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {

	    	finish();
			startActivity(new Intent(AppSetting.this, NavigationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	/***************************************************************************************************************************** 
	 * checkSystemWritePermission method to check contain application have write setting permission or not
	 *****************************************************************************************************************************/

	private boolean checkSystemWritePermission() {

	// Below API 23 write-settings access is not granted at runtime, so it is reported as held.
	// When it is denied, this check also opens the grant screen, which callers rely on to continue
	// through request code 332.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	        boolean retVal = Settings.System.canWrite(this);

	        if(!retVal)
	            openAndroidPermissionsMenu();


	        return retVal;
	    }else{
	        
	        return true;
	    }
	}
	/***************************************************************************************************************************** 
	 * openAndroidPermissionsMenu method to open the system screen for granting the write settings permission
	 *****************************************************************************************************************************/
	
	private void openAndroidPermissionsMenu() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
	    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
	    intent.setData(Uri.parse("package:" + getPackageName()));
	    // The result comes back under 332, where onActivityResult checks again and enables the
	    // widget if access was granted.
	    startActivityForResult(intent, 332);
    	}    	
	}

}
