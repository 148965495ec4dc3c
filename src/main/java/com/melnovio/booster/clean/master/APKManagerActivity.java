/*
 * Lists APK archive files found under external storage and sends the selected ones' packages to
 * the system uninstall screen, with a second mode that lists installed user apps by size. onCreate
 * sizes the header from the screen dimensions, wires the buttons and starts LoadApplications,
 * whose which value picks the mode. With 1, it fills adapter_apk_list from findApkFiles and then
 * markInstalledApks, using installedApps from checkForLaunchIntent; with 0, it fills adapter_list
 * through getAllpackageSize. onPreExecute must replace the target list before doInBackground adds
 * to it, and onPostExecute binds the filled list to the shared listview.
 */
package com.melnovio.booster.clean.master;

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
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class APKManagerActivity extends Activity {
	/**
	 * Static, so the values outlive one instance; onCreate also copies them into
	 * AppManagerActivity's fields of the same name.
	 */
	public static int scrHeight = 0, scrWidth = 0;
	private LinearLayout uninstalllayout;
	private LinearLayout apklayout;
	ListView listview;
	AppManagerAdapter adapter;
	AppManagerAdapter adapterapk;
	private ImageView uninstall1;
	List<app_model> adapter_list;
	List<app_model> adapter_apk_list;
	/**
	 * Chooses which list the click handlers act on; onCreate sets it true, and the uninstall, apk,
	 * action-button and row handlers all branch on it.
	 */
	boolean apkMode = false;
	private PackageManager packageManager = null;
	private List<app_model> installedApps = null;
	/**
	 * Written by every size observer in getAllpackageSize, so it only holds the total from the
	 * most recent callback.
	 */
	private long packageSize;
	Button uninstall, apk;
	TextView bottom_button_text;

	@TargetApi(13)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager_act);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		new Splash_Call_Activity().Adcounter(this);

		Display display = getWindowManager().getDefaultDisplay();
		// On API 13 and above getSize fills both dimensions; the other branch sets only the width,
		// leaving scrHeight at its earlier value, which is 0 on a first start.
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			AppManagerActivity.scrWidth = scrWidth = size.x;
			AppManagerActivity.scrHeight = scrHeight = size.y;
		} else {
			scrWidth = display.getWidth();
		}

		uninstalllayout = (LinearLayout) findViewById(R.id.buttonuninstalllayout);
		apklayout = (LinearLayout) findViewById(R.id.buttonapklayout);
		uninstall = (Button) findViewById(R.id.button_uninstall);
		apk = (Button) findViewById(R.id.button_apk);
		listview = (ListView) findViewById(R.id.app_manager_list);
		uninstall1 = (ImageView) findViewById(R.id.uninstallbutton1);
		bottom_button_text = (TextView) findViewById(R.id.bottom_button_text);

		if (bottom_button_text != null) {
			Utility.setTypeface(bottom_button_text, this);
		}
		Utility.setTypeface(apk, this);

		packageManager = getPackageManager();
		apkMode = true;
		uninstall.setSelected(true);

		uninstalllayout.setPadding(0, 0, 0, 0);
		apklayout.setPadding(0, 0, 0, 1);

		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.title_layout);
		TextView headtitle = (TextView) findViewById(R.id.head_titletext);
		ImageView back = (ImageView) findViewById(R.id.imageViewback);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rel_layout_lower);

		RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) headerLayout
				.getLayoutParams();
		
		// A 1920 px tall screen gives a 160 px header.
		relparams.height = scrHeight / 12;
		headerLayout.setLayoutParams(relparams);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		

		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) headtitle
				.getLayoutParams();
		// On a 1080 px wide screen the title gets a 135 px margin and the back arrow 1080 / 15 =
		// 72 px.
		lparams.leftMargin = scrWidth / 8;
		
		headtitle.setLayoutParams(lparams);
		lparams = (LinearLayout.LayoutParams) back.getLayoutParams();
		lparams.leftMargin = scrWidth / 15;
		back.setLayoutParams(lparams);
		
		// onPostExecute shows the button again.
		uninstall1.setVisibility(View.GONE);
		
		// which = 1 loads the APK archive list, matching apkMode set above.
		new LoadApplications(this, 1).execute();

		uninstall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only in APK mode: it opens AppManagerActivity with CLEAR_TOP and finishes this
				// screen instead of switching lists in place.
				if (apkMode) {
					bottom_button_text.setText("Uninstall");
					startActivity(new Intent(APKManagerActivity.this,
							AppManagerActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();

				}
			}
		});
		apk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs only when apkMode is false; it sets APK mode, restores the bottom padding
				// from resources and reloads with task 1.
				if (!apkMode) {
					bottom_button_text.setText("Clean");
					apkMode = true;
					uninstalllayout.setPadding(0, 0, 0, 0);
					apklayout
							.setPadding(
									0,
									0,
									0,
									getResources().getDimensionPixelSize(
											R.dimen.bottom_part_margin));
					listview.setClickable(true);
					listview.setChoiceMode(ListView.CHOICE_MODE_NONE);
					new LoadApplications(APKManagerActivity.this, 1).execute();

				}
			}
		});

		uninstall1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Installed-app mode reads adapter_list; APK mode reads adapter_apk_list, whose
				// package names markInstalledApks copied from each archive.
				if (!apkMode) {
					if (isAnyAppSelected()) {
						// Each selected entry is passed on; each call opens its own system
						// uninstall dialog.
						for (int i = 0; i < adapter_list.size(); i++) {
							if (adapter_list.get(i).isSelected() == true) {
								uninstallApplication(adapter_list.get(i)
										.getApp_package_name());
							}
						}
					} else {
						Toast.makeText(APKManagerActivity.this,
								"Please select at least one", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (isAnyApkSelected()) {
						for (int i = 0; i < adapter_apk_list.size(); i++) {
							if (adapter_apk_list.get(i).isSelected() == true) {
								uninstallApplication(adapter_apk_list.get(i)
										.getApp_package_name());
							}
						}
					} else {
						Toast.makeText(APKManagerActivity.this,
								"Please select at least one", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A row tap starts an uninstall directly only in installed-app mode; in APK mode
				// this handler does nothing.
				if (!apkMode) {
					uninstallApplication(adapter_list.get(position)
							.getApp_package_name());
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				APKManagerActivity.this.finish();
				APKManagerActivity.this.startActivity(new Intent(
						APKManagerActivity.this, NavigationActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
		});
	}

	/**
	 * Returns at the first selected entry, and false for an empty list; adapter_list must already
	 * exist, which only a which = 0 load creates.
	 */
	public boolean isAnyAppSelected() {
		for (int i = 0; i < adapter_list.size(); i++) {
			if (adapter_list.get(i).isSelected() == true) {
				return true;

			}
		}
		return false;

	}

	/**
	 * Same check over adapter_apk_list, which exists once a which = 1 load has started.
	 */
	public boolean isAnyApkSelected() {
		for (int i = 0; i < adapter_apk_list.size(); i++) {
			if (adapter_apk_list.get(i).isSelected() == true) {
				return true;

			}
		}
		return false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the ad manager the screen is in front and lets it show an ad straight away.
		Ad_Manager.getAdInstance(APKManagerActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(APKManagerActivity.this).showAds(true);
		Ad_Manager.getAdInstance(APKManagerActivity.this).showAdsNow();
	}

	@Override
	protected void onPause() {
		// Ads are stopped before super.onPause so none is shown while the screen leaves the
		// foreground.
		Ad_Manager.getAdInstance(APKManagerActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(APKManagerActivity.this).showAds(false);
		super.onPause();
	}

	/**
	 * Runs one load on a background thread; which selects the installed-app path (0) or the APK
	 * archive path (1) in each of the three phases.
	 */
	public class LoadApplications extends AsyncTask<Void, Void, Void> {
		private Context context;
		private ProgressDialog progress;
		private long availMegs;
		private int which = 0;

		public LoadApplications(Context context, int i) {
			this.context = context;
			which = i;

		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; a fresh synchronized list is made
			// because entries are added off the UI thread, by the background thread or by size
			// observer callbacks.
			switch (which) {
			case 0:
				if (adapter_list != null) {

					adapter_list.clear();

				}
				adapter_list = Collections
						.synchronizedList(new ArrayList<app_model>());
				break;
			case 1:
				if (adapter_apk_list != null) {

					adapter_apk_list.clear();

				}
				adapter_apk_list = Collections
						.synchronizedList(new ArrayList<app_model>());
				break;
			}

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			switch (which) {
			case 0:
				getAllpackageSize();
				break;
			case 1:

				// Order matters: checkForLaunchIntent must fill installedApps and findApkFiles
				// must fill adapter_apk_list before markInstalledApks compares the two.
				if (installedApps != null) {

					installedApps.clear();

				}
				installedApps = new ArrayList<app_model>();
				checkForLaunchIntent(packageManager
						.getInstalledApplications(PackageManager.GET_META_DATA),1);
				findApkFiles(Environment.getExternalStorageDirectory());

				markInstalledApks();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The action button is shown only once a load has finished.
			uninstall1.setVisibility(View.VISIBLE);
			switch (which) {
			case 0:

				// Size callbacks may still be appending to adapter_list, so the adapter is built
				// while holding the list's lock.
				synchronized (adapter_list) {
					if (adapter_list != null) {
						adapter = new AppManagerAdapter(
								APKManagerActivity.this,
								R.layout.app_manager_child_list,
								adapter_list, apkMode, listview);

						listview.setAdapter(adapter);
					}
				}
				break;
			case 1:

				synchronized (adapter_apk_list) {
					if (adapter_apk_list != null) {
						adapterapk = new AppManagerAdapter(
								APKManagerActivity.this,
								R.layout.app_manager_child_list,
								adapter_apk_list, apkMode, listview);

						listview.setAdapter(adapterapk);
					}
					// After binding the APK list, the list view is set non-clickable.
					listview.setClickable(false);

				}
				break;
			}

		}

		/**
		 * Posts refreshAdapter to the UI thread, so it can be called from doInBackground.
		 */
		private void refreshYourAdapter(final List<app_model> items,
				final AppManagerAdapter adapter) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.refreshAdapter(items);
				}
			});
		}
	}

	/**
	 * Returns true once the loop reaches the last index, so true for any non-empty list and false
	 * for a null or empty one. Sizes arrive through observer callbacks, so entries can still be
	 * appended to adapter_list after this returns.
	 */
	private boolean getAllpackageSize() {
		List<ApplicationInfo> packages = packageManager
				.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if (packages != null) {
			for (int inCnt = 0; inCnt < packages.size(); inCnt++) {
				ApplicationInfo packageInfo = packages.get(inCnt);
				if ((packageManager
						.getLaunchIntentForPackage(packageInfo.packageName) == null)
						|| ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
					// system apps and apps without a launcher entry are skipped
				} else {
					packageSize = 0;
					final PackageManager pManager = getPackageManager();
					try {
						final app_model app = new app_model();
						app.setApp_id(String
								.valueOf(packageInfo.processName));
						app.setIcon(packageInfo.loadIcon(packageManager));

						app.setApp_name(packageInfo.loadLabel(packageManager)
								.toString());
						app.setApp_package_name(packageInfo.packageName);
						IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
							@Override
							public void onGetStatsCompleted(
									PackageStats pStats, boolean succeeded) throws RemoteException {
								if (android.os.Build.VERSION.SDK_INT >= 11) {
									// Both branches add data and code size: dataSize 2,000,000
									// plus codeSize 500,000 gives 2,500,000 bytes, while an app
									// reporting 0 is never added.
									packageSize = pStats.dataSize
											+ pStats.codeSize;
								} else {
									packageSize = pStats.dataSize
											+ pStats.codeSize;
								}
								if (packageSize > 0) {
									app.setApp_mem(packageSize);
									app.setSelected(false);
									adapter_list.add(app);
								}
							}
						};
						// hidden API, reached through reflection
						Method mGetPackageSizeInfo = pManager
								.getClass()
								.getMethod(
										"getPackageSizeInfo",
										new Class[] {
												String.class,
												IPackageStatsObserver.class });
						// Any reflection failure is caught below and printed, and only that app is
						// left out.
						mGetPackageSizeInfo.invoke(pManager, new Object[] {
								packageInfo.packageName, mStatsObserver });

					} catch (SecurityException se) {
						se.printStackTrace();
					} catch (NoSuchMethodException nse) {
						nse.printStackTrace();
					} catch (IllegalArgumentException ie) {
						ie.printStackTrace();
					} catch (IllegalAccessException ie) {
						ie.printStackTrace();
					} catch (InvocationTargetException ie) {
						ie.printStackTrace();
					}

				}
				if(inCnt==(packages.size()-1)){
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Walks the tree depth first. listFiles returns null for unreadable entries, which are
	 * skipped, and only names ending in ".apk" (case-sensitive) are parsed.
	 */
	public void findApkFiles(File dir) {
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (f.isDirectory()) {
					findApkFiles(f);
				} else if (f.getName().endsWith(".apk")) {
					app_model app = new app_model();
					PackageManager pm = getPackageManager();
					PackageInfo pi = pm.getPackageArchiveInfo(
							f.getAbsolutePath(), 0);
					// Archives that fail to parse are skipped, so every entry added here parsed
					// once.
					if (pi == null) {
						continue;
					}
					// Pointing both source paths at the archive lets loadIcon and loadLabel read
					// the archive's own resources. The package name is not set here;
					// markInstalledApks sets it.
					pi.applicationInfo.sourceDir = f.getAbsolutePath();
					pi.applicationInfo.publicSourceDir = f.getAbsolutePath();
					Drawable icon = pi.applicationInfo.loadIcon(pm);
					app.setApp_name((String) pi.applicationInfo.loadLabel(pm));
					// The shown size is the archive's file length in bytes.
					app.setApp_mem(f.length());
					app.setApp_Path(f.getAbsolutePath());
					app.setIcon(icon);
					adapter_apk_list.add(app);
				}
			}
		}
	}

	/**
	 * Each app has its own try, so a failing lookup, such as getPackageInfo throwing for a package
	 * removed meanwhile, skips only that app.
	 */
	private void checkForLaunchIntent(List<ApplicationInfo> list,int c) {
		for (ApplicationInfo info : list) {
			try {
				// Collects every launchable user app with its versionName in app_id. markInstalledApks
				// later compares these against the scanned archives.
				if (null != packageManager.getLaunchIntentForPackage(info.packageName) && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
					String appVersion = getPackageManager()
							.getPackageInfo(
									info.packageName, 0)
							.versionName;
					Drawable icon = info.loadIcon(packageManager);
					app_model app = new app_model();

					app.setApp_id(String.valueOf(appVersion));
					app.setIcon(icon);
					app.setApp_name(info.loadLabel(packageManager)
							.toString());
					app.setApp_package_name(info.packageName);
					app.setSelected(true);
					installedApps.add(app);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// marks APK files whose label and version match an installed app
	private void markInstalledApks() {
		// Re-parses each archive for its label, package name and versionName; pi is used without a
		// null check, relying on findApkFiles having added only archives that parsed.
		for (int i = 0; i < adapter_apk_list.size(); i++) {
			String apkPath = adapter_apk_list.get(i).getApp_Path();
			File f = new File(apkPath);
			String path = f.getAbsolutePath();
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
			pi.applicationInfo.sourceDir = path;
			pi.applicationInfo.publicSourceDir = path;
			Drawable icon = pi.applicationInfo.loadIcon(pm);
			String apk_app_name = (String) pi.applicationInfo
					.loadLabel(pm);
			String apk_package_name = pi.applicationInfo.packageName;
			adapter_apk_list.get(i).setApp_package_name(apk_package_name);
			String apk_version_name = pi.versionName;

			for (int j = 0; j < installedApps.size(); j++) {
				String app_name = installedApps.get(j)
						.getApp_name();
				String version_name = installedApps.get(j).getApp_id();

				// A match needs both the label and the versionName to be equal. Package names are
				// not compared, and an archive with no versionName never matches.
				if (apk_app_name.equals(app_name) && apk_version_name != null
						&& apk_version_name
								.equals(version_name)) {
					// The inner loop continues after a match, and later matches set the same flag.
					// For example, an archive labelled "Notes" with version "2.1" is marked
					// installed when an installed app has label "Notes" and versionName "2.1".
					adapter_apk_list.get(i)
							.setInstalled(true);

				}

			}

		}

	}

	/**
	 * ACTION_DELETE with a "package:" URI, such as "package:com.example.notes", opens the system
	 * uninstall confirmation. A null name is ignored, and errors from starting the activity are
	 * printed.
	 */
	public void uninstallApplication(String packageName) {
		try {

			if (packageName != null) {
				final Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + packageName));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event, not key repeats, finishes this screen and returns to
		// NavigationActivity with CLEAR_TOP; other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			startActivity(new Intent(APKManagerActivity.this,
					NavigationActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
