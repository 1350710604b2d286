package com.syvovio.bajajconnect.util;

/**
 * The app's key/value store under this package's name. It works on the same SharedPreferences
 * file as com.syvovio.bajajutil.util.Storage, so a value written through either is read back
 * through both.
 */
public class Storage extends com.syvovio.bajajutil.util.Storage {

    private static Storage instance;

    protected Storage() {
        super();
    }

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }
}
