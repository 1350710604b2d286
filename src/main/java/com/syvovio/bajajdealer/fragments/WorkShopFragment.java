/*
 * Shows the workshop dealers of the hosting DealerLocatorActivity in two ways: a static map image
 * with a red marker for each dealer that has coordinates, and a one-column list below it, with a
 * search box wired to the list adapter. onCreateView takes the dealer list from the activity,
 * builds the map, builds the adapter in setView, then picks and styles one of two search views
 * depending on whether the fragment was created for "PB". A submitted search is run by the
 * adapter, and its result is written back into the activity's DealermaP. setUserVisibleHint also
 * refreshes DealermaP from the adapter's data when this page becomes visible.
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

public class WorkShopFragment extends Fragment implements OnItemSelectedListener {
    /**
     * Bundle key under which newInstance stores the caller tag and from which onCreate and setView
     * read it back.
     */
    private static final String activityFrom = "";
    public static final int PERMISSION_REQUEST_CALL = 111;
    View rootView;
    ImageView mapView;
    /**
     * Self reference, so the anonymous search listener can pass this fragment to the adapter's
     * organizationSearch.
     */
    WorkShopFragment currentFragment;
    DealerLocatorActivity locatorActivity;
    List<Datum> workshopDealers;
    /**
     * Created in setView, which runs before the search listeners are attached; every query
     * callback goes through it.
     */
    DealerListAdapter dealerAdapter;
    SearchView citySearchView;
    String dealerType;
    String appFeedbackLabel = "App Feedback";
    String productFeedbackLabel = "Product/Service feedback";
    String cancelLabel = "CANCEL";
    /**
     * Shared by showCustomProgressDialog and hideCustomProgressDialog; a null value means no
     * dialog is currently held.
     */
    ProgressDialog progressDialog;

    /**
     * Caller tag from the arguments; the value "PB" switches onCreateView to the alternate search
     * box, map height and icons.
     */
    private String _activityFrom;

    public WorkShopFragment() {

    }

    /**
     * Puts the caller tag into the arguments. setView later calls getArguments() without a null
     * check, so the fragment should be created through this method.
     */
    public static WorkShopFragment newInstance(String activityFrom) {
        WorkShopFragment fragment = new WorkShopFragment();
        Bundle args = new Bundle();
        args.putString(WorkShopFragment.activityFrom, activityFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = this;
        // Without arguments _activityFrom stays null, and onCreateView then takes the default
        // search box branch.
        if (getArguments() != null) {
            _activityFrom = getArguments().getString(activityFrom);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a DealerLocatorActivity, or the cast throws; both the dealer list and
        // DealermaP live on that activity.
        locatorActivity = (DealerLocatorActivity) getActivity();
        workshopDealers = locatorActivity.getWorkshopDealer();
        rootView = inflater.inflate(R.layout.fragment_workshop, container, false);
        // displayMap looks up the map ImageView inside rootView, so it has to run after the
        // inflate above.
        displayMap(workshopDealers);
        setView();
        // The "PB" variant hides the default search view and shows citylistPB instead;
        // citySearchView ends up pointing at whichever one is visible, so the listeners below
        // attach to it.
        if (_activityFrom != null && _activityFrom.equals("PB")){
            citySearchView = rootView.findViewById(R.id.citylist);
            citySearchView.setVisibility(View.GONE);
            citySearchView = rootView.findViewById(R.id.citylistPB);
            citySearchView.setVisibility(View.VISIBLE);

            // The appcompat internal ids reach the EditText and the close button inside the
            // SearchView, since SearchView offers no direct setters for their styling.
            EditText searchEditText = citySearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

            searchEditText.setTextColor(getResources().getColor(R.color.white));
            searchEditText.setTextSize(12);
            searchEditText.setHintTextColor(Color.parseColor("#999999"));
            searchEditText.setHint("Search by Dealer, State, City or Pin");

            ImageView closeButton = citySearchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
            closeButton.setImageResource(com.syvovio.bajajservice.R.drawable.ic_close_pb);

            searchEditText.setHintTextColor(getResources().getColor(R.color.colorSearchTxt));
            // Both the map frame and the image get a fixed height of 900 pixels; LayoutParams
            // sizes are in pixels, so the on-screen height varies with screen density.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900);
            FrameLayout fl = rootView.findViewById(R.id.frameMap);
            mapView = rootView.findViewById(R.id.googlemap);
            fl.setLayoutParams(layoutParams);
            mapView.setLayoutParams(layoutParams);

            ImageView ivCurrentLoc = rootView.findViewById(R.id.cuurentloactoricon);
            ivCurrentLoc.setImageResource(R.drawable.ic_location_pb);

            LinearLayout ll = rootView.findViewById(R.id.linearcurrentloactor);
            ll.setBackgroundResource(R.drawable.bg_box_black_corner);

        }else {
            citySearchView = rootView.findViewById(R.id.citylist);
        }

        // When both stored location parts exist, the box is prefilled as "FeatureName,
        // SubLocality" (for example "A, B"); passing false to setQuery fills the text without
        // submitting it.
        String featureName = Storage.getInstance().getString("FeatureName");
        String subLocality = Storage.getInstance().getString("SubLocality");
        if (featureName != null && subLocality != null)
            citySearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
        citySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                dealerAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                dealerAdapter.getFilter().filter(query);
                return false;
            }
        });
        // Tapping the search icon posts an analytics event and fills in the same stored location
        // text again, since opening the search box can show it empty.
        citySearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC DEALER SEARCH CLICK EVENT","MC DEALER LOCATOR SCREEN");

                if (Storage.getInstance().getString("FeatureName") != null && Storage.getInstance().getString("SubLocality") != null)
                    citySearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
            }
        });
        citySearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        // searchview listener
        citySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Typing alone runs no search; only when the text is cleared to empty is
                // getOrganizationSearch called, with that empty query.
                if (query.equalsIgnoreCase("")) {
                    dealerAdapter.getOrganizationSearch(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the adapter's organizationSearch for the "WorkShop" list and
                // stores the returned value on the activity as DealermaP; returning false leaves
                // the default submit handling to SearchView.
                locatorActivity.DealermaP = dealerAdapter.organizationSearch(query, currentFragment, "WorkShop");
                return false;
            }
        });
        citySearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        return rootView;
    }

    /**
     * Builds the dealer list: a RecyclerView fed by a DealerListAdapter over the same list object
     * the activity returned.
     */
    private void setView() {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_viewDealer);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Nested scrolling is off, so the list scrolls together with its scrolling parent instead
        // of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the caller tag, the ParentOrganizationId extra from the host
        // activity's intent, and the string "true" as its last argument.
        dealerAdapter = new DealerListAdapter(workshopDealers, locatorActivity, getArguments().getString(activityFrom), locatorActivity.getIntent().getStringExtra("ParentOrganizationId"),"true");
        mRecyclerView.setAdapter(dealerAdapter);
        // Taps and long presses on rows are forwarded to this fragment's OnItemSelectedListener
        // methods below.
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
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
     * Builds a static map request from the dealers' coordinates and loads it into the map
     * ImageView with Picasso. For example, two dealers at (18.5,73.8) and (19.0,72.8) produce
     * "&markers=color:red%7C18.5,73.8&markers=color:red%7C19.0,72.8", where %7C is the URL-encoded
     * "|". The analytics event is posted even when the list is null.
     */
    public void displayMap(List<Datum> workShopDealers) {
        BajajApplication.postAnalyticsActions("MC DEALER MAP CLICK EVENT","MC DEALER LOCATOR SCREEN");

        if (workShopDealers != null) {
            StringBuilder markers = new StringBuilder();
            String mapUrl = "";
            for (Datum datum : workShopDealers) {
                if (datum.getLatitude() != null && datum.getLongitude() != null) {
                    markers.append("&markers=color:red%7C" + datum.getLatitude() + "," + (datum.getLongitude()));
                    // mapUrl holds the markers built so far; dealers missing either coordinate add
                    // nothing.
                    mapUrl = markers.toString();
                }
            }
            // If no dealer had both coordinates, no request is made and the ImageView keeps
            // whatever the layout gave it.
            if (mapUrl != null && mapUrl.length() > 0) {
                mapView = rootView.findViewById(R.id.googlemap);
                // The maps key is stored encrypted and is decrypted with AESUtils only just before
                // the URL is built; with no stored key, no map is loaded.
                String key = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                if (key != null && !key.isEmpty()) {
                    try {
                        key = AESUtils.decrypt(key);
                        Picasso.with(getContext()).load("https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5&size=480x300&sensor=false&maptype=roadmap" + mapUrl + "&key=" + key).into(mapView);
                    } catch (Exception e) {
                        // An exception from decrypting or from starting the load is printed, and
                        // the image is left as it was.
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
     * A dialog is created and shown only while progressDialog is null; calling this again while
     * one is held does nothing until hideCustomProgressDialog clears the field.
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

    public void hideCustomProgressDialog() {
        try {
            // Dismisses only a dialog that is showing and still has a window, then drops the
            // reference so the next show builds a fresh dialog.
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible after its views exist, the adapter's current data (mData)
        // becomes the activity's DealermaP, so the activity works with this tab's list.
        if (isVisibleToUser && locatorActivity != null && dealerAdapter != null && dealerAdapter.mData != null)locatorActivity.DealermaP = dealerAdapter.mData;

    }
}
