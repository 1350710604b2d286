/*
 * Wraps two SharedPreferences stores for first-time flags. The instance methods use the private
 * "excellon-welcome" file for the IsFirstTimeLaunch flag. The static helpers use the app's default
 * preferences for flags under any key. Both read a missing flag as true.
 */
package com.syvovio.bajajconnect.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "excellon-welcome";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        // MODE_PRIVATE limits the file to this app; the single editor created here is reused by
        // every setFirstTimeLaunch call.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPref(context).edit();
    }

    private static SharedPreferences getSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads and clears in one call: the first call for a key returns true and stores false, so
     * later calls return false. The write uses apply, which saves asynchronously.
     */
    public static boolean isFirstTime(Context context, String key) {
        if(getSharedPref(context).getBoolean(key, true)) {
            setFirstTime(context, key, false);
            return true;
        }
        return false;
    }

    public static void setFirstTime(Context context, String key, boolean firstTime) {
        getEditor(context).putBoolean(key, firstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);

    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, unlike the apply used in setFirstTime.
        editor.commit();
    }
}
