/*
 * Lets the user pick a date and time for a test ride, checks the pick against the dealer's opening
 * hours and any ride already booked for the model, and sends the request to the remote lead API
 * through Retrofit. newInstance and setCurrentDateTime keep the sender, the chosen items and the
 * date and time buttons in static fields. The nested picker dialogs and the hours popup are static
 * and share that state with the fragment. onCreateView picks a layout by sender, loads dealer
 * hours into the static bounds from storage or a dealer-details call, and starts asynchronous
 * loads of the user profile and the existing test rides. The book button then routes by sender to
 * a booking method that validates the time, builds a JSON body and enqueues the call; a successful
 * answer opens a popup whose Done button finishes the host activity.
 */
package com.syvovio.bajajproduct.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.DealerDetails;
import com.syvovio.b2c.api.model.DocumentView;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.UserProfile;
import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.util.Storage;
import com.syvovio.bajajutil.util.Utility;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookNewTestRide_RemainingDetailsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance shares it and the latest newInstance call decides it. onCreateView
     * and bookTestRide compare it with "Products_AllProducts", "MyTestRides" and
     * "ProductIntrestList" to choose the layout, where dealer hours come from and which booking
     * method runs. Any other value gets the general layout and a book button that sends nothing.
     */
    private static String mSenderValue;
    /**
     * Static so the static TimePickerFragment can write the chosen time into it;
     * setCurrentDateTime rebinds it to the button in the newest view. Its text, such as "14:05
     * PM", is later cut to its first six characters when a booking is built.
     */
    private static Button timeButton;
    /**
     * Items passed to newInstance. The first entry supplies the document id for the
     * duplicate-booking check and the dealer organization id, name or address, and bookARide reads
     * its phone after success. The booking methods index it with get(0), so an empty list throws
     * inside their try blocks and the booking stops without a message.
     */
    private static List<Datum> subItemListData1;
    /**
     * Dealer opening bounds in device local time, written by HourList and read by
     * TimePickerFragment.onTimeSet. They start at 0, so until HourList runs the picker accepts
     * only 00:00: hour 0, minute 0 passes hour*60+minute >= 0 and hour <= 0, while 00:01 fails the
     * minute > endMinute test.
     */
    static int startHour, endHour;
    static int startMinute, endMinute;
    static String bundleKey;
    private static Button dateButton;
    /**
     * Host activity captured in onCreateView; the static popupForTimeError takes its layout
     * inflater from here, so that popup can only be shown after onCreateView has run.
     */
    static Activity activity;
    /**
     * Text of the hours rule, built by HourList and shown by popupForTimeError both for a rejected
     * picker time and for booking with no time chosen. It stays null until HourList completes
     * without an exception.
     */
    static String bookingHoursMessage;
    private String dealerId;
    /**
     * startTime and endTime hold the dealer's raw opening times, taken from storage or from the
     * dealer-details response. HourList strips 'Z' and double quotes from them in place, while
     * DateTime parses them with a literal 'Z' in its pattern and expects that suffix still
     * present. popupThankYou reloads both from storage.
     */
    String dealerPhone, startTime, endTime, startTimeDisplay, endTimeDisplay;
    Button callDealerButton, doneButton;
    TextView callTimingsView;
    TextView popupHeading, popupContent;
    ImageView iconView;
    private String registrationNumber;
    /**
     * Filled by getTestrideStatus from a Requested or Confirmed ride that matches the first item.
     * All three stay null when no such ride exists, and the booking methods treat a null
     * bookedItemId as no existing booking.
     */
    String bookedItemId, testRideStatus, organizationId;
    UserProfile userProfile;
    List<Datum> testRideList;
    /**
     * Dealer id decoded in onCreateView from the stored TEST_RIDE_DEALER_ID JSON text;
     * bookATestRide compares it with the organizationId of the matched ride to decide whether the
     * same model is already booked at this dealer.
     */
    String testRideDealerId;
    String rawStartTime = null, rawEndTime = null;
    /**
     * Switches to "Booked" when getTestrideStatus finds a matching Requested or Confirmed ride;
     * nothing in this class sets it back to "UnBooked".
     */
    String bookingStatus = "UnBooked";
    String bookingTimeMessagePrefix = "Booking Time should be between";
    /**
     * Pieces of bookingHoursMessage. The two minute strings keep "00" until HourList replaces them
     * with two-digit minute values taken from the parsed opening times.
     */
    private String CalenderFromMinutes = "00";
    private String CalenderToMinutes = "00";
    private String HourTo = "Hours to";
    private String Hour = "Hours";

    TextView warningText;
    /**
     * Profile values copied from userProfile right before a booking body is built. Any still null
     * are left out of the JSON, because org.json removes the key when put is given a null value.
     */
    String contactId, firstName, middleName, lastName, displayName, customerCode, gender, mobilePhone, email;

    /**
     * Must be used instead of the constructor. onCreateView reads mSenderValue with equals(),
     * which throws if senderValue was null or never set. param2 is stored twice: under ARG_PARAM2
     * and under the static bundleKey.
     */
    public static BookNewTestRide_RemainingDetailsFragment newInstance(String param1, String param2,
                                                                       String senderValue, String bundleKeyValue, List<Datum> itemListData) {
        BookNewTestRide_RemainingDetailsFragment fragment = new BookNewTestRide_RemainingDetailsFragment();
        bundleKey = bundleKeyValue;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(bundleKey, param2);
        mSenderValue = senderValue;
        subItemListData1 = itemListData;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves starting the call to the
     * user, so no call permission is needed. A null number shows a toast instead of opening the
     * dialer.
     */
    private void placeCall(String dealerPhone) {
        if (dealerPhone != null) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + dealerPhone));
            getContext().startActivity(phoneIntent);
        } else {
            Toast.makeText(getContext(), " No contact number found!!!  ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scans testRideList for rides whose item id equals the document id of the first passed item
     * and whose status is Requested or Confirmed. Each match overwrites the four booking fields,
     * so with several matches the last one in list order wins; with none the fields keep their
     * earlier values. It runs from the test-ride list callback, so it sees data only after that
     * call returns.
     */
    public void getTestrideStatus() {
        if (subItemListData1 != null) {
            if (subItemListData1.size() > 0) {
                Datum documentData = subItemListData1.get(0);
                if (testRideList != null && testRideList.size() > 0) {
                    for (Datum testrideData : testRideList) {
                        if (testrideData.getItemId() != null) {
                            // The item id test comes first so the status is read only for rides of
                            // this model; a ride with a matching id but status Completed leaves
                            // the booking fields unchanged.
                            if ((testrideData.getItemId().equals(documentData.getDocumentId())) && (testrideData.getTestRideStatus().equals("Requested") || testrideData.getTestRideStatus().equals("Confirmed")))
                            {
                                bookedItemId = testrideData.getItemId();
                                testRideStatus = testrideData.getTestRideStatus();
                                bookingStatus = "Booked";
                                organizationId = testrideData.getOrganizationId();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Time picker dialog. Being a static nested class, it reaches fragment state only through the
     * static fields: it checks the pick against startHour, startMinute, endHour and endMinute and
     * writes the result to timeButton.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            // Opens at the current local time and uses a 12- or 24-hour clock per the device
            // setting; the dealer-hours check happens only after a time is set.
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // The date part has no effect on the result, because the later format prints hour,
            // minute and marker only. Hour 9 and minute 5 give "00/00/0000 9:5:00", which the
            // single-m pattern reads, and the button then shows "09:05 AM".
            String dateStr = "00/00/0000 " + hour + ":" + minute + ":" + "00";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy HH:m:ss", Locale.getDefault());

            // The end time is inclusive. With dealer hours 9:30 to 16:30, 16:30 is accepted, while
            // 16:31 and 9:29 open the error popup.
            if (hour * 60 + minute >= startHour * 60 + startMinute && hour <= endHour) {
                if (hour == endHour && minute > endMinute) {
                    popupForTimeError(bookingHoursMessage, view);
                } else {

                    Date dateObj = null;
                    try {
                        dateObj = curFormater.parse(dateStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Prints 24-hour digits followed by the AM/PM marker, so 14:05 shows as "14:05
                    // PM". The booking methods rely on this shape: they take the first six
                    // characters, "14:05 ", as the time.
                    SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm a", Locale.getDefault());

                    timeButton.setText(postFormater.format(dateObj));
                }
            } else {
                popupForTimeError(bookingHoursMessage, view);
            }
        }
    }

    /**
     * Date picker that writes the chosen day to the static dateButton in dd-MMM-yyyy form,
     * refusing days that fall before the current moment.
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
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker's month counts from 0, hence the +1: day 3 of month index 0 becomes
            // "3/1/" followed by the year, which dd/MM/yyyy still reads despite the single digits.
            String dateStr = day + "/" + (month + 1) + "/" + year;
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try {

                SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());


                Date date = Calendar.getInstance().getTime();

                Date dateObj = curFormater.parse(dateStr);

                // The parsed day is its midnight, so today also compares as before the current
                // time and shows the toast; the first day accepted here is tomorrow. Today stays
                // bookable only through the default date that setCurrentDateTime puts on the
                // button.
                if (dateObj.before(date)) {
                    Toast.makeText(getActivity(), "Cannot select past date.", Toast.LENGTH_SHORT).show();
                } else {
                    // Formats to yyyy-MM-dd'T'HH:mm:ss text only for getDate to parse it back. The
                    // net effect is the day in dd-MMM-yyyy form in the default locale, the same
                    // form bookARide and bookATestRide parse.
                    dateButton.setText(getDate(postFormater1.format(dateObj)));
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Converts yyyy-MM-dd'T'HH:mm:ss text to dd-MMM-yyyy, returning an empty string when the
         * input does not parse.
         */
        private String getDate(String date) {
            try {
                // Create a DateFormatter object for displaying date in specified format.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                Date dateObj = formatter.parse(date);
                return postFormater.format(dateObj);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return "";
        }
    }

    /**
     * Static so TimePickerFragment can call it. Builds the dialog on the given view's context but
     * inflates through the static activity. The Done button only dismisses, leaving the current
     * time on the button unchanged.
     */
    public static void popupForTimeError(String message, View v) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());

        LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();
        View mView = layoutInflaterAndroid.inflate(R.layout.error_popup_base, null);

        TextView Message = (TextView) mView.findViewById(R.id.PopupText);
        Message.setText(message);

        Button btDone = (Button) mView.findViewById(R.id.popupDone);
        alertDialogBuilder.setView(mView);
        // show() creates, displays and returns the dialog, so the Done listener below can dismiss
        // that same instance.
        final AlertDialog dialog = alertDialogBuilder.show();
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns startTime and endTime into the static bounds used by the time picker and writes the
     * rule text into warningText, which must already be bound. Any exception, including a null
     * time at the first replace, is printed and leaves the bounds and message as they were.
     */
    private void HourList(View view) {
        try {
            SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The stored times are parsed as UTC while Calendar.getInstance() below uses the
            // device zone, so the bounds end up in local time. A start of 03:30:00 UTC on a device
            // at UTC+05:30 yields startHour 9 and startMinute 0.
            postFormater1.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Removes the trailing Z, which the pattern does not contain, and any double quotes
            // around the value, so the text matches yyyy-MM-dd'T'HH:mm:ss.
            startTime = startTime.replace("Z", "");
            startTime = startTime.replaceAll("\"", "");
            endTime = endTime.replace("Z", "");
            endTime = endTime.replaceAll("\"", "");

            if (startTime != null && endTime != null) {
                Calendar cal = Calendar.getInstance();

                Date stasrtDateTime = postFormater1.parse(startTime);
                cal.setTime(stasrtDateTime);
                CalenderFromMinutes = Integer.toString(cal.get(Calendar.MINUTE));
                startHour = cal.get(Calendar.HOUR_OF_DAY);
                startMinute = cal.get(Calendar.MINUTE);

                Date endTimeDateTime = postFormater1.parse(endTime);
                cal.setTime(endTimeDateTime);
                endHour = cal.get(Calendar.HOUR_OF_DAY);
                endMinute = cal.get(Calendar.MINUTE);

                CalenderToMinutes = Integer.toString(cal.get(Calendar.MINUTE));

                // Integer.toString gives one digit for minutes below 10. It is padded so the
                // message reads 9:05 rather than 9:5.
                if (CalenderFromMinutes.length() == 1) {
                    CalenderFromMinutes = "0" + CalenderFromMinutes;
                }
                if (CalenderToMinutes.length() == 1) {
                    CalenderToMinutes = "0" + CalenderToMinutes;
                }

            }

            // Hours are not padded: start 9:00 and end 16:30 give "Booking Time should be between
            // 9:00 Hours to 16:30 Hours". The text is built even when the null check above was
            // skipped, using the fields' current values.
            bookingHoursMessage = bookingTimeMessagePrefix + " " + startHour + ":" + CalenderFromMinutes + " " + HourTo + " " + endHour + ":" + CalenderToMinutes + " " + Hour;
            warningText.setText("*" + bookingHoursMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap creates and shows a fresh picker; the picker writes its result to the static
     * buttons rather than returning it to the caller.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Binds the static date and time buttons to this view and prefills the date with today in
     * dd-MMM-yyyy. The time button keeps its empty text, so a fresh layout shows the "Select Time"
     * hint until a time is picked. It must run before either picker or booking method, since those
     * use the static buttons.
     */
    private void setCurrentDateTime(View view) {
        dateButton = (Button) view.findViewById(R.id.btnDate);
        timeButton = (Button) view.findViewById(R.id.btnTimePicker);

        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat postFormater2 = new SimpleDateFormat("HH:mm a", Locale.getDefault());

        SimpleDateFormat postFormater3;

        try {
            postFormater3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat postFormater4 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            dateButton.setText(postFormater4.format(Calendar.getInstance().getTime()));

        } catch (Exception e) {
            e.printStackTrace();
            dateButton.setText("");
            timeButton.setText("");
        }

    }

    /**
     * Fills callTimingsView with the dealer times in HH:mm a form. It parses with a literal Z and
     * the device zone, so a stored 09:30:00Z shows as "09:30 AM" with no zone conversion, unlike
     * HourList. The three branches cover both times, start only and end only; with neither, the
     * text is left untouched. callTimingsView must be bound first, as UpdatePopup does.
     */
    private void DateTime() {

        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        SimpleDateFormat postFormater2 = new SimpleDateFormat("HH:mm a");
        if (startTime != null && endTime != null) {
            rawStartTime = startTime;
            rawEndTime = endTime;
            Date fromDate = null;
            try {
                fromDate = postFormater1.parse(rawStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeDisplay = postFormater2.format(fromDate);

            Date toDate = null;
            try {
                toDate = postFormater1.parse(rawEndTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endTimeDisplay = postFormater2.format(toDate);
            callTimingsView.setText("Call Timings " + startTimeDisplay + "-" + endTimeDisplay);
        } else if (startTime != null && endTime == null) {

            rawStartTime = startTime;
            Date startDate = null;
            try {
                startDate = postFormater1.parse(rawStartTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTimeDisplay = postFormater2.format(startDate);
            callTimingsView.setText("Call Timing " + startTimeDisplay);

        } else if (startTime == null && endTime != null) {

            rawEndTime = endTime;
            Date endDate = null;
            try {
                endDate = postFormater1.parse(rawEndTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            endTimeDisplay = postFormater2.format(endDate);
            callTimingsView.setText("Call Timing Till" + endTimeDisplay);
        }
    }

    /**
     * Loads the user's test rides from the Lead schema and hands them to getTestrideStatus.
     * Identity and Provision are read from storage as Gson JSON; a missing one makes a dereference
     * throw into the catch below and no request is sent. The call is asynchronous, so a booking
     * made before it answers runs with bookedItemId still null and skips the duplicate check.
     */
    public void CallMyTestRidesListApi(View view) {
        if (Utility.checkForInternet(view.getContext())) {
            try {

                Gson gson = new Gson();

                String IdentityStr = Storage.getInstance().getString("Identity");
                Identity identity = gson.fromJson(IdentityStr, Identity.class);

                String ProvisionStr = Storage.getInstance().getString("ProvisionData");
                Provision provision = gson.fromJson(ProvisionStr, Provision.class);

                String SchemaId = provision.getSchemaId("Lead");
                String authKey = "Bearer " + identity.getAuthorization();


                BajajApplication.getmAPIService().gettestridelist(SchemaId, authKey).enqueue(new Callback<DocumentView>() {
                    @Override
                    public void onFailure(Call<DocumentView> call, Throwable t) {
                        Toast.makeText(view.getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            if (response.body().getIsRequestSuccessfull()) {
                                // An empty or missing list leaves testRideList and the booking
                                // fields untouched.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {

                                    testRideList = response.body().getData();
                                    getTestrideStatus();
                                }
                            } else {
                                Toast.makeText(view.getContext(), "  Something went wrong!!    ", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(view.getContext(), "      Something went wrong        ", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Updates the lead document whose id is stored under PRODUCT_INTREST_DOCUMENT_ID to request a
     * test ride at the chosen date and time. It checks only that the time is not in the past, with
     * no dealer-hours window and no two-minute grace, and sends no lead lines or dealer fields.
     * Success opens UpdatePopup, any other response errorPopup.
     */
    private void UpdateARide(View view) {

        if (Utility.checkForInternet(view.getContext())) {
            try {
                Context context = view.getContext();

                Gson gson = new Gson();
                String ProvisionStr = Storage.getInstance().getString("ProvisionData");
                Provision provision = gson.fromJson(ProvisionStr, Provision.class);
                String IdentityStr = Storage.getInstance().getString("Identity");
                Identity identity = gson.fromJson(IdentityStr, Identity.class);
                String jsonDocumentId = Storage.getInstance().getString("PRODUCT_INTREST_DOCUMENT_ID");
                String documentIdStr = gson.fromJson(jsonDocumentId, String.class);

                JSONArray arrayItemDetails = new JSONArray();
                if (userProfile != null) {
                    firstName = userProfile.getFirstName();
                    lastName = userProfile.getLastName();
                    customerCode = userProfile.getCode();
                    gender = userProfile.getGender();
                    mobilePhone = userProfile.getMobilePhone();
                    email = userProfile.getEmail();
                }

                // Joins the date and time texts with a space and reads them with a 12-hour pattern
                // plus marker, so the button text is taken as hours, minutes and AM/PM.
                String timeDate = dateButton.getText() + " " + timeButton.getText();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aaa");
                SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date requestDate = sdf.parse(timeDate);
                String requestedDateTime = postFormater1.format(requestDate);

                Date currentDate = Calendar.getInstance().getTime();
                postFormater1.format(currentDate);

                if (currentDate.after(requestDate)) {
                    Toast.makeText(context, "   Please select proper date and time!!! Date and Time should not be less than current date and time       ", Toast.LENGTH_LONG).show();
                } else {

                    JSONObject jsonPostData = new JSONObject();
                    jsonPostData.put("RequestedDateTime", requestedDateTime);
                    jsonPostData.put("CustomerId", identity.getContactId());
                    jsonPostData.put("CustomerCode", customerCode);
                    jsonPostData.put("FirstName", firstName);
                    jsonPostData.put("LastName", lastName);
                    jsonPostData.put("Gender", gender);
                    jsonPostData.put("MobilePhone", mobilePhone);
                    jsonPostData.put("Email", email);
                    jsonPostData.put("IsTestRideRequired", "True");
                    jsonPostData.put("TestRideStatus", "Requested");

                    Utility.showProgressDialog(context, false);
                    BajajApplication.getmAPIService().updatetestride(provision.getSchemaId("Lead"), documentIdStr, jsonPostData.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                        @Override
                        public void onFailure(Call<DocumentView> call, Throwable t) {
                            System.out.println(t.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                            Utility.hideProgressDialog();
                            if (response.isSuccessful() && response.body().getIsRequestSuccessfull()) {
                                UpdatePopup();
                            } else {
                                errorPopup();
                            }
                        }
                    });
                }
            } catch (ParseException e) {
                Utility.hideProgressDialog();
                e.printStackTrace();
            } catch (JSONException e) {
                Utility.hideProgressDialog();
                e.printStackTrace();
            }
        } else {
            Utility.showInternetDialog(view.getContext());
        }
    }

    /**
     * Booking path for the MyTestRides sender. Dealer id and name come from storage, the address
     * from the first item, and each lead line from the first ItemDetails entry of an item. After a
     * successful response the first item's dealer phone is handed to the thank-you popup.
     */
    private void bookARide(View view) {

        if (Utility.checkForInternet(view.getContext())) {
            try {
                // Once both ids are known this branch is chosen and no request is made, even when
                // the ids differ or the ride is Completed; the toast appears only for the same
                // model still marked Booked.
                if (bookedItemId != null && subItemListData1.get(0).getDocumentId() != null) {

                    if ((subItemListData1.get(0).getDocumentId().equals(bookedItemId)) && (!testRideStatus.equalsIgnoreCase("Completed") && bookingStatus.equalsIgnoreCase("Booked"))) {

                        Toast.makeText(view.getContext(), " Sorry!!! your test ride already booked for this model" +
                                ",if you want to create another one please delete perivious one.  ", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Context context = view.getContext();

                    Utility.showProgressDialog(context, false);

                    Gson gson = new Gson();
                    String ProvisionStr = Storage.getInstance().getString("ProvisionData");
                    Provision provision = gson.fromJson(ProvisionStr, Provision.class);
                    String IdentityStr = Storage.getInstance().getString("Identity");
                    Identity identity = gson.fromJson(IdentityStr, Identity.class);

                    String jsonDealerId = Storage.getInstance().getString("TEST_RIDE_DEALER_ID");
                    String jsonDealerName = Storage.getInstance().getString("TEST_RIDE_DEALER_NAME");

                    String dealerIDStr = gson.fromJson(jsonDealerId, String.class);
                    String dealerNameStr = gson.fromJson(jsonDealerName, String.class);
                    JSONArray arrayItemDetails = new JSONArray();
                    if (userProfile != null) {
                        firstName = userProfile.getFirstName();
                        lastName = userProfile.getLastName();
                        customerCode = userProfile.getCode();
                        gender = userProfile.getGender();
                        mobilePhone = userProfile.getMobilePhone();
                        email = userProfile.getEmail();
                    }

                    if (subItemListData1 != null) {
                        if (subItemListData1.size() >= 0) {

                            for (Datum item : subItemListData1) {
                                JSONObject leadLine = new JSONObject();
                                // Each item must have at least one ItemDetails entry; only the
                                // first is sent, so an item with two details still yields one lead
                                // line.
                                leadLine.put("ItemId", item.getItemDetails().get(0).getItemId());
                                leadLine.put("ItemCode", item.getItemDetails().get(0).getItemCode());
                                leadLine.put("ItemName", item.getItemDetails().get(0).getItemName());
                                leadLine.put("Qty", item.getItemDetails().get(0).getQty());
                                arrayItemDetails.put(leadLine);
                            }
                        }
                    }

                    // subSequence(0, 6) keeps "HH:mm " from the time text and "00" is appended.
                    // sdf stops after the minutes and ignores the rest, so "14:05 PM" becomes
                    // 14:05 on the chosen day. Empty time text makes subSequence throw into the
                    // catch.
                    String timeDate = dateButton.getText() + "T" + timeButton.getText().subSequence(0, 6) + "00";
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
                    SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date requestDate = sdf.parse(timeDate);
                    String requestedDateTime = postFormater1.format(requestDate);

                    // sdf reads only hours and minutes, so these bounds parse as 09:00 and 15:59
                    // of the chosen day.
                    String dateFromText = dateButton.getText() + "T09:00:00";
                    String dateToText = dateButton.getText() + "T15:59:59";

                    Date dateFrom = sdf.parse(dateFromText);
                    Date dateTo = sdf.parse(dateToText);


                    // The cutoff is the current time minus two minutes, round-tripped through
                    // postFormater1 to drop milliseconds. At 10:31:40 the cutoff is 10:29:40, so a
                    // chosen 10:30 still passes while 10:29 is refused.
                    final long current = System.currentTimeMillis();

                    Timestamp timestamp = new Timestamp(current);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timestamp.getTime());

                    calendar.setTimeInMillis(calendar.getTimeInMillis()
                            - (2 * 60 * 1000));

                    Date finalCurrentDateTime = new Date(calendar.getTime().getTime());
                    String formatted = postFormater1.format(finalCurrentDateTime);
                    Date currentDate = postFormater1.parse(formatted);

                    if (currentDate.after(requestDate)) {
                        Utility.hideProgressDialog();
                        Toast.makeText(context, "   Please select proper date and time!!! Date and Time should not be less than current date and time       ", Toast.LENGTH_LONG).show();
                    } else if (requestDate.after(dateTo) || requestDate.before(dateFrom)) {
                        Toast.makeText(context, "  You can book test ride between 09:00 AM to 04:00 PM. ", Toast.LENGTH_LONG).show();
                        Utility.hideProgressDialog();
                    } else {


                        JSONObject jsonPostData = new JSONObject();
                        jsonPostData.put("RequestedDateTime", requestedDateTime);
                        jsonPostData.put("CustomerId", identity.getContactId());
                        jsonPostData.put("CustomerCode", customerCode);
                        jsonPostData.put("FirstName", firstName);
                        jsonPostData.put("LastName", lastName);
                        jsonPostData.put("Gender", gender);
                        jsonPostData.put("MobilePhone", mobilePhone);
                        jsonPostData.put("Email", email);
                        jsonPostData.put("OrganizationId", dealerIDStr);
                        jsonPostData.put("OrganizationName", dealerNameStr);
                        jsonPostData.put("OrganizationAddressLine1", subItemListData1.get(0).getOrganizationAddressLine1());
                        jsonPostData.put("OrganizationAddressLine2", subItemListData1.get(0).getOrganizationAddressLine2());
                        jsonPostData.put("IsTestRideRequired", "True");
                        jsonPostData.put("TestRideStatus", "Requested");
                        jsonPostData.put("LeadLines", arrayItemDetails);

                        // The progress dialog was hidden on both rejection paths above and is
                        // shown again here for the request; both callbacks hide it.
                        Utility.showProgressDialog(context, false);
                        BajajApplication.getmAPIService().booktestride(provision.getSchemaId("Lead"), jsonPostData.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                            @Override
                            public void onFailure(Call<DocumentView> call, Throwable t) {
                                Utility.hideProgressDialog();
                                System.out.println(t.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                                Utility.hideProgressDialog();
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getIsRequestSuccessfull()) {

                                        // The phone is read when the response arrives, from the
                                        // first passed item, and kept in dealerPhone for the call
                                        // button.
                                        dealerPhone = subItemListData1.get(0).getOrganizationPhone();
                                        popupThankYou(dealerPhone);
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Utility.hideProgressDialog();
                e.printStackTrace();
            }
        } else {
            Utility.showInternetDialog(view.getContext());
        }
    }

    /**
     * Booking path for Products_AllProducts and ProductIntrestList. It first requires a picked
     * time, then sends nothing when the same model is already matched at the same dealer, then
     * validates the time as bookARide does and posts a new lead. Dealer id and name prefer the
     * first item's organization and fall back to the stored dealer.
     */
    private void bookATestRide(View view) {

        if (Utility.checkForInternet(view.getContext())) {
            try {
                Utility.hideProgressDialog();

                // Empty time text means no time was picked; the hours message is shown here
                // instead of letting subSequence(0, 6) throw further down.
                if (timeButton.getText().toString().equalsIgnoreCase("")) {
                    popupForTimeError(bookingHoursMessage, view);
                } else {

                    // When all four ids are present and the item and dealer match, this branch is
                    // taken and nothing is sent, whether or not the inner match shows the toast.
                    if (bookedItemId != null && subItemListData1.get(0).getDocumentId() != null && organizationId != null && testRideDealerId != null
                            && subItemListData1.get(0).getDocumentId().equals(bookedItemId) && organizationId.equals(testRideDealerId)) {

                        if ((subItemListData1.get(0).getDocumentId().equals(bookedItemId) && organizationId.equals(testRideDealerId)) && (!testRideStatus.equalsIgnoreCase("Completed")) && bookingStatus.equalsIgnoreCase("Booked")) {

                            Toast.makeText(view.getContext(), " Sorry!!! your test ride already booked for this model" +
                                    ",if you want to create another one please delete perivious one.  ", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Context context = view.getContext();

                        Gson gson = new Gson();
                        String ProvisionStr = Storage.getInstance().getString("ProvisionData");
                        Provision provision = gson.fromJson(ProvisionStr, Provision.class);
                        String IdentityStr = Storage.getInstance().getString("Identity");
                        Identity identity = gson.fromJson(IdentityStr, Identity.class);

                        String jsonDealerId = Storage.getInstance().getString("TEST_RIDE_DEALER_ID");
                        String jsonDealerName = Storage.getInstance().getString("TEST_RIDE_DEALER_NAME");

                        String dealerIDStr = gson.fromJson(jsonDealerId, String.class);
                        String dealerNameStr = gson.fromJson(jsonDealerName, String.class);

                        JSONArray arrayItemDetails = new JSONArray();

                        if (userProfile != null) {
                            firstName = userProfile.getFirstName();
                            lastName = userProfile.getLastName();
                            customerCode = userProfile.getCode();
                            gender = userProfile.getGender();
                            mobilePhone = userProfile.getMobilePhone();
                            email = userProfile.getEmail();
                        }

                        if (subItemListData1 != null) {
                            if (subItemListData1.size() >= 0) {

                                // Items from the product-interest list carry their product in
                                // ItemDetails. Records from the other sender form the line from
                                // their own document id, code and display name, with quantity "1".
                                if (mSenderValue.equalsIgnoreCase("ProductIntrestList")) {

                                    for (Datum item : subItemListData1) {
                                        JSONObject leadLine = new JSONObject();
                                        leadLine.put("ItemId", item.getItemDetails().get(0).getItemId());
                                        leadLine.put("ItemCode", item.getItemDetails().get(0).getItemCode());
                                        leadLine.put("ItemName", item.getItemDetails().get(0).getItemName());
                                        leadLine.put("Qty", item.getItemDetails().get(0).getQty());
                                        arrayItemDetails.put(leadLine);
                                    }
                                } else {

                                    for (Datum item : subItemListData1) {
                                        JSONObject leadLine = new JSONObject();
                                        leadLine.put("ItemId", item.getDocumentId());
                                        leadLine.put("ItemCode", item.getCode());
                                        leadLine.put("ItemName", item.getDisplayName());
                                        leadLine.put("Qty", "1");
                                        arrayItemDetails.put(leadLine);
                                    }
                                }
                            }
                        }

                        String timeDate = dateButton.getText() + "T" + timeButton.getText().subSequence(0, 6) + "00";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy'T'HH:mm", Locale.getDefault());
                        SimpleDateFormat postFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date requestDate = sdf.parse(timeDate);
                        String requestedDateTime = postFormater1.format(requestDate);

                        String dateFromText = dateButton.getText() + "T09:00:00";
                        String dateToText = dateButton.getText() + "T15:59:59";

                        Date dateFrom = sdf.parse(dateFromText);
                        Date dateTo = sdf.parse(dateToText);


                        final long current = System.currentTimeMillis();
                        Timestamp timestamp = new Timestamp(current);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timestamp.getTime());
                        calendar.setTimeInMillis(calendar.getTimeInMillis()
                                - (2 * 60 * 1000));
                        Date finalCurrentDateTime = new Date(calendar.getTime().getTime());
                        String formatted = postFormater1.format(finalCurrentDateTime);
                        Date currentDate = postFormater1.parse(formatted);

                        // The progress dialog is not shown until just before the request below, so
                        // these two rejections have nothing to hide.
                        if (currentDate.after(requestDate)) {
                            Toast.makeText(context, "   Please select proper date and time!!! Date and Time should not be less than current date and time       ", Toast.LENGTH_LONG).show();
                        } else if (requestDate.after(dateTo) || requestDate.before(dateFrom)) {
                            Toast.makeText(context, "  You can book test ride between 09:00 AM to 04:00 PM. ", Toast.LENGTH_LONG).show();
                        } else {

                            JSONObject jsonPostData = new JSONObject();
                            jsonPostData.put("RequestedDateTime", requestedDateTime);
                            jsonPostData.put("CustomerId", identity.getContactId());
                            jsonPostData.put("CustomerCode", customerCode);
                            jsonPostData.put("FirstName", firstName);
                            jsonPostData.put("LastName", lastName);
                            jsonPostData.put("Gender", gender);
                            jsonPostData.put("MobilePhone", mobilePhone);
                            jsonPostData.put("Email", email);
                            // An item with its own organization id wins and its name replaces the
                            // stored dealer name; only without one are the stored dealer id and
                            // stored name sent.
                            if (subItemListData1 == null || subItemListData1.size() <= 0 || subItemListData1.get(0).getOrganizationId() == null) {
                                jsonPostData.put("OrganizationId", dealerIDStr);
                            } else {
                                jsonPostData.put("OrganizationId", subItemListData1.get(0).getOrganizationId());
                                dealerNameStr = subItemListData1.get(0).getOrganizationName();
                            }
                            jsonPostData.put("OrganizationName", dealerNameStr);
                            jsonPostData.put("IsTestRideRequired", "True");
                            jsonPostData.put("TestRideStatus", "Requested");
                            jsonPostData.put("LeadLines", arrayItemDetails);

                            Utility.showProgressDialog(context, false);
                            BajajApplication.getmAPIService().booktestride(provision.getSchemaId("Lead"), jsonPostData.toString(), "Bearer " + identity.getAuthorization()).enqueue(new Callback<DocumentView>() {
                                @Override
                                public void onFailure(Call<DocumentView> call, Throwable t) {
                                    Utility.hideProgressDialog();
                                    System.out.println(t.getLocalizedMessage());
                                }

                                @Override
                                public void onResponse(Call<DocumentView> call, Response<DocumentView> response) {
                                    Utility.hideProgressDialog();
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getIsRequestSuccessfull()) {
                                            // Unlike bookARide, the phone for the popup comes from
                                            // storage rather than from the first item.
                                            dealerPhone = Storage.getInstance().getString("TEST_RIDE_DEALER_PhONE");

                                            popupThankYou(dealerPhone);

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                Utility.hideProgressDialog();
                e.printStackTrace();
            }
        } else {
            Utility.showInternetDialog(view.getContext());
        }
    }

    /**
     * Fetches the dealer record from the BusinessEntity schema. Only when both opening times are
     * non-empty does it store them and run HourList to set the picker bounds and warning text. A
     * failed call only prints, so the bounds keep their earlier values.
     */
    private void getOrganizationDetailsForTimings(View view, String organizationId) {
        try {
            if (Utility.checkForInternet(view.getContext())) {

                Gson gson = new Gson();
                String ProvisionStr = Storage.getInstance().getString("ProvisionData");
                Provision provision = gson.fromJson(ProvisionStr, Provision.class);

                String IdentityStr = Storage.getInstance().getString("Identity");
                Identity identity = gson.fromJson(IdentityStr, Identity.class);

                BajajApplication.getmAPIService().getdealerdetails(provision.getSchemaId("BusinessEntity"), organizationId, "Bearer " + identity.getAuthorization()).enqueue(new Callback<DealerDetails>() {
                    @Override
                    public void onFailure(Call<DealerDetails> call, Throwable t) {
                        System.out.println(t.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call<DealerDetails> call, Response<DealerDetails> response) {
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getOrganizationStartTime() != null && !response.body().getOrganizationStartTime().equals("")) {
                                    if (response.body().getOrganizationEndTime() != null && !response.body().getOrganizationEndTime().equals("")) {
                                        startTime = response.body().getOrganizationStartTime();
                                        endTime = response.body().getOrganizationEndTime();
                                        HourList(view);
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                Utility.showInternetDialog(view.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the framework when it recreates the fragment. It sets none of the static fields, so
     * a recreated fragment relies on values left by an earlier newInstance call.
     */
    public BookNewTestRide_RemainingDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString(ARG_PARAM1);
            String param2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * The order matters. The activity is captured for popups, and the dealer hours and warning
     * text are set up. Next the dealer id, profile and test-ride list are loaded.
     * setCurrentDateTime binds the static buttons before the click listeners that use them are
     * attached.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();
        View view = null;
        // For Products_AllProducts and MyTestRides the dealer hours are already in storage and are
        // applied immediately. ProductIntrestList fetches them further below.
        if (mSenderValue.equals("Products_AllProducts")) {
            view = inflater.inflate(R.layout.activity_book_ride_date_time_for_product, container, false);
            warningText = (TextView) view.findViewById(R.id.warning_for_all_product_testride);
            startTime = Storage.getInstance().getString("TEST_RIDE_DEALER_STARTTIME");
            endTime = Storage.getInstance().getString("TEST_RIDE_DEALER_ENDTIME");
            HourList(view);
        } else {
            view = inflater.inflate(R.layout.activity_book_ride_date_time, container, false);
        }
        // Bound for every sender so HourList always has a target; for Products_AllProducts this
        // repeats the lookup done above.
        warningText = (TextView) view.findViewById(R.id.warning_for_all_product_testride);
        if (mSenderValue.equals("MyTestRides")) {
            startTime = Storage.getInstance().getString("TEST_RIDE_DEALER_STARTTIME");
            endTime = Storage.getInstance().getString("TEST_RIDE_DEALER_ENDTIME");
            HourList(view);
        }

        BajajApplication.postAnalyticsScreen(getActivity(), "MC BOOK TEST RIDE DATE TIME SCREEN", "MC BOOK TEST RIDE DATE TIME SCREEN");

        if (mSenderValue.equals("ProductIntrestList")) {

            // For this sender the timeline is hidden. It is also the view passed on, whose context
            // serves the connectivity check before the dealer-details request.
            final View timelineView = view.findViewById(R.id.timeline);
            timelineView.setVisibility(View.GONE);
            if (subItemListData1 != null && subItemListData1.size() > 0) {

                if (subItemListData1.get(0).getOrganizationId() != null)
                    getOrganizationDetailsForTimings(timelineView, subItemListData1.get(0).getOrganizationId());
            }
        }
        Gson gson = new Gson();
        String testRideOrg = Storage.getInstance().getString("TEST_RIDE_DEALER_ID");
        // The stored value is JSON text, so Gson decodes it into a plain String. A missing value
        // yields null, which sends bookATestRide past the duplicate check and into booking.
        testRideDealerId = gson.fromJson(testRideOrg, String.class);

        getUserProfile();
        setCurrentDateTime(view);

        try {
            CallMyTestRidesListApi(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout bookRide = (RelativeLayout) view.findViewById(R.id.book);
        bookRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bookTestRide(view);
            }
        });

        // Same view as the static timeButton. The hint shows while the text is empty, and
        // bookATestRide treats that empty text as no time chosen.
        Button btnTimePicker = (Button) view.findViewById(R.id.btnTimePicker);
        btnTimePicker.setHint("Select Time");
        btnTimePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePickerDialog(v);
            }
        });

        Button btnDatePicker = (Button) view.findViewById(R.id.btnDate);
        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(v);
            }
        });

        return view;
    }

    /**
     * Confirmation after UpdateARide succeeds. DateTime runs after the views are bound because it
     * writes into callTimingsView. The dialog cannot be cancelled, so Done is the only exit, and
     * it also finishes the host activity.
     */
    public void UpdatePopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        final View mView = layoutInflaterAndroid.inflate(R.layout.test_ride_update_new_popup_productintrest, null);
        alertDialogBuilder.setView(mView);
        callDealerButton = (Button) mView.findViewById(R.id.call_dealer_popup);
        doneButton = (Button) mView.findViewById(R.id.ic_done);
        callTimingsView = (TextView) mView.findViewById(R.id.call_timings);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        DateTime();

        dialog.setCancelable(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Routes the book button: MyTestRides goes to bookARide, the two product senders go to
     * bookATestRide, and any other value does nothing. When offline this method returns quietly;
     * the offline dialog comes only from the methods it calls.
     */
    public void bookTestRide(View view) {

        if (Utility.checkForInternet(view.getContext())) {
            String senderString = BookNewTestRide_RemainingDetailsFragment.mSenderValue;
            if (senderString != null) {
                if (senderString.equals("MyTestRides")) {
                    bookARide(view);
                }
                if (BookNewTestRide_RemainingDetailsFragment.mSenderValue.equals("Products_AllProducts")) {
                    bookATestRide(view);
                }
                if (BookNewTestRide_RemainingDetailsFragment.mSenderValue.equals("ProductIntrestList")) {
                    bookATestRide(view);
                }
            }
        }
    }

    /**
     * Shown after a booking succeeds. The timings view is hidden and the dialog cannot be
     * cancelled; Call passes the given phone to placeCall and Done closes the dialog and finishes
     * the activity. It also reloads startTime and endTime from storage, replacing any values taken
     * from the dealer-details call.
     */
    public void popupThankYou(final String dealerPhone) {
        BajajApplication.postAnalyticsScreen(getActivity(), "MC BOOK TEST RIDE CONFIRMATION POPUP", "MC BOOK TEST RIDE CONFIRMATION POPUP");
        startTime = Storage.getInstance().getString("TEST_RIDE_DEALER_STARTTIME");
        endTime = Storage.getInstance().getString("TEST_RIDE_DEALER_ENDTIME");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        final View mView = layoutInflaterAndroid.inflate(R.layout.test_ride_booked_new_popup, null);
        alertDialogBuilder.setView(mView);
        callDealerButton = (Button) mView.findViewById(R.id.call_dealer_popup);
        doneButton = (Button) mView.findViewById(R.id.ic_done);
        callTimingsView = (TextView) mView.findViewById(R.id.call_timings);
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        callTimingsView.setVisibility(View.INVISIBLE);
        callDealerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeCall(dealerPhone);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Reuses the update popup layout with an error icon, the application name as heading and a
     * fixed message; as in the other popups, Done finishes the host activity.
     */
    public void errorPopup() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
        final View mView = layoutInflaterAndroid.inflate(R.layout.test_ride_update_new_popup_productintrest, null);
        alertDialogBuilder.setView(mView);
        popupHeading = (TextView) mView.findViewById(R.id.popupheading);
        popupContent = (TextView) mView.findViewById(R.id.popupcontent);
        iconView = (ImageView) mView.findViewById(R.id.ICON);
        doneButton = (Button) mView.findViewById(R.id.ic_done);
        iconView.setImageResource(R.drawable.ic_error_white);

        popupHeading.setText(BajajApplication.APPLICATION_NAME);
        popupContent.setText(" Sorry!!! Something went wrong please try again later.  ");
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setCancelable(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Requests the contact record of the logged-in identity from the Contact schema and keeps it
     * in userProfile, which the booking methods copy into the request body at click time. Name
     * fields are only overwritten with non-null values. Provision and Identity are dereferenced
     * outside any try, so both must be stored before onCreateView runs.
     */
    private void getUserProfile() {

        final Gson gson = new Gson();
        String ProvisionStr = Storage.getInstance().getString("ProvisionData");

        Provision provision = gson.fromJson(ProvisionStr, Provision.class);
        String SchemaId = provision.getSchemaId("Contact");

        String IdentityStr = Storage.getInstance().getString("Identity");
        Identity identity = gson.fromJson(IdentityStr, Identity.class);
        String authKey = "Bearer " + identity.getAuthorization();
        contactId = identity.getContactId();
        BajajApplication.getmAPIService().userprofile(SchemaId, contactId, authKey).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        UserProfile getprofiledata = response.body();
                        userProfile = response.body();
                        if (getprofiledata != null) {
                            if (getprofiledata.getFirstName() != null) {
                                firstName = getprofiledata.getFirstName();
                            }
                            if (getprofiledata.getMiddleName() != null) {
                                middleName = getprofiledata.getMiddleName();
                            }
                            if (getprofiledata.getLastName() != null) {
                                lastName = getprofiledata.getLastName();
                            }
                            if (getprofiledata.getDisplayName() != null) {
                                displayName = getprofiledata.getDisplayName();
                            }
                        }
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
