/*
 * Static helpers for a memory-booster screen: they list running apps or services with their
 * private dirty memory, stop them through ActivityManager, read CPU, RAM and storage figures, and
 * style or animate views. The listing methods build AppDetail records, naming each package through
 * fetchAppName and getDrawableIcon. boostApplications picks one listing method by SDK level and
 * then kills every listed package except this app. boostApplictions23 and boostServices repeat the
 * same filtering inline and kill directly without building records. Storage totals merge
 * StorageUtils paths with getStorageDirectories into one set so that an identical path string is
 * counted once.
 */
package com.melnovio.booster.clean.master.util;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.booster.clean.master.AppDetail;
import com.melnovio.booster.clean.master.CustomTypefaceSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * TargetApi(11) only tells lint to accept newer APIs in this class; the SDK_INT checks in
 * boostApplications and getStorageDirectories decide at run time which branch actually executes.
 */
@TargetApi(11)
public class Utility {

  /**
   * Log tag used by cleanMyCache.
   */
  private static String TAG = "New Task Killer";
  /**
   * Splits the external storage path into folder names in getStorageDirectories, so the last
   * folder can be tested as a numeric user id.
   */
  private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
  private static int ANIMATION_TIME = 200;

  /**
   * Pairs a TextView with a string; both fields are package-private and set only through the
   * constructor.
   */
  public static class mediator {

    TextView tv;
    String text;

    public mediator(TextView tv, String s) {
      this.tv = tv;
      this.text = s;
    }
  }

