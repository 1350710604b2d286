/*
 * Builds a self-help emergency screen that lists the user's dealer, nearby police stations,
 * hospitals and fuel pumps, and marks them all on one Google Map. onCreate reads the stored
 * provision and identity JSON, then starts independent asynchronous requests: the dealer's SOS
 * phone, the user's emergency contact, nearby dealers from the app's own API, and three Places
 * nearby searches. Each successful list response fills its own RecyclerView and appends converted
 * entries to the shared mapItemsList through setMapListItems. That method calls setMap, which asks
 * the map fragment for the map, so onMapReady redraws every gathered marker after each response.
 * The call icons dial whatever numbers the contact responses have stored by the time they are
 * tapped.
 */
package com.syvovio.bajajconnect.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.APIService;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Nearbysearch;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.Result;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.NearbySOSListAdapterBDA;
import com.syvovio.bajajconnect.adapters.SOSCommunityAdapterBDA;
import com.syvovio.bajajconnect.adapters.SOSDealerFuelAdapterBDA;
import com.syvovio.bajajconnect.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SOSActivityBDA extends BaseActivity implements OnMapReadyCallback {

    /**
     * Raw provision and identity JSON read from Storage in onCreate, plus the parent organisation
     * id taken from the launching intent; that id serves both as the dealer id for the SOS lookup
     * and as a filter argument to the dealer and community list requests.
     */
    String whoAmI_json, parentOrganizationID, Identity_json;
    /**
     * Parsed once in onCreate and read by every request: identity_prop supplies the contact id and
     * the authorization value sent as "Bearer " + token, and whoAmI_prop maps names such as
     * "BusinessEntity" or "Contact" to schema ids through getSchemaId.
     */
    Identity identity_prop;
    Provision whoAmI_prop;
    /**
     * Both start as "" and are set only when a response carries a non-empty number, so until then
     * a tap on either call icon shows the "No number tagged" popup instead of dialling.
     */
    private String emergencyContactNumber, sosNumber;
    /**
     * Shared across all four location requests: null until the first non-empty result arrives,
     * then only appended to, so it holds the union of dealer, police, hospital and fuel entries in
     * whatever order the responses land.
     */
    List<Datum> mapItemsList;
    /**
     * Reassigned to the button of the newly inflated layout on each ErrorPopup call.
     */
    Button ok_btn;

    /**
     * Back navigation also calls finish() after the default handling, ending this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sosbda);

        // Logs the screen view to analytics before any view or request work.
        BajajApplication.postAnalyticsScreen(SOSActivityBDA.this,"MC SELF HELP DETAIL SCREEN","MC SELF HELP DETAIL SCREEN");

        emergencyContactNumber = "";
        sosNumber = "";
        // Can be null when the launching intent carries no "ParentOrganizationId" extra; it is
        // passed on as is.
        parentOrganizationID = getIntent().getStringExtra("ParentOrganizationId");
        // The stored JSON must be parsed before the init calls below, because each of them
        // dereferences whoAmI_prop and identity_prop; Gson returns null for a null string, and the
        // resulting NullPointerException is caught and logged inside each request method.
        Gson gson = new Gson();
        whoAmI_json = Storage.getInstance().getString("ProvisionData");
        whoAmI_prop = gson.fromJson(whoAmI_json, Provision.class);
        Identity_json = Storage.getInstance().getString("Identity");
        identity_prop = gson.fromJson(Identity_json, Identity.class);

        // Views and click listeners are wired first so that the call icons and dropdowns work even
        // before any response arrives.
        initViews();
        // The three contact and dealer requests run concurrently; Retrofit delivers their
        // callbacks on the main thread, which is why the callbacks can touch views directly.
        initSOSContact(parentOrganizationID);
        initEmergencyContact();
        initDealerOrFuel();

        // The three Places searches also run in parallel and complete in no fixed order, so the
        // order of entries in mapItemsList, and the marker drawn last, can differ between
        // launches.
        getNearByPolice();
        getNearByHospital();
        getNearbyFuel();

    }


    /**
     * Called each time setMap requests the map; it does nothing until mapItemsList exists, and it
     * returns without drawing anything when neither fine nor coarse location permission has been
     * granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (mapItemsList != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setIndoorEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Turns on the blue my-location layer, which is only reached once a location
            // permission has been confirmed above.
            googleMap.setMyLocationEnabled(true);

            // mapItemsList grows as each of the four requests completes, and each completion calls
            // setMap, so this loop runs again over every item gathered so far. The map is
            // cleared first.
            googleMap.clear();
            // Entries without both coordinates are skipped, which covers Places results that had
            // no geometry. The hue picks the marker colour per category: 240 blue for dealers, 120
            // green for police, 0 red for hospitals, 60 yellow for fuel. Every marker moves the
            // camera onto itself and opens its info window; since the map keeps only one info
            // window open, the last drawn entry ends up with the open window.
            for (Datum item : mapItemsList) {
                Marker marker = null;
                if (item.getLatitude() != null && item.getLongitude() != null) {
                    if (item.getCode() != null && item.getCode().equals("Dealer")) {
                        LatLng mapCenter = new LatLng(item.getLatitude(), item.getLongitude());
                        marker = googleMap.addMarker(new MarkerOptions().position(mapCenter).title(item.getDisplayName()).snippet(item.getAddressLine1()).icon(BitmapDescriptorFactory.defaultMarker(240)));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
                        if (marker != null)
                            marker.showInfoWindow();
                    } else if (item.getCode() != null && item.getCode().equals("Police")) {
                        LatLng mapCenter = new LatLng(item.getLatitude(), item.getLongitude());
                        marker = googleMap.addMarker(new MarkerOptions().position(mapCenter).title(item.getDisplayName()).snippet(item.getAddressLine1()).icon(BitmapDescriptorFactory.defaultMarker(120)));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
                        if (marker != null)
                            marker.showInfoWindow();
                    } else if (item.getCode() != null && item.getCode().equals("Hospital")) {
                        LatLng mapCenter = new LatLng(item.getLatitude(), item.getLongitude());
                        marker = googleMap.addMarker(new MarkerOptions().position(mapCenter).title(item.getDisplayName()).snippet(item.getAddressLine1()).icon(BitmapDescriptorFactory.defaultMarker(0)));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
                        if (marker != null)
                            marker.showInfoWindow();
                    } else if (item.getCode() != null && item.getCode().equals("Fuel")) {
                        LatLng mapCenter = new LatLng(item.getLatitude(), item.getLongitude());
                        marker = googleMap.addMarker(new MarkerOptions().position(mapCenter).title(item.getDisplayName()).snippet(item.getAddressLine1()).icon(BitmapDescriptorFactory.defaultMarker(60)));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(mapCenter));
                        if (marker != null)
                            marker.showInfoWindow();
                    }
                }
            }

            // After the markers are drawn, the camera is re-centred on the device position saved
            // in Storage rather than left on the last marker.
            String longitude_curr = Storage.getInstance().getString("Longitude");
            String latitude_curr = Storage.getInstance().getString("Latitude");
            double longitude = 0.0;
            double latitude = 0.0;
            // Empty or null strings leave both values at 0.0; Double.parseDouble throws on any
            // other non-numeric text.
            if (longitude_curr != null && !longitude_curr.equals("") && latitude_curr != null && !latitude_curr.equals("")) {
                longitude = Double.parseDouble(longitude_curr);
                latitude = Double.parseDouble(latitude_curr);
            }
            // A 0.0 value on either axis counts as no position, so no animation runs. For example,
            // stored "18.52" and "73.85" give LatLng(18.52, 73.85), and the camera animates there
            // at zoom level 15.
            if (longitude != 0.0 && latitude != 0.0) {
                LatLng mapCenter = new LatLng(latitude, longitude);
                // The current camera position is read here, but the new position is built from
                // scratch with only zoom and target set.
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.zoom(15);
                builder.target(mapCenter);
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
            }
        }
    }

    /**
     * Only the dealer list is requested here; the fuel list is fetched separately by
     * getNearbyFuel.
     */
    private void initDealerOrFuel() {
        getNearbyDealers();
    }

    /**
     * Shown when the dealer request succeeds with an empty list. The dialog is cancelable, so back
     * or an outside tap closes it as well as the OK button.
     */
    private void ErrorPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SOSActivityBDA.this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.errorpopup_bda, null);
        ok_btn = (Button) view.findViewById(R.id.ok_btn_bda);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show(), using the dialog reference captured above so that
        // OK dismisses exactly this instance.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the dealer list from the response data in a single-column grid, which acts as a
     * vertical list; taps and long taps go to the no-op handlers below.
     */
    private void setNearByDealersRecycler(AllDealerListNearByLocation dataList) {

        RecyclerView dealerRecyclerView = (RecyclerView) findViewById(R.id.recycle_dealer_or_fuel);

        SOSDealerFuelAdapterBDA mAdapter = new SOSDealerFuelAdapterBDA(dataList.getData(), SOSActivityBDA.this);


        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SOSActivityBDA.this, 1);
        dealerRecyclerView.setLayoutManager(mLayoutManager);
        dealerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for this list, as it is for the police, hospital and fuel
        // lists.
        dealerRecyclerView.setNestedScrollingEnabled(false);
        dealerRecyclerView.setAdapter(mAdapter);
        dealerRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(SOSActivityBDA.this, dealerRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
    }

    //Dealer List
    private void getNearbyDealers() {
        try {
            // The connectivity check comes first; when it fails, only the internet dialog is shown
            // and no request is made.
            if (checkForInternet()) {
                showProgressDialog();
                // The request is made only when both stored coordinates are non-null; longitude is
                // passed before latitude. An empty or malformed string makes Double.parseDouble
                // throw, which the outer catch handles by hiding the progress dialog.
                if (Storage.getInstance().getString("Latitude") != null && Storage.getInstance().getString("Longitude") != null)
                    BajajApplication.getmAPIService().getnearbyloactiondealer(whoAmI_prop.getSchemaId("BusinessEntity"), Double.parseDouble(Storage.getInstance().getString("Longitude")), Double.parseDouble(Storage.getInstance().getString("Latitude")), 100000.0, 100, 0, parentOrganizationID, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllDealerListNearByLocation>() {
                        @Override
                        public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                            hideProgressDialog();

                        }

                        @Override
                        public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                            hideProgressDialog();
                            // The body must report its own success flag as well as an HTTP
                            // success. Otherwise nothing happens, and an empty data list in a
                            // successful body is the only case that shows the error popup.
                            if (response != null && response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                // The dealer header, dropdown arrow, circle and separator start
                                // hidden and are made visible only when at least one dealer is
                                // returned.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    ((TextView) findViewById(R.id.nearby_dealers_textview)).setVisibility(View.VISIBLE);
                                    ((ImageView) findViewById(R.id.dealer_dropdown)).setVisibility(View.VISIBLE);
                                    ((ImageView) findViewById(R.id.dealer_circle)).setVisibility(View.VISIBLE);
                                    findViewById(R.id.dealer_seperator).setVisibility(View.VISIBLE);

                                    setNearByDealersRecycler(response.body());

                                    // Feeds the same dealer list to the map with the "Dealer"
                                    // code; the third argument is only read for Places results.
                                    setMapListItems(response.body().getData(), "Dealer", null);
                                } else {
                                    ErrorPopup();
                                }
                            }
                        }
                    });
            } else {
                showInternetDialog();
            }

        } catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the community list and hands the data to setAllCommunities.
     */
    private void initYourCommunities() {
        getAllCommunities();
    }

    private void getAllCommunities() {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                BajajApplication.getmAPIService().getAllCommunityList(whoAmI_prop.getSchemaId("GroupMaster"), Double.valueOf("10000.00"), Double.valueOf("0.00"), parentOrganizationID, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        hideProgressDialog();
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        hideProgressDialog();
                        // As with dealers, both an HTTP success and the body's own success flag
                        // are required, and the data must be non-null before the list is built.
                        if (response != null && response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            if (response.body().getData() != null) {
                                setAllCommunities(response.body().getData());
                            }
                        }
                    }
                });
            } else {
                showInternetDialog();
            }

        } catch (Exception ex) {
            hideProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Expects a non-null list (the caller checks this); the header is revealed only when the list
     * has at least one entry, but the adapter is attached even for an empty list.
     */
    private void setAllCommunities(List<Datum> list) {

        if (list.size() > 0)
            ((TextView) findViewById(R.id.all_communities_textview)).setVisibility(View.VISIBLE);

        RecyclerView communityRecyclerView = (RecyclerView) findViewById(R.id.recycle_communities);

        SOSCommunityAdapterBDA mAdapter = new SOSCommunityAdapterBDA(list, SOSActivityBDA.this);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(SOSActivityBDA.this, 1);
        communityRecyclerView.setLayoutManager(mLayoutManager);
        communityRecyclerView.setItemAnimator(new DefaultItemAnimator());
        communityRecyclerView.setAdapter(mAdapter);
        communityRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(SOSActivityBDA.this, communityRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
    }

    /**
     * Loads the user's profile by contact schema id and the identity's contact id, and keeps its
     * first emergency contact for the call icon.
     */
    private void initEmergencyContact() {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                BajajApplication.getmAPIService().userprofile(whoAmI_prop.getSchemaId("Contact"), identity_prop.getContactId(), "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<UserProfile>() {
                    @Override
                    public void onFailure(Call<UserProfile> call, Throwable t) {
                        hideProgressDialog();
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                        hideProgressDialog();
                        if (response != null && response.isSuccessful()) {
                            // Only a non-null, non-empty first emergency contact is kept;
                            // otherwise the emergency row stays hidden and emergencyContactNumber
                            // remains "".
                            if (response.body() != null && response.body().getEmergencyContact1() != null && !response.body().getEmergencyContact1().equals("")) {
                                emergencyContactNumber = response.body().getEmergencyContact1();

                                findViewById(R.id.call_emergency_layout).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.call_emergency_number_text)).setText("Emergency number " + response.body().getEmergencyContact1());

                            }
                        }
                    }
                });
            } else {
                showInternetDialog();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the dealer record for dealerId, which onCreate supplies from the intent extra, and
     * keeps its first phone number as the SOS number; unlike the other requests it never shows or
     * hides the progress dialog.
     */
    private void initSOSContact(final String dealerId) {

        try {
            if (checkForInternet()) {
                BajajApplication.getmAPIService().getdealerdetails(whoAmI_prop.getSchemaId("BusinessEntity"), dealerId, "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<DealerDetails>() {
                    @Override
                    public void onFailure(Call<DealerDetails> call, Throwable t) {
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                        if (response != null && response.isSuccessful()) {
                            // The SOS row is shown only when the dealer's first phone is
                            // non-empty; the label text uses the stored sosNumber.
                            if (response.body() != null && response.body().getPhone1() != null && !response.body().getPhone1().equals("")) {
                                sosNumber = response.body().getPhone1();

                                findViewById(R.id.call_sos_layout).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.call_sos_number_text)).setText("SOS number " + sosNumber);
                            }
                        }
                    }
                });
            } else {
                showInternetDialog();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //List item click callbacks; no action is taken
    private void onMenuItemSelected(View view, int pos) {

    }

    /**
     * Long-press handler shared by all lists; it takes no action.
     */
    private void onMenuLongClick(View view, int pos) {

    }

    /**
     * Wires the back button and the two call icons, and adds expand or collapse toggles to the
     * four list sections.
     */
    private void initViews() {
        final Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setText("Self Help");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The SOS call icon reports an analytics action before dialling; the emergency contact
        // icon does not.
        final ImageView ivCallSOSNumber = (ImageView) findViewById(R.id.call_sos_number);
        ivCallSOSNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BajajApplication.postAnalyticsActions("MC SELF HELP EMERGENCY CONTACT CLICK EVENT","MC SELF HELP EMERGENCY CONTACT CLICK EVENT");
                // Reads sosNumber at tap time, so the value from the dealer-details response is
                // used once that response has arrived.
                placeCall(v, sosNumber);
            }
        });
        final ImageView ivCallEmergencyNumber = (ImageView) findViewById(R.id.call_emergency_number);
        ivCallEmergencyNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeCall(v, emergencyContactNumber);
            }
        });
        final LinearLayout llDealerDropDown = (LinearLayout) findViewById(R.id.dealer_dropdown_click);
        final ImageView ivDropdown = (ImageView) findViewById(R.id.dealer_dropdown);
        final RecyclerView recycleDealers = (RecyclerView) findViewById(R.id.recycle_dealer_or_fuel);
        llDealerDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isShown is true only when the list and every ancestor are visible, so a tap
                // collapses a visible list and otherwise expands it, swapping the arrow icon. Only
                // expanding logs an analytics action.
                if (recycleDealers.isShown()) {
                    ivDropdown.setImageResource(R.drawable.ic_downarrow_black_bda);
                    recycleDealers.setVisibility(View.GONE);
                } else {
                    ivDropdown.setImageResource(R.drawable.ic_upwnarrow_black_bda);
                    recycleDealers.setVisibility(View.VISIBLE);
                    BajajApplication.postAnalyticsActions("MC SELF HELP NEAR BY DEALER EXPAND CLICK EVENT","MC SELF HELP NEAR BY DEALER EXPAND CLICK EVENT");
                }
            }
        });
        final LinearLayout llPoliceDropDown = (LinearLayout) findViewById(R.id.police_dropdown_click);
        final ImageView ivPoliceDropdown = (ImageView) findViewById(R.id.police_dropdown);
        final RecyclerView recyclePoliceStation = (RecyclerView) findViewById(R.id.recycle_police);
        llPoliceDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle as the dealer section, applied to the police list and arrow.
                if (recyclePoliceStation.isShown()) {
                    ivPoliceDropdown.setImageResource(R.drawable.ic_downarrow_black_bda);
                    recyclePoliceStation.setVisibility(View.GONE);
                } else {
                    ivPoliceDropdown.setImageResource(R.drawable.ic_upwnarrow_black_bda);
                    recyclePoliceStation.setVisibility(View.VISIBLE);
                    BajajApplication.postAnalyticsActions("MC SELF HELP NEAR BY POLICE STATION EXPAND CLICK EVENT","MC SELF HELP NEAR BY POLICE STATION EXPAND CLICK EVENT");
                }
            }
        });
        final LinearLayout llHospitalDropDown = (LinearLayout) findViewById(R.id.hospital_dropdown_click);
        final ImageView ivHospitalDropdown = (ImageView) findViewById(R.id.hospital_dropdown);
        final RecyclerView recycleHospital = (RecyclerView) findViewById(R.id.recycle_hospital);
        llHospitalDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle for the hospital list.
                if (recycleHospital.isShown()) {
                    ivHospitalDropdown.setImageResource(R.drawable.ic_downarrow_black_bda);
                    recycleHospital.setVisibility(View.GONE);
                } else {
                    ivHospitalDropdown.setImageResource(R.drawable.ic_upwnarrow_black_bda);
                    recycleHospital.setVisibility(View.VISIBLE);
                    BajajApplication.postAnalyticsActions("MC SELF HELP NEAR BY HOSPITAL EXPAND CLICK EVENT","MC SELF HELP NEAR BY HOSPITAL EXPAND CLICK EVENT");
                }
            }
        });
        final LinearLayout llFuelDropDown = (LinearLayout) findViewById(R.id.fuel_dropdown_click);
        final ImageView ivFuelDropdown = (ImageView) findViewById(R.id.fuel_dropdown);
        final RecyclerView recycleFuel = (RecyclerView) findViewById(R.id.recycle_fuel);
        llFuelDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle for the fuel list.
                if (recycleFuel.isShown()) {
                    ivFuelDropdown.setImageResource(R.drawable.ic_downarrow_black_bda);
                    recycleFuel.setVisibility(View.GONE);
                } else {
                    ivFuelDropdown.setImageResource(R.drawable.ic_upwnarrow_black_bda);
                    recycleFuel.setVisibility(View.VISIBLE);
                    BajajApplication.postAnalyticsActions("MC SELF HELP NEAR BY PUEL PUMP EXPAND CLICK EVENT","MC SELF HELP NEAR BY PUEL PUMP EXPAND CLICK EVENT");
                }
            }
        });
    }

    /**
     * Opens the dialer with the number filled in through ACTION_DIAL, which lets the user confirm
     * the call; a null or empty number shows a popup instead.
     */
    private void placeCall(View view, String number) {
        if (number != null && !number.equals("")) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Builds a tel: URI, so a number "12345" becomes "tel:12345".
            intent.setData(Uri.parse("tel:" + number));
            view.getContext().startActivity(intent);
        } else {
            StaticErrorpopup("No number tagged");
        }

    }

    /**
     * Converts one category of results into Datum entries tagged with code, appends them to
     * mapItemsList, then asks for a map redraw. Dealer entries are read from list, and Police,
     * Hospital and Fuel entries from listNearby, so callers pass null for the one that is not
     * used. For example, three dealers followed by five police results leave eight entries, and
     * the redraw after the police response draws all eight.
     */
    private void setMapListItems(List<Datum> list, String code, List<Result> listNearby) {
        // Created on first use, so onMapReady stays a no-op until some request has contributed
        // items.
        if (mapItemsList == null) {
            Datum datum = new Datum();
            mapItemsList = initializeList(datum.getClass());
        }
        // Any code other than the four known ones adds nothing, but setMap is still called.
        if (code != null && code.equals("Dealer")) {

            // Copies only position, name and first address line into a new Datum, then sets the
            // category code that onMapReady uses to choose the marker colour.
            for (Datum item : list) {
                Datum datum = new Datum();
                datum.setLatitude(item.getLatitude());
                datum.setLongitude(item.getLongitude());
                datum.setDisplayName(item.getDisplayName());
                datum.setAddressLine1(item.getAddressLine1());
                datum.setCode(code);
                mapItemsList.add(datum);
            }
        } else if (code != null && code.equals("Police")) {
            for (Result item : listNearby) {
                Datum datum = new Datum();
                // A Places result without geometry or location keeps null coordinates and is
                // skipped when markers are drawn, but it still occupies a slot in the list.
                if (item.getGeometry() != null && item.getGeometry().getLocation() != null) {
                    datum.setLatitude(item.getGeometry().getLocation().getLat());
                    datum.setLongitude(item.getGeometry().getLocation().getLng());
                }
                // For Places results, the name becomes the marker title and the vicinity becomes
                // the snippet.
                datum.setDisplayName(item.getName());
                datum.setAddressLine1(item.getVicinity());
                datum.setCode(code);
                mapItemsList.add(datum);
            }
        } else if (code != null && code.equals("Hospital")) {
            // Same conversion as the police branch, tagged "Hospital".
            for (Result item : listNearby) {
                Datum datum = new Datum();
                if (item.getGeometry() != null && item.getGeometry().getLocation() != null) {
                    datum.setLatitude(item.getGeometry().getLocation().getLat());
                    datum.setLongitude(item.getGeometry().getLocation().getLng());
                }
                datum.setDisplayName(item.getName());
                datum.setAddressLine1(item.getVicinity());
                datum.setCode(code);
                mapItemsList.add(datum);
            }
        } else if (code != null && code.equals("Fuel")) {
            // Same conversion, tagged "Fuel", so fuel results get yellow markers.
            for (Result item : listNearby) {
                Datum datum = new Datum();
                if (item.getGeometry() != null && item.getGeometry().getLocation() != null) {
                    datum.setLatitude(item.getGeometry().getLocation().getLat());
                    datum.setLongitude(item.getGeometry().getLocation().getLng());
                }
                datum.setDisplayName(item.getName());
                datum.setAddressLine1(item.getVicinity());
                datum.setCode(code);
                mapItemsList.add(datum);
            }
        }
        setMap(mapItemsList);
    }

    /**
     * Triggers a redraw only when there are items and the map fragment exists in the layout;
     * getMapAsync then calls onMapReady on this activity with the map.
     */
    private void setMap(List<Datum> mapItems) {
        if (mapItems != null && mapItems.size() > 0) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_dealers_police_hospital_mc);
            if (supportMapFragment != null) {
                supportMapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Returns a new empty ArrayList, used once to create mapItemsList.
     */
    private List<Datum> initializeList(Class<? extends Datum> genericClass) {
        return new ArrayList<>();
    }

    //Police List
    private void getNearByPolice() {
        try {
            // Each nearby search builds its own client and Retrofit instance against the public
            // Places API base URL (BajajApplication.PLACES_URL), apart from BajajApplication's
            // service. Connect and read each wait up to 5 minutes, and retryOnConnectionFailure
            // lets OkHttp retry a failed connection without reporting it.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .followSslRedirects(true)
                    .build();
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BajajApplication.PLACES_URL)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            APIService service = retrofit.create(APIService.class);
            // Joins the stored coordinates as "lat,lng"; for example, "18.52" and "73.85" give
            // "18.52,73.85". Missing values are concatenated as the text "null".
            String location = Storage.getInstance().getString("Latitude") + "," + Storage.getInstance().getString("Longitude");
            String googleAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
            // The key is decrypted with AESUtils right before the call. With no stored key, no
            // request is made and only the progress dialog is hidden; an exception thrown during
            // decryption is caught by this inner try and does not show a popup.
            try {
                if (googleAPIKey != null && !googleAPIKey.isEmpty())
                    service.nearbysearch(location, "1500", "police", AESUtils.decrypt(googleAPIKey)).enqueue(new Callback<Nearbysearch>() {
                        @Override
                        public void onFailure(Call<Nearbysearch> call, Throwable t) {
                            // A transport failure hides the dialog and shows the police-specific
                            // error popup.
                            hideProgressDialog();
                            System.out.println(t.getMessage() + " " + t.getLocalizedMessage());
                            StaticErrorpopup("Unable to fetch nearby by Police Stations");
                        }

                        @Override
                        public void onResponse(Call<Nearbysearch> call, Response<Nearbysearch> response) {
                            hideProgressDialog();
                            // On HTTP success the list is always rebuilt, even when empty, but
                            // items are added to the map only when there is at least one result.
                            if (response.isSuccessful()) {
                                setNearByPoliceRecycler(response.body().getResults());

                                if (response.body().getResults() != null && response.body().getResults().size() > 0)
                                    setMapListItems(null, "Police", response.body().getResults());
                            } else {
                                StaticErrorpopup("Unable to fetch nearby by Police Stations");
                            }
                        }
                    });
                else
                    hideProgressDialog();
            } catch (Exception ex) {
                hideProgressDialog();
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            hideProgressDialog();
            StaticErrorpopup("Unable to fetch nearby by Police Stations");
            ex.printStackTrace();
        }
    }

    /**
     * A null list leaves the police section untouched. An empty list still attaches an empty
     * adapter but keeps the header, arrow, circle and separator hidden.
     */
    private void setNearByPoliceRecycler(List<Result> list) {

        if (list != null) {
            if (list.size() > 0) {
                ((TextView) findViewById(R.id.nearby_police_textview)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.police_dropdown)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.police_circle)).setVisibility(View.VISIBLE);
                findViewById(R.id.police_seperator).setVisibility(View.VISIBLE);
            }
            RecyclerView policeRecyclerView = (RecyclerView) findViewById(R.id.recycle_police);

            // The "Police" tag tells the shared nearby adapter which category it is displaying.
            NearbySOSListAdapterBDA mAdapter = new NearbySOSListAdapterBDA(list, SOSActivityBDA.this, "Police");

            RecyclerView.LayoutManager policeLayoutManager = new GridLayoutManager(SOSActivityBDA.this, 1);
            policeRecyclerView.setLayoutManager(policeLayoutManager);
            policeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            policeRecyclerView.setNestedScrollingEnabled(false);
            policeRecyclerView.setAdapter(mAdapter);
            policeRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(SOSActivityBDA.this, policeRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        }
    }

    //Hospital List
    private void getNearByHospital() {
        // Builds its own client and Retrofit instance with the same settings as the police search,
        // querying the hospital category.
        try {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .followSslRedirects(true)
                    .build();
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BajajApplication.PLACES_URL)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            APIService service = retrofit.create(APIService.class);
            // Uses the same "lat,lng" string and stored key as the police search.
            String location = Storage.getInstance().getString("Latitude") + "," + Storage.getInstance().getString("Longitude");
            String googleAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
            try {
                if (googleAPIKey != null && !googleAPIKey.isEmpty())
                    service.nearbysearch(location, "1500", "hospital", AESUtils.decrypt(googleAPIKey)).enqueue(new Callback<Nearbysearch>() {
                        @Override
                        public void onFailure(Call<Nearbysearch> call, Throwable t) {
                            hideProgressDialog();
                            System.out.println(t.getMessage() + " " + t.getLocalizedMessage());
                            StaticErrorpopup("Unable to fetch nearby by Hospitals");
                        }

                        @Override
                        public void onResponse(Call<Nearbysearch> call, Response<Nearbysearch> response) {
                            hideProgressDialog();
                            // On success the hospital list is rebuilt; map items are added only
                            // for a non-empty result.
                            if (response.isSuccessful()) {
                                setNearByHospitalRecycler(response.body().getResults());

                                if (response.body().getResults() != null && response.body().getResults().size() > 0)
                                    setMapListItems(null, "Hospital", response.body().getResults());
                            } else {
                                StaticErrorpopup("Unable to fetch nearby by Hospitals");
                            }
                        }
                    });
                else
                    hideProgressDialog();
            } catch (Exception ex) {
                hideProgressDialog();
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            hideProgressDialog();
            StaticErrorpopup("Unable to fetch nearby by Hospitals");
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors the police list setup for hospitals: nothing happens on null, and the header appears
     * only when there is at least one result.
     */
    private void setNearByHospitalRecycler(List<Result> list) {

        if (list != null) {
            if (list.size() > 0) {
                ((TextView) findViewById(R.id.nearby_hospital_textview)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.hospital_dropdown)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.hospital_circle)).setVisibility(View.VISIBLE);
                findViewById(R.id.hospital_seperator).setVisibility(View.VISIBLE);
            }
            RecyclerView hospitalRecyclerView = (RecyclerView) findViewById(R.id.recycle_hospital);

            // Passing the "Hospital" tag makes the shared adapter present these rows as hospitals.
            NearbySOSListAdapterBDA mAdapter = new NearbySOSListAdapterBDA(list, SOSActivityBDA.this, "Hospital");

            RecyclerView.LayoutManager hospitalLayoutManager = new GridLayoutManager(SOSActivityBDA.this, 1);
            hospitalRecyclerView.setLayoutManager(hospitalLayoutManager);
            hospitalRecyclerView.setItemAnimator(new DefaultItemAnimator());
            hospitalRecyclerView.setNestedScrollingEnabled(false);
            hospitalRecyclerView.setAdapter(mAdapter);
            hospitalRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(SOSActivityBDA.this, hospitalRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        }
    }

    //Fuel List
    private void getNearbyFuel() {
        // Third Places search, built the same way, querying the gas_station category for fuel
        // pumps.
        try {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .followSslRedirects(true)
                    .build();
            Gson gson = new GsonBuilder().setLenient().create();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BajajApplication.PLACES_URL)
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            APIService service = retrofit.create(APIService.class);
            String location = Storage.getInstance().getString("Latitude") + "," + Storage.getInstance().getString("Longitude");
            String googleAPIKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
            try {
                // As in the other searches, a missing key means no request is made, and only the
                // progress dialog is hidden.
                if (googleAPIKey != null && !googleAPIKey.isEmpty())
                    service.nearbysearch(location, "1500", "gas_station", AESUtils.decrypt(googleAPIKey)).enqueue(new Callback<Nearbysearch>() {
                        @Override
                        public void onFailure(Call<Nearbysearch> call, Throwable t) {
                            hideProgressDialog();
                            System.out.println(t.getMessage() + " " + t.getLocalizedMessage());
                            StaticErrorpopup("Unable to fetch nearby by Fuel Pumps");
                        }

                        @Override
                        public void onResponse(Call<Nearbysearch> call, Response<Nearbysearch> response) {
                            hideProgressDialog();
                            // On success the fuel list is rebuilt; map entries tagged "Fuel" are
                            // added only when results exist.
                            if (response.isSuccessful()) {
                                setNearByFuelRecycler(response.body().getResults());
                                if (response.body().getResults() != null && response.body().getResults().size() > 0)
                                    setMapListItems(null, "Fuel", response.body().getResults());
                            } else {
                                StaticErrorpopup("Unable to fetch nearby by Fuel Pumps");
                            }
                        }
                    });
                else
                    hideProgressDialog();
            } catch (Exception ex) {
                hideProgressDialog();
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            hideProgressDialog();
            StaticErrorpopup("Unable to fetch nearby by Fuel Pumps");
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors the police and hospital list setup for fuel pumps, with "Fuel" as the adapter tag.
     */
    private void setNearByFuelRecycler(List<Result> list) {

        if (list != null) {
            // The fuel header, arrow, circle and separator become visible only for a non-empty
            // result.
            if (list.size() > 0) {
                ((TextView) findViewById(R.id.nearby_fuel_textview)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.fuel_dropdown)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.fuel_circle)).setVisibility(View.VISIBLE);
                findViewById(R.id.fuel_seperator).setVisibility(View.VISIBLE);
            }
            RecyclerView fuelRecyclerView = (RecyclerView) findViewById(R.id.recycle_fuel);

            NearbySOSListAdapterBDA mAdapter = new NearbySOSListAdapterBDA(list, SOSActivityBDA.this, "Fuel");

            RecyclerView.LayoutManager fuelLayoutManager = new GridLayoutManager(SOSActivityBDA.this, 1);
            fuelRecyclerView.setLayoutManager(fuelLayoutManager);
            fuelRecyclerView.setItemAnimator(new DefaultItemAnimator());
            fuelRecyclerView.setNestedScrollingEnabled(false);
            fuelRecyclerView.setAdapter(mAdapter);
            // As with the other lists, taps are forwarded to the no-op handlers, so selecting a
            // row has no effect.
            fuelRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(SOSActivityBDA.this, fuelRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
        }
    }

}
