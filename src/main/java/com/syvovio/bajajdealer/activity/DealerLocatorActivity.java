/*
 * Shows dealers around the user's stored location as a list, a static map image and, in the PB and
 * Domestic modes, two tabbed fragments. onCreate reads the mode from the "ActivityFrom" intent
 * extra, picks the layout and theme, and starts a caption lookup for localized texts. When online,
 * it parses the stored provision and identity JSON and calls getdealernearbylocation. A non-empty
 * reply goes through nearbydealerForAllLocation, which fills the RecyclerView, map and search box,
 * and is kept in nearbyDealers and DealermaP. setupViewPager then splits it into the workshop and
 * showroom lists returned by getWorkshopDealer and getShowroomDealer. Failures open popups whose
 * style and text depend on the mode and on any localized captions received.
 */
package com.syvovio.bajajdealer.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ValidateVehicle;
import com.syvovio.bajajdealer.R;
import com.syvovio.bajajdealer.adapters.DealerListAdapter;
import com.syvovio.bajajdealer.fragments.ShowroomFragment;
import com.syvovio.bajajdealer.fragments.WorkShopFragment;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * activityFrom is set first in onCreate and read by nearly every method, so nothing here may run
 * before onCreate has read the intent. dealerList holds the rows behind the adapter that was built
 * last. DealermaP holds the dealers that the full map screen opens with.
 */
public class DealerLocatorActivity extends BaseActivity implements OnItemSelectedListener, View.OnClickListener, Serializable {
    private static final int REQUEST_CALL = 1000;
    /**
     * Set to true by localizedLanguage once the caption list contains "No NearBy Dealers
     * Available". The empty nearby reply in the JSON branch uses it to choose between Error_Popup
     * directly and fetching the captions again through localizedLanguageForNoDealer.
     */
    boolean hasNoNearbyCaption;
    /**
     * Replaced by each non-empty nearby reply and by every submitted search in
     * nearbydealerForAllLocation and its offline variant. BigMapOpen passes it to showDirections,
     * so the big map shows the latest search matches rather than the whole list.
     */
    public List<Datum> DealermaP;
    ImageView location, currentLocatorIconView,fuelPumpLocatorIcon;
    private List<Datum> DealerLatLong;
    Button backButton, okButton;
    SearchView searchView;
    /**
     * Each click position from the RecyclerView is used as an index into this list in
     * onMenuItemSelected.
     */
    private List<Datum> dealerList;
    private LinearLayout dealer_details;
    /**
     * Read only by nextbtntocreatelead, together with selectedDealer. Each entry becomes one lead
     * line.
     */
    private ArrayList<Datum> selectedModelsList;
    private Datum selectedDealer;
    /**
     * whoAmI_prop and identity_prop are set in onCreate from the same stored JSON as provisionData
     * and identityInfo. getDealersListForCity reads them because it takes no parameters.
     */
    private Provision whoAmI_prop;
    private Identity identity_prop;
    String provisionJson, identityJson;
    Provision provisionData;
    Identity identityInfo;
    /**
     * activityFrom is compared against "PB", "IB" and "Domestic". Some checks ignore case and
     * others do not, so the extra must use these exact spellings for every branch to agree.
     */
    String activityFrom, parentOrganizationId, searchHintText, dealerNotFoundText;
    /**
     * Stays null until a nearby request returns dealers. setupViewPager treats null as "build
     * empty tabs" and a non-null reply as "split it into tabs".
     */
    AllDealerListNearByLocation nearbyDealers;
    LinearLayout dealerMainLayout, productSearchLayout;
    FrameLayout mapFrame;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * workshopDealers and showroomDealers are replaced with new lists on each setupViewPager call.
     * The fragments therefore see only the split made from the latest nearbyDealers.
     */
    List<Datum> workshopDealers = new ArrayList<>();
    List<Datum> showroomDealers = new ArrayList<>();
    public boolean isSenderProductInterestListActivity;
    /**
     * "U" is the default. localizedLanguage and localizedLanguageForNoDealer change it to "S" when
     * the stored language code is present and is not "en-US". Under "S" the search hint and popup
     * text come from the captions instead of fixed English.
     */
    String localizationFlag = "U";
    /**
     * The English defaults below are overwritten when localizedLanguage finds a caption with the
     * same system name. Any message sent before the captions arrive still uses the English text.
     */
    String noDealerFoundText = "No Dealer Found!";
    String flagCard = "False", noNearbyDealersText = "No NearBy Dealers Available", locationNotSetText = "Location not set";

