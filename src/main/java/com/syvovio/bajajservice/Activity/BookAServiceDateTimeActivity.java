/*
 * Lets a user pick a date, hour and minute for a vehicle service appointment and sends the booking
 * through the app's REST service. onCreate reads the AppType extra, which chooses the hour range,
 * the theme and the date rules. It fills the hour and minute spinners and, for IBAPP, first asks
 * the dealer whether next-day booking is allowed before it sets the default date. The date picker
 * fragment and setBookingTime write the static IsValidDate and IsValidTime flags and the static
 * date and time buttons, which bookservice reads. A press on bookservice starts asynchronous calls
 * in a fixed order: vehicle details, the appointment list, details of the newest appointment, then
 * bookAService, which checks the configured time window and creates the appointment.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AppointmentListResponse;
import com.syvovio.b2c.api.model.CreateAppointment;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.bajajservice.Adapter.CustomSpinnerAdapterServiceBooking;
import com.syvovio.bajajservice.Adapter.TimeSpinnerAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAServiceDateTimeActivity extends BaseActivity {


    private static final int REQUEST_EXIT = 100;
    /**
     * Shared flags. IsValidTime is written by setBookingTime and the clock picker, IsValidDate by
     * the calendar picker, and bookservice reads both. Both start true; being static, IsValidTime
     * carries over into the next instance of this screen, while onCreate resets IsValidDate.
     */
    public static Boolean IsValidTime = true;
    public static Boolean IsValidDate = true;
    /**
     * Static so the static picker fragments can write the chosen date and time into them; onCreate
     * rebinds them to each new instance's views. Their texts are also the data: bookAService and
     * setBookingTime parse dateButton as dd-MMM-yyyy and the start of timeButton as HH:mm, so any
     * text written to them must keep those shapes.
     */
    private static Button dateButton, timeButton;

    /**
     * Set to the current instance in onCreate. TimePickerFragment's toast and ErrorpopupService
     * use it as their context, and ErrorpopupService finishes it.
     */
    private static Activity activity;
    TextView minutesLabel, hoursLabel, timeLabel, dateLabel, nextButton, dateTimeLabel1, dateTimeLabel2, dealerLabel;
    /**
     * phoneNo is filled from the PhoneNo extra only when a thank-you popup opens, and placeCall
     * dials it when it is non-null. componentNo comes from the ComponentNo extra and is sent in
     * the booking JSON.
     */
    String phoneNo = null, componentNo;
    /**
     * Set from the vehicle-details response. The request chain passes getVehicleDetails' parameter
     * on to the appointment list, not this field.
     */
    String itemId;
    ImageView popupLogo;
    TextView popupStatus;
    TextView popupMessage;
    TextView validTimeMessage;

    public TextView txthoursService;
    public TextView txtminsService;

    public Spinner spn_bookservice_hours;
    public Spinner spn_bookservice_mins;
    public Dialog timeDialogService;

    /**
     * Both maps are replaced in onCreate by the serializable intent extras. A missing extra leaves
     * null, which each caption lookup in this class checks before use.
     */
    HashMap<String, String> captionsInstallBase = new HashMap<>();
    HashMap<String, String> captionsService = new HashMap<>();

    View dateTimeView;
    /**
     * Guards against sending the booking chain twice. bookservice sets it before the first
     * request; it is cleared after a validation popup or a failure in the request chain, in both
     * thank-you popups and in onDestroy.
     */
    private static Boolean IsClickable = false;
    /**
     * The range header without its leading asterisk, set in onCreate. bookAService shows it when
     * checkDateValidation rejects the chosen time. It stays null when no hours are configured.
     */
    private String GlobalValidationMessage;
    Button backButton;
    private Button call_dealer_popup;
    private Button ic_done;

    String  appType;

    /**
     * English defaults; SetLocalizedLabels replaces each one with its caption when the caption map
     * holds the matching key.
     */
    String pastTimeMessage = "Cannot select Past Time";
    String pastDateMessage = "Cannot select Past Date";
    String selectBookingTimeMessage = "Please select Booking Time";
    String bookingTimeRangeMessage = "Booking Time should be between";
    String selectHourText = "Select Hour", selectMinutesText = "Select Minutes";

    TimeSpinnerAdapter minsAdapter;
    TimeSpinnerAdapter hoursAdapter;
    /**
     * Copy of appType for DatePickerFragment, which is a static class and cannot reach the
     * instance field. onCreate writes it before the date button can be pressed.
     */
    private static String appTypeStatic;
    private String HourTo = "Hours to", Hour = "Hours";
    private String BookingTimeNotConfigures = "Booking Time is not Configured";
    /**
     * Minute bounds of the first and last bookable hour, kept as text. Only HourList's IBAPP
     * branch changes them; for the other app types they stay "00". checkDateValidation compares
     * them with the chosen minute, and the IBAPP range header prints them.
     */
    private String CalenderFromMinutes = "00", CalenderToMinutes = "00";

    /**
     * Static so DatePickerFragment can read it. getDealerDetails writes it from the dealer
     * response. onCreate does not reset it, so the catch block in getDealerDetails may read a
     * value left by an earlier instance of this screen.
     */
    private static boolean isNextDayServiceBookingAllowedNormal = false;

    /**
     * Clock dialog opened by showTimePickerDialog. It starts at the current time, follows the
     * device's 12 or 24 hour setting, and onTimeSet writes the accepted time into the static
     * timeButton.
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
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            int hour = hourOfDay;
            int min = minute;
            // The all-zero date only gives the parser a full pattern to read; only the hour and
            // minute of the parsed value are formatted afterwards. Example: hour 14 and minute 5
            // give "00/00/0000 14:5:00", which the single-m pattern reads as 14:05 and convertTime
            // shows as "2:05 PM".
            String time1 = "00/00/0000 " + hour + ":" + min + ":00";
            Date date = null;
            SimpleDateFormat selectTime = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());

            try {
                date = selectTime.parse(time1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SimpleDateFormat convertTime = new SimpleDateFormat("h:mm a", Locale.getDefault());

            // Hours 9 through 15 pass, so 15:59 is the latest accepted time and 16:00 is refused.
            // A refused time leaves the button text unchanged, shows the toast and sets the shared
            // flag false.
            if ((hour >= 9) && (hour < 16)) {
                IsValidTime = true;
                timeButton.setText(convertTime.format(date));
            } else {
                IsValidTime = false;
                Toast.makeText(activity, "Booking time should be between 9 AM to 4 PM. Please select again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Calendar dialog opened from dateButton. Its lowest selectable day depends on appTypeStatic
     * and isNextDayServiceBookingAllowedNormal, and onDateSet writes the chosen day to dateButton
     * as dd-MMM-yyyy text and sets IsValidDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Only IBAPP gets a lower limit. Without next-day booking the limit matches
            // setCurrentDateTimeIB: before noon it is one day ahead, from noon on two days ahead.
            // With next-day booking it is one day ahead. One day is 86,400,000 ms and two days
            // 172,800,000 ms, both within int range before they are added to the long clock value.
            if (appTypeStatic.equalsIgnoreCase("IBAPP")) {

                if (!isNextDayServiceBookingAllowedNormal) {
                    // Create a new instance of DatePickerDialog and return it
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                    } else
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24) + (1000 * 60 * 60 * 24));
                    return datePickerDialog;
                } else {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                    return datePickerDialog;
                }
            } else
                return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker counts months from 0, hence the +1. The numbers are not zero-padded, e.g.
            // day 5 of month index 2 gives "5/3/<year>", which the dd/MM pattern still reads.
            String selectDate = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat selectformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date convertedActivityDate = Calendar.getInstance().getTime();
                Date selectedDate = selectformat.parse(selectDate);
                long t = System.currentTimeMillis();
                Timestamp ts = new Timestamp(t);
                // Builds midnight of today in local time, so only days before today are flagged;
                // today itself counts as valid.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(ts.getTime());
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);

                Timestamp currenttimestamp = new Timestamp(cal.getTime().getTime());

                // Both branches show the date. A past date is only flagged, and bookservice later
                // refuses it with the past-time popup.
                if (selectedDate.before(currenttimestamp)) {
                    IsValidDate = false;
                    dateButton.setText(getDate(sdf.format(selectedDate))); // Set its date to dateDisplay
                } else {
                    IsValidDate = true;
                    dateButton.setText(getDate(sdf.format(selectedDate))); // Set its date to dateDisplay
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reformats a yyyy-MM-dd'T'HH:mm:ss string to dd-MMM-yyyy, the form the activity parses
         * back from dateButton. The month abbreviation follows the default locale, the same locale
         * the parsing code uses. A string that fails to parse yields an empty string, which would
         * blank the button.
         */
        private String getDate(String parseTime) {

            String strConvertedTime = "";

            SimpleDateFormat readingFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat convertedFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date d = null;
            try {
                d = readingFormat.parse(parseTime);
                strConvertedTime = convertedFormat.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return strConvertedTime;
        }

    }

    /**
     * Builds the bookable hours as text, one entry per whole hour, for the spinner, the popup
     * list, checkDateValidation and the range header. It is recomputed on each call, and the IBAPP
     * branch rewrites CalenderFromMinutes and CalenderToMinutes every time from the StartTime and
     * EndTime extras. MCAPP gets 9 to 14 and other app types 9 to 16. Any exception, a null
     * appType included, returns the list gathered so far, which for IBAPP is empty because its
     * hours are added last.
     */
    private List<String> HourList() {
        List<String> hourList = new ArrayList<String>();
        try {
            if (appType.equalsIgnoreCase("IBAPP")) {

                // The first parse reads times with a literal trailing Z as UTC. outputFormat then
                // renders them in the device zone, so a UTC bound moves by the zone's offset
                // before its hour is taken.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm a");
                outputFormat.setTimeZone(TimeZone.getDefault());

                startTime = getIntent().getStringExtra("StartTime");
                endTime = getIntent().getStringExtra("EndTime");

                // An all-zero time in the extras is replaced by default bounds of 09:00 and 16:00
                // local time. Without a trailing Z the fallback below reads them unshifted.
                if (startTime != null && startTime.equals("0001-01-01T00:00:00"))
                    startTime = "0001-01-01T09:00:00";

                if (endTime != null && endTime.equals("0001-01-01T00:00:00"))
                    endTime = "0001-01-01T16:00:00";


                // When either extra is missing, no hours are added and the IBAPP list stays empty.
                if (startTime != null && endTime != null) {

                    Date date1 = null, date2 = null;

                    Calendar calendar = Calendar.getInstance();

                    // A string without the trailing Z fails the first pattern and is read again by
                    // the fallback as local time. If both parses fail, date1 stays null,
                    // outputFormat.parse of the empty string throws, and the outer catch returns
                    // an empty list.
                    try {
                        date1 = format.parse(startTime);
                    } catch (ParseException e) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            date1 = simpleDateFormat.parse(startTime);
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                        e.printStackTrace();

                    }
                    // Formatting and parsing back with outputFormat leaves only the local hour and
                    // minute in calendar. Example: "0001-01-01T09:30:00" without Z gives start
                    // hour 9 and CalenderFromMinutes "30".
                    calendar.setTime(outputFormat.parse(date1 != null ? outputFormat.format(date1) : ""));
                    int startHour1 = calendar.get(Calendar.HOUR_OF_DAY);
                    CalenderFromMinutes = Integer.toString(calendar.get(Calendar.MINUTE));

                    try {
                        date2 = format.parse(endTime);
                    } catch (ParseException e) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            date2 = simpleDateFormat.parse(endTime);
                        } catch (Exception ex) {
                            e.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    calendar.setTime(outputFormat.parse(date2 != null ? outputFormat.format(date2) : ""));
                    int startHour2 = calendar.get(Calendar.HOUR_OF_DAY);
                    CalenderToMinutes = Integer.toString(calendar.get(Calendar.MINUTE));

                    // Integer.toString gives "0" for a whole hour, which is turned into "00" to
                    // match the minute list and the header. Other one-digit minutes such as "5"
                    // stay unpadded; the IBAPP checks in checkDateValidation compare them as
                    // integers.
                    if (CalenderFromMinutes.equalsIgnoreCase("0"))
                        CalenderFromMinutes = "00";

                    if (CalenderToMinutes.equalsIgnoreCase("0"))
                        CalenderToMinutes = "00";

                    // Inclusive at both ends: start 9 and end 16 give the eight entries 9 through
                    // 16. An end hour before the start hour leaves the list empty.
                    for (int i = startHour1; i <= startHour2; i++) {

                        hourList.add("" + i);

                    }
                }
            } else if (appType.equalsIgnoreCase("MCAPP")) {
                hourList.add("9");
                hourList.add("10");
                hourList.add("11");
                hourList.add("12");
                hourList.add("13");
                hourList.add("14");
            } else {
                hourList.add("9");
                hourList.add("10");
                hourList.add("11");
                hourList.add("12");
                hourList.add("13");
                hourList.add("14");
                hourList.add("15");
                hourList.add("16");
            }
        } catch (Exception ignored) {

        }

        return hourList;
    }

    String startTime;
    String endTime;

    /**
     * Quarter-hour choices as two-digit text; setBookingTime and checkDateValidation parse them as
     * integers, so entries must stay numeric.
     */
    private List<String> MinList() {

        List<String> minList = new ArrayList<String>();

        minList.add("00");
        minList.add("15");
        minList.add("30");
        minList.add("45");

        return minList;
    }

    /*Name  :setLocalizedLabels
       Function : function is called to set localization text
       Params : none
    */
    private void SetLocalizedLabels() {
        // Binds the label views and, for each key found in captionsInstallBase, replaces a label
        // or a stored message with its caption. backButton must already be bound, which onCreate
        // does before calling this. A key that is absent keeps the English default, and keys are
        // matched exactly as written here.
        dealerLabel = findViewById(R.id.select_dealer_text);
        dateTimeLabel1 = findViewById(R.id.select_date_time_text1);
        dateTimeLabel2 = findViewById(R.id.select_date_time_text2);
        dateLabel = findViewById(R.id.txt_dateservice);
        timeLabel = findViewById(R.id.txt_time1);
        nextButton = findViewById(R.id.nextBtn);
        minutesLabel = findViewById(R.id.Minutes);
        hoursLabel = findViewById(R.id.Hours);
        txthoursService = findViewById(R.id.txtHoursService);
        txtminsService = findViewById(R.id.txtMinsService);
        TextView txt_second_warning = findViewById(R.id.second_warning);

        if (captionsInstallBase != null) {

            if (captionsInstallBase.containsKey("Select Delaer")) {
                dealerLabel.setText(captionsInstallBase.get("Select Delaer"));
            }

            if (captionsInstallBase.containsKey("Select Date and time")) {
                dateTimeLabel1.setText(captionsInstallBase.get("Select Date and time"));
                dateTimeLabel2.setText("");
            }

            if (captionsInstallBase.containsKey("Book a service")) {
                backButton.setText(captionsInstallBase.get("Book a service"));
            }

            if (captionsInstallBase.containsKey("Select Preferred Date")) {
                dateLabel.setText(captionsInstallBase.get("Select Preferred Date"));
            }

            if (captionsInstallBase.containsKey("Select Preferred Time")) {
                timeLabel.setText(captionsInstallBase.get("Select Preferred Time"));
            }

            if (captionsInstallBase.containsKey("Book")) {
                nextButton.setText(captionsInstallBase.get("Book"));
            }


            // Hour and HourTo go into the range header that onCreate builds after this method, so
            // this has to run first.
            if (captionsInstallBase.containsKey("Hours")) {
                hoursLabel.setText(captionsInstallBase.get("Hours"));
                Hour = captionsInstallBase.get("Hours");
            }

            if (captionsInstallBase.containsKey("Hours to")) {
                HourTo = captionsInstallBase.get("Hours to");
            }

            if (captionsInstallBase.containsKey("Minutes")) {
                minutesLabel.setText(captionsInstallBase.get("Minutes"));
            }

            if (captionsInstallBase.containsKey("Cannot select Past Time")) {
                pastTimeMessage = captionsInstallBase.get("Cannot select Past Time");
            }

            if (captionsInstallBase.containsKey("Cannot select Past Date")) {
                pastDateMessage = captionsInstallBase.get("Cannot select Past Date");
            }

            if (captionsInstallBase.containsKey("Please select Booking Time")) {
                selectBookingTimeMessage = captionsInstallBase.get("Please select Booking Time");
            }

            if (captionsInstallBase.containsKey("Booking Time should be between")) {
                bookingTimeRangeMessage = captionsInstallBase.get("Booking Time should be between");
            }

            // The hint and the stored text stay in step: bookservice shows selectHourText when no
            // hour has been chosen, and setTimeData uses it as the popup title.
            if (captionsInstallBase.containsKey("Select Hour")) {
                txthoursService.setHint(captionsInstallBase.get("Select Hour"));
                selectHourText = captionsInstallBase.get("Select Hour");
            }

            if (captionsInstallBase.containsKey("Select Minutes")) {
                txtminsService.setHint(captionsInstallBase.get("Select Minutes"));
                selectMinutesText = captionsInstallBase.get("Select Minutes");
            }

            if (captionsInstallBase.containsKey("Booking Time is not Configured")) {
                BookingTimeNotConfigures = captionsInstallBase.get("Booking Time is not Configured");
            }

            if (captionsInstallBase.containsKey("You can book a service for the next day only before 12.00 P.M Noon")) {
                txt_second_warning.setText(captionsInstallBase.get("You can book a service for the next day only before 12.00 P.M Noon"));
            }

        }
    }

    /**
     * Last step of the booking chain. If checkDateValidation accepts the chosen time, it builds
     * the appointment JSON from the intent extras, the stored identity and the two button texts
     * and posts it; otherwise it shows the range message. Every path ends in a popup or, after an
     * exception, in bookingFailed.
     */
    private void bookAService() {

        try {

            if (!checkDateValidation()) {
                BajajApplication.postAnalyticsActions("MC BOOK SERVICE SUBMIT CLICK EVENT", "MC BOOK SERVICE DATE TIME SELECTION SCREEN");
                getApplicationContext();
                final Gson gson = new Gson();
                final Provision provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                // getExtras() must be non-null here. The string extras may be null, and org.json's
                // put with a null value leaves the key out of the object.
                String orgID = getIntent().getExtras().getString("ParentOrganizationID");
                String delaerId = getIntent().getExtras().getString("DealerID");
                String ibId = getIntent().getExtras().getString("IBID");
                String regNo = getIntent().getExtras().getString("RegistrationNo");
                String modelID = getIntent().getExtras().getString("ModelID");
                // Joins the two button texts, e.g. "<dd-MMM-yyyy>T10:15 AM". Parsing stops after
                // the minutes and leaves " AM" unread, so the hour must already be in 24-hour
                // form, which setBookingTime's HH pattern provides.
                String dateTimeText = dateButton.getText() + "T" + timeButton.getText();

                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
                Date date = inputFormat.parse(dateTimeText);

                String formattedDate = outputFormat.format(date);

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("RegistrationNo", regNo);
                // The same local time, with no zone, goes to both AppointmentDate and
                // BookingDateTime; DealerID is sent as OrganizationId.
                jsonObject.put("AppointmentDate", formattedDate);
                jsonObject.put("OrganizationId", delaerId);
                jsonObject.put("ParentOrganizationId", orgID);
                jsonObject.put("IBID", ibId);
                jsonObject.put("BookingDateTime", formattedDate);
                jsonObject.put("ModelID", modelID);
                jsonObject.put("ComponentNo", componentNo);
                // If either stored JSON value deserializes to null, the NullPointerException lands
                // in the catch below and ends in bookingFailed.
                jsonObject.put("ContactId", identity.getContactId());

                BajajApplication.getmAPIService()
                        .createappointment(provision.getSchemaId("ServiceAppointment"), jsonObject.toString(), "Bearer " + identity.getAuthorization())
                        .enqueue(new Callback<CreateAppointment>() {

                            @Override
                            public void onFailure(Call<CreateAppointment> call, Throwable t) {
                                bookingFailed();
                            }

                            @Override
                            public void onResponse(Call<CreateAppointment> call, Response<CreateAppointment> response) {
                                // Success needs both an HTTP success and the body's own request
                                // flag. Either kind of failure hides the loader and clears the
                                // guard so the user can press Book again.
                                if (response.isSuccessful()) {
                                    if (response.body().getIsRequestSuccessfull()) {
                                        if (appType.equalsIgnoreCase("PBAPP")) {
                                            popupThankYouPB();
                                        } else {
                                            popupThankYou();
                                        }
                                    } else {
                                        hideProgressDialog();
                                        IsClickable = false;
                                        Errorpopup("Something went wrong");
                                    }

                                } else {
                                    hideProgressDialog();
                                    IsClickable = false;
                                    showErrorDialog(BookAServiceDateTimeActivity.this, response.errorBody());
                                }
                            }

                        });
            } else {
                // The progress dialog was already hidden when the vehicle details arrived, so this
                // branch only shows the range message and clears the guard.
                if (appType.equalsIgnoreCase("PBAPP")) {
                    ErrorpopupPB(GlobalValidationMessage);
                } else {
                    Errorpopup(GlobalValidationMessage);
                }
                IsClickable = false;
            }
        } catch (Exception e) {
            // Parse errors in the button texts, an empty hour list and missing stored data all end
            // here.
            e.printStackTrace();
            bookingFailed();
        }


    }

    /**
     * Returns true when the chosen time falls outside the configured minutes of the first or last
     * hour; middle hours always pass. It reads the hour and minute text views, not the spinners.
     * Example for IBAPP with bounds 9:30 and 17:15: 9:15 is rejected since 15 < 30, 17:30 is
     * rejected since 30 > 15, and 12:45 passes.
     */
    private boolean checkDateValidation() {
        int selectedHourPosition = HourList().size();

        // Non-numeric minute text throws NumberFormatException, and an empty HourList makes get(0)
        // throw; both reach bookAService's catch.
        if (txthoursService.getText().toString().equalsIgnoreCase(HourList().get(0))
                && (Integer.parseInt(txtminsService.getText().toString()) < Integer.parseInt(CalenderFromMinutes))) {

            return true;

        } else if (txthoursService.getText().toString().equalsIgnoreCase(HourList().get(selectedHourPosition - 1))) {

            int SelectedMinutesPosition = Integer.parseInt(txtminsService.getText().toString());

            // For PBAPP, HourList never sets CalenderToMinutes, so at the last hour (16) only
            // minute "00" passes. MCAPP has no last-hour check.
            if ((appType.equalsIgnoreCase("IBAPP")) && (SelectedMinutesPosition > Integer.parseInt(CalenderToMinutes))) {

                return true;

            } else if ((appType.equalsIgnoreCase("PBAPP")) && (!txtminsService.getText().toString().equalsIgnoreCase(CalenderToMinutes))) {

                return true;
            }

        }
        return false;
    }

    /**
     * Loads the newest appointment and decides whether a new booking may be made. A null datum
     * starts no request, so the chain stops there with the guard still set.
     */
    private void getAppointmentDetails(Datum datum) {

        final Gson gson = new Gson();
        final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        final Provision schemaResponse = gson.fromJson(Storage.getInstance()
                .getString("ProvisionData"), Provision.class);

        if (datum != null) {
            BajajApplication.getmAPIService()
                    .getAppointmentDetails(schemaResponse.getSchemaId("ServiceAppointment"), datum.getDocumentId(), "Bearer " + identity.getAuthorization())
                    .enqueue(new Callback<VehicleAppointmentDeatils>() {

                        @Override
                        public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                            bookingFailed();
                        }

                        @Override
                        public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {

                            // An appointment counts as open when its status is null or is none of
                            // Cancelled, CancelledbyUser, CancelledbyDealer, closed and Completed;
                            // an open one blocks the booking. An unsuccessful response or empty
                            // body goes on to bookAService, so a failed lookup does not stop the
                            // booking.
                            if (response.body() != null && response.isSuccessful()
                                    && (response.body().getAppointmentStatus() == null || !response.body().getAppointmentStatus().equalsIgnoreCase("Cancelled") && (!response.body().getAppointmentStatus().equalsIgnoreCase("CancelledbyUser")) &&
                                    (!response.body().getAppointmentStatus().equalsIgnoreCase("CancelledbyDealer")) && (!response.body().getAppointmentStatus().equalsIgnoreCase("closed")) &&
                                    (!response.body().getAppointmentStatus().equalsIgnoreCase("Completed")))) {

                                if (appType.equalsIgnoreCase("PBAPP")) {

                                    // These popups finish the screen on OK; onDestroy then clears
                                    // IsClickable.
                                    ErrorpopupPB();
                                } else {

                                    Errorpopup();
                                }
                            } else {
                                bookAService();
                            }
                        }
                    });
        }

    }

    /**
     * Fetches page 0 with up to 100 appointments for the given id and passes the newest to
     * getAppointmentDetails. A failed call, an unsuccessful response or an empty list goes
     * straight to bookAService, so the check only blocks when an open appointment is actually
     * found.
     */
    private void getAppointmentList(String Ibid, VehicleDetail vehicle) {
        final Gson gson = new Gson();
        final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        final Provision schemaResponse = gson.fromJson(Storage.getInstance()
                .getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService()
                .getAppointmentList(schemaResponse.getSchemaId("ServiceAppointment"), "Bearer " + identity.getAuthorization(), 0, 100, Ibid)
                .enqueue(new Callback<AppointmentListResponse>() {

                    @Override
                    public void onFailure(Call<AppointmentListResponse> call, Throwable t) {

                        bookAService();
                    }

                    @Override
                    public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {

                        if (response.body() != null && response.isSuccessful()
                                && response.body().getIsRequestSuccessfull() && response.body().getData() != null && response.body().getData().size() > 0) {

                            // sort by document date, then reverse so the newest comes first
                            Collections.sort(response.body().getData(), new Comparator<Datum>() {
                                @Override
                                public int compare(Datum obj1, Datum obj2) {
                                    try {
                                        // The pattern reads up to the seconds; within the same
                                        // second, the fractional part decides. A DocumentDateTime
                                        // in any other shape throws out of the sort.
                                        int result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(obj1.getDocumentDateTime()).compareTo(
                                                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(obj2.getDocumentDateTime()));
                                        return result != 0 ? result : obj1.getDocumentDateTime().compareTo(obj2.getDocumentDateTime());
                                    } catch (Exception e) {
                                        throw new IllegalArgumentException(e);
                                    }
                                }
                            });

                            Collections.reverse(response.body().getData());

                            // Only the newest appointment is checked; older ones are not looked
                            // at.
                            Datum datum = response.body().getData().get(0);

                            getAppointmentDetails(datum);

                        } else {
                            bookAService();
                        }
                    }
                });
    }

    /**
     * Asks the dealer whether next-day booking is allowed and picks the default date from the
     * answer: setCurrentDateTime when it is allowed, setCurrentDateTimeIB when it is not. Without
     * internet only the internet dialog is shown and no default date is set.
     */
    private void getDealerDetails(String Orgid) {
        try {
            if (checkForInternet()) {
                showProgressDialog();
                final Gson gson = new Gson();
                final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                final Provision schemaResponse = gson.fromJson(Storage.getInstance()
                        .getString("ProvisionData"), Provision.class);

                BajajApplication.getmAPIService().getdealerdetails(schemaResponse.getSchemaId("BusinessEntity"),
                        Orgid,
                        "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerDetails>() {
                    @Override
                    public void onFailure(Call<DealerDetails> call, Throwable t) {

                        // On a network failure the default falls back to setCurrentDateTime, which
                        // for IBAPP means tomorrow, and the static flag keeps its previous value.
                        hideProgressDialog();
                        setCurrentDateTime();
                    }

                    @Override
                    public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                        hideProgressDialog();
                        // An unsuccessful response or empty body sets no default date and leaves
                        // the warning as the layout shows it.
                        if (response.body() != null && response.isSuccessful()) {

                            if (response.body().getIsNextDayServiceBookingAllowed()) {

                                isNextDayServiceBookingAllowedNormal = true;
                                TextView txt_second_warning = findViewById(R.id.second_warning);
                                txt_second_warning.setVisibility(View.GONE);
                                setCurrentDateTime();
                            } else {
                                isNextDayServiceBookingAllowedNormal = false;
                                TextView txt_second_warning = findViewById(R.id.second_warning);
                                txt_second_warning.setVisibility(View.VISIBLE);
                                setCurrentDateTimeIB();
                            }
                        }
                    }
                });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {
            // Reached for exceptions thrown while starting the call, such as missing stored
            // identity or provision data. The date is then chosen from the flag's current value.
            hideProgressDialog();
            if (isNextDayServiceBookingAllowedNormal) {
                setCurrentDateTime();
                e.printStackTrace();
            } else {
                setCurrentDateTimeIB();
                e.printStackTrace();
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission. The
     * booking already exists at this point, so the screen finishes with RESULT_OK.
     */
    private void placeCall() {

        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        if (phoneNo != null) {
            phoneIntent.setData(Uri.parse("tel:" + phoneNo));
            startActivity(phoneIntent);
            setResult(RESULT_OK, null);
            finish();
        } else {
            if (appType.equalsIgnoreCase("PBAPP")) {
                ErrorpopupPB("Cannot select Past Time");
            } else {
                Errorpopup(pastTimeMessage);
            }
        }

    }

    /**
     * Puts default values in the date and time buttons: now, moved one day ahead for IBAPP. The
     * time is shown as "h:mm a", e.g. "3:07 PM"; bookservice calls setBookingTime, which replaces
     * it with the spinner choice in 24-hour form before bookAService parses it.
     */
    private void setCurrentDateTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            SimpleDateFormat selectformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateDisplayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            Date activityDate = Calendar.getInstance().getTime();
            String date1 = dateDisplayFormat.format(activityDate);

            // IBAPP only reaches this method through getDealerDetails, when next-day booking is
            // allowed or the dealer call failed.
            if (appType.equalsIgnoreCase("IBAPP")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(activityDate);
                cal.add(Calendar.DATE, 1);

                Date convertedDate = cal.getTime();
                date1 = dateDisplayFormat.format(convertedDate);

                activityDate = convertedDate;
            }
            timeButton.setText(sdfTime.format(activityDate));
            dateButton.setText(date1);
        } catch (Exception ex) {
            ex.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }
    }

    /**
     * Default date for dealers without next-day booking: tomorrow before noon, the day after
     * tomorrow from noon on, the same rule as DatePickerFragment's lower limit. Example: at 11:59
     * the default is tomorrow, at 12:00 it is two days ahead.
     */
    private void setCurrentDateTimeIB() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            SimpleDateFormat selectformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateDisplayFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            Date activityDate = Calendar.getInstance().getTime();
            String date1 = dateDisplayFormat.format(activityDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(activityDate);

            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12)
                cal.add(Calendar.DAY_OF_MONTH, 1);
            else
                cal.add(Calendar.DAY_OF_MONTH, 2);

            Date convertedDate = cal.getTime();
            date1 = dateDisplayFormat.format(convertedDate);

            activityDate = convertedDate;
            timeButton.setText(sdfTime.format(activityDate));
            dateButton.setText(date1);
        } catch (Exception ex) {
            ex.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }
    }

    /**
     * Restyles the screen for PBAPP with black backgrounds, white and orange text, the Arial font
     * and PB drawables. It must run after the spinners and hour and minute text views are bound,
     * which onCreate does before calling it. setMargins takes raw pixels, so the 18 is not scaled
     * by screen density.
     */
    private void setThemePB() {

        View dateTimeLinear = (View) findViewById(R.id.view_datetime);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) dateTimeLinear.getLayoutParams();
        layoutParams.setMargins(18, 0, 0, 0);

        Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);

        RelativeLayout btnBookService = findViewById(R.id.relative_book_service_button);
        LinearLayout linearDateTime = findViewById(R.id.linear_date_time_new);
        RelativeLayout layoutMain = findViewById(R.id.layout_linear);

        Button btnTimePicker = findViewById(R.id.btnTimePicker);
        Button btnDate = findViewById(R.id.btnDate);

        TextView dateLabel = findViewById(R.id.txt_dateservice);
        dateLabel.setTypeface(typeface);
        TextView timeLabel = findViewById(R.id.txt_time1);
        timeLabel.setTypeface(typeface);

        ImageView selectDealerImg = findViewById(R.id.select_dealer_img);
        ImageView selectDateTimeImg = findViewById(R.id.select_date_time_pb_img);

        TextView selectDealerTxt = findViewById(R.id.select_dealer_text);
        TextView selectDateTimeTxt1 = findViewById(R.id.select_date_time_text1);
        TextView selectDateTimeTxt2 = findViewById(R.id.select_date_time_text2);

        View view = findViewById(R.id.select_date_view);

        LinearLayout linearSelectDate = findViewById(R.id.bookservice_header_selectdate_layout);
        LinearLayout linear_date_time = findViewById(R.id.laout_datetime);

        backButton.setTextColor(getResources().getColor(R.color.colorOrange));
        backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backarrow_pb, 0, 0, 0);
        backButton.setTypeface(typeface);


        dateLabel.setTextColor(getResources().getColor(R.color.colorOrange));
        timeLabel.setTextColor(getResources().getColor(R.color.colorOrange));

        selectDateTimeTxt1.setTextColor(getResources().getColor(R.color.colorWhite));
        selectDateTimeTxt2.setTextColor(getResources().getColor(R.color.colorWhite));

        btnTimePicker.setTextColor(getResources().getColor(R.color.colorWhite));
        btnTimePicker.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clock_white, 0);

        btnDate.setTextColor(getResources().getColor(R.color.colorWhite));
        btnDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender_white_pb, 0);

        selectDealerImg.setImageResource(R.drawable.ic_check_circle_orange);
        selectDateTimeImg.setImageResource(R.drawable.ic_selected_circle_orange);

        selectDealerTxt.setTextColor(getResources().getColor(R.color.colorWhite));

        view.setBackground(getResources().getDrawable(R.drawable.repeat_view_white));

        linearSelectDate.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        linear_date_time.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        layoutMain.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        linearDateTime.setBackgroundColor(getResources().getColor(R.color.colorBlack));

        selectDealerTxt.setTypeface(typeface);

        selectDateTimeTxt1.setTypeface(typeface, Typeface.BOLD);
        selectDateTimeTxt2.setTypeface(typeface, Typeface.BOLD);

        btnBookService.setBackground(getResources().getDrawable(R.drawable.button_orange));

        btnDate.setTypeface(typeface);
        btnTimePicker.setTypeface(typeface);

        spn_bookservice_hours.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        spn_bookservice_mins.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        TextView hour = findViewById(R.id.Hours);
        hour.setTextColor(getResources().getColor(R.color.white_pb));
        hour.setTypeface(typeface);

        TextView min = findViewById(R.id.Minutes);
        min.setTextColor(getResources().getColor(R.color.white_pb));
        min.setTypeface(typeface);

        txthoursService.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txthoursService.setTextColor(getResources().getColor(R.color.colorWhite));
        txthoursService.setHintTextColor(getResources().getColor(R.color.hint_color_pb));
        txthoursService.setTypeface(typeface);
        txthoursService.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
        txtminsService.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txtminsService.setTextColor(getResources().getColor(R.color.colorWhite));
        txtminsService.setHintTextColor(getResources().getColor(R.color.hint_color_pb));
        txtminsService.setTypeface(typeface);
        txtminsService.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);

        // validTimeMessage is bound again to the same view id as in onCreate, then tinted orange.
        validTimeMessage = findViewById(R.id.txtValidtimeMsg);
        validTimeMessage.setTextColor(getResources().getColor(R.color.orange_pb));

    }

    /**
     * Tells the user an open booking already exists. The text is fixed English rather than a
     * caption, and OK finishes the screen with RESULT_OK.
     */
    public void Errorpopup() {
        final AlertDialog.Builder checkDetail = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.service_booked_popup_card2, null);
        checkDetail.setView(promptView);
        final TextView popupMessage = promptView.findViewById(R.id.testrideBookedpopup);
        final TextView popupStatus = promptView.findViewById(R.id.txtStatus);
        ImageView poplogo = (ImageView) promptView.findViewById(R.id.poplogo);
        poplogo.setImageResource(R.drawable.ic_error_blue);
        poplogo.setImageResource(R.drawable.ic_error_blue);

        popupStatus.setText(BajajApplication.APPLICATION_NAME);
        final String messageText =
                "Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'";
        popupMessage.setText(messageText);

        final AlertDialog alertD = checkDetail.create();
        alertD.show();
        Button ok_btn = (Button) promptView.findViewById(R.id.popupDoneDealer);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertD.dismiss();
                setResult(RESULT_OK, null);
                finish();

            }
        });

    }

    /**
     * PBAPP form of the open-booking popup. It stores its views in the popupMessage, popupStatus
     * and popupLogo fields, and OK finishes with RESULT_OK.
     */
    public void ErrorpopupPB() {
        final AlertDialog.Builder checkDetail = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.service_booked_popup_dealer_pb, null);
        checkDetail.setView(promptView);
        popupMessage = promptView.findViewById(R.id.testrideBookedpopup);
        popupStatus = promptView.findViewById(R.id.txtStatus);
        popupLogo = (ImageView) promptView.findViewById(R.id.poplogo);
        popupLogo.setImageResource(R.drawable.ic_error_orange_pb);
        popupStatus.setText(BajajApplication.APPLICATION_NAME);
        final String messageText =
                "Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'";
        popupMessage.setText(messageText);

        final AlertDialog alertD = checkDetail.create();
        alertD.show();
        Button ok_btn = (Button) promptView.findViewById(R.id.ic_done_pb);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertD.dismiss();
                setResult(RESULT_OK, null);
                finish();

            }
        });

    }

    /** Ends a failed booking chain: the loader goes, the guard is cleared and the error shows. */
    private void bookingFailed() {
        hideProgressDialog();
        IsClickable = false;
        if (appType.equalsIgnoreCase("PBAPP")) {
            ErrorpopupPB("Something went wrong");
        } else {
            Errorpopup("Something went wrong");
        }
    }

    /**
     * Shown when no booking hours exist. It is built on the static activity, and its button
     * dismisses the dialog and finishes that activity, so the screen cannot stay open without
     * hours.
     */
    public void ErrorpopupService(String ErrorMessage) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View viewError = inflater.inflate(R.layout.error_popup_newservice, null);
        alert.setView(viewError);


        TextView PopupText = (TextView) viewError.findViewById(R.id.PopupText_service);
        TextView PopupTitle = (TextView) viewError.findViewById(R.id.txtStatus_serviceerror);
        TextView PopupTitle2 = (TextView) viewError.findViewById(R.id.txt_errorpopupserviceok);
        PopupText.setText(ErrorMessage);

        PopupTitle2.setText("OK");
        PopupTitle.setText(BajajApplication.APPLICATION_NAME);
        Button doneBtn = (Button) viewError.findViewById(R.id.popupDone_service);

        alert.setView(viewError);
        // show() returns the created dialog, which the button listener needs so it can dismiss it.
        final DialogInterface dialog = alert.show();

        ImageView pattern = (ImageView) viewError.findViewById(R.id.popupPattern);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finish();

            }
        });
    }

    /**
     * Error popup that only dismisses itself and leaves the screen open. Captions replace the
     * button and title texts when present, and any exception while building it is only printed.
     */
    public void ErrorpopupServiceN(String ErrorMessage) {

        try {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View viewError = inflater.inflate(R.layout.error_popup_newservice, null);
            alert.setView(viewError);

            TextView PopupText = (TextView) viewError.findViewById(R.id.PopupText_service);
            Button doneBtn = (Button) viewError.findViewById(R.id.popupDone_service);
            TextView PopupTitle = (TextView) viewError.findViewById(R.id.txtStatus_serviceerror);
            TextView PopupTitle2 = (TextView) viewError.findViewById(R.id.txt_errorpopupserviceok);
            PopupText.setText(ErrorMessage);

            if (captionsInstallBase != null && captionsInstallBase.containsKey("OK")) {
                PopupTitle2.setText(captionsInstallBase.get("OK"));
            }
            if (captionsInstallBase != null && captionsInstallBase.containsKey("Bajaj Care")) {
                PopupTitle.setText(captionsInstallBase.get("Bajaj Care"));
            }
            alert.setView(viewError);
            final DialogInterface dialog = alert.show();
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Name  :OnBackClick
        Function : function is called to return to the previous screen
        Params : view
     */
    public void OnBackClick(View view) {
        // RESULT_CANCELED tells the caller no booking was made; the back button set up in onCreate
        // does the same.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /*Name  :bookservice
        Function : function is called to book the service for the selected date time
        Params : view
     */
    public void bookservice(View view) {
        // Checks run in this order: internet, hour text, minute text, IsValidDate, configured
        // hours, IsValidTime, then the IsClickable guard. Only when all pass does the request
        // chain start.
        if (checkForInternet()) {
            if (txthoursService.getText().toString().isEmpty()) {
                if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
                    ErrorpopupPB(selectHourText);
                } else
                    Errorpopup(selectHourText);
            } else if (txtminsService.getText().toString().isEmpty()) {
                if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
                    ErrorpopupPB(selectMinutesText);
                } else
                    Errorpopup(selectMinutesText);
            } else {
                if (IsValidDate) {
                    // Recomputes timeButton and IsValidTime from the spinners against the current
                    // clock right before use, since the clock may have passed the chosen time
                    // since the spinner last changed.
                    setBookingTime();
                    // An empty hour adapter means no hours are configured; setBookingTime has then
                    // already shown the not-configured popup.
                    if (spn_bookservice_hours.getAdapter().getCount() > 0) {
                        if (IsValidTime) {
                            // A second press while the chain runs does nothing, since the guard
                            // stays set until the chain ends or the screen is destroyed.
                            if (!IsClickable) {
                                IsClickable = true;
                                // The loader stays up until getVehicleDetails gets its response.
                                showProgressDialog(false);
                                getVehicleDetails(getIntent().getExtras().getString("IBID"));
                            }
                        } else {
                            if (appType.equalsIgnoreCase("PBAPP")) {
                                ErrorpopupPB("Cannot select Past Time");
                            } else {
                                Errorpopup(pastTimeMessage);
                            }
                        }
                    } else {
                        if (appType.equalsIgnoreCase("PBAPP")) {
                            ErrorpopupPB("Cannot select Past Time");
                        } else {
                            Errorpopup(selectBookingTimeMessage);
                        }
                    }
                } else {
                    IsValidDate = false;
                    if (appType.equalsIgnoreCase("PBAPP")) {
                        ErrorpopupPB("Cannot select Past Time");
                    } else {
                        Errorpopup(pastTimeMessage);
                    }
                }
            }
        } else {
            showInternetDialog();
        }

    }

    /*Name  :getIsValidDate
        Function : parses the selected date and time; always returns false
        Params : none
     */
    public Boolean getIsValidDate() {
        // Example of the text built here: a time text "10:15 AM" gives "10:" plus "00", i.e.
        // "<date>T10:00". A time text shorter than three characters throws, and the exception is
        // swallowed.
        try {

            String dateTimeText = dateButton.getText() + "T" + timeButton.getText().subSequence(0, 3) + "00";

            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            Date date = inputFormat.parse(dateTimeText);

        } catch (Exception e) {

        }


        return false;
    }

    /*Name  :getVehicleDetails
        Function : function get vehicle details
        Params : itemId
     */
    public void getVehicleDetails(String itemId) {

        // First call of the booking chain: loads the vehicle for the given id and hands on to
        // getAppointmentList. A network failure ends in bookingFailed; an unsuccessful response
        // clears the guard and shows the server error.
        final Gson gson = new Gson();
        final Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        final Provision schemaResponse = gson.fromJson(Storage.getInstance()
                .getString("ProvisionData"), Provision.class);

        BajajApplication.getmAPIService()
                .getVehicleDetails(schemaResponse.getSchemaId("Installbase"), itemId, "Bearer " + identity.getAuthorization())
                .enqueue(new Callback<VehicleDetail>() {

                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        Log.e("error", t.getLocalizedMessage());
                        bookingFailed();
                    }

                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        // The loader is hidden as soon as the vehicle answers, so the later calls
                        // in the chain run without it.
                        hideProgressDialog();
                        if (response.body() != null && response.isSuccessful()) {
                            // Inside this callback itemId refers to the method parameter, so
                            // getAppointmentList receives the id that was passed in while the
                            // field keeps the response's item id.
                            BookAServiceDateTimeActivity.this.itemId = response.body().getItemId();
                            getAppointmentList(itemId, response.body());

                        } else {
                            IsClickable = false;
                            showErrorDialog(BookAServiceDateTimeActivity.this, response.errorBody());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: appType first, then the default date, captions and labels, then the
        // hour and minute adapters and the range header, which need HourList and the localized
        // texts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_aservice_date_time_service);
        BajajApplication.postAnalyticsScreen(this, "MC BOOK SERVICE DATE TIME SELECTION SCREEN", "MC BOOK SERVICE SCREEN");
        activity = this;
        // onCreate resets IsValidDate so a past date flagged on an earlier visit does not block
        // this one.
        IsValidDate = true;

        dateButton = findViewById(R.id.btnDate);
        timeButton = findViewById(R.id.btnTimePicker);

        // The AppType extra must be present; the equalsIgnoreCase calls below would throw on null.
        appType = getIntent().getStringExtra("AppType");

        appTypeStatic = appType;

        if (appType.equalsIgnoreCase("IBAPP") || appType.equalsIgnoreCase("MCAPP")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white_pb));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            }
        }


        // IBAPP waits for the dealer's answer before setting a default date; other app types set
        // one at once below.
        if (appType.equalsIgnoreCase("IBAPP")) {
            getDealerDetails(getIntent().getExtras().getString("DealerID"));
        }

        componentNo = getIntent().getStringExtra("ComponentNo");
        if (!appType.equalsIgnoreCase("IBAPP")) {
            setCurrentDateTime();
        }

        captionsInstallBase = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsInstallBase");
        captionsService = (HashMap<String, String>) getIntent().getSerializableExtra("hasmapCaptionsService");
        backButton = findViewById(R.id.btn_back_service);

        backButton.setText("Book A Service");
        validTimeMessage = findViewById(R.id.txtValidtimeMsg);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });


        // Needs backButton and the caption maps, which the lines above provide.
        SetLocalizedLabels();

        if (validTimeMessage != null) {
            validTimeMessage.setText(bookingTimeRangeMessage);
        }

        dateTimeView = findViewById(R.id.view_bookservice_datetime);

        spn_bookservice_hours = findViewById(R.id.spn_bookservice_hours);
        spn_bookservice_mins = findViewById(R.id.spn_bookservice_mins);


        // Each HourList call repeats the IBAPP parsing, so the minute bounds are fresh when the
        // header below reads them.
        CustomSpinnerAdapterServiceBooking adapterHours = new CustomSpinnerAdapterServiceBooking(BookAServiceDateTimeActivity.this, R.layout.spinner_item_hours_mins, HourList(), appType);
        spn_bookservice_hours.setAdapter(adapterHours);

        CustomSpinnerAdapterServiceBooking adapterMins = new CustomSpinnerAdapterServiceBooking(BookAServiceDateTimeActivity.this, R.layout.spinner_item_hours_mins, MinList(), appType);
        spn_bookservice_mins.setAdapter(adapterMins);

        spn_bookservice_hours.setSelection(0);
        spn_bookservice_mins.setSelection(0);

        // Example headers: PBAPP gives "*Booking Time should be between 9:00 Hours to 16:00
        // Hours", MCAPP ends at 15:00, and IBAPP with bounds 9:30 and 17:15 gives "...9:30 Hours
        // to 17:15 Hours". An empty hour list shows the not-configured popup instead, which closes
        // the screen.
        if (HourList() != null && HourList().size() > 0 && MinList() != null && MinList().size() > 0) {
            String headerText = "";
            if (appType.equalsIgnoreCase("PBAPP")) {
                headerText = "*" + bookingTimeRangeMessage + " " + HourList().get(0) + ":00 " + HourTo + " 16:00 " + Hour;
            } else if (appType.equalsIgnoreCase("MCAPP")) {
                headerText = "*" + bookingTimeRangeMessage + " " + HourList().get(0) + ":00 " + HourTo + " 15:00 " + Hour;
            } else
                headerText = "*" + bookingTimeRangeMessage + " " + HourList().get(0) + ":" + CalenderFromMinutes + " " + HourTo + " " + HourList().get(HourList().size() - 1) + ":" + CalenderToMinutes + " " + Hour;

            validTimeMessage.setText(headerText);
            GlobalValidationMessage = headerText.replace("*", "");
        } else {
            ErrorpopupService(BookingTimeNotConfigures);
        }

        // Only PBAPP shows the date-time divider view; the other app types hide it and keep the
        // layout's styling.
        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            setThemePB();
        } else {
            dateTimeView.setVisibility(View.GONE);
        }

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePickerDialog(v);
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        try {

            // Each spinner change recomputes timeButton and IsValidTime through setBookingTime.
            spn_bookservice_hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {

                    setBookingTime();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            spn_bookservice_mins.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {

                    setBookingTime();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } catch (Exception ex) {

            Log.e("", ex.getMessage());
        }

        // Binds the same view ids already bound in SetLocalizedLabels and adds the tap listeners,
        // which open the selection popup for hours or minutes with the localized title.
        txthoursService = findViewById(R.id.txtHoursService);

        txthoursService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BajajApplication.postAnalyticsActions("MC BOOK SERVICE DATE TIME SELECTION CLICK EVENT", "MC BOOK SERVICE DATE TIME SELECTION SCREEN");
                setTimeData(selectHourText, "Hours");
            }
        });

        txtminsService = findViewById(R.id.txtMinsService);


        txtminsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BajajApplication.postAnalyticsActions("MC BOOK SERVICE DATE TIME SELECTION CLICK EVENT", "MC BOOK SERVICE DATE TIME SELECTION SCREEN");
                setTimeData(selectMinutesText, "Minutes");
            }
        });
    }

    /**
     * Inflates the date_time_calender layout into container without attaching it, since
     * attachToRoot is false, and returns the new view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.date_time_calender, container, false);

        return view;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static guard so a new instance of this screen can book again.
        IsClickable = false;
    }

    /**
     * Success popup for app types other than PBAPP. It clears the guard, hides the loader and
     * offers a dealer call when a PhoneNo extra exists. The dialog cannot be cancelled, so it is
     * left through its buttons, each of which finishes the screen with RESULT_OK.
     */
    public void popupThankYou() {

        BajajApplication.postAnalyticsActions("MC BOOK SERVICE POP", "MC BOOK SERVICE POP");
        if (getIntent().getExtras().containsKey("PhoneNo")) {
            phoneNo = getIntent().getStringExtra("PhoneNo");
        }

        IsClickable = false;

        hideProgressDialog();
        final AlertDialog.Builder checkDetail = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.service_booked_popup_dealer, null);

        final TextView popupStatus = promptView.findViewById(R.id.txtStatus);
        call_dealer_popup = promptView.findViewById(R.id.call_dealer_popup);
        ic_done = promptView.findViewById(R.id.ic_done);
        popupStatus.setText("Requested");
        final TextView popupMessage = promptView.findViewById(R.id.testrideBookedpopup);
        if (captionsInstallBase != null && captionsInstallBase.containsKey("Requested")) {
            popupStatus.setText(captionsInstallBase.get("Requested"));
        }
        // Falls back to the English thank-you text when no ThankyouMessage caption exists.
        final String messageText = captionsInstallBase != null && captionsInstallBase.containsKey("ThankyouMessage") ? captionsInstallBase.get("ThankyouMessage") : "Thanks for placing Service booking request \nConcerned executive will contact you shortly for Booking confirmation.";
        popupMessage.setText(messageText);
        // When present, the Done caption replaces the status text last, after the Requested
        // caption.
        if (captionsInstallBase != null && captionsInstallBase.containsKey("Done")) {
            popupStatus.setText(captionsInstallBase.get("Done"));
        }
        if (captionsInstallBase != null && captionsInstallBase.containsKey("CALL DEALER")) {
            call_dealer_popup.setText(captionsInstallBase.get("CALL DEALER"));
        }
        checkDetail.setView(promptView);
        checkDetail.setCancelable(false);
        if (captionsInstallBase != null && captionsInstallBase.containsKey("OK")) {
            ic_done.setText(captionsInstallBase.get("OK"));
        }
        // Without a phone number the call button is INVISIBLE, so it still takes its place in the
        // layout.
        if (phoneNo != null) {
            call_dealer_popup.setVisibility(View.VISIBLE);
            ic_done.setVisibility(View.VISIBLE);
        } else {
            call_dealer_popup.setVisibility(View.INVISIBLE);
        }
        checkDetail.show();
        call_dealer_popup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                placeCall();
            }
        });
        ic_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                checkDetail.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_OK, null);
                        finish();

                    }
                });

                // Finishing the activity removes the dialog with it and returns RESULT_OK to the
                // caller.
                setResult(RESULT_OK, null);
                finish();

            }
        });

    }

    /**
     * Success popup for PBAPP. Unlike popupThankYou it uses fixed English texts and does not post
     * an analytics action.
     */
    public void popupThankYouPB() {

        if (getIntent().getExtras().containsKey("PhoneNo")) {
            phoneNo = getIntent().getStringExtra("PhoneNo");
        }

        IsClickable = false;

        hideProgressDialog();
        final AlertDialog.Builder checkDetail = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.service_booked_popup_dealer_pb, null);

        final TextView popupStatus = promptView.findViewById(R.id.txtStatus);
        call_dealer_popup = promptView.findViewById(R.id.call_dealer_popup);
        ic_done = promptView.findViewById(R.id.ic_done_pb);
        popupStatus.setText("Requested");
        final TextView popupMessage = promptView.findViewById(R.id.testrideBookedpopup);
        final String messageText = "Thanks for placing Service booking request \nConcerned executive will contact you shortly for Booking confirmation.";
        popupMessage.setText(messageText);

        checkDetail.setView(promptView);
        checkDetail.setCancelable(false);

        // Both branches set the same visibility, so the PB popup never shows the call button and
        // always shows the done button.
        if (phoneNo != null) {
            call_dealer_popup.setVisibility(View.INVISIBLE);
            ic_done.setVisibility(View.VISIBLE);
        } else {
            call_dealer_popup.setVisibility(View.INVISIBLE);
            ic_done.setVisibility(View.VISIBLE);
        }

        checkDetail.show();
        call_dealer_popup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                placeCall();
            }
        });
        ic_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                checkDetail.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });

                setResult(RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * Shows the spinner time on timeButton and sets IsValidTime by comparing it with the current
     * clock when the booking date is today. Runs on every spinner change and again in bookservice.
     */
    public void setBookingTime() {
        if (spn_bookservice_hours.getAdapter().getCount() > 0) {
            String hr = spn_bookservice_hours.getSelectedItem().toString();
            String min = spn_bookservice_mins.getSelectedItem().toString();

            // The zero date only fills the pattern; only the hour and minute of the parsed value
            // are formatted below.
            String timeText = "00/00/0000" + " " + hr + ":" + min + ":00";

            SimpleDateFormat readingFormat = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());
            Date timeSelected = null;

            try {
                timeSelected = readingFormat.parse(timeText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Produces text such as "14:15 PM": a 24-hour hour plus a marker. bookAService parses
            // only the "HH:mm" part.
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm aa", Locale.getDefault());

            timeButton.setText(sdfTime.format(timeSelected));

            try {

                Date date = new Date();

                final Calendar instance = GregorianCalendar.getInstance();
                instance.setTime(date);
                final int currentHour = instance.get(Calendar.HOUR_OF_DAY);
                int currenMinutes = instance.get(Calendar.MINUTE);

                int selectedHours = Integer.parseInt(hr);
                int selectedMinutes = Integer.parseInt(min);

                Date activityDate = Calendar.getInstance().getTime();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat readingFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                final String format1 = format.format(activityDate);
                // Formatting and parsing back drops the milliseconds, leaving now to the second.
                Date TodayDate = format.parse(format1);

                // The booking date parses to midnight of that day. Empty or unreadable button text
                // throws, and the empty catch leaves IsValidTime unchanged.
                Date bookingDate = readingFormat1.parse(dateButton.getText().toString());

                // difference in days, as a fraction
                float d = (bookingDate.getTime() - TodayDate.getTime()) / (1000f * 60 * 60 * 24);

                // Any later day gives d > 0: midnight tomorrow seen from 15:00 today gives 0.375.
                // Today gives d ≤ 0, so the choice is compared with the clock: at 11:20, 11:15 is
                // refused, while 11:30 and 12:00 pass.
                if (d > 0) {
                    IsValidTime = true;
                    timeButton.setText(sdfTime.format(timeSelected));
                } else {
                    if (selectedHours >= currentHour) {
                        if (selectedHours != currentHour) {
                            IsValidTime = true;
                        } else if (selectedMinutes >= currenMinutes) {
                            IsValidTime = true;
                        } else {
                            IsValidTime = false;
                        }
                    } else {
                        IsValidTime = false;
                    }

                    timeButton.setText(sdfTime.format(timeSelected));
                }
            } catch (Exception ex) {

            }
        } else {
            // No configured hours: the popup's button finishes the screen.
            ErrorpopupService(BookingTimeNotConfigures);
        }


    }

    /**
     * Opens a one-column list popup of hours or minutes titled with the localized header. Each
     * call creates a new dialog and replaces timeDialogService and the matching adapter field. A
     * timeType other than "Hours" or "Minutes" leaves the list empty.
     */
    public void setTimeData(String header, String timeType) {
        View dialogview = View.inflate(this, R.layout.dialog_spinner_popup, null);
        timeDialogService = new Dialog(this);
        timeDialogService.setContentView(dialogview);
        timeDialogService.show();

        TextView txt_header_spinnerpopup = dialogview.findViewById(R.id.txt_header_spinnerpopup);

        if (appType != null && appType.equalsIgnoreCase("PBAPP")) {
            Typeface typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            txt_header_spinnerpopup.setBackgroundColor(getResources().getColor(R.color.orange_pb));
            txt_header_spinnerpopup.setTextColor(getResources().getColor(R.color.white_pb));
            txt_header_spinnerpopup.setHintTextColor(getResources().getColor(R.color.hintColorPb));
            txt_header_spinnerpopup.setTypeface(typeface);
        }
        txt_header_spinnerpopup.setText(header);

        RecyclerView mRecyclerView = dialogview.findViewById(R.id.recycle_spinner_popup);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        if (timeType.equalsIgnoreCase("Hours") && HourList() != null && HourList().size() > 0) {

            // The adapter always receives the constants "PBAPP" and "Service", whatever appType
            // is.
            hoursAdapter = new TimeSpinnerAdapter(this, R.layout.spinner_item_hours_mins, "Hours", "PBAPP", "Service", HourList());
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mRecyclerView.setAdapter(hoursAdapter);
        }

        if (timeType.equalsIgnoreCase("Minutes") && MinList() != null && MinList().size() > 0) {

            minsAdapter = new TimeSpinnerAdapter(this, R.layout.spinner_item_hours_mins, "Minutes", "PBAPP", "Service", MinList());
            mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mRecyclerView.setAdapter(minsAdapter);

        }


    }

    /**
     * The fragment manager tag lets the system restore the dialog; the chosen date comes back
     * through DatePickerFragment.onDateSet.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new BookAServiceDateTimeActivity.DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The chosen time comes back through TimePickerFragment.onTimeSet, which writes timeButton and
     * IsValidTime.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new BookAServiceDateTimeActivity.TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }
}
