/*
 * Shows the languages listed in the provisioning data. onCreate parses Provision from the JSON
 * stored under ProvisionData, then SetLanguage binds its language list to a vertical RecyclerView
 * and hides the progress dialog.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvovio.b2c.api.BajajApplication;
import com.syvovio.b2c.api.model.Langauge;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.LanguageSelectionAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

public class LanguageSelectionActivity extends BaseActivity {
    Provision provision;


    /**
     * Requires provision to be set first, as onCreate does just before calling it.
     */
    public void SetLanguage() {

        final List<Langauge> languages = provision.getLangauge();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Recycle_Language);
        LanguageSelectionAdapter languageAdapter = new LanguageSelectionAdapter(languages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Reverse layout together with stack-from-end anchors the list at the bottom and puts the
        // first item lowest, so a list [en, hi] shows hi above en.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(languageAdapter);
        hideProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvovio.bajajconnect.R.layout.languageselection);
        BajajApplication.postAnalyticsScreen(LanguageSelectionActivity.this,"IB LANGUAGE SCREEN","IB LANGUAGE SCREEN");

        PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        provision = gson.fromJson(Storage.getInstance().getString("ProvisionData"), Provision.class);
        SetLanguage();
    }
}
