/*
 * Lets the user request a test ride at one dealer by choosing a vehicle, a date and a time; the
 * dealer's ID, name, contact number and opening hours come in as intent extras. onCreate reads the
 * opening hours, wires the date and time buttons to picker dialog fragments, and starts two
 * asynchronous calls: one loads the user's existing test-ride leads, the other loads the products
 * into the vehicle spinner. The nested fragments are static, so they write to static button fields
 * and read static hour bounds, which onCreate must set first and onDestroy clears. On
 * BookTestRide, bookARide checks the choices in order, compares them with the loaded rides and
 * posts a new lead as JSON.
 */
package com.syvovio.bajajproduct.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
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
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookATestRide_DealerActivity extends BaseActivity{

    /**
     * Static so the static picker fragments can write to them; assigned in setCurrentDateTime and
     * cleared in onDestroy.
     */
    private static Button dateButton;
    private static Button timeButton;
    /**
     * Filled by getListofVehicle. Spinner positions index straight into this list, because the
     * spinner adapter is built from it in the same order.
     */
    public List<Datum> VehicleList;
    Spinner vehicleSpinner;
    /**
     * Stays null until CallMyTestRidesListApi gets a non-empty list back; while it is null,
     * bookARide skips the duplicate check.
     */
    List<Datum> existingRides;
    ImageView popupLogo;
    TextView testRideBookedText;
    TextView popupHeadingText;
    TextView dealerTimeText;
    String dealerId;
    String vehicleDocumentId;
    String dealerContactNumber;
    /**
     * These three are set by ComparisonOfRides when a loaded ride matches this dealer and the
     * selected vehicle, and bookARide reads them to block a second booking.
     */
    String bookedDealerId;
    String bookedItemId;
    String bookedRideStatus;
    /**
     * Built by HourList and shown by TimePickerFragment when a picked time falls outside the
     * dealer's hours.
     */
    static String timeRangeMessage;
    /**
     * Gives the static popupForTimeError a layout inflater; set in onCreate and cleared in
     * onDestroy.
     */
    static Activity currentActivity;
    /**
     * Dealer opening and closing time in device local time, parsed by HourList; they stay 0 if
     * parsing never succeeds.
     */
    static int startHour, endHour, startMinute, endMinute;
    String startTime, endTime;
    Long selectedVehiclePosition;
    String timeRangeLabel = "Booking Time should be between";
    /**
     * Becomes "Booked" in ComparisonOfRides and is never reset, so one match blocks booking for
     * the rest of this activity's life.
     */
    String bookingStatus = "Unbooked";
    /**
     * Two-digit minute strings used only in the time-range message.
     */
    private String CalenderFromMinutes = "00";
    private String CalenderToMinutes = "00";
    private String HourTo = "Hours to";
    private String Hour = "Hours";


    /**
     * Parses the StartTime and EndTime extras as UTC in yyyy-MM-dd'T'HH:mm:ss and reads hours and
     * minutes through a Calendar in the device's zone. For example, T03:30:00Z read on a UTC+5:30
     * device gives startHour 9 and startMinute 0.
     */
    private void HourList(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The parse must run in UTC because the Z marker is removed below and the pattern has
            // no zone field; without this the device zone would be assumed.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            startTime = getIntent().getStringExtra("StartTime");
            endTime = getIntent().getStringExtra("EndTime");

            // The pattern has no zone field, so the Z is dropped here and the zone comes from
            // setTimeZone instead.
            startTime = startTime.replace("Z","");
            endTime = endTime.replace("Z","");

            if (startTime!=null && endTime!=null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(startTime));
                // Integer.toString gives "5" rather than "05", so both minute strings are padded
                // below.
                CalenderFromMinutes = Integer.toString(calendar.get(Calendar.MINUTE));
                startMinute = calendar.get(Calendar.MINUTE);
                startHour = calendar.get(Calendar.HOUR_OF_DAY);
                calendar.setTime(sdf.parse(endTime));
                endHour = calendar.get(Calendar.HOUR_OF_DAY);
                CalenderToMinutes = Integer.toString(calendar.get(Calendar.MINUTE));
                endMinute = calendar.get(Calendar.MINUTE);

                // Show single-digit minutes as two digits
                if (CalenderFromMinutes.length() == 1) {
                    CalenderFromMinutes = "0" + CalenderFromMinutes;
                }
                if (CalenderToMinutes.length() == 1) {
                    CalenderToMinutes = "0" + CalenderToMinutes;
                }
            }
           // With 9:00 and 18:00 this reads "Booking Time should be between 9:00 Hours to 18:00
           // Hours". Hours are not padded.
           timeRangeMessage = timeRangeLabel+" "+startHour+":"+CalenderFromMinutes+" "+HourTo+" "+endHour+":"+CalenderToMinutes+ " " +Hour;
            dealerTimeText.setText("*" + timeRangeMessage);
        }catch (Exception e){
            // On a parse failure the hour fields keep their previous values, which are 0 on a
            // first run, and the dealer-time label is left unchanged.
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_ride_date_time_for_product_dealer);

        Button backButton = (Button) findViewById(R.id.btn_bck);
        backButton.setText("Book A Test Ride");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookATestRide_DealerActivity.this.finish();
            }
        });

        dealerTimeText = (TextView)findViewById(R.id.test_ride_booking_dealertime);

        startTime = getIntent().getStringExtra("StartTime");
        endTime = getIntent().getStringExtra("EndTime");
        dealerContactNumber = getIntent().getStringExtra("DealerContactNumber");

        HourList();

        dealerId = getIntent().getExtras().getString("DealerID");
        // Set before anything that may raise the static time-error popup.
        currentActivity = this;
        try {
            // Asynchronous. If the user books before it answers, existingRides is still null and
            // no duplicate check takes place.
            CallMyTestRidesListApi();
        }catch (Exception ex){ex.printStackTrace();}

        setCurrentDateTime();
        try {
            Button timePickerButton = (Button) findViewById(R.id.btnTimePicker);
            timePickerButton.setHint("Select Time");
            timePickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePickerDialog(v);
                }
            });


            Button datepickerButton = (Button) findViewById(R.id.btnDate);
            datepickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v);
                }
            });
            // The spinner is looked up and filled only when this call responds.
            getListofVehicle();
        }catch (Exception ex){ ex.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still belong to this instance, so a newer instance
        // created before this one is destroyed keeps its own references.
        if (currentActivity == this) {
            currentActivity = null;
            dateButton = null;
            timeButton = null;
        }
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_time_calender, container, false);
    }

    /**
     * Checks in order that a time is chosen, that a vehicle is selected, whether a ride is already
     * booked, that the time is not in the past and that it falls inside the fixed booking window;
     * only then does it post the lead.
     */
    private void bookARide(View v) {

        try {
            showProgressDialog();

            boolean isDateTimePassed = true;
            // Only the date is filled at start, so the time text is empty until TimePickerFragment
            // sets it.
            if (timeButton.getText().toString().equalsIgnoreCase("")){
                hideProgressDialog();
                popupForTimeError("Booking Time should be between 9:00 AM to 6:00 PM", v);
                return;
            }
            Context mcontext=v.getContext();
            Gson gson = new Gson();
            // The schema ID and bearer token come from JSON held in Storage and are read again on
            // each call.
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity =  gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
            String dealerName = getIntent().getExtras().getString("DealerName");

            // With an ArrayAdapter the item ID equals the position, so it can index VehicleList
            // directly.
            selectedVehiclePosition = (Long) vehicleSpinner.getSelectedItemId();
            if (selectedVehiclePosition == null || selectedVehiclePosition == Spinner.INVALID_ROW_ID){
                hideProgressDialog();
                Errorpopup(" !! Please Select Vehicle First ");
                return;
            }
            else {
              vehicleDocumentId = VehicleList.get(selectedVehiclePosition.intValue()).getDocumentId();
                if (existingRides != null) {
                    // Fills the booked fields that the check further down reads.
                    ComparisonOfRides(existingRides);
                }
            }

            // The time text has the form "HH:mm a". For "14:30 PM" the first six characters are
            // "14:30 ", giving "<date>T14:30 59"; the parse below reads only up to the minutes, so
            // the request is 14:30:00.
            String requestDate = dateButton.getText() + "T" + timeButton.getText().subSequence(0, 6) + "59";

            SimpleDateFormat sdf_format = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm");
            SimpleDateFormat requested_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dReqestDate = null;
            dReqestDate = sdf_format.parse(requestDate);
            // Re-formatted in device local time with no zone marker; this string is sent as
            // RequestedDateTime.
            String date_in_string = requested_format.format(dReqestDate);


            // Parsing with HH:mm drops the seconds, so the window runs from 09:00 to 15:59 on the
            // chosen date, whatever the dealer's hours.
            String dateFromButton = dateButton.getText() + "T" + "09" + ":" + "00" + ":" + "00";
            String dateToButton = dateButton.getText() + "T" + "15" + ":" + "59" + ":" + "59";

            Date dateFrom = sdf_format.parse(dateFromButton);
            Date dateTo = sdf_format.parse(dateToButton);

            //Date Time Validation
            Date dateCurrent = null;
            long currentMillis = System.currentTimeMillis();
            Timestamp timestamp = new Timestamp(currentMillis);
            int timeInterval = 2;
            Calendar calendar = Calendar.getInstance();
            // Sets the threshold two minutes before now, so a time picked just a moment ago still
            // passes. If now is 10:31, the threshold is 10:29 and a 10:30 request is accepted.
            calendar.setTimeInMillis(timestamp.getTime() - (timeInterval * 1 * 60 * 1000));

            dateCurrent = new Date(calendar.getTime().getTime());
            // Formatting and then parsing again drops the milliseconds from the threshold.
            String currentTime = requested_format.format(dateCurrent);
            Date dCurrentTime = requested_format.parse(currentTime);
            String selectedTime = requested_format.format(dReqestDate);
            Date dSelectedTime = requested_format.parse(selectedTime);

            // A request exactly at the threshold counts as not passed.
            if (dCurrentTime.after(dReqestDate)){
                isDateTimePassed = true;
            }
            else {
                 isDateTimePassed = false;
            }

            if (isDateTimePassed){
                hideProgressDialog();
                Errorpopup("Please select proper date and time!!! Date and Time should not be less than current date and time       ");
            }
            else {

                // after and before are strict, so 09:00 and 15:59 pass and 16:00 fails.
                if (dSelectedTime.after(dateTo) || dSelectedTime.before(dateFrom)){
                    hideProgressDialog();
                    Errorpopup("You can book test ride between 09:00 AM to 04:00 PM.");
                    return;
                }
                else if (vehicleDocumentId != null && dealerId != null) {

                    showProgressDialog();
                    // A match recorded by ComparisonOfRides leads to Errorpopup, whose OK button
                    // closes the activity.
                    if (vehicleDocumentId == bookedItemId && bookedItemId != null || dealerId == bookedDealerId && bookedDealerId != null || bookingStatus.equals("Booked")
                            || bookedRideStatus == "Completed" && bookedRideStatus != null) {
                        Errorpopup();
                    } else {

                        // The lead carries one LeadLines entry for the selected vehicle and is
                        // created with status "Requested".
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ItemId", VehicleList.get(selectedVehiclePosition.intValue()).getDocumentId());
                        jsonObject.put("ItemCode", VehicleList.get(selectedVehiclePosition.intValue()).getCode());
                        jsonObject.put("ItemName", VehicleList.get(selectedVehiclePosition.intValue()).getDisplayName());
                        jsonArray.put(jsonObject);

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("RequestedDateTime", date_in_string);
                        jsonObject1.put("CustomerId", identity.getContactId());
                        jsonObject1.put("OrganizationId", dealerId);
                        jsonObject1.put("OrganizationName", dealerName);
                        jsonObject1.put("IsTestRideRequired", "True");
                        jsonObject1.put("TestRideStatus", "Requested");
                        jsonObject1.put("LeadLines", jsonArray);
                        showProgressDialog();
                        // Posted asynchronously to the "Lead" schema with the stored bearer token.
                        BajajApplication.getmAPIService().booktestride(provision.getSchemaId("Lead"), jsonObject1.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                            @Override
                            public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {

                                // Only a successful HTTP response whose body also reports success
                                // counts; the thank-you popup then closes the activity on OK.
                                if (response.isSuccessful() && response.body().getIsRequestSuccessfull() ) {
                                    hideProgressDialog();
                                    popupThankYou();
                                } else {
                                    Errorpopup(" Something went wrong ");
                                }
                            }

                            @Override
                            public void onFailure(Call<DocumentView> call, Throwable t) {
                                System.out.println(t.getLocalizedMessage());
                                Errorpopup(" Something went wrong ");
                            }
                        });
                    }
                    // Runs as soon as enqueue returns, before the response arrives.
                    hideProgressDialog();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            hideProgressDialog();
            // Any exception above, including a parse error or a spinner that has not loaded yet,
            // ends here.
            Errorpopup(" Something went wrong ");
        }
    }

    /**
     * Confirms the booking; OK closes the activity.
     */
    public void popupThankYou() {

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.testride_booked_popup, null);
        builder.setView(dialoglayout);


        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                BookATestRide_DealerActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Booking entry point; it goes ahead only when checkForInternet reports a connection, and
     * otherwise shows the internet dialog.
     */
    public void BookTestRide(View view) {


        if(checkForInternet()) {

            bookARide(view);
        }
        else {
            showInternetDialog();
        }
    }
    public void showDatePickerDialog(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Sets the date button to today in dd-MMM-yyyy, the format bookARide parses, and leaves the
     * time empty.
     */
    private void setCurrentDateTime() {
        dateButton = (Button) findViewById(R.id.btnDate);
        timeButton = (Button) findViewById(R.id.btnTimePicker);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a", Locale.getDefault());

        try {

            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            dateButton.setText(myFormat.format(Calendar.getInstance().getTime()));

        } catch (Exception ex) {
            ex.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }
    }

    /**
     * Opens on today's date, refuses past dates with a toast and writes the chosen date in
     * dd-MMM-yyyy to the static dateButton.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Converts a yyyy-MM-dd'T'HH:mm:ss string to dd-MMM-yyyy and returns an empty string if it
         * cannot be parsed.
         */
        private String getDate(String time) {
            try {
                SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                return myFormat.format(fromUser.parse(time));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month starts at zero, hence the +1. For day 5 and month index 5 the
            // string is "5/6/<year>", and the dd/MM/yyyy parse accepts the single digits.
            String datePickerDate = day + "/" + (month + 1) + "/" + year;
            String todayDate;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                todayDate = sdf.format(calendar.getTime());

            Date pickedDate;
            // Start of today, so that today itself is not a past date
            Date currentDate = sdf.parse(todayDate);
                pickedDate = sdf.parse(datePickerDate);


            // Strict before, so a date equal to today's midnight, meaning today, is accepted.
            if (pickedDate.before(currentDate)){
                Toast.makeText(getActivity(),"Cannot select past date.",Toast.LENGTH_SHORT).show();
            }else {
                // Round-trips through the long format so that getDate yields the dd-MMM-yyyy text
                // that bookARide expects.
                dateButton.setText(getDate(dateFormat.format(pickedDate)));
            }

        } catch(Exception e){
            e.printStackTrace();
        }

    }
}

    /**
     * Checks a picked time against the dealer hours from HourList and writes accepted times to the
     * static timeButton.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // Opens on the current time; 24-hour mode follows the device setting.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only the time of day is formatted later, so the date part of this string does not
            // matter.
            String TimePickerDate = "00/00/0000 "+hourOfDay+":"+minute+":00";
            Boolean isTimewrong = false;
            SimpleDateFormat sdf_time = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());
            Date pickedTime = null;

            // Accepted times run from the opening time to the closing time inclusive, and at
            // endHour only minutes up to endMinute are allowed. With 9:00 and 18:00, 18:00 passes,
            // while 18:05 and 8:59 fail.
            if (hourOfDay * 60 + minute >= startHour * 60 + startMinute && hourOfDay <= endHour) {
                if (hourOfDay==endHour && minute>endMinute){
                    isTimewrong = true;
                }
            }
            else {
                    isTimewrong =  true;
                }

            if (isTimewrong){
                // Rejected times leave timeButton unchanged.
                popupForTimeError(timeRangeMessage, view);
                return;
            }

            try {
                pickedTime = sdf_time.parse(TimePickerDate);
                // HH gives a 24-hour hour plus a marker, so 14:05 becomes "14:05 PM". bookARide
                // relies on the first six characters having this layout.
                SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());
                timeButton.setText(timeSdf.format(pickedTime));
            }catch (Exception ex){
                ex.printStackTrace();
            }


        }
    }
    /**
     * Loads the user's test-ride leads from the "Lead" schema into existingRides. An empty list
     * leaves the field null, and without internet nothing is requested.
     */
    public void CallMyTestRidesListApi(){

        if(checkForInternet()) {

            try {
                Gson gson = new Gson();
                Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);

                String authorization = "Bearer " + identity.getAuthorization();
                String leadSchemaId = provision.getSchemaId("Lead");

                BajajApplication.getmAPIService().gettestridelist(leadSchemaId,authorization).enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        if(response.isSuccessful()&& response.body()!= null){
                            if(response.body().getIsRequestSuccessfull()) {
                                if (response.body().getData() != null && response.body().getData().size() > 0)
                                    existingRides = response.body().getData();
                            }
                            else
                            {
                                Toast.makeText(BookATestRide_DealerActivity.this, "  Something went wrong!!    ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(BookATestRide_DealerActivity.this, "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        Toast.makeText(BookATestRide_DealerActivity.this, "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                    }
                });

            }catch (Exception ex){ex.printStackTrace();}
          }
    }


    /**
     * Static so that TimePickerFragment can call it. It needs currentActivity to be set, and the
     * dialog closes only through the popupDone button.
     */
    static  public void popupForTimeError(String TimeMessage, View v){

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(v.getContext());

        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.error_popup_base, null);
        TextView errorText = (TextView) dialoglayout.findViewById(R.id.PopupText);
        errorText.setText(TimeMessage);
        Button popupCancelButton =  (Button) dialoglayout.findViewById(R.id.popupDone);
        builder.setView(dialoglayout);
        final android.support.v7.app.AlertDialog dialog = builder.show();
        popupCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });



    }

    //Lists Comparisons Section

    public void ComparisonOfRides(List<Datum> listRideToCompare) {
        // Matches on organization ID and the first lead line's item ID. Each match overwrites the
        // booked fields, so the last matching ride's status is the one kept.
        boolean isRecords = (listRideToCompare != null) & (listRideToCompare.size() > 0);
        if (isRecords) {
           for (Datum data : listRideToCompare) {
            // Only the first lead line of each ride is compared.
            if (data.getOrganizationId() != null && data.getLeadLines().get(0).getItemId() != null && dealerId != null && vehicleDocumentId != null)
            if (data.getOrganizationId().equals(dealerId) && data.getLeadLines().get(0).getItemId().equals(vehicleDocumentId)) {
                bookedDealerId   = data.getOrganizationId();
                bookedItemId     = data.getLeadLines().get(0).getItemId();
                bookingStatus    = "Booked";
                bookedRideStatus = data.getTestRideStatus();
            }
          }
        }
    }
    /**
     * Reuses the booked-popup layout with an error icon. OK closes the activity, so booking starts
     * over from the previous screen.
     */
    public void Errorpopup(){

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.testride_booked_popup, null);
        testRideBookedText = (TextView)dialoglayout.findViewById(R.id.testrideBookedpopup);
        popupHeadingText   = (TextView)dialoglayout.findViewById(R.id.headingpopup);
        popupLogo = (ImageView) dialoglayout.findViewById(R.id.popuplogoo);
        popupLogo.setImageResource(R.drawable.ic_error_skybule);
        popupHeadingText.setText(BajajApplication.APPLICATION_NAME);
        testRideBookedText.setText("Test ride already booked for this product and for this dealer,if you want to book again please delete previous one in 'Explore Product'. ");
        builder.setView(dialoglayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                BookATestRide_DealerActivity.this.finish();
            }
        });
        builder.show();
    }
    /**
     * Loads the products for the "Item" schema. On success, each item's display name becomes the
     * spinner entry at the same index as in VehicleList.
     */
    private void getListofVehicle() {

        try {

            Context mcontext = getApplicationContext();
            Gson gson = new Gson();
            Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity identity =  gson.fromJson(Storage.getInstance().getString("Identity"),Identity.class);
                BajajApplication.getmAPIService().allProductList(provision.getSchemaId("Item"),5000,0,"Bearer " + identity.getAuthorization()).enqueue(new Callback<AllProductList>() {
                    @Override
                    public void onResponse(Call<AllProductList> call, Response<AllProductList> response) {
                        if(response.isSuccessful()){
                            if(response.body() !=null){
                                VehicleList = response.body().getData();

                                // The spinner is found only here, so vehicleSpinner stays null
                                // until this response arrives.
                                vehicleSpinner = (Spinner) findViewById(R.id.vehicelListforDealers);
                                List<String> vehicleName = new ArrayList<String>();
                                for(int i=0; i<VehicleList.size(); i++)
                                    vehicleName.add(VehicleList.get(i).getDisplayName());
                                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_product_dealer, vehicleName);
                                vehicleSpinner.setAdapter(dataAdapter1);
                                vehicleSpinner.setBackgroundColor(Color.TRANSPARENT);

                            }
                            else{
                                Toast.makeText(BookATestRide_DealerActivity.this, " No Vehicle List! ", Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            Toast.makeText(BookATestRide_DealerActivity.this, " No Response ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AllProductList> call, Throwable t) {
                        Toast.makeText(BookATestRide_DealerActivity.this, " No Response ", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception ex) {ex.printStackTrace();}
    }


}
