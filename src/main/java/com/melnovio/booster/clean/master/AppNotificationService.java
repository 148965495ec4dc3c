/*
 * Runs as a started background service that watches RAM, storage and junk levels and posts
 * notifications that open Splash_Call_Activity. onCreate builds one TimerTask and schedules it on
 * a Timer. Each tick reads the reminder switches from AppSharedPrefs, runs the RAM and storage
 * checks on the timer thread, and starts LoadApplications tasks for the boost and junk checks. The
 * junk check is a chain of four LoadApplications steps, each started from the previous step's
 * onPostExecute, all adding megabytes into the shared memoryactualClean field, which the last step
 * compares against 10. onDestroy cancels the timer.
 */
package com.melnovio.booster.clean.master;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.melnovio.booster.clean.master.util.AppSharedPrefs;
import com.melnovio.booster.clean.master.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Keeps the scan state shared by the timer task, the nested LoadApplications steps and the
 * package-size observers in fields, so most results travel between steps through fields rather
 * than return values.
 */
public class AppNotificationService extends Service {

    /**
     * Counts timer ticks since onCreate; with the 10-second period set in
     * scheduleNotificationTimer, multiples of 30 come about every 5 minutes and multiples of 360
     * about every hour.
     */
    private int tickCounter = 0;
    private PackageManager packageManager = null;
    /**
     * Absolute paths of .apk files collected by findApkFiles during step 3 and walked by
     * readApkFiles.
     */
    private List<String> apkList = null;

    /**
     * Launchable installed apps gathered in step 3; readApkFiles matches each stray APK against
     * these entries by name and version.
     */
    private List<app_model> templist=null;

    private TimerTask task;

    private Timer notificationTimer;



    private AppSharedPrefs app_prefs;


    /**
     * Total RAM in megabytes on the newer-API branch of checkCPUTemp, or whatever
     * Utility.getTotalMemoryInfo returns on older ones.
     */
    private float total;
    private float ram_mem;
    /**
     * Used and total storage parsed from Utility.calculateStorageSize; when that returns null, the
     * values from the last successful read stay in place.
     */
    public int storageTotal;
    public int storageUsed;

    String size = null;
    /**
     * Written by the asynchronous stats callback in getAllpackageSize, so it is shared state
     * rather than a per-package local.
     */
    long packageSize = 0;

    /**
     * memoryactualClean is the junk total in megabytes, summed across steps 0 to 3 and reset only
     * when step 0 begins.
     */
    private float memoryactualClean = 0, cacheClean = 0, systemCache = 0, emptyFolderclean = 0, obsapkclean = 0;
    /**
     * Sum of getMemory over the running apps found by step 4, compared against 10 before a boost
     * notice is posted.
     */
    private long memoryClean=0;


    /**
     * Becomes true once onCreate has run; public and static so other classes can read it.
     */
    public static boolean isAppRunning = false;

    @Override
    public void onCreate() {
        packageManager = getPackageManager();
        app_prefs = new AppSharedPrefs(getApplicationContext());
        // The task must exist before scheduling, because Timer.schedule rejects a null task.
        CreateTask();
        scheduleNotificationTimer();
        isAppRunning=true;
        super.onCreate();
    }





    /**
     * Builds the periodic job; run executes on the Timer's own background thread, not the main
     * thread.
     */
    private void CreateTask() {

        task = new TimerTask() {
            @Override
            public void run() {
                tickCounter++;
                // Junk scan only on every 360th tick, about hourly; for example, tick 720 passes
                // and tick 721 does not.
                if (tickCounter % 360 == 0 && app_prefs.getBooleanValueOnPrefs(app_prefs.JUNK_REMINDER_ENABLE)) {
                    checkJunk();
                }
                if (tickCounter % 30 == 0 && app_prefs.getBooleanValueOnPrefs(app_prefs.TASK_REMINDER_ENABLE)) {
                    checkPhoneBoost();
                }
                // The CPU and low-space checks run on every tick, about every 10 seconds, whenever
                // their switches are on.
                if(  app_prefs.getBooleanValueOnPrefs(app_prefs.CPU_REMINDER_ENABLE)) {
                    checkCPUTemp();
                }
                if(  app_prefs.getBooleanValueOnPrefs(app_prefs.LOW_SPACE_REMINDER_ENABLE)) {
                    checkLowSpace();
                }

            }
        };
    }

