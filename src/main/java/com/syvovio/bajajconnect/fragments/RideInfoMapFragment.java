/*
 * Inflates the activity_dealer_maps layout and implements OnMapReadyCallback with an empty
 * onMapReady, so this class adds nothing to the map.
 */
package com.syvovio.bajajconnect.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.bajajconnect.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class RideInfoMapFragment extends Fragment implements OnMapReadyCallback {


    public RideInfoMapFragment() {
        // Required empty public constructor
    }


    /**
     * Only msg is stored in the arguments, so it survives re-creation; the activity parameter is
     * not kept.
     */
    public static RideInfoMapFragment newInstance(String msg, Activity activity) {
        RideInfoMapFragment fragment = new RideInfoMapFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the system adds it
        // when the fragment is placed.
        return inflater.inflate(R.layout.activity_dealer_maps, container, false);
    }


    @Override
    public void onMapReady(GoogleMap map) {

    }
}
