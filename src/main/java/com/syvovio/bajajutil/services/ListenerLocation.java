/*
 * Callback receiving an Android Location plus an int tagging its source.
 */
package com.syvovio.bajajutil.services;

import android.location.Location;

public interface ListenerLocation {
    void onLocation(Location location, int source);
}
