/*
 * Lets the user enter the last and current odometer readings and the fuel used for a vehicle
 * passed in through the intent, computes mileage as distance divided by fuel, and posts the record
 * to the server. onCreate reads the intent extras, binds the views and attaches focus listeners
 * that turn the calculate button on or off. The save handler runs Validations, fills in the
 * mileage through calculateMileageBeforeSave when none is shown yet, then builds a JSON body from
 * stored Provision and Identity data and sends it asynchronously. A successful response opens
 * popupThankYou, which closes the screen with RESULT_OK.
 */
package com.syvovio.bajajservice.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MileageTracker;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UpdateVehicleResponse;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajservice.filters.NumberInputFilter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Class for adding mileage details for selected vehicle
 * */

public class AddMileageActivity extends BaseActivity {

    /**
     * The three reading fields. Their text is parsed as double for the calculation and is also
     * sent as raw strings in the request body.
     */
    EditText lastKmInput, currentKmInput, fuelInput;
    Button backButton;
    /**
     * Filled in onCreate from the "VehicleDetailList" extra; its first entry, when there is one,
     * is kept in vehicleDetail.
     */
    List<VehicleDetail> vehicleDetails;
    VehicleDetail vehicleDetail;
    /**
     * Value of the "IBID" intent extra, sent unchanged as the IBID field of the saved record; null
     * when the extra is absent.
     */
    String ibid;
    /**
     * Shows the computed mileage. onAddvehicleMileage treats an empty value here as not yet
     * calculated and parses a filled one back into a double.
     */
    TextView mileageText;
    Button calculateButton;

    /**
     * Binds the view fields from activity_add_mileage, so it must run after setContentView and
     * before any listener or handler reads them.
     */
    private void initViews()
    {
        backButton = (Button)findViewById(R.id.btn_back_service);
        lastKmInput = (EditText)findViewById(R.id.edtLastkmreading);
        currentKmInput = (EditText)findViewById(R.id.edtcurrentkmreading);
        fuelInput = (EditText)findViewById(R.id.edtfuelreading);
        mileageText = (TextView)findViewById(R.id.txtshowMileage);
        calculateButton = (Button)findViewById(R.id.btn_calculateMileage);

        fuelInput.setFilters(new InputFilter[] {new NumberInputFilter(10,2)});
        currentKmInput.setFilters(new InputFilter[] {new NumberInputFilter(10,2)});
        lastKmInput.setFilters(new InputFilter[] {new NumberInputFilter(10,2)});
    }

