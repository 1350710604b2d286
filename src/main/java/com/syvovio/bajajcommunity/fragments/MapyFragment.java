/*
 * Hosts a Google map in the activity's R.id.map slot and tracks one current-location marker on it.
 * onActivityCreated reuses or attaches a SupportMapFragment and requests the map with this
 * fragment as the callback. onMapReady stores the map, and updateCurrentLocationMarker ignores
 * every update until then. The location layer and a zoom to level 15 are applied only when fine or
 * coarse location permission is granted.
 */
package com.syvovio.bajajcommunity.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajcommunity.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapyFragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap map;
    private Context mContext;
    /**
     * Doubles as a created-once flag: it is non-null after the first update has added the marker,
     * so later updates only move the marker.
     */
    private MarkerOptions currentPositionMarker = null;
    private Marker currentLocationMarker;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // Reuse the map fragment or create one
        SupportMapFragment mapFragment;
        // The activity's fragment manager is searched, not the child one, so an existing map
        // fragment under R.id.map is reused instead of a second one being stacked.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.activity_dealer_maps, container, false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Enable MyLocation Button in the Map
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled needs one of these permissions, so with neither granted the map
            // is still stored but gets no location layer and keeps its default zoom.
            return;
        }
        map.setMyLocationEnabled(true);
        map.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Does nothing until onMapReady has stored the map, and location must be non-null. Every call
     * recentres the camera without changing the zoom.
     */
    public void updateCurrentLocationMarker(Location location){
        if (this.map != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (currentPositionMarker == null){
                currentPositionMarker = new MarkerOptions();
                currentPositionMarker.position(latLng)
                        .title("My Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.add_concern));
                currentLocationMarker = map.addMarker(currentPositionMarker);
            }
            if (currentLocationMarker != null) {
                currentLocationMarker.setPosition(latLng);
            }
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }
}
