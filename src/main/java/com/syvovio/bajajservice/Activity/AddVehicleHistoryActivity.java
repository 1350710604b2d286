/*
 * Lets the user enter a vehicle service record (date, service type, dealer, amount paid and usage
 * reading) and posts it as JSON to the backend. onCreate binds views through Init, which may pick
 * up an existing record from the "HistoryList" extra. It then applies caption maps passed as
 * intent extras, requests the dealer list for the ParentOrganizationId extra, and fills the date
 * with today and the service types with a fixed list. When the dealer response arrives,
 * dealersforlocation stores the dealers and setDefaultValues prefills the form from the existing
 * record, if any. Saving validates the fields in order, then AddVehicleHistoryApi matches the
 * shown dealer name against the loaded dealers and sends the record with the IBID extra, while a
 * boolean flag blocks repeat saves until a call fails.
 */
package com.syvovio.bajajservice.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AddVehicleHistoryResponse;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.OrganizationsByLocationListResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ServiceHistory;
import com.syvovio.bajajservice.Adapter.CustomisedSpinnerAdapter;
import com.syvovio.bajajservice.Adapter.DealerSpinnerAdapter;
import com.syvovio.bajajservice.Adapter.DialogListAdapterSpinner;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps form state in fields shared between the UI callbacks and the two network callbacks.
 * dealers stays null until the dealer list response arrives, and objServiceHistory stays null
 * unless an existing record was passed in.
 */
public class AddVehicleHistoryActivity extends BaseActivity {

    /**
     * Default English messages and hints. SetLocalizedLabels replaces them when the caption maps
     * hold the matching keys. The validation in OnSaveVehicleHistoryButtonClick and the popup
     * headers in setDealerData read these fields rather than string resources.
     */
    String amountRequiredMessage = "Please Enter Amount";
    String serviceTypeRequiredMessage = "Please Select Service Type";
    String dealerRequiredMessage = "Please Select Dealer";
    String dealerHint = "Select Dealer";
    String serviceTypeHint = "Select Service Type";
    /**
     * Caption lookup tables keyed by English text. onCreate overwrites both with intent extras, so
     * either can become null when its extra is absent.
     */
    HashMap<String, String> captionsInstallBase = new HashMap<>();
    HashMap<String, String> captionsService = new HashMap<>();
    ArrayAdapter<String> typeOfServiceAdapter;
    public TextView btn_back_text;
    public Dialog dealerDialog;
    public TextView txtAddHistoryMsg, txtCaptionDate, txtCaptionTypeOfService, txtCaptionDealer, txtCaptionAmountPaid, txtCaptionServiceHistory, txtValueDealer, txtTypeOfService, txtCaptionKMReading;
    public Spinner spn_dealer, spn_typeofservice;
    private EditText edt_amount_paid, edt_usagereading;
    /**
     * Static so that the static DatePickerFragment can write the chosen date without a reference
     * to the activity instance.
     */
    private static TextView txt_date;
    private Button save_vehiclehistory;
    private ImageView btn_back;
    private String JobCardNo = null;
    private List<String> typeOfServices;
    /**
     * dealers is replaced by a fresh list on each successful dealer response, and it is matched by
     * display name both when prefilling and when saving.
     */
    private List<Datum> mData, dealers;
    /**
     * Holds the first record from the "HistoryList" extra. When it is set, its values prefill the
     * form and its DocumentId is sent with the save.
     */
    private ServiceHistory objServiceHistory;
    /**
     * Stops the record from being sent twice. It is set just before AddVehicleHistoryApi runs and
     * cleared on each failure path inside it, so the user can retry after an error.
     */
    private boolean isSaveHistoryButtonClicked;

