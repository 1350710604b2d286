/*
 * Collects a customer concern about one of the user's vehicles and posts it to the backend,
 * optionally with one photo attached. onCreate shows a progress dialog and starts a chain of
 * asynchronous calls: vehicles, then sales and service tags, then countries, then the states of
 * the country coded India, which hides the dialog. The user picks Sales or Service and then
 * Complaint, Query or Suggestion, and fills the location, dealer, tag, voice and response choices
 * through a shared picker dialog. submitConcern validates the choices, builds a JSON body whose
 * fields depend on that kind, creates the concern, then uploads any attachment and thanks the
 * user.
 */
package com.syvovio.bajajfeedback_pb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CCMTag;
import com.syvovio.b2c.api.model.CCMTagDocumentView;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.CountryList;
import com.syvovio.b2c.api.model.CustomerResponse;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.CustomerVoice;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.bajajfeedback_pb.R;
import com.syvovio.bajajfeedback_pb.adapters.DialogListAdapter;
import com.syvovio.bajajfeedback_pb.models.ListData;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers it calls but does not define, such as checkForInternet, showProgressDialog,
 * hideProgressDialog, showInternetDialog and ErrorpopupPB, are inherited through BaseActivity.
 * Network callbacks write fields and views directly, so the fields below can change between user
 * actions while a request is still running.
 */
public class NewConcernPBActivity extends BaseActivity {
    /**
     * Section containers shown or hidden together by the concern-type and related-to handlers;
     * Suggestion hides all seven, Complaint hides only the response section, and Sales, Query and
     * disableComplaint show all of them.
     */
    private LinearLayout vehicleLinearLayout;
    private LinearLayout stateLinearLayout;
    private LinearLayout cityLinearLayout;
    private LinearLayout dealerLinearLayout;
    private LinearLayout tagsLinearLayout;
    private LinearLayout customerVoiceLinearLayout;
    TextView concernAttachmentText;
    ImageView cameraImage;
    ImageView attachmentImage;
    /**
     * Tags from the tag fetch, split by their Department value, with any other or missing
     * department dropped. Each tag holds customer voices and each voice holds customer responses;
     * the dialogs and submitConcern reach them through selectedTag, selectedCustomerVoice and
     * selectedResponse, choosing the list mainly by ConcernType.
     */
    List<CCMTag> salesTags;
    List<CCMTag> serviceTags;
    View responseView;
    View tagsView;
    View voiceView;
    EditText remarkEditText;
    private Spinner dealerList;
    /**
     * Parent organization id from the launching intent; getDealerList reads the same extra again
     * before using it and only queries dealers when it is non-null.
     */
    String parentOrganizationId;
    private Spinner vehicleList;
    TextView concernSaleText;
    TextView concernServiceText;
    TextView concernComplaintText;
    TextView concernSuggestionText;
    TextView concernQueryText;

    private LinearLayout concernSaleLayout;
    private LinearLayout concernServiceLayout;
    private LinearLayout concernComplaintLayout;
    private LinearLayout concernSuggestionLayout;
    private LinearLayout concernQueryLayout;

    ImageView concernSaleDrImage;
    ImageView concernServiceDrImage;
    ImageView concernComplaintDrImage;
    ImageView concernSuggestionDrImage;
    ImageView concernQueryDrImage;

    ImageView backButton;
    Button submitButton;
    Button concernSubmittedButton;
    Identity identity;
    Provision provision;
    /**
     * Single list picker reused by every selection; setDialogData builds a new one only when none
     * is showing, and dialogSearchView, dialogRecyclerView and noDataTextDialog always point into
     * the one built last, which filterList and searchViewOnClick rely on.
     */
    public Dialog listDialog;
    SearchView dialogSearchView;
    RecyclerView dialogRecyclerView;
    public TextView noDataTextDialog;
    /**
     * Launch-context extra from the intent, passed unchanged to each DialogListAdapter.
     */
    private String _activityFrom;
    /**
     * Submit-time progress dialog, separate from the one onCreate shows. Null means none is open;
     * showProgressDialogSubmit only creates one when this is null and hideProgressDialogSubmit
     * nulls it again, so repeated shows do not stack.
     */
    private ProgressDialog progressDialog;
    public TextView selectDealer;
    public TextView selectState;
    public TextView selectCity;
    /**
     * Vehicle set by the spinner listener or defaulted to the first vehicle; submitConcern reads
     * the spinner position rather than this field.
     */
    CustomerVehicle selectedVehicle;
    TextView responseText;
    TextView tagsText;
    TextView customerVoiceText;
    TextView backButtonText;
    public TextView selectTag;
    public TextView selectCustomerVoice;
    public TextView selectResponse;
    /**
     * Ten-second timer started together with the submit dialog; when it ends the dialog becomes
     * cancelable.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so the list is shared by every instance of this activity and keeps its last value
     * after one finishes. Spinner positions index into it, because the spinner adapter is built
     * from it in the same order.
     */
    private static List<CustomerVehicle> allVehicleList;
    /**
     * Raw city, state and dealer records from the location calls, each sorted in place by display
     * name ignoring case. allDealerList holds whichever dealer-returning call answered last, and
     * submitConcern reads it at selectedDealer.
     */
    public List<Datum> allCityList;
    public List<Datum> allStateList;
    public List<Datum> allDealerList;
    /**
     * Id and name pairs fed to the picker dialogs; null until the matching fetch succeeds, in
     * which case the show dialog methods report an error instead of opening a picker.
     */
    private ArrayList<ListData> dealerNameList;
    private ArrayList<ListData> cityNameList;
    private ArrayList<ListData> stateNameList;
    /**
     * Current search results of each picker. The show dialog methods seed them with the full list,
     * and filterList replaces them with a new list on every query change.
     */
    public ArrayList<ListData> filteredCityList;
    public ArrayList<ListData> filteredCustomerVoiceList;
    public ArrayList<ListData> filteredDealerList;
    public ArrayList<ListData> filteredStateList;
    public ArrayList<ListData> filteredTagList;
    /**
     * Chosen positions in the picker lists, with -1 meaning nothing chosen. This class only ever
     * assigns -1; a value of zero or more is read as an index, so selectedTag 2 with
     * selectedCustomerVoice 0 means the first voice of the third tag in the active tag list.
     */
    public int selectedTag;
    public int selectedCustomerVoice;
    public int selectedResponse;
    public int selectedState;
    public int selectedCity;
    public int selectedDealer;
    /**
     * Set by disableComplaint after a missing vehicle; from then on Complaint is greyed out, the
     * Sales, Service, Suggestion and Query handlers skip recoloring it, and getStateList no longer
     * shows the state section.
     */
    boolean complaintDisabled = false;
    /**
     * Absolute path of the temporary file handed to the camera app; onActivityResult decodes and
     * deletes that file and then clears this, and a null here when the camera returns is reported
     * as an error.
     */
    String cameraImagePath;
    /**
     * Full-screen preview of the attachment, kept so the delete confirmation can close it as well.
     */
    PopupWindow fullPopupView;
    /**
     * Either Sales or Service; chooses which tag list the dialogs and the request body use and is
     * sent as Category.
     */
    private String ConcernType;
    /**
     * One of Query, Complaint or Suggestion; decides which fields are required, which request path
     * submitConcern takes and which heading the closing popup shows, and is sent as
     * CallComplaintType.
     */
    private String relatedTo;
    /**
     * Gallery image address handed to the cropper by cropImage.
     */
    private Uri cropUri;
    /**
     * Last cropped image, also placed in attachmentImage for upload.
     */
    Bitmap cropBitmap;

    private LinearLayout responseLinearLayout;

