/*
 * Plain data holder for one app entry: name, id, memory figure, package, path and icon, plus UI
 * flags for selection, layout visibility and install state. Every field is public and also has a
 * getter and setter, so both routes read and change the same value. Strings and the icon start
 * null, app_mem starts at 0, and the flags start false.
 */
package com.melnovio.booster.clean.master;

import android.graphics.drawable.Drawable;

public  class app_model {


    public String app_name =null;
    public String app_id =null;
    public long app_mem =0;
    public String app_package_name = null;
    public Drawable icon=null;
    public boolean isSelected = false;
    public boolean layoutVisible = false;
    public boolean isInstalled=false;
    public String app_path = null;
    /**
     * The accessor pair for layoutVisible is named getLayoutVisible and setLayout, not after the
     * field.
     */
    public boolean getLayoutVisible(){

        return layoutVisible;
    }
    public void setLayout(boolean visible){
        layoutVisible =visible;
    }
    public String getApp_name(){

        return  app_name;
    }
    public void setApp_name(String appname){
        app_name =appname;
    }

    public String getApp_id(){

        return app_id;
    }
    public void setApp_id(String appid){
        app_id = appid;
    }
    public long getApp_mem(){
        return app_mem;
    }
    public void setApp_mem(long appmem){
        app_mem =appmem;
    }
    public String getApp_package_name(){
        return app_package_name;
    }
    public void setApp_package_name(String apppackagename){
        app_package_name =apppackagename;
    }

    public String getApp_Path(){
        return app_path;
    }
    public void setApp_Path(String apppath){
        app_path =apppath;
    }
    public boolean isSelected(){
        return  isSelected;
    }
    public void setSelected(boolean isselected){
        isSelected=isselected;
    }
    /**
     * The parameter shadows the field, so this.icon is needed to assign it.
     */
    public void setIcon(Drawable icon){ this.icon=icon;}
    public Drawable getIcon(){return icon;}

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }
}
