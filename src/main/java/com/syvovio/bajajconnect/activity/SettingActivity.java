/*
 * Settings menu that opens a password change screen and a language selection screen, and hides the
 * password entry when a social login is stored. onCreate must call Initviews before
 * chaangePasswordVisiblity, because the latter uses the view field that Initviews looks up. Both
 * the on-screen back button and the system back key leave by opening IBProfileActivity and
 * finishing this activity.
 */
package com.syvovio.bajajconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.util.Storage;

public class SettingActivity extends AppCompatActivity {
    LinearLayout lnr_chanepassword, lnr_language;
    private void Initviews() {
        lnr_chanepassword = (LinearLayout) findViewById(R.id.lnr_chanepassword);
        lnr_language=(LinearLayout)findViewById(R.id.lnr_language);

        // Back Button
        Button backbtn = (Button) findViewById(R.id.btn_back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBackClick(v);
            }
        });

        lnr_chanepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Launched with the application context and no extras.
            Intent io = new Intent(getApplicationContext(), ChangeAccountPasswordActivity.class);
            startActivity(io);
            }
        });

        lnr_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent io = new Intent(getApplicationContext(), SettingLanguageSelectionActivity.class);
                startActivity(io);
            }
        });
    }

    private void chaangePasswordVisiblity() {
        // Any stored social login hides the password change option
        if (Storage.getInstance().getString("SocialLogin") != null) {
            lnr_chanepassword.setVisibility(View.GONE);
        } else {
            lnr_chanepassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls super.onBackPressed directly, so the button skips the override below, but both paths
     * end with the same two steps.
     */
    public void OnBackClick(View v) {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), IBProfileActivity.class));
        this.finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), IBProfileActivity.class));
        this.finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Initviews();
        chaangePasswordVisiblity();
    }
}
