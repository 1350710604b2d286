package com.syvovio.bajajutil.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.Storage;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Asks the device for its location (every enabled provider, at most every LOCATION_INTERVAL ms),
 * reverse-geocodes each fix and stores it where the screens read it: "Latitude" and "Longitude"
 * as text, and the address's "FeatureName", "SubLocality", "CityName" (its locality) and
 * "Country" (its country name). The fix is then handed to the listener with DEVICE_LOCATION.
 * Needs the fine or coarse location permission; start() asks nothing without it.
 */
public class DeviceLocation implements LocationListener {

    /**
     * Passed to the listener for a fix that came from the device.
     */
    public static final int DEVICE_LOCATION = 1;

    private final ListenerLocation listener;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Context context;

    public DeviceLocation(Context context, ListenerLocation listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /**
     * Starts the updates; the last known fix, if any, is stored at once. False when the
     * permission is missing.
     */
    @SuppressLint("MissingPermission")
    public boolean start() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, Constants.LOCATION_INTERVAL, 0, this);
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            onLocationChanged(last);
        }
        return true;
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Storage storage = Storage.getInstance();
        storage.setString("Latitude", String.valueOf(location.getLatitude()));
        storage.setString("Longitude", String.valueOf(location.getLongitude()));
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                storage.setString("FeatureName", address.getFeatureName());
                storage.setString("SubLocality", address.getSubLocality());
                storage.setString("CityName", address.getLocality());
                storage.setString("Country", address.getCountryName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onLocation(location, DEVICE_LOCATION);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
