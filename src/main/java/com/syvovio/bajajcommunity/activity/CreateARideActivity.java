/*
 * Shows the "Create A Ride" screen: sets the header text and fills the list with a
 * CreateARideAdapter.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajcommunity.adapters.CreateARideAdapter;

public class CreateARideActivity extends AppCompatActivity {

    private void setRecyclerView() {
        RecyclerView createARideRV = findViewById(R.id.create_a_ride_recycler_view);
        // A grid with a span count of 1 lays the items out in a single column; nested scrolling is
        // turned off for the list.
        createARideRV.setLayoutManager(new GridLayoutManager(this, 1));
        createARideRV.setNestedScrollingEnabled(false);
        createARideRV.setAdapter(new CreateARideAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_create_a_ride);
        ((TextView) findViewById(R.id.btn_back_text)).setText("Create A Ride");
        setRecyclerView();

    }
}
