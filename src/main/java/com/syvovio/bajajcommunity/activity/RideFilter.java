/*
 * Builds a ride filter screen: a city spinner filled from a JSON list of cities kept in Storage,
 * four pairs of toggle buttons, a distance seek bar, and back and apply buttons that close the
 * screen. Each toggle pair works as one switch: tapping the visible button hides it, shows its
 * partner and sets or clears a matching filter keyword. The seek bar value is recorded only when
 * the user lets go of the thumb. When the screen is created, the current date is formatted into
 * the shared static date field.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.syvovio.b2c.api.model.Datum;
import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RideFilter extends BaseActivity {

	/**
	 * Each filter has an enable and a disable button. Tapping one hides it and shows its partner,
	 * so the visible button is the action the next tap will take.
	 */
	Button dayEnableButton,dayDisableButton,overnightEnableButton,overnightDisableButton,
			trackEnableButton,trackDisableButton,breakfastDisableButton,breakfastEnableButton,
	applyButton;
		
	Spinner citySpinner;
	/**
	 * Static, so it is shared by every instance and outlives this screen. After setCurrentDateTime
	 * runs it holds today's date as a two-digit day, a short month name, a comma and a four-digit
	 * year.
	 */
	public static String date;
	SeekBar distanceSeekBar;
	/**
	 * Distance in km copied from the seek bar progress. It stays 0 until the user first releases
	 * the thumb.
	 */
	private Integer kmdistance=0;
	/**
	 * Each field holds its keyword while its filter is on and an empty string after the filter is
	 * turned off. Each is null until its first tap.
	 */
	String dayFilter,overnightFilter,trackSessionFilter,breakfastFilter;
	

	/**
	 * Looks up every widget in community_ridefilters. It must run after setContentView and before
	 * any listener is attached, or the fields are still null when they are used.
	 */
	private void SetIds()
	{
		citySpinner = (Spinner) findViewById(R.id.sp_city);
		applyButton = (Button) findViewById(R.id.button_apply);
		 dayEnableButton = (Button) findViewById(R.id.btn_day_enable);
		 dayDisableButton = (Button) findViewById(R.id.btn_day_disable);
		 overnightDisableButton = (Button) findViewById(R.id.btn_overnightdisable);
		 overnightEnableButton = (Button) findViewById(R.id.btn_overnightenable);
		 trackEnableButton = (Button) findViewById(R.id.btn_track_enable);
		trackDisableButton = (Button) findViewById(R.id.btn_track_disable);
		 breakfastEnableButton = (Button) findViewById(R.id.btn_breakfast_enable);
		 breakfastDisableButton = (Button) findViewById(R.id.btn_breakfast_disable);
		distanceSeekBar = (SeekBar) findViewById(R.id.seekbar_distance);


	}
	/**
	 * Uses the device's default locale and time zone, so the month name follows the device
	 * language.
	 */
	private void setCurrentDateTime() {

		Date currentTime = Calendar.getInstance().getTime();
		DateFormat df = new SimpleDateFormat("dd MMM,yyyy");

		String myDate = df.format(currentTime);

		date = myDate;
	}
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_ridefilters);
        List<String> list = new ArrayList<String>();
        SetIds();
        Gson gson = new Gson();
        // The list is stored as JSON under CITIES_FOR_RIDES. Gson returns null for a missing or
        // empty string, and the checks below then leave the spinner without an adapter; an empty
        // list is skipped the same way.
        String citiesJson = Storage.getInstance().getString("CITIES_FOR_RIDES");
        
        // Parsing into the raw ArrayList class gives a list of whatever Gson maps each JSON
        // element to. The adapter shows each element through its toString.
        list = gson.fromJson(citiesJson, ArrayList.class);
        if(list!=null){
        	if(list.size()>0){
        		ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
		        		list);
		        // Drop down layout style - list view with radio button
        		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        // attaching data adapter to spinner
        		citySpinner.setAdapter(dataAdapter);
        	}
        }
        
        // Turning the day filter on sets the keyword "day". The disable listener below reverses
        // both the visibility and the keyword; the other three pairs follow the same pattern.
        dayEnableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayEnableButton.setVisibility(View.GONE);
				dayDisableButton.setVisibility(View.VISIBLE);
				dayFilter="day";
			}
		});
        
        dayDisableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayDisableButton.setVisibility(View.GONE);
				dayEnableButton.setVisibility(View.VISIBLE);
				dayFilter="";
				}
		});
        
        overnightDisableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overnightDisableButton.setVisibility(View.GONE);
				overnightEnableButton.setVisibility(View.VISIBLE);
				overnightFilter="";
				}
		});
        
        overnightEnableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overnightEnableButton.setVisibility(View.GONE);
				overnightDisableButton.setVisibility(View.VISIBLE);
				overnightFilter="overnight";

				}
		});
        
        trackEnableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackEnableButton.setVisibility(View.GONE);
				trackDisableButton.setVisibility(View.VISIBLE);
				trackSessionFilter="tracksession";

				}
		});
        
        trackDisableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackDisableButton.setVisibility(View.GONE);
				trackEnableButton.setVisibility(View.VISIBLE);
				trackSessionFilter="";

				}
		});
        
        breakfastEnableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				breakfastEnableButton.setVisibility(View.GONE);
				breakfastDisableButton.setVisibility(View.VISIBLE);
				breakfastFilter="breakfast";
				}
		});
        
        breakfastDisableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				breakfastDisableButton.setVisibility(View.GONE);
				breakfastEnableButton.setVisibility(View.VISIBLE);
				breakfastFilter="";
				}
		});

        // The back button's label is set to the screen title, and a tap simply closes the
        // activity.
        final Button backbtn = (Button) findViewById(R.id.btn_back);

        backbtn.setText("Filters");
		backbtn.setOnClickListener(view -> finish());
		
		setCurrentDateTime();
        
        // The first two callbacks are left empty, so dragging the thumb changes nothing until the
        // thumb is released.
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                kmdistance = seekBar.getProgress();
            }
        });
        // Apply closes the screen. If anything before finish throws, the exception is printed and
        // the screen stays open.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new Datum();
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* ------------- DATE PICKER ------------------ */

    public void showDatePickerDialog(View v) {
        // Reuses the date picker fragment nested in UpComingRidesActivity. The public signature
        // with a View argument lets a layout onClick attribute call it.
        new UpComingRidesActivity.DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

}
