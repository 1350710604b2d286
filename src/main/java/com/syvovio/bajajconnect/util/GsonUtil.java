/*
 * Holds a static saveObject entry point that takes a JSON string and a Class.
 */
package com.syvovio.bajajconnect.util;

public class GsonUtil {
    public static void saveObject(String jsonObject, Class typeOfOject){
    }
}
