/*
 * Shows the customer detail layout, relabels its back button with the add-your-vehicles string,
 * and finishes when toolbar is invoked.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajconnect.R;

public class CustomerDetailActivity extends AppCompatActivity
{
    Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setText(getResources().getString(R.string.add_your_vehicles));
    }

    /**
     * Takes a View so it has the signature of a click handler; finishing returns to whatever
     * screen launched this one.
     */
    public void toolbar(View view)
    {
        finish();
    }

}
