/*
 * Shows the showroom dealers that the host DealerLocatorActivity holds: a static map image with
 * one marker per dealer plus a one-column list driven by DealerListAdapter. onCreateView takes the
 * dealer list from the activity, draws the map, builds the list and then wires the search box,
 * whose changes filter the adapter and whose submit stores the adapter's search result on the
 * activity. The caller tag passed to newInstance switches in a restyled layout when it is "PB". It
 * also offers show and hide helpers for a single loading dialog.
 */
package com.syvovio.bajajdealer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajdealer.adapters.DealerListAdapter;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShowroomFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Set in onCreate and passed to the adapter's organizationSearch on submit.
     */
    ShowroomFragment fragmentInstance;
    String appFeedbackLabel = "App Feedback";
    String productFeedbackLabel = "Product/Service feedback";
    String cancelLabel = "CANCEL";
    DealerListAdapter dealerAdapter;
    List<Datum> showroomDealers;

    /**
     * Bundle key under which newInstance stores the caller tag; onCreate and setView read it back
     * with the same key.
     */
    private static final String activityFrom = "";
    String dealerCity;
    SearchView citySearchView;
    ImageView mapImage;
    DealerLocatorActivity locatorActivity;
    View rootView;
    private String _activityFrom;
    public static final int PERMISSION_REQUEST_CALL = 111;


    /**
     * The fragment must be created here, since setView reads getArguments() without a null check.
     */
    public static ShowroomFragment newInstance(String activityComeFrom) {
        ShowroomFragment fragment = new ShowroomFragment();
        Bundle arg = new Bundle();
        arg.putString(activityFrom, activityComeFrom);
        fragment.setArguments(arg);
        return fragment;
    }

    ProgressDialog progressDialog;

    /**
     * Needs rootView, showroomDealers and locatorActivity already set, which onCreateView does
     * before calling it.
     */
    private void setView() {

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_viewDealer);
        // A grid with a span count of 1 lays the dealers out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the caller tag from the fragment arguments and the
        // "ParentOrganizationId" extra from the host activity's intent.
        dealerAdapter = new DealerListAdapter(showroomDealers, locatorActivity, getArguments().getString(activityFrom), locatorActivity.getIntent().getStringExtra("ParentOrganizationId"), "true");
        recyclerView.setAdapter(dealerAdapter);

        // Taps and long presses on rows are routed to this fragment's own item handlers.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        dealerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one marker parameter per dealer, e.g. two dealers at (18.5,73.8) and (18.6,73.9) give
     * "&markers=color:red%7C18.5,73.8&markers=color:red%7C18.6,73.9", where %7C is an encoded "|",
     * and appends them to a Google Static Maps URL.
     */
    public void displayMap(List<Datum> showroomDealers) {
        BajajApplication.postAnalyticsActions("MC DEALER MAP CLICK EVENT", "MC DEALER LOCATOR SCREEN");
        if (showroomDealers != null) {
            StringBuilder markers = new StringBuilder();
            String finalMarkers = "";
            for (Datum showroomDealer : showroomDealers) {
                // Dealers missing either coordinate are left off the map.
                if (showroomDealer.getLatitude() != null && showroomDealer.getLongitude() != null) {
                    markers.append("&markers=color:red%7C" + showroomDealer.getLatitude() + "," + showroomDealer.getLongitude());
                    finalMarkers = markers.toString();
                }
            }
            // If no dealer had both coordinates, no map request is made and the image stays as it
            // was.
            if (finalMarkers != null && finalMarkers.length() > 0) {
                mapImage = (ImageView) rootView.findViewById(R.id.googlemap);

                // The Maps key is kept encrypted in Storage and only loaded when a stored value
                // exists.
                String encryptedAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                if (encryptedAPIKey != null && !encryptedAPIKey.isEmpty()) {
                    try {
                        // A decryption or load-setup failure is caught and printed, leaving the
                        // map blank rather than crashing.
                        String googleAPIKey = AESUtils.decrypt(encryptedAPIKey);
                        Picasso.with(getContext())
                                .load("https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5&size=480x300&sensor=false&maptype=roadmap" + finalMarkers + "&key=" + googleAPIKey)
                                .into(mapImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onMenuItemSelected(View view, int position) {
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }

    /**
     * Dismisses only a dialog that is on screen and still has a window, then drops it so the next
     * show builds a fresh one.
     */
    public void hideCustomProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * On change it calls getOrganizationSearch only when the box is empty; on submit it runs
     * organizationSearch and stores the result on the host activity. Returning false lets
     * SearchView keep its default handling.
     */
    SearchView.OnQueryTextListener mListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            if(query.equalsIgnoreCase("")){
                dealerAdapter.getOrganizationSearch(query);
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            locatorActivity.DealermaP=dealerAdapter.organizationSearch(query,fragmentInstance,"Showroom");
            return false;
        }
    };

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (locatorActivity != null && dealerAdapter != null && dealerAdapter.mData != null) {
                locatorActivity.DealermaP = dealerAdapter.mData;

            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous search listener can pass this fragment to the adapter.
        this.fragmentInstance = this;

        if (getArguments() != null) {
            _activityFrom = getArguments().getString(activityFrom);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        locatorActivity = (DealerLocatorActivity) getActivity();
        // Order matters: the dealers and host activity must be known and rootView inflated before
        // displayMap looks up the map view and setView builds the adapter.
        showroomDealers = locatorActivity.getShowroomDealer();
        rootView = inflater.inflate(R.layout.fragment_workshop, container, false);
        displayMap(showroomDealers);
        setView();


        // For the "PB" caller the default search box is hidden and a second one in the layout is
        // used instead, with the surrounding views restyled.
        if (_activityFrom != null && _activityFrom.equals("PB")) {
            citySearchView = (SearchView) rootView.findViewById(R.id.citylist);
            citySearchView.setVisibility(View.GONE);

            citySearchView = (SearchView) rootView.findViewById(R.id.citylistPB);
            citySearchView.setVisibility(View.VISIBLE);
            ImageView imageLoactor = (ImageView) rootView.findViewById(R.id.cuurentloactoricon);
            imageLoactor.setImageResource(R.drawable.ic_location_pb);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearcurrentloactor);
            linearLayout.setBackgroundResource(R.drawable.bg_box_black_corner);


            // The search box's inner text field and close button are found by their appcompat ids
            // so their colours, hint and icon can be changed.
            EditText editText = citySearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            editText.setTextColor(getResources().getColor(R.color.white));
            editText.setHintTextColor(getResources().getColor(R.color.white));

            ImageView closeImage = (ImageView) citySearchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
            closeImage.setImageResource(com.syvovio.bajajservice.R.drawable.ic_close_pb);
            editText.setHintTextColor(Color.parseColor("#999999"));
            editText.setHint("Search by Dealer, State, City or Pin");
            editText.setTextSize(12);


            // The map frame and image are given a fixed height of 900 pixels, since LayoutParams
            // sizes are in pixels.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900);
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frameMap);
            mapImage = (ImageView) rootView.findViewById(R.id.googlemap);
            frameLayout.setLayoutParams(frameParams);
            mapImage.setLayoutParams(frameParams);

        } else {
            citySearchView = (SearchView) rootView.findViewById(R.id.citylist);
        }

        String featureName = Storage.getInstance().getString("FeatureName");
        String subLocality = Storage.getInstance().getString("SubLocality");
        // The box is prefilled with "FeatureName, SubLocality" from Storage only when both parts
        // were stored, and setQuery is told not to submit.
        if (featureName != null && subLocality != null) {
            citySearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance()
                    .getString("SubLocality"), false);
        }

        // Every keystroke and submit re-runs the adapter's filter with the current text.
        citySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                dealerAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                dealerAdapter.getFilter().filter(query);
                return false;
            }
        });

        citySearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC DEALER SEARCH CLICK EVENT", "MC DEALER LOCATOR SCREEN");
                // When both stored place parts exist, opening the search box resets it to the stored place text.
                if (Storage.getInstance().getString("FeatureName") != null && Storage.getInstance().getString("SubLocality") != null) {
                    citySearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance()
                            .getString("SubLocality"), false);
                }
            }
        });
        citySearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Returning false lets SearchView carry out its normal clear-and-collapse on
                // close.
                return false;
            }
        });

        // Attaches the shared listener defined above, whose submit pushes the search result to the
        // host activity.
        citySearchView.setOnQueryTextListener(mListener);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Creates and shows a non-cancelable dialog only when none is held, so repeated calls never
     * stack dialogs; hideCustomProgressDialog clears the field to allow a new one.
     */
    public void showCustomProgressDialog() {
        try {
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(locatorActivity);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
