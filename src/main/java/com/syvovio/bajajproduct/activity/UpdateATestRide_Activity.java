/*
 * Lets the user reschedule an existing test-ride request. On creation it loads the signed-in
 * contact's profile and the full item catalogue for a spinner, reads the ride's items as JSON from
 * the intent, and prefills the date and time buttons with the current moment. The date and time
 * picker dialogs write their choices back into two static buttons, and the activity reads the slot
 * from those same buttons. When BookTestRide runs, UpdateARide parses the button texts, checks the
 * slot against the current time and a daily window, builds a JSON lead from the profile names and
 * the intent items, and sends it as an update of the first item's document. Provision and Identity
 * are re-read from Storage as JSON for each request, to get schema ids, the contact id and the
 * bearer token.
 */
package com.syvovio.bajajproduct.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AllProductList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateATestRide_Activity extends BaseActivity {

    Button backButton;
    Spinner vehicleSpinner;
    /**
     * Items from the catalogue request, in the same order as the spinner entries, so spinner
     * position i maps to VehicleList.get(i).
     */
    public List<Datum> VehicleList;


    /**
     * Set from Identity's contact id each time UpdateARide runs, and sent as CustomerId.
     */
    String customerId;
    /**
     * Filled asynchronously by getUserProfile and null until that response arrives; UpdateARide
     * allows for this by skipping CustomerCode and CustomerName while it is null.
     */
    UserProfile userProfile;
    /**
     * These are only overwritten with non-null profile values. A value still null is dropped from
     * the request, because JSONObject.put removes the key when given null.
     */
    String firstName, middleName, lastName, displayName,contactId;

    /**
     * Static so the static picker fragments can write to them. setCurrentDateTime assigns them, so
     * it must run before either picker is shown. Their text is the only place the chosen slot is
     * kept.
     */
    private static Button dateButton, timeButton;
    /**
     * The ride's items, decoded from the intent's LIST extra, and null if that extra is missing.
     * The first entry supplies the document id and the organization.
     */
    public List<Datum> subItemListData1;
    ImageView popupLogo;
    TextView popupMessage, popupHeading;

  /**
   * Validates the chosen slot and sends the update. The progress dialog shown here is hidden on
   * every path: empty items, a rejected slot, a parse or JSON error, and either callback.
   */
  private void UpdateARide(View view) {
        if (checkForInternet()) {
            showProgressDialog();

            // With no items there is no document id to update, so nothing is sent.
            if (subItemListData1 != null && subItemListData1.size() > 0) {
                try {

                    view.getContext();
                    Gson gson = new Gson();

                    Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

                    Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

                    customerId = identity.getContactId();
                    // The first item's document id names the record that the update call replaces.
                    String tId = subItemListData1.get(0).getDocumentId();

                    JSONArray itemArray = new JSONArray();

                    if (subItemListData1 != null && subItemListData1.size() >= 0) {
                        for (int i = 0; i < subItemListData1.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ItemId", subItemListData1.get(i).getItemId());
                            object.put("ItemCode", subItemListData1.get(i).getItemCode());
                            object.put("ItemName", subItemListData1.get(i).getItemName());
                            itemArray.put(object);

                        }

                        // Rebuilds a parseable string from the button texts. With a time text of
                        // "14:30 PM", subSequence(0,6) keeps "14:30 ", giving the date text +
                        // "T14:30 00". sdf reads only up to the minutes, and parse(String) ignores
                        // the trailing "00", so the result is 14:30 on the chosen day.
                        String dateString = "" + dateButton.getText() + "T" + timeButton.getText().subSequence(0,6) + "00";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
                        // Output format for RequestedDateTime. The seconds are always zero,
                        // because sdf parsed no seconds.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        Date date = sdf.parse(dateString);
                        String requestedDateTime = sdf1.format(date);

                        // sdf has no seconds field, so the ":59" is left unread and the close time
                        // is 15:59. Only times strictly after closeTime or before startTime are
                        // refused, so the accepted window is 09:00 through 15:59 inclusive.
                        String closeTimeTtxt = dateButton.getText() + "T15:59:59";
                        String startTimeTxt = dateButton.getText() + "T09:00:00";

                        Date closeTime = sdf.parse(closeTimeTtxt);
                        Date startTime = sdf.parse(startTimeTxt);



                        // Allow a two minute margin before the current time
                        long currentTime = System.currentTimeMillis();
                        Timestamp currentTimeStamp = new Timestamp(currentTime);
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(currentTimeStamp.getTime() - 120 * 1000);
                        // The round trip through sdf1 drops the milliseconds. Example: at 10:31:30
                        // the threshold is 10:29:30, so a picked 10:29 (10:29:00) is refused and
                        // 10:30 is accepted.
                        String currentDate = sdf1.format(new Date(now.getTime().getTime()));
                        Date currentDate1 = sdf1.parse(currentDate);
                        if (currentDate1.after(date)) {
                            hideProgressDialog();
                            String msg = "Please select proper date and time!!! Date and Time should not be less than current date and time       ";
                            Errorpopup(msg);

                        } else if (date.after(closeTime) || date.before(startTime)) {
                            hideProgressDialog();
                            String msg = "You can book test ride between 09:00 AM to 04:00 PM.";
                            Errorpopup(msg);

                        } else {

                            // The body sets both RequestedDateTime and LeadCreationDateTime to the
                            // picked slot, and marks the ride as required with status Requested.
                            JSONObject testRides = new JSONObject();

                            testRides.put("CustomerId", customerId);
                            if (userProfile != null && userProfile.getCode()!=null){
                                testRides.put("CustomerCode", userProfile.getCode());
                            }
                            if (userProfile != null) {
                                testRides.put("CustomerName", userProfile.getDisplayName());
                            }
                            testRides.put("FirstName", firstName);
                            testRides.put("MiddleName", middleName);
                            testRides.put("LastName", lastName);
                            testRides.put("DisplayName", displayName);
                            testRides.put("RequestedDateTime", requestedDateTime);
                            testRides.put("LeadCreationDateTime", requestedDateTime);


                            if (subItemListData1 != null && subItemListData1.size() > 0) {
                                testRides.put("OrganizationId", subItemListData1.get(0).getOrganizationId());
                                testRides.put("OrganizationName", subItemListData1.get(0).getOrganizationName());
                            }

                            testRides.put("IsTestRideRequired", "True");
                            testRides.put("TestRideStatus", "Requested");

                            testRides.put("LeadLines", itemArray);

                            // Sends the JSON as a string, together with the Lead schema id and the
                            // first item's document id. The authorization value is the stored
                            // token prefixed with "Bearer ".
                            BajajApplication.getmAPIService().updatetestride(provision.getSchemaId("Lead"), tId, testRides.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                                @Override
                                public void onFailure(Call<DocumentView> call, final Throwable t) {
                                    hideProgressDialog();
                                    System.out.println(t.getLocalizedMessage());

                                    Errorpopup();
                                }

                                @Override
                                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                                    // A successful HTTP status is not enough on its own; the
                                    // body's success flag must also be set before the thank-you
                                    // popup is shown.
                                    if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                                        hideProgressDialog();
                                        popupThankYou();

                                    } else {
                                        hideProgressDialog();
                                        Errorpopup();
                                    }
                                }
                            });
                        }

                    }

                } catch (ParseException e) {

                    // A malformed button text or a JSON failure only hides the progress dialog;
                    // the user sees no message.
                    hideProgressDialog();
                    e.printStackTrace();
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            } else {
                hideProgressDialog();
            }


        } else {
            hideProgressDialog();
            showInternetDialog();
        }

    }

    /**
     * Requests the item catalogue under the Item schema id and fills the vehicle spinner with each
     * item's display name. If reading the stored JSON throws, the exception is printed and the
     * spinner stays empty.
     */
    private void getListofVehicle() {
        try {

            getApplicationContext();
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);

            BajajApplication.getmAPIService().allProductList(provision.getSchemaId("Item"), 5000, 0, "Bearer " + identity.getAuthorization()).enqueue(new Callback<AllProductList>() {
                @Override
                public void onFailure(Call<AllProductList> call, Throwable t) {
                    Toast.makeText(UpdateATestRide_Activity.this, " No Response ", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            VehicleList = response.body().getData();
                            vehicleSpinner = (Spinner) findViewById(R.id.vehicelListforDealers);
                            List<String> list1 = new ArrayList<String>();
                            for (int i = 0; i < VehicleList.size(); i++) {
                                list1.add(VehicleList.get(i).getDisplayName());
                            }
                            // The adapter uses the application context and a dealer product row
                            // layout. The transparent background lets the screen's own background
                            // show through.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_product_dealer, list1);
                            vehicleSpinner.setAdapter(dataAdapter);
                            vehicleSpinner.setBackgroundColor(Color.TRANSPARENT);


                        }
                        else {
                            Errorpopup("No Vehicle List! ");
                        }

                    } else {
                        Toast.makeText(UpdateATestRide_Activity.this, " No Response ", Toast.LENGTH_LONG).show();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the signed-in contact's profile under the Contact schema id and copies its names
     * into fields for UpdateARide. It runs asynchronously from onCreate, so a booking made before
     * it returns is sent without those names.
     */
    private void getUserProfile() {
        showProgressDialog();
        Gson gson = new Gson();
        Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        contactId = identity.getContactId();

        BajajApplication.getmAPIService().userprofile(provision.getSchemaId("Contact"), contactId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<UserProfile>() {
            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        UserProfile userProfileStore = response.body();

                        userProfile = response.body();
                        if (userProfileStore != null) {

                            if (userProfileStore.getFirstName() != null) {
                                firstName = userProfileStore.getFirstName();
                            }
                            if (userProfileStore.getMiddleName() != null) {
                                middleName = userProfileStore.getMiddleName();
                            }
                            if (userProfileStore.getLastName() != null) {
                                lastName = userProfileStore.getLastName();
                            }

                            if (userProfileStore.getDisplayName() != null) {
                                displayName = userProfileStore.getDisplayName();
                            }

                            hideProgressDialog();
                        }
                    }
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    // On an error status the error body text is logged. Reading it can throw
                    // IOException, which is only printed.
                    String errorText = null;
                    try {
                        errorText = response.errorBody().string();
                        Log.e("errror  prof-->",errorText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }




    /**
     * Binds the static date and time buttons and prefills them with the current moment, in the
     * formats that UpdateARide parses.
     */
    private void setCurrentDateTime() {

        dateButton = (Button) findViewById(R.id.btnDate);
        timeButton = (Button) findViewById(R.id.btnTimePicker);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // HH keeps a 24-hour hour next to the AM/PM marker, as in "14:30 PM". UpdateARide relies
        // on the first six characters being "HH:mm ".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());

        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf4 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            Date dateTime = Calendar.getInstance().getTime();

            dateButton.setText(sdf4.format(dateTime));
            timeButton.setText(sdf.format(dateTime));

        } catch (Exception e) {
            e.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");

        }


    }


    /**
     * Public with a View parameter so it can serve as a click handler. It checks connectivity
     * before calling UpdateARide.
     */
    public void BookTestRide(View view) {
        if (checkForInternet()) {
            UpdateARide(view);
        } else {
            showInternetDialog();
        }
    }

    /**
     * Generic failure popup. Its OK button cancels the dialog and finishes the activity, so any
     * failure that shows it ends the screen.
     */
    public void Errorpopup() {
        View alertLayout = getLayoutInflater().inflate(R.layout.testride_booked_popup,null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        popupMessage = (TextView) alertLayout.findViewById(R.id.testrideBookedpopup);
        popupHeading = (TextView) alertLayout.findViewById(R.id.headingPopup);
        popupLogo = (ImageView) alertLayout.findViewById(R.id.poplogo);

        alert.setView(alertLayout);

        popupLogo.setImageResource(R.drawable.ic_error_blue);

        popupHeading.setText(BajajApplication.APPLICATION_NAME);
        popupMessage.setText("Something Went Wrong!!!!!");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();

            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Leaves the screen without sending anything.
     */
    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setCurrentDateTime must bind the static buttons before the picker
        // listeners can fire. The profile and catalogue requests run in the background.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ride_date_time_);
        BajajApplication.postAnalyticsScreen(this, "MC UPDATE TEST RIDE SCREEN", "MC UPDATE TEST RIDE SCREEN");

        backButton = (Button) findViewById(R.id.btn_bck);
        backButton.setText("Update Test Ride");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBackClick(view);
            }
        });

        getUserProfile();

        // The ride items arrive as a JSON array string. A missing extra gives null, which
        // UpdateARide treats as nothing to send.
        String myObject = getIntent().getStringExtra("LIST");
        Type type = new TypeToken<ArrayList<Datum>>() {
        }.getType();
        subItemListData1 = new Gson().fromJson(myObject, type);


        setCurrentDateTime();

        try {
            (findViewById(R.id.btnTimePicker)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePickerDialog(v);
                }
            });

            (findViewById(R.id.btnDate)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v);
                }
            });
            getListofVehicle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates the date-time layout without attaching it to parent; the caller attaches the
     * returned view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_time_calender, parent, false);
    }


    /**
     * Success popup that reuses the failure popup's layout but sets only the message, so the
     * heading and logo stay as the layout defines them. Its OK button also finishes the activity.
     */
    public void popupThankYou() {
        View alertLayout = getLayoutInflater().inflate(R.layout.testride_booked_popup,null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        popupMessage = (TextView) alertLayout.findViewById(R.id.testrideBookedpopup);
        popupHeading = (TextView) alertLayout.findViewById(R.id.headingPopup);
        popupLogo = (ImageView) alertLayout.findViewById(R.id.poplogo);
        alert.setView(alertLayout);
        popupMessage.setText("Test ride booking updated.");
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();

            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();


    }

    /**
     * Each call creates a new fragment instance and shows it under the "datePicker" tag.
     */
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Date dialog that opens on today and writes an accepted pick into the activity's static
     * dateButton.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Converts a yyyy-MM-dd'T'HH:mm:ss string to dd-MMM-yyyy, the form UpdateARide parses.
         * Returns an empty string if parsing fails.
         */
        private String getDate(String date) {
            String dateStr = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                Date dt = sdf.parse(date);
                dateStr = sdf2.format(dt);

            } catch (Exception e) {
                e.printStackTrace();
                dateStr = "";
            }
            return dateStr;
        }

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

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, hence the +1. Single-digit parts such as "5/3"
            // still parse with dd/MM, because SimpleDateFormat parsing ignores the number of
            // pattern letters for numbers.
            String dateString = day + "/" + (month + 1) + "/" + year;

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());


            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                // Formatting and then parsing today through dd/MM/yyyy drops the time of day,
                // leaving midnight for the comparison.
                Date dateTime = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                Date pickedDate = sdf.parse(dateString);
                // The parsed date is midnight of the picked day and is compared with midnight
                // today, so only earlier days are refused. Today onward is written to the button.
                if (pickedDate.before(dateTime)) {
                    Toast.makeText(getActivity(), "Cannot select past date.", Toast.LENGTH_SHORT).show();
                } else {

                    // Round-trips the picked midnight through sdf2 and getDate, so the button
                    // shows dd-MMM-yyyy in the default locale.
                    dateButton.setText(getDate(sdf2.format(pickedDate)));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Each call creates a new fragment instance and shows it under the "timePicker" tag.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Time dialog that opens on the current time, in 24-hour mode when the device uses it, and
     * writes the pick into the static timeButton.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


            // Only the time is kept. The zero day and month are rolled into a real date by the
            // default lenient parser, and that date is then dropped by the HH:mm a output.
            String dt = "00/00/0000 " + hourOfDay + ":" + minute + ":00";

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());

            Date pickedTime = null;

            try {
                pickedTime = sdf.parse(dt);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For hourOfDay 9 and minute 5 the button shows "09:05 AM"; for 14 and 30 it shows
            // "14:30 PM". This matches what setCurrentDateTime writes.
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm a", Locale.getDefault());

            timeButton.setText(sdf2.format(pickedTime));

        }

    }

}
