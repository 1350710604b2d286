/*
 * Runs the date-and-time step of booking a service at a chosen dealer. It loads the customer's
 * vehicles, the dealer's pick-up and drop rate slabs, the dealer's self-declaration data and time
 * slots over REST, and shows the slots for a three-day window in three side-by-side columns
 * filtered by a chosen hour. The window dates live in static fields so the nested date-picker
 * fragment can move the window as well; the previous and next buttons and the picker each
 * recompute the three days, enable or disable the buttons against minDate and maxDate, and request
 * slots again, and that request's callbacks redraw the columns. Picking a vehicle starts a chain
 * of calls (vehicle details, then the vehicle's appointments, then the newest appointment's
 * details) that ends either in a blocking popup or in copying the vehicle data into the form. The
 * form is then checked in a fixed order and handed to the estimates screen, and an OK result from
 * that screen closes this one too.
 */
package com.syvovio.bajajservice.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.AppointmentListResponse;
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.CustomerVehicle;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.SlotDataResponse;
import com.syvovio.b2c.api.model.SlotDetails;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.b2c.api.model.VehicleAppointmentDeatils;
import com.syvovio.b2c.api.model.VehicleDetail;
import com.syvovio.b2c.api.model.VehicleListResponse;
import com.syvovio.bajajservice.Adapter.PickUpDropRatesAdapter;
import com.syvovio.bajajservice.Adapter.StateAdapter;
import com.syvovio.bajajservice.Adapter.TimeSlotAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for the dealer time-slot step. Most of its state is instance fields filled by
 * asynchronous callbacks, but the three window dates, minDate, maxDate, the date and day labels
 * and the two navigation buttons are static so that DatePickerFragment can reach them without an
 * activity reference. onDestroy clears the static view references so they do not outlive the
 * activity.
 */
public class BookAServiceTimeSlotSelectionForDealer extends BaseActivity {

    /**
     * Request code for the estimates screen; onActivityResult checks it together with RESULT_OK
     * before closing this screen with RESULT_OK as well.
     */
    private static final int REQUEST_EXIT = 100;
    private Gson gson = new Gson();

    private LinearLayout select_vehicle_linear_layout;
    private EditText mobile_number_edit_text, email_id_edit_text, km_reading_edit_text;
    private LinearLayout date_selection_linear_layout, time_selection_linear_layout;
    private TextView pickup_state_text, drop_off_state_text, pickup_city_text, drop_off_city_text, repair_type_text,
                            vehicle_text;
    /**
     * Ids chosen in the state, city and repair-type dialogs. They start as empty strings, and the
     * validation in isPickUpandDropOffDataValid and timeSlotNextClick treats an empty or blank
     * value as "not chosen". selectedTime holds the chosen hour as text such as "9:00" and drives
     * getFilteredSlotData.
     */
    private String pickUpStateId = "", dropOffStateId = "", pickUpCityId = "", dropOffCityId = "", repairTypeId = "",
                    selectedTime = "";
    /**
     * Set to "SingleVehicle" or "MultipleVehicles" by the two ways a vehicle is picked. Errorpopup
     * reads it to choose its message and to decide whether closing the popup also finishes the
     * activity; while it is empty neither message is set.
     */
    private String vehicleCountString = "";
    private EditText pickup_address_line1_editext, pickup_address_pincode_editext, dropoff_address_line1_editext,
                    dropoff_address_pincode_editext;
    private CheckBox pickup_drop_service_checkbox, dropoff_checkbox;

    /**
     * The first flag is set from the rate-slab response and the second from the pick-up checkbox;
     * pick-up and drop-off fields are validated only when both are true. The third comes from the
     * drop-off checkbox and makes validation and the estimates intent skip the drop-off address.
     */
    private boolean isPickUpAndDropServiceAvailableForDealer, isPickUpAndDropServiceAvailed,
                    isDropOffAddressSameAsPickUp;

    private RecyclerView rate_slab_recyclerview;
    private LinearLayout pickup_drop_service_entire_view;

    /**
     * Static so that DatePickerFragment, a static nested class, can rewrite the shown dates, day
     * names and button colours. onDestroy sets them back to null.
     */
    private static TextView date_text, previous_button_text, next_button_text, selected_date_text,
                     selected_day_text, next_date_text, next_day_text, next_to_next_date_text,
                     next_to_next_day_text;
    private TextView time_text;
    private RecyclerView selected_date_slots_recycler, next_date_slots_recycler, next_to_next_date_slots_recycler;

    private List<Datum> states = new ArrayList<Datum>(), cities = new ArrayList<Datum>()
                        , repairTypes = new ArrayList<Datum>();

    private View self_declaration_line;
    private LinearLayout self_declaration_layout;

    /**
     * Window limits set in initDates, both at local midnight: minDate is two days after the
     * current day and maxDate fifteen days after it. The navigation handlers, the date picker and
     * filterDataBasedOnSelectedTime compare the window days against them.
     */
    private static Date minDate, maxDate;
    /**
     * The three shown days as "dd-MMM-yyyy" strings in the default locale. selectedDate is the
     * first column and the date sent to the slot service; the other two are labels and are parsed
     * back by filterDataBasedOnSelectedTime.
     */
    private static String selectedDate = "", nextDate = "", nextToNextDate = "";
    private static CardView previous_button, next_button;

            /**
             * Static accessor used by DatePickerFragment after it has rewritten selectedDate.
             */
            static String getSelectedDate3() {
               return selectedDate;
            }

    /**
     * One shared loading dialog. showProgressDialogLocal creates and shows it only while this
     * field is null, and hideProgressDialogLocal dismisses it and sets it back to null, so when
     * several requests overlap the first callback that hides it removes it for all of them.
     */
    private ProgressDialog progressDialog;
    private Provision whoAmIData;
    private Identity identityData;
    private String authorization, dealerOrganizationId, dealerCode, lastKmReading;

    /**
     * Raw slots for the three shown days, replaced by getTimeSlotData before each request and
     * filled from its response. filterDataBasedOnSelectedTime reads them but does not change them,
     * so changing the hour refilters without a new request.
     */
    private List<SlotDetails> selectedDaySlots = new ArrayList<SlotDetails>(),
                        nextDaySlots = new ArrayList<SlotDetails>(),
                        nextToNextDaySlots = new ArrayList<SlotDetails>();
    /**
     * Start time of the chosen slot. timeSlotNextClick refuses to continue while it is an empty
     * string, and openEstimatesScreen passes it on as "SelectedSlotTime". It is public, so code
     * outside this class can write it.
     */
    public String finalSelectedSlotStartTime = "";
    private boolean isSelfDeclarationAvailableForDealer = false;

    private TextView declaration_text;

    /**
     * Timer used by startTimer; stopTimer cancels it. mIsRunning must be true for the timer's task
     * to re-show the progress dialog.
     */
    private Timer mTimer1;
    private boolean mIsRunning;

    /**
     * Created with the activity on the thread that builds it, so runnables posted from the Timer
     * thread run on that thread and not on the Timer's own thread.
     */
    private Handler mTimerHandler = new Handler();

    /**
     * Input filter for the address lines. It scans only the newly inserted range [start, end) and
     * rejects the whole insertion if any char in it is a UTF-16 surrogate, which is how characters
     * outside the Basic Multilingual Plane, most emoji among them, are stored.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                // Returning an empty string replaces the whole inserted range, so pasting two
                // letters followed by an emoji inserts nothing at all, not just the two letters.
                if (type == Character.SURROGATE) {
                    return "";
                }
            }

            // Null tells the framework to accept the insertion unchanged.
            return null;
        }
    };

    /**
     * Vehicles for the picker dialog, built in getListofVehicle only when the account has more
     * than one vehicle. Each entry carries the registration number as its display name and the
     * vehicle's IBID.
     */
    private List<Datum> userVehicleList = new ArrayList<Datum>();
    /**
     * Details of the picked vehicle. validateVehicleForAppointment resets it and then replaces it
     * with the fetched details, and setVehicleData copies its fields into the form once the
     * appointment check lets the booking go ahead.
     */
    private VehicleDetail userVehicleDetails = new VehicleDetail();

    private String vehicleModelCode, vehicleRegNo, vehicleIBID, vehicleModelId, vehicleComponentNo, vehicleSerialNo,
            vehicleCustomerMobile, vehicleCustomerEmail;

    /**
     * First entry of the self-declaration response. openEstimatesScreen serialises it with Gson
     * only when the dealer has a self-declaration.
     */
    private Datum selfDeclarationData = new Datum();

    /**
     * Search field of the most recently opened list dialog. Each dialog reassigns it, so
     * searchViewOnClickService acts on whichever dialog was built last.
     */
    private SearchView searchBar;

