/*
 * Runs the dealer service-booking screen: the user picks a vehicle, a day and an hour and minute
 * slot, and the screen creates a service appointment after several remote lookups. The "Sender"
 * intent extra selects the hour range, the default date, the PB dark theme and which popup variant
 * appears. Pressing book starts a chain of callbacks: bookservice, getVehicleDetails,
 * getAppointmentList, getAppointmentDetails, and then bookAService, which validates the slot and
 * calls createappointment. Captions from LocalizedApis fill captionMap and replace the default
 * English message fields, and each HourList call recomputes the dealer window minutes. Static
 * fields (the date and time buttons, a copy of the sender, the past-date and next-day flags) carry
 * state between the activity and its static date and time picker fragments.
 */
package com.syvovio.bajajservice.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.ArrayAdapter;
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
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CreateAppointment;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Adapter.CustomSpinnerAdapterServiceBooking;
import com.syvovio.bajajservice.Adapter.CustomisedSpinnerAdapter;
import com.syvovio.bajajservice.Adapter.DialogListAdapterSpinner;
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

/**
 * The instance fields hold the remote data, the default English messages that captions replace,
 * and the dealer window minutes that HourList writes. Many handlers call equalsIgnoreCase on
 * sender with no null check, so they depend on onCreate having read a non-null "Sender" extra.
 */
public class BookAServiceDateTimeDealerActivity extends BaseActivity {



    /**
     * Sender code from the intent extra. This class compares it with "IB", "PB", "Domestic", "MC"
     * and "PBAPP", and any other value takes the default branches: hours nine to sixteen and the
     * plain, non-PB popups.
     */
    String sender;

    /**
     * Hold the chosen hour and minute as text. bookservice and bookAService stop with a prompt
     * when either is empty. checkDateValidation compares the hour text with HourList entries as
     * strings, so the hour must have no leading zero to match, e.g. "9" and not "09", and it
     * parses the minute text with Integer.parseInt.
     */
    public TextView txtHours;
    public TextView txtMins;
    /**
     * The popup dialogs opened by setVehicleData and setTimeData. Each call replaces the reference
     * with a newly built Dialog.
     */
    public Dialog vehicleDialog;
    public Dialog timeDialog;
    /**
     * bookservice reads the vehicle spinner's selected item id as the index into VehicleList. The
     * hour and minute spinners feed setBookingTime, which writes the time button text that
     * bookAService later parses.
     */
    public Spinner vehicelListforDealers;
    public Spinner spn_bookservicefromDealer_min;
    public Spinner spn_bookservicefromDealer_hours;
    /**
     * Vehicles returned by getListofVehicle, in response order. vehicleRegistrationNumbers is
     * built from it one to one, so a spinner position is also a VehicleList index.
     */
    public List<CustomerVehicle> VehicleList;
    public TextView btn_back_text;
    public TextView txtVehicleList;
    private static Button bookService;

    /**
     * Default English texts for popups and hints. LocalizedApis and SetLocalizedLabels replace
     * each one when a caption with the matching system name arrives; otherwise the default stays.
     */
    String pastTimeMessage = "Cannot select Past Time";
    String pastDateMessage = "Cannot select Past Date";
    String selectVehicleFirstMessage = "Please Select Vehicle First";
    String selectVehicleMessage = "Select Vehicle";
    String selectHourMessage = "Select Hour";
    String selectMinutesMessage = "Select Minutes";
    String bookingTimeRangeMessage = "Booking Time should be between";
    /**
     * Unit words placed in the booking-window note, e.g. "9:00 Hours to 16:00 Hours". Captions can
     * replace both.
     */
    private String HourTo = "Hours to";
    private String Hour = "Hours";
    LinearLayout spinnerLayout;
    String phoneNumber = null;
    ArrayAdapter<String> hoursSpinnerAdapter;
    TextView hoursLabelView;
    TextView minutesLabelView;
    ArrayAdapter<String> minutesSpinnerAdapter;
    ArrayAdapter<String> vehicleSpinnerAdapter;
    TimeSpinnerAdapter hoursAdapter;
    TimeSpinnerAdapter minutesAdapter;
    /**
     * Selected vehicle position, read from the spinner in bookservice. It stays null until then.
     * bookAService reads it with intValue() to take the vehicle's registration number and IBID for
     * the request body.
     */
    Long selectedVehicleIndex;
    ArrayList<String> vehicleRegistrationNumbers;
    /**
     * The booking-window note built in onCreate, without its leading asterisk. bookAService shows
     * it when checkDateValidation rejects a slot and the past-time case does not apply.
     */
    private String GlobalValidationMessage;
    TextView bookedPopupMessageView;
    TextView bookedPopupStatusView;
    /**
     * Set to the current instance in onCreate. ErrorpopupService builds its dialog and finishes
     * the screen through this reference.
     */
    private static Activity activity;
    ImageView backButton;
    TextView bookingTimeNoteView;
    /**
     * Minute parts of the dealer's closing and opening times, as text. They stay "00" until
     * HourList parses IB times. They end the range note and drive the first-hour and last-hour
     * checks in checkDateValidation.
     */
    private String CalenderToMinutes = "00";
    private String CalenderFromMinutes = "00";
    /**
     * The StartTime and EndTime extras as HourList last read them, after the substitution for
     * unset values.
     */
    String startTime;
    String endTime;
    /**
     * Result of the last setBookingTime check. It is false when the chosen day is today or earlier
     * and the slot is before the current hour and minute. Because it is static, it keeps its value
     * across activity instances.
     */
    public static Boolean IsValidTime = true;
    String modelId;
    /**
     * Message shown through ErrorpopupService when the hour list comes out empty. A caption with
     * this system name replaces it.
     */
    private String BookingTimeNotConfigures = "Booking Time is not Configured";


    /**
     * bookAService clears this flag when a sender-specific time rule rejects the slot. While it is
     * false, bookAService returns before checkDateValidation and the create call.
     */
    private boolean IsBookServiceAllowed = true;

    /**
     * Raw captions from the last successful caption response, and a lookup map built from them.
     * captionMap stays null until that response arrives, so every reader in this class checks it
     * for null first.
     */
    List<CustomCaption> captions;
    HashMap<String, String> captionMap;

