/*
 * Runs a screen that adds a vehicle to the signed-in contact's account, in three variants chosen
 * by the AppType extra: MCAPP, IBAPP and PBAPP. Pressing save runs serviceIntent, which checks the
 * form and calls validateVehicle. For MCAPP and PBAPP a validated vehicle leads to an OTP popup,
 * then the OTP view, then ValidateMobileNo, and finally AddVehicleApi. For IBAPP the vehicle is
 * added straight after validation, but only when its organization matches the stored one. The
 * steps share state through fields: appType, ibId, the two mobile numbers, and the caption strings
 * that localizedLanguage may replace. DatePickerFragment writes the purchase date into static
 * fields that serviceIntent and the request builders read.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AddVehicleResponse;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.DealerList;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.ValidateVehicle;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Back navigation returns RESULT_OK with a VEHICLE_ADDED extra of false, and a successful add sets
 * the same extra to true. Callers must therefore read the extra, not the result code, to learn
 * whether a vehicle was added.
 */
public class AddVehicleActivity extends BaseActivity {

    RelativeLayout addVehicleLayout;
    /**
     * Set from the AppType intent extra at the start of onCreate. Most methods call
     * equalsIgnoreCase on it directly, so it has to be non-null before InitViews runs. A value
     * that matches none of MCAPP, IBAPP or PBAPP leaves the application id empty in each request
     * builder.
     */
    String appType;
    EditText regNoEdit;
    EditText kmReadingEdit;
    RelativeLayout validateMobileLayout;
    TextView firstNameText;
    TextView lastNameText;
    TextView emailText;
    /**
     * Filled by getCustomerDetails from the contact record. MobileNoPopup and MobileNoPopupPb read
     * its length and last four characters, so that response must have arrived before either popup
     * opens. Both popups overwrite this field with a shortened copy when it is longer than ten
     * characters.
     */
    String registeredMobileNo;
    /**
     * Kept in a field so the Done and opensettings handlers can dismiss the dialog and clear the
     * reference. The Done handler starts the resend timer only while this dialog is still showing.
     */
    AlertDialog mobileNoDialog;
    EditText otpEdit;
    LinearLayout mainLayout;
    LinearLayout vehicleFormLayout;
    /**
     * Its first child holds the vehicle form and its next child holds OTP entry. The popups call
     * showNext once to move from the form to OTP entry.
     */
    ViewSwitcher otpViewSwitcher;
    /**
     * The validate-mobile button resets this to "0". MobileNoPopupPb advances the view switcher
     * only while the value is not "1".
     */
    String otpSentFlag = "0";
    TextView resendOtpText;
    /**
     * Taken from the validation response for MCAPP and PBAPP, and sent with the typed OTP as
     * MobileNo in ValidateMobileNo. The popups shorten it the same way they shorten
     * registeredMobileNo.
     */
    String vehicleMobileNo;
    /**
     * Written asynchronously by getVehicleDetails. The opensettings handler in MobileNoPopup reads
     * its KYC history and checks it for null first, because the popup can open before the details
     * arrive.
     */
    VehicleDetail vehicleDetail;
    String vehicleDetailJson;
    CountDownTimer countDownTimer;
    TextView resendTimerText;
    private ProgressDialog progressDialog;
    String vehicleSearchOption;
    TextView setUpVehicleText;
    TextView regNoLabel;
    TextView kmReadingLabel;
    TextView detailsLabel ;
    TextView firstNameLabel;
    TextView lastNameLabel;
    TextView emailLabel ;
    TextView saveText;

    /**
     * Request code for the speech recognizer. onActivityResult reacts only to results that carry
     * this code.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Static so that DatePickerFragment, a static nested class with no reference to the activity
     * instance, can hand the chosen date back. The value is the chosen day at midnight, and
     * serviceIntent compares it with the current time.
     */
    public static Date SelectedDate;
    public static Date currentDate;
    /**
     * Static for the same reason as SelectedDate. InitViews binds it, onDateSet writes the
     * formatted date into it, and IBAPP requests send its text as SaleInvoiceDate.
     */
    public static EditText DateOfPurchase;
    LinearLayout dateLayout;
    public static boolean IsValidDate;
    LinearLayout dateEditLayout;
    ImageView calendarButton;
    ImageView speechButton;
    public boolean isValidDate = false;
    /**
     * This message and the ones below are English defaults. localizedLanguage overwrites them when
     * the caption response contains a matching system name, so any popup shown before that
     * response arrives uses the default text.
     */
    String regNoRequiredMessage = "Please enter vehicle registration number";
    String purchaseDateFutureMessage = "Date of Purchase cannot be greater than current Date";
    public static String dateofPurchase;
    TextView dateOfPurchaseLabel;
    String purchaseDateEmptyMessage="Date of purchase cannot empty";
    String vehicleAddedMessage = "Vehicle Added Successfully";
    String okButtonText = "OK";
    String brandTitle = "Acme Care";
    /**
     * The Done handler in MobileNoPopup reads this flag and advances the view switcher only while
     * it is false.
     */
    public boolean IsOtpResend = false;
    String wrongRegionMessage = "Vehicle does not belong to this country/region, please try again with valid engine number";
    /**
     * Guards the IBAPP path in validateVehicle so that one validation posts at most one add
     * request. Every failure path in AddVehicleApi resets it to false so that the user can retry.
     * After a successful add it stays true while the success popup is showing.
     */
    private boolean isAddVehicleCalled;
    String enterEngineNoMessage="Enter Engine Number";
    String enterVinMessage="Enter VIN Number";
    String enterEngineOrVinMessage="Enter Engine/VIN Number";
    /**
     * The install-base id from the latest successful validation. MCAPP and PBAPP send it as IBID
     * in AddVehicleApi. It is also the key for getVehicleDetails and is passed to AddEkycActivity.
     */
    String ibId;
    



