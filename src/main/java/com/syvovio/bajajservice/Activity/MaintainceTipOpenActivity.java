/*
 * Shows a two-column grid of maintenance tips passed in through the launching intent, and relabels
 * its header and description with text from a localized language schema fetched over the network.
 * onCreate binds the back button and description views, starts the asynchronous caption request,
 * sets a default button label, applies a dark theme when asked, and then builds the grid adapter.
 * The network callback runs later and overwrites the default labels, so it relies on the view
 * fields that onCreate assigns before the request is started.
 */
package com.syvovio.bajajservice.Activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.ContactSchemaLanguage;
import com.syvovio.b2c.api.model.CustomCaption;
import com.syvovio.b2c.api.model.Field;
import com.syvovio.b2c.api.model.Identity;
import com.syvovio.b2c.api.model.MaintenanceTip;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajservice.Adapter.MaintainanceTipAdapter;
import com.syvovio.bajajservice.R;
import com.syvovio.bajajutil.activity.BaseActivity;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintainceTipOpenActivity extends BaseActivity {

    /**
     * Shared by onCreate, the network callback and setThemePB; both are assigned in onCreate
     * before localizedLanguage runs, so the callback can write to them.
     */
    Button backButton;
    TextView descriptionText;

    /**
     * Builds the request from three stored values: the "Installbase" schema id taken from the
     * provision JSON, a bearer token taken from the identity JSON, and the language code, then
     * enqueues the call.
     */
    private void localizedLanguage() {
        Gson gson = new Gson();
        String userdata = Storage.getInstance().getString("ProvisionData");
        Provision provision = gson.fromJson(userdata, Provision.class);
        String languageschemaID = provision.getSchemaId("Installbase");

        String identityData = Storage.getInstance().getString("Identity");
        Identity identityResponse = gson.fromJson(identityData, Identity.class);
        String authorization = "Bearer " + identityResponse.getAuthorization();

        String languagetype = Storage.getInstance().getString("LanguageCode");

        BajajApplication.getmAPIService().localizedlanguageprofile(languageschemaID, languagetype, authorization).enqueue(new Callback<ContactSchemaLanguage>() {
            @Override
            public void onResponse(Call<ContactSchemaLanguage> call, Response<ContactSchemaLanguage> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ContactSchemaLanguage contactSchemaLanguage = response.body();

                        if (contactSchemaLanguage != null) {

                            List<Field> dataList = new ArrayList<Field>();
                            if (contactSchemaLanguage.getFields() != null) {
                                dataList = contactSchemaLanguage.getFields();
                                if (dataList != null) {
                                    for (Field attri : dataList) {
                                        // The match ignores case, so a field named
                                        // "maintenancetips" also sets the button label.
                                        if ("MaintenanceTips".equalsIgnoreCase(attri.getSystemName())) {
                                            backButton.setText(attri.getDisplayName());
                                        }
                                    }
                                }
                            }

                            List<CustomCaption> custList = new ArrayList<CustomCaption>();
                            if (contactSchemaLanguage.getCustomCaptions() != null) {
                                custList = contactSchemaLanguage.getCustomCaptions();

                                if (custList != null) {

                                    for (CustomCaption cust : custList) {

                                        // The description is found by comparing the caption's
                                        // system name with the full English sentence, ignoring
                                        // case, so that key text must match exactly apart from
                                        // case.
                                        if ("DIY! Read up to self-help tips to keep your bike in the best condition".equalsIgnoreCase(cust.getSystemName())) {
                                            descriptionText.setText(cust.getMessage());
                                        }

                                        // The caption loop runs after the fields loop, so a
                                        // "Maintanance Tips" caption overrides any label already
                                        // set from the fields.
                                        if ("Maintanance Tips".equalsIgnoreCase(cust.getSystemName())) {
                                            backButton.setText(cust.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Shown only when the status is successful but the body is empty; a
                        // non-successful status falls through without any message, and the labels
                        // keep their defaults.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContactSchemaLanguage> call, @NonNull Throwable t) {
                // On a transport failure the labels keep the values set in onCreate.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setMaintainanceTips(List<MaintenanceTip> CardMaintainanceTip) {

    }

    /**
     * Closes this screen; onCreate attaches it to the back button as a lambda.
     */
    public void OnBackClick(View v) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_maintaince_tips);

        BajajApplication.postAnalyticsScreen(this, "MC MAINTENANCE TIP LIST SCREEN", "MC MAINTENANCE TIP LIST SCREEN");
        backButton = (Button) findViewById(R.id.btn_back_service);
        descriptionText = (TextView) findViewById(R.id.maintainance_txt);
        localizedLanguage();
        // This runs right after the request is enqueued and before its callback arrives on the
        // main thread, so the English default shows first and the localized text replaces it when
        // the response comes back.
        backButton.setText("Maintenance Tips");
        // The dark theme is applied only when the "apptype" extra equals "PBAPP", ignoring case; a
        // missing bundle or key leaves the default look.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("apptype") != null) {
            if (getIntent().getExtras().getString("apptype").equalsIgnoreCase("PBAPP")) {
                setThemePB();
            }
        }
        backButton.setOnClickListener(v -> OnBackClick(v));


        // The grid is set up only when the "CardMaintainanceTip" parcelable list is present;
        // otherwise the recycler view stays empty.
        ArrayList<MaintenanceTip> maintanancetipList = getIntent().getExtras().getParcelableArrayList("CardMaintainanceTip");

        if (maintanancetipList != null) {

            ArrayList<MaintenanceTip> CardMaintainanceTip = getIntent().getExtras().getParcelableArrayList("CardMaintainanceTip");
            RecyclerView mTipsRecyclerView = (RecyclerView) findViewById(R.id.tips_recycler_view);
            // Two vertical columns whose cells may differ in height; with nested scrolling turned
            // off, the surrounding ScrollView moves the grid together with the header and
            // description.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mTipsRecyclerView.setLayoutManager(layoutManager);
            mTipsRecyclerView.setNestedScrollingEnabled(false);
            MaintainanceTipAdapter cardAdapter = new MaintainanceTipAdapter(CardMaintainanceTip, this, this);
            mTipsRecyclerView.setAdapter(cardAdapter);
        }

    }

    /**
     * Switches to Arial, an orange back button with its alternate back icon, black backgrounds on
     * both layouts, the scroll view and the grid, and white description text. It must run after
     * backButton is bound in onCreate.
     */
    public void setThemePB() {
        Typeface face = ResourcesCompat.getFont(getApplicationContext(), R.font.arial);
        ((TextView) (findViewById(R.id.maintainance_txt))).setTypeface(face);
        backButton.setTextColor(getResources().getColor(R.color.colorOrange));
        ((LinearLayout) (findViewById(R.id.maintainancelinearlayout1))).setBackgroundColor(getResources().getColor(R.color.colorBlack));
        Drawable imgPostLogin = getResources().getDrawable(R.drawable.back_button_pb);
        backButton.setCompoundDrawablesWithIntrinsicBounds(imgPostLogin, null, null, null);
        backButton.setTypeface(face);
        ((LinearLayout) (findViewById(R.id.maintainancelinearlayout2))).setBackgroundColor(getResources().getColor(R.color.colorBlack));
        ((ScrollView) (findViewById(R.id.maintainancescrollview))).setBackgroundColor(getResources().getColor(R.color.colorBlack));
        TextView maintainance_txt = ((TextView) (findViewById(R.id.maintainance_txt)));
        maintainance_txt.setTextColor(getResources().getColor(R.color.colorWhite));
        maintainance_txt.setTypeface(face);
        ((RecyclerView) (findViewById(R.id.tips_recycler_view))).setBackgroundColor(getResources().getColor(R.color.colorBlack));
    }
}
