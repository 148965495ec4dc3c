package com.melnovio.booster.clean.master.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storage volumes the app measures and cleans. Only Android's storage API is asked, so
 * the list holds the primary external storage and nothing else.
 */
public class StorageUtils {

    /**
     * One storage volume; path is its root folder.
     */
    public static class StorageInfo {

        public final String path;

        StorageInfo(String path) {
            this.path = path;
        }
    }

    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<StorageInfo>();
        File external = Environment.getExternalStorageDirectory();
        if (external != null) {
            list.add(new StorageInfo(external.getAbsolutePath()));
        }
        return list;
    }
}
