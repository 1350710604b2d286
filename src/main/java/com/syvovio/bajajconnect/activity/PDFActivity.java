/*
 * Shows only the activity_pdf layout, adding no behaviour beyond the base activity.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;

import com.syvovio.bajajconnect.R;

public class PDFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
    }
}