    /**
     * Builds the bookable hours as whole-hour strings. For IB it reads the dealer's StartTime and
     * EndTime extras, keeps only their local time of day, lists every hour from start to end
     * inclusive, and stores the start and end minutes in CalenderFromMinutes and
     * CalenderToMinutes. For example, 09:30 to 17:15 local gives "9" through "17", with "30" and
     * "15". Domestic gets nine to fourteen and other senders nine to sixteen. Any exception,
     * including one from a null sender, returns whatever was collected so far, which can be an
     * empty list.
     */
    private List<String> HourList() {

        List<String> hourList = new ArrayList<>();

        try {
            if (sender.equalsIgnoreCase("IB")) {


                // Times ending in a literal Z are read as UTC and then shown in the device zone.
                // For example, 03:30 UTC becomes 09:00 in a zone five and a half hours ahead, so
                // the first hour is "9".
                SimpleDateFormat iso_simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                iso_simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formatting a date with this pattern and parsing the text back keeps only its
                // local hour and minute. The calendar below therefore reads the time of day and
                // never the date.
                SimpleDateFormat local_simpleDateFormat = new SimpleDateFormat("HH:mm a");
                local_simpleDateFormat.setTimeZone(TimeZone.getDefault());

                startTime = getIntent().getStringExtra("StartTime");
                endTime = getIntent().getStringExtra("EndTime");

                // The value "0001-01-01T00:00:00" marks an unset dealer time and is replaced with
                // 09:00 and 16:00. The replacements have no 'Z', so they are read as local
                // wall-clock time with no shift.
                if (startTime != null && startTime.equals("0001-01-01T00:00:00"))
                    startTime = "0001-01-01T09:00:00";
                if (endTime != null && endTime.equals("0001-01-01T00:00:00"))
                    endTime = "0001-01-01T16:00:00";



                // When either extra is absent, the IB list stays empty. LocalizedApis reports that
                // as unconfigured booking time once its caption request gets a response.
                if (startTime != null && endTime != null) {


                    Calendar calendar = Calendar.getInstance();
                    Date startTimeDate = null;
                    Date endTimeDate = null;
                    try {
                        startTimeDate = iso_simpleDateFormat.parse(startTime);
                    } catch (ParseException e) {
                        try {
                            startTimeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(startTime);
                        } catch (Exception ignored) {
                            e.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    calendar.setTime(local_simpleDateFormat.parse((startTimeDate != null) ? local_simpleDateFormat.format(startTimeDate) : ""));
                    CalenderFromMinutes = Integer.toString(calendar.get(Calendar.MINUTE));
                    int startHour = calendar.get(Calendar.HOUR_OF_DAY);


                    try {
                        endTimeDate = iso_simpleDateFormat.parse(endTime);
                    } catch (ParseException e) {
                        try {
                            endTimeDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(endTime);
                        } catch (Exception ignored) {
                            e.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    calendar.setTime(local_simpleDateFormat.parse((endTimeDate != null) ? local_simpleDateFormat.format(endTimeDate) : ""));
                    int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                    CalenderToMinutes = Integer.toString(calendar.get(Calendar.MINUTE));


                    // Integer.toString yields "0" for a whole hour. It is padded to "00" so the
                    // note reads "9:00" and the PB last-hour check in checkDateValidation can
                    // match the "00" entry of MinList.
                    if (CalenderFromMinutes.equalsIgnoreCase("0")) {
                        CalenderFromMinutes = "00";
                    }

                    if (CalenderToMinutes.equalsIgnoreCase("0")) {
                        CalenderToMinutes = "00";
                    }

                    // Both ends are included, so start 9 and end 17 give nine entries. When the
                    // end hour is earlier than the start hour in the device zone, such as a window
                    // that crosses midnight, the loop adds nothing.
                    for (int iterator_i = startHour; iterator_i <= endHour; iterator_i++) {
                        hourList.add(iterator_i + "");
                    }

                }

            } else if (sender.equalsIgnoreCase("Domestic")) {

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


    /**
     * Requests the caption set for the stored language code. The request uses the stored identity
     * token and the "Installbase" schema id from the provision data. A successful response
     * rebuilds captionMap, updates several message fields and relabels the screen. After any
     * response, successful or not, an empty HourList opens ErrorpopupService, whose OK button
     * closes the activity. A network failure only shows a toast, so every label keeps its default.
     */
    private void LocalizedApis() {

        Gson gson = new Gson();
        // Provision and Identity are JSON strings kept in Storage, and every remote call here
        // parses them again. Both must be stored before this screen opens, because their getters
        // are called directly on the parsed objects.
        String ServiceSchemaID = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class).getSchemaId("Installbase");
        String accessToken = "Bearer " + gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class).getAuthorization();
        String contactId = Storage.getInstance().getString("LanguageCode");

        BajajApplication.getmAPIService().localizedlanguageprofile(ServiceSchemaID, contactId, accessToken)
                .enqueue(new Callback<ContactSchemaLanguage>() {
                    @Override
                    public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                        // An unsuccessful or empty response skips caption handling. It still
                        // reaches the hour-list check that follows the if-else.
                        if (!response.isSuccessful() || response.body() == null || response.body() == null) {

                        } else {

                            // Each successful response replaces both the caption list and the map,
                            // so no key from an earlier response survives.
                            captions = new ArrayList<>();
                            captions = response.body().getCustomCaptions();
                            captionMap = new HashMap<>();
                            if (captions != null && captions.size() > 0) {
                                // System names are matched ignoring case, and most matches are
                                // stored under their own system name. The long already-booked and
                                // thank-you texts are stored under the short keys "ErrorMessage"
                                // and "ThankyouMessage", which Errorpopup and popupThankYou look
                                // up.
                                for (CustomCaption caption : captions) {

                                    if (caption.getSystemName() != null && caption != null) {

                                        if (caption.getSystemName().equalsIgnoreCase("Book a service")) {
                                            captionMap.put("Book a service", caption.getMessage());
                                            btn_back_text.setText(caption.getMessage());
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Booking Time is not Configured"))
                                            BookingTimeNotConfigures = caption.getMessage();

                                        if (caption.getSystemName().equalsIgnoreCase("Select Delaer"))
                                            captionMap.put("Select Delaer", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Select Date and time"))
                                            captionMap.put("Select Date and time", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Select Vehicle"))
                                            captionMap.put("Select Vehicle", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Select Preferred Date"))
                                            captionMap.put("Select Preferred Date", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Select Preferred Time"))
                                            captionMap.put("Select Preferred Time", caption.getMessage());
                                        // Hour, pastTimeMessage, pastDateMessage and
                                        // selectVehicleFirstMessage are read directly by the
                                        // popups in bookAService. They are updated as soon as
                                        // their caption is seen, not only when SetLocalizedLabels
                                        // applies the map.
                                        if (caption.getSystemName().equalsIgnoreCase("Hours")) {
                                            captionMap.put("Hours", caption.getMessage());
                                            Hour = captionMap.get("Hours");
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Minutes"))
                                            captionMap.put("Minutes", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Book"))
                                            captionMap.put("Book", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Bajaj Care"))
                                            captionMap.put("Bajaj Care", caption.getMessage());

                                        if (caption.getSystemName().equalsIgnoreCase("Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'\""))
                                            captionMap.put("ErrorMessage", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Done"))
                                            captionMap.put("Done", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("OK"))
                                            captionMap.put("OK", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("CALL DEALER"))
                                            captionMap.put("CALL DEALER", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Thanks for placing Service booking request \"Concerned executive will contact you shortly for Booking confirmation."))
                                            captionMap.put("ThankyouMessage", caption.getMessage());
                                        if (caption.getSystemName().equalsIgnoreCase("Cannot select Past Time")) {
                                            captionMap.put("Cannot select Past Time", caption.getMessage());
                                            pastTimeMessage = captionMap.get("Cannot select Past Time");
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Cannot select Past Date")) {
                                            captionMap.put("Cannot select Past Date", caption.getMessage());
                                            pastDateMessage = captionMap.get("Cannot select Past Date");
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Please Select Vehicle First")) {
                                            captionMap.put("Please Select Vehicle First", caption.getMessage());
                                            selectVehicleFirstMessage = captionMap.get("Please Select Vehicle First");
                                        }
                                        // The same caption feeds the map entry used for the
                                        // vehicle label and hint, and also selectVehicleMessage,
                                        // which is the header of the vehicle dialog that
                                        // txtVehicleList opens.
                                        if (caption.getSystemName().equalsIgnoreCase("Select Vehicle")) {
                                            selectVehicleMessage = caption.getMessage();
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Booking Time should be between")) {
                                            captionMap.put("Booking Time should be between", caption.getMessage());

                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Select Hour")) {
                                            captionMap.put("Select Hour", caption.getMessage());
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Select Minutes")) {
                                            captionMap.put("Select Minutes", caption.getMessage());
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("Hours to")) {
                                            captionMap.put("Hours to", caption.getMessage());
                                        }
                                        if (caption.getSystemName().equalsIgnoreCase("You can book a service for the next day only before 12.00 P.M Noon")) {
                                            captionMap.put("You can book a service for the next day only before 12.00 P.M Noon", caption.getMessage());
                                        }


                                    }

                                }
                                // Runs only when the response carried at least one caption. Labels
                                // without a matching caption keep their layout text.
                                SetLocalizedLabels();
                            }
                        }
                        {


                            // HourList is recomputed here. With a non-null sender other than IB
                            // the list always has entries, so in practice only an IB window can
                            // trigger this popup.
                            if (HourList() == null || HourList().size() == 0) {
                                ErrorpopupService(BookingTimeNotConfigures);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Quarter-hour minutes as two-digit text. The list always has four entries, so the size checks
     * on it elsewhere always pass.
     */
    private List<String> MinList() {

        List<String> minList = new ArrayList<>();

         minList.add("00");
        minList.add("15");
        minList.add("30");
        minList.add("45");

        return minList;

    }


    /**
     * Copies the captions in captionMap onto the screen labels and hints, and updates the message
     * fields. A label changes only when its key is present, so a missing caption leaves the layout
     * or default text. It also rebuilds the booking-window note from HourList, which recomputes
     * the IB window minutes before they are read.
     */
    private void SetLocalizedLabels(){

        TextView select_dealerTxt = (TextView) findViewById(R.id.select_dealer_text);
        TextView select_date_timeTxt1 = (TextView) findViewById(R.id.select_date_time_text1);
        TextView select_date_timeTxt2 = (TextView) findViewById(R.id.select_date_time_text2);
        TextView select_vehicelTxt = (TextView) findViewById(R.id.select_vehicle_text);
        TextView prefered_dateTxt = (TextView) findViewById(R.id.prefered_date_text);
        TextView prefered_timeTxt = (TextView) findViewById(R.id.prefered_time_text);
        TextView HoursTxt = (TextView) findViewById(R.id.Hours);
        TextView MinutesTxt = (TextView) findViewById(R.id.Minutes);
        TextView nextBtn = (TextView) findViewById(R.id.nextBtn);
        TextView textView = (TextView) findViewById(R.id.fromdealer_second_warning);

        // Nothing is relabelled before the first successful caption response has created the map.
        if(captionMap==null){

        }
        else {

        if (captionMap.containsKey("Select Delaer"))
             select_dealerTxt.setText(captionMap.get("Select Delaer"));
        if (captionMap.containsKey("Select Date and time"))
             select_date_timeTxt1.setText(captionMap.get("Select Date and time"));
        if (captionMap.containsKey("Select Date and time"))
             select_date_timeTxt2.setText(captionMap.get(" "));
        if (captionMap.containsKey("Select Vehicle")) {
             select_vehicelTxt.setText(captionMap.get("Select Vehicle"));
            txtVehicleList.setHint(captionMap.get("Select Vehicle"));
        }

        if (captionMap.containsKey("Select Preferred Date"))
             prefered_dateTxt.setText(captionMap.get("Select Preferred Date"));
        if (captionMap.containsKey("Select Preferred Time"))
             prefered_timeTxt.setText(captionMap.get("Select Preferred Time"));
        if (captionMap.containsKey("Hours")) {
             HoursTxt.setText(captionMap.get("Hours"));
            Hour = captionMap.get("Hours");
        }
        if (captionMap.containsKey("Hours to"))
             HourTo = captionMap.get("Hours to");
        // The note is rebuilt here because the range words and unit words may just have been
        // replaced. PB and MC always show a 16:00 close. Other senders use the first and last
        // hours with the dealer minutes; for example, IB hours 9 to 17 with minutes "30" and "15"
        // give "*Booking Time should be between 9:30 Hours to 17:15 Hours".
        if (captionMap.containsKey("Booking Time should be between")) {
             bookingTimeRangeMessage = captionMap.get("Booking Time should be between");
            if(HourList()!=null && HourList().size() > 0 && MinList()!=null && MinList().size() > 0)
            {
                String CalendarValue="";
                if (sender.equalsIgnoreCase("PB") || sender.equalsIgnoreCase("MC"))
                {
                    CalendarValue="*"+bookingTimeRangeMessage+" "+ HourList().get(0) + ":00 "+HourTo+" 16:00 "+Hour;
                }
                else {
                    CalendarValue="*" + bookingTimeRangeMessage + " " + HourList().get(0) + ":" + CalenderFromMinutes + " " + HourTo + " " + HourList().get(HourList().size() - 1) + ":" + CalenderToMinutes+" "+Hour;

                }

                bookingTimeNoteView.setText(CalendarValue);
            }

        }
        if (captionMap.containsKey("Minutes"))
             MinutesTxt.setText(captionMap.get("Minutes"));
        if (captionMap.containsKey("Book"))
             nextBtn.setText(captionMap.get("Book"));
        if (captionMap.containsKey("Please Select Vehicle First"))
             selectVehicleFirstMessage = captionMap.get("Please Select Vehicle First");


        // The hour and minute prompts are also the hints of the two time fields and the titles of
        // the setTimeData dialogs. onCreate's click listeners read these fields at click time, so
        // they pick up the localized text.
        if (captionMap.containsKey("Select Hour")) {
             selectHourMessage = captionMap.get("Select Hour");

            txtHours.setHint(captionMap.get("Select Hour"));
        }
        if (captionMap.containsKey("Select Minutes")) {
             selectMinutesMessage = captionMap.get("Select Minutes");
            txtMins.setHint(captionMap.get("Select Minutes"));
        }
        if (captionMap.containsKey("You can book a service for the next day only before 12.00 P.M Noon"))
             textView.setText(captionMap.get("You can book a service for the next day only before 12.00 P.M Noon"));
        }
    }

    /**
     * This is the last step of the booking chain: bookservice, then getVehicleDetails, then
     * getAppointmentList, then getAppointmentDetails. The order is: empty-field checks, parsing of
     * the chosen slot, past-date and past-time checks, the sender-specific window,
     * checkDateValidation, and finally the create call. Any exception is printed, the progress
     * dialog is hidden and a message is shown.
     */
    private void bookAService() {
        // Two checks come before everything else, and together with the hours-spinner check they
        // are the only early stops that run before the progress dialog is shown.
        try {


            if (txtHours.getText().toString().isEmpty()) {

                // A PB sender gets the PB-styled popup. Every other sender, including a null one,
                // gets the plain popup.
                if(sender!=null && sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectHourMessage);
                }
                else
                    Errorpopup(selectHourMessage);
                return;
            }
            if (txtMins.getText().toString().isEmpty()) {
                if(sender!=null && sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectMinutesMessage);
                }
                else
                    Errorpopup(selectMinutesMessage);
                return;
            }


            // An hours spinner with no entries means the dealer window produced no hours, so the
            // booking cannot go on.
            if (spn_bookservicefromDealer_hours.getAdapter().getCount() <= 0) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB("Please select Booking Time.");
                } else {
                    Errorpopup("Please select Booking Time.");
                }


                return;
            } else {
                showProgressDialog(false);
            }
            final Context context = getApplicationContext();
            Gson gson = new Gson();
            Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            // The dealer id and parent organisation id come from the launching intent and go into
            // the request body unchanged.
            String parentOrganizationID = getIntent().getExtras().getString("ParentOrganizationID");
            String organizationID = getIntent().getExtras().getString("DealerID");
            // The time text comes from setBookingTime as "HH:mm aa". For "10:15 AM" the first six
            // characters are "10:15 ", so the string ends in "T10:15 10". The parser stops after
            // the minutes and ignores the rest, so the slot is the chosen day at 10:15.
            String currentDate = dateButton.getText() + "T" + timeButton.getText().subSequence(0, 6) + "10";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
            // The slot is sent as local wall-clock time in this pattern, with zero seconds and no
            // zone; a 10:15 slot ends in "T10:15:00".
            SimpleDateFormat networkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date parsedCurrentTime = simpleDateFormat.parse(currentDate);
            String parsedCurrentTime12 = networkDateFormat.format(parsedCurrentTime);
            // Both strings carry seconds that the minute-level pattern does not read. Parsing
            // stops after the minutes and ignores the rest.
            String currentDate9 = dateButton.getText() + "T" + "09:00" + ":00";
            String currentDate12 = dateButton.getText() + "T" + "03" + ":59" + ":59";

            Date parsedCurrentTime9 = simpleDateFormat.parse(currentDate9);
            Date parsedCurrentTime12Dealer = simpleDateFormat.parse(currentDate12);

            // The reference time is now minus two minutes, cut to whole seconds by the
            // format-and-parse round trip. A slot counts as past only when it is earlier than
            // that. At 10:16:30 the limit is 10:14:30, so a 10:15 slot still passes this check.
            long date = System.currentTimeMillis();
            Timestamp sqlDate = new Timestamp(date);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(sqlDate.getTime());
            calendar.add(Calendar.MINUTE, -2);
            String requiredString = sdf.format(new Date(calendar.getTime().getTime()));
            Date requiredDateFormat = sdf.parse(requiredString);


            // The checks run in this order: a missing vehicle is reported before a past date, and
            // a past date before a past time.
            if (txtVehicleList.getText().toString().isEmpty()) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectVehicleFirstMessage);
                } else {
                    Errorpopup(selectVehicleFirstMessage);
                }
                return;
            } else if (txtHours.getText().toString().isEmpty() || txtMins.getText().toString().isEmpty()) {
                Errorpopup("Please select time");
                return;
            } else if (isPastDate) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(pastDateMessage);
                } else {
                    Errorpopup(pastDateMessage);
                }
                return;
            } else if (requiredDateFormat.after(parsedCurrentTime)) {
                hideProgressDialog();
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(pastTimeMessage);
                } else {
                    Errorpopup(pastTimeMessage);
                }
                return;
            }

            if (sender.equalsIgnoreCase("IB")) {
                // For IB the slot is read from the spinners, not from the text fields.
                // getSelectedItem returns the shown text, "9" to "17" and "00" to "45", which
                // parseInt reads directly.
                String selectedhour_mins = spn_bookservicefromDealer_hours.getSelectedItem().toString();
                String selectedmin_secs = spn_bookservicefromDealer_min.getSelectedItem().toString();
                final Date currentTime = new Date();
                final Calendar currentTimeCal = GregorianCalendar.getInstance();
                currentTimeCal.setTime(currentTime);
                final int currentHourService = currentTimeCal.get(Calendar.HOUR_OF_DAY);
                final int currentMinService = currentTimeCal.get(Calendar.MINUTE);
                final int selectedHour = Integer.parseInt(selectedhour_mins);
                final int selectedMin = Integer.parseInt(selectedmin_secs);

                Date now = new Date();
                SimpleDateFormat englishNetworkFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat localDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                Date remoteCurrentTime = englishNetworkFormat.parse(englishNetworkFormat.format(now));
                // days is the gap from local midnight of the chosen date to now, in fractional
                // days. Today gives a negative value and tomorrow a value between 0 and 1, so days
                // <= 0 means today or an earlier date. The date text is parsed with the default
                // locale's month names here.
                float days = (localDateFormat.parse(dateButton.getText().toString()).getTime() - remoteCurrentTime.getTime()) / (24 * 60 * 60 * 1000f);

                // a booking today at or before the current hour is not allowed
                if (days <= 0 && selectedHour <= currentHourService) {
                    if (selectedMin < currentMinService) {
                        Errorpopup(pastTimeMessage);
                    }
                    IsBookServiceAllowed = false;
                }
            } else if (!sender.equalsIgnoreCase("IB") && parsedCurrentTime.after(parsedCurrentTime12Dealer) && parsedCurrentTime.before(parsedCurrentTime9)) {
                IsBookServiceAllowed = false;
                hideProgressDialog();
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB("You can book service between 09:00 AM to 04:00 PM. ");
                } else {
                    Errorpopup("You can book service between 09:00 AM to 04:00 PM. ");
                }
            }

            if(IsBookServiceAllowed==false)
            {
                return;
            }
            else {
                // checkDateValidation returns true for a rejected slot, so false here means the
                // slot may be booked.
                if (checkDateValidation() == false) {

                    // The body is a JSON string. The same local slot time is sent as both
                    // AppointmentDate and BookingDateTime, and ModelID is the item id that
                    // getVehicleDetails stored.
                    JSONObject json = new JSONObject();
                    json.put("RegistrationNo", VehicleList.get(selectedVehicleIndex.intValue()).getRegistrationNo());
                    json.put("AppointmentDate", parsedCurrentTime12);
                    json.put("OrganizationId", organizationID);
                    json.put("ParentOrganizationId", parentOrganizationID);
                    json.put("IBID", VehicleList.get(selectedVehicleIndex.intValue()).getIBID());
                    json.put("BookingDateTime", parsedCurrentTime12);
                    json.put("ModelID", modelId);
                    json.put("ContactId", id.getContactId());
                    // The appointment is created under the "ServiceAppointment" schema id with the
                    // stored bearer token.
                    Call<CreateAppointment> createAppointment = BajajApplication.getmAPIService().createappointment(
                            provisions.getSchemaId("ServiceAppointment"),
                            json.toString(),
                            "Bearer " + id.getAuthorization());

                    createAppointment.enqueue(new Callback<CreateAppointment>() {
                        @Override
                        public void onFailure(Call<CreateAppointment> call, Throwable t) {

                            hideProgressDialog();

                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(Call<CreateAppointment> call, Response<CreateAppointment> response) {
                            // There are three outcomes. HTTP success with the success flag shows
                            // the thank-you popup for the sender. Success without the flag shows
                            // "Resource Not Found.". Any other status shows only a toast. Each
                            // path hides the progress dialog.
                            if (response.isSuccessful()) {
                                if (response.body().getIsRequestSuccessfull()) {

                                    hideProgressDialog();

                                    if (sender.equalsIgnoreCase("PB")) {
                                        popupThankYouPB();
                                    } else {
                                        popupThankYou();
                                    }
                                } else {
                                    hideProgressDialog();

                                    if (sender.equalsIgnoreCase("PB")) {
                                        ErrorpopupPB("Resource Not Found.");
                                    } else {
                                        Errorpopup("Resource Not Found.");
                                    }
                                }
                            } else {

                                hideProgressDialog();

                                Toast.makeText(context, " Something went wrong ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // For PB, a rejection that checkDateValidation flagged as past time shows the
                    // past-time message and clears the flag for the next attempt. Otherwise the
                    // booking-window text is shown.
                    if (sender.equalsIgnoreCase("PB")) {
                        String Message_isPastTime=GlobalValidationMessage;
                        if(isPastTime==true)
                        {
                            isPastTime=false;
                            Message_isPastTime=pastTimeMessage ;

                        }
                        ErrorpopupPB(Message_isPastTime);
                    } else {
                        Errorpopup(GlobalValidationMessage);
                    }
                }
            }
        } catch (Exception e) {

            // Parse failures of the button or field texts, a missing spinner selection and JSON
            // errors all end here, with the progress dialog hidden and a toast.
            hideProgressDialog();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the slot text breaks a window rule and false when the slot may be booked.
     * It compares txtHours with HourList entries as strings and parses txtMins as an integer, so
     * non-numeric text throws into bookAService's catch. Its third rule also sets isPastTime,
     * which bookAService uses to choose the message.
     */
    private boolean checkDateValidation() {

        int size = HourList().size();

        // Selected first hour with minutes before the opening minutes

        if (txtHours.getText().toString().equalsIgnoreCase(HourList().get(0))) {
            // Example: IB hours 9 to 17 with the dealer opening at 9:30. Choosing 9:15 gives 15 <
            // 30, so the slot is rejected.
            if (Integer.parseInt(txtMins.getText().toString()) < Integer.parseInt(CalenderFromMinutes))
                return true;
        }


        // Selected last hour with minutes past the closing minutes

        if (txtHours.getText().toString().equalsIgnoreCase(HourList().get(size - 1))) {
            int minss = Integer.parseInt(txtMins.getText().toString());
            // IB rejects minutes past the closing minute, e.g. 17:30 against a 17:15 close. PB
            // accepts only the exact closing minute text in the last hour, so with "00" the latest
            // PB slot is 16:00. Other senders have no last-hour rule.
            if (sender.equalsIgnoreCase("IB") && minss > Integer.parseInt(CalenderToMinutes))
                return true;
            else if (sender.equalsIgnoreCase("PB") && !txtMins.getText().toString().equalsIgnoreCase(CalenderToMinutes))
                return true;
        }


        // For today's date, a time already passed is not allowed

        if (sender != null && !sender.equalsIgnoreCase("IB") && isDateAfterToday == false) {
            // Applies to non-IB senders when the chosen day is not after today, according to the
            // static flag from onDateSet, which is false until a date is picked. It checks only
            // hours strictly between the first and last list entries.
            int currentMin = Integer.parseInt(txtMins.getText().toString());
            int currentHou = Integer.parseInt(txtHours.getText().toString());
            int minhours = Integer.parseInt(HourList().get(0));
            int maxhours = Integer.parseInt(HourList().get(size - 1));


            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int CurrentMinutes = calendar.get(Calendar.MINUTE);

            if (currentHou > minhours && currentHou < maxhours) {

                // Example at 11:20: an 11:15 slot is past (same hour, 15 <= 20), 11:30 passes, and
                // 10:45 is past because its hour is earlier.
                if (currentHou < currentHour) {
                    isPastTime = true;
                    return true;
                } else if (currentHou == currentHour && currentMin <= CurrentMinutes) {
                    isPastTime = true;
                    return true;
                }
            }

        }

        return false;

    }


    /**
     * Set by the third rule of checkDateValidation. Only the PB branch of bookAService reads it
     * and resets it.
     */
    private boolean isPastTime;

    /**
     * Fetches the details of the given appointment under the "ServiceAppointment" schema id. A
     * status that is null, or not one of Cancelled, CancelledbyUser, CancelledbyDealer, closed or
     * Completed (ignoring case), counts as an open booking and shows the already-booked popup. A
     * finished status, an empty or failed response, or a network failure goes on to bookAService.
     * A null argument does nothing.
     */
    private void getAppointmentDetails(Datum mList) {

        Gson gson = new Gson();

        Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        if (mList != null) {

            Call<VehicleAppointmentDeatils> call = BajajApplication.getmAPIService().getAppointmentDetails(
                    provisions.getSchemaId("ServiceAppointment"),
                    mList.getDocumentId(),
                    "Bearer " + id.getAuthorization());
            call.enqueue(new Callback<VehicleAppointmentDeatils>() {
                @Override
                public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {

                    if (response.body() != null && response.isSuccessful() && (response.body().getAppointmentStatus() == null || (!response.body().getAppointmentStatus().equalsIgnoreCase("Cancelled") &&
                            !response.body().getAppointmentStatus().equalsIgnoreCase("CancelledbyUser") &&
                            !response.body().getAppointmentStatus().equalsIgnoreCase("CancelledbyDealer") && !response.body().getAppointmentStatus().equalsIgnoreCase("closed") &&
                            !response.body().getAppointmentStatus().equalsIgnoreCase("Completed")))) {
                        if (sender.equalsIgnoreCase("PB")) {
                            ErrorpopupPB();
                        } else {
                            Errorpopup();
                        }
                    } else {
                        bookAService();
                    }
                }

                @Override
                public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                    bookAService();
                }
            });
        }


    }

    /**
     * Lists appointments for the vehicle's IBID, passing the fixed arguments 0 and 100. When the
     * response has data, it keeps the entries whose ModelID equals the vehicle's item id, ignoring
     * case. If any match, it sorts the response data by DocumentDateTime and passes the newest
     * entry to getAppointmentDetails. No data, no match, an error status or a network failure all
     * go straight to bookAService.
     */
    private void getAppointmentList(String IBID, VehicleDetail data) {

        showProgressDialog();
        Gson gson = new Gson();
        Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Call<AppointmentListResponse> call = BajajApplication.getmAPIService().getAppointmentList(
                provisions.getSchemaId("ServiceAppointment"),
                "Bearer " + id.getAuthorization(),
                0,
                100, IBID);
        call.enqueue(new Callback<AppointmentListResponse>() {
            @Override
            public void onFailure(Call<AppointmentListResponse> call, Throwable t) {

                bookAService();
            }

            @Override
            public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {


                if (response.body() != null && response.isSuccessful() && response.body().getIsRequestSuccessfull()
                        && response.body().getData() != null && response.body().getData().size() > 0) {


                    hideProgressDialog();
                    ArrayList<Datum> Servicelist = new ArrayList<>();

                    for (Datum service : response.body().getData())
                        if (service.getModelID() != null && data.getItemId() != null && service.getModelID().equalsIgnoreCase(data.getItemId()))
                            Servicelist.add(service);

                    if (Servicelist.size() > 0) {

                        int i = Servicelist.size();

                        List<Datum> itemlist = response.body().getData();

                        // DocumentDateTime is read up to the seconds, or the comparator throws out
                        // of the sort. Within the same second, the fractional part decides.
                        Collections.sort(itemlist, new Comparator<Datum>() {
                            @Override
                            public int compare(Datum o1, Datum o2) {

                                try {
                                    int result = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                                            .parse(o1.getDocumentDateTime()).compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                                            .parse(o2.getDocumentDateTime()));
                                    return result != 0 ? result : o1.getDocumentDateTime().compareTo(o2.getDocumentDateTime());
                                } catch (Exception ex) {

                                    throw new IllegalArgumentException(ex);

                                }

                            }
                        });


                        // The sort is ascending, so reversing puts the latest DocumentDateTime at
                        // index 0.
                        Collections.reverse(itemlist);

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            Datum newestAppointment = itemlist.get(0);
                            getAppointmentDetails(newestAppointment);
                        }

                    } else {
                        bookAService();
                    }


                } else {
                    bookAService();
                }
            }
        });
    }


    //this method get listOf all vehicle...
    private void getListofVehicle() {

        // Loads the contact's vehicles under the "Contact" schema id, copies their registration
        // numbers in order, and shows the first one in txtVehicleList as the default choice. PB
        // gets a "PBAPP"-styled spinner adapter and IB or Domestic a plain one; any other sender
        // returns before an adapter is set. A null body shows "No Vehicle List!", and an error
        // status or a failure shows a toast.
        try {


            final Context context = getApplicationContext();
            Gson gson = new Gson();
            Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
            Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
            Call<VehicleListResponse> getInstallBase = BajajApplication.getmAPIService().getVehicleList(
                    provisions.getSchemaId("Contact"),
                    id.getContactId(),
                    "Bearer " + id.getAuthorization());
            getInstallBase.enqueue(new Callback<VehicleListResponse>() {
                @Override
                public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A null or empty vehicle list still builds an adapter, over an empty
                            // list, and leaves txtVehicleList unchanged.
                            VehicleList = response.body().getCustomerVehicle();
                            vehicelListforDealers = (Spinner) findViewById(R.id.vehicelListforDealers);
                            vehicleRegistrationNumbers = new ArrayList<>();
                            if (VehicleList != null && VehicleList.size() > 0) {
                                for (int iterator_i = 0; iterator_i < VehicleList.size(); iterator_i++) {
                                    vehicleRegistrationNumbers.add(VehicleList.get(iterator_i).getRegistrationNo());
                                }
                                txtVehicleList.setText(vehicleRegistrationNumbers.get(0));
                            }
                            if (sender.equalsIgnoreCase("PB")) {
                                vehicleSpinnerAdapter = new CustomisedSpinnerAdapter(getApplicationContext(), R.layout.spinner_item, vehicleRegistrationNumbers, "PBAPP");
                            } else if (sender.equalsIgnoreCase("IB") || sender.equalsIgnoreCase("Domestic")) {
                                vehicleSpinnerAdapter = new CustomisedSpinnerAdapter(getApplicationContext(), R.layout.spinner_item, vehicleRegistrationNumbers, "");

                            } else
                                return;
                            vehicelListforDealers.setAdapter(vehicleSpinnerAdapter);
                        } else {
                            if (sender.equalsIgnoreCase("PB")) {
                                ErrorpopupPB("No Vehicle List!");
                            } else {
                                Errorpopup("No Vehicle List!");
                            }
                        }

                    } else {
                        Toast.makeText(BookAServiceDateTimeDealerActivity.this, " No Response ", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                    Toast.makeText(BookAServiceDateTimeDealerActivity.this, " No Response ", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the dialer with the intent's phone number filled in; ACTION_DIAL does not place the
     * call itself. It then finishes with RESULT_OK whether or not a number was present.
     */
    private void placeCall() {
        if (phoneNumber != null) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(dialIntent);
        } else {
            Errorpopup("No Contact Found");
        }
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    /**
     * Runs on every spinner selection and, for IB, from bookservice. It writes the chosen hour and
     * minute to the time button as "HH:mm aa", which bookAService later parses, and sets
     * IsValidTime. For today or an earlier date the slot must not be before the current hour and
     * minute; later dates are always valid.
     */
    private void setBookingTime() {

        if (spn_bookservicefromDealer_hours.getAdapter().getCount() <= 0) {
            if (sender.equalsIgnoreCase("PB")) {
                ErrorpopupPB("Booking Time is not Configured");

            } else {
                Errorpopup("Booking Time is not Configured");
            }
            return;
        }
        String selectedhour_mins = spn_bookservicefromDealer_hours.getSelectedItem().toString();


        String selectedmin_secs = spn_bookservicefromDealer_min.getSelectedItem().toString();

        // Only the time fields of the parsed value are used, because the target pattern prints
        // only the hour, the minute and the AM/PM marker. Hour "14" and minute "30" give "14:30
        // PM" in an English locale.
        String source = "00/00/0000 " + selectedhour_mins + ":" + selectedmin_secs + ":00";
        Date sourceDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());
            sourceDate = format.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("HH:mm aa", Locale.getDefault());
        String formattedDate = targetFormat.format(sourceDate);
        timeButton.setText(formattedDate);
        boolean isValid;
        try {
            final Date currentTime = new Date();
            // Set the date of the Calender to current Date
            final Calendar currentTimeCal = GregorianCalendar.getInstance();
            currentTimeCal.setTime(currentTime);
            //get current hour in 24H format
            final int currentHourService = currentTimeCal.get(Calendar.HOUR_OF_DAY);
            final int currentMinService = currentTimeCal.get(Calendar.MINUTE);
            final int selectedHour = Integer.parseInt(selectedhour_mins);
            final int selectedMin = Integer.parseInt(selectedmin_secs);

            Date date = new Date();
            SimpleDateFormat networkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat localDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            Date remoteCurrentTime = networkDateFormat.parse(networkDateFormat.format(date));
            // Same day-difference rule as in bookAService: the gap from local midnight of the
            // button's date to now, in days, is zero or negative for today and for earlier dates.
            float days = (localDateFormat.parse(dateButton.getText().toString()).getTime() - remoteCurrentTime.getTime()) / (24 * 60 * 60 * 1000f);

            // Example at 14:20: 13:45 and 14:15 are invalid, and 14:30 and 15:00 are valid.
            if (days <= 0) {
                //compare time and set valid for today
                if (selectedHour < currentHourService) {
                    isValid = false;
                    IsValidTime = false;
                } else if (selectedHour != currentHourService)
                    isValid = true;
                else if (selectedMin < currentMinService)
                    isValid = false;
                else
                    isValid = true;

                IsValidTime = isValid;
                timeButton.setText(formattedDate);

            } else {
                IsValidTime = true;
                timeButton.setText(formattedDate);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts today on the date button as "dd-MMM-yyyy" in the device locale, or tomorrow for IB, and
     * the current time on the time button as "HH:mm a". The date text must keep this pattern and
     * locale, because bookAService, setBookingTime and the day-difference checks parse it back
     * with the same pattern. Any exception clears both buttons.
     */
    private void setCurrentDateTime() {
        dateButton = (Button) findViewById(R.id.btnDate);
        timeButton = (Button) findViewById(R.id.btnTimePicker);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());
        try {
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date date_UTC = Calendar.getInstance().getTime();
            String dateTimeString = dateFormat1.format(date_UTC);

            if (sender.equalsIgnoreCase("IB")) {

                Calendar c = Calendar.getInstance();
                c.setTime(date_UTC);
                // manipulate date
                c.add(Calendar.DATE, 1);
                date_UTC = c.getTime();

                dateTimeString = dateFormat1.format(date_UTC);
            }

            dateButton.setText(dateTimeString);
            timeButton.setText(sdf.format(date_UTC));
        } catch (Exception e) {
            e.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }

    }

    /**
     * IB variant used when the dealer does not allow next-day booking. Before noon the default
     * date is tomorrow; from noon on it is the day after. This matches the minimum date set by
     * DatePickerFragment.
     */
    private void setCurrentDateTimeIB() {
        dateButton = (Button) findViewById(R.id.btnDate);
        timeButton = (Button) findViewById(R.id.btnTimePicker);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.getDefault());
        try {
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Date date_UTC = Calendar.getInstance().getTime();
            String dateTimeString = dateFormat1.format(date_UTC);

            if (sender.equalsIgnoreCase("IB")) {

                Calendar c = Calendar.getInstance();
                c.setTime(date_UTC);
                // manipulate date
                //(according to time 12 for adding day)
                int hourTimeForAddingDate = 12;
                Calendar d = Calendar.getInstance();
                int currentHour = d.get(Calendar.HOUR_OF_DAY);


                // Example: at 11:59 one day is added, and at 12:00 two days are added.
                if (currentHour < hourTimeForAddingDate) {
                    c.add(Calendar.DATE, 1);
                } else {
                    c.add(Calendar.DATE, 2);
                }
                date_UTC = c.getTime();

                dateTimeString = dateFormat1.format(date_UTC);
            }

            dateButton.setText(dateTimeString);
            timeButton.setText(sdf.format(date_UTC));
        } catch (Exception e) {
            e.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }

    }


    /**
     * Static so the static picker fragments can write the chosen date and time. onCreate,
     * setCurrentDateTime, setCurrentDateTimeIB and setThemePb reassign them to the current
     * screen's buttons.
     */
    private static Button dateButton;
    private static Button timeButton;
    /**
     * Copy of sender for DatePickerFragment, which, as a static nested class, cannot reach the
     * instance field.
     */
    private static String SenderStatic;

    /**
     * initializing the UI components,API calls related tasks
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_aservice_date_time_dealer);


        // Reports this screen to the application class's analytics helper each time the activity
        // is created.
        BajajApplication.postAnalyticsScreen((Activity) BookAServiceDateTimeDealerActivity.this,"MC BOOK SERVICE DEALER SELECTION SCREEN","MC BOOK SERVICE DEALER SELECTION SCREEN");


        // The sender is read before anything else because nearly every later step branches on it.
        // Non-IB senders get today's date at once, while IB waits for getDealerDetails to choose
        // the default date.
        sender = getIntent().getExtras().getString("Sender");
        activity = this;
        if (sender != null && !sender.equalsIgnoreCase("IB")) {
            setCurrentDateTime();
        }

        txtVehicleList = findViewById(R.id.txtVehicleList);
        // The caption request starts before the views below are looked up. Its callback runs later
        // on the main thread, after onCreate returns, so those views are set by the time
        // SetLocalizedLabels uses them.
        LocalizedApis();
        txtVehicleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVehicleData(selectVehicleMessage, "Vehicle");
            }


        });
        try {

            backButton = findViewById(R.id.btn_back);
            btn_back_text = (TextView) findViewById(R.id.btn_back_text);
            // Default back label. The caption callback or setThemePb may overwrite it, and
            // whichever runs last wins.
            btn_back_text.setText("Book a service");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBackClick(v);
                }
            });




            SenderStatic=sender;

            // IB and Domestic get a white status bar and all other senders a black one, on API 23
            // and later only.
            if (sender != null && (sender.equalsIgnoreCase("IB") || sender.equalsIgnoreCase("Domestic"))) {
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


            // IB waits for the dealer details to decide whether next-day booking is allowed. That
            // choice sets the default date and the visibility of the noon warning.
            if (sender != null && sender.equalsIgnoreCase("IB")) {
                String DealerID = getIntent().getExtras().getString("DealerID");
                getDealerDetails(DealerID);
            }


            Button btnTimePicker = (Button) findViewById(R.id.btnTimePicker);
            timeButton = btnTimePicker;

            btnTimePicker.setOnClickListener(new View.OnClickListener() {
                // Tapping the time button does nothing. The time is chosen through the hour and
                // minute fields and spinners.
                @Override
                public void onClick(View v) {
                }
            });


            Button btnDate = (Button) findViewById(R.id.btnDate);
            btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePickerDialog(v);
                }
            });

            // The vehicle request runs in parallel with the caption request. Neither callback
            // depends on the other.
            getListofVehicle();
            spinnerLayout = (LinearLayout) findViewById(R.id.spinnerlay);
            spn_bookservicefromDealer_hours = (Spinner) findViewById(R.id.spn_bookservicefromDealer_hours);
            spn_bookservicefromDealer_min = (Spinner) findViewById(R.id.spn_bookservicefromDealer_min);
            hoursLabelView = (TextView) findViewById(R.id.Hours);
            minutesLabelView = (TextView) findViewById(R.id.Minutes);
            // Both spinners use lists computed at this moment. For IB the hours come from the
            // intent extras, so the dealer-details call does not change them.
            hoursSpinnerAdapter = new CustomSpinnerAdapterServiceBooking(this, R.layout.spinner_item_hours_mins, HourList(), sender);
            hoursSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_pb);

            spn_bookservicefromDealer_hours.setAdapter(hoursSpinnerAdapter);
            minutesSpinnerAdapter = new CustomSpinnerAdapterServiceBooking(this, R.layout.spinner_item_hours_mins, MinList(), sender);
            minutesSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_pb);
            spn_bookservicefromDealer_min.setAdapter(minutesSpinnerAdapter);
            spn_bookservicefromDealer_hours.setSelection(0);
            spn_bookservicefromDealer_min.setSelection(0);
            bookingTimeNoteView = findViewById(R.id.txtValidtimeMsgDealer);
            txtHours = findViewById(R.id.txtHours);
            txtMins = findViewById(R.id.txtMins);
            // Initial booking-window note in the default English words; SetLocalizedLabels
            // rewrites it when captions arrive. PB shows a fixed 16:00 end and Domestic a fixed
            // 15:00 end, and other senders use the list ends with the dealer minutes. The same
            // text without the asterisk becomes GlobalValidationMessage.
            if(HourList()!=null && HourList().size() > 0 && MinList()!=null && MinList().size() > 0)
            {
                String CalendarValue="";
                if (sender.equalsIgnoreCase("PB"))
                {
                    CalendarValue="*"+bookingTimeRangeMessage+" "+ HourList().get(0) + ":00 "+HourTo+" 16:00 "+Hour;
                }
                else if(sender.equalsIgnoreCase("Domestic")) {
                    CalendarValue="*"+bookingTimeRangeMessage+" "+ HourList().get(0) + ":00 "+HourTo+" 15:00 "+Hour;
                }
                else {
                    CalendarValue="*" + bookingTimeRangeMessage + " " + HourList().get(0) + ":" + CalenderFromMinutes + " " + HourTo + " " + HourList().get(HourList().size() - 1) + ":" + CalenderToMinutes+" "+Hour;

                }

                bookingTimeNoteView.setText(CalendarValue);
                GlobalValidationMessage=CalendarValue.replace("*","");
            }


            // The PB theme restyles txtHours, txtMins, bookingTimeNoteView, the spinners and their
            // labels, so it must run after those views are looked up above.
            if (sender.equalsIgnoreCase("PB")) {
                setThemePb();
            }

            try {

                // Any change of the hour or the minute reruns setBookingTime, which keeps the time
                // button text and IsValidTime in step with the spinners.
                spn_bookservicefromDealer_hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


                        setBookingTime();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


                spn_bookservicefromDealer_min.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        setBookingTime();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            } catch (Exception es) {
                Log.e("", es.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            // Tapping the hour or minute field opens a list dialog whose title is the current
            // prompt, localized if a caption has arrived.
            txtHours.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTimeData(selectHourMessage, "Hours");

                }


            });


            txtMins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTimeData(selectMinutesMessage, "Minutes");

                }


            });
        }


    }

    /**
     * Closes the screen without setting a result.
     */
    public void OnBackClick(View view) {
        finish();
    }

    /**
     * Entry point of the booking chain; it takes a View so it can serve as a click handler. After
     * the internet check it verifies that a vehicle, an hour and a minute are shown and reads the
     * vehicle spinner position. For IB it refreshes the time text through setBookingTime, then
     * passes the vehicle's IBID to getVehicleDetails. Without internet it shows the internet
     * dialog instead.
     */
    public void bookservice(View view) {
        showProgressDialog();
        if (checkForInternet()) {
            if (txtVehicleList.getText().toString().isEmpty()) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectVehicleFirstMessage);
                } else {
                    Errorpopup(selectVehicleFirstMessage);
                }
                return;
            }
            if (txtHours.getText().toString().isEmpty()) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectHourMessage);
                } else {
                    Errorpopup(selectHourMessage);
                }
                return;
            }
            if (txtMins.getText().toString().isEmpty()) {
                if (sender.equalsIgnoreCase("PB")) {
                    ErrorpopupPB(selectMinutesMessage);
                } else {
                    Errorpopup(selectMinutesMessage);
                }
                return;
            }


            if (vehicelListforDealers != null) {
                // When the spinner exists, its selected item id becomes the VehicleList index.
                // Otherwise the previous value, possibly null, is kept.
                selectedVehicleIndex = vehicelListforDealers.getSelectedItemId();
            }
            if (selectedVehicleIndex == null) {
                hideProgressDialog();
                if (sender.equalsIgnoreCase("PBAPP")) {
                    ErrorpopupPB(selectVehicleFirstMessage);
                } else {
                    Errorpopup(selectVehicleFirstMessage);
                }
            } else {
                showProgressDialog();
                if (VehicleList != null) {
                    if (sender.equalsIgnoreCase("IB")) {
                        setBookingTime();
                    }

                    // For IB the time button is refreshed from the spinners just before the chain
                    // starts, because bookAService parses that text to get the slot.
                    getVehicleDetails(VehicleList.get(selectedVehicleIndex.intValue()).getIBID());

                } else {
                    hideProgressDialog();
                }
            }
        } else {
            showInternetDialog();
        }
    }

    /**
     * Loads the vehicle record for the IBID under the "Installbase" schema id and keeps its item
     * id in modelId for the create request. It passes the record to getAppointmentList, which uses
     * the same id to find earlier bookings for this model. An error status shows the error body
     * through showErrorDialog; a network failure shows a toast.
     */
    public void getVehicleDetails(String ibid) {
        showProgressDialog();

        Gson gson = new Gson();
        Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
        Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        Call<VehicleDetail> getInstallBase = BajajApplication.getmAPIService().getVehicleDetails(provisions.getSchemaId("Installbase"), ibid, "Bearer " + id.getAuthorization());
        getInstallBase.enqueue(new Callback<VehicleDetail>() {
            @Override
            public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                {


                    if (response.body() != null && response.isSuccessful()) {

                        modelId= response.body().getItemId();
                        getAppointmentList(ibid, response.body());
                        showProgressDialog();

                    } else {
                        hideProgressDialog();
                        showErrorDialog(BookAServiceDateTimeDealerActivity.this, response.errorBody());
                    }

                }
            }

            @Override
            public void onFailure(Call<VehicleDetail> call, Throwable t) {
                Log.e("error", t.getLocalizedMessage());
                Toast.makeText(BookAServiceDateTimeDealerActivity.this, " Something went wrong ", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });

    }

    /**
     * Used for IB only. Fetches the dealer under the "BusinessEntity" schema id and reads whether
     * next-day booking is allowed. If allowed, it hides the noon warning and defaults the date to
     * tomorrow; if not, it shows the warning and applies the noon rule of setCurrentDateTimeIB. A
     * network failure falls back to setCurrentDateTime, an error status leaves the buttons
     * unchanged, and an exception chooses the rule from the flag's last value.
     */
    private void getDealerDetails(String DealerID) {
        try {
            if (checkForInternet()) {

                showProgressDialog();
                Gson gson = new Gson();
                Identity id = gson.fromJson(Storage.getInstance().getString("Identity"), Identity.class);
                Provision provisions = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
                Call<DealerDetails> getDealerDetails = BajajApplication.getmAPIService().getdealerdetails(
                        provisions.getSchemaId("BusinessEntity"),
                        DealerID,
                        "Bearer " + id.getAuthorization());
                getDealerDetails.enqueue(new Callback<DealerDetails>() {
                    @Override
                    public void onFailure(Call<DealerDetails> call, Throwable t) {

                        hideProgressDialog();
                        setCurrentDateTime();
                    }

                    @Override
                    public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                        hideProgressDialog();
                        if (response.body() != null && response.isSuccessful()) {
                            if (response.body().getIsNextDayServiceBookingAllowed()) {
                                isNextDayServiceBookingAllowedNormal = true;

                                TextView textView = findViewById(R.id.fromdealer_second_warning);
                                textView.setVisibility(View.GONE);
                                setCurrentDateTime();

                            } else {
                                isNextDayServiceBookingAllowedNormal = false;

                                TextView textView = findViewById(R.id.fromdealer_second_warning);
                                textView.setVisibility(View.VISIBLE);
                                setCurrentDateTimeIB();
                            }
                        } else {

                        }
                    }

                });
            } else {
                showInternetDialog();
            }
        } catch (Exception e) {

            hideProgressDialog();
            if(isNextDayServiceBookingAllowedNormal)
            {
                setCurrentDateTime();
            }
            else
            {
                setCurrentDateTimeIB();
            }



            e.printStackTrace();
        }
    }

    /**
     * Static so DatePickerFragment can read it when setting the minimum date. Its value carries
     * over to later screen instances until the next dealer response.
     */
    private static  boolean isNextDayServiceBookingAllowedNormal=false;

    /**
     * Set by DatePickerFragment.onDateSet: isPastDate when the picked day is before today,
     * isDateAfterToday when it is after, and both false when today is picked. Because they are
     * static, they keep the last pick across screen instances.
     */
    static  boolean isPastDate = false;
    static  boolean isDateAfterToday = false;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.date_time_calender, container, false);


        return fragment;

    }


    /**
     * Date picker dialog that writes the picked day to the shared static date button and sets the
     * past-date and future-date flags. For IB its minimum date follows the same next-day rules as
     * getDealerDetails.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Reformats a "yyyy-MM-dd'T'HH:mm:ss" string into the "dd-MMM-yyyy" text the date button
         * must hold. A parse failure returns an empty string.
         */
        private String getDate(String dateTobeConverted) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date date = sdf.parse(dateTobeConverted);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // Before noon the earliest date is tomorrow, otherwise the day after
            int hourTimeForAddingDate = 12;
            final Calendar c = Calendar.getInstance();
            int currentHour = c.get(Calendar.HOUR_OF_DAY);


            DatePickerDialog datePickerDialog;
            // For IB the minimum is now plus one day. When next-day booking is not allowed and it
            // is noon or later, the minimum is now plus two days. Other senders get no minimum, so
            // past days can be picked; bookAService catches them through isPastDate.
            if (SenderStatic.equalsIgnoreCase("IB")) {
                if (isNextDayServiceBookingAllowedNormal == false) {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                    if (currentHour < hourTimeForAddingDate)
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
                    else
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000 + 86400000);


                    return datePickerDialog;
                } else {
                    datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
                    return datePickerDialog;
                }
            } else {
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                return datePickerDialog;
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker's month is zero-based, hence month + 1. The resulting text is parsed as
            // local midnight of the picked day.
            String date = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try {
                SimpleDateFormat networkDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date DateInUTC = Calendar.getInstance().getTime();

                Date DateParsed = simpleDateFormat.parse(date);

                long date1 = System.currentTimeMillis();
                Timestamp sqlDate = new Timestamp(date1);

                // Today's local midnight is the reference. A picked day before it is past, a day
                // after it is in the future, and today itself matches neither comparison.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(sqlDate.getTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                Timestamp sqlDate1 = new Timestamp(calendar.getTime().getTime());

                if (DateParsed.before(sqlDate1)) {
                    isPastDate = true;
                    dateButton.setText(getDate(networkDateFormat.format(DateParsed)));
                } else {
                    isPastDate = false;
                    dateButton.setText(getDate(networkDateFormat.format(DateParsed)));
                }


                if (DateParsed.after(sqlDate1)) {
                    isDateAfterToday = true;

                } else {
                    isDateAfterToday = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Time picker dialog that starts at the current time and follows the device's 24-hour setting.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();

            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The chosen time goes to the shared static time button as "HH:mm a". Hour 9 and
            // minute 5 become "09:05 AM" in an English locale.
            String source = "00/00/0000 " + hourOfDay + ":" + minute + ":00";
            Date sourceDate = null;
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());
                sourceDate = format.parse(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat targetFormat = new SimpleDateFormat("HH:mm a", Locale.getDefault());
            String formattedDate = targetFormat.format(sourceDate);
            timeButton.setText(formattedDate);
        }
    }

    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * THank you Popup
     */
    public void popupThankYou() {
        // Success popup for non-PB senders. The texts come from captionMap when present, otherwise
        // from English defaults, and the call-dealer button is visible only when the intent
        // carried a PhoneNo extra. The dialog cannot be cancelled, so OK (which finishes with
        // RESULT_OK) and call dealer (placeCall) are the ways out.
        if (getIntent().getExtras().containsKey("PhoneNo"))
            phoneNumber = getIntent().getStringExtra("PhoneNo");
        Boolean b = false;
        hideProgressDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookAServiceDateTimeDealerActivity.this);
        View view = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer, null);
        TextView txtTitle = view.findViewById(R.id.txtStatus);
        Button btn_calldealer = (Button) view.findViewById(R.id.call_dealer_popup);
        Button btnOk = view.findViewById(R.id.ic_done);

        TextView txtdescription = (TextView) view.findViewById(R.id.testrideBookedpopup);
        txtTitle.setText("Requested");
        String Message="Thanks for placing Service booking request \nConcerned executive will contact you shortly for Booking confirmation.";
        if(captionMap!=null)
        {
            if(captionMap.containsKey("ThankyouMessage"))
                Message=captionMap.get("ThankyouMessage");
        }
        txtdescription.setText(Message);
        if(captionMap!=null)
        {
            if (captionMap.containsKey("Done"))
                txtTitle.setText(captionMap.get("Done"));
            if (captionMap.containsKey("CALL DEALER"))
                btn_calldealer.setText(captionMap.get("CALL DEALER"));
        }
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        if(captionMap!=null)
        {
            if (captionMap.containsKey("OK"))
                btnOk.setText(captionMap.get("OK"));
        }
        // With a number, both buttons show. Without one, the call button is hidden but keeps its
        // space, since it is INVISIBLE rather than GONE.
        if (phoneNumber != null) {
            btn_calldealer.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
        } else {
            btn_calldealer.setVisibility(View.INVISIBLE);
        }

        final AlertDialog alertDialog = alertDialogBuilder.show();
        btn_calldealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeCall();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    }
                });
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * Existing service booking popup
     */
    public void ErrorpopupPB() {

        // Already-booked popup for PB senders, with the application name constant as title and a
        // fixed English message. Its OK button dismisses it and finishes the activity with
        // RESULT_OK, unlike the non-PB Errorpopup, which only dismisses.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer_pb, null);
        alertDialogBuilder.setView(view);
        bookedPopupMessageView = (TextView) view.findViewById(R.id.testrideBookedpopup);
        bookedPopupStatusView = (TextView) view.findViewById(R.id.txtStatus);
            bookedPopupStatusView.setText(BajajApplication.APPLICATION_NAME);
             bookedPopupMessageView.setText("Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'");

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Button btnOk = (Button) view.findViewById(R.id.ic_done_pb);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * Error popup built on the static activity reference and used when the dealer has no bookable
     * hours. OK dismisses it and finishes that activity.
     */
    public void ErrorpopupService(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
        alertDialogBuilder.setView(view);
        TextView txt_msg = view.findViewById(R.id.PopupText_service);
        TextView txt_bookedStatus = view.findViewById(R.id.txtStatus_serviceerror);
        TextView txt_ok = view.findViewById(R.id.txt_errorpopupserviceok);
        txt_msg.setText(msg);
        txt_ok.setText("OK");
        txt_bookedStatus.setText(BajajApplication.APPLICATION_NAME);
        Button btnOk = (Button) view.findViewById(R.id.popupDone_service);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.show();
        ImageView ic_pattern = view.findViewById(R.id.popupPattern);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                activity.finish();

            }
        });
    }

    /**
     * Already-booked popup for non-PB senders. Title, message and OK text come from captionMap
     * where present, with fixed English defaults otherwise. OK only dismisses the popup, so the
     * user stays on the screen.
     */
    public void Errorpopup() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
        alertDialogBuilder.setView(view);
        TextView txt_msg = view.findViewById(R.id.PopupText_service);
        TextView txt_bookedStatus = view.findViewById(R.id.txtStatus_serviceerror);
        Button btnOk = (Button) view.findViewById(R.id.popupDone_service);
        TextView txt_ok = view.findViewById(R.id.txt_errorpopupserviceok);
        String statusTitle="Acme Care";
        String Message="Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'";


        if(captionMap!=null)
        {
            if (captionMap.containsKey("Bajaj Care"))
                 statusTitle=captionMap.get("Bajaj Care");
            txt_bookedStatus.setText(statusTitle);
        }
        else {
            txt_bookedStatus.setText(statusTitle);
        }
        if(captionMap!=null)
        {
            if (captionMap.containsKey("ErrorMessage"))
                Message=captionMap.get("ErrorMessage");
            txt_msg.setText(Message);


        }
        else
            txt_msg.setText(Message);
        if(captionMap!=null)
        {
            if (captionMap.containsKey("OK"))
                txt_ok.setText(captionMap.get("OK"));


        }

        final AlertDialog alertDialog = alertDialogBuilder.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
    }

    /**
     * PB success popup. The layout's own texts are shown unchanged, and OK finishes with
     * RESULT_OK.
     */
    public void popupThankYouPB() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.service_booked_popup_dealer_pb, null);
        alertDialogBuilder.setView(view);
        Button btnOk = (Button) view.findViewById(R.id.ic_done_pb);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
    }

