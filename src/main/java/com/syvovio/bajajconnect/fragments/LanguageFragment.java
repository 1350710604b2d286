/*
 * Shows the languages from stored provision data in a vertical list. onViewCreated first finds the
 * list and parses the stored JSON into provision, then calls SetLanguage. SetLanguage builds a
 * LanguageSelectionAdapter over provision's language list.
 */
package com.syvovio.bajajconnect.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.b2c.api.model.Langauge;
import com.syvovio.b2c.api.model.Provision;
import com.syvovio.bajajconnect.R;
import com.syvovio.bajajconnect.adapters.LanguageSelectionAdapter;
import com.syvovio.bajajutil.util.Storage;
import com.google.gson.Gson;

import java.util.List;

public class LanguageFragment extends Fragment {

    RecyclerView recyclerView;
    Provision provision;

    /**
     * Throws if it is called before onViewCreated has set recyclerView and provision, or if no
     * provision data is stored, because provision is then null.
     */
    public void SetLanguage() {
        List<Langauge> langauges = provision.getLangauge();
        LanguageSelectionAdapter ll = new LanguageSelectionAdapter(langauges);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(ll);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.languageselection, container, false);

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.Recycle_Language);
        Gson gson=new Gson();
        // Parsing must finish before SetLanguage, which reads this field right away.
        provision=gson.fromJson(Storage.getInstance().getString("ProvisionData"),Provision.class);
        SetLanguage();
    }


}
