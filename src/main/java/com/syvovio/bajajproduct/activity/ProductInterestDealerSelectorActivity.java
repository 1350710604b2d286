/*
 * Shows the activity_product_interest_dealer_selector layout as its whole screen, with no data
 * loading, listeners or navigation of its own.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvovio.bajajproduct.R;

public class ProductInterestDealerSelectorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_interest_dealer_selector);
    }
}
