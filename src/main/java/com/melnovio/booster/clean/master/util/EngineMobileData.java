/*
 * Reports whether mobile data is connected, and switches it on or off by reflection on the
 * connectivity service. One instance is kept in a static field. getMobDataStatus fetches the
 * ConnectivityManager and stores it, and setMobDataStatus reuses that stored manager, so
 * getMobDataStatus must be called first.
 */
package com.melnovio.booster.clean.master.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EngineMobileData {
		
	private ConnectivityManager conn_mgr;
	
	private Object iConMgrObj;

	private Class genricClass;

	private Field iConMgrField;

	private Class iConMgrClass;
	
	private Method dataEnabledMethod;
	private NetworkInfo net_mobile ;
	
	private Context mContext;
	
	private static EngineMobileData dataEngine;
	
	private EngineMobileData(Context context){
		this.mContext =  context;
	}
	
	public static EngineMobileData getMobileEngine(Context context){
			// Only the first caller's context is kept; later calls return that same instance
			// whatever context they pass.
			if(dataEngine == null) synchronized(EngineMobileData.class){
			dataEngine =  new EngineMobileData(context);
			
	}
		return dataEngine;
	}
	
	/**
	 * Returns true only when a mobile network exists and is connected; a network that is only
	 * available returns false.
	 */
	public boolean getMobDataStatus(){
			 conn_mgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			 net_mobile   = conn_mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			 // devices without a mobile radio report no mobile network
			 if(net_mobile != null && net_mobile.isConnected()){
				 return true;
			 }
		return false;
	}
	public void setMobDataStatus(boolean status) throws ClassNotFoundException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{
		
		
			 // Reads the manager's private mService field, then finds and invokes
			 // setMobileDataEnabled(boolean) on that object. A missing class, field or method
			 // surfaces as one of the declared checked exceptions.
			 genricClass   = Class.forName(conn_mgr.getClass().getName());
			 iConMgrField  = genricClass.getDeclaredField("mService");
			 iConMgrField.setAccessible(true);
			 iConMgrObj    = iConMgrField.get(conn_mgr);
			 iConMgrClass  = Class .forName(iConMgrObj.getClass().getName());
			 dataEnabledMethod = iConMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			 dataEnabledMethod.setAccessible(true);
			 dataEnabledMethod.invoke(iConMgrObj,status);
		
	}
	
}
