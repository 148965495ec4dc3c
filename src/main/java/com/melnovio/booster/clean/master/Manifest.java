/*
 * Holds the clear-app-cache permission name as a constant for code references.
 */
package com.melnovio.booster.clean.master;

public final class Manifest {
    public static final class permission {
        public static final String CLEAR_APP_CACHE="android.permission.CLEAR_APP_CACHE";
    }
}
