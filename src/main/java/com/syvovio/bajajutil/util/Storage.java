package com.syvovio.bajajutil.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvovio.b2c.api.BajajApplication;

/**
 * Key/value store of the app (login data, provision data, cached responses, flags), kept in one
 * private SharedPreferences file of the application context. Every instance, including the
 * com.syvovio.bajajconnect.util one, reads and writes that same file.
 */
public class Storage {

    private static final String PREFERENCES_NAME = "Storage";

    private static Storage instance;

    protected Storage() {
    }

    /**
     * The file of the current application context, looked up on each use so that an instance kept
     * from an earlier application (a new one per test run) still reads and writes the current one.
     * Needs BajajApplication.onCreate to have run.
     */
    private SharedPreferences preferences() {
        return BajajApplication.getContextInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    /**
     * Returns null for a key that was never written (or was removed).
     */
    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Returns false for a key that was never written.
     */
    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean isContainKey(String key) {
        return preferences().contains(key);
    }

    public void removeKey(String key) {
        preferences().edit().remove(key).apply();
    }
}
