/*
 * Lets the user choose a service dealer as the first step of booking a service. onCreate reads the
 * app type, caption maps and vehicle details from the launching Intent, shows a progress dialog
 * and requests nearby dealers; the response callback hands the result to dealersforlocation, which
 * appends two fixed dealers, fills a searchable RecyclerView and loads a static map preview.
 * Tapping a row stores selectedPosition and sets dealerSelected. The Next button then forwards
 * that dealer to a date/time screen, or to a time-slot screen for MCAPP, and onActivityResult
 * closes this screen when the next one reports RESULT_OK.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.b2c.api.AESUtils;
import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllDealerListNearByLocation;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Adapter.BookServiceListAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAServiceActivity extends BaseActivity {

    /**
     * Dealer list taken from the last successful response body after dealersforlocation has run on
     * it; null until then, which is why the map tap and both Next handlers check it first.
     */
    public List<Datum> dataum;

    /**
     * Caption maps keyed by English text. onCreate replaces both with the Intent's serializable
     * extras, which are null when the extras are absent; this is why SetLocalizedLabels checks for
     * null.
     */
    HashMap<String, String> installBaseCaptions = new HashMap<String, String>();
    HashMap<String, String> serviceCaptions = new HashMap<String, String>();

    Button bookServiceButton;
    Button nextButton;
    TextView dateTimeLabel;
    TextView dealerLabel;
    TextView selectLabel;
    /**
     * Set only by the row touch listener in dealersforlocation; both Next handlers refuse to go on
     * while it is false.
     */
    boolean dealerSelected = false;

    /**
     * Message shown when Next is tapped before any row; replaced by a localized caption when one
     * exists.
     */
    String defaultDealerError = "Please Select Dealer";

    /**
     * Value of the "AppType" extra, compared case-insensitively with "PBAPP", "IBAPP" and "MCAPP"
     * to pick the theme, the dealer API call, the next screen and the popup style.
     */
    String appType;

    private ImageView googlemap;
    private ProgressDialog progressDialog;
    private ImageView btn_back;
    /**
     * Request code for the next booking screen; onActivityResult finishes this screen only for
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_EXIT = 100;
    private ImageView img_google;
    private SearchView searchView;
    /**
     * Localized search hint; dealersforlocation applies it only when it is non-null, so otherwise
     * the app-type default hint stays.
     */
    String searchHint;
    /**
     * These vehicle fields are filled from the Intent in dealersforlocation, so they remain null
     * until the first successful dealer response.
     */
    String modelId;
    String registrationNo;
    String serialNumber;

    String ibid;

    /**
     * Read in onCreate only when the "ComponentNo" extra exists, otherwise null; passed to the
     * adapter and to both next screens.
     */
    String componentNo;

    /**
     * Binds the buttons and the map image; must run before SetLocalizedLabels and setTheme, which
     * use bookServiceButton and nextButton. The map tap does nothing until dataum has been loaded,
     * and nextButton gets its listener later in onCreate.
     */
    private void InitView() {
        img_google = findViewById(R.id.img_google);
        bookServiceButton = findViewById(R.id.btn_back_service);
        bookServiceButton.setText("Book Your Service");
        bookServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataum!=null){
                    ShowMap();
                }
            }
        });
        nextButton = findViewById(R.id.btn_next);

    }
    /**
     * Passes the whole dealer list to the map details screen as one Gson JSON string under the
     * "LIST" extra.
     */
    private void ShowMap() {
         Intent intent = new Intent(BookAServiceActivity.this, DealerMapsDetailsServiceActivity.class);
        List<Datum>   dealerList = new ArrayList<>();
        Gson gson = new Gson();
        intent.putExtra("LIST", gson.toJson(dataum));
        startActivity(intent);
    }

    /**
     * Replaces each default text only when the caption map holds that exact key, spelling
     * included; keys that are missing leave the layout or field defaults in place.
     */
    private void SetLocalizedLabels() {
        dealerLabel = findViewById(R.id.txt_dealer);
        selectLabel = findViewById(R.id.txt_select);
        dateTimeLabel = findViewById(R.id.txt_datetime);

        if (installBaseCaptions != null) {

            if (installBaseCaptions.containsKey("Select Delaer"))
                dealerLabel.setText(installBaseCaptions.get("Select Delaer"));
            if (installBaseCaptions.containsKey("Select Date and time")) {
                selectLabel.setText(installBaseCaptions.get("Select Date and time"));
                // When the date/time caption exists, the second label is cleared so that only the
                // caption shows.
                dateTimeLabel.setText("");
            }
            if (installBaseCaptions.containsKey("Book a service"))
                bookServiceButton.setText(installBaseCaptions.get("Book a service"));
            if (installBaseCaptions.containsKey("Next"))
                nextButton.setText(installBaseCaptions.get("Next"));
            if (installBaseCaptions.containsKey("Please Select Dealer"))
                defaultDealerError = installBaseCaptions.get("Please Select Dealer");
            if (installBaseCaptions.containsKey("Search by Dealer,State,City or Pin"))
                searchHint = installBaseCaptions.get("Search by Dealer,State,City or Pin");
        }
    }

    /**
     * Order matters here: InitView binds views used by setTheme and SetLocalizedLabels, and
     * appType must be read before setTheme and SelectDealerApi, both of which branch on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookservice_fragment);
        BajajApplication.postAnalyticsScreen(BookAServiceActivity.this, "MC BOOK SERVICE SCREEN", "MC MY SERVICE SCREEN");

        InitView();
        appType = getIntent().getStringExtra("AppType");

        // The component number is only taken when the extra is present, so it stays null for
        // launches that do not send it.
        if (this.getIntent().getExtras().containsKey("ComponentNo")) {
            componentNo = getIntent().getStringExtra("ComponentNo");
        }

        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            setTheme();
        }

        // Unchecked casts; either map becomes null when the caller did not put that extra.
        installBaseCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsInstallBase");
        serviceCaptions = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsService");

        // The dialog shown here is dismissed by hideProgressDialogLocal on each error path of the
        // request callbacks and at the end of dealersforlocation.
        showProgressDialogLocal();
        SelectDealerApi();
        SetLocalizedLabels();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MCAPP goes to the time-slot screen with stricter dealer checks; every other app
                // type goes to the date/time screen.
                if (appType.equalsIgnoreCase("MCAPP")) {
                    onDealerSelectMC();
                } else {
                    onDealerSelect();
                }

            }
        });

        // Status bar turns white for IBAPP and MCAPP and black for every other type, and the
        // fullscreen flag is cleared; both happen only on SDK M and above.
        if (appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("MCAPP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }
        // Prefills the search box with the stored place names; the dealer list itself does not
        // depend on this text.
        currentlocator();

    }


    /**
     * Logs the click, then, if a row was tapped and the list is not empty, sends the dealer at
     * selectedPosition together with the vehicle fields and both caption maps to the date/time
     * screen; its result returns through REQUEST_EXIT. With no selection it shows
     * defaultDealerError, using the PB popup for PBAPP.
     */
    private void onDealerSelect() {
        BajajApplication.postAnalyticsActions("MC BOOK SERVICE DEALER SELECTION CLICK EVENT", "MC BOOK SERVICE SCREEN");

        if (dealerSelected) {
            if (dataum != null && dataum.size() > 0) {
                Intent calIntent = new Intent(getBaseContext(), BookAServiceDateTimeActivity.class);
                calIntent.putExtra("DealerID", dataum.get(selectedPosition).getDocumentId());
                calIntent.putExtra("IBID", ibid);
                calIntent.putExtra("RegistrationNo", registrationNo);
                calIntent.putExtra("SerialNumber", serialNumber);
                calIntent.putExtra("ParentOrganizationID", dataum.get(selectedPosition).getParentOrganizationID());
                calIntent.putExtra("ModelID", modelId);
                calIntent.putExtra("PhoneNo", dataum.get(selectedPosition).getPhone());
                calIntent.putExtra("AppType", appType);
                calIntent.putExtra("ComponentNo", componentNo);
                calIntent.putExtra("StartTime", dataum.get(selectedPosition).getOrganizationStartTime());
                calIntent.putExtra("EndTime", dataum.get(selectedPosition).getOrganizationEndTime());
                calIntent.putExtra("EndTime", dataum.get(selectedPosition).getOrganizationEndTime());
                calIntent.putExtra("hasmapCaptionsInstallBase", installBaseCaptions);
                calIntent.putExtra("hasmapCaptionsService", serviceCaptions);

                startActivityForResult(calIntent, REQUEST_EXIT);
            }
        } else {
            if (appType.equalsIgnoreCase("PBAPP"))
                ErrorpopupPB(defaultDealerError);
            else
                Errorpopup(defaultDealerError);
        }
    }


    /**
     * Stricter MCAPP path: the selected dealer must have a document id that is not empty and not
     * the all-zero identifier, plus a non-empty code. For example, if the launching Intent lacked
     * "LastServiceOrganizationID", the appended last-service dealer has a null id, so choosing it
     * shows "Please select another dealer".
     */
    private void onDealerSelectMC() {
        BajajApplication.postAnalyticsActions("MC BOOK SERVICE DEALER SELECTION CLICK EVENT", "MC BOOK SERVICE SCREEN");

        String errorMsg = defaultDealerError;

        if (dealerSelected) {
            if (dataum != null && dataum.size() > 0 && dataum.get(selectedPosition) != null && dataum.get(selectedPosition).getDocumentId() != null && !dataum.get(selectedPosition).getDocumentId().equals("")
                    && !dataum.get(selectedPosition).getDocumentId().equals("00000000-0000-0000-0000-000000000000")
                    && dataum.get(selectedPosition).getCode() != null && !dataum.get(selectedPosition).getCode().equals("")) {

                Intent calIntent = new Intent(getBaseContext(), BookAServiceTimeSlotSelection.class);
                calIntent.putExtra("DealerID", dataum.get(selectedPosition).getDocumentId());
                calIntent.putExtra("DealerCode", dataum.get(selectedPosition).getCode());
                calIntent.putExtra("IBID", ibid);
                calIntent.putExtra("RegistrationNo", registrationNo);
                calIntent.putExtra("SerialNumber", serialNumber);
                calIntent.putExtra("ParentOrganizationID", dataum.get(selectedPosition).getParentOrganizationID());
                calIntent.putExtra("ModelID", modelId);

                // Customer and vehicle values are read straight from this screen's launching
                // Intent and forwarded under new key names expected by the slot screen.
                calIntent.putExtra("MobileFromVehicleDetails", getIntent().getStringExtra("CustomerMobile"));
                calIntent.putExtra("EmailFromVehicleDetails", getIntent().getStringExtra("CustomerEmail"));
                calIntent.putExtra("LastKmFromVehicleDetails", getIntent().getStringExtra("LastKmReading"));
                calIntent.putExtra("ItemCode", getIntent().getStringExtra("ModelCode"));
                calIntent.putExtra("VehicleRegistrationNumber", getIntent().getStringExtra("RegistrationNumber"));
                calIntent.putExtra("VehicleIBIDForSlot", getIntent().getStringExtra("VehicleIBID"));

                calIntent.putExtra("VehicleComponentNo", componentNo);


                startActivityForResult(calIntent, REQUEST_EXIT);
                // Returning here keeps the success path away from the popup below; only an
                // unselected or invalid dealer reaches it.
                return;
            } else {
                // A dealer that was tapped but fails the checks gets its own message, distinct
                // from the "nothing selected" default.
                errorMsg = "Please select another dealer";
            }
        }
        // This path uses the regular popup for every app type, with no PB variant.
        Errorpopup(errorMsg);

    }


    /**
     * Index of the last tapped row, read by both Next handlers; it has meaning only once
     * dealerSelected is true.
     */
    int selectedPosition;

    public void OnBackClick(View v) {
        finish();
    }

    /**
     * When online, reads the provision and identity JSON and the stored coordinates from Storage,
     * builds one of two dealer calls with matching callbacks and enqueues it. When offline it
     * shows the internet dialog and sends no request.
     */
    public void SelectDealerApi() {
        String authentication = "";
        if (checkForInternet()) {
            Gson gsonObj = new Gson();
            Provision provision = gsonObj.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identityObj = gsonObj.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            double longitudeCurrent = 0.0;
            double latitudeCurrent = 0.0;
            // Coordinates default to 0.0 when nothing is stored; stored values must parse as
            // doubles.
            if (Storage.getInstance().getString("Longitude") != null) {
                longitudeCurrent = Double.parseDouble(Storage.getInstance().getString("Longitude"));
            }

            if (Storage.getInstance().getString("Latitude") != null) {
                latitudeCurrent = Double.parseDouble(Storage.getInstance().getString("Latitude"));
            }

            // Parent organization id from the Intent, sent by both request variants to limit the
            // dealers returned.
            String ParentOrganizationID = getIntent().getExtras().getString("ParentOrganizationId");
            authentication = "Bearer " + provision.getAuthorization();
            Call<AllDealerListNearByLocation> call = null;
            Callback<AllDealerListNearByLocation> callback;
            // The three known app types send a JSON body (radius 100000, take 100, skip 0) to
            // GetNearByOrganizationList with the provision token; any other type uses
            // getnearbyloactiondealer with the same values as parameters and the identity token.
            if (appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("PBAPP") || appType.equalsIgnoreCase("MCAPP")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("longitude", longitudeCurrent);
                    jsonObject.put("latitude", latitudeCurrent);
                    jsonObject.put("distance", 100000);
                    jsonObject.put("take", 100);
                    jsonObject.put("skip", 0);
                    jsonObject.put("ParentOrganizationId", ParentOrganizationID);
                    // IBAPP also filters by the stored vehicle make and marks the request as
                    // coming from service.
                    if (appType.equalsIgnoreCase("IBAPP")) {
                        jsonObject.put("OrganizationSubCategory", Storage.getInstance().getString("VehicleMake"));
                        jsonObject.put("IsCallFromService", true);
                    }

                } catch (JSONException e) {
                    // A failed put is only logged, so the request still goes out with whatever
                    // body was built.
                    e.printStackTrace();
                }

                call = BajajApplication.getmAPIService().GetNearByOrganizationList(provision.getSchemaId("GeoLocationAgent"), "0d9a88b3-b518-32d3-410c-d4bb69b8b782", jsonObject.toString(), authentication);
                callback = new Callback<AllDealerListNearByLocation>() {
                    @Override
                    public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                        // Success needs a non-null body, an HTTP success code and the body's own
                        // success flag; dealersforlocation runs before dataum is assigned, so
                        // dataum is read from the body after the two fixed dealers were added to
                        // it.
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getIsRequestSuccessfull()) {
                                dealersforlocation(response.body());
                                dataum = response.body().getData();
                            } else {

                                // On any failure the dialog is hidden and a generic popup appears,
                                // the PB variant for PBAPP.
                                hideProgressDialogLocal();
                                if (appType.equalsIgnoreCase("PBAPP")) {
                                    ErrorpopupPB("Something went wrong");
                                } else {
                                    Errorpopup("Something went wrong");
                                }
                            }
                        } else {
                            hideProgressDialogLocal();
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB("Something went wrong");
                            } else {
                                Errorpopup("Something went wrong");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                        hideProgressDialogLocal();
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB("Something went wrong");
                        } else {
                            Errorpopup("Something went wrong");
                        }

                    }
                };
            } else {
                // Fallback for unknown app types, authorized with the token from the stored
                // Identity rather than from Provision.
                call = BajajApplication.getmAPIService().getnearbyloactiondealer(provision.getSchemaId("BusinessEntity"), longitudeCurrent, latitudeCurrent, 100000.0, 100, 0, ParentOrganizationID, "Bearer " + identityObj.getAuthorization());
                callback = new Callback<AllDealerListNearByLocation>() {
                    @Override
                    public void onResponse(Call<AllDealerListNearByLocation> call, Response<AllDealerListNearByLocation> response) {
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getIsRequestSuccessfull()) {
                                dealersforlocation(response.body());
                                dataum = response.body().getData();
                            } else {

                                hideProgressDialogLocal();
                                if (appType.equalsIgnoreCase("PBAPP")) {
                                    ErrorpopupPB("Cannot select Past Time");
                                } else {
                                    Errorpopup("Something went wrong");
                                }
                            }
                        } else {
                            hideProgressDialogLocal();
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB("Cannot select Past Time");
                            } else {
                                Errorpopup("Something went wrong");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AllDealerListNearByLocation> call, Throwable t) {
                        hideProgressDialogLocal();
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB("Cannot select Past Time");
                        } else {
                            Errorpopup("Something went wrong");
                        }

                    }
                };
            }

            // Enqueue runs the request asynchronously; the list and the dialog are handled only
            // inside the callbacks.
            call.enqueue(callback);


        } else {
            showInternetDialog();
        }
    }

    /**
     * Shows the stored location as "featureName, subLocality" (for example "A" and "B" give "A,
     * B") without submitting it, and only when both values are stored.
     */
    public void currentlocator() {

        searchView = findViewById(R.id.action_search);
        String featureName = Storage.getInstance().getString("FeatureName");
        String subLocality = Storage.getInstance().getString("SubLocality");
        if (featureName != null && subLocality != null) {
            searchView.setQuery(featureName + ", " + subLocality, false);
        }
    }


    /**
     * Builds the dealer screen from a successful response: captures the vehicle extras, appends
     * the fixed dealers, attaches the adapter, map preview, search handling and tap listener, then
     * hides the progress dialog.
     */
    private void dealersforlocation(AllDealerListNearByLocation response) {

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setNestedScrollingEnabled(false);

        // The vehicle extras are captured here, so they are set only after a successful response;
        // the Next handlers read them afterwards.
        ibid = getIntent().getExtras().getString("IBID");
        registrationNo = getIntent().getExtras().getString("RegistrationNo");
        serialNumber = getIntent().getExtras().getString("SerialNumber");
        modelId = getIntent().getExtras().getString("ModelID");

        // The last service dealer and the selling dealer are always offered in the list
        Datum LastServiceDealer = new Datum();
        Datum SellingDealer = new Datum();
        LastServiceDealer.setCode(getIntent().getExtras().getString("LastServiceOrganizationCode"));
        LastServiceDealer.setDocumentId(getIntent().getExtras().getString("LastServiceOrganizationID"));
        LastServiceDealer.setDisplayName(getIntent().getExtras().getString("LastServiceOrganizationName"));
        LastServiceDealer.setSalesAndServiceIdentifier("Last Service Dealer");

        SellingDealer.setCode(getIntent().getExtras().getString("SellingOrganizationCode"));
        SellingDealer.setDocumentId(getIntent().getExtras().getString("SellingOrganizationId"));
        SellingDealer.setDisplayName(getIntent().getExtras().getString("SellingOrganizationName"));
        SellingDealer.setSalesAndServiceIdentifier("Sales Dealer");
        // The fixed dealers are appended after the nearby ones: with 5 nearby dealers they sit at
        // positions 5 and 6. A null data list is replaced by a new one so the two still appear;
        // any exception is only logged.
        try {
            if (response.getData() != null) {
                response.getData().add(LastServiceDealer);
                response.getData().add(SellingDealer);
            } else {
                response.setData(new ArrayList<>());
                response.getData().add(LastServiceDealer);
                response.getData().add(SellingDealer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter receives the full list and does the searching through organizationSearch.
        final BookServiceListAdapter adapter = new BookServiceListAdapter(response.getData(), ibid, registrationNo, modelId, BookAServiceActivity.this, appType, componentNo);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The map preview uses the same list; the appended dealers get only code, id, name and
        // label here.
        displayMap(response.getData());

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.action_search);

        // PBAPP hides the default search view, shows the PB one with white text and its own close
        // icon, and calls setTheme. setTheme points searchView back at action_search, so the PB
        // view is fetched again afterwards for the hint and listener code below.
        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            ((SearchView) findViewById(R.id.action_search)).setVisibility(View.GONE);
            searchView = findViewById(R.id.action_searchPB);
            searchView.setVisibility(View.VISIBLE);

            EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);

            ImageView closeButton = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
            closeButton.setImageResource(R.drawable.ic_close_pb);
            closeButton.setPadding(0, 0, -13, 0);
            searchEditText.setHintTextColor(Color.parseColor("#999999"));
            searchEditText.setHint("Search by Dealer, State, City or Pin");
            searchEditText.setTextSize(12);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    adapter.organizationSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (newText != null) {
                        if (newText.equals("")) {
                            adapter.organizationSearch(newText);
                        }
                    }
                    return false;
                }
            });
            setTheme();
            searchView = findViewById(R.id.action_searchPB);
        }

        // MCAPP sets a fixed hint; a localized searchHint, when present, overrides it for every
        // app type.
        if (appType != null && appType.equalsIgnoreCase("MCAPP")) {
            searchView.setQueryHint("Search by Dealer, State, City or Pin");
        }

        if (searchHint != null) {
            searchView.setQueryHint(searchHint);
        }
        // Binds the view to this activity's searchable configuration and lifts the width limit so
        // it can span the row.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        searchEditText.setTextColor(Color.parseColor("#333333"));
        searchEditText.setHintTextColor(Color.parseColor("#999999"));

        // Submitting a query filters the adapter. A change triggers a search only when the text
        // becomes empty, which runs organizationSearch with "" after a clear; other typing waits
        // for submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.organizationSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText != null) {
                    if (newText.equals("")) {
                        adapter.organizationSearch(newText);
                    }
                }
                return false;
            }
        });

        // A tap records the row position and marks a dealer as selected; long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                dealerSelected = true;
                selectedPosition = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The dialog closes only after the list is built; for PBAPP the text is set back to white
        // because the general styling above set it to #333333.
        hideProgressDialogLocal();
        if (appType.equalsIgnoreCase("PBAPP")) {
            searchEditText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Builds a static map URL with one red marker per dealer that has both coordinates, each added
     * as "&markers=color:red%7Clat,lng", where %7C is an encoded '|'. For dealers at (18.5,73.8)
     * and (18.6,73.9) this gives "&markers=color:red%7C18.5,73.8&markers=color:red%7C18.6,73.9".
     * No image loads without markers or without a stored non-empty encrypted key.
     */
    public void displayMap(List<Datum> dealers) {
        try {

            if (dealers != null) {
                StringBuilder marker = new StringBuilder();
                String markerStr = "";
                for (Datum dr : dealers) {
                    if (dr.getLatitude() != null && dr.getLongitude() != null) {
                        marker.append("&markers=color:red%7C" + dr.getLatitude() + "," + dr.getLongitude());
                        markerStr = marker.toString();
                    }
                }
                if (!markerStr.equals("") && markerStr.length() > 0) {
                    ImageView img2 = (ImageView) findViewById(R.id.img_google);
                    String url1 = "";

                    String encryptedKey = Storage.getInstance().getString("EncryptedGoogleAPIKey");

                    if (encryptedKey != null) {
                        try {
                            if (!encryptedKey.isEmpty()) {
                                // Zoom 11.5 and size 480x300 are fixed; the key is decrypted with
                                // AESUtils at load time, and any failure is only logged, leaving
                                // the image as it was.
                                url1 = "https://maps.googleapis.com/maps/api/staticmap?&zoom=" + 11.5 + "&size=" + 480 + 'x' + 300 + "&sensor=" + false + "&maptype=roadmap" + markerStr + "&key=" + AESUtils.decrypt(encryptedKey);
                                Picasso.with(this).load(url1).into(img2);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes this screen once the next booking screen returns RESULT_OK for REQUEST_EXIT; any
     * other result keeps it open so a different dealer can be chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EXIT) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * PB styling: dark backgrounds, white labels, orange search and back-button accents, step
     * indicator images, Arial font and "  NEXT" text. It needs bookServiceButton and nextButton
     * from InitView, and it is called from onCreate and again from dealersforlocation.
     */
    public void setTheme() {
        SearchView search = findViewById(R.id.action_search);
        LinearLayout bookServiceSubLinearLayout = findViewById(R.id.linear_layout_bookservice);
        LinearLayout bookservicelr = findViewById(R.id.bookservicelr);
        View view = findViewById(R.id.view);
        RecyclerView reView = findViewById(R.id.recycler_view);
        dealerLabel = findViewById(R.id.txt_dealer);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrool);

        selectLabel = findViewById(R.id.txt_select);
        dateTimeLabel = findViewById(R.id.txt_datetime);
        LinearLayout recyclerService = findViewById(R.id.Recycler_bookService);

        ImageView img_SelectDealer = findViewById(R.id.img_SelectDealer1);
        ImageView img_SelectDateTime = findViewById(R.id.img_SelectDate1);

        // Reassigns the shared searchView field to the default view, which callers relying on the
        // PB view must undo afterwards.
        searchView = findViewById(R.id.action_search);
        ImageView searchIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        Typeface arialFont = ResourcesCompat.getFont(this.getApplicationContext(), R.font.arial);

        img_SelectDealer.setImageResource(R.drawable.ic_selected_circle_orange);
        img_SelectDateTime.setImageResource(R.drawable.ic_unselected_circle_new);
        dealerLabel.setTextColor(getResources().getColor(R.color.colorWhite));
        selectLabel.setTextColor(getResources().getColor(R.color.colorWhite));
        dateTimeLabel.setTextColor(getResources().getColor(R.color.colorWhite));
        recyclerService.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        reView.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        nestedScrollView.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        RelativeLayout relativeLayout = findViewById(R.id.relative_layout_bookService);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));

        bookservicelr.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        view.setBackground(getResources().getDrawable(R.drawable.repeat_view_white));
        searchIcon.setImageResource(R.drawable.ic_search_locator_orange);
        search.setBackgroundColor(getResources().getColor(R.color.colorBlacklight));
        ImageView closeButton = (ImageView) search.findViewById(android.support.v7.appcompat.R.id.search_button);

        closeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_icon));
        searchEditText.setTextColor(getResources().getColor(R.color.colorOrange));

        bookServiceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_button_pb, 0, 0, 0);
        bookServiceButton.setTextColor(getResources().getColor(R.color.orange_pb));
        bookServiceButton.setTypeface(arialFont);
        nextButton.setBackground(getDrawable(R.drawable.ic_next_btn_pb_new));
        nextButton.setText("  NEXT");
    }

    /**
     * Creates and shows a non-cancelable dialog only when none exists; a call while one is held
     * does nothing.
     */
    public void showProgressDialogLocal() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BookAServiceActivity.this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Dismisses and clears the field only when the dialog is showing and has a window, so the next
     * show call creates a fresh dialog; errors are only logged.
     */
    public void hideProgressDialogLocal() {
        try {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    if (progressDialog.getWindow() != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();

        }
    }
}
