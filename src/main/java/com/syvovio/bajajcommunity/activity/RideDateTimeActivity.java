/*
 * Displays the ride date and time calendar layout on creation; it extends AppCompatActivity
 * directly rather than the shared base activity the other screens use.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvovio.bajajcommunity.R;

public class RideDateTimeActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.date_time_calender);



    }
    }
