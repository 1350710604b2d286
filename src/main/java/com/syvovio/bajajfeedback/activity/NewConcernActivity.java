/*
 * Registers a customer concern against one of the user's vehicles and a dealer, with an optional
 * image, by chaining asynchronous Retrofit calls. onCreate reads intent extras and the stored
 * identity and provision, binds views and picks the submit handler for the IB or other flow.
 * onResume then starts a load chain in which each callback calls the next step, from vehicles
 * through tags or distributor country, states and cities to dealers. Dialogs and submit read the
 * list fields these callbacks fill. Submit fetches the vehicle's item id, posts the complaint
 * JSON, uploads the image and ends with a thank-you popup.
 */
package com.syvovio.bajajfeedback.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CCMTag;
import com.syvovio.b2c.api.model.CCMTagDocumentView;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CountryList;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.CustomerVoice;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.DialogListAdapter;
import com.syvovio.bajajfeedback.adapters.NewConcernTagadapter;
import com.syvovio.bajajfeedback.models.FeedbackData;
import com.syvovio.bajajfeedback.models.ListData;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen registers a concern for one of the user's vehicles. The "ActivityFrom" extra selects
 * either the "IB" flow or the customer-voice flow, and all lookup data is reloaded on each resume
 * except the one that follows a permission or picker result.
 */
public class NewConcernActivity extends BaseActivity {

    /**
     * Holds the list inside whichever selection dialog setDialogData opened last; filterList and
     * clearDialogSelection swap its adapter, so they act on that dialog only.
     */
    RecyclerView recyclerView;
    /**
     * setDialogData opens a new list dialog only when this is null or not showing, so at most one
     * dialog from that method is open at a time.
     */
    public Dialog listDialog;
    public Dialog tagdialog;
    public Dialog dealerDialog;
    /**
     * Read from Storage in initializeComponent; any value other than null or "en-US" makes
     * onCreate request localized captions.
     */
    private String languageCode;
    /**
     * Holds the recent service document numbers; SetInteraction fills it and shows or hides it.
     */
    private Spinner edit_interaction;
    public TextView edit_interaction_text;
    private LinearLayout selectCategoryFields;
    Identity identity;
    Provision provision;
    /**
     * Value of the "ActivityFrom" extra. "IB" switches to radio-button vehicles, a dealer text
     * field and submitConcernIB. "Domestic" shows the customer-voice row. Any other value, or
     * null, uses the spinner flow without that row.
     */
    private String _activityFrom;
    View vehicleDivider;
    SearchView searchView;
    View interactionView;
    private LinearLayout customerVoiceLinearLayout,stateLinearLayout,cityLinearLayout;
    private LinearLayout vehicleLinearLayoutIB;
    public TextView btn_back_text, concernAttachment;
    ImageView attachmentImageView;
    ImageView backButton;
    public TextView edit_tags;
    public TextView selectCustomerVoice,selectState,selectCity,selectDealer;
    public TextView noDataTextDialog;
    Button clearButton, doneButton,concernSubmittedButton;
    Button submitButton;
    public TextView txt_selectcategory,txt_vehicle,txt_dealer,txt_state,txt_city;
    /**
     * Display lists for the dialogs. Each show…Dialog method points the matching filtered list at
     * the full list itself, not a copy, and filterList replaces it with a new narrowed list. Both
     * hold the same ListData objects, so a checked flag set in one shows in the other.
     */
    public ArrayList<ListData> customerVoiceList, tagNameList,dealerNameList,stateNameList,cityNameList,filteredDealerList,responseNameList;
    public ArrayList<ListData> filteredCustomerVoiceList,filteredStateList,filteredCityList;
    /**
     * Within this class only selectedDealer is read, as an index into filteredDealerList where -1
     * marks that no dealer is available; SelectedVoice is only reset to -1 by showTagDialog.
     */
    public int SelectedTag, SelectedVoice, selectedTag, selectedResponse, selectedDealer,selectedState,selectedCity, selectedCustomerVoice;
    /**
     * Raw server records behind the dealer, state and city display lists; the first record of the
     * state and city lists becomes the default selection.
     */
    public List<Datum> allDealerList,allStateList,allCityList;
    /**
     * Static, so the list outlives this activity instance and is shared with any other; positions
     * match the vehicle spinner entries and the order in which the radio buttons are filled.
     */
    private static List<CustomerVehicle> allVehicleList = new ArrayList<>();
    /**
     * Static and set only in the "Domestic" flow when the "ConcernType" extra is present;
     * "Service" selects service tags, the interaction spinner and the service customer voices, and
     * any other value selects the sales ones.
     */
    private static String ConcernType;
    public String parentOrganizationId;

    RadioButton vehicleRadio1, vehicleRadio2, vehicleRadio3;
    RadioGroup vehicleRadioGroup;
    ImageView saleArrowIcon, serviceArrowIcon;

    private Spinner dealerList,vehicleList;
    EditText remarkEditText;
    CustomerVehicle selectedVehicle;
    List<CCMTag> serviceTags;
    List<CCMTag> salesTags;

    /**
     * English defaults for user-facing text; localizedLanguage overwrites each one whose caption
     * arrives before it is used.
     */
    private String popUpOK = "OK";
    private String popUpThanks = "Thank you";
    private String popUpText = "We have registered your concerns, and will get back to you soon";
    private String selectDealerText = "Select dealer";
    /**
     * selectStateText, selectCityText, noCityAvailable and noStateAvailable also act as caption
     * keys: localizedLanguage compares a caption's system name with the field's current value
     * before replacing it.
     */
    private String selectStateText = "Select state";
    private String selectCityText = "Select city";
    private String serverError = "   Something went wrong, Please try again later   ";
    private String commentValidation = "Please enter your comments";
    private String noDealerAvailable = "No dealers available for selected city";
    private String noCityAvailable = "No city available for selected state";
    private String noStateAvailable = "State not found";

    /**
     * Position in allVehicleList of the vehicle checked in the IB radio group, set by
     * submitConcernIB; it keeps its last value, 0 at first, when no radio button matches.
     */
    int selectedVehicleIndex = 0;
    /**
     * Shown by the submit methods when their checks fail; localizedLanguage may replace both.
     */
    String dealerValidationMessage = "Please select dealer";
    String customerVoiceValidationMessage = "Please select customer voice";
    /**
     * Number of checked customer voices, counted when the dialog's Done button is pressed;
     * submitConcern refuses to send while it is below 1, and onCreate zeroes it for the "Domestic"
     * flow.
     */
    int checkedVoiceCount;
    boolean isDialogShowing = false;
    /**
     * Set when a permission or activity result arrives after dealers have loaded, so the resume
     * that follows keeps the loaded lists and the user's selections instead of restarting the
     * chain; onResume clears it after one use.
     */
    private boolean skipNextReload = false;

    /**
     * Package-level access to the static concern type; it returns null until a "Domestic" launch
     * with a "ConcernType" extra has set it.
     */
    static String getConcernType() {
        return ConcernType;
    }

