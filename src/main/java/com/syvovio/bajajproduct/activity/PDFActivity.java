/*
 * Displays the activity_pdf layout as its content and adds no behaviour of its own on top of
 * BaseActivity.
 */
package com.syvovio.bajajproduct.activity;

import android.os.Bundle;

import com.syvovio.bajajproduct.R;
import com.syvovio.bajajutil.activity.BaseActivity;

public class PDFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
    }
}
