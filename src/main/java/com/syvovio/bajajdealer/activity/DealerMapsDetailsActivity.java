package com.syvovio.bajajdealer.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Big map of all dealers found by DealerLocatorActivity. The "LIST" extra is a JSON array of
 * dealer Datum objects, each with latitude and longitude; each becomes a marker titled with the
 * dealer name and its first address line.
 */
public class DealerMapsDetailsActivity extends BaseActivity implements OnMapReadyCallback {
    Button backButton;
    private List<Datum> dealerList;

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_dealer);

        BajajApplication.postAnalyticsScreen(this, BajajApplication.DEALER_LOCATOR_MAP_DETAIL_SCREEN, BajajApplication.DEALER_LOCATOR_MAP_DETAIL_SCREEN);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText("Dealer Locator");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });

        // A missing extra gives a null list, and the map then shows no dealers.
        dealerList = new Gson().fromJson(getIntent().getStringExtra("LIST"), new TypeToken<List<Datum>>() {
        }.getType());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_dealer);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        LatLng first = null;
        if (dealerList != null) {
            for (Datum dealer : dealerList) {
                if (dealer.getLatitude() != null && dealer.getLongitude() != null) {
                    LatLng position = new LatLng(dealer.getLatitude(), dealer.getLongitude());
                    googleMap.addMarker(new MarkerOptions().position(position).title(dealer.getDisplayName()).snippet(dealer.getAddressLine1()));
                    if (first == null) {
                        first = position;
                    }
                }
            }
        }
        // The camera goes to the stored current location when there is one, otherwise to the first
        // dealer; zoom 12 shows the dealers of a city around it.
        LatLng current = getStoredLocation();
        if (current != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 12));
        } else if (first != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
        }
    }

    /**
     * The last location saved under "Latitude" and "Longitude", or null when either is missing or
     * empty.
     */
    private LatLng getStoredLocation() {
        String latitude = Storage.getInstance().getString("Latitude");
        String longitude = Storage.getInstance().getString("Longitude");
        if (latitude != null && !latitude.equals("") && longitude != null && !longitude.equals("")) {
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        }
        return null;
    }
}
