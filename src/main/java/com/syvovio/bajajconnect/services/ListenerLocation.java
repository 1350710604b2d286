/*
 * Callback that receives a Location together with an int device_location value.
 */
package com.syvovio.bajajconnect.services;

import android.location.Location;

public interface ListenerLocation {
    public void onLocation(Location location, int device_location);
}
