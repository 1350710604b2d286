/*
 * Lists dealers for a product, either near the device's stored location or for a city picked from
 * a suggestion list, as a static map image and a tappable list. onCreate reads the stored
 * provision and identity, then starts three independent requests: nearby dealers, the city list
 * and the user's existing product interests. Either dealer source replaces dealerList, which the
 * search box may later narrow and which taps index into. When opened from the product interest
 * list, a tapped dealer reveals a next button that fetches the user profile and posts a product
 * interest for the selected models. A thank-you dialog follows, and Done finishes the screen.
 */
package com.syvovio.bajajproduct.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.CreateLead;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.DealerListForProductAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.Constants;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealerLocatorForProductActivity extends BaseActivity implements OnItemSelectedListener, View.OnClickListener {
    private static final int REQUEST_CALL = 1000;
    AutoCompleteTextView cityAutoComplete;
    /**
     * Provision parsed from stored JSON in onCreate. It is set only when the internet check there
     * passes, and it supplies the schema ids that later requests use.
     */
    private Provision whoAmI_prop;
    SearchView dealerSearchView;
    /**
     * Read from the launch intent's extras in onCreate and sent with both dealer queries to scope
     * the results.
     */
    String parentOrganizationId;

    Button callDealerButton, doneButton;
    TextView callTimingsText;
    /**
     * Set only by onMenuItemSelected in product-interest mode, then read by createLead and
     * placeCall.
     */
    private Datum selectedDealer;

    /**
     * Backing list for tap positions. It is replaced by each nearby or city dealer load and by
     * each search-box filter, so a position always indexes into whatever list was assigned last.
     */
    private List<Datum> dealerList;
    List<Datum> nearbyDealers;

    private LinearLayout dealer_details;
    private Identity identity_prop;
    /**
     * True only when the launch intent's "Sender" extra equals "ProductInterestListActivity". This
     * switches headers, reads the selected models and lets taps pick a dealer.
     */
    public boolean isSenderProductInterestListActivity;
    /**
     * Models chosen on the previous screen, deserialized from the "SelectedModelList" JSON extra.
     * Only element 0 is used for duplicate checks, but every element becomes an item in the lead.
     */
    private ArrayList<Datum> selectedModelsList;

    String matchedItemId;
    String matchedOrganizationId;
    /**
     * Changes to "Created" in matchExistingInterest and is never reset in this activity.
     */
    String leadStatus = "NotCreated";
    String firstName;
    String lastName;
    String customerCode;
    String gender;
    String mobilePhone;
    String email;
  /**
   * Product interests returned by CallProductIntrestListApi. It is set to null when that request
   * fails.
   */
  public List<Datum> myProductInterestData;

    private ImageView googlemap;
    /**
     * The single touch listener currently attached to the dealer RecyclerView, kept so a reload
     * can detach it.
     */
    private RecyclerView.OnItemTouchListener dealerTouchListener;
    /**
     * Collects every organization whose interest matched the first selected model. It is never
     * cleared, so matches only accumulate.
     */
    private List<String> matchedOrganizationIds = new ArrayList<>();


    /**
     * Shows the dealers returned for a city. Only a non-null, non-empty list replaces the map,
     * dealerList and the adapter. Otherwise an error popup names the city, and the previously
     * shown dealers stay as they were.
     */
    private void dealersforlocation(DealerList dealerList, String cityName) {
        if (dealerList != null && dealerList.getData() != null && dealerList.getData().size() > 0) {
            // The map image is built from the same list the adapter receives, so the markers and
            // the rows agree.
            displayMap(dealerList.getData());
            this.dealerList = dealerList.getData();
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            // A grid with one column lays the dealers out as a single vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setNestedScrollingEnabled(false);
            DealerListForProductAdapter dealerListAdapter = new DealerListForProductAdapter(dealerList.getData(), this);
            recyclerView.setAdapter(dealerListAdapter);
            // Goes through setDealerTouchListener so repeated city selections do not stack
            // listeners.
            setDealerTouchListener(recyclerView, new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            }));
            dealerListAdapter.notifyDataSetChanged();
        } else {
            // cityName is appended as given, so an empty selection still produces the popup with
            // an empty name.
            Errorpopup(" No Dealers found for city " + cityName);

        }
    }

    /**
     * Swaps the RecyclerView's dealer touch listener. Without the removal, every reload would add
     * another RecyclerTouchListener, and one tap would call onMenuItemSelected once per listener
     * ever added.
     */
    private void setDealerTouchListener(RecyclerView recyclerView, RecyclerView.OnItemTouchListener listener) {
        if (dealerTouchListener != null) {
            recyclerView.removeOnItemTouchListener(dealerTouchListener);
        }
        dealerTouchListener = listener;
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * Asks the adapter currently attached to the list to search its organizations. The caller
     * stores the returned list as dealerList, so later taps index into the search result.
     */
    private List<Datum> searchShownDealers(String query) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        DealerListForProductAdapter shownAdapter = (DealerListForProductAdapter) recyclerView.getAdapter();
        return shownAdapter.organizationSearch(query);
    }

    /**
     * Builds a static-map request with one red marker per dealer and loads it into the map
     * ImageView with Picasso. The API key is read encrypted from Storage and decrypted with
     * AESUtils. No image request is made when the stored key is null or empty.
     */
    private void displayMap(List<Datum> dealerList) {
        if (dealerList != null) {
            StringBuilder tempLocator = new StringBuilder();
            // The markers accumulate and the image is requested on every pass. With two dealers,
            // the first pass loads a URL with one marker, and the second pass loads one with both.
            for (Datum datum : dealerList) {
                // %7C is the URL-encoded '|' that separates the marker style from its
                // latitude,longitude pair.
                tempLocator.append("&markers=color:red%7C" + datum.getLatitude() + "," + datum.getLongitude());
                String finalLocator = tempLocator.toString();
                if (finalLocator != null && finalLocator.length() > 0) {
                    googlemap = findViewById(R.id.googlemap);
                    String getKeyEncrypted = Storage.getInstance().getString("EncryptedGoogleAPIKey");
                    if (getKeyEncrypted != null && !getKeyEncrypted.isEmpty()) {
                        try {
                            // Zoom, size and map type are fixed in the query string, and the
                            // markers are appended after them.
                            String googleAPIKeyURL = "https://maps.googleapis.com/maps/api/staticmap?&zoom=11.5&size=480x300&sensor=false&maptype=roadmap"
                                    + finalLocator + "&key=" + AESUtils.decrypt(getKeyEncrypted);
                            // A decryption or load error is caught per pass and only printed, so
                            // the remaining dealers are still processed.
                            Picasso.with(this).load(googleAPIKeyURL).into(googlemap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Fetches the city list with the City schema id and a bearer token. Only a successful HTTP
     * response whose body reports success reaches setCityListData, and failures are only printed.
     */
    private void getAllCityList(final Provision whoAmI, final Identity identity) {
        Call<CityList> call = BajajApplication.getmAPIService().citylist(whoAmI.getSchemaId("City"), "Bearer " + identity.getAuthorization());
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onFailure(final Call<CityList> call, final Throwable t) {

                System.out.println(t.getLocalizedMessage());
            }

            @Override
            public void onResponse(final Call<CityList> call, final Response<CityList> response) {
                if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                    setCityListData(response.body());
                }
            }
        });
    }

    /**
     * Requests the dealers of one city with the BusinessEntity schema id. It does nothing when the
     * internet check fails, and it relies on whoAmI_prop and identity_prop having been set in
     * onCreate.
     */
    private void getDealersListForCity(final String cityName) {
        if (checkForInternet()) {
            // The city name is sent wrapped in single quotes, so Pune is sent as 'Pune'.
            Call<DealerList> call = BajajApplication.getmAPIService().dealerforcity(whoAmI_prop.getSchemaId("BusinessEntity"), "'" + cityName + "'", parentOrganizationId, "Bearer " + identity_prop.getAuthorization());
            call.enqueue(new Callback<DealerList>() {
                @Override
                public void onFailure(final Call<DealerList> call, final Throwable t) {
                    System.out.println(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(final Call<DealerList> call, final Response<DealerList> response) {
                    // An HTTP error or a body reporting failure is dropped without any popup. Only
                    // a successful body reaches dealersforlocation, which handles the empty case.
                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                        dealersforlocation(response.body(), cityName);
                    }
                }
            });
        }
    }

    /**
     * Records which item and organization the user already has a product interest for, using only
     * the first selected model. Only the first ItemDetails entry of each interest is compared.
     * matchedItemId and matchedOrganizationId are only ever overwritten, so the last match wins for
     * them. Every matched organization is also collected in matchedOrganizationIds.
     */
    private void matchExistingInterest(List<Datum> myProductInterest, List<Datum> selectedModelsList) {

        if (myProductInterest != null && selectedModelsList != null) {
            if (selectedModelsList.size() > 0 && myProductInterest.size() > 0) {
                Datum mModelData = selectedModelsList.get(0);
                for (Datum productIntrestData : myProductInterest) {
                    if (productIntrestData.getItemDetails().get(0).getItemId() != null && mModelData.getDocumentId() != null) {
                        if (productIntrestData.getItemDetails().get(0).getItemId().equals(mModelData.getDocumentId())) {
                            matchedItemId = productIntrestData.getItemDetails().get(0).getItemId();
                            // Any single match is enough to flip the status, whatever the order of
                            // the interests.
                            leadStatus = "Created";
                            matchedOrganizationId = productIntrestData.getOrganizationId();
                            matchedOrganizationIds.add(productIntrestData.getOrganizationId());
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows the nearby dealers and wires up the search box. Unlike dealersforlocation, it runs
     * even when the data is null or empty, so the list is always replaced. The search and close
     * listeners are set again on every call.
     */
    private void nearByLocationDealers(AllDealerListNearByLocation dealer) {
        // dealerList and the adapter share this list until a search replaces dealerList.
        dealerList = dealer.getData();
        displayMap(dealer.getData());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);
        final DealerListForProductAdapter dealerListAdapter = new DealerListForProductAdapter(dealer.getData(), this);
        recyclerView.setAdapter(dealerListAdapter);
        // Routes taps to onMenuItemSelected, and any earlier listener is removed first.
        setDealerTouchListener(recyclerView, new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));
        dealerListAdapter.notifyDataSetChanged();


        // Set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        dealerSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        dealerSearchView.setMaxWidth(Integer.MAX_VALUE);
        ImageView searchIcon = (ImageView) dealerSearchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        EditText searchPlate = (EditText) dealerSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchPlate.setTextColor(Color.parseColor("#333333"));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        searchPlate.setHintTextColor(Color.parseColor("#999999"));
        // Tapping the search icon pre-fills the query with the stored place name and sub-locality.
        // Setting the text reaches onQueryTextChange, so the list is filtered by that address.
        dealerSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Storage.getInstance().getString("FeatureName") != null && Storage.getInstance().getString("SubLocality") != null) {
                    dealerSearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);

                }
            }
        });

        dealerSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                return false;
            }
        });

        // Both callbacks filter on every keystroke and on submit, and they return false so the
        // SearchView keeps its default handling.
        dealerSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // dealerList becomes the filtered result, so a tapped position refers to the
                // filtered rows.
                dealerList = searchShownDealers(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dealerList = searchShownDealers(newText);

                return false;
            }
        });


        // The map opens the full dealer map only after at least one nearby dealer has loaded. A
        // city load does not register this listener itself.
        if (dealer.getData() != null && dealer.getData().size() > 0) {
            try {
                googlemap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigMapOpen();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. Without a phone number, a toast is shown instead.
     */
    private void placeCall() {
        // The selected dealer is read from the field that onMenuItemSelected set.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        if (selectedDealer.getPhone() != null) {
            callIntent.setData(Uri.parse("tel:" + selectedDealer.getPhone()));
            startActivity(callIntent);
        } else {
            Toast.makeText(this, " No contact no found!!!  ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the city list into an array of display names, in response order, for the
     * AutoCompleteTextView. A null data list leaves the field without suggestions or listeners.
     */
    private void setCityListData(CityList cityList) {
        if (cityList.getData() != null) {
            String[] cityNames = new String[cityList.getData().size()];
            for (int i = 0; i < cityList.getData().size(); i++) {
                cityNames[i] = cityList.getData().get(i).getDisplayName();
            }
            ArrayAdapter citylistAdapter = new ArrayAdapter(this, R.layout.autocompletetextview_list_text, cityNames);
            final AutoCompleteTextView cityView = findViewById(R.id.citylist_product);
            cityView.setThreshold(1);//will start working from first character
            cityView.setAdapter(citylistAdapter);//setting the adapter data into the AutoCompleteTextView
            cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null item falls back to an empty string, which is still sent as the city
                    // name.
                    String selected = "";
                    if (parent.getItemAtPosition(position) != null) {
                        selected = parent.getItemAtPosition(position).toString();
                    }
                    // Picking a suggestion loads that city's dealers and replaces the nearby list.
                    getDealersListForCity(selected);
                }
            });
            cityView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the city field reloads the nearby dealers around the stored
                    // location. Only an empty text triggers this, and partial edits do not.
                    if (cityView.getText() != null && cityView.getText().toString().equals("")) {
                        SelectDealerApi();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Required by View.OnClickListener. The body is empty, so clicks routed to the activity itself
     * do nothing.
     */
    @Override
    public void onClick(View v) { }

    /**
     * Opens the full map screen with the given dealers serialized by Gson under the "LIST" extra.
     * A null or empty list opens nothing.
     */
    private void showDirections(List<Datum> nearbyDealers) {
        if (nearbyDealers != null && nearbyDealers.size() > 0) {
            Intent intent = new Intent(this, DealerMapsDetailsActivityProduct.class);
            ArrayList nearByDealers = new ArrayList<>();
            intent.putExtra("LIST", new Gson().toJson(nearbyDealers));
            startActivity(intent);
        }
    }

    /**
     * Taps select a dealer only in product-interest mode and only once a list exists. The next
     * button then becomes visible, and it stays visible after later taps.
     */
    @Override
    public void onMenuItemSelected(View view, int position) {
        if (isSenderProductInterestListActivity) {
            if (dealerList != null) {
                // position comes from the RecyclerView, so it must stay within dealerList. This
                // holds as long as dealerList matches the rows the adapter shows.
                selectedDealer = dealerList.get(position);
                LinearLayout nextBtnLayout = findViewById(R.id.nextbtnlinearlayout);
                nextBtnLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onMenuLongClick(View view, int position) { }

    /**
     * Passes the current dealerList, which may be a search-filtered subset, to the full map
     * screen.
     */
    public void BigMapOpen() {
        showDirections(dealerList);
    }

    /**
     * Loads the user's product interests, caches the whole response as JSON under "PRODUCT_DATA"
     * and records any match with the first selected model. The progress dialog is hidden on both
     * outcomes. Without internet, the internet dialog is shown and nothing is requested.
     */
    public void CallProductIntrestListApi() {

        if (checkForInternet()) {
            try {
                showProgressDialog();
                final String productInterestSchemaId = whoAmI_prop.getSchemaId("ProductInterest");
                final String token = "Bearer " + identity_prop.getAuthorization();
                Call<DocumentView> call = BajajApplication.getmAPIService().getProductIntrestLits(productInterestSchemaId, token);

                call.enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        hideProgressDialog();
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null) {
                                // The cached JSON is the full response body, not just its data
                                // list.
                                String jsonData = new Gson().toJson(response.body());
                                Storage.getInstance().setString("PRODUCT_DATA", jsonData);
                                System.out.println("PRODUCT_DATA_Data " + jsonData);

                                myProductInterestData = response.body().getData();
                                // This runs asynchronously, so the matched fields stay unset until
                                // the response arrives, and createLead may run before that.
                                matchExistingInterest(myProductInterestData, selectedModelsList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        hideProgressDialog();
                        // On failure the previous match fields are kept, and only the interest
                        // list is cleared.
                        myProductInterestData = null;

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * Puts the stored place name and sub-locality into the search box. As with the search icon,
     * the new text passes through onQueryTextChange and filters the list.
     */
    public void CurrentLoactor() {
        if (Storage.getInstance().getString("SubLocality") != null && Storage.getInstance().getString("FeatureName") != null) {
            dealerSearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
        }
    }

    /**
     * Fetches the dealers near the stored latitude and longitude. It re-parses the provision and
     * identity from Storage instead of using the fields. With no stored coordinates, nothing
     * happens and no message is shown.
     */
    public void SelectDealerApi() {
        try {
            if (checkForInternet()) {
                if (Storage.getInstance().getString("Latitude") != null && Storage.getInstance().getString("Longitude") != null) {
                    Gson gson = new Gson();
                    final Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                    final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                    try {
                        // An unparseable coordinate throws here, before the progress dialog opens,
                        // and the inner catch only prints it, so no request is sent.
                        final double longitude = Storage.getInstance().getString("Longitude") != null ? Double.parseDouble(Storage.getInstance().getString("Longitude")) : 0.0;
                        final double latitude = Storage.getInstance().getString("Latitude") != null ? Double.parseDouble(Storage.getInstance().getString("Latitude")) : 0.0;
                        showProgressDialog();
                        // Longitude is passed before latitude. The remaining numeric arguments are
                        // passed exactly as written.
                        final Call<AllDealerListNearByLocation> nearByDealer = BajajApplication.getmAPIService().getnearbyloactiondealer(whoAmI.getSchemaId("BusinessEntity"), longitude, latitude, 100000.0, 100, 0, parentOrganizationId, "Bearer " + identity.getAuthorization());
                        nearByDealer.enqueue(new Callback<AllDealerListNearByLocation>() {
                            @Override
                            public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                                hideProgressDialog();
                                // A successful response with a body is shown even when its data is
                                // empty. Only an HTTP error or a missing body gives the error
                                // popup.
                                if (response.isSuccessful() && response.body() != null) {
                                    nearByLocationDealers(response.body());
                                    // nearbyDealers is set only for a non-empty result, so an
                                    // empty response keeps the previous value.
                                    if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                                        nearbyDealers = response.body().getData();
                                    }
                                } else {
                                    response.errorBody();
                                    Errorpopup(" Unable to load nearby dealers");
                                }
                            }

                            @Override
                            public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                                hideProgressDialog();
                                t.getMessage();
                                Errorpopup(" Unable to load nearby dealers");
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                showInternetDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a product interest for every selected model at selectedDealer. It runs only in
     * product-interest mode with a dealer and models present, and otherwise returns silently. Any
     * exception, including a JSONException from the outer put calls, is caught and printed, so no
     * request is sent.
     */
    public void createLead(final View view, UserProfile userProfile) {
        try {
            if (checkForInternet()) {
                if (isSenderProductInterestListActivity) {
                    if (selectedDealer != null && selectedModelsList != null) {
                        // Only the first selected model is compared. A lead is refused only when
                        // that model equals the item recorded by matchExistingInterest, the tapped dealer is
                        // one of the recorded organizations and leadStatus is "Created". Until the product interest
                        // list has loaded, matchedItemId is null and the lead goes ahead.
                        if (selectedModelsList.get(0).getDocumentId() != null && matchedItemId != null && selectedDealer.getDocumentId() != null && matchedOrganizationId != null
                                && matchedItemId.equals(selectedModelsList.get(0).getDocumentId()) && matchedOrganizationIds.contains(selectedDealer.getDocumentId()) && leadStatus.equals("Created")) {
                            // This popup is the only feedback, and no request is made in this
                            // branch.
                            String message = "You have already created PRODUCTINTREST of this model for this dealer ,if you want to create another productintrest please delete preivous one in ' Explore Product '";
                            Errorpopup(message);
                        } else {
                            String token = "Bearer " + identity_prop.getAuthorization();
                            String schemaIdOfProductInterest = whoAmI_prop.getSchemaId("ProductInterest");
                            // Each selected model becomes one ItemDetails entry with Qty fixed at
                            // 1, in selection order.
                            JSONArray array = new JSONArray();

                            // A failed put on one item is printed and the partly filled object is
                            // still added, so the item count always equals the model count.
                            for (Datum modelsData : selectedModelsList) {
                                JSONObject itemDetailsJson = new JSONObject();
                                try {
                                    itemDetailsJson.put("ItemId", modelsData.getDocumentId());
                                    itemDetailsJson.put("ItemCode", modelsData.getCode());
                                    itemDetailsJson.put("ItemName", modelsData.getDisplayName());
                                    itemDetailsJson.put("Qty", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                array.put(itemDetailsJson);
                            }
                            // A null profile, for example after a failed profile request, leaves
                            // these fields with whatever values they already hold, which are null
                            // on the first attempt.
                            if (userProfile != null) {
                                firstName = userProfile.getFirstName();
                                lastName = userProfile.getLastName();
                                customerCode = userProfile.getCode();
                                gender = userProfile.getGender();
                                mobilePhone = userProfile.getMobilePhone();
                                email = userProfile.getEmail();
                            }
                            Calendar calender = Calendar.getInstance();
                            Date currentLocalTime = calender.getTime();
                            // Device local time with no zone offset. DocumentDate and
                            // ProductIntrestCreationDateTime get the same string.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            String localTime = dateFormat.format(currentLocalTime);
                            JSONObject createLeadJson = new JSONObject();
                            createLeadJson.put("CustomerId", identity_prop.getContactId());
                            createLeadJson.put("CustomerCode", customerCode);
                            createLeadJson.put("FirstName", firstName);
                            createLeadJson.put("LastName", lastName);
                            createLeadJson.put("Gender", gender);
                            createLeadJson.put("MobilePhone", mobilePhone);
                            createLeadJson.put("Email", email);
                            createLeadJson.put("DocumentDate", localTime);
                            createLeadJson.put("ProductIntrestCreationDateTime", localTime);
                            createLeadJson.put("OrganizationId", selectedDealer.getDocumentId());
                            createLeadJson.put("OrganizationName", selectedDealer.getDisplayName());
                            createLeadJson.put("OrganizationAddressLine1", selectedDealer.getAddressLine1());
                            createLeadJson.put("OrganizationAddressLine2", selectedDealer.getAddressLine2());
                            createLeadJson.put("OrganizationPhoneNo", selectedDealer.getPhone());
                            // These flags are sent as the strings "True" and "False", not as JSON
                            // booleans.
                            createLeadJson.put("IsIntrestConfirmed", "True");
                            createLeadJson.put("IsTestRideRequired", "False");
                            createLeadJson.put("ItemDetails", array);

                            // A non-cancelable wait keeps the user from tapping another dealer
                            // while the request is in flight.
                            showProgressDialog(false);
                            final Call<CreateLead> productintereslead = BajajApplication.getmAPIService().CreateProductIntrest(schemaIdOfProductInterest, createLeadJson.toString(), token);

                            productintereslead.enqueue(new Callback<CreateLead>() {
                                @Override
                                public void onResponse(@NonNull Call<CreateLead> call, @NonNull Response<CreateLead> response) {
                                    hideProgressDialog();
                                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                        popupThankYou();
                                        // The result code is set before the user can press Done, so
                                        // it is already in place when the activity finishes.
                                        setResult(Constants.LEAD_CREATED_REQUEST_SUCCESS);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<CreateLead> call, @NonNull Throwable t) {
                                    hideProgressDialog();
                                    // On a network failure only a toast with the error message is
                                    // shown, and the screen stays open so the user can retry.
                                    Toast.makeText(getApplicationContext(), "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the city field with the stored place name and sub-locality. Non-empty text does not
     * trigger the empty-text reload in setCityListData, so no dealers are fetched here.
     */
    public void currentlocator(View view) {
        AutoCompleteTextView currentlocator = findViewById(R.id.citylist_product);
        if (Storage.getInstance().getString("FeatureName") != null && Storage.getInstance().getString("SubLocality") != null) {
            currentlocator.setText(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"));
        }
    }

    /**
     * Starts lead creation by fetching the contact profile first. createLead runs whether the
     * profile arrives or not, with null when the response is unsuccessful or fails. Without
     * internet, the internet dialog appears instead.
     */
    public void nextbtntocreatelead(final View view) {
        try {
            if (checkForInternet()) {
                try {
                    showProgressDialog();
                    final String ContactSchemaId = whoAmI_prop.getSchemaId("Contact");
                    final String token = "Bearer " + identity_prop.getAuthorization();
                    // The contact id comes from the identity, and it is also sent later as
                    // CustomerId.
                    final Call<UserProfile> userProfileCall = BajajApplication.getmAPIService().userprofile(ContactSchemaId, identity_prop.getContactId(), token);
                    userProfileCall.enqueue(new Callback<UserProfile>() {
                        @Override
                        public void onResponse(final Call<UserProfile> call, final Response<UserProfile> response) {
                            hideProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                createLead(view, response.body());
                            } else {
                                createLead(view, null);
                            }
                        }

                        @Override
                        public void onFailure(final Call<UserProfile> call, final Throwable t) {
                            hideProgressDialog();
                            // Lead creation proceeds without profile details, so the name and
                            // contact fields are sent from their current values.
                            createLead(view, null);
                            System.out.println(t.getLocalizedMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                showInternetDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up both modes, then loads the data. The mode flag must be set before the header and
     * selected-model branch. The stored provision and identity must be assigned to the fields
     * before the requests that read them start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_dealer_main_product);

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        parentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");
        Intent intent = getIntent();
        String sender = intent.getStringExtra("Sender");
        if (sender != null && sender.equals("ProductInterestListActivity")) {
            isSenderProductInterestListActivity = true;
        }
        cityAutoComplete = findViewById(R.id.citylist_product);
        googlemap = findViewById(R.id.googlemap);
        dealerSearchView = findViewById(R.id.citylist_product_dealer);
        // The search listeners are not attached yet, so pre-filling the query here does not filter
        // anything.
        if (Storage.getInstance().getString("SubLocality") != null && Storage.getInstance().getString("FeatureName") != null) {
            dealerSearchView.setQuery(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"), false);
        }
        ImageView currentLoactor = findViewById(R.id.currentLoctor);
        currentLoactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentLoactor();
            }
        });
        LinearLayout nextBtnLayout = findViewById(R.id.nextbtnlinearlayout);
        nextBtnLayout.setVisibility(View.GONE);
        // Locator mode shows the stored address in the header. Product-interest mode reads the
        // selected models and asks the user to pick a dealer instead.
        if (!isSenderProductInterestListActivity) {
            TextView headerText = findViewById(R.id.btn_back_text);
            headerText.setText("Dealer Locator");
            TextView currentaddress = findViewById(R.id.currentaddressname);
            if (Storage.getInstance().getString("SubLocality") != null && Storage.getInstance().getString("FeatureName") != null) {
                currentaddress.setText(Storage.getInstance().getString("FeatureName") + ", " + Storage.getInstance().getString("SubLocality"));
            }
        } else {
            String selectedModels = intent.getStringExtra("SelectedModelList");
            Type type = new TypeToken<ArrayList<Datum>>() {
            }.getType();
            // Gson needs the TypeToken to rebuild the list as a list of Datum and not as generic
            // maps.
            selectedModelsList = new Gson().fromJson(selectedModels, type);
            TextView productInterestText = findViewById(R.id.btn_back_text);
            productInterestText.setText("My Product Interests");
            TextView currentaddress = findViewById(R.id.currentaddressname);
            currentaddress.setText("Please select your prefered dealer");
        }

        try {
            if (checkForInternet()) {
                final Gson gson = new Gson();
                final Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                // identity_prop and whoAmI_prop are set only when the internet check passes here.
                // getDealersListForCity, CallProductIntrestListApi, createLead and
                // nextbtntocreatelead read them.
                identity_prop = identity;
                whoAmI_prop = whoAmI;
                // The three requests are independent and may complete in any order. Nearby dealers
                // fill the list, cities fill the suggestions and interests fill the match fields.
                SelectDealerApi();
                getAllCityList(whoAmI, identity);
                CallProductIntrestListApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the booking confirmation with a call-dealer button and a Done button. The button
     * fields are re-bound to each newly inflated layout, so the listeners always refer to this
     * dialog's views.
     */
    public void popupThankYou() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.productintrest_booked_new_popup, null);
        alertDialogBuilder.setView(alertLayout);
        callDealerButton = alertLayout.findViewById(R.id.call_dealer_popup);
        doneButton = alertLayout.findViewById(R.id.ic_done);
        callTimingsText = alertLayout.findViewById(R.id.call_timings);
        final AlertDialog alert = alertDialogBuilder.create();
        // The dialog cannot be dismissed by back or an outside tap, so Done is the only way out
        // and it always finishes the activity.
        alert.setCancelable(false);
        alert.show();
        callTimingsText.setVisibility(View.INVISIBLE);
        callDealerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeCall();
            }
        });
        // Dismissing before finish() closes the dialog while its window still exists, and the
        // result code set in createLead is already in place.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });

    }

}