    /**
     * Each label or message is changed only if its key exists, so missing keys leave the layout
     * text or the default strings in place. This must run after Init has bound the views and after
     * onCreate has read the maps from the intent.
     */
    private void SetLocalizedLabels() {

        if (captionsInstallBase != null) {
            {
                if (captionsInstallBase.containsKey("Save and track your vahicle and service history")) {
                    txtAddHistoryMsg.setText(captionsInstallBase.get("Save and track your vahicle and service history"));
                    txtCaptionServiceHistory.setText("");
                }
                if (captionsInstallBase.containsKey("Date")) {
                    txtCaptionDate.setText(captionsInstallBase.get("Date"));
                }
                if (captionsInstallBase.containsKey("Type of service")) {
                    txtCaptionTypeOfService.setText(captionsInstallBase.get("Type of service"));
                }
                if (captionsInstallBase.containsKey("Dealer")) {
                    txtCaptionDealer.setText(captionsInstallBase.get("Dealer"));
                }
                if (captionsInstallBase.containsKey("Add service History")) {
                    btn_back_text.setText(captionsInstallBase.get("Add service History"));
                }

                if (captionsInstallBase.containsKey("Please Enter Amount")) {
                    amountRequiredMessage = captionsInstallBase.get("Please Enter Amount");
                }
                if (captionsInstallBase.containsKey("Please Select Dealer")) {
                    dealerRequiredMessage = captionsInstallBase.get("Please Select Dealer");
                }
                if (captionsInstallBase.containsKey("Please Select Service Type")) {
                    serviceTypeRequiredMessage = captionsInstallBase.get("Please Select Service Type");
                }
                if (captionsInstallBase.containsKey("Select Service Type")) {
                    txtTypeOfService.setHint(captionsInstallBase.get("Select Service Type"));
                    serviceTypeHint = captionsInstallBase.get("Select Service Type");
                }
                if (captionsInstallBase.containsKey("Select Delaer")) {
                    txtValueDealer.setHint(captionsInstallBase.get("Select Delaer"));
                    dealerHint = captionsInstallBase.get("Select Delaer");
                }
            }

        }

        // Service captions cover the amount label, the save button and the reading label. The
        // message lookups repeated here come from captionsInstallBase and give the same values as
        // the block above.
        if (captionsService != null) {
            if (captionsService.containsKey("Amount paid")) {
                txtCaptionAmountPaid.setText(captionsService.get("Amount paid"));
            }

            if (captionsService.containsKey("Save")) {
                save_vehiclehistory.setText(captionsService.get("Save"));
            }
            if (captionsService.containsKey("KM Reading")) {
                txtCaptionKMReading.setText(captionsService.get("KM Reading"));
            }

            if (captionsInstallBase != null && captionsInstallBase.containsKey("Please Enter Amount")) {
                amountRequiredMessage = captionsInstallBase.get("Please Enter Amount");
            }
            if (captionsInstallBase != null && captionsInstallBase.containsKey("Please Select Dealer")) {
                dealerRequiredMessage = captionsInstallBase.get("Please Select Dealer");
            }
            if (captionsInstallBase != null && captionsInstallBase.containsKey("Please Select Service Type")) {
                serviceTypeRequiredMessage = captionsInstallBase.get("Please Select Service Type");
            }

        }
    }

    /**
     * Copies the response items into a new dealers list, binds them to the dealer spinner, then
     * tries to prefill. When the response has no data, the adapter stays null and dealers keeps
     * its earlier value.
     */
    private void dealersforlocation(OrganizationsByLocationListResponse body) {

        ArrayAdapter<Datum> adapter = null;
        if (body.getData() != null) {
            dealers = new ArrayList<>();

            for (int i = 0; i < body.getData().size(); i++) {
                dealers.add(body.getData().get(i));
            }

            adapter = new DealerSpinnerAdapter(this, R.layout.spinner_item, dealers);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spn_dealer.setAdapter(adapter);
        }
        // Runs outside the null check, so a prefill is attempted on every response.
        // setDefaultValues itself does nothing while dealers or objServiceHistory is null.
        setDefaultValues(adapter);
    }

