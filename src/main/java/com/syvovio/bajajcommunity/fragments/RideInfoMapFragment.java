/*
 * Shows a ride's inclusions and exclusions text, taken from the RideDetailData passed to the
 * constructor. The model lives in a field rather than in the arguments bundle, and newInstance
 * stores only its text, under the "msg" argument. onCreateView inflates the layout and fills the
 * two text views only when the inherited checkForInternet returns true; otherwise they keep the
 * layout's text.
 */
package com.syvovio.bajajcommunity.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.RideDetailData;
import com.syvovio.bajajcommunity.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

@SuppressLint("ValidFragment")
public class RideInfoMapFragment extends BaseFragment implements OnMapReadyCallback {

    TextView exclusionsView;
    TextView inclusionsView;
    RideDetailData rideDetail;
    private Identity identity_prop;
    private Provision whoAmI_prop;

    @SuppressLint("ValidFragment")
    public RideInfoMapFragment(RideDetailData rideDetail) {
        this.rideDetail = rideDetail;
    }

    /**
     * Scales dp by the display density and rounds the result; for example, 16 dp at density 2.0
     * gives 32 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    public static RideInfoMapFragment newInstance(String text, Activity activity, RideDetailData model) {
        RideInfoMapFragment f = new RideInfoMapFragment(model);
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    /**
     * rideDetail must be non-null. A null inclusions or exclusions value leaves that view's
     * existing text in place.
     */
    private void setRecycler(View view) {
        inclusionsView = view.findViewById(R.id.txt_inclusions);
        exclusionsView = view.findViewById(R.id.txt_exclusions);

        if (rideDetail.getInclusions() != null){
            inclusionsView.setText(rideDetail.getInclusions());
        }

        if (rideDetail.getExclusions() != null){
            exclusionsView.setText(rideDetail.getExclusions());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.community_joined_ride_explorer_info, container, false);

            if(checkForInternet()){
                setRecycler(rootView);
            }
            return rootView;
        }


        @Override
        public void onMapReady (GoogleMap googleMap){
            //this method runs after map is ready

        }
    }