    /**
     * Switches the form into the mode used when the user has no vehicle: Complaint is greyed and
     * unclickable, Query becomes the selection, all choices and remarks are cleared and the
     * attachment controls hidden. It ends with getCCMTags, rerunning the tag, country and state
     * chain, because getVehicleList stops that chain before tags when no vehicle is found.
     */
    private void disableComplaint() {
        concernComplaintLayout.setClickable(false);
        concernComplaintText.setClickable(false);
        concernComplaintText.setTextColor(getResources().getColor(R.color.hint_color_pb));
        concernComplaintDrImage.setImageDrawable(getDrawable(R.drawable.ic_complaint_disable));
        complaintDisabled = true;
        relatedTo = "Query";
        concernQueryText.setTextColor(getResources().getColor(R.color.orange_pb));
        concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_selected));
        // Clears any chosen photo, since submitAttachment uploads whatever the preview holds after
        // any successful create.
        attachmentImage.setImageResource(0);
        selectedTag = -1;
        selectedCustomerVoice = -1;
        selectedResponse = -1;
        selectTag.setText("");
        selectCustomerVoice.setText("");
        selectResponse.setText("");
        relatedTo = "Query";
        remarkEditText.setText("");
        vehicleLinearLayout.setVisibility(View.VISIBLE);
        stateLinearLayout.setVisibility(View.VISIBLE);
        cityLinearLayout.setVisibility(View.VISIBLE);
        dealerLinearLayout.setVisibility(View.VISIBLE);
        tagsLinearLayout.setVisibility(View.VISIBLE);
        customerVoiceLinearLayout.setVisibility(View.VISIBLE);
        responseLinearLayout.setVisibility(View.VISIBLE);
        cameraImage.setVisibility(View.GONE);
        concernAttachmentText.setVisibility(View.GONE);
        getCCMTags();
    }

    /**
     * Filters a picker list by case-insensitive substring of each display name and swaps a fresh
     * adapter into the open dialog's RecyclerView. For example the keyword pu keeps Pune and
     * Kanpur but drops Delhi, and an empty keyword keeps every item because every string contains
     * the empty string. Results go to the filtered list named by fromWhere.
     */
    private void filterList(final String keyword, ArrayList<ListData> nameList, final String fromWhere) {
        try {
            // A null or empty source list leaves the dialog untouched.
            if (nameList != null && nameList.size() > 0) {
                // Only Dealer, State, City, Tag and CustomerVoice have a case; any other
                // fromWhere, such as the CustomerResponse used by showResponseDialog, matches none
                // and the shown list stays as it was.
                switch (fromWhere) {
                    case "Dealer":
                        filteredDealerList = new ArrayList<>();
                        for (ListData item : nameList) {
                            if (item.getDisplayName().toLowerCase().contains(keyword.toLowerCase()))
                                filteredDealerList.add(item);
                        }
                        // The no-data label is hidden before the new adapter goes in and shown
                        // again only when the filtered list is empty.
                        noDataTextDialog.setVisibility(View.GONE);
                        // Layout manager and animator are set again with every new adapter; each
                        // case repeats the same steps with its own filtered list.
                        DialogListAdapter dialogListAdapter = new DialogListAdapter(filteredDealerList, this, _activityFrom, fromWhere);
                        dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        dialogRecyclerView.setAdapter(dialogListAdapter);
                        if (filteredDealerList.size() == 0)
                            noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "State":
                        filteredStateList = new ArrayList<>();
                        for (ListData item : nameList) {
                            if (item.getDisplayName().toLowerCase().contains(keyword.toLowerCase()))
                                filteredStateList.add(item);
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter dialogListAdapter1 = new DialogListAdapter(filteredStateList, this, _activityFrom, fromWhere);
                        dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        dialogRecyclerView.setAdapter(dialogListAdapter1);
                        if (filteredStateList.size() == 0)
                            noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "City":
                        filteredCityList = new ArrayList<>();
                        for (ListData item : nameList) {
                            if (item.getDisplayName().toLowerCase().contains(keyword.toLowerCase()))
                                filteredCityList.add(item);
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter dialogListAdapter2 = new DialogListAdapter(filteredCityList, this, _activityFrom, fromWhere);
                        dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        dialogRecyclerView.setAdapter(dialogListAdapter2);
                        if (filteredCityList.size() == 0)
                            noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "Tag":
                        filteredTagList = new ArrayList<>();
                        for (ListData item : nameList) {
                            if (item.getDisplayName().toLowerCase().contains(keyword.toLowerCase()))
                                filteredTagList.add(item);
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter dialogListAdapter3 = new DialogListAdapter(filteredTagList, this, _activityFrom, fromWhere);
                        dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        dialogRecyclerView.setAdapter(dialogListAdapter3);
                        if (filteredTagList.size() == 0)
                            noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "CustomerVoice":
                        filteredCustomerVoiceList = new ArrayList<>();
                        for (ListData item : nameList) {
                            if (item.getDisplayName().toLowerCase().contains(keyword.toLowerCase()))
                                filteredCustomerVoiceList.add(item);
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter dialogListAdapter4 = new DialogListAdapter(filteredCustomerVoiceList, this, _activityFrom, fromWhere);
                        dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        dialogRecyclerView.setAdapter(dialogListAdapter4);
                        if (filteredCustomerVoiceList.size() == 0)
                            noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every tag document, keeps the Sales and Service ones in two fresh lists, then
     * continues the startup chain with getCountryList. The lists are replaced rather than appended
     * to, so the second run from disableComplaint does not duplicate tags.
     */
    private void getCCMTags() {
        if (checkForInternet()) {
            Call<CCMTagDocumentView> call = BajajApplication.getmAPIService().getCCmTag(provision.getSchemaId("CCMTag"), "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<CCMTagDocumentView>() {
                @Override
                public void onResponse(Call<CCMTagDocumentView> call, Response<CCMTagDocumentView> response) {
                    try {
                        // Three checks must all pass: an HTTP success, a body, and the body's own
                        // success flag.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            salesTags = new ArrayList<>();
                            serviceTags = new ArrayList<>();

                            // An empty or missing data list still leaves both lists non-null but
                            // empty, so showTagDialog reports Tag Not Found instead of failing on
                            // null.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                for (CCMTag tag : response.body().getData()) {
                                    // Department is compared exactly, so a value in another letter
                                    // case is dropped.
                                    if (tag.getDepartment() != null && tag.getDepartment().equals("Sales")) {
                                        salesTags.add(tag);
                                    } else if (tag.getDepartment() != null && tag.getDepartment().equals("Service")) {
                                        serviceTags.add(tag);
                                    }
                                }
                            }
                            getCountryList();
                        } else {
                            // An unsuccessful answer shows an error but still continues the chain,
                            // leaving salesTags and serviceTags at their previous values.
                            hideProgressDialog();
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                            getCountryList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CCMTagDocumentView> call, Throwable t) {
                    // A transport failure stops the chain here; no country or state lookup
                    // follows.
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            // Without a connection the chain stops with the indicator hidden and the internet
            // dialog shown; each fetch method repeats this pattern.
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Finds the first country record whose code is India and passes its document id to
     * getStateList. If no record matches, or the answer is empty or unsuccessful, the error popup
     * is shown and no states are loaded.
     */
    private void getCountryList() {
        try {
            if (checkForInternet()) {
                Call<CountryList> call = BajajApplication.getmAPIService().countryList(provision.getSchemaId("Country"), "Bearer " + identity.getAuthorization());
                call.enqueue(new Callback<CountryList>() {
                    @Override
                    public void onResponse(Call<CountryList> call, Response<CountryList> response) {

                        if (response.isSuccessful() && response.body() != null && response.body().isIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            for (Datum country : response.body().getData()) {
                                // Code, not display name, is compared, and a match without a
                                // document id is passed over in favour of a later one.
                                if (country.getCode().equals("India") && country.getDocumentId() != null) {
                                    getStateList(country.getDocumentId());
                                    return;
                                }
                            }
                        }
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }

                    @Override
                    public void onFailure(Call<CountryList> call, Throwable t) {
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                });
            } else {
                hideProgressDialog();
                showInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the states of one country, sorts them by display name ignoring case and builds
     * stateNameList for the state picker. A successful, non-empty answer is the normal end of the
     * startup chain, which is why the progress dialog is hidden here.
     */
    private void getStateList(String countryId) {
        if (checkForInternet()) {
            Call<StateList> call = BajajApplication.getmAPIService().stateList(provision.getSchemaId("State"), countryId, "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().isRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                            // Skipped once complaints are disabled, so a state reload does not
                            // re-show the section that the Service handler hides in that mode.
                            if (!complaintDisabled)
                                stateLinearLayout.setVisibility(View.VISIBLE);
                            allStateList = response.body().getData();
                            // Case is ignored, so assam, Bihar and Kerala sort in that order; a
                            // pair where either name is null compares as equal.
                            Collections.sort(allStateList, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum v1, Datum v2) {
                                    if (v1.getDisplayName() != null && v2.getDisplayName() != null)
                                        return v1.getDisplayName().compareToIgnoreCase(v2.getDisplayName());
                                    return 0;
                                }
                            });
                            // Entries lacking a document id or a display name are left out of the
                            // picker list.
                            stateNameList = new ArrayList<ListData>();
                            for (Datum state : response.body().getData()) {
                                if (state.getDocumentId() != null && state.getDisplayName() != null)
                                    stateNameList.add(new ListData(state.getDocumentId(), state.getDisplayName()));
                            }
                            hideProgressDialog();
                        } else {
                            ErrorpopupPB("State not found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StateList> call, Throwable t) {
                    allCityList = null;
                    allDealerList = null;
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Looks up every view this activity touches and resets the three tag-related selections to -1;
     * it must run after setContentView, or each lookup returns null.
     */
    private void initializeComponent() {

        try {
            vehicleLinearLayout = findViewById(R.id.vehicleLinearLayout);
            stateLinearLayout = findViewById(R.id.stateLinearLayout);
            cityLinearLayout = findViewById(R.id.cityLinearLayout);
            dealerLinearLayout = findViewById(R.id.dealerLinearLayout);
            tagsLinearLayout = findViewById(R.id.tagsLinearLayout);
            customerVoiceLinearLayout = findViewById(R.id.customerVoiceLinearLayout);
            concernAttachmentText = findViewById(R.id.concernAttachment);
            cameraImage = findViewById(R.id.camera);
            attachmentImage = findViewById(R.id.GetImage);
            remarkEditText = findViewById(R.id.createFeedbackRemark);
            dealerList = findViewById(R.id.dealerList);
            vehicleList = findViewById(R.id.edit_vehicle);

            concernSaleLayout = findViewById(R.id.concernSaleLayout);
            concernServiceLayout = findViewById(R.id.concernServiceLayout);
            concernComplaintLayout = findViewById(R.id.concernComplaintLayout);
            concernSuggestionLayout = findViewById(R.id.concernSuggestionLayout);
            concernQueryLayout = findViewById(R.id.concernQueryLayout);

            concernSaleText = findViewById(R.id.concernSale);
            concernServiceText = findViewById(R.id.concernService);
            concernComplaintText = findViewById(R.id.concernComplaint);
            concernSuggestionText = findViewById(R.id.concernSuggestion);
            concernQueryText = findViewById(R.id.concernQuery);

            concernSaleDrImage = findViewById(R.id.concernSaleDr);
            concernServiceDrImage = findViewById(R.id.concernServiceDr);
            concernComplaintDrImage = findViewById(R.id.concernComplaintDr);
            concernSuggestionDrImage = findViewById(R.id.concernSuggestionDr);
            concernQueryDrImage = findViewById(R.id.concernQueryDr);

            responseText = findViewById(R.id.txt_response);
            selectResponse = findViewById(R.id.selectResponse);
            responseView = findViewById(R.id.response_view);
            tagsText = findViewById(R.id.txt_tags);
            tagsView = findViewById(R.id.tags_view);
            customerVoiceText = findViewById(R.id.txt_customervoice);
            voiceView = findViewById(R.id.voice_view);
            backButton = findViewById(R.id.btn_back);
            backButtonText = findViewById(R.id.btn_back_text);
            submitButton = findViewById(R.id.AddConcernSubmit);
            responseLinearLayout = findViewById(R.id.responseLinearLayout);

            selectState = findViewById(R.id.selectState);
            selectCity = findViewById(R.id.selectCity);
            selectDealer = findViewById(R.id.selectDealer);
            selectTag = findViewById(R.id.selectTag);
            selectCustomerVoice = findViewById(R.id.selectCustomerVoice);

            selectedTag = -1;
            selectedCustomerVoice = -1;
            selectedResponse = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up state and listeners, then starts the loading chain with getVehicleList as its last
     * step. The progress dialog is shown first so it covers the whole chain, which getStateList or
     * an error path later hides.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Logs a screen view for analytics before anything else runs.
            BajajApplication.postAnalyticsScreen(this, "MC CONCERN SCREEN", "MC CONCERN SCREEN");
            showProgressDialog();
            _activityFrom = getIntent().getStringExtra("ActivityFrom");
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            // The screen starts as a Sales Query with no dealer, tag or voice chosen.
            ConcernType = "Sales";
            relatedTo = "Query";
            selectedTag = -1;
            selectedCustomerVoice = -1;
            selectedDealer = -1;
            // Identity and Provision are parsed from stored JSON before any request, since every
            // call needs provision's schema ids and identity's authorization token; both must
            // already be stored when this screen opens.
            identity = new Gson().fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = new Gson().fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            // The layout is inflated only now, so initializeComponent must follow it.
            setContentView(R.layout.activity_add_concern_pb);

            // On API 23 and above the window leaves full-screen mode and gets a black status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
            initializeComponent();

            // Attachment controls start hidden because only the Complaint handler shows them.
            cameraImage.setVisibility(View.GONE);
            concernAttachmentText.setVisibility(View.GONE);


            backButtonText.setText("Add Concern");
            backButtonText.setTextSize(14);

            // Back simply finishes the activity; nothing entered is kept.
            backButton.setOnClickListener(v -> {
                finish();
            });

            submitButton.setOnClickListener(v -> {
                submitConcern();
            });

            // Sales tab: highlights Sales, clears every choice, the remarks, the photo and both
            // spinners, and returns to Query. Choices are cleared on every switch because tag
            // indices point into salesTags or serviceTags by ConcernType, so an index kept from
            // the other list would name a different tag or run past its end.
            concernSaleLayout.setOnClickListener(v -> {
                concernSaleText.setTextColor(getResources().getColor(R.color.orange_pb));
                concernServiceText.setTextColor(Color.WHITE);

                Drawable dr = this.getDrawable(R.drawable.ic_products_selected_pb);
                concernSaleDrImage.setImageDrawable(dr);

                dr = this.getDrawable(R.drawable.ic_services_unselected_pb);
                concernServiceDrImage.setImageDrawable(dr);

                ConcernType = "Sales";
                remarkEditText.setText("");
                dealerList.setSelection(0);
                vehicleList.setSelection(0);
                attachmentImage.setImageResource(0);
                selectTag.setText("");
                selectResponse.setText("");
                selectCustomerVoice.setText("");
                selectedTag = -1;
                selectedCustomerVoice = -1;
                selectedResponse = -1;
                // With complaints disabled only Query and Suggestion are recolored, and Query is
                // made clickable again, undoing the lock the Service handler applies in that mode.
                if (complaintDisabled) {
                    concernQueryText.setTextColor(getResources().getColor(R.color.orange_pb));
                    concernSuggestionText.setTextColor(Color.WHITE);
                    concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_suggestion_unselected));
                    concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_selected));
                    concernQueryLayout.setClickable(true);
                    relatedTo = "Query";
                    attachmentImage.setImageResource(0);
                    selectedTag = -1;
                    selectedCustomerVoice = -1;
                    selectedResponse = -1;
                    selectTag.setText("");
                    selectCustomerVoice.setText("");
                    selectResponse.setText("");
                    relatedTo = "Query";
                    remarkEditText.setText("");
                } else {
                    concernComplaintText.setTextColor(Color.WHITE);
                    concernQueryText.setTextColor(getResources().getColor(R.color.orange_pb));
                    concernSuggestionText.setTextColor(Color.WHITE);
                    concernComplaintDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));
                    concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
                    concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_selected));
                    relatedTo = "Query";
                }
                // Query is the outcome of both branches, so all sections are shown and the
                // Complaint-only photo controls hidden.
                vehicleLinearLayout.setVisibility(View.VISIBLE);
                stateLinearLayout.setVisibility(View.VISIBLE);
                cityLinearLayout.setVisibility(View.VISIBLE);
                dealerLinearLayout.setVisibility(View.VISIBLE);
                tagsLinearLayout.setVisibility(View.VISIBLE);
                customerVoiceLinearLayout.setVisibility(View.VISIBLE);
                responseLinearLayout.setVisibility(View.VISIBLE);
                cameraImage.setVisibility(View.GONE);
                concernAttachmentText.setVisibility(View.GONE);

            });

            // Service tab: clears choices like the Sales tab and defaults selectedVehicle to the
            // first vehicle. With complaints disabled Query is greyed and locked and Suggestion
            // forced, hiding every section so only remarks remain; otherwise Query is selected and
            // all sections shown.
            concernServiceLayout.setOnClickListener(v -> {

                concernSaleText.setTextColor(Color.WHITE);
                concernServiceText.setTextColor(getResources().getColor(R.color.orange_pb));

                Drawable dr = this.getDrawable(R.drawable.ic_products_unselected_pb);
                concernSaleDrImage.setImageDrawable(dr);

                dr = this.getDrawable(R.drawable.ic_services_selected_pb);
                concernServiceDrImage.setImageDrawable(dr);

                ConcernType = "Service";
                remarkEditText.setText("");
                attachmentImage.setImageResource(0);
                selectTag.setText("");
                selectResponse.setText("");
                selectCustomerVoice.setText("");
                selectedTag = -1;
                selectedCustomerVoice = -1;
                selectedResponse = -1;
                // Guarded because allVehicleList is null or empty when the user has no vehicle.
                if (allVehicleList != null && allVehicleList.size() > 0)
                    selectedVehicle = allVehicleList.get(0);
                if (complaintDisabled) {
                    concernSuggestionText.setTextColor(getResources().getColor(R.color.orange_pb));
                    concernQueryText.setTextColor(getResources().getColor(R.color.hint_color_pb));
                    concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected_suggestion_pb));
                    concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_disable));
                    concernQueryLayout.setClickable(false);
                    relatedTo = "Suggestion";
                    vehicleLinearLayout.setVisibility(View.GONE);
                    stateLinearLayout.setVisibility(View.GONE);
                    cityLinearLayout.setVisibility(View.GONE);
                    dealerLinearLayout.setVisibility(View.GONE);
                    tagsLinearLayout.setVisibility(View.GONE);
                    customerVoiceLinearLayout.setVisibility(View.GONE);
                    responseLinearLayout.setVisibility(View.GONE);
                } else {
                    concernComplaintText.setTextColor(Color.WHITE);
                    concernQueryText.setTextColor(getResources().getColor(R.color.orange_pb));
                    concernSuggestionText.setTextColor(Color.WHITE);
                    concernComplaintDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));
                    concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
                    concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_selected));
                    relatedTo = "Query";
                    vehicleLinearLayout.setVisibility(View.VISIBLE);
                    stateLinearLayout.setVisibility(View.VISIBLE);
                    cityLinearLayout.setVisibility(View.VISIBLE);
                    dealerLinearLayout.setVisibility(View.VISIBLE);
                    tagsLinearLayout.setVisibility(View.VISIBLE);
                    customerVoiceLinearLayout.setVisibility(View.VISIBLE);
                    responseLinearLayout.setVisibility(View.VISIBLE);
                }
                cameraImage.setVisibility(View.GONE);
                concernAttachmentText.setVisibility(View.GONE);


            });

            // Complaint option: clears choices, sets relatedTo to Complaint, shows every section
            // except the customer response and shows the photo controls; submitConcern asks for a
            // response only for Query.
            concernComplaintLayout.setOnClickListener(v -> {

                concernComplaintText.setTextColor(getResources().getColor(R.color.orange_pb));
                concernQueryText.setTextColor(Color.WHITE);
                concernSuggestionText.setTextColor(Color.WHITE);

                Drawable dr = getResources().getDrawable(R.drawable.ic_complaint_selected);
                concernComplaintDrImage.setImageDrawable(dr);

                concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));

                dr = getResources().getDrawable(R.drawable.ic_query_unselected);
                concernQueryDrImage.setImageDrawable(dr);

                selectedTag = -1;
                selectedCustomerVoice = -1;
                selectedResponse = -1;
                selectTag.setText("");
                selectCustomerVoice.setText("");
                selectResponse.setText("");
                remarkEditText.setText("");
                attachmentImage.setImageResource(0);
                relatedTo = "Complaint";
                vehicleLinearLayout.setVisibility(View.VISIBLE);
                stateLinearLayout.setVisibility(View.VISIBLE);
                cityLinearLayout.setVisibility(View.VISIBLE);
                dealerLinearLayout.setVisibility(View.VISIBLE);
                tagsLinearLayout.setVisibility(View.VISIBLE);
                customerVoiceLinearLayout.setVisibility(View.VISIBLE);
                responseLinearLayout.setVisibility(View.GONE);
                cameraImage.setVisibility(View.VISIBLE);
                concernAttachmentText.setVisibility(View.VISIBLE);
            });

            // Suggestion option: clears choices and hides every section, leaving only remarks;
            // submitConcern checks nothing but remarks for a suggestion and sends it to the
            // organization coded HO.
            concernSuggestionLayout.setOnClickListener(v -> {

                if (!complaintDisabled)
                    concernComplaintText.setTextColor(Color.WHITE);
                // The Query icon is reset only while Query is usable: under Service with
                // complaints disabled it keeps its greyed state.
                if (!complaintDisabled || ConcernType.equalsIgnoreCase("Sales"))
                    concernQueryText.setTextColor(Color.WHITE);
                concernSuggestionText.setTextColor(getResources().getColor(R.color.orange_pb));

                if (!complaintDisabled)
                    concernComplaintDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));
                if (!complaintDisabled || ConcernType.equalsIgnoreCase("Sales"))
                    concernQueryDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_unselected));
                concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected_suggestion_pb));


                selectedTag = -1;
                selectedCustomerVoice = -1;
                selectedResponse = -1;
                selectTag.setText("");
                selectCustomerVoice.setText("");
                selectResponse.setText("");
                remarkEditText.setText("");
                attachmentImage.setImageResource(0);
                relatedTo = "Suggestion";
                vehicleLinearLayout.setVisibility(View.GONE);
                stateLinearLayout.setVisibility(View.GONE);
                cityLinearLayout.setVisibility(View.GONE);
                dealerLinearLayout.setVisibility(View.GONE);
                tagsLinearLayout.setVisibility(View.GONE);
                customerVoiceLinearLayout.setVisibility(View.GONE);
                responseLinearLayout.setVisibility(View.GONE);
                cameraImage.setVisibility(View.GONE);
                concernAttachmentText.setVisibility(View.GONE);
            });

            // Query option: clears choices, returns the vehicle spinner to its first entry and
            // shows all sections. It cannot fire while the Service mode has locked Query, because
            // that layout is then unclickable.
            concernQueryLayout.setOnClickListener(v -> {

                if (!complaintDisabled)
                    concernComplaintText.setTextColor(Color.WHITE);
                concernQueryText.setTextColor(getResources().getColor(R.color.orange_pb));
                concernSuggestionText.setTextColor(Color.WHITE);

                concernSuggestionDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
                if (!complaintDisabled)
                    concernComplaintDrImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));

                Drawable dr = getResources().getDrawable(R.drawable.ic_query_selected);
                concernQueryDrImage.setImageDrawable(dr);

                vehicleList.setSelection(0);
                attachmentImage.setImageResource(0);
                selectedTag = -1;
                selectedCustomerVoice = -1;
                selectedResponse = -1;
                selectTag.setText("");
                selectCustomerVoice.setText("");
                selectResponse.setText("");
                relatedTo = "Query";
                remarkEditText.setText("");
                vehicleLinearLayout.setVisibility(View.VISIBLE);
                stateLinearLayout.setVisibility(View.VISIBLE);
                cityLinearLayout.setVisibility(View.VISIBLE);
                dealerLinearLayout.setVisibility(View.VISIBLE);
                tagsLinearLayout.setVisibility(View.VISIBLE);
                customerVoiceLinearLayout.setVisibility(View.VISIBLE);
                responseLinearLayout.setVisibility(View.VISIBLE);
                cameraImage.setVisibility(View.GONE);
                concernAttachmentText.setVisibility(View.GONE);
            });
            // Starts the loading chain: vehicles, then tags, country and states, each step calling
            // the next from its callback.
            getVehicleList();


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests the camera permission if missing; otherwise creates an empty temporary JPEG in the
     * app's external pictures folder, records its path and gives the camera app a FileProvider
     * address to write the photo to. The result arrives in onActivityResult under request code 0;
     * after a later grant onRequestPermissionsResult repeats the launch.
     */
    private void openCamera() {
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // Both branches send request code 0, so a later grant is handled by case 0 of
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            } else {
                Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // createTempFile adds a unique part to the name, so repeated captures do not
                // collide.
                File photoFile = File.createTempFile("ConcernImage_Feedback", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                cameraImagePath = photoFile.getAbsolutePath();
                // A content address is used instead of a file path because the camera app runs in
                // another process and needs an address it is granted access to.
                Uri imageUri = FileProvider.getUriForFile(this, "com.syvovio.bajajcarektm.fileprovider", photoFile);
                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(callCameraApplicationIntent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests storage permission under code 1 if missing; otherwise opens the image picker with
     * request code 2, whose result goes to the cropper.
     */
    private void openGallery() {
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                // ACTION_PICK on the external images collection, narrowed to image types, returns
                // the chosen item's address in the result data.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an alert with the mandatory-field icon and the given message; its done button only
     * closes the alert, leaving the form as it was.
     */
    private void popupMandatoryField(String message) {
        AlertDialog.Builder alertDialog;
        try {
            alertDialog = new AlertDialog.Builder(this);
            final AlertDialog alertDialog1;
            View dialogView = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            ImageView image = dialogView.findViewById(R.id.PopupImage);
            TextView text = dialogView.findViewById(R.id.PopupText);


            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field));
            text.setText(message);

            Button done = dialogView.findViewById(R.id.popupDone);

            alertDialog.setView(dialogView);
            // The alert is shown before the done listener is set because the listener needs the
            // shown dialog to cancel it.
            alertDialog1 = alertDialog.show();

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable not-found popup. For Vehicle the text asks the user to add a vehicle
     * and the button calls disableComplaint, keeping the screen open in Query-only mode; for any
     * other value, such as Dealer, the text becomes Dealer not found and the button closes the
     * activity.
     */
    private void popupNoData(String message) {
        AlertDialog.Builder alertDialog;
        try {
            alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme_pb);
            alertDialog.setCancelable(false);
            View dialogView = getLayoutInflater().inflate(R.layout.no_transaction_popup_pb, null);
            final AlertDialog alertDialog1;
            alertDialog.setView(dialogView);
            alertDialog1 = alertDialog.show();
            CardView popupLayout = dialogView.findViewById(R.id.addconcernpopuplayout);
            popupLayout.setRadius(0.0f);
            TextView text = dialogView.findViewById(R.id.PopupText);
            Button done = dialogView.findViewById(R.id.popupDone);

            if (message != null && message.equalsIgnoreCase("Vehicle"))
                text.setText("Vehicle not found. Please go to my vehicle section and add Vehicle");
            else {
                message = message + " not found";
                text.setText(message);
            }

            // The original value survives only on the Vehicle path; on the other path message
            // already ends with not found, so Dealer not found no longer equals Vehicle.
            if (message.equalsIgnoreCase("Vehicle")) {
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                        disableComplaint();
                    }
                });
            } else {
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared list picker with a title and a list unless one is already showing, which
     * keeps a double tap from stacking two pickers. The search listener captures the full
     * nameList, so each query filters the original list rather than the previous results;
     * fromWhere is passed on to filterList and DialogListAdapter.
     */
    private void setDialogData(ArrayList<ListData> nameList, String title, String fromWhere) {

        try {
            if (listDialog == null || !listDialog.isShowing()) {
                final View layout = View.inflate(this, R.layout.dialog_main_layout_pb, null);

                TextView txtheader;
                listDialog = new Dialog(this);
                listDialog.setContentView(layout);
                listDialog.show();

                // Pins the dialog window to the top of the screen.
                Window window = listDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);

                wlp.alpha = 4.0f;

                txtheader = layout.findViewById(R.id.txt_header);
                dialogSearchView = layout.findViewById(R.id.searchView);
                noDataTextDialog = layout.findViewById(R.id.noDataTextDialog);
                // Typing and submitting a search both run the same filter.
                dialogSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        filterList(newText, nameList, fromWhere);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        filterList(query, nameList, fromWhere);
                        return true;
                    }
                });
                txtheader.setText(title);
                txtheader.setTextColor(getResources().getColor(R.color.white_pb));
                txtheader.setBackgroundColor(getResources().getColor(R.color.orange_pb));

                // The divider goes onto the RecyclerView of a freshly inflated layout, so dividers
                // do not pile up across openings.
                dialogRecyclerView = layout.findViewById(R.id.recycle_tag);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dialogRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
                dialogRecyclerView.addItemDecoration(dividerItemDecoration);

                // The first adapter shows the whole list; filterList replaces it as the user
                // types.
                DialogListAdapter dialogListAdapter = new DialogListAdapter(nameList, this, _activityFrom, fromWhere);
                dialogRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
                dialogRecyclerView.setAdapter(dialogListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a ten-second timer whose ticks do nothing; when it ends it only makes a still-showing
     * submit dialog cancelable, so a request that never answers cannot hold the user behind it.
     */
    private void startTimerSubmit() {
        try {
            long millisSeconds = 10000; //10 sec
            long millisSeconds1 = 1000; //1 sec
            // lets the user cancel the progress dialog once the timer runs out
            countDownTimer = new CountDownTimer(millisSeconds, millisSeconds1) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.setCancelable(true);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the submit timer if one exists, so an old timer cannot make a later dialog
     * cancelable early.
     */
    private void stopTimerSubmit() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the preview image for a newly created concern, then ends the submission: submit
     * dialog hidden and thank-you popup shown. If the preview holds no drawable, or writing the
     * temporary file fails, it skips the upload and goes straight to that ending.
     */
    private void submitAttachment(String concernId) {
        if (attachmentImage.getDrawable() != null) {
            try {
                // The cast matches images set by onActivityResult, which places them with
                // setImageBitmap.
                Bitmap bitmap = ((BitmapDrawable) attachmentImage.getDrawable()).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes as JPEG at quality 80; the bytes go to a cache file whose name is
                // reused, so each upload overwrites the previous one.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                byte[] imageBytes = stream.toByteArray();
                File rawImage = new File(getCacheDir(), "ConcernImage.png");
                FileOutputStream fos = new FileOutputStream(rawImage);
                fos.write(imageBytes);
                fos.flush();
                fos.close();
                // The file is wrapped as a multipart part under the field name Data and posted
                // against the concern's document id.
                final MultipartBody.Part attachment = Utility.getRetroRequestImage("Data", rawImage);
                Call<FeedbackResponse> call = BajajApplication.getmAPIService().uploadAttachmentConcern(provision.getSchemaId("Complaint"), concernId, attachment, "Bearer " + identity.getAuthorization());
                call.enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        // The upload outcome does not change what follows: success, an
                        // unsuccessful answer and a transport failure all close the dialog and
                        // thank the user, because the concern itself already exists.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull()) {
                            }
                        }
                        hideProgressDialogSubmit();
                        popupThankYou();
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        hideProgressDialogSubmit();
                        popupThankYou();
                    }
                });

                // Returning here keeps the fallback below from showing a second thank-you popup
                // before the upload answers.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        hideProgressDialogSubmit();
        popupThankYou();

    }

    /**
     * Launches the cropper on cropUri with guidelines shown; onActivityResult reads its outcome in
     * the branch for request code 203.
     */
    public void cropImage() {
        CropImage.activity(cropUri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    /**
     * Asks for confirmation before removing the attachment. Deleting clears the preview, so
     * submitAttachment finds no drawable and uploads nothing, and it also closes the full-screen
     * preview if that is open.
     */
    public void deleteSelectedImage() {
        try {
            AlertDialog.Builder alertDialog;
            alertDialog = new AlertDialog.Builder(this);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.popup_delete_feedback, null);

            Button cancelButton = dialogView.findViewById(R.id.cancelDelete);
            Button deleteButton = dialogView.findViewById(R.id.deleteAttachment);

            alertDialog.setView(dialogView);
            final AlertDialog alertDialog1 = alertDialog.show();

            cancelButton.setOnClickListener((v) -> {
                alertDialog1.dismiss();
            });

            deleteButton.setOnClickListener((v) -> {
                if (attachmentImage != null) {
                    attachmentImage.setImageDrawable(null);
                    alertDialog1.dismiss();
                    if (fullPopupView != null && fullPopupView.isShowing())
                        fullPopupView.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cities of one state, sorts them by display name ignoring case and builds
     * cityNameList in that order, skipping entries without id or name. When the state has no
     * cities or the call fails, it runs getFilteredDealerList with organizationId instead, which
     * refills dealerNameList.
     */
    public void getCityList(String stateId, final String organizationId) {
        if (checkForInternet()) {

            Call<CityList> call = BajajApplication.getmAPIService().allCitiesStatewise(provision.getSchemaId("City"), stateId, "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {

                                allCityList = response.body().getData();
                                Collections.sort(allCityList, new Comparator<Datum>() {
                                    @Override
                                    public int compare(Datum v1, Datum v2) {
                                        if (v1.getDisplayName() != null && v2.getDisplayName() != null)
                                            return v1.getDisplayName().compareToIgnoreCase(v2.getDisplayName());
                                        return 0;
                                    }
                                });
                                cityNameList = new ArrayList<ListData>();
                                for (Datum city : allCityList) {
                                    if (city.getDocumentId() != null && city.getDisplayName() != null)
                                        cityNameList.add(new ListData(city.getDocumentId(), city.getDisplayName()));
                                }
                            } else {
                                // No cities: earlier city records are cleared and the dealer
                                // search runs directly.
                                allCityList = null;
                                getFilteredDealerList(organizationId, null);
                            }
                        } else {
                            allCityList = null;
                            getFilteredDealerList(organizationId, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    // A transport failure goes to the dealer search without clearing earlier city
                    // records.
                    getFilteredDealerList(organizationId, null);
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Loads every dealer under the parent organization from the intent, sorts them by display
     * name, shows the first name and continues with getCCMTags. A missing parent id, an empty list
     * or an unsuccessful answer opens the Dealer not found popup, whose button closes the screen.
     */
    public void getDealerList() {
        if (checkForInternet()) {
            // The field is overwritten with the launching intent's extra before use.
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            if (parentOrganizationId != null) {
                Call<DealerList> call1 = BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(), parentOrganizationId);
                call1.enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getIsRequestSuccessfull()) {
                                    allDealerList = response.body().getData();
                                    if (allDealerList != null && allDealerList.size() > 0) {
                                        Collections.sort(allDealerList, new Comparator<Datum>() {
                                            @Override
                                            public int compare(Datum v1, Datum v2) {
                                                if (v1.getDisplayName() != null && v2.getDisplayName() != null)
                                                    return v1.getDisplayName().compareToIgnoreCase(v2.getDisplayName());
                                                return 0;
                                            }
                                        });
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int i = 0; i < allDealerList.size(); i++) {
                                            list.add(allDealerList.get(i).getDisplayName());
                                        }
                                        // Only the shown dealer text is taken from the first
                                        // sorted dealer; selectedDealer is not changed here.
                                        selectDealer.setText(allDealerList.get(0).getDisplayName());
                                        // On this path dealers come before tags, so the tag,
                                        // country and state steps run only once a dealer list
                                        // exists.
                                        getCCMTags();
                                    } else {
                                        hideProgressDialog();
                                        popupNoData("Dealer");
                                    }
                                } else {
                                    hideProgressDialog();
                                    popupNoData("Dealer");
                                }
                            } else {
                                hideProgressDialog();
                                popupNoData("Dealer");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        hideProgressDialog();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                });
            } else {
                hideProgressDialog();
                popupNoData("Dealer");
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Searches organizations by keywords and the given filter value, passing the stored
     * coordinates, each 0.0 when none is stored, then sorts by name and rebuilds dealerNameList.
     * An empty or unsuccessful answer clears the dealer choice, both dealer name lists and the
     * shown dealer text, so no dealer from an earlier search stays selectable.
     */
    public void getFilteredDealerList(String fromWhere, String keywords) {
        if (checkForInternet()) {
            double longitude = 0.0, latitude = 0.0;
            if (Storage.getInstance().getString("Longitude") != null)
                longitude = Double.parseDouble(Storage.getInstance().getString("Longitude"));

            if (Storage.getInstance().getString("Latitude") != null)
                latitude = Double.parseDouble(Storage.getInstance().getString("Latitude"));

            Call<DealerList> call1 = BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"), keywords,
                    fromWhere, null, null, null, 2000, 0, longitude, latitude, "Bearer " + identity.getAuthorization());

            call1.enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                                allDealerList = response.body().getData();
                                Collections.sort(allDealerList, new Comparator<Datum>() {
                                    @Override
                                    public int compare(Datum v1, Datum v2) {
                                        if (v1.getDisplayName() != null && v2.getDisplayName() != null)
                                            return v1.getDisplayName().compareToIgnoreCase(v2.getDisplayName());
                                        return 0;
                                    }
                                });
                                // Built from the sorted records, so dealerNameList and
                                // allDealerList share one order.
                                dealerNameList = new ArrayList<ListData>();
                                for (int i = 0; i < allDealerList.size(); i++) {
                                    dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(), allDealerList.get(i).getDisplayName()));
                                }
                                hideProgressDialog();
                            } else {
                                selectedDealer = -1;
                                dealerNameList = null;
                                filteredDealerList = null;
                                selectDealer.setText("");
                                hideProgressDialog();
                            }
                        } else {
                            selectedDealer = -1;
                            dealerNameList = null;
                            filteredDealerList = null;
                            selectDealer.setText("");
                            hideProgressDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });

        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Loads the user's vehicles and fills the spinner with their registration numbers; on success
     * it shows the submit button and continues with getCCMTags. With no vehicles it disables and
     * dims the spinner under a Vehicle not found entry and opens the Vehicle popup, whose button
     * switches to disableComplaint's mode.
     */
    public void getVehicleList() {
        if (checkForInternet()) {

            Call<MyVehicleList> call = BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization());
            call.enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                            // The new list is replaced at once by the response data, so afterwards
                            // the static field holds the server's list.
                            allVehicleList = new ArrayList<>();
                            allVehicleList = response.body().getCustomerVehicle();
                            if (allVehicleList != null && allVehicleList.size() > 0) {
                                ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < allVehicleList.size(); i++) {
                                    list.add(allVehicleList.get(i).getRegistrationNo());
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item_pb, list);
                                dataAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_pb);
                                vehicleList.setAdapter(dataAdapter);
                                vehicleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // ArrayAdapter item ids equal positions, so the id indexes
                                        // allVehicleList, whose order matches the registration
                                        // list built above.
                                        Long id = vehicleList.getSelectedItemId();
                                        selectedVehicle = allVehicleList.get(id.intValue());
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        // Falls back to the first vehicle when the spinner reports
                                        // no selection.
                                        if (allVehicleList != null && allVehicleList.size() > 0)
                                            selectedVehicle = allVehicleList.get(0);
                                    }
                                });
                                // The submit button is made visible only on this path; the
                                // no-vehicle paths do not change its visibility.
                                submitButton.setVisibility(View.VISIBLE);
                                getCCMTags();
                            } else {
                                ArrayList<String> list = new ArrayList<>();
                                list.add("Vehicle not found");
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item_pb, list);
                                dataAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_pb);
                                vehicleList.setAdapter(dataAdapter);
                                vehicleList.setClickable(false);
                                vehicleList.setEnabled(false);
                                // Dimmed to 30 percent opacity so the disabled vehicle section
                                // reads as unavailable.
                                vehicleLinearLayout.setAlpha((float) 0.3);
                                hideProgressDialog();
                                popupNoData("Vehicle");
                            }
                        } else {
                            // An unsuccessful answer or missing vehicle data is handled like an
                            // empty list, and allVehicleList is cleared so later checks see no
                            // vehicles.
                            allVehicleList = null;
                            ArrayList<String> list = new ArrayList<>();
                            list.add("Vehicle not found");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item_pb, list);
                            dataAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_pb);
                            vehicleList.setAdapter(dataAdapter);
                            vehicleList.setClickable(false);
                            vehicleList.setEnabled(false);
                            vehicleLinearLayout.setAlpha((float) 0.3);
                            hideProgressDialog();
                            popupNoData("Vehicle");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    hideProgressDialog();
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            });

        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Cancels the submit timer, dismisses the submit dialog if its window is still showing, and
     * always nulls the field so the next showProgressDialogSubmit can create a fresh dialog.
     */
    @Override
    public void hideProgressDialogSubmit() {
        try {
            stopTimerSubmit();
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results by request code: 0 from the camera launch, 2 from the gallery picker, and
     * 203, whose branch reads a cropper result. The checks are separate ifs, but each result
     * carries one code, so only one branch runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The result code is not consulted; if the camera wrote nothing, decoding the
            // temporary file yields null and the preview stays as it was.
            if (requestCode == 0) {
                if (cameraImagePath != null) {
                    File photoFile = new File(cameraImagePath);
                    if (photoFile.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                        if (bitmap != null) {
                            // The temporary file is deleted once decoded, since the bitmap now
                            // lives in the preview, and the path is cleared so it is not read
                            // again.
                            photoFile.delete();
                            attachmentImage = findViewById(R.id.GetImage);
                            attachmentImage.setImageBitmap(bitmap);
                            cameraImagePath = null;
                        }
                    }
                } else {
                    // A null path means openCamera started no capture in this instance, so there
                    // is no file to read.
                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                }
            }
            if (requestCode == 2) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    try {
                        // Gallery images are not shown directly; their address goes to the
                        // cropper, and only the cropped result reaches the preview.
                        cropUri = data.getData();
                        cropImage();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // On success the cropped image is decoded from its content address, kept in cropBitmap
            // and shown in the preview, where submitAttachment later finds it.
            if (requestCode == 203) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    InputStream Image_stream = getContentResolver().openInputStream(resultUri);
                    cropBitmap = BitmapFactory.decodeStream(Image_stream);
                    if (Image_stream != null)
                        Image_stream.close();
                    attachmentImage = findViewById(R.id.GetImage);
                    attachmentImage.setImageBitmap(cropBitmap);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the action that asked for a permission once it is granted: code 0 launches the
     * camera exactly as openCamera does, code 1 opens the gallery picker, and code 2 is handled
     * like code 0. A denial, or a cancelled request with empty result arrays, does nothing, so the
     * user must tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 0: {
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = File.createTempFile("ConcernImage_Feedback", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        cameraImagePath = photoFile.getAbsolutePath();
                        Uri imageUri = FileProvider.getUriForFile(this, "com.syvovio.bajajcarektm.fileprovider", photoFile);
                        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(callCameraApplicationIntent, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1: {
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        startActivityForResult(i, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 2: {
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = File.createTempFile("ConcernImage_Feedback", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        cameraImagePath = photoFile.getAbsolutePath();
                        Uri imageUri = FileProvider.getUriForFile(this, "com.syvovio.bajajcarektm.fileprovider", photoFile);
                        callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(callCameraApplicationIntent, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Only defers to the base class; exceptions from it are caught and logged.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current attachment in a full-screen popup with delete and close buttons; nothing
     * opens when no image is attached. The popup is kept in fullPopupView so deleteSelectedImage
     * can close it after a deletion.
     */
    public void openSelectedImage(View view) {
        if (attachmentImage != null && attachmentImage.getDrawable() != null) {
            final View dialogView = this.getLayoutInflater().inflate(R.layout.image_view_dialog, null);
            ImageView fullImageView = dialogView.findViewById(R.id.fullSizeImageView);
            fullImageView.setImageDrawable(attachmentImage.getDrawable());
            Button deleteButton = dialogView.findViewById(R.id.deleteSelectedImage);
            ImageView closeButton = dialogView.findViewById(R.id.btn_back);
            TextView titleText = dialogView.findViewById(R.id.btn_back_text);
            titleText.setText("Add Concern");

            // Passing true makes the popup focusable, so it takes touches and the back key while
            // open.
            fullPopupView = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            deleteButton.setOnClickListener((v) -> {
                deleteSelectedImage();
            });
            closeButton.setOnClickListener((v) -> {
                if (fullPopupView != null && fullPopupView.isShowing())
                    fullPopupView.dismiss();
            });

            fullPopupView.showAtLocation(view, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Offers camera or gallery for the attachment; each choice starts its flow, which may first
     * ask for a permission, and then closes the chooser.
     */
    public void openSelector(View view) {
        try {
            BajajApplication.postAnalyticsScreen(this, "MC CONCERN IMAGE UPLOAD POPUP", "MC CONCERN IMAGE UPLOAD POPUP");
            final View layout = View.inflate(this, R.layout.dialog_layout_feedback_pb, null);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(layout);
            dialog.show();

            final TextView camera, gallery;

            camera = layout.findViewById(R.id.cameraText);
            gallery = layout.findViewById(R.id.galleryText);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                    dialog.dismiss();
                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the final popup after a concern is created. Suggestion gives Suggestion Taken with a
     * thank-you message, Query gives Query Submitted, and Complaint uses a string resource. Its
     * button finishes the activity, which is why the success paths of submitConcern never
     * re-enable the submit button.
     */
    public void popupThankYou() {

        AlertDialog.Builder alertDialog;
        try {
            BajajApplication.postAnalyticsScreen(this, "MC CONCERN SUBMISSION POPUP", "MC CONCERN SUBMISSION POPUP");
            alertDialog = new AlertDialog.Builder(this, R.style.DialogTheme_pb);
            // Not cancelable, so back or an outside tap cannot dismiss it; only its button leaves.
            alertDialog.setCancelable(false);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.concernpopup_pb, null);
            alertDialog.setView(dialogView);
            alertDialog.show();
            CardView layout = dialogView.findViewById(R.id.addconcernpopuplayout);
            layout.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            layout.setRadius(0.0f);
            FrameLayout frameView = dialogView.findViewById(R.id.concernframeview);
            ImageView image = dialogView.findViewById(R.id.concernpopupimage);
            ImageView imageView = dialogView.findViewById(R.id.concernimageview);
            image.setImageDrawable(getResources().getDrawable(R.drawable.complaint_register_pb));
            TextView thankYou = dialogView.findViewById(R.id.txtconcern_thankyou);
            TextView thankMessage = dialogView.findViewById(R.id.txtconcern_thankmessage);
            concernSubmittedButton = dialogView.findViewById(R.id.concernSubmitted);
            concernSubmittedButton.setBackground(getDrawable(R.drawable.bg_button_orange));
            imageView.setVisibility(View.INVISIBLE);
            frameView.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
            if (relatedTo != null && relatedTo.equals("Suggestion")) {
                thankYou.setText("Suggestion Taken");
                thankMessage.setText("Thank you for providing your suggestion.");
            } else
                thankYou.setText((relatedTo != null && relatedTo.equals("Query") ? "Query Submitted" : getResources().getString(R.string.conernpopup_string)));
            concernSubmittedButton = dialogView.findViewById(R.id.concernSubmitted);
            concernSubmittedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands the search field of the current picker so it takes input; before any picker has been
     * opened the field is null and the exception is caught and logged.
     */
    public void searchViewOnClick(View view) {
        try {
            dialogSearchView.setIconified(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the city picker with the full cityNameList, first seeding filteredCityList with it;
     * with no cities loaded it shows an error instead.
     */
    public void showCityDialog(View view) {
        try {
            if (cityNameList != null && cityNameList.size() > 0) {
                filteredCityList = cityNameList;
                setDialogData(cityNameList, "Select city", "City");
            } else {
                ErrorpopupPB("No city available for selected state");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for dealers, fed by getFilteredDealerList; an empty or cleared dealerNameList
     * gives an error popup.
     */
    public void showDealerDialog(View view) {
        try {
            if (dealerNameList != null && dealerNameList.size() > 0) {
                filteredDealerList = dealerNameList;
                setDialogData(dealerNameList, "Select dealer", "Dealer");
            } else {
                ErrorpopupPB("No dealers available for selected city");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates and shows the non-cancelable submit dialog and its ten-second timer only when none
     * exists; a second call while one is open does nothing.
     */
    @Override
    public void showProgressDialogSubmit() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("loading");
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    startTimerSubmit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the customer responses under the chosen tag and voice of the active tag list, and
     * needs a voice chosen first. A missing response list gives No Customer Voice Found and a list
     * with no named entries gives No Response Found. Unlike the other pickers it seeds no filtered
     * list.
     */
    public void showResponseDialog(View view) {
        try {
            if (selectedCustomerVoice >= 0) {
                ArrayList<ListData> list = new ArrayList<>();
                // Service reads serviceTags; every other ConcernType reads salesTags.
                if (ConcernType.equals("Service")) {
                    if (serviceTags != null && serviceTags.size() > 0
                            && serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse() != null) {
                        for (CustomerResponse response : serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse()) {
                            if (response != null && response.getDisplayName() != null)
                                list.add(new ListData(response.getDocumentId(), response.getDisplayName()));
                        }
                    } else {
                        ErrorpopupPB("No Customer Voice Found");
                        return;
                    }
                } else {
                    //check for sales tags and selected tag
                    if (salesTags != null && salesTags.size() > 0
                            && salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse() != null) {
                        for (CustomerResponse response : salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse()) {
                            if (response != null && response.getDisplayName() != null)
                                list.add(new ListData(response.getDocumentId(), response.getDisplayName()));
                        }
                    } else {
                        ErrorpopupPB("No Customer Voice Found");
                        return;
                    }
                }
                if (list.size() == 0) {
                    ErrorpopupPB("No Response Found");
                    return;
                }
                setDialogData(list, "Select response", "CustomerResponse");
            } else {
                ErrorpopupPB("Select Tag and Customer Voice First");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the state picker built by getStateList, seeding filteredStateList with the full list;
     * before states load it shows State not found.
     */
    public void showStateDialog(View view) {
        try {
            if (stateNameList != null && stateNameList.size() > 0) {
                filteredStateList = stateNameList;
                setDialogData(stateNameList, "Select state", "State");
            } else {
                ErrorpopupPB("State not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the tags of the active concern type for the picker, skipping tags without a display
     * name: serviceTags when ConcernType is Service and that list has entries, otherwise salesTags
     * if it has entries. With nothing to list it reports Tag Not Found.
     */
    public void showTagDialog(View view) {
        try {
            ArrayList<ListData> list = new ArrayList<>();
            if (ConcernType.equals("Service") && serviceTags != null && serviceTags.size() > 0) {
                for (CCMTag tag : serviceTags) {
                    if (tag.getDisplayName() != null)
                        list.add(new ListData(tag.getDocumentId(), tag.getDisplayName()));
                }
            } else if (salesTags != null && salesTags.size() > 0) {
                for (CCMTag tag : salesTags) {
                    if (tag.getDisplayName() != null)
                        list.add(new ListData(tag.getDocumentId(), tag.getDisplayName()));
                }
            }
            if (list.size() == 0) {
                ErrorpopupPB("Tag Not Found");
            } else {
                filteredTagList = list;
                setDialogData(list, "Select tag", "Tag");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the customer voices of the chosen tag in the active tag list; a tag must be chosen
     * first. A missing tag list or voice list gives an error and no picker, and voices without a
     * display name are skipped.
     */
    public void showVoiceDialog(View view) {
        try {
            if (selectedTag >= 0) {
                ArrayList<ListData> list = new ArrayList<>();
                if (ConcernType.equals("Service")) {
                    if (serviceTags != null && serviceTags.size() > 0 && serviceTags.get(selectedTag).getCustomerVoice() != null) {
                        for (CustomerVoice customerVoice : serviceTags.get(selectedTag).getCustomerVoice()) {
                            if (customerVoice.getDisplayName() != null)
                                list.add(new ListData(customerVoice.getDocumentId(), customerVoice.getDisplayName()));
                        }
                    } else {
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                        return;
                    }
                } else {
                    //check for sales tags and selected tag
                    if (salesTags != null && salesTags.size() > 0 && salesTags.get(selectedTag).getCustomerVoice() != null) {
                        if (selectedTag >= 0) {
                            for (CustomerVoice customerVoice : salesTags.get(selectedTag).getCustomerVoice()) {
                                if (customerVoice.getDisplayName() != null)
                                    list.add(new ListData(customerVoice.getDocumentId(), customerVoice.getDisplayName()));
                            }
                        }
                    } else {
                        ErrorpopupPB("   Service tag not found   ");
                        return;
                    }
                }
                if (list.size() == 0) {
                    ErrorpopupPB("No Customer Voice Found");
                    return;
                }
                // The filtered list starts as the full voice list, as in the other pickers.
                filteredCustomerVoiceList = list;
                setDialogData(list, "Select customer voice", "CustomerVoice");
            } else {
                ErrorpopupPB("Select Tag First");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form and creates the concern by one of three request paths. Suggestion fetches
     * all organizations and sends the concern to the one coded HO. Complaint, and Query when
     * vehicles exist, first fetch the chosen vehicle's details for its item id and send
     * organization, vehicle, tag and voice fields; any other Query sends those fields without the
     * vehicle.
     */
    public void submitConcern() {
        try {
            // Disabled first so a double tap cannot start two submissions; each validation exit
            // re-enables it.
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
            BajajApplication.postAnalyticsActions("MC CONCERN SUBMIT CLICK EVENT", "MC CONCERN SUBMIT CLICK EVENT");
            if (checkForInternet()) {
                showProgressDialogSubmit();
                // The spinner's item id equals its position, so this is the index of the chosen
                // vehicle in allVehicleList.
                final Long vehicleId = vehicleList.getSelectedItemId();
                String remarks = remarkEditText.getText().toString();
                // Checks run in a fixed order, and the first failure closes the dialog, shows its
                // message and re-enables submit. A non-suggestion needs dealer, tag and voice, and
                // Query also a response; remarks are required for every kind. For example, a
                // Complaint with dealer 0, tag 1, voice 2 and response -1 passes, since only Query
                // checks the response.
                if (!relatedTo.equals("Suggestion")) {
                    if (selectedDealer < 0) {
                        hideProgressDialogSubmit();
                        popupMandatoryField("Please select dealer");
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        return;
                    }

                    if (selectedTag < 0) {
                        hideProgressDialogSubmit();
                        popupMandatoryField("Please select tag");
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        return;
                    }
                    if (selectedCustomerVoice < 0) {
                        hideProgressDialogSubmit();
                        popupMandatoryField("Please select customer voice");
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        return;
                    }
                    if (relatedTo.equals("Query")) {
                        if (selectedResponse < 0) {
                            hideProgressDialogSubmit();
                            popupMandatoryField("Please select customer response");
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                            return;
                        }
                    }
                }
                // The remark check applies to every kind, including Suggestion, which checks
                // nothing else.
                if (remarks.equals("")) {
                    hideProgressDialogSubmit();
                    popupMandatoryField("Please enter your comments");
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    return;
                }
                // This path returns right after queuing its request; its callbacks handle the
                // dialog and the button from then on.
                if (relatedTo.equals("Suggestion")) {
                    final JSONObject jsonObject = new JSONObject();
                    // The organization list is fetched only to find the record coded HO; a
                    // suggestion carries no vehicle, tag or chosen dealer.
                    Call<DealerList> call1 = BajajApplication.getmAPIService().getAllOrganizations(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization());
                    call1.enqueue(new Callback<DealerList>() {
                        @Override
                        public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {
                                    allDealerList = new ArrayList<>();
                                    allDealerList = response.body().getData();
                                    try {
                                        jsonObject.put("RequestedCustomerId", identity.getContactId());
                                        jsonObject.put("CustomerRemarks", remarks);
                                        jsonObject.put("Category", ConcernType);
                                        jsonObject.put("CallComplaintType", relatedTo);
                                        // The first organization coded HO with a document id is
                                        // used; if none matches, OrganizationId is left out of the
                                        // body.
                                        for (Datum organization : allDealerList) {
                                            if (organization.getCode() != null && organization.getCode().equals("HO") && organization.getDocumentId() != null) {
                                                jsonObject.put("OrganizationId", organization.getDocumentId());
                                                break;
                                            }
                                        }
                                        // The body is sent as a JSON string under the Complaint
                                        // schema id, the same create call every path uses.
                                        Call<FeedbackResponse> concernCall = BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), jsonObject.toString());
                                        concernCall.enqueue(new Callback<FeedbackResponse>() {
                                            @Override
                                            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                                if (response.isSuccessful() && response.body() != null) {
                                                    if (response.body().getIsRequestSuccessfull() && response.body().getDocumentId() != null) {
                                                        // A create without a document id counts as a
                                                        // failure, since the attachment upload needs that
                                                        // id.
                                                        submitAttachment(response.body().getDocumentId());
                                                    } else {
                                                        hideProgressDialogSubmit();
                                                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                    }
                                                } else {
                                                    hideProgressDialogSubmit();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                                hideProgressDialogSubmit();
                                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                                            }
                                        });
                                        return;
                                    } catch (JSONException e) {
                                        // falls through to the error popup below
                                    }
                                }
                            }
                            // Reached after an unsuccessful or empty organization answer or a JSON
                            // error; the submission ends and the button is enabled again.
                            hideProgressDialogSubmit();
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Call<DealerList> call, Throwable t) {
                            hideProgressDialogSubmit();
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }
                    });
                    return;
                } else if (relatedTo.equalsIgnoreCase("Complaint") || relatedTo.equalsIgnoreCase("Query") && allVehicleList != null && allVehicleList.size() > 0) {
                    // Java binds && tighter than ||, so this branch takes every Complaint, and a
                    // Query only when allVehicleList has entries; a Query without vehicles falls
                    // to the last branch. The vehicle's IBID selects the detail record that
                    // supplies its item id.
                    Call<CustomerVehicle> call = BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), allVehicleList.get(vehicleId.intValue()).getIBID(), "Bearer " + identity.getAuthorization());
                    call.enqueue(new Callback<CustomerVehicle>() {
                        @Override
                        public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                                    // The fetched item id is stored on the cached vehicle, so the
                                    // checks below read it from allVehicleList.
                                    allVehicleList.get(vehicleId.intValue()).setItemId(response.body().getItemId());
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // Reads the dealer record at selectedDealer; a null dealer
                                        // list or a dealer without a document id ends with Dealer
                                        // Not Found and re-enables submit.
                                        if (allDealerList != null && allDealerList.get(selectedDealer).getDocumentId() != null) {
                                            jsonObject.put("OrganizationId", allDealerList.get(selectedDealer).getDocumentId());
                                            String contactId;
                                            // Both branches send ModelId and IBID; only the second
                                            // stops with an error when the contact id is missing.
                                            // The first branch needs a Complaint with item id,
                                            // IBID and contact id all present.
                                            if (relatedTo.equalsIgnoreCase("Complaint") && allVehicleList != null && allVehicleList.get(vehicleId.intValue()).getItemId() != null
                                                    && allVehicleList.get(vehicleId.intValue()).getIBID() != null && identity.getContactId() != null) {
                                                jsonObject.put("ModelId", allVehicleList.get(vehicleId.intValue()).getItemId());
                                                jsonObject.put("IBID", allVehicleList.get(vehicleId.intValue()).getIBID());
                                                contactId = identity.getContactId();
                                            } else {
                                                if (identity.getContactId() == null) {
                                                    hideProgressDialogSubmit();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                    submitButton.setClickable(true);
                                                    submitButton.setEnabled(true);
                                                    return;
                                                }
                                                jsonObject.put("ModelId", allVehicleList.get(vehicleId.intValue()).getItemId());
                                                jsonObject.put("IBID", allVehicleList.get(vehicleId.intValue()).getIBID());
                                                contactId = identity.getContactId();
                                            }
                                            jsonObject.put("RequestedCustomerId", contactId);
                                            jsonObject.put("CustomerRemarks", remarks);
                                            jsonObject.put("Category", ConcernType);
                                            jsonObject.put("CallComplaintType", relatedTo);
                                            // Java groups this as (not Suggestion and serviceTags
                                            // present) or salesTags present; relatedTo is never
                                            // Suggestion on this path, so tag fields go in
                                            // whenever either list exists. ConcernType picks the
                                            // list, and only a Query adds the customer response id
                                            // and name.
                                            if (!relatedTo.equals("Suggestion") && serviceTags != null || salesTags != null) {
                                                if (ConcernType.equals("Service")) {
                                                    jsonObject.put("Tags", serviceTags.get(selectedTag).getDocumentId());
                                                    jsonObject.put("CustomerVoice", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                                    jsonObject.put("CustomerVoiceName", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDisplayName());
                                                    if (relatedTo.equals("Query")) {
                                                        jsonObject.put("CustomerResponse", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                        jsonObject.put("CustomerResponseName", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDisplayName());
                                                    }
                                                } else {
                                                    jsonObject.put("Tags", salesTags.get(selectedTag).getDocumentId());
                                                    jsonObject.put("CustomerVoice", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                                    jsonObject.put("CustomerVoiceName", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDisplayName());
                                                    if (relatedTo.equals("Query")) {
                                                        jsonObject.put("CustomerResponse", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                        jsonObject.put("CustomerResponseName", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDisplayName());
                                                    }
                                                }
                                            }
                                            Call<FeedbackResponse> concernCall = BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), jsonObject.toString());
                                            concernCall.enqueue(new Callback<FeedbackResponse>() {
                                                @Override
                                                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                                    if (response.isSuccessful() && response.body() != null) {
                                                        if (response.body().getIsRequestSuccessfull() && response.body().getDocumentId() != null) {
                                                            submitAttachment(response.body().getDocumentId());
                                                        } else {
                                                            hideProgressDialogSubmit();
                                                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                        }
                                                    } else {
                                                        hideProgressDialogSubmit();
                                                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                                    hideProgressDialogSubmit();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                }
                                            });
                                            return;
                                        } else {
                                            hideProgressDialogSubmit();
                                            ErrorpopupPB("   Dealer Not Found   ");
                                            submitButton.setClickable(true);
                                            submitButton.setEnabled(true);
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        hideProgressDialogSubmit();
                                        e.printStackTrace();
                                    }
                                } else {
                                    hideProgressDialogSubmit();
                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgressDialogSubmit();
                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                            }
                            // Reached when the detail answer lacked an item id, or after a JSON or
                            // other exception; those paths already closed the dialog, and here the
                            // button comes back.
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                            hideProgressDialogSubmit();
                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                        }
                    });
                    return;
                } else {
                    // Last path, taken by a Query when the user has no vehicles: the body carries
                    // organization, customer, remarks, category, type and tag fields but no
                    // ModelId or IBID.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (allDealerList != null && allDealerList.get(selectedDealer).getDocumentId() != null) {
                                jsonObject.put("OrganizationId", allDealerList.get(selectedDealer).getDocumentId());
                                if (identity.getContactId() != null) {
                                    jsonObject.put("RequestedCustomerId", identity.getContactId());
                                    jsonObject.put("CustomerRemarks", remarks);
                                    jsonObject.put("Category", ConcernType);
                                    jsonObject.put("CallComplaintType", relatedTo);
                                    // Same grouping as in the vehicle path: tag fields are added
                                    // whenever either tag list exists.
                                    if (!relatedTo.equals("Suggestion") && serviceTags != null || salesTags != null) {
                                        if (ConcernType.equals("Service")) {
                                            jsonObject.put("Tags", serviceTags.get(selectedTag).getDocumentId());
                                            jsonObject.put("CustomerVoice", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                            jsonObject.put("CustomerVoiceName", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDisplayName());
                                            if (relatedTo.equals("Query")) {
                                                jsonObject.put("CustomerResponse", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                jsonObject.put("CustomerResponseName", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDisplayName());
                                            }
                                        } else {
                                            jsonObject.put("Tags", salesTags.get(selectedTag).getDocumentId());
                                            jsonObject.put("CustomerVoice", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                            jsonObject.put("CustomerVoiceName", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDisplayName());
                                            if (relatedTo.equals("Query")) {
                                                jsonObject.put("CustomerResponse", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                jsonObject.put("CustomerResponseName", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDisplayName());
                                            }
                                        }
                                    }
                                    Call<FeedbackResponse> call = BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), jsonObject.toString());
                                    call.enqueue(new Callback<FeedbackResponse>() {
                                        @Override
                                        public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                            if (response.isSuccessful() && response.body() != null) {
                                                if (response.body().getIsRequestSuccessfull() && response.body().getDocumentId() != null) {
                                                    submitAttachment(response.body().getDocumentId());
                                                } else {
                                                    hideProgressDialogSubmit();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                }
                                            } else {
                                                hideProgressDialogSubmit();
                                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                            hideProgressDialogSubmit();
                                            ErrorpopupPB("   Something went wrong, Please try again later   ");
                                        }
                                    });
                                    return;
                                } else {
                                    // Without a contact id nothing is sent and the error popup is
                                    // shown.
                                    hideProgressDialogSubmit();
                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                    return;
                                }
                            } else {
                                hideProgressDialogSubmit();
                                ErrorpopupPB("   Dealer Not Found   ");
                                return;
                            }
                        } catch (JSONException e) {
                            hideProgressDialogSubmit();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialogSubmit();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                }
            } else {
                hideProgressDialogSubmit();
                ErrorpopupPB("   Something went wrong, Please try again later   ");
                showInternetDialog();
            }
        } catch (Exception e) {
            hideProgressDialogSubmit();
            ErrorpopupPB("   Something went wrong, Please try again later   ");
            e.printStackTrace();
        }
        // Reached after the no-internet path, a caught exception, or a JSON error in the last
        // branch, so the user can try again.
        submitButton.setClickable(true);
        submitButton.setEnabled(true);

    }
}
