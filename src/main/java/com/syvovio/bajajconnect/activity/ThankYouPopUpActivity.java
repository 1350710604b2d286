/*
 * Displays the popup layout as its own screen; the calldealer click handler takes a View and has
 * an empty body.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvovio.bajajconnect.R;

public class ThankYouPopUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
    }
    public void calldealer(View view){


    }
}