    /**
     * Builds the generic error dialog from the errorpopup layout. PB gets dark colours and an
     * Arial face. IB rebuilds the pager and shows the city search layout with an empty dealer list
     * before the dialog appears. The OK button, looked up in the inflated view, dismisses only the
     * dialog in IB mode and finishes the activity in every other mode.
     */
    private void Error_Popup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DealerLocatorActivity.this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.errorpopup, null);

        LinearLayout bciconlayout = (LinearLayout) view.findViewById(R.id.bg_lay_icon);
        LinearLayout bciconlayoutchild = (LinearLayout) view.findViewById(R.id.bg_lay_icon_child);
        LinearLayout bciconchild = (LinearLayout) view.findViewById(R.id.bgicon);
        TextView heading = (TextView) view.findViewById(R.id.headingPopup_text);
        TextView text = (TextView) view.findViewById(R.id.text_popup);

        // PB styling covers the icon strip, the circle, the OK button background, the title and
        // both text colours.
        if (activityFrom.equalsIgnoreCase("PB")) {
            bciconlayout.setBackgroundColor(getResources().getColor(R.color.blackText_pb));
            bciconlayoutchild.setBackgroundColor(getResources().getColor(R.color.blackText_pb));
            bciconchild.setBackground(getResources().getDrawable(R.drawable.circle_del_orange));

            okButton.setBackground(getResources().getDrawable(R.drawable.ic_next_btn_pb_del));
            Typeface arialFont = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            heading.setText("Racing Motors");
            heading.setTypeface(arialFont);
            text.setTypeface(arialFont);
            heading.setTextColor(getResources().getColor(R.color.orange_pb));
            text.setTextColor(getResources().getColor(R.color.white));
        }

        // In IB mode the error leaves the user on the screen, so the list area is reset to an
        // empty search layout where a city search can still be made.
        if (activityFrom.equalsIgnoreCase("IB")) {
            heading.setText("Vehicle Portal");
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            if (!activityFrom.equalsIgnoreCase("PB") && !activityFrom.equalsIgnoreCase("Domestic")) {
                LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
                pslDealer.setVisibility(View.VISIBLE);
                // An empty reply object is passed, so the offline setup builds the search box and
                // an adapter with no rows. displayMap leaves the map image unchanged.
                nearbydealerForAllLocationOffline(new AllDealerListNearByLocation());
            }
        }

        // The body text is replaced only when localization is active. Otherwise the layout's own
        // text stays.
        if (localizationFlag.equals("S")) {
            text.setText(noNearbyDealersText);
        }
        okButton = (Button) view.findViewById(R.id.Ok_btn);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show(), using the button found in this dialog's view.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityFrom.equalsIgnoreCase("IB")) {
                    dialog.dismiss();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sorts the list in place using Datum's own compareTo. A null or empty list is left as it is.
     * setupViewPager calls this before splitting PB dealers, so both PB tabs keep the sorted
     * order.
     */
    private void compareDistance(List<Datum> myDealer) {
        if (myDealer != null && myDealer.size() > 0) {
            Collections.sort(myDealer);
        }
    }

    /**
     * Shows a DealerList reply: map markers, dealerList for click lookups, a fresh single-column
     * adapter, a touch listener that forwards to onMenuItemSelected, and a SearchView that filters
     * the adapter. getAllDealersList, getCurrentDealersList and getDealersListForCity call it only
     * with a non-empty data list.
     */
    private void dealersforlocation(DealerList dealerList) {
        List<Datum> dealer = dealerList.getData();
        displayMap(dealer);
        this.dealerList = dealer;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        // This local shadows the field and reads the same "ActivityFrom" extra that onCreate
        // stored. The adapter therefore receives the same mode.
        String activityFrom = getIntent().getExtras().getString("ActivityFrom");
        // flagCard is "False" unless onCreate copied the "FlagCard" extra in IB mode.
        DealerListAdapter dealerAdapter = new DealerListAdapter(dealerList.getData(), this, activityFrom, parentOrganizationId, flagCard);
        recyclerView.setAdapter(dealerAdapter);
        dealerAdapter.setHasStableIds(true);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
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

        // The SearchView is tied to this activity's searchable configuration and allowed to
        // stretch to full width.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText searchPlate = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchPlate.setTextColor(Color.parseColor("#333333"));
        searchPlate.setHintTextColor(Color.parseColor("#999999"));
        // Submitting and typing both send the text to the adapter's filter. Returning false leaves
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                dealerAdapter.getFilter().filter(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dealerAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Requests the City schema list, authorised by "Bearer " followed by the identity's
     * authorization value. The reply changes nothing on screen.
     */
    private void getAllCityList(Provision organizationProvision, Identity identity) {
        BajajApplication.getmAPIService().citylist(organizationProvision.getSchemaId("City"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {

                if (response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull()) {

                    }
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for every dealer under parentOrganizationId in the BusinessEntity schema. A non-empty
     * reply is shown through dealersforlocation. An empty reply or an HTTP error opens the mode's
     * popup. A network failure shows nothing.
     */
    private void getAllDealersList(Provision organizationProvision, Identity identity) {
        Gson gson = new Gson();
        BajajApplication.getmAPIService().getAllDealers(organizationProvision.getSchemaId("BusinessEntity"), parentOrganizationId,
                "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerList>() {
            @Override
            public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getIsRequestSuccessfull() && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                        dealersforlocation(response.body());
                    } else {
                        if (!activityFrom.equals("PB")) {
                            // Only this non-PB path uses the localized noDealerFoundText. Every
                            // other path here shows the fixed English text.
                            Errorpopup(noDealerFoundText);
                        } else {
                            ErrorpopupPB("No Dealer Found!");
                        }
                    }
                } else {
                    if (!activityFrom.equals("PB")) {
                        Errorpopup("No Dealer Found!");
                    } else {
                        ErrorpopupPB("No Dealer Found!");
                    }
                }
            }

            @Override
            public void onFailure(Call<DealerList> call, Throwable t) {

            }
        });
    }

    /**
     * Needs both "Latitude" and "Longitude" strings in Storage. Each is parsed with
     * Double.parseDouble, so a non-numeric value throws NumberFormatException. The stored
     * "VehicleValidation" JSON is also parsed before the request. Only a successful, non-empty
     * reply changes the screen.
     */
    private void getCurrentDealersList(Provision organizationProvision, Identity identity) {
        if (Storage.getInstance().getString("Latitude") != null && Storage.getInstance().getString("Longitude") != null) {
            Gson gson = new Gson();
            ValidateVehicle v = gson.fromJson(Storage.getInstance().getString("VehicleValidation"), ValidateVehicle.class);
            v.getIBID();
            double long_ = 0.0, lat = 0.0;
            if (Storage.getInstance().getString("Longitude") != null) {
                String longitude = Storage.getInstance().getString("Longitude");
                long_ = Double.parseDouble(longitude);
            }
            if (Storage.getInstance().getString("Latitude") != null) {
                String latitude = Storage.getInstance().getString("Latitude");
                lat = Double.parseDouble(latitude);
            }
            // Longitude is passed before latitude, followed by the fixed values 10.0, 1000.0 and
            // 0.0 and the parent organization id.
            BajajApplication.getmAPIService().dealerforlocation(organizationProvision.getSchemaId("BusinessEntity"), long_, lat, 10.0, 1000.0, 0.0, parentOrganizationId
                    , "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            dealersforlocation(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                }
            });
        } else {
            // With no stored location, the mode chooses the popup. PB shows fixed English, and
            // every other mode shows the possibly localized locationNotSetText.
            if (activityFrom.equals("PB")) {
                ErrorpopupPB(" Location not set ");
            } else {
                Errorpopup(locationNotSetText);
            }
        }
    }

    /**
     * Looks up dealers for one city. The name is wrapped in single quotes, so "Agra" is sent as
     * "'Agra'". It reads whoAmI_prop and identity_prop, so it must run after onCreate has set
     * them. With no connection, nothing is sent.
     */
    private void getDealersListForCity(String city) {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().dealerforcity(whoAmI_prop.getSchemaId("BusinessEntity"), "'" + city + "'","6c2f68bf-f314-45d9-8ed0-aa1e60d9c38f",
                    "Bearer " + identity_prop.getAuthorization()).enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            dealersforlocation(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Main data load, called from onCreate. With a stored location it sends one of two nearby
     * queries, picked by mode. Without one it goes straight to empty tabs or an empty city search.
     * Every callback first hides the progress dialog, then shows the dealers or a mode-specific
     * popup.
     */
    private void getdealernearbylocation(Provision organizationProvision, Identity identity) {
        // The progress dialog opens once the stored location has been read. Each network callback
        // path below closes it again.
        if (Storage.getInstance().getString("Latitude") != null && Storage.getInstance().getString("Longitude") != null) {
            Gson gson = new Gson();
            // The parent organization id is read from the intent again, not from the field
            // onCreate filled from the same extra.
            String parentOrgId = getIntent().getExtras().getString("ParentOrganizationId");
            // This header uses the provision's authorization. The other branch below builds its
            // header from the identity instead.
            String authorisation = "Bearer " + organizationProvision.getAuthorization();
            double long_ = 0.0, lat = 0.0;
            if (Storage.getInstance().getString("Longitude") != null) {
                String longitude = Storage.getInstance().getString("Longitude");
                long_ = Double.parseDouble(longitude);
            }
            if (Storage.getInstance().getString("Latitude") != null) {
                String latitude = Storage.getInstance().getString("Latitude");
                lat = Double.parseDouble(latitude);
            }
            showProgressDialog();
            // IB, PB and Domestic send a JSON body to the GeoLocationAgent schema. All other modes
            // use the BusinessEntity query with separate parameters.
            if (activityFrom.equals("IB") || activityFrom.equals("PB") || activityFrom.equalsIgnoreCase("Domestic")) {
                // Example body for IB at longitude 73.8, latitude 18.5:
                // {"longitude":73.8,"latitude":18.5,"distance":100000,"take":100,"skip":0,"ParentOrganizationId":id,"OrganizationSubCategory":stored
                // VehicleMake}. The other two modes leave out the last key.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("longitude", long_);
                    jsonObject.put("latitude", lat);
                    jsonObject.put("distance", 100000);
                    jsonObject.put("take", 100);
                    jsonObject.put("skip", 0);
                    jsonObject.put("ParentOrganizationId", parentOrgId);
                    if (activityFrom.equals("IB")) {
                        jsonObject.put("OrganizationSubCategory", Storage.getInstance().getString("VehicleMake"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BajajApplication.getmAPIService().GetNearByOrganizationList(organizationProvision.getSchemaId("GeoLocationAgent"), "0d9a88b3-b518-32d3-410c-d4bb69b8b782",jsonObject.toString(), authorisation).
                        enqueue(new Callback<AllDealerListNearByLocation>() {
                            @Override
                            public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                                hideProgressDialog();
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                                            // The list and map are filled first. nearbyDealers
                                            // must then be assigned before setupViewPager, because
                                            // setupViewPager reads it to split dealers into tabs.
                                            // With the order reversed, the first tab build would
                                            // see null.
                                            nearbydealerForAllLocation(response.body());
                                            nearbyDealers = response.body();
                                            if (activityFrom.equalsIgnoreCase("PB") || activityFrom.equalsIgnoreCase("Domestic")) {
                                                setupViewPager(viewPager);
                                                tabLayout.setupWithViewPager(viewPager);
                                            } else {
                                                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
                                                pslDealer.setVisibility(View.VISIBLE);
                                            }
                                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                                // DealermaP starts as the full nearby list, so the
                                                // big map shows every dealer until a search replaces
                                                // it.
                                                DealermaP = response.body().getData();
                                            }

                                        } else {
                                            // A successful reply with no dealers. PB gets fixed
                                            // text. Otherwise, if the caption has not been seen
                                            // yet, possibly because localizedLanguage is still
                                            // waiting for its reply, the captions are fetched
                                            // again before the popup opens.
                                            hideProgressDialog();
                                            if (activityFrom.equals("PB")) {
                                                ErrorpopupPB("No near by Dealers available!!!");
                                            } else {
                                                if (!hasNoNearbyCaption) {
                                                    localizedLanguageForNoDealer();
                                                } else {
                                                    Error_Popup();
                                                }
                                            }
                                        }
                                    } else {
                                        // The reply arrived, but its success flag is false or
                                        // missing.
                                        hideProgressDialog();
                                        if (!activityFrom.equals("PB")) {
                                            Error_Popup();
                                        } else {
                                            ErrorpopupPB("Something went wrong !!!!");
                                        }
                                    }
                                } else {
                                    // Either an HTTP error status or an empty body.
                                    hideProgressDialog();
                                    if (!activityFrom.equals("PB")) {
                                        Errorpopup("Something went wrong");
                                    } else {
                                        ErrorpopupPB("Something went wrong !!!!");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                                // Transport failure, such as no connection or a timeout. No reply
                                // was parsed.
                                hideProgressDialog();
                                if (activityFrom.equals("PB")) {
                                    ErrorpopupPB("Something went wrong !!!!");
                                } else {
                                    Errorpopup("Something went wrong");
                                }

                            }
                        });
            } else {
                // Same longitude-first order and the same distance 100000, take 100 and skip 0 as
                // the JSON body, sent as parameters with the identity's bearer token.
                BajajApplication.getmAPIService().getnearbyloactiondealer(organizationProvision.getSchemaId("BusinessEntity"), long_, lat, 100000.0, 100, 0
                        , parentOrgId, "Bearer " + identity.getAuthorization())
                        .enqueue(new Callback<AllDealerListNearByLocation>() {
                            @Override
                            public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                                hideProgressDialog();
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                                            nearbydealerForAllLocation(response.body());
                                            nearbyDealers = response.body();
                                            if (activityFrom.equalsIgnoreCase("PB") || activityFrom.equalsIgnoreCase("Domestic")) {
                                                setupViewPager(viewPager);
                                                tabLayout.setupWithViewPager(viewPager);
                                            } else {
                                                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
                                                pslDealer.setVisibility(View.VISIBLE);
                                            }
                                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                                DealermaP = response.body().getData();
                                            }
                                        } else {
                                            hideProgressDialog();
                                            if (activityFrom.equals("PB")) {
                                                ErrorpopupPB("No near by Dealers available!!!");
                                            } else {
                                                // Unlike the JSON branch, an empty reply here goes
                                                // straight to Error_Popup without fetching the
                                                // captions again.
                                                Error_Popup();
                                            }
                                        }
                                    } else {
                                        hideProgressDialog();
                                        if (!activityFrom.equals("PB")) {
                                            Error_Popup();
                                        } else {
                                            ErrorpopupPB("Something went wrong !!!!");
                                        }
                                    }
                                } else {
                                    hideProgressDialog();
                                    if (!activityFrom.equals("PB")) {
                                        Errorpopup("Something went wrong");
                                    } else {
                                        ErrorpopupPB("Something went wrong !!!!");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                                hideProgressDialog();
                                if (activityFrom.equals("PB")) {
                                    ErrorpopupPB("Something went wrong !!!!");
                                } else {
                                    Errorpopup("Something went wrong");
                                }

                            }
                        });
            }
        }else{
            // No stored location. nearbyDealers is still null, so PB and Domestic get tabs with
            // empty lists. setupViewPager hides the city layout, and it is shown again below for
            // the other modes. That is why setupViewPager must run first.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            if (!activityFrom.equalsIgnoreCase("PB")&&!activityFrom.equalsIgnoreCase("Domestic")) {
                LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
                pslDealer.setVisibility(View.VISIBLE);
                nearbydealerForAllLocationOffline(new AllDealerListNearByLocation());
            }
        }
    }


    /**
     * Fetches localized captions for the BusinessEntity schema and copies the ones it knows into
     * the back button, the search hint and the popup texts. The reply arrives later, so a text is
     * used only by code that reads it after the callback runs. Provision and identity are parsed
     * again from Storage. The try only covers sending the request, not this parsing.
     */
    private void localizedLanguage() {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String businessEntitySchemaId = provision.getSchemaId("BusinessEntity");
        String token = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String languageCode = Storage.getInstance().getString("LanguageCode");
        token = "Bearer " + token;
        // A null language code keeps the flag at "U", but the request is still sent with that null
        // code.
        if (languageCode != null && !languageCode.equals("en-US")) {
            localizationFlag = "S";
        }
        try {
            BajajApplication.getmAPIService().localizedlanguage(businessEntitySchemaId, languageCode, token).enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(@NonNull Call<ContactSchemaLanguage> call, @NonNull Response<ContactSchemaLanguage> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomCaptions() != null && response.body().getCustomCaptions().size() > 0) {
                        ContactSchemaLanguage contactSchemaLanguage = response.body();
                        List<CustomCaption> customCaption = contactSchemaLanguage.getCustomCaptions();
                        // Captions are matched on system name, ignoring case. If a name repeats,
                        // the last match wins.
                        for (CustomCaption cc : customCaption) {
                            if (cc.getSystemName() != null && cc != null) {
                                if (cc.getSystemName().equalsIgnoreCase("Dealer Locator")) {
                                    backButton.setText(cc.getMessage());
                                }
                                if (cc.getSystemName().equalsIgnoreCase("Dealer not found")) {
                                    dealerNotFoundText = cc.getMessage();
                                }
                                if (cc.getSystemName().equalsIgnoreCase("Search by Dealer,State,City or Pin")) {
                                    // The hint is applied at once if the SearchView exists.
                                    // nearbydealerForAllLocation applies searchHintText again when
                                    // the flag is "S".
                                    searchHintText = cc.getMessage();
                                    if (searchView != null) {
                                        searchView.setQueryHint(searchHintText);
                                    }
                                }
                                if (cc.getSystemName().equalsIgnoreCase("No Dealer Found!")) {
                                    noDealerFoundText = cc.getMessage();
                                }
                                if (cc.getSystemName().equalsIgnoreCase("Location not set")) {
                                    locationNotSetText = cc.getMessage();
                                }
                                if (cc.getSystemName().equalsIgnoreCase("No NearBy Dealers Available")) {
                                    // This flag lets the nearby callback open the popup directly
                                    // next time, without a second caption request.
                                    hasNoNearbyCaption = true;
                                    noNearbyDealersText = cc.getMessage();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Called only from the nearby callback when the reply has no dealers and the caption has not
     * been seen. It requests the captions again so that noNearbyDealersText can be localized
     * before the popup opens.
     */
    private void localizedLanguageForNoDealer() {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String businessEntitySchemaId = provision.getSchemaId("BusinessEntity");
        String token = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String languageCode = Storage.getInstance().getString("LanguageCode");
        token = "Bearer " + token;
        // The flag must be "S" for Error_Popup to put noNearbyDealersText into the popup body.
        if (languageCode != null && !languageCode.equals("en-US")) {
            localizationFlag = "S";
        }
        try {
            BajajApplication.getmAPIService().localizedlanguage(businessEntitySchemaId, languageCode, token).enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(@NonNull Call<ContactSchemaLanguage> call, @NonNull Response<ContactSchemaLanguage> response) {
                    // Records whether the loop has already opened a popup.
                    boolean isCaptionVisble = false;
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomCaptions() != null && response.body().getCustomCaptions().size() > 0) {
                        ContactSchemaLanguage contactSchemaLanguage = response.body();
                        List<CustomCaption> customCaption = contactSchemaLanguage.getCustomCaptions();
                        for (CustomCaption cc : customCaption) {
                            if (cc.getSystemName() != null && cc != null) {
                                if (cc.getSystemName().equalsIgnoreCase("No NearBy Dealers Available")) {
                                    isCaptionVisble = true;
                                    noNearbyDealersText = cc.getMessage();
                                    // A popup opens for every caption with this system name. If
                                    // none matches, or the caption list is empty or the request is
                                    // unsuccessful, exactly one popup opens through the check
                                    // below. onFailure also opens one.
                                    Error_Popup();
                                }
                            }
                        }
                    }
                    if (!isCaptionVisble) {
                        Error_Popup();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    Error_Popup();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a nearby reply. It draws the markers, keeps the rows for click lookups, builds a fresh
     * adapter and touch listener, and sets up the SearchView's hint, icon, colours and listeners.
     * Each call adds another touch listener to the same RecyclerView. The JSON and the parameter
     * branch both call it only with a non-empty data list.
     */
    private void nearbydealerForAllLocation(AllDealerListNearByLocation nearbydealerforlocation) {
        displayMap(nearbydealerforlocation.getData());
        List<Datum> dealer = nearbydealerforlocation.getData();
        this.dealerList = dealer;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // PB and Domestic show dealers in tabs, so the plain list is made visible only for the
        // other modes.
        if (!activityFrom.equalsIgnoreCase("PB") && !activityFrom.equalsIgnoreCase("Domestic"))
            recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        final DealerListAdapter adapter = new DealerListAdapter(nearbydealerforlocation.getData(), this, activityFrom, parentOrganizationId, flagCard);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        adapter.notifyDataSetChanged();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Under "S" the hint is whatever caption localizedLanguage has stored by now. Otherwise it
        // is the fixed English hint.
        if (localizationFlag.equals("S")) {
            searchView.setQueryHint(searchHintText);
        } else {
            searchView.setQueryHint("Search by Dealer, State, City or Pin");
        }

        // search_button is the search icon itself. Its image follows the PB theme.
        ImageView searchIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        searchIcon.setImageResource(activityFrom.equalsIgnoreCase("PB") ? R.drawable.ic_search_locator_pb : R.drawable.ic_search_locator_navy_small);

        EditText searchPlate = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Select-all on focus lets the first keystroke replace the prefilled location text instead
        // of adding to it.
        searchPlate.setSelectAllOnFocus(true);
        searchPlate.setSelection(0);
        if (activityFrom.equalsIgnoreCase("PB")) {
            searchPlate.setTextColor(getResources().getColor(R.color.white));
            searchPlate.setHintTextColor(getResources().getColor(R.color.grey_pb));
            searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            searchPlate.setTextColor(Color.parseColor("#333333"));
            searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            searchPlate.setHintTextColor(Color.parseColor("#999999"));
        }
        // Opening the search sends an analytics event and fills the query with the stored
        // "FeatureName, SubLocality" text without submitting it.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC DEALER SEARCH CLICK EVENT", "MC DEALER LOCATOR SCREEN");
                searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
            }
        });
        // Returning false lets SearchView clear and collapse as usual.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the adapter's organization search and keeps the result in
                // DealermaP, so the big map then shows only the matches.
                DealermaP = adapter.organizationSearch(query, null, "");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text resets the adapter's search. Any other typing waits for
                // submit.
                if (newText.equalsIgnoreCase("")) {
                    adapter.getOrganizationSearch(newText);
                }
                return false;
            }
        });
    }

    /**
     * Same setup as nearbydealerForAllLocation, but the adapter starts with no rows. The reply
     * argument only feeds the map and dealerList. Used for the offline city-search state, where
     * dealers appear only after a search.
     */
    private void nearbydealerForAllLocationOffline(AllDealerListNearByLocation nearbydealerforlocation) {
        displayMap(nearbydealerforlocation.getData());
        List<Datum> dealer = nearbydealerforlocation.getData();
        this.dealerList = dealer;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (!activityFrom.equalsIgnoreCase("PB") && !activityFrom.equalsIgnoreCase("Domestic")) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        // A null list is passed, so the rows come only from organizationSearch once a query is
        // submitted.
        final DealerListAdapter adapter = new DealerListAdapter(null, this, activityFrom, parentOrganizationId, flagCard);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        adapter.notifyDataSetChanged();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        if (localizationFlag.equals("S")) {
            searchView.setQueryHint(searchHintText);
        } else {
            searchView.setQueryHint("Search by Dealer, State, City or Pin");
        }

        ImageView searchIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        searchIcon.setImageResource(activityFrom.equalsIgnoreCase("PB") ? R.drawable.ic_search_locator_pb : R.drawable.ic_search_locator_navy_small);

        EditText searchPlate = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchPlate.setSelectAllOnFocus(true);
        searchPlate.setSelection(0);
        if (activityFrom.equalsIgnoreCase("PB")) {
            searchPlate.setTextColor(getResources().getColor(R.color.white));
            searchPlate.setHintTextColor(getResources().getColor(R.color.grey_pb));
            searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            searchPlate.setTextColor(Color.parseColor("#333333"));
            searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            searchPlate.setHintTextColor(Color.parseColor("#999999"));
        }
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BajajApplication.postAnalyticsActions("MC DEALER SEARCH CLICK EVENT", "MC DEALER LOCATOR SCREEN");
                // The query is filled only when both stored parts exist.
                if (Storage.getInstance().getString("FeatureName") != null && Storage.getInstance().getString("SubLocality") != null) {
                    searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
                }
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Run the search after a short delay
                new Handler().postDelayed(new Runnable() {
                    // After 2000 ms the search runs on the Handler's thread, and its result
                    // replaces DealermaP. Until then the big map still uses the earlier list.
                    public void run() {
                        DealermaP = adapter.organizationSearch(query, null, "");
                    }
                }, 2000);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does nothing here. Only submit runs a search.
                return false;
            }
        });
    }

    /**
     * Applies the dark PB look. onCreate calls it after switching searchView to the PB view. Like
     * setupViewPager, it hides the city layout and the RecyclerView and shows the tabs, so dealers
     * reach the user only through the tab fragments.
     */
    private void setThemePB() {
        Typeface arialFont = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);

        dealerMainLayout.setBackgroundResource(R.drawable.gradient_pb);
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setBackgroundColor(getResources().getColor(R.color.black_pb));

        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_arrow_pb, 0, 0, 0);
        backButton.setTextColor(getResources().getColor(R.color.orange_pb));
        backButton.setText("Dealer Locator");
        backButton.setTypeface(arialFont);
        backButton.setTextSize(15);

        LinearLayout product_search_layout = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
        product_search_layout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        FrameLayout frameMapLayout = (FrameLayout) findViewById(R.id.frameMap);
        frameMapLayout.setBackground(getResources().getDrawable(R.drawable.ic_bg_box_widborder_pb));

        FrameLayout frameImageView = (FrameLayout) findViewById(R.id.frameimageview);
        // The existing layout params are set back unchanged after the background is replaced.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameImageView.getLayoutParams();
        frameImageView.setBackground(getResources().getDrawable(R.drawable.ic_bg_box_widborder_pb));
        frameImageView.setLayoutParams(params);

        CardView cardView = (CardView) findViewById(R.id.product_search_by_city_dealer_cardview);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.blackText_pb));

        LinearLayout currentLocator = (LinearLayout) findViewById(R.id.linearcurrentloactor);
        location.setBackgroundResource(R.drawable.ic_location_pb);
        currentLocator.setBackgroundResource(R.drawable.bg_box_black_corner);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setBackground(getResources().getDrawable(R.drawable.tab_background_dealer));
        tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selectedbackground_dealer));
        product_search_layout.setVisibility(View.GONE);
        recycler_view.setVisibility(View.GONE);
    }

    /**
     * Builds a new two-tab adapter and fresh workshop and showroom lists from nearbyDealers, and
     * hides the city layout and the plain list. Only PB and Domestic get fragments. In any other
     * mode, or when nearbyDealers is set but its data is null, no adapter is given to the
     * ViewPager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
        pslDealer.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.GONE);
        workshopDealers = new ArrayList<>();
        showroomDealers = new ArrayList<>();
        if (nearbyDealers != null && nearbyDealers.getData() != null) {
            if (activityFrom.equals("PB")) {
                // PB split uses the location type, ignoring case. "Inventory & Workshop" goes into
                // both lists. For example, the types Inventory, Workshop and Inventory & Workshop
                // give two showrooms and two workshops.
                compareDistance(nearbyDealers.getData());
                for (Datum datum : nearbyDealers.getData()) {
                    if (datum.getLocationType() != null && (datum.getLocationType().equalsIgnoreCase("Inventory") || datum.getLocationType().equalsIgnoreCase("Inventory & Workshop"))) {
                        showroomDealers.add(datum);
                    }
                    if (datum.getLocationType() != null && (datum.getLocationType().equalsIgnoreCase("Workshop") || datum.getLocationType().equalsIgnoreCase("Inventory & Workshop"))) {
                        workshopDealers.add(datum);
                    }
                }
                adapter.addFragment(WorkShopFragment.newInstance("PB"), "Workshops");
                adapter.addFragment(ShowroomFragment.newInstance("PB"), "Showrooms");
                viewPager.setAdapter(adapter);
            }
            if (activityFrom.equals("Domestic")) {
                // Domestic split: entries in the category "Organization" with the type "ASC Type
                // 1" go to the showroom list, shown on the "ASD" tab. Other types in that category
                // go to the workshop list, shown on the "Dealer" tab. Entries with a null category
                // or type go to neither.
                for (Datum datum : nearbyDealers.getData()) {
                    // The try keeps one bad entry from stopping the loop. Its exception is printed
                    // and the loop continues.
                    try {
                        if (datum.getOrganizationCategory() != null && datum.getOrganizationCategory().equalsIgnoreCase("Organization") && datum.getorganisationType() != null && !datum.getorganisationType().equalsIgnoreCase("ASC Type 1")) {
                            workshopDealers.add(datum);
                        }
                        if (datum.getOrganizationCategory() != null && datum.getOrganizationCategory().equalsIgnoreCase("Organization") && datum.getorganisationType() != null && datum.getorganisationType().equalsIgnoreCase("ASC Type 1")) {
                            showroomDealers.add(datum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.addFragment(WorkShopFragment.newInstance("Domestic"), "Dealer");
                adapter.addFragment(ShowroomFragment.newInstance("Domestic"), "ASD");
                viewPager.setAdapter(adapter);
            }
        }
        // With no reply yet, the tabs are built over the empty lists created above.
        if (nearbyDealers == null) {
            if (activityFrom.equals("PB")) {
                adapter.addFragment(WorkShopFragment.newInstance("PB"), "Workshops");
                adapter.addFragment(ShowroomFragment.newInstance("PB"), "Showrooms");
                viewPager.setAdapter(adapter);
            }
            if (activityFrom.equals("Domestic")) {
                adapter.addFragment(WorkShopFragment.newInstance("Domestic"), "Dealer");
                adapter.addFragment(ShowroomFragment.newInstance("Domestic"), "ASD");
                viewPager.setAdapter(adapter);
            }
        }
    }

    /**
     * Keeps only the dealers that have both coordinates, serializes them with Gson, and passes
     * them as the "LIST" extra to DealerMapsDetailsActivity. A null or empty list opens nothing. A
     * list whose entries all lack coordinates still opens the screen with "[]".
     */
    private void showDirections(List<Datum> organizationList) {
        if (organizationList != null && organizationList.size() > 0) {
            List<Datum> organizationModel = new ArrayList<>();
            for (Datum datum : organizationList) {
                if (datum.getLatitude() != null && datum.getLongitude() != null) {
                    organizationModel.add(datum);
                }
            }
            Intent mapDir = new Intent(this, DealerMapsDetailsActivity.class);
            Gson gson = new Gson();
            mapDir.putExtra("LIST", gson.toJson(organizationModel));
            startActivity(mapDir);
        }
    }

    /**
     * Sends an analytics event, then opens the full map with DealermaP. Before any reply arrives
     * DealermaP is null, and nothing opens.
     */
    public void BigMapOpen(View view) {
        BajajApplication.postAnalyticsActions("MC DEALER MAP CLICK EVENT", "MC DEALER LOCATOR SCREEN");
        showDirections(DealermaP);
    }

    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Called by the location icon. It refills the query from the stored place parts without
     * submitting it.
     */
    public void currentlocator() {
        searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
    }

    /**
     * Builds one Static Maps marker per dealer with both coordinates and loads the image into the
     * map view with Picasso. A dealer at 18.5, 73.8 adds "&markers=color:red%7C18.5,73.8", where
     * %7C is the encoded "|". If no markers result, or the stored encrypted key is missing or
     * empty, the image is left as it was. Exceptions are printed and the rest is skipped.
     */
    public void displayMap(List<Datum> dealerLatLong) {
        StringBuilder appendMarkerInBuilder = new StringBuilder();
        if (dealerLatLong != null) {
            try {
                for (Datum dealerLatLang : dealerLatLong) {
                    if (dealerLatLang.getLatitude() != null && dealerLatLang.getLongitude() != null) {
                        appendMarkerInBuilder.append("&markers=color:red%7C" + dealerLatLang.getLatitude() + "," + dealerLatLang.getLongitude());
                    }
                }
                String markerUrl = appendMarkerInBuilder.toString();
                // A non-empty string means at least one dealer had both coordinates.
                if (!markerUrl.equals("") && markerUrl.length() > 0) {
                    ImageView imageView = (ImageView) findViewById(R.id.googlemap);
                    String encryptedKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                    if (encryptedKey != null) {
                        try {
                            if (!encryptedKey.isEmpty()) {
                                // The map key is stored encrypted and decrypted with AESUtils just
                                // before the URL is built. A decrypt exception skips the image.
                                String googleStaticMapKey = AESUtils.decrypt(encryptedKey);
                                Picasso.with(DealerLocatorActivity.this).load("https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5" +
                                        "&size=480x300&sensor=false&maptype=roadmap" + markerUrl + "&key=" + googleStaticMapKey).into(imageView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an analytics event on every call, then returns the list made by the last
     * setupViewPager run.
     */
    public List<Datum> getShowroomDealer() {
        BajajApplication.postAnalyticsActions("MC ASD TAB SELECTION EVENT", "MC DEALER LOCATOR SCREEN");
        return showroomDealers;
    }

    /**
     * Same pattern as getShowroomDealer, for the workshop list.
     */
    public List<Datum> getWorkshopDealer() {
        BajajApplication.postAnalyticsActions("MC DEALER TAB SELECTION CLICK EVENT", "MC DEALER LOCATOR SCREEN");
        return workshopDealers;
    }

    /**
     * Builds the lead body only when the sender flag is set and both a dealer and the models are
     * selected. Each model becomes {"ItemId": document id, "ItemCode": code}, all under
     * "LeadLines" next to the dealer's document id as "OrganizationId". A JSONException from the
     * outer put calls reaches the caller.
     */
    public void nextbtntocreatelead(View view) throws JSONException {
        JSONArray itemsJsonArray;
        if (isSenderProductInterestListActivity && selectedDealer != null && selectedModelsList != null) {
            itemsJsonArray = new JSONArray();
            for (Datum p : selectedModelsList) {
                JSONObject itemjsonObject = new JSONObject();
                try {
                    itemjsonObject.put("ItemId", p.getDocumentId());
                    itemjsonObject.put("ItemCode", p.getCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemsJsonArray.put(itemjsonObject);
            }
            JSONObject finalSender = new JSONObject();
            finalSender.put("OrganizationId", selectedDealer.getDocumentId());
            finalSender.put("LeadLines", itemsJsonArray);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Needs intent extras with "ActivityFrom" and "ParentOrganizationId". IB also reads
     * "FlagCard". The order matters: the views are bound, the PB search view is swapped and
     * themed, and only then does the nearby request start. Its callbacks use searchView, tabLayout
     * and viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityFrom = getIntent().getExtras().getString("ActivityFrom");
        // PB has its own layout. Every other mode shares the standard one.
        setContentView(activityFrom.equals("PB") ? R.layout.product_dealer_main_dealer_pb : R.layout.product_dealer_main_dealer);
        dealerMainLayout = (LinearLayout) findViewById(R.id.dealerMainLayout);
        productSearchLayout = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setText("Dealer Locator");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });

        fuelPumpLocatorIcon = (ImageView) findViewById(R.id.fuel_pump_locator);
        searchView = (SearchView) findViewById(R.id.citylist);
        location = (ImageView) findViewById(R.id.cuurentloactoricon);
        // Caption loading starts before the dealer request, so the captions often, but not always,
        // arrive before the dealer reply.
        localizedLanguage();
        if (activityFrom.equals("IB") || activityFrom.equals("Domestic")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        }
        if (activityFrom.equals("PB")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb));
            }
        }
        tabLayout = (TabLayout) findViewById(R.id.tabsDealerLocator_pb);
        viewPager = (ViewPager) findViewById(R.id.viewpagerDealer);
        // Domestic starts with tabs visible and the city layout and plain list hidden, so an empty
        // pager shows before any reply arrives.
        if (activityFrom.equals("Domestic")) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setBackground(getResources().getDrawable(R.drawable.tab_selectedbackground_dealer_mc));
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selected_dealer_asd));
            tabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selected_dealer_asd));
            tabLayout.setTabTextColors(getResources().getColor(R.color.dark_sky_blue), getResources().getColor(R.color.white));
            LinearLayout pslDealer = (LinearLayout) findViewById(R.id.product_search_by_city_dealer_layout);
            pslDealer.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.GONE);
        }
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentlocator();
            }
        });
        fuelPumpLocatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fuelpumpintent = new Intent(DealerLocatorActivity.this, FuelPumpLocatorActivity.class);
                startActivity(fuelpumpintent);
            }
        });
        // setOnClickListener keeps only the last listener, so this one, which passes the mode
        // extra, handles taps on the fuel pump icon.
        fuelPumpLocatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DealerLocatorActivity.this, FuelPumpLocatorActivity.class);
                intent.putExtra("ActivityFrom", activityFrom);
                startActivity(intent);
            }
        });
        parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        // The mode is stored under the key "AcitvityFrom" exactly as spelled here. Readers must
        // use the same spelling.
        Storage.getInstance().setString("AcitvityFrom", activityFrom);

        // Other modes keep the default "False", which is passed to every DealerListAdapter.
        if (activityFrom.equals("IB")) {
            flagCard = getIntent().getExtras().getString("FlagCard");
        }
        String valueFeatureName = Storage.getInstance().getString("FeatureName");
        String valueSubLocality = Storage.getInstance().getString("SubLocality");
        // The query is prefilled only when both stored place parts exist.
        if (valueFeatureName != null && valueSubLocality != null) {
            searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
        }
        mapFrame = (FrameLayout) findViewById(R.id.frameMap);
        currentLocatorIconView = (ImageView) findViewById(R.id.cuurentloactoricon);
        // PB hides the standard search view and points searchView at the PB one. All later setup,
        // including the callbacks of the nearby request, works on the PB view. This must happen
        // before setThemePB and before the request starts.
        if (activityFrom.equalsIgnoreCase("PB")) {
            searchView = (SearchView) findViewById(R.id.citylist);
            searchView.setVisibility(View.GONE);
            searchView = (SearchView) findViewById(R.id.citylistPB);
            searchView.setVisibility(View.VISIBLE);
            searchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
            EditText searchPlate = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            searchPlate.setTextColor(getResources().getColor(R.color.white));
            searchPlate.setHintTextColor(getResources().getColor(R.color.white));
            searchView.setBackgroundColor(getResources().getColor(R.color.grey_pb));
            ImageView searchCloseIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
            // The close icon drawable comes from another module's resources.
            searchCloseIcon.setImageResource(com.syvovio.bajajservice.R.drawable.ic_close_pb);
            setThemePB();
        }
        // Parses the stored provision and identity, keeps copies for getDealersListForCity, and
        // starts the nearby load. Any exception on the way is printed, and the screen stays
        // without dealers.
        try {
            if (checkForInternet()) {
                Gson gson = new Gson();
                provisionJson = Storage.getInstance().getString("ProvisionData");
                provisionData = gson.fromJson(provisionJson, Provision.class);
                identityJson = Storage.getInstance().getString("Identity");
                identityInfo = gson.fromJson(identityJson, Identity.class);
                identity_prop = identityInfo;
                whoAmI_prop = provisionData;
                getdealernearbylocation(provisionData, identityInfo);
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the tapped dealer only in the sender flow. The position indexes dealerList, the rows
     * given to the adapter built last.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        if (isSenderProductInterestListActivity) {
            if (dealerList != null) {
                selectedDealer = dealerList.get(position);
            }
        }
    }

    @Override
    public void onMenuLongClick(View view, int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the fragments and their tab titles in two parallel lists that addFragment keeps in
     * step. Position i returns the i-th fragment and the i-th title. Every addFragment call must
     * happen before the adapter is given to the ViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}
