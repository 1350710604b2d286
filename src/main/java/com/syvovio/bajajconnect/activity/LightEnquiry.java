/*
 * Collects a short vehicle enquiry, checks it, optionally confirms the mobile number with a
 * one-time code, and posts it to the server as a lead. onCreate reads the stored identity and
 * provisioning JSON. It then starts four independent asynchronous loads: cities, models,
 * current-vehicle picklist values and the dealer name for the organization id passed in the
 * intent. The loaded names feed searchable pick dialogs, and the selection index fields are read
 * as positions in the matching filtered lists. Submitting validates the form, flips the view
 * switcher to the code screen and sends a code; validateOTP or the skip button then calls
 * createLightEnquiry, which ends in a thank-you or failure popup.
 */
package com.syvovio.bajajconnect.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.CreateLead;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.PickListValue;
import com.syvovio.b2c.api.model.PostResponse;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.DialogListLightAdapter;
import com.syvovio.bajajfeedback_mc.models.ListData;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LightEnquiry extends BaseActivity {

    Button btn_back;
    Button btnSubmitEnquiry;
    /**
     * edit_otp holds the code typed on the second view of the switcher. edtdealername is filled by
     * getOrganizationDetails and sent as OrganizationName.
     */
    EditText edt_firstname, edt_lastname, edtmobileno, edtemailid, edtaddress, edtzipcode, edit_otp, edtdealername;
    public EditText edtcustomervehicle;
    public TextView edt_selectModel;
    public TextView txtSelectCity;
    TextView resendOTP;
    ViewSwitcher viewswitcher_addvehicle;
    /**
     * Raw server lists; only entries that have both a document id and a display name reach the
     * matching ListData lists.
     */
    public List<Datum> allModelList;
    public List<Datum> allCityList;
    /**
     * Only the PickListValue entries of the first element are used, in getCurrentVehicle.
     */
    public List<Datum> allcurrentVehicleList;
    /**
     * -1 means nothing picked, and createLightEnquiry then leaves the matching key out of the
     * request.
     */
    public int selectedCity = -1;
    public int selectedcurrentVehicle = -1;
    /**
     * Defaults to 0, so with no pick the first entry of filteredModelList is sent.
     */
    public int selectedModel;
    RadioButton radiobtn_financeyes, radiobtn_exchaneyes, radiobtn_financeno, radiobtn_exchaneno;
    TextView txt_label_please_typecode;
    RadioGroup radiogroup_finance, radiogroup_exchange;
    /**
     * String.matches needs the whole string to match, so this accepts exactly ten digits and
     * nothing else, e.g. "9876543210" but not "+919876543210".
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * Boolean objects stay null until a radio button is checked. JSONObject.put with a null value
     * drops the key, so an unanswered question is simply missing from the request.
     */
    Boolean IsExchange;
    Boolean IsFinance;
    /**
     * Replaced by each startTimer call.
     */
    CountDownTimer countDownTimer;
    /**
     * Both are parsed in onCreate and supply the schema ids and the bearer token for the load
     * calls and the lead call.
     */
    Provision provision;
    Identity identity;
    /**
     * These dialog views are looked up again each time setDialogData builds a new dialog.
     */
    public Dialog listDialog;
    RecyclerView recyclerViewForList;
    SearchView searchView;
    TextView noDataTextDialog;
    /**
     * Full lists built from server data. Each filtered list starts as the same object as its full
     * list and is swapped for a narrower list by filterList.
     */
    private ArrayList<ListData> modelNameList;
    private ArrayList<ListData> cityNameList;
    private ArrayList<ListData> currentVehicleList;
    private ArrayList<ListData> filteredModelList;
    private ArrayList<ListData> filteredCityList;
    private ArrayList<ListData> filteredCurrentVehicleList;
    /**
     * Guards against sending the same enquiry twice. Every failure path sets it back to false;
     * after a success it stays true.
     */
    Boolean IsLightEnquirySubmitted = false;
    String emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z0-9.-]{2,}$";
    TextView resendOTPTimerVehicle;
    /**
     * Read from the launching intent. It is used both to look up the dealer name and as
     * OrganizationId in the lead.
     */
    private String LightEnquiryOrganizationID;
    /**
     * Becomes true only when validateOTP gets a successful answer; the skip path sends false.
     */
    private Boolean IsMobileNoVerified = false;
    /**
     * Skip control that sends the enquiry without verifying the mobile number.
     */
    LinearLayout rel_validate_mobile_skip;

    /**
     * Builds the lead JSON from the form fields and posts it asynchronously. Callers show the
     * progress dialog first, and every outcome here hides it. A success opens popupThankYou; a
     * rejected or failed request clears the guard flag so the user can try again.
     */
    private void createLightEnquiry() {
        if (!IsLightEnquirySubmitted) {
            IsLightEnquirySubmitted = true;
            try {
                JSONObject jsonBody = new JSONObject();
                // Text is sent as typed, so empty optional fields go out as empty strings.
                jsonBody.put("FirstName", edt_firstname.getText().toString());
                jsonBody.put("LastName", edt_lastname.getText().toString());
                jsonBody.put("MobilePhone", edtmobileno.getText().toString());
                jsonBody.put("Email", edtemailid.getText().toString());
                jsonBody.put("ZipCode", edtzipcode.getText().toString());

                if(selectedCity != -1) {
                    // selectedCity is an index into filteredCityList, the list the city dialog
                    // showed when the pick was made. The model and current-vehicle picks below
                    // likewise index their filtered lists.
                    jsonBody.put("CityId", (filteredCityList.get(selectedCity)).getDocumentId());
                }
                jsonBody.put("AddressLine1", edtaddress.getText().toString());
                // Left out of the body while the user has not answered the exchange or finance
                // question.
                jsonBody.put("IsExchangeVehicle", IsExchange);
                jsonBody.put("IsFinanceRequired", IsFinance);
                // If the intent carried no id, this key is absent from the body.
                jsonBody.put("OrganizationId", LightEnquiryOrganizationID);
                jsonBody.put("OrganizationName", edtdealername.getText().toString());
                jsonBody.put("IsVerified", IsMobileNoVerified);
                jsonBody.put("LeadType", "SalesApp");
                jsonBody.put("IsLightEnquiry", true);
                if(selectedcurrentVehicle != -1) {
                    // Unlike city and model, the current vehicle is sent by display name, not by
                    // document id.
                    jsonBody.put("CurrentVehicle", filteredCurrentVehicleList.get(selectedcurrentVehicle).getDisplayName());
                }
                JSONArray jsonBodyLeadLines = new JSONArray();

                JSONObject leadLine = new JSONObject();
                // selectedModel has no "none" value and starts at 0. If filteredModelList is still
                // null or empty, this line throws. The catch at the end then hides the progress
                // dialog, clears the flag and shows a message.
                leadLine.put("ItemId", filteredModelList.get(selectedModel).getDocumentId());
                leadLine.put("ItemCode", filteredModelList.get(selectedModel).getCode());
                leadLine.put("ItemName", filteredModelList.get(selectedModel).getDisplayName());
                leadLine.put("Qty", 1);

                jsonBodyLeadLines.put(leadLine);
                jsonBody.put("LeadLines", jsonBodyLeadLines);
                // The body is sent as a JSON string, together with the Lead schema id and the
                // identity token as a Bearer header.
                BajajApplication.getmAPIService().createLead(provision.getSchemaId("Lead"), jsonBody.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<CreateLead>() {
                    @Override
                    public void onResponse(Call<CreateLead> call, Response<CreateLead> response) {
                        hideProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            // The HTTP call worked but the server reports the request as failed.
                            if (response.body().getIsRequestSuccessfull()) {
                                popupThankYou();
                            } else {
                                IsLightEnquirySubmitted = false;
                                // Uses the first validation message when there is one, e.g.
                                // validationResults [{message:"Duplicate lead"}] shows "Duplicate
                                // lead"; otherwise it shows the HTTP status message.
                                popupFailure(response.body() != null && response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0).getMessage() != null ? response.body().getValidationResults().get(0).getMessage() : response.message());
                            }
                        } else {
                            IsLightEnquirySubmitted = false;
                            // Retrofit gives a null body for non-2xx responses, so this branch
                            // normally falls through to response.message().
                            popupFailure(response.body() != null && response.body().getValidationResults() != null && response.body().getValidationResults().size() > 0 && response.body().getValidationResults().get(0).getMessage() != null ? response.body().getValidationResults().get(0).getMessage() : response.message());
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<CreateLead> call, @NonNull Throwable t) {
                        hideProgressDialog();
                        // Concatenating with "" turns a null message into the text "null" rather
                        // than throwing.
                        Toast.makeText(getApplicationContext(), "" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        IsLightEnquirySubmitted = false;
                    }
                });
            } catch (Exception ex) {
                // Catches JSON building errors and list index errors before any request is sent.
                hideProgressDialog();
                IsLightEnquirySubmitted = false;
                Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Results land in the filtered list that matches callFrom, and the adapter is always built
     * with "City"; only callFrom tells the lists apart. Positions shown in the dialog refer to
     * that filtered list.
     */
    private void filterList(String text, ArrayList<ListData> list, String callFrom) {
        // A null or empty source list leaves the dialog untouched. Matching is a case-insensitive
        // substring test, e.g. "pul" keeps "Pulsar 150", and an empty query keeps every entry.
        if (list != null && list.size() > 0) {
            ArrayList<ListData> filtered = new ArrayList<>();
            for (ListData dataobj : list) {
                if (dataobj.getDisplayName().toLowerCase().contains(text.toLowerCase())) {
                    filtered.add(dataobj);
                }
            }
            // callFrom values other than "Model" and "CurrentVehicle" are treated as the city
            // list.
            if ("Model".equals(callFrom)) {
                filteredModelList = filtered;
            } else if ("CurrentVehicle".equals(callFrom)) {
                filteredCurrentVehicleList = filtered;
            } else {
                filteredCityList = filtered;
            }

            noDataTextDialog.setVisibility(View.GONE);

            // A fresh adapter is built on every query change, so the dialog rows always show
            // exactly the filtered list.
            DialogListLightAdapter dialogListAdapter = new DialogListLightAdapter(filtered, this, "City", callFrom);

            recyclerViewForList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerViewForList.setItemAnimator(new DefaultItemAnimator());
            recyclerViewForList.setAdapter(dialogListAdapter);

            if (filtered.size() == 0) {
                noDataTextDialog.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Loads cities once in onCreate. Without a connection it hides the progress dialog and shows
     * the internet dialog instead.
     */
    private void getCityList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().AllCityList(provision.getSchemaId("City"), "Bearer " + identity.getAuthorization(), 10000, 0).enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    // The lists are only replaced when the server answers successfully with at
                    // least one entry; otherwise cityNameList stays null and showCityDialog does
                    // nothing.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            allCityList = response.body().getData();
                            cityNameList = new ArrayList<>();
                            for (Datum city : allCityList) {
                                if (city.getDocumentId() != null && city.getDisplayName() != null) {
                                    cityNameList.add(new ListData(city.getDocumentId(), city.getDisplayName()));
                                }
                            }
                            if (cityNameList != null && cityNameList.size() > 0) {
                                filteredCityList = cityNameList;
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    // A failed load is only printed; the city picker then stays unavailable.
                    System.out.print(t.getMessage());
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Asks for the picklist named "CurrentVehicle" and flattens the values of its first element
     * into ListData entries.
     */
    private void getCurrentVehicle() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().GetPicklistValuesByName(provision.getSchemaId("PickListMaster"), "Bearer " + identity.getAuthorization(), "CurrentVehicle").enqueue(new Callback<PickList>() {
                @Override
                public void onResponse(Call<PickList> call, Response<PickList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            allcurrentVehicleList = response.body().getData();
                            currentVehicleList = new ArrayList<>();
                            if (allcurrentVehicleList != null && allcurrentVehicleList.size() > 0) {
                                if (allcurrentVehicleList.get(0) != null) {
                                    for (PickListValue currentVehicle : allcurrentVehicleList.get(0).getPickListValue()) {
                                        if (currentVehicle.getDocumentId() != null && currentVehicle.getDisplayName() != null) {
                                            currentVehicleList.add(new ListData(currentVehicle.getDocumentId(), currentVehicle.getDisplayName()));
                                        }
                                    }
                                }
                            }
                            // filteredCurrentVehicleList is only set when at least one value had
                            // both an id and a name.
                            if (currentVehicleList != null && currentVehicleList.size() > 0) {
                                filteredCurrentVehicleList = currentVehicleList;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<PickList> call, Throwable t) {
                    System.out.print(t.getMessage());
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Loads models from the Item schema. It reuses the CityList response type because both answers
     * carry a list of Datum.
     */
    private void getModelList() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().AllProductsList(provision.getSchemaId("Item"), "Bearer " + identity.getAuthorization(), 100, 0).enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull()) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            allModelList = response.body().getData();
                            modelNameList = new ArrayList<>();
                            for (Datum model : allModelList) {
                                if (model.getDocumentId() != null && model.getDisplayName() != null) {
                                    modelNameList.add(new ListData(model.getDocumentId(), model.getDisplayName()));
                                }
                            }
                            if (modelNameList != null && modelNameList.size() > 0) {
                                filteredModelList = modelNameList;
                            }
                        }

                    }

                }

                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    System.out.print(t.getMessage());
                    // Unlike the city and vehicle loads, a failed model load also tells the user.
                    Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }


    /**
     * Fills the read-side dealer name from the organization id in the intent. With no display name
     * in the response, the field stays as it was.
     */
    private void getOrganizationDetails() {
        if (checkForInternet()) {
            BajajApplication.getmAPIService().getdealerdetails(provision.getSchemaId("BusinessEntity"), LightEnquiryOrganizationID, "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerDetails>() {
                @Override
                public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                    // The name is written only when the response is successful and carries a
                    // display name.
                    if (null != response && response.isSuccessful() && null != response.body()) {
                        if (response.body().getDisplayName() != null) {
                            edtdealername.setText(response.body().getDisplayName());
                        }
                    }
                }

                @Override
                public void onFailure(Call<DealerDetails> call, Throwable t) {
                    System.out.println(t.getLocalizedMessage());
                }
            });
        } else {
            hideProgressDialog();
            showInternetDialog();
        }
    }

    /**
     * Builds a fresh searchable list dialog with a heading; callFrom tells the adapter and
     * filterList which selection the dialog is for. If a dialog is already showing, the call does
     * nothing, so a second tap cannot stack dialogs.
     */
    private void setDialogData(ArrayList<ListData> list, String heading, String callFrom) {

        if (listDialog == null || !listDialog.isShowing()) {
            View content = View.inflate(this, R.layout.dialog_lightenquiry, null);

            listDialog = new Dialog(this);
            listDialog.setContentView(content);

            listDialog.show();
            // The window is fetched after show() and moved to the top of the screen.
            Window window = listDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            window.setAttributes(wlp);
            wlp.alpha = 4.0f;


            TextView headerText = content.findViewById(R.id.txt_headerlight);

            searchView = content.findViewById(R.id.searchViewlight);
            noDataTextDialog = content.findViewById(R.id.noDataTextDialoglight);

            // Both submitting and typing filter the same captured source list, so results update
            // on every keystroke.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {


                    filterList(s, list, callFrom);

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {

                    filterList(s, list, callFrom);
                    return true;
                }
            });


            headerText.setText(heading);

            recyclerViewForList = content.findViewById(R.id.recycle_taglight);

            // A new RecyclerView comes with each inflate, so the divider is added only once per
            // view.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewForList.getContext(),
                    DividerItemDecoration.VERTICAL);
            recyclerViewForList.addItemDecoration(dividerItemDecoration);

            // The first page shows the full list. The show*Dialog callers point the filtered list
            // at this same list beforehand, so positions picked before any search match the
            // filtered list too.
            DialogListLightAdapter dialogListAdapter = new DialogListLightAdapter(list, this, "City", callFrom);

            recyclerViewForList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerViewForList.setItemAnimator(new DefaultItemAnimator());
            recyclerViewForList.setAdapter(dialogListAdapter);
        }
    }

    /**
     * Validates the form in a fixed order and shows only the first problem found: first name, last
     * name, mobile present, email format (only if one was typed), mobile shape, then model chosen.
     * When everything passes, it moves to the code screen and requests a code.
     */
    private void showOTPScreen() {
        String errorMsg;
        if (edt_firstname.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter First Name";
            Errorpopup(errorMsg);
        } else if (edt_lastname.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter Last Name";
            Errorpopup(errorMsg);
        } else if (edtmobileno.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter Mobile Number";
            Errorpopup(errorMsg);
        } else if (!edtemailid.getText().toString().equalsIgnoreCase("")
                && !edtemailid.getText().toString().matches(emailPattern)) {
            errorMsg = "Please Enter Valid Email Address";
            Errorpopup(errorMsg);
        } else if (!edtmobileno.getText().toString().matches(MobilePattern)
                || edtmobileno.getText().toString().contains("000000000") || edtmobileno.getText().toString().contains("11111111") || edtmobileno.getText().toString().contains("22222222") || edtmobileno.getText().toString().contains("333333333") || edtmobileno.getText().toString().contains("444444444") || edtmobileno.getText().toString().contains("55555555") || edtmobileno.getText().toString().contains("66666666") || edtmobileno.getText().toString().contains("777777777") || edtmobileno.getText().toString().contains("888888888") || edtmobileno.getText().toString().contains("999999999")) {

            errorMsg = "Please Enter Valid 10 Digit Mobile Number";
            Errorpopup(errorMsg);
        } else if (edt_selectModel.getText().toString().equalsIgnoreCase("")) {
            errorMsg = "Please Select Model";
            Errorpopup(errorMsg);
        } else {

            // The switcher shows its next child, the code-entry view, before the code is sent.
            viewswitcher_addvehicle.showNext();
            txt_label_please_typecode.setText("Please type the verification code sent to " + edtmobileno.getText().toString());
            valiateMobileNo();

        }


    }

    /**
     * Counts 30 seconds in one-second ticks and shows the whole seconds left, e.g. 12500 ms left
     * shows "12".
     */
    private void startTimer() {
        try {
            countDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    String str = Long.toString((millisUntilFinished / 1000));
                    resendOTPTimerVehicle.setText(str);
                }

                // When the count ends, the resend label is recoloured, its countdown text is
                // cleared and it becomes clickable again.
                public void onFinish() {
                    resendOTP.setTextColor(getResources().getColor(R.color.verify_text_color));
                    resendOTPTimerVehicle.setText("");
                    resendOTP.setClickable(true);
                    resendOTP.setEnabled(true);
                    // Once tapped, the label is greyed out and disabled again and a new code is
                    // requested.
                    resendOTP.setOnClickListener(v -> {
                        resendOTP.setTextColor(getResources().getColor(R.color.lightgrey_hint));
                        resendOTP.setOnClickListener(null);
                        resendOTP.setClickable(false);
                        resendOTP.setEnabled(false);
                        LightEnquiry.this.resendOTP(v);
                    });
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The layout must be set and the views bound before any listener is attached. identity and
     * provision must be parsed before the four loads at the end, which call methods on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_enquiry_layout_new);
        initViews();

        LightEnquiryOrganizationID = getIntent().getStringExtra("LightEnquiryOrganizationID");

        Gson gson = new Gson();
        // Both entries must already be in Storage; Gson returns null for a missing string.
        identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightEnquiry.this.finish();

            }
        });

        // Each radio group writes its answer into a Boolean field that createLightEnquiry reads
        // later.
        final RadioGroup exchangeGroup = (RadioGroup) findViewById(R.id.radiogroup_exchange);

        exchangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobtn_exchaneyes:
                        IsExchange = true;
                        break;
                    case R.id.radiobtn_exchaneno:
                        IsExchange = false;
                        break;
                }

            }
        });

        final RadioGroup financeGroup = (RadioGroup) findViewById(R.id.radiogroup_finance);

        financeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobtn_financeyes:
                        IsFinance = true;
                        break;
                    case R.id.radiobtn_financeno:
                        IsFinance = false;
                        break;
                }

            }
        });

        // Shows progress and sends the enquiry unverified, with IsVerified false, skipping the
        // form checks in showOTPScreen.
        rel_validate_mobile_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                createLightEnquiry();
            }
        });

        // The submit button goes through showOTPScreen, which adds the repeated-digit and model
        // checks on top of the checks in submitLightEnquiry.
        btnSubmitEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOTPScreen();
            }
        });

        edt_firstname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // The four requests run in parallel and finish in any order. Each one, when offline, calls
        // hideProgressDialog and showInternetDialog.
        getCityList();
        getModelList();
        getCurrentVehicle();
        getOrganizationDetails();
    }

    /**
     * Must run after setContentView, because every lookup is in the layout set there.
     */
    private void initViews() {
        btn_back = findViewById(R.id.btn_back);

        // The back button also carries the screen title.
        btn_back.setText("Light Enquiry");

        txtSelectCity = findViewById(R.id.txtSelectCity);
        edt_selectModel = findViewById(R.id.edt_selectModel);
        edt_firstname = findViewById(R.id.edt_firstname);
        edt_lastname = findViewById(R.id.edt_lastname);
        edtmobileno = findViewById(R.id.edtmobileno);
        edtemailid = findViewById(R.id.edtemailid);
        edtaddress = findViewById(R.id.edtaddress);
        edtzipcode = findViewById(R.id.edtzipcode);
        edtdealername = findViewById(R.id.edtdealername);
        edtcustomervehicle = findViewById(R.id.edtcustomervehicle);
        radiogroup_finance = findViewById(R.id.radiogroup_finance);
        radiogroup_exchange = findViewById(R.id.radiogroup_exchange);
        radiobtn_financeyes = findViewById(R.id.radiobtn_financeyes);
        radiobtn_financeno = findViewById(R.id.radiobtn_financeno);
        radiobtn_exchaneyes = findViewById(R.id.radiobtn_exchaneyes);
        radiobtn_exchaneno = findViewById(R.id.radiobtn_exchaneno);
        viewswitcher_addvehicle = findViewById(R.id.viewswitcher_addvehicle);
        edit_otp = findViewById(R.id.edit_otp);
        rel_validate_mobile_skip = findViewById(R.id.rel_validate_mobile_skip);
        btnSubmitEnquiry = findViewById(R.id.btnSubmitEnquiry);
        // setFilters replaces any filters set in the layout, so names are capped at 30 and 40
        // characters.
        edt_firstname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        edt_lastname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        txt_label_please_typecode = findViewById(R.id.txt_label_please_typecode);
        resendOTPTimerVehicle = findViewById(R.id.resendOTPTimerVehicle);
        resendOTP = findViewById(R.id.resendOTP);
    }

    /**
     * Reuses the thank-you layout with an error icon, an empty status line and the given message.
     */
    public void popupFailure(String message) {

        final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        final LayoutInflater inflater = this.getLayoutInflater();
        View Viewlayout = inflater.inflate(R.layout.popupthankyou_lightenq, null);

        final TextView txtStatus = (TextView) Viewlayout.findViewById(R.id.txtStatus);
        final Button buttonClose = (Button) Viewlayout.findViewById(R.id.ic_done);
        txtStatus.setText("");
        TextView txtMessage = (TextView) Viewlayout.findViewById(R.id.testrideBookedpopup);
        ImageView imgPopup = (ImageView) Viewlayout.findViewById(R.id.poplogo);
        imgPopup.setImageResource(R.drawable.ic_error_popup);
        txtMessage.setText(message);
        popDialog.setView(Viewlayout);
        // The dialog is not cancelable, so the close button is the way out. It closes the popup
        // and keeps the form so the enquiry can be sent again.
        popDialog.setCancelable(false);
        final AlertDialog failureDialog = popDialog.show();

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.setPositiveButton("", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK, null);
                        finish();

                    }
                });


                // Closing only dismisses the popup, so the form stays filled and the guard flag,
                // already cleared by the caller, allows another try.
                failureDialog.dismiss();
            }

        });
    }

    /**
     * Shows a non-cancelable "Requested" popup after a successful lead.
     */
    public void popupThankYou() {
        final AlertDialog.Builder popDialog = new AlertDialog.Builder(LightEnquiry.this);
        final LayoutInflater inflater = LightEnquiry.this.getLayoutInflater();
        View Viewlayout = inflater.inflate(R.layout.popupthankyou_lightenq, null);

        final TextView txtStatus = (TextView) Viewlayout.findViewById(R.id.txtStatus);
        final Button buttonClose = (Button) Viewlayout.findViewById(R.id.ic_done);
        txtStatus.setText("Requested");
        TextView txtMessage = (TextView) Viewlayout.findViewById(R.id.testrideBookedpopup);
        popDialog.setView(Viewlayout);
        popDialog.setCancelable(false);
        popDialog.show();

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.setPositiveButton("", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK, null);
                        finish();

                    }
                });


                // Closing the popup returns RESULT_OK to the caller and ends the activity.
                setResult(RESULT_OK, null);
                finish();
            }

        });
    }

    /**
     * Restarts the 30-second countdown, then asks the server to send the code again. It reads
     * provision fresh from Storage and uses its authorization, not the identity token. A
     * successful answer needs no action.
     */
    public void resendOTP(View view) {

        startTimer();

        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String authToken = "Bearer " + provision.getAuthorization();
            String schemaId = provision.getSchemaId("OTPProcessingAgent");

            String MobileNumber = edtmobileno.getText().toString();
            String otpNumber = edit_otp.getText().toString();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobileNo", MobileNumber);
            jsonObject.put("otp", otpNumber);

            // Same fixed second argument as in valiateMobileNo and validateOTP; the body carries
            // the mobile number and whatever code is currently typed.
            BajajApplication.getmAPIService().RetryOTPToMobileAsync(schemaId, "f61296c3-778d-3bd0-0a48-4d9bd839d775", jsonObject.toString(), authToken).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful() && response.body() != null) {

                    } else {
                        hideProgressDialog();
                        Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Clears only the text fields. Selection indexes, radio answers, the guard flag and the
     * verified flag keep their values.
     */
    public void resetData(View view) {
        edt_firstname.setText("");
        edt_lastname.setText("");
        edtmobileno.setText("");
        edtemailid.setText("");
        edtaddress.setText("");
        edtzipcode.setText("");
        edtdealername.setText("");
        edtcustomervehicle.setText("");
        txtSelectCity.setText("");
        edt_selectModel.setText("");

    }

    /**
     * searchView is only assigned once a list dialog has been built, so this works only after one
     * has been opened.
     */
    public void searchViewOnClick(View view) {
        searchView.setIconified(false);
    }

    /**
     * Resets the filtered list to the full list before opening, so positions in the fresh dialog
     * line up with filteredCityList. It does nothing until the cities have loaded.
     */
    public void showCityDialog(View view) {
        if (cityNameList != null && cityNameList.size() > 0) {
            filteredCityList = cityNameList;
            setDialogData(cityNameList, "Select City", "City");
        }
    }

    /**
     * Same pattern as showCityDialog for the current-vehicle picklist.
     */
    public void showCurrentVehicleDialog(View view) {
        if (currentVehicleList != null && currentVehicleList.size() > 0) {
            filteredCurrentVehicleList = currentVehicleList;
            setDialogData(currentVehicleList, "Select Current Vehicle", "CurrentVehicle");
        }
    }

    /**
     * Same pattern as showCityDialog for models.
     */
    public void showModelDialog(View view) {
        if (modelNameList != null && modelNameList.size() > 0) {
            filteredModelList = modelNameList;
            setDialogData(modelNameList, "Select Model", "Model");
        }
    }

    /**
     * Looser than showOTPScreen: an email is required here, but there is no repeated-digit or
     * model check and no code is sent. On success it only switches views and hides the keyboard.
     */
    public void submitLightEnquiry(View view) {
        String errorMsg;
        if (edt_firstname.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter First Name";
            Errorpopup(errorMsg);
        } else if (edt_lastname.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter Last Name";
            Errorpopup(errorMsg);
        } else if (edtmobileno.getText().toString().equalsIgnoreCase("")) {

            errorMsg = "Please Enter Mobile Number";
            Errorpopup(errorMsg);
        } else if (!edtemailid.getText().toString().matches(emailPattern)) {

            errorMsg = "Please Enter Valid Email Address";
            Errorpopup(errorMsg);
        } else if (!edtmobileno.getText().toString().matches(MobilePattern)) {
            errorMsg = "Please Enter Valid 10 Digit Mobile Number";
            Errorpopup(errorMsg);
        } else {
            viewswitcher_addvehicle.showNext();

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the clicked view's window token to close the soft keyboard.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    /**
     * Sends a code to the typed mobile number using the provisioning token. A successful answer is
     * ignored; a failed call hides the progress dialog and shows a toast.
     */
    public void valiateMobileNo() {
        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String authToken = "Bearer " + provision.getAuthorization();
            String schemaId = provision.getSchemaId("OTPProcessingAgent");

            String MobileNumber = edtmobileno.getText().toString();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobileNo", MobileNumber);

            BajajApplication.getmAPIService().SendOTPToMobileAsync(schemaId, "f61296c3-778d-3bd0-0a48-4d9bd839d775", jsonObject.toString(), authToken).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful() && response.body() != null) {

                    } else {
                        hideProgressDialog();
                        Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * Checks the typed code together with the mobile number. If valid, it marks the number
     * verified and sends the enquiry; otherwise it hides progress and reports "Invalid OTP". This
     * method does not show a progress dialog itself.
     */
    public void validateOTP(View view) {
        try {
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String authToken = "Bearer " + provision.getAuthorization();
            String schemaId = provision.getSchemaId("OTPProcessingAgent");

            String MobileNumber = edtmobileno.getText().toString();
            String otpNumber = edit_otp.getText().toString();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobileNo", MobileNumber);
            jsonObject.put("otp", otpNumber);

            BajajApplication.getmAPIService().ValidateMobileOTP(schemaId, "f61296c3-778d-3bd0-0a48-4d9bd839d775", jsonObject.toString(), authToken).enqueue(new Callback<PostResponse>() {
                @Override
                public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {
                    // The success flag is a Boolean object, so it is checked for null before it is
                    // unboxed.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsRequestSuccessfull() != null && response.body().getIsRequestSuccessfull()) {
                        IsMobileNoVerified = true;
                        createLightEnquiry();
                    } else {
                        hideProgressDialog();
                        Errorpopup("Invalid OTP");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(LightEnquiry.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgressDialog();
        }
    }

}