    /**
     * PB theme component
     */
    public void setThemePb() {

        // Restyles the screen for PB with dark backgrounds, orange and white text, the Arial font
        // and the PB icons. It looks up the vehicle spinner and the date and time buttons again,
        // and it replaces the back label with a string resource.
        Typeface arialTypeFace = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        RelativeLayout mainLayoutPb = (RelativeLayout) findViewById(R.id.activity_book_aservice_date_time_dealer_layout);
        mainLayoutPb.setBackgroundColor(getResources().getColor(R.color.black_pb));
        LinearLayout mainLayoutLinearPb = (LinearLayout) findViewById(R.id.activity_book_aservice_date_time_dealer_linear_layout);
        mainLayoutLinearPb.setBackgroundColor(getResources().getColor(R.color.black_pb));

        backButton.setImageResource(R.drawable.ic_backarrow_pb);
        TextView backButtonText = (TextView) findViewById(R.id.btn_back_text);
        backButtonText.setText(getResources().getString(R.string.button_back_text_service_dealer));
        backButtonText.setTextColor(getResources().getColor(R.color.orange_pb));
        backButtonText.setTypeface(arialTypeFace);


        LinearLayout bookServiceHeaderSelectDateLayout = (LinearLayout) findViewById(R.id.bookservice_header_selectdate_layout);
        bookServiceHeaderSelectDateLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        LinearLayout bookServiceHeaderSelectDateLinearLayout = (LinearLayout) findViewById(R.id.bookservice_header_selectdate_linear_layout);
        bookServiceHeaderSelectDateLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));


        LinearLayout selectDealerLayout = (LinearLayout) findViewById(R.id.select_dealer_layout);
        selectDealerLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        ImageView selectDealerImg = (ImageView) findViewById(R.id.select_dealer_img);
        selectDealerImg.setImageResource(R.drawable.ic_check_circle_pb);


        ImageView selectDateTimeImg = (ImageView) findViewById(R.id.select_date_time_pb);
        selectDateTimeImg.setImageResource(R.drawable.ic_select_date_time_service_pb);

        TextView selectDealerText = (TextView) findViewById(R.id.select_dealer_text);
        selectDealerText.setTextColor(getResources().getColor(R.color.white_pb));
        selectDealerText.setTypeface(arialTypeFace);

        View selectDateView = (View) findViewById(R.id.select_date_view);
        selectDateView.setBackground(getResources().getDrawable(R.drawable.repeat_view_light_service_pb));


        LinearLayout selectDateTimeLinearLayout = (LinearLayout) findViewById(R.id.select_date_time_linear_layout);
        selectDateTimeLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        ImageView selectDateTimeImgPb = (ImageView) findViewById(R.id.select_date_time_pb_img);
        selectDateTimeImgPb.setImageResource(R.drawable.ic_select_date_time_service_pb);

        TextView selectDateTimeText1 = (TextView) findViewById(R.id.select_date_time_text1);
        selectDateTimeText1.setTextColor(getResources().getColor(R.color.white_pb));
        selectDateTimeText1.setTypeface(arialTypeFace);

        TextView selectDateTimeText2 = (TextView) findViewById(R.id.select_date_time_text2);
        selectDateTimeText2.setTextColor(getResources().getColor(R.color.white_pb));
        selectDateTimeText2.setTypeface(arialTypeFace);

        LinearLayout bookServiceDateTimeContentDealerLayout = (LinearLayout) findViewById(R.id.bookservice_date_time_content_dealer_layout);
        bookServiceDateTimeContentDealerLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        LinearLayout bookServiceDateTimeContentDealerLinearLayout = (LinearLayout) findViewById(R.id.bookservice_date_time_content_dealer_linear_layout);
        bookServiceDateTimeContentDealerLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        TextView selectVehicleText = (TextView) findViewById(R.id.select_vehicle_text);
        selectVehicleText.setTextColor(getResources().getColor(R.color.orange_pb));
        selectVehicleText.setTypeface(arialTypeFace);

        vehicelListforDealers = (Spinner) findViewById(R.id.vehicelListforDealers);
        vehicelListforDealers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // SRC_ATOP tints the spinner background white only where that drawable is opaque, so its
        // shape is kept.
        vehicelListforDealers.getBackground().setColorFilter(getResources().getColor(R.color.white_pb), PorterDuff.Mode.SRC_ATOP);


        txtVehicleList.setBackgroundColor(getResources().getColor(R.color.black_pb));
        txtVehicleList.setTextColor(getResources().getColor(R.color.white_pb));
        txtVehicleList.setHintTextColor(getResources().getColor(R.color.hintColorPb));
        txtVehicleList.setTypeface(arialTypeFace);

        View vehicleListView = (View) findViewById(R.id.vehicle_list_view);
        vehicleListView.setBackgroundColor(getResources().getColor(R.color.black_pb));
        vehicleListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout preferedDateLinearLayout = (LinearLayout) findViewById(R.id.prefered_date_linear_layout);
        preferedDateLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        TextView preferedDateText = (TextView) findViewById(R.id.prefered_date_text);
        preferedDateText.setTextColor(getResources().getColor(R.color.orange_pb));
        preferedDateText.setTypeface(arialTypeFace);

        dateButton = (Button) findViewById(R.id.btnDate);


        dateButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender_pb, 0);
        dateButton.setBackgroundColor(getResources().getColor(R.color.black_pb));
        dateButton.setTextColor(getResources().getColor(R.color.white_pb));


        View preferedDateView = (View) findViewById(R.id.prefered_date_view);

        ((LinearLayout) findViewById(R.id.prefered_time_linear_layout)).setBackgroundColor(getResources().getColor(R.color.black_pb));

        TextView preferedTimeText = (TextView) findViewById(R.id.prefered_time_text);
        preferedTimeText.setTextColor(getResources().getColor(R.color.orange_pb));
        preferedTimeText.setTypeface(arialTypeFace);

        timeButton = (Button) findViewById(R.id.btnTimePicker);


        timeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        timeButton.setBackgroundColor(getResources().getColor(R.color.black_pb));
        timeButton.setTextColor(getResources().getColor(R.color.white_pb));


        LinearLayout dateTimeFooterLinearLayout = (LinearLayout) findViewById(R.id.bookride_datetime_footer_linear_layout);
        dateTimeFooterLinearLayout.setBackgroundColor(getResources().getColor(R.color.black_pb));

        RelativeLayout bookServiceBg = (RelativeLayout) findViewById(R.id.rel_boookService);
        bookServiceBg.setBackground(getResources().getDrawable(R.drawable.ic_next_btn_pb));

        TextView bookServiceText = (TextView) findViewById(R.id.nextBtn);
        bookServiceText.setTextColor(getResources().getColor(R.color.white_pb));
        bookServiceText.setTypeface(arialTypeFace);

        spn_bookservicefromDealer_hours.getBackground().setColorFilter(getResources().getColor(R.color.white_pb), PorterDuff.Mode.SRC_ATOP);
        spn_bookservicefromDealer_min.getBackground().setColorFilter(getResources().getColor(R.color.white_pb), PorterDuff.Mode.SRC_ATOP);


        hoursLabelView.setTextColor(getResources().getColor(R.color.white_pb));
        minutesLabelView.setTextColor(getResources().getColor(R.color.white_pb));
        hoursLabelView.setTypeface(arialTypeFace);
        minutesLabelView.setTypeface(arialTypeFace);
        txtHours.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txtHours.setTextColor(getResources().getColor(R.color.colorWhite));
        txtHours.setHintTextColor(getResources().getColor(R.color.hint_color_pb));
        txtHours.setTypeface(arialTypeFace);
        txtHours.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_downarrow_pb), null);

        txtMins.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        txtMins.setTextColor(getResources().getColor(R.color.colorWhite));
        txtMins.setHintTextColor(getResources().getColor(R.color.hint_color_pb));
        txtMins.setTypeface(arialTypeFace);
        txtMins.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_downarrow_pb), null);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.view_datetime).getLayoutParams();
        // setMargins takes raw pixels, so this left margin is 18 pixels whatever the screen
        // density.
        marginLayoutParams.setMargins(18, 0, 0, 0);

        backButtonText.setTextSize(15);


        bookingTimeNoteView.setTextColor(getResources().getColor(R.color.orange_pb));

    }

    /**
     * Opens a list dialog of HourList or MinList entries, chosen by value "Hours" or "Minutes",
     * through TimeSpinnerAdapter, which receives this activity. The header shows the given prompt
     * and gets PB colours for PB. Each call builds a new dialog and stores it in timeDialog.
     */
    public void setTimeData(String message, String value) {


        View view = View.inflate(this, R.layout.dialog_spinner_popup, null);
        timeDialog = new Dialog(this);
        timeDialog.setContentView(view);
        timeDialog.show();
        TextView txt_header = view.findViewById(R.id.txt_header_spinnerpopup);
        if (sender.equalsIgnoreCase("PB")) {
            Typeface arialTypeFace = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            txt_header.setBackgroundColor(getResources().getColor(R.color.orange_pb));
            txt_header.setTextColor(getResources().getColor(R.color.white_pb));
            txt_header.setHintTextColor(getResources().getColor(R.color.hintColorPb));
            txt_header.setTypeface(arialTypeFace);
        }
        txt_header.setText(message);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_spinner_popup);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        if (value.equalsIgnoreCase("Hours") && HourList()!=null && HourList().size()>0) {

            hoursAdapter = new TimeSpinnerAdapter(this, R.layout.spinner_item_hours_mins, "Hours", "PBAPP", "Dealer", HourList());

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(hoursAdapter);
        }

        if (value.equalsIgnoreCase("Minutes") && MinList()!=null && MinList().size()>0) {

            minutesAdapter = new TimeSpinnerAdapter(this, R.layout.spinner_item_hours_mins, "Minutes", "PBAPP", "Dealer", MinList());

            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(minutesAdapter);
        }
    }

    /**
     * Opens a list dialog of the loaded registration numbers through DialogListAdapterSpinner,
     * which receives this activity. The header text is set only for value "Vehicle", and the list
     * stays empty until getListofVehicle has returned vehicles. Each call builds a new dialog and
     * stores it in vehicleDialog.
     */
    public void setVehicleData(String message, String value) {

        View view = View.inflate(this, R.layout.dialog_spinner_popup, null);
        vehicleDialog = new Dialog(this);
        vehicleDialog.setContentView(view);
        vehicleDialog.show();
        TextView txt_header = view.findViewById(R.id.txt_header_spinnerpopup);
        if(sender.equalsIgnoreCase("PB")){
            Typeface arialTypeFace = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
            txt_header.setBackgroundColor(getResources().getColor(R.color.orange_pb));
            txt_header.setTextColor(getResources().getColor(R.color.white_pb));
            txt_header.setTypeface(arialTypeFace);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycle_spinner_popup);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        if (value.equalsIgnoreCase("Vehicle")) {
            txt_header.setText(message);
            if (vehicleRegistrationNumbers != null && vehicleRegistrationNumbers.size()>0) {

                DialogListAdapterSpinner dialogListAdapterSpinner = new DialogListAdapterSpinner(null, this, "PBAPP", "Vehicle", vehicleRegistrationNumbers);


                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(dialogListAdapterSpinner);
            }
        }


    }

    /**
     * Shows a standard alert with a single OK button, using the Material alert theme on API 21 and
     * later. Any exception while building it is only printed.
     */
    @Override
    public void showAlertDialog(Context context, String title, String message) {
        try {
            android.app.AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder = new android.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            else {
                builder = new android.app.AlertDialog.Builder(context);
            }
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when eventDate, read as local time in "yyyy-MM-dd'T'HH:mm:ss", is later than
     * now. It returns false when the date is not later or cannot be parsed.
     */
    @Override
    public boolean CheckDate(String eventDate) {
        boolean b = false;
        try {
            Date today = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date date = null;
            date = simpleDateFormat.parse(eventDate);
            return today.before(date);
        } catch (Exception e) {
            e.printStackTrace();
            return b;
        }
    }
}