    /**
     * Despite the name, this measures RAM use: ram_mem as a percentage of total, with a notice at
     * 85 percent or more.
     */
    protected void checkCPUTemp() {



        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Long division truncates before the float assignment; 3,900,000,000 bytes gives 3719
            // rather than 3719.38.
            total = mi.totalMem / 1048576L;
        }else{
            total = Utility.getTotalMemoryInfo();
        }

        ram_mem =Utility.fetchRam(AppNotificationService.this);

        // Example: ram_mem 3500 against total 4000 gives 87.5, which reaches the 85 threshold and
        // posts the notice.
        float used =(ram_mem *100)/total;
        if(used >= 85 ){
            showNotificationForCPUCool();
        }

    }

    /**
     * Posts the low-space notice when used storage is at least 95 percent of total.
     */
    protected void checkLowSpace() {

        String mem[] = Utility.calculateStorageSize(AppNotificationService.this);
        // Index 0 is parsed as used and index 1 as total; both must be integer strings.
        if (mem != null) {
            storageUsed = Integer.parseInt(mem[0]);
            storageTotal = Integer.parseInt(mem[1]);
        }

         // Multiplying by 100f makes the division floating point; 58 used of 60 gives 96.67, which
         // reaches the 95 threshold.
         float percentage = (storageUsed * 100f) / storageTotal;
        if(percentage>=95) {
            showNotificationForLowSpace();
        }


    }


    /**
     * Step 4 runs alone and posts the boost notice from its own onPostExecute.
     */
    protected void checkPhoneBoost() {
        new LoadApplications(AppNotificationService.this, 4).execute();
    }


    /**
     * Step 0 starts the chain 0, 1, 2, 3; only step 3 decides whether to post the junk notice.
     */
    protected void checkJunk() {
       new LoadApplications(AppNotificationService.this,0).execute();
    }



    private void scheduleNotificationTimer() {
        // A cancelled Timer can't take new tasks, so a new Timer replaces it.
        if (notificationTimer != null)
            notificationTimer.cancel();
        notificationTimer = new Timer();
        // The first run comes after 1 second and later runs about 10 seconds apart; a TimerTask
        // can be scheduled only once, so calling this again without a fresh task from CreateTask
        // throws IllegalStateException.
        notificationTimer.schedule(task, 1 * 1000, 1 * 10000);
    }


    // Calculate size of directory
    long sizeofDir = 0;

    /**
     * Adds file sizes in whole kilobytes into the field sizeofDir and returns it; recursive calls
     * ignore their return value and add to the same field, so callers set sizeofDir to 0 first.
     */
    public long sizeOfFolder(File dir) {
        try {
            File listFile[] = null;
            if (dir.listFiles() == null)
                return sizeofDir;
            listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        sizeOfFolder(listFile[i]);
                    } else {
                        // Each file is truncated on its own: a 1500-byte file adds 1 and a
                        // 900-byte file adds 0.
                        sizeofDir = sizeofDir + (listFile[i].length() / 1024);
                    }
                }
            } else {
                return sizeofDir;
            }

            return sizeofDir;
        } catch (Exception e) {

        }
        return sizeofDir;
    }

    /**
     * Walks dir recursively and appends every file path ending in .apk to apkList, which must
     * already exist; exceptions end the walk silently.
     */
    public void findApkFiles(File dir) {
        try {
            File listFile[] = null;
            if (dir.listFiles() == null) {
                return;
            }
            listFile = dir.listFiles();
            if (listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        findApkFiles(listFile[i]);
                    } else {
                        // The match is case-sensitive, so a name ending in .APK is not collected.
                        if (listFile[i].getName().endsWith(".apk"))
                            apkList.add(listFile[i].getAbsolutePath());
                    }
                }
            } else {
                return;
            }

            return;
        } catch (Exception e) {

        }
    }


    /* Notify on junk */
    public void showNotificationForClearJunk() {
        // Each notice kind has its own id, so a repeated notice of one kind replaces the earlier
        // one instead of stacking.
        BuildNotification("Junk Cleaner", "Too many junk files, its time to clean junk", R.drawable.booster_icon, 181818, 0);
    }

    /* Notify on phone boost */
    public void showNotificationForPhoneBoost() {
        BuildNotification("Phone Cleaner", "Apps using too much memory, its time to phone boost", R.drawable.booster_icon, 282828, 1);
    }

    /* Notify on cpu cooler */
    public void showNotificationForCPUCool() {
        BuildNotification("CPU Cooler", "Warning !!! Too many apps running in background, its time to Phone boost.", R.drawable.booster_icon, 383838, 2);
    }


    /* Notify on low space */
    public void showNotificationForLowSpace() {
        // Low space reuses openscreen 0, so tapping it opens the same junk flow as the junk
        // notice.
        BuildNotification("Low Space", "Warning !!! Device space is too low its time to clean Junk", R.drawable.booster_icon, 484848, 0);
    }

    /**
     * smallIcon is passed to setSmallIcon, so it must be a drawable resource id. notificationId is
     * the notification id: reusing an id replaces that notification. openscreen 1 or 2 opens the
     * boost flow, and 0 or 3 opens the junk flow.
     */
    private void BuildNotification(String Title, String des, int smallIcon, int notificationId, int openscreen) {

        try {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(smallIcon)
                            .setContentTitle(Title)
                            .setContentText(des).setAutoCancel(true);

            // Both branches target the same activity; only the extra flag tells it which flow to
            // show.
            Intent resultIntent = null;
            if (openscreen == 1 || openscreen == 2) {
                resultIntent = new Intent(AppNotificationService.this, Splash_Call_Activity.class);
                resultIntent.putExtra("NOTIFY_BOOST", true);
            } else if (openscreen == 0 || openscreen == 3) {
                resultIntent = new Intent(AppNotificationService.this, Splash_Call_Activity.class);
                resultIntent.putExtra("NOTIFY_JUNK", true);
            }


            // The notification id as request code gives each kind its own PendingIntent, so
            // FLAG_UPDATE_CURRENT only refreshes the extras of that kind's earlier notice.
            mBuilder.setContentIntent(PendingIntent.getActivity(this, notificationId, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            mBuilder.setOngoing(false);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Any failure while building or posting is swallowed, so the timer keeps running
            // without a notice.
            notificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {

        }

    }





    /**
     * Runs one scan step chosen by process: 0 app cache folders, 1 package cache sizes, 2 empty
     * folders, 3 duplicate APKs, 4 running apps.
     */
    class LoadApplications extends AsyncTask<Void, String, Void> {

        private ProgressDialog progress = null;
        private int process = 0;
        private Context context;
        /**
         * Used as the loop index over storage roots in steps 2 and 3, so its starting value is
         * overwritten there.
         */
        private int startIndex = 10;
        private List<AppDetail> listApp;


        public LoadApplications(Context context, int process) {
            this.process = process;
            this.context = context;

        }


        /**
         * Each step swallows its own exceptions, so a failing step still reaches onPostExecute and
         * the chain continues.
         */
        @Override
        protected Void doInBackground(Void... params) {
            switch (process) {
                case 0:
                    try {
                        // Only step 0 clears the total, so steps 1 to 3 add onto what earlier
                        // steps found in the same chain.
                        memoryactualClean=0;
                        checkForLaunchIntentByPackage(packageManager
                                .getInstalledPackages(PackageManager.GET_ACTIVITIES), 0);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    try {
                        getAllpackageSize();
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    try {
                        // Every mounted storage root is searched for empty directories in turn.
                        String mountedDir[] = Utility.getStoragePath();
                        for (startIndex = 0; startIndex < mountedDir.length; startIndex++) {
                            File file = new File(mountedDir[startIndex]);
                            addToEmptyDir(file);
                        }
                    }
                    catch(Exception e){

                    }
                    break;
                case 3:
                    try {
                        // Installed apps must be listed into templist before readApkFiles runs,
                        // since APK matching reads that list.
                        if(templist!=null)templist.clear();
                        templist = new ArrayList<app_model>();
                        checkForLaunchIntent(packageManager
                                .getInstalledApplications(PackageManager.GET_META_DATA),1);
                        String mountedDir[] = Utility.getStoragePath();
                        for (startIndex = 0; startIndex < mountedDir.length; startIndex++) {
                            File file = new File(mountedDir[startIndex]);
                            findApkFiles(file);
                        }
                        readApkFiles();
                    }
                    catch(Exception e){

                    }
                    break;

                case 4:
                    try {


                        if(listApp!=null)listApp.clear();

                        listApp = new Vector<AppDetail>();
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.getMemoryInfo(mi);
                        try {
                            // The running-app source depends on the API level: 21 and below, 22 to
                            // 23, and 24 and above each use a different Utility call.
                            if (Build.VERSION.SDK_INT <= 21) {
                                listApp = Utility.getApplictions(AppNotificationService.this);
                            } else if (Build.VERSION.SDK_INT > 21 && Build.VERSION.SDK_INT <= 23) {
                                listApp = Utility.getServicesInfo(AppNotificationService.this);
                            } else {
                                listApp = Utility.getProcessNew(AppNotificationService.this);
                            }

                        } catch (Exception e) {
                            Log.e("Exception", "exception is :" + e.getLocalizedMessage());
                        }

                    }
                    catch(Exception e){

                    }
                    break;


            }
            return null;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        /**
         * Runs on the main thread after each step and starts the next step of the junk chain, so
         * steps never overlap.
         */
        @Override
        protected void onPostExecute(Void result) {
            switch (process) {
                case 0:
                    new LoadApplications(context, 1).execute();
                    break;
                case 1:
                    new LoadApplications(context, 2).execute();
                    break;
                case 2:
                    new LoadApplications(context, 3).execute();
                    break;
                case 3:
                    // The threshold is in megabytes: 12.5 accumulated posts the junk notice, 9.9
                    // does not.
                    if(memoryactualClean>=10){
                        showNotificationForClearJunk();
                    }
                    break;
                case 4:

                    try {
                        memoryClean = 0;
                        // A null listApp from step 4 throws here; the exception is caught and no
                        // notice is posted.
                        for (int i = 0; i < listApp.size(); i++) {
                            AppDetail appdetail = listApp.get(i);
                            memoryClean = memoryClean + appdetail.getMemory();
                        }

                        // The sum is compared against 10 in whatever unit AppDetail.getMemory
                        // reports.
                        if(memoryClean>=10){
                            showNotificationForPhoneBoost();
                        }
                    } catch (Exception e) {

                    }

                    break;

            }

            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {
            switch (process) {

                case 3:
                    // The list is created on the main thread before doInBackground runs, so
                    // findApkFiles and readApkFiles fill and read a fresh list each time.
                    apkList = new ArrayList<String>();
                    break;

            }

            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(String... text) {

            super.onProgressUpdate(text);
        }


        /**
         * Blends only the hue between from and to, and fixes saturation and value at 0.7; from hue
         * 0, to hue 120 and a blend of 0.5 give hue 60.
         */
        public void HueSetOfLayout(float hue, View view, float[] from, float[] to,
                                   float[] hsv) {

            hsv[0] = from[0] + (to[0] - from[0]) * hue;
            hsv[1] = 0.7f;
            hsv[2] = 0.7f;
            view.setBackgroundColor(Color.HSVToColor(hsv));
        }




        /**
         * With state 0, each storage root is crossed with each launchable package, and a non-empty
         * Android/data/<package>/cache folder adds its size to the junk total; one package can
         * count once per root.
         */
        protected void checkForLaunchIntentByPackage(List<PackageInfo> m, int state) {
            if (state == 0) {
                String mountedDir[] = Utility.getStoragePath();

                for (int i = 0; i < mountedDir.length; i++) {
                    for (PackageInfo ai : m) {
                        try {
                            Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);
                            if (intent != null) {
                                File check = new File(mountedDir[i] + "/Android/data/"
                                        + ai.packageName + "/cache");

                                // If the cache path is a plain file, listFiles returns null and
                                // the exception is caught and printed, skipping that package.
                                if (!check.exists() || !(check.listFiles().length > 0)) {
                                    continue;
                                }
                                // The shared counter is reset so this folder's size does not
                                // include the previous package's.
                                sizeofDir = 0;

                                if (sizeOfFolder(check) <= 0) {
                                    continue;
                                }
                                ApplicationInfo app = getPackageApplicationInfo(ai);
                                app_model appinfo = new app_model();
                                appinfo.setApp_id(String.valueOf(app.uid));
                                appinfo.setIcon(app.loadIcon(packageManager));
                                appinfo.setApp_name(app.loadLabel(packageManager)
                                        + "");
                                appinfo.setApp_package_name(app.packageName);
                                long s = sizeofDir;
                                appinfo.setApp_mem(s);

                                // sizeofDir is in kilobytes and the long division floors to
                                // megabytes: 1500 KB adds 1, and 900 KB adds 0.
                                memoryactualClean = memoryactualClean + s / 1024;
                                appinfo.setApp_Path(check.getAbsolutePath());
                                appinfo.setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // With any other state, each launchable package becomes an entry in templist,
                // carrying its installed version name in the id field.
                for (PackageInfo ai : m) {
                    try {
                        Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);
                        if (intent != null) {
                            ApplicationInfo app = getPackageApplicationInfo(ai);
                            if ((app.flags & ApplicationInfo.FLAG_SYSTEM
                                    & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                                continue;
                            }
                            sizeofDir = 0;
                            String versionName = getPackageManager().getPackageInfo(ai.packageName, 0).versionName;
                            app_model appinfo = new app_model();
                            // The version name is stored as the app id, and readApkFiles compares
                            // APK versions against this field.
                            appinfo.setApp_id(String.valueOf(versionName));
                            appinfo.setIcon(app.loadIcon(packageManager));
                            appinfo.setApp_name(app.loadLabel(packageManager)
                                    + "");
                            appinfo.setApp_package_name(ai.packageName);
                            appinfo.setSelected(true);
                            templist.add(appinfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns the PackageInfo's applicationInfo field, which can be null; callers then fail
         * per package inside their own try blocks.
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
         * The same two modes as checkForLaunchIntentByPackage, taking ApplicationInfo directly;
         * step 3 calls it with state 1 to fill templist.
         */
        protected void checkForLaunchIntent(List<ApplicationInfo> m, int state) {

            if (state == 0) {
                String mountedDir[] = Utility.getStoragePath();

                for (int i = 0; i < mountedDir.length; i++) {
                    for (ApplicationInfo ai : m) {
                        try {
                            Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);
                            if (intent != null) {
                                File check = new File(mountedDir[i] + "/Android/data/"
                                        + ai.packageName + "/cache");

                                if (!check.exists() || !(check.listFiles().length > 0)) {
                                    continue;
                                }
                                sizeofDir = 0;

                                if (sizeOfFolder(check) <= 0) {
                                    continue;
                                }
                                app_model appinfo = new app_model();
                                appinfo.setApp_id(String.valueOf(ai.uid));
                                appinfo.setIcon(ai.loadIcon(packageManager));
                                appinfo.setApp_name(ai.loadLabel(packageManager)
                                        + "");
                                appinfo.setApp_package_name(ai.packageName);
                                long s = sizeofDir;
                                appinfo.setApp_mem(s);
                                memoryactualClean = memoryactualClean + s / 1024;
                                appinfo.setApp_Path(check.getAbsolutePath());
                                appinfo.setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (ApplicationInfo ai : m) {
                    try {
                        Intent intent = packageManager.getLaunchIntentForPackage(ai.packageName);
                        if (intent != null) {
                            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM
                                    & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                                continue;
                            }
                            sizeofDir = 0;
                            String versionName = getPackageManager().getPackageInfo(ai.packageName, 0).versionName;
                            app_model appinfo = new app_model();
                            appinfo.setApp_id(String.valueOf(versionName));
                            appinfo.setIcon(ai.loadIcon(packageManager));
                            appinfo.setApp_name(ai.loadLabel(packageManager)
                                    + "");
                            appinfo.setApp_package_name(ai.packageName);
                            appinfo.setSelected(true);
                            templist.add(appinfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Asks the PackageManager, by reflection, for each installed app's stats and adds the
         * cache size to the junk total in the callback; returns true only when it reaches the last
         * package of a non-empty list.
         */
        private boolean getAllpackageSize() {

            boolean foundIt = false;
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo m = packages.get(i);
                    size = null;
                    packageSize = 0;
                    String PACKAGE_NAME = m.packageName;
                    // getPackageSizeInfo is a hidden method looked up at runtime; if it is absent,
                    // NoSuchMethodException is printed and that package adds nothing.
                    PackageManager pm = getPackageManager();
                    String processName = m.processName;
                    Method getPackageSizeInfo;

                    try {
                        app_model appinfo = new app_model();
                        appinfo.setApp_id(String.valueOf(processName));
                        appinfo.setIcon(m.loadIcon(packageManager));
                        appinfo.setApp_name(m.loadLabel(packageManager).toString());
                        appinfo.setApp_package_name(m.packageName);
                        getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                                IPackageStatsObserver.class);
                        // The result arrives through onGetStatsCompleted on the observer rather
                        // than as the return value of invoke.
                        getPackageSizeInfo.invoke(pm, PACKAGE_NAME, new IPackageStatsObserver.Stub() {

                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                    throws RemoteException {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    packageSize = pStats.cacheSize;
                                } else {
                                    packageSize = pStats.cacheSize;
                                }

                                if (packageSize > 0) {
                                    // Bytes are turned into fractional megabytes: a
                                    // 52,428,800-byte cache adds 50.0.
                                    memoryactualClean = memoryactualClean + packageSize / (1024 * 1024f);
                                    appinfo.setApp_mem(packageSize);
                                    appinfo.setSelected(true);
                                }
                            }

                        });
                    } catch (SecurityException e) {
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

                    // With three packages, the check passes at i equal to 2 and returns true; an
                    // empty list leaves foundIt false.
                    if (i == packages.size() - 1) {
                        foundIt = true;
                        break;
                    }

                }
            }
            return foundIt;
        }


        /**
         * Descends into subdirectories, counting only directories that have no entries at all;
         * plain files are never counted.
         */
        public void addToEmptyDir(File dir) {
            try {
                File listFile[] = null;
                if (dir.listFiles() == null)
                    return;
                listFile = dir.listFiles();
                if (listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        if (listFile[i].isDirectory()) {
                            addToEmptyDir(listFile[i]);
                        }
                    }
                } else {
                    // A non-null listFiles marks dir as a readable directory, so only real empty
                    // folders are counted.
                    if (dir.isDirectory() && dir.listFiles() != null) {

                        app_model appinfo = new app_model();
                        appinfo.setApp_name(dir.getName());
                        appinfo.setApp_Path(dir.getAbsolutePath());
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
                        appinfo.setIcon(drawable);
                        appinfo.setApp_mem(dir.length());
                        appinfo.setApp_id("-111");
                        // Adds the folder's File.length() converted to megabytes, the same unit as
                        // the other steps.
                        memoryactualClean = memoryactualClean + dir.length() / (1024 * 1024f);
                        appinfo.setSelected(true);
                    }
                }
            } catch (Exception e) {

            }
        }


        /**
         * For each APK path found, reads its package data and, when an installed app with the same
         * label and version exists in templist, adds the APK's size to the junk total.
         */
        private void readApkFiles() {
            String path = "";

            for (String sdCardPath : apkList) {
                path = sdCardPath;
                File f = new File(sdCardPath);

                String APKPath = path;

                PackageInfo info = getPackageManager().getPackageArchiveInfo(APKPath, 0);
                if (info.applicationInfo != null) {
                    // Pointing both source paths at the archive lets loadIcon and loadLabel read
                    // resources from the uninstalled APK file.
                    info.applicationInfo.sourceDir = APKPath;
                    info.applicationInfo.publicSourceDir = APKPath;

                    Drawable icon = info.applicationInfo.loadIcon(getPackageManager());
                    String appName = (String) info.applicationInfo.loadLabel(getPackageManager());
                    String pkg = info.applicationInfo.packageName;
                    String version = info.versionName;

                    app_model appinfo = new app_model();
                    appinfo.setApp_name(appName);
                    appinfo.setApp_package_name(pkg);
                    appinfo.setApp_Path(APKPath);
                    appinfo.setIcon(icon);
                    long size = f.length();
                    appinfo.setApp_mem(size);
                    appinfo.setApp_id("-001");
                    for (int i = 0; i < templist.size(); i++) {
                        // Matching needs both the label and the version name equal to an entry in
                        // templist, whose id field holds the installed version.
                        if (appName.equals(templist.get(i).getApp_name()) && version.equals(templist.get(i).getApp_id())) {

                            // A 25,165,824-byte APK adds 24.0 megabytes to the junk total.
                            memoryactualClean = memoryactualClean + size / (1024 * 1024f);
                            appinfo.setSelected(true);
                            appinfo.setApp_id("-002");
                        }
                    }
                }
            }
        }
    }


    /**
     * A single-method callback that passes a status string to its listener.
     */
    public interface IDataStatus {

        void onStatusListner(String status);
    }

    private CachePackageDataObserver mClearCacheObserver;

    /**
     * Receives the result of a package data removal; the body ignores both the package name and
     * the success flag.
     */
    private class CachePackageDataObserver extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(final String packageName, final boolean succeeded) {


        }
    }


    /**
     * The timer's thread ends with the service, so no notice is posted after it stops.
     */
    @Override
    public void onDestroy() {
        if (notificationTimer != null)
            notificationTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind; the service runs only when started.
        return null;
    }


}