    /**
     * Binds the views used by the rest of the class and wires the two back controls and the
     * validate-mobile button. onCreate must call it after appType is set and before setThemePB,
     * which restyles several of the views bound here.
     */
    private void InitViews() {
        ImageView btnBack = findViewById(R.id.btn_back);
        dateLayout = findViewById(R.id.dateLayout);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the screen as closed without adding a vehicle. The back text below repeats
                // this, so both controls report the same result as onBackPressed.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("VEHICLE_ADDED", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        TextView backText = findViewById(R.id.btn_back_text);
        backText.setText("Add Vehicle");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("VEHICLE_ADDED", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        addVehicleLayout = findViewById(R.id.rel_add_vehicle);
        regNoEdit = findViewById(R.id.edit_reg_no);
        kmReadingEdit = findViewById(R.id.edit_km_reading);
        DateOfPurchase = findViewById(R.id.DateOfPurchase);   // enter date box
        dateEditLayout = findViewById(R.id.dateEditlayout);
        calendarButton = findViewById(R.id.img_btn_cal_vehicle);
        otpViewSwitcher = findViewById(R.id.viewswitcher_addvehicle);
        otpEdit = findViewById(R.id.edit_otp);
        validateMobileLayout = findViewById(R.id.rel_validate_mobile_no);
        dateOfPurchaseLabel = findViewById(R.id.txtlabeldateofpurchase);
        // Submits the typed OTP. The flag is reset first so that a later MobileNoPopupPb
        // confirmation can advance the view switcher again.
        validateMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpSentFlag = "0";
                ValidateMobileNo(view);
            }
        });
        resendOtpText = findViewById(R.id.resendOTP);
        // The resend link starts disabled and greyed out. Only the onFinish callback in startTimer
        // enables it and gives it a click listener.
        resendOtpText.setClickable(false);
        resendOtpText.setEnabled(false);
        resendOtpText.setTextColor(getResources().getColor(R.color.lightgrey_hint));
        resendTimerText = findViewById(R.id.resendOTPTimerVehicle);
        speechButton = findViewById(R.id.img_txtspeechVoice);
        // The speech button is shown only for IBAPP. onCreate still attaches its click listener
        // for every app type, so it stays hidden but wired in the other variants.
        if (appType.equalsIgnoreCase("IBAPP")) {
            speechButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Verifies the OTP typed for vehicleMobileNo against the ValidateMobileNo endpoint. It
     * authorizes with the provision token, not the contact identity token. On success it caches
     * the response and passes it to AddVehicleApi together with the view that triggered it. When
     * the server reports failure, it shows the server's message through the popup that fits the
     * app type.
     */
    private void ValidateMobileNo(View anchorView) {
        final Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                Provision.class);
        String token = "Bearer " + provision.getAuthorization();
        // The schema id is looked up by the name IBInterfaceAgent, the same name used by
        // validateVehicle and otpVerification, so all three calls reach the same agent schema.
        String schemaId = provision.getSchemaId("IBInterfaceAgent");
        // Each app type sends its own fixed application id, and the same mapping appears in
        // otpVerification and validateVehicle. If appType matches none of the three, an empty id
        // is sent.
        String applicationId = "";
        if (appType.equalsIgnoreCase("MCAPP")) {
            applicationId = "YOUR_MC_APPLICATION_ID";
        } else if (appType.equalsIgnoreCase("IBAPP")) {
            applicationId = "YOUR_IB_APPLICATION_ID";
        } else if (appType.equalsIgnoreCase("PBAPP")) {
            applicationId = "YOUR_PB_APPLICATION_ID";
        }

        String regNoText = regNoEdit.getText().toString().toUpperCase();

        JSONObject params = new JSONObject();
        // A JSONException from put is only logged, and the request is still sent with whatever
        // keys were added before the failure.
        try {

            params.put("VerificationCode", otpEdit.getText().toString().trim());
            params.put("MobileNo", vehicleMobileNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        retrofit2.Call<ValidateVehicle> call = BajajApplication.getmAPIService().ValidateMobileNo(schemaId,
                applicationId, params.toString(), token);
        call.enqueue(new Callback<ValidateVehicle>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ValidateVehicle> call, @NonNull Response<ValidateVehicle> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ValidateVehicle validateVehicle = response.body();
                        if(validateVehicle!=null)
                        {
                            if (validateVehicle.isIsRequestSuccessfull()) {
                                String responseJsonString = gson.toJson(response.body());
                                // The response JSON is stored in Storage under the returned IBID
                                // as the key. The validation calls do the same, so the latest
                                // response for a vehicle replaces the earlier one.
                                Storage.getInstance().setString(response.body().getIBID(), responseJsonString);
                                AddVehicleApi(anchorView,response.body());
                            } else {
                                // A null or empty message shows nothing and leaves the OTP box
                                // unchanged. A non-empty message is shown and the box is cleared
                                // for a new attempt.
                                if(validateVehicle.getMessage()!=null && !validateVehicle.getMessage().equals(""))
                                {
                                    if(appType.equalsIgnoreCase("PBAPP")){
                                        ErrorpopupPB(validateVehicle.getMessage());
                                    }
                                    else{
                                        Errorpopup(validateVehicle.getMessage());
                                    }
                                    otpEdit.setText("");
                                }
                            }
                        }
                    }
                } else {
                    // On an HTTP error status the dialog is hidden and the error body is logged,
                    // with no message to the user. On the success path AddVehicleApi's callbacks
                    // hide the dialog instead.
                    hideProgressDialog();

                    try {
                        Log.e("error in validate res", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ValidateVehicle> call, @NonNull Throwable t) {
                // A transport failure only hides the progress dialog. No message is shown and the
                // OTP view stays open for another attempt.
                hideProgressDialog();

            }
        });
    }

    /**
     * Loads the signed-in contact's record with the identity token and the Contact schema. It
     * fills the name and email views and keeps the contact's mobile number for the OTP popups.
     * onCreate calls it once, and its response races with the localization and dealer requests.
     */
    private void getCustomerDetails() {

        showProgressDialog();
        Gson gson = new Gson();
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        // The contact-level calls (this one, getVehicleDetails, localizedLanguage and
        // AddVehicleApi) use the identity token. The validation calls use the provision token.
        String token = "Bearer " + identity.getAuthorization();
        String schemaId = provision.getSchemaId("Contact");
        String contactId = identity.getContactId();

        retrofit2.Call<VehicleListResponse> call = BajajApplication.getmAPIService().getVehicleList(schemaId, contactId, token);
        call.enqueue(new Callback<VehicleListResponse>() {

            @Override
            public void onResponse(retrofit2.Call<VehicleListResponse> call,
                                   Response<VehicleListResponse> response) {

                hideProgressDialog();
                if (response != null && response.isSuccessful()) {

                    hideProgressDialog();
                    TextView firstName = findViewById(R.id.tv_firstname);
                    // Each view is updated only when its value is non-null, so a missing field
                    // leaves the layout's own text in place.
                    if (response.body().getFirstName() != null) {
                        firstName.setText(response.body().getFirstName());
                    }

                    TextView lastName = findViewById(R.id.tv_lastname);
                    if (response.body().getLastName() != null) {
                        lastName.setText(response.body().getLastName());
                    }
                    TextView email = findViewById(R.id.tv_email);
                    if (response.body().getB2CUserName() != null) {
                        email.setText(response.body().getB2CUserName());
                    }
                    // If the record has no mobile number, registeredMobileNo stays null.
                    if (response.body().getMobileNo() != null) {
                        registeredMobileNo = response.body().getMobileNo();
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(AddVehicleActivity.this, "   Something went wrong    ", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(retrofit2.Call<VehicleListResponse> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(AddVehicleActivity.this, "   Something went wrong    ", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Fetches the Installbase record for ibId into vehicleDetail for the KYC branch of
     * MobileNoPopup. A null id does nothing. The call is asynchronous and validateVehicle shows
     * the popup right after starting it, so the details may not be loaded when the popup appears.
     */
    private void getVehicleDetails(String ibId) {
        if (ibId != null) {
            Gson gson = new Gson();
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            String token = "Bearer " + identity.getAuthorization();
            String schemaId = provision.getSchemaId("Installbase");
            String vehicleId = ibId;

            retrofit2.Call<VehicleDetail> detailsCall = BajajApplication.getmAPIService().getVehicleDetails(schemaId, vehicleId, token);
            detailsCall.enqueue(new Callback<VehicleDetail>() {
                @Override
                public void onResponse(retrofit2.Call<VehicleDetail> call, Response<VehicleDetail> response) {

                    if (response.body() != null && response.isSuccessful()) {
                        // The new instance is replaced at once by the response body. Only the
                        // body's value remains.
                        vehicleDetail = new VehicleDetail();
                        vehicleDetail = response.body();
                    } else {
                        // A failed fetch leaves vehicleDetail as it was, which may be null, and
                        // shows a short toast.
                        Toast.makeText(AddVehicleActivity.this, "   Something went wrong    ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<VehicleDetail> call, Throwable t) {
                    Toast.makeText(AddVehicleActivity.this, "   Something went wrong    ", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Fetches captions for the stored LanguageCode and applies them to labels, hints and the
     * stored message fields. It makes two passes in order: schema fields set from DisplayName,
     * then custom captions set from Message. When a system name appears in both lists, the custom
     * caption is applied last and wins. Names are matched case-insensitively.
     */
    private void localizedLanguage() {
        // The views are looked up before the request is made so that the anonymous callback can
        // capture them.
        final TextView textView = findViewById(R.id.btn_back_text);
        TextView backAddVehicle =findViewById(R.id.text_set_up_vehicle);
        TextView textRegNo = findViewById(R.id.text_reg_no);
        TextView  textKmReading = findViewById(R.id.text_km_reading);
        TextView text_details = findViewById(R.id.text_details);
        TextView text_firstname = findViewById(R.id.text_first_name);
        TextView text_lastname = findViewById(R.id.text_last_name);
        TextView text_email = findViewById(R.id.text_emailId);
        TextView text_save = findViewById(R.id.text_save);
        TextView txtlabel_veficationcode = findViewById(R.id.txtlabel_veficationcode);
        TextView  txt_label_please_typecode = findViewById(R.id.txt_label_please_typecode);
        TextView txt_label_resendCode = findViewById(R.id.txt_label_resendCode);
        TextView resendOTP = findViewById(R.id.resendOTP);
        TextView txtlabelsave = findViewById(R.id.txtlabelsave);


        final Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                Provision.class);
        String schemaId=provision.getSchemaId("Installbase");
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"),
                Identity.class);
        String token ="Bearer " + identity.getAuthorization();
        String languageCode=Storage.getInstance().getString("LanguageCode");

        // This try covers only building and enqueuing the request. Exceptions thrown later inside
        // the callback are not caught by this block.
        try{
            Call<ContactSchemaLanguage> call = BajajApplication.getmAPIService().localizedlanguageprofile(schemaId,languageCode,token);
            call.enqueue(new Callback<ContactSchemaLanguage>() {

                @Override
                public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {


                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            ContactSchemaLanguage contactSchemaLanguage = response.body();
                            if(contactSchemaLanguage!= null)
                            {
                                ArrayList<String> result = new ArrayList<String>();
                                List<Field> fields = new ArrayList<Field>();
                                // When the list is null or empty, fields stays an empty list and
                                // the loop below runs zero times.
                                if(contactSchemaLanguage.getFields()!=null)
                                {
                                    if (contactSchemaLanguage.getFields().size()>0) {
                                        fields = contactSchemaLanguage.getFields();
                                    }
                                }

                                if(fields!=null) {
                                    for (Field field : fields)
                                    {
                                        if(field!=null && field.getSystemName()!=null) {
                                            // Each if is checked independently, so one field can
                                            // update several targets. The system name Save, for
                                            // example, sets both text_save and txtlabelsave.
                                            if (field.getSystemName().equalsIgnoreCase("Add Vehicle")) {
                                                textView.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Setup Your Vehicle")){
                                                backAddVehicle.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Enter registration number/engine number")){
                                                textRegNo.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Last KM Reading")){
                                                textKmReading.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Your Details")){
                                                text_details.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("First Name")){
                                                text_firstname.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Last Name")){
                                                text_lastname.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Email ID")){
                                                text_email.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Save")){
                                                text_save.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Verification Code")){
                                                txtlabel_veficationcode.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Please type the verification code sent to")){
                                                txt_label_please_typecode.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Didn’t get the code?")){
                                                txt_label_resendCode.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Resend Code")){
                                                resendOTP.setText(field.getDisplayName());
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Save")){
                                                txtlabelsave.setText(field.getDisplayName());
                                            }
                                            // Captions stored in message fields instead of views
                                            // take effect only in popups shown after this response
                                            // arrives, for example the empty-registration check in
                                            // serviceIntent.
                                            if(field.getSystemName().equalsIgnoreCase("Please enter vehicle registration number")){
                                                regNoRequiredMessage=field.getDisplayName();
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Vehicle does not belong to this country/region, please try again with valid engine number")){
                                                wrongRegionMessage=field.getDisplayName();
                                            }
                                            // Each engine or VIN caption is always stored. It
                                            // replaces the registration label only when
                                            // vehicleSearchOption already names the matching
                                            // option. If the dealer lookup finishes later,
                                            // sendCountryDataForDealerInfo sets the label from
                                            // these stored messages itself, so either order of
                                            // arrival ends with the right text.
                                            if(field.getSystemName().equalsIgnoreCase("Enter Engine/VIN Number"))
                                            {
                                                enterEngineOrVinMessage=field.getDisplayName();
                                                if("AllowVINOrEngineNo".equals(vehicleSearchOption))
                                                {
                                                    textRegNo.setText(enterEngineOrVinMessage);;
                                                }
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Enter Engine Number"))
                                            {
                                                enterEngineNoMessage=field.getDisplayName();
                                                if("AllowEngineNo".equals(vehicleSearchOption))
                                                {
                                                    textRegNo.setText(enterEngineNoMessage);
                                                }
                                            }
                                            if(field.getSystemName().equalsIgnoreCase("Enter VIN Number"))
                                            {
                                                enterVinMessage=field.getDisplayName();
                                                if("AllowVINNo".equals(vehicleSearchOption))
                                                {
                                                    textRegNo.setText(enterVinMessage);
                                                }
                                            }
                                        }
                                    }
                                }
                                ArrayList<String> result1 = new ArrayList<String>();
                                List<CustomCaption> customcaptions = new ArrayList<CustomCaption>();
                                // Same pattern as the schema fields. An absent or empty caption
                                // list leaves an empty list and nothing is applied.
                                if(contactSchemaLanguage.getCustomCaptions()!=null)
                                {
                                    if (contactSchemaLanguage.getCustomCaptions().size()>0) {
                                        customcaptions = contactSchemaLanguage.getCustomCaptions();
                                    }
                                }
                                if(customcaptions!=null)
                                {
                                    if(customcaptions.size()>0)
                                    {
                                        for (CustomCaption customCaption : customcaptions)
                                        {
                                            if(customCaption!=null && customCaption.getSystemName()!=null)
                                            {
                                                if (customCaption.getSystemName()!= null) {
                                                    if (customCaption.getSystemName().equalsIgnoreCase("Add Vehicle")) {
                                                        textView.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Setup Your Vehicle")){
                                                        backAddVehicle.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Enter registration number/engine number")){
                                                        textRegNo.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Last KM Reading")){
                                                        textKmReading.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Your Details")){
                                                        text_details.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("First Name")){
                                                        text_firstname.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Last Name")){
                                                        text_lastname.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Email ID")){
                                                        text_email.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Save")){
                                                        text_save.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Verification Code")){
                                                        txtlabel_veficationcode.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Please type the verification code sent to")){
                                                        txt_label_please_typecode.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Didn’t get the code?")){
                                                        txt_label_resendCode.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Resend Code")){
                                                        resendOTP.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Save")){
                                                        txtlabelsave.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Please enter vehicle registration number")){
                                                        regNoRequiredMessage=customCaption.getMessage();
                                                    }
                                                    // The purchase-date label, the date hint, the date
                                                    // messages, the OK text and the brand title are set
                                                    // only from custom captions, not from schema fields.
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Date of Purchase")){
                                                        dateOfPurchaseLabel.setText(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Date")){
                                                        DateOfPurchase.setHint(customCaption.getMessage());
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Date of Purchase cannot be greater than current Date")){
                                                        purchaseDateFutureMessage=customCaption.getMessage();
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Date of Purchase cannot be empty"))
                                                    {
                                                        purchaseDateEmptyMessage=customCaption.getMessage();
                                                    }
                                                    // okButtonText and brandTitle are read only by
                                                    // VehicleAddedPopup. The PB success popup uses a
                                                    // fixed title instead.
                                                    if(customCaption.getSystemName().equalsIgnoreCase("OK"))
                                                    {
                                                        okButtonText=customCaption.getMessage();
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Bajaj Care"))
                                                    {
                                                        brandTitle=customCaption.getMessage();
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Vehicle does not belong to this country/region, please try again with valid engine number")){
                                                        wrongRegionMessage=customCaption.getMessage();
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Enter Engine/VIN Number"))
                                                    {
                                                        enterEngineOrVinMessage=customCaption.getMessage();
                                                        if("AllowVINOrEngineNo".equals(vehicleSearchOption))
                                                        {
                                                            textRegNo.setText(enterEngineOrVinMessage);;
                                                        }
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Enter Engine Number"))
                                                    {
                                                        enterEngineNoMessage=customCaption.getMessage();
                                                        if("AllowEngineNo".equals(vehicleSearchOption))
                                                        {
                                                            textRegNo.setText(enterEngineNoMessage);;
                                                        }
                                                    }
                                                    if(customCaption.getSystemName().equalsIgnoreCase("Enter VIN Number"))
                                                    {
                                                        enterVinMessage=customCaption.getMessage();
                                                        if("AllowVINNo".equals(vehicleSearchOption))
                                                        {
                                                            textRegNo.setText(enterVinMessage);;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only when the response is successful but has no body. For an
                            // unsuccessful HTTP status this callback takes no action.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            try {
                                if (response.errorBody() != null) {
                                    Log.e("error in response", response.errorBody().string());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }catch(Exception e)
        {
            Log.e("Vehicle", e.getMessage());
        }
    }

    /**
     * Sends the vehicle validation request again and is used by the resend link once the timer
     * runs out. It starts a new timer before building the request. For MCAPP and PBAPP it
     * refreshes ibId and vehicleMobileNo without reopening the popup. For IBAPP it calls
     * AddVehicleApi directly; unlike validateVehicle, it sends no Make and makes no organization
     * check.
     */
    private void otpVerification(View view) {
        try {
            startTimer();
            final Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                    Provision.class);
            String token = "Bearer " + provision.getAuthorization();
            String schemaId = provision.getSchemaId("IBInterfaceAgent");
            String applicationId = "";
            if (appType.equalsIgnoreCase("MCAPP")) {
                applicationId = "YOUR_MC_APPLICATION_ID";
            } else if (appType.equalsIgnoreCase("IBAPP")) {
                applicationId = "YOUR_IB_APPLICATION_ID";
            } else if (appType.equalsIgnoreCase("PBAPP")) {
                applicationId = "YOUR_PB_APPLICATION_ID";
            }
            String regNoText = regNoEdit.getText().toString().toUpperCase();

            JSONObject params = new JSONObject();

            params.put("RegistrationNo", regNoText);

            if(appType.equalsIgnoreCase("IBAPP")){
                params.put("SaleInvoiceDate", DateOfPurchase.getText().toString());
                // An empty or non-numeric km box makes parseInt throw NumberFormatException before
                // the request is sent. The catch at the end hides the progress dialog, but the
                // timer started above keeps running.
                params.put("LastKmReading", Integer.parseInt(kmReadingEdit.getText().toString()));

            }

            retrofit2.Call<ValidateVehicle> call = BajajApplication.getmAPIService().validatevehicle(schemaId,
                    applicationId, params.toString(), token);
            call.enqueue(new Callback<ValidateVehicle>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ValidateVehicle> call, @NonNull Response<ValidateVehicle> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().isIsRequestSuccessfull()) {
                            ValidateVehicle validateVehicle = response.body();
                            String responseJsonString = gson.toJson(response.body());
                            Storage.getInstance().setString(response.body().getIBID(), responseJsonString);
                            ibId = validateVehicle.getIBID();
                            // The check for a missing vehicle mobile number here matches
                            // validateVehicle, but on success this path only stores the number and
                            // does not show the OTP popup again.
                            if (appType != null && (appType.equalsIgnoreCase("MCAPP")
                                    || appType.equalsIgnoreCase("PBAPP"))) {
                                if (response.body().getMobileNo() != null) {
                                    vehicleMobileNo = response.body().getMobileNo();
                                }else {
                                    if (appType.equalsIgnoreCase("PBAPP")) {
                                        ErrorpopupPB("Mobile number is not registered for your vehicle. If you wish to register your number in our records,\n please visit our nearest dealership.");
                                    }else {
                                        Errorpopup("Mobile number is not registered for your vehicle. If you wish to register your number in our records,\nplease visit our nearest dealership.");
                                    }
                                }
                            }else {
                                if (appType != null && appType.equalsIgnoreCase("IBAPP")) {
                                    AddVehicleApi(view, response.body());
                                }
                            }
                            hideCustomProgressDialog();
                        }else {
                            hideCustomProgressDialog();
                            Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        hideCustomProgressDialog();
                        Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        try {
                            Log.e("error in validate res", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ValidateVehicle> call, @NonNull Throwable t) {
                    hideCustomProgressDialog();
                    Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            hideCustomProgressDialog();
        }

    }

    /**
     * Launches the platform speech recognizer in free-form mode for the device's default locale.
     * onActivityResult receives the result under REQ_CODE_SPEECH_INPUT.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say something");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn\\'t support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes only the first recognition result and removes every space before putting it in the
     * registration box. For example, "MH 12 AB 1234" becomes "MH12AB1234". A cancelled or empty
     * result leaves the box unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE_SPEECH_INPUT)
        {
            if(resultCode == Activity.RESULT_OK && null != data)
            {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String str = result.get(0).replace(" ", "");
                regNoEdit.setText(str);
            }

        }
    }

    /**
     * Looks up distributor information for the stored country and reads the vehicle search option
     * from the first entry. That option chooses the registration label text: AllowVINNo,
     * AllowEngineNo or AllowVINOrEngineNo. Any other non-blank option returns early and leaves the
     * label as it is. A null or blank country does nothing, and without connectivity the internet
     * dialog is shown.
     */
    private void sendCountryDataForDealerInfo(String selectedcountryname){
        try{
            if (selectedcountryname != null && !selectedcountryname.trim().equals("")) {
                if(checkForInternet()) {
                    showProgressDialog();
                    final Gson gson = new Gson();
                    Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                            Provision.class);
                    String token = "Bearer " + provision.getAuthorization();
                    String schema = provision.getSchemaId("BusinessEntity");
                    String entityName = selectedcountryname;

                    retrofit2.Call<DealerList> call = BajajApplication.getmAPIService().getDistributorInformationByCountryName(schema, entityName, token);
                    call.enqueue(new Callback<DealerList>() {

                        @Override
                        public void onFailure(@NonNull Call<DealerList> call, @NonNull Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(AddVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(@NonNull Call<DealerList> call, @NonNull Response<DealerList> response) {
                            hideProgressDialog();

                            if (response != null && response.isSuccessful()) {
                                if (response.body() != null && response.body().getIsRequestSuccessfull()) {

                                    if(response.body().getData()!=null && response.body().getData().size()>0
                                            && response.body().getData().get(0)!=null && response.body().getData().get(0).getVehicleSearchOption()!=null
                                            && !response.body().getData().get(0).getVehicleSearchOption().trim().equals(""))
                                    {
                                        // vehicleSearchOption is also read by localizedLanguage,
                                        // which uses it to decide whether a late engine or VIN
                                        // caption should replace the label.
                                        vehicleSearchOption=response.body().getData().get(0).getVehicleSearchOption();
                                        // The label is found here, not through a field, because
                                        // onCreate calls this method before InitViews. The layout
                                        // is already set at that point, so the lookup succeeds
                                        // inside the callback.
                                        TextView  textRegNo = findViewById(R.id.text_reg_no);
                                        String enterText="";
                                        if(vehicleSearchOption.equals("AllowVINNo"))
                                        {
                                            enterText=enterVinMessage;
                                        }
                                        else if(vehicleSearchOption.equals("AllowEngineNo"))
                                        {
                                            enterText=enterEngineNoMessage;
                                        }
                                        else if(vehicleSearchOption.equals("AllowVINOrEngineNo"))
                                        {
                                            enterText=enterEngineOrVinMessage;
                                        }
                                        else
                                        {
                                            return;
                                        }
                                        textRegNo.setText(enterText);
                                    }
                                    else
                                    {
                                        Toast.makeText(AddVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(AddVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(AddVehicleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    showInternetDialog();
                }
            }


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restyles the screen for PBAPP: Arial typeface, white text on black backgrounds, orange
     * buttons, hidden logo and patterns, and PB back and save icons. It also sets fixed English
     * text for the registration label and the back text. It runs after localizedLanguage has only
     * enqueued its request, so a caption response that arrives later can replace that fixed text.
     * Any exception, such as a missing view, is logged and the remaining styling is skipped.
     */
    private void setThemePB() {
        try {
            Typeface customFont = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);

            TextView backButton = findViewById(R.id.btn_back_text);
            setUpVehicleText = findViewById(R.id.text_set_up_vehicle);
            setUpVehicleText.setTypeface(customFont);

            // Rebinds several views that InitViews already bound and stores them in the label
            // fields. otpEdit, resendOtpText and validateMobileLayout are not looked up here, so
            // InitViews must have run first.
            regNoLabel = findViewById(R.id.text_reg_no);
            regNoLabel.setTypeface(customFont);

            kmReadingLabel = findViewById(R.id.text_km_reading);
            kmReadingLabel.setTypeface(customFont);

            detailsLabel = findViewById(R.id.text_details);
            detailsLabel.setTypeface(customFont);

            firstNameLabel = findViewById(R.id.text_first_name);
            firstNameLabel.setTypeface(customFont);

            lastNameLabel = findViewById(R.id.text_last_name);
            lastNameLabel.setTypeface(customFont);

            emailLabel = findViewById(R.id.text_emailId);
            emailLabel.setTypeface(customFont);

            saveText = findViewById(R.id.text_save);
            saveText.setTypeface(customFont);

            firstNameText = findViewById(R.id.tv_firstname);
            firstNameText.setTypeface(customFont);

            lastNameText = findViewById(R.id.tv_lastname);
            lastNameText.setTypeface(customFont);

            emailText = findViewById(R.id.tv_email);
            dateOfPurchaseLabel = findViewById(R.id.txtlabeldateofpurchase);
            emailText.setTypeface(customFont);

            regNoEdit = findViewById(R.id.edit_reg_no);
            regNoEdit.setTypeface(customFont);

            kmReadingEdit = findViewById(R.id.edit_km_reading);
            kmReadingEdit.setTypeface(customFont);

            addVehicleLayout = findViewById(R.id.rel_add_vehicle);
             mainLayout = (LinearLayout) findViewById(R.id.AddVehicle_Main);
             vehicleFormLayout = (LinearLayout)findViewById(R.id.Layout_add_vehicle1) ;

             setUpVehicleText.setTextColor(getResources().getColor(R.color.colorOrange));
            regNoLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            kmReadingLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            detailsLabel.setTextColor(getResources().getColor(R.color.colorOrange));
            firstNameLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            lastNameLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            saveText.setTextColor(getResources().getColor(R.color.colorWhite));
            emailLabel .setTextColor(getResources().getColor(R.color.colorWhite));
            firstNameText.setTextColor(getResources().getColor(R.color.colorWhite));
            lastNameText.setTextColor(getResources().getColor(R.color.colorWhite));
            emailText.setTextColor(getResources().getColor(R.color.colorWhite));
            backButton.setTextColor(getResources().getColor(R.color.colorOrange));
            backButton.setTypeface(customFont);

            regNoEdit.setTextColor(getResources().getColor(R.color.colorWhite));
            kmReadingEdit.setTextColor(getResources().getColor(R.color.colorWhite));
            regNoEdit.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            kmReadingEdit.setBackgroundColor(getResources().getColor(R.color.colorBlack));

            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));
            vehicleFormLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));


            LinearLayout otpVerificationLayout =(LinearLayout)findViewById(R.id.lnr_addotp);
            addVehicleLayout.setBackground(getResources().getDrawable(R.drawable.button_orange));
            otpVerificationLayout.setBackgroundColor(getResources().getColor(R.color.colorBlack));


            TextView verficationCodeLabel = findViewById(R.id.txtlabel_veficationcode);
            TextView verificationCodeText = findViewById(R.id.txt_label_please_typecode);
            TextView didnotgetlabel = findViewById(R.id.txt_label_resendCode);
            ImageView patterns = findViewById(R.id.img_pattern);

            patterns.setVisibility(View.INVISIBLE);

            verficationCodeLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            verficationCodeLabel.setTypeface(customFont);

            verificationCodeText.setTextColor(getResources().getColor(R.color.colorWhite));
            verificationCodeText.setTypeface(customFont);

            didnotgetlabel.setTextColor(getResources().getColor(R.color.colorWhite));
            didnotgetlabel.setTypeface(customFont);

            verficationCodeLabel.setTextColor(getResources().getColor(R.color.colorWhite));
            verficationCodeLabel.setTypeface(customFont);

            otpEdit.setTextColor(getResources().getColor(R.color.colorWhite));

            resendOtpText.setTextColor(getResources().getColor(R.color.colorWhite));
            otpEdit.setHintTextColor(getResources().getColor(R.color.grey_pb));
            otpEdit.setTypeface(customFont);



            validateMobileLayout.setBackground(getResources().getDrawable(R.drawable.button_orange));
            ImageView logo = findViewById(R.id.img_logo);
            logo.setVisibility(View.GONE);
            ImageView backBtn = findViewById(R.id.btn_back);
            backBtn.setImageResource(R.drawable.back_button_pb);

            // The back text is set to 15sp, and the registration label below to 12sp.
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            TextView done = findViewById(R.id.text_save);
            done.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.save_pb), null, null, null);
            ImageView banner = findViewById(R.id.pattern_down);
            banner.setVisibility(View.GONE);

            TextView regNoLabel = findViewById(R.id.text_reg_no);
            regNoLabel.setText("Enter Registration No/Chassis No");
            regNoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            backButton.setText("Add Your Vehicles");
            LinearLayout yourDetailsLayout = findViewById(R.id.lnr_your_details);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) yourDetailsLayout.getLayoutParams();
            // setMargins takes pixels, so the 60-pixel top gap above the details section looks
            // smaller on denser screens.
            lp.setMargins(0, 60, 0, 0);
            yourDetailsLayout.setLayoutParams(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a 30-second countdown that ticks once per second and shows the whole seconds left.
     * When it finishes, the resend link is enabled with a one-shot listener. Tapping it calls
     * otpVerification, which starts another timer, and disables the link again at once, so each
     * resend waits a full 30 seconds. Each call replaces the countDownTimer field with a new
     * timer.
     */
    private void startTimer() {
        try {
            countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onFinish() {
                    // When the countdown ends the link gets its active colour: white_pb for PBAPP
                    // and verify_text_color for the other app types.
                    if (appType.equalsIgnoreCase("PBAPP")) {
                        resendOtpText.setTextColor(getResources().getColor(R.color.white_pb));
                    } else {
                        resendOtpText.setTextColor(getResources().getColor(R.color.verify_text_color));
                    }
                    resendTimerText.setText("");
                    resendOtpText.setClickable(true);
                    resendOtpText.setEnabled(true);
                    resendOtpText.setOnClickListener((View view) -> {

                        otpVerification(view);
                        resendOtpText.setTextColor(getResources().getColor(R.color.lightgrey_hint));
                        // The listener is removed and the link disabled, so repeated taps cannot
                        // send more requests before the next timer finishes.
                        resendOtpText.setOnClickListener(null);
                        resendOtpText.setClickable(false);
                        resendOtpText.setEnabled(false);

                        if (appType.equalsIgnoreCase("PBAPP")) {
                            resendOtpText.setTextColor(getResources().getColor(R.color.grey_pb));
                        }
                    });
                }

                @Override
                public void onTick(long millisUntilFinished) {

                    // Integer division drops the fraction. For example, 29,400 ms left shows "29",
                    // and the last tick before onFinish shows "0" or "1" depending on timing.
                    String sDuration = Long.toString(millisUntilFinished / 1000);
                    resendTimerText.setText(sDuration);
                    if (appType.equalsIgnoreCase("PBAPP")) {
                        resendTimerText.setTextColor(getResources().getColor(R.color.white_pb));
                    }
                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the upper-cased registration number to the validation endpoint. For IBAPP it also
     * sends the invoice date, the km reading and the stored VehicleMake. Every successful response
     * is cached in Storage under its IBID and recorded in ibId. MCAPP and PBAPP then need the
     * vehicle's mobile number before the OTP popup is shown. IBAPP adds the vehicle at once, but
     * only when the organizations match.
     */
    private void validateVehicle(View view) {

        try {
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        String token = "Bearer " + provision.getAuthorization();
        String schemaId = provision.getSchemaId("IBInterfaceAgent");
        String applicationId = "";
        String regNoText ="";
        String vehicleMakeEvent ="";
        if (appType.equalsIgnoreCase("MCAPP")) {
            applicationId = "YOUR_MC_APPLICATION_ID";
        } else if (appType.equalsIgnoreCase("IBAPP")) {
            // VehicleMake is read only for IBAPP, so the Make key is sent only in that variant.
            vehicleMakeEvent = Storage.getInstance().getString("VehicleMake");
            applicationId = "YOUR_IB_APPLICATION_ID";

        } else if (appType.equalsIgnoreCase("PBAPP")) {
            applicationId = "YOUR_PB_APPLICATION_ID";
        }
            regNoText = regNoEdit.getText().toString().toUpperCase();


            JSONObject params = new JSONObject();

            params.put("RegistrationNo", regNoText);
            if(appType.equalsIgnoreCase("IBAPP")){
                params.put("SaleInvoiceDate", DateOfPurchase.getText().toString());
                // An empty km box throws here for IBAPP, before the call is enqueued. The outer
                // catch hides the progress dialog and no request is sent.
                params.put("LastKmReading", Integer.parseInt(kmReadingEdit.getText().toString()));
                params.put("Make",vehicleMakeEvent);
            }


        Call<ValidateVehicle> call = BajajApplication.getmAPIService().validatevehicle(schemaId, applicationId, params.toString(), token);
        call.enqueue(new Callback<ValidateVehicle>() {

            @Override
            public void onFailure(@NonNull Call<ValidateVehicle> call, @NonNull Throwable t) {
                hideCustomProgressDialog();
                Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                        .show();

            }

            @Override
            public void onResponse(@NonNull Call<ValidateVehicle> call, @NonNull Response<ValidateVehicle> response) {
                if (response.isSuccessful()) {
                    hideCustomProgressDialog();
                    if (response.body() != null) {
                        ValidateVehicle validateVehicle = response.body();
                        if (validateVehicle != null) {
                            if (validateVehicle.isIsRequestSuccessfull()) {

                                String responseJsonString = gson.toJson(response.body());
                                if (appType != null && (appType.equalsIgnoreCase("MCAPP")
                                        || appType.equalsIgnoreCase("PBAPP"))) {

                                    Storage.getInstance().setString(response.body().getIBID(), responseJsonString);
                                    ibId=validateVehicle.getIBID();
                                    if (response.body().getMobileNo() != null) {
                                        vehicleMobileNo = response.body().getMobileNo();
                                        // Starts the detail fetch and opens the popup without
                                        // waiting for it. The popup needs only the two mobile
                                        // numbers, while vehicleDetail matters only in the
                                        // opensettings handler.
                                        getVehicleDetails(ibId);
                                        if (appType.equalsIgnoreCase("PBAPP")) {
                                            MobileNoPopupPb();
                                        } else {
                                            MobileNoPopup();
                                        }
                                    } else {
                                        if (appType.equalsIgnoreCase("PBAPP")) {
                                            ErrorpopupPB("Mobile number is not registered for your vehicle. If you wish to register your number in our records,\n please visit our nearest dealership.");
                                        } else {
                                            Errorpopup("Mobile number is not registered for your vehicle. If you wish to register your number in our records,\nplease visit our nearest dealership.");
                                        }
                                    }
                                } else {
                                    if (appType != null && appType.equalsIgnoreCase("IBAPP")) {
                                        Storage.getInstance().setString(response.body().getIBID(), responseJsonString);
                                        ibId=validateVehicle.getIBID();
                                        String parentOrgId = Storage.getInstance().getString("ParentOrganizationId");
                                        // Both the stored ParentOrganizationId and the returned
                                        // IBOrganizationId must be non-blank. If either is blank,
                                        // a generic error is shown and nothing is added.
                                        if(parentOrgId!=null && !parentOrgId.equals("")
                                                && response.body().getIBOrganizationId()!=null && !response.body().getIBOrganizationId().equals(""))
                                        {
                                            // A vehicle registered under a different organization
                                            // is rejected with wrongRegionMessage. That message
                                            // may have been localized by the caption response.
                                            if(parentOrgId.equals(response.body().getIBOrganizationId()))
                                            {
                                                // The flag makes sure a second matching validation,
                                                // arriving while an add is pending or after one
                                                // succeeded, does not post the add again.
                                                if(!isAddVehicleCalled)
                                                {
                                                    isAddVehicleCalled=true;
                                                    AddVehicleApi(view, response.body());
                                                }
                                            }
                                            else
                                            {
                                                Errorpopup(wrongRegionMessage);
                                            }
                                        }
                                        else
                                        {
                                            Errorpopup("   Something went wrong, Please try again later   ");
                                        }
                                    }
                                }
                                hideCustomProgressDialog();
                            } else {
                                // The request reached the server but validation failed. The
                                // server's message is shown only when it is non-empty; otherwise
                                // the dialog just closes.
                                hideCustomProgressDialog();
                                if (validateVehicle.getMessage() != null && !validateVehicle.getMessage().equals("")) {
                                    if (appType.equalsIgnoreCase("PBAPP")) {
                                        ErrorpopupPB(validateVehicle.getMessage());
                                    } else {
                                        Errorpopup(validateVehicle.getMessage());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    hideCustomProgressDialog();
                    if (response.errorBody() != null) {
                        JSONObject obj = null;
                        try {
                            // Reading the error body consumes it, so it is read only once, here,
                            // before the JSON is parsed.
                            obj = new JSONObject(response.errorBody().string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // An error body without "Message" leads to the toast. A body that is
                            // not JSON leaves obj null and leads to the toast.
                            if (obj != null && obj.opt("Message") != null) {
                                Errorpopup(obj.get("Message").toString());
                            } else {
                                Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(AddVehicleActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }catch (Exception e){
            e.printStackTrace();
            hideCustomProgressDialog();
        }
    }


    /**
     * The order of steps matters. appType must come from the extras before anything reads it.
     * InitViews must bind the views before the PB theme and the listeners below use them. The
     * caption, customer and dealer requests are then started without waiting, and their responses
     * can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        // The same fixed screen names are reported to analytics for all three app types.
        BajajApplication.postAnalyticsScreen(AddVehicleActivity.this,"MC ADD VEHICLE SCREEN","MC MY VEHICLE SCREEN");
        Bundle extras = getIntent().getExtras();
        if (extras.get("AppType") != null) {
            appType = extras.getString("AppType");
        }
        // On API 23 and above the full-screen flag is cleared and the status bar is set to
        // white_pb for IBAPP and MCAPP. Every other app type, PBAPP included, gets black.
        if (appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("MCAPP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setStatusBarColor(this.getResources().getColor(R.color.white_pb));
            }
            if(appType.equalsIgnoreCase("IBAPP")){
                String selectedcountryname = Storage.getInstance().getString("Country");
                // Only IBAPP looks up dealer information, so for the other variants
                // vehicleSearchOption stays null and the engine or VIN captions never change the
                // registration label.
                sendCountryDataForDealerInfo(selectedcountryname);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setStatusBarColor(this.getResources().getColor(R.color.black));
            }
        }
        InitViews();
        localizedLanguage();
        getCustomerDetails();
        if (appType.equalsIgnoreCase("PBAPP")) {
            setThemePB();
        }

        // MCAPP hides the km reading field and its label. AddVehicleApi and validateVehicle send a
        // km reading only for IBAPP.
        if(appType.equalsIgnoreCase("MCAPP")) {
            TextView  textView = findViewById(R.id.text_km_reading);
            View view = findViewById(R.id.last_km_reading_divider);
            view.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            kmReadingEdit.setVisibility(View.GONE);
        }

        // The purchase-date row is made visible only for IBAPP, which is the only variant that
        // checks the date and sends it.
        if(appType.equalsIgnoreCase("IBAPP")) {
            dateLayout.setVisibility(View.VISIBLE);
        }

        // The date row and the calendar icon both open the same date picker.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(view);
            }
        });
        speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();

            }
        });
    }

    /**
     * Checks the form, then starts validation. The progress dialog is shown first. Every rejection
     * falls through to the hide call at the end, while the accepted path returns early so that
     * validateVehicle's callbacks hide the dialog. The registration check compares against ""
     * exactly, so text made only of spaces passes.
     */
    public void serviceIntent(View view) {
        BajajApplication.postAnalyticsActions("MC ADD VEHICLE CLICK EVENT","MC MY VEHICLE SCREEN");
        showCustomProgressDialog();

        if (regNoEdit.getText().toString().equals("")) {
            if (appType.equalsIgnoreCase("PBAPP")) {
                ErrorpopupPB(regNoRequiredMessage);
            } else {
                Errorpopup(regNoRequiredMessage);
            }
            regNoEdit.requestFocus();
        }
        else if(appType.equalsIgnoreCase("IBAPP") && SelectedDate!=null && SelectedDate.after(new Date()))
        {
            if (appType.equalsIgnoreCase("PBAPP")) {
                ErrorpopupPB(purchaseDateFutureMessage);
            } else {
                Errorpopup(purchaseDateFutureMessage);
            }
        }
        else if(appType.equalsIgnoreCase("IBAPP") && DateOfPurchase.getText().toString().isEmpty()){
            if (!appType.equalsIgnoreCase("PBAPP")) {
                Errorpopup(purchaseDateEmptyMessage);
            } else {
                ErrorpopupPB(purchaseDateEmptyMessage);
            }
        }
        else {
            validateVehicle(view);
            return;
        }
        hideCustomProgressDialog();
    }

    /**
     * Links the validated vehicle to the signed-in contact through the Contact schema and
     * contactId. The body always carries the upper-cased registration number. It also carries IBID
     * and ParentOrganizationId: MCAPP and PBAPP use ibId and a fixed organization id each, while
     * IBAPP uses both values from the validation response along with the invoice date and km
     * reading. Every failure path clears isAddVehicleCalled.
     */
    public void AddVehicleApi(View view,ValidateVehicle vehicle) {
        if (checkForInternet()) {

            try {
                Gson gson = new Gson();
                Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                        Provision.class);

                String token="Bearer "+identity.getAuthorization();
                String schemaId=provision.getSchemaId("Contact");
                String contactId=identity.getContactId();


                JSONObject postParam= new JSONObject();

                if(appType.equalsIgnoreCase("IBAPP")) {
                    postParam.put("SaleInvoiceDate",DateOfPurchase .getText().toString());
                    postParam.put("LastKMReading", Integer.parseInt(kmReadingEdit.getText().toString()));
                }
               // The fixed organization ids are literal values tied to each app type. The vehicle
               // argument is read only in the IBAPP branch.
               if (appType.equalsIgnoreCase("MCAPP")) {
                    postParam.put("ParentOrganizationId", "f23211bf-8cfa-4f7d-9613-cbb4fbebba8e");
                    postParam.put("IBID",ibId);
                }else if(appType.equalsIgnoreCase("IBAPP")) {
                    postParam.put("ParentOrganizationId", vehicle.getIBOrganizationId());
                    postParam.put("IBID",vehicle.getIBID());
                }else if(appType.equalsIgnoreCase("PBAPP")) {
                   postParam.put("ParentOrganizationId", "fe163d8a-1022-4a29-8abb-ab3cafb176f6");
                   postParam.put("IBID",ibId);
               }
                postParam.put("RegistrationNo", regNoEdit.getText().toString().toUpperCase());

                retrofit2.Call<AddVehicleResponse> call = BajajApplication.getmAPIService().addVehicle(schemaId, contactId, postParam.toString(),token);
                call.enqueue(new Callback<AddVehicleResponse>() {
                    @Override
                    public void onFailure(Call<AddVehicleResponse> call, Throwable t) {
                        isAddVehicleCalled=false;
                        hideCustomProgressDialog();
                        Errorpopup(getResources().getString(R.string.something_went_wrong));
                    }

                    @Override
                    public void onResponse(Call<AddVehicleResponse> call, Response<AddVehicleResponse> response) {
                        hideCustomProgressDialog();
                        if (response != null) {
                            if (response.isSuccessful()) {
                                // On success the flag is saved in Storage and the result extra is
                                // set to true. The result reaches the caller when a success
                                // popup's Done button finishes the activity.
                                if (response.body().getIsRequestSuccessful()) {
                                    Storage.getInstance().setBoolean("VEHICLE_ADDED", true);
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("VEHICLE_ADDED",true);
                                    setResult(Activity.RESULT_OK,returnIntent);
                                    if (appType.equalsIgnoreCase("PBAPP")) {
                                        VehicleAddedPopupPB();
                                    }else {
                                        VehicleAddedPopup();
                                    }
                                }else {
                                    isAddVehicleCalled=false;
                                    // The server answered but reported failure. The flag is
                                    // cleared so that a later validation can call the add again.
                                    Toast.makeText(getApplicationContext(), "       Something Went Wrong        ", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                isAddVehicleCalled=false;
                                hideCustomProgressDialog();
                                Toast.makeText(getApplicationContext(), "   Something Went Wrong    ", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            isAddVehicleCalled=false;
                            hideCustomProgressDialog();
                            Toast.makeText(getApplicationContext(), "   Something Went Wrong    ", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while building the request, such as a parseInt failure
                // on an empty km box for IBAPP.
                isAddVehicleCalled=false;
                hideCustomProgressDialog();
                e.printStackTrace();
            }
        } else {
            isAddVehicleCalled=false;
            hideCustomProgressDialog();

            showInternetDialog();
        }

    }

    /**
     * Success popup. It shows vehicleAddedMessage with the localized OK text and brandTitle. Done
     * dismisses it and finishes, returning the result set in AddVehicleApi.
     */
    public void VehicleAddedPopup() {

        try{
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
            // Reuses the service error popup layout for the success message, filled with the
            // possibly localized message, OK text and brand title.
            View layoutView = getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
            dialogBuilder.setView(layoutView);
            TextView popText = layoutView.findViewById(R.id.PopupText_service);
            TextView popStatus = layoutView.findViewById(R.id.txtStatus_serviceerror);
            TextView txtOk = layoutView.findViewById(R.id.txt_errorpopupserviceok);

            popText.setText(vehicleAddedMessage);
            txtOk.setText(okButtonText);
            popStatus.setText(brandTitle);
            Button doneButton = (Button) layoutView.findViewById(R.id.popupDone_service);

            dialogBuilder.setView(layoutView);
            AlertDialog alertDialog = dialogBuilder.show();
            ImageView popPattern = layoutView.findViewById(R.id.popupPattern);
            // The builder does not disable cancelling, so the dialog can be dismissed without
            // Done. The activity then stays open with the true result already set.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The PB variant of the success popup. It uses its own layout and a fixed status title instead
     * of brandTitle, and its Done button dismisses the dialog and finishes the activity the same
     * way.
     */
    public void VehicleAddedPopupPB() {

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
            View layoutView = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer_pb, null);
            dialogBuilder.setView(layoutView);
            TextView popText = layoutView.findViewById(R.id.testrideBookedpopup);
            TextView popStatus = layoutView.findViewById(R.id.txtStatus);
            popText.setText(vehicleAddedMessage);
            popStatus.setText("Contoso Care");
            Button doneButton = (Button) layoutView.findViewById(R.id.ic_done_pb);
            dialogBuilder.setView(layoutView);
            AlertDialog alertDialog = dialogBuilder.show();
            ImageView popPattern = layoutView.findViewById(R.id.popupPattern);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and tells which registered number the OTP went to,
     * exposing only the last four digits. Done closes it, restarts the resend timer and moves to
     * OTP entry. The opensettings button is hidden, but its listener is still attached and leads
     * to AddEkycActivity unless the latest KYC entry is pending.
     */
    public void MobileNoPopup() {
        try {
            hideCustomProgressDialog();
            BajajApplication.postAnalyticsActions("MC ADD VEHICLE OTP POPUP", "MC ADD VEHICLE SCREEN");
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
            View layouView = getLayoutInflater().inflate(R.layout.validate_mobileno_popup, null);
            dialogBuilder.setView(layouView);
            dialogBuilder.setCancelable(false);
            TextView txtmobileno = (TextView) layouView.findViewById(R.id.txt_mobileno);
            Button done = (Button) layouView.findViewById(R.id.btn_mob);
            Button opensettings = (Button) layouView.findViewById(R.id.opensettings);
            LinearLayout leftbutton = (LinearLayout) layouView.findViewById(R.id.leftbutton);
            opensettings.setVisibility(View.INVISIBLE);
            leftbutton.setVisibility(View.INVISIBLE);
            mobileNoDialog = dialogBuilder.create();
            String poupmsg = "";
            // Both lengths are read before any null check. The two numbers must already be set by
            // the validation response and by getCustomerDetails.
            int currentmobiledigits = vehicleMobileNo.length();
            int registeredmobiledigits = registeredMobileNo.length();

            // A number longer than ten characters loses its first two characters before the
            // comparison. A 12-character value keeps its last 10, and an 11-character value keeps
            // 9. The shortened values are written back to the fields, so they stay shortened for
            // later requests.
            if (currentmobiledigits > 10) {
                vehicleMobileNo = vehicleMobileNo.substring(2);
            }
            if (registeredmobiledigits > 10) {
                registeredMobileNo = registeredMobileNo.substring(2);
            }

            //Mobile number enter is same as registered
            if (vehicleMobileNo!= null && registeredMobileNo!= null && vehicleMobileNo.equals(registeredMobileNo)) {
                poupmsg = "OTP has been sent to the registered number ******" + registeredMobileNo.substring(registeredMobileNo.length() - 4) + ". " +
                        "\nIf you wish to change the registered number in our records, please do so by visiting our nearest dealership.";
                txtmobileno.setText(poupmsg);
                opensettings.setVisibility(View.INVISIBLE);
            } else {

                // When the numbers differ, the message shows the last four characters of each.
                poupmsg = "OTP has been sent to the registered number. Your current Mobile Number ******" + vehicleMobileNo.substring(vehicleMobileNo.length() - 4) +
                        " does not match with your registered mobile number ****** " + registeredMobileNo.substring(registeredMobileNo.length() - 4) +
                        " in our records. \nPlease visit our nearest dealership to modify the phone number in the record.";
                txtmobileno.setText(poupmsg);
            }

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timer is restarted only when the dialog was still showing, so a second
                    // tap after it has closed does not start another countdown.
                    if (mobileNoDialog != null && mobileNoDialog.isShowing()) {
                        mobileNoDialog.dismiss();
                        mobileNoDialog = null;
                        startTimer();
                    }
                    if (!IsOtpResend)
                        otpViewSwitcher.showNext();
                }
            });
            // Opens the KYC screen only when vehicleDetail has loaded. Otherwise the tap just
            // closes the dialog.
            opensettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mobileNoDialog != null && mobileNoDialog.isShowing()) {
                        mobileNoDialog.dismiss();
                        mobileNoDialog = null;
                    }
                    if (vehicleDetail != null) {
                        String regNoTxt = "";
                        if (regNoEdit != null && regNoEdit.getText() != null) {
                            regNoTxt = regNoEdit.getText().toString().toUpperCase();
                        } else {
                            regNoTxt = "";
                        }

                        // index is the last entry of the KYC history, or -1 when the history is
                        // null or empty, in which case the KYC screen opens straight away.
                        int index = -1;
                        VehicleDetail vehicleDetails = vehicleDetail;
                        if ((vehicleDetails != null && vehicleDetails.getkYCHistory() != null)
                                && vehicleDetail.getkYCHistory().size() != 0) {
                            index = vehicleDetail.getkYCHistory().size() - 1;
                        }
                        final Gson gson = new Gson();

                        // A pending latest KYC entry (compared case-insensitively) shows a notice
                        // and keeps the user on this screen.
                        if (index >= 0 && vehicleDetail.getkYCHistory().get(index).getKYCStatus().equalsIgnoreCase("Pending")) {
                            Errorpopup("Your KYC Details are pending for approval");
                        } else {

                            // Passes the upper-cased registration number, the vehicle details as
                            // JSON, and ibId to AddEkycActivity, then finishes without calling
                            // setResult.
                            vehicleDetailJson = gson.toJson(vehicleDetail);
                            Intent entermobile = new Intent(view.getContext(),AddEkycActivity.class);
                            entermobile.putExtra("RegistrationNoForKYC",regNoTxt);
                            entermobile.putExtra("CurrentVehicleDetails", vehicleDetailJson);
                            entermobile.putExtra("IBID", ibId);
                            startActivity(entermobile);
                            finish();
                        }

                    }
                }
            });
            // The dialog is shown only if it exists and is not already showing, so calling this
            // again does not stack a second copy.
            if (mobileNoDialog != null)
                if (!mobileNoDialog.isShowing())
                    mobileNoDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PB variant of the OTP popup. It shortens and compares the numbers the same way and shows
     * the same messages. The builder does not disable cancelling here. Its OK control restarts the
     * resend timer, moves to OTP entry unless otpSentFlag is "1", and dismisses the dialog.
     */
    public void MobileNoPopupPb() {

        try {
            hideCustomProgressDialog();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
            View layoutview = getLayoutInflater().inflate(R.layout.mobile_no_verification_popup_pb, null);
            dialogBuilder.setView(layoutview);

            String poupmsg = "";
            int currentmobiledigits = vehicleMobileNo.length();
            int registeredmobiledigits = registeredMobileNo.length();

            if (currentmobiledigits > 10) {
                vehicleMobileNo = vehicleMobileNo.substring(2);
            }
            if (registeredmobiledigits > 10) {
                registeredMobileNo = registeredMobileNo.substring(2);
            }

            TextView txtmobileno = (TextView) layoutview.findViewById(R.id.txt_mobileno);

            if (vehicleMobileNo != null && registeredMobileNo != null && vehicleMobileNo.equals(registeredMobileNo)) {
                poupmsg = "OTP has been sent to the registered number ******" + registeredMobileNo.substring(registeredMobileNo.length() - 4) + ". " +
                        "\nIf you wish to change the registered number in our records, please do so by visiting our nearest dealership.";
                txtmobileno.setText(poupmsg);

            } else {
                poupmsg = "OTP has been sent to the registered number. Your current Mobile Number ******" + vehicleMobileNo.substring(vehicleMobileNo.length() - 4) +
                        " does not match with your registered mobile number ****** " + registeredMobileNo.substring(registeredMobileNo.length() - 4) +
                        " in our records. \nPlease visit our nearest dealership to modify the phone number in the record.";
                txtmobileno.setText(poupmsg);
            }
            final AlertDialog alert = dialogBuilder.create();
            alert.show();

            RelativeLayout ok_btn_layout = (RelativeLayout) layoutview.findViewById(R.id.rel_ok);
            ok_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startTimer();
                    if (!otpSentFlag.equalsIgnoreCase("1")) {
                        otpViewSwitcher.showNext();
                    }
                    alert.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly. This screen does not override showCustomProgressDialog, so the
     * dialog it shows is the base one and is dismissed through hideProgressDialog. The private
     * field is dismissed only when it holds a dialog that is showing and has a window.
     */
    public void hideCustomProgressDialog() {
        try {
            hideProgressDialog();
            if (progressDialog!= null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports that nothing was added, then lets the framework handle back. The pending result uses
     * the int extra named intent as its request code, which is 0 when that key is absent.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("VEHICLE_ADDED", false);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();

        createPendingResult(getIntent().getExtras().getInt("intent"),
                returnIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        finish();

    }

    /**
     * Static so that the fragment manager can recreate it without an activity instance. It returns
     * the chosen date only through AddVehicleActivity's static fields and writes directly into the
     * static DateOfPurchase box.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Month is zero-based, hence the +1. Day 5 with month index 2 builds "5/3/" plus the year,
         * which parses as midnight of that day and is shown as "05-Mar-" plus the year, using the
         * default locale's short month name. That shown text is what IBAPP requests send as
         * SaleInvoiceDate.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String inputString = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat dfSource = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat dfDest = new SimpleDateFormat("dd-MMM-yyyy");

            Date selectedDate = null;
            try {
                selectedDate = dfSource.parse(inputString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dateofPurchase = dfDest.format(selectedDate);
            Log.e("date", dfSource.format(Calendar.getInstance().getTime()));
            try {
                // Formatting today and parsing it back drops the time of day, so currentDate holds
                // midnight of the current day.
                currentDate = dfSource.parse(dfSource.format(Calendar.getInstance().getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // serviceIntent reads this value to reject purchase dates in the future.
            AddVehicleActivity.SelectedDate = selectedDate;
            DateOfPurchase.setText(dateofPurchase);
        }
    }

    /**
     * The view argument is ignored. Each call shows a new picker under the tag datePicker.
     */
    public void showDatePickerDialog(View view) {

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }
}
