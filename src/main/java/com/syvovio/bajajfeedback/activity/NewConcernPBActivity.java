/*
 * Collects and submits a customer concern about one of the customer's vehicles and a dealer,
 * optionally with a photo. The concern is a sales or service complaint, query or suggestion.
 * onCreate shows a progress dialog and starts a chain of Retrofit callbacks: vehicles, then tags
 * split by department, then country, states, the first state's cities and the dealers for the
 * first city. Failures in the location steps fall back to a wider dealer lookup. The state, city,
 * dealer, tag, voice and response pickers share one searchable dialog built by setDialogData and
 * narrowed by filterList. submitConcern reads the chosen indexes from fields, posts the concern as
 * JSON and then uploads any attached image.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.syvovio.bajajfeedback.R;
import com.syvovio.bajajfeedback.adapters.DialogListAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state lives in fields shared between the asynchronous callbacks and the click handlers.
 * These fields hold the fetched lists, their id-and-name copies for the picker dialog, and int
 * indexes in which -1 stands for nothing chosen yet.
 */
public class NewConcernPBActivity extends BaseActivity {
    private LinearLayout cityLinearLayout;
    private LinearLayout customerVoiceLinearLayout;
    private LinearLayout dealerLinearLayout;
    private LinearLayout stateLinearLayout;
    private LinearLayout tagsLinearLayout;
    private LinearLayout vehicleLinearLayout;
    ImageView attachmentImage;
    ImageView backButton;
    Button submitButton;

    /**
     * Category sent with the concern, either Sales or Service. It also decides which tag list
     * (salesTags or serviceTags) the tag, voice and response indexes point into, which is why
     * every handler that changes it clears those indexes.
     */
    private String ConcernType;
    /**
     * Taken from the ActivityFrom intent extra and passed unchanged to each DialogListAdapter that
     * this class creates.
     */
    private String _activityFrom;
    /**
     * Read from the ParentOrganizationId intent extra, and only by getDealerList. When it is null,
     * that path ends in the Dealer not found popup.
     */
    String parentOrganizationId;

    /**
     * Filled by getCCMTags with the tags whose department is exactly Service, while salesTags
     * takes those whose department is exactly Sales. Tags with any other or a null department go
     * into neither list. Both stay null until a successful tag reply arrives.
     */
    List<CCMTag> serviceTags;
    List<CCMTag> salesTags;

    Button submittedButton;
    ImageView cameraButton;

    private LinearLayout concernComplaintLayout;
    private LinearLayout concernQueryLayout;
    private LinearLayout concernSaleLayout;
    private LinearLayout concernServiceLayout;
    private LinearLayout concernSuggestionLayout;
    ImageView queryIcon;

    EditText remarkEditText;

    /**
     * One of Complaint, Suggestion or Query, sent as CallComplaintType. In submitConcern a
     * Suggestion skips the dealer, tag, voice and vehicle steps, and a Query additionally needs a
     * customer response.
     */
    private String relatedTo;

    private LinearLayout responseLinearLayout;
    View responseView;
    /**
     * A single Toast is made in initializeComponent and reused through setText, so each new
     * message replaces the text of the same instance.
     */
    Toast toast;
    private Typeface typeface;

    public Dialog tagdialog;
    /**
     * Per instance. initializeComponent and getVehicleList assign them on each creation.
     */
    private Spinner vehicleList;
    private Spinner dealerList;
    /**
     * Vehicles in the order the vehicle spinner shows them. Because spinner item ids equal
     * positions, both the selection listener and submitConcern index straight into this list.
     */
    private List<CustomerVehicle> allVehicleList;

    private Spinner edit_interaction;
    CustomerVehicle selectedVehicle;

    /**
     * The one picker dialog. setDialogData builds a new one only when this is null or no longer
     * showing.
     */
    public Dialog listDialog;
    RecyclerView listRecyclerView;
    SearchView searchView;

    /**
     * Id-and-name pairs for the dealer picker, built by getFilteredDealerList in the same order as
     * allDealerList, so position n in one is entry n in the other. When it is null,
     * showDealerDialog shows a toast instead of a dialog.
     */
    private ArrayList<ListData> dealerNameList;

    private ArrayList<ListData> cityNameList;

    /**
     * Raw dealer records. submitConcern takes the OrganizationId from the entry at selectedDealer.
     */
    public List<Datum> allDealerList;
    public List<Datum> allCityList;

    public TextView selectCity;
    public TextView selectDealer;
    public TextView selectTag;
    public TextView selectCustomerVoice;
    public TextView selectResponse;

    /**
     * Picker indexes. The dealer, tag, voice and response indexes are reset to -1 to mean nothing
     * chosen. showVoiceDialog, showResponseDialog and submitConcern test them against zero before
     * using them as list positions.
     */
    public int selectedCity;
    public int selectedDealer;
    public int selectedTag;
    public int selectedCustomerVoice;
    public int selectedResponse;
    /**
     * Looked up again in every new dialog by setDialogData. filterList shows it only when a search
     * matches nothing.
     */
    public TextView noDataTextDialog;
    TextView attachmentText;
    TextView customerVoiceText;
    TextView queryText;
    View tagsView;
    TextView responseText;

    TextView backText;
    View voiceView;
    TextView saleText;
    TextView serviceText;
    TextView complaintText;
    TextView suggestionText;
    Identity identity;
    Provision provision;
    ImageView saleIcon;
    ImageView serviceIcon;
    ImageView complaintIcon;
    ImageView suggestionIcon;
    /**
     * The first entry of this raw list, not the first entry of stateNameList, sets the state label
     * and drives the city lookup.
     */
    public List<Datum> allStateList;
    private ArrayList<ListData> stateNameList;
    /**
     * The lists shown by the open dialog. The show*Dialog methods point these at the full list,
     * and filterList replaces the matching one with a new list on each change to the search text.
     */
    public ArrayList<ListData> filteredDealerList;
    public ArrayList<ListData> filteredCityList;
    public ArrayList<ListData> filteredStateList;
    public ArrayList<ListData> filteredCustomerVoiceList;
    public ArrayList<ListData> filteredTagList;
    public TextView selectState;
    TextView tagsText;
    public int selectedState;

