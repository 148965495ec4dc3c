package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK's Ad: only used as a listener parameter type.
 */
public class Ad {
}
