/*
 * Lists the languages carried in the stored ProvisionData in a vertical RecyclerView through
 * Settinglanguageadapter. onCreate parses the Provision and must do so before SetLanguage, which
 * reads its language list directly. Storage here comes from the bajajutil package, not the util
 * package the other screens import.
 */
package com.syvovio.bajajconnect.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syvovio.b2c.api.model.Langauge;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.Settinglanguageadapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

public class SettingLanguageSelectionActivity extends AppCompatActivity {
    Provision provision;

    public void SetLanguage() {
        List<Langauge> langaugelist = provision.getLangauge();
        RecyclerView Recycle_Language = (RecyclerView) findViewById(R.id.Recycle_Language);

        Settinglanguageadapter languageAdapter = new Settinglanguageadapter(langaugelist, SettingLanguageSelectionActivity.this);
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(SettingLanguageSelectionActivity.this,
                LinearLayoutManager.VERTICAL, false);
        // reverseLayout places adapter position 0 at the bottom, so the languages run bottom-up in
        // the order getLangauge returns them.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        Recycle_Language.setLayoutManager(linearLayoutManager);
        Recycle_Language.setItemAnimator(new DefaultItemAnimator());
        Recycle_Language.setAdapter(languageAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language_selection);

        String prov = Storage.getInstance().getString("ProvisionData");
        Gson gson = new Gson();
        provision = gson.fromJson(prov, Provision.class);
        SetLanguage();
    }
}
