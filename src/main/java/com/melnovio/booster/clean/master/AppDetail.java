package com.melnovio.booster.clean.master;

import android.graphics.drawable.Drawable;

/**
 * One running app as the task lists show it: memory is in MB and appID is the process id.
 */
public class AppDetail {

    public int memory;
    public int appID;
    public String packageName;
    public String appName;
    public Drawable icon;
    public boolean check;

    public int getMemory() {
        return memory;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