    /**
     * Keeps the items whose display name contains the text, ignoring case, and shows them through
     * a new adapter while replacing the filtered field for that type. Empty text keeps every item,
     * since any string contains the empty string. For example, with items North Zone and South
     * Zone, typing nor keeps only North Zone. A null or empty full list, or a type with no case
     * below, leaves the dialog as it was.
     */
    private void filterList(String text, ArrayList<ListData> fullDisplaylist, String type) {
        if (fullDisplaylist != null && fullDisplaylist.size() > 0) {
            switch (type){
                case "Dealer":
                    filteredDealerList = new ArrayList<>();
                    for (ListData item : fullDisplaylist) {
                        if (item.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            filteredDealerList.add(item);
                        }
                    }
                    // The no-data text is hidden first. It becomes visible again only if the loop
                    // left the list empty and the case breaks out of the switch.
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter dialogAdapter = new DialogListAdapter(filteredDealerList, this, _activityFrom, type);
                    listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(dialogAdapter);
                    // A non-empty result returns here. An empty result breaks to the end of the
                    // switch, where the no-data text is shown above the empty list.
                    if (filteredDealerList.size() != 0) {
                        return;
                    }
                    break;
                case "State":
                    filteredStateList = new ArrayList<>();
                    for (ListData item2 : fullDisplaylist) {
                        if (item2.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            filteredStateList.add(item2);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter dialogAdapter2 = new DialogListAdapter(filteredStateList, this, _activityFrom, type);
                    listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(dialogAdapter2);
                    if (filteredStateList.size() != 0) {
                        return;
                    }
                    break;
                case "City":
                    filteredCityList = new ArrayList<>();
                    for (ListData item3 : fullDisplaylist) {
                        if (item3.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            filteredCityList.add(item3);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter dialogAdapter3 = new DialogListAdapter(filteredCityList, this, _activityFrom, type);
                    listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(dialogAdapter3);
                    if (filteredCityList.size() != 0) {
                        return;
                    }
                    break;
                case "Tag":
                    filteredTagList = new ArrayList<>();
                    for (ListData item4 : fullDisplaylist) {
                        if (item4.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            filteredTagList.add(item4);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter dialogAdapter4 = new DialogListAdapter(filteredTagList, this, _activityFrom, type);
                    listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(dialogAdapter4);
                    if (filteredTagList.size() != 0) {
                        return;
                    }
                    break;
                case "CustomerVoice":
                    filteredCustomerVoiceList = new ArrayList<>();
                    for (ListData item5 : fullDisplaylist) {
                        if (item5.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                            filteredCustomerVoiceList.add(item5);
                        }
                    }
                    noDataTextDialog.setVisibility(View.GONE);
                    DialogListAdapter dialogAdapter5 = new DialogListAdapter(filteredCustomerVoiceList, this, _activityFrom, type);
                    listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                    listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    listRecyclerView.setAdapter(dialogAdapter5);
                    if (filteredCustomerVoiceList.size() != 0) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only through a break, that is, when the search text matched no item.
            noDataTextDialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second link of the loading chain, run after vehicles load. getCountryList runs after any
     * HTTP response, including one that has just shown the error popup, so the location and dealer
     * steps still load. The chain ends here only on a transport failure or when there is no
     * connection.
     */
    private void getCCMTags() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getCCmTag(provision.getSchemaId("CCMTag"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CCMTagDocumentView>() {
                @Override
                public void onResponse(Call<CCMTagDocumentView> call, Response<CCMTagDocumentView> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull()) {
                        hideProgressDialog();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    } else {
                        // Both lists are recreated before the data check, so a successful reply
                        // with no tags leaves them empty rather than null. The tag picker then
                        // reports Tag Not Found.
                        salesTags = new ArrayList();
                        serviceTags = new ArrayList();
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            for (CCMTag s : response.body().getData()) {
                                // The department match is exact and case-sensitive, and equals
                                // runs only after the null check.
                                if (s.getDepartment() != null && s.getDepartment().equals("Sales")) {
                                    salesTags.add(s);
                                } else if (s.getDepartment() != null && s.getDepartment().equals("Service")) {
                                    serviceTags.add(s);
                                }
                            }
                        }
                    }
                    getCountryList();
                }

                @Override
                public void onFailure(Call<CCMTagDocumentView> call, Throwable t) {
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
     * Finds the country whose code is India and passes its document id to getStateList. A
     * transport failure, an empty or unsuccessful reply, or the lack of such an entry hides the
     * state and city rows. It then falls back to getDealerList, which lists dealers by parent
     * organization instead of by location.
     */
    private void getCountryList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().countryList(provision.getSchemaId("Country"), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CountryList>() {
                @Override
                public void onFailure(Call<CountryList> call, Throwable t) {
                    stateLinearLayout.setVisibility(View.GONE);
                    cityLinearLayout.setVisibility(View.GONE);
                    getDealerList();
                }

                @Override
                public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                    // An unsuccessful HTTP status, a false success flag and an empty list all take
                    // the same fallback as onFailure.
                    if (!response.isSuccessful() || response.body() == null || !response.body().isIsRequestSuccessfull() || response.body().getData() == null || response.body().getData().size() <= 0) {
                        stateLinearLayout.setVisibility(View.GONE);
                        cityLinearLayout.setVisibility(View.GONE);
                        getDealerList();
                        return;
                    }
                    boolean isIndiaFound = false;
                    int i = 0;
                    // Linear scan that stops at the first entry with code India and a document id,
                    // so getStateList is started at most once.
                    while (true) {
                        if (i < response.body().getData().size()) {
                            if (response.body().getData().get(i).getCode().equals("India") && response.body().getData().get(i).getDocumentId() != null) {
                                isIndiaFound = true;
                                getStateList(response.body().getData().get(i).getDocumentId());
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                    // Finishing the scan with no match is handled the same as an empty reply.
                    if (!isIndiaFound) {
                        stateLinearLayout.setVisibility(View.GONE);
                        cityLinearLayout.setVisibility(View.GONE);
                        getDealerList();
                    }
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Fetches the states of the given country and builds stateNameList from the entries that have
     * both an id and a name. It then preselects the first state and chains to getCityList with
     * that state's id and name. Any failure or empty reply hides both location rows and uses
     * getDealerList instead.
     */
    private void getStateList(String countryId) {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().stateList(provision.getSchemaId("State"), countryId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().isRequestSuccessfull() || response.body().getData() == null || response.body().getData().size() <= 0) {
                        stateLinearLayout.setVisibility(View.GONE);
                        cityLinearLayout.setVisibility(View.GONE);
                        getDealerList();
                        return;
                    }
                    stateLinearLayout.setVisibility(View.VISIBLE);
                    allStateList = response.body().getData();
                    stateNameList = new ArrayList<>();
                    for (Datum d : response.body().getData()) {
                        if (!(d.getDocumentId() == null || d.getDisplayName() == null)) {
                            stateNameList.add(new ListData(d.getDocumentId(), d.getDisplayName()));
                        }
                    }
                    // Index 0 of the raw list is used, so the label and the city lookup take the
                    // first state the server returned, even if that entry was left out of
                    // stateNameList above.
                    selectState.setText(allStateList.get(0).getDisplayName());
                    getCityList(allStateList.get(0).getDocumentId(), allStateList.get(0).getDisplayName());
                }

                @Override
                public void onFailure(Call<StateList> call, Throwable t) {
                    stateLinearLayout.setVisibility(View.GONE);
                    cityLinearLayout.setVisibility(View.GONE);
                    getDealerList();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Binds the views of activity_add_concern_pb to fields and loads the Arial font. It must run
     * after setContentView, and every click handler and callback below relies on these references.
     */
    private void initializeComponent() {
        vehicleLinearLayout = (LinearLayout) findViewById(R.id.vehicleLinearLayout);
        stateLinearLayout = (LinearLayout) findViewById(R.id.stateLinearLayout);
        cityLinearLayout = (LinearLayout) findViewById(R.id.cityLinearLayout);
        dealerLinearLayout = (LinearLayout) findViewById(R.id.dealerLinearLayout);
        tagsLinearLayout = (LinearLayout) findViewById(R.id.tagsLinearLayout);
        customerVoiceLinearLayout = (LinearLayout) findViewById(R.id.customerVoiceLinearLayout);
        Spinner spinnerState = (Spinner) findViewById(R.id.stateList);
        Spinner spinnerCity = (Spinner) findViewById(R.id.cityList);
        attachmentText = (TextView) findViewById(R.id.concernAttachment);
        cameraButton = (ImageView) findViewById(R.id.camera);
        attachmentImage = (ImageView) findViewById(R.id.GetImage);
        remarkEditText = (EditText) findViewById(R.id.createFeedbackRemark);
        dealerList = (Spinner) findViewById(R.id.dealerList);
        vehicleList = (Spinner) findViewById(R.id.edit_vehicle);
        concernSaleLayout = (LinearLayout) findViewById(R.id.concernSaleLayout);
        concernServiceLayout = (LinearLayout) findViewById(R.id.concernServiceLayout);
        concernComplaintLayout = (LinearLayout) findViewById(R.id.concernComplaintLayout);
        concernSuggestionLayout = (LinearLayout) findViewById(R.id.concernSuggestionLayout);
        concernQueryLayout = (LinearLayout) findViewById(R.id.concernQueryLayout);
        saleText = (TextView) findViewById(R.id.concernSale);
        serviceText = (TextView) findViewById(R.id.concernService);
        complaintText = (TextView) findViewById(R.id.concernComplaint);
        suggestionText = (TextView) findViewById(R.id.concernSuggestion);
        queryText = (TextView) findViewById(R.id.concernQuery);
        saleIcon = (ImageView) findViewById(R.id.concernSaleDr);
        serviceIcon = (ImageView) findViewById(R.id.concernServiceDr);
        complaintIcon = (ImageView) findViewById(R.id.concernComplaintDr);
        suggestionIcon = (ImageView) findViewById(R.id.concernSuggestionDr);
        queryIcon = (ImageView) findViewById(R.id.concernQueryDr);
        responseText = (TextView) findViewById(R.id.txt_response);
        selectResponse = (TextView) findViewById(R.id.selectResponse);
        responseView = findViewById(R.id.response_view);
        tagsText = (TextView) findViewById(R.id.txt_tags);
        tagsView = findViewById(R.id.tags_view);
        customerVoiceText = (TextView) findViewById(R.id.txt_customervoice);
        voiceView = findViewById(R.id.voice_view);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backText = (TextView) findViewById(R.id.btn_back_text);
        submitButton = (Button) findViewById(R.id.AddConcernSubmit);
        typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        responseLinearLayout = (LinearLayout) findViewById(R.id.responseLinearLayout);
        selectState = (TextView) findViewById(R.id.selectState);
        selectCity = (TextView) findViewById(R.id.selectCity);
        selectDealer = (TextView) findViewById(R.id.selectDealer);
        selectTag = (TextView) findViewById(R.id.selectTag);
        selectCustomerVoice = (TextView) findViewById(R.id.selectCustomerVoice);
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
    }

    /**
     * When the camera permission is held, this starts the capture intent with request code 0. When
     * the permission is denied, it requests it with code 0 only if no rationale is due; if a
     * rationale is due, nothing happens. onRequestPermissionsResult starts the camera after a
     * grant.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }

    /**
     * Same pattern for reading storage, but the permission request uses code 1.
     * onRequestPermissionsResult handles code 1 by checking again and, if still denied, asking
     * once more with code 2. When allowed, the image picker opens with request code 2, which
     * onActivityResult reads.
     */
    private void openGallery() {
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            return;
        }
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        gallery.setType("image/*");
        startActivityForResult(gallery, 2);
    }

    /**
     * Shows a popup that cannot be cancelled and reads the given name followed by not found. For
     * example, popupNoData("Dealer") shows Dealer not found. Its button finishes the activity, so
     * this is the end of the screen. With null, the layout's own text is kept.
     */
    private void popupNoData(String errorMessage) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme_pb);
        dialogBuilder.setCancelable(false);
        View popupView = getLayoutInflater().inflate(R.layout.no_transaction_popup, null);
        dialogBuilder.setView(popupView);
        // The popup's views are found and styled after show(). This still works because popupView
        // is the inflated view the dialog displays.
        dialogBuilder.show();
        CardView cardView = (CardView) popupView.findViewById(R.id.addconcernpopuplayout);
        cardView.setRadius(0.0f);
        ImageView popupImage = (ImageView) popupView.findViewById(R.id.PopupImage);
        TextView popupText = (TextView) popupView.findViewById(R.id.PopupText);
        Button popupDone = (Button) popupView.findViewById(R.id.popupDone);
        ImageView pattern = (ImageView) popupView.findViewById(R.id.popupPattern);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        popupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_concern_pb));
        popupText.setTextColor(getResources().getColor(R.color.white_pb));
        popupText.setTypeface(ResourcesCompat.getFont(getBaseContext(), R.font.arial));
        popupDone.setBackground(getDrawable(R.drawable.bg_button_orange));
        pattern.setVisibility(View.INVISIBLE);
        if (errorMessage != null) {
            popupText.setText(errorMessage + " not found");
        }
        popupDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewConcernPBActivity.this.finish();
            }
        });
    }

    /**
     * Opens a searchable list dialog at the top of the window with the given header text and
     * items. If a picker is already showing, the call does nothing, so a second tap cannot stack
     * dialogs. The query listener keeps the full list, so each filterList call starts from all
     * items rather than from the previous result. The type string reaches both DialogListAdapter
     * and filterList.
     */
    private void setDialogData(final ArrayList<ListData> fullDisplayList, String style, final String type) {
        final TextView txtHeader;
        Dialog dialog = this.listDialog;
        if (dialog == null || !dialog.isShowing()) {
            View dialogView = View.inflate(this, R.layout.dialog_main_layout, null);
            this.listDialog = new Dialog(this);
            this.listDialog.setContentView(dialogView);
            this.listDialog.show();
            Window window = this.listDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            window.setAttributes(wlp);
            wlp.alpha = 4.0f;
            txtHeader = (TextView) dialogView.findViewById(R.id.txt_header);
            searchView = (SearchView) dialogView.findViewById(R.id.searchView);
            noDataTextDialog = (TextView) dialogView.findViewById(R.id.noDataTextDialog);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String text) {
                    NewConcernPBActivity.this.filterList(text, fullDisplayList, type);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {
                    NewConcernPBActivity.this.filterList(text, fullDisplayList, type);
                    return true;
                }
            });
            txtHeader.setText(style);
            txtHeader.setTextColor(getResources().getColor(R.color.white_pb));
            txtHeader.setBackgroundColor(getResources().getColor(R.color.orange_pb));
            // listRecyclerView, searchView and noDataTextDialog are fields that are overwritten
            // for each new dialog. filterList and searchViewOnClick act on whichever dialog was
            // built last.
            listRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recycle_tag);
            listRecyclerView.addItemDecoration(new DividerItemDecoration(listRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
            DialogListAdapter dialogAdapter = new DialogListAdapter(fullDisplayList, this, _activityFrom, type);
            listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            listRecyclerView.setItemAnimator(new DefaultItemAnimator());
            listRecyclerView.setAdapter(dialogAdapter);
        }
    }

    /**
     * Last step of a submission, run with the document id of the concern just created. An attached
     * image is re-encoded as JPEG at quality 80, written to a fixed file in the cache directory
     * and uploaded as the Data part. The progress dialog closes and the thank-you popup shows once
     * the upload call answers, whatever its outcome, or at once when no image is attached.
     */
    private void submitAttachment(String documentID) {
        // The type handlers call setImageResource(0), which leaves no drawable, so a form that was
        // reset takes the no-image branch.
        if (attachmentImage.getDrawable() != null) {
            try {
                // The cast matches the bitmaps that onActivityResult sets through setImageBitmap.
                Bitmap image = ((BitmapDrawable) attachmentImage.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                // Every upload reuses the same cache file name, so each upload overwrites the
                // previous file.
                File compressedFile = new File(getCacheDir(), "ConcernImage.png");
                FileOutputStream fos = new FileOutputStream(compressedFile);
                fos.write(imageBytes);
                fos.flush();
                fos.close();
                MultipartBody.Part body = Utility.getRetroRequestImage("Data", compressedFile);
                BajajApplication.getmAPIService().uploadAttachmentConcern(provision.getSchemaId("Complaint"), documentID, body, "Bearer " + identity.getAuthorization()).enqueue(new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull()) {
                        }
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
     * Loads a state's cities, preselects the first and asks getFilteredDealerList for dealers
     * there. The state name is used only when there are no cities. For example, a state with no
     * cities leads to getFilteredDealerList(state, null), which searches by state. A state whose
     * first city is named X leads to getFilteredDealerList(null, X).
     */
    public void getCityList(String stateId, final String state) {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().allCitiesStatewise(provision.getSchemaId("City"), stateId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull() || response.body().getData() == null || response.body().getData().size() <= 0) {
                        cityLinearLayout.setVisibility(View.GONE);
                        getFilteredDealerList(state, null);
                        return;
                    }
                    allCityList = response.body().getData();
                    cityNameList = new ArrayList<>();
                    for (Datum d : allCityList) {
                        if (!(d.getDocumentId() == null || d.getDisplayName() == null)) {
                            cityNameList.add(new ListData(d.getDocumentId(), d.getDisplayName()));
                        }
                    }
                    // As with states, the label and the dealer search use index 0 of the raw city
                    // list.
                    selectCity.setText(allCityList.get(0).getDisplayName());
                    getFilteredDealerList(null, allCityList.get(0).getDisplayName());
                }

                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    cityLinearLayout.setVisibility(View.GONE);
                    getFilteredDealerList(state, null);
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Fallback dealer lookup, used when the country or state step cannot supply a location.
     * Without the ParentOrganizationId extra, or after an unsuccessful or empty reply, the Dealer
     * not found popup closes the activity. On success it ends the loading chain by hiding the
     * progress dialog.
     */
    public void getDealerList() {
        if (checkForInternet()) {
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");
            if (parentOrganizationId != null) {
                BajajApplication.getmAPIService().getAllDealers(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(), parentOrganizationId).enqueue(new Callback<DealerList>() {
                    @Override
                    public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                        // A reply that is successful but has a null or empty list falls through to
                        // the same no-dealer popup as a failed one.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            allDealerList = new ArrayList<>();
                            allDealerList = response.body().getData();
                            if (allDealerList != null && allDealerList.size() > 0) {
                                List<String> allDealerListStrings = new ArrayList<>();
                                for (int i = 0; i < allDealerList.size(); i++) {
                                    allDealerListStrings.add(allDealerList.get(i).getDisplayName());
                                }
                                // This path fills allDealerList, the label and selectedDealer only.
                                // dealerNameList keeps its earlier value.
                                selectDealer.setText(allDealerList.get(0).getDisplayName());
                                selectedDealer = 0;
                                hideProgressDialog();
                                return;
                            }
                        }
                        hideProgressDialog();
                        popupNoData("Dealer");
                    }

                    @Override
                    public void onFailure(Call<DealerList> call, Throwable t) {
                        hideProgressDialog();
                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                    }
                });
                return;
            }
            hideProgressDialog();
            popupNoData("Dealer");
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Final link of the location chain. It searches business entities by city or state name near
     * the location kept in Storage. On success it rebuilds allDealerList and dealerNameList in the
     * same order and preselects index 0. Both the success branch and the empty-reply branch hide
     * the progress dialog, which ends the loading started in onCreate.
     */
    public void getFilteredDealerList(String state, String city) {
        if (checkForInternet()) {
            // Longitude and Latitude must be stored as numeric strings, because Double.parseDouble
            // throws on null or non-numeric text before the request is sent.
            BajajApplication.getmAPIService().getOrganizationSearch(provision.getSchemaId("BusinessEntity"), city, state, null, null, null, 2000, 0, Double.parseDouble(Storage.getInstance().getString("Longitude")), Double.parseDouble(Storage.getInstance().getString("Latitude")), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerList>() {
                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    // An empty or unsuccessful search is not treated as an error popup. The dealer
                    // label is blanked, selectedDealer becomes -1 and both dealer name lists
                    // become null, so submitConcern then asks the user to select a dealer.
                    if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull() || response.body().getData() == null || response.body().getData().size() <= 0) {
                        selectedDealer = -1;
                        dealerNameList = null;
                        filteredDealerList = null;
                        selectDealer.setText("");
                        hideProgressDialog();
                        return;
                    }
                    allDealerList = response.body().getData();
                    dealerNameList = new ArrayList<>();
                    for (int i = 0; i < allDealerList.size(); i++) {
                        dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(), allDealerList.get(i).getDisplayName()));
                    }
                    selectDealer.setText(allDealerList.get(0).getDisplayName());
                    selectedDealer = 0;
                    hideProgressDialog();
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
     * First link of the loading chain, started from onCreate. It fetches the contact's vehicles,
     * fills the vehicle spinner with their registration numbers, shows the submit button and
     * continues to getCCMTags.
     */
    public void getVehicleList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().myVehiclList(provision.getSchemaId("Contact"), identity.getContactId(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    // When there is no vehicle list, the screen ends with the Vehicle not found
                    // popup and the chain goes no further.
                    if (!response.isSuccessful() || response.body() == null || response.body().getCustomerVehicle() == null) {
                        hideProgressDialog();
                        popupNoData("Vehicle");
                        return;
                    }
                    allVehicleList = new ArrayList<>();
                    allVehicleList = response.body().getCustomerVehicle();
                    if (allVehicleList == null || allVehicleList.size() <= 0) {
                        hideProgressDialog();
                        popupNoData("Vehicle");
                        return;
                    }
                    List<String> allVehicleListStrings = new ArrayList<>();
                    for (int i = 0; i < allVehicleList.size(); i++) {
                        allVehicleListStrings.add(allVehicleList.get(i).getRegistrationNo());
                    }
                    ArrayAdapter<String> vehicleListAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_spinner_item_pb, allVehicleListStrings);
                    vehicleListAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_pb);
                    vehicleList.setAdapter(vehicleListAdapter);
                    vehicleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For an ArrayAdapter the selected item id is the position, so it
                            // indexes allVehicleList directly.
                            Long selectedId = vehicleList.getSelectedItemId();
                            selectedVehicle = allVehicleList.get(selectedId.intValue());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            if (allVehicleList != null && allVehicleList.size() > 0) {
                                selectedVehicle = allVehicleList.get(0);
                            }
                        }
                    });
                    // The submit button is shown only after a non-empty vehicle list has been
                    // stored, because submitConcern indexes that list.
                    submitButton.setVisibility(View.VISIBLE);
                    getCCMTags();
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
     * Puts the chosen picture into attachmentImage. Code 0 is the camera result, whose bitmap
     * arrives in the data extra. Code 2 is a gallery pick, resolved to a file path through the
     * media store's _data column and decoded from that file. Other codes are ignored, and a null
     * intent leaves the preview unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap image;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            image = (Bitmap) data.getExtras().get("data");
            attachmentImage = (ImageView) findViewById(R.id.GetImage);
            attachmentImage.setImageBitmap(image);
        }
        if (requestCode == 2 && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {"_data"};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            String imgDecodableString = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            attachmentImage = (ImageView) findViewById(R.id.GetImage);
            attachmentImage.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
        }
    }

    /**
     * Identity and ProvisionData are parsed from Storage before any API call, because each request
     * takes a schema id from provision and the bearer token from identity. The starting state is
     * Sales and Complaint, with the tag, voice and dealer indexes at -1.
     */
    @Override
    @SuppressLint({"ResourceAsColor"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set and hidden only at the end of the loading chain that
        // onCreate starts.
        showProgressDialog();
        _activityFrom = getIntent().getStringExtra("ActivityFrom");
        ConcernType = "Sales";
        relatedTo = "Complaint";
        selectedTag = -1;
        selectedCustomerVoice = -1;
        selectedDealer = -1;
        Gson gson = new Gson();
        String identityData = Storage.getInstance().getString("Identity");
        String provisionData = Storage.getInstance().getString("ProvisionData");
        identity = gson.fromJson(identityData, Identity.class);
        provision = gson.fromJson(provisionData, Provision.class);
        setContentView(R.layout.activity_add_concern_pb);
        // On Android M and later, the window leaves fullscreen and the status bar takes the dark
        // feedback color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_pb_feedback));
        }
        initializeComponent();
        backButton.setImageResource(R.drawable.ic_copy_pb);
        backText.setText("Add Concern");
        backText.setTextSize(16.0f);
        backText.setTypeface(typeface);
        backText.setTextColor(getResources().getColor(R.color.orange_pb));
        backButton.setOnClickListener(view -> finish());
        submitButton.setOnClickListener(view -> submitConcern());
        // Switching to Sales clears the tag and voice picks because selectedTag and
        // selectedCustomerVoice point into salesTags or serviceTags according to ConcernType, so a
        // kept index would refer to a tag in the other list. The handler also redraws the
        // complaint choice and shows every row except the response row.
        concernSaleLayout.setOnClickListener(view -> {
            saleText.setTextColor(getResources().getColor(R.color.orange_pb));
            serviceText.setTextColor(Color.GRAY);
            Drawable selectedSale = getDrawable(R.drawable.ic_products_selected_pb);
            saleIcon.setImageDrawable(selectedSale);
            Drawable unselectedService = getDrawable(R.drawable.ic_services_unselected_pb);
            serviceIcon.setImageDrawable(unselectedService);
            ConcernType = "Sales";
            remarkEditText.setText("");
            dealerList.setSelection(0);
            vehicleList.setSelection(0);
            attachmentImage.setImageResource(0);
            selectTag.setText("");
            selectCustomerVoice.setText("");
            selectedTag = -1;
            selectedCustomerVoice = -1;
            selectedResponse = -1;
            complaintText.setTextColor(getResources().getColor(R.color.orange_pb));
            queryText.setTextColor(Color.GRAY);
            suggestionText.setTextColor(Color.GRAY);
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_selected));
            suggestionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
            queryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_unselected));
            vehicleLinearLayout.setVisibility(View.VISIBLE);
            stateLinearLayout.setVisibility(View.VISIBLE);
            cityLinearLayout.setVisibility(View.VISIBLE);
            dealerLinearLayout.setVisibility(View.VISIBLE);
            tagsLinearLayout.setVisibility(View.VISIBLE);
            customerVoiceLinearLayout.setVisibility(View.VISIBLE);
            responseLinearLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            attachmentText.setVisibility(View.VISIBLE);
        });
        // Same reset as Sales but for Service, and it also points selectedVehicle at the first
        // vehicle when there is one.
        concernServiceLayout.setOnClickListener(view -> {
            saleText.setTextColor(Color.GRAY);
            serviceText.setTextColor(getResources().getColor(R.color.orange_pb));
            Drawable unselectedSale = getDrawable(R.drawable.ic_products_unselected_pb);
            saleIcon.setImageDrawable(unselectedSale);
            Drawable selectedService = getDrawable(R.drawable.ic_services_selected_pb);
            serviceIcon.setImageDrawable(selectedService);
            ConcernType = "Service";
            remarkEditText.setText("");
            attachmentImage.setImageResource(0);
            selectTag.setText("");
            selectCustomerVoice.setText("");
            selectedTag = -1;
            selectedCustomerVoice = -1;
            selectedResponse = -1;
            if (allVehicleList != null && allVehicleList.size() > 0) {
                selectedVehicle = allVehicleList.get(0);
            }
            complaintText.setTextColor(getResources().getColor(R.color.orange_pb));
            queryText.setTextColor(Color.GRAY);
            suggestionText.setTextColor(Color.GRAY);
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_selected));
            suggestionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
            queryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_unselected));
            vehicleLinearLayout.setVisibility(View.VISIBLE);
            stateLinearLayout.setVisibility(View.VISIBLE);
            cityLinearLayout.setVisibility(View.VISIBLE);
            dealerLinearLayout.setVisibility(View.VISIBLE);
            tagsLinearLayout.setVisibility(View.VISIBLE);
            customerVoiceLinearLayout.setVisibility(View.VISIBLE);
            responseLinearLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            attachmentText.setVisibility(View.VISIBLE);
        });
        // Complaint clears every pick and the remark, shows all rows except the response picker,
        // and allows a photo.
        concernComplaintLayout.setOnClickListener(view -> {
            complaintText.setTextColor(getResources().getColor(R.color.orange_pb));
            queryText.setTextColor(Color.GRAY);
            suggestionText.setTextColor(Color.GRAY);
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_selected));
            suggestionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
            queryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_unselected));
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
            cameraButton.setVisibility(View.VISIBLE);
            attachmentText.setVisibility(View.VISIBLE);
        });
        // Suggestion hides the vehicle, location, dealer, tag, voice, response and photo rows.
        // submitConcern then posts only the contact, remark, category and type.
        concernSuggestionLayout.setOnClickListener(view -> {
            complaintText.setTextColor(Color.GRAY);
            queryText.setTextColor(Color.GRAY);
            suggestionText.setTextColor(getResources().getColor(R.color.orange_pb));
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));
            suggestionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected_suggestion_pb));
            queryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_unselected));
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
            cameraButton.setVisibility(View.GONE);
            attachmentText.setVisibility(View.GONE);
        });
        // Query is the only type that shows the response row, and it hides the camera and
        // attachment text. submitConcern then also needs selectedResponse to be zero or more.
        concernQueryLayout.setOnClickListener(view -> {
            complaintText.setTextColor(Color.GRAY);
            queryText.setTextColor(getResources().getColor(R.color.orange_pb));
            suggestionText.setTextColor(Color.GRAY);
            complaintIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_complaint_unselected));
            suggestionIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected_suggestion_pb));
            queryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_query_selected));
            vehicleList.setSelection(0);
            attachmentImage.setImageResource(0);
            selectTag.setText("");
            selectCustomerVoice.setText("");
            selectResponse.setText("");
            selectedTag = -1;
            selectedCustomerVoice = -1;
            selectedResponse = -1;
            relatedTo = "Query";
            remarkEditText.setText("");
            vehicleLinearLayout.setVisibility(View.VISIBLE);
            stateLinearLayout.setVisibility(View.VISIBLE);
            cityLinearLayout.setVisibility(View.VISIBLE);
            dealerLinearLayout.setVisibility(View.VISIBLE);
            tagsLinearLayout.setVisibility(View.VISIBLE);
            customerVoiceLinearLayout.setVisibility(View.VISIBLE);
            responseLinearLayout.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            attachmentText.setVisibility(View.GONE);
        });
        // First link of the loading chain: vehicles, then tags, then country, state, city, and
        // finally dealers. The progress dialog stays up until a branch of this chain hides it.
        getVehicleList();
    }

    /**
     * Continues the camera or gallery flow after the permission prompt. Code 0 starts the camera
     * when granted. Code 1, from openGallery, checks storage permission again: if it is granted
     * the picker opens, and if it is still denied with no rationale due the request is made again
     * with code 2. Code 2 opens the picker when granted. Every picker launch uses request code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {
            if (requestCode != 1) {
                if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    return;
                }
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                startActivityForResult(gallery, 2);
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lets the user choose camera or gallery. Each choice passes through the permission steps in
     * openCamera or openGallery before anything opens.
     */
    public void openSelector(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.DialogTheme_pb);
        builder.setTitle("Attach Image");
        builder.setMessage("   Please select to attach a image  ");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openCamera();
            }
        });
        builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation shown after a concern is created. It cannot be cancelled, and its button
     * finishes the activity, so the form is never reused for a second concern.
     */
    public void popupThankYou() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme_pb);
        dialogBuilder.setCancelable(false);
        View popupView = getLayoutInflater().inflate(R.layout.concernpopup, null);
        dialogBuilder.setView(popupView);
        dialogBuilder.show();
        CardView cardView = (CardView) popupView.findViewById(R.id.addconcernpopuplayout);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        cardView.setRadius(0.0f);
        FrameLayout popupFrameLayout = (FrameLayout) popupView.findViewById(R.id.concernframeview);
        ImageView popupImage = (ImageView) popupView.findViewById(R.id.concernpopupimage);
        ImageView background = (ImageView) popupView.findViewById(R.id.concernimageview);
        popupImage.setImageDrawable(getResources().getDrawable(R.drawable.complaint_register_pb));
        TextView thankYou = (TextView) popupView.findViewById(R.id.txtconcern_thankyou);
        TextView thanksMessage = (TextView) popupView.findViewById(R.id.txtconcern_thankmessage);
        TextView thanksOk = (TextView) popupView.findViewById(R.id.txtconcern_ok);
        submittedButton = (Button) popupView.findViewById(R.id.concernSubmitted);
        submittedButton.setBackground(getDrawable(R.drawable.bg_button_orange));
        background.setVisibility(View.INVISIBLE);
        popupFrameLayout.setBackgroundColor(getResources().getColor(R.color.black_pb_feedback));
        thankYou.setText(getResources().getString(R.string.conernpopup_string));
        thankYou.setTextColor(getResources().getColor(R.color.white_pb));
        thanksMessage.setTextColor(getResources().getColor(R.color.white_pb));
        thanksOk.setTextColor(getResources().getColor(R.color.white_pb));
        thankYou.setTypeface(typeface);
        thanksMessage.setTypeface(typeface);
        thanksOk.setTypeface(typeface);
        submittedButton = (Button) popupView.findViewById(R.id.concernSubmitted);
        submittedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Expands the search field of the dialog most recently built by setDialogData. searchView is
     * null until the first picker has been opened.
     */
    public void searchViewOnClick(View view) {
        searchView.setIconified(false);
    }

    /**
     * Opens the city picker over the full cityNameList. It does nothing when no cities loaded, for
     * example after a failed city call.
     */
    public void showCityDialog(View view) {
        if (cityNameList != null && cityNameList.size() > 0) {
            filteredCityList = cityNameList;
            setDialogData(filteredCityList, "Select city", "City");
        }
    }

    /**
     * Shows a toast instead of a dialog when there is no dealer name list, including after
     * getFilteredDealerList cleared it for an empty search.
     */
    public void showDealerDialog(View view) {
        if (dealerNameList == null || dealerNameList.size() <= 0) {
            Toast.makeText(this, "No dealers available for selected city", Toast.LENGTH_LONG).show();
            return;
        }
        filteredDealerList = dealerNameList;
        setDialogData(filteredDealerList, "Select dealer", "Dealer");
    }

    /**
     * Lists the customer responses of the chosen voice within the chosen tag, taken from the tag
     * list that matches ConcernType. For example, with Sales, selectedTag 1 and
     * selectedCustomerVoice 0, the items come from salesTags.get(1).getCustomerVoice().get(0).
     * Null entries and entries without a display name are skipped. If none remain, an error popup
     * shows instead of the dialog.
     */
    public void showResponseDialog(View view) {
        ArrayList<ListData> customerResponseNameList;
        if (selectedTag >= 0 && selectedCustomerVoice >= 0) {
            customerResponseNameList = new ArrayList<>();
            if (ConcernType.equals("Service")) {
                if (serviceTags == null || serviceTags.size() <= 0 || serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse() == null) {
                    ErrorpopupPB("No Customer Voice Found");
                    return;
                }
                for (CustomerResponse cm : serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse()) {
                    if (!(cm == null || cm.getDisplayName() == null)) {
                        customerResponseNameList.add(new ListData(cm.getDocumentId(), cm.getDisplayName()));
                    }
                }
            } else if (salesTags == null || salesTags.size() <= 0 || salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse() == null) {
                ErrorpopupPB("No Customer Voice Found");
                return;
            } else {
                for (CustomerResponse cm2 : salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse()) {
                    if (!(cm2 == null || cm2.getDisplayName() == null)) {
                        customerResponseNameList.add(new ListData(cm2.getDocumentId(), cm2.getDisplayName()));
                    }
                }
            }
            if (customerResponseNameList.size() == 0) {
                ErrorpopupPB("No Response Found");
                return;
            } else {
                setDialogData(customerResponseNameList, "Select response", "CustomerResponse");
                return;
            }
        } else {
            toast.setText("Select Tag and Customer Voice First");
            toast.show();
        }
    }

    /**
     * Opens the state picker over the full stateNameList, and does nothing when no states loaded.
     */
    public void showStateDialog(View view) {
        if (stateNameList != null && stateNameList.size() > 0) {
            filteredStateList = stateNameList;
            setDialogData(filteredStateList, "Select state", "State");
        }
    }

    /**
     * Service concerns list serviceTags when that list has entries. Otherwise, including Service
     * with no service tags, the sales tags are listed. Tags without a display name are left out.
     */
    public void showTagDialog(View view) {
        ArrayList<ListData> tagNameList = new ArrayList<>();
        if (!ConcernType.equals("Service") || serviceTags == null || serviceTags.size() <= 0) {
            if (!(salesTags == null || salesTags.size() <= 0)) {
                for (CCMTag tag : salesTags) {
                    if (tag.getDisplayName() != null) {
                        tagNameList.add(new ListData(tag.getDocumentId(), tag.getDisplayName()));
                    }
                }
            }
        } else {
            for (CCMTag tag2 : serviceTags) {
                if (tag2.getDisplayName() != null) {
                    tagNameList.add(new ListData(tag2.getDocumentId(), tag2.getDisplayName()));
                }
            }
        }
        // An empty name list, as before tags have loaded, shows an error popup instead of an empty
        // dialog.
        if (tagNameList.size() == 0) {
            ErrorpopupPB("Tag Not Found");
            return;
        }
        filteredTagList = tagNameList;
        setDialogData(filteredTagList, "Select tag", "Tag");
    }

    /**
     * Lists the customer voices of the tag at selectedTag, taken from the list that matches
     * ConcernType, skipping entries without a display name. A missing tag list or voice list shows
     * a message and no dialog. With no tag chosen yet, it only shows a toast.
     */
    public void showVoiceDialog(View view) {
        if (selectedTag >= 0) {
            ArrayList<ListData> customerVoiceNameList = new ArrayList<>();
            if (ConcernType.equals("Service")) {
                if (serviceTags == null || serviceTags.size() <= 0 || serviceTags.get(selectedTag).getCustomerVoice() == null) {
                    toast.setText("   Service tag not found   ");
                    toast.show();
                    return;
                }
                for (CustomerVoice cv : serviceTags.get(selectedTag).getCustomerVoice()) {
                    if (cv.getDisplayName() != null) {
                        customerVoiceNameList.add(new ListData(cv.getDocumentId(), cv.getDisplayName()));
                    }
                }
            } else if (salesTags == null || salesTags.size() <= 0 || salesTags.get(selectedTag).getCustomerVoice() == null) {
                ErrorpopupPB("   Service tag not found   ");
                return;
            } else if (selectedTag >= 0) {
                for (CustomerVoice cv2 : salesTags.get(selectedTag).getCustomerVoice()) {
                    if (cv2.getDisplayName() != null) {
                        customerVoiceNameList.add(new ListData(cv2.getDocumentId(), cv2.getDisplayName()));
                    }
                }
            }
            if (customerVoiceNameList.size() == 0) {
                ErrorpopupPB("No Customer Voice Found");
                return;
            } else {
                filteredCustomerVoiceList = customerVoiceNameList;
                setDialogData(customerVoiceNameList, "Select customer voice", "CustomerVoice");
            }
        } else {
            toast.setText("Select Tag First");
            toast.show();
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: dealer (skipped for
     * Suggestion), tag, customer voice, response (Query only), then a non-empty remark. A
     * Suggestion is posted at once. Other types first fetch the selected vehicle's install-base
     * record to get its model ItemId, then build the full JSON body and post it. The new document
     * id then goes to submitAttachment.
     */
    public void submitConcern() {
        if (checkForInternet()) {
            showProgressDialog();
            // Read before the asynchronous call and captured as final. Since the spinner's item id
            // equals its position, it indexes allVehicleList both here and inside the callback.
            final Long vehicleIndex = vehicleList.getSelectedItemId();
            String remark = remarkEditText.getText().toString();
            // A Suggestion passes this check without a dealer. Any other type needs selectedDealer
            // to be zero or more, which a successful dealer lookup sets to 0.
            if (relatedTo.equals("Suggestion") || selectedDealer >= 0) {
                if (!relatedTo.equals("Suggestion") && selectedTag < 0) {
                    hideProgressDialog();
                    toast.setText("Please select tag");
                    toast.show();
                } else if (!relatedTo.equals("Suggestion") && selectedCustomerVoice < 0) {
                    hideProgressDialog();
                    toast.setText("Please select customer voice");
                    toast.show();
                } else if (!relatedTo.equals("Suggestion") && relatedTo.equals("Query") && selectedResponse < 0) {
                    hideProgressDialog();
                    toast.setText("Please select customer response");
                    toast.show();
                } else if (!remark.equals("")) {
                    if (!relatedTo.equals("Suggestion")) {
                        // The install-base lookup by IBID returns the ItemId that is sent as
                        // ModelId.
                        BajajApplication.getmAPIService().getVehicleDetailConcern(provision.getSchemaId("Installbase"), allVehicleList.get(vehicleIndex.intValue()).getIBID(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CustomerVehicle>() {
                            @Override
                            public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                                if (!response.isSuccessful() || response.body() == null || response.body().getItemId() == null) {
                                    hideProgressDialog();
                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                } else {
                                    // The ItemId is stored on the cached vehicle, so the checks
                                    // below read it from that same object.
                                    allVehicleList.get(vehicleIndex.intValue()).setItemId(response.body().getItemId());
                                    JSONObject obj = new JSONObject();
                                    try {
                                        // OrganizationId comes from allDealerList at
                                        // selectedDealer. Without a dealer id, the user gets the
                                        // Dealer Not Found toast and nothing is posted.
                                        if (allDealerList != null && allDealerList.get(selectedDealer).getDocumentId() != null) {
                                            obj.put("OrganizationId", allDealerList.get(selectedDealer).getDocumentId());
                                            if (allVehicleList == null || allVehicleList.get(vehicleIndex.intValue()).getItemId() == null || allVehicleList.get(vehicleIndex.intValue()).getIBID() == null || identity.getContactId() == null) {
                                                hideProgressDialog();
                                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                return;
                                            } else {
                                                obj.put("ModelId", allVehicleList.get(vehicleIndex.intValue()).getItemId());
                                                obj.put("IBID", allVehicleList.get(vehicleIndex.intValue()).getIBID());
                                                obj.put("RequestedCustomerID", identity.getContactId());
                                            }

                                            obj.put("CustomerRemarks", remark);
                                            obj.put("Category", ConcernType);
                                            obj.put("CallComplaintType", relatedTo);
                                            // Tags, CustomerVoice and, for queries,
                                            // CustomerResponse are document ids looked up through
                                            // the selected indexes in the list that matches
                                            // ConcernType.
                                            if ((!relatedTo.equals("Suggestion") && serviceTags != null) || salesTags != null) {
                                                if (ConcernType.equals("Service")) {
                                                    obj.put("Tags", serviceTags.get(selectedTag).getDocumentId());
                                                    obj.put("CustomerVoice", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                                    if (relatedTo.equals("Query")) {
                                                        obj.put("CustomerResponse", serviceTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                    }
                                                } else {
                                                    obj.put("Tags", salesTags.get(selectedTag).getDocumentId());
                                                    obj.put("CustomerVoice", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getDocumentId());
                                                    if (relatedTo.equals("Query")) {
                                                        obj.put("CustomerResponse", salesTags.get(selectedTag).getCustomerVoice().get(selectedCustomerVoice).getCustomerResponse().get(selectedResponse).getDocumentId());
                                                    }
                                                }
                                            }
                                            // The body is sent as a JSON string. Only a reply that
                                            // carries a document id goes on to submitAttachment;
                                            // anything else shows the error popup.
                                            BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), obj.toString()).enqueue(new Callback<FeedbackResponse>() {
                                                @Override
                                                public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                                    if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull() || response.body().getDocumentId() == null) {
                                                        hideProgressDialog();
                                                        ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                        return;
                                                    }
                                                    submitAttachment(response.body().getDocumentId());
                                                }

                                                @Override
                                                public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                                    hideProgressDialog();
                                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                                }
                                            });
                                        } else {
                                            hideProgressDialog();
                                            toast.setText("   Dealer Not Found   ");
                                            toast.show();
                                        }
                                    } catch (JSONException e) {
                                        hideProgressDialog();
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                                hideProgressDialog();
                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                            }
                        });
                        return;
                    }
                    // Suggestion path: there are no vehicle, dealer or tag fields and no vehicle
                    // lookup before the post.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("RequestedCustomerID", identity.getContactId());
                        obj.put("CustomerRemarks", remark);
                        obj.put("Category", ConcernType);
                        obj.put("CallComplaintType", relatedTo);
                        BajajApplication.getmAPIService().createConcern(provision.getSchemaId("Complaint"), "Bearer " + identity.getAuthorization(), obj.toString()).enqueue(new Callback<FeedbackResponse>() {
                            @Override
                            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                if (!response.isSuccessful() || response.body() == null || !response.body().getIsRequestSuccessfull() || response.body().getDocumentId() == null) {
                                    hideProgressDialog();
                                    ErrorpopupPB("   Something went wrong, Please try again later   ");
                                    return;
                                }
                                // Same ending as the other path: the attachment step runs, and
                                // then the thank-you popup shows.
                                submitAttachment(response.body().getDocumentId());
                            }

                            @Override
                            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                hideProgressDialog();
                                ErrorpopupPB("   Something went wrong, Please try again later   ");
                            }
                        });
                        return;
                    } catch (JSONException e1) {
                        Errorpopup("   Something went wrong, Please try again later   ");
                        return;
                    }
                } else {
                    hideProgressDialog();
                    toast.setText("Please enter your comments");
                    toast.show();
                }
            } else {
                hideProgressDialog();
                toast.setText("Please select dealer");
                toast.show();
            }
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }
}
