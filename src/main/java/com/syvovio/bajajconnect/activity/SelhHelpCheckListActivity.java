/*
 * Shows one self-help checklist. The heading and its long description arrive as intent extras and
 * fill three text views, and a fixed instruction line is built around the heading. onCreate also
 * parses the stored Identity and ProvisionData JSON into the identity and whoAmI fields before
 * initViews runs.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;
import com.google.gson.Gson;

public class SelhHelpCheckListActivity extends BaseActivity {

    String heading, longDescription, languageCode;
    Provision whoAmI;
    Identity identity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfhelp_checklist);
        BajajApplication.postAnalyticsScreen(this, "MC SELF HELP CHECKLIST DETAIL SCREEN",
                "MC SELF HELP CHECKLIST DETAIL SCREEN");

        // Either extra may be null, and setText with null leaves its view empty.
        heading = getIntent().getStringExtra("SelfHelpHeading");
        longDescription = getIntent().getStringExtra("SelfHelpLongDescription");
        Gson gson = new Gson();
        // These locals shadow the fields, so the parsed objects reach the fields only through the
        // two assignments below.
        Identity identity = gson.fromJson(Storage.getInstance().getString("Identity"),
                Identity.class);
        Provision whoAmI = gson.fromJson(Storage.getInstance().getString("ProvisionData"),
                Provision.class);
        this.identity = identity;
        this.whoAmI = whoAmI;


        initViews();
    }

    private void initViews() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setText("Self Help");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView selfhelp_heading, selfhelp_heading_description, selfhelp_list;
        selfhelp_heading = (TextView) findViewById(R.id.selfhelp_heading);
        selfhelp_heading_description = (TextView) findViewById(R.id.selfhelp_heading_description);
        selfhelp_list = (TextView) findViewById(R.id.selfhelp_list);

        selfhelp_heading.setText(heading);
        // A missing SelfHelpHeading extra is joined into this line as the text "null".
        selfhelp_heading_description.setText("Please check all the below points to complete the self check for " + heading);
        selfhelp_list.setText(longDescription);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
