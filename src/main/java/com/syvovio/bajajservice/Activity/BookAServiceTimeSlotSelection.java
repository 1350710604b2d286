/*
 * Runs the booking step where the customer picks a service date and time slot, enters mobile,
 * email, odometer reading and repair type, and may add pick-up and drop-off addresses before
 * moving on to the estimates screen. onCreate reads the stored provision and identity JSON and
 * binds the views. It then starts three asynchronous requests: the dealer's pick-up/drop rate
 * slabs, the time slots around tomorrow, and the dealer's self-declaration record. Each response
 * sets flags and shows or hides sections, and timeSlotNextClick reads those flags before it
 * forwards everything as intent extras. Slots appear as three day columns; the previous and next
 * buttons and the date picker shift those dates, request slots again, and
 * filterDataBasedOnSelectedTime keeps the slots that cover the chosen hour. The date strings and
 * the date-row views are static so the nested DatePickerFragment can update them, and onDestroy
 * clears those views.
 */
package com.syvovio.bajajservice.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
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
import android.view.LayoutInflater;
import android.view.View;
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
import com.syvovio.b2c.api.model.CityList;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.PickList;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.b2c.api.model.SlotDataResponse;
import com.syvovio.b2c.api.model.SlotDetails;
import com.syvovio.b2c.api.model.StateList;
import com.syvovio.bajajservice.Adapter.PickUpDropRatesAdapter;
import com.syvovio.bajajservice.Adapter.StateAdapter;
import com.syvovio.bajajservice.Adapter.TimeSlotAdapter;
import com.syvovio.bajajservice.R;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Relies on BaseActivity for checkForInternet and showInternetDialog. The rate-slab,
 * self-declaration and time-slot fetches consult these before making a request; the state, city
 * and repair-type dialogs call the API without that check.
 */
public class BookAServiceTimeSlotSelection extends BaseActivity {

    private LinearLayout self_declaration_layout, date_selection_linear_layout, time_selection_linear_layout,
            pickup_drop_service_entire_view;
    private View self_declaration_line;
    private EditText mobile_number_edit_text, km_reading_edit_text, pickup_address_line1_editext,
            pickup_address_pincode_editext, dropoff_address_line1_editext, dropoff_address_pincode_editext, email_id_edit_text;
    private CheckBox pickup_drop_service_checkbox, dropoff_checkbox;
    private TextView pickup_state_text, drop_off_state_text, pickup_city_text, drop_off_city_text, repair_type_text,
            time_text, declaration_text;

    private SearchView searchBar;


    /**
     * Request code used when starting the estimates screen. onActivityResult closes this screen
     * only when a result arrives for this code with RESULT_OK.
     */
    private static final int REQUEST_EXIT = 100;
    /**
     * Rejects a whole inserted chunk when any character in it is a UTF-16 surrogate. Surrogates
     * encode code points outside the Basic Multilingual Plane, which covers most emoji. Returning
     * null from an InputFilter accepts the source as typed.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE) {
                    // An empty replacement drops the entire inserted range, not just the surrogate
                    // pair. For example, pasting two letters followed by an emoji inserts nothing
                    // at all.
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * dealerOrganizationId and dealerCode come from the launching intent and are sent with every
     * fetch and forwarded as extras. lastKmReading may be null or empty, and then the odometer
     * comparison in timeSlotNextClick is skipped. authorization is built once in initMetaData and
     * passed to every API call.
     */
    private String dealerOrganizationId, dealerCode, lastKmReading, authorization;
    private Provision whoAmIData;
    private Identity identityData;
    private Gson gson = new Gson();
    /**
     * An empty string means "not chosen yet"; the validations test each id with trim().equals("").
     * selectedTime holds an hour label such as "9:00" or "14:00", and getFilteredSlotData reads
     * the number before the colon.
     */
    private String pickUpStateId = "", dropOffStateId = "", pickUpCityId = "", dropOffCityId = "",
            repairTypeId = "", selectedTime = "";
    /**
     * Each of these lists is replaced by the data of the latest dialog response, and the dialog's
     * StateAdapter is built over it.
     */
    private List<Datum> states = new ArrayList<>();
    private List<Datum> cities = new ArrayList<>();
    private List<Datum> repairTypes = new ArrayList<>();
    /**
     * The first flag is set only by the rate-slab response, and the second mirrors the
     * pick-up/drop checkbox. Address validation needs both flags to be true, but the address
     * extras depend only on the checkbox flag.
     */
    private boolean isPickUpAndDropServiceAvailableForDealer, isPickUpAndDropServiceAvailed;
    /**
     * Mirrors the "same as pick-up" checkbox. When it is true, the drop-off inputs are hidden,
     * drop-off validation is skipped and no drop-off extras are sent.
     */
    private boolean isDropOffAddressSameAsPickUp;

    private RecyclerView selected_date_slots_recycler, next_date_slots_recycler, next_to_next_date_slots_recycler, rate_slab_recyclerview;
    private boolean isSelfDeclarationAvailableForDealer = false;
    /**
     * Raw slot lists for the three day columns, replaced on every getTimeSlotData call. Only the
     * filtered and padded copies made in filterDataBasedOnSelectedTime reach the adapters.
     */
    private List<SlotDetails> selectedDaySlots = new ArrayList<>(), nextDaySlots = new ArrayList<>(), nextToNextDaySlots = new ArrayList<>();
    /**
     * These are static so the static DatePickerFragment can write to the date row without holding
     * the activity. onDestroy nulls them.
     */
    private static TextView date_text, selected_date_text, next_date_text, next_to_next_date_text,
            selected_day_text, next_day_text, next_to_next_day_text, next_button_text, previous_button_text;
    private static CardView next_button, previous_button;
    /**
     * The three column dates, kept as "dd-MMM-yyyy" strings in the default locale. Every method
     * that moves the dates parses them back with the same pattern, so the format must stay the
     * same everywhere.
     */
    private static String selectedDate = "", nextDate = "", nextToNextDate = "";
    private static Date minDate, maxDate; // minDate is one day after the first selectable date, maxDate is 14 days after it
    /**
     * finalSelectedSlotStartTime must be non-empty before navigation. This class only resets it to
     * "" (on each fetch and on each time change) and reads it. It is public, so the chosen slot is
     * written from outside this class.
     */
    public String finalSelectedSlotStartTime = "", SerialNumber = "";
    /**
     * isOneDayBeforeCurrentDay is decided just before the slot request and read in its callback to
     * route the response into the next-to-next column.
     */
    private boolean isOneDayBeforeCurrentDay, mIsRunning;
    /**
     * Holds at most one dialog. The show method creates one only when this is null, and the hide
     * method dismisses it and sets the field back to null.
     */
    private ProgressDialog progressDialog;
    private Timer mTimer1;
    private Handler mTimerHandler = new Handler();
    /**
     * The first record of the self-declaration response. It is serialized to JSON for the
     * estimates screen only when isSelfDeclarationAvailableForDealer is true.
     */
    private Datum selfDeclarationData = new Datum();


    /**
     * Package-visible accessor that DatePickerFragment uses to read the static date after writing
     * it.
     */
    static String getSelectedDate() {
        return selectedDate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When the estimates screen started with REQUEST_EXIT reports success, this screen passes
        // RESULT_OK to its own caller and closes. Any other result leaves it open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static view references so they no longer point at this destroyed activity's
        // view tree.
        date_text = selected_date_text = next_date_text = next_to_next_date_text = null;
        selected_day_text = next_day_text = next_to_next_day_text = next_button_text = previous_button_text = null;
        next_button = previous_button = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters. initMetaData fills whoAmIData and authorization that every fetch
        // reads, and initViews binds the views that the later steps write into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_aservice_time_slot_selection);
        dealerOrganizationId = getIntent().getStringExtra("DealerID");
        dealerCode = getIntent().getStringExtra("DealerCode");
        // The fetches are started only after this step, because they dereference whoAmIData and
        // authorization without a null check.
        initMetaData();
        initViews();
        getPickUpAndDropData();
        // Must run after initViews, because initDates writes into the date row and the slot
        // callback fills the slot recyclers.
        initDataForTimeSlot();
        getSelfDeclarationData();

    }

    /**
     * Public with a View parameter so a layout onClick can call it. It expands whichever search
     * view the latest list dialog assigned to searchBar; it does nothing before any dialog has
     * opened.
     */
    public void searchViewOnClickService(View v) {
        if (searchBar != null) {
            searchBar.setIconified(false);
        }
    }