    /**
     * Converts a server timestamp in yyyy-MM-dd'T'HH:mm:ss form to the display form dd-MMM-yyyy,
     * dropping the time. Any parse failure yields an empty string, and the month abbreviation
     * follows the device locale.
     */
    private String getDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat curentDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date parsedDate = sdf.parse(date);
            return curentDateFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses getDate, turning the shown dd-MMM-yyyy text back into the request format with the
     * time part 00:00:00. Both directions use Locale.getDefault(), so a displayed month
     * abbreviation parses back under the same locale. Unparseable text gives an empty string.
     */
    private String getParseDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat curentDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date parsedDate = sdf.parse(date);
            return curentDateFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Prefills the form from objServiceHistory once dealers are loaded.
     */
    private void setDefaultValues(ArrayAdapter<Datum> adapter) {
        if (objServiceHistory != null && dealers != null) {
            Datum datum = null;
            // The loop has no break, so if several dealers share a display name (compared ignoring
            // case), the last one is chosen. datum stays null when none matches.
            for (Datum data : dealers) {
                if (data.getDisplayName().equalsIgnoreCase(objServiceHistory.getOrganizationName())) {
                    datum = data;
                }
            }
            // The steps run in a fixed order inside one try with an empty catch: dealer selection,
            // amount, date, usage reading, service type, then dealer text. An exception at any
            // step silently leaves every later field unfilled.
            try {
                int index = adapter.getPosition(datum);

                spn_dealer.setSelection(index);
                edt_amount_paid.setText(objServiceHistory.getAmount().toString());
                txt_date.setText(getDate(objServiceHistory.getDocumentDate()));
                edt_usagereading.setText(objServiceHistory.getUsageReading().toString());
                if (objServiceHistory.getServiceType() != null) {
                    // typeOfServiceAdapter is set in onCreate. The dealer response that leads here
                    // comes through Retrofit's main-thread callback, which runs after onCreate has
                    // returned.
                    int indexST = typeOfServiceAdapter.getPosition(objServiceHistory.getServiceType());
                    spn_typeofservice.setSelection(indexST);
                    txtTypeOfService.setText(objServiceHistory.getServiceType());
                }
                if (objServiceHistory.getOrganizationName() != null) {
                    txtValueDealer.setText(objServiceHistory.getOrganizationName());
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds the JSON body from the visible form values and posts it. On success the activity
     * closes; otherwise the save flag is cleared and the progress dialog hidden so the user can
     * retry.
     */
    public void AddVehicleHistoryApi() {

        if (checkForInternet()) {

            try {
                Storage aStorage = Storage.getInstance();
                Gson aGson = new Gson();
                // Identity and Provision are read back from JSON kept in Storage under "Identity"
                // and "ProvisionData". The identity's authorization token becomes the Bearer
                // header, and the provision supplies the schema id for "Installbase".
                Identity identity = aGson.fromJson(aStorage.getString("Identity"), Identity.class);
                Provision provision = aGson.fromJson(aStorage.getString("ProvisionData"), Provision.class);

                Datum selectedDealer = null;
                // The dealer is found again by the name shown in txtValueDealer, ignoring case,
                // with the last match winning. Its DocumentId and ParentOrganizationID fill the
                // organization fields.
                for (Datum data : dealers) {
                    if (data.getDisplayName().equalsIgnoreCase(txtValueDealer.getText().toString())) {
                        selectedDealer = data;
                    }
                }

                JSONObject jsObj = new JSONObject();

                jsObj.put("DocumentDate", getParseDate(txt_date.getText().toString()));
                jsObj.put("ServiceType", txtTypeOfService.getText().toString());
                // Amount and UsageReading are sent as the raw text typed in the fields, not as
                // numbers. ServiceType and OrganizationName are the shown label texts.
                jsObj.put("Amount", edt_amount_paid.getText().toString());
                jsObj.put("OrganizationName", txtValueDealer.getText().toString());
                jsObj.put("OrganizationId", selectedDealer.getDocumentId());
                jsObj.put("ParentOrganizationId", selectedDealer.getParentOrganizationID());
                jsObj.put("UsageReading", edt_usagereading.getText().toString());

                // DocumentId is added only when the prefilled record carries a non-empty id, so a
                // new record is sent without it.
                if (objServiceHistory != null) {
                    if (objServiceHistory.getDocumentId() != null && !objServiceHistory.getDocumentId().isEmpty()) {
                        jsObj.put("DocumentId", objServiceHistory.getDocumentId());
                    }
                }

                // IBID comes from the launching intent's extras and is passed as a separate call
                // argument, not inside the JSON body.
                String IBID = getIntent().getExtras().getString("IBID");
                BajajApplication.getmAPIService().AddVehicleHistory(provision.getSchemaId("Installbase"), IBID, jsObj.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<AddVehicleHistoryResponse>() {
                    @Override
                    public void onResponse(Call<AddVehicleHistoryResponse> call, Response<AddVehicleHistoryResponse> response) {

                        // Success needs a non-null body, an HTTP success code and the body's own
                        // success flag. The save flag is left set on success because the activity
                        // finishes.
                        if ((response.body() != null) && response.isSuccessful() && (boolean) response.body().getIsRequestSuccessfull()) {
                            hideProgressDialog();
                            finish();
                        } else {
                            isSaveHistoryButtonClicked = false;
                            hideProgressDialog();
                            Errorpopup("Something Went Wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<AddVehicleHistoryResponse> call, Throwable t) {
                        isSaveHistoryButtonClicked = false;
                        hideProgressDialog();
                        Errorpopup("Something Went Wrong");
                    }
                });

            } catch (Exception ex) {
                // Any exception thrown while reading stored data or building the request lands
                // here. The flag is reset, but no error popup is shown.
                isSaveHistoryButtonClicked = false;
                hideProgressDialog();
                ex.printStackTrace();
            }

        } else {
            // The offline path mirrors the failure path: flag cleared and progress hidden before
            // the connectivity dialog.
            isSaveHistoryButtonClicked = false;
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Binds all views, then reads the optional "HistoryList" extra, a JSON array of
     * ServiceHistory, keeping only its first element as the record to edit. This must run before
     * the caption and prefill steps, which use the bound views.
     */
    public void Init() {

        edt_amount_paid = (EditText) findViewById(R.id.edt_amount_paid);
        edt_usagereading = (EditText) findViewById(R.id.edt_usagereading);
        save_vehiclehistory = (Button) findViewById(R.id.save_vehiclehistory);
        LinearLayout btnDate = (LinearLayout) findViewById(R.id.btn_Date);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        spn_dealer = (Spinner) findViewById(R.id.spn_dealer);
        spn_typeofservice = (Spinner) findViewById(R.id.spn_typeofservice);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txtAddHistoryMsg = (TextView) findViewById(R.id.txtAddHistoryMsg);
        txtCaptionDate = (TextView) findViewById(R.id.txtCaptionDate);
        txtCaptionTypeOfService = (TextView) findViewById(R.id.txtCaptionTypeOfService);
        txtCaptionDealer = (TextView) findViewById(R.id.txtCaptionDealer);
        txtCaptionAmountPaid = (TextView) findViewById(R.id.txtCaptionAmountPaid);
        txtCaptionServiceHistory = (TextView) findViewById(R.id.txtCaptionServiceHistory);
        LinearLayout linear_selectDealer = (LinearLayout) findViewById(R.id.linear_selectDealer);

        txtValueDealer = (TextView) findViewById(R.id.txtValueDealer);
        txtTypeOfService = (TextView) findViewById(R.id.txtTypeOfService);
        txtCaptionKMReading = (TextView) findViewById(R.id.txtCaptionKMReading);


        // The empty catch also absorbs a null extras bundle or malformed JSON, leaving
        // objServiceHistory null so the form starts blank.
        try {
            if ((getIntent().getExtras().containsKey("HistoryList"))
                    && getIntent().getStringExtra("HistoryList") != null) {

                String historyData = getIntent().getStringExtra("HistoryList");
                Type type = new TypeToken<ArrayList<ServiceHistory>>() {
                }.getType();
                List<ServiceHistory> history = new Gson().fromJson(historyData, type);

                if (history != null && history.size() > 0) {
                    objServiceHistory = history.get(0);
                }
            }
        } catch (Exception es) {

        }

    }

    public void OnBackClick(View v) {
        finish();
    }

    /**
     * Validates the form and starts the save. The progress dialog is shown before validation and
     * hidden again on each rejected path. On the valid path it stays up until AddVehicleHistoryApi
     * or its callback hides it.
     */
    public void OnSaveVehicleHistoryButtonClick(View v) {

        // Taps while a save is in flight are ignored entirely.
        if (!isSaveHistoryButtonClicked) {
            if (checkForInternet()) {
                String message = "";
                showProgressDialog();
                // matches("") is true only for an empty string, so a field holding just spaces
                // passes. Checks run amount, then service type, then dealer, and only the first
                // missing field's message is shown. For example, with the amount filled and both
                // selections empty, serviceTypeRequiredMessage appears.
                if (edt_amount_paid.getText().toString().matches("")) {
                    message = amountRequiredMessage;
                } else if (txtTypeOfService.getText().toString().matches("")) {
                    message = serviceTypeRequiredMessage;
                } else if (txtValueDealer.getText().toString().matches("")) {
                    message = dealerRequiredMessage;
                } else {
                    isSaveHistoryButtonClicked = true;
                    AddVehicleHistoryApi();
                    // Returns early so that the error popup and hideProgressDialog below run only
                    // for a rejected form.
                    return;
                }
                Errorpopup(message);
                hideProgressDialog();
            } else {
                hideProgressDialog();
                showInternetDialog();
            }
        }

    }


    /**
     * Requests the dealers under the ParentOrganizationId intent extra, using the "BusinessEntity"
     * schema id and the stored bearer token. A successful response goes to dealersforlocation,
     * while a failure is only printed.
     */
    public void SelectDealerApi() {
        if (checkForInternet()) {
            Gson aGson = new Gson();
            Provision provision = aGson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = aGson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            String ParentOrganizationId = getIntent().getExtras().getString("ParentOrganizationId");

            BajajApplication.getmAPIService().getOrganizationsByLocationList(provision.getSchemaId("BusinessEntity"), "Bearer " + identity.getAuthorization(), ParentOrganizationId).enqueue(new Callback<OrganizationsByLocationListResponse>() {
                @Override
                public void onResponse(Call<OrganizationsByLocationListResponse> call, Response<OrganizationsByLocationListResponse> response) {

                    // The list is stored only when both the HTTP call and the body's success flag
                    // succeed. Otherwise dealers stays as before, and the dealer popup opens
                    // without a list.
                    if (response.isSuccessful() && (boolean) response.body().getIsRequestSuccessfull()) {
                        dealersforlocation(response.body());
                    }
                }

                @Override
                public void onFailure(Call<OrganizationsByLocationListResponse> call, Throwable e) {
                    System.out.println(e.getLocalizedMessage());
                }
            });
        } else {
            showInternetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: Init binds views before the caption maps are read, and
        // SetLocalizedLabels then uses both. The dealer request is enqueued before the service
        // type adapter exists, which works because its response is handled only after onCreate
        // returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle_history);
        // for analytics
        BajajApplication.postAnalyticsScreen(AddVehicleHistoryActivity.this, "MC ADD VEHICLE HISTORY SCREEN", "MC MY SERVICE SCREEN");


        Init();

        // getSerializableExtra returns null for a missing key, which is why SetLocalizedLabels
        // checks both maps for null.
        captionsInstallBase = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsInstallBase");
        captionsService = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsService");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Window flags and the status bar colour change only from API 23 up; older devices are
        // left as the theme sets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
        }

        btn_back_text = (TextView) findViewById(R.id.btn_back_text);
        // Default title. SetLocalizedLabels, called next, replaces it when the "Add service
        // History" caption exists.
        btn_back_text.setText("Add Service History");

        SetLocalizedLabels();

        btn_back_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SelectDealerApi();

        // Today is formatted to the server pattern and then passed through getDate, so the date
        // field starts as today in dd-MMM-yyyy form. A prefill from an existing record later
        // overwrites it.
        final Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        SimpleDateFormat curentDateFormat3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());
        String datetime = curentDateFormat3.format(currentDate);
        txt_date.setText(getDate(datetime));

        // Fixed service type list. Its entries are the values looked up when prefilling and the
        // items shown in the service type popup.
        typeOfServices = new ArrayList<String>();
        typeOfServices.add("Free");
        typeOfServices.add("Paid");
        typeOfServices.add("Running Repair");

        typeOfServiceAdapter = new CustomisedSpinnerAdapter(this, R.layout.spinner_item, typeOfServices, "");
        spn_typeofservice.setAdapter(typeOfServiceAdapter);

        // Both selection fields open the same popup builder, and the type argument picks which
        // list it shows.
        txtTypeOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDealerData(serviceTypeHint, "ServiceType");
            }
        });

        txtValueDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDealerData(dealerHint, "Dealer");
            }
        });
    }

    /**
     * Builds and shows a fresh popup dialog on each call and fills it with a single-column list:
     * dealers for type "Dealer" (matched ignoring case), service types for anything else. The
     * dialog is shown before its list is attached. When the chosen list is empty or not yet
     * loaded, it stays without header text or adapter. The new dialog replaces any earlier one
     * held in dealerDialog.
     */
    public void setDealerData(String Header, String type) {

        View view = View.inflate(this, R.layout.dialog_spinner_popup, null);
        dealerDialog = new Dialog(this);
        dealerDialog.setContentView(view);
        dealerDialog.show();

        TextView txt_header = (TextView) view.findViewById(R.id.txt_header_spinnerpopup);
        RecyclerView recycle_popup = (RecyclerView) view.findViewById(R.id.recycle_spinner_popup);

        // for seperator line
        DividerItemDecoration vDivider = new DividerItemDecoration(recycle_popup.getContext(), DividerItemDecoration.VERTICAL);
        recycle_popup.addItemDecoration(vDivider);

        DialogListAdapterSpinner adapter = null;

        if (type.equalsIgnoreCase("Dealer")) {
            if (dealers != null && dealers.size() > 0) {
                txt_header.setText(Header);
                adapter = new DialogListAdapterSpinner(dealers, this, "IBAPP", "Dealer", null);
                // A GridLayoutManager with span count 1 lays the items out as a plain vertical
                // list.
                recycle_popup.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                recycle_popup.setItemAnimator(new DefaultItemAnimator());
                recycle_popup.setAdapter(adapter);
            }
        } else {
            if (typeOfServices != null && typeOfServices.size() > 0) {
                txt_header.setText(Header);
                adapter = new DialogListAdapterSpinner(null, this, "IBAPP", "ServiceType", typeOfServices);
                recycle_popup.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                recycle_popup.setItemAnimator(new DefaultItemAnimator());
                recycle_popup.setAdapter(adapter);
            }
        }
    }

    /**
     * Opens the date picker fragment under the "datePicker" tag. Its result is written straight to
     * the static txt_date.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new AddVehicleHistoryActivity.DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void showTimePickerDialog(View v) {
    }

    /**
     * Date picker that defaults to today, caps selection at the current time, and writes the
     * chosen date to the activity's static txt_date in dd-MMM-yyyy form.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Static, so it holds the last picked date across all fragment instances, as d/M/yyyy text
         * without zero padding.
         */
        public static String date;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            // setMaxDate blocks future days in the picker itself, and onDateSet checks again.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the chosen date unless it lies in the future
            date = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat curentDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            try {
                Date currentDate = Calendar.getInstance().getTime();
                Date parsedDate = sdf.parse(date);
                String theDate = curentDateFormat.format(parsedDate);
                // The parsed date is midnight of the chosen day, so today compares as not after
                // the current moment and is accepted. Only a later day triggers StaticErrorpopup.
                if (parsedDate.after(currentDate)) {
                    StaticErrorpopup("Date cannot be greater then current date");
                } else {
                    txt_date.setText(theDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time picker defaulting to the current hour and minute, shown in 12- or 24-hour form
     * according to the device setting.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
        }
    }
}
