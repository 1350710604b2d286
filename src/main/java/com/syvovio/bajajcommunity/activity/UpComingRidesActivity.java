/*
 * Shows a list of rides, either upcoming or previous, that arrives as JSON in the launching
 * intent, grouped by event type, and lets the user narrow it with a full-screen filter dialog.
 * onCreate deserializes the list with Gson into rideListItem and keeps the same full list in
 * rideListItemData. setRecycler rebuilds the RecyclerView adapter from getDataSource, which turns
 * the current list into a header row and a section for each event type. The filter dialog stores
 * its choices (city, date, maximum distance, event types) in activity fields that outlive each
 * opening, and its Apply button calls setRecycler(true) to rebuild rideListItem from the full
 * list. The static startDate view is shared between the dialog and DatePickerFragment and is
 * cleared in onDestroy.
 */
package com.syvovio.bajajcommunity.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Datum;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.UpcomingRidesAdapter;
import com.syvovio.bajajcommunity.adapters.holder.UpcomingRideViewHolder;
import com.syvovio.bajajcommunity.models.ServicesSectionOrRow;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.RecyclerTouchListener;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnItemSelectedListener so the touch listeners built in setRecycler can forward row
 * taps and long presses to onMenuItemSelected and onMenuLongClick.
 */
public class UpComingRidesActivity extends BaseActivity implements OnItemSelectedListener {


    /**
     * The list currently shown; setRecycler replaces it with the filter result, and a reset points
     * it back at rideListItemData.
     */
    public List<Datum> rideListItem;
    /**
     * Built fresh by each filter pass in setRecycler from rideListItemData, then assigned to
     * rideListItem.
     */
    public List<Datum> rideListItemFinal;
    /**
     * Per-type buckets; getDataSource nulls all four on each call and recreates only those that
     * receive a ride, so a null bucket means no ride of that type.
     */
    public List<Datum> dayRideListItem;
    public List<Datum> breakFastRideListItem;
    public List<Datum> overNightRideListItem;
    public List<Datum> trackSessionRideListItem;
    /**
     * Mode key from the intent: "UpcommingData" or "PreviousData" selects which JSON extra
     * onCreate reads and which analytics names are sent; it is also handed to
     * UpcomingRidesAdapter.
     */
    public String RideData;
    /**
     * The unfiltered list from the intent; filtering always starts from it, so repeated filters do
     * not narrow an already filtered result.
     */
    public List<Datum> rideListItemData;
    String title;
    /**
     * Deserialized intent list; the filter icon opens the dialog only when it holds at least one
     * ride.
     */
    List<Datum> intentRideList;
    Dialog filterDialog;
    /**
     * Static so DatePickerFragment, a static nested class with no reference to this activity, can
     * write the picked date into the dialog's date field; SetIds assigns it each time the dialog
     * is created.
     */
    public static TextView startDate;
    /**
     * Set by the dialog's refresh icon and cleared each time the filter icon opens the dialog;
     * while true, Apply and setRecycler(false) restore the full list instead of filtering.
     */
    boolean resetFilter;
    /**
     * Maximum ride distance in km for filtering; it seeds the seek bar, starts at 100, and changes
     * only when the user releases the seek bar or taps refresh, which sets 0.
     */
    Integer filterkmdistance = 100;
    /**
     * The date text last applied, in "d MMMM, yyyy" form; it stays empty until the first Apply,
     * and while empty the dialog shows today's date.
     */
    String selectedDate = "";
    String appliedDate = "";
    /**
     * City chosen at the last Apply; the filter keeps only rides whose getRideFrom() equals it,
     * and the dialog reselects it on reopening.
     */
    String selectedCity = "";
    public int FILTER_RIDE_DATA = 9;
    /**
     * Every non-null ride start city from the intent list, in list order and with repeats kept; it
     * backs the city spinner.
     */
    ArrayList<String> rideFromList = new ArrayList<>();
    /**
     * Filled by Apply with the four type fields below in the order breakfast, day, overnight,
     * track; an empty entry means that type is off.
     */
    ArrayList<String> eventTypeFilters = new ArrayList<>();
    /**
     * Each type field is "" when off or its lowercase event type name when on, matching
     * ride.getEventType().toLowerCase() in setRecycler.
     */
    String breakfastFilter = "";
    String dayFilter = "";
    String overnightFilter = "";
    String trackFilter = "";
    Button backButton;
    public String mCommunityID = "";
    /**
     * The touch listener last attached by setRecycler, kept so the next rebuild can remove it
     * before adding a new one.
     */
    private RecyclerTouchListener upcomingRideTouchListener;