    /**
     * Returns true when at least one reading is blank, after showing a popup that names exactly
     * the blank fields, and false when all three hold text. Each of the seven combinations of
     * blank fields has its own branch, so a true result means the caller should stop.
     */
    public boolean Validations() {

        boolean isError = false;


        // Example: a blank last reading with current and fuel filled matches here and asks only
        // for Last KM Reading; if fuel were also blank this branch fails and the fourth branch
        // handles it.
        if((lastKmInput.getText() != null) && lastKmInput.getText().toString().equalsIgnoreCase("") && lastKmInput.getText().toString().isEmpty()
                && (currentKmInput.getText() != null)  && !currentKmInput.getText().toString().equalsIgnoreCase("") && !currentKmInput.getText().toString().isEmpty()
                && (fuelInput.getText() != null) && !fuelInput.getText().toString().equalsIgnoreCase("") && !fuelInput.getText().toString().isEmpty())
        {

            isError = true;
            Errorpopup("Please enter" + " " + "Last KM Reading");
            return isError;
        }
        else if((currentKmInput.getText()) != null && (currentKmInput.getText().toString().equalsIgnoreCase("")) && currentKmInput.getText().toString().isEmpty()
                && (lastKmInput.getText() != null) && !lastKmInput.getText().toString().equalsIgnoreCase("") && !lastKmInput.getText().toString().isEmpty()
                && (fuelInput.getText() != null) && !fuelInput.getText().toString().equalsIgnoreCase("") && !fuelInput.getText().toString().isEmpty())
        {
            isError = true;
            Errorpopup("Please enter" + " " + "Current KM Reading");
            return isError;

        }
        else if((fuelInput.getText() != null) && (fuelInput.getText().toString().equalsIgnoreCase("")) && fuelInput.getText().toString().isEmpty()
                && (lastKmInput.getText() != null) && !lastKmInput.getText().toString().equalsIgnoreCase("") && !lastKmInput.getText().toString().isEmpty()
                && (currentKmInput.getText() != null) && !currentKmInput.getText().toString().equalsIgnoreCase("") && !currentKmInput.getText().toString().isEmpty())
        {

            isError = true;
            Errorpopup("Please enter" + " " + "Fuel Reading");
            return isError;
        }
        else if((fuelInput.getText() != null) && (fuelInput.getText().toString().equalsIgnoreCase("")) && (fuelInput.getText().toString().isEmpty())
                && (lastKmInput.getText() != null) && (lastKmInput.getText().toString().equalsIgnoreCase("")) && (lastKmInput.getText().toString().isEmpty())
                && (currentKmInput.getText() != null) && !currentKmInput.getText().toString().equalsIgnoreCase("") && !currentKmInput.getText().toString().isEmpty())
        {

            isError = true;
            Errorpopup("Please enter" + " " + "Last KM Reading and Fuel Reading");
            return isError;
        }
        else if((fuelInput.getText() != null) && (fuelInput.getText().toString().equalsIgnoreCase("")) && (fuelInput.getText().toString().isEmpty())
                && (lastKmInput.getText() != null) && !lastKmInput.getText().toString().equalsIgnoreCase("") && !lastKmInput.getText().toString().isEmpty()
                && (currentKmInput.getText() != null) && (currentKmInput.getText().toString().equalsIgnoreCase("")) && (currentKmInput.getText().toString().isEmpty()))
        {

            isError = true;
            Errorpopup("Please enter" + " " + "Current KM Reading and Fuel Reading");
            return isError;
        }

        else if((fuelInput.getText() != null) && !fuelInput.getText().toString().equalsIgnoreCase("") && !fuelInput.getText().toString().isEmpty()
                && (currentKmInput.getText() != null) && (lastKmInput.getText().toString().equalsIgnoreCase("")) && (lastKmInput.getText().toString().isEmpty())
                && (currentKmInput.getText() != null) && (currentKmInput.getText().toString().equalsIgnoreCase("")) && (currentKmInput.getText().toString().isEmpty()))
        {

            isError = true;
            Errorpopup("Please enter" + " " + "Last KM Reading and Current KM Reading");
            return isError;
        }

        else if((lastKmInput.getText() != null) && (lastKmInput.getText().toString().equalsIgnoreCase("")) && (lastKmInput.getText().toString().isEmpty())
                && (currentKmInput.getText() != null) && (currentKmInput.getText().toString().equalsIgnoreCase("")) && (currentKmInput.getText().toString().isEmpty())
                && (fuelInput.getText() != null) && (fuelInput.getText().toString().equalsIgnoreCase("")) && (fuelInput.getText().toString().isEmpty()))
        {

            isError = true;
            Errorpopup("Please enter" + " " + "All Details");
            return isError;
        }
        // False here means every field had text; it does not check whether that text parses as a
        // number.
        return isError;

    }
    /*
     * Button for calculating the mileage
     * */

