/*
 * Shows one dealer on a map, with a second marker for the user's saved position when that is
 * known. onCreate reads the coordinate pair and name from the intent into fields, then requests
 * the map. onMapReady runs later and draws from those fields, so they must be set before
 * getMapAsync is called. onMapReady turns on zoom controls, and the my-location layer when
 * permitted. It then adds a green "My Location" marker (hue 120) from the strings in Storage, and
 * a blue dealer marker (hue 240) with its info window open. Last, it moves the camera onto the
 * dealer.
 */
package com.syvovio.bajajproduct.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one dealer on the map. "locationData" holds the dealer's longitude at index 0 and latitude
 * at index 1, and "dealerName" titles the marker. The user's stored position, when known, gets a
 * marker of its own so both ends of the way are on the map.
 */
public class DealerMapsForProductActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Null when the intent has no "locationData" extra, and then onMapReady draws no dealer marker
     * and leaves the camera unmoved.
     */
    private double[] locationData;
    /**
     * May be null, in which case the back button shows the dealer_maps_title string instead.
     */
    private String dealerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_maps_overview);
        BajajApplication.postAnalyticsScreen(this, "MC DEALER LOCATOR MAP DETAIL SCREEN", "MC BOOK TEST RIDE DEALER SCREEN");

        locationData = getIntent().getDoubleArrayExtra("locationData");
        dealerName = getIntent().getStringExtra("dealerName");

        Button backButton = findViewById(R.id.btn_back_dealer_maps);
        backButton.setText(dealerName != null ? dealerName : getString(R.string.dealer_maps_title));
        backButton.setOnClickListener(v -> finish());

        // A fragment found in the container is reused, so it is not stacked twice; otherwise a new
        // one is committed there. getMapAsync is called in both cases, and its callback comes once
        // the map exists.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.dealer_maps_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.dealer_maps_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // setMyLocationEnabled throws a SecurityException without location permission, so it runs
        // only when fine or coarse access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        // The stored position is the device location written as strings; 0.0 or a missing value
        // counts as unknown.
        try {
            String latitude = Storage.getInstance().getString("Latitude");
            String longitude = Storage.getInstance().getString("Longitude");
            if (latitude != null && !latitude.equals("") && longitude != null && !longitude.equals("")) {
                // A non-numeric string makes parseDouble throw; the catch then drops only the "My
                // Location" marker, and the dealer marker is still drawn.
                double currentLatitude = Double.parseDouble(latitude);
                double currentLongitude = Double.parseDouble(longitude);
                // For example, stored strings "0" and "12.5" parse to 0.0 and 12.5, and this check
                // leaves out the marker.
                if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLatitude, currentLongitude))
                            .title("My Location").icon(BitmapDescriptorFactory.defaultMarker(120)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The length check ensures both indexes exist; for example, {80.0, 20.0} becomes
        // LatLng(20.0, 80.0), since LatLng takes latitude first.
        if (locationData != null && locationData.length > 1) {
            LatLng dealerPosition = new LatLng(locationData[1], locationData[0]);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(dealerPosition).title(dealerName)
                    .icon(BitmapDescriptorFactory.defaultMarker(240)));
            // Opening the info window puts the dealer name on screen without a tap.
            if (marker != null) {
                marker.showInfoWindow();
            }
            // Zoom 15 shows the streets around the dealer.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dealerPosition, 15));
        }
    }
}
