package com.syvovio.bajajconnect.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajconnect.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Map of one nearby police station, hospital or fuel station picked on the SOS screen. The
 * "locationData" extra holds longitude then latitude, "dealerName" the place name and
 * "SOSInstitutionType" its kind ("Police", "Hospital" or "Fuel"), shown as the marker snippet.
 * The place goes on the map through a ClusterManager drawn by SOSCustomClusterRendererBDA.
 */
public class SOSMapsActivityBDA extends BaseActivity implements OnMapReadyCallback {
    Button btn_back;
    private double[] locationData;
    private String institutionName;
    private String institutionType;
    private ClusterManager<MyItemSOS> mClusterManager;

    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_maps_bda);

        locationData = getIntent().getDoubleArrayExtra("locationData");
        institutionName = getIntent().getStringExtra("dealerName");
        institutionType = getIntent().getStringExtra("SOSInstitutionType");

        btn_back = findViewById(R.id.btn_back);
        btn_back.setText("   " + (institutionName != null ? institutionName : ""));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_sos_bda);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Without a location the map is left empty. The camera is centred on the place at zoom 15
     * before clustering, so the renderer works at that zoom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        if (locationData == null || locationData.length < 2) {
            return;
        }
        // Index 0 is longitude and index 1 latitude, as NearbySOSListAdapterBDA puts them.
        LatLng place = new LatLng(locationData[1], locationData[0]);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));

        mClusterManager = new ClusterManager<>(this, googleMap);
        // The ClusterManager must receive camera-idle and marker-click events to recluster on
        // zoom and handle taps.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.addItem(new MyItemSOS(place.latitude, place.longitude, institutionName, institutionType));
        mClusterManager.setRenderer(new SOSCustomClusterRendererBDA(this, googleMap, mClusterManager));
        mClusterManager.cluster();
    }

    /**
     * A place marker for the ClusterManager. The position is fixed at construction; title and
     * snippet may be null.
     */
    public static class MyItemSOS implements ClusterItem {
        private final LatLng mPosition;
        private String mTitle;
        private String mSnippet;

        public MyItemSOS(double lat, double lng, String title, String snippet) {
            mPosition = new LatLng(lat, lng);
            mTitle = title;
            mSnippet = snippet;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getSnippet() {
            return mSnippet;
        }
    }
}
