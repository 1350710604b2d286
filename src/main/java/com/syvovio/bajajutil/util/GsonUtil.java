/*
 * Static helper whose saveObject method takes a string key and a Class.
 */
package com.syvovio.bajajutil.util;

public class GsonUtil {

    public static void saveObject(String key, Class object2Store) {
    }
}
