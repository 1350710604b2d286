/*
 * Community ride landing screen. It logs a screen-view analytics event, wires a join button that
 * opens RideExploreActivity, and sets up two sideways-scrolling single-row lists, one for gallery
 * items and one for video items. Both adapters are created with no arguments, so whatever they
 * show comes from inside the adapters, not from this activity.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.bajajcommunity.activity.RideExploreActivity;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.GallryAdapter;
import com.syvovio.bajajconnect.adapters.VedioAdapter;
import com.syvovio.bajajconnect.util.GridSpacingItemDecoration;

public class CommunityRideLandingFold1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_ride_landing_fold1);

        BajajApplication.postAnalyticsScreen(this, "MC COMMUNITY RIDE LANDING FOLD1 SCREEN",
                "MC COMMUNITY RIDE LANDING FOLD1 SCREEN");

        Button join = findViewById(R.id.buttonjoin);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The landing screen is not finished here, so pressing back from the explore
                // screen returns to it.
                Intent intent = new Intent(view.getContext(), RideExploreActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.gallaryview_recycler);
        // One span with HORIZONTAL orientation gives a single row that scrolls sideways.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,  1, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adds 4 dp of spacing, converted to pixels, around the items of the single span.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(4), true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // an enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        GallryAdapter mAdapter = new GallryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        RecyclerView vediomRecyclerView = findViewById(R.id.vedioview_recycler);
        // Same single-row horizontal setup and spacing as the gallery list above.
        GridLayoutManager vediomLayoutManager = new GridLayoutManager(this,  1, GridLayoutManager.HORIZONTAL, false);
        vediomRecyclerView.setLayoutManager(vediomLayoutManager);
        vediomRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(4), true));
        vediomRecyclerView.setItemAnimator(new DefaultItemAnimator());
        vediomRecyclerView.setNestedScrollingEnabled(false);

        VedioAdapter vediomAdapter = new VedioAdapter();
        vediomRecyclerView.setAdapter(vediomAdapter);
    }
}