  /**
   * Lists running app processes that are not plain system apps, with each one's private dirty
   * memory in whole MB. A process whose name is not an installed package makes getApplicationInfo
   * throw, and the catch drops it. The result leaves out this app and any process whose memory
   * rounds down to 0 MB.
   */
  public static Vector<AppDetail> getApplictions(final Context context) {
    Vector<AppDetail> result = new Vector<AppDetail>();

    ActivityManager am = (ActivityManager) context
        .getSystemService(context.ACTIVITY_SERVICE);

    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
        .getRunningAppProcesses();

    // filter the processes
    Map<Integer, String> pids = new TreeMap<Integer, String>();
    PackageManager pm = context.getPackageManager();
    // The TreeMap keyed by pid keeps one process name per pid and makes the second loop run in
    // ascending pid order.
    for (ActivityManager.RunningAppProcessInfo rapi : runningProcesses) {
      try {
        ApplicationInfo ai = pm.getApplicationInfo(rapi.processName, 0);
        // This branch is tested first, so an updated system app is kept even though it also has
        // FLAG_SYSTEM set. getPackageInfo on pkgList[0] throws NameNotFoundException for an
        // unknown package, which skips the put through the catch.
        if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
          pm.getPackageInfo(rapi.pkgList[0], 0);
          pids.put(rapi.pid, rapi.processName);
        }
        // skip system process
        else {
          // FLAG_SYSTEM is bit value 1, so comparing the masked flags with 1 tests that bit.
          if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            continue;
          }
          pm.getPackageInfo(rapi.pkgList[0], 0);
          pids.put(rapi.pid, rapi.processName);
        }
      } catch (Exception e) {
        e.getLocalizedMessage();
      }
    }

    // convert applicationInfo to appInfo
    for (Iterator<Integer> it = pids.keySet().iterator(); it.hasNext(); ) {
      int key = it.next();
      AppDetail appInfo = new AppDetail();

      int[] pk = new int[1];
      pk[0] = key;

      // getProcessMemoryInfo returns one MemoryInfo per pid in the array, so info[0] belongs to
      // this key.
      Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pk);
      // getTotalPrivateDirty is in kB and the integer division gives whole MB: 3500 kB becomes 3
      // MB, while 900 kB becomes 0 MB and is dropped by the check below.
      appInfo.memory = info[0].getTotalPrivateDirty() / 1024;
      appInfo.appID = pk[0];
      appInfo.packageName = pids
          .get(pk[0]);
      appInfo.appName = fetchAppName(
          pids.get(pk[0]), context);
      appInfo.icon = getDrawableIcon(pids
          .get(pk[0]), context);
      appInfo.check = true;
      pk[0] = 0;

      // Leaves out this app's own process, so the booster never lists or later kills itself.
      if (appInfo.memory != 0
          && appInfo.packageName.equals(context.getPackageName()) != true) {
        result.add(appInfo);
      }
    }

    return result;
  }

  /**
   * Lists packages that appear in usage stats for the last hour, for API levels where other
   * processes can no longer be listed. memory and appID are set to the fixed value 20 because
   * UsageStats carries no pid or memory size. Results depend on the usage-access grant, and this
   * app's own package is not filtered out here.
   */
  @SuppressWarnings("ResourceType")
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static Vector<AppDetail> getProcessNew(final Context context) throws Exception {
    // Will hold valid application info & names
    Vector<AppDetail> result = new Vector<>();
    UsageStatsManager usm = (UsageStatsManager) context
        .getSystemService(Context.USAGE_STATS_SERVICE);
    long time = System.currentTimeMillis();
    // We get usage stats for the last hour
    List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
        time - 1000 * 60 * 60, time);
    if (appList != null) {
      // Keyed by last-used time, so entries come out oldest first, and two stats with the same
      // timestamp collapse into the one put last.
      SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
      for (UsageStats usageStats : appList) {
        mySortedMap.put(usageStats.getLastTimeUsed(),
            usageStats);
      }
      if (!mySortedMap.isEmpty()) {
        for (Map.Entry<Long, UsageStats> entry : mySortedMap.entrySet()) {
          AppDetail appInfo = new AppDetail();
          appInfo.memory = 20;
          appInfo.appID = 20;
          appInfo.packageName = entry.getValue().getPackageName();
          appInfo.appName = fetchAppName(entry.getValue().getPackageName(), context);
          appInfo.icon = getDrawableIcon(entry.getValue().getPackageName(), context);
          appInfo.check = true;
          result.add(appInfo);

        }
      } else {
        // Reached only when the system returned an empty list: the empty vector is returned, as
        // for a null appList.
        return result;
      }
    }

    return result;
  }

  /**
   * Logs native heap allocated, total and free in MB with two decimals, then the Java runtime's
   * total, max and free memory, tagging the class name with the pattern text removed. replaceAll
   * treats that pattern as a regex, so each dot matches any character.
   */
  public static void logHeap(final Class<?> clazz) {
    Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
        / new Double((1048576));
    Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
    Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
    DecimalFormat df = new DecimalFormat();
    df.setMaximumFractionDigits(2);
    df.setMinimumFractionDigits(2);

    Log.d("memory-usage",
        "===================================================================================================");
    Log.d("memory-usage",
        "debug.heap native: allocated " + df.format(allocated) + "MB of "
            + df.format(available) + "MB (" + df.format(free)
            + "MB free) in [" + clazz.getName().replaceAll("com.myapp.android.", "") + "]");
    // The runtime figures are divided as longs before being wrapped in Double, so they print as
    // whole MB: 5,500,000 bytes becomes 5 and is shown as "5.00".
    Log.d("memory-usage",
        "debug.memory: allocated: "
            + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576))
            + "MB of "
            + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))
            + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576))
            + "MB free)");
    // System.gc only asks the VM to collect; neither call guarantees a collection.
    System.gc();
    System.gc();
  }

  /**
   * Groups running started services by package, leaving out the packages isFiltered rejects. It
   * then measures each package through the pid of its first recorded service and builds an
   * AppDetail for it, dropping entries under 1 MB and this app itself.
   */
  public static Vector<AppDetail> getServicesInfo(final Context context) {
    Vector<AppDetail> result = new Vector<AppDetail>();
    Hashtable<String, List<ActivityManager.RunningServiceInfo>> processesList =
        new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();

    ActivityManager am = (ActivityManager) context
        .getSystemService(context.ACTIVITY_SERVICE);

    List<ActivityManager.RunningServiceInfo> runningServices = am
        .getRunningServices(Integer.MAX_VALUE);

    PackageManager pm = context.getPackageManager();

    // filter the services
    for (ActivityManager.RunningServiceInfo rsi : runningServices) {

      ComponentName rName = rsi.service;
      rName.getPackageName();
      try {
        // getServiceInfo throws for a component the package manager cannot resolve; the catch logs
        // it and moves on to the next service.
        pm.getServiceInfo(rName, 0);
        // keep only started services
        if ((rsi.flags & ActivityManager.RunningServiceInfo.FLAG_STARTED) == 1) {

          if (isFiltered(rsi.service.getPackageName()) == true) {

            String pkgName = rsi.service.getPackageName();
            // A Hashtable keyed by package name gathers all services of one package in one list;
            // its keys iterate in no fixed order.
            if (processesList.get(pkgName) == null) {
              List<ActivityManager.RunningServiceInfo> ary = new ArrayList<ActivityManager.RunningServiceInfo>();
              ary.add(rsi);
              processesList.put(pkgName, ary);
            } else {
              processesList.get(pkgName).add(rsi);
            }
          }
        }
      } catch (Exception e) {
        Log.e("Exception", rsi.service.getPackageName() + "************************ e:"
            + e.getLocalizedMessage() + "");
        continue;
      }
    }

    processesList.size();
    for (Iterator<String> it = processesList.keySet().iterator(); it.hasNext(); ) {

      AppDetail appInfo = new AppDetail();
      String pk = it.next();
      int[] pkId = new int[1];
      // Only the first service's pid is measured, so services of the same package running in other
      // processes add nothing to the figure.
      pkId[0] = processesList.get(pk).get(0).pid;

      Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pkId);

      // Same kB to whole MB conversion as in getApplictions.
      appInfo.memory = info[0].getTotalPrivateDirty() / 1024;
      appInfo.appID = pkId[0];
      appInfo.packageName = pk;
      appInfo.appName = fetchAppName(pk, context);
      appInfo.icon = getDrawableIcon(pk, context);
      appInfo.check = true;
      pkId[0] = 0;

      if (appInfo.memory != 0
          && appInfo.packageName.equals(context.getPackageName())
          != true) {
        result.add(appInfo);
      }

    }
    processesList.clear();
    return result;
  }

  /**
   * Returns true when the package should be kept: "com.android.phone" gives false so its services
   * are skipped, while any package not in the array gives true.
   */
  private static boolean isFiltered(final String packageName) {
    String filterPackage[] = {"com.android.systemui",
        "com.android.phone", "com.android.stk",
        "com.android.bluetooth",
        "com.android.server.telecom",
        "com.android.providers.media"
    };
    for (String f : filterPackage) {
      if (f.equals(packageName)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns null when the package cannot be found or the lookup fails, and callers store that null
   * as the icon.
   */
  public static Drawable getDrawableIcon(final String pk, final Context context) {

    PackageManager pm = context.getPackageManager();
    Drawable icon = null;
    try {
      icon = pm.getApplicationIcon(pk);
    } catch (Exception e) {

    }
    return icon;
  }

  /**
   * Falls back to "(unknown)" when the package is not installed.
   */
  public static String fetchAppName(final String name, final Context context) {
    PackageManager pm = context.getPackageManager();
    ApplicationInfo packInfo = null;
    try {
      packInfo = pm.getApplicationInfo(name, 0);
    } catch (final PackageManager.NameNotFoundException e) {
    }
    return (packInfo != null) ? (String) pm.getApplicationLabel(packInfo) : "(unknown)";
  }

  /**
   * Samples the first line of /proc/stat twice, 800 ms apart, and returns the busy share of the
   * elapsed ticks as a fraction from 0 to 1. That line starts "cpu" followed by two spaces, so
   * split(" ") leaves an empty toks[1]; toks[2] to toks[4] are user, nice and system, toks[5] is
   * idle, and toks[6] to toks[8] are iowait, irq and softirq. The caller is blocked for at least
   * 800 ms per sample.
   */
  public static float cupUsage() {
    try {
      RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
      String load = reader.readLine();
      String[] toks = load.split(" ");
      long idle1 = Long.parseLong(toks[5]);
      long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
          + Long.parseLong(toks[6]) +
          Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

      try {
        Thread.sleep(800);
      } catch (Exception e) {
      }

      reader.seek(0);
      load = reader.readLine();
      reader.close();
      toks = load.split(" ");
      long idle2 = Long.parseLong(toks[5]);
      long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]) +
          Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
      // Example: busy ticks going from 100 to 180 while idle goes from 900 to 1020 gives 80 /
      // (1200 - 1000) = 0.4. If no ticks elapse the float division gives NaN, which is not 0 and
      // is returned.
      float usage = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
      // A result of exactly 0 starts a fresh pair of samples, each costing another 800 ms, until
      // some non-zero usage is seen.
      if (usage != 0) {
        return usage;
      } else {
        return cupUsage();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // Reached only after an IOException.
    return 0;
  }

  /**
   * Reads the first line of /proc/meminfo, "MemTotal:" followed by a kB count, which after the
   * whitespace split sits at index 1. It returns that count in whole MB, so 3,900,000 kB gives
   * 3808, and it returns -1 on an IOException.
   */
  public static long getTotalMemoryInfo() {
    try {
      FileReader localFileReader = new FileReader("/proc/meminfo");
      BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
      String arrayOfString[] = localBufferedReader.readLine().split("\\s+");
      for (String os : arrayOfString) {
      }
      long initial_memory = Integer.valueOf(arrayOfString[1]).intValue() / 1024;
      localBufferedReader.close();
      return initial_memory;
    } catch (IOException e) {
      return -1;
    }
  }

  /**
   * Returns used RAM as a fraction of total RAM: with 4000 MB total and 1000 MB available it gives
   * 3000 / 4000 = 0.75.
   */
  public static float fetchRamUse(final Context context) {
    long totalRAM;
    float availableRAM = 0;
    try {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ((android.app.ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
      // Long division first, so both figures are whole MB before availableRAM is widened to float.
      availableRAM = memoryInfo.availMem / 1048576L;
      totalRAM = memoryInfo.totalMem / 1048576L;

    } catch (Exception e) {
      // For any non-zero availableRAM this fallback reduces to 1 / 1.8, about 0.556; if the
      // failure came before availableRAM was set it is 0 / 0, which is NaN.
      return availableRAM / (0.8F * availableRAM + availableRAM);
    }
    float usedRam = (totalRAM - availableRAM) / totalRAM;
    return usedRam;
  }

  /**
   * Same reading as fetchRamUse, but returns used RAM in whole MB, for example 4000 - 1000 = 3000,
   * with the same fallback ratio on failure.
   */
  public static float fetchRam(final Context context) {
    long totalRAM;
    float availableRAM = 0;
    float usedRam;

    try {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ((android.app.ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
      availableRAM = memoryInfo.availMem / 1048576L;
      totalRAM = memoryInfo.totalMem / 1048576L;
      usedRam = totalRAM - availableRAM;
    } catch (Exception e) {
      return availableRAM / (0.8F * availableRAM + availableRAM);
    }
    return usedRam;
  }

  /**
   * Sums total and free space over every known storage path and returns {used MB, total MB} as
   * strings: a total of 50,000 MB with 20,000 MB free gives {"30000", "50000"}. Paths are merged
   * by exact string, so two different paths that reach the same volume are both counted.
   */
  public static String[] calculateStorageSize(final Context context) {
    List<StorageUtils.StorageInfo> list = null;
    String[] socalledSDcards = getStorageDirectories();
    list = StorageUtils.getStorageList();

    Set<String> uniqueList = new HashSet<String>();
    for (StorageUtils.StorageInfo i : list) {
      uniqueList.add(i.path);
    }
    for (int i = 0; i < socalledSDcards.length; i++) {
      uniqueList.add(socalledSDcards[i]);
    }
    double totalMb = 0.0;
    double freeMb = 0.0;
    for (String surl : uniqueList) {
      // A path that names no partition reports 0 total and 0 free space, so it adds nothing to
      // either sum.
      File storage = new File(surl);
      // Each volume is truncated to whole MB before it is added.
      int fSize = (int) (storage.getTotalSpace() / (1048576));
      int fSpare = (int) (storage.getFreeSpace() / (1048576));
      totalMb += fSize;

      freeMb = freeMb + fSpare;
    }
    String s = (Math.round(freeMb) + "/" + Math.round(totalMb) + " MB");

    // used and total size in MB
    String simpleString[] = new String[2];

    simpleString[0] = "" + (int) (totalMb - freeMb);
    simpleString[1] = "" + (int) totalMb;


    return simpleString;
  }


  /**
   * Returns the same merged path set as calculateStorageSize, in HashSet iteration order, which is
   * not fixed.
   */
  public static String[] getStoragePath() {
    List<StorageUtils.StorageInfo> list = null;
    String[] socalledSDcards = getStorageDirectories();
    list = StorageUtils.getStorageList();

    Set<String> uniqueList = new HashSet<String>();
    for (StorageUtils.StorageInfo i : list) {
      uniqueList.add(i.path);
    }
    for (int i = 0; i < socalledSDcards.length; i++) {
      uniqueList.add(socalledSDcards[i]);
    }

    List<String> itemsList = new ArrayList<String>();
    for (String surl : uniqueList) {

      itemsList.add(surl);

    }

    return itemsList.toArray(new String[itemsList.size()]);
  }


  /**
   * Builds the storage roots from the EXTERNAL_STORAGE, SECONDARY_STORAGE and
   * EMULATED_STORAGE_TARGET environment variables, without checking that any of them exist.
   */
  public static String[] getStorageDirectories() {
    // Final set of paths
    final Set<String> rv = new HashSet<String>();
    // Primary physical SD-CARD
    // (not emulated)
    final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
    // All Secondary SD-CARDs (all exclude primary) separated by ":"
    final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
    // Primary emulated SD-CARD
    final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
    if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
      // Device has physical external storage; use plain paths.
      if (TextUtils.isEmpty(rawExternalStorage)) {
        // EXTERNAL_STORAGE undefined; falling back to default.
        rv.add("/storage/sdcard0");
      } else {
        rv.add(rawExternalStorage);
      }
    } else {
      // Device has emulated storage; external storage paths should have
      // userId burned into them.
      final String rawUserId;
      // Below API 17 no user id is appended, so the emulated target is used as is.
      if (Build.VERSION.SDK_INT < 17) {
        rawUserId = "";
      } else {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Example: an external path of /storage/emulated/0 splits into "", "storage", "emulated"
        // and "0", so the last folder is "0"; with EMULATED_STORAGE_TARGET set to
        // /storage/emulated the added root becomes /storage/emulated/0.
        final String[] folders = DIR_SEPORATOR.split(path);
        final String lastFolder = folders[folders.length - 1];
        boolean isDigit = false;
        try {
          // Integer.valueOf serves only as a numeric test; its value is discarded.
          Integer.valueOf(lastFolder);
          isDigit = true;
        } catch (NumberFormatException ignored) {
        } rawUserId = isDigit ? lastFolder : "";
      } // /storage/emulated/0[1,2,...]
      if (TextUtils.isEmpty(rawUserId)) {
        rv.add(rawEmulatedStorageTarget);
      } else {
        rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
      }
    }
    // Add all secondary storages
    if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
      // All Secondary SD-CARDs splited into array
      final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
      Collections.addAll(rv, rawSecondaryStorages);
    }
    // The set has already removed duplicate paths; the array order follows HashSet iteration.
    String[] temp = new String[rv.size()];
    rv.toArray(temp);
    return temp;
  }

  /**
   * Loads the bundled font asset again on every call and applies it to the view. createFromAsset
   * throws a RuntimeException when the asset is missing.
   */
  public static void setTypeface(TextView tv, Context context) {
    Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
        "HelveticaNeueLTPro-Th.ttf");

    tv.setTypeface(font);
  }

  public static void setTypeface(Button tv, Context context) {
    Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
        "HelveticaNeueLTPro-Th.ttf");

    tv.setTypeface(font);
  }

  /**
   * Uses the same font asset as setTypeface.
   */
  public static void setTypefaceHeading(TextView tv, Context context) {
    Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
        "HelveticaNeueLTPro-Th.ttf");

    tv.setTypeface(font);
  }

  /**
   * Apply the font on the Menu Item of ActionBar.
   *
   * @param mi the Menu item
   */
  public static void applyFontToMenuItem(MenuItem mi, Context context) {
    Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
        "HelveticaNeueLTPro-Th.ttf");
    // The span covers the whole title, and the inclusive flags make text inserted at either edge
    // take the font too.
    SpannableString mNewTitle = new SpannableString(mi.getTitle());
    mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),
        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    mi.setTitle(mNewTitle);
  }

  public static void setTypefaceHeading(Button tv, Context context) {
    Typeface font = Typeface.createFromAsset(context.getResources().getAssets(),
        "HelveticaNeueLTPro-Th.ttf");

    tv.setTypeface(font);
  }

  /**
   * Runs a Flip3dAnimation from start to end about the front view's center over 500 ms, with a
   * DisplayNextView listener that receives remeasure and both views. remeasure chooses the
   * animated view: true animates the front view, false the rear one.
   */
  public static void applyRotation(View frontView, View reartView, float start, float end,
      boolean remeasure) {
    // Find the center of the container
    final float centerX = frontView.getWidth() / 2.0f;
    final float centerY = frontView.getHeight() / 2.0f;

    // Create a new 3D rotation with the supplied parameter
    // The animation listener is used to trigger the next animation
    final Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
    rotation.setDuration(500);
    // setFillAfter keeps the final transform on the view once the animation ends.
    rotation.setFillAfter(true);
    rotation.setInterpolator(new AccelerateInterpolator());
    rotation.setAnimationListener(new DisplayNextView(remeasure, frontView, reartView));

    if (remeasure) {
      frontView.startAnimation(rotation);
    } else {
      reartView.startAnimation(rotation);
    }
  }

  /**
   * Despite the X arguments, only Y moves: the view slides from one parent height below its place
   * up into place over 240 ms.
   */
  public static Animation inFromRightAnimation1() {
    Animation inFromRight = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, +1.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f);
    inFromRight.setDuration(240L);
    inFromRight.setInterpolator(new AccelerateInterpolator());
    return inFromRight;
  }

  /**
   * Only Y moves: the view slides up by one parent height, out of view, over 240 ms.
   */
  public static Animation outToRightAnimation1() {
    Animation outtoRight = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, 0.0f,
        Animation.RELATIVE_TO_PARENT, -1.0f);
    outtoRight.setDuration(240L);
    outtoRight.setInterpolator(new AccelerateInterpolator());
    return outtoRight;
  }

  /**
   * Shifts the view's background hue from colorstart toward colorEnd and stops once the animated
   * fraction reaches limit. Color.parseColor throws IllegalArgumentException for a string it
   * cannot parse. Example: from red (hue 0) to green (hue 120) with limit 0.5, the hue climbs to
   * about 60 before the animator is cancelled.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  public static void changeLayoutBG(final View view, final String colorstart, String colorEnd,
      final float limit) {
    final float[] from = new float[3], to = new float[3];
    Color.colorToHSV(Color.parseColor(colorstart), from);
    Color.colorToHSV(Color.parseColor(colorEnd), to);

    // The listener reads getAnimatedFraction, which runs from 0 to 1 over the 1000 ms, so both the
    // hue step and limit are measured against that fraction rather than the 0 to 0.3 value.
    ValueAnimator anim = ValueAnimator.ofFloat(0f, 0.3f);  // animate from 0 to 0.3
    anim.setDuration(1000);

    final float[] hsv = new float[3];  // transition color
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Transition the hue only; saturation and value stay at full
        if (limit > animation.getAnimatedFraction()) {

          hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
          hsv[1] = 1;
          hsv[2] = 1;
          view.setBackgroundColor(Color.HSVToColor(hsv));
        } else {
          // Once the fraction reaches limit, setupEndValues and cancel stop further updates,
          // leaving the last hue set.
          anim.setupEndValues();
          anim.cancel();
        }
      }

    });

    anim.start();
  }

  /**
   * Kills the background processes of every listed package except this app. Any exception,
   * including one thrown by getProcessNew, ends the method silently.
   */
  public static void boostApplications(final Context context) {

    final Vector<AppDetail> result = new Vector<>();
    final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    try {
      final ActivityManager am = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);

      // Android 5.0 or lower: running app processes; up to 6.0: running services;
      // newer versions: usage stats.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
        // SDK 21 and below use getApplictions, 22 and 23 use getServicesInfo, and 24 and up use
        // getProcessNew. getProcessNew does not leave out this app, which is why the loop below
        // checks the package name again.
        result.addAll(getApplictions(context)); // only valid for android 5 or lower
      } else {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
          result.addAll(getServicesInfo(context));
        } else {
          result.addAll(getProcessNew(context));
        }
      }


      for (int i = 0; i < result.size(); i++) {
        String s = result.get(i).packageName;

        // FROYO is API 8; killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission,
        // and if it throws, restartPackage is tried for the same package.
        if (currentapiVersion > android.os.Build.VERSION_CODES.FROYO) {
          if (s.equals(context.getPackageName()) != true) {
            try {

              am.killBackgroundProcesses(s);
            } catch (final Exception e) {
              am.restartPackage(s);
            }
          }
        } else {
          am.restartPackage(s);
        }
      }

    } catch (final Exception ignored) {

    }
  }

  /**
   * Applies the same process filter as getApplictions, then kills each kept process that has any
   * private dirty memory, skipping this app, and finally runs boostServices.
   */
  public static void boostApplictions23(final Context context) {
    final ActivityManager am = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
        .getRunningAppProcesses();

    // filter the processes
    Map<Integer, String> pids = new TreeMap<Integer, String>();
    PackageManager pm = context.getPackageManager();
    for (ActivityManager.RunningAppProcessInfo rapi : runningProcesses) {
      try {
        ApplicationInfo ai = pm.getApplicationInfo(rapi.processName, 0);
        if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
          pm.getPackageInfo(rapi.pkgList[0], 0);
          pids.put(rapi.pid, rapi.processName);
        }
        // skip system process
        else {
          if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            continue;
          }
          pm.getPackageInfo(rapi.pkgList[0], 0);
          pids.put(rapi.pid, rapi.processName);
        }
      } catch (Exception e) {
        e.getLocalizedMessage();
      }
    }
    // kill every process that holds private memory
    for (Iterator<Integer> it = pids.keySet().iterator(); it.hasNext(); ) {
      int pid = it.next();

      try {
        int[] pk = new int[1];
        pk[0] = pid;

        Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pk);
        // The test is in kB, so any non-zero amount qualifies, unlike the 1 MB floor in
        // getApplictions.
        if (info[0].getTotalPrivateDirty() > 0) {
          // The process name is passed to the kill calls as the package name.
          String s = pids.get(pk[0]);
          pk[0] = 0;

          if (currentapiVersion > android.os.Build.VERSION_CODES.FROYO) {
            if (s.equals(context.getPackageName()) != true) {
              try {

                am.killBackgroundProcesses(s);
              } catch (final Exception e) {
                am.restartPackage(s);
              }
            }
          } else {
            am.restartPackage(s);
          }
        } else {
          continue;
        }
      } catch (Exception ignored) {
      }
    }
    // The service pass runs after the process pass.
    boostServices(context);
  }

  /**
   * Like getServicesInfo but without the getServiceInfo check: it groups started, non-filtered
   * services by package and kills each package whose first service's pid holds private dirty
   * memory, skipping this app. Failures are swallowed per service, per package and for the whole
   * method.
   */
  public static void boostServices(final Context context) {
    try {

      final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
      Hashtable<String, List<ActivityManager.RunningServiceInfo>> processesList =
          new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();

      final ActivityManager am = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);

      context.getPackageManager();

      List<ActivityManager.RunningServiceInfo> runningServices = am
          .getRunningServices(Integer.MAX_VALUE);

      for (ActivityManager.RunningServiceInfo rsi : runningServices) {

        ComponentName rName = rsi.service;
        rName.getPackageName();
        try {
          // keep only started services
          if ((rsi.flags & ActivityManager.RunningServiceInfo.FLAG_STARTED) == 1) {

            if (isFiltered(rsi.service.getPackageName()) == true) {

              String pkgName = rsi.service.getPackageName();
              if (processesList.get(pkgName) == null) {
                List<ActivityManager.RunningServiceInfo> ary = new ArrayList<ActivityManager.RunningServiceInfo>();
                ary.add(rsi);
                processesList.put(pkgName, ary);
              } else {
                processesList.get(pkgName).add(rsi);
              }
            }
          }
        } catch (final Exception ignored) {
        }

      }
      processesList.size();
      for (Iterator<String> it = processesList.keySet().iterator(); it.hasNext(); ) {
        String pk;
        try {
          pk = it.next();

          int[] pkId = new int[1];
          // Only the first recorded service's pid decides whether the package is killed.
          pkId[0] = processesList.get(pk).get(0).pid;

          Debug.MemoryInfo[] info = am.getProcessMemoryInfo(pkId);

          if (info[0].getTotalPrivateDirty() > 0) {
            pkId[0] = 0;

            if (currentapiVersion > android.os.Build.VERSION_CODES.FROYO) {

              if (pk.equals(context.getPackageName()) != true) {
                try {

                  am.killBackgroundProcesses(pk);
                } catch (final Exception e) {
                  am.restartPackage(pk);
                }
              }
            } else {
              am.restartPackage(pk);
            }

          }
          pkId[0] = 0;
        } catch (Exception exception) {
        }
      }
      processesList.clear();
    } catch (Exception exception) {
    }
  }

  /**
   * The body is empty, so calls have no effect.
   */
  public static void logV(final String s) {
  }

  /**
   * Only logs: it writes the system memory figures and then, for each running process in pid
   * order, its private dirty, PSS and shared dirty memory in kB. It is an instance method, so it
   * needs a Utility object.
   */
  public void cleanMyCache(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(
        context.ACTIVITY_SERVICE);

    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(memoryInfo);

    Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n");
    Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
    Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n");

    List<ActivityManager.RunningAppProcessInfo> pids = am
        .getRunningAppProcesses();

    // The TreeMap orders the per-process log by pid.
    Map<Integer, String> pidMap = new TreeMap<Integer, String>();
    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pids) {
      pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
    }

    Set<Integer> keys = pidMap.keySet();

    for (int key : keys) {
      int pids2[] = new int[1];
      pids2[0] = key;

      Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids2);
      for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
        Log.i(TAG, String.format("** MEMINFO in pid %d [%s] **\n", pids2[0], pidMap.get(pids2[0])));

        Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty
            () + "\n");
        Log.i(TAG, " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");

        Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo
            .getTotalSharedDirty() + "\n");
      }
    }
  }

}
