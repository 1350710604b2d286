package com.facebook;

import android.content.Context;

/**
 * Stand-in for com.facebook.FacebookSdk of the com.facebook Android SDK (not served by any
 * registry). Keeps the application context it is initialized with.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The context given to sdkInitialize, or null before it ran.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