    //Function to clear all dialog selection
    private void clearDialogSelection(String calledFrom) {
        // Unchecks every voice in the full list, not only the filtered view, then rebinds the
        // dialog to that full list, so an active search result is replaced by the whole list.
        for ( ListData object : customerVoiceList) {
            object.setIsChecked(false);
        }
        DialogListAdapter adapter = new DialogListAdapter(customerVoiceList, NewConcernActivity.this, _activityFrom, calledFrom);
        // A GridLayoutManager with a single span lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the open dialog's list from the items whose display name contains the query,
     * ignoring case; for example "pu" keeps "Pune" and "Kanpur". It does nothing when the source
     * list is null or empty, and an unknown calledFrom key matches no case.
     */
    private void filterList(String text, ArrayList<ListData> allListData, String calledFrom) {
        if(allListData!=null && allListData.size()>0) {
            // Each case writes its own filtered field. For "Dealer" this reaches past the dialog:
            // submitConcern and submitConcernIB read filteredDealerList at index selectedDealer,
            // so the list last shown is the one that index points into.
            switch (calledFrom){
                case "Dealer": {
                    filteredDealerList = new ArrayList<>();
                    for (ListData s : allListData) {
                        //if the existing elements contains the search input
                        if (s.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            //adding the element to filtered list
                            filteredDealerList.add(s);
                        }
                    }
                    // Hidden before rebinding and shown again only when nothing matched, so the
                    // empty-state text follows the latest query.
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter adapter = new DialogListAdapter(filteredDealerList, NewConcernActivity.this, _activityFrom, calledFrom);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    if (filteredDealerList.size() == 0)
                        noDataTextDialog.setVisibility(View.VISIBLE);
                    break;
                }
                case "State": {
                    filteredStateList = new ArrayList<>();
                    for (ListData s : allListData) {
                        //if the existing elements contains the search input
                        if (s.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            //adding the element to filtered list
                            filteredStateList.add(s);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter adapter = new DialogListAdapter(filteredStateList, NewConcernActivity.this, _activityFrom, calledFrom);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    if (filteredStateList.size() == 0)
                        noDataTextDialog.setVisibility(View.VISIBLE);
                    break;
                }
                case "City": {
                    filteredCityList = new ArrayList<>();
                    for (ListData s : allListData) {
                        //if the existing elements contains the search input
                        if (s.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            //adding the element to filtered list
                            filteredCityList.add(s);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter adapter = new DialogListAdapter(filteredCityList, NewConcernActivity.this, _activityFrom, calledFrom);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    if (filteredCityList.size() == 0)
                        noDataTextDialog.setVisibility(View.VISIBLE);
                    break;
                }
                case "CustomerVoice": {
                    // The filtered voice list holds the same ListData objects as
                    // customerVoiceList, so checking an item in a narrowed view sets the flag that
                    // Done and submit later count.
                    filteredCustomerVoiceList = new ArrayList<>();
                    for (ListData s : allListData) {
                        //if the existing elements contains the search input
                        if (s.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            //adding the element to filtered list
                            filteredCustomerVoiceList.add(s);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter adapter = new DialogListAdapter(filteredCustomerVoiceList, NewConcernActivity.this, _activityFrom, calledFrom);
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    if (filteredCustomerVoiceList.size() == 0)
                        noDataTextDialog.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    /**
     * Loads CCM tags and sorts them into sales and service lists by exact department text; tags
     * with any other department or none are dropped. A successful reply continues the chain with
     * the country lookup, while a failed or unsuccessful one ends it with an error popup.
     */
    private void getCCMTags() {
        if(checkForInternet()) {
            // The authorization header is the stored token with a "Bearer " prefix, and the schema
            // id is looked up by name in provision, as in every request of this class.
            Call<CCMTagDocumentView> call = BajajApplication.getmAPIService().getCCmTag(provision.getSchemaId("CCMTag"), "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<CCMTagDocumentView>() {
                @Override
                public void onResponse(Call<CCMTagDocumentView> call, Response<CCMTagDocumentView> response) {
                    if (response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull()) {
                        // Both lists are replaced on every load, so a reload on resume does not
                        // add tags twice.
                        salesTags = new ArrayList<>();
                        serviceTags = new ArrayList<>();
                        // With no tag data the lists stay empty but the chain still goes on;
                        // showCustomerVoiceDialog later reports the missing tags.
                        if (response.body().getData() != null && response.body().getData().size() > 0)
                            for (CCMTag ccmTag : response.body().getData()) {
                                if (ccmTag.getDepartment() != null && ccmTag.getDepartment().equals("Sales"))
                                    salesTags.add(ccmTag);
                                else if (ccmTag.getDepartment() != null && ccmTag.getDepartment().equals("Service"))
                                    serviceTags.add(ccmTag);
                            }
                        getCountryList();
                    }
                    else {
                        // A failed tag load ends the chain here, so no states, cities or dealers
                        // are loaded.
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                }

                @Override
                public void onFailure(Call<CCMTagDocumentView> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Finds the first country record whose code is "India" and that has a document id, and loads
     * that country's states. If none matches, the reply fails or the call errors, the state and
     * city pickers are cleared and the chain falls back to the unfiltered dealer list of the
     * parent organization.
     */
    private void getCountryList() {
        if(checkForInternet()) {
            Call<CountryList> call = BajajApplication.getmAPIService().countryList(provision.getSchemaId("Country"), "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<CountryList>() {
                @Override
                public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0)
                            for (Datum datum : response.body().getData()) {
                                if (datum.getCode() != null && datum.getCode().equals("India") && datum.getDocumentId() != null) {
                                    getStateList(datum.getDocumentId());
                                    // Returning here skips the fallback below, which would
                                    // otherwise load dealers a second time.
                                    return;
                                }
                            }
                        // Clearing the lists, not just the text, makes showStateDialog and
                        // showCityDialog report that nothing is available.
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getDealerList();
                    }
                    else {
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getDealerList();
                    }
                }

                @Override
                public void onFailure(Call<CountryList> call, Throwable t) {
                    // A transport failure here does not stop the screen; dealers are still loaded
                    // without location filtering.
                    selectState.setText("");
                    stateNameList = null;
                    filteredStateList = null;
                    selectCity.setText("");
                    cityNameList = null;
                    filteredCityList = null;
                    getDealerList();
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * IB-flow counterpart of getCountryList: reads the parent organization's record and uses its
     * country id for the state lookup. A missing parentOrganizationId ends the chain with an
     * error, and any failed lookup falls back to the unfiltered dealer list.
     */
    private void getDistributorCountry() {
        if(checkForInternet()) {
            if(parentOrganizationId!=null) {
                Call<DealerDetails> call = BajajApplication.getmAPIService().getdealerdetails(provision.getSchemaId("BusinessEntity"), parentOrganizationId, "Bearer " + identity.getAuthorization());
                call.enqueue(new Callback<DealerDetails>() {
                    @Override
                    public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                        // Only a non-null country id is required here; the request-success flag
                        // checked by the other lookups is not tested for this reply.
                        if (response.isSuccessful() && response.body() != null && response.body().getCountryId()!=null) {
                            getStateList(response.body().getCountryId());
                        }
                        else {
                            selectState.setText("");
                            stateNameList = null;
                            filteredStateList = null;
                            selectCity.setText("");
                            cityNameList = null;
                            filteredCityList = null;
                            getDealerList();
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerDetails> call, Throwable t) {
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getDealerList();
                    }
                });
            }
            else {
                hideProgressDialog();
                Errorpopup(serverError);
            }
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Shows the state row, keeps the raw records and builds display items only from records with
     * both an id and a name. The first raw record becomes the default state and its cities are
     * loaded next; an empty or failed reply clears state and city and falls back to the unfiltered
     * dealer list.
     */
    private void getStateList(String countryDocumentId) {
        if(checkForInternet()) {
            Call<StateList> call = BajajApplication.getmAPIService().stateList(provision.getSchemaId("State"), countryDocumentId, "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            stateLinearLayout.setVisibility(View.VISIBLE);
                            allStateList = response.body().getData();
                            stateNameList = new ArrayList<>();
                            for (Datum datum : response.body().getData()) {
                                if (datum.getDocumentId() != null && datum.getDisplayName() != null)
                                    stateNameList.add(new ListData(datum.getDocumentId(), datum.getDisplayName()));
                            }
                            // With states [A, B, C] the picker shows A and the city lookup runs
                            // for A's id, carrying A's name for a state-level dealer search in
                            // case no cities come back.
                            selectState.setText(allStateList.get(0).getDisplayName());
                            getCityList(allStateList.get(0).getDocumentId(),allStateList.get(0).getDisplayName());
                            return;
                        }
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getDealerList();
                    }
                    else {
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getDealerList();
                    }
                }

                @Override
                public void onFailure(Call<StateList> call, Throwable t) {
                    selectState.setText("");
                    stateNameList = null;
                    filteredStateList = null;
                    selectCity.setText("");
                    cityNameList = null;
                    filteredCityList = null;
                    getDealerList();
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Binds the layout's views to fields and reads the language code; it must run after
     * setContentView, because every lookup searches the inflated layout.
     */
    private void initializeComponent() {
        stateLinearLayout = findViewById(R.id.stateLinearLayout);
        cityLinearLayout = findViewById(R.id.cityLinearLayout);
        attachmentImageView = findViewById(R.id.GetImage);
        remarkEditText = findViewById(R.id.createFeedbackRemark);
        dealerList = findViewById(R.id.dealerList);
        vehicleList = findViewById(R.id.edit_vehicle);
        customerVoiceLinearLayout = findViewById(R.id.customerVoiceLinearLayout);
        edit_tags = findViewById(R.id.edit_tags);
        selectCustomerVoice = findViewById(R.id.selectCustomerVoice);
        edit_interaction = findViewById(R.id.edit_interaction);
        edit_interaction_text = findViewById(R.id.edit_interaction_text);
        interactionView = findViewById(R.id.edit_interaction_view);
        LinearLayout concernSaleLayout = findViewById(R.id.concernSaleLayout);
        LinearLayout concernServiceLayout = findViewById(R.id.concernServiceLayout);
        backButton = findViewById(R.id.btn_back);
        btn_back_text = findViewById(R.id.btn_back_text);
        saleArrowIcon = findViewById(R.id.concernSaleDr);
        serviceArrowIcon = findViewById(R.id.concernServiceDr);
        TextView concernSale = findViewById(R.id.concernSale);
        TextView concernService = findViewById(R.id.concernService);
        submitButton = findViewById(R.id.AddConcernSubmit);
        Spinner stateList = findViewById(R.id.stateList);
        Spinner cityList = findViewById(R.id.cityList);
        txt_selectcategory = findViewById(R.id.txt_selectcategory);
        selectCategoryFields = findViewById(R.id.selectCategoryFields);
        selectDealer = findViewById(R.id.selectDealer);
        vehicleLinearLayoutIB = findViewById(R.id.vehicleLinearLayoutIB);
        txt_vehicle = findViewById(R.id.txt_vehicle);
        vehicleRadioGroup = findViewById(R.id.vehicleRadioGroup);
        vehicleRadio1 = findViewById(R.id.vehicle_1);
        vehicleRadio2 = findViewById(R.id.vehicle_2);
        vehicleRadio3 = findViewById(R.id.vehicle_3);
        languageCode = Storage.getInstance().getString("LanguageCode");
        txt_dealer = findViewById(R.id.txt_dealer);
        concernAttachment = findViewById(R.id.concernAttachment);
        vehicleDivider = findViewById(R.id.vehicleView);
        selectState = findViewById(R.id.selectState);
        selectCity = findViewById(R.id.selectCity);
        selectDealer = findViewById(R.id.selectDealer);
        selectCustomerVoice = findViewById(R.id.selectCustomerVoice);
        txt_state = findViewById(R.id.txt_state);
        txt_city = findViewById(R.id.txt_city);
    }

    /**
     * Fetches captions for the "Feedback" schema in languageCode and applies each by its system
     * name, compared without case. Some captions set labels and hints at once; others replace the
     * default strings used later by dialogs and popups. It runs beside the load chain and drives
     * the shared progress dialog itself.
     */
    private void localizedLanguage() {
        if(checkForInternet()) {
            showProgressDialog();
            Call<ContactSchemaLanguage> languageCall = BajajApplication.getmAPIService().localizedlanguageprofile(provision.getSchemaId("Feedback"), languageCode, "Bearer " + identity.getAuthorization());
            languageCall.enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ContactSchemaLanguage contactSchemaLanguage = response.body();

                        if (contactSchemaLanguage.getCustomCaptions() != null && contactSchemaLanguage.getCustomCaptions().size() > 0) {
                            List<CustomCaption> captionList = new ArrayList<>();
                            captionList = contactSchemaLanguage.getCustomCaptions();
                            if (captionList != null) {
                                for (CustomCaption document : captionList) {
                                    // Each caption is tested against every key, so one name can
                                    // set several targets, and an unknown name changes nothing.
                                    if (document.getSystemName().equalsIgnoreCase("Vehicle"))
                                        txt_vehicle.setText(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Dealer"))
                                        txt_dealer.setText(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Enter Your Comments"))
                                        remarkEditText.setHint(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Submit"))
                                        submitButton.setText(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Attach Images"))
                                        concernAttachment.setText(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Ad concern"))
                                        btn_back_text.setText(document.getMessage());
                                    if (document.getSystemName().equalsIgnoreCase("Select dealer")) {
                                        selectDealerText = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("OK")) {
                                        popUpOK = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("Thank you")) {
                                        popUpThanks = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("We have registered your concerns, and will get back to you soon")) {
                                        popUpText = document.getMessage();
                                    }
                                    if(document.getSystemName().equalsIgnoreCase("State")) {
                                        txt_state.setText(document.getMessage());
                                    }
                                    if(document.getSystemName().equalsIgnoreCase("City")) {
                                        txt_city.setText(document.getMessage());
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("   Something went wrong, Please try again later   ")) {
                                        serverError = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("Please enter your comments")) {
                                        commentValidation = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("No dealers available for selected city")) {
                                        noDealerAvailable = document.getMessage();
                                    }
                                    if(document.getSystemName().equalsIgnoreCase("State not found")) {
                                        selectState.setHint(document.getMessage());
                                    }
                                    if(document.getSystemName().equalsIgnoreCase("City not found")) {
                                        selectCity.setHint(document.getMessage());
                                    }
                                    if(document.getSystemName().equalsIgnoreCase("Dealer not found")) {
                                        selectDealer.setHint(document.getMessage());
                                    }
                                    // These keys are the fields' current values, which start as
                                    // the English defaults; for example a caption named "select
                                    // city" replaces selectCityText.
                                    if(document.getSystemName().equalsIgnoreCase(selectCityText)) {
                                        selectCityText = document.getMessage();
                                    }
                                    if(document.getSystemName().equalsIgnoreCase(selectStateText)) {
                                        selectStateText = document.getMessage();
                                    }
                                    if(document.getSystemName().equalsIgnoreCase(noCityAvailable)) {
                                        noCityAvailable = document.getMessage();
                                    }
                                    if(document.getSystemName().equalsIgnoreCase(noStateAvailable)) {
                                        noStateAvailable = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("Please select customer voice")) {
                                        customerVoiceValidationMessage = document.getMessage();
                                    }
                                    if (document.getSystemName().equalsIgnoreCase("Please select dealer")) {
                                        dealerValidationMessage = document.getMessage();
                                    }
                                }
                            }
                        }
                        // Hidden here whether or not any captions arrived.
                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }
            });
        }
        else {
            showInternetDialog();
        }
    }

    /**
     * Asks for the camera permission with request code 0 when it is denied, leaving
     * onRequestPermissionsResult to start the capture; with permission held it starts the capture
     * at once. Both rationale branches make the same request.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(NewConcernActivity.this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(NewConcernActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                ActivityCompat.requestPermissions(NewConcernActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        } else {
            // ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap in the result's
            // "data" extra, which onActivityResult reads for request code 0.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Same pattern for the gallery: the storage permission is asked with code 1, and once held the
     * picker starts with request code 2, the code onActivityResult handles for picked images.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(NewConcernActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(NewConcernActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(NewConcernActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Shows a non-cancelable notice whose only button closes the activity; the message is a noun,
     * so "Vehicle" becomes "Vehicle data not found".
     */
    private void popupNoData(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.no_transaction_popup, null);
        TextView txtMessage = view.findViewById(R.id.PopupText);
        if (message != null)
            txtMessage.setText(message + " data not found");
        Button ok = view.findViewById(R.id.popupDone);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Opens a searchable single-list dialog over allListData and hands calledFrom to
     * DialogListAdapter along with the data. Only "CustomerVoice" gets the layout with Clear and
     * Done buttons and is made non-cancelable, so Done is how the voice count gets updated.
     */
    private void setDialogData(final ArrayList<ListData> allListData, String title, final String calledFrom) {
        if(listDialog==null || !listDialog.isShowing()) {
            View dialogView;
            if (calledFrom.equals("CustomerVoice")) {
                dialogView = View.inflate(NewConcernActivity.this, R.layout.dialog_main_layout_button, null);
                clearButton = dialogView.findViewById(R.id.clearListDialog);
                doneButton = dialogView.findViewById(R.id.doneDialog);
            }
            else {
                dialogView = View.inflate(NewConcernActivity.this, R.layout.dialog_main_layout, null);
            }
            listDialog = new Dialog(NewConcernActivity.this);
            listDialog.setContentView(dialogView);
            listDialog.show();
            if(calledFrom.equals("CustomerVoice"))
                listDialog.setCancelable(false);
            // Pins the dialog window to the top of the screen.
            Window window = listDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            window.setAttributes(wlp);
            wlp.alpha = 4.0f;
            TextView txt_header = dialogView.findViewById(R.id.txt_header);
            txt_header.setText(title);
            searchView = dialogView.findViewById(R.id.searchView);
            noDataTextDialog = dialogView.findViewById(R.id.noDataTextDialog);

            if(clearButton!=null)
                clearButton.setOnClickListener(v -> clearDialogSelection(calledFrom));

            if(doneButton!=null)
                doneButton.setOnClickListener(v-> {
                    // The count runs over the full customerVoiceList, so voices checked in a
                    // filtered view count too; with three checked the row reads "Selected : 3".
                    listDialog.cancel();
                    if(customerVoiceList!=null && customerVoiceList.size()>0) {
                        checkedVoiceCount = 0;
                        for( ListData object : customerVoiceList) {
                            if(object.getIsChecked())
                                checkedVoiceCount++;
                        }
                        String selectedVoiceText = "Selected : "+checkedVoiceCount;
                        selectCustomerVoice.setText(selectedVoiceText);
                    }
                });

            // Filtering runs on every keystroke as well as on submit, each time from the full
            // allListData passed in, so deleting characters widens the result again.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    filterList(s, allListData, calledFrom);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    filterList(s, allListData, calledFrom);
                    return true;
                }
            });


            // The RecyclerView comes from the freshly inflated dialog view, so the divider
            // decoration is added once per dialog.
            recyclerView = dialogView.findViewById(R.id.recycle_tag);
            DividerItemDecoration dividerItemDecorationTag = new DividerItemDecoration(recyclerView.getContext(),
                    DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecorationTag);
            DialogListAdapter adapter = new DialogListAdapter(allListData, NewConcernActivity.this, _activityFrom, calledFrom);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uploads the image shown in attachmentImageView, if any, to the complaint just created.
     * Either outcome of the upload, or having no image, ends with the thank-you popup, because the
     * complaint already exists by then. An IOException while writing the file is only printed.
     */
    private void submitAttachment(String complaintId) {
        if (attachmentImageView.getDrawable() != null) {
            try {
                // onActivityResult puts the image in through setImageBitmap, so the drawable is
                // read back as a BitmapDrawable.
                Bitmap image = ((BitmapDrawable) attachmentImageView.getDrawable()).getBitmap();
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // The bitmap is recompressed as JPEG at quality 80 and written to one fixed cache
                // file that each upload overwrites; the ".png" name does not change the JPEG
                // content.
                image.compress(Bitmap.CompressFormat.JPEG, 80, bytearrayoutputstream);
                byte[] byte_arr = bytearrayoutputstream.toByteArray();
                File file = new File(getCacheDir(), "ConcernImage.png");
                FileOutputStream fos = null;

                fos = new FileOutputStream(file);

                fos.write(byte_arr);
                fos.flush();
                fos.close();

                // The file goes as the multipart part named "Data" of the upload for this
                // complaint id.
                MultipartBody.Part body = Utility.getRetroRequestImage("Data", file);
                Call<FeedbackResponse> attachmentCall = BajajApplication.getmAPIService().uploadAttachmentConcern(provision.getSchemaId("Complaint"), complaintId, body, "Bearer " + identity.getAuthorization());
                attachmentCall.enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        hideProgressDialog();
                        popupThankYou();
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        hideProgressDialog();
                        popupThankYou();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            hideProgressDialog();
            popupThankYou();
        }
    }

    /**
     * Loads the selected vehicle's service history and, for a "Service" concern, offers "None"
     * plus the document numbers of the latest service entries in the interaction spinner;
     * otherwise the spinner and its label are hidden. With no vehicle or no IBID selected nothing
     * is requested.
     */
    public void SetInteraction() {
        if(checkForInternet()) {
            if (selectedVehicle != null && selectedVehicle.getIBID() != null) {
                Call<VehicleDetail> call = BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"), selectedVehicle.getIBID(), "Bearer " + identity.getAuthorization());
                call.enqueue(new Callback<VehicleDetail>() {
                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getServiceHistory() != null && response.body().getServiceHistory().size() > 0) {
                                List<String> mInteractionList = new ArrayList<>();
                                mInteractionList.add("None");
                                int i = 0;
                                // newest entries first, at most three services
                                for (int j = response.body().getServiceHistory().size(); j > 0; j--) {
                                    if (response.body().getServiceHistory().get(j - 1).getDocumentType() != null && response.body().getServiceHistory().get(j - 1).getDocumentType().equals("Service")) {
                                        if (response.body().getServiceHistory().get(j - 1).getDocumentNo() != null)
                                            mInteractionList.add(response.body().getServiceHistory().get(j - 1).getDocumentNo());
                                        // i counts service entries, including those without a
                                        // number, so the list can hold fewer than three numbers.
                                        // For example, history [S1, sale, S2, S3, S4] yields None,
                                        // S4, S3, S2.
                                        i++;
                                    }
                                    if (i == 3)
                                        break;
                                }
                                // The spinner appears only when at least one number was added and
                                // the concern type is "Service".
                                if (mInteractionList.size() > 1 && getConcernType().equals("Service")) {
                                    ArrayAdapter<String> serviceArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item, mInteractionList);
                                    serviceArrayAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item);
                                    edit_interaction.setAdapter(serviceArrayAdapter);
                                    edit_interaction.setVisibility(View.VISIBLE);
                                    edit_interaction_text.setVisibility(View.VISIBLE);
                                    interactionView.setVisibility(View.VISIBLE);
                                    hideProgressDialog();
                                    return;
                                }
                            }
                            edit_interaction.setVisibility(View.GONE);
                            edit_interaction_text.setVisibility(View.GONE);
                            interactionView.setVisibility(View.GONE);
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                            Errorpopup(serverError);
                        }
                    }

                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                });
            }

        }
        else {
            showInternetDialog();
        }
    }

    /**
     * Loads the cities of the given state, selects the first one and searches dealers by that
     * city's display name. If no cities come back, or the call fails, dealers are searched by the
     * state name instead, so stateName is used only on that fallback.
     */
    public void getCityList(String stateDocumentId, String stateName) {
        if(checkForInternet()) {
            Call<CityList> call = BajajApplication.getmAPIService().allCitiesStatewise(provision.getSchemaId("City"), stateDocumentId, "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // The city row is shown only once a city list with entries arrives.
                            cityLinearLayout.setVisibility(View.VISIBLE);
                            allCityList = response.body().getData();
                            cityNameList = new ArrayList<>();
                            for (Datum datum : allCityList)
                                if (datum.getDocumentId() != null && datum.getDisplayName() != null)
                                    cityNameList.add(new ListData(datum.getDocumentId(), datum.getDisplayName()));
                            selectCity.setText(allCityList.get(0).getDisplayName());
                            getFilteredDealerList(null,allCityList.get(0).getDisplayName());
                            return;
                        }
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getFilteredDealerList(stateName,null);
                    }
                    else {
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getFilteredDealerList(stateName,null);
                    }
                }

                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    selectCity.setText("");
                    cityNameList = null;
                    filteredCityList = null;
                    getFilteredDealerList(stateName,null);
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Fallback dealer source used when no location could be resolved: lists every dealer under the
     * parent organization from the intent. An unsuccessful reply or a missing parent id shows the
     * no-data popup, which closes the activity, and a transport failure shows ErrorpopupPB.
     */
    public void getDealerList() {
        if(checkForInternet()) {
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            if(parentOrganizationId!=null) {
                Call<DealerList> call = BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(),parentOrganizationId);
                call.enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            allDealerList = response.body().getData();
                            dealerNameList = new ArrayList<>();
                            // Dealer items are built from every record, without the null checks
                            // used for states and cities.
                            for (int i = 0; i < allDealerList.size(); i++)
                                dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(), allDealerList.get(i).getDisplayName()));
                            // The filtered list is the same object as dealerNameList, not a copy.
                            // selectedDealer keeps its previous value, which is 0 on a new
                            // activity, unless the list is empty, when it becomes -1.
                            filteredDealerList = dealerNameList;
                            if (dealerNameList.isEmpty())
                                selectedDealer = -1;
                            // This ends the load chain on the fallback path; selectDealer's text
                            // is not set here.
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                            popupNoData("Dealer");
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        hideProgressDialog();
                        ErrorpopupPB(serverError);
                    }
                });
            }
            else {
                hideProgressDialog();
                popupNoData("Dealer");
            }
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Searches dealers near the coordinates saved in Storage, filtered by city name or by state
     * name, with fixed arguments 2000 and 0. A non-empty reply preselects the first dealer at
     * index 0; an empty or unsuccessful reply leaves no dealer and selectedDealer at -1, which the
     * submit methods reject. Any reply ends the load chain.
     */
    public void getFilteredDealerList(String state, String city) {
        if(checkForInternet()) {
            // Longitude and latitude are kept as strings and parsed to doubles on each search;
            // longitude is passed before latitude.
            Call<DealerList> call = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"),city,state,null,null,null,2000,0,Double.parseDouble(Storage.getInstance().getString("Longitude")),Double.parseDouble(Storage.getInstance().getString("Latitude")),"Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    if(response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull() && response.body().getData()!=null && response.body().getData().size()>0) {
                        allDealerList = response.body().getData();
                        dealerNameList = new ArrayList<>();
                        for(int i=0;i<allDealerList.size();i++)
                            dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(),allDealerList.get(i).getDisplayName()));
                        filteredDealerList = dealerNameList;
                        selectDealer.setText(allDealerList.get(0).getDisplayName());
                        selectedDealer = 0;
                        hideProgressDialog();
                    }
                    else {
                        dealerNameList = null;
                        filteredDealerList = null;
                        selectDealer.setText("");
                        selectedDealer = -1;
                        hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB(serverError);
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Spinner-flow vehicle load: fills the spinner with registration numbers in list order and
     * wires selection to selectedVehicle and, for a "Service" concern, to SetInteraction. It then
     * shows submit and continues with getCCMTags. An empty or missing list shows the no-data popup
     * that closes the activity.
     */
    public void getVehicleList() {
        if(checkForInternet()) {
            Call<MyVehicleList> call = BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                        // Assigned to the static list, so submitConcern indexes the same list the
                        // spinner was built from.
                        allVehicleList = response.body().getCustomerVehicle();
                        if (allVehicleList != null && allVehicleList.size() > 0) {
                            List<String> registrationNo = new ArrayList<>();
                            for (int i = 0; i < allVehicleList.size(); i++)
                                registrationNo.add(allVehicleList.get(i).getRegistrationNo());

                            ArrayAdapter<String> vehicleSpinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item, registrationNo);
                            vehicleSpinnerAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item);
                            vehicleList.setAdapter(vehicleSpinnerAdapter);
                            vehicleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // For an ArrayAdapter the item id equals the position, so it
                                    // indexes allVehicleList directly.
                                    Long selectedId = vehicleList.getSelectedItemId();
                                    selectedVehicle = allVehicleList.get(selectedId.intValue());
                                    if (getConcernType().equals("Service"))
                                        SetInteraction();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    // With nothing selected the first vehicle is used, and
                                    // SetInteraction runs without the concern-type check made on
                                    // selection.
                                    if (allVehicleList != null && allVehicleList.size() > 0)
                                        selectedVehicle = allVehicleList.get(0);
                                    SetInteraction();
                                }
                            });
                            submitButton.setVisibility(View.VISIBLE);
                            getCCMTags();
                            return;
                        }
                    }
                    hideProgressDialog();
                    popupNoData("Vehicle");
                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * IB-flow vehicle load: writes the first one, two or three registration numbers onto the radio
     * buttons and makes them visible, then shows submit and continues with getDistributorCountry.
     * Only sizes 1 to 3 have a case, so other sizes leave the radios as the layout set them; an
     * empty list shows the no-data popup.
     */
    public void getVehicleListIB() {
        if(checkForInternet()) {
            Call<MyVehicleList> getVehicleListCall = BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(),"Bearer "+identity.getAuthorization());
            getVehicleListCall.enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                        // Kept in the static list that submitConcernIB later searches by
                        // registration number.
                        allVehicleList = response.body().getCustomerVehicle();
                        if (allVehicleList.size() > 0) {
                            switch (allVehicleList.size()) {
                                case 3:
                                    vehicleRadio1.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(0) != null && allVehicleList.get(0).getRegistrationNo() != null)
                                        vehicleRadio1.setText(allVehicleList.get(0).getRegistrationNo());

                                    vehicleRadio2.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(1) != null && allVehicleList.get(1).getRegistrationNo() != null)
                                        vehicleRadio2.setText(allVehicleList.get(1).getRegistrationNo());

                                    vehicleRadio3.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(2) != null && allVehicleList.get(2).getRegistrationNo() != null)
                                        vehicleRadio3.setText(allVehicleList.get(2).getRegistrationNo());
                                    break;
                                case 2:
                                    vehicleRadio1.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(0) != null && allVehicleList.get(0).getRegistrationNo() != null)
                                        vehicleRadio1.setText(allVehicleList.get(0).getRegistrationNo());

                                    vehicleRadio2.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(1) != null && allVehicleList.get(1).getRegistrationNo() != null)
                                        vehicleRadio2.setText(allVehicleList.get(1).getRegistrationNo());
                                    break;

                                case 1:
                                    vehicleRadio1.setVisibility(View.VISIBLE);
                                    if (allVehicleList.get(0) != null && allVehicleList.get(0).getRegistrationNo() != null)
                                        vehicleRadio1.setText(allVehicleList.get(0).getRegistrationNo());
                                    break;
                            }
                            submitButton.setVisibility(View.VISIBLE);
                            getDistributorCountry();
                            return;
                        }
                    }
                    hideProgressDialog();
                    popupNoData("Vehicle");
                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Runs before the following onResume, so setting skipNextReload here stops that resume from
     * reloading once dealers are loaded. Code 0 is the camera thumbnail and code 2 a gallery pick;
     * the result code is not checked, and a null intent leaves the image unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        skipNextReload = dealerNameList != null;

        if (requestCode == 0) {
            if (data != null) {
                Bitmap CapturedImage = (Bitmap) data.getExtras().get("data");
                // The image view is looked up again before setting, so the result lands on the
                // current layout's view.
                attachmentImageView = findViewById(R.id.GetImage);
                attachmentImageView.setImageBitmap(CapturedImage);
            }
        }

        if (requestCode == 2) {
            if (data != null) {
                Uri fullPhotoUri = data.getData();
                String imgPath;
                // The picked URI is resolved to a file path through the MediaStore DATA column,
                // and the full image is decoded from that path.
                String[] column = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(fullPhotoUri, column, null, null, null);
                cursor.moveToFirst();
                int colindex = cursor.getColumnIndex(column[0]);
                imgPath = cursor.getString(colindex);
                cursor.close();
                attachmentImageView = findViewById(R.id.GetImage);
                attachmentImageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
            }
        }
    }

    /**
     * Sets up the screen but loads no data; onResume starts the load chain. The progress dialog
     * shown first stays up until a step of that chain, or the caption load, hides it.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        showProgressDialog();

        _activityFrom = getIntent().getStringExtra("ActivityFrom");
        parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
        Gson gson = new Gson();
        // Identity and provision come from JSON saved in Storage; each request uses the bearer
        // token from identity and schema ids from provision.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }
        setContentView(R.layout.activity_add_concern);

        initializeComponent();

        if (languageCode != null && !languageCode.equals("en-US"))
            localizedLanguage();

        // Only "Domestic" shows the customer-voice row and takes the concern type from the intent;
        // every other flow gets the fixed "Add Concern" title.
        if (_activityFrom != null && _activityFrom.equals("Domestic")) {
            customerVoiceLinearLayout.setVisibility(View.VISIBLE);
            if (getIntent().getStringExtra("ConcernType") != null) {
                ConcernType = getIntent().getStringExtra("ConcernType");
                // A "Service" extra gives the title "Service Related Concern"; localizedLanguage
                // may later set this title again from its "Ad concern" caption, since its callback
                // runs after this line.
                String title = ConcernType + " Related Concern";
                btn_back_text.setText(title);
            }
            checkedVoiceCount = 0;
        } else
            btn_back_text.setText("Add Concern");

        backButton.setOnClickListener(view -> finish());

        // The IB flow hides the category fields and the vehicle and dealer spinners and shows the
        // radio group and the dealer text field instead, so its submit reads the radio group and
        // not the spinner.
        if (_activityFrom != null && _activityFrom.equals("IB")) {
            txt_selectcategory.setVisibility(View.GONE);
            selectCategoryFields.setVisibility(View.GONE);
            dealerList.setVisibility(View.GONE);
            selectDealer.setVisibility(View.VISIBLE);
            vehicleList.setVisibility(View.GONE);
            vehicleLinearLayoutIB.setVisibility(View.VISIBLE);
            vehicleDivider.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParamsLabel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the -4 top margin pulls the label up by four pixels.
            layoutParamsLabel.setMargins(0, -4, 0, 0);
            txt_vehicle.setLayoutParams(layoutParamsLabel);
            // Submit is bound here and made visible by whichever vehicle load succeeds.
            submitButton.setOnClickListener(view -> submitConcernIB());
        } else {
            submitButton.setOnClickListener(view -> submitConcern());
        }

    }

    /**
     * Like onActivityResult, this sets skipNextReload so the resume after the permission prompt
     * keeps loaded data. Permission code 0 is the camera, 1 the first storage request and 2 the
     * repeated one; both storage paths open the picker with request code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] granted_results) {
        skipNextReload = dealerNameList != null;
        switch (requestCode) {
            case 0:
                // The capture reuses code 0, which onActivityResult treats as a camera result.
                if (granted_results.length > 0 && granted_results[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, requestCode);
                }
                break;

            //Case one is for gallery
            case 1:
                // Case 1 checks the read-storage permission that was asked for. If read is denied
                // and a rationale is due, nothing happens. If read is denied with no rationale
                // due, read is requested again with code 2.
                if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NewConcernActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // do nothing
                    } else {
                        ActivityCompat.requestPermissions(NewConcernActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    if (granted_results.length > 0 && granted_results[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, requestCode + 1);
                    }
                }
                break;

            // Reached when case 1 asked again; a grant opens the picker, whose result also arrives
            // as request code 2.
            case 2:
                if (granted_results.length > 0 && granted_results[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, requestCode);
                }
                break;
        }
    }

    /**
     * Every resume restarts the whole load chain, except the one right after a permission or
     * picker result once dealers are loaded. For IB it runs vehicles, then distributor country,
     * then states, then the first state's cities, then dealers. For other flows it runs vehicles,
     * then CCM tags, then country list, then states, then cities, then dealers. The progress
     * dialog shown in onCreate is hidden at whichever step ends the chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so only one resume is skipped.
        if (skipNextReload) {
            skipNextReload = false;
            return;
        }
        if (_activityFrom != null && _activityFrom.equals("IB"))
            getVehicleListIB();
        else
            getVehicleList();
    }

    /**
     * Has the public (View) signature that a layout onClick attribute needs; the positive button
     * opens the camera path and the negative one the gallery path.
     */
    public void openSelector(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewConcernActivity.this);
        builder.setTitle("Attach Image");
        builder.setMessage("   Please select to attach a image  ");

        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openCamera();
            }
        });

        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openGallery();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Uses the localized title, message and button text; the dialog cannot be cancelled, so its
     * button, which closes the activity, is the only way out.
     */
    public void popupThankYou() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
        builder.setCancelable(false);
        View view = NewConcernActivity.this.getLayoutInflater().inflate(R.layout.concernpopup, null);
        concernSubmittedButton = view.findViewById(R.id.concernSubmitted);
        TextView txtMessageHeader = view.findViewById(R.id.txtconcern_thankyou);
        txtMessageHeader.setText(popUpThanks);
        TextView textView = view.findViewById(R.id.txtconcern_thankmessage);
        textView.setText(popUpText);
        TextView txtMessage = view.findViewById(R.id.txtconcern_ok);
        txtMessage.setText(popUpOK);

        concernSubmittedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Moves checked voices to the front while keeping the order inside each group, so [A, B✓, C,
     * D✓] becomes [B, D, A, C]. It assigns a new list object, so anything still pointing at the
     * old list keeps the old order.
     */
    public void rearrangeCustomerVoiceList() {
        ArrayList<ListData> checkedVoiceList = new ArrayList<>();
        ArrayList<ListData> unCheckedList = new ArrayList<>();
        for (ListData object :customerVoiceList ) {
            if(object.getIsChecked())
                checkedVoiceList.add(object);
            else
                unCheckedList.add(object);
        }
        customerVoiceList = new ArrayList<>();
        customerVoiceList.addAll(checkedVoiceList);
        customerVoiceList.addAll(unCheckedList);

    }

    /**
     * Expands the search field of the last list dialog; searchView is null until setDialogData has
     * run once.
     */
    public void searchViewOnClick(View view) {
        searchView.setIconified(false);
    }

    /**
     * Starts each opening from the full city list, so a previous search is not carried over; with
     * no cities the localized no-city message is shown.
     */
    public void showCityDialog(View view) {
        if(cityNameList!=null && cityNameList.size()>0) {
            filteredCityList = cityNameList;
            setDialogData(filteredCityList, selectCityText, "City");
        }
        else
            Errorpopup(noCityAvailable);
    }

    /**
     * Builds the voice list once, from the tags of the current concern type, and later openings
     * only reorder it, so checked flags persist between openings. Service voices carry a code and
     * parent tag id, which submitConcern uses to group them; sales voices are built with only id
     * and name.
     */
    public void showCustomerVoiceDialog(View view) {
        if(customerVoiceList==null) {
            customerVoiceList = new ArrayList<>();
            if(ConcernType.equals("Service")) {
                if (serviceTags != null && serviceTags.size()>0) {
                    for (CCMTag object : serviceTags) {
                        for (CustomerVoice object1 : object.getCustomerVoice()) {
                            if (object1.getDisplayName() != null){
                                ListData obj = new ListData();
                                obj.setDocumentId(object1.getDocumentId());
                                obj.setDisplayName(object1.getDisplayName());
                                obj.setCode(object1.getCode());
                                obj.setParentDocumentId(object.getDocumentId());
                                customerVoiceList.add(obj);
                            }
                        }
                    }
                }
                else{
                    // The sales branch below shows this same text when it finds no sales tags.
                    Errorpopup("   Service tag not found   ");
                    return;
                }
            }
            else {
                if (salesTags != null && salesTags.size()>0) {
                    for (CCMTag object : salesTags) {
                        for (CustomerVoice object1 : object.getCustomerVoice()) {
                            if (object1.getDisplayName() != null)
                                customerVoiceList.add(new ListData(object1.getDocumentId(), object1.getDisplayName()));
                        }
                    }
                }
                else{
                    Errorpopup("   Service tag not found   ");
                    return;
                }
            }
        }
        else {
            // Reopening only reorders, so voices already checked appear first.
            if(customerVoiceList.size()>0)
                rearrangeCustomerVoiceList();
        }
        // The list is non-null from here on, so a later call skips the build and comes back to
        // this check.
        if(customerVoiceList.size()==0) {
            ErrorpopupPB("No Customer Voice Found");
            return;
        }
        // Reset to the full, possibly reordered list so the dialog opens unfiltered.
        filteredCustomerVoiceList = customerVoiceList;
        setDialogData(filteredCustomerVoiceList, "Select customer voice", "CustomerVoice");
    }

    /**
     * Opens the dealer dialog on the full dealerNameList; since filteredDealerList is then that
     * same list, an index picked without searching refers to the full list.
     */
    public void showDealerDialog(View view) {
        if(dealerNameList!=null && dealerNameList.size()>0) {
            filteredDealerList = dealerNameList;;
            setDialogData(filteredDealerList, selectDealerText, "Dealer");
        }
        else
            Errorpopup(noDealerAvailable);
    }

    public void showStateDialog(View view) {
        if(stateNameList!=null && stateNameList.size()>0) {
            filteredStateList = stateNameList;
            setDialogData(filteredStateList, selectStateText, "State");
        }
        else
            Errorpopup(noStateAvailable);
    }

    /**
     * Opens the tag chooser and clears any chosen voice. A "Service" concern with service tags
     * lists those with the engine icon; otherwise sales tags are listed with the other icon.
     * NewConcernTagadapter receives the tags and this activity.
     */
    public void showTagDialog(View view) {
        final View tagdialogView = View.inflate(NewConcernActivity.this, R.layout.select_tag_layout, null);
        tagdialog = new Dialog(this);
        tagdialog.setContentView(tagdialogView);
        tagdialog.show();
        selectCustomerVoice.setText("");
        SelectedVoice = -1;

        ArrayList<FeedbackData> tagList = new ArrayList<>();
        if(ConcernType.equals("Service") && serviceTags!=null && serviceTags.size()>0) {
            for (CCMTag object:serviceTags) {
                if(object.getDisplayName()!=null)
                    tagList.add(new FeedbackData(object.getDisplayName(), R.drawable.engine));
            }
        }
        else if(salesTags!=null && salesTags.size()>0) {
            for (CCMTag object:salesTags) {
                if(object.getDisplayName()!=null)
                    tagList.add(new FeedbackData(object.getDisplayName(), R.drawable.other));
            }
        }
        RecyclerView tag_recyclerView = tagdialogView.findViewById(R.id.recycle_tag);
        NewConcernTagadapter newtagadapter = new NewConcernTagadapter(tagList, NewConcernActivity.this, "Tag", _activityFrom);
        tag_recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        tag_recyclerView.setItemAnimator(new DefaultItemAnimator());
        tag_recyclerView.setAdapter(newtagadapter);
    }

    /**
     * Validates dealer, voice count, then remark, in that order, each failure with its own
     * message. It then fetches the spinner vehicle's detail for its item id, stores that id on the
     * vehicle, builds the complaint JSON with grouped customer voices and posts it; success
     * continues with submitAttachment.
     */
    public void submitConcern() {
        if(checkForInternet()) {
            showProgressDialog();
            // Captured before the callbacks, so the vehicle used is the one selected when submit
            // was pressed.
            Long selectedId = vehicleList.getSelectedItemId();
            String remark = remarkEditText.getText().toString();
            if(selectedDealer<0) {
                hideProgressDialog();
                Errorpopup(dealerValidationMessage);
            }
            else if(checkedVoiceCount<1) {
                hideProgressDialog();
                Errorpopup(customerVoiceValidationMessage);
            }
            else if (!remark.equals("")){
                // The complaint needs the item id this detail carries; the id is written back onto
                // the list entry before the JSON is built.
                Call<CustomerVehicle> getVehicleDetailCall = BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), allVehicleList.get(selectedId.intValue()).getIBID(), "Bearer " + identity.getAuthorization());
                getVehicleDetailCall.enqueue(new Callback<CustomerVehicle>() {
                    @Override
                    public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getItemId()!=null) {
                            allVehicleList.get(selectedId.intValue()).setItemId(response.body().getItemId());
                            JSONObject sendingData = new JSONObject();
                            try {
                                // A null list or a dealer without id stops the submit after hiding
                                // the progress dialog, without a message.
                                if(filteredDealerList==null || filteredDealerList.get(selectedDealer).getDocumentId()==null) {
                                    hideProgressDialog();
                                    return;
                                }
                                else
                                    sendingData.put("OrganizationId", filteredDealerList.get(selectedDealer).getDocumentId());
                                if (allVehicleList != null && allVehicleList.get(selectedId.intValue()).getItemId() != null && allVehicleList.get(selectedId.intValue()).getIBID() != null && identity.getContactId() != null) {
                                    sendingData.put("ModelId", allVehicleList.get(selectedId.intValue()).getItemId());
                                    sendingData.put("IBID", allVehicleList.get(selectedId.intValue()).getIBID());
                                    sendingData.put("RequestedCustomerID", identity.getContactId());
                                } else {
                                    hideProgressDialog();
                                    Errorpopup(serverError);
                                    return;
                                }

                                sendingData.put("CustomerRemarks", remark);
                                sendingData.put("Category", getConcernType());
                                JSONArray complaintCustomerVoice = new JSONArray();
                                if(customerVoiceList==null) {
                                    hideProgressDialog();
                                    Toast.makeText(getApplicationContext(),"   Please select Customer Voice   ",Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // checked voices are grouped by their parent tag
                                voiceLoop:
                                for (ListData object : customerVoiceList) {
                                    // A voice whose parent tag already has a group is appended to
                                    // that group's array and the outer loop moves on; otherwise a
                                    // new group is created. For example, checked v1 and v3 under
                                    // T1 and v2 under T2 give [{T1: [v1, v3]}, {T2: [v2]}].
                                    if (object.getIsChecked()) {
                                        if (complaintCustomerVoice.length() > 0)
                                            for (int j = 0; j < complaintCustomerVoice.length(); j++) {
                                                JSONObject object1 = complaintCustomerVoice.getJSONObject(j);
                                                // optString with a null fallback returns null when
                                                // the key is absent. org.json's put drops a key
                                                // whose value is null, so voices without a parent
                                                // id, such as sales voices, get no CCMTagId and each
                                                // forms its own group.
                                                if (object1.optString("CCMTagId", null) != null && object1.optString("CCMTagId", null).equals(object.getParentDocumentId())) {
                                                    JSONArray childCustomerVoice = object1.getJSONArray("ComplaintCustomerVoice");
                                                    JSONObject jsonObjectNew = new JSONObject();
                                                    jsonObjectNew.put("DocumentId", object.getDocumentId());
                                                    jsonObjectNew.put("CustomerVoiceName", object.getDisplayName());
                                                    jsonObjectNew.put("CustomerVoiceCode", object.getCode());
                                                    childCustomerVoice.put(jsonObjectNew);
                                                    continue voiceLoop;
                                                }
                                            }

                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("DocumentId", object.getDocumentId());
                                        jsonObject.put("CustomerVoiceName", object.getDisplayName());
                                        jsonObject.put("CustomerVoiceCode", object.getCode());

                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(jsonObject);

                                        jsonObject = new JSONObject();
                                        jsonObject.put("CCMTagId", object.getParentDocumentId());
                                        jsonObject.put("ComplaintCustomerVoice", jsonArray);
                                        complaintCustomerVoice.put(jsonObject);
                                    }
                                }
                                sendingData.put("ComplaintCCMTags", complaintCustomerVoice);

                                // The JSON goes as a string body with the bearer token.
                                Call<FeedbackResponse> feedbackCall = BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), sendingData.toString());
                                feedbackCall.enqueue(new Callback<FeedbackResponse>() {
                                    @Override
                                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                            // The new complaint's document id ties the attachment
                                            // to it.
                                            submitAttachment(response.body().getDocumentId());
                                        } else {
                                            hideProgressDialog();
                                            Errorpopup(serverError);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                        hideProgressDialog();
                                        Errorpopup(serverError);
                                    }
                                });

                            } catch (JSONException e) {
                                hideProgressDialog();
                                Errorpopup(serverError);
                                e.printStackTrace();
                            }
                        }
                        else  {
                            hideProgressDialog();
                            Errorpopup(serverError);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                });
            }
            else {
                hideProgressDialog();
                Errorpopup(commentValidation);
            }
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * IB-flow submit: checks that a dealer is available, finds the checked radio vehicle by its
     * registration text and requires a remark. It then fetches that vehicle's item id and posts
     * the complaint without category or customer voices; success continues with submitAttachment.
     */
    public void submitConcernIB() {
        if(checkForInternet()) {
            showProgressDialog();
            if(selectedDealer<0) {
                hideProgressDialog();
                // Uses the select-dealer prompt as the message here, not dealerValidationMessage.
                Errorpopup(selectDealerText);
            }
            else {
                int selectedId = vehicleRadioGroup.getCheckedRadioButtonId();
                RadioButton selectedVehicleNumber = vehicleRadioGroup.findViewById(selectedId);
                // The last vehicle whose registration number equals the radio's text wins; with no
                // radio checked the index keeps its earlier value.
                for (int i = 0; i < allVehicleList.size(); i++) {
                    if (selectedVehicleNumber != null && allVehicleList.get(i).getRegistrationNo().equals(selectedVehicleNumber.getText()))
                        selectedVehicleIndex = i;
                }
                String remark = remarkEditText.getText().toString();
                if (remark.equals("")) {
                    hideProgressDialog();
                    // The missing-remark message appears as a toast here, unlike the popup in
                    // submitConcern.
                    Toast.makeText(getBaseContext(), commentValidation, Toast.LENGTH_LONG).show();
                    return;
                }
                Call<CustomerVehicle> getVehicleDetailCall = BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), allVehicleList.get(selectedVehicleIndex).getIBID(), "Bearer " + identity.getAuthorization());
                getVehicleDetailCall.enqueue(new Callback<CustomerVehicle>() {
                    @Override
                    public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                            allVehicleList.get(selectedVehicleIndex).setItemId(response.body().getItemId());
                            JSONObject sendingData = new JSONObject();
                            try {
                                // The dealer comes from filteredDealerList at selectedDealer, the
                                // same rule as in submitConcern, but a missing one shows a toast.
                                if (filteredDealerList != null && filteredDealerList.get(selectedDealer).getDocumentId() != null)
                                    sendingData.put("OrganizationId", filteredDealerList.get(selectedDealer).getDocumentId());
                                else {
                                    hideProgressDialog();
                                    Toast.makeText(getApplicationContext(), "   Dealer Not Found   ", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (allVehicleList != null && allVehicleList.get(selectedVehicleIndex).getItemId() != null && allVehicleList.get(selectedVehicleIndex).getIBID() != null && identity.getContactId() != null) {
                                    sendingData.put("ModelId", allVehicleList.get(selectedVehicleIndex).getItemId());
                                    sendingData.put("IBID", allVehicleList.get(selectedVehicleIndex).getIBID());
                                    sendingData.put("RequestedCustomerID", identity.getContactId());
                                } else {
                                    hideProgressDialog();
                                    Errorpopup(serverError);
                                    return;
                                }

                                // Unlike submitConcern, no Category or ComplaintCCMTags are added.
                                sendingData.put("CustomerRemarks", remark);

                                Call<FeedbackResponse> feedbackCall = BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), sendingData.toString());
                                feedbackCall.enqueue(new Callback<FeedbackResponse>() {
                                    @Override
                                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                                            submitAttachment(response.body().getDocumentId());
                                        } else {
                                            hideProgressDialog();
                                            Errorpopup(serverError);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                        hideProgressDialog();
                                        Errorpopup(serverError);
                                    }
                                });

                            } catch (JSONException e) {
                                hideProgressDialog();
                                Errorpopup(serverError);
                                e.printStackTrace();
                            }
                        } else {
                            hideProgressDialog();
                            Errorpopup(serverError);
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                });
            }
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

}
