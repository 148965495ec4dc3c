/*
 * Wraps one private SharedPreferences file with typed getters and setters. The key constants name
 * the reminder and floating-widget toggles. Each setter writes with commit before it returns.
 */
package com.melnovio.booster.clean.master.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings and last-run times, kept in the "appprefs" preferences. Missing keys
 * read as false, -101 and "null".
 */
public class AppSharedPrefs {

    public static final String PREF_NAME = "appprefs";
    public static final String JUNK_REMINDER_ENABLE = "junk_reminder_enable";
    public static final String LOW_SPACE_REMINDER_ENABLE = "low_space_reminder_enable";
    public static final String TASK_REMINDER_ENABLE = "task_reminder_enable";
    public static final String CPU_REMINDER_ENABLE = "cpu_reminder_enable";
    public static final String SHOW_FLOATING_WIDGET = "show_floating_widget";

    /**
     * Opened once in the constructor; instances created with the same name share one preferences
     * file.
     */
    private SharedPreferences sp;

    public AppSharedPrefs(Context context) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setBooleanValueOnPrefs(String key, boolean value) {
        // commit blocks the calling thread until the write finishes, so a read made right after
        // sees the new value.
        sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanValueOnPrefs(String key) {
        return sp.getBoolean(key, false);
    }

    public void setlongValueOnPrefs(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public long getlongValueOnPrefs(String key) {
        // -101 marks a key that was never stored, so a caller comparing times must check for it
        // first.
        return sp.getLong(key, -101);
    }

    public void setStringValueOnPrefs(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getStringValueOnPrefs(String key) {
        // A missing key returns the text "null", not a Java null, so callers must compare against
        // that string.
        return sp.getString(key, "null");
    }
}
