/*
 * Lists installed apps that have a launcher entry and are not system apps. Tapping one opens the
 * system notification settings for that app, with the intent form chosen by API level. An
 * AsyncTask, started once per activity instance, scans packages off the UI thread. Each app
 * reaches the synchronized adapter_list through addApp on the UI thread, either from a reflected
 * package-size callback or from the failure path. Two seconds after the scan ends, the list view
 * gets an AppManagerAdapter over that same list, and later additions notify it. The screen size is
 * also written to AppManagerActivity's static scrWidth and scrHeight.
 */
package com.melnovio.booster.clean.master;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationSecurity extends Activity {
    /**
     * Replaced by a new synchronized list in onPreExecute. The adapter built later wraps this same
     * list object, so adds show up after notifyDataSetChanged.
     */
    List<app_model> adapter_list;
    /**
     * Null until the delayed post in onPostExecute runs, which is why addApp checks it before
     * notifying.
     */
    AppManagerAdapter adapter;
    ListView listview;
    ToggleButton toggleButton;
    /**
     * The null check in onCreate keeps the scan from running twice in one instance.
     */
    LoadApplications loadapp = null;
    PackageManager packageManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationsecurity);

        final Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize and Point need API 13. Older devices use the deprecated width and height
        // getters.
        if (Build.VERSION.SDK_INT > 12) {
            final Point size = new Point();
            display.getSize(size);
            AppManagerActivity.scrWidth = size.x;
            AppManagerActivity.scrHeight = size.y;
        } else {
            AppManagerActivity.scrWidth = display.getWidth();
            AppManagerActivity.scrHeight = display.getHeight();
        }

        toggleButton = (ToggleButton) findViewById(R.id.enablenotificationsecurity);
        listview = (ListView) findViewById(R.id.notficationappslist);
        packageManager = getPackageManager();
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // From API 26, the action and the extra key are the string values of
                // Settings.ACTION_APP_NOTIFICATION_SETTINGS and Settings.EXTRA_APP_PACKAGE.
                if (Build.VERSION.SDK_INT > 25) {                   //SDK version 26 and up
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", adapter_list.get(position).app_package_name);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", adapter_list.get(position).app_package_name);
                    int uid = getUID(adapter_list.get(position).app_package_name);
                    if (uid != -1) {
                        intent.putExtra("app_uid", uid);
                    } else {
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    }
                } else {
                    // Below API 21 there is no notification settings action here, so the app's
                    // details screen is opened through a "package:" URI.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + adapter_list.get(position).app_package_name));
                }
                startActivity(intent);
            }
        });

        if (loadapp == null) {
            loadapp = new LoadApplications(NotificationSecurity.this, 0);
            loadapp.execute();
        }
    }

    /**
     * Returns the package's uid. A package that is not installed throws NameNotFoundException,
     * which is logged, and -1 is returned.
     */
    private int getUID(String s) {
        ApplicationInfo ai;
        try {
            ai = this.getPackageManager().getApplicationInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ai = null;
            e.printStackTrace();
        }
        return (ai != null ? ai.uid : -1);
    }

    // Collects launchable non-system apps into adapter_list
    private boolean getAllpackageSize() {
        int Flags = PackageManager.GET_ACTIVITIES;
        final PackageManager localPackageManager = getPackageManager();
        List<PackageInfo> localList = localPackageManager.getInstalledPackages(Flags);
        if (localList != null) {
            for (int pos = 0; pos < localList.size(); pos++) {
                PackageInfo localPackageInfo = localList.get(pos);

                // Keeps only packages that have a launch intent, which leaves out services and
                // libraries with no launcher entry.
                if (getPackageManager().getLaunchIntentForPackage(localPackageInfo.packageName) != null) {
                    ApplicationInfo localApplicationInfo = getPackageApplicationInfo(localPackageInfo);
                    // FLAG_SYSTEM unset means the app is not part of the system image.
                    if ((localApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        final PackageManager pm = getPackageManager();
                        if (localApplicationInfo != null) {
                            // The app is listed from the size callback, or, where the hidden size
                            // method is missing or refused, from the catch.
                            final app_model app = new app_model();
                            try {
                                app.setApp_id(String.valueOf(localApplicationInfo.processName));
                                app.setIcon(localApplicationInfo.loadIcon(packageManager));
                                app.setApp_name(localApplicationInfo.loadLabel(packageManager).toString());
                                app.setApp_package_name(localPackageInfo.packageName);
                                // getPackageSizeInfo is looked up on the runtime PackageManager
                                // class by name. Where it exists, the size is delivered later, on
                                // a binder thread, to the observer below.
                                Method mGetSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

                                mGetSizeInfo.invoke(pm, localPackageInfo.packageName, new IPackageStatsObserver.Stub()
                                {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
                                    {
                                        // The PackageStats and success flag are not read. Every
                                        // app from this path gets app_mem 0 and is unselected.
                                        app.setApp_mem(0);
                                        app.setSelected(false);
                                        addApp(app);
                                    }
                                });

                            } catch (SecurityException e) {
                                e.printStackTrace();
                                addApp(app);
                            }catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                addApp(app);
                            }catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                addApp(app);
                            }catch (IllegalAccessException e) {
                                e.printStackTrace();
                                addApp(app);
                            }catch (InvocationTargetException e) {
                                e.printStackTrace();
                                addApp(app);
                            }
                        }
                    }
                }

                // Returns true after the last index is handled, so a non-empty package list gives
                // true. A null or empty list skips the loop and gives false. Callbacks may still
                // be pending when this returns.
                if(pos == localList.size()-1)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Size callbacks arrive on binder threads, so the app is added, and a list already shown told,
     * on the UI thread.
     */
    private void addApp(final app_model app) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter_list.add(app);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the applicationInfo field. A null pi throws NullPointerException, which is caught and
     * turns into a null result.
     */
    public ApplicationInfo getPackageApplicationInfo(PackageInfo pi) {
        try {
            return pi.applicationInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it, before
     * and after the scan.
     */
    public class LoadApplications extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress;
        private Context context;
        private int which;
        private long availMegs;

        public LoadApplications(Context c, int w) {
            context = c;
            which = w;
        }

        protected void onPreExecute() {
            // Any earlier list is emptied and then swapped for a fresh synchronized list before
            // the background scan starts.
            if (adapter_list != null)
                adapter_list.clear();
            adapter_list = Collections.synchronizedList(new ArrayList<app_model>());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            getAllpackageSize();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The 2000 ms pause gives the size callbacks time to fill adapter_list before the
            // adapter is built. It is a delayed post, so the screen keeps responding, and apps
            // that come later still reach the list through addApp.
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new AppManagerAdapter(NotificationSecurity.this, R.layout.app_manager_child_list, adapter_list, false, listview);
                    listview.setAdapter(adapter);
                    listview.setVisibility(View.VISIBLE);
                    if (adapter_list.size() > 0) {
                        toggleButton.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(NotificationSecurity.this, "No apps found", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 2000);
        }

        /**
         * Posts refreshAdapter(items) on the given adapter to the UI thread, so it can be called
         * from the background thread.
         */
        private void refreshYourAdapter(final List<app_model> items, final AppManagerAdapter adapter) {
            NotificationSecurity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshAdapter(items);
                }
            });
        }
    } // end AsyncTask

}