    /**
     * Groups the rides by event type into a row and a section per type for the adapter.
     */
    private List<ServicesSectionOrRow> getDataSource() {

        // Example: for rides typed Breakfast, Day, Breakfast the result is [row "Day Ride", Day
        // section with the Day ride, row "Breakfast Ride", Breakfast section with the first
        // Breakfast ride]. Types always appear in the order Day, Breakfast, Overnight, Track,
        // whatever the ride order, and a null or empty rideListItem gives an empty list.
        List<ServicesSectionOrRow> data = new ArrayList<>();

        if (rideListItem != null) {
            // Clearing the buckets first keeps rides from an earlier call, such as one made before
            // filtering, from carrying over into this one.
            dayRideListItem = null;
            breakFastRideListItem = null;
            overNightRideListItem = null;
            trackSessionRideListItem = null;
            if (rideListItem.size() > 0) {
                for (Datum rideItemData : rideListItem) {
                    // The type is compared in lower case, so "Day Ride" and "DAY RIDE" both match;
                    // a ride whose type matches none of the four names lands in no bucket and is
                    // not shown. Each ride's getEventType() must be non-null, since it is
                    // dereferenced here.
                    if (rideItemData.getEventType().toLowerCase().equals("day ride")) {
                        if (dayRideListItem == null) {
                            dayRideListItem = initializeList(Datum.class);
                        }
                        dayRideListItem.add(rideItemData);
                    }
                    if (rideItemData.getEventType().toLowerCase().equals("breakfast ride")) {
                        if (breakFastRideListItem == null) {
                            breakFastRideListItem = initializeList(Datum.class);
                        }
                        breakFastRideListItem.add(rideItemData);
                    }
                    if (rideItemData.getEventType().toLowerCase().equals("overnight ride")) {
                        if (overNightRideListItem == null) {
                            overNightRideListItem = initializeList(Datum.class);
                        }
                        overNightRideListItem.add(rideItemData);
                    }
                    if (rideItemData.getEventType().toLowerCase().equals("track session")) {
                        if (trackSessionRideListItem == null) {
                            trackSessionRideListItem = initializeList(Datum.class);
                        }
                        trackSessionRideListItem.add(rideItemData);
                    }
                }
                // Each present type contributes a header row and one section built from only the
                // first ride of its bucket (index 0); a bucket is non-empty whenever it is
                // non-null.
                if (dayRideListItem != null) {
                    data.add(ServicesSectionOrRow.createRow("Day Ride"));
                    data.add(ServicesSectionOrRow.createSection("Day Ride", 0, dayRideListItem.get(0)));
                }
                if (breakFastRideListItem != null) {
                    data.add(ServicesSectionOrRow.createRow("Breakfast Ride"));
                    data.add(ServicesSectionOrRow.createSection("Breakfast Ride", 0, breakFastRideListItem.get(0)));
                }
                if (overNightRideListItem != null) {
                    data.add(ServicesSectionOrRow.createRow("Overnight Ride"));
                    data.add(ServicesSectionOrRow.createSection("Overnight Ride", 0, overNightRideListItem.get(0)));
                }
                if (trackSessionRideListItem != null) {
                    data.add(ServicesSectionOrRow.createRow("Track Session"));
                    data.add(ServicesSectionOrRow.createSection("Track Session", 0, trackSessionRideListItem.get(0)));
                }
            }
        }

        return data;
    }

    /**
     * Receives each row tap forwarded by the touch listener that setRecycler attaches; the body is
     * empty, so a tap has no effect here.
     */
    @Override
    public void onMenuItemSelected(View itemView, int position) {
    }

