/*
 * Shows the onboarding layout when the screen is created and adds no behaviour beyond what the
 * base activity gives it.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;

import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;

public class OnBoarding extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

    }
}
