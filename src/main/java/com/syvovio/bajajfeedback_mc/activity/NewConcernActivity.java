/*
 * Lets a signed-in customer raise a sales or service concern about one of their vehicles by
 * choosing a dealer, one or more customer voices, a remark and an optional image. Loading runs as
 * a chain of asynchronous requests: open concerns, then vehicles, then CCM tags, then countries,
 * then states, with each callback starting the next step. Shared fields hold the fetched lists,
 * the selected indices and the form flags, and the list dialogs, job-card views and submit path
 * all read and write them. Submitting checks the form, fetches the vehicle's model id, posts the
 * concern as JSON, uploads the shown image if there is one, marks the chosen job card as
 * complained and ends with a thank-you dialog that closes the screen.
 */
package com.syvovio.bajajfeedback_mc.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.FeedbackResponse;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MyConcernList;
import com.syvovio.b2c.api.model.MyVehicleList;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajfeedback_mc.R;
import com.syvovio.bajajfeedback_mc.adapters.DialogListAdapter;
import com.syvovio.bajajfeedback_mc.models.ListData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited helpers (showProgressDialog, hideProgressDialog, Errorpopup,
 * checkForInternet, showInternetDialog) and overrides the submit progress pair to use its own
 * dialog and countdown timer.
 */
public class NewConcernActivity extends BaseActivity {

    /**
     * Spinner of registration numbers. Its positions match allVehicleList because getVehicleList
     * fills the adapter from that list in the same order.
     */
    private Spinner vehicleList;
    /**
     * Vehicles returned for the contact. The spinner position, or the spinner item id, is used
     * directly as an index into this list on selection and on submit.
     */
    private List<CustomerVehicle> allVehicleList = new ArrayList<CustomerVehicle>();
    /**
     * Set whenever the spinner selection changes. It drives the open-concern check and the
     * job-card history request.
     */
    private CustomerVehicle selectedVehicle;
    /**
     * AddConcernSubmit is disabled by disableComplaint. clearListDialog and doneDialog are bound
     * only when a CustomerVoice dialog is built.
     */
    private Button AddConcernSubmit,clearListDialog,doneDialog,concernSubmitted;
    /**
     * jobCardOther is the fourth job-card choice. Picking it sets selectedJobCardIndex to 3 and
     * unlocks the dealer, city and state selectors.
     */
    private LinearLayout vehicleLinearLayout,customerVoiceLinearLayout,stateLinearLayout,cityLinearLayout,jobCardLinearLayout,jobCardOther;
    private EditText createFeedbackRemark;
    /**
     * Public views, so code outside this class can update the selection texts. selectDealer,
     * selectCity and selectState also show reset or lookup messages.
     */
    public TextView concernAttachment,btn_back_text,txt_vehicle,txt_city,txt_state,txt_dealer,selectCity,selectState,selectDealer, selectCustomerVoice,otherText;
    private ImageView GetImage,btn_back;
    /**
     * English defaults for the thank-you popup. localizedLanguage may replace them before
     * popupThankYou reads them.
     */
    private String _activityFrom, popUpOK = "OK", popUpThanks = "Thank you", popUpText = "We have registered your concerns, and will get back to you soon";
    /**
     * English defaults for dialog titles and messages. The last four also act as their own lookup
     * keys in localizedLanguage, so they must still hold the English text when the captions
     * arrive.
     */
    private String selectDealerText = "Select dealer",selectStateText = "Select state",selectCityText = "Select city", serverError = "   Something went wrong, Please try again later   ", commentValidation = "Please enter your comments", noDealerAvailable = "No dealers available for selected city",noCityAvailable = "No city available for selected state",noStateAvailable = "State not found";
    /**
     * Read from Storage in initializeComponent. Any value other than null or "en-US" triggers a
     * caption request.
     */
    private String languageCode;
    /**
     * Full-size image preview. It is kept so the delete confirmation can close it as well.
     */
    PopupWindow imagePopup;
    /**
     * Scratch references that are reassigned every time a job-card view is bound, selected or
     * unselected. They keep no lasting state.
     */
    TextView jobCardNoText, jobCardDateText, jobCardOrganizationText;
    /**
     * The three job-card slots. Slot n shows jobCardHistory entry n after getVehicleHistory
     * filters the history.
     */
    View jobCardFirstView, jobCardSecondView, jobCardThirdView;
    /**
     * Used only by the submit progress pair. It is set to null after dismissal so the next submit
     * can create a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Started with the submit dialog and cancelled when it hides.
     */
    private CountDownTimer countDownTimer;
    /**
     * Gallery image URI that is handed to the crop screen.
     */
    private Uri cropUri;
    /**
     * Read from the intent extra "ParentOrganizationId" in onCreate and again in getDealerList.
     */
    public String parentOrganizationId;
    /**
     * Comes from the intent, and the code compares it with "Sales" and "Service". A null value
     * gets the service screen and service voices, but no job-card requirement on submit and no
     * history loading.
     */
    private String ConcernType;
    /**
     * Absolute path of the temp file the camera writes to. It is cleared once the photo has been
     * decoded.
     */
    String cameraImagePath;
    /**
     * Source of schema ids for each API call, parsed from stored JSON in onCreate.
     */
    private Provision provision;
    /**
     * Source of the contact id and the bearer token for every request.
     */
    private Identity identity;
    /**
     * Each full list has a filtered partner. The dialogs show the filtered list, and
     * selectedDealer indexes filteredDealerList, not dealerNameList.
     */
    public ArrayList<ListData> dealerNameList,customerVoiceList,filteredDealerList,filteredCustomerVoiceList,stateNameList,filteredStateList,cityNameList,filteredCityList;
    /**
     * Raw server records. The ListData lists above are built from these, keeping only the document
     * id and the display name.
     */
    public List<Datum> allDealerList,allStateList,allCityList;
    /**
     * Indices into the filtered lists, with -1 meaning nothing is chosen. Only selectedDealer is
     * checked on submit.
     */
    public int selectedDealer,selectedCity,selectedState;
    /**
     * Recounted from customerVoiceList whenever a list dialog is cancelled. Submit needs at least
     * 1.
     */
    int selectedVoiceCount;
    /**
     * Only one list dialog at a time: setDialogData returns early while this one is showing.
     */
    public Dialog listDialog;
    /**
     * Shown by filterList when a search matches nothing.
     */
    public TextView noDataTextDialog;
    /**
     * Holds the cropped gallery image. The upload reads GetImage's drawable, so camera photos are
     * sent even though they never pass through this field.
     */
    Bitmap uploadedBitmap;
    /**
     * Filled by getCCMTags from tags whose department is "Sales".
     */
    private List<CCMTag> salesTags;
    /**
     * Filled by getCCMTags from tags whose department is "Service".
     */
    private List<CCMTag> serviceTags;
    /**
     * -1 means no choice, 0 to 2 are the shown job cards, and 3 is "Other". Only 0 to 2 add a
     * JobCardNo to the payload or mark the history.
     */
    int selectedJobCardIndex = -1;
    /**
     * Full vehicle record with its service history. updateServiceHistory changes this record and
     * posts it back.
     */
    VehicleDetail vehicleDetail;
    /**
     * After getVehicleHistory, holds at most three delivered job cards that have no complaint yet,
     * in the order they are shown.
     */
    List<ServiceHistory> jobCardHistory;
    /**
     * Belong to the most recently built list dialog, and filterList and clearDialogSelection
     * rebind into them.
     */
    SearchView searchView;
    RecyclerView listRecyclerView;
    /**
     * Set when any open concern has the category "Service" (ignoring case). The per-vehicle check
     * runs only when this is set.
     */
    boolean hasServiceConcern = false;
    /**
     * Set when any open concern has the category "Sales". Without vehicles it blocks the whole
     * sales form.
     */
    boolean hasSalesConcern = false;
    /**
     * Checked by openSelector, so clearing it stops new images from being picked.
     */
    boolean attachmentAllowed = true;
    /**
     * Checked by every show*Dialog method, so clearing it blocks dealer, state, city and voice
     * selection.
     */
    boolean concernFormEnabled = true;
    /**
     * Kept so CheckComplaintAllowed can match a chosen vehicle against the open concerns.
     */
    MyConcernList openConcernList;

    /**
     * Sets up the screen, reads the stored session and the intent extras, configures the layout
     * for the concern type, then starts the loading chain with the open-concern request.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The flag is cleared for every API level so the status bar shows, and on M and later
            // the bar is also coloured.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
            // The progress dialog stays up until the loading chain reaches a step that hides it,
            // usually the end of getStateList or a failure.
            showProgressDialog();
            _activityFrom = getIntent().getStringExtra("ActivityFrom");
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");

            // Every request takes its schema id from provision and its token from identity, so
            // both must be parsed before any call is made.
            Gson gson = new Gson();
            identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            // The layout must be set before initializeComponent, because findViewById returns
            // views only from the inflated content.
            setContentView(R.layout.activity_add_concern_mc);
            initializeComponent();
            // languageCode is read inside initializeComponent, so this check has to come after
            // that call.
            if(languageCode != null && !languageCode.equals("en-US"))
                localizedLanguage();

            customerVoiceLinearLayout.setVisibility(View.VISIBLE);

            // For example, ConcernType "Sales" gives the title "Sales Related Concern". A matching
            // "Ad concern" caption from localizedLanguage may replace it when that reply arrives.
            if(getIntent().getStringExtra("ConcernType") != null){
                ConcernType = getIntent().getStringExtra("ConcernType");
                String concernForText = ConcernType+" Related Concern";
                btn_back_text.setText(concernForText);
            }

            // Any type other than "Sales", including null, counts as service here: the job-card
            // section is shown.
            if(ConcernType != null && ConcernType.equals("Sales")) {
                BajajApplication.postAnalyticsScreen(NewConcernActivity.this,"MC CONCERN SALE SCREEN","MC CONCERN SALE SCREEN");
                jobCardLinearLayout.setVisibility(View.GONE);
            }
            else {
                BajajApplication.postAnalyticsScreen(NewConcernActivity.this,"MC CONCERN SERVICE SCREEN","MC CONCERN SERVICE SCREEN");
                jobCardLinearLayout.setVisibility(View.VISIBLE);
            }


            btn_back.setOnClickListener(v -> finish());

            // submitConcern checks and builds the payload only when pressed. disableComplaint also
            // turns this button off.
            AddConcernSubmit.setOnClickListener(v-> submitConcern());

            // Starts the chain: open concerns, vehicles, CCM tags, countries, then states.
            getListOfMyConcerns();
        }
        catch (Exception e){
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Scans the open concerns for one in the current category whose IBID matches itemId, ignoring
     * case for both. For example, an open "service" concern with IBID "X1" blocks Service for the
     * vehicle with IBID "x1", while Sales for that vehicle stays enabled.
     */
    private void CheckComplaintAllowed(String itemId, String registrationNo){

        if(openConcernList != null && openConcernList.getData() !=null && openConcernList.getData().size()>0){
            for(Datum concern : openConcernList.getData()) {
                if(concern.getCategory() != null && concern.getCategory().equalsIgnoreCase(ConcernType) && concern.getIBID() != null && concern.getIBID().equalsIgnoreCase(itemId)){
                    // The first match is enough: the popup names the registration number, the form
                    // is locked and the search stops.
                    errorPopup("Your "+ConcernType+" concern for the Vehicle \""+registrationNo+"\" is open with us");
                    disableComplaint();
                    hideProgressDialog();
                    return;
                }
            }
        }

        // No match, or no open concerns at all, re-enables a form that an earlier vehicle may have
        // locked.
        enableComplaint();
    }
    /**
     * Locks the form: the job cards, remark field and submit button are disabled and faded to 0.6
     * alpha. The attachment and the selectors are blocked through the flags, which openSelector
     * and the show*Dialog methods check.
     */
    private void disableComplaint(){

        jobCardFirstView.setEnabled(false);
        jobCardFirstView.setClickable(false);
        jobCardFirstView.setAlpha(0.6f);

        jobCardSecondView.setEnabled(false);
        jobCardSecondView.setClickable(false);
        jobCardSecondView.setAlpha(0.6f);

        jobCardThirdView.setEnabled(false);
        jobCardThirdView.setClickable(false);
        jobCardThirdView.setAlpha(0.6f);

        jobCardOther.setEnabled(false);
        jobCardOther.setClickable(false);
        jobCardOther.setAlpha(0.6f);

        // The dealer, state, city and voice dialogs check this flag rather than their views'
        // enabled state.
        concernFormEnabled = false;

        createFeedbackRemark.setClickable(false);
        createFeedbackRemark.setEnabled(false);
        // openSelector checks this flag, and concernAttachment is only faded, not disabled.
        attachmentAllowed = false;
        concernAttachment.setAlpha(0.6f);

        AddConcernSubmit.setClickable(false);
        AddConcernSubmit.setEnabled(false);
        AddConcernSubmit.setAlpha(0.6f);
    }