    @Override
    public void onMenuLongClick(View itemView, int position) {
    }

    /**
     * Date picker shown from the filter dialog; it opens on today's date and writes the chosen
     * date into the static startDate field, in the same "d MMMM, yyyy" form that setRecycler later
     * parses from selectedDate.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Calendar.getInstance() uses the device's default time zone, so the picker opens on
            // the local current day.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String strDate = null;
            try {
                // DatePicker months are zero-based, so month index 0 becomes 1; the string uses
                // unpadded numbers, which the "dd/MM/yyyy" parser still accepts.
                strDate = day + "/" + (month + 1) + "/" + year;
                @SuppressLint("SimpleDateFormat") SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = inputFormat.parse(strDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No locale is passed, so the month name follows the device's default locale, the
                // same default that setRecycler uses when it parses this text back.
                SimpleDateFormat outputFormat = new SimpleDateFormat("d MMMM, yyyy");
                String formattedDate = outputFormat.format(date);
                startDate.setText(formattedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Ignores its class argument and always returns a new empty ArrayList.
     */
    private List<Datum> initializeList(Class<? extends Datum> aClass) {
        return new ArrayList<Datum>();
    }
    /**
     * Rebuilds the ride list view. With isfilter true it first recomputes rideListItem from the
     * full list using the dialog's stored choices and dismisses the dialog only when something
     * matched. With false it shows rideListItem as it is, or the full list after a reset. A
     * ParseException from any date stops the whole pass and leaves rideListItem unchanged; callers
     * catch it.
     */
    final void setRecycler(final Boolean isfilter) throws ParseException {
        RecyclerView mRecyclerView;
        if (isfilter) {
            if (selectedDate != null) {
                rideListItemFinal = initializeList(Datum.class);
                // selectedDate is the text of the dialog's date field, so it must match "d MMMM,
                // yyyy" in the default locale, as produced by DatePickerFragment and
                // setCurrentDateTime; the parsed value is midnight at the start of that day.
                Date appliedFilterDate = new SimpleDateFormat("d MMMM, yyyy").parse(selectedDate);
                for (Datum ride : rideListItemData) {
                    // The 'Z' is matched as a literal character, so the timestamp is read in the
                    // device's default time zone, not as UTC; a start date that does not fit this
                    // pattern throws and ends the filter pass.
                    Date rideStartDate =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(ride.getEventStartDate());
                    // A ride passes only if it starts after midnight at the start of the chosen
                    // day (before() is strict, so a start exactly at that midnight is dropped) and
                    // a city has been applied.
                    if (appliedFilterDate.before(rideStartDate) && selectedCity != "") {
                        // The distance bound is inclusive: with filterkmdistance 100, a 100 km
                        // ride passes and a 101 km ride does not; the city must equal
                        // getRideFrom() exactly, case included.
                        if (ride.getRideKm() <= filterkmdistance && selectedCity.equals(ride.getRideFrom())) {
                            // A ride passes when its lowercase type is one of the selected types,
                            // or when no type is selected at all. Example: filters ["", "day
                            // ride", "", ""] keep only day rides, while ["", "", "", ""] keep
                            // every type.
                            if (eventTypeFilters.contains(ride.getEventType().toLowerCase()) || (!eventTypeFilters.contains("day ride") && !eventTypeFilters.contains("breakfast ride") && !eventTypeFilters.contains("overnight ride") && !eventTypeFilters.contains("track session"))) {
                                rideListItemFinal.add(ride);
                            }
                        }
                    } else {
                        // a ride not after the chosen date is skipped
                        continue;
                    }
                }
                // rideListItemData is untouched, so the next Apply or reset starts again from the
                // full list.
                rideListItem = rideListItemFinal;
            }
            // With no match the dialog stays open and rideListItem holds the empty result until
            // the next Apply or reset.
            if (rideListItem.size() > 0) {
                // Only this filtered path dismisses filterDialog, and it is reached from the
                // dialog's Apply button, so the dialog exists here.
                filterDialog.dismiss();
                mRecyclerView = (RecyclerView) findViewById(R.id.recycle_ridescategories);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // A new adapter is built on every call from getDataSource(), which regroups the
                // current rideListItem.
                RecyclerView.Adapter<UpcomingRideViewHolder> adapter = new UpcomingRidesAdapter(getDataSource(), UpComingRidesActivity.this, RideData);
                mRecyclerView.setAdapter(adapter);
                RecyclerTouchListener touchListener = new RecyclerTouchListener(UpComingRidesActivity.this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        onMenuItemSelected(view, position);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                        onMenuLongClick(view, position);
                    }
                });
                // The old listener is removed first; otherwise each rebuild would stack another
                // listener on the same RecyclerView and one tap would be handled several times.
                if (upcomingRideTouchListener != null) {
                    mRecyclerView.removeOnItemTouchListener(upcomingRideTouchListener);
                }
                upcomingRideTouchListener = touchListener;
                mRecyclerView.addOnItemTouchListener(touchListener);
                adapter.notifyDataSetChanged();
            } else {
                Errorpopup("No data available. Please modify your filter criteria");
            }
        } else {
            // After the refresh icon the full intent list replaces the filtered one; otherwise the
            // current list, filtered or not, is shown again.
            if (resetFilter && rideListItemData != null) {
                rideListItem = rideListItemData;
            }
            // This path does not touch filterDialog, so onCreate can call it before any dialog has
            // been created.
            mRecyclerView = (RecyclerView) findViewById(R.id.recycle_ridescategories);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            RecyclerView.Adapter<UpcomingRideViewHolder> adapter = new UpcomingRidesAdapter(getDataSource(), UpComingRidesActivity.this, RideData);
            mRecyclerView.setAdapter(adapter);
            RecyclerTouchListener touchListener = new RecyclerTouchListener(UpComingRidesActivity.this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    onMenuItemSelected(view, position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    onMenuLongClick(view, position);
                }
            });
            if (upcomingRideTouchListener != null) {
                mRecyclerView.removeOnItemTouchListener(upcomingRideTouchListener);
            }
            upcomingRideTouchListener = touchListener;
            mRecyclerView.addOnItemTouchListener(touchListener);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Closes the activity; onCreate wires it to the toolbar back button.
     */
    public void OnBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference to the dialog's date view so it does not outlive this
        // activity.
        startDate = null;
    }
    private ProgressDialog progressDialog;

    private Identity identity_prop;
    private Provision whoAmI_prop;
    private boolean isContactIDPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.community_upcoming_rides_main);
            // The whole method body runs inside one try, so any exception during setup, such as
            // missing extras, is printed and the rest of the setup is skipped.
            RideData = getIntent().getExtras().getString("RideData");
            mCommunityID = getIntent().getExtras().getString("CommunityID");
            // Clears the "VIEWRIDELIST_DATA" entry in Storage each time this screen opens.
            Storage.getInstance().setString("VIEWRIDELIST_DATA", "");
            if (RideData != null && RideData.equals("UpcommingData")) {
                BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY UPCOMING RIDE SCREEN", "MC COMMUNITY UPCOMING RIDE SCREEN");
                Gson gson = new Gson();
                String jsonString = getIntent().getExtras().getString("UpcommingRidesData");
                // The anonymous TypeToken subclass captures the generic type ArrayList<Datum>,
                // which Gson needs to build Datum objects instead of plain maps.
                Type listType = new TypeToken<ArrayList<Datum>>() {
                }.getType();
                intentRideList = new Gson().fromJson(jsonString, listType);
                if (intentRideList != null) {
                    rideListItem = intentRideList;
                    // Both fields refer to the same list object at first; filtering later assigns
                    // a new list to rideListItem and leaves this full list intact.
                    rideListItemData = rideListItem;
                    title = "Upcoming Rides";
                }
            } else if (RideData.equals("PreviousData")) {
                BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY PREVIOUS RIDE SCREEN", "MC COMMUNITY PREVIOUS RIDE SCREEN");
                Gson gson = new Gson();
                String jsonString = getIntent().getExtras().getString("PreviousRidesData");
                Type listType = new TypeToken<ArrayList<Datum>>() {
                }.getType();
                intentRideList = new Gson().fromJson(jsonString, listType);
                if (intentRideList != null) {
                    title = "Previous Rides";
                    rideListItem = intentRideList;
                    rideListItemData = rideListItem;
                }
            }
            // Duplicates are kept, so a city appears in the spinner once per ride that starts
            // there, and the dialog's getPosition lookup finds its first occurrence.
            for (Datum rideItems : rideListItem) {
                if (rideItems != null) {
                    if (rideItems.getRideFrom() != null) {
                        rideFromList.add(rideItems.getRideFrom());
                    }
                }
            }
            backButton = findViewById(R.id.btn_back);
            backButton.setText(title);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBackClick(v);
                }
            });
            // The initial list is drawn only when checkForInternet() returns true, even though the
            // data already came with the intent.
            if (checkForInternet()) {
                try {
                    setRecycler(false);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            ImageView upcommingRideFilter = (ImageView) findViewById(R.id.upcommingRideFilter);
            // The filter icon logs an analytics action named for the current mode, then opens the
            // dialog only when online and when the intent list has rides.
            upcommingRideFilter.setOnClickListener(v -> {
                String eventTitle = "";
                if (RideData != null && RideData.equals("UpcommingData")) {
                    eventTitle = "MC COMMUNITY DETAIL RIDE UPCOMING RIDE FILTER CLICK EVENT";
                } else {
                    eventTitle = "MC COMMUNITY DETAIL RIDE PAST RIDE FILTER CLICK EVENT";
                }
                BajajApplication.postAnalyticsActions(eventTitle, eventTitle);
                if (checkForInternet()) {
                        if (intentRideList != null && intentRideList.size() > 0) {
                            // Clearing resetFilter on each opening stops a refresh from an earlier
                            // opening from making this opening's Apply restore the full list.
                            resetFilter = false;
                            showFilterDialog(rideListItem, rideFromList);
                        } else {
                            Errorpopup("No Rides available.");

                    }
                } else {
                    showInternetDialog();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds and shows the full-screen filter dialog. The anonymous Dialog subclass wires its
     * views in its own onCreate, which Dialog runs on the first show, so setContentView must come
     * before show for SetIds to find them. Its handlers write the user's choices into this
     * activity's fields, and the rideFromList parameter backs the city spinner.
     */
    public void showFilterDialog(List<Datum> rideListItemSource, ArrayList<String> rideFromList) {
        View headerView = View.inflate(this, R.layout.community_ridefilters, null);
        BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY RIDE FILTER SCREEN", "MC COMMUNITY RIDE FILTER SCREEN");
        filterDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {

            SeekBar seekBarDistance;
            Button applyButton;
            Spinner citySpinner;
            public String date;
            public TextView txt_progress;
            ImageView refreshFilterIcon;
            ImageView filterIcon;
            Button dayEnableButton, dayDisableButton, overnightDisableButton, overnightEnableButton, trackEnableButton, trackDisableButton, breakfastEnableButton, breakfastDisableButton;

            // Looks up the views in the dialog's content layout; this also points the static
            // startDate at this dialog's date field.
            private void SetIds() {
                citySpinner = (Spinner) findViewById(R.id.sp_city);
                startDate = findViewById(R.id.date_startdate);
                txt_progress = (TextView) findViewById(R.id.txt_progress);
                applyButton = findViewById(R.id.button_apply);
                dayEnableButton = findViewById(R.id.btn_day_enable);
                dayDisableButton = findViewById(R.id.btn_day_disable);
                overnightDisableButton = findViewById(R.id.btn_overnightdisable);
                overnightEnableButton = findViewById(R.id.btn_overnightenable);
                trackEnableButton = findViewById(R.id.btn_track_enable);
                trackDisableButton = findViewById(R.id.btn_track_disable);
                breakfastEnableButton = findViewById(R.id.btn_breakfast_enable);
                breakfastDisableButton = findViewById(R.id.btn_breakfast_disable);
                seekBarDistance = (SeekBar) findViewById(R.id.seekbar_distance);
                refreshFilterIcon = findViewById(R.id.refreshfilter);
                filterIcon = findViewById(R.id.upcommingRideFilter);
            }

            // Formats today's date as "d MMMM, yyyy" in the default locale, keeps it in the date
            // member and writes it into the date field.
            final void setCurrentDateTime(){
                try {
                    Date currentDate = Calendar.getInstance().getTime();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("d MMMM, yyyy");
                    date = outputFormat.format(currentDate);
                    startDate.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                SetIds();

                // The spinner adapter shows rideFromList as it is, duplicates included.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, rideFromList);
                // Each opening starts with an empty list; every Apply replaces its entries with
                // the four current type fields.
                eventTypeFilters = null;
                // The controls are set from the activity fields, so reopening the dialog shows the
                // choices from the last Apply or refresh.
                txt_progress.setText((filterkmdistance.toString()+" KM"));
                // Inside the dialog, the view with the filter icon id is hidden and the refresh
                // icon is shown.
                filterIcon.setVisibility(View.GONE);
                refreshFilterIcon.setVisibility(View.VISIBLE);
                // An empty selectedDate means nothing has been applied yet, so the field starts at
                // today's date.
                if (selectedDate.equals("")) {setCurrentDateTime();} else {startDate.setText(selectedDate);
                    }
                seekBarDistance.setProgress(filterkmdistance);
                // Each event type has an enable and a disable button, and only one of them is
                // visible at a time; types that are on get their enable button shown here, and the
                // reassignment keeps the same value.
                if (dayFilter.equals("day ride")) {
                    dayDisableButton.setVisibility(View.GONE);
                    dayEnableButton.setVisibility(View.VISIBLE);
                    dayFilter = "day ride";
                }
                if (overnightFilter.equals("overnight ride")) {
                    overnightDisableButton.setVisibility(View.GONE);
                    overnightEnableButton.setVisibility(View.VISIBLE);
                    overnightFilter = "overnight ride";
                }
                if (trackFilter.equals("track session")) {
                    trackDisableButton.setVisibility(View.GONE);
                    trackEnableButton.setVisibility(View.VISIBLE);
                    trackFilter = "track session";
                }
                if (breakfastFilter.equals("breakfast ride")) {
                    breakfastDisableButton.setVisibility(View.GONE);
                    breakfastEnableButton.setVisibility(View.VISIBLE);
                    breakfastFilter = "breakfast ride";
                }
                eventTypeFilters = new ArrayList<>();
                // The spinner gets its adapter only when there are cities; with none it stays
                // empty.
                if (rideFromList != null && rideFromList.size() > 0) {
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(adapter);
                }

                // getPosition returns the index of the first entry equal to selectedCity.
                if (!selectedCity.equals("")) {
                    int spinnerPosition = adapter.getPosition(selectedCity);
                    citySpinner.setSelection(spinnerPosition);
                }

                // This is the dialog's own btn_back, separate from the activity's back button, and
                // it closes only the dialog, leaving the list as it was.
                Button backButton = findViewById(R.id.btn_back);
                backButton.setText("Filters");
                backButton.setOnClickListener(v -> {
                    filterDialog.dismiss();
                });
                // Tapping the visible enable button turns the type off by showing the disable
                // button and clearing the field, and tapping disable turns it back on; the same
                // pattern repeats below for overnight, track and breakfast.
                dayEnableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayEnableButton.setVisibility(View.GONE);
                        dayDisableButton.setVisibility(View.VISIBLE);
                        dayFilter = "";
                    }
                });

                dayDisableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayDisableButton.setVisibility(View.GONE);
                        dayEnableButton.setVisibility(View.VISIBLE);
                        dayFilter = "day ride";
                    }
                });

                overnightDisableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overnightDisableButton.setVisibility(View.GONE);
                        overnightEnableButton.setVisibility(View.VISIBLE);
                        overnightFilter = "overnight ride";
                    }
                });

                overnightEnableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overnightEnableButton.setVisibility(View.GONE);
                        overnightDisableButton.setVisibility(View.VISIBLE);
                        overnightFilter = "";
                    }
                });

                trackEnableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackEnableButton.setVisibility(View.GONE);
                        trackDisableButton.setVisibility(View.VISIBLE);
                        trackFilter = "";
                    }
                });

                trackDisableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackDisableButton.setVisibility(View.GONE);
                        trackEnableButton.setVisibility(View.VISIBLE);
                        trackFilter = "track session";
                    }
                });

                breakfastEnableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        breakfastEnableButton.setVisibility(View.GONE);
                        breakfastDisableButton.setVisibility(View.VISIBLE);
                        breakfastFilter = "";
                    }
                });

                breakfastDisableButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        breakfastDisableButton.setVisibility(View.GONE);
                        breakfastEnableButton.setVisibility(View.VISIBLE);
                        breakfastFilter = "breakfast ride";
                    }
                });

                // Only onStopTrackingTouch stores a value, so the km label and filterkmdistance
                // change when the user lifts the finger, not while dragging.
                seekBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The value is the seek bar's progress, bounded by the range set in the
                        // layout.
                        filterkmdistance = seekBar.getProgress();

                        txt_progress.setText(filterkmdistance.toString() + " KM");
                    }
                });

                // The picked date reaches startDate through DatePickerFragment and is stored only
                // when Apply reads the field.
                startDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(v);
                    }
                });
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // After a refresh, Apply restores the full list and closes the dialog
                            // without reading the controls, so selectedCity, selectedDate and
                            // eventTypeFilters keep their earlier values.
                            if (resetFilter) {
                                setRecycler(false);
                                filterDialog.dismiss();
                                return;
                            }
                            // The spinner's current item becomes the city filter.
                            selectedCity = citySpinner.getSelectedItem().toString();
                            selectedDate = startDate.getText().toString();
                            // appliedDate keeps a copy of the applied date.
                            appliedDate = selectedDate;

                            // The list is rebuilt from the four type fields on every Apply, in the
                            // fixed order breakfast, day, overnight, track; setRecycler only
                            // checks membership, so the order does not matter there.
                            eventTypeFilters.clear();
                            eventTypeFilters.add(breakfastFilter);
                            eventTypeFilters.add(dayFilter);
                            eventTypeFilters.add(overnightFilter);
                            eventTypeFilters.add(trackFilter);

                            // setRecycler dismisses the dialog when at least one ride matches; any
                            // exception, including an unparsable date, is printed and the dialog
                            // stays open.
                            setRecycler(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                refreshFilterIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh resets the controls and the activity's filter fields; the list
                        // itself is restored only when Apply is tapped next.
                        resetFilter = true;
                        citySpinner.setSelection(0);
                        // The seek bar goes back to 0, and filterkmdistance keeps this 0 in the
                        // activity field after the dialog closes.
                        filterkmdistance = 0;
                        txt_progress.setText("Not Selected");
                        seekBarDistance.setProgress(filterkmdistance);
                        setCurrentDateTime();
                        // Each type that is on is switched back to its disable button and cleared,
                        // leaving every type off, which the filter treats as all types.
                        if (breakfastFilter != "") {
                            breakfastDisableButton.setVisibility(View.VISIBLE);
                            breakfastEnableButton.setVisibility(View.GONE);
                            breakfastFilter = "";
                        }
                        if (trackFilter != "") {
                            trackDisableButton.setVisibility(View.VISIBLE);
                            trackEnableButton.setVisibility(View.GONE);
                            trackFilter = "";
                        }
                        if (overnightFilter != "") {
                            overnightDisableButton.setVisibility(View.VISIBLE);
                            overnightEnableButton.setVisibility(View.GONE);
                            overnightFilter = "";
                        }
                        if (dayFilter != "") {
                            dayDisableButton.setVisibility(View.VISIBLE);
                            dayEnableButton.setVisibility(View.GONE);
                            dayFilter = "";
                        }
                    }
                });
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return super.onMenuItemSelected(featureId, item);
            }

            // The fragment is shown through the activity's support fragment manager, since the
            // dialog itself has none.
            public void showDatePickerDialog(View v) {
                try {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        filterDialog.setContentView(headerView);
        filterDialog.show();
    }
}
