/*
 * Shared integer constants: a notification id, three operation mode codes and a foreground timeout
 * interval.
 */
package com.melnovio.booster.clean.master.util;

/**
 * Collection of useful Constants
 */
public class Constants {

	public static final int NOTIFICATION_ForegroundService = 1;
	
	/*****Operation Modes******/
	public static final int MODE_Enabled  = 0;
	public static final int MODE_Disabled = 1;
	public static final int MODE_ConditionalToggle = 2;
	
	
	public static final int INTERVAL_ForegroundTimeout = 1000;
}
