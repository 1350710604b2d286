package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;

/**
 * Dead-end screen opened by the splash screen: shows the "AppUpdate" message when the app is older
 * than the server's AndroidVersion, otherwise the blocked-user message.
 */
public class BlockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        String message = getIntent().getStringExtra("AppUpdate");
        if (message != null) {
            ((TextView) findViewById(R.id.block_message)).setText(message);
        }
    }
}
