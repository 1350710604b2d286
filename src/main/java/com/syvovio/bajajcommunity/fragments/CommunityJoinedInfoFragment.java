package com.syvovio.bajajcommunity.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.GroupActivity;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.activity.CustomClusterRendererForRide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;

/**
 * The info page of a ride, before joining ("Explore") and after ("Joined"). Below the ride's
 * inclusions and exclusions (RideInfoMapFragment) a map shows the ride's activities, grouped into
 * numbered clusters where they lie close together.
 */
@SuppressLint("ValidFragment")
public class CommunityJoinedInfoFragment extends RideInfoMapFragment {

    /**
     * "Explore" or "Joined"; it only selects the analytics screen name.
     */
    private String sourceScreen;
    private ClusterManager<MyItem> mClusterManager;

    /**
     * The constructor the system uses when it re-creates the page; the ride and sourceScreen come
     * from the arguments.
     */
    public CommunityJoinedInfoFragment() {
        super(null);
    }

    @SuppressLint("ValidFragment")
    public CommunityJoinedInfoFragment(RideDetailData rideDetail) {
        super(rideDetail);
    }

    public static CommunityJoinedInfoFragment newInstance(String msg, RideDetailData rideData, String sourceScreen) {
        CommunityJoinedInfoFragment fragment = new CommunityJoinedInfoFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("sourceScreen", sourceScreen);
        args.putString("rideData", new Gson().toJson(rideData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sourceScreen = getArguments().getString("sourceScreen");
        rideDetail = new Gson().fromJson(getArguments().getString("rideData"), RideDetailData.class);
        if (sourceScreen != null && sourceScreen.equals("Joined")) {
            BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE INFO AFTER JOIN SCREEN", "MC COMMUNITY RIDE INFO AFTER JOIN SCREEN");
        } else {
            BajajApplication.postAnalyticsScreen(getActivity(), "MC COMMUNITY RIDE INFO BEFORE JOIN SCREEN", "MC COMMUNITY RIDE INFO BEFORE JOIN SCREEN");
        }
        View rootView = inflater.inflate(R.layout.community_joined_ride_info, container, false);
        // The inclusions and exclusions view of the base page goes into the upper part.
        FrameLayout detailsLayout = rootView.findViewById(R.id.ride_info_details);
        detailsLayout.addView(super.onCreateView(inflater, detailsLayout, savedInstanceState));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map lives in this page's own fragment manager, so every ride page has its own map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.ride_info_map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.ride_info_map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * One cluster item per ride activity with both coordinates, titled with its name. The camera
     * starts on the first of them.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mClusterManager = new ClusterManager<MyItem>(getContext(), googleMap);
            // Clusters are recomputed after each pan or zoom.
            googleMap.setOnCameraIdleListener(mClusterManager);
            googleMap.setOnMarkerClickListener(mClusterManager);

            LatLng firstActivity = null;
            if (rideDetail != null && rideDetail.getGroupActivity() != null) {
                for (GroupActivity groupActivity : rideDetail.getGroupActivity()) {
                    if (groupActivity != null && groupActivity.getLatitude() != null && groupActivity.getLongitude() != null) {
                        mClusterManager.addItem(new MyItem(groupActivity.getLatitude(), groupActivity.getLongitude(),
                                groupActivity.getDisplayName(), groupActivity.getActivityType()));
                        if (firstActivity == null) {
                            firstActivity = new LatLng(groupActivity.getLatitude(), groupActivity.getLongitude());
                        }
                    }
                }
            }
            if (firstActivity != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstActivity, 10));
            }
            // The renderer is set before cluster() so the first render already shows counts.
            mClusterManager.setRenderer(new CustomClusterRendererForRide(getContext(), googleMap, mClusterManager));
            mClusterManager.cluster();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A ride activity on the map: the same point item the member map uses.
     */
    public static class MyItem extends CommunityRideMemberFragment.MyItem {

        public MyItem(double lat, double lng, String title, String snippet) {
            super(lat, lng, title, snippet);
        }
    }
}