    /**
     * Exact reverse of disableComplaint, run when the chosen vehicle has no open concern in this
     * category.
     */
    private void enableComplaint(){

        jobCardFirstView.setEnabled(true);
        jobCardFirstView.setClickable(true);
        jobCardFirstView.setAlpha(1f);

        jobCardSecondView.setEnabled(true);
        jobCardSecondView.setClickable(true);
        jobCardSecondView.setAlpha(1f);

        jobCardThirdView.setEnabled(true);
        jobCardThirdView.setClickable(true);
        jobCardThirdView.setAlpha(1f);

        jobCardOther.setEnabled(true);
        jobCardOther.setClickable(true);
        jobCardOther.setAlpha(1f);

        concernFormEnabled = true;

        createFeedbackRemark.setClickable(true);
        createFeedbackRemark.setEnabled(true);
        attachmentAllowed = true;
        concernAttachment.setAlpha(1f);

        AddConcernSubmit.setClickable(true);
        AddConcernSubmit.setEnabled(true);
        AddConcernSubmit.setAlpha(1f);
    }
    /**
     * Unchecks every voice in the full list, not just the filtered view, and rebinds the recycler
     * to the full list. The count label updates when the dialog is later cancelled.
     */
    private void clearDialogSelection(String type){
        try {
             for(ListData item : customerVoiceList)
                 item.setIsChecked(false);
            DialogListAdapter adapter = new DialogListAdapter(customerVoiceList,NewConcernActivity.this,_activityFrom,type);
            listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            listRecyclerView.setItemAnimator(new DefaultItemAnimator());
            listRecyclerView.setAdapter(adapter);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads every dealer under the parent organization from the intent. A missing id or a failed
     * reply shows a "Dealer not found" popup that closes the screen.
     */
    public void getDealerList() {

        if (checkForInternet()) {

            // Read again from the intent, so this method does not depend on onCreate having stored
            // it.
            parentOrganizationId = getIntent().getStringExtra("ParentOrganizationId");

            if(parentOrganizationId == null){
                hideProgressDialog();
                popupNoData("Dealer");
                return;
            }

            BajajApplication.getmAPIService().getAllDealers
                    (
                            provision.getSchemaId("BusinessEntity"),
                            "Bearer " + identity.getAuthorization(),
                            parentOrganizationId
                    ).enqueue(new Callback<DealerList>() {
                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }

                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    // The request must succeed over HTTP and the body must also report success
                    // before the dealers are used.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        allDealerList = response.body().getData();
                        dealerNameList = new ArrayList<ListData>();
                        for (int i = 0; i < allDealerList.size(); i++) {

                            // Only the document id and the display name are kept, in server order
                            // and unsorted.
                            dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(),allDealerList.get(i).getDisplayName()) ) ;
                        }
                        // Both fields point to the same list object, so filterList swaps the
                        // filtered reference instead of changing the full list.
                        filteredDealerList = dealerNameList;
                        hideProgressDialog();
                    }
                    else {
                        hideProgressDialog();
                        popupNoData("Dealer");
                    }
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Searches dealers by city and search key near the stored location, sorts them by name and
     * resets the dealer choice, because any old index would point into the replaced list.
     */
    public void getFilteredDealerList(String searchKey, String cityId) {

        if (checkForInternet()) {

            // Coordinates are stored as strings. If either is missing it becomes 0, and a value
            // that does not parse as a number throws before the request is made.
            double longitude = Storage.getInstance().getString("Longitude") != null ? Double.parseDouble(Storage.getInstance().getString("Longitude")) : 0;
            double latitude = Storage.getInstance().getString("Latitude") != null ? Double.parseDouble(Storage.getInstance().getString("Latitude")) : 0;

            // The arguments are passed in the order the service method declares. cityId may be
            // null when getCityList falls back to a search without a city.
            BajajApplication.getmAPIService().getOrganizationSearch(
                    provision.getSchemaId("BusinessEntity"),
                    cityId,
                    searchKey,
                    null,
                    null,
                    null,
                    2000,
                    0,
                    longitude,
                    latitude,
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<DealerList>() {
                @Override
                public void onFailure(Call<DealerList> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }

                @Override
                public void onResponse(Call<DealerList> call, Response<DealerList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size()>0) {
                            allDealerList = response.body().getData();
                            // Case-insensitive sort by display name. A pair where either name is
                            // null compares as equal, so such entries keep their place relative to
                            // that neighbour.
                            Collections.sort(allDealerList, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum o1, Datum o2) {
                                    if (o1.getDisplayName()!=null && o2.getDisplayName()!=null)
                                        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                                    else
                                        return 0;
                                }
                            });
                            dealerNameList = new ArrayList<ListData>();
                            for (int i = 0; i < allDealerList.size(); i++) {

                                dealerNameList.add(new ListData(allDealerList.get(i).getDocumentId(),allDealerList.get(i).getDisplayName()) ) ;
                            }
                            filteredDealerList = dealerNameList;
                            // Clearing the text and the index makes the user pick again from the
                            // new list.
                            selectDealer.setText("");
                            selectedDealer = -1;
                            hideProgressDialog();

                        }
                        else {

                            // With no dealers, both lists are null and showDealerDialog shows
                            // noDealerAvailable instead of a dialog.
                            dealerNameList = null;
                            filteredDealerList = null;
                            selectDealer.setText("No dealers available for selected city");
                            selectedDealer = -1;
                            hideProgressDialog();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Fetches the contact's vehicles. With vehicles, it fills the spinner and continues to the CCM
     * tags. With none, Sales continues without the vehicle section, while Service shows a "Vehicle
     * not found" popup that closes the screen.
     */
    public void getVehicleList(){
        if(checkForInternet()){
            BajajApplication.getmAPIService().myVehiclList(
                    provision.getSchemaId("Contact"),
                    identity.getContactId(),
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<MyVehicleList>() {
                @Override
                public void onFailure(Call<MyVehicleList> call, Throwable t) {
                    /* Error Pop UP*/
                    hideProgressDialog();
                    Errorpopup(serverError);
                }

                @Override
                public void onResponse(Call<MyVehicleList> call, Response<MyVehicleList> response) {
                    try {
                        // A successful reply with a null vehicle list goes to the outer else,
                        // which behaves like an empty list.
                        if (response.isSuccessful() && response.body() != null && response.body().getCustomerVehicle() != null) {
                            allVehicleList = response.body().getCustomerVehicle();
                            if (allVehicleList != null && allVehicleList.size() > 0) {

                                // Registration numbers are added in list order, so spinner
                                // position i is allVehicleList entry i.
                                ArrayList<String> vehicleListAdapter = new ArrayList<>();
                                for (int i = 0; i < allVehicleList.size(); i++) {
                                    vehicleListAdapter.add(allVehicleList.get(i).getRegistrationNo());
                                }

                                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                                        (getApplicationContext(), R.layout.feedback_spinner_item_mc, vehicleListAdapter);
                                spinnerArrayAdapter.setDropDownViewResource(R.layout.feedback_spinner_dropdown_item_mc);
                                vehicleList.setAdapter(spinnerArrayAdapter);

                                // The spinner reports its first selection once the adapter is laid
                                // out, so this runs for the first vehicle without the user
                                // touching it.
                                vehicleList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // An ArrayAdapter's item id is the item's position, so the
                                        // id indexes allVehicleList directly.
                                        Long id = vehicleList.getSelectedItemId();
                                        selectedVehicle = allVehicleList.get(id.intValue());

                                        // Checks only run for a category that has at least one
                                        // open concern. Otherwise the form is re-enabled, which
                                        // undoes a lock left by an earlier vehicle.
                                        if(hasSalesConcern && ConcernType != null && ConcernType.equals("Sales"))
                                            CheckComplaintAllowed(selectedVehicle.getIBID(),selectedVehicle.getRegistrationNo());
                                        else if (hasServiceConcern && ConcernType != null && ConcernType.equals("Service"))
                                            CheckComplaintAllowed(selectedVehicle.getIBID(),selectedVehicle.getRegistrationNo());
                                        else
                                            enableComplaint();

                                        // Changing the vehicle in a service concern reloads the
                                        // job cards and clears any earlier job-card and dealer
                                        // choice, because that choice belonged to the old
                                        // vehicle's history.
                                        if (ConcernType != null && ConcernType.equals("Service")) {
                                            getVehicleHistory(selectedVehicle);
                                            unselectedJobCard(jobCardFirstView);
                                            unselectedJobCard(jobCardSecondView);
                                            unselectedJobCard(jobCardThirdView);
                                            otherText.setTextColor(getResources().getColor(R.color.navyblue));
                                            jobCardOther.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_gray_feedback_mc));
                                            // Both indices go back to -1, so submit asks again for
                                            // a job card and a dealer.
                                            selectedJobCardIndex = -1;
                                            selectedDealer = -1;
                                            selectDealer.setClickable(true);
                                            selectDealer.setEnabled(true);
                                            selectDealer.setText("");
                                            selectCity.setEnabled(true);
                                            selectCity.setClickable(true);
                                            selectState.setClickable(true);
                                            selectState.setEnabled(true);
                                            selectDealer.setAlpha(1f);
                                            selectCity.setAlpha(1f);
                                            selectState.setAlpha(1f);
                                        }
                                    }

                                    // Falls back to the first vehicle when nothing is selected, so
                                    // selectedVehicle stays non-null while vehicles exist.
                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        if (allVehicleList!=null && allVehicleList.size()>0) {
                                            selectedVehicle = allVehicleList.get(0);
                                        }
                                    }
                                });

                                // The submit button appears only once there is at least one
                                // vehicle. In the Sales path without vehicles it keeps its layout
                                // visibility.
                                AddConcernSubmit.setVisibility(View.VISIBLE);

                                // Continues the loading chain. The progress dialog stays up until
                                // the states load or a later step fails.
                                getCCMTags();

                            } else {
                                // A Sales concern needs no vehicle, so the vehicle section is
                                // hidden; any open Sales concern blocks the form, as with no
                                // vehicle data below, otherwise loading continues with the tags.
                                if(ConcernType != null && ConcernType.equals("Sales")) {
                                    vehicleLinearLayout.setVisibility(View.GONE);
                                    if(hasSalesConcern){
                                        errorPopup("Your concern for "+ConcernType+" is open with us");
                                        disableComplaint();
                                        hideProgressDialog();
                                    }
                                    else
                                        getCCMTags();
                                }
                                else {
                                    hideProgressDialog();
                                    popupNoData("Vehicle");
                                }
                            }

                        } else {
                            // Same handling as an empty vehicle list, for a failed reply or a body
                            // without vehicles.
                            if(ConcernType != null && ConcernType.equals("Sales")) {
                                vehicleLinearLayout.setVisibility(View.GONE);
                                // this is added to disable complaint, for sales concern case
                                if(hasSalesConcern){
                                    errorPopup("Your concern for "+ConcernType+" is open with us");
                                    disableComplaint();
                                    hideProgressDialog();
                                }
                                else
                                    getCCMTags();

                            } else {
                                // Service needs a vehicle, so this popup closes the screen through
                                // its button.
                                hideProgressDialog();
                                popupNoData("Vehicle");
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Keeps the items whose display name contains the text, ignoring case, and rebinds the
     * dialog's recycler to the result. Empty text keeps all items. For example, "north" against
     * "North Motors", "South Auto" and "Northgate" keeps the first and the third.
     */
    private void filterList(String text, ArrayList<ListData> typeList, String type) {
        try{
            // An empty or null source list leaves both the filtered list and the adapter
            // unchanged.
            if(typeList != null && typeList.size()>0){
                switch (type) {
                    case "Dealer":
                        // A new list is built each time, so selectedDealer now indexes this
                        // narrower list until showDealerDialog maps it back.
                        filteredDealerList = new ArrayList<>();
                        for (ListData item : typeList) {
                            if (item.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                                filteredDealerList.add(item);
                            }
                        }
                        // The no-data label is hidden first and shown again only if nothing
                        // matched, so the label tracks the latest query.
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter adapter = new DialogListAdapter(filteredDealerList, NewConcernActivity.this, _activityFrom,type);
                        listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(adapter);
                        if(filteredDealerList.size() == 0) noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "State":
                        filteredStateList = new ArrayList<>();
                        for (ListData item : typeList) {
                            if (item.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                                filteredStateList.add(item);
                            }
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter stateAdapter = new DialogListAdapter(filteredStateList, NewConcernActivity.this, _activityFrom,type);
                        listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(stateAdapter);
                        if(filteredStateList.size() == 0) noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    case "City":
                        filteredCityList = new ArrayList<>();
                        for (ListData item : typeList) {
                            if (item.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                                filteredCityList.add(item);
                            }
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter cityAdapter = new DialogListAdapter(filteredCityList, NewConcernActivity.this, _activityFrom,type);
                        listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(cityAdapter);
                        if(filteredCityList.size() == 0) noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                    // Customer voices are shared item objects, so checking an item in the filtered
                    // view also checks it in customerVoiceList, which submit reads.
                    case "CustomerVoice":
                        filteredCustomerVoiceList = new ArrayList<>();
                        for (ListData item : typeList) {
                            if (item.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                                filteredCustomerVoiceList.add(item);
                            }
                        }
                        noDataTextDialog.setVisibility(View.GONE);
                        DialogListAdapter customerListAdapter = new DialogListAdapter(filteredCustomerVoiceList, NewConcernActivity.this, _activityFrom,type);
                        listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        listRecyclerView.setAdapter(customerListAdapter);
                        if(filteredCustomerVoiceList.size() == 0) noDataTextDialog.setVisibility(View.VISIBLE);
                        break;
                }
            }}
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads all CCM tags and splits them into sales and service lists by department. Tags from any
     * other department are dropped. On success it moves on to the country list.
     */
    private void getCCMTags(){
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getCCmTag(
                    provision.getSchemaId("CCMTag"),
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<CCMTagDocumentView>() {
                @Override
                public void onFailure(Call<CCMTagDocumentView> call, Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }

                @Override
                public void onResponse(Call<CCMTagDocumentView> call, Response<CCMTagDocumentView> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                            // Both lists are replaced on each success, so a reload does not keep
                            // tags from a previous load.
                            salesTags =  new ArrayList<>();
                            serviceTags =  new ArrayList<>();
                            if(response.body().getData() != null && response.body().getData().size() > 0){
                                for (CCMTag tag : response.body().getData()) {
                                    if(tag.getDepartment() != null && tag.getDepartment().equals("Sales"))
                                        salesTags.add(tag);
                                    else if(tag.getDepartment() != null && tag.getDepartment().equals("Service"))
                                        serviceTags.add(tag);
                                }
                            }

                            // Country loading runs even when no tags came back. The voice dialog
                            // reports that case when it is opened.
                            getCountryList();
                        } else {
                            hideProgressDialog();
                            Errorpopup(serverError);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }
    /**
     * Looks for the country whose code is "India" and loads its states. If no country matches, or
     * the request fails, the progress dialog is hidden and the state and city selections are
     * cleared.
     */
    private void getCountryList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().countryList(
                    provision.getSchemaId("Country"),
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<CountryList>() {
                // A failed country request leaves no states or cities to pick, so the dialogs
                // report that instead of showing stale lists.
                @Override
                public void onFailure(Call<CountryList> call, Throwable t) {
                    hideProgressDialog();
                    selectState.setText("");
                    stateNameList = null;
                    filteredStateList = null;
                    selectCity.setText("");
                    cityNameList = null;
                    filteredCityList = null;
                }

                @Override
                public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null &&  response.body().isIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size()>0) {

                            for(Datum data: response.body().getData()) {
                                // The first matching country with a document id starts the state
                                // request, and the return skips the clearing code below.
                                if (data.getCode()!=null && data.getCode().equals("India") && data.getDocumentId() != null){
                                    String id = data.getDocumentId();
                                    getStateList(id);
                                    return;
                                }
                            }
                        }
                        // Reached when the reply failed or no country matched.
                        hideProgressDialog();
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        else {
            hideProgressDialog();
            showInternetDialog();
        }
    }
    /**
     * Loads the country's states, sorts them by name, shows the state section and clears the city
     * and dealer data that belonged to an earlier state. This is the normal end of the loading
     * chain, where the progress dialog is hidden.
     */
    private void getStateList(String countryId) {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().stateList(
                    provision.getSchemaId("State"),
                    countryId,
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<StateList>() {
                // Failure only clears the state and city selections. The progress dialog is not
                // touched here.
                @Override
                public void onFailure(Call<StateList> call, Throwable t) {
                    try{
                        selectState.setText("");
                        stateNameList = null;
                        filteredStateList = null;
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null && response.body().isRequestSuccessfull() && response.body().getData() != null && response.body().getData().size()>0) {
                            // The state section is made visible only once there are states to pick
                            // from.
                            stateLinearLayout.setVisibility(View.VISIBLE);
                            allStateList = response.body().getData();
                            // Case-insensitive sort by name. A pair where either name is null
                            // compares as equal.
                            Collections.sort(allStateList, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum o1, Datum o2) {
                                    if (o1.getDisplayName()!=null && o2.getDisplayName()!=null)
                                        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                                    else
                                        return 0;
                                }
                            });
                            // States missing an id or a display name are skipped, so every entry
                            // can be searched and submitted.
                            stateNameList = new ArrayList<ListData>();
                            for (Datum data : response.body().getData()) {
                                if(data.getDocumentId() != null && data.getDisplayName() != null)
                                    stateNameList.add(new ListData(data.getDocumentId(),data.getDisplayName()) ) ;
                            }

                            // A new state list makes the earlier cities and dealers invalid, so
                            // they are cleared and the dialogs stay empty until they are fetched
                            // again.
                            allCityList = null;
                            cityNameList = null;
                            filteredCityList = null;
                            allDealerList = null;
                            dealerNameList = null;
                            filteredDealerList = null;
                            hideProgressDialog();
                        }
                        else {
                            // An empty or failed reply clears the state and city selections.
                            // filteredStateList is reset again when the state dialog opens.
                            selectState.setText("");
                            stateNameList = null;
                            filteredStateList = null;
                            selectCity.setText("");
                            cityNameList = null;
                            filteredCityList = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }
    /**
     * Loads the cities of one state. If that fails or returns none, it falls back to a dealer
     * search with the given key and no city, so the user can still pick a dealer.
     */
    public void getCityList(String stateId,String searchKey) {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().allCitiesStatewise(
                    provision.getSchemaId("City"),
                    stateId,
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<CityList>() {
                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    // The city fields are cleared, then getFilteredDealerList runs with a null
                    // city id, which searches by key and location only.
                    try{
                        selectCity.setText("");
                        cityNameList = null;
                        filteredCityList = null;
                        getFilteredDealerList(searchKey,null);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    try {
                        // The city section appears only when cities exist.
                        if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()&& response.body().getData() != null && response.body().getData().size()>0) {
                            cityLinearLayout.setVisibility(View.VISIBLE);
                            allCityList = response.body().getData();
                            Collections.sort(allCityList, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum o1, Datum o2) {
                                    if (o1.getDisplayName()!=null && o2.getDisplayName()!=null)
                                        return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                                    else
                                        return 0;
                                }
                            });
                            // Cities missing an id or a name are left out.
                            cityNameList = new ArrayList<ListData>();
                            for (Datum data : allCityList) {
                                if(data.getDocumentId() != null && data.getDisplayName() != null)
                                    cityNameList.add(new ListData(data.getDocumentId(),data.getDisplayName()) ) ;
                            }
                            // A new city list resets the city and dealer choices and drops the
                            // dealer lists, so a dealer must be searched again for the chosen
                            // city.
                            selectCity.setText("");
                            selectDealer.setText("");
                            selectedDealer = -1;
                            selectedCity = -1;
                            allDealerList = null;
                            dealerNameList = null;
                            filteredDealerList = null;
                        }
                        else {
                            // Same fallback as on failure.
                            selectCity.setText("");
                            cityNameList = null;
                            filteredCityList = null;
                            getFilteredDealerList(searchKey,null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Fetches the customer's open concerns and records which categories have one. It always goes
     * on to the vehicle list, even after an error, so a failure here only skips the
     * duplicate-concern checks.
     */
    private void getListOfMyConcerns() {
        BajajApplication.getmAPIService().getOpenConcernList(
                provision.getSchemaId("Complaint"),
                "Bearer " + identity.getAuthorization()
        ).enqueue(new Callback<MyConcernList>() {
            @Override
            public void onFailure(Call<MyConcernList> call, Throwable t) {
                // The error is reported, but loading continues, with both category flags left
                // false.
                Errorpopup("   Something went wrong, Please try again later   ");
                getVehicleList();
            }

            @Override
            public void onResponse(Call<MyConcernList> call, Response<MyConcernList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // openConcernList is kept only when it has entries. CheckComplaintAllowed
                    // treats null and empty alike.
                    if(response.body().getData() != null && response.body().getData().size() > 0) {
                        openConcernList = response.body();
                        for (Datum concern : response.body().getData()) {
                            // Null entries or entries without a category are ignored, and
                            // categories are compared ignoring case.
                            if(concern != null && concern.getCategory() != null){
                                if(concern.getCategory().equalsIgnoreCase("Service"))
                                    hasServiceConcern = true;
                                else if(concern.getCategory().equalsIgnoreCase("Sales"))
                                    hasSalesConcern = true;
                            }
                        }
                    }
                }
                else
                    Errorpopup("   Something went wrong, Please try again later   ");
                // Runs after both success and error, so the vehicle list always loads.
                getVehicleList();
            }
        });
    }

    /**
     * Checks the form in a fixed order, then builds and posts the concern JSON. With a vehicle it
     * first fetches the vehicle's model id. A Sales concern without vehicles omits the vehicle
     * fields. Success continues in submitAttachment.
     */
    public void submitConcern(){

        try {
            // Posts an analytics action.
            BajajApplication.postAnalyticsActions("MC CONCERN SUBMIT CLICK EVENT","MC CONCERN SUBMIT CLICK EVENT");
            if (checkForInternet()) {
                // The submit dialog is shown before the checks, so every early return below hides
                // it first.
                showProgressDialogSubmit();
                String feedbackComments = createFeedbackRemark.getText().toString();

                // Only "Service" needs a job card, and "Other" (index 3) counts as chosen.
                if(ConcernType != null && ConcernType.equals("Service") && selectedJobCardIndex <0 ){
                    hideProgressDialogSubmit();
                    popupMandatoryField("Please select Job Card");
                    return;
                }
                // -1 means no dealer. The index itself is checked against filteredDealerList when
                // the payload is built.
                if(selectedDealer < 0) {
                    hideProgressDialogSubmit();
                    popupMandatoryField("Please select dealer");

                    return;
                }
                // selectedVoiceCount is recounted only when a list dialog is cancelled, so it
                // reflects the last closed voice dialog.
                if(selectedVoiceCount <1) {
                    hideProgressDialogSubmit();
                    popupMandatoryField("Please select my concern");
                    return;
                }
                // The check is exact: only an empty remark is rejected, and a remark of spaces
                // passes.
                if(feedbackComments.equals("")){
                    hideProgressDialogSubmit();
                    popupMandatoryField(commentValidation);
                    return;
                }


                // Any vehicle in the spinner takes this path, whatever the concern type.
                if (vehicleList!=null && vehicleList.getCount() > 0) {
                    // The item id equals the position, so it indexes allVehicleList. The same id
                    // is used inside the callbacks below.
                    Long id = vehicleList.getSelectedItemId();
                    // The vehicle is fetched again by IBID to get its ItemId, which is sent as
                    // ModelId.
                    BajajApplication.getmAPIService().getVehicleDetailConcern(
                            provision.getSchemaId("Installbase"),
                            allVehicleList.get(id.intValue()).getIBID(),
                            "Bearer " + identity.getAuthorization()).enqueue(new Callback<CustomerVehicle>() {
                        @Override
                        public void onFailure(Call<CustomerVehicle> call, Throwable t) {
                            hideProgressDialogSubmit();
                            Errorpopup(serverError);
                        }

                        @Override
                        public void onResponse(Call<CustomerVehicle> call, Response<CustomerVehicle> response) {
                            try {
                                // The fetched ItemId is stored on the cached vehicle so the null
                                // check below can read it from there.
                                if (response.isSuccessful() && response.body() != null && response.body().getItemId() != null) {
                                    allVehicleList.get(id.intValue()).setItemId(response.body().getItemId());

                                    JSONObject feedBack = new JSONObject();
                                    try {
                                        // selectedDealer is an index into filteredDealerList, not
                                        // dealerNameList. filterList and setServiceDealer replace
                                        // that list, so any change to it after a pick changes which
                                        // dealer is sent; showDealerDialog moves the index along
                                        // when it resets the list.
                                        if(filteredDealerList != null && filteredDealerList.get(selectedDealer).getDocumentId() != null)
                                            feedBack.put("OrganizationId", filteredDealerList.get(selectedDealer).getDocumentId());
                                        else {
                                            // Also covers a dealer list that was cleared by a
                                            // later state, city or search reload.
                                            hideProgressDialogSubmit();
                                            popupMandatoryField("   Dealer Not Found   ");
                                            return;
                                        }

                                        // Every vehicle field and the contact id must be present,
                                        // or the request is abandoned with the server-error popup.
                                        if (allVehicleList == null || allVehicleList.get(id.intValue()).getItemId() == null || allVehicleList.get(id.intValue()).getIBID()==null || identity.getContactId() == null) {
                                            hideProgressDialogSubmit();
                                            Errorpopup(serverError);
                                            return;
                                        }

                                        // Vehicle-related keys are added only in this branch. The
                                        // branch for no vehicles leaves them out.
                                        feedBack.put("ModelId", allVehicleList.get(id.intValue()).getItemId());
                                        feedBack.put("IBID", allVehicleList.get(id.intValue()).getIBID());
                                        feedBack.put("RequestedCustomerId", identity.getContactId());
                                        // Index 3 ("Other") and an index past the filtered history
                                        // add no JobCardNo, so the concern is sent without one.
                                        if(jobCardHistory!=null && selectedJobCardIndex >=0 && selectedJobCardIndex != 3){
                                            if(jobCardHistory.size()>selectedJobCardIndex && jobCardHistory.get(selectedJobCardIndex).getDocumentNo() != null)
                                                feedBack.put("JobCardNo", jobCardHistory.get(selectedJobCardIndex).getDocumentNo());
                                        }

                                        // Category is the raw ConcernType, and SourceType is fixed
                                        // to "App".
                                        feedBack.put("CustomerRemarks", feedbackComments);
                                        feedBack.put("Category", ConcernType);
                                        feedBack.put("SourceType", "App");


                                        JSONArray concernCCMTags = new JSONArray();
                                        JSONArray customerVoiceArray;

                                        JSONObject ccmTag;
                                        JSONObject customerVoice;
                                        // The list exists only after the voice dialog has been
                                        // opened once. Without it there is nothing to group.
                                        if(customerVoiceList == null) {
                                            hideProgressDialogSubmit();
                                            popupMandatoryField("   Please select Customer Voice   ");
                                            return;
                                        }

                                        // checked voices are grouped under their parent CCM tag
                                        loop : for (ListData item : customerVoiceList) {
                                            // Example: checked voices v1 under tag T1, v2 under T2
                                            // and v3 under T1 give [{CCMTagId T1,
                                            // ComplaintCustomerVoice [v1, v3]}, {CCMTagId T2,
                                            // ComplaintCustomerVoice [v2]}]. Tags appear in the
                                            // order their first checked voice appears.
                                            if (item.getIsChecked()) {
                                                if (concernCCMTags.length() > 0) {
                                                    for (int i = 0; i < concernCCMTags.length(); i++) {
                                                        ccmTag = concernCCMTags.getJSONObject(i);

                                                        // Looks for an existing group with this voice's
                                                        // parent tag. When found, the voice is appended
                                                        // there and the labelled continue moves on to the
                                                        // next voice.
                                                        if (ccmTag.getString("CCMTagId") != null && ccmTag.getString("CCMTagId").equals(item.getParentDocumentId())) {
                                                            customerVoiceArray = ccmTag.getJSONArray("ComplaintCustomerVoice");
                                                            customerVoice = new JSONObject();
                                                            customerVoice.put("DocumentId", item.getDocumentId());
                                                            customerVoice.put("CustomerVoiceName", item.getDisplayName());
                                                            customerVoice.put("CustomerVoiceCode", item.getCode());
                                                            customerVoiceArray.put(customerVoice);
                                                            continue loop;
                                                        }
                                                    }
                                                }

                                                // No group for this tag yet, so a new group is
                                                // created holding this voice as its first entry.
                                                customerVoice = new JSONObject();
                                                customerVoice.put("DocumentId", item.getDocumentId());
                                                customerVoice.put("CustomerVoiceName", item.getDisplayName());
                                                customerVoice.put("CustomerVoiceCode", item.getCode());

                                                customerVoiceArray = new JSONArray();
                                                customerVoiceArray.put(customerVoice);

                                                ccmTag = new JSONObject();
                                                ccmTag.put("CCMTagId", item.getParentDocumentId());
                                                ccmTag.put("ComplaintCustomerVoice", customerVoiceArray);

                                                concernCCMTags.put(ccmTag);
                                            }
                                        }

                                        // The grouped tags array is added under ComplaintCCMTags.
                                        // It may be empty if no item is checked.
                                        feedBack.put("ComplaintCCMTags", concernCCMTags);

                                        // The whole payload is sent as a JSON string.
                                        BajajApplication.getmAPIService().createConcern(
                                                provision.getSchemaId("Complaint"),
                                                "Bearer " + identity.getAuthorization(),
                                                feedBack.toString()).enqueue(new Callback<FeedbackResponse>() {
                                            @Override
                                            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                                hideProgressDialogSubmit();
                                                Errorpopup(serverError);
                                            }

                                            @Override
                                            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                                // The new concern's document id is needed to attach
                                                // the image. submitAttachment then finishes with the
                                                // thank-you popup.
                                                if (response.isSuccessful() &&response.body() != null && response.body().getIsRequestSuccessfull()) {


                                                    String documentId = response.body().getDocumentId();
                                                    submitAttachment(documentId);
                                                } else {
                                                    hideProgressDialogSubmit();
                                                    Errorpopup(serverError);
                                                }

                                            }
                                        });

                                    } catch (JSONException e) {
                                        hideProgressDialogSubmit();
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A vehicle lookup without an ItemId cannot provide ModelId,
                                    // so nothing is submitted.
                                    hideProgressDialogSubmit();
                                    Errorpopup(serverError);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                hideProgressDialogSubmit();
                                Errorpopup( "   Something went wrong, Please try again later   ");
                            }

                        }
                    });
                } else if((vehicleList == null || vehicleList.getCount() <= 0) && ConcernType != null && ConcernType.equalsIgnoreCase("Sales")) {
                   // A Sales concern with no vehicles builds the same payload without ModelId,
                   // IBID or JobCardNo, and posts it straight away.
                   try {
                       JSONObject feedBack = new JSONObject();
                       try {
                           // Same dealer check as the vehicle path.
                           if(filteredDealerList != null && filteredDealerList.get(selectedDealer).getDocumentId() != null)
                               feedBack.put("OrganizationId", filteredDealerList.get(selectedDealer).getDocumentId());
                           else {
                               hideProgressDialogSubmit();
                               popupMandatoryField("   Dealer Not Found   ");
                               return;
                           }

                           // The contact id is the only identity field this payload needs.
                           if(identity.getContactId() == null) {
                               hideProgressDialogSubmit();
                               Errorpopup(serverError);
                               return;
                           }
                           feedBack.put("RequestedCustomerId", identity.getContactId());

                           feedBack.put("CustomerRemarks", feedbackComments);
                           feedBack.put("Category", ConcernType);
                           feedBack.put("SourceType", "App");


                           JSONArray concernCCMTags = new JSONArray();
                           JSONArray customerVoiceArray;

                           JSONObject ccmTag;

                           JSONObject customerVoice;
                           if(customerVoiceList == null){
                               hideProgressDialogSubmit();
                               popupMandatoryField("   Please select Customer Voice   ");
                               return;
                           }
                           // Same grouping by parent CCM tag as the vehicle path.
                           loop : for (ListData item : customerVoiceList) {
                               if (item.getIsChecked()) {
                                   if (concernCCMTags.length() > 0) {
                                       for (int i = 0; i < concernCCMTags.length(); i++) {
                                           ccmTag = concernCCMTags.getJSONObject(i);

                                           if (ccmTag.getString("CCMTagId") != null && ccmTag.getString("CCMTagId").equals(item.getParentDocumentId())) {
                                               customerVoiceArray = ccmTag.getJSONArray("ComplaintCustomerVoice");
                                               customerVoice = new JSONObject();
                                               customerVoice.put("DocumentId", item.getDocumentId());
                                               customerVoice.put("CustomerVoiceName", item.getDisplayName());
                                               customerVoice.put("CustomerVoiceCode", item.getCode());
                                               customerVoiceArray.put(customerVoice);
                                               continue loop;
                                           }
                                       }
                                   }

                                   customerVoice = new JSONObject();
                                   customerVoice.put("DocumentId", item.getDocumentId());
                                   customerVoice.put("CustomerVoiceName", item.getDisplayName());
                                   customerVoice.put("CustomerVoiceCode", item.getCode());

                                   customerVoiceArray = new JSONArray();
                                   customerVoiceArray.put(customerVoice);

                                   ccmTag = new JSONObject();
                                   ccmTag.put("CCMTagId", item.getParentDocumentId());
                                   ccmTag.put("ComplaintCustomerVoice", customerVoiceArray);

                                   concernCCMTags.put(ccmTag);
                               }
                           }

                           feedBack.put("ComplaintCCMTags", concernCCMTags);

                           // Success continues to submitAttachment, as in the vehicle path.
                           BajajApplication.getmAPIService().createConcern(
                                   provision.getSchemaId("Complaint"),
                                   "Bearer " + identity.getAuthorization(),
                                   feedBack.toString()).enqueue(new Callback<FeedbackResponse>() {
                               @Override
                               public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                   hideProgressDialogSubmit();
                                   Errorpopup(serverError);
                               }

                               @Override
                               public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                   String documentId;
                                   if (response.isSuccessful() && response.body()!=null && response.body().getIsRequestSuccessfull()) {

                                       documentId = response.body().getDocumentId();
                                       submitAttachment(documentId);

                                   } else {
                                       hideProgressDialogSubmit();
                                       Errorpopup(serverError);
                                   }

                               }
                           });

                       } catch (JSONException e) {
                           hideProgressDialogSubmit();
                           e.printStackTrace();
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       hideProgressDialogSubmit();
                       Errorpopup( "   Something went wrong, Please try again later   ");
                   }

                }else
                    hideProgressDialogSubmit();
            } else {
                // Without a connection nothing is sent, and the dialog is replaced by the internet
                // prompt.
                hideProgressDialogSubmit();
                showInternetDialog();
            }}
        catch (Exception e){
            // Any exception outside the inner handlers ends the attempt with the generic error
            // popup.
            e.printStackTrace();
            hideProgressDialogSubmit();
            Errorpopup( "   Something went wrong, Please try again later   ");
        }

    }


    /**
     * Binds the "Other" choice, then loads the vehicle's service history. It keeps at most three
     * of the latest entries, only those delivered and not yet complained about, and shows them in
     * up to three job-card views with click handlers.
     */
    private void getVehicleHistory(CustomerVehicle vehicle){
    try{
        // Rebound on each call. Choosing "Other" clears the card highlights, unlocks the dealer,
        // city and state selectors and clears the dealer choice.
        jobCardOther.setOnClickListener(view -> {
            jobCardOther.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_blue_feedback_mc));
            otherText.setTextColor(getResources().getColor(R.color.white));
            unselectedJobCard(jobCardFirstView);
            unselectedJobCard(jobCardSecondView);
            unselectedJobCard(jobCardThirdView);
            selectDealer.setClickable(true);
            selectDealer.setEnabled(true);
            selectDealer.setText("");
            selectCity.setEnabled(true);
            selectCity.setClickable(true);
            selectState.setClickable(true);
            selectState.setEnabled(true);
            selectDealer.setAlpha(1f);
            selectCity.setAlpha(1f);
            selectState.setAlpha(1f);
            // Index 3 means "Other": submit sends no JobCardNo and updateServiceHistory skips the
            // history update.
            selectedJobCardIndex = 3;
            selectedDealer = -1;
        });

        if(checkForInternet()){
            // Without an IBID there is nothing to look up, so the error is shown and no request is
            // made.
            if(vehicle==null || vehicle.getIBID() == null) {
                hideProgressDialog();
                Errorpopup("   Something went wrong, Please try again later   ");
                return;
            }

            // Fetches the full vehicle record from the install-base schema.
            BajajApplication.getmAPIService().vehicleDetail(provision.getSchemaId("Installbase"),
                    vehicle.getIBID(),
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<VehicleDetail>() {
                // Failure leaves the job-card views as they were and reports nothing.
                @Override
                public void onFailure(Call<VehicleDetail> call, Throwable t) {
                    hideProgressDialog();
                }

                @Override
                public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                    try {
                        if (response.isSuccessful() && response.body()!=null) {
                            // The whole record is kept for updateServiceHistory, which posts it
                            // back with one entry flagged.
                            vehicleDetail = response.body();
                            if(response.body().getServiceHistory()!=null && response.body().getServiceHistory().size() > 0){
                                jobCardHistory = response.body().getServiceHistory();

                                // Sorts newest first by comparing date strings in reverse. For
                                // strings in the same ISO layout, text order matches time order. A
                                // pair where either date is null compares as equal.
                                Collections.sort(response.body().getServiceHistory(), new Comparator<ServiceHistory>() {
                                    @Override
                                    public int compare(ServiceHistory o1, ServiceHistory o2) {

                                        if (o1.getDocumentDate()!=null && o2.getDocumentDate()!=null)
                                            return o2.getDocumentDate().compareToIgnoreCase(o1.getDocumentDate());
                                        else
                                            return 0;
                                    }
                                });

                                // Looks only at the first min(3, size) entries, keeping those with
                                // status "Delivered" (ignoring case) and a complaint flag that is
                                // null or "false". For example, if the three newest are Delivered,
                                // Open and Delivered with the flag "true", one card is shown.
                                List<ServiceHistory> jobCardHistoryLatestThree = new ArrayList<>();

                                for(int i=0; i < ((jobCardHistory.size() > 3) ? 3 : jobCardHistory.size());i++)
                                    if(jobCardHistory.get(i) != null && jobCardHistory.get(i).getStatus() != null && jobCardHistory.get(i).getStatus().equalsIgnoreCase("Delivered") && (jobCardHistory.get(i).getIsComplaintRaised() == null || jobCardHistory.get(i).getIsComplaintRaised().equalsIgnoreCase("false")) )
                                        jobCardHistoryLatestThree.add(jobCardHistory.get(i));

                                // From here on jobCardHistory holds only the shown cards, so card
                                // index n maps to entry n.
                                jobCardHistory = jobCardHistoryLatestThree;

                                // The count is between 0 and 3. It decides which views are visible
                                // and which are bound.
                                int jobCardCount = jobCardHistory.size();
                                switch (jobCardCount) {
                                    case 1:
                                        // One card: only the first slot is shown.
                                        jobCardFirstView.setVisibility(View.VISIBLE);
                                        jobCardSecondView.setVisibility(View.GONE);
                                        jobCardThirdView.setVisibility(View.GONE);

                                        // The number, organization and date views are looked up
                                        // inside the slot's own layout, so the same ids are reused
                                        // in each slot.
                                        jobCardNoText = jobCardFirstView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(0).getDocumentNo() != null ? jobCardHistory.get(0).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardFirstView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(0).getOrganizationName() != null ? jobCardHistory.get(0).getOrganizationName() : "");


                                        jobCardDateText = jobCardFirstView.findViewById(R.id.jobCardDate);

                                        try {
                                            String oldstringDate = jobCardHistory.get(0).getDocumentDate();
                                            // Reads the date in "yyyy-MM-dd'T'HH:mm:ss" and prints
                                            // it as day, full English month name and year. A parse
                                            // failure shows the error popup but the other fields
                                            // stay bound.
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }


                                        // Choosing the card records its index and, through
                                        // selectJobCard, locks the dealer to that card's
                                        // organization.
                                        jobCardFirstView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 0;
                                            selectJobCard(jobCardFirstView);
                                        });

                                        break;
                                    // Two cards: each click handler highlights its own slot and
                                    // resets the other one.
                                    case 2:
                                        jobCardFirstView.setVisibility(View.VISIBLE);
                                        jobCardSecondView.setVisibility(View.VISIBLE);
                                        jobCardThirdView.setVisibility(View.GONE);

                                        jobCardNoText = jobCardFirstView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(0).getDocumentNo() != null ? jobCardHistory.get(0).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardFirstView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(0).getOrganizationName() != null ? jobCardHistory.get(0).getOrganizationName() : "");


                                        jobCardDateText = jobCardFirstView.findViewById(R.id.jobCardDate);
                                        try {
                                            String oldstringDate = jobCardHistory.get(0).getDocumentDate();
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }

                                        // Clicking the first card clears the second so only one
                                        // stays highlighted.
                                        jobCardFirstView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 0;
                                            selectJobCard(jobCardFirstView);
                                            unselectedJobCard(jobCardSecondView);
                                        });

                                        jobCardNoText = jobCardSecondView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(1).getDocumentNo() != null ? jobCardHistory.get(1).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardSecondView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(1).getOrganizationName() != null ? jobCardHistory.get(1).getOrganizationName() : "");


                                        jobCardDateText = jobCardSecondView.findViewById(R.id.jobCardDate);
                                        try {
                                            String oldstringDate = jobCardHistory.get(1).getDocumentDate();
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                        // The second card maps to index 1 in jobCardHistory.
                                        jobCardSecondView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 1;
                                            selectJobCard(jobCardSecondView);
                                            unselectedJobCard(jobCardFirstView);
                                        });

                                        break;
                                    // Three cards: every slot is bound, and each handler unselects
                                    // the other two.
                                    case 3:
                                        jobCardFirstView.setVisibility(View.VISIBLE);
                                        jobCardSecondView.setVisibility(View.VISIBLE);
                                        jobCardThirdView.setVisibility(View.VISIBLE);

                                        jobCardNoText = jobCardFirstView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(0).getDocumentNo() != null ? jobCardHistory.get(0).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardFirstView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(0).getOrganizationName() != null ? jobCardHistory.get(0).getOrganizationName() : "");


                                        jobCardDateText = jobCardFirstView.findViewById(R.id.jobCardDate);
                                        try {
                                            String oldstringDate = jobCardHistory.get(0).getDocumentDate();
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                        jobCardFirstView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 0;
                                            selectJobCard(jobCardFirstView);
                                            unselectedJobCard(jobCardSecondView);
                                            unselectedJobCard(jobCardThirdView);
                                        });

                                        jobCardNoText = jobCardSecondView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(1).getDocumentNo() != null ? jobCardHistory.get(1).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardSecondView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(1).getOrganizationName() != null ? jobCardHistory.get(1).getOrganizationName() : "");


                                        jobCardDateText = jobCardSecondView.findViewById(R.id.jobCardDate);
                                        try {
                                            String oldstringDate = jobCardHistory.get(1).getDocumentDate();
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                        // Index 1 again refers to the second entry of the filtered
                                        // list.
                                        jobCardSecondView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 1;
                                            unselectedJobCard(jobCardFirstView);
                                            selectJobCard(jobCardSecondView);
                                            unselectedJobCard(jobCardThirdView);
                                        });

                                        jobCardNoText = jobCardThirdView.findViewById(R.id.jobCardNo);
                                        jobCardNoText.setText(jobCardHistory.get(2).getDocumentNo() != null ? jobCardHistory.get(2).getDocumentNo() : "");

                                        jobCardOrganizationText = jobCardThirdView.findViewById(R.id.jobCardOrganizationName);
                                        jobCardOrganizationText.setText(jobCardHistory.get(2).getOrganizationName() != null ? jobCardHistory.get(2).getOrganizationName() : "");


                                        jobCardDateText = jobCardThirdView.findViewById(R.id.jobCardDate);
                                        try {
                                            String oldstringDate = jobCardHistory.get(2).getDocumentDate();
                                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(oldstringDate);
                                            @SuppressLint("SimpleDateFormat") String newstringDate = new SimpleDateFormat("dd MMMM yyy", Locale.ENGLISH).format(date);
                                            jobCardDateText.setText(newstringDate);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            hideProgressDialog();
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                        // Index 2 is the last real card. Higher values are
                                        // reserved for "Other".
                                        jobCardThirdView.setOnClickListener(view -> {
                                            selectedJobCardIndex = 2;
                                            unselectedJobCard(jobCardFirstView);
                                            unselectedJobCard(jobCardSecondView);
                                            selectJobCard(jobCardThirdView);
                                        });
                                        break;
                                    // No history entry qualified, so all slots are hidden and only
                                    // "Other" can be picked.
                                    case 0:
                                        jobCardFirstView.setVisibility(View.GONE);
                                        jobCardSecondView.setVisibility(View.GONE);
                                        jobCardThirdView.setVisibility(View.GONE);

                                        break;
                                    default:
                                        break;
                                }
                            }
                            else{
                                // Empty or missing history hides every slot in the same way.
                                jobCardFirstView.setVisibility(View.GONE);
                                jobCardSecondView.setVisibility(View.GONE);
                                jobCardThirdView.setVisibility(View.GONE);
                            }
                        } else {
                            // An unsuccessful reply hides the progress dialog and reports the
                            // error.
                            hideProgressDialog();
                            Errorpopup("   Something went wrong, Please try again later   ");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests localized captions for the stored language and applies each one by its system name,
     * either straight to a view or to a message field that is read later. The progress dialog is
     * shown during the request.
     */
    private void localizedLanguage(){

        if(checkForInternet()){
            showProgressDialog();
            // The captions are looked up by language code under the feedback schema id.
            BajajApplication.getmAPIService().localizedlanguageprofile(
                    provision.getSchemaId("Feedback"),
                    languageCode,
                    "Bearer " + identity.getAuthorization()
            ).enqueue(new Callback<ContactSchemaLanguage>() {
                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Errorpopup(serverError);
                }

                @Override
                public void onResponse(@NonNull Call<ContactSchemaLanguage> call,@NonNull Response<ContactSchemaLanguage> response) {
                    if(response.isSuccessful() && response.body()!=null){
                        ContactSchemaLanguage ep = response.body();
                        // Without captions the English defaults stay, and the progress dialog is
                        // still hidden below.
                        if(ep.getCustomCaptions()!=null && ep.getCustomCaptions().size() > 0){
                            List<CustomCaption> customCaptions = new ArrayList<>();
                            customCaptions = ep.getCustomCaptions();
                            if (customCaptions != null) {
                                // Each caption is checked against every key, ignoring case. A
                                // caption with a null system name throws here.
                                for (CustomCaption captions : customCaptions) {
                                    if (captions.getSystemName().equalsIgnoreCase("Vehicle"))
                                        txt_vehicle.setText(captions.getMessage());
                                    if (captions.getSystemName().equalsIgnoreCase("Dealer"))
                                        txt_dealer.setText(captions.getMessage());
                                    if (captions.getSystemName().equalsIgnoreCase("Enter Your Comments"))
                                        createFeedbackRemark.setHint(captions.getMessage());
                                    if (captions.getSystemName().equalsIgnoreCase("Submit"))
                                        AddConcernSubmit.setText(captions.getMessage());
                                    if (captions.getSystemName().equalsIgnoreCase("Attach Images"))
                                        concernAttachment.setText(captions.getMessage());
                                    // Sets the screen title, which can replace the "<type> Related
                                    // Concern" title set in onCreate.
                                    if (captions.getSystemName().equalsIgnoreCase("Ad concern"))
                                        btn_back_text.setText(captions.getMessage());
                                    // Only the field changes; the new text is used the next time
                                    // the dealer dialog opens.
                                    if(captions.getSystemName().equalsIgnoreCase("Select dealer"))
                                        selectDealerText = captions.getMessage();
                                    if(captions.getSystemName().equalsIgnoreCase("OK"))
                                        popUpOK = captions.getMessage();
                                    if(captions.getSystemName().equalsIgnoreCase("Thank you"))
                                        popUpThanks = captions.getMessage();
                                    if(captions.getSystemName().equalsIgnoreCase("We have registered your concerns, and will get back to you soon"))
                                        popUpText = captions.getMessage();
                                    if (captions.getSystemName().equalsIgnoreCase("State"))
                                        txt_state.setText(captions.getMessage());
                                    if (captions.getSystemName().equalsIgnoreCase("City"))
                                        txt_city.setText(captions.getMessage());
                                    // The key is the padded English error string, so only a
                                    // caption with that exact spacing replaces serverError.
                                    if(captions.getSystemName().equalsIgnoreCase("   Something went wrong, Please try again later   "))
                                        serverError = captions.getMessage();
                                    if(captions.getSystemName().equalsIgnoreCase("Please enter your comments"))
                                        commentValidation = captions.getMessage();
                                    if(captions.getSystemName().equalsIgnoreCase("No dealers available for selected city"))
                                        noDealerAvailable = captions.getMessage();
                                    // "not found" captions become hints on the selectors, shown
                                    // while the text is empty.
                                    if(captions.getSystemName().equalsIgnoreCase("State not found"))
                                        selectState.setHint(captions.getMessage());
                                    if(captions.getSystemName().equalsIgnoreCase("City not found"))
                                        selectCity.setHint(captions.getMessage());

                                    if(captions.getSystemName().equalsIgnoreCase("Dealer not found"))
                                        selectDealer.setHint(captions.getMessage());

                                    // These four compare against the field's current value. Each
                                    // key therefore matches only while the field still holds its
                                    // English default.
                                    if(captions.getSystemName().equalsIgnoreCase(selectCityText))
                                        selectCityText= captions.getMessage();

                                    if(captions.getSystemName().equalsIgnoreCase(selectStateText))
                                        selectStateText = captions.getMessage();

                                    if(captions.getSystemName().equalsIgnoreCase(noCityAvailable))
                                        noCityAvailable = captions.getMessage();

                                    if(captions.getSystemName().equalsIgnoreCase(noStateAvailable))
                                        noStateAvailable = captions.getMessage();

                                }
                            }
                        }
                        // Hidden after every caption has been applied, so the texts are updated
                        // before the screen becomes usable.
                        hideProgressDialog();
                    }
                    else
                    {
                        hideProgressDialog();
                        Errorpopup(serverError);
                    }
                }
            });

        }
        else
            showInternetDialog();

    }

    /**
     * Looks up the views and resets the selection counters. It also reads languageCode, which
     * onCreate checks right after this call.
     */
    private void initializeComponent() {
        try {
            stateLinearLayout = findViewById(R.id.stateLinearLayout);
            cityLinearLayout = findViewById(R.id.cityLinearLayout);
            GetImage = findViewById(R.id.GetImage);
            createFeedbackRemark = findViewById(R.id.createFeedbackRemark);
            vehicleList = findViewById(R.id.edit_vehicle);
            customerVoiceLinearLayout = findViewById(R.id.customerVoiceLinearLayout);
            selectCustomerVoice = findViewById(R.id.selectCustomerVoice);
            btn_back = findViewById(R.id.btn_back);
            btn_back_text = findViewById(R.id.btn_back_text);
            AddConcernSubmit = findViewById(R.id.AddConcernSubmit);
            selectDealer = findViewById(R.id.selectDealer);
            txt_vehicle = findViewById(R.id.txt_vehicle);
           // Taken from Storage here, so callers must run this method before checking
           // languageCode.
           languageCode = Storage.getInstance().getString("LanguageCode");

            txt_dealer = findViewById(R.id.txt_dealer);
            concernAttachment = findViewById(R.id.concernAttachment);
            selectState = findViewById(R.id.selectState);
            selectCity = findViewById(R.id.selectCity);
            selectDealer = findViewById(R.id.selectDealer);
            selectCustomerVoice = findViewById(R.id.selectCustomerVoice);

            txt_state = findViewById(R.id.txt_state);
            txt_city = findViewById(R.id.txt_city);
            jobCardLinearLayout = findViewById(R.id.jobCardLinearLayout);

            // Start with no dealer and no voices, so submit rejects a form that has not been
            // touched.
            selectedDealer = -1;
            selectedVoiceCount =0;

            jobCardFirstView = findViewById(R.id.jobCard1);
            jobCardSecondView = findViewById(R.id.jobCard2);
            jobCardThirdView = findViewById(R.id.jobCard3);
            jobCardOther = findViewById(R.id.jobCardOther);
            otherText = findViewById(R.id.otherText);
            vehicleLinearLayout = findViewById(R.id.VehicleLinearLayout);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the crop screen for the picked gallery image. The result comes back in
     * onActivityResult under the cropper's request code.
     */
    public void cropImage() {
        CropImage.activity(cropUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    /**
     * Offers gallery or camera when attachments are allowed. Both choices close the chooser right
     * after starting their flow.
     */
    public void openSelector(View view) {
        try {
            // disableComplaint clears this flag, so a locked form opens no chooser.
            if(attachmentAllowed) {

                if (ConcernType != null && ConcernType.equals("Sales"))
                    BajajApplication.postAnalyticsScreen(NewConcernActivity.this, "MC CONCERN SALE IMAGE UPLOAD POPUP", "MC CONCERN SALE IMAGE UPLOAD POPUP");
                else
                    BajajApplication.postAnalyticsScreen(NewConcernActivity.this, "MC CONCERN SERVICE IMAGE UPLOAD POPUP", "MC CONCERN SERVICE " +
                            "IMAGE UPLOAD POPUP");


                // The chooser is a platform AlertDialog built from a custom layout with two text
                // options.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NewConcernActivity.this);
                View mView = getLayoutInflater().inflate(R.layout.upload_image_dialog, null);
                TextView galleryText = mView.findViewById(R.id.galleryText);
                TextView cameraText = mView.findViewById(R.id.cameraText);
                builder.setView(mView);
                android.app.AlertDialog alertDialog = builder.create();
                galleryText.setOnClickListener(view1 -> {
                    openGallery();
                    alertDialog.cancel();
                });
                cameraText.setOnClickListener(view12 -> {
                    openCamera();
                    alertDialog.cancel();
                });
                alertDialog.show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Asks for read-storage permission under request code 1 if it is denied, whether or not a
     * rationale is due. With permission, it opens the image picker under request code 2.
     */
    private void openGallery() {
        try {
            // onRequestPermissionsResult continues under code 1 after the user answers.
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Read pic permission in Storage is denied
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    //Ask for permission here
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            } else {
                // Code 2 is the one onActivityResult treats as a gallery pick leading to cropping.
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                startActivityForResult(gallery, 2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Asks for camera permission under request code 0 if it is denied. With permission, it starts
     * the camera writing into a new temp file and records that file's path for onActivityResult.
     */
    private void openCamera() {
        try{
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is created in the app's external pictures directory so the camera app
                // can write to it through a content URI.
                File file = File.createTempFile("ConcernImage_Feedback", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                cameraImagePath = file.getAbsolutePath();
                // FileProvider turns the file into a content URI that can be shared. The authority
                // must match the provider declared for the app.
                Uri photoUri= FileProvider.getUriForFile(NewConcernActivity.this, "com.syvovio.bajajconnect.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Result code 0 sends the photo to the camera branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Continues the picker flows after a permission prompt. Code 0 opens the camera, code 1 checks
     * write storage before opening the gallery, and code 2 opens the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent captureIntent, gallery;
        switch (requestCode) {
            // Camera: when granted, it builds the same capture intent as openCamera, with a new
            // temp file.
            case 0:
                try{
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = File.createTempFile("ConcernImage_Feedback", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        cameraImagePath = file.getAbsolutePath();
                        Uri photoUri = FileProvider.getUriForFile(NewConcernActivity.this, "com.syvovio.bajajconnect.fileprovider", file);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(captureIntent, 0);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;

            // Gallery after the read prompt: if write storage is denied and no rationale is due,
            // it asks again under code 2. If a rationale is due, nothing happens. If write is
            // granted, the gallery opens when the read permission was granted.
            case 1:
                try{
                    if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        } else {
                            //Ask for permission here
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            gallery.setType("image/*");
                            startActivityForResult(gallery, 2);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                break;
            // Second gallery attempt after the repeated prompt. This picker intent has no type
            // set, unlike the other two.
            case 2:
                try{
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(gallery, 2);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Handles the three results: camera photos are decoded and shown directly, gallery picks go to
     * cropping, and crop results are decoded and shown. The image in GetImage is what
     * submitAttachment later uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Camera result. This branch runs even if the user cancelled, and an empty or missing
            // file just leaves the image unchanged.
            if (requestCode == 0) {
                if(cameraImagePath != null) {
                    File file = new File(cameraImagePath);

                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            // The temp file is deleted once decoded, because the bitmap now lives
                            // in the ImageView.
                            file.delete();
                            GetImage = findViewById(R.id.GetImage);
                            GetImage.setImageBitmap(bitmap);
                            // Clearing the path stops a later camera result from reusing an old
                            // file, and the return skips the other branches.
                            cameraImagePath = null;
                            return;
                        }
                    }
                }
                else
                    Errorpopup("   Something went wrong, Please try again later   ");
            }

            // Gallery result: the picked URI is stored as cropUri before cropImage reads it.
            if (requestCode == 2 && data != null) {
                Uri uri = data.getData();
                cropUri = data.getData();
                cropImage();

            }

            // Crop result. On success the cropped file is decoded into uploadedBitmap and shown.
            // The error case reads the error without acting on it.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // try-with-resources closes the stream even if decoding throws.
                    try (InputStream imageStream = getContentResolver().openInputStream(resultUri)) {
                        uploadedBitmap = BitmapFactory.decodeStream(imageStream);
                    }
                    GetImage = findViewById(R.id.GetImage);
                    GetImage.setImageBitmap(uploadedBitmap);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }





    /**
     * Shows a validation message with the mandatory-field icon. The dialog stays cancelable, and
     * its button just closes it.
     */
    private void popupMandatoryField(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
            View mView = getLayoutInflater().inflate(R.layout.no_transaction_popup_mc, null);
            ImageView PopupImage = mView.findViewById(R.id.PopupImage);
            TextView PopupText = mView.findViewById(R.id.PopupText);
            PopupImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mandatory_field_mc));
            PopupText.setText(text);
            Button popupDone = mView.findViewById(R.id.popupDone);
            builder.setView(mView);
            // builder.show() creates and shows the dialog, and the returned instance is what the
            // button closes.
            final AlertDialog alertDialog = builder.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable error dialog from the shared library layout. It is closed only by its button.
     * CheckComplaintAllowed and getVehicleList use it to explain a locked form.
     */
    public void errorPopup(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
            View mView = getLayoutInflater().inflate(com.syvovio.bajajutil.R.layout.error_popup_base, null);
            // Not cancelable, so the user has to press the button to acknowledge the message.
            builder.setCancelable(false);
            TextView PopupText = mView.findViewById(com.syvovio.bajajutil.R.id.PopupText);
            PopupText.setText(text);
            Button popupDone = mView.findViewById(com.syvovio.bajajutil.R.id.popupDone);
            builder.setView(mView);
            final AlertDialog alertDialog = builder.show();
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable "not found" dialog whose button closes the whole screen, used when a dealer
     * or vehicle list is missing.
     */
    private void popupNoData(String type) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
            builder.setCancelable(false);
            View mView = getLayoutInflater().inflate(R.layout.no_transaction_popup_mc, null);
            TextView PopupText = mView.findViewById(R.id.PopupText);
            // For example, type "Vehicle" gives the message about adding a vehicle, while "Dealer"
            // gives "Dealer not found".
            PopupText.setText(type!=null  && type.equalsIgnoreCase("Vehicle") ? "Vehicle not found. Please go to my vehicle section and add Vehicle" : type+" not found");
            Button popupDone = mView.findViewById(R.id.popupDone);
            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button ends the activity, because the screen cannot work without this
                    // data.
                    finish();
                }
            });
            builder.setView(mView);
            builder.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Highlights a job card, returns "Other" to its normal look and locks the dealer to the card's
     * organization. Callers set selectedJobCardIndex first, because setServiceDealer reads it.
     */
    private void selectJobCard(View view){
        jobCardNoText = view.findViewById(R.id.jobCardNo);
        jobCardDateText = view.findViewById(R.id.jobCardDate);
        jobCardOrganizationText = view.findViewById(R.id.jobCardOrganizationName);

        jobCardNoText.setTextColor(getResources().getColor(R.color.white));
        jobCardDateText.setTextColor(getResources().getColor(R.color.white));
        jobCardOrganizationText.setTextColor(getResources().getColor(R.color.white));
        view.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_blue_feedback_mc));
        jobCardOther.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_gray_feedback_mc));
        otherText.setTextColor(getResources().getColor(R.color.navyblue));
        // Runs after selectedJobCardIndex is set by the click handler.
        setServiceDealer();
    }

    /**
     * Restores a card's normal colours and background. It does not touch any selection index.
     */
    private void unselectedJobCard(View view){
        jobCardNoText = view.findViewById(R.id.jobCardNo);
        jobCardDateText = view.findViewById(R.id.jobCardDate);
        jobCardOrganizationText = view.findViewById(R.id.jobCardOrganizationName);

        jobCardNoText.setTextColor(getResources().getColor(R.color.navyblue));
        jobCardDateText.setTextColor(getResources().getColor(R.color.text_color));
        jobCardOrganizationText.setTextColor(getResources().getColor(R.color.navyblue));
        view.setBackground(getResources().getDrawable(R.drawable.curved_rectangle_gray_feedback_mc));
    }

    /**
     * Replaces the dealer choice with the chosen job card's organization and locks the dealer,
     * city and state selectors. A single-entry filteredDealerList with selectedDealer 0 makes
     * submit send that organization.
     */
    private void setServiceDealer(){
        if(jobCardHistory == null)
            return;

        // Only indices 0 to 2 point at real cards, and "Other" (3) keeps the manual dealer choice.
        if(selectedJobCardIndex < 0 || selectedJobCardIndex >= 3)
            return;

        // A card with a null organization id, or the fixed all-zero id given here, keeps the
        // current dealer choice and leaves the selectors unlocked.
        if(jobCardHistory.get(selectedJobCardIndex).getOrganizationId() == null || jobCardHistory.get(selectedJobCardIndex).getOrganizationId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))
            return;

        filteredDealerList = null;
        ListData dealer = new ListData();
        dealer.setDisplayName(jobCardHistory.get(selectedJobCardIndex).getOrganizationName());
        dealer.setDocumentId(jobCardHistory.get(selectedJobCardIndex).getOrganizationId());
        selectDealer.setText(jobCardHistory.get(selectedJobCardIndex).getOrganizationName());
        selectCity.setText(jobCardHistory.get(selectedJobCardIndex).getOrganizationCityName());
        selectState.setText(jobCardHistory.get(selectedJobCardIndex).getOrganizationStateName());
        // The one-entry list holds a new ListData built from the card, so selectedDealer 0 refers
        // to it.
        filteredDealerList = new ArrayList<>();
        filteredDealerList.add(dealer);

        // The selectors are disabled and faded so the locked dealer cannot be changed. Choosing
        // "Other" or another vehicle unlocks them.
        selectDealer.setClickable(false);
        selectDealer.setEnabled(false);
        selectCity.setEnabled(false);
        selectCity.setClickable(false);
        selectState.setClickable(false);
        selectState.setEnabled(false);
        selectDealer.setAlpha(0.6f);
        selectCity.setAlpha(0.6f);
        selectState.setAlpha(0.6f);
        selectCity.setText("");
        selectState.setText("");
        // Index 0 is the only entry in the list built above.
        selectedDealer = 0;

    }

    /**
     * Shows the attached image full screen in a focusable popup with delete and back actions.
     * Nothing happens when no image is set.
     */
    public void openSelectedImage(View view) {
        if (GetImage != null && GetImage.getDrawable() != null) {
            View popupView = getLayoutInflater().inflate(R.layout.image_view_dialog_mc, null);
            ImageView fullSizeImage = popupView.findViewById(R.id.fullSizeImageView);
            fullSizeImage.setImageDrawable(GetImage.getDrawable());
            Button deleteImageButton = popupView.findViewById(R.id.deleteSelectedImage);
            TextView popupTitle = popupView.findViewById(R.id.btn_back_text);
            LinearLayout backButtonLinearLayout = popupView.findViewById(R.id.backButtonLinearLayout);
            popupTitle.setText("Add Concern");
            // The window fills the screen, and focusable true lets it take touches and the back
            // key.
            imagePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            deleteImageButton.setOnClickListener(view1 -> deleteSelectedImage());
            backButtonLinearLayout.setOnClickListener(view12 -> {
                if (imagePopup != null && imagePopup.isShowing())
                    imagePopup.dismiss();
            });
            imagePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Asks for confirmation, then clears the attached image and closes both the confirmation and
     * the preview.
     */
    public void deleteSelectedImage(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
            View mView = getLayoutInflater().inflate(R.layout.popup_delete_feedback_mc, null);

            Button cancelDeleteButton = mView.findViewById(R.id.cancelDelete);
            Button deleteImageButton = mView.findViewById(R.id.deleteAttachment);

            builder.setView(mView);
            AlertDialog alertDialog = builder.show();
            cancelDeleteButton.setOnClickListener(view -> alertDialog.dismiss());
            deleteImageButton.setOnClickListener(view -> {
                if (GetImage != null) {
                    // Clearing the drawable is what removes the attachment, because
                    // submitAttachment checks for a drawable.
                    GetImage.setImageDrawable(null);
                    alertDialog.dismiss();
                    if (imagePopup != null && imagePopup.isShowing())
                        imagePopup.dismiss();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows the final success dialog with the localized texts. It cannot be dismissed except
     * through its button, which closes the screen.
     */
    public void popupThankYou() {
        try {
            BajajApplication.postAnalyticsActions("MC CONCERN SUBMISSION POPUP","MC CONCERN SUBMISSION POPUP");
            AlertDialog.Builder builder = new AlertDialog.Builder(NewConcernActivity.this);
            // Not cancelable, so leaving the dialog also leaves the activity.
            builder.setCancelable(false);
            View mView = getLayoutInflater().inflate(R.layout.concernpopup_mc, null);
            concernSubmitted = mView.findViewById(R.id.concernSubmitted);
            TextView txtconcernthankyou = mView.findViewById(R.id.txtconcern_thankyou);
            txtconcernthankyou.setText(popUpThanks);
            TextView txtconcernContent = mView.findViewById(R.id.txtconcern_thankmessage);
            txtconcernContent.setText(popUpText);
            TextView txtOk = mView.findViewById(R.id.txtconcern_ok);
            txtOk.setText(popUpOK);


            concernSubmitted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            builder.setView(mView);
            builder.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full dealer list. A selection made in a narrowed search list is first mapped to
     * its index in the full list, so it stays the same dealer.
     */
    public void showDealerDialog(View v) {
        if(concernFormEnabled) {
            // No dealers means the state, city or search step found none, so a message is shown
            // instead of an empty dialog.
            if (dealerNameList == null || dealerNameList.size() <= 0) {
                Errorpopup(noDealerAvailable);
                return;
            }
            // For example, if the full list is [A, B, C, D], a search left [B, D] and D (index 1)
            // was picked, indexOf finds D at 3, which is valid again once the full list is
            // restored. filterList puts the same item objects in the filtered list, so the lookup
            // finds them.
            if (selectedDealer >= 0 && filteredDealerList != null && selectedDealer < filteredDealerList.size())
                selectedDealer = dealerNameList.indexOf(filteredDealerList.get(selectedDealer));
            // Restores the full list so the dialog starts unfiltered.
            filteredDealerList = dealerNameList;
            setDialogData(filteredDealerList, selectDealerText, "Dealer");
        }
    }

    /**
     * Opens every loaded state, or shows noStateAvailable when none loaded.
     */
    public void showStateDialog(View v) {
        if(concernFormEnabled) {
            if (stateNameList == null || stateNameList.size() <= 0) {
                Errorpopup(noStateAvailable);
                return;
            }
            filteredStateList = stateNameList;
            setDialogData(filteredStateList, selectStateText, "State");
        }
    }

    /**
     * Opens every city of the chosen state, or shows noCityAvailable when none loaded.
     */
    public void showCityDialog(View v) {
        if(concernFormEnabled) {
            if (cityNameList == null || cityNameList.size() <= 0) {
                Errorpopup(noCityAvailable);
                return;
            }
            filteredCityList = cityNameList;
            setDialogData(filteredCityList, selectCityText, "City");
        }
    }
    /**
     * Builds and shows the shared list dialog for one type. It wires up search filtering, clear
     * and done for voices, and a cancel handler that recounts checked voices.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setDialogData(final ArrayList<ListData> typeList, String title, final String type) {
        try {
            // Stops a second dialog from opening on a double tap while one is showing.
            if (listDialog != null && listDialog.isShowing())
                return;

            View dialogView;

            // Only the voice dialog has Clear and Done buttons, so only that layout is used to
            // look them up.
            if(type.equals("CustomerVoice")){
                dialogView = View.inflate(this, R.layout.dialog_main_layout_button_mc, null);

                clearListDialog = dialogView.findViewById(R.id.clearListDialog);
                doneDialog = dialogView.findViewById(R.id.doneDialog);
            }
            else
                dialogView = View.inflate(this, R.layout.dialog_main_layout_mc, null);


            // A new Dialog is made on each call, and listDialog always refers to the latest one.
            listDialog = new Dialog(this);
            listDialog.setContentView(dialogView);

            Window dialogWindow = listDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog sits at the top so the keyboard used for searching does not cover the
            // list.
            lp.gravity = Gravity.TOP;
            dialogWindow.setAttributes(lp);
            lp.alpha = 4;


            TextView textViewDialogHeader = dialogView.findViewById(R.id.txt_header);
            searchView = dialogView.findViewById(R.id.searchView);
            noDataTextDialog = dialogView.findViewById(R.id.noDataTextDialog);

            textViewDialogHeader.setText(title);

            // Clear unchecks every voice and rebinds the list through clearDialogSelection.
            if(clearListDialog!=null){
                clearListDialog.setOnClickListener(view -> clearDialogSelection(type));
            }

            if(doneDialog!=null){
                // Done cancels rather than dismisses, so the cancel handler below recounts the
                // voices.
                doneDialog.setOnClickListener(view -> listDialog.cancel());
            }

            // Back press, tapping outside and Done all cancel. For voices, this updates
            // selectedVoiceCount and the "Selected : n" label that submit depends on.
            listDialog.setOnCancelListener(dialogInterface -> {
                if(type.equals("CustomerVoice")){
                    if(customerVoiceList !=null && customerVoiceList.size()>0) {
                        selectedVoiceCount =0;
                        // For example, three checked voices out of ten give selectedVoiceCount 3
                        // and the label "Selected : 3".
                        for (ListData item : customerVoiceList){
                            if(item.getIsChecked()) {
                                selectedVoiceCount++;
                            }
                        }
                        String text = "Selected : "+selectedVoiceCount;
                        selectCustomerVoice.setText(text);
                    }
                }
            });

            // Submitting and each text change both filter against the full list passed in, so
            // removing characters widens the result again.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    filterList(query, typeList, type);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filterList(newText, typeList, type);
                    return true;
                }
            });

            // A new divider is added for each newly inflated recycler, so they do not stack up.
            listRecyclerView = dialogView.findViewById(R.id.recycle_tag);
            DividerItemDecoration dividerItemDecorationTag = new DividerItemDecoration(
                    listRecyclerView.getContext(),
                    DividerItemDecoration.VERTICAL
            );
            listRecyclerView.addItemDecoration(dividerItemDecorationTag);

            // The adapter gets the type so it can tell which list it is showing.
            DialogListAdapter adapter = new DialogListAdapter(typeList, NewConcernActivity.this, _activityFrom,type);
            listRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            listRecyclerView.setItemAnimator(new DefaultItemAnimator());
            listRecyclerView.setAdapter(adapter);


            listDialog.show();
        }
        catch(Exception e){
            hideProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Expands the search field of the current dialog when its area is tapped.
     */
    public void searchViewOnClick(View v){
        if (searchView != null)
            searchView.setIconified(false);
    }

    /**
     * The voice list is built once, on first opening, from the tags of the current ConcernType;
     * a missing type counts as "Service", and any other value uses the sales tags. Each item
     * keeps its tag's id as parent, which submitConcern uses to group voices. Later openings
     * reuse the list with checked items moved to the top.
     */
    public void showCustomerVoiceDialog(View v) {
        if(concernFormEnabled) {
            // The list is built only once. Later openings keep the earlier check states and only
            // reorder the items.
            if (customerVoiceList == null) {
                customerVoiceList = new ArrayList<>();

                if (ConcernType == null || ConcernType.equals("Service")) {
                    if (serviceTags != null && serviceTags.size() > 0) {
                        for (CCMTag tag : serviceTags) {
                            // Voices without a display name are skipped, and each kept voice
                            // records its tag's document id as its parent for grouping in
                            // submitConcern.
                            for (CustomerVoice customerVoice : tag.getCustomerVoice()) {
                                if (customerVoice.getDisplayName() != null) {
                                    ListData list = new ListData();
                                    list.setDocumentId(customerVoice.getDocumentId());
                                    list.setDisplayName(customerVoice.getDisplayName());
                                    list.setCode(customerVoice.getCode());
                                    list.setParentDocumentId(tag.getDocumentId());
                                    customerVoiceList.add(list);
                                }
                            }
                        }
                    } else{
                        // No service tags loaded means there is nothing to choose. The list stays
                        // empty, so later openings hit the size check below.
                        Errorpopup("   Something went wrong, Please try again later   ");
                        return;
                    }
                } else {
                    if (salesTags != null && salesTags.size() > 0) {
                        for (CCMTag tag : salesTags) {
                            for (CustomerVoice customerVoice : tag.getCustomerVoice()) {
                                if (customerVoice.getDisplayName() != null && customerVoice.getDisplayName() != null) {
                                    ListData list = new ListData();
                                    list.setDocumentId(customerVoice.getDocumentId());
                                    list.setDisplayName(customerVoice.getDisplayName());
                                    list.setCode(customerVoice.getCode());
                                    list.setParentDocumentId(tag.getDocumentId());
                                    customerVoiceList.add(list);
                                }
                            }
                        }
                    }else {
                        Errorpopup("   Something went wrong, Please try again later   ");
                        return;
                    }
                }

            }
            else if (customerVoiceList.size() > 0)
                rearrangeCustomerVoiceList();

            // Also catches tags that exist but have no named voices.
            if(customerVoiceList.size() == 0){
                Errorpopup("   Something went wrong, Please try again later   ");
                return;
            }

            // The dialog starts with the full, reordered list.
            filteredCustomerVoiceList = customerVoiceList;
            setDialogData(filteredCustomerVoiceList, "Select customer voice", "CustomerVoice");
        }
    }

    /**
     * Creates and shows the submit dialog only when none exists. It starts non-cancelable and a
     * 10-second timer makes it cancelable.
     */
    @Override
    public void showProgressDialogSubmit() {
        try{
            // A second call while a dialog object exists does nothing, so repeated submits show
            // only one dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("loading");
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                    // The timer starts only when the dialog is actually shown.
                    startTimerSubmit();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stops the timer, then dismisses the dialog if it is showing and drops the reference so the
     * next submit can create one.
     */
    @Override
    public void hideProgressDialogSubmit() {
        try {
            // The timer is stopped first so its onFinish cannot act on a dialog that is being
            // removed.
            stopTimerSubmit();
            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                progressDialog.dismiss();
                // Setting the field to null is what lets showProgressDialogSubmit create a dialog
                // again.
                progressDialog = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    // after 10 seconds the submit progress dialog becomes cancelable
    private void startTimerSubmit() {
        try{
            // 10000 ms in total with a tick every 1000 ms. Only the finish matters, because onTick
            // is empty.
            countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                // Lets the user dismiss a submit that has not finished after 10 seconds.
                public void onFinish() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setCancelable(true);
                    }
                }
            }.start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels the running countdown, if any, so it does not make a later dialog cancelable.
     */
    private void stopTimerSubmit() {
        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads the shown image for the new concern, if there is one, then always goes on to
     * updateServiceHistory. An upload failure does not block the thank-you popup.
     */
    private void submitAttachment(String DocumentID){

        // A cleared image (deleteSelectedImage) skips the upload and goes straight to the history
        // step.
        if(GetImage != null && GetImage.getDrawable() != null) {
            // The drawable set by setImageBitmap is a BitmapDrawable, which is why this cast holds
            // for both camera and cropped images.
            BitmapDrawable drawable = (BitmapDrawable) GetImage.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            try {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 80 before upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                byte[] bitmapdata = bos.toByteArray();

                // The bytes go to a fixed cache file, which each submit overwrites.
                File file = new File(getCacheDir(), "ConcernImage" + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();

                // The file is sent as the multipart part named "Data".
                MultipartBody.Part body = Utility.getRetroRequestImage("Data", file);
                BajajApplication.getmAPIService().uploadAttachmentConcern(
                        provision.getSchemaId("Complaint"),
                        DocumentID,
                        body,
                        "Bearer " + identity.getAuthorization()
                ).enqueue(new Callback<FeedbackResponse>() {
                    // Failure and success both move on, so the concern already created is not
                    // rolled back.
                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        updateServiceHistory();
                    }

                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        updateServiceHistory();
                    }
                });
                // Returns so updateServiceHistory runs only from the callback and not twice.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no image or the file write failed.
        updateServiceHistory();
    }


    /**
     * Only calls the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    // marks the selected job card as having a complaint raised on the installed base record
    private void updateServiceHistory(){

        try {
            // Job cards 0 to 2 with a loaded history and a document id go on to the update.
            // Anything else, including "Other" or a Sales concern, ends straight at the thank-you
            // popup.
            if (selectedJobCardIndex < 0 || selectedJobCardIndex >= 3 || vehicleDetail == null || vehicleDetail.getServiceHistory() == null || vehicleDetail.getServiceHistory().size() <= 0 || jobCardHistory == null || jobCardHistory.get(selectedJobCardIndex).getDocumentId() == null) {
                hideProgressDialogSubmit();
                popupThankYou();
                return;
            }

            // Finds the chosen card in the full history by document id, ignoring case, and flags
            // it. The next history load then filters it out of the cards shown.
            for (ServiceHistory serviceHistory : vehicleDetail.getServiceHistory()) {
                if (serviceHistory != null && serviceHistory.getDocumentId() != null && serviceHistory.getDocumentId().equalsIgnoreCase(jobCardHistory.get(selectedJobCardIndex).getDocumentId())) {
                    serviceHistory.setIsComplaintRaised("true");
                    break;
                }
            }

            // The whole vehicle record, with the flag set, is serialized with Gson and posted
            // back.
            String historyJobCard = new Gson().toJson(vehicleDetail);
            BajajApplication.getmAPIService().updateVehiclefeedback(
                    provision.getSchemaId("Installbase"),
                    vehicleDetail.getDocumentId(),
                    historyJobCard,
                    "Bearer " + identity.getAuthorization()).enqueue(new Callback<PostResponse>() {
                // Both outcomes end with the thank-you popup, because the concern itself has
                // already been created.
                @Override
                public void onFailure(Call<PostResponse> call, Throwable t) {
                    hideProgressDialogSubmit();
                    popupThankYou();
                }

                @Override
                public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                    if (response.isSuccessful() && response.body() != null)
                        response.body().getIsRequestSuccessfull().booleanValue();
                    hideProgressDialogSubmit();
                    popupThankYou();

                }


            });
        }
        catch (Exception e){
            e.printStackTrace();
            hideProgressDialogSubmit();
            popupThankYou();
        }

    }

    /**
     * Moves checked voices to the front while keeping the relative order in each group. For
     * example, [a, b*, c, d*] becomes [b*, d*, a, c].
     */
    public void rearrangeCustomerVoiceList(){
        try{
            List<ListData> selectedItems = new ArrayList<>();
            List<ListData> notSelectedItems = new ArrayList<>();
            for(ListData item : customerVoiceList){
                if(item.getIsChecked())
                    selectedItems.add(item);
                else
                    notSelectedItems.add(item);
            }
            // A new list object is assigned, and showCustomerVoiceDialog then points
            // filteredCustomerVoiceList at it.
            customerVoiceList = new ArrayList<>();
            customerVoiceList.addAll(selectedItems);
            customerVoiceList.addAll(notSelectedItems);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
