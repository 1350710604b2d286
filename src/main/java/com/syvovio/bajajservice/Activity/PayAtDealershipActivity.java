package com.syvovio.bajajservice.Activity;

import android.os.Bundle;
import android.widget.Button;

import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;

/**
 * Tells the customer to settle the job card at the dealership. It takes no extras; the payment
 * screen that opened it closes itself when this screen returns.
 */
public class PayAtDealershipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_at_dealership);

        Button backButton = findViewById(R.id.btn_back_service);
        backButton.setText(getString(R.string.pay_at_dealership_title));
        backButton.setOnClickListener(v -> finish());

        Button okButton = findViewById(R.id.btn_pay_at_dealership_ok);
        okButton.setOnClickListener(v -> finish());
    }
}