    public void calculateMileage(View v)
    {
        // Handler for the calculate button, taking the View argument of an XML onClick. It does
        // any work only when all three fields hold text.
        double lastKM, currentKM, fuelConsumed, mileage;

        if(!(lastKmInput.getText().toString().equalsIgnoreCase("") || currentKmInput.getText().toString().equalsIgnoreCase("") || fuelInput.getText().toString().equalsIgnoreCase("") )) {
            // Text that Double.parseDouble rejects jumps to the catch and ends the method with no
            // message.
            try {
                lastKM = Double.parseDouble(lastKmInput.getText().toString());
                currentKM = Double.parseDouble(currentKmInput.getText().toString());
                fuelConsumed = Double.parseDouble(fuelInput.getText().toString());
                // Distance cannot be negative, so a current reading below the last one stops with
                // a popup and leaves the shown mileage unchanged.
                if (currentKM < lastKM) {
                    Errorpopup("Current KM reading cannot be less than Last KM reading");
                } else {
                    // Mileage is distance per unit of fuel: last 1000, current 1150 and fuel 3
                    // give 150 / 3 = 50.0, shown as "50.0" through string concatenation.
                    mileage = (currentKM - lastKM) / fuelConsumed;
                    mileageText.setText(mileage + "");
                }
            }
            catch (Exception e)
            {

            }
        }
        else {
            Errorpopup("Please Fill complete details");
        }
    }
    /*
     * Calculating the Mileage before save
     * */
    public boolean calculateMileageBeforeSave() {
        // Same calculation as calculateMileage, but without the blank check. It returns whether
        // mileage was written to mileageText, so a reversed reading or a parse failure gives false
        // and the save stops.
        boolean isValid = false;
        double lastKM, currentKM, fuelConsumed, mileage;

        try {
            lastKM = Double.parseDouble(lastKmInput.getText().toString());
            currentKM = Double.parseDouble(currentKmInput.getText().toString());
            fuelConsumed = Double.parseDouble(fuelInput.getText().toString());
            if (currentKM < lastKM) {
                Errorpopup("Current KM reading cannot be less than Last KM reading");
            } else {
                mileage = (currentKM - lastKM) / fuelConsumed;
                mileageText.setText(mileage + "");
                isValid = true;
            }
        }
        catch (Exception e)
        {

        }
        return isValid;
    }
    /*
     * Adding the mileage details to server
     * */
    public void onAddvehicleMileage(View v) {
        // Save handler: validates, makes sure a mileage value exists, then posts one record and
        // reports the result in a popup.
        double mileage;
        try
        {
            if(Validations())
            {
                return;
            }
            // When mileageText already holds a value from the calculate button, it is reused as it
            // is, without recomputing from the current field contents.
            if((mileageText.getText() != null) && (mileageText.getText().toString().isEmpty()) && mileageText.getText().toString().equalsIgnoreCase(""))
            {
                if (!calculateMileageBeforeSave()) {
                    return;
                }
            }
            // Parsed to a double for the JSON Mileage field; a non-numeric value throws into the
            // catch below.
            mileage = Double.parseDouble(mileageText.getText().toString());
            // The progress dialog is hidden by popupThankYou, onFailure and the catch block.
            showProgressDialog(false);
            Gson gson = new Gson();
            // Provision and Identity are read as JSON strings from Storage under the keys
            // ProvisionData and Identity. If either is absent, the null object throws when it is
            // used below and lands in the catch.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            // The time is recorded to the minute in the device's default time zone, as
            // year-month-day, a literal T, then hour:minute.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            Date now = new Date();
            String dateTime = formatter.format(now);
            MileageTracker mileageTracker = new MileageTracker();
            mileageTracker.setCurrent(currentKmInput.getText().toString());
            mileageTracker.setFuelReading(fuelInput.getText().toString());
            mileageTracker.setLast(lastKmInput.getText().toString());
            mileageTracker.setMileage(mileageText.getText().toString());
            mileageTracker.setDateTime(dateTime);
            // This JSON object is the request body. The readings go in as the strings typed and
            // Mileage as a number, together with the vehicle IBID and the user's ContactId.
            JSONObject object = new JSONObject();
            object.put("CurrentKMReading", currentKmInput.getText().toString());
            object.put("FuelReading", fuelInput.getText().toString());
            object.put("LastKMReading", lastKmInput.getText().toString());
            object.put("Mileage", mileage);
            object.put("RecordedDate", dateTime);
            object.put("IBID", ibid);
            object.put("ContactId", identity.getContactId());
            // The schema id is looked up under the MileageTracker name, and the authorization
            // value is sent with a Bearer prefix.
            Call<UpdateVehicleResponse> call = BajajApplication.getmAPIService().postMileageData(provision.getSchemaId("MileageTracker"),
                    object.toString(), "Bearer " + identity.getAuthorization());
            // enqueue runs the request off the main thread and Retrofit on Android delivers the
            // callbacks back on it, so the dialogs below can touch the UI.
            call.enqueue(new Callback<UpdateVehicleResponse>() {
                @Override
                public void onResponse(Call<UpdateVehicleResponse> call, Response<UpdateVehicleResponse> response) {
                    // Success needs both a 2xx status and a parsed body.
                    if (response.body() != null && response.isSuccessful()) {
                        popupThankYou();
                    } else {
                        Errorpopup("Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<UpdateVehicleResponse> call, Throwable t) {
                    // Reached on a network or conversion failure, when no response was read.
                    hideProgressDialog();
                    Errorpopup("Something went wrong");

                }
            });

        }
        catch (Exception e)
        {
            // Reached by JSON, parse or null errors while building the request, before anything is
            // sent.
            hideProgressDialog();
            Errorpopup("Something went wrong");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mileage);
        initViews();
        // VehicleDetailList is expected to be a JSON array of VehicleDetail. A missing extra makes
        // fromJson return null, which the null and size check below handles.
        String vehicleDetailJson = getIntent().getStringExtra("VehicleDetailList");
        ibid = getIntent().getStringExtra("IBID");
        // The anonymous TypeToken subclass keeps the generic element type that Gson needs to build
        // VehicleDetail objects rather than plain maps.
        Type collectionType = new TypeToken<ArrayList<VehicleDetail>>() {
        }.getType();
        vehicleDetails = new Gson().fromJson(vehicleDetailJson, collectionType);
        if (vehicleDetails != null && vehicleDetails.size() > 0) {
            vehicleDetail = (vehicleDetails.get(0));
        }
        // The back button also carries the screen title and only closes the activity.
        backButton.setText("Add details");
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each field's focus listener enables the calculate button only when the other two fields
        // hold text; the field's own content is not checked. It runs on both gaining and losing
        // focus, so focusing fuel while both KM fields are filled already turns the button on.
        lastKmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!(currentKmInput.getText().toString().equalsIgnoreCase("") || fuelInput.getText().toString().equalsIgnoreCase("")))
                {
                    // The blue background marks the button as active, while the white one together
                    // with setClickable(false) marks it inactive.
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_lightblue));
                    calculateButton.setClickable(true);
                }