    /**
     * Both stored values must be present and parse. identityData is dereferenced right away to
     * build the bearer header, so a missing "Identity" entry stops the screen here.
     */
    private void initMetaData() {
        String strWhoAmIData = Storage.getInstance().getString("ProvisionData");
        whoAmIData = gson.fromJson(strWhoAmIData, Provision.class);
        String identity = Storage.getInstance().getString("Identity");
        identityData = gson.fromJson(identity, Identity.class);
        authorization = "Bearer " + identityData.getAuthorization();
    }

    private void initViews() {

        // The header label doubles as the back control. It returns RESULT_CANCELED so the caller
        // can tell backing out from a completed booking.
        TextView top_title_txt = (TextView) findViewById(R.id.btn_back_service);
        top_title_txt.setText("Book Your Service");
        top_title_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Only the two address-line fields get the emoji filter. setFilters replaces the field's
        // whole filter array, so a length limit set elsewhere would be replaced too.
        pickup_address_line1_editext.setFilters(new InputFilter[]{EMOJI_FILTER});
        dropoff_address_line1_editext.setFilters(new InputFilter[]{EMOJI_FILTER});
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
        // These are final locals so the checkbox listeners below can capture them; no other method
        // needs them.
        final LinearLayout pickupAddressLayout = (LinearLayout) findViewById(R.id.pickup_address_linear_layout);
        final LinearLayout dropOffLayout = (LinearLayout) findViewById(R.id.drop_off_linearlayout);
        final LinearLayout dropOffAddressLayout = (LinearLayout) findViewById(R.id.drop_off_address_linearlayout);
        final LinearLayout dropOffCityPinLayout = (LinearLayout) findViewById(R.id.dropoff_city_pin_linearlayouy);

        // initTimeLine also binds declaration_text, which the self-declaration callback later
        // makes visible.
        initTimeLine();

        // These fields are pre-filled from values passed by the previous screen. The last odometer
        // reading is only stored, for the later comparison.
        mobile_number_edit_text.setText(getIntent().getStringExtra("MobileFromVehicleDetails"));
        email_id_edit_text.setText(getIntent().getStringExtra("EmailFromVehicleDetails"));
        lastKmReading = getIntent().getStringExtra("LastKmFromVehicleDetails");


        // Checking the box shows the pick-up address block and the drop-off section and marks the
        // service as requested. Unchecking hides both blocks, but any text already typed in them
        // stays.
        pickup_drop_service_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true) {

                    isPickUpAndDropServiceAvailed = true;
                    pickupAddressLayout.setVisibility(View.VISIBLE);
                    dropOffLayout.setVisibility(View.VISIBLE);

                } else {
                    isPickUpAndDropServiceAvailed = false;
                    pickupAddressLayout.setVisibility(View.GONE);
                    dropOffLayout.setVisibility(View.GONE);
                }

            }
        });

        // Checking "same as pick-up" hides the separate drop-off address and city/pin rows.
        // Unchecking shows them again.
        dropoff_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == true) {

                    isDropOffAddressSameAsPickUp = true;
                    dropOffAddressLayout.setVisibility(View.GONE);
                    dropOffCityPinLayout.setVisibility(View.GONE);

                } else {
                    isDropOffAddressSameAsPickUp = false;
                    dropOffAddressLayout.setVisibility(View.VISIBLE);
                    dropOffCityPinLayout.setVisibility(View.VISIBLE);
                }

            }
        });


        pickup_state_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStateDialog(v, "PickUp");
            }
        });

        drop_off_state_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStateDialog(v, "DropOff");
            }
        });


        pickup_city_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A city can only be picked after a state, because the city request is filtered by
                // the selected state id.
                if (pickUpStateId != null && !pickUpStateId.trim().equals("")) {
                    openCityDialog(v, "PickUp");

                } else {
                    staticErrorpopupRemote("Please select State");
                }

            }
        });

        drop_off_city_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropOffStateId != null && !dropOffStateId.trim().equals("")) {
                    openCityDialog(v, "DropOff");

                } else {
                    staticErrorpopupRemote("Please select State");
                }

            }
        });

        repair_type_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openRepairTypeDialog(v);
            }
        });

        // The whole date row opens the date picker, not just the text.
        date_selection_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePickerDialog(v);
            }
        });

        time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openTimeSelectionDialog(v);
            }
        });

        // These card buttons are enabled and disabled with setClickable, and their text colour is
        // greyed to match on API 23 and above. filterDataBasedOnSelectedTime reads isClickable to
        // tell where the columns sit within the allowed range.
        previous_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                handlePreviousButtonClick(v);
            }
        });

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNextButtonClick(v);
            }
        });


    }

    /**
     * Checks run in order and stop at the first failure, each showing a popup. The order is: a
     * slot chosen, mobile present and at least 10 characters, email present and matching
     * Patterns.EMAIL_ADDRESS, odometer present and above the last reading, a repair type, then the
     * address checks. Only when all pass does it start the estimates screen.
     */
    public void timeSlotNextClick(View v) {

        // Only an empty string stops here, which is the value getTimeSlotData and the time dialog
        // set.
        if (finalSelectedSlotStartTime != null && finalSelectedSlotStartTime.equals("")) {
            staticErrorpopupRemote("Please Select Preferred Time Slot");

        } else if (mobile_number_edit_text.getText().toString().trim().equals("")) {
            staticErrorpopupRemote("Please Enter Mobile Number");

        } else if (mobile_number_edit_text.getText().toString().trim().length() < 10) {
            staticErrorpopupRemote("Please enter valid mobile no.");

        } else if (email_id_edit_text.getText().toString().trim().equals("")) {
            staticErrorpopupRemote("Please enter email");

        } else if (email_id_edit_text.getText().toString().trim().length() != 0 && !Patterns.EMAIL_ADDRESS.matcher(email_id_edit_text.getText().toString().trim()).matches()) {
            staticErrorpopupRemote("Please enter valid email");

        } else if (km_reading_edit_text.getText().toString().trim().equals("")) {
            staticErrorpopupRemote("Please Enter KM Reading");

        } else if (lastKmReading != null && !lastKmReading.equals("") && Double.parseDouble(lastKmReading) >= Double.parseDouble(km_reading_edit_text.getText().toString().trim())) {
            staticErrorpopupRemote("Enter KM Reading greater than Last KM Reading");

        } else if (repairTypeId.trim().equals("")) {
            staticErrorpopupRemote("Please select Repair type");

        } else if (isPickUpandDropOffDataValid()) {

            // The extras combine values entered here with values passed through from the launching
            // intent, such as item code, registration, model, component, IBID and serial number.
            Intent appIntent = new Intent(getBaseContext(), BookAServiceEstimates.class);
            appIntent.putExtra("DealerCodeForFilter", dealerCode);
            appIntent.putExtra("SelectedRepairType", repairTypeId);
            appIntent.putExtra("EnteredKmReading", Double.parseDouble(km_reading_edit_text.getText().toString().trim()));
            appIntent.putExtra("ItemCodeForFilter", getIntent().getStringExtra("ItemCode"));
            appIntent.putExtra("VehicleRegistrationNo", getIntent().getStringExtra("VehicleRegistrationNumber"));
            appIntent.putExtra("ItemId", getIntent().getStringExtra("ModelID"));
            appIntent.putExtra("ComponentNo", getIntent().getStringExtra("VehicleComponentNo"));
            appIntent.putExtra("IBID", getIntent().getStringExtra("VehicleIBIDForSlot"));
            appIntent.putExtra("OrganizationId", dealerOrganizationId);
            appIntent.putExtra("IsPickUpAndDropServiceAvailed", isPickUpAndDropServiceAvailed);
            appIntent.putExtra("IsDropOffAddressSameAsPickUp", isDropOffAddressSameAsPickUp);
            appIntent.putExtra("KmReading", km_reading_edit_text.getText().toString().trim());
            appIntent.putExtra("MobileNumber", mobile_number_edit_text.getText().toString().trim());
            appIntent.putExtra("Email", email_id_edit_text.getText().toString().trim());
            appIntent.putExtra("SelectedSlotTime", finalSelectedSlotStartTime);
            appIntent.putExtra("SerialNumber", getIntent().getStringExtra("SerialNumber"));

            // State and city are sent as their display text, not as the ids used for validation.
            if (isPickUpAndDropServiceAvailed == true) {

                appIntent.putExtra("PickAddress", pickup_address_line1_editext.getText().toString().trim());
                appIntent.putExtra("PickState", pickup_state_text.getText().toString().trim());
                appIntent.putExtra("PickCity", pickup_city_text.getText().toString().trim());
                appIntent.putExtra("PickPinCode", pickup_address_pincode_editext.getText().toString().trim());

                // When the drop-off address is the same as pick-up, no drop-off extras are sent;
                // the IsDropOffAddressSameAsPickUp extra tells the next screen to use the pick-up
                // values.
                if (isDropOffAddressSameAsPickUp == false) {

                    appIntent.putExtra("DropAddress", dropoff_address_line1_editext.getText().toString().trim());
                    appIntent.putExtra("DropState", drop_off_state_text.getText().toString().trim());
                    appIntent.putExtra("DropCity", drop_off_city_text.getText().toString().trim());
                    appIntent.putExtra("DropPinCode", dropoff_address_pincode_editext.getText().toString().trim());
                }
            }

            // The applicability flag is always sent, but the declaration JSON is added only when
            // the dealer has one.
            appIntent.putExtra("IsSelfDeclarationApplicable", isSelfDeclarationAvailableForDealer);
            if (isSelfDeclarationAvailableForDealer == true) {

                appIntent.putExtra("SelfDeclarationData", gson.toJson(selfDeclarationData));
            }

            // The estimates screen is started for a result, so a successful booking can close this
            // screen through onActivityResult.
            startActivityForResult(appIntent, REQUEST_EXIT);

        }

    }

    /**
     * Returns true right away when the dealer offers no pick-up/drop service or the customer did
     * not tick it. Otherwise it checks the pick-up address, state, city and pin in that order,
     * then the drop-off fields unless they are the same as pick-up.
     */
    private boolean isPickUpandDropOffDataValid() {

        if (isPickUpAndDropServiceAvailableForDealer == true && isPickUpAndDropServiceAvailed == true) {

            if (pickup_address_line1_editext.getText().toString().trim().equals("")) {

                staticErrorpopupRemote("Please Enter Pick-up Address");
                return false;
            } else if (pickUpStateId.trim().equals("")) {

                staticErrorpopupRemote("Please Select Pick-up State");
                return false;
            } else if (pickUpCityId.trim().equals("")) {

                staticErrorpopupRemote("Please Select Pick-up City");
                return false;
            } else if (pickup_address_pincode_editext.getText().toString().trim().equals("")) {

                staticErrorpopupRemote("Please Enter Pick-up Address PinCode");
                return false;
            } else if (pickup_address_pincode_editext.getText().toString().trim().length() < 6) {

                // Pins shorter than six characters are rejected. Longer ones are not caught by
                // this check.
                staticErrorpopupRemote("Please Enter 6 digit Pick-up PinCode");
                return false;
            }

            if (isDropOffAddressSameAsPickUp == false) {

                if (dropoff_address_line1_editext.getText().toString().trim().equals("")) {

                    staticErrorpopupRemote("Please Enter Drop-off Address");
                    return false;
                } else if (dropOffStateId.trim().equals("")) {

                    staticErrorpopupRemote("Please Select Drop-off State");
                    return false;
                } else if (dropOffCityId.trim().equals("")) {

                    staticErrorpopupRemote("Please Select Drop-off City");
                    return false;
                } else if (dropoff_address_pincode_editext.getText().toString().trim().equals("")) {

                    staticErrorpopupRemote("Please Enter Drop-off Address PinCode");
                    return false;
                } else if (dropoff_address_pincode_editext.getText().toString().trim().length() < 6) {

                    staticErrorpopupRemote("Please Enter 6 digit Drop-off PinCode");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the list dialog first and shows it only after a non-empty repair-type list arrives. A
     * failed call shows a toast instead, and an empty or unsuccessful response shows no dialog at
     * all. Picking a row stores its repair type id and shows its name.
     */
    private void openRepairTypeDialog(final View view) {
        try {

            View pickList = View.inflate(this,
                    R.layout.dialog_list_service, null);
            final Dialog list = new Dialog(this);
            list.setContentView(pickList);
            final ListView listView = (ListView) pickList
                    .findViewById(R.id.list_picklist_service);

            TextView txt_header = (TextView) pickList.findViewById(R.id.txt_header_service);
            txt_header.setText("Select Repair Type");

            WindowManager.LayoutParams params = list.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            list.getWindow().setAttributes((WindowManager.LayoutParams) params);
            // searchBar is reassigned by every dialog. It is hidden here because the repair-type
            // list is not filtered.
            searchBar = (SearchView) pickList.findViewById(R.id.countrySearchbar_service);
            searchBar.setVisibility(View.GONE);
            showProgressDialogLocal();

            // Schema ids are looked up by name in the stored provision data, and each endpoint
            // gets the id for its own entity.
            String strRepairTypeSchId = whoAmIData.getSchemaId("RepairType");

            Call<CityList> call = BajajApplication.getmAPIService().getAllRepairTypes(strRepairTypeSchId, authorization);

            call.enqueue(new Callback<CityList>() {

                @Override
                public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t) {
                    hideProgressDialogLocal();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(@NonNull Call<CityList> call, @NonNull retrofit2.Response<CityList> response) {

                    // A non-2xx response skips this block and reaches the final hide call without
                    // any message to the user.
                    if (response.isSuccessful()) {
                        hideProgressDialogLocal();

                        if (response.body() == null) {
                            return;
                        }
                        final CityList repairTypeList = response.body();
                        if (repairTypeList == null) {
                            return;
                        }
                        if (repairTypeList.getIsRequestSuccessfull()) {

                            repairTypes = repairTypeList.getData();

                            if (repairTypes != null && repairTypes.size() > 0) {

                                list.show();
                                final StateAdapter adapter = new StateAdapter(
                                        getApplicationContext(),
                                        R.layout.row_custom_autocompletelist_service,
                                        repairTypes
                                );
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        // Repair types are keyed by getRepairTypeId, while states
                                        // and cities use getDocumentId.
                                        repairTypeId = adapter.getItem(position).getRepairTypeId();
                                        repair_type_text.setText(adapter.getItem(position).getDisplayName());
                                        list.dismiss();
                                    }
                                });


                            } else {

                                if (list != null && list.isShowing()) {

                                    list.dismiss();

                                }
                            }
                        }
                    }

                    // Reached on every response path except the early returns. Repeating the hide
                    // call is harmless because it acts only when a dialog is showing.
                    hideProgressDialogLocal();

                }
            });

        } catch (Exception ex) {
            hideProgressDialogLocal();
        }
    }

    /**
     * Works like the repair-type dialog, but the request is filtered by the state chosen for the
     * given side ("PickUp" or "DropOff"). The dialog sits at the top and offers a search box that
     * filters the adapter.
     */
    private void openCityDialog(final View view, final String strType) {
        try {

            View pickList = View.inflate(this,
                    R.layout.dialog_list_service, null);
            final Dialog list = new Dialog(this);
            list.setContentView(pickList);
            final ListView listView = (ListView) pickList
                    .findViewById(R.id.list_picklist_service);

            TextView txt_header = (TextView) pickList.findViewById(R.id.txt_header_service);
            txt_header.setText("Select City");

            WindowManager.LayoutParams params = list.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            list.getWindow().setAttributes((WindowManager.LayoutParams) params);
            searchBar = (SearchView) pickList.findViewById(R.id.countrySearchbar_service);
            showProgressDialogLocal();

            String strCitySchId = whoAmIData.getSchemaId("City");
            String strSelectedStateId = "";

            // Any other type string leaves the state id empty. The city click handlers prevent
            // that case by requiring a state first.
            if (strType.equals("PickUp")) {

                strSelectedStateId = pickUpStateId;

            } else if (strType.equals("DropOff")) {

                strSelectedStateId = dropOffStateId;
            }

            Call<CityList> call = BajajApplication.getmAPIService().allCitiesStatewise(strCitySchId, strSelectedStateId, authorization);

            call.enqueue(new Callback<CityList>() {

                @Override
                public void onFailure(@NonNull Call<CityList> call, @NonNull Throwable t) {
                    hideProgressDialogLocal();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(@NonNull Call<CityList> call, @NonNull retrofit2.Response<CityList> response) {

                    if (response.isSuccessful()) {
                        hideProgressDialogLocal();

                        if (response.body() == null) {
                            return;
                        }
                        final CityList cityList = response.body();

                        if (cityList == null) {
                            return;
                        }
                        if (cityList.getIsRequestSuccessfull()) {

                            cities = cityList.getData();

                            if (cities != null && cities.size() > 0) {

                                list.show();
                                final StateAdapter adapter = new StateAdapter(
                                        getApplicationContext(),
                                        R.layout.row_custom_autocompletelist_service,
                                        cities
                                );
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        if (strType.equals("PickUp")) {

                                            // The chosen city's document id goes into the side's
                                            // id field, which isPickUpandDropOffDataValid checks.
                                            pickUpCityId = adapter.getItem(position).getDocumentId();
                                            pickup_city_text.setText(adapter.getItem(position).getDisplayName());

                                        } else if (strType.equals("DropOff")) {

                                            dropOffCityId = adapter.getItem(position).getDocumentId();
                                            drop_off_city_text.setText(adapter.getItem(position).getDisplayName());

                                        }

                                        list.dismiss();
                                    }
                                });

                                // The search box is set up only after data arrives, because the
                                // query listener needs the adapter. Every keystroke and submit
                                // runs the adapter's filter, and returning false leaves
                                // SearchView's own handling in place.
                                SearchManager searchManager = (SearchManager) getSystemService(getApplicationContext().SEARCH_SERVICE);
                                searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                                searchBar.setMaxWidth(Integer.MAX_VALUE);
                                EditText searchEditText = (EditText) searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                                searchEditText.setTextColor(Color.parseColor("#333333"));
                                searchEditText.setHintTextColor(getResources().getColor(R.color.grey_pb));
                                searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                    @Override
                                    public boolean onQueryTextSubmit(String s) {
                                        adapter.getFilter().filter(s);
                                        return false;
                                    }

                                    @Override
                                    public boolean onQueryTextChange(String s) {
                                        adapter.getFilter().filter(s);
                                        return false;
                                    }
                                });

                            } else {

                                if (list != null && list.isShowing()) {

                                    list.dismiss();

                                }
                            }
                        }
                    }

                    hideProgressDialogLocal();

                }
            });

        } catch (Exception ex) {
            hideProgressDialogLocal();
        }
    }

    /**
     * Fetches the state list and shows it in a searchable dialog for the given side. If the server
     * reports the request as unsuccessful, its message is shown as a toast and no dialog appears.
     */
    private void openStateDialog(final View view, final String strType) {
        try {

            View pickList = View.inflate(this,
                    R.layout.dialog_list_service, null);
            final Dialog list = new Dialog(this);
            list.setContentView(pickList);
            final ListView listView = (ListView) pickList
                    .findViewById(R.id.list_picklist_service);

            TextView txt_header = (TextView) pickList.findViewById(R.id.txt_header_service);
            txt_header.setText("Select State");

            WindowManager.LayoutParams params = list.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            list.getWindow().setAttributes((WindowManager.LayoutParams) params);
            searchBar = (SearchView) pickList.findViewById(R.id.countrySearchbar_service);
            showProgressDialogLocal();

            String strStateSchId = whoAmIData.getSchemaId("State");

            Call<StateList> call = BajajApplication.getmAPIService().stateList(strStateSchId, "", authorization);

            call.enqueue(new Callback<StateList>() {

                @Override
                public void onFailure(@NonNull Call<StateList> call, @NonNull Throwable t) {
                    hideProgressDialogLocal();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(@NonNull Call<StateList> call, @NonNull retrofit2.Response<StateList> response) {

                    if (response.isSuccessful()) {
                        hideProgressDialogLocal();

                        if (response.body() == null) {
                            return;
                        }
                        final StateList stateList = response.body();

                        if (stateList == null) {
                            return;
                        }
                        // An unsuccessful request returns before states is replaced, so the
                        // previous list is kept.
                        if (!stateList.isRequestSuccessfull()) {

                            hideProgressDialogLocal();
                            if (stateList.getMessage() != null && !stateList.getMessage().equals("")) {

                                Toast.makeText(getApplicationContext(), stateList.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                            return;
                        }

                        states = stateList.getData();

                        if (states != null && states.size() > 0) {

                            list.show();
                            final StateAdapter adapter = new StateAdapter(
                                    getApplicationContext(),
                                    R.layout.row_custom_autocompletelist_service,
                                    states
                            );
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    if (strType.equals("PickUp")) {

                                        // Choosing a state here clears the city chosen earlier
                                        // for that side.
                                        pickUpStateId = adapter.getItem(position).getDocumentId();
                                        pickup_state_text.setText(adapter.getItem(position).getDisplayName());
                                        pickUpCityId = "";
                                        pickup_city_text.setText("");

                                    } else if (strType.equals("DropOff")) {

                                        dropOffStateId = adapter.getItem(position).getDocumentId();
                                        drop_off_state_text.setText(adapter.getItem(position).getDisplayName());
                                        dropOffCityId = "";
                                        drop_off_city_text.setText("");

                                    }

                                    list.dismiss();
                                }
                            });

                            SearchManager searchManager = (SearchManager) getSystemService(getApplicationContext().SEARCH_SERVICE);
                            searchBar.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                            searchBar.setMaxWidth(Integer.MAX_VALUE);
                            EditText searchEditText = (EditText) searchBar.findViewById(android.support.v7.appcompat.R.id.search_src_text);
                            searchEditText.setTextColor(Color.parseColor("#333333"));
                            searchEditText.setHintTextColor(getResources().getColor(R.color.grey_pb));
                            searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    adapter.getFilter().filter(s);
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    adapter.getFilter().filter(s);
                                    return false;
                                }
                            });

                        } else {

                            if (list != null && list.isShowing()) {

                                list.dismiss();

                            }
                        }
                    }

                    hideProgressDialogLocal();

                }
            });

        } catch (Exception ex) {
            hideProgressDialogLocal();
        }
    }

    /**
     * Builds a fixed list of hour labels locally, with no network call, and shows it at once.
     * Choosing an hour re-filters the slots already loaded rather than fetching them again.
     */
    private void openTimeSelectionDialog(final View view) {
        try {

            View pickList = View.inflate(this,
                    R.layout.dialog_list_service, null);
            final Dialog list = new Dialog(this);
            list.setContentView(pickList);
            final ListView listView = (ListView) pickList
                    .findViewById(R.id.list_picklist_service);

            TextView txt_header = (TextView) pickList.findViewById(R.id.txt_header_service);
            txt_header.setText("Select Time");

            WindowManager.LayoutParams params = list.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            list.getWindow().setAttributes((WindowManager.LayoutParams) params);
            searchBar = (SearchView) pickList.findViewById(R.id.countrySearchbar_service);
            searchBar.setVisibility(View.GONE);

            List<Datum> timings = new ArrayList<>();
            // count starts at 9 and goes up once for each of 11 passes, giving the labels "9:00"
            // through "19:00".
            int count = 9;
            for (int index = 0; index < 11; index++) {

                Datum slotTime = new Datum();
                slotTime.setDisplayName(Integer.toString(count) + ":00");
                timings.add(slotTime);
                count++;
            }

            list.show();
            final StateAdapter adapter = new StateAdapter(
                    getApplicationContext(),
                    R.layout.row_custom_autocompletelist_service,
                    timings
            );
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The adapters are rebuilt by the filter, so any slot chosen earlier is
                    // cleared to force a new choice under the new hour.
                    selectedTime = adapter.getItem(position).getDisplayName();
                    time_text.setText(adapter.getItem(position).getDisplayName());

                    filterDataBasedOnSelectedTime();
                    finalSelectedSlotStartTime = "";
                    list.dismiss();

                }
            });

        } catch (Exception ex) {
            hideProgressDialogLocal();
        }
    }

    /**
     * Builds the three column lists from the raw slots, keeping only slots that cover selectedTime
     * and only days inside the allowed range. It then pads all three lists to the same length with
     * empty-slot markers and attaches a fresh TimeSlotAdapter to each recycler. The range is
     * inferred from the button states: previous disabled means the start of the range, both
     * enabled means the middle, otherwise the end.
     */
    private void filterDataBasedOnSelectedTime() {

        try {

            // List to temp save the slots
            List<SlotDetails> selectedDaySlotsFiltered = new ArrayList<>(), nextDaySlotsFiltered = new ArrayList<>(),
                    nextToNextDaySlotsFiltered = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

            // Previous button disabled: the shown dates start at the earliest allowed date
            if (previous_button.isClickable() == false) {

                nextToNextDaySlotsFiltered = getFilteredSlotData(nextToNextDaySlots);

                // Only the selected-date string is needed here; the next column's date is derived
                // by adding one day.
                Date selectedSlotTargetDate = simpleDateFormat.parse(selectedDate);

                // Create a Calendar to get one day before min date, to check the selected and next day slots are required or not
                Calendar calendar = Calendar.getInstance();
                long currentTime = System.currentTimeMillis();
                Timestamp messageTimeStamp = new Timestamp(currentTime);
                calendar.setTimeInMillis(messageTimeStamp.getTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                // minDate minus one day is the first date initDates showed (tomorrow at midnight).
                // With tomorrow as day T, a selected date of T keeps all three columns, T-1 keeps
                // the next and next-to-next columns, and T-2 keeps only next-to-next.
                calendar.setTime(minDate);
                calendar.add(Calendar.DATE, -1);
                Date dateBeforeSelectedDate = calendar.getTime();

                calendar.setTime(selectedSlotTargetDate);
                calendar.add(Calendar.DATE, 1);
                Date nextDayOfDate = calendar.getTime();

                // selected date is not before the earliest allowed date: show selected and next day slots
                if (selectedSlotTargetDate.before(dateBeforeSelectedDate) == false) {

                    selectedDaySlotsFiltered = getFilteredSlotData(selectedDaySlots);
                    nextDaySlotsFiltered = getFilteredSlotData(nextDaySlots);
                } else if (nextDayOfDate.before(dateBeforeSelectedDate) == false) {

                    // only the next day is within the allowed range
                    nextDaySlotsFiltered = getFilteredSlotData(nextDaySlots);
                }
            } else if (previous_button.isClickable() == true && next_button.isClickable() == true) {

                selectedDaySlotsFiltered = getFilteredSlotData(selectedDaySlots);
                nextDaySlotsFiltered = getFilteredSlotData(nextDaySlots);
                nextToNextDaySlotsFiltered = getFilteredSlotData(nextToNextDaySlots);
            } else {

                selectedDaySlotsFiltered = getFilteredSlotData(selectedDaySlots);

                // This branch is reached when next is disabled, so the last column is tested
                // against maxDate.
                Date selectedSlotTargetDate = simpleDateFormat.parse(nextToNextDate);

                // Create a Calendar to get one day before data
                Calendar calendar = Calendar.getInstance();
                long currentTime = System.currentTimeMillis();
                Timestamp messageTimeStamp = new Timestamp(currentTime);
                calendar.setTimeInMillis(messageTimeStamp.getTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.setTime(selectedSlotTargetDate);
                calendar.add(Calendar.DATE, -1);
                // With maxDate at T+14: columns starting at T+12 keep all three, columns starting
                // at T+13 drop the third, and columns starting at T+14 keep only the first.
                Date dateBeforeSelectedDate = calendar.getTime();

                // if next to next date is greater than max date don't show its slots
                if (selectedSlotTargetDate.after(maxDate)) {

                    // show next day slots only if the next date is not after max date
                    if (dateBeforeSelectedDate.after(maxDate) == false) {

                        nextDaySlotsFiltered = getFilteredSlotData(nextDaySlots);
                    }
                } else {

                    nextDaySlotsFiltered = getFilteredSlotData(nextDaySlots);
                    nextToNextDaySlotsFiltered = getFilteredSlotData(nextToNextDaySlots);
                }
            }

            // if no slots for all three days add 1 empty slot
            if (selectedDaySlotsFiltered.size() == 0 && nextDaySlotsFiltered.size() == 0 && nextToNextDaySlotsFiltered.size() == 0) {

                SlotDetails emptySlot = new SlotDetails();
                emptySlot.setIsEmptySlot(true);
                selectedDaySlotsFiltered.add(emptySlot);
                nextDaySlotsFiltered.add(emptySlot);
                nextToNextDaySlotsFiltered.add(emptySlot);
            }

            // We need this to make sure all lists of same size
            int listSize = 1;
            // listSize is the longest of the three lists, with a minimum of 1. For example, sizes
            // 2, 4 and 0 give 4, so the first list gets two empty entries and the third gets four,
            // lining up row by row across the columns.
            if (selectedDaySlotsFiltered.size() > 1) {

                listSize = selectedDaySlotsFiltered.size();
            }

            if (nextDaySlotsFiltered.size() > listSize) {

                listSize = nextDaySlotsFiltered.size();
            }

            if (nextToNextDaySlotsFiltered.size() > listSize) {

                listSize = nextToNextDaySlotsFiltered.size();
            }

            // We need to make sure all lists have same size else we will face unpredictable behaviour
            if (selectedDaySlotsFiltered.size() < listSize) {

                // Add empty slots here
                for (int index = selectedDaySlotsFiltered.size(); index < listSize; index++) {

                    SlotDetails emptySlot = new SlotDetails();
                    emptySlot.setIsEmptySlot(true);
                    selectedDaySlotsFiltered.add(emptySlot);
                }
            }

            if (nextDaySlotsFiltered.size() < listSize) {

                // Add empty slots here
                for (int index = nextDaySlotsFiltered.size(); index < listSize; index++) {

                    SlotDetails emptySlot = new SlotDetails();
                    emptySlot.setIsEmptySlot(true);
                    nextDaySlotsFiltered.add(emptySlot);
                }
            }

            if (nextToNextDaySlotsFiltered.size() < listSize) {

                // Add empty slots here
                for (int index = nextToNextDaySlotsFiltered.size(); index < listSize; index++) {

                    SlotDetails emptySlot = new SlotDetails();
                    emptySlot.setIsEmptySlot(true);
                    nextToNextDaySlotsFiltered.add(emptySlot);
                }
            }

            // Each adapter receives its own column's list, a column label, and all three
            // recyclers. A one-span GridLayoutManager lays the slots out as a single vertical
            // column, and nested scrolling is off so the column scrolls with the page.
            TimeSlotAdapter selectedDaySlotAdapter = new TimeSlotAdapter(this, selectedDaySlotsFiltered ,"Selected" ,
                    selected_date_slots_recycler, next_date_slots_recycler, next_to_next_date_slots_recycler,null);
            RecyclerView.LayoutManager selectedDayLayoutManager = new GridLayoutManager(this, 1);
            selected_date_slots_recycler.setLayoutManager(selectedDayLayoutManager);
            selected_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            selected_date_slots_recycler.setNestedScrollingEnabled(false);
            selected_date_slots_recycler.setAdapter(selectedDaySlotAdapter);

            TimeSlotAdapter nextDaySlotAdapter = new TimeSlotAdapter(this, nextDaySlotsFiltered ,"Next", selected_date_slots_recycler,
                    next_date_slots_recycler, next_to_next_date_slots_recycler,null);
            RecyclerView.LayoutManager nextDayLayoutManager = new GridLayoutManager(this, 1);
            next_date_slots_recycler.setLayoutManager(nextDayLayoutManager);
            next_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            next_date_slots_recycler.setNestedScrollingEnabled(false);
            next_date_slots_recycler.setAdapter(nextDaySlotAdapter);

            TimeSlotAdapter nextToNextDaySlotAdapter = new TimeSlotAdapter(this, nextToNextDaySlotsFiltered,"NextToNext",
                    selected_date_slots_recycler, next_date_slots_recycler, next_to_next_date_slots_recycler,null);
            RecyclerView.LayoutManager nextToNextDayLayoutManager = new GridLayoutManager(this, 1);
            next_to_next_date_slots_recycler.setLayoutManager(nextToNextDayLayoutManager);
            next_to_next_date_slots_recycler.setItemAnimator(new DefaultItemAnimator());
            next_to_next_date_slots_recycler.setNestedScrollingEnabled(false);
            next_to_next_date_slots_recycler.setAdapter(nextToNextDaySlotAdapter);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Converts an "yyyy-MM-dd'T'HH:mm:ss" string into the "dd-MMM-yyyy" form used for the static
     * date fields. It returns "" if parsing fails.
     */
    private String getDate(String dateTime) {

        String date = "";
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            date = dateFormatter.format(dateFormat.parse(dateTime));
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return date;
    }

    /**
     * Full weekday name in the default locale, shown under each column date.
     */
    private String getDayOfWeek(Date date) {

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        return dayFormat.format(date);
    }

    /**
     * Keeps each slot whose start hour is at or below the selected hour and whose end hour is at
     * or above it. Both ends are inclusive, and only the hour parts are compared. An empty input
     * gives an empty list without reading selectedTime.
     */
    private List<SlotDetails> getFilteredSlotData(List<SlotDetails> slotDetailsList) {

        List<SlotDetails> filteredSlotDetails = new ArrayList<>();
        if (slotDetailsList.size() > 0) {

            // This needs a colon in selectedTime; every value assigned in this class has one. This
            // local int shadows the selectedTime field for the rest of the method.
            String strPrefixSelectedTime = selectedTime.substring(0, selectedTime.indexOf(':'));
            int selectedTime = Integer.parseInt(strPrefixSelectedTime);

            // Create dateformat parser based on API response
            SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            for (SlotDetails slot : slotDetailsList) {

                try {

                    // Parse date using above dateformat parser
                    Date slotStartTime = requiredDateFormat.parse(slot.getSlotStartTime());
                    // Parse the required information from date object
                    SimpleDateFormat parseTimeFormat = new SimpleDateFormat("H");
                    // Parse the time according the above SimpleDateFormat parser
                    String parsedSlotStartTimeHour = parseTimeFormat.format(slotStartTime);
                    // Repeat the above steps for slot end time
                    Date slotEndTime = requiredDateFormat.parse(slot.getSlotEndTime());
                    String parsedSlotEndTimeHour = parseTimeFormat.format(slotEndTime);
                    int nextSlotTime = Integer.parseInt(parsedSlotStartTimeHour);
                    int nextSlotEndTime = Integer.parseInt(parsedSlotEndTimeHour);

                    // Check if selected time is in range of slot
                    if (selectedTime >= nextSlotTime && selectedTime <= nextSlotEndTime) {

                        filteredSlotDetails.add(slot);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }

        return filteredSlotDetails;
    }

    /**
     * Moves all three column dates back three days, updates the date and weekday labels,
     * re-enables next, and disables previous once the new first date falls before minDate. It then
     * requests slots for the new dates.
     */
    private void handlePreviousButtonClick(View view) {

        try {

            next_button.setClickable(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                next_button_text.setTextColor(getColor(R.color.navy));
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date selectedSlotTargetDate = simpleDateFormat.parse(selectedDate);

            // Create a Calendar to move the shown dates three days back
            Calendar calendar = Calendar.getInstance();
            long currentTime = System.currentTimeMillis();
            Timestamp messageTimeStamp = new Timestamp(currentTime);
            calendar.setTimeInMillis(messageTimeStamp.getTime());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.setTime(selectedSlotTargetDate);
            calendar.add(Calendar.DATE, -3);
            // For example, with minDate at T+1, moving back from T+3 gives T, which is before T+1,
            // so previous is disabled.
            Date selectedslotDate = calendar.getTime();

            calendar.setTime(selectedslotDate);
            calendar.add(Calendar.DATE, 1);
            Date nextSlotDate = calendar.getTime();

            calendar.setTime(selectedslotDate);
            calendar.add(Calendar.DATE, 2);
            Date nextToNextSlotDate = calendar.getTime();

            selectedDate = getDate(dateFormat.format(selectedslotDate));
            date_text.setText(selectedDate);
            nextDate = getDate(dateFormat.format(nextSlotDate));
            nextToNextDate = getDate(dateFormat.format(nextToNextSlotDate));
            selected_date_text.setText(selectedDate);
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String selectedDayOfWeek = getDayOfWeek(selectedslotDate);
            String nextDayOfWeek = getDayOfWeek(nextSlotDate);
            String nextToNextDayOfWeek = getDayOfWeek(nextToNextSlotDate);

            selected_day_text.setText(selectedDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextToNextDayOfWeek);

            // This is the only place in the method where previous is disabled; it is never
            // re-enabled here because moving back cannot reach the end of the range.
            if (selectedslotDate.before(minDate)) {

                previous_button.setClickable(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    previous_button_text.setTextColor(getColor(R.color.text_color_opacity));
                }
            }


            // The new dates are already in the static fields, which getTimeSlotData reads.
            getTimeSlotData();

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Moves all three column dates forward three days, re-enables previous, and disables next once
     * the third column reaches maxDate. It then requests slots for the new dates.
     */
    private void handleNextButtonClick(View view) {

        try {

            previous_button.setClickable(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                previous_button_text.setTextColor(getColor(R.color.navy));
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date selectedSlotTargetDate = simpleDateFormat.parse(selectedDate);

            // Create a Calendar to move the shown dates three days forward
            Calendar calendar = Calendar.getInstance();
            long currentTime = System.currentTimeMillis();
            Timestamp messageTimeStamp = new Timestamp(currentTime);
            calendar.setTimeInMillis(messageTimeStamp.getTime());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.setTime(selectedSlotTargetDate);
            calendar.add(Calendar.DATE, 3);
            // For example, with maxDate at T+14 and columns starting at T, four presses give
            // columns T+12 to T+14; the third column equals maxDate, so next is disabled.
            Date selectedslotDate = calendar.getTime();

            calendar.setTime(selectedslotDate);
            calendar.add(Calendar.DATE, 1);
            Date nextSlotDate = calendar.getTime();

            calendar.setTime(selectedslotDate);
            calendar.add(Calendar.DATE, 2);
            Date nextToNextSlotDate = calendar.getTime();

            selectedDate = getDate(dateFormat.format(selectedslotDate));
            date_text.setText(selectedDate);
            nextDate = getDate(dateFormat.format(nextSlotDate));
            nextToNextDate = getDate(dateFormat.format(nextToNextSlotDate));
            selected_date_text.setText(selectedDate);
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String selectedDayOfWeek = getDayOfWeek(selectedslotDate);
            String nextDayOfWeek = getDayOfWeek(nextSlotDate);
            String nextToNextDayOfWeek = getDayOfWeek(nextToNextSlotDate);

            selected_day_text.setText(selectedDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextToNextDayOfWeek);

            // If next to next slot date is not before the maximum allowed date we will disable the next button
            if (nextToNextSlotDate.before(maxDate) == false) {

                next_button.setClickable(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    next_button_text.setTextColor(getColor(R.color.text_color_opacity));
                }
            }

            getTimeSlotData();

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /*

    OnClick -> Date Picker

     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Set by setActivityInstance before the dialog is shown. If the fragment has been
         * recreated without it, onDateSet falls back to getActivity().
         */
        BookAServiceTimeSlotSelection activity;

        /**
         * Opens on today's date, limited to the window from 24 hours after now to 14 days after
         * that.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // One day is 1000*60*60*24 = 86,400,000 ms, and 14 days is 1,209,600,000 ms. That
            // stays below Integer.MAX_VALUE (2,147,483,647), so the int product does not overflow
            // before it is added to the long.
            long now = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
            datePickerDialog.getDatePicker().setMinDate(now);
            datePickerDialog.getDatePicker().setMaxDate(now + (1000 * 60 * 60 * 24 * 14));

            return datePickerDialog;
        }

        /**
         * Same conversion as the outer getDate, kept here so the static fragment needs no activity
         * instance for it.
         */
        private String getDate(String dateTime) {

            String date = "";
            try {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                date = dateFormatter.format(dateFormat.parse(dateTime));
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            return date;
        }

        private String getDayOfWeek(Date date) {

            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            return dayFormat.format(date);
        }

        /**
         * Sets the picked date as the first column, sets the next two days, and updates the
         * labels. It then sets both buttons against minDate and maxDate and asks the host activity
         * for slots.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is zero-based, hence the +1. For example, day 5 of month index 2 gives
            // "5/3/" plus the year; the default lenient parser accepts single digits for
            // "dd/MM/yyyy".
            String selectedDateString = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                Date date = Calendar.getInstance().getTime();
                Date selectedDate = formatter.parse(selectedDateString);

                // Get Time
                long currentTime = System.currentTimeMillis();
                Timestamp messageTimeStamp = new Timestamp(currentTime);
                Calendar messageTimeCalendar = Calendar.getInstance();
                messageTimeCalendar.setTimeInMillis(messageTimeStamp.getTime());
                messageTimeCalendar.set(Calendar.SECOND, 0);
                messageTimeCalendar.set(Calendar.MILLISECOND, 0);
                messageTimeCalendar.set(Calendar.MINUTE, 0);
                messageTimeCalendar.set(Calendar.HOUR_OF_DAY,0);
                Date selectedslotDate = selectedDate;
                // Writes the outer class's static field, which the local variable of the same name
                // hides.
                BookAServiceTimeSlotSelection.selectedDate = getDate(dateFormat.format(selectedDate));
                date_text.setText(getSelectedDate());

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(messageTimeStamp.getTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.setTime(selectedDate);
                calendar.add(Calendar.DATE, 1);
                Date nextSlotDate = calendar.getTime();

                calendar.setTime(selectedDate);
                calendar.add(Calendar.DATE, 2);
                Date nextToNextSlotDate = calendar.getTime();

                nextDate = getDate(dateFormat.format(nextSlotDate));
                nextToNextDate = getDate(dateFormat.format(nextToNextSlotDate));
                selected_date_text.setText(getSelectedDate());
                next_date_text.setText(nextDate);
                next_to_next_date_text.setText(nextToNextDate);

                String selectedDayOfWeek = getDayOfWeek(selectedslotDate);
                String nextDayOfWeek = getDayOfWeek(nextSlotDate);
                String nextToNextDayOfWeek = getDayOfWeek(nextToNextSlotDate);

                selected_day_text.setText(selectedDayOfWeek);
                next_day_text.setText(nextDayOfWeek);
                next_to_next_day_text.setText(nextToNextDayOfWeek);

                // Previous is enabled unless the picked date is before minDate. Next is enabled
                // only when both the picked date and the third column's date are before maxDate.
                if(selectedslotDate.before(minDate)){

                    previous_button.setClickable(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        previous_button_text.setTextColor(view.getContext().getColor(R.color.text_color_opacity));
                    }
                }else {

                    previous_button.setClickable(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        previous_button_text.setTextColor(view.getContext().getColor(R.color.navy));
                    }
                }

                if(selectedslotDate.before(maxDate) && nextToNextSlotDate.before(maxDate) == true){

                    next_button.setClickable(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        next_button_text.setTextColor(view.getContext().getColor(R.color.navy));
                    }
                }else {

                    next_button.setClickable(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        next_button_text.setTextColor(view.getContext().getColor(R.color.text_color_opacity));
                    }
                }


                // getTimeSlotData is private to the outer class; the nested class can still call
                // it on the host instance.
                BookAServiceTimeSlotSelection host = activity != null ? activity : (BookAServiceTimeSlotSelection) getActivity();
                host.getTimeSlotData();

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }

        public void setActivityInstance(BookAServiceTimeSlotSelection activity){

            this.activity = activity;
        }
    }

    /**
     * Passes this activity to the fragment so onDateSet can start the slot fetch.
     */
    private void showDatePickerDialog(View v) {

        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setActivityInstance(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Asks for the dealer's pick-up/drop rate slabs. A non-empty list both marks the service as
     * offered and shows the whole pick-up/drop section with the rates; anything else hides the
     * section.
     */
    private void getPickUpAndDropData() {

        try {

            if (checkForInternet()) {

                showProgressDialogLocal();
                String strRateSlabSchemaId = whoAmIData.getSchemaId("PickAndDropRateSlab");

                Call<PickList> call = BajajApplication.getmAPIService().getPickUpAndDropRateSlabData(strRateSlabSchemaId, dealerCode, authorization);

                call.enqueue(new Callback<PickList>() {

                    @Override
                    public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<PickList> call, @NonNull retrofit2.Response<PickList> response) {

                        hideProgressDialogLocal();
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().isIsRequestSuccessfull()
                                && response.body().getData() != null
                                && response.body().getData().size() > 0) {

                            isPickUpAndDropServiceAvailableForDealer = true;
                            pickup_drop_service_entire_view.setVisibility(View.VISIBLE);

                            setPickUpAndDropRateSlab(response.body().getData());

                        } else {

                            isPickUpAndDropServiceAvailableForDealer = false;
                            pickup_drop_service_entire_view.setVisibility(View.GONE);
                        }
                    }
                });

            } else {

                showInternetDialog();
            }
        } catch (Exception ex) {

            hideProgressDialogLocal();
            ex.printStackTrace();
        }
    }

    /**
     * Lists the rate slabs in a one-column grid without its own nested scrolling.
     */
    private void setPickUpAndDropRateSlab(List<Datum> dataList) {

        PickUpDropRatesAdapter pickUpDropRatesAdapter = new PickUpDropRatesAdapter(dataList);
        RecyclerView.LayoutManager rateSlabLayoutManager = new GridLayoutManager(this, 1);
        rate_slab_recyclerview.setLayoutManager(rateSlabLayoutManager);
        rate_slab_recyclerview.setItemAnimator(new DefaultItemAnimator());
        rate_slab_recyclerview.setNestedScrollingEnabled(false);
        rate_slab_recyclerview.setAdapter(pickUpDropRatesAdapter);
    }

    /**
     * Asks for the dealer's self-declaration record. When a first record exists, it is stored, the
     * flag is set and the declaration views are shown. Otherwise only the flag is cleared and the
     * views keep their layout visibility.
     */
    private void getSelfDeclarationData() {

        try {

            if (checkForInternet()) {

                showProgressDialogLocal();
                String strSelfDeclarationSchemaId = whoAmIData.getSchemaId("SelfDeclarationRoot");

                Call<PickList> call = BajajApplication.getmAPIService().getSelfDeclaration(strSelfDeclarationSchemaId, dealerCode, authorization);

                call.enqueue(new Callback<PickList>() {

                    @Override
                    public void onFailure(@NonNull Call<PickList> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<PickList> call, @NonNull retrofit2.Response<PickList> response) {

                        hideProgressDialogLocal();
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().isIsRequestSuccessfull()
                                && response.body().getData() != null
                                && response.body().getData().size() > 0
                                && response.body().getData().get(0) != null) {

                            isSelfDeclarationAvailableForDealer = true;
                            selfDeclarationData = response.body().getData().get(0);
                            self_declaration_layout.setVisibility(View.VISIBLE);
                            self_declaration_line.setVisibility(View.VISIBLE);
                            declaration_text.setVisibility(View.VISIBLE);

                        } else {

                            isSelfDeclarationAvailableForDealer = false;
                        }
                    }
                });

            } else {

                showInternetDialog();
            }
        } catch (Exception ex) {

            hideProgressDialogLocal();
            ex.printStackTrace();
        }
    }

    /**
     * initDates must set the static dates and minDate/maxDate before the fetch reads them.
     * selectedTime must be set because the fetch callback runs the hour filter.
     */
    private void initDataForTimeSlot() {

        initDates();
        selectedTime = "9:00"; // Default time 9 AM
        time_text.setText(selectedTime);
        getTimeSlotData();
    }

    /**
     * Sets the first column to tomorrow at midnight and the next two columns to the following
     * days. It also fixes minDate and maxDate relative to tomorrow and starts with previous
     * disabled.
     */
    private void initDates() {

        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date date = Calendar.getInstance().getTime();

            // We will add 1 day to the current date since we wont show past date data
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            Date incrementedDate = calendar.getTime();

            // This is used to get the exact current time with accuracy of milliseconds
            long currentTime = System.currentTimeMillis();
            Timestamp messageTimeStamp = new Timestamp(currentTime);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(messageTimeStamp.getTime());

            // We are not required the Minutes and seconds value in the data so setting the values to 0 here
            calendar.setTime(date);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            // After clearing the time fields, adding one day gives tomorrow at midnight, so later
            // comparisons between parsed "dd-MMM-yyyy" dates line up exactly.
            calendar.add(Calendar.DATE,1);

            Date selectedDateObject = calendar.getTime();
            selectedDate = getDate(dateFormat.format(selectedDateObject)); // Save the date to a global member later used in filtering the selected date
            date_text.setText(selectedDate); // Set the selected date in text field

            calendar.setTime(selectedDateObject);
            calendar.add(Calendar.DATE, 1);
            Date nextDateObject = calendar.getTime();

            calendar.setTime(selectedDateObject);
            calendar.add(Calendar.DATE, 2);
            Date nextToNextDateObject = calendar.getTime();

            nextDate = getDate(dateFormat.format(nextDateObject)); // Save the date to a global member later used in filtering the next date
            nextToNextDate = getDate(dateFormat.format(nextToNextDateObject)); // Save the date to a global member later used in filtering the next to next date

            selected_date_text.setText(selectedDate); // Set the selected date in text field
            next_date_text.setText(nextDate);
            next_to_next_date_text.setText(nextToNextDate);

            String selectedDayOfWeek = getDayOfWeek(selectedDateObject);
            String nextDayOfWeek = getDayOfWeek(nextDateObject);
            String nextToNextDayOfWeek = getDayOfWeek(nextToNextDateObject);

            selected_day_text.setText(selectedDayOfWeek);
            next_day_text.setText(nextDayOfWeek);
            next_to_next_day_text.setText(nextToNextDayOfWeek);

            // Saving the min and max date allowed value, if the selected date is in range of the below range we will allow the user to
            // slide the next or previous button and if not then we will restrict the user to slide previous or next button.
            calendar.setTime(selectedDateObject);
            calendar.add(Calendar.DATE, 1);
            // With tomorrow as day T, minDate is T+1 and maxDate is T+14.
            minDate = calendar.getTime();

            calendar.setTime(selectedDateObject);
            calendar.add(Calendar.DATE, 14);
            maxDate = calendar.getTime();

            // The first column starts at the earliest allowed day, so there is nothing earlier to
            // show.
            previous_button.setClickable(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                previous_button_text.setTextColor(getColor(R.color.text_color_opacity));
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Sends the dealer code and the request date to the slot endpoint and stores the returned
     * three-day lists. The callback runs the hour filter whether the call succeeds or fails. The
     * request date is normally the first column's date, apart from the one-day-before case below.
     */
    private void getTimeSlotData() {

        try {

            if (checkForInternet()) {
                showProgressDialogLocal();
                String strBookServiceAgentSchemaId = whoAmIData.getSchemaId("ServiceBookingAgent");
                // Any slot chosen earlier belongs to the old dates, so the selection is cleared
                // before the new data arrives.
                finalSelectedSlotStartTime = "";
                isOneDayBeforeCurrentDay = false;
                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                SimpleDateFormat dateFormatForAPI = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date requiredDate = requiredDateFormat.parse(selectedDate);

                // Adding data required next to next date
                Calendar calendar = Calendar.getInstance();
                long currentTime = System.currentTimeMillis();
                Timestamp messageTimeStamp = new Timestamp(currentTime);
                calendar.setTimeInMillis(messageTimeStamp.getTime());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.setTime(requiredDate);
                calendar.add(Calendar.DATE, 3);
                Date nextToNextSlotDate = calendar.getTime();

                String slotRequestDate;

                // Checking if min date is same as next to next date data
                if (nextToNextSlotDate.equals(minDate)) {

                    // Next to next slot will hold selected date time slot information
                    isOneDayBeforeCurrentDay = true;
                    // Date.equals needs an exact match, and both values are at midnight. With
                    // minDate at T+1, a first column at T-2 triggers this, and the request asks
                    // for T, the first allowed day.
                    calendar.setTime(minDate);
                    calendar.add(Calendar.DATE, -1);
                    slotRequestDate = requiredDateFormat.format(calendar.getTime());
                } else {

                    slotRequestDate = selectedDate;
                }

                // The endpoint takes the date as "yyyy-MM-dd".
                String dateParam = getFormattedDate(slotRequestDate);

                JSONObject dataJsonObject = new JSONObject();

                try {

                    dataJsonObject.put("DealerCode", dealerCode);
                    dataJsonObject.put("SelectedDate", dateParam);
                    dataJsonObject.put("OrganizationType", 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The lists are emptied before the call, so a failed call filters to empty columns
                // rather than showing slots for the old dates.
                selectedDaySlots = new ArrayList<>();
                nextDaySlots = new ArrayList<>();
                nextToNextDaySlots = new ArrayList<>();


                // The schema id, the fixed identifier and the JSON body are sent as separate
                // arguments, together with the bearer header.
                Call<SlotDataResponse> call = BajajApplication.getmAPIService().getServiceTimeSlots(strBookServiceAgentSchemaId, "2156b8a2-ec3d-4e67-88c8-8eb73aa87257", dataJsonObject.toString(), authorization);

                call.enqueue(new Callback<SlotDataResponse>() {

                    @Override
                    public void onFailure(@NonNull Call<SlotDataResponse> call, @NonNull Throwable t) {
                        hideProgressDialogLocal();
                        // Runs the filter even on failure, so the columns show empty placeholders
                        // instead of stale slots.
                        filterDataBasedOnSelectedTime();
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(@NonNull Call<SlotDataResponse> call, @NonNull retrofit2.Response<SlotDataResponse> response) {

                        hideProgressDialogLocal();
                        if (response.isSuccessful()
                                && response.body() != null
                                && response.body().getIsRequestSuccessfull()
                                && response.body().getData() != null) {

                            // In the normal case, each column takes the response's list only when
                            // it is non-empty; otherwise it keeps the empty list set before the
                            // call.
                            if (isOneDayBeforeCurrentDay == false) {

                                if (response.body().getData().getSelectedDate() != null

                                        && response.body().getData().getSelectedDate().size() > 0) {

                                    selectedDaySlots = response.body().getData().getSelectedDate();
                                }

                                if (response.body().getData().getNextDay() != null
                                        && response.body().getData().getNextDay().size() > 0) {

                                    nextDaySlots = response.body().getData().getNextDay();
                                }

                                if (response.body().getData().getNextToNextDay() != null
                                        && response.body().getData().getNextToNextDay().size() > 0) {

                                    nextToNextDaySlots = response.body().getData().getNextToNextDay();
                                }


                            } else {

                                // The response's first-day list is the first allowed day, which is
                                // shown in the third column; the other two columns stay empty.
                                nextToNextDaySlots = response.body().getData().getSelectedDate();
                            }
                        }

                        // Reached on every response, including unsuccessful ones.
                        filterDataBasedOnSelectedTime();

                    }
                });

            } else {

                showInternetDialog();
            }
        } catch (Exception ex) {

            hideProgressDialogLocal();
            ex.printStackTrace();
        }
    }

    /**
     * Converts "dd-MMM-yyyy" to "yyyy-MM-dd". It returns "" if parsing fails.
     */
    private String getFormattedDate(String dateString) {

        String formattedDate = "";
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            formattedDate = dateFormat.format(simpleDateFormat.parse(dateString));
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Draws the step header with date/time as the current step: its label is bold and its selected
     * icon is shown. The dealer, estimate and declaration steps use the light font and their
     * unselected icons, and the dealer step gets the tick drawable.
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


        Typeface typeface_bold_ubuntu = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntubold);
        Typeface typeface_light_ubuntu = ResourcesCompat.getFont(getBaseContext(), R.font.ubuntulight);


        delaer_text.setTypeface(typeface_light_ubuntu);
        datetime_text.setTypeface(typeface_bold_ubuntu);
        estimate_text.setTypeface(typeface_light_ubuntu);
        declaration_text.setTypeface(typeface_light_ubuntu);

        dealer_unselected_image.setVisibility(View.VISIBLE);
        dealer_selected_image.setVisibility(View.GONE);

        datetime_unselected_image.setVisibility(View.GONE);
        datetime_selected_image.setVisibility(View.VISIBLE);

        estimate_unselected_image.setVisibility(View.VISIBLE);
        estimate_selected_image.setVisibility(View.GONE);

        declaration_unselected_image.setVisibility(View.VISIBLE);
        declaration_selected_image.setVisibility(View.GONE);

        dealer_unselected_image.setImageResource(R.drawable.ic_blue_tick_new);

    }

    // Re-shows the progress dialog periodically while mIsRunning is set
    private void startTimer() {
        try {

            mTimer1 = new Timer();
            TimerTask progressTask = new TimerTask() {
                @Override
                public void run() {
                    mTimerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && mIsRunning) {
                                try {
                                    progressDialog.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            };
            mTimer1.schedule(progressTask, 1000L, 5000L);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void stopTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1.purge();
        }
    }

    /**
     * Creates and shows a non-cancelable dialog only when none exists. Calls made while one exists
     * do nothing, so overlapping requests share a single dialog.
     */
    public  void showProgressDialogLocal() {
        try {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("loading");
                progressDialog.setCancelable(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only when it is showing and has a window, then drops the reference. The
     * next show call then creates a fresh dialog.
     */
    public  void hideProgressDialogLocal() {
        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.getWindow() != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Logs an analytics event and then shows the error text in a custom popup whose done button
     * dismisses it. Every validation message on this screen goes through here.
     */
    public void staticErrorpopupRemote(String strText) {
        try {

            BajajApplication.postAnalyticsActions("MC ERROR POPUP", "MC ERROR POPUP");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.error_popup, null);

            TextView popupText = (TextView) dialogView.findViewById(R.id.PopupText);
            popupText.setText(strText);

            Button popupDone = (Button) dialogView.findViewById(R.id.popupDone);

            builder.setView(dialogView);
            final AlertDialog dialog = builder.show();

            popupDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
