package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' GooglePlayServicesRepairableException (only caught, never
 * thrown here).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
