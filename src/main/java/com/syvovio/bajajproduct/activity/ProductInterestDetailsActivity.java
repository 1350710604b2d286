/*
 * Shows a two-column grid of BikeListAdapter items, and tapping any item opens
 * DealerLocatorForProductActivity and closes this screen. Taps reach onMenuItemSelected through a
 * RecyclerTouchListener, and long presses are handed to an empty handler. done(View) also closes
 * the screen and has the signature of a layout click handler.
 */
package com.syvovio.bajajproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvovio.bajajproduct.R;
import com.syvovio.bajajproduct.adapters.BikeListAdapter;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.listeners.OnItemSelectedListener;
import com.syvovio.bajajutil.util.GridSpacingItemDecoration;
import com.syvovio.bajajutil.util.RecyclerTouchListener;

public class ProductInterestDetailsActivity extends BaseActivity implements OnItemSelectedListener {

    public void done(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.productinterest_popup2);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Spacing matches the two columns, using 4 dp converted to pixels by dpToPx; the true flag
        // includes edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(4), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not pass its scroll events on to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        BikeListAdapter mAdapter = new BikeListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                onMenuItemSelected(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                onMenuLongClick(view, position);
            }
        }));

    }

    @Override
    public void onMenuItemSelected(View view, int position) {

        // The tapped position is not used, so every item leads to the same dealer locator, and
        // finish() removes this screen from the back stack.
        Intent intent = new Intent(ProductInterestDetailsActivity.this, DealerLocatorForProductActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMenuLongClick(View view, int position) {

    }
}
