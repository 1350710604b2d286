package com.syvovio.bajajdealer.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.syvovio.bajajdealer.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of a single dealer or fuel pump. The "locationData" extra holds longitude then latitude and
 * "dealerName" the marker title. An "activityFrom" of "PB" gives the dark status bar; the fuel pump
 * list sends no "activityFrom".
 */
public class DealerMapsActivity extends BaseActivity implements OnMapReadyCallback {
    Button backButton;
    private double[] locationData;
    private String dealerName;

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_dealer);

        locationData = getIntent().getDoubleArrayExtra("locationData");
        dealerName = getIntent().getStringExtra("dealerName");
        String activityFrom = getIntent().getStringExtra("activityFrom");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor("PB".equals(activityFrom) ? R.color.black_pb : R.color.white_pb));
        }

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText(dealerName != null ? dealerName : "");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_dealer);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * One marker at the passed location with its info window open, and the camera at zoom 15 on
     * it. Without a location only the map (and the my-location layer, if permitted) shows.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        if (locationData != null && locationData.length >= 2) {
            // Index 0 is longitude and index 1 latitude, as both list adapters put them.
            LatLng dealer = new LatLng(locationData[1], locationData[0]);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(dealer).title(dealerName));
            marker.showInfoWindow();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dealer, 15));
        }
    }
}
