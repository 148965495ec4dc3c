/*
 * Lists either the launchable user apps with their storage size, for uninstalling, or the .apk
 * archives found on external storage, for deleting. Two tab buttons switch the mode, and each
 * switch starts a LoadApplications task: its onPreExecute replaces the shared list, its
 * doInBackground fills it, and its onPostExecute binds a new AppManagerAdapter to the single
 * ListView. In app mode the sizes arrive through asynchronous observer callbacks posted to the UI
 * thread, so the list can keep growing after the adapter is bound. In archive mode the code
 * collects installed apps first, then finds archives, then marks the archives that match an
 * installed app. The bottom action button sends selected apps to the system uninstall dialog or
 * deletes selected archive files.
 */
package com.melnovio.booster.clean.master;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.booster.clean.master.ad.Ad_Manager;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "NewApi", "InlinedApi" })
public class AppManagerActivity extends Activity{

	Button uninstall,apk;
	private LinearLayout uninstalllayout,apklayout;
	// False shows installed apps (task mode 0) and true shows archives (task mode 1); the click
	// handlers read it to decide which list they act on.
	boolean apkMode=false;
	// Holds only the first load started in onCreate; loads started by the tab buttons are not kept
	// here.
	LoadApplications loadapp=null;
	AppManagerAdapter adapter;
	ListView listview;
	// Replaced by a new synchronized list in each mode-0 onPreExecute, then appended to from
	// runnables on the UI thread as size callbacks arrive.
	List<app_model>adapter_list;
	// Filled on the background thread by findApkFiles and then marked by markInstalledApks; the
	// delete action removes rows from it.
	List<app_model>adapter_apk_list;
	private PackageManager packageManager = null;
	AppManagerAdapter adapterapk;
	// Reference set for markInstalledApks; in these rows app_id holds the version name, not the
	// process name.
	private List<app_model>installedApps = null;
	private ImageView uninstall1;
	// Static, so it outlives this instance; onCreate resets it after starting the ads, so the
	// block runs only once per time it is set.
	public static boolean isAppMgrPhoneBoost = false;
	private TextView bottom_button;
	// Written in onCreate and used there to size the header and margins relative to the screen.
	public static int scrWidth,scrHeight;

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is inflated into a window that already has no
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.app_manager_act);

		try {
			if (isAppMgrPhoneBoost) {
				isAppMgrPhoneBoost = false;
				Ad_Manager.getAdInstance(AppManagerActivity.this).loadSelfIntertital(false);
				Ad_Manager.getAdInstance(AppManagerActivity.this).start_Ads();
			}
		} catch (Exception ex) {}
		Splash_Call_Activity obj = new Splash_Call_Activity();
		obj.Adcounter(this);

		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize exists only from API 13, so older releases fall back to the deprecated
		// getWidth and getHeight.
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			scrWidth = display.getWidth();
			scrHeight = display.getHeight();
		}
		
		uninstalllayout = (LinearLayout)findViewById(R.id.buttonuninstalllayout);
		apklayout = (LinearLayout)findViewById(R.id.buttonapklayout);
		uninstall = (Button)findViewById(R.id.button_uninstall);
		apk = (Button)findViewById(R.id.button_apk);
		bottom_button = (TextView)findViewById(R.id.bottom_button_text);
		
		listview=(ListView)findViewById(R.id.app_manager_list);
		// Stays hidden until a load completes; onPostExecute makes it visible again.
		listview.setVisibility(View.GONE);
		uninstall1=(ImageView)findViewById(R.id.uninstallbutton1);
		
		Utility.setTypeface(uninstall, AppManagerActivity.this);
		Utility.setTypeface(apk, AppManagerActivity.this);
		packageManager = getPackageManager();
		
		apkMode=false;
		uninstall.setSelected(true);
		apklayout.setBackgroundColor(getResources().getColor(R.color.title_opacity_none_selected));
		apklayout.setVisibility(View.GONE);
		uninstalllayout.setPadding(0, 0, 0,getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));
		apklayout.setPadding(0,0,0, getResources().getDimensionPixelSize(R.dimen.bottom_part_margin));
		apklayout.setBackgroundColor(getResources().getColor(R.color.text_dashboard));

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.title_layout);
		TextView mainText = (TextView) findViewById(R.id.head_titletext);
		ImageView accBack = (ImageView) findViewById(R.id.imageViewback);
		LinearLayout rellayout_lower = (LinearLayout) findViewById(R.id.rel_layout_lower);
		
		
		
		RelativeLayout.LayoutParams paramsMainHead = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		// The header takes one twelfth of the screen height, for example 160 px on a 1920 px tall
		// screen.
		paramsMainHead.height = scrHeight/12;
		mainLayout.setLayoutParams(paramsMainHead);

		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		Utility.setTypefaceHeading(bottom_button, AppManagerActivity.this);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainText.getLayoutParams();
        // On a 1080 px wide screen the title gets a 135 px left margin and the back icon 72 px
        // (1080/15).
        params.leftMargin = scrWidth/8;
        mainText.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) accBack.getLayoutParams();
        params.leftMargin = scrWidth/15;
        accBack.setLayoutParams(params);
		Utility.setTypefaceHeading(mainText, AppManagerActivity.this);
		
		
		uninstall1.setVisibility(View.GONE);
		bottom_button.setVisibility(View.GONE);
		// Acts only when coming from archive mode; it hides the list and the action button until
		// the new mode-0 load shows them again.
		uninstall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(apkMode){
					uninstall1.setVisibility(View.GONE);
					bottom_button.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					bottom_button.setText("Uninstall");
					apkMode=false;
					
					uninstalllayout.setBackgroundColor(getResources().getColor(R.color.app_manager_bg));
					apklayout.setBackgroundColor(getResources().getColor(R.color.title_opacity_none_selected));
					new LoadApplications(AppManagerActivity.this, 0).execute();	
				}
			}
		});
		apk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching into archive mode relabels the action button "Clean" and reloads with
				// mode 1; pressing the current tab again does nothing.
				if(!apkMode){

					uninstall1.setVisibility(View.GONE);
					bottom_button.setVisibility(View.GONE);
					bottom_button.setText("Clean");
					listview.setVisibility(View.GONE);
					apkMode=true;
					uninstalllayout.setBackgroundColor(getResources().getColor(R.color.title_opacity_none_selected));
					apklayout.setBackgroundColor(getResources().getColor(R.color.app_manager_bg));
					listview.setClickable(true);
					listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
					new LoadApplications(AppManagerActivity.this,1).execute();	
				}
				 
			}
		});
		
		apklayout.setVisibility(View.VISIBLE);
		// In app mode each selected row starts its own uninstall intent; in archive mode each
		// selected file is deleted.
		uninstall1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!apkMode){
					if(isAnyAppSelected()){
					 
					for (int i = 0; i < adapter_list.size(); i++) {
						if (adapter_list.get(i).isSelected())
							uninstallApplication(adapter_list.get(i).getApp_package_name());
					}}
					else
						Toast.makeText(AppManagerActivity.this,"Please select at least one",Toast.LENGTH_SHORT).show();
				}else{
					if(isAnyApkSelected()){
				for (int i = 0; i < adapter_apk_list.size(); i++) {
					if (adapter_apk_list.get(i).isSelected()) {
						String path = adapter_apk_list.get(i).getApp_Path();
						File file = new File(path);
						boolean deleted = file.delete();
						// Removing shifts later rows down one place, so the index steps back to
						// avoid skipping the row that moved into i. A row whose file stays is kept.
						if (deleted) {
							adapter_apk_list.remove(i);
							i--;
						}
					}
					// Runs on every pass of the loop, after that row's file has been handled, so
					// the list redraws from the current contents.
					adapterapk.notifyDataSetChanged();
				}
					}else
						Toast.makeText(AppManagerActivity.this,"Please select at least one",Toast.LENGTH_SHORT).show();
	           }
			}
		});
		// In app mode a tap opens the uninstall dialog for that row whether or not it is selected;
		// in archive mode taps do nothing here.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				if(!apkMode)
					uninstallApplication(adapter_list.get(position).getApp_package_name());
			}
		});

		accBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finishes this screen, then starts NavigationActivity with
				// FLAG_ACTIVITY_CLEAR_TOP, which clears any activities stacked above an existing
				// instance of it.
				AppManagerActivity.this.finish();
				Intent intent = new Intent(AppManagerActivity.this, NavigationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// A fresh instance has no task yet, so each creation starts exactly one mode-0 load.
		if (loadapp == null) {
			loadapp = new LoadApplications(AppManagerActivity.this,0);
			loadapp.execute();
		}
	}

	// Stops at the first selected row; an empty list gives false. The list must already exist,
	// which onPreExecute ensures.
	public boolean isAnyAppSelected(){
		for(int i=0;i<adapter_list.size();i++){
			if(adapter_list.get(i).isSelected())
				return true;
		}
		return false;
	}
	
	public boolean isAnyApkSelected(){
		for(int i=0;i<adapter_apk_list.size();i++){
			if(adapter_apk_list.get(i).isSelected())
				return true;
		}
		return false;
	}
	
	// ACTION_DELETE with a package: URI opens the system uninstall confirmation; a null name is
	// ignored and a failure to start is printed. Each call opens its own dialog, so several
	// selected apps give several dialogs in turn.
	public void uninstallApplication(String packagename){
		if(packagename != null){
			try {
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + packagename));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// Tells the ad manager the screen is in the foreground and lets it show ads at once;
		// onPause undoes both flags.
		Ad_Manager.getAdInstance(AppManagerActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(AppManagerActivity.this).showAds(true);
		Ad_Manager.getAdInstance(AppManagerActivity.this).showAdsNow();
	}

	@Override
	protected void onPause() {

		Ad_Manager.getAdInstance(AppManagerActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(AppManagerActivity.this).showAds(false);
		super.onPause();
	}

	@SuppressLint("NewApi")
	private boolean getAllpackageSize() {
		
		// Gets the list of all packages
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);

		if(pInfo != null){
		// loop through the list
		for (int i = 0; i < pInfo.size(); i++) {
			// get package information from the list
			PackageInfo paki = pInfo.get(i);
			// Only packages with a launcher entry and without FLAG_SYSTEM go on to the size query.
			if(packageManager.getLaunchIntentForPackage(paki.packageName)!=null){
			// gets the application info from the package info
			ApplicationInfo appi = getPackageApplicationInfo(paki);
			// only non-system apps
			if((appi.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			PackageManager pm = getPackageManager();
			if (appi != null) {
			// where the code to get the application size starts
			try {
				final app_model app = new app_model();
				app.setApp_id(String.valueOf(appi.processName));
				app.setIcon(appi.loadIcon(packageManager));
				app.setApp_name(appi.loadLabel(packageManager).toString());
				app.setApp_package_name(paki.packageName);

				// hidden API, reached by reflection; the size arrives asynchronously
				Method methodGetPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,IPackageStatsObserver.class);
				// The observer runs on another thread after invoke returns, so adapter_list keeps
				// growing, on the UI thread, after this loop and after doInBackground has finished.
				methodGetPackageSizeInfo.invoke(pm, paki.packageName,new IPackageStatsObserver.Stub() {
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

						long packageSize;
						if (Build.VERSION.SDK_INT >= 11) {
							// Size is data plus code on either branch, with cache not counted; for
							// example 12 MB of code and 3 MB of data give 15 MB.
							packageSize = pStats.dataSize + pStats.codeSize;
						} else {
							packageSize = pStats.dataSize  + pStats.codeSize;
						}

						// Packages reporting a total of zero never reach the list.
						if (packageSize > 0) {
							app.setApp_mem(packageSize);
							app.setSelected(false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Adding on the UI thread keeps list changes on the thread
									// that reads the adapter; before onPostExecute creates the
									// adapter, rows only collect and appear once it is bound.
									adapter_list.add(app);
									if (adapter != null)
										adapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
			}
			catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			}
			}
			}

			if(i == pInfo.size() - 1)
				return true;
		}
		}else
			return false;
		
		return false;
	}

	// Returns the PackageInfo field as it is; the exception path gives null.
	public ApplicationInfo getPackageApplicationInfo(PackageInfo pInfo) {
		try {
			return pInfo.applicationInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Which selects the job: 0 loads installed apps with sizes, 1 loads archives and marks the
	// installed ones.
	public class LoadApplications extends AsyncTask<Void, Void, Void> {
		private int which=0;
		private ProgressDialog progress;
		private long availMegs;
		private Context context;
		public LoadApplications(Context context , int which) {
			this.context= context;
			this.which=which;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the old list is cleared, which also
			// empties it for any adapter still holding it, and then replaced.
			switch (which) {
				case 0:
					if (adapter_list != null)
						adapter_list.clear();
					adapter_list=Collections.synchronizedList(new ArrayList<app_model>());
					break;
				case 1:
					if(adapter_apk_list!=null)
						adapter_apk_list.clear();
					adapter_apk_list=Collections.synchronizedList(new ArrayList<app_model>());
					break;
			}
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; everything it adds must go to the synchronized lists or be
			// posted back.
			switch (which) {
				case 0:
					getAllpackageSize();
					try {
						// give the asynchronous size callbacks time to fill the list
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					if(installedApps!=null)
						installedApps.clear();
					installedApps = new ArrayList<app_model>();
					// Order matters: installed apps must be collected, then archives found, before
					// markInstalledApks can compare the two.
					checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA), 1);
					findApkFiles(Environment.getExternalStorageDirectory());
					markInstalledApks();
					break;
				}
			return null;

		}

		/**
		 * Posts refreshAdapter to the UI thread so the adapter can be updated from the background
		 * thread.
		 */
		private void refreshYourAdapter(final List<app_model> items, final AppManagerAdapter adapter) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.refreshAdapter(items);
				}

			});
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the runnable posted in case 0 executes at once.
			switch (which) {
				case 0:
						synchronized (adapter_list) {
							if (adapter_list != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A new adapter is built for each load and takes the value
										// apkMode has at that moment.
										adapter = new AppManagerAdapter(AppManagerActivity.this,
												R.layout.app_manager_child_list, adapter_list, apkMode, listview);

										listview.setAdapter(adapter);
										listview.setVisibility(View.VISIBLE);
										if (adapter_list.size() > 0) {
											uninstall1.setVisibility(View.VISIBLE);
											bottom_button.setVisibility(View.VISIBLE);
										} else
											Toast.makeText(AppManagerActivity.this, "No apps found", Toast.LENGTH_SHORT).show();
									}
								});
							}

						}
					break;
				case 1:
					synchronized (adapter_apk_list) {
						if (adapter_apk_list != null) {
							adapterapk = new AppManagerAdapter(AppManagerActivity.this,
									R.layout.app_manager_child_list, adapter_apk_list, apkMode, listview);
							listview.setAdapter(adapterapk);
							listview.setVisibility(View.VISIBLE);
							if (adapter_apk_list.size() > 0) {
								uninstall1.setVisibility(View.VISIBLE);
								bottom_button.setVisibility(View.VISIBLE);
							} else
								Toast.makeText(AppManagerActivity.this, "No apk found", Toast.LENGTH_SHORT).show();
						}
						// In archive mode the list itself is set not clickable.
						listview.setClickable(false);
					}
					break;
			}
		}
	}

	// Walks the tree depth first; an unreadable directory returns null from listFiles and ends
	// that branch. Only archives that PackageManager can parse are added.
	public void findApkFiles(File rootMediaDir) {
		String extension = ".apk";

		if (rootMediaDir.exists()) {
			File[] files = rootMediaDir.listFiles();
			if (files == null)
				return;
			if (files.length > 0) {

				for (File myFile : rootMediaDir.listFiles()) {

					if (myFile.isDirectory())
						findApkFiles(myFile);
					else {
						if (myFile.getName().endsWith(extension)) {
							app_model obj = new app_model();
							PackageManager pck = getPackageManager();
							PackageInfo mInstalledInfo = pck.getPackageArchiveInfo(myFile.getAbsolutePath(), 0);
							if (mInstalledInfo != null && mInstalledInfo.applicationInfo != null) {
								// Pointing the source paths at the archive lets loadIcon and
								// loadLabel read the resources from the file itself.
								mInstalledInfo.applicationInfo.sourceDir = myFile.getAbsolutePath();
								mInstalledInfo.applicationInfo.publicSourceDir = myFile.getAbsolutePath();
								Drawable appdrawicon = mInstalledInfo.applicationInfo.loadIcon(pck);
								String appname = (String) mInstalledInfo.applicationInfo.loadLabel(pck);
								obj.setApp_name(appname);
								obj.setApp_mem(myFile.length());
								obj.setApp_Path(myFile.getAbsolutePath());
								obj.setIcon(appdrawicon);
								adapter_apk_list.add(obj);
							}
						}

					}
				}
			}
		}
	}

	// Collects launchable user apps with their version names into installedApps, all
	// pre-selected. Per-app failures are printed and the loop continues.
	private void checkForLaunchIntent(List<ApplicationInfo> list, int i) {

		for (ApplicationInfo info : list) {
			try {
				
				if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
					
					// Excludes both system apps and updated system apps, which is stricter than
					// app mode, where only FLAG_SYSTEM is checked.
					if ((info.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) == 0) {
				
					// The version name is stored in app_id so that markInstalledApks can match it against
					// an archive's versionName.
					String version = getPackageManager().getPackageInfo(info.packageName, 0 ).versionName;
					app_model obj = new app_model();
					obj.setApp_id(String.valueOf(version));
					obj.setIcon(info.loadIcon(packageManager));
					obj.setApp_name(info.loadLabel(packageManager).toString());
					obj.setApp_package_name(info.packageName);
					obj.setSelected(true);
					installedApps.add(obj);
					}
	
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Sets the installed mark on each found archive by re-reading it and comparing it with
	// installedApps.
	private void markInstalledApks() {

		// Matching uses the label and version name, not the package name; an archive labelled
		// Notes at version 2.1 is marked when an installed Notes reports 2.1, but not when it
		// reports 2.0.
		for (int i = 0; i < adapter_apk_list.size(); i++) {
			String apath = adapter_apk_list.get(i).getApp_Path();

			File f = new File(apath);
			String fileAbs = f.getAbsolutePath();

			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(fileAbs, 0);
			info.applicationInfo.sourceDir = fileAbs;
			info.applicationInfo.publicSourceDir = fileAbs;

			Drawable dr = info.applicationInfo.loadIcon(pm);
			String apkName = (String) info.applicationInfo.loadLabel(pm);
			String apkpackage = info.applicationInfo.packageName;
			String version = info.versionName;
			// mark archives whose name and version match an installed app
			for (int j = 0; j < installedApps.size(); j++) {
				
				if (apkName.equals(installedApps.get(j).getApp_name()) && version != null && version.equals(installedApps.get(j).getApp_id())) {
					adapter_apk_list.get(i).setInstalled(true);
			}	
				
				
			}
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press, with repeat count 0, is handled, so a held key does not start more
        // navigations; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0)
        {
        	finish();
			Intent i = new Intent(AppManagerActivity.this, NavigationActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