    /**
     * Rebuilds the three slot columns from the raw slot lists and selectedTime. Which columns get
     * data depends on where the window sits: the clickable state of the previous and next buttons
     * stands for "not at the first window" and "not at the last window", and at either end a
     * column is left empty when its day falls outside the limits. The columns are then padded to
     * the same height and each gets a fresh TimeSlotAdapter. Any exception, such as an unparsable
     * shown date, is printed and leaves the columns as they were.
     */
    private void filterDataBasedOnSelectedTime()
    {
        try
        {
            List<SlotDetails> smallList1 = new ArrayList<SlotDetails>();
            List<SlotDetails> smallList2 = new ArrayList<SlotDetails>();
            List<SlotDetails> smallList3 = new ArrayList<SlotDetails>();

            int maxSize = 0;

            // Previous and next both clickable means the window lies between the two ends, so all
            // three days are filtered.
            if(previous_button.isClickable())
            {
                if(next_button.isClickable())
                {
                    smallList1 = getFilteredSlotData(selectedDaySlots);
                    smallList2 = getFilteredSlotData(nextDaySlots);
                    smallList3 = getFilteredSlotData(nextToNextDaySlots);
                }
                else
                {
                    // Only the next button is disabled here, so the window is at the late end. The
                    // first day is taken as in range, while the later two are checked against
                    // maxDate. Example: a window picked at day +15 has a last day +17 that is
                    // after maxDate (day +15), and a middle day +16 that is after it too, so only
                    // the first column is filled.
                    smallList1 = getFilteredSlotData(selectedDaySlots);
                    SimpleDateFormat fromDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                    // The label is parsed back with the same pattern and locale that getDate used
                    // to write it, so the result is midnight of that day.
                    Date nextToNextFormattedDate = fromDate.parse(nextToNextDate);

                    Date previousDate = null;

                    Calendar calMinDate = Calendar.getInstance();
                    long yourmilliseconds = System.currentTimeMillis();
                    Timestamp now = new Timestamp(yourmilliseconds);
                    calMinDate.setTimeInMillis(now.getTime());

                    calMinDate.set(Calendar.SECOND, 0);
                    calMinDate.set(Calendar.MILLISECOND, 0);
                    calMinDate.set(Calendar.MINUTE, 0);
                    calMinDate.set(Calendar.HOUR_OF_DAY, 0);
                    // setTime replaces the whole instant, so the clearing to midnight on the lines
                    // above has no effect on the result; previousDate is simply the day before the
                    // last shown day, that is the middle day.
                    calMinDate.setTime(nextToNextFormattedDate);
                    calMinDate.add(Calendar.DAY_OF_YEAR, -1);
                    previousDate = calMinDate.getTime();

                    // When the last shown day lies after maxDate, the third column stays empty,
                    // and the second is filled only if the middle day is not after maxDate. Both
                    // are at midnight, so a day on maxDate counts as not after it.
                    if(nextToNextFormattedDate.after(maxDate))
                    {
                        if(!previousDate.after(maxDate))
                        {
                            smallList2 = getFilteredSlotData(nextDaySlots);
                        }
                    }
                    else
                    {
                        smallList2 = getFilteredSlotData(nextDaySlots);
                        smallList3 = getFilteredSlotData(nextToNextDaySlots);
                    }
                }
            }
            else
            {
                // The previous button is disabled, so the window is at the early end and the last
                // column is filled from the third day whatever the next button's state. Only the
                // first two columns are checked.
                smallList3 = getFilteredSlotData(nextToNextDaySlots);
                SimpleDateFormat fromDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

                Date currentFormattedDate = fromDate.parse(selectedDate);

                Date previousDate = null, nextDate = null;

                Calendar calMinDate = Calendar.getInstance();
                long yourmilliseconds = System.currentTimeMillis();
                Timestamp now = new Timestamp(yourmilliseconds);
                calMinDate.setTimeInMillis(now.getTime());

                calMinDate.set(Calendar.SECOND, 0);
                calMinDate.set(Calendar.MILLISECOND, 0);
                calMinDate.set(Calendar.MINUTE, 0);
                calMinDate.set(Calendar.HOUR_OF_DAY, 0);
                // The reference day is minDate minus one, the earliest first day a window can have
                // (day +1). nextDate below is the window's second day.
                calMinDate.setTime(minDate);
                calMinDate.add(Calendar.DAY_OF_YEAR, -1);
                previousDate = calMinDate.getTime();

                calMinDate.setTime(currentFormattedDate);
                calMinDate.add(Calendar.DAY_OF_YEAR, 1);
                nextDate = calMinDate.getTime();

                // At the earliest window the first day is compared with the day before minDate.
                // Both are at midnight, so the first shown day (day +1) is not before it and the
                // first two columns are filled.
                if(currentFormattedDate.before(previousDate))
                {
                    if(!nextDate.before(previousDate))
                    {
                        smallList2 = getFilteredSlotData(nextDaySlots);
                    }
                }
                else
                {
                    // Normal case at the early end: the first day is on or after the earliest
                    // allowed day, so the first two columns are filled too.
                    smallList1 = getFilteredSlotData(selectedDaySlots);
                    smallList2 = getFilteredSlotData(nextDaySlots);
                }
            }


            // When no column has a matching slot, one placeholder object marked empty is put into
            // all three lists, so each column shows a single empty row instead of nothing. The
            // same object is shared by the three lists.
            if(smallList1.size() == 0 && smallList2.size() == 0 && smallList3.size() == 0)
            {
                SlotDetails emptySlotDetails = new SlotDetails();
                emptySlotDetails.setIsEmptySlot(true);

                smallList1.add(emptySlotDetails);
                smallList2.add(emptySlotDetails);
                smallList3.add(emptySlotDetails);
            }

            // The column height is at least 1 and otherwise the longest list. Example: 2, 0 and 3
            // matching slots give maxSize 3, so the first column gets one placeholder and the
            // second gets three.
            maxSize = smallList1.size() > 1 ? smallList1.size() : 1;

            if(smallList2.size() > maxSize)
            {
                maxSize = smallList2.size();
            }

            if(smallList3.size() > maxSize)
            {
                maxSize = smallList3.size();
            }

            // Pad every column with empty slots so all three have the same number of rows
            while(smallList1.size() < maxSize)
            {
                SlotDetails emptySlotDetails = new SlotDetails();
                emptySlotDetails.setIsEmptySlot(true);

                smallList1.add(emptySlotDetails);
            }

            while(smallList2.size() < maxSize)
            {
                SlotDetails emptySlotDetails = new SlotDetails();
                emptySlotDetails.setIsEmptySlot(true);

                smallList2.add(emptySlotDetails);
            }

            while(smallList3.size() < maxSize)
            {
                SlotDetails emptySlotDetails = new SlotDetails();
                emptySlotDetails.setIsEmptySlot(true);

                smallList3.add(emptySlotDetails);
            }

            // Each column gets its own adapter with a tag naming its day, plus all three recycler
            // views and this activity. The grid has one column, so it lays out as a vertical list,
            // and nested scrolling is turned off so the columns scroll with the page.
            TimeSlotAdapter timeSlotAdapter1 = new TimeSlotAdapter(null , smallList1, "Selected"
                    , selected_date_slots_recycler, next_date_slots_recycler
                    , next_to_next_date_slots_recycler, BookAServiceTimeSlotSelectionForDealer.this);
            selected_date_slots_recycler.setLayoutManager(new GridLayoutManager(BookAServiceTimeSlotSelectionForDealer.this, 1));
            selected_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            selected_date_slots_recycler.setNestedScrollingEnabled(false);
            selected_date_slots_recycler.setAdapter(timeSlotAdapter1);

            TimeSlotAdapter timeSlotAdapter2 = new TimeSlotAdapter(null , smallList2, "Next"
                    , selected_date_slots_recycler, next_date_slots_recycler
                    , next_to_next_date_slots_recycler, BookAServiceTimeSlotSelectionForDealer.this);
            next_date_slots_recycler.setLayoutManager(new GridLayoutManager(BookAServiceTimeSlotSelectionForDealer.this, 1));
            next_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            next_date_slots_recycler.setNestedScrollingEnabled(false);
            next_date_slots_recycler.setAdapter(timeSlotAdapter2);

            TimeSlotAdapter timeSlotAdapter3 = new TimeSlotAdapter(null , smallList3, "NextToNext"
                    , selected_date_slots_recycler, next_date_slots_recycler, next_to_next_date_slots_recycler
                    , BookAServiceTimeSlotSelectionForDealer.this);
            next_to_next_date_slots_recycler.setLayoutManager(new GridLayoutManager(BookAServiceTimeSlotSelectionForDealer.this, 1));
            next_to_next_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            next_to_next_date_slots_recycler.setNestedScrollingEnabled(false);
            next_to_next_date_slots_recycler.setAdapter(timeSlotAdapter3);

        }
        catch(Exception ex)
        {
            // Errors here, including a parse failure of a window label, are only printed, so the
            // slot columns keep their previous content.
            ex.printStackTrace();
        }
    }

