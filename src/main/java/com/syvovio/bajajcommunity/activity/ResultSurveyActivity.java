/*
 * Shows a thank-you layout after a survey. Its header back button is relabelled with the survey
 * string. Both the back handler and the done handler simply close the activity.
 */
package com.syvovio.bajajcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvovio.bajajcommunity.R;
import com.syvovio.bajajutil.activity.BaseActivity;

public class ResultSurveyActivity extends BaseActivity {

    Button backButton;

    public void OnBackClick(View view) {
        finish();
    }

    public void done(View view){
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.thank_you);

        backButton=(Button) findViewById(R.id.btn_back);
        // The back button's text comes from the survey string resource, which replaces whatever
        // label the layout gives it.
        backButton.setText(getResources().getString(R.string.survey));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

    }

}
