package com.syvovio.bajajservice.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Shows the service dealers of the booking screen on a map, one marker per dealer with its name and
 * first address line. The dealers arrive as one JSON array under "LIST".
 */
public class DealerMapsDetailsServiceActivity extends BaseActivity implements OnMapReadyCallback {

    List<Datum> dealerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_maps_overview);
        BajajApplication.postAnalyticsScreen(this, "MC DEALER LOCATOR MAP DETAIL SCREEN", "MC BOOK SERVICE DEALER SELECTION SCREEN");

        Type listType = new TypeToken<List<Datum>>() {
        }.getType();
        dealerList = new Gson().fromJson(getIntent().getStringExtra("LIST"), listType);

        Button backButton = findViewById(R.id.btn_back_dealer_maps);
        backButton.setText(getString(R.string.dealer_maps_title));
        backButton.setOnClickListener(v -> finish());

        // An existing map fragment is reused, so a recreated screen does not stack a second map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.dealer_maps_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.dealer_maps_container, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Dealers without both coordinates get no marker. The camera centres on the first dealer that
     * has them, at a city-wide zoom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // The my-location layer needs either location permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        LatLng firstDealer = null;
        if (dealerList != null) {
            for (Datum dealer : dealerList) {
                if (dealer != null && dealer.getLatitude() != null && dealer.getLongitude() != null) {
                    LatLng position = new LatLng(dealer.getLatitude(), dealer.getLongitude());
                    googleMap.addMarker(new MarkerOptions().position(position).title(dealer.getDisplayName())
                            .snippet(dealer.getAddressLine1()).icon(BitmapDescriptorFactory.defaultMarker(240)));
                    if (firstDealer == null) {
                        firstDealer = position;
                    }
                }
            }
        }
        if (firstDealer != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstDealer, 11));
        }
    }
}
