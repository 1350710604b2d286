/*
 * Shows the activity_on_boarding layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;

import com.syvovio.bajajconnect.R;

public class OnBoarding extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
    }
}
