/*
 * Home screen with three View-taking handlers, each starting another screen: the dealer locator
 * with no extras, and the product list and test-ride booking, which both receive
 * ParentOrganizationId set to Constants.ParentOrganizationIdMC.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajdealer.activity.DealerLocatorActivity;
import com.syvovio.bajajproduct.activity.BookATestRideActivity;
import com.syvovio.bajajproduct.activity.ProductActivity;
import com.syvovio.bajajutil.util.Constants;

public class HomePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bajajcare_homepage_layout);
    }

    public void dealerLocator(View view) {
        startActivity(new Intent(HomePageActivity.this, DealerLocatorActivity.class));
    }

    /**
     * The product and test-ride screens take the same organization id constant, so changing it
     * affects both.
     */
    public void products(View view) {
        Intent intent = new Intent(HomePageActivity.this, ProductActivity.class);
        intent.putExtra("ParentOrganizationId", Constants.ParentOrganizationIdMC);
        startActivity(intent);
    }

    public void testRide(View view) {
        startActivity(new Intent(HomePageActivity.this, BookATestRideActivity.class).putExtra("ParentOrganizationId", Constants.ParentOrganizationIdMC));
    }
}