                else {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_white));
                    calculateButton.setClickable(false);
                }

            }
        });
        currentKmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!(lastKmInput.getText().toString().equalsIgnoreCase("") || fuelInput.getText().toString().equalsIgnoreCase("")))
                {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_lightblue));
                    calculateButton.setClickable(true);
                }
                else {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_white));
                    calculateButton.setClickable(false);
                }
            }
        });
        fuelInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!(lastKmInput.getText().toString().equalsIgnoreCase("") || currentKmInput.getText().toString().equalsIgnoreCase("")))
                {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_lightblue));
                    calculateButton.setClickable(true);
                }
                else
                {
                    calculateButton.setBackground(getResources().getDrawable(R.drawable.bg_button_box_white));
                    calculateButton.setClickable(false);
                }
            }
        });
    }
    /*
     * Shows a confirmation popup once the mileage has been saved
     * */

    public void popupThankYou()
    {
        // Closes the progress dialog opened by the save before the confirmation is shown.
        hideProgressDialog();

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AddMileageActivity.this);
        // Reuses the service_booked_popup_dealer layout. The call button is made INVISIBLE, so it
        // keeps its space, and the message text is replaced.
        View view = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer,null);
        TextView txtMsgD = (TextView) view.findViewById(R.id.txtStatus);


        Button buttonCallDealer = (Button) view.findViewById(R.id.call_dealer_popup);
        buttonCallDealer.setVisibility(View.INVISIBLE);
        TextView textTestBookingD = (TextView) view.findViewById(R.id.testrideBookedpopup);
        textTestBookingD.setText("Mileage Information has been added successfully");

        Button buttonDoneD = (Button) view.findViewById(R.id.ic_done);
        alertBuilder.setView(view);
        // Not cancellable, so the Done button is the only control for leaving it.
        alertBuilder.setCancelable(false);
        alertBuilder.show();
        // The Done listener is attached after show; tapping Done sets RESULT_OK and finishes the
        // activity.
        buttonDoneD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBuilder
                        .setPositiveButton(
                                "",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                        setResult(RESULT_OK,null);
                                        finish();
                                        new MileageTrackerActivity().RefreshAdapter();

                                    }
                                });
                // RESULT_OK tells the caller that a record was saved.
                setResult(RESULT_OK,null);
                finish();
            }
        });
    }

}
