/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package com.syvovio.bajajconnect;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.syvovio.bajajconnect.permission.MAPS_RECEIVE";
  }
}