    /**
     * Last step of the vehicle check. It loads one appointment by its document id and decides
     * whether a new booking may go ahead: an appointment that is still open shows Errorpopup,
     * while an ended one, a failed call or an unusable response falls through to setVehicleData. A
     * null argument does nothing and does not touch the progress dialog.
     */
    private void getAppointmentDetails(Datum dataResponse)
    {
        if(dataResponse != null)
        {
            try
            {
                // Shows the shared loading dialog; both callbacks hide it before deciding.
                showProgressDialogLocal();
                BajajApplication.getmAPIService().getAppointmentDetails(
                        whoAmIData.getSchemaId("ServiceAppointment"), dataResponse.getDocumentId()
                        , "Bearer " + identityData.getAuthorization())
                        .enqueue(new Callback<VehicleAppointmentDeatils>() {
                            @Override
                            public void onFailure(Call<VehicleAppointmentDeatils> call, Throwable t) {
                                // A network failure does not block booking; the vehicle data is
                                // copied into the form as if no appointment existed.
                                hideProgressDialogLocal();
                                setVehicleData();
                            }

                            @Override
                            public void onResponse(Call<VehicleAppointmentDeatils> call, Response<VehicleAppointmentDeatils> response) {
                                hideProgressDialogLocal();
                                if (response.body() != null && response.isSuccessful())
                                {
                                    // The statuses are compared ignoring case. A null status or
                                    // any status other than the six listed ended ones (the four
                                    // cancelled variants, closed and completed) counts as an
                                    // appointment still in progress. Example: "cancelledbydealer"
                                    // matches the list and lets the booking continue, while
                                    // "Confirmed" matches none of them and shows the popup.
                                    if (response.body().getAppointmentStatus() == null || (!response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("Cancelled") && !response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("CancelledbyUser") && !response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("CancelledbyDealer") && !response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("CancelledbySystem") && !response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("closed") && !response.body().getAppointmentStatus()
                                            .equalsIgnoreCase("Completed")))
                                    {
                                        Errorpopup();
                                    }
                                    else
                                    {
                                        setVehicleData();
                                    }
                                }
                                else
                                {
                                    setVehicleData();
                                }
                            }
                        });
            }
            catch(Exception ex)
            {
                hideProgressDialogLocal();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Second step of the vehicle check. It loads the first page of up to 100 appointments for the
     * vehicle's IBID and looks for any whose model id equals the vehicle's item id, ignoring case.
     * With at least one match it sorts the whole returned list newest first and passes the first
     * entry to getAppointmentDetails; with none, or on any failure or empty response, it calls
     * setVehicleData directly.
     */
    private void getAppointmentList(String vehicleIBID, VehicleDetail vehicleDetailsData)
    {
        try
        {
            showProgressDialogLocal();
            // Offset 0 and page size 100, so appointments past the first hundred returned are not
            // seen.
            BajajApplication.getmAPIService().getAppointmentList(
                    whoAmIData.getSchemaId("ServiceAppointment"), "Bearer " + identityData.getAuthorization(),
                    0, 100, vehicleIBID)
                    .enqueue(new Callback<AppointmentListResponse>() {
                        @Override
                        public void onFailure(Call<AppointmentListResponse> call, Throwable t) {
                            hideProgressDialogLocal();
                            setVehicleData();
                        }

                        @Override
                        public void onResponse(Call<AppointmentListResponse> call
                                , Response<AppointmentListResponse> response)
                        {
                            hideProgressDialogLocal();
                            if(response.body() != null && response.isSuccessful() && response.body().getIsRequestSuccessfull())
                            {
                                if(response.body().getData() != null && response.body().getData().size() > 0)
                                {
                                    List<Datum> cancelledVehicles = new ArrayList<Datum>();

                                    for(Datum data : response.body().getData())
                                    {
                                        // Both ids must be non-null for an entry to count. The
                                        // matches decide only whether the sort branch runs; the
                                        // list that is sorted and read below is the full response,
                                        // not the matches.
                                        if(data.getModelID() != null && vehicleDetailsData.getItemId() != null &&
                                           data.getModelID().equalsIgnoreCase(vehicleDetailsData.getItemId()))
                                        {
                                            cancelledVehicles.add(data);
                                        }
                                    }

                                    if(cancelledVehicles.size() > 0)
                                    {
                                        int m = cancelledVehicles.size();
                                        List<Datum> unsortedData = response.body().getData();
                                        Collections.sort(unsortedData, new Comparator<Datum>()
                                        {
                                            @Override
                                            public int compare(Datum o1, Datum o2)
                                            {
                                                try
                                                {
                                                    // Times are read up to the seconds in the device
                                                    // zone; within the same second, the fractional part
                                                    // decides. A null or unparsable value makes the
                                                    // comparator throw, which ends the sort with an
                                                    // exception inside this callback.
                                                    int result = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(o1.getDocumentDateTime()))
                                                            .compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(o2.getDocumentDateTime()));
                                                    return result != 0 ? result : o1.getDocumentDateTime().compareTo(o2.getDocumentDateTime());
                                                } catch (Exception e) {
                                                    throw new IllegalArgumentException(e);
                                                }
                                            }
                                        });

                                        // The comparator sorts oldest first, so reversing puts the
                                        // newest DocumentDateTime at index 0.
                                        Collections.reverse(unsortedData);

                                        if(response.body().getData() != null && response.body().getData().size() > 0)
                                        {
                                            // The size was checked above, so index 0 exists.
                                            // getAppointmentDetails then makes the final decision.
                                            Datum dataResponse = unsortedData.get(0);
                                            getAppointmentDetails(dataResponse);
                                        }
                                    }
                                    else
                                    {
                                        setVehicleData();
                                    }
                                }
                                else
                                {
                                    setVehicleData();
                                }
                            }
                            else
                            {
                                setVehicleData();
                            }
                        }
                    });
        }
        catch(Exception ex)
        {
            hideProgressDialogLocal();
            ex.printStackTrace();
        }
    }

    /**
     * Converts a "yyyy-MM-dd'T'HH:mm:ss" timestamp into the "dd-MMM-yyyy" label used for the
     * window fields, in the default locale, so the month abbreviation depends on the device
     * language. On a parse failure it prints the error and returns an empty string.
     */
    private String getDate(String inputDate)
    {
        String returnDateString = "";
        try
        {
            SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat preFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date dateFormat = preFormatter.parse(inputDate);
            String newDateStr = postFormatter.format(dateFormat);

            returnDateString = newDateStr;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return returnDateString;
    }

    /**
     * Full weekday name of the date in the default locale, used for the day labels under each
     * column.
     */
    private String getDayOfWeek(Date date)
    {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.getDefault()); // the day of the week spelled out completely
        return simpleDateformat.format(date);
    }

    /**
     * Keeps the slots whose hour range contains the hour of selectedTime. Only the hour digits are
     * compared and both ends are inclusive. Example: with "10:00", slots 09:00-10:00 and
     * 10:00-11:00 both match, and a slot 09:30-10:30 matches both "9:00" and "10:00". An empty
     * input returns an empty list without reading selectedTime.
     */
    private List<SlotDetails> getFilteredSlotData(List<SlotDetails> inputList)
    {
        List<SlotDetails> returnList = new ArrayList<SlotDetails>();

        // The hour text is read only when there is something to filter, so an empty day never
        // parses selectedTime.
        if(inputList.size() > 0)
        {
            // The hour is the text before the first colon, so "9:00" gives 9 and "19:00" gives 19.
            // A value without a colon makes substring throw, which the caller's catch absorbs.
            int inputHour = Integer.parseInt(selectedTime.substring(0, selectedTime.indexOf(':')));

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            for(SlotDetails details : inputList)
            {
                try
                {
                    Date selectedSlotDate = sdf.parse(details.getSlotStartTime());
                    // "H" formats the hour 0-23 without padding, so the string parses straight
                    // back into an int.
                    DateFormat fmt =  new SimpleDateFormat("H");
                    String selectedStartTime = fmt.format(selectedSlotDate);

                    Date selectedSlotEndDate = sdf.parse(details.getSlotEndTime());
                    DateFormat fmtEnd =  new SimpleDateFormat("H");
                    String selectedEndTime = fmtEnd.format(selectedSlotEndDate);

                    int startInputHour = Integer.parseInt(selectedStartTime);
                    int endInputHour = Integer.parseInt(selectedEndTime);

                    // The end hour is not moved back for slots that end on the hour, which is why
                    // a slot ending at 10:00 still matches "10:00".
                    if(inputHour >= startInputHour && inputHour <= endInputHour)
                    {
                        returnList.add(details);
                    }
                }
                catch(Exception ex)
                {
                    // A slot whose start or end time cannot be parsed is skipped; the others are
                    // still filtered.
                    ex.printStackTrace();
                }
            }
        }

        return returnList;
    }

    /**
     * Turns a "dd-MMM-yyyy" label back into "yyyy-MM-dd", the form getTimeSlotData sends as
     * SelectedDate. Returns an empty string when the label cannot be parsed in the default locale.
     */
    private String getFormattedDate(String inputDate)
    {
        String returnDateString = "";
        try
        {
            SimpleDateFormat preFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat postFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dateFormat = preFormatter.parse(inputDate);
            String newDateStr = postFormatter.format(dateFormat);

            returnDateString = newDateStr;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return returnDateString;
    }

    /**
     * Loads the vehicles of the signed-in contact. Exactly one vehicle is taken at once: its
     * registration number is shown, the drop-down icon is removed and the appointment check
     * starts. With more, each is added to userVehicleList for the picker dialog; with none, a
     * popup is shown. Without a connection it only shows the internet dialog.
     */
    private void getListofVehicle() {

        try {
            if (checkForInternet()) {
                showProgressDialogLocal();
                String contactID = identityData.getContactId();
                String schemaID = whoAmIData.getSchemaId("Contact");
                BajajApplication.getmAPIService().getVehicleList(schemaID, contactID,
                        "Bearer " + identityData.getAuthorization())
                        .enqueue(new Callback<VehicleListResponse>() {
                            @Override
                            public void onFailure(Call<VehicleListResponse> call, Throwable t) {
                                hideProgressDialogLocal();
                                Toast.makeText(BookAServiceTimeSlotSelectionForDealer.this,
                                        getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                                        .show();
                            }

                            @Override
                            public void onResponse(Call<VehicleListResponse> call, Response<VehicleListResponse> response) {
                                hideProgressDialogLocal();
                                if (response.isSuccessful()) {
                                    if (response.body() != null && response.body().getCustomerVehicle() != null
                                            && response.body().getCustomerVehicle().size() > 0) {
                                        List<CustomerVehicle> successResponse = response.body().getCustomerVehicle();

                                        // A single vehicle needs no choice, which is also why
                                        // Errorpopup finishes the activity in this mode: there is
                                        // no other vehicle to pick.
                                        if (successResponse.size() == 1 && successResponse.get(0) != null) {
                                            vehicle_text.setText(successResponse.get(0).getRegistrationNo());
                                            vehicle_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                            vehicleCountString = "SingleVehicle";
                                            validateVehicleForAppointment(successResponse.get(0).getIBID(), "SingleVehicle");
                                        }
                                        else {
                                            // Entries are appended, so a second successful call
                                            // would add the same vehicles again.
                                            for (CustomerVehicle vehicleData : successResponse) {
                                                Datum vehicle = new Datum();
                                                vehicle.setDisplayName(vehicleData.getRegistrationNo());
                                                vehicle.setIBID(vehicleData.getIBID());

                                                userVehicleList.add(vehicle);
                                            }
                                        }

                                    } else {
                                        // Reached when the body is null or the list is null or
                                        // empty. An unsuccessful HTTP response shows nothing
                                        // beyond hiding the progress dialog.
                                        Errorpopup("No Vehicle List!");
                                    }
                                }
                            }
                        });
            } else
                showInternetDialog();
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Asks for the dealer's pick-up and drop rate slabs. Any non-empty list marks the service as
     * offered, shows the whole pick-up section and fills the rate list; an empty or failed
     * response hides the section and clears the flag, which also switches off validation of the
     * address fields.
     */
    private void getPickUpAndDropData()
    {
        try {
                if (checkForInternet()) {
                    showProgressDialogLocal();

                    String schemaID = whoAmIData.getSchemaId("PickAndDropRateSlab");

                    // authorization already carries the "Bearer " prefix from initMetaData, unlike
                    // the calls that build the header from identityData themselves.
                    BajajApplication.getmAPIService().getPickUpAndDropRateSlabData(schemaID, dealerCode
                            , authorization)
                            .enqueue(new Callback<PickList>() {
                                @Override
                                public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t)
                                {
                                    hideProgressDialogLocal();
                                    Toast.makeText(getApplicationContext()
                                            , getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                            .show();
                                }

                                @Override
                                public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response)
                                {
                                    hideProgressDialogLocal();
                                    if (response.isSuccessful() && response.body() != null
                                            && response.body().isIsRequestSuccessfull()
                                            && response.body().getData() != null && response.body().getData().size() > 0) {
                                        // Set before the section is shown.
                                        // isPickUpandDropOffDataValid checks this flag together
                                        // with the customer's checkbox.
                                        isPickUpAndDropServiceAvailableForDealer = true;

                                        pickup_drop_service_entire_view.setVisibility(View.VISIBLE);

                                        setPickUpAndDropRateSlab(response.body().getData());
                                    } else {
                                        isPickUpAndDropServiceAvailableForDealer = false;
                                        pickup_drop_service_entire_view.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else
                    showInternetDialog();
            } catch (Exception e) {
                hideProgressDialogLocal();
                e.printStackTrace();
            }
    }

    /**
     * Asks whether the dealer has a self-declaration. A non-empty response stores its first entry
     * and shows the declaration layout, separator and timeline label; otherwise only the flag is
     * cleared, and the views keep whatever visibility the layout gave them.
     */
    private void getSelfDeclarationData()
    {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();

                String schemaID = whoAmIData.getSchemaId("SelfDeclarationRoot");

                BajajApplication.getmAPIService().getSelfDeclaration(schemaID, dealerCode
                        , authorization)
                        .enqueue(new Callback<PickList>() {
                            @Override
                            public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t)
                            {
                                hideProgressDialogLocal();
                                Toast.makeText(getApplicationContext()
                                        , getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onResponse(@NonNull Call<PickList> call, @NonNull Response<PickList> response)
                            {
                                hideProgressDialogLocal();
                                if (response.isSuccessful() && response.body() != null
                                        && response.body().isIsRequestSuccessfull()
                                        && response.body().getData() != null && response.body().getData().size() > 0
                                        && response.body().getData().get(0) != null)
                                {
                                    isSelfDeclarationAvailableForDealer = true;
                                    // Kept for openEstimatesScreen, which serialises it into the
                                    // intent.
                                    selfDeclarationData = response.body().getData().get(0);

                                    self_declaration_layout.setVisibility(View.VISIBLE);
                                    self_declaration_line.setVisibility(View.VISIBLE);
                                    declaration_text.setVisibility(View.VISIBLE);
                                } else {
                                    isSelfDeclarationAvailableForDealer = false;
                                }
                            }
                        });
            } else
                showInternetDialog();
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Requests slots for the current window. The service is sent the first day only and answers
     * with three lists (selected, next and next-to-next day). The raw lists are reset to empty
     * before the call, and both callbacks end in filterDataBasedOnSelectedTime, so a failure
     * redraws the columns with the empty placeholder row rather than leaving the previous window's
     * slots.
     */
    private void getTimeSlotData()
    {
        try {
            if (checkForInternet()) {
                showProgressDialogLocal();
                String schemaId = whoAmIData.getSchemaId("ServiceBookingAgent");

                // selectedDate is a "dd-MMM-yyyy" label; the request body needs "yyyy-MM-dd".
                String formattedDate = getFormattedDate(selectedDate);

                JSONObject object = new JSONObject();
                try {
                    object.put("DealerCode", dealerCode);
                    object.put("SelectedDate", formattedDate);
                    // A JSONException while building the body is only printed, so a body with
                    // fewer fields would still be sent.
                    object.put("OrganizationType", 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // New lists rather than clear(), so a list earlier handed to an adapter is not
                // changed under it.
                selectedDaySlots = new ArrayList<SlotDetails>();
                nextDaySlots = new ArrayList<SlotDetails>();
                nextToNextDaySlots = new ArrayList<SlotDetails>();

                BajajApplication.getmAPIService().getServiceTimeSlots(schemaId
                        , "2156b8a2-ec3d-4e67-88c8-8eb73aa87257"
                        , object.toString(), authorization)
                        .enqueue(new Callback<SlotDataResponse>() {
                            @Override
                            public void onFailure(@NonNull Call<SlotDataResponse> call, @NonNull Throwable t)
                            {
                                hideProgressDialogLocal();
                                filterDataBasedOnSelectedTime();
                                Toast.makeText(getApplicationContext()
                                        , getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onResponse(@NonNull Call<SlotDataResponse> call
                                    , @NonNull Response<SlotDataResponse> response)
                            {
                                hideProgressDialogLocal();
                                if (response.isSuccessful() && response.body() != null
                                        && response.body().getIsRequestSuccessfull()
                                        && response.body().getData() != null)
                                {
                                    // A day list is replaced only when it is non-empty; a missing
                                    // or empty day keeps the empty list set before the call.
                                    if(response.body().getData().getSelectedDate() != null
                                            && response.body().getData().getSelectedDate().size() > 0)
                                    {
                                        selectedDaySlots = response.body().getData().getSelectedDate();
                                    }

                                    if(response.body().getData().getNextDay() != null
                                            && response.body().getData().getNextDay().size() > 0)
                                    {
                                        nextDaySlots = response.body().getData().getNextDay();
                                    }

                                    if(response.body().getData().getNextToNextDay() != null
                                            && response.body().getData().getNextToNextDay().size() > 0)
                                    {
                                        nextToNextDaySlots = response.body().getData().getNextToNextDay();
                                    }
                                }

                                // Runs after every answer, successful or not, so the columns
                                // always match the latest window.
                                filterDataBasedOnSelectedTime();
                            }
                        });
            } else
                showInternetDialog();
        } catch (Exception e) {
            hideProgressDialogLocal();
            e.printStackTrace();
        }
    }

    /**
     * Moves the window three days forward. The new first day is the old first day plus 3, and the
     * two days after it follow. Previous is enabled at once, and next is disabled when the new
     * last day reaches maxDate. Example: from days +1..+3 the window goes to +4..+6, then +7..+9,
     * +10..+12 and +13..+15, where the last day equals maxDate and next is disabled. Slots are
     * then requested for the new window.
     */
    private void handleNextButtonClick(View view)
    {
        try
        {
            // Any forward move leaves an earlier window to go back to.
            previous_button.setClickable(true);

            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    previous_button_text.setTextColor(getColor(R.color.navy));
                }
            }

            SimpleDateFormat fromDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date currentFormattedDate = fromDate.parse(selectedDate);

            Date nextFormattedDate = null, nextNextFormattedDate = null, nextNextNextFormattedDate = null;

            Calendar calMinDate = Calendar.getInstance();
            long yourmilliseconds = System.currentTimeMillis();
            Timestamp now = new Timestamp(yourmilliseconds);
            calMinDate.setTimeInMillis(now.getTime());

            calMinDate.set(Calendar.SECOND, 0);
            calMinDate.set(Calendar.MILLISECOND, 0);
            calMinDate.set(Calendar.MINUTE, 0);
            calMinDate.set(Calendar.HOUR_OF_DAY, 0);
            calMinDate.setTime(currentFormattedDate);
            // The step is three days so consecutive windows neither overlap nor leave gaps.
            calMinDate.add(Calendar.DAY_OF_YEAR, 3);
            nextFormattedDate = calMinDate.getTime();

            calMinDate.setTime(nextFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            nextNextFormattedDate = calMinDate.getTime();

            calMinDate.setTime(nextFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 2);
            nextNextNextFormattedDate = calMinDate.getTime();

            // Formatting and then running getDate turns the Date into the same "dd-MMM-yyyy" label
            // that the other code parses back.
            selectedDate = getDate(toDate.format(nextFormattedDate));
            date_text.setText(selectedDate);

            nextDate = getDate(toDate.format(nextNextFormattedDate));
            nextToNextDate = getDate(toDate.format(nextNextNextFormattedDate));

            selected_date_text.setText(selectedDate);
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String firstDayOfWeek = getDayOfWeek(nextFormattedDate);
            String nextDayOfWeek = getDayOfWeek(nextNextFormattedDate);
            String nextNextDayOfWeek = getDayOfWeek(nextNextNextFormattedDate);

            selected_day_text.setText(firstDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextNextDayOfWeek);

            // Next is disabled once the new window's last day is not strictly before maxDate, so a
            // last day on maxDate disables it.
            if(!nextNextNextFormattedDate.before(maxDate))
            {
                next_button.setClickable(false);

                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        next_button_text.setTextColor(getColor(R.color.text_color_opacity));
                    }
                }
            }

            // Reloads slots; its callbacks redraw the columns using the button states set here.
            getTimeSlotData();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the window three days back, but never earlier than the day before minDate, the first
     * window's start. Next is enabled at once. Example: from days +4..+6 the window moves to
     * +1..+3 and previous is disabled; from days +3..+5 the move would reach day 0, so it is
     * clamped to day +1.
     */
    private void handlePreviousButtonClick(View view)
    {
        try
        {
            next_button.setClickable(true);

            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    next_button_text.setTextColor(getColor(R.color.navy));
                }
            }

            SimpleDateFormat fromDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Date currentFormattedDate = fromDate.parse(selectedDate);

            Date previousFormattedDate = null, nextFormattedDate = null, nextNextFormattedDate = null;

            Calendar calMinDate = Calendar.getInstance();
            long yourmilliseconds = System.currentTimeMillis();
            Timestamp now = new Timestamp(yourmilliseconds);
            calMinDate.setTimeInMillis(now.getTime());

            calMinDate.set(Calendar.SECOND, 0);
            calMinDate.set(Calendar.MILLISECOND, 0);
            calMinDate.set(Calendar.MINUTE, 0);
            calMinDate.set(Calendar.HOUR_OF_DAY, 0);
            calMinDate.setTime(currentFormattedDate);
            // The raw target can be before the first allowed day when the window was placed by the
            // date picker rather than by three-day steps.
            calMinDate.add(Calendar.DAY_OF_YEAR, -3);
            previousFormattedDate = calMinDate.getTime();

            calMinDate.setTime(minDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, -1);
            // Clamping to minDate minus one keeps the first shown day at day +1 at the earliest,
            // matching initDates.
            if(previousFormattedDate.before(calMinDate.getTime()))
            {
                previousFormattedDate = calMinDate.getTime();
            }

            calMinDate.setTime(previousFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            nextFormattedDate = calMinDate.getTime();

            calMinDate.setTime(previousFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 2);
            nextNextFormattedDate = calMinDate.getTime();

            selectedDate = getDate(toDate.format(previousFormattedDate));
            date_text.setText(selectedDate);

            nextDate = getDate(toDate.format(nextFormattedDate));
            nextToNextDate = getDate(toDate.format(nextNextFormattedDate));

            selected_date_text.setText(selectedDate);
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String firstDayOfWeek = getDayOfWeek(previousFormattedDate);
            String nextDayOfWeek = getDayOfWeek(nextFormattedDate);
            String nextNextDayOfWeek = getDayOfWeek(nextNextFormattedDate);

            selected_day_text.setText(firstDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextNextDayOfWeek);

            // Previous is disabled once the new start is before minDate, two days after opening at
            // midnight. A window starting one day after opening therefore disables it, while one
            // starting two or more days after does not.
            if(previousFormattedDate.before(minDate))
            {
                previous_button.setClickable(false);

                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        previous_button_text.setTextColor(getColor(R.color.text_color_opacity));
                    }
                }
            }

            // Reloads slots for the moved window; the redraw uses the button states just set.
            getTimeSlotData();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the starting window and the default hour, then requests slots. initDates must run first
     * because getTimeSlotData sends selectedDate and the redraw reads the button states that
     * initDates sets.
     */
    private void initDataForTimeSlot()
    {
        // Any exception inside is printed and leaves the window unset, and the slot request that
        // follows would then send an empty date.
        initDates();

        // Set default selection as 9:00
        selectedTime = "9:00";
        time_text.setText(selectedTime);

        // Make API Call Here
        getTimeSlotData();
    }

    /**
     * Sets up the first window and its limits. The first shown day is tomorrow, minDate is one day
     * after it and maxDate fourteen days after it. Example: opened at 10:30, the window shows days
     * +1, +2 and +3, minDate is day +2 at 00:00 and maxDate is day +15 at 00:00.
     */
    private void initDates()
    {
        try
        {
            SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

            Calendar calMinDate = null;
            Date currentDate = Calendar.getInstance().getTime();
            Date minLimitFormattedDate = null, selectedFormattedDate = null, nextFormattedDate = null,
                    nextNextFormattedDate = null;

            calMinDate = Calendar.getInstance();
            calMinDate.setTime(currentDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            minLimitFormattedDate = calMinDate.getTime();

            // Use this to make min date tommorow & current date
            long yourmilliseconds = System.currentTimeMillis();
            Timestamp now = new Timestamp(yourmilliseconds);

            calMinDate = Calendar.getInstance();
            calMinDate.setTimeInMillis(now.getTime());

            calMinDate.set(Calendar.SECOND, 0);
            calMinDate.set(Calendar.MILLISECOND, 0);
            calMinDate.set(Calendar.MINUTE, 0);
            calMinDate.set(Calendar.HOUR_OF_DAY, 0);
            // From today's midnight, so selectedFormattedDate, minDate and maxDate fall at midnight
            // like the dates parsed back from the shown strings.
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            selectedFormattedDate = calMinDate.getTime();

            // Set text for Min date
            selectedDate = getDate(fromDate.format(selectedFormattedDate));
            date_text.setText(selectedDate);

            calMinDate.setTime(selectedFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            nextFormattedDate = calMinDate.getTime();

            calMinDate.setTime(selectedFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 2);
            nextNextFormattedDate = calMinDate.getTime();

            nextDate = getDate(fromDate.format(nextFormattedDate));
            nextToNextDate = getDate(fromDate.format(nextNextFormattedDate));

            selected_date_text.setText(selectedDate);
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String firstDayOfWeek = getDayOfWeek(selectedFormattedDate);
            String nextDayOfWeek = getDayOfWeek(nextFormattedDate);
            String nextNextDayOfWeek = getDayOfWeek(nextNextFormattedDate);

            selected_day_text.setText(firstDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextNextDayOfWeek);

            calMinDate.setTime(selectedFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 1);
            // minDate is day +2 at midnight, one day after the first shown day, so the first
            // window's start lies before it and previous stays disabled.
            minDate = calMinDate.getTime();

            // Limit maximum date to selected date + 14 days
            calMinDate.setTime(selectedFormattedDate);
            calMinDate.add(Calendar.DAY_OF_YEAR, 14);
            maxDate = calMinDate.getTime();

            // Visual feedback for disabling previous button
            previous_button.setClickable(false);

            {
                // The text colour is only changed from API 23, where Context.getColor is
                // available; on older devices the button is disabled but looks the same.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    previous_button_text.setTextColor(getColor(R.color.text_color_opacity));
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the provision and identity objects from JSON kept in Storage and prepares the
     * "Bearer" header used by most calls. It must run before anything that calls getSchemaId or
     * reads authorization, which is why onCreate calls it first.
     */
    private void initMetaData() {
        String provisionData = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(provisionData, Provision.class);

        String identityDataString = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identityDataString, Identity.class);

        // Prefixed once here; the calls that pass authorization do not add the prefix again.
        authorization = "Bearer " + identityData.getAuthorization();
    }

    /**
     * Sets up the step indicator for this screen: the date-and-time step is bold and uses its
     * selected image, the other steps use the light font and their unselected images, and the
     * dealer step's image is replaced by a tick. The declaration label is kept in a field so
     * getSelfDeclarationData can show it later.
     */
    private void initTimeLine() {

        TextView delaer_text = (TextView) findViewById(R.id.delaer_text);
        TextView datetime_text = (TextView) findViewById(R.id.datetime_text);
        TextView estimate_text = (TextView) findViewById(R.id.estimate_text);
        declaration_text = (TextView) findViewById(R.id.declaration_text);

        ImageView dealer_unselected_image = (ImageView) findViewById(R.id.dealer_unselected_image);
        ImageView dealer_selected_image = (ImageView) findViewById(R.id.dealer_selected_image);

        ImageView datetime_unselected_image = (ImageView) findViewById(R.id.datetime_unselected_image);
        ImageView datetime_selected_image = (ImageView) findViewById(R.id.datetime_selected_image);

        ImageView estimate_unselected_image = (ImageView) findViewById(R.id.estimate_unselected_image);
        ImageView estimate_selected_image = (ImageView) findViewById(R.id.estimate_selected_image);

        ImageView declaration_unselected_image = (ImageView) findViewById(R.id.declaration_unselected_image);
        ImageView declaration_selected_image = (ImageView) findViewById(R.id.declaration_selected_image);

        Typeface boldFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
        Typeface lightFont = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntulight);

        delaer_text.setTypeface(lightFont);
        datetime_text.setTypeface(boldFont);
        estimate_text.setTypeface(lightFont);
        declaration_text.setTypeface(lightFont);

        dealer_unselected_image.setVisibility(View.VISIBLE);
        dealer_selected_image.setVisibility(View.GONE);

        datetime_unselected_image.setVisibility(View.GONE);
        datetime_selected_image.setVisibility(View.VISIBLE);

        estimate_unselected_image.setVisibility(View.VISIBLE);
        estimate_selected_image.setVisibility(View.GONE);

        declaration_unselected_image.setVisibility(View.VISIBLE);
        declaration_selected_image.setVisibility(View.GONE);

        // The dealer step gets a tick on its unselected image rather than being switched to its
        // selected image.
        dealer_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);

    }

    /**
     * Binds the views, fills contact fields from the intent and wires every listener. It must run
     * before any call that writes to the views; the static date and button fields bound here are
     * the ones later rewritten by DatePickerFragment.
     */
    private void initViews() {

        TextView btn_back_service = (TextView) findViewById(R.id.btn_back_service);
        btn_back_service.setText("Book Your Service");
        btn_back_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reports RESULT_CANCELED to the screen that started this one.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        mobile_number_edit_text = (EditText) findViewById(R.id.mobile_number_edit_text);
        email_id_edit_text = (EditText) findViewById(R.id.email_id_edit_text);
        km_reading_edit_text = (EditText) findViewById(R.id.km_reading_edit_text);

        pickup_state_text = (TextView) findViewById(R.id.pickup_state_text);
        drop_off_state_text = (TextView) findViewById(R.id.drop_off_state_text);
        pickup_city_text = (TextView) findViewById(R.id.pickup_city_text);
        drop_off_city_text = (TextView) findViewById(R.id.drop_off_city_text);
        repair_type_text = (TextView) findViewById(R.id.repair_type_text);

        vehicle_text = (TextView) findViewById(R.id.vehicle_text);
        date_text = (TextView) findViewById(R.id.date_text);
        time_text = (TextView) findViewById(R.id.time_text);

        previous_button_text = (TextView) findViewById(R.id.previous_button_text);
        next_button_text = (TextView) findViewById(R.id.next_button_text);

        selected_date_text = (TextView) findViewById(R.id.selected_date_text);
        selected_day_text = (TextView) findViewById(R.id.selected_day_text);

        next_date_text = (TextView) findViewById(R.id.next_date_text);
        next_day_text = (TextView) findViewById(R.id.next_day_text);

        next_to_next_date_text = (TextView) findViewById(R.id.next_to_next_date_text);
        next_to_next_day_text = (TextView) findViewById(R.id.next_to_next_day_text);

        pickup_address_line1_editext = (EditText) findViewById(R.id.pickup_address_line1_editext);
        pickup_address_pincode_editext = (EditText) findViewById(R.id.pickup_address_pincode_editext);
        dropoff_address_line1_editext = (EditText) findViewById(R.id.dropoff_address_line1_editext);
        dropoff_address_pincode_editext = (EditText) findViewById(R.id.dropoff_address_pincode_editext);

        // Only the address lines get the emoji filter; the pin code, mobile and e-mail fields do
        // not.
        pickup_address_line1_editext.setFilters(new InputFilter[] { EMOJI_FILTER });
        dropoff_address_line1_editext.setFilters(new InputFilter[] { EMOJI_FILTER });

        pickup_drop_service_checkbox = (CheckBox) findViewById(R.id.pickup_drop_service_checkbox);
        dropoff_checkbox = (CheckBox) findViewById(R.id.dropoff_checkbox);

        rate_slab_recyclerview = (RecyclerView) findViewById(R.id.rate_slab_recyclerview);

        selected_date_slots_recycler = (RecyclerView) findViewById(R.id.selected_date_slots_recycler);
        next_date_slots_recycler = (RecyclerView) findViewById(R.id.next_date_slots_recycler);
        next_to_next_date_slots_recycler = (RecyclerView) findViewById(R.id.next_to_next_date_slots_recycler);

        self_declaration_line = (View) findViewById(R.id.self_declaration_line);
        self_declaration_layout = (LinearLayout) findViewById(R.id.self_declaration_layout);

        previous_button = (CardView) findViewById(R.id.previous_button);
        next_button = (CardView) findViewById(R.id.next_button);

        date_selection_linear_layout = (LinearLayout) findViewById(R.id.date_selection_linear_layout);
        time_selection_linear_layout = (LinearLayout) findViewById(R.id.time_selection_linear_layout);

        pickup_drop_service_entire_view = (LinearLayout) findViewById(R.id.pickup_drop_service_entire_view);

        select_vehicle_linear_layout = (LinearLayout) findViewById(R.id.select_vehicle_linear_layout);
        // The vehicle selector is made visible on this screen.
        select_vehicle_linear_layout.setVisibility(View.VISIBLE);

        // Final locals so the checkbox listeners below can toggle these sections without extra
        // fields.
        final LinearLayout pickupAddressLayout = (LinearLayout)findViewById(R.id.pickup_address_linear_layout);
        final LinearLayout dropOffLayout = (LinearLayout)findViewById(R.id.drop_off_linearlayout);
        final LinearLayout dropOffAddressLayout = (LinearLayout)findViewById(R.id.drop_off_address_linearlayout);
        final LinearLayout dropOffCityPinLayout = (LinearLayout)findViewById(R.id.dropoff_city_pin_linearlayouy);

        // ---------------------------------- Initialize Timeline ------------------------------------
        initTimeLine();

        // Contact data from the intent is only a first value; setVehicleData later overwrites
        // these fields with the picked vehicle's data, and refreshVehicleData clears them while a
        // vehicle is being checked.
        mobile_number_edit_text.setText(getIntent().getStringExtra("MobileFromVehicleDetails"));
        email_id_edit_text.setText(getIntent().getStringExtra("EmailFromVehicleDetails"));
        lastKmReading = getIntent().getStringExtra("LastKmFromVehicleDetails");

        // Ticking the checkbox records that the customer wants pick-up and drop and shows the
        // pick-up address and drop-off sections; unticking hides them, which also turns off their
        // validation.
        pickup_drop_service_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isPickUpAndDropServiceAvailed = true;
                    pickupAddressLayout.setVisibility(View.VISIBLE);
                    dropOffLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    isPickUpAndDropServiceAvailed = false;
                    pickupAddressLayout.setVisibility(View.GONE);
                    dropOffLayout.setVisibility(View.GONE);
                }
            }
        });

        // When the drop-off address is the pick-up address, its fields are hidden and are neither
        // validated nor sent to the estimates screen.
        dropoff_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isDropOffAddressSameAsPickUp = true;
                    dropOffAddressLayout.setVisibility(View.GONE);
                    dropOffCityPinLayout.setVisibility(View.GONE);
                }
                else
                {
                    isDropOffAddressSameAsPickUp = false;
                    dropOffAddressLayout.setVisibility(View.VISIBLE);
                    dropOffCityPinLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        pickup_state_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openStateDialog(view, "PickUp");
            }
        });

        drop_off_state_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openStateDialog(view, "DropOff");
            }
        });

        pickup_city_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A city can be chosen only after a state, because the city list is requested by
                // state id.
                if(pickUpStateId != null && !pickUpStateId.trim().equals(""))
                {
                    openCityDialog(view, "PickUp");
                }
                else
                {
                    staticErrorpopupRemote("Please select State");
                }
            }
        });

        drop_off_city_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(dropOffStateId != null && !dropOffStateId.trim().equals(""))
                {
                    openCityDialog(view, "DropOff");
                }
                else
                {
                    staticErrorpopupRemote("Please select State");
                }
            }
        });

        repair_type_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openRepairTypeDialog(view);
            }
        });

        vehicle_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openVehicleListDialog(view);
            }
        });

        date_selection_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDatePickerDialog(view);
            }
        });

        time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openTimeSelectionDialog(view);
            }
        });

        previous_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePreviousButtonClick(view);
            }
        });

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                handleNextButtonClick(view);
            }
        });
    }

    /**
     * Checks the pick-up and drop-off fields in a fixed order and shows a popup for the first
     * problem found, returning false. When the dealer does not offer the service or the customer
     * did not opt in, it returns true without checking anything. A pin code counts as valid from
     * six characters after trimming.
     */
    private boolean isPickUpandDropOffDataValid() {
        // Both flags must be true: one comes from the rate-slab response, the other from the
        // customer's checkbox.
        if(isPickUpAndDropServiceAvailableForDealer && isPickUpAndDropServiceAvailed)
        {
            String errorString = "";

            if(pickup_address_line1_editext.getText().toString().trim().equals(""))
            {
                errorString = "Please Enter Pick-up Address";
                staticErrorpopupRemote(errorString);
                return false;
            }
            else if(pickUpStateId.trim().equals(""))
            {
                errorString = "Please Select Pick-up State";
                staticErrorpopupRemote(errorString);
                return false;
            }
            else if(pickUpCityId.trim().equals(""))
            {
                errorString = "Please Select Pick-up City";
                staticErrorpopupRemote(errorString);
                return false;
            }
            else if(pickup_address_pincode_editext.getText().toString().trim().equals(""))
            {
                errorString = "Please Enter Pick-up Address PinCode";
                staticErrorpopupRemote(errorString);
                return false;
            }
            else if(pickup_address_pincode_editext.getText().toString().trim().length() < 6)
            {
                errorString = "Please Enter 6 digit Pick-up PinCode";
                staticErrorpopupRemote(errorString);
                return false;
            }
            else
            {
                // Once pick-up passes, the drop-off fields are checked only when they are not
                // shared with pick-up.
                if(isDropOffAddressSameAsPickUp)
                {
                    return true;
                }
                else
                {
                    if(dropoff_address_line1_editext.getText().toString().trim().equals(""))
                    {
                        errorString = "Please Enter Drop-off Address";
                        staticErrorpopupRemote(errorString);
                        return false;
                    }
                    else if(dropOffStateId.trim().equals(""))
                    {
                        errorString = "Please Select Drop-off State";
                        staticErrorpopupRemote(errorString);
                        return false;
                    }
                    else if(dropOffCityId.trim().equals(""))
                    {
                        errorString = "Please Select Drop-off City";
                        staticErrorpopupRemote(errorString);
                        return false;
                    }
                    else if(dropoff_address_pincode_editext.getText().toString().trim().equals(""))
                    {
                        errorString = "Please Enter Drop-off Address PinCode";
                        staticErrorpopupRemote(errorString);
                        return false;
                    }
                    else if(dropoff_address_pincode_editext.getText().toString().trim().length() < 6)
                    {
                        errorString = "Please Enter 6 digit Drop-off PinCode";
                        staticErrorpopupRemote(errorString);
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            }
        }
        else
            return true;
    }

    /**
     * Opens a searchable list of cities for the state already chosen on the given side ("PickUp"
     * or "DropOff"). The dialog is built at once but shown only after a non-empty city list
     * arrives; picking a row stores the city's document id and name for that side and closes the
     * dialog.
     */
    private void openCityDialog(View v, String type)
    {
        try
        {
            View contentView = View.inflate(BookAServiceTimeSlotSelectionForDealer.this, R.layout.dialog_list_service

                    , null);

            // The dialog is held in a local and captured by the callback, so each tap builds a new
            // one.
            Dialog dialog = new Dialog(BookAServiceTimeSlotSelectionForDealer.this);
            dialog.setContentView(contentView);

            ListView lv = (ListView) contentView.findViewById(R.id.list_picklist_service);
            TextView header = (TextView) contentView.findViewById(R.id.txt_header_service);
            header.setText("Select City");

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            // Stored in the field so searchViewOnClickService can expand this dialog's search
            // field.
            searchBar = (SearchView) contentView.findViewById(R.id.countrySearchbar_service);

            // The shared progress dialog is hidden by whichever callback branch runs, including
            // the final call after the success branch.
            showProgressDialogLocal();

            String schemaId = whoAmIData.getSchemaId("City");

            String selectedStateId = "";

            // Any type other than the two known ones leaves the state id empty.
            if(type.equals("PickUp"))
            {
                selectedStateId = pickUpStateId;
            }
            else if(type.equals("DropOff"))
            {
                selectedStateId = dropOffStateId;
            }

            BajajApplication.getmAPIService().allCitiesStatewise(schemaId, selectedStateId
                    , authorization)
                    .enqueue(new Callback<CityList>()
                    {
                        @Override
                        public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t)
                        {
                            hideProgressDialogLocal();
                            Toast.makeText(getApplicationContext()
                                    , getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(@NonNull Call<CityList> call
                                , @NonNull Response<CityList> response)
                        {
                            // The progress dialog is hidden inside this branch too because the
                            // early returns for a null body skip the hide at the end.
                            if(response.isSuccessful())
                            {
                                hideProgressDialogLocal();
                                if(response.body()== null)
                                {
                                    return;
                                }

                                CityList cityList= response.body();

                                if(cityList == null)
                                {
                                    return;
                                }

                                if (cityList.getIsRequestSuccessfull())
                                {
                                    // Replaces the cities field that backs the adapter built
                                    // below.
                                    cities= cityList.getData();

                                    if (cities !=null && cities.size() > 0)
                                    {
                                        // Shown only once there is something to pick, so an empty
                                        // response never opens an empty dialog.
                                        dialog.show();

                                        final StateAdapter adapter = new StateAdapter(getApplicationContext()
                                                ,R.layout.row_custom_autocompletelist_service, cities);
                                        lv.setAdapter(adapter);
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v
                                                    , int position, long id)
                                            {
                                                if(type.equals("PickUp"))
                                                {
                                                    // The position is read through the adapter rather
                                                    // than the list so that it still points at the right
                                                    // city after the search filter has narrowed the
                                                    // rows.
                                                    pickUpCityId= adapter.getItem(position).getDocumentId();
                                                    pickup_city_text.setText(adapter.getItem(position).getDisplayName());
                                                }
                                                else if(type.equals("DropOff"))
                                                {
                                                    dropOffCityId= adapter.getItem(position).getDocumentId();
                                                    drop_off_city_text.setText(adapter.getItem(position).getDisplayName());
                                                }

                                                dialog.dismiss();
                                            }
                                        });

                                        // Connects the search field to this activity's searchable
                                        // configuration and lets it use the full width.
                                        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                        searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                        searchBar.setMaxWidth(Integer.MAX_VALUE);

                                        EditText txtSearch = ((EditText) searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text));
                                        txtSearch.setTextColor(Color.parseColor("#333333"));
                                        txtSearch.setHintTextColor(getResources()
                                                .getColor(R.color.grey_pb));

                                        searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextChange(String newText) {
                                                // Each change of the query filters the rows through
                                                // the adapter's filter; returning false leaves the
                                                // default handling in place.
                                                adapter.getFilter().filter(newText);
                                                return false;
                                            }

                                            @Override
                                            public boolean onQueryTextSubmit(String query)
                                            {
                                                adapter.getFilter().filter(query);
                                                return false;
                                            }
                                        });
                                    }
                                    else
                                    {
                                        if (dialog != null && dialog.isShowing())
                                        {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }

                            // Runs after every path except the early returns, so the loading
                            // dialog is gone once the answer is handled.
                            hideProgressDialogLocal();
                        }
                    });
        }
        catch (Exception ex)
        {
            // A failure while building the dialog only hides the loading dialog; nothing is shown
            // to the customer.
            hideProgressDialogLocal();
        }
    }

    /**
     * Passes everything collected here to the estimates screen and waits for its result. Address
     * extras are added only when pick-up and drop is chosen, and drop-off extras only when the
     * drop-off address differs; the self-declaration data is sent as JSON only when the dealer has
     * one. Callers reach this only after timeSlotNextClick has passed its checks.
     */
    private void openEstimatesScreen()
    {
        Intent intent = new Intent(getBaseContext(), BookAServiceEstimates.class);
        intent.putExtra("DealerCodeForFilter", dealerCode);
        intent.putExtra("SelectedRepairType", repairTypeId);
        // The reading is sent twice: as a double here and as the trimmed text under "KmReading".
        // Double.parseDouble throws on non-numeric text, so the field must already hold a number.
        intent.putExtra("EnteredKmReading", Double.parseDouble(km_reading_edit_text.getText().toString().trim()));
        intent.putExtra("ItemCodeForFilter", vehicleModelCode);
        intent.putExtra("VehicleRegistrationNo", vehicleRegNo);
        intent.putExtra("ItemId", vehicleModelId);
        intent.putExtra("ComponentNo", vehicleComponentNo);
        intent.putExtra("IBID", vehicleIBID);
        intent.putExtra("OrganizationId", dealerOrganizationId);
        intent.putExtra("IsPickUpAndDropServiceAvailed", isPickUpAndDropServiceAvailed);
        intent.putExtra("IsDropOffAddressSameAsPickUp", isDropOffAddressSameAsPickUp);
        intent.putExtra("KmReading", km_reading_edit_text.getText().toString().trim());
        intent.putExtra("MobileNumber", mobile_number_edit_text.getText().toString().trim());
        intent.putExtra("Email", email_id_edit_text.getText().toString().trim());
        intent.putExtra("SelectedSlotTime", finalSelectedSlotStartTime);
        intent.putExtra("SerialNumber", vehicleSerialNo);

        // State and city are sent as the shown names, not as the ids kept in the fields.
        if(isPickUpAndDropServiceAvailed)
        {
            intent.putExtra("PickAddress", pickup_address_line1_editext.getText().toString().trim());
            intent.putExtra("PickState", pickup_state_text.getText().toString().trim());
            intent.putExtra("PickCity", pickup_city_text.getText().toString().trim());
            intent.putExtra("PickPinCode", pickup_address_pincode_editext.getText().toString().trim());

            if(!isDropOffAddressSameAsPickUp)
            {
                intent.putExtra("DropAddress", dropoff_address_line1_editext.getText().toString().trim());
                intent.putExtra("DropState", drop_off_state_text.getText().toString().trim());
                intent.putExtra("DropCity", drop_off_city_text.getText().toString().trim());
                intent.putExtra("DropPinCode", dropoff_address_pincode_editext.getText().toString().trim());
            }
        }

        // The flag is always sent, so the next screen can tell "no declaration" apart from a
        // missing extra.
        intent.putExtra("IsSelfDeclarationApplicable", isSelfDeclarationAvailableForDealer);

        if(isSelfDeclarationAvailableForDealer)
        {
            intent.putExtra("SelfDeclarationData", gson.toJson(selfDeclarationData));
        }

        // Started for a result so that onActivityResult can close this screen when the booking
        // finishes further on.
        startActivityForResult(intent, REQUEST_EXIT);
    }

    /**
     * Loads all repair types and shows them in a centred list without a search field. Picking a
     * row stores its repair-type id (not its document id) and name; timeSlotNextClick requires
     * this id before moving on.
     */
    private void openRepairTypeDialog(View v)
    {
        try
        {
            View contentView = View.inflate(BookAServiceTimeSlotSelectionForDealer.this, R.layout.dialog_list_service

                    , null);

            Dialog dialog = new Dialog(BookAServiceTimeSlotSelectionForDealer.this);
            dialog.setContentView(contentView);

            ListView lv = (ListView) contentView.findViewById(R.id.list_picklist_service);
            TextView header = (TextView) contentView.findViewById(R.id.txt_header_service);
            header.setText("Select Repair Type");

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            searchBar = (SearchView) contentView.findViewById(R.id.countrySearchbar_service);
            // The search field is hidden for this short list, but searchBar still points at it.
            searchBar.setVisibility(View.GONE);

            showProgressDialogLocal();

            String schemaId = whoAmIData.getSchemaId("RepairType");

            BajajApplication.getmAPIService().getAllRepairTypes(schemaId, authorization)
                    .enqueue(new Callback<CityList>()
                    {
                        @Override
                        public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t)
                        {
                            hideProgressDialogLocal();
                            Toast.makeText(getApplicationContext()
                                    , getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(@NonNull Call<CityList> call
                                , @NonNull Response<CityList> response)
                        {
                            if(response.isSuccessful())
                            {
                                hideProgressDialogLocal();
                                if(response.body()== null)
                                {
                                    return;
                                }

                                CityList repairTypeList= response.body();

                                if(repairTypeList == null)
                                {
                                    return;
                                }

                                if (repairTypeList.getIsRequestSuccessfull())
                                {
                                    repairTypes= repairTypeList.getData();

                                    if (repairTypes !=null && repairTypes.size() > 0)
                                    {
                                        dialog.show();

                                        final StateAdapter adapter = new StateAdapter(getApplicationContext()
                                                ,R.layout.row_custom_autocompletelist_service, repairTypes);
                                        lv.setAdapter(adapter);
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v
                                                    , int position, long id)
                                            {
                                                // getRepairTypeId is the value forwarded to the
                                                // estimates screen as "SelectedRepairType".
                                                repairTypeId= adapter.getItem(position).getRepairTypeId();
                                                repair_type_text.setText(adapter.getItem(position).getDisplayName());

                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    else
                                    {
                                        if (dialog != null && dialog.isShowing())
                                        {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }

                            hideProgressDialogLocal();
                        }
                    });
        }
        catch (Exception ex)
        {
            hideProgressDialogLocal();
        }
    }

    /**
     * Loads all states and opens a searchable list for the given side. Picking a state stores its
     * document id and name for that side and clears the city, so a city from an earlier state
     * cannot stay selected; a request reported as unsuccessful shows the server's message when one
     * is given.
     */
    private void openStateDialog(View v, String type)
    {
        try {
            View contentView = View.inflate(BookAServiceTimeSlotSelectionForDealer.this
                    , R.layout.dialog_list_service, null);

            Dialog dialog = new Dialog(BookAServiceTimeSlotSelectionForDealer.this);
            dialog.setContentView(contentView);

            ListView lv = (ListView) contentView.findViewById(R.id.list_picklist_service);
            TextView header = (TextView) contentView.findViewById(R.id.txt_header_service);
            header.setText("Select State");

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            searchBar = (SearchView) contentView.findViewById(R.id.countrySearchbar_service);

            showProgressDialogLocal();

            String schemaId = whoAmIData.getSchemaId("State");

            BajajApplication.getmAPIService().stateList(schemaId, "", authorization)
                    .enqueue(new Callback<StateList>()
                    {
                        @Override
                        public void onFailure(@NonNull Call<StateList> call, @NonNull Throwable t)
                        {
                            hideProgressDialogLocal();
                            Toast.makeText(getApplicationContext()
                                    , getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(@NonNull Call<StateList> call
                                , @NonNull Response<StateList> response)
                        {
                            if(response.isSuccessful())
                            {
                                hideProgressDialogLocal();
                                if(response.body()== null)
                                {
                                    return;
                                }

                                StateList stateList= response.body();

                                if(stateList == null)
                                {
                                    return;
                                }

                                // A response that is not marked successful shows the server's
                                // message if there is one and no dialog.
                                if (!stateList.isRequestSuccessfull())
                                {
                                    hideProgressDialogLocal();
                                    if (stateList.getMessage() != null && !stateList.getMessage().equals("")) {
                                        Toast.makeText(getApplicationContext(), stateList.getMessage()
                                                , Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    states= stateList.getData();

                                    if (states !=null && states.size() > 0)
                                    {
                                        dialog.show();

                                        final StateAdapter adapter = new StateAdapter(getApplicationContext()
                                                    ,R.layout.row_custom_autocompletelist_service, states);
                                        lv.setAdapter(adapter);
                                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> a, View v
                                                    , int position, long id)
                                            {
                                                if(type.equals("PickUp"))
                                                {
                                                    // Choosing a state clears the city chosen earlier
                                                    // for that side.
                                                    pickUpStateId= adapter.getItem(position).getDocumentId();
                                                    pickup_state_text.setText(adapter.getItem(position).getDisplayName());
                                                    // The city must be chosen again because the city
                                                    // list depends on the state.
                                                    pickUpCityId = "";
                                                    pickup_city_text.setText("");
                                                }
                                                else if(type.equals("DropOff"))
                                                {
                                                    dropOffStateId= adapter.getItem(position).getDocumentId();
                                                    drop_off_state_text.setText(adapter.getItem(position).getDisplayName());
                                                    dropOffCityId = "";
                                                    drop_off_city_text.setText("");
                                                }

                                                dialog.dismiss();
                                            }
                                        });

                                        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                                        searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                        searchBar.setMaxWidth(Integer.MAX_VALUE);

                                        EditText txtSearch = ((EditText) searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text));
                                        txtSearch.setTextColor(Color.parseColor("#333333"));
                                        txtSearch.setHintTextColor(getResources()
                                                .getColor(R.color.grey_pb));

                                        searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                            @Override
                                            public boolean onQueryTextChange(String newText) {
                                                adapter.getFilter().filter(newText);
                                                return false;
                                            }

                                            @Override
                                            public boolean onQueryTextSubmit(String query)
                                            {
                                                adapter.getFilter().filter(query);
                                                return false;
                                            }
                                        });
                                    }
                                    else
                                    {
                                        if (dialog != null && dialog.isShowing())
                                        {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }

                            hideProgressDialogLocal();
                        }
                    });
        }
        catch (Exception ex)
        {
            hideProgressDialogLocal();
        }
    }

    /**
     * Shows the hour choices from 9:00 to 19:00, built locally with no request. Picking one sets
     * selectedTime and the label and refilters the slot columns from the lists already loaded.
     */
    private void openTimeSelectionDialog(View v) {
        try {
            View contentView = View.inflate(BookAServiceTimeSlotSelectionForDealer.this, R.layout.dialog_list_service

                    , null);

            Dialog dialog = new Dialog(BookAServiceTimeSlotSelectionForDealer.this);
            dialog.setContentView(contentView);

            ListView lv = (ListView) contentView.findViewById(R.id.list_picklist_service);
            TextView header = (TextView) contentView.findViewById(R.id.txt_header_service);
            header.setText("Select Time");

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            searchBar = (SearchView) contentView.findViewById(R.id.countrySearchbar_service);
            searchBar.setVisibility(View.GONE);

            List<Datum> timeList = new ArrayList<>();

            int startHour = 9;

            // Eleven entries starting at 9 give the hours 9 to 19, written without a leading zero
            // ("9:00"), which is the form getFilteredSlotData reads.
            for(int index = 0; index < 11; index++)
            {
                Datum datum = new Datum();
                datum.setDisplayName(Integer.toString(startHour) + ":00");
                ++startHour;

                timeList.add(datum);
            }

            dialog.show();

            final StateAdapter adapter = new StateAdapter(getApplicationContext()
                    ,R.layout.row_custom_autocompletelist_service, timeList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v
                        , int position, long id)
                {
                    selectedTime= adapter.getItem(position).getDisplayName();
                    time_text.setText(adapter.getItem(position).getDisplayName());

                    // Refilters at once; no new slot request is made for a change of hour.
                    filterDataBasedOnSelectedTime();

                    dialog.dismiss();
                }
            });

        }
        catch (Exception ex) {
            hideProgressDialogLocal();
        }
    }

    /**
     * Shows the vehicles collected by getListofVehicle. Picking one marks the multiple-vehicle
     * mode and starts the appointment check for that vehicle's IBID.
     */
    private void openVehicleListDialog(View v) {
                try {
                    View contentView = View.inflate(BookAServiceTimeSlotSelectionForDealer.this, R.layout.dialog_list_service

                            , null);

                    Dialog dialog = new Dialog(BookAServiceTimeSlotSelectionForDealer.this);
                    dialog.setContentView(contentView);

                    ListView lv = (ListView) contentView.findViewById(R.id.list_picklist_service);
                    TextView header = (TextView) contentView.findViewById(R.id.txt_header_service);
                    header.setText("Select Vehicle");

                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.gravity = Gravity.CENTER;
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(wlp);

                    searchBar = (SearchView) contentView.findViewById(R.id.countrySearchbar_service);
                    searchBar.setVisibility(View.GONE);

                    dialog.show();

                    // The adapter is built over userVehicleList itself, so it shows the list as it
                    // is at the moment the dialog opens.
                    final StateAdapter adapter = new StateAdapter(getApplicationContext()
                            , R.layout.row_custom_autocompletelist_service, userVehicleList);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v
                                , int position, long id)
                        {
                            // This label is temporary: validateVehicleForAppointment clears it and
                            // setVehicleData writes the registration number once the checks let
                            // booking go ahead.
                            vehicle_text.setText(adapter.getItem(position).getSerialNumber());
                            vehicleCountString = "MultipleVehicles";
                            // The mode is set before the check so that Errorpopup shows the
                            // message for a selected vehicle and does not finish the activity.
                            validateVehicleForAppointment(adapter.getItem(position).getIBID(), "MultipleVehicles");

                            dialog.dismiss();
                        }
                    });

                }
                catch (Exception ex) {
                    hideProgressDialogLocal();
                }
    }

    /**
     * Clears the vehicle fields and the contact fields before a new vehicle is checked, so data
     * from a previously picked vehicle cannot reach the estimates screen if the new check fails.
     * userVehicleDetails is reset on both paths.
     */
    private void refreshVehicleData()
    {
        try
        {
            vehicleModelCode = "";
            vehicleRegNo = "";
            vehicleIBID = "";
            vehicleModelId = "";
            vehicleComponentNo = "";

            vehicleCustomerMobile = "";
            vehicleCustomerEmail = "";

            mobile_number_edit_text.setText("");
            email_id_edit_text.setText("");
            vehicle_text.setText("");

            userVehicleDetails = new VehicleDetail();
        }
        catch(Exception ex)
        {
            userVehicleDetails = new VehicleDetail();
        }
    }

    /**
     * Shows the rate slabs in a one-column grid with nested scrolling turned off, so the list
     * scrolls with the page.
     */
    private void setPickUpAndDropRateSlab(final List<Datum> data)
    {
        PickUpDropRatesAdapter adapter = new PickUpDropRatesAdapter(data);
        rate_slab_recyclerview.setLayoutManager(new GridLayoutManager(BookAServiceTimeSlotSelectionForDealer.this, 1));
        rate_slab_recyclerview.setItemAnimator(new DefaultItemAnimator());
        rate_slab_recyclerview.setNestedScrollingEnabled(false);
        rate_slab_recyclerview.setAdapter(adapter);
    }

    /**
     * Copies the checked vehicle's details into the fields forwarded to the estimates screen and
     * fills the registration, mobile and e-mail views. It is the "booking may go ahead" outcome of
     * the appointment chain and also its fallback on failures. Any exception is only printed.
     */
    private void setVehicleData()
    {
        try
        {
            vehicleModelCode = userVehicleDetails.getItemCode();
            vehicleRegNo = userVehicleDetails.getRegNo();
            vehicleSerialNo = userVehicleDetails.getSerialNumber();
            vehicleIBID = userVehicleDetails.getDocumentId();
            vehicleModelId = userVehicleDetails.getItemId();
            vehicleComponentNo = userVehicleDetails.getComponentNo();

            vehicleCustomerMobile = userVehicleDetails.getCustomerMobile();
            vehicleCustomerEmail = userVehicleDetails.getCustomerEmail();

            vehicle_text.setText(vehicleRegNo);
            mobile_number_edit_text.setText(vehicleCustomerMobile);
            email_id_edit_text.setText(vehicleCustomerEmail);

            // The last reading from the intent is kept when the vehicle carries none, so the check
            // in timeSlotNextClick still has a value to compare against.
            if(userVehicleDetails.getLastKMReading() != null)
            {
                lastKmReading = userVehicleDetails.getLastKMReading();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The fragment gets this activity directly so that onDateSet can call getTimeSlotData; when
     * the fragment is recreated without it, onDateSet falls back to getActivity().
     */
    private void showDatePickerDialog(View v)
    {
        DialogFragment newFragment = new DatePickerFragment();
        ((DatePickerFragment)newFragment).setActivityInstance(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Schedules a task that starts after 1 second and repeats every 5 seconds, posting to
     * mTimerHandler so the dialog is touched on the handler's thread. The dialog is re-shown only
     * when it still exists and mIsRunning is true.
     */
    private void startTimer()
    {
        try
        {
            mTimer1 = new Timer();
            TimerTask mTt1 = new TimerTask()
            {
                public void run()
                {

                    // Posting keeps the dialog call off the Timer thread.
                    mTimerHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            if(progressDialog != null)
                            {
                                if (mIsRunning == true)
                                {
                                    try
                                    {
                                        progressDialog.show();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            };

            // Delay and period are in milliseconds: first run after 1000 and then every 5000.
            mTimer1.schedule(mTt1, 1000, 5000);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * cancel stops future runs and purge drops the cancelled tasks from the timer's queue.
     */
    private void stopTimer() {
        if(mTimer1 != null)
        {
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    /**
     * First step of the vehicle check. An empty or null IBID does nothing; otherwise the form's
     * vehicle and contact fields are cleared, the vehicle's install-base record is loaded and
     * kept, and getAppointmentList checks it for an open booking. A failed call only shows a toast
     * and leaves the fields cleared.
     */
    private void validateVehicleForAppointment(String IBID, String countType)
    {
        try
        {
            if (IBID != null && !IBID.equals(""))
            {
                showProgressDialogLocal();
                // Clearing runs before the request so the form shows no stale vehicle while the
                // answer is pending.
                refreshVehicleData();

                BajajApplication.getmAPIService().getVehicleDetails
                        (whoAmIData.getSchemaId("Installbase"), IBID
                        , "Bearer " + identityData.getAuthorization()).enqueue(new Callback<VehicleDetail>()
                {
                    @Override
                    public void onFailure(Call<VehicleDetail> call, Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(BookAServiceTimeSlotSelectionForDealer.this, " Something went wrong ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<VehicleDetail> call, Response<VehicleDetail> response) {
                        hideProgressDialogLocal();
                        if (response.body() != null && response.isSuccessful())
                        {
                            userVehicleDetails = response.body();
                            // The details are kept in userVehicleDetails first, because
                            // setVehicleData reads them at the end of the chain.
                            getAppointmentList(IBID, response.body());
                        }
                        else
                        {
                            // An error response is shown through showErrorDialog with the error
                            // body, and the chain stops there.
                            showErrorDialog(BookAServiceTimeSlotSelectionForDealer.this
                                    , response.errorBody());
                        }
                    }
                });
            }
        }
        catch (Exception ex)
        {
            hideProgressDialogLocal();
            ex.printStackTrace();
        }
    }

    /**
     * Tells the customer that the vehicle already has an open booking. The message depends on
     * vehicleCountString, and for a single vehicle pressing done also finishes the activity, since
     * there is no other vehicle to book.
     */
    public void Errorpopup() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(BookAServiceTimeSlotSelectionForDealer.this);
        View mView = getLayoutInflater().inflate(R.layout.error_popup_newservice, null);
        mBuilder.setView(mView);
        TextView PopupText = (TextView) mView.findViewById(R.id.PopupText_service);
        TextView txtStatus = (TextView) mView.findViewById(R.id.txtStatus_serviceerror);
        TextView txt_errorpopupserviceok = (TextView) mView.findViewById(R.id.txt_errorpopupserviceok);
        if (vehicleCountString.equals("SingleVehicle")) {
            PopupText.setText("Service Booking has already been created. If you want to book a new service, please cancel the existing booking under 'My Service'");
        } else if (vehicleCountString.equals("MultipleVehicles")) {
            PopupText.setText("Service Booking has already been created for the selected vehicle. If you want to book a new service, please cancel the existing booking under 'My Service' or select another vehicle");
        }
        txt_errorpopupserviceok.setText("OK");
        txtStatus.setText("Bajaj Care");


        Button popupDone = (Button) mView.findViewById(R.id.popupDone_service);

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.show();

        ImageView img = (ImageView) mView.findViewById(R.id.popupPattern);

        popupDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With several vehicles the screen stays open so the customer can pick another
                // vehicle.
                if (vehicleCountString.equals("SingleVehicle")) {
                    finish();
                }
            }
        });

    }

    /**
     * Dismisses the shared loading dialog and sets the field to null so the next
     * showProgressDialogLocal creates a new one. Nothing happens when it is already gone or not
     * showing.
     */
    public void hideProgressDialogLocal() {

        try {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                {
                    if (progressDialog.getWindow() != null)
                    {
                        progressDialog.dismiss();
                        // Cleared only after a dismiss; a dialog that exists but is not showing
                        // keeps the field set, and showProgressDialogLocal then does nothing.
                        progressDialog = null;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * A RESULT_OK from the estimates screen is passed on to this screen's caller and this screen
     * is closed; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    /**
     * Releases the static view references after the activity is destroyed, so they do not keep its
     * views alive.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        date_text = previous_button_text = next_button_text = selected_date_text = selected_day_text = null;
        next_date_text = next_day_text = next_to_next_date_text = next_to_next_day_text = null;
        previous_button = next_button = null;
    }

    /**
     * The order matters: dealer extras and stored metadata come first because every request needs
     * them, the views must be bound before any callback writes to them, and then the four initial
     * requests start at once, all sharing one progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_aservice_time_slot_selection);
        dealerOrganizationId = getIntent().getStringExtra("DealerID");
        dealerCode = getIntent().getStringExtra("DealerCode");
        // Reads the stored provision and identity JSON; the calls below use getSchemaId and the
        // auth header built here.
        initMetaData();
        initViews();
        getListofVehicle();
        getPickUpAndDropData();
        initDataForTimeSlot();
        getSelfDeclarationData();
    }

    /**
     * Expands the search field of the most recently built list dialog; it does nothing before any
     * such dialog exists.
     */
    public void searchViewOnClickService(View v) {
        if (searchBar != null) {
            searchBar.setIconified(false);
        }
    }

    /**
     * Creates and shows the loading dialog only when none exists, so overlapping requests share
     * one dialog instead of stacking several. The dialog cannot be cancelled by the user.
     */
    public void showProgressDialogLocal() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BookAServiceTimeSlotSelectionForDealer.this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a message popup with one done button and records an analytics action before showing
     * it. Exceptions while building it are only printed.
     */
    public void staticErrorpopupRemote(String mes) {

        try {

            // The analytics call runs before the dialog is built, so it is recorded even if
            // building the popup fails.
            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(BookAServiceTimeSlotSelectionForDealer.this);
            View mView = getLayoutInflater().inflate(R.layout.error_popup, null);

            TextView PopupText = (TextView) mView.findViewById(R.id.PopupText);

            PopupText.setText(mes);

            Button popupDone = (Button) mView.findViewById(R.id.popupDone);

            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.show();

            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a popup: slot, mobile,
     * e-mail, km reading, repair type, pick-up and drop, then vehicle. Only when all pass does it
     * open the estimates screen.
     */
    public void timeSlotNextClick(View view)
    {
        String errorString = "";

        // A null slot time passes this check; only the empty string stops here.
        if(finalSelectedSlotStartTime != null && finalSelectedSlotStartTime.equals(""))
        {
            errorString = "Please Select Preferred Time Slot";
            staticErrorpopupRemote(errorString);
        }
        else if(mobile_number_edit_text.getText().toString().trim().equals(""))
        {
            errorString = "Please Enter Mobile Number";
            staticErrorpopupRemote(errorString);
        }
        else if(mobile_number_edit_text.getText().toString().trim().length() < 10)
        {
            errorString = "Please enter valid mobile no.";
            staticErrorpopupRemote(errorString);
        }
        else if(email_id_edit_text.getText().toString().trim().equals(""))
        {
            errorString = "Please enter email";
            staticErrorpopupRemote(errorString);
        }
        else if(!(email_id_edit_text.getText().toString().trim().length()==0) &&
        		(!Patterns.EMAIL_ADDRESS.matcher(email_id_edit_text.getText().toString().trim())
                .matches()))
        {
            errorString = "Please enter valid email";
            staticErrorpopupRemote(errorString);
        }
        else if(km_reading_edit_text.getText().toString().trim().equals(""))
        {
            errorString = "Please Enter KM Reading";
            staticErrorpopupRemote(errorString);
        }
        else if(lastKmReading != null && !lastKmReading.equals("")
                && Double.parseDouble(lastKmReading)
                >= Double.parseDouble(km_reading_edit_text.getText().toString().trim()))
        {
            // The new reading must be strictly greater than the last one: a last reading of 1200
            // rejects 1200 and accepts 1201. Both are parsed with Double.parseDouble, so an empty
            // last reading skips this check.
            errorString = "Enter KM Reading greater than Last KM Reading";
            staticErrorpopupRemote(errorString);
        }
        else if(repairTypeId.trim().equals(""))
        {
            errorString = "Please select Repair type";
            staticErrorpopupRemote(errorString);
        }
        else if(!isPickUpandDropOffDataValid())
        {
            // isPickUpandDropOffDataValid has already shown its own popup, so this branch only
            // stops.
            return;
        }
        else if(vehicleIBID == null || vehicleIBID.equals(""))
        {
            errorString = "Please Select Vehicle";
            staticErrorpopupRemote(errorString);
        }
        else {
            // Reached only after every check above has passed.
            openEstimatesScreen();
        }
    }

    /**
     * Date picker for placing the window directly. It is static, so it reaches the window state
     * through the outer class's static fields and calls back into the activity only to reload
     * slots. The picker is limited to one to fifteen days from now.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Set by setActivityInstance. It is not saved, so it is null after the fragment is
         * recreated, which is why onDateSet falls back to getActivity().
         */
        BookAServiceTimeSlotSelectionForDealer activity;

        /**
         * Same conversion as the outer getDate: "yyyy-MM-dd'T'HH:mm:ss" to "dd-MMM-yyyy",
         * returning an empty string on a parse failure.
         */
        private String getDate(String inputDate)
        {
            String returnDateString = "";
            try
            {
                SimpleDateFormat preFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                Date dateFormat = preFormatter.parse(inputDate);
                String newDateStr = postFormatter.format(dateFormat);

                returnDateString = newDateStr;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            return returnDateString;
        }

        private String getDayOfWeek(Date date)
        {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.getDefault()); // the day of the week spelled out completely
            return simpleDateformat.format(date);
        }

        /**
         * Opens on today's date with the selectable range set below.
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, so today cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (24 * 60 * 60 * 1000));

            // Fifteen days is 1,296,000,000 ms, which still fits in an int before being added to
            // the long time. The latest pickable day is day +15, which equals maxDate.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + (24 * 60 * 60 * 1000) * 15);


            return datePickerDialog;
        }

        /**
         * Moves the window so the picked day is first, followed by the next two days. Previous is
         * enabled unless the picked day is before minDate, and next is enabled only when the
         * picked day and the window's last day are both before maxDate. Example: picking day +12
         * gives a last day of +14 and next stays enabled; picking day +13 reaches +15 and disables
         * it. Then slots are requested.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month from the picker is zero-based, hence the +1. Single-digit day and month
            // values are written without padding.
            String myFormat = "".concat(day + "/" + (month + 1) + "/" + year);


            // SimpleDateFormat is lenient by default, so "dd/MM/yyyy" also reads the unpadded day
            // and month built above; the result is midnight of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            try
            {
                SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                Calendar calMinDate = null;
                Date currentDate = Calendar.getInstance().getTime();
                Date selectedFormattedDate = null, nextFormattedDate = null, nextNextFormattedDate = null;

                // currentDate is replaced by the picked day; the value it was given on the line
                // above is not used.
                currentDate = sdf.parse(myFormat);
                long yourmilliseconds = System.currentTimeMillis();
                Timestamp now = new Timestamp(yourmilliseconds);

                calMinDate = Calendar.getInstance();
                calMinDate.setTimeInMillis(now.getTime());

                calMinDate.set(Calendar.SECOND, 0);
                calMinDate.set(Calendar.MILLISECOND, 0);
                calMinDate.set(Calendar.MINUTE, 0);
                calMinDate.set(Calendar.HOUR_OF_DAY, 0);
                calMinDate.setTime(currentDate);
                selectedFormattedDate = calMinDate.getTime();

                // Set text for the selected date
                selectedDate = getDate(fromDate.format(selectedFormattedDate));
                // The label is read back through the static accessor after the static field was
                // set above.
                date_text.setText(getSelectedDate3());

                long yourmilliseconds1 = System.currentTimeMillis();
                Timestamp now1 = new Timestamp(yourmilliseconds1);

                calMinDate = Calendar.getInstance();
                calMinDate.setTimeInMillis(now1.getTime());

                calMinDate.set(Calendar.SECOND, 0);
                calMinDate.set(Calendar.MILLISECOND, 0);
                calMinDate.set(Calendar.MINUTE, 0);
                calMinDate.set(Calendar.HOUR_OF_DAY, 0);
                calMinDate.setTime(selectedFormattedDate);

                calMinDate.add(Calendar.DAY_OF_YEAR, 1);
                nextFormattedDate = calMinDate.getTime();

                calMinDate.setTime(selectedFormattedDate);
                calMinDate.add(Calendar.DAY_OF_YEAR, 2);
                nextNextFormattedDate = calMinDate.getTime();

                nextDate = getDate(fromDate.format(nextFormattedDate));
                nextToNextDate = getDate(fromDate.format(nextNextFormattedDate));

                selected_date_text.setText(getSelectedDate3());
                next_date_text.setText(nextDate);
                next_to_next_date_text.setText(nextToNextDate);

                String firstDayOfWeek = getDayOfWeek(selectedFormattedDate);
                String nextDayOfWeek = getDayOfWeek(nextFormattedDate);
                String nextNextDayOfWeek = getDayOfWeek(nextNextFormattedDate);

                selected_day_text.setText(firstDayOfWeek);
                next_day_text.setText(nextDayOfWeek);
                next_to_next_day_text.setText(nextNextDayOfWeek);

                // Set form buttons accordingly
                if(selectedFormattedDate.before(BookAServiceTimeSlotSelectionForDealer.minDate))
                {
                    // Picking day +1, the only day before minDate (day +2), matches the first
                    // window's start, so previous is disabled as in initDates.
                    previous_button.setClickable(false);

                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            previous_button_text.setTextColor(view.getContext().getColor(R.color.text_color_opacity));
                        }
                    }
                }
                else
                {
                    previous_button.setClickable(true);

                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            previous_button_text.setTextColor(view.getContext().getColor(R.color.navy));
                        }
                    }
                }

                // The first test is implied by the second, since the last day is two days after
                // the picked day.
                if(selectedFormattedDate.before(maxDate) && nextNextFormattedDate.before(maxDate))
                {
                    next_button.setClickable(true);

                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            next_button_text.setTextColor(view.getContext().getColor(R.color.navy));
                        }
                    }
                }
                else
                {
                    next_button.setClickable(false);

                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            next_button_text.setTextColor(view.getContext().getColor(R.color.text_color_opacity));
                        }
                    }
                }

                // activity is null when the fragment was recreated; the host activity is used then.
                BookAServiceTimeSlotSelectionForDealer host = activity != null ? activity : (BookAServiceTimeSlotSelectionForDealer) getActivity();
                // Reloads slots for the new window; its callbacks redraw the columns with the
                // button states just set.
                host.getTimeSlotData();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

        }

        /**
         * Must be called before show so that onDateSet can reach the activity without
         * getActivity().
         */
        public void setActivityInstance(BookAServiceTimeSlotSelectionForDealer activity) {
            this.activity = activity;
        }
    }

}
