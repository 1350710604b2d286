/*
 * Create-a-ride screen. It logs a screen-view analytics event, sets the header title and fills a
 * one-column list from CreateARideAdapter. Unlike the other screens, it extends AppCompatActivity
 * directly.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.CreateARideAdapter;

public class CreateARideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_create_a_ride);

        BajajApplication.postAnalyticsScreen(this, "MC CREATE RIDE SCREEN", "MC CREATE RIDE SCREEN");
        TextView titleText = (TextView) findViewById(R.id.btn_back_text);
        titleText.setText("Create A Ride");
        setRecyclerView();
    }

    /**
     * A GridLayoutManager with one span and the default vertical orientation acts as a plain
     * single-column list. Nested scrolling is disabled for it.
     */
    private void setRecyclerView(){
        RecyclerView mCreateRideRecyclerView = findViewById(R.id.create_a_ride_recycler_view);
        CreateARideAdapter mCreateARideAdapter = new CreateARideAdapter();
        mCreateRideRecyclerView.setLayoutManager(new GridLayoutManager(this,  1));
        mCreateRideRecyclerView.setNestedScrollingEnabled(false);
        mCreateRideRecyclerView.setAdapter(mCreateARideAdapter);
    }

}
